/*
 * Builds the "Consulta" menu of the accounting application as a Swing menu bar, with one item for
 * each query, export or check screen, and opens the matching screen when an item is chosen. The
 * constructor first creates the whole menu tree in initComponents. It then calls verificarMenu,
 * which reads a single flag from CONTABIL_PARAMETRO for the exercise and organ held in Global;
 * when that flag is "S", a fixed set of items and separators is hidden and disabled. Each handler
 * builds its screen with the shared Acesso and then either hands a panel to exibirPanel or shows a
 * dialog or frame itself. exibirPanel forwards to the FrmPrincipal2 returned by the subclass's
 * getFrmPrincipal, so subclasses must supply that window before any item is used.
 */
package contabil.menuprincipal.menu;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.PesquisarDespesa;
import comum.PesquisarReceita;
import comum.consulta.ConsultaFornecedor;
import comum.consulta.FrmConsultaSaldoContrato;

import contabil.ConferirContaPagar;
import contabil.ContaPublica;
import contabil.DlgPesquisarCaixa;
import contabil.ExportarCredito;
import contabil.ExportarDespesa;
import contabil.ExportarDespesaCSV;
import contabil.ExportarDespesaSubelemento;
import contabil.ExportarFichas;
import contabil.ExportarReceita;
import contabil.Global;
import contabil.GraficoContabilidade;
import contabil.PesquisarDividaFornecedor;
import contabil.consulta.ConsultaEventoContabil;
import contabil.consulta.ConversaoContaCorrente;
import contabil.consulta.ExportarConvenio;
import contabil.consulta.PesquisaConsignacoes;
import contabil.consulta.PesquisaConsignacoes2020;
import contabil.consulta.PesquisarConferenciaRecurso;
import contabil.empenho.PesquisarAnulacaoER;
import contabil.empenho.PesquisarEmpenhoAnulado;
import contabil.empenho.PesquisarEmpenhoExtra;
import contabil.empenho.PesquisarEmpenhoOrcamentario;
import contabil.empenho.PesquisarEmpenhoResto;
import contabil.faturamento.obra.PesquisarDividaCliente;
import contabil.liquidacao.PesquisarLiquidacao;
import contabil.liquidacao.PesquisarLiquidacaoAnulada;
import contabil.liquidacao.PesquisarLiquidacaoResto;
import contabil.menuprincipal.FrmPrincipal_Consulta;
import contabil.pagamento.PesquisarOrdemPagto;
import contabil.pagamento.PesquisarPagamento;
import contabil.pagamento.PesquisarPagtoAnulado;
import contabil.pagamento.PesquisarPagtoExtra;
import contabil.pagamento.PesquisarPagtoResto;
import contabil.receita.PesquisarReceitaExtra;
import contabil.receita.PesquisarReceitaOrca;
import contabil.receita.PesquisarRestituicaoReceita;
import contabil.transf.PesquisarAutorizacaoTranf;
import contabil.transf.PesquisarTranferencia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JPanel;

import relatorio.adiantamento.DlgAdiantaGeralAnaliticoCsv;

/**
 * Abstract JFrame whose menu bar holds only mnuConsulta and whose content pane is an empty 400 by
 * 40 area. Screens are never added to this frame: they go to the window that getFrmPrincipal
 * returns, or open as their own dialogs and frames.
 */
public abstract class FrmPrincipal_Consulta2 extends javax.swing.JFrame {

    /**
     * Database access object, set once in the constructor. verificarMenu creates its statement
     * from it, and every handler passes it into the screen it opens.
     */
    private Acesso acesso;
    /**
     * Marked deprecated, yet still forwarded to most of the query panels the handlers build.
     * Handlers whose screens take the main window or only Acesso do not pass it.
     */
    @Deprecated
    private Callback callback;

