/*
 * Builds a "Relatório" menu of accounting reports and opens the chosen report when an item is
 * clicked. initComponents creates every submenu and item through the menu and item helpers and
 * wires each item to one private handler. A handler does one of two things: it builds a report
 * object and calls exibirRelatorio, or it builds a dialog, places it and shows it. Most handlers
 * pass fixed titles, codes or selector numbers to a shared private helper, so one dialog class
 * serves several items. Reports and dialogs receive the stored acesso, while organization,
 * exercicio and user values are read from contabil.Global at click time.
 */
package contabil.menuprincipal;

import componente.Callback;
import contabil.Global;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import componente.Util;
import comum.contrato.DlgSaldoContrato;
import java.awt.event.ActionEvent;
import relatorio.RptAberturaExercicio;
import relatorio.RptAberturaExtra;
import relatorio.RptPrevisaoDespesaMensal;
import relatorio.RptPrevisaoReceitaMensal;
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
import javax.swing.JFrame;
import relatorio.RptDespesaCidade;
import relatorio.RptTotalizadorExecutora;
import relatorio.tesouraria.RptConciliacaoCaixaAnual;
import comum.licitacao.DlgContratoOpcao1;
import contabil.Dlg2nivel;
import contabil.DlgBalanceteFuncao;
import contabil.DlgCreditoAdicional;
import contabil.DlgDemostrativoFuncao;
import contabil.DlgFluxoRecurso;
import contabil.DlgImprimirConciliacao;
import contabil.DlgListagemTransferenciaF;
import contabil.DlgPrecatorio;
import contabil.DlgProjecao;
import contabil.DlgPublicaOrganica;
import contabil.DlgQDD;
import contabil.DlgReceitaRecurso;
import contabil.DlgRecursoRA;
import contabil.empenho.DlgEmpenhoEstatistica;
import contabil.empenho.DlgEmpenhoLiquidadoPorPlano;
import contabil.empenho.DlgEmpenhoTipo;
import contabil.liquidacao.DlgDARF;
import contabil.pagamento.DlgConferenciaRecurso;
import contabil.pasep.DlgPasep;
import java.awt.Window;
import relatorio.educacao.DlgAplicacaoEnsino;
import relatorio.educacao.DlgPublicacaoEnsino;
import relatorio.gerenciais.RptLRFAnexoII;
import relatorio.gerenciais.RptLRFAnexoIII;
import relatorio.gerenciais.RptLRFAnexoIV;
import relatorio.reo.DlgDividaLiquida;
import comum.contrato.DlgIContratoFirmado;
import contabil.DlgAcompanhamentoPercentualPessoal;
import contabil.DlgBalanceteUnidadeInd;
import contabil.DlgCapaProcesso;
import contabil.DlgCodigoAplicacao;
import contabil.DlgCronogramaReceita;
import contabil.DlgListagemPlanoContas;
import contabil.DlgRelatorioXml;
import contabil.DlgTotalizadorExecutoraDTAtualizada;
import contabil.notaexplicativa.NotaExplicativa;
import contabil.pagamento.febraban.DlgImprimirFebrabanMatricial;
import contabil.pagamento.obn601.DlgImprimirComprovante;
import contabil.pagamento.obn601.bb.DlgImprimirComprovanteObnBb;
import contabil.receita.DlgGerarTxtReceita;
import contabil.receita.DlgReceitaFonteRecurso;
import contabil.sistn.DlgFuncaoSISTN;
import java.awt.event.MouseEvent;
import relatorio.balanco.RptRestoProcessado;
import relatorio.balanco.syriria.DlgBalancoSyriria;
import relatorio.balanco.syriria.RptDividaFundada;
import contabil.DlgAnexo;
import contabil.DlgAnexoBimestre;
import contabil.DlgApuracaoSuperavit;
import contabil.DlgConferenciaContaAbertura;
import contabil.DlgEmpenhosPorContas;
import contabil.DlgFornecedor;
import contabil.DlgLiquidacaoLicitacao;
import contabil.DlgPagamentoLicitacao;
import contabil.DlgPagamentoLicitacaoResto;
import contabil.ataregistro.RltAtaRegistro;
import contabil.empenho.DlgEmpenhoRestoPosicaoFornecedor;
import contabil.receita.DlgCcBensPatrimoniais;
import javax.swing.event.AncestorEvent;
import relatorio.adiantamento.DlgAdiantaGeral;
import relatorio.adiantamento.DlgAdiantaGeralAnalitico;
import relatorio.balanco.RptRestoDemais;
import relatorio.balanco.RptRestoEnsino;
import relatorio.balanco.RptRestoInscrito;
import relatorio.balanco.RptRestoSaude;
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
 * Abstract because the frame that hosts panels and anchors dialogs comes from getFrmPrincipal,
 * which each subclass implements. The class is itself a JFrame, and initComponents puts
 * mnuRelatorio into its own menu bar. A subclass must be able to return its FrmPrincipal whenever
 * an item can be clicked. Almost every handler calls getFrmPrincipal at click time and does not
 * keep the result.
 */
public abstract class FrmPrincipal_Relatorio extends javax.swing.JFrame {

    /**
     * Access handle received by the constructor and passed on to the reports and dialogs the
     * handlers build. It is assigned only in the constructor. Handlers read it only when an item
     * is clicked, so the value given at construction is the one every report uses.
     */
    private componente.Acesso acesso;

    /**
     * Stored from the constructor and read in one place only: the Notas Explicativas handler hands
     * it to the NotaExplicativa panel it builds.
     */
    @Deprecated
    private Callback callback;
    /**
     * Creates new form FrmPrincipal_Relatorio
     */
    public FrmPrincipal_Relatorio(componente.Acesso pAcesso, Callback pCallback) {
        acesso = pAcesso;
        callback = pCallback;
        // initComponents must run before the visibility test below, because it is what creates
        // modeloSiops2018. Testing first would call setVisible on a field that is still null and
        // throw a NullPointerException.
        initComponents();

        // The SIOPS 2018 model menu only applies from the 2018 fiscal year on
        if (Global.exercicio > 2017) {
            // Worked case: with Global.exercicio at 2018 the test 2018 > 2017 holds and the
            // submenu shows; with 2017 it is hidden. modeloSiops2018 is the only entry
            // initComponents puts in the SIOPS menu, so hiding it leaves SIOPS with nothing to
            // open. The year is read once here, so a later change to Global.exercicio does not
            // update the menu.
            modeloSiops2018.setVisible(true);
        }else{
            modeloSiops2018.setVisible(false);
        }
    }

    /**
     * Each jMenuItem field is passed by reference to item() in initComponents, not replaced by a
     * fresh JMenuItem. That means each must be created in initComponents before its item() call,
     * or item() would be handed null.
     */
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
    /**
     * Each JMenu field is a submenu that menu() adds under mnuRelatorio, or under mnuSiops for
     * modeloSiops2018. The order of those menu() calls in initComponents is the order the user
     * sees.
     */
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
    /**
     * Public and also returned by getMnuRelatorio. It is the root that initComponents fills with
     * every submenu and then places in this frame's menu bar.
     */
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
    /**
     * Nested under mnuSiops and holding all the SIOPS items. Its visibility is decided once, in
     * the constructor, from Global.exercicio.
     */
    private JMenu modeloSiops2018;
    private JMenu modelosSyriria;
    private JMenu outros;
    /**
     * Created in initComponents and passed to item() under Liquidações with the label Programa.
     * Its handler opens Dlg2nivel with PROGRAMA.
     */
    private JMenuItem programa;
    private JMenuItem xmlFundada1;

    /**
     * Returns the same instance as the public field, already filled and already inside this
     * frame's menu bar. Swing gives a component one parent, so adding the returned menu to another
     * menu bar moves it out of this frame's bar.
     */
    public javax.swing.JMenu getMnuRelatorio() {
        return mnuRelatorio;
    }

    /**
     * Supplied by the subclass and called afresh on every use. It serves as the anchor for
     * setLocationRelativeTo, as owner for some dialogs and as the host for panels.
     * setLocationRelativeTo(null) only centers a dialog on screen, but the delegating helpers
     * below call a method on the result and need it non-null.
     */
    public abstract FrmPrincipal getFrmPrincipal();

    /**
     * Shows a panel inside the main frame instead of opening a dialog. The Notas Explicativas
     * handler is its one caller and passes the panel with its window title.
     */
    private void exibirPanel(JPanel p, String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }

    private void exibirCorpoPadrao() {
        getFrmPrincipal().exibirCorpoPadrao();
    }

