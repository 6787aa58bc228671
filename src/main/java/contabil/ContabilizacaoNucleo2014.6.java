package contabil;

import componente.Parceiro;
import componente.Util;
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
 * Rebuilds the diário and razão entries of one órgão and exercício for a month, the whole year or
 * the closing. In interactive mode it commits or rolls back the connection itself. In silent mode
 * it reports to retornoAgendador, leaves the transaction to the caller and disposes after each
 * run.
 */
public class ContabilizacaoNucleo2014 extends ContabilizacaoNucleoAbstrato {

    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    private StringBuilder retornoAgendador;

    /**
     * True only when the month has at least one stored SYRIRIA conta contábil or conta corrente
     * file and the run is interactive. Silent mode always gets false, whatever the count.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        try {
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO "
                    + "where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                    + "and ID_EXERCICIO = " + id_exercicio + " "
                    + "and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            ResultSet rs = c.createStatement().executeQuery(sql);
            // count(*) always yields exactly one row, so next() is not checked.
            rs.next();
            try {
                if (rs.getInt(1) == 0) {
                    return false;
                }
                if (silencioso) {
                    return false;
                }
                try {
                    // The alert is best effort; without a display the method still returns true.
                    Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                } catch (HeadlessException e) {
                }
                return true;
            } finally {
                // Closing the statement also closes this result set.
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            // Wrapped so callers need not handle SQLException.
            throw new RuntimeException(ex);
        }
    }

    /**
     * mes is -1 for the whole exercise, 1 to 12 for a calendar month, or 13 for the closing.
     * Returns false when the run is refused or fails, otherwise !erros.
     */
    public boolean recontabilizar(Connection transacao, int mes, boolean acertoEmliquidacao) {

                     // only system administrators with this profile may recontabilize over a stored balancete
                     boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                     if (!Global.Usuario.adminSistema) {
                       segue = false;
                     }
                     // Short-circuit order means the stored-balancete query and its alert run only
                     // for partners other than inSystem.
                     if ((Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) &&
                       (haBalanceteArmazenadoMes(transacao, mes)) && (!segue)) {
                       return false;
                     }
                     if ((this.silencioso) && (haBalanceteArmazenadoMes(transacao, mes))) {
                       this.retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
                       return false;
                     }
                     // Only interactive runs of months up to 12 require the month to be closed; 13
                     // is never checked here.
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
                     // Any mes above 12 is labelled "encerramento".
                     String mes_str = mes <= 12 ? Util.getNomeMes((byte)mes).toLowerCase() : "encerramento";


                     if (!this.silencioso) {
                       setStatus("Contabilizando " + mes_str);
                       addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
                     } else {
                       this.retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
                     }
                     // The commit decision and the return value both read erros, so each run
                     // starts with it cleared.
                     this.erros = false;
                     try {
                       // Each step's filter uses the table alias of its own query. Most filter by
                       // ID_EXERCICIO, but several use the year of a date column instead, and
                       // where_trb matches the órgão as either origin or destination.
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
                       // With -1 no month filter is added, so every step covers the whole
                       // exercise.
                       if (mes != -1) {
                         where = where + " AND EXTRACT(MONTH FROM DATA) = " + mes;
                         // For 13, diário and razão take MES >= 13, e.g. 13 and 14. The other
                         // filters compare the calendar month of a date column, so 13 matches no
                         // dated row there.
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

                       String mes___ = mes == -1 ? "anual" : "mês " + mes;
                       // The exclusion is registered before the deletes, and the insertion (below)
                       // before the entries are regenerated.
                       Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");

                       setStatus("Removendo contabilização anterior...");
                       // Progress is indeterminate while deleting, since no row count is known.
                       if (this.progressoInterface != null) {
                         this.progressoInterface.setIndeterminate(true);
                       }
                       String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
                       Statement stmt = transacao.createStatement();
                       stmt.executeUpdate(sql);
                       sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
                       stmt.executeUpdate(sql);
                       stmt.close();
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
                       // This includes -1, so an annual run executes every monthly step over the
                       // full year. 13 goes straight to the closing.
                       if (mes <= 12) {
                         if (mes == 1) {
                           if ((!this.silencioso) && (!Funcao.mesEncerradoContabil(transacao, this.id_orgao, this.id_exercicio, 1)))
                           {
                             if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {
                               return false;
                             }
                           }
                           else {
                             // Opening entries are rebuilt only for month 1, in silent mode or
                             // when month 1 is closed.
                             setStatus("Recontabilizando abertura do exercício...");
                             recontabilizarABE(transacao, where, this.id_orgao, this.id_exercicio);
                             // Bank and restos a pagar balance transfers apply only while
                             // Global.exercicio is before 2014. Extra balances are transferred
                             // only for RO.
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
                             // true posts the initial values. The calls below pass false to post
                             // only the changes in the month, so initial values come first.
                             recontabilizarPrevisaoTransfere(transacao, this.id_orgao, this.id_exercicio, mes, true);
                             setStatus("Recontabilizando Previsão inicial da receita...");
                             recontabilizarPrevisaoReceita(transacao, this.id_orgao, this.id_exercicio, mes, true);
                             setStatus("Recontabilizando fixação inicial da despesa...");
                             recontabilizarFIX(transacao, this.id_orgao, this.id_exercicio, mes, true);
                           }
                         }
                         // The steps run in a fixed sequence: budget changes, receipts,
                         // reservations and commitments, liquidations, payments, then patrimonial
                         // and contract entries. Each step writes into the same transaction in
                         // this order.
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
                         // EME also receives the extra-budget receipt filter, keyed on A.DATA.
                         recontabilizarEME(transacao, where_eme, this.id_orgao, this.id_exercicio, where_ree);
                         setStatus("Recontabilizando créditos adicionais...");
                         // CRE and LEO share where_inner; EMO, PGR and VAR share where_pgr; PGO
                         // and PGE share where_pg.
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
                         // ADU and QCO also receive mes besides their filters.
                         recontabilizarADU(transacao, where_adi, this.id_orgao, this.id_exercicio, mes);
                         setStatus("Recontabilizando quitação de convenios...");
                         recontabilizarQCO(transacao, where_qco, this.id_orgao, this.id_exercicio, mes);
                         setStatus("Recontabilizando assinatura de contratos...");
                         // Contracts, amendments, reversals and adjustments are each dated by
                         // their own column.
                         recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando baixa de pré empenho...");
                         recontabilizarEPA(transacao, where_pre, this.id_orgao, this.id_exercicio);

                         if (!this.silencioso)
                           setStatus("Parado");
                         else {
                           this.retornoAgendador.append("\n<br>Parado");
                         }
                         // The "Parado" status is cleared straight away and the bar reset to 0.
                         setStatus("");
                         setProgress(0);
                       }
                       // The availability transfer runs after the January steps. The indeterminate
                       // bar set here stays until the finally block resets it.
                       if (mes == 1) {
                         setStatus("Transferindo disponibilidade de recursos...");
                         recontabilizarDisponibilidade(transacao, this.id_orgao, this.id_exercicio);
                         if (this.progressoInterface != null) {
                           this.progressoInterface.setIndeterminate(true);
                         }
                       }
                       // December also carries the inscribed restos a pagar into the closing.
                       if (mes == 12) {
                         setStatus("Transferindo restos a pagar inscritos...");
                         recontabilizarFechamentoResto(transacao, this.id_orgao, this.id_exercicio);
                         if (this.progressoInterface != null) {
                           this.progressoInterface.setIndeterminate(true);
                         }

                       }

                       // acertoEmliquidacao is used only by the closing step.
                       if (mes == 13) {
                         setStatus("Recontabilizando encerramento...");
                         if (this.progressoInterface != null) {
                           this.progressoInterface.setIndeterminate(true);
                         }
                         recontabilizarEncerramento(transacao, acertoEmliquidacao);
                         if (this.progressoInterface != null) {
                           this.progressoInterface.setIndeterminate(false);
                         }
                       }


                       // Unlike the start entry, the end entry goes to the log in both modes.
                       addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);

                       // Only interactive runs end the transaction. A cancelled run is rolled back
                       // here, yet the return value still reflects only erros.
                       if (!this.silencioso) {
                         showIfHided();
                         if ((this.erros) || (this.cancelado)) {
                           transacao.rollback();
                         } else {
                           transacao.commit();
                         }
                       }
                       return !this.erros;
                     } catch (Exception e) {
                       e.printStackTrace();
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
                       // Always leaves the progress bar determinate, whatever path ended the run.
                       if (this.progressoInterface != null) {
                         this.progressoInterface.setIndeterminate(false);
                       }
                       if (this.silencioso)
                         dispose();
                     }
                     // Reached only after an exception was caught.
                     return false;
    }
}
