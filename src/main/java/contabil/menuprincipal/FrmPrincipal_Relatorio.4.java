package contabil.menuprincipal;

import componente.Acesso;
import comum.licitacao.DlgContratoOpcao1;

import contabil.Dlg2nivel;
import contabil.DlgBalanceteFuncao;
import contabil.DlgCreditoAdicional;
import contabil.DlgDemostrativoFuncao;
import contabil.DlgDespesaMensal;
import contabil.DlgFluxoRecurso;
import contabil.DlgImprimirConciliacao;
import contabil.DlgListagemTransferenciaF;
import contabil.DlgPrecatorio;
import contabil.DlgProjecao;
import contabil.DlgPublicaOrganica;
import contabil.DlgQDD;
import contabil.DlgReceitaRecurso;
import contabil.DlgRecursoRA;
import contabil.Global;
import contabil.empenho.DlgEmpenhoEstatistica;
import contabil.empenho.DlgEmpenhoLiquidadoPorPlano;
import contabil.empenho.DlgEmpenhoTipo;
import contabil.liquidacao.DlgDARF;
import contabil.pagamento.DlgConferenciaRecurso;
import contabil.pasep.DlgPasep;
import java.awt.Window;
import javax.swing.JMenuItem;
import relatorio.educacao.DlgAplicacaoEnsino;
import relatorio.educacao.DlgPublicacaoEnsino;
import relatorio.gerenciais.RptLRFAnexoII;
import relatorio.gerenciais.RptLRFAnexoIII;
import relatorio.gerenciais.RptLRFAnexoIV;
import relatorio.reo.DlgDividaLiquida;

/**
 * Abstract frame holding the report menu handlers. Each handler either builds a new dialog on
 * every click, so no dialog state carries over between openings, or hands a fixed title and code
 * pair to a print helper.
 */
public abstract class FrmPrincipal_Relatorio extends javax.swing.JFrame {
    
    /**
     * Session access handed unchanged to every dialog and report opened from this menu.
     */
    private Acesso acesso;
    /**
     * Kept as a field so the precatório handler can find the window that owns this menu item.
     */
    private JMenuItem itmRptPrecatorio;

