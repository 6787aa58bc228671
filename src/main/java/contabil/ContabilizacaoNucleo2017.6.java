package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2016;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

/**
 * Redoes the accounting of one month of an organ and exercise. It deletes the diary and ledger
 * rows, then rebuilds each event type in a fixed order. mes -1 means the whole year, and 13 means
 * closing.
 */
public class ContabilizacaoNucleo2017 extends ContabilizacaoNucleoAbstrato {

    @Override
    public boolean recontabilizar(Connection transacao, int mes) {

        // Partners other than inSystem cannot redo a month with a stored trial balance unless the
        // user is a system administrator.
        if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem && haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
            return false;
        }
        // In silent mode a stored trial balance always blocks the run, even for an administrator.
        // The reason is reported to the scheduler instead of a dialog.
        if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
            retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
            return false;
        }
        // Months above 12 skip the closed-month check, and so do silent runs.
        if (!silencioso && mes <= 12 && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
            try {
                Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
            } catch (HeadlessException e) {
            }
            return false;
        }

        // Any month above 12 is shown as "encerramento".
        String mes_str = mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";

        if (!silencioso) {
            setStatus("Contabilizando " + mes_str);
            addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
        } else {
            retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
        }

        erros = false;
        try {

            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
            // Pre-liquidations are selected by the year of the date, not by ID_EXERCICIO.
            String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;

            String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            // Unlike the other clauses, this one has no exercise filter, only the organ and, if
            // given, the month.
            String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
            String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            // Transfers match when the organ is either origin or destination.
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
            // With mes == -1 no month filter is added, so the whole exercise is deleted and
            // rebuilt.
            if (mes != -1) {
                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;

                //O código com MES = 13 é o de encerramento; ao recontabilizá-lo, todos os meses a partir de 13 são considerados.
                String mes_encerramento = mes == 13 ? " >= 13" : " = "+mes;

                // Month 13 deletes every ledger and diary row with MES 13 or above. The date-based
                // filters would never match 13, but they are used only when mes is at most 12.
                where_razao = " WHERE MES"+mes_encerramento+" AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio+" and MES"+mes_encerramento;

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
            Statement stmt = null;

            String sql;

            //DELETE DA CONTABILIZAÇÃO

            String mes___ = mes == -1 ? "anual" : "mês " + mes;
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
            //Exclui os lançamentos de todo o mês.
            setStatus("Removendo contabilização anterior...");
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }

            // The same statement serves both deletes and is closed after the ledger delete.
            sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
            stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
            stmt.executeUpdate(sql);

            stmt.close();

            // For the whole year the exercise's diary rows are deleted again with no month filter.
            if (mes == -1) {
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            } else if (mes == 1 || mes == 12){ //Exclui os lançamentos de encerramento ao recontabilizar Janeiro ou Dezembro.
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            }

            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");

            //Se o mês não é encerramento, então...
            if (mes <= 12) {
                //Se for janeiro, então, recontabiliza os lançamentos da abertura do exercício.
                if (mes == 1) {
                    // Only an interactive run can reach the confirmation. Silent runs, and
                    // interactive runs whose opening is closed, always rebuild the opening.
                    if (!silencioso && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {

                        // If the user confirms, the opening steps are skipped but the January
                        // month steps still run.
                        if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {
                            // Returns without commit or rollback, so the deletions above stay
                            // pending in the caller's transaction.
                            return false;
                        }
                    } else {
                        setStatus("Recontabilizando abertura do exercício...");
                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");
                        // Opening calls pass true, and the same routines are called again below
                        // with false for the month's own changes.
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);
                        setStatus("Recontabilizando Previsão inicial da receita...");
                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);
                        setStatus("Recontabilizando fixação inicial da despesa...");
                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
                    }
                }
                //Altera a Fixação da despesa no mês
                setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
                // The order below places reservation before its cancellation, and commitment
                // before liquidation before payment.
                recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);
                //Altera a Previsão da Receita no mês
                setStatus("Recontabilizando Alterações da Previsão da receita...");
                recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);
                //Altera a Previsão de transferências Financeiras no mês
                setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
                recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);
                //receita orçamentária
                setStatus("Recontabilizando receitas orçamentárias...");
                // Budget revenue and retention revenue share the same filter on L.DATA.
                recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);
                //receita de retenções
                setStatus("Recontabilizando receitas de retenções...");
                recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);
                //recita extra-orçamentária
                setStatus("Recontabilizando receitas extra-orçamentárias...");
                recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);
                //reserva o crédito da despesa a ser empenhado.
                setStatus("Recontabilizando reserva dotação...");
                recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);
                //cancelamento da reserva.
                setStatus("Recontabilizando cancelamento reserva dotação...");
                recontabilizarRDA(transacao, where_rda, id_orgao, id_exercicio);
                //empenho da despesa orçamentária.
                setStatus("Recontabilizando empenhos orçamentários...");
                recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);
                //retenções extra-orçamentárias.
                setStatus("Recontabilizando retenções extra-orçamentárias...");
                // Retentions also get the extra-budgetary revenue filter as a second clause.
                recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);
                //acréscimo de créditos adicionais.
                setStatus("Recontabilizando créditos adicionais...");
                recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);
                // QDD.
                setStatus("Recontabilizando QDD...");
                recontabilizarQDD(transacao, where_qdd, id_orgao, id_exercicio);
                //Pre liquidação.
                setStatus("Recontabilizando pré liquidações...");
                recontabilizarELO(transacao, where_elo, id_orgao, id_exercicio);
                //Transferência Educação.
                setStatus("Recontabilizando Transferência Educação...");
                recontabilizarTRE(transacao, where_tre, id_orgao, id_exercicio);
                //Liquidações orçamentárias.
                setStatus("Recontabilizando liquidações orçamentárias...");
                // Liquidations reuse the credit filter, which filters by A.DATA month.
                recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);
                //liquidação de resto a pagar
                setStatus("Recontabilizando liquidações de resto a pagar...");
                recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);
                //pagamentos orçamentários.
                setStatus("Recontabilizando pagamentos orçamentários...");
                recontabilizarPGO(transacao, where_pg, id_orgao, id_exercicio);
                //pagamentos extra-orçamentários.
                setStatus("Recontabilizando pagamentos extra orçamentários...");
                recontabilizarPGE(transacao, where_pg, id_orgao, id_exercicio);
                //pagamentos de resto a pagar.
                setStatus("Recontabilizando pagamentos de resto a pagar...");
                recontabilizarPGR(transacao, where_pgr, id_orgao, id_exercicio);
                //Transferências Financeiras.
                setStatus("Recontabilizando transferências financeiras...");
                recontabilizarTRB(transacao, where_trb, id_orgao, id_exercicio);
                //Variações Patrimoniais.
                setStatus("Recontabilizando variações patrimoniais...");
                // Commitments, remainder payments and patrimonial variations share where_pgr.
                recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio);
                //Baixa adiantamentos
                setStatus("Recontabilizando baixa de adiantamentos...");
                recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);
                //Quitar convenios
                setStatus("Recontabilizando quitação de convenios...");
                recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);
                //Assinatura de contratos
                setStatus("Recontabilizando assinatura de contratos...");
                // Contracts take four clauses: signing and addenda by start date, reversals and
                // readjustments by their own dates.
                recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);
                //Baixa Pré-Empenho
                setStatus("Recontabilizando baixa de pré empenho...");
                recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);
                if (!silencioso) {
                    setStatus("Parado");
                }else{
                    retornoAgendador.append("\n<br>Parado");
                }
                    
                // Clears the "Parado" status just set and resets the bar for the year-end steps.
                setStatus("");
                setProgress(0);
            }
            //Se for Janeiro então lança as disponibilidades de recursos.
            if (mes == 1) {
                setStatus("Transferindo disponibilidade de recursos...");
                recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }
            //Se for Dezembro então lança os restos a pagar inscritos.
            if (mes == 12) {
                setStatus("Transferindo restos a pagar inscritos...");
                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }
            //Se o mês é encerramento, então...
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
            
            // Unlike the start entry, the end entry is always written to the log, even in silent
            // mode.
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
            // Only interactive runs end the transaction here. In silent mode the caller must
            // commit or roll back.
            if (!silencioso) {
                showIfHided();

                // A cancelled run is rolled back, yet the method still returns true when no error
                // was flagged.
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
                showIfHided();
                try {
                    Util.erro("Falha durante a recontabilização.", e);
                    return false;
                } catch (HeadlessException e1) {
                    return false;
                }
            }else{
                e.printStackTrace();
                return false;
            }
            
        } finally {
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            // A silent run disposes of this instance on every exit path, including early error
            // returns.
            if (silencioso) {
                dispose();
            }
        }
    }

    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    private StringBuilder retornoAgendador;

    /**
     * Counts the rows to size the progress bar, then posts one CRE entry per credit. A failing row
     * sets erros and the loop goes on. Its message is logged only when exibirErro is set. Query
     * failures are rethrown as RuntimeException.
     */
    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;
        try {
            //INICIALIZA OS CONTADORES
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" + where;
            // The count leaves out the CONTABIL_FICHA_DESPESA join. Credits without a matching
            // ficha are counted but never processed, so the bar can stop short of its maximum.
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            rs.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(rs.getInt(1));
            }

            // Closing the statement also closes this ResultSet.
            rs.getStatement().close();
            //INICIA O PROCESSO
            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + where;
            rs = transacao.createStatement().executeQuery(sql);

            // Cancellation is checked before each row. Rows already posted stay in the
            // transaction.
            while (rs.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                // The ficha's exercise is always the same as the entry's.
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.tipo_evento = "CRE";
                lancto.evento = lancto.tipo_evento;
                lancto.valor = rs.getDouble("VALOR");
                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                // Takes the first two characters of the application code and pads with six zeros,
                // e.g. "01110000" becomes "01000000". This sits outside the per-row try, so a null
                // or one-character ID_RECURSO aborts the whole recontabilization instead of
                // logging just this row.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;
                try {
                    Contabilizacao2016.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                    // Without exibirErro the failure is only flagged, leaving no log entry for the
                    // row.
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
}