    /**
     * Like the other exibir and exbir helpers here, builds a new dialog on every call, so this
     * class reuses nothing between clicks. It centers the dialog on the main frame before showing
     * it, so the window appears already in place.
     */
    private void exibirSiops() {
        relatorio.saude.DlgSiops dlg = new relatorio.saude.DlgSiops(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Reached from two listeners on the same Adm Direta Siops item: the action listener passed to
     * item() and the mouse listener initComponents adds afterwards. Both call this helper.
     */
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

    /**
     * Called from the Receitas menu, not from the SIOPS submenu, although the dialog class lives
     * in relatorio.saude. Hiding modeloSiops2018 for early exercicio years therefore does not hide
     * this report.
     */
    private void exbirReceitaAdmDireta() {
        relatorio.saude.DlgReceitaAdmDireta dlg = new relatorio.saude.DlgReceitaAdmDireta(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The despesa and receita conference reports use separate dialog classes. Both items sit in
     * modeloSiops2018, so both disappear when the constructor hides that submenu.
     */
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

    /**
     * Opens syriria.DlgBalanceteExportadoPorOrgao. Its one caller is the Balanço item labeled
     * Razonete Sistema 1.
     */
    private void exibirRazaoGeralXML() {
        syriria.DlgBalanceteExportadoPorOrgao dlg = new syriria.DlgBalanceteExportadoPorOrgao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The parameter names do not match what is passed. The one caller sends a report title in
     * permissao and type codes in rotulo and ordem: Empenhos por Unidade, EMO and EOA. The three
     * strings reach the dialog in the order they arrive.
     */
    private void imprimirEmpenhoUnidade(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgEmpenhoUnidade dlg = new contabil.empenho.DlgEmpenhoUnidade(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * aberto is the only difference between two restos items. Resto a Pagar por Recurso and Resto
     * a Pagar em Aberto both pass the title-like text and codes EMR and ERA, with false and true.
     * The orçamentário listing passes EMO and EOA with false.
     */
    private void imprimirEmpenhoRecurso(String permissao, String rotulo, String ordem, Boolean aberto) {
        contabil.empenho.DlgEmpenhoRecurso dlg = new contabil.empenho.DlgEmpenhoRecurso(acesso, permissao, rotulo, ordem, aberto);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Single caller: Empenhos por Sub-elemento with the codes EMO and EOA. The dialog is centered
     * on the main frame.
     */
    private void imprimirEmpenhoSubelemento(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgEmpenhoSubelemento dlg = new contabil.empenho.DlgEmpenhoSubelemento(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Here rotulo and ordem carry quoted, comma-separated code lists instead of single codes. The
     * orçamentária listing passes 'EMO', 'SEO' with 'EOA', 'SOA'. The restos listing passes 'EMR',
     * 'SER' with the one-element 'SRA'. The single quotes are part of the strings.
     */
    private void imprimirLiquidacao(String permissao, String rotulo, String ordem) {
        contabil.liquidacao.DlgImprimirLiquidacao dlg = new contabil.liquidacao.DlgImprimirLiquidacao(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Puts its fixed title first and moves the caller's two codes behind it. The dialog is shown
     * without being placed relative to the main frame. The orçamentário item passes EMO and EOA;
     * the restos item passes EMR and ERA.
     */
    private void imprimirLiquidacaoPorRecursoAberto(String permissao, String rotulo) {
        contabil.liquidacao.DlgLiquidacaoRecurso dlg = new contabil.liquidacao.DlgLiquidacaoRecurso(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", permissao, rotulo);
        dlg.setVisible(true);
    }

    /**
     * The one caller passes GESTÃO FISCAL as permissao and GF as rotulo. The dialog is centered on
     * the main frame.
     */
    private void imprimirGestaoFiscal(String permissao, String rotulo) {
        relatorio.reo.DlgGestaoFiscal dlg = new relatorio.reo.DlgGestaoFiscal(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }


    /**
     * Receives the same quoted lists as imprimirLiquidacao for orçamentária: 'EMO', 'SEO' and
     * 'EOA', 'SOA'. Its menu label is the same LIQUIDAÇÕES ORÇAMENTARIAS text as the plain
     * listing.
     */
    private void imprimirLiquidaFornecedor(String permissao, String rotulo, String ordem) {
        contabil.liquidacao.DlgLiquidacaoFornecedor dlg = new contabil.liquidacao.DlgLiquidacaoFornecedor(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Unlike most helpers, centers the dialog on this frame rather than on getFrmPrincipal(). The
     * one caller passes DESPESAS POR AÇÃO with the code BDA.
     */
    private void imprimirBalanceteAcao(String permissao, String rotulo) {
        contabil.DlgBalanceteAcao dlg = new contabil.DlgBalanceteAcao(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Takes only a title and the quoted list 'EMO', 'SEO'. No second list is passed, unlike
     * imprimirLiquidacao and imprimirLiquidaFornecedor, which share its title.
     */
    private void imprimirLiquidaUnidade(String permissao, String rotulo) {
        contabil.liquidacao.DlgLiquidacaoUnidade dlg = new contabil.liquidacao.DlgLiquidacaoUnidade(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Centers on this frame rather than the main frame. Its one caller passes COMPARATIVO RECEITA
     * E DESPESA as acao and GER as arquivo.
     */
    private void imprimirComparativo(String acao, String arquivo) {
        contabil.DlgComparativo dlg = new contabil.DlgComparativo(acesso, acao, arquivo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opened from Planejamento Orçamentário with the title Abertura Restos a Pagar and the quoted
     * single code 'EMR', the same code text imprimirRestoPagar receives.
     */
    private void RestoPagar_Inicial(String permissao, String rotulo) {
        contabil.empenho.DlgAberturaRestoPagar dlg = new contabil.empenho.DlgAberturaRestoPagar(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Besides the three strings, copies Orgao.id, exercicio, Usuario.nome and getRodape() out of
     * contabil.Global at the moment of the click. A report opened after those globals change sees
     * the new values. The one caller passes EMPENHOS NAO LIQUIDADOS with EMO and EOA.
     */
    private void imprimirEmpenhoNaoLiquidado(String permissao, String rotulo, String ordem) {
        comum.DlgEmpenhoNaoLiquidado dlg = new comum.DlgEmpenhoNaoLiquidado(acesso, permissao, rotulo, ordem,
                contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.nome,
                contabil.Global.getRodape());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The one caller passes false for pTela, with the codes EMR and ERA. Its menu label matches
     * the imprimirEmpenhoRecurso restos item.
     */
    private void imprimirRecursoRestosBanco(String permissao, String rotulo, String ordem, Boolean pTela) {
        contabil.empenho.DlgEmpenhoRestoBanco dlg = new contabil.empenho.DlgEmpenhoRestoBanco(acesso, permissao, rotulo, ordem, pTela);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * One caller: EMPENHOS LIQUIDADOS NAO PAGOS with EMO and EOA.
     */
    private void imprimirLiquidadoNaoPago(String permissao, String rotulo, String ordem) {
        contabil.liquidacao.DlgLiquidadoNaoPago dlg = new contabil.liquidacao.DlgLiquidadoNaoPago(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Two callers share this dialog. Empenho Orçamentario passes EMO and EOA. The Liquidações item
     * labeled Empenho de restos passes EMR and ERA.
     */
    private void imprimirEmpenho(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgImprimirEmpenho dlg = new contabil.empenho.DlgImprimirEmpenho(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * One caller, with the single codes EME and EEA, not quoted lists.
     */
    private void imprimirDespesaExtra(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgImprimirDespesaExtra dlg = new contabil.empenho.DlgImprimirDespesaExtra(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * imprimirDespesaExtraAberto and imprimirConsignacoesExtraAberto receive identical title and
     * codes from their callers: DESPESA EXTRA EM ABERTO, EME, EEA. Only the dialog class differs.
     * The two menu items also share that label, one under Despesa Extra and one under Retenções.
     */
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

    /**
     * One caller: Restos a Pagar with the quoted single code 'EMR'.
     */
    private void imprimirRestoPagar(String permissao, String rotulo) {
        contabil.empenho.DlgImprimirRestoPagar dlg = new contabil.empenho.DlgImprimirRestoPagar(acesso, permissao, rotulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * One caller: Empenhos por Fornecedor with EMO and EOA.
     */
    private void imprimirEmpenhoFornecedor(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgEmpenhoFornecedor dlg = new contabil.empenho.DlgEmpenhoFornecedor(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * One caller: Empenhos por Modalidade with EMO and EOA.
     */
    private void imprimirEmpenhoModalidade(String permissao, String rotulo, String ordem) {
        contabil.empenho.DlgEmpenhoModalidade dlg = new contabil.empenho.DlgEmpenhoModalidade(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * tipo and codigo arrive in matching pairs: 1 with Adiantamentos pagos, and 2 with
     * Adiantamentos baixados aplicados e devolvidos. These are the only values its two callers
     * send.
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

    /**
     * Reached from the Adiantamentos menu, though its caller passes PAGAMENTOS ORÇAMENTARIOS with
     * 'EMO', 'SEO' and 'EOA', 'SOA'. initComponents labels the item with that same title.
     */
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

    /**
     * The only code pairs this helper receives are REO with ROA for orçamentárias and REE with REA
     * for extra-orçamentárias.
     */
    private void imprimirReceita(String permissao, String rotulo, String ordem) {
        contabil.receita.DlgImprimirReceita dlg = new contabil.receita.DlgImprimirReceita(acesso, permissao, rotulo, ordem);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * One caller, passing Ficha de empenho as the permissao text.
     */
    private void imprimirFichaEmpenho(String permissao) {
        contabil.empenho.DlgEmissaoFichaEmpenho dlg = new contabil.empenho.DlgEmissaoFichaEmpenho(acesso, permissao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * tipo is one of the E codes (E1 to E8, plus E51), and chave is a fixed day/month/year string
     * chosen per tipo. E5 and E51 pass identical chave text, and so do E4 and E8.
     */
    private void imprimirEducacaoSyriria(String tipo, String chave){
        relatorio.educacao.syriria.DlgEducacao dlg = new relatorio.educacao.syriria.DlgEducacao(acesso, tipo, chave);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Receives S1 to S6 from six numbered menu items. These codes are read by this dialog, not by
     * the DlgSaude that exibirSaudeResto opens.
     */
    private void imprimirSaudeSyriria(String acao){
        relatorio.saude.DlgSaudeSyriria dlg = new relatorio.saude.DlgSaudeSyriria(acesso, acao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The helper takes anexo first, but DlgREOMSC receives titulo first. Callers must keep the
     * order (code, title) for the two values to land in the right places.
     */
    private void imprimirREOMSCAnexos(String anexo, String titulo) {
        relatorio.reo.DlgREOMSC dlg = new relatorio.reo.DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Same swapped order as the REO MSC helper: anexo comes in first and goes out second. The one
     * caller passes A1_C with its title.
     */
    private void imprimirDCAMSCAnexos(String anexo, String titulo) {
        relatorio.reo.DlgDCAMSC dlg = new relatorio.reo.DlgDCAMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Builds the same DlgREOMSC, with the same argument order, as imprimirREOMSCAnexos. A code
     * sent through either helper reaches the dialog identically. Callers of this one pass A3, A2
     * and A1BO.
     */
    private void imprimirREOMSXAnexos(String anexo, String titulo) {
        relatorio.reo.DlgREOMSC dlg = new relatorio.reo.DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Builds contabil.DlgSaude with the title before the code, swapped from the helper's own
     * parameters. Callers pass S3 with RESTOS A PAGAR and S2 with DESPESA POR FONTE.
     */
    private void exibirSaudeResto(String anexo, String titulo) {
        contabil.DlgSaude dlg = new contabil.DlgSaude(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Report objects built with acesso and true are shown by their own exibirRelatorio call. No
     * dialog, placement or owner is involved, unlike the dialog-based handlers.
     */
    private void itmRptAberturaExercicioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptAberturaExercicioActionPerformed
        RptAberturaExercicio rpt = new RptAberturaExercicio(acesso, true);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_itmRptAberturaExercicioActionPerformed

    private void itmRptAberturaExtraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptAberturaExtraActionPerformed
        RptAberturaExtra rpt = new RptAberturaExtra(acesso, true);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_itmRptAberturaExtraActionPerformed

    /**
     * Previsão receita and fixação despesa open the same DlgImprimirPrevisao. Their arguments are
     * identical except the last: 1 here and 2 in the next handler. The text "0" and the user's
     * login, not the user name, are passed as well.
     */
    private void itmRptPrevisaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptPrevisaoReceitaActionPerformed
        comum.DlgImprimirPrevisao dlg = new comum.DlgImprimirPrevisao(acesso, "0", contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptPrevisaoReceitaActionPerformed

    private void itmRptFixacaoDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFixacaoDespesaActionPerformed
        comum.DlgImprimirPrevisao dlg = new comum.DlgImprimirPrevisao(acesso, "0", contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), 2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptFixacaoDespesaActionPerformed

    private void itmRestoPagarInicialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRestoPagarInicialActionPerformed
        RestoPagar_Inicial("Abertura Restos a Pagar", "'EMR'");
    }//GEN-LAST:event_itmRestoPagarInicialActionPerformed

    /**
     * Unlike the despesa counterpart below, asks nothing and always builds the monthly receita
     * report with the same two arguments.
     */
    private void jMenuItem18ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem18ActionPerformed
        RptPrevisaoReceitaMensal rpt = new RptPrevisaoReceitaMensal(acesso, true);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_jMenuItem18ActionPerformed

    /**
     * Asks two independent yes/no questions before building the report, and each answer sets only
     * its own flag. Worked case: yes then no gives inicial true and consolidado false; no to both
     * leaves both false.
     */
    private void jMenuItem19ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem19ActionPerformed
        boolean inicial = false;
        boolean consolidado = false;
        if (Util.confirmado("Dejesa imprimir somente a previsão inicial?")) {
            inicial = true;
        }
        if (Util.confirmado("Dejesa imprimir consolidado?")) {
            consolidado = true;
        }
        // Both flags are fixed before the report is constructed, so the report receives the user's
        // answers through its constructor.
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

    /**
     * Dlg2nivel serves three items: FUNCAO here, and PROGRAMA and ACAO under Liquidações. The
     * string is the only difference between them.
     */
    private void funcaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_funcaoActionPerformed
        contabil.Dlg2nivel dlg = new contabil.Dlg2nivel(acesso, "FUNCAO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_funcaoActionPerformed

    /**
     * The emissão dialog receives the number 1 and is shown without being placed relative to the
     * main frame, as is the etiqueta dialog below.
     */
    private void itmRptProcessoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptProcessoActionPerformed
        contabil.adiantamento.DlgEmissaoAdiantamento dlg = new contabil.adiantamento.DlgEmissaoAdiantamento(acesso, 1);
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

    /**
     * Passes 1 with its description. The next handler passes 2 to the same helper with its own
     * description.
     */
    private void itmAdiantaPagoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaPagoActionPerformed
        exibirAdiantaPago(1, "Adiantamentos pagos");
    }//GEN-LAST:event_itmAdiantaPagoActionPerformed

    private void itmAdiantaAplicadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAdiantaAplicadoActionPerformed
        exibirAdiantaPago(2, "Adiantamentos baixados aplicados e devolvidos");
    }//GEN-LAST:event_itmAdiantaAplicadoActionPerformed

    /**
     * The faturamento dialogs receive the main frame as their first constructor argument instead
     * of being positioned after construction.
     */
    private void itmBoletoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBoletoActionPerformed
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

    /**
     * Convênio dialogs get Orgao.id, exercicio, getRodape(), Usuario.nome and Global.id_unidade at
     * click time and are shown without placement. The Geral and Data items sit under TCE-RO, the
     * Opcao item under Convênios.
     */
    private void itmRptConvenioGeralActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptConvenioGeralActionPerformed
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

    /**
     * REO with ROA here, and REE with REA in the next handler, are the only code pairs
     * imprimirReceita receives.
     */
    private void itmRptReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptReceitaActionPerformed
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

    /**
     * Saldo Contrato opens DlgSaldoContrato with true and no further calls. Saldo Contrato 1 and 2
     * also call disableItens, with 0 and 1 respectively, before showing it.
     */
    private void itmRptSaldoContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptSaldoContratoActionPerformed
        DlgSaldoContrato dlg = new DlgSaldoContrato(getFrmPrincipal(), acesso, contabil.Global.Orgao.id, contabil.Global.Usuario.nome, true);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContratoActionPerformed

    /**
     * The reserva dialog takes organization id and exercicio directly and is shown without
     * placement.
     */
    private void itmReservaRptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReservaRptActionPerformed
        comum.DlgImprimirReserva dlg = new comum.DlgImprimirReserva(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmReservaRptActionPerformed

    private void itmRptVariacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptVariacaoActionPerformed

        contabil.DlgVariacao dlg = new contabil.DlgVariacao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptVariacaoActionPerformed

    /**
     * Passes Usuario.login rather than the name, the administrador flag, an empty string and EMO.
     * The sub-empenho handler below passes the same values without the final code.
     */
    private void itmEmitirEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmitirEmpenhoOActionPerformed
        contabil.empenho.DlgEmissaoEmpenho dlg = new contabil.empenho.DlgEmissaoEmpenho(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), contabil.Global.administrador, "", "EMO");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmitirEmpenhoOActionPerformed

    private void itmEmitirSubEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmitirSubEmpenhoOActionPerformed
        contabil.empenho.DlgSubEmpenho dlg = new contabil.empenho.DlgSubEmpenho(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), contabil.Global.administrador, "");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmitirSubEmpenhoOActionPerformed

    /**
     * The etiqueta dialog gets the code LEO, the same code the liquidações-por-recurso listing
     * uses.
     */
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
        imprimirEmpenhoFornecedor("Empenhos por Fornecedor", "EMO", "EOA");
    }//GEN-LAST:event_itmRptEmpenhoFornecedorActionPerformed

    private void itmRptFornecedorEmpenhadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFornecedorEmpenhadoActionPerformed
        contabil.empenho.DlgFornecedorEmpenhado dlg = new contabil.empenho.DlgFornecedorEmpenhado(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptFornecedorEmpenhadoActionPerformed

    private void itmRptEmpenhoUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoUnidadeActionPerformed
        imprimirEmpenhoUnidade("Empenhos por Unidade", "EMO", "EOA");
    }//GEN-LAST:event_itmRptEmpenhoUnidadeActionPerformed

    /**
     * false keeps this in the non-aberto form. It is the same setting the restos-por-recurso item
     * uses with EMR and ERA.
     */
    private void itmRptEmpenhoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoRecursoActionPerformed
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

    /**
     * DlgImprimirEmpenhoRecursoModelo2 serves five listings, each with its own title and one code.
     * They are EOA here, LEO and LER for liquidações, ERA for cancelamentos de restos and PGO for
     * pagamentos. None of them is centered on the main frame.
     */
    private void itmRptEmpenhoAnuladoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptEmpenhoAnuladoRecursoActionPerformed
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
        // Title and quoted lists match imprimirLiquidaFornecedor's. In the menu, these items
        // differ only by position.
        imprimirLiquidacao("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }//GEN-LAST:event_itmRptListaLiquidacaoActionPerformed

    private void itmRptLiquidaRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidaRecursoActionPerformed
        contabil.empenho.DlgImprimirEmpenhoRecursoModelo2 dlg = new contabil.empenho.DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", "LEO");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptLiquidaRecursoActionPerformed

    private void itmRptLiquidacaoRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidacaoRecursoAbertoActionPerformed
        // Passes the orçamentário codes. The restos-aberto handler below sends EMR and ERA to the
        // same helper.
        imprimirLiquidacaoPorRecursoAberto("EMO", "EOA");
    }//GEN-LAST:event_itmRptLiquidacaoRecursoAbertoActionPerformed

    private void itmRptLiquidaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidaFornecedorActionPerformed
        imprimirLiquidaFornecedor("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }//GEN-LAST:event_itmRptLiquidaFornecedorActionPerformed

    private void itmRptLiquidaUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidaUnidadeActionPerformed
        imprimirLiquidaUnidade("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'");
    }//GEN-LAST:event_itmRptLiquidaUnidadeActionPerformed

    private void itmRptLiquidacaoSubElementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidacaoSubElementoActionPerformed
        // The liquidação sub-elemento helper gets EMO and EOA here, and EMR and ERA from the
        // restos sub-elemento item.
        imprimirLiquidacaoSubelemento("Liquidacao por Sub-elemento", "EMO", "EOA");
    }//GEN-LAST:event_itmRptLiquidacaoSubElementoActionPerformed

    private void itmRptLiquidacaoAbertoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptLiquidacaoAbertoActionPerformed
        imprimirLiquidadoNaoPago("EMPENHOS LIQUIDADOS NAO PAGOS", "EMO", "EOA");
    }//GEN-LAST:event_itmRptLiquidacaoAbertoActionPerformed

    private void itmRptListaLiquidacaoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaLiquidacaoRestoActionPerformed
        // The restos second list is the single quoted 'SRA'. The pagamentos-de-restos listing uses
        // 'ERA', 'SRA' instead.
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
        // Passes an SQL AND-clause fragment as text, limiting TIPO_DESPESA to the quoted EMO and
        // SEO, together with exercicio.
        contabil.DlgGPS dlg = new contabil.DlgGPS(acesso, " AND E.TIPO_DESPESA in ('EMO', 'SEO')", contabil.Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmGPSActionPerformed

    private void itmEmissaoDespesaExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmissaoDespesaExtraActionPerformed
        // Like the OP emission handler, passes organization, exercicio, login, footer,
        // administrador flag and an empty string, all read from Global at click time.
        contabil.DlgEmissaoDespesaExtra dlg = new contabil.DlgEmissaoDespesaExtra(acesso, contabil.Global.Orgao.id, contabil.Global.exercicio, contabil.Global.Usuario.login, contabil.Global.getRodape(), contabil.Global.administrador, "");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmissaoDespesaExtraActionPerformed

    private void itmListaDespesaExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaDespesaExtraActionPerformed
        imprimirDespesaExtra("Despesa Extra Orçamentaria", "EME", "EEA");
    }//GEN-LAST:event_itmListaDespesaExtraActionPerformed

    private void itmExtraFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExtraFornecedorActionPerformed
        // The extra-fornecedor helper receives single codes EME and EEA, unlike the quoted lists
        // the extra pagamentos listing uses.
        imprimirExtraFornecedor("DESPESAS EXTRA-ORÇAMENTARIAS", "EME", "EEA");
    }//GEN-LAST:event_itmExtraFornecedorActionPerformed

    private void itmExtraAbertoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmExtraAbertoActionPerformed
        imprimirDespesaExtraAberto("DESPESA EXTRA EM ABERTO", "EME", "EEA");
    }//GEN-LAST:event_itmExtraAbertoActionPerformed

    private void itmEmissaoEmpenhoRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEmissaoEmpenhoRestoActionPerformed
        // false here. The Liquidações item Resto Liquidado builds the same dialog with true.
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmissaoEmpenhoRestoActionPerformed

    private void itmEmissaoSubRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEmissaoSubRestoActionPerformed
        // The sub-resto emissão dialog receives the number 1 and is shown without placement.
        DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEmissaoSubRestoActionPerformed

    private void itmListagemRestoPagarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListagemRestoPagarActionPerformed
        imprimirRestoPagar("Restos a Pagar", "'EMR'");
    }//GEN-LAST:event_itmListagemRestoPagarActionPerformed

    private void itmPosicaoRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPosicaoRestoActionPerformed
        DlgEmpenhoRestoPosicao dlg = new DlgEmpenhoRestoPosicao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmPosicaoRestoActionPerformed

    private void jMenuItem21ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem21ActionPerformed
        DlgRestoDisponibilidade dlg = new DlgRestoDisponibilidade(acesso, getFrmPrincipal());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem21ActionPerformed

    private void itmRestosRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRestosRecursoActionPerformed
        imprimirEmpenhoRecurso("Resto a Pagar por Recurso", "EMR", "ERA", false);
    }//GEN-LAST:event_itmRestosRecursoActionPerformed

    private void itmRestosRecursoAbertoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRestosRecursoAbertoActionPerformed
        imprimirEmpenhoRecurso("Resto a Pagar em Aberto", "EMR", "ERA", true);
    }//GEN-LAST:event_itmRestosRecursoAbertoActionPerformed

    private void itmListaRestoFuncaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaRestoFuncaoActionPerformed
        // Empenhos listings pass tipo 1 and pagamentos listings pass tipo 2 to the same
        // DlgEmpenhoRestoFuncao and DlgEmpenhoRestoSubFuncao classes. The helper also supplies the
        // title: EMPENHOS or PAGTOS DE RESTOS A PAGAR.
        imprimirRestoFuncao(1);
    }//GEN-LAST:event_itmListaRestoFuncaoActionPerformed

    private void itmListaRestoSubFuncaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaRestoSubFuncaoActionPerformed
        imprimirRestoSubFuncao(1);
    }//GEN-LAST:event_itmListaRestoSubFuncaoActionPerformed

    private void itmCancelamentoRestoRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCancelamentoRestoRecursoActionPerformed
        DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE CANCELAMENTOS DE RESTOS "
                + "POR RECURSO", "ERA");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmCancelamentoRestoRecursoActionPerformed

    private void itmConferenciaRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmConferenciaRestoActionPerformed

        DlgConferenciaResto dlg = new DlgConferenciaResto(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmConferenciaRestoActionPerformed

    private void itmOPActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmOPActionPerformed
        DlgEmissaoOrdemPagto dlg = new DlgEmissaoOrdemPagto(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login,
                Global.getRodape(), Global.administrador, "");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmOPActionPerformed

    private void itmListaPagtoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoActionPerformed
        // The three pagamento listings share imprimirListaPagto and differ only by title and
        // quoted lists. Orçamentários use 'EMO', 'SEO' and 'EOA', 'SOA'; restos use 'EMR', 'SER'
        // and 'ERA', 'SRA'; extra uses 'EME', 'SEE' and 'EEA', 'SEA'.
        imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }//GEN-LAST:event_itmListaPagtoActionPerformed

    private void itmListaPagtoRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoRestoActionPerformed
        imprimirListaPagto("PAGAMENTOS RESTO A PAGAR", "'EMR', 'SER'", "'ERA', 'SRA'");
    }//GEN-LAST:event_itmListaPagtoRestoActionPerformed

    private void itmListaPagtoExtraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoExtraActionPerformed
        imprimirListaPagto("PAGAMENTOS EXTRA-ORÇAMENTARIOS", "'EME', 'SEE'", "'EEA', 'SEA'");
    }//GEN-LAST:event_itmListaPagtoExtraActionPerformed

    private void itmPagtoFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoFornecedorActionPerformed
        // The third argument here is a bare code, EOA, not a quoted list; the restos fornecedor
        // item passes ERA the same way.
        imprimirPagtoFornecedor("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "EOA");
    }//GEN-LAST:event_itmPagtoFornecedorActionPerformed

    private void itmPagtoRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRecursoActionPerformed
        DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE PAGAMENTOS ORCAMENTARIOS"
                + " POR RECURSO", "PGO");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmPagtoRecursoActionPerformed

    private void itmPagtoSubelementoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoSubelementoActionPerformed
        exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMO", "EOA");
    }//GEN-LAST:event_itmPagtoSubelementoActionPerformed

    private void itmPagtoRestoFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoFornecedorActionPerformed
        imprimirPagtoFornecedor("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "ERA");
    }//GEN-LAST:event_itmPagtoRestoFornecedorActionPerformed

    private void itmPagtoRestoRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoRecursoActionPerformed
        // imprimirPagtoRecurso receives quoted lists: 'EMR', 'SER' and a one-element 'ERA'.
        imprimirPagtoRecurso("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA'");
    }//GEN-LAST:event_itmPagtoRestoRecursoActionPerformed

    private void itmPagtoRestoSubelementoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoSubelementoActionPerformed
        exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMR", "ERA");
    }//GEN-LAST:event_itmPagtoRestoSubelementoActionPerformed

    private void itmPagtoFuncaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoFuncaoActionPerformed

        imprimirPagtoRestoFuncao(2);
    }//GEN-LAST:event_itmPagtoFuncaoActionPerformed

    private void itmPagtoSubFuncaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoSubFuncaoActionPerformed
        imprimirPagtoRestoSubFuncao(2);
    }//GEN-LAST:event_itmPagtoSubFuncaoActionPerformed

    private void itmPagtoProcessaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoProcessaActionPerformed
        // DlgPagtoRestoProcessado takes 0 here. The Pagto Cat Economica item builds the same
        // dialog with 1.
        DlgPagtoRestoProcessado dlg = new DlgPagtoRestoProcessado(acesso, 0);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmPagtoProcessaActionPerformed

    private void itmPagtoExtraFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPagtoExtraFornecedorActionPerformed
        // opcao 0 is for the fornecedor listing. The recurso listing passes 1 with the same codes
        // and a different title.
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
        // DlgRazao takes the main frame as owner. Razao XML builds the same dialog and sets its
        // XML flag before showing it.
        DlgRazao dlg = new DlgRazao(getFrmPrincipal(), acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRazaoActionPerformed

    private void itmRazoneteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRazoneteActionPerformed
        // Razonete codes are RAZ here, RZO for the por-sistema item and RZO_RO under TCE-RO. All
        // three go through imprimirBalancete.
        imprimirBalancete("RAZONETE", "RAZ");
    }//GEN-LAST:event_itmRazoneteActionPerformed

    private void itmRazoneteSistemaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRazoneteSistemaActionPerformed
        imprimirBalancete("RAZONETE POR SISTEMA", "RZO");
    }//GEN-LAST:event_itmRazoneteSistemaActionPerformed

    private void itmAnexoIIReceitaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmAnexoIIReceitaActionPerformed
        // DlgAnexoII takes RECEITA or DESPESA here. imprimirDespesaSaude reuses the class with
        // SIOPS_REC, SUBSAUDE and SIOPS_FINAN.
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
        // exibirDescendial receives 0 here and 1 from the Saúde menu item.
        exibirDescendial(0);
    }//GEN-LAST:event_itmDescendialActionPerformed

    private void itmDescendialSaudeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDescendialSaudeActionPerformed
        exibirDescendial(1);
    }//GEN-LAST:event_itmDescendialSaudeActionPerformed

    private void itmTranferenciaRecebidaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmTranferenciaRecebidaActionPerformed
        DlgTransferenciaRecebida dlg = new DlgTransferenciaRecebida(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmTranferenciaRecebidaActionPerformed

    private void itmContaPagarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmContaPagarActionPerformed
        // Passes the main frame's owner window, not the main frame itself, and still centers on
        // the main frame.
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
        // DlgBoletimBanco receives SP here. The TCE-RO Boletim RO item passes RO to the same
        // class.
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
        // Builds the annual conciliação report with an empty string and the current
        // Global.exercicio, then shows it directly.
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
        // Passes the main frame's owner together with Orgao.id, exercicio, Global.entidade,
        // getRodape() and Usuario.nome. All of them are read when the item is clicked.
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
        // exibirDlgListaCheque receives 1 here and 2 for the cópia item.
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
        // Receita passes 3, despesa 1 and extra 2. The menu lists Receita, Despesa, Extra in that
        // order, so the selector numbers do not follow menu order.
        DlgFichaControle dlg = new DlgFichaControle(acesso, 3);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmControleReceitaActionPerformed

    private void itmControleDespesaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmControleDespesaActionPerformed
        DlgFichaControle dlg = new DlgFichaControle(acesso, 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmControleDespesaActionPerformed

    private void itmControleExtraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmControleExtraActionPerformed
        DlgFichaControle dlg = new DlgFichaControle(acesso, 2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmControleExtraActionPerformed

    private void itmRptFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptFornecedorActionPerformed
        // exercicio is turned into text with String.valueOf because this dialog takes it as a
        // String. The organization id and login are passed as Global holds them.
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
        // The totalizador report is built from acesso alone and shown directly. The Totalizador
        // Executora 1 item opens a separate dialog class instead.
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
        // DlgDespesaMensal opens in its default form here. The Despesa Mensal Paga item builds the
        // same class and calls setIsPago(true) first.
        DlgDespesaMensal dlg = new DlgDespesaMensal(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDespesaMensalEmpActionPerformed

    private void itmDespesaCidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmDespesaCidadeActionPerformed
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
        // DR is the code for empenhada e reservada in imprimirBalancete. Like every caller of that
        // helper, it passes the title first.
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
     * Kept as a field, not a fresh item, because the Precatórios handler asks this very item for
     * its top-level ancestor. initComponents creates it before passing it to item().
     */
    private JMenuItem itmRptPrecatorio;

    private void itmFluxoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgFluxoRecurso dlg = new DlgFluxoRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    private void itmGerenciamentoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirComparativo("COMPARATIVO RECEITA E DESPESA", "GER");
    }
    private void itmReceitaInicialArrecadadaActionPerformed(java.awt.event.ActionEvent evt) {
        // Title RECEITAS ORÇAMENTARIAS with code EDD. The Balancete Receita item uses BAR with the
        // singular title, and the dívida ativa item also passes BAR.
        imprimirBalancete("RECEITAS ORÇAMENTARIAS", "EDD");
    }

    private void itmConferenciarecursoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgConferenciaRecurso dlg = new DlgConferenciaRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDemonstrativoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgDemostrativoFuncao dlg = new DlgDemostrativoFuncao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptPrecatorioActionPerformed(java.awt.event.ActionEvent evt) {
        // getTopLevelAncestor returns the Window or Applet containing the item, or null if there
        // is none. The cast to Window matches the owner type DlgPrecatorio takes.
        final DlgPrecatorio dlg = new DlgPrecatorio((Window) itmRptPrecatorio.getTopLevelAncestor(), acesso, "PRECATÓRIOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptRecursoRAActionPerformed(java.awt.event.ActionEvent evt) {
        // DlgRecursoRA takes the main frame as a constructor argument and is also centered on it.
        final DlgRecursoRA dlg = new DlgRecursoRA(acesso, getFrmPrincipal());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptPasepActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgPasep dlg = new DlgPasep(acesso);
        dlg.setVisible(true);    
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgDARF dlg = new DlgDARF(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmLRFAnexo2ActionPerformed(java.awt.event.ActionEvent evt) {
        // The three LRF anexo reports are each built with acesso and true and shown directly.
        RptLRFAnexoII rpt = new RptLRFAnexoII(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmLRFAnexo3ActionPerformed(java.awt.event.ActionEvent evt) {
        RptLRFAnexoIII rpt = new RptLRFAnexoIII(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmLRFAnexo4ActionPerformed(java.awt.event.ActionEvent evt) {
        RptLRFAnexoIV rpt = new RptLRFAnexoIV(acesso, true);
        rpt.exibirRelatorio();
    }

    private void itmBalanceteReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        // BAR with the singular title. imprimirDividaAtiva is also handed BAR but builds a
        // different dialog class.
        imprimirBalancete("RECEITAS ORÇAMENTARIA", "BAR");
    }

    private void itmReceitaRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgReceitaRecurso dlg = new DlgReceitaRecurso(acesso, "Receitas por Recurso");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BAD");
    }

    private void itmBalanceteProcessadaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS PROCESSADAS", "BAP");
    }

    private void itmBalanceteGrupoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS EMPENHADA E PROCESSADA", "BAG");
    }

    private void itmGrupoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgBalanceteFuncao dlg = new DlgBalanceteFuncao(acesso, "GRUPO DE DESPESA E FUNÇÃO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteElementoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR ELEMENTO", "BDE");
    }

    private void itemBalanceteSubElementoActionPerformed(java.awt.event.ActionEvent evt) {
        // Six balancete items share the title DESPESAS POR SUB-ELEMENTO and differ only by tipo:
        // BSE here, BSUA, BSU, BSR, BSS and BSF. Their menu labels are identical, so only position
        // tells them apart.
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSE");
    }

    private void jMenuItem20ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSUA");
    }

    private void itmBalanceteSubUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSU");
    }

    
    private void itmBalanceteSubRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSR");        
    }

    private void itmBalanceteRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        // BRE and BRL, in the next handler, share the title DESPESAS ORÇAMENTARIA.
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BRE");
    }

    private void itmBalanceteRecursoLActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA","BRL");
    }

    private void itmBalanceteExecucaoActionPerformed(java.awt.event.ActionEvent evt) {
        // EXE is sent through imprimirBalancete even though the item sits in the RREO menu.
        imprimirBalancete("ANEXO III - EXECUCAO", "EXE"); 
    }
    
    private void itmCreditoAdicionalActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgCreditoAdicional dlg = new DlgCreditoAdicional(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaTrimestralActionPerformed(java.awt.event.ActionEvent evt) {
        // Uses the same BAP code as DESPESAS PROCESSADAS but builds DlgBalanceteTrimestral instead
        // of DlgBalancete.
        imprimirBalanceteTrimestral("DESPESAS PROCESSADAS TRIMESTRE", "BAP");
    }
    
    private void itmQDDActionPerformed(java.awt.event.ActionEvent evt) {
        final DlgQDD dlg = new DlgQDD(acesso, "Q.D.D.");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteExtraActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("EXTRA-ORÇAMENTARIA", "BEO");
    }

    private void itmFedAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        // These items use F-prefixed codes (and A2F), while the other RREO items below use
        // A-prefixed codes such as A2E. Titles like ANEXO II repeat between the two groups, so the
        // code alone separates them.
        imprimirREOAnexoI("F1", "ANEXO I");
    }

    private void itmFedAnexoI_IntraActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F11", "ANEXO I - INTRA");
    }
    
    private void itmFedAnexoIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A2F", "ANEXO II");
    }

    private void itmFedAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F3", "ANEXO III");
    }

    private void itmFedAnexoVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F5", "ANEXO V");
    }

    private void itmFedAnexoVIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F6", "ANEXO VI");
    }

    private void itmFedAnexoVIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F7", "ANEXO VII");
    }

    private void itmFedAnexoIXActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F9", "ANEXO IX");
    }

    private void itemReoAnexoIIActionPerformed(java.awt.event.ActionEvent evt) {
        // A2E is sent with the same ANEXO II title as A2F, and both items carry that label in the
        // RREO menu.
        imprimirREOAnexoI("A2E", "ANEXO II");
    }

    private void itmReoAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A3", "ANEXO III");
    }

    private void itmReoAnexoVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A5","ANEXO V");
    }

    private void itmReoAnexoVIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A6", "ANEXO VI");
    }

    private void itmReoAnexoXActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A10","ANEXO X");
    }


    private void itemDividaLiquidaFedActionPerformed(java.awt.event.ActionEvent evt) {
        // DlgDividaLiquida takes F here. The Divida Liquida 1 item passes E to the same class.
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso, "F");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPessoalApuracaoActionPerformed(java.awt.event.ActionEvent evt) {
        // DP1 goes through imprimirREOAnexoI. The RGF anexo item sends DP through
        // imprimirRGFAnexoI.
        imprimirREOAnexoI("DP1", "DESPESAS COM PESSOAL");
    }

    private void itmReoPessoalGestaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirGestaoFiscal("GESTÃO FISCAL", "GF");
    }

    private void itmProjecaoActionPerformed(java.awt.event.ActionEvent evt) {
        // DlgProjecao is built with false here. The Projecao Fundeb item passes true.
        DlgProjecao dlg = new DlgProjecao(acesso, false);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro1aActionPerformed(java.awt.event.ActionEvent evt) {
        // DlgAplicacaoEnsino serves ten quadro items through a numeric selector: 1, 7, 2, 21, 3,
        // 4, 8, 5, 6 and 9 in the order the handlers appear. The numbers do not follow the quadro
        // labels, so each title must stay paired with its number.
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  1, "QUADRO 01-A");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro1bActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  7, "QUADRO 01-B");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2aActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  2, "QUADRO 02-A");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2a1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  21, "QUADRO 02-A MOD 2");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }


    private void itmQuadro2bActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  3, "QUADRO O2-B");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    } 

    private void itmQuadro2cActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  4, "QUADRO 02-C");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2c1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  8, "QUADRO 02-C - RECURSO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2dActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  5, "QUADRO 02-D");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro4ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso,  6, "QUADRO 04");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmResumoPercentualActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAplicacaoEnsino  dlg = new DlgAplicacaoEnsino(acesso,  9, "RESUMO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPublicacaoEnsinoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPublicacaoEnsino dlg = new DlgPublicacaoEnsino(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmImpostoEduActionPerformed(java.awt.event.ActionEvent evt) {
        // Each education item pairs an E code with its own fixed chave string. The codes and
        // strings shown in these handlers are the only values imprimirEducacaoSyriria receives.
        imprimirEducacaoSyriria("E1", "23/04/2020");
    }

    private void itmReceitaVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E2", "13/12/2018");
    }

    private void itmDespOrcEduActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E3", "03/08/2020");
    }

    private void itmMovFinanceiroActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E4", "29/06/2017");
    }

    private void itmFundeb0ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E5", "07/04/2020");
    }

    private void itmFundeb1ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E51", "07/04/2020");
    }

    private void itmRecPropActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E6", "17/09/2020");
    }

    private void itmEstimativaRepaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEducacaoSyriria("E8", "29/06/2017");
    }

    private void itmSaudeRestoActionPerformed(java.awt.event.ActionEvent evt) {
        // exibirSaudeResto and imprimirSaudeSyriria both receive codes such as S2 and S3. Each
        // helper reads its own codes, so the same string can mean a different report in each.
        exibirSaudeResto("S3", "RESTOS A PAGAR");
    }

    private void itmSaudeDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        // S2 here goes to DlgSaude through exibirSaudeResto. jMenuItem23 sends the same S2 to
        // DlgSaudeSyriria.
        exibirSaudeResto("S2", "DESPESA POR FONTE");
    }

    
    private void jMenuItem22ActionPerformed(java.awt.event.ActionEvent evt) {
        // Six numbered items send S1 to S6 to imprimirSaudeSyriria, one code each.
        imprimirSaudeSyriria("S1");
    }

