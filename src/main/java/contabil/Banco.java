/*
 * Lists the banks in a search grid and opens a simple form over that grid to insert or edit a
 * bank, keyed by ID_BANCO alone.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Register of the banks (CONTABIL_BANCO) that the bank accounts refer to.
 */
public class Banco extends BuscaCadastro {

    public Banco(Acesso acesso, Callback callback) {
        // The type codes are java.sql.Types values, 4 for INTEGER and 12 for VARCHAR. The null
        // condition leaves the grid unfiltered.
        super(acesso, callback, "Bancos", "CONTABIL_BANCO", "SELECT ID_BANCO, NOME, COD_BANCO, FEBRABAN FROM CONTABIL_BANCO", null,
                new String[]{"Código", "Nome", "Número", "Febraban"}, new String[]{"ID_BANCO", "NOME", "COD_BANCO", "FEBRABAN"},
                new int[]{4, 12, 12, 12}, new int[]{80, 400, 100, 100}, new String[]{"ID_BANCO"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // ID_BANCO is both the key and the generated column, so a new bank takes its number from
        // acesso.gerarChave over the whole table, because the condition is null.
        CadastroSimples cad = new CadastroSimples(acesso, "Banco", "CONTABIL_BANCO", new String[]{"ID_BANCO"}, chave,
                new String[][]{{"Nome", "NOME"}, {"Número do banco", "COD_BANCO"}, {"Código Febraban", "FEBRABAN"}}, "ID_BANCO", null);
        cad.setCallback(aoFechar);
        return cad;
    }
}
