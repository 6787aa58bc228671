/*
 * Lists the cash days of the current órgão and exercício and opens CaixaCad over the grid, either
 * to open a new day or to show a saved one. The key is the triple DATA, ID_EXERCICIO, ID_ORGAO
 * rather than the ID_CAIXA number.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.modelo.FrmPrincipal;

import javax.swing.JPanel;

/**
 * The cash days (CONTABIL_CAIXA) of the órgão and exercício: a day must be opened (CaixaCad)
 * before revenue and payments are entered on it, and is closed afterwards.
 */
public class Caixa extends BuscaCadastro {

    public Caixa(FrmPrincipal principal, Acesso acesso) {
        // The types are INTEGER, DATE, VARCHAR and NUMERIC in java.sql.Types. ID_EXERCICIO and
        // ID_ORGAO are selected only to complete the key.
        super(acesso, principal.callback, "Caixa", "CONTABIL_CAIXA",
                "SELECT ID_CAIXA, DATA, FECHADO, SALDO_ANTERIOR, SALDO_ATUAL, ID_EXERCICIO, ID_ORGAO FROM CONTABIL_CAIXA",
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio,
                new String[]{"Número", "Data", "Fechado", "Saldo anterior", "Saldo atual"},
                new String[]{"ID_CAIXA", "DATA", "FECHADO", "SALDO_ANTERIOR", "SALDO_ATUAL"}, new int[]{4, 91, 12, 2, 2},
                new int[]{70, 100, 70, 130, 130}, new String[]{"DATA", "ID_EXERCICIO", "ID_ORGAO"});
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first order option keeps its title, Número, but sorts by DATA DESC instead of
        // ID_CAIXA. The other options match camposSql.
        return new String[]{"DATA DESC", "DATA", "FECHADO", "SALDO_ANTERIOR", "SALDO_ATUAL"};
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        CaixaCad cad = new CaixaCad(this, aoFechar, acesso, Global.exercicio);
        // With a null key the form stays in insertion mode with an empty date.
        if (chave != null) {
            cad.setChave(chave);
        }
        return cad;
    }
}
