package contabil;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.EddyMenuPanel;
import componente.Parceiro;
import comum.modelo.FrmPrincipal;
import contabil.adiantamento.ExportarAdiantamento;

import eddydata.FontePermissaoPadrao;
import eddydata.Processo;
import eddydata.Processos;
import eddydata.UsuarioPermissao;
import eddydata.calculadora.Interface;

import insystem.plugin.Relatorio;
import java.util.HashMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import txt.manad.FrmExportarManad;

/**
 * Main window of the accounting module. Which menu items are visible depends on the Global flags,
 * the user's permissions and the exercise year, all settled in the constructor.
 */
public class FrmPrincipal1 extends FrmPrincipal {
  private Acesso acesso;
  /**
   * Our security permission system.
   */
  private UsuarioPermissao permissao;
  // Path used for security permissions.
  public static final String path_subempenho_permissao = "MOVIMENTO, EMPENHO, SUB_EMPENHO";
  private Interface calculadora;
  private Processos processos;

  private void exibirChequeTransito() {
    DlgChequeTransito dlg = new DlgChequeTransito(acesso);
    dlg.setVisible(true);
  }

  /**
   * Unlike the dialogs and frames opened by the neighbouring methods, this export is shown as a
   * panel inside the main form through exibirPanel.
   */
  private void exportarAdiantamento() {
    ExportarAdiantamento pan = new ExportarAdiantamento(this, acesso);
    exibirPanel(pan, "Exportar Adiantamento");
  }

  /**
   * The MANAD export opens as its own frame and receives only the connection, not this form.
   */
  private void exportarManad() {
    FrmExportarManad ma = new FrmExportarManad(acesso);
    ma.setVisible(true);
  }

