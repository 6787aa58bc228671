package contabil.menuprincipal.menu;

import componente.Acesso;
import componente.Util;
import comum.DlgConvenioOpcao;
import comum.DlgImprimirPrevisao;
import comum.DlgImprimirReserva;
import comum.cadastro.DlgConvenioData;
import comum.cadastro.DlgConvenioGeral;
import comum.contrato.DlgSaldoContrato;

import contabil.Dlg2nivel;
import contabil.DlgConferenciaAdiantamentos;
import contabil.DlgConferenciaIncorporados;
import contabil.DlgConferenciaMarcadosIncorporacao;
import contabil.DlgCredito;
import contabil.DlgCronogramaDespesa;
import contabil.DlgEmissaoDespesaExtra;
import contabil.DlgEmpenhoLicitacao;
import contabil.DlgEmpenhoLicitado;
import contabil.DlgEmpenhoOCA;
import contabil.DlgGPS;
import contabil.DlgImprimirSegundaVia;
import contabil.DlgPrestacaoConvenio;
import contabil.DlgRelacaoEmpenhos;
import contabil.DlgRetencao;
import contabil.DlgRetencaoGrupo;
import contabil.DlgRetencaoIRRF;
import contabil.DlgVariacao;
import contabil.Global;
import contabil.adiantamento.DlgEmissaoAdiantaEtiqueta;
import contabil.adiantamento.DlgEmissaoAdiantamento;
import contabil.empenho.DlgEmissaoEmpenho;
import contabil.empenho.DlgEmpenhoEtiqueta;
import contabil.empenho.DlgFornecedorEmpenhado;
import contabil.empenho.DlgImprimirEmpenhoRecursoModelo2;
import contabil.empenho.DlgSubEmpenho;
import contabil.faturamento.obra.DlgEmissaoBoleto;
import contabil.faturamento.obra.DlgEmissaoNotaFiscal;
import contabil.faturamento.obra.DlgFaturaAberto;
import java.awt.event.ActionEvent;
import javax.swing.JFrame;

import relatorio.RptAberturaExercicio;
import relatorio.RptAberturaExtra;
import relatorio.RptPrevisaoDespesaMensal;
import relatorio.RptPrevisaoReceitaMensal;
import relatorio.adiantamento.DlgAdiantaGeral;

/**
 * Menu handlers for the report items of the main window. Each one opens a report or dialog built
 * from the shared connection in acesso and the session values kept in Global (órgão, exercício,
 * user, rodapé).
 */
public abstract class FrmPrincipal_Relatorio2 extends JFrame {

  /**
   * Passed to every report and dialog opened here. Each handler hands it on as it is and never
   * replaces it.
   */
  private Acesso acesso;
  
  private void itmRptAberturaExercicioActionPerformed(ActionEvent evt) {
       RptAberturaExercicio rpt = new RptAberturaExercicio(acesso,true);
       rpt.exibirRelatorio();
   }

   private void itmRptAberturaExtraActionPerformed(ActionEvent evt) {
       RptAberturaExtra rpt = new RptAberturaExtra(acesso,true);
       rpt.exibirRelatorio();
   }
   
