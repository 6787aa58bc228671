/*
 * Sets tipo REE, which also switches the parent's grid query to the extra-ficha join and its
 * Receita column to the extra id. It opens LanctoReceitaExtraCad for insert and change.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Search grid over the extra-orçamentária revenue entries (CONTABIL_LANCTO_RECEITA, TIPO 'REE'); it works as LanctoReceita and
 * opens a LanctoReceitaExtraCad.
 */
public class LanctoReceitaExtra extends LanctoReceita {

    /**
     * The parent's acesso is private, so this copy feeds novoCadastro. It is assigned after the
     * parent constructor runs.
     */
    private final Acesso acesso;

    public LanctoReceitaExtra(Acesso acesso, Callback callback) {
        super(acesso, callback, "RECEITA EXTRA-ORÇAMENTÁRIA");
        this.acesso = acesso;
    }

    @Override
    protected String getTipo() {
        return "REE";
    }

    @Override
    protected JPanel novoCadastro(String[] chave, Callback fim) {
        LanctoReceitaExtraCad cad = new LanctoReceitaExtraCad(acesso, chave);
        cad.setCallback(fim);
        return cad;
    }
}
