/*
 * Rebuilds the journal (CONTABIL_DIARIO) and ledger (CONTABIL_RAZAO) postings of one órgão and
 * exercise for a month, the opening (month 0), the closing months 13 and 14, or the whole year
 * (-1). recontabilizar checks stored balancetes and the month's status, deletes the earlier
 * postings, then calls private passes in a fixed order. Each pass counts its source rows to size
 * the progress bar, turns every row into a Contabilizacao2022.LanctoEscriturar and hands it to a
 * Contabilizacao2022 posting routine, with small query helpers resolving empenhos, accounts and
 * resources. A failed row is logged and sets the shared erros flag, which together with cancelado
 * and silencioso decides the commit, rollback and result.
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
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.awt.HeadlessException;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

/**
 * Implements the recontabilizar and retornoAgendador members of ContabilizacaoNucleoAbstrato. One
 * instance is bound to the exercise, órgão and flags given to the constructor, and the erros flag
 * collects failures from every pass of a run. All SQL is built by string concatenation on the
 * caller's Connection, so every statement runs inside the caller's transaction until
 * recontabilizar or recontabilizarEncerramento commits it.
 */
public class ContabilizacaoNucleo2023 extends ContabilizacaoNucleoAbstrato {

  // context / control flags
  private int id_exercicio;
    /**
     * Órgão code; it is always passed through Util.quotarStr before being put into SQL text. The
     * lookup helpers getId_regempenho, getRecurso and getDataLiquidacao use this field, while
     * others use Global.Orgao.id instead.
     */
    private String id_orgao;

    /**
     * When false, most per-row failures are not written to the log, but erros is still set, so the
     * run still ends without a commit. A few log calls, such as the missing-supplier and
     * blank-resource warnings, are made whatever this value is.
     */
    private boolean exibirErro;
  /**
   * Checked in the condition of every row loop, so once true each remaining pass reads no more
   * rows. Nothing in this class assigns it after the constructor; a true value at the end of a
   * non-silent run leads to a rollback.
   */
  private boolean cancelado;
    /**
     * Silent mode: skips the month-closed and logged-month checks and the dialogs, writes progress
     * text into retornoAgendador, leaves commit and rollback to the caller, and disposes the
     * progress interface in the finally block of recontabilizar.
     */
    private boolean silencioso;
  /**
   * Reset to false when recontabilizar starts and set by any row that fails in any pass.
   * recontabilizar returns its negation, and in a non-silent run a true value makes it roll back
   * instead of commit.
   */
  private boolean erros;
    /**
     * Optional progress and log sink; every use in this class is guarded by a null check, so a
     * null value simply runs without feedback.
     */
    private ProgressoInterface progressoInterface;

    private String id_recurso;
    /**
     * Text buffer for scheduled runs, filled with "\n<br>" separated lines by setStatus and the
     * four-argument addLogItem. recontabilizar appends to it without a null check when silencioso
     * is true, so setRetornoAgendador must be called before a silent run.
     */
    private StringBuilder retornoAgendador;
    /**
     * Held only for getAcesso and setAcesso; nothing else in this class reads it.
     */
    private Acesso acesso;

    /**
     * Callback the caller supplies to show progress and log lines. Passes drive it as a counter:
     * setMaximum with a row count, setProgress(0), then setProgress(getValue() + 1) after each
     * row, so getValue must return the last value set for the count to advance.
     */
    public interface ProgressoInterface {

        public void setMaximum(int maximo);

        public int getValue();

        /**
         * recontabilizar switches this on while deleting and during the month 1, month 12 and
         * closing steps, and the finally block always switches it off.
         */
        public void setIndeterminate(boolean indeterminado);

        /**
         * Three-string form reached through the private three-argument addLogItem, which does not
         * copy the line into retornoAgendador.
         */
        public void addLogItem(String evento, String descricao, TipoItemLog tipo);

        /**
         * Form used by most passes; the first argument is a title such as "Abertura", the next two
         * become the event and description.
         */
        public void addLogItem(Object item, String titulo, String descricao, TipoItemLog type);

        public void setAndamento(String descricao);

        /**
         * Called just before the commit or rollback of a non-silent run and before the error
         * dialog, so the log is visible when the result is shown.
         */
        public void showIfHided();

        /**
         * Called from the finally block of recontabilizar only when the run is silent.
         */
        public void dispose();

        public void setProgress(int progresso);

    }

