/*
 * Sets tipo REA, so the parent uses its extra-ficha grid query, and opens
 * LanctoReceitaExtraAnulaCad. Removal follows the parent, reversing the posting first.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Search grid over the annulments of extra-orçamentária revenue (CONTABIL_LANCTO_RECEITA, TIPO 'REA'); it works as LanctoReceita and
 * opens a LanctoReceitaExtraAnulaCad.
 */
public class LanctoReceitaExtraAnula extends LanctoReceita {

    /**
     * The parent's acesso is private, so this copy feeds novoCadastro. It is assigned after the
     * parent constructor has filled the grid.
     */
    private final Acesso acesso;

    public LanctoReceitaExtraAnula(Acesso acesso, Callback callback) {
        super(acesso, callback, "ANULAÇÃO DE RECEITA EXTRA-ORÇAMENTÁRIA");
        this.acesso = acesso;
    }

    @Override
    protected String getTipo() {
        return "REA";
    }

    @Override
    protected JPanel novoCadastro(String[] chave, Callback fim) {
        LanctoReceitaExtraAnulaCad cad = new LanctoReceitaExtraAnulaCad(acesso, chave);
        cad.setCallback(fim);
        return cad;
    }
}
