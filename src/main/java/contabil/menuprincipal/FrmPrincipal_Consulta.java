/*
 * Builds the accounting window's "Consulta" menu and turns each click on it into a query, export
 * or check screen. The constructor stores the database access object and the callback, creates
 * every menu item in initComponents, and then asks verificarMenu whether the CONTABIL_PARAMETRO
 * row for the current exercise and organ requests a reduced menu; if so, it hides a fixed set of
 * items. Each action handler builds its screen from the shared acesso and callback plus values
 * read from Global at click time. It then either hands the panel to the subclass's FrmPrincipal
 * through exibirPanel or shows a dialog or frame itself. Subclasses must supply getFrmPrincipal,
 * and they can reach the finished menu through getMnuConsulta or the public mnuConsulta field.
 */
package contabil.menuprincipal;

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
 * 
 * CONSULTA DO MENU PRINCIPAL
 */
public abstract class FrmPrincipal_Consulta extends javax.swing.JFrame {

    /**
     * Database access object from the constructor. verificarMenu runs its query through it and
     * every handler passes it into the screen it opens, so it is assigned before initComponents
     * and verificarMenu run.
     */
    private Acesso acesso;
    /**
     * Passed unchanged into most of the screens the handlers build; this class never calls
     * anything on it itself.
     */
    @Deprecated
    private Callback callback;

    /**
     * The order is fields first, then components, then visibility rules. verificarMenu needs
     * acesso, and the hiding block needs the items that initComponents creates, so moving
     * initComponents below the if would dereference null fields. Global.exercicio, Global.Orgao.id
     * and Global.Usuario.nomePerfil are all read during construction, so they must be loaded
     * before this frame is built.
     */
    public FrmPrincipal_Consulta(Acesso acesso, Callback callback) {

        this.acesso = acesso;
        this.callback = callback;
        // Creates and wires every item with its listener, and adds the menu to this frame's own
        // menu bar; nothing is opened or queried at this point.
        initComponents();
        // In reduced mode each listed item is both disabled and hidden, so it neither shows nor
        // fires. Entries not listed here stay available: "Dívida clientes", extra-budget revenue,
        // the three empenho searches, the transfer submenu, both liquidação searches, the three
        // pagamento searches and the "Conferência" submenu.
        if (verificarMenu()) {
            itmConsultarReceita.setEnabled(false);
            itmConsultarReceita.setVisible(false);
            itmConsultarDespesa.setEnabled(false);
            itmConsultarDespesa.setVisible(false);
            itemEvento1.setEnabled(false);
            itemEvento1.setVisible(false);
            itmDividaFornecedor.setEnabled(false);
            itmDividaFornecedor.setVisible(false);

            // Cash, supplier and contract-balance entries go together; two of them open dialogs or
            // frames rather than panels, but they are hidden the same way.
            itmConsultaCaix.setEnabled(false);
            itmConsultaCaix.setVisible(false);
            itmConsultaFornecedor.setEnabled(false);
            itmConsultaFornecedor.setVisible(false);
            itmSaldoContrato.setEnabled(false);
            itmSaldoContrato.setVisible(false);

            // Budget revenue and revenue restitution are hidden, while the extra-budget revenue
            // item between them in the menu stays visible.
            itmConsultaReceitaOrca.setEnabled(false);
            itmConsultaReceitaOrca.setVisible(false);
            itmRestituicaoReceita.setEnabled(false);
            itmRestituicaoReceita.setVisible(false);

            // Only the payment-order item is removed from the payment group; the three payment
            // searches above it remain.
            itmConsultaOrdem.setEnabled(false);
            itmConsultaOrdem.setVisible(false);
            itmConsultaAnulacao.setEnabled(false);
            itmConsultaAnulacao.setVisible(false);

            // Hiding the "Exportar" submenu and the "Anulações" submenu above removes all of their
            // children at once, eight export entries and four annulment entries, without touching
            // each child.
            itmExportar.setEnabled(false);
            itmExportar.setVisible(false);
            itmGraficos.setEnabled(false);
            itmGraficos.setVisible(false);

            itmConferirContaPagar.setEnabled(false);
            itmConferirContaPagar.setVisible(false);
            mnuContaPublica.setEnabled(false);
            mnuContaPublica.setVisible(false);
            mnuConsultaPersonalizada.setEnabled(false);
            mnuConsultaPersonalizada.setVisible(false);
            // The transfer submenu itself stays visible but loses its "Autorização de
            // Transferência" entry, leaving only "Transferência de Recursos".
            itmConsultaEmpenho2.setEnabled(false);
            itmConsultaEmpenho2.setVisible(false);

            // Only separators next to hidden groups are hidden. jSeparator67 and jSeparator56
            // stay, so the reduced menu reads: "Dívida clientes", separator, extra-budget revenue,
            // separator, then the three empenho items, the transfer submenu, the two liquidação
            // items, the three pagamento items and the "Conferência" submenu, with no separators
            // between them.
            jSeparator58.setVisible(false);
            jSeparator57.setVisible(false);
            jSeparator55.setVisible(false);
            jSeparator41.setVisible(false);
            jSeparator74.setVisible(false);
            jSeparator12.setVisible(false);
        }

        // Compares the upper-cased profile name with a fixed upper-case prefix, so the name
        // matches in any letter case and with any text after the prefix. This runs after the
        // parameter block and only disables the custom-queries submenu. The entry therefore stays
        // in the menu, greyed out, unless the parameter block already hid it.
        if (Global.Usuario.nomePerfil.toUpperCase().startsWith("CONSULTA_SETOR COMPRAS E LI")) {
            mnuConsultaPersonalizada.setEnabled(false);
        }

    }