    /**
     * Stores the run context; no query runs here. cancelado is fixed at this point for the whole
     * run because no method of this class changes it.
     */
    public ContabilizacaoNucleo2023(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    /**
     * Forwards a log line to the progress interface only; unlike the four-argument overload it
     * never appends to retornoAgendador. The single call with three arguments, in
     * recontabilizarPGR, uses it.
     */
    private void addLogItem(String titulo, String key, TipoItemLog tipo_entrada) {
        if (progressoInterface != null) {
            progressoInterface.addLogItem(titulo, key, tipo_entrada);
        }
    }

    /**
     * Sets the progress bar position when a progress interface exists; passes combine it with
     * getValue() to count rows.
     */
    private void setProgress(int i) {
        if (progressoInterface != null) {
            progressoInterface.setProgress(i);
        }
    }

    /**
     * Logs one item and, only when a progress interface exists, also copies "evento - descricao"
     * into retornoAgendador. For addLogItem("Abertura", "Recurso em branco", "Conta contabil:
     * 1...", Critico) the title goes in as the example object and the buffer receives
     * "\n<br>Recurso em branco - Conta contabil: 1...". With no progress interface nothing is
     * recorded at all.
     */
    private void addLogItem(Object example, String evento, String descricao, TipoItemLog type) {
        if (progressoInterface != null) {
            if (retornoAgendador != null) {
                retornoAgendador.append("\n<br>");
                retornoAgendador.append(evento);
                retornoAgendador.append(" - ");
                retornoAgendador.append(descricao);
            }
            progressoInterface.addLogItem(example, evento, descricao, type);
        }
    }

    /**
     * Unlike addLogItem, writes to retornoAgendador even when no progress interface exists, so a
     * silent run still records each pass name.
     */
    private void setStatus(String andamento) {
        if (retornoAgendador != null) {
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(andamento);
        }
        if (progressoInterface != null) {
            progressoInterface.setAndamento(andamento);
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
     * Re-posts the exercise opening: deletes the month 0 ledger rows and the 'ABE' journal rows of
     * this órgão and exercise, then reads every CONTABIL_ABERTURA row and posts it through
     * Contabilizacao2022.escrituracaoABE2016 as an 'ABE' entry dated 01/01. Resource and
     * application come from the bank account, the ficha, the revenue, the convênio or the row
     * itself, in that order, and an empenho link overrides them.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // One list shared by every escrituracaoABE2016 call of this pass, so whatever that
            // routine stores in it is carried from row to row.
            ArrayList contas = new ArrayList<>();
            // Month 0 in the ledger holds the opening balances; clearing it and the 'ABE' journal
            // rows first keeps a rerun of the opening from posting the same balances twice.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO IN ('ABE') AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);
            stmt.close();

            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            // Counts the opening rows only to size the progress bar; the count query uses the same
            // where_ as the main query below.
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // Left joins keep rows without a bank account, ficha or convênio; their columns then
            // come back null, which the branch below relies on to choose where resource and
            // application come from.
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, \n"
                    + "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, \n"
                    + "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, \n"
                    + "A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA, P.VAR_NAT_SALDO, P.NATUREZA, \n"
                    + "coalesce(P.CONTA_CORRENTE,'') as CONTA_CORRENTE, ca.ID_CONVENIO, ca.ID_APLICACAO as APLICACAO_CONV, P.ID_PLANO \n"
                    + "FROM CONTABIL_ABERTURA A \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO \n"
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO \n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO \n"
                    + "LEFT JOIN CONTABIL_CONVENIO ca ON ca.ID_CONVENIO=a.ID_CONVENIO AND ca.ID_ORGAO=a.ID_ORGAO \n"
                    + where_;
            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            // Stops at the end of the rows or as soon as cancelado is true; rows already posted
            // stay in the transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // The opening is always dated January 1 of the exercise, e.g. "01/01/2023" for
                // exercise 2023, whatever date the source row holds.
                lancto.data = "01/01/" + id_exercicio;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_lancto = qry.getInt("ID_ABERTURA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                // Every subelement starting with 33503900 is posted as 33503999, e.g. "3350390012"
                // becomes "33503999"; other codes and null pass unchanged.
                if (lancto.id_despesa != null && lancto.id_despesa.startsWith("33503900")) {
                    lancto.id_despesa = "33503999";
                }

                lancto.historico = " ";
                // Precedence of the source of resource and application: bank account first, then
                // expense ficha, then revenue, then convênio, otherwise the row's own ID_RECURSO
                // and ID_APLICACAO.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // The resource is the first two characters of the account's resource plus
                    // "0000", e.g. "0110007" gives "010000", while the application keeps the full
                    // code. A null RECURSO_CONTA raises an exception that the outer catch turns
                    // into a RuntimeException, ending the whole pass.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    // A ficha with no application is logged as critical but the row is still
                    // posted without resource and application, and erros is not set.
                    if (qry.getString("APLICACAO_FICHA") == null || qry.getString("APLICACAO_FICHA").equals("")) {
                        addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
                    } else {
                        // The row's own ID_APLICACAO wins over the ficha's application when
                        // present; in both cases the resource is its first two characters plus
                        // "0000".
                        lancto.id_recurso = (qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000");
                        lancto.id_aplicacao = (qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA"));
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

                // An empenho link replaces the registration, ficha exercise, ficha and supplier
                // with those of the empenho found for ID_EMPENHO and ANO. Resource and application
                // are replaced only when getRecurso finds a value, otherwise the ones chosen above
                // stay.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    // getId_regempenhoABE returns zeros when no empenho matches, so these four
                    // fields then become 0 rather than keeping the row's values.
                    int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];
                    String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if (rec[0] != null) {
                        lancto.id_recurso = rec[0];
                    }
                    if (rec[1] != null) {
                        lancto.id_aplicacao = rec[1];
                    }
                }

                // Current-account types 22, 23 and 24 need the application registered on the
                // convênio; a missing one only produces a warning, and only when exibirErro is
                // set. The message differs depending on whether the row names a convênio at all.
                if ((qry.getString("CONTA_CORRENTE").equals("22") || qry.getString("CONTA_CORRENTE").equals("23") || qry.getString("CONTA_CORRENTE").equals("24"))
                        && (qry.getString("APLICACAO_CONV") == null || qry.getString("APLICACAO_CONV").trim().equals(""))) {
                    if (exibirErro) {
                        if (qry.getString("ID_CONVENIO") != null) {
                            addLogItem("Abertura", "NÃO encontrado Código da Aplicação no Cadastro do Convênio", "Código Convênio: " + qry.getString("ID_CONVENIO"), TipoItemLog.Atencao);
                        } else {
                            addLogItem("Abertura", "Plano de Conta: " + qry.getString("ID_PLANO") + ", com registro no valor: " + qry.getDouble("VALOR"), "Convênio NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);
                        }
                    }
                }

                // Current-account type 3 needs a supplier; a null ID_FORNECEDOR produces a warning
                // whatever exibirErro is, and the row is still posted.
                if (qry.getString("CONTA_CORRENTE").equals("3") && qry.getString("ID_FORNECEDOR") == null) {
                    addLogItem("Abertura", "Plano de Conta: " + qry.getString("ID_PLANO") + ", com registro no valor: " + qry.getDouble("VALOR"), "Fornecedor NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);
                }

                // A failure posting one row is caught here so the loop goes on with the next row;
                // only erros records it for the final decision.
                try {
                    Contabilizacao2022.escrituracaoABE2016(transacao, lancto, contas);
                } catch (Exception e) {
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
            throw new RuntimeException(e);
        }
    }

/**
 * Used for month 1: reads the opening rows of five restos accounts, builds each entry exactly as
 * recontabilizarABE does, and passes those whose ficha exercise is the year before
 * Global.exercicio to Contabilizacao2022.processarTransferenciaRestos. Nothing is deleted here;
 * earlier postings were cleared by recontabilizar.
 */
private void recontabilizarTransferenciaResto(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            ArrayList<Object[]> contas = new ArrayList<Object[]>();

            // Same filter as the opening pass; the count sizes the progress bar from all opening
            // rows of the exercise.
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, \n"
                    + "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, \n"
                    + "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, \n"
                    + "A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA, P.VAR_NAT_SALDO, P.NATUREZA, \n"
                    + "coalesce(P.CONTA_CORRENTE,'') as CONTA_CORRENTE, ca.ID_CONVENIO, ca.ID_APLICACAO as APLICACAO_CONV, P.ID_PLANO \n"
                    + "FROM CONTABIL_ABERTURA A \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO \n"
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO \n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO \n"
                    + "LEFT JOIN CONTABIL_CONVENIO ca ON ca.ID_CONVENIO=a.ID_CONVENIO AND ca.ID_ORGAO=a.ID_ORGAO \n"
                    + where_
                    + "\n and P.ID_PLANO in ('632100000', '631100000', '631200000', '631300000', '531700000') ";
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
                if (lancto.id_despesa != null && lancto.id_despesa.startsWith("33503900")) {
                    lancto.id_despesa = "33503999";
                }

                lancto.historico = " ";
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    if (qry.getString("APLICACAO_FICHA") == null || qry.getString("APLICACAO_FICHA").equals("")) {
                        addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
                    } else {
                        lancto.id_recurso = (qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000");
                        lancto.id_aplicacao = (qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA"));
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
                    if (rec[0] != null) {
                        lancto.id_recurso = rec[0];
                    }
                    if (rec[1] != null) {
                        lancto.id_aplicacao = rec[1];
                    }
                }

                if ((qry.getString("CONTA_CORRENTE").equals("22") || qry.getString("CONTA_CORRENTE").equals("23") || qry.getString("CONTA_CORRENTE").equals("24"))
                        && (qry.getString("APLICACAO_CONV") == null || qry.getString("APLICACAO_CONV").trim().equals(""))) {
                    if (exibirErro) {
                        if (qry.getString("ID_CONVENIO") != null) {
                            addLogItem("Abertura", "NÃO encontrado Código da Aplicação no Cadastro do Convênio", "Código Convênio: " + qry.getString("ID_CONVENIO"), TipoItemLog.Atencao);
                        } else {
                            addLogItem("Abertura", "Plano de Conta: " + qry.getString("ID_PLANO") + ", com registro no valor: " + qry.getDouble("VALOR"), "Convênio NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);
                        }
                    }
                }

                if (qry.getString("CONTA_CORRENTE").equals("3") && qry.getString("ID_FORNECEDOR") == null) {
                    addLogItem("Abertura", "Plano de Conta: " + qry.getString("ID_PLANO") + ", com registro no valor: " + qry.getDouble("VALOR"), "Fornecedor NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);
                }

                try {
                    // só transfere restos de fichas do exercício anterior
                    int ano_anterior = (Global.exercicio - 1);
                    if (ano_anterior == lancto.id_exercicio_ficha) {
                        // The exercise and órgão handed on come from Global, not from this
                        // method's parameters.
                        Contabilizacao2022.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);

                    }
                } catch (Exception e) {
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
            throw new RuntimeException(e);
        }
    }

  // Re-posts the availability of the January opening entries ('ABE') whose credit or debit
  // account starts with 2371101, 2371201, 2371301, 2371401 or 2371501, dated 02/01 of the year.
  private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
  // Two passes over the same opening entries, first with the matching account on the credit side
  // and then on the debit side. setMaximum is not called here, so the progress bar keeps the
  // maximum of the previous pass and only its position restarts at 0.
  try {

    String sql = "";
    ResultSet qry;

    // credit side >>>>>>>>>>>>>>

    sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" +
                "from CONTABIL_DIARIO D\n" +
                "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                "where D.TIPO = 'ABE'\n" +
                "and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
                "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
                "and D.ID_EXERCICIO = "+id_exercicio;

    qry = transacao.createStatement().executeQuery(sql);

    setProgress(0);
    while (qry.next() && (!cancelado)) {

    // create the entry object
    Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
    lancto.tipo_evento = "RES";
    lancto.evento = "RES";

    // The moved availability is dated the second day of the exercise, one day after the 'ABE'
    // opening, e.g. "02/01/2023".
    lancto.data = "02/01/"+id_exercicio;

    lancto.id_lancto = qry.getInt("ID_LANCTO");
    lancto.valor = qry.getDouble("VALOR");
    // The exercise comes from the journal row, which the WHERE clause already limits to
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
    lancto.id_recurso = qry.getString("ID_RECURSO");
    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
    lancto.id_receita = qry.getString("ID_RECEITA");
    lancto.id_convenio = qry.getString("ID_CONVENIO");
    // id_origem carries the plan account code of the matched side into processarDisponibilidade.
    lancto.id_origem = qry.getString("ID_PLANO");

      try {
        // "C" tells processarDisponibilidade that the matched account was the credit side of the
        // opening entry.
        Contabilizacao2022.processarDisponibilidade(transacao,
                                    lancto,
                                    "C",
                                    id_exercicio,
                                    id_orgao);
      } catch (Exception e) {
        // Per-row failure: logged under "Transferencia resultado" when exibirErro is set, erros
        // marked, loop continues.
        if (exibirErro)
        {
            this.addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
        }
        this.erros = true;
        e.printStackTrace();
      }

      // mark progress
      if (progressoInterface != null) {
         this.setProgress(progressoInterface.getValue() + 1);
      }
    }
    qry.getStatement().close();

    // debit side >>>>>>>>>>>>>

    sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" +
                "from CONTABIL_DIARIO D\n" +
                "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                "where D.TIPO = 'ABE'\n" +
                "and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
                "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
                "and D.ID_EXERCICIO = "+id_exercicio;

    qry = transacao.createStatement().executeQuery(sql);

    setProgress(0);
    while (qry.next() && (!cancelado)) {

    // create the entry object
    Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
    lancto.tipo_evento = "RES";
    lancto.evento = "RES";

    lancto.data = "02/01/"+id_exercicio;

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
        // "D" marks the debit side, mirroring the "C" of the first pass.
        Contabilizacao2022.processarDisponibilidade(transacao,
                                    lancto,
                                    "D",
                                    id_exercicio,
                                    id_orgao);
      } catch (Exception e) {
        if (exibirErro)
        {
            this.addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
        }
        this.erros = true;
        e.printStackTrace();
      }

      // mark progress
      if (progressoInterface != null) {
         this.setProgress(progressoInterface.getValue() + 1);
      }
    }
    qry.getStatement().close();

  } catch (Exception e) {
    // Query failures end the pass and reach the catch in recontabilizar.
    throw new RuntimeException(e);
  }
  }

  // Sum of the January opening entries ('ABE') debited to accounts starting with 53
  // for the given application, in the current body and year.
  private double getSomaDiario(Connection transacao, String id_aplicacao) {

    // Filters by Global.Orgao.id and this.id_exercicio rather than by parameters. SUM yields SQL
    // NULL when no row matches, and getDouble returns 0 for NULL, so the result is 0.0 in that
    // case.
    String sql = "select sum(d.VALOR)\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.MES = 1 and D.TIPO = 'ABE'\n" +
                    "and pd.ID_PLANO like '53%'\n" +
                    "and d.ID_APLICACAO = "+Util.quotarStr(id_aplicacao)+"\n" +
                    "and D.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                    "and D.ID_EXERCICIO = "+this.id_exercicio;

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

    // Returns {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_REGPLANO} of the empenho with this
    // number and year; TIPO_DESPESA 'EMR' for years before the current one, 'EMO' otherwise.
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {

       // Example: with Global.exercicio 2023 an empenho of 2022 is searched as 'EMR', one of 2023
       // as 'EMO'. The tipo_empenho parameter does not take part in the choice.
       String where_sql = "";
       if (ano < Global.exercicio) {
          where_sql = "\n and TIPO_DESPESA = 'EMR'";
       }
       else {
          where_sql = "\n and TIPO_DESPESA = 'EMO'";
       }

        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "+
                    "FROM CONTABIL_EMPENHO e \n"+
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                    "WHERE e.ID_EMPENHO = "+id_empenho+
                    " AND e.ID_EXERCICIO = "+ano+
                    " AND e.NUMERO = 0 "+
                    "AND e.ID_ORGAO = "+Util.quotarStr(id_orgao)+
                    where_sql;

        // Only the first row is read; NUMERO = 0 selects the original empenho among its entries.
        // When nothing matches the array stays all zeros and only a console line records it.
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
                System.out.println("Empenho não encontrado: "+id_empenho+"/"+ano);
            }

            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    // Same as getId_regempenho, but the accounts 895510000, 899510000 and 895310000
    // always look for TIPO_DESPESA 'EMO'.
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {

       String where_sql = "";
        // Example: conta "895510000" with ano 2022 and Global.exercicio 2023 searches 'EMO'; conta
        // "894310000" in the same case searches 'EMR'.
        if (ano < Global.exercicio && !conta.equals("895510000") && !conta.equals("899510000") && !conta.equals("895310000")) {
          where_sql = "\n and TIPO_DESPESA = 'EMR'";
       }
       else {
          where_sql = "\n and TIPO_DESPESA = 'EMO'";
       }

        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "+
                    "FROM CONTABIL_EMPENHO e \n"+
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                    "WHERE e.ID_EMPENHO = "+id_empenho+
                    " AND e.ID_EXERCICIO = "+ano+
                    " AND e.NUMERO = 0 "+
                    "AND e.ID_ORGAO = "+Util.quotarStr(id_orgao)+
                    where_sql;

        try {

            // Same five columns and the same all-zero result on no match as getId_regempenho.
            int[] out = new int[5];

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado: "+id_empenho+"/"+ano);
            }

            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }



  // retrieve the empenho for this registration identifier
  private int[] getEmpenho(Connection transacao, int id_regempenho) {

    // No órgão filter, since the registration identifier alone selects the row.
    String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "+
                    "FROM CONTABIL_EMPENHO e\n"+
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                    "WHERE e.ID_REGEMPENHO = "+id_regempenho;

    try {

      // All zeros when the registration is not found, with a console line only.
      int[] out = new int[5];

      ResultSet qry = transacao.createStatement().executeQuery(sql);
      if (qry.next()) {
          out[0] = qry.getInt(1);
          out[1] = qry.getInt(2);
          out[2] = qry.getInt(3);
          out[3] = qry.getInt(4);
          out[4] = qry.getInt(5);
      } else {
          System.out.println("Empenho não encontrado id = "+id_regempenho);
      }

      return out;
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

   // Returns {ID_RECURSO, ID_APLICACAO} of the expense record (ficha) of this empenho
   private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {

              // Joins the empenho to its ficha through ficha, exercise and órgão, and takes only
              // the original entry (NUMERO = 0) of the given type.
              String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n"+
                      "FROM CONTABIL_EMPENHO e\n"+
                      "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"+
                      "WHERE e.ID_EMPENHO = "+id_empenho+"\n"+
                      "AND e.ID_EXERCICIO = "+ano+"\n"+
                      "AND e.TIPO_DESPESA = "+Util.quotarStr(tipo_despesa)+"\n"+
                      "AND e.NUMERO = 0\n"+
                      "AND e.ID_ORGAO = "+Util.quotarStr(id_orgao);

              try {

                  // Both elements stay null when no row matches; the opening passes check each
                  // element for null before using it.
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
  // Level 6 plan account registration identifier for this bank account; 0 when the bank account
  // has no plan account, error when the level 6 account does not exist
  private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {

    // Two steps: first the plan account linked to the bank account for this órgão and exercise,
    // then the level 6 account with the same ID_PLANO in the exercise. Callers pass the origin and
    // destination órgãos of a transfer, so both sides are resolved with their own órgão.
    try {

      int id_regplano = 0;

      String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"+
                      "from CONTABIL_CONTA_PLANO c \n"+
                      "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"+
                      "where c.ID_CONTA = "+id_conta+"\n"+
                      "and c.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n"+
                      "and c.ID_EXERCICIO = "+id_exercicio;


      ResultSet qry = transacao.createStatement().executeQuery(sql);
      if (qry.next()) {

        sql = "select p.ID_REGPLANO, p.ID_PLANO \n"+
                        "from CONTABIL_PLANO_CONTA p \n"+
                        "where p.NIVEL = 6 and p.ID_PLANO = "+
                        Util.quotarStr(qry.getString("ID_PLANO"))+
                        " and p.ID_EXERCICIO = "+id_exercicio;

        qry = transacao.createStatement().executeQuery(sql);
        // A linked plan code with no level 6 account in the exercise raises an error, which
        // reaches the caller as a RuntimeException wrapping another RuntimeException.
        if (qry.next())
           id_regplano = qry.getInt(1);
        else
           throw new RuntimeException("Conta bancária não existe. Conta: "+id_conta);
      }

      return id_regplano;

    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  // Level 6 expense account registration identifier, in the current year, for the expense
  // account of this registration identifier
  private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho, int exercicioFicha) {

    // Two steps: read the expense code of the given registration, then find the level 6 expense
    // with that code in this.id_exercicio. Example: a registration of 2021 with code "3390300000"
    // resolves to the level 6 "3390300000" of the current exercise.
    try {

      int id_regplano = 0;

      String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"+
                      "from CONTABIL_DESPESA d\n"+
                      "where d.ID_REGDESPESA = "+id_regdespesa;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      // A missing registration throws before the second query; the message names the registration
      // id.
      if (qry.next())
          sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"+
                      "from CONTABIL_DESPESA d \n"+
                      "where d.NIVEL = 6 and d.ID_DESPESA = "+
                      Util.quotarStr(qry.getString("ID_DESPESA"))+
                      " and d.ID_EXERCICIO = "+id_exercicio;
      else
           throw new RuntimeException("Conta de despesa não existe. Conta: "+id_regdespesa);


      qry = transacao.createStatement().executeQuery(sql);
      // A code with no level 6 expense in the exercise throws, naming the registration and the
      // empenho; the liquidation pass calls this outside its per-row try, so the throw ends that
      // pass.
      if (qry.next())
         id_regplano = qry.getInt(1);
      else
         throw new RuntimeException("Conta despesa não existe. Conta: "+id_regdespesa+" Empenho: "+id_empenho);

      return id_regplano;

    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

    /**
     * Budget revenues: reads revenue entries of type 'REO' or 'ROA' joined with the revenue ficha,
     * the three levels of the revenue tree, the resource and the plan account. Rows linked to an
     * empenho or whose historico starts with "RETEN" are posted as concomitant retentions through
     * Contabilizacao2022.concomitante; the rest go through escriturarReceita2013.
     */
    private void recontabilizarREO(Connection transacao, String where, final String id_orgao, final int id_exercicio) {
        // Prefixes the type filter; the caller's where (where_pi) already limits órgão, exercise
        // and month on alias L.
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            // REO/ROA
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
            // S is the revenue of the ficha, A its parent and R the grandparent, so ID_RUBRICA is
            // the rubric two levels above the ficha's revenue. ID_CONVENIO is coalesced to '' so
            // it is never null.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, F.REDUTOR, L.DT_REFERENCIA \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // Revenue fichas belong to the exercise being posted, so the ficha exercise equals
                // the exercise.
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                // Only "S" marks a reducing ficha; null and any other value mean not reducing.
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
                lancto.evento = "REO";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                // COMPETENCIA is kept when present and not "N", otherwise "N"; e.g. "S" stays "S",
                // null becomes "N".
                lancto.reforco = (qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N")) ? qry.getString("COMPETENCIA") : "N";
                // The month is taken back from the dd/mm/yyyy string just built, e.g. "15/03/2023"
                // gives 3.
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // The supplier comes from the contract when the entry has one, otherwise from the
                // revenue entry itself; a convênio below can replace it.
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
                lancto.vinculoConvenio = (vinculoConvenio != null && vinculoConvenio.equals("S"));
                // A missing rubric means the ficha's revenue tree is incomplete; the row is logged
                // as critical but still posted, without id_receita_contabilizar.
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                } else if (lancto.fichaReceitaRedutora) {
                    // Reducing fichas post against the rubric code; the others post against the
                    // plan account code of the ficha's revenue.
                    lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                } else {
                    lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                    // A negative budget revenue is posted as its reversal, e.g. valor -150.0 with
                    // type 'REO' becomes 'ROA'.
                    if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                        lancto.tipo_evento = "ROA";
                    } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                        lancto.tipo_evento = "REA";
                    }
                }
                // A reference date, when present, replaces the entry date as the forecast date.
                if (qry.getDate("DT_REFERENCIA") != null) {
                    lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
                }
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                // A convênio replaces the supplier with the one whose CPF_CNPJ matches the
                // convênio; 0 means no match and is logged as critical without setting erros.
                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }

                // Se Operação for concomitante
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    // Escrituração da retenção
                    Contabilizacao2022.concomitante(transacao, lancto, false);
                    // id_origem is set after the posting call here, while the normal branch sets
                    // it before.
                    lancto.id_origem = "RRE";
                } // Senão, operação normal
                else {
                    lancto.id_origem = "REO";
                    // Per-row failure: stack trace, log when exibirErro, erros set, loop
                    // continues.
                    try {
                        Contabilizacao2022.escriturarReceita2013(transacao, lancto);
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
     * Budget retention revenues: reads the same 'REO'/'ROA' entries as recontabilizarREO but posts
     * only the concomitant ones, those with an empenho or a "RETEN" historico, through
     * escriturarRetencaoOrcamentaria. Entries flagged TRANSFERE = 'S' are then posted again as a
     * 'TDE' availability transfer.
     */
    private void recontabilizarREP(Connection transacao, String where, final String id_orgao, final int id_exercicio) {
        // Same type filter as recontabilizarREO; the two passes read the same revenue rows and
        // split them between normal and concomitant.
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            // REO/ROA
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
            // Ignora liquidações anuladas e as próprias anulações
            where += " \n"
                    + "AND (LI.ANULACAO is NULL OR  LI.ANULACAO != 'S') AND (LI.ID_LIQUIDACAO IS NULL OR LI.ID_LIQUIDACAO NOT IN (SELECT DISTINCT CL.ID_ANULACAO AS ID_ANULACAO FROM CONTABIL_LIQUIDACAO CL WHERE CL.ANULACAO = 'S' AND ID_ANULACAO IS NOT NULL))";
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE, F.REDUTOR,LI.DATA AS DATA_LIQUIDACAO\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n"
                    + "\n"
                    + "LEFT JOIN CONTABIL_LIQUIDACAO LI ON LI.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                // The liquidation date joined above goes into dt_liquidacao as a dd/mm/yyyy
                // string.
                lancto.dt_liquidacao = Util.parseSqlToBrDate(qry.getDate("DATA_LIQUIDACAO"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                // TRANSFERE decides below whether a second 'TDE' posting follows the retention.
                lancto.transfere = qry.getString("TRANSFERE");
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
                lancto.evento = "REP";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = (qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N")) ? qry.getString("COMPETENCIA") : "N";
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
                lancto.vinculoConvenio = (vinculoConvenio != null && vinculoConvenio.equals("S"));
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                } else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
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
                // Same convênio supplier lookup as recontabilizarREO; 0 is logged as critical.
                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }

                // Se Operação for concomitante
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    // Escrituração da retenção
                    lancto.id_origem = "REP";
                    try {
                        Contabilizacao2022.escriturarRetencaoOrcamentaria(transacao, lancto);
                        // The same lancto object is reused with tipo and evento changed to 'TDE',
                        // so the transfer carries every other field of the retention just posted.
                        if (lancto.transfere != null && lancto.transfere.equals("S")) {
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
                    // Progress advances once per concomitant row, whether the postings succeeded
                    // or not.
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
     * Extra-budget revenues: entries of type 'REE' or 'REA' not flagged as retention, joined with
     * the extra ficha and its supplier. Rows linked to an empenho or with a "RETEN" historico are
     * only marked 'RRE' and not posted; the others are posted through escriturarReceita2013 with
     * revenue "0000".
     */
    private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0){
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;}
        else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
        }
        try {
            // Count used to size the progress bar; the row loop advances it only for posted rows.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n"
                + "FROM CONTABIL_LANCTO_RECEITA A \n" 
                + "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
                + "\nleft join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                // For extra revenues the ficha number is the extra ficha, ID_EXTRA.
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");

                // Entries tied to a commitment or to a retention are not booked here
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")) ) {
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
                    // Resource is the first two characters plus "000000", e.g. "1500001" gives
                    // "15000000"; a null ID_RECURSO leaves both resource and application null.
                    lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
                    lancto.id_receita_contabilizar = "0000";
                    lancto.transfere = "N";
                    // A negative value becomes the reversal 'REA'; transfere then follows the
                    // RETENCAO column, "S" only when it is 'S'.
                    if (lancto.valor < 0) {
                        lancto.tipo_evento = "REA";
                        lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";
                    }
                    // Unlike most passes, the stack trace is printed only when exibirErro is set;
                    // erros is set either way.
                    try {
                        Contabilizacao2022.escriturarReceita2013(transacao, lancto);
                    } catch (Exception e) {
                        if (exibirErro) {
                            e.printStackTrace();
                            addLogItem("Receita Extra-Or\u00e7amentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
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
            // The new RuntimeException carries the cause of the caught exception, not the caught
            // exception itself, so a failure with no cause reaches recontabilizar with a null
            // cause.
            throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
        }
    }

    /**
     * Amount already liquidated of a restos empenho: sum of liquidations of types 'EMR', 'SER' and
     * 'SRA' for the empenho number and year, dated in that year or earlier. For years before 2013
     * the inner join on the liquidation's plan account also drops liquidations without a matching
     * plan account and excludes one account. SUM over no rows is NULL, read as 0.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;
        if (ano < 2013) {
            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "and p.ID_PLANO <> '212160203'\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        } else {
            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;

        }
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Cancelled amount of a restos empenho: variations on fichas 8 or 53 or on account 632910100,
     * recorded in exercises before Global.exercicio for that empenho year. The sum is negated,
     * e.g. variations of -200 and -50 give 250. The inner joins drop variations with no matching
     * event or plan account.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) "
                + "AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND V.ID_EXERCICIO < " + Global.exercicio
                + " AND V.ANO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when at least one pre-liquidation of the empenho number and year has IMPRESSO other
     * than 'L'. A NULL IMPRESSO is not counted, since NULL <> 'L' is not true in SQL.
     */
    private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "\n"
                + "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n"
                + "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0;
            qry.getStatement().close();
            return resultado;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the contrapartida of the first level 6 expense whose code starts with the given
     * prefix in the exercise, or 0. SQL errors are only printed and also give 0.
     */
    private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%") + "\n"
                + "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;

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
     * Same as getCancelado for the not-processed side: fichas 50 or 54 or account 631990000,
     * negated sum, earlier exercises only.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
                + "\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND V.ID_EXERCICIO < " + Global.exercicio
                + " AND V.ANO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sum of payments of restos types made in exercises before Global.exercicio for the empenho
     * number and year; 0 when there are none.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND P.ID_EXERCICIO < " + Global.exercicio + "\n"
                + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sum of retentions of one liquidation id, 0 when there are none. recontabilizarELO passes a
     * pre-liquidation id here.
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
     * Expense code of a registration, or "" when none exists.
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
     * Supplier of a convênio, matched through CPF_CNPJ and órgão (the USING join) for
     * Global.Orgao.id; 0 when none matches.
     */
    private int getFornecedor(Connection transacao, String id) {
        int out = 0;
        String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
                + "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
                + "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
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
     * Returns {ficha, ficha exercise, subelement registration} of an empenho through its expense
     * ficha, all zeros when not found; callers test element 0 to know whether a budget ficha
     * exists.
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
     * Returns {resource, application} of the budget ficha behind an empenho, null when the empenho
     * does not exist and two nulls when it has no ficha. For type 'SEE' the ficha is taken from an
     * empenho with the same number, exercise and órgão, since the 'SEE' entry itself is matched to
     * another entry's ficha.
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
            String tipoDespesa = rs.getString("tipo_despesa");
            // A null tipo_despesa raises an exception here, which is rethrown as a
            // RuntimeException.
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
     * Returns {ficha, exercise, supplier} of the retention of an extra ficha whose VALOR equals
     * the given amount exactly in Global.exercicio; all zeros when none matches.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio
                + "\nand e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and e.VALOR = " + valor;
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
     * Shorthand without a payment date, so the 'PGO' case has no upper date limit.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);
    }
	
	/**
	 * Returns [vencimento, date] of one liquidation (or pre-liquidation) of an empenho entry,
	 * chosen by the event: 'LRA', 'PGR', 'PRA', 'PLO' and 'PLA' take the most recent of the given
	 * tipo_despesa; 'LOA', 'PGO' and 'POA' take those dated in the exercise, the latter two up to
	 * month mes. An event outside the switch, or no matching row, gives an empty list, which
	 * payment passes treat as "no due date found".
	 */
	private List<Date> getDataLiquidacao(final Connection transacao, final int id_empenho, final int exercicio, final int numero, final String tipoDespesa, final String evento, final int mes, final String dataPagto) {
		final List<Date> out = new ArrayList<java.util.Date>();
		String sql = null;
		String sqlPOA = null;
		// Extra condition used only by 'POA': the payment's reference date must equal the
		// liquidation's due date.
		String and = "\nand p.data_referencia = l.vencimento ";
		String order = "\n order by 2 asc";
		// 'LRA', 'PGR' and 'PRA' ignore mes and dataPagto; ORDER BY 2 desc puts the most recent
		// liquidation date first.
		switch (evento) {
			case "LRA":
				sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
						+ "FROM CONTABIL_LIQUIDACAO l \n"
						+ "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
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
						+ "WHERE l.ANULACAO = 'N'  and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.ID_EMPENHO = " + id_empenho + "\n"
						+ "AND e.NUMERO = " + numero + "\n"						
						+ "ORDER BY 2 desc ";
				break;
			// Restricted to liquidations dated in the same exercise as the empenho.
			case "LOA":
				sql = "SELECT l.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" + "FROM CONTABIL_LIQUIDACAO l\n"
						+ "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.NUMERO = " + numero + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND l.ANULACAO = 'N'\n" + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
						+ "ORDER BY 2 desc";
				break;
			// Example: mes 5 with dataPagto "15/05/2023" takes liquidations of the exercise in
			// months 1 to 5 dated up to that day, the latest first. An empty or null dataPagto
			// drops the date limit.
			case "PGO":
				sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" + "FROM CONTABIL_LIQUIDACAO l\n"
						+ "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.NUMERO = " + numero + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND l.ANULACAO = 'N'\n" + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
						+ "AND EXTRACT(month from l.DATA) <= " + mes;
				if (dataPagto != null && !dataPagto.equals("")) {
					sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
				}
				sql += "\norder by 2 desc";
				break;
			// Builds two queries: sql requires the payment reference date to match the due date,
			// and sqlPOA drops that requirement and orders by due date ascending, so the fallback
			// returns the earliest due date.
			case "POA":
				sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" + "FROM CONTABIL_LIQUIDACAO l\n"
						+ "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n"
						+ "WHERE e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.NUMERO = " + numero + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND l.ANULACAO = 'N'\n" + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
						+ "AND EXTRACT(month from l.DATA) <= " + mes;
				sqlPOA = sql + "\norder by 1 ";
				sql += and + "\norder by 2 desc";
				break;
			// 'PLO' and 'PLA' read pre-liquidations instead of liquidations, with the same
			// newest-first order.
			case "PLO":
				sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
						+ "FROM CONTABIL_PRELIQUIDACAO l \n"
						+ "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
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
						+ "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.ID_EMPENHO = " + id_empenho + "\n"
						+ "AND e.NUMERO = " + numero + "\n"						
						+ "order by 2 desc";
				break;
		}
		try {
			if (sql != null) {
				// For POA the query matching the payment reference date runs here first.
				ResultSet qry = transacao.createStatement().executeQuery(sql);
				// Only the first row is used, so the list holds at most two dates: index 0 the due
				// date, index 1 the liquidation date.
				if (qry.next()) {
					out.add(qry.getDate(1));
					out.add(qry.getDate(2));
				}
				else if (!qry.next() && evento.equals("POA")) {
					// sem resultado: POA tenta novamente a consulta ordenada por vencimento
					qry = transacao.createStatement().executeQuery(sqlPOA);
					if (qry.next()) {
						out.add(qry.getDate(1));
						out.add(qry.getDate(2));
					}
				}
				qry.getStatement().close();
			}
			// An unknown event leaves sql null, no query runs, and the empty list is returned.
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * December step: moves inscribed restos a pagar. The count of opening entries crediting
	 * 532100000 sizes the progress bar; then 'ATR' entries debiting 532100000 are posted as
	 * processed ('P') and those debiting 531100000 as not processed ('N'), all as 'FRP' dated
	 * 31/12 through processarFechamentoResto.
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
					+ "and D.ID_EXERCICIO = " +  id_exercicio;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				lancto.tipo_evento = "FRP";
				lancto.evento = "FRP";
				// Closing entries are dated the last day of the exercise, e.g. "31/12/2023".
				lancto.data = "31/12/" + id_exercicio;
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR");
				// The first pass takes the exercise from the journal row, the second pass below
				// uses the parameter; the WHERE clause makes them equal.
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
					// 'P' is the flag the first pass passes for account 532100000; the second pass
					// passes 'N' for 531100000.
					Contabilizacao2022.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
				} catch (Exception e) {
					if (exibirErro) addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace(); 
				}
				if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
			}			
			qry.getStatement().close();
			sql = "select d.*\n"
					+ "from CONTABIL_DIARIO D\n"
					+ "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
					+ "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where d.TIPO = 'ATR'\n"
					+ "and pd.ID_PLANO = '531100000'\n"
					+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
					+ "and d.ID_EXERCICIO = " +  id_exercicio;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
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
					Contabilizacao2022.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
				} catch (Exception e) {
					if (exibirErro) addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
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
	
	/**
	 * Decides whether a restos empenho counts as processed. Example: VALOR 1000, cancelled 100,
	 * not-processed cancelled 50, paid 300, liquidated 600: resto = 1000 - 450 = 550, processado =
	 * 600 - 400 = 200, não processado = 550 - 200 = 350. Both positive, so the answer depends on
	 * 'SER' liquidations before the current exercise. With 950 liquidated, processado is 550 and
	 * não processado 0, giving true.
	 */
	private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
		try {
			String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" + "FROM CONTABIL_EMPENHO E\n"
					+ "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" + "AND E.TIPO_DESPESA = 'EMR' ";
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				double vl_cancelado = getCancelado(transacao, id_empenho, ano);
				double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
				double vl_processado = getProcessado(transacao, id_empenho, ano);
				double vl_pagamento = getPagamento(transacao, id_empenho, ano);
				double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
				double vl_naoprocessado = 0;
				vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
				// A zero resto leaves vl_naoprocessado at 0, so any positive processado then gives
				// true. The comparisons use exact double equality.
				if (vl_resto != 0) {
					vl_naoprocessado = vl_resto - vl_processado;
				}				
				if (vl_processado > 0 && vl_naoprocessado > 0) {
					sql = "SELECT count(*)\n"
							+ "from CONTABIL_LIQUIDACAO l\n"
							+ "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
							+ "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and e.ID_EMPENHO = " + id_empenho
							+ " and e.ID_EXERCICIO = " + ano + "\n" + "AND e.NUMERO = " + numero
							+ "\n" + "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
					qry = transacao.createStatement().executeQuery(sql);
					qry.next();
					// Both parts positive: processed only when the empenho entry of this number
					// has a liquidation of type 'SER' dated before Global.exercicio.
					if (qry.getInt(1) > 0) {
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
				// No 'EMR' entry for the number and year: not processed, with a console line only.
				System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
				return false;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}	
	
	/**
	 * Closes advances (adiantamentos) whose term ends in this exercise and month and whose empenho
	 * has payments up to that month. The amount used is the sum of non-annulled payments of budget
	 * types for the same empenho number, and annulled payments are passed separately as the
	 * devolution; both go to Contabilizacao2022.adiantamentoGasto as an 'ADU' entry.
	 */
	private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
		where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
			+ "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "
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
					+ "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO) "
					+ " AS VL_UTILIZADO,\n"
					+ "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
					+ "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
					+ "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
					+ "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO) "
					+ " AS VL_DEVOLUCAO,\n"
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
				// The entry is dated on the advance's term date, column 3.
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.valor = qry.getDouble("VL_UTILIZADO");
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				// A null ficha application raises an exception here, outside the per-row try,
				// which ends the pass.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// The posting account is the expense's ID_VPDADIANTA, and the expense's own plan
				// account travels in aplicacao_liquidacao.
				lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
				lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
				try {
					// Progress advances only when the posting succeeds, unlike most passes.
					Contabilizacao2022.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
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
     * Settles convênios: reads rendered accounts of convênios with a positive amount, picks a
     * settlement event from the supplier type, the convênio type and its origin, and posts through
     * processarQuitacaoConvenio. An unknown combination throws outside the per-row try, ending the
     * pass.
     */
    private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
        //@@ CONVÊNIO

        String sql;
        ResultSet qry;

        where = " WHERE  " + where;

        try {
            sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            //Quando fornecedor for de outro Órgão, o ID_FORNECEDOR tem de ser pego pelo CPF
            sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n"
                    + "P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n"
                    + "from CONTABIL_CONVENIO_PREST A\n"
                    + "inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n"
                    + "left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n"
                    + "left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n"
                    + "left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n"
                    + "left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + where
                    + " and a.VL_PRESTACAO > 0";

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                // Spaces in the convênio code become zeros before parsing, e.g. " 52023" becomes
                // "052023" and then 52023; any other non-digit raises NumberFormatException and
                // ends the pass.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";
                // Column 6 is TIPO_FORNECEDOR; evento holds it only until the settlement type is
                // chosen below.
                lancto.evento = qry.getString(6);
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));

                // For type "F" the forecast date is the payment date, otherwise the receipt date,
                // falling back to the rendering date when the cash movement is missing.
                if (qry.getString("TIPO_FORNECEDOR").equals("F")) {
                    //foi dada saída em caixa??
                    if (qry.getDate("DT_PAGO") != null) {
                        lancto.dt_previsao = qry.getDate("DT_PAGO");
                    } else {
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                    }
                } else {
                    //foi dada entrada em caixa??
                    if (qry.getDate("DT_RECEBE") != null) {
                        lancto.dt_previsao = qry.getDate("DT_RECEBE");
                    } else {
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                    }
                }

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The convênio code is shown through the "####/####" mask in the historico.
                lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // The convênio type is read as an integer and drives the event choice below.
                lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
                lancto.valor = qry.getDouble("VL_PRESTACAO");

                //tipo de quitação
                if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1) {
                    lancto.evento = "QCA";
                } else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2) {
                    lancto.evento = "QCS";
                } else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3) {
                    lancto.evento = "QCC";
                } else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9) {
                    lancto.evento = "QCO";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
                        lancto.evento = "QEA";
                    } else {
                        lancto.evento = "QUA";
                    }
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
                        lancto.evento = "QES";
                    } else {
                        lancto.evento = "QUS";
                    }
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
                        lancto.evento = "QEC";
                    } else {
                        lancto.evento = "QUC";
                    }
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
                        lancto.evento = "QCE";
                    } else {
                        lancto.evento = "CRQ";
                    }
                } else {
                    throw new RuntimeException("Tipo de quitação desconhecido: " + "Convênio" + lancto.evento.charAt(0) + " tipo de convenio: " + lancto.id_detalhe);
                }

                try {
                    // Only the first character of the chosen event is passed as the kind, so every
                    // mapped event passes 'Q' except 'CRQ', which passes 'C'.
                    Contabilizacao2022.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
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
     * Contract postings in three loops: signings of contracts and their amendments, refunds
     * (estornos) posted as negative values, and price adjustments (reajustes). Each row gets its
     * event from getTipoEventoAssContrato and is posted through escriturarAssinaturaContrato.
     */
    private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {
        //@@ CONTRATOS

        String sql;
        ResultSet qry;

        where = " WHERE  " + where;
        where_aditivo = " where " + where_aditivo;
        where_estorno = " where " + where_estorno;
        where_reajuste = " where " + where_reajuste;

        try {
            // Sizes the progress bar from the contracts only; the estorno and reajuste loops
            // continue counting on top of it.
            sql = "select count(*) from CONTABIL_CONTRATO A " + where;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // The first branch takes contracts without a parent; the second takes amendments (rows
            // with ID_PARENTE) and uses the parent contract's variation ficha and contracting
            // type, so an amendment is posted with its parent's event.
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

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                // The contract's sequential number is the entry id of every posting in this
                // method.
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The contract code is shown through the "####/####-########" mask in the
                // historico.
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.valor = qry.getDouble("VALOR");

                // An unknown contracting type leaves the event unset and sets erros; the posting
                // is still attempted.
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

                try {
                    Contabilizacao2022.escriturarAssinaturaContrato(transacao, lancto, false);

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

            //Estornos
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + where_estorno;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // Refunds are posted as negative values, e.g. VL_ESTORNO 500 gives -500.
                lancto.valor = qry.getDouble("VL_ESTORNO") * -1;

                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

                try {
                    Contabilizacao2022.escriturarAssinaturaContrato(transacao, lancto, false);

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

            //Reajustes
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n"
                    + "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + "AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + where_reajuste;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // Adjustments keep their sign; only contracts with a variation ficha are read, per
                // where_reajuste.
                lancto.valor = qry.getDouble("VL_REAJUSTE");

                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

                try {
                    Contabilizacao2022.escriturarAssinaturaContrato(transacao, lancto, false);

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

    //define o evento do lançamento conforme o tipo de contratação
    private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2022.LanctoEscriturar lancto) {
        // Examples: 1 gives 'CAB'; 2, 3, 95 and 96 give 'CAS'; 13 and 97 give 'CAM'. Any other
        // value, such as 5, leaves evento and tipo_evento unchanged and sets erros.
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
            case 7:
                lancto.evento = "TEM";
                lancto.tipo_evento = "TEM";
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
            case 97:
                lancto.evento = "CAM";
                lancto.tipo_evento = "CAM";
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
                    addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a exemplosoft", "", TipoItemLog.Critico);
                }
                erros = true;
        }
    }

    /**
     * True when a stored balancete for the month exists and the run is silent or not done by the
     * exempted admin profile. In that case the user is also alerted.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        try {
            // Counts stored monthly files of four fixed descriptions for this órgão, exercise and
            // month.
            String sql = ("select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio + " and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')");
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {
                // segue is true only for a system administrator whose profile name matches the
                // fixed name; such a user is exempt from the block.
                boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                if (!Global.Usuario.adminSistema) {
                    segue = false;
                }
                // Order of the checks: no stored file gives false, a silent run gives true without
                // a dialog, an exempt user gives false, otherwise the user is alerted and true is
                // returned.
                if (rs.getInt(1) == 0) {
                    return false;
                }
                if (silencioso) {
                    return true;
                }
                if (segue) {
                    return false;
                }
                // A headless environment cannot show the alert; the exception is ignored so the
                // check still returns true.
                try {
                    Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                } catch (HeadlessException he) {
                    //se não conseguimos exibir dialogo dê continuidade e não crie erro no
                    //processo.
                }
                return true;
            } finally {
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public boolean recontabilizar(Connection transacao, int mes) {
        // For a partner other than inSystem, a stored balancete blocks non-administrators. The
        // check is short-circuited for inSystem, and for a non-silent run an administrator sees
        // the alert but the run continues.
        if ((Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) && haBalanceteArmazenadoMes(transacao,mes) && !Global.Usuario.adminSistema) {
            return false;
        }
        // A silent run with a stored balancete stops here and notes it in retornoAgendador, which
        // must therefore be set.
        if (silencioso && haBalanceteArmazenadoMes(transacao,mes)) {
            retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
            return false;
        }
        // Interactive checks: the month must be closed (month 0 is checked as month 1), and the
        // logged competency must match, except that month 0 is accepted while logged into month 1.
        // Silent runs and the closing months skip both checks.
        if (!silencioso && (mes <= 12)) {
            if (mes == 0) {
                if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
                    try {
                        Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
                    } catch (HeadlessException ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            } else {
                if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
                    try {
                        Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
                    } catch (HeadlessException ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            }

            if ((Global.Competencia.mes != mes) && !((mes == 0) && (Global.Competencia.mes  == 1))) {
                try {
                    Util.mensagemAlerta("Mês logado diferente do mês para contabilizar!");
                } catch (HeadlessException ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        }
        // Months 0 to 12 use the month name in status and log lines; 13 and 14 are labelled
        // "encerramento".
        String mes_str = (mes <= 12) ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";
        if (!silencioso) {
            setStatus("Contabilizando " + mes_str);
            addLogItem("Contabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new java.util.Date()), TipoItemLog.Normal);
        } else {
            retornoAgendador.append("\n<br>Contabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new java.util.Date()));
        }
        // Reset so a previous run on the same instance does not leak into this result.
        erros = false;
        try {          
            // Each fragment matches the alias and date column of the source table of one pass;
            // most receive a month filter below, while where_var_abe and where_qdd's base stay as
            // written until then.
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
            String where_qdd = "A.ID_TIPOCRED = 99\n\nAND A.ID_EXERCICIO = " + id_exercicio + "\nAND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String where_var_abe=" A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            // An annual run (-1) keeps only órgão and exercise in every fragment, so every pass
            // reads the whole exercise.
            if (mes != -1) {
                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;
                // Month 13 uses ">= 13", so redoing month 13 also clears month 14; e.g. mes 5
                // gives " = 5".
                String mes_encerramento = (mes == 13) ? " >= 13" : " = " + mes;
                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

                // o mês 0 (abertura) fica gravado no mês 1 com tipo ABE
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + ((mes == 0) ? " = 1" : mes_encerramento);

                // January's journal holds both the opening ('ABE') and the month's own entries;
                // mes 1 clears everything but 'ABE', mes 0 only 'ABE', so each can be redone
                // without touching the other.
                if (mes == 1)
                  where_diario+= " AND (TIPO <> 'ABE')";
                else if (mes == 0)
                  where_diario+= " AND (TIPO = 'ABE') ";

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
                where_pre +=" and extract(month from a.DT_ADJUDICA) = " + mes;
                where_elo += " and extract(month from a.DATA) = " + mes;
                where_qdd += "\nAND EXTRACT (MONTH FROM E.DATA) = " + mes;
            }
            String mes___ = (mes == -1) ? "anual" : "mês " + mes;
            // The routine is registered once as a removal before the deletes and once as an
            // insertion after them.
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
            setStatus("Removendo contabilização anterior...");
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }
            // Clears the journal and the ledger for the chosen period before any pass posts again,
            // so every pass starts from an empty period.
            String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;

            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
            stmt.executeUpdate(sql);
            stmt.close();

            // An annual run clears the whole exercise's journal; a run of January or December also
            // removes the closing months 13 and 14 from the journal.
            if (mes == -1) {
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            } else if ((mes == 1) || (mes == 12)) {
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();                
                stmt.executeUpdate(sql);
                stmt.close();
                           
            }

            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___ , null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");

            // The passes below run in this order in one transaction; months 13 and 14 skip them
            // and go straight to the closing step.
            if (mes <= 12) {
                if (mes == 0) {
                    setStatus("Recontabilizando abertura do exercício...");
                    recontabilizarABE(transacao, where, id_orgao, id_exercicio);
                    setStatus("Recontabilizando variações patrimoniais...");
                    // where_var_abe has no month filter; with abertura true the variation pass
                    // keeps only variations dated January 1.
                    recontabilizarVAR(transacao, where_var_abe, id_orgao, id_exercicio, true);
                } else {
                    // January alone re-posts the restos transfer and the initial forecasts before
                    // the monthly changes.
                    if (mes == 1) {
                        setStatus("Contabilizando transferência de restos a pagar");
                        recontabilizarTransferenciaResto(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);
                    
                        setStatus("Recontabilizando Previsão inicial da receita...");
                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando fixação inicial da despesa...");
                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
                    }
                    setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
                    recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);

                    setStatus("Recontabilizando Alterações da Previsão da receita...");
                    recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);

                    setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
                    recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);

                    setStatus("Recontabilizando receitas orçamentárias...");
                    // The same where_pi goes to both revenue passes, which split the rows into
                    // normal and concomitant entries.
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
                    recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);

                    setStatus("Recontabilizando retenções extra-orçamentárias...");
                    // The second fragment, where_ree, filters the second query of the extra
                    // empenho pass by the empenho date instead of the retention date.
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
                    // With abertura false the variation pass excludes January 1, which belongs to
                    // the opening run.
                    recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio, false);

                    setStatus("Recontabilizando baixa de adiantamentos...");
                    recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);

                    setStatus("Recontabilizando quitação de convenios...");
                    recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);

                    setStatus("Recontabilizando assinatura de contratos...");
                    recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);

                    setStatus("Recontabilizando baixa de pré empenho...");
                    recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);
                }
                // "Parado" goes to the progress interface in an interactive run and only to the
                // buffer in a silent one; the empty status then clears the line.
                if (!silencioso) setStatus("Parado");
                else retornoAgendador.append("\n<br>Parado");
                setStatus("");
                setProgress(0);
            }
            // The January availability transfer and the December restos closing run after the
            // monthly passes, so they read the postings made above.
            if (mes == 1) {
                setStatus("Transferindo disponibilidade de recursos...");
                recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }
            if (mes == 12) {
                setStatus("Transferindo restos a pagar inscritos...");
                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }
            // Closing months; recontabilizarEncerramento commits on its own, even in a silent run.
            if ((mes == 13) || (mes == 14)) {
                setStatus("Contabilizando encerramento...");
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
                recontabilizarEncerramento(transacao, mes);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(false);
                }
            }
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new java.util.Date()), TipoItemLog.Normal);
            // Silent runs end without commit or rollback, leaving the transaction to the caller;
            // the return value still reports whether any row failed.
            if (!silencioso) {
                showIfHided();
                if (erros == false && cancelado == false) {
                    transacao.commit();
                } else {
                    transacao.rollback();
                }
            }

            // A cancelled run without errors still returns true, though an interactive run has
            // rolled back.
            return !erros;
        } catch (Exception e) {
            // A pass that aborted reaches here; no rollback is made in this path, and the method
            // returns false whether or not the error dialog can be shown.
            e.printStackTrace();
            if (!silencioso && exibirErro) {
                showIfHided();
                try {
                    Util.erro("Falha durante a recontabilização.", e);
                    return false;
                } catch (HeadlessException e2) {
                    return false;
                }
            } else {
                e.printStackTrace();
                return false;
            }

        } finally {
            // Always leaves the progress bar determinate; a silent run also disposes the progress
            // interface.
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            if (silencioso) {
                dispose();
            }
        }
    }


    /**
     * Additional credits: every credit except type 99, joined with its decree and ficha, posted as
     * 'CRE' through escriturarCredito. Type 99 is posted by recontabilizarQDD.
     */
    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where a.id_tipocred <> 99 and " + where;
        try {

            // where_inner uses E for the decree here and limits the month on the credit date
            // A.DATA.
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + where;

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(rs.getInt(1));
            }
            rs.getStatement().close();

            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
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

                lancto.tipo_evento = "CRE";
                lancto.evento = "CRE";

                lancto.valor = rs.getDouble("VALOR");
                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");

                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                // Resource is the first two characters of the ficha application plus "000000",
                // e.g. "1100007" gives "11000000".
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;
                lancto.dt_previsao = rs.getDate("DATA");

                try {
                    Contabilizacao2022.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();

                        addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                // Progress advances for every row, posted or failed.
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Budget detail changes (credits of type 99): a negative value is posted as 'QDD' and any
     * other as 'QDA' through escriturarCredito. where_qdd filters the month on the decree date
     * E.DATA.
     */
    private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;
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

            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n"
                    + "FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"
                    + where;

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.dt_previsao = rs.getDate("DATA");
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;

                lancto.valor = rs.getDouble("VALOR");

                // Example: -1200.0 gives 'QDD', 800.0 or 0 gives 'QDA'.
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
     * Financial transfer forecasts: with inicial true the initial ('I') forecasts dated January 1,
     * otherwise the additions, estimates and reductions referenced to month mes, dated the first
     * of their MES. Each is posted through processarTransferencia2013.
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

            if (!inicial) {
                // Monthly changes are selected by MES_REFERENCIA, not by MES; MES only sets the
                // entry date.
                where_ += " and p.ESPECIE in ('A','E','R') and P.MES_REFERENCIA = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            } else {
                where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;

                sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
            }
            System.out.println(sql);

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                // A null ESPECIE is read as 'I'.
                char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);
                lancto.valor = qry.getDouble("VALOR");

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    // The month is not zero-padded here, e.g. MES 3 gives "01/3/2023".
                    lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
                }

                // The forecast date falls back to MES when MES_REFERENCIA is 0 (or NULL, which
                // getInt reads as 0).
                if (qry.getInt("MES_REFERENCIA") == 0) {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
                } else {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
                }
                // 'PTC' and 'PTR' transfers use their own addition and estimate events; any other
                // combination, including reductions 'R', uses TIPO_TRANSFERE as the event.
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
                // The conceding órgão is both the origin and the account órgão of the entry.
                lancto.id_orgao_conta = lancto.id_origem;

                try {
                    Contabilizacao2022.processarTransferencia2013(transacao, lancto, tipo, 0.0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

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
     * Expense fixation: with inicial true the initial ('I') fixation posted as 'FOD' on January 1,
     * otherwise the other kinds of month mes posted as 'PAD', or 'PED' when negative, through
     * processarPrevisaoDespesa2013.
     */
    private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {

            String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            if (!inicial) {
                where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";

                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,"
                        + "F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO, P.MES_REFERENCIA"
                        + " FROM CONTABIL_PREVISAO_DESPESA P\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND "
                        + "F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + where_;
            } else {
                where_ += " and P.ESPECIE = 'I'";

                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,"
                        + "F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO, P.MES_REFERENCIA"
                        + " FROM CONTABIL_PREVISAO_DESPESA P\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND "
                        + "F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + where_;
            }
            System.out.println(sql);

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                qry.getDate("DATA");

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    // The month is zero-padded, e.g. MES 3 gives "01/03/2023".
                    lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
                }

                // The initial fixation uses MES for the forecast date; changes use MES_REFERENCIA.
                if (inicial) {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
                } else {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);
                }

                lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";

                // Example: a change of -300.0 gives 'PED'; the initial fixation stays 'FOD'
                // whatever its sign.
                if (lancto.valor < 0 && !lancto.evento.equals("FOD")) {
                    lancto.tipo_evento = "PED";
                    lancto.evento = "PED";
                }

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                lancto.id_exercicio_ficha = qry.getInt(9);
                // Both exercises come from the ficha; with no matching ficha the left join gives
                // NULL, read as 0.
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim();

                try {
                    Contabilizacao2022.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0.0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
     * Revenue forecasts of rubrics not starting with 92: with inicial true the initial ('I')
     * forecasts dated January 1, otherwise the 'A', 'E' and 'R' kinds of month mes. Each is posted
     * through processarPrevisaoReceita2013 after its event is chosen from the kind, the rubric and
     * the REDUTOR flag.
     */
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes,
            boolean inicial) {

        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = "
                + id_exercicio;

        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                    + where_ + "\n"
                    + "and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            if (!inicial) {
                // The "<> '92'" test on the rubric is not true for a NULL rubric, so rows without
                // a rubric are left out and id_rubrica is never null below.
                where_ = where_
                        + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E','R') and p.MES = "
                        + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            } else {
                where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = "
                        + id_exercicio;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            }

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {
                if (cancelado) {
                    break;
                }

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                String tipo = qry.getString(1);
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);
                // valor_restituicao stays 0.0, so valor is the forecast value as read.
                double valor_restituicao = 0.0;

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    // Changes are dated the first of their month, zero-padded, e.g. MES 4 gives
                    // "01/04/2023".
                    lancto.data = "01/" + Util.formatar("00", Integer.valueOf(qry.getInt(3))) + "/" + id_exercicio;
                }

                // Additions and reductions use their own events; initial and estimated use the forecast type
                if (qry.getString(1).charAt(0) != 'I' && qry.getString(1).charAt(0) != 'E') {
                    if (qry.getString(1).charAt(0) == 'A') {
                        lancto.tipo_evento = "PAR";
                        lancto.evento = "PAR";
                    } else if (qry.getString(1).charAt(0) == 'R') {
                        lancto.tipo_evento = "PDR";
                        lancto.evento = "PDR";
                    }
                } else {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }

                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S")
                        : false;
                lancto.valor = qry.getDouble(2) - valor_restituicao;
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");

                // The initial forecast dates from MES, changes from MES_REFERENCIA.
                if (inicial) {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/"
                            + Util.formatar("00", Integer.valueOf(qry.getInt("MES"))) + "/" + id_exercicio);
                } else {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/"
                            + Util.formatar("00", Integer.valueOf(qry.getInt("MES_REFERENCIA"))) + "/" + id_exercicio);
                }

                // Reducing revenue records get events chosen by the first two digits of the rubric
                if (!lancto.id_rubrica.substring(0, 2).equals("15") && !lancto.id_rubrica.substring(0, 2).equals("17")
                        || !lancto.fichaReceitaRedutora) {
                    if (lancto.id_rubrica.substring(0, 2).equals("11") && lancto.fichaReceitaRedutora) {
                        lancto.tipo_evento = "RRP";
                        lancto.evento = "RRP";
                    } else if (lancto.id_rubrica.substring(0, 2).equals("12") && lancto.fichaReceitaRedutora) {
                        lancto.tipo_evento = "PRS";
                        lancto.evento = "PRS";
                    }
                } else {
                    lancto.tipo_evento = "PRR";
                    lancto.evento = "PRR";
                }

                try {
                    Contabilizacao2022.processarPrevisaoReceita2013(transacao, lancto, tipo, 0.0,
                            qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto,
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
     * Sums reducing forecasts of the first eight characters of the revenue, e.g. "1112500100"
     * matches "11125001", with the given application and month, for Global.Orgao.id and
     * this.id_exercicio. A revenue shorter than eight characters raises an exception.
     */
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
        // Sum of the reducing revenue forecasts for the revenue, resource and month, as a negative value
        String sql = "select sum(p.VALOR)\n"
                + "from CONTABIL_PREVISAO_RECEITA p\n"
                + "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                + "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                + "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                + "where F.REDUTOR = 'S'\n"
                + "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
                + "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
                + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and p.MES = " + mes + "\n"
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
     * Budget reservations not marked as OUTROS, posted as 'RDO' through escriturarReserva, with
     * the value made positive, e.g. -250.0 gives 250.0.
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
            while (qry.next()) {
                if (cancelado) {
                    break;
                }

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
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
                // Resource is the first two characters of the application plus "000000"; a null
                // application ends the pass.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2022.escriturarReserva(transacao, lancto, false);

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
     * Reservation cancellations: where_rda selects reservations by the month of DT_CANCELAMENTO,
     * and each is posted as 'RDA' with the cancellation date as forecast date.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            String sql = "select COUNT(*) \n"
                    + "from CONTABIL_RESERVA R\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n"
                    + "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO"
                    + where;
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

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDA";
                lancto.evento = "RDA";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.dt_previsao = qry.getDate(8);
                // The value is made positive, as in recontabilizarRDO.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2022.escriturarReserva(transacao, lancto, false);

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
     * Budget empenhos of types 'EMO' and 'EOA' in the month, posted through escriturarEmpenho with
     * the value made positive. The forecast date is the date of the original 'EMO' entry with the
     * same number, read by a subquery.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') "
                + "AND " + where;

        try {
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // DISTINCT removes the duplicates the left join on reservations by process could
            // otherwise create.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, "
                    + "A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n"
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

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;

                // Blank or null REFORCO and ADIANTAMENTO default to "N".
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                String id_despesa = qry.getString("ID_DESPESA");
                // Subelements starting with 33503900 are posted as 33503999, e.g. "3350390012";
                // the other codes keep their value.
                if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) {
                    id_despesa = "33503999";
                }
                lancto.id_despesa = id_despesa;
                lancto.dt_previsao = qry.getDate("DT_REF");
                try {
                    Contabilizacao2022.escriturarEmpenho(transacao, lancto, false);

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
     * Extra empenhos with retentions, in two loops. The first reads every one in the month by
     * retention date and posts through escriturarRetencao; those with an origin empenho take the
     * budget ficha, expense and resource from it. The second reads those with an 'O' retention
     * ficha and no origin, filtered by where_, and posts them through
     * escriturarRetencaoOrcamentaria.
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
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
                    "from CONTABIL_EMPENHO a\n" +
                    "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
                    "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                    "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N");
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N");
                //Extra
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // An origin empenho supplies the budget ficha, its exercise, the expense code and
                // the application; a missing application is logged and sets erros but the row is
                // still posted.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";

                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = getDespesa(transacao, out[2]);

                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    if (rec != null && rec[1] != null) {
                        // Resource is the first two characters of the origin's application plus
                        // "000000".
                        lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                        lancto.id_aplicacao = rec[1];
                    } else {
                        if (exibirErro)
                            addLogItem("Empenho Extra", "", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                        erros = true;
                    }
                } else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                if (lancto.data == null)
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);

                // A budget retention ficha ('O') without an origin empenho cannot show which
                // allocation was used; it is logged but still posted.
                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                try {
                    Contabilizacao2022.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }

            //Noraml

            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n" +
                    "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n" +
                    "and " + where_;

            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
                    "from CONTABIL_EMPENHO a\n" +
                    "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
                    "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                    "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N");
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N");
                //Extra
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
                    Contabilizacao2022.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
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
     * Releases the unadjudicated part of reservations whose adjudicated amount differs from the
     * reserved one, in the year and month of adjudication. The value is adjudicated minus
     * reserved, e.g. 800 - 1000 gives -200, posted through escriturarBaixaPreEmpenho.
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
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n" +
                    "from CONTABIL_RESERVA a\n" +
                    "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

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
                    Contabilizacao2022.escriturarBaixaPreEmpenho(transacao, lancto);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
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
     * Education transfers: each ten-day (descendial) entry is joined to its bank transfer and
     * revenue, dated on the transfer, and posted through escriturarEducacao. The plan accounts of
     * both bank accounts are resolved with their own órgãos; a missing one throws outside the
     * per-row try and ends the pass.
     */
    private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;

        try {
            String sql = "select count(*) \n" +
                    "from CONTABIL_TRANSF_DESCENDIAL a\n" +
                    "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, \n" +
                    "tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA, FH.REDUTOR \n" +
                    "from CONTABIL_TRANSF_DESCENDIAL a\n" +
                    "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n" +
                    "inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" +
                    "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
                lancto.tipo_evento = "TRE";
                lancto.evento = "TRE";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                // The forecast date is the descendial entry's own date, while the entry date is
                // the bank transfer's.
                lancto.dt_previsao = qry.getDate("DT_LANCTO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
                lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;

                try {
                    Contabilizacao2022.escriturarEducacao(transacao, lancto);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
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
     * Pre-liquidations of current and restos empenhos: positive values post as 'ELO' for empenhos
     * of Global.exercicio and 'ELR' for earlier ones; negative values keep that event but use tipo
     * 'ELA'. Each goes to escriturarPreLiquidacao.
     */
    private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;

        try {
            String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n" +
                    "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n" +
                    "from CONTABIL_PRELIQUIDACAO A\n" +
                    "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n" +
                    where;

            qry.getStatement().close();

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                if (qry.getDouble("VALOR") > 0) {
                    if (qry.getInt("ID_EXERCICIO") == Global.exercicio) {
                        lancto.tipo_evento = "ELO";
                        lancto.evento = "ELO";
                    } else {
                        lancto.tipo_evento = "ELR";
                        lancto.evento = "ELR";
                    }
                } else {
                    if (qry.getInt("ID_EXERCICIO") == Global.exercicio)
                        lancto.evento = "ELO";
                    else
                        lancto.evento = "ELR";

                    lancto.tipo_evento = "ELA";
                }

                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.id_ficha = qry.getInt(3);
                // Retentions are looked up by the pre-liquidation id through getSomaRetencao.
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
                // Nine-character resource: the first two characters plus "0000000", e.g. "1500007"
                // gives "150000000".
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // The empenho number replaces ID_DETALHE here and is shown as "Emp." in the error
                // log.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");

                try {
                    Contabilizacao2022.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);
                } catch (Exception e) {
                    // Unlike the other passes, the stack trace is always printed here.
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Pré Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto + " Emp.: " + lancto.id_detalhe, TipoItemLog.Critico);
                    }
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
     * Budget liquidations of current-exercise empenhos in the month. An empenho with a
     * pre-liquidation posts as 'PLO' (tipo 'PLA' for annulments); otherwise as 'LEO', or tipo
     * 'LOA' with event 'LEA' for annulments. Each goes to escriturarLiquidacao.
     */
    private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
        try {
            String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO\n" +
                    "FROM CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" + where;
            qry.getStatement().close();
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && cancelado == false) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                // estaPreLiquidado is asked with the exercise as the empenho year, matching the
                // WHERE clause on E.ID_EXERCICIO.
                if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)) {
                    // ANULACAO 'S' or 'A' marks an annulment; a null value raises an exception
                    // that ends the pass.
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PLA";
                    } else {
                        lancto.tipo_evento = "PLO";
                    }
                    lancto.evento = "PLO";
                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LOA";
                        lancto.evento = "LEA";
                    } else {
                        lancto.tipo_evento = "LEO";
                        lancto.evento = "LEO";
                    }
                }
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // dt_previsao holds the due date and dt_previsao2 the liquidation date.
                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.dt_previsao2 = qry.getDate(4);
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
                try {
                    // The fourth argument is true for any órgão UF other than "RO"; the stock
                    // options come from Global.
                    Contabilizacao2022.escriturarLiquidacao(transacao, lancto, false, (!Global.Orgao.uf.equals("RO")), Global.desdobramentoEstoque, Global.regraEstoqueLiq);
                } catch (Exception e) {
                    e.printStackTrace();
                    // When exibirErro is false, a failed row is skipped without logging, but
                    // erros is still set.
                    if (exibirErro) {
                        addLogItem("Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
                    }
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
     * Budget payments of current-exercise empenhos in the month. Annulments use tipo 'POA' and
     * event 'PGA'. Each payment needs the due date of its liquidation from getDataLiquidacao;
     * without one it is logged, counted and skipped.
     */
    private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO, e.NUMERO, E.ID_EXERCICIO as ano, \n" +
                    "E.ID_EMPENHO, E.ID_EXERCICIO \n" +
                    "FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && cancelado == false) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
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
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                // Nine-character resource from the payment's own ID_RECURSO; a null value ends the
                // pass.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
                // 'PGO' looks for liquidations of the exercise up to the payment month and date;
                // 'POA' first matches the payment reference date to the due date.
                List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.data);
                if (data_liquidacao.size() == 0) {
                    addLogItem("Pagamento Orçamentario", "", "Não foi encontrado o vencimento para este pagto, verifique se houve alteração na data de liquidação " + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                    continue;
                }
                // When the due date differs from the payment date it becomes the forecast date,
                // otherwise the payment date is used; both are the same date in the second case.
                // The liquidation date goes into dt_previsao2.
                if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }
                if (lancto.adiantamento == null)
                    lancto.adiantamento = "N";
                try {
                    // The empenho number and exercise, e.g. "123/2023", is passed for messages.
                    Contabilizacao2022.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Pagamento Orçamentario", "", e.getMessage() + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Extra-budget payments of extra ficha empenhos, in date order. Annulments use tipo 'PEA'. A
     * payment whose extra empenho has an origin budget empenho with a ficha posts as 'PGE' against
     * that ficha; otherwise as 'PEE' against the extra ficha.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            // When the payment's empenho has no origin, the origin of the original 'EME' entry
            // (NUMERO 0) of the same number is used, limited to one row.
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n" +
                    "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n" +
                    "                from CONTABIL_EMPENHO ee \n" +
                    "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n" +
                    "                and ee.ID_EMPENHO = e.ID_EMPENHO \n" +
                    "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" +
                    "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA ,  E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO, E.ID_EXERCICIO FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n" + where + " ORDER BY A.DATA";
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && cancelado == false) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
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
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                // id_rubrica holds the plan account code of the extra ficha's plan registration.
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);
                lancto.id_origem = "N";
                // id_plano_origem carries the empenho registration, and id_origem starts as "N",
                // becoming "S" when an origin empenho supplies the ficha.
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
                // The payment's own resource wins over the extra ficha's; either way it is cut to
                // nine characters, e.g. "150010000" gives "150000000".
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
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    // An origin without a budget ficha (getFichaOrcamentaria returned 0) falls
                    // back to the extra-ficha posting.
                    if (lancto.id_ficha > 0) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";
                        String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        if (rec != null && rec.length > 0) {
                            if (rec[1] != null) {
                                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                                lancto.id_aplicacao = rec[1];
                            } else {
                                if (exibirErro)
                                    addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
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
                    Contabilizacao2022.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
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
     * Restos liquidations: liquidations dated in this exercise of empenhos from earlier exercises,
     * of types 'EMR', 'SER' and 'SRA'. The event depends on pre-liquidation, annulment and whether
     * the empenho counts as processed, and the liquidation account is resolved per exercise before
     * escriturarLiquidacao.
     */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        ResultSet qry;
        String sql;

        where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

        try {
            sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);

            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));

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

                // Pre-liquidated: 'PLR', or tipo 'PRA' with event 'LPA' for annulments. Otherwise
                // estaProcessado decides: processed gives event 'LRP' (tipo 'LXA' for annulments),
                // not processed gives 'LRN' ('LRA' for annulments).
                if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PRA";
                        lancto.evento = "LPA";
                    } else {
                        lancto.tipo_evento = "PLR";
                        lancto.evento = "PLR";
                    }
                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LRA";
                    }
                    else {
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
                        if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) lancto.evento = "LRA";
                    }
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;

                String id_despesa = qry.getString("ID_DESPESA");

                if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) id_despesa = "33503999";

                lancto.id_despesa = id_despesa;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                // Resolves the subelement to the level 6 expense of the current exercise; a
                // missing one throws outside the per-row try and ends the pass.
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"), lancto.id_exercicio_ficha);
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));

                // 2013 uses the contrapartida directly, 2015 asks getContaResto, 2020 to 2023
                // carry the account forward year by year, and every other exercise uses
                // getContaResto2016 with the expense code.
                switch (id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
					break;
				case 2015:
					lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"),
							Global.exercicio);
					break;
                    // Example: ficha exercise 2021 with Global.exercicio 2023 runs two steps,
                    // getContaProxima(2022, ID_PLANO) and getContaProxima(2023, code of that
                    // result). A ficha exercise not below Global.exercicio skips the loop and
                    // leaves -1.
                    case 2020: {
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int contaResto = -1;

                        // Carries the account forward one exercise at a time up to the current one
                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = contaResto == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto);
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }

                        lancto.aplicacao_liquidacao = contaResto;
                    }
                    break;
                    case 2021:
                    case 2022:
                    case 2023: {
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int contaResto = -1;

                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = contaResto == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto);
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }

                        lancto.aplicacao_liquidacao = contaResto;
                    }
                    break;
				default:
					lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"),
							Global.exercicio);
					break;
                }

                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // The empenho number replaces ID_DETALHE, as in the budget liquidation pass.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");

