/*
 * Builds a Swing frame whose menu bar holds one "Relatório" menu, with submenus for planning,
 * empenhos, liquidações, pagamentos, receitas, tesouraria, balancetes, fiscal reports and more,
 * and wires each item to a private handler. The constructor stores the Acesso and Callback, runs
 * initComponents to build the tree through the menu and item helpers, then shows or hides the 2018
 * SIOPS submenu from Global.exercicio. When an item is clicked, its handler reads Global state
 * such as órgão, exercício, user and rodapé. It then either runs a report object directly or
 * builds a dialog, often through a small helper that fixes the title and code strings. Most
 * dialogs are centered on the frame returned by the abstract getFrmPrincipal, so subclasses decide
 * where reports appear. Many item labels repeat, so the attached listener, not the text, decides
 * what a menu entry opens.
 */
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
import relatorio.RptAberturaExercicio;
import relatorio.RptAberturaExtra;
import relatorio.RptPrevisaoDespesaMensal;
import relatorio.RptPrevisaoReceitaMensal;
import relatorio.adiantamento.DlgAdiantaGeral;
import comum.DlgConciliacaoBanco;
import comum.DlgImprimirFornecedor;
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
import contabil.empenho.DlgEmissaoResto;
import contabil.empenho.DlgEmissaoSubResto;
import contabil.empenho.DlgEmpenhoRestoPosicao;
import contabil.empenho.DlgRegistroEmpenho;
import contabil.pagamento.DlgBoletimPagto;
import contabil.pagamento.DlgEmissaoOrdemPagto;
import contabil.pagamento.DlgPagtoRelacionado;
import contabil.pagamento.DlgPagtoRestoProcessado;
import contabil.transf.DlgTransferenciaFinanceira;
import relatorio.RptDespesaCidade;
import relatorio.RptTotalizadorExecutora;
import relatorio.tesouraria.RptConciliacaoCaixaAnual;
import comum.licitacao.DlgContratoOpcao1;
import java.awt.Window;
import relatorio.gerenciais.RptLRFAnexoII;
import relatorio.gerenciais.RptLRFAnexoIII;
import relatorio.gerenciais.RptLRFAnexoIV;
import contabil.DlgAcompanhamentoPercentualPessoal;
import contabil.DlgBalanceteUnidadeInd;
import contabil.DlgCodigoAplicacao;
import contabil.DlgCronogramaReceita;
import contabil.DlgImprimirConciliacao;
import contabil.DlgListagemPlanoContas;
import contabil.DlgRelatorioXml;
import contabil.notaexplicativa.NotaExplicativa;
import contabil.pagamento.obn601.DlgImprimirComprovante;
import contabil.receita.DlgReceitaFonteRecurso;
import contabil.sistn.DlgFuncaoSISTN;
import java.awt.event.MouseEvent;
import relatorio.balanco.RptRestoDemais;
import relatorio.balanco.RptRestoEnsino;
import relatorio.balanco.RptRestoInscrito;
import relatorio.balanco.RptRestoProcessado;
import relatorio.balanco.RptRestoSaude;
import relatorio.balanco.syriria.RptDividaFundada;
import relatorio.reo.DlgDividaLiquida;
import comum.DlgAcaoLdo;
import comum.DlgAcaoPpa;
import comum.DlgFonte;
import comum.DlgProgramaGovernamentalLdo;
import comum.DlgProgramaGovernamentalPpa;
import comum.RptEstruturaAdministrativa;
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
import relatorio.adiantamento.DlgAdiantaGeralAnalitico;
import relatorio.balanco.syriria.DlgBalancoSyriria;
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
 * Abstract only through getFrmPrincipal. The menu tree, its listeners and every helper live here,
 * and a subclass supplies the frame on which dialogs are centered and panels are shown.
 */
public abstract class FrmPrincipal_Relatorio2 extends JFrame {

  /**
   * Set once by the constructor and passed unchanged into the dialogs and report objects these
   * handlers create. Nothing in this class reassigns it, so every dialog opened from this menu
   * receives the same instance.
   */
  private Acesso acesso;
    /**
     * Stored by the constructor and read in one place, itmNotasExplicativasActionPerformed, which
     * hands it to the NotaExplicativa panel along with the Global órgão and exercício.
     */
    @Deprecated
    private Callback callback;
    /**
     * Holds the "Liquidacao Licitacao" entry. initComponents passes this field to item() instead
     * of a new JMenuItem, and no other code in the class reads it afterwards.
     */
    private JMenuItem jMenuItem6;
    /**
     * Passed to item() under Faturamento as the "Fatura Aberto" entry. Like jMenuItem6, it stays
     * reachable as a field after initComponents but is not read again.
     */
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
    /**
     * Item fields such as this one are created at the top of initComponents and handed to item()
     * in place of a fresh JMenuItem, so each is attached to exactly one submenu. mnuAnexoIII sits
     * under RREO with the F3 code.
     */
    private JMenuItem mnuAnexoIII;
    private JMenuItem mnuAnexoIV1;
    /**
     * Submenu fields get their text and font from menu(), which also appends them to mnuRelatorio.
     * The item() calls that follow fill them in the order those lines appear.
     */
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
    /**
     * Root of the tree, public, and also returned by getMnuRelatorio. initComponents puts it in
     * this frame's own menu bar, and because Swing keeps a component in only one parent at a time,
     * adding it to another bar takes it out of this one.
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
     * Nested under mnuSiops rather than directly under mnuRelatorio. Its visibility is the one
     * piece of menu state the constructor changes after the tree is built.
     */
    private JMenu modeloSiops2018;
    private JMenu outros;
    /**
     * Item for the "Programa" entry under Liquidações. Its handler opens Dlg2nivel with
     * "PROGRAMA", the same dialog class the função and ação entries use.
     */
    private JMenuItem programa;
    /**
     * Item for "Xml Fundada 1" under RREO. Its handler prints through
     * RptDividaFundada.imprimirDoArquivo rather than opening a dialog.
     */
    private JMenuItem xmlFundada1;

   
    /**
     * Assigns acesso and callback before building the menu, then sets the SIOPS 2018 submenu's
     * visibility once. Handlers run only later, on clicks, so both fields are already set whenever
     * a handler reads them.
     */
    public FrmPrincipal_Relatorio2(Acesso acesso, Callback callback) {
        this.acesso = acesso;
        this.callback = callback;
        // initComponents creates modeloSiops2018 along with the other fields. This call must come
        // before the visibility check below, or that check would throw NullPointerException on a
        // null field.
        initComponents();
        // Strict comparison, read only at construction. An exercício one above the constant shows
        // the submenu, and an exercício equal to it hides it. Changing Global.exercicio later
        // leaves the submenu as it was.
        if (Global.exercicio>2017) {
            modeloSiops2018.setVisible(true);
        } else {
            modeloSiops2018.setVisible(false);
        }
    }
    
    
    /**
     * Returns the same JMenu that sits in this frame's menu bar, not a copy, so a change made
     * through it also shows in this menu.
     */
    public JMenu getMnuRelatorio() {
        return mnuRelatorio;
    }
    
    /**
     * Called on every helper invocation instead of being cached, so a subclass may return a
     * different frame over time. A null return makes setLocationRelativeTo center dialogs on the
     * screen, but exibirPanel and the getOwner calls in the tesouraria handlers would throw
     * NullPointerException.
     */
    public abstract FrmPrincipal2 getFrmPrincipal();
    
    
    /**
     * Forwards the panel and its janela title to the principal frame instead of opening a dialog.
     * The Notas Explicativas handler is the only caller, so its content appears inside that frame.
     */
    private void exibirPanel(final JPanel p, final String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }
    
    
    private void exibirCorpoPadrao() {
        getFrmPrincipal().exibirCorpoPadrao();
    }
    

