/*
 * Builds the Movimento menu for a main window and turns each click into opening a screen. A screen
 * is either a panel handed to the main window through getFrmPrincipal().exibirPanel, or a dialog
 * or frame shown directly. The constructor stores acesso, callback and processos before
 * initComponents runs, and initComponents already queries the database through acesso to pick one
 * menu label. Handlers read Global and the optional permissao at click time and pass them into the
 * screens they build. The Syriria and Dratetor export windows get close, start and end callbacks
 * that re-enable their menu item and register the window in processos while its process runs. One
 * item loads a chosen XML file on a background thread and prints it as a planning registry report
 * or, failing that, as a LOA report.
 */
package contabil.menuprincipal.menu;

import syriria.ExportarCadastrosPlanejamento;
import syriria.ExportarLOA;
import syriria.FrmArquivosExportados;
import syriria.FrmBalancetesExportados;
import syriria.FrmExportarSyriria;
import syriria.consolidar.DlgConsolidarBalancete;
import syriria.consolidar.DlgConsolidarBalanceteSyriria;
import syriria.consulta.AlteracaoDotacaoOrcamentariaPsq;
import syriria.consulta.AnulacaoEmpenhoPsq;
import syriria.consulta.ContraPartidaVPPsq;
import syriria.consulta.ContratoPsq;
import syriria.consulta.ConvenioConcessaoPsq;
import syriria.consulta.CredorFornecedorPsq;
import syriria.consulta.DisponibilidadeFinanceiraPsq;
import syriria.consulta.DomicilioBancarioPsq;
import syriria.consulta.DotacaoOrcamentariaPsq;
import syriria.consulta.DotacaoUtilizadaPsq;
import syriria.consulta.EmissaoEmpenhoPsq;
import syriria.consulta.IdentificadorReceitaPsq;
import syriria.consulta.LiquidacaoEmpenhoPsq;
import syriria.consulta.PagamentoEmpenhoPsq;
import syriria.consulta.PreEmpenhoPsq;
import syriria.consulta.ReceitaArrecadarPsq;
import syriria.contasanuais.conciliacoes.ContaBancariaAjuste;
import syriria.contasanuais.rap.RemuneracaoAgentePolitico;
import syriria.ppl.xml.cadastroplanejamento.CadastroPlanejamento_;
import syriria.ppl.xml.loa.LOA_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.DlgAbertura2015;
import comum.cadastro.FixacaoDespesaGeral;
import comum.cadastro.FixacaoDespesaMensal1;
import comum.cadastro.PrevisaoReceitaGeral;
import comum.cadastro.ProgramacaoFinanceira;
import comum.cadastro.ReservaDotacao_FaseIV;
import comum.contabil.abertura.DlgAbertura;

import contabil.Credito;
import contabil.DlgExportarContaPublica;
import contabil.ExportarCronologico;
import contabil.ExportarPagto;
import contabil.Global;
import contabil.ImportarDivida;
import contabil.ImportarReceita;
import contabil.MovimentoBancario;
import contabil.MovimentoCaixa;
import contabil.PrevisaoConceder;
import contabil.PrevisaoReceber;
import contabil.PrevisaoReceitaMensal;
import contabil.TransferenciaInterna;
import contabil.TransferenciaSaldoBanco;
import contabil.Variacao;
import contabil.abertura.AberturaExercicio;
import contabil.abertura.DlgAberturaContabilidade;
import contabil.abertura.DlgImportarPatrimonio;
import contabil.abertura.DlgImportarPatrimonioBaixas;
import contabil.abertura.DlgImportarPatrimonioDoacoes;
import contabil.abertura.DlgImportarRazaoAnterior;
import contabil.abertura.DlgImportarReavaliacaoBens;
import contabil.abertura.DlgImportarRestosExercicioAnterior;
import contabil.adiantamento.Adiantamento;
import contabil.adiantamento.ExportarAdiantamento;
import contabil.cheque.Cheque;
import contabil.cheque.ConciliacaoManual;
import contabil.cheque.DlgImportarExtratoConciliacao;
import contabil.consolidacao.DlgExportarContabilidade;
import contabil.consolidacao.DlgImportarSyriria;
import contabil.consolidacao.DlgImportarContabilidade;
import contabil.consulta.ConsultaDivergenciaSyriria;
import contabil.contrato.DlgModeloContrato;
import contabil.empenho.EmpenhoExtra;
import contabil.empenho.EmpenhoExtraAnula;
import contabil.empenho.EmpenhoOrcamentariaAnula;
import contabil.empenho.EmpenhoOrcamentario;
import contabil.empenho.EmpenhoResto;
import contabil.empenho.EmpenhoRestoAnula;
import contabil.empenho.FrmImportaDocumentos;
import contabil.empenho.SubEmpenhoExtra;
import contabil.empenho.SubEmpenhoOrcamentario;
import contabil.empenho.SubEmpenhoResto;
import contabil.faturamento.obra.Faturamento;
import contabil.faturamento.obra.Recebimento;
import contabil.folha.DlgImportarFolhaTxt;
import contabil.folha.DlgImportarFolhaXml;
import contabil.folha.DlgRemoverImportacaoFolha;
import contabil.gastofixo.DlgImportarGastoTxt;
import contabil.liquidacao.DlgLiquidacaoAutomatica;
import contabil.liquidacao.Liquidacao;
import contabil.liquidacao.LiquidacaoAnula;
import contabil.liquidacao.LiquidacaoEstoque;
import contabil.liquidacao.LiquidacaoResto;
import contabil.liquidacao.LiquidacaoRestoAnula;
import contabil.pagamento.BaixaOP;
import contabil.pagamento.BaixaTransferencia;
import contabil.pagamento.OrdemPagto;
import contabil.pagamento.PagtoExtra;
import contabil.pagamento.PagtoExtraAnula;
import contabil.pagamento.PagtoOrcamentario;
import contabil.pagamento.PagtoOrcamentarioAnula;
import contabil.pagamento.PagtoResto;
import contabil.pagamento.PagtoRestoAnula;
import contabil.pagamento.ParcelarPagamento;
import contabil.pagamento.febraban.DlgBaixaFebraban;
import contabil.pagamento.obn601.bb.DlgBaixaObn;
import contabil.receita.DlgGerarTxtReceita;
import contabil.receita.LanctoReceita;
import contabil.receita.LanctoReceitaAnula;
import contabil.receita.LanctoReceitaExtra;
import contabil.receita.LanctoReceitaExtraAnula;
import contabil.receita.RestituicaoReceita;
import contabil.siope.DlgSiopeCSV;
import contabil.transf.TransferenciaAutoriza;
import contabil.transf.TransferenciaBancaria;
import contabil.transf.TransferenciaExtra;
import contabil.transf.TransferenciaRecurso;

import eddydata.Processos;
import eddydata.UsuarioPermissao;
import eddydata.modelo.janela.DlgProgresso;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;

import javax.swing.JFileChooser;

import galronex.DlgAgregarOrgaos;
import galronex.DlgImportarGalroNex;
import galronex.DlgGalroNex;

import planejamento.CotaMensal;

import dratetor.FrmExportarDratetor;

import relatorio.balanco.syriria.RptSyririaCadastro;
import relatorio.balanco.syriria.RptSyririaLoa;
import relatorio.transparencia.DlgTransparencia;

import dallelix.xml.DlgDallelix;

import txt.dirf.DlgDirf;
import txt.manad.FrmExportarManad;
import txt.siops.FrmExportarSiops;

/**
 * Abstract because the window that receives panels comes from getFrmPrincipal, which a subclass
 * implements. This JFrame itself carries only the menu bar and an empty content pane.
 */
public abstract class FrmPrincipal_Movimento2 extends javax.swing.JFrame {

    /**
     * Database access object passed into the screens the handlers open. initComponents also runs a
     * query through it to choose the cota item's label, so the constructor must assign it before
     * initComponents is called.
     */
    private Acesso acesso;
    @Deprecated
    private Callback callback;
    /**
     * Null until setPermissao is called. Only the Sub-empenho handler reads it, so that item needs
     * setPermissao to have run first, or the click fails on the null reference.
     */
    private UsuarioPermissao permissao;
    /**
     * The Syriria and Dratetor export windows register themselves here while their process runs and
     * remove themselves when it ends.
     */
    private Processos processos;
    /**
     * Folder of the last XML file approved in imprimirDoArquivo, used as the start folder of the
     * next chooser. It starts null, which makes JFileChooser open the user's default directory. It
     * is written from the loading thread, not from the Swing event thread.
     */
    private String ultimaPasta;

    /**
     * Item Patrimônio - Reavaliação de Bens in the Importar submenu; opens
     * DlgImportarReavaliacaoBens.
     */
    private javax.swing.JMenuItem imtReavaliacaoBens;
    private javax.swing.JMenuItem itemImportarLayoutMSC;
    private javax.swing.JMenuItem itmAConceder;
    private javax.swing.JMenuItem itmAReceber;
    private javax.swing.JMenuItem itmAbreExercicio;
    private javax.swing.JMenuItem itmAberturaOrcamento;
    private javax.swing.JMenuItem itmAdiantamento;
    private javax.swing.JMenuItem itmAgregarOrgaosMSC;
    private javax.swing.JMenuItem itmAjusteConciliacao;
    private javax.swing.JMenuItem itmAnulaPagtoE;
    private javax.swing.JMenuItem itmAnulaPagtoO;
    private javax.swing.JMenuItem itmAnulaPagtoR;
    private javax.swing.JMenuItem itmCheque;
    private javax.swing.JMenuItem itmConciliacaoManual;
    private javax.swing.JMenuItem itmConsExportar;
    private javax.swing.JMenuItem itmConsImportar;
    private javax.swing.JMenuItem itmConsultaDivergenciaContabil;
    /**
     * Shown as Anexar arquivos and opens FrmImportaDocumentos, under the window title Consultar
     * Empenho Orçamentario.
     */
    private javax.swing.JMenuItem itmConsultaEmpenho;
    /**
     * Second way into the ContaBancariaAjuste panel, placed in Tribunal de contas;
     * itmAjusteConciliacao opens the same panel, with the same title, from the Movimento menu
     * itself.
     */
    private javax.swing.JMenuItem itmAjusteConciliacaoTribunal;
    private javax.swing.JMenuItem itmCotaMensal;
    private javax.swing.JMenuItem itmCredito;
    /**
     * A JMenu despite the itm prefix: the Despesas extra submenu with the extra and resto
     * sub-empenho and anulação items.
     */
    private javax.swing.JMenu itmDespesas;
    private javax.swing.JMenuItem itmEmpenhoAnula;
    private javax.swing.JMenuItem itmEmpenhoExtra;
    private javax.swing.JMenuItem itmEmpenhoExtraAnula;
    private javax.swing.JMenuItem itmEmpenhoOrcamentario;
    private javax.swing.JMenuItem itmEmpenhoRestoAnula;
    private javax.swing.JMenuItem itmExportaPagto;
    private javax.swing.JMenuItem itmExportarAdianta;
    private javax.swing.JMenuItem itmExportarCronologico;
    private javax.swing.JMenu itmExportarDados;
    private javax.swing.JMenuItem itmExportarDirf;
    private javax.swing.JMenuItem itmExportarManad;
    /**
     * Re-enabled by the Dratetor window's close callback in its handler.
     */
    private javax.swing.JMenuItem itmExportarDratetor;
    private javax.swing.JMenuItem itmFixacaoDespesaGeral;
    private javax.swing.JMenuItem itmFixacaoDespesaMensal;
    private javax.swing.JMenuItem itmGeracaoRestos;
    private javax.swing.JMenuItem itmGerarArquivoSiope;
    private javax.swing.JMenuItem itmGerarMSC;
    private javax.swing.JMenu itmImportarAnterior;
    private javax.swing.JMenu itmImportarDados;
    private javax.swing.JMenuItem itmImportarExtrato;

    private javax.swing.JMenuItem itmImportarFolha;
    private javax.swing.JMenuItem itmImportarGastos;
    private javax.swing.JMenuItem itmImportarPlanoContabilidade;