  /**
   * The plugin gets this form as its host, so it must only run after the menus exist. The
   * constructor calls it after initComponents.
   */
  private void iniciarPluginInsystem() {
    Relatorio.instalarPlugin(acesso, this);
  }
  /**
   * Keyed by Processo through HashMap, so lookups rely on Processo's equals and hashCode. Putting
   * the same process twice replaces the earlier menu item.
   */
  private HashMap<Processo, JMenuItem> mapaProcessoMenu = new HashMap<Processo, JMenuItem>();
  /**
   * Creates new form FrmPrincipal
   */
  public FrmPrincipal1 (Acesso acesso) {
    // The title is built from the version and the entity, for example "Eddydata Contabilidade -
    // ver. 1.0 - X" when the version string is "1.0" and the entity prints as "X".
    super(Global.getParceiro(), String.format("Eddydata Contabilidade - ver. %s - %s", Global.versao.getVersao(), Global.entidade));
    this.acesso = acesso;
    // initComponents creates every menu field used below. Until it has run, lblUsuario,
    // mnuPrincipal and the menu items are null, so nothing that touches them may move above this
    // call.
    initComponents();
    lblUsuario.setText(Global.Usuario.nome);
    // The permission structure is built from mnuPrincipal, so it must come after initComponents.
    // The extra permissions are registered before anything is applied, so they are part of the
    // same structure.
    this.permissao = new UsuarioPermissao(false, acesso);
    this.permissao.setFontePermissao(new FontePermissaoPadrao(acesso, Global.Usuario.perfil));
    this.permissao.criarEstrutura(mnuPrincipal);
    criarPermissoesExtras(this.permissao);
    // Aplicar permissões na interface de usuário:
    if (!Global.administrador) {
      this.permissao.aplicarEstruturaComponentes(this);
      this.permissao.aplicarPermissoes();
    }
    exibirStatusPrincipal();

    //inicio itens de menu
    itmConvenio.setVisible(false);
    // adminSistema and administrador are separate flags and gate different items. The system-admin
    // items are made visible only in this branch; the else branch touches only the two
    // opening-exercise items.
    if (Global.Usuario.adminSistema) {
      itemEvento.setVisible(true);
      itmOrigem.setVisible(true);
      itmMeta.setVisible(true);
      itmFornecedorTipo.setVisible(true);
      itmTipoCredito.setVisible(true);
      itmAtualizarDesdobramentoSubelementoXls.setVisible(true);
      // The label carries the current exercise, for example "Abertura 2021" when Global.exercicio
      // is 2021.
      itmAbreExercicio1.setText("Abertura " + Global.exercicio);
    } else {
      itmAbreExercicio1.setVisible(false);
      itmAbreExercicio2.setVisible(false);
    }
    // Renumbering empenhos follows administrador, not adminSistema.
    itmRenumerarEmpenho.setVisible(Global.administrador);
    // The stock, material and group menus and their separator share the preempenho flag, so they
    // appear or disappear together.
    mnuCadEstoque.setVisible(Global.preempenho);
    mnuCadMaterial.setVisible(Global.preempenho);
    mnuCadGrupo.setVisible(Global.preempenho);
    jSeparator71.setVisible(Global.preempenho);
    //fim itens de menu
    this.iniciarProcessos();
    // The body panels are handed to the base form before exibirCorpoPadrao is called, so keep this
    // order.
    this.alertaOfImportacao();
    setCorpo(this.pnlCorpo);
    setCorpoPadrao(this.pnlCorpoPadrao);
    this.exibirCorpoPadrao();
    // The size is set before centralizar, so the window is centered using its 1024x768 size.
    setSize(1024, 768);
    // The report plugin is installed only when the partner's partnership is inSystem. For any
    // other partner this step is skipped.
    if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
    	// Integração com o plugin de relatórios da inSystem.
    	iniciarPluginInsystem();
    }
    centralizar();
    // The permission object is passed to the base form after all the menu visibility changes above
    // have been made.
    setPermissao(this.permissao);
    // Exercises from 2018 onward show the SIOPS 2018 model menu; 2017 and earlier hide it.
    if (Global.exercicio > 2017) {
      modeloSiops2018.setVisible(true);
    } else {
      modeloSiops2018.setVisible(false);
    }
    // From 2020 onward the import-from-previous-year and restos items are hidden. For 2019 and
    // earlier this block leaves their visibility unchanged, so it stays as set by initComponents
    // or the permissions.
    if (Global.exercicio > 2019) {
      this.itmImportarAnterior.setVisible(false);
      this.itmResto.setVisible(false);
    }
  }

  private JMenuItem itmCodigoAplicacao;
  private JMenuItem itmConsultaCaix;
  private JMenuItem itmConsultarReceita;
  private JMenuItem itmControleExtra;
  private JMenuItem itmFichaExtra;
  private JMenuItem itmMovFinanceiro;
  private JMenuItem itmMovimentoBancario;
  private JMenuItem itmMovimentoBanco;
  private JMenuItem itmMovimentoCaixa;
  private JMenuItem itmRenumerarEmpenho;
  private JMenuItem itmResto;
  private JMenuItem itmTipoCredito;
  private JSeparator jSeparator71;
  /**
   * Filled with the logged-in user's name in the constructor.
   */
  public EddyLinkLabel lblUsuario;
  private JMenuItem mnuCadEstoque;
  private JMenuItem mnuCadGrupo;
  private JMenuItem mnuCadMaterial;
  /**
   * Package-private because it is the root passed to criarEstrutura. Each item under it becomes a
   * node of the permission structure.
   */
  JMenuBar mnuPrincipal;
  private JMenu modeloSiops2018;
  private JPanel pnlCorpo;
  private JPanel pnlCorpoPadrao;
  
  JMenuItem itmAtaRegistro;
  public JMenuItem itmAtualizarDesdobramentoSubelementoXls;  
  private JMenu itmSyriria;
  
  private JMenu itmBalancos;
  
  private JMenuItem itmCliente;
  private JMenuItem itmComissao;
  private JMenuItem itmConciliacaoCaixa;
  private JMenuItem itmConciliacaoManual;
  private JMenuItem itmConferirContaPagar;
  private JMenuItem itmConsExportar;
  private JMenuItem itmConsImportar;
  private JMenuItem itmConsignacoesExtraAberto;
  private JMenu itmConsultaAnulacao;
  
  private JMenuItem itmConsultaEmpenho;
  private JMenuItem itmConsultaEmpenhoExtra;
  private JMenuItem itmConsultaEmpenhoResto;
  private JMenuItem itmConsultaLiquidacao;
  private JMenuItem itmConsultaLiquidacaoResto;
  private JMenuItem itmConsultaOrdem;
  private JMenuItem itmConsultaPagto;
  private JMenuItem itmConsultaPagtoExtra;
  private JMenuItem itmConsultaPagtoResto;
  private JMenuItem itmConsultaReceitaExtra;
  private JMenuItem itmConsultaReceitaOrca;
  private JMenuItem itmConsultarDespesa;
  private JMenuItem itmConsultarRotinaUsuario;
  private JMenuItem itmContaBancaria;
  private JMenuItem itmContaBancaria1;
  private JMenuItem itmContaCaixa;
  private JMenuItem itmContaCorrente;
  private JMenuItem itmContaPagar;
  private JMenuItem itmContrato;
  
  private JMenuItem itmControleDespesa;
  private JMenuItem itmControleReceita;
  private JMenuItem itmControleSub;
  private JMenuItem itmCotaMensal;
  private JMenuItem itmCredito;
  private JMenuItem itmCreditoAdicional;
  private JMenuItem itmCronologicoPagto;
  
  private JMenu itmDespesas;
  private JMenuItem itmDiario;
  private JMenuItem itmDiarioCaixa;

  private JMenuItem itmDividaAtiva;
  private JMenuItem itmDividaFornecedor;
  
  private JMenuItem itmEOA;
  private JMenuItem itmEconomico;
  private JMenuItem itmEmissaoDespesaExtra;
  private JMenuItem itmEmissaoEmpenhoResto;
  private JMenuItem itmEmissaoSubResto;
  private JMenuItem itmEmitirEmpenhoO;
  private JMenuItem itmEmitirSubEmpenhoO;
  private JMenuItem itmEmpenhoAnula;
  private JMenuItem itmEmpenhoEtiqueta;
  private JMenuItem itmEmpenhoExtra;
  private JMenuItem itmEmpenhoExtraAnula;
  private JMenuItem itmEmpenhoFicha;
  private JMenuItem itmEmpenhoIncorpordo;
  private JMenuItem itmEmpenhoOrcamentario;
  private JMenuItem itmEmpenhoRelacao;
  private JMenuItem itmEmpenhoRestoAnula;
  private JMenuItem itmEmpenhoTipo;
  private JMenuItem itmEncerramentoMensal;
  
  public JMenuItem itmLogoff;
  
  private JMenu itmGalroNex;
  
  private JMenuItem itmMeta;
  private JMenuItem itmModalidade;
  private JMenuItem itmModalidadeTipo;
  private JMenuItem itmNotaFiscal;
  public JMenuItem itmNotaVersao;
  private JMenuItem itmOP;
  private JMenuItem itmObra;
  private JMenuItem itmOrcamentario;
  
  private JMenuItem itmOrgao;
  private JMenuItem itmOrigem;
  
  private JMenuItem itmPOA;
  private JMenuItem itmPagtoExtra;
  private JMenuItem itmPagtoExtraFornecedor;
  private JMenuItem itmPagtoFornecedor;
  private JMenuItem itmPagtoFuncao;
  
  private JMenuItem itmPagtoOP;
  private JMenuItem itmPagtoOrcamentario;
  private JMenuItem itmPagtoProcessa;
  private JMenuItem itmPagtoRecurso;
  
  private JMenuItem itmPagtoResto;
  private JMenuItem itmPagtoRestoFornecedor;
  private JMenuItem itmPagtoRestoRecurso;
  private JMenuItem itmPagtoRestoSubelemento;
  private JMenuItem itmPagtoSubFuncao;
  private JMenuItem itmPagtoSubelemento;
  
  
  private JMenu itmPlanejamento;
  
  JMenuItem itmPrazoContrato;
  private JMenuItem itmPrecatorio;

  private JMenuItem itmProcesso;
  private JMenuItem itmPrograma;
  
  private JMenu Cons_Contabil;
  private JMenu Cons_Orcamento;
  private JMenu Rel_Orcament;
  private EddyMenuPanel eddyMenuPanel10;
  private JMenuItem itemAgendadorProcesso;
  private JMenuItem itemBalanceteSubElemento;
  private JMenuItem itemBancoRestosRecurso;
  private JMenuItem itemConsultaPersonalizada;
  private JMenuItem itemDividaLiquida;
  private JMenuItem itemDividaLiquida1;
  private JMenuItem itemEvento;
  private JMenuItem itemFichaVariacao;
  private JMenuItem itemImportarLayoutMSC;
  private JMenuItem itemParametros;
  private JMenuItem itemReoAnexoI;
  private JMenuItem itemReoAnexoII;
  private JMenuItem itmAConceder;
  private JMenuItem itmAReceber;
  private JMenuItem itmAberturaExercicio;
  private JMenuItem itmAbreExercicio;
  private JMenuItem itmAbreExercicio1;
  private JMenuItem itmAbreExercicio2;
  private JMenuItem itmAdiantaCobranca;
  private JMenuItem itmAdiantaDevolucao;
  private JMenuItem itmAdiantaMotivo;
  private JMenuItem itmAdiantaUnidade;
  private JMenuItem itmAdiantaVencer;
  private JMenuItem itmAdiantaVencido;
  private JMenuItem itmAdiantamento;
  private JMenuItem itmAdmConsolidadaDespesaSubFuncao;
  private JMenuItem itmAdmDiretaSiops;
  private JMenuItem itmAgregarOrgaosMSC;
  private JMenuItem itmAliena;
  private JMenuItem itmAnexoI1;
  private JMenuItem itmAnexoIIDespesa;
  private JMenuItem itmAnexoIIReceita;
  private JMenuItem itmAnexoVI1;
  private JMenuItem itmAnexoVIII;
  private JMenuItem itmAnexoXII;
  private JMenuItem itmAnexoXIVA;
  private JMenuItem itmAnexoXIVA1;
  private JMenuItem itmAnexoXIVComparativo1;
  private JMenuItem itmAnexoXVI1;
  private JMenuItem itmAnexoXVII1;
  private JMenuItem itmAnexoXXIII1;
  private JMenuItem itmAnulaPagtoE;
  private JMenuItem itmAnulaPagtoO;
  private JMenuItem itmAnulaPagtoR;
  private JMenuItem itmAnulacaoRestoLiquidado;
  private JMenuItem itmBaixaTransfere;
  private JMenuItem itmBal_AnexoII_Consolida1;
  private JMenuItem itmBal_AnexoII_Despesa1;
  private JMenuItem itmBal_AnexoII_Receita1;
  private JMenuItem itmBal_AnexoIV;
  private JMenuItem itmBal_AnexoIX1;
  private JMenuItem itmBal_AnexoVII1;
  private JMenuItem itmBal_AnexoVIII1;
  private JMenuItem itmBal_AnexoX1;
  private JMenuItem itmBal_AnexoXI1;
  private JMenu itmBal_Orcamentario1;
  private JMenuItem itmBalanOrcamenAnexoXII;
  private JMenuItem itmBalanceAnexoX;
  private JMenuItem itmBalanceteAnexoI;
  private JMenuItem itmBalanceteAnexoII_c;
  private JMenuItem itmBalanceteAnexoII_d;
  private JMenuItem itmBalanceteAnexoII_r;
  private JMenuItem itmBalanceteAnexoIX;
  private JMenuItem itmBalanceteAnexoVII;
  private JMenuItem itmBalanceteAnexoVIII;
  private JMenuItem itmBalanceteDespesa;
  private JMenuItem itmBalanceteElemento;
  private JMenuItem itmBalanceteExecucao;
  private JMenuItem itmBalanceteExtra;
  private JMenuItem itmBalanceteGrupo;
  private JMenuItem itmBalanceteProcessada;
  private JMenuItem itmBalanceteReceita;
  private JMenuItem itmBalanceteReceitaRecurso;
  private JMenu itmBalanceteRecurso1;
  private JMenuItem itmBalanceteRecursoEmp;
  private JMenuItem itmBalanceteRecursoLiqui;
  private JMenu itmBalanceteSub;
  private JMenuItem itmBalanceteSubUnidade;
  private JMenuItem itmBalancteAnexoXI;
  private JMenuItem itmBanco;
  private JMenuItem itmBoletimCaixa;
  private JMenuItem itmBoletimCaixaAnual;
  private JMenuItem itmBoletimPagto;
  private JMenuItem itmBoletimReceita;
  private JMenuItem itmBoleto;
  private JMenuItem itmCaixa;
  private JMenuItem itmCalculadora;
  private JMenuItem itmCancelamentoRestoRecurso;
  private JMenuItem itmCheque;
  private JMenuItem itmChequeLayout;
  private JMenuItem itmConferenciaRecurso1;
  private JMenuItem itmConferenciaRecurso2;
  private JMenuItem itmConferenciaResto;
  private JMenuItem itmConferenciarecurso;
  private JMenuItem itmConvenio;
  private JMenuItem itmConvenioCompleto;
  private JMenuItem itmDemonsExercAnexoXII1;
  private JMenuItem itmDemonsExercAnexoXII2;
  private JMenuItem itmDemonstracaoDespesa1;
  private JMenuItem itmDemonstracaoFuncao1;
  private JMenuItem itmDemonstrativoEducacao;
  private JMenuItem itmDescendial;
  private JMenuItem itmDescendialSaude;
  private JMenuItem itmDespOrcEdu;
  private JMenuItem itmDespesa;
  private JMenuItem itmDespesaAnalitica;
  private JMenuItem itmDespesaCidade;
  private JMenuItem itmDespesaEmpenhaReservada;
  private JMenuItem itmDespesaMensal;
  private JMenuItem itmDespesaPagaRPSISTN1;
  private JMenuItem itmDespesaPagaSISTN;
  private JMenuItem itmDespesaPessoal;
  private JMenuItem itmDespesaPessoalQuadrimestral;
  private JMenuItem itmDespesaPorRecurso;
  private JMenuItem itmDespesaSIOPE;
  private JMenuItem itmDespesaSbFunc;
  private JMenuItem itmDespesaTrimestral;
  private JMenuItem itmDispFi;
  private JMenuItem itmDisponibilidadeRecurso;
  private JMenu itmEstatual;
  private JMenuItem itmEstimativaRepa;
  private JMenuItem itmExportaPagto;
  private JMenu itmExportar;
  private JMenuItem itmExportarAdianta;
  private JMenuItem itmExportarCreditoXls;
  private JMenuItem itmExportarCronologico;
  private JMenuItem itmExportarDIRF;
  private JMenu itmExportarDados;
  private JMenuItem itmExportarDespesa;
  private JMenuItem itmExportarDespesaSubelemento;
  private JMenuItem itmExportarManad;
  private JMenuItem itmExportarReceita;
  private JMenuItem itmExtraAberto;
  private JMenuItem itmExtraFornecedor;
  private JMenu itmExtraOrcamentario;
  private JMenuItem itmFedAnexoI;
  private JMenuItem itmFedAnexoII;
  private JMenuItem itmFedAnexoIII;
  private JMenuItem itmFedAnexoIX;
  private JMenuItem itmFedAnexoV;
  private JMenuItem itmFedAnexoVI;
  private JMenuItem itmFedAnexoVII;
  private JMenu itmFederal;
  private JMenuItem itmFichaDespesa;
  private JMenuItem itmFichaReceita;
  private JMenuItem itmFichaUnidade;

  private JMenuItem itmFinanceiro;
  private JMenuItem itmFinanceiroAnexoXIII;
  
  private JMenuItem itmFixacaoDespesaGeral;
  private JMenuItem itmFixacaoDespesaMensal;
  private JMenuItem itmFluxoCaixaAnexoXVlll;
  private JMenuItem itmFluxoRecurso;
  private JMenuItem itmFonteRecurso;
  private JMenuItem itmFornecedor;
  private JMenuItem itmFornecedor2;
  private JMenuItem itmFornecedorTipo;
  private JMenuItem itmFuncao;
  private JMenuItem itmFuncaoRPSISTN;
  private JMenuItem itmFuncaoSISTN;
  private JMenuItem itmFundeb0;
  private JMenuItem itmFundeb1;
  private JMenu itmGeralPagto;
  private JMenuItem itmGerarMSC;
  private JMenuItem itmGerenciamento;
  private JMenu itmImportarAnterior;
  private JMenu itmImportarDados;
  private JMenuItem itmImportarEmpenhoExtra;
  private JMenuItem itmImportarExtrato;
  private JMenuItem itmImportarFichaExtra;
  private JMenuItem itmImportarFolha;
  private JMenuItem itmImportarPlano;
  private JMenuItem itmImportarPlanoContabilidade;
  private JMenuItem itmImportarReceita;
  private JMenuItem itmImportarRestos;
  private JMenuItem itmImportarSaldosContas;
  private JMenuItem itmImportraFolhaTxt;
  private JMenuItem itmImpostoEdu;
  private JMenuItem itmInversao;
  private JMenuItem itmLOA;
  private JMenuItem itmLantoReceita;
  private JMenuItem itmLanctoReceitaAnula;
  private JMenuItem itmLanctoReceitaExtra;
  private JMenuItem itmLanctoReceitaExtraAnula;
  private JMenuItem itmLei;
  private JMenuItem itmLiquidaAutomatico;
  private JMenuItem itmLiquidaEstoque;
  private JMenu itmLiquidaOrcamentaria;
  private JMenuItem itmLiquidaResto;
  private JMenuItem itmLiquidaRestoAnula;
  private JMenuItem itmLiquidacao;
  private JMenuItem itmLiquidacaoAnula;
  private JMenuItem itmListaAdianta;
  private JMenuItem itmListaDespesaExtra;
  private JMenuItem itmListaPagto;
  private JMenu itmListaPagtoE;
  private JMenuItem itmListaPagtoExtra;
  private JMenu itmListaPagtoO;
  private JMenu itmListaPagtoR;
  private JMenuItem itmListaPagtoResto;
  private JMenuItem itmListaRestoFuncao;
  private JMenuItem itmListaRestoSubFuncao;
  private JMenuItem itmListagemRestoPagar;
  private JMenu itmMCASP;
  private JMenuItem itmMenuConsulta;
  private JMenu itmMenuDespesaExtra;
  private JMenu itmMenuLiquidaResto;
  private JMenu itmMenuRestoPagar;
  public JMenuItem itmMes;
  private JMenuItem itmModeloSiops;
  private JMenuItem itmOrdemPagto;
  private JMenuItem itmParcelamentoExtra;
  private JMenuItem itmPatrimonial;
  private JMenuItem itmPatrimonialA;
  private JMenuItem itmPatrimonialAnexoXIV;
  private JMenuItem itmPatrimonialB;
  private JMenuItem itmPercentualPessoal;
  private JMenuItem itmPerm;
  private JMenuItem itmPessoalApuracao;
  private JMenuItem itmMimeRix;
  private JMenuItem itmPlanoContas;
  private JMenuItem itmPortaria;
  private JMenuItem itmPosicaoResto;
  private JMenuItem itmPrevisaoExeReceitaOrcSiope;
  private JMenuItem itmPrevisaoReceitaGeral;
  private JMenuItem itmPrevisaoReceitaMensal;
  private JMenuItem itmProgramacaoMensalDespesa;
  private JMenuItem itmProgramacaoMensalReceita;
  private JMenuItem itmProjetoAtividade;
  private JMenuItem itmPublicacaoEnsino;
  private JMenuItem itmQuadro1a;
  private JMenuItem itmQuadro1b;
  private JMenuItem itmQuadro2a;
  private JMenuItem itmQuadro2a1;
  private JMenuItem itmQuadro2b;
  private JMenuItem itmQuadro2c;
  private JMenuItem itmQuadro2c1;
  private JMenuItem itmQuadro2d;
  private JMenuItem itmQuadro4;
  private JMenuItem itmQuadroPrevisaoDespesa;
  // End of variables declaration 

}
