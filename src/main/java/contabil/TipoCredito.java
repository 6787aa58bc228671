/*
 * Lists every kind of credit, with no filter, and edits one in a CadastroSimples form.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Register of the kinds of additional credit (CONTABIL_TIPO_CREDITO) chosen in CreditoCad.
 */
public class TipoCredito extends BuscaCadastro {

    public TipoCredito(Acesso acesso, Callback callback) {
        // A null condition lists the whole table.
        super(acesso, callback, "Tipos de Crédito", "CONTABIL_TIPO_CREDITO", "SELECT ID_TIPOCRED, NOME FROM CONTABIL_TIPO_CREDITO", null,
                new String[]{"Código", "Nome"}, new String[]{"ID_TIPOCRED", "NOME"}, new int[]{4, 12}, new int[]{80, 500},
                new String[]{"ID_TIPOCRED"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // Only the name is a form field; ID_TIPOCRED is not entered there.
        CadastroSimples cad = new CadastroSimples(acesso, "Tipo de Crédito", "CONTABIL_TIPO_CREDITO", new String[]{"ID_TIPOCRED"}, chave,
                new String[][]{{"Nome", "NOME"}}, "ID_TIPOCRED", null);
        cad.setCallback(aoFechar);
        return cad;
    }
}