                try {
                    Contabilizacao2022.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"), Global.desdobramentoEstoque, Global.regraEstoqueLiq);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        this.addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Bank transfers where this órgão is origin or destination, posted as 'TRB' through
     * escriturarTransferencia. The event is ID_TIPO, translated by tipoTransferencia for inSystem
     * partners, and the plan accounts of both bank accounts are resolved per órgão.
     */
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
        ResultSet qry;
        String sql;

        where = " WHERE " + where;

        try {
            sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);

            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
                    "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n" +
                    "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                // The origin account is both the entry account and id_conta_origem.
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";

                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                else
                    lancto.evento = qry.getString("ID_TIPO");

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // Keeps the first two characters and zero-fills the rest, e.g. "150010000" becomes
                // "150000000". A null origin resource leaves it null.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM") != null ? qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000" : null;
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // The duodécimo flag travels in incorporar, the descendial deposit flag in
                // consorcio and TRANSF_RECURSO in reforco, defaulting to "N".
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";

                try {
                    Contabilizacao2022.escriturarTransferencia(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro)
                        this.addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Maps an ID_TIPO code to an event number, e.g. "8" gives "2", "0" and "9" give "1", "5" gives
     * "5". A non-numeric value raises NumberFormatException and an unlisted number a
     * RuntimeException; the transfer pass calls this outside its per-row try, so either ends the
     * pass.
     */
    private String tipoTransferencia(String tipo) {
        String evento;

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
            case 0:
            case 9:
                evento = "1";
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
     * Month 13 runs the thirteenth-month closing and any other value the fourteenth, then commits
     * at once, even when the surrounding run is silent.
     */
    private void recontabilizarEncerramento(Connection transacao, int mes) throws SQLException {
        if (mes == 13) {
            ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        } else {
            ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
        }

        transacao.commit();
    }

    /**
     * Restos payments of types 'EMR', 'SER' and 'SRA' in the month. Each payment reads the
     * liquidations of its empenho in id order for the first one's plan account and date, finds the
     * due date, decides 'PGR' or 'PRN' by estaProcessado, resolves the liquidation account per
     * exercise and posts through escriturarPagamento.
     */
    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        ResultSet qry;
        String sql;

        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

        try {
            sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);

            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
                    "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO \n" + 
                    "FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // The first liquidation by id supplies the contrapartida, its plan code and the
                // liquidation date.
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "\n" +
                        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                        "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n" +
                        "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") + " order by l.ID_LIQUIDACAO asc";

                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);

                // ANULACAO 'S' or 'A' gives tipo 'PRA'; a null value ends the pass.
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

                // An empty list skips the payment; otherwise it holds two dates. When the first
                // equals the payment date, the payment date is used as the forecast date. Either
                // way the second date becomes dt_previsao2.
                List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), null);
                if (data_liquidacao.size() == 0) {
                    addLogItem("Pagamento de Restos a Pagar", "", "Não foi encontrado o vencimento para este pagto, verifique se houve alteração na data de liquidação " + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
                    qry_l.getStatement().close();
                    if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
                    continue;
                }

                if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }

                // Processed empenhos post as 'PGR', the others as 'PRN'.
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

                String id_despesa = qry.getString("ID_DESPESA");

                if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) id_despesa = "33503999";

                lancto.id_despesa = id_despesa;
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

                if (qry_l.next()) {
                    // Up to 2013 the contrapartida is used directly; 2015 asks getContaResto; from
                    // 2020 the account is carried forward year by year as in the liquidation pass;
                    // 2014 and 2016 to 2019 use getContaResto2016.
                    if (id_exercicio <= 2013) {
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    } else if (id_exercicio == 2015) {
                        if (qry_l.getString("ID_PLANO") == null) {
                            this.addLogItem("Problema na liquidação do resto a pagar", "Id do empenho: " + qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
                        }
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                    } else if (id_exercicio >= 2020) {
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int contaResto = -1;

                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = contaResto == -1 ? qry_l.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto);
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }

                        lancto.aplicacao_liquidacao = contaResto;

                        // -1 means no account was found for the current exercise; the payment is
                        // logged and skipped without posting.
                        if (lancto.aplicacao_liquidacao == -1) {
                            this.addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " + qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                            continue;
                        }
                    } else {
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);

                        if (lancto.aplicacao_liquidacao == -1) {
                            this.addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " + qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                            continue;
                        }
                    }

                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                } else {
                    // An unliquidated empenho is still posted, without liquidation account, date
                    // or rubric.
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
                }

                qry_l.getStatement().close();

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                try {
                    Contabilizacao2022.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                } catch (Exception e) {
                    if (exibirErro)
                        this.addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                    e.printStackTrace();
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
     * Patrimonial variations of the exercise: with abertura true only those dated January 1,
     * otherwise all others. Each row takes ficha, supplier, convênio, contract, resource and
     * expense from the linked restos or budget empenho, the variation itself or the extra ficha,
     * resolves the liquidation account, and posts through escriturarVariacao.
     */
    private void recontabilizarVAR(Connection transacao, String where,
            String id_orgao, int id_exercicio, boolean abertura) {
        where = " WHERE " + where;
        if (abertura) {
            where += " AND A.DATA = '" + id_exercicio + "-01-01' ";
        } else {
            where += " AND A.DATA <> '" + id_exercicio + "-01-01' ";
        }

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            setProgress(0);

            // E is the 'EMR' entry of an earlier exercise and EO the 'EMO' entry with the same
            // number and year; the coalesce chains try them in that order before falling back to
            // the variation's own columns. The inner join on the event drops variations without an
            // event for their ficha.
            sql = "SELECT DISTINCT A.ID_VARIACAO, "
                    + "A.ID_FICHA as ID_FICHA_VARIACAO, "
                    + "coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, "
                    + "A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n"
                    + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n"
                    + "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, "
                    + "coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n"
                    + "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, "
                    + "A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n"
                    + "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, "
                    + "coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, "
                    + "EV.estorno, A.ID_DECRETO \n\n"
                    + "FROM CONTABIL_VARIACAO A\n\n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and "
                    + "E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' "
                    + "and e.id_exercicio <" + Global.exercicio + "\n\n"
                    + "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 "
                    + "and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA "
                    + "and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on (FDO.ID_FICHA = EO.ID_FICHA and "
                    + "FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO)\n"
                    + "OR (FDO.ID_FICHA = A.ID_FICHA_DESPESA AND FDO.ID_ORGAO = A.ID_ORGAO AND "
                    + "FDO.ID_EXERCICIO = A.ID_EXERCICIO)\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = "
                    + "A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio "
                    + "= DD.id_exercicio\n"
                    + "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n"
                    + "LEFT JOIN CONTABIL_CREDITO EC ON EC.ID_DECRETO = A.ID_DECRETO "
                    + "AND EC.ID_EXERCICIO = A.ID_EXERCICIO AND EC.ID_ORGAO = A.ID_ORGAO AND FD.ID_FICHA = EC.ID_FICHA\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while ((qry.next()) && (!this.cancelado)) {
                // The whole row, lookups included, is inside this try, so any failure only skips
                // the row and sets erros.
                try {
                    Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));

                    lancto.id_exercicio = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_lancto = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao = id_orgao;

                    lancto.tipo_evento = "VAR";
                    lancto.evento = "VAR";
                    if (qry.getString("ID_CONVENIO") != null
                            && qry.getString("ID_CONVENIO").equals("00082011")) {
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
                        // The expense is cut to eight characters after folding, e.g. "3190110100"
                        // gives "31901101", "3350390012" gives "33503999".
                        lancto.id_despesa = id_despesa.substring(0, 8);
                    }
                    if (lancto.id_receita != null) {
                        // A revenue gives its level 6 plan account of Global.exercicio as the
                        // liquidation account, 0 when absent; the branches below may replace it.
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    }
                    if (qry.getString("ID_APLICA_VAR") != null) {
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    } else {
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }
                    // A plan account with a ficha exercise is moved to the same code in
                    // Global.exercicio, falling back to getContaResto2016 when that code is
                    // missing (-1). Without a ficha exercise the variation's account is used as
                    // is; without an account, and with no revenue account found, getContaResto2016
                    // is asked.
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
                            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                        }
                    } else if (lancto.aplicacao_liquidacao == 0) {
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                    }

                    // The registration comes from the joined empenho when present; otherwise an
                    // empenho number is looked up, retrying with the opening variant when the
                    // first lookup returns 0.
                    if (qry.getObject("ID_REGEMPENHO") != null) {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    } else if (qry.getInt("ID_EMPENHO") > 0) {

                        int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "");
                        if (out[0] == 0) {
                            out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "894310000");
                        }
                        lancto.id_regempenho = out[0];
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_ficha = out[2];
                        lancto.id_fornecedor = out[3];
                    }

                    Contabilizacao2022.escriturarVariacao(transacao, lancto, false);
                } catch (Exception e) {
                    if (this.exibirErro) {
                        e.printStackTrace();
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
                    }

                    this.erros = true;
                }
                if (this.progressoInterface != null) {
                    setProgress(this.progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Level 6 plan registration of a revenue code in Global.exercicio, 0 when none exists.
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
            if (rs.next()) {
                out = rs.getInt(1);

                rs.getStatement().close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return out;
    }


    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador) {
        this.retornoAgendador = retornoAgendador;
    }

    @Override
    public StringBuilder getRetornoAgendador() {
        return this.retornoAgendador;
    }

    /**
     * For each distinct diary row of the exercise and month, finds every ID_DIARIO sharing its
     * date, historico, conta, exercise, lancto, órgão, month, tipo and valor, and deletes them one
     * by one, all but the first.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {

        ResultSet rs = null;
        try {
            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                    + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                    + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                    + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                    + "from CONTABIL_DIARIO d\n"
                    + "where D.ID_EXERCICIO = " + exercicio + " and D.MES = " + mes + "\n";
            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n"
                        + "WHERE d.DATA = " + (rs.getDate(1) != null ? Util.quotarStr(rs.getDate(1)) : "null") + "\n"
                        + "and d.HISTORICO = " + (rs.getString(4) != null ? Util.quotarStr(rs.getString(4)) : "null") + "\n"
                        + "and d.ID_CONTA = " + rs.getInt(6) + "\n"
                        + "and d.ID_EXERCICIO = " + rs.getInt(15) + "\n"
                        + "and d.ID_LANCTO = " + rs.getInt(19) + "\n"
                        + "and d.ID_ORGAO = " + (rs.getString(20) != null ? Util.quotarStr(rs.getString(20)) : "null") + "\n"
                        + "and d.MES = " + rs.getInt(26) + "\n"
                        + "and d.TIPO = " + (rs.getString(28) != null ? Util.quotarStr(rs.getString(28)) : "null") + "\n"
                        + "and d.VALOR = " + rs.getDouble(29);
                // The duplicate search has no ORDER BY, so which ID_DIARIO is kept depends on the
                // database's row order.
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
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
            // SQL errors are shown through Util.erro; the finally block still commits whatever was
            // deleted before the error.
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            try {
                rs.getStatement().close();
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }

    /**
     * Returns whatever was last passed to setAcesso, null if never set.
     */
    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

}
