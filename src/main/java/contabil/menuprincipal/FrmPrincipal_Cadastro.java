/*
 * Builds the Cadastro menu for the accounting main window and sends each menu item to a
 * registration screen. The constructor stores the access object and callback, then initComponents
 * creates every menu, sub-menu and separator, ties each item's listener to a private handler, and
 * installs the tree on this frame's menu bar. Each handler except Importar Pasep builds a new
 * panel from the access object, a callback and values read from Global at click time. It then
 * passes the panel to exibirPanel, which forwards it to the FrmPrincipal returned by the abstract
 * getFrmPrincipal. The Ata de Registro handler first reads the processo text and a configuration
 * flag from the database.
 */
package contabil.menuprincipal;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.cadastro.Atividade;
import comum.cadastro.CodigoAplicacao;
import comum.cadastro.Contrato;
import comum.cadastro.ContratoPrazo;
import comum.cadastro.ConvenioCompleto;
import comum.cadastro.Despesa;
import comum.cadastro.EntidadePartido;
import comum.cadastro.Estoque;
import comum.cadastro.Exercicio;
import comum.cadastro.FichaDespesa;
import comum.cadastro.FichaReceita;
import comum.cadastro.FonteRecurso;
import comum.cadastro.Funcao;
import comum.cadastro.Grupo;
import comum.cadastro.Material;
import comum.cadastro.Metas;
import comum.cadastro.ModeloSiops;
import comum.cadastro.NSubelemento;
import comum.cadastro.Obra;
import comum.cadastro.OrgPublico;
import comum.cadastro.Programa;
import comum.cadastro.Receita;
import comum.cadastro.SubalineaP;
import comum.cadastro.UnidadeAdm;
import comum.cadastro.fornecedor.Fornecedor;
import comum.cadastro.fornecedor.FornecedorTipo;
import comum.cnae.Cnae;
import comum.licitacao.AtaRegistroNew;
import comum.licitacao.Comissao;
import comum.licitacao.DlgBuscaProcesso;
import comum.licitacao.ModalidadeN;
import comum.licitacao.ModalidadeTipo;
import comum.licitacao.Processo;
import comum.licitacao.Siconfi;

import contabil.Banco;
import contabil.ContaBancaria;
import contabil.ContaCaixa;
import contabil.DesdobramentoSub;
import contabil.EventoContabil;
import contabil.FichaExtra;
import contabil.FichaRetencao;
import contabil.FonteOrigem;
import contabil.Global;
import contabil.Lei;
import contabil.PlanoConta;
import contabil.Precatorio;
import contabil.ProjetoAtividade;
import contabil.TipoCredito;
import contabil.TituloExtra;
import contabil.UnidadeExecutoraN;
import contabil.cheque.ChequeLayout;
import contabil.contaCnpj.ContaCnpj;
import contabil.decreto.DecretoPublica;
import contabil.faturamento.Cliente;
import contabil.finalidadeobn.FinalidadeObn601;
import contabil.liquidacao.TabelaIRRF;
import contabil.pasep.DlgImportarPasep;
import contabil.pasep.GrupoReceita;
import contabil.pasep.Pasep;
import contabil.siope.DespesaSiope;
import contabil.siope.ReceitaSiope;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Abstract JFrame whose only abstract member is getFrmPrincipal, so a subclass supplies the main
 * window that receives every panel this menu opens. The frame itself holds just a menu bar and an
 * empty content pane. Its main product is the Cadastro JMenu, which getMnuCadastro exposes.
 */
public abstract class FrmPrincipal_Cadastro extends JFrame {

    /**
     * Database access object passed to every panel constructor and queried directly by
     * cadastroAtaRegistro and getUsarDescricao. It is final and assigned once in the constructor.
     */
    private final Acesso acesso;
    private Connection transacao;
    /**
     * Static, so one value is shared by every instance of this class. cadastroAtaRegistro reads it
     * to decide whether to look up the processo text. While it is null, that lookup is skipped and
     * the Ata panel receives null.
     */
    public static DlgBuscaProcesso.Processo processo = null;
    /**
     * Passed unchanged to most panels as their callback. Handlers that want the default body
     * restored build their own Callback that calls exibirCorpoPadrao instead of using this one.
     */
    @Deprecated
    private final Callback callback;

