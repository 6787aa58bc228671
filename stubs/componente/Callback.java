/*
 * Replacement written for this program: stands in for the maker's library interface componente.Callback,
 * the action a screen runs when a child panel closes or a process ends.
 */
package componente;

public interface Callback {

    void acao();
}