    private void itmFluxoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgFluxoRecurso dlg = new DlgFluxoRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    private void itmGerenciamentoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirComparativo("COMPARATIVO RECEITA E DESPESA", "GER");
    }
    private void itmReceitaInicialArrecadadaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("RECEITAS ORÇAMENTARIAS", "EDD");
    }

    private void itmConferenciarecursoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgConferenciaRecurso dlg = new DlgConferenciaRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDemonstrativoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgDemostrativoFuncao dlg = new DlgDemostrativoFuncao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptPrecatorioActionPerformed(java.awt.event.ActionEvent evt) {
        // The owner is the menu item's top-level ancestor, not the main frame. getTopLevelAncestor
        // returns null while the item is outside any window, and the cast only succeeds when that
        // ancestor is a Window.
        final DlgPrecatorio dlg = new DlgPrecatorio((Window) itmRptPrecatorio.getTopLevelAncestor(), acesso, "PRECATÓRIOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptRecursoRAActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgRecursoRA dlg = new DlgRecursoRA(acesso, getFrmPrincipal());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptPasepActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgPasep dlg = new DlgPasep(acesso);
        // Unlike most handlers this one is never centred, so the dialog opens wherever its own
        // code places it.
        dlg.setVisible(true);    
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgDARF dlg = new DlgDARF(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmLRFAnexo2ActionPerformed(java.awt.event.ActionEvent evt) {
        RptLRFAnexoII rpt = new RptLRFAnexoII(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmLRFAnexo3ActionPerformed(java.awt.event.ActionEvent evt) {
        RptLRFAnexoIII rpt = new RptLRFAnexoIII(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmLRFAnexo4ActionPerformed(java.awt.event.ActionEvent evt) {
        RptLRFAnexoIV rpt = new RptLRFAnexoIV(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmBalanceteReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("RECEITAS ORÇAMENTARIA", "BAR");
    }

    private void itmReceitaRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgReceitaRecurso dlg = new DlgReceitaRecurso(acesso, "Receitas por Recurso");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BAD");
    }

    private void itmBalanceteProcessadaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS PROCESSADAS", "BAP");
    }

    private void itmBalanceteGrupoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS EMPENHADA E PROCESSADA", "BAG");
    }

    private void itmGrupoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgBalanceteFuncao dlg = new DlgBalanceteFuncao(acesso, "GRUPO DE DESPESA E FUNÇÃO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteElementoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR ELEMENTO", "BDE");
    }

    private void itemBalanceteSubElementoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSE");
    }

    /**
     * BSE, BSUA, BSU and BSR all use the title "DESPESAS POR SUB-ELEMENTO". Only the second
     * argument tells these four reports apart.
     */
    private void jMenuItem20ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSUA");
    }

    private void itmBalanceteSubUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSU");
    }

    
    private void itmBalanceteSubRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSR");        
    }

    private void itmBalanceteRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        // BRE and BRL share a title, so the code alone separates them.
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BRE");
    }

    private void itmBalanceteRecursoLActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA","BRL");
    }

    private void itmBalanceteExecucaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("ANEXO III - EXECUCAO", "EXE"); 
    }
    
    private void itmCreditoAdicionalActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgCreditoAdicional dlg = new DlgCreditoAdicional(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaTrimestralActionPerformed(java.awt.event.ActionEvent evt) {
        // Reuses the monthly processed-expense code BAP. The quarterly helper, not the code, makes
        // the difference.
        imprimirBalanceteTrimestral("DESPESAS PROCESSADAS TRIMESTRE", "BAP");
    }
    
    private void itmQDDActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgQDD dlg = new DlgQDD(acesso, "Q.D.D.");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteExtraActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("EXTRA-ORÇAMENTARIA", "BEO");
    }

    private void itmFedAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        // Every federal and REO annex goes through imprimirREOAnexoI, as do DP1 and R6 further
        // down. The first argument chooses the report and the second is its title.
        imprimirREOAnexoI("F1", "ANEXO I");
    }

    private void itmFedAnexoI_IntraActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F11", "ANEXO I - INTRA");
    }
    
    private void itmFedAnexoIIActionPerformed(java.awt.event.ActionEvent evt) {
        // A2F here and A2E in the REO item both carry the title "ANEXO II". Keep the codes
        // distinct when editing either item.
        imprimirREOAnexoI("A2F", "ANEXO II");
    }

    private void itmFedAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F3", "ANEXO III");
    }

    private void itmFedAnexoVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F5", "ANEXO V");
    }

    private void itmFedAnexoVIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F6", "ANEXO VI");
    }

    private void itmFedAnexoVIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F7", "ANEXO VII");
    }

    private void itmFedAnexoIXActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F9", "ANEXO IX");
    }

    private void itemReoAnexoIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A2E", "ANEXO II");
    }

    private void itmReoAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A3", "ANEXO III");
    }

    private void itmReoAnexoVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A5","ANEXO V");
    }

    private void itmReoAnexoVIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A6", "ANEXO VI");
    }

    private void itmReoAnexoXActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A10","ANEXO X");
    }


    private void itemDividaLiquidaFedActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso, "F");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPessoalApuracaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("DP1", "DESPESAS COM PESSOAL");
    }

    private void itmReoPessoalGestaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirGestaoFiscal("GESTÃO FISCAL", "GF");
    }

    private void itmProjecaoActionPerformed(java.awt.event.ActionEvent evt) {
        // The same projection dialog serves the FUNDEB item, which passes true. This item passes
        // false.
        DlgProjecao dlg = new DlgProjecao(acesso, false);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro1aActionPerformed(java.awt.event.ActionEvent evt) {
        // Each ensino item passes a different number. The numbers do not follow menu order (01-B
        // is 7, 02-A MOD 2 is 21, RESUMO is 9), so read the number from the handler rather than
        // inferring it from the title.
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  1, "QUADRO 01-A");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro1bActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  7, "QUADRO 01-B");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2aActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  2, "QUADRO 02-A");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2a1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  21, "QUADRO 02-A MOD 2");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }


    private void itmQuadro2bActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  3, "QUADRO O2-B");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    } 

    private void itmQuadro2cActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  4, "QUADRO 02-C");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2c1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  8, "QUADRO 02-C - RECURSO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2dActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  5, "QUADRO 02-D");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro4ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  6, "QUADRO 04");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmResumoPercentualActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino  dlg = new DlgAplicacaoEnsino(acesso,  9, "RESUMO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPublicacaoEnsinoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPublicacaoEnsino dlg = new DlgPublicacaoEnsino(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmImpostoEduActionPerformed(java.awt.event.ActionEvent evt) {
        // The first argument picks the education report. E5 and E51 use the same second argument,
        // as do E4 and E8.
        imprimirEducacaoSyriria("E1", "23/04/2020");
    }

    private void itmReceitaVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E2", "13/12/2018");
    }

    private void itmDespOrcEduActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E3", "03/08/2020");
    }

    private void itmMovFinanceiroActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E4", "29/06/2017");
    }

    private void itmFundeb0ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E5", "07/04/2020");
    }

    private void itmFundeb1ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E51", "07/04/2020");
    }

    private void itmRecPropActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E6", "17/09/2020");
    }

    private void itmEstimativaRepaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E8", "29/06/2017");
    }

    private void itmSaudeRestoActionPerformed(java.awt.event.ActionEvent evt) {
        // exibirSaudeResto and imprimirSaudeSyriria both receive codes such as S2 and S3. Each
        // helper reads its own codes, so the same string can mean a different report in each.
        exibirSaudeResto("S3", "RESTOS A PAGAR");
    }

    private void itmSaudeDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirSaudeResto("S2", "DESPESA POR FONTE");
    }

    
    private void jMenuItem22ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S1");
    }

    private void jMenuItem23ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S2");
    }

    private void jMenuItem24ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S3");
    }

    private void jMenuItem25ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S4");
    }

    private void jMenuItem26ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S5");
    }

    private void jMenuItem27ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S6");
    }

    private void itmSiopsReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        // SIOPS_REC, SUBSAUDE and SIOPS_FINAN all go to one helper, and each code selects one
        // report.
        imprimirDespesaSaude("SIOPS_REC");
    }

    private void itmSiopsFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SUBSAUDE");
    }

    private void itmSiposFinanceiroActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SIOPS_FINAN");
    }

    private void mnuEstatisticaActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgEmpenhoEstatistica dlg = new DlgEmpenhoEstatistica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmProjecaoFundebActionPerformed(java.awt.event.ActionEvent evt) {
        DlgProjecao dlg = new DlgProjecao(acesso, true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptDadosContratoActionPerformed(java.awt.event.ActionEvent evt) {
        // Organ id, login and footer are read from Global at click time, so the dialog reflects
        // whatever session values are current then. It is not centred.
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso, "Emissão de Contratos", Global.Orgao.id, Global.Usuario.login, Global.getRodape());
        dlg.setVisible(true);
    }

    private void itmReoPrimarioActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("R6", "Resultado Nominal");
    }

    private void itmBalanceteAcaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalanceteAcao("DESPESAS POR AÇÃO", "BDA");
    }

    private void PublicaOrganicaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPublicaOrganica dlg = new DlgPublicaOrganica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
   }
    
    private void ajusteConciliacaoBancariaActionPerformed(final java.awt.event.ActionEvent evt) {
        // This frame is passed as owner together with the fixed option 1.
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(this, acesso, 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());                              
        dlg.setVisible(true);
    }

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgListagemTransferenciaF dlg = new DlgListagemTransferenciaF(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmEmpenhoTipoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgEmpenhoTipo dlg = new DlgEmpenhoTipo(acesso);
        // Centred on this frame, not on getFrmPrincipal as the other handlers are.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmLiquidadosPorPlanoActionPerformed(java.awt.event.ActionEvent evt) {
        // Takes this frame as owner and is shown without repositioning.
        DlgEmpenhoLiquidadoPorPlano dlg = new DlgEmpenhoLiquidadoPorPlano(this, acesso);
        dlg.setVisible(true);
    }

    private void itmDespesaMensalPagaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDespesaMensal dlg = new DlgDespesaMensal(acesso);
        // Set before setVisible so the dialog opens already in paid mode. If the dialog is modal,
        // anything placed after setVisible would run only once it closes.
        dlg.setIsPago(true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void programaActionPerformed(java.awt.event.ActionEvent evt) {
        // The string argument selects which level the dialog lists. PROGRAMA here and ACAO below
        // are the only values used.
        Dlg2nivel dlg = new Dlg2nivel(acesso, "PROGRAMA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void acaoActionPerformed(java.awt.event.ActionEvent evt) {
        Dlg2nivel dlg = new Dlg2nivel(acesso, "ACAO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    

}
