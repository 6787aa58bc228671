package contabil.menuprincipal.menu;

import componente.Acesso;
import componente.Callback;
import contabil.DlgAcompanhamentoPercentualPessoal;
import contabil.DlgBalanceteUnidadeInd;
import contabil.DlgBoletimBanco;
import contabil.DlgCodigoAplicacao;
import contabil.DlgCronogramaReceita;
import contabil.DlgImprimirConciliacao;
import contabil.DlgListagemPlanoContas;
import contabil.DlgRelatorioXml;
import contabil.Global;
import contabil.empenho.DlgEmissaoResto;
import contabil.notaexplicativa.NotaExplicativa;
import contabil.pagamento.DlgPagtoRestoProcessado;
import contabil.pagamento.obn601.DlgImprimirComprovante;
import contabil.receita.DlgReceitaFonteRecurso;
import contabil.sistn.DlgFuncaoSISTN;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import relatorio.balanco.RptRestoDemais;
import relatorio.balanco.RptRestoEnsino;
import relatorio.balanco.RptRestoInscrito;
import relatorio.balanco.RptRestoProcessado;
import relatorio.balanco.RptRestoSaude;
import relatorio.balanco.syriria.RptDividaFundada;
import relatorio.reo.DlgDividaLiquida;

/**
 * Menu handlers for the report menus of the main frame. Each handler either builds a dialog with
 * the shared acesso, centres it on getFrmPrincipal() and shows it, or hands a code and heading to
 * a print helper.
 */
public abstract class FrmPrincipal_Relatorio2 extends javax.swing.JFrame {

    private Acesso acesso;
    @Deprecated
    private Callback callback;

