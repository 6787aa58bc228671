/*
 * Lists the PASEP rows of the current órgão and exercício in the BuscaCadastro grid, and opens a
 * PasepCad for the chosen key when a row is added or edited.
 */
package contabil.pasep;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;
import contabil.Global;

import javax.swing.JPanel;

/**
 * Register of the PASEP items (CONTABIL_PASEP): the expression over revenue groups and the ficha
 * that pays it, edited in PasepCad.
 */
public class Pasep extends BuscaCadastro {

    public Pasep(Acesso acesso, Callback callback) {
        // The filter pins the grid to Global.Orgao.id and Global.exercicio. The column arrays line
        // up by position, and ID_PASEP alone is the key that reaches criarCadastro.
        super(acesso, callback, "PASEP", "CONTABIL_PASEP", "SELECT ID_PASEP, NOME, EXPRESSAO, ID_FICHA FROM CONTABIL_PASEP",
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio,
                new String[]{"Código", "Nome", "Expressão", "Ficha"}, new String[]{"ID_PASEP", "NOME", "EXPRESSAO", "ID_FICHA"},
                new int[]{4, 12, 12, 4}, new int[]{80, 300, 300, 80}, new String[]{"ID_PASEP"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The aoFechar callback is handed to the form as its own callback.
        PasepCad cad = new PasepCad(acesso, chave);
        cad.setCallback(aoFechar);
        return cad;
    }
}
