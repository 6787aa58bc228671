package contabil.menuprincipal.menu;

import componente.Acesso;

import comum.DlgAcaoLdo;
import comum.DlgAcaoPpa;
import comum.DlgFonte;
import comum.DlgProgramaGovernamentalLdo;
import comum.DlgProgramaGovernamentalPpa;
import comum.RptEstruturaAdministrativa;
import contabil.DlgAnexoBimestre;
import contabil.DlgApuracaoSuperavit;
import contabil.DlgConferenciaContaAbertura;
import contabil.DlgEmpenhosPorContas;
import contabil.DlgFornecedor;
import contabil.DlgLiquidacaoLicitacao;
import contabil.DlgPagamentoLicitacao;
import contabil.DlgPagamentoLicitacaoResto;
import contabil.DlgRazao;
import contabil.Global;
import contabil.ataregistro.RltAtaRegistro;
import contabil.empenho.DlgEmpenhoRestoPosicaoFornecedor;
import contabil.receita.DlgCcBensPatrimoniais;
import relatorio.adiantamento.DlgAdiantaGeral;
import relatorio.adiantamento.DlgAdiantaGeralAnalitico;
import relatorio.balanco.syriria.DlgBalancoSyriria;
import relatorio.educacao.DlgAdministracaoConsolidadaSubFuncao;
import relatorio.msc.DlgRelatorioMsc;
import relatorio.saude.DlgDespesaCusteadasRestosPagar;
import relatorio.saude.DlgDespesaRestosPagarInscritosAno;
import relatorio.saude.DlgDespesaRestosPagarInscritosBimestre;
import relatorio.saude.DlgPrevisaoExecucaoReceitaOrcamentaria;
import relatorio.siope.DlgPrevisaoExecucaoReceitaOrcSiope;
import relatorio.siope.DlgQuadroResumoDespesa;
import relatorio.siops.DlgDespesaPorFonteRestos;
import relatorio.siops.DlgPrevisaoExecucaoDespesaOrcamentaria;
import relatorio.siops.DlgTabelaSIOPS;

/**
 * Menu action handlers that open report and dialog windows, or call the print
 * helpers, for the reporting menu items.
 */
public abstract class FrmPrincipal_Relatorio2 extends javax.swing.JFrame {

    /**
     * Passed to every dialog and report opened from this menu. It is never assigned in this class.
     */
    private Acesso acesso;

