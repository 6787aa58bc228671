/*
 * Rebuilds the journal (CONTABIL_DIARIO) and ledger (CONTABIL_RAZAO) of one organ and exercise by
 * deleting earlier postings and replaying every source document through Contabilizacao. The period
 * can be one month, the whole year or the closing. recontabilizar is the only entry point: it
 * checks that the period may be redone, builds the SQL filters, clears the old postings and then
 * calls one private step per document kind in a fixed order. Each step counts its rows to size the
 * progress bar, turns every row into a LanctoEscriturar and posts it. A failed row is logged and
 * sets the shared erros flag without stopping the step. The cancelado flag ends every loop, and
 * erros decides between commit and rollback.
 */
package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao;
import comum.Contabilizacao.LanctoEscriturar;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Holds the per-run settings given to the constructor plus two mutable values the steps share:
 * erros, which any failed posting sets, and id_recurso, which getIdPlano leaves behind for
 * recontabilizarREO. One instance serves one organ and exercise, and each call to recontabilizar
 * resets erros but not cancelado.
 */
public class ContabilizacaoNucleo extends ContabilizacaoNucleoAbstrato {

    /**
     * Exercise year passed by recontabilizar to every step. Helpers that take no year argument,
     * such as getCancelaVariacao and haBalanceteArmazenadoMes, read it directly.
     */
    private int id_exercicio;
    /**
     * Organ code quoted into most queries. getId_regempenho, getIdPlano, getCancelaVariacao and
     * haBalanceteArmazenadoMes read this field even where the calling step also receives an organ
     * parameter, so both must name the same organ for the rows to line up.
     */
    private String id_orgao;
    /**
     * When false, a row that fails to post is not logged to the progress interface, but erros is
     * still set. The run therefore still ends in rollback, without showing which row failed.
     */
    private boolean exibirErro;
    /**
     * Tested as the second condition of every read loop, and this class assigns it only in the
     * constructor. When true, no row is processed and a non-silent recontabilizar rolls back
     * instead of committing.
     */
    private boolean cancelado;
    /**
     * Silent mode changes several things. No dialogs are shown and haBalanceteArmazenadoMes never
     * blocks. recontabilizar neither commits nor rolls back, leaving the transaction to the
     * caller, and an unclosed January opening returns false instead of asking. The progress
     * interface is disposed at the end.
     */
    private boolean silencioso;
    /**
     * Set to false at the start of recontabilizar and to true by any step whose posting call
     * throws. recontabilizar returns its negation and, in non-silent mode, rolls back while it is
     * true.
     */
    private boolean erros;
    /**
     * Optional UI sink. Every use in this class is null-guarded, so a null value simply drops
     * progress, status and log output and the run proceeds the same way.
     */
    private ProgressoInterface progressoInterface;
    /**
     * Side result of getIdPlano: the FR.ID_APLICACAO of the matched revenue ficha.
     * recontabilizarREO reads it right after calling getIdPlano for the same row, so that call
     * must stay first; otherwise the value left by the previous row would be used.
     */
    private String id_recurso;
    private StringBuilder retornoAgendador;

    @Override
    public StringBuilder getRetornoAgendador() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Callback contract the engine drives. Each step calls setMaximum with its row count, then
     * repeatedly reads getValue and writes that value plus one through setProgress. Steps without
     * a usable count toggle setIndeterminate instead. Log entries carry a title or item, a
     * message, an identifier text and a severity.
     */
    public interface ProgressoInterface {

        void setMaximum(int maximo);

        int getValue();

        void setIndeterminate(boolean indeterminado);

        void addLogItem(String titulo, String mensagem, TipoItemLog tipoItemLog);

        void addLogItem(Object item, String label, String nomeColunaItem, TipoItemLog tipoItemLog);

        void setAndamento(String andamento);

        void showIfHided();

        void dispose();

        void setProgress(int progresso);
    }