    /**
     * Returns the same JMenu instance built in initComponents, not a copy. Items hidden or
     * disabled by the constructor stay that way for whoever attaches it.
     */
    public JMenu getMnuConsulta() {
        return mnuConsulta;
    }

    /**
     * Returns true only when the first matching CONTABIL_PARAMETRO row has OCULTAR_MENU exactly
     * "S". No row, a NULL column, any other value such as "s" or "N", or any exception all give
     * false and leave the full menu. The method is public and is called from the constructor, so
     * an override in a subclass would run before that subclass's own field initialisers.
     */
    public boolean verificarMenu() {
        boolean result = false;
        // The exercise is appended as a bare number, while the organ id goes through
        // Util.quotarStr. For exercise 2021 the text ends "ID_EXERCICIO = 2021", a newline, then
        // "AND ID_ORGAO = " followed by the quoted id.
        String sql = "SELECT OCULTAR_MENU FROM CONTABIL_PARAMETRO WHERE "
                + "ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            // A new statement is created on acesso for this single query; when several rows match,
            // only the first one returned decides the result.
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                String value = rs.getString(1);
                // The null check comes first, so a NULL column gives false instead of throwing;
                // equals is case-sensitive, so only an upper-case "S" counts.
                if (value != null && value.equals("S")) {
                    result = true;
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a missing table or column or a lost connection, is printed and
            // swallowed. The constructor then continues with the full menu visible.
            ex.printStackTrace();
        }
        // result starts as false and is set only inside the matching branch, so every path other
        // than a matching "S" returns false.
        return result;
    }

    /**
     * Implemented by the concrete window. Handlers call it at click time, not during construction,
     * to show panels inside that window, to pass it as owner or parent to several screens, and to
     * centre dialogs over it.
     */
    public abstract FrmPrincipal getFrmPrincipal();

    /**
     * Every panel-opening handler goes through here, so the title string each one passes reaches
     * FrmPrincipal.exibirPanel together with the panel.
     */
    private void exibirPanel(JPanel p, String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }

