/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.tabela.ModeloTeclas, the keyboard controller of an editable grid. Installed on a
 * JTable it turns Insert, F2, Delete, Enter and Esc into inserir(), alterar(), remover(), salvar()
 * and cancelar(); each returns the new StatusTabela. Other keys go to personalizado(KeyEvent).
 */
package eddydata.modelo.tabela;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JTable;

public abstract class ModeloTeclas {

    private StatusTabela statusTabela = StatusTabela.NAVEGACAO;

    public abstract StatusTabela inserir();

    public abstract StatusTabela alterar();

    public abstract StatusTabela remover();

    public abstract StatusTabela salvar();

    public abstract StatusTabela cancelar();

    /** Any other key; returns the new state, or null when the key is not handled. */
    public StatusTabela personalizado(KeyEvent e) {
        return null;
    }

    public StatusTabela getStatusTabela() {
        return statusTabela;
    }

    public void setStatusTabela(StatusTabela statusTabela) {
        this.statusTabela = statusTabela;
    }

    public void invocarInserir() {
        setStatusTabela(inserir());
    }

    public void invocarAlterar() {
        setStatusTabela(alterar());
    }

    public void invocarRemover() {
        setStatusTabela(remover());
    }

    public void invocarSalvar() {
        setStatusTabela(salvar());
    }

    public void invocarCancelar() {
        setStatusTabela(cancelar());
    }

    public void instalar(JTable tabela) {
        tabela.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                boolean navegando = getStatusTabela() == StatusTabela.NAVEGACAO;
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_INSERT:
                        if (navegando) {
                            invocarInserir();
                        }
                        break;
                    case KeyEvent.VK_F2:
                        if (navegando) {
                            invocarAlterar();
                        }
                        break;
                    case KeyEvent.VK_DELETE:
                        if (navegando) {
                            invocarRemover();
                        }
                        break;
                    case KeyEvent.VK_ENTER:
                        if (navegando) {
                            return;
                        }
                        invocarSalvar();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        if (navegando) {
                            return;
                        }
                        invocarCancelar();
                        break;
                    default:
                        StatusTabela s = personalizado(e);
                        if (s != null) {
                            setStatusTabela(s);
                            e.consume();
                        }
                        return;
                }
                e.consume();
            }
        });
    }
}
