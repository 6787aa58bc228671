/*
 * Rebuilds the accounting diary and ledger of one órgão and exercise from its source records.
 * recontabilizar first deletes the CONTABIL_DIARIO and CONTABIL_RAZAO rows of the chosen month, of
 * the opening, of the encerramento months or of the whole year, then calls the private
 * recontabilizarXXX steps in a fixed order. Each step counts its rows for the progress bar, reads
 * them with SQL built from where strings, fills one Contabilizacao2021.LanctoEscriturar per row
 * and hands it to a Contabilizacao2021 escrituration method. All steps share the Connection as one
 * transaction, plus the fields cancelado, erros, exibirErro, silencioso, progressoInterface and
 * retornoAgendador; a failing row sets erros and the step moves on, while a failing step ends the
 * run.
 */
package contabil;

import componente.Acesso;
import componente.Util;

import comum.Contabilizacao2021;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.util.ArrayList;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.awt.HeadlessException;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;
import java.sql.Statement;

/**
 * Subclass of ContabilizacaoNucleoAbstrato whose public entry point is recontabilizar(Connection,
 * int). The constructor binds one instance to one órgão and exercise. Every query is built by
 * concatenating those values, with strings quoted through Util.quotarStr. setRetornoAgendador
 * supplies the buffer that silent runs write their progress into.
 */
