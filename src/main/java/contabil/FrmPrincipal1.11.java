package contabil;

import componente.Acesso;
import componente.Util;
import comum.contrato.DlgSaldoContrato;
import comum.licitacao.AtaRegistroNew;
import comum.licitacao.DlgContratoOpcao1;
import comum.modelo.FrmPrincipal;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import contabil.menuprincipal.FrmPrincipal_Cadastro;
import contabil.receita.DlgReceitaFonteRecurso;
import contabil.receita.siops.ReceitaSiops;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;

/**
 * Main window of the contabil module. Each menu handler either calls a report helper inherited
 * from FrmPrincipal with a title and report code, or opens a dialog or panel built on the shared
 * acesso.
 */
public class FrmPrincipal1 extends FrmPrincipal
{
    private Acesso acesso;
    private JMenu mnuConsultaPersonalizada;

    private void itmAnexoXIIActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmAnexoXIIActionPerformed
    {//GEN-HEADEREND:event_itmAnexoXIIActionPerformed
        DlgAnexoBimestre dlg = new DlgAnexoBimestre(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAnexoXIIActionPerformed

    private void itmConferenciarecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmConferenciarecursoActionPerformed
    {//GEN-HEADEREND:event_itmConferenciarecursoActionPerformed
        imprimirConferenciaRecurso();
    }//GEN-LAST:event_itmConferenciarecursoActionPerformed

    private void itmReceitaInicialArrecadadaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmReceitaInicialArrecadadaActionPerformed
    {//GEN-HEADEREND:event_itmReceitaInicialArrecadadaActionPerformed
        // Report codes such as "EDD", "DR", "RZO" and "RAZ" pick the report inside
        // imprimirBalancete. The title only labels it.
        imprimirBalancete("RECEITAS ORÇAMENTARIAS","EDD");
    }//GEN-LAST:event_itmReceitaInicialArrecadadaActionPerformed

    private void itmGerenciamentoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmGerenciamentoActionPerformed
    {//GEN-HEADEREND:event_itmGerenciamentoActionPerformed
        imprimirComparativo("COMPARATIVO RECEITA E DESPESA","GER");
    }//GEN-LAST:event_itmGerenciamentoActionPerformed

    private void itmFluxoRecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmFluxoRecursoActionPerformed
    {//GEN-HEADEREND:event_itmFluxoRecursoActionPerformed
        exibirFluxoRecurso();
    }//GEN-LAST:event_itmFluxoRecursoActionPerformed

    private void itmDisponibilidadeRecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDisponibilidadeRecursoActionPerformed
    {//GEN-HEADEREND:event_itmDisponibilidadeRecursoActionPerformed
        exibirDisponibidadeRecurso();
    }//GEN-LAST:event_itmDisponibilidadeRecursoActionPerformed

    private void itmDespesaAnaliticaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaAnaliticaActionPerformed
    {//GEN-HEADEREND:event_itmDespesaAnaliticaActionPerformed
        exibirDepesaAnalitica();
    }//GEN-LAST:event_itmDespesaAnaliticaActionPerformed

    private void itmDespesaEmpenhaReservadaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaEmpenhaReservadaActionPerformed
    {//GEN-HEADEREND:event_itmDespesaEmpenhaReservadaActionPerformed
        imprimirBalancete("DESPESA EMPENHADA E RESERVADA","DR");
    }//GEN-LAST:event_itmDespesaEmpenhaReservadaActionPerformed

    private void itmDespesaMensalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaMensalActionPerformed
    {//GEN-HEADEREND:event_itmDespesaMensalActionPerformed
        exibirDespesaMensal();
    }//GEN-LAST:event_itmDespesaMensalActionPerformed

    private void itmReceitaMensalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmReceitaMensalActionPerformed
    {//GEN-HEADEREND:event_itmReceitaMensalActionPerformed
        exibirReceitaMensal();
    }//GEN-LAST:event_itmReceitaMensalActionPerformed

    private void itmDespesaCidadeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaCidadeActionPerformed
    {//GEN-HEADEREND:event_itmDespesaCidadeActionPerformed
        exibirDespesaCidade();
    }//GEN-LAST:event_itmDespesaCidadeActionPerformed

    private void itmSaldoDespesaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmSaldoDespesaActionPerformed
    {//GEN-HEADEREND:event_itmSaldoDespesaActionPerformed
        exibirSaldoFichaDespesa();
    }//GEN-LAST:event_itmSaldoDespesaActionPerformed

    private void itmFichaUnidadeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmFichaUnidadeActionPerformed
    {//GEN-HEADEREND:event_itmFichaUnidadeActionPerformed
        exibirDlgImprimirFichaUnidade();
    }//GEN-LAST:event_itmFichaUnidadeActionPerformed

    private void itmDespesaPorRecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaPorRecursoActionPerformed
    {//GEN-HEADEREND:event_itmDespesaPorRecursoActionPerformed
        // The same dialog serves both reports. The second argument selects despesas here (1) and
        // receitas in the handler below (0), with the title passed alongside.
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso,1,"DESPESAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDespesaPorRecursoActionPerformed

    private void itmReceitaPorRecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmReceitaPorRecursoActionPerformed
    {//GEN-HEADEREND:event_itmReceitaPorRecursoActionPerformed
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso,0,"RECEITAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmReceitaPorRecursoActionPerformed

    private void itmTotalizadorExecutora1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmTotalizadorExecutora1ActionPerformed
    {//GEN-HEADEREND:event_itmTotalizadorExecutora1ActionPerformed
        DlgTotalizadorExecutoraDTAtualizada dlg = new DlgTotalizadorExecutoraDTAtualizada(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmTotalizadorExecutora1ActionPerformed

    private void itmTotalizadorExecutoraActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmTotalizadorExecutoraActionPerformed
    {//GEN-HEADEREND:event_itmTotalizadorExecutoraActionPerformed
        exibirTotalizadorExecutora();
    }//GEN-LAST:event_itmTotalizadorExecutoraActionPerformed

    private void itmRptGastoFornecedorActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptGastoFornecedorActionPerformed
    {//GEN-HEADEREND:event_itmRptGastoFornecedorActionPerformed
        imprimirGastoFornecedor();
    }//GEN-LAST:event_itmRptGastoFornecedorActionPerformed

    private void itmDividaAtivaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDividaAtivaActionPerformed
    {//GEN-HEADEREND:event_itmDividaAtivaActionPerformed
        imprimirDividaAtiva("RECEITAS ORÇAMENTARIA","BAR");
    }//GEN-LAST:event_itmDividaAtivaActionPerformed

    private void itmRptFornecedorActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptFornecedorActionPerformed
    {//GEN-HEADEREND:event_itmRptFornecedorActionPerformed
        imprimirFornecedor();
    }//GEN-LAST:event_itmRptFornecedorActionPerformed

    private void itmRptConvenioOpcaoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptConvenioOpcaoActionPerformed
    {//GEN-HEADEREND:event_itmRptConvenioOpcaoActionPerformed
        exibirDlgConvenioOpcao();
    }//GEN-LAST:event_itmRptConvenioOpcaoActionPerformed

    private void itmRptConvenioDataActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptConvenioDataActionPerformed
    {//GEN-HEADEREND:event_itmRptConvenioDataActionPerformed
        exibirDlgConvenioData();
    }//GEN-LAST:event_itmRptConvenioDataActionPerformed

    private void itmRptConvenioGeralActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptConvenioGeralActionPerformed
    {//GEN-HEADEREND:event_itmRptConvenioGeralActionPerformed
        imprimirConvenioGeral();
    }//GEN-LAST:event_itmRptConvenioGeralActionPerformed

    private void itmRptDadosContratoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptDadosContratoActionPerformed
    {//GEN-HEADEREND:event_itmRptDadosContratoActionPerformed
        // Contract emission receives the user's login, while the contract balance dialog below
        // receives the user's name.
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso,"Emissão de Contratos",Global.Orgao.id,Global.Usuario.login,Global.getRodape());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptDadosContratoActionPerformed

    private void itmRptSaldoContratoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptSaldoContratoActionPerformed
    {//GEN-HEADEREND:event_itmRptSaldoContratoActionPerformed
        // The trailing false is passed through unchanged. Its meaning lies in DlgSaldoContrato.
        DlgSaldoContrato dlg = new DlgSaldoContrato(this,acesso,Global.Orgao.id,Global.Usuario.nome,false);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContratoActionPerformed

    private void jMenuItem9ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem9ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem9ActionPerformed
        exibirDlgFaturaAberto();
    }//GEN-LAST:event_jMenuItem9ActionPerformed

    private void itmNotaFiscalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmNotaFiscalActionPerformed
    {//GEN-HEADEREND:event_itmNotaFiscalActionPerformed
        exibirDlgEmissaoNotaFiscal();
    }//GEN-LAST:event_itmNotaFiscalActionPerformed

    private void itmBoletoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmBoletoActionPerformed
    {//GEN-HEADEREND:event_itmBoletoActionPerformed
        exibirDlgEmissaoBoleto();
    }//GEN-LAST:event_itmBoletoActionPerformed

    private void itmSiope1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmSiope1ActionPerformed
    {//GEN-HEADEREND:event_itmSiope1ActionPerformed
        DlgEmpenhosPorContas dlg = new DlgEmpenhosPorContas(acesso,this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmSiope1ActionPerformed

    private void itmContaPagarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmContaPagarActionPerformed
    {//GEN-HEADEREND:event_itmContaPagarActionPerformed
        exibirContaPagar();
    }//GEN-LAST:event_itmContaPagarActionPerformed

    private void itmCronologicoPagtoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmCronologicoPagtoActionPerformed
    {//GEN-HEADEREND:event_itmCronologicoPagtoActionPerformed
        exibirCronologico();
    }//GEN-LAST:event_itmCronologicoPagtoActionPerformed

    private void itmControleSubActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmControleSubActionPerformed
    {//GEN-HEADEREND:event_itmControleSubActionPerformed
        exibirControleSub();
    }//GEN-LAST:event_itmControleSubActionPerformed

    private void itmContaCorrenteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmContaCorrenteActionPerformed
    {//GEN-HEADEREND:event_itmContaCorrenteActionPerformed
        exibirContaCorrente();
    }//GEN-LAST:event_itmContaCorrenteActionPerformed

    private void itmTranferenciaRecebidaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmTranferenciaRecebidaActionPerformed
    {//GEN-HEADEREND:event_itmTranferenciaRecebidaActionPerformed
        exibirTransferenciaRecebida();
    }//GEN-LAST:event_itmTranferenciaRecebidaActionPerformed

    private void itmDescendialSaudeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDescendialSaudeActionPerformed
    {//GEN-HEADEREND:event_itmDescendialSaudeActionPerformed
        // exibirDescendial takes 1 for the health version and 0 for the general one in the next
        // handler.
        exibirDescendial(1);
    }//GEN-LAST:event_itmDescendialSaudeActionPerformed

    private void itmDescendialActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDescendialActionPerformed
    {//GEN-HEADEREND:event_itmDescendialActionPerformed
        exibirDescendial(0);
    }//GEN-LAST:event_itmDescendialActionPerformed

    private void mnuRazoneteDespesaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuRazoneteDespesaActionPerformed
    {//GEN-HEADEREND:event_mnuRazoneteDespesaActionPerformed
        exibirRazaoDespesa();
    }//GEN-LAST:event_mnuRazoneteDespesaActionPerformed

    private void itmAnexoIIDespesaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmAnexoIIDespesaActionPerformed
    {//GEN-HEADEREND:event_itmAnexoIIDespesaActionPerformed
        // DlgAnexoII is shared by both annex menus. The text argument "DESPESA" or "RECEITA"
        // selects the side.
        DlgAnexoII dlg = new DlgAnexoII(acesso,"DESPESA");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAnexoIIDespesaActionPerformed

    private void itmAnexoIIReceitaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmAnexoIIReceitaActionPerformed
    {//GEN-HEADEREND:event_itmAnexoIIReceitaActionPerformed
        DlgAnexoII dlg = new DlgAnexoII(acesso,"RECEITA");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAnexoIIReceitaActionPerformed

    private void itmRazoneteSistemaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRazoneteSistemaActionPerformed
    {//GEN-HEADEREND:event_itmRazoneteSistemaActionPerformed
        imprimirBalancete("RAZONETE POR SISTEMA","RZO");
    }//GEN-LAST:event_itmRazoneteSistemaActionPerformed

    private void itmRazoneteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRazoneteActionPerformed
    {//GEN-HEADEREND:event_itmRazoneteActionPerformed
        imprimirBalancete("RAZONETE","RAZ");
    }//GEN-LAST:event_itmRazoneteActionPerformed

    private void itmRazaoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRazaoActionPerformed
    {//GEN-HEADEREND:event_itmRazaoActionPerformed
        exibirRazao();
    }//GEN-LAST:event_itmRazaoActionPerformed

    private void itmDiarioActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDiarioActionPerformed
    {//GEN-HEADEREND:event_itmDiarioActionPerformed
        exibirDiario();
    }//GEN-LAST:event_itmDiarioActionPerformed

    private void itmRestoPagarInicialActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRestoPagarInicialActionPerformed
    {//GEN-HEADEREND:event_itmRestoPagarInicialActionPerformed
        
        // The code is passed already wrapped in single quotes, unlike the bare codes given to
        // imprimirBalancete and the other report helpers.
        RestoPagar_Inicial("Abertura Restos a Pagar","'EMR'");
    }//GEN-LAST:event_itmRestoPagarInicialActionPerformed

    private void itmRptAberturaExtraActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptAberturaExtraActionPerformed
    {//GEN-HEADEREND:event_itmRptAberturaExtraActionPerformed
        imprimirAberturaExtra();
    }//GEN-LAST:event_itmRptAberturaExtraActionPerformed

    private void itmRptAberturaExercicioActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptAberturaExercicioActionPerformed
    {//GEN-HEADEREND:event_itmRptAberturaExercicioActionPerformed
        imprimirAbertura();
    }//GEN-LAST:event_itmRptAberturaExercicioActionPerformed

    private void mnuConsultaPersonalizadaStateChanged(ChangeEvent evt)//GEN-FIRST:event_mnuConsultaPersonalizadaStateChanged
    {//GEN-HEADEREND:event_mnuConsultaPersonalizadaStateChanged
        // Every state change of the menu starts another run of the query thread.
        criarMenuConsultasPersonalizadas();
    }//GEN-LAST:event_mnuConsultaPersonalizadaStateChanged

    private void itmReceitaSIOPSActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmReceitaSIOPSActionPerformed
    {//GEN-HEADEREND:event_itmReceitaSIOPSActionPerformed
        // The SIOPS panel is bound to the year and organ held in Global at the moment of the
        // click.
        ReceitaSiops pan = new ReceitaSiops(acesso,callback,Global.exercicio,Global.Orgao.id);
        exibirPanel(pan,"Classificação da Receita Siops");
    }//GEN-LAST:event_itmReceitaSIOPSActionPerformed

    /**
     * Builds the "Consultas Personalizadas" menu from the CONSULTA_PERSONALIZADA rows of the
     * CONTABIL application. Each row becomes one item, grouped into a submenu by its CONSULTA_MENU
     * name.
     */
    private void criarMenuConsultasPersonalizadas()
    {
        // The query and menu building run on a new thread, so opening the menu does not wait on
        // the database.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // The connection comes from acesso.novaTransacao() and is closed in the
                    // finally block below. This happens on every path, including a failed query.
                    Connection c = acesso.novaTransacao();
                    try
                    {
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n" +
                            "from CONSULTA_PERSONALIZADA CP\n" +
                            "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n" +
                            "where CP.ID_APLICATIVO = " + Util.quotarStr("CONTABIL") + "\n" +
                            "order by CN.NOME, CP.nome";

                        ResultSet rs = c.createStatement().executeQuery(sql);

                        JMenu subMenu = null;
                        while(rs.next())
                        {
                            // The query orders by CN.NOME, so all rows of one menu arrive together
                            // and a change of NOME_MENU starts a new submenu. With any other
                            // order, the same menu name would be split into several separate
                            // submenus.
                            if(subMenu == null || !subMenu.getText().equals(rs.getString("NOME_MENU")))
                            {
                                subMenu = new JMenu(rs.getString("NOME_MENU"));
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                // A submenu with an empty name is never attached. Rows under that
                                // name fall through to the else branch below and are added
                                // straight onto the top-level menu.
                                if(!subMenu.getText().isEmpty())
                                {
                                    mnuConsultaPersonalizada.add(subMenu);
                                }
                            }


                            // Column 1 is CP.NOME, the item caption. Column 2, read below, is
                            // CP.ID_CONSULTA.
                            JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            if(!subMenu.getText().isEmpty())
                            {
                                subMenu.add(mnu);
                            }
                            else
                            {
                                mnuConsultaPersonalizada.add(mnu);
                            }

                            // The id is copied into a final local while the row is current. Each
                            // listener therefore keeps its own query, after the result set has
                            // moved on or been closed.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(
                
                                new ActionListener()
                                {
                                    @Override
                                    public void actionPerformed(ActionEvent e)
                                    {
                                        // The year, month, organ, user and footer are read from
                                        // Global when the item is clicked, not when the menu was
                                        // built. A change of competence after loading is therefore
                                        // picked up.
                                        FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(FrmPrincipal1.this,acesso,id_consulta,Global.exercicio,"CONTABIL",Global.Usuario.login,Global.Competencia.mes,Global.getRodape(),Global.Orgao.id);
                                        dlg.setVisible(true);
                                    }
                                }                               
                                   
                            );
                        }
                    }
                    finally
                    {
                        c.close();
                    }
                }
                catch(Exception ex)
                {
                    // Any failure, such as connection, SQL or menu building, is reported through
                    // Util.erro on this worker thread and leaves whatever entries were already
                    // added.
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        }.start();
    }

    /**
     * Opens the Ata de Registro panel, prefilled with the process number when one is selected in
     * FrmPrincipal_Cadastro. The panel opens even when no process is selected, no row matches or
     * the lookup throws; dados_processo is then null.
     */
    private void cadastroAtaRegistro()
    {
        String dados_processo = null;
        try
        {
            if(FrmPrincipal_Cadastro.processo !=null)
            {
                // ID_PROCESSO is compared as a quoted string, while ID_MODALIDADE is appended
                // unquoted as a number. Both must match for a row to be returned.
                String sql = "select processo from LICITACAO_PROCESSO WHERE ID_PROCESSO = "+Util.quotarStr(FrmPrincipal_Cadastro.processo.getId_processo())+" AND ID_MODALIDADE="+FrmPrincipal_Cadastro.processo.getId_modalidade();
                ResultSet qry = acesso.createStatement().executeQuery(sql);
                // Only the first matching row is used.
                if(qry.next()) dados_processo = qry.getString(1);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // getUsarDescricao() runs its own query here, each time the panel is opened.
        AtaRegistroNew form = new AtaRegistroNew(acesso,callback,dados_processo,Global.Orgao.id,Global.exercicio,getUsarDescricao(),Global.id_estoque);
        exibirPanel(form,"Ata de Registro");
    }
    
    /**
     * Reads the USAR_DESCRICAO flag from configuration row 1. It returns 0 when that row does not
     * exist or the query throws, so callers cannot tell a stored 0 from a failure.
     */
    private int getUsarDescricao()
    {
        int usar_desc = 0;
        String sql = "SELECT USAR_DESCRICAO FROM LICITACAO_CONFIGURACAO WHERE ID_CONFIGURACAO = 1";
        try
        {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next())
            {
                usar_desc = rs.getInt(1);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return usar_desc;
    }
}
