package contabil;

import componente.Parceiro;
import componente.Util;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

/**
 * Recalculates the accounting entries (diário and razão) of one órgão and exercise. The month
 * codes are 1 to 12 for a regular month, 13 for encerramento and -1 for the whole year.
 */
public class ContabilizacaoNucleo2013 {

    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    private StringBuilder retornoAgendador;

    /**
     * In silent mode this always returns false, even when files are stored. It returns true only
     * when an alert could be raised to the user.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        
        try {
            
            // Only the four SYRIRIA conta contábil and conta corrente files marked ARMAZENADO = 'S'
            // count.
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO "
                    + "where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " and ID_EXERCICIO = " + id_exercicio + " and ARMAZENADO = 'S' and DESCRICAO in "
                    + "('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', "
                    + "'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            
            ResultSet rs = c.createStatement().executeQuery(sql);
            
            // count(*) always yields exactly one row, so the result of next() needs no check.
            rs.next();
            
            try {
                
                if (rs.getInt(1) == 0) {
                    
                    return false;
                    
                } else {
                    
                    if (silencioso) {
                        
                        return false;
                    }
                    
                    try {
                        
                        Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                    } catch (java.awt.HeadlessException he) {
                    }
                    
                    return true;
                    
                }
                
            } finally {
                
                // Closing the owning statement also closes the result set.
                rs.getStatement().close();
            }

            
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * Returns false when the run is blocked or fails. Only the interactive mode commits or rolls
     * back. In silent mode the transaction is left to the caller, and the progress goes to
     * retornoAgendador.
     */
    public boolean recontabilizar(java.sql.Connection transacao, int mes) {

        // Só administradores do perfil EDDYDATA seguem com balancete armazenado no mês
        boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");

        // The profile name alone is not enough. The user must also be a system admin.
        if (!Global.Usuario.adminSistema) {

            segue = false;
        }

        // inSystem partners are never blocked by a stored SYRIRIA balancete.
        if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) {
            
            if (haBalanceteArmazenadoMes(transacao, mes) && !segue) return false;
            
        }
        
       
        if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
        
            retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
            
