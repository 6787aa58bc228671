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

public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato{

    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso; //Sera marcado como true quando for execuatada pelo agendador de Tarefas
    private boolean erros;
    private ProgressoInterface progressoInterface;
    /**
     * Armazena o log do agendador
     */
    private StringBuilder retornoAgendador;

    @Override
    public boolean recontabilizar(Connection transacao, int mes) {
        // Unless the partner is inSystem, a month with a stored balancete may only be redone by a
        // system administrator. It returns false before anything is deleted.
        if( Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem &&
            haBalanceteArmazenadoMes( transacao, mes ) && !Global.Usuario.adminSistema ){
            return false;
        }

        // Silent runs never overwrite a month with a stored balancete, even for an administrator.
        if( silencioso && this.haBalanceteArmazenadoMes( transacao, mes )){
            retornoAgendador.append( "\n <br> haBalanceteArmazenadoMes");
            return false;
        }
        /*
         * Se o modo não for silencioso e o mês não for o de encerramento, deve verificar se o mes informado esta encerrado.
         */
        if( !silencioso ){
            // Months above 12 skip the closed-month check.
            if( mes <= 12 && !Funcao.mesEncerradoContabil( transacao, id_orgao, id_exercicio, mes ) ){
                try {
                    Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
                } catch (HeadlessException e) {
                }
                return false;
            }
        }

        String mes_str = mes <= 12 ? Util.getNomeMes((byte)mes).toLowerCase() : "encerramento" ;

        if( !silencioso ){
            setStatus("Contabilizando "+ mes_str);
            addLogItem( "Recontabilização do mês "+ mes_str , "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()) , TipoItemLog.Normal );
        } else {
            retornoAgendador.append( "\n" );
            retornoAgendador.append( "<br>" );
            retornoAgendador.append( "Recontabilização do mês ").append( mes_str ).append( "Iniciada - ").append( Util.parseSqlToBrTimestamp( new Date())  );
        }

        // Reset per call so failures from a previous month do not make this one roll back.
        erros = false;

        try {
            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
            String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
            String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            // Restos a pagar liquidations are filtered by órgão (and month) only, with no exercise
            // condition.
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

            // mes == -1 means the whole exercise, so every filter keeps only órgão and exercise.
            // Month 13 widens razão and diário to MES >= 13, covering 13 and 14. The date-based
            // filters are only used by the per-month block, which month 13 never runs.
            if (mes != -1){
                where += " AND EXTRACT(MONTH FROM DATA) = "+mes;
                // e.g. mes 13 gives " >= 13", mes 5 gives " = 5".
                String mes_encerramento = (mes == 13) ? " >= 13" : " = "+ mes;
                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + mes_encerramento;
                where_inner = where_inner + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_tre = where_tre+ " and extract(month from tb.DATA) = "+ mes;
                where_ree = where_ree + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_pg = where_pg + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_pgr = where_pgr + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_rdo = where_rdo + " AND EXTRACT(MONTH FROM a.DATA) = "+mes;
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

            // Records the deletion of the previous posting under the label "anual" or "mês N". The
            // insertion is recorded the same way after the deletions.
            Funcao.registrarRotinaUsuario( transacao , "Contabilizacao2013 - "+mes___ , null , EspecieRotina.calculo , OperacaoRotina.exclusao , null, null, "Contabilizacao2013");

            setStatus("Removendo contabilização anterior...");
            // The deletions give no row count, so the bar runs indeterminate until they finish.
            if( progressoInterface != null ) progressoInterface.setIndeterminate( true );

            // Diário and razão are cleared before reposting so entries are not duplicated. One
            // statement serves both deletes.
            String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
            stmt.executeUpdate(sql);

            stmt.close();

            //E necessario limpar os lançamentos de encerramento no modo anual ou mensal (janeiro/dezembro)
            if(mes == -1){
                // Covers every month of the exercise, including 13 and 14.
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            } else if( mes == 1 || mes == 12){
                // Razão rows for months 13 and 14 are not removed here.
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            }

            if( progressoInterface != null ) progressoInterface.setIndeterminate( false );

            Funcao.registrarRotinaUsuario( transacao , "Contabilizacao2013 - "+mes___ , null , EspecieRotina.calculo , OperacaoRotina.insercao , null, null, "Contabilizacao2013");

            // Also true for -1, so the annual mode reposts every event with year-wide filters.
            // Month 13 skips straight to the closing step.
            if(mes <= 12){
                if(mes==1){

                    // In silent mode this always takes the else branch, so the opening is reposted
                    // even if January is not closed. If the user confirms, only the opening
                    // entries are skipped and the monthly steps still run. If the user declines,
                    // the method returns with the deletions above still pending on the
                    // transaction.
                    if( !silencioso && !Funcao.mesEncerradoContabil( transacao, id_orgao, id_exercicio, 1 ) ) {
                        //Se o modo não for silencioso e o mes de janeiro não estiver encerrado, deve questinar ao usuário sobre a contisnuação.
                        if ( !Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?") ) {
                            return false;
                        }
                    } else {
                        setStatus("Recontabilizando abertura do exercício...");
                        // The opening and initial forecasts are posted with the flag true before
                        // the month's alterations are posted with false.
                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando Previsão inicial da receita...");
                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando fixação inicial da despesa...");
                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
                    }
                }

                setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
                recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando Alterações da Previsão da receita...");
                recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
                recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando receitas orçamentárias...");
                // Budget and withholding revenues share the same ficha-based filter.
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
                // Liquidations reuse the credit filter on A.DATA with the E. aliases.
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
                recontabilizarCOT(transacao,
                                  where_cot,
                                  where_aditivo,
                                  where_estorno,
                                  where_reajuste,
                                  id_orgao,
                                  id_exercicio);

                setStatus("Recontabilizando baixa de pré empenho...");
                recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);

                // "Parado" is shown or logged, then the status line is cleared.
                if( !silencioso ){
                    setStatus("Parado");
                }else {
                    retornoAgendador.append( "\n<br>Parado" );
                }
                setStatus("");

                setProgress(0);
            }

            // The January, December and month-13 steps run after the monthly events. The annual
            // mode (-1) runs none of them.
            if(mes==1){
                setStatus("Transferindo disponibilidade de recursos...");
                recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
                if( progressoInterface != null){
                    progressoInterface.setIndeterminate( true );
                }
            }

            if(mes==12){
                setStatus("Transferindo restos a pagar inscritos...");
                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
                if( progressoInterface != null){
                    progressoInterface.setIndeterminate( true );
                }
            }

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

            // Unlike the start entry, the finish entry goes to the visual log even in silent mode.
            addLogItem( "Recontabilização do mês "+ mes_str , "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()) , TipoItemLog.Normal );

            // Commit or rollback happens only in interactive mode. In silent mode the caller owns
            // the transaction and must end it itself. Any error or a cancel rolls back everything,
            // including the deletions above. A cancel with no errors still returns true.
            if(!silencioso){
                showIfHided();
                if (erros || cancelado) {
                    transacao.rollback();
                } else {
                    transacao.commit();
                }
            }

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
            if( progressoInterface != null){
                progressoInterface.setIndeterminate( false );
            }
            if( silencioso ){
                dispose();
            }
        }
    }

    /**
     * Posts one CRE entry per additional-credit row joined to its decree and expense ficha. The
     * where must come without the keyword and use the A./E. aliases.
     */
    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio){
        where = " where "+ where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n" +
                "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" + where;
            // The count only sizes the progress bar. It joins the decree but not the ficha.
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // COUNT(*) always returns one row, so next() needs no check.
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
            // A cancel stops posting at the current row. The remaining rows are left unposted and
            // the run is rolled back in interactive mode.
            while(rs.next() && !cancelado){
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                // The ficha belongs to the same exercise as the entry.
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
                // The resource is the first two characters of the application plus six zeros, e.g.
                // "01110000" becomes "01000000". A null or one-character ID_RECURSO throws outside
                // the inner try. That aborts the whole credit step and makes recontabilizar return
                // false.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;

                // A failing row marks the run as erroneous but does not stop the loop. It is only
                // logged when exibirErro is set.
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
            // Wrapped so the caller's generic catch turns any failure here into a false result.
            throw new RuntimeException(e);
        }
    }

}
