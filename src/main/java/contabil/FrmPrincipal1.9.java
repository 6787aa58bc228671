package contabil;

import syriria.FrmQuadroCompleto;

import componente.Acesso;
import componente.Util;

import comum.DlgAbertura2015;
import comum.cadastro.ContratoPrazo;
import comum.cadastro.ModeloSiops;
import comum.cadastro.SubalineaP;
import comum.consulta.DlgConsultaRotinaUsuario;
import comum.consulta.FrmConsultaSaldoContrato;
import comum.contabil.abertura.DlgAbertura;
import comum.modelo.FrmPrincipal;
import contabil.abertura.AtualizarDesdobramentoSubelementoXls;
import contabil.abertura.DlImportarPlanoContaXls;
import contabil.abertura.DlgImportarPlanoConta;
import contabil.consultapersonalizada.ConsultaMenu;
import contabil.empenho.DlgEmpenhoTipo;
import contabil.pagamento.febraban.DlgImprimirFebrabanMatricial;
import contabil.sistn.DlgFuncaoSISTN;
import eddydata.usuario.v2.UsuarioCad;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import mimerix.MimeRix;
import relatorio.reo.DlgDividaLiquida;
import relatorio.transparencia.DlgTransparencia;

// This file is one section of a larger class. It holds the menu action handlers that
// open the accounting screens, reports and consultations; most handlers delegate
// to a helper method declared in the other sections. The helpers used here are:
//   private void exportarManad()
//   private void exibirPagtoSubelementoSISTN(String titulo, String empenho, String anula, int opcao)
//   private void exibirPesquisarDividaCliente()
//   public void exibirPanel(JPanel p, String janela)
//   private void exibirEmpenhoLicitado()
//   private void exibirExportarDirf()
//   private void cadastroCliente()
//   private void cadastroUsuario()
//   private void exibirPrecatorio()
//   private void exibirDividaFornecedor()
//   private void cadastroTransfRecurso()
//   private void imprimirRecursoRestosBanco(String titulo, String empenho, String anula, Boolean aberto)
//   private void imprimirEmpenho(String titulo, String empenho, String anula)
//   private void imprimirDespesaExtraAberto(String titulo, String empenho, String anula)
//   private void imprimirEducacaoSyriria(String tipo, String data)
//   private void imprimirSaudeSyriria(String tipo)
//   private void imprimirBalancete(String titulo, String tipo)
//   private void imprimirBalancetePeriodo(String titulo, String tipo)
//   private void imprimirBalanceteAcao(String titulo, String tipo)
//   private void imprimirBalanceteTrimestral(String titulo, String tipo)
//   private void imprimirREOAnexoI(String anexo, String titulo)
//   private void exibirTransfRecurso()
//   private void exibirPublicacaoEnsino()
//   private void consultarEmpenhoAnulado()
//   private void consultaReceita()
//   private void consultaReceitaExtra()
//   private void consultaPagtoAnulado()
//   private void consultaLiquidacaoAnulada()
//   private void exibirLiquidacaoEstoque()
//   private void exibirPrevisaoReceitaMensal()
//   private void exibirPrevisaoDespesaMensal()
//   private void exibirPessaolApuracao()
//   private void exibirPagtoProcessado()
//   private void cadastroRAP()
//   private void exibirImportacaoRazao()
//   private void cadastroFaturamento()
//   private void exibirModelosContrato()
//   private void exibirRecebimento()
//   private void exibirConferenciaResto()
//   private void cadastroMaterial()
//   private void cadastroGrupo()
//   private void cadastroEstoque()
//   private void imprimirDividaLiquida()
//   private void imprimirGestaoFiscal(String titulo, String tipo)
//   private void imprimirGestaoFiscalCM(String titulo)
//   private void imprimirCreditoAdicional()
//   private void exibirAjusteConciliacaoBancaria()
//   private void exibirQDD()
//   private void exibirAgendadorProcesso()
//   private void exibirConsultaPersonalizada()
//   private void exibirAdiantaPago(int tipo, String titulo)
//   private void exibirSiops()
//   private void exibirAdmDiretaSiops()
//   private void exibirDespesaDiretaSbFunc()
//   private void exbirReceitaAdmDireta()
//   private void exbirRelatorioConferenciaSiops()
//   private void exbirRelatorioConferenciaSiopsReceita()
public class FrmPrincipal1 extends comum.modelo.FrmPrincipal {

