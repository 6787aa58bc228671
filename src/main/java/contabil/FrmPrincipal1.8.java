package contabil;

import componente.Acesso;
import comum.modelo.FrmPrincipal;
import java.awt.event.ActionEvent;
import relatorio.tesouraria.RptConciliacaoCaixaAnual;

/*
 * Menu action handlers of the accounting main window, each forwarding to a
 * report, query, export or registration routine.
 */
public class FrmPrincipal1 extends FrmPrincipal {
    /**
     * Handed unchanged to the annual cash reconciliation report by both of its entry points, the
     * menu item and the label.
     */
    private Acesso acesso;
      private void itmRptLiquidaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
          // Unlike the empenho handlers, which pass one bare code each, these two arguments are
          // already quoted, comma-separated lists. Keep the quotes and separators when adding or
          // removing a code.
          imprimirLiquidaFornecedor("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }

    private void itmRptLiquidacaoRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
        // Takes bare codes, not the quoted lists used by the other liquidação reports. Only the
        // first code of each of those lists is passed here.
        imprimirLiquidacaoPorRecursoAberto("EMO", "EOA");
    }

    private void itmRptLiquidaRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirLiquidacaoPorRecurso();
    }

    private void itmRptListaLiquidacaoActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes the same title and the same two quoted lists as the liquidação-by-fornecedor
        // handler. Change both together if the two reports are to keep covering the same set.
        imprimirLiquidacao("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }

    private void itmRptEmpenhoAnuladoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgImprimirEmpenhoAnuladoRecurso();
    }

    private void itmRptEmpenhoNaoLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {
        // This handler and the empenho reports down to the single empenho report all pass the same
        // code pair, in the same order, after the title.
        imprimirEmpenhoNaoLiquidado("EMPENHOS NAO LIQUIDADOS", "EMO", "EOA");
    }

    private void itmRptEmpenhoModalidadeActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmpenhoModalidade("Empenhos por Modalidade", "EMO", "EOA");
    }

    private void itmRptFornecedorEmpenhadoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgFornecedorEmpenhado();
    }

    private void itmRptEmpenhoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmpenhoSubelemento("Empenhos por Sub-elemento", "EMO", "EOA");
    }

    private void itmRptEmpenhoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        // The only empenho report handler that passes a fourth argument. It stays false here, and
        // the other empenho reports have no such parameter.
        imprimirEmpenhoRecurso("Empenhos por Recurso", "EMO", "EOA", false);
    }

    private void itmRptEmpenhoUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmpenhoUnidade("Empenhos por Unidade", "EMO", "EOA");
    }

    private void itmRptEmpenhoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmpenhoFornecedor("Empenhos por Fornecedor", "EMO", "EOA");
    }

    private void itmRptEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmpenho("Empenho Orçamentario", "EMO", "EOA");
    }

    private void itmSegundaViaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirSegundaVia();
    }

    private void itmEmpenhoEtiquetaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirEmpenhoEtiqueta();
    }

    private void itmEmitirSubEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {
        emissaoSubEmpenhoOrcamentario();
    }

    private void itmEmitirEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {
        emissaoEmpenhoOrcamentario();
    }

    private void itmRptCreditoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirCredito();
    }

    private void itmRptVariacaoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirVariacao();
    }

    private void itmReservaRptActionPerformed(java.awt.event.ActionEvent evt) {
        exibirReserva();
    }

    private void itmRptRetencaoIRRFActionPerformed(java.awt.event.ActionEvent evt) {
        exibirRetencaoIRRF();
    }

    private void itmRptRetencaoGeralActionPerformed(java.awt.event.ActionEvent evt) {
        exibirRetencao();
    }

    private void itmRptReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {
        // Shares imprimirReceita with the orçamentária report on the next handler. Only the title
        // and the code pair separate the two outputs, so the pair must match the title.
        imprimirReceita("Receitas Extra Orçamentarias", "REE", "REA");
    }

    private void itmRptReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirReceita("Receitas Orçamentarias", "REO", "ROA");
    }

    private void itmAdiantaDevolucaoActionPerformed(java.awt.event.ActionEvent evt) {
         // The adiantamento reports below take only a title, so the title passed here is the only
         // thing that varies between them.
         imprimirAdiantaDevolucao("ADIANTAMENTO - COMPROVANTE DE DEVOLUÇÃO");
    }

    private void itmAdiantaCobrancaActionPerformed(java.awt.event.ActionEvent evt) {
         imprimirAdiantaCobranca("ADIANTAMENTO - COBRANCA DE PRESTAÇÃO DE CONTAS");
    }

    private void itmAdiantaMotivoActionPerformed(java.awt.event.ActionEvent evt) {
         imprimirAdiantaMotivo("ADIANTAMENTO - MOTIVO");
    }

    private void itmAdiantaUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
         imprimirAdiantaUnidade("ADIANTAMENTO - POR UNIDADE");
    }

    private void itmAdiantaVencerActionPerformed(java.awt.event.ActionEvent evt) {
         imprimirAdiantaVencer("ADIANTAMENTO - A VENCER");
    }

    private void itmAdiantaVencidoActionPerformed(java.awt.event.ActionEvent evt) {
         imprimirAdiantaVencido("ADIANTAMENTO - VENCIDOS");
    }

    private void itmListaAdiantaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirAdiantaLista();
    }

    private void itmRptProcessoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirEmissaoAdiantamento();
    }

    private void itmRptFixacaoDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirImprimirFixacao();
    }

    private void itmRptPrevisaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirPrevisaoReceita();
    }

    private void mnuContaPublicaActionPerformed(java.awt.event.ActionEvent evt) {
         exibirContasPublicas();
    }

    private void itmConferirContaPagarActionPerformed(java.awt.event.ActionEvent evt) {
        exibirConferirContaPagar();
    }

     private void itmExportarDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirExportarDespesa();
    }

    private void itmExportarDespesaSubelementoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirExportarDespesaSubelemento();
    }

    private void itmExportarReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirExportarReceita();
    }

    private void itmExportarCreditoXlsActionPerformed(java.awt.event.ActionEvent evt) {
        exibirExportarCredito();
    }


    private void itmConsultaOrdemActionPerformed(java.awt.event.ActionEvent evt) {
        consultarOrdem();
    }

    private void itmConsultaPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        consultaPagtoResto();
    }

    private void itmConsultaPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {
        consultaPagtoExtra();
    }

    private void itmConsultaPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        consultaPagto();
    }

    private void itmConsultaLiquidacaoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        consultaLiquidacaoResto();
    }

    private void itmConsultaLiquidacaoActionPerformed(java.awt.event.ActionEvent evt) {
        consultaLiquidacao();
    }

    private void itmConsultaEmpenhoExtraActionPerformed(java.awt.event.ActionEvent evt) {
        consultarEmpenhoExtra();
    }

    private void itmConsultaEmpenhoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        consultarEmpenhoResto();
    }

    private void itmConsultaEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {
        consultarEmpenho();
    }

    private void itmConsultaCaixActionPerformed(java.awt.event.ActionEvent evt) {
        exibirCaixa();
    }

    private void itmDividaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDividaFornecedor();
    }

    private void itmConsultarDespesaActionPerformed(java.awt.event.ActionEvent evt) {
         exibirPesquisaDespesa();
    }

    private void mnuMovimentoActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void itmTCESPActionPerformed(java.awt.event.ActionEvent evt) {
         exibirDlgSyriria();
    }

    private void itmConsExportarActionPerformed(java.awt.event.ActionEvent evt) {
       exibirDlgExportarContabilidade();
    }

    private void itmConsImportarActionPerformed(java.awt.event.ActionEvent evt) {
       exibirDlgImportarContabilidade();
    }

    private void itmExportaPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirExportarPagto();
    }

    private void itmExportarCronologicoActionPerformed(ActionEvent evt) {
        exportarCronologico();
    }

    private void mnuExportarCPActionPerformed(ActionEvent evt) {
        exibirContaPublica();
    }

    private void itmImportarFolhaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirImportarFolha();
    }

    private void itmMovimentoCaixaActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroMovimentoCaixa();
    }

    private void itmMovimentoBancoActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroMovimentoBanco();
    }

    private void itmTransfereBacnoActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroTransfBancaria();
    }

    private void itmOrdemPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroOrdemPagto();
    }

    private void itmAnulaPagtoRActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroAnulaPagtoR();
    }

    private void itmAnulaPagtoEActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroAnulaPagtoE();
    }

    private void itmAnulaPagtoOActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroAnulaPagtoO();
    }

    private void itmPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroPagtoResto();
    }

    private void itmPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroPagtoExtra();
    }

    private void itmPagtoOrcamentarioActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroPagtoOrcamentario();
    }

    private void itmPagtoOPActionPerformed(java.awt.event.ActionEvent evt) {
         exibirBaixarOP();
    }

    private void itmImportarExtratoActionPerformed(java.awt.event.ActionEvent evt) {
         exibirImportarExtratoConciliacao();
    }

    private void itmConciliacaoManualActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroConciliacaoManual();
    }

    private void itmEmpenhoExtraAnulaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroAnulacaoExtra();
    }

    private void itmEmpenhoRestoAnulaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroAnulacaoResto();
    }

    private void itmSubEmpenhoRestoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroSubEmpenhoResto();
    }

    private void itmParcelamentoExtraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroParcelamentoExtra();
    }

    private void itmEmpenhoExtraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroDespesaExtra();
    }

    private void itmLiquidaAutomaticoActionPerformed(java.awt.event.ActionEvent evt) {
         exibirLiquidacaoAutomatica();
    }

    private void itmLiquidaRestoAnulaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroLiquidacaoRestoAnula();
    }

    private void itmLiquidaRestoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroLiquidacaoResto();
    }

    private void itmLiquidacaoAnulaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroLiquidacaoAnula();
    }

    private void itmLiquidacaoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroLiquidacao();
    }

    private void itmEmpenhoAnulaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroEmpenhoAnula();
    }

    private void itmSubEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {
         casdastroSubEmpenho();
    }

    private void itmEmpenhoOrcamentarioActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroEmpenhoOrcamentario();
    }

    private void itmImportarReceitaActionPerformed(java.awt.event.ActionEvent evt) {
         exibirImportarReceita();
    }

    private void itmLanctoReceitaExtraAnulaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroReceitaExtraAnula();
    }

    private void itmLanctoReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroReceitaExtra();
    }

    private void itmLanctoReceitaAnulaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroReceitaAnula();
    }

    private void itmLantoReceitaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroLanctoReceita();
    }

    private void itmVariacaoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroVariacao();
    }

    private void itmReservaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroReserva();
    }

    private void itmCreditoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroCredito();
    }

    private void itmCaixaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroCaixa();
    }

    private void itmAdiantamentoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroAdiantamento();
    }

    private void itmRestoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroEmpenhoResto();
    }

    private void itmTranferenciaExtraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroTransfereExtra();
    }

    private void itmTransferenciaBancoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroTransfereBanco();
    }

    private void itmAConcederActionPerformed(java.awt.event.ActionEvent evt) {
         // The first character differs between this handler and the a-receber one, and the second
         // is the same 'N'. The two routines take the same pair of parameters.
         cadastroConceder('C', 'N');
    }

    private void itmAReceberActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroReceber('R', 'N');
    }

    private void itmCotaMensalActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroCotaMensal();
    }

    private void itmProgramacaoMensalReceitaActionPerformed(java.awt.event.ActionEvent evt) {
         exibirProgramacaoMensalReceita();
    }

    private void itmPrevisaoReceitaGeralActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroPrevisaoInicialReceitaGeral();
    }

    private void itmPrevisaoReceitaMensalActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroPrevisaoInicialReceitaMensal();
    }

    private void itmProgramacaoMensalDespesaActionPerformed(java.awt.event.ActionEvent evt) {
         exibirProgramacaoMensalDespesa();
    }

    private void itmFixacaoDespesaGeralActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroFixacaoDespesaGeral();
    }

    private void itmFixacaoDespesaMensalActionPerformed(java.awt.event.ActionEvent evt) {
          cadastroFixacaoDespesaMensal();
    }

    private void itmAbreExercicioActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroAbreExercicio();
    }

    private void mnuCadastroActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void itmChequeLayoutActionPerformed(java.awt.event.ActionEvent evt) {
          cadastroChequeLayout();
    }

    private void itmProcessoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroProcesso();
    }

    private void itmComissaoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroComissao();
    }

    private void itmModalidadeTipoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroModalidadeTipo();
    }

    private void itmModalidadeActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroModalidade();
    }

    private void itmLeiActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroLei();
    }

    private void itmTipoCreditoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroTipoCredito();
    }

    private void itmOrigemActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroOrigem();
    }

    private void itmMetaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroMeta();
    }

    private void itmContratoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroContrato();
    }

    private void itmObraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroObra();
    }

    private void itmConvenioCompletoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroConvenioCompleto();
    }

    private void itmConvenioActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroConvenio();
    }

    private void itmFornecedorTipoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastrofornecedorTipo();
    }

    private void itmFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroFornecedor();
    }

    private void itemFichaVariacaoActionPerformed(java.awt.event.ActionEvent evt) {
         // Opens the evento registration with the flag set to true. No other handler shown calls
         // cadastroEvento.
         cadastroEvento(true);
    }

    private void itmRetencaoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroRetencao();
    }

    private void itmContaBancariaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroContaBancaria();
    }

    private void itmBancoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroBanco();
    }

    private void itmContaCaixaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroContaCaixa();
    }

    private void itmFichaExtraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroFichaExtra();
    }

    private void itmTituloExtraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroTituloExtra();
    }

    private void itmFichaDespesaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroFichaDespesa();
    }

    private void itmFichaReceitaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroFichaReceita();
    }

    private void itmUnidadeExecutoraActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroUnidadeExecutora();
    }

    private void itmUnidadeAdministrativaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroUnidadeAdministrativa();
    }

    private void itmOrgaoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroOrgaoPublico();
    }

    private void itmCodigoAplicacaoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroCodigoAplicacao();
    }

    private void itmFonteRecursoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroFonteRecurso();
    }

    private void itmSubelementoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroSubelemento();
    }

    private void itmProjetoAtividadeActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroProjeto();
    }

    private void itmProgramaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroPrograma();
    }

    private void itmFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroFuncao();
    }

    private void itmDespesaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroDespesa();
    }

    private void itmReceitaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroReceita();
    }

    private void itmPlanoContasActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroPlanoConta();
    }

    private void itmPortariaActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroPortaria();
    }

    private void itmAberturaExercicioActionPerformed(java.awt.event.ActionEvent evt) {
         cadastroExercicio();
    }

    private void itmResumoPercentualActionPerformed(java.awt.event.ActionEvent evt) {
         exibirResumoPercentual();
    }

    private void itmExportarAdiantaActionPerformed(java.awt.event.ActionEvent evt) {
         exportarAdiantamento();
    }

    private void itmBalanceteSubUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
         // imprimirBalancete is reached from three places, each with its own title and code. Keep
         // each title paired with its own code.
         imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSU");
    }

    /**
     * Label handlers react to mouse clicks only, so these reports cannot be opened from the
     * keyboard the way menu items can.
     */
    private void labRazaoMouseClicked(java.awt.event.MouseEvent evt) {
         exibirRazao();
    }

    private void labRazoneteContaMouseClicked(java.awt.event.MouseEvent evt) {
         // Differs from the razonete-por-sistema label only in title and code. Swapping the codes
         // would swap the reports behind the labels.
         imprimirBalancete("RAZONETE", "RAZ");
    }

    private void labRazoneteSistemaMouseClicked(java.awt.event.MouseEvent evt) {
          imprimirBalancete("RAZONETE POR SISTEMA", "RZO");
    }

    private void itmBoletimCaixaAnualActionPerformed(java.awt.event.ActionEvent evt) {
        // A new report is built on every click, so it always uses the exercise held in
        // Global.exercicio at that moment. The label handler builds it with identical arguments,
        // so keep the two in step.
        RptConciliacaoCaixaAnual rpt = new RptConciliacaoCaixaAnual(acesso, true,"", Global.exercicio);
        rpt.exibirRelatorio();
    }

    private void itmRptEmpenhoLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmpenhoLicitacao();
    }

    private void labCaixaAnualMouseClicked(java.awt.event.MouseEvent evt) {
        // Mirrors the annual cash menu item argument for argument. Editing only one of them makes
        // the two entry points disagree.
        RptConciliacaoCaixaAnual rpt = new RptConciliacaoCaixaAnual(acesso, true,"", Global.exercicio);
        rpt.exibirRelatorio();
    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        exibirBalancetesExportados();
    }

    private void itmEmissaoEmpenhoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmissaoResto();
    }

    private void labBoletimBancoMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBoletimBanco();
    }

    private void itmPercentualPessoalActionPerformed(java.awt.event.ActionEvent evt) {
        exibirPercentualPessoal();
    }

    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {
          exibirParcelamentoPagto();
    }

    private void itmQuadro2a1ActionPerformed(java.awt.event.ActionEvent evt) {
          exibirQuadro2a1();
    }

    private void itmRptChequetransitoActionPerformed(java.awt.event.ActionEvent evt) {
          exibirChequeTransito();
    }

}
