package contabil.menuprincipal.menu;

import componente.Acesso;
import comum.licitacao.DlgContratoOpcao1;

import contabil.Global;
import java.awt.Window;
import java.awt.event.ActionEvent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import relatorio.gerenciais.RptLRFAnexoII;
import relatorio.gerenciais.RptLRFAnexoIII;
import relatorio.gerenciais.RptLRFAnexoIV;

/**
 * Abstract frame holding the handlers for the report menu items. Each handler either builds a
 * dialog, centres it on getFrmPrincipal() and shows it, or hands fixed codes to a shared print
 * helper. Swing runs all of them on the event dispatch thread.
 */
public abstract class  FrmPrincipal_Relatorio2 extends JFrame{

    /**
     * The same Acesso is passed to every dialog and report opened from this menu.
     */
    private Acesso acesso;
    /**
     * Kept as a field because the precatório handler needs the menu item itself to find the owning
     * window.
     */
    private JMenuItem itmRptPrecatorio;

    private void itmConferenciarecursoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.pagamento.DlgConferenciaRecurso dlg = new contabil.pagamento.DlgConferenciaRecurso(acesso);
        // Positioning must come before setVisible(true) so the dialog first appears already
        // centred on the main frame. The handlers below follow the same order.
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDemonstrativoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgDemostrativoFuncao dlg = new contabil.DlgDemostrativoFuncao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptPrecatorioActionPerformed(java.awt.event.ActionEvent evt) {
        // The owner here is the window holding the menu item, not getFrmPrincipal().
        // getTopLevelAncestor() returns null while the item is outside a displayed hierarchy, and
        // the cast passes that null through unchanged.
        contabil.DlgPrecatorio dlg = new contabil.DlgPrecatorio((Window) itmRptPrecatorio.getTopLevelAncestor(), acesso, "PRECATÓRIOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptRecursoRAActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgRecursoRA dlg = new contabil.DlgRecursoRA(acesso, getFrmPrincipal());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptPasepActionPerformed(java.awt.event.ActionEvent evt) {
        // No setLocationRelativeTo call here, so this dialog opens wherever its own code or the
        // platform default places it.
        contabil.pasep.DlgPasep dlg = new contabil.pasep.DlgPasep(acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.liquidacao.DlgDARF dlg = new contabil.liquidacao.DlgDARF(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmLRFAnexo2ActionPerformed(java.awt.event.ActionEvent evt) {
        // No dialog is involved: the report is built and displayed directly. The LRF Anexo III and
        // IV handlers below work the same way.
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

    private void itmBalanceteReceitaActionPerformed(ActionEvent evt) {
        // imprimirBalancete takes the title first, then the code. Several items further down reuse
        // the same title, so the code is what separates one balancete from another.
        imprimirBalancete("RECEITAS ORÇAMENTARIA", "BAR");
    }

    private void itmReceitaRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgReceitaRecurso dlg = new contabil.DlgReceitaRecurso(acesso, "Receitas por Recurso");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteDespesaActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BAD");
    }

    private void itmBalanceteProcessadaActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS PROCESSADAS", "BAP");
    }

    private void itmBalanceteGrupoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS EMPENHADA E PROCESSADA", "BAG");
    }

    private void itmGrupoFuncaoActionPerformed(ActionEvent evt) {
        contabil.DlgBalanceteFuncao dlg = new contabil.DlgBalanceteFuncao(acesso, "GRUPO DE DESPESA E FUNÇÃO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteElementoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS POR ELEMENTO", "BDE");
    }

    private void itemBalanceteSubElementoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSE");
    }

    private void jMenuItem20ActionPerformed(java.awt.event.ActionEvent evt) {
        // This item, the sub-unidade item and the sub-recurso item all print the "DESPESAS POR
        // SUB-ELEMENTO" title. Only BSUA, BSU and BSR distinguish them.
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSUA");
    }

    private void itmBalanceteSubUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSU");
    }

