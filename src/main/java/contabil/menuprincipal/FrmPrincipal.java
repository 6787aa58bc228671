/*
 * Builds the main window: a menu bar filled by provider objects, a body panel where screens open,
 * and a status bar with órgão, user, competência and today's date. The constructor works in a
 * fixed order. It creates the components, adds the menus, builds the permission structure from the
 * finished bar, calls the subclass hook, and finally applies permissions for non-administrators.
 * Subclasses change the menus through adicionarMenus and reach the permission object through
 * aposCriarPermissao; both are called from this constructor.
 */
package contabil.menuprincipal;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.FontePermissaoPadrao;
import eddydata.Permissao;
import eddydata.UsuarioPermissao;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Main window of the "novo menu" (NOVO_MENU = 'S'). It holds no menu of its own: each top-level
 * menu comes from a provider (FrmPrincipal_Cadastro, _Consulta, _Relatorio) whose
 * getFrmPrincipal() returns this window, so every screen opens in this window's body.
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal {

    protected final Acesso acesso;

    public FrmPrincipal(Acesso acesso) {
        super(Global.getParceiro(), String.format("Eddydata Contabilidade - ver. %s - %s", Global.versao.getVersao(), Global.entidade));
        this.acesso = acesso;
        // initComponents must run first because it creates mnuPrincipal, the bar that
        // adicionarMenus fills.
        initComponents();
        // adicionarMenus runs inside this constructor, so an override executes before the
        // subclass's own field initializers and constructor body.
        adicionarMenus(mnuPrincipal);
        // As in FrmPrincipal1: the permission structure is built from the finished menu bar.
        UsuarioPermissao permissao = new UsuarioPermissao(false, acesso);
        permissao.setFontePermissao(new FontePermissaoPadrao(acesso, Global.Usuario.perfil));
        permissao.criarEstrutura(mnuPrincipal);
        // The item found at path_subempenho_permissao gets an extra action 'C' (Consulta), built
        // from its existing 'S' action.
        Permissao.Item i = permissao.getPermissao().getItem(path_subempenho_permissao);
        i.addAcao('C', "Consulta", i.getAcao('S'));
        setPermissao(permissao);
        // The hook sees the complete permission structure before anything is enforced.
        aposCriarPermissao(permissao);
        // Administrators skip both calls, so these permissions are never applied to them.
        if (!Global.administrador) {
            permissao.aplicarEstruturaComponentes(this);
            permissao.aplicarPermissoes();
        }
        lblUsuario.setText(Global.Usuario.nome);
        lblOrgao.setText(Global.Orgao.nome);
        lblCompetencia.setText(Util.getNomeMes(Global.Competencia.mes) + " de " + Global.Competencia.ano);
        lblData.setText(Util.parseSqlToBrDate(new java.util.Date().getTime()));
        // pnlCorpo is registered as the body that screens use. The white pnlCorpoPadrao is the
        // default body and is shown first.
        setCorpo(pnlCorpo);
        setCorpoPadrao(pnlCorpoPadrao);
        exibirCorpoPadrao();
        // This replaces the size computed by pack with 1024 x 768; a null argument centres the
        // window on the screen.
        setSize(1024, 768);
        setLocationRelativeTo(null);
    }

    /** The Cadastro menu, shared by this window and FrmPrincipal2 (which is a FrmPrincipal). */
    protected javax.swing.JMenu criarMenuCadastro() {
        // The anonymous subclass makes the provider's getFrmPrincipal return this window, so the
        // screens it opens go into this window.
        return new FrmPrincipal_Cadastro(acesso, callback) {
            @Override
            public FrmPrincipal getFrmPrincipal() {
                return FrmPrincipal.this;
            }
        }.getMnuCadastro();
    }

    /** Puts the menus of the providers on the bar; FrmPrincipal2 puts its own. */
    protected void adicionarMenus(JMenuBar barra) {
        // The menus appear on the bar in the order Cadastro, Consulta, Relatório.
        barra.add(criarMenuCadastro());
        barra.add(new FrmPrincipal_Consulta(acesso, callback) {
            @Override
            public FrmPrincipal getFrmPrincipal() {
                return FrmPrincipal.this;
            }
        }.getMnuConsulta());
        barra.add(new FrmPrincipal_Relatorio(acesso, callback) {
            @Override
            public FrmPrincipal getFrmPrincipal() {
                return FrmPrincipal.this;
            }
        }.getMnuRelatorio());
    }

    /** Called once the permissions exist, before they are applied. */
    protected void aposCriarPermissao(UsuarioPermissao permissao) {
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        mnuPrincipal = new JMenuBar();
        pnlCorpo = new JPanel();
        pnlCorpoPadrao = new JPanel();
        pnlStatus = new JPanel();
        lblUsuario = new JLabel();
        lblOrgao = new JLabel();
        lblCompetencia = new JLabel();
        lblData = new JLabel();

        // Closing this window exits the application.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setJMenuBar(mnuPrincipal);

        pnlCorpoPadrao.setBackground(java.awt.Color.white);
        lblUsuario.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        lblOrgao.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11));
        lblCompetencia.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        lblData.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

        GroupLayout pnlStatusLayout = new GroupLayout(pnlStatus);
        pnlStatus.setLayout(pnlStatusLayout);
        // In the status bar the órgão sits at the left. A flexible gap pushes user, competência
        // and date to the right edge, with 18 px between them.
        pnlStatusLayout.setHorizontalGroup(
            pnlStatusLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(lblOrgao)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(lblUsuario)
            .addGap(18)
            .addComponent(lblCompetencia)
            .addGap(18)
            .addComponent(lblData)
            .addContainerGap()
        );
        // All four labels share one baseline in a single row.
        pnlStatusLayout.setVerticalGroup(
            pnlStatusLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(lblOrgao)
            .addComponent(lblUsuario)
            .addComponent(lblCompetencia)
            .addComponent(lblData)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Body and status bar both stretch to the full width. Vertically the body takes the spare
        // height, while the status bar stays at a fixed 24 px.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlCorpo, GroupLayout.DEFAULT_SIZE, 1024, Short.MAX_VALUE)
            .addComponent(pnlStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(pnlCorpo, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
            .addComponent(pnlStatus, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    private JLabel lblCompetencia;
    private JLabel lblData;
    private JLabel lblOrgao;
    private JLabel lblUsuario;
    /**
     * This field is protected so subclasses can reach it. It is the same bar passed to
     * adicionarMenus and to criarEstrutura.
     */
    protected JMenuBar mnuPrincipal;
    private JPanel pnlCorpo;
    private JPanel pnlCorpoPadrao;
    private JPanel pnlStatus;
}
