/*
 * Holds the accounting application's shared state as static fields: configuration flags, the
 * current exercicio, the logged user, the Orgao and the reporting period. Screens read and set
 * these fields directly. The static helpers each build a modal JDialog of 800x600, 900x600 or
 * 1024x768 centred on the screen and put a registration panel inside it. They give that panel a
 * Callback or mouse listener that disposes the dialog, so each call blocks until the dialog is
 * closed. Several helpers narrow the panel's grid by overriding condicoesSqlGrid with an IN filter
 * built from a Conjunto. The rest read one configuration value from the database, map launch type
 * codes to history text and lazily create the Parceiro used for footers.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;
import componente.Versao;

import comum.cadastro.DesdobramentoSubCad;
import comum.cadastro.ObraCad;

import contabil.liquidacao.LiquidacaoCad;
import contabil.pagamento.PagtoDespesaCad;
import contabil.pagamento.PagtoExtraCad;
import contabil.receita.LanctoReceita;

import eddydata.registro.Registro;
import eddydata.sql.Conjunto;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

public class Global {

  public static Versao versao = new Versao(25, 4, 3);

  public static Versao versaoMinima = new Versao(22, 11, 4);
  
  public static Propriedades propriedades;

  public static final String id_aplicativo = "CONTABIL";

  public static final String urlWiki = "http://wiki.fornecedor.example/helpwiki/index.php/Contabilidade";

  /**
   * A Frame kept statically for code that needs a parent window; the dialogs built in this class
   * are all created with new JDialog() and so have no owner frame.
   */
  public static Frame principal;

  public static boolean pagarSemSaldo;

  public static boolean menuEmpenho;

  public static boolean usarLimiteSuplementacao;

  public static double limiteSuplementacao;

  /**
   * Current exercicio id. The three-argument cadastrarCaixa does not use it, but its shorter
   * overloads pass it as the default. informacoesDesdobramento also uses it as the ID_EXERCICIO
   * filter, and it is handed to DesdobramentoSubCad and ObraCad, so it must hold the intended
   * value before those helpers run.
   */
  public static int exercicio;

  public static boolean administrador;

  public static String portaria;

  public static boolean imprimirOf;

  public static String entidade;

  public static boolean liquidarPagto;

  public static final String arquivoConfiguracao = "acesso.ini";

  public static int chave = 267074;

  public static boolean repetirDadosUltimoEmpenho;

  public static boolean cotaAnual;

  public static boolean validarLicitacao;

  public static boolean lancto_reo;

  public static String caminhoContaPublica = "c:\\";

  public static boolean usarOrigem;

  public static boolean usarMeta;

  public static boolean imprimirRetencao;

  public static boolean parcelarPagto;

  public static boolean somarBAR;

  public static boolean imprimirEmpenhoAoSalvar;

  public static boolean camposComplementaresFornecedor;

  /**
   * Filled on first use by getParceiro and replaceable through setParceiro; private, so other
   * classes reach it only through those two methods.
   */
  private static Parceiro parceiro;

  public static int id_estoque;

  public static double vl_aliquota_icms;

  public static boolean preempenho;

  public static String id_unidade; // unidade gestora

  public static boolean adiantamento;

  public static boolean lancto_receita;

  public static boolean emp_extra;

  public static boolean impedirAnularFichaSemSaldoCompras;

  public static boolean cotaMensal;

  public static boolean menuSetor;

  public static boolean licitacao;

  public static boolean recursoEmpenho;

  public static boolean alterarEmpenho;

  public static boolean utilizarCondPgto; // tratar a condição de pagamento (dias, parcelas, etc)

  public static boolean modelo2OF;

  public static boolean variasAssinaturas; // Emissao de Ordens de Fornecimento com varias assinaturas

  public static boolean prazoPgto;

  public static boolean numSubResto;

  public static boolean fornecedorC;

  public static boolean anularOF;

  public static boolean alertarRestoPagar;

  public static boolean emissaoNota;

  public static boolean checarEstoque;

  public static boolean novoMenu;

  public static boolean aberturaResto;

  public static boolean realizadoAbertura; // indica se no exercicio foi realizada a abertura

  /**
   * Starts as an empty string rather than null, so string concatenation with it adds no text
   * instead of the word null.
   */
  public static String condVariacao = "";

  /**
   * Package-private, unlike the other state here, so only classes in the contabil package can
   * reach it.
   */
  static Registro registro;

  public static boolean validarPasep;

  public static boolean validarDtHomologa;

  public static Acesso gAcesso;

  public static boolean modeloSiops;

  public static boolean validarFornecedorDoc;

  public static boolean naoMostraDataEmpenho;

  public static boolean alterarDtAdiantamento;

  public static boolean imprimirSubEmpenho;

  public static boolean maisUmDocPorLiquidacao;

  public static boolean telaLiquidar;

  public static String parecerAdiantRelatFavoravel;

  public static String parecerAdiantConcluFavoravel;

  public static String parecerAdiantRelatDesfavoravel;

  public static String parecerAdiantConcluDesfavoravel;

  public static boolean assRspProcessNtEmpenho;

  public static boolean imprimirEmpenhoSubempenho;

  public static boolean enviarEmpenhoEmail;

  public static boolean assinaturaSetorizada;

  public static boolean detalhesExcesso;

  public static boolean permitirSubempenho;

  public static boolean imprimirLiquidacaoSalvar;

  public static boolean usuarioNotaEmpenho;

  public static boolean imprimirAssinaturasAdiantamentos;

  public static boolean ativarFiltroPeriodoListagemAdiantamento;

  public static boolean desvincularContratoFornecedor;

  /**
   * Filled from LICITACAO_CONFIGURACAO by atualizaConfiguracao; it stays null until that method
   * runs and finds its row.
   */
  public static String usar_descricao;

  public static boolean vincularAtaRegistro;

  public static boolean imprimirEmpenhoExtraSalvarLiquidacao;

  public static boolean permitirCadastroAtaRegistro;

  public static int id_usuario;

  public static boolean contratanteFixo;

  public static boolean utilizarRCMSFicha;

  public static boolean utilizarSemAssinatura;

  public static boolean numeroCheque;

  public static boolean subelementoFicha;

  public static String caminhoBdAnexo;

  public static boolean notaEmpenhoSemData;

  public static boolean alertaOfImportacao;

  public static boolean permitirCadastroModalidade;

  public static boolean naoArredondaCodAplicacao;

  public static boolean gerarMSCAplicacao;

  public static boolean desdobramentoEstoque;

  public static boolean verificarContratoEmpenho;

  public static boolean verificarDataContratoEmpenho;

  public static boolean validarTipoContratacao;

  public static boolean bloquearFornDoc;

  public static boolean bloqMovimentoAntesForn;

  public static boolean alterarFichaVar;

  public static boolean anularItemOfVar;

  /**
   * Define se exibe o nome do usuário que emitiu o relatório
   */
  public static boolean exibirUsuarioDataRelatorio;

  public static boolean exibirFraseMinuta;

  public static boolean bloqAnulacaoRetencao;

  public static boolean omitirCodAplicacao;

  public static boolean obrigatoriedadeSiope;

  public static boolean assinaturaPorFuncao;

  public static boolean regraEstoqueLiq;

  public static boolean assinaturaApenasDoContador;

  public static boolean NaoVincularProcessoLicitatorio;

  public static boolean validarCodAplicacao;

  public static int ppa;
  
  public static boolean estimativaPorUnitario;

  public static boolean consideraFaseIV;
  
  public static String versaoDratetor = "1.5.1.3";
  
  /**
   * Keeps the reporting period as a static year and month and turns a year and month into a single
   * int of the form yyyymm, so later periods are always larger numbers.
   */
  public static class Competencia {

    /**
     * Both ano and mes start at 0, so obterCompetencia() and getValue() return 0 until they are
     * set.
     */
    public static int ano = 0;

    public static byte mes = 0;

    /**
     * Pads mes to two digits and ano to four with DecimalFormat patterns, joins the two texts and
     * parses the result as an int.
     */
    public static int obterCompetencia() {

      DecimalFormat format = new DecimalFormat();

      format.applyPattern("00");

      String smes = format.format(mes);

      format.applyPattern("0000");

      String sano = format.format(ano);

      // parseInt drops leading zeros of the joined text: with ano 123 and mes 4 the text is
      // "012304" and the result is 12304.
      return Integer.parseInt(sano + "" + smes);

    }

    /**
     * Takes month and year from the date through Util. The month is padded to two digits, but the
     * year text comes straight from Util.getAno, so unlike the no-argument form only the month
     * gets padding.
     */
    public static int obterCompetencia(Date data) {

      DecimalFormat format = new DecimalFormat();

      format.applyPattern("00");

      String smes = format.format(Util.getMes(data));

      format.applyPattern("0000");

      String sano = Util.getAno(data) + "";

      return Integer.parseInt(sano + "" + smes);

    }

    /**
     * Returns the same yyyymm value as obterCompetencia() from the static ano and mes; the only
     * difference is that the texts are joined without the extra empty string.
     */
    public static int getValue() {

      DecimalFormat format = new DecimalFormat();

      format.applyPattern("00");

      String smes = format.format(mes);

      format.applyPattern("0000");

      String sano = format.format(ano);

      return Integer.parseInt(sano + smes);
    }

    public static int getValue(int mes, int ano) {

      DecimalFormat format = new DecimalFormat();

      format.applyPattern("00");

      String smes = format.format((char) mes);

      format.applyPattern("0000");

      String sano = format.format(ano);

      return Integer.parseInt(sano + smes);
    }
  }

  /**
   * Static details of the logged-in user. perfil starts at -1 and the strings start empty until
   * they are set. nomePerfil is passed to DesdobramentoSubCad by informacoesDesdobramento.
   */
  public static class Usuario {

    public static String nome = "";

    public static String login = "";

    public static int perfil = -1;

    public static boolean adminSistema = false;

    public static String nomePerfil = "";

  }

  /**
   * Static data of the current Orgao. informacoesDesdobramento and cadastrarObraInvestimento pass
   * id to their panels, so it should be loaded before those helpers are called.
   */
  public static class Orgao {

    public static String id = "";

    public static byte tipo = 0;

    public static String nome = "";

    public static String uf = "";

    public static String cnpj = "";

  }

  /**
   * Static text fields that all start empty, plus limiteEvento, which starts at 100.
   */
  public static class Dratetor {

    public static String classificacaoTributaria = "";

    public static String EFR = "";

    public static String EFRCnpj = "";

    public static String desoneracaoFolha = "";

    public static String acordoIsencaoMulta = "";

    public static String nomeCttContrib = "";

    public static String cpfCttContrib = "";

    public static String foneCttContrib = "";

    public static String cellCttContrib = "";

    public static String emailCttContrib = "";

    public static int limiteEvento = 100;

  }

  /**
   * Uses the static exercicio as the year, so exercicio must be set first. cadastrarCaixa(Acesso)
   * further down calls this with today's date from Util.hoje().
   */
  public static void cadastrarCaixa(Acesso acesso, final String caixa) {
    cadastrarCaixa(acesso, caixa, exercicio);
  }
  
    
  /**
   * Reads USAR_DESCRICAO from the LICITACAO_CONFIGURACAO row whose id_configuracao is 1 and stores
   * it in usar_descricao, using the caller's connection. With no such row the field keeps its
   * previous value. A SQLException is reported through Util.erro instead of being thrown to the
   * caller.
   */
  public static void atualizaConfiguracao(Acesso acesso) {
	        
	String sql = "SELECT \n" +
	  "  l.USAR_DESCRICAO\n" +
	  " FROM LICITACAO_CONFIGURACAO l \n" +
	  " where id_configuracao = 1";	

	try {
	  ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
	  if (qry.next()) {
	    usar_descricao = qry.getString("USAR_DESCRICAO");
	  }
	  // Under JDBC rules, closing the statement also closes this ResultSet. The connection itself
	  // belongs to acesso and stays open.
	  qry.getStatement().close();
	} catch (SQLException e) {
	  Util.erro("Erro", e);
	}
  }
  
  /**
   * Shows CaixaCad for the given caixa text and exercicio id in an 800x600 modal dialog. The
   * Callback handed to the panel is the only code here that disposes the dialog.
   */
  public static void cadastrarCaixa(Acesso acesso, final String caixa, int id_exercicio) {

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Abertura de caixa");

    dlg.setSize(800, 600);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    // Centres the dialog on the screen. For example, an 800x600 dialog on a 1920x1080 screen gets
    // x=(1920-800)/2=560 and y=(1080-600)/2=240. On a screen smaller than the dialog both values
    // go negative and the top-left corner lies off screen.
    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    Callback callback = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    final CaixaCad pnl = new CaixaCad(null, callback, acesso, id_exercicio);

    // The caixa text is applied after the panel is built and before the dialog becomes visible, so
    // it is already shown when the modal window opens.
    pnl.setData(caixa);

    dlg.setContentPane(pnl);

    // Because the dialog is modal, this call blocks until the dialog is disposed, so the method
    // returns only after the panel is finished.
    dlg.setVisible(true);

  }

  /**
   * Opens LiquidacaoCad for a new liquidation of the empenho record id_regempenho with the given
   * tipo_despesa, in a 1024x768 modal dialog that the callback disposes.
   */
  public static void novaLiquidacao(Acesso acesso, int id_regempenho, String tipo_despesa) {

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Liquidação");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    Callback callback = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    LiquidacaoCad pnl = new LiquidacaoCad(acesso, id_regempenho, tipo_despesa, callback);

    // The include button is hidden, so the user cannot start a different record from inside this
    // dialog.
    pnl.btnIncluir.setVisible(false);

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * Looks up the portaria id and the level-6 CONTABIL_DESPESA row for idDespesa in the current
   * exercicio, then opens DesdobramentoSubCad for that row. It returns false without opening
   * anything when that row is missing, and true only after the dialog has closed.
   */
  public static boolean informacoesDesdobramento(Acesso acesso, String idDespesa) {

    String id_portaria = "";
    String idRegdespesa = "";

    // Reads only the first row of CONTABIL_PORTARIA, with no filter; if the table is empty,
    // id_portaria keeps its initial value.
    String sql = "SELECT ID_PORTARIA FROM CONTABIL_PORTARIA";

    try {
      // Opens a separate connection from novaTransacao. The try-with-resources block closes it
      // when the block ends, including on the early return false below.
      try (Connection conexao = acesso.novaTransacao()) {

        ResultSet rs = conexao.createStatement().executeQuery(sql);
        if (rs.next()) {
          id_portaria = rs.getString(1);
        }

        // idDespesa is quoted by Util.quotarStr, and the static exercicio is joined into the text
        // as a number, so the lookup depends on exercicio being set.
        sql = "SELECT ID_REGDESPESA FROM CONTABIL_DESPESA\n"
            + "WHERE ID_DESPESA = " + Util.quotarStr(idDespesa) + "\n"
            + "AND ID_EXERCICIO = " + exercicio + "\n"
            + "AND NIVEL = 6"
            + "";

        rs = conexao.createStatement().executeQuery(sql);
        if (rs.next()) {
          idRegdespesa = rs.getString(1);
        } else {
          // Shows the code through the mask #.#.##.##.##.### so the user reads it with separators,
          // then returns false before any dialog is built.
          Util.mensagemAlerta("Não foi encontrado o desdobramento do subelemento com código: " + Util.mascarar("#.#.##.##.##.###", idDespesa));
          return false;
        }

      }
    } catch (SQLException e) {
      // A database error is only logged. Execution goes on, and the dialog opens with whichever
      // ids were read before the failure, which may still be their initial values.
      Logger.getLogger(Global.class.getName()).log(Level.WARNING, "Falha ao obter portaria.\n{0}", e.getMessage());
    }

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Desdobramento do SubElemento.");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    Callback callback = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    // The single regdespesa id is wrapped in a one-element array. The static Orgao.id, exercicio
    // and Usuario.nomePerfil are passed along, so they need to be loaded beforehand.
    DesdobramentoSubCad cad = new DesdobramentoSubCad(callback, acesso, new String[]{idRegdespesa}, id_portaria, exercicio, Orgao.id, Usuario.nomePerfil);

    cad.setCallback(callback);

    // Include and cancel are both hidden, so the panel works only on the row it was opened with.
    cad.getBtnIncluir().setVisible(false);

    cad.getBtnCancelar().setVisible(false);

    dlg.setContentPane(cad);

    dlg.setVisible(true);

    dlg.requestFocus();

    // Reached only after the modal dialog has been closed, since setVisible(true) blocks until
    // then.
    return true;
  }

  /**
   * The caller's callbackNovoRegistro goes into ObraCad's constructor together with Orgao.id and
   * exercicio. A separate callbackFechar only disposes the dialog, so the caller's callback and
   * the closing callback are different objects.
   */
  public static void cadastrarObraInvestimento(Acesso acesso, ObraCad.Callback callbackNovoRegistro) {

    final JDialog dlg = new JDialog();

    Callback callbackFechar = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    dlg.setModal(true);

    dlg.setTitle("Obra");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    ObraCad pnl = new ObraCad(acesso, callbackNovoRegistro, Orgao.id, exercicio);

    pnl.setCallback(callbackFechar);

    dlg.setContentPane(pnl);

    dlg.setVisible(true);
  }

  /**
   * CreditoSimplificadoCad is built with a null second argument. Its closing callback and the
   * caller's new-record callback are wired afterwards through setCallback and
   * setCallbackNovoRegistro.
   */
  public static void cadastrarCredito(Acesso acesso, Callback callbackNovoRegistro) {

    final JDialog dlg = new JDialog();

    Callback callbackFechar = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    dlg.setModal(true);

    dlg.setTitle("Crédito");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    CreditoSimplificadoCad pnl = new CreditoSimplificadoCad(acesso, null);

    pnl.setCallback(callbackFechar);

    pnl.setCallbackNovoRegistro(callbackNovoRegistro);

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * The panel and its two callbacks are set up before the dialog is configured. This order works
   * because nothing is shown until setVisible(true) at the end.
   */
  public static void cadastrarLei(Acesso acesso, LeiCad.Callback cnrLei) {

    final JDialog dlg = new JDialog();

    LeiCad pnl = new LeiCad(acesso, null);

    pnl.setCallback(new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    });

    pnl.setCallbackNovoRegistro(cnrLei);

    dlg.setModal(true);

    dlg.setTitle("Nova Lei");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * Same dialog setup as novaLiquidacao, but with PagtoDespesaCad opened for the empenho
   * id_regempenho and tipo_despesa.
   */
  public static void novoPagamento(Acesso acesso, int id_regempenho, String tipo_despesa) {

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Pagamento");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    Callback callback = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    PagtoDespesaCad pnl = new PagtoDespesaCad(acesso, id_regempenho, tipo_despesa, callback);

    pnl.btnIncluir.setVisible(false);

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * Uses PagtoExtraCad with the same title and size as novoPagamento, so the two dialogs look
   * alike apart from their panel.
   */
  public static void novoPagtoExtra(Acesso acesso, int id_regempenho, String tipo_despesa) {

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Pagamento");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    Callback callback = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    PagtoExtraCad pnl = new PagtoExtraCad(acesso, id_regempenho, tipo_despesa, callback);

    pnl.btnIncluir.setVisible(false);

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * Opens the Banco screen limited to the banks in the given set. The main menu and the include
   * and delete labels are hidden, and the exit label is rewired to close the dialog.
   */
  public static void alterarBancos(Acesso acesso, Conjunto bancos) {

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Banco");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    // Copied to a final local so the anonymous subclass below can read it from condicoesSqlGrid.
    final Conjunto bancos_ = bancos;

    // The grid condition becomes "ID_BANCO in " followed by the Conjunto's string form, so that
    // form must be a valid SQL value list for the grid query to run.
    Banco pnl = new Banco(acesso, null) {
      @Override
      protected String condicoesSqlGrid() {
        return "ID_BANCO in " + bancos_;
      }
    };

    pnl.pnlMenuPrincipal.setVisible(false);

    pnl.lblIncluir.setVisible(false);

    pnl.lblExcluir.setVisible(false);

    // Removes the exit label's first registered mouse listener; this assumes at least one is
    // registered, since index 0 throws on an empty array. The listener added next disposes the
    // dialog instead.
    pnl.lblSair.removeMouseListener(pnl.lblSair.getMouseListeners()[0]);

    pnl.lblSair.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        dlg.dispose();
      }
    });

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * Works like alterarBancos, but the grid condition joins account ids and Orgao ids with "and",
   * so a row is listed only when its ID_CONTA is in contas and its ID_ORGAO is in orgaos.
   */
  public static void alterarContas(Acesso acesso, Conjunto contas, Conjunto orgaos) {

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Conta bancária");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    final Conjunto contas_ = contas;

    final Conjunto orgaos_ = orgaos;

    ContaBancaria pnl = new ContaBancaria(acesso, null) {
      @Override
      protected String condicoesSqlGrid() {
        return "C.ID_CONTA in " + contas_ + " and C.ID_ORGAO in " + orgaos_;
      }
    };

    pnl.pnlMenuPrincipal.setVisible(false);

    pnl.lblIncluir.setVisible(false);

    pnl.lblExcluir.setVisible(false);

    pnl.lblSair.removeMouseListener(pnl.lblSair.getMouseListeners()[0]);

    pnl.lblSair.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        dlg.dispose();
      }
    });

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * Este método abre a tela de receitas orçamentárias mas permite que somente algumas receitas
   * possa ser alteradas para isso deve fornecido um conjunto de receitas.
   *
   * @param acesso O acesso ao banco de dados.
   * @param receitas O conjunto que define as receitas que poderão ser alteradas.
   */
  public static void alterarReceitasOrcamentarias(Acesso acesso, Conjunto receitas) {
    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Lançamento de Receita Orçamentaria");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    final Conjunto receitas_ = receitas;

    // Lists only launches of TIPO 'REO' whose ID_LANCTO is in the given set. Unlike the bank and
    // account screens, the delete label is left visible here.
    LanctoReceita pnl = new LanctoReceita(acesso, null) {
      @Override
      protected String condicoesSqlGrid() {
        return "L.TIPO = 'REO' and L.ID_LANCTO in " + receitas_;
      }
    };

    pnl.pnlMenuPrincipal.setVisible(false);

    pnl.lblIncluir.setVisible(false);

    pnl.lblSair.removeMouseListener(pnl.lblSair.getMouseListeners()[0]);

    pnl.lblSair.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        dlg.dispose();
      }
    });

    dlg.setContentPane(pnl);

    dlg.setVisible(true);
  }

  /**
   * Opens an existing liquidation by id; the int id is turned into a one-element String array
   * because this LiquidacaoCad constructor takes ids as strings.
   */
  public static void alterarLiquidacao(Acesso acesso, int id_liquidacao, String tipo_despesa) {

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Liquidação");

    dlg.setSize(1024, 768);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    Callback callback = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    LiquidacaoCad pnl = new LiquidacaoCad(acesso, new String[]{id_liquidacao + ""}, callback, tipo_despesa);

    pnl.btnIncluir.setVisible(false);

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * Uses a smaller 900x600 dialog, hides pnlLateral as well as the include button, and passes true
   * as LiquidacaoCad's last argument.
   */
  public static void alterarLiquidacao(Acesso acesso, int id_liquidacao, String tipo_despesa, boolean sugerirDetalhamento) {

    final JDialog dlg = new JDialog();

    dlg.setModal(true);

    dlg.setTitle("Liquidação");

    dlg.setSize(900, 600);

    Toolkit toolkit = dlg.getToolkit();

    Dimension dimension = toolkit.getScreenSize();

    int x = ((int) (dimension.getWidth() - dlg.getSize().getWidth())) / 2;

    int y = ((int) (dimension.getHeight() - dlg.getSize().getHeight())) / 2;

    dlg.setLocation(x, y);

    Callback callback = new Callback() {
      @Override
      public void acao() {
        dlg.dispose();
      }
    };

    LiquidacaoCad pnl = new LiquidacaoCad(acesso, new String[]{id_liquidacao + ""}, callback, tipo_despesa, true);

    pnl.btnIncluir.setVisible(false);

    pnl.pnlLateral.setVisible(false);

    dlg.setContentPane(pnl);

    dlg.setVisible(true);

  }

  /**
   * Calls the three-argument overload with tipo_despesa fixed to "EMO".
   */
  public static void alterarLiquidacao(Acesso acesso, int id_liquidacao) {

    alterarLiquidacao(acesso, id_liquidacao, "EMO");

  }

  /**
   * Calls the four-argument overload with tipo_despesa fixed to "EMO".
   */
  public static void alterarLiquidacao(Acesso acesso, int id_liquidacao, boolean sugerirDetalhamento) {

    alterarLiquidacao(acesso, id_liquidacao, "EMO", sugerirDetalhamento);

  }

  /**
   * Calls cadastrarCaixa with today's date from Util.hoje() as the caixa text; that overload then
   * adds the static exercicio as the year.
   */
  public static void cadastrarCaixa(Acesso acesso) {

    cadastrarCaixa(acesso, Util.hoje());

  }

  /**
   * Maps a launch type code to its fixed history text by exact, case-sensitive comparison; for
   * example "REO" gives "RECEITA ARRECADADA NESTA DATA". Any code not listed returns an empty
   * string, and a null tipo throws NullPointerException at the first equals.
   */
  public static String getHistorico(String tipo) {

    if (tipo.equals("ABE")) {
      return "LANCTO ABERTURA DE EXERCICIO";
    } else if (tipo.equals("PIR")) {
      return "PREVISAO INICIAL DE RECEITA";
    } else if (tipo.equals("PIT")) {
      return "TRANSFERENCIAS FINANCEIRAS";
    } else if (tipo.equals("PID")) {
      return "FIXACAO INICIAL DE DESPESA ";
    } else if (tipo.equals("REO")) {
      return "RECEITA ARRECADADA NESTA DATA";
    } else if (tipo.equals("ROA")) {
      return "RECEITA ANULADA NESTA DATA";
    } else if (tipo.equals("REE")) {
      return "RECEITA EXTRA ARRECADADA NESTA DATA";
    } else if (tipo.equals("REA")) {
      return "RECEITA EXTRA ANULADA NESTA DATA";
    } else if (tipo.equals("PGO")) {
      return "PAGAMENTO ORCAMENTARIO";
    } else if (tipo.equals("LEO")) {
      return "LIQUIDACAO DO EMPENHO - ORCAMENTARIO";
    } else if (tipo.equals("LOA")) {
      return "LIQUIDACAO ORCAMENTARIA - ANULADA";
    } else if (tipo.equals("LRP")) {
      return "LIQUIDACAO DE RESTO A PAGAR";
    } else if (tipo.equals("LRA")) {
      return "LIQUIDACAO DE RESTO ANULADA";
    } else if (tipo.equals("POA")) {
      return "ANULACAO DE PAGAMENTO ORCAMENTARIO";
    } else if (tipo.equals("PGE")) {
      return "PAGAMENTO EXTRA ORCAMENTARIO";
    } else if (tipo.equals("PEA")) {
      return "ANULACAO DE PAGAMENTO EXTRA ORCAMENTARIO";
    } else if (tipo.equals("PGR")) {
      return "PAGAMENTO RESTO A PAGAR";
    } else if (tipo.equals("PRA")) {
      return "ANULACAO DE PAGAMENTO RESTO A PAGAR";
    } else if (tipo.equals("VAR")) {
      return "VARIACAO PATRIMONIAL";
    } else if (tipo.equals("TRB")) {
      return "TRANSFERENCIA BANCARIA";
    } else if (tipo.equals("EMO")) {
      return "EMPENHO ORCAMENTARIO";
    } else if (tipo.equals("EOA")) {
      return "EMPENHO ORCAMENTARIO - ANULADO";
    } else if (tipo.equals("FOD")) {
      return "FIXACAO ORCAMENTARIA DA DESPESA";
    } else if (tipo.equals("PAD")) {
      return "FIXACAO ORCAMENTARIA DA DESPESA - ANULADA";
    } else if (tipo.equals("PIR")) {
      return "PREVISAO INICIAL DA RECEITA";
    } else if (tipo.equals("CRE")) {
      return "CREDITO SUPLEMENTAR";
    } else if (tipo.equals("TRS")) {
      return "TRANSFERENCIA DE SALDO BANCARIO EXERCICIO ANTERIOR";
    } else if (tipo.equals("DSP")) {
      return "LANCAMENTO DE ENCERRAMENTO DA DESPESA";
    } else if (tipo.equals("RSP")) {
      return "LANCAMENTO DE ENCERRAMENTO DA RECEITA";
    } else if (tipo.equals("RET")) {
      return "RETENCAO DE PAGAMENTO";
    } else if (tipo.equals("M14")) {
      return "LANCAMENTO DE ENCERRAMENTO DE EXERCICIO";
    } else if (tipo.equals("PTC")) {
      return "PREVISAO DE TRANSFERENCIA A TRANSFERIR";
    } else if (tipo.equals("PTR")) {
      return "PREVISAO DE TRANSFERENCIA A RECEBER";
    } else if (tipo.equals("EMR")) {
      return "RESTO A PAGAR INSCRITO";
    } else if (tipo.equals("SER")) {
      return "SUB-EMPENHO DE RESTO A PAGAR INSCRITO";
    } else if (tipo.equals("IDS")) {
      return "INCORPORACAO/DESINCORPORACAO DE SALDOS";
    } else if (tipo.equals("M13")) {
      return "ENCERRAMENTO MES 13";
    } else if (tipo.equals("QCO")) {
      return "QUITAÇÃO DE CONVÊNIOS";
    } else if (tipo.equals("TRE")) {
      return "TRANSFERÊNCIA EDUCAÇÃO";
    } else if (tipo.equals("RPE")) {
      return "REPASSE EDUCAÇÃO";
    } else if (tipo.equals("ADD")) {
      return "BAIXA DE ADIANTAMENTOS - VALOR DEVOLVIDO";
    } else if (tipo.equals("ADU")) {
      return "BAIXA DE ADIANTAMENTOS - VALOR UTILIZADO";
    } else if (tipo.equals("GEN")) {
      return "LANÇAMENTO DE ENCERRAMENTO DE EXERCÍCIO";
    } else if (tipo.equals("RPA")) {
      return "REPASSE EDUCAÇÃO - ANULADO";
    } else if (tipo.equals("COT")) {
      return "ASSINATURA DE CONTRATOS";
    } else if (tipo.equals("CTA")) {
      return "CONTRATOS DE ALUGUEIS";
    } else if (tipo.equals("CTP")) {
      return "CONTRATOS DE PARCELAMENTOS";
    } else if (tipo.equals("CSS")) {
      return "CONTRATOS DE SEGUROS";
    } else if (tipo.equals("CTE")) {
      return "CONTRATOS DE EMPRÉSTIMOS";
    } else if (tipo.equals("CTS")) {
      return "CONTRATOS FORNECIMENTO DE SERVIÇOS";
    } else if (tipo.equals("CTB")) {
      return "CONTRATOS FORNECIMENTO DE BENS";
    } else if (tipo.equals("CTC")) {
      return "CONTRATOS CONCEDIDOS";
    } else {
      return "";
    }
  }

  /**
   * Retorna uma string formada para ser utilizada como rodapé em todas as aplicações.
   *
   * @return A String que identifica o parceiro que desenvolve o programa.
   */
  public static String getRodape() {
    // Goes through getParceiro, so a footer is available even when setParceiro was never called.
    return getParceiro().toString();
  }

  public static Parceiro getParceiro() {
    // Creates the default Parceiro on first use and returns that same instance on later calls
    // until setParceiro replaces it.
    if (parceiro == null) {
      parceiro = new Parceiro(Parceiro.Parceiria.eddydata);
    }
    return parceiro;
  }

  /**
   * Replaces the Parceiro used by getParceiro and getRodape; passing null makes the next
   * getParceiro call build the default again.
   */
  public static void setParceiro(Parceiro aParceiro) {
    parceiro = aParceiro;
  }
  
}
