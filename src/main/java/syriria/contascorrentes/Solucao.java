/*
 * Pairs the description shown in a log line with an optional action. toString returns the
 * description, so a list can show the item directly, and executarSolucao runs the action.
 */
package syriria.contascorrentes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Item of an export log line that offers a practical fix: shown by its description, and a
 * double click on the line (executarSolucao) runs its action, e.g. opening the wrong registers.
 */
public class Solucao {

    private final String descricao;
    private final ActionListener acao;

    public Solucao(String descricao, ActionListener acao) {
        this.descricao = descricao;
        this.acao = acao;
    }

    public void executarSolucao() {
        // With a null action the item only informs, and running it does nothing.
        if (acao != null) {
            acao.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, descricao));
        }
    }

    @Override
    public String toString() {
        return descricao;
    }
}