            return false;
            
        }
        
        
        // Encerramento (13) and silent runs skip the closed-month check.
        if (!silencioso && mes <= 12 && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
            try {
                Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
            } catch (java.awt.HeadlessException he) {
            }
            return false;
        }

        String mes_str = (mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento");

        if (silencioso) {
            
            
            
        } else {
        
            setStatus("Contabilizando " + mes_str);


            addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
        }
        
        
        if (silencioso) {
            
            retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str
                
                ).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
            
                
        }
        
        // Reset so failures from a previous run on this instance don't block this commit.
        erros = false;
        
        try {
            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;

            // This filter and several below restrict by the year of a date column rather than by
            // ID_EXERCICIO.
            String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;

            String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;

            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            // Filtered by órgão only, and by month below, with no exercise condition, unlike the
            // other filters.
            String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);

            String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            // The parentheses are required because AND binds tighter than OR. Without them the
            // exercise filter would apply only to the destination. Transfers match when the órgão
            // is either side.
            String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;

            String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;

            String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

            String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;


            String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;

            String where_cot = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;

            String where_aditivo = "C.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;

            String where_estorno = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;

            String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
            
            String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;

            // With -1 no month condition is added, so the whole exercise is rebuilt.
            if (mes != -1) {
                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;

                // Month 13 also takes later periods. For example, 13 gives "MES >= 13", so rows of
                // 13 and 14 are matched, while 5 gives "MES = 5".
                String mes_encerramento = (mes == 13 ? " >= 13" : " = " + mes);

                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + mes_encerramento;

                where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                where_tre += " and extract(month from tb.DATA) = " + mes;

                where_ree += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                where_pg += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                where_pgr += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                where_rdo += " AND EXTRACT(MONTH FROM a.DATA) = " + mes;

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
                
                where_pre +=  " and extract(month from a.DT_ADJUDICA) = " + mes;
                where_elo +=  " and extract(month from a.DATA) = " + mes;
                
            }

            String mes___ = (mes == -1 ? "anual" : "mês " + mes);
            // Logged as exclusão before the deletes, and again as inserção before regeneration.
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo,
                    OperacaoRotina.exclusao, null, null, "Contabilizacao2013");



            String sql;
            Statement stmt;

            setStatus("Removendo contabilização anterior...");
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }


            // The previous entries of the period are removed first, so the steps below don't
            // duplicate them.
            sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;

            stmt = transacao.createStatement();

            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;

            stmt.executeUpdate(sql);

            stmt.close();

            if (mes == -1) {

                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " AND ID_EXERCICIO = " + id_exercicio;

                stmt = transacao.createStatement();

                stmt.executeUpdate(sql);

                stmt.close();


            } else {

                // Recalculating January or December also clears the month 13 and 14 entries of the
                // diário.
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

            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo,
                    OperacaoRotina.insercao, null, null, "Contabilizacao2013");

            // This includes -1, so the annual run goes through every step with mes = -1.
            // Encerramento (13) skips these steps.
            if (mes <= 12) {


                // The opening steps run only for January and only when month 1 is closed. If the
                // user chooses to continue, the monthly steps still run but the opening is not
                // rebuilt. This return happens after the deletes and before any commit or rollback
                // here.
                if (mes == 1) {

                    if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {

                        if (silencioso) {
                            
                            retornoAgendador.append("\n<br>A abertura não esta encerrada e não pode ser recontabilizada! ");
                            
                            return false;
                            
                        }
                        if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {

                            return false;
                        }
                    } else {

                        setStatus("Recontabilizando abertura do exercício...");

                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);


                        setStatus("Recontabilizando transferência de saldo de bancos...");

                        recontabilizarSaldoBanco(transacao, where, id_orgao, id_exercicio);

                        // The transfer of extra balances happens only for órgãos with UF "RO".
                        if (Global.Orgao.uf.equals("RO")) {

                            setStatus("Recontabilizando transferência de saldo extras...");

                            this.recontabilizarSaldoExtra(transacao, id_orgao, id_exercicio);
                        }
                        
                        setStatus("Recontabilizando transferência de restos a pagar...");

                        recontabilizarSaldoResto(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");

                        // With true, the initial values are posted. January posts them and then,
                        // below, the changes of the month with false.
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando Previsão inicial da receita...");

                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando fixação inicial da despesa...");

                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);


                    }
                }

                // Changes are posted for every month after the January opening, in this order.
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

                setStatus("Recontabilizando empenhos orçamentários...");

                recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando retenções extra-orçamentárias...");

                recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);

                setStatus("Recontabilizando créditos adicionais...");

                recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);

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
                
                // Silent mode records "Parado" for the scheduler. The status is cleared just after
                // in both modes.
                if (this.silencioso) {
                    
                    retornoAgendador.append("\n<br>Parado");
                    
                } else {
                
                    setStatus("Parado");
                
                }

            

                setStatus("");

                setProgress(0);
            }

            // These period-specific transfers run after the regular steps of the same month.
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
            // The closing log is written in both modes, while the start log is only written
            // interactively.
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);

            if (!silencioso) {
            
                showIfHided();

                // A cancelled run is rolled back. The return value below still depends only on
                // erros.
                if (!erros && !cancelado) {

                    transacao.commit();

                } else {

                    transacao.rollback();

                }
            }

            return !erros;

        } catch (Exception e) {

            // In silent mode, or when exibirErro is false, the exception ends here without commit
            // or rollback.
            e.printStackTrace();

            if (!silencioso && exibirErro) {
                showIfHided();
                try {
                    Util.erro("Falha durante a recontabilização.", e);
                } catch (java.awt.HeadlessException he) {
                }
                return false;
            }

            e.printStackTrace();
            
            return false;

        } finally {
            // Always leave the progress bar determinate, even after a failure.
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            // Silent runs always dispose of this instance, whatever the result.
            if (silencioso) {
                dispose();
            }
        }
    }
}
