/*
 * Overrides only two methods. getTipo returns ROA, which every grid query, filter and removal of
 * the parent then uses; novoCadastro opens the annulment form.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Search grid over the annulments of orçamentária revenue (CONTABIL_LANCTO_RECEITA, TIPO 'ROA'); it works as LanctoReceita and
 * opens a LanctoReceitaAnulaCad.
 */
public class LanctoReceitaAnula extends LanctoReceita {

    /**
     * Kept as its own copy because the parent's field is private. It is set only after the parent
     * constructor has filled the grid.
     */
    private final Acesso acesso;

    public LanctoReceitaAnula(Acesso acesso, Callback callback) {
        super(acesso, callback, "ANULAÇÃO DE RECEITA ORÇAMENTÁRIA");
        this.acesso = acesso;
    }

    @Override
    protected String getTipo() {
        return "ROA";
    }

    @Override
    protected JPanel novoCadastro(String[] chave, Callback fim) {
        LanctoReceitaAnulaCad cad = new LanctoReceitaAnulaCad(acesso, chave);
        cad.setCallback(fim);
        return cad;
    }
}
