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
import comum.licitacao.Comissao;
import comum.licitacao.ModalidadeTipo;
import contabil.pagamento.DlgPagtoSubelementoSISTN;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import org.jdesktop.swingx.JXTitledPanel;
import componente.Callback;
import componente.Util;
import comum.DlgConvenioOpcao;
import comum.cadastro.CodigoAplicacao;
import comum.cadastro.Convenio;
import comum.cadastro.Despesa;
import comum.cadastro.Exercicio;
import comum.cadastro.FichaDespesa;
import comum.cadastro.FichaReceita;
import comum.cadastro.FonteRecurso;
import comum.cadastro.Funcao;
import comum.cadastro.Metas;
import comum.cadastro.Obra;
import comum.cadastro.OrgPublico;
import comum.cadastro.Portaria;
import comum.cadastro.Programa;
import comum.cadastro.ProgramacaoFinanceira;
import comum.cadastro.Receita;
import comum.cadastro.Subelemento;
import comum.cadastro.UnidadeAdm;
import comum.cadastro.UsuarioAdministracaoCad;
import comum.cadastro.fornecedor.Fornecedor;
import comum.contabil.abertura.DlgAbertura;
import comum.licitacao.ModalidadeN;
import contabil.abertura.DlgAberturaContabilidade;
import contabil.cheque.DlgListaCheque;
import contabil.consolidacao.DlgExportarContabilidade;
import contabil.consolidacao.DlgImportarContabilidade;
import contabil.empenho.EmpenhoExtra;
import contabil.empenho.EmpenhoExtraAnula;
import contabil.empenho.EmpenhoOrcamentariaAnula;
import contabil.empenho.EmpenhoOrcamentario;
import contabil.empenho.SubEmpenhoExtra;
import contabil.empenho.SubEmpenhoOrcamentario;
import contabil.empenho.SubEmpenhoResto;
import contabil.faturamento.Cliente;
import contabil.faturamento.obra.PesquisarDividaCliente;
import contabil.liquidacao.Liquidacao;
import contabil.liquidacao.LiquidacaoAnula;
import contabil.liquidacao.LiquidacaoResto;
import contabil.pagamento.PagtoOrcamentario;
import contabil.receita.DlgImprimirReceita;
import contabil.receita.LanctoReceita;
import contabil.receita.LanctoReceitaAnula;
import contabil.receita.LanctoReceitaExtra;
import contabil.receita.LanctoReceitaExtraAnula;
import eddydata.Permissao;
import eddydata.usuario.v2.DlgUsuario;
import java.awt.Frame;
import java.util.Date;
import javax.swing.JOptionPane;
import txt.dirf.DlgDirf;
import syriria.FrmExportarSyriria;
import comum.DlgConciliacaoBanco;
import comum.cadastro.DlgConvenioData;
import comum.cadastro.FixacaoDespesaGeral;
import comum.cadastro.FixacaoDespesaMensal1;
import comum.cadastro.PrevisaoReceitaGeral;
import contabil.abertura.AberturaExercicio;
import contabil.cheque.Cheque;
import contabil.cheque.ChequeLayout;
import contabil.empenho.DlgAberturaRestoPagar;
import contabil.empenho.DlgConsignacoesExtraAberto;
import contabil.empenho.DlgDespesaExtraAberto;
import contabil.empenho.DlgEmissaoEmpenho;
import contabil.empenho.DlgEmissaoFichaEmpenho;
import contabil.empenho.DlgEmpenhoFornecedor;
import contabil.empenho.DlgEmpenhoModalidade;
import contabil.empenho.DlgEmpenhoRecurso;
import contabil.empenho.DlgEmpenhoRestoBanco;
import contabil.empenho.DlgEmpenhoSubelemento;
import contabil.empenho.DlgEmpenhoUnidade;
import contabil.empenho.DlgImprimirDespesaExtra;
import contabil.empenho.DlgImprimirEmpenho;
import contabil.empenho.DlgImprimirEmpenhoRecursoModelo2;
import contabil.empenho.DlgImprimirRestoPagar;
import contabil.empenho.EmpenhoResto;
import contabil.liquidacao.DlgImprimirLiquidacao;
import contabil.liquidacao.DlgLiquidacaoFornecedor;
import contabil.liquidacao.DlgLiquidacaoRecurso;
import contabil.liquidacao.DlgLiquidacaoUnidade;
import contabil.liquidacao.LiquidacaoRestoAnula;
import contabil.pagamento.DlgEmissaoOrdemPagto;
import contabil.pagamento.DlgImprimirPagto;
import contabil.pagamento.DlgPagtoFornecedor;
import contabil.pagamento.OrdemPagto;
import contabil.pagamento.PagtoExtra;
import contabil.pagamento.PagtoResto;
import contabil.transf.TransferenciaBancaria;
import contabil.transf.TransferenciaRecurso;
import planejamento.CotaMensal;
import relatorio.educacao.syriria.DlgEducacao;
import relatorio.reo.EvolucaoReceita;
import relatorio.saude.DlgSaudeSyriria;
import txt.para.FrmExportarPara;
import txt.sagres.FrmExportarSagres;
import comum.DlgImprimirPrevisao;
import comum.DlgImprimirReserva;
import comum.cadastro.Contrato;
import comum.cadastro.DlgConvenioGeral;
import contabil.adiantamento.Adiantamento;
import contabil.adiantamento.DlgEmissaoAdiantaEtiqueta;
import contabil.adiantamento.DlgEmissaoAdiantamento;
import contabil.empenho.DlgEmissaoSubResto;
import contabil.empenho.DlgRegistroEmpenho;
import contabil.empenho.DlgSubEmpenho;
import contabil.empenho.PesquisarEmpenhoAnulado;
import contabil.empenho.PesquisarEmpenhoExtra;
import contabil.empenho.PesquisarEmpenhoOrcamentario;
import contabil.empenho.PesquisarEmpenhoResto;
import contabil.folha.DlgRemoverImportacaoFolha;
import contabil.liquidacao.DlgLiquidacaoAutomatica;
import contabil.liquidacao.LiquidacaoEstoque;
import contabil.liquidacao.PesquisarLiquidacao;
import contabil.liquidacao.PesquisarLiquidacaoAnulada;
import contabil.menuprincipal.FrmPrincipal_Consulta;
import contabil.pagamento.BaixaOP;
import contabil.pagamento.BaixaTransferencia;
import contabil.pagamento.DlgBoletimPagto;
import contabil.pagamento.DlgConferenciaRecurso;
import contabil.pagamento.DlgImprimirPagtoRecurso;
import contabil.pagamento.DlgPagtoFornecedorExtra;
import contabil.pagamento.PagtoExtraAnula;
import contabil.pagamento.PagtoOrcamentarioAnula;
import contabil.pagamento.PagtoRestoAnula;
import contabil.pagamento.PesquisarOrdemPagto;
import contabil.pagamento.PesquisarPagamento;
import contabil.pagamento.PesquisarPagtoAnulado;
import contabil.pagamento.PesquisarPagtoExtra;
import contabil.pagamento.PesquisarPagtoResto;
import contabil.receita.PesquisarReceitaExtra;
import contabil.receita.PesquisarReceitaOrca;
import contabil.transf.TransferenciaExtra;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import relatorio.RptAberturaExercicio;
import relatorio.RptAberturaExtra;
import relatorio.RptPrevisaoDespesaMensal;
import relatorio.RptPrevisaoReceitaMensal;
import relatorio.educacao.DlgAplicacaoEnsino;
import relatorio.educacao.DlgPublicacaoEnsino;
import relatorio.reo.DlgREO;
import syriria.FrmBalancetesExportados;
import syriria.consolidar.DlgConsolidarBalancete;
import syriria.contasanuais.conciliacoes.ContaBancariaAjuste;
import comum.DlgImprimirFornecedor;
import comum.cadastro.Estoque;
import comum.cadastro.Grupo;
import comum.cadastro.Material;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.contrato.DlgModeloContrato;
import contabil.empenho.DlgEmissaoResto;
import contabil.faturamento.obra.DlgEmissaoBoleto;
import contabil.faturamento.obra.DlgEmissaoNotaFiscal;
import contabil.faturamento.obra.Faturamento;
import contabil.faturamento.obra.Recebimento;
import contabil.pagamento.ParcelarPagamento;
import eddydata.agendador.FrmAgendador;
import java.sql.Connection;
import java.sql.ResultSet;
import relatorio.adiantamento.DlgAdiantaPagto;
import relatorio.reo.DlgDividaLiquida;
import relatorio.reo.DlgGestaoFiscal;
import relatorio.reo.DlgGestaoFiscalCM;
import relatorio.reo.DlgREOMSC;
import relatorio.saude.DlgAdmDiretaSiops;
import relatorio.saude.DlgConferenciaDespesaSiops;
import relatorio.saude.DlgConferenciaReceitaSiops;
import relatorio.saude.DlgDespesaPorFonteRecurso;
import relatorio.saude.DlgDespesaTotalSbFun;
import relatorio.saude.DlgReceitaAdmDireta;
import relatorio.saude.DlgSiops;
import java.awt.event.MouseEvent;
import relatorio.tesouraria.RptConciliacaoCaixaAnual;
import syriria.FrmQuadroCompleto;
import comum.DlgAbertura2015;
import comum.cadastro.ContratoPrazo;
import comum.cadastro.ModeloSiops;
import comum.cadastro.SubalineaP;
import comum.consulta.DlgConsultaRotinaUsuario;
import comum.consulta.FrmConsultaSaldoContrato;
import contabil.abertura.AtualizarDesdobramentoSubelementoXls;
import contabil.abertura.DlImportarPlanoContaXls;
import contabil.abertura.DlgImportarPlanoConta;
import contabil.consultapersonalizada.ConsultaMenu;
import contabil.empenho.DlgEmpenhoTipo;
import contabil.pagamento.febraban.DlgImprimirFebrabanMatricial;
import contabil.sistn.DlgFuncaoSISTN;
import eddydata.usuario.v2.UsuarioCad;
import java.awt.event.WindowEvent;
import mimerix.MimeRix;
import relatorio.transparencia.DlgTransparencia;
import syriria.FrmArquivosExportados;
import contabil.abertura.DlgImportarRazaoXML;
import contabil.consulta.ConversaoContaCorrente;
import contabil.consulta.PesquisaConsignacoes;
import contabil.receita.anterior.ReceitaAnterior;
import contabil.receita.audesp.siconfi.ReceitaAudespSiconfi;
import contabil.siope.DespesaSiope;
import contabil.siope.DlgSIOPE;
import contabil.siope.DlgSiopeCSV;
import contabil.siope.ReceitaSiope;
import galronex.DlgAgregarOrgaos;
import galronex.DlgImportarGalroNex;
import galronex.DlgGalroNex;
import relatorio.balanco.RptRestoDemais;
import relatorio.balanco.RptRestoEnsino;
import relatorio.balanco.RptRestoInscrito;
import relatorio.balanco.RptRestoSaude;
import relatorio.balanco.syriria.DlgBalancoSyriria;
import relatorio.balanco.syriria.RptDividaFundada;
import relatorio.educacao.DlgAdministracaoConsolidadaSubFuncao;
import relatorio.msc.DlgRelatorioMsc;
import relatorio.saude.DlgDespesaRestosPagarInscritosAno;
import relatorio.saude.DlgDespesaRestosPagarInscritosBimestre;
import relatorio.saude.DlgPrevisaoExecucaoReceitaOrcamentaria;
import relatorio.siope.DlgPrevisaoExecucaoReceitaOrcSiope;
import relatorio.siops.DlgDespesaPorFonteRestos;
import relatorio.siops.DlgPrevisaoExecucaoDespesaOrcamentaria;
import txt.siops.FrmExportarSiops;
import comum.contrato.DlgSaldoContrato;
import comum.licitacao.AtaRegistroNew;
import comum.licitacao.DlgContratoOpcao1;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import contabil.menuprincipal.FrmPrincipal_Cadastro;
import contabil.receita.DlgReceitaFonteRecurso;
import contabil.receita.siops.ReceitaSiops;
import javax.swing.event.ChangeEvent;

/**
 * Main window of the accounting module. Which menu items are visible depends on the Global flags,
 * the user's permissions and the exercise year, all settled in the constructor.
 */
public class FrmPrincipal1 extends FrmPrincipal {

    /**
     * Passed unchanged to the dialogs and registration forms this window opens.
     */
    private Acesso acesso;
  /**
   * Our security permission system.
   */
  private UsuarioPermissao permissao;
  // Path used for security permissions.
  public static final String path_subempenho_permissao = "MOVIMENTO, EMPENHO, SUB_EMPENHO";
    /**
     * One calculator window is shared by every use of the menu item. It stays null until the first
     * click.
     */
    private Interface calculadora;