    /**
     * Only stores the settings; no database work happens until recontabilizar is called. The
     * cancelado value given here is the one every loop of this instance tests.
     */
    public ContabilizacaoNucleo(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    /**
     * Forwards a titled log line. Like all the private wrappers below, it does nothing when
     * progressoInterface is null, which lets unattended callers run the engine without any UI.
     */
    private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            progressoInterface.addLogItem(titulo, message, tipoItemLog);
        }
    }

    /**
     * Sets an absolute progress value. Steps reset it to 0 before their loop and advance it by
     * reading getValue back, so the interface itself is the only store of the current count.
     */
    private void setProgress(int progresso) {
        if (progressoInterface != null) {
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * Called with a section title as item, the error message or an empty string as descriptor, and
     * an identifier text such as "Id.: 123" in the third position.
     */
    private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
        }
    }

    /**
     * Status text shown while a step runs. recontabilizar sets it before each step, so a stalled
     * run shows which document kind it had reached.
     */
    private void setStatus(String status) {
        if (progressoInterface != null) {
            progressoInterface.setAndamento(status);
        }
    }

    /**
     * Brings the progress window back before the final commit decision or before an error dialog,
     * so the user sees the outcome.
     */
    private void showIfHided() {
        if (progressoInterface != null) {
            progressoInterface.showIfHided();
        }
    }

    /**
     * Called only from the finally block of recontabilizar in silent mode, closing the interface
     * after an unattended run whether it succeeded or not.
     */
    private void dispose() {
        if (progressoInterface != null) {
            progressoInterface.dispose();
        }
    }

    /**
     * Reposts the opening balances of CONTABIL_ABERTURA as ABE entries dated the first of January.
     * It first removes the month-0 ledger rows and the ABE journal rows, so a rerun does not
     * double the openings. Row failures are logged with the plan code and flag erros. Database
     * failures end the step with a RuntimeException that recontabilizar turns into a false result.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // remove diario
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            // Ledger rows of month 0 go together with the journal entries of type ABE, so
            // rerunning the opening does not add the balances twice. Both deletes use the caller's
            // transaction, so a rollback restores them.
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);
            stmt.close();
            // Filters by exercise and organ only, so the whole opening is rebuilt whatever month
            // filter recontabilizar built.
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            // The count feeds setMaximum, so the bar ends when every opening row has been
            // processed. Its statement is closed before the main query opens.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The inner join to the plan drops opening rows whose ID_REGPLANO has no plan account.
            // The left joins bring in the bank account's recurso and the expense ficha's aplicação
            // when the row points to either. The ficha is matched by organ and by
            // ID_EXERCICIO_FICHA.
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA,"
                    + " A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO,"
                    + " C.ID_RECURSO AS RECURSO_CONTA, F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO,"
                    + " F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO"
                    + " FROM CONTABIL_ABERTURA A"
                    + " INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO"
                    + " LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO"
                    + " LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO"
                    + " AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
                    + where_;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            // Each row becomes one ABE posting. The loop stops early when cancelado is set,
            // leaving later rows unposted.
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // Openings are always dated with the text "01/01/" followed by the exercise year,
                // whatever the row holds.
                lancto.data = "01/01/" + id_exercicio;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_lancto = qry.getInt("ID_ABERTURA");
                lancto.valor = qry.getDouble("VALOR");

                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.historico = " ";

                // When the opening refers to an empenho, that empenho's original EMO record
                // supplies the register id, ficha exercise and ficha. With no match, all three
                // become 0, because getId_regempenho returns a zero-filled array.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    int out[] = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"));
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                }
                // Only the first matching reference is used, in this order: bank account, expense
                // ficha, revenue, convênio, and otherwise the row's own recurso and aplicação. A
                // row holding both ID_CONTA and ID_FICHA is treated as a bank account.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // The recurso is the first two characters of the account's recurso followed by
                    // four zeros. For example, RECURSO_CONTA "0110000" gives recurso "010000" and
                    // aplicação "0110000".
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    // When the row also names an empenho, these values overwrite the ficha and
                    // exercise already taken from getId_regempenho.
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_recurso = qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("APLICACAO_FICHA");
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

                // A posting failure is caught per row, so the remaining openings are still tried.
                // It is logged only when exibirErro is set, but erros is always raised.
                try {
                    Contabilizacao.escrituracao(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                // Progress advances after every row, whether posted or failed, by reading the
                // interface's current value and writing it back plus one.
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            // Any failure outside the per-row try aborts the step and propagates to
            // recontabilizar, which catches it and returns false.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs only for December. It replays the journal entries of the first of January of this
     * exercise whose credit plan code is "295110100" through processarFechamentoResto with 'P'. It
     * then replays those with "295120100" using 'N'. Both passes date the entries the thirty-first
     * of December and exclude entries of type GEN.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // verifica pela transferencia dos restos
            String sql = "select count(*)\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n"
                    + "and pc.ID_PLANO = '295110100'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;
            // The count covers the first pass only; the second pass restarts progress at 0 against
            // this same maximum.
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
                    + "where D.TIPO <> 'GEN'\n"
                    + "and D.DATA = '01/01/" + id_exercicio + "' and pc.ID_PLANO = '295110100'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            // Each matching journal entry becomes one FRP entry carrying the original's launch id,
            // value, supplier, contract, empenho, ficha, account, recurso, revenue and convênio.
            // The credit test uses the left-joined PC alias, so entries with no credit plan never
            // match.
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");

                // This pass takes the exercise from the journal row, while the second pass uses
                // the id_exercicio argument. Both queries filter D.ID_EXERCICIO on that same
                // exercise, so the values coincide.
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
                    // A failure here is logged under "Fechamento" and flags erros, but the pass
                    // goes on with the next entry.
                    Contabilizacao.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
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

            // verifica pela não transferencia dos restos
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n"
                    + "and pc.ID_PLANO = '295120100'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;

            // Second pass: the same mapping for entries credited to "295120100". Progress restarts
            // at 0, but setMaximum is not called again.
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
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
                    Contabilizacao.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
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
     * Looks up the original EMO record (NUMERO = 0) of an empenho number in the given year for
     * this instance's organ. It returns {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA}. When nothing
     * matches, the array stays {0, 0, 0} and callers copy those zeros instead of failing. For
     * example, a match with register 900 and ficha 12 gives {900, year, 12}.
     */
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano) {
        String sql = "SELECT ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA FROM CONTABIL_EMPENHO\n"
                + "WHERE ID_EMPENHO = " + id_empenho + " AND ID_EXERCICIO = " + ano + " "
                + "AND TIPO_DESPESA = 'EMO' AND NUMERO = 0 "
                + "AND ID_ORGAO = " + Util.quotarStr(id_orgao);
        try {
            int out[] = new int[3];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns the plan register that CONTABIL_CONTA_PLANO links to a bank account for the given
     * organ and exercise. It returns -1 when the account has no link, and recontabilizarTRB passes
     * that value on as the origin or destination plan.
     */
    private int getId_regconta(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
        String sql = "SELECT C.ID_REGPLANO FROM CONTABIL_CONTA_PLANO C \n"
                + "WHERE C.ID_CONTA = " + id_conta + "\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND C.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            int id_regplano;
            if (qry.next()) {
                id_regplano = qry.getInt(1);
            } else {
                id_regplano = -1;
            }
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Finds the level-6 revenue plan register whose code is "4" followed by the first 8 characters
     * of a revenue code, or 9 characters for the partner value tested here when redutor is set. It
     * walks from the ficha to its revenue R, R's parent S and S's parent A. As a side effect it
     * stores the ficha's aplicação in id_recurso. For example, ID_RECEITA "1112500000" with 8
     * characters gives plan "411125000".
     */
    private int getIdPlano(Connection transacao, int id_ficha, int id_exercicio, boolean redutor) {
        String join_receita = "";
        // For redutor revenues, which the caller flags when the code starts with "9", most
        // partners key the plan on A with eight characters. The partner value tested here keys it
        // on R with nine. Ordinary revenues always use R with eight characters.
        if (redutor) {
            if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                join_receita = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '4' || SUBSTRING(R.ID_RECEITA FROM 1 FOR 9)\n";
            } else {
                join_receita = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '4' || SUBSTRING(A.ID_RECEITA FROM 1 FOR 8)\n";
            }
        } else {
            join_receita = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '4' || SUBSTRING(R.ID_RECEITA FROM 1 FOR 8)\n";
        }

        // Joins two ancestor levels above the ficha's revenue, so a revenue with fewer than two
        // ancestors yields no row even if its own plan exists.
        String sql = "SELECT P.ID_REGPLANO, FR.ID_APLICACAO, A.ID_RECEITA, R.ID_RECEITA FROM CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE "
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE "
                + join_receita
                + "WHERE P.NIVEL = 6 AND FR.ID_FICHA = " + id_ficha + " AND FR.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND FR.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // With no match, a second query rebuilds the expected code from R alone, so the
            // exception text names the code that was searched, such as "Plano de contas não
            // encontrado: 411125000". If the ficha itself is missing, that query has no row and
            // reading it fails instead. Either way, the failure reaches the caller's per-row
            // catch.
            if (!qry.next()) {
                String tamanho;
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    tamanho = "9";
                } else {
                    tamanho = "8";
                }

                sql = "SELECT '4' || SUBSTRING(R.ID_RECEITA FROM 1 FOR " + tamanho + ") as CONTA FROM CONTABIL_FICHA_RECEITA FR\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                        + "WHERE FR.ID_FICHA = " + id_ficha + " AND FR.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " AND FR.ID_EXERCICIO = " + id_exercicio;

                qry = transacao.createStatement().executeQuery(sql);
                qry.next();
                String plano = qry.getString(1);
                qry.getStatement().close();

                throw new RuntimeException("Plano de contas não encontrado: " + plano);
            }
            // Column 2 is FR.ID_APLICACAO. Storing it in the field is how recontabilizarREO learns
            // the aplicação without another query. Only the first matching row counts.
            id_recurso = qry.getString(2);
            int saida = qry.getInt(1);
            qry.getStatement().close();
            return saida;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reposts budget revenue launches of types REO and ROA. For each row it chooses the revenue
     * code to post and finds its plan through getIdPlano. It then picks recurso and aplicação
     * depending on whether the launch is an empenho withholding. The incoming filter already holds
     * organ, exercise and, when given, month on alias L.
     */
    private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        // The type test is prepended and the caller's filter joined with AND. An empty filter
        // leaves only the type test.
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA') AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }

        try {
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F"
                    + " on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA "
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The revenue chain runs from the ficha's revenue S to its parent A and grandparent R.
            // R.ID_RECEITA is read as ID_RUBRICA and S.ID_RECEITA as ID_RECEITA. All joins are
            // left joins, so a launch with a missing ficha or hierarchy still appears, with nulls.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, S.ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, \n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // Revenue fichas are joined on the launch's own exercise, so the ficha exercise
                // equals the exercise being rebuilt.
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
                // The month is derived again from the formatted date text rather than read from
                // the query.
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // A launch tied to a contract takes the supplier from CONTABIL_CONTRATO; otherwise
                // it takes the supplier stored on the launch itself.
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
                // Only the exact value "S" on the aplicação's CONTABIL_RECURSO record marks the
                // entry as convênio-bound; null or any other text gives false.
                lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");

                // A launch without a grandparent revenue is logged as critical with an empty
                // message and still goes on to the posting attempt below.
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", ("Id.: " + lancto.id_lancto) + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                } else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                    lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                } else {
                    if (qry.getString("ID_RUBRICA").substring(0, 1).equals("9")) {
                        System.out.println(qry.getString("ID_RECEITA"));
                    }
                    lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                }
                lancto.id_receita = qry.getString("ID_RECEITA");

                try {
                    // The redutor flag passed to getIdPlano is true when the chosen revenue code
                    // starts with "9", which changes the revenue level that keys the plan.
                    lancto.id_regplano = getIdPlano(transacao, qry.getInt("ID_FICHA"), id_exercicio, lancto.id_receita_contabilizar.substring(0, 1).equals("9"));
                    // A launch counts as an empenho withholding when it has an ID_REGEMPENHO, or
                    // when its history starts with the 17 characters "RETENÇÃO EMP. No.". The
                    // length test keeps substring from failing on shorter text.
                    if ((qry.getInt("ID_REGEMPENHO") > 0) || ((qry.getString("HISTORICO") != null) && (qry.getString("HISTORICO").length() >= 17) && qry.getString("HISTORICO").substring(0, 17).equals("RETENÇÃO EMP. No."))) {
                        // A withholding keeps the ficha's aplicação only when it starts with
                        // "01100"; any other aplicação is replaced by the fixed pair "011100000"
                        // and "010000000". For example, "011000000" is kept and gives recurso
                        // "01000000", while "021000000" becomes "011100000".
                        if (id_recurso.substring(0, 5).equals("01100")) {
                            lancto.id_aplicacao = id_recurso;
                            lancto.id_recurso = id_recurso.substring(0, 2) + "000000";
                        } else {
                            lancto.id_aplicacao = "011100000";
                            lancto.id_recurso = "010000000";
                        }
                    } else {
                        // Ordinary revenue uses the ficha's aplicação and derives the recurso from
                        // its first two characters plus six zeros, so "012000000" gives
                        // "01000000".
                        lancto.id_aplicacao = id_recurso;
                        lancto.id_recurso = id_recurso.substring(0, 2) + "000000";
                    }
                    Contabilizacao.escrituracao(transacao, lancto, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Receita Orçamentaria", e.getMessage(), ("Id.: " + lancto.id_lancto) + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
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
     * Reposts extra-budget revenue launches of types REE and REA. The extra ficha stands in for
     * id_ficha, and its plan comes from Funcao.getIdPlanoExtra. The extra ficha is matched by
     * exercise, organ and TIPO_FICHA, and its recurso, when present, becomes the aplicação.
     */
    private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA') AND " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')";
        }
        try {
            // CONTABILIZANDO A RECEITA
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
            // The count needs no join because the filter uses only columns of alias A.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, A.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA A \n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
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
                lancto.evento = "REE";
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.valor = qry.getDouble("VALOR");
                // This lookup runs outside the per-row try, so an exception from it leaves the
                // loop and ends the whole step rather than only this row.
                lancto.id_regplano = Funcao.getIdPlanoExtra(transacao, qry.getInt("ID_EXTRA"), id_exercicio, id_orgao);
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // A launch without a ficha recurso posts with null recurso and aplicação.
                // Otherwise the recurso is two characters plus six zeros, so "011000000" gives
                // "01000000".
                lancto.id_recurso = (qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null);
                try {
                    Contabilizacao.escrituracao(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Receita Extra-Orçamentaria", e.getMessage(), ("Id.: " + lancto.id_lancto) + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                    erros = true;
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException("Falha ao acessar banco de dados.", e.getCause());
        }
    }

    /**
     * Opens bank balances carried from the previous year. Every CONTABIL_MOVIMENTO_BANCO row with
     * TRANSF_ANTERIOR = 'S' and a non-zero value for the exercise becomes an ABE entry dated the
     * first of January on the account's plan register. Recurso and aplicação are rebuilt from the
     * account's recurso with a leading "9".
     */
    private void recontabilizarSaldoBanco(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            String where_ = "WHERE TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String sql = "select count(*) from CONTABIL_MOVIMENTO_BANCO A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (!qry.next()) {
                return;
            } else {
                setProgress(0);
                if (progressoInterface != null) {
                    progressoInterface.setMaximum(qry.getInt(1));
                }
                qry.getStatement().close();
                sql = "SELECT A.ID_REGBANCO, M.ID_CONTA, CP.ID_REGPLANO, A.ID_EXERCICIO, M.ID_ORGAO, M.ID_RECURSO, A.VALOR FROM CONTABIL_MOVIMENTO_BANCO A INNER JOIN CONTABIL_CONTA M "
                        + "ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO "
                        + "INNER JOIN CONTABIL_CONTA_PLANO CP ON CP.ID_CONTA = M.ID_CONTA AND CP.ID_ORGAO = M.ID_ORGAO AND CP.ID_EXERCICIO = " + id_exercicio + " INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CP.ID_REGPLANO "
                        + where_;
                // The inner joins to the account, its plan link for this exercise and the plan
                // drop movements whose account has no plan link that year. Such rows are counted
                // above but never posted.
                qry = transacao.createStatement().executeQuery(sql);
                setProgress(0);
                while (qry.next() && (!cancelado)) {
                    LanctoEscriturar lancto = new LanctoEscriturar();
                    lancto.tipo_evento = "ABE";
                    lancto.evento = "ABE";
                    lancto.data = "01/01/" + id_exercicio;
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_lancto = qry.getInt("ID_REGBANCO");
                    lancto.valor = qry.getDouble("VALOR");
                    if (lancto.valor == -13.18) {
                        System.out.println("");
                    }

                    lancto.id_exercicio = id_exercicio;
                    lancto.id_orgao = id_orgao;
                    lancto.id_orgao_conta = id_orgao;
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.historico = "ABERTURA SALDO BANCARIO";
                    if (qry.getString("ID_RECURSO") != null) {
                        // Example: account recurso "0110000" gives recurso "9" + "1" + "0000" =
                        // "910000" and aplicação "9" + "110000" = "9110000". The first character
                        // of the account recurso is dropped in both.
                        lancto.id_recurso = "9" + qry.getString("ID_RECURSO").substring(1, 2) + "0000";
                        lancto.id_aplicacao = "9" + qry.getString("ID_RECURSO").substring(1);
                    } else {
                        // An account without a recurso still posts, on the fixed "9111000" pair,
                        // and is logged as critical so it can be found. This case alone does not
                        // set erros.
                        lancto.id_recurso = "9111000";
                        lancto.id_aplicacao = "9111000";
                        addLogItem("Conta bancaria sem recurso", "Id. conta: " + qry.getString("ID_CONTA"), TipoItemLog.Critico);
                    }
                    try {
                        Contabilizacao.escrituracao(transacao, lancto, false);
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
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException("Falha ao acessar banco de dados.", e);
        }
    }

    /**
     * Reports whether any bank account, of any organ, is tied to the given recurso. The count
     * query returns one row, so the answer is simply whether the count is above zero.
     */
    private boolean verificaDisponibilidade(Connection transacao, String id) {

        try {
            String sql = "select count(*) from CONTABIL_CONTA where ID_RECURSO = " + Util.quotarStr(id);
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            int registro = qry.getInt(1);
            qry.getStatement().close();
            return registro > 0;
        } catch (Exception e) {
            throw new RuntimeException("Falha ao acessar banco de dados.", e);
        }
    }

    /**
     * Opens extra-budget balances. Every extra ficha of TIPO_FICHA 'E' with a non-zero VL_ANTERIOR
     * and an ID_TITULO other than 1 becomes an ABE entry dated the first of January on the ficha's
     * own plan register.
     */
    private void recontabilizarSaldoExtra(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // ABERTURA DE SALDO EXTRAORCAMENTARIO
            String where_ = "WHERE A.TIPO_FICHA = 'E' AND A.ID_EXERCICIO = " + id_exercicio + " AND ID_TITULO <> 1 AND A.VL_ANTERIOR <> 0 "
                    + "AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String sql = "select count(*) from CONTABIL_FICHA_EXTRA A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (!qry.next()) {
                return;
            } else {
                setProgress(0);
                if (progressoInterface != null) {
                    progressoInterface.setMaximum(qry.getInt(1));
                }
                qry.getStatement().close();
                sql = "SELECT A.ID_EXTRA, A.ID_REGPLANO, A.ID_EXERCICIO, A.ID_ORGAO, A.ID_FORNECEDOR, A.VL_ANTERIOR AS VALOR, P.ID_PLANO, A.ID_RECURSO FROM CONTABIL_FICHA_EXTRA A "
                        + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
                        + where_;
                qry = transacao.createStatement().executeQuery(sql);
                setProgress(0);
                while (qry.next() && (!cancelado)) {
                    LanctoEscriturar lancto = new LanctoEscriturar();
                    lancto.tipo_evento = "ABE";
                    lancto.evento = "ABE";
                    lancto.data = "01/01/" + id_exercicio;
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    // No source launch exists for a ficha balance, so every entry of this step
                    // carries launch id -1.
                    lancto.id_lancto = -1;
                    lancto.historico = "ABERTURA SALDO EXTRA";
                    // Plans whose code starts with "112" post the negated previous balance, so
                    // VL_ANTERIOR 500.00 posts -500.00. Every other plan posts it unchanged.
                    if (qry.getString("ID_PLANO").substring(0, 3).equals("112")) {
                        lancto.valor = qry.getDouble("VALOR") * -1;
                    } else {
                        lancto.valor = qry.getDouble("VALOR");
                    }

                    lancto.id_exercicio = id_exercicio;
                    lancto.id_orgao = id_orgao;
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    try {
                        Contabilizacao.escrituracao(transacao, lancto, false);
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
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException("Falha ao acessar banco de dados.", e);
        }
    }

    /**
     * Sums, negated, the variations on fichas 8, 50, 53 and 54 from earlier exercises for one
     * empenho number and year in this organ. With no rows, SUM is NULL and getDouble returns 0.
     * For example, variations of -150 and -50 give 200.
     */
    private double getCancelaVariacao(Connection transacao, int id_empenho, int exercicio) {
        double out = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V WHERE V.ID_FICHA IN (8,50,53,54) \n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND V.ID_EXERCICIO < " + id_exercicio + "\n"
                + "AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ANO = " + exercicio;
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
     * Sums every liquidation of an empenho register and reports whether the total read back is
     * positive. recontabilizarSaldoResto uses it to decide whether a resto on plan "212160203"
     * ignores cancellations.
     */
    private boolean getEstaLiquidado(Connection transacao, int id_regempenho) {
        double out = 0;
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = " + id_regempenho;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getInt(1);
            qry.getStatement().close();
            return out > 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the restos a pagar carried from earlier exercises as ABE entries dated the first of
     * January. The UNION yields two kinds of row. 'PR' rows hold liquidations before this year
     * minus earlier payments, grouped by empenho and liquidation plan. 'NP' rows hold EMR empenhos
     * with no earlier liquidation: the empenhado amount minus SER liquidations and payments. Each
     * value is reduced by earlier cancelling variations, and only positive results are posted, on
     * one of three fixed plan registers.
     */
    private void recontabilizarSaldoResto(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // ABERTURA DE SALDO DE RESTO A PAGAR
            String sql = "SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, \n"
                    + "COALESCE( SUM(L.VALOR), 0.00) - COALESCE( (SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
                    + "AND P.ID_EXERCICIO < " + id_exercicio + "), 0.00) AS VALOR, 'PR' AS TIPO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') \n"
                    + "AND E.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + "\n"
                    + "AND O.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, PC.ID_PLANO\n"
                    + "UNION\n"
                    + "SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO,\n"
                    + "SUM(E.VALOR) - (COALESCE( SUM((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO \n"
                    + "AND EE.TIPO_DESPESA IN ('SER') AND EE.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + ")), 0.00) +\n"
                    + "COALESCE( ( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
                    + "AND P.ID_EXERCICIO < " + id_exercicio + "))), 0.00)), 'NP', NULL\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "WHERE O.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.TIPO_DESPESA IN ('EMR')\n"
                    + "AND E.ID_EXERCICIO < " + id_exercicio + "\n"
                    + "AND (SELECT count(EE.ID_EMPENHO)\n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n"
                    + "AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n"
                    + "AND EE.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + ") = 0\n"
                    + "GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO";

            // The query runs once only to stop early when it has no rows. It then runs again for
            // the loop, because the default forward-only ResultSet from createStatement cannot
            // return to its first row. No count is taken, so progress is shown as indeterminate.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (!qry.next()) {
                return;
            }
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }
            qry.getStatement().close();

            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);

            // The three target plans are resolved once per run using Global.exercicio rather than
            // the id_exercicio argument, so both must refer to the same year.
            int regProcessado = Funcao.getIdPlanoConta(transacao, "212160201", Global.exercicio);
            int regNaoProcessado = Funcao.getIdPlanoConta(transacao, "212160202", Global.exercicio);
            int regNaoProcLiqui = Funcao.getIdPlanoConta(transacao, "212160203", Global.exercicio);

            while (qry.next() && (!cancelado)) {
                double vl_cancelado = 0;
                // Example: a 'PR' row of 1000.00 with 200.00 of earlier cancelling variations
                // leaves 800.00 to open.
                vl_cancelado = getCancelaVariacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"));
                double vl_resto = qry.getDouble("VALOR") - vl_cancelado;

                // For liquidation plan "212160203" with any liquidation recorded, the full row
                // value is opened and cancellations are ignored. The null test keeps 'NP' rows,
                // whose plan column is NULL, out of this case.
                if (qry.getString("ID_PLANO") != null
                        && qry.getString("ID_PLANO").equals("212160203")
                        && getEstaLiquidado(transacao, qry.getInt("ID_REGEMPENHO"))) {
                    vl_resto = qry.getDouble("VALOR");
                }

                // A zero or negative remainder, such as a fully paid or fully cancelled empenho,
                // posts nothing and does not advance progress.
                if (vl_resto > 0) {
                    LanctoEscriturar lancto = new LanctoEscriturar();
                    lancto.historico = "RESTOS";
                    lancto.tipo_evento = "ABE";
                    lancto.evento = "ABE";
                    lancto.data = "01/01/" + id_exercicio;

                    // 'PR' rows on liquidation plan "212160203" go to the third plan register,
                    // other 'PR' rows to the first, and 'NP' rows to the second.
                    if (qry.getString("TIPO").equals("PR")) {
                        if (qry.getString("ID_PLANO").equals("212160203")) {
                            lancto.id_regplano = regNaoProcLiqui;
                        } else {
                            lancto.id_regplano = regProcessado;
                        }
                    } else {
                        lancto.id_regplano = regNaoProcessado;
                    }
                    try {
                        lancto.id_lancto = qry.getInt("ID_REGEMPENHO");
                        lancto.id_ficha = qry.getInt("ID_FICHA");
                        lancto.valor = vl_resto;

                        lancto.id_exercicio = id_exercicio;
                        lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                        lancto.id_orgao = id_orgao;
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                        lancto.id_despesa = qry.getString("ID_DESPESA");
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                        // The recurso is the first two characters of the ficha aplicação plus four
                        // zeros, so "0110000" gives "010000". The liquidation plan code travels in
                        // documento.
                        lancto.id_recurso = qry.getString("ID_APLICACAO").substring(0, 2) + "0000";
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.documento = qry.getString("ID_PLANO");
                        Contabilizacao.escrituracao(transacao, lancto, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro) {
                            addLogItem("Abertura de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
        } finally {
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
        }
    }

    /**
     * Posts the use of advances whose term ended in this exercise and month. An advance is taken
     * only if its empenho has payments up to the month. The used amount is the non-annulled
     * payments of types EMO, SEO, SOA and EOA up to the month, and the return is the annulled
     * ones. With no return, the used amount goes to escrituracao; otherwise adiantamentoGasto
     * receives the return.
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {

        where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n" + where;
        try {
            // The filter built above selects advances with any payment up to month mes and a term
            // year equal to the exercise. The count and the main query share it, so they agree.
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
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
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO AND EXTRACT(MONTH FROM PA.DATA) <= " + mes + ") "
                    + " AS VL_UTILIZADO,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO AND EXTRACT(MONTH FROM PA.DATA) <= " + mes + ") "
                    + " AS VL_DEVOLUCAO,\n"
                    + "E.ID_CONTRATO\n"
                    + "FROM CONTABIL_ADIANTAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                // Column 3 is DT_TERMINO, so the entry is dated at the end of the advance rather
                // than at a payment.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.valor = qry.getDouble("VL_UTILIZADO");

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters plus six zeros, so "01100000" gives "01000000".
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                try {
                    // An exact comparison with 0 is reliable here because coalesce returns 0 when
                    // the empenho has no annulled payments.
                    if (qry.getDouble("VL_DEVOLUCAO") == 0) {
                        Contabilizacao.escrituracao(transacao, lancto, false);
                    } else {
                        Contabilizacao.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
                    }

                    // In this step, progress advances only after a successful posting, so failed
                    // advances leave the bar short of its maximum.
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
     * Posts convênio settlements from CONTABIL_CONVENIO_PREST whose DT_PREST falls in the exercise
     * and, when given, the month. Each becomes a QCO entry whose event is the convênio's
     * TIPO_FORNECEDOR, and processarQuitacaoConvenio receives that event's first character. The
     * supplier is matched by the convênio's CPF_CNPJ within this organ.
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

            sql = "SELECT P.ID_CONVENIO, F.ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO\n"
                    + "FROM CONTABIL_CONVENIO_PREST A\n"
                    + "INNER JOIN CONTABIL_CONVENIO P ON A.ID_CONVENIO = P.ID_CONVENIO AND A.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();

                // The convênio code becomes the numeric launch id after spaces are replaced with
                // zeros, so " 12 2019" becomes "01202019" and then the number 1202019.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";
                lancto.evento = qry.getString(6);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The history shows the convênio code formatted by Util.mascarar with the mask
                // "####/####".
                lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // The paid instalment VL_PRESTACAO is posted when positive; a zero or negative
                // instalment falls back to the prestação's VALOR.
                if (qry.getDouble("VL_PRESTACAO") > 0) {
                    lancto.valor = qry.getDouble("VL_PRESTACAO");
                } else {
                    lancto.valor = qry.getDouble("VALOR");
                }

                try {
                    // A null or empty TIPO_FORNECEDOR makes charAt fail inside the try, so the row
                    // is logged and flags erros.
                    Contabilizacao.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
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
     * Posts contract events as COT entries with event VAR through escriturarVariacao, in three
     * passes. The first pass covers signatures and additives, the second estornos with negated
     * value, and the third reajustes. Each pass receives its own filter, prefixed here with WHERE,
     * and all of them require a variation ficha.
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

            // The UNION ALL adds additive contracts, those with an ID_PARENTE, taking the
            // variation ficha from the parent C. where_aditivo tests C's ficha, so an additive
            // needs no ficha of its own.
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + where
                    + "\nunion all\n"
                    + "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO"
                    + where_aditivo;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();

                // ID_SEQUENCIAL is the launch id in all three passes. A contract's signature,
                // estorno and reajuste entries therefore share one id and differ by history and
                // value.
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.tipo_evento = "COT";
                lancto.evento = "VAR";
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The contract code appears in the history through the mask "####/####-########".
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");

                try {
                    Contabilizacao.escriturarVariacao(transacao, lancto, false);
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

            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + where_estorno;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();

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
                // Estornos post a negative value, so VL_ESTORNO 300.00 posts -300.00 and reduces
                // the contract variation.
                lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
                lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");

                try {
                    Contabilizacao.escriturarVariacao(transacao, lancto, false);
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

            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n"
                    + "A.ID_SEQUENCIAL, E.OBSERVACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + "AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + where_reajuste;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();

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
                // Reajustes post VL_REAJUSTE unchanged, dated by DT_REAJUSTE.
                lancto.valor = qry.getDouble("VL_REAJUSTE");
                lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");

                try {
                    Contabilizacao.escriturarVariacao(transacao, lancto, false);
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
     * Tells whether the four tribunal balance files with the listed descriptions are stored
     * (ARMAZENADO = 'S') for this organ, exercise and month. It returns true only when some exist
     * and the run is not silent, and then shows an alert. Silent runs always get false, so stored
     * files never block them.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        try {
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = "
                    + mes
                    + " and ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " and ID_EXERCICIO = " + id_exercicio
                    + " and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {
                if (rs.getInt(1) == 0) {
                    return false;
                }
                if (silencioso) {
                    return false;
                }

                // Where no display is available, the alert's HeadlessException is swallowed and
                // the method still returns true.
                try {
                    Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                } catch (HeadlessException ignorado) {
                }
                return true;
            } finally {
                // The statement is closed in finally, so both early returns release it.
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Rebuilds postings for mes: 1 to 12 for one month, -1 for the whole year with no month
     * filter, 13 for the closing. It returns false when blocked (stored balance files, month not
     * closed, January opening not closed in silent mode) or on any exception. Otherwise it returns
     * true when no row failed. A non-silent run commits on success and rolls back on errors or
     * cancellation; silent callers must commit themselves.
     */
    @Override
    public boolean recontabilizar(Connection transacao, int mes) {
        // Except under the partner value tested here, stored balance files block the run unless
        // Global.administrador is set.
        if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) {
            if (haBalanceteArmazenadoMes(transacao, mes) && !Global.administrador) {
                return false;
            }
        }

        // Any mes up to 12, including -1, must be closed according to Funcao.mesEncerradoContabil
        // before its postings are touched. Month 13 skips this check.
        if (mes <= 12) {
            if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
                if (!silencioso) {
                    try {
                        Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
                    } catch (HeadlessException ignorado) {
                    }
                }
                return false;
            }
        }

        // Label used in status and log: the lowercase month name for 12 and below, "encerramento"
        // otherwise.
        String mes_str = mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";

        if (!silencioso) {
            setStatus("Contabilizando " + mes_str);
            addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
        }

        // Reset per run, so a failure from an earlier call on the same instance does not force a
        // rollback now.
        erros = false;
        try {

            // LIMPA O RAZAO
            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND ID_EXERCICIO = " + id_exercicio;

            // Each filter is written for the alias its step uses (none, A, E or L) and starts
            // without a month condition. The block below adds the month on the proper date column
            // whenever mes is not -1.
            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND ID_EXERCICIO = " + id_exercicio;

            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND A.ID_EXERCICIO = " + id_exercicio;

            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND E.ID_EXERCICIO = " + id_exercicio;

            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND A.ID_EXERCICIO = " + id_exercicio;

            // Restos belong to empenhos of earlier exercises, so this filter has no exercise test.
            // The steps that use it add their own year conditions.
            String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);

            String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND A.ID_EXERCICIO = " + id_exercicio;

            // A transfer matches on either side, so an organ's rebuild posts the transfers it sent
            // and the ones it received.
            String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao)
                    + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao)
                    + ") AND A.ID_EXERCICIO = " + id_exercicio;

            String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;

            String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND ID_EXERCICIO = " + id_exercicio;

            // Only finished advances, those with a term date, are considered.
            String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND A.ID_EXERCICIO = " + id_exercicio;

            // Settlements and contracts are selected by the year of their own date columns instead
            // of an ID_EXERCICIO column.
            String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;

            String where_cot = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;

            String where_aditivo = "C.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;

            String where_estorno = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;

            String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;

            // ajuste por mês
            if (mes != -1) {
                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;
                // Month 13 matches every MES from 13 upward, so the closing months 13 and 14 are
                // cleared together. Other months match exactly, so mes 5 gives "MES = 5".
                String mes_encerramento = (mes == 13 ? " >= 13" : " = " + mes);
                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " AND ID_EXERCICIO = " + id_exercicio;
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + mes_encerramento;
                // where_lrp and where_trb test A.DATA, which in their steps is the liquidation
                // table and the transfer table respectively.
                where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_ree += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_pg = where_pg + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_pgr = where_pgr + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_lrp = where_lrp + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_trb = where_trb + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_pi = where_pi + " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
                where_adi = where_adi + " AND EXTRACT(MONTH FROM A.DT_TERMINO) = " + mes;
                where_qco = where_qco + " AND EXTRACT(MONTH FROM A.DT_PREST) = " + mes;
                where_cot = where_cot + " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
                where_aditivo = where_aditivo + " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
                where_estorno = where_estorno + " AND EXTRACT(MONTH FROM E.DT_ESTORNO) = " + mes;
                where_reajuste = where_reajuste + " AND EXTRACT(MONTH FROM E.DT_REAJUSTE) = " + mes;
            }

            // Text for the routine registry: "anual" for -1, and for example "mês 5" for 5.
            String mes___ = mes == -1 ? "anual" : ("mês " + mes);
            // The run is registered as a deletion before the old postings are removed, and as an
            // insertion before reposting starts.
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao");

            setStatus("Removendo contabilização anterior...");
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }
            // Removes the period's journal first and then its ledger. Both run in the caller's
            // transaction, so a rollback restores them.
            String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
            stmt.executeUpdate(sql);

            stmt.close();

            // QUANDO FOR RECONT. ANUAL
            if (mes == -1) {
                // An annual run also clears the whole journal of the exercise, closing months
                // included.
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            } else {
                // Rebuilding January or December also removes journal entries of months 13 and 14,
                // so the closing entries stay absent until month 13 is rebuilt.
                if (mes == 1 || mes == 12) {
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao)
                            + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
                    stmt = transacao.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                }
            }

            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao");

            // This also holds for -1, so an annual run replays every movement with no month
            // filter. Only mes 13 skips the block.
            if (mes <= 12) {
                // ABERTURA
                if (mes == 1) {
                    // The opening is rebuilt only in January and only if month 1 is closed. Silent
                    // runs give up here. Interactive runs ask, and when the user continues they
                    // skip the opening steps but still post January's movements.
                    if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
                        if (silencioso) {
                            return false;
                        }
                        if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {
                            return false;
                        }
                    } else {
                        setStatus("Recontabilizando abertura do exercício...");
                        // Order matters: the openings must be in the month-0 ledger before
                        // recontabilizarAjuste reads the financial and permanent totals from it.
                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando transferência de saldo de bancos...");
                        recontabilizarSaldoBanco(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando transferência de saldo extras...");
                        recontabilizarSaldoExtra(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando transferência de restos a pagar...");
                        recontabilizarSaldoResto(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");
                        // Transfer forecasts of specie 'I' for every month are posted here,
                        // followed by month 1's revenue forecast and expense fixation, all before
                        // the adjustment.
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando Previsão inicial da receita...");
                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando fixação inicial da despesa...");
                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);

                        recontabilizarAjuste(transacao, id_orgao, id_exercicio);
                    }
                }
                // Other months, and -1, post the forecast and fixation changes recorded for that
                // month before the movements.
                if (mes != 1) {
                    setStatus("Recontabilizando Alterações da fixação da receita no mês...");
                    recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);

                    setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
                    recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);

                    setStatus("Recontabilizando Previsão de Transferências Financeiras...");
                    recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);
                }

                // Movements follow a fixed order: revenues, empenhos and credits, liquidations,
                // payments, transfers, variations, bank movements, advances, convênios and
                // contracts. A database failure in any step throws, skips the remaining steps and
                // makes recontabilizar return false.
                setStatus("Recontabilizando receitas orçamentárias...");
                recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);

                setStatus("Recontabilizando receitas extra-orçamentárias...");
                recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);

                setStatus("Recontabilizando empenhos orçamentários...");
                recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando créditos adicionais...");
                recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);

                setStatus("Recontabilizando liquidações orçamentárias...");
                recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);

                setStatus("Recontabilizando liquidações de resto a pagar...");
                recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);

                setStatus("Recontabilizando restos a pagar processados...");
                recontabilizarLRP_Processado(transacao, where_lrp, id_orgao, id_exercicio);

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

                setStatus("Recontabilizando movimento bancário...");
                recontabilizarMBA(transacao, id_orgao, id_exercicio, where_pgr);

                setStatus("Recontabilizando baixa de adiantamentos...");
                recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando quitação de convenios...");
                recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando assinatura de contratos...");
                recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);

                if (!silencioso) {
                    setStatus("Parado");
                }
                setStatus("");
                setProgress(0);
            }

            // December also carries the inscribed restos forward through
            // recontabilizarFechamentoResto. Progress is then left indeterminate until the finally
            // block resets it.
            if (mes == 12) {
                setStatus("Transferindo restos a pagar inscritos...");
                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }

            // The closing replays months 13 and 14 in recontabilizarEncerramento, which commits
            // the transaction itself whatever the silent flag says.
            if (mes == 13) {
                setStatus("Recontabilizando encerramento...");
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
                recontabilizarEncerramento(transacao);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(false);
                }
            }

            // The end entry is logged in every mode, while the start entry is logged only when not
            // silent.
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);

            // Interactive runs end the transaction here. They commit only with no row error and no
            // cancellation; otherwise the rollback also undoes the deletes made above.
            if (!silencioso) {
                showIfHided();

                if (!erros && !cancelado) {
                    transacao.commit();
                } else {
                    transacao.rollback();
                }
            }

            // True means no row failed; in silent mode the caller decides whether to commit.
            return !erros;
        } catch (Exception e) {
            e.printStackTrace();
            if (!silencioso && exibirErro) {
                showIfHided();
                try {
                    Util.erro("Falha durante a recontabilização.", e);
                } catch (HeadlessException ignorado) {
                }
            } else {
                e.printStackTrace();
            }
            return false;
        } finally {
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            if (silencioso) {
                dispose();
            }
        }
    }

    /**
     * Reposts manual bank movements (TIPO 'MBA') of the period from CONTABIL_MOVIMENTO_BANCO,
     * filtered with the alias-A fragment. The movement's specie is passed as previsao_especie to
     * processarMovimentoAvulso.
     */
    private void recontabilizarMBA(Connection transacao, String id_orgao, int id_exercicio, String where) {
        String where_ = "WHERE A.TIPO = 'MBA' AND " + where;

        try {
            String sql = "select count(*) from CONTABIL_MOVIMENTO_BANCO A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_REGBANCO, A.ESPECIE, A.DATA, A.DOCUMENTO, A.VALOR FROM CONTABIL_MOVIMENTO_BANCO A\n" + where_;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();

                lancto.valor = qry.getDouble("VALOR");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.tipo_evento = "MBA";
                lancto.evento = "MBA";
                lancto.id_lancto = qry.getInt("ID_REGBANCO");
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.previsao_especie = qry.getString("ESPECIE");

                try {
                    Contabilizacao.processarMovimentoAvulso(transacao, lancto, id_exercicio, id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Movimento bancário", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Reposts additional credits with a positive value. Each credit is joined to its decree by
     * decree, law, exercise, organ, credit type and additional flag, and to the expense ficha for
     * its aplicação. The credit type becomes id_ocorrencia, and the entries go to
     * escriturarCredito.
     */
    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE VALOR > 0 AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO "
                    + "AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO "
                    + "AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // CONTABILIZANDO
            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO "
                    + "AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.tipo_evento = "CRE";
                lancto.evento = "CRE";
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_ocorrencia = qry.getInt("ID_TIPOCRED");

                // Credit type 2 with a negative value is posted as CRA instead of CRE.
                if ((lancto.id_ocorrencia == 2) && (lancto.valor < 0)) {
                    lancto.tipo_evento = "CRA";
                    lancto.evento = "CRA";
                }

                lancto.id_credito = qry.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters plus six zeros, so "01100000" gives "01000000". id_credito_id
                // repeats the credit id.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;

                try {
                    Contabilizacao.escriturarCredito(transacao, lancto, false);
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

    /**
     * Balances the opening between the financial ('F') and permanent ('P') systems of the plan. It
     * reads the month-0 ledger debit and credit totals of each system. When the two systems are
     * unbalanced in opposite directions, it posts one IDS entry dated the second of January
     * between fixed plan codes. It must run after the opening steps have filled month 0.
     */
    private void recontabilizarAjuste(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(2);
            }

            // SALDO FINANCEIRO
            double vl_deb_f = 0;
            double vl_cre_f = 0;
            String sql = "SELECT SUM(R.VL_DEBITO) AS VL_DEBITO, SUM(R.VL_CREDITO) AS VL_CREDITO\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.MES = 0 AND R.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND P.SISTEMA = 'F'";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                vl_deb_f = qry.getDouble(1);
                vl_cre_f = qry.getDouble(2);
            }
            qry.getStatement().close();

            // SALDO PERMANENTE
            double vl_deb_p = 0;
            double vl_cre_p = 0;
            sql = "SELECT SUM(R.VL_DEBITO), SUM(R.VL_CREDITO)\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.MES = 0 AND R.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND P.SISTEMA = 'P'";
            qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                vl_deb_p = qry.getDouble(1);
                vl_cre_p = qry.getDouble(2);
            }

            System.out.println(Util.parseSqlToBrFloat(vl_deb_p));
            System.out.println(Util.parseSqlToBrFloat(vl_cre_p));

            String debita = "";
            String credita = "";
            double valor = 0;

            LanctoEscriturar lancto = new LanctoEscriturar();
            lancto.data = "02/01/" + id_exercicio;
            lancto.id_exercicio = id_exercicio;
            lancto.id_orgao = id_orgao;
            lancto.tipo_evento = "IDS";
            lancto.evento = "IDS";

            // A financial debit excess together with a permanent credit excess posts the financial
            // difference. For example, F debit 1000 and credit 600 with P debit 500 and credit 900
            // give value 400, debiting "522330703".
            if ((vl_deb_f > vl_cre_f) && (vl_cre_p > vl_deb_p)) {
                debita = "522330703";
                credita = "622330704";
                valor = vl_deb_f - vl_cre_f;
            } else if ((vl_cre_f > vl_deb_f) && (vl_deb_p > vl_cre_p)) {
                debita = "522330704";
                credita = "622330703";
                valor = vl_deb_p - vl_cre_p;
            } else {
                // Balanced totals, or differences in the same direction, post nothing.
                return;
            }

            lancto.valor = valor;

            try {
                // A failure here is logged without an identifier and flags erros, just like a row
                // failure.
                Contabilizacao.escriturarAjuste(transacao, lancto, debita, credita, 1);
            } catch (Exception e) {
                if (exibirErro) {
                    e.printStackTrace();
                    addLogItem("Ajuste patrimonial", e.getMessage(), TipoItemLog.Critico);
                }
                erros = true;
            }
            if (progressoInterface != null) {
                setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts financial transfer forecasts from CONTABIL_PREVISAO_TRANSFERE through
     * processarTransferencia, using each row's TIPO_TRANSFERE as its event. With inicial set, the
     * filter selects specie 'I' for every month. Without it, months after January select specie
     * 'I' of that month only, while mes 1 or -1 select every row.
     */
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        String where_ = "WHERE P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;
        // ajuste por mês
        if (inicial) {
            where_ = where_ + " AND P.ESPECIE = 'I'";
        } else {
            if (mes > 1) {
                where_ = where_ + " AND P.ESPECIE = 'I' AND P.MES = " + mes;
            }
        }
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO FROM CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                // A null specie is treated as 'I' for the tipo argument.
                char tipo = (qry.getString(1) == null ? 'I' : qry.getString(1).charAt(0));

                lancto.valor = qry.getDouble(2);
                // The date is built without zero padding, so month 3 gives "01/3/" followed by the
                // year.
                lancto.data = "01/" + qry.getInt(3) + "/" + id_exercicio;

                if (qry.getString(4).equals("PTC")) {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                } else {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.previsao_especie = qry.getString(1).trim();

                try {
                    Contabilizacao.processarTransferencia(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
     * Posts expense fixation rows from CONTABIL_PREVISAO_DESPESA with a non-zero value for exactly
     * month mes, through processarFixacaoDespesa. Specie 'I' keeps the row's TIPO_PREVISAO as the
     * event; any other specie uses PAD.
     */
    private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;

        // ajuste por mês
        where_ = where_ + " AND P.MES = " + mes;

        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA FROM CONTABIL_PREVISAO_DESPESA P\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                    + where_;
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                Date dt = qry.getDate("DATA");
                // Rows without a DATA are dated on the first of their month, zero-padded, so month
                // 3 gives "01/03/" plus the year.
                if (dt == null) {
                    lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
                } else {
                    lancto.data = Util.parseSqlToBrDate(dt);
                }

                lancto.tipo_evento = (qry.getString(1).charAt(0) == 'I' ? qry.getString(4) : "PAD");
                lancto.evento = (qry.getString(1).charAt(0) == 'I' ? qry.getString(4) : "PAD");

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim();

                try {
                    Contabilizacao.processarFixacaoDespesa(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
     * Posts revenue forecast rows with a non-zero value for exactly month mes through
     * processarPrevisaoReceita. Each entry carries the ficha's revenue and that revenue's
     * grandparent as the rubrica. Specie 'I' keeps TIPO_PREVISAO as the event; any other specie
     * uses PAR.
     */
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;

        // ajuste por mês
        where_ = where_ + " AND P.MES = " + mes;

        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA FROM CONTABIL_PREVISAO_RECEITA P\n"
                    + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                    + where_;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                // Always dated on the first of the row's month, zero-padded, and dt_previsao is
                // parsed back from that text.
                lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
                lancto.tipo_evento = (qry.getString(1).charAt(0) == 'I' ? qry.getString(4) : "PAR");
                lancto.evento = (qry.getString(1).charAt(0) == 'I' ? qry.getString(4) : "PAR");
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.id_aplicacao = qry.getString(7);
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);

                try {
                    Contabilizacao.processarPrevisaoReceita(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
     * Reposts budget empenhos of types EMO and EOA for the period, with their ficha aplicação,
     * through escriturarEmpenho. The value is always posted as positive, and the type kept as
     * event tells annulments apart.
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

            sql = "SELECT A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO FROM CONTABIL_EMPENHO A\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Both -250.00 and 250.00 post 250.00.
                lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                // Null or empty reforço and adiantamento flags default to "N".
                lancto.reforco = (qry.getString(6) == null || qry.getString(6).equals("") ? "N" : qry.getString(6));
                lancto.adiantamento = (qry.getString(9) == null || qry.getString(9).equals("") ? "N" : qry.getString(9));
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters plus six zeros, so "01100000" gives "01000000".
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                try {
                    Contabilizacao.escriturarEmpenho(transacao, lancto, false);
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
     * Maps an expense sub-element code to the level-6 plan register whose code is "3" plus the
     * code's first 8 characters, so "339030010" gives "333903001". It returns -1 when no such plan
     * exists, and callers post with that -1.
     */
    private int getId_regplano(Connection transacao, String id_subelemento) {
        String inner = "";
        String where = "";
        inner += "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n";
        where += "WHERE P.NIVEL = 6 AND D.ID_DESPESA = " + Util.quotarStr(id_subelemento);

        String sql = "SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n"
                + inner
                + where;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            int id_regplano;
            if (qry.next()) {
                id_regplano = qry.getInt(1);
            } else {
                id_regplano = -1;
            }
            qry.getStatement().close();
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Reposts budget liquidations of empenho types EMO, EOA, SEO and SOA. Annulled ones (ANULACAO
     * 'S') post as LOA and the rest as LEO, always with event LEO. The plan comes from the
     * sub-element via getId_regplano, and the liquidation's own ID_APLICACAO travels as
     * aplicacao_liquidacao.
     */
    private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
        try {
            String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, A.ID_APLICACAO,\n"
                    + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO\n"
                    + "FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry.getStatement().close();

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                if (qry.getString(6).equals("S")) {
                    lancto.tipo_evento = "LOA";
                } else {
                    lancto.tipo_evento = "LEO";
                }
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.id_ficha = qry.getInt(3);
                lancto.evento = "LEO";
                lancto.vl_retencao = 0;
                lancto.id_regplano = getId_regplano(transacao, qry.getString("ID_DESPESA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Here the recurso gets seven zeros, so "01100000" gives "010000000".
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                try {
                    Contabilizacao.escrituracao(transacao, lancto, false);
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
     * Reposts budget payments of empenho types EMO, EOA, SEO and SOA, with annulments as POA and
     * the rest as PGO. Each entry carries the value, retention, document, account, sub-element
     * plan and the convênio's supplier type. One liquidation's aplicação is attached as
     * aplicacao_liquidacao.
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
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The "first 1" subquery takes one liquidation of the empenho with no ordering given.
            // DISTINCT collapses duplicate payment rows.
            sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, (select first 1 l.ID_APLICACAO from CONTABIL_LIQUIDACAO l where l.ID_REGEMPENHO = a.ID_REGEMPENHO) as ID_APLICACAO,"
                    + " A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR\n"
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                if (qry.getString(6).equals("S")) {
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
                lancto.convenio = qry.getString("TIPO_FORNECEDOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                // Plan register from the sub-element code, -1 when no level-6 plan matches.
                lancto.id_regplano = getId_regplano(transacao, qry.getString("ID_DESPESA"));
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                // material is true only when Util.extrairStr of MATERIAL equals "S".
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                if (lancto.id_lancto == 2888351) {
                    System.out.println("teste de contrato bd exemplo");
                }

                // A null adiantamento flag becomes "N"; an empty one is kept as is.
                if (lancto.adiantamento == null) {
                    lancto.adiantamento = "N";
                }

                try {
                    Contabilizacao.escrituracao(transacao, lancto, false);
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

    private int getIdLiquidado(Connection transacao, int id_regempenho, int id_pagto) {
        int out = 0;
        String sql = "select max(L.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO L inner join CONTABIL_PAGAMENTO P on p.ID_REGEMPENHO = l.ID_REGEMPENHO"
                + "where L.ID_REGEMPENHO = " + id_regempenho
                + " and p.ID_PAGTO = " + id_pagto
                + " and L.ANULACAO = 'N' and CONTABIL_PAGAMENTO.VL_LIQUIDO = "
                + " (select sum(R.VALOR) from CONTABIL_RETENCAO R where R.ID_LIQUIDACAO = L.ID_LIQUIDACAO or L.ID_LIQUIDACAO is null and L.ID_REGEMPENHO = CONTABIL_PAGAMENTO.ID_REGEMPENHO)";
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
     * Reposts extra-budget payments, which are empenho types EME, EEA, SEE and SEA on TIPO_FICHA
     * 'E'. Annulments post as PEA and the rest as PGE, in date order. The extra ficha gives the
     * plan via Funcao.getIdPlanoExtra, and its plan code is carried in id_despesa.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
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

            // ORDER BY A.DATA makes the entries post in chronological order within the period.
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
                    + "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO,  E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, P.ID_PLANO FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"
                    + where + " ORDER BY A.DATA";
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();

                if (qry.getString(7).equals("S")) {
                    lancto.tipo_evento = "PEA";
                } else {
                    lancto.tipo_evento = "PGE";
                }
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao;
                lancto.evento = "PGE";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.id_despesa = qry.getString("ID_PLANO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_regplano = Funcao.getIdPlanoExtra(transacao, qry.getInt("ID_EXTRA"), id_exercicio, id_orgao);
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                // The payment's own recurso takes precedence over the extra ficha's. With seven
                // zeros, "01100000" gives "010000000".
                if (qry.getString("RECURSO_PAGTO") != null) {
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }

                try {
                    Contabilizacao.escrituracao(transacao, lancto, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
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
     * Reposts this year's liquidations of restos, which are empenho types EMR, SER and SRA from
     * earlier exercises. Annulments post as LRA and the rest as LRP. Rows with ID_APLICACAO 2038
     * are excluded here and handled by recontabilizarLRP_Processado, so every such liquidation is
     * posted by exactly one of the two steps.
     */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE A.ID_APLICACAO <> 2038 AND EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"
                    + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, A.ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO\n"
                    + "FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                if (qry.getString(6).equals("S")) {
                    lancto.tipo_evento = "LRA";
                } else {
                    lancto.tipo_evento = "LRP";
                }
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.evento = "LRP";
                lancto.vl_retencao = 0;
                lancto.id_regplano = getId_regplano(transacao, qry.getString("ID_DESPESA"));
                lancto.id_exercicio = id_exercicio;
                // The ficha exercise is the empenho's original year, not the exercise being
                // rebuilt.
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                try {
                    Contabilizacao.escrituracao(transacao, lancto, false);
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
     * Handles the liquidations with ID_APLICACAO 2038 that recontabilizarLRP leaves out. They are
     * posted with event LRC on the plan register of "212160201", with the empenho register as the
     * launch id.
     */
    private void recontabilizarLRP_Processado(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE A.ID_APLICACAO = 2038 AND EXTRACT(YEAR FROM A.DATA) = " + id_exercicio
                + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"
                    + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, A.ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_EMPENHO, E.ID_CONTRATO\n"
                    + "FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            // Same empty check and second run as in recontabilizarSaldoResto; the bar then
            // switches to indeterminate.
            if (!qry.next()) {
                return;
            }
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }
            qry.getStatement().close();

            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.evento = "LRC";
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                // Resolved again for every row, using Global.exercicio.
                lancto.id_regplano = Funcao.getIdPlanoConta(transacao, "212160201", Global.exercicio);

                try {
                    if (qry.getString(6).equals("S")) {
                        lancto.tipo_evento = "LRA";
                    } else {
                        lancto.tipo_evento = "LRP";
                    }
                    // Every liquidation of the same empenho receives the same launch id.
                    lancto.id_lancto = qry.getInt("ID_REGEMPENHO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_exercicio = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_orgao = id_orgao;
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = qry.getString("ID_DESPESA");
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");

                    Contabilizacao.escrituracao(transacao, lancto, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Liquidação de Restos a Pagar Processado", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
        } finally {
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
        }
    }

    /**
     * Reposts bank transfers from CONTABIL_TRANSF_BANCARIA where this organ is the origin or the
     * destination. Each entry carries both accounts and both organs, plus their plan registers
     * from getId_regconta, which are -1 when missing. It also carries the origin account's recurso
     * and the duodécimo, decendial and recurso-transfer flags in incorporar, consorcio and
     * reforco.
     */
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM,"
                    + " coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO FROM CONTABIL_TRANSF_BANCARIA A\n"
                    + "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n"
                    + "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";
                // Under the partner value tested here, ID_TIPO is mapped through
                // tipoTransferencia; otherwise the raw type is the event. This call sits outside
                // the per-row try, so an unknown type ends the whole step.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                } else {
                    lancto.evento = qry.getString("ID_TIPO");
                }
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                // Each side's plan is looked up in that side's own organ, so a transfer between
                // organs resolves both plans.
                lancto.id_plano_destino = getId_regconta(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_regconta(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // Origin account recurso plus seven zeros, so "0110000" gives "010000000".
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // DUODECIMO defaults to "NORMAL" in SQL, and TRANSF_RECURSO defaults to "N" here.
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.reforco = (qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N");

                if (lancto.id_lancto == 101531) {
                    System.out.println(Util.parseSqlToBrFloat(lancto.valor));
                }

                try {
                    Contabilizacao.escriturarTransferencia(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Maps a numeric transfer type to an event digit: 0 and 9 give "1", 1 and 8 give "2", 2 and 3
     * give "3", and 4 to 7 keep their own digit. Any other number throws a RuntimeException, and
     * Integer.parseInt throws on null or non-numeric text.
     */
    private String tipoTransferencia(String tipo) {
        String evento = "";
        switch (Integer.parseInt(tipo)) {
            case 9:
            case 0: {
                evento = "1";
                break;

            }
            case 8:
            case 1: {
                evento = "2";
                break;

            }
            case 3:
            case 2: {
                evento = "3";
                break;

            }
            case 4: {
                evento = "4";
                break;

            }
            case 5: {
                evento = "5";
                break;

            }
            case 6: {
                evento = "6";
                break;

            }
            case 7: {
                evento = "7";
                break;

            }

            default:
                throw new RuntimeException("Tipo de lançamento desconhecido.");
        }
        return evento;
    }

    /**
     * Replays months 13 and 14 through ContabilizacaoEncerramento and then commits, so the commit
     * happens here for silent runs too.
     */
    private void recontabilizarEncerramento(Connection transacao) throws SQLException {
        ContabilizacaoEncerramento.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento.contabilizarMesQuatorze(transacao);
        transacao.commit();
    }

    /**
     * Reposts payments of restos (types EMR, SER and SRA) for the period, with annulments as PRA
     * and the rest as PGR. For each payment, a second query fetches the empenho's liquidation plan
     * and date. These set aplicacao_liquidacao, dt_liquidacao and id_rubrica.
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
                    + "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR\n"
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                LanctoEscriturar lancto = new LanctoEscriturar();

                // One extra query per payment. Its statement is closed before the posting call, so
                // it never stays open across rows.
                String sql_l = "select L.ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n"
                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = L.ID_APLICACAO\n"
                        + "where ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO");
                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);

                if (qry.getString("ANULACAO").equals("S")) {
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
                lancto.evento = "PGR";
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
                lancto.id_regplano = getId_regplano(transacao, qry.getString("ID_DESPESA"));
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                if (qry.getInt("ID_pagto") == 2849279) {
                    System.out.println("");
                }

                // Only the first liquidation row is used. With none, the entry posts without
                // liquidation data and a line goes to the console.
                if (qry_l.next()) {

                    int ano_liquidacao = Util.getAno(qry_l.getDate("DATA"));

                    // A liquidation on "212160203" is redirected to the plan of "212160201" under
                    // two conditions: the liquidation happened in a year before the exercise, and
                    // the exercise is below the fixed year in this test.
                    if (qry_l.getString("ID_PLANO").equals("212160203") && id_exercicio < 2012 && id_exercicio > ano_liquidacao) {
                        lancto.aplicacao_liquidacao = Funcao.getIdPlanoConta(transacao, "212160201", Global.exercicio);
                    } else {
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    }

                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");

                } else {
                    System.out.println("EMPENHO NÃO LIQUIDADO: " + qry.getString("ID_REGEMPENHO"));
                }
                qry_l.getStatement().close();

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                try {
                    Contabilizacao.escrituracao(transacao, lancto, false);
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
     * Reposts patrimonial variations from CONTABIL_VARIACAO as VAR entries through
     * escriturarVariacao. A variation may point to an earlier EMR empenho (its NUMERO 0 record of
     * year ANO) and to an extra ficha used as supplier fallback. It may also point to a revenue, a
     * convênio or a contract.
     */
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            setProgress(0);
            // The supplier falls back from the variation to the empenho and then to the extra
            // ficha. The contract falls back from the variation to the empenho.
            sql = "SELECT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, E.ID_FICHA, A.ANO, A.DATA, A.VALOR, "
                    + "A.ID_EMPENHO, A.ID_REGPLANO, coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, A.ID_RECEITA, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_REGEMPENHO, FD.ID_APLICACAO, FD.ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, A.ID_CONVENIO, coalesce(A.ID_CONTRATO, E.ID_CONTRATO) as ID_CONTRATO \n"
                    + "FROM CONTABIL_VARIACAO A\n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.TIPO_DESPESA = 'EMR' "
                    + "and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (!cancelado)) {
                try {
                    LanctoEscriturar lancto = new LanctoEscriturar();
                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_lancto = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao = id_orgao;

                    lancto.tipo_evento = "VAR";
                    lancto.evento = "VAR";

                    // Negative values post as positive, so -80.00 and 80.00 both post 80.00.
                    lancto.valor = qry.getDouble("VALOR") > 0 ? qry.getDouble("VALOR") : qry.getDouble("VALOR") * -1;
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");

                    // The variation's own recurso takes precedence, with seven zeros after its
                    // first two characters. Otherwise the ficha's aplicação and recurso are used
                    // unchanged.
                    if (qry.getString("ID_APLICA_VAR") != null) {
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    } else {
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }
                    // A positive plan register is also copied to aplicacao_liquidacao.
                    if (qry.getInt("ID_REGPLANO") > 0) {
                        lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                    }

                    // With no EMR match, getId_regempenho looks for the EMO record of the same
                    // number and year. No match there gives zeros for the register, exercise and
                    // ficha.
                    if (qry.getObject("ID_REGEMPENHO") != null) {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    } else {
                        int out[] = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"));
                        lancto.id_regempenho = out[0];
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_ficha = out[2];
                    }
                    Contabilizacao.escriturarVariacao(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        // Column 1 is ID_VARIACAO, read from the current row for the log.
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
}
