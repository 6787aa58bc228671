/*
 * A search grid over CONTABIL_CLIENTE limited to one órgão, opening ClienteCad to add or edit a
 * client. The órgão, competência and campos_complementares flag are kept only to pass them to each
 * form it creates.
 */
package contabil.faturamento;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;

import javax.swing.JPanel;

/**
 * Register of the clients of the órgão's billing (CONTABIL_CLIENTE), edited in ClienteCad; with
 * campos_complementares the form requires the address and checks the CPF/CNPJ is not repeated.
 */
public class Cliente extends BuscaCadastro {

    private final String id_orgao;
    private final int competencia;
    private final boolean campos_complementares;

    public Cliente(Callback callback, Acesso acesso, String id_orgao, int competencia, boolean campos_complementares) {
        // Lists only the rows whose ID_ORGAO matches the quoted id; rows are keyed by ID_CLIENTE
        // plus ID_ORGAO.
        super(acesso, callback, "Clientes", "CONTABIL_CLIENTE", "SELECT ID_CLIENTE, NOME, CPF_CNPJ, CIDADE, ID_ORGAO FROM CONTABIL_CLIENTE",
                "ID_ORGAO = " + Util.quotarStr(id_orgao), new String[]{"Código", "Nome", "CPF/CNPJ", "Cidade"},
                new String[]{"ID_CLIENTE", "NOME", "CPF_CNPJ", "CIDADE"}, new int[]{4, 12, 12, 12}, new int[]{70, 350, 140, 200},
                new String[]{"ID_CLIENTE", "ID_ORGAO"});
        this.id_orgao = id_orgao;
        this.competencia = competencia;
        this.campos_complementares = campos_complementares;
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // A null chave opens an empty form for a new client; otherwise the form loads the client
        // with that key.
        ClienteCad cad = chave == null ? new ClienteCad(acesso, id_orgao, competencia, campos_complementares)
                : new ClienteCad(acesso, chave, id_orgao, competencia, campos_complementares);
        // aoFechar is handed to the form, so the search learns when the form is closed.
        cad.setCallback(aoFechar);
        return cad;
    }
}