    private javax.swing.JMenuItem itmImportarReceita;
    private javax.swing.JMenuItem itmImportarRestos;
    private javax.swing.JMenuItem itmImportraFolhaTxt;
    private javax.swing.JMenuItem itmLanctoReceitaAnula;
    private javax.swing.JMenuItem itmLanctoReceitaExtra;
    private javax.swing.JMenuItem itmLanctoReceitaExtraAnula;
    private javax.swing.JMenuItem itmLantoReceita;
    private javax.swing.JMenuItem itmLiquidaAutomatico;
    private javax.swing.JMenuItem itmLiquidaResto;
    private javax.swing.JMenuItem itmLiquidaRestoAnula;
    private javax.swing.JMenuItem itmLiquidacao;
    private javax.swing.JMenuItem itmLiquidacaoAnula;
    /**
     * A JMenu titled Matriz de Saldo Contábil that groups the GalroNex dialogs and the MSC
     * exported-files window.
     */
    private javax.swing.JMenu itmGalroNex;
    /**
     * A JMenu titled Encerramento whose only item is itmGeracaoRestos.
     */
    private javax.swing.JMenu itmGalroNex1;
    private javax.swing.JMenuItem itmMovimentoBanco;
    private javax.swing.JMenuItem itmMovimentoCaixa;
    private javax.swing.JMenuItem itmOrdemPagto;
    private javax.swing.JMenuItem itmPagtoExtra;
    private javax.swing.JMenuItem itmPagtoOP;
    private javax.swing.JMenuItem itmPagtoOPFebraban;
    private javax.swing.JMenuItem itmPagtoOPObn;
    private javax.swing.JMenuItem itmPagtoOrcamentario;
    private javax.swing.JMenuItem itmPagtoResto;
    private javax.swing.JMenuItem itmParcelamentoExtra;
    private javax.swing.JMenu itmPlanejamento;
    private javax.swing.JMenuItem itmPrevisaoReceitaGeral;
    private javax.swing.JMenuItem itmPrevisaoReceitaMensal;
    private javax.swing.JMenuItem itmProgramacaoMensalDespesa;
    private javax.swing.JMenuItem itmProgramacaoMensalReceita;
    private javax.swing.JMenuItem itmRazaoAnterior;
    private javax.swing.JMenu itmReceitas;
    private javax.swing.JMenuItem itmRemoverFolha;
    private javax.swing.JMenuItem itmRemuneracaoAgentePolitico;
    private javax.swing.JMenuItem itmReserva;
    private javax.swing.JMenuItem itmRestituicaoReceita;
    private javax.swing.JMenuItem itmResto;
    private javax.swing.JMenuItem itmRptReceita1;
    private javax.swing.JMenuItem itmDallelix;
    /**
     * A JMenu titled SIOPE with the generation dialog and the SIOPE exported-files window.
     */
    private javax.swing.JMenu itmSiope;
    private javax.swing.JMenuItem itmSubEmpenho;
    private javax.swing.JMenuItem itmSubEmpenhoResto;
    /**
     * The Exportar item of Tribunal de contas, which opens FrmExportarSyriria. Its handler
     * disables the item until the export window's close callback turns it back on.
     */
    private javax.swing.JMenuItem itmTCESP;
    private javax.swing.JMenuItem itmTranfRecurso;
    private javax.swing.JMenuItem itmTranferenciaExtra;
    private javax.swing.JMenuItem itmTransPublica;
    private javax.swing.JMenuItem itmTransfInterna;
    /**
     * Transferência bancária in the Transferências submenu, opening the TransferenciaBancaria
     * panel. It is separate from itmTransferenciaBanco, which opens TransferenciaSaldoBanco from
     * Planejamento inicial.
     */
    private javax.swing.JMenuItem itmTransfereBacno;
    /**
     * Manutenção saldo bancário in Planejamento inicial, opening TransferenciaSaldoBanco; compare
     * itmTransfereBacno.
     */
    private javax.swing.JMenuItem itmTransferenciaBanco;
    private javax.swing.JMenu itmTribunal;
    private javax.swing.JMenuItem itmVariacao;
    private javax.swing.JMenuBar jMenuBar1;
    /**
     * A JMenuItem despite the jMenu prefix: Patrimônio - Doações in Importar, opening
     * DlgImportarPatrimonioDoacoes.
     */
    private javax.swing.JMenuItem jMenuDoacoes;
    /**
     * Balancetes exportados in Tribunal de contas; opens FrmBalancetesExportados.
     */
    private javax.swing.JMenuItem jMenuItem1;
    /**
     * Dívida ativa in Importar; shows the ImportarDivida panel.
     */
    private javax.swing.JMenuItem jMenuItem10;
    /**
     * Arquivos Exportados in Matriz de Saldo Contábil; opens FrmArquivosExportados with the fixed
     * argument MSC.
     */
    private javax.swing.JMenuItem jMenuItem11;
    /**
     * Arquivos Exportados in SIOPE; the same FrmArquivosExportados class as jMenuItem11, given
     * SIOPE instead of MSC.
     */
    private javax.swing.JMenuItem jMenuItem13;
    /**
     * 29 - Liquidação de empenhos in Contas correntes; shows LiquidacaoEmpenhoPsq.
     */
    private javax.swing.JMenuItem jMenuItem14;
    /**
     * Liquidação pelo Estoque in Liquidação; shows LiquidacaoEstoque.
     */
    private javax.swing.JMenuItem jMenuItem15;
    /**
     * Autorização de transferências in Transferências; shows TransferenciaAutoriza.
     */
    private javax.swing.JMenuItem jMenuItem16;
    /**
     * Baixa Transferência de recursos in Pagamentos; shows BaixaTransferencia.
     */
    private javax.swing.JMenuItem jMenuItem17;
    /**
     * 02 - Domicílio bancário in Contas correntes; shows DomicilioBancarioPsq.
     */
    private javax.swing.JMenuItem jMenuItem18;
    /**
     * 01 - Disponibilidade financeira in Contas correntes; shows DisponibilidadeFinanceiraPsq.
     */
    private javax.swing.JMenuItem jMenuItem19;
    /**
     * Programas PPA in Tribunal de contas; runs imprimirDoArquivo, the threaded XML report loader.
     */
    private javax.swing.JMenuItem jMenuItem2;
    /**
     * 03 - Credor fornecedor in Contas correntes; shows CredorFornecedorPsq.
     */
    private javax.swing.JMenuItem jMenuItem20;
    /**
     * 04 - Identificador de receitas in Contas correntes; shows IdentificadorReceitaPsq.
     */
    private javax.swing.JMenuItem jMenuItem21;
    /**
     * 05 - Receita a arrecadar in Contas correntes; shows ReceitaArrecadarPsq.
     */
    private javax.swing.JMenuItem jMenuItem22;
    /**
     * 26 - Pré empenho in Contas correntes; shows PreEmpenhoPsq.
     */
    private javax.swing.JMenuItem jMenuItem23;
    /**
     * 25 - Contratos in Contas correntes; shows ContratoPsq.
     */
    private javax.swing.JMenuItem jMenuItem24;
    /**
     * 16 - Pagamento empenhos in Contas correntes; shows PagamentoEmpenhoPsq.
     */
    private javax.swing.JMenuItem jMenuItem25;
    /**
     * 22 - Convênios concessão in Contas correntes; shows ConvenioConcessaoPsq.
     */
    private javax.swing.JMenuItem jMenuItem26;
    /**
     * 09 - Emissão de empenho in Contas correntes; shows EmissaoEmpenhoPsq.
     */
    private javax.swing.JMenuItem jMenuItem27;
    /**
     * 11 - Anulação de empenho in Contas correntes; shows AnulacaoEmpenhoPsq.
     */
    private javax.swing.JMenuItem jMenuItem28;
    /**
     * 07 - Dotação orçamentária in Contas correntes; shows DotacaoOrcamentariaPsq.
     */
    private javax.swing.JMenuItem jMenuItem29;
    /**
     * Consolidar balancete in Tribunal de contas; opens DlgConsolidarBalancete.
     */
    private javax.swing.JMenuItem jMenuItem3;
    /**
     * 08 - Alteração dotação orçamentária in Contas correntes; shows
     * AlteracaoDotacaoOrcamentariaPsq.
     */
    private javax.swing.JMenuItem jMenuItem30;
    /**
     * Patrimônio - Depreciações in Importar; opens DlgImportarPatrimonio.
     */
    private javax.swing.JMenuItem jMenuItem31;
    /**
     * Patrimônio - Baixas in Importar; opens DlgImportarPatrimonioBaixas.
     */
    private javax.swing.JMenuItem jMenuItem32;
    /**
     * 27 - Dotação Utilizada in Contas correntes; shows DotacaoUtilizadaPsq.
     */
    private javax.swing.JMenuItem jMenuItem33;
    /**
     * 36 - Contra partida VP in Contas correntes; shows ContraPartidaVPPsq.
     */
    private javax.swing.JMenuItem jMenuItem34;
    /**
     * Parcelamento de pagamento in Pagamentos; shows ParcelarPagamento.
     */
    private javax.swing.JMenuItem jMenuItem4;
    /**
     * Faturamento de obra in Faturamento; shows the Faturamento panel.
     */
    private javax.swing.JMenuItem jMenuItem5;
    /**
     * Modelo de contrato in Faturamento; opens DlgModeloContrato.
     */
    private javax.swing.JMenuItem jMenuItem6;
    /**
     * Recebimento de fatura de obra in Faturamento; shows the Recebimento panel.
     */
    private javax.swing.JMenuItem jMenuItem7;
    /**
     * Consolidar arquivo syriria in Tribunal de contas; opens DlgConsolidarBalanceteSyriria.
     */
    private javax.swing.JMenuItem jMenuItem8;
    /**
     * Syriria in Consolidação de órgãos; goes through exibirImportacaoSyriria.
     */
    private javax.swing.JMenuItem jMenuItem9;
    /**
     * Two separator types are mixed here, JPopupMenu.Separator and JSeparator.
     * JMenu.add(Component) accepts either, and both draw a divider between item groups.
     */
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JPopupMenu.Separator jSeparator13;
    private javax.swing.JSeparator jSeparator15;
    private javax.swing.JSeparator jSeparator17;
    private javax.swing.JPopupMenu.Separator jSeparator18;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator20;
    private javax.swing.JSeparator jSeparator21;
    private javax.swing.JSeparator jSeparator22;
    private javax.swing.JSeparator jSeparator31;
    private javax.swing.JSeparator jSeparator38;
    private javax.swing.JSeparator jSeparator39;
    private javax.swing.JSeparator jSeparator43;
    private javax.swing.JSeparator jSeparator45;
    private javax.swing.JSeparator jSeparator51;
    private javax.swing.JSeparator jSeparator52;
    private javax.swing.JSeparator jSeparator53;
    private javax.swing.JPopupMenu.Separator jSeparator54;
    private javax.swing.JSeparator jSeparator62;
    private javax.swing.JSeparator jSeparator68;
    private javax.swing.JPopupMenu.Separator jSeparator76;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JMenu menuFaturamento;
    private javax.swing.JMenu mnuSyriria;
    private javax.swing.JMenu mnuConciliacao;
    private javax.swing.JMenu mnuConsolidacao;
    private javax.swing.JMenu mnuEmpenho;
    private javax.swing.JMenuItem mnuExportarCP;
    private javax.swing.JMenuItem mnuExportarSIOPS;
    private javax.swing.JMenu mnuFixacao;
    private javax.swing.JMenu mnuFolha;
    private javax.swing.JMenu mnuLiquidacao;
    /**
     * Public and also returned by getMnuMovimento, so code outside this class can reach the menu.
     * It is the only menu placed in jMenuBar1.
     */
    public javax.swing.JMenu mnuMovimento;
    private javax.swing.JMenu mnuPagamento;
    private javax.swing.JMenu mnuPrevisaoReceita;
    private javax.swing.JMenu mnuTransf;
    private javax.swing.JMenu mnuTransferencia;

    /**
     * Assigns the three fields first because initComponents uses acesso right away for the cota
     * label query. Global.Orgao.id and Global.exercicio must also be set before construction,
     * since that same query reads them. permissao is not an argument and stays null until
     * setPermissao.
     */
    public FrmPrincipal_Movimento2(Acesso acesso, Callback callback, Processos processos) {
        this.acesso = acesso;
        this.callback = callback;
        this.processos = processos;
        initComponents();
    }

    /**
     * May be called at any time after construction; the Sub-empenho handler reads whatever value
     * is current at each click.
     */
    public void setPermissao(UsuarioPermissao permissao) {
        this.permissao = permissao;
    }

    /**
     * Supplies the main window that receives panels through exibirPanel and serves as parent or
     * centering reference for many dialogs. It is called anew at each click rather than cached.
     * exibirPanel dereferences the result, so it must not be null when a panel item is used.
     */
    public abstract FrmPrincipal2 getFrmPrincipal();

    /**
     * Every handler that builds a panel goes through here. The panel and its window title are
     * forwarded to the main window, so this frame never holds the panels itself.
     */
    private void exibirPanel(javax.swing.JPanel p, String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }

    /**
     * Swing gives a component only one parent. Adding the returned menu to another menu bar or
     * menu therefore takes it out of jMenuBar1.
     */
    public javax.swing.JMenu getMnuMovimento() {
        return mnuMovimento;
    }

    /**
     * Builds a new PrevisaoReceber panel on each call, so every click on A Receber gets a fresh
     * instance bound to the current main window and acesso.
     */
    private void cadastroReceber(char tipo, char prev) {
        PrevisaoReceber pan = new PrevisaoReceber(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Previsão de Transferencia Fianceira a Receber");
    }

    /**
     * Same shape as cadastroReceber, for the A Conceder item, building a new PrevisaoConceder each
     * time.
     */
    private void cadastroConceder(char tipo, char prev) {
        PrevisaoConceder pan = new PrevisaoConceder(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Previsão de Transferencia Fianceira a Conceder");
    }

    /**
     * Lets the user pick an XML file and prints it as a report. The chooser and the parsing run on
     * a new thread while a progress dialog with an indeterminate bar stands for the work. Parsing
     * first tries the planning registry format and, on any exception, retries the same file as a
     * LOA. Only when both fail is an error shown, and closing the progress dialog stops the
     * thread.
     */
    private void imprimirDoArquivo() {
        // Declared final so the anonymous thread and window listener below can reach it.
        final DlgProgresso dlg = new DlgProgresso(this);
        dlg.setIndeterminado(true);
        dlg.getLabel().setText("Carregando XML...");

        // Final so the window listener can call stop on it; the thread is started only at the end
        // of the method, after the listener is attached.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                // The chooser starts in ultimaPasta and is passed as its own parent to
                // showOpenDialog, so the dialog is not tied to this frame.
                JFileChooser arquivo = new JFileChooser(ultimaPasta);
                // Cancel or closing the chooser returns another value, and nothing else in the
                // method runs: no dialog, no parsing, no error message.
                if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                    // Keeps the folder, not the file, so the next chooser opens beside the chosen
                    // file. For example, choosing dados/plano.xml stores the absolute path of
                    // dados.
                    ultimaPasta = arquivo.getSelectedFile().getAbsoluteFile().getParent();
                    try {
                        // The progress dialog appears only after a file was approved, so
                        // cancelling the chooser never shows it.
                        dlg.setVisible(true);

                        // f is kept for the LOA fallback, which opens its own reader on the same
                        // file.
                        File f = new File(arquivo.getSelectedFile().getAbsoluteFile().toString());
                        // A missing or unreadable file fails here and goes to the outer catch,
                        // which shows the same message used for parse failures.
                        FileInputStream fis = new FileInputStream(f);

                        try {
                            // XmlFriendlyReplacer("_-", "_") makes XStream encode a dollar sign in
                            // names as _- and keep an underscore as a single _, instead of its
                            // default doubled __. Classes named with a trailing underscore, such
                            // as CadastroPlanejamento_, then map to element names with one
                            // underscore.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // Configuration of x is delegated to
                            // ExportarCadastrosPlanejamento.prepararXStream before any parsing. A
                            // change in that routine changes which files this branch accepts.
                            ExportarCadastrosPlanejamento.prepararXStream(x);

                            // The cast is the format test. A file that XStream reads as some other
                            // type throws ClassCastException here and, like any XStream parse
                            // error, sends control to the LOA branch.
                            CadastroPlanejamento_ planejamento = (CadastroPlanejamento_) x.fromXML(fis);
                            // In this branch the progress dialog closes after parsing and before
                            // the report is built.
                            dlg.dispose();

                            RptSyririaCadastro rpt = new RptSyririaCadastro(acesso, true, planejamento);
                            rpt.exibirRelatorio();

                        } catch (Exception ex) {
                            // Not a planning registry file: try loading it as a LOA file
                            try {
                                // A new XStream is built because x from the first attempt is out
                                // of scope in the catch block and was prepared for the planning
                                // format.
                                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                // The LOA preparation routine takes an extra boolean, passed here
                                // as true.
                                ExportarLOA.prepararXStream(x, true);
                                // Here the progress dialog closes before parsing, unlike the first
                                // branch, so the LOA parse runs with no progress window visible.
                                dlg.dispose();

                                // A new FileReader starts from the beginning of the file, because
                                // fis has already been partly or wholly consumed by the failed
                                // first attempt.
                                LOA_ loa = (LOA_) x.fromXML(new FileReader(f));

                                RptSyririaLoa rpt = new RptSyririaLoa(acesso, true, loa);
                                rpt.exibirRelatorio();
                            } catch (Exception e) {
                                // Reached when the file is in neither format or cannot be
                                // reopened. The message carries the exception from the LOA
                                // attempt, not the one from the first attempt.
                                dlg.dispose();
                                Util.erro("Falha ao carregar arquivo!", e);
                            }
                        }
                    } catch (FileNotFoundException ex) {
                        // Only the opening of the initial FileInputStream lands here; a FileReader
                        // failure in the fallback is caught by the inner Exception handler
                        // instead.
                        dlg.dispose();
                        Util.erro("Falha ao carregar arquivo!", ex);
                    }
                }
            }
        };

