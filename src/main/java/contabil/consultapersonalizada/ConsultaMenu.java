/*
 * Lists the CONSULTA_MENU rows by code and name through BuscaCadastro, and criarCadastro returns,
 * for the given key, a CadastroSimples that edits only NOME.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;

import contabil.BuscaCadastro;
import contabil.CadastroSimples;

import javax.swing.JPanel;

/**
 * Register of the menus (CONSULTA_MENU) under which the custom queries of the application appear
 * in the "Consultas Personalizadas" menu.
 */
public class ConsultaMenu extends BuscaCadastro {

    public ConsultaMenu(Acesso acesso, Callback callback, String aplicativo) {
        // No filter is passed, so every menu is listed, not only those of one application; the
        // aplicativo argument changes only the title.
        super(acesso, callback, "Menus das Consultas Personalizadas - " + aplicativo, "CONSULTA_MENU",
                "SELECT ID_CONSULTA_MENU, NOME FROM CONSULTA_MENU", null, new String[]{"Código", "Nome"},
                new String[]{"ID_CONSULTA_MENU", "NOME"}, new int[]{4, 12}, new int[]{80, 500}, new String[]{"ID_CONSULTA_MENU"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        CadastroSimples cad = new CadastroSimples(acesso, "Menu de Consultas", "CONSULTA_MENU", new String[]{"ID_CONSULTA_MENU"}, chave,
                new String[][]{{"Nome", "NOME"}}, "ID_CONSULTA_MENU", null);
        // Set before returning, so that closing the form reaches the aoFechar given by the caller.
        cad.setCallback(aoFechar);
        return cad;
    }
}