    /**
     * acesso and callback are assigned before initComponents runs, so both are in place before any
     * listener it installs can fire. The menu tree exists as soon as construction returns.
     */
    public FrmPrincipal_Cadastro(Acesso acesso, Callback callback) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
    }

    /**
     * Retorna o menu de cadastro.
     */
    public JMenu getMnuCadastro() {
        // mnuDallelix is the menu whose text is "Cadastro". A Swing component has only one parent,
        // so adding the returned menu to another menu bar removes it from jMenuBar1.
        return mnuDallelix;
    }

    /**
     * Called on every click rather than cached, so a subclass must return a non-null main frame
     * whenever a menu item can fire. PlanoConta also receives this frame directly as a constructor
     * argument.
     */
    public abstract FrmPrincipal getFrmPrincipal();

    /**
     * Single route from a handler to the screen: the panel and its window label go to the main
     * frame, which decides how the body is replaced. Every handler except Importar Pasep ends
     * here, directly or through cadastroFichaExtra, cadastroEvento or cadastroAtaRegistro.
     */
    private void exibirPanel(JPanel p, String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }

    /**
     * Used only inside the Callback objects built by the Exercicio, Receita, Despesa, Funcao,
     * FichaDespesa, Fornecedor and Cliente handlers. When such a panel invokes acao(), the main
     * frame goes back to its default body.
     */
    private void exibirCorpoPadrao() {
        getFrmPrincipal().exibirCorpoPadrao();
    }

    /**
     * Abertura de panel(corpo) específico
     */
    private void cadastroFichaExtra() {
        FichaExtra pan = new FichaExtra(acesso, callback);
        exibirPanel(pan, "Ficha Extra Orçamentario");
    }

    /**
     * One EventoContabil class serves both modes, and the flag picks which one. false gives the
     * label "Eventos Contabeis", true gives "Variacao Patrimonial". The same string is the panel's
     * own title argument and the label passed to exibirPanel, so the two always match.
     */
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

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {

        // Creating all fields before any configuration means no later add call or listener can
        // meet an unassigned field.
        jMenuBar1 = new JMenuBar();
        mnuDallelix = new JMenu();
        itmAberturaExercicio = new JMenuItem();
        mnuOrcamento = new JMenu();
        mnuClassificacao = new JMenu();
        itmPlanoContas = new JMenuItem();
        jSeparator6 = new JSeparator();
        itmReceita = new JMenuItem();
        itmDespesa = new JMenuItem();
        itmFuncao = new JMenuItem();
        itmPrograma = new JMenuItem();
        itmProjetoAtividadeEsp = new JMenuItem();
        // Separators come in two kinds here, JPopupMenu.Separator and JSeparator, and a JMenu
        // accepts either. Each separator field is added exactly once, since a Swing component can
        // have only one parent.
        jSeparator2 = new JPopupMenu.Separator();
        itmSubelemento1 = new JMenuItem();
        jMenuItem4 = new JMenuItem();
        jMenuItem5 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jSeparator16 = new JSeparator();
        itmFonteRecurso = new JMenuItem();
        itmCodigoAplicacao = new JMenuItem();
        jSeparator17 = new JPopupMenu.Separator();
        itmModeloSiops = new JMenuItem();
        jSeparator19 = new JSeparator();
        itmOrgao1 = new JMenuItem();
        itmUnidadeAdministrativa1 = new JMenuItem();
        itmUnidadeExecutora1 = new JMenuItem();
        jSeparator18 = new JSeparator();
        itmFichaReceita1 = new JMenuItem();
        itmFichaDespesa = new JMenuItem();
        jSeparator7 = new JSeparator();
        itmExtraOrcamentario = new JMenu();
        itmTituloExtra = new JMenuItem();
        jSeparator14 = new JSeparator();
        itmFichaExtra = new JMenuItem();
        itmBancos = new JMenu();
        itmContaCaixa1 = new JMenuItem();
        jSeparator36 = new JSeparator();
        itmBanco = new JMenuItem();
        itmContaBancaria = new JMenuItem();
        itmCnpj = new JMenuItem();
        itmRetencao = new JMenuItem();
        itemFichaVariacao = new JMenuItem();
        itmCNAE = new JMenuItem();
        jSeparator1 = new JSeparator();
        itmFornecedor = new JMenuItem();
        itmFornecedorTipo = new JMenuItem();
        jMenuItem28 = new JMenuItem();
        itmCliente = new JMenuItem();
        itmConvenioCompleto = new JMenuItem();
        itmObra = new JMenuItem();
        itmContrato = new JMenuItem();
        itmAtaRegistro = new JMenuItem();
        itmPrecatorio = new JMenuItem();
        itmMeta1 = new JMenuItem();
        itmOrigem1 = new JMenuItem();
        itmPrazoContrato = new JMenuItem();
        itmTipoCredito = new JMenuItem();
        itmLei = new JMenuItem();
        itmDecreto = new JMenuItem();
        mnuLicitacao = new JMenu();
        itmModalidade1 = new JMenuItem();
        itmModalidadeTipo = new JMenuItem();
        itmComissao = new JMenuItem();
        itmProcesso = new JMenuItem();
        jSeparator71 = new JSeparator();
        mnuCadEstoque = new JMenuItem();
        mnuCadGrupo = new JMenuItem();
        mnuCadMaterial = new JMenuItem();
        jSeparator8 = new JSeparator();
        itmChequeLayout = new JMenuItem();
        itmMnuPASEP = new JMenu();
        itmGrupoReceita = new JMenuItem();
        itmPasep = new JMenuItem();
        itmImportarPasep = new JMenuItem();
        itmEntidadePartido = new JMenuItem();
        itmTabelaIRRF = new JMenuItem();
        itmDespesaSIOPE = new JMenuItem();
        itmReceitaSIOPE = new JMenuItem();
        itmDallelix = new JMenuItem();

        // EXIT_ON_CLOSE makes closing this frame end the application through System.exit, not just
        // hide the window.
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        mnuDallelix.setText("Cadastro");
        // Every item uses an 11-point plain font. SansSerif is used throughout, except for
        // Precatório and the Pasep sub-menu with its three entries, which use Dialog.
        mnuDallelix.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // setName stores an identifier that getName returns. Nothing in this class reads these
        // names back, and some components, such as Classificação, Projeto Atividade, Sub-alínea,
        // Tabela IRRF and the Pasep sub-menu, get none.
        mnuDallelix.setName("CADASTRO"); // NOI18N
        // A fixed preferred size of 67 by 19 pixels sets the top-level menu's width on the bar
        // instead of leaving it to the text width.
        mnuDallelix.setPreferredSize(new Dimension(67, 19));

        itmAberturaExercicio.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmAberturaExercicio.setText("Abertura de exercício");
        itmAberturaExercicio.setName("EXERCICIO"); // NOI18N
        // Each anonymous listener only forwards to a named handler, and this pattern repeats for
        // every item. The ActionEvent is passed along, but no handler reads it.
        itmAberturaExercicio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmAberturaExercicioActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmAberturaExercicio);

        // Orçamento is a sub-menu. It receives Classificação and then the órgão, unidade and ficha
        // items before it is attached to Cadastro.
        mnuOrcamento.setText("Orçamento");
        mnuOrcamento.setFont(new Font("SansSerif", Font.PLAIN, 11));
        mnuOrcamento.setName("MNU_ORCAMENTO");

        // Classificação sits inside Orçamento. Separators split it into five groups: plano de
        // contas; revenue and expense classifications with funcional, programa and projeto;
        // sub-elemento, desdobramento, sub-alínea and finalidade OBN; fonte and código aplicação;
        // and Blocos SIOPS.
        mnuClassificacao.setText("Classificação");
        mnuClassificacao.setFont(new Font("SansSerif", Font.PLAIN, 11));

        itmPlanoContas.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmPlanoContas.setText("Plano de contas");
        itmPlanoContas.setName("PLANO_CONTAS"); // NOI18N
        itmPlanoContas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmPlanoContasActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmPlanoContas);
        mnuClassificacao.add(jSeparator6);

        itmReceita.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmReceita.setText("Receita Orçamentária");
        itmReceita.setName("RECEITA"); // NOI18N
        itmReceita.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmReceitaActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmReceita);

        itmDespesa.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmDespesa.setText("Depesa Orçamentária");
        itmDespesa.setName("DESPESA"); // NOI18N
        itmDespesa.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmDespesaActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmDespesa);

        itmFuncao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmFuncao.setText("Funcional Programático");
        itmFuncao.setName("FUNCAO"); // NOI18N
        itmFuncao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmFuncaoActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmFuncao);

        itmPrograma.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmPrograma.setText("Programas de Governo");
        itmPrograma.setName("PROGRAMA"); // NOI18N
        itmPrograma.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmProgramaActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmPrograma);

        itmProjetoAtividadeEsp.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmProjetoAtividadeEsp.setText("Projeto Atividade e Oper. Especiais");
        itmProjetoAtividadeEsp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmProjetoAtividadeEspActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmProjetoAtividadeEsp);
        mnuClassificacao.add(jSeparator2);

        itmSubelemento1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmSubelemento1.setText("Sub-elemento");
        itmSubelemento1.setName("SUBELEMENTO"); // NOI18N
        itmSubelemento1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmSubelemento1ActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmSubelemento1);

        jMenuItem4.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jMenuItem4.setText("Desdobramento do sub-elemento");
        jMenuItem4.setToolTipText("");
        jMenuItem4.setName("DESDOBRA"); // NOI18N
        jMenuItem4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        mnuClassificacao.add(jMenuItem4);

        jMenuItem5.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jMenuItem5.setText("Sub-alínea da receita");
        jMenuItem5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        mnuClassificacao.add(jMenuItem5);

        jMenuItem3.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jMenuItem3.setText("Finalidade OBN");
        jMenuItem3.setToolTipText("");
        jMenuItem3.setName("finalidadeOBN"); // NOI18N
        jMenuItem3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        mnuClassificacao.add(jMenuItem3);
        mnuClassificacao.add(jSeparator16);

        itmFonteRecurso.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmFonteRecurso.setText("Fonte de recursos");
        itmFonteRecurso.setName("FONTE_RECURSO"); // NOI18N
        itmFonteRecurso.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmFonteRecursoActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmFonteRecurso);

        itmCodigoAplicacao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmCodigoAplicacao.setText("Código aplicação");
        itmCodigoAplicacao.setName("CODIGO_APLICACAO"); // NOI18N
        itmCodigoAplicacao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmCodigoAplicacaoActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmCodigoAplicacao);
        mnuClassificacao.add(jSeparator17);

        itmModeloSiops.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmModeloSiops.setText("Blocos SIOPS");
        itmModeloSiops.setName("CODIGO_APLICACAO"); // NOI18N
        itmModeloSiops.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmModeloSiopsActionPerformed(evt);
            }
        });
        mnuClassificacao.add(itmModeloSiops);

        // Classificação is attached only after all its entries, so it becomes the first entry of
        // Orçamento, followed by a separator.
        mnuOrcamento.add(mnuClassificacao);
        mnuOrcamento.add(jSeparator19);

        itmOrgao1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmOrgao1.setText("Órgãos públicos");
        itmOrgao1.setName("ORGAO"); // NOI18N
        itmOrgao1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmOrgao1ActionPerformed(evt);
            }
        });
        mnuOrcamento.add(itmOrgao1);

        itmUnidadeAdministrativa1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmUnidadeAdministrativa1.setText("Unidade administrativa");
        itmUnidadeAdministrativa1.setName("ADMINISTRATIVA"); // NOI18N
        itmUnidadeAdministrativa1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmUnidadeAdministrativa1ActionPerformed(evt);
            }
        });
        mnuOrcamento.add(itmUnidadeAdministrativa1);

        itmUnidadeExecutora1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmUnidadeExecutora1.setText("Unidade executora ");
        itmUnidadeExecutora1.setName("EXECUTORA"); // NOI18N
        itmUnidadeExecutora1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmUnidadeExecutora1ActionPerformed(evt);
            }
        });
        mnuOrcamento.add(itmUnidadeExecutora1);
        mnuOrcamento.add(jSeparator18);

        itmFichaReceita1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmFichaReceita1.setText("Ficha de receita");
        itmFichaReceita1.setName("FICHA_RECEITA"); // NOI18N
        itmFichaReceita1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmFichaReceita1ActionPerformed(evt);
            }
        });
        mnuOrcamento.add(itmFichaReceita1);

        itmFichaDespesa.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmFichaDespesa.setText("Ficha de despesa");
        itmFichaDespesa.setName("FICHA_DESPESA"); // NOI18N
        itmFichaDespesa.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmFichaDespesaActionPerformed(evt);
            }
        });
        mnuOrcamento.add(itmFichaDespesa);

        // Orçamento is placed right after Abertura de exercício, with a separator before the
        // Extra-orçamentario sub-menu.
        mnuDallelix.add(mnuOrcamento);
        mnuDallelix.add(jSeparator7);

        // Extra-orçamentario is a JMenu rather than a plain item, so it opens a sub-menu with the
        // título entry, a separator and the ficha entry.
        itmExtraOrcamentario.setText("Extra-orçamentario");
        itmExtraOrcamentario.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmExtraOrcamentario.setName("EXTRA_ORCAMENTARIO"); // NOI18N

        itmTituloExtra.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmTituloExtra.setText("Título extra-orçamentario");
        itmTituloExtra.setName("TITULO_EXTRA"); // NOI18N
        itmTituloExtra.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmTituloExtraActionPerformed(evt);
            }
        });
        itmExtraOrcamentario.add(itmTituloExtra);
        itmExtraOrcamentario.add(jSeparator14);

        itmFichaExtra.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmFichaExtra.setText("Ficha extra-orçamentaria");
        itmFichaExtra.setName("FICHA_EXTRA"); // NOI18N
        itmFichaExtra.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmFichaExtraActionPerformed(evt);
            }
        });
        itmExtraOrcamentario.add(itmFichaExtra);

        mnuDallelix.add(itmExtraOrcamentario);

        // Caixa e bancos is also a JMenu. Its entries are conta caixa, a separator, then bancos,
        // conta bancária and CNPJ.
        itmBancos.setText("Caixa e bancos");
        itmBancos.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmBancos.setName("BANCOS"); // NOI18N

        itmContaCaixa1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmContaCaixa1.setText("Conta caixa");
        itmContaCaixa1.setName("CONTA_CAIXA"); // NOI18N
        itmContaCaixa1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmContaCaixa1ActionPerformed(evt);
            }
        });
        itmBancos.add(itmContaCaixa1);
        itmBancos.add(jSeparator36);

        itmBanco.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmBanco.setText("Bancos");
        itmBanco.setName("BANCO"); // NOI18N
        itmBanco.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmBancoActionPerformed(evt);
            }
        });
        itmBancos.add(itmBanco);

        itmContaBancaria.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmContaBancaria.setText("Conta bancária");
        itmContaBancaria.setName("CONTA_BANCARIA"); // NOI18N
        itmContaBancaria.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmContaBancariaActionPerformed(evt);
            }
        });
        itmBancos.add(itmContaBancaria);

        itmCnpj.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmCnpj.setText("CNPJ");
        itmCnpj.setName("CNPJ"); // NOI18N
        itmCnpj.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmCnpjActionPerformed(evt);
            }
        });
        itmBancos.add(itmCnpj);

        mnuDallelix.add(itmBancos);

        // Retenções, Variações patrimoniais and CNAE are plain items added straight to Cadastro. A
        // separator then closes this group.
        itmRetencao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmRetencao.setText("Retenções");
        itmRetencao.setName("RETENCAO"); // NOI18N
        itmRetencao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmRetencaoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmRetencao);

        itemFichaVariacao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itemFichaVariacao.setText("Variações patrimoniais");
        itemFichaVariacao.setName("FICHA_VARIACAO"); // NOI18N
        itemFichaVariacao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itemFichaVariacaoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itemFichaVariacao);

        itmCNAE.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmCNAE.setText("CNAE");
        itmCNAE.setName("CNAE"); // NOI18N
        itmCNAE.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmCNAEActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmCNAE);
        mnuDallelix.add(jSeparator1);

        // From here through Decreto, fifteen items are added directly to Cadastro in this order,
        // with no separator between them.
        itmFornecedor.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmFornecedor.setText("Credor/Fornecedor");
        itmFornecedor.setName("CONTABIL_FORNECEDOR"); // NOI18N
        itmFornecedor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmFornecedorActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmFornecedor);

        itmFornecedorTipo.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmFornecedorTipo.setText("Tipos de fornecedores");
        itmFornecedorTipo.setName("FORNECEDOR_TIPO"); // NOI18N
        itmFornecedorTipo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmFornecedorTipoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmFornecedorTipo);

        jMenuItem28.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jMenuItem28.setText("Atividades fornecedores");
        jMenuItem28.setName("atividadesFornecedor"); // NOI18N
        jMenuItem28.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItem28ActionPerformed(evt);
            }
        });
        mnuDallelix.add(jMenuItem28);

        itmCliente.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmCliente.setText("Cliente");
        itmCliente.setName("CLIENTE"); // NOI18N
        itmCliente.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmClienteActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmCliente);

        itmConvenioCompleto.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmConvenioCompleto.setText("Convênio Completo");
        itmConvenioCompleto.setName("ITMCONVENIOCOMPLETO"); // NOI18N
        itmConvenioCompleto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmConvenioCompletoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmConvenioCompleto);

        itmObra.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmObra.setText("Obra/Investimentos");
        itmObra.setName("OBRA"); // NOI18N
        itmObra.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmObraActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmObra);

        itmContrato.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmContrato.setText("Contratos/Aditivos");
        itmContrato.setName("CONTRATO"); // NOI18N
        itmContrato.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmContratoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmContrato);

        itmAtaRegistro.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmAtaRegistro.setText("Ata de Registro");
        itmAtaRegistro.setName("ITMATAREGISTRO"); // NOI18N
        itmAtaRegistro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmAtaRegistroActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmAtaRegistro);

        itmPrecatorio.setFont(new Font("Dialog", Font.PLAIN, 11));
        itmPrecatorio.setText("Precatório");
        itmPrecatorio.setName("PRECATORIO"); // NOI18N
        itmPrecatorio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmPrecatorioActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmPrecatorio);

        itmMeta1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmMeta1.setText("Itens de despesa/Meta");
        itmMeta1.setName("META"); // NOI18N
        itmMeta1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmMeta1ActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmMeta1);

        itmOrigem1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmOrigem1.setText("Fontes de origem");
        itmOrigem1.setName("ORIGEM"); // NOI18N
        itmOrigem1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmOrigem1ActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmOrigem1);

        itmPrazoContrato.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmPrazoContrato.setText("Prazo Contrato");
        itmPrazoContrato.setName("ITMCONVENIOCOMPLETO"); // NOI18N
        itmPrazoContrato.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmPrazoContratoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmPrazoContrato);

        itmTipoCredito.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmTipoCredito.setText("Ocorrência");
        itmTipoCredito.setName("TIPO_CREDITO"); // NOI18N
        itmTipoCredito.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmTipoCreditoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmTipoCredito);

        itmLei.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmLei.setText("Leis");
        itmLei.setName("LEI"); // NOI18N
        itmLei.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmLeiActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmLei);

        itmDecreto.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmDecreto.setText("Decreto");
        itmDecreto.setName("TIPO_CREDITO"); // NOI18N
        itmDecreto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmDecretoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmDecreto);

        // Licitação is a sub-menu with four entries: tipos de modalidade, finalidade, comissão and
        // processo.
        mnuLicitacao.setText("Licitação");
        mnuLicitacao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        mnuLicitacao.setName("LICITACAO"); // NOI18N

        itmModalidade1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmModalidade1.setText("Tipos de modalidade");
        itmModalidade1.setName("MODALIDADE"); // NOI18N
        itmModalidade1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmModalidade1ActionPerformed(evt);
            }
        });
        mnuLicitacao.add(itmModalidade1);

        itmModalidadeTipo.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmModalidadeTipo.setText("Finalidade");
        itmModalidadeTipo.setName("MODALIDADE_TIPO"); // NOI18N
        itmModalidadeTipo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmModalidadeTipoActionPerformed(evt);
            }
        });
        mnuLicitacao.add(itmModalidadeTipo);

        itmComissao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmComissao.setText("Comissão Julgadora");
        itmComissao.setName("COMISSAO"); // NOI18N
        itmComissao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmComissaoActionPerformed(evt);
            }
        });
        mnuLicitacao.add(itmComissao);

        itmProcesso.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmProcesso.setText("Processo");
        itmProcesso.setName("PROCESSO"); // NOI18N
        itmProcesso.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmProcessoActionPerformed(evt);
            }
        });
        mnuLicitacao.add(itmProcesso);

        // Licitação is attached after its four entries are filled, then a separator comes before
        // the three stock items.
        mnuDallelix.add(mnuLicitacao);
        mnuDallelix.add(jSeparator71);

        // The stock group holds estoque, grupos de estoque and itens de estoque. Each is a plain
        // item that opens its own panel, followed by a separator before the cheque layout item.
        mnuCadEstoque.setFont(new Font("SansSerif", Font.PLAIN, 11));
        mnuCadEstoque.setText("Estoque");
        mnuCadEstoque.setName("MNU_CADESTOQUE");
        mnuCadEstoque.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuCadEstoqueActionPerformed(evt);
            }
        });
        mnuDallelix.add(mnuCadEstoque);

        mnuCadGrupo.setFont(new Font("SansSerif", Font.PLAIN, 11));
        mnuCadGrupo.setText("Grupos de estoque");
        mnuCadGrupo.setName("MNU_GRUPOESTOQUE");
        mnuCadGrupo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuCadGrupoActionPerformed(evt);
            }
        });
        mnuDallelix.add(mnuCadGrupo);

        mnuCadMaterial.setFont(new Font("SansSerif", Font.PLAIN, 11));
        mnuCadMaterial.setText("Itens de estoque");
        mnuCadMaterial.setName("MNU_CADMATERIAL");
        mnuCadMaterial.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuCadMaterialActionPerformed(evt);
            }
        });
        mnuDallelix.add(mnuCadMaterial);
        mnuDallelix.add(jSeparator8);

        itmChequeLayout.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmChequeLayout.setText("Layout de cheques");
        itmChequeLayout.setName("CHEQUE_LAYOUT"); // NOI18N
        itmChequeLayout.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmChequeLayoutActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmChequeLayout);

        // The Pasep sub-menu gets no component name. It holds the receita groups, the Pasep
        // register and the import entry.
        itmMnuPASEP.setText("Pasep");
        itmMnuPASEP.setFont(new Font("Dialog", Font.PLAIN, 11));

        itmGrupoReceita.setFont(new Font("Dialog", Font.PLAIN, 11));
        itmGrupoReceita.setText("Grupos Receitas Pasep");
        itmGrupoReceita.setName("MNUGRUPOPASEP"); // NOI18N
        itmGrupoReceita.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmGrupoReceitaActionPerformed(evt);
            }
        });
        itmMnuPASEP.add(itmGrupoReceita);

        itmPasep.setFont(new Font("Dialog", Font.PLAIN, 11));
        itmPasep.setText("Pasep");
        itmPasep.setName("MNUPASEP"); // NOI18N
        itmPasep.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmPasepActionPerformed(evt);
            }
        });
        itmMnuPASEP.add(itmPasep);

        itmImportarPasep.setFont(new Font("Dialog", Font.PLAIN, 11));
        // setLabel is used here instead of setText. On a JMenuItem it sets the same displayed
        // text.
        itmImportarPasep.setLabel("Importar Dados do Exercício Anterior");
        itmImportarPasep.setName("MNUPASEP"); // NOI18N
        itmImportarPasep.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmImportarPasepActionPerformed(evt);
            }
        });
        itmMnuPASEP.add(itmImportarPasep);

        mnuDallelix.add(itmMnuPASEP);

        itmEntidadePartido.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmEntidadePartido.setText("Entidade/Partido Político");
        itmEntidadePartido.setName("ENTIDADE_PARTIDO"); // NOI18N
        itmEntidadePartido.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmEntidadePartidoActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmEntidadePartido);

        itmTabelaIRRF.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmTabelaIRRF.setText("Tabela IRRF - Pessoa Física");
        itmTabelaIRRF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmTabelaIRRFActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmTabelaIRRF);

        itmDespesaSIOPE.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmDespesaSIOPE.setText("Despesa SIOPE");
        itmDespesaSIOPE.setName("CNAE"); // NOI18N
        itmDespesaSIOPE.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmDespesaSIOPEActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmDespesaSIOPE);

        itmReceitaSIOPE.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmReceitaSIOPE.setText("Receitas SIOPE");
        itmReceitaSIOPE.setName("CNAE"); // NOI18N
        itmReceitaSIOPE.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmReceitaSIOPEActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmReceitaSIOPE);

        itmDallelix.setFont(new Font("SansSerif", Font.PLAIN, 11));
        itmDallelix.setText("Siconfi");
        itmDallelix.setName("CNAE"); // NOI18N
        itmDallelix.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itmDallelixActionPerformed(evt);
            }
        });
        mnuDallelix.add(itmDallelix);

        // jMenuBar1 holds only Cadastro. Everything else is nested below it.
        jMenuBar1.add(mnuDallelix);

        setJMenuBar(jMenuBar1);

        // The content pane gets an empty GroupLayout whose single gaps prefer 320 by 45 and may
        // stretch up to Short.MAX_VALUE. pack therefore sizes the frame to that preferred area
        // plus the menu bar.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 320, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 45, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * The panel gets the current exercise, the órgão id and a callback that restores the default
     * body. Global is read at click time, so a change of exercise or órgão shows up the next time
     * the item is clicked.
     */
    private void itmAberturaExercicioActionPerformed(ActionEvent evt) {
        Exercicio pan = new Exercicio(acesso, Global.exercicio, Global.Orgao.id, new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        });
        exibirPanel(pan, "Abertura de Exercício");
    }

    private void itmPlanoContasActionPerformed(ActionEvent evt) {
        // Unlike the other screens, PlanoConta receives the main frame itself, along with the
        // órgão's uf and the access object.
        PlanoConta pan = new PlanoConta(getFrmPrincipal(), acesso, Global.Orgao.uf);
        exibirPanel(pan, "Plano de contas");
    }

    private void itmReceitaActionPerformed(ActionEvent evt) {
        // Receita takes the restoring callback as its first argument, followed by the access
        // object, the administrator flag and the exercise.
        Receita pan = new Receita(new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso,
                Global.administrador,
                Global.exercicio);
        exibirPanel(pan, "Receita Orçamentaria");
    }

    private void itmDespesaActionPerformed(ActionEvent evt) {
        // Despesa receives the restoring callback plus portaria, the administrator flag, the
        // exercise and the órgão's uf, all read from Global when the item is clicked.
        Despesa pan = new Despesa(new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso,
                Global.portaria,
                Global.administrador,
                Global.exercicio,
                Global.Orgao.uf);
        exibirPanel(pan, "Despesa Orçamentaria");
    }

    private void itmFuncaoActionPerformed(ActionEvent evt) {
        // Funcao receives only the restoring callback and the access object, with no Global
        // values.
        Funcao pan = new Funcao(new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso);
        exibirPanel(pan, "Função");
    }

    private void itmProgramaActionPerformed(ActionEvent evt) {
        // Programa receives the user's login and the fixed string "CONTABIL" in addition to the
        // administrator flag and the exercise. The same login-plus-"CONTABIL" pattern appears for
        // ModalidadeTipo, Comissao, Processo and Siconfi.
        Programa pan = new Programa(acesso, callback, Global.Usuario.login, "CONTABIL", Global.administrador, Global.exercicio);
        exibirPanel(pan, "Programa");
    }

    private void itmFonteRecursoActionPerformed(ActionEvent evt) {
        // Competencia.getValue() is passed here, while FichaDespesa, ProjetoAtividade and
        // FichaReceita receive Competencia.mes, and UnidadeAdm receives Competencia.ano.
        FonteRecurso pan = new FonteRecurso(acesso, callback, Global.Orgao.id, Global.exercicio, Global.portaria, Global.Competencia.getValue());
        exibirPanel(pan, "Fonte de Recurso");
    }

    private void itmCodigoAplicacaoActionPerformed(ActionEvent evt) {
        // CodigoAplicacao gets the same arguments as FonteRecurso plus the
        // Global.validarCodAplicacao flag, which is read at each click.
        CodigoAplicacao pan = new CodigoAplicacao(acesso, callback, Global.Orgao.id, Global.exercicio, Global.portaria, Global.Competencia.getValue(),
                Global.validarCodAplicacao);
        exibirPanel(pan, "Código de aplicação");
    }

    private void itmFichaDespesaActionPerformed(ActionEvent evt) {
        // FichaDespesa receives the restoring callback along with the órgão, exercise, portaria,
        // administrator flag, login and the competence month.
        FichaDespesa pan = new FichaDespesa(acesso, new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, Global.Orgao.id, Global.exercicio, Global.portaria, Global.administrador, Global.Usuario.login, Global.Competencia.mes);
        exibirPanel(pan, "Ficha de despesa");
    }

    private void itmTituloExtraActionPerformed(ActionEvent evt) {
        // TituloExtra, like Banco, ContaBancaria, FichaRetencao and several others, needs only the
        // access object and the shared callback.
        TituloExtra pan = new TituloExtra(acesso, callback);
        exibirPanel(pan, "Título Extra Orçamentario");
    }

    private void itmFichaExtraActionPerformed(ActionEvent evt) {
        // Delegates to cadastroFichaExtra, which builds the FichaExtra panel with the shared
        // callback.
        cadastroFichaExtra();
    }

    private void itmBancoActionPerformed(ActionEvent evt) {
        Banco pan = new Banco(acesso, callback);
        exibirPanel(pan, "Banco");
    }

    private void itmContaBancariaActionPerformed(ActionEvent evt) {
        ContaBancaria pan = new ContaBancaria(acesso, callback);
        exibirPanel(pan, "Conta Bancária");
    }

    private void itmRetencaoActionPerformed(ActionEvent evt) {
        FichaRetencao pan = new FichaRetencao(acesso, callback);
        exibirPanel(pan, "Retenção");
    }

    private void itemFichaVariacaoActionPerformed(ActionEvent evt) {
        // Passing true selects the "Variacao Patrimonial" title and mode in cadastroEvento.
        cadastroEvento(true);
    }

    private void itmFornecedorActionPerformed(ActionEvent evt) {
        // Fornecedor receives the restoring callback, the órgão id, the competence value, the
        // complementary-field configuration and the login.
        Fornecedor pan = new Fornecedor(new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.Orgao.id, Global.Competencia.getValue(), Global.camposComplementaresFornecedor, Global.Usuario.login);
        // The Pasep validation flag is set after construction but before exibirPanel, so the panel
        // already has it when it is first shown.
        pan.setValidarPasep(Global.validarPasep);
        exibirPanel(pan, "Credor/Fornecedor");
    }

    private void itmFornecedorTipoActionPerformed(ActionEvent evt) {
        FornecedorTipo pan = new FornecedorTipo(acesso, callback, Global.Orgao.id, Global.exercicio, Global.portaria, Global.Competencia.getValue());
        exibirPanel(pan, "Tipos de Fornecedores");
    }

    private void jMenuItem28ActionPerformed(ActionEvent evt) {
        Atividade pan = new Atividade(acesso, callback);
        exibirPanel(pan, "Atividades fornecedor");
    }

    private void itmClienteActionPerformed(ActionEvent evt) {
        // Cliente receives the same Global.camposComplementaresFornecedor configuration as
        // Fornecedor, but no login and no Pasep flag.
        Cliente pan = new Cliente(new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.Orgao.id, Global.Competencia.getValue(), Global.camposComplementaresFornecedor);
        exibirPanel(pan, "Cliente");
    }

    private void itmConvenioCompletoActionPerformed(ActionEvent evt) {
        // The pattern has day, month and four-digit year separated by slashes. The string built
        // below must match it for parse to succeed.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dataAtual = null;
        try {
            // Both the competence month and year are increased by one before formatting. For
            // example, mes 4 becomes month 5 in the string "01/5/…", the first day of that month.
            // SimpleDateFormat is lenient by default, so if mes + 1 reaches 13, the date rolls
            // into January of the following year.
            dataAtual = sdf.parse("01/" + (Global.Competencia.mes + 1) + "/" + (Global.Competencia.ano + 1));
        } catch (ParseException ex) {
        }
        // If parsing threw, dataAtual is still null when it is passed here. The panel also
        // receives the user's name, the report footer from Global.getRodape(), the login, the
        // competence value and Global.id_unidade.
        ConvenioCompleto pan = new ConvenioCompleto(acesso, Global.Orgao.id, callback, Global.exercicio, Global.Usuario.nome, Global.getRodape(), Global.Usuario.login, Global.Competencia.getValue(), Global.id_unidade, dataAtual);
        exibirPanel(pan, "Cadastro Completo de Convênios");
    }

    private void itmObraActionPerformed(ActionEvent evt) {
        Obra pan = new Obra(acesso, callback, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Obra");
    }

    private void itmContratoActionPerformed(ActionEvent evt) {
        // Contrato receives Global.licitacao and Global.validarDtHomologa along with the órgão,
        // login and exercise. Processo also receives the validarDtHomologa flag.
        Contrato pan = new Contrato(acesso, callback, Global.Orgao.id, Global.licitacao, Global.Usuario.login, Global.exercicio, Global.validarDtHomologa);
        exibirPanel(pan, "Contratos e Aditivos");
    }

    private void itmPrecatorioActionPerformed(ActionEvent evt) {
        Precatorio precatorio = new Precatorio(acesso, callback);
        exibirPanel(precatorio, "Precatórios");
    }

    private void itmTipoCreditoActionPerformed(ActionEvent evt) {
        TipoCredito pan = new TipoCredito(acesso, callback);
        exibirPanel(pan, "Ocorrência");
    }

    private void itmLeiActionPerformed(ActionEvent evt) {
        Lei pan = new Lei(acesso, callback);
        exibirPanel(pan, "Leis");
    }

    private void itmModalidadeTipoActionPerformed(ActionEvent evt) {
        ModalidadeTipo form = new ModalidadeTipo(acesso, callback, Global.Usuario.login, "CONTABIL", Global.administrador);
        exibirPanel(form, "Tipo da Modalidade");
    }

    private void itmComissaoActionPerformed(ActionEvent evt) {
        Comissao form = new Comissao(acesso, callback, Global.Usuario.login, "CONTABIL", Global.administrador);
        exibirPanel(form, "Comissao Julgadora");
    }

    private void itmProcessoActionPerformed(ActionEvent evt) {
        // Processo receives null in the position after the exercise, then the homologation-date
        // flag and Global.estimativaPorUnitario.
        Processo form = new Processo(acesso, callback, Global.Usuario.login, "CONTABIL",
                Global.administrador, Global.Orgao.id, Global.exercicio, null, Global.validarDtHomologa, Global.estimativaPorUnitario);
        exibirPanel(form, "Processo");
    }

    private void mnuCadEstoqueActionPerformed(ActionEvent evt) {
        // Estoque, Grupo and Material each receive the access object and the shared callback.
        // Estoque and Grupo also get the órgão id, while Material instead gets Global.id_estoque.
        Estoque pan = new Estoque(acesso, callback, Global.Orgao.id);
        exibirPanel(pan, "Estoque");
    }

    private void mnuCadGrupoActionPerformed(ActionEvent evt) {
        // Grupo receives a literal true plus the órgão id and exercise.
        Grupo pan = new Grupo(acesso, callback, true, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Grupos de Estoque");
    }

    private void mnuCadMaterialActionPerformed(ActionEvent evt) {
        // Material receives Global.id_estoque, the administrator flag and the login, with two
        // literal false flags in the third and sixth positions after the callback.
        Material pan = new Material(acesso, callback, Global.id_estoque, Global.administrador, false, Global.Usuario.login, false);
        exibirPanel(pan, "Itens do Estoque");
    }

    private void itmChequeLayoutActionPerformed(ActionEvent evt) {
        ChequeLayout pan = new ChequeLayout(acesso, callback);
        exibirPanel(pan, "Layouts de cheques");
    }

    private void itmGrupoReceitaActionPerformed(ActionEvent evt) {
        GrupoReceita pan = new GrupoReceita(acesso, callback);
        exibirPanel(pan, "Grupos de Receita");
    }

    private void itmPasepActionPerformed(ActionEvent evt) {
        Pasep pan = new Pasep(acesso, callback);
        exibirPanel(pan, "Cadastro de PASEPs");
    }

    private void itmImportarPasepActionPerformed(ActionEvent evt) {
        // Importing previous-exercise Pasep data opens a dialog instead of a panel, so it bypasses
        // exibirPanel. It is positioned relative to the main frame before being made visible.
        DlgImportarPasep dlg = new DlgImportarPasep(acesso, true);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmCNAEActionPerformed(ActionEvent evt) {
        Cnae pan = new Cnae(acesso, callback);
        exibirPanel(pan, "CNAE");
    }

    private void itmEntidadePartidoActionPerformed(ActionEvent evt) {
        // EntidadePartido receives the exercise and the órgão id after the shared callback.
        EntidadePartido pan = new EntidadePartido(acesso, callback, Global.exercicio, Global.Orgao.id);
        exibirPanel(pan, "Entidade/Partido Político");
    }

    private void itmCnpjActionPerformed(ActionEvent evt) {
        ContaCnpj pan = new ContaCnpj(acesso, callback);
        exibirPanel(pan, "Conta Bancária");
    }

    private void itmPrazoContratoActionPerformed(ActionEvent evt) {
        ContratoPrazo pan = new ContratoPrazo(acesso, callback, Global.Orgao.id);
        exibirPanel(pan, "Prazo de Contrato");

    }

    private void itmTabelaIRRFActionPerformed(ActionEvent evt) {
        TabelaIRRF pan = new TabelaIRRF(acesso, callback);
        exibirPanel(pan, "Tabela IRFF");
    }

    private void jMenuItem3ActionPerformed(ActionEvent evt) {
        FinalidadeObn601 pan = new FinalidadeObn601(acesso, callback);
        exibirPanel(pan, "Finalidade OBN");
    }

    private void itmModeloSiopsActionPerformed(ActionEvent evt) {
        // ModeloSiops takes the shared callback before the access object, then a literal true and
        // the exercise.
        ModeloSiops siops = new ModeloSiops(callback, acesso, true, Global.exercicio);
        if (!Global.Usuario.adminSistema) {
        }
        exibirPanel(siops, "Siops");
    }

    private void itmDecretoActionPerformed(ActionEvent evt) {
        DecretoPublica pan = new DecretoPublica(acesso, callback);
        exibirPanel(pan, "Decretos");
    }

    private void itmProjetoAtividadeEspActionPerformed(ActionEvent evt) {
        // ProjetoAtividade receives the exercise, the órgão id and the competence month.
        ProjetoAtividade pan = new ProjetoAtividade(acesso, callback, Global.exercicio, Global.Orgao.id, Global.Competencia.mes);
        exibirPanel(pan, "Pojeto/Atividade/Org.Especiais");
    }

    private void itmSubelemento1ActionPerformed(ActionEvent evt) {
        // NSubelemento receives null as its first argument, followed by the shared callback, the
        // access object, portaria and the exercise.
        NSubelemento pan = new NSubelemento(null, callback, acesso, Global.portaria, Global.exercicio);
        exibirPanel(pan, "Sub-elemento");

    }

    private void jMenuItem5ActionPerformed(ActionEvent evt) {
        // SubalineaP receives the user's profile name from Global.Usuario.nomePerfil in addition
        // to portaria, órgão and exercise.
        SubalineaP pan = new SubalineaP(callback, acesso, Global.portaria, Global.Orgao.id, Global.exercicio, Global.Usuario.nomePerfil);
        exibirPanel(pan, "Sub-alínea da receita");

    }

    private void itmOrgao1ActionPerformed(ActionEvent evt) {
        OrgPublico pan = new OrgPublico(acesso, callback);
        exibirPanel(pan, "Ôrgão Público");
    }

    private void itmUnidadeAdministrativa1ActionPerformed(ActionEvent evt) {
        // The competence year is turned into a String by concatenating an empty string, so an ano
        // of 7 arrives as "7". The exercise is passed separately.
        UnidadeAdm pan = new UnidadeAdm(callback, Global.Orgao.id, acesso, Global.Competencia.ano + "", Global.exercicio);
        exibirPanel(pan, "Unidade Administrativa");
    }

    private void itmUnidadeExecutora1ActionPerformed(ActionEvent evt) {
        UnidadeExecutoraN pan = new UnidadeExecutoraN(acesso, callback, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Unidades Executora");
    }

    private void itmModalidade1ActionPerformed(ActionEvent evt) {
        ModalidadeN pan = new ModalidadeN(callback, acesso);
        exibirPanel(pan, "Tipos de Modalidade");

    }

    private void jMenuItem4ActionPerformed(ActionEvent evt) {
        // DesdobramentoSub receives portaria, the exercise and the órgão id.
        DesdobramentoSub pan = new DesdobramentoSub(acesso, callback, Global.portaria, Global.exercicio, Global.Orgao.id);
        exibirPanel(pan, "Desdobramento do sub-elemento");

    }

    private void itmMeta1ActionPerformed(ActionEvent evt) {
        // Metas receives the shared callback first, then the access object and the exercise.
        Metas pan = new Metas(callback, acesso, Global.exercicio);
        exibirPanel(pan, "Meta");
    }

    private void itmContaCaixa1ActionPerformed(ActionEvent evt) {
        ContaCaixa pan = new ContaCaixa(acesso, callback, Global.exercicio);
        exibirPanel(pan, "Conta Caixa");

    }

    private void itmOrigem1ActionPerformed(ActionEvent evt) {
        FonteOrigem pan = new FonteOrigem(acesso, callback);
        exibirPanel(pan, "Fontes de Origem");

    }

    private void itmFichaReceita1ActionPerformed(ActionEvent evt) {
        // FichaReceita receives the competence month, login and profile name as well as the órgão,
        // exercise, portaria and administrator flag.
        FichaReceita pan = new FichaReceita(callback, acesso, Global.Orgao.id, Global.exercicio,
                Global.portaria, Global.administrador, Global.Competencia.mes, Global.Usuario.login, Global.Usuario.nomePerfil);
        // The orçamento menu inside the ficha is enabled only for system administrators. The call
        // happens before the panel is displayed.
        if (Global.Usuario.adminSistema) {
            pan.exibirMenuOrcamento();
        }
        exibirPanel(pan, "Ficha de receita");
    }

    private void itmAtaRegistroActionPerformed(ActionEvent evt) {
        // Routes through cadastroAtaRegistro, which may query the database before the panel opens.
        cadastroAtaRegistro();
    }

    private void itmDespesaSIOPEActionPerformed(ActionEvent evt) {
        DespesaSiope pan = new DespesaSiope(acesso, callback);
        exibirPanel(pan, "Despesas SIOPE");
    }

    private void itmReceitaSIOPEActionPerformed(ActionEvent evt) {
        ReceitaSiope pan = new ReceitaSiope(acesso, callback);
        exibirPanel(pan, "Receitas SIOPE");
    }

    private void itmDallelixActionPerformed(ActionEvent evt) {
        // Siconfi receives the same login, "CONTABIL", administrator and exercise arguments as
        // Programa.
        Siconfi form = new Siconfi(acesso, callback, Global.Usuario.login, "CONTABIL", Global.administrador, Global.exercicio);
        exibirPanel(form, "Siconfi");
    }

    /**
     * Builds the Ata de Registro panel in two database steps. First it fetches the processo text
     * for the process held in the static processo field, if any. Then, through getUsarDescricao,
     * it reads the configuration flag. Either value falls back (null and 0 respectively) when no
     * row is found or the query fails, and the panel opens in every case.
     */
    private void cadastroAtaRegistro() {
        // Stays null when processo is null, when no row matches, or when the query throws. The
        // panel receives whatever value is left.
        String dados_processo = null;
        try {
            if (processo != null) {
                // The process id goes through Util.quotarStr before being concatenated, while the
                // modalidade id is appended directly. Both come from the processo object set
                // outside this method.
                String sql = "select processo from LICITACAO_PROCESSO WHERE ID_PROCESSO = " + Util.quotarStr(processo.getId_processo()) + " AND ID_MODALIDADE=" + processo.getId_modalidade();
                ResultSet qry = acesso.createStatement().executeQuery(sql);
                // Only the first column of the first matching row is used. Any further rows are
                // ignored.
                if (qry.next()) {
                    dados_processo = qry.getString(1);
                }
            }
        } catch (Exception ex) {
            // A failed lookup is only printed to the error stream. Execution continues so the Ata
            // panel still opens.
            ex.printStackTrace();
        }
        // Besides the processo text, the panel receives the órgão id, the exercise, the
        // description flag from getUsarDescricao and Global.id_estoque.
        AtaRegistroNew form = new AtaRegistroNew(acesso, callback, dados_processo, Global.Orgao.id, Global.exercicio, getUsarDescricao(), Global.id_estoque);
        exibirPanel(form, "Ata de Registro");
    }

    /**
     * Reads USAR_DESCRICAO from configuration row 1 on every call, so a configuration change takes
     * effect on the next Ata click. It returns 0 when the row is missing, when the query throws,
     * or when the column is SQL NULL, because ResultSet.getInt returns 0 for NULL.
     */
    private int getUsarDescricao() {
        int usar_desc = 0;
        String sql = "SELECT USAR_DESCRICAO FROM LICITACAO_CONFIGURACAO WHERE ID_CONFIGURACAO = 1";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                usar_desc = rs.getInt(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return usar_desc;
    }

    /**
     * Package-private fields can be reached by other classes in contabil.menuprincipal. Private
     * ones are touched only by initComponents.
     */
    JMenuItem itemFichaVariacao;
    private JMenuItem itmBanco;
    JMenu itmBancos;
    JMenuItem itmChequeLayout;
    JMenuItem itmCliente;
    JMenuItem itmCNAE;
    JMenuItem itmCnpj;
    private JMenuItem itmCodigoAplicacao;
    private JMenuItem itmComissao;
    private JMenuItem itmContaBancaria;
    private JMenuItem itmContaCaixa1;
    JMenuItem itmContrato;
    JMenuItem itmConvenioCompleto;
    JMenuItem itmDecreto;
    private JMenuItem itmDespesa;
    JMenuItem itmDespesaSIOPE;
    private JMenuItem itmEntidadePartido;
    JMenu itmExtraOrcamentario;
    private JMenuItem itmFichaDespesa;
    private JMenuItem itmFichaExtra;
    private JMenuItem itmFichaReceita1;
    private JMenuItem itmFonteRecurso;
    JMenuItem itmFornecedor;
    JMenuItem itmFornecedorTipo;
    private JMenuItem itmFuncao;
    private JMenuItem itmGrupoReceita;
    private JMenuItem itmImportarPasep;
    JMenuItem itmLei;
    JMenuItem itmMeta1;
    private JMenuItem itmModalidade1;
    private JMenuItem itmModalidadeTipo;
    private JMenuItem itmModeloSiops;
    JMenuItem itmObra;
    private JMenuItem itmOrgao1;
    JMenuItem itmOrigem1;
    JMenu itmMnuPASEP;
    JMenuItem itmAtaRegistro;
    private JMenuItem itmPasep;
    private JMenuItem itmPlanoContas;
    JMenuItem itmPrazoContrato;
    JMenuItem itmPrecatorio;
    private JMenuItem itmPrograma;
    private JMenuItem itmProjetoAtividadeEsp;
    private JMenuItem itmProcesso;
    private JMenuItem itmReceita;
    JMenuItem itmReceitaSIOPE;
    JMenuItem itmRetencao;
    JMenuItem itmDallelix;
    private JMenuItem itmSubelemento1;
    private JMenuItem itmTabelaIRRF;
    JMenuItem itmAberturaExercicio;
    JMenuItem itmTipoCredito;
    private JMenuItem itmTituloExtra;
    private JMenuItem itmUnidadeAdministrativa1;
    private JMenuItem itmUnidadeExecutora1;
    private JMenuBar jMenuBar1;
    JMenuItem jMenuItem28;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    JSeparator jSeparator1;
    private JSeparator jSeparator14;
    private JSeparator jSeparator16;
    private JPopupMenu.Separator jSeparator17;
    private JSeparator jSeparator18;
    private JSeparator jSeparator19;
    private JPopupMenu.Separator jSeparator2;
    private JSeparator jSeparator36;
    private JSeparator jSeparator6;
    JSeparator jSeparator7;
    JSeparator jSeparator71;
    JSeparator jSeparator8;
    JMenuItem mnuCadEstoque;
    JMenuItem mnuCadGrupo;
    JMenuItem mnuCadMaterial;
    private JMenu mnuClassificacao;
    JMenu mnuLicitacao;
    JMenu mnuOrcamento;
    /**
     * Public and also returned by getMnuCadastro. It is the root of the whole menu tree built in
     * initComponents.
     */
    public JMenu mnuDallelix;

}
