package contabil.menuprincipal;

import componente.Util;
import comum.contrato.DlgSaldoContrato;

import java.awt.event.ActionEvent;

import relatorio.RptAberturaExercicio;
import relatorio.RptAberturaExtra;
import relatorio.RptPrevisaoDespesaMensal;
import relatorio.RptPrevisaoReceitaMensal;

/**
 * Action handlers of the main window's report menu: they open report dialogs
 * and print reports for budget, advance, commitment, liquidation, retention
 * and extra-budget entries.
 */
public abstract class FrmPrincipal_Relatorio extends javax.swing.JFrame {

    /**
     * Every dialog and report opened from this menu receives this one object.
     */
    private componente.Acesso acesso; // Objeto conexão ao banco de dados.

    /**
     * Every handler sits between GEN-FIRST and GEN-LAST markers that name its event. The NetBeans
     * form editor uses them to bind the method to its menu item, so the method name and marker
     * text must change together, through the editor.
     */
    private void itmRptAberturaExercicioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptAberturaExercicioActionPerformed
        RptAberturaExercicio rpt = new RptAberturaExercicio(acesso, true);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_itmRptAberturaExercicioActionPerformed

    private void itmRptAberturaExtraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptAberturaExtraActionPerformed
        RptAberturaExtra rpt = new RptAberturaExtra(acesso, true);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_itmRptAberturaExtraActionPerformed

