/*
 * Wraps a ParcelarPagamentoPanel so that its own close removes this wrapper from its container
 * before the outer callback runs.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Screen of the parcelled payments: hosts a ParcelarPagamentoPanel where the empenho is typed and
 * its payments parcelled; closing it brings the main window back through the callback.
 */
public class ParcelarPagamento extends JPanel {

    public ParcelarPagamento(Acesso acesso, final Callback callback) {
        setLayout(new BorderLayout());
        // The inner callback detaches this wrapper, not the inner panel, and only then runs the
        // outer callback when one was given.
        add(new ParcelarPagamentoPanel(new Callback() {
            @Override
            public void acao() {
                if (getParent() != null) {
                    getParent().remove(ParcelarPagamento.this);
                }
                if (callback != null) {
                    callback.acao();
                }
            }
        }, acesso), BorderLayout.CENTER);
    }
}