    private void ajusteConciliacaoBancaria2ActionPerformed(ActionEvent evt) {
        // Passes this frame and selector 2. The RO conciliation entry uses the constructor without
        // a frame and selector 1.
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(this, acesso, 2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDemostrativoPessoalActionPerformed(ActionEvent evt) {
        DlgAcompanhamentoPercentualPessoal dlg = new DlgAcompanhamentoPercentualPessoal(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmOperacaoCredActionPerformed(ActionEvent evt) {
        // The short code picks the report, and the text is passed alongside as its heading. The
        // same helper serves the REO, pessoal and disponibilidade entries.
        imprimirREOAnexoI("OP", "OPERAÇÃO DE CRÉDITO");
    }

    private void itmCodigoAplicacaoActionPerformed(ActionEvent evt) {
        DlgCodigoAplicacao dlg = new DlgCodigoAplicacao(acesso, "Código aplicação");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmReceitaAlienacaoActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("RAA", "RECEITA DE ALIENAÇÃO DE ATIVOS");
    }

    //REO - EDUCAÇÃO
    private void itmDemonstrativoEducacaoActionPerformed(ActionEvent evt) {
        // The trailing number selects among the three SIOPE reports (1, 2, 3). The false flag is
        // the same in all three.
        imprimirSIOPE("Demonstrativo da Função Educação", false, 1);
    }

    private void itmRecursosVinculadosActionPerformed(ActionEvent evt) {
        imprimirSIOPE("Despesas Custeadas Separadas por Recursos", false, 2);
    }

    private void itmRecursosImpostosActionPerformed(ActionEvent evt) {
        imprimirSIOPE("Despesas Custeadas com Recursos de Impostos", false, 3);
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        imprimirRestituicao("Restituição de Receita por Credor/Fornecedor");
    }

    private void itmImprimirBoletoActionPerformed(ActionEvent evt) {
        DlgImprimirComprovante dlg = new DlgImprimirComprovante(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDispFinanActionPerformed(ActionEvent evt) {
        // Produces the same call as the DISPONIBILIDADE FINANCEIRA entry in the gestão fiscal
        // menu, so both items print the same report.
        imprimirREOAnexoI("DF", "DISPONIBILIDADE FINANCEIRA");
    }

    //DEMONSTRATIVO DA DÍVIDA LIQUIDA
    private void itemDividaLiquida1ActionPerformed(ActionEvent evt) {
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso, "E");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteSubUnidadeAdmIndActionPerformed(ActionEvent evt) {
        DlgBalanceteUnidadeInd dlg = new DlgBalanceteUnidadeInd(acesso, "Balancete sub-elemento por und. administrativa", "BSUA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteSubUnidadeExIndActionPerformed(ActionEvent evt) {
        DlgBalanceteUnidadeInd dlg = new DlgBalanceteUnidadeInd(acesso, "Balancete sub-elemento por und. executora", "BSU");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPagtoExtraRecursoActionPerformed(ActionEvent evt) {
        // The second argument carries its own single quotes and comma, a ready-made list of two
        // codes. The other helpers take a bare code, so keep this quoted form.
        imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR RECURSO", "'EME', 'SEE'", "EEA", 1);
    }

    private void itmPagtoCatEconomicaActionPerformed(ActionEvent evt) {
        DlgPagtoRestoProcessado dlg = new DlgPagtoRestoProcessado(acesso, 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itemReoAnexoIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A1", "ANEXO I");
    }

    //RELATORIO SISTN FUNÇÃO
    private void itmFuncaoSISTNActionPerformed(ActionEvent evt) {
        // Same title as the RP entry below; only the selector differs (1 here, 2 there).
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso, "Despesas por função - SISTN", 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmFuncaoRPSISTNActionPerformed(ActionEvent evt) {
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso, "Despesas por função - SISTN", 2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaPagaRPSISTN1ActionPerformed(ActionEvent evt) {
        // The EMR/ERA pair here is also used by the restos anulação entry. The EMO/EOA pair below
        // differs only in codes and the trailing 1/2 selector.
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMR", "ERA", 1);
    }

    private void itmDespesaPagaSISTNActionPerformed(ActionEvent evt) {
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMO", "EOA", 2);
    }

    private void itmRptSaldoContrato1ActionPerformed(ActionEvent evt) {
        comum.contrato.DlgSaldoContrato dlg
                = new comum.contrato.DlgSaldoContrato(getFrmPrincipal(), acesso, Global.Orgao.id, Global.Usuario.nome, true);
        // The two contract-balance entries differ only in the boolean passed to the constructor
        // and the index given to disableItens. Keep each flag paired with its index. This frame
        // does not position the dialog.
        dlg.disableItens(0);

        dlg.setVisible(true);
    }

    private void itmRptSaldoContrato2ActionPerformed(ActionEvent evt) {
        comum.contrato.DlgSaldoContrato dlg
                = new comum.contrato.DlgSaldoContrato(getFrmPrincipal(), acesso, Global.Orgao.id, Global.Usuario.nome, false);
        dlg.disableItens(1);
        dlg.setVisible(true);
    }

    private void itmRptReceita1ActionPerformed(ActionEvent evt) {
        contabil.receita.DlgGerarTxtReceita dlg
                = new contabil.receita.DlgGerarTxtReceita(acesso, "REO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    //RELATORIOS DE RECEITA
    private void itmCronogramaRecActionPerformed(ActionEvent evt) {
        DlgCronogramaReceita dlg = new DlgCronogramaReceita(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void mnuBalanceteROActionPerformed(ActionEvent evt) {
        imprimirBalancete("RAZONETE POR SISTEMA", "RZO_RO");
    }

    private void mnuBoletimROActionPerformed(ActionEvent evt) {
        DlgBoletimBanco dlg = new DlgBoletimBanco(acesso, "RO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void mnuComparativoReceitaROActionPerformed(ActionEvent evt) {
        imprimirBalancete("COMPARATIVO RECEITAS", "BAR_RO");
    }

    private void mnuBalanceteDespesaROActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS EXECUÇÃO ORÇAMENTARIA", "BAD_RO");
    }

    private void mnuBalanceteRO2ActionPerformed(ActionEvent evt) {
        imprimirBalancete("Relação de pagamentos efetuados no mês", "ANEXO_19_RO");
    }

    private void jMenuItem4ActionPerformed(ActionEvent evt) {
        imprimirBalancete("ROL DE CONTRATOS E LICITAÇÕES", "CONTRATO_RO");
    }

    private void mnuConciliaROActionPerformed(ActionEvent evt) {
        // Centred on this frame rather than getFrmPrincipal(), unlike the other dialogs here.
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(acesso, 1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmRptContratoFirmadoActionPerformed(ActionEvent evt) {
        comum.contrato.DlgIContratoFirmado dlg
                = new comum.contrato.DlgIContratoFirmado(getFrmPrincipal(), acesso, Global.Orgao.id, Global.Usuario.nome, Global.exercicio);
        dlg.setVisible(true);
    }

    private void itmRestoLiquidadoActionPerformed(ActionEvent evt) {
        // This frame does not position the dialog, so it is shown wherever it places itself.
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, true);
        dlg.setVisible(true);
    }

    private void itmAnulacaoRestoLiquidadoActionPerformed(ActionEvent evt) {
        imprimirEmpenho("Empenho de restos", "EMR", "ERA");
    }

    private void itmReceitaPorRecursoActionPerformed(ActionEvent evt) {
        // One dialog class serves both listings: selector 0 gives receitas and 1 gives despesas.
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso, 0, "RECEITAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaPorRecursoActionPerformed(ActionEvent evt) {
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso, 1, "DESPESAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmImprimirRetornoObnBBActionPerformed(ActionEvent evt) {
        contabil.pagamento.obn601.bb.DlgImprimirComprovanteObnBb dlg
                = new contabil.pagamento.obn601.bb.DlgImprimirComprovanteObnBb(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void mnuGestaoFiscalROActionPerformed(ActionEvent evt) {
        imprimirGestaoFiscal("GESTÃO FISCAL", "GF");
    }

    private void mnuApuracaoDespesasComPessoalActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("DGP", "DEMONSTRATIVO DA DESPESA COM PESSOAL ANALÍTICO");
    }

    private void mnuAnexoIIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F3", "ANEXO III");
    }

    private void mnuDisponibilidadeFinanceiraActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("DF", "DISPONIBILIDADE FINANCEIRA");
    }

    private void mnuDemonsDaDespesaComPessoalActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("DDP", "DEMONSTRATIVO DA DESPESA COM PESSOAL SINTÉTICO");
    }

    private void itmReoAnexoVI_RPFedActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A6RP", "ANEXO VI RESTOS A PAGAR");
    }

    private void itmRestosRecurso1ActionPerformed(ActionEvent evt) {
        RptRestoProcessado rpt = new RptRestoProcessado(acesso, true);
        rpt.exibirRelatorio();
    }

    //RELATORIO XML
    private void itmRelatorioXmlActionPerformed(ActionEvent evt) {
        DlgRelatorioXml dlg = new DlgRelatorioXml(acesso);
        dlg.setVisible(true);
    }

    private void itmListagemPlanoActionPerformed(ActionEvent evt) {
        DlgListagemPlanoContas dlg = new DlgListagemPlanoContas(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmNotasExplicativasActionPerformed(ActionEvent evt) {
        // Scoped to the current órgão and exercício read from Global at click time. It is shown as
        // a panel rather than a dialog.
        NotaExplicativa pan = new NotaExplicativa(acesso, callback, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Notas Explicativas");
    }

    //FUNÇÕES SIOPS
    private void itmSiopsActionPerformed(ActionEvent evt) {
        exibirSiops();
    }

    /**
     * Both the mouse click and the action event on this item lead to exibirAdmDiretaSiops.
     */
    private void itmAdmDiretaSiopsMouseClicked(MouseEvent evt) {
        exibirAdmDiretaSiops();
    }

    private void itmAdmDiretaSiopsActionPerformed(ActionEvent evt) {
        exibirAdmDiretaSiops();
    }

    private void itmReceitaAdmDiretaActionPerformed(ActionEvent evt) {
        exbirReceitaAdmDireta();
    }

    private void itmRelatorioConferenciaSiopsDespesaActionPerformed(ActionEvent evt) {
        exbirRelatorioConferenciaSiops();
    }

    private void itmRelatorioConferenciaSiopsReceitaActionPerformed(ActionEvent evt) {
        exbirRelatorioConferenciaSiopsReceita();
    }

    private void itmEmpenhoFichaActionPerformed(ActionEvent evt) {
        imprimirFichaEmpenho("Ficha de empenho");
    }

    //BALANÇO ANEXOS
    private void itmAnexoI1ActionPerformed(ActionEvent evt) {
        // Balanço annexes pass null and true. The MCASP and demonstração entries further down pass
        // false, and some of them also pass a string.
        imprimirAnexoI("A1", null, true);
    }

    private void itmBal_AnexoII_Receita1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_R", null, true);
    }

    private void itmBal_AnexoII_Despesa1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_D", null, true);
    }

    private void itmBal_AnexoII_Consolida1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_DC", null, true);
    }

    private void mnuAnexoIV1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A4", null, true);
    }

    private void itmBal_AnexoIVActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A42", null, true);
    }

    private void itmAnexoVI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A6", null, true);
    }

    private void itmBal_AnexoVII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A7", null, true);
    }

    private void itmBal_AnexoVIII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A8", null, true);
    }

    private void itmBal_AnexoIX1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A9", null, true);
    }

    private void itmBal_AnexoX1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A10", null, true);
    }

    private void itmBal_AnexoXI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A11", null, true);
    }

    private void itmAnexoXVII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A17", null, true);
    }

    private void itmAnexoXVI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A16", null, true);
    }

    private void xmlFundada1ActionPerformed(ActionEvent evt) {
        // Unlike the other reports, this one is built without acesso and receives it only when
        // printing.
        RptDividaFundada rpt = new RptDividaFundada();
        rpt.imprimirDoArquivo(acesso);
    }

    private void itmAnexoXXIII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A23", null, true);
    }

    //SYRIRIA
    private void itm_xmlOrcamentario1ActionPerformed(ActionEvent evt) {
        relatorio.balanco.syriria.DlgBalancoSyriria dlg
                = new relatorio.balanco.syriria.DlgBalancoSyriria(acesso, 6, "BALANÇO ORÇAMENTÁRIO");
        dlg.setVisible(true);
    }

    private void itm_xmlFinanceiro1ActionPerformed(ActionEvent evt) {
        relatorio.balanco.syriria.DlgBalancoSyriria dlg
                = new relatorio.balanco.syriria.DlgBalancoSyriria(acesso, 2, "BALANÇO FINANCEIRO");
        dlg.setVisible(true);
    }

    private void itm_xmlPatrimonial1ActionPerformed(ActionEvent evt) {
        relatorio.balanco.syriria.DlgBalancoSyriria dlg
                = new relatorio.balanco.syriria.DlgBalancoSyriria(acesso, 1, "BALANÇO PATRIMONIAL");
        dlg.setVisible(true);
    }

    private void itm_xmlVariacao1ActionPerformed(ActionEvent evt) {
        relatorio.balanco.syriria.DlgBalancoSyriria dlg
                = new relatorio.balanco.syriria.DlgBalancoSyriria(acesso, 3, "BALANÇO DE VARIAÇÃO");
        dlg.setVisible(true);
    }

    private void itmAnexoXIVComparativo1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A14_Comp", "18/12/2018", false);
    }

    private void itmDemonstracaoFuncao1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("D2", null, false);
    }