    /**
     * Opens the restos a pagar opening dialog with the given title and empenho code. The one
     * caller passes the code already wrapped in single quotes, and the string reaches the dialog
     * exactly as given.
     */
    private void RestoPagar_Inicial(String titulo, String empenho) {
        DlgAberturaRestoPagar dlg = new DlgAberturaRestoPagar(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Besides the title and codes, this dialog receives the órgão id, exercício, user name and
     * rodapé from Global. These are read at the moment of the click, so the dialog reflects
     * whatever the session holds then.
     */
    private void imprimirEmpenhoNaoLiquidado(String titulo, String empenho, String anula) {
        DlgEmpenhoNaoLiquidado dlg = new DlgEmpenhoNaoLiquidado(acesso, titulo, empenho, anula,
                        Global.Orgao.id, Global.exercicio, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    /**
     * Used for the "EMPENHOS LIQUIDADOS NAO PAGOS" entry with the bare codes EMO and EOA. Among
     * the helpers shaped like this one, only the title, the two codes and the dialog class vary.
     */
    private void imprimirLiquidadoNaoPago(String titulo, String empenho, String anula) {
        DlgLiquidadoNaoPago dlg = new DlgLiquidadoNaoPago(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    

    /**
     * Shared by the orçamentário listing (EMO/EOA) and the restos one (EMR/ERA). Codes pass
     * through unquoted here, while sibling helpers such as imprimirLiquidacao receive quoted,
     * comma-separated lists, so keep each caller's form unchanged.
     */
    private void imprimirEmpenho(String titulo, String empenho, String anula) {
        DlgImprimirEmpenho dlg = new DlgImprimirEmpenho(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    /**
     * Called once, with EME and EEA, for the despesa extra listing. The fornecedor, em-aberto and
     * consignações helpers below receive the same pair.
     */
    private void imprimirDespesaExtra(String titulo, String empenho, String anula) {
        DlgImprimirDespesaExtra dlg = new DlgImprimirDespesaExtra(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    /**
     * Takes the same three arguments as imprimirDespesaExtra but builds a different dialog class.
     * The caller's choice of helper, not the codes, decides which report opens.
     */
    private void imprimirDespesaExtraAberto(String titulo, String empenho, String anula) {
        DlgDespesaExtraAberto dlg = new DlgDespesaExtraAberto(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Called from the Retenções submenu with EME and EEA, the same codes the despesa extra helpers
     * above use, but it opens the consignações dialog.
     */
    private void imprimirConsignacoesExtraAberto(String titulo, String empenho, String anula) {
        DlgConsignacoesExtraAberto dlg = new DlgConsignacoesExtraAberto(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Has no anulação parameter. Its caller passes the quoted "'EMR'", the same form the abertura
     * de restos handler uses.
     */
    private void imprimirRestoPagar(String titulo, String empenho) {
        DlgImprimirRestoPagar dlg = new DlgImprimirRestoPagar(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Called with EMO and EOA. The liquidação and pagamento fornecedor reports have their own
     * helpers and dialog classes.
     */
    private void imprimirEmpenhoFornecedor(String titulo, String empenho, String anula) {
        DlgEmpenhoFornecedor dlg = new DlgEmpenhoFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    
    /**
     * Called once, with EMO and EOA, like the fornecedor, unidade, recurso and subelemento empenho
     * listings.
     */
    private void imprimirEmpenhoModalidade(String titulo, String empenho, String anula) {
        DlgEmpenhoModalidade dlg = new DlgEmpenhoModalidade(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * The dialog receives only acesso and the title; its one caller passes "Ficha de empenho" from
     * the Fichas de Controle submenu.
     */
    private void imprimirFichaEmpenho(String titulo) {
        DlgEmissaoFichaEmpenho dlg = new DlgEmissaoFichaEmpenho(acesso, titulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * tipo is 1 from the pagos handler and 2 from the baixados, aplicados e devolvidos handler.
     * One dialog class serves both lists, and that int and the title are the only differences.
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

    
    /**
     * Called with REO/ROA for orçamentárias and REE/REA for extra-orçamentárias. Both codes reach
     * the dialog unquoted, in receita-then-anulação order.
     */
    private void imprimirReceita(String titulo, String receita, String anula) {

        DlgImprimirReceita dlg = new DlgImprimirReceita(acesso, titulo, receita, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * Education handlers pass a report code such as E1, E5 or E51, together with a fixed data
     * string written as day/month/year. DlgEducacao receives both unchanged, so E5 and E51, which
     * share a data string, differ only by code.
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

        // Six handlers call this helper, passing S1 through S6, one code per menu entry.
        DlgSaudeSyriria dlg = new DlgSaudeSyriria(acesso, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
       
    }
    
    
    
    /**
     * The parameter order differs from the constructor's. This helper takes anexo then titulo,
     * while DlgSaude takes titulo then anexo, so the two are swapped on this line; keep that swap
     * if either signature changes.
     */
    private void exibirSaudeResto(String anexo, final String titulo) {
        DlgSaude dlg = new DlgSaude(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    
    /**
     * Called only from the Empenhos submenu, with EMO and EOA.
     */
    private void imprimirEmpenhoUnidade(String titulo, String empenho, String anula) {

        DlgEmpenhoUnidade dlg = new DlgEmpenhoUnidade(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * aberto is a boxed Boolean passed straight through. The empenho and restos por recurso
     * handlers send false, and "Resto a Pagar em Aberto" sends true; both restos cases pair it
     * with EMR and ERA.
     */
    private void imprimirEmpenhoRecurso(String titulo, String empenho, String anula, Boolean aberto) {

        DlgEmpenhoRecurso dlg = new DlgEmpenhoRecurso(acesso, titulo, empenho, anula, aberto);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * Only "Empenhos por Sub-elemento" calls this, with EMO and EOA. Sub-elemento listings for
     * liquidação and restos go through imprimirLiquidacaoSubelemento instead.
     */
    private void imprimirEmpenhoSubelemento(String titulo, String empenho, String anula) {

        DlgEmpenhoSubelemento dlg = new DlgEmpenhoSubelemento(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Receives quoted lists: "'EMO', 'SEO'" with "'EOA', 'SOA'" for orçamentárias, and "'EMR',
     * 'SER'" with the one-element "'SRA'" for restos.
     */
    private void imprimirLiquidacao(String titulo, String empenho, String anula) {
        DlgImprimirLiquidacao dlg = new DlgImprimirLiquidacao(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    /**
     * The title is fixed inside this helper, and callers choose only the code pair: EMO/EOA for
     * orçamentária and EMR/ERA for restos. There is no setLocationRelativeTo call here, so the
     * dialog is not centered on the principal frame.
     */
    private void imprimirLiquidacaoPorRecursoAberto(String tipo1, String tipo2) {
        
        DlgLiquidacaoRecurso dlg = new DlgLiquidacaoRecurso(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", tipo1, tipo2);
        dlg.setVisible(true);

    }

    
    /**
     * Both callers pass "GESTÃO FISCAL" and "GF", one from the Gestão Fiscal submenu and one from
     * TCE-RO. The two menu entries therefore open identically configured dialogs.
     */
    private void imprimirGestaoFiscal(String titulo, String tipo) {
        DlgGestaoFiscal dlg = new DlgGestaoFiscal(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Receives the same quoted lists as imprimirLiquidacao for orçamentárias. The fornecedor
     * grouping comes from the dialog class, not from the arguments.
     */
    private void imprimirLiquidaFornecedor(String titulo, String empenho, String anula) {
        DlgLiquidacaoFornecedor dlg = new DlgLiquidacaoFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * Centers on this menu frame rather than on getFrmPrincipal(), which matters when a subclass
     * returns a different frame. Its one caller passes "BDA".
     */
    private void imprimirBalanceteAcao(String titulo, String tipo) {

        DlgBalanceteAcao dlg = new DlgBalanceteAcao(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }
    
    
    /**
     * Takes only the empenho list, "'EMO', 'SEO'" from its caller, with no anulação list.
     */
    private void imprimirLiquidaUnidade(String titulo, String empenho) {
        DlgLiquidacaoUnidade dlg = new DlgLiquidacaoUnidade(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }
    
    
    /**
     * Centers on this frame, like imprimirBalanceteAcao. Its one caller passes "GER" with the
     * comparativo receita e despesa title.
     */
    private void imprimirComparativo(String titulo, String tipo) {

        DlgComparativo dlg = new DlgComparativo(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }
    
    
    /**
     * Called with EME and EEA from the Despesa Extra submenu, for the fornecedor variant of the
     * extra listing.
     */
    private void imprimirExtraFornecedor(String titulo, String empenho, String anula) {
        DlgExtraFornecedor dlg = new DlgExtraFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Serves both the orçamentário liquidação sub-elemento listing (EMO/EOA) and the restos one
     * (EMR/ERA). The two are told apart only by title and codes.
     */
    private void imprimirLiquidacaoSubelemento(String titulo, String empenho, String anula) {

        DlgLiquidacaoSubelemento dlg = new DlgLiquidacaoSubelemento(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    
    /**
     * The title is fixed here, and the caller supplies tipo 1. The payment counterpart below opens
     * the same dialog class with a payment title and tipo 2.
     */
    private void imprimirRestoFuncao(int tipo) {
        DlgEmpenhoRestoFuncao dlg = new DlgEmpenhoRestoFuncao(acesso, "EMPENHOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    
    /**
     * Same shape as imprimirRestoFuncao, but for the subfunção dialog. Its caller also passes tipo
     * 1.
     */
    private void imprimirRestoSubFuncao(int tipo) {
        DlgEmpenhoRestoSubFuncao dlg = new DlgEmpenhoRestoSubFuncao(acesso, "EMPENHOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Trace: the "Pagto Funcao" handler calls this with 2, producing DlgEmpenhoRestoFuncao(acesso,
     * "PAGTOS DE RESTOS A PAGAR", 2). Only the title and tipo separate it from the empenho
     * listing.
     */
    private void imprimirPagtoRestoFuncao(int tipo) {
        DlgEmpenhoRestoFuncao dlg = new DlgEmpenhoRestoFuncao(acesso, "PAGTOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Same as imprimirPagtoRestoFuncao but for the subfunção dialog. Its caller also passes 2.
     */
    private void imprimirPagtoRestoSubFuncao(int tipo) {
        DlgEmpenhoRestoSubFuncao dlg = new DlgEmpenhoRestoSubFuncao(acesso, "PAGTOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * Callers pass SIOPS_REC, SUBSAUDE and SIOPS_FINAN. The RREO anexo II handlers reach the same
     * DlgAnexoII class directly, with RECEITA and DESPESA.
     */
    private void imprimirDespesaSaude(String tipo) {
        DlgAnexoII dlg = new DlgAnexoII(acesso, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    private void imprimirAnexoI(String anexo) {        
        DlgAnexo dlg = new DlgAnexo(acesso, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    /**
     * setIsBalanco runs before setVisible, so the flag is set before the dialog is shown. Balanço
     * anexo handlers pass a null data_layout with true, while the MCASP and other dated handlers
     * pass a data string with false.
     */
    private void imprimirAnexoI(String anexo, String data_layout, boolean isBalanco) {        
        DlgAnexo dlg = new DlgAnexo(acesso, anexo, data_layout);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setIsBalanco(isBalanco);
        dlg.setVisible(true);
    }
    
    
    /**
     * Both lists arrive quoted and comma-separated; for example, extra payments pass "'EME',
     * 'SEE'" with "'EEA', 'SEA'".
     */
    private void imprimirListaPagto(String titulo, String pagto, String anula) {
        DlgImprimirPagto dlg = new DlgImprimirPagto(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * The payment list arrives quoted while the anulação is a bare code; for example, "'EMO',
     * 'SEO'" comes with "EOA" and the restos call pairs "'EMR', 'SER'" with "ERA".
     */
    private void imprimirPagtoFornecedor(String titulo, String pagto, String anula) {
        DlgPagtoFornecedor dlg = new DlgPagtoFornecedor(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    
    /**
     * opcao is 0 from the fornecedor handler and 1 from the recurso handler. Both pass the same
     * payment list and anulação code, so that int is the only argument that differs.
     */
    private void imprimirPagtoFornecedorExtra(String titulo, String pagto, String anula, int opcao) {
        DlgPagtoFornecedorExtra dlg = new DlgPagtoFornecedorExtra(acesso, titulo, pagto, anula, opcao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
  
  /**
   * Runs the report directly, with no option dialog, passing true to the constructor as most Rpt*
   * calls in this class do.
   */
  private void itmRptAberturaExercicioActionPerformed(ActionEvent evt) {
       RptAberturaExercicio rpt = new RptAberturaExercicio(acesso,true);
       rpt.exibirRelatorio();
   }

   /**
    * Same pattern as the abertura do exercício report, but for the extra-orçamentária abertura.
    */
   private void itmRptAberturaExtraActionPerformed(ActionEvent evt) {
       RptAberturaExtra rpt = new RptAberturaExtra(acesso,true);
       rpt.exibirRelatorio();
   }
   
   /**
    * The receita and fixação handlers differ only in the final int, 1 here and 2 below. The "0"
    * argument and the Global values are identical in both.
    */
   private void itmRptPrevisaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirPrevisao dlg = new DlgImprimirPrevisao(acesso,"0",Global.Orgao.id,Global.exercicio,Global.Usuario.login, Global.getRodape(),1);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  /**
   * Identical to the previsão receita call except for the last argument, 2.
   */
  private void itmRptFixacaoDespesaActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirPrevisao dlg = new DlgImprimirPrevisao(acesso,"0",Global.Orgao.id,Global.exercicio,Global.Usuario.login, Global.getRodape(),2);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  /**
   * The title and the quoted "'EMR'" code are the only inputs; the helper centers the dialog on
   * the principal frame.
   */
  private void itmRestoPagarInicialActionPerformed(ActionEvent evt) {
    RestoPagar_Inicial("Abertura Restos a Pagar","'EMR'");
  }
  
  /**
   * Runs the monthly previsão receita report directly. Unlike its despesa sibling below, it asks
   * no questions first.
   */
  private void jMenuItem18ActionPerformed(ActionEvent evt) {
    RptPrevisaoReceitaMensal rpt = new RptPrevisaoReceitaMensal(acesso,true);
    rpt.exibirRelatorio();
  }
  
  /**
   * Asks two yes/no questions in order and turns each confirmation into a flag. For example,
   * confirming the first and declining the second gives inicial true and consolidado false. Both
   * prompts always appear, whatever the first answer.
   */
  private void jMenuItem19ActionPerformed(ActionEvent evt) {
    boolean inicial = false;
    boolean consolidado = false;
    if (Util.confirmado("Dejesa imprimir somente a previsão inicial?")) {
      inicial = true;
    }
    if (Util.confirmado("Dejesa imprimir consolidado?")) {
      consolidado = true;
    }
    // Both flags are decided before the report object is created, so the report receives the
    // answers as constructor arguments and is then shown directly.
    RptPrevisaoDespesaMensal rpt = new RptPrevisaoDespesaMensal(acesso,true,inicial,consolidado);
    rpt.exibirRelatorio();
  }
  
  private void itmCronogramaDespActionPerformed(ActionEvent evt) {
    DlgCronogramaDespesa dlg = new DlgCronogramaDespesa(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

   /**
    * Opens DlgEmpenhoOCA with acesso alone, centered on the principal frame.
    */
   private void empenhadoActionPerformed(ActionEvent evt) {
       DlgEmpenhoOCA dlg = new DlgEmpenhoOCA(acesso);
       dlg.setLocationRelativeTo(getFrmPrincipal());
       dlg.setVisible(true);
   }

   /**
    * Dlg2nivel serves three entries. This one passes "FUNCAO", while the programa and ação
    * handlers pass "PROGRAMA" and "ACAO".
    */
   private void funcaoActionPerformed(ActionEvent evt) {
       Dlg2nivel dlg = new Dlg2nivel(acesso,"FUNCAO");
       dlg.setLocationRelativeTo(getFrmPrincipal());
       dlg.setVisible(true);
   }

  /**
   * Shown without centering on the principal frame. The 1 goes to the emissão de adiantamento
   * dialog as given.
   */
  private void itmRptProcessoActionPerformed(ActionEvent evt) {
    DlgEmissaoAdiantamento dlg = new DlgEmissaoAdiantamento(acesso,1);
    dlg.setVisible(true);
  }
  
  private void itmRptAdiantaEtiquetaActionPerformed(ActionEvent evt) {
    DlgEmissaoAdiantaEtiqueta dlg = new DlgEmissaoAdiantaEtiqueta(acesso);
    dlg.setVisible(true);
  }
  
  /**
   * The "Lista Valor Efetivado" handler opens this same dialog class, but calls
   * setValor_efetivado(true) before showing it.
   */
  private void itmListaAdiantaActionPerformed(ActionEvent evt) {
    DlgAdiantaGeral dlg = new DlgAdiantaGeral(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  private void itmAdiantaVencidoActionPerformed(ActionEvent evt) {
    imprimirAdiantaVencido("ADIANTAMENTO - VENCIDOS");
  }
  
  /**
   * Sits under Adiantamentos but routes to the payment-annulment listing, using the orçamentário
   * quoted lists "'EMO', 'SEO'" and "'EOA', 'SOA'".
   */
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
  
  /**
   * Passes 1 to exibirAdiantaPago; the aplicados handler below passes 2 to the same dialog.
   */
  private void itmAdiantaPagoActionPerformed(ActionEvent evt) {
    exibirAdiantaPago(1,"Adiantamentos pagos");
  }
  
  private void itmAdiantaAplicadoActionPerformed(ActionEvent evt) {
    exibirAdiantaPago(2,"Adiantamentos baixados aplicados e devolvidos");
  }
  
   /**
    * The Faturamento dialogs take the principal frame as their first argument and are shown
    * without setLocationRelativeTo.
    */
   private void itmBoletoActionPerformed(java.awt.event.ActionEvent evt) {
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
  
  /**
   * The convênio dialogs receive the Global órgão, exercício, rodapé, user name and unidade at
   * click time, in that argument order.
   */
  private void itmRptConvenioGeralActionPerformed(java.awt.event.ActionEvent evt) {
    DlgConvenioGeral form = new DlgConvenioGeral(acesso,Global.Orgao.id,Global.exercicio, Global.getRodape(),Global.Usuario.nome,Global.id_unidade);
    form.setVisible(true);
  }
  
  private void itmRptConvenioDataActionPerformed(java.awt.event.ActionEvent evt) {
    DlgConvenioData form = new DlgConvenioData(acesso,Global.Orgao.id,Global.exercicio, Global.getRodape(),Global.Usuario.nome,Global.id_unidade);
    form.setVisible(true);
  }
  
  /**
   * Unlike its convênio siblings, this dialog takes only acesso and is centered on the principal
   * frame.
   */
  private void jMenuItem35ActionPerformed(ActionEvent evt) {
    DlgPrestacaoConvenio dlg = new DlgPrestacaoConvenio(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

  private void itmRptConvenioOpcaoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgConvenioOpcao form = new DlgConvenioOpcao(acesso,Global.Orgao.id,Global.exercicio, Global.getRodape(),Global.Usuario.nome,Global.id_unidade);
    form.setVisible(true);
  }

  /**
   * REO and ROA are the receita and anulação codes used for orçamentárias.
   */
  private void itmRptReceitaActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirReceita("Receitas Orçamentarias","REO","ROA");
  }
  
  /**
   * REE and REA are the extra-orçamentária counterparts of REO and ROA.
   */
  private void itmRptReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirReceita("Receitas Extra Orçamentarias","REE","REA");
  }
  
  private void itmRptCreditoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgCredito dlg = new DlgCredito(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  /**
   * The trailing false separates this call from "Saldo Contrato 1", which passes true and calls
   * disableItens(0), and from "Saldo Contrato 2", which passes false and calls disableItens(1).
   */
  private void itmRptSaldoContratoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgSaldoContrato dlg = new DlgSaldoContrato(getFrmPrincipal(),acesso,Global.Orgao.id,Global.Usuario.nome,false);
    dlg.setVisible(true);
  }
  
  /**
   * Gets órgão and exercício from Global, with no rodapé or user, and is not centered.
   */
  private void itmReservaRptActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirReserva dlg = new DlgImprimirReserva(acesso,Global.Orgao.id,Global.exercicio);
    dlg.setVisible(true);
  }
  
  private void itmRptVariacaoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgVariacao dlg = new DlgVariacao(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  /**
   * rdEmpSomenteLicitacao(true) runs after construction and before setVisible, so the option is
   * set before the dialog appears. The empty string and "EMO" are passed as given.
   */
  private void itmEmitirEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmissaoEmpenho dlg = new DlgEmissaoEmpenho(acesso,Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(),Global.administrador,"","EMO");
    dlg.rdEmpSomenteLicitacao(true);
    dlg.setVisible(true);
  }
  
  /**
   * Receives the same Global arguments as the emissão de empenho dialog, without the EMO code.
   */
  private void itmEmitirSubEmpenhoOActionPerformed(java.awt.event.ActionEvent evt) {
    DlgSubEmpenho dlg = new DlgSubEmpenho(acesso,Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(),Global.administrador,"");
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  /**
   * Passes the code "LEO" together with the etiqueta title.
   */
  private void itmEmpenhoEtiquetaActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmpenhoEtiqueta dlg = new DlgEmpenhoEtiqueta(acesso,"ETIQUETA PARA EMPENHO","LEO");
    dlg.setVisible(true);
  }
  
  private void itmSegundaViaActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirSegundaVia dlg = new DlgImprimirSegundaVia(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  /**
   * EMO and EOA are the empenho and anulação codes shared by the orçamentário listings from here
   * down to the modalidade handler.
   */
  private void itmRptEmpenhoActionPerformed(java.awt.event.ActionEvent evt) { 
    imprimirEmpenho("Empenho Orçamentario","EMO","EOA");    
  }
  private void itmRptEmpenhoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirEmpenhoFornecedor("Empenhos por Fornecedor","EMO","EOA");
  }
  
  /**
   * Shown without centering; the dialog gets only acesso.
   */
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
  
  /**
   * Goes through imprimirEmpenhoNaoLiquidado, which also hands Global state to the dialog.
   */
  private void itmRptEmpenhoNaoLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirEmpenhoNaoLiquidado("EMPENHOS NAO LIQUIDADOS","EMO","EOA");
  }
  
  private void itmRptEmpenhoLicitadoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmpenhoLicitado dlg = new DlgEmpenhoLicitado(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }
  
  /**
   * DlgImprimirEmpenhoRecursoModelo2 serves five handlers, each with its own title and a single
   * code: EOA here, and LEO, LER, ERA and PGO in the others.
   */
  private void itmRptEmpenhoAnuladoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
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
  
  /**
   * Passes quoted, comma-separated lists, unlike the bare codes of the liquidação sub-elemento
   * handler.
   */
  private void itmRptListaLiquidacaoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidacao("LIQUIDAÇÕES ORÇAMENTARIAS","'EMO', 'SEO'","'EOA', 'SOA'");
  }
  
  /**
   * Same dialog class as the anulados por recurso listing; "LEO" selects this variant.
   */
  private void itmRptLiquidaRecursoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso,"LISTAGEM DE LIQUIDACOES POR RECURSO","LEO");
    dlg.setVisible(true);
  }
  
  /**
   * Passes only the code pair; the helper supplies the fixed title.
   */
  private void itmRptLiquidacaoRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidacaoPorRecursoAberto("EMO","EOA");
  }
  
  /**
   * Shares its title and lists with the general liquidação listing; the fornecedor dialog class is
   * what differs.
   */
  private void itmRptLiquidaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidaFornecedor("LIQUIDAÇÕES ORÇAMENTARIAS","'EMO', 'SEO'","'EOA', 'SOA'");
  }
  
  /**
   * Passes only the empenho list, because imprimirLiquidaUnidade takes no anulação argument.
   */
  private void itmRptLiquidaUnidadeActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidaUnidade("LIQUIDAÇÕES ORÇAMENTARIAS","'EMO', 'SEO'");
  }
  
  private void itmRptLiquidacaoSubElementoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidacaoSubelemento("Liquidacao por Sub-elemento","EMO","EOA");
  }
  
  /**
   * Uses the bare codes EMO and EOA, like the empenhos não liquidados entry.
   */
  private void itmRptLiquidacaoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidadoNaoPago("EMPENHOS LIQUIDADOS NAO PAGOS","EMO","EOA");
  }

  /**
   * The anulação list here holds a single quoted code, "'SRA'".
   */
  private void itmRptListaLiquidacaoRestoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidacao("LIQUIDAÇÕES RESTOS A PAGAR","'EMR', 'SER'","'SRA'");
  }

  /**
   * "LER" selects the restos liquidação variant of the shared recurso dialog.
   */
  private void itmRptLiquidacaoRestoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso,"LISTAGEM DE LIQUIDACAO DE RESTOS POR RECURSO","LER");
    dlg.setVisible(true);
   
  }

  /**
   * Restos counterpart of the orçamentário aberto por recurso handler, passing EMR and ERA.
   */
  private void itmRptLiquidacaoRestoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirLiquidacaoPorRecursoAberto("EMR","ERA");    
  }

  /**
   * Reuses the liquidação sub-elemento helper for restos by passing EMR and ERA.
   */
  private void itmRptRestoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {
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

  /**
   * DlgRetencaoIRRF receives the principal frame as a constructor argument and is also centered on
   * it.
   */
  private void itmRptRetencaoIRRFActionPerformed(java.awt.event.ActionEvent evt) {
    DlgRetencaoIRRF dlg = new DlgRetencaoIRRF(acesso,getFrmPrincipal());
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

  /**
   * The second argument is an SQL condition fragment, with a leading space and its own AND, rather
   * than a code like the other handlers pass. Global.exercicio goes in separately.
   */
  private void itmGPSActionPerformed(java.awt.event.ActionEvent evt) {
    DlgGPS dlg = new DlgGPS(acesso," AND E.TIPO_DESPESA in ('EMO', 'SEO')",Global.exercicio);
    dlg.setVisible(true);
  }

  /**
   * The Global arguments match the emissão de empenho dialogs, with an empty string last.
   */
  private void itmEmissaoDespesaExtraActionPerformed(java.awt.event.ActionEvent evt) {
    DlgEmissaoDespesaExtra dlg = new DlgEmissaoDespesaExtra(acesso,Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(),Global.administrador,"");
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }

  /**
   * EME and EEA are the codes each despesa extra handler in this block passes.
   */
  private void itmListaDespesaExtraActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirDespesaExtra("Despesa Extra Orçamentaria","EME","EEA");
  }
  
  private void itmExtraFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirExtraFornecedor("DESPESAS EXTRA-ORÇAMENTARIAS","EME","EEA");
  }
  
  private void itmExtraAbertoActionPerformed(java.awt.event.ActionEvent evt) {
    imprimirDespesaExtraAberto("DESPESA EXTRA EM ABERTO","EME","EEA");
  }

  
  /**
   * false here; the "Resto Liquidado" handler opens the same dialog class with true.
   */
  private void itmEmissaoEmpenhoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmissaoEmpenhoRestoActionPerformed
    DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmEmissaoEmpenhoRestoActionPerformed

  /**
   * Passes 1 to the sub-resto emissão dialog and shows it without centering.
   */
  private void itmEmissaoSubRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmissaoSubRestoActionPerformed
    DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmEmissaoSubRestoActionPerformed

  /**
   * Passes the quoted "'EMR'", the same form the abertura de restos handler uses.
   */
  private void itmListagemRestoPagarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListagemRestoPagarActionPerformed
    imprimirRestoPagar("Restos a Pagar", "'EMR'");
  }//GEN-LAST:event_itmListagemRestoPagarActionPerformed

  private void itmPosicaoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPosicaoRestoActionPerformed
    DlgEmpenhoRestoPosicao dlg = new DlgEmpenhoRestoPosicao(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmPosicaoRestoActionPerformed

  /**
   * DlgRestoDisponibilidade receives the principal frame as a constructor argument and is also
   * centered on it.
   */
  private void jMenuItem21ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem21ActionPerformed
    DlgRestoDisponibilidade dlg = new DlgRestoDisponibilidade(acesso, getFrmPrincipal());
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_jMenuItem21ActionPerformed

  /**
   * Restos por recurso with aberto false. The next handler is identical except for its title and
   * aberto true.
   */
  private void itmRestosRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRestosRecursoActionPerformed
    imprimirEmpenhoRecurso("Resto a Pagar por Recurso", "EMR", "ERA", false);
  }//GEN-LAST:event_itmRestosRecursoActionPerformed

  private void itmRestosRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRestosRecursoAbertoActionPerformed
    imprimirEmpenhoRecurso("Resto a Pagar em Aberto", "EMR", "ERA", true);
  }//GEN-LAST:event_itmRestosRecursoAbertoActionPerformed

  /**
   * tipo 1 marks the empenho listing; the payment listings pass 2 to the same dialog class.
   */
  private void itmListaRestoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaRestoFuncaoActionPerformed
    imprimirRestoFuncao(1);
  }//GEN-LAST:event_itmListaRestoFuncaoActionPerformed

  private void itmListaRestoSubFuncaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaRestoSubFuncaoActionPerformed
    imprimirRestoSubFuncao(1);
  }//GEN-LAST:event_itmListaRestoSubFuncaoActionPerformed

  /**
   * "ERA" selects the cancelamentos de restos variant of the shared recurso dialog.
   */
  private void itmCancelamentoRestoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCancelamentoRestoRecursoActionPerformed
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE CANCELAMENTOS DE RESTOS POR RECURSO", "ERA");
    dlg.setVisible(true);
  }//GEN-LAST:event_itmCancelamentoRestoRecursoActionPerformed

  private void itmConferenciaRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConferenciaRestoActionPerformed
    DlgConferenciaResto dlg = new DlgConferenciaResto(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmConferenciaRestoActionPerformed

  /**
   * Shown without centering, with the same Global argument list the emissão dialogs use.
   */
  private void itmOPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmOPActionPerformed
    DlgEmissaoOrdemPagto dlg = new DlgEmissaoOrdemPagto(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), Global.administrador,"");
    dlg.setVisible(true);
  }//GEN-LAST:event_itmOPActionPerformed

  /**
   * Quoted lists "'EMO', 'SEO'" and "'EOA', 'SOA'" for orçamentário payments.
   */
  private void itmListaPagtoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoActionPerformed
    imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'");
  }//GEN-LAST:event_itmListaPagtoActionPerformed

  /**
   * The restos lists, "'EMR', 'SER'" and "'ERA', 'SRA'".
   */
  private void itmListaPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoRestoActionPerformed
    imprimirListaPagto("PAGAMENTOS RESTO A PAGAR", "'EMR', 'SER'", "'ERA', 'SRA'");
  }//GEN-LAST:event_itmListaPagtoRestoActionPerformed

  /**
   * The extra lists, "'EME', 'SEE'" and "'EEA', 'SEA'"; this entry is attached under Despesa
   * Extra.
   */
  private void itmListaPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaPagtoExtraActionPerformed
    imprimirListaPagto("PAGAMENTOS EXTRA-ORÇAMENTARIOS", "'EME', 'SEE'", "'EEA', 'SEA'");
  }//GEN-LAST:event_itmListaPagtoExtraActionPerformed

  /**
   * A quoted payment list with a bare "EOA". The restos fornecedor handler below does the same
   * with "ERA".
   */
  private void itmPagtoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoFornecedorActionPerformed
    imprimirPagtoFornecedor("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "EOA");    
  }//GEN-LAST:event_itmPagtoFornecedorActionPerformed

  /**
   * "PGO" selects the orçamentário payments variant of the shared recurso dialog.
   */
  private void itmPagtoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRecursoActionPerformed
    DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE PAGAMENTOS ORCAMENTARIOS POR RECURSO","PGO");
    dlg.setVisible(true);
  }//GEN-LAST:event_itmPagtoRecursoActionPerformed

  /**
   * The sub-elemento payment helper receives EMO here; the restos handler below passes EMR.
   */
  private void itmPagtoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoSubelementoActionPerformed
    exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMO", "EOA");
  }//GEN-LAST:event_itmPagtoSubelementoActionPerformed

  private void itmPagtoRestoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoFornecedorActionPerformed
    imprimirPagtoFornecedor("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "ERA");    
  }//GEN-LAST:event_itmPagtoRestoFornecedorActionPerformed

  /**
   * Passes quoted lists to imprimirPagtoRecurso, including the one-element "'ERA'".
   */
  private void itmPagtoRestoRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoRecursoActionPerformed
    imprimirPagtoRecurso("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA'");
  }//GEN-LAST:event_itmPagtoRestoRecursoActionPerformed

  private void itmPagtoRestoSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoRestoSubelementoActionPerformed
    exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMR", "ERA");
  }//GEN-LAST:event_itmPagtoRestoSubelementoActionPerformed

  /**
   * tipo 2 makes imprimirPagtoRestoFuncao use its payment title.
   */
  private void itmPagtoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoFuncaoActionPerformed
    imprimirPagtoRestoFuncao(2);
  }//GEN-LAST:event_itmPagtoFuncaoActionPerformed

  private void itmPagtoSubFuncaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoSubFuncaoActionPerformed
    imprimirPagtoRestoSubFuncao(2);
  }//GEN-LAST:event_itmPagtoSubFuncaoActionPerformed

  /**
   * Passes 0; the "Pagto Cat Economica" handler opens this same dialog class with 1.
   */
  private void itmPagtoProcessaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoProcessaActionPerformed
    DlgPagtoRestoProcessado dlg = new DlgPagtoRestoProcessado(acesso, 0);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);    
  }//GEN-LAST:event_itmPagtoProcessaActionPerformed

  private void itmPagtoExtraFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPagtoExtraFornecedorActionPerformed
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

  /**
   * DlgRazao receives the principal frame as its owner. The XML handler opens the same class with
   * extra setup before showing it.
   */
  private void itmRazaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRazaoActionPerformed
    DlgRazao dlg = new DlgRazao(getFrmPrincipal(), acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRazaoActionPerformed

  /**
   * "RAZ" and "RZO" are two razonete variants of the same balancete dialog; "RZO_RO" under TCE-RO
   * is a third.
   */
  private void itmRazoneteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRazoneteActionPerformed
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

  /**
   * exibirDescendial(0) here and exibirDescendial(1) from the Saúde submenu open the same dialog
   * class.
   */
  private void itmDescendialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDescendialActionPerformed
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

  /**
   * Passes the principal frame's owner window, not the frame itself, to DlgContaPagar. The
   * conciliação bancária handler does the same.
   */
  private void itmContaPagarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmContaPagarActionPerformed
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

  /**
   * Passes "SP"; the TCE-RO "Boletim RO" handler passes "RO" to the same class.
   */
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

  /**
   * Runs the annual report directly, with an empty string and the current exercício.
   */
  private void itmBoletimCaixaAnualActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmBoletimCaixaAnualActionPerformed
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
    // Receives the principal frame's owner plus the Global órgão, exercício, entidade, rodapé and
    // user name, all read when the entry is clicked.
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

  /**
   * Calls exibirDlgListaCheque(1); the cópia handler passes 2 to the same dialog.
   */
  private void itmRptChequeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptChequeActionPerformed
    exibirDlgListaCheque(1);
  }//GEN-LAST:event_itmRptChequeActionPerformed

  private void itmRptChequeCopiaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptChequeCopiaActionPerformed
    exibirDlgListaCheque(2);
  }//GEN-LAST:event_itmRptChequeCopiaActionPerformed

  private void itmRptChequetransitoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptChequetransitoActionPerformed
    DlgChequeTransito dlg = new DlgChequeTransito(acesso);
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptChequetransitoActionPerformed

  /**
   * The ficha de controle dialog takes 3 here, 1 for despesa and 2 for extra, so the numbers do
   * not follow menu order.
   */
  private void itmControleReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmControleReceitaActionPerformed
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

  /**
   * The exercício is converted with String.valueOf because this constructor takes it as text.
   */
  private void itmRptFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFornecedorActionPerformed
    DlgImprimirFornecedor dlg = new DlgImprimirFornecedor(acesso, Global.Orgao.id, Global.Usuario.login, Global.getRodape(), String.valueOf(Global.exercicio));
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptFornecedorActionPerformed

  private void itmRptGastoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptGastoFornecedorActionPerformed
    DlgGastoFornecedor dlg = new DlgGastoFornecedor(acesso);
    dlg.setLocationRelativeTo(getFrmPrincipal());
    dlg.setVisible(true);
  }//GEN-LAST:event_itmRptGastoFornecedorActionPerformed

  /**
   * Unlike the other Rpt* calls here, this constructor receives only acesso.
   */
  private void itmTotalizadorExecutoraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmTotalizadorExecutoraActionPerformed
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

  /**
   * Runs the despesa por cidade report directly, with no option dialog.
   */
  private void itmDespesaCidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaCidadeActionPerformed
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

  /**
   * "DR" is the balancete code for this entry.
   */
  private void itmDespesaEmpenhaReservadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDespesaEmpenhaReservadaActionPerformed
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

  /**
   * Goes through imprimirComparativo, so the dialog is centered on this frame.
   */
  private void itmGerenciamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmGerenciamentoActionPerformed
    imprimirComparativo("COMPARATIVO RECEITA E DESPESA", "GER");
  }//GEN-LAST:event_itmGerenciamentoActionPerformed

  /**
   * Uses the "EDD" code. Its label differs from the "RECEITAS ORÇAMENTARIA" balancete entry by one
   * final letter, so check the handler when two labels look alike.
   */
  private void itmReceitaInicialArrecadadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReceitaInicialArrecadadaActionPerformed
    imprimirBalancete("RECEITAS ORÇAMENTARIAS", "EDD");
  }//GEN-LAST:event_itmReceitaInicialArrecadadaActionPerformed
    /**
     * Declared among the handlers but assigned at the top of initComponents. Its handler reads it
     * to find the window that holds the item, so initComponents must pass this field, not a new
     * JMenuItem, to item().
     */
    private JMenuItem itmRptPrecatorio;

    private void itmConferenciarecursoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.pagamento.DlgConferenciaRecurso dlg = new contabil.pagamento.DlgConferenciaRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDemonstrativoFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgDemostrativoFuncao dlg = new contabil.DlgDemostrativoFuncao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptPrecatorioActionPerformed(java.awt.event.ActionEvent evt) {
        // getTopLevelAncestor returns the window containing the item at the time of the click, or
        // null if it is in none; the cast passes null through unchanged.
        contabil.DlgPrecatorio dlg = new contabil.DlgPrecatorio((Window) itmRptPrecatorio.getTopLevelAncestor(), acesso, "PRECATÓRIOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptRecursoRAActionPerformed(java.awt.event.ActionEvent evt) {
        // DlgRecursoRA receives the principal frame as an argument and is centered on it.
        contabil.DlgRecursoRA dlg = new contabil.DlgRecursoRA(acesso, getFrmPrincipal());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptPasepActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.pasep.DlgPasep dlg = new contabil.pasep.DlgPasep(acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.liquidacao.DlgDARF dlg = new contabil.liquidacao.DlgDARF(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The three LRF anexo reports run directly, each passing true and no option dialog.
     */
    private void itmLRFAnexo2ActionPerformed(java.awt.event.ActionEvent evt) {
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

    /**
     * Balancete codes in this block include BAR for receita, BAD for despesa, BAP for processadas,
     * BAG for grupo and BDE for elemento, each passed as the tipo for contabil.DlgBalancete.
     */
    private void itmBalanceteReceitaActionPerformed(ActionEvent evt) {
        imprimirBalancete("RECEITAS ORÇAMENTARIA", "BAR");
    }

    private void itmReceitaRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgReceitaRecurso dlg = new contabil.DlgReceitaRecurso(acesso, "Receitas por Recurso");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteDespesaActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BAD");
    }

    private void itmBalanceteProcessadaActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS PROCESSADAS", "BAP");
    }

    private void itmBalanceteGrupoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS EMPENHADA E PROCESSADA", "BAG");
    }

    private void itmGrupoFuncaoActionPerformed(ActionEvent evt) {
        contabil.DlgBalanceteFuncao dlg = new contabil.DlgBalanceteFuncao(acesso, "GRUPO DE DESPESA E FUNÇÃO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteElementoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS POR ELEMENTO", "BDE");
    }

    /**
     * Five handlers pass the same title, "DESPESAS POR SUB-ELEMENTO", with the codes BSE, BSUA,
     * BSU, BSR and BSS, so the code alone picks the variant.
     */
    private void itemBalanceteSubElementoActionPerformed(java.awt.event.ActionEvent evt) {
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

    /**
     * BRE and BRL share the title "DESPESAS ORÇAMENTARIA" with BAD; only the code differs.
     */
    private void itmBalanceteRecursoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BRE");
    }

    private void itmBalanceteRecursoLActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BRL");
    }

    /**
     * "EXE" goes with the ANEXO III execução title.
     */
    private void itmBalanceteExecucaoActionPerformed(ActionEvent evt) {
        imprimirBalancete("ANEXO III - EXECUCAO", "EXE");
    }

    private void itmCreditoAdicionalActionPerformed(ActionEvent evt) {
        contabil.DlgCreditoAdicional dlg = new contabil.DlgCreditoAdicional(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Passes "BAP", the same code as the processadas balancete, but to DlgBalanceteTrimestral, a
     * different class.
     */
    private void itmDespesaTrimestralActionPerformed(ActionEvent evt) {
        imprimirBalanceteTrimestral("DESPESAS PROCESSADAS TRIMESTRE", "BAP");
    }

    private void itmQDDActionPerformed(ActionEvent evt) {
        contabil.DlgQDD dlg = new contabil.DlgQDD(acesso, "Q.D.D.");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteExtraActionPerformed(ActionEvent evt) {
        imprimirBalancete("EXTRA-ORÇAMENTARIA", "BEO");
    }

    /**
     * REO anexo codes reach DlgREO through imprimirREOAnexoI. F-prefixed codes here and A-prefixed
     * ones below are separate variants; for example, F3 and A3 are both titled "ANEXO III".
     */
    private void itmFedAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F1", "ANEXO I");
    }

    private void itmFedAnexoI_IntraActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F11", "ANEXO I - INTRA");
    }

    private void itmFedAnexoIIActionPerformed(java.awt.event.ActionEvent evt) {
        // "A2F" here and "A2E" further down share the title "ANEXO II", so only the code separates
        // them.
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
        imprimirREOAnexoI("A2E", "ANEXO II");

    }

    private void itmReoAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A3", "ANEXO III");

    }

    private void itmReoAnexoVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A5", "ANEXO V");

    }

    private void itmReoAnexoVIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A6", "ANEXO VI");

    }

    private void itmReoAnexoXActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("A10", "ANEXO X");

    }

    /**
     * "F" here and "E" in the other dívida líquida handler are the only difference between the two
     * calls.
     */
    private void itemDividaLiquidaFedActionPerformed(java.awt.event.ActionEvent evt) {
        relatorio.reo.DlgDividaLiquida dlg = new relatorio.reo.DlgDividaLiquida(acesso, "F");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * "DP1" goes with the despesas com pessoal title.
     */
    private void itmPessoalApuracaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("DP1", "DESPESAS COM PESSOAL");
    }

    private void itmReoPessoalGestaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirGestaoFiscal("GESTÃO FISCAL", "GF");
    }

    /**
     * false here; the Fundeb projection passes true to the same class.
     */
    private void itmProjecaoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgProjecao dlg = new contabil.DlgProjecao(acesso, false);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    /**
     * The number given to DlgAplicacaoEnsino does not follow quadro order: 01-A passes 1, 01-B
     * passes 7, 02-A passes 2 and its model-2 variant 21. To change what an entry opens, change
     * the number, not the label.
     */
    private void itmQuadro1aActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 1, "QUADRO 01-A");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro1bActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 7, "QUADRO 01-B");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2aActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 2, "QUADRO 02-A");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2a1ActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 21, "QUADRO 02-A MOD 2");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2bActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 3, "QUADRO O2-B");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2cActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 4, "QUADRO 02-C");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2c1ActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 8, "QUADRO 02-C - RECURSO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro2dActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 5, "QUADRO 02-D");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmQuadro4ActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 6, "QUADRO 04");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmResumoPercentualActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgAplicacaoEnsino dlg = new relatorio.educacao.DlgAplicacaoEnsino(acesso, 9, "RESUMO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPublicacaoEnsinoActionPerformed(ActionEvent evt) {
        relatorio.educacao.DlgPublicacaoEnsino dlg = new relatorio.educacao.DlgPublicacaoEnsino(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    /**
     * Each education code here carries its own data string. E5 and E51 share one, and E3 and E6
     * share another.
     */
    private void itmImpostoEduActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E1", "17/01/2021");
    }

    private void itmReceitaVActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E2", "16/04/2020");
    }

    private void itmDespOrcEduActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E3", "06/07/2020");
    }

    private void itmMovFinanceiroActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E4", "29/06/2017");
    }

    private void itmFundeb0ActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E5", "07/04/2020");
    }

    private void itmFundeb1ActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E51", "07/04/2020");
    }

    private void itmRecPropActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E6", "06/07/2020");
    }

    private void itmEstimativaRepaActionPerformed(ActionEvent evt) {
        imprimirEducacaoSyriria("E8", "28/04/2020");
    }

    private void itmSaudeRestoActionPerformed(ActionEvent evt) {
        // exibirSaudeResto and imprimirSaudeSyriria both accept S2 and S3. Each helper reads the
        // code in its own context, so the same code does not mean the same report across helpers.
        exibirSaudeResto("S3", "RESTOS A PAGAR");
    }

    private void itmSaudeDespesaActionPerformed(ActionEvent evt) {
        exibirSaudeResto("S2", "DESPESA POR FONTE");
    }

    private void jMenuItem22ActionPerformed(java.awt.event.ActionEvent evt) {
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

    /**
     * The SIOPS and subsaúde codes reach DlgAnexoII through imprimirDespesaSaude, centered on the
     * principal frame.
     */
    private void itmSiopsReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SIOPS_REC");
    }

    private void itmSiopsFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SUBSAUDE");
    }

    private void itmSiposFinanceiroActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDespesaSaude("SIOPS_FINAN");
    }

    /**
     * Opens the empenho statistics dialog; this handler's menu entry is the mnuEstatistica field.
     */
    private void mnuEstatisticaActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.empenho.DlgEmpenhoEstatistica dlg = new contabil.empenho.DlgEmpenhoEstatistica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * true here; the plain Projecao handler passes false to the same class.
     */
    private void itmProjecaoFundebActionPerformed(ActionEvent evt) {
        contabil.DlgProjecao dlg = new contabil.DlgProjecao(acesso, true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Passes órgão, login and rodapé from Global, but no exercício, and is not centered.
     */
    private void itmRptDadosContratoActionPerformed(ActionEvent evt) {
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso, "Emissão de Contratos", Global.Orgao.id, Global.Usuario.login, Global.getRodape());
        dlg.setVisible(true);
    }

    /**
     * "R6" goes with the resultado nominal title.
     */
    private void itmReoPrimarioActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("R6", "Resultado Nominal");
    }

    private void itmBalanceteAcaoActionPerformed(ActionEvent evt) {
        imprimirBalanceteAcao("DESPESAS POR AÇÃO", "BDA");
    }

    private void PublicaOrganicaActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgPublicaOrganica dlg = new contabil.DlgPublicaOrganica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Passes this frame as owner and 1. The second ajuste handler passes 2, and the TCE-RO handler
     * builds the class without an owner.
     */
    private void ajusteConciliacaoBancariaActionPerformed(ActionEvent evt) {
        contabil.DlgImprimirConciliacao dlg = new contabil.DlgImprimirConciliacao(this, acesso, 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgListagemTransferenciaF dlg = new contabil.DlgListagemTransferenciaF(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmEmpenhoTipoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.empenho.DlgEmpenhoTipo dlg = new contabil.empenho.DlgEmpenhoTipo(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * The dialog receives this frame and is shown without centering.
     */
    private void itmLiquidadosPorPlanoActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.empenho.DlgEmpenhoLiquidadoPorPlano dlg = new contabil.empenho.DlgEmpenhoLiquidadoPorPlano(this, acesso);
        dlg.setVisible(true);
    }

    /**
     * Same class as "Despesa Mensal Emp"; calling setIsPago(true) before setVisible is the only
     * difference.
     */
    private void itmDespesaMensalPagaActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgDespesaMensal dlg = new contabil.DlgDespesaMensal(acesso);
        dlg.setIsPago(true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void programaActionPerformed(ActionEvent evt) {
        contabil.Dlg2nivel dlg = new contabil.Dlg2nivel(acesso, "PROGRAMA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void acaoActionPerformed(ActionEvent evt) {
        contabil.Dlg2nivel dlg = new contabil.Dlg2nivel(acesso, "ACAO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Despite the handler's name, this opens the process cover dialog, DlgCapaProcesso.
     */
    private void itmRptConvenioData1ActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgCapaProcesso dlg = new contabil.DlgCapaProcesso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * DlgImprimirFebrabanMatricial receives the principal frame and is not centered here.
     */
    private void itmRptFebrabanMatricialActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.pagamento.febraban.DlgImprimirFebrabanMatricial dlg = new contabil.pagamento.febraban.DlgImprimirFebrabanMatricial(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    private void itmTotalizadorExecutora1ActionPerformed(java.awt.event.ActionEvent evt) {
        contabil.DlgTotalizadorExecutoraDTAtualizada dlg = new contabil.DlgTotalizadorExecutoraDTAtualizada(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void ajusteConciliacaoBancaria2ActionPerformed(ActionEvent evt) {
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(this, acesso, 2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDemostrativoPessoalActionPerformed(ActionEvent evt) {
        DlgAcompanhamentoPercentualPessoal dlg = new DlgAcompanhamentoPercentualPessoal(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * "OP" goes with the operação de crédito title.
     */
    private void itmOperacaoCredActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("OP", "OPERAÇÃO DE CRÉDITO");
    }

    private void itmCodigoAplicacaoActionPerformed(ActionEvent evt) {
        DlgCodigoAplicacao dlg = new DlgCodigoAplicacao(acesso, "Código aplicação");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * "RAA" reaches DlgREO directly here; the second alienação handler reaches it through
     * imprimirREOAnexoXI.
     */
    private void itmReceitaAlienacaoActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("RAA", "RECEITA DE ALIENAÇÃO DE ATIVOS");
    }

    //REO - EDUCAÇÃO
    private void itmDemonstrativoEducacaoActionPerformed(ActionEvent evt) {
        // The three SIOPE handlers pass aberto false with opcao 1, 2 or 3, and their titles
        // differ.
        imprimirSIOPE("Demonstrativo da Função Educação", false, 1);
    }

    private void itmRecursosVinculadosActionPerformed(ActionEvent evt) {
        imprimirSIOPE("Despesas Custeadas Separadas por Recursos", false, 2);
    }

    private void itmRecursosImpostosActionPerformed(ActionEvent evt) {
        imprimirSIOPE("Despesas Custeadas com Recursos de Impostos", false, 3);
    }

    /**
     * The title is set with setTitle after the dialog is built, not passed to its constructor.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        imprimirRestituicao("Restituição de Receita por Credor/Fornecedor");
    }

    private void itmImprimirBoletoActionPerformed(ActionEvent evt) {
        DlgImprimirComprovante dlg = new DlgImprimirComprovante(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Same code and title as mnuDisponibilidadeFinanceiraActionPerformed, so both menu entries
     * open identically configured dialogs.
     */
    private void itmDispFinanActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("DF", "DISPONIBILIDADE FINANCEIRA");
    }

    //DEMONSTRATIVO DA DÍVIDA LIQUIDA
    private void itemDividaLiquida1ActionPerformed(ActionEvent evt) {
        // "E" here and "F" in the RREO dívida líquida handler are the only difference between the
        // two calls.
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso, "E");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Uses "BSUA", the same code as jMenuItem20ActionPerformed, but opens DlgBalanceteUnidadeInd
     * instead of DlgBalancete. The executora handler pairs "BSU" with this class.
     */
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

    /**
     * opcao 1, against 0 from the fornecedor handler, with the same extra payment list and code.
     */
    private void itmPagtoExtraRecursoActionPerformed(ActionEvent evt) {
        imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR RECURSO", "'EME', 'SEE'", "EEA", 1);
    }

    /**
     * Same dialog as "Pagto Processa", but with 1 instead of 0.
     */
    private void itmPagtoCatEconomicaActionPerformed(ActionEvent evt) {
        DlgPagtoRestoProcessado dlg = new DlgPagtoRestoProcessado(acesso, 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Passes "A1" to DlgREO. The balanço anexo handler also passes "A1", but to DlgAnexo, a
     * different class.
     */
    private void itemReoAnexoIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A1", "ANEXO I");
    }

    //RELATORIO SISTN FUNÇÃO
    private void itmFuncaoSISTNActionPerformed(ActionEvent evt) {
        // 1 and 2 are the only differences between the two SISTN função handlers, which share both
        // title and label.
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso, "Despesas por função - SISTN", 1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmFuncaoRPSISTNActionPerformed(ActionEvent evt) {
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso, "Despesas por função - SISTN", 2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Option 1 goes with the restos codes EMR/ERA, and option 2 with EMO/EOA.
     */
    private void itmDespesaPagaRPSISTN1ActionPerformed(ActionEvent evt) {
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMR", "ERA", 1);
    }

    private void itmDespesaPagaSISTNActionPerformed(ActionEvent evt) {
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMO", "EOA", 2);
    }

    /**
     * Passes true and calls disableItens(0); the second variant passes false and calls
     * disableItens(1). Both calls come before setVisible.
     */
    private void itmRptSaldoContrato1ActionPerformed(ActionEvent evt) {
        comum.contrato.DlgSaldoContrato dlg
                = new comum.contrato.DlgSaldoContrato(getFrmPrincipal(), acesso, Global.Orgao.id, Global.Usuario.nome, true);
        dlg.disableItens(0);

        dlg.setVisible(true);
    }

    private void itmRptSaldoContrato2ActionPerformed(ActionEvent evt) {
        comum.contrato.DlgSaldoContrato dlg
                = new comum.contrato.DlgSaldoContrato(getFrmPrincipal(), acesso, Global.Orgao.id, Global.Usuario.nome, false);
        dlg.disableItens(1);
        dlg.setVisible(true);
    }

    /**
     * Passes "REO", the same receita code the orçamentária listing uses.
     */
    private void itmRptReceita1ActionPerformed(ActionEvent evt) {
        contabil.receita.DlgGerarTxtReceita dlg
                = new contabil.receita.DlgGerarTxtReceita(acesso, "REO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    //RELATORIOS DE RECEITA
    private void itmCronogramaRecActionPerformed(ActionEvent evt) {
        // Opens the receita cronograma, counterpart of the despesa cronograma in the same submenu.
        DlgCronogramaReceita dlg = new DlgCronogramaReceita(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * TCE-RO balancete codes end in "_RO": RZO_RO, BAR_RO, BAD_RO, ANEXO_19_RO and CONTRATO_RO.
     */
    private void mnuBalanceteROActionPerformed(ActionEvent evt) {
        imprimirBalancete("RAZONETE POR SISTEMA", "RZO_RO");
    }

    /**
     * Passes "RO", against "SP" from the Tesouraria boletim handler.
     */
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

    /**
     * mnuBalanceteRO2 is attached under Balancetes, not TCE-RO, even though its code ends in _RO.
     */
    private void mnuBalanceteRO2ActionPerformed(ActionEvent evt) {
        imprimirBalancete("Relação de pagamentos efetuados no mês", "ANEXO_19_RO");
    }

    private void jMenuItem4ActionPerformed(ActionEvent evt) {
        imprimirBalancete("ROL DE CONTRATOS E LICITAÇÕES", "CONTRATO_RO");
    }

    /**
     * Built without an owner and centered on this frame.
     */
    private void mnuConciliaROActionPerformed(ActionEvent evt) {
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(acesso, 1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Receives órgão, user name and exercício from Global.
     */
    private void itmRptContratoFirmadoActionPerformed(ActionEvent evt) {
        comum.contrato.DlgIContratoFirmado dlg
                = new comum.contrato.DlgIContratoFirmado(getFrmPrincipal(), acesso, Global.Orgao.id, Global.Usuario.nome, Global.exercicio);
        dlg.setVisible(true);
    }

    /**
     * Passes true; the emissão de empenho resto handler passes false to the same class.
     */
    private void itmRestoLiquidadoActionPerformed(ActionEvent evt) {
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, true);
        dlg.setVisible(true);
    }

    /**
     * Reuses imprimirEmpenho with the restos pair EMR/ERA.
     */
    private void itmAnulacaoRestoLiquidadoActionPerformed(ActionEvent evt) {
        imprimirEmpenho("Empenho de restos", "EMR", "ERA");
    }

    /**
     * 0 for receitas and 1 for despesas in the same dialog class.
     */
    private void itmReceitaPorRecursoActionPerformed(ActionEvent evt) {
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

    /**
     * Makes the same call as itmReoPessoalGestaoActionPerformed.
     */
    private void mnuGestaoFiscalROActionPerformed(ActionEvent evt) {
        imprimirGestaoFiscal("GESTÃO FISCAL", "GF");
    }

    private void mnuApuracaoDespesasComPessoalActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("DGP", "DEMONSTRATIVO DA DESPESA COM PESSOAL ANALÍTICO");
    }

    /**
     * Same code and title as itmFedAnexoIIIActionPerformed.
     */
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

    /**
     * Runs the restos processados report directly.
     */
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
        // The panel receives the Global órgão id and exercício at click time, plus the callback
        // field, and is shown inside the principal frame through exibirPanel.
        NotaExplicativa pan = new NotaExplicativa(acesso, callback, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Notas Explicativas");
    }

    //FUNÇÕES SIOPS
    private void itmSiopsActionPerformed(ActionEvent evt) {
        exibirSiops();
    }

    private void itmAdmDiretaSiopsMouseClicked(MouseEvent evt) {
        // This mouse-click path is registered in initComponents; both it and the action handler
        // below call exibirAdmDiretaSiops.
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
        // Balanço anexos call the three-argument imprimirAnexoI with a null data_layout and
        // isBalanco true.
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
        // RptDividaFundada is built without acesso and receives it in imprimirDoArquivo instead.
        RptDividaFundada rpt = new RptDividaFundada();
        rpt.imprimirDoArquivo(acesso);
    }

    private void itmAnexoXXIII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A23", null, true);
    }

    //SYRIRIA
    private void itm_xmlOrcamentario1ActionPerformed(ActionEvent evt) {
        // Each DlgBalancoSyriria handler passes its own number with a title; 6 is used here.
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
        // Passes a data string with isBalanco false, like the MCASP handlers.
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

         // The exercício picks the data string: at or above the constant, the newer string; below
         // it, the older one. The code "A12_MCASP" is the same in both branches.
         if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_MCASP", "16/11/2023", false);
        } else {
            imprimirAnexoI("A12_MCASP", "18/12/2018", false);
        }

    }

    private void itmDemonsExercAnexoXII1ActionPerformed(ActionEvent evt) {

        // Same branching as the anexo XII handler, with its own pair of data strings.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_1_MCASP", "06/02/2020", false);
        } else {
            imprimirAnexoI("A12_1_MCASP", "18/12/2018", false);
        }

    }

    private void itmDemonsExercAnexoXII2ActionPerformed(ActionEvent evt) {

        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_2_MCASP", "06/02/2020", false);
        } else {
            imprimirAnexoI("A12_2_MCASP", "18/12/2018", false);
        }

    }

    private void itmFinanceiroAnexoXIIIActionPerformed(ActionEvent evt) {
        // No exercício branch here; one fixed data string is used.
        imprimirAnexoI("A13_MCASP", "12/01/2024", false);
    }

    private void itm_xmlAnexoXVIIActionPerformed(java.awt.event.ActionEvent evt) {

        // The number passed to DlgBalancoSyriria chooses the statement, and the title is only the
        // heading. Handlers for 9 and 10 share the same title, so only the number tells them
        // apart.
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 4, "DÍVIDA FLUTUANTE");
        dlg.setVisible(true);
    }

    private void itm_xmlAnexoXVIIIActionPerformed(java.awt.event.ActionEvent evt) {

        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 12, "FLUXO DE CAIXA");
        dlg.setVisible(true);

    }

    private void itmPatrimonialAnexoXIVActionPerformed(java.awt.event.ActionEvent evt) {
        // This comparison uses a constant one lower than the XIV-A and XIV-B handlers. An
        // exercício equal to that lower constant gets the newer string here but the older one
        // there.
        if (Global.exercicio >= 2019) {
            imprimirAnexoI("A14_MCASP", "16/11/2023", false);
        } else {
            imprimirAnexoI("A14_MCASP", "18/12/2018", false);
        }
    }

    private void itmAnexoXIVAActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A14_A_MCASP", "16/11/2023", false);
        } else {
            imprimirAnexoI("A14_A_MCASP", "18/12/2018", false);
        }
    }

    private void itmAnexoXIVBActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A14_B_MCASP", "16/11/2023", false);
        } else {
            imprimirAnexoI("A14_B_MCASP", "18/12/2018", false);
        }
    }

    private void itmAnexoXIIActionPerformed(java.awt.event.ActionEvent evt) {
        // Uses "A12" without the MCASP suffix, with a fixed string.
        imprimirAnexoI("A12", "06/02/2020", false);
    }

    private void itmVariacoeslAnexoXVActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A15_MCASP", "06/02/2020", false);
        } else {
            imprimirAnexoI("A15_MCASP", "18/12/2018", false);
        }
    }

    private void itmAnexoXIII_4320ActionPerformed(java.awt.event.ActionEvent evt) {
        // Uses "A13_4320" with a fixed data string, separate from "A13_MCASP".
        imprimirAnexoI("A13_4320", "18/12/2018", false);
    }

    private void itmNotasExplicativas1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Despite the handler's name, this opens DlgFornecedor.
        DlgFornecedor dlgF = new DlgFornecedor(acesso);
        dlgF.setVisible(true);

    }

    private void itmPagtoLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPagamentoLicitacao dlg = new DlgPagamentoLicitacao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmListaAdiantaAnaliticoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAdiantaGeralAnalitico dlg = new DlgAdiantaGeralAnalitico(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteSubFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSS");
    }

    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgLiquidacaoLicitacao dlg = new DlgLiquidacaoLicitacao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptSaldoAtaActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes false; "Listagem Geral" passes true to the same RltAtaRegistro class.
        RltAtaRegistro rlt = new RltAtaRegistro(acesso, false);
        rlt.setVisible(true);
    }

    private void itmRestoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        DlgEmpenhoRestoPosicaoFornecedor dlg = new DlgEmpenhoRestoPosicaoFornecedor(acesso);
        dlg.setVisible(true);
    }

    private void itm_xmlPatrimonial2ActionPerformed(java.awt.event.ActionEvent evt) {


        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 7, "BALANÇO PATRIMONIAL A");
        dlg.setVisible(true);

    }

    private void itm_xmlPatrimonial3ActionPerformed(java.awt.event.ActionEvent evt) {

        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 8, "BALANÇO PATRIMONIAL B");
        dlg.setVisible(true);

    }

    private void itm_xmlDemonsExercAnexoXII_IActionPerformed(java.awt.event.ActionEvent evt) {


        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 9, "BALANÇO ORÇAMENTÁRIO");
        dlg.setVisible(true);

    }

    private void itm_xmlDemonsExercAnexoXII_IIActionPerformed(java.awt.event.ActionEvent evt) {


        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 10, "BALANÇO ORÇAMENTÁRIO");
        dlg.setVisible(true);

    }

    private void itm_xmlAnexoXActionPerformed(java.awt.event.ActionEvent evt) {
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 11, "COMPARATIVO DA RECEITA ORÇADA E ARRECADADA");
        dlg.setVisible(true);
    }

    private void itm_xmlAnexoXVIActionPerformed(java.awt.event.ActionEvent evt) {
        // The code contains a space, "A16 XML", and is distinct from the "A16" the balanço anexo
        // XVI handler uses.
        imprimirAnexoI("A16 XML", null, false);
    }

    private void itmPagtoLicitacaoRActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPagamentoLicitacaoResto dlg = new DlgPagamentoLicitacaoResto(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAnexoBimestre dlg = new DlgAnexoBimestre(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmListaValorEfetivadoActionPerformed(java.awt.event.ActionEvent evt) {
        // setValor_efetivado(true) runs after centering and before showing; it is the only change
        // from the plain lista handler.
        DlgAdiantaGeral dlg = new DlgAdiantaGeral(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setValor_efetivado(true);
        dlg.setVisible(true);
    }

    private void itmAnexoVIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F8", "ANEXO VIII");
    }

    private void itmDespesaMensalPaga1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Despite the handler's name, this opens the conta contábil por bens patrimoniais dialog.
        DlgCcBensPatrimoniais dlg = new DlgCcBensPatrimoniais(acesso, "Conta contábil por bens patrimoniais");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void itmRelatorioDespesaFonteRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        exbirDespensaPorFonteRecursosSiops();
    }

    private void itmSiopsFonteRecursoOrdinarioActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPrevisaoExecucaoDespesaOrcamentaria dlg = new DlgPrevisaoExecucaoDespesaOrcamentaria(acesso, "SIOPS - Previsão e Execução das Despesas Orçamentárias");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmFluxoCaixaAnexoXVlllActionPerformed(java.awt.event.ActionEvent evt) {

        // Uses a fixed data string and no exercício branch.
        imprimirAnexoI("A18_MCASP", "16/11/2023", false);
    }

    private void itmPrevisaoExeReceitaOrcActionPerformed(java.awt.event.ActionEvent evt) {

        // The imported DlgPrevisaoExecucaoReceitaOrcamentaria is the relatorio.saude class that
        // exibirPrevisaoExecucaoReceitaOrcamentaria also builds, so both menu entries open it.
        DlgPrevisaoExecucaoReceitaOrcamentaria dlg = new DlgPrevisaoExecucaoReceitaOrcamentaria(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);


    }

    private void itmPrevisaoExecucaoReceitaOrcActionPerformed(java.awt.event.ActionEvent evt) {
        exibirPrevisaoExecucaoReceitaOrcamentaria();
    }

    private void itmRelatorioDespesaRestosPagarInscritosActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDespesaRestosPagarInscritosAno dlg = new DlgDespesaRestosPagarInscritosAno(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRelatorioDespesaRestosPagarInscritos1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDespesaCusteadasRestosPagar dlg = new DlgDespesaCusteadasRestosPagar(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRelatorioRestosPagarBimestreActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDespesaRestosPagarInscritosBimestre dlg = new DlgDespesaRestosPagarInscritosBimestre(acesso, "Restos a Pagar Até o Bimestre");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmSiopsDisponibilidadeCaixaActionPerformed(java.awt.event.ActionEvent evt) {

        // Builds the relatorio.siops class, even though the handler's name mentions
        // disponibilidade de caixa.
        DlgDespesaPorFonteRestos dlg = new DlgDespesaPorFonteRestos(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);


    }

    private void itmAdmConsolidadaDespesaSubFuncaoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAdministracaoConsolidadaSubFuncao dlg = new DlgAdministracaoConsolidadaSubFuncao(acesso, "Despesa");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void itmPrevisaoExeReceitaOrcSiopeActionPerformed(java.awt.event.ActionEvent evt) {
        DlgPrevisaoExecucaoReceitaOrcSiope dlg = new DlgPrevisaoExecucaoReceitaOrcSiope(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmConsignacoesExtraAbertoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirConsignacoesExtraAberto("CONSIGNAÇÕES EM ABERTO", "EME", "EEA");
    }

    private void itmRptAuditoriaContabilPatrimonioActionPerformed(java.awt.event.ActionEvent evt) {
        // Shares its target with itmRptGrupoSyriria, so both menu items open the same dialog.
        exibirDlgRptGrupoSyriria();
    }

    private void itmRptGrupoSyririaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgRptGrupoSyriria();
    }

    private void itmRptTomboBaixaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgRptTomboBaixa();
    }

    private void mnuRazaMSCActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes an empty string; mnuConferenciaMSC passes "CONFERENCIA". Both entries carry the
        // label "CONFERENCIA".
        DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmFedAnexoI1DespesaPessoalActionPerformed(java.awt.event.ActionEvent evt) {
        // Goes to DlgRGF with "DP".
        imprimirRGFAnexoI("DP", "ANEXO I");
    }

    private void itmReoMSCAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A3", "ANEXO III");
    }

    private void itmReoMSCAnexoIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A2", "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO");
    }

    private void itmReceitaAlienacao1ActionPerformed(java.awt.event.ActionEvent evt) {
        // imprimirREOAnexoXI maps "RAAF" to "RAA" before calling DlgREO.
        imprimirREOAnexoXI("RAAF", "RECEITA DE ALENAÇÃO DE ATIVOS");
    }

    private void itmReoMSCAnexoXIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A11", "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS");

    }

    private void itmReoMSCAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A1", "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL");
    }

    private void itmRppsMSCAnexoIVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A4", "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS");
    }

    private void itmRgfMSCAnexoIIIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A3_RGF", "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES");

    }

    private void itmRGF_MSCAnexo2ActionPerformed(java.awt.event.ActionEvent evt) {

        imprimirREOMSCAnexos("A2_RGF", "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA");
    }

    private void itmConfContasAberturaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgConferenciaContaAbertura dlg = new DlgConferenciaContaAbertura(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }

    private void itmRgfMSCAnexoVActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A5_RGF", "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR");
    }

    private void itmSuperavitActionPerformed(java.awt.event.ActionEvent evt) {
        DlgApuracaoSuperavit dlg = new DlgApuracaoSuperavit(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmSiope1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Receives this frame and is shown without centering.
        DlgEmpenhosPorContas dlg = new DlgEmpenhosPorContas(acesso, this);
        dlg.setVisible(true);
    }

    private void itemFedAnexoIXDemonstActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F9_I", "ANEXO IX");
    }

    private void mnuConferenciaMSCActionPerformed(java.awt.event.ActionEvent evt) {
        DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "CONFERENCIA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRREOAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOMSCAnexos("A1BO", "ANEXO I - RREO - Balanço Orçamentário");
    }

    private void itemOperacoesCreditoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("DOC", "ANEXO IV");
    }

    private void itemFedAnexoXIIIDemonstActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirREOAnexoI("F13", "ANEXO XIII");
    }

    private void itmRazaoXMLActionPerformed(java.awt.event.ActionEvent evt) {
        // Centered twice; the second call, relative to this frame, sets the final position.
        // setBuscarXML and ajustarVisualizacao both run before setVisible, so the XML mode is set
        // before the dialog appears.
        DlgRazao dlg = new DlgRazao(getFrmPrincipal(), acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setBuscarXML(true);
        dlg.ajustarVisualizacao();
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmQuadroResumoDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgQuadroResumoDespesa dlg = new DlgQuadroResumoDespesa(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmTabelaSIOPSActionPerformed(java.awt.event.ActionEvent evt) {
        DlgTabelaSIOPS dlg = new DlgTabelaSIOPS(acesso, "Tabela SIOPS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmListagemGeralActionPerformed(java.awt.event.ActionEvent evt) {
        RltAtaRegistro rlt = new RltAtaRegistro(acesso, true);
        rlt.setVisible(true);
    }

    private void itmDividaAtivaActionPerformed(java.awt.event.ActionEvent evt) {
        // Same title and code as itmBalanceteReceitaActionPerformed, but the class opened is
        // DlgDividaAtiva.
        imprimirDividaAtiva("RECEITAS ORÇAMENTARIA", "BAR");
    }

    private void itmAnexo2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Uses Global.ppa rather than exercício, and setTitle replaces any title the constructor
        // set. This entry is attached under RREO, not under PPA with anexos 3 to 7.
        DlgFonte dlg = new DlgFonte(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setTitle("Anexo I");
        dlg.setVisible(true);
    }

    private void itmAnexo3ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgProgramaGovernamentalPpa dlg = new DlgProgramaGovernamentalPpa(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmAnexo4ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAcaoPpa dlg = new DlgAcaoPpa(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmAnexo5ActionPerformed(java.awt.event.ActionEvent evt) {
        // The estrutura administrativa report runs directly, from the same four values the PPA
        // dialogs receive.
        RptEstruturaAdministrativa r = new RptEstruturaAdministrativa(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        r.exibirRelatorio();
    }

    private void itmAnexo6ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgProgramaGovernamentalLdo dlg = new DlgProgramaGovernamentalLdo(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void itmAnexo7ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAcaoLdo dlg = new DlgAcaoLdo(acesso, Global.ppa, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmDcaMSCAnexoIActionPerformed(java.awt.event.ActionEvent evt) {
        // "A1_C" goes to DlgDCAMSC through imprimirDCAMSCAnexos.
        imprimirDCAMSCAnexos("A1_C", "ANEXO Ic - Balanço Orçamentário - Receitas Orçamentárias ");
    }
    
    

    // Helpers the handlers above call; each opens what the same helper or handler opens in
    // FrmPrincipal1 and the other Relatório provider.

    private void exibirPagtoSubelemento(String titulo, String empenho, String anula) {
        // Serves both orçamentário (EMO) and restos (EMR) payments by sub-elemento.
        contabil.pagamento.DlgPagtoSubelemento dlg = new contabil.pagamento.DlgPagtoSubelemento(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirRGFAnexoI(String anexo, String titulo) {
        relatorio.rgf.DlgRGF dlg = new relatorio.rgf.DlgRGF(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Trace: "RAAF" becomes "RAA", "A11" passes through unchanged, and a null anexo also passes
     * through, because "RAAF".equals(null) is false.
     */
    private void imprimirREOAnexoXI(String anexo, String titulo) {
        // DlgREO makes the receita de alienação de ativos under "RAA"; it has no branch for "RAAF"
        imprimirREOAnexoI("RAAF".equals(anexo) ? "RAA" : anexo, titulo);
    }

    private void exibirDlgRptTomboBaixa() {
        // The Tombo Baixa handler is the only caller.
        relatorio.patrimonio.DlgRptTomboBaixa dlg = new relatorio.patrimonio.DlgRptTomboBaixa(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exibirDlgRptGrupoSyriria() {
        relatorio.patrimonio.DlgRptGrupoSyriria dlg = new relatorio.patrimonio.DlgRptGrupoSyriria(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void imprimirRestituicao(String titulo) {
        contabil.receita.DlgImprimirRestituicaoFornecedor dlg = new contabil.receita.DlgImprimirRestituicaoFornecedor(getFrmPrincipal(), acesso);
        // setTitle runs after construction, so it overrides the constructor's title, and before
        // setVisible.
        dlg.setTitle(titulo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exibirPrevisaoExecucaoReceitaOrcamentaria() {
        relatorio.saude.DlgPrevisaoExecucaoReceitaOrcamentaria dlg = new relatorio.saude.DlgPrevisaoExecucaoReceitaOrcamentaria(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    private void exbirDespensaPorFonteRecursosSiops() {
        relatorio.saude.DlgDespesaPorFonteRecurso dlg = new relatorio.saude.DlgDespesaPorFonteRecurso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exibirDescendial(int relatorio) {
       // Shown without centering on the principal frame.
       contabil.DlgDescendial dlg=new contabil.DlgDescendial(acesso,relatorio);
       dlg.setVisible(true);
    }

    private void exibirDlgListaCheque(int relatorio) {
        // Passes the principal frame as owner; relatorio is 1 for cheques and 2 for cópias.
        contabil.cheque.DlgListaCheque dlg = new contabil.cheque.DlgListaCheque(getFrmPrincipal(), acesso, relatorio);
        dlg.setVisible(true);
    }

    private void exibirPagtoSubelementoSISTN(String titulo, String empenho, String anula, int opcao) {
        // opcao reaches the dialog together with the title and the empenho code.
        contabil.pagamento.DlgPagtoSubelementoSISTN dlg = new contabil.pagamento.DlgPagtoSubelementoSISTN(acesso, titulo, empenho, opcao);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Central balancete path. More than twenty handlers pass a title and tipo code here, and
     * identical titles with different codes, five for "DESPESAS POR SUB-ELEMENTO", are told apart
     * only by the code.
     */
    private void imprimirBalancete(String titulo, String tipo) {
        contabil.DlgBalancete dlg = new contabil.DlgBalancete(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Only the despesa trimestral handler calls this, with BAP.
     */
    private void imprimirBalanceteTrimestral(String titulo, String tipo) {
        contabil.DlgBalanceteTrimestral dlg = new contabil.DlgBalanceteTrimestral(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Called once, with BAR.
     */
    private void imprimirDividaAtiva(String titulo, String tipo) {
        contabil.DlgDividaAtiva dlg = new contabil.DlgDividaAtiva(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Called from the restos pagamento por recurso handler with quoted lists.
     */
    private void imprimirPagtoRecurso(String titulo, String pagto, String anula) {
         contabil.pagamento.DlgImprimirPagtoRecurso dlg=new contabil.pagamento.DlgImprimirPagtoRecurso(acesso,titulo,pagto,anula);
         dlg.setLocationRelativeTo(getFrmPrincipal());
         dlg.setVisible(true);
    }

    /**
     * Central REO path. The parameters come in anexo-then-titulo order, while DlgREO takes titulo
     * then anexo, so they are swapped on the next line.
     */
    private void imprimirREOAnexoI(String anexo,String titulo) {
       relatorio.reo.DlgREO dlg=new relatorio.reo.DlgREO(acesso,titulo,anexo);
       dlg.setLocationRelativeTo(getFrmPrincipal());
       dlg.setVisible(true);
    }

  /**
   * aberto is boxed, and every caller passes false.
   */
  private void imprimirSIOPE(String titulo, Boolean aberto, int opcao){
    contabil.siope.DlgSIOPE dlg = new contabil.siope.DlgSIOPE(acesso, titulo, aberto, opcao);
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

    private void exibirAdmDiretaSiops() {
        relatorio.saude.DlgAdmDiretaSiops dlg = new relatorio.saude.DlgAdmDiretaSiops(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void exibirSiops() {
        relatorio.saude.DlgSiops dlg = new relatorio.saude.DlgSiops(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Same anexo-then-titulo swap as imprimirREOAnexoI.
     */
    private void imprimirDCAMSCAnexos(String anexo, String titulo) {
        relatorio.reo.DlgDCAMSC dlg = new relatorio.reo.DlgDCAMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Same swap into DlgREOMSC's titulo-then-anexo order.
     */
    private void imprimirREOMSCAnexos(String anexo, String titulo) {
        relatorio.reo.DlgREOMSC dlg = new relatorio.reo.DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }


    /**
     * Builds the Relatório menu: each submenu with the items whose handlers are declared in this
     * class, each item named after the title its handler passes.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Every field the constructor or a handler reads, and every item passed to item() by
        // field, is created here before the menus are wired. Items not kept as fields are created
        // inline in the calls below.
        itmRptPrecatorio = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        jMenuItem9 = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jSeparator23 = new JSeparator();
        jSeparator24 = new JSeparator();
        jSeparator25 = new JSeparator();
        jSeparator26 = new JPopupMenu.Separator();
        jSeparator27 = new JSeparator();
        jSeparator28 = new JSeparator();
        jSeparator29 = new JSeparator();
        jSeparator30 = new JSeparator();
        jSeparator32 = new JSeparator();
        jSeparator33 = new JSeparator();
        jSeparator34 = new JSeparator();
        jSeparator35 = new JSeparator();
        jSeparator36 = new JPopupMenu.Separator();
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
        mnuAnexoIII = new JMenuItem();
        mnuAnexoIV1 = new JMenuItem();
        mnuAplicacaoEnsino = new JMenu();
        mnuApuracaoDespesasComPessoal = new JMenuItem();
        mnuAtaRegistro = new JMenu();
        mnuBalancete = new JMenu();
        mnuBalanceteDespesaRO = new JMenuItem();
        mnuBalanceteRO = new JMenuItem();
        mnuBalanceteRO2 = new JMenuItem();
        mnuBoletimRO = new JMenuItem();
        mnuComparativoReceitaRO = new JMenuItem();
        mnuConciliaRO = new JMenuItem();
        mnuConferenciaMSC = new JMenuItem();
        mnuContabeis = new JMenu();
        mnuContrato = new JMenu();
        mnuDemonsDaDespesaComPessoal = new JMenuItem();
        mnuDespesaExtra = new JMenu();
        mnuDisponibilidadeFinanceira = new JMenuItem();
        mnuEncerramento = new JMenu();
        mnuEstatistica = new JMenuItem();
        mnuFaturamento = new JMenu();
        mnuFichaControle = new JMenu();
        mnuGerenciais = new JMenu();
        mnuGestaoFiscal = new JMenu();
        mnuGestaoFiscalRO = new JMenuItem();
        mnuLRF = new JMenu();
        mnuMSC = new JMenu();
        mnuPPA1 = new JMenu();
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
        outros = new JMenu();
        programa = new JMenuItem();
        xmlFundada1 = new JMenuItem();

        // The root gets its text and font here, because menu() only handles submenus attached to a
        // parent.
        mnuRelatorio.setText("Relatório");
        mnuRelatorio.setFont(FONTE_MENU);

        // menu() and item() calls run in order, so each submenu's place in the bar and each item's
        // place in its submenu follow the order of these lines.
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
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Previsao Exe Receita Orc", this::itmPrevisaoExeReceitaOrcActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Previsao Execucao Receita Orc", this::itmPrevisaoExecucaoReceitaOrcActionPerformed);
        item(mnuPlanejamentoOcamentario, new JMenuItem(), "Conf Contas Abertura", this::itmConfContasAberturaActionPerformed);
        menu(mnuRelatorio, mnuPPA1, "PPA");
        item(mnuPPA1, new JMenuItem(), "Anexo 3", this::itmAnexo3ActionPerformed);
        item(mnuPPA1, new JMenuItem(), "Anexo 4", this::itmAnexo4ActionPerformed);
        item(mnuPPA1, new JMenuItem(), "Anexo 5", this::itmAnexo5ActionPerformed);
        item(mnuPPA1, new JMenuItem(), "Anexo 6", this::itmAnexo6ActionPerformed);
        item(mnuPPA1, new JMenuItem(), "Anexo 7", this::itmAnexo7ActionPerformed);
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
        item(mnuRptEmpenhoO, new JMenuItem(), "Relacao Empenho", this::itmRelacaoEmpenhoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Emissao Empenho Resto", this::itmEmissaoEmpenhoRestoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Emissao Sub Resto", this::itmEmissaoSubRestoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Restos a Pagar", this::itmListagemRestoPagarActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Posicao Resto", this::itmPosicaoRestoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Disponibilidade", this::jMenuItem21ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "por Recurso", this::itmRestosRecursoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto a Pagar em Aberto", this::itmRestosRecursoAbertoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Lista Resto Funcao", this::itmListaRestoFuncaoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Lista Resto Sub Funcao", this::itmListaRestoSubFuncaoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "LISTAGEM DE CANCELAMENTOS DE RESTOS POR RECURSO", this::itmCancelamentoRestoRecursoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Conferencia Resto", this::itmConferenciaRestoActionPerformed);
        // mnuEstatistica is passed as a field here rather than as a fresh item.
        item(mnuRptEmpenhoO, mnuEstatistica, "Estatistica", this::mnuEstatisticaActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Empenho Tipo", this::itmEmpenhoTipoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Restos Recurso 1", this::itmRestosRecurso1ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Relatorio Xml", this::itmRelatorioXmlActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Listagem Plano", this::itmListagemPlanoActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Notas Explicativas", this::itmNotasExplicativasActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Inscrito 4", this::itmRestoInscrito4ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Inscrito 5", this::itmRestoInscrito5ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Demais 1", this::itmRestoDemais1ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Resto Fornecedor", this::itmRestoFornecedorActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Relatorio Despesa Restos Pagar Inscritos", this::itmRelatorioDespesaRestosPagarInscritosActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Relatorio Despesa Restos Pagar Inscritos 1", this::itmRelatorioDespesaRestosPagarInscritos1ActionPerformed);
        item(mnuRptEmpenhoO, new JMenuItem(), "Restos a Pagar Até o Bimestre", this::itmRelatorioRestosPagarBimestreActionPerformed);
        menu(mnuRelatorio, mnuRptLiquidacao, "Liquidações");
        item(mnuRptLiquidacao, new JMenuItem(), "EMPENHOS NAO LIQUIDADOS", this::itmRptEmpenhoNaoLiquidadoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LISTAGEM DE EMPENHOS ANULADOS POR RECURSO", this::itmRptEmpenhoAnuladoRecursoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Incorporados", this::itmIncorporadosActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptListaLiquidacaoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LISTAGEM DE LIQUIDACOES POR RECURSO", this::itmRptLiquidaRecursoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidacao Recurso Aberto", this::itmRptLiquidacaoRecursoAbertoActionPerformed);
        // Three entries in this submenu share the label "LIQUIDAÇÕES ORÇAMENTARIAS"; only the
        // listener separates the general, fornecedor and unidade reports.
        item(mnuRptLiquidacao, new JMenuItem(), "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptLiquidaFornecedorActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptLiquidaUnidadeActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidacao por Sub-elemento", this::itmRptLiquidacaoSubElementoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "EMPENHOS LIQUIDADOS NAO PAGOS", this::itmRptLiquidacaoAbertoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LIQUIDAÇÕES RESTOS A PAGAR", this::itmRptListaLiquidacaoRestoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "LISTAGEM DE LIQUIDACAO DE RESTOS POR RECURSO", this::itmRptLiquidacaoRestoRecursoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidacao Resto Aberto", this::itmRptLiquidacaoRestoAbertoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "RESTOS A PAGAR SUB-ELEMENTO", this::itmRptRestoSubelementoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "DARF", this::jMenuItem2ActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Liquidados Por Plano", this::itmLiquidadosPorPlanoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Despesa Mensal Paga", this::itmDespesaMensalPagaActionPerformed);
        // The programa field is used here, so the item stays reachable after this method.
        item(mnuRptLiquidacao, programa, "Programa", this::programaActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Acao", this::acaoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Divida Liquida 1", this::itemDividaLiquida1ActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Resto Liquidado", this::itmRestoLiquidadoActionPerformed);
        item(mnuRptLiquidacao, new JMenuItem(), "Empenho de restos", this::itmAnulacaoRestoLiquidadoActionPerformed);
        item(mnuRptLiquidacao, jMenuItem6, "Liquidacao Licitacao", this::jMenuItem6ActionPerformed);
        menu(mnuRelatorio, mnuPagamento0, "Pagamentos");
        item(mnuPagamento0, new JMenuItem(), "OP", this::itmOPActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTOS ORÇAMENTARIOS", this::itmListaPagtoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "PAGAMENTOS RESTO A PAGAR", this::itmListaPagtoRestoActionPerformed);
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
        item(mnuPagamento0, new JMenuItem(), "Conferenciarecurso", this::itmConferenciarecursoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Demonstrativo Funcao", this::itmDemonstrativoFuncaoActionPerformed);
        // Must be the itmRptPrecatorio field, because its handler asks this very item for its
        // top-level window.
        item(mnuPagamento0, itmRptPrecatorio, "PRECATÓRIOS", this::itmRptPrecatorioActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Recurso RA", this::itmRptRecursoRAActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pasep", this::itmRptPasepActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Febraban Matricial", this::itmRptFebrabanMatricialActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Totalizador Executora 1", this::itmTotalizadorExecutora1ActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Cat Economica", this::itmPagtoCatEconomicaActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Imprimir Retorno Obn BB", this::itmImprimirRetornoObnBBActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Licitacao", this::itmPagtoLicitacaoActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Pagto Licitacao R", this::itmPagtoLicitacaoRActionPerformed);
        item(mnuPagamento0, new JMenuItem(), "Anexo Bimestre", this::jMenuItem5ActionPerformed);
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
        item(mnuReceitas, new JMenuItem(), "Receita Adm Direta", this::itmReceitaAdmDiretaActionPerformed);
        // This Receitas entry opens DlgBalancoSyriria with 11.
        item(mnuReceitas, new JMenuItem(), "COMPARATIVO DA RECEITA ORÇADA E ARRECADADA", this::itm_xmlAnexoXActionPerformed);
        item(mnuReceitas, new JMenuItem(), "RECEITAS ORÇAMENTARIA", this::itmDividaAtivaActionPerformed);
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
        item(mnuTesouraria, new JMenuItem(), "Listagem Transferencia F", this::jMenuItem3ActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Ajuste Conciliacao Bancaria 2", this::ajusteConciliacaoBancaria2ActionPerformed);
        item(mnuTesouraria, new JMenuItem(), "Demostrativo Pessoal", this::itmDemostrativoPessoalActionPerformed);
        // This Tesouraria entry opens DlgBalancoSyriria with 12.
        item(mnuTesouraria, new JMenuItem(), "FLUXO DE CAIXA", this::itm_xmlAnexoXVIIIActionPerformed);
        menu(mnuRelatorio, mnuRptAdianta, "Adiantamentos");
        item(mnuRptAdianta, new JMenuItem(), "Processo", this::itmRptProcessoActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Adianta Etiqueta", this::itmRptAdiantaEtiquetaActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "Lista Adianta", this::itmListaAdiantaActionPerformed);
        item(mnuRptAdianta, new JMenuItem(), "ADIANTAMENTO - VENCIDOS", this::itmAdiantaVencidoActionPerformed);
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
        item(mnuRptConvenio, new JMenuItem(), "Convenio Geral", this::itmRptConvenioGeralActionPerformed);
        item(mnuRptConvenio, new JMenuItem(), "Convenio Data", this::itmRptConvenioDataActionPerformed);
        item(mnuRptConvenio, new JMenuItem(), "Prestacao Convenio", this::jMenuItem35ActionPerformed);
        item(mnuRptConvenio, new JMenuItem(), "Convenio Opcao", this::itmRptConvenioOpcaoActionPerformed);
        item(mnuRptConvenio, new JMenuItem(), "Convenio Data 1", this::itmRptConvenioData1ActionPerformed);
        menu(mnuRelatorio, mnuContrato, "Contratos");
        item(mnuContrato, new JMenuItem(), "Saldo Contrato", this::itmRptSaldoContratoActionPerformed);
        item(mnuContrato, new JMenuItem(), "Reserva Rpt", this::itmReservaRptActionPerformed);
        item(mnuContrato, new JMenuItem(), "Variacao", this::itmRptVariacaoActionPerformed);
        item(mnuContrato, new JMenuItem(), "Emissão de Contratos", this::itmRptDadosContratoActionPerformed);
        item(mnuContrato, new JMenuItem(), "Saldo Contrato 1", this::itmRptSaldoContrato1ActionPerformed);
        item(mnuContrato, new JMenuItem(), "Saldo Contrato 2", this::itmRptSaldoContrato2ActionPerformed);
        item(mnuContrato, new JMenuItem(), "ROL DE CONTRATOS E LICITAÇÕES", this::jMenuItem4ActionPerformed);
        item(mnuContrato, new JMenuItem(), "Contrato Firmado", this::itmRptContratoFirmadoActionPerformed);
        menu(mnuRelatorio, mnuRptRetencao, "Retenções");
        item(mnuRptRetencao, new JMenuItem(), "Retencao Geral", this::itmRptRetencaoGeralActionPerformed);
        item(mnuRptRetencao, new JMenuItem(), "Retencao Grupo", this::itmRptRetencaoGrupoActionPerformed);
        item(mnuRptRetencao, new JMenuItem(), "Retencao IRRF", this::itmRptRetencaoIRRFActionPerformed);
        item(mnuRptRetencao, new JMenuItem(), "GPS", this::itmGPSActionPerformed);
        item(mnuRptRetencao, new JMenuItem(), "CONSIGNAÇÕES EM ABERTO", this::itmConsignacoesExtraAbertoActionPerformed);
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
        item(mnuContabeis, new JMenuItem(), "Razao XML", this::itmRazaoXMLActionPerformed);
        menu(mnuRelatorio, mnuBalancete, "Balancetes");
        item(mnuBalancete, new JMenuItem(), "Razonete", this::itmRazoneteActionPerformed);
        item(mnuBalancete, new JMenuItem(), "RAZONETE POR SISTEMA", this::itmRazoneteSistemaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESA EMPENHADA E RESERVADA", this::itmDespesaEmpenhaReservadaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Despesa Analitica", this::itmDespesaAnaliticaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Disponibilidade Recurso", this::itmDisponibilidadeRecursoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "Fluxo Recurso", this::itmFluxoRecursoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "RECEITAS ORÇAMENTARIAS", this::itmReceitaInicialArrecadadaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "RECEITAS ORÇAMENTARIA", this::itmBalanceteReceitaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS ORÇAMENTARIA", this::itmBalanceteDespesaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS PROCESSADAS", this::itmBalanceteProcessadaActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS EMPENHADA E PROCESSADA", this::itmBalanceteGrupoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "GRUPO DE DESPESA E FUNÇÃO", this::itmGrupoFuncaoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR ELEMENTO", this::itmBalanceteElementoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR SUB-ELEMENTO", this::itemBalanceteSubElementoActionPerformed);
        item(mnuBalancete, new JMenuItem(), "DESPESAS POR // SUB-ELEMENTO", this::jMenuItem20ActionPerformed);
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
        item(mnuREO, new JMenuItem(), "ANEXO II", this::itmFedAnexoIActionPerformed);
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
        item(mnuREO, new JMenuItem(), "Divida Liquida Fed", this::itemDividaLiquidaFedActionPerformed);
        item(mnuREO, new JMenuItem(), "DESPESAS COM PESSOAL", this::itmPessoalApuracaoActionPerformed);
        item(mnuREO, new JMenuItem(), "Resultado Nominal", this::itmReoPrimarioActionPerformed);
        item(mnuREO, new JMenuItem(), "OPERAÇÃO DE CRÉDITO", this::itmOperacaoCredActionPerformed);
        item(mnuREO, new JMenuItem(), "Código aplicação", this::itmCodigoAplicacaoActionPerformed);
        item(mnuREO, new JMenuItem(), "RECEITA DE ALIENAÇÃO DE ATIVOS", this::itmReceitaAlienacaoActionPerformed);
        item(mnuREO, new JMenuItem(), "DISPONIBILIDADE FINANCEIRA", this::itmDispFinanActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO I", this::itemReoAnexoIActionPerformed);
        item(mnuREO, mnuApuracaoDespesasComPessoal, "DEMONSTRATIVO DA DESPESA COM PESSOAL ANALÍTICO", this::mnuApuracaoDespesasComPessoalActionPerformed);
        item(mnuREO, mnuAnexoIII, "ANEXO III", this::mnuAnexoIIIActionPerformed);
        item(mnuREO, mnuDisponibilidadeFinanceira, "DISPONIBILIDADE FINANCEIRA", this::mnuDisponibilidadeFinanceiraActionPerformed);
        item(mnuREO, mnuDemonsDaDespesaComPessoal, "DEMONSTRATIVO DA DESPESA COM PESSOAL SINTÉTICO", this::mnuDemonsDaDespesaComPessoalActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO VI RESTOS A PAGAR", this::itmReoAnexoVI_RPFedActionPerformed);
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
        item(mnuREO, xmlFundada1, "Xml Fundada 1", this::xmlFundada1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XXIII1", this::itmAnexoXXIII1ActionPerformed);
        item(mnuREO, new JMenuItem(), "BALANÇO ORÇAMENTÁRIO", this::itm_xmlOrcamentario1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Balan Orcamen Anexo XII", this::itmBalanOrcamenAnexoXIIActionPerformed);
        item(mnuREO, new JMenuItem(), "Demons Exerc Anexo XII1", this::itmDemonsExercAnexoXII1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Demons Exerc Anexo XII2", this::itmDemonsExercAnexoXII2ActionPerformed);
        item(mnuREO, new JMenuItem(), "Patrimonial Anexo XIV", this::itmPatrimonialAnexoXIVActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XIVA", this::itmAnexoXIVAActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XIVB", this::itmAnexoXIVBActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XII", this::itmAnexoXIIActionPerformed);
        item(mnuREO, new JMenuItem(), "Variacoesl Anexo XV", this::itmVariacoeslAnexoXVActionPerformed);
        item(mnuREO, new JMenuItem(), "Anexo XIII 4320", this::itmAnexoXIII_4320ActionPerformed);
        item(mnuREO, new JMenuItem(), "Notas Explicativas 1", this::itmNotasExplicativas1ActionPerformed);
        item(mnuREO, new JMenuItem(), "Xml Anexo XVI", this::itm_xmlAnexoXVIActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO VIII", this::itmAnexoVIIIActionPerformed);
        item(mnuREO, new JMenuItem(), "Fluxo Caixa Anexo XVlll", this::itmFluxoCaixaAnexoXVlllActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO I", this::itmFedAnexoI1DespesaPessoalActionPerformed);
        item(mnuREO, new JMenuItem(), "RECEITA DE ALENAÇÃO DE ATIVOS", this::itmReceitaAlienacao1ActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO IX", this::itemFedAnexoIXDemonstActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO IV", this::itemOperacoesCreditoActionPerformed);
        item(mnuREO, new JMenuItem(), "ANEXO XIII", this::itemFedAnexoXIIIDemonstActionPerformed);
        // This RREO entry opens the PPA fonte dialog titled "Anexo I".
        item(mnuREO, new JMenuItem(), "Anexo I", this::itmAnexo2ActionPerformed);
        menu(mnuRelatorio, mnuGestaoFiscal, "Gestão Fiscal");
        item(mnuGestaoFiscal, new JMenuItem(), "GESTÃO FISCAL", this::itmReoPessoalGestaoActionPerformed);
        item(mnuGestaoFiscal, new JMenuItem(), "Projecao", this::itmProjecaoActionPerformed);
        menu(mnuRelatorio, mnuMSC, "MSC");
        // This entry and mnuConferenciaMSC below both read "CONFERENCIA" but open DlgRelatorioMsc
        // with different strings.
        item(mnuMSC, mnuRazaMSC, "CONFERENCIA", this::mnuRazaMSCActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO III", this::itmReoMSCAnexoIIIActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO", this::itmReoMSCAnexoIIActionPerformed);
        item(mnuMSC, new JMenuItem(), "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS", this::itmReoMSCAnexoXIActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL", this::itmReoMSCAnexoIActionPerformed);
        item(mnuMSC, new JMenuItem(), "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS", this::itmRppsMSCAnexoIVActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES", this::itmRgfMSCAnexoIIIActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA", this::itmRGF_MSCAnexo2ActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR", this::itmRgfMSCAnexoVActionPerformed);
        item(mnuMSC, new JMenuItem(), "Superavit", this::itmSuperavitActionPerformed);
        item(mnuMSC, mnuConferenciaMSC, "CONFERENCIA", this::mnuConferenciaMSCActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO I - RREO - Balanço Orçamentário", this::itmRREOAnexoIActionPerformed);
        item(mnuMSC, new JMenuItem(), "ANEXO Ic - Balanço Orçamentário - Receitas Orçamentárias", this::itmDcaMSCAnexoIActionPerformed);
        menu(mnuRelatorio, mnuSaude, "Saúde");
        item(mnuSaude, new JMenuItem(), "Descendial Saude", this::itmDescendialSaudeActionPerformed);
        item(mnuSaude, new JMenuItem(), "RESTOS A PAGAR", this::itmSaudeRestoActionPerformed);
        item(mnuSaude, new JMenuItem(), "DESPESA POR FONTE", this::itmSaudeDespesaActionPerformed);
        item(mnuSaude, new JMenuItem(), "Imprimir Saude Syriria S1", this::jMenuItem22ActionPerformed);
        item(mnuSaude, new JMenuItem(), "Imprimir Saude Syriria S2", this::jMenuItem23ActionPerformed);
        item(mnuSaude, new JMenuItem(), "Imprimir Saude Syriria S3", this::jMenuItem24ActionPerformed);
        item(mnuSaude, new JMenuItem(), "Imprimir Saude Syriria S4", this::jMenuItem25ActionPerformed);
        item(mnuSaude, new JMenuItem(), "Imprimir Saude Syriria S5", this::jMenuItem26ActionPerformed);
        item(mnuSaude, new JMenuItem(), "Imprimir Saude Syriria S6", this::jMenuItem27ActionPerformed);
        item(mnuSaude, new JMenuItem(), "Resto Saude 1", this::itmRestoSaude1ActionPerformed);
        menu(mnuRelatorio, mnuSiops, "SIOPS");
        // Nested under mnuSiops; the constructor sets its visibility after this method returns.
        menu(mnuSiops, modeloSiops2018, "Modelo SIOPS 2018");
        item(modeloSiops2018, new JMenuItem(), "Siops Receita", this::itmSiopsReceitaActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Siops Funcao", this::itmSiopsFuncaoActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Siops", this::itmSiopsActionPerformed);
        // The return value of item() is kept so that a mouse listener can be attached below.
        JMenuItem itmAdmDiretaSiops = item(modeloSiops2018, new JMenuItem(), "Adm Direta Siops", this::itmAdmDiretaSiopsActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Relatorio Conferencia Siops Despesa", this::itmRelatorioConferenciaSiopsDespesaActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Relatorio Conferencia Siops Receita", this::itmRelatorioConferenciaSiopsReceitaActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Relatorio Despesa Fonte Recurso", this::itmRelatorioDespesaFonteRecursoActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "SIOPS - Previsão e Execução das Despesas Orçamentárias", this::itmSiopsFonteRecursoOrdinarioActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Siops Disponibilidade Caixa", this::itmSiopsDisponibilidadeCaixaActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Despesa", this::itmAdmConsolidadaDespesaSubFuncaoActionPerformed);
        item(modeloSiops2018, new JMenuItem(), "Tabela SIOPS", this::itmTabelaSIOPSActionPerformed);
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
        item(mnuTCERO, mnuGestaoFiscalRO, "GESTÃO FISCAL", this::mnuGestaoFiscalROActionPerformed);
        item(mnuTCERO, new JMenuItem(), "BALANÇO FINANCEIRO", this::itm_xmlFinanceiro1ActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Financeiro Anexo XIII", this::itmFinanceiroAnexoXIIIActionPerformed);
        item(mnuTCERO, new JMenuItem(), "DÍVIDA FLUTUANTE", this::itm_xmlAnexoXVIIActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Saldo Ata", this::itmRptSaldoAtaActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Quadro Resumo Despesa", this::itmQuadroResumoDespesaActionPerformed);
        item(mnuTCERO, new JMenuItem(), "Listagem Geral", this::itmListagemGeralActionPerformed);
        menu(mnuRelatorio, mnuPatrimonio, "Patrimônio");
        item(mnuPatrimonio, new JMenuItem(), "BALANÇO PATRIMONIAL", this::itm_xmlPatrimonial1ActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "BALANÇO DE VARIAÇÃO", this::itm_xmlVariacao1ActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "A14_Comp", this::itmAnexoXIVComparativo1ActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "Demonstracao Funcao 1", this::itmDemonstracaoFuncao1ActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "Demonstracao Despesa 1", this::itmDemonstracaoDespesa1ActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "BALANÇO PATRIMONIAL A", this::itm_xmlPatrimonial2ActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "BALANÇO PATRIMONIAL B", this::itm_xmlPatrimonial3ActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "BALANÇO ORÇAMENTÁRIO", this::itm_xmlDemonsExercAnexoXII_IActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "BALANÇO ORÇAMENTÁRIO", this::itm_xmlDemonsExercAnexoXII_IIActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "Conta contábil por bens patrimoniais", this::itmDespesaMensalPaga1ActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "Auditoria Contabil Patrimonio", this::itmRptAuditoriaContabilPatrimonioActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "Grupo Syriria", this::itmRptGrupoSyririaActionPerformed);
        item(mnuPatrimonio, new JMenuItem(), "Tombo Baixa", this::itmRptTomboBaixaActionPerformed);
        menu(mnuRelatorio, mnuFaturamento, "Faturamento");
        item(mnuFaturamento, new JMenuItem(), "Boleto", this::itmBoletoActionPerformed);
        item(mnuFaturamento, new JMenuItem(), "Nota Fiscal", this::itmNotaFiscalActionPerformed);
        item(mnuFaturamento, jMenuItem9, "Fatura Aberto", this::jMenuItem9ActionPerformed);
        item(mnuFaturamento, new JMenuItem(), "Imprimir Boleto", this::itmImprimirBoletoActionPerformed);
        // The item now has two listeners: the ActionListener set by item() and this MouseListener.
        // Each one calls exibirAdmDiretaSiops.
        itmAdmDiretaSiops.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                itmAdmDiretaSiopsMouseClicked(evt);
            }
        });

        // The bar holds only mnuRelatorio, and pack sizes the frame to it.
        javax.swing.JMenuBar barra = new javax.swing.JMenuBar();
        barra.add(mnuRelatorio);
        setJMenuBar(barra);
        pack();
    }

    /**
     * Static and final, so it exists before any constructor runs initComponents. Every menu and
     * item shares this one Font instance.
     */
    private static final java.awt.Font FONTE_MENU = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11);

    /** Puts submenu m, with its text, into menu pai. */
    private static void menu(javax.swing.JMenu pai, javax.swing.JMenu m, String texto) {
        // Text and font are set before add, and the submenu goes at the end of pai.
        m.setText(texto);
        m.setFont(FONTE_MENU);
        pai.add(m);
    }

    /** Puts item i, with its text and action, into menu pai. */
    private static javax.swing.JMenuItem item(javax.swing.JMenu pai, javax.swing.JMenuItem i, String texto, java.awt.event.ActionListener acao) {
        // addActionListener adds rather than replaces, so passing the same item twice would give
        // it two listeners. pai.add also moves an item that already has a parent.
        i.setText(texto);
        i.setFont(FONTE_MENU);
        i.addActionListener(acao);
        pai.add(i);
        // Returned so that a caller can keep a reference to the item; only the SIOPS adm direta
        // entry uses it.
        return i;
    }
}
