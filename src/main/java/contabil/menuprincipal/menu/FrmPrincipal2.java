/*
 * Main window variant with four menus: Cadastro from the inherited criarMenuCadastro, then
 * Movimento, Consulta and Relatório from this package's providers. The Movimento provider is kept
 * in a field so it can receive the permission object once the superclass constructor has built it.
 */
package contabil.menuprincipal.menu;

import componente.Acesso;

import contabil.menuprincipal.FrmPrincipal;

import eddydata.Processos;
import eddydata.UsuarioPermissao;

import javax.swing.JMenuBar;

/**
 * Main window chosen when neither MENU nor NOVO_MENU is set. It is a FrmPrincipal, so it takes the
 * Cadastro menu from FrmPrincipal_Cadastro as that window does; Movimento, Consulta and Relatório
 * come from the providers of this package, whose getFrmPrincipal() returns this window.
 */
public class FrmPrincipal2 extends FrmPrincipal {

    // Set while the super constructor builds the menus (no initializer, so it is kept).
    private FrmPrincipal_Movimento2 movimento;

    public FrmPrincipal2(Acesso acesso) {
        super(acesso);
    }

    @Override
    protected void adicionarMenus(JMenuBar barra) {
        barra.add(criarMenuCadastro());
        // Each provider's getFrmPrincipal returns this window, typed as FrmPrincipal2, so its
        // screens open here.
        movimento = new FrmPrincipal_Movimento2(acesso, callback, new Processos()) {
            @Override
            public FrmPrincipal2 getFrmPrincipal() {
                return FrmPrincipal2.this;
            }
        };
        barra.add(movimento.getMnuMovimento());
        barra.add(new FrmPrincipal_Consulta2(acesso, callback) {
            @Override
            public FrmPrincipal2 getFrmPrincipal() {
                return FrmPrincipal2.this;
            }
        }.getMnuConsulta());
        barra.add(new FrmPrincipal_Relatorio2(acesso, callback) {
            @Override
            public FrmPrincipal2 getFrmPrincipal() {
                return FrmPrincipal2.this;
            }
        }.getMnuRelatorio());
    }

    @Override
    protected void aposCriarPermissao(UsuarioPermissao permissao) {
        // The superclass constructor calls this after adicionarMenus, so movimento is already set
        // here.
        movimento.setPermissao(permissao);
    }
}
