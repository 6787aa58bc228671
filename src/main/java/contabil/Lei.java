/*
 * Search list of every law in CONTABIL_LEI, with no órgão or exercício filter, opening each one in
 * LeiCad.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Register of the laws (CONTABIL_LEI) that authorise the additional credits.
 */
public class Lei extends BuscaCadastro {

    public Lei(Acesso acesso, Callback callback) {
        super(acesso, callback, "Leis", "CONTABIL_LEI", "SELECT ID_LEI, DATA, DT_PUBLICACAO, DT_VIGENCIA FROM CONTABIL_LEI", null,
                new String[]{"Número", "Data", "Publicação", "Vigência"}, new String[]{"ID_LEI", "DATA", "DT_PUBLICACAO", "DT_VIGENCIA"},
                new int[]{12, 91, 91, 91}, new int[]{150, 100, 100, 100}, new String[]{"ID_LEI"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The chave holds only ID_LEI. The closing callback goes to the form.
        LeiCad cad = new LeiCad(acesso, chave);
        cad.setCallback(aoFechar);
        return cad;
    }
}
