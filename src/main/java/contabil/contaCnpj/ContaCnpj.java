/*
 * Lists and edits the CONTABIL_CONTA_CNPJ rows of the órgão held in Global: a BuscaCadastro grid
 * limited by ID_ORGAO, and a CadastroSimples form for NOME and CNPJ.
 */
package contabil.contaCnpj;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;
import contabil.CadastroSimples;
import contabil.Global;

import javax.swing.JPanel;

/**
 * Register of the CNPJs of the órgão (CONTABIL_CONTA_CNPJ) that the bank accounts are opened under.
 */
public class ContaCnpj extends BuscaCadastro {

    public ContaCnpj(Acesso acesso, Callback callback) {
        // The filter is built once, from Global.Orgao.id at construction.
        super(acesso, callback, "CNPJ das Contas", "CONTABIL_CONTA_CNPJ", "SELECT ID_CONTA_CNPJ, NOME, CNPJ FROM CONTABIL_CONTA_CNPJ",
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id), new String[]{"Código", "Nome", "CNPJ"},
                new String[]{"ID_CONTA_CNPJ", "NOME", "CNPJ"}, new int[]{4, 12, 12}, new int[]{80, 400, 150}, new String[]{"ID_CONTA_CNPJ"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The extra CampoValor passes the current órgão for ID_ORGAO, which the form does not
        // show; the CNPJ text is taken as typed, with no format check in this code.
        CadastroSimples cad = new CadastroSimples(acesso, "CNPJ da Conta", "CONTABIL_CONTA_CNPJ", new String[]{"ID_CONTA_CNPJ"}, chave,
                new String[][]{{"Nome", "NOME"}, {"CNPJ", "CNPJ"}}, "ID_CONTA_CNPJ", null, new CampoValor(Global.Orgao.id, "ID_ORGAO"));
        cad.setCallback(aoFechar);
        return cad;
    }
}