    private void jMenuItem23ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S2");
    }

    private void jMenuItem24ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S3");
    }

    private void jMenuItem25ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S4");
    }

    private void jMenuItem26ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S5");
    }

    private void jMenuItem27ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirSaudeSyriria("S6");
    }

    private void itmSiopsReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        // SIOPS_REC, SUBSAUDE and SIOPS_FINAN all reach DlgAnexoII through imprimirDespesaSaude.
        // The first two sit in modeloSiops2018, the third in TCE-RO.
        imprimirDespesaSaude("SIOPS_REC");
    }

    private void itmSiopsFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SUBSAUDE");
    }

    private void itmSiposFinanceiroActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SIOPS_FINAN");
    }

    private void mnuEstatisticaActionPerformed(java.awt.event.ActionEvent evt) {
        // The estatística item is a field passed to item(). The handler itself builds a fresh
        // dialog per click.
        final DlgEmpenhoEstatistica dlg = new DlgEmpenhoEstatistica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmProjecaoFundebActionPerformed(java.awt.event.ActionEvent evt) {
        DlgProjecao dlg = new DlgProjecao(acesso, true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptDadosContratoActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes the title Emissão de Contratos with Orgao.id, login and getRodape(), and shows
        // the dialog without placement.
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso, "Emissão de Contratos", Global.Orgao.id, Global.Usuario.login, Global.getRodape());
        dlg.setVisible(true);
    }

    private void itmReoPrimarioActionPerformed(java.awt.event.ActionEvent evt) {
        // R6 is sent with the title Resultado Nominal, although the handler name mentions
        // primário.
        imprimirREOAnexoI("R6", "Resultado Nominal");
    }

    private void itmBalanceteAcaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalanceteAcao("DESPESAS POR AÇÃO", "BDA");
    }

    private void PublicaOrganicaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPublicaOrganica dlg = new DlgPublicaOrganica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
   }
    
    private void ajusteConciliacaoBancariaActionPerformed(final java.awt.event.ActionEvent evt) {
        // Passes this frame as owner and mode 1. The second ajuste item passes 2, and Concilia RO
        // uses the constructor without an owner, centered on this frame.
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(this, acesso, 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());                              
        dlg.setVisible(true);
    }

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgListagemTransferenciaF dlg = new DlgListagemTransferenciaF(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmEmpenhoTipoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgEmpenhoTipo dlg = new DlgEmpenhoTipo(acesso);
        // Centers on this frame rather than on the main frame.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmLiquidadosPorPlanoActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes this frame as owner, ahead of acesso, and shows the dialog without further
        // placement.
        DlgEmpenhoLiquidadoPorPlano dlg = new DlgEmpenhoLiquidadoPorPlano(this, acesso);
        dlg.setVisible(true);
    }

    private void itmDespesaMensalPagaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDespesaMensal dlg = new DlgDespesaMensal(acesso);
        // setIsPago(true) runs before setVisible, so the dialog is already in paid mode when it
        // first appears. This is the only difference from the empenhada item.
        dlg.setIsPago(true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void programaActionPerformed(java.awt.event.ActionEvent evt) {
        Dlg2nivel dlg = new Dlg2nivel(acesso, "PROGRAMA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void acaoActionPerformed(java.awt.event.ActionEvent evt) {
        Dlg2nivel dlg = new Dlg2nivel(acesso, "ACAO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    private void itmRptConvenioData1ActionPerformed(ActionEvent evt) {
        // The item labeled Convenio Data 1 opens DlgCapaProcesso.
        DlgCapaProcesso dlg = new DlgCapaProcesso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptFebrabanMatricialActionPerformed(ActionEvent evt) {
        // The Febraban dialog takes the main frame as first argument and is not repositioned.
        DlgImprimirFebrabanMatricial dlg = new DlgImprimirFebrabanMatricial(getFrmPrincipal(),acesso);
        dlg.setVisible(true);
    }

    private void itmTotalizadorExecutora1ActionPerformed(ActionEvent evt) {
        DlgTotalizadorExecutoraDTAtualizada dlg = new DlgTotalizadorExecutoraDTAtualizada(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void ajusteConciliacaoBancaria2ActionPerformed(ActionEvent evt) {
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(this,acesso,2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true); 
    }

    private void itmDemostrativoPessoalActionPerformed(ActionEvent evt) {
        DlgAcompanhamentoPercentualPessoal dlg = new DlgAcompanhamentoPercentualPessoal(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmOperacaoCredActionPerformed(ActionEvent evt) {        
        // OP is sent with the title OPERAÇÃO DE CRÉDITO. The DOC item uses ANEXO IV instead.
        imprimirREOAnexoI("OP","OPERAÇÃO DE CRÉDITO");       
    }

    private void itmCodigoAplicacaoActionPerformed(ActionEvent evt) {
        DlgCodigoAplicacao dlg = new DlgCodigoAplicacao(acesso,"Código aplicação");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmReceitaAlienacaoActionPerformed(ActionEvent evt) {
        // RAA is the code the Receita de Alienação 1 item also ends up sending, after
        // imprimirREOAnexoXI rewrites RAAF.
        imprimirREOAnexoI("RAA","RECEITA DE ALENAÇÃO DE ATIVOS");
    }

    private void itmDemonstrativoEducacaoActionPerformed(ActionEvent evt) {
        // imprimirSIOPE receives option 1, 2 or 3 with aberto false from all three education
        // items.
        imprimirSIOPE("Demonstrativo da Função Educação",false,1);
    }

    private void itmRecursosVinculadosActionPerformed(ActionEvent evt) {
        imprimirSIOPE("Despesas Custeadas Separadas por Recursos",false,2);
    }

    private void itmRecursosImpostosActionPerformed(ActionEvent evt) {
        imprimirSIOPE("Despesas Custeadas com Recursos de Impostos",false,3);
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
       // The item labeled Restituição de Receita por Credor/Fornecedor passes that text, which
       // imprimirRestituicao sets as the dialog title.
       imprimirRestituicao("Restituição de Receita por Credor/Fornecedor");
    }

    private void itmImprimirBoletoActionPerformed(ActionEvent evt) {       
         // The item labeled Imprimir Boleto opens DlgImprimirComprovante; the Obn BB item uses a
         // separate class.
         DlgImprimirComprovante dlg = new DlgImprimirComprovante(acesso);
         dlg.setLocationRelativeTo(getFrmPrincipal());
         dlg.setVisible(true);
    }

    private void itmDispFinanActionPerformed(ActionEvent evt) {
       imprimirREOAnexoI("DF","DISPONIBILIDADE FINANCEIRA");     
    }

    private void itemDividaLiquida1ActionPerformed(ActionEvent evt) {
        // E is passed to DlgDividaLiquida here, F from the Fed item.
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso,"E");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);          
    }

    private void itmBalanceteSubUnidadeAdmIndActionPerformed(ActionEvent evt) {
        // DlgBalanceteUnidadeInd receives BSUA and BSU, the same codes imprimirBalancete gets from
        // two of its sub-elemento items.
        DlgBalanceteUnidadeInd dlg = new DlgBalanceteUnidadeInd(acesso,"Balancete sub-elemento por und. administrativa","BSUA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteSubUnidadeExIndActionPerformed(ActionEvent evt) {
        DlgBalanceteUnidadeInd dlg = new DlgBalanceteUnidadeInd(acesso,"Balancete sub-elemento por und. executora","BSU");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPagtoExtraRecursoActionPerformed(ActionEvent evt) {
       // opcao 1 selects the recurso listing. The title also changes, but the codes match the
       // fornecedor item.
       imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR RECURSO", "'EME', 'SEE'", "EEA", 1);
    }

    private void itmPagtoCatEconomicaActionPerformed(ActionEvent evt) {
         // Option 1 for Pagto Cat Economica. The processado item passes 0.
         DlgPagtoRestoProcessado dlg =new DlgPagtoRestoProcessado(acesso,1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    private void itemReoAnexoIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A1","ANEXO I");
    }    

    private void itmFuncaoSISTNActionPerformed(ActionEvent evt) {
        // DlgFuncaoSISTN gets 1 here and 2 in the next handler. Both use the same title, and so
        // both menu items share the label.
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso,"Despesas por função - SISTN",1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmFuncaoRPSISTNActionPerformed(ActionEvent evt) {
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso,"Despesas por função - SISTN",2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaPagaRPSISTN1ActionPerformed(ActionEvent evt) {
        // exibirPagtoSubelementoSISTN pairs option 1 with EMR and ERA, and option 2 with EMO and
        // EOA.
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMR", "ERA", 1);
    }

    private void itmDespesaPagaSISTNActionPerformed(ActionEvent evt) {
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMO", "EOA", 2);
    }
    
    private void itmRptSaldoContrato1ActionPerformed(ActionEvent evt) {
         DlgSaldoContrato dlg = new DlgSaldoContrato(getFrmPrincipal(),acesso,Global.Orgao.id,Global.Usuario.nome,true);
         // disableItens runs before setVisible, so the dialog opens with the items already
         // switched off. Option 0 goes with true here; Saldo Contrato 2 uses false with 1.
         dlg.disableItens(0);
         dlg.setVisible(true);
              
    }

    private void itmRptSaldoContrato2ActionPerformed(ActionEvent evt) {
         DlgSaldoContrato dlg = new DlgSaldoContrato(getFrmPrincipal(),acesso,Global.Orgao.id,Global.Usuario.nome,false);
         dlg.disableItens(1);
         dlg.setVisible(true);
    }

    private void itmRptReceita1ActionPerformed(ActionEvent evt) {
        // DlgGerarTxtReceita receives REO, the same code imprimirReceita gets for orçamentárias.
        DlgGerarTxtReceita dlg = new DlgGerarTxtReceita(acesso,"REO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmCronogramaRecActionPerformed(ActionEvent evt) {
        DlgCronogramaReceita dlg = new DlgCronogramaReceita(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void mnuBalanceteROActionPerformed(ActionEvent evt) {
        // TCE-RO balancete items use codes with an _RO suffix: RZO_RO, BAR_RO, BAD_RO, CONTRATO_RO
        // and ANEXO_19_RO.
        imprimirBalancete("RAZONETE POR SISTEMA", "RZO_RO");        
    }

    private void mnuBoletimROActionPerformed(ActionEvent evt) {
        // RO here. Boletim Banco under Tesouraria passes SP.
        DlgBoletimBanco dlg = new DlgBoletimBanco(acesso,"RO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void mnuComparativoReceitaROActionPerformed(ActionEvent evt) {
       imprimirBalancete("COMPARATIVO RECEITAS", "BAR_RO");
    }

    private void mnuBalanceteDespesaROActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS EXECUÇÃO ORÇAMENTARIA", "BAD_RO");
    }

    private void jMenuItem4ActionPerformed(ActionEvent evt) {
        // CONTRATO_RO goes through imprimirBalancete although its item sits in the Contratos menu.
        imprimirBalancete("ROL DE CONTRATOS E LICITAÇÕES", "CONTRATO_RO");
    }

    private void mnuBalanceteRO2ActionPerformed(ActionEvent evt) {
        // ANEXO_19_RO goes through imprimirBalancete and its item sits in Balancetes, not TCE-RO.
        imprimirBalancete("Relação de pagamentos efetuados no mês", "ANEXO_19_RO");
    }

    private void mnuConciliaROActionPerformed(ActionEvent evt) {
        // Uses the two-argument DlgImprimirConciliacao constructor without an owner, with mode 1,
        // centered on this frame.
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(acesso,1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
     private void itmRptContratoFirmadoActionPerformed(ActionEvent evt) {
         // Passes Global.exercicio besides the organization and user name, and the main frame as
         // first argument.
         DlgIContratoFirmado dlg = new DlgIContratoFirmado(getFrmPrincipal(),acesso,Global.Orgao.id,Global.Usuario.nome,Global.exercicio);
         dlg.setVisible(true);
    }

    private void itmRestoLiquidadoActionPerformed(ActionEvent evt) {        
        // true here. The emissão-resto item passes false.
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso,true);
        dlg.setVisible(true);
    }

    private void itmAnulacaoRestoLiquidadoActionPerformed(ActionEvent evt) {
        // The item labeled Empenho de restos sends EMR and ERA to imprimirEmpenho, the helper
        // Empenho Orçamentario uses with EMO and EOA.
        imprimirEmpenho("Empenho de restos","EMR","ERA");
    }

    private void itmReceitaPorRecursoActionPerformed(ActionEvent evt) {
        // DlgReceitaFonteRecurso takes 0 for receitas and 1 for despesas, each with its own title.
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso,0,"RECEITAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaPorRecursoActionPerformed(ActionEvent evt) {
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso,1,"DESPESAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmImprimirRetornoObnBBActionPerformed(ActionEvent evt) {
        DlgImprimirComprovanteObnBb dlg = new DlgImprimirComprovanteObnBb(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmReoAnexoVI_RPFedActionPerformed(ActionEvent evt) {
        // A6RP with title ANEXO VI RESTOS A PAGAR goes through imprimirREOAnexoI.
        imprimirREOAnexoI("A6RP","ANEXO VI RESTOS A PAGAR");
    }

    private void itemImprimirRecursoBancoActionPerformed(ActionEvent evt) {
       // pTela false with the restos codes. The restos-por-recurso item under the same label uses
       // imprimirEmpenhoRecurso.
       imprimirRecursoRestosBanco("Resto a Pagar por Recurso", "EMR", "ERA",false);  
    }

    private void itmRestosRecurso1ActionPerformed(ActionEvent evt) {
        // The restos processados report is built with acesso and true and shown directly.
        RptRestoProcessado rpt = new RptRestoProcessado(acesso,true);
        rpt.exibirRelatorio();
    }
    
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
        // The only handler that shows a panel instead of a dialog. It passes the stored callback,
        // Orgao.id and exercicio to NotaExplicativa.
        NotaExplicativa pan = new NotaExplicativa(acesso,callback,Global.Orgao.id,Global.exercicio);
        exibirPanel(pan, "Notas Explicativas");
    }

    private void mnuRelatorioActionPerformed(ActionEvent evt) {

    }

    private void itmSiopsActionPerformed(ActionEvent evt) {
        exibirSiops();
    }

    private void itmAdmDiretaSiopsMouseClicked(MouseEvent evt) {
        // Called by the mouse listener initComponents attaches to the Adm Direta Siops item,
        // alongside the action listener.
        exibirAdmDiretaSiops();
    }  

    private void itmAdmDiretaSiopsActionPerformed(ActionEvent evt) {
        exibirAdmDiretaSiops();
    }

    private void itmRazoneteSistema1ActionPerformed(ActionEvent evt) {
        exibirRazaoGeralXML();
    }

    private void itmRelatorioConferenciaSiopsDespesaActionPerformed(ActionEvent evt) {
        exbirRelatorioConferenciaSiops();
    }

    private void itmRelatorioConferenciaSiopsReceitaActionPerformed(ActionEvent evt) {
        exbirRelatorioConferenciaSiopsReceita();
    }

    private void mnuRptEmpenhoOActionPerformed(ActionEvent evt) {

    }

    private void itmEmpenhoFichaActionPerformed(ActionEvent evt) {
        imprimirFichaEmpenho("Ficha de empenho");
    }

    private void itmBalanOrcamenAnexoXIIActionPerformed(ActionEvent evt) {
        // Worked case: with exercicio 2020 the first layout string is chosen; with 2019 the else
        // branch sends the other. The code A12_MCASP is the same in both branches, and only the
        // layout string changes.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_MCASP", "16/11/2023");
        } else {
            imprimirAnexoI("A12_MCASP", "18/12/2018");
        }
    }

    private void itmDemonsExercAnexoXII1ActionPerformed(ActionEvent evt) {
        // Same threshold as the Anexo XII handler: exercicio 2020 and above picks the first
        // string.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_1_MCASP", "06/02/2020");
        } else {
            imprimirAnexoI("A12_1_MCASP", "18/12/2018");
        }
    }

    private void itmDemonsExercAnexoXII2ActionPerformed(ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_2_MCASP", "06/02/2020");
        } else {
            imprimirAnexoI("A12_2_MCASP", "18/12/2018");
        }
    }

    private void itmFinanceiroAnexoXIIIActionPerformed(ActionEvent evt) {
        // No year test. A13_MCASP always gets the same layout string.
        imprimirAnexoI("A13_MCASP", "12/01/2024");
    }

    private void itmPatrimonialAnexoXIVActionPerformed(ActionEvent evt) {
        // This threshold is 2019, one year lower than its neighbors. Worked case: with exercicio
        // 2019 this item takes the newer string while Anexo XIVA and XIVB still take the older
        // one.
        if (Global.exercicio >= 2019) {
            imprimirAnexoI("A14_MCASP", "16/11/2023");
        } else {
            imprimirAnexoI("A14_MCASP", "18/12/2018");
        }
    }

    private void itmAnexoXIVAActionPerformed(ActionEvent evt) {
        // 2020 threshold, like most of the MCASP items.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A14_A_MCASP", "16/11/2023");
        } else {
            imprimirAnexoI("A14_A_MCASP", "18/12/2018");
        }
    }

    private void itmVariacoeslAnexoXVActionPerformed(ActionEvent evt) {
        // A15_MCASP uses the 2020 threshold with the same pair of strings as A12_1 and A12_2.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A15_MCASP", "06/02/2020");
        } else {
            imprimirAnexoI("A15_MCASP", "18/12/2018");
        }
    }

    private void itmAnexoXIVBActionPerformed(ActionEvent evt) {
        // A14_B_MCASP uses the same strings and threshold as A14_A_MCASP.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A14_B_MCASP", "16/11/2023");
        } else {
            imprimirAnexoI("A14_B_MCASP", "18/12/2018");
        }
    }

    private void itmAnexoI1ActionPerformed(ActionEvent evt) {
        // These handlers pass null as data_layout, and DlgAnexo receives that null unchanged
        // through imprimirAnexoI.
        imprimirAnexoI("A1", null);
    }

    private void itmBal_AnexoII_Receita1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_R", null);
    }

    private void itmBal_AnexoII_Despesa1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_D", null);
    }

    private void itmBal_AnexoII_Consolida1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_DC", null);
    }

    private void mnuAnexoIV1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A4", null);
    }

    private void itmBal_AnexoIVActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A42", null);
    }

    private void itmAnexoVI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A6", null);
    }

    private void itmBal_AnexoVII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A7", null);
    }

    private void itmBal_AnexoVIII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A8", null);
    }

    private void itmBal_AnexoIX1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A9", null);
    }

    private void itmBal_AnexoX1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A10", null);
    }

    private void itmBal_AnexoXI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A11", null);
    }
    
    private void itmAnexoXVII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A17", null);
    }

    private void itmAnexoXVI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A16", null);
    }
    
    private void xmlFundada1ActionPerformed(ActionEvent evt){
        // RptDividaFundada is built with no arguments and receives acesso only in the
        // imprimirDoArquivo call.
        RptDividaFundada rpt = new RptDividaFundada();
        rpt.imprimirDoArquivo(acesso);                
    }
    
    private void itmAnexoXXIII1ActionPerformed(ActionEvent evt){
        imprimirAnexoI("A23", null);
    }
        
    private void itm_xmlOrcamentario1ActionPerformed(ActionEvent evt) {
        // The three SYRIRIA balance items share this dialog. Only the selector (6, 2 or 1) and the
        // title tell them apart.
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso,6,"BALANÇO ORÇAMENTÁRIO");
        dlg.setVisible(true);
    }
    
    private void itm_xmlFinanceiro1ActionPerformed(ActionEvent evt) {
        // Of the DlgBalancoSyriria items, this is the one placed under TCE-RO rather than Modelos
        // Syriria.
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso,2,"BALANÇO FINANCEIRO");
        dlg.setVisible(true);
    }

    private void itm_xmlPatrimonial1ActionPerformed(ActionEvent evt) {
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso,1,"BALANÇO PATRIMONIAL");
        dlg.setVisible(true);
    }

	private void itm_xmlVariacao1ActionPerformed(ActionEvent evt) {
		// Every DlgBalancoSyriria item passes its own numeric argument and title, and none calls
		// setLocationRelativeTo, so placement is left to the dialog.
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 3, "BALANÇO DE VARIAÇÃO");
		balanco.setVisible(true);
	}

	private void itmAnexoXIVComparativo1ActionPerformed(ActionEvent evt) {
		imprimirAnexoI("A14_Comp", null);
	}

	private void itmDemonstracaoFuncao1ActionPerformed(ActionEvent evt) {
		imprimirAnexoI("D2", null);
	}

	private void itmDemonstracaoDespesa1ActionPerformed(ActionEvent evt) {
		imprimirAnexoI("D1", null);
	}

	private void itmRestoInscrito3ActionPerformed(ActionEvent evt) {
		// RptRestoInscrito is built with a third flag false here and true in the next handler.
		// That flag is their only difference.
		RptRestoInscrito rpt = new RptRestoInscrito(acesso, true, false);
		rpt.exibirRelatorio();
	}

	private void itmRestoInscrito4ActionPerformed(ActionEvent evt) {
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

	private void itmVariacoeslAnexoXVlllActionPerformed(ActionEvent evt) {
		// A18_MCASP always uses one fixed layout string, with no year test.
		imprimirAnexoI("A18_MCASP", "16/11/2023");
	}

	private void itmListaAdiantaAnaliticoActionPerformed(ActionEvent evt) {
		DlgAdiantaGeralAnalitico dlg = new DlgAdiantaGeralAnalitico(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmBalanceteSubFuncaoActionPerformed(ActionEvent evt) {
		imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSS");
	}

	private void itmFluxoCaixaActionPerformed(ActionEvent evt) {
		// Uses the two-argument DlgAnexo constructor, with no layout, and sets the title after
		// construction but before setVisible, so the dialog opens with FLUXO DE CAIXA.
		// imprimirAnexoI uses the three-argument form.
		DlgAnexo dlg = new DlgAnexo(acesso, "A18_MCASP_FC");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setTitulo("FLUXO DE CAIXA");
		dlg.setVisible(true);
	}

	private void itmBalanceteSubFichaActionPerformed(ActionEvent evt) {
		imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSF");
	}

	private void itmMCASPActionPerformed(ActionEvent evt) {
	}

	private void itmSaudeDespesa1ActionPerformed(ActionEvent evt) {
		DlgAnexoBimestre dlgAnexoBimestre = new DlgAnexoBimestre(acesso);
		dlgAnexoBimestre.setLocationRelativeTo(getFrmPrincipal());
		dlgAnexoBimestre.setVisible(true);
	}

	private void itm_xmlPatrimonial2ActionPerformed(ActionEvent evt) {
		// Selector 7 for Patrimonial A and 8 for Patrimonial B. Both are shown without placement.
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 7, "BALANÇO PATRIMONIAL A");
		balanco.setVisible(true);
	}

	private void itm_xmlPatrimonial3ActionPerformed(ActionEvent evt) {
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 8, "BALANÇO PATRIMONIAL B");
		balanco.setVisible(true);
	}

	private void itmListaValorEfetivadoActionPerformed(ActionEvent evt) {
		DlgAdiantaGeral dlg = new DlgAdiantaGeral(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		// The flag is set before setVisible. The Lista Adianta item opens the same DlgAdiantaGeral
		// without it.
		dlg.setValor_efetivado(true);
		dlg.setVisible(true);
	}

	private void itmAnexoVIIIActionPerformed(ActionEvent evt) {
		// F8 continues the F-prefixed federal codes sent through imprimirREOAnexoI.
		imprimirREOAnexoI("F8", "ANEXO VIII");
	}

	private void itmCcPorBensPatrimoniaisActionPerformed(ActionEvent evt) {
		DlgCcBensPatrimoniais dlgCcBensPatrimoniais = new DlgCcBensPatrimoniais(acesso,
				"Conta contábil por bens patrimoniais");
		dlgCcBensPatrimoniais.setLocationRelativeTo(getFrmPrincipal());
		dlgCcBensPatrimoniais.setVisible(true);
	}

	private void itm_xmlAnexoXVIIActionPerformed(ActionEvent evt) {
		// Selector 4 for dívida flutuante and 12 for fluxo de caixa in the next handler.
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 4, "DÍVIDA FLUTUANTE");
		balanco.setVisible(true);
	}

	private void itm_xmlAnexoXVIIIActionPerformed(ActionEvent evt) {
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 12, "FLUXO DE CAIXA");
		balanco.setVisible(true);
	}

	private void itmAnexoXIII_4320ActionPerformed(ActionEvent evt) {
		// A13_4320 and A12, in the next handler, both pass a null layout.
		imprimirAnexoI("A13_4320", null);
	}

	private void itmAnexoXIIActionPerformed(ActionEvent evt) {
		imprimirAnexoI("A12", null);
	}

	private void itmFornecedorActionPerformed(ActionEvent evt) {
		DlgFornecedor dlgF = new DlgFornecedor(acesso);
		dlgF.setVisible(true);
	}

	private void itmPagtoLicitacaoActionPerformed(ActionEvent evt) {
		DlgPagamentoLicitacao dlg = new DlgPagamentoLicitacao(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRptLiquidacaoLicitacaoActionPerformed(ActionEvent evt) {
		DlgLiquidacaoLicitacao dlg = new DlgLiquidacaoLicitacao(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRptSaldoAtaActionPerformed(ActionEvent evt) {
		// RltAtaRegistro gets false here and true for Saldo Ata 1. Both are in TCE-RO.
		RltAtaRegistro rlt = new RltAtaRegistro(acesso, false);
		rlt.setVisible(true);
	}

	private void itmRestoFornecedorActionPerformed(ActionEvent evt) {
		DlgEmpenhoRestoPosicaoFornecedor dlg = new DlgEmpenhoRestoPosicaoFornecedor(acesso);
		dlg.setVisible(true);
	}

	private void itmRelatorioDespesaFonteRecursoActionPerformed(ActionEvent evt) {
		exbirDespensaPorFonteRecursosSiops();
	}

	private void itmReceitaAdmDiretaActionPerformed(ActionEvent evt) {
		exbirReceitaAdmDireta();
	}

	private void itmSiopsFonteRecursoOrdinarioActionPerformed(ActionEvent evt) {
		// The despesa previsão dialog takes a title; the receita counterpart below takes only
		// acesso.
		DlgPrevisaoExecucaoDespesaOrcamentaria dlg = new DlgPrevisaoExecucaoDespesaOrcamentaria(acesso,
				"SIOPS - Previsão e Execução das Despesas Orçamentárias");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmSiopsFonteRecursoOrdinario1ActionPerformed(ActionEvent evt) {
		DlgPrevisaoExecucaoReceitaOrcamentaria dlg = new DlgPrevisaoExecucaoReceitaOrcamentaria(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRelatorioDespesaRestosPagarInscritosActionPerformed(ActionEvent evt) {
		DlgDespesaRestosPagarInscritosAno dlg = new DlgDespesaRestosPagarInscritosAno(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmSiopsDisponibilidadeCaixaActionPerformed(ActionEvent evt) {
		DlgDespesaPorFonteRestos dlg = new DlgDespesaPorFonteRestos(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRelatorioDespesaRestosBimestreActionPerformed(ActionEvent evt) {
		DlgDespesaRestosPagarInscritosBimestre dlg = new DlgDespesaRestosPagarInscritosBimestre(acesso,
				"Restos a Pagar Até o Bimestre");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmAdmConsolidadaDespesaSubFuncaoActionPerformed(ActionEvent evt) {
		DlgAdministracaoConsolidadaSubFuncao dlg = new DlgAdministracaoConsolidadaSubFuncao(acesso, "Despesa");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmPagtoLicitacaoRActionPerformed(ActionEvent evt) {
		DlgPagamentoLicitacaoResto dlg = new DlgPagamentoLicitacaoResto(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itm_xmlAnexoXVIActionPerformed(ActionEvent evt) {
		// The code A16 XML contains a space and goes to DlgAnexo as written, with a null layout.
		imprimirAnexoI("A16 XML", null);
	}

	private void itmRelatorioDespesaCusteadaRestosPagarInscritosActionPerformed(ActionEvent evt) {
		DlgDespesaCusteadasRestosPagar dlgDespesaCusteadasRestosPagar = new DlgDespesaCusteadasRestosPagar(acesso);
		dlgDespesaCusteadasRestosPagar.setLocationRelativeTo(getFrmPrincipal());
		dlgDespesaCusteadasRestosPagar.setVisible(true);
	}

	private void itmRptAuditoriaContabilPatrimonioActionPerformed(ActionEvent evt) {
		// Opens the same dialog as itmRptGrupoSyriria, so the two menu items behave the same.
		exibirDlgRptGrupoSyriria();
	}

	private void itmPrevisaoExeReceitaOrcSiopeActionPerformed(ActionEvent evt) {
		DlgPrevisaoExecucaoReceitaOrcSiope dlg = new DlgPrevisaoExecucaoReceitaOrcSiope(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRelatorioDespesaCusteadaRestosPagarInscritosAncestorAdded(AncestorEvent evt) {

	}

	private void itm_xmlDemonsExercAnexoXII_IActionPerformed(ActionEvent evt) {
		// Selectors 9 and 10 use the title BALANÇO ORÇAMENTÁRIO, like selector 6. Three items in
		// Modelos Syriria therefore carry that same label.
		DlgBalancoSyriria balancoSyriria = new DlgBalancoSyriria(acesso, 9, "BALANÇO ORÇAMENTÁRIO");
		balancoSyriria.setVisible(true);
	}

	private void itm_xmlDemonsExercAnexoXII_IIActionPerformed(ActionEvent evt) {
		DlgBalancoSyriria balancoSyriria = new DlgBalancoSyriria(acesso, 10, "BALANÇO ORÇAMENTÁRIO");
		balancoSyriria.setVisible(true);
	}

	private void itmConsignacoesExtraAbertoActionPerformed(ActionEvent evt) {
		imprimirConsignacoesExtraAberto("DESPESA EXTRA EM ABERTO", "EME", "EEA");
	}

	private void itmRptGrupoSyririaActionPerformed(ActionEvent evt) {
		exibirDlgRptGrupoSyriria();
	}

	private void itmRptTomboBaixaActionPerformed(ActionEvent evt) {
		exibirDlgRptTomboBaixa();
	}

	private void mnuRazaMSCActionPerformed(ActionEvent evt) {
		// DlgRelatorioMsc gets an empty string here and CONFERENCIA from the conferência item.
		DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmFedAnexoI1DespesaPessoalActionPerformed(ActionEvent evt) {
		imprimirRGFAnexoI("DP", "ANEXO I");
	}

	private void itmReoMSCAnexoIIIActionPerformed(ActionEvent evt) {
		imprimirREOMSXAnexos("A3", "ANEXO III");
	}

	private void itmReoMSCAnexoIIActionPerformed(ActionEvent evt) {
		imprimirREOMSXAnexos("A2", "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO");
	}

	private void itmReceitaAlienacao1ActionPerformed(ActionEvent evt) {
		// RAAF goes to the XI helper, which rewrites it before calling imprimirREOAnexoI.
		imprimirREOAnexoXI("RAAF", "RECEITA DE ALENAÇÃO DE ATIVOS");
	}

	private void itmReoMSCAnexoXIActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A11", "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS");
	}

	private void itmReoMSCAnexoIActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A1", "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL");
	}

	private void itmRppsMSCAnexoIVActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A4", "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS");
	}

	private void itm_xmlAnexoXActionPerformed(ActionEvent evt) {
		// Selector 11 is the highest used apart from 12, and it is titled with the comparativo
		// receita text.
		DlgBalancoSyriria balancoSyriria = new DlgBalancoSyriria(acesso, 11, "COMPARATIVO DA RECEITA ORÇADA E ARRECADADA");
		balancoSyriria.setVisible(true);
	}

	private void itmRGF_MSCAnexo2ActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A2_RGF", "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA");
	}

	private void itmConfContasAberturaActionPerformed(ActionEvent evt) {
		DlgConferenciaContaAbertura dlg = new DlgConferenciaContaAbertura(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRGF_MSCAnexo5ActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A5_RGF", "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR");
	}

	private void itmSiope1ActionPerformed(ActionEvent evt) {
		// Passes this frame as second argument and shows the dialog without placement.
		DlgEmpenhosPorContas dlgE = new DlgEmpenhosPorContas(acesso, this);
		dlgE.setVisible(true);
	}

	private void mnuConferenciaMSCActionPerformed(ActionEvent evt) {
		DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "CONFERENCIA");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itemFedAnexoIXDemonstActionPerformed(ActionEvent evt) {
		// F9_I shares the ANEXO IX title with F9.
		imprimirREOAnexoI("F9_I", "ANEXO IX");
	}

	private void itmRREOAnexoIActionPerformed(ActionEvent evt) {
		// A1BO goes through the MSX helper, which builds DlgREOMSC.
		imprimirREOMSXAnexos("A1BO", "ANEXO I - RREO - Balanço Orçamentário");
	}

	private void itemOperacoesCreditoActionPerformed(ActionEvent evt) {
		// DOC is sent with ANEXO IV.
		imprimirREOAnexoI("DOC", "ANEXO IV");
	}

	private void itemFedAnexoXIIIDemonstActionPerformed(ActionEvent evt) {
		imprimirREOAnexoI("F13", "ANEXO XIII");
	}

	private void itmRgfMSCAnexoIIIActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A3_RGF", "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES");
	}

	private void itmRazaoXMLActionPerformed(ActionEvent evt) {
		DlgRazao dlg = new DlgRazao(getFrmPrincipal(), acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		// The XML flag is set and ajustarVisualizacao is called before setVisible, so both run
		// before the dialog appears. Of the two placement calls, the later one, relative to this
		// frame, is the last applied.
		dlg.setBuscarXML(true);
		dlg.ajustarVisualizacao();
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	private void itmQuadroResumoDespesaActionPerformed(ActionEvent evt) {
		DlgQuadroResumoDespesa dlg = new DlgQuadroResumoDespesa(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmTabelaSIOPSActionPerformed(ActionEvent evt) {
		DlgTabelaSIOPS dlg = new DlgTabelaSIOPS(acesso, "Tabela SIOPS - 21");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRptSaldoAta1ActionPerformed(ActionEvent evt) {
		RltAtaRegistro rlt = new RltAtaRegistro(acesso, true);
		rlt.setVisible(true);
	}

	private void itmDividaAtivaActionPerformed(ActionEvent evt) {
		// Passes BAR with the singular title, the same pair as Balancete Receita, but to
		// DlgDividaAtiva.
		imprimirDividaAtiva("RECEITAS ORÇAMENTARIA", "BAR");
	}

	private void itmSuperavitActionPerformed(ActionEvent evt) {
		DlgApuracaoSuperavit dlg = new DlgApuracaoSuperavit(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmDcaMSCAnexoIActionPerformed(ActionEvent evt) {
		// A1_C reaches DlgDCAMSC through the swapped-order helper.
		imprimirDCAMSCAnexos("A1_C", "ANEXO Ic - Balanço Orçamentário - Receitas Orçamentárias ");
	}


    // Helpers the handlers above call; each opens what the same helper or handler opens in
    // FrmPrincipal1 and the other Relatório provider.

    private void exibirPagtoSubelemento(String titulo, String empenho, String anula) {
        contabil.pagamento.DlgPagtoSubelemento dlg = new contabil.pagamento.DlgPagtoSubelemento(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Swaps the order: anexo comes in first, but DlgRGF receives titulo before anexo.
     */
    private void imprimirRGFAnexoI(String anexo, String titulo) {
        relatorio.rgf.DlgRGF dlg = new relatorio.rgf.DlgRGF(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Worked case: RAAF becomes RAA, so the Receita de Alienação 1 item reaches DlgREO with the
     * same code as the plain Receita de Alienação item. Any other code, for example A3, passes
     * through unchanged. The title is never altered.
     */
    private void imprimirREOAnexoXI(String anexo, String titulo) {
        // DlgREO makes the receita de alienação de ativos under "RAA"; it has no branch for "RAAF"
        imprimirREOAnexoI("RAAF".equals(anexo) ? "RAA" : anexo, titulo);
    }

    /**
     * Called by the Tombo Baixa item in the Patrimônio menu.
     */
    private void exibirDlgRptTomboBaixa() {
        relatorio.patrimonio.DlgRptTomboBaixa dlg = new relatorio.patrimonio.DlgRptTomboBaixa(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Two handlers call this: Grupo Syriria and Auditoria Contabil Patrimonio.
     */
    private void exibirDlgRptGrupoSyriria() {
        relatorio.patrimonio.DlgRptGrupoSyriria dlg = new relatorio.patrimonio.DlgRptGrupoSyriria(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * setTitle runs after construction and before setVisible, so the caller's text replaces
     * whatever title the dialog set for itself.
     */
    private void imprimirRestituicao(String titulo) {
        contabil.receita.DlgImprimirRestituicaoFornecedor dlg = new contabil.receita.DlgImprimirRestituicaoFornecedor(getFrmPrincipal(), acesso);
        dlg.setTitle(titulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    /**
     * Called by the Relatorio Despesa Fonte Recurso item inside modeloSiops2018.
     */
    private void exbirDespensaPorFonteRecursosSiops() {
        relatorio.saude.DlgDespesaPorFonteRecurso dlg = new relatorio.saude.DlgDespesaPorFonteRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * relatorio is 0 from the RREO Descendial item and 1 from Saúde. The dialog is shown without
     * placement.
     */
    private void exibirDescendial(int relatorio) {
       contabil.DlgDescendial dlg=new contabil.DlgDescendial(acesso,relatorio);
       dlg.setVisible(true);
    }

    /**
     * relatorio is 1 for cheques and 2 for cópias. The main frame is passed as first argument.
     */
    private void exibirDlgListaCheque(int relatorio) {
        contabil.cheque.DlgListaCheque dlg = new contabil.cheque.DlgListaCheque(getFrmPrincipal(), acesso, relatorio);
        dlg.setVisible(true);
    }

    /**
     * opcao 1 comes with EMR and 2 with EMO from the two SISTN items.
     */
    private void exibirPagtoSubelementoSISTN(String titulo, String empenho, String anula, int opcao) {
        contabil.pagamento.DlgPagtoSubelementoSISTN dlg = new contabil.pagamento.DlgPagtoSubelementoSISTN(acesso, titulo, empenho, opcao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * data_layout is null for most callers and a fixed string for the MCASP codes. Unlike the REO
     * helpers, the values keep their order: anexo then layout.
     */
    private void imprimirAnexoI(String anexo, String data_layout) {
        DlgAnexo dlg = new DlgAnexo(acesso, anexo, data_layout);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Most balancete items come through here. The title labels the dialog and tipo is a short code
     * such as BAR, BAD or BSE. Several items share a title and differ only by tipo.
     */
    private void imprimirBalancete(String titulo, String tipo) {
        contabil.DlgBalancete dlg = new contabil.DlgBalancete(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Single caller: DESPESAS PROCESSADAS TRIMESTRE with BAP.
     */
    private void imprimirBalanceteTrimestral(String titulo, String tipo) {
        contabil.DlgBalanceteTrimestral dlg = new contabil.DlgBalanceteTrimestral(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Single caller, passing RECEITAS ORÇAMENTARIA and BAR.
     */
    private void imprimirDividaAtiva(String titulo, String tipo) {
        contabil.DlgDividaAtiva dlg = new contabil.DlgDividaAtiva(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Single caller, with quoted lists for pagto and anula.
     */
    private void imprimirPagtoRecurso(String titulo, String pagto, String anula) {
         contabil.pagamento.DlgImprimirPagtoRecurso dlg=new contabil.pagamento.DlgImprimirPagtoRecurso(acesso,titulo,pagto,anula);
         dlg.setLocationRelativeTo(getFrmPrincipal());
         dlg.setVisible(true);
    }

    /**
     * The central REO helper, called by most RREO items and by imprimirREOAnexoXI. It swaps the
     * order, handing titulo to DlgREO before anexo.
     */
    private void imprimirREOAnexoI(String anexo,String titulo) {
       relatorio.reo.DlgREO dlg=new relatorio.reo.DlgREO(acesso,titulo,anexo);
       dlg.setLocationRelativeTo(getFrmPrincipal());
       dlg.setVisible(true);
    }

  /**
   * aberto is a boxed Boolean; all three callers pass false. opcao is 1, 2 or 3.
   */
  private void imprimirSIOPE(String titulo, Boolean aberto, int opcao){
    contabil.siope.DlgSIOPE dlg = new contabil.siope.DlgSIOPE(acesso, titulo, aberto, opcao);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
    /**
     * Reuses DlgAnexoII with a single tipo: SIOPS_REC, SUBSAUDE or SIOPS_FINAN.
     */
    private void imprimirDespesaSaude(String tipo) {
        DlgAnexoII dlg = new DlgAnexoII(acesso, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Single caller with EME and EEA as single codes.
     */
    private void imprimirExtraFornecedor(String titulo, String empenho, String anula) {
        contabil.DlgExtraFornecedor dlg = new contabil.DlgExtraFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Callers pass EMO with EOA, or EMR with ERA, along with their own titles.
     */
    private void imprimirLiquidacaoSubelemento(String titulo, String empenho, String anula) {
        contabil.liquidacao.DlgLiquidacaoSubelemento dlg = new contabil.liquidacao.DlgLiquidacaoSubelemento(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Three callers pass the quoted lists for orçamentários, restos and extra pagamentos.
     */
    private void imprimirListaPagto(String titulo, String pagto, String anula) {
        contabil.pagamento.DlgImprimirPagto dlg = new contabil.pagamento.DlgImprimirPagto(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Callers pass a quoted pagto list and a bare anula code: EOA or ERA.
     */
    private void imprimirPagtoFornecedor(String titulo, String pagto, String anula) {
        contabil.pagamento.DlgPagtoFornecedor dlg = new contabil.pagamento.DlgPagtoFornecedor(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * opcao 0 or 1, chosen by the fornecedor and recurso extra items.
     */
    private void imprimirPagtoFornecedorExtra(String titulo, String pagto, String anula, int opcao) {
        contabil.pagamento.DlgPagtoFornecedorExtra dlg = new contabil.pagamento.DlgPagtoFornecedorExtra(acesso, titulo, pagto, anula, opcao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * tipo 2 from the pagamentos items; the title is fixed to PAGTOS DE RESTOS A PAGAR.
     */
    private void imprimirPagtoRestoFuncao(int tipo) {
        contabil.empenho.DlgEmpenhoRestoFuncao dlg = new contabil.empenho.DlgEmpenhoRestoFuncao(acesso, "PAGTOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirPagtoRestoSubFuncao(int tipo) {
        contabil.empenho.DlgEmpenhoRestoSubFuncao dlg = new contabil.empenho.DlgEmpenhoRestoSubFuncao(acesso, "PAGTOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * tipo 1 from the empenhos items; the title is fixed to EMPENHOS DE RESTOS A PAGAR.
     */
    private void imprimirRestoFuncao(int tipo) {
        contabil.empenho.DlgEmpenhoRestoFuncao dlg = new contabil.empenho.DlgEmpenhoRestoFuncao(acesso, "EMPENHOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirRestoSubFuncao(int tipo) {
        contabil.empenho.DlgEmpenhoRestoSubFuncao dlg = new contabil.empenho.DlgEmpenhoRestoSubFuncao(acesso, "EMPENHOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }


    /**
     * Builds the Relatório menu: each submenu with the items whose handlers are declared in this
     * class, each item named after the title its handler passes.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // All fields are created before the first menu() call because item() and menu() receive
        // these references. The constructor and handlers later read modeloSiops2018 and
        // itmRptPrecatorio through the same fields.
        itmRptPrecatorio = new JMenuItem();
        jMenuItem20 = new JMenuItem();
        jMenuItem21 = new JMenuItem();
        jMenuItem22 = new JMenuItem();
        jMenuItem23 = new JMenuItem();
        jMenuItem24 = new JMenuItem();
        jMenuItem25 = new JMenuItem();
        jMenuItem26 = new JMenuItem();
        jMenuItem27 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jMenuItem35 = new JMenuItem();
        jMenuItem4 = new JMenuItem();
        jMenuItem9 = new JMenuItem();
        jSeparator23 = new JSeparator();
        jSeparator24 = new JSeparator();
        jSeparator25 = new JSeparator();
        jSeparator26 = new JPopupMenu.Separator();
        jSeparator27 = new JSeparator();
        jSeparator28 = new JSeparator();
        jSeparator29 = new JSeparator();
        jSeparator30 = new JSeparator();
        jSeparator31 = new JPopupMenu.Separator();
        jSeparator32 = new JSeparator();
        jSeparator33 = new JSeparator();
        jSeparator34 = new JSeparator();
        jSeparator35 = new JSeparator();
        jSeparator37 = new JSeparator();
        jSeparator38 = new JPopupMenu.Separator();
        jSeparator39 = new JPopupMenu.Separator();
        jSeparator40 = new JSeparator();
        jSeparator46 = new JSeparator();
        jSeparator48 = new JSeparator();
        jSeparator49 = new JSeparator();
        jSeparator58 = new JSeparator();
        jSeparator59 = new JSeparator();
        jSeparator60 = new JSeparator();
        jSeparator61 = new JSeparator();
        jSeparator62 = new JPopupMenu.Separator();
        jSeparator63 = new JSeparator();
        jSeparator66 = new JSeparator();
        jSeparator67 = new JPopupMenu.Separator();
        jSeparator68 = new JPopupMenu.Separator();
        jSeparator69 = new JSeparator();
        jSeparator70 = new JSeparator();
        jSeparator71 = new JSeparator();
        jSeparator75 = new JPopupMenu.Separator();
        jSeparator77 = new JPopupMenu.Separator();
        jSeparator78 = new JPopupMenu.Separator();
        jSeparator79 = new JPopupMenu.Separator();
        jSeparator80 = new JPopupMenu.Separator();
        mnuAnexoIV1 = new JMenuItem();
        mnuAplicacaoEnsino = new JMenu();
        mnuAtaRegistro = new JMenu();
        mnuBalancete = new JMenu();
        mnuBalanceteDespesaRO = new JMenuItem();
        mnuBalanceteRO = new JMenuItem();
        mnuBalanceteRO2 = new JMenuItem();
        mnuBalanco1 = new JMenu();
        mnuBoletimRO = new JMenuItem();
        mnuComparativoReceitaRO = new JMenuItem();
        mnuConciliaRO = new JMenuItem();
        mnuConferenciaMSC = new JMenuItem();
        mnuContabeis = new JMenu();
        mnuContrato = new JMenu();
        mnuDespesaExtra = new JMenu();
        mnuEstatistica = new JMenuItem();
        mnuFaturamento = new JMenu();
        mnuFichaControle = new JMenu();
        mnuGerenciais = new JMenu();
        mnuLRF = new JMenu();
        mnuMSC = new JMenu();
        mnuPagamento0 = new JMenu();
        mnuPatrimonio = new JMenu();
        mnuPlanejamentoOcamentario = new JMenu();
        mnuREO = new JMenu();
        mnuRazaMSC = new JMenuItem();
        mnuReceitas = new JMenu();
        mnuRelatorio = new JMenu();
        mnuRptAdianta = new JMenu();
        mnuRptConvenio = new JMenu();
        mnuRptEmpenhoO = new JMenu();
        mnuRptLiquidacao = new JMenu();
        mnuRptPlanejamento = new JMenu();
        mnuRptRetencao = new JMenu();
        mnuSISTN = new JMenu();
        mnuSaude = new JMenu();
        mnuSiops = new JMenu();
        mnuTCERO = new JMenu();
        mnuTesouraria = new JMenu();
        modeloSiops2018 = new JMenu();
        modelosSyriria = new JMenu();
        outros = new JMenu();
        programa = new JMenuItem();
        xmlFundada1 = new JMenuItem();

        // The root gets its text and font directly because menu() needs a parent to add to, and
        // mnuRelatorio goes into the menu bar at the end instead.
        mnuRelatorio.setText("Relatório");
        mnuRelatorio.setFont(FONTE_MENU);

        // Each submenu is added under mnuRelatorio before its items. menu() and item() append, so
        // the call order here is the display order, top to bottom.
        menu(mnuRelatorio, mnuPlanejamentoOcamentario, "Planejamento Orçamentário");
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Abertura Exercicio", this::itmRptAberturaExercicioActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Abertura Extra", this::itmRptAberturaExtraActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Previsao Receita", this::itmRptPrevisaoReceitaActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Fixacao Despesa", this::itmRptFixacaoDespesaActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Abertura Restos a Pagar", this::itmRestoPagarInicialActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Previsao Receita Mensal", this::jMenuItem18ActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Previsao Despesa Mensal", this::jMenuItem19ActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Cronograma Desp", this::itmCronogramaDespActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Q.D.D.", this::itmQDDActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Cronograma Rec", this::itmCronogramaRecActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Conf Contas Abertura", this::itmConfContasAberturaActionPerformed);
        menu(mnuRelatorio, mnuRptEmpenhoO, "Empenhos");
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenhado", this::empenhadoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Funcao", this::funcaoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Emitir Empenho O", this::itmEmitirEmpenhoOActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Emitir Sub Empenho O", this::itmEmitirSubEmpenhoOActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "ETIQUETA PARA EMPENHO", this::itmEmpenhoEtiquetaActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Segunda Via", this::itmSegundaViaActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenho Orçamentario", this::itmRptEmpenhoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenhos por Fornecedor", this::itmRptEmpenhoFornecedorActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Fornecedor Empenhado", this::itmRptFornecedorEmpenhadoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenhos por Unidade", this::itmRptEmpenhoUnidadeActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenhos por Recurso", this::itmRptEmpenhoRecursoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenhos por Sub-elemento", this::itmRptEmpenhoSubelementoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenhos por Modalidade", this::itmRptEmpenhoModalidadeActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenho Licitacao", this::itmRptEmpenhoLicitacaoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenho Licitado", this::itmRptEmpenhoLicitadoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "LISTAGEM DE EMPENHOS ANULADOS POR RECURSO", this::itmRptEmpenhoAnuladoRecursoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Incorporados", this::itmIncorporadosActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Relacao Empenho", this::itmRelacaoEmpenhoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Emissao Empenho Resto", this::itmEmissaoEmpenhoRestoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Emissao Sub Resto", this::itmEmissaoSubRestoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Restos a Pagar", this::itmListagemRestoPagarActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Posicao Resto", this::itmPosicaoRestoActionPerformed);
        // One of the field items. Passing the field keeps the created item reachable after
        // initComponents returns.
        item(mnuRptEmpenhoO, jMenuItem21, "Resto Disponibilidade", this::jMenuItem21ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto a Pagar por Recurso", this::itmRestosRecursoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto a Pagar em Aberto", this::itmRestosRecursoAbertoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Lista Resto Funcao", this::itmListaRestoFuncaoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Lista Resto Sub Funcao", this::itmListaRestoSubFuncaoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "LISTAGEM DE CANCELAMENTOS DE RESTOS POR RECURSO", this::itmCancelamentoRestoRecursoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Conferencia Resto", this::itmConferenciaRestoActionPerformed);
        item(mnuRptEmpenhoO, mnuEstatistica, "Estatistica", this::mnuEstatisticaActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenho Tipo", this::itmEmpenhoTipoActionPerformed);
        // Two items carry the label Resto a Pagar por Recurso. The earlier one opens
        // imprimirEmpenhoRecurso with aberto false; this one opens imprimirRecursoRestosBanco.
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto a Pagar por Recurso", this::itemImprimirRecursoBancoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Restos Recurso 1", this::itmRestosRecurso1ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Inscrito 3", this::itmRestoInscrito3ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Inscrito 4", this::itmRestoInscrito4ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Demais 1", this::itmRestoDemais1ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Fornecedor", this::itmRestoFornecedorActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Relatorio Despesa Restos Pagar Inscritos", this::itmRelatorioDespesaRestosPagarInscritosActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Restos a Pagar Até o Bimestre", this::itmRelatorioDespesaRestosBimestreActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Despesa", this::itmAdmConsolidadaDespesaSubFuncaoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Relatorio Despesa Custeada Restos Pagar Inscritos", this::itmRelatorioDespesaCusteadaRestosPagarInscritosActionPerformed);
        menu(mnuRelatorio, mnuRptLiquidacao, "Liquidações");
        item(mnuRptLiquidacao, new JMenuItem(), "EMPENHOS NAO LIQUIDADOS", this::itmRptEmpenhoNaoLiquidadoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptListaLiquidacaoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LISTAGEM DE LIQUIDACOES POR RECURSO", this::itmRptLiquidaRecursoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidacao Recurso Aberto", this::itmRptLiquidacaoRecursoAbertoActionPerformed);
        // Three items in this menu read LIQUIDAÇÕES ORÇAMENTARIAS: the listing, the fornecedor
        // report and the unidade report, in that order.
        item(mnuRptLiquidacao, new JMenuItem(), "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptLiquidaFornecedorActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptLiquidaUnidadeActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidacao por Sub-elemento", this::itmRptLiquidacaoSubElementoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "EMPENHOS LIQUIDADOS NAO PAGOS", this::itmRptLiquidacaoAbertoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LIQUIDAÇÕES RESTOS A PAGAR", this::itmRptListaLiquidacaoRestoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LISTAGEM DE LIQUIDACAO DE RESTOS POR RECURSO", this::itmRptLiquidacaoRestoRecursoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidacao Resto Aberto", this::itmRptLiquidacaoRestoAbertoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "RESTOS A PAGAR SUB-ELEMENTO", this::itmRptRestoSubelementoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Divida Liquida Fed", this::itemDividaLiquidaFedActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidados Por Plano", this::itmLiquidadosPorPlanoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Despesa Mensal Paga", this::itmDespesaMensalPagaActionPerformed);
        item(mnuRptLiquidacao, programa, "Programa", this::programaActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Acao", this::acaoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Divida Liquida 1", this::itemDividaLiquida1ActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Resto Liquidado", this::itmRestoLiquidadoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Empenho de restos", this::itmAnulacaoRestoLiquidadoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidacao Licitacao", this::itmRptLiquidacaoLicitacaoActionPerformed);
        menu(mnuRelatorio, mnuPagamento0, "Pagamentos");
        item(mnuPagamento0, new JMenuItem(), "OP", this::itmOPActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTOS ORÇAMENTARIOS", this::itmListaPagtoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTOS RESTO A PAGAR", this::itmListaPagtoRestoActionPerformed);
        // Like the listing above it, this fornecedor item is labeled PAGAMENTOS ORÇAMENTARIOS, and
        // the two PAGAMENTOS DE RESTO items also share a label.
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTOS ORÇAMENTARIOS", this::itmPagtoFornecedorActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "LISTAGEM DE PAGAMENTOS ORCAMENTARIOS POR RECURSO", this::itmPagtoRecursoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTO POR SUB-ELEMENTO", this::itmPagtoSubelementoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTOS DE RESTO", this::itmPagtoRestoFornecedorActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTOS DE RESTO", this::itmPagtoRestoRecursoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTO POR SUB-ELEMENTO", this::itmPagtoRestoSubelementoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Funcao", this::itmPagtoFuncaoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Sub Funcao", this::itmPagtoSubFuncaoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Processa", this::itmPagtoProcessaActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Relacionado", this::itmPagtoRelacionadoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Cronologico Pagto", this::itmCronologicoPagtoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Eventos", this::itmEventosActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Conta Bancaria", this::itmRptContaBancariaActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Boletim Pagto", this::itmBoletimPagtoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Cat Economica", this::itmPagtoCatEconomicaActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Licitacao", this::itmPagtoLicitacaoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Licitacao R", this::itmPagtoLicitacaoRActionPerformed);
        menu(mnuRelatorio, mnuDespesaExtra, "Despesa Extra-Orçamentária");
        item(mnuDespesaExtra, new JMenuItem(), "Receitas Extra Orçamentarias", this::itmRptReceitaExtraActionPerformed);
        item(mnuDespesaExtra, new JMenuItem(), "Credito", this::itmRptCreditoActionPerformed);
        item(mnuDespesaExtra, new JMenuItem(), "Emissao Despesa Extra", this::itmEmissaoDespesaExtraActionPerformed);
        item(mnuDespesaExtra, new JMenuItem(), "Despesa Extra Orçamentaria", this::itmListaDespesaExtraActionPerformed);
        item(mnuDespesaExtra, new JMenuItem(), "DESPESAS EXTRA-ORÇAMENTARIAS", this::itmExtraFornecedorActionPerformed);
        item(mnuDespesaExtra, new JMenuItem(), "DESPESA EXTRA EM ABERTO", this::itmExtraAbertoActionPerformed);
        item(mnuDespesaExtra, new JMenuItem(), "PAGAMENTOS EXTRA-ORÇAMENTARIOS", this::itmListaPagtoExtraActionPerformed);
        item(mnuDespesaExtra, new JMenuItem(), "PAGAMENTOS DE EXTRA - POR FORNECEDOR", this::itmPagtoExtraFornecedorActionPerformed);
        item(mnuDespesaExtra, new JMenuItem(), "PAGAMENTOS DE EXTRA - POR RECURSO", this::itmPagtoExtraRecursoActionPerformed);
        menu(mnuRelatorio, mnuReceitas, "Receitas");
        item(mnuReceitas, new JMenuItem(), "Receitas Orçamentarias", this::itmRptReceitaActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Boletim Receita", this::itmBoletimReceitaActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Receita Mensal", this::itmReceitaMensalActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Despesa Mensal Emp", this::itmDespesaMensalEmpActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Despesa Cidade", this::itmDespesaCidadeActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Despesa Pessoal", this::itmDespesaPessoalActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Despesa Pessoal Quadrimestral", this::itmDespesaPessoalQuadrimestralActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Percentual Pessoal", this::itmPercentualPessoalActionPerformed);
        item(mnuReceitas, new JMenuItem(), "COMPARATIVO RECEITA E DESPESA", this::itmGerenciamentoActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Receitas por Recurso", this::itmReceitaRecursoActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Restituição de Receita por Credor/Fornecedor", this::jMenuItem1ActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Receita 1", this::itmRptReceita1ActionPerformed);
        item(mnuReceitas, new JMenuItem(), "RECEITAS POR FONTE DE RECURSOS", this::itmReceitaPorRecursoActionPerformed);
        item(mnuReceitas, new JMenuItem(), "DESPESAS POR FONTE DE RECURSOS", this::itmDespesaPorRecursoActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Imprimir Retorno Obn BB", this::itmImprimirRetornoObnBBActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Receita Adm Direta", this::itmReceitaAdmDiretaActionPerformed);
        // The label RECEITAS ORÇAMENTARIA opens the dívida ativa dialog, not a balancete.
        item(mnuReceitas, new JMenuItem(), "RECEITAS ORÇAMENTARIA", this::itmDividaAtivaActionPerformed);
        item(mnuReceitas, new JMenuItem(), "Superavit", this::itmSuperavitActionPerformed);
        menu(mnuRelatorio, mnuTesouraria, "Tesouraria");
        item(mnuTesouraria, new JMenuItem(), "Tranferencia Recebida", this::itmTranferenciaRecebidaActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Conta Pagar", this::itmContaPagarActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Conta Corrente", this::itmContaCorrenteActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Boletim Banco", this::itmRptBoletimBancoActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Boletim Banco Por Recurso", this::itmRptBoletimBancoPorRecursoActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Boletim Caixa", this::itmBoletimCaixaActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Conciliacao Caixa", this::itmConciliacaoCaixaActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Boletim Caixa Anual", this::itmBoletimCaixaAnualActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Conciliacao", this::itmRptConciliacaoActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Movimento Bancario", this::itmMovimentoBancarioActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Transf Finaceira", this::itmTransfFinaceiraActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Cheque", this::itmRptChequeActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Cheque Copia", this::itmRptChequeCopiaActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Chequetransito", this::itmRptChequetransitoActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Ajuste Conciliacao Bancaria", this::ajusteConciliacaoBancariaActionPerformed);
        item(mnuTesouraria, jMenuItem3, "Listagem Transferencia F", this::jMenuItem3ActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Ajuste Conciliacao Bancaria 2", this::ajusteConciliacaoBancaria2ActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Demostrativo Pessoal", this::itmDemostrativoPessoalActionPerformed);
        menu(mnuRelatorio, mnuRptAdianta, "Adiantamentos");
        item(mnuRptAdianta, new JMenuItem(), "Processo", this::itmRptProcessoActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Adianta Etiqueta", this::itmRptAdiantaEtiquetaActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Lista Adianta", this::itmListaAdiantaActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "ADIANTAMENTO - VENCIDOS", this::itmAdiantaVencidoActionPerformed);
        // This Adiantamentos item is labeled PAGAMENTOS ORÇAMENTARIOS, the title its handler
        // passes to imprimirListaAnulacaoPagtos.
        item(mnuRptAdianta, new JMenuItem(), "PAGAMENTOS ORÇAMENTARIOS", this::itmAdiantaAnuladosActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "ADIANTAMENTO - A VENCER", this::itmAdiantaVencerActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "ADIANTAMENTO - POR UNIDADE", this::itmAdiantaUnidadeActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "ADIANTAMENTO - MOTIVO", this::itmAdiantaMotivoActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "ADIANTAMENTO - COBRANCA DE PRESTAÇÃO DE CONTAS", this::itmAdiantaCobrancaActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "ADIANTAMENTO - COMPROVANTE DE DEVOLUÇÃO", this::itmAdiantaDevolucaoActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Adiantamentos pagos", this::itmAdiantaPagoActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Adiantamentos baixados aplicados e devolvidos", this::itmAdiantaAplicadoActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Adiantamentos", this::itmAdiantamentosActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Marcados Incorporacao", this::itmMarcadosIncorporacaoActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Lista Adianta Analitico", this::itmListaAdiantaAnaliticoActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Lista Valor Efetivado", this::itmListaValorEfetivadoActionPerformed);
        menu(mnuRelatorio, mnuRptConvenio, "Convênios");
        item(mnuRptConvenio, jMenuItem35, "Prestacao Convenio", this::jMenuItem35ActionPerformed);
        item(mnuRptConvenio, new JMenuItem(), "Convenio Opcao", this::itmRptConvenioOpcaoActionPerformed);
        item(mnuRptConvenio, new JMenuItem(), "Convenio Data 1", this::itmRptConvenioData1ActionPerformed);
        item(mnuRptConvenio, new JMenuItem(), "Febraban Matricial", this::itmRptFebrabanMatricialActionPerformed);
        item(mnuRptConvenio, new JMenuItem(), "Totalizador Executora 1", this::itmTotalizadorExecutora1ActionPerformed);
        menu(mnuRelatorio, mnuContrato, "Contratos");
        item(mnuContrato, new JMenuItem(), "Saldo Contrato", this::itmRptSaldoContratoActionPerformed);
        item(mnuContrato, new JMenuItem(), "Reserva Rpt", this::itmReservaRptActionPerformed);
        item(mnuContrato, new JMenuItem(), "Variacao", this::itmRptVariacaoActionPerformed);
        item(mnuContrato, new JMenuItem(), "Emissão de Contratos", this::itmRptDadosContratoActionPerformed);
        item(mnuContrato, new JMenuItem(), "Saldo Contrato 1", this::itmRptSaldoContrato1ActionPerformed);
        item(mnuContrato, new JMenuItem(), "Saldo Contrato 2", this::itmRptSaldoContrato2ActionPerformed);
        item(mnuContrato, jMenuItem4, "ROL DE CONTRATOS E LICITAÇÕES", this::jMenuItem4ActionPerformed);
        item(mnuContrato, new JMenuItem(), "Contrato Firmado", this::itmRptContratoFirmadoActionPerformed);
        menu(mnuRelatorio, mnuRptRetencao, "Retenções");
        item(mnuRptRetencao, new JMenuItem(), "Retencao Geral", this::itmRptRetencaoGeralActionPerformed);
        item(mnuRptRetencao, new JMenuItem(), "Retencao Grupo", this::itmRptRetencaoGrupoActionPerformed);
        item(mnuRptRetencao, new JMenuItem(), "Retencao IRRF", this::itmRptRetencaoIRRFActionPerformed);
        item(mnuRptRetencao, new JMenuItem(), "GPS", this::itmGPSActionPerformed);
        // Same label as the Despesa Extra item DESPESA EXTRA EM ABERTO, but it opens the
        // consignações dialog.
        item(mnuRptRetencao, new JMenuItem(), "DESPESA EXTRA EM ABERTO", this::itmConsignacoesExtraAbertoActionPerformed);
        menu(mnuRelatorio, mnuFichaControle, "Fichas de Controle");
        item(mnuFichaControle, new JMenuItem(), "Controle Sub", this::itmControleSubActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Controle Receita", this::itmControleReceitaActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Controle Despesa", this::itmControleDespesaActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Controle Extra", this::itmControleExtraActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Fornecedor", this::itmRptFornecedorActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Gasto Fornecedor", this::itmRptGastoFornecedorActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Totalizador Executora", this::itmTotalizadorExecutoraActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Ficha Unidade", this::itmFichaUnidadeActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Fichas Abertas", this::itmFichasAbertasActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Saldo Despesa", this::itmSaldoDespesaActionPerformed);
        item(mnuFichaControle, new JMenuItem(), "Ficha de empenho", this::itmEmpenhoFichaActionPerformed);
        menu(mnuRelatorio, mnuContabeis, "Contábeis");
        item(mnuContabeis, new JMenuItem(), "Diario", this::itmDiarioActionPerformed);
        item(mnuContabeis, new JMenuItem(), "Razao", this::itmRazaoActionPerformed);
        item(mnuContabeis, new JMenuItem(), "Diario Caixa", this::itmDiarioCaixaActionPerformed);
        menu(mnuRelatorio, mnuBalancete, "Balancetes");
        item(mnuBalancete, new JMenuItem(), "Razonete", this::itmRazoneteActionPerformed);
        item(mnuBalancete, new JMenuItem(), "RAZONETE POR SISTEMA", this::itmRazoneteSistemaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESA EMPENHADA E RESERVADA", this::itmDespesaEmpenhaReservadaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Despesa Analitica", this::itmDespesaAnaliticaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Disponibilidade Recurso", this::itmDisponibilidadeRecursoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Fluxo Recurso", this::itmFluxoRecursoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "RECEITAS ORÇAMENTARIAS", this::itmReceitaInicialArrecadadaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Conferenciarecurso", this::itmConferenciarecursoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Demonstrativo Funcao", this::itmDemonstrativoFuncaoActionPerformed);
        item(mnuBalancete, itmRptPrecatorio, "PRECATÓRIOS", this::itmRptPrecatorioActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Recurso RA", this::itmRptRecursoRAActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Pasep", this::itmRptPasepActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DARF", this::jMenuItem2ActionPerformed);
        item(mnuBalancete, new JMenuItem(), "RECEITAS ORÇAMENTARIA", this::itmBalanceteReceitaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS ORÇAMENTARIA", this::itmBalanceteDespesaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS PROCESSADAS", this::itmBalanceteProcessadaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS EMPENHADA E PROCESSADA", this::itmBalanceteGrupoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "GRUPO DE DESPESA E FUNÇÃO", this::itmGrupoFuncaoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR ELEMENTO", this::itmBalanceteElementoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR SUB-ELEMENTO", this::itemBalanceteSubElementoActionPerformed);
        // jMenuItem20 is passed as a field; it is one of the six DESPESAS POR SUB-ELEMENTO items,
        // opening tipo BSUA.
        item(mnuBalancete, jMenuItem20, "DESPESAS POR SUB-ELEMENTO", this::jMenuItem20ActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR SUB-ELEMENTO", this::itmBalanceteSubUnidadeActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR SUB-ELEMENTO", this::itmBalanceteSubRecursoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS ORÇAMENTARIA", this::itmBalanceteRecursoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS ORÇAMENTARIA", this::itmBalanceteRecursoLActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS PROCESSADAS TRIMESTRE", this::itmDespesaTrimestralActionPerformed);
        item(mnuBalancete, new JMenuItem(), "EXTRA-ORÇAMENTARIA", this::itmBalanceteExtraActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR AÇÃO", this::itmBalanceteAcaoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Publica Organica", this::PublicaOrganicaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Balancete sub-elemento por und. administrativa", this::itmBalanceteSubUnidadeAdmIndActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Balancete sub-elemento por und. executora", this::itmBalanceteSubUnidadeExIndActionPerformed);
        item(mnuBalancete, mnuBalanceteRO2, "Relação de pagamentos efetuados no mês", this::mnuBalanceteRO2ActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR SUB-ELEMENTO", this::itmBalanceteSubFuncaoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR SUB-ELEMENTO", this::itmBalanceteSubFichaActionPerformed);
        menu(mnuRelatorio, mnuBalanco1, "Balanço");
        item(mnuBalanco1, new JMenuItem(), "Relatorio Xml", this::itmRelatorioXmlActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "Listagem Plano", this::itmListagemPlanoActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "Notas Explicativas", this::itmNotasExplicativasActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "Razonete Sistema 1", this::itmRazoneteSistema1ActionPerformed);
        item(mnuBalanco1, xmlFundada1, "Xml Fundada 1", this::xmlFundada1ActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "A14_Comp", this::itmAnexoXIVComparativo1ActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "Demonstracao Funcao 1", this::itmDemonstracaoFuncao1ActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "Demonstracao Despesa 1", this::itmDemonstracaoDespesa1ActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "FLUXO DE CAIXA", this::itmFluxoCaixaActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "MCASP", this::itmMCASPActionPerformed);
        item(mnuBalanco1, new JMenuItem(), "Razao XML", this::itmRazaoXMLActionPerformed);
        menu(mnuRelatorio, mnuLRF, "LRF");
        item(mnuLRF, new JMenuItem(), "LRFAnexo 2", this::itmLRFAnexo2ActionPerformed);
        item(mnuLRF, new JMenuItem(), "LRFAnexo 3", this::itmLRFAnexo3ActionPerformed);
        item(mnuLRF, new JMenuItem(), "LRFAnexo 4", this::itmLRFAnexo4ActionPerformed);
        menu(mnuRelatorio, mnuREO, "RREO");
        item(mnuREO, new JMenuItem(), "Anexo IIReceita", this::itmAnexoIIReceitaActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo IIDespesa", this::itmAnexoIIDespesaActionPerformed);
        item(mnuREO, new JMenuItem(), "Descendial", this::itmDescendialActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO III - EXECUCAO", this::itmBalanceteExecucaoActionPerformed);
        item(mnuREO, new JMenuItem(), "Credito Adicional", this::itmCreditoAdicionalActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO I", this::itmFedAnexoIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO I - INTRA", this::itmFedAnexoI_IntraActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO II", this::itmFedAnexoIIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO III", this::itmFedAnexoIIIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO V", this::itmFedAnexoVActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO VI", this::itmFedAnexoVIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO VII", this::itmFedAnexoVIIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO IX", this::itmFedAnexoIXActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO II", this::itemReoAnexoIIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO III", this::itmReoAnexoIIIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO V", this::itmReoAnexoVActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO VI", this::itmReoAnexoVIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO X", this::itmReoAnexoXActionPerformed);
        item(mnuREO, new JMenuItem(), "DESPESAS COM PESSOAL", this::itmPessoalApuracaoActionPerformed);
        item(mnuREO, new JMenuItem(), "GESTÃO FISCAL", this::itmReoPessoalGestaoActionPerformed);
        item(mnuREO, new JMenuItem(), "Projecao", this::itmProjecaoActionPerformed);
        item(mnuREO, new JMenuItem(), "Resultado Nominal", this::itmReoPrimarioActionPerformed);
        item(mnuREO, new JMenuItem(), "OPERAÇÃO DE CRÉDITO", this::itmOperacaoCredActionPerformed);
        item(mnuREO, new JMenuItem(), "Código aplicação", this::itmCodigoAplicacaoActionPerformed);
        item(mnuREO, new JMenuItem(), "RECEITA DE ALENAÇÃO DE ATIVOS", this::itmReceitaAlienacaoActionPerformed);
        item(mnuREO, new JMenuItem(), "DISPONIBILIDADE FINANCEIRA", this::itmDispFinanActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO I", this::itemReoAnexoIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO VI RESTOS A PAGAR", this::itmReoAnexoVI_RPFedActionPerformed);
        item(mnuREO, new JMenuItem(), "Balan Orcamen Anexo XII", this::itmBalanOrcamenAnexoXIIActionPerformed);
        item(mnuREO, new JMenuItem(), "Demons Exerc Anexo XII1", this::itmDemonsExercAnexoXII1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Demons Exerc Anexo XII2", this::itmDemonsExercAnexoXII2ActionPerformed);
        item(mnuREO, new JMenuItem(), "Patrimonial Anexo XIV", this::itmPatrimonialAnexoXIVActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XIVA", this::itmAnexoXIVAActionPerformed);
        item(mnuREO, new JMenuItem(), "Variacoesl Anexo XV", this::itmVariacoeslAnexoXVActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XIVB", this::itmAnexoXIVBActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo I1", this::itmAnexoI1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo II Receita 1", this::itmBal_AnexoII_Receita1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo II Despesa 1", this::itmBal_AnexoII_Despesa1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo II Consolida 1", this::itmBal_AnexoII_Consolida1ActionPerformed);
        item(mnuREO, mnuAnexoIV1, "Anexo IV1", this::mnuAnexoIV1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo IV", this::itmBal_AnexoIVActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo VI1", this::itmAnexoVI1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo VII1", this::itmBal_AnexoVII1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo VIII1", this::itmBal_AnexoVIII1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo IX1", this::itmBal_AnexoIX1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo X1", this::itmBal_AnexoX1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Bal Anexo XI1", this::itmBal_AnexoXI1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XVII1", this::itmAnexoXVII1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XVI1", this::itmAnexoXVI1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XXIII1", this::itmAnexoXXIII1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Variacoesl Anexo XVlll", this::itmVariacoeslAnexoXVlllActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO VIII", this::itmAnexoVIIIActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XIII 4320", this::itmAnexoXIII_4320ActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XII", this::itmAnexoXIIActionPerformed);
        item(mnuREO, new JMenuItem(), "Fornecedor", this::itmFornecedorActionPerformed);
        item(mnuREO, new JMenuItem(), "Xml Anexo XVI", this::itm_xmlAnexoXVIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO I", this::itmFedAnexoI1DespesaPessoalActionPerformed);
        item(mnuREO, new JMenuItem(), "RECEITA DE ALENAÇÃO DE ATIVOS", this::itmReceitaAlienacao1ActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO IX", this::itemFedAnexoIXDemonstActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO I - RREO - Balanço Orçamentário", this::itmRREOAnexoIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO IV", this::itemOperacoesCreditoActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO XIII", this::itemFedAnexoXIIIDemonstActionPerformed);
        menu(mnuRelatorio, mnuMSC, "MSC");
        item(mnuMSC, mnuRazaMSC, "Raza MSC", this::mnuRazaMSCActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO III", this::itmReoMSCAnexoIIIActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO", this::itmReoMSCAnexoIIActionPerformed);
        item(mnuMSC, new JMenuItem(), "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS", this::itmReoMSCAnexoXIActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL", this::itmReoMSCAnexoIActionPerformed);
        item(mnuMSC, new JMenuItem(), "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS", this::itmRppsMSCAnexoIVActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA", this::itmRGF_MSCAnexo2ActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR", this::itmRGF_MSCAnexo5ActionPerformed);
        item(mnuMSC, mnuConferenciaMSC, "CONFERENCIA", this::mnuConferenciaMSCActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES", this::itmRgfMSCAnexoIIIActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO Ic - Balanço Orçamentário - Receitas Orçamentárias", this::itmDcaMSCAnexoIActionPerformed);
        menu(mnuRelatorio, mnuSaude, "Saúde");
        item(mnuSaude, new JMenuItem(), "Descendial Saude", this::itmDescendialSaudeActionPerformed);
        item(mnuSaude, new JMenuItem(), "RESTOS A PAGAR", this::itmSaudeRestoActionPerformed);
        item(mnuSaude, new JMenuItem(), "DESPESA POR FONTE", this::itmSaudeDespesaActionPerformed);
        item(mnuSaude, jMenuItem22, "Imprimir Saude Syriria S1", this::jMenuItem22ActionPerformed);
        item(mnuSaude, jMenuItem23, "Imprimir Saude Syriria S2", this::jMenuItem23ActionPerformed);
        item(mnuSaude, jMenuItem24, "Imprimir Saude Syriria S3", this::jMenuItem24ActionPerformed);
        item(mnuSaude, jMenuItem25, "Imprimir Saude Syriria S4", this::jMenuItem25ActionPerformed);
        item(mnuSaude, jMenuItem26, "Imprimir Saude Syriria S5", this::jMenuItem26ActionPerformed);
        item(mnuSaude, jMenuItem27, "Imprimir Saude Syriria S6", this::jMenuItem27ActionPerformed);
        item(mnuSaude, new JMenuItem(), "Resto Saude 1", this::itmRestoSaude1ActionPerformed);
        item(mnuSaude, new JMenuItem(), "Saude Despesa 1", this::itmSaudeDespesa1ActionPerformed);
        menu(mnuRelatorio, mnuSiops, "SIOPS");
        // modeloSiops2018 is a submenu inside SIOPS, not an item, and every SIOPS item below goes
        // into it. That is why hiding it in the constructor empties SIOPS.
        menu(mnuSiops, modeloSiops2018, "Modelo SIOPS 2018");
        item(modeloSiops2018, new JMenuItem(), "Siops Receita", this::itmSiopsReceitaActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Siops Funcao", this::itmSiopsFuncaoActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Siops", this::itmSiopsActionPerformed);
        // item() returns the item it received, which lets the code keep this local reference for
        // the mouse listener added after the menus are built.
        JMenuItem itmAdmDiretaSiops = item(modeloSiops2018, new JMenuItem(), "Adm Direta Siops", this::itmAdmDiretaSiopsActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Relatorio Conferencia Siops Despesa", this::itmRelatorioConferenciaSiopsDespesaActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Relatorio Conferencia Siops Receita", this::itmRelatorioConferenciaSiopsReceitaActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Relatorio Despesa Fonte Recurso", this::itmRelatorioDespesaFonteRecursoActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "SIOPS - Previsão e Execução das Despesas Orçamentárias", this::itmSiopsFonteRecursoOrdinarioActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Siops Fonte Recurso Ordinario 1", this::itmSiopsFonteRecursoOrdinario1ActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Siops Disponibilidade Caixa", this::itmSiopsDisponibilidadeCaixaActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Tabela SIOPS - 21", this::itmTabelaSIOPSActionPerformed);
        menu(mnuRelatorio, mnuAplicacaoEnsino, "Aplicação no Ensino");
        item(mnuAplicacaoEnsino, new JMenuItem(), "Resumo Percentual", this::itmResumoPercentualActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Publicacao Ensino", this::itmPublicacaoEnsinoActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Imposto Edu", this::itmImpostoEduActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Receita V", this::itmReceitaVActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Desp Orc Edu", this::itmDespOrcEduActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Fundeb 0", this::itmFundeb0ActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Fundeb 1", this::itmFundeb1ActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Rec Prop", this::itmRecPropActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Estimativa Repa", this::itmEstimativaRepaActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Projecao Fundeb", this::itmProjecaoFundebActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Demonstrativo da Função Educação", this::itmDemonstrativoEducacaoActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Despesas Custeadas Separadas por Recursos", this::itmRecursosVinculadosActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Despesas Custeadas com Recursos de Impostos", this::itmRecursosImpostosActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Resto Ensino 1", this::itmRestoEnsino1ActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Previsao Exe Receita Orc Siope", this::itmPrevisaoExeReceitaOrcSiopeActionPerformed);
        item(mnuAplicacaoEnsino, new JMenuItem(), "Siope 1", this::itmSiope1ActionPerformed);
        menu(mnuRelatorio, mnuSISTN, "SISTN");
        item(mnuSISTN, new JMenuItem(), "Despesas por função - SISTN", this::itmFuncaoSISTNActionPerformed);
        item(mnuSISTN, new JMenuItem(), "Despesas por função - SISTN", this::itmFuncaoRPSISTNActionPerformed);
        item(mnuSISTN, new JMenuItem(), "Despesa Paga RPSISTN1", this::itmDespesaPagaRPSISTN1ActionPerformed);
        item(mnuSISTN, new JMenuItem(), "Despesa Paga SISTN", this::itmDespesaPagaSISTNActionPerformed);
        menu(mnuRelatorio, mnuTCERO, "TCE-RO");
        item(mnuTCERO, new JMenuItem(), "Convenio Geral", this::itmRptConvenioGeralActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Convenio Data", this::itmRptConvenioDataActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Registro Empenho", this::itmRegistroEmpenhoActionPerformed);
        item(mnuTCERO, new JMenuItem(), "QUADRO 01-A", this::itmQuadro1aActionPerformed);
        item(mnuTCERO, new JMenuItem(), "QUADRO 01-B", this::itmQuadro1bActionPerformed);
        item(mnuTCERO, new JMenuItem(), "QUADRO 02-A", this::itmQuadro2aActionPerformed);
        item(mnuTCERO, new JMenuItem(), "QUADRO 02-A MOD 2", this::itmQuadro2a1ActionPerformed);
        item(mnuTCERO, new JMenuItem(), "QUADRO O2-B", this::itmQuadro2bActionPerformed);
        item(mnuTCERO, new JMenuItem(), "QUADRO 02-C", this::itmQuadro2cActionPerformed);
        item(mnuTCERO, new JMenuItem(), "QUADRO 02-C - RECURSO", this::itmQuadro2c1ActionPerformed);
        item(mnuTCERO, new JMenuItem(), "QUADRO 02-D", this::itmQuadro2dActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Quadro 4", this::itmQuadro4ActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Mov Financeiro", this::itmMovFinanceiroActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Sipos Financeiro", this::itmSiposFinanceiroActionPerformed);
        item(mnuTCERO, mnuBalanceteRO, "RAZONETE POR SISTEMA", this::mnuBalanceteROActionPerformed);
        item(mnuTCERO, mnuBoletimRO, "Boletim RO", this::mnuBoletimROActionPerformed);
        item(mnuTCERO, mnuComparativoReceitaRO, "COMPARATIVO RECEITAS", this::mnuComparativoReceitaROActionPerformed);
        item(mnuTCERO, mnuBalanceteDespesaRO, "DESPESAS EXECUÇÃO ORÇAMENTARIA", this::mnuBalanceteDespesaROActionPerformed);
        item(mnuTCERO, mnuConciliaRO, "Concilia RO", this::mnuConciliaROActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Financeiro Anexo XIII", this::itmFinanceiroAnexoXIIIActionPerformed);
        // The one DlgBalancoSyriria item placed under TCE-RO instead of Modelos Syriria.
        item(mnuTCERO, new JMenuItem(), "BALANÇO FINANCEIRO", this::itm_xmlFinanceiro1ActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Saldo Ata", this::itmRptSaldoAtaActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Quadro Resumo Despesa", this::itmQuadroResumoDespesaActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Saldo Ata 1", this::itmRptSaldoAta1ActionPerformed);
        menu(mnuRelatorio, modelosSyriria, "Modelos Syriria");
        // Three items in this menu read BALANÇO ORÇAMENTÁRIO, with selectors 6, 9 and 10.
        item(modelosSyriria, new JMenuItem(), "BALANÇO ORÇAMENTÁRIO", this::itm_xmlOrcamentario1ActionPerformed);
        item(modelosSyriria, new JMenuItem(), "BALANÇO PATRIMONIAL", this::itm_xmlPatrimonial1ActionPerformed);
        item(modelosSyriria, new JMenuItem(), "BALANÇO DE VARIAÇÃO", this::itm_xmlVariacao1ActionPerformed);
        item(modelosSyriria, new JMenuItem(), "BALANÇO PATRIMONIAL A", this::itm_xmlPatrimonial2ActionPerformed);
        item(modelosSyriria, new JMenuItem(), "BALANÇO PATRIMONIAL B", this::itm_xmlPatrimonial3ActionPerformed);
        item(modelosSyriria, new JMenuItem(), "DÍVIDA FLUTUANTE", this::itm_xmlAnexoXVIIActionPerformed);
        item(modelosSyriria, new JMenuItem(), "FLUXO DE CAIXA", this::itm_xmlAnexoXVIIIActionPerformed);
        item(modelosSyriria, new JMenuItem(), "Auditoria Contabil Patrimonio", this::itmRptAuditoriaContabilPatrimonioActionPerformed);
        item(modelosSyriria, new JMenuItem(), "BALANÇO ORÇAMENTÁRIO", this::itm_xmlDemonsExercAnexoXII_IActionPerformed);
        item(modelosSyriria, new JMenuItem(), "BALANÇO ORÇAMENTÁRIO", this::itm_xmlDemonsExercAnexoXII_IIActionPerformed);
        item(modelosSyriria, new JMenuItem(), "Grupo Syriria", this::itmRptGrupoSyririaActionPerformed);
        item(modelosSyriria, new JMenuItem(), "COMPARATIVO DA RECEITA ORÇADA E ARRECADADA", this::itm_xmlAnexoXActionPerformed);
        menu(mnuRelatorio, mnuPatrimonio, "Patrimônio");
        item(mnuPatrimonio, new JMenuItem(), "Conta contábil por bens patrimoniais", this::itmCcPorBensPatrimoniaisActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "Tombo Baixa", this::itmRptTomboBaixaActionPerformed);
        menu(mnuRelatorio, mnuFaturamento, "Faturamento");
        item(mnuFaturamento, new JMenuItem(), "Boleto", this::itmBoletoActionPerformed);
        item(mnuFaturamento, new JMenuItem(), "Nota Fiscal", this::itmNotaFiscalActionPerformed);
        item(mnuFaturamento, jMenuItem9, "Fatura Aberto", this::jMenuItem9ActionPerformed);
        item(mnuFaturamento, new JMenuItem(), "Imprimir Boleto", this::itmImprimirBoletoActionPerformed);
        // These listeners are added after all items exist, because itmAdmDiretaSiops is only
        // assigned by its item() call above.
        mnuRelatorio.addActionListener(this::mnuRelatorioActionPerformed);
        // The Adm Direta Siops item now has both an action listener and this mouse listener, and
        // each calls exibirAdmDiretaSiops.
        itmAdmDiretaSiops.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                itmAdmDiretaSiopsMouseClicked(evt);
            }
        });
        mnuRptEmpenhoO.addActionListener(this::mnuRptEmpenhoOActionPerformed);

        // A new bar is built on each initComponents call, and setJMenuBar makes it this frame's
        // bar with mnuRelatorio as its only menu.
        javax.swing.JMenuBar barra = new javax.swing.JMenuBar();
        barra.add(mnuRelatorio);
        setJMenuBar(barra);
        // pack sizes the frame to its content after the menu bar is set.
        pack();
    }

    /**
     * Static, so it is initialized when the class loads, before any constructor calls
     * initComponents, even though it is declared after that method. Every menu and item gets this
     * one shared Font.
     */
    private static final java.awt.Font FONTE_MENU = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11);

    /** Puts submenu m, with its text, into menu pai. */
    private static void menu(javax.swing.JMenu pai, javax.swing.JMenu m, String texto) {
        // The submenu gets the shared font, like items, so the whole tree uses one typeface and
        // size.
        m.setText(texto);
        m.setFont(FONTE_MENU);
        pai.add(m);
    }

    /** Puts item i, with its text and action, into menu pai. */
    private static javax.swing.JMenuItem item(javax.swing.JMenu pai, javax.swing.JMenuItem i, String texto, java.awt.event.ActionListener acao) {
        // Adds the listener once per call, so calling item() twice on one JMenuItem would attach
        // two listeners. Returning i lets a caller keep the reference, as the SIOPS Adm Direta
        // item does.
        i.setText(texto);
        i.setFont(FONTE_MENU);
        i.addActionListener(acao);
        pai.add(i);
        return i;
    }
}
