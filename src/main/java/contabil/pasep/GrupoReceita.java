/*
 * Configures the generic BuscaCadastro search over the revenue groups of the current órgão and
 * exercício, and opens GrupoReceitaCad for editing.
 */
package contabil.pasep;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;
import contabil.Global;

import javax.swing.JPanel;

/**
 * Register of the revenue groups (CONTABIL_GRUPO_RECEITA) that the PASEP expressions name, edited
 * in GrupoReceitaCad.
 */
public class GrupoReceita extends BuscaCadastro {

    public GrupoReceita(Acesso acesso, Callback callback) {
        // The arguments give the table, the select, the órgão/exercício condition, the column
        // titles, the filter fields, sizes and widths, and the primary key, each array matched by
        // index.
        super(acesso, callback, "Grupos de Receita", "CONTABIL_GRUPO_RECEITA", "SELECT ID_GRUPO_RECEITA, NOME FROM CONTABIL_GRUPO_RECEITA",
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio,
                new String[]{"Código", "Nome"}, new String[]{"ID_GRUPO_RECEITA", "NOME"}, new int[]{4, 12}, new int[]{80, 500},
                new String[]{"ID_GRUPO_RECEITA"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        GrupoReceitaCad cad = new GrupoReceitaCad(acesso, chave);
        cad.setCallback(aoFechar);
        return cad;
    }
}
