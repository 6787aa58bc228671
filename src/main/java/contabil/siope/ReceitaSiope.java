/*
 * Search and form over CONTABIL_RECEITA_SIOPE, limited to the current órgão and exercise. Each row
 * is keyed by code, órgão and exercise, and the form edits only the code and name.
 */
package contabil.siope;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;
import contabil.CadastroSimples;
import contabil.Global;

import javax.swing.JPanel;

/**
 * Register of the SIOPE revenue codes of the órgão and exercise (CONTABIL_RECEITA_SIOPE), which
 * ImportarCadastrosSiope also fills and ReceitaSyririaSiopeCad links to the revenues.
 */
public class ReceitaSiope extends BuscaCadastro {

    public ReceitaSiope(Acesso acesso, Callback callback) {
        // The fourth argument is the fixed grid condition, so codes of other órgãos or exercises
        // never show here.
        super(acesso, callback, "Receitas SIOPE", "CONTABIL_RECEITA_SIOPE",
                "SELECT ID_RECEITA_SIOPE, NOME, ID_ORGAO, ID_EXERCICIO FROM CONTABIL_RECEITA_SIOPE",
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio,
                new String[]{"Código", "Nome"}, new String[]{"ID_RECEITA_SIOPE", "NOME"}, new int[]{12, 12}, new int[]{150, 500},
                new String[]{"ID_RECEITA_SIOPE", "ID_ORGAO", "ID_EXERCICIO"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The two CampoValor give the órgão and exercise columns their current values, so a saved
        // row falls under the grid's condition.
        CadastroSimples cad = new CadastroSimples(acesso, "Receita SIOPE", "CONTABIL_RECEITA_SIOPE",
                new String[]{"ID_RECEITA_SIOPE", "ID_ORGAO", "ID_EXERCICIO"}, chave,
                new String[][]{{"Código", "ID_RECEITA_SIOPE"}, {"Nome", "NOME"}}, null, null,
                new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO"));
        cad.setCallback(aoFechar);
        return cad;
    }
}
