package contabil.menuprincipal.menu;

import componente.Acesso;
import componente.Callback;
import comum.DlgEmpenhoNaoLiquidado;
import contabil.DlgAnexo;
import contabil.DlgAnexoII;
import contabil.DlgBalanceteAcao;
import contabil.DlgComparativo;
import contabil.DlgExtraFornecedor;
import contabil.DlgSaude;
import contabil.Global;
import contabil.adiantamento.DlgImprimirAnulacaoPagto;
import contabil.empenho.DlgAberturaRestoPagar;
import contabil.empenho.DlgConsignacoesExtraAberto;
import contabil.empenho.DlgDespesaExtraAberto;
import contabil.empenho.DlgEmissaoFichaEmpenho;
import contabil.empenho.DlgEmpenhoFornecedor;
import contabil.empenho.DlgEmpenhoModalidade;
import contabil.empenho.DlgEmpenhoRecurso;
import contabil.empenho.DlgEmpenhoRestoFuncao;
import contabil.empenho.DlgEmpenhoRestoSubFuncao;
import contabil.empenho.DlgEmpenhoSubelemento;
import contabil.empenho.DlgEmpenhoUnidade;
import contabil.empenho.DlgImprimirDespesaExtra;
import contabil.empenho.DlgImprimirEmpenho;
import contabil.empenho.DlgImprimirRestoPagar;
import contabil.liquidacao.DlgImprimirLiquidacao;
import contabil.liquidacao.DlgLiquidacaoFornecedor;
import contabil.liquidacao.DlgLiquidacaoRecurso;
import contabil.liquidacao.DlgLiquidacaoSubelemento;
import contabil.liquidacao.DlgLiquidacaoUnidade;
import contabil.liquidacao.DlgLiquidadoNaoPago;
import contabil.pagamento.DlgImprimirPagto;
import contabil.pagamento.DlgPagtoFornecedor;
import contabil.pagamento.DlgPagtoFornecedorExtra;
import contabil.receita.DlgImprimirReceita;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import relatorio.adiantamento.DlgAdiantaCobranca;
import relatorio.adiantamento.DlgAdiantaDevolucao;
import relatorio.adiantamento.DlgAdiantaMotivo;
import relatorio.adiantamento.DlgAdiantaPagto;
import relatorio.adiantamento.DlgAdiantaUnidade;
import relatorio.adiantamento.DlgAdiantaVencer;
import relatorio.adiantamento.DlgAdiantaVencido;
import relatorio.educacao.syriria.DlgEducacao;
import relatorio.reo.DlgGestaoFiscal;
import relatorio.saude.DlgSaudeSyriria;

/**
 * Builds the reports menu and opens one dialog per report. Subclasses supply the main window
 * through getFrmPrincipal(). Most helpers follow the same pattern: build the dialog with acesso,
 * center it on the main window, then show it.
 */
public abstract class FrmPrincipal_Relatorio2 extends JFrame {
    