public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {

    /**
     * Exercise year used in every where clause and in dates built as text, such as "01/01/" +
     * id_exercicio for openings. getSomaDiario reads this field directly instead of taking it as a
     * parameter.
     */
    private int id_exercicio;

    /**
     * Órgão code, always passed through Util.quotarStr before it enters SQL. getId_regempenho,
     * getRecurso and getDataLiquidacao filter on this field. getProcessado, getCancelado,
     * getFornecedor and several other lookups filter on Global.Orgao.id instead.
     */
    private String id_orgao;
    /**
     * When true, escrituration failures are written to the progress log. An exception that ends an
     * interactive recontabilizar run also opens the Util.erro dialog. When false, failures only
     * set erros, and some steps also print a stack trace.
     */
    private boolean exibirErro;
    /**
     * Read by every row loop, which stops before its next row once this is true. recontabilizar
     * also reads it and rolls back instead of committing when it is true at the end of an
     * interactive run. Only the constructor assigns it in this class.
     */
    private boolean cancelado;
    /**
     * Silent mode for scheduled runs. recontabilizar then skips the closed-month and logged-month
     * checks, writes its start and stop markers into retornoAgendador, leaves commit and rollback
     * to the caller, and disposes the progress interface in its finally block.
     */
    private boolean silencioso;
    /**
     * Cleared at the start of each recontabilizar call. It is set by any row that fails to
     * escriturate and by several missing-data checks. recontabilizar returns its negation and, in
     * interactive runs, rolls back when it is set.
     */
    private boolean erros;
    /**
     * Optional progress and log sink. Every use in this class checks it for null first, so the
     * engine also runs with no user interface.
     */
    private ProgressoInterface progressoInterface;

    private String id_recurso;
  /**
   * Usado apenas para passar retorno para o agendador de rotinas
   */
  private StringBuilder retornoAgendador;

    /**
     * Callback surface the engine drives. Each step calls setMaximum with its row count and
     * setProgress(getValue() + 1) after each row. setIndeterminate brackets the deletes and the
     * encerramento, addLogItem receives warnings and critical errors, and setAndamento shows the
     * current step. showIfHided and dispose are used when a run finishes.
     */
    public interface ProgressoInterface {

        public void setMaximum(int maximum);

        /**
         * Read only to compute the next position, as getValue() + 1, after each row.
         */
        public int getValue();

        public void setIndeterminate(boolean indeterminate);

        /**
         * Reached through the private three-argument addLogItem, which does not copy the message
         * into retornoAgendador.
         */
        public void addLogItem(String tituloEvento, String itemTitulo, TipoItemLog tipoItemLog);

        /**
         * Reached through the private four-argument addLogItem. Every call in this class passes a
         * title string, such as "Abertura", in the icon position.
         */
        public void addLogItem(Object icone, String tituloEvento, String itemTitulo, TipoItemLog tipoItemLog);

        /**
         * Receives each step's status text from setStatus, including the empty string used to
         * clear it at the end.
         */
        public void setAndamento(String andamento);

        /**
         * Called in interactive runs before the final commit or rollback, and before the failure
         * dialog.
         */
        public void showIfHided();

        /**
         * Called only in silent runs, from the finally block of recontabilizar.
         */
        public void dispose();

        public void setProgress(int progress);
    }

    /**
     * Held only for getAcesso and setAcesso; the accounting steps never read it.
     */
    private Acesso acesso;

    /**
     * Stores the run settings. retornoAgendador and acesso stay null until their setters are
     * called. A silent run therefore needs setRetornoAgendador first, because recontabilizar
     * appends to that buffer without a null check.
     */
    public ContabilizacaoNucleo2021(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso,
            ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    /**
     * Three-argument log overload. It forwards to the progress interface when one is present and,
     * unlike the four-argument version, never echoes into retornoAgendador. Java picks it for
     * calls that pass exactly two strings and a TipoItemLog, such as the convênio fornecedor
     * message in recontabilizarREO.
     */
    private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            progressoInterface.addLogItem(titulo, message, tipoItemLog);
        }
    }

    /**
     * Null-safe wrapper. The steps reset the bar to 0 before their loops and raise it by one per
     * processed row.
     */
    private void setProgress(int progresso) {
        if (progressoInterface != null) {
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * Four-argument overload, chosen for most messages. The first string goes to the interface as
     * the icon argument. When both the interface and retornoAgendador exist it also appends
     * "\n<br>" + descricao + " - " + id, so addLogItem("Abertura", "Recurso em branco", "Conta
     * contabil: 111", Critico) adds "\n<br>Recurso em branco - Conta contabil: 111". With no
     * interface, nothing is recorded anywhere.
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
     * Status text goes to retornoAgendador even when there is no progress interface, so a silent
     * run still collects the step names. The final setStatus("") adds an empty "\n<br>" entry.
     */
    private void setStatus(String text) {
        if (retornoAgendador != null) {
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(text);
        }
        if (progressoInterface != null) {
            progressoInterface.setAndamento(text);
        }
    }

    /**
     * Null-safe wrapper used before the final commit or rollback and before the error dialog.
     */
    private void showIfHided() {
        if (progressoInterface != null) {
            progressoInterface.showIfHided();
        }
    }

    /**
     * Null-safe wrapper; recontabilizar calls it only in silent mode.
     */
    private void dispose() {
        if (progressoInterface != null) {
            progressoInterface.dispose();
        }
    }

    /**
     * Rebuilds the opening of the exercise (mes 0). It clears the month-0 ledger rows and all ABE
     * and ATR diary rows of the órgão and exercise. It then turns every CONTABIL_ABERTURA row into
     * an ABE lançamento dated 01/01 and escriturates it. Its filters come from id_orgao and
     * id_exercicio. An exception outside the per-row try is wrapped in RuntimeException, which
     * ends the whole recontabilizar run.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {

            ArrayList contas = new ArrayList();

            // Clearing ledger month 0 and the ABE and ATR diary rows first keeps a second run from
            // adding the opening balances on top of the ones already posted.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);

            java.sql.Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO IN ('ABE','ATR') AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);

            // One Statement runs both deletes and is closed before the reading queries start.
            stmt.close();

            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            // This count only sizes the progress bar; the loop below reads the same rows with the
            // extra joins added.
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;

            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // Left joins keep openings that have no bank account, ficha or convênio. The aliases
            // RECURSO_CONTA, APLICACAO_FICHA and APLICACAO_CONV let the loop tell the account's,
            // the ficha's and the convênio's application apart. coalesce turns a null
            // CONTA_CORRENTE into an empty string, so the equals checks below always receive a
            // string.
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
            // The loop ends at the last row or as soon as cancelado is true. Rows already
            // escriturated stay in the open transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // The date is built as text in the same dd/MM/yyyy form that Util.parseSqlToBrDate
                // produces in the other steps.
                lancto.data = "01/01/" + id_exercicio;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_lancto = qry.getInt("ID_ABERTURA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                // A despesa code that starts with 33503900 is replaced by the fixed code 33503999
                // before escrituration. The same substitution appears in the empenho, liquidation,
                // payment and variation steps.
                if (lancto.id_despesa != null) {
                    if (lancto.id_despesa.startsWith("33503900")) {
                        lancto.id_despesa = "33503999";
                    }
                }
                
                // Every opening lançamento is stored with a single space as its history, not an
                // empty string.
                lancto.historico = " ";

                // Only one source fills recurso, tried in this order: bank account, ficha,
                // receita, convênio, and otherwise the opening's own columns. For an account,
                // recurso is the first two characters of the account's resource plus "0000", so
                // "01100000" gives "010000"; aplicação is the full code.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");

                    // For a ficha, the opening's own ID_APLICACAO wins over the ficha's when
                    // present, and recurso is again two characters plus "0000". A ficha without an
                    // application is logged as critical. erros stays false, and the row is still
                    // escriturated with no recurso.
                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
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
                // When an empenho is attached, getId_regempenhoABE replaces the regempenho, ficha
                // exercise, ficha and fornecedor chosen above; a missing empenho yields zeros.
                // getRecurso with "EMO" then overrides recurso and aplicação only for the
                // positions it finds, so a missing ficha keeps the earlier values.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    int out[] = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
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

                // Plan accounts with conta corrente 22, 23 or 24 need a convênio that has an
                // application. Without one, the row is warned about (only when exibirErro) and is
                // still escriturated. The message depends on whether the opening names a convênio
                // at all.
                if (qry.getString("CONTA_CORRENTE").equals("22") || qry.getString("CONTA_CORRENTE").equals("23") || qry.getString("CONTA_CORRENTE").equals("24")) {
                    if (qry.getString("APLICACAO_CONV") == null || qry.getString("APLICACAO_CONV").trim().equals("")) {
                        if (exibirErro) {
                            if (qry.getString("ID_CONVENIO") != null) {
                                addLogItem("Abertura", "NÃO encontrado Código da Aplicação no Cadastro do Convênio", "Código Convênio: " + qry.getString("ID_CONVENIO"), TipoItemLog.Atencao);
                            } else {
                                addLogItem("Abertura", "Plano de Conta: " + qry.getString("ID_PLANO") + ", com registro no valor: " + qry.getDouble("VALOR"), "Convênio NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);
                            }
                        }
                    }
                }

                // Conta corrente 3 needs a fornecedor. ID_FORNECEDOR is tested as SQL null here
                // because getInt has already turned a null into 0 in lancto.id_fornecedor. This
                // warning is logged whether or not exibirErro is set.
                if (qry.getString("CONTA_CORRENTE").equals("3") && qry.getString("ID_FORNECEDOR") == null) {
                    addLogItem("Abertura", "Plano de Conta: " + qry.getString("ID_PLANO") + ", com registro no valor: " + qry.getDouble("VALOR"), "Fornecedor NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);
                }
                // The contas list is created once per call and handed to every escrituracaoABE2016
                // call, so anything it accumulates is shared across all opening rows.
                try {
                    Contabilizacao2021.escrituracaoABE2016(transacao, lancto, contas);
                    // For the two listed plan accounts the opening also goes through
                    // processarTransferenciaRestos, but only when the ficha belongs to the
                    // exercise just before Global.exercicio. With Global.exercicio equal to Y, the
                    // ficha exercise must be Y - 1. This call uses Global.exercicio and
                    // Global.Orgao.id rather than the method's parameters.
                    if (qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
                        int ano_anterior = Global.exercicio - 1;
                        if (ano_anterior == lancto.id_exercicio_ficha) {
                            Contabilizacao2021.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
                        }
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

    /**
     * Método para ajustar a transferência do resultado.
     *
     * @param transacao
     * @param id_orgao
     * @param id_exercicio
     */
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        // Posts the January transfer of result for the opening. It reads month-1 ABE diary rows
        // whose credit account (first pass) or debit account (second pass) starts with one of the
        // five listed seven-character prefixes. Each row is re-escriturated as a RES lançamento
        // dated 02/01 through processarDisponibilidade, with side "C" or "D". recontabilizar calls
        // this only for mes 1, after the month's regular steps.
        try {
            // substring(... from 1 for 7) takes the first seven characters, so plan "237110101"
            // matches prefix "2371101". The select returns the matched account as ID_PLANO,
            // followed by every diary column.
            String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" +
"from CONTABIL_DIARIO D\n" +
"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
"where D.TIPO = 'ABE'\n" +
"and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
"and D.ID_EXERCICIO = " + id_exercicio;
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            // setMaximum is not called here, so the bar keeps the maximum left by the previous
            // step while this pass counts from 0.
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                lancto.data = "02/01/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // Exercise, fornecedor, ficha, account, recurso and the other keys are copied from
                // the ABE diary row itself, so the RES entry inherits the opening's
                // classification.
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
                // id_origem carries the plan code of the matched side, which is how
                // processarDisponibilidade learns which account is being transferred.
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    //escrituração a crédito, data lancto em 02/01
                    Contabilizacao2021.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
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
            // Second pass: the same five prefixes matched against the debit account, posted on the
            // opposite side.
            sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" +
"from CONTABIL_DIARIO D\n" +
"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
"where D.TIPO = 'ABE'\n" +
"and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
"and D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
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
                    //escrituração a débito, data lancto em 02/01
                    Contabilizacao2021.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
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
     *
     * @param transacao
     * @param id_aplicacao
     * @return soma dos lançamentos de abertura a débito em contas 53 da aplicação
     */
    private double getSomaDiario(Connection transacao, String id_aplicacao) {
        // Filters on Global.Orgao.id and on the field id_exercicio, not on parameters. When no row
        // matches, SQL SUM yields NULL and getDouble returns 0.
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
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            valor = qry.getDouble(1);
            return valor;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Método para trazer o registro do empenho de acordo com o tipo de despesa
     * (EMR para anos anteriores, EMO para os demais).
     *
     * @param transacao
     * @param id_empenho
     * @param ano
     * @param tipo_empenho
     * @return int[] na posição 0 tem o ID_REGEMPENHO, na posição 1 tem o
     * ID_EXERCICIO, na posição 2 tem o ID_FICHA, na posição 3 tem o
     * ID_FORNECEDOR e posição 4 tem o ID_REGPLANO
     */
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {

        String where_sql = "";

        if (ano < Global.exercicio) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }

        //CONTABIL_DESPESA d relaciona ID_SUBELEMENTO igual ID_REGDESPESA
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + where_sql;
        try {
            // The array starts zero-filled, so a missing empenho returns five zeros after the
            // console message. recontabilizarVAR tests out[0] == 0 to decide whether to try again.
            int out[] = new int[5];
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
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
     * Método para trazer o registro do empenho de acordo com o tipo de despesa,
     * conta.
     *
     * @param transacao
     * @param id_empenho
     * @param ano
     * @param conta
     * @return int[] na posição 0 tem o ID_REGEMPENHO, na posição 1 tem o
     * ID_EXERCICIO, na posição 2 tem o ID_FICHA, na posição 3 tem o
     * ID_FORNECEDOR e posição 4 tem o ID_REGPLANO
     */
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {

        // Same lookup as getId_regempenho, except that the two listed plan accounts select EMO
        // even for prior years. With ano Y - 1, conta "895510000" selects EMO and any other
        // account selects EMR. conta must not be null, because equals is called on it.
        String where_sql;

        if (ano < Global.exercicio && (!conta.equals("895510000") && !conta.equals("895310000"))) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }

        //CONTABIL_DESPESA d relaciona ID_SUBELEMENTO igual ID_REGDESPESA
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + where_sql;
        try {
            int out[] = new int[5];
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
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
     *
     * @param transacao
     * @param id_regempenho
     * @return int[] na posição 0 tem o ID_REGEMPENHO, na posição 1 tem o
     * ID_EXERCICIO, na posição 2 tem o ID_FICHA, na posição 3 tem o
     * ID_FORNECEDOR e posição 4 tem o ID_REGPLANO
     */
    private int[] getEmpenho(Connection transacao, int id_regempenho) {

        // Looks an empenho up by its ID_REGEMPENHO alone, with no órgão or exercise filter. The
        // result has the same layout as the two lookups above and is zero-filled when nothing is
        // found.
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_REGEMPENHO = " + id_regempenho;
        try {
            int out[] = new int[5];
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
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
	 * Returns the recurso and aplicação of the ficha behind the NUMERO = 0 empenho of the given
	 * type. Both positions stay null when nothing matches, and recontabilizarABE relies on that to
	 * keep its earlier values.
	 */
	private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {
		String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n" + "FROM CONTABIL_EMPENHO e\n"
				+ "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"
				+ "WHERE e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_EXERCICIO = " + ano + "\n"
				+ "AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" + "AND e.NUMERO = 0\n" + "AND e.ID_ORGAO = "
				+ Util.quotarStr(id_orgao);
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
	 * Maps a bank account to a level-6 plan account in two queries: first the account's plan link
	 * for the exercise, then the level-6 plan row with the same ID_PLANO in that exercise. It
	 * returns 0 when the account has no link and throws when the link exists but no level-6 row
	 * does. The thrown RuntimeException is caught below and wrapped again.
	 */
	private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
		try {
			int id_regplano = 0;
			String sql = "select c.ID_REGPLANO, p.ID_PLANO \n" + "from CONTABIL_CONTA_PLANO c \n"
					+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
					+ "where c.ID_CONTA = " + id_conta + "\n" + "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
					+ "and c.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				sql = "select p.ID_REGPLANO, p.ID_PLANO \n" + "from CONTABIL_PLANO_CONTA p \n"
						+ "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO"))
						+ " and p.ID_EXERCICIO = " + id_exercicio;
				qry = transacao.createStatement().executeQuery(sql);
				if (!qry.next()) {
					throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
				}
				id_regplano = qry.getInt(1);
			}
			return id_regplano;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Re-maps a despesa registration to the level-6 despesa with the same ID_DESPESA in the
	 * ficha's exercise; recontabilizarLRP stores the result as id_regdespesa. A missing source row
	 * and a missing level-6 row both throw. id_empenho appears only in the message.
	 */
	private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho, int exercicioFicha) {
		try {
			String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" + "from CONTABIL_DESPESA d\n"
					+ "where d.ID_REGDESPESA = " + id_regdespesa;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next()) {
				throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);
			}
			sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" + "from CONTABIL_DESPESA d \n"
					+ "where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA"))
					+ " and d.ID_EXERCICIO = " + exercicioFicha;
			qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next()) {
				throw new RuntimeException(
						"Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);
			}
			return qry.getInt(1);
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		// Posts budget revenues. The where gets a REO/ROA type filter, each row is classified
		// through the receita hierarchy, and it is then either escriturated as revenue or handed
		// to the concomitant routine. An empty where still yields a valid WHERE holding just the
		// type filter; a non-empty one is joined with "AND".
		if (where.length() != 0) {
			where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
		} else {
			where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
		}

		try {

			// Executa a contagem de documentos
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
					+ "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// The receita joins climb the tree. S is the ficha's receita, A its parent and R its
			// grandparent, whose code comes back as ID_RUBRICA. P is the plan account of S and
			// comes back as ID_RECEITA, while S.ID_RECEITA comes back as SUB_ALINEA. coalesce
			// turns a null convênio into '' for the emptiness check further down.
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
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				// Revenue fichas belong to the exercise being posted, so the ficha exercise is
				// copied from the lançamento's.
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");
				// REDUTOR "S" marks a deductive revenue ficha; null or any other value means
				// false.
				lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
				lancto.evento = "REO";
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.nguia = qry.getString("NUM_GUIA");
				lancto.valor = qry.getDouble("VALOR");
				// reforco takes the receita's COMPETENCIA unless that is null or "N", in which
				// case it is "N".
				lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA"): "N";
				
				// The month is recovered by parsing the formatted date back, so lancto.mes always
				// agrees with lancto.data.
				lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				// With a contract, the fornecedor comes from the contract; otherwise it comes from
				// the revenue row. The convênio check further down can override either.
				if (qry.getString("ID_CONTRATO") != null) {
					lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				} else {
					lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
				}
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_recurso = qry.getString("ID_RECURSO");
				// id_detalhe gets the row's own ID_APLICACAO read as an integer, and
				// aplicacao_liquidacao gets the ficha's ENSINO column.
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
				lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
				lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");
				// verifica se encontrou a rubrica
				if (qry.getString("ID_RUBRICA") == null) {
					addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha
							+ "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
				} else  {
					// A deductive ficha is posted against the rubrica code; any other ficha is
					// posted against the plan code. In that second case a negative REO becomes
					// ROA, so -50 of type REO is escriturated as ROA.
					if (lancto.fichaReceitaRedutora) {
						lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
					} else {
						lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
						// Escriturar REA
						if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
							lancto.tipo_evento = "ROA";
						} else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
							lancto.tipo_evento = "REA";
						}
					}
					
				}
				// A reference date on the revenue replaces the default dt_previsao, which is
				// otherwise the lançamento date.
				if (qry.getDate("DT_REFERENCIA") != null) {
					lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
				}
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_receita = qry.getString("SUB_ALINEA");
				lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				// A non-empty convênio forces the fornecedor to the one whose CPF_CNPJ matches the
				// convênio's. A result of 0 means none was found; it is logged as critical but
				// does not set erros.
				if(qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
					lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
					if(lancto.id_fornecedor == 0) {
						addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
					}
				}
				// Concomitante
				if (qry.getInt("ID_REGEMPENHO") <= 0
						&& (
								qry.getString("HISTORICO") == null
								|| qry.getString("HISTORICO").length() <= 5 
								|| !qry.getString("HISTORICO").substring(0, 5).equals("RETEN")
							)
						){
					lancto.id_origem = "REO";
					try {
						Contabilizacao2021.escriturarReceita2013(transacao, lancto);
					} catch (Exception e) {
						e.printStackTrace();
						if (exibirErro) {
							addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha
									+ "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
						}
						erros = true;
					}
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} else {	//CONCOMITANTE
					// This call has no row-level try, so an exception from it ends the whole step
					// through the outer catch. This branch does not advance the progress bar.
					Contabilizacao2021.concomitante(transacao, lancto, false);
					lancto.id_origem = "RRE";
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio) {
		// Posts revenues that come from retentions. It uses the same REO/ROA filter as
		// recontabilizarREO but only escriturates the rows REO sends to its concomitant branch:
		// rows with an empenho, or with a history starting "RETEN". Each such row is posted as a
		// budget retention and, when TRANSFERE is "S", also as a TDE transfer.
		if (where.length() != 0) {
			where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
		} else {
			where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
		}

		try {

			// Executa a contagem de documentos
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
					+ "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			where = where + " \nAND (LI.ANULACAO is NULL OR  LI.ANULACAO != 'S') AND (LI.ID_LIQUIDACAO IS NULL OR LI.ID_LIQUIDACAO NOT IN (SELECT DISTINCT CL.ID_ANULACAO AS ID_ANULACAO FROM CONTABIL_LIQUIDACAO CL WHERE CL.ANULACAO = 'S' AND ID_ANULACAO IS NOT NULL))";

			// The liquidation filter appended just before this query removes rows flagged ANULACAO
			// 'S' and liquidations whose id appears as ID_ANULACAO of an annulling liquidation;
			// rows with no liquidation pass through the IS NULL branches. It is added after the
			// count, so the progress maximum includes rows it removes. The LEFT JOIN returns one
			// row per matching liquidation of the empenho, and DATA_LIQUIDACAO is that
			// liquidation's date.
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
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.dt_liquidacao = Util.parseSqlToBrDate(qry.getDate("DATA_LIQUIDACAO"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");
				// TRANSFERE decides further down whether a second TDE posting follows the
				// retention.
				lancto.transfere = qry.getString("TRANSFERE");
				lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
				
				lancto.evento = "REP";
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.nguia = qry.getString("NUM_GUIA");
				lancto.valor = qry.getDouble("VALOR");
				lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA"): "N";
				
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
				// verifica se encontrou a rubrica
				if (qry.getString("ID_RUBRICA") == null) {
					addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha
							+ "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
				}else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") 
						|| qry.getString("ID_RUBRICA").substring(0, 2).equals("97")
						|| qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
					lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
				}else {
					lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
					// Escriturar REA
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
				if(qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
					lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
					if(lancto.id_fornecedor == 0) {
						addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
					}
				}
				
				// Sem empenho, só escritura quando o histórico indica retenção
				if (qry.getInt("ID_REGEMPENHO") <= 0) {
					// Rows with no empenho and no "RETEN" history prefix are skipped with
					// continue, so they are neither escriturated nor counted on the progress bar.
					if( qry.getString("HISTORICO") == null
							|| qry.getString("HISTORICO").length() <= 5 
							|| !qry.getString("HISTORICO").substring(0, 5).equals("RETEN")
							) {
								continue;
							} else {//RETENÇÃO
								lancto.id_origem = "REP";
								try {
									Contabilizacao2021.escriturarRetencaoOrcamentaria(transacao, lancto);
									// The same lançamento object is reused for the TDE posting
									// after its type and event are overwritten. A failure in
									// either call lands in the same catch.
									if (lancto.transfere != null && lancto.transfere.equals("S")) {
										lancto.tipo_evento = "TDE";
										lancto.evento = "TDE";
										Contabilizacao2021.escriturarTransfereDispExtra(transacao, lancto);
									}
								} catch (Exception e) {
									e.printStackTrace();
									if (exibirErro) {
										addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha
												+ "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
									}
									erros = true;
								}
								if (progressoInterface != null) {
									setProgress(progressoInterface.getValue() + 1);
								}
							}
				} else {
					// Rows with an empenho always go through the retention posting, whatever their
					// history says.
					lancto.id_origem = "REP";
					try {
						Contabilizacao2021.escriturarRetencaoOrcamentaria(transacao, lancto);
						if(lancto.transfere != null && lancto.transfere.equals("S")) {		
							lancto.tipo_evento = "TDE";
							lancto.evento = "TDE";
							Contabilizacao2021.escriturarTransfereDispExtra(transacao, lancto);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (exibirErro) {
							addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha
									+ "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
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

    private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio){
        // Posts extra-budget revenues of types REE and REA that are not flagged as retentions.
        // Fornecedor, recurso and plan account come from the extra ficha. Rows tied to an empenho
        // or carrying a "RETEN" history are skipped.
        if (where.length() != 0){
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  " +
                    " and (a.RETENCAO <> 'S' or " +
                    " a.RETENCAO is null) and " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA') " +
                    " and (a.RETENCAO <> 'S' or " +
                    " a.RETENCAO is null) ";
        }
        try {
            String sql =
                    "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // The extra ficha is matched on exercise, órgão and TIPO_FICHA as well as its id. The
            // fornecedor is the ficha's, not the revenue row's.
            sql =
                    "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n" +
                            "FROM CONTABIL_LANCTO_RECEITA A \n" +
                            "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n\n" +
                            "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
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
                // Lançamentos ligados a empenho ou de retenção não são escriturados aqui
                if (qry.getInt("ID_REGEMPENHO") > 0 || 
                  (qry.getString("HISTORICO") != null && 
                  qry.getString("HISTORICO").length() > 5 && 
                  qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))){
                  // id_origem is set before continue, but the skipped row is neither escriturated
                  // nor counted on the progress bar.
                  lancto.id_origem = "RRE";
                  continue;
                }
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
                // recurso is the first two characters plus six zeros, so "0110001" gives
                // "01000000"; a null ficha resource leaves it null. The full code goes to
                // id_aplicacao.
                lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
                // Extra-budget revenues use the fixed receita code "0000" instead of a classified
                // receita.
                lancto.id_receita_contabilizar = "0000";
                lancto.transfere = "N";
                // A negative value becomes an REA entry, and only then can RETENCAO "S" set
                // transfere to "S". Positive values keep "N".
                if (lancto.valor < 0D) {
                    lancto.tipo_evento = "REA";
                    lancto.transfere = (qry.getString("RETENCAO") != null && 
                            qry.getString("RETENCAO").equals("S"))?"S":"N";
                }

                try {
                    Contabilizacao2021.escriturarReceita2013(transacao, lancto);
                } catch(Exception e){
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null) {
                    this.setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e){          
            // The new exception carries e.getCause(), not e itself.
            throw new RuntimeException("Falha ao Contabilizar!",e.getCause());
        }
    }
    /**
     * Sums liquidations of restos empenhos (EMR, SER, SRA) of one empenho and year whose
     * liquidation year is at most that year, so only amounts liquidated within the empenho's own
     * exercise count. Years below the cutoff in the first branch also exclude liquidations tied to
     * the listed plan account. It returns 0 when nothing matches.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0D;
        String sql;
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
        } else {
            sql =
            "SELECT SUM(L.VALOR) \n" +
            "FROM CONTABIL_LIQUIDACAO L \n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
            "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
            "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
            "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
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
     * Sums the empenho's variations recorded in exercises before Global.exercicio on fichas 8 or
     * 53 or on the listed plan account, then negates the sum. Variations of -300 and -200 give
     * -500, returned as 500.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0D;
        String sql =
                "SELECT SUM(V.VALOR) * -1 \n" +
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
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * True when the empenho has at least one pre-liquidation whose IMPRESSO is not "L". Rows with
     * IMPRESSO NULL do not count, because <> is never true for NULL in SQL.
     */
    private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql =
                "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" +
                "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n\n" +
                "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n" +
                "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0D;
            qry.getStatement().close();
            return resultado;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns the contrapartida of the first level-6 despesa whose code starts with the given
     * text. SQL errors are printed and give 0 instead of being thrown.
     */
    private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql = 
                " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + 
                Util.quotarStr(despesa + "%") + "\n" +
                "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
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
     * Counterpart of getCancelado for fichas 50 and 54 and a different plan account, with the same
     * sign inversion and the same prior-exercise filter.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0D;
        String sql =
                "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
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
     * Sums the payments of the empenho's restos rows (EMR, SER, SRA) made in exercises before
     * Global.exercicio.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0D;
        String sql =
                "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E " + 
                "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO " +
                "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                "AND P.ID_EXERCICIO < " + Global.exercicio + "\n" +
                "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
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
     * Sums the retentions linked to the given liquidation id; recontabilizarELO passes a
     * pre-liquidation id here. A NULL from an empty sum becomes 0.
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
     * Returns "" when the despesa registration does not exist.
     */
    private String getDespesa(Connection transacao, int id){
        String out = "";
        String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n" +
                     "where de.ID_REGDESPESA = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
               out = qry.getString(1);
            }
            qry.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds the fornecedor whose CPF_CNPJ and órgão equal the convênio's, using Global.Orgao.id.
     * With several matches the first row returned wins; with none it returns 0.
     */
    private int getFornecedor(Connection transacao, String id){
        int out = 0;
        String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n" +
                     "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n" +
                     "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
               out = qry.getInt(1);
            }
            qry.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns {ficha, ficha exercise, ID_SUBELEMENTO} of an empenho registration, or three zeros
     * when the empenho or its ficha is missing. recontabilizarPGE treats a zero ficha as "no
     * budget origin".
     */
    private int[] getFichaOrcamentaria(Connection transacao, int id){
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n" +
                     "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
                     "where e.ID_REGEMPENHO = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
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
     * Returns null when the empenho registration does not exist. For SEE empenhos the ficha is
     * joined through the rows that share its ID_EMPENHO, órgão and exercise, so a sibling row's
     * ficha is used. Other types join their own ficha. Both positions stay null when no ficha
     * matches.
     */
    private String[] getRecursoFichaOrcamentaria(Connection transacao, int id){
        String[] out = new String[2];
        try {
            String sql = "select e.tipo_despesa \n" +
                         "from CONTABIL_EMPENHO e\n" +
                         "where e.ID_REGEMPENHO = " + id;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (!rs.next()){
                return null;
            }
            String tipoDespesa = rs.getString("tipo_despesa");
            if (tipoDespesa.equals("SEE")) {
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
                        "from CONTABIL_EMPENHO e\n" +
                        "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n\n" +
                        "and ee.ID_ORGAO = e.ID_ORGAO " +
                        " and ee.ID_EXERCICIO = e.ID_EXERCICIO\n\n" +
                        "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n\n" +
                        "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n" +
                        "where e.ID_REGEMPENHO = " + id;
            } else {
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
                        "from CONTABIL_EMPENHO e\n" +
                        "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
                        "where e.ID_REGEMPENHO = " + id;
            }
            rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()){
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
     * Matches a retention by extra ficha and exact value, with the double written straight into
     * the SQL. Returns zeros when nothing matches.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor){
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" +
                     "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
                     "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
                     "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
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
     * Overload with no payment-date limit.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes){
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);
    }

    /**
     * Returns the vencimento and date of one liquidation or pre-liquidation of an empenho, chosen
     * by event type, as a two-element list. The list is empty when nothing is found or when the
     * event is not one of the listed cases. Most branches order by the liquidation date
     * descending, so the latest one is taken.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, String dataPagto) {
        List<Date> out = new ArrayList<>();
        String sql = null, sqlPOA = null;
        // and and order are used only by the POA branch below.
        String and = "\nand p.data_referencia = l.vencimento ", order = "\n order by 2 asc";
        switch (evento) {
            // LRA, PGR and PRA share one query over non-annulled liquidations filtered by empenho
            // type. LOA and PGO keep only liquidations dated in the empenho's exercise, and PGO
            // and POA keep only months up to mes.
            case "LRA" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n" +
                        "FROM CONTABIL_LIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "ORDER BY 2 desc ";
                break;
            case "PGR" :
            case "PRA" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n" +
                        "FROM CONTABIL_LIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N'  and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "ORDER BY 2 desc ";
                break;
            case "LOA" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "ORDER BY 2 desc";
                break;
            case "PGO" :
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
                // For PGO with a payment date, only liquidations on or before that date count, so
                // a payment is matched to a liquidation that already existed when it was made.
                if (dataPagto != null && !dataPagto.equals("")) {
                    sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
                }
                sql += "\norder by 2 desc";
                break;
            case "POA" :
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)+ "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "AND EXTRACT(month from l.DATA) <= " + mes;
                // POA first requires a payment whose data_referencia equals the liquidation's
                // vencimento. sqlPOA drops that condition and orders by vencimento ascending, so
                // the fallback takes the earliest vencimento instead of the latest date.
                sqlPOA = sql + "\norder by 1 ";
                sql += and + "\norder by 2 desc";
                break;
                // PLO and PLA read CONTABIL_PRELIQUIDACAO instead of CONTABIL_LIQUIDACAO and
                // return the same two date columns.
                case "PLO" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n" +
                        "FROM CONTABIL_PRELIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "order by 2 desc";
                break;
            case "PLA" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n" +
                        "FROM CONTABIL_PRELIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "order by 2 desc";
                break;
        }
        try {
            if (sql != null) {
                // For POA, sqlPOA is only the fallback when sql finds no row.
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                // Only the first row is used, and both of its columns are added, so callers read
                // get(0) as the vencimento and get(1) as the liquidation date whenever the list is
                // not empty.
                if (qry.next()) {
                    out.add(qry.getDate(1));
                    out.add(qry.getDate(2));
                } else {
                    if (!qry.next() && "POA".equals(evento)) {
                        qry = transacao.createStatement().executeQuery(sqlPOA);
                        if (qry.next()) {
                            out.add(qry.getDate(1));
                            out.add(qry.getDate(2));
                        }
                    }
                }
                qry.getStatement().close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Posts the December closing of inscribed restos. The progress maximum is a count of 01/01
     * non-GEN diary rows crediting one plan account. ATR rows debiting that account are then
     * posted with 'P', and ATR rows debiting a second account with 'N', all through
     * processarFechamentoResto. recontabilizar calls this only for mes 12.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            String sql = "select count(*)\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n" +
                    "and pc.ID_PLANO = '532100000'\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and D.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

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
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                // Both passes date the closing entries 31/12 of the exercise, whatever the diary
                // row's own date is.
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // The first pass takes the exercise from the diary row, while the second pass uses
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
                    Contabilizacao2021.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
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

            // Second pass over ATR rows debiting the other account, posted with 'N' instead of
            // 'P'.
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
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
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
                    Contabilizacao2021.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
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
     * Decides whether a restos empenho counts as processed, which selects between the LRP/LRN and
     * PGR/PRN events. From the EMR row's value it derives resto = VALOR - (cancelado + canceladoNP
     * + pagamento), processado = liquidated - (cancelado + pagamento) and naoprocessado = resto -
     * processado. Example: VALOR 500, no cancellations, 500 liquidated and 200 paid give resto
     * 300, processado 300 and naoprocessado 0, so the result is true.
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        try {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" +
                    "FROM CONTABIL_EMPENHO E\n" +
                    "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "and e.ID_EMPENHO = " + id_empenho +  " and e.ID_EXERCICIO = " + ano + "\n" +
                    "AND E.TIPO_DESPESA = 'EMR' ";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                double
                        vl_cancelado = getCancelado(transacao, id_empenho, ano),
                        vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano),
                        vl_processado = getProcessado(transacao, id_empenho, ano),
                        vl_pagamento = getPagamento(transacao, id_empenho, ano),
                        vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento),
                        vl_naoprocessado = 0d
                ;

                // Only the processed cancellations and the payments are taken off the liquidated
                // amount; canceladoNP reduces resto only.
                vl_processado -= vl_cancelado + vl_pagamento;
                // naoprocessado stays 0 when resto is exactly 0, so a fully settled empenho with
                // processado above 0 returns true.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }

                // When both parts are positive, the answer depends on whether SER liquidations of
                // this empenho and número exist before Global.exercicio. Example: VALOR 1000,
                // cancelado 100, canceladoNP 50, 600 liquidated and 200 paid give resto 650,
                // processado 300 and naoprocessado 350, so the SER count decides.
                if (vl_processado > 0 && vl_naoprocessado > 0) {
                    sql = "SELECT count(*)\n" +
                            "from CONTABIL_LIQUIDACAO l\n" +
                            "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                            "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                            "and e.ID_EMPENHO = " + id_empenho +  " and e.ID_EXERCICIO = " + ano + "\n" +
                            "AND e.NUMERO = " + numero + "\n" +
                            "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    return qry.getInt(1) > 0;
                }
                // naoprocessado must be exactly 0.0 for a true result; a remainder of 0.01 gives
                // false.
                return vl_processado > 0 && vl_naoprocessado == 0;
            } else {
                // With no EMR row, the empenho is reported on the console and treated as not
                // processed.
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
        where = " WHERE " +
                "(SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON " +
                "EA.ID_REGEMPENHO = PG.ID_REGEMPENHO WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO " +
                "AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 AND " +
                "EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n" +
                "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" +
                where;
        try {
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // VL_UTILIZADO sums non-annulled payments and VL_DEVOLUCAO sums annulled ones, over
            // every budget row (EMO, SEO, SOA, EOA) that shares the advance empenho's number,
            // exercise and órgão. coalesce makes both 0 when there are none.
            sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n" +
                    "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                    "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                    "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                    "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n" +
                    "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                    "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                    "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                    "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n" +
                    "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n" +
                    "from CONTABIL_ADIANTAMENTO A\n" +
                    "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" +
                    where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                // ID_RECURSO here is the ficha's ID_APLICACAO. The substring on the next line runs
                // outside the row try, so a null value throws there and ends the step.
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // recurso is the first two digits of the aplicacao code, padded with zeros
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // id_regplano carries the despesa's advance VPD account (ID_VPDADIANTA), and
                // aplicacao_liquidacao carries the despesa's own plan account.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                try {
                    Contabilizacao2021.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
                    // Progress advances only when the posting succeeds.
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
            // The fornecedor comes from the paying empenho when there is one, otherwise from the
            // supplier in this órgão whose CPF_CNPJ matches the convênio's. DT_PAGO and DT_RECEBE
            // come from the linked payment and revenue.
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
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                // The convênio id, with spaces turned into zeros, becomes the numeric lançamento
                // id, so "12 34" becomes 12034. A non-numeric id throws outside the row try and
                // ends the step.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";
                // evento holds TIPO_FORNECEDOR only until the mapping below replaces it.
                lancto.evento = qry.getString(6);
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));

                // For TIPO_FORNECEDOR "F" the reference date is the payment date; for other types
                // it is the receipt date. Either falls back to the prestação date when missing.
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
                // The convênio id is masked as "####/####" for the history text.
                lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // Util.extrairInteiro turns TIPO_CONVENIO into the number the mapping below tests.
                lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
                lancto.valor = qry.getDouble("VL_PRESTACAO");

                // "F" with type 1, 2, 3 or 9 gives QCA, QCS, QCC or QCO. "C" with type 4, 5, 6 or
                // 91 gives QEA, QES, QEC or QCE when ORIGEM is "E", and QUA, QUS, QUC or CRQ
                // otherwise; "C", type 5, ORIGEM "E" gives QES. Any other combination throws
                // outside the row try and ends the step.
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
                    throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + lancto.evento.charAt(0) + " tipo de convenio: " + lancto.id_detalhe);
                }

                try {
                    // evento has already been remapped, so the character passed is 'Q' for every
                    // code except CRQ, which passes 'C'.
                    Contabilizacao2021.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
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
     * Posts contract events in three passes over the same month: signatures of contracts and their
     * additives, estornos with a negated value, and reajustes of contracts with a variation ficha.
     * Each row's event comes from getTipoEventoAssContrato, and each row is escriturated by
     * escriturarAssinaturaContrato. The progress maximum counts contracts started in the month,
     * not the estorno and reajuste rows.
     */
    private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste,
            String id_orgao, int id_exercicio) {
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

            //Assinatura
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
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                // ID_SEQUENCIAL, not the contract id, is the lançamento id in all three passes.
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The contract id is masked as "####/####-########" for the history text.
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.valor = qry.getDouble("VALOR");

                // Sets evento and tipo_evento from the contratação type. An unknown type leaves
                // them unset and sets erros, but the row is still escriturated.
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

                try {
                    Contabilizacao2021.escriturarAssinaturaContrato(transacao, lancto, false);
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

            //Estorno
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + where_estorno;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // Estornos go through the same signature routine with the value negated, so an
                // estorno of 300 is escriturated as -300.
                lancto.valor = qry.getDouble("VL_ESTORNO") * -1;

                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

                try {
                    Contabilizacao2021.escriturarAssinaturaContrato(transacao, lancto, false);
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

            //Reajuste
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n"
                    + "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + "AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + where_reajuste;
            // where_reajuste also requires A.ID_FICHA_VARIACAO, so contracts without a variation
            // ficha produce no reajuste entries.
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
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
                    Contabilizacao2021.escriturarAssinaturaContrato(transacao, lancto, false);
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

    // Define o evento contábil do lançamento conforme o tipo de contratação
    private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2021.LanctoEscriturar lancto) {
        // Several contratação types share an event; 2, 3, 95 and 96 all give CAS. For any unlisted
        // type, the default logs a critical message when exibirErro is set and sets erros without
        // touching the lançamento.
        switch (tipo) {
            case 1:
                lancto.evento = "CAB";
                lancto.tipo_evento = "CAB";
                break;
            case 3:
            case 2:
            case 96:
            case 95:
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
            case 13:
                lancto.evento = "CAM";
                lancto.tipo_evento = "CAM";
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
            default:
                if (exibirErro) {
                    addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a Softexemplo", "", TipoItemLog.Critico);
                }
                erros = true;
        }
    }

    /**
     * Uses the fields id_orgao and id_exercicio. Returns true when stored SYRIRIA files exist for
     * the month and either the run is silent or the user is not the exempt profile.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        try {
            // Counts the files stored (ARMAZENADO 'S') for this month, órgão and exercise under
            // any of the four listed descriptions.
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = " + mes
                    + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio
                    + " and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {
                // segue is true only for a system administrator whose profile name equals the
                // fixed name, ignoring case. Such a user is not blocked in interactive runs.
                boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                if (!Global.Usuario.adminSistema) {
                    segue = false;
                }
                // The checks apply in this order: no stored file returns false, a silent run
                // returns true with no dialog, the exempt user returns false, and everyone else
                // sees the alert and gets true.
                if (rs.getInt(1) == 0) {
                    return false;
                }
                if (silencioso) {
                    return true;
                }
                if (segue) {
                    return false;
                }
                // The alert is skipped without error when no display is available.
                try {
                    Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                } catch (HeadlessException he) {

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

  // <editor-fold defaultstate="collapsed" desc="Métodos de recontabilização">
  @Override
  public boolean recontabilizar(Connection transacao, int mes) {
    // In silent runs, a stored balancete stops the run and is reported in retornoAgendador, which
    // must already be set. In interactive runs, partners other than inSystem are stopped when a
    // balancete is stored unless the user is a system administrator; inSystem partners skip this
    // check.
    if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
      retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
      return false;
    } else if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem && haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
      return false;
    }
    // Interactive runs for months up to 12 require the month to be closed. mes 0 (the opening)
    // checks January, and months 13 and 14 skip this check.
    if (!silencioso && mes <= 12) {
      if (mes == 0) {
        if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
          try {
            Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
          } catch (HeadlessException ex) {
            ex.printStackTrace();
          }
          return false;
        }
      } else if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
        try {
          Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
        } catch (HeadlessException ex) {
          ex.printStackTrace();
        }
        return false;
      }
    }
    // Interactive single-month runs also require that month to be the logged-in competência; the
    // opening (mes 0) is accepted when January is logged.
    if (!silencioso && mes != -1 && mes <= 12) {
      if (Global.Competencia.mes != mes && (mes != 0 || Global.Competencia.mes != 1)) {
        try {
          Util.mensagemAlerta("Mês logado diferente do mês para contabilizar!");
        } catch (HeadlessException ex) {
          ex.printStackTrace();
        }
        return false;
      }
    }
    // Months above 12 are labelled "encerramento"; the label feeds only status and log texts.
    String mes_str = mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";
    if (!silencioso) {
      setStatus("Contabilizando " + mes_str);
      addLogItem("Contabilização do mês " + mes_str,
              "",
              "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()),
              TipoItemLog.Normal);
    } else { // usado para passar retorno para agendador de rotinas
      retornoAgendador.append("\n<br>Contabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
    }
    // erros is reset here so failures from an earlier run on the same instance do not leak into
    // this result.
    erros = false;
    try {
      // Each filter string uses the table alias of the query it feeds (A, E, L, R or none), which
      // is why several near-identical copies exist. They start year-wide and gain a month
      // condition when mes is not -1.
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
      // Transfers are selected when the órgão is either the origin or the destination.
      String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao)
              + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;
      String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;
      String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
      String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;
      String where_cot = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
      String where_aditivo = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
      String where_estorno = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;
      String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
      String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;
      String where_qdd = "A.ID_TIPOCRED = 99\n\n"
              + "AND A.ID_EXERCICIO = " + id_exercicio
              + "\nAND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
      String where_var_abe = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      // Atualiza o where das consultas para contabilizar somente o mês passado
      if (mes != -1) {
        where += " AND EXTRACT(MONTH FROM DATA) = " + mes;
        // Month 13 uses ">= 13", so recontabilizing it also clears month 14 in razão and diário.
        // mes 0 targets razão month 0 but diário month 1, limited to ABE and ATR; mes 1 excludes
        // those two types, so the opening survives a January run. For mes 0 the diário filter ends
        // in "and MES = 1 AND (TIPO = 'ABE' OR TIPO = 'ATR') ".
        String mes_encerramento = (mes == 13) ? " >= 13" : " = " + mes;
        where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
        where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio
                + " and MES" + (mes == 0 ? " = 1" : mes_encerramento);
        if (mes == 1) {
          where_diario += " AND (TIPO <> 'ABE') AND (TIPO <> 'ATR')";
        } else if (mes == 0) {
          where_diario += " AND (TIPO = 'ABE' OR TIPO = 'ATR') ";
        }
        // Each source's month filter uses EXTRACT(MONTH ...) on that source's own date column,
        // such as DT_RETENCAO for extra empenhos, DT_CANCELAMENTO for reservation cancellations
        // and DT_PREST for convênio settlements.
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
      // Label for the routine log: "anual" for -1, otherwise "mês" followed by the number.
      String mes___ = mes == -1 ? "anual" : "mês " + mes;
      // registra log da rotina
      Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
      setStatus("Removendo contabilização anterior...");
      if (progressoInterface != null) {
        progressoInterface.setIndeterminate(true);
      }
      // Removes the diary and ledger rows the filters select before anything is re-posted. This
      // runs in the caller's transaction, so a later rollback restores them.
      String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
      Statement stmt = transacao.createStatement();
      stmt.executeUpdate(sql);
      sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
      stmt.executeUpdate(sql);
      stmt.close();
      // Se estiver recontabilizando o exercício completo, limpa as contabilizações
      if (mes == -1) {
        sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = "
                + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
        stmt = transacao.createStatement();
        stmt.executeUpdate(sql);
        stmt.close();
      } else if (mes == 1 || mes == 12) {
        sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = "
                + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
        stmt = transacao.createStatement();
        stmt.executeUpdate(sql);
        stmt.close();
      }
      if (progressoInterface != null) {
        progressoInterface.setIndeterminate(false);
      }
      // registra log da rotina de inserção
      Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");
      // mes -1 also enters this block and runs the regular sequence with year-wide filters; months
      // 13 and 14 skip it.
      if (mes <= 12) {

        // The opening posts the ABE rows and then the variations dated on the first day of the
        // exercise.
        if (mes == 0) {
          setStatus("Recontabilizando abertura do exercício...");
          recontabilizarABE(transacao, where, id_orgao, id_exercicio);
          setStatus("Recontabilizando variações patrimoniais...");
          recontabilizarVAR(transacao, where_var_abe, id_orgao, id_exercicio, true);
        } else {
          // January first posts the initial forecasts (especie 'I') of transfers, revenue and
          // expense, then runs the same month-alteration steps as every other month.
          if (mes == 1) {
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

          // The steps run in this fixed order in one transaction. A RuntimeException from any step
          // skips the remaining steps and lands in the catch below; row failures only set erros.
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
          recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);
          setStatus("Recontabilizando retenções extra-orçamentárias...");
          // EME gets where_ree as a second filter for its pass over budget-ficha retentions that
          // have no origin.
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
          // Variations outside the opening use where_pgr, the A-aliased filter on A.DATA.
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
        if (!silencioso) {
          setStatus("Parado");
        } else { // usado para passar retorno para agendador de rotinas
          retornoAgendador.append("\n<br>Parado");
        }
        // An empty status clears the display after "Parado", and the bar is reset.
        setStatus("");
        setProgress(0);
      }
      // January also posts the transfer of result, and December the closing of restos, both after
      // the month's regular steps.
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
      // Months 13 and 14 only run the encerramento, which commits inside
      // recontabilizarEncerramento.
      if (mes == 13 || mes == 14) {
        setStatus("Contabilizando encerramento...");
        if (progressoInterface != null) {
          progressoInterface.setIndeterminate(true);
        }
        recontabilizarEncerramento(transacao, mes);
        if (progressoInterface != null) {
          progressoInterface.setIndeterminate(false);
        }
      }
      // para marcar fim do log
      addLogItem("Recontabilização do mês " + mes_str,
              "",
              "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()),
              TipoItemLog.Normal);
      // Interactive runs end the transaction here, rolling back when any row failed or the run was
      // cancelled. Silent runs leave commit and rollback to the caller. The return value reflects
      // only erros.
      if (!silencioso) {
        this.showIfHided();
        if (erros || cancelado) {
          transacao.rollback();
        } else {
          transacao.commit();
        }
      }
      return !erros;
    } catch (Exception e) {
      e.printStackTrace();
      if (!silencioso && exibirErro) {
        this.showIfHided();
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
      if (progressoInterface != null) {
        progressoInterface.setIndeterminate(false);
      }
      if (silencioso) {
        this.dispose();
      }
    }
  }

  private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " where a.id_tipocred <> 99 and " + where;

    // Posts the month's additional credits (CRE), excluding credit type 99, which
    // recontabilizarQDD handles. Each credit is joined to its decree and ficha and escriturated by
    // escriturarCredito.
    try {
      // obtém quantidade de registros a exibir
      String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
              + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO "
              + "AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
              + where;
      ResultSet rs = transacao.createStatement().executeQuery(sql);
      rs.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(rs.getInt(1));
      }
      rs.getStatement().close();
      // faz contabilização dos itens
      sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
              + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
              + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
              + where;
      rs = transacao.createStatement().executeQuery(sql);
      while (rs.next() && cancelado == false) {
        Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
        lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_ficha = rs.getInt("ID_FICHA");
        lancto.id_lancto = rs.getInt("ID_CREDITO");
        lancto.id_orgao = id_orgao;
        lancto.tipo_evento = "CRE";
        lancto.evento = "CRE";
        lancto.valor = rs.getDouble("VALOR");
        // id_ocorrencia carries the credit type, id_credito the CREDITO_ADICIONAL column, and
        // id_credito_id the credit row's id.
        lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
        lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
        lancto.id_aplicacao = rs.getString("ID_RECURSO");
        // recurso is the first two characters of the ficha's application plus six zeros, so
        // "01100000" gives "01000000".
        lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        lancto.id_credito_id = lancto.id_lancto;
        try {
          Contabilizacao2021.escriturarCredito(transacao, lancto, false);

        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Créditos", e.getMessage(), "Id.: "
                    + lancto.id_lancto, TipoItemLog.Critico);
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

	private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where "+where;
		// Posts QDD changes, the type-99 credits selected by where_qdd. Negative values become QDD
		// and all others QDA, both through escriturarCredito.
		try {						
			String sql = 
					"SELECT COUNT(*) \n"
					+ "FROM CONTABIL_CREDITO A\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n"
					+ "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
					 where;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(rs.getInt(1));
			rs.getStatement().close();

			sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO "+
					"\nFROM CONTABIL_CREDITO A"+
					"\nINNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL"+
					"\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"+where;
			rs = transacao.createStatement().executeQuery(sql);
			while(rs.next() && !cancelado) {

				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.valor = rs.getDouble("VALOR");
				// Zero counts as QDA, since only values below zero select QDD.
				if(lancto.valor < 0) {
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
				lancto.id_recurso = lancto.id_aplicacao.substring(0,2)+"000000";
				lancto.id_credito_id = lancto.id_lancto;

				try {
					Contabilizacao2021.escriturarCredito(transacao, lancto, false);
				}
				catch(Exception e) {
					
					if(exibirErro) {
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
				if(progressoInterface != null) setProgress(progressoInterface.getValue()+1);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}


	private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		// Posts transfer forecasts. With inicial it reads especie 'I' rows dated 01/01; otherwise
		// it reads rows of especie A, E or R whose MES_REFERENCIA is the month, dated on the first
		// day of their MES. The event comes from TIPO_TRANSFERE and the especie, and each row goes
		// through processarTransferencia2013.
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			// The count uses only the base filter, so it covers every especie and month.
			String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			if(!inicial) {
				where_ += " and p.ESPECIE in ('A','E','R') and P.MES_REFERENCIA = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" +
						where_;
			}
			else {
				where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
				sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n"+
						where_;
			}
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				// A null especie is treated as 'I'.
				char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);

				lancto.valor = qry.getDouble("VALOR");

				// Non-initial dates are built without zero padding, so MES 3 gives "01/3/"
				// followed by the year.
				if (inicial) lancto.data = "01/01/" + id_exercicio;
				else 
					lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;

				// MES_REFERENCIA 0 falls back to MES for the reference date.
				if(qry.getInt("MES_REFERENCIA") == 0) 
					lancto.dt_previsao = Util.parseBrStrToDate("01/"+qry.getInt("MES")+"/"+ id_exercicio);
				else
					lancto.dt_previsao = Util.parseBrStrToDate("01/"+qry.getInt("MES_REFERENCIA")+"/"+ id_exercicio);


				// PTC with especie A gives PCA and with E gives PCE; PTR with A gives PRA and with
				// E gives PRE. Any other pair keeps TIPO_TRANSFERE (column 4) as both event and
				// type.
				if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A'){
					lancto.tipo_evento = "PCA";
					lancto.evento = "PCA";
				}
				else if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E'){
					lancto.tipo_evento = "PCE";
					lancto.evento = "PCE";
				}

				else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A'){
					lancto.tipo_evento = "PRA";
					lancto.evento = "PRA";
				}
				else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E'){
					lancto.tipo_evento = "PRE";
					lancto.evento = "PRE";
				}
				else {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}
				lancto.id_lancto = qry.getInt("ID_TRANSFERE");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.previsao_especie = qry.getString("ESPECIE").trim();

				// The concessor becomes the origin and the account órgão, and the recebedor
				// becomes the destination.
				lancto.id_origem = qry.getString("ID_CONCESSOR");
				lancto.id_destino = qry.getString("ID_RECEBEDOR");
				lancto.id_orgao_conta = lancto.id_origem;

				try {
					Contabilizacao2021.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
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
		// Posts the fixation of expense. With inicial it reads especie 'I' rows dated 01/01 as
		// FOD; otherwise it reads the month's non-'I' rows, dated on the first day of that month,
		// as PAD. Any negative value becomes PED. Each row goes through
		// processarPrevisaoDespesa2013.
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			if (!inicial) {
				where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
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
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				char tipo = qry.getString(1).charAt(0);

				lancto.valor = qry.getDouble(2);

				Date dt = qry.getDate("DATA");

				if (inicial) lancto.data = "01/01/" + id_exercicio;
				else {
					// The month is zero padded, so 3 gives "01/03/" followed by the year.
					lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
				}
				lancto.dt_previsao = dt;
				// Especie 'I' selects FOD and any other especie PAD; the negative check below
				// overrides both.
				lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				if(lancto.valor < 0) {
					lancto.tipo_evento = "PED";
					lancto.evento = "PED";
				}
				lancto.id_lancto = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				lancto.id_ficha = qry.getInt(6);
				lancto.id_exercicio_ficha = qry.getInt(9);
				// Both the lançamento exercise and the ficha exercise come from the joined ficha,
				// so a missing ficha leaves both at 0.
				lancto.id_exercicio = qry.getInt(9);
				lancto.previsao_especie = qry.getString(1).trim();

				try {
					Contabilizacao2021.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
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
		// Posts revenue forecasts, excluding rubricas that start with "92". With inicial it reads
		// especie 'I' rows; otherwise the month's especie A and E rows. The event comes from the
		// especie and TIPO_PREVISAO, and deductive fichas in some rubrica groups override it
		// before processarPrevisaoReceita2013.
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			// The count applies p.MES = mes even for the initial pass, so it can differ from the
			// number of rows read.
			String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
					"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
					"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
					"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
					where_+"\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = "+mes;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			if (!inicial) {
				where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = "+mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n"+
					  "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"+
					  "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
					  "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
					  "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
					  where_;
			} 
			else {
				where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = "+id_exercicio;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n" +
						"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" + 
						"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
						"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+where_;
			}
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				String tipo = qry.getString(1);

				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_aplicacao = qry.getString(7);

				double valor_restituicao = 0.0;

				if(inicial) lancto.data = "01/01/" + id_exercicio;
				else
					lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;

				if(qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}
				else if(qry.getString(1).charAt(0) == 'A'){
					lancto.tipo_evento = "PAR";
					lancto.evento = "PAR";
				}

				lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;

				lancto.valor = qry.getDouble(2) - valor_restituicao;

				lancto.id_lancto = qry.getInt(5);
				lancto.id_ficha = qry.getInt(6);
				lancto.previsao_especie  = qry.getString(1).trim();
				// Both queries filter on substring(ru.ID_RECEITA ...) <> '92', which is never true
				// in SQL when the rubrica is NULL, so ID_RUBRICA is not null for the rows read
				// here.
				lancto.id_rubrica = qry.getString("ID_RUBRICA");
				// Initial forecasts take the reference month from MES and alterations from
				// MES_REFERENCIA, both zero padded.
				if (inicial) {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" +Util.formatar("00", qry.getInt("MES"))  +"/"+ id_exercicio);
				} else {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" +Util.formatar("00", qry.getInt("MES_REFERENCIA")) +"/"+id_exercicio);
				}
				// Deductive fichas override the event by rubrica group: 15 or 17 give PRR, 11
				// gives RRP and 12 gives PRS; non-deductive fichas keep the event chosen above. A
				// rubrica starting "17" on a deductive ficha gives PRR.
				if((lancto.id_rubrica.substring(0,2).equals("15") || lancto.id_rubrica.substring(0,2).equals("17")) && lancto.fichaReceitaRedutora) {
					lancto.tipo_evento = "PRR";
					lancto.evento = "PRR";
				}
				else {
					if(lancto.id_rubrica.substring(0,2).equals("11") && lancto.fichaReceitaRedutora) {
						lancto.tipo_evento = "RRP";
						lancto.evento = "RRP";
					}
					else if(lancto.id_rubrica.substring(0,2).equals("12") && lancto.fichaReceitaRedutora) {
						lancto.tipo_evento = "PRS";
						lancto.evento = "PRS";
					}
				}

				try {
					Contabilizacao2021.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sums the month's deductive forecasts whose receita shares its first eight characters with
	 * id_receita and whose ficha has the given application, and returns the negated sum.
	 * id_receita must have at least eight characters.
	 */
	private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
		String sql = "select sum(p.VALOR)\n"+
				"from CONTABIL_PREVISAO_RECEITA p\n"+
				"join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"+
				"join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"+
				"join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"+
				"join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
				"where F.REDUTOR = 'S'\n"+
				"and substring(r.ID_RECEITA from 1 for 8) = "+Util.quotarStr(id_receita.substring(0,8))+"\n"+
				"and f.ID_APLICACAO = "+Util.quotarStr(id_recurso)+"\n"+
				"and p.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
				"and p.MES = "+mes+"\n"+
				"and p.ID_EXERCICIO = "+id_exercicio;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			return qry.getDouble(1) * -1;
		}
		catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	
	/**
	 * RESERVA ORÇAMENTARIA
	 */
	private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio){		
		
		where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;
		
		// Posts the month's budget reservations (RDO) that are not flagged OUTROS, through
		// escriturarReserva.
		try {
			
			String sql = "select count(*) from CONTABIL_RESERVA a \n" +
					"inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" + where;
			
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			
			setProgress(0);
			
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();
			
			sql = 	"select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n" +
					"from CONTABIL_RESERVA a\n" +
					"inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
			
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 		 	= qry.getInt("ID_RESERVA");
				lancto.tipo_evento 			= "RDO";		
				lancto.evento 			 	= "RDO";
				lancto.id_ficha 	 		= qry.getInt("ID_FICHA");
				lancto.data 		 		= Util.parseSqlToBrDate(qry.getDate(4));		
				// Negative reservations are posted by absolute value, so -250 becomes 250. The
				// RDA, EMO and EME steps do the same.
				lancto.valor 		 		= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 			= id_orgao;
				lancto.id_exercicio 		= id_exercicio;
				lancto.id_exercicio_ficha 	= qry.getInt("ID_EXERCICIO");
				lancto.id_aplicacao 		= qry.getString("ID_RECURSO");
				// recurso is the first two characters of the ficha application plus six zeros.
				lancto.id_recurso			= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_processo 			= qry.getString("ID_PROCESSO");
				try{
					Contabilizacao2021.escriturarReserva(transacao, lancto, false);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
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
	 * RESERVA ADJUDICADA
	 */
	private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio){		
		// Posts reservation cancellations (RDA) selected by a DT_CANCELAMENTO in the month;
		// where_rda already starts with its own WHERE. The reservation date stays the lançamento
		// date, and the cancellation date becomes dt_previsao.
		try {
			
			String sql = "select COUNT(*) \n" +
						 "from CONTABIL_RESERVA R\n" +
						 "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n" +
						 "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;
			
			ResultSet qry = transacao.createStatement().executeQuery(sql);			
			qry.next();
			
			setProgress(0);
			
			if (progressoInterface != null)
			progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();
			
			sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n" +
					"FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n" +
					"R.DT_ADJUDICA \nFROM CONTABIL_RESERVA R\n" +
					"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n" +
					"AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;
					
			
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 		 	= qry.getInt("ID_RESERVA");
				lancto.tipo_evento 			= "RDA";		
				lancto.evento 			 	= "RDA";
				lancto.id_ficha 	 		= qry.getInt("ID_FICHA");
				lancto.data 		 		= Util.parseSqlToBrDate(qry.getDate(4));
				lancto.dt_previsao			= qry.getDate(8);
				lancto.valor 		 		= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 			= id_orgao;
				lancto.id_exercicio 		= id_exercicio;
				lancto.id_exercicio_ficha 	= qry.getInt("ID_EXERCICIO");
				lancto.id_aplicacao 		= qry.getString("ID_RECURSO");
				lancto.id_recurso			= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_processo 			= qry.getString("ID_PROCESSO");
				try{
					Contabilizacao2021.escriturarReserva(transacao, lancto, false);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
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
	 * EMPENHO ORÇAMENTARIO
	 */
	private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio){
		
		where = " WHERE (" + "A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;
		
		// Posts the month's budget empenhos (EMO, and annulments EOA) through escriturarEmpenho.
		// DT_REF brings the date of the original EMO row of the same empenho number, so annulments
		// carry the original date as dt_previsao.
		try {
			
			String sql = "select count(*) from CONTABIL_EMPENHO A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();		
			setProgress(0);		
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));		
			qry.getStatement().close();
			
			sql = 
				"select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n" +
				"(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n " +
				"        AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n " +
				"        AND EA.ID_ORGAO = A.ID_ORGAO \n " +					
				"        AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n" +
				"from CONTABIL_EMPENHO a\n" +
				"inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n" +
				"left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n" +
				"left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO " + where;
					
			
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 				= qry.getInt(1);
				lancto.tipo_evento 				= qry.getString(2);
				lancto.evento 					= qry.getString(2);
				lancto.id_ficha 	 			= qry.getInt(3);
				lancto.data 		 			= Util.parseSqlToBrDate(qry.getDate(4));				
				lancto.valor 		 			= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 				= id_orgao;
				lancto.id_exercicio 			= id_exercicio;
				lancto.id_exercicio_ficha 		= lancto.id_exercicio;
				// A null or empty REFORCO or ADIANTAMENTO defaults to "N".
				lancto.reforco 					= (qry.getString(6) == null) || qry.getString(6).equals("") ? "N" : qry.getString(6);
				lancto.adiantamento 			= (qry.getString(9) == null) || qry.getString(9).equals("") ? "N" : qry.getString(9);
				lancto.id_regempenho 			= qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao 			= qry.getString("ID_RECURSO");
				lancto.id_recurso				= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor  			= qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio 				= qry.getString("ID_CONVENIO");
				lancto.id_contrato 				= qry.getString("ID_CONTRATO");
				
				lancto.id_processo 				= qry.getString("ID_PROCESSO");
				String id_despesa 				= qry.getString("ID_DESPESA");			
				// The 33503900 substitution runs before the despesa is stored; a null despesa
				// passes through unchanged.
				if ((id_despesa != null) && id_despesa.substring(0, 8).equals("33503900"))
					id_despesa 					= "33503999";		
				lancto.id_despesa 				= id_despesa;
				lancto.dt_previsao				= qry.getDate("DT_REF");
				
				try{
					Contabilizacao2021.escriturarEmpenho(transacao, lancto, false);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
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
	 * EMPENHO EXTRA-ORÇAMENTÁRIO
	 */
	private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_){		
		where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
		
		// Posts extra-budget empenhos that have retentions, in two passes. The first reads EME,
		// EEA, SEE and SEA rows dated by DT_RETENCAO and, when an origin budget empenho exists,
		// borrows its ficha, despesa and recurso. The second reads budget-ficha retentions without
		// an origin, dated by DATA, and posts them as budget retentions.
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
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 				= qry.getInt(1);
				lancto.tipo_evento 				= qry.getString(2);
				lancto.evento 					= qry.getString(2);
				lancto.id_ficha 	 			= qry.getInt(3);
				lancto.data 		 			= Util.parseSqlToBrDate(qry.getDate(4));				
				lancto.valor 		 			= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 				= id_orgao;
				lancto.id_exercicio 			= id_exercicio;
				lancto.id_exercicio_ficha 		= lancto.id_exercicio;
				lancto.reforco 					= (qry.getString(6) == null) || qry.getString(6).equals("") ? "N" : qry.getString(6);
				lancto.adiantamento 			= (qry.getString(9) == null) || qry.getString(9).equals("") ? "N" : qry.getString(9);
				lancto.id_regempenho 			= qry.getInt("ID_ORIGEM_EXTRA");
				lancto.id_aplicacao 			= qry.getString("ID_RECURSO");
				lancto.id_recurso				= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor  			= qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio 				= qry.getString("ID_CONVENIO");
				lancto.id_contrato 				= qry.getString("ID_CONTRATO");
				
				lancto.id_regplano 				= qry.getInt("ID_REGPLANO");			
				lancto.mes 						= Util.getMes(Util.parseBrStrToDate(lancto.data));
				
				// With an origin empenho, the lançamento points at it (id_origem "S") and takes
				// its ficha, ficha exercise and despesa from getFichaOrcamentaria and getDespesa.
				// A missing recurso is logged as critical and sets erros, but the row is still
				// posted. Without an origin, the extra ficha and the row's own empenho are used.
				if (qry.getInt("ID_ORIGEM_EXTRA") > 0){
					lancto.id_regempenho 		= qry.getInt("ID_ORIGEM_EXTRA");
					lancto.id_origem 			= "S";
					int[] out 					= getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_ficha 			= out[0];
					lancto.id_exercicio_ficha 	= out[1];
					lancto.id_fornecedor 		= qry.getInt("ID_FORNECEDOR");					
					lancto.id_despesa 			= getDespesa(transacao, out[2]);
					String[] rec 				= getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					if (rec != null && rec[1] != null) {
						lancto.id_recurso 		= rec[1].substring(0, 2) + "000000";
						lancto.id_aplicacao 	= rec[1];
					} else {
						addLogItem("Empenho Extra", "Recurso não encontrado para o empenho de origem", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
						erros = true;
					}
				} else {
					lancto.id_regempenho 		= qry.getInt("ID_REGEMPENHO");
					lancto.id_exercicio_ficha	= lancto.id_exercicio;
					lancto.id_ficha 			= qry.getInt("ID_EXTRA");
					lancto.id_fornecedor 		= qry.getInt("ID_FORNECEDOR");
				}
				
				// A missing retention date and a budget-type ficha without an origin empenho are
				// only logged; neither sets erros or stops the posting.
				if (lancto.data == null)
					addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
				
				if ((lancto.id_regempenho == 0) && qry.getString("TIPO_FICHA").equals("O"))
					addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
  				
				try{
					// First-pass rows go through escriturarRetencao with the ficha's plan account
					// and the retention month.
					Contabilizacao2021.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
						e.printStackTrace();
						addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					} 					
					erros = true;
				}
			}
			
			// EMPENHOS EXTRAS DE FICHA ORÇAMENTARIA SEM ID_ORIGEM_EXTRA
			where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n" +
					"and r.tipo_ficha = 'O' and a.id_origem_extra is null\n" +
                    "and " + where_;
			
			// Second pass: budget fichas (tipo_ficha 'O') with no ID_ORIGEM_EXTRA, filtered by
			// where_ (the REE filter on A.DATA) instead of by the retention date.
			sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
					"from CONTABIL_EMPENHO a\n" +
					"inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
					"inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                    "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
						
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 				= qry.getInt(1);
				lancto.tipo_evento 				= qry.getString(2);
				lancto.evento 					= qry.getString(2);
				lancto.id_ficha 	 			= qry.getInt(3);
				lancto.data 		 			= Util.parseSqlToBrDate(qry.getDate(4));
				lancto.valor 		 			= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 				= id_orgao;
				lancto.id_exercicio 			= id_exercicio;
				lancto.id_exercicio_ficha 		= lancto.id_exercicio;
				lancto.reforco 					= (qry.getString(6) == null) || qry.getString(6).equals("") ? "N" : qry.getString(6);
				lancto.adiantamento 			= (qry.getString(9) == null) || qry.getString(9).equals("") ? "N" : qry.getString(9);
				lancto.id_regempenho 			= qry.getInt("ID_ORIGEM_EXTRA");
				lancto.id_aplicacao 			= qry.getString("ID_RECURSO");
				lancto.id_recurso				= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor  			= qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio 				= qry.getString("ID_CONVENIO");
				lancto.id_contrato 				= qry.getString("ID_CONTRATO");
				
				lancto.id_regplano 				= qry.getInt("ID_REGPLANO");			
				lancto.mes 						= Util.getMes(Util.parseBrStrToDate(lancto.data));

				lancto.id_regempenho 		    = qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha	    = lancto.id_exercicio;
				lancto.id_ficha 			    = qry.getInt("ID_EXTRA");
				lancto.id_fornecedor 		    = qry.getInt("ID_FORNECEDOR");
  
				try{
					// Second-pass rows go through escriturarRetencaoOrcamentaria with the plan
					// account and month.
					Contabilizacao2021.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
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

	private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;
		ResultSet qry;
		String sql;
		// Posts the release of pre-empenho for reservations adjudicated in the month whose
		// adjudicated value differs from the reserved one, through escriturarBaixaPreEmpenho with
		// event RDO.
		try {

			sql = "select count(*) " + "\nfrom CONTABIL_RESERVA a"
					+ "\ninner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
					+ where;
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA "
					+ "\nfrom CONTABIL_RESERVA a"
					+ "\ninner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
					+ where;
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_RESERVA");
				lancto.tipo_evento = "RDO";
				lancto.evento = "RDO";
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
				// The value is VL_ADJUDICA minus VALOR, so a reservation of 1000 adjudicated at
				// 800 posts -200.
				lancto.valor = qry.getDouble(8) - qry.getDouble(5);
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_processo = qry.getString("ID_PROCESSO");
				try {
					Contabilizacao2021.escriturarBaixaPreEmpenho(transacao, lancto);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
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

	private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where " + where;
		ResultSet qry;
		String sql;
		// Posts education transfers (TRE). Each descendial row is joined to its bank transfer,
		// whose month drives the selection, and to its revenue ficha and receita, then
		// escriturated by escriturarEducacao.
		try {

			sql = "select count(*) " + "\nfrom CONTABIL_TRANSF_DESCENDIAL a"
					+ "\ninner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
					+ where;
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, "
					+ "\ntb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA, FH.REDUTOR "
					+ "\nfrom CONTABIL_TRANSF_DESCENDIAL a"
					+ "\ninner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
					+ "\ninner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
					+ "\ninner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA" + where;
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
				lancto.tipo_evento = "TRE";
				lancto.evento = "TRE";
				lancto.id_ficha = qry.getInt("ID_FICHA");
				// The bank transfer's date is the lançamento date, and the descendial DT_LANCTO
				// becomes dt_previsao.
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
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

				// The plan accounts of both bank accounts come from getId_ContaBancaria, which
				// runs outside the row try, so a missing level-6 account ends the whole step.
				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino,
						id_exercicio);
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem,
						id_exercicio);
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null
						? qry.getString("REDUTOR").equals("S")
						: false;

				try {
					Contabilizacao2021.escriturarEducacao(transacao, lancto);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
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

	private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;
		ResultSet qry;
		String sql;
		// Posts the month's pre-liquidations of budget and restos empenhos through
		// escriturarPreLiquidacao, choosing the event from the value's sign and the empenho's
		// exercise.
		try {

			sql = "select count(*) from CONTABIL_PRELIQUIDACAO A" + "\ninner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO" + "\n"
					+ where;
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,"
					+ "\nD.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO"
					+ "\nfrom CONTABIL_PRELIQUIDACAO A" + "\ninner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO"
					+ "\ninner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO"
					+ "\ninner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO"
					+ "\n" + where;
			qry.getStatement().close();
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				// Positive values are ELO for empenhos of Global.exercicio and ELR for older ones.
				// Zero and negative values keep that event but use type ELA, so -80 on an older
				// empenho gives event ELR and type ELA.
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();

				// Positive values are regular entries; the rest are annulments (ELA)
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
				// Retentions are summed with the pre-liquidation id used as the liquidation id.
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
				// Here recurso is two characters plus seven zeros, so "01100000" gives
				// "010000000", unlike the six zeros used in the reservation and credit steps.
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// id_detalhe first receives ID_DETALHE and is then replaced by the empenho number,
				// which the error message shows as "Emp.".
				lancto.id_detalhe = qry.getInt("ID_EMPENHO");

				try {
					Contabilizacao2021.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);
				} catch (Exception e) {
					e.printStackTrace();
					// erros is set whether or not the failure is logged.
					if (exibirErro) {
						addLogItem("Pré Liquidação", e.getMessage(),
								"Id.: " + lancto.id_lancto + " Emp.: " + lancto.id_detalhe, TipoItemLog.Critico);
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

	private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
		ResultSet qry;
		String sql;
		// Posts the month's budget liquidations through escriturarLiquidacao. An empenho with a
		// pending pre-liquidation is posted as PLO or PLA, any other as LEO or LOA/LEA. ANULACAO
		// "S" or "A" marks an annulment.
		try {

			sql = "select count(*) from CONTABIL_LIQUIDACAO A"
					+ "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO"
					+ "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" + "\n" + where;
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,"
					+ "\nD.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO"
					+ "\nFROM CONTABIL_LIQUIDACAO A" + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO"
					+ "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"
					+ "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO"
					+ "\n" + where;
			qry.getStatement().close();
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				// estaPreLiquidado is called with id_exercicio as the empenho year, since these
				// are budget empenhos of the exercise being posted.
				if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)) {
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento = "PLA";
					else
						lancto.tipo_evento = "PLO";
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
				// The vencimento goes to dt_previsao and the liquidation date to dt_previsao2.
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
					// The fourth argument is true for every órgão whose uf is not "RO". The
					// estoque settings come from Global.
					Contabilizacao2021.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"),
							Global.desdobramentoEstoque, Global.regraEstoqueLiq);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Liquidação", e.getMessage(),
								"Id.: " + lancto.id_lancto + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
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

    private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
        // Posts the month's budget payments (PGO, and POA/PGA for annulments), matching each one
        // to a liquidation through getDataLiquidacao before escriturarPagamento.
        try {
            // The count joins CONTABIL_LIQUIDACAO, so a payment is counted once per liquidation of
            // its empenho, while the main query uses DISTINCT.
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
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
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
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
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");

                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                // The payment's month and formatted date are passed along, so PGO considers
                // liquidations up to that date and POA liquidations up to that month.
                List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.data);

                // A payment with no matching liquidation is logged, sets erros, and is skipped
                // with neither escrituration nor progress.
                if (data_liquidacao.size() == 0) {
                    addLogItem("Pagamento Orçamentario", "",
                            "Não foi encontrado o vencimento para este pagto, verifique se houve alteração na data de liquidação " + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
                    this.erros = true;
                    continue;
                }

                // When the returned liquidation's vencimento differs from the payment date, the
                // vencimento becomes dt_previsao; otherwise the payment date is used. dt_previsao2
                // is the liquidation date either way.
                if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }
                if (lancto.adiantamento == null) {
                    lancto.adiantamento = "N";
                }

                // Each payment has its own try, so one failure does not stop the batch. erros is
                // set in every case, as in the other two methods.
                try {
                    Contabilizacao2021.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Pagamento Orçamentario", "", e.getMessage() + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
                    }
                    this.erros = true;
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

    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
        // Posts payments against extra fichas (TIPO_FICHA 'E'), in date order. When the empenho,
        // or its first EME row of number 0, has an origin budget empenho with a ficha, the payment
        // is posted as PGE against that ficha and despesa. Otherwise it is posted as PEE against
        // the extra ficha.
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
                    + "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n "
                    + "               from CONTABIL_EMPENHO ee \n "
                    + "               where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n "
                    + "               and ee.ID_EMPENHO = e.ID_EMPENHO \n "
                    + "               and ee.ID_EXERCICIO = e.ID_EXERCICIO \n "
                    + "               and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA ,  "
                    + "E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO, E.ID_EXERCICIO "
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                    + where
                    + " ORDER BY A.DATA";
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                // ANULACAO "S" or "A" gives type PEA; anything else gives PGE.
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
                // id_rubrica holds the plan code of the extra ficha's plan account, and
                // id_plano_origem the payment's own empenho registration.
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);
                lancto.id_origem = "N";
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");

                // The payment's own resource wins over the ficha's; either way recurso is two
                // characters plus seven zeros.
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

                    int out[] = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    // A zero ficha from getFichaOrcamentaria means the origin has no budget ficha,
                    // so the row takes the PEE path.
                    if (lancto.id_ficha > 0) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";

                        String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        // rec is null when the origin empenho row is missing, which keeps the
                        // payment's resource. A found row with no application is logged when
                        // exibirErro is set and sets erros.
                        if (rec != null && rec.length > 0) {
                            if (rec[1] != null) {
                                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                                lancto.id_aplicacao = rec[1];
                            } else {
                                if (exibirErro) {
                                    addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                                }
                                this.erros = true;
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
                    Contabilizacao2021.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
                    }
                    this.erros = true;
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

    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        // Posts this year's liquidations of restos empenhos (types EMR, SER, SRA from earlier
        // exercises). It chooses between pre-liquidation and liquidation events and works out the
        // restos counterpart account for the current exercise before escriturarLiquidacao.
        try {
            // The count inner-joins the plan on A.ID_APLICACAO13, while the main query left-joins
            // it through the despesa's contrapartida, so the two row sets can differ.
            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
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
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                // Without a pending pre-liquidation, the type is LRA or LRP by annulment and the
                // event is LRP or LRN by estaProcessado. With one, the type is PRA or PLR and the
                // event is PLR.
                if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LRA";
                    } else {
                        lancto.tipo_evento = "LRP";
                    }

                    boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));

                    if (processado) {
                        lancto.evento = "LRP";
                    } else {
                        lancto.evento = "LRN";
                    }
                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PRA";
                    } else {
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
                String id_despesa = qry.getString("ID_DESPESA");
                // The 33503900 substitution applies here as in the other steps.
                if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900"))
                    id_despesa = "33503999";
                lancto.id_despesa = id_despesa;

                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                // getId_ContaDespesaRestoAnterior runs outside the row try, so a despesa with no
                // level-6 equivalent in the ficha's exercise ends the step.
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"), lancto.id_exercicio_ficha);

                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));

                // The counterpart account depends on the exercise. One case uses the despesa
                // contrapartida directly and one asks getContaResto. Two cases walk the account
                // chain year by year and also reset id_regdespesa through getContaResto2020. The
                // default asks getContaResto2016.
                switch (id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                        break;
                    case 2015:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);
                        break;
                    case 2020:
                        // The walk starts at the ficha's exercise and calls getContaProxima once
                        // for each following year up to Global.exercicio, feeding each result's
                        // plan code into the next call. With the ficha two years back it runs
                        // twice; with the ficha in the current year it does not run and the
                        // account stays -1.
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int contaResto = -1;
                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = (contaResto == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto));
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }
                        lancto.aplicacao_liquidacao = contaResto;
                        lancto.id_regdespesa = Funcao.getContaResto2020(transacao, qry.getString("ID_DESPESA"), lancto.id_exercicio_ficha, Global.exercicio);
                        break;
                    case 2021:
                        idExercicioAux = lancto.id_exercicio_ficha;
                        contaResto = -1;
                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = (contaResto == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto));
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }
                        lancto.aplicacao_liquidacao = contaResto;
                        lancto.id_regdespesa = Funcao.getContaResto2020(transacao, qry.getString("ID_DESPESA"), lancto.id_exercicio_ficha, Global.exercicio);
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
                // id_detalhe ends up as the empenho number, replacing the ID_DETALHE read a few
                // lines above.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");
                try {
                    Contabilizacao2021.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"), Global.desdobramentoEstoque, Global.regraEstoqueLiq);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    this.erros = true;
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

	private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {

		where = " WHERE " + where;

		// Posts the month's bank transfers (TRB) where the órgão is origin or destination. It maps
		// the plan accounts of both bank accounts and escriturates each transfer through
		// escriturarTransferencia.
		try {

			String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A" + "\n" + where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR,"
					+ " A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM,"
					+ " coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A" + "\n"
					+ "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM" + "\n"
					+ "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO" + "\n"
					+ where;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {

				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();

				lancto.id_lancto = qry.getInt("ID_TRANSFERE");
				lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.tipo_evento = "TRB";
				
				// For inSystem partners the transfer type code goes through tipoTransferencia; for
				// others ID_TIPO is used as the event directly.
				if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
					lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
				}
				else {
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
				// The first two characters are kept and seven zeros appended, so "01234" becomes
				// "010000000". A null resource leaves id_recurso null.
				lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM") != null ? qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000" : null;
				lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
				// incorporar carries DUODECIMO, which coalesce turns into "NORMAL" when null.
				// consorcio carries DEPOSITO_DESCENDIAL, and reforco carries TRANSF_RECURSO,
				// defaulting to "N".
				lancto.incorporar = qry.getString("DUODECIMO");
				lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N" ;
				
				try {
					// Failures here are logged only when exibirErro is set, and no stack trace is
					// printed.
					Contabilizacao2021.escriturarTransferencia(transacao, lancto, false);
				}
				catch (Exception e) {
					if (exibirErro) addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					this.erros = true;
				}

				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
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
	 * Maps a numeric transfer type to an event: 0 and 9 give "1", 1 and 8 give "2", 2 and 3 give
	 * "3", and 4 to 7 keep their own digit, so "8" gives "2". Any other number throws, and a
	 * non-numeric or null code fails in Integer.parseInt.
	 */
	private String tipoTransferencia(String tipo) {
		String evento = "";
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

	private void recontabilizarEncerramento(Connection transacao, int mes) throws SQLException {

		// mes 13 runs the month-thirteen encerramento and any other value runs the month-fourteen
		// one. The transaction is committed here, so this work is committed even in silent runs
		// and before recontabilizar makes its own commit or rollback decision.
		if (mes == 13) {
			ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
		}
		else {
			ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
		}

		transacao.commit();

	}

	private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {

		where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

		// Posts payments of restos empenhos (PGR, or PRA for annulments; event PGR or PRN by
		// estaProcessado). Each payment is matched to its earliest liquidation for the counterpart
		// account and to getDataLiquidacao for its dates.
		try {

			String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A" + "\n" +
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO" + "\n" +
					where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}

			qry.getStatement().close();

			sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
					"A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO,"
					+ " E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA,"
					+ " E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO \n"
					+ "FROM CONTABIL_PAGAMENTO A\n"
					+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
					+ "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and"
					+ " FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
					+ "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
					+ "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
					+ where;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				// Per-payment query of the empenho's liquidations in id order; only the first row,
				// the oldest liquidation, is read below.
				String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L"
						+ "\n" +
						"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO" + "\n\n" +

						"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO" + "\n" +
						"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA" + "\n" +
						"where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") +
						" order by l.ID_LIQUIDACAO asc";
				ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
				// ANULACAO "S" or "A" makes the payment a PRA annulment and anything else a PGR;
				// the event is chosen later by estaProcessado.
				if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
					lancto.tipo_evento = "PRA";
				}
				else {
					lancto.tipo_evento = "PGR";
				}
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_lancto = qry.getInt("ID_PAGTO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
				lancto.id_orgao = id_orgao;
				// The empenho's exercise, not the current one, is passed, so the lookup searches
				// the exercise in which the empenho was recorded.
				List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"),
						qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)),
						null);
				if (data_liquidacao.size() == 0) {
					addLogItem("Pagamento de Restos a Pagar", "", "Não foi encontrado o vencimento para este pagto " + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
					this.erros = true;
					qry_l.getStatement().close();
					continue;
				}
				if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
					lancto.dt_previsao = data_liquidacao.get(0);
					lancto.dt_previsao2 = data_liquidacao.get(1);
				}
				else {
					lancto.dt_previsao = qry.getDate("DATA");
					lancto.dt_previsao2 = data_liquidacao.get(1);
				}
				boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"),
						qry.getInt("NUMERO"));
				// Processed restos keep event PGR; the others become PRN.
				if (processado) {
					lancto.evento = "PGR";
				}
				else {
					lancto.evento = "PRN";
				}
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
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
				if (qry_l.next()) {
					// By exercise threshold, the counterpart account comes from the liquidation's
					// contrapartida, from getContaResto, from the year-by-year chain, or from
					// getContaResto2016. A -1 from either of the last two is logged and the
					// payment is skipped.
					if (id_exercicio <= 2013) {
						lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
					} else {
						if (id_exercicio == 2015) {
							if (qry_l.getString("ID_PLANO") == null) {
								addLogItem("Problema na liquidação do resto a pagar",
										"Id do empenho: " + qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
							}
							lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"),
									Global.exercicio);
						}
						else {
							if (id_exercicio >= 2020) {
								// percorro ate encontrar a conta do ano atual
								int idExercicioAux = lancto.id_exercicio_ficha;
								int contaResto = -1;
								while (idExercicioAux < Global.exercicio) {
									// Each pass moves one year forward from the ficha's exercise
									// up to Global.exercicio. The first call uses the
									// liquidation's plan code and later calls use the plan code of
									// the previous result.
									idExercicioAux++;
									// primeira vez nao tenho a conta resto registrada
									String conta = contaResto == -1 ? 
											qry_l.getString("ID_PLANO") : 
												Funcao.getPlanoConta(transacao, contaResto);
									contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
								}
								lancto.aplicacao_liquidacao = contaResto;
								if (lancto.aplicacao_liquidacao == -1) {
									addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " +
											qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
									continue;
								}
							}
							else {
								lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"),
										Global.exercicio);
								if (lancto.aplicacao_liquidacao == -1) {
									addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " +
											qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
									continue;
								}
							}

						}
					}
					// The oldest liquidation's date and plan code become dt_liquidacao and
					// id_rubrica. Without any liquidation these stay unset, and only a console
					// message records it.
					lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
					lancto.id_rubrica = qry_l.getString("ID_PLANO");
				}
				else {
					System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
				}
				qry_l.getStatement().close();
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				try {
					Contabilizacao2021.escriturarPagamento(transacao, lancto, false,
							qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
				}
				catch (Exception e) {
					if (exibirErro) addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto,
							TipoItemLog.Critico);
					this.erros = true;
					e.printStackTrace();
				}
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}

			}
			qry.getStatement().close();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}
    
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio, boolean abertura) {
        where = " WHERE " + where;
        // Posts patrimonial variations. With abertura, only variations dated on the first day of
        // the exercise are read; otherwise every other date. The ISO literal "year-01-01" excludes
        // the opening-day variations even in a full-year run. Empenho, ficha, fornecedor, despesa
        // and resource come first from the restos empenho (EMR of an earlier exercise), then from
        // the budget (EMO) empenho, via coalesce.
        if (abertura)
            where += " AND A.DATA = '" + id_exercicio + "-01-01' ";
        else
            where += " AND A.DATA <> '" + id_exercicio + "-01-01' ";
        
        try{
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            setProgress(0);
            sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n"
                                    + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n" +
                                    "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n" +
                                    "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n" +
                                    "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno, A.ID_DECRETO \n\n"
                                    + "FROM CONTABIL_VARIACAO A\n" +
                                    "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio + "\n" +
                                    "\nLEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n" +
                                    "\nLEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n" +
                                    "\nLEFT JOIN CONTABIL_FICHA_DESPESA FDO on (FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO)\n" +
                                    "OR (FDO.ID_FICHA = A.ID_FICHA_DESPESA AND FDO.ID_ORGAO = A.ID_ORGAO AND FDO.ID_EXERCICIO = A.ID_EXERCICIO)\n" +
                                    "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n" +
                                    "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n" +
                                    "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                                    "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n" +
                                    "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n" +
                                    "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n" + "LEFT JOIN CONTABIL_CREDITO EC ON EC.ID_DECRETO = A.ID_DECRETO AND EC.ID_EXERCICIO = A.ID_EXERCICIO AND EC.ID_ORGAO = A.ID_ORGAO AND FD.ID_FICHA = EC.ID_FICHA\n"
                                    + where;
            Contabilizacao2021.LanctoEscriturar lancto;
            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){
                // The whole row sits in one try, so any failure in the lookups or the posting is
                // logged, sets erros, and moves on to the next variation.
                try{
                    lancto = new Contabilizacao2021.LanctoEscriturar();                   
                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_lancto = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao = id_orgao;
                    lancto.tipo_evento = "VAR";
                    lancto.evento = "VAR";
                    if (qry.getString("ID_CONVENIO") != null && qry.getString("ID_CONVENIO").equals("00082011"))
                        System.out.println("");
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
                    if (qry.getString("ID_DESPESA") != null){
                        String id_despesa = qry.getString("ID_DESPESA");
                        if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900"))
                            id_despesa = "33503999";
                        // Only the first eight characters of the despesa are kept, after the
                        // substitution.
                        lancto.id_despesa = id_despesa.substring(0, 8);
                    }
                    // A receita on the variation sets an initial counterpart through
                    // getPlanoContaReceita; the plan-account rules below may replace it.
                    if (lancto.id_receita != null)
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    // The variation's own resource wins, and its recurso becomes two characters
                    // plus seven zeros. The empenho-based path copies the ficha's recurso
                    // unchanged.
                    if (qry.getString("ID_APLICA_VAR") != null){
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    }
                    else{
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }

                    // With a plan account and a known ficha exercise, the same plan code is looked
                    // up in Global.exercicio, falling back to getContaResto2016 when it does not
                    // exist there. Without an exercise, the plan account is used as is. With no
                    // plan account and no receita-based value, getContaResto2016 decides.
                    if (qry.getInt("ID_REGPLANO") > 0){
                        if (qry.getInt("ID_EXERCICIO_FICHA") > 0){
                            String id_plano = Funcao.getPlanoConta (transacao, qry.getInt("ID_REGPLANO"));
                            int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);
                            lancto.aplicacao_liquidacao = id_reg_ano;
                            if (id_reg_ano == -1){
                                int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                                lancto.aplicacao_liquidacao = id_contrapartidaresto;
                            }
                        }
                        else
                            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                    }
                    else if (lancto.aplicacao_liquidacao == 0)
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                    
                    // The joined ID_REGEMPENHO wins. Otherwise a nonzero ID_EMPENHO is looked up
                    // by number and year, with the ABE variant tried when the first lookup returns
                    // 0. The values found replace the exercise, ficha and fornecedor.
                    if (qry.getObject("ID_REGEMPENHO") != null){
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    }
                    else if (qry.getInt("ID_EMPENHO") > 0){
                        int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "");
                        if (out[0] == 0)
                            out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "894310000");
                        lancto.id_regempenho = out[0];
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_ficha = out[2];
                        lancto.id_fornecedor = out[3];                        
                    }
                    Contabilizacao2021.escriturarVariacao(transacao, lancto, false);
                }
                catch (Exception e){
                    if (exibirErro){
                        e.printStackTrace();
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue()+1);
            }
            qry.getStatement().close();
        }
        catch (Exception e){
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns the plan account of the level-6 receita with this code in Global.exercicio, or 0
     * when none exists.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita){
        int out = 0;
        String sql = "select r.ID_REGPLANO \n" +
                        "from CONTABIL_RECEITA r \n" +
                        "inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n" +
                        "where r.ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "and r.NIVEL = 6 \n" +
                        "and r.ID_RECEITA = " + Util.quotarStr(id_receita);
        try{
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()){
                out = rs.getInt(1);
                rs.getStatement().close();
            }
        }
        catch (Exception e){
            throw new RuntimeException(e);
        }
        return out;
    }
    
    
    /**
     * Stores the buffer that silent runs append to; recontabilizar uses it without a null check in
     * silent mode.
     */
    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador){
        this.retornoAgendador = retornoAgendador;
    }
    
    /**
     * Returns the same buffer, so the caller can read what the run appended.
     */
    @Override
    public StringBuilder getRetornoAgendador(){
        return this.retornoAgendador;
    }
    
    /**
     * For every distinct diary row of the exercise and month, finds all rows with the same date,
     * history, account, exercise, lancto, órgão, month, type and value, and deletes each but the
     * first by ID_DIARIO.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        ResultSet rs = null;
                
        try{
            // The outer query reads distinct rows over many diary columns, for every órgão of the
            // exercise and month. The inner match uses only nine of those columns, so rows that
            // differ only in another column, such as ID_RECURSO, still count as duplicates. Three
            // rows sharing the nine keys leave one row, and a later tuple of the same group finds
            // only that row and deletes nothing.
            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                        + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                        + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                        + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                        + "from CONTABIL_DIARIO d\n"
                        + "where D.ID_EXERCICIO = " + exercicio + " and D.MES = " + mes + "\n";
            
            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                // In SQL, "= null" never matches, so a group with a null date, history, órgão or
                // type finds no rows and deletes nothing. With no ORDER BY, the row kept is
                // whichever the database returns first.
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n"
                        + "WHERE d.DATA = " + (rs.getDate(1) != null ? Util.quotarStr(rs.getDate(1)) : "null" )+ "\n"
                        + "and d.HISTORICO = " + (rs.getString(4) != null ? Util.quotarStr(rs.getString(4)) : "null" ) + "\n"
                        + "and d.ID_CONTA = " + rs.getInt(6)  + "\n"
                        + "and d.ID_EXERCICIO = " + rs.getInt(15) + "\n"
                        + "and d.ID_LANCTO = " + rs.getInt(19) + "\n"
                        + "and d.ID_ORGAO = " + (rs.getString(20) != null ? Util.quotarStr(rs.getString(20)) : "null" ) + "\n"
                        + "and d.MES = " + rs.getInt(26)+ "\n"
                        + "and d.TIPO = " + (rs.getString(28) != null ? Util.quotarStr(rs.getString(28)) : "null" )+ "\n"
                        + "and d.VALOR = " + rs.getDouble(29);
                
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                boolean primeiro = true;
                while(rs2.next()){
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
    
        }catch (SQLException ex) {
            // SQL errors go to Util.erro, and the finally block still commits whatever was deleted
            // before the failure.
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
    
    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }
}
