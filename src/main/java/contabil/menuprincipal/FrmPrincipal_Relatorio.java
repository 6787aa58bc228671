package contabil.menuprincipal;

import componente.Callback;
import contabil.Global;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Base for the report menus. Subclasses supply the main frame through getFrmPrincipal, and almost
 * every helper below centres its dialog on that frame. Each helper builds a new dialog on every
 * call and hands it this form's acesso.
 */
public abstract class FrmPrincipal_Relatorio extends javax.swing.JFrame {

    private componente.Acesso acesso;
    @Deprecated
    private Callback callback;
    /**
     * Creates new form FrmPrincipal_Relatorio
     */
    public FrmPrincipal_Relatorio(componente.Acesso pAcesso, Callback pCallback) {
        acesso = pAcesso;
        callback = pCallback;
        // This must run before the visibility check below, which dereferences modeloSiops2018.
        initComponents();

        // The SIOPS 2018 model menu only applies from the 2018 fiscal year on
        if (Global.exercicio > 2017) {
            // The check runs only once, here in the constructor. A later change to
            // Global.exercicio does not show or hide the menu until the form is built again. With
            // exercicio 2017 the menu stays hidden; with 2018 or any later year it is shown.
            modeloSiops2018.setVisible(true);
        }else{
            modeloSiops2018.setVisible(false);
        }
    }

    private JMenuItem jMenuItem20;
    private JMenuItem jMenuItem21;
    private JMenuItem jMenuItem22;
    private JMenuItem jMenuItem23;
    private JMenuItem jMenuItem24;
    private JMenuItem jMenuItem25;
    private JMenuItem jMenuItem26;
    private JMenuItem jMenuItem27;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem35;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem9;
    private JSeparator jSeparator23;
    private JSeparator jSeparator24;
    private JSeparator jSeparator25;
    private JPopupMenu.Separator jSeparator26;
    private JSeparator jSeparator27;
    private JSeparator jSeparator28;
    private JSeparator jSeparator29;
    private JSeparator jSeparator30;
    private JPopupMenu.Separator jSeparator31;
    private JSeparator jSeparator32;
    private JSeparator jSeparator33;
    private JSeparator jSeparator34;
    private JSeparator jSeparator35;
    private JSeparator jSeparator37;
    private JPopupMenu.Separator jSeparator38;
    private JPopupMenu.Separator jSeparator39;
    private JSeparator jSeparator40;
    private JSeparator jSeparator46;
    private JSeparator jSeparator48;
    private JSeparator jSeparator49;
    private JSeparator jSeparator58;
    private JSeparator jSeparator59;
    private JSeparator jSeparator60;
    private JSeparator jSeparator61;
    private JPopupMenu.Separator jSeparator62;
    private JSeparator jSeparator63;
    private JSeparator jSeparator66;
    private JPopupMenu.Separator jSeparator67;
    private JPopupMenu.Separator jSeparator68;
    private JSeparator jSeparator69;
    private JSeparator jSeparator70;
    private JSeparator jSeparator71;
    private JPopupMenu.Separator jSeparator75;
    private JPopupMenu.Separator jSeparator77;
    private JPopupMenu.Separator jSeparator78;
    private JPopupMenu.Separator jSeparator79;
    private JPopupMenu.Separator jSeparator80;
    private JMenuItem mnuAnexoIV1;
    private JMenu mnuAplicacaoEnsino;
    private JMenu mnuAtaRegistro;
    private JMenu mnuBalancete;
    private JMenuItem mnuBalanceteDespesaRO;
    private JMenuItem mnuBalanceteRO;
    private JMenuItem mnuBalanceteRO2;
    private JMenu mnuBalanco1;
    private JMenuItem mnuBoletimRO;
    private JMenuItem mnuComparativoReceitaRO;
    private JMenuItem mnuConciliaRO;
    private JMenuItem mnuConferenciaMSC;
    private JMenu mnuContabeis;
    private JMenu mnuContrato;
    private JMenu mnuDespesaExtra;
    private JMenuItem mnuEstatistica;
    private JMenu mnuFaturamento;
    private JMenu mnuFichaControle;
    private JMenu mnuGerenciais;
    private JMenu mnuLRF;
    private JMenu mnuMSC;
    private JMenu mnuPagamento0;
    private JMenu mnuPatrimonio;
    private JMenu mnuPlanejamentoOcamentario;
    private JMenu mnuREO;
    private JMenuItem mnuRazaMSC;
    private JMenu mnuReceitas;
    public JMenu mnuRelatorio;
    private JMenu mnuRptAdianta;
    private JMenu mnuRptConvenio;
    private JMenu mnuRptEmpenhoO;
    private JMenu mnuRptLiquidacao;
    private JMenu mnuRptPlanejamento;
    private JMenu mnuRptRetencao;
    private JMenu mnuSISTN;
    private JMenu mnuSaude;
    private JMenu mnuSiops;
    private JMenu mnuTCERO;
    private JMenu mnuTesouraria;
    private JMenu modeloSiops2018;
    private JMenu modelosSyriria;
    private JMenu outros;
    private JMenuItem programa;
    private JMenuItem xmlFundada1;