    private void exibirCorpoPadrao() {
        getFrmPrincipal().exibirCorpoPadrao();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created first. Each is then given its font, label, component name and
        // listener and added to its parent; the order of the add calls is the order in which
        // entries appear on screen.
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuConsulta = new javax.swing.JMenu();
        itmConsultarReceita = new javax.swing.JMenuItem();
        itmConsultarDespesa = new javax.swing.JMenuItem();
        itemEvento1 = new javax.swing.JMenuItem();
        itmDividaFornecedor = new javax.swing.JMenuItem();
        jMenuItem8 = new javax.swing.JMenuItem();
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

        // Closing this frame directly ends the whole JVM through EXIT_ON_CLOSE, not just this
        // window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        mnuConsulta.setText("Consulta");
        mnuConsulta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Each item gets a component name in upper case or camel case. This class never reads
        // these names back with getName.
        mnuConsulta.setName("CONSULTA"); // NOI18N

        itmConsultarReceita.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultarReceita.setText("Fichas de receita");
        itmConsultarReceita.setName("RTP_PESQUISAR_RECEITA"); // NOI18N
        // Each listener is an anonymous ActionListener that only forwards to the matching private
        // handler. No handler reads the event it receives.
        itmConsultarReceita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultarReceitaActionPerformed(evt);
            }
        });
        // Adds directly to mnuConsulta; items further down that go into nested JMenus are added to
        // those submenus instead.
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
        itemEvento1.setName("EVENTO_CONTABIL");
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

        // jMenuItem8 is the "Dívida clientes" entry. The reduced-menu block does not touch it, so
        // it becomes the first visible entry in reduced mode.
        jMenuItem8.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        jMenuItem8.setText("Dívida clientes");
        jMenuItem8.setName("DIVIDA_CLIENTE"); // NOI18N
        jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });
        mnuConsulta.add(jMenuItem8);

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
        // jSeparator67 closes the first group (fichas, eventos, dívidas, caixa, fornecedor,
        // contratos) and is one of the two separators kept in reduced mode.
        mnuConsulta.add(jSeparator67);

        itmConsultaReceitaOrca.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaReceitaOrca.setText("Receita orçamentaria");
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
        // jSeparator56 separates the revenue group from the empenho group and is the other
        // separator kept in reduced mode.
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
        // jSeparator58 is a JPopupMenu.Separator, while most other separators are plain
        // JSeparator. Both render as dividers inside the menu popup, and the constructor hides
        // them the same way.
        mnuConsulta.add(jSeparator58);

        // menuTranferencia1 is a nested JMenu. Its two items are added to it first, and only then
        // is the submenu added to mnuConsulta, so it appears after the empenho group.
        menuTranferencia1.setText("Transferências Financeiras");
        menuTranferencia1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        menuTranferencia1.setName("Transferências Financeiras"); // NOI18N

        itmConsultaEmpenho1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        itmConsultaEmpenho1.setText("Transferência de Recursos");
        // Both transfer items, and the three "Conferência" items further down, share the action
        // command "Transferencias Financeiras". Their handlers ignore the event, so the command
        // has no effect on which screen opens.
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

        // Added after its own children are in place; jSeparator57 then starts the liquidação
        // group.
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
        // jSeparator55 divides the liquidação group from the payment group and is hidden in
        // reduced mode.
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
        // jSeparator41 separates the payment-order item from the "Anulações" submenu; both are
        // hidden in reduced mode.
        mnuConsulta.add(jSeparator41);

        // itmConsultaAnulacao is a JMenu, not a JMenuItem, and holds the four annulment searches.
        // Its setText call comes before setFont here, the reverse of the plain items.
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

        // The submenu goes into mnuConsulta only after its four children have been added;
        // jSeparator12 then divides it from the export submenu.
        mnuConsulta.add(itmConsultaAnulacao);
        mnuConsulta.add(jSeparator12);

        // itmExportar is a submenu that gets an empty component name. It groups eight export
        // entries added below in display order.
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
        // The CSV item reuses the name "EXPORTAR_DESPESA" from the item above, just as the
        // advances item further down reuses "CREDITO_ADICIONAL" from the credits item.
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
        itmExportarAdiantamento.setName("CREDITO_ADICIONAL"); // NOI18N
        itmExportarAdiantamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExportarAdiantamentoActionPerformed(evt);
            }
        });
        itmExportar.add(itmExportarAdiantamento);

        // The export submenu is added to mnuConsulta only after all eight children are in place.
        mnuConsulta.add(itmExportar);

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
        // The payables check and the public-accounts entries follow the export submenu directly,
        // with no separator between them; jSeparator74 comes after them.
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

        // The custom-queries submenu receives no items in this method. The constructor may hide
        // it, or disable it for one profile; its field is package-private, so code in
        // contabil.menuprincipal can reach it.
        mnuConsultaPersonalizada.setText("Consultas Personalizadas");
        mnuConsultaPersonalizada.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        mnuConsultaPersonalizada.setName("consutaPer"); // NOI18N
        mnuConsulta.add(mnuConsultaPersonalizada);

        // menuTranferencia2 is labelled "Conferência" and is the last entry. Neither it nor its
        // three items are touched by the reduced-menu block.
        menuTranferencia2.setText("Conferência");
        menuTranferencia2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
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

        // The menu goes onto this frame's own bar. A Swing component has only one parent, so
        // adding the JMenu returned by getMnuConsulta to another container removes it from this
        // bar.
        jMenuBar1.add(mnuConsulta);

        setJMenuBar(jMenuBar1);

        // The content pane gets an empty GroupLayout with a preferred size of 400 by 40, minimum 0
        // and maximum Short.MAX_VALUE on each axis.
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

        // pack sizes the frame to that 400 by 40 area plus the menu bar and window decorations.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reads the exercise and organ from Global at click time, so later changes to them affect only
     * screens opened afterwards.
     */
    private void itmConsultarReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultarReceitaActionPerformed
        PesquisarReceita pnl = new PesquisarReceita(acesso, callback, Global.exercicio, Global.Orgao.id);
        exibirPanel(pnl, "Consulta de fichas de receita");
    }//GEN-LAST:event_itmConsultarReceitaActionPerformed

    /**
     * Same pattern as the revenue search, plus Global.validarDtHomologa passed as a fifth
     * argument.
     */
    private void itmConsultarDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultarDespesaActionPerformed
        PesquisarDespesa pnl = new PesquisarDespesa(acesso, callback, Global.exercicio, Global.Orgao.id,Global.validarDtHomologa);
        exibirPanel(pnl, "Consulta de fichas de despesa");
    }//GEN-LAST:event_itmConsultarDespesaActionPerformed

    /**
     * The same title text goes both to the panel's constructor and to exibirPanel; the boolean
     * argument is passed as false.
     */
    private void itemEvento1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemEvento1ActionPerformed
        ConsultaEventoContabil pan = new ConsultaEventoContabil(acesso, callback, false, "Consulta de eventos contabeis");
        exibirPanel(pan, "Consulta de eventos contabeis");
    }//GEN-LAST:event_itemEvento1ActionPerformed

    /**
     * Unlike the other search panels, this one takes callback before acesso; focus is requested
     * only after the panel has been handed over.
     */
    private void itmDividaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDividaFornecedorActionPerformed
        PesquisarDividaFornecedor pan = new PesquisarDividaFornecedor(callback, acesso);
        exibirPanel(pan, "Dívida Fornecedor");
        // Swing gives focus only to a displayable component, which is why this call comes after
        // exibirPanel and not before it.
        pan.requestFocus();
    }//GEN-LAST:event_itmDividaFornecedorActionPerformed

    /**
     * jMenuItem8 handler: opens the client-debt search with the same argument order as the
     * supplier-debt search.
     */
    private void jMenuItem8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem8ActionPerformed
        PesquisarDividaCliente pnl = new PesquisarDividaCliente(callback, acesso);
        exibirPanel(pnl, "Dívida cliente");
    }//GEN-LAST:event_jMenuItem8ActionPerformed

    /**
     * The cash search is a dialog built and shown here, with no owner frame passed and no call to
     * exibirPanel.
     */
    private void itmConsultaCaixActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaCaixActionPerformed
        DlgPesquisarCaixa dlg = new DlgPesquisarCaixa(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmConsultaCaixActionPerformed

    /**
     * Besides acesso and the organ id, the supplier search receives the footer text from
     * Global.getRodape() and the logged-in user's login; callback comes last.
     */
    private void itmConsultaFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaFornecedorActionPerformed
        ConsultaFornecedor pan = new ConsultaFornecedor(acesso, Global.Orgao.id, Global.getRodape(), Global.Usuario.login, callback);
        exibirPanel(pan, "Consulta de Fornecedor");
    }//GEN-LAST:event_itmConsultaFornecedorActionPerformed

    /**
     * The revenue, empenho, liquidação, pagamento and annulment searches from here on all take
     * callback before acesso, the reverse of the fichas screens above.
     */
    private void itmConsultaReceitaOrcaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaReceitaOrcaActionPerformed
        PesquisarReceitaOrca pan = new PesquisarReceitaOrca(callback, acesso);
        exibirPanel(pan, "Consultar Receita Orçamentaria");
    }//GEN-LAST:event_itmConsultaReceitaOrcaActionPerformed

    private void itmConsultaReceitaExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaReceitaExtraActionPerformed
        PesquisarReceitaExtra pan = new PesquisarReceitaExtra(callback, acesso);
        exibirPanel(pan, "Consultar Receita Orçamentaria Extra");
    }//GEN-LAST:event_itmConsultaReceitaExtraActionPerformed

    private void itmConsultaEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaEmpenhoActionPerformed
        PesquisarEmpenhoOrcamentario pan = new PesquisarEmpenhoOrcamentario(callback, acesso);
        exibirPanel(pan, "Consultar Empenho Orçamentario");
    }//GEN-LAST:event_itmConsultaEmpenhoActionPerformed

    private void itmConsultaEmpenhoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaEmpenhoRestoActionPerformed
        PesquisarEmpenhoResto pan = new PesquisarEmpenhoResto(callback, acesso);
        exibirPanel(pan, "Consultar Empenho de Resto a Pagar");
    }//GEN-LAST:event_itmConsultaEmpenhoRestoActionPerformed

    private void itmConsultaEmpenhoExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaEmpenhoExtraActionPerformed
        PesquisarEmpenhoExtra pan = new PesquisarEmpenhoExtra(callback, acesso);
        exibirPanel(pan, "Consultar Empenho Extra-Orçamentario");
    }//GEN-LAST:event_itmConsultaEmpenhoExtraActionPerformed

    /**
     * Only this search's constructor declares SQLException. The exception is logged at SEVERE
     * through java.util.logging instead of being printed.
     */
    private void itmConsultaLiquidacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaLiquidacaoActionPerformed
        PesquisarLiquidacao pan = null;
        try {
            pan = new PesquisarLiquidacao(callback, acesso);
        } catch (SQLException ex) {
            Logger.getLogger(FrmPrincipal_Consulta.class.getName()).log(Level.SEVERE, null, ex);
        }
        exibirPanel(pan, "Consultar Liquidacao de Empenhos");
    }//GEN-LAST:event_itmConsultaLiquidacaoActionPerformed

    private void itmConsultaLiquidacaoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaLiquidacaoRestoActionPerformed
        PesquisarLiquidacaoResto pan = new PesquisarLiquidacaoResto(callback, acesso);
        exibirPanel(pan, "Consultar Liquidacao de Restos a Pagar");
    }//GEN-LAST:event_itmConsultaLiquidacaoRestoActionPerformed

    private void itmConsultaPagtoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaPagtoActionPerformed
        PesquisarPagamento pan = new PesquisarPagamento(callback, acesso);
        exibirPanel(pan, "Consultar Pagamento Orçamentario");
    }//GEN-LAST:event_itmConsultaPagtoActionPerformed

    private void itmConsultaPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaPagtoExtraActionPerformed
        PesquisarPagtoExtra pan = new PesquisarPagtoExtra(callback, acesso);
        exibirPanel(pan, "Consultar Pagamento Extra-Orçamentario");
    }//GEN-LAST:event_itmConsultaPagtoExtraActionPerformed

    private void itmConsultaPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaPagtoRestoActionPerformed
        PesquisarPagtoResto pan = new PesquisarPagtoResto(callback, acesso);
        exibirPanel(pan, "Consultar Pagamento Resto a Pagar");
    }//GEN-LAST:event_itmConsultaPagtoRestoActionPerformed

    private void itmConsultaOrdemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaOrdemActionPerformed
        PesquisarOrdemPagto pan = new PesquisarOrdemPagto(callback, acesso);
        exibirPanel(pan, "Consultar Ordens de Pagamento");
    }//GEN-LAST:event_itmConsultaOrdemActionPerformed

    /**
     * Each of the four annulment handlers opens its own search class; the class chosen, not a
     * flag, decides whether empenhos, restos, liquidações or pagamentos are listed.
     */
    private void itmEOAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEOAActionPerformed
        PesquisarEmpenhoAnulado pan = new PesquisarEmpenhoAnulado(callback, acesso);
        exibirPanel(pan, "Consultar Empenho Orçamentario Anulado");
    }//GEN-LAST:event_itmEOAActionPerformed

    private void itmERAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmERAActionPerformed
        PesquisarAnulacaoER pan = new PesquisarAnulacaoER(callback, acesso);
        exibirPanel(pan, "Consultar Empenho de Resto Anulado");
    }//GEN-LAST:event_itmERAActionPerformed

    private void itmLOAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmLOAActionPerformed
        PesquisarLiquidacaoAnulada pan = new PesquisarLiquidacaoAnulada(callback, acesso);
        exibirPanel(pan, "Consultar Liquidacao de Empenhos");
    }//GEN-LAST:event_itmLOAActionPerformed

    private void itmPOAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPOAActionPerformed
        PesquisarPagtoAnulado pan = new PesquisarPagtoAnulado(callback, acesso);
        exibirPanel(pan, "Consultar Anulações de Pagamentos Orçamentario");
    }//GEN-LAST:event_itmPOAActionPerformed

    /**
     * The credit export takes acesso before callback. The exports that follow take the main window
     * and acesso instead.
     */
    private void itmExportarCreditoXlsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExportarCreditoXlsActionPerformed
        ExportarCredito pan = new ExportarCredito(acesso, callback);
        exibirPanel(pan, "Exportar Creditos Adicionais para XLS");
    }//GEN-LAST:event_itmExportarCreditoXlsActionPerformed

    private void itmExportarReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExportarReceitaActionPerformed
        // The export receives the main window from getFrmPrincipal and is also shown inside that
        // same window.
        ExportarReceita pan = new ExportarReceita(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Exportar Receita Orçamentaria");
    }//GEN-LAST:event_itmExportarReceitaActionPerformed

    private void itmExportarDespesaSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExportarDespesaSubelementoActionPerformed
        ExportarDespesaSubelemento pan = new ExportarDespesaSubelemento(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Exportar Despesa Orçamentária por sub-elemento");
    }//GEN-LAST:event_itmExportarDespesaSubelementoActionPerformed

    private void itmExportarDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExportarDespesaActionPerformed
        ExportarDespesa pan = new ExportarDespesa(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Exportar Despesa Orçamentária");
    }//GEN-LAST:event_itmExportarDespesaActionPerformed

    /**
     * jMenuItem30 handler: exports fichas for the child and adolescent budget, built like the
     * other exports from the main window and acesso.
     */
    private void jMenuItem30ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem30ActionPerformed
        ExportarFichas fichas = new ExportarFichas(getFrmPrincipal(), acesso);
        exibirPanel(fichas, "Exportar fichas");
    }//GEN-LAST:event_jMenuItem30ActionPerformed

    private void itmConferirContaPagarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConferirContaPagarActionPerformed
        ConferirContaPagar pan = new ConferirContaPagar(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Conferencia do Contas a Pagar");
    }//GEN-LAST:event_itmConferirContaPagarActionPerformed

    /**
     * The public-accounts screen and the payables check above follow the export pattern, receiving
     * the main window as well as acesso.
     */
    private void mnuContaPublicaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuContaPublicaActionPerformed
        ContaPublica pan = new ContaPublica(getFrmPrincipal(), acesso);
        exibirPanel(pan, "Contas Publicas");
    }//GEN-LAST:event_mnuContaPublicaActionPerformed

    /**
     * jMenuItem31 handler: the agreements export takes acesso and callback in that order, like the
     * credits export.
     */
    private void jMenuItem31ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem31ActionPerformed
        ExportarConvenio exportarConvenio = new ExportarConvenio(acesso, callback);
        exibirPanel(exportarConvenio, "Exportar convênio");
    }//GEN-LAST:event_jMenuItem31ActionPerformed

    /**
     * The contract-balance screen opens as a separate frame, not inside the main window. It
     * receives only acesso and the organ id.
     */
    private void itmSaldoContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmSaldoContratoActionPerformed
        FrmConsultaSaldoContrato frm = new FrmConsultaSaldoContrato(acesso, Global.Orgao.id);
        frm.setVisible(true);
    }//GEN-LAST:event_itmSaldoContratoActionPerformed

    private void itmRestituicaoReceitaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRestituicaoReceitaActionPerformed
        PesquisarRestituicaoReceita pan = new PesquisarRestituicaoReceita(callback, acesso);
        exibirPanel(pan, "Consultar Restituição de Receita");
    }//GEN-LAST:event_itmRestituicaoReceitaActionPerformed

    /**
     * itmConsultaEmpenho1 is the "Transferência de Recursos" entry. It opens the transfer search,
     * not an empenho search.
     */
    private void itmConsultaEmpenho1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaEmpenho1ActionPerformed
        PesquisarTranferencia pan = new PesquisarTranferencia(callback, acesso);
        exibirPanel(pan, "Consultar Transferência de Recursos");
    }//GEN-LAST:event_itmConsultaEmpenho1ActionPerformed

    /**
     * Opens the transfer-authorisation search, the one entry in the transfer submenu that reduced
     * mode hides.
     */
    private void itmConsultaEmpenho2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaEmpenho2ActionPerformed
        PesquisarAutorizacaoTranf pan = new PesquisarAutorizacaoTranf(callback, acesso);
        exibirPanel(pan, "Consultar de Autorização de Transferência");
    }//GEN-LAST:event_itmConsultaEmpenho2ActionPerformed

    /**
     * The charts panel takes acesso before callback and is shown titled "Gráficos".
     */
    private void itmGraficosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmGraficosActionPerformed
        GraficoContabilidade pan = new GraficoContabilidade(acesso, callback);
        exibirPanel(pan, "Gráficos");
    }//GEN-LAST:event_itmGraficosActionPerformed

    /**
     * The advances CSV dialog is centred over the main window before it is shown; it receives only
     * acesso.
     */
    private void itmExportarAdiantamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExportarAdiantamentoActionPerformed
        DlgAdiantaGeralAnaliticoCsv dlg = new DlgAdiantaGeralAnaliticoCsv(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }//GEN-LAST:event_itmExportarAdiantamentoActionPerformed

    private void itmConferenciaRecursoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConferenciaRecursoActionPerformed
        PesquisarConferenciaRecurso pan = new PesquisarConferenciaRecurso(callback, acesso);
        exibirPanel(pan, "Conferência de Recursos");
    }//GEN-LAST:event_itmConferenciaRecursoActionPerformed

    /**
     * Chooses the consignment panel by exercise year. 2019 or any earlier year opens
     * PesquisaConsignacoes, while 2020 and every later year open PesquisaConsignacoes2020; both
     * appear under the title "Consignações".
     */
    private void itmConsignacoesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsignacoesActionPerformed
        if (Global.exercicio <= 2019) {
            PesquisaConsignacoes pan = new PesquisaConsignacoes(callback, acesso);
            exibirPanel(pan, "Consignações");
        } else {
            PesquisaConsignacoes2020 pan = new PesquisaConsignacoes2020(callback, acesso);
            exibirPanel(pan, "Consignações");
        }

    }//GEN-LAST:event_itmConsignacoesActionPerformed

    /**
     * Opens the current-account conversion panel, the last entry in the "Conferência" submenu.
     */
    private void itmConversaoContaCorrenteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConversaoContaCorrenteActionPerformed
        ConversaoContaCorrente pan = new ConversaoContaCorrente(callback, acesso);
        exibirPanel(pan, "Conversão Conta Corrente");
    }//GEN-LAST:event_itmConversaoContaCorrenteActionPerformed

    private void itmExportarDespesaCSVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmExportarDespesaCSVActionPerformed

        // The CSV despesa export is a dialog that receives the main window, a boolean set to true
        // and acesso, and is positioned over the main window before it is made visible.
        ExportarDespesaCSV dlg = new ExportarDespesaCSV(getFrmPrincipal(), true, acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);

    }//GEN-LAST:event_itmExportarDespesaCSVActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem itemEvento1;
    /**
     * The three items from here to itmConversaoContaCorrente sit in the "Conferência" submenu, and
     * only they use its listeners.
     */
    private javax.swing.JMenuItem itmConferenciaRecurso;
    private javax.swing.JMenuItem itmConsignacoes;
    private javax.swing.JMenuItem itmConversaoContaCorrente;
    private javax.swing.JMenuItem itmConferirContaPagar;
    /**
     * Declared as a JMenu because it holds the four annulment items; hiding it hides all of them.
     */
    private javax.swing.JMenu itmConsultaAnulacao;
    private javax.swing.JMenuItem itmConsultaCaix;
    private javax.swing.JMenuItem itmConsultaEmpenho;
    /**
     * The "Transferência de Recursos" item, which stays visible in reduced mode.
     */
    private javax.swing.JMenuItem itmConsultaEmpenho1;
    /**
     * The "Autorização de Transferência" item, hidden in reduced mode.
     */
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
    private javax.swing.JMenuItem itmDividaFornecedor;
    private javax.swing.JMenuItem itmEOA;
    private javax.swing.JMenuItem itmERA;
    /**
     * Declared as a JMenu holding the eight export entries; it is the parent of every itmExportar
     * item and of jMenuItem30 and jMenuItem31.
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
     * Holds only mnuConsulta; it is set as this frame's menu bar in initComponents.
     */
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem30;
    private javax.swing.JMenuItem jMenuItem31;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JSeparator jSeparator12;
    private javax.swing.JSeparator jSeparator41;
    private javax.swing.JSeparator jSeparator55;
    private javax.swing.JSeparator jSeparator56;
    private javax.swing.JSeparator jSeparator57;
    /**
     * This and jSeparator74 are JPopupMenu.Separator, unlike the JSeparator fields around them;
     * the constructor only calls setVisible on them.
     */
    private javax.swing.JPopupMenu.Separator jSeparator58;
    private javax.swing.JSeparator jSeparator67;
    private javax.swing.JPopupMenu.Separator jSeparator74;
    private javax.swing.JMenu menuTranferencia1;
    private javax.swing.JMenu menuTranferencia2;
    /**
     * Public, and the same object getMnuConsulta returns; code holding it can change the menu
     * after the constructor's visibility rules have run.
     */
    public javax.swing.JMenu mnuConsulta;
    /**
     * Package-private, the only field besides mnuConsulta that other classes can reach; the
     * constructor hides it in reduced mode or disables it for one profile.
     */
    javax.swing.JMenu mnuConsultaPersonalizada;
    private javax.swing.JMenuItem mnuContaPublica;
    // End of variables declaration//GEN-END:variables
}