    private void itmRptPrevisaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptPrevisaoReceitaActionPerformed
        // DlgImprimirPrevisao is shared with the fixação de despesa item. The two calls are
        // identical except for the last argument, 1 here and 2 there, so that value alone tells
        // the dialog which of the two menu items opened it.
        comum.DlgImprimirPrevisao dlg = new comum.DlgImprimirPrevisao(acesso, "0", contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), 1);
        // Positioning comes before setVisible so the dialog first appears centred over the main
        // window. If the dialog is modal, setVisible does not return until it closes, so a later
        // call would not affect the first showing.
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptPrevisaoReceitaActionPerformed

    private void itmRptFixacaoDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFixacaoDespesaActionPerformed
        // Same dialog and arguments as the previsão de receita item, with 2 as the last argument
        // instead of 1.
        comum.DlgImprimirPrevisao dlg = new comum.DlgImprimirPrevisao(acesso, "0", contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), 2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptFixacaoDespesaActionPerformed

    private void itmRestoPagarInicialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRestoPagarInicialActionPerformed
        // The code is passed already wrapped in single quotes, in the same list form the
        // liquidação helpers use.
        RestoPagar_Inicial("Abertura Restos a Pagar", "'EMR'");
    }//GEN-LAST:event_itmRestoPagarInicialActionPerformed

    private void jMenuItem18ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem18ActionPerformed
        RptPrevisaoReceitaMensal rpt = new RptPrevisaoReceitaMensal(acesso, true);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_jMenuItem18ActionPerformed

    private void jMenuItem19ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem19ActionPerformed
        // Both flags start false, so a "no" answer needs no else branch.
        boolean inicial = false;
        boolean consolidado = false;
        // Two separate yes/no questions are asked in this order. Each answer sets its own flag, so
        // all four combinations can reach the report.
        if (Util.confirmado("Dejesa imprimir somente a previsão inicial?")) {
            inicial = true;
        }
        if (Util.confirmado("Dejesa imprimir consolidado?")) {
            consolidado = true;
        }
        // The flags are passed in the order the questions were asked: initial-only first,
        // consolidated second.
        RptPrevisaoDespesaMensal rpt = new RptPrevisaoDespesaMensal(acesso, true, inicial, consolidado);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_jMenuItem19ActionPerformed

    private void itmCronogramaDespActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCronogramaDespActionPerformed
        contabil.DlgCronogramaDespesa dlg = new contabil.DlgCronogramaDespesa(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmCronogramaDespActionPerformed

    private void empenhadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_empenhadoActionPerformed
        contabil.DlgEmpenhoOCA dlg = new contabil.DlgEmpenhoOCA(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_empenhadoActionPerformed

    private void funcaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_funcaoActionPerformed
        contabil.Dlg2nivel dlg = new contabil.Dlg2nivel(acesso, "FUNCAO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_funcaoActionPerformed

    private void itmRptProcessoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptProcessoActionPerformed
        contabil.adiantamento.DlgEmissaoAdiantamento dlg = new contabil.adiantamento.DlgEmissaoAdiantamento(acesso, 1);
        // This dialog is shown without setLocationRelativeTo, so its placement is left to the
        // dialog itself.
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptProcessoActionPerformed

    private void itmRptAdiantaEtiquetaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptAdiantaEtiquetaActionPerformed
        contabil.adiantamento.DlgEmissaoAdiantaEtiqueta dlg = new contabil.adiantamento.DlgEmissaoAdiantaEtiqueta(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptAdiantaEtiquetaActionPerformed

    private void itmListaAdiantaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaAdiantaActionPerformed
        relatorio.adiantamento.DlgAdiantaGeral dlg = new relatorio.adiantamento.DlgAdiantaGeral(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmListaAdiantaActionPerformed

    private void itmAdiantaVencidoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaVencidoActionPerformed
        imprimirAdiantaVencido("ADIANTAMENTO - VENCIDOS");
    }//GEN-LAST:event_itmAdiantaVencidoActionPerformed

    private void itmAdiantaAnuladosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaAnuladosActionPerformed
        imprimirListaAnulacaoPagtos("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }//GEN-LAST:event_itmAdiantaAnuladosActionPerformed

    private void itmAdiantaVencerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaVencerActionPerformed
        imprimirAdiantaVencer("ADIANTAMENTO - A VENCER");
    }//GEN-LAST:event_itmAdiantaVencerActionPerformed

    private void itmAdiantaUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaUnidadeActionPerformed
        imprimirAdiantaUnidade("ADIANTAMENTO - POR UNIDADE");
    }//GEN-LAST:event_itmAdiantaUnidadeActionPerformed

    private void itmAdiantaMotivoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaMotivoActionPerformed
        imprimirAdiantaMotivo("ADIANTAMENTO - MOTIVO");
    }//GEN-LAST:event_itmAdiantaMotivoActionPerformed

    private void itmAdiantaCobrancaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaCobrancaActionPerformed
        imprimirAdiantaCobranca("ADIANTAMENTO - COBRANCA DE PRESTAÇÃO DE CONTAS");
    }//GEN-LAST:event_itmAdiantaCobrancaActionPerformed

    private void itmAdiantaDevolucaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaDevolucaoActionPerformed
        imprimirAdiantaDevolucao("ADIANTAMENTO - COMPROVANTE DE DEVOLUÇÃO");
    }//GEN-LAST:event_itmAdiantaDevolucaoActionPerformed

    private void itmAdiantaPagoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaPagoActionPerformed
        // exibirAdiantaPago is also used by the aplicados item. The first argument, 1 here and 2
        // there, is what separates the two listings.
        exibirAdiantaPago(1, "Adiantamentos pagos");
    }//GEN-LAST:event_itmAdiantaPagoActionPerformed

    private void itmAdiantaAplicadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaAplicadoActionPerformed
        exibirAdiantaPago(2, "Adiantamentos baixados aplicados e devolvidos");
    }//GEN-LAST:event_itmAdiantaAplicadoActionPerformed

    private void itmBoletoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBoletoActionPerformed
        // The main frame is handed to the constructor itself, and no setLocationRelativeTo call
        // follows.
        contabil.faturamento.obra.DlgEmissaoBoleto dlg = new contabil.faturamento.obra.DlgEmissaoBoleto(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmBoletoActionPerformed

    private void itmNotaFiscalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmNotaFiscalActionPerformed
        contabil.faturamento.obra.DlgEmissaoNotaFiscal dlg = new contabil.faturamento.obra.DlgEmissaoNotaFiscal(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmNotaFiscalActionPerformed

    private void jMenuItem9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem9ActionPerformed
        contabil.faturamento.obra.DlgFaturaAberto dlg = new contabil.faturamento.obra.DlgFaturaAberto(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem9ActionPerformed

    private void itmRptConvenioGeralActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptConvenioGeralActionPerformed
        // The convênio and saldo de contrato dialogs receive the user's name (Usuario.nome). The
        // previsão, empenho and despesa extra dialogs receive Usuario.login instead, so keep each
        // call with the field it already uses.
        comum.cadastro.DlgConvenioGeral form = new comum.cadastro.DlgConvenioGeral(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.getRodape(), contabil.Global.Usuario.nome, contabil.Global.id_unidade);
        form.setVisible(true);
    }//GEN-LAST:event_itmRptConvenioGeralActionPerformed

    private void itmRptConvenioDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptConvenioDataActionPerformed
        comum.cadastro.DlgConvenioData form = new comum.cadastro.DlgConvenioData(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.getRodape(), contabil.Global.Usuario.nome, contabil.Global.id_unidade);
        form.setVisible(true);
    }//GEN-LAST:event_itmRptConvenioDataActionPerformed

    private void jMenuItem35ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem35ActionPerformed
        contabil.DlgPrestacaoConvenio dlg = new contabil.DlgPrestacaoConvenio(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem35ActionPerformed

    private void itmRptConvenioOpcaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptConvenioOpcaoActionPerformed
        comum.DlgConvenioOpcao form = new comum.DlgConvenioOpcao(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.getRodape(), contabil.Global.Usuario.nome, contabil.Global.id_unidade);
        form.setVisible(true);
    }//GEN-LAST:event_itmRptConvenioOpcaoActionPerformed

    private void itmRptReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptReceitaActionPerformed
        // Same helper as the extra-budget receipts item; the title and the code pair are the only
        // difference.
        imprimirReceita("Receitas Orçamentarias", "REO", "ROA");
    }//GEN-LAST:event_itmRptReceitaActionPerformed

    private void itmRptReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptReceitaExtraActionPerformed
        imprimirReceita("Receitas Extra Orçamentarias", "REE", "REA");
    }//GEN-LAST:event_itmRptReceitaExtraActionPerformed

    private void itmRptCreditoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptCreditoActionPerformed
        contabil.DlgCredito dlg = new contabil.DlgCredito(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptCreditoActionPerformed

    private void itmRptSaldoContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptSaldoContratoActionPerformed
        // This one also receives Usuario.nome rather than login, with the main frame as the first
        // argument.
        DlgSaldoContrato dlg = new DlgSaldoContrato(getFrmPrincipal(), acesso, contabil.Global.Orgao.id, contabil.Global.Usuario.nome, true);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContratoActionPerformed

    private void itmReservaRptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReservaRptActionPerformed
        comum.DlgImprimirReserva dlg = new comum.DlgImprimirReserva(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmReservaRptActionPerformed

    private void itmRptVariacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptVariacaoActionPerformed

        contabil.DlgVariacao dlg = new contabil.DlgVariacao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptVariacaoActionPerformed

    private void itmEmitirEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmitirEmpenhoOActionPerformed
        // contabil.Global is read each time the item is clicked, so the dialog gets the órgão,
        // exercício and user current at that moment. The trailing EMO is the only type code given
        // here. The sub-empenho dialog below takes the same leading arguments without it.
        contabil.empenho.DlgEmissaoEmpenho dlg = new contabil.empenho.DlgEmissaoEmpenho(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), contabil.Global.administrador, "", "EMO");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmitirEmpenhoOActionPerformed

    private void itmEmitirSubEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmitirSubEmpenhoOActionPerformed
        contabil.empenho.DlgSubEmpenho dlg = new contabil.empenho.DlgSubEmpenho(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), contabil.Global.administrador, "");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmitirSubEmpenhoOActionPerformed

    private void itmEmpenhoEtiquetaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmpenhoEtiquetaActionPerformed
        contabil.empenho.DlgEmpenhoEtiqueta dlg = new contabil.empenho.DlgEmpenhoEtiqueta(acesso, "ETIQUETA PARA EMPENHO", "LEO");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmpenhoEtiquetaActionPerformed

    private void itmSegundaViaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmSegundaViaActionPerformed
        contabil.DlgImprimirSegundaVia dlg = new contabil.DlgImprimirSegundaVia(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmSegundaViaActionPerformed

    private void itmRptEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoActionPerformed
        imprimirEmpenho("Empenho Orçamentario", "EMO", "EOA");
    }//GEN-LAST:event_itmRptEmpenhoActionPerformed

    private void itmRptEmpenhoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoFornecedorActionPerformed
        // The empenho listings by fornecedor, unidade, recurso, sub-elemento and modalidade all
        // pass the same EMO and EOA pair. Changing one pair here affects only that menu item.
        imprimirEmpenhoFornecedor("Empenhos por Fornecedor", "EMO", "EOA");
    }//GEN-LAST:event_itmRptEmpenhoFornecedorActionPerformed

    private void itmRptFornecedorEmpenhadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFornecedorEmpenhadoActionPerformed
        contabil.empenho.DlgFornecedorEmpenhado dlg = new contabil.empenho.DlgFornecedorEmpenhado(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptFornecedorEmpenhadoActionPerformed

    private void itmRptEmpenhoUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoUnidadeActionPerformed
        imprimirEmpenhoUnidade("Empenhos por Unidade", "EMO", "EOA");
    }//GEN-LAST:event_itmRptEmpenhoUnidadeActionPerformed

    private void itmRptEmpenhoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoRecursoActionPerformed
        // This is the only empenho listing that passes a trailing boolean. Its siblings take just
        // a title and two codes.
        imprimirEmpenhoRecurso("Empenhos por Recurso", "EMO", "EOA", false);
    }//GEN-LAST:event_itmRptEmpenhoRecursoActionPerformed

    private void itmRptEmpenhoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoSubelementoActionPerformed
        imprimirEmpenhoSubelemento("Empenhos por Sub-elemento", "EMO", "EOA");
    }//GEN-LAST:event_itmRptEmpenhoSubelementoActionPerformed

    private void itmRptEmpenhoModalidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoModalidadeActionPerformed
        imprimirEmpenhoModalidade("Empenhos por Modalidade", "EMO", "EOA");
    }//GEN-LAST:event_itmRptEmpenhoModalidadeActionPerformed

    private void itmRptEmpenhoLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoLicitacaoActionPerformed
        contabil.DlgEmpenhoLicitacao dlg = new contabil.DlgEmpenhoLicitacao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptEmpenhoLicitacaoActionPerformed

    private void itmRptEmpenhoNaoLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoNaoLiquidadoActionPerformed
        imprimirEmpenhoNaoLiquidado("EMPENHOS NAO LIQUIDADOS", "EMO", "EOA");
    }//GEN-LAST:event_itmRptEmpenhoNaoLiquidadoActionPerformed

    private void itmRptEmpenhoLicitadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoLicitadoActionPerformed
        contabil.DlgEmpenhoLicitado dlg = new contabil.DlgEmpenhoLicitado(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptEmpenhoLicitadoActionPerformed

    private void itmRptEmpenhoAnuladoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoAnuladoRecursoActionPerformed
        // This dialog class also serves the liquidação and restos-by-recurso items. Only the title
        // and the single code differ (EOA, LEO, LER), so the code must be kept in step with the
        // title.
        contabil.empenho.DlgImprimirEmpenhoRecursoModelo2 dlg = new contabil.empenho.DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE EMPENHOS ANULADOS POR RECURSO", "EOA");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptEmpenhoAnuladoRecursoActionPerformed

    private void itmIncorporadosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmIncorporadosActionPerformed
        contabil.DlgConferenciaIncorporados dlg = new contabil.DlgConferenciaIncorporados(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmIncorporadosActionPerformed

    private void itmAdiantamentosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantamentosActionPerformed
        contabil.DlgConferenciaAdiantamentos dlg = new contabil.DlgConferenciaAdiantamentos(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAdiantamentosActionPerformed

    private void itmMarcadosIncorporacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMarcadosIncorporacaoActionPerformed
        contabil.DlgConferenciaMarcadosIncorporacao dlg = new contabil.DlgConferenciaMarcadosIncorporacao(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmMarcadosIncorporacaoActionPerformed

    private void itmRelacaoEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRelacaoEmpenhoActionPerformed
        contabil.DlgRelacaoEmpenhos dlg = new contabil.DlgRelacaoEmpenhos(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRelacaoEmpenhoActionPerformed

    private void itmRptListaLiquidacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptListaLiquidacaoActionPerformed
        // This helper takes each code list already quoted and comma-separated, as in "'EMO',
        // 'SEO'", while other helpers here take single bare codes such as "EMO". Keep the form
        // each helper already receives when adding a code or switching helpers.
        imprimirLiquidacao("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }//GEN-LAST:event_itmRptListaLiquidacaoActionPerformed

    private void itmRptLiquidaRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidaRecursoActionPerformed
        contabil.empenho.DlgImprimirEmpenhoRecursoModelo2 dlg = new contabil.empenho.DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", "LEO");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptLiquidaRecursoActionPerformed

    private void itmRptLiquidacaoRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidacaoRecursoAbertoActionPerformed
        // No title is passed here; the helper receives just the two codes. The restos item calls
        // it with EMR and ERA instead.
        imprimirLiquidacaoPorRecursoAberto("EMO", "EOA");
    }//GEN-LAST:event_itmRptLiquidacaoRecursoAbertoActionPerformed

    private void itmRptLiquidaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidaFornecedorActionPerformed
        imprimirLiquidaFornecedor("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }//GEN-LAST:event_itmRptLiquidaFornecedorActionPerformed

    private void itmRptLiquidaUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidaUnidadeActionPerformed
        // Only the first code list is passed here, unlike the other liquidação helpers that also
        // take a second list.
        imprimirLiquidaUnidade("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'");
    }//GEN-LAST:event_itmRptLiquidaUnidadeActionPerformed

    private void itmRptLiquidacaoSubElementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidacaoSubElementoActionPerformed
        // Same helper as the restos sub-elemento item, which passes EMR and ERA instead of EMO and
        // EOA.
        imprimirLiquidacaoSubelemento("Liquidacao por Sub-elemento", "EMO", "EOA");
    }//GEN-LAST:event_itmRptLiquidacaoSubElementoActionPerformed

    private void itmRptLiquidacaoAbertoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidacaoAbertoActionPerformed
        imprimirLiquidadoNaoPago("EMPENHOS LIQUIDADOS NAO PAGOS", "EMO", "EOA");
    }//GEN-LAST:event_itmRptLiquidacaoAbertoActionPerformed

    private void itmRptListaLiquidacaoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaLiquidacaoRestoActionPerformed
        // For restos a pagar the second list holds a single code. One code needs no comma but
        // still keeps its single quotes.
        imprimirLiquidacao("LIQUIDAÇÕES RESTOS A PAGAR", "'EMR', 'SER'", "'SRA'");
    }//GEN-LAST:event_itmRptListaLiquidacaoRestoActionPerformed

    private void itmRptLiquidacaoRestoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidacaoRestoRecursoActionPerformed
        contabil.empenho.DlgImprimirEmpenhoRecursoModelo2 dlg = new contabil.empenho.DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE LIQUIDACAO DE RESTOS POR RECURSO", "LER");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptLiquidacaoRestoRecursoActionPerformed

    private void itmRptLiquidacaoRestoAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidacaoRestoAbertoActionPerformed
        imprimirLiquidacaoPorRecursoAberto("EMR", "ERA");
    }//GEN-LAST:event_itmRptLiquidacaoRestoAbertoActionPerformed

    private void itmRptRestoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptRestoSubelementoActionPerformed
        imprimirLiquidacaoSubelemento("RESTOS A PAGAR SUB-ELEMENTO", "EMR", "ERA");
    }//GEN-LAST:event_itmRptRestoSubelementoActionPerformed

    private void itmRptRetencaoGeralActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptRetencaoGeralActionPerformed
        contabil.DlgRetencao dlg = new contabil.DlgRetencao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptRetencaoGeralActionPerformed

    private void itmRptRetencaoGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptRetencaoGrupoActionPerformed
        contabil.DlgRetencaoGrupo dlg = new contabil.DlgRetencaoGrupo(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptRetencaoGrupoActionPerformed

    private void itmRptRetencaoIRRFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptRetencaoIRRFActionPerformed
        contabil.DlgRetencaoIRRF dlg = new contabil.DlgRetencaoIRRF(acesso, getFrmPrincipal());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptRetencaoIRRFActionPerformed

    private void itmGPSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmGPSActionPerformed
        // The filter goes over as a ready SQL fragment. It starts with a space and AND so it can
        // follow an existing condition, and each code sits in single quotes inside the IN list.
        // Dropping the leading space or the quotes would break that form.
        contabil.DlgGPS dlg = new contabil.DlgGPS(acesso, " AND E.TIPO_DESPESA in ('EMO', 'SEO')", contabil.Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmGPSActionPerformed

    private void itmEmissaoDespesaExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmissaoDespesaExtraActionPerformed
        // Takes the same seven arguments as the sub-empenho dialog, including the empty trailing
        // string.
        contabil.DlgEmissaoDespesaExtra dlg = new contabil.DlgEmissaoDespesaExtra(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), contabil.Global.administrador, "");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmissaoDespesaExtraActionPerformed

    private void itmListaDespesaExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaDespesaExtraActionPerformed
        imprimirDespesaExtra("Despesa Extra Orçamentaria", "EME", "EEA");
    }//GEN-LAST:event_itmListaDespesaExtraActionPerformed

    private void itmExtraFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExtraFornecedorActionPerformed
        // Uses the same EME and EEA pair as the lista de despesa extra item.
        imprimirExtraFornecedor("DESPESAS EXTRA-ORÇAMENTARIAS", "EME", "EEA");
    }//GEN-LAST:event_itmExtraFornecedorActionPerformed
}
