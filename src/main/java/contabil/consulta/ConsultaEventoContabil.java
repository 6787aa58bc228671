/*
 * Reuses EventoContabil with the same arguments and hides the include and exclude labels. It also
 * overrides inserir and remover, so that even when reached by another path they do nothing and
 * report that no removal happened.
 */
package contabil.consulta;

import componente.Acesso;
import componente.Callback;

import contabil.EventoContabil;

/**
 * Consultation of the accounting events: the grid of EventoContabil, searched also by the debit
 * and credit accounts of their items, whose events are opened for viewing but neither added nor
 * removed here.
 */
public class ConsultaEventoContabil extends EventoContabil {

    public ConsultaEventoContabil(Acesso acesso, Callback callback, boolean variacao, String titulo) {
        super(acesso, callback, variacao, titulo);
        lblIncluir.setVisible(false);
        lblExcluir.setVisible(false);
    }

    @Override
    protected void inserir() {
    }

    @Override
    protected boolean remover(String[] chave) {
        return false;
    }
}
