/*
 * Reuses the payment grid for annulments by overriding its hooks: the ANULACAO flag, the posting
 * type and the form it opens. Everything else, including the closed-month checks and the posting
 * removal, comes from PagtoResto.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Search grid over the annulments of payments of restos a pagar (ANULACAO 'S'); it works as
 * PagtoResto and opens a PagtoOrcamentarioAnulaCad on "EMR".
 */
public class PagtoRestoAnula extends PagtoResto {

    /**
     * The protected constructor skips the payments submenu, so only the annulment submenu is added
     * here.
     */
    public PagtoRestoAnula(Acesso acesso, Callback callback) {
        super(acesso, callback, "ANULAÇÃO DE PAGAMENTO DE RESTOS A PAGAR");
        addSubmenu(new PagtoRestoAnulaMnu(null, acesso, this, callback));
    }

    /**
     * 'S' narrows the grid to annulments and also turns off the later-annulment check in remover,
     * which applies only to 'N'.
     */
    @Override
    protected String getAnulacao() {
        return "S";
    }

    @Override
    protected String getTipoEvento() {
        return "POA";
    }

    @Override
    protected JPanel novoCadastro(String[] chave, Callback fim) {
        PagtoOrcamentarioAnulaCad cad = new PagtoOrcamentarioAnulaCad(acesso, chave, "EMR");
        cad.setCallback(fim);
        cad.setMenuContainer(getMenu());
        return cad;
    }
}