    private void itm_xmlAnexoXVIIActionPerformed(java.awt.event.ActionEvent evt) {

        // The number passed to DlgBalancoSyriria chooses the statement, and the title is only the
        // heading. Handlers for 9 and 10 share the same title, so only the number tells them
        // apart.
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 4, "DÍVIDA FLUTUANTE");
        dlg.setVisible(true);
    }

    private void itm_xmlAnexoXVIIIActionPerformed(java.awt.event.ActionEvent evt) {

        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 12, "FLUXO DE CAIXA");
        dlg.setVisible(true);

    }

    private void itmPatrimonialAnexoXIVActionPerformed(java.awt.event.ActionEvent evt) {
        // The exercise year picks which layout date imprimirAnexoI receives. Anexo XIV switches to
        // the newer layout one exercise earlier than XIV-A, XIV-B and XV, so keep the thresholds
        // separate when changing any of them.
        if (Global.exercicio >= 2019) {
            imprimirAnexoI("A14_MCASP", "16/11/2023", false);
        } else {
            imprimirAnexoI("A14_MCASP", "18/12/2018", false);
        }
    }

    private void itmAnexoXIVAActionPerformed(java.awt.event.ActionEvent evt) {
        // The cut-over year here matches XIV-B and XV but not plain Anexo XIV, which switches one
        // exercise earlier.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A14_A_MCASP", "16/11/2023", false);
        } else {
            imprimirAnexoI("A14_A_MCASP", "18/12/2018", false);
        }
    }

    private void itmAnexoXIVBActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A14_B_MCASP", "16/11/2023", false);
        } else {
            imprimirAnexoI("A14_B_MCASP", "18/12/2018", false);
        }
    }

    private void itmAnexoXIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirAnexoI("A12", "06/02/2020", false);
    }

    private void itmVariacoeslAnexoXVActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A15_MCASP", "06/02/2020", false);
        } else {
            imprimirAnexoI("A15_MCASP", "18/12/2018", false);
        }
    }

    private void itmAnexoXIII_4320ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirAnexoI("A13_4320", "18/12/2018", false);
    }

    private void itmNotasExplicativas1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgFornecedor dlgF = new DlgFornecedor(acesso);
        dlgF.setVisible(true);

    }

    private void itmPagtoLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPagamentoLicitacao dlg = new DlgPagamentoLicitacao(acesso);
        // Centres on the main frame. Handlers without this call leave placement to the dialog
        // itself.
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmListaAdiantaAnaliticoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAdiantaGeralAnalitico dlg = new DlgAdiantaGeralAnalitico(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteSubFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSS");
    }

    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgLiquidacaoLicitacao dlg = new DlgLiquidacaoLicitacao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptSaldoAtaActionPerformed(java.awt.event.ActionEvent evt) {
        // The boolean is the only difference from itmListagemGeral, which opens the same report
        // with true.
        RltAtaRegistro rlt = new RltAtaRegistro(acesso, false);
        rlt.setVisible(true);
    }

    private void itmRestoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        DlgEmpenhoRestoPosicaoFornecedor dlg = new DlgEmpenhoRestoPosicaoFornecedor(acesso);
        dlg.setVisible(true);
    }

    private void itm_xmlPatrimonial2ActionPerformed(java.awt.event.ActionEvent evt) {


        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 7, "BALANÇO PATRIMONIAL A");
        dlg.setVisible(true);

    }

    private void itm_xmlPatrimonial3ActionPerformed(java.awt.event.ActionEvent evt) {

        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 8, "BALANÇO PATRIMONIAL B");
        dlg.setVisible(true);

    }

    private void itm_xmlDemonsExercAnexoXII_IActionPerformed(java.awt.event.ActionEvent evt) {


        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 9, "BALANÇO ORÇAMENTÁRIO");
        dlg.setVisible(true);

    }

    private void itm_xmlDemonsExercAnexoXII_IIActionPerformed(java.awt.event.ActionEvent evt) {


        // Same title as the handler above. Only the number (10 here, 9 there) selects the other
        // statement.
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 10, "BALANÇO ORÇAMENTÁRIO");
        dlg.setVisible(true);

    }

    private void itm_xmlAnexoXActionPerformed(java.awt.event.ActionEvent evt) {
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 11, "COMPARATIVO DA RECEITA ORÇADA E ARRECADADA");
        dlg.setVisible(true);
    }

    private void itm_xmlAnexoXVIActionPerformed(java.awt.event.ActionEvent evt) {
        // Unlike the other imprimirAnexoI calls, this one passes null instead of a layout date.
        imprimirAnexoI("A16 XML", null, false);
    }

    private void itmPagtoLicitacaoRActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPagamentoLicitacaoResto dlg = new DlgPagamentoLicitacaoResto(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAnexoBimestre dlg = new DlgAnexoBimestre(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmListaValorEfetivadoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAdiantaGeral dlg = new DlgAdiantaGeral(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        // Set before setVisible, because code after that call only runs once the window is shown,
        // and for a modal dialog only after it closes.
        dlg.setValor_efetivado(true);
        dlg.setVisible(true);
    }

    private void itmAnexoVIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F8", "ANEXO VIII");
    }

    private void itmDespesaMensalPaga1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgCcBensPatrimoniais dlg = new DlgCcBensPatrimoniais(acesso, "Conta contábil por bens patrimoniais");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void itmRelatorioDespesaFonteRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        exbirDespensaPorFonteRecursosSiops();
    }

    private void itmSiopsFonteRecursoOrdinarioActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPrevisaoExecucaoDespesaOrcamentaria dlg = new DlgPrevisaoExecucaoDespesaOrcamentaria(acesso, "SIOPS - Previsão e Execução das Despesas Orçamentárias");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmFluxoCaixaAnexoXVlllActionPerformed(java.awt.event.ActionEvent evt) {

        imprimirAnexoI("A18_MCASP", "16/11/2023", false);
    }

    private void itmPrevisaoExeReceitaOrcActionPerformed(java.awt.event.ActionEvent evt) {

        DlgPrevisaoExecucaoReceitaOrcamentaria dlg = new DlgPrevisaoExecucaoReceitaOrcamentaria(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);


    }

    private void itmPrevisaoExecucaoReceitaOrcActionPerformed(java.awt.event.ActionEvent evt) {
        exibirPrevisaoExecucaoReceitaOrcamentaria();
    }

    private void itmRelatorioDespesaRestosPagarInscritosActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDespesaRestosPagarInscritosAno dlg = new DlgDespesaRestosPagarInscritosAno(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRelatorioDespesaRestosPagarInscritos1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDespesaCusteadasRestosPagar dlg = new DlgDespesaCusteadasRestosPagar(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRelatorioRestosPagarBimestreActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDespesaRestosPagarInscritosBimestre dlg = new DlgDespesaRestosPagarInscritosBimestre(acesso, "Restos a Pagar Até o Bimestre");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmSiopsDisponibilidadeCaixaActionPerformed(java.awt.event.ActionEvent evt) {

        DlgDespesaPorFonteRestos dlg = new DlgDespesaPorFonteRestos(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);


    }

    private void itmAdmConsolidadaDespesaSubFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAdministracaoConsolidadaSubFuncao dlg = new DlgAdministracaoConsolidadaSubFuncao(acesso, "Despesa");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void itmPrevisaoExeReceitaOrcSiopeActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPrevisaoExecucaoReceitaOrcSiope dlg = new DlgPrevisaoExecucaoReceitaOrcSiope(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmConsignacoesExtraAbertoActionPerformed(java.awt.event.ActionEvent evt) {
        // Two codes are passed: "EME" and "EEA". Their order follows the helper's parameter order.
        imprimirConsignacoesExtraAberto("CONSIGNAÇÕES EM ABERTO", "EME", "EEA");
    }

    private void itmRptAuditoriaContabilPatrimonioActionPerformed(java.awt.event.ActionEvent evt) {
        // Shares its target with itmRptGrupoSyriria, so both menu items open the same dialog.
        exibirDlgRptGrupoSyriria();
    }

    private void itmRptGrupoSyririaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgRptGrupoSyriria();
    }

    private void itmRptTomboBaixaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgRptTomboBaixa();
    }

    private void mnuRazaMSCActionPerformed(java.awt.event.ActionEvent evt) {
        // The empty mode string is the only difference from mnuConferenciaMSC, which passes
        // "CONFERENCIA" to the same dialog.
        DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmFedAnexoI1DespesaPessoalActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirRGFAnexoI("DP", "ANEXO I");
    }

    private void itmReoMSCAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        // Codes with an "_RGF" suffix (A2_RGF, A3_RGF, A5_RGF) are RGF annexes. Codes without it
        // are RREO annexes, even when the annex number matches.
        imprimirREOMSCAnexos("A3", "ANEXO III");
    }

    private void itmReoMSCAnexoIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A2", "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO");
    }

    private void itmReceitaAlienacao1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Alienação de ativos is also printed through imprimirREOMSCAnexos with code "A11". This
        // item uses the non-MSC path with code "RAAF".
        imprimirREOAnexoXI("RAAF", "RECEITA DE ALENAÇÃO DE ATIVOS");
    }

    private void itmReoMSCAnexoXIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A11", "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS");

    }

    private void itmReoMSCAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A1", "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL");
    }

    private void itmRppsMSCAnexoIVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A4", "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS");
    }

    private void itmRgfMSCAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A3_RGF", "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES");

    }

    private void itmRGF_MSCAnexo2ActionPerformed(java.awt.event.ActionEvent evt) {

        imprimirREOMSCAnexos("A2_RGF", "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA");
    }

    private void itmConfContasAberturaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgConferenciaContaAbertura dlg = new DlgConferenciaContaAbertura(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void itmRgfMSCAnexoVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A5_RGF", "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR");
    }

    private void itmSuperavitActionPerformed(java.awt.event.ActionEvent evt) {
        DlgApuracaoSuperavit dlg = new DlgApuracaoSuperavit(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmSiope1ActionPerformed(java.awt.event.ActionEvent evt) {
        // The frame itself is passed in, unlike the other dialogs, which receive only acesso.
        DlgEmpenhosPorContas dlg = new DlgEmpenhosPorContas(acesso, this);
        dlg.setVisible(true);
    }

    private void itemFedAnexoIXDemonstActionPerformed(java.awt.event.ActionEvent evt) {
        // imprimirREOAnexoI serves several annexes (F8, F9_I, DOC, F13). The code picks the annex,
        // and the second argument is its label.
        imprimirREOAnexoI("F9_I", "ANEXO IX");
    }

    private void mnuConferenciaMSCActionPerformed(java.awt.event.ActionEvent evt) {
        DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "CONFERENCIA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRREOAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A1BO", "ANEXO I - RREO - Balanço Orçamentário");
    }

    private void itemOperacoesCreditoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("DOC", "ANEXO IV");
    }

    private void itemFedAnexoXIIIDemonstActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F13", "ANEXO XIII");
    }

    private void itmRazaoXMLActionPerformed(java.awt.event.ActionEvent evt) {
        // Built with the main frame as owner.
        DlgRazao dlg = new DlgRazao(getFrmPrincipal(), acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        // ajustarVisualizacao runs after setBuscarXML, so the adjustment is made with the XML flag
        // already set. Keep this order.
        dlg.setBuscarXML(true);
        dlg.ajustarVisualizacao();
        // This second positioning call overrides the one above, so the dialog ends up centred on
        // this frame.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmQuadroResumoDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgQuadroResumoDespesa dlg = new DlgQuadroResumoDespesa(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmTabelaSIOPSActionPerformed(java.awt.event.ActionEvent evt) {
        DlgTabelaSIOPS dlg = new DlgTabelaSIOPS(acesso, "Tabela SIOPS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmListagemGeralActionPerformed(java.awt.event.ActionEvent evt) {
        RltAtaRegistro rlt = new RltAtaRegistro(acesso, true);
        rlt.setVisible(true);
    }

    private void itmDividaAtivaActionPerformed(java.awt.event.ActionEvent evt) {
        // The title and the "BAR" code are passed together. The code is the key the print helper
        // uses.
        imprimirDividaAtiva("RECEITAS ORÇAMENTARIA", "BAR");
    }

    private void itmAnexo2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Global.ppa, the user name and the footer are read at click time, so the dialog uses
        // whatever values the globals hold then. The same applies to the other PPA and LDO annexes
        // below.
        DlgFonte dlg = new DlgFonte(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        // The title is set after construction and replaces whatever title the constructor set.
        dlg.setTitle("Anexo I");
        dlg.setVisible(true);
    }

    private void itmAnexo3ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgProgramaGovernamentalPpa dlg = new DlgProgramaGovernamentalPpa(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmAnexo4ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAcaoPpa dlg = new DlgAcaoPpa(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmAnexo5ActionPerformed(java.awt.event.ActionEvent evt) {
        RptEstruturaAdministrativa r = new RptEstruturaAdministrativa(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        // This is a report object rather than a dialog, so it is shown through exibirRelatorio and
        // not setVisible.
        r.exibirRelatorio();
    }

    private void itmAnexo6ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgProgramaGovernamentalLdo dlg = new DlgProgramaGovernamentalLdo(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void itmAnexo7ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAcaoLdo dlg = new DlgAcaoLdo(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmDcaMSCAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        // The trailing space in the title is passed through unchanged.
        imprimirDCAMSCAnexos("A1_C", "ANEXO Ic - Balanço Orçamentário - Receitas Orçamentárias ");
    }
}
