package contabil.menuprincipal.menu;

import componente.Acesso;
import comum.DlgConciliacaoBanco;
import comum.DlgImprimirFornecedor;
import contabil.DlgAnexoII;
import contabil.DlgBoletimBanco;
import contabil.DlgBoletimBancoPorRecurso;
import contabil.DlgBoletimCaixa;
import contabil.DlgBoletimReceita;
import contabil.DlgChequeTransito;
import contabil.DlgConciliacaoCaixa;
import contabil.DlgConferenciaResto;
import contabil.DlgContaBancaria;
import contabil.DlgContaCorrente;
import contabil.DlgContaPagar;
import contabil.DlgControleSubEmpenho;
import contabil.DlgCronologico;
import contabil.DlgDespesaAnalitica;
import contabil.DlgDespesaMensal;
import contabil.DlgDespesaPessoal;
import contabil.DlgDiario;
import contabil.DlgDiarioCaixa;
import contabil.DlgDisponibilidadeRecurso;
import contabil.DlgEvento;
import contabil.DlgFichaControle;
import contabil.DlgFluxoRecurso;
import contabil.DlgGastoFornecedor;
import contabil.DlgImprimirFichaAberta;
import contabil.DlgImprimirFichaUnidade;
import contabil.DlgMovimentoBancario;
import contabil.DlgPercentualPessoal;
import contabil.DlgPessoalQuadrimestre;
import contabil.DlgRazao;
import contabil.DlgReceitaMensal;
import contabil.DlgRestoDisponibilidade;
import contabil.DlgSaldoFichaDespesa;
import contabil.DlgTransferenciaRecebida;
import contabil.Global;
import contabil.empenho.DlgEmissaoResto;
import contabil.empenho.DlgEmissaoSubResto;
import contabil.empenho.DlgEmpenhoRestoPosicao;
import contabil.empenho.DlgImprimirEmpenhoRecursoModelo2;
import contabil.empenho.DlgRegistroEmpenho;
import contabil.pagamento.DlgBoletimPagto;
import contabil.pagamento.DlgEmissaoOrdemPagto;
import contabil.pagamento.DlgPagtoRelacionado;
import contabil.pagamento.DlgPagtoRestoProcessado;
import contabil.transf.DlgTransferenciaFinanceira;
import relatorio.RptDespesaCidade;
import relatorio.RptTotalizadorExecutora;
import relatorio.tesouraria.RptConciliacaoCaixaAnual;

/**
 * Handlers for the report menu of the main window. Each click builds a new dialog or report and
 * hands it the shared acesso. Nothing here keeps, reuses or disposes earlier instances. A dialog
 * is centred on the main frame only where setLocationRelativeTo is called; the others decide their
 * own placement.
 */
public abstract class FrmPrincipal_Relatorio2 extends javax.swing.JFrame {
  private Acesso acesso;

  
  /**
   * The GEN-FIRST and GEN-LAST markers are the form editor's guarded-block markers. Keep them
   * paired with the method name, because the editor links each handler to its menu item by that
   * name.
   */
  private void itmEmissaoEmpenhoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmissaoEmpenhoRestoActionPerformed
    // There is no setLocationRelativeTo call, so where this dialog appears is left to the dialog
    // itself.
    DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmEmissaoEmpenhoRestoActionPerformed

  private void itmEmissaoSubRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmissaoSubRestoActionPerformed
    DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmEmissaoSubRestoActionPerformed

  private void itmListagemRestoPagarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListagemRestoPagarActionPerformed
    // The code is passed quoted, as a one-element list. imprimirEmpenhoRecurso below takes bare
    // codes instead.
    imprimirRestoPagar("Restos a Pagar", "'EMR'");
  }//GEN-LAST:event_itmListagemRestoPagarActionPerformed

  private void itmPosicaoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPosicaoRestoActionPerformed
    DlgEmpenhoRestoPosicao dlg = new DlgEmpenhoRestoPosicao(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmPosicaoRestoActionPerformed

  private void jMenuItem21ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem21ActionPerformed
    // This dialog receives the main frame as well as acesso.
    DlgRestoDisponibilidade dlg = new DlgRestoDisponibilidade(acesso, getFrmPrincipal());
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_jMenuItem21ActionPerformed

  private void itmRestosRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRestosRecursoActionPerformed
    // Both "por Recurso" items call the same helper with the same codes, and only the last flag
    // differs. true gives the "em Aberto" listing named in the title.
    imprimirEmpenhoRecurso("Resto a Pagar por Recurso", "EMR", "ERA", false);
  }//GEN-LAST:event_itmRestosRecursoActionPerformed

  private void itmRestosRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRestosRecursoAbertoActionPerformed
    imprimirEmpenhoRecurso("Resto a Pagar em Aberto", "EMR", "ERA", true);
  }//GEN-LAST:event_itmRestosRecursoAbertoActionPerformed

  private void itmListaRestoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaRestoFuncaoActionPerformed
    // The resto listings by função and subfunção pass 1. The payment listings by função and
    // subfunção pass 2 to their own helpers.
    imprimirRestoFuncao(1);
  }//GEN-LAST:event_itmListaRestoFuncaoActionPerformed

  private void itmListaRestoSubFuncaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaRestoSubFuncaoActionPerformed
    imprimirRestoSubFuncao(1);
  }//GEN-LAST:event_itmListaRestoSubFuncaoActionPerformed

  private void itmCancelamentoRestoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCancelamentoRestoRecursoActionPerformed
    // This is the same dialog as itmPagtoRecurso. Only the title and the trailing code decide
    // which listing it shows.
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE CANCELAMENTOS DE RESTOS POR RECURSO", "ERA");
    dlg.setVisible(true);
  }//GEN-LAST:event_itmCancelamentoRestoRecursoActionPerformed

  private void itmConferenciaRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConferenciaRestoActionPerformed
    DlgConferenciaResto dlg = new DlgConferenciaResto(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmConferenciaRestoActionPerformed

  private void itmOPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmOPActionPerformed
    // Every value is read from Global when the item is clicked. A change of órgão, exercício or
    // user after startup is therefore seen by the next dialog opened.
    DlgEmissaoOrdemPagto dlg = new DlgEmissaoOrdemPagto(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), Global.administrador,"");
    dlg.setVisible(true);
  }//GEN-LAST:event_itmOPActionPerformed

  private void itmListaPagtoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoActionPerformed
    // The three payment lists share one helper. Both arguments are quoted lists, and each item
    // supplies its own pair.
    imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'");
  }//GEN-LAST:event_itmListaPagtoActionPerformed

  private void itmListaPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoRestoActionPerformed
    imprimirListaPagto("PAGAMENTOS RESTO A PAGAR", "'EMR', 'SER'", "'ERA', 'SRA'");
  }//GEN-LAST:event_itmListaPagtoRestoActionPerformed

  private void itmListaPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoExtraActionPerformed
    imprimirListaPagto("PAGAMENTOS EXTRA-ORÇAMENTARIOS", "'EME', 'SEE'", "'EEA', 'SEA'");
  }//GEN-LAST:event_itmListaPagtoExtraActionPerformed

  private void itmPagtoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoFornecedorActionPerformed
    // The second argument is a quoted, comma-separated list, but the third is a single bare code.
    // Keep that mix for this helper.
    imprimirPagtoFornecedor("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "EOA");    
  }//GEN-LAST:event_itmPagtoFornecedorActionPerformed

  private void itmPagtoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRecursoActionPerformed
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE PAGAMENTOS ORCAMENTARIOS POR RECURSO","PGO");
    dlg.setVisible(true);
  }//GEN-LAST:event_itmPagtoRecursoActionPerformed

  private void itmPagtoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoSubelementoActionPerformed
    // The orçamentário and resto items share this title and differ only in their two bare codes.
    // The printed title alone does not tell them apart.
    exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMO", "EOA");
  }//GEN-LAST:event_itmPagtoSubelementoActionPerformed

  private void itmPagtoRestoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoFornecedorActionPerformed
    imprimirPagtoFornecedor("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "ERA");    
  }//GEN-LAST:event_itmPagtoRestoFornecedorActionPerformed

  private void itmPagtoRestoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoRecursoActionPerformed
    // This helper takes its last code already quoted ('ERA'), while imprimirPagtoFornecedor takes
    // a bare code (ERA). When adding a similar item, follow the quoting of the helper being
    // called.
    imprimirPagtoRecurso("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA'");
  }//GEN-LAST:event_itmPagtoRestoRecursoActionPerformed

  private void itmPagtoRestoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoSubelementoActionPerformed
    // Same title as itmPagtoSubelemento; only the codes differ.
    exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMR", "ERA");
  }//GEN-LAST:event_itmPagtoRestoSubelementoActionPerformed

  private void itmPagtoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoFuncaoActionPerformed
    // 2 here, against 1 in the resto listings by função.
    imprimirPagtoRestoFuncao(2);
  }//GEN-LAST:event_itmPagtoFuncaoActionPerformed

  private void itmPagtoSubFuncaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoSubFuncaoActionPerformed
    imprimirPagtoRestoSubFuncao(2);
  }//GEN-LAST:event_itmPagtoSubFuncaoActionPerformed

  private void itmPagtoProcessaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoProcessaActionPerformed
    DlgPagtoRestoProcessado dlg = new DlgPagtoRestoProcessado(acesso, 0);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);    
  }//GEN-LAST:event_itmPagtoProcessaActionPerformed

  private void itmPagtoExtraFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoExtraFornecedorActionPerformed
    // Compared with imprimirPagtoFornecedor, this call has a fourth argument, 0. The codes keep
    // the same pattern: a quoted list, then a bare code.
    imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR FORNECEDOR", "'EME', 'SEE'", "EEA", 0);
  }//GEN-LAST:event_itmPagtoExtraFornecedorActionPerformed

  private void itmPagtoRelacionadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRelacionadoActionPerformed
    DlgPagtoRelacionado dlg = new DlgPagtoRelacionado(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmPagtoRelacionadoActionPerformed

  private void itmDiarioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDiarioActionPerformed
    DlgDiario dlg = new DlgDiario(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmDiarioActionPerformed

  private void itmRazaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRazaoActionPerformed
    // Unlike the other dialogs here, DlgRazao takes the frame first and acesso second.
    DlgRazao dlg = new DlgRazao(getFrmPrincipal(), acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRazaoActionPerformed

  private void itmRazoneteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRazoneteActionPerformed
    // Several items share imprimirBalancete and differ only in title and type code. Changing one
    // item's code leaves the others untouched.
    imprimirBalancete("RAZONETE", "RAZ");
  }//GEN-LAST:event_itmRazoneteActionPerformed

  private void itmRazoneteSistemaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRazoneteSistemaActionPerformed
    imprimirBalancete("RAZONETE POR SISTEMA", "RZO");
  }//GEN-LAST:event_itmRazoneteSistemaActionPerformed

  private void itmAnexoIIReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAnexoIIReceitaActionPerformed
    DlgAnexoII dlg = new DlgAnexoII(acesso, "RECEITA");
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmAnexoIIReceitaActionPerformed

  private void itmAnexoIIDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAnexoIIDespesaActionPerformed
    DlgAnexoII dlg = new DlgAnexoII(acesso, "DESPESA");
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmAnexoIIDespesaActionPerformed

  private void itmDescendialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDescendialActionPerformed
    // 0 is the general decendial and 1 is the saúde item, matching the two menu entries.
    exibirDescendial(0);
  }//GEN-LAST:event_itmDescendialActionPerformed

  private void itmDescendialSaudeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDescendialSaudeActionPerformed
    exibirDescendial(1);
  }//GEN-LAST:event_itmDescendialSaudeActionPerformed

  private void itmTranferenciaRecebidaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmTranferenciaRecebidaActionPerformed
    DlgTransferenciaRecebida dlg = new DlgTransferenciaRecebida(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmTranferenciaRecebidaActionPerformed

  private void itmContaPagarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmContaPagarActionPerformed
    // This passes the owner of the main frame, not the frame itself, while placement still uses
    // the frame. If that frame was created without an owner, the argument is null.
    DlgContaPagar dlg = new DlgContaPagar(acesso, getFrmPrincipal().getOwner());
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmContaPagarActionPerformed

  private void itmContaCorrenteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmContaCorrenteActionPerformed
    DlgContaCorrente dlg = new DlgContaCorrente(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmContaCorrenteActionPerformed

  private void itmControleSubActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmControleSubActionPerformed
    DlgControleSubEmpenho dlg = new DlgControleSubEmpenho(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmControleSubActionPerformed

  private void itmRegistroEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRegistroEmpenhoActionPerformed
    DlgRegistroEmpenho dlg = new DlgRegistroEmpenho(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRegistroEmpenhoActionPerformed

  private void itmCronologicoPagtoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCronologicoPagtoActionPerformed
    DlgCronologico dlg = new DlgCronologico(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmCronologicoPagtoActionPerformed

  private void itmEventosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEventosActionPerformed
    DlgEvento dlg = new DlgEvento(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmEventosActionPerformed

  private void itmRptContaBancariaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptContaBancariaActionPerformed
    DlgContaBancaria dlg = new DlgContaBancaria(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptContaBancariaActionPerformed

  private void itmRptBoletimBancoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptBoletimBancoActionPerformed
    DlgBoletimBanco dlg = new DlgBoletimBanco(acesso, "SP");
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptBoletimBancoActionPerformed

  private void itmRptBoletimBancoPorRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptBoletimBancoPorRecursoActionPerformed
    DlgBoletimBancoPorRecurso dlg = new DlgBoletimBancoPorRecurso(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptBoletimBancoPorRecursoActionPerformed

  private void itmBoletimCaixaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBoletimCaixaActionPerformed
    DlgBoletimCaixa dlg = new DlgBoletimCaixa(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmBoletimCaixaActionPerformed

  private void itmConciliacaoCaixaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConciliacaoCaixaActionPerformed
    DlgConciliacaoCaixa dlg = new DlgConciliacaoCaixa(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmConciliacaoCaixaActionPerformed

  private void itmBoletimCaixaAnualActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBoletimCaixaAnualActionPerformed
    // No option dialog is shown. The report opens immediately for the current exercício, with an
    // empty string as its third argument.
    RptConciliacaoCaixaAnual rpt = new RptConciliacaoCaixaAnual(acesso, true, "", Global.exercicio);
    rpt.exibirRelatorio();
  }//GEN-LAST:event_itmBoletimCaixaAnualActionPerformed

  private void itmDiarioCaixaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDiarioCaixaActionPerformed
    DlgDiarioCaixa dlg = new DlgDiarioCaixa(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmDiarioCaixaActionPerformed

  private void itmBoletimReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBoletimReceitaActionPerformed
    DlgBoletimReceita dlg = new DlgBoletimReceita(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmBoletimReceitaActionPerformed

  private void itmBoletimPagtoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBoletimPagtoActionPerformed
    DlgBoletimPagto dlg = new DlgBoletimPagto(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmBoletimPagtoActionPerformed

  private void itmRptConciliacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptConciliacaoActionPerformed
    // As in itmContaPagar, this passes the owner of the main frame, not the frame, so it is null
    // when the frame has no owner. The remaining values come from Global at the moment of the
    // click.
    DlgConciliacaoBanco dlg = new DlgConciliacaoBanco(acesso, getFrmPrincipal().getOwner(), Global.Orgao.id, Global.exercicio, Global.entidade, Global.getRodape(), Global.Usuario.nome);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptConciliacaoActionPerformed

  private void itmMovimentoBancarioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMovimentoBancarioActionPerformed
    DlgMovimentoBancario dlg = new DlgMovimentoBancario(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmMovimentoBancarioActionPerformed

  private void itmTransfFinaceiraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmTransfFinaceiraActionPerformed
    DlgTransferenciaFinanceira dlg = new DlgTransferenciaFinanceira(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmTransfFinaceiraActionPerformed

  private void itmRptChequeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptChequeActionPerformed
    // 1 is the cheque list and 2 is the copy, matching the two menu entries.
    exibirDlgListaCheque(1);
  }//GEN-LAST:event_itmRptChequeActionPerformed

  private void itmRptChequeCopiaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptChequeCopiaActionPerformed
    exibirDlgListaCheque(2);
  }//GEN-LAST:event_itmRptChequeCopiaActionPerformed

  private void itmRptChequetransitoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptChequetransitoActionPerformed
    DlgChequeTransito dlg = new DlgChequeTransito(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptChequetransitoActionPerformed

  private void itmControleReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmControleReceitaActionPerformed
    // The ficha type is chosen by number: 3 for receita, 1 for despesa, 2 for extra, as in the
    // three handlers here.
    DlgFichaControle dlg = new DlgFichaControle(acesso, 3);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmControleReceitaActionPerformed

  private void itmControleDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmControleDespesaActionPerformed
    DlgFichaControle dlg = new DlgFichaControle(acesso, 1);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmControleDespesaActionPerformed

  private void itmControleExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmControleExtraActionPerformed
    DlgFichaControle dlg = new DlgFichaControle(acesso, 2);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmControleExtraActionPerformed

  private void itmRptFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFornecedorActionPerformed
    // The constructor takes the exercício as text, so it is converted here.
    DlgImprimirFornecedor dlg = new DlgImprimirFornecedor(acesso, Global.Orgao.id, Global.Usuario.login, Global.getRodape(), String.valueOf(Global.exercicio));
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptFornecedorActionPerformed

  private void itmRptGastoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptGastoFornecedorActionPerformed
    DlgGastoFornecedor dlg = new DlgGastoFornecedor(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptGastoFornecedorActionPerformed

  private void itmTotalizadorExecutoraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmTotalizadorExecutoraActionPerformed
    // The report is displayed directly, without an option dialog.
    RptTotalizadorExecutora rpt = new RptTotalizadorExecutora(acesso);
    rpt.exibirRelatorio();
  }//GEN-LAST:event_itmTotalizadorExecutoraActionPerformed

  private void itmFichaUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFichaUnidadeActionPerformed
    DlgImprimirFichaUnidade dlg = new DlgImprimirFichaUnidade(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmFichaUnidadeActionPerformed

  private void itmFichasAbertasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFichasAbertasActionPerformed
    DlgImprimirFichaAberta dlg = new DlgImprimirFichaAberta(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmFichasAbertasActionPerformed

  private void itmSaldoDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmSaldoDespesaActionPerformed
    DlgSaldoFichaDespesa dlg = new DlgSaldoFichaDespesa(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmSaldoDespesaActionPerformed

  private void itmReceitaMensalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReceitaMensalActionPerformed
    DlgReceitaMensal dlg = new DlgReceitaMensal(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmReceitaMensalActionPerformed

  private void itmDespesaMensalEmpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaMensalEmpActionPerformed
    DlgDespesaMensal dlg = new DlgDespesaMensal(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmDespesaMensalEmpActionPerformed

  private void itmDespesaCidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaCidadeActionPerformed
    // The report is displayed directly, without an option dialog.
    RptDespesaCidade rpt = new RptDespesaCidade(acesso, true);
    rpt.exibirRelatorio();
  }//GEN-LAST:event_itmDespesaCidadeActionPerformed

  private void itmDespesaPessoalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaPessoalActionPerformed
    DlgDespesaPessoal dlg = new DlgDespesaPessoal(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmDespesaPessoalActionPerformed

  private void itmDespesaPessoalQuadrimestralActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaPessoalQuadrimestralActionPerformed
    DlgPessoalQuadrimestre dlg = new DlgPessoalQuadrimestre(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmDespesaPessoalQuadrimestralActionPerformed

  private void itmPercentualPessoalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPercentualPessoalActionPerformed
    DlgPercentualPessoal dlg = new DlgPercentualPessoal(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmPercentualPessoalActionPerformed

  private void itmDespesaEmpenhaReservadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaEmpenhaReservadaActionPerformed
    // Same helper as the razonete items, with its own type code.
    imprimirBalancete("DESPESA EMPENHADA E RESERVADA", "DR");
  }//GEN-LAST:event_itmDespesaEmpenhaReservadaActionPerformed

  private void itmDespesaAnaliticaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaAnaliticaActionPerformed
    DlgDespesaAnalitica dlg= new DlgDespesaAnalitica(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmDespesaAnaliticaActionPerformed

  private void itmDisponibilidadeRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDisponibilidadeRecursoActionPerformed
    DlgDisponibilidadeRecurso dlg = new DlgDisponibilidadeRecurso(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmDisponibilidadeRecursoActionPerformed

  private void itmFluxoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFluxoRecursoActionPerformed
    DlgFluxoRecurso dlg = new DlgFluxoRecurso(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmFluxoRecursoActionPerformed

  private void itmGerenciamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmGerenciamentoActionPerformed
    imprimirComparativo("COMPARATIVO RECEITA E DESPESA", "GER");
  }//GEN-LAST:event_itmGerenciamentoActionPerformed

  private void itmReceitaInicialArrecadadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReceitaInicialArrecadadaActionPerformed
    // Same helper as the razonete items, with its own type code.
    imprimirBalancete("RECEITAS ORÇAMENTARIAS", "EDD");
  }//GEN-LAST:event_itmReceitaInicialArrecadadaActionPerformed

}
