package contabil;
import componente.Parceiro;
import componente.Util;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.Statement;

/**
 * Recontabilizes one period for the órgão and exercício in the fields: it deletes the period's
 * CONTABIL_DIARIO and CONTABIL_RAZAO rows, then regenerates them step by step in a fixed order.
 */
public class ContabilizacaoNucleo2023 extends ContabilizacaoNucleoAbstrato {
    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    private StringBuilder retornoAgendador;

    @Override
    public boolean recontabilizar(Connection transacao, int mes) {
        // Outside the inSystem partnership, a month that already has a stored balancete can only
        // be recontabilized by a system administrator.
        if ((Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) && haBalanceteArmazenadoMes(transacao,mes) && !Global.Usuario.adminSistema) {
            return false;
        }
        // In silent mode a stored balancete always blocks the run, even for an administrator, and
        // the reason goes into the scheduler report.
        if (silencioso && haBalanceteArmazenadoMes(transacao,mes)) {
            retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
            return false;
        }
        // The closed-month and logged-month checks run only interactively and only for mes up to
        // 12. Closing periods 13 and 14 skip them.
        if (!silencioso && (mes <= 12)) {
            if (mes == 0) {
                // The opening is stored in month 1, so mes 0 requires month 1 to be closed.
                if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
                    try {
                        // A HeadlessException from the alert is only printed. The run is still
                        // refused.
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

            // The logged competência must equal mes. The only exception is that mes 0 is accepted
            // while logged into month 1.
            if ((Global.Competencia.mes != mes) && !((mes == 0) && (Global.Competencia.mes  == 1))) {
                try {
                    Util.mensagemAlerta("Mês logado diferente do mês para contabilizar!");
                } catch (HeadlessException ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        }
        // Any mes above 12 is labelled "encerramento" in status and log text.
        String mes_str = (mes <= 12) ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";
        if (!silencioso) {
            setStatus("Contabilizando " + mes_str);
            addLogItem("Contabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new java.util.Date()), TipoItemLog.Normal);
        } else {
            retornoAgendador.append("\n<br>Contabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new java.util.Date()));
        }
        // The return value is !erros, so the flag is cleared here so that a previous run cannot
        // affect this one.
        erros = false;
        try {          
            // Each filter uses the table alias of the query it is passed to. All of them start
            // with the órgão and the exercício. Some take the year from a date column instead of
            // ID_EXERCICIO.
            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
            String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
            String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            // where_lrp filters only by órgão, so it matches liquidations from any exercício that
            // fall in the month.
            String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
            String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            // A transfer is matched when the órgão is either its origin or its destination.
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

            // With mes -1 none of the month clauses below are added, so every delete and
            // regeneration covers the whole exercício.
            if (mes != -1) {
                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;
                // For mes 13 the ledger delete uses MES >= 13, which removes both 13 and 14. For
                // mes 14 it removes only 14. Example: mes 13 gives " WHERE MES >= 13 AND ID_ORGAO
                // = ...".
                String mes_encerramento = (mes == 13) ? " >= 13" : " = " + mes;
                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

                // o mês 0 (abertura) fica gravado no mês 1 com tipo ABE
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + ((mes == 0) ? " = 1" : mes_encerramento);

                // When month 1 is redone, its ABE rows are excluded, so the opening survives. When
                // mes 0 is redone, only the ABE rows of month 1 are deleted.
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
            // The exclusion is registered before the deletes, and the insertion is registered
            // after them.
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
            setStatus("Removendo contabilização anterior...");
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }
            // Both deletes share one Statement: first the journal, then the ledger.
            String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;

            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
            stmt.executeUpdate(sql);
            stmt.close();

            // Redoing month 1 or 12 also removes closing rows (MES 13 and 14) from CONTABIL_DIARIO
            // only. Their CONTABIL_RAZAO rows are left in place.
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

            // mes -1 takes the monthly branch with unfiltered clauses. Periods 13 and 14 skip all
            // regeneration here.
            if (mes <= 12) {
                if (mes == 0) {
                    setStatus("Recontabilizando abertura do exercício...");
                    // The opening regenerates only ABE and the opening variations. where_var_abe
                    // has no month clause.
                    recontabilizarABE(transacao, where, id_orgao, id_exercicio);
                    setStatus("Recontabilizando variações patrimoniais...");
                    recontabilizarVAR(transacao, where_var_abe, id_orgao, id_exercicio, true);
                } else {
                    // Month 1 first generates the initial items: the restos transfer, the initial
                    // forecasts and the initial fixation (flag true). The month's alterations
                    // (flag false) follow, so initial values precede their changes.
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
                    // EME also receives the extra-budget revenue filter.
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
                    // Variations reuse the restos-payment filter, with the opening flag off.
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
                // Interactive runs show "Parado", while silent runs append it to the scheduler
                // report. Either way the status is then cleared.
                if (!silencioso) setStatus("Parado");
                else retornoAgendador.append("\n<br>Parado");
                setStatus("");
                setProgress(0);
            }
            // These transfers run after the month has been fully regenerated: the disponibilidade
            // after month 1, and the inscribed restos after month 12.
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
            // Closing periods run only the encerramento routine. Its rows were deleted above
            // through where_diario and where_razao.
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
            // The end entry is logged in both modes, unlike the start entry, which goes to the log
            // only interactively.
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new java.util.Date()), TipoItemLog.Normal);
            // Only an interactive run commits or rolls back. It commits only without errors or
            // cancellation. In silent mode the transaction is left to the caller.
            if (!silencioso) {
                showIfHided();
                if (erros == false && cancelado == false) {
                    transacao.commit();
                } else {
                    transacao.rollback();
                }
            }

            return !erros;
        } catch (Exception e) {
            e.printStackTrace();
            // The error dialog appears only interactively with exibirErro set. If the display is
            // headless, false is still returned.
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
            // The progress bar always leaves indeterminate mode, and silent runs always dispose of
            // the window, including after a refusal or an exception.
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            if (silencioso) {
                dispose();
            }
        }
    }
}
