/*
 * Lists every extra-budget title, unfiltered, and edits one in a CadastroSimples form where only
 * the name is entered.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Register of the titles that group the extra-budget records (CONTABIL_TITULO_EXTRA, chosen in
 * FichaExtraCad).
 */
public class TituloExtra extends BuscaCadastro {

    public TituloExtra(Acesso acesso, Callback callback) {
        // With no condition, the whole table is listed.
        super(acesso, callback, "Títulos de Extra-Orçamentária", "CONTABIL_TITULO_EXTRA", "SELECT ID_TITULO, NOME FROM CONTABIL_TITULO_EXTRA", null,
                new String[]{"Código", "Nome"}, new String[]{"ID_TITULO", "NOME"}, new int[]{4, 12}, new int[]{80, 500},
                new String[]{"ID_TITULO"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // ID_TITULO is the key but not a form field, so users change only NOME.
        CadastroSimples cad = new CadastroSimples(acesso, "Título de Extra-Orçamentária", "CONTABIL_TITULO_EXTRA", new String[]{"ID_TITULO"}, chave,
                new String[][]{{"Nome", "NOME"}}, "ID_TITULO", null);
        cad.setCallback(aoFechar);
        return cad;
    }
}