    /**
     * Null until iniciarProcessos runs. After that it is the subclass that keeps mnuProcesso in
     * step with registered processes.
     */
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
      itmAberturaOrcamento.setText("Abertura " + Global.exercicio);
    } else {
      itmAberturaOrcamento.setVisible(false);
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
  private JMenuItem itmAjusteConciliacaoTribunal;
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
  private JMenuItem itmAberturaOrcamento;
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
  private JMenuItem itmConsignacoes;
  private JMenuItem itmConversaoContaCorrente;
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
    private JMenuItem itmQuadroPrevisaoReceita;
    private JMenuItem itmRGF_MSCAnexo2;
    private JMenuItem itmRGF_MSCAnexo5;
    private JMenuItem itmRREOAnexoI;
    private JMenuItem itmRazao;
    private JMenuItem itmRazaoAnterior;
    private JMenuItem itmRazonete;
    private JMenuItem itmRazoneteSistema;
    private JMenuItem itmRecProp;
    private JMenuItem itmRecalcularcaixa;
    private JMenuItem itmReceita;
    private JMenuItem itmReceitaAdmDireta;
    private JMenuItem itmReceitaAnterior;
    private JMenuItem itmReceitaSyririaDallelix;
    private JMenuItem itmReceitaInicialArrecadada;
    private JMenuItem itmReceitaMensal;
    private JMenuItem itmReceitaPorRecurso;
    private JMenuItem itmReceitaSIOPE;
    private JMenuItem itmReceitaSIOPS;
    private JMenuItem itmReceitaV;
    private JMenu itmReceitas;
    private JMenuItem itmRecontabilizar;
    private JMenuItem itmRecursosImpostos;
    private JMenuItem itmRecursosVinculados;
    private JMenuItem itmRegistroEmpenho;
    private JMenuItem itmRelatorioConferenciaSiopsDespesa;
    private JMenuItem itmRelatorioConferenciaSiopsReceita;
    private JMenuItem itmRelatorioDespesaFonteRecurso;
    private JMenuItem itmRelatorioDespesaRestosPagarBimestre;
    private JMenuItem itmRelatorioDespesaRestosPagarInscritos;
    private JMenuItem itmRelatorioDispCaixa;
    private JMenuItem itmRelatorioXml;
    private JMenuItem itmRemoverFolha;
    private JMenuItem itmRemuneracaoAgentePolitico;
    private JMenuItem itmReoAnexoIII;
    private JMenuItem itmReoAnexoV;
    private JMenuItem itmReoAnexoVI;
    private JMenuItem itmReoAnexoVI_RPFed;
    private JMenuItem itmReoAnexoX;
    private JMenuItem itmReoMSCAnexoI;
    private JMenuItem itmReoMSCAnexoII;
    private JMenuItem itmReoMSCAnexoIII;
    private JMenuItem itmReoMSCAnexoXI;
    private JMenuItem itmReoPessoalGestao;
    private JMenuItem itmReoResulPrimario;
    private JMenuItem itmReserva;
    private JMenuItem itmReservaRpt;
    private JMenuItem itmRestoDemais1;
    private JMenuItem itmRestoEnsino1;
    private JMenu itmRestoGeral1;
    private JMenuItem itmRestoInscrito3;
    private JMenuItem itmRestoInscrito4;
    private JMenuItem itmRestoPagarInicial;
    private JMenuItem itmRestoSaude1;
    private JMenuItem itmRestosRecurso;
    private JMenuItem itmRestosRecursoAberto;
    private JMenuItem itmResumoPercentual;
    private JMenuItem itmRetencao;
    private JMenuItem itmRgfMSCAnexoIII;
    private JMenuItem itmRppsMSCAnexoIV;
    private JMenuItem itmRptAberturaExercicio;
    private JMenuItem itmRptAberturaExtra;
    private JMenuItem itmRptAdiantaEtiqueta;
    private JMenuItem itmRptBoletimBanco;
    private JMenuItem itmRptBoletimBancoPorRecurso;
    private JMenuItem itmRptCheque;
    private JMenuItem itmRptChequeCopia;
    private JMenuItem itmRptChequetransito;
    private JMenuItem itmRptConciliacao;
    private JMenuItem itmRptContaBancaria;
    private JMenuItem itmRptConvenioData;
    private JMenuItem itmRptConvenioGeral;
    private JMenuItem itmRptConvenioOpcao;
    private JMenuItem itmRptCredito;
    private JMenuItem itmRptDadosContrato;
    private JMenuItem itmRptEmpenho;
    private JMenuItem itmRptEmpenhoAnuladoRecurso;
    private JMenuItem itmRptEmpenhoFornecedor;
    private JMenuItem itmRptEmpenhoLicitacao;
    private JMenuItem itmRptEmpenhoLicitado;
    private JMenuItem itmRptEmpenhoModalidade;
    private JMenuItem itmRptEmpenhoNaoLiquidado;
    private JMenuItem itmRptEmpenhoRecurso;
    private JMenuItem itmRptEmpenhoSubelemento;
    private JMenuItem itmRptEmpenhoUnidade;
    private JMenuItem itmRptFebrabanMatricial;
    private JMenuItem itmRptFixacaoDespesa;
    private JMenuItem itmRptFornecedor;
    private JMenuItem itmRptFornecedorEmpenhado;
    private JMenuItem itmRptGastoFornecedor;
    private JMenuItem itmRptLiquidaFornecedor;
    private JMenuItem itmRptLiquidaRecurso;
    private JMenuItem itmRptLiquidaUnidade;
    private JMenuItem itmRptLiquidacaoAberto;
    private JMenuItem itmRptLiquidacaoRecursoAberto;
    private JMenuItem itmRptLiquidacaoRestoAberto;
    private JMenuItem itmRptLiquidacaoRestoRecurso;
    private JMenuItem itmRptLiquidacaoSubElemento;
    private JMenuItem itmRptListaLiquidacao;
    private JMenuItem itmRptListaLiquidacaoResto;
    private JMenuItem itmRptPrevisaoReceita;
    private JMenuItem itmRptProcesso;
    private JMenuItem itmRptReceita;
    private JMenuItem itmRptReceitaExtra;
    private JMenuItem itmRptRestoSubelemento;
    private JMenuItem itmRptRetencaoGeral;
    private JMenuItem itmRptRetencaoGrupo;
    private JMenuItem itmRptRetencaoIRRF;
    private JMenuItem itmRptSaldoContrato;
    private JMenuItem itmRptVariacao;
    private JMenu itmSIOPE;
    private JMenu itmSIOPE1;
    private JMenuItem itmSaldoDespesa;
    private JMenuItem itmSaudeDespesa;
    private JMenuItem itmSaudeResto;
    private JMenuItem itmSegundaVia;
    private JMenuItem itmSiope1;
    private JMenuItem itmSiopeCVS1;
    private JMenuItem itmSiops;
    private JMenuItem itmSiopsFonteRecursoOrdinario;
    private JMenuItem itmSiopsFonteRecursoOrdinario1;
    private JMenuItem itmSubEmpenho;
    private JMenuItem itmSubEmpenhoResto;
    private JMenuItem itmSubelemento;
    private JMenuItem itmSuperavit;
    /**
     * This menu item is disabled while an Syriria export window is open and re-enabled when that
     * window closes.
     */
    private JMenuItem itmTCESP;
    private JMenuItem itmTituloExtra;
    private JMenuItem itmTotalizadorExecutora;
    private JMenuItem itmTotalizadorExecutora1;
    private JMenuItem itmTranferenciaExtra;
    private JMenuItem itmTranferenciaRecebida;
    private JMenuItem itmTransPublica;
    private JMenuItem itmTransfFinaceira;
    private JMenuItem itmTransfRecurso;
    private JMenuItem itmTransfereBacno;
    private JMenuItem itmTransferenciaBanco;
    private JMenu itmTribunal;
    private JMenuItem itmUnidadeAdministrativa;
    private JMenuItem itmUnidadeExecutora;
    private JMenuItem itmVariacao;
    private JMenuItem itmVariacoeslAnexoXV;
    private JMenuItem itmVerificacao;
    private JMenuItem itm_xmlAnexoXVI;
    private JMenuItem itm_xmlAnexoXVII;
    private JMenuItem itm_xmlAnexoXVIII;
    private JMenuItem itm_xmlDemonsExercAnexoXII_I;
    private JMenuItem itm_xmlDemonsExercAnexoXII_II;
    private JMenuItem itm_xmlFinanceiro1;
    private JMenuItem itm_xmlOrcamentario2;
    private JMenuItem itm_xmlPatrimonial1;
    private JMenuItem itm_xmlPatrimonial2;
    private JMenuItem itm_xmlPatrimonial3;
    private JMenuItem itm_xmlVariacao1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel3;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu4;
    private JMenu jMenu5;
    private JMenu jMenu6;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem10;
    private JMenuItem jMenuItem12;
    private JMenuItem jMenuItem15;
    private JMenuItem jMenuItem16;
    private JMenuItem jMenuItem17;
    private JMenuItem jMenuItem18;
    private JMenuItem jMenuItem19;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem20;
    private JMenuItem jMenuItem21;
    private JMenuItem jMenuItem22;
    private JMenuItem jMenuItem23;
    private JMenuItem jMenuItem24;
    private JMenuItem jMenuItem25;
    private JMenuItem jMenuItem26;
    private JMenuItem jMenuItem27;
    private JMenuItem jMenuItem28;
    private JMenuItem jMenuItem29;
    private JMenuItem jMenuItem30;
    private JMenuItem jMenuItem31;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem7;
    private JMenuItem jMenuItem8;
    private JMenuItem jMenuItem9;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator11;
    private JPopupMenu.Separator jSeparator12;
    private JSeparator jSeparator13;
    private JSeparator jSeparator14;
    private JSeparator jSeparator15;
    private JSeparator jSeparator16;
    private JSeparator jSeparator17;
    private JSeparator jSeparator18;
    private JSeparator jSeparator19;
    private JSeparator jSeparator2;
    private JSeparator jSeparator20;
    private JSeparator jSeparator21;
    private JSeparator jSeparator22;
    private JPopupMenu.Separator jSeparator23;
    private JSeparator jSeparator24;
    private JSeparator jSeparator26;
    private JSeparator jSeparator27;
    private JSeparator jSeparator28;
    private JSeparator jSeparator29;
    private JSeparator jSeparator3;
    private JPopupMenu.Separator jSeparator30;
    private JSeparator jSeparator31;
    private JPopupMenu.Separator jSeparator32;
    private JSeparator jSeparator33;
    private JSeparator jSeparator34;
    private JSeparator jSeparator37;
    private JSeparator jSeparator38;
    private JSeparator jSeparator39;
    private JSeparator jSeparator4;
    private JSeparator jSeparator40;
    private JSeparator jSeparator42;
    private JSeparator jSeparator43;
    private JSeparator jSeparator44;
    private JSeparator jSeparator45;
    private JSeparator jSeparator46;
    private JSeparator jSeparator47;
    private JSeparator jSeparator48;
    private JSeparator jSeparator49;
    private JSeparator jSeparator5;
    private JSeparator jSeparator50;
    private JSeparator jSeparator51;
    private JSeparator jSeparator52;
    private JSeparator jSeparator53;
    private JPopupMenu.Separator jSeparator54;
    private JPopupMenu.Separator jSeparator55;
    private JSeparator jSeparator58;
    private JSeparator jSeparator59;
    private JPopupMenu.Separator jSeparator60;
    private JSeparator jSeparator61;
    private JSeparator jSeparator62;
    private JPopupMenu.Separator jSeparator63;
    private JSeparator jSeparator66;
    private JPopupMenu.Separator jSeparator67;
    private JSeparator jSeparator68;
    private JSeparator jSeparator69;
    private JSeparator jSeparator70;
    private JSeparator jSeparator72;
    private JSeparator jSeparator74;
    private JSeparator jSeparator75;
    private JSeparator jSeparator76;
    private JSeparator jSeparator77;
    private JSeparator jSeparator78;
    private JSeparator jSeparator79;
    private JSeparator jSeparator8;
    private JSeparator jSeparator80;
    private JPopupMenu.Separator jSeparator81;
    private JSeparator jSeparator83;
    private JSeparator jSeparator9;
    public EddyLinkLabel labBalanceteDespesa;
    public EddyLinkLabel labBalanceteExtra;
    public EddyLinkLabel labBalanceteOrcamentario;
    public EddyLinkLabel labBalanceteFinanceiro;
    public EddyLinkLabel labBalancetePatrimonial;
    public EddyLinkLabel labBalanceteVariacoes;
    public EddyLinkLabel labBalanceteREceita;
    public EddyLinkLabel labBoletimBanco;
    public EddyLinkLabel labCaixaAnual;
    public EddyLinkLabel labConciliacaoCaixa;
    public EddyLinkLabel labCheque;
    public EddyLinkLabel labConciliacao;
    public EddyLinkLabel labEmpenhoExtra;
    public EddyLinkLabel labCredito;
    public EddyLinkLabel labOrdemPagto;
    public EddyLinkLabel labTransfBancaria;
    public EddyLinkLabel labMinuta;
    public EddyLinkLabel labEmpenhoOrcamentario;
    public EddyLinkLabel labSubEmpenho;
    public EddyLinkLabel labFichaDespesa;
    public EddyLinkLabel labFichaExtra;
    public EddyLinkLabel labPagtoOrcamentario;
    public EddyLinkLabel labPagtoExtra;
    public EddyLinkLabel labPagtoResto;
    public EddyLinkLabel labCaixa;
    public EddyLinkLabel labFichaVariacao;
    public EddyLinkLabel labEmpenhoAnula;
    public EddyLinkLabel labSubEmpenhoResto;
    public EddyLinkLabel labVariacao;
    public EddyLinkLabel labSubEmpenhoExtra;
    public EddyLinkLabel labEmpenhoExtraAnula;
    public EddyLinkLabel labFichaReceita;
    public EddyLinkLabel labLiquidacao;
    public EddyLinkLabel labLiquidacaoResto;
    public EddyLinkLabel labRazao;
    public EddyLinkLabel labRazoneteConta;
    public EddyLinkLabel labRazoneteSistema;
    public EddyLinkLabel labDividaFornecedor;
    public EddyLinkLabel labReceitaExtra;
    public EddyLinkLabel labReceitaO;
    public EddyLinkLabel labResto;
    private JLabel lblAlertaOfImportacao;
    public EddyLinkLabel lblCompetencia;
    private JLabel lblData;
    private JLabel lblOrgao;
    private JMenu menuFaturamento;
    private JMenuItem mnuAnexoIV1;
    private JMenu mnuAplicacaoEnsino;
    private JMenu mnuBalanceOrc;
    private JMenu mnuBalancete;
    private JMenu mnuBalanco1;
    private JMenu mnuBoletim;
    public JMenu mnuCadastro;
    private JMenu mnuClassificacao;
    private JMenu mnuConciliacao;
    private JMenuItem mnuConferenciaMSC;
    private JMenuItem mnuConferenciaMSC1;
    public JMenu mnuConfiguracao;
    private JMenu mnuConsolidacao;
    private JMenu mnuConsultaPersonalizada;
    private JMenu mnuConsultaTes;
    private JMenuItem mnuContaPublica;
    private JMenu mnuContabeis;
    private JMenu mnuDespesaExtra;
    private JMenu mnuEmpenho;
    private JMenu mnuEnsinoSyriria;
    private JMenuItem mnuExportarCP;
    private JMenuItem mnuExportarSIOPS;
    private JMenu mnuFaturamento;
    private JMenu mnuFichaExecucao;
    private JMenu mnuFixacao;
    private JMenu mnuFolha;
    private JMenu mnuGerenciais;
    private JMenu mnuLicitacao;
    private JMenu mnuLiquidacao;
    private JMenu mnuLivro;
    private JMenu mnuMSC;
    private JMenu mnuMSC1;
    public JMenu mnuMovimento;
    private JMenu mnuOrcamento;
    private JMenu mnuPagamento;
    private JMenu mnuPagamento0;
    private JMenu mnuPessoal;
    private JMenu mnuPrevisaoReceita;
    public JMenu mnuProcesso;
    private JMenuItem mnuRazaMSC;
    private JMenuItem mnuRazaMSC1;
    private JMenuItem mnuRazoneteDespesa;
    private JMenu mnuReceitas;
    public JMenu mnuRelatorio;
    private JMenu mnuRptAdianta;
    private JMenu mnuRptConvenio;
    private JMenu mnuRptEmpenhoO;
    private JMenu mnuRptLiquidacao;
    private JMenu mnuRptPlanejamento;
    private JMenu mnuRptRetencao;
    private JMenu mnuSISTN;
    private JMenu mnuSaudeSyriria;
    private JMenu mnuSiops;
    private JMenu mnuTesourar;
    private JMenu mnuTesouraria;
    private JMenu mnuTransferencia;
    private JMenu outros;
    private JXTitledPanel pnlContabil;
    private JXTitledPanel pnlInformacao;
    private JXTitledPanel pnlPlanejamento;
    private JPanel pnlStatusBar;
    private JXTitledPanel pnlTesouraria;
    private JMenuItem xmlFundada1;

    /**
     * Opens the SISTN payment-by-subelement dialog with the given title, empenho filter and
     * option. The anula argument is accepted but not passed to the dialog.
     */
    private void exibirPagtoSubelementoSISTN(String titulo, String empenho, String anula, int opcao) {
        DlgPagtoSubelementoSISTN dlg = new DlgPagtoSubelementoSISTN(acesso, titulo, empenho, opcao);
        // Placed relative to this window before being shown, so it opens over the main frame
        // rather than at the screen origin.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Replaces the process registry with one that mirrors every registration into mnuProcesso,
     * adding an item on add and taking it away on remove. mnuProcesso must already be built before
     * the first addProcesso call, because both overrides use it. Both overrides change Swing
     * menus, so under Swing's threading rule they belong on the event dispatch thread.
     */
    private void iniciarProcessos()
    {
        processos = new Processos()
        {
            @Override
            public void addProcesso(final Processo p)
            {
                // The process is registered with the superclass before any menu work. A process
                // therefore counts toward getNumeroProcessos by the time its item appears.
                super.addProcesso(p);
                Processo p_ = p;
                // The item's text is read from getDescricao once, at registration. A later change
                // to the description is not reflected in the menu.
                JMenuItem itm = new JMenuItem(p.getDescricao());
                // Copies the parent menu's font so dynamically added items match the rest of
                // mnuProcesso.
                itm.setFont(mnuProcesso.getFont());
                // The item is recorded here so removeProcesso can find this exact JMenuItem to
                // detach. Without the entry the item would stay in the menu after its process is
                // removed.
                mapaProcessoMenu.put(p, itm);
                itm.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Each item is bound to the process it was created for, so choosing it
                        // reopens that process's window.
                        p_.exibirJanelaProcesso();
                    }
                });
                mnuProcesso.add(itm);
                // The item and its parent menu are both made visible on every add, because
                // removeProcesso hides the menu when the count reaches zero.
                itm.setVisible(true);
                mnuProcesso.setVisible(true);
            }

            @Override
            public boolean removeProcesso(Processo p)
            {
                // The menu entry is detached only when the superclass reports that the process was
                // actually removed. Removing a process that was never registered leaves the menu
                // as it is.
                boolean retValue = super.removeProcesso(p);
                if (retValue)
                {
                    JMenuItem ip = mapaProcessoMenu.get(p);
                    // A process the superclass removed may have no menu item recorded. In that
                    // case only the map step is skipped and nothing is taken out of the menu.
                    if (ip != null)
                    {
                        mnuProcesso.remove(ip);
                        mapaProcessoMenu.remove(p);
                    }
                }
                // This check runs whether or not the removal succeeded, so the menu is hidden
                // whenever no processes remain. It mirrors the setVisible(true) in addProcesso,
                // which keeps mnuProcesso visible only while at least one process is registered.
                if (getNumeroProcessos() == 0)
                    mnuProcesso.setVisible(false);
                return retValue;
            }
        };
    }

    /**
     * Opens the modality-type registration form inside the main panel. The form is tagged with the
     * "CONTABIL" module and given the current login and the administrator flag from Global.
     */
    private void cadastroModalidadeTipo(){
        ModalidadeTipo form = new ModalidadeTipo(acesso, callback, Global.Usuario.login, "CONTABIL",Global.administrador);
        exibirPanel(form,"Tipo da Modalidade");
    }
    /**
     * Opens the judging-commission registration form in the main panel, with the same module tag,
     * login and administrator flag as cadastroModalidadeTipo.
     */
    private void cadastroComissao(){
        Comissao form= new  Comissao(acesso, callback, Global.Usuario.login, "CONTABIL",Global.administrador);
        exibirPanel(form,"Comissao Julgadora");
    }

    /**
     * Adds a 'C' ("Consulta") action to the sub-empenho permission item, built from that item's
     * 'S' action. casdastroSubEmpenho compares the user's permission with 'C', so removing this
     * also removes that mode.
     */
    private void criarPermissoesExtras(UsuarioPermissao permissao) {
        Permissao p = permissao.getPermissao();
        Permissao.Item i = p.getItem("MOVIMENTO, EMPENHO, SUB_EMPENHO");
        i.addAcao('C', "Consulta", i.getAcao('S'));
    }

    private void exibirPesquisarDividaCliente() {
        PesquisarDividaCliente pnl = new PesquisarDividaCliente(
                callback, acesso);
        exibirPanel(pnl, "D\u00edvida cliente");
    }

    private void exibirDlgListaCheque(int relatorio) {
        DlgListaCheque dlg = new DlgListaCheque(this, acesso, relatorio);
        dlg.setVisible(true);
    }

    /**
     * Refreshes the status line with today's date, the exercise, the competence and the body name.
     */
    private void exibirStatusPrincipal() {
        java.util.Date data = new java.util.Date();
        // The date label always shows the current machine date, not the competence month.
        this.lblData.setText(Util.parseSqlToBrDate(data.getTime()));

        // exercicio
        String sql = "SELECT ID_EXERCICIO, ID_PORTARIA FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;
        // get(0) throws if no EXERCICIO row matches Global.exercicio, so the exercise must exist
        // before the main body is shown.
        Object[] lin = acesso.getVector(sql).get(0);
        // Global.exercicio and Global.portaria are reassigned from that row, so panels opened
        // afterwards see the values as stored.
        Global.exercicio = (Integer) lin[0];
        Global.portaria = Util.extrairStr(lin[1]);

        // competencia
        String competencia = Util.getNomeMes(Global.Competencia.mes)
                + " de "
                + Global.Competencia.ano;

        // The label reads as the month name from Util.getNomeMes, then " de ", then the year.
        this.lblCompetencia.setText(competencia);

        // órgão
        this.lblOrgao.setText(Global.Orgao.nome);
    } // exibirStatusPrincipal()

    private void exibirDlgRecalcular() {
        DlgRecalcularCaixa dlg = new DlgRecalcularCaixa(acesso);
        dlg.setVisible(true);
    }

    /**
     * Returns to the default body. This is the target of most panel callbacks, so closing a panel
     * re-enables the menus and reloads the status line.
     */
    @Override
    public void exibirCorpoPadrao() {
        // habilitar menus
        this.mnuCadastro.setEnabled(true);
        this.mnuMovimento.setEnabled(true);
        this.mnuTesourar.setEnabled(true);
        this.mnuOrcamento.setEnabled(true);

        // The menus are enabled before the parent rebuilds the body. The status labels are
        // refreshed only after it.
        super.exibirCorpoPadrao();
        exibirStatusPrincipal();
        // This is only a request. The JVM may ignore it.
        System.gc();
    }

    @Override
    public void exibirPanel(JPanel p, String janela) {
        super.exibirPanel(p, janela);
    } // exibirPanel(JPanel, String)

    private void exibirDlgExportarContabilidade() {
        DlgExportarContabilidade dlg = new DlgExportarContabilidade(acesso);
        dlg.setVisible(true);
    }

    private void exibirDlgImportarContabilidade() {
        DlgImportarContabilidade dlg = new DlgImportarContabilidade(acesso);
        dlg.setVisible(true);
    }

    public void grafico() {
        GraficoArrecada form = new GraficoArrecada(acesso);
        form.setVisible(true);
    }

    private void cadastroPortaria() {
        // The callback returns to the default body when the panel finishes. It gets the same
        // effect as the shared callback field, but calls this window's exibirCorpoPadrao directly.
        Portaria pan = new Portaria(acesso, new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, Global.Usuario.login, "CONTABIL", Global.administrador);

        this.exibirPanel(pan, "Portaria");
    }

    private void cadastroFichaReceita() {
        FichaReceita pan = new FichaReceita(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.Orgao.id, Global.exercicio, Global.portaria,
                Global.administrador, Global.Competencia.mes, Global.Usuario.login,
                Global.Usuario.nomePerfil);

        // The budget menu of the revenue card is offered only to system administrators.
        if (Global.Usuario.adminSistema) {
            pan.exibirMenuOrcamento();
        }

        this.exibirPanel(pan, "Ficha de receita");
    }

    private void cadastroFichaDespesa() {
        FichaDespesa pan = new FichaDespesa(acesso, new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, Global.Orgao.id, Global.exercicio, Global.portaria,
                Global.administrador, Global.Usuario.login,
                Global.Competencia.mes);

        this.exibirPanel(pan, "Ficha de despesa");
    }

    private void exibirDlgParametro() {
        DlgParametro dlg = new DlgParametro(acesso);
        dlg.setVisible(true);
    }

    private void exibirProgramacaoMensalDespesa() {
        // true opens the expenditure schedule. exibirProgramacaoMensalReceita passes false for the
        // revenue one.
        ProgramacaoFinanceira pnl = new ProgramacaoFinanceira(acesso, callback, true,
                Global.exercicio, Global.Orgao.id);
        this.exibirPanel(pnl, "Programacao financeira mensal da despesa");
    }

    private void exibirProgramacaoMensalReceita() {
        ProgramacaoFinanceira pnl = new ProgramacaoFinanceira(acesso, callback, false,
                Global.exercicio, Global.Orgao.id);
        this.exibirPanel(pnl, "Programacao financeira mensal da receita");
    }

    private void cadastroReceita() {
        Receita pan = new Receita(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.administrador, Global.exercicio);

        this.exibirPanel(pan, "Receita Or\u00e7amentaria");
    }

    private void cadastroDespesa() {
        Despesa pan = new Despesa(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.portaria, Global.administrador,
                Global.exercicio, Global.Orgao.uf);

        this.exibirPanel(pan, "Despesa Or\u00e7amentaria");
    }

    private void cadastroPrograma() {
        Programa pan = new Programa(acesso, callback, Global.Usuario.login,
                "CONTABIL", Global.administrador, Global.exercicio);

        this.exibirPanel(pan, "Programa");
    }

    private void exibirEmpenhoLicitado() {
        DlgEmpenhoLicitado dlg = new DlgEmpenhoLicitado(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroPlanoConta() {
        PlanoConta pan = new PlanoConta(this, acesso, Global.Orgao.uf);

        this.exibirPanel(pan, "Plano de contas");
        // Focus is requested only after the panel is on screen, because Swing does not give focus
        // to a component that is not yet displayable.
        pan.obterFocoPadrao();
    }

    private void exibirMovimentoBancario() {
        DlgMovimentoBancario dlg = new DlgMovimentoBancario(acesso);
        dlg.setVisible(true);
    }

    private void cadastroExercicio() {
        Exercicio pan = new Exercicio(acesso,
                Global.exercicio,
                Global.Orgao.id,
                new Callback() {

                    @Override
                    public void acao() {
                        exibirCorpoPadrao();
                    }
                });

        this.exibirPanel(pan, "Abertura de Exerc\u00eccio");
    }

    private void exibirExportarDirf() {
        DlgDirf dlg = new DlgDirf(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroOrgaoPublico() {
        OrgPublico pan = new OrgPublico(acesso, callback);
        this.exibirPanel(pan, "\u00d4rg\u00e3o P\u00fablico");
    }

    private void cadastroUnidadeAdministrativa() {
        // The competence year is passed as a String, while the exercise goes as its own value.
        UnidadeAdm pan = new UnidadeAdm(callback,
                Global.Orgao.id,
                acesso, Global.Competencia.ano + "",
                Global.exercicio);
        this.exibirPanel(pan, "Unidade Administrativa");
    }

    private void cadastroUnidadeExecutora() {
        UnidadeExecutoraN pan = new UnidadeExecutoraN(acesso,
                callback, Global.Orgao.id, Global.exercicio);
        this.exibirPanel(pan, "Unidades Executora");
    }

    private void cadastroBanco() {
        Banco pan = new Banco(acesso, callback);
        this.exibirPanel(pan, "Banco");
    }

    private void cadastroContaBancaria() {
        ContaBancaria pan = new ContaBancaria(acesso, callback);
        this.exibirPanel(pan, "Conta Banc\u00e1ria");
    }

    private void cadastroContaCaixa() {
        ContaCaixa pan = new ContaCaixa(acesso, callback, Global.exercicio);
        this.exibirPanel(pan, "Conta Caixa");
    }

    private void cadastroFonteRecurso() {
        FonteRecurso pan = new FonteRecurso(acesso, callback,
                Global.Orgao.id, Global.exercicio, Global.portaria,
                Global.Competencia.getValue());
        this.exibirPanel(pan, "Fonte de Recurso");
    }

    private void cadastroCodigoAplicacao() {
        CodigoAplicacao pan = new CodigoAplicacao(acesso,
                callback, Global.Orgao.id, Global.exercicio, Global.portaria,
                Global.Competencia.getValue(), Global.validarCodAplicacao);
        this.exibirPanel(pan, "C\u00f3digo de aplica\u00e7\u00e3o");
    }

    private void cadastroFuncao() {
        Funcao pan = new Funcao(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso);

        this.exibirPanel(pan, "Fun\u00e7\u00e3o");
    }

    private void cadastroFornecedor() {
        Fornecedor pan = new Fornecedor(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso,
                Global.Orgao.id, Global.Competencia.getValue(), Global.camposComplementaresFornecedor);
        // PASEP validation is switched on or off before the panel is shown, so it already applies
        // to the first entry.
        pan.setValidarPasep(Global.validarPasep);
        this.exibirPanel(pan, "Fornecedor");
    }

    private void cadastroCliente() {
        Cliente pan = new Cliente(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso,
                Global.Orgao.id, Global.Competencia.getValue(),
                Global.camposComplementaresFornecedor);
        this.exibirPanel(pan, "Cliente");
    }

    private void cadastroAnulacaoExtra() {
        EmpenhoExtraAnula pan = new EmpenhoExtraAnula(acesso, callback, this);

        this.exibirPanel(pan,
                "Anula\u00e7\u00e3o de Empenho/Sub-empenho Extra-Or\u00e7ament\u00e1rio");
    }

    private void cadastroCaixa() {
        Caixa pan = new Caixa(this, acesso);
        exibirPanel(pan, "Caixa");
    }

    private void cadastroLanctoReceita() {
        LanctoReceita pan = new LanctoReceita(acesso, callback);
        exibirPanel(pan, "Lan\u00e7amento receita");
    }

    private void cadastroConvenio() {
        Convenio pan = new Convenio(acesso, callback, Global.Orgao.id,
                Global.exercicio, Global.Competencia.getValue());
        exibirPanel(pan, "Conv\u00eanio");
    }

    private void cadastroMeta() {
        Metas pan = new Metas(callback, acesso, Global.exercicio);
        exibirPanel(pan, "Meta");
    }

    private void cadastroModalidade() {
        ModalidadeN pan = new ModalidadeN(callback, acesso);
        exibirPanel(pan, "Tipos de Modalidade");
    }

    private void cadastroObra() {
        Obra pan = new Obra(acesso, callback,
                Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Obra");
    }

    private void cadastroEmpenhoOrcamentario() {
        EmpenhoOrcamentario pan = new EmpenhoOrcamentario(
                acesso, this.callback, this);
        exibirPanel(pan, "Empenho Or\u00e7amentario");
    }

    private void exibirAlterarMes() {
        DlgMudarMes dlg = new DlgMudarMes(this);
        dlg.setVisible(true);
    }

    private void cadastroSubelemento() {
        Subelemento pan = new Subelemento(callback, acesso, Global.portaria,
                Global.exercicio);
        exibirPanel(pan, "Sub-elemento");
    }

    private void cadastroUsuario() {
        // The user dialog receives the full permission tree of this module, so the actions added
        // in criarPermissoesExtras are also offered there.
        DlgUsuario jan = new DlgUsuario(this, acesso, permissao.getPermissao(),
                "CONTABIL", Global.Usuario.perfil,
                Global.Orgao.id, Global.Usuario.login);

        // The extra data handler has to be attached before setVisible, in case the dialog is modal
        // and blocks until it closes.
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, Global.Orgao.id));


        jan.setVisible(true);
    }

    private void cadastroLiquidacao() {
        Liquidacao pan = new Liquidacao(acesso, callback,
                this);
        exibirPanel(pan, "Liquida\u00e7\u00e3o\\Processamento");
    }

    private void cadastroLiquidacaoResto() {
        LiquidacaoResto pan = new LiquidacaoResto(acesso, callback, this);
        exibirPanel(pan, "Liquida\u00e7\u00e3o\\Processamento de Restos a Pagar");
    }

    private void cadastroPagtoOrcamentario() {
        PagtoOrcamentario pan = new PagtoOrcamentario(acesso, callback);
        exibirPanel(pan, "Pagamentos Or\u00e7amentario");
    }

    private void cadastroOrigem() {
        FonteOrigem pan = new FonteOrigem(acesso, callback);
        exibirPanel(pan, "Fontes de Origem");
    }

    private void casdastroSubEmpenho() {
        // 'C' is the action added in criarPermissoesExtras. When the user holds it, the
        // sub-empenho panel opens in query mode.
        boolean consulta = permissao.getFontePermissao().
                obterPermissao("MOVIMENTO, EMPENHO, SUB_EMPENHO") == 'C';
        SubEmpenhoOrcamentario pan = new SubEmpenhoOrcamentario(acesso, callback, consulta,
                this);

        exibirPanel(pan, "Sub-Empenho Or\u00e7ament\u00e1rio");
    }

    private void cadastroDespesaExtra() {
        EmpenhoExtra pan = new EmpenhoExtra(acesso, callback, this);
        exibirPanel(pan, "Empenho Extra-Or\u00e7ament\u00e1rio");
    }

    private void cadastroParcelamentoExtra() {
        SubEmpenhoExtra pan = new SubEmpenhoExtra(acesso, callback);
        exibirPanel(pan, "Parcelamento Despesa Extra Or\u00e7amentario");
    }

    private void cadastroFichaExtra() {
        FichaExtra pan = new FichaExtra(acesso, callback);
        exibirPanel(pan, "Ficha Extra Or\u00e7amentario");
    }

    private void cadastroTituloExtra() {
        TituloExtra pan = new TituloExtra(acesso, callback);
        exibirPanel(pan, "T\u00e1tulo Extra Or\u00e7amentario");
    }

    private void cadastroTipoCredito() {
        TipoCredito pan = new TipoCredito(acesso, callback);
        exibirPanel(pan, "Ocorr\u00eancia");
    }

    private void cadastroLei() {
        Lei pan = new Lei(acesso, callback);
        exibirPanel(pan, "Leis");
    }

    private void cadastroReceitaAnula() {
        LanctoReceitaAnula pan = new LanctoReceitaAnula(acesso,
                callback);
        exibirPanel(pan, "Anula\u00e7\u00e3o de receita");
    }

    private void exibirDlgEncerramentoMensal() {
        DlgEncerrarMes dlg = new DlgEncerrarMes(acesso,
                Global.Orgao.id, Global.exercicio);
        dlg.setVisible(true);
    }

    private void cadastroEmpenhoAnula() {
        EmpenhoOrcamentariaAnula pan = new EmpenhoOrcamentariaAnula(
                acesso, callback, this);
        exibirPanel(pan, "Anula\u00e7\u00e3o de empenho\\sub-empenho or\u00e7ament\u00e1rio");
    }

    /**
     * Asks for confirmation. On "Sim" it closes open windows, drops the connection and shows the
     * login again.
     */
    private void logoff() {
        String[] opcoes = {"Sim", "N\u00e3o"};

        if (JOptionPane.showOptionDialog(this, "Deseja efetuar logoff?",
                "Confirma\u00e7\u00e3o", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0])
                == JOptionPane.YES_OPTION) {

            // fechar telas em aberto
            for (Frame f : Frame.getFrames()) {
                // Only opening windows of these two types are disposed. Other open frames are left
                // as they are.
                if (f instanceof DlgAberturaContabilidade ||
                        (Object) f instanceof DlgAbertura) {
                    f.dispose();
                }
            }

            // This window is disposed before the connection is closed. The login screen is shown
            // last, using the stored global properties.
            this.dispose();
            acesso.desconectar();
            Main.exibirLogin(Global.propriedades);

            processos.eliminarTodosProcessos();
        } // if
    } // logoff()

    private void cadastroReceitaExtra() {
        LanctoReceitaExtra pan = new LanctoReceitaExtra(acesso,
                callback);

        this.exibirPanel(pan, "Lan\u00e7amento receita extra");
    }

    private void cadastroReceitaExtraAnula() {
        LanctoReceitaExtraAnula pan = new LanctoReceitaExtraAnula(acesso,
                callback);

        this.exibirPanel(pan, "Lan\u00e7amento de Anula\u00e7\u00e3o de Receita Extra");
    }

    private void cadastroLiquidacaoAnula() {
        LiquidacaoAnula pan = new LiquidacaoAnula(acesso, callback);
        exibirPanel(pan, "Anula\u00e7\u00e3o de liquida\u00e7\u00e3o");
    }

    private void cadastroSubEmpenhoResto() {
        SubEmpenhoResto pan = new SubEmpenhoResto(acesso, callback, this);
        exibirPanel(pan, "Sub-empenho de restos a pagar");
    }

    private void imprimirReceita(String titulo, String receita, String anula) {
        DlgImprimirReceita dlg = new DlgImprimirReceita(acesso, titulo, receita, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opens the re-accounting window. Its menu item stays disabled while that window is open, so
     * at most one is started from here.
     */
    private void exibirDlgRecontabilizacao() {
        final FrmRecontabilizar recontabilizar = new FrmRecontabilizar(acesso);
        itmRecontabilizar.setEnabled(true);

        // desabilitar o item enquanto a tela estiver aberta
        itmRecontabilizar.setEnabled(false);

        // eliminar processo
        Callback c = new Callback() {

            @Override
            public void acao() {
                // Runs when the re-accounting process finishes and removes it from the process
                // list, so it no longer counts as running.
                processos.removeProcesso(recontabilizar);
            }
        };
        recontabilizar.setCallbackAoFinalizarProcesso(c);

        // habilitar o menu
        c = new Callback() {

            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };
        // Closing the window is the only place that re-enables the menu item.
        recontabilizar.setCallbackAoFechar(c);

        // adicionar processo
        c = new Callback() {

            @Override
            public void acao() {
                // The process is registered only when it actually starts, not when the window
                // opens.
                processos.addProcesso(recontabilizar);
            }
        };
        recontabilizar.setCallbackAoIniciarProcesso(c);

        // All three callbacks are attached before setVisible, so they are already in place if the
        // window is modal and starts work before setVisible returns.
        recontabilizar.setVisible(true);
    }

    private void exibirPrecatorio() {
        Precatorio precatorio = new Precatorio(acesso, callback);
        exibirPanel(precatorio, "Precat\u00f3rios");
    }

    private void exibirDividaFornecedor() {
        PesquisarDividaFornecedor pan = new PesquisarDividaFornecedor(
                callback, acesso);
        this.exibirPanel(pan, "D\u00edvida Fornecedor");
        // Focus is requested after the panel is shown, for the same reason as in
        // cadastroPlanoConta.
        pan.requestFocus();
    }

    private void exibirDlgConvenioOpcao() {
        // Unlike most screens here, this one also receives the report footer, the user's name and
        // the unit id from Global.
        DlgConvenioOpcao form = new DlgConvenioOpcao(acesso,
                Global.Orgao.id, Global.exercicio, Global.getRodape(),
                Global.Usuario.nome, Global.id_unidade);
        form.setVisible(true);
    }

    private void exibirDlgConvenioData() {
        DlgConvenioData form = new DlgConvenioData(acesso, Global.Orgao.id,
                Global.exercicio, Global.getRodape(), 
                Global.Usuario.nome, Global.id_unidade);
        form.setVisible(true);
    }

    /**
     * Written fully qualified because eddydata.Processo is imported under the same simple name.
     * Importing this one as well would make the plain name ambiguous.
     */
    private void cadastroProcesso() {
        comum.licitacao.Processo form = new comum.licitacao.Processo(acesso, callback, Global.Usuario.login,
                "CONTABIL", Global.administrador, Global.Orgao.id,
                Global.exercicio, null, Global.validarDtHomologa,
                Global.estimativaPorUnitario);
        exibirPanel(form, "Processo");
    }

    private void cadastroCredito() {
        Credito pan = new Credito(acesso, callback);
        exibirPanel(pan, "Lançamento de Creditos Adicionais");
    }
    
    /**
     * Opens the Syriria export and links it to the menu item and to processos. The menu item is
     * disabled before the window opens, so only one Syriria window can be opened from it until the
     * close callback turns it back on. If that callback were dropped, the item would stay disabled
     * for the rest of the session.
     */
    private void exibirDlgSyriria() {
        itmTCESP.setEnabled(false);

        FrmExportarSyriria syriria = new FrmExportarSyriria(acesso);
        syriria.setVisible(true);
        
        // The variable c is reassigned for each of the three callbacks. Each setter has already
        // been given its own instance, so reassigning c does not affect callbacks that are already
        // registered.
        Callback c = new Callback() {
            @Override
            public void acao() {
                itmTCESP.setEnabled(true);
            }
        };
        syriria.setCallbackAoFechar(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                // The anonymous class captures syriria, so syriria must stay effectively final.
                // Assigning it again anywhere in the method would stop this from compiling.
                processos.addProcesso(syriria);
            }
        };
        syriria.setCallbackAoIniciarProcesso(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                // Removes the same instance that was added when the process started. Add and
                // remove must refer to one object, or the window stays listed in processos.
                processos.removeProcesso(syriria);
            }
        };
        syriria.setCallbackAoFinalizarProcesso(c);
    }

    /**
     * Same wiring as the Syriria export, except that nothing is disabled. Several Sagres windows
     * can be open at once, and each one registers and removes itself in processos on its own.
     */
    private void exibirDlgSagres() {
        FrmExportarSagres sagres = new FrmExportarSagres(acesso);
        sagres.setVisible(true);
        
        // The close callback has an empty body, so closing the window changes nothing here.
        // Registration in processos depends only on the start and finish callbacks.
        Callback c = new Callback() {
            @Override
            public void acao() {
                // Fazer algo ao fechar a janela.
            }
        };
        sagres.setCallbackAoFechar(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(sagres);
            }
        };
        sagres.setCallbackAoIniciarProcesso(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(sagres);
            }
        };
        sagres.setCallbackAoFinalizarProcesso(c);
    }
    
    /**
     * Same pattern as exibirDlgSagres, applied to FrmExportarPara. The local variable is named
     * sagres here too, and it must stay effectively final because the callbacks capture it.
     */
    private void exibirDlgTCE_PA() {
        FrmExportarPara sagres = new FrmExportarPara(acesso);
        sagres.setVisible(true);
        
        Callback c = new Callback() {
            @Override
            public void acao() {
                // Fazer algo ao fechar a janela.
            }
        };
        sagres.setCallbackAoFechar(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(sagres);
            }
        };
        sagres.setCallbackAoIniciarProcesso(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(sagres);
            }
        };
        sagres.setCallbackAoFinalizarProcesso(c);
    }
    

    private void exibirRazao() {
        // Unlike the other dialogs here, this one receives this window as a constructor argument
        // as well as being centred on it.
        DlgRazao dlg = new DlgRazao(this, acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirDiario() {
        DlgDiario dlg = new DlgDiario(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroAbreExercicio() {
        AberturaExercicio pan = new AberturaExercicio(this, acesso);
        exibirPanel(pan, "Abertura de Exercício");
    }

    private void cadastroPrevisaoInicialReceitaGeral() {
        PrevisaoReceitaGeral pan = new PrevisaoReceitaGeral(callback, acesso,
                Global.exercicio, Global.Orgao.id);
        exibirPanel(pan, "Previsão inicial da receita orçamentária");
    }

    private void cadastroEvolucaoReceita() {
        EvolucaoReceita pan = new EvolucaoReceita(this, acesso);
        exibirPanel(pan, "Evolucao da Receita");
    }

    private void cadastroPrevisaoInicialReceitaMensal() {
        PrevisaoReceitaMensal pan = new PrevisaoReceitaMensal(this, acesso);
        exibirPanel(pan, "Previsão inicial da receita orçamentária");
    }

    private void cadastroFixacaoDespesaGeral() {
        FixacaoDespesaGeral pan = new FixacaoDespesaGeral(callback, acesso,
                Global.exercicio, Global.Orgao.id);
        exibirPanel(pan, "Fixação inicial da despesa orçamentária");
    }

    private void cadastroFixacaoDespesaMensal() {
        FixacaoDespesaMensal1 pan = new FixacaoDespesaMensal1(this,
                acesso, Global.administrador, Global.Orgao.id,
                Global.exercicio, Global.Usuario.login, Global.getRodape());
        exibirPanel(pan, "Fixação inicial da despesa orçamentária");
    }

    private void cadastroReceber(final char tipo, char prev) {
        PrevisaoReceber pan = new PrevisaoReceber(this, acesso);
        exibirPanel(pan, "Previsão de Transferencia Fianceira a Receber");
    }

    private void cadastroConceder(final char tipo, char prev) {
        PrevisaoConceder pan = new PrevisaoConceder(this, acesso);
        exibirPanel(pan, "Previsão de Transferencia Fianceira a Conceder");
    }

    private void cadastroChequeLayout() {
        ChequeLayout pan = new ChequeLayout(acesso, callback);
        exibirPanel(pan, "Layouts de cheques");
    }

    private void cadastroCheque() {
        Cheque pan = new Cheque(acesso, callback);
        exibirPanel(pan, "Pagamentos por cheque");
    }

    private void cadastroPagtoExtra() {
        PagtoExtra pan = new PagtoExtra(acesso, callback);
        exibirPanel(pan, "Pagamentos Extra-Orçamentario");
    }

    private void cadastroTransfereBanco() {
        TransferenciaSaldoBanco pan = new TransferenciaSaldoBanco(this, acesso);
        exibirPanel(pan, "Transferencia de Saldo Bancario");
    }

    private void cadastroOrdemPagto() {
        OrdemPagto pan = new OrdemPagto(acesso, callback);
        exibirPanel(pan, "Ordem de Pagamento");
    }

    private void cadastroCotaMensal() {
        CotaMensal pan = new CotaMensal(callback, acesso);
        exibirPanel(pan, "Cota Mensal");
    }

    private void cadastroTransfBancaria() {
        TransferenciaBancaria pan = new TransferenciaBancaria(acesso, callback);
        exibirPanel(pan, "Transferência Bancária");
    }

    private void cadastroTransfRecurso() {
        TransferenciaRecurso pan = new TransferenciaRecurso(acesso, callback);
        exibirPanel(pan, "Transferência Recurso");
    }

    private void cadastroMovimentoBanco() {
        MovimentoBancario pan = new MovimentoBancario(acesso, callback);
        exibirPanel(pan, "Movimento Bancário");
    }

    private void cadastroMovimentoCaixa() {
        MovimentoCaixa pan = new MovimentoCaixa(acesso, callback);
        exibirPanel(pan, "Movimento Caixa");
    }


    /**
     * aberto is a boxed Boolean and is passed to the dialog unchanged, so a null value also
     * reaches the dialog.
     */
    private void imprimirRecursoRestosBanco(String titulo, String empenho, String anula, Boolean aberto) {
        DlgEmpenhoRestoBanco dlg = new DlgEmpenhoRestoBanco(acesso, titulo, empenho, anula, aberto);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenho(String titulo, String empenho, String anula) {
        DlgImprimirEmpenho dlg = new DlgImprimirEmpenho(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDespesaExtra(String titulo, String empenho, String anula) {
        DlgImprimirDespesaExtra dlg = new DlgImprimirDespesaExtra(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDespesaExtraAberto(String titulo, String empenho, String anula) {
        DlgDespesaExtraAberto dlg = new DlgDespesaExtraAberto(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirRestoPagar(String titulo, String empenho) {
        DlgImprimirRestoPagar dlg = new DlgImprimirRestoPagar(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void RestoPagar_Inicial(String titulo, String empenho) {
        DlgAberturaRestoPagar dlg = new DlgAberturaRestoPagar(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenhoFornecedor(String titulo, String empenho, String anula) {
        DlgEmpenhoFornecedor dlg = new DlgEmpenhoFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenhoModalidade(String titulo, String empenho, String anula) {
        DlgEmpenhoModalidade dlg = new DlgEmpenhoModalidade(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void cadastroEmpenhoResto() {
        EmpenhoResto pan = new EmpenhoResto(acesso, callback, this);
        exibirPanel(pan, "Restos a pagar");
    }

    private void imprimirEmpenhoUnidade(String titulo, String empenho, String anula) {
        DlgEmpenhoUnidade dlg = new DlgEmpenhoUnidade(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenhoRecurso(String titulo, String empenho, String anula, Boolean aberto) {
        DlgEmpenhoRecurso dlg = new DlgEmpenhoRecurso(acesso, titulo, empenho, anula, aberto);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenhoSubelemento(String titulo, String empenho, String anula) {
        DlgEmpenhoSubelemento dlg = new DlgEmpenhoSubelemento(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLiquidacao(String titulo, String empenho, String anula) {
        DlgImprimirLiquidacao dlg = new DlgImprimirLiquidacao(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * This dialog and the other one opened without setLocationRelativeTo keep whatever position
     * the dialog sets for itself. They are not centred on this window.
     */
    private void imprimirLiquidacaoPorRecurso() {
        // The title and the "LEO" code are fixed here. Every call opens the same listing.
        DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", "LEO");
        dlg.setVisible(true);

    }

    /**
     * Builds the same title as imprimirLiquidacaoPorRecurso, but with a different dialog that
     * takes two type codes from the caller.
     */
    private void imprimirLiquidacaoPorRecursoAberto(String tipo1, String tipo2){
        DlgLiquidacaoRecurso dlg = new DlgLiquidacaoRecurso(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", tipo1, tipo2);
        dlg.setVisible(true);

    }

    private void imprimirLiquidaFornecedor(String titulo, String empenho, String anula) {
        DlgLiquidacaoFornecedor dlg = new DlgLiquidacaoFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLiquidaUnidade(String titulo, String empenho) {
        DlgLiquidacaoUnidade dlg = new DlgLiquidacaoUnidade(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirExtraFornecedor(String titulo, String empenho, String anula) {
        DlgExtraFornecedor dlg = new DlgExtraFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirConsignacoesExtraAberto(String titulo, String empenho, String anula) {
        DlgConsignacoesExtraAberto dlg = new DlgConsignacoesExtraAberto(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void cadastroLiquidacaoRestoAnula() {
        LiquidacaoRestoAnula pan = new LiquidacaoRestoAnula(acesso, callback);
        exibirPanel(pan, "Anulação de Liquidação de Restos a Pagar");
    }


    private void imprimirContaBancaria() {
        DlgContaBancaria dlg = new DlgContaBancaria(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBoletimBanco() {
        // "SP" is a fixed argument, so this entry point always opens the bank bulletin with that
        // value.
        DlgBoletimBanco dlg = new DlgBoletimBanco(acesso, "SP");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBoletimBancoPorRecurso() {
        DlgBoletimBancoPorRecurso dlg = new DlgBoletimBancoPorRecurso(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void imprimirConciliacaoBanco() {
        // The dialog is given this window's owner rather than this window, but it is still centred
        // on this window below.
        DlgConciliacaoBanco dlg = new DlgConciliacaoBanco(acesso, this.getOwner(), 
                                                          Global.Orgao.id, 
                                                          Global.exercicio, 
                                                          Global.entidade, 
                                                          Global.getRodape(), 
                                                          Global.Usuario.nome);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void imprimirEducacaoSyriria(String tipo, String data) {
        DlgEducacao dlg = new DlgEducacao(acesso, tipo, data);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaudeSyriria(String tipo) {
        DlgSaudeSyriria dlg = new DlgSaudeSyriria(acesso, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalancete(String titulo, String tipo) {
        DlgBalancete dlg = new DlgBalancete(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDividaAtiva(String titulo, String tipo) {
        DlgDividaAtiva dlg = new DlgDividaAtiva(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalancetePeriodo(String titulo, String tipo) {
        DlgBalancetePeriodo dlg = new DlgBalancetePeriodo(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalanceteAcao(String titulo, String tipo) {
        DlgBalanceteAcao dlg = new DlgBalanceteAcao(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalanceteTrimestral(String titulo, String tipo) {
        DlgBalanceteTrimestral dlg = new DlgBalanceteTrimestral(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void cadastroPagtoResto() {
        PagtoResto pan = new PagtoResto(acesso, callback);
        exibirPanel(pan, "Pagamento de Resto");
    }

    private void imprimirAnexoII() {
        DlgImprimirAnexoII dlg = new DlgImprimirAnexoII(acesso, Global.Orgao.id,
                Global.exercicio, Global.Usuario.login,
                Global.getRodape(), Global.administrador, "");
        // The size must be set before setLocationRelativeTo. Centring uses the dialog's current
        // size, so resizing afterwards would leave the dialog off-centre.
        dlg.setSize(345, 215);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirAnexoIIDespesa() {
        DlgAnexoII dlg = new DlgAnexoII(acesso, "DESPESA");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Fixed arguments "" and "EMO" are passed together with the session values. The dialog is
     * shown without being positioned relative to this window.
     */
    private void emissaoEmpenhoOrcamentario() {
        DlgEmissaoEmpenho dlg = new DlgEmissaoEmpenho(acesso, Global.Orgao.id,
                Global.exercicio, Global.Usuario.login, Global.getRodape(),
                Global.administrador, "", "EMO");
        dlg.setVisible(true);
    }

    private void emissaoOrdemPagamento() {
        DlgEmissaoOrdemPagto dlg = new DlgEmissaoOrdemPagto(acesso, Global.Orgao.id,
                Global.exercicio, Global.Usuario.login, Global.getRodape(),
                Global.administrador, "");
        dlg.setVisible(true);
    }

    private void imprimirFichaEmpenho(String titulo) {
        DlgEmissaoFichaEmpenho dlg = new DlgEmissaoFichaEmpenho(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * Overload without a layout date. The one below passes data_layout to the DlgAnexo constructor
     * that accepts it.
     */
    private void imprimirAnexoI(String anexo) {
        DlgAnexo dlg = new DlgAnexo(acesso, anexo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirAnexoI(String anexo, String data_layout) {
        DlgAnexo dlg = new DlgAnexo(acesso, anexo, data_layout);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }


    /**
     * pagto and anula are forwarded unchanged, just as empenho and anula are in the empenho
     * listings.
     */
    private void imprimirListaPagto(String titulo, String pagto, String anula) {
        DlgImprimirPagto dlg = new DlgImprimirPagto(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirPagtoFornecedor(String titulo, String pagto, String anula) {
        DlgPagtoFornecedor dlg = new DlgPagtoFornecedor(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    /**
     * Orgao, exercicio, footer, user name and unit are read from Global when this method runs, so
     * the dialog receives the values current at that moment, not those present when the frame was
     * built.
     */
    private void imprimirConvenioGeral() {
        DlgConvenioGeral form = new  DlgConvenioGeral(acesso,Global.Orgao.id, Global.exercicio, Global.getRodape(), 
                Global.Usuario.nome, Global.id_unidade );
        form.setVisible(true);
    }
    
    /**
     * Query screens are opened through exibirPanel with a shared callback and a title shown for
     * the panel.
     */
    private void consultarEmpenho() {
        PesquisarEmpenhoOrcamentario pan = new PesquisarEmpenhoOrcamentario( callback, acesso);
        exibirPanel(pan,"Consultar Empenho Orçamentario");
    }
    
    private void consultarEmpenhoAnulado() {
        PesquisarEmpenhoAnulado pan = new PesquisarEmpenhoAnulado(callback, acesso );
        exibirPanel(pan,"Consultar Empenho Orçamentario Anulado");
    }
    
    private void consultarEmpenhoResto() {
        PesquisarEmpenhoResto pan = new PesquisarEmpenhoResto(callback, acesso);
        exibirPanel(pan,"Consultar Empenho de Resto a Pagar");
    
    }

    private void consultarEmpenhoExtra() {
        PesquisarEmpenhoExtra pan = new PesquisarEmpenhoExtra(callback, acesso);
        exibirPanel(pan,"Consultar Empenho Extra-Orçamentario");
    }
    
    private void consultaReceita() {
        PesquisarReceitaOrca pan = new PesquisarReceitaOrca(callback, acesso);
        exibirPanel(pan,"Consultar Receita Orçamentaria");
    }
    
    private void consultaReceitaExtra() {
        PesquisarReceitaExtra pan = new PesquisarReceitaExtra(callback, acesso);
        exibirPanel(pan,"Consultar Receita Orçamentaria Extra");
    }
    
    private void consultaPagto() {
        PesquisarPagamento pan = new PesquisarPagamento(callback, acesso);     
        exibirPanel(pan,"Consultar Pagamento Orçamentario");
    }
    
    private void consultaPagtoAnulado() {
        PesquisarPagtoAnulado pan = new PesquisarPagtoAnulado(callback, acesso);     
        exibirPanel(pan,"Consultar Anulações de Pagamentos Orçamentario");
    }    
    private void consultaPagtoExtra() {
        PesquisarPagtoExtra pan = new PesquisarPagtoExtra(callback, acesso);     
        exibirPanel(pan,"Consultar Pagamento Extra-Orçamentario");
    }
    
    private void consultaPagtoResto() {
        PesquisarPagtoResto pan = new PesquisarPagtoResto(callback, acesso);     
        exibirPanel(pan,"Consultar Pagamento Resto a Pagar");
    }
    /**
     * If the PesquisarLiquidacao constructor throws SQLException, the error is logged and
     * exibirPanel still runs with pan as null.
     */
    private void consultaLiquidacao() {
        PesquisarLiquidacao pan=null;
        try {
            pan = new PesquisarLiquidacao(callback, acesso);
        } catch (SQLException ex) {
            // The logger is named after FrmPrincipal_Consulta, not this class, so these entries
            // appear under that category.
            Logger.getLogger(FrmPrincipal_Consulta.class.getName()).log(Level.SEVERE, null, ex);
        }     
        exibirPanel(pan,"Consultar Liquidacao de Empenhos");
    }
    
    private void consultaLiquidacaoAnulada() {
        PesquisarLiquidacaoAnulada pan = new PesquisarLiquidacaoAnulada(callback, acesso);     
        exibirPanel(pan,"Consultar Liquidacao de Empenhos");
    }
    private void consultarOrdem(){
        PesquisarOrdemPagto pan = new PesquisarOrdemPagto(callback, acesso);
        exibirPanel(pan,"Consultar Ordens de Pagamento");
    }
    
    /**
     * Title and the payment and cancellation values are passed straight through; the last argument
     * is always 0 from here.
     */
    private void imprimirPagtoFornecedorExtra(String titulo, String pagto, String anula) {
         DlgPagtoFornecedorExtra dlg=new DlgPagtoFornecedorExtra(acesso,titulo,pagto,anula,0);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }

    private void imprimirConferenciaRecurso() {
         DlgConferenciaRecurso dlg=new DlgConferenciaRecurso(acesso);
         dlg.setLocationRelativeTo(this);       
         dlg.setVisible(true);
    }

    private void imprimirPagtoRecurso(String titulo, String pagto, String anula) {
         DlgImprimirPagtoRecurso dlg=new DlgImprimirPagtoRecurso(acesso,titulo,pagto,anula);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }

    private void cadastroProjeto() {
	      // Year, organ and current month are taken from Global when the menu item is chosen.
	      ProjetoAtividade pan  = new ProjetoAtividade( acesso,callback, Global.exercicio, Global.Orgao.id, Global.Competencia.mes);        
	      exibirPanel(pan,"Pojeto/Atividade/Org.Especiais");
    }

    private void cadastroContrato() {
	      // The contract screen also receives the bidding setting, the user's login and the
	      // homologation-date validation setting from Global.
	      Contrato pan  = new Contrato( acesso,callback, Global.Orgao.id,Global.licitacao,Global.Usuario.login, Global.exercicio, Global.validarDtHomologa);
	      exibirPanel(pan,"Contratos e Aditivos");       
    }

    private void cadastroVariacao() {
	      Variacao pan  = new Variacao( acesso,callback );        
	      exibirPanel(pan,"Variação Patrimonial"); 
    }	  

    private void emissaoSubEmpenhoOrcamentario() {
         // Sub-commitment issue and extra expense issue (emissaoDespesaExtra) take the same
         // argument list: organ, year, login, footer, the administrator setting and a final
         // string.
         DlgSubEmpenho  dlg=new  DlgSubEmpenho(acesso,Global.Orgao.id,Global.exercicio,Global.Usuario.login,Global.getRodape(),Global.administrador,"");
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }
       
    private void emissaoDespesaExtra() {
        DlgEmissaoDespesaExtra dlg=new  DlgEmissaoDespesaExtra(acesso,Global.Orgao.id,Global.exercicio,Global.Usuario.login, Global.getRodape(),Global.administrador,"");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

   
    
    private void cadastroTransfereExtra( ){
	      // Panels built with this receive the frame itself, while the others receive callback;
	      // which one a panel needs is set by that panel's constructor.
	      TransferenciaExtra pan = new TransferenciaExtra(this, acesso);
	      exibirPanel(pan, "Transferencia de Saldo Extra Orçamentario");
    }
    
    private void cadastroRetencao() {
	      FichaRetencao pan = new FichaRetencao( acesso,callback);        
	      exibirPanel(pan,"Retenção");
    }
    
    private void exibirReserva() {
        DlgImprimirReserva dlg=new  DlgImprimirReserva(acesso,Global.Orgao.id,Global.exercicio);
        dlg.setVisible(true);
    }

    /**
     * Revenue forecast and expense fixing (exibirImprimirFixacao) share DlgImprimirPrevisao; only
     * the last argument differs, 1 here and 2 there, with the other arguments the same.
     */
    private void exibirPrevisaoReceita() {
       DlgImprimirPrevisao dlg=new DlgImprimirPrevisao( acesso,"0",Global.Orgao.id,Global.exercicio,Global.Usuario.login,Global.getRodape(),1);	  
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void exibirImprimirFixacao() {
       DlgImprimirPrevisao dlg=new DlgImprimirPrevisao( acesso,"0",Global.Orgao.id,Global.exercicio,Global.Usuario.login,Global.getRodape(),2);	  
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void exibirDlgEmissaoSubResto() {
        // The mode argument is always 1 from here.
        DlgEmissaoSubResto dlg=new DlgEmissaoSubResto(acesso,1);
        dlg.setVisible(true);
    }

    private void cadastroAdiantamento( ){
           Adiantamento pan = new Adiantamento( acesso,callback);
           exibirPanel(pan,"Adiantamentos");
    }
    
    private void exibirBoletimCaixa() {
       DlgBoletimCaixa dlg=new DlgBoletimCaixa(acesso);
       dlg.setVisible(true);
    }
     
    /**
     * The report number is passed on unchanged, so one dialog serves every caller of this method.
     */
    private void exibirDescendial(int relatorio) {
       DlgDescendial dlg=new DlgDescendial(acesso,relatorio);
       dlg.setVisible(true);
    }
    
    private void exibirEmissaoAdiantamento() {
         // The mode argument is always 1 from here.
         DlgEmissaoAdiantamento dlg=new  DlgEmissaoAdiantamento(acesso,1);
         dlg.setVisible(true);
    }
    
    private void exibirEmissaoAdiantamentoEtiqueta() {
         DlgEmissaoAdiantaEtiqueta  dlg=new  DlgEmissaoAdiantaEtiqueta (acesso);
         dlg.setVisible(true);
    }    
    
    private void exibirImportarReceita() {
	      ImportarReceita pan = new ImportarReceita(this, acesso);
	      exibirPanel(pan,"Importar Receita Orçamentaria");
    }
    
    private void exibirCaixa(){
       DlgPesquisarCaixa dlg=new DlgPesquisarCaixa(acesso);
       dlg.setVisible(true);	      
    }

    private void exibirBaixarOP() {
	      BaixaOP pan = new BaixaOP(this, acesso);
	      exibirPanel(pan,"Baixa Ordem de Pagamento");
    }

    private void exibirTransfRecurso() {
	      BaixaTransferencia pan = new BaixaTransferencia( this,acesso);
	      exibirPanel(pan,"Baixa Transferência de Recursos"); 
    }
    
    private void exibirRetencao() {
         DlgRetencao dlg=new DlgRetencao(acesso);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }
    
    private void exibirRetencaoGrupo() {
         DlgRetencaoGrupo dlg=new DlgRetencaoGrupo(acesso);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }

    private void cadastroAnulaPagtoO() {
		 PagtoOrcamentarioAnula pan = new PagtoOrcamentarioAnula( acesso, callback );
		 exibirPanel(pan,"Anulacao de Pagamento Orcamentario");       
    }

    private void exibirContaPagar(){
       DlgContaPagar dlg=new DlgContaPagar(acesso);
       dlg.setLocationRelativeTo(this);	      
       dlg.setVisible(true);	      
    }
 
   private void cadastroAnulaPagtoR() {
		 PagtoRestoAnula pan = new PagtoRestoAnula( acesso, callback );
		 exibirPanel(pan,"Anulação de Pagamento de Resto a Pagar");       
    }

    private void cadastroAnulaPagtoE() {
		 PagtoExtraAnula pan = new PagtoExtraAnula( acesso, callback );
		 exibirPanel(pan,"Anulação de Pagamento de Extra");       
    }
    
    private void exibirVariacao() {
        DlgVariacao dlg=new DlgVariacao(acesso);
        dlg.setLocationRelativeTo(this);	      
        dlg.setVisible(true);	      
    }

    private void exibirDiarioCaixa(){
       DlgDiarioCaixa dlg=new DlgDiarioCaixa(acesso);
       dlg.setLocationRelativeTo(this);	      
       dlg.setVisible(true);	      
    }
    
    private void exibirFluxoRecurso() {
        DlgFluxoRecurso dlg=new DlgFluxoRecurso(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirLiquidacaoAutomatica() {
        DlgLiquidacaoAutomatica dlg=new DlgLiquidacaoAutomatica(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirContaCorrente() {
       DlgContaCorrente dlg=new DlgContaCorrente(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);       
    }
    
    private void exibirExportarReceita() {
	      ExportarReceita pan = new ExportarReceita(this,acesso);
	      exibirPanel(pan,"Exportar Receita Orçamentaria");       
    }

    private void exibirExportarDespesa( ){ 
	      ExportarDespesa pan = new ExportarDespesa( this,acesso);
	      exibirPanel(pan,"Exportar Despesa Orçamentaria");       
    }

    private void exibirExportarDespesaSubelemento( ){ 
	      ExportarDespesaSubelemento pan = new ExportarDespesaSubelemento( this,acesso);
	      exibirPanel(pan,"Exportar Despesa Orçamentaria por sub-elemento");       
    }
    
    private void exibirRegistroEmpenho() {
       DlgRegistroEmpenho dlg=new DlgRegistroEmpenho(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    /**
     * Each education table opens the same DlgAplicacaoEnsino with its own code and title. The
     * codes do not follow the title order: 01-A is 1, 01-B is 7, 02-A to 02-D are 2 to 5, the 02-C
     * resource table is 8, 04 is 6 and the summary is 9. Match a title to its code here, not by
     * its place in the menu.
     */
    private void exibirQuadro1a(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,1,"QUADRO 01-A" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }       
  
    private void exibirQuadro1b(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,7,"QUADRO 01-B" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }       
    
    private void exibirQuadro2a(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,2,"QUADRO 02-A" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }    

    private void exibirQuadro2b(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,3,"QUADRO O2-B" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirQuadro2c(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,4,"QUADRO 02-C" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirQuadro2c1(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,8,"QUADRO 02-C - RECURSO" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirQuadro2d() {
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,5,"QUADRO 02-D" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirQuadro4() {
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,6,"QUADRO 04" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirResumoPercentual() {
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,9,"RESUMO" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }   
    
    private void exibirPublicacaoEnsino() {
           DlgPublicacaoEnsino dlg=new DlgPublicacaoEnsino(acesso);
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }   
    
    private void exibirBoletimReceita(){
        DlgBoletimReceita dlg=new DlgBoletimReceita(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void exibirRemoverFolhaPagto() {
        DlgRemoverImportacaoFolha dlg=new DlgRemoverImportacaoFolha(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
       
    private void exibirBoletimPagto() {
        DlgBoletimPagto dlg=new DlgBoletimPagto(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);       
    }
    
    private void exibirTransferenciaRecebida() {
        DlgTransferenciaRecebida dlg= new DlgTransferenciaRecebida(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);               
    }
    private void exibirConferirContaPagar(){
        ConferirContaPagar pan = new ConferirContaPagar( this, acesso);
        exibirPanel(pan,"Conferencia do Contas a Pagar");        
    }
    
    private void exibirSegundaVia() {
        DlgImprimirSegundaVia dlg= new DlgImprimirSegundaVia(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    /**
     * Expense and revenue control sheets share DlgFichaControle; only the second argument differs,
     * 1 for expense and 3 for revenue.
     */
    private void exibirFichaDespesa() {
        DlgFichaControle dlg=new DlgFichaControle(acesso,1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void exibirFichaReceita() {
        DlgFichaControle dlg=new DlgFichaControle(acesso,3);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void exibirDespesaMensal() {
       DlgDespesaMensal dlg=new DlgDespesaMensal(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void exibirReceitaMensal() {
       DlgReceitaMensal dlg=new DlgReceitaMensal(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void cadastroFichaVariacao() {
               FichaVariacao pan = new FichaVariacao(acesso,callback);
               exibirPanel(pan,"Fichas de Variação");
    }
    
    private void exibirCredito() {
       DlgCredito dlg=new DlgCredito(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void imprimirAberturaExtra() {
       // The report is shown right away, with no dialog, on the thread that handles the menu
       // action.
       RptAberturaExtra rpt=new RptAberturaExtra(acesso,true);
       rpt.exibirRelatorio();
    }
    
    /**
     * The annex and title go to DlgREO in reversed order: title first, then annex.
     */
    private void imprimirREOAnexoI(String anexo,String titulo) {
       DlgREO dlg=new DlgREO(acesso,titulo,anexo);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }

    private void exibirRetencaoIRRF() {
       DlgRetencaoIRRF dlg=new DlgRetencaoIRRF(acesso,this);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }

    private void exibirLiquidacaoEstoque() {
       LiquidacaoEstoque pan=new LiquidacaoEstoque(acesso,callback);       
       exibirPanel(pan,"Liquidações pelo Estoque");
    }
 
    /**
     * Each question is asked on its own and either answer is accepted, so all four combinations
     * reach the report; declining a question leaves its flag false.
     */
    private void exibirPrevisaoDespesaMensal() {
      
        boolean inicial=false;
        boolean consolidado=false;
        // This question is always asked first, before the consolidation question.
        if (Util.confirmado("Dejesa imprimir somente a previsão inicial?"))
            inicial=true;
        if (Util.confirmado("Dejesa imprimir consolidado?"))
            consolidado=true;
        
       // The report is built only after both answers are in, because the flags go to its
       // constructor.
       RptPrevisaoDespesaMensal rpt=new RptPrevisaoDespesaMensal(acesso,true,inicial,consolidado);
       rpt.exibirRelatorio();
    }
    
    private void exibirPrevisaoReceitaMensal() {
       RptPrevisaoReceitaMensal rpt=new RptPrevisaoReceitaMensal(acesso,true);
       rpt.exibirRelatorio();
    }
    
    private void imprimirAbertura() {
       RptAberturaExercicio rpt=new RptAberturaExercicio(acesso,true);
       rpt.exibirRelatorio();
    }

    /**
     * The exercise is passed as a String here, while other screens take Global.exercicio as a
     * number.
     */
    private void imprimirFornecedor() {
        DlgImprimirFornecedor dlg = new DlgImprimirFornecedor(acesso,
                Global.Orgao.id, Global.Usuario.login, Global.getRodape(), String.valueOf(Global.exercicio));
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirBalancetesExportados() {
        FrmBalancetesExportados dlg = new FrmBalancetesExportados(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirConsolidarSyriria() {
        DlgConsolidarBalancete dlg = new DlgConsolidarBalancete(this, acesso);
        dlg.setVisible(true);
    }

    private void imprimirEmissaoResto() {
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false);
        dlg.setVisible(true);
    }

    private void exibirPercentualPessoal() {
        DlgPercentualPessoal dlg = new DlgPercentualPessoal(acesso);
        dlg.setVisible(true);
    }

    private void exibirParcelamentoPagto() {
        // Panels receive the shared callback and are shown through exibirPanel inside the main
        // window. Dialogs, by contrast, open as separate windows.
        ParcelarPagamento pan = new ParcelarPagamento(acesso, callback);
        exibirPanel(pan, "Parcelamento de pagamento");
    }

    private void exibirQuadro2a1() {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso, 21, "QUADRO 02-A MOD 2");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroFaturamento() {
        Faturamento pan = new Faturamento(acesso, callback);
        exibirPanel(pan, "Faturamento");
    }

    private void imprimirGastoFornecedor() {
        DlgGastoFornecedor dlg = new DlgGastoFornecedor(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirModelosContrato() {
        // Passes this frame as owner, together with a true flag, to the contract models dialog.
        DlgModeloContrato dlg = new DlgModeloContrato(this, true, acesso);
        dlg.setVisible(true);
    }

    private void exibirDlgEmissaoBoleto() {
        DlgEmissaoBoleto dlg = new DlgEmissaoBoleto(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirDlgEmissaoNotaFiscal() {
        DlgEmissaoNotaFiscal dlg = new DlgEmissaoNotaFiscal(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirRecebimento() {
        Recebimento pnl = new Recebimento(acesso, callback);
        exibirPanel(pnl, "Recebimento de fatura");
    }

    private void exibirConferenciaResto() {
        DlgConferenciaResto dlg = new DlgConferenciaResto(acesso);
        dlg.setVisible(true);

    }

    /**
     * The stock items panel is tied to Global.id_estoque and to the administrator flag of the
     * logged user.
     */
    private void cadastroMaterial() {
        Material pan = new Material(acesso, callback, Global.id_estoque,
                Global.administrador, false, Global.Usuario.login, false);
        exibirPanel(pan, "Itens do Estoque");
    }

    private void cadastroGrupo() {
        // Stock groups are filtered by the current organ and exercise taken from Global.
        Grupo pan = new Grupo(acesso, callback, true, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Grupos de Estoque");
    }

    private void cadastroEstoque() {
        // Stocks are listed for the current organ only.
        Estoque pan = new Estoque(acesso, callback, Global.Orgao.id);
        exibirPanel(pan, "Estoque");
    }

    private void imprimirDividaLiquida() {
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Titulo and tipo are passed on in the order they are received.
     */
    private void imprimirGestaoFiscal(String titulo, String tipo) {
        DlgGestaoFiscal dlg = new DlgGestaoFiscal(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirGestaoFiscalCM(String titulo) {
        DlgGestaoFiscalCM dlg = new DlgGestaoFiscalCM(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirCreditoAdicional() {
        DlgCreditoAdicional dlg = new DlgCreditoAdicional(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirRazaoDespesa() {
        DlgRazaoDespesa dlg = new DlgRazaoDespesa(acesso, 1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirAjusteConciliacaoBancaria(){
        // Opens the bank reconciliation adjustment as a panel with the shared callback.
        ContaBancariaAjuste contaBancariaAjuste = new ContaBancariaAjuste(acesso,callback);
        exibirPanel(contaBancariaAjuste,"Ajuste da conciliação bancária");
    }

    private void exibirQDD() {
        DlgQDD dlg = new DlgQDD(acesso, "Q.D.D.");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirAgendadorProcesso(){

        // The scheduler window is owned by this frame.
        FrmAgendador frmAgendador = new FrmAgendador(this, acesso);
        frmAgendador.setVisible(true);
    }

    private void exibirConsultaPersonalizada(){
        // The exercise, user, month, footer and organ are read from Global when the form is built.
        // Values that change in Global later are not seen by this instance.
        FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this,acesso,Global.exercicio,"CONTABIL" , Global.Usuario.login, Global.Competencia.mes, Global.getRodape(), Global.Orgao.id);
        // Logs the user off when the custom query form fires its callback.
        frmConsultaPersonalizada.setCallback(new Callback() {
            @Override
            public void acao() {
                logoff();
            }
        });
        frmConsultaPersonalizada.setVisible(true);
    }

    /**
     * Tipo and titulo are passed to DlgAdiantaPagto in the order they are received.
     */
    private void exibirAdiantaPago(int tipo, String titulo) {
        DlgAdiantaPagto dlg = new DlgAdiantaPagto(acesso, tipo, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * Opens the recontabilization form for the year in its name. The other contabilizarYYYY
     * methods repeat this exact wiring with a different form class, so any change to the callbacks
     * has to be made in every one of them.
     */
    private void contabilizar2013() {

        FrmRecontabilizar2013 recontabilizar = new FrmRecontabilizar2013(acesso);
        itmRecontabilizar.setEnabled(true);
        // The recontabilization menu item ends up disabled here, and only the close callback below
        // turns it back on. The same item is shared by every year variant, so no second
        // recontabilization form can be opened from it while one is still open.
        itmRecontabilizar.setEnabled(false);
        // Each anonymous callback captures the local recontabilizar, not c. That is why c can be
        // reassigned for the next callback without affecting the ones already registered.
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        // While the form's process runs, it is tracked in processos. Registering removal on finish
        // and addition on start keeps the two paired, so a finished run does not stay listed.
        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        // Closing the form is the only path back to an enabled menu item. If the form never calls
        // this callback, the item stays disabled for the rest of the session.
        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        // All three callbacks are registered before setVisible, so they are already set when the
        // form is shown.
        recontabilizar.setCallbackAoIniciarProcesso(c);

        recontabilizar.setVisible(true);
    }

    private void contabilizar2014() {

        FrmRecontabilizar2014 recontabilizar = new FrmRecontabilizar2014(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2015() {

        FrmRecontabilizar2015 recontabilizar = new FrmRecontabilizar2015(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2016() {

        FrmRecontabilizar2016 recontabilizar = new FrmRecontabilizar2016(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2017() {

        FrmRecontabilizar2017 recontabilizar = new FrmRecontabilizar2017(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2018() {

        FrmRecontabilizar2018 recontabilizar = new FrmRecontabilizar2018(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2019() {

        FrmRecontabilizar2019 recontabilizar = new FrmRecontabilizar2019(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2020() {

        FrmRecontabilizar2020 recontabilizar = new FrmRecontabilizar2020(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2021() {

        FrmRecontabilizar2021 recontabilizar = new FrmRecontabilizar2021(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2022() {

        FrmRecontabilizar2022 recontabilizar = new FrmRecontabilizar2022(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2023() {

        FrmRecontabilizar2023 recontabilizar = new FrmRecontabilizar2023(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void exibirSiops() {
        DlgSiops dlg = new DlgSiops(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirAdmDiretaSiops() {
        DlgAdmDiretaSiops dlg = new DlgAdmDiretaSiops(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirDespesaDiretaSbFunc() {
        DlgDespesaTotalSbFun dlg = new DlgDespesaTotalSbFun(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exbirReceitaAdmDireta() {
        DlgReceitaAdmDireta dlg = new DlgReceitaAdmDireta(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exbirRelatorioConferenciaSiops() {
        DlgConferenciaDespesaSiops dlg = new DlgConferenciaDespesaSiops(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exbirRelatorioConferenciaSiopsReceita() {
        DlgConferenciaReceitaSiops dlg = new DlgConferenciaReceitaSiops(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exbirDespensaPorFonteRecursosSiops() {
        DlgDespesaPorFonteRecurso dlg = new DlgDespesaPorFonteRecurso(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * The parameters arrive as anexo, titulo, but DlgREOMSC takes titulo before anexo. Keep the
     * swap when editing the call.
     */
    private void imprimirREOMSCAnexos(String anexo, String titulo) {
        DlgREOMSC dlg = new DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Builds the same dialog in the same way as imprimirREOMSCAnexos, with the same swapped
     * argument order.
     */
    private void imprimirREOMSXAnexos(String anexo, String titulo) {
        DlgREOMSC dlg = new DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Checks for purchases still to be imported. The query runs on its own thread so the menu does
     * not wait on the database.
     */
    private void alertaOfImportacao() {
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    Connection c = acesso.novaTransacao();
                    try {
                        // Counts compra rows of the current exercise and organ, with id_compra >
                        // 0, that no empenho of type EMO or SEO references for the same exercise
                        // and organ. Only whether at least one row exists is used, not how many
                        // there are. The exercise and organ id are concatenated straight into the
                        // text, so both must already be set in Global before this runs.
                        String sql = "select * from compra c where c.id_compra not in (select id_compra from contabil_empenho e where e.id_exercicio = c.id_exercicio and c.id_orgao = e.id_orgao and e.tipo_despesa in ('EMO', 'SEO') AND E.ID_COMPRA IS NOT NULL)\n"
                                + "and c.id_exercicio = " + Global.exercicio + "\n"
                                + "and c.id_orgao = " + Global.Orgao.id + "\n"
                                + "and id_compra > 0";
                        ResultSet of = c.createStatement().executeQuery(sql);
                        // The query always executes, even when the alert flag is off. When the
                        // flag is off, or no row is found, the label is hidden. The label is only
                        // ever hidden here, never shown.
                        if (Global.alertaOfImportacao && of.next()) {
                            Util.mensagemAlerta("Existem Ordem de Fornecimento para serem importadas");
                        } else {
                            lblAlertaOfImportacao.setVisible(false);
                        }
                    } finally {
                        // The connection is closed in finally, so it is released even when the
                        // query or the message fails. Closing it also closes the statement and
                        // result set created from it.
                        c.close();
                    }
                } catch (Exception ex) {
                    // Any failure, including failure to open the transaction, is reported through
                    // Util.erro, and the label is left as it was.
                    Util.erro("Falha ao verificar se existem Ordem de Fornecimento para serem importadas.", ex);
                }
            }

        };
        t.start();
    }

    private void itmConsultarReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirPesquisaReceita();
    }

    private void itmRptRetencaoGrupoActionPerformed(ActionEvent evt) {
        exibirRetencaoGrupo();
    }

    private void itmImportarEmpenhoExtraActionPerformed(ActionEvent evt) {
        exibirImportacaoEmpenhoExtra();
    }

    private void itmVerificacaoActionPerformed(ActionEvent evt) {
        // imprimirBalancete takes the printed title first and the report code second.
        imprimirBalancete("VERIFICACAO", "VER");
    }

    private void itmBalanceteExecucaoActionPerformed(ActionEvent evt) {
        imprimirBalancete("ANEXO III - EXECUCAO", "EXE");
    }

    private void itmImportarFichaExtraActionPerformed(ActionEvent evt) {
        exibirImportacaoFichaExtra();
    }

    private void itmImportarSaldosContasActionPerformed(ActionEvent evt) {
        exibirImportacaoContas();
    }

    private void itmImportarRestosActionPerformed(ActionEvent evt) {
        exibirImportacaoRestos();
    }

    private void itmRptRestoSubelementoActionPerformed(ActionEvent evt) {
        // Codes appear in fixed pairs across these handlers: EMO with EOA, EMR with ERA and EME
        // with EEA. Keep a new call to the same pairing.
        imprimirLiquidacaoSubelemento("RESTOS A PAGAR SUB-ELEMENTO", "EMR", "ERA");
    }

    private void itmRptLiquidacaoAbertoActionPerformed(ActionEvent evt) {
        imprimirLiquidadoNaoPago("EMPENHOS LIQUIDADOS NAO PAGOS", "EMO", "EOA");
    }

    private void itmImportraFolhaTxtActionPerformed(ActionEvent evt) {
        exibirImportarFolhaTxt();
    }

    private void itmRptAdiantaEtiquetaActionPerformed(ActionEvent evt) {
        exibirEmissaoAdiantamentoEtiqueta();
    }

    private void itmRemoverFolhaActionPerformed(ActionEvent evt) {
        exibirRemoverFolhaPagto();
    }

    private void itmChequeActionPerformed(ActionEvent evt) {
        // Opens the same screen as the cheque label.
        cadastroCheque();
    }

    /**
     * These label handlers repeat menu handlers further down with the same title and code (A15,
     * A14, A13, A12, BEO, BAP, BAR). Change each pair together so the label and the menu print the
     * same report.
     */
    private void labBalanceteVariacoesMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("BALANCETE VARIACOES", "A15");
    }

    private void labBalancetePatrimonialMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("BALANCETE PATRIMONIAL", "A14");
    }

    private void labBalanceteFinanceiroMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("BALANCETE FINANCEIRO", "A13");
    }

    private void labBalanceteOrcamentarioMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("BALANCETE ORCAMENTARIO", "A12");
    }

    private void labConciliacaoMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirConciliacaoBanco();
    }

    private void labBalanceteExtraMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("EXTRA-ORÇAMENTARIA", "BEO");
    }

    private void labBalanceteDespesaMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("DESPESAS PROCESSADAS", "BAP");
    }

    private void labBalanceteREceitaMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("RECEITAS ORÇAMENTARIAS", "BAR");
    }

    private void labConciliacaoCaixaMouseClicked(java.awt.event.MouseEvent evt) {
        exibirConciliacaoCaixa();
    }

    private void labCaixaMouseClicked(java.awt.event.MouseEvent evt) {
        exibirCaixa();
    }

    private void labReceitaExtraMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroReceitaExtra();
    }

    private void labReceitaOMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroLanctoReceita();
    }

    private void labTransfBancariaMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroTransfBancaria();
    }

    private void labOrdemPagtoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroOrdemPagto();
    }

    private void labPagtoRestoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroPagtoResto();
    }

    private void labPagtoExtraMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroPagtoExtra();
    }

    private void labPagtoOrcamentarioMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroPagtoOrcamentario();
    }

    private void labChequeMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroCheque();
    }

    private void labMinutaMouseClicked(java.awt.event.MouseEvent evt) {
        exibirMinuta();
    }

    private void labFichaVariacaoMouseClicked(java.awt.event.MouseEvent evt) {
        // The label opens the event screen with true and the menu item with false, so the two
        // entries do not behave the same.
        cadastroEvento(true);
    }

    private void labFichaExtraMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroFichaExtra();
    }

    private void labFichaDespesaMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroFichaDespesa();
    }

    private void labFichaReceitaMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroFichaReceita();
    }

    private void labCreditoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroCredito();
    }

    private void labLiquidacaoRestoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroLiquidacaoResto();
    }

    private void labLiquidacaoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroLiquidacao();
    }

    private void labEmpenhoExtraAnulaMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroAnulacaoExtra();
    }

    private void labSubEmpenhoExtraMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroParcelamentoExtra();
    }

    private void labEmpenhoExtraMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroDespesaExtra();
    }

    private void labSubEmpenhoRestoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroSubEmpenhoResto();
    }

    private void labVariacaoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroVariacao();
    }

    private void labEmpenhoAnulaMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroEmpenhoAnula();
    }

    private void labSubEmpenhoMouseClicked(java.awt.event.MouseEvent evt) {
        casdastroSubEmpenho();
    }

    private void labEmpenhoOrcamentarioMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroEmpenhoOrcamentario();
    }

    private void labRestoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroEmpenhoResto();
    }

    private void itmLogoffActionPerformed(java.awt.event.ActionEvent evt) {
        logoff();
    }

    private void itmNotaVersaoActionPerformed(java.awt.event.ActionEvent evt) {
        // Unlike the calculator, a new dialog is built on every click.
        DlgNotaVersao nv = new DlgNotaVersao(this);
        nv.setVisible(true);
    }

    /**
     * Builds the calculator only on the first click and reuses that instance afterwards. A second
     * click shows the existing window again instead of opening a new one.
     */
    private void itmCalculadoraActionPerformed(java.awt.event.ActionEvent evt) {
        //Exibe a calculadora
        if (calculadora == null) {
            calculadora = new Interface();
        }
        // Recentred on this frame on every open, because the main window may have moved since the
        // calculator was last shown.
        calculadora.setLocationRelativeTo(this);
        calculadora.setVisible(true);
    }

    private void itmRenumerarEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgRenumerarEmpenho();
    }

    private void itmRecalcularcaixaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgRecalcular();
    }

    /**
     * Chooses the posting routine by the fiscal year in Global.exercicio. A year before 2013
     * matches no branch, so the click does nothing.
     */
    private void itmRecontabilizarActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio==2013) {
            contabilizar2013();
        } else if (Global.exercicio==2014) {
            contabilizar2014();
        } else if (Global.exercicio==2015) {
            contabilizar2015();
        } else if (Global.exercicio==2016) {
            contabilizar2016();
        } else if (Global.exercicio==2017) {
            contabilizar2017();
        } else if (Global.exercicio==2018) {
            contabilizar2018();
        } else if (Global.exercicio==2019) {
            contabilizar2019();
        } else if (Global.exercicio==2020) {
            contabilizar2020();
        } else if (Global.exercicio==2021) {
            contabilizar2021();
        } else if (Global.exercicio==2022) {
            contabilizar2022();
        } else if (Global.exercicio>=2023) {
            contabilizar2023();
        } 
    }

    private void itemEventoActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroEvento(false);
    }

    private void itmEncerramentoMensalActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgEncerramentoMensal();
    }

    private void itmMesActionPerformed(java.awt.event.ActionEvent evt) {
        exibirAlterarMes();
    }

    private void itemParametrosActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgParametro();
    }

    private void itmSaudeDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirSaudeResto("S2", "DESPESA POR FONTE");
    }

    private void itmSaudeRestoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirSaudeResto("S3", "RESTOS A PAGAR");
    }

    private void itmQuadro4ActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro4();
    }

    private void itmQuadro2dActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2d();
    }

    private void itmQuadro2c1ActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2c1();
    }

    private void itmQuadro2cActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2c();
    }

    private void itmQuadro2bActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2b();
    }

    private void itmQuadro2aActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2a();
    }

    private void itmQuadro1bActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro1b();
    }

    private void itmQuadro1aActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro1a();
    }

    private void itmFedAnexoIXActionPerformed(ActionEvent evt) {
        // imprimirREOAnexoI takes the report code first and the title second, the reverse of
        // imprimirBalancete.
        imprimirREOAnexoI("F9", "ANEXO IX");
    }

    private void itmFedAnexoVIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F7", "ANEXO VII");
    }

    private void itmFedAnexoVIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F6", "ANEXO VI");
    }

    private void itmFedAnexoVActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F5", "ANEXO V");
    }

    private void itmFedAnexoIIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F3", "ANEXO III");
    }

    private void itmFedAnexoIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A2F", "ANEXO II");
    }

    private void itmFedAnexoIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F1", "ANEXO I");
    }

    private void itmReoAnexoXActionPerformed(ActionEvent evt) {
        exibirREOAnexoX();
    }

    private void itmReoAnexoVIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A6", "ANEXO VI");
    }

    private void itmReoAnexoVActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A5", "ANEXO V");
    }

    private void itmReoAnexoIIIActionPerformed(ActionEvent evt) {
        exibirREOAnexoIII();
    }

    private void itemReoAnexoIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A2E", "ANEXO II");
    }

    private void itemReoAnexoIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A1", "ANEXO I");
    }

    private void itmEconomicoActionPerformed(ActionEvent evt) {
        imprimirBalancete("BALANCETE VARIACOES", "A15");
    }

    private void itmPatrimonialBActionPerformed(ActionEvent evt) {
        imprimirBalancete("ANEXO 14 b", "A14B");
    }

    private void itmPatrimonialAActionPerformed(ActionEvent evt) {
        imprimirBalancete("ANEXO 14 a", "A14A");
    }

    private void itmPatrimonialActionPerformed(ActionEvent evt) {
        imprimirBalancete("BALANCETE PATRIMONIAL", "A14");
    }

    private void itmFinanceiroActionPerformed(ActionEvent evt) {
        imprimirBalancete("BALANCETE FINANCEIRO", "A13");
    }

    private void itmOrcamentarioActionPerformed(ActionEvent evt) {
        imprimirBalancete("BALANCETE ORCAMENTARIO", "A12");
    }

    private void itmBalanceteExtraActionPerformed(ActionEvent evt) {
        imprimirBalancete("EXTRA-ORÇAMENTARIA", "BEO");
    }

    private void itemBalanceteSubElementoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSE");
    }

    private void itmBalanceteElementoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS POR ELEMENTO", "BDE");
    }

    private void itmBalanceteGrupoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS EMPENHADA E PROCESSADA", "BAG");
    }

    private void itmBalanceteProcessadaActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS PROCESSADAS", "BAP");
    }

    private void itmBalanceteDespesaActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BAD");
    }

    private void itmBalanceteReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("RECEITAS ORÇAMENTARIA", "BAR");
    }

    private void itmDespesaPessoalQuadrimestralActionPerformed(ActionEvent evt) {
        imprimirDespesaPessoalQuadrimestre();
    }

    private void itmDespesaPessoalActionPerformed(ActionEvent evt) {
        imprimirDespesaPessoal();
    }

    private void itmControleExtraActionPerformed(ActionEvent evt) {
        exibirFichaExtra();
    }

    private void itmControleDespesaActionPerformed(ActionEvent evt) {
        exibirFichaDespesa();
    }

    private void itmControleReceitaActionPerformed(ActionEvent evt) {
        exibirFichaReceita();
    }

    private void itmRptChequeCopiaActionPerformed(java.awt.event.ActionEvent evt) {
        // The copy listing passes 2 and the plain cheque listing below passes 1. Both go to the
        // same dialog.
        exibirDlgListaCheque(2);
    }

    private void itmRptChequeActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgListaCheque(1);
    }

    private void itmTransfFinaceiraActionPerformed(java.awt.event.ActionEvent evt) {
        exibirTransferenciaFinanceira();
    }

    private void itmMovimentoBancarioActionPerformed(java.awt.event.ActionEvent evt) {
        exibirMovimentoBancario();
    }

    private void itmRptConciliacaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirConciliacaoBanco();
    }

    private void itmBoletimPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirBoletimPagto();
    }

    private void itmBoletimReceitaActionPerformed(ActionEvent evt) {
        exibirBoletimReceita();
    }

    private void itmDiarioCaixaActionPerformed(ActionEvent evt) {
        exibirDiarioCaixa();
    }

    private void itmBoletimCaixaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirBoletimCaixa();
    }

    private void itmConciliacaoCaixaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirConciliacaoCaixa();
    }

    private void itmRptBoletimBancoPorRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBoletimBancoPorRecurso();
    }

    private void itmRptBoletimBancoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBoletimBanco();
    }

    private void itmRptContaBancariaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirContaBancaria();
    }

    private void itmRegistroEmpenhoActionPerformed(ActionEvent evt) {
        exibirRegistroEmpenho();
    }

    private void itmPagtoExtraFornecedorActionPerformed(ActionEvent evt) {
        // The extra-budget variant follows the same shape as imprimirPagtoFornecedor: a quoted
        // list, then a bare code.
        imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR FORNECEDOR", "'EME', 'SEE'", "EEA");
    }

    private void itmPagtoSubFuncaoActionPerformed(ActionEvent evt) {
        imprimirPagtoRestoSubFuncao(2);
    }

    private void itmPagtoFuncaoActionPerformed(ActionEvent evt) {
        imprimirPagtoRestoFuncao(2);
    }

    private void itmPagtoRestoSubelementoActionPerformed(ActionEvent evt) {
        exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMR");
    }

    private void itmPagtoRestoRecursoActionPerformed(ActionEvent evt) {
        // Here the last argument is quoted ('ERA'), while imprimirPagtoFornecedor gets a bare ERA.
        // Each method expects its own format, so copy an existing call to the same method when
        // adding one.
        imprimirPagtoRecurso("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA'");
    }

    private void itmPagtoRestoFornecedorActionPerformed(ActionEvent evt) {
        imprimirPagtoFornecedor("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "ERA");
    }

    private void itmPagtoSubelementoActionPerformed(ActionEvent evt) {
        exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMO");
    }

    private void itmPagtoRecursoActionPerformed(ActionEvent evt) {
        exibirDlgImprimirPagtoRecurso();
    }

    private void itmPagtoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        // imprimirPagtoFornecedor takes the first code argument as a quoted list and the second as
        // a single bare code.
        imprimirPagtoFornecedor("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "EOA");
    }

    private void itmListaPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirListaPagto("PAGAMENTOS EXTRA-ORÇAMENTARIOS", "'EME', 'SEE'", "'EEA', 'SEA'");
    }

    private void itmListaPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirListaPagto("PAGAMENTOS RESTO A PAGAR", "'EMR', 'SER'", "'ERA', 'SRA'");
    }

    private void itmListaPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        // imprimirListaPagto takes both code arguments as quoted, comma-separated lists. Each list
        // pairs a code with its S-prefixed counterpart, for example 'EMO', 'SEO' and 'EOA', 'SOA'.
        imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }

    private void itmOPActionPerformed(java.awt.event.ActionEvent evt) {
        emissaoOrdemPagamento();
    }

    private void itmCancelamentoRestoRecursoActionPerformed(ActionEvent evt) {
        exibirDlgImprimirCancelamentoRestoRecurso();
    }

    private void itmListaRestoSubFuncaoActionPerformed(ActionEvent evt) {
        imprimirRestoSubFuncao(1);
    }

    private void itmListaRestoFuncaoActionPerformed(ActionEvent evt) {
        imprimirRestoFuncao(1);
    }

    private void itmRestosRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
        // The open-balance item passes true and the full listing below passes false. Title wording
        // aside, both use the same EMR and ERA codes.
        imprimirEmpenhoRecurso("Resto a Pagar em Aberto", "EMR", "ERA", true);
    }

    private void itmRestosRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmpenhoRecurso("Resto a Pagar por Recurso", "EMR", "ERA", false);
    }

    private void itmPosicaoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirRestoPosicao();
    }

    private void itmListagemRestoPagarActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirRestoPagar("Restos a Pagar", "'EMR'");
    }

    private void itmEmissaoSubRestoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgEmissaoSubResto();
    }

    private void itmExtraFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirExtraFornecedor("DESPESAS EXTRA-ORÇAMENTARIAS", "EME", "EEA");
    }

    private void itmListaDespesaExtraActionPerformed(ActionEvent evt) {
        imprimirDespesaExtra("Despesa Extra Orçamentaria", "EME", "EEA");
    }

    private void itmEmissaoDespesaExtraActionPerformed(ActionEvent evt) {
        emissaoDespesaExtra();
    }

    private void itmRptLiquidacaoRestoAbertoActionPerformed(ActionEvent evt) {
        // Uses the same EMR and ERA pair as the other restos reports, passed as bare codes without
        // a title.
        imprimirLiquidacaoPorRecursoAberto("EMR", "ERA");
    }

    private void itmRptLiquidacaoRestoRecursoActionPerformed(ActionEvent evt) {
        exibirDlgImprimirLiquidacaoRestoRecurso();
    }

    private void itmRptListaLiquidacaoRestoActionPerformed(ActionEvent evt) {
        // Only the S-prefixed code is passed here, written as a quoted list of one.
        imprimirLiquidacao("LIQUIDAÇÕES RESTOS A PAGAR", "'EMR', 'SER'", "'SRA'");
    }

    private void itmRptLiquidacaoSubElementoActionPerformed(ActionEvent evt) {
        imprimirLiquidacaoSubelemento("Liquidacao por Sub-elemento", "EMO", "EOA");
    }

    private void itmRptLiquidaUnidadeActionPerformed(ActionEvent evt) {
        imprimirLiquidaUnidade("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'");
    }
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

    private void labDividaFornecedorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labDividaFornecedorMouseClicked
        exibirDividaFornecedor();
    }//GEN-LAST:event_labDividaFornecedorMouseClicked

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

    private void itmAjusteConciliacaoTribunalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAjusteConciliacaoTribunalActionPerformed
        exibirAjusteConciliacaoBancaria();
    }//GEN-LAST:event_itmAjusteConciliacaoTribunalActionPerformed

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

    private void itmAberturaOrcamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAberturaOrcamentoActionPerformed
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
    }//GEN-LAST:event_itmAberturaOrcamentoActionPerformed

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

  private void itmInversaoActionPerformed(ActionEvent evt) {
    // This frame is passed as owner, together with the shared Acesso.
    DlgImportarRazaoXML dlg = new DlgImportarRazaoXML(acesso, this);
    dlg.setVisible(true);
  }

  private void itmEmpenhoFichaActionPerformed(ActionEvent evt) {
    imprimirFichaEmpenho("Ficha de empenho");
  }

  private void itmAnexoI1ActionPerformed(ActionEvent evt) {
    // Each annex item only maps to a report code. The code string is the sole difference between
    // these handlers, so two items with the same code print the same report.
    imprimirAnexoI("A1");
  }

  private void itmBal_AnexoII_Receita1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A2_R");
  }

  private void itmBal_AnexoII_Despesa1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A2_D");
  }

  private void itmBal_AnexoII_Consolida1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A2_DC");
  }

  private void mnuAnexoIV1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A4");
  }

  private void itmBal_AnexoIVActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A42");
  }

  private void itmAnexoVI1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A6");
  }

  private void itmBal_AnexoVII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A7");
  }

  private void itmBal_AnexoVIII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A8");
  }

  private void itmBal_AnexoIX1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A9");
  }

  private void itmBal_AnexoX1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A10");
  }

  private void itmBal_AnexoXI1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A11");
  }

  private void itmAnexoXVII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A17");
  }

  private void itmAnexoXVI1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A16");
  }

  private void xmlFundada1ActionPerformed(ActionEvent evt) {
    RptDividaFundada rpt = new RptDividaFundada();
    // This report reads its data from a file through imprimirDoArquivo, not through
    // exibirRelatorio like the restos reports.
    rpt.imprimirDoArquivo(acesso);
  }

  private void itmAnexoXXIII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A23");
  }

  private void itm_xmlOrcamentario2ActionPerformed(ActionEvent evt) {
    // The integer picks the statement the dialog builds. The title is passed separately and does
    // not select it.
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 6, "BALANÇO ORÇAMENTÁRIO");
    dlg.setVisible(true);
  }

  private void itm_xmlFinanceiro1ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 2, "BALANÇO FINANCEIRO");
    dlg.setVisible(true);
  }

  private void itm_xmlPatrimonial1ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 1, "BALANÇO PATRIMONIAL");
    dlg.setVisible(true);
  }

  private void itm_xmlVariacao1ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 3, "BALANÇO DE VARIAÇÃO");
    dlg.setVisible(true);
  }

  private void itmAnexoXIVComparativo1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A14_Comp");
  }

  private void itmDemonstracaoFuncao1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("D2");
  }

  private void itmDemonstracaoDespesa1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("D1");
  }

  private void itmRestoInscrito3ActionPerformed(ActionEvent evt) {
    // The two RptRestoInscrito items differ only in the second flag; the first flag is true for
    // both.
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

  private void eddyMenuPanel10MouseClicked(MouseEvent evt) {
    Util.abrirURL("http://www.fornecedor-sistemas.example/empresa/blog/");
  }

  private void lblCompetenciaMouseClicked(MouseEvent evt) {
    exibirAlterarMes();
  }

  private void itmBalanOrcamenAnexoXIIActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A12_MCASP");
  }

  private void itmDemonsExercAnexoXII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A12_1_MCASP");
  }

  private void itmDemonsExercAnexoXII2ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A12_2_MCASP");
  }

  private void itmFinanceiroAnexoXIIIActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A13_MCASP");
  }

  private void itmPatrimonialAnexoXIVActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A14_MCASP");
  }

  private void itmAnexoXIVAActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A14_A_MCASP");
  }

  private void itmAnexoXIVA1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A14_B_MCASP");
  }

  private void itmVariacoeslAnexoXVActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A15_MCASP");
  }

  private void itm_xmlPatrimonial2ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 7, "BALANÇO PATRIMONIAL A");
    dlg.setVisible(true);
  }

  private void itm_xmlPatrimonial3ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 8, "BALANÇO PATRIMONIAL B");
    dlg.setVisible(true);
  }

  private void itm_xmlAnexoXVIIActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 4, "DÍVIDA FLUTUANTE");
    dlg.setVisible(true);
  }

  private void itm_xmlAnexoXVIIIActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 12, "FLUXO DE CAIXA");
    dlg.setVisible(true);
  }

  private void itmFornecedor2ActionPerformed(ActionEvent evt) {
    DlgFornecedor dlgF = new DlgFornecedor(acesso);
    dlgF.setVisible(true);
  }

  private void itmReceitaAnteriorActionPerformed(ActionEvent evt) {
    // Global.exercicio is read when the item is clicked. The panel keeps the exercise that was
    // current when it was opened.
    ReceitaAnterior pan = new ReceitaAnterior(acesso, callback, Global.exercicio);
    exibirPanel(pan, "Classificação da Receita Anterior (De/Para)");
  }

  private void itmAtaRegistroActionPerformed(ActionEvent evt) {
    cadastroAtaRegistro();
  }

  private void itmRelatorioDespesaFonteRecursoActionPerformed(ActionEvent evt) {
    exbirDespensaPorFonteRecursosSiops();
  }

  private void itmSiopsFonteRecursoOrdinario1ActionPerformed(ActionEvent evt) {
    DlgPrevisaoExecucaoReceitaOrcamentaria dlg = new DlgPrevisaoExecucaoReceitaOrcamentaria(acesso);
    // The dialog is positioned over this frame before setVisible. Swapping the two calls would let
    // it appear at its default spot first.
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmSiopsFonteRecursoOrdinarioActionPerformed(ActionEvent evt) {
    DlgPrevisaoExecucaoDespesaOrcamentaria dlg = new DlgPrevisaoExecucaoDespesaOrcamentaria(acesso, "SIOPS - Previsão e Execução das Despesas Orçamentárias");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmRelatorioDespesaRestosPagarInscritosActionPerformed(ActionEvent evt) {
    DlgDespesaRestosPagarInscritosAno dlg = new DlgDespesaRestosPagarInscritosAno(acesso);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmRelatorioDispCaixaActionPerformed(ActionEvent evt) {
    DlgDespesaPorFonteRestos dlg = new DlgDespesaPorFonteRestos(acesso);

    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmRelatorioDespesaRestosPagarBimestreActionPerformed(ActionEvent evt) {
    DlgDespesaRestosPagarInscritosBimestre dlg = new DlgDespesaRestosPagarInscritosBimestre(acesso, "Restos a Pagar Até o Bimestre");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itm_xmlAnexoXVIActionPerformed(ActionEvent evt) {
    // "A16 XML" is a different code from "A16" in itmAnexoXVI1. The suffix, including the space,
    // is what selects the XML variant.
    imprimirAnexoI("A16 XML");
  }

  private void itmDespesaSIOPEActionPerformed(ActionEvent evt) {
    DespesaSiope pan = new DespesaSiope(acesso, callback);
    exibirPanel(pan, "Despesas SIOPE");
  }

  private void itmReceitaSIOPEActionPerformed(ActionEvent evt) {
    ReceitaSiope pan = new ReceitaSiope(acesso, callback);
    exibirPanel(pan, "Receitas SIOPE");
  }

  private void itmAgregarOrgaosMSCActionPerformed(ActionEvent evt) {
    // The MSC dialogs take this frame first and the Acesso second, the reverse of most other
    // dialogs here.
    DlgAgregarOrgaos dlg = new DlgAgregarOrgaos(this, acesso);
    dlg.setVisible(true);
  }

  private void itemImportarLayoutMSCActionPerformed(ActionEvent evt) {
    DlgImportarGalroNex dlg = new DlgImportarGalroNex(this, acesso);
    dlg.setVisible(true);
  }

  private void itmGerarMSCActionPerformed(ActionEvent evt) {
    DlgGalroNex dlg = new DlgGalroNex(this, acesso);
    dlg.setVisible(true);
  }

  private void itmConsignacoesExtraAbertoActionPerformed(ActionEvent evt) {
    // The two codes are passed as given. The title string is the only other input.
    imprimirConsignacoesExtraAberto("CONSIGNAÇÕES EM ABERTO", "EME", "EEA");
  }

  private void itmFluxoCaixaAnexoXVlllActionPerformed(ActionEvent evt) {
    // This is the only imprimirAnexoI call here with a second argument. The date string is passed
    // as written.
    imprimirAnexoI("A18_MCASP", "16/11/2023");
  }

  private void itmConsignacoesActionPerformed(ActionEvent evt) {
    PesquisaConsignacoes pan = new PesquisaConsignacoes(callback, acesso);
    exibirPanel(pan, "Consignações");
  }

  private void mnuRazaMSCActionPerformed(ActionEvent evt) {
    // mnuRazaMSC and mnuRazaMSC1 open the same dialog with the same empty mode. Keep both in step
    // when the arguments change.
    DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void mnuExportarSIOPSActionPerformed(ActionEvent evt) {
    FrmExportarSiops ma = new FrmExportarSiops(acesso);
    ma.setVisible(true);
  }

  private void jMenuItem12ActionPerformed(ActionEvent evt) {
    // "MSC" limits the exported-files window to that export type.
    FrmArquivosExportados dlg = new FrmArquivosExportados(this, acesso, "MSC");
    dlg.setVisible(true);
  }

  private void itmImportarPlanoContabilidadeActionPerformed(ActionEvent evt) {
    // Only exercises after 2019 open the plan import. For 2019 or earlier the click does nothing
    // and shows no message.
    if (Global.exercicio > 2019) {
      // Exercise and organ id are read from Global at click time, so the dialog works on whatever
      // is selected when the item is chosen.
      DlgAberturaContabilidade dlg = new DlgAberturaContabilidade(acesso, Global.exercicio, Global.Orgao.id, callback);
      dlg.setVisible(true);
    }
  }

  private void itm_xmlDemonsExercAnexoXII_IActionPerformed(ActionEvent evt) {
    // Items 6, 9 and 10 share the title "BALANÇO ORÇAMENTÁRIO", so only the integer tells the
    // dialog which statement to build.
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 9, "BALANÇO ORÇAMENTÁRIO");
    dlg.setVisible(true);
  }

  private void itm_xmlDemonsExercAnexoXII_IIActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 10, "BALANÇO ORÇAMENTÁRIO");
    dlg.setVisible(true);
  }

  private void itmSuperavitActionPerformed(ActionEvent evt) {
    DlgApuracaoSuperavit dlg = new DlgApuracaoSuperavit(acesso);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void mnuConferenciaMSCActionPerformed(ActionEvent evt) {
    // "CONFERENCIA" is the only thing separating this item from the empty-mode MSC items.
    // mnuConferenciaMSC1 repeats this call and must stay in step with it.
    DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "CONFERENCIA");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmReceitaSyririaDallelixActionPerformed(ActionEvent evt) {
    // The panel gets the current exercise, like the previous-revenue classification panel.
    ReceitaAudespSiconfi pan = new ReceitaAudespSiconfi(acesso, callback, Global.exercicio);
    exibirPanel(pan, "Classificação da Receita Syriria / Dallelix)");
  }

  /**
   * Shared by the three SIOPE items below. They pass opcao 1, 2 and 3 and always pass aberto as
   * false. The parameter is a boxed Boolean, so a null would reach DlgSIOPE unchanged.
   */
  private void imprimirSIOPE(String titulo, Boolean aberto, int opcao){
    DlgSIOPE dlg = new DlgSIOPE(acesso, titulo, aberto, opcao);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmDemonstrativoEducacaoActionPerformed(ActionEvent evt) {
    imprimirSIOPE("Demonstrativo da Função Educação", false, 1);
  }

  private void itmRecursosVinculadosActionPerformed(ActionEvent evt) {
    imprimirSIOPE("Despesas Custeadas Separadas por Recursos", false, 2);
  }

  private void itmRecursosImpostosActionPerformed(ActionEvent evt) {
    imprimirSIOPE("Despesas Custeadas com Recursos de Impostos", false, 3);
  }

  private void itmPrevisaoExeReceitaOrcSiopeActionPerformed(ActionEvent evt) {
    DlgPrevisaoExecucaoReceitaOrcSiope dlg = new DlgPrevisaoExecucaoReceitaOrcSiope(acesso);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmAdmConsolidadaDespesaSubFuncaoActionPerformed(ActionEvent evt) {
    DlgAdministracaoConsolidadaSubFuncao dlg = new DlgAdministracaoConsolidadaSubFuncao(acesso, "Despesa");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmSiopeCVS1ActionPerformed(ActionEvent evt) {
    DlgSiopeCSV dlg = new DlgSiopeCSV(acesso, "RECEITA");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmConversaoContaCorrenteActionPerformed(ActionEvent evt) {
    ConversaoContaCorrente pan = new ConversaoContaCorrente(callback, acesso);
    exibirPanel(pan, "Conversão Conta Corrente");
  }

  private void mnuRazaMSC1ActionPerformed(ActionEvent evt) {
    DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmReoMSCAnexoIActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A1", "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL");
  }

  private void itmRREOAnexoIActionPerformed(ActionEvent evt) {
    // A1BO, A2 and A3 go through imprimirREOMSXAnexos, while the other RREO/RGF items here use
    // imprimirREOMSCAnexos. Moving an item between the two changes which routine builds the
    // report.
    imprimirREOMSXAnexos("A1BO", "ANEXO I - RREO - Balanço Orçamentário");
  }

  private void itmReoMSCAnexoIIActionPerformed(ActionEvent evt) {
    imprimirREOMSXAnexos("A2", "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO");
  }

  private void itmRGF_MSCAnexo2ActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A2_RGF", "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA");
  }

  private void itmReoMSCAnexoIIIActionPerformed(ActionEvent evt) {
    imprimirREOMSXAnexos("A3", "ANEXO III");
  }

  private void itmRgfMSCAnexoIIIActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A3_RGF", "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES");
  }

  private void itmRGF_MSCAnexo5ActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A5_RGF", "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR");
  }

  private void itmRppsMSCAnexoIVActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A4", "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS");
  }

  private void itmReoMSCAnexoXIActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A11", "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS");
  }

  private void mnuConferenciaMSC1ActionPerformed(ActionEvent evt) {
    DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "CONFERENCIA");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmAnexoVIIIActionPerformed(ActionEvent evt) {
    // Anexo F8 is printed through imprimirREOAnexoI with an empty second argument.
    imprimirREOAnexoI("F8", "");
  }

    private void itmAnexoXIIActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmAnexoXIIActionPerformed
    {//GEN-HEADEREND:event_itmAnexoXIIActionPerformed
        DlgAnexoBimestre dlg = new DlgAnexoBimestre(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAnexoXIIActionPerformed

    private void itmConferenciarecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmConferenciarecursoActionPerformed
    {//GEN-HEADEREND:event_itmConferenciarecursoActionPerformed
        imprimirConferenciaRecurso();
    }//GEN-LAST:event_itmConferenciarecursoActionPerformed

    private void itmReceitaInicialArrecadadaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmReceitaInicialArrecadadaActionPerformed
    {//GEN-HEADEREND:event_itmReceitaInicialArrecadadaActionPerformed
        // Report codes such as "EDD", "DR", "RZO" and "RAZ" pick the report inside
        // imprimirBalancete. The title only labels it.
        imprimirBalancete("RECEITAS ORÇAMENTARIAS","EDD");
    }//GEN-LAST:event_itmReceitaInicialArrecadadaActionPerformed

    private void itmGerenciamentoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmGerenciamentoActionPerformed
    {//GEN-HEADEREND:event_itmGerenciamentoActionPerformed
        imprimirComparativo("COMPARATIVO RECEITA E DESPESA","GER");
    }//GEN-LAST:event_itmGerenciamentoActionPerformed

    private void itmFluxoRecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmFluxoRecursoActionPerformed
    {//GEN-HEADEREND:event_itmFluxoRecursoActionPerformed
        exibirFluxoRecurso();
    }//GEN-LAST:event_itmFluxoRecursoActionPerformed

    private void itmDisponibilidadeRecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDisponibilidadeRecursoActionPerformed
    {//GEN-HEADEREND:event_itmDisponibilidadeRecursoActionPerformed
        exibirDisponibidadeRecurso();
    }//GEN-LAST:event_itmDisponibilidadeRecursoActionPerformed

    private void itmDespesaAnaliticaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaAnaliticaActionPerformed
    {//GEN-HEADEREND:event_itmDespesaAnaliticaActionPerformed
        exibirDepesaAnalitica();
    }//GEN-LAST:event_itmDespesaAnaliticaActionPerformed

    private void itmDespesaEmpenhaReservadaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaEmpenhaReservadaActionPerformed
    {//GEN-HEADEREND:event_itmDespesaEmpenhaReservadaActionPerformed
        imprimirBalancete("DESPESA EMPENHADA E RESERVADA","DR");
    }//GEN-LAST:event_itmDespesaEmpenhaReservadaActionPerformed

    private void itmDespesaMensalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaMensalActionPerformed
    {//GEN-HEADEREND:event_itmDespesaMensalActionPerformed
        exibirDespesaMensal();
    }//GEN-LAST:event_itmDespesaMensalActionPerformed

    private void itmReceitaMensalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmReceitaMensalActionPerformed
    {//GEN-HEADEREND:event_itmReceitaMensalActionPerformed
        exibirReceitaMensal();
    }//GEN-LAST:event_itmReceitaMensalActionPerformed

    private void itmDespesaCidadeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaCidadeActionPerformed
    {//GEN-HEADEREND:event_itmDespesaCidadeActionPerformed
        exibirDespesaCidade();
    }//GEN-LAST:event_itmDespesaCidadeActionPerformed

    private void itmSaldoDespesaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmSaldoDespesaActionPerformed
    {//GEN-HEADEREND:event_itmSaldoDespesaActionPerformed
        exibirSaldoFichaDespesa();
    }//GEN-LAST:event_itmSaldoDespesaActionPerformed

    private void itmFichaUnidadeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmFichaUnidadeActionPerformed
    {//GEN-HEADEREND:event_itmFichaUnidadeActionPerformed
        exibirDlgImprimirFichaUnidade();
    }//GEN-LAST:event_itmFichaUnidadeActionPerformed

    private void itmDespesaPorRecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDespesaPorRecursoActionPerformed
    {//GEN-HEADEREND:event_itmDespesaPorRecursoActionPerformed
        // The same dialog serves both reports. The second argument selects despesas here (1) and
        // receitas in the handler below (0), with the title passed alongside.
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso,1,"DESPESAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmDespesaPorRecursoActionPerformed

    private void itmReceitaPorRecursoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmReceitaPorRecursoActionPerformed
    {//GEN-HEADEREND:event_itmReceitaPorRecursoActionPerformed
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso,0,"RECEITAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmReceitaPorRecursoActionPerformed

    private void itmTotalizadorExecutora1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmTotalizadorExecutora1ActionPerformed
    {//GEN-HEADEREND:event_itmTotalizadorExecutora1ActionPerformed
        DlgTotalizadorExecutoraDTAtualizada dlg = new DlgTotalizadorExecutoraDTAtualizada(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmTotalizadorExecutora1ActionPerformed

    private void itmTotalizadorExecutoraActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmTotalizadorExecutoraActionPerformed
    {//GEN-HEADEREND:event_itmTotalizadorExecutoraActionPerformed
        exibirTotalizadorExecutora();
    }//GEN-LAST:event_itmTotalizadorExecutoraActionPerformed

    private void itmRptGastoFornecedorActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptGastoFornecedorActionPerformed
    {//GEN-HEADEREND:event_itmRptGastoFornecedorActionPerformed
        imprimirGastoFornecedor();
    }//GEN-LAST:event_itmRptGastoFornecedorActionPerformed

    private void itmDividaAtivaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDividaAtivaActionPerformed
    {//GEN-HEADEREND:event_itmDividaAtivaActionPerformed
        imprimirDividaAtiva("RECEITAS ORÇAMENTARIA","BAR");
    }//GEN-LAST:event_itmDividaAtivaActionPerformed

    private void itmRptFornecedorActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptFornecedorActionPerformed
    {//GEN-HEADEREND:event_itmRptFornecedorActionPerformed
        imprimirFornecedor();
    }//GEN-LAST:event_itmRptFornecedorActionPerformed

    private void itmRptConvenioOpcaoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptConvenioOpcaoActionPerformed
    {//GEN-HEADEREND:event_itmRptConvenioOpcaoActionPerformed
        exibirDlgConvenioOpcao();
    }//GEN-LAST:event_itmRptConvenioOpcaoActionPerformed

    private void itmRptConvenioDataActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptConvenioDataActionPerformed
    {//GEN-HEADEREND:event_itmRptConvenioDataActionPerformed
        exibirDlgConvenioData();
    }//GEN-LAST:event_itmRptConvenioDataActionPerformed

    private void itmRptConvenioGeralActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptConvenioGeralActionPerformed
    {//GEN-HEADEREND:event_itmRptConvenioGeralActionPerformed
        imprimirConvenioGeral();
    }//GEN-LAST:event_itmRptConvenioGeralActionPerformed

    private void itmRptDadosContratoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptDadosContratoActionPerformed
    {//GEN-HEADEREND:event_itmRptDadosContratoActionPerformed
        // Contract emission receives the user's login, while the contract balance dialog below
        // receives the user's name.
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso,"Emissão de Contratos",Global.Orgao.id,Global.Usuario.login,Global.getRodape());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptDadosContratoActionPerformed

    private void itmRptSaldoContratoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptSaldoContratoActionPerformed
    {//GEN-HEADEREND:event_itmRptSaldoContratoActionPerformed
        // The trailing false is passed through unchanged. Its meaning lies in DlgSaldoContrato.
        DlgSaldoContrato dlg = new DlgSaldoContrato(this,acesso,Global.Orgao.id,Global.Usuario.nome,false);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContratoActionPerformed

    private void jMenuItem9ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItem9ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem9ActionPerformed
        exibirDlgFaturaAberto();
    }//GEN-LAST:event_jMenuItem9ActionPerformed

    private void itmNotaFiscalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmNotaFiscalActionPerformed
    {//GEN-HEADEREND:event_itmNotaFiscalActionPerformed
        exibirDlgEmissaoNotaFiscal();
    }//GEN-LAST:event_itmNotaFiscalActionPerformed

    private void itmBoletoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmBoletoActionPerformed
    {//GEN-HEADEREND:event_itmBoletoActionPerformed
        exibirDlgEmissaoBoleto();
    }//GEN-LAST:event_itmBoletoActionPerformed

    private void itmSiope1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmSiope1ActionPerformed
    {//GEN-HEADEREND:event_itmSiope1ActionPerformed
        DlgEmpenhosPorContas dlg = new DlgEmpenhosPorContas(acesso,this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmSiope1ActionPerformed

    private void itmContaPagarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmContaPagarActionPerformed
    {//GEN-HEADEREND:event_itmContaPagarActionPerformed
        exibirContaPagar();
    }//GEN-LAST:event_itmContaPagarActionPerformed

    private void itmCronologicoPagtoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmCronologicoPagtoActionPerformed
    {//GEN-HEADEREND:event_itmCronologicoPagtoActionPerformed
        exibirCronologico();
    }//GEN-LAST:event_itmCronologicoPagtoActionPerformed

    private void itmControleSubActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmControleSubActionPerformed
    {//GEN-HEADEREND:event_itmControleSubActionPerformed
        exibirControleSub();
    }//GEN-LAST:event_itmControleSubActionPerformed

    private void itmContaCorrenteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmContaCorrenteActionPerformed
    {//GEN-HEADEREND:event_itmContaCorrenteActionPerformed
        exibirContaCorrente();
    }//GEN-LAST:event_itmContaCorrenteActionPerformed

    private void itmTranferenciaRecebidaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmTranferenciaRecebidaActionPerformed
    {//GEN-HEADEREND:event_itmTranferenciaRecebidaActionPerformed
        exibirTransferenciaRecebida();
    }//GEN-LAST:event_itmTranferenciaRecebidaActionPerformed

    private void itmDescendialSaudeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDescendialSaudeActionPerformed
    {//GEN-HEADEREND:event_itmDescendialSaudeActionPerformed
        // exibirDescendial takes 1 for the health version and 0 for the general one in the next
        // handler.
        exibirDescendial(1);
    }//GEN-LAST:event_itmDescendialSaudeActionPerformed

    private void itmDescendialActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDescendialActionPerformed
    {//GEN-HEADEREND:event_itmDescendialActionPerformed
        exibirDescendial(0);
    }//GEN-LAST:event_itmDescendialActionPerformed

    private void mnuRazoneteDespesaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuRazoneteDespesaActionPerformed
    {//GEN-HEADEREND:event_mnuRazoneteDespesaActionPerformed
        exibirRazaoDespesa();
    }//GEN-LAST:event_mnuRazoneteDespesaActionPerformed

    private void itmAnexoIIDespesaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmAnexoIIDespesaActionPerformed
    {//GEN-HEADEREND:event_itmAnexoIIDespesaActionPerformed
        // DlgAnexoII is shared by both annex menus. The text argument "DESPESA" or "RECEITA"
        // selects the side.
        DlgAnexoII dlg = new DlgAnexoII(acesso,"DESPESA");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAnexoIIDespesaActionPerformed

    private void itmAnexoIIReceitaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmAnexoIIReceitaActionPerformed
    {//GEN-HEADEREND:event_itmAnexoIIReceitaActionPerformed
        DlgAnexoII dlg = new DlgAnexoII(acesso,"RECEITA");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAnexoIIReceitaActionPerformed

    private void itmRazoneteSistemaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRazoneteSistemaActionPerformed
    {//GEN-HEADEREND:event_itmRazoneteSistemaActionPerformed
        imprimirBalancete("RAZONETE POR SISTEMA","RZO");
    }//GEN-LAST:event_itmRazoneteSistemaActionPerformed

    private void itmRazoneteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRazoneteActionPerformed
    {//GEN-HEADEREND:event_itmRazoneteActionPerformed
        imprimirBalancete("RAZONETE","RAZ");
    }//GEN-LAST:event_itmRazoneteActionPerformed

    private void itmRazaoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRazaoActionPerformed
    {//GEN-HEADEREND:event_itmRazaoActionPerformed
        exibirRazao();
    }//GEN-LAST:event_itmRazaoActionPerformed

    private void itmDiarioActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmDiarioActionPerformed
    {//GEN-HEADEREND:event_itmDiarioActionPerformed
        exibirDiario();
    }//GEN-LAST:event_itmDiarioActionPerformed

    private void itmRestoPagarInicialActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRestoPagarInicialActionPerformed
    {//GEN-HEADEREND:event_itmRestoPagarInicialActionPerformed
        
        // The code is passed already wrapped in single quotes, unlike the bare codes given to
        // imprimirBalancete and the other report helpers.
        RestoPagar_Inicial("Abertura Restos a Pagar","'EMR'");
    }//GEN-LAST:event_itmRestoPagarInicialActionPerformed

    private void itmRptAberturaExtraActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptAberturaExtraActionPerformed
    {//GEN-HEADEREND:event_itmRptAberturaExtraActionPerformed
        imprimirAberturaExtra();
    }//GEN-LAST:event_itmRptAberturaExtraActionPerformed

    private void itmRptAberturaExercicioActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmRptAberturaExercicioActionPerformed
    {//GEN-HEADEREND:event_itmRptAberturaExercicioActionPerformed
        imprimirAbertura();
    }//GEN-LAST:event_itmRptAberturaExercicioActionPerformed

    private boolean menuConsultasCriado;

    private void mnuConsultaPersonalizadaStateChanged(ChangeEvent evt)//GEN-FIRST:event_mnuConsultaPersonalizadaStateChanged
    {//GEN-HEADEREND:event_mnuConsultaPersonalizadaStateChanged
        // Only the first state change of the menu starts the query thread.
        if (!menuConsultasCriado) {
            menuConsultasCriado = true;
            criarMenuConsultasPersonalizadas();
        }
    }//GEN-LAST:event_mnuConsultaPersonalizadaStateChanged

    private void itmReceitaSIOPSActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmReceitaSIOPSActionPerformed
    {//GEN-HEADEREND:event_itmReceitaSIOPSActionPerformed
        // The SIOPS panel is bound to the year and organ held in Global at the moment of the
        // click.
        ReceitaSiops pan = new ReceitaSiops(acesso,callback,Global.exercicio,Global.Orgao.id);
        exibirPanel(pan,"Classificação da Receita Siops");
    }//GEN-LAST:event_itmReceitaSIOPSActionPerformed

    /**
     * Builds the "Consultas Personalizadas" menu from the CONSULTA_PERSONALIZADA rows of the
     * CONTABIL application. Each row becomes one item, grouped into a submenu by its CONSULTA_MENU
     * name.
     */
    private void criarMenuConsultasPersonalizadas()
    {
        // The query and menu building run on a new thread, so opening the menu does not wait on
        // the database.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // The connection comes from acesso.novaTransacao() and is closed in the
                    // finally block below. This happens on every path, including a failed query.
                    Connection c = acesso.novaTransacao();
                    try
                    {
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n" +
                            "from CONSULTA_PERSONALIZADA CP\n" +
                            "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n" +
                            "where CP.ID_APLICATIVO = " + Util.quotarStr("CONTABIL") + "\n" +
                            "order by CN.NOME, CP.nome";

                        ResultSet rs = c.createStatement().executeQuery(sql);

                        JMenu subMenu = null;
                        while(rs.next())
                        {
                            // The query orders by CN.NOME, so all rows of one menu arrive together
                            // and a change of NOME_MENU starts a new submenu. With any other
                            // order, the same menu name would be split into several separate
                            // submenus.
                            String nomeMenu = rs.getString("NOME_MENU");
                            if(nomeMenu == null) nomeMenu = "";
                            if(subMenu == null || !subMenu.getText().equals(nomeMenu))
                            {
                                subMenu = new JMenu(nomeMenu);
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                // A submenu with an empty name is never attached. Rows under that
                                // name fall through to the else branch below and are added
                                // straight onto the top-level menu.
                                if(!subMenu.getText().isEmpty())
                                {
                                    mnuConsultaPersonalizada.add(subMenu);
                                }
                            }


                            // Column 1 is CP.NOME, the item caption. Column 2, read below, is
                            // CP.ID_CONSULTA.
                            JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            if(!subMenu.getText().isEmpty())
                            {
                                subMenu.add(mnu);
                            }
                            else
                            {
                                mnuConsultaPersonalizada.add(mnu);
                            }

                            // The id is copied into a final local while the row is current. Each
                            // listener therefore keeps its own query, after the result set has
                            // moved on or been closed.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(
                
                                new ActionListener()
                                {
                                    @Override
                                    public void actionPerformed(ActionEvent e)
                                    {
                                        // The year, month, organ, user and footer are read from
                                        // Global when the item is clicked, not when the menu was
                                        // built. A change of competence after loading is therefore
                                        // picked up.
                                        FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(FrmPrincipal1.this,acesso,id_consulta,Global.exercicio,"CONTABIL",Global.Usuario.login,Global.Competencia.mes,Global.getRodape(),Global.Orgao.id);
                                        dlg.setVisible(true);
                                    }
                                }                               
                                   
                            );
                        }
                    }
                    finally
                    {
                        c.close();
                    }
                }
                catch(Exception ex)
                {
                    // Any failure, such as connection, SQL or menu building, is reported through
                    // Util.erro on this worker thread and leaves whatever entries were already
                    // added.
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        }.start();
    }

    /**
     * Opens the Ata de Registro panel, prefilled with the process number when one is selected in
     * FrmPrincipal_Cadastro. The panel opens even when no process is selected, no row matches or
     * the lookup throws; dados_processo is then null.
     */
    private void cadastroAtaRegistro()
    {
        String dados_processo = null;
        try
        {
            if(FrmPrincipal_Cadastro.processo !=null)
            {
                // ID_PROCESSO is compared as a quoted string, while ID_MODALIDADE is appended
                // unquoted as a number. Both must match for a row to be returned.
                String sql = "select processo from LICITACAO_PROCESSO WHERE ID_PROCESSO = "+Util.quotarStr(FrmPrincipal_Cadastro.processo.getId_processo())+" AND ID_MODALIDADE="+FrmPrincipal_Cadastro.processo.getId_modalidade();
                ResultSet qry = acesso.createStatement().executeQuery(sql);
                // Only the first matching row is used.
                if(qry.next()) dados_processo = qry.getString(1);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // getUsarDescricao() runs its own query here, each time the panel is opened.
        AtaRegistroNew form = new AtaRegistroNew(acesso,callback,dados_processo,Global.Orgao.id,Global.exercicio,getUsarDescricao(),Global.id_estoque);
        exibirPanel(form,"Ata de Registro");
    }
    
    /**
     * Reads the USAR_DESCRICAO flag from configuration row 1. It returns 0 when that row does not
     * exist or the query throws, so callers cannot tell a stored 0 from a failure.
     */
    private int getUsarDescricao()
    {
        int usar_desc = 0;
        String sql = "SELECT USAR_DESCRICAO FROM LICITACAO_CONFIGURACAO WHERE ID_CONFIGURACAO = 1";
        try
        {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next())
            {
                usar_desc = rs.getInt(1);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return usar_desc;
    }
  // End of variables declaration 


    // Helpers called by the handlers above; each opens what the handler of the same name opens
    // in the menu providers (FrmPrincipal_Cadastro/_Consulta/_Relatorio, FrmPrincipal_Movimento2).

    public void centralizar() {
        setLocationRelativeTo(null);
    }

    private void exibirDialogo(java.awt.Window dlg) {
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void DlgRenumerarEmpenho() {
        exibirDialogo(new contabil.empenho.DlgRenumerarEmpenho(acesso));
    }

    private void cadastroAnulacaoResto() {
        exibirPanel(new contabil.empenho.EmpenhoRestoAnula(acesso, callback, this), "Anulacao de restos");
    }

    private void cadastroConciliacaoManual() {
        exibirPanel(new contabil.cheque.ConciliacaoManual(acesso, callback), "Conciliacao Manual");
    }

    private void cadastroConvenioCompleto() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
        Date dataAtual = null;
        try {
            dataAtual = sdf.parse("01/" + (Global.Competencia.mes + 1) + "/" + (Global.Competencia.ano + 1));
        } catch (java.text.ParseException ex) {
        }
        comum.cadastro.ConvenioCompleto pan = new comum.cadastro.ConvenioCompleto(acesso, Global.Orgao.id, callback, Global.exercicio, Global.Usuario.nome, Global.getRodape(), Global.Usuario.login, Global.Competencia.getValue(), Global.id_unidade, dataAtual);
        exibirPanel(pan, "Cadastro Completo de Convênios");
    }

    private void cadastroRAP() {
        exibirPanel(new syriria.contasanuais.rap.RemuneracaoAgentePolitico(acesso, callback), "Remuneração de Agentes Políticos");
    }

    private void cadastroReserva() {
        exibirPanel(new comum.cadastro.ReservaDotacao_FaseIV(callback, acesso, Global.administrador, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), Global.cotaAnual, Global.Competencia.mes), "Reserva Dotação");
    }

    private void cadastrofornecedorTipo() {
        exibirPanel(new comum.cadastro.fornecedor.FornecedorTipo(acesso, callback, Global.Orgao.id, Global.exercicio, Global.portaria, Global.Competencia.getValue()), "Tipos de Fornecedores");
    }

    private void consultaLiquidacaoResto() {
        exibirPanel(new contabil.liquidacao.PesquisarLiquidacaoResto(callback, acesso), "Consultar Liquidacao de Restos a Pagar");
    }

    private void exibirContasPublicas() {
        exibirPanel(new ContaPublica(this, acesso), "Contas Publicas");
    }

    private void exibirExportarCredito() {
        exibirPanel(new ExportarCredito(acesso, callback), "Exportar Creditos Adicionais para XLS");
    }

    private void exibirPesquisaDespesa() {
        exibirPanel(new comum.PesquisarDespesa(acesso, callback, Global.exercicio, Global.Orgao.id, Global.validarDtHomologa), "Consulta de fichas de despesa");
    }

    private void exibirPesquisaReceita() {
        exibirPanel(new comum.PesquisarReceita(acesso, callback, Global.exercicio, Global.Orgao.id), "Consulta de fichas de receita");
    }

    private void exportarCronologico() {
        exibirPanel(new ExportarCronologico(this, acesso), "Contas Publicas");
    }

    private void exibirAdiantaLista() {
        exibirDialogo(new relatorio.adiantamento.DlgAdiantaGeral(acesso));
    }

    private void exibirConciliacaoCaixa() {
        new DlgConciliacaoCaixa(acesso).setVisible(true);
    }

    private void exibirContaPublica() {
        exibirDialogo(new DlgExportarContaPublica(acesso));
    }

    private void exibirControleSub() {
        exibirDialogo(new DlgControleSubEmpenho(acesso));
    }

    private void exibirCronologico() {
        exibirDialogo(new DlgCronologico(acesso));
    }

    private void exibirDepesaAnalitica() {
        exibirDialogo(new DlgDespesaAnalitica(acesso));
    }

    private void exibirDespesaCidade() {
        new relatorio.RptDespesaCidade(acesso, true).exibirRelatorio();
    }

    private void exibirDisponibidadeRecurso() {
        exibirDialogo(new DlgDisponibilidadeRecurso(acesso));
    }

    private void exibirDlgFaturaAberto() {
        new contabil.faturamento.obra.DlgFaturaAberto(this, acesso).setVisible(true);
    }

    private void exibirDlgFornecedorEmpenhado() {
        new contabil.empenho.DlgFornecedorEmpenhado(acesso).setVisible(true);
    }

    private void exibirDlgImprimirCancelamentoRestoRecurso() {
        new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE CANCELAMENTOS DE RESTOS POR RECURSO", "ERA").setVisible(true);
    }

    private void exibirDlgImprimirEmpenhoAnuladoRecurso() {
        new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE EMPENHOS ANULADOS POR RECURSO", "EOA").setVisible(true);
    }

    private void exibirDlgImprimirLiquidacaoRestoRecurso() {
        new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE LIQUIDACAO DE RESTOS POR RECURSO", "LER").setVisible(true);
    }

    private void exibirDlgImprimirPagtoRecurso() {
        new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE PAGAMENTOS ORCAMENTARIOS POR RECURSO", "PGO").setVisible(true);
    }

    private void exibirDlgImprimirFichaUnidade() {
        new DlgImprimirFichaUnidade(acesso).setVisible(true);
    }

    private void exibirEmpenhoEtiqueta() {
        new contabil.empenho.DlgEmpenhoEtiqueta(acesso, "ETIQUETA PARA EMPENHO", "LEO").setVisible(true);
    }

    private void exibirExportarPagto() {
        exibirDialogo(new ExportarPagto(acesso));
    }

    private void exibirFichaExtra() {
        exibirDialogo(new DlgFichaControle(acesso, 2));
    }

    private void exibirImportacaoContas() {
        new contabil.abertura.DlgImportarSaldosContasExercicioAnterior(acesso, this).setVisible(true);
    }

    private void exibirImportacaoEmpenhoExtra() {
        new contabil.abertura.DlgImportarEmpenhoExtraAnterior(acesso, this).setVisible(true);
    }

    private void exibirImportacaoFichaExtra() {
        new contabil.abertura.DlgImportarFichasExtrasExercicioAnterior(acesso, this).setVisible(true);
    }

    private void exibirImportacaoRazao() {
        new contabil.abertura.DlgImportarRazaoAnterior(acesso, this, false).setVisible(true);
    }

    private void exibirImportacaoRestos() {
        new contabil.abertura.DlgImportarRestosExercicioAnterior(acesso, this, false).setVisible(true);
    }

    private void exibirImportarExtratoConciliacao() {
        exibirDialogo(new contabil.cheque.DlgImportarExtratoConciliacao(acesso));
    }

    private void exibirImportarFolha() {
        exibirDialogo(new contabil.folha.DlgImportarFolhaXml(acesso));
    }

    private void exibirImportarFolhaTxt() {
        exibirDialogo(new contabil.folha.DlgImportarFolhaTxt(acesso));
    }

    /** The credit-decree draft of the decree the user picks (relatorio.RptMinuta). */
    private void exibirMinuta() {
        exibirDialogo(new DlgMinuta(acesso));
    }

    private void exibirPagtoProcessado() {
        exibirDialogo(new contabil.pagamento.DlgPagtoRestoProcessado(acesso, 0));
    }

    private void exibirPagtoSubelemento(String titulo, String empenho) {
        exibirDialogo(new contabil.pagamento.DlgPagtoSubelemento(acesso, titulo, empenho));
    }

    private void exibirPessaolApuracao() {
        imprimirREOAnexoI("DP1", "DESPESAS COM PESSOAL");
    }

    private void exibirREOAnexoIII() {
        imprimirREOAnexoI("A3", "ANEXO III");
    }

    private void exibirREOAnexoX() {
        imprimirREOAnexoI("A10", "ANEXO X");
    }

    private void exibirSaldoFichaDespesa() {
        new DlgSaldoFichaDespesa(acesso).setVisible(true);
    }

    private void exibirTotalizadorExecutora() {
        new relatorio.RptTotalizadorExecutora(acesso).exibirRelatorio();
    }

    private void exibirTransferenciaFinanceira() {
        exibirDialogo(new contabil.transf.DlgTransferenciaFinanceira(acesso));
    }

    private void imprimirDespesaPessoal() {
        exibirDialogo(new DlgDespesaPessoal(acesso));
    }

    private void imprimirDespesaPessoalQuadrimestre() {
        exibirDialogo(new DlgPessoalQuadrimestre(acesso));
    }

    private void imprimirEmpenhoLicitacao() {
        exibirDialogo(new DlgEmpenhoLicitacao(acesso));
    }

    private void imprimirRestoPosicao() {
        exibirDialogo(new contabil.empenho.DlgEmpenhoRestoPosicao(acesso));
    }
    private void exibirSaudeResto(String anexo, final String titulo) {
        DlgSaude dlg = new DlgSaude(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirAdiantaCobranca(String titulo) {
        relatorio.adiantamento.DlgAdiantaCobranca dlg = new relatorio.adiantamento.DlgAdiantaCobranca(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirAdiantaDevolucao(String titulo) {
        relatorio.adiantamento.DlgAdiantaDevolucao dlg = new relatorio.adiantamento.DlgAdiantaDevolucao(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirAdiantaMotivo(String titulo) {
        relatorio.adiantamento.DlgAdiantaMotivo dlg = new relatorio.adiantamento.DlgAdiantaMotivo(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirAdiantaUnidade(String titulo) {
        relatorio.adiantamento.DlgAdiantaUnidade dlg = new relatorio.adiantamento.DlgAdiantaUnidade(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirAdiantaVencer(String titulo) {
        relatorio.adiantamento.DlgAdiantaVencer dlg = new relatorio.adiantamento.DlgAdiantaVencer(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirAdiantaVencido(String titulo) {
        relatorio.adiantamento.DlgAdiantaVencido dlg = new relatorio.adiantamento.DlgAdiantaVencido(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirComparativo(String titulo, String tipo) {
        DlgComparativo dlg = new DlgComparativo(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirEmpenhoNaoLiquidado(String titulo, String empenho, String anula) {
        comum.DlgEmpenhoNaoLiquidado dlg = new comum.DlgEmpenhoNaoLiquidado(acesso, titulo, empenho, anula,
                        Global.Orgao.id, Global.exercicio, Global.Usuario.nome, Global.getRodape());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirLiquidacaoSubelemento(String titulo, String empenho, String anula) {
        contabil.liquidacao.DlgLiquidacaoSubelemento dlg = new contabil.liquidacao.DlgLiquidacaoSubelemento(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirLiquidadoNaoPago(String titulo, String empenho, String anula) {
        contabil.liquidacao.DlgLiquidadoNaoPago dlg = new contabil.liquidacao.DlgLiquidadoNaoPago(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirPagtoRestoFuncao(int tipo) {
        contabil.empenho.DlgEmpenhoRestoFuncao dlg = new contabil.empenho.DlgEmpenhoRestoFuncao(acesso, "PAGTOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirPagtoRestoSubFuncao(int tipo) {
        contabil.empenho.DlgEmpenhoRestoSubFuncao dlg = new contabil.empenho.DlgEmpenhoRestoSubFuncao(acesso, "PAGTOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirRestoFuncao(int tipo) {
        contabil.empenho.DlgEmpenhoRestoFuncao dlg = new contabil.empenho.DlgEmpenhoRestoFuncao(acesso, "EMPENHOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirRestoSubFuncao(int tipo) {
        contabil.empenho.DlgEmpenhoRestoSubFuncao dlg = new contabil.empenho.DlgEmpenhoRestoSubFuncao(acesso, "EMPENHOS DE RESTOS A PAGAR", tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroEvento(boolean variacao) {
        String tituloEvento = "";
        if (variacao == false) {
            tituloEvento = "Eventos Contabeis";
        } else {
            tituloEvento = "Variacao Patrimonial";
        }
        EventoContabil pan = new EventoContabil(acesso, callback, variacao, tituloEvento);
        exibirPanel(pan, tituloEvento);
    }


    /**
     * Builds the menu bar (the items the providers also have keep their text and place), the
     * default body with its shortcut links and the status bar.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        Cons_Contabil = new JMenu();
        Cons_Orcamento = new JMenu();
        Rel_Orcament = new JMenu();
        eddyMenuPanel10 = new EddyMenuPanel();
        itemAgendadorProcesso = new JMenuItem();
        itemBalanceteSubElemento = new JMenuItem();
        itemBancoRestosRecurso = new JMenuItem();
        itemConsultaPersonalizada = new JMenuItem();
        itemDividaLiquida = new JMenuItem();
        itemDividaLiquida1 = new JMenuItem();
        itemEvento = new JMenuItem();
        itemFichaVariacao = new JMenuItem();
        itemImportarLayoutMSC = new JMenuItem();
        itemParametros = new JMenuItem();
        itemReoAnexoI = new JMenuItem();
        itemReoAnexoII = new JMenuItem();
        itmAConceder = new JMenuItem();
        itmAReceber = new JMenuItem();
        itmAberturaExercicio = new JMenuItem();
        itmAbreExercicio = new JMenuItem();
        itmAberturaOrcamento = new JMenuItem();
        itmAbreExercicio2 = new JMenuItem();
        itmAdiantaCobranca = new JMenuItem();
        itmAdiantaDevolucao = new JMenuItem();
        itmAdiantaMotivo = new JMenuItem();
        itmAdiantaUnidade = new JMenuItem();
        itmAdiantaVencer = new JMenuItem();
        itmAdiantaVencido = new JMenuItem();
        itmAdiantamento = new JMenuItem();
        itmAdmConsolidadaDespesaSubFuncao = new JMenuItem();
        itmAdmDiretaSiops = new JMenuItem();
        itmAgregarOrgaosMSC = new JMenuItem();
        itmAliena = new JMenuItem();
        itmAnexoI1 = new JMenuItem();
        itmAnexoIIDespesa = new JMenuItem();
        itmAnexoIIReceita = new JMenuItem();
        itmAnexoVI1 = new JMenuItem();
        itmAnexoVIII = new JMenuItem();
        itmAnexoXII = new JMenuItem();
        itmAnexoXIVA = new JMenuItem();
        itmAnexoXIVA1 = new JMenuItem();
        itmAnexoXIVComparativo1 = new JMenuItem();
        itmAnexoXVI1 = new JMenuItem();
        itmAnexoXVII1 = new JMenuItem();
        itmAnexoXXIII1 = new JMenuItem();
        itmAnulaPagtoE = new JMenuItem();
        itmAnulaPagtoO = new JMenuItem();
        itmAnulaPagtoR = new JMenuItem();
        itmAnulacaoRestoLiquidado = new JMenuItem();
        itmAtaRegistro = new JMenuItem();
        itmAtualizarDesdobramentoSubelementoXls = new JMenuItem();
        itmBaixaTransfere = new JMenuItem();
        itmBal_AnexoII_Consolida1 = new JMenuItem();
        itmBal_AnexoII_Despesa1 = new JMenuItem();
        itmBal_AnexoII_Receita1 = new JMenuItem();
        itmBal_AnexoIV = new JMenuItem();
        itmBal_AnexoIX1 = new JMenuItem();
        itmBal_AnexoVII1 = new JMenuItem();
        itmBal_AnexoVIII1 = new JMenuItem();
        itmBal_AnexoX1 = new JMenuItem();
        itmBal_AnexoXI1 = new JMenuItem();
        itmBal_Orcamentario1 = new JMenu();
        itmBalanOrcamenAnexoXII = new JMenuItem();
        itmBalanceAnexoX = new JMenuItem();
        itmBalanceteAnexoI = new JMenuItem();
        itmBalanceteAnexoII_c = new JMenuItem();
        itmBalanceteAnexoII_d = new JMenuItem();
        itmBalanceteAnexoII_r = new JMenuItem();
        itmBalanceteAnexoIX = new JMenuItem();
        itmBalanceteAnexoVII = new JMenuItem();
        itmBalanceteAnexoVIII = new JMenuItem();
        itmBalanceteDespesa = new JMenuItem();
        itmBalanceteElemento = new JMenuItem();
        itmBalanceteExecucao = new JMenuItem();
        itmBalanceteExtra = new JMenuItem();
        itmBalanceteGrupo = new JMenuItem();
        itmBalanceteProcessada = new JMenuItem();
        itmBalanceteReceita = new JMenuItem();
        itmBalanceteReceitaRecurso = new JMenuItem();
        itmBalanceteRecurso1 = new JMenu();
        itmBalanceteRecursoEmp = new JMenuItem();
        itmBalanceteRecursoLiqui = new JMenuItem();
        itmBalanceteSub = new JMenu();
        itmBalanceteSubUnidade = new JMenuItem();
        itmBalancos = new JMenu();
        itmBalancteAnexoXI = new JMenuItem();
        itmBanco = new JMenuItem();
        itmBoletimCaixa = new JMenuItem();
        itmBoletimCaixaAnual = new JMenuItem();
        itmBoletimPagto = new JMenuItem();
        itmBoletimReceita = new JMenuItem();
        itmBoleto = new JMenuItem();
        itmCaixa = new JMenuItem();
        itmCalculadora = new JMenuItem();
        itmCancelamentoRestoRecurso = new JMenuItem();
        itmCheque = new JMenuItem();
        itmChequeLayout = new JMenuItem();
        itmCliente = new JMenuItem();
        itmCodigoAplicacao = new JMenuItem();
        itmComissao = new JMenuItem();
        itmConciliacaoCaixa = new JMenuItem();
        itmConciliacaoManual = new JMenuItem();
        itmConsignacoes = new JMenuItem();
        itmConversaoContaCorrente = new JMenuItem();
        itmConferenciaResto = new JMenuItem();
        itmConferenciarecurso = new JMenuItem();
        itmConferirContaPagar = new JMenuItem();
        itmConsExportar = new JMenuItem();
        itmConsImportar = new JMenuItem();
        itmConsignacoesExtraAberto = new JMenuItem();
        itmConsultaAnulacao = new JMenu();
        itmConsultaCaix = new JMenuItem();
        itmConsultaEmpenho = new JMenuItem();
        itmConsultaEmpenhoExtra = new JMenuItem();
        itmConsultaEmpenhoResto = new JMenuItem();
        itmConsultaLiquidacao = new JMenuItem();
        itmConsultaLiquidacaoResto = new JMenuItem();
        itmConsultaOrdem = new JMenuItem();
        itmConsultaPagto = new JMenuItem();
        itmConsultaPagtoExtra = new JMenuItem();
        itmConsultaPagtoResto = new JMenuItem();
        itmConsultaReceitaExtra = new JMenuItem();
        itmConsultaReceitaOrca = new JMenuItem();
        itmConsultarDespesa = new JMenuItem();
        itmConsultarReceita = new JMenuItem();
        itmConsultarRotinaUsuario = new JMenuItem();
        itmContaBancaria = new JMenuItem();
        itmAjusteConciliacaoTribunal = new JMenuItem();
        itmContaCaixa = new JMenuItem();
        itmContaCorrente = new JMenuItem();
        itmContaPagar = new JMenuItem();
        itmContrato = new JMenuItem();
        itmControleDespesa = new JMenuItem();
        itmControleExtra = new JMenuItem();
        itmControleReceita = new JMenuItem();
        itmControleSub = new JMenuItem();
        itmConvenio = new JMenuItem();
        itmConvenioCompleto = new JMenuItem();
        itmCotaMensal = new JMenuItem();
        itmCredito = new JMenuItem();
        itmCreditoAdicional = new JMenuItem();
        itmCronologicoPagto = new JMenuItem();
        itmDemonsExercAnexoXII1 = new JMenuItem();
        itmDemonsExercAnexoXII2 = new JMenuItem();
        itmDemonstracaoDespesa1 = new JMenuItem();
        itmDemonstracaoFuncao1 = new JMenuItem();
        itmDemonstrativoEducacao = new JMenuItem();
        itmDescendial = new JMenuItem();
        itmDescendialSaude = new JMenuItem();
        itmDespOrcEdu = new JMenuItem();
        itmDespesa = new JMenuItem();
        itmDespesaAnalitica = new JMenuItem();
        itmDespesaCidade = new JMenuItem();
        itmDespesaEmpenhaReservada = new JMenuItem();
        itmDespesaMensal = new JMenuItem();
        itmDespesaPagaRPSISTN1 = new JMenuItem();
        itmDespesaPagaSISTN = new JMenuItem();
        itmDespesaPessoal = new JMenuItem();
        itmDespesaPessoalQuadrimestral = new JMenuItem();
        itmDespesaPorRecurso = new JMenuItem();
        itmDespesaSIOPE = new JMenuItem();
        itmDespesaSbFunc = new JMenuItem();
        itmDespesaTrimestral = new JMenuItem();
        itmDespesas = new JMenu();
        itmDiario = new JMenuItem();
        itmDiarioCaixa = new JMenuItem();
        itmDispFi = new JMenuItem();
        itmDisponibilidadeRecurso = new JMenuItem();
        itmDividaAtiva = new JMenuItem();
        itmDividaFornecedor = new JMenuItem();
        itmEOA = new JMenuItem();
        itmEconomico = new JMenuItem();
        itmEmissaoDespesaExtra = new JMenuItem();
        itmEmissaoEmpenhoResto = new JMenuItem();
        itmEmissaoSubResto = new JMenuItem();
        itmEmitirEmpenhoO = new JMenuItem();
        itmEmitirSubEmpenhoO = new JMenuItem();
        itmEmpenhoAnula = new JMenuItem();
        itmEmpenhoEtiqueta = new JMenuItem();
        itmEmpenhoExtra = new JMenuItem();
        itmEmpenhoExtraAnula = new JMenuItem();
        itmEmpenhoFicha = new JMenuItem();
        itmEmpenhoIncorpordo = new JMenuItem();
        itmEmpenhoOrcamentario = new JMenuItem();
        itmEmpenhoRelacao = new JMenuItem();
        itmEmpenhoRestoAnula = new JMenuItem();
        itmEmpenhoTipo = new JMenuItem();
        itmEncerramentoMensal = new JMenuItem();
        itmEstatual = new JMenu();
        itmEstimativaRepa = new JMenuItem();
        itmExportaPagto = new JMenuItem();
        itmExportar = new JMenu();
        itmExportarAdianta = new JMenuItem();
        itmExportarCreditoXls = new JMenuItem();
        itmExportarCronologico = new JMenuItem();
        itmExportarDIRF = new JMenuItem();
        itmExportarDados = new JMenu();
        itmExportarDespesa = new JMenuItem();
        itmExportarDespesaSubelemento = new JMenuItem();
        itmExportarManad = new JMenuItem();
        itmExportarReceita = new JMenuItem();
        itmExtraAberto = new JMenuItem();
        itmExtraFornecedor = new JMenuItem();
        itmExtraOrcamentario = new JMenu();
        itmFedAnexoI = new JMenuItem();
        itmFedAnexoII = new JMenuItem();
        itmFedAnexoIII = new JMenuItem();
        itmFedAnexoIX = new JMenuItem();
        itmFedAnexoV = new JMenuItem();
        itmFedAnexoVI = new JMenuItem();
        itmFedAnexoVII = new JMenuItem();
        itmFederal = new JMenu();
        itmFichaDespesa = new JMenuItem();
        itmFichaExtra = new JMenuItem();
        itmFichaReceita = new JMenuItem();
        itmFichaUnidade = new JMenuItem();
        itmFinanceiro = new JMenuItem();
        itmFinanceiroAnexoXIII = new JMenuItem();
        itmFixacaoDespesaGeral = new JMenuItem();
        itmFixacaoDespesaMensal = new JMenuItem();
        itmFluxoCaixaAnexoXVlll = new JMenuItem();
        itmFluxoRecurso = new JMenuItem();
        itmFonteRecurso = new JMenuItem();
        itmFornecedor = new JMenuItem();
        itmFornecedor2 = new JMenuItem();
        itmFornecedorTipo = new JMenuItem();
        itmFuncao = new JMenuItem();
        itmFuncaoRPSISTN = new JMenuItem();
        itmFuncaoSISTN = new JMenuItem();
        itmFundeb0 = new JMenuItem();
        itmFundeb1 = new JMenuItem();
        itmGalroNex = new JMenu();
        itmGeralPagto = new JMenu();
        itmGerarMSC = new JMenuItem();
        itmGerenciamento = new JMenuItem();
        itmImportarAnterior = new JMenu();
        itmImportarDados = new JMenu();
        itmImportarEmpenhoExtra = new JMenuItem();
        itmImportarExtrato = new JMenuItem();
        itmImportarFichaExtra = new JMenuItem();
        itmImportarFolha = new JMenuItem();
        itmImportarPlano = new JMenuItem();
        itmImportarPlanoContabilidade = new JMenuItem();
        itmImportarReceita = new JMenuItem();
        itmImportarRestos = new JMenuItem();
        itmImportarSaldosContas = new JMenuItem();
        itmImportraFolhaTxt = new JMenuItem();
        itmImpostoEdu = new JMenuItem();
        itmInversao = new JMenuItem();
        itmLOA = new JMenuItem();
        itmLanctoReceitaAnula = new JMenuItem();
        itmLanctoReceitaExtra = new JMenuItem();
        itmLanctoReceitaExtraAnula = new JMenuItem();
        itmLantoReceita = new JMenuItem();
        itmLei = new JMenuItem();
        itmLiquidaAutomatico = new JMenuItem();
        itmLiquidaEstoque = new JMenuItem();
        itmLiquidaOrcamentaria = new JMenu();
        itmLiquidaResto = new JMenuItem();
        itmLiquidaRestoAnula = new JMenuItem();
        itmLiquidacao = new JMenuItem();
        itmLiquidacaoAnula = new JMenuItem();
        itmListaAdianta = new JMenuItem();
        itmListaDespesaExtra = new JMenuItem();
        itmListaPagto = new JMenuItem();
        itmListaPagtoE = new JMenu();
        itmListaPagtoExtra = new JMenuItem();
        itmListaPagtoO = new JMenu();
        itmListaPagtoR = new JMenu();
        itmListaPagtoResto = new JMenuItem();
        itmListaRestoFuncao = new JMenuItem();
        itmListaRestoSubFuncao = new JMenuItem();
        itmListagemRestoPagar = new JMenuItem();
        itmLogoff = new JMenuItem();
        itmMCASP = new JMenu();
        itmMenuConsulta = new JMenuItem();
        itmMenuDespesaExtra = new JMenu();
        itmMenuLiquidaResto = new JMenu();
        itmMenuRestoPagar = new JMenu();
        itmMes = new JMenuItem();
        itmMeta = new JMenuItem();
        itmMimeRix = new JMenuItem();
        itmModalidade = new JMenuItem();
        itmModalidadeTipo = new JMenuItem();
        itmModeloSiops = new JMenuItem();
        itmMovFinanceiro = new JMenuItem();
        itmMovimentoBancario = new JMenuItem();
        itmMovimentoBanco = new JMenuItem();
        itmMovimentoCaixa = new JMenuItem();
        itmNotaFiscal = new JMenuItem();
        itmNotaVersao = new JMenuItem();
        itmOP = new JMenuItem();
        itmObra = new JMenuItem();
        itmOrcamentario = new JMenuItem();
        itmOrdemPagto = new JMenuItem();
        itmOrgao = new JMenuItem();
        itmOrigem = new JMenuItem();
        itmPOA = new JMenuItem();
        itmPagtoExtra = new JMenuItem();
        itmPagtoExtraFornecedor = new JMenuItem();
        itmPagtoFornecedor = new JMenuItem();
        itmPagtoFuncao = new JMenuItem();
        itmPagtoOP = new JMenuItem();
        itmPagtoOrcamentario = new JMenuItem();
        itmPagtoProcessa = new JMenuItem();
        itmPagtoRecurso = new JMenuItem();
        itmPagtoResto = new JMenuItem();
        itmPagtoRestoFornecedor = new JMenuItem();
        itmPagtoRestoRecurso = new JMenuItem();
        itmPagtoRestoSubelemento = new JMenuItem();
        itmPagtoSubFuncao = new JMenuItem();
        itmPagtoSubelemento = new JMenuItem();
        itmParcelamentoExtra = new JMenuItem();
        itmPatrimonial = new JMenuItem();
        itmPatrimonialA = new JMenuItem();
        itmPatrimonialAnexoXIV = new JMenuItem();
        itmPatrimonialB = new JMenuItem();
        itmPercentualPessoal = new JMenuItem();
        itmPerm = new JMenuItem();
        itmPessoalApuracao = new JMenuItem();
        itmPlanejamento = new JMenu();
        itmPlanoContas = new JMenuItem();
        itmPortaria = new JMenuItem();
        itmPosicaoResto = new JMenuItem();
        itmPrazoContrato = new JMenuItem();
        itmPrecatorio = new JMenuItem();
        itmPrevisaoExeReceitaOrcSiope = new JMenuItem();
        itmPrevisaoReceitaGeral = new JMenuItem();
        itmPrevisaoReceitaMensal = new JMenuItem();
        itmProcesso = new JMenuItem();
        itmPrograma = new JMenuItem();
        itmProgramacaoMensalDespesa = new JMenuItem();
        itmProgramacaoMensalReceita = new JMenuItem();
        itmProjetoAtividade = new JMenuItem();
        itmPublicacaoEnsino = new JMenuItem();
        itmQuadro1a = new JMenuItem();
        itmQuadro1b = new JMenuItem();
        itmQuadro2a = new JMenuItem();
        itmQuadro2a1 = new JMenuItem();
        itmQuadro2b = new JMenuItem();
        itmQuadro2c = new JMenuItem();
        itmQuadro2c1 = new JMenuItem();
        itmQuadro2d = new JMenuItem();
        itmQuadro4 = new JMenuItem();
        itmQuadroPrevisaoDespesa = new JMenuItem();
        itmQuadroPrevisaoReceita = new JMenuItem();
        itmRGF_MSCAnexo2 = new JMenuItem();
        itmRGF_MSCAnexo5 = new JMenuItem();
        itmRREOAnexoI = new JMenuItem();
        itmRazao = new JMenuItem();
        itmRazaoAnterior = new JMenuItem();
        itmRazonete = new JMenuItem();
        itmRazoneteSistema = new JMenuItem();
        itmRecProp = new JMenuItem();
        itmRecalcularcaixa = new JMenuItem();
        itmReceita = new JMenuItem();
        itmReceitaAdmDireta = new JMenuItem();
        itmReceitaAnterior = new JMenuItem();
        itmReceitaInicialArrecadada = new JMenuItem();
        itmReceitaMensal = new JMenuItem();
        itmReceitaPorRecurso = new JMenuItem();
        itmReceitaSIOPE = new JMenuItem();
        itmReceitaSIOPS = new JMenuItem();
        itmReceitaSyririaDallelix = new JMenuItem();
        itmReceitaV = new JMenuItem();
        itmReceitas = new JMenu();
        itmRecontabilizar = new JMenuItem();
        itmRecursosImpostos = new JMenuItem();
        itmRecursosVinculados = new JMenuItem();
        itmRegistroEmpenho = new JMenuItem();
        itmRelatorioConferenciaSiopsDespesa = new JMenuItem();
        itmRelatorioConferenciaSiopsReceita = new JMenuItem();
        itmRelatorioDespesaFonteRecurso = new JMenuItem();
        itmRelatorioDespesaRestosPagarBimestre = new JMenuItem();
        itmRelatorioDespesaRestosPagarInscritos = new JMenuItem();
        itmRelatorioDispCaixa = new JMenuItem();
        itmRelatorioXml = new JMenuItem();
        itmRemoverFolha = new JMenuItem();
        itmRemuneracaoAgentePolitico = new JMenuItem();
        itmRenumerarEmpenho = new JMenuItem();
        itmReoAnexoIII = new JMenuItem();
        itmReoAnexoV = new JMenuItem();
        itmReoAnexoVI = new JMenuItem();
        itmReoAnexoVI_RPFed = new JMenuItem();
        itmReoAnexoX = new JMenuItem();
        itmReoMSCAnexoI = new JMenuItem();
        itmReoMSCAnexoII = new JMenuItem();
        itmReoMSCAnexoIII = new JMenuItem();
        itmReoMSCAnexoXI = new JMenuItem();
        itmReoPessoalGestao = new JMenuItem();
        itmReoResulPrimario = new JMenuItem();
        itmReserva = new JMenuItem();
        itmReservaRpt = new JMenuItem();
        itmResto = new JMenuItem();
        itmRestoDemais1 = new JMenuItem();
        itmRestoEnsino1 = new JMenuItem();
        itmRestoGeral1 = new JMenu();
        itmRestoInscrito3 = new JMenuItem();
        itmRestoInscrito4 = new JMenuItem();
        itmRestoPagarInicial = new JMenuItem();
        itmRestoSaude1 = new JMenuItem();
        itmRestosRecurso = new JMenuItem();
        itmRestosRecursoAberto = new JMenuItem();
        itmResumoPercentual = new JMenuItem();
        itmRetencao = new JMenuItem();
        itmRgfMSCAnexoIII = new JMenuItem();
        itmRppsMSCAnexoIV = new JMenuItem();
        itmRptAberturaExercicio = new JMenuItem();
        itmRptAberturaExtra = new JMenuItem();
        itmRptAdiantaEtiqueta = new JMenuItem();
        itmRptBoletimBanco = new JMenuItem();
        itmRptBoletimBancoPorRecurso = new JMenuItem();
        itmRptCheque = new JMenuItem();
        itmRptChequeCopia = new JMenuItem();
        itmRptChequetransito = new JMenuItem();
        itmRptConciliacao = new JMenuItem();
        itmRptContaBancaria = new JMenuItem();
        itmRptConvenioData = new JMenuItem();
        itmRptConvenioGeral = new JMenuItem();
        itmRptConvenioOpcao = new JMenuItem();
        itmRptCredito = new JMenuItem();
        itmRptDadosContrato = new JMenuItem();
        itmRptEmpenho = new JMenuItem();
        itmRptEmpenhoAnuladoRecurso = new JMenuItem();
        itmRptEmpenhoFornecedor = new JMenuItem();
        itmRptEmpenhoLicitacao = new JMenuItem();
        itmRptEmpenhoLicitado = new JMenuItem();
        itmRptEmpenhoModalidade = new JMenuItem();
        itmRptEmpenhoNaoLiquidado = new JMenuItem();
        itmRptEmpenhoRecurso = new JMenuItem();
        itmRptEmpenhoSubelemento = new JMenuItem();
        itmRptEmpenhoUnidade = new JMenuItem();
        itmRptFebrabanMatricial = new JMenuItem();
        itmRptFixacaoDespesa = new JMenuItem();
        itmRptFornecedor = new JMenuItem();
        itmRptFornecedorEmpenhado = new JMenuItem();
        itmRptGastoFornecedor = new JMenuItem();
        itmRptLiquidaFornecedor = new JMenuItem();
        itmRptLiquidaRecurso = new JMenuItem();
        itmRptLiquidaUnidade = new JMenuItem();
        itmRptLiquidacaoAberto = new JMenuItem();
        itmRptLiquidacaoRecursoAberto = new JMenuItem();
        itmRptLiquidacaoRestoAberto = new JMenuItem();
        itmRptLiquidacaoRestoRecurso = new JMenuItem();
        itmRptLiquidacaoSubElemento = new JMenuItem();
        itmRptListaLiquidacao = new JMenuItem();
        itmRptListaLiquidacaoResto = new JMenuItem();
        itmRptPrevisaoReceita = new JMenuItem();
        itmRptProcesso = new JMenuItem();
        itmRptReceita = new JMenuItem();
        itmRptReceitaExtra = new JMenuItem();
        itmRptRestoSubelemento = new JMenuItem();
        itmRptRetencaoGeral = new JMenuItem();
        itmRptRetencaoGrupo = new JMenuItem();
        itmRptRetencaoIRRF = new JMenuItem();
        itmRptSaldoContrato = new JMenuItem();
        itmRptVariacao = new JMenuItem();
        itmSIOPE = new JMenu();
        itmSIOPE1 = new JMenu();
        itmSaldoDespesa = new JMenuItem();
        itmSaudeDespesa = new JMenuItem();
        itmSaudeResto = new JMenuItem();
        itmSegundaVia = new JMenuItem();
        itmSiope1 = new JMenuItem();
        itmSiopeCVS1 = new JMenuItem();
        itmSiops = new JMenuItem();
        itmSiopsFonteRecursoOrdinario = new JMenuItem();
        itmSiopsFonteRecursoOrdinario1 = new JMenuItem();
        itmSubEmpenho = new JMenuItem();
        itmSubEmpenhoResto = new JMenuItem();
        itmSubelemento = new JMenuItem();
        itmSuperavit = new JMenuItem();
        itmSyriria = new JMenu();
        itmTCESP = new JMenuItem();
        itmTipoCredito = new JMenuItem();
        itmTituloExtra = new JMenuItem();
        itmTotalizadorExecutora = new JMenuItem();
        itmTotalizadorExecutora1 = new JMenuItem();
        itmTranferenciaExtra = new JMenuItem();
        itmTranferenciaRecebida = new JMenuItem();
        itmTransPublica = new JMenuItem();
        itmTransfFinaceira = new JMenuItem();
        itmTransfRecurso = new JMenuItem();
        itmTransfereBacno = new JMenuItem();
        itmTransferenciaBanco = new JMenuItem();
        itmTribunal = new JMenu();
        itmUnidadeAdministrativa = new JMenuItem();
        itmUnidadeExecutora = new JMenuItem();
        itmVariacao = new JMenuItem();
        itmVariacoeslAnexoXV = new JMenuItem();
        itmVerificacao = new JMenuItem();
        itm_xmlAnexoXVI = new JMenuItem();
        itm_xmlAnexoXVII = new JMenuItem();
        itm_xmlAnexoXVIII = new JMenuItem();
        itm_xmlDemonsExercAnexoXII_I = new JMenuItem();
        itm_xmlDemonsExercAnexoXII_II = new JMenuItem();
        itm_xmlFinanceiro1 = new JMenuItem();
        itm_xmlOrcamentario2 = new JMenuItem();
        itm_xmlPatrimonial1 = new JMenuItem();
        itm_xmlPatrimonial2 = new JMenuItem();
        itm_xmlPatrimonial3 = new JMenuItem();
        itm_xmlVariacao1 = new JMenuItem();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel2 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jLabel3 = new JLabel();
        jLabel34 = new JLabel();
        jLabel35 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jMenu4 = new JMenu();
        jMenu5 = new JMenu();
        jMenu6 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenuItem10 = new JMenuItem();
        jMenuItem12 = new JMenuItem();
        jMenuItem15 = new JMenuItem();
        jMenuItem16 = new JMenuItem();
        jMenuItem17 = new JMenuItem();
        jMenuItem18 = new JMenuItem();
        jMenuItem19 = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        jMenuItem20 = new JMenuItem();
        jMenuItem21 = new JMenuItem();
        jMenuItem22 = new JMenuItem();
        jMenuItem23 = new JMenuItem();
        jMenuItem24 = new JMenuItem();
        jMenuItem25 = new JMenuItem();
        jMenuItem26 = new JMenuItem();
        jMenuItem27 = new JMenuItem();
        jMenuItem28 = new JMenuItem();
        jMenuItem29 = new JMenuItem();
        jMenuItem30 = new JMenuItem();
        jMenuItem31 = new JMenuItem();
        jMenuItem4 = new JMenuItem();
        jMenuItem5 = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        jMenuItem7 = new JMenuItem();
        jMenuItem8 = new JMenuItem();
        jMenuItem9 = new JMenuItem();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jPanel9 = new JPanel();
        jSeparator1 = new JSeparator();
        jSeparator10 = new JSeparator();
        jSeparator11 = new JSeparator();
        jSeparator12 = new JPopupMenu.Separator();
        jSeparator13 = new JSeparator();
        jSeparator14 = new JSeparator();
        jSeparator15 = new JSeparator();
        jSeparator16 = new JSeparator();
        jSeparator17 = new JSeparator();
        jSeparator18 = new JSeparator();
        jSeparator19 = new JSeparator();
        jSeparator2 = new JSeparator();
        jSeparator20 = new JSeparator();
        jSeparator21 = new JSeparator();
        jSeparator22 = new JSeparator();
        jSeparator23 = new JPopupMenu.Separator();
        jSeparator24 = new JSeparator();
        jSeparator26 = new JSeparator();
        jSeparator27 = new JSeparator();
        jSeparator28 = new JSeparator();
        jSeparator29 = new JSeparator();
        jSeparator3 = new JSeparator();
        jSeparator30 = new JPopupMenu.Separator();
        jSeparator31 = new JSeparator();
        jSeparator32 = new JPopupMenu.Separator();
        jSeparator33 = new JSeparator();
        jSeparator34 = new JSeparator();
        jSeparator37 = new JSeparator();
        jSeparator38 = new JSeparator();
        jSeparator39 = new JSeparator();
        jSeparator4 = new JSeparator();
        jSeparator40 = new JSeparator();
        jSeparator42 = new JSeparator();
        jSeparator43 = new JSeparator();
        jSeparator44 = new JSeparator();
        jSeparator45 = new JSeparator();
        jSeparator46 = new JSeparator();
        jSeparator47 = new JSeparator();
        jSeparator48 = new JSeparator();
        jSeparator49 = new JSeparator();
        jSeparator5 = new JSeparator();
        jSeparator50 = new JSeparator();
        jSeparator51 = new JSeparator();
        jSeparator52 = new JSeparator();
        jSeparator53 = new JSeparator();
        jSeparator54 = new JPopupMenu.Separator();
        jSeparator55 = new JPopupMenu.Separator();
        jSeparator58 = new JSeparator();
        jSeparator59 = new JSeparator();
        jSeparator60 = new JPopupMenu.Separator();
        jSeparator61 = new JSeparator();
        jSeparator62 = new JSeparator();
        jSeparator63 = new JPopupMenu.Separator();
        jSeparator66 = new JSeparator();
        jSeparator67 = new JPopupMenu.Separator();
        jSeparator68 = new JSeparator();
        jSeparator69 = new JSeparator();
        jSeparator70 = new JSeparator();
        jSeparator71 = new JSeparator();
        jSeparator72 = new JSeparator();
        jSeparator74 = new JSeparator();
        jSeparator75 = new JSeparator();
        jSeparator76 = new JSeparator();
        jSeparator77 = new JSeparator();
        jSeparator78 = new JSeparator();
        jSeparator79 = new JSeparator();
        jSeparator8 = new JSeparator();
        jSeparator80 = new JSeparator();
        jSeparator81 = new JPopupMenu.Separator();
        jSeparator83 = new JSeparator();
        jSeparator9 = new JSeparator();
        labBalanceteDespesa = new EddyLinkLabel();
        labBalanceteExtra = new EddyLinkLabel();
        labBalanceteOrcamentario = new EddyLinkLabel();
        labBalanceteFinanceiro = new EddyLinkLabel();
        labBalancetePatrimonial = new EddyLinkLabel();
        labBalanceteVariacoes = new EddyLinkLabel();
        labBalanceteREceita = new EddyLinkLabel();
        labBoletimBanco = new EddyLinkLabel();
        labCaixaAnual = new EddyLinkLabel();
        labConciliacaoCaixa = new EddyLinkLabel();
        labCheque = new EddyLinkLabel();
        labConciliacao = new EddyLinkLabel();
        labEmpenhoExtra = new EddyLinkLabel();
        labCredito = new EddyLinkLabel();
        labOrdemPagto = new EddyLinkLabel();
        labTransfBancaria = new EddyLinkLabel();
        labMinuta = new EddyLinkLabel();
        labEmpenhoOrcamentario = new EddyLinkLabel();
        labSubEmpenho = new EddyLinkLabel();
        labFichaDespesa = new EddyLinkLabel();
        labFichaExtra = new EddyLinkLabel();
        labPagtoOrcamentario = new EddyLinkLabel();
        labPagtoExtra = new EddyLinkLabel();
        labPagtoResto = new EddyLinkLabel();
        labCaixa = new EddyLinkLabel();
        labFichaVariacao = new EddyLinkLabel();
        labEmpenhoAnula = new EddyLinkLabel();
        labSubEmpenhoResto = new EddyLinkLabel();
        labVariacao = new EddyLinkLabel();
        labSubEmpenhoExtra = new EddyLinkLabel();
        labEmpenhoExtraAnula = new EddyLinkLabel();
        labFichaReceita = new EddyLinkLabel();
        labLiquidacao = new EddyLinkLabel();
        labLiquidacaoResto = new EddyLinkLabel();
        labRazao = new EddyLinkLabel();
        labRazoneteConta = new EddyLinkLabel();
        labRazoneteSistema = new EddyLinkLabel();
        labDividaFornecedor = new EddyLinkLabel();
        labReceitaExtra = new EddyLinkLabel();
        labReceitaO = new EddyLinkLabel();
        labResto = new EddyLinkLabel();
        lblAlertaOfImportacao = new JLabel();
        lblCompetencia = new EddyLinkLabel();
        lblData = new JLabel();
        lblOrgao = new JLabel();
        lblUsuario = new EddyLinkLabel();
        menuFaturamento = new JMenu();
        mnuAnexoIV1 = new JMenuItem();
        mnuAplicacaoEnsino = new JMenu();
        mnuBalanceOrc = new JMenu();
        mnuBalancete = new JMenu();
        mnuBalanco1 = new JMenu();
        mnuBoletim = new JMenu();
        mnuCadEstoque = new JMenuItem();
        mnuCadGrupo = new JMenuItem();
        mnuCadMaterial = new JMenuItem();
        mnuCadastro = new JMenu();
        mnuClassificacao = new JMenu();
        mnuConciliacao = new JMenu();
        mnuConferenciaMSC = new JMenuItem();
        mnuConferenciaMSC1 = new JMenuItem();
        mnuConfiguracao = new JMenu();
        mnuConsolidacao = new JMenu();
        mnuConsultaPersonalizada = new JMenu();
        mnuConsultaTes = new JMenu();
        mnuContaPublica = new JMenuItem();
        mnuContabeis = new JMenu();
        mnuDespesaExtra = new JMenu();
        mnuEmpenho = new JMenu();
        mnuEnsinoSyriria = new JMenu();
        mnuExportarCP = new JMenuItem();
        mnuExportarSIOPS = new JMenuItem();
        mnuFaturamento = new JMenu();
        mnuFichaExecucao = new JMenu();
        mnuFixacao = new JMenu();
        mnuFolha = new JMenu();
        mnuGerenciais = new JMenu();
        mnuLicitacao = new JMenu();
        mnuLiquidacao = new JMenu();
        mnuLivro = new JMenu();
        mnuMSC = new JMenu();
        mnuMSC1 = new JMenu();
        mnuMovimento = new JMenu();
        mnuOrcamento = new JMenu();
        mnuPagamento = new JMenu();
        mnuPagamento0 = new JMenu();
        mnuPessoal = new JMenu();
        mnuPrevisaoReceita = new JMenu();
        mnuPrincipal = new JMenuBar();
        mnuProcesso = new JMenu();
        mnuRazaMSC = new JMenuItem();
        mnuRazaMSC1 = new JMenuItem();
        mnuRazoneteDespesa = new JMenuItem();
        mnuReceitas = new JMenu();
        mnuRelatorio = new JMenu();
        mnuRptAdianta = new JMenu();
        mnuRptConvenio = new JMenu();
        mnuRptEmpenhoO = new JMenu();
        mnuRptLiquidacao = new JMenu();
        mnuRptPlanejamento = new JMenu();
        mnuRptRetencao = new JMenu();
        mnuSISTN = new JMenu();
        mnuSaudeSyriria = new JMenu();
        mnuSiops = new JMenu();
        mnuTesourar = new JMenu();
        mnuTesouraria = new JMenu();
        mnuTransferencia = new JMenu();
        modeloSiops2018 = new JMenu();
        outros = new JMenu();
        pnlContabil = new JXTitledPanel();
        pnlCorpo = new JPanel();
        pnlCorpoPadrao = new JPanel();
        pnlInformacao = new JXTitledPanel();
        pnlPlanejamento = new JXTitledPanel();
        pnlStatusBar = new JPanel();
        pnlTesouraria = new JXTitledPanel();
        xmlFundada1 = new JMenuItem();

        mnuCadastro.setText("Cadastro");
        mnuCadastro.setFont(FONTE_MENU);
        mnuOrcamento.setText("Orçamento");
        mnuOrcamento.setFont(FONTE_MENU);
        mnuMovimento.setText("Movimento");
        mnuMovimento.setFont(FONTE_MENU);
        mnuTesourar.setText("Tesouraria");
        mnuTesourar.setFont(FONTE_MENU);
        jMenu4.setText("Consulta");
        jMenu4.setFont(FONTE_MENU);
        mnuRelatorio.setText("Relatório");
        mnuRelatorio.setFont(FONTE_MENU);
        mnuConfiguracao.setText("Configuração");
        mnuConfiguracao.setFont(FONTE_MENU);
        mnuConsultaPersonalizada.setText("Consultas Personalizadas");
        mnuConsultaPersonalizada.setFont(FONTE_MENU);
        mnuProcesso.setText("Processos");
        mnuProcesso.setFont(FONTE_MENU);

        item(mnuCadastro, itmAberturaExercicio, "Abertura de exercício", this::itmAberturaExercicioActionPerformed);
        menu(mnuCadastro, itmExtraOrcamentario, "Extra-orçamentario");
        item(itmExtraOrcamentario, itmTituloExtra, "Título extra-orçamentario", this::itmTituloExtraActionPerformed);
        itmExtraOrcamentario.add(jSeparator14);
        item(itmExtraOrcamentario, itmFichaExtra, "Ficha extra-orçamentaria", this::itmFichaExtraActionPerformed);
        item(mnuCadastro, itmRetencao, "Retenções", this::itmRetencaoActionPerformed);
        item(mnuCadastro, itemFichaVariacao, "Variações patrimoniais", this::itemFichaVariacaoActionPerformed);
        mnuCadastro.add(jSeparator1);
        item(mnuCadastro, itmFornecedor, "Credor/Fornecedor", this::itmFornecedorActionPerformed);
        item(mnuCadastro, itmFornecedorTipo, "Tipos de fornecedores", this::itmFornecedorTipoActionPerformed);
        item(mnuCadastro, itmCliente, "Cliente", this::itmClienteActionPerformed);
        item(mnuCadastro, itmConvenioCompleto, "Convênio Completo", this::itmConvenioCompletoActionPerformed);
        item(mnuCadastro, itmObra, "Obra/Investimentos", this::itmObraActionPerformed);
        item(mnuCadastro, itmContrato, "Contratos/Aditivos", this::itmContratoActionPerformed);
        item(mnuCadastro, itmAtaRegistro, "Ata de Registro", this::itmAtaRegistroActionPerformed);
        item(mnuCadastro, itmPrecatorio, "Precatório", this::itmPrecatorioActionPerformed);
        item(mnuCadastro, itmPrazoContrato, "Prazo Contrato", this::itmPrazoContratoActionPerformed);
        item(mnuCadastro, itmTipoCredito, "Ocorrência", this::itmTipoCreditoActionPerformed);
        item(mnuCadastro, itmLei, "Leis", this::itmLeiActionPerformed);
        menu(mnuCadastro, mnuLicitacao, "Licitação");
        item(mnuLicitacao, itmModalidadeTipo, "Finalidade", this::itmModalidadeTipoActionPerformed);
        item(mnuLicitacao, itmComissao, "Comissão Julgadora", this::itmComissaoActionPerformed);
        item(mnuLicitacao, itmProcesso, "Processo", this::itmProcessoActionPerformed);
        mnuCadastro.add(jSeparator71);
        item(mnuCadastro, mnuCadEstoque, "Estoque", this::mnuCadEstoqueActionPerformed);
        item(mnuCadastro, mnuCadGrupo, "Grupos de estoque", this::mnuCadGrupoActionPerformed);
        item(mnuCadastro, mnuCadMaterial, "Itens de estoque", this::mnuCadMaterialActionPerformed);
        mnuCadastro.add(jSeparator8);
        item(mnuCadastro, itmChequeLayout, "Layout de cheques", this::itmChequeLayoutActionPerformed);
        item(mnuCadastro, itmDespesaSIOPE, "Despesa SIOPE", this::itmDespesaSIOPEActionPerformed);
        item(mnuCadastro, itmReceitaSIOPE, "Receitas SIOPE", this::itmReceitaSIOPEActionPerformed);
        item(mnuCadastro, itemEvento, "Evento", this::itemEventoActionPerformed);
        item(mnuCadastro, itmEncerramentoMensal, "Encerramento Mensal", this::itmEncerramentoMensalActionPerformed);
        item(mnuCadastro, itmModalidade, "Modalidade", this::itmModalidadeActionPerformed);
        item(mnuCadastro, itmOrigem, "Origem", this::itmOrigemActionPerformed);
        item(mnuCadastro, itmMeta, "Meta", this::itmMetaActionPerformed);
        item(mnuCadastro, itmConvenio, "Convenio", this::itmConvenioActionPerformed);
        item(mnuCadastro, itmContaBancaria, "Conta bancária", this::itmContaBancariaActionPerformed);
        item(mnuCadastro, itmBanco, "Bancos", this::itmBancoActionPerformed);
        item(mnuCadastro, itmUnidadeExecutora, "Unidade Executora", this::itmUnidadeExecutoraActionPerformed);
        item(mnuCadastro, itmUnidadeAdministrativa, "Unidade Administrativa", this::itmUnidadeAdministrativaActionPerformed);
        item(mnuCadastro, itmOrgao, "Orgao", this::itmOrgaoActionPerformed);
        item(mnuCadastro, itmSubelemento, "Subelemento", this::itmSubelementoActionPerformed);
        item(mnuCadastro, itmProjetoAtividade, "Projeto Atividade", this::itmProjetoAtividadeActionPerformed);
        item(mnuCadastro, itmPortaria, "Portaria", this::itmPortariaActionPerformed);
        item(mnuCadastro, itmPerm, "Perm", this::itmPermActionPerformed);

        menu(mnuOrcamento, mnuClassificacao, "Classificação");
        item(mnuClassificacao, itmPlanoContas, "Plano de contas", this::itmPlanoContasActionPerformed);
        item(mnuClassificacao, itmReceita, "Receita Orçamentária", this::itmReceitaActionPerformed);
        item(mnuClassificacao, itmDespesa, "Depesa Orçamentária", this::itmDespesaActionPerformed);
        item(mnuClassificacao, itmFuncao, "Funcional Programático", this::itmFuncaoActionPerformed);
        item(mnuClassificacao, itmPrograma, "Programas de Governo", this::itmProgramaActionPerformed);
        mnuClassificacao.add(jSeparator2);
        mnuClassificacao.add(jSeparator16);
        item(mnuClassificacao, itmFonteRecurso, "Fonte de recursos", this::itmFonteRecursoActionPerformed);
        item(mnuClassificacao, itmCodigoAplicacao, "Código aplicação", this::itmCodigoAplicacaoActionPerformed);
        mnuClassificacao.add(jSeparator17);
        item(mnuClassificacao, itmModeloSiops, "Blocos SIOPS", this::itmModeloSiopsActionPerformed);
        item(mnuClassificacao, jMenuItem31, "Desdobramento do sub-elemento", this::jMenuItem31ActionPerformed);
        item(mnuClassificacao, jMenuItem30, "Sub-alínea da receita", this::jMenuItem30ActionPerformed);
        mnuOrcamento.add(jSeparator19);
        mnuOrcamento.add(jSeparator18);
        item(mnuOrcamento, itmFichaDespesa, "Ficha de despesa", this::itmFichaDespesaActionPerformed);

        menu(mnuMovimento, itmPlanejamento, "Planejamento inicial");
        menu(itmPlanejamento, itmImportarAnterior, "Importar dados exercício anterior");
        item(itmImportarAnterior, itmImportarRestos, "Restos a pagar", this::itmImportarRestosActionPerformed);
        item(itmImportarAnterior, itmRazaoAnterior, "Abertura do razão", this::itmRazaoAnteriorActionPerformed);
        item(itmPlanejamento, itmAbreExercicio, "Abertura de exercício", this::itmAbreExercicioActionPerformed);
        item(itmPlanejamento, itmAberturaOrcamento, "Abertura Orçamento", this::itmAberturaOrcamentoActionPerformed);
        item(itmPlanejamento, itmImportarPlanoContabilidade, "Abertura Contabilidade", this::itmImportarPlanoContabilidadeActionPerformed);
        menu(itmPlanejamento, mnuFixacao, "Fixação orçamentaria da despesa");
        item(mnuFixacao, itmFixacaoDespesaGeral, "Fixação inicial da despesa", this::itmFixacaoDespesaGeralActionPerformed);
        item(mnuFixacao, itmProgramacaoMensalDespesa, "Percentuais para fixação da despesa", this::itmProgramacaoMensalDespesaActionPerformed);
        menu(itmPlanejamento, mnuPrevisaoReceita, "Previsão inicial da receita");
        item(mnuPrevisaoReceita, itmPrevisaoReceitaGeral, "Previsão inicial da receita", this::itmPrevisaoReceitaGeralActionPerformed);
        item(mnuPrevisaoReceita, itmProgramacaoMensalReceita, "Percentuais para programação financeira", this::itmProgramacaoMensalReceitaActionPerformed);
        item(itmPlanejamento, itmCotaMensal, "Cotas mensais", this::itmCotaMensalActionPerformed);
        itmPlanejamento.add(jSeparator21);
        item(itmPlanejamento, itmTransferenciaBanco, "Manutenção saldo bancário", this::itmTransferenciaBancoActionPerformed);
        item(itmPlanejamento, itmTranferenciaExtra, "Manutenção saldo extra", this::itmTranferenciaExtraActionPerformed);
        item(itmPlanejamento, itmResto, "Restos a pagar", this::itmRestoActionPerformed);
        mnuMovimento.add(jSeparator43);
        item(mnuMovimento, itmPrevisaoReceitaMensal, "Previsão de Arrecadação", this::itmPrevisaoReceitaMensalActionPerformed);
        item(mnuMovimento, itmFixacaoDespesaMensal, "Fixação da despesa", this::itmFixacaoDespesaMensalActionPerformed);
        item(mnuMovimento, itmCredito, "Créditos adicionais", this::itmCreditoActionPerformed);
        item(mnuMovimento, itmReserva, "Reserva de dotação", this::itmReservaActionPerformed);
        item(mnuMovimento, itmVariacao, "Variação patrimonial", this::itmVariacaoActionPerformed);
        mnuMovimento.add(jSeparator15);
        item(mnuMovimento, itmAdiantamento, "Adiantamentos", this::itmAdiantamentoActionPerformed);
        mnuMovimento.add(jSeparator10);
        menu(mnuMovimento, itmReceitas, "Receitas");
        item(itmReceitas, itmLantoReceita, "Receitas orçamentarias", this::itmLantoReceitaActionPerformed);
        item(itmReceitas, itmLanctoReceitaAnula, "Anulação de receita", this::itmLanctoReceitaAnulaActionPerformed);
        item(itmReceitas, itmLanctoReceitaExtra, "Receitas extras orçamentarias", this::itmLanctoReceitaExtraActionPerformed);
        item(itmReceitas, itmLanctoReceitaExtraAnula, "Anulação de receita extra", this::itmLanctoReceitaExtraAnulaActionPerformed);
        item(itmReceitas, itmFichaReceita, "Ficha Receita", this::itmFichaReceitaActionPerformed);
        menu(mnuMovimento, mnuEmpenho, "Empenhos");
        item(mnuEmpenho, itmEmpenhoOrcamentario, "Empenho orçamentário", this::itmEmpenhoOrcamentarioActionPerformed);
        item(mnuEmpenho, itmSubEmpenho, "Sub-empenho", this::itmSubEmpenhoActionPerformed);
        mnuEmpenho.add(jSeparator9);
        item(mnuEmpenho, itmEmpenhoAnula, "Anulação de empenho\\sub-empenho", this::itmEmpenhoAnulaActionPerformed);
        menu(mnuMovimento, mnuLiquidacao, "Liquidação");
        item(mnuLiquidacao, itmLiquidacao, "Empenhos orçamentario", this::itmLiquidacaoActionPerformed);
        item(mnuLiquidacao, itmLiquidacaoAnula, "Anulação de liquidação", this::itmLiquidacaoAnulaActionPerformed);
        mnuLiquidacao.add(jSeparator22);
        item(mnuLiquidacao, itmLiquidaResto, "Restos a pagar", this::itmLiquidaRestoActionPerformed);
        item(mnuLiquidacao, itmLiquidaRestoAnula, "Anulação de restos", this::itmLiquidaRestoAnulaActionPerformed);
        mnuLiquidacao.add(jSeparator39);
        item(mnuLiquidacao, itmLiquidaAutomatico, "Liquidação automática", this::itmLiquidaAutomaticoActionPerformed);
        menu(mnuMovimento, itmDespesas, "Despesas extra");
        item(itmDespesas, itmEmpenhoExtra, "Empenho extra-orçamentaria", this::itmEmpenhoExtraActionPerformed);
        itmDespesas.add(jSeparator31);
        item(itmDespesas, itmParcelamentoExtra, "Sub-empenho extra", this::itmParcelamentoExtraActionPerformed);
        item(itmDespesas, itmSubEmpenhoResto, "Sub-empenho de resto", this::itmSubEmpenhoRestoActionPerformed);
        itmDespesas.add(jSeparator51);
        item(itmDespesas, itmEmpenhoRestoAnula, "Anulação de empenho de resto", this::itmEmpenhoRestoAnulaActionPerformed);
        item(itmDespesas, itmEmpenhoExtraAnula, "Anulação de empenho extra", this::itmEmpenhoExtraAnulaActionPerformed);
        menu(mnuMovimento, menuFaturamento, "Faturamento");
        item(menuFaturamento, jMenuItem6, "Modelo de contrato", this::jMenuItem6ActionPerformed);
        menuFaturamento.add(jSeparator68);
        item(menuFaturamento, jMenuItem7, "Recebimento de fatura", this::jMenuItem7ActionPerformed);
        item(menuFaturamento, jMenuItem5, "Faturamento", this::jMenuItem5ActionPerformed);
        mnuMovimento.add(jSeparator45);
        menu(mnuMovimento, mnuPagamento, "Pagamentos");
        item(mnuPagamento, itmPagtoOP, "Baixa ordem de pagamento", this::itmPagtoOPActionPerformed);
        mnuPagamento.add(jSeparator20);
        item(mnuPagamento, itmPagtoOrcamentario, "Orçamentarios", this::itmPagtoOrcamentarioActionPerformed);
        item(mnuPagamento, itmPagtoExtra, "Extra-orçamentario", this::itmPagtoExtraActionPerformed);
        item(mnuPagamento, itmPagtoResto, "Pagamento de Resto", this::itmPagtoRestoActionPerformed);
        mnuPagamento.add(jSeparator38);
        item(mnuPagamento, itmAnulaPagtoO, "Anulação pagamento orçamentario", this::itmAnulaPagtoOActionPerformed);
        item(mnuPagamento, itmAnulaPagtoE, "Anulação pagamento extra", this::itmAnulaPagtoEActionPerformed);
        item(mnuPagamento, itmAnulaPagtoR, "Anulação pagamento de resto a pagar", this::itmAnulaPagtoRActionPerformed);
        mnuPagamento.add(jSeparator62);
        item(mnuPagamento, itmCheque, "Emissão de cheque", this::itmChequeActionPerformed);
        item(mnuPagamento, itmLogoff, "Logoff", this::itmLogoffActionPerformed);
        item(mnuPagamento, itmNotaVersao, "Nota Versao", this::itmNotaVersaoActionPerformed);
        item(mnuPagamento, jMenuItem4, "Parcelamento de pagamento", this::jMenuItem4ActionPerformed);
        item(mnuMovimento, itmOrdemPagto, "Ordens de pagamento", this::itmOrdemPagtoActionPerformed);
        item(mnuMovimento, itmMovimentoBanco, "Movimento bancário", this::itmMovimentoBancoActionPerformed);
        item(mnuMovimento, itmMovimentoCaixa, "Movimento caixa", this::itmMovimentoCaixaActionPerformed);
        mnuMovimento.add(jSeparator52);
        menu(mnuMovimento, itmImportarDados, "Importar");
        item(itmImportarDados, itmImportarReceita, "Receitas orçamentarias...", this::itmImportarReceitaActionPerformed);
        menu(itmImportarDados, mnuFolha, "Folha de pagamento");
        item(mnuFolha, itmImportarFolha, "Folha de pagamento (XML)", this::itmImportarFolhaActionPerformed);
        item(mnuFolha, itmImportraFolhaTxt, "Folha de pagamento (TXT)", this::itmImportraFolhaTxtActionPerformed);
        item(mnuFolha, itmRemoverFolha, "Remover importação da folha de pagamento", this::itmRemoverFolhaActionPerformed);
        item(itmImportarDados, itmImportarEmpenhoExtra, "Importar Empenho Extra", this::itmImportarEmpenhoExtraActionPerformed);
        item(itmImportarDados, itmImportarFichaExtra, "Importar Ficha Extra", this::itmImportarFichaExtraActionPerformed);
        item(itmImportarDados, itmImportarSaldosContas, "Importar Saldos Contas", this::itmImportarSaldosContasActionPerformed);
        item(itmImportarDados, itmAtualizarDesdobramentoSubelementoXls, "Atualizar Desdobramento Subelemento Xls", this::itmAtualizarDesdobramentoSubelementoXlsActionPerformed);
        item(itmImportarDados, itmImportarPlano, "Importar Plano", this::itmImportarPlanoActionPerformed);
        item(itmImportarDados, itmAbreExercicio2, "Abre Exercicio 2", this::itmAbreExercicio2ActionPerformed);
        item(itmImportarDados, itmInversao, "Inversao", this::itmInversaoActionPerformed);
        menu(mnuMovimento, itmExportarDados, "Exportar");
        item(itmExportarDados, mnuExportarCP, "Exportar contas públicas", this::mnuExportarCPActionPerformed);
        item(itmExportarDados, itmExportarCronologico, "Exportar ordem cronológica", this::itmExportarCronologicoActionPerformed);
        item(itmExportarDados, itmExportaPagto, "Exportar pagamentos", this::itmExportaPagtoActionPerformed);
        item(itmExportarDados, itmExportarAdianta, "Exportar Adiantamentos (SisAdi)", this::itmExportarAdiantaActionPerformed);
        item(itmExportarDados, itmExportarManad, "Exportar Manad", this::itmExportarManadActionPerformed);
        item(itmExportarDados, itmTransPublica, "Transparência pública", this::itmTransPublicaActionPerformed);
        item(itmExportarDados, mnuExportarSIOPS, "Exportar SIOPS", this::mnuExportarSIOPSActionPerformed);
        item(itmExportarDados, itmExportarDIRF, "Exportar DIRF", this::itmExportarDIRFActionPerformed);
        item(itmExportarDados, itmReceitaSIOPS, "Classificação da Receita Siops", this::itmReceitaSIOPSActionPerformed);
        mnuMovimento.add(jSeparator53);
        menu(mnuMovimento, mnuConsolidacao, "Consolidação de órgãos");
        item(mnuConsolidacao, itmConsImportar, "Importar", this::itmConsImportarActionPerformed);
        item(mnuConsolidacao, itmConsExportar, "Exportar", this::itmConsExportarActionPerformed);
        menu(mnuMovimento, itmTribunal, "Tribunal de contas");
        item(itmTribunal, itmTCESP, "TCESP", this::itmTCESPActionPerformed);
        item(itmTribunal, jMenuItem1, "Balancetes exportados", this::jMenuItem1ActionPerformed);
        itmTribunal.add(jSeparator13);
        item(itmTribunal, itmAjusteConciliacaoTribunal, "Ajuste da conciliação bancária", this::itmAjusteConciliacaoTribunalActionPerformed);
        item(itmTribunal, itmRemuneracaoAgentePolitico, "Remuneração de Agentes Políticos", this::itmRemuneracaoAgentePoliticoActionPerformed);
        menu(mnuMovimento, itmGalroNex, "Matriz de Saldo Contábil");
        item(itmGalroNex, itmAgregarOrgaosMSC, "Agregar órgãos", this::itmAgregarOrgaosMSCActionPerformed);
        item(itmGalroNex, itemImportarLayoutMSC, "Importar layout", this::itemImportarLayoutMSCActionPerformed);
        item(itmGalroNex, itmGerarMSC, "Gerar MSC", this::itmGerarMSCActionPerformed);
        item(itmGalroNex, jMenuItem12, "Arquivos exportados", this::jMenuItem12ActionPerformed);
        item(mnuMovimento, itmConsultaEmpenho, "Anexar arquivos", this::itmConsultaEmpenhoActionPerformed);
        mnuMovimento.add(jSeparator54);

        item(mnuTesourar, itmCaixa, "Caixa", this::itmCaixaActionPerformed);
        item(mnuTesourar, itmContaCaixa, "Conta Caixa", this::itmContaCaixaActionPerformed);
        menu(mnuTesourar, mnuConciliacao, "Compensação de cheques");
        item(mnuConciliacao, itmConciliacaoManual, "Compensação manual", this::itmConciliacaoManualActionPerformed);
        item(mnuConciliacao, itmImportarExtrato, "Importar extrato bancário", this::itmImportarExtratoActionPerformed);
        menu(mnuTesourar, mnuTransferencia, "Transferências financeiras");
        item(mnuTransferencia, itmAReceber, "A Receber", this::itmAReceberActionPerformed);
        item(mnuTransferencia, itmAConceder, "A Conceder", this::itmAConcederActionPerformed);
        item(mnuTransferencia, itmTransfereBacno, "Transferência bancária", this::itmTransfereBacnoActionPerformed);
        item(mnuTransferencia, itmTransfRecurso, "Transf Recurso", this::itmTransfRecursoActionPerformed);

        item(jMenu4, itmConsultarReceita, "Fichas de receita", this::itmConsultarReceitaActionPerformed);
        item(jMenu4, itmConsultarDespesa, "Fichas de despesa", this::itmConsultarDespesaActionPerformed);
        item(jMenu4, itmDividaFornecedor, "Dívida fornecedores", this::itmDividaFornecedorActionPerformed);
        item(jMenu4, itmConsultaCaix, "Caixa", this::itmConsultaCaixActionPerformed);
        jMenu4.add(jSeparator67);
        item(jMenu4, itmConsultaReceitaOrca, "Receita orçamentaria", this::itmConsultaReceitaOrcaActionPerformed);
        item(jMenu4, itmConsultaReceitaExtra, "Receita extra-orçamentaria", this::itmConsultaReceitaExtraActionPerformed);
        item(jMenu4, itmConsultaEmpenhoResto, "Empenhos de restos a pagar", this::itmConsultaEmpenhoRestoActionPerformed);
        item(jMenu4, itmConsultaEmpenhoExtra, "Empenhos extra-orçamentarios", this::itmConsultaEmpenhoExtraActionPerformed);
        jMenu4.add(jSeparator58);
        item(jMenu4, itmConsultaLiquidacao, "Liquidação de empenhos", this::itmConsultaLiquidacaoActionPerformed);
        item(jMenu4, itmConsultaLiquidacaoResto, "Liquidação de restos a pagar", this::itmConsultaLiquidacaoRestoActionPerformed);
        jMenu4.add(jSeparator55);
        item(jMenu4, itmConsultaPagto, "Pagamentos orçamentarios", this::itmConsultaPagtoActionPerformed);
        item(jMenu4, itmConsultaPagtoExtra, "Pagamentos extra-orçamentarios", this::itmConsultaPagtoExtraActionPerformed);
        item(jMenu4, itmConsultaPagtoResto, "Pagamentos de restos a pagar", this::itmConsultaPagtoRestoActionPerformed);
        item(jMenu4, itmConsultaOrdem, "Ordens de pagamento", this::itmConsultaOrdemActionPerformed);
        menu(jMenu4, itmConsultaAnulacao, "Anulações");
        item(itmConsultaAnulacao, itmEOA, "Empenhos orçamentarios", this::itmEOAActionPerformed);
        item(itmConsultaAnulacao, itmLOA, "Liquidações orçamentarias", this::itmLOAActionPerformed);
        item(itmConsultaAnulacao, itmPOA, "Pagamentos orçamentarios", this::itmPOAActionPerformed);
        jMenu4.add(jSeparator12);
        menu(jMenu4, itmExportar, "Exportar");
        item(itmExportar, itmExportarCreditoXls, "Créditos adicionais (XLS)", this::itmExportarCreditoXlsActionPerformed);
        item(itmExportar, itmExportarReceita, "Receita orçamentaria", this::itmExportarReceitaActionPerformed);
        item(itmExportar, itmExportarDespesaSubelemento, "Despesa orçamentaria por sub-elemento", this::itmExportarDespesaSubelementoActionPerformed);
        item(itmExportar, itmExportarDespesa, "Despesa orçamentária", this::itmExportarDespesaActionPerformed);
        item(jMenu4, itmConferirContaPagar, "Conferência do contas a pagar", this::itmConferirContaPagarActionPerformed);
        item(jMenu4, mnuContaPublica, "Contas públicas...", this::mnuContaPublicaActionPerformed);
        jMenu4.add(jSeparator74);
        item(jMenu4, itmConsultarRotinaUsuario, "Consultar Rotina Usuario", this::itmConsultarRotinaUsuarioActionPerformed);
        item(jMenu4, itmMenuConsulta, "Menu Consulta", this::itmMenuConsultaActionPerformed);
        item(jMenu4, itemConsultaPersonalizada, "Consulta Personalizada", this::itemConsultaPersonalizadaActionPerformed);
        item(jMenu4, jMenuItem8, "Dívida clientes", this::jMenuItem8ActionPerformed);
        item(jMenu4, jMenuItem19, "Saldo de contratos", this::jMenuItem19ActionPerformed);

        menu(mnuRelatorio, mnuRptEmpenhoO, "Empenhos");
        item(mnuRptEmpenhoO, itmCancelamentoRestoRecurso, "LISTAGEM DE CANCELAMENTOS DE RESTOS POR RECURSO", this::itmCancelamentoRestoRecursoActionPerformed);
        item(mnuRptEmpenhoO, itmListaRestoSubFuncao, "Lista Resto Sub Funcao", this::itmListaRestoSubFuncaoActionPerformed);
        item(mnuRptEmpenhoO, itmListaRestoFuncao, "Lista Resto Funcao", this::itmListaRestoFuncaoActionPerformed);
        item(mnuRptEmpenhoO, itmRestosRecursoAberto, "Resto a Pagar em Aberto", this::itmRestosRecursoAbertoActionPerformed);
        item(mnuRptEmpenhoO, itmRestosRecurso, "Resto a Pagar por Recurso", this::itmRestosRecursoActionPerformed);
        item(mnuRptEmpenhoO, itmPosicaoResto, "Posicao Resto", this::itmPosicaoRestoActionPerformed);
        item(mnuRptEmpenhoO, itmListagemRestoPagar, "Restos a Pagar", this::itmListagemRestoPagarActionPerformed);
        item(mnuRptEmpenhoO, itmEmissaoSubResto, "Emissao Sub Resto", this::itmEmissaoSubRestoActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenhoAnuladoRecurso, "LISTAGEM DE EMPENHOS ANULADOS POR RECURSO", this::itmRptEmpenhoAnuladoRecursoActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenhoModalidade, "Empenhos por Modalidade", this::itmRptEmpenhoModalidadeActionPerformed);
        item(mnuRptEmpenhoO, itmRptFornecedorEmpenhado, "Fornecedor Empenhado", this::itmRptFornecedorEmpenhadoActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenhoSubelemento, "Empenhos por Sub-elemento", this::itmRptEmpenhoSubelementoActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenhoRecurso, "Empenhos por Recurso", this::itmRptEmpenhoRecursoActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenhoUnidade, "Empenhos por Unidade", this::itmRptEmpenhoUnidadeActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenhoFornecedor, "Empenhos por Fornecedor", this::itmRptEmpenhoFornecedorActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenho, "Empenho Orçamentario", this::itmRptEmpenhoActionPerformed);
        item(mnuRptEmpenhoO, itmSegundaVia, "Segunda Via", this::itmSegundaViaActionPerformed);
        item(mnuRptEmpenhoO, itmEmpenhoEtiqueta, "ETIQUETA PARA EMPENHO", this::itmEmpenhoEtiquetaActionPerformed);
        item(mnuRptEmpenhoO, itmEmitirSubEmpenhoO, "Emitir Sub Empenho O", this::itmEmitirSubEmpenhoOActionPerformed);
        item(mnuRptEmpenhoO, itmEmitirEmpenhoO, "Emitir Empenho O", this::itmEmitirEmpenhoOActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenhoLicitacao, "Empenho Licitacao", this::itmRptEmpenhoLicitacaoActionPerformed);
        item(mnuRptEmpenhoO, itmEmissaoEmpenhoResto, "Emissao Empenho Resto", this::itmEmissaoEmpenhoRestoActionPerformed);
        item(mnuRptEmpenhoO, itmConferenciaResto, "Conferencia Resto", this::itmConferenciaRestoActionPerformed);
        item(mnuRptEmpenhoO, itmEmpenhoIncorpordo, "Empenho Incorpordo", this::itmEmpenhoIncorpordoActionPerformed);
        item(mnuRptEmpenhoO, itmRptEmpenhoLicitado, "Empenho Licitado", this::itmRptEmpenhoLicitadoActionPerformed);
        item(mnuRptEmpenhoO, itmEmpenhoTipo, "Empenho Tipo", this::itmEmpenhoTipoActionPerformed);
        item(mnuRptEmpenhoO, itemBancoRestosRecurso, "Resto a Pagar por Recurso", this::itemBancoRestosRecursoActionPerformed);
        item(mnuRptEmpenhoO, itmEmpenhoRelacao, "Empenho Relacao", this::itmEmpenhoRelacaoActionPerformed);
        item(mnuRptEmpenhoO, itmRestoInscrito3, "Resto Inscrito 3", this::itmRestoInscrito3ActionPerformed);
        item(mnuRptEmpenhoO, itmRestoInscrito4, "Resto Inscrito 4", this::itmRestoInscrito4ActionPerformed);
        item(mnuRptEmpenhoO, itmRestoDemais1, "Resto Demais 1", this::itmRestoDemais1ActionPerformed);
        item(mnuRptEmpenhoO, itmRelatorioDespesaRestosPagarInscritos, "Relatorio Despesa Restos Pagar Inscritos", this::itmRelatorioDespesaRestosPagarInscritosActionPerformed);
        item(mnuRptEmpenhoO, itmRelatorioDispCaixa, "Relatorio Disp Caixa", this::itmRelatorioDispCaixaActionPerformed);
        item(mnuRptEmpenhoO, itmRelatorioDespesaRestosPagarBimestre, "Restos a Pagar Até o Bimestre", this::itmRelatorioDespesaRestosPagarBimestreActionPerformed);
        item(mnuRptEmpenhoO, itmAdmConsolidadaDespesaSubFuncao, "Despesa", this::itmAdmConsolidadaDespesaSubFuncaoActionPerformed);
        menu(mnuRelatorio, mnuRptLiquidacao, "Liquidações");
        item(mnuRptLiquidacao, itmRptRestoSubelemento, "RESTOS A PAGAR SUB-ELEMENTO", this::itmRptRestoSubelementoActionPerformed);
        item(mnuRptLiquidacao, itmRptLiquidacaoAberto, "EMPENHOS LIQUIDADOS NAO PAGOS", this::itmRptLiquidacaoAbertoActionPerformed);
        item(mnuRptLiquidacao, itmRptLiquidacaoRestoAberto, "Liquidacao Resto Aberto", this::itmRptLiquidacaoRestoAbertoActionPerformed);
        item(mnuRptLiquidacao, itmRptLiquidacaoRestoRecurso, "LISTAGEM DE LIQUIDACAO DE RESTOS POR RECURSO", this::itmRptLiquidacaoRestoRecursoActionPerformed);
        item(mnuRptLiquidacao, itmRptListaLiquidacaoResto, "LIQUIDAÇÕES RESTOS A PAGAR", this::itmRptListaLiquidacaoRestoActionPerformed);
        item(mnuRptLiquidacao, itmRptLiquidacaoSubElemento, "Liquidacao por Sub-elemento", this::itmRptLiquidacaoSubElementoActionPerformed);
        item(mnuRptLiquidacao, itmRptLiquidaUnidade, "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptLiquidaUnidadeActionPerformed);
        item(mnuRptLiquidacao, itmRptLiquidaFornecedor, "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptLiquidaFornecedorActionPerformed);
        item(mnuRptLiquidacao, itmRptLiquidacaoRecursoAberto, "Liquidacao Recurso Aberto", this::itmRptLiquidacaoRecursoAbertoActionPerformed);
        item(mnuRptLiquidacao, itmRptLiquidaRecurso, "LISTAGEM DE LIQUIDACOES POR RECURSO", this::itmRptLiquidaRecursoActionPerformed);
        item(mnuRptLiquidacao, itmRptListaLiquidacao, "LIQUIDAÇÕES ORÇAMENTARIAS", this::itmRptListaLiquidacaoActionPerformed);
        item(mnuRptLiquidacao, itmRptEmpenhoNaoLiquidado, "EMPENHOS NAO LIQUIDADOS", this::itmRptEmpenhoNaoLiquidadoActionPerformed);
        item(mnuRptLiquidacao, itemDividaLiquida, "Divida Liquida", this::itemDividaLiquidaActionPerformed);
        item(mnuRptLiquidacao, itmLiquidaEstoque, "Liquida Estoque", this::itmLiquidaEstoqueActionPerformed);
        item(mnuRptLiquidacao, itemDividaLiquida1, "Divida Liquida 1", this::itemDividaLiquida1ActionPerformed);
        item(mnuRptLiquidacao, itmAnulacaoRestoLiquidado, "Empenho de restos", this::itmAnulacaoRestoLiquidadoActionPerformed);
        menu(mnuRelatorio, mnuPagamento0, "Pagamentos");
        item(mnuPagamento0, itmBoletimPagto, "Boletim Pagto", this::itmBoletimPagtoActionPerformed);
        item(mnuPagamento0, itmRptContaBancaria, "Conta Bancaria", this::itmRptContaBancariaActionPerformed);
        item(mnuPagamento0, itmPagtoSubFuncao, "Pagto Sub Funcao", this::itmPagtoSubFuncaoActionPerformed);
        item(mnuPagamento0, itmPagtoFuncao, "Pagto Funcao", this::itmPagtoFuncaoActionPerformed);
        item(mnuPagamento0, itmPagtoRestoSubelemento, "PAGAMENTO POR SUB-ELEMENTO", this::itmPagtoRestoSubelementoActionPerformed);
        item(mnuPagamento0, itmPagtoRestoRecurso, "PAGAMENTOS DE RESTO", this::itmPagtoRestoRecursoActionPerformed);
        item(mnuPagamento0, itmPagtoRestoFornecedor, "PAGAMENTOS DE RESTO", this::itmPagtoRestoFornecedorActionPerformed);
        item(mnuPagamento0, itmPagtoSubelemento, "PAGAMENTO POR SUB-ELEMENTO", this::itmPagtoSubelementoActionPerformed);
        item(mnuPagamento0, itmPagtoRecurso, "LISTAGEM DE PAGAMENTOS ORCAMENTARIOS POR RECURSO", this::itmPagtoRecursoActionPerformed);
        item(mnuPagamento0, itmPagtoFornecedor, "PAGAMENTOS ORÇAMENTARIOS", this::itmPagtoFornecedorActionPerformed);
        item(mnuPagamento0, itmListaPagtoResto, "PAGAMENTOS RESTO A PAGAR", this::itmListaPagtoRestoActionPerformed);
        item(mnuPagamento0, itmListaPagto, "PAGAMENTOS ORÇAMENTARIOS", this::itmListaPagtoActionPerformed);
        item(mnuPagamento0, itmOP, "OP", this::itmOPActionPerformed);
        item(mnuPagamento0, itmPagtoProcessa, "Pagto Processa", this::itmPagtoProcessaActionPerformed);
        item(mnuPagamento0, itmCronologicoPagto, "Cronologico Pagto", this::itmCronologicoPagtoActionPerformed);
        menu(mnuRelatorio, mnuDespesaExtra, "Despesa Extra-Orçamentária");
        item(mnuDespesaExtra, itmPagtoExtraFornecedor, "PAGAMENTOS DE EXTRA - POR FORNECEDOR", this::itmPagtoExtraFornecedorActionPerformed);
        item(mnuDespesaExtra, itmListaPagtoExtra, "PAGAMENTOS EXTRA-ORÇAMENTARIOS", this::itmListaPagtoExtraActionPerformed);
        item(mnuDespesaExtra, itmExtraFornecedor, "DESPESAS EXTRA-ORÇAMENTARIAS", this::itmExtraFornecedorActionPerformed);
        item(mnuDespesaExtra, itmListaDespesaExtra, "Despesa Extra Orçamentaria", this::itmListaDespesaExtraActionPerformed);
        item(mnuDespesaExtra, itmEmissaoDespesaExtra, "Emissao Despesa Extra", this::itmEmissaoDespesaExtraActionPerformed);
        item(mnuDespesaExtra, itmRptCredito, "Credito", this::itmRptCreditoActionPerformed);
        item(mnuDespesaExtra, itmRptReceitaExtra, "Receitas Extra Orçamentarias", this::itmRptReceitaExtraActionPerformed);
        item(mnuDespesaExtra, itmExtraAberto, "DESPESA EXTRA EM ABERTO", this::itmExtraAbertoActionPerformed);
        menu(mnuRelatorio, mnuReceitas, "Receitas");
        item(mnuReceitas, itmDespesaPessoalQuadrimestral, "Despesa Pessoal Quadrimestral", this::itmDespesaPessoalQuadrimestralActionPerformed);
        item(mnuReceitas, itmDespesaPessoal, "Despesa Pessoal", this::itmDespesaPessoalActionPerformed);
        item(mnuReceitas, itmBoletimReceita, "Boletim Receita", this::itmBoletimReceitaActionPerformed);
        item(mnuReceitas, itmRptReceita, "Receitas Orçamentarias", this::itmRptReceitaActionPerformed);
        item(mnuReceitas, itmPercentualPessoal, "Percentual Pessoal", this::itmPercentualPessoalActionPerformed);
        item(mnuReceitas, itmQuadroPrevisaoReceita, "Quadro Previsao Receita", this::itmQuadroPrevisaoReceitaActionPerformed);
        item(mnuReceitas, itmQuadroPrevisaoDespesa, "Quadro Previsao Despesa", this::itmQuadroPrevisaoDespesaActionPerformed);
        item(mnuReceitas, itmReceitaAdmDireta, "Receita Adm Direta", this::itmReceitaAdmDiretaActionPerformed);
        item(mnuReceitas, itmReceitaAnterior, "Classificação da Receita Anterior (De/Para)", this::itmReceitaAnteriorActionPerformed);
        item(mnuReceitas, itmSuperavit, "Superavit", this::itmSuperavitActionPerformed);
        item(mnuReceitas, itmReceitaSyririaDallelix, "Classificação da Receita Syriria / Dallelix)", this::itmReceitaSyririaDallelixActionPerformed);
        item(mnuReceitas, itmGerenciamento, "COMPARATIVO RECEITA E DESPESA", this::itmGerenciamentoActionPerformed);
        item(mnuReceitas, itmReceitaMensal, "Receita Mensal", this::itmReceitaMensalActionPerformed);
        item(mnuReceitas, itmDespesaCidade, "Despesa Cidade", this::itmDespesaCidadeActionPerformed);
        item(mnuReceitas, itmDespesaPorRecurso, "DESPESAS POR FONTE DE RECURSOS", this::itmDespesaPorRecursoActionPerformed);
        item(mnuReceitas, itmReceitaPorRecurso, "RECEITAS POR FONTE DE RECURSOS", this::itmReceitaPorRecursoActionPerformed);
        item(mnuReceitas, itmDividaAtiva, "RECEITAS ORÇAMENTARIA", this::itmDividaAtivaActionPerformed);
        menu(mnuRelatorio, mnuTesouraria, "Tesouraria");
        item(mnuTesouraria, itmRptChequeCopia, "Cheque Copia", this::itmRptChequeCopiaActionPerformed);
        item(mnuTesouraria, itmRptCheque, "Cheque", this::itmRptChequeActionPerformed);
        item(mnuTesouraria, itmTransfFinaceira, "Transf Finaceira", this::itmTransfFinaceiraActionPerformed);
        item(mnuTesouraria, itmMovimentoBancario, "Movimento Bancario", this::itmMovimentoBancarioActionPerformed);
        item(mnuTesouraria, itmRptConciliacao, "Conciliacao", this::itmRptConciliacaoActionPerformed);
        item(mnuTesouraria, itmBoletimCaixa, "Boletim Caixa", this::itmBoletimCaixaActionPerformed);
        item(mnuTesouraria, itmConciliacaoCaixa, "Conciliacao Caixa", this::itmConciliacaoCaixaActionPerformed);
        item(mnuTesouraria, itmRptBoletimBancoPorRecurso, "Boletim Banco Por Recurso", this::itmRptBoletimBancoPorRecursoActionPerformed);
        item(mnuTesouraria, itmRptBoletimBanco, "Boletim Banco", this::itmRptBoletimBancoActionPerformed);
        item(mnuTesouraria, itmBoletimCaixaAnual, "Boletim Caixa Anual", this::itmBoletimCaixaAnualActionPerformed);
        item(mnuTesouraria, itmRptChequetransito, "Chequetransito", this::itmRptChequetransitoActionPerformed);
        item(mnuTesouraria, itmBaixaTransfere, "Baixa Transfere", this::itmBaixaTransfereActionPerformed);
        item(mnuTesouraria, itmContaPagar, "Conta Pagar", this::itmContaPagarActionPerformed);
        item(mnuTesouraria, itmContaCorrente, "Conta Corrente", this::itmContaCorrenteActionPerformed);
        item(mnuTesouraria, itmTranferenciaRecebida, "Tranferencia Recebida", this::itmTranferenciaRecebidaActionPerformed);
        menu(mnuRelatorio, mnuRptAdianta, "Adiantamentos");
        item(mnuRptAdianta, itmRptAdiantaEtiqueta, "Adianta Etiqueta", this::itmRptAdiantaEtiquetaActionPerformed);
        item(mnuRptAdianta, itmAdiantaDevolucao, "ADIANTAMENTO - COMPROVANTE DE DEVOLUÇÃO", this::itmAdiantaDevolucaoActionPerformed);
        item(mnuRptAdianta, itmAdiantaCobranca, "ADIANTAMENTO - COBRANCA DE PRESTAÇÃO DE CONTAS", this::itmAdiantaCobrancaActionPerformed);
        item(mnuRptAdianta, itmAdiantaMotivo, "ADIANTAMENTO - MOTIVO", this::itmAdiantaMotivoActionPerformed);
        item(mnuRptAdianta, itmAdiantaUnidade, "ADIANTAMENTO - POR UNIDADE", this::itmAdiantaUnidadeActionPerformed);
        item(mnuRptAdianta, itmAdiantaVencer, "ADIANTAMENTO - A VENCER", this::itmAdiantaVencerActionPerformed);
        item(mnuRptAdianta, itmAdiantaVencido, "ADIANTAMENTO - VENCIDOS", this::itmAdiantaVencidoActionPerformed);
        item(mnuRptAdianta, itmListaAdianta, "Lista Adianta", this::itmListaAdiantaActionPerformed);
        item(mnuRptAdianta, itmRptProcesso, "Processo", this::itmRptProcessoActionPerformed);
        item(mnuRptAdianta, jMenuItem20, "Adiantamentos baixados aplicados e devolvidos", this::jMenuItem20ActionPerformed);
        item(mnuRptAdianta, jMenuItem28, "Adiantamentos pagos", this::jMenuItem28ActionPerformed);
        menu(mnuRelatorio, mnuRptConvenio, "Convênios");
        item(mnuRptConvenio, itmRptFebrabanMatricial, "Febraban Matricial", this::itmRptFebrabanMatricialActionPerformed);
        item(mnuRptConvenio, itmTotalizadorExecutora1, "Totalizador Executora 1", this::itmTotalizadorExecutora1ActionPerformed);
        item(mnuRptConvenio, itmRptConvenioOpcao, "Convenio Opcao", this::itmRptConvenioOpcaoActionPerformed);
        menu(mnuRelatorio, mnuRptRetencao, "Retenções");
        item(mnuRptRetencao, itmRptRetencaoGrupo, "Retencao Grupo", this::itmRptRetencaoGrupoActionPerformed);
        item(mnuRptRetencao, itmRptRetencaoIRRF, "Retencao IRRF", this::itmRptRetencaoIRRFActionPerformed);
        item(mnuRptRetencao, itmRptRetencaoGeral, "Retencao Geral", this::itmRptRetencaoGeralActionPerformed);
        item(mnuRptRetencao, itmConsignacoesExtraAberto, "CONSIGNAÇÕES EM ABERTO", this::itmConsignacoesExtraAbertoActionPerformed);
        item(mnuRptRetencao, itmConsignacoes, "Consignações", this::itmConsignacoesActionPerformed);
        menu(mnuRelatorio, mnuContabeis, "Contábeis");
        item(mnuContabeis, itmDiarioCaixa, "Diario Caixa", this::itmDiarioCaixaActionPerformed);
        item(mnuContabeis, itmMimeRix, "Plano de Contas Anterior (De/Para)", this::itmMimeRixActionPerformed);
        item(mnuContabeis, mnuRazoneteDespesa, "Razonete Despesa", this::mnuRazoneteDespesaActionPerformed);
        item(mnuContabeis, itmRazao, "Razao", this::itmRazaoActionPerformed);
        item(mnuContabeis, itmDiario, "Diario", this::itmDiarioActionPerformed);
        menu(mnuRelatorio, mnuBalancete, "Balancetes");
        item(mnuBalancete, itmVerificacao, "VERIFICACAO", this::itmVerificacaoActionPerformed);
        item(mnuBalancete, itmEconomico, "BALANCETE VARIACOES", this::itmEconomicoActionPerformed);
        item(mnuBalancete, itmPatrimonialB, "ANEXO 14 b", this::itmPatrimonialBActionPerformed);
        item(mnuBalancete, itmPatrimonialA, "ANEXO 14 a", this::itmPatrimonialAActionPerformed);
        item(mnuBalancete, itmPatrimonial, "BALANCETE PATRIMONIAL", this::itmPatrimonialActionPerformed);
        item(mnuBalancete, itmFinanceiro, "BALANCETE FINANCEIRO", this::itmFinanceiroActionPerformed);
        item(mnuBalancete, itmOrcamentario, "BALANCETE ORCAMENTARIO", this::itmOrcamentarioActionPerformed);
        item(mnuBalancete, itmBalanceteExtra, "EXTRA-ORÇAMENTARIA", this::itmBalanceteExtraActionPerformed);
        item(mnuBalancete, itemBalanceteSubElemento, "DESPESAS POR SUB-ELEMENTO", this::itemBalanceteSubElementoActionPerformed);
        item(mnuBalancete, itmBalanceteElemento, "DESPESAS POR ELEMENTO", this::itmBalanceteElementoActionPerformed);
        item(mnuBalancete, itmBalanceteGrupo, "DESPESAS EMPENHADA E PROCESSADA", this::itmBalanceteGrupoActionPerformed);
        item(mnuBalancete, itmBalanceteProcessada, "DESPESAS PROCESSADAS", this::itmBalanceteProcessadaActionPerformed);
        item(mnuBalancete, itmBalanceteDespesa, "DESPESAS ORÇAMENTARIA", this::itmBalanceteDespesaActionPerformed);
        item(mnuBalancete, itmBalanceteReceita, "RECEITAS ORÇAMENTARIA", this::itmBalanceteReceitaActionPerformed);
        item(mnuBalancete, itmBalanceteSubUnidade, "DESPESAS POR SUB-ELEMENTO", this::itmBalanceteSubUnidadeActionPerformed);
        item(mnuBalancete, itmDespesaTrimestral, "DESPESAS PROCESSADAS TRIMESTRE", this::itmDespesaTrimestralActionPerformed);
        item(mnuBalancete, itmBalanceteRecursoEmp, "DESPESAS ORÇAMENTARIA", this::itmBalanceteRecursoEmpActionPerformed);
        item(mnuBalancete, jMenuItem16, "DESPESAS POR AÇÃO", this::jMenuItem16ActionPerformed);
        item(mnuBalancete, itmBalanceteRecursoLiqui, "DESPESAS ORÇAMENTARIA", this::itmBalanceteRecursoLiquiActionPerformed);
        item(mnuBalancete, itmBalanceteAnexoI, "BALANCETE ANEXO I", this::itmBalanceteAnexoIActionPerformed);
        item(mnuBalancete, itmBalanceteAnexoII_r, "BALANCETE ANEXO II", this::itmBalanceteAnexoII_rActionPerformed);
        item(mnuBalancete, itmBalanceteAnexoII_d, "BALANCETE ANEXO II", this::itmBalanceteAnexoII_dActionPerformed);
        item(mnuBalancete, itmBalanceteAnexoII_c, "BALANCETE ANEXO II", this::itmBalanceteAnexoII_cActionPerformed);
        item(mnuBalancete, itmBalanceteAnexoVII, "BALANCETE ANEXO VII", this::itmBalanceteAnexoVIIActionPerformed);
        item(mnuBalancete, itmBalanceteAnexoVIII, "BALANCETE ANEXO VIII", this::itmBalanceteAnexoVIIIActionPerformed);
        item(mnuBalancete, itmBalanceteAnexoIX, "BALANCETE ANEXO IX", this::itmBalanceteAnexoIXActionPerformed);
        item(mnuBalancete, itmBalanceAnexoX, "BALANCETE ANEXO X", this::itmBalanceAnexoXActionPerformed);
        item(mnuBalancete, itmBalancteAnexoXI, "BALANCETE ANEXO XI", this::itmBalancteAnexoXIActionPerformed);
        item(mnuBalancete, jMenuItem18, "DIVIDA FLUTUANTE", this::jMenuItem18ActionPerformed);
        item(mnuBalancete, itmBalanceteReceitaRecurso, "Receitas por Recurso", this::itmBalanceteReceitaRecursoActionPerformed);
        item(mnuBalancete, itmConferenciarecurso, "Conferenciarecurso", this::itmConferenciarecursoActionPerformed);
        item(mnuBalancete, itmReceitaInicialArrecadada, "RECEITAS ORÇAMENTARIAS", this::itmReceitaInicialArrecadadaActionPerformed);
        item(mnuBalancete, itmFluxoRecurso, "Fluxo Recurso", this::itmFluxoRecursoActionPerformed);
        item(mnuBalancete, itmDisponibilidadeRecurso, "Disponibilidade Recurso", this::itmDisponibilidadeRecursoActionPerformed);
        item(mnuBalancete, itmDespesaAnalitica, "Despesa Analitica", this::itmDespesaAnaliticaActionPerformed);
        item(mnuBalancete, itmDespesaEmpenhaReservada, "DESPESA EMPENHADA E RESERVADA", this::itmDespesaEmpenhaReservadaActionPerformed);
        item(mnuBalancete, itmDespesaMensal, "Despesa Mensal", this::itmDespesaMensalActionPerformed);
        item(mnuBalancete, itmRazoneteSistema, "RAZONETE POR SISTEMA", this::itmRazoneteSistemaActionPerformed);
        item(mnuBalancete, itmRazonete, "Razonete", this::itmRazoneteActionPerformed);
        item(mnuBalancete, jMenuItem17, "DIVIDA FUNDADA", this::jMenuItem17ActionPerformed);
        item(mnuBalancete, jMenuItem10, "DESPESAS PROCESSADAS", this::jMenuItem10ActionPerformed);
        menu(mnuRelatorio, mnuBalanco1, "Balanço");
        item(mnuBalanco1, itmReoResulPrimario, "ANEXO V", this::itmReoResulPrimarioActionPerformed);
        item(mnuBalanco1, itmDispFi, "DISPONIBILIDADE FINANCEIRA", this::itmDispFiActionPerformed);
        item(mnuBalanco1, itmAliena, "RECEITA DE ALENAÇÃO DE ATIVOS", this::itmAlienaActionPerformed);
        item(mnuBalanco1, jMenuItem21, "OPERAÇÃO DE CRÉDITO", this::jMenuItem21ActionPerformed);
        item(mnuBalanco1, itmRelatorioXml, "Relatorio Xml", this::itmRelatorioXmlActionPerformed);
        item(mnuBalanco1, xmlFundada1, "Xml Fundada 1", this::xmlFundada1ActionPerformed);
        item(mnuBalanco1, itm_xmlOrcamentario2, "BALANÇO ORÇAMENTÁRIO", this::itm_xmlOrcamentario2ActionPerformed);
        item(mnuBalanco1, itmAnexoXIVComparativo1, "A14_Comp", this::itmAnexoXIVComparativo1ActionPerformed);
        item(mnuBalanco1, itmDemonstracaoFuncao1, "Demonstracao Funcao 1", this::itmDemonstracaoFuncao1ActionPerformed);
        item(mnuBalanco1, itmDemonstracaoDespesa1, "Demonstracao Despesa 1", this::itmDemonstracaoDespesa1ActionPerformed);
        item(mnuBalanco1, itmAnexoXIVA1, "Anexo XIVA1", this::itmAnexoXIVA1ActionPerformed);
        item(mnuBalanco1, itmFluxoCaixaAnexoXVlll, "Fluxo Caixa Anexo XVlll", this::itmFluxoCaixaAnexoXVlllActionPerformed);
        menu(mnuRelatorio, mnuMSC, "MSC");
        item(mnuMSC, mnuRazaMSC, "Raza MSC", this::mnuRazaMSCActionPerformed);
        item(mnuMSC, mnuConferenciaMSC, "CONFERENCIA", this::mnuConferenciaMSCActionPerformed);
        item(mnuMSC, mnuRazaMSC1, "Raza MSC1", this::mnuRazaMSC1ActionPerformed);
        item(mnuMSC, itmReoMSCAnexoI, "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL", this::itmReoMSCAnexoIActionPerformed);
        item(mnuMSC, itmReoMSCAnexoII, "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO", this::itmReoMSCAnexoIIActionPerformed);
        item(mnuMSC, itmRGF_MSCAnexo2, "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA", this::itmRGF_MSCAnexo2ActionPerformed);
        item(mnuMSC, itmReoMSCAnexoIII, "ANEXO III", this::itmReoMSCAnexoIIIActionPerformed);
        item(mnuMSC, itmRgfMSCAnexoIII, "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES", this::itmRgfMSCAnexoIIIActionPerformed);
        item(mnuMSC, itmRGF_MSCAnexo5, "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR", this::itmRGF_MSCAnexo5ActionPerformed);
        item(mnuMSC, itmRppsMSCAnexoIV, "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS", this::itmRppsMSCAnexoIVActionPerformed);
        item(mnuMSC, itmReoMSCAnexoXI, "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS", this::itmReoMSCAnexoXIActionPerformed);
        item(mnuMSC, mnuConferenciaMSC1, "CONFERENCIA", this::mnuConferenciaMSC1ActionPerformed);
        menu(mnuRelatorio, mnuSiops, "SIOPS");
        menu(mnuSiops, modeloSiops2018, "Modelo SIOPS 2018");
        item(modeloSiops2018, itmSiops, "Siops", this::itmSiopsActionPerformed);
        item(modeloSiops2018, itmAdmDiretaSiops, "Adm Direta Siops", this::itmAdmDiretaSiopsActionPerformed);
        item(modeloSiops2018, itmDespesaSbFunc, "Despesa Sb Func", this::itmDespesaSbFuncActionPerformed);
        item(modeloSiops2018, itmRelatorioConferenciaSiopsDespesa, "Relatorio Conferencia Siops Despesa", this::itmRelatorioConferenciaSiopsDespesaActionPerformed);
        item(modeloSiops2018, itmRelatorioConferenciaSiopsReceita, "Relatorio Conferencia Siops Receita", this::itmRelatorioConferenciaSiopsReceitaActionPerformed);
        item(modeloSiops2018, itmRelatorioDespesaFonteRecurso, "Relatorio Despesa Fonte Recurso", this::itmRelatorioDespesaFonteRecursoActionPerformed);
        item(modeloSiops2018, itmSiopsFonteRecursoOrdinario1, "Siops Fonte Recurso Ordinario 1", this::itmSiopsFonteRecursoOrdinario1ActionPerformed);
        item(modeloSiops2018, itmSiopsFonteRecursoOrdinario, "SIOPS - Previsão e Execução das Despesas Orçamentárias", this::itmSiopsFonteRecursoOrdinarioActionPerformed);
        menu(mnuRelatorio, mnuAplicacaoEnsino, "Aplicação no Ensino");
        item(mnuAplicacaoEnsino, itmResumoPercentual, "Resumo Percentual", this::itmResumoPercentualActionPerformed);
        item(mnuAplicacaoEnsino, itmPublicacaoEnsino, "Publicacao Ensino", this::itmPublicacaoEnsinoActionPerformed);
        item(mnuAplicacaoEnsino, itmImpostoEdu, "Imposto Edu", this::itmImpostoEduActionPerformed);
        item(mnuAplicacaoEnsino, itmReceitaV, "Receita V", this::itmReceitaVActionPerformed);
        item(mnuAplicacaoEnsino, itmDespOrcEdu, "Desp Orc Edu", this::itmDespOrcEduActionPerformed);
        item(mnuAplicacaoEnsino, itmFundeb0, "Fundeb 0", this::itmFundeb0ActionPerformed);
        item(mnuAplicacaoEnsino, itmFundeb1, "Fundeb 1", this::itmFundeb1ActionPerformed);
        item(mnuAplicacaoEnsino, itmRecProp, "Rec Prop", this::itmRecPropActionPerformed);
        item(mnuAplicacaoEnsino, itmEstimativaRepa, "Estimativa Repa", this::itmEstimativaRepaActionPerformed);
        item(mnuAplicacaoEnsino, jMenuItem29, "07 - Dotação orçamentária", this::jMenuItem29ActionPerformed);
        item(mnuAplicacaoEnsino, itmRestoEnsino1, "Resto Ensino 1", this::itmRestoEnsino1ActionPerformed);
        item(mnuAplicacaoEnsino, itmDemonstrativoEducacao, "Demonstrativo da Função Educação", this::itmDemonstrativoEducacaoActionPerformed);
        item(mnuAplicacaoEnsino, itmRecursosVinculados, "Despesas Custeadas Separadas por Recursos", this::itmRecursosVinculadosActionPerformed);
        item(mnuAplicacaoEnsino, itmRecursosImpostos, "Despesas Custeadas com Recursos de Impostos", this::itmRecursosImpostosActionPerformed);
        item(mnuAplicacaoEnsino, itmPrevisaoExeReceitaOrcSiope, "Previsao Exe Receita Orc Siope", this::itmPrevisaoExeReceitaOrcSiopeActionPerformed);
        item(mnuAplicacaoEnsino, itmSiopeCVS1, "Siope CVS1", this::itmSiopeCVS1ActionPerformed);
        item(mnuAplicacaoEnsino, itmConversaoContaCorrente, "Conversão Conta Corrente", this::itmConversaoContaCorrenteActionPerformed);
        item(mnuAplicacaoEnsino, itmSiope1, "Siope 1", this::itmSiope1ActionPerformed);
        menu(mnuRelatorio, mnuSISTN, "SISTN");
        item(mnuSISTN, itmFuncaoSISTN, "Despesas por função - SISTN", this::itmFuncaoSISTNActionPerformed);
        item(mnuSISTN, itmFuncaoRPSISTN, "Despesas por função - SISTN", this::itmFuncaoRPSISTNActionPerformed);
        item(mnuSISTN, itmDespesaPagaRPSISTN1, "Despesa Paga RPSISTN1", this::itmDespesaPagaRPSISTN1ActionPerformed);
        item(mnuSISTN, itmDespesaPagaSISTN, "Despesa Paga SISTN", this::itmDespesaPagaSISTNActionPerformed);
        menu(mnuRelatorio, mnuFaturamento, "Faturamento");
        item(mnuFaturamento, itmNotaFiscal, "Nota Fiscal", this::itmNotaFiscalActionPerformed);
        item(mnuFaturamento, itmBoleto, "Boleto", this::itmBoletoActionPerformed);
        item(mnuFaturamento, jMenuItem9, "Faturas em aberto", this::jMenuItem9ActionPerformed);
        menu(mnuRelatorio, outros, "Outros");
        item(outros, itmRptVariacao, "Variacao", this::itmRptVariacaoActionPerformed);
        item(outros, itmReservaRpt, "Reserva Rpt", this::itmReservaRptActionPerformed);
        item(outros, itmRptDadosContrato, "Emissão de Contratos", this::itmRptDadosContratoActionPerformed);
        item(outros, itmRptSaldoContrato, "Saldo Contrato", this::itmRptSaldoContratoActionPerformed);
        menu(mnuRelatorio, Rel_Orcament, "Orçamento");
        item(Rel_Orcament, itmRptFixacaoDespesa, "Fixacao Despesa", this::itmRptFixacaoDespesaActionPerformed);
        item(Rel_Orcament, itmRptPrevisaoReceita, "Previsao Receita", this::itmRptPrevisaoReceitaActionPerformed);
        item(Rel_Orcament, itmRestoPagarInicial, "Abertura Restos a Pagar", this::itmRestoPagarInicialActionPerformed);
        item(Rel_Orcament, itmRptAberturaExtra, "Abertura Extra", this::itmRptAberturaExtraActionPerformed);
        item(Rel_Orcament, itmRptAberturaExercicio, "Abertura Exercicio", this::itmRptAberturaExercicioActionPerformed);
        item(Rel_Orcament, jMenuItem15, "Q.D.D.", this::jMenuItem15ActionPerformed);
        menu(mnuRelatorio, itmEstatual, "Estadual");
        item(itmEstatual, itmQuadro4, "Quadro 4", this::itmQuadro4ActionPerformed);
        item(itmEstatual, itmQuadro2d, "QUADRO 02-D", this::itmQuadro2dActionPerformed);
        item(itmEstatual, itmQuadro2c1, "QUADRO 02-C - RECURSO", this::itmQuadro2c1ActionPerformed);
        item(itmEstatual, itmQuadro2c, "QUADRO 02-C", this::itmQuadro2cActionPerformed);
        item(itmEstatual, itmQuadro2b, "QUADRO O2-B", this::itmQuadro2bActionPerformed);
        item(itmEstatual, itmQuadro2a, "QUADRO 02-A", this::itmQuadro2aActionPerformed);
        item(itmEstatual, itmQuadro1b, "QUADRO 01-B", this::itmQuadro1bActionPerformed);
        item(itmEstatual, itmQuadro1a, "QUADRO 01-A", this::itmQuadro1aActionPerformed);
        item(itmEstatual, itmRegistroEmpenho, "Registro Empenho", this::itmRegistroEmpenhoActionPerformed);
        item(itmEstatual, itmQuadro2a1, "QUADRO 02-A MOD 2", this::itmQuadro2a1ActionPerformed);
        item(itmEstatual, itmMovFinanceiro, "Mov Financeiro", this::itmMovFinanceiroActionPerformed);
        item(itmEstatual, itm_xmlFinanceiro1, "BALANÇO FINANCEIRO", this::itm_xmlFinanceiro1ActionPerformed);
        item(itmEstatual, itmFinanceiroAnexoXIII, "Financeiro Anexo XIII", this::itmFinanceiroAnexoXIIIActionPerformed);
        item(itmEstatual, itmRptConvenioData, "Convenio Data", this::itmRptConvenioDataActionPerformed);
        item(itmEstatual, itmRptConvenioGeral, "Convenio Geral", this::itmRptConvenioGeralActionPerformed);
        menu(mnuRelatorio, itmFederal, "Federal");
        item(itmFederal, itmBalanceteExecucao, "ANEXO III - EXECUCAO", this::itmBalanceteExecucaoActionPerformed);
        item(itmFederal, itmFedAnexoIX, "ANEXO IX", this::itmFedAnexoIXActionPerformed);
        item(itmFederal, itmFedAnexoVII, "ANEXO VII", this::itmFedAnexoVIIActionPerformed);
        item(itmFederal, itmFedAnexoVI, "ANEXO VI", this::itmFedAnexoVIActionPerformed);
        item(itmFederal, itmFedAnexoV, "ANEXO V", this::itmFedAnexoVActionPerformed);
        item(itmFederal, itmFedAnexoIII, "ANEXO III", this::itmFedAnexoIIIActionPerformed);
        item(itmFederal, itmFedAnexoII, "ANEXO II", this::itmFedAnexoIIActionPerformed);
        item(itmFederal, itmFedAnexoI, "ANEXO I", this::itmFedAnexoIActionPerformed);
        item(itmFederal, itmReoAnexoX, "ANEXO X", this::itmReoAnexoXActionPerformed);
        item(itmFederal, itmReoAnexoVI, "ANEXO VI", this::itmReoAnexoVIActionPerformed);
        item(itmFederal, itmReoAnexoV, "ANEXO V", this::itmReoAnexoVActionPerformed);
        item(itmFederal, itmReoAnexoIII, "ANEXO III", this::itmReoAnexoIIIActionPerformed);
        item(itmFederal, itemReoAnexoII, "ANEXO II", this::itemReoAnexoIIActionPerformed);
        item(itmFederal, itemReoAnexoI, "ANEXO I", this::itemReoAnexoIActionPerformed);
        item(itmFederal, itmPessoalApuracao, "DESPESAS COM PESSOAL", this::itmPessoalApuracaoActionPerformed);
        item(itmFederal, itmReoPessoalGestao, "GESTÃO FISCAL", this::itmReoPessoalGestaoActionPerformed);
        item(itmFederal, itmCreditoAdicional, "Credito Adicional", this::itmCreditoAdicionalActionPerformed);
        item(itmFederal, itmReoAnexoVI_RPFed, "ANEXO VI RESTOS A PAGAR", this::itmReoAnexoVI_RPFedActionPerformed);
        item(itmFederal, itmAnexoI1, "Anexo I1", this::itmAnexoI1ActionPerformed);
        item(itmFederal, itmBal_AnexoII_Receita1, "Bal Anexo II Receita 1", this::itmBal_AnexoII_Receita1ActionPerformed);
        item(itmFederal, itmBal_AnexoII_Despesa1, "Bal Anexo II Despesa 1", this::itmBal_AnexoII_Despesa1ActionPerformed);
        item(itmFederal, itmBal_AnexoII_Consolida1, "Bal Anexo II Consolida 1", this::itmBal_AnexoII_Consolida1ActionPerformed);
        item(itmFederal, mnuAnexoIV1, "Anexo IV1", this::mnuAnexoIV1ActionPerformed);
        item(itmFederal, itmBal_AnexoIV, "Bal Anexo IV", this::itmBal_AnexoIVActionPerformed);
        item(itmFederal, itmAnexoVI1, "Anexo VI1", this::itmAnexoVI1ActionPerformed);
        item(itmFederal, itmBal_AnexoVII1, "Bal Anexo VII1", this::itmBal_AnexoVII1ActionPerformed);
        item(itmFederal, itmBal_AnexoVIII1, "Bal Anexo VIII1", this::itmBal_AnexoVIII1ActionPerformed);
        item(itmFederal, itmBal_AnexoIX1, "Bal Anexo IX1", this::itmBal_AnexoIX1ActionPerformed);
        item(itmFederal, itmBal_AnexoX1, "Bal Anexo X1", this::itmBal_AnexoX1ActionPerformed);
        item(itmFederal, itmBal_AnexoXI1, "Bal Anexo XI1", this::itmBal_AnexoXI1ActionPerformed);
        item(itmFederal, itmAnexoXVII1, "Anexo XVII1", this::itmAnexoXVII1ActionPerformed);
        item(itmFederal, itmAnexoXVI1, "Anexo XVI1", this::itmAnexoXVI1ActionPerformed);
        item(itmFederal, itmAnexoXXIII1, "Anexo XXIII1", this::itmAnexoXXIII1ActionPerformed);
        item(itmFederal, itmBalanOrcamenAnexoXII, "Balan Orcamen Anexo XII", this::itmBalanOrcamenAnexoXIIActionPerformed);
        item(itmFederal, itmDemonsExercAnexoXII1, "Demons Exerc Anexo XII1", this::itmDemonsExercAnexoXII1ActionPerformed);
        item(itmFederal, itmDemonsExercAnexoXII2, "Demons Exerc Anexo XII2", this::itmDemonsExercAnexoXII2ActionPerformed);
        item(itmFederal, itmPatrimonialAnexoXIV, "Patrimonial Anexo XIV", this::itmPatrimonialAnexoXIVActionPerformed);
        item(itmFederal, itmAnexoXIVA, "Anexo XIVA", this::itmAnexoXIVAActionPerformed);
        item(itmFederal, itmVariacoeslAnexoXV, "Variacoesl Anexo XV", this::itmVariacoeslAnexoXVActionPerformed);
        item(itmFederal, itm_xmlAnexoXVI, "Xml Anexo XVI", this::itm_xmlAnexoXVIActionPerformed);
        item(itmFederal, itmRREOAnexoI, "ANEXO I - RREO - Balanço Orçamentário", this::itmRREOAnexoIActionPerformed);
        item(itmFederal, itmAnexoVIII, "ANEXO VIII", this::itmAnexoVIIIActionPerformed);
        item(itmFederal, itmAnexoXII, "Anexo XII", this::itmAnexoXIIActionPerformed);
        item(itmFederal, itmDescendial, "Descendial", this::itmDescendialActionPerformed);
        item(itmFederal, itmAnexoIIDespesa, "Anexo IIDespesa", this::itmAnexoIIDespesaActionPerformed);
        item(itmFederal, itmAnexoIIReceita, "Anexo IIReceita", this::itmAnexoIIReceitaActionPerformed);
        item(itmFederal, jMenuItem2, "GESTÃO FISCAL - LEGISLATIVO", this::jMenuItem2ActionPerformed);
        menu(mnuRelatorio, itmSyriria, "Syriria");
        item(itmSyriria, itm_xmlPatrimonial1, "BALANÇO PATRIMONIAL", this::itm_xmlPatrimonial1ActionPerformed);
        item(itmSyriria, itm_xmlVariacao1, "BALANÇO DE VARIAÇÃO", this::itm_xmlVariacao1ActionPerformed);
        item(itmSyriria, itm_xmlPatrimonial2, "BALANÇO PATRIMONIAL A", this::itm_xmlPatrimonial2ActionPerformed);
        item(itmSyriria, itm_xmlPatrimonial3, "BALANÇO PATRIMONIAL B", this::itm_xmlPatrimonial3ActionPerformed);
        item(itmSyriria, itm_xmlAnexoXVII, "DÍVIDA FLUTUANTE", this::itm_xmlAnexoXVIIActionPerformed);
        item(itmSyriria, itm_xmlAnexoXVIII, "FLUXO DE CAIXA", this::itm_xmlAnexoXVIIIActionPerformed);
        item(itmSyriria, itmFornecedor2, "Fornecedor 2", this::itmFornecedor2ActionPerformed);
        item(itmSyriria, itm_xmlDemonsExercAnexoXII_I, "BALANÇO ORÇAMENTÁRIO", this::itm_xmlDemonsExercAnexoXII_IActionPerformed);
        item(itmSyriria, itm_xmlDemonsExercAnexoXII_II, "BALANÇO ORÇAMENTÁRIO", this::itm_xmlDemonsExercAnexoXII_IIActionPerformed);
        menu(itmSyriria, mnuSaudeSyriria, "Saúde");
        item(mnuSaudeSyriria, itmSaudeDespesa, "DESPESA POR FONTE", this::itmSaudeDespesaActionPerformed);
        item(mnuSaudeSyriria, itmSaudeResto, "RESTOS A PAGAR", this::itmSaudeRestoActionPerformed);
        item(mnuSaudeSyriria, itmRestoSaude1, "Resto Saude 1", this::itmRestoSaude1ActionPerformed);
        item(mnuSaudeSyriria, itmDescendialSaude, "Descendial Saude", this::itmDescendialSaudeActionPerformed);
        item(mnuSaudeSyriria, jMenuItem22, "Impostos", this::jMenuItem22ActionPerformed);
        item(mnuSaudeSyriria, jMenuItem23, "Receita vinculada", this::jMenuItem23ActionPerformed);
        item(mnuSaudeSyriria, jMenuItem24, "Despesa", this::jMenuItem24ActionPerformed);
        item(mnuSaudeSyriria, jMenuItem25, "Movimento financeiro", this::jMenuItem25ActionPerformed);
        item(mnuSaudeSyriria, jMenuItem26, "Recurso próprio", this::jMenuItem26ActionPerformed);
        item(mnuSaudeSyriria, jMenuItem27, "Aplicação vinculada", this::jMenuItem27ActionPerformed);
        menu(mnuRelatorio, mnuFichaExecucao, "Ficha de Execução");
        item(mnuFichaExecucao, itmControleExtra, "Controle Extra", this::itmControleExtraActionPerformed);
        item(mnuFichaExecucao, itmControleDespesa, "Controle Despesa", this::itmControleDespesaActionPerformed);
        item(mnuFichaExecucao, itmControleReceita, "Controle Receita", this::itmControleReceitaActionPerformed);
        item(mnuFichaExecucao, itmEmpenhoFicha, "Ficha de empenho", this::itmEmpenhoFichaActionPerformed);
        item(mnuFichaExecucao, itmSaldoDespesa, "Saldo Despesa", this::itmSaldoDespesaActionPerformed);
        item(mnuFichaExecucao, itmFichaUnidade, "Ficha Unidade", this::itmFichaUnidadeActionPerformed);
        item(mnuFichaExecucao, itmTotalizadorExecutora, "Totalizador Executora", this::itmTotalizadorExecutoraActionPerformed);
        item(mnuFichaExecucao, itmRptGastoFornecedor, "Gasto Fornecedor", this::itmRptGastoFornecedorActionPerformed);
        item(mnuFichaExecucao, itmRptFornecedor, "Fornecedor", this::itmRptFornecedorActionPerformed);
        item(mnuFichaExecucao, itmControleSub, "Controle Sub", this::itmControleSubActionPerformed);

        item(mnuConfiguracao, itmCalculadora, "Calculadora", this::itmCalculadoraActionPerformed);
        item(mnuConfiguracao, itmRenumerarEmpenho, "Renumerar Empenho", this::itmRenumerarEmpenhoActionPerformed);
        item(mnuConfiguracao, itmRecalcularcaixa, "Recalcularcaixa", this::itmRecalcularcaixaActionPerformed);
        item(mnuConfiguracao, itmRecontabilizar, "Recontabilizar", this::itmRecontabilizarActionPerformed);
        item(mnuConfiguracao, itmMes, "Mes", this::itmMesActionPerformed);
        item(mnuConfiguracao, itemParametros, "Parametros", this::itemParametrosActionPerformed);
        item(mnuConfiguracao, itemAgendadorProcesso, "Agendador Processo", this::itemAgendadorProcessoActionPerformed);


        clique(labBalanceteVariacoes, this::labBalanceteVariacoesMouseClicked);
        clique(labBalancetePatrimonial, this::labBalancetePatrimonialMouseClicked);
        clique(labBalanceteFinanceiro, this::labBalanceteFinanceiroMouseClicked);
        clique(labBalanceteOrcamentario, this::labBalanceteOrcamentarioMouseClicked);
        clique(labConciliacao, this::labConciliacaoMouseClicked);
        clique(labBalanceteExtra, this::labBalanceteExtraMouseClicked);
        clique(labBalanceteDespesa, this::labBalanceteDespesaMouseClicked);
        clique(labBalanceteREceita, this::labBalanceteREceitaMouseClicked);
        clique(labConciliacaoCaixa, this::labConciliacaoCaixaMouseClicked);
        clique(labCaixa, this::labCaixaMouseClicked);
        clique(labReceitaExtra, this::labReceitaExtraMouseClicked);
        clique(labReceitaO, this::labReceitaOMouseClicked);
        clique(labTransfBancaria, this::labTransfBancariaMouseClicked);
        clique(labOrdemPagto, this::labOrdemPagtoMouseClicked);
        clique(labPagtoResto, this::labPagtoRestoMouseClicked);
        clique(labPagtoExtra, this::labPagtoExtraMouseClicked);
        clique(labPagtoOrcamentario, this::labPagtoOrcamentarioMouseClicked);
        clique(labCheque, this::labChequeMouseClicked);
        clique(labMinuta, this::labMinutaMouseClicked);
        clique(labFichaVariacao, this::labFichaVariacaoMouseClicked);
        clique(labFichaExtra, this::labFichaExtraMouseClicked);
        clique(labFichaDespesa, this::labFichaDespesaMouseClicked);
        clique(labFichaReceita, this::labFichaReceitaMouseClicked);
        clique(labCredito, this::labCreditoMouseClicked);
        clique(labLiquidacaoResto, this::labLiquidacaoRestoMouseClicked);
        clique(labLiquidacao, this::labLiquidacaoMouseClicked);
        clique(labEmpenhoExtraAnula, this::labEmpenhoExtraAnulaMouseClicked);
        clique(labSubEmpenhoExtra, this::labSubEmpenhoExtraMouseClicked);
        clique(labEmpenhoExtra, this::labEmpenhoExtraMouseClicked);
        clique(labSubEmpenhoResto, this::labSubEmpenhoRestoMouseClicked);
        clique(labVariacao, this::labVariacaoMouseClicked);
        clique(labEmpenhoAnula, this::labEmpenhoAnulaMouseClicked);
        clique(labSubEmpenho, this::labSubEmpenhoMouseClicked);
        clique(labEmpenhoOrcamentario, this::labEmpenhoOrcamentarioMouseClicked);
        clique(labResto, this::labRestoMouseClicked);
        mnuMovimento.addActionListener(this::mnuMovimentoActionPerformed);
        mnuCadastro.addActionListener(this::mnuCadastroActionPerformed);
        clique(labRazao, this::labRazaoMouseClicked);
        clique(labRazoneteConta, this::labRazoneteContaMouseClicked);
        clique(labRazoneteSistema, this::labRazoneteSistemaMouseClicked);
        clique(labCaixaAnual, this::labCaixaAnualMouseClicked);
        clique(labBoletimBanco, this::labBoletimBancoMouseClicked);
        clique(labDividaFornecedor, this::labDividaFornecedorMouseClicked);
        clique(lblUsuario, this::lblUsuarioMouseClicked);
        clique(itmAdmDiretaSiops, this::itmAdmDiretaSiopsMouseClicked);
        clique(itmDespesaSbFunc, this::itmDespesaSbFuncMouseClicked);
        clique(eddyMenuPanel10, this::eddyMenuPanel10MouseClicked);
        clique(lblCompetencia, this::lblCompetenciaMouseClicked);

        mnuPrincipal.add(mnuCadastro);
        mnuPrincipal.add(mnuOrcamento);
        mnuPrincipal.add(mnuMovimento);
        mnuPrincipal.add(mnuTesourar);
        mnuPrincipal.add(jMenu4);
        mnuPrincipal.add(mnuRelatorio);
        mnuPrincipal.add(mnuConfiguracao);
        mnuPrincipal.add(mnuConsultaPersonalizada);
        mnuPrincipal.add(mnuProcesso);
        mnuProcesso.setVisible(false);
        mnuConsultaPersonalizada.addChangeListener(this::mnuConsultaPersonalizadaStateChanged);
        eddyMenuPanel10.add(new JLabel("Blog"));
        mnuPrincipal.add(eddyMenuPanel10);
        setJMenuBar(mnuPrincipal);

        pnlPlanejamento.setTitle("Movimento");
        pnlPlanejamento.getContentContainer().setLayout(new java.awt.GridLayout(0, 2));
        labMinuta.setText("Minuta");
        pnlPlanejamento.getContentContainer().add(labMinuta);
        labFichaVariacao.setText("Variações patrimoniais");
        pnlPlanejamento.getContentContainer().add(labFichaVariacao);
        labFichaExtra.setText("Ficha extra-orçamentaria");
        pnlPlanejamento.getContentContainer().add(labFichaExtra);
        labFichaDespesa.setText("Ficha de despesa");
        pnlPlanejamento.getContentContainer().add(labFichaDespesa);
        labCredito.setText("Créditos adicionais");
        pnlPlanejamento.getContentContainer().add(labCredito);
        labLiquidacaoResto.setText("Restos a pagar");
        pnlPlanejamento.getContentContainer().add(labLiquidacaoResto);
        labLiquidacao.setText("Empenhos orçamentario");
        pnlPlanejamento.getContentContainer().add(labLiquidacao);
        labEmpenhoExtraAnula.setText("Anulação de empenho extra");
        pnlPlanejamento.getContentContainer().add(labEmpenhoExtraAnula);
        labSubEmpenhoExtra.setText("Sub-empenho extra");
        pnlPlanejamento.getContentContainer().add(labSubEmpenhoExtra);
        labEmpenhoExtra.setText("Empenho extra-orçamentaria");
        pnlPlanejamento.getContentContainer().add(labEmpenhoExtra);
        labSubEmpenhoResto.setText("Sub-empenho de resto");
        pnlPlanejamento.getContentContainer().add(labSubEmpenhoResto);
        labVariacao.setText("Variação patrimonial");
        pnlPlanejamento.getContentContainer().add(labVariacao);
        labEmpenhoAnula.setText("Anulação de empenho\\sub-empenho");
        pnlPlanejamento.getContentContainer().add(labEmpenhoAnula);
        labSubEmpenho.setText("Sub-empenho");
        pnlPlanejamento.getContentContainer().add(labSubEmpenho);
        labEmpenhoOrcamentario.setText("Empenho orçamentário");
        pnlPlanejamento.getContentContainer().add(labEmpenhoOrcamentario);
        labResto.setText("Restos a pagar");
        pnlPlanejamento.getContentContainer().add(labResto);
        labDividaFornecedor.setText("Dívida fornecedores");
        pnlPlanejamento.getContentContainer().add(labDividaFornecedor);
        pnlTesouraria.setTitle("Tesouraria");
        pnlTesouraria.getContentContainer().setLayout(new java.awt.GridLayout(0, 2));
        labCaixa.setText("Caixa");
        pnlTesouraria.getContentContainer().add(labCaixa);
        labReceitaExtra.setText("Receitas extras orçamentarias");
        pnlTesouraria.getContentContainer().add(labReceitaExtra);
        labReceitaO.setText("Receitas orçamentarias");
        pnlTesouraria.getContentContainer().add(labReceitaO);
        labTransfBancaria.setText("Transferência bancária");
        pnlTesouraria.getContentContainer().add(labTransfBancaria);
        labOrdemPagto.setText("Ordens de pagamento");
        pnlTesouraria.getContentContainer().add(labOrdemPagto);
        labPagtoResto.setText("Pagamento de Resto");
        pnlTesouraria.getContentContainer().add(labPagtoResto);
        labPagtoExtra.setText("Extra-orçamentario");
        pnlTesouraria.getContentContainer().add(labPagtoExtra);
        labPagtoOrcamentario.setText("Orçamentarios");
        pnlTesouraria.getContentContainer().add(labPagtoOrcamentario);
        labCheque.setText("Emissão de cheque");
        pnlTesouraria.getContentContainer().add(labCheque);
        labFichaReceita.setText("Ficha Receita");
        pnlTesouraria.getContentContainer().add(labFichaReceita);
        labBoletimBanco.setText("Boletim Banco");
        pnlTesouraria.getContentContainer().add(labBoletimBanco);
        pnlContabil.setTitle("Contábil");
        pnlContabil.getContentContainer().setLayout(new java.awt.GridLayout(0, 2));
        labBalanceteVariacoes.setText("BALANCETE VARIACOES");
        pnlContabil.getContentContainer().add(labBalanceteVariacoes);
        labBalancetePatrimonial.setText("BALANCETE PATRIMONIAL");
        pnlContabil.getContentContainer().add(labBalancetePatrimonial);
        labBalanceteFinanceiro.setText("BALANCETE FINANCEIRO");
        pnlContabil.getContentContainer().add(labBalanceteFinanceiro);
        labBalanceteOrcamentario.setText("BALANCETE ORCAMENTARIO");
        pnlContabil.getContentContainer().add(labBalanceteOrcamentario);
        labConciliacao.setText("Conciliacao");
        pnlContabil.getContentContainer().add(labConciliacao);
        labBalanceteExtra.setText("EXTRA-ORÇAMENTARIA");
        pnlContabil.getContentContainer().add(labBalanceteExtra);
        labBalanceteDespesa.setText("DESPESAS PROCESSADAS");
        pnlContabil.getContentContainer().add(labBalanceteDespesa);
        labBalanceteREceita.setText("RECEITAS ORÇAMENTARIAS");
        pnlContabil.getContentContainer().add(labBalanceteREceita);
        labConciliacaoCaixa.setText("Conciliacao Caixa");
        pnlContabil.getContentContainer().add(labConciliacaoCaixa);
        labRazao.setText("Razao");
        pnlContabil.getContentContainer().add(labRazao);
        labRazoneteConta.setText("Razonete Conta");
        pnlContabil.getContentContainer().add(labRazoneteConta);
        labRazoneteSistema.setText("RAZONETE POR SISTEMA");
        pnlContabil.getContentContainer().add(labRazoneteSistema);
        labCaixaAnual.setText("Boletim Caixa Anual");
        pnlContabil.getContentContainer().add(labCaixaAnual);
        pnlInformacao.setTitle("Informação");
        pnlInformacao.getContentContainer().setLayout(new java.awt.GridLayout(0, 1));
        lblAlertaOfImportacao.setText("Existem Ordem de Fornecimento para serem importadas");
        pnlInformacao.getContentContainer().add(lblAlertaOfImportacao);
        pnlCorpoPadrao.setLayout(new java.awt.GridLayout(2, 2, 8, 8));
        pnlCorpoPadrao.add(pnlPlanejamento);
        pnlCorpoPadrao.add(pnlTesouraria);
        pnlCorpoPadrao.add(pnlContabil);
        pnlCorpoPadrao.add(pnlInformacao);

        pnlStatusBar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 16, 2));
        pnlStatusBar.add(lblOrgao);
        pnlStatusBar.add(lblUsuario);
        pnlStatusBar.add(lblCompetencia);
        pnlStatusBar.add(lblData);

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
        getContentPane().add(pnlStatusBar, java.awt.BorderLayout.SOUTH);
        pack();
    }

    private static final java.awt.Font FONTE_MENU = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11);

    /** Puts submenu m, with its text, into menu pai. */
    private static void menu(javax.swing.JMenu pai, javax.swing.JMenu m, String texto) {
        m.setText(texto);
        m.setFont(FONTE_MENU);
        pai.add(m);
    }

    /** Puts item i, with its text and action, into menu pai. */
    private static javax.swing.JMenuItem item(javax.swing.JMenu pai, javax.swing.JMenuItem i, String texto, java.awt.event.ActionListener acao) {
        i.setText(texto);
        i.setFont(FONTE_MENU);
        i.addActionListener(acao);
        pai.add(i);
        return i;
    }

    /** Runs acao when c is clicked. */
    private static void clique(javax.swing.JComponent c, java.util.function.Consumer<java.awt.event.MouseEvent> acao) {
        c.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                acao.accept(evt);
            }
        });
    }
}