    /**
     * Order matters here. acesso must be assigned before initComponents and verificarMenu run.
     * initComponents must finish before the visibility rules below, because those rules
     * dereference the menu fields it creates. Global's exercise, organ and user profile must
     * already be filled in, because both checks read them during construction.
     */
    public FrmPrincipal_Consulta2(Acesso acesso, Callback callback) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        // When the parameter flag is "S", each item listed here is both disabled and made
        // invisible, so it can neither be seen nor chosen. Items not listed stay available:
        // extra-budget revenue, the three commitment queries, both liquidation queries, the three
        // payment queries, the transfer submenu with its resource-transfer item, and the whole
        // conference submenu.
        if (verificarMenu()) {
            this.itmConsultarReceita.setEnabled(false);
            this.itmConsultarReceita.setVisible(false);
            this.itmConsultarDespesa.setEnabled(false);
            this.itmConsultarDespesa.setVisible(false);
            this.itemEvento1.setEnabled(false);
            this.itemEvento1.setVisible(false);
            this.itmDividaFornecedor.setEnabled(false);
            this.itmDividaFornecedor.setVisible(false);
            this.itmDividaCliente.setEnabled(false);
            this.itmDividaCliente.setVisible(false);
            this.itmConsultaCaix.setEnabled(false);
            this.itmConsultaCaix.setVisible(false);
            this.itmConsultaFornecedor.setEnabled(false);
            this.itmConsultaFornecedor.setVisible(false);
            this.itmSaldoContrato.setEnabled(false);
            this.itmSaldoContrato.setVisible(false);
            this.itmConsultaReceitaOrca.setEnabled(false);
            this.itmConsultaReceitaOrca.setVisible(false);
            this.itmRestituicaoReceita.setEnabled(false);
            this.itmRestituicaoReceita.setVisible(false);
            this.itmConsultaOrdem.setEnabled(false);
            this.itmConsultaOrdem.setVisible(false);
            this.itmConsultaAnulacao.setEnabled(false);
            this.itmConsultaAnulacao.setVisible(false);
            this.itmExportar.setEnabled(false);
            this.itmExportar.setVisible(false);
            this.itmGraficos.setEnabled(false);
            this.itmGraficos.setVisible(false);
            this.itmConferirContaPagar.setEnabled(false);
            this.itmConferirContaPagar.setVisible(false);
            this.mnuContaPublica.setEnabled(false);
            this.mnuContaPublica.setVisible(false);
            this.mnuConsultaPersonalizada.setEnabled(false);
            this.mnuConsultaPersonalizada.setVisible(false);
            this.itmConsultaEmpenho2.setEnabled(false);
            this.itmConsultaEmpenho2.setVisible(false);
            // Six separators are hidden together with the items. jSeparator67 and jSeparator56 are
            // not touched and stay visible whatever the flag says.
            jSeparator58.setVisible(false);
            jSeparator57.setVisible(false);
            jSeparator55.setVisible(false);
            jSeparator41.setVisible(false);
            jSeparator74.setVisible(false);
            jSeparator12.setVisible(false);
        }
        // This check is independent of the flag above and runs in every case. A profile name whose
        // upper-cased form begins with "CONSULTA_SETOR COMPRAS E LI" only disables the custom
        // queries submenu; the submenu stays visible but greyed out. Because toUpperCase runs
        // first, lower- or mixed-case profile names match too. A name shorter than the prefix,
        // such as "CONSULTA_SETOR COMPRAS", never matches. nomePerfil must be non-null at this
        // point, since a method is called on it.
        if (Global.Usuario.nomePerfil.toUpperCase().startsWith("CONSULTA_SETOR COMPRAS E LI")) {
            this.mnuConsultaPersonalizada.setEnabled(false);
        }
    }

    /**
     * Returns true only when a CONTABIL_PARAMETRO row exists for the current exercise and organ
     * and its OCULTAR_MENU column is exactly "S". Each other case gives false: no row, a NULL
     * column, any other value such as "s" or "N", or an exception. A lookup that fails therefore
     * leaves the full menu in place. When several rows match, only the first one returned is read.
     */
    public boolean verificarMenu() {
        boolean result = false;
        // The exercise number is appended to the text as it stands, while the organ id is first
        // passed through Util.quotarStr. The newline before AND only changes the layout of the
        // statement text, not its meaning.
        String sql = "SELECT OCULTAR_MENU FROM CONTABIL_PARAMETRO WHERE ID_EXERCICIO = " + contabil.Global.exercicio
                + "\nAND ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            // A false rs.next() means no parameter row exists for this exercise and organ, and
            // result keeps its initial false.
            if (rs.next()) {
                String value = rs.getString(1);
                // The null test comes first, so a NULL column short-circuits before equals is
                // reached. The comparison is case-sensitive.
                if (value != null && value.equals("S")) {
                    result = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * The top-level "Consulta" menu. It is reachable both as a public field and through
     * getMnuConsulta. A Swing component has only one parent, so adding this menu to another menu
     * bar detaches it from jMenuBar1.
     */
    public javax.swing.JMenu mnuConsulta;

    /**
     * Returns the live menu, not a copy. The hiding and disabling done in the constructor
     * therefore carries over to wherever the menu is later shown.
     */
    public JMenu getMnuConsulta() {
        return mnuConsulta;
    }

    /**
     * Supplies the main window in which the panels are shown; several screens also receive it as
     * their owner or parent. It is called again on every menu action rather than stored, so each
     * handler uses whatever window the subclass returns at that moment.
     */
    public abstract FrmPrincipal2 getFrmPrincipal();

    /**
     * Forwards the panel and the title text chosen by each handler to the main window's
     * exibirPanel.
     */
    private void exibirPanel(JPanel p, String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }

    /**
     * Forwards to exibirCorpoPadrao on the window returned by getFrmPrincipal.
     */
    private void exibirCorpoPadrao() {
        getFrmPrincipal().exibirCorpoPadrao();
    }

    /**
     * Creates every menu component and gives each a font, a visible text and a component name.
     * Each item gets a listener that forwards to its private handler. Items are added to
     * mnuConsulta or one of its three submenus in the order they appear on screen, so reordering
     * the add calls reorders the menu. Every separator the constructor hides is created here, so
     * moving an item across a separator changes which group that hiding affects.
     */
    private void initComponents() {

        // Every component is instantiated before any of them is configured, so the later add calls
        // never meet a null submenu.
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuConsulta = new javax.swing.JMenu();
        itmConsultarReceita = new javax.swing.JMenuItem();
        itmConsultarDespesa = new javax.swing.JMenuItem();
        itemEvento1 = new javax.swing.JMenuItem();
        itmDividaFornecedor = new javax.swing.JMenuItem();
        itmDividaCliente = new javax.swing.JMenuItem();
        itmConsultaCaix = new javax.swing.JMenuItem();
        itmConsultaFornecedor = new javax.swing.JMenuItem();
        itmSaldoContrato = new javax.swing.JMenuItem();
        jSeparator67 = new javax.swing.JSeparator();
        itmConsultaReceitaOrca = new javax.swing.JMenuItem();
        itmConsultaReceitaExtra = new javax.swing.JMenuItem();
        itmRestituicaoReceita = new javax.swing.JMenuItem();
        jSeparator56 = new javax.swing.JSeparator();
        itmConsultaEmpenho = new javax.swing.JMenuItem();
        itmConsultaEmpenhoResto = new javax.swing.JMenuItem();
        itmConsultaEmpenhoExtra = new javax.swing.JMenuItem();
        // jSeparator58 and jSeparator74 are JPopupMenu.Separator instances, while the other
        // separators are plain JSeparator. Both kinds are added to the menu and hidden in the same
        // way.
        jSeparator58 = new javax.swing.JPopupMenu.Separator();
        menuTranferencia1 = new javax.swing.JMenu();
        itmConsultaEmpenho1 = new javax.swing.JMenuItem();
        itmConsultaEmpenho2 = new javax.swing.JMenuItem();
        jSeparator57 = new javax.swing.JSeparator();
        itmConsultaLiquidacao = new javax.swing.JMenuItem();
        itmConsultaLiquidacaoResto = new javax.swing.JMenuItem();
        jSeparator55 = new javax.swing.JSeparator();
        itmConsultaPagto = new javax.swing.JMenuItem();
        itmConsultaPagtoExtra = new javax.swing.JMenuItem();
        itmConsultaPagtoResto = new javax.swing.JMenuItem();
        itmConsultaOrdem = new javax.swing.JMenuItem();
        jSeparator41 = new javax.swing.JSeparator();
        itmConsultaAnulacao = new javax.swing.JMenu();
        itmEOA = new javax.swing.JMenuItem();
        itmERA = new javax.swing.JMenuItem();
        itmLOA = new javax.swing.JMenuItem();
        itmPOA = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JSeparator();
        itmExportar = new javax.swing.JMenu();
        itmExportarCreditoXls = new javax.swing.JMenuItem();
        itmExportarReceita = new javax.swing.JMenuItem();
        itmExportarDespesaSubelemento = new javax.swing.JMenuItem();
        itmExportarDespesa = new javax.swing.JMenuItem();
        itmExportarDespesaCSV = new javax.swing.JMenuItem();
        jMenuItem30 = new javax.swing.JMenuItem();
        jMenuItem31 = new javax.swing.JMenuItem();
        itmExportarAdiantamento = new javax.swing.JMenuItem();
        itmGraficos = new javax.swing.JMenuItem();
        itmConferirContaPagar = new javax.swing.JMenuItem();
        mnuContaPublica = new javax.swing.JMenuItem();
        jSeparator74 = new javax.swing.JPopupMenu.Separator();
        mnuConsultaPersonalizada = new javax.swing.JMenu();
        menuTranferencia2 = new javax.swing.JMenu();
        itmConferenciaRecurso = new javax.swing.JMenuItem();
        itmConsignacoes = new javax.swing.JMenuItem();
        itmConversaoContaCorrente = new javax.swing.JMenuItem();

        // Closing this frame ends the whole JVM, not just this window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // The top-level menu uses the Dialog font, while most items below use SansSerif at the
        // same plain 11 point size.
        mnuConsulta.setText("Consulta");
        mnuConsulta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Names set with setName are never shown to the user. Swing only stores them, so any
        // meaning they carry comes from code that reads getName.
        mnuConsulta.setName("CONSULTA"); // NOI18N

        itmConsultarReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultarReceita.setText("Fichas de receita");
        itmConsultarReceita.setName("RTP_PESQUISAR_RECEITA"); // NOI18N
        // Each item gets an anonymous ActionListener whose only job is to call the matching
        // handler. The event is passed along, but none of the handlers reads it.
        itmConsultarReceita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultarReceitaActionPerformed(evt);
            }
        });
        // Items are appended, so each one's position in the menu follows the order of these add
        // calls.
        mnuConsulta.add(itmConsultarReceita);

        itmConsultarDespesa.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultarDespesa.setText("Fichas de despesa");
        itmConsultarDespesa.setName("CONSULTA_DESPESA"); // NOI18N
        itmConsultarDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultarDespesaActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultarDespesa);

        itemEvento1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itemEvento1.setText("Eventos contábeis");
        itemEvento1.setName("EVENTO_CONTABIL"); // NOI18N
        itemEvento1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemEvento1ActionPerformed(evt);
            }
        });
        mnuConsulta.add(itemEvento1);

        itmDividaFornecedor.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmDividaFornecedor.setText("Dívida fornecedores");
        itmDividaFornecedor.setName("DIVIDA_FORNECEDOR"); // NOI18N
        itmDividaFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmDividaFornecedorActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmDividaFornecedor);

        itmDividaCliente.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmDividaCliente.setText("Dívida clientes");
        itmDividaCliente.setName("DIVIDA_CLIENTE"); // NOI18N
        itmDividaCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmDividaClienteActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmDividaCliente);

        itmConsultaCaix.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaCaix.setText("Caixa");
        itmConsultaCaix.setName("CONSULTA_CAIXA"); // NOI18N
        itmConsultaCaix.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaCaixActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaCaix);

        itmConsultaFornecedor.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaFornecedor.setText("Credor/Fornecedor");
        itmConsultaFornecedor.setName("FORNECEDOR"); // NOI18N
        itmConsultaFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaFornecedorActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaFornecedor);

        itmSaldoContrato.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmSaldoContrato.setText("Saldo de Contratos");
        itmSaldoContrato.setName("SALDO_CONTRATO"); // NOI18N
        itmSaldoContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmSaldoContratoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmSaldoContrato);
        // jSeparator67 is one of the two separators that the constructor leaves visible when the
        // flag is "S".
        mnuConsulta.add(jSeparator67);

        itmConsultaReceitaOrca.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaReceitaOrca.setText("Receita orçamentaria");
        // This component name and the next two use mixed-case forms, unlike the upper-case names
        // of most other items.
        itmConsultaReceitaOrca.setName("receitaOca"); // NOI18N
        itmConsultaReceitaOrca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaReceitaOrcaActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaReceitaOrca);

        itmConsultaReceitaExtra.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaReceitaExtra.setText("Receita extra-orçamentaria");
        itmConsultaReceitaExtra.setName("receitaExtOca"); // NOI18N
        itmConsultaReceitaExtra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaReceitaExtraActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaReceitaExtra);

        itmRestituicaoReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmRestituicaoReceita.setText("Restituição de receita");
        itmRestituicaoReceita.setName("restituicaoReceita"); // NOI18N
        itmRestituicaoReceita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRestituicaoReceitaActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmRestituicaoReceita);
        // jSeparator56 is the other separator left visible when the flag is "S".
        mnuConsulta.add(jSeparator56);

        itmConsultaEmpenho.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaEmpenho.setText("Empenhos orçamentarios");
        itmConsultaEmpenho.setName("CONSULTA_EMPENHO"); // NOI18N
        itmConsultaEmpenho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaEmpenhoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaEmpenho);

        itmConsultaEmpenhoResto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaEmpenhoResto.setText("Empenhos de restos a pagar");
        itmConsultaEmpenhoResto.setName("CONSULTA_EMPENHO_RESTO"); // NOI18N
        itmConsultaEmpenhoResto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaEmpenhoRestoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaEmpenhoResto);

        itmConsultaEmpenhoExtra.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaEmpenhoExtra.setText("Empenhos extra-orçamentarios");
        itmConsultaEmpenhoExtra.setName("CONSULTA_EMPENHO_EXTRA"); // NOI18N
        itmConsultaEmpenhoExtra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaEmpenhoExtraActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaEmpenhoExtra);
        mnuConsulta.add(jSeparator58);

        // Submenu for the two transfer queries. It has no listener of its own; only its items do.
        menuTranferencia1.setText("Transferências Financeiras");
        menuTranferencia1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        menuTranferencia1.setName("Transferências Financeiras"); // NOI18N

        itmConsultaEmpenho1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaEmpenho1.setText("Transferência de Recursos");
        // The action command is set but never read, because the listener calls the handler
        // directly; it has no effect on which screen opens. The same command string is set on the
        // second transfer item and on the three conference items.
        itmConsultaEmpenho1.setActionCommand("Transferencias Financeiras");
        itmConsultaEmpenho1.setName("Trasnferenciaderecursos"); // NOI18N
        itmConsultaEmpenho1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaEmpenho1ActionPerformed(evt);
            }
        });
        menuTranferencia1.add(itmConsultaEmpenho1);

        itmConsultaEmpenho2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaEmpenho2.setText("Autorização de Transferência");
        itmConsultaEmpenho2.setActionCommand("Transferencias Financeiras");
        itmConsultaEmpenho2.setName("AutorizaçãodeTransferência"); // NOI18N
        itmConsultaEmpenho2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaEmpenho2ActionPerformed(evt);
            }
        });
        menuTranferencia1.add(itmConsultaEmpenho2);

        // The submenu is added to mnuConsulta only after both of its children, so it is already
        // complete when it is attached.
        mnuConsulta.add(menuTranferencia1);
        mnuConsulta.add(jSeparator57);

        itmConsultaLiquidacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaLiquidacao.setText("Liquidação de empenhos");
        itmConsultaLiquidacao.setName("CONSULTA_LIQUIDACAO"); // NOI18N
        itmConsultaLiquidacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaLiquidacaoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaLiquidacao);

        itmConsultaLiquidacaoResto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaLiquidacaoResto.setText("Liquidação de restos a pagar");
        itmConsultaLiquidacaoResto.setName("CONSULTA_LIQUIDACAO_RESTO"); // NOI18N
        itmConsultaLiquidacaoResto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaLiquidacaoRestoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaLiquidacaoResto);
        mnuConsulta.add(jSeparator55);

        itmConsultaPagto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaPagto.setText("Pagamentos orçamentarios");
        itmConsultaPagto.setName("CONSULTAR_PAGTO"); // NOI18N
        itmConsultaPagto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaPagtoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaPagto);

        itmConsultaPagtoExtra.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaPagtoExtra.setText("Pagamentos extra-orçamentarios ");
        itmConsultaPagtoExtra.setName("CONSULTAR_PAGTOEXTRA"); // NOI18N
        itmConsultaPagtoExtra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaPagtoExtraActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaPagtoExtra);

        itmConsultaPagtoResto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaPagtoResto.setText("Pagamentos de restos a pagar");
        itmConsultaPagtoResto.setName("CONSULTAR_PAGTORESTO"); // NOI18N
        itmConsultaPagtoResto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaPagtoRestoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaPagtoResto);

        itmConsultaOrdem.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaOrdem.setText("Ordens de pagamento");
        itmConsultaOrdem.setName("CONSULTAR_ORDEM"); // NOI18N
        itmConsultaOrdem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaOrdemActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaOrdem);
        mnuConsulta.add(jSeparator41);

        // A JMenu despite its itm prefix. It groups the four annulment queries, and because it is
        // hidden as a whole when the flag is "S", all four disappear with it.
        itmConsultaAnulacao.setText("Anulações");
        itmConsultaAnulacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaAnulacao.setName("anulacao"); // NOI18N

        itmEOA.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmEOA.setText("Empenhos orçamentarios");
        itmEOA.setName("CONSULTAR_EOA"); // NOI18N
        itmEOA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEOAActionPerformed(evt);
            }
        });
        itmConsultaAnulacao.add(itmEOA);

        // The only item in this submenu that uses the Dialog font rather than SansSerif.
        itmERA.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        itmERA.setText("Restos a Pagar");
        itmERA.setName("CONSULTAR_ERA"); // NOI18N
        itmERA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmERAActionPerformed(evt);
            }
        });
        itmConsultaAnulacao.add(itmERA);

        itmLOA.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmLOA.setText("Liquidações orçamentarias");
        itmLOA.setName("CONSULTAR_LOA"); // NOI18N
        itmLOA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLOAActionPerformed(evt);
            }
        });
        itmConsultaAnulacao.add(itmLOA);

        itmPOA.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmPOA.setText("Pagamentos orçamentarios");
        itmPOA.setName("CONSULTAR_POA"); // NOI18N
        itmPOA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPOAActionPerformed(evt);
            }
        });
        itmConsultaAnulacao.add(itmPOA);

        mnuConsulta.add(itmConsultaAnulacao);
        mnuConsulta.add(jSeparator12);

        // Also a JMenu. Its eight export items disappear together with it when the constructor
        // hides it.
        itmExportar.setText("Exportar");
        itmExportar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        itmExportar.setName(""); // NOI18N

        itmExportarCreditoXls.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmExportarCreditoXls.setText("Créditos adicionais (XLS)");
        itmExportarCreditoXls.setName("CREDITO_ADICIONAL"); // NOI18N
        itmExportarCreditoXls.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarCreditoXlsActionPerformed(evt);
            }
        });
        itmExportar.add(itmExportarCreditoXls);

        itmExportarReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmExportarReceita.setText("Receita orçamentaria");
        itmExportarReceita.setName("EXPORTAR_RECEITA"); // NOI18N
        itmExportarReceita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarReceitaActionPerformed(evt);
            }
        });
        itmExportar.add(itmExportarReceita);

        itmExportarDespesaSubelemento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmExportarDespesaSubelemento.setText("Despesa orçamentaria por sub-elemento");
        itmExportarDespesaSubelemento.setName("EXPORTAR_DESPESA_SUBELEMENTO"); // NOI18N
        itmExportarDespesaSubelemento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarDespesaSubelementoActionPerformed(evt);
            }
        });
        itmExportar.add(itmExportarDespesaSubelemento);

        itmExportarDespesa.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmExportarDespesa.setText("Despesa orçamentária");
        itmExportarDespesa.setName("EXPORTAR_DESPESA"); // NOI18N
        itmExportarDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarDespesaActionPerformed(evt);
            }
        });
        itmExportar.add(itmExportarDespesa);

        itmExportarDespesaCSV.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmExportarDespesaCSV.setText("Despesa orçamentária (CSV)");
        // Shares the component name "EXPORTAR_DESPESA" with itmExportarDespesa, so a lookup by
        // name finds two items.
        itmExportarDespesaCSV.setName("EXPORTAR_DESPESA"); // NOI18N
        itmExportarDespesaCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarDespesaCSVActionPerformed(evt);
            }
        });
        itmExportar.add(itmExportarDespesaCSV);

        jMenuItem30.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        jMenuItem30.setText("Fichas - Orçamento da Criança e Adolesc.");
        jMenuItem30.setName("exportarFichas"); // NOI18N
        jMenuItem30.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem30ActionPerformed(evt);
            }
        });
        itmExportar.add(jMenuItem30);

        jMenuItem31.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        jMenuItem31.setText("Convênios");
        jMenuItem31.setName("CONVENIO"); // NOI18N
        jMenuItem31.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem31ActionPerformed(evt);
            }
        });
        itmExportar.add(jMenuItem31);

        itmExportarAdiantamento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmExportarAdiantamento.setText("Listagem de Adiantamentos (CSV)");
        // Shares the component name "CREDITO_ADICIONAL" with itmExportarCreditoXls, so the name
        // alone does not tell the two apart.
        itmExportarAdiantamento.setName("CREDITO_ADICIONAL"); // NOI18N
        itmExportarAdiantamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarAdiantamentoActionPerformed(evt);
            }
        });
        itmExportar.add(itmExportarAdiantamento);

        mnuConsulta.add(itmExportar);

        // Unlike most of its siblings, this item gets no setName call.
        itmGraficos.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmGraficos.setText("Gráficos");
        itmGraficos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGraficosActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmGraficos);

        itmConferirContaPagar.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConferirContaPagar.setText("Conferência do contas a pagar");
        itmConferirContaPagar.setName("CONFERIR_CONTA_PAGAR"); // NOI18N
        itmConferirContaPagar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConferirContaPagarActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConferirContaPagar);

        mnuContaPublica.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        mnuContaPublica.setText("Contas públicas...");
        mnuContaPublica.setName("CONTA_PUBLICA"); // NOI18N
        mnuContaPublica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuContaPublicaActionPerformed(evt);
            }
        });
        mnuConsulta.add(mnuContaPublica);
        mnuConsulta.add(jSeparator74);

        // No items are added to this submenu in this class. The field is package-private, so other
        // code in the package can reach it. The constructor may hide it through the parameter flag
        // and disable it through the profile check.
        mnuConsultaPersonalizada.setText("Consultas Personalizadas");
        mnuConsultaPersonalizada.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        mnuConsultaPersonalizada.setName("consutaPer"); // NOI18N
        mnuConsulta.add(mnuConsultaPersonalizada);

        // Labelled "Conferência" and holding the resource, consignment and current-account
        // conversion items. It is not in the hidden list, so it stays visible whatever the
        // parameter flag says.
        menuTranferencia2.setText("Conferência");
        menuTranferencia2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        menuTranferencia2.setName("CONFERENCIAS"); // NOI18N

        itmConferenciaRecurso.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConferenciaRecurso.setText("Recurso por Banco (SYRIRIA)");
        itmConferenciaRecurso.setActionCommand("Transferencias Financeiras");
        itmConferenciaRecurso.setName("CONFERENCIA_POR_BANCO"); // NOI18N
        itmConferenciaRecurso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConferenciaRecursoActionPerformed(evt);
            }
        });
        menuTranferencia2.add(itmConferenciaRecurso);

        itmConsignacoes.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsignacoes.setText("Consignações");
        itmConsignacoes.setActionCommand("Transferencias Financeiras");
        itmConsignacoes.setName("CONFERENCIA_CONSIGNACOES"); // NOI18N
        itmConsignacoes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsignacoesActionPerformed(evt);
            }
        });
        menuTranferencia2.add(itmConsignacoes);

        itmConversaoContaCorrente.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConversaoContaCorrente.setText("Conversão Conta Corrente");
        itmConversaoContaCorrente.setActionCommand("Transferencias Financeiras");
        itmConversaoContaCorrente.setName("CONFERENCIA_CONVERSAO_CC"); // NOI18N
        itmConversaoContaCorrente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConversaoContaCorrenteActionPerformed(evt);
            }
        });
        menuTranferencia2.add(itmConversaoContaCorrente);

        mnuConsulta.add(menuTranferencia2);

        // The single top-level menu goes onto jMenuBar1, which becomes this frame's menu bar on
        // the next line.
        jMenuBar1.add(mnuConsulta);

        setJMenuBar(jMenuBar1);

        // The content pane gets an empty GroupLayout with a preferred size of 400 by 40 that can
        // stretch in both directions. pack then sizes the frame to fit that area plus the menu
        // bar.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 40, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Reads the exercise and organ from Global when the item is clicked, not when the menu is
     * built. A change to Global between clicks therefore shows up in the next panel opened.
     */
    private void itmConsultarReceitaActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        PesquisarReceita pnl = new PesquisarReceita(acesso, callback, Global.exercicio, Global.Orgao.id);
        exibirPanel(pnl, "Consulta de fichas de receita");
    }                                                   

    private void itmConsultarDespesaActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        // Also passes Global.validarDtHomologa, which is read at click time like the exercise and
        // organ.
        PesquisarDespesa pnl = new PesquisarDespesa(acesso, callback, Global.exercicio, Global.Orgao.id, Global.validarDtHomologa);
        exibirPanel(pnl, "Consulta de fichas de despesa");
    }                                                   

    /**
     * The same title string goes both into the panel's constructor and into exibirPanel.
     */
    private void itemEvento1ActionPerformed(java.awt.event.ActionEvent evt) {                                            
        ConsultaEventoContabil pan = new ConsultaEventoContabil(acesso, callback, false, "Consulta de eventos contabeis");
        exibirPanel(pan, "Consulta de eventos contabeis");
    }                                           

    /**
     * This screen, like most of the query panels below, takes the callback before acesso, the
     * reverse of the first two handlers.
     */
    private void itmDividaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        PesquisarDividaFornecedor pan = new PesquisarDividaFornecedor(callback, acesso);
        exibirPanel(pan, "Dívida Fornecedor");
        // Focus is requested only after exibirPanel, because Swing grants focus to a component
        // only once it belongs to a displayable window.
        pan.requestFocus();
    }                                                   

    private void itmDividaClienteActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        PesquisarDividaCliente pnl = new PesquisarDividaCliente(callback, acesso);
        exibirPanel(pnl, "Dívida cliente");
    }                                                

    /**
     * Opens a dialog instead of a panel. The dialog is built from acesso alone and shown without
     * being placed relative to the main window.
     */
    private void itmConsultaCaixActionPerformed(java.awt.event.ActionEvent evt) {                                                
        DlgPesquisarCaixa dlg = new DlgPesquisarCaixa(acesso);
        dlg.setVisible(true);
    }                                               

    /**
     * Passes the organ id, Global.getRodape() and the user login, each read again on every click.
     */
    private void itmConsultaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        ConsultaFornecedor pan = new ConsultaFornecedor(acesso, Global.Orgao.id, Global.getRodape(), Global.Usuario.login, callback);
        exibirPanel(pan, "Consulta de Fornecedor");
    }                                                     

    /**
     * Like every handler in this class, this builds a new screen on each click, so an earlier
     * search is not reused. What happens to a panel already on display is decided by the main
     * window's exibirPanel.
     */
    private void itmConsultaReceitaOrcaActionPerformed(java.awt.event.ActionEvent evt) {                                                       
        PesquisarReceitaOrca pan = new PesquisarReceitaOrca(callback, acesso);
        exibirPanel(pan, "Consultar Receita Orçamentaria");
    }                                                      

    private void itmConsultaReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {                                                        
        PesquisarReceitaExtra pan = new PesquisarReceitaExtra(callback, acesso);
        exibirPanel(pan, "Consultar Receita Orçamentaria Extra");
    }                                                       

    /**
     * Opens the budget commitment query. The next two handlers do the same for remaining-payables
     * and extra-budget commitments, each with its own title.
     */
    private void itmConsultaEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        PesquisarEmpenhoOrcamentario pan = new PesquisarEmpenhoOrcamentario(callback, acesso);
        exibirPanel(pan, "Consultar Empenho Orçamentario");
    }                                                  

    private void itmConsultaEmpenhoRestoActionPerformed(java.awt.event.ActionEvent evt) {                                                        
        PesquisarEmpenhoResto pan = new PesquisarEmpenhoResto(callback, acesso);
        exibirPanel(pan, "Consultar Empenho de Resto a Pagar");
    }                                                       

    private void itmConsultaEmpenhoExtraActionPerformed(java.awt.event.ActionEvent evt) {                                                        
        PesquisarEmpenhoExtra pan = new PesquisarEmpenhoExtra(callback, acesso);
        exibirPanel(pan, "Consultar Empenho Extra-Orçamentario");
    }                                                       

    /**
     * The liquidation panel's constructor declares SQLException. A failure is caught here and
     * logged at SEVERE through the logger named after FrmPrincipal_Consulta rather than this
     * class.
     */
    private void itmConsultaLiquidacaoActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        PesquisarLiquidacao pan = null;
        try {
            pan = new PesquisarLiquidacao(callback, acesso);
        } catch (SQLException ex) {
            Logger.getLogger(FrmPrincipal_Consulta.class.getName()).log(Level.SEVERE, null, ex);
        }
        exibirPanel(pan, "Consultar Liquidacao de Empenhos");
    }                                                     

    private void itmConsultaLiquidacaoRestoActionPerformed(java.awt.event.ActionEvent evt) {                                                          
        PesquisarLiquidacaoResto pan = new PesquisarLiquidacaoResto(callback, acesso);
        exibirPanel(pan, "Consultar Liquidacao de Restos a Pagar");
    }                                                         

    /**
     * Opens the budget payment query. The two handlers that follow cover extra-budget and
     * remaining-payables payments, in the same order as the menu.
     */
    private void itmConsultaPagtoActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        PesquisarPagamento pan = new PesquisarPagamento(callback, acesso);
        exibirPanel(pan, "Consultar Pagamento Orçamentario");
    }                                                

    private void itmConsultaPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        PesquisarPagtoExtra pan = new PesquisarPagtoExtra(callback, acesso);
        exibirPanel(pan, "Consultar Pagamento Extra-Orçamentario");
    }                                                     

    private void itmConsultaPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        PesquisarPagtoResto pan = new PesquisarPagtoResto(callback, acesso);
        exibirPanel(pan, "Consultar Pagamento Resto a Pagar");
    }                                                     

    /**
     * itmConsultaOrdem is hidden when the parameter flag is "S", while the three payment queries
     * above it stay available.
     */
    private void itmConsultaOrdemActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        PesquisarOrdemPagto pan = new PesquisarOrdemPagto(callback, acesso);
        exibirPanel(pan, "Consultar Ordens de Pagamento");
    }                                                

    /**
     * The four annulment handlers follow the order of the items in the itmConsultaAnulacao
     * submenu. Each builds its panel from the callback and acesso.
     */
    private void itmEOAActionPerformed(java.awt.event.ActionEvent evt) {                                       
        PesquisarEmpenhoAnulado pan = new PesquisarEmpenhoAnulado(callback, acesso);
        exibirPanel(pan, "Consultar Empenho Orçamentario Anulado");
    }                                      

    private void itmERAActionPerformed(java.awt.event.ActionEvent evt) {                                       
        PesquisarAnulacaoER pan = new PesquisarAnulacaoER(callback, acesso);
        exibirPanel(pan, "Consultar Empenho de Resto Anulado");
    }                                      

    private void itmLOAActionPerformed(java.awt.event.ActionEvent evt) {                                       
        PesquisarLiquidacaoAnulada pan = new PesquisarLiquidacaoAnulada(callback, acesso);
        exibirPanel(pan, "Consultar Liquidacao de Empenhos");
    }                                      

    private void itmPOAActionPerformed(java.awt.event.ActionEvent evt) {                                       
        PesquisarPagtoAnulado pan = new PesquisarPagtoAnulado(callback, acesso);
        exibirPanel(pan, "Consultar Anulações de Pagamentos Orçamentario");
    }                                      

    /**
     * ExportarCredito takes acesso before the callback, the reverse of the query panels.
     */
    private void itmExportarCreditoXlsActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        ExportarCredito pan = new ExportarCredito(acesso, callback);
        exibirPanel(pan, "Exportar Creditos Adicionais para XLS");
    }                                                     

    /**
     * From here on, most export and check screens receive the main window from getFrmPrincipal
     * instead of the callback.
     */
    private void itmExportarReceitaActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        ExportarReceita pan = new ExportarReceita(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Exportar Receita Orçamentaria");
    }                                                  

    private void itmExportarDespesaSubelementoActionPerformed(java.awt.event.ActionEvent evt) {                                                               
        ExportarDespesaSubelemento pan = new ExportarDespesaSubelemento(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Exportar Despesa Orçamentária por sub-elemento");
    }                                                              

    private void itmExportarDespesaActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        ExportarDespesa pan = new ExportarDespesa(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Exportar Despesa Orçamentária");
    }                                                  

    /**
     * Handler for jMenuItem30, the "Fichas - Orçamento da Criança e Adolesc." item of the export
     * submenu.
     */
    private void jMenuItem30ActionPerformed(java.awt.event.ActionEvent evt) {                                            
        ExportarFichas fichas = new ExportarFichas(getFrmPrincipal(), acesso);
        exibirPanel(fichas, "Exportar fichas");
    }                                           

    /**
     * Handler for the "Conferência do contas a pagar" item, which is hidden when the parameter
     * flag is "S".
     */
    private void itmConferirContaPagarActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        ConferirContaPagar pan = new ConferirContaPagar(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Conferencia do Contas a Pagar");
    }                                                     

    /**
     * Handler for mnuContaPublica, a plain item despite its mnu prefix. It receives the main
     * window, like the export screens.
     */
    private void mnuContaPublicaActionPerformed(java.awt.event.ActionEvent evt) {                                                
        ContaPublica pan = new ContaPublica(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Contas Publicas");
    }                                               

    /**
     * Handler for jMenuItem31, the "Convênios" item of the export submenu. This export takes
     * acesso and the callback rather than the main window.
     */
    private void jMenuItem31ActionPerformed(java.awt.event.ActionEvent evt) {                                            
        ExportarConvenio exportarConvenio = new ExportarConvenio(acesso, callback);
        exibirPanel(exportarConvenio, "Exportar convênio");
    }                                           

    /**
     * Opens FrmConsultaSaldoContrato as a separate frame instead of going through exibirPanel. It
     * is built from acesso and the organ id, read at click time.
     */
    private void itmSaldoContratoActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        FrmConsultaSaldoContrato frm = new FrmConsultaSaldoContrato(acesso, Global.Orgao.id);
        frm.setVisible(true);
    }                                                

    /**
     * Opens the revenue refund query, which is among the items hidden when the parameter flag is
     * "S".
     */
    private void itmRestituicaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        PesquisarRestituicaoReceita pan = new PesquisarRestituicaoReceita(callback, acesso);
        exibirPanel(pan, "Consultar Restituição de Receita");
    }                                                     

    /**
     * Handler for itmConsultaEmpenho1, which opens the resource-transfer search. It is the only
     * transfer item the constructor leaves visible when the flag is "S".
     */
    private void itmConsultaEmpenho1ActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        PesquisarTranferencia pan = new PesquisarTranferencia(callback, acesso);
        exibirPanel(pan, "Consultar Transferência de Recursos");
    }                                                   

    /**
     * Handler for itmConsultaEmpenho2, the transfer authorisation item. The constructor hides it
     * on its own, leaving its submenu in place.
     */
    private void itmConsultaEmpenho2ActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        PesquisarAutorizacaoTranf pan = new PesquisarAutorizacaoTranf(callback, acesso);
        exibirPanel(pan, "Consultar de Autorização de Transferência");
    }                                                   

    /**
     * GraficoContabilidade takes acesso before the callback, like ExportarCredito.
     */
    private void itmGraficosActionPerformed(java.awt.event.ActionEvent evt) {                                            
        GraficoContabilidade pan = new GraficoContabilidade(acesso, callback);
        exibirPanel(pan, "Gráficos");
    }                                           

    /**
     * Builds the advance-listing CSV dialog from acesso alone. The dialog is centred on the main
     * window by setLocationRelativeTo before setVisible, so it opens over that window.
     */
    private void itmExportarAdiantamentoActionPerformed(java.awt.event.ActionEvent evt) {                                                        
        DlgAdiantaGeralAnaliticoCsv dlg = new DlgAdiantaGeralAnaliticoCsv(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }                                                       

    /**
     * Opens the resource conference query of the "Conferência" submenu, which stays available
     * whatever the parameter flag says.
     */
    private void itmConferenciaRecursoActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        PesquisarConferenciaRecurso pan = new PesquisarConferenciaRecurso(callback, acesso);
        exibirPanel(pan, "Conferência de Recursos");
    }                                                     

    /**
     * Chooses the consignment screen by exercise year. Up to and including 2019 it opens
     * PesquisaConsignacoes; from 2020 on it opens PesquisaConsignacoes2020. With Global.exercicio
     * at 2019 the first branch runs, while 2020 or 2025 take the second. Both branches pass the
     * same title, so the displayed title does not show which screen is open.
     */
    private void itmConsignacoesActionPerformed(java.awt.event.ActionEvent evt) {                                                       

        if (Global.exercicio <= 2019) {
            PesquisaConsignacoes pan = new PesquisaConsignacoes(callback, acesso);
            exibirPanel(pan, "Consignações");
        } else {
            PesquisaConsignacoes2020 pan = new PesquisaConsignacoes2020(callback, acesso);
            exibirPanel(pan, "Consignações");
        }

    }                                                      

    /**
     * Opens the current-account conversion screen from the "Conferência" submenu, built from the
     * callback and acesso.
     */
    private void itmConversaoContaCorrenteActionPerformed(java.awt.event.ActionEvent evt) {                                                       
        ConversaoContaCorrente pan = new ConversaoContaCorrente(callback, acesso);
        exibirPanel(pan, "Conversão Conta Corrente");
    }                                                      

    /**
     * The CSV export dialog receives the main window as its first argument, along with true and
     * acesso.
     */
    private void itmExportarDespesaCSVActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        ExportarDespesaCSV dlg = new ExportarDespesaCSV(getFrmPrincipal(), true, acesso);
        // The dialog is positioned over the main window before it is shown, so it does not first
        // appear at a default location.
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }                                                     
    // Variables declaration - do not modify                     
    private javax.swing.JMenuItem itemEvento1;
    /**
     * A JMenu despite its itm prefix; it is the annulment submenu that the constructor hides as a
     * whole.
     */
    private javax.swing.JMenu itmConsultaAnulacao;
    private javax.swing.JMenuItem itmConferenciaRecurso;
    private javax.swing.JMenuItem itmConsignacoes;
    private javax.swing.JMenuItem itmConversaoContaCorrente;
    private javax.swing.JMenuItem itmConferirContaPagar;
    private javax.swing.JMenuItem itmConsultaCaix;
    private javax.swing.JMenuItem itmConsultaEmpenho;
    private javax.swing.JMenuItem itmConsultaEmpenho1;
    private javax.swing.JMenuItem itmConsultaEmpenho2;
    private javax.swing.JMenuItem itmConsultaEmpenhoExtra;
    private javax.swing.JMenuItem itmConsultaEmpenhoResto;
    private javax.swing.JMenuItem itmConsultaFornecedor;
    private javax.swing.JMenuItem itmConsultaLiquidacao;
    private javax.swing.JMenuItem itmConsultaLiquidacaoResto;
    private javax.swing.JMenuItem itmConsultaOrdem;
    private javax.swing.JMenuItem itmConsultaPagto;
    private javax.swing.JMenuItem itmConsultaPagtoExtra;
    private javax.swing.JMenuItem itmConsultaPagtoResto;
    private javax.swing.JMenuItem itmConsultaReceitaExtra;
    private javax.swing.JMenuItem itmConsultaReceitaOrca;
    private javax.swing.JMenuItem itmConsultarDespesa;
    private javax.swing.JMenuItem itmConsultarReceita;
    private javax.swing.JMenuItem itmDividaCliente;
    private javax.swing.JMenuItem itmDividaFornecedor;
    private javax.swing.JMenuItem itmEOA;
    private javax.swing.JMenuItem itmERA;
    /**
     * Also a JMenu holding the eight export items; hiding it hides all of them at once.
     */
    private javax.swing.JMenu itmExportar;
    private javax.swing.JMenuItem itmExportarAdiantamento;
    private javax.swing.JMenuItem itmExportarCreditoXls;
    private javax.swing.JMenuItem itmExportarDespesa;
    private javax.swing.JMenuItem itmExportarDespesaCSV;
    private javax.swing.JMenuItem itmExportarDespesaSubelemento;
    private javax.swing.JMenuItem itmExportarReceita;
    private javax.swing.JMenuItem itmGraficos;
    private javax.swing.JMenuItem itmLOA;
    private javax.swing.JMenuItem itmPOA;
    private javax.swing.JMenuItem itmRestituicaoReceita;
    private javax.swing.JMenuItem itmSaldoContrato;
    /**
     * The frame's only menu bar, holding mnuConsulta unless that menu is moved to another bar.
     */
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem30;
    private javax.swing.JMenuItem jMenuItem31;
    private javax.swing.JSeparator jSeparator12;
    private javax.swing.JSeparator jSeparator41;
    private javax.swing.JSeparator jSeparator55;
    private javax.swing.JSeparator jSeparator56;
    private javax.swing.JSeparator jSeparator57;
    /**
     * This field and jSeparator74 are declared as JPopupMenu.Separator, while the other separator
     * fields are JSeparator.
     */
    private javax.swing.JPopupMenu.Separator jSeparator58;
    private javax.swing.JSeparator jSeparator67;
    private javax.swing.JPopupMenu.Separator jSeparator74;
    private javax.swing.JMenu menuTranferencia1;
    private javax.swing.JMenu menuTranferencia2;
    /**
     * Package-private rather than private, so other classes in this package can add items to or
     * change this submenu.
     */
    JMenu mnuConsultaPersonalizada;
    /**
     * A plain JMenuItem despite its mnu prefix. It opens the public accounts screen and is hidden
     * when the parameter flag is "S".
     */
    private javax.swing.JMenuItem mnuContaPublica;

}
