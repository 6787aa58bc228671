/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.UsuarioPermissao, which builds the permission tree from the main window's menu bar and
 * applies the logged profile's permissions to it: an entry the profile has no action on is hidden,
 * and so is a menu left with no visible entry.
 */
package eddydata;

import componente.Acesso;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class UsuarioPermissao {

    private final Permissao permissao = new Permissao();
    private final List<JMenu> menus = new ArrayList<>();
    private FontePermissaoPadrao fontePermissao;
    private Component janela;

    /** The flag of the original API is not used: the structure is kept in memory only. */
    public UsuarioPermissao(boolean gravarEstrutura, Acesso acesso) {
    }

    public void setFontePermissao(FontePermissaoPadrao fonte) {
        this.fontePermissao = fonte;
    }

    public FontePermissaoPadrao getFontePermissao() {
        return fontePermissao;
    }

    public Permissao getPermissao() {
        return permissao;
    }

    /** One item (with action 'S' on the entry) for each menu entry of the bar. */
    public void criarEstrutura(JMenuBar barra) {
        for (int i = 0; i < barra.getMenuCount(); i++) {
            JMenu m = barra.getMenu(i);
            if (m != null) {
                percorrer(m, Permissao.nivel(m.getText()));
            }
        }
    }

    private void percorrer(JMenu menu, String caminho) {
        menus.add(menu);
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                percorrer((JMenu) c, caminho + ", " + Permissao.nivel(((JMenu) c).getText()));
            } else if (c instanceof JMenuItem) {
                permissao.getItem(caminho + ", " + Permissao.nivel(((JMenuItem) c).getText())).addAcao('S', "Acesso", c);
            }
        }
    }

    /** The window whose menu the permissions are applied to (it is redrawn after applying). */
    public void aplicarEstruturaComponentes(Component janela) {
        this.janela = janela;
    }

    public void aplicarPermissoes() {
        for (Permissao.Item item : permissao.getItens()) {
            char p = fontePermissao == null ? 'S' : fontePermissao.obterPermissao(item.getCaminho());
            Object alvo = item.getAcao(p);
            for (Object o : item.getAcoes().keySet().stream().map(item::getAcao).toArray()) {
                if (o instanceof Component) {
                    ((Component) o).setVisible(false);
                }
            }
            if (alvo instanceof Component) {
                ((Component) alvo).setVisible(true);
            }
        }
        for (int i = menus.size() - 1; i >= 0; i--) {
            JMenu m = menus.get(i);
            boolean algum = false;
            for (Component c : m.getMenuComponents()) {
                algum |= c.isVisible() && (c instanceof JMenuItem);
            }
            m.setVisible(algum);
        }
        if (janela != null) {
            janela.revalidate();
            janela.repaint();
        }
    }
}