        // Closing the progress window with its close button aborts the loading thread. Thread.stop
        // raises ThreadDeath inside run at whatever point it has reached. ThreadDeath is an Error,
        // so the catch blocks for Exception in run do not intercept it.
        dlg.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thread.stop();
            }
        });

        // The listener is attached before the thread starts, so the progress window can already
        // stop the thread once it is shown.
        thread.start();

    }

    /**
     * The Syriria consolidation import dialog is created without a parent window and is shown as
     * soon as it is built.
     */
    private void exibirImportacaoSyriria() {
        DlgImportarSyriria dlg = new DlgImportarSyriria(acesso);
        dlg.setVisible(true);
    }

    /**
     * Runs once, from the constructor. It creates every menu component, sets text, font, component
     * name and action listener on each, then adds them into mnuMovimento in display order and
     * installs the menu bar. The component names match the parts of permission keys: the key
     * checked for Sub-empenho, MOVIMENTO, EMPENHO, SUB_EMPENHO, joins the names of mnuMovimento,
     * mnuEmpenho and itmSubEmpenho.
     */
    private void initComponents() {

        // Every component is created before any is configured, because later steps add items into
        // menus created in this block. The order of the add calls below, not the order of creation
        // here, decides the on-screen order. For example, itmGalroNex1 is created between itmResto
        // and itmGeracaoRestos but is added to Movimento as its own submenu after Planejamento
        // inicial.
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuMovimento = new javax.swing.JMenu();
        itmPlanejamento = new javax.swing.JMenu();
        itmImportarAnterior = new javax.swing.JMenu();
        itmImportarRestos = new javax.swing.JMenuItem();
        itmRazaoAnterior = new javax.swing.JMenuItem();
        itmAbreExercicio = new javax.swing.JMenuItem();
        itmAberturaOrcamento = new javax.swing.JMenuItem();
        itmImportarPlanoContabilidade = new javax.swing.JMenuItem();
        mnuFixacao = new javax.swing.JMenu();
        itmFixacaoDespesaGeral = new javax.swing.JMenuItem();
        itmProgramacaoMensalDespesa = new javax.swing.JMenuItem();
        mnuPrevisaoReceita = new javax.swing.JMenu();
        itmPrevisaoReceitaGeral = new javax.swing.JMenuItem();
        itmProgramacaoMensalReceita = new javax.swing.JMenuItem();
        mnuTransferencia = new javax.swing.JMenu();
        itmAReceber = new javax.swing.JMenuItem();
        itmAConceder = new javax.swing.JMenuItem();
        itmCotaMensal = new javax.swing.JMenuItem();
        jSeparator21 = new javax.swing.JSeparator();
        itmTransferenciaBanco = new javax.swing.JMenuItem();
        itmTranferenciaExtra = new javax.swing.JMenuItem();
        itmResto = new javax.swing.JMenuItem();
        itmGalroNex1 = new javax.swing.JMenu();
        itmGeracaoRestos = new javax.swing.JMenuItem();
        jSeparator43 = new javax.swing.JSeparator();
        itmPrevisaoReceitaMensal = new javax.swing.JMenuItem();
        itmFixacaoDespesaMensal = new javax.swing.JMenuItem();
        itmCredito = new javax.swing.JMenuItem();
        itmTransfInterna = new javax.swing.JMenuItem();
        itmReserva = new javax.swing.JMenuItem();
        itmVariacao = new javax.swing.JMenuItem();
        jSeparator15 = new javax.swing.JSeparator();
        itmAdiantamento = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JSeparator();
        itmReceitas = new javax.swing.JMenu();
        itmLantoReceita = new javax.swing.JMenuItem();
        itmLanctoReceitaAnula = new javax.swing.JMenuItem();
        jSeparator17 = new javax.swing.JSeparator();
        itmLanctoReceitaExtra = new javax.swing.JMenuItem();
        itmLanctoReceitaExtraAnula = new javax.swing.JMenuItem();
        jSeparator18 = new javax.swing.JPopupMenu.Separator();
        itmRestituicaoReceita = new javax.swing.JMenuItem();
        mnuEmpenho = new javax.swing.JMenu();
        itmEmpenhoOrcamentario = new javax.swing.JMenuItem();
        itmSubEmpenho = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JSeparator();
        itmEmpenhoAnula = new javax.swing.JMenuItem();
        mnuLiquidacao = new javax.swing.JMenu();
        itmLiquidacao = new javax.swing.JMenuItem();
        itmLiquidacaoAnula = new javax.swing.JMenuItem();
        jSeparator22 = new javax.swing.JSeparator();
        itmLiquidaResto = new javax.swing.JMenuItem();
        itmLiquidaRestoAnula = new javax.swing.JMenuItem();
        jSeparator39 = new javax.swing.JSeparator();
        itmLiquidaAutomatico = new javax.swing.JMenuItem();
        jMenuItem15 = new javax.swing.JMenuItem();
        itmDespesas = new javax.swing.JMenu();
        itmEmpenhoExtra = new javax.swing.JMenuItem();
        jSeparator31 = new javax.swing.JSeparator();
        itmParcelamentoExtra = new javax.swing.JMenuItem();
        itmSubEmpenhoResto = new javax.swing.JMenuItem();
        jSeparator51 = new javax.swing.JSeparator();
        itmEmpenhoRestoAnula = new javax.swing.JMenuItem();
        itmEmpenhoExtraAnula = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        menuFaturamento = new javax.swing.JMenu();
        jMenuItem6 = new javax.swing.JMenuItem();
        jSeparator68 = new javax.swing.JSeparator();
        jMenuItem5 = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        jSeparator45 = new javax.swing.JSeparator();
        mnuConciliacao = new javax.swing.JMenu();
        itmConciliacaoManual = new javax.swing.JMenuItem();
        itmImportarExtrato = new javax.swing.JMenuItem();
        mnuPagamento = new javax.swing.JMenu();
        itmPagtoOP = new javax.swing.JMenuItem();
        itmPagtoOPFebraban = new javax.swing.JMenuItem();
        itmPagtoOPObn = new javax.swing.JMenuItem();
        jMenuItem17 = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        jSeparator20 = new javax.swing.JSeparator();
        itmPagtoOrcamentario = new javax.swing.JMenuItem();
        itmPagtoExtra = new javax.swing.JMenuItem();
        itmPagtoResto = new javax.swing.JMenuItem();
        jSeparator38 = new javax.swing.JSeparator();
        itmAnulaPagtoO = new javax.swing.JMenuItem();
        itmAnulaPagtoE = new javax.swing.JMenuItem();
        itmAnulaPagtoR = new javax.swing.JMenuItem();
        jSeparator62 = new javax.swing.JSeparator();
        itmCheque = new javax.swing.JMenuItem();
        itmOrdemPagto = new javax.swing.JMenuItem();
        mnuTransf = new javax.swing.JMenu();
        itmTransfereBacno = new javax.swing.JMenuItem();
        itmTranfRecurso = new javax.swing.JMenuItem();
        jSeparator76 = new javax.swing.JPopupMenu.Separator();
        jMenuItem16 = new javax.swing.JMenuItem();
        itmMovimentoBanco = new javax.swing.JMenuItem();
        itmMovimentoCaixa = new javax.swing.JMenuItem();
        itmAjusteConciliacao = new javax.swing.JMenuItem();
        jSeparator52 = new javax.swing.JSeparator();
        itmImportarDados = new javax.swing.JMenu();
        itmImportarReceita = new javax.swing.JMenuItem();
        mnuFolha = new javax.swing.JMenu();
        itmImportarFolha = new javax.swing.JMenuItem();
        itmImportraFolhaTxt = new javax.swing.JMenuItem();
        itmRemoverFolha = new javax.swing.JMenuItem();
        jMenuItem10 = new javax.swing.JMenuItem();
        jMenuItem31 = new javax.swing.JMenuItem();
        jMenuItem32 = new javax.swing.JMenuItem();
        itmImportarGastos = new javax.swing.JMenuItem();
        jMenuDoacoes = new javax.swing.JMenuItem();
        imtReavaliacaoBens = new javax.swing.JMenuItem();
        itmExportarDados = new javax.swing.JMenu();
        mnuExportarCP = new javax.swing.JMenuItem();
        itmExportarCronologico = new javax.swing.JMenuItem();
        itmExportaPagto = new javax.swing.JMenuItem();
        itmExportarAdianta = new javax.swing.JMenuItem();
        itmExportarManad = new javax.swing.JMenuItem();
        itmExportarDirf = new javax.swing.JMenuItem();
        itmExportarDratetor = new javax.swing.JMenuItem();
        itmTransPublica = new javax.swing.JMenuItem();
        itmRptReceita1 = new javax.swing.JMenuItem();
        mnuExportarSIOPS = new javax.swing.JMenuItem();
        jSeparator53 = new javax.swing.JSeparator();
        mnuConsolidacao = new javax.swing.JMenu();
        itmConsImportar = new javax.swing.JMenuItem();
        itmConsExportar = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        jMenuItem9 = new javax.swing.JMenuItem();
        itmTribunal = new javax.swing.JMenu();
        itmTCESP = new javax.swing.JMenuItem();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem8 = new javax.swing.JMenuItem();
        mnuSyriria = new javax.swing.JMenu();
        jMenuItem19 = new javax.swing.JMenuItem();
        jMenuItem18 = new javax.swing.JMenuItem();
        jMenuItem20 = new javax.swing.JMenuItem();
        jMenuItem21 = new javax.swing.JMenuItem();
        jMenuItem22 = new javax.swing.JMenuItem();
        jMenuItem29 = new javax.swing.JMenuItem();
        jMenuItem30 = new javax.swing.JMenuItem();
        jMenuItem27 = new javax.swing.JMenuItem();
        jMenuItem28 = new javax.swing.JMenuItem();
        jMenuItem25 = new javax.swing.JMenuItem();
        jMenuItem24 = new javax.swing.JMenuItem();
        jMenuItem26 = new javax.swing.JMenuItem();
        jMenuItem23 = new javax.swing.JMenuItem();
        jMenuItem33 = new javax.swing.JMenuItem();
        jMenuItem14 = new javax.swing.JMenuItem();
        jMenuItem34 = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JPopupMenu.Separator();
        itmAjusteConciliacaoTribunal = new javax.swing.JMenuItem();
        itmRemuneracaoAgentePolitico = new javax.swing.JMenuItem();
        itmConsultaDivergenciaContabil = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        itmDallelix = new javax.swing.JMenuItem();
        itmGalroNex = new javax.swing.JMenu();
        itmAgregarOrgaosMSC = new javax.swing.JMenuItem();
        itemImportarLayoutMSC = new javax.swing.JMenuItem();
        itmGerarMSC = new javax.swing.JMenuItem();
        jMenuItem11 = new javax.swing.JMenuItem();
        itmConsultaEmpenho = new javax.swing.JMenuItem();
        jSeparator54 = new javax.swing.JPopupMenu.Separator();
        itmSiope = new javax.swing.JMenu();
        itmGerarArquivoSiope = new javax.swing.JMenuItem();
        jMenuItem13 = new javax.swing.JMenuItem();

        // Closing this frame ends the whole JVM through System.exit rather than just hiding the
        // window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // MOVIMENTO, set as this menu's component name, is the first part of the permission key
        // read for Sub-empenho.
        mnuMovimento.setText("Movimento");
        mnuMovimento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuMovimento.setName("MOVIMENTO"); // NOI18N
        mnuMovimento.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                mnuMovimentoKeyPressed(evt);
            }
        });

        // Planejamento inicial: the submenus for previous-year imports, fixação, previsão and
        // transferências, then the opening items, Cotas mensais, and the balance and restos
        // maintenance items below a separator.
        itmPlanejamento.setText("Planejamento inicial");
        itmPlanejamento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPlanejamento.setName("PLANEJAMENTO"); // NOI18N

        // Nested submenu with the Restos a pagar and Abertura do razão imports. Both open dialogs
        // with false as their last constructor argument.
        itmImportarAnterior.setText("Importar dados exercício anterior");
        itmImportarAnterior.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportarAnterior.setName("IMPORTAR_ANTERIOR"); // NOI18N

        itmImportarRestos.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportarRestos.setText("Restos a pagar");
        itmImportarRestos.setName("IMPORTACAO_RESTOS"); // NOI18N
        itmImportarRestos.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportarRestosActionPerformed(evt);
            }
        });

        itmImportarAnterior.add(itmImportarRestos);

        itmRazaoAnterior.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmRazaoAnterior.setText("Abertura do razão");
        itmRazaoAnterior.setName("IMPORTAR_RAZAO"); // NOI18N
        itmRazaoAnterior.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRazaoAnteriorActionPerformed(evt);
            }
        });

        itmImportarAnterior.add(itmRazaoAnterior);

        itmPlanejamento.add(itmImportarAnterior);

        itmAbreExercicio.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAbreExercicio.setText("Abertura de exercício");
        itmAbreExercicio.setName("ABRE_EXERCICIO"); // NOI18N
        itmAbreExercicio.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAbreExercicioActionPerformed(evt);
            }
        });

        itmPlanejamento.add(itmAbreExercicio);

        itmAberturaOrcamento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAberturaOrcamento.setText("Abertura Orçamento");
        // Shares the component name ABRE_EXERCICIO with Abertura de exercício. Its handler opens
        // DlgAbertura or DlgAbertura2015 depending on the year.
        itmAberturaOrcamento.setName("ABRE_EXERCICIO"); // NOI18N
        itmAberturaOrcamento.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAberturaOrcamentoActionPerformed(evt);
            }
        });

        itmPlanejamento.add(itmAberturaOrcamento);

        itmImportarPlanoContabilidade.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportarPlanoContabilidade.setText("Abertura Contabilidade");
        // The handler for this item only acts when Global.exercicio is after 2019.
        itmImportarPlanoContabilidade.setName("IMPORTAR_PLANO"); // NOI18N
        itmImportarPlanoContabilidade.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportarPlanoContabilidadeActionPerformed(evt);
            }
        });

        itmPlanejamento.add(itmImportarPlanoContabilidade);

        // Fixação orçamentaria da despesa: the initial fixação panel and the monthly percentages
        // panel.
        mnuFixacao.setText("Fixação orçamentaria da despesa");
        mnuFixacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuFixacao.setName("MNU_FIXACAO_DESPESA"); // NOI18N

        itmFixacaoDespesaGeral.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmFixacaoDespesaGeral.setText("Fixação inicial da despesa");
        itmFixacaoDespesaGeral.setName("FIXACAO_GERAL"); // NOI18N
        itmFixacaoDespesaGeral.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmFixacaoDespesaGeralActionPerformed(evt);
            }
        });

        mnuFixacao.add(itmFixacaoDespesaGeral);

        itmProgramacaoMensalDespesa.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmProgramacaoMensalDespesa.setText("Percentuais para fixação da despesa");
        itmProgramacaoMensalDespesa.setActionCommand("Programação financeira (percentuais)");
        itmProgramacaoMensalDespesa.setName("PROGRAMACAO_MENSAL_DESPESA"); // NOI18N
        itmProgramacaoMensalDespesa.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmProgramacaoMensalDespesaActionPerformed(evt);
            }
        });

        mnuFixacao.add(itmProgramacaoMensalDespesa);

        itmPlanejamento.add(mnuFixacao);

        // Previsão inicial da receita: the initial previsão panel and the monthly percentages
        // panel, which is the same ProgramacaoFinanceira class as on the expense side.
        mnuPrevisaoReceita.setText("Previsão inicial da receita");
        mnuPrevisaoReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuPrevisaoReceita.setName("MNU_PREVISAO_RECEITA"); // NOI18N

        itmPrevisaoReceitaGeral.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPrevisaoReceitaGeral.setText("Previsão inicial da receita");
        itmPrevisaoReceitaGeral.setName("PREVISAO_RECEITA"); // NOI18N
        itmPrevisaoReceitaGeral.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPrevisaoReceitaGeralActionPerformed(evt);
            }
        });

        mnuPrevisaoReceita.add(itmPrevisaoReceitaGeral);

        itmProgramacaoMensalReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmProgramacaoMensalReceita.setText("Percentuais para programação financeira");
        itmProgramacaoMensalReceita.setActionCommand("Programação financeira (percentuais)");
        // Shares the component name PROGRAMACAO_MENSAL_DESPESA with the expense percentages item,
        // although it opens the revenue variant.
        itmProgramacaoMensalReceita.setName("PROGRAMACAO_MENSAL_DESPESA"); // NOI18N
        itmProgramacaoMensalReceita.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmProgramacaoMensalReceitaActionPerformed(evt);
            }
        });

        mnuPrevisaoReceita.add(itmProgramacaoMensalReceita);

        itmPlanejamento.add(mnuPrevisaoReceita);

        // Transferências financeiras: A Receber and A Conceder, both routed through the cadastro
        // helper methods.
        mnuTransferencia.setText("Transferências financeiras");
        mnuTransferencia.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuTransferencia.setName("PREVISAO_TRANSFERE"); // NOI18N

        itmAReceber.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAReceber.setText("A Receber");
        itmAReceber.setName("ARECEBER"); // NOI18N
        itmAReceber.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAReceberActionPerformed(evt);
            }
        });

        mnuTransferencia.add(itmAReceber);

        itmAConceder.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAConceder.setText("A Conceder");
        itmAConceder.setName("ACONCEDER"); // NOI18N
        itmAConceder.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAConcederActionPerformed(evt);
            }
        });

        mnuTransferencia.add(itmAConceder);

        itmPlanejamento.add(mnuTransferencia);

        itmCotaMensal.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmCotaMensal.setText("Cotas mensais");
        itmCotaMensal.setName("COTA_MENSAL"); // NOI18N

        // The label depends on COTA_PERCENTUAL_MENSAL in COMPRA_PARAMETRO for the órgão and
        // exercício in Global. The órgão id goes through Util.quotarStr and the exercício is
        // appended as is. A value of S gives Ajuste da cota; any other value keeps Cotas mensais.
        // The query runs once, while the frame is built, so later changes in Global do not relabel
        // the item, and the handler is the same either way.
        if(Util.extrairStr(acesso.getPrimeiroValorStr(acesso.getConexao(),
            "select COTA_PERCENTUAL_MENSAL from COMPRA_PARAMETRO"
                    + " where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and ID_EXERCICIO = " + Global.exercicio))
            .equals("S")){
            itmCotaMensal.setText("Ajuste da cota");
        }

        itmCotaMensal.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCotaMensalActionPerformed(evt);
            }
        });

        itmPlanejamento.add(itmCotaMensal);
        // Separates the planning items above from the balance and restos maintenance items below.
        itmPlanejamento.add(jSeparator21);

        itmTransferenciaBanco.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmTransferenciaBanco.setText("Manutenção saldo bancário");
        itmTransferenciaBanco.setName("TRANSFERE_BANCO"); // NOI18N
        itmTransferenciaBanco.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTransferenciaBancoActionPerformed(evt);
            }
        });

        itmPlanejamento.add(itmTransferenciaBanco);

        itmTranferenciaExtra.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmTranferenciaExtra.setText("Manutenção saldo extra");
        itmTranferenciaExtra.setName("TRANSFERE_EXTRA"); // NOI18N
        itmTranferenciaExtra.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTranferenciaExtraActionPerformed(evt);
            }
        });

        itmPlanejamento.add(itmTranferenciaExtra);

        // Restos a pagar here opens the EmpenhoResto panel. The item with the same label under
        // Importar dados exercício anterior opens the import dialog instead.
        itmResto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmResto.setText("Restos a pagar");
        itmResto.setName("EMPENHO_RESTO"); // NOI18N
        itmResto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRestoActionPerformed(evt);
            }
        });

        itmPlanejamento.add(itmResto);

        mnuMovimento.add(itmPlanejamento);

        // Encerramento submenu, whose item reuses the restos import dialog with its flag set to
        // true.
        itmGalroNex1.setText("Encerramento");
        itmGalroNex1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmGalroNex1.setName("ENCERRAMENTO"); // NOI18N

        itmGeracaoRestos.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmGeracaoRestos.setText("Restos a Pagar");
        itmGeracaoRestos.setName("ENCERRAMENTO_RESTOS"); // NOI18N
        itmGeracaoRestos.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGeracaoRestosActionPerformed(evt);
            }
        });

        itmGalroNex1.add(itmGeracaoRestos);

        mnuMovimento.add(itmGalroNex1);
        mnuMovimento.add(jSeparator43);

        // Previsão de Arrecadação sits directly in Movimento and opens PrevisaoReceitaMensal,
        // unlike the initial previsão under Planejamento inicial.
        itmPrevisaoReceitaMensal.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPrevisaoReceitaMensal.setText("Previsão de Arrecadação ");
        itmPrevisaoReceitaMensal.setName("PREVISAO_RECEITA_MENSAL"); // NOI18N
        itmPrevisaoReceitaMensal.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPrevisaoReceitaMensalActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmPrevisaoReceitaMensal);

        itmFixacaoDespesaMensal.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmFixacaoDespesaMensal.setText("Fixação da despesa");
        itmFixacaoDespesaMensal.setName("PREVISAO_DESPESA"); // NOI18N
        itmFixacaoDespesaMensal.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmFixacaoDespesaMensalActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmFixacaoDespesaMensal);

        itmCredito.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmCredito.setText("Créditos adicionais");
        itmCredito.setName("CREDITO"); // NOI18N
        itmCredito.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCreditoActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmCredito);

        itmTransfInterna.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmTransfInterna.setText("Transferência Interna");
        // Shares the component name CREDITO with Créditos adicionais, although it opens
        // TransferenciaInterna.
        itmTransfInterna.setName("CREDITO"); // NOI18N
        itmTransfInterna.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTransfInternaActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmTransfInterna);

        itmReserva.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmReserva.setText("Reserva de dotação");
        itmReserva.setName("RESERVA"); // NOI18N
        itmReserva.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmReservaActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmReserva);

        itmVariacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmVariacao.setText("Variação patrimonial");
        itmVariacao.setName("VARIACAO"); // NOI18N
        itmVariacao.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmVariacaoActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmVariacao);
        mnuMovimento.add(jSeparator15);

        itmAdiantamento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAdiantamento.setText("Adiantamentos");
        itmAdiantamento.setName("ADIANTAMENTO"); // NOI18N
        itmAdiantamento.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAdiantamentoActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmAdiantamento);
        mnuMovimento.add(jSeparator10);

        // Receitas: orçamentária and extra lançamentos with their anulações, then Restituição de
        // Receita after a separator.
        itmReceitas.setText("Receitas");
        itmReceitas.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmReceitas.setName("RECEITAS"); // NOI18N

        itmLantoReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLantoReceita.setText("Receitas orçamentarias");
        itmLantoReceita.setName("LANCTO_RECEITA_O"); // NOI18N
        itmLantoReceita.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLantoReceitaActionPerformed(evt);
            }
        });

        itmReceitas.add(itmLantoReceita);

        itmLanctoReceitaAnula.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLanctoReceitaAnula.setText("Anulação de receita");
        itmLanctoReceitaAnula.setName("RECEITA_ANULA"); // NOI18N
        itmLanctoReceitaAnula.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLanctoReceitaAnulaActionPerformed(evt);
            }
        });

        itmReceitas.add(itmLanctoReceitaAnula);
        itmReceitas.add(jSeparator17);

        itmLanctoReceitaExtra.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLanctoReceitaExtra.setText("Receitas extras orçamentarias");
        itmLanctoReceitaExtra.setName("LANCTO_RECEITA_E"); // NOI18N
        itmLanctoReceitaExtra.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLanctoReceitaExtraActionPerformed(evt);
            }
        });

        itmReceitas.add(itmLanctoReceitaExtra);

        itmLanctoReceitaExtraAnula.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLanctoReceitaExtraAnula.setText("Anulação de receita extra");
        itmLanctoReceitaExtraAnula.setName("RECEITA_EXTRA_ANULA"); // NOI18N
        itmLanctoReceitaExtraAnula.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLanctoReceitaExtraAnulaActionPerformed(evt);
            }
        });

        itmReceitas.add(itmLanctoReceitaExtraAnula);
        itmReceitas.add(jSeparator18);

        itmRestituicaoReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmRestituicaoReceita.setText("Restituição de Receita");
        itmRestituicaoReceita.setName("RESTITUICAO_RECEITA"); // NOI18N
        itmRestituicaoReceita.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRestituicaoReceitaActionPerformed(evt);
            }
        });

        itmReceitas.add(itmRestituicaoReceita);

        mnuMovimento.add(itmReceitas);

        // EMPENHO, the name set on this submenu, is the second part of the Sub-empenho permission
        // key.
        mnuEmpenho.setText("Empenhos");
        mnuEmpenho.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuEmpenho.setName("EMPENHO"); // NOI18N

        itmEmpenhoOrcamentario.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmEmpenhoOrcamentario.setText("Empenho orçamentário");
        itmEmpenhoOrcamentario.setName("EMPENHO_ORCAMENTARIO"); // NOI18N
        itmEmpenhoOrcamentario.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEmpenhoOrcamentarioActionPerformed(evt);
            }
        });

        mnuEmpenho.add(itmEmpenhoOrcamentario);

        itmSubEmpenho.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmSubEmpenho.setText("Sub-empenho");
        // SUB_EMPENHO is the last part of the permission key MOVIMENTO, EMPENHO, SUB_EMPENHO read
        // by this item's handler.
        itmSubEmpenho.setName("SUB_EMPENHO"); // NOI18N
        itmSubEmpenho.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmSubEmpenhoActionPerformed(evt);
            }
        });

        mnuEmpenho.add(itmSubEmpenho);
        mnuEmpenho.add(jSeparator9);

        itmEmpenhoAnula.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        // The doubled backslash in the Java literal shows as a single backslash in the label.
        itmEmpenhoAnula.setText("Anulação de empenho\\sub-empenho");
        itmEmpenhoAnula.setName("EMPENHO_ANULA"); // NOI18N
        itmEmpenhoAnula.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEmpenhoAnulaActionPerformed(evt);
            }
        });

        mnuEmpenho.add(itmEmpenhoAnula);

        mnuMovimento.add(mnuEmpenho);

        // Liquidação: orçamentária and restos with their anulações, then the automatic and
        // stock-based liquidações.
        mnuLiquidacao.setText("Liquidação");
        mnuLiquidacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuLiquidacao.setName("LIQUIDACAO"); // NOI18N

        itmLiquidacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLiquidacao.setText("Empenhos orçamentario");
        itmLiquidacao.setName("LIQUIDA_EMPENHO"); // NOI18N
        itmLiquidacao.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLiquidacaoActionPerformed(evt);
            }
        });

        mnuLiquidacao.add(itmLiquidacao);

        itmLiquidacaoAnula.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLiquidacaoAnula.setText("Anulação de liquidação");
        itmLiquidacaoAnula.setName("LIQUIDACAO_ANULA"); // NOI18N
        itmLiquidacaoAnula.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLiquidacaoAnulaActionPerformed(evt);
            }
        });

        mnuLiquidacao.add(itmLiquidacaoAnula);
        mnuLiquidacao.add(jSeparator22);

        itmLiquidaResto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLiquidaResto.setText("Restos a pagar");
        itmLiquidaResto.setName("LIQUIDA_RESTO"); // NOI18N
        itmLiquidaResto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLiquidaRestoActionPerformed(evt);
            }
        });

        mnuLiquidacao.add(itmLiquidaResto);

        itmLiquidaRestoAnula.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLiquidaRestoAnula.setText("Anulação de restos");
        itmLiquidaRestoAnula.setName("LIQUIDACAO_RESTO_ANULA"); // NOI18N
        itmLiquidaRestoAnula.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLiquidaRestoAnulaActionPerformed(evt);
            }
        });

        mnuLiquidacao.add(itmLiquidaRestoAnula);
        mnuLiquidacao.add(jSeparator39);

        itmLiquidaAutomatico.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmLiquidaAutomatico.setText("Liquidação automática");
        itmLiquidaAutomatico.setName("LIQUIDACAO_AUTOMATICA"); // NOI18N
        itmLiquidaAutomatico.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLiquidaAutomaticoActionPerformed(evt);
            }
        });

        mnuLiquidacao.add(itmLiquidaAutomatico);

        jMenuItem15.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem15.setText("Liquidação pelo Estoque");
        jMenuItem15.setName("LIQUIDACAO_ESTOQUE"); // NOI18N
        jMenuItem15.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem15ActionPerformed(evt);
            }
        });

        mnuLiquidacao.add(jMenuItem15);

        mnuMovimento.add(mnuLiquidacao);

        // Despesas extra: extra empenho, extra and resto sub-empenhos, and the resto and extra
        // anulações.
        itmDespesas.setText("Despesas extra");
        itmDespesas.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmDespesas.setName("DESP_EXTRA"); // NOI18N

        itmEmpenhoExtra.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmEmpenhoExtra.setText("Empenho extra-orçamentaria");
        itmEmpenhoExtra.setName("empenhoExtra"); // NOI18N
        itmEmpenhoExtra.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEmpenhoExtraActionPerformed(evt);
            }
        });

        itmDespesas.add(itmEmpenhoExtra);
        itmDespesas.add(jSeparator31);

        itmParcelamentoExtra.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        // Shown as Sub-empenho extra and opens SubEmpenhoExtra, whose window title says
        // Parcelamento Despesa Extra Orçamentario.
        itmParcelamentoExtra.setText("Sub-empenho extra");
        itmParcelamentoExtra.setName("PARCELAMENTO_EXTRA"); // NOI18N
        itmParcelamentoExtra.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmParcelamentoExtraActionPerformed(evt);
            }
        });

        itmDespesas.add(itmParcelamentoExtra);

        itmSubEmpenhoResto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmSubEmpenhoResto.setText("Sub-empenho de resto");
        itmSubEmpenhoResto.setName("SUBEMPENHO_RESTO"); // NOI18N
        itmSubEmpenhoResto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmSubEmpenhoRestoActionPerformed(evt);
            }
        });

        itmDespesas.add(itmSubEmpenhoResto);
        itmDespesas.add(jSeparator51);

        itmEmpenhoRestoAnula.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmEmpenhoRestoAnula.setText("Anulação de empenho de resto");
        itmEmpenhoRestoAnula.setName("ANULA_EMP_RESTO"); // NOI18N
        itmEmpenhoRestoAnula.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEmpenhoRestoAnulaActionPerformed(evt);
            }
        });

        itmDespesas.add(itmEmpenhoRestoAnula);

        itmEmpenhoExtraAnula.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmEmpenhoExtraAnula.setText("Anulação de empenho extra");
        itmEmpenhoExtraAnula.setName("ANULACAO_EXTRA"); // NOI18N
        itmEmpenhoExtraAnula.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEmpenhoExtraAnulaActionPerformed(evt);
            }
        });

        itmDespesas.add(itmEmpenhoExtraAnula);

        mnuMovimento.add(itmDespesas);
        mnuMovimento.add(jSeparator2);

        // The submenu and its Faturamento de obra item both carry the component name FATURAMENTO.
        menuFaturamento.setText("Faturamento");
        menuFaturamento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        menuFaturamento.setName("FATURAMENTO"); // NOI18N

        jMenuItem6.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem6.setText("Modelo de contrato");
        jMenuItem6.setName("MODELO_CONTRATO"); // NOI18N
        jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });

        menuFaturamento.add(jMenuItem6);
        menuFaturamento.add(jSeparator68);

        jMenuItem5.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem5.setText("Faturamento de obra");
        jMenuItem5.setName("FATURAMENTO"); // NOI18N
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });

        menuFaturamento.add(jMenuItem5);

        jMenuItem7.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem7.setText("Recebimento de fatura de obra");
        jMenuItem7.setName("RECEBIMENTO"); // NOI18N
        jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });

        menuFaturamento.add(jMenuItem7);

        mnuMovimento.add(menuFaturamento);
        mnuMovimento.add(jSeparator45);

        // Shown as Compensação de cheques with the component name CONCILIACAO_BANCO: manual
        // compensação and bank statement import.
        mnuConciliacao.setText("Compensação de cheques");
        mnuConciliacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuConciliacao.setName("CONCILIACAO_BANCO"); // NOI18N

        itmConciliacaoManual.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmConciliacaoManual.setText("Compensação manual");
        itmConciliacaoManual.setName("CONCILIACAO_MANUAL"); // NOI18N
        itmConciliacaoManual.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConciliacaoManualActionPerformed(evt);
            }
        });

        mnuConciliacao.add(itmConciliacaoManual);

        itmImportarExtrato.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportarExtrato.setText("Importar extrato bancário");
        itmImportarExtrato.setName("IMPORTAR_EXTRATO"); // NOI18N
        itmImportarExtrato.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportarExtratoActionPerformed(evt);
            }
        });

        mnuConciliacao.add(itmImportarExtrato);

        mnuMovimento.add(mnuConciliacao);

        // Pagamentos: three OP baixa variants, baixa of transferências, parcelamento, then
        // payments, payment anulações and cheques in separated groups.
        mnuPagamento.setText("Pagamentos");
        mnuPagamento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuPagamento.setName("PAGAMENTO"); // NOI18N

        itmPagtoOP.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPagtoOP.setText("Baixa ordem de pagamento");
        itmPagtoOP.setName("PAGTO_OP"); // NOI18N
        itmPagtoOP.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPagtoOPActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmPagtoOP);

        itmPagtoOPFebraban.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPagtoOPFebraban.setText("Baixa ordem de pagamento (FEBRABAN)");
        itmPagtoOPFebraban.setName("PAGTO_OP_FEBRABAN"); // NOI18N
        itmPagtoOPFebraban.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPagtoOPFebrabanActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmPagtoOPFebraban);

        itmPagtoOPObn.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPagtoOPObn.setText("Baixa ordem de pagamento (OBN)");
        // Shares the component name PAGTO_OP_FEBRABAN with the FEBRABAN item, although it opens
        // DlgBaixaObn.
        itmPagtoOPObn.setName("PAGTO_OP_FEBRABAN"); // NOI18N
        itmPagtoOPObn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPagtoOPObnActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmPagtoOPObn);

        jMenuItem17.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem17.setText("Baixa Transferência de recursos");
        jMenuItem17.setName("BAIXA_TRANSF"); // NOI18N
        jMenuItem17.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem17ActionPerformed(evt);
            }
        });

        mnuPagamento.add(jMenuItem17);

        jMenuItem4.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem4.setText("Parcelamento de pagamento");
        jMenuItem4.setName("PARCELAR_PAGTO"); // NOI18N
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });

        mnuPagamento.add(jMenuItem4);
        mnuPagamento.add(jSeparator20);

        itmPagtoOrcamentario.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPagtoOrcamentario.setText("Orçamentarios");
        itmPagtoOrcamentario.setName("PAGTO_ORCAMENTARIO"); // NOI18N
        itmPagtoOrcamentario.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPagtoOrcamentarioActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmPagtoOrcamentario);

        itmPagtoExtra.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPagtoExtra.setText("Extra-orçamentario");
        itmPagtoExtra.setName("PAGTO_EXTRA"); // NOI18N
        itmPagtoExtra.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPagtoExtraActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmPagtoExtra);

        itmPagtoResto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmPagtoResto.setText("Pagamento de Resto");
        itmPagtoResto.setName("PAGTO_RESTO"); // NOI18N
        itmPagtoResto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPagtoRestoActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmPagtoResto);
        mnuPagamento.add(jSeparator38);

        itmAnulaPagtoO.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAnulaPagtoO.setText("Anulação pagamento orçamentario");
        itmAnulaPagtoO.setName("ANULA_PAGTO_O"); // NOI18N
        itmAnulaPagtoO.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAnulaPagtoOActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmAnulaPagtoO);

        itmAnulaPagtoE.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAnulaPagtoE.setText("Anulação pagamento extra");
        itmAnulaPagtoE.setName("ANULA_PAGTO_EXTRA"); // NOI18N
        itmAnulaPagtoE.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAnulaPagtoEActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmAnulaPagtoE);

        itmAnulaPagtoR.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAnulaPagtoR.setText("Anulação pagamento de resto a pagar");
        itmAnulaPagtoR.setName("ANULA_PAGTO_RESTO"); // NOI18N
        itmAnulaPagtoR.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAnulaPagtoRActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmAnulaPagtoR);
        mnuPagamento.add(jSeparator62);

        itmCheque.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmCheque.setText("Emissão de cheque");
        itmCheque.setName("CHEQUE"); // NOI18N
        itmCheque.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmChequeActionPerformed(evt);
            }
        });

        mnuPagamento.add(itmCheque);

        mnuMovimento.add(mnuPagamento);

        // Ordens de pagamento is added directly to Movimento, after the Pagamentos submenu rather
        // than inside it.
        itmOrdemPagto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmOrdemPagto.setText("Ordens de pagamento");
        itmOrdemPagto.setName("ORDEM_PAGTO"); // NOI18N
        itmOrdemPagto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmOrdemPagtoActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmOrdemPagto);

        // The only submenu here without a component name.
        mnuTransf.setText("Transferências");
        mnuTransf.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        itmTransfereBacno.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmTransfereBacno.setText("Transferência bancária");
        // TRANSFERE_BANCO_ ends in an underscore, which keeps it distinct from TRANSFERE_BANCO
        // used by Manutenção saldo bancário.
        itmTransfereBacno.setName("TRANSFERE_BANCO_"); // NOI18N
        itmTransfereBacno.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTransfereBacnoActionPerformed(evt);
            }
        });

        mnuTransf.add(itmTransfereBacno);

        itmTranfRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        itmTranfRecurso.setText("Transferência de recursos");
        itmTranfRecurso.setName("TRANSF_RECURSO"); // NOI18N
        itmTranfRecurso.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTranfRecursoActionPerformed(evt);
            }
        });

        mnuTransf.add(itmTranfRecurso);
        mnuTransf.add(jSeparator76);

        jMenuItem16.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem16.setText("Autorização de transferências");
        jMenuItem16.setName("autorizacaoTrans"); // NOI18N
        jMenuItem16.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem16ActionPerformed(evt);
            }
        });

        mnuTransf.add(jMenuItem16);

        mnuMovimento.add(mnuTransf);

        itmMovimentoBanco.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmMovimentoBanco.setText("Movimento bancário");
        itmMovimentoBanco.setName("MOVIMENTO_BANCO"); // NOI18N
        itmMovimentoBanco.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMovimentoBancoActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmMovimentoBanco);

        itmMovimentoCaixa.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmMovimentoCaixa.setText("Movimento caixa");
        itmMovimentoCaixa.setName("MOVIMENTO_CAIXA"); // NOI18N
        itmMovimentoCaixa.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMovimentoCaixaActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmMovimentoCaixa);

        itmAjusteConciliacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAjusteConciliacao.setText("Ajuste da conciliação bancária");
        // The component name is the display text itself rather than an uppercase code.
        itmAjusteConciliacao.setName("Ajuste da conciliação bancária"); // NOI18N
        itmAjusteConciliacao.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAjusteConciliacaoActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmAjusteConciliacao);
        mnuMovimento.add(jSeparator52);

        // Importar: receitas, the Folha de pagamento submenu, dívida ativa, the patrimônio imports
        // and gastos fixos.
        itmImportarDados.setText("Importar");
        itmImportarDados.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportarDados.setName("IMPORTAR_DADOS"); // NOI18N

        itmImportarReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportarReceita.setText("Receitas orçamentarias...");
        itmImportarReceita.setActionCommand("Importar receitas orçamentarias...");
        itmImportarReceita.setName("IMPORTAR_RECEITA"); // NOI18N
        itmImportarReceita.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportarReceitaActionPerformed(evt);
            }
        });

        itmImportarDados.add(itmImportarReceita);

        // Folha de pagamento: XML and TXT import dialogs and removal of an import, each centered
        // on the main window by its handler.
        mnuFolha.setText("Folha de pagamento");
        mnuFolha.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuFolha.setName("FOLHA"); // NOI18N

        itmImportarFolha.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportarFolha.setText("Folha de pagamento (XML)");
        itmImportarFolha.setName("IMPORTAR_FOLHA_XML"); // NOI18N
        itmImportarFolha.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportarFolhaActionPerformed(evt);
            }
        });

        mnuFolha.add(itmImportarFolha);

        itmImportraFolhaTxt.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportraFolhaTxt.setText("Folha de pagamento (TXT)");
        itmImportraFolhaTxt.setName("IMPORTAR_FOLHA_TXT"); // NOI18N
        itmImportraFolhaTxt.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportraFolhaTxtActionPerformed(evt);
            }
        });

        mnuFolha.add(itmImportraFolhaTxt);

        itmRemoverFolha.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmRemoverFolha.setText("Remover importação da folha de pagamento");
        itmRemoverFolha.setName("REMOVER_FOLHA"); // NOI18N
        itmRemoverFolha.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRemoverFolhaActionPerformed(evt);
            }
        });

        mnuFolha.add(itmRemoverFolha);

        itmImportarDados.add(mnuFolha);

        jMenuItem10.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem10.setText("Dívida ativa");
        jMenuItem10.setName("impDividaAtiva"); // NOI18N
        jMenuItem10.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem10ActionPerformed(evt);
            }
        });

        itmImportarDados.add(jMenuItem10);

        jMenuItem31.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem31.setText("Patrimônio - Depreciações");
        jMenuItem31.setName("impPatrimonio"); // NOI18N
        jMenuItem31.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem31ActionPerformed(evt);
            }
        });

        itmImportarDados.add(jMenuItem31);

        jMenuItem32.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem32.setText("Patrimônio - Baixas");
        // Shares the component name impPatrimonio with Depreciações and Reavaliação de Bens.
        jMenuItem32.setName("impPatrimonio"); // NOI18N
        jMenuItem32.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem32ActionPerformed(evt);
            }
        });

        itmImportarDados.add(jMenuItem32);

        itmImportarGastos.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmImportarGastos.setText("Importar Gastos Fixos");
        itmImportarGastos.setName("importar_gastos_fixos"); // NOI18N
        itmImportarGastos.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportarGastosActionPerformed(evt);
            }
        });

        itmImportarDados.add(itmImportarGastos);

        jMenuDoacoes.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuDoacoes.setText("Patrimônio - Doações");
        jMenuDoacoes.setName("IMPORTAR_PATRIMONIO_DOACOES"); // NOI18N
        jMenuDoacoes.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuDoacoesActionPerformed(evt);
            }
        });

        itmImportarDados.add(jMenuDoacoes);

        imtReavaliacaoBens.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        imtReavaliacaoBens.setText("Patrimônio - Reavaliação de Bens");
        // Third item named impPatrimonio, with Depreciações and Baixas.
        imtReavaliacaoBens.setName("impPatrimonio"); // NOI18N
        imtReavaliacaoBens.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imtReavaliacaoBensActionPerformed(evt);
            }
        });

        itmImportarDados.add(imtReavaliacaoBens);

        mnuMovimento.add(itmImportarDados);

        // Exportar: the export dialogs and panels, each opened by its own handler.
        itmExportarDados.setText("Exportar");
        itmExportarDados.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmExportarDados.setName("EXPORTAR_DADOS"); // NOI18N

        mnuExportarCP.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuExportarCP.setText("Exportar contas públicas");
        mnuExportarCP.setName("EXPORTARCONTA"); // NOI18N
        mnuExportarCP.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExportarCPActionPerformed(evt);
            }
        });

        itmExportarDados.add(mnuExportarCP);

        itmExportarCronologico.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmExportarCronologico.setText("Exportar ordem cronológica");
        itmExportarCronologico.setName("EXPORTAR_CRONOLOGICO"); // NOI18N
        itmExportarCronologico.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarCronologicoActionPerformed(evt);
            }
        });

        itmExportarDados.add(itmExportarCronologico);

        itmExportaPagto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmExportaPagto.setText("Exportar pagamentos");
        itmExportaPagto.setName("EXPORTAR_PAGTO"); // NOI18N
        itmExportaPagto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportaPagtoActionPerformed(evt);
            }
        });

        itmExportarDados.add(itmExportaPagto);

        itmExportarAdianta.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmExportarAdianta.setText("Exportar Adiantamentos (SisAdi)");
        itmExportarAdianta.setName("EXPORTAR_ADIANTA"); // NOI18N
        itmExportarAdianta.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarAdiantaActionPerformed(evt);
            }
        });

        itmExportarDados.add(itmExportarAdianta);

        itmExportarManad.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        itmExportarManad.setText("Exportar Manad");
        itmExportarManad.setName("expManad"); // NOI18N
        itmExportarManad.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarManadActionPerformed(evt);
            }
        });

        itmExportarDados.add(itmExportarManad);

        itmExportarDirf.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        itmExportarDirf.setText("Exportar DIRF");
        itmExportarDirf.setName("expDirf"); // NOI18N
        itmExportarDirf.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarDirfActionPerformed(evt);
            }
        });

        itmExportarDados.add(itmExportarDirf);

        itmExportarDratetor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        itmExportarDratetor.setText("Exportar EFD-Dratetor");
        itmExportarDratetor.setActionCommand("Exportar EFD-Dratetor");
        // Shares the component name expDirf with Exportar DIRF.
        itmExportarDratetor.setName("expDirf"); // NOI18N
        itmExportarDratetor.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarDratetorActionPerformed(evt);
            }
        });

        itmExportarDados.add(itmExportarDratetor);

        itmTransPublica.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        itmTransPublica.setText("Transparência pública");
        itmTransPublica.setName("TRANSPUBLICA"); // NOI18N
        itmTransPublica.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTransPublicaActionPerformed(evt);
            }
        });

        itmExportarDados.add(itmTransPublica);

        itmRptReceita1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmRptReceita1.setText("Gerar TXT - Receitas orçamentárias");
        itmRptReceita1.setName("REL_RECEITA"); // NOI18N
        itmRptReceita1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptReceita1ActionPerformed(evt);
            }
        });

        itmExportarDados.add(itmRptReceita1);

        mnuExportarSIOPS.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuExportarSIOPS.setText("Exportar SIOPS");
        // Shares the component name REL_RECEITA with Gerar TXT - Receitas orçamentárias.
        mnuExportarSIOPS.setName("REL_RECEITA"); // NOI18N
        mnuExportarSIOPS.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExportarSIOPSActionPerformed(evt);
            }
        });

        itmExportarDados.add(mnuExportarSIOPS);

        mnuMovimento.add(itmExportarDados);
        mnuMovimento.add(jSeparator53);

        // Consolidação de órgãos: import and export dialogs, then the Syriria import after a
        // separator.
        mnuConsolidacao.setText("Consolidação de órgãos");
        mnuConsolidacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuConsolidacao.setName("CONSOLIDACAO"); // NOI18N

        itmConsImportar.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmConsImportar.setText("Importar");
        itmConsImportar.setName("CONS_IMPORTAR"); // NOI18N
        itmConsImportar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsImportarActionPerformed(evt);
            }
        });

        mnuConsolidacao.add(itmConsImportar);

        itmConsExportar.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmConsExportar.setText("Exportar");
        itmConsExportar.setName("CONS_EXPORTAR"); // NOI18N
        itmConsExportar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsExportarActionPerformed(evt);
            }
        });

        mnuConsolidacao.add(itmConsExportar);
        mnuConsolidacao.add(jSeparator1);

        jMenuItem9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // No component name is set on this item.
        jMenuItem9.setText("Syriria");
        jMenuItem9.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem9ActionPerformed(evt);
            }
        });

        mnuConsolidacao.add(jMenuItem9);

        mnuMovimento.add(mnuConsolidacao);

        // Tribunal de contas: Syriria export, exported balancetes, two consolidation dialogs, the
        // Contas correntes submenu, then adjustment, remuneração, divergência and PPA items.
        itmTribunal.setText("Tribunal de contas");
        itmTribunal.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmTribunal.setName("TRIBUNAL"); // NOI18N

        itmTCESP.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        // setLabel is the older AbstractButton name for setText, so the item shows Exportar.
        itmTCESP.setLabel("Exportar");
        itmTCESP.setName("TCESP_2010"); // NOI18N
        itmTCESP.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTCESPActionPerformed(evt);
            }
        });

        itmTribunal.add(itmTCESP);

        jMenuItem1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem1.setText("Balancetes exportados");
        jMenuItem1.setName("BAL_EXPORTADO2010"); // NOI18N
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });

        itmTribunal.add(jMenuItem1);

        jMenuItem3.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem3.setText("Consolidar balancete");
        jMenuItem3.setName("SYRIRIA_CONSOLIDA2010"); // NOI18N
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });

        itmTribunal.add(jMenuItem3);

        jMenuItem8.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem8.setText("Consolidar arquivo syriria");
        // Shares the component name SYRIRIA_CONSOLIDA2010 with "Consolidar balancete".
        jMenuItem8.setName("SYRIRIA_CONSOLIDA2010"); // NOI18N
        jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });

        itmTribunal.add(jMenuItem8);

        // Contas correntes: the items carry no component name, and the number prefixes are part of
        // the display text. They appear in add order, not numeric order: 25 comes before 22.
        mnuSyriria.setText("Contas correntes");
        mnuSyriria.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        mnuSyriria.setName("SYRIRIA"); // NOI18N

        jMenuItem19.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem19.setText("01 - Disponibilidade financeira");
        jMenuItem19.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem19ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem19);

        jMenuItem18.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem18.setText("02 - Domicílio bancário");
        jMenuItem18.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem18ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem18);

        jMenuItem20.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem20.setText("03 - Credor fornecedor");
        jMenuItem20.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem20ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem20);

        jMenuItem21.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem21.setText("04 - Identificador de receitas");
        jMenuItem21.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem21ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem21);

        jMenuItem22.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem22.setText("05 - Receita a arrecadar");
        jMenuItem22.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem22ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem22);

        jMenuItem29.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem29.setText("07 - Dotação orçamentária");
        jMenuItem29.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem29ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem29);

        jMenuItem30.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem30.setText("08 - Alteração dotação orçamentária");
        jMenuItem30.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem30ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem30);

        jMenuItem27.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem27.setText("09 - Emissão de empenho");
        jMenuItem27.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem27ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem27);

        jMenuItem28.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem28.setText("11 - Anulação de empenho");
        jMenuItem28.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem28ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem28);

        jMenuItem25.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem25.setText("16 - Pagamento empenhos");
        jMenuItem25.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem25ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem25);

        jMenuItem24.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem24.setText("25 - Contratos");
        jMenuItem24.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem24ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem24);

        jMenuItem26.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem26.setText("22 - Convênios concessão");
        jMenuItem26.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem26ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem26);

        jMenuItem23.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem23.setText("26 - Pré empenho");
        jMenuItem23.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem23ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem23);

        jMenuItem33.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem33.setText("27 - Dotação Utilizada");
        jMenuItem33.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem33ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem33);

        jMenuItem14.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem14.setText("29 - Liquidação de empenhos");
        jMenuItem14.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem14ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem14);

        jMenuItem34.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem34.setText("36 - Contra partida VP");
        jMenuItem34.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem34ActionPerformed(evt);
            }
        });

        mnuSyriria.add(jMenuItem34);

        itmTribunal.add(mnuSyriria);
        itmTribunal.add(jSeparator13);

        // Opens the same ContaBancariaAjuste panel as itmAjusteConciliacao in the Movimento menu.
        itmAjusteConciliacaoTribunal.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAjusteConciliacaoTribunal.setText("Ajuste da conciliação bancária");
        itmAjusteConciliacaoTribunal.setName("AJUSTE_CONCILIACAO2010"); // NOI18N
        itmAjusteConciliacaoTribunal.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAjusteConciliacaoTribunalActionPerformed(evt);
            }
        });

        itmTribunal.add(itmAjusteConciliacaoTribunal);

        itmRemuneracaoAgentePolitico.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmRemuneracaoAgentePolitico.setText("Remuneração de Agentes Políticos");
        itmRemuneracaoAgentePolitico.setName("RAP"); // NOI18N
        itmRemuneracaoAgentePolitico.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRemuneracaoAgentePoliticoActionPerformed(evt);
            }
        });

        itmTribunal.add(itmRemuneracaoAgentePolitico);

        itmConsultaDivergenciaContabil.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmConsultaDivergenciaContabil.setText("Divergência com Balancete Contábil");
        itmConsultaDivergenciaContabil.setName("DIVERG_CONTABIL"); // NOI18N
        itmConsultaDivergenciaContabil.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaDivergenciaContabilActionPerformed(evt);
            }
        });

        itmTribunal.add(itmConsultaDivergenciaContabil);

        // Programas PPA does not open a screen directly; its handler starts the XML file loader.
        jMenuItem2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem2.setText("Programas PPA");
        jMenuItem2.setName("PROGRAMAS_PPA"); // NOI18N
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });

        itmTribunal.add(jMenuItem2);

        mnuMovimento.add(itmTribunal);

        // Placed directly in Movimento, after Tribunal de contas, not inside Exportar.
        itmDallelix.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmDallelix.setText("Dallelix");
        // Shares the component name PREVISAO_RECEITA_MENSAL with the "Previsão de Arrecadação"
        // item, although it opens the Dallelix dialog.
        itmDallelix.setName("PREVISAO_RECEITA_MENSAL"); // NOI18N
        itmDallelix.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmDallelixActionPerformed(evt);
            }
        });

        mnuMovimento.add(itmDallelix);

        // Matriz de Saldo Contábil: agregar órgãos, importar layout, gerar MSC and the exported
        // MSC files.
        itmGalroNex.setText("Matriz de Saldo Contábil");
        itmGalroNex.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmGalroNex.setName("MATRIZ_SALDO_CONTABIL"); // NOI18N

        itmAgregarOrgaosMSC.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmAgregarOrgaosMSC.setText("Agregar órgãos");
        itmAgregarOrgaosMSC.setName("AGREGAR_ORGAOS_MSC"); // NOI18N
        itmAgregarOrgaosMSC.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAgregarOrgaosMSCActionPerformed(evt);
            }
        });

        itmGalroNex.add(itmAgregarOrgaosMSC);

        itemImportarLayoutMSC.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itemImportarLayoutMSC.setText("Importar layout");
        itemImportarLayoutMSC.setName("IMPORTAR_LAYOUT_MSC"); // NOI18N
        itemImportarLayoutMSC.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemImportarLayoutMSCActionPerformed(evt);
            }
        });

        itmGalroNex.add(itemImportarLayoutMSC);

        itmGerarMSC.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmGerarMSC.setText("Gerar MSC");
        itmGerarMSC.setName("GERAR_MSC"); // NOI18N
        itmGerarMSC.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGerarMSCActionPerformed(evt);
            }
        });

        itmGalroNex.add(itmGerarMSC);

        jMenuItem11.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem11.setText("Arquivos Exportados");
        jMenuItem11.setName("MSC_EXPORTADOS"); // NOI18N
        jMenuItem11.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem11ActionPerformed(evt);
            }
        });

        itmGalroNex.add(jMenuItem11);

        mnuMovimento.add(itmGalroNex);

        // The label says Anexar arquivos while the field name and the panel title speak of
        // consulting empenhos; the handler opens FrmImportaDocumentos.
        itmConsultaEmpenho.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmConsultaEmpenho.setText("Anexar arquivos");
        itmConsultaEmpenho.setName("ANEXAR_ARQUIVOS"); // NOI18N
        itmConsultaEmpenho.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaEmpenhoActionPerformed(evt);
            }
        });
        itmConsultaEmpenho.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                itmConsultaEmpenhoKeyPressed(evt);
            }
        });

        mnuMovimento.add(itmConsultaEmpenho);
        mnuMovimento.add(jSeparator54);

        // SIOPE: generation of the file and the list of exported SIOPE files.
        itmSiope.setText("SIOPE");
        itmSiope.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmSiope.setName("SIOPE"); // NOI18N

        itmGerarArquivoSiope.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        itmGerarArquivoSiope.setText("Gerar arquivo - SIOPE");
        itmGerarArquivoSiope.setName("GERAR_SIOPE"); // NOI18N
        itmGerarArquivoSiope.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGerarArquivoSiopeActionPerformed(evt);
            }
        });

        itmSiope.add(itmGerarArquivoSiope);

        jMenuItem13.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jMenuItem13.setText("Arquivos Exportados");
        jMenuItem13.setName("SIOPE_EXPORTADOS"); // NOI18N
        jMenuItem13.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem13ActionPerformed(evt);
            }
        });

        itmSiope.add(jMenuItem13);

        mnuMovimento.add(itmSiope);

        // Movimento is the only menu added to the bar.
        jMenuBar1.add(mnuMovimento);

        setJMenuBar(jMenuBar1);

        // The content pane stays empty. Its preferred size comes from the 276 by 167 gaps, which
        // can stretch up to Short.MAX_VALUE.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 276, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 167, Short.MAX_VALUE)
        );

        // Sizes the frame from the menu bar and those gaps. Nothing in this class makes the frame
        // visible; that is left to the code that creates it.
        pack();
    }

    /**
     * Previous-year restos import. The Encerramento item opens the same dialog class with true in
     * place of false.
     */
    private void itmImportarRestosActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarRestosExercicioAnterior dlg = new DlgImportarRestosExercicioAnterior(acesso, getFrmPrincipal(), false);
        dlg.setVisible(true);
    }

    /**
     * Opens the previous-year razão import as a dialog with the main window passed in and false as
     * the last argument.
     */
    private void itmRazaoAnteriorActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarRazaoAnterior dlg = new DlgImportarRazaoAnterior(acesso, getFrmPrincipal(), false);
        dlg.setVisible(true);
    }

    /**
     * AberturaExercicio receives the main window before acesso, the reverse of many panels here.
     */
    private void itmAbreExercicioActionPerformed(java.awt.event.ActionEvent evt) {
        AberturaExercicio pan = new AberturaExercicio(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Abertura de Exercício");
    }

    /**
     * Exercício and órgão are read from Global at the click, so the panel reflects whichever ones
     * are current then.
     */
    private void itmFixacaoDespesaGeralActionPerformed(java.awt.event.ActionEvent evt) {
        FixacaoDespesaGeral pan = new FixacaoDespesaGeral(callback, acesso, Global.exercicio, Global.Orgao.id);
        exibirPanel(pan, "Fixação inicial da despesa orçamentária");
    }

    /**
     * true picks the expense side; the revenue percentages handler builds the same
     * ProgramacaoFinanceira class with false.
     */
    private void itmProgramacaoMensalDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        ProgramacaoFinanceira pnl = new ProgramacaoFinanceira(acesso, callback, true, Global.exercicio, Global.Orgao.id);
        exibirPanel(pnl, "Programacao financeira mensal da despesa");
    }

    /**
     * Like the fixação geral panel, it receives callback, acesso, and the exercício and órgão read
     * from Global at the click.
     */
    private void itmPrevisaoReceitaGeralActionPerformed(java.awt.event.ActionEvent evt) {
        PrevisaoReceitaGeral pan = new PrevisaoReceitaGeral(callback, acesso, Global.exercicio, Global.Orgao.id);
        exibirPanel(pan, "Previsão inicial da receita orçamentária");
    }

    /**
     * The revenue counterpart of the expense percentages handler, differing only in the false flag
     * and the title.
     */
    private void itmProgramacaoMensalReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        ProgramacaoFinanceira pnl = new ProgramacaoFinanceira(acesso, callback, false, Global.exercicio, Global.Orgao.id);
        exibirPanel(pnl, "Programacao financeira mensal da receita");
    }

    private void itmAReceberActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroReceber('R', 'N');
    }

    private void itmAConcederActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroConceder('C', 'N');
    }

    /**
     * Whichever label the item got at construction, the click opens the same CotaMensal panel.
     */
    private void itmCotaMensalActionPerformed(java.awt.event.ActionEvent evt) {
        CotaMensal pan = new CotaMensal(callback, acesso);
        exibirPanel(pan, "Cota Mensal");
    }

    /**
     * Opened from Manutenção saldo bancário in Planejamento inicial.
     */
    private void itmTransferenciaBancoActionPerformed(java.awt.event.ActionEvent evt) {
        TransferenciaSaldoBanco pan = new TransferenciaSaldoBanco(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Transferencia de Saldo Bancario");
    }

    /**
     * Opened from Manutenção saldo extra; the panel class lives in contabil.transf, like the other
     * transfer screens.
     */
    private void itmTranferenciaExtraActionPerformed(java.awt.event.ActionEvent evt) {
        TransferenciaExtra pan = new TransferenciaExtra(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Transferencia de Saldo Extra Orçamentario");
    }

    /**
     * Restos a pagar from Planejamento inicial opens the EmpenhoResto panel with the main window.
     */
    private void itmRestoActionPerformed(java.awt.event.ActionEvent evt) {
        EmpenhoResto pan = new EmpenhoResto(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Restos a pagar");
    }

    /**
     * The window title matches that of Previsão inicial da receita, although the panel class
     * differs.
     */
    private void itmPrevisaoReceitaMensalActionPerformed(java.awt.event.ActionEvent evt) {
        PrevisaoReceitaMensal pan = new PrevisaoReceitaMensal(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Previsão inicial da receita orçamentária");
    }

    /**
     * Administrador flag, órgão, exercício, login and rodapé all come from Global at the moment of
     * the click. The title is the same as the one used for Fixação inicial da despesa.
     */
    private void itmFixacaoDespesaMensalActionPerformed(java.awt.event.ActionEvent evt) {
        FixacaoDespesaMensal1 pan = new FixacaoDespesaMensal1(getFrmPrincipal(), acesso, Global.administrador, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape());
        exibirPanel(pan, "Fixação inicial da despesa orçamentária");
    }

    /**
     * Créditos adicionais panel, given acesso and callback only.
     */
    private void itmCreditoActionPerformed(java.awt.event.ActionEvent evt) {
        Credito pan = new Credito(acesso, callback);
        exibirPanel(pan, "Lançamento de Creditos Adicionais");
    }

    /**
     * Besides the values the fixação panels receive, the reservation panel gets Global.cotaAnual
     * and the month of Global.Competencia, all read at the click.
     */
    private void itmReservaActionPerformed(java.awt.event.ActionEvent evt) {
        ReservaDotacao_FaseIV pan = new ReservaDotacao_FaseIV(callback, acesso, Global.administrador, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), Global.cotaAnual, Global.Competencia.mes);
        exibirPanel(pan, "Reserva Dotação");
    }

    /**
     * Variação patrimonial panel built with acesso and callback.
     */
    private void itmVariacaoActionPerformed(java.awt.event.ActionEvent evt) {
        Variacao pan = new Variacao(acesso, callback);
        exibirPanel(pan, "Variação Patrimonial");
    }

    /**
     * Adiantamentos panel built with acesso and callback.
     */
    private void itmAdiantamentoActionPerformed(java.awt.event.ActionEvent evt) {
        Adiantamento pan = new Adiantamento(acesso, callback);
        exibirPanel(pan, "Adiantamentos");
    }

    /**
     * Receitas orçamentarias opens LanctoReceita.
     */
    private void itmLantoReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        LanctoReceita pan = new LanctoReceita(acesso, callback);
        exibirPanel(pan, "Lançamento receita");
    }

    /**
     * Anulação de receita opens LanctoReceitaAnula.
     */
    private void itmLanctoReceitaAnulaActionPerformed(java.awt.event.ActionEvent evt) {
        LanctoReceitaAnula pan = new LanctoReceitaAnula(acesso, callback);
        exibirPanel(pan, "Anulação de receita");
    }

    /**
     * Receitas extras orçamentarias opens LanctoReceitaExtra.
     */
    private void itmLanctoReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {
        LanctoReceitaExtra pan = new LanctoReceitaExtra(acesso, callback);
        exibirPanel(pan, "Lançamento receita extra");
    }

    /**
     * Anulação de receita extra opens LanctoReceitaExtraAnula, whose window title is worded as a
     * lançamento.
     */
    private void itmLanctoReceitaExtraAnulaActionPerformed(java.awt.event.ActionEvent evt) {
        LanctoReceitaExtraAnula pan = new LanctoReceitaExtraAnula(acesso, callback);
        exibirPanel(pan, "Lançamento de Anulação de Receita Extra");
    }

    /**
     * The empenho panels that take the main window get it as their third argument.
     */
    private void itmEmpenhoOrcamentarioActionPerformed(java.awt.event.ActionEvent evt) {
        EmpenhoOrcamentario pan = new EmpenhoOrcamentario(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Empenho Orçamentario");
    }

    /**
     * obterPermissao returns one char for the key built from the three component names. If it
     * returns C, consulta is true and the panel receives true; any other char gives false.
     * permissao must have been set through setPermissao, since it is dereferenced here without a
     * check.
     */
    private void itmSubEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {
        boolean consulta = (permissao.getFontePermissao().obterPermissao("MOVIMENTO, EMPENHO, SUB_EMPENHO") == 'C');
        SubEmpenhoOrcamentario pan = new SubEmpenhoOrcamentario(acesso, callback, consulta, getFrmPrincipal());
        exibirPanel(pan, "Sub-Empenho Orçamentário");
    }

    /**
     * Covers both empenho and sub-empenho anulação; the backslash in the title is a single
     * character at run time.
     */
    private void itmEmpenhoAnulaActionPerformed(java.awt.event.ActionEvent evt) {
        EmpenhoOrcamentariaAnula pan = new EmpenhoOrcamentariaAnula(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Anulação de empenho\\sub-empenho orçamentário");
    }

    /**
     * The liquidação panel receives the main window along with acesso and callback.
     */
    private void itmLiquidacaoActionPerformed(java.awt.event.ActionEvent evt) {
        Liquidacao pan = new Liquidacao(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Liquidação\\Processamento");
    }

    /**
     * The anulação panel is built without the main window.
     */
    private void itmLiquidacaoAnulaActionPerformed(java.awt.event.ActionEvent evt) {
        LiquidacaoAnula pan = new LiquidacaoAnula(acesso, callback);
        exibirPanel(pan, "Anulação de liquidação");
    }

    /**
     * Restos liquidação, given the main window like the orçamentária one.
     */
    private void itmLiquidaRestoActionPerformed(java.awt.event.ActionEvent evt) {
        LiquidacaoResto pan = new LiquidacaoResto(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Liquidação\\Processamento de Restos a Pagar");
    }

    /**
     * Anulação of restos liquidação, built without the main window.
     */
    private void itmLiquidaRestoAnulaActionPerformed(java.awt.event.ActionEvent evt) {
        LiquidacaoRestoAnula pan = new LiquidacaoRestoAnula(acesso, callback);
        exibirPanel(pan, "Anulação de Liquidação de Restos a Pagar");
    }

    /**
     * Opens as a dialog centered on the main window rather than as a panel inside it.
     */
    private void itmLiquidaAutomaticoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgLiquidacaoAutomatica dlg = new DlgLiquidacaoAutomatica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Liquidação pelo Estoque, shown as a panel.
     */
    private void jMenuItem15ActionPerformed(java.awt.event.ActionEvent evt) {
        LiquidacaoEstoque pan = new LiquidacaoEstoque(acesso, callback);
        exibirPanel(pan, "Liquidações pelo Estoque");
    }

    /**
     * The extra empenho panel receives the main window as its third argument.
     */
    private void itmEmpenhoExtraActionPerformed(java.awt.event.ActionEvent evt) {
        EmpenhoExtra pan = new EmpenhoExtra(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Empenho Extra-Orçamentário");
    }

    /**
     * Sub-empenho extra item; the title calls it parcelamento.
     */
    private void itmParcelamentoExtraActionPerformed(java.awt.event.ActionEvent evt) {
        SubEmpenhoExtra pan = new SubEmpenhoExtra(acesso, callback);
        exibirPanel(pan, "Parcelamento Despesa Extra Orçamentario");
    }

    /**
     * Sub-empenho de resto panel, given the main window.
     */
    private void itmSubEmpenhoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        SubEmpenhoResto pan = new SubEmpenhoResto(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Sub-empenho de restos a pagar");
    }

    /**
     * Anulação de empenho de resto panel, given the main window.
     */
    private void itmEmpenhoRestoAnulaActionPerformed(java.awt.event.ActionEvent evt) {
        EmpenhoRestoAnula pan = new EmpenhoRestoAnula(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Anulacao de restos");
    }

    /**
     * One panel covers anulação of both extra empenhos and sub-empenhos.
     */
    private void itmEmpenhoExtraAnulaActionPerformed(java.awt.event.ActionEvent evt) {
        EmpenhoExtraAnula pan = new EmpenhoExtraAnula(acesso, callback, getFrmPrincipal());
        exibirPanel(pan, "Anulação de Empenho/Sub-empenho Extra-Orçamentário");
    }

    /**
     * Contract model dialog, given the main window and true before acesso.
     */
    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgModeloContrato dlg = new DlgModeloContrato(getFrmPrincipal(), true, acesso);
        dlg.setVisible(true);
    }

    /**
     * Faturamento de obra panel built with acesso and callback.
     */
    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {
        Faturamento pan = new Faturamento(acesso, callback);
        exibirPanel(pan, "Faturamento");
    }

    /**
     * Recebimento de fatura de obra panel built with acesso and callback.
     */
    private void jMenuItem7ActionPerformed(java.awt.event.ActionEvent evt) {
        Recebimento pnl = new Recebimento(acesso, callback);
        exibirPanel(pnl, "Recebimento de fatura");
    }

    /**
     * Compensação manual opens the ConciliacaoManual panel.
     */
    private void itmConciliacaoManualActionPerformed(java.awt.event.ActionEvent evt) {
        ConciliacaoManual pan = new ConciliacaoManual(acesso, callback);
        exibirPanel(pan, "Conciliacao Manual");
    }

    /**
     * Bank statement import, centered on the main window.
     */
    private void itmImportarExtratoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarExtratoConciliacao dlg = new DlgImportarExtratoConciliacao(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Baixa ordem de pagamento panel, given the main window first.
     */
    private void itmPagtoOPActionPerformed(java.awt.event.ActionEvent evt) {
        BaixaOP pan = new BaixaOP(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Baixa Ordem de Pagamento");
    }

    /**
     * Baixa of transferências, built like the OP baixa with the main window first.
     */
    private void jMenuItem17ActionPerformed(java.awt.event.ActionEvent evt) {
        BaixaTransferencia pan = new BaixaTransferencia(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Baixa de Transferência de Recursos");
    }

    /**
     * The fully qualified name names the same class as the import above; the two spellings are
     * interchangeable, as in the payment handlers that follow.
     */
    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {
        ParcelarPagamento pan = new contabil.pagamento.ParcelarPagamento(acesso, callback);
        exibirPanel(pan, "Parcelamento de pagamento");
    }

    /**
     * Pagamentos orçamentarios panel built with acesso and callback.
     */
    private void itmPagtoOrcamentarioActionPerformed(java.awt.event.ActionEvent evt) {
        PagtoOrcamentario pan = new contabil.pagamento.PagtoOrcamentario(acesso, callback);
        exibirPanel(pan, "Pagamentos Orçamentario");
    }

    /**
     * Extra-orçamentario payment panel built with acesso and callback.
     */
    private void itmPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {
        PagtoExtra pan = new contabil.pagamento.PagtoExtra(acesso, callback);
        exibirPanel(pan, "Pagamentos Extra-Orçamentario");
    }

    /**
     * Pagamento de Resto panel built with acesso and callback.
     */
    private void itmPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        PagtoResto pan = new contabil.pagamento.PagtoResto(acesso, callback);
        exibirPanel(pan, "Pagamento de Resto");
    }

    /**
     * Anulação of an orçamentario payment.
     */
    private void itmAnulaPagtoOActionPerformed(java.awt.event.ActionEvent evt) {
        PagtoOrcamentarioAnula pan = new contabil.pagamento.PagtoOrcamentarioAnula(acesso, callback);
        exibirPanel(pan, "Anulacao de Pagamento Orcamentario");
    }

    /**
     * Anulação of an extra payment.
     */
    private void itmAnulaPagtoEActionPerformed(java.awt.event.ActionEvent evt) {
        PagtoExtraAnula pan = new contabil.pagamento.PagtoExtraAnula(acesso, callback);
        exibirPanel(pan, "Anulação de Pagamento de Extra");
    }

    /**
     * Anulação of a resto a pagar payment.
     */
    private void itmAnulaPagtoRActionPerformed(java.awt.event.ActionEvent evt) {
        PagtoRestoAnula pan = new contabil.pagamento.PagtoRestoAnula(acesso, callback);
        exibirPanel(pan, "Anulação de Pagamento de Resto a Pagar");
    }

    /**
     * Emissão de cheque opens the Cheque panel, titled Pagamentos por cheque.
     */
    private void itmChequeActionPerformed(java.awt.event.ActionEvent evt) {
        Cheque pan = new Cheque(acesso, callback);
        exibirPanel(pan, "Pagamentos por cheque");
    }

    /**
     * Ordens de pagamento panel, reached from Movimento directly.
     */
    private void itmOrdemPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        OrdemPagto pan = new OrdemPagto(acesso, callback);
        exibirPanel(pan, "Ordem de Pagamento");
    }

    /**
     * Transferência bancária, reached from the Transferências submenu.
     */
    private void itmTransfereBacnoActionPerformed(java.awt.event.ActionEvent evt) {
        TransferenciaBancaria pan = new TransferenciaBancaria(acesso, callback);
        exibirPanel(pan, "Transferência Bancária");
    }

    /**
     * Transferência de recursos, reached from the Transferências submenu.
     */
    private void itmTranfRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        TransferenciaRecurso pan = new TransferenciaRecurso(acesso, callback);
        exibirPanel(pan, "Transferência de Recursos");
    }

    /**
     * Autorização de transferências, titled as bank transfer authorisation.
     */
    private void jMenuItem16ActionPerformed(java.awt.event.ActionEvent evt) {
        TransferenciaAutoriza pan = new TransferenciaAutoriza(acesso, callback);
        exibirPanel(pan, "Autorização de Transferência Bancária");
    }

    /**
     * Movimento bancário panel built with acesso and callback.
     */
    private void itmMovimentoBancoActionPerformed(java.awt.event.ActionEvent evt) {
        MovimentoBancario pan = new MovimentoBancario(acesso, callback);
        exibirPanel(pan, "Movimento Bancário");
    }

    /**
     * Movimento caixa panel built with acesso and callback.
     */
    private void itmMovimentoCaixaActionPerformed(java.awt.event.ActionEvent evt) {
        MovimentoCaixa pan = new MovimentoCaixa(acesso, callback);
        exibirPanel(pan, "Movimento Caixa");
    }

    /**
     * Importing receitas is a panel inside the main window, unlike the folha imports, which are
     * dialogs.
     */
    private void itmImportarReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        ImportarReceita pan = new ImportarReceita(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Importar Receita Orçamentaria");
    }

    /**
     * Centered on the main window before it is shown.
     */
    private void itmImportarFolhaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarFolhaXml dlg = new DlgImportarFolhaXml(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * TXT counterpart of the XML folha import, centered the same way.
     */
    private void itmImportraFolhaTxtActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarFolhaTxt dlg = new DlgImportarFolhaTxt(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Removal of a folha import, also centered on the main window.
     */
    private void itmRemoverFolhaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgRemoverImportacaoFolha dlg = new DlgRemoverImportacaoFolha(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Dívida ativa import, shown as a panel titled Importar Dívida Orçamentaria.
     */
    private void jMenuItem10ActionPerformed(java.awt.event.ActionEvent evt) {
        ImportarDivida pan = new ImportarDivida(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Importar Dívida Orçamentaria");
    }

    /**
     * Patrimônio - Depreciações import; the main window goes to the constructor, with no centering
     * call.
     */
    private void jMenuItem31ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarPatrimonio dlg = new DlgImportarPatrimonio(acesso, getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Contas públicas export, centered on the main window.
     */
    private void mnuExportarCPActionPerformed(java.awt.event.ActionEvent evt) {
        DlgExportarContaPublica dlg = new DlgExportarContaPublica(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Ordem cronológica export, shown as a panel titled Contas Publicas.
     */
    private void itmExportarCronologicoActionPerformed(java.awt.event.ActionEvent evt) {
        ExportarCronologico pan = new ExportarCronologico(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Contas Publicas");
    }

    /**
     * ExportarPagto is shown directly, centered on the main window, not placed in it.
     */
    private void itmExportaPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        ExportarPagto dlg = new ExportarPagto(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Adiantamentos export as a panel with the main window first.
     */
    private void itmExportarAdiantaActionPerformed(java.awt.event.ActionEvent evt) {
        ExportarAdiantamento pan = new ExportarAdiantamento(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Exportar Adiantamento");
    }

    /**
     * The Manad export window gets only acesso and no positioning, and each click creates another
     * instance.
     */
    private void itmExportarManadActionPerformed(java.awt.event.ActionEvent evt) {
        txt.manad.FrmExportarManad ma = new FrmExportarManad(acesso);
        ma.setVisible(true);
    }

    /**
     * DIRF dialog gets the main window and is centered on it.
     */
    private void itmExportarDirfActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDirf dlg = new DlgDirf(acesso, getFrmPrincipal());
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Transparência pública dialog, centered on the main window.
     */
    private void itmTransPublicaActionPerformed(java.awt.event.ActionEvent evt) {
        DlgTransparencia dlg = new DlgTransparencia(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Consolidation import dialog, shown with no parent and no centering call.
     */
    private void itmConsImportarActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarContabilidade dlg = new DlgImportarContabilidade(acesso);
        dlg.setVisible(true);
    }

    /**
     * Consolidation export dialog, shown the same way as the import.
     */
    private void itmConsExportarActionPerformed(java.awt.event.ActionEvent evt) {
        DlgExportarContabilidade dlg = new DlgExportarContabilidade(acesso);
        dlg.setVisible(true);
    }

    /**
     * Disabling the item first means that while the export window is open, a second click cannot
     * create another FrmExportarSyriria; only the close callback turns the item back on. The start
     * and end callbacks keep processos listing the window only while its process runs.
     */
    private void itmTCESPActionPerformed(java.awt.event.ActionEvent evt) {
        itmTCESP.setEnabled(false);
        final FrmExportarSyriria syriria1 = new FrmExportarSyriria(acesso);
        syriria1.setVisible(true);
        // One local c is reassigned three times. Each Callback object is handed to its setter
        // before the next assignment, so each setter keeps its own instance.
        Callback c = new Callback() {
            @Override
            public void acao() {
                itmTCESP.setEnabled(true);
            }
        };
        syriria1.setCallbackAoFechar(c);
        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(syriria1);
            }
        };
        syriria1.setCallbackAoIniciarProcesso(c);
        c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(syriria1);
            }
        };
        syriria1.setCallbackAoFinalizarProcesso(c);
    }

    /**
     * Exported balancetes window, given the main window.
     */
    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        FrmBalancetesExportados dlg = new FrmBalancetesExportados(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    /**
     * Balancete consolidation dialog, given the main window.
     */
    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgConsolidarBalancete dlg = new DlgConsolidarBalancete(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    /**
     * Same panel and title as the Movimento menu's ajuste item; both entry points build their own
     * ContaBancariaAjuste.
     */
    private void itmAjusteConciliacaoTribunalActionPerformed(java.awt.event.ActionEvent evt) {
        ContaBancariaAjuste contaBancariaAjuste = new ContaBancariaAjuste(acesso, callback);
        exibirPanel(contaBancariaAjuste, "Ajuste da conciliação bancária");
    }

    private void itmRemuneracaoAgentePoliticoActionPerformed(java.awt.event.ActionEvent evt) {
        RemuneracaoAgentePolitico pan = new RemuneracaoAgentePolitico(acesso, callback);
        exibirPanel(pan, "Remuneração de Agentes Políticos");
    }

    /**
     * Divergência com Balancete Contábil panel, created inline.
     */
    private void itmConsultaDivergenciaContabilActionPerformed(java.awt.event.ActionEvent evt) {
        exibirPanel(new ConsultaDivergenciaSyriria(acesso, callback), "Consulta de Divergência com Balancete Contábil");
    }

    /**
     * Restituição de Receita panel, created inline.
     */
    private void itmRestituicaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirPanel(new RestituicaoReceita(acesso, callback), "Restituição de Receita");
    }

    /**
     * Movimento's entry to ContaBancariaAjuste; the Tribunal de contas item opens the same panel.
     */
    private void itmAjusteConciliacaoActionPerformed(java.awt.event.ActionEvent evt) {
        ContaBancariaAjuste contaBancariaAjuste = new ContaBancariaAjuste(acesso, callback);
        exibirPanel(contaBancariaAjuste, "Ajuste da conciliação bancária");
    }

    /**
     * FEBRABAN OP baixa dialog, given the main window.
     */
    private void itmPagtoOPFebrabanActionPerformed(java.awt.event.ActionEvent evt) {
        DlgBaixaFebraban dlg = new DlgBaixaFebraban(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    /**
     * Gastos fixos import, centered on the main window.
     */
    private void itmImportarGastosActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarGastoTxt dlg = new DlgImportarGastoTxt(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * The dialog is given the fixed code REO along with acesso.
     */
    private void itmRptReceita1ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgGerarTxtReceita dlg = new DlgGerarTxtReceita(acesso, "REO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * OBN OP baixa dialog, given the main window like the FEBRABAN one.
     */
    private void itmPagtoOPObnActionPerformed(java.awt.event.ActionEvent evt) {
        DlgBaixaObn dlg = new DlgBaixaObn(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    /**
     * Transferência Interna panel, reached from the item named CREDITO.
     */
    private void itmTransfInternaActionPerformed(java.awt.event.ActionEvent evt) {
        TransferenciaInterna pan = new TransferenciaInterna(acesso, callback);
        exibirPanel(pan, "Transferência Interna");
    }

    /**
     * Programas PPA: control passes to imprimirDoArquivo, which returns at once while the
     * background thread does the work.
     */
    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirDoArquivo();
    }

    /**
     * Global.exercicio picks the dialog: 2020 or later opens DlgAbertura with exercício and órgão;
     * 2019 or earlier opens DlgAbertura2015.
     */
    private void itmAberturaOrcamentoActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio > 2019) {
            DlgAbertura dlg = new DlgAbertura(acesso, Global.exercicio, Global.Orgao.id);
            dlg.setVisible(true);
        } else {
            DlgAbertura2015 dlg = new DlgAbertura2015(this, acesso, Global.exercicio);
            // A static field, so it is shared by every DlgAbertura2015 instance. It is assigned
            // after the constructor runs and before the dialog is shown.
            DlgAbertura2015.orgao = Global.Orgao.id;
            dlg.setVisible(true);
        }
    }

    /**
     * Syriria file consolidation dialog, given the main window.
     */
    private void jMenuItem8ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgConsolidarBalanceteSyriria dlg = new DlgConsolidarBalanceteSyriria(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    /**
     * Dallelix dialog, given the main window.
     */
    private void itmDallelixActionPerformed(java.awt.event.ActionEvent evt) {
        DlgDallelix dlg = new DlgDallelix(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem9ActionPerformed(java.awt.event.ActionEvent evt) {
        // Syriria consolidation import, reached from the Consolidação de órgãos submenu.
        exibirImportacaoSyriria();
    }

    /**
     * GalroNex layout import dialog, given the main window.
     */
    private void itemImportarLayoutMSCActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarGalroNex dlg = new DlgImportarGalroNex(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    /**
     * MSC generation dialog, given the main window.
     */
    private void itmGerarMSCActionPerformed(java.awt.event.ActionEvent evt) {
        DlgGalroNex dlg = new DlgGalroNex(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    /**
     * Anexar arquivos opens FrmImportaDocumentos, which takes callback before acesso.
     */
    private void itmConsultaEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {
        FrmImportaDocumentos pan = new FrmImportaDocumentos(callback, acesso);
        exibirPanel(pan, "Consultar Empenho Orçamentario");
    }

    /**
     * Encerramento's restos item reuses the previous-year import dialog, with true as the flag
     * instead of false.
     */
    private void itmGeracaoRestosActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarRestosExercicioAnterior dlg = new DlgImportarRestosExercicioAnterior(acesso, getFrmPrincipal(), true);
        dlg.setVisible(true);
    }

    private void mnuMovimentoKeyPressed(java.awt.event.KeyEvent evt) {
        javax.swing.JFrame frame = new javax.swing.JFrame("MessageDialog");
        javax.swing.JOptionPane pane = new javax.swing.JOptionPane();
        pane.setMessage("long message...");
        javax.swing.JProgressBar jProgressBar = new javax.swing.JProgressBar(1, 100);
        jProgressBar.setValue(15);
        pane.add(jProgressBar, 1);
        javax.swing.JDialog dialog = pane.createDialog(frame, "Information message");
        dialog.setVisible(true);
        dialog.dispose();
    }

    private void itmConsultaEmpenhoKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Agregar órgãos dialog for the MSC, given the main window.
     */
    private void itmAgregarOrgaosMSCActionPerformed(java.awt.event.ActionEvent evt) {
        DlgAgregarOrgaos dlg = new DlgAgregarOrgaos(getFrmPrincipal(), acesso);
        dlg.setVisible(true);
    }

    /**
     * The MSC variant of the exported-files window; the SIOPE item uses the same class.
     */
    private void jMenuItem11ActionPerformed(java.awt.event.ActionEvent evt) {
        FrmArquivosExportados dlg = new FrmArquivosExportados(getFrmPrincipal(), acesso, "MSC");
        dlg.setVisible(true);
    }

    /**
     * The SIOPS export window gets only acesso, and each click creates another instance.
     */
    private void mnuExportarSIOPSActionPerformed(java.awt.event.ActionEvent evt) {
        txt.siops.FrmExportarSiops ma = new FrmExportarSiops(acesso);
        ma.setVisible(true);
    }

    /**
     * Only exercícios after 2019 open the dialog; for earlier years a click does nothing. The
     * dialog receives exercício, órgão and callback.
     */
    private void itmImportarPlanoContabilidadeActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio > 2019) {
            DlgAberturaContabilidade dlg = new DlgAberturaContabilidade(acesso, Global.exercicio, Global.Orgao.id, callback);
            dlg.setVisible(true);
        }
    }

    /**
     * Patrimônio - Baixas import dialog, given the main window.
     */
    private void jMenuItem32ActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarPatrimonioBaixas dlg = new DlgImportarPatrimonioBaixas(acesso, getFrmPrincipal());
        dlg.setVisible(true);
    }
    

    /**
     * The SIOPE dialog is given the fixed string RECEITA and centered on the main window.
     */
    private void itmGerarArquivoSiopeActionPerformed(java.awt.event.ActionEvent evt) {
        DlgSiopeCSV dlg = new DlgSiopeCSV(acesso, "RECEITA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    /**
     * Patrimônio - Doações import dialog, given the main window.
     */
    private void jMenuDoacoesActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarPatrimonioDoacoes dlg = new DlgImportarPatrimonioDoacoes(acesso, getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    /**
     * The SIOPE variant of the exported-files window.
     */
    private void jMenuItem13ActionPerformed(java.awt.event.ActionEvent evt) {
        FrmArquivosExportados dlg = new FrmArquivosExportados(getFrmPrincipal(), acesso, "SIOPE");
        dlg.setVisible(true);
    }

    /**
     * The Contas correntes panels take callback before acesso, the reverse of most movement
     * panels; this one serves item 29.
     */
    private void jMenuItem14ActionPerformed(java.awt.event.ActionEvent evt) {
        LiquidacaoEmpenhoPsq pan = new LiquidacaoEmpenhoPsq(callback, acesso);
        exibirPanel(pan, "Conta corrente - Liquidação empenho");
    }

    /**
     * Item 02 of Contas correntes.
     */
    private void jMenuItem18ActionPerformed(java.awt.event.ActionEvent evt) {
        DomicilioBancarioPsq pan = new DomicilioBancarioPsq(callback, acesso);
        exibirPanel(pan, "Conta corrente - Domicílio bancário");
    }

    /**
     * Item 01 of Contas correntes.
     */
    private void jMenuItem19ActionPerformed(java.awt.event.ActionEvent evt) {
        DisponibilidadeFinanceiraPsq pan = new DisponibilidadeFinanceiraPsq(callback, acesso);
        exibirPanel(pan, "Conta corrente - Disponibilidade financeira");
    }

    /**
     * Item 03 of Contas correntes.
     */
    private void jMenuItem20ActionPerformed(java.awt.event.ActionEvent evt) {
        CredorFornecedorPsq pan = new CredorFornecedorPsq(callback, acesso);
        exibirPanel(pan, "Conta corrente - Credor fornecedor");
    }

    /**
     * Item 04 of Contas correntes.
     */
    private void jMenuItem21ActionPerformed(java.awt.event.ActionEvent evt) {
        IdentificadorReceitaPsq pan = new IdentificadorReceitaPsq(callback, acesso);
        exibirPanel(pan, "Conta corrente - Identificador de receitas");
    }

    /**
     * Item 05 of Contas correntes.
     */
    private void jMenuItem22ActionPerformed(java.awt.event.ActionEvent evt) {
        ReceitaArrecadarPsq pan = new ReceitaArrecadarPsq(callback, acesso);
        exibirPanel(pan, "Conta corrente - Receita a arrecadar");
    }

    /**
     * Item 26 of Contas correntes.
     */
    private void jMenuItem23ActionPerformed(java.awt.event.ActionEvent evt) {
        PreEmpenhoPsq pan = new PreEmpenhoPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Pré empenho");
    }

    /**
     * Item 25 of Contas correntes.
     */
    private void jMenuItem24ActionPerformed(java.awt.event.ActionEvent evt) {
        ContratoPsq pan = new ContratoPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Contratos");
    }

    /**
     * Item 16 of Contas correntes.
     */
    private void jMenuItem25ActionPerformed(java.awt.event.ActionEvent evt) {
        PagamentoEmpenhoPsq pan = new PagamentoEmpenhoPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Pagamento empenhos");
    }

    /**
     * Item 22 of Contas correntes.
     */
    private void jMenuItem26ActionPerformed(java.awt.event.ActionEvent evt) {
        ConvenioConcessaoPsq pan = new ConvenioConcessaoPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Convenio concessão");
    }

    /**
     * Item 09 of Contas correntes.
     */
    private void jMenuItem27ActionPerformed(java.awt.event.ActionEvent evt) {
        EmissaoEmpenhoPsq pan = new EmissaoEmpenhoPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Emissão de empenho");
    }

    /**
     * Item 11 of Contas correntes.
     */
    private void jMenuItem28ActionPerformed(java.awt.event.ActionEvent evt) {
        AnulacaoEmpenhoPsq pan = new AnulacaoEmpenhoPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Anulação de empenho");
    }

    /**
     * Item 07 of Contas correntes.
     */
    private void jMenuItem29ActionPerformed(java.awt.event.ActionEvent evt) {
        DotacaoOrcamentariaPsq pan = new DotacaoOrcamentariaPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Dotação orçamentária");
    }

    /**
     * Item 08 of Contas correntes.
     */
    private void jMenuItem30ActionPerformed(java.awt.event.ActionEvent evt) {
        AlteracaoDotacaoOrcamentariaPsq pan = new AlteracaoDotacaoOrcamentariaPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Alteração Dotação orçamentária");
    }

    /**
     * Item 27 of Contas correntes; the window title reads Alteração Dotação utilizada while the
     * menu says Dotação Utilizada.
     */
    private void jMenuItem33ActionPerformed(java.awt.event.ActionEvent evt) {
        DotacaoUtilizadaPsq pan = new DotacaoUtilizadaPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Alteração Dotação utilizada");
    }

    /**
     * Item 36 of Contas correntes.
     */
    private void jMenuItem34ActionPerformed(java.awt.event.ActionEvent evt) {
        ContraPartidaVPPsq pan = new ContraPartidaVPPsq(callback,acesso);
        exibirPanel(pan, "Conta corrente - Contra Partida VP");
    }

    /**
     * Reavaliação de bens import dialog, given the main window.
     */
    private void imtReavaliacaoBensActionPerformed(java.awt.event.ActionEvent evt) {
        DlgImportarReavaliacaoBens dlg = new DlgImportarReavaliacaoBens(acesso, getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmExportarDratetorActionPerformed(java.awt.event.ActionEvent evt) {
        // Same callback pattern as the Syriria export: close enables the menu item, and process
        // start and end add and remove the window in processos. This handler does not disable the
        // item before opening the window.
        final FrmExportarDratetor dratetor1 = new FrmExportarDratetor(acesso);
        // Shown before any of its callbacks are attached, in the same order as the Syriria
        // handler.
        dratetor1.setVisible(true);
        Callback c = new Callback() {
            @Override
            public void acao() {
                itmExportarDratetor.setEnabled(true);
            }
        };
        dratetor1.setCallbackAoFechar(c);
        c = new Callback() {
            @Override
            public void acao() {
                // Registers the Dratetor window in processos while its process runs; the end callback
                // below removes it again.
                processos.addProcesso(dratetor1);
            }
        };
        dratetor1.setCallbackAoIniciarProcesso(c);
        c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(dratetor1);
            }
        };
        dratetor1.setCallbackAoFinalizarProcesso(c);
    }


}