    /**
     * Returns the same menu instance held by this form. Changes made through it alter this form's
     * menu directly.
     */
    public javax.swing.JMenu getMnuRelatorio() {
        return mnuRelatorio;
    }

    /**
     * Every menu action that opens a dialog or panel calls this, so it must return a usable frame
     * from the moment the menus can be clicked.
     */
    public abstract FrmPrincipal getFrmPrincipal();

    /**
     * Panels are shown inside the main frame, not in this form.
     */
    private void exibirPanel(JPanel p, String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }

    /**
     * Restores the main frame's default body through the same delegate.
     */
    private void exibirCorpoPadrao() {
        getFrmPrincipal().exibirCorpoPadrao();
    }

    /**
     * This helper and the ones that follow open dialogs that take only acesso. Any filtering is
     * left to the dialog itself.
     */
    private void exibirSiops() {
        relatorio.saude.DlgSiops dlg = new relatorio.saude.DlgSiops(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exibirAdmDiretaSiops() {
        relatorio.saude.DlgAdmDiretaSiops dlg = new relatorio.saude.DlgAdmDiretaSiops(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exibirDespesaDiretaSbFunc() {
        relatorio.saude.DlgDespesaTotalSbFun dlg = new relatorio.saude.DlgDespesaTotalSbFun(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exbirReceitaAdmDireta() {
        relatorio.saude.DlgReceitaAdmDireta dlg = new relatorio.saude.DlgReceitaAdmDireta(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exbirRelatorioConferenciaSiops() {
        relatorio.saude.DlgConferenciaDespesaSiops dlg = new relatorio.saude.DlgConferenciaDespesaSiops(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exbirRelatorioConferenciaSiopsReceita() {
        relatorio.saude.DlgConferenciaReceitaSiops dlg = new relatorio.saude.DlgConferenciaReceitaSiops(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exibirRazaoGeralXML() {
        syriria.DlgBalanceteExportadoPorOrgao dlg = new syriria.DlgBalanceteExportadoPorOrgao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * permissao, rotulo and ordem go to the dialog unchanged and in that order. The empenho,
     * liquidação, receita and despesa-extra helpers below follow the same pattern.
     */
    private void imprimirEmpenhoUnidade(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgEmpenhoUnidade dlg = new contabil.empenho.DlgEmpenhoUnidade(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * aberto is a boxed Boolean passed as is. Whatever happens on null is up to the dialog.
     */
    private void imprimirEmpenhoRecurso(String permissao, String rotulo, String ordem, Boolean aberto) {
        contabil.empenho.DlgEmpenhoRecurso dlg = new contabil.empenho.DlgEmpenhoRecurso(acesso, permissao, rotulo, ordem, aberto);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirEmpenhoSubelemento(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgEmpenhoSubelemento dlg = new contabil.empenho.DlgEmpenhoSubelemento(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirLiquidacao(String permissao, String rotulo, String ordem) {
        contabil.liquidacao.DlgImprimirLiquidacao dlg = new contabil.liquidacao.DlgImprimirLiquidacao(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Unlike the other helpers, this one never calls setLocationRelativeTo, and it passes a fixed
     * title ahead of permissao and rotulo.
     */
    private void imprimirLiquidacaoPorRecursoAberto(String permissao, String rotulo) {
        contabil.liquidacao.DlgLiquidacaoRecurso dlg = new contabil.liquidacao.DlgLiquidacaoRecurso(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", permissao, rotulo);
        dlg.setVisible(true);
    }

    private void imprimirGestaoFiscal(String permissao, String rotulo) {
        relatorio.reo.DlgGestaoFiscal dlg = new relatorio.reo.DlgGestaoFiscal(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }


    private void imprimirLiquidaFornecedor(String permissao, String rotulo, String ordem) {
        contabil.liquidacao.DlgLiquidacaoFornecedor dlg = new contabil.liquidacao.DlgLiquidacaoFornecedor(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * This dialog is centred on this form rather than on the main frame.
     */
    private void imprimirBalanceteAcao(String permissao, String rotulo) {
        contabil.DlgBalanceteAcao dlg = new contabil.DlgBalanceteAcao(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirLiquidaUnidade(String permissao, String rotulo) {
        contabil.liquidacao.DlgLiquidacaoUnidade dlg = new contabil.liquidacao.DlgLiquidacaoUnidade(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Like imprimirBalanceteAcao, this one centres on this form instead of the main frame. acao
     * and arquivo are passed straight through.
     */
    private void imprimirComparativo(String acao, String arquivo) {
        contabil.DlgComparativo dlg = new contabil.DlgComparativo(acesso, acao, arquivo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void RestoPagar_Inicial(String permissao, String rotulo) {
        contabil.empenho.DlgAberturaRestoPagar dlg = new contabil.empenho.DlgAberturaRestoPagar(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Unlike the other empenho dialogs, this one gets the organ id, fiscal year, user name and
     * report footer from Global explicitly. They are read at the moment the menu is used, so they
     * reflect the current session values.
     */
    private void imprimirEmpenhoNaoLiquidado(String permissao, String rotulo, String ordem) {
        comum.DlgEmpenhoNaoLiquidado dlg = new comum.DlgEmpenhoNaoLiquidado(acesso, permissao, rotulo, ordem,
                contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.nome,
                contabil.Global.getRodape());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * pTela is a boxed Boolean handed to the dialog unchanged.
     */
    private void imprimirRecursoRestosBanco(String permissao, String rotulo, String ordem, Boolean pTela) {
        contabil.empenho.DlgEmpenhoRestoBanco dlg = new contabil.empenho.DlgEmpenhoRestoBanco(acesso, permissao, rotulo, ordem, pTela);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirLiquidadoNaoPago(String permissao, String rotulo, String ordem) {
        contabil.liquidacao.DlgLiquidadoNaoPago dlg = new contabil.liquidacao.DlgLiquidadoNaoPago(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirEmpenho(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgImprimirEmpenho dlg = new contabil.empenho.DlgImprimirEmpenho(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirDespesaExtra(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgImprimirDespesaExtra dlg = new contabil.empenho.DlgImprimirDespesaExtra(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirDespesaExtraAberto(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgDespesaExtraAberto dlg = new contabil.empenho.DlgDespesaExtraAberto(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirConsignacoesExtraAberto(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgConsignacoesExtraAberto dlg = new contabil.empenho.DlgConsignacoesExtraAberto(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirRestoPagar(String permissao, String rotulo) {
        contabil.empenho.DlgImprimirRestoPagar dlg = new contabil.empenho.DlgImprimirRestoPagar(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirEmpenhoFornecedor(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgEmpenhoFornecedor dlg = new contabil.empenho.DlgEmpenhoFornecedor(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirEmpenhoModalidade(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgEmpenhoModalidade dlg = new contabil.empenho.DlgEmpenhoModalidade(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * tipo and codigo are both passed to the dialog, so the same dialog can serve several payment
     * listings.
     */
    private void exibirAdiantaPago(int tipo, String codigo) {
        relatorio.adiantamento.DlgAdiantaPagto dlg = new relatorio.adiantamento.DlgAdiantaPagto(acesso, tipo, codigo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirAdiantaVencido(String codigo) {
        relatorio.adiantamento.DlgAdiantaVencido dlg = new relatorio.adiantamento.DlgAdiantaVencido(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirListaAnulacaoPagtos(String permissao, String rotulo, String ordem) {
        contabil.adiantamento.DlgImprimirAnulacaoPagto dlg = new contabil.adiantamento.DlgImprimirAnulacaoPagto(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirAdiantaVencer(String codigo) {
        relatorio.adiantamento.DlgAdiantaVencer dlg = new relatorio.adiantamento.DlgAdiantaVencer(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirAdiantaUnidade(String codigo) {
        relatorio.adiantamento.DlgAdiantaUnidade dlg = new relatorio.adiantamento.DlgAdiantaUnidade(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirAdiantaMotivo(String codigo) {
        relatorio.adiantamento.DlgAdiantaMotivo dlg = new relatorio.adiantamento.DlgAdiantaMotivo(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirAdiantaCobranca(String codigo) {
        relatorio.adiantamento.DlgAdiantaCobranca dlg = new relatorio.adiantamento.DlgAdiantaCobranca(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirAdiantaDevolucao(String codigo) {
        relatorio.adiantamento.DlgAdiantaDevolucao dlg = new relatorio.adiantamento.DlgAdiantaDevolucao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirReceita(String permissao, String rotulo, String ordem) {
        contabil.receita.DlgImprimirReceita dlg = new contabil.receita.DlgImprimirReceita(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirFichaEmpenho(String permissao) {
        contabil.empenho.DlgEmissaoFichaEmpenho dlg = new contabil.empenho.DlgEmissaoFichaEmpenho(acesso, permissao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * tipo and chave are forwarded in that order to the education dialog.
     */
    private void imprimirEducacaoSyriria(String tipo, String chave){
        relatorio.educacao.syriria.DlgEducacao dlg = new relatorio.educacao.syriria.DlgEducacao(acesso, tipo, chave);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirSaudeSyriria(String acao){
        relatorio.saude.DlgSaudeSyriria dlg = new relatorio.saude.DlgSaudeSyriria(acesso, acao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The parameters arrive as (anexo, titulo), but the constructor takes (titulo, anexo). Keep
     * the swap when calling or editing this, or the annex code ends up as the title.
     */
    private void imprimirREOMSCAnexos(String anexo, String titulo) {
        relatorio.reo.DlgREOMSC dlg = new relatorio.reo.DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The same argument swap applies here: titulo is passed before anexo.
     */
    private void imprimirDCAMSCAnexos(String anexo, String titulo) {
        relatorio.reo.DlgDCAMSC dlg = new relatorio.reo.DlgDCAMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * This builds the same dialog type as imprimirREOMSCAnexos, with the same swap of titulo and
     * anexo.
     */
    private void imprimirREOMSXAnexos(String anexo, String titulo) {
        relatorio.reo.DlgREOMSC dlg = new relatorio.reo.DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The swap applies here too: DlgSaude receives titulo before anexo.
     */
    private void exibirSaudeResto(String anexo, String titulo) {
        contabil.DlgSaude dlg = new contabil.DlgSaude(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

}