    private void itmBalanceteSubRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSR");

    }

    private void itmBalanceteRecursoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BRE");
    }

    private void itmBalanceteRecursoLActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BRL");
    }

    private void itmBalanceteExecucaoActionPerformed(ActionEvent evt) {
        imprimirBalancete("ANEXO III - EXECUCAO", "EXE");
    }

    private void itmCreditoAdicionalActionPerformed(ActionEvent evt) {
        contabil.DlgCreditoAdicional dlg = new contabil.DlgCreditoAdicional(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaTrimestralActionPerformed(ActionEvent evt) {
        // This reuses code BAP from the processed-expense balancete. The quarterly helper, not the
        // code, selects the different output.
        imprimirBalanceteTrimestral("DESPESAS PROCESSADAS TRIMESTRE", "BAP");
    }

    private void itmQDDActionPerformed(ActionEvent evt) {
        contabil.DlgQDD dlg = new contabil.DlgQDD(acesso, "Q.D.D.");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteExtraActionPerformed(ActionEvent evt) {
        imprimirBalancete("EXTRA-ORÇAMENTARIA", "BEO");
    }

    private void itmFedAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        // imprimirREOAnexoI takes the code first and the title second, which is the reverse of
        // imprimirBalancete. Swapping them compiles without error because both are strings. Two
        // items share the title "ANEXO II" (A2F and A2E), so only the code tells them apart.
        imprimirREOAnexoI("F1", "ANEXO I");
    }

    private void itmFedAnexoI_IntraActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F11", "ANEXO I - INTRA");
    }

    private void itmFedAnexoIIActionPerformed(java.awt.event.ActionEvent evt) {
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
        imprimirREOAnexoI("A5", "ANEXO V");

    }

    private void itmReoAnexoVIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A6", "ANEXO VI");

    }

    private void itmReoAnexoXActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A10", "ANEXO X");

    }

    private void itemDividaLiquidaFedActionPerformed(java.awt.event.ActionEvent evt) {
        relatorio.reo.DlgDividaLiquida dlg = new relatorio.reo.DlgDividaLiquida(acesso, "F");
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
        // The same projection dialog serves both menu items; only the boolean differs (false here,
        // true in the Fundeb handler).
        contabil.DlgProjecao dlg = new contabil.DlgProjecao(acesso, false);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void itmQuadro1aActionPerformed(ActionEvent evt) {
        // The integer selects the quadro; the title string is only text. The ids do not follow
        // menu order (01-B uses 7, 02-A MOD 2 uses 21), so a new item must copy the id, not infer
        // it from its position.
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 1, "QUADRO 01-A");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro1bActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 7, "QUADRO 01-B");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2aActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 2, "QUADRO 02-A");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2a1ActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 21, "QUADRO 02-A MOD 2");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2bActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 3, "QUADRO O2-B");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2cActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 4, "QUADRO 02-C");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2c1ActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 8, "QUADRO 02-C - RECURSO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2dActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 5, "QUADRO 02-D");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro4ActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 6, "QUADRO 04");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmResumoPercentualActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 9, "RESUMO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPublicacaoEnsinoActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgPublicacaoEnsino dlg = new relatorio.educacao.DlgPublicacaoEnsino(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void itmImpostoEduActionPerformed(ActionEvent evt) {
        // The second argument is a fixed day/month/year date literal set separately for each
        // report. E5 and E51 share the same date.
        imprimirEducacaoSyriria("E1", "17/01/2021");
    }

    private void itmReceitaVActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E2", "16/04/2020");
    }

    private void itmDespOrcEduActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E3", "06/07/2020");
    }

    private void itmMovFinanceiroActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E4", "29/06/2017");
    }

    private void itmFundeb0ActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E5", "07/04/2020");
    }

    private void itmFundeb1ActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E51", "07/04/2020");
    }

    private void itmRecPropActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E6", "06/07/2020");
    }

    private void itmEstimativaRepaActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E8", "28/04/2020");
    }

    private void itmSaudeRestoActionPerformed(ActionEvent evt) {
        // exibirSaudeResto and imprimirSaudeSyriria both accept S2 and S3. Each helper reads the
        // code in its own context, so the same code does not mean the same report across helpers.
        exibirSaudeResto("S3", "RESTOS A PAGAR");
    }

    private void itmSaudeDespesaActionPerformed(ActionEvent evt) {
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
        // The string key is the only input to imprimirDespesaSaude, so each SIOPS item depends on
        // its key alone.
        imprimirDespesaSaude("SIOPS_REC");
    }

    private void itmSiopsFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SUBSAUDE");
    }

    private void itmSiposFinanceiroActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SIOPS_FINAN");
    }

    private void mnuEstatisticaActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.empenho.DlgEmpenhoEstatistica dlg = new contabil.empenho.DlgEmpenhoEstatistica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmProjecaoFundebActionPerformed(ActionEvent evt) {
        // Passing true is the only thing separating this item from the plain projection item.
        contabil.DlgProjecao dlg = new contabil.DlgProjecao(acesso, true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptDadosContratoActionPerformed(ActionEvent evt) {
        // Organisation id, user login and footer are read from Global at click time. Changes made
        // to Global after the dialog opens are not reflected in it.
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso, "Emissão de Contratos", Global.Orgao.id, Global.Usuario.login, Global.getRodape());
        dlg.setVisible(true);
    }

    private void itmReoPrimarioActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("R6", "Resultado Nominal");
    }

    private void itmBalanceteAcaoActionPerformed(ActionEvent evt) {
        imprimirBalanceteAcao("DESPESAS POR AÇÃO", "BDA");
    }

    private void PublicaOrganicaActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgPublicaOrganica dlg = new contabil.DlgPublicaOrganica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void ajusteConciliacaoBancariaActionPerformed(ActionEvent evt) {
        // This frame is passed as the owner along with Acesso and the integer argument 1.
        contabil.DlgImprimirConciliacao dlg = new contabil.DlgImprimirConciliacao(this, acesso, 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgListagemTransferenciaF dlg = new contabil.DlgListagemTransferenciaF(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmEmpenhoTipoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.empenho.DlgEmpenhoTipo dlg = new contabil.empenho.DlgEmpenhoTipo(acesso);
        // Centred on this frame rather than on getFrmPrincipal(), unlike the neighbouring
        // handlers.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmLiquidadosPorPlanoActionPerformed(java.awt.event.ActionEvent evt) {
        // This frame is passed as the owner, and there is no explicit positioning before showing.
        contabil.empenho.DlgEmpenhoLiquidadoPorPlano dlg = new contabil.empenho.DlgEmpenhoLiquidadoPorPlano(this, acesso);
        dlg.setVisible(true);
    }

    private void itmDespesaMensalPagaActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgDespesaMensal dlg = new contabil.DlgDespesaMensal(acesso);
        // The paid flag has to be set before setVisible(true) so the dialog opens already in paid
        // mode.
        dlg.setIsPago(true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void programaActionPerformed(ActionEvent evt) {
        // The same dialog is used for both programa and ação. The level string "PROGRAMA" or
        // "ACAO" is the only difference between the two items.
        contabil.Dlg2nivel dlg = new contabil.Dlg2nivel(acesso, "PROGRAMA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void acaoActionPerformed(ActionEvent evt) {
        contabil.Dlg2nivel dlg = new contabil.Dlg2nivel(acesso, "ACAO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptConvenioData1ActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgCapaProcesso dlg = new contabil.DlgCapaProcesso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptFebrabanMatricialActionPerformed(java.awt.event.ActionEvent evt) {
        // getFrmPrincipal() is passed as the owner, and there is no explicit positioning call.
        contabil.pagamento.febraban.DlgImprimirFebrabanMatricial dlg = new contabil.pagamento.febraban.DlgImprimirFebrabanMatricial(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    private void itmTotalizadorExecutora1ActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgTotalizadorExecutoraDTAtualizada dlg = new contabil.DlgTotalizadorExecutoraDTAtualizada(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
}