   private void itmRptPrevisaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {
    // Receita and fixação de despesa open the same dialog. The two handlers differ only in the
    // last argument (1 here, 2 below), so that number alone picks the report.
    DlgImprimirPrevisao dlg = new DlgImprimirPrevisao(acesso,"0",Global.Orgao.id,Global.exercicio,Global.Usuario.login, Global.getRodape(),1);
    // The position is set before setVisible so the dialog opens centred on the main frame.
    // Handlers that skip this call leave placement to the dialog itself.
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmRptFixacaoDespesaActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirPrevisao dlg = new DlgImprimirPrevisao(acesso,"0",Global.Orgao.id,Global.exercicio,Global.Usuario.login, Global.getRodape(),2);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmRestoPagarInicialActionPerformed(ActionEvent evt) {
    // Single code, but still quoted, matching the quoted-list form used for this kind of argument.
    RestoPagar_Inicial("Abertura Restos a Pagar","'EMR'");
  }
  
  private void jMenuItem18ActionPerformed(ActionEvent evt) {
    RptPrevisaoReceitaMensal rpt = new RptPrevisaoReceitaMensal(acesso,true);
    rpt.exibirRelatorio();
  }
  
  private void jMenuItem19ActionPerformed(ActionEvent evt) {
    boolean inicial = false;
    boolean consolidado = false;
    // The two questions are asked one after the other and are independent, so all four
    // combinations can reach the report. Declining either one leaves its flag false.
    if (Util.confirmado("Dejesa imprimir somente a previsão inicial?")) {
      inicial = true;
    }
    if (Util.confirmado("Dejesa imprimir consolidado?")) {
      consolidado = true;
    }
    // Both flags are settled before the report is built, because the constructor is the only place
    // they are passed in.
    RptPrevisaoDespesaMensal rpt = new RptPrevisaoDespesaMensal(acesso,true,inicial,consolidado);
    rpt.exibirRelatorio();
  }
  
  private void itmCronogramaDespActionPerformed(ActionEvent evt) {
    DlgCronogramaDespesa dlg = new DlgCronogramaDespesa(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

   private void empenhadoActionPerformed(ActionEvent evt) {
       DlgEmpenhoOCA dlg = new DlgEmpenhoOCA(acesso);
       dlg.setLocationRelativeTo(getFrmPrincipal());
       dlg.setVisible(true);
   }

   private void funcaoActionPerformed(ActionEvent evt) {
       Dlg2nivel dlg = new Dlg2nivel(acesso,"FUNCAO");
       dlg.setLocationRelativeTo(getFrmPrincipal());
       dlg.setVisible(true);
   }

  private void itmRptProcessoActionPerformed(ActionEvent evt) {
    // Opened without setLocationRelativeTo, so where it appears is left to the dialog.
    DlgEmissaoAdiantamento dlg = new DlgEmissaoAdiantamento(acesso,1);
    dlg.setVisible(true);
  }
  
  private void itmRptAdiantaEtiquetaActionPerformed(ActionEvent evt) {
    DlgEmissaoAdiantaEtiqueta dlg = new DlgEmissaoAdiantaEtiqueta(acesso);
    dlg.setVisible(true);
  }
  
  private void itmListaAdiantaActionPerformed(ActionEvent evt) {
    DlgAdiantaGeral dlg = new DlgAdiantaGeral(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmAdiantaVencidoActionPerformed(ActionEvent evt) {
    imprimirAdiantaVencido("ADIANTAMENTO - VENCIDOS");
  }
  
  private void itmAdiantaAnuladosActionPerformed(ActionEvent evt) {
    imprimirListaAnulacaoPagtos("PAGAMENTOS ORÇAMENTARIOS","'EMO', 'SEO'","'EOA', 'SOA'");
  }
  
  private void itmAdiantaVencerActionPerformed(ActionEvent evt) {
    imprimirAdiantaVencer("ADIANTAMENTO - A VENCER");
  }
  
  private void itmAdiantaUnidadeActionPerformed(ActionEvent evt) {
    imprimirAdiantaUnidade("ADIANTAMENTO - POR UNIDADE");
  }
  
  private void itmAdiantaMotivoActionPerformed(ActionEvent evt) {
    imprimirAdiantaMotivo("ADIANTAMENTO - MOTIVO");
  }
  
  private void itmAdiantaCobrancaActionPerformed(ActionEvent evt) {
    imprimirAdiantaCobranca("ADIANTAMENTO - COBRANCA DE PRESTAÇÃO DE CONTAS");
  }
  
  private void itmAdiantaDevolucaoActionPerformed(ActionEvent evt) {
    imprimirAdiantaDevolucao("ADIANTAMENTO - COMPROVANTE DE DEVOLUÇÃO");
  }
  
  private void itmAdiantaPagoActionPerformed(ActionEvent evt) {
    // Same method for both adiantamento reports. Mode 1 or 2 and the title are the only
    // differences.
    exibirAdiantaPago(1,"Adiantamentos pagos");
  }
  
  private void itmAdiantaAplicadoActionPerformed(ActionEvent evt) {
    exibirAdiantaPago(2,"Adiantamentos baixados aplicados e devolvidos");
  }
  
   private void itmBoletoActionPerformed(java.awt.event.ActionEvent evt) {
    // The main frame goes in as the first constructor argument here, and no separate positioning
    // call follows.
    DlgEmissaoBoleto dlg = new DlgEmissaoBoleto(getFrmPrincipal(),acesso);
    dlg.setVisible(true);
  }
  
  private void itmNotaFiscalActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmissaoNotaFiscal dlg = new DlgEmissaoNotaFiscal(getFrmPrincipal(),acesso);
    dlg.setVisible(true);
  }
  
  private void jMenuItem9ActionPerformed(java.awt.event.ActionEvent evt) {
    DlgFaturaAberto dlg = new DlgFaturaAberto(getFrmPrincipal(),acesso);
    dlg.setVisible(true);
  }
  
  private void itmRptConvenioGeralActionPerformed(java.awt.event.ActionEvent evt) {
    // The three convênio dialogs take the same argument list in the same order, with the user's
    // nome. The emission dialogs take Usuario.login instead, so the two are not interchangeable.
    DlgConvenioGeral form = new DlgConvenioGeral(acesso,Global.Orgao.id,Global.exercicio, Global.getRodape(),Global.Usuario.nome,Global.id_unidade);
    form.setVisible(true);
  }
  
  private void itmRptConvenioDataActionPerformed(java.awt.event.ActionEvent evt) {
    DlgConvenioData form = new DlgConvenioData(acesso,Global.Orgao.id,Global.exercicio, Global.getRodape(),Global.Usuario.nome,Global.id_unidade);
    form.setVisible(true);
  }
  
  private void jMenuItem35ActionPerformed(ActionEvent evt) {
    DlgPrestacaoConvenio dlg = new DlgPrestacaoConvenio(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

  private void itmRptConvenioOpcaoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgConvenioOpcao form = new DlgConvenioOpcao(acesso,Global.Orgao.id,Global.exercicio, Global.getRodape(),Global.Usuario.nome,Global.id_unidade);
    form.setVisible(true);
  }

  private void itmRptReceitaActionPerformed(java.awt.event.ActionEvent evt) {
    // The codes go positionally as a pair. Orçamentária uses REO/ROA and extra uses REE/REA,
    // always in the same order.
    imprimirReceita("Receitas Orçamentarias","REO","ROA");
  }
  
  private void itmRptReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirReceita("Receitas Extra Orçamentarias","REE","REA");
  }
  
  private void itmRptCreditoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgCredito dlg = new DlgCredito(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmRptSaldoContratoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgSaldoContrato dlg = new DlgSaldoContrato(getFrmPrincipal(),acesso,Global.Orgao.id,Global.Usuario.nome,false);
    dlg.setVisible(true);
  }
  
  private void itmReservaRptActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirReserva dlg = new DlgImprimirReserva(acesso,Global.Orgao.id,Global.exercicio);
    dlg.setVisible(true);
  }
  
  private void itmRptVariacaoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgVariacao dlg = new DlgVariacao(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmEmitirEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {
    // Empty string before the type code EMO. Both go in positionally with the session values ahead
    // of them.
    DlgEmissaoEmpenho dlg = new DlgEmissaoEmpenho(acesso,Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(),Global.administrador,"","EMO");
    // Called before setVisible so the option is already applied when the dialog appears.
    dlg.rdEmpSomenteLicitacao(true);
    dlg.setVisible(true);
  }
  
  private void itmEmitirSubEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {
    DlgSubEmpenho dlg = new DlgSubEmpenho(acesso,Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(),Global.administrador,"");
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmEmpenhoEtiquetaActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmpenhoEtiqueta dlg = new DlgEmpenhoEtiqueta(acesso,"ETIQUETA PARA EMPENHO","LEO");
    dlg.setVisible(true);
  }
  
  private void itmSegundaViaActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirSegundaVia dlg = new DlgImprimirSegundaVia(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmRptEmpenhoActionPerformed(java.awt.event.ActionEvent evt) { 
    // The empenho listings below share the title/code/code pattern with EMO then EOA. Swapping the
    // two codes changes which records each position selects.
    imprimirEmpenho("Empenho Orçamentario","EMO","EOA");    
  }
  private void itmRptEmpenhoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirEmpenhoFornecedor("Empenhos por Fornecedor","EMO","EOA");
  }
  
  private void itmRptFornecedorEmpenhadoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgFornecedorEmpenhado dlg = new DlgFornecedorEmpenhado(acesso);
    dlg.setVisible(true);
  }
  
  private void itmRptEmpenhoUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirEmpenhoUnidade("Empenhos por Unidade","EMO","EOA");
  }
  
  private void itmRptEmpenhoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirEmpenhoRecurso("Empenhos por Recurso","EMO","EOA",false);
  }
  
  private void itmRptEmpenhoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirEmpenhoSubelemento("Empenhos por Sub-elemento","EMO","EOA");
  }
  
  private void itmRptEmpenhoModalidadeActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirEmpenhoModalidade("Empenhos por Modalidade","EMO","EOA");
  }
  
  private void itmRptEmpenhoLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmpenhoLicitacao dlg = new DlgEmpenhoLicitacao(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmRptEmpenhoNaoLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirEmpenhoNaoLiquidado("EMPENHOS NAO LIQUIDADOS","EMO","EOA");
  }
  
  private void itmRptEmpenhoLicitadoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmpenhoLicitado dlg = new DlgEmpenhoLicitado(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmRptEmpenhoAnuladoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
    // This dialog is reused for anulados (EOA), liquidações (LEO) and restos (LER). Only the title
    // and the single code change between these handlers.
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso,"LISTAGEM DE EMPENHOS ANULADOS POR RECURSO","EOA");
    dlg.setVisible(true);
  }
  
  private void itmIncorporadosActionPerformed(java.awt.event.ActionEvent evt) {
    DlgConferenciaIncorporados dlg = new DlgConferenciaIncorporados(acesso);
    dlg.setVisible(true);
  }
  
  private void itmAdiantamentosActionPerformed(java.awt.event.ActionEvent evt) {
    DlgConferenciaAdiantamentos dlg = new DlgConferenciaAdiantamentos(acesso);
    dlg.setVisible(true);
  }
  
  private void itmMarcadosIncorporacaoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgConferenciaMarcadosIncorporacao dlg = new DlgConferenciaMarcadosIncorporacao(acesso);
    dlg.setVisible(true);
  }
  
  private void itmRelacaoEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgRelacaoEmpenhos dlg = new DlgRelacaoEmpenhos(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmRptListaLiquidacaoActionPerformed(java.awt.event.ActionEvent evt) {
    // Quotes and commas are part of these arguments: each is a ready-made list such as "'EMO',
    // 'SEO'". Handlers that call a helper with bare codes like "EMO" must not be given this quoted
    // form, and helpers taking quoted lists must get it even for one code.
    imprimirLiquidacao("LIQUIDAÇÕES ORÇAMENTARIAS","'EMO', 'SEO'","'EOA', 'SOA'");
  }
  
  private void itmRptLiquidaRecursoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso,"LISTAGEM DE LIQUIDACOES POR RECURSO","LEO");
    dlg.setVisible(true);
  }
  
  private void itmRptLiquidacaoRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidacaoPorRecursoAberto("EMO","EOA");
  }
  
  private void itmRptLiquidaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidaFornecedor("LIQUIDAÇÕES ORÇAMENTARIAS","'EMO', 'SEO'","'EOA', 'SOA'");
  }
  
  private void itmRptLiquidaUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidaUnidade("LIQUIDAÇÕES ORÇAMENTARIAS","'EMO', 'SEO'");
  }
  
  private void itmRptLiquidacaoSubElementoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidacaoSubelemento("Liquidacao por Sub-elemento","EMO","EOA");
  }
  
  private void itmRptLiquidacaoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidadoNaoPago("EMPENHOS LIQUIDADOS NAO PAGOS","EMO","EOA");
  }

  private void itmRptListaLiquidacaoRestoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidacao("LIQUIDAÇÕES RESTOS A PAGAR","'EMR', 'SER'","'SRA'");
  }

  private void itmRptLiquidacaoRestoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso,"LISTAGEM DE LIQUIDACAO DE RESTOS POR RECURSO","LER");
    dlg.setVisible(true);
   
  }

  private void itmRptLiquidacaoRestoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
    // The restos variant of the call above, with the EMR/ERA pair in place of EMO/EOA.
    imprimirLiquidacaoPorRecursoAberto("EMR","ERA");    
  }

  private void itmRptRestoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {
    // The restos sub-elemento report reuses the liquidação helper, changing only the title and the
    // EMR/ERA codes.
    imprimirLiquidacaoSubelemento("RESTOS A PAGAR SUB-ELEMENTO","EMR","ERA");
  }

  private void itmRptRetencaoGeralActionPerformed(java.awt.event.ActionEvent evt) {
    DlgRetencao dlg = new DlgRetencao(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

  private void itmRptRetencaoGrupoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgRetencaoGrupo dlg = new DlgRetencaoGrupo(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

  private void itmRptRetencaoIRRFActionPerformed(java.awt.event.ActionEvent evt) {
    // The frame is given both to the constructor and to setLocationRelativeTo.
    DlgRetencaoIRRF dlg = new DlgRetencaoIRRF(acesso,getFrmPrincipal());
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

  private void itmGPSActionPerformed(java.awt.event.ActionEvent evt) {
    // The filter text starts with " AND", so it is appended to a condition the dialog already has.
    // The leading space keeps it from running into the text before it. As written it limits the
    // GPS listing to despesa types EMO and SEO.
    DlgGPS dlg = new DlgGPS(acesso," AND E.TIPO_DESPESA in ('EMO', 'SEO')",Global.exercicio);
    dlg.setVisible(true);
  }

  private void itmEmissaoDespesaExtraActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmissaoDespesaExtra dlg = new DlgEmissaoDespesaExtra(acesso,Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(),Global.administrador,"");
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

  private void itmListaDespesaExtraActionPerformed(java.awt.event.ActionEvent evt) {
    // Despesa extra handlers pass the EME/EEA pair in the same title/code/code order as the
    // empenho ones.
    imprimirDespesaExtra("Despesa Extra Orçamentaria","EME","EEA");
  }
  
  private void itmExtraFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirExtraFornecedor("DESPESAS EXTRA-ORÇAMENTARIAS","EME","EEA");
  }
  
  private void itmExtraAbertoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirDespesaExtraAberto("DESPESA EXTRA EM ABERTO","EME","EEA");
  }

}
