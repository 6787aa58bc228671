package contabil.menuprincipal;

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
import java.awt.event.ActionEvent;
import javax.swing.JFrame;
import relatorio.RptDespesaCidade;
import relatorio.RptTotalizadorExecutora;
import relatorio.tesouraria.RptConciliacaoCaixaAnual;

/*
 * Report menu handlers of the main window.
 */
public abstract class FrmPrincipal_Relatorio extends JFrame {

    private void itmExtraAbertoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmExtraAbertoActionPerformed
        // Passes bare codes, not the quoted lists used by the payment listings.
        imprimirDespesaExtraAberto("DESPESA EXTRA EM ABERTO", "EME", "EEA");
    }//GEN-LAST:event_itmExtraAbertoActionPerformed

    private void itmEmissaoEmpenhoRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEmissaoEmpenhoRestoActionPerformed
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmissaoEmpenhoRestoActionPerformed

    private void itmEmissaoSubRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEmissaoSubRestoActionPerformed
        // 1 is the only value passed to this dialog from this menu.
        DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmissaoSubRestoActionPerformed

    private void itmListagemRestoPagarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListagemRestoPagarActionPerformed
        // The single code is passed already wrapped in quotes, unlike the bare "EMR" given to
        // imprimirEmpenhoRecurso.
        imprimirRestoPagar("Restos a Pagar", "'EMR'");
    }//GEN-LAST:event_itmListagemRestoPagarActionPerformed

    private void itmPosicaoRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPosicaoRestoActionPerformed
        DlgEmpenhoRestoPosicao dlg = new DlgEmpenhoRestoPosicao(acesso);
        // The position is set before setVisible so the dialog opens already centred on the main
        // window. Handlers that skip this step leave placement to the dialog itself.
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmPosicaoRestoActionPerformed

    private void jMenuItem21ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem21ActionPerformed
        DlgRestoDisponibilidade dlg = new DlgRestoDisponibilidade(acesso, getFrmPrincipal());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem21ActionPerformed

    private void itmRestosRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRestosRecursoActionPerformed
        // The flag is the only difference from the "em aberto" item below; both use the same title
        // pattern and codes.
        imprimirEmpenhoRecurso("Resto a Pagar por Recurso", "EMR", "ERA", false);
    }//GEN-LAST:event_itmRestosRecursoActionPerformed

    private void itmRestosRecursoAbertoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRestosRecursoAbertoActionPerformed
        // Same codes as the full listing; true selects the open-only variant.
        imprimirEmpenhoRecurso("Resto a Pagar em Aberto", "EMR", "ERA", true);
    }//GEN-LAST:event_itmRestosRecursoAbertoActionPerformed

    private void itmListaRestoFuncaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaRestoFuncaoActionPerformed
        // The resto listings by função and subfunção pass 1, while the payment listings by função
        // and subfunção pass 2 to their helpers.
        imprimirRestoFuncao(1);
    }//GEN-LAST:event_itmListaRestoFuncaoActionPerformed

    private void itmListaRestoSubFuncaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaRestoSubFuncaoActionPerformed
        imprimirRestoSubFuncao(1);
    }//GEN-LAST:event_itmListaRestoSubFuncaoActionPerformed

    private void itmCancelamentoRestoRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCancelamentoRestoRecursoActionPerformed
        // The same dialog class serves the payment-by-recurso item, which passes "PGO". Only the
        // title and this code tell the two menu items apart.
        DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE CANCELAMENTOS DE RESTOS "
                + "POR RECURSO", "ERA");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmCancelamentoRestoRecursoActionPerformed

    private void itmConferenciaRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmConferenciaRestoActionPerformed

        DlgConferenciaResto dlg = new DlgConferenciaResto(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmConferenciaRestoActionPerformed

    private void itmOPActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmOPActionPerformed
        // Organ, year, login, footer and administrator flag are read from Global each time the
        // item is chosen, so changes to Global after startup are picked up on the next click.
        DlgEmissaoOrdemPagto dlg = new DlgEmissaoOrdemPagto(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login,
                Global.getRodape(), Global.administrador, "");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmOPActionPerformed

    private void itmListaPagtoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoActionPerformed
        // The second and third arguments go in as quoted, comma-separated lists of codes, while
        // imprimirEmpenhoRecurso and exibirPagtoSubelemento get bare codes. Each handler keeps the
        // form that its helper expects, so copying a value from one call to another needs the
        // quoting adjusted.
        imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }//GEN-LAST:event_itmListaPagtoActionPerformed

    private void itmListaPagtoRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoRestoActionPerformed
        // Same helper and list format as the orçamentário listing; only the title and the two code
        // lists differ.
        imprimirListaPagto("PAGAMENTOS RESTO A PAGAR", "'EMR', 'SER'", "'ERA', 'SRA'");
    }//GEN-LAST:event_itmListaPagtoRestoActionPerformed

    private void itmListaPagtoExtraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoExtraActionPerformed
        // Same helper as the other two payment listings, with the extra-orçamentário code lists.
        imprimirListaPagto("PAGAMENTOS EXTRA-ORÇAMENTARIOS", "'EME', 'SEE'", "'EEA', 'SEA'");
    }//GEN-LAST:event_itmListaPagtoExtraActionPerformed

    private void itmPagtoFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoFornecedorActionPerformed
        // The first code argument is a quoted list, but the last is a single bare code, not a
        // list. imprimirPagtoRecurso below takes the same kind of value quoted instead.
        imprimirPagtoFornecedor("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "EOA");
    }//GEN-LAST:event_itmPagtoFornecedorActionPerformed

    private void itmPagtoRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRecursoActionPerformed
        // Same dialog as the resto-cancellation listing, selected here by "PGO".
        DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE PAGAMENTOS ORCAMENTARIOS"
                + " POR RECURSO", "PGO");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmPagtoRecursoActionPerformed

    private void itmPagtoSubelementoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoSubelementoActionPerformed
        // The resto item further down calls the same helper with the same title. Only the codes
        // differ, so the two printed reports share a heading.
        exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMO", "EOA");
    }//GEN-LAST:event_itmPagtoSubelementoActionPerformed

    private void itmPagtoRestoFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoFornecedorActionPerformed
        imprimirPagtoFornecedor("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "ERA");
    }//GEN-LAST:event_itmPagtoRestoFornecedorActionPerformed

    private void itmPagtoRestoRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoRecursoActionPerformed
        // All three code arguments are quoted here, including the single "'ERA'". The fornecedor
        // variant passes the same code bare.
        imprimirPagtoRecurso("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA'");
    }//GEN-LAST:event_itmPagtoRestoRecursoActionPerformed

    private void itmPagtoRestoSubelementoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoSubelementoActionPerformed
        exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMR", "ERA");
    }//GEN-LAST:event_itmPagtoRestoSubelementoActionPerformed

    private void itmPagtoFuncaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoFuncaoActionPerformed

        // Passes 2, where the resto listing by função passes 1 to imprimirRestoFuncao.
        imprimirPagtoRestoFuncao(2);
    }//GEN-LAST:event_itmPagtoFuncaoActionPerformed

    private void itmPagtoSubFuncaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoSubFuncaoActionPerformed
        // Passes 2, matching the payment listing by função.
        imprimirPagtoRestoSubFuncao(2);
    }//GEN-LAST:event_itmPagtoSubFuncaoActionPerformed

    private void itmPagtoProcessaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoProcessaActionPerformed
        // 0 is the only value passed to this dialog from this menu.
        DlgPagtoRestoProcessado dlg = new DlgPagtoRestoProcessado(acesso, 0);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmPagtoProcessaActionPerformed

    private void itmPagtoExtraFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoExtraFornecedorActionPerformed
        // The last argument is passed as 0; the code lists follow the quoted format of the other
        // payment listings.
        imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR FORNECEDOR", "'EME', 'SEE'", "EEA", 0);
    }//GEN-LAST:event_itmPagtoExtraFornecedorActionPerformed

    private void itmPagtoRelacionadoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRelacionadoActionPerformed
        DlgPagtoRelacionado dlg = new DlgPagtoRelacionado(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmPagtoRelacionadoActionPerformed

    private void itmDiarioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDiarioActionPerformed
        DlgDiario dlg = new DlgDiario(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDiarioActionPerformed

    private void itmRazaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRazaoActionPerformed
        // Both the constructor and the positioning use the main window.
        DlgRazao dlg = new DlgRazao(getFrmPrincipal(), acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRazaoActionPerformed

    private void itmRazoneteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRazoneteActionPerformed
        // Both razonete items share imprimirBalancete and differ only in title and code. The
        // empenhada/reservada item below uses the same helper with "DR".
        imprimirBalancete("RAZONETE", "RAZ");
    }//GEN-LAST:event_itmRazoneteActionPerformed

    private void itmRazoneteSistemaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRazoneteSistemaActionPerformed
        imprimirBalancete("RAZONETE POR SISTEMA", "RZO");
    }//GEN-LAST:event_itmRazoneteSistemaActionPerformed

    private void itmAnexoIIReceitaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmAnexoIIReceitaActionPerformed
        DlgAnexoII dlg = new DlgAnexoII(acesso, "RECEITA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAnexoIIReceitaActionPerformed

    private void itmAnexoIIDespesaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmAnexoIIDespesaActionPerformed
        DlgAnexoII dlg = new DlgAnexoII(acesso, "DESPESA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAnexoIIDespesaActionPerformed

    private void itmDescendialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDescendialActionPerformed
        // 0 selects the general descendial report; the saúde item passes 1 to the same helper.
        exibirDescendial(0);
    }//GEN-LAST:event_itmDescendialActionPerformed

    private void itmDescendialSaudeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDescendialSaudeActionPerformed
        // Same helper as the general descendial report, with 1.
        exibirDescendial(1);
    }//GEN-LAST:event_itmDescendialSaudeActionPerformed

    private void itmTranferenciaRecebidaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmTranferenciaRecebidaActionPerformed
        DlgTransferenciaRecebida dlg = new DlgTransferenciaRecebida(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmTranferenciaRecebidaActionPerformed

    private void itmContaPagarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmContaPagarActionPerformed
        // Passes the owner of the main window rather than the window, unlike DlgRazao, which
        // receives the window itself. Window.getOwner returns null when the main window has no
        // owner.
        DlgContaPagar dlg = new DlgContaPagar(acesso, getFrmPrincipal().getOwner());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmContaPagarActionPerformed

    private void itmContaCorrenteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmContaCorrenteActionPerformed
        DlgContaCorrente dlg = new DlgContaCorrente(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmContaCorrenteActionPerformed

    private void itmControleSubActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmControleSubActionPerformed
        DlgControleSubEmpenho dlg = new DlgControleSubEmpenho(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmControleSubActionPerformed

    private void itmRegistroEmpenhoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRegistroEmpenhoActionPerformed
        DlgRegistroEmpenho dlg = new DlgRegistroEmpenho(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRegistroEmpenhoActionPerformed

    private void itmCronologicoPagtoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCronologicoPagtoActionPerformed
        DlgCronologico dlg = new DlgCronologico(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmCronologicoPagtoActionPerformed

    private void itmEventosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEventosActionPerformed
        DlgEvento dlg = new DlgEvento(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEventosActionPerformed

    private void itmRptContaBancariaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptContaBancariaActionPerformed
        DlgContaBancaria dlg = new DlgContaBancaria(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptContaBancariaActionPerformed

    private void itmRptBoletimBancoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptBoletimBancoActionPerformed
        // The boletim by recurso item opens a separate dialog class instead of passing another
        // value to this one.
        DlgBoletimBanco dlg = new DlgBoletimBanco(acesso, "SP");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptBoletimBancoActionPerformed

    private void itmRptBoletimBancoPorRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptBoletimBancoPorRecursoActionPerformed
        DlgBoletimBancoPorRecurso dlg = new DlgBoletimBancoPorRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptBoletimBancoPorRecursoActionPerformed

    private void itmBoletimCaixaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmBoletimCaixaActionPerformed
        DlgBoletimCaixa dlg = new DlgBoletimCaixa(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmBoletimCaixaActionPerformed

    private void itmConciliacaoCaixaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmConciliacaoCaixaActionPerformed
        DlgConciliacaoCaixa dlg = new DlgConciliacaoCaixa(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmConciliacaoCaixaActionPerformed

    private void itmBoletimCaixaAnualActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmBoletimCaixaAnualActionPerformed
        // Runs the report straight away, with no filter dialog, for the year held in Global at
        // click time.
        RptConciliacaoCaixaAnual rpt = new RptConciliacaoCaixaAnual(acesso, true, "", Global.exercicio);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_itmBoletimCaixaAnualActionPerformed

    private void itmDiarioCaixaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDiarioCaixaActionPerformed
        DlgDiarioCaixa dlg = new DlgDiarioCaixa(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDiarioCaixaActionPerformed

    private void itmBoletimReceitaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmBoletimReceitaActionPerformed
        DlgBoletimReceita dlg = new DlgBoletimReceita(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmBoletimReceitaActionPerformed

    private void itmBoletimPagtoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmBoletimPagtoActionPerformed
        DlgBoletimPagto dlg = new DlgBoletimPagto(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmBoletimPagtoActionPerformed

    private void itmRptConciliacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptConciliacaoActionPerformed
        // Receives the owner of the main window, not the window itself, together with values read
        // from Global at click time.
        DlgConciliacaoBanco dlg = new DlgConciliacaoBanco(acesso, getFrmPrincipal().getOwner(), Global.Orgao.id, Global.exercicio,
                Global.entidade, Global.getRodape(), Global.Usuario.nome);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptConciliacaoActionPerformed

    private void itmMovimentoBancarioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmMovimentoBancarioActionPerformed
        DlgMovimentoBancario dlg = new DlgMovimentoBancario(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmMovimentoBancarioActionPerformed

    private void itmTransfFinaceiraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmTransfFinaceiraActionPerformed
        DlgTransferenciaFinanceira dlg = new DlgTransferenciaFinanceira(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmTransfFinaceiraActionPerformed

    private void itmRptChequeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptChequeActionPerformed
        // 1 and 2 separate the cheque listing from the cheque-copy listing; both go through
        // exibirDlgListaCheque.
        exibirDlgListaCheque(1);
    }//GEN-LAST:event_itmRptChequeActionPerformed

    private void itmRptChequeCopiaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptChequeCopiaActionPerformed
        exibirDlgListaCheque(2);
    }//GEN-LAST:event_itmRptChequeCopiaActionPerformed

    private void itmRptChequetransitoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptChequetransitoActionPerformed
        DlgChequeTransito dlg = new DlgChequeTransito(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptChequetransitoActionPerformed

    private void itmControleReceitaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmControleReceitaActionPerformed
        // The three ficha-controle items share this dialog and differ only in the number: receita
        // passes 3, despesa 1 and extra 2.
        DlgFichaControle dlg = new DlgFichaControle(acesso, 3);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmControleReceitaActionPerformed

    private void itmControleDespesaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmControleDespesaActionPerformed
        // Despesa uses 1 in the mapping shared with the receita and extra items.
        DlgFichaControle dlg = new DlgFichaControle(acesso, 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmControleDespesaActionPerformed

    private void itmControleExtraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmControleExtraActionPerformed
        // Extra uses 2 in the mapping shared with the receita and despesa items.
        DlgFichaControle dlg = new DlgFichaControle(acesso, 2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmControleExtraActionPerformed

    private void itmRptFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptFornecedorActionPerformed
        // The year is converted to text with String.valueOf, because this constructor takes it as
        // a String. Other dialogs here receive Global.exercicio as it is.
        DlgImprimirFornecedor dlg = new DlgImprimirFornecedor(this.acesso, Global.Orgao.id, Global.Usuario.login, Global.getRodape(), String.valueOf(Global.exercicio));
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptFornecedorActionPerformed

    private void itmRptGastoFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptGastoFornecedorActionPerformed
        DlgGastoFornecedor dlg = new DlgGastoFornecedor(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptGastoFornecedorActionPerformed

    private void itmTotalizadorExecutoraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmTotalizadorExecutoraActionPerformed
        // Shows the report directly; no dialog is opened first.
        RptTotalizadorExecutora rpt = new RptTotalizadorExecutora(acesso);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_itmTotalizadorExecutoraActionPerformed

    private void itmFichaUnidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmFichaUnidadeActionPerformed
        DlgImprimirFichaUnidade dlg = new DlgImprimirFichaUnidade(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmFichaUnidadeActionPerformed

    private void itmFichasAbertasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmFichasAbertasActionPerformed
        DlgImprimirFichaAberta dlg = new DlgImprimirFichaAberta(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmFichasAbertasActionPerformed

    private void itmSaldoDespesaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaldoDespesaActionPerformed
        DlgSaldoFichaDespesa dlg = new DlgSaldoFichaDespesa(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmSaldoDespesaActionPerformed

    private void itmReceitaMensalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmReceitaMensalActionPerformed
        DlgReceitaMensal dlg = new DlgReceitaMensal(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmReceitaMensalActionPerformed

    private void itmDespesaMensalEmpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDespesaMensalEmpActionPerformed
        DlgDespesaMensal dlg = new DlgDespesaMensal(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDespesaMensalEmpActionPerformed

    private void itmDespesaCidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDespesaCidadeActionPerformed
        // Shows the report directly without a parameter dialog.
        RptDespesaCidade rpt = new RptDespesaCidade(acesso, true);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_itmDespesaCidadeActionPerformed

    private void itmDespesaPessoalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDespesaPessoalActionPerformed
        DlgDespesaPessoal dlg = new DlgDespesaPessoal(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDespesaPessoalActionPerformed

    private void itmDespesaPessoalQuadrimestralActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDespesaPessoalQuadrimestralActionPerformed

        DlgPessoalQuadrimestre dlg = new DlgPessoalQuadrimestre(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDespesaPessoalQuadrimestralActionPerformed

    private void itmPercentualPessoalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPercentualPessoalActionPerformed
        DlgPercentualPessoal dlg = new DlgPercentualPessoal(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmPercentualPessoalActionPerformed

    private void itmDespesaEmpenhaReservadaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDespesaEmpenhaReservadaActionPerformed
        // Reuses the balancete printer that the razonete items call, with its own title and code.
        imprimirBalancete("DESPESA EMPENHADA E RESERVADA", "DR");
    }//GEN-LAST:event_itmDespesaEmpenhaReservadaActionPerformed

    private void itmDespesaAnaliticaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDespesaAnaliticaActionPerformed
        DlgDespesaAnalitica dlg = new DlgDespesaAnalitica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDespesaAnaliticaActionPerformed

    private void itmDisponibilidadeRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDisponibilidadeRecursoActionPerformed
        DlgDisponibilidadeRecurso dlg = new DlgDisponibilidadeRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDisponibilidadeRecursoActionPerformed

    /**
     * Every handler passes this same instance to the dialog or report it creates; none of the
     * handlers replaces it.
     */
    private Acesso acesso;

}