    /**
     * The same Acesso instance is handed to every dialog, frame and panel opened from these
     * handlers. lblUsuarioMouseClicked also runs a query on its connection directly.
     */
    private Acesso acesso;

    private void itmClienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmClienteActionPerformed
        cadastroCliente();
    }//GEN-LAST:event_itmClienteActionPerformed

    private void itmExtraAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExtraAbertoActionPerformed
        // EME and EEA are passed as the empenho and anula codes for the extra-budget report.
        imprimirDespesaExtraAberto("DESPESA EXTRA EM ABERTO", "EME", "EEA");
    }//GEN-LAST:event_itmExtraAbertoActionPerformed

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
        cadastroFaturamento();
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem6ActionPerformed
        exibirModelosContrato();
    }//GEN-LAST:event_jMenuItem6ActionPerformed

    private void itmConsultaReceitaOrcaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaReceitaOrcaActionPerformed
        consultaReceita();
    }//GEN-LAST:event_itmConsultaReceitaOrcaActionPerformed

    private void itmConsultaReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaReceitaExtraActionPerformed
        consultaReceitaExtra();
    }//GEN-LAST:event_itmConsultaReceitaExtraActionPerformed

    private void itmPublicacaoEnsinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPublicacaoEnsinoActionPerformed
        exibirPublicacaoEnsino();
    }//GEN-LAST:event_itmPublicacaoEnsinoActionPerformed

    private void jMenuItem7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem7ActionPerformed
        exibirRecebimento();
    }//GEN-LAST:event_jMenuItem7ActionPerformed

    private void jMenuItem8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem8ActionPerformed
        exibirPesquisarDividaCliente();
    }//GEN-LAST:event_jMenuItem8ActionPerformed

    private void itmConferenciaRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConferenciaRestoActionPerformed
        exibirConferenciaResto();
    }//GEN-LAST:event_itmConferenciaRestoActionPerformed

    private void mnuCadMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCadMaterialActionPerformed
        cadastroMaterial();
    }//GEN-LAST:event_mnuCadMaterialActionPerformed

    private void mnuCadGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCadGrupoActionPerformed
        cadastroGrupo();
    }//GEN-LAST:event_mnuCadGrupoActionPerformed

    private void mnuCadEstoqueActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCadEstoqueActionPerformed
        cadastroEstoque();
    }//GEN-LAST:event_mnuCadEstoqueActionPerformed

    private void itmEOAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEOAActionPerformed
        consultarEmpenhoAnulado();
    }//GEN-LAST:event_itmEOAActionPerformed

    private void itmLOAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmLOAActionPerformed
        consultaLiquidacaoAnulada();
    }//GEN-LAST:event_itmLOAActionPerformed

    private void itmPOAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPOAActionPerformed
        consultaPagtoAnulado();
    }//GEN-LAST:event_itmPOAActionPerformed

    private void itmPagtoProcessaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoProcessaActionPerformed
        exibirPagtoProcessado();
    }//GEN-LAST:event_itmPagtoProcessaActionPerformed

    private void itmDespesaTrimestralActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaTrimestralActionPerformed
        // BAP is the quarterly variant. The non-quarterly processed-expense report uses BAPO
        // through imprimirBalancete.
        imprimirBalanceteTrimestral("DESPESAS PROCESSADAS TRIMESTRE", "BAP");
    }//GEN-LAST:event_itmDespesaTrimestralActionPerformed

    private void itmConsultarRotinaUsuarioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultarRotinaUsuarioActionPerformed
        // The main frame is the owner. The module key CONTABIL and Global.exercicio are passed
        // along, and the same key appears in lblUsuarioMouseClicked and
        // itmMenuConsultaActionPerformed.
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(this, acesso, "CONTABIL", Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmConsultarRotinaUsuarioActionPerformed

    private void itmEmpenhoIncorpordoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmpenhoIncorpordoActionPerformed
    }//GEN-LAST:event_itmEmpenhoIncorpordoActionPerformed

    private void itmRazaoAnteriorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRazaoAnteriorActionPerformed
        exibirImportacaoRazao();
    }//GEN-LAST:event_itmRazaoAnteriorActionPerformed

    private void itmBalanceteRecursoEmpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteRecursoEmpActionPerformed
        // BRE here and BRL in itmBalanceteRecursoLiquiActionPerformed share the same title, so the
        // heading alone does not distinguish them; only the tipo code does.
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BRE");
    }//GEN-LAST:event_itmBalanceteRecursoEmpActionPerformed

    private void itemDividaLiquidaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemDividaLiquidaActionPerformed
        imprimirDividaLiquida();
    }//GEN-LAST:event_itemDividaLiquidaActionPerformed

    private void itmPessoalApuracaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPessoalApuracaoActionPerformed
        exibirPessaolApuracao();
    }//GEN-LAST:event_itmPessoalApuracaoActionPerformed

    private void itmRptEmpenhoLicitadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoLicitadoActionPerformed
        exibirEmpenhoLicitado();
    }//GEN-LAST:event_itmRptEmpenhoLicitadoActionPerformed

    private void itmReoPessoalGestaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReoPessoalGestaoActionPerformed
        imprimirGestaoFiscal("GESTÃO FISCAL - EXECUTIVO", "GF");
    }//GEN-LAST:event_itmReoPessoalGestaoActionPerformed

    private void itmCreditoAdicionalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCreditoAdicionalActionPerformed
        imprimirCreditoAdicional();
    }//GEN-LAST:event_itmCreditoAdicionalActionPerformed

    private void itmExportarManadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExportarManadActionPerformed
        exportarManad();
    }//GEN-LAST:event_itmExportarManadActionPerformed

    private void itmLiquidaEstoqueActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmLiquidaEstoqueActionPerformed
        exibirLiquidacaoEstoque();
    }//GEN-LAST:event_itmLiquidaEstoqueActionPerformed

    private void labRazoneteSistema1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labRazoneteSistema1MouseClicked
        exibirDividaFornecedor();
    }//GEN-LAST:event_labRazoneteSistema1MouseClicked

    private void itmTransfRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmTransfRecursoActionPerformed
        cadastroTransfRecurso();
    }//GEN-LAST:event_itmTransfRecursoActionPerformed

    private void itmBaixaTransfereActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBaixaTransfereActionPerformed
        exibirTransfRecurso();
    }//GEN-LAST:event_itmBaixaTransfereActionPerformed

    private void jMenuItem16ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem16ActionPerformed
        imprimirBalanceteAcao("DESPESAS POR AÇÃO", "BDA");
    }//GEN-LAST:event_jMenuItem16ActionPerformed

    private void itmQuadroPrevisaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmQuadroPrevisaoReceitaActionPerformed
        exibirPrevisaoReceitaMensal();
    }//GEN-LAST:event_itmQuadroPrevisaoReceitaActionPerformed

    private void itmQuadroPrevisaoDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmQuadroPrevisaoDespesaActionPerformed
        exibirPrevisaoDespesaMensal();
    }//GEN-LAST:event_itmQuadroPrevisaoDespesaActionPerformed

    private void itmContaBancaria1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmContaBancaria1ActionPerformed
        exibirAjusteConciliacaoBancaria();
    }//GEN-LAST:event_itmContaBancaria1ActionPerformed

    private void itmPrecatorioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPrecatorioActionPerformed
        exibirPrecatorio();
    }//GEN-LAST:event_itmPrecatorioActionPerformed

    private void itmExportarDIRFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExportarDIRFActionPerformed
        exibirExportarDirf();
    }//GEN-LAST:event_itmExportarDIRFActionPerformed

    /**
     * Closing the main window asks for confirmation first. A refusal throws an unchecked exception
     * instead of returning, so control never reaches System.exit. The exception then leaves this
     * handler for whatever dispatched the window event.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        if (!Util.confirmado("Deseja realmente sair ?")) {
            throw new RuntimeException("Saida cancelada");
        } else {
            // System.exit ends the whole JVM, so every other dialog, frame or panel opened from
            // this application closes along with it.
            System.exit(0);
        }
    }//GEN-LAST:event_formWindowClosing

    private void jMenuItem15ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem15ActionPerformed
        exibirQDD();
    }//GEN-LAST:event_jMenuItem15ActionPerformed

    private void itemAgendadorProcessoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemAgendadorProcessoActionPerformed
        exibirAgendadorProcesso();
    }//GEN-LAST:event_itemAgendadorProcessoActionPerformed

    private void lblUsuarioMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUsuarioMouseClicked
        // The user id is not taken from Global.Usuario. It is read by login from the USUARIO table
        // on every click, with the login passed through Util.quotarStr before being concatenated
        // into the query. The module key CONTABIL is the same one passed to the routine
        // consultation and the consultation menu.
        UsuarioCad.alterarCadastroUsuario(this, acesso, "CONTABIL",
            Global.Orgao.id,
            acesso.getPrimeiroValorInt(acesso.getConexao(), "select ID_USUARIO from USUARIO where LOGIN = " + Util.quotarStr(Global.Usuario.login)),
            Global.Usuario.perfil);
    }//GEN-LAST:event_lblUsuarioMouseClicked

    private void itmRemuneracaoAgentePoliticoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRemuneracaoAgentePoliticoActionPerformed
        cadastroRAP();
    }//GEN-LAST:event_itmRemuneracaoAgentePoliticoActionPerformed

    private void itmImpostoEduActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmImpostoEduActionPerformed
        // Every education report handler passes the same fixed data string alongside its E code.
        // Changing it in one handler leaves the others on the old value.
        imprimirEducacaoSyriria("E1", "29/06/2017");
    }//GEN-LAST:event_itmImpostoEduActionPerformed

    private void itmReceitaVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReceitaVActionPerformed
        imprimirEducacaoSyriria("E2", "29/06/2017");
    }//GEN-LAST:event_itmReceitaVActionPerformed

    private void itmDespOrcEduActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespOrcEduActionPerformed
        imprimirEducacaoSyriria("E3", "29/06/2017");
    }//GEN-LAST:event_itmDespOrcEduActionPerformed

    private void itmMovFinanceiroActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMovFinanceiroActionPerformed
        imprimirEducacaoSyriria("E4", "29/06/2017");
    }//GEN-LAST:event_itmMovFinanceiroActionPerformed

    private void itmFundeb0ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFundeb0ActionPerformed
        imprimirEducacaoSyriria("E5", "29/06/2017");
    }//GEN-LAST:event_itmFundeb0ActionPerformed

    private void itmFundeb1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFundeb1ActionPerformed
        imprimirEducacaoSyriria("E51", "29/06/2017");
    }//GEN-LAST:event_itmFundeb1ActionPerformed

    private void itmRecPropActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRecPropActionPerformed
        imprimirEducacaoSyriria("E6", "29/06/2017");
    }//GEN-LAST:event_itmRecPropActionPerformed

    private void itmEstimativaRepaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEstimativaRepaActionPerformed
        imprimirEducacaoSyriria("E8", "29/06/2017");
    }//GEN-LAST:event_itmEstimativaRepaActionPerformed

    private void jMenuItem29ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem29ActionPerformed
        FrmQuadroCompleto frmQuadroCompleto = new FrmQuadroCompleto(acesso);
        frmQuadroCompleto.setVisible(true);
    }//GEN-LAST:event_jMenuItem29ActionPerformed

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        // The legislative variant takes only a title. The executive one in
        // itmReoPessoalGestaoActionPerformed also passes the GF code.
        imprimirGestaoFiscalCM("GESTÃO FISCAL - LEGISLATIVO");
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void itmBalanceteRecursoLiquiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteRecursoLiquiActionPerformed
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BRL");
    }//GEN-LAST:event_itmBalanceteRecursoLiquiActionPerformed

    private void jMenuItem22ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem22ActionPerformed
        // The health reports differ only by the code passed, S1 through S6, one per menu item.
        imprimirSaudeSyriria("S1");
    }//GEN-LAST:event_jMenuItem22ActionPerformed

    private void jMenuItem23ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem23ActionPerformed
        imprimirSaudeSyriria("S2");
    }//GEN-LAST:event_jMenuItem23ActionPerformed

    private void jMenuItem24ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem24ActionPerformed
        imprimirSaudeSyriria("S3");
    }//GEN-LAST:event_jMenuItem24ActionPerformed

    private void jMenuItem25ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem25ActionPerformed
        imprimirSaudeSyriria("S4");
    }//GEN-LAST:event_jMenuItem25ActionPerformed

    private void jMenuItem26ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem26ActionPerformed
        imprimirSaudeSyriria("S5");
    }//GEN-LAST:event_jMenuItem26ActionPerformed

    private void jMenuItem27ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem27ActionPerformed
        imprimirSaudeSyriria("S6");
    }//GEN-LAST:event_jMenuItem27ActionPerformed

    private void itmBalanceteAnexoIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteAnexoIActionPerformed
        imprimirBalancetePeriodo("BALANCETE ANEXO I", "ORI");
    }//GEN-LAST:event_itmBalanceteAnexoIActionPerformed

    private void itmBalanceteAnexoII_rActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteAnexoII_rActionPerformed
        // Three menu items print under the title BALANCETE ANEXO II. They differ only in the code:
        // ORII, ORII_D or ORII_DC.
        imprimirBalancetePeriodo("BALANCETE ANEXO II", "ORII");
    }//GEN-LAST:event_itmBalanceteAnexoII_rActionPerformed

    private void itmBalanceteAnexoII_dActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteAnexoII_dActionPerformed
        imprimirBalancetePeriodo("BALANCETE ANEXO II", "ORII_D");
    }//GEN-LAST:event_itmBalanceteAnexoII_dActionPerformed

    private void jMenuItem10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem10ActionPerformed
        imprimirBalancete("DESPESAS PROCESSADAS", "BAPO");
    }//GEN-LAST:event_jMenuItem10ActionPerformed

    private void itmBalanceteAnexoII_cActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteAnexoII_cActionPerformed
        imprimirBalancetePeriodo("BALANCETE ANEXO II", "ORII_DC");
    }//GEN-LAST:event_itmBalanceteAnexoII_cActionPerformed

    private void itmBalanceteAnexoVIIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteAnexoVIIActionPerformed
        imprimirBalancetePeriodo("BALANCETE ANEXO VII", "ORVII");
    }//GEN-LAST:event_itmBalanceteAnexoVIIActionPerformed

    private void itmBalanceteAnexoVIIIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteAnexoVIIIActionPerformed
        imprimirBalancetePeriodo("BALANCETE ANEXO VIII", "ORVIII");
    }//GEN-LAST:event_itmBalanceteAnexoVIIIActionPerformed

    private void itmBalanceteAnexoIXActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteAnexoIXActionPerformed
        imprimirBalancetePeriodo("BALANCETE ANEXO IX", "ORIX");
    }//GEN-LAST:event_itmBalanceteAnexoIXActionPerformed

    private void itmBalanceAnexoXActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceAnexoXActionPerformed
        imprimirBalancetePeriodo("BALANCETE ANEXO X", "ORX");
    }//GEN-LAST:event_itmBalanceAnexoXActionPerformed

    private void itmBalancteAnexoXIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalancteAnexoXIActionPerformed
        imprimirBalancetePeriodo("BALANCETE ANEXO XI", "ORXI");
    }//GEN-LAST:event_itmBalancteAnexoXIActionPerformed

    private void itemDividaLiquidaActionPerformed1(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemDividaLiquidaActionPerformed1
        imprimirDividaLiquida();
    }//GEN-LAST:event_itemDividaLiquidaActionPerformed1

    private void itmReoResulPrimarioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReoResulPrimarioActionPerformed
        // imprimirREOAnexoI takes the report code first and the title second. This is the reverse
        // of imprimirBalancete and the other balancete helpers, which take the title first. The
        // same helper serves the A5, A6RP, DF, RAA and OP reports, so keep the order when adding
        // another.
        imprimirREOAnexoI("A5", "ANEXO V");
    }//GEN-LAST:event_itmReoResulPrimarioActionPerformed

    private void itmSaudeRestoActionPerformed1(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmSaudeRestoActionPerformed1
    }//GEN-LAST:event_itmSaudeRestoActionPerformed1

    private void jMenuItem17ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem17ActionPerformed
        // A16 here and A17 in jMenuItem18ActionPerformed go through imprimirBalancete, each with
        // its own title.
        imprimirBalancete("DIVIDA FUNDADA", "A16");
    }//GEN-LAST:event_jMenuItem17ActionPerformed

    private void jMenuItem18ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem18ActionPerformed
        imprimirBalancete("DIVIDA FLUTUANTE", "A17");
    }//GEN-LAST:event_jMenuItem18ActionPerformed

    private void itmPrazoContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPrazoContratoActionPerformed
        // Panels built with callback are handed to exibirPanel with a title instead of being made
        // visible directly.
        ContratoPrazo pan = new ContratoPrazo(acesso, callback, Global.Orgao.id);
        exibirPanel(pan, "Prazo de Contrato");
    }//GEN-LAST:event_itmPrazoContratoActionPerformed

    private void itmBalanceteReceitaRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBalanceteReceitaRecursoActionPerformed
        DlgReceitaRecurso dlg = new DlgReceitaRecurso(acesso, "Receitas por Recurso");
        // setLocationRelativeTo(this) centres the dialog over the main frame. The handlers that
        // skip this call leave placement to the dialog itself.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmBalanceteReceitaRecursoActionPerformed

    private void itmEmpenhoTipoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmpenhoTipoActionPerformed
        DlgEmpenhoTipo dlg = new DlgEmpenhoTipo(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmpenhoTipoActionPerformed

    private void itmTransPublicaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmTransPublicaActionPerformed
        DlgTransparencia dlg = new DlgTransparencia(acesso);
        dlg.setLocationRelativeTo(this);        
        dlg.setVisible(true);
    }//GEN-LAST:event_itmTransPublicaActionPerformed

    private void itemDividaLiquida1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemDividaLiquida1ActionPerformed
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itemDividaLiquida1ActionPerformed

    private void itmRptFebrabanMatricialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFebrabanMatricialActionPerformed
        DlgImprimirFebrabanMatricial dlg = new DlgImprimirFebrabanMatricial(this, acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptFebrabanMatricialActionPerformed

    private void jMenuItem19ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem19ActionPerformed
        // FrmConsultaSaldoContrato opens as a separate frame rather than through exibirPanel, and
        // receives the organ id directly.
        FrmConsultaSaldoContrato frm = new FrmConsultaSaldoContrato(acesso, Global.Orgao.id);
        frm.setVisible(true);
    }//GEN-LAST:event_jMenuItem19ActionPerformed

    private void itmDispFiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDispFiActionPerformed
        imprimirREOAnexoI("DF", "DISPONIBILIDADE FINANCEIRA");
    }//GEN-LAST:event_itmDispFiActionPerformed

    private void itmAlienaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAlienaActionPerformed
        imprimirREOAnexoI("RAA", "RECEITA DE ALENAÇÃO DE ATIVOS");
    }//GEN-LAST:event_itmAlienaActionPerformed

    private void jMenuItem21ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem21ActionPerformed
        imprimirREOAnexoI("OP", "OPERAÇÃO DE CRÉDITO");
    }//GEN-LAST:event_jMenuItem21ActionPerformed

    private void jMenuItem20ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem20ActionPerformed
        // By their titles, tipo 2 lists advances settled, applied and returned, and tipo 1 in
        // jMenuItem28ActionPerformed lists advances paid.
        exibirAdiantaPago(2, "Adiantamentos baixados aplicados e devolvidos");
    }//GEN-LAST:event_jMenuItem20ActionPerformed

    private void jMenuItem28ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem28ActionPerformed
        exibirAdiantaPago(1, "Adiantamentos pagos");
    }//GEN-LAST:event_jMenuItem28ActionPerformed

    private void itmFuncaoSISTNActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFuncaoSISTNActionPerformed
        // The last argument is the only difference from itmFuncaoRPSISTNActionPerformed, which
        // passes 2 with the same title.
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso, "Despesas por função - SISTN", 1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmFuncaoSISTNActionPerformed

    private void itmFuncaoRPSISTNActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFuncaoRPSISTNActionPerformed
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso, "Despesas por função - SISTN", 2);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmFuncaoRPSISTNActionPerformed

    private void itmDespesaPagaRPSISTN1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaPagaRPSISTN1ActionPerformed
        // The option number travels with the code pair: 1 with EMR/ERA here, and 2 with EMO/EOA in
        // itmDespesaPagaSISTNActionPerformed. The title is identical in both, so only these
        // arguments tell the two reports apart.
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMR", "ERA", 1);
    }//GEN-LAST:event_itmDespesaPagaRPSISTN1ActionPerformed

    private void itmDespesaPagaSISTNActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaPagaSISTNActionPerformed
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMO", "EOA", 2);
    }//GEN-LAST:event_itmDespesaPagaSISTNActionPerformed

    private void jMenuItem30ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem30ActionPerformed
        // SubalineaP takes callback first, unlike ContratoPrazo and DesdobramentoSub, which take
        // acesso first. Keep each constructor's own order when editing.
        SubalineaP pan = new SubalineaP(callback, acesso, Global.portaria, Global.Orgao.id, Global.exercicio, Global.Usuario.nomePerfil);
        exibirPanel(pan, "Subalínea");
    }//GEN-LAST:event_jMenuItem30ActionPerformed

    private void jMenuItem31ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem31ActionPerformed
        // Only a system administrator, or a user whose profile name is OPERADOR SIOPE (compared
        // ignoring case), may open this panel. Whatever the alert text says, these are the only
        // two conditions tested. Because && short-circuits, nomePerfil is read only for
        // non-administrators, so a null profile name can matter only for them.
        if (!Global.Usuario.adminSistema && !Global.Usuario.nomePerfil.equalsIgnoreCase("OPERADOR SIOPE")) {
            Util.mensagemAlerta("Para ter aceso a este módulo você precisa ter acesso de SUPERVISOR");
        } else {
            // DesdobramentoSub receives the portaria, exercise year and organ id as they are in
            // Global at the moment the panel is opened.
            DesdobramentoSub pan = new DesdobramentoSub(acesso, callback, Global.portaria, Global.exercicio, Global.Orgao.id);
            exibirPanel(pan, "Desdobramento do Sub-elemento");
        }
    }//GEN-LAST:event_jMenuItem31ActionPerformed

    private void itmAtualizarDesdobramentoSubelementoXlsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAtualizarDesdobramentoSubelementoXlsActionPerformed
        AtualizarDesdobramentoSubelementoXls adsx = new AtualizarDesdobramentoSubelementoXls(acesso);
        adsx.setVisible(true);
    }//GEN-LAST:event_itmAtualizarDesdobramentoSubelementoXlsActionPerformed

    /**
     * EMR and ERA are passed as the empenho and anula codes, the pair used for restos throughout
     * this section.
     */
    private void itmAnulacaoRestoLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAnulacaoRestoLiquidadoActionPerformed
        imprimirEmpenho("Empenho de restos", "EMR", "ERA");
    }//GEN-LAST:event_itmAnulacaoRestoLiquidadoActionPerformed

    private void itmPermActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPermActionPerformed
        cadastroUsuario();
    }//GEN-LAST:event_itmPermActionPerformed

    private void itmMenuConsultaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMenuConsultaActionPerformed
        // The module key CONTABIL must match the one used by the routine consultation and the user
        // record screen.
        ConsultaMenu pan = new ConsultaMenu(acesso, callback, "CONTABIL");
        exibirPanel(pan, "Menu Consulta");
    }//GEN-LAST:event_itmMenuConsultaActionPerformed

    private void itemConsultaPersonalizadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemConsultaPersonalizadaActionPerformed
        exibirConsultaPersonalizada();
    }//GEN-LAST:event_itemConsultaPersonalizadaActionPerformed

    private void itmImportarPlanoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmImportarPlanoActionPerformed
        // The constructor of DlgImportarPlanoConta declares SQLException. If it fails, the error
        // is only logged at SEVERE level and no dialog appears, so the user gets no message on
        // screen.
        try {
            DlgImportarPlanoConta dlg = new DlgImportarPlanoConta(this, acesso);
            dlg.setVisible(true);
        } catch (SQLException ex) {
            Logger.getLogger(FrmPrincipal1.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_itmImportarPlanoActionPerformed

    private void itmReoAnexoVI_RPFedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReoAnexoVI_RPFedActionPerformed
        imprimirREOAnexoI("A6RP", "ANEXO VI RESTOS A PAGAR");
    }//GEN-LAST:event_itmReoAnexoVI_RPFedActionPerformed

    private void itemBancoRestosRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemBancoRestosRecursoActionPerformed
        // aberto is false here. EMR/ERA is the same code pair used by imprimirEmpenho and the
        // restos SISTN report.
        imprimirRecursoRestosBanco("Resto a Pagar por Recurso", "EMR", "ERA", false);
    }//GEN-LAST:event_itemBancoRestosRecursoActionPerformed

    private void itmRelatorioXmlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRelatorioXmlActionPerformed
        DlgRelatorioXml dlg = new DlgRelatorioXml(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRelatorioXmlActionPerformed

    private void itmEmpenhoRelacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmpenhoRelacaoActionPerformed
        DlgRelacaoEmpenhos dlg = new DlgRelacaoEmpenhos(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmpenhoRelacaoActionPerformed

    private void itmAbreExercicio1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAbreExercicio1ActionPerformed
        // The exercise year selects the opening dialog. 2020 and later use DlgAbertura, which
        // receives the organ through its constructor. 2019 and earlier use DlgAbertura2015.
        if (Global.exercicio > 2019) {
            DlgAbertura dlg = new DlgAbertura(acesso, Global.exercicio, Global.Orgao.id);
            dlg.setVisible(true);
        } else {
            DlgAbertura2015 dlg = new DlgAbertura2015(this, acesso, Global.exercicio);
            // orgao is a static field of DlgAbertura2015, so it is assigned on the class after
            // construction and before setVisible. Being static, the value also stays set for any
            // later instance.
            DlgAbertura2015.orgao = Global.Orgao.id;
            dlg.setVisible(true);
        }
    }//GEN-LAST:event_itmAbreExercicio1ActionPerformed

    private void itmAbreExercicio2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAbreExercicio2ActionPerformed
        // As with the plan import above, a SQLException from this constructor is only logged and
        // the dialog is never shown.
        try {
            DlImportarPlanoContaXls dlg = new DlImportarPlanoContaXls(acesso);
            dlg.setVisible(true);
        } catch (SQLException ex) {
            Logger.getLogger(FrmPrincipal1.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_itmAbreExercicio2ActionPerformed

    private void itmMimeRixActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMimeRixActionPerformed
        MimeRix pan = new MimeRix(acesso, callback);
        exibirPanel(pan, "Plano de Contas Anterior (De/Para)");
    }//GEN-LAST:event_itmMimeRixActionPerformed

    private void itmModeloSiopsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmModeloSiopsActionPerformed
         ModeloSiops siops = new  ModeloSiops(callback, acesso,true, Global.exercicio);
        if(!Global.Usuario.adminSistema){
            
        }
         
        exibirPanel(siops, "Siops");    
    }//GEN-LAST:event_itmModeloSiopsActionPerformed

    private void itmSiopsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmSiopsActionPerformed
        exibirSiops();
    }//GEN-LAST:event_itmSiopsActionPerformed

    private void itmAdmDiretaSiopsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_itmAdmDiretaSiopsMouseClicked
        exibirAdmDiretaSiops();
    }//GEN-LAST:event_itmAdmDiretaSiopsMouseClicked

    private void itmAdmDiretaSiopsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdmDiretaSiopsActionPerformed
        exibirAdmDiretaSiops();
    }//GEN-LAST:event_itmAdmDiretaSiopsActionPerformed

    private void itmDespesaSbFuncMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_itmDespesaSbFuncMouseClicked
        
    }//GEN-LAST:event_itmDespesaSbFuncMouseClicked

    private void itmDespesaSbFuncActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaSbFuncActionPerformed
        exibirDespesaDiretaSbFunc();
    }//GEN-LAST:event_itmDespesaSbFuncActionPerformed

    private void itmReceitaAdmDiretaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReceitaAdmDiretaActionPerformed
        exbirReceitaAdmDireta();
    }//GEN-LAST:event_itmReceitaAdmDiretaActionPerformed

    private void itmRelatorioConferenciaSiopsDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRelatorioConferenciaSiopsDespesaActionPerformed
        exbirRelatorioConferenciaSiops();
    }//GEN-LAST:event_itmRelatorioConferenciaSiopsDespesaActionPerformed

    private void itmRelatorioConferenciaSiopsReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRelatorioConferenciaSiopsReceitaActionPerformed
        exbirRelatorioConferenciaSiopsReceita();
    }//GEN-LAST:event_itmRelatorioConferenciaSiopsReceitaActionPerformed

}