    private Acesso acesso;
    @Deprecated
    private Callback callback;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem9;
    private JPopupMenu.Separator jSeparator1;
    private JSeparator jSeparator23;
    private JSeparator jSeparator24;
    private JSeparator jSeparator25;
    private JPopupMenu.Separator jSeparator26;
    private JSeparator jSeparator27;
    private JSeparator jSeparator28;
    private JSeparator jSeparator29;
    private JSeparator jSeparator30;
    private JSeparator jSeparator32;
    private JSeparator jSeparator33;
    private JSeparator jSeparator34;
    private JSeparator jSeparator35;
    private JPopupMenu.Separator jSeparator36;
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
    private JMenuItem mnuAnexoIII;
    private JMenuItem mnuAnexoIV1;
    private JMenu mnuAplicacaoEnsino;
    private JMenuItem mnuApuracaoDespesasComPessoal;
    private JMenu mnuAtaRegistro;
    private JMenu mnuBalancete;
    private JMenuItem mnuBalanceteDespesaRO;
    private JMenuItem mnuBalanceteRO;
    private JMenuItem mnuBalanceteRO2;
    private JMenuItem mnuBoletimRO;
    private JMenuItem mnuComparativoReceitaRO;
    private JMenuItem mnuConciliaRO;
    private JMenuItem mnuConferenciaMSC;
    private JMenu mnuContabeis;
    private JMenu mnuContrato;
    private JMenuItem mnuDemonsDaDespesaComPessoal;
    private JMenu mnuDespesaExtra;
    private JMenuItem mnuDisponibilidadeFinanceira;
    private JMenu mnuEncerramento;
    private JMenuItem mnuEstatistica;
    private JMenu mnuFaturamento;
    private JMenu mnuFichaControle;
    private JMenu mnuGerenciais;
    private JMenu mnuGestaoFiscal;
    private JMenuItem mnuGestaoFiscalRO;
    private JMenu mnuLRF;
    private JMenu mnuMSC;
    private JMenu mnuPPA1;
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
    private JMenu outros;
    private JMenuItem programa;
    private JMenuItem xmlFundada1;

   
    /**
     * acesso and callback are stored before initComponents() so they are already set while the
     * menu is built.
     */
    public FrmPrincipal_Relatorio2(Acesso acesso, Callback callback) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        // Selects the SIOPS menu by fiscal year: 2018 and later show modeloSiops2018, and 2017 or
        // earlier hide it. The field has no initializer, so this check comes after
        // initComponents(). The check runs only here, so the menu does not follow a later change
        // to Global.exercicio.
        if (Global.exercicio>2017) {
            modeloSiops2018.setVisible(true);
        } else {
            modeloSiops2018.setVisible(false);
        }
    }
    
    
    /**
     * Returns the same menu that is also exposed through the public field mnuRelatorio.
     */
    public JMenu getMnuRelatorio() {
        return mnuRelatorio;
    }
    
    /**
     * Supplies the main window that every helper here relies on. Dialogs are centered on it, and
     * panel display goes through it. The result must not be null when a helper runs.
     */
    public abstract FrmPrincipal2 getFrmPrincipal();
    
    
    /**
     * Delegates panel display to the main window, so this frame never shows panels itself.
     */
    private void exibirPanel(final JPanel p, final String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }
    
    
    /**
     * Restores the main window's default body, through the same delegation as exibirPanel.
     */
    private void exibirCorpoPadrao() {
        getFrmPrincipal().exibirCorpoPadrao();
    }
    

    /**
     * Opens the opening balance of amounts carried over from previous years for the given empenho
     * filter.
     */
    private void RestoPagar_Inicial(String titulo, String empenho) {
        DlgAberturaRestoPagar dlg = new DlgAberturaRestoPagar(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Reads the organ id, fiscal year, user name and footer from Global at the moment of the call.
     * A report opened after those globals change uses the new values.
     */
    private void imprimirEmpenhoNaoLiquidado(String titulo, String empenho, String anula) {
        DlgEmpenhoNaoLiquidado dlg = new DlgEmpenhoNaoLiquidado(acesso, titulo, empenho, anula,
                        Global.Orgao.id, Global.exercicio, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirLiquidadoNaoPago(String titulo, String empenho, String anula) {
        DlgLiquidadoNaoPago dlg = new DlgLiquidadoNaoPago(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    

    /**
     * Centering comes before setVisible so the dialog appears in place when it is first shown. The
     * other helpers follow the same order.
     */
    private void imprimirEmpenho(String titulo, String empenho, String anula) {
        DlgImprimirEmpenho dlg = new DlgImprimirEmpenho(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirDespesaExtra(String titulo, String empenho, String anula) {
        DlgImprimirDespesaExtra dlg = new DlgImprimirDespesaExtra(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirDespesaExtraAberto(String titulo, String empenho, String anula) {
        DlgDespesaExtraAberto dlg = new DlgDespesaExtraAberto(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    private void imprimirConsignacoesExtraAberto(String titulo, String empenho, String anula) {
        DlgConsignacoesExtraAberto dlg = new DlgConsignacoesExtraAberto(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Unlike the print helpers that take an anula filter, this one passes only titulo and empenho.
     */
    private void imprimirRestoPagar(String titulo, String empenho) {
        DlgImprimirRestoPagar dlg = new DlgImprimirRestoPagar(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    private void imprimirEmpenhoFornecedor(String titulo, String empenho, String anula) {
        DlgEmpenhoFornecedor dlg = new DlgEmpenhoFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    
    private void imprimirEmpenhoModalidade(String titulo, String empenho, String anula) {
        DlgEmpenhoModalidade dlg = new DlgEmpenhoModalidade(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    private void imprimirFichaEmpenho(String titulo) {
        DlgEmissaoFichaEmpenho dlg = new DlgEmissaoFichaEmpenho(acesso, titulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * tipo and titulo are passed through to DlgAdiantaPagto unchanged.
     */
    private void exibirAdiantaPago(int tipo, final String titulo) {
        
        DlgAdiantaPagto dlg = new DlgAdiantaPagto(acesso, tipo, titulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirAdiantaVencido(String titulo) {
        
        DlgAdiantaVencido dlg = new DlgAdiantaVencido(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * Same argument shape as imprimirListaPagto, but it opens the payment-annulment listing.
     */
    private void imprimirListaAnulacaoPagtos(String titulo, String pagto, String anula) {

        DlgImprimirAnulacaoPagto dlg = new DlgImprimirAnulacaoPagto(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirAdiantaVencer(String titulo) {
        
        DlgAdiantaVencer dlg = new DlgAdiantaVencer(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirAdiantaUnidade(String titulo) {
        
        DlgAdiantaUnidade dlg = new DlgAdiantaUnidade(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirAdiantaMotivo(String titulo) {
        
        DlgAdiantaMotivo dlg = new DlgAdiantaMotivo(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirAdiantaCobranca(String titulo) {
        
        DlgAdiantaCobranca dlg = new DlgAdiantaCobranca(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    private void imprimirAdiantaDevolucao(String titulo) {
        
        DlgAdiantaDevolucao dlg = new DlgAdiantaDevolucao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    private void imprimirReceita(String titulo, String receita, String anula) {

        DlgImprimirReceita dlg = new DlgImprimirReceita(acesso, titulo, receita, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * tipo and data go to DlgEducacao as given. No check or parsing happens here.
     */
    private void imprimirEducacaoSyriria(String tipo, String data) {

        DlgEducacao dlg = new DlgEducacao(acesso, tipo, data);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
       
    }
    
    
    /**
     * tipo goes to DlgSaudeSyriria unchanged.
     */
    private void imprimirSaudeSyriria(String tipo) {

        DlgSaudeSyriria dlg = new DlgSaudeSyriria(acesso, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
       
    }
    
    
    
    /**
     * Takes anexo before titulo, but DlgSaude receives titulo before anexo. Keep this order in
     * mind when adding callers, because both are Strings and a swap would still compile.
     */
    private void exibirSaudeResto(String anexo, final String titulo) {
        DlgSaude dlg = new DlgSaude(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    
    private void imprimirEmpenhoUnidade(String titulo, String empenho, String anula) {

        DlgEmpenhoUnidade dlg = new DlgEmpenhoUnidade(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * aberto is a boxed Boolean and is handed to the dialog unchanged, including when it is null.
     */
    private void imprimirEmpenhoRecurso(String titulo, String empenho, String anula, Boolean aberto) {

        DlgEmpenhoRecurso dlg = new DlgEmpenhoRecurso(acesso, titulo, empenho, anula, aberto);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    private void imprimirEmpenhoSubelemento(String titulo, String empenho, String anula) {

        DlgEmpenhoSubelemento dlg = new DlgEmpenhoSubelemento(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    private void imprimirLiquidacao(String titulo, String empenho, String anula) {
        DlgImprimirLiquidacao dlg = new DlgImprimirLiquidacao(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    /**
     * The title is fixed, and setLocationRelativeTo is not called, so this dialog opens at its
     * default position rather than centered on the main window.
     */
    private void imprimirLiquidacaoPorRecursoAberto(String tipo1, String tipo2) {
        
        DlgLiquidacaoRecurso dlg = new DlgLiquidacaoRecurso(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", tipo1, tipo2);
        dlg.setVisible(true);

    }

    
    private void imprimirGestaoFiscal(String titulo, String tipo) {
        DlgGestaoFiscal dlg = new DlgGestaoFiscal(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    private void imprimirLiquidaFornecedor(String titulo, String empenho, String anula) {
        DlgLiquidacaoFornecedor dlg = new DlgLiquidacaoFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * Centers on this frame rather than on getFrmPrincipal(), unlike most helpers here. Changing
     * the anchor changes where this dialog opens.
     */
    private void imprimirBalanceteAcao(String titulo, String tipo) {

        DlgBalanceteAcao dlg = new DlgBalanceteAcao(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }
    
    
    /**
     * Passes only titulo and empenho. This liquidation report takes no anula filter.
     */
    private void imprimirLiquidaUnidade(String titulo, String empenho) {
        DlgLiquidacaoUnidade dlg = new DlgLiquidacaoUnidade(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    /**
     * Also centered on this frame rather than on getFrmPrincipal().
     */
    private void imprimirComparativo(String titulo, String tipo) {

        DlgComparativo dlg = new DlgComparativo(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }
    
    
    private void imprimirExtraFornecedor(String titulo, String empenho, String anula) {
        DlgExtraFornecedor dlg = new DlgExtraFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    private void imprimirLiquidacaoSubelemento(String titulo, String empenho, String anula) {

        DlgLiquidacaoSubelemento dlg = new DlgLiquidacaoSubelemento(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * Shares DlgEmpenhoRestoFuncao with imprimirPagtoRestoFuncao. Only the fixed title differs,
     * and tipo is passed through unchanged.
     */
    private void imprimirRestoFuncao(int tipo) {
        DlgEmpenhoRestoFuncao dlg = new DlgEmpenhoRestoFuncao(acesso, "EMPENHOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    
    /**
     * Shares DlgEmpenhoRestoSubFuncao with imprimirPagtoRestoSubFuncao. Only the fixed title
     * differs.
     */
    private void imprimirRestoSubFuncao(int tipo) {
        DlgEmpenhoRestoSubFuncao dlg = new DlgEmpenhoRestoSubFuncao(acesso, "EMPENHOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Same dialog as imprimirRestoFuncao, with the payments title instead of the commitments
     * title.
     */
    private void imprimirPagtoRestoFuncao(int tipo) {
        DlgEmpenhoRestoFuncao dlg = new DlgEmpenhoRestoFuncao(acesso, "PAGTOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Same dialog as imprimirRestoSubFuncao, with the payments title.
     */
    private void imprimirPagtoRestoSubFuncao(int tipo) {
        DlgEmpenhoRestoSubFuncao dlg = new DlgEmpenhoRestoSubFuncao(acesso, "PAGTOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * tipo goes to DlgAnexoII unchanged.
     */
    private void imprimirDespesaSaude(String tipo) {
        DlgAnexoII dlg = new DlgAnexoII(acesso, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Single-argument form, for when no layout date or balance flag is needed. DlgAnexo uses its
     * own defaults for those.
     */
    private void imprimirAnexoI(String anexo) {        
        DlgAnexo dlg = new DlgAnexo(acesso, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    /**
     * The flag is set before setVisible so the dialog already has it when it is shown. Moving it
     * after setVisible could leave a blocking dialog showing without it.
     */
    private void imprimirAnexoI(String anexo, String data_layout, boolean isBalanco) {        
        DlgAnexo dlg = new DlgAnexo(acesso, anexo, data_layout);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setIsBalanco(isBalanco);
        dlg.setVisible(true);
    }
    
    
    /**
     * pagto and anula are forwarded as filters. Their values are interpreted by DlgImprimirPagto.
     */
    private void imprimirListaPagto(String titulo, String pagto, String anula) {
        DlgImprimirPagto dlg = new DlgImprimirPagto(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    private void imprimirPagtoFornecedor(String titulo, String pagto, String anula) {
        DlgPagtoFornecedor dlg = new DlgPagtoFornecedor(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * opcao is passed through as is. Its meaning is defined by DlgPagtoFornecedorExtra.
     */
    private void imprimirPagtoFornecedorExtra(String titulo, String pagto, String anula, int opcao) {
        DlgPagtoFornecedorExtra dlg = new DlgPagtoFornecedorExtra(acesso, titulo, pagto, anula, opcao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
}