    private void itmDemonstracaoDespesa1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("D1", null, false);
    }

    //RESTOS A PAGAR INSCRITOS
    private void itmRestoInscrito4ActionPerformed(ActionEvent evt) {
        // The third flag is the only difference between the two restos inscritos entries: false
        // here, true in the next.
        RptRestoInscrito rpt = new RptRestoInscrito(acesso, true, false);
        rpt.exibirRelatorio();
    }

    private void itmRestoInscrito5ActionPerformed(ActionEvent evt) {
        RptRestoInscrito rpt = new RptRestoInscrito(acesso, true, true);
        rpt.exibirRelatorio();
    }

    private void itmRestoEnsino1ActionPerformed(ActionEvent evt) {
        RptRestoEnsino rpt = new RptRestoEnsino(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmRestoSaude1ActionPerformed(ActionEvent evt) {
        RptRestoSaude rpt = new RptRestoSaude(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmRestoDemais1ActionPerformed(ActionEvent evt) {
        RptRestoDemais rpt = new RptRestoDemais(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmBalanOrcamenAnexoXIIActionPerformed(ActionEvent evt) {

         // The boundary is inclusive: exercício 2020 and later take the first string, and every
         // earlier year takes the second. Both branches pass the same annex code and false, so
         // only the string argument changes with the year.
         if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_MCASP", "16/11/2023", false);
        } else {
            imprimirAnexoI("A12_MCASP", "18/12/2018", false);
        }

    }

    private void itmDemonsExercAnexoXII1ActionPerformed(ActionEvent evt) {

        // Same year split as Anexo XII, but the string used from 2020 on differs from the one
        // Anexo XII uses. Keep A12_1 and A12_2 in step with each other, not with A12_MCASP.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_1_MCASP", "06/02/2020", false);
        } else {
            imprimirAnexoI("A12_1_MCASP", "18/12/2018", false);
        }

    }

    private void itmDemonsExercAnexoXII2ActionPerformed(ActionEvent evt) {

        // Mirrors the A12_1 handler exactly except for the annex code; change both together.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_2_MCASP", "06/02/2020", false);
        } else {
            imprimirAnexoI("A12_2_MCASP", "18/12/2018", false);
        }

    }

    private void itmFinanceiroAnexoXIIIActionPerformed(ActionEvent evt) {
        // Unlike the other MCASP annexes, this one has no exercício branch, so every year passes
        // the same string.
        imprimirAnexoI("A13_MCASP", "12/01/2024", false);
    }

}
