/*
 * Lists the rows of CONTABIL_PUBLICA_DECRETO through BuscaCadastro and edits one row in a
 * CadastroSimples form. A new row gets its key from a Firebird generator.
 */
package contabil.decreto;

import componente.Acesso;
import componente.Callback;

import contabil.BuscaCadastro;
import contabil.CadastroSimples;

import javax.swing.JPanel;

/**
 * Register of the publication dates of the decrees (CONTABIL_PUBLICA_DECRETO), which CreditoCad
 * and TransferenciaInternaCad fill when a decree is first used.
 */
public class DecretoPublica extends BuscaCadastro {

    /**
     * The column titles, the column names and the two int arrays are parallel, with one entry per
     * column of the SELECT. ID_PLUBLICA_DESCRETO is the key that is passed on to criarCadastro.
     */
    public DecretoPublica(Acesso acesso, Callback callback) {
        super(acesso, callback, "Publicação de Decretos", "CONTABIL_PUBLICA_DECRETO",
                "SELECT ID_PLUBLICA_DESCRETO, ID_DECRETO, DATA, DT_PUBLICACAO FROM CONTABIL_PUBLICA_DECRETO", null,
                new String[]{"Código", "Decreto", "Data", "Publicação"}, new String[]{"ID_PLUBLICA_DESCRETO", "ID_DECRETO", "DATA", "DT_PUBLICACAO"},
                new int[]{12, 12, 91, 91}, new int[]{80, 150, 100, 100}, new String[]{"ID_PLUBLICA_DESCRETO"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        CadastroSimples cad = new CadastroSimples(acesso, "Publicação de Decreto", "CONTABIL_PUBLICA_DECRETO", new String[]{"ID_PLUBLICA_DESCRETO"},
                chave, new String[][]{{"Decreto", "ID_DECRETO"}, {"Data", "DATA"}, {"Publicação", "DT_PUBLICACAO"}}, null, null) {
            @Override
            protected componente.CampoValor[] camposExtrasInserir() {
                // Each insert draws a new value from GEN_CONTABIL_DECRETO and supplies it as
                // ID_PLUBLICA_DESCRETO, because the form's field list leaves the key out.
                return new componente.CampoValor[]{new componente.CampoValor(
                    String.valueOf(Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_DECRETO")), "ID_PLUBLICA_DESCRETO")};
            }
        };
        cad.setCallback(aoFechar);
        return cad;
    }
}
