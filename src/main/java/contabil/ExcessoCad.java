/*
 * Lists the CONTABIL_EXCESSO rows of one credit and opens a form to add or edit them. The
 * constructor gives BuscaCadastro the listing SQL, a filter fixed to the credit id, titles, sort
 * columns, widths and the key columns ID_CREDITO and ID_FICHA. criarCadastro builds a
 * CadastroSimples for the selected key, or for a new row when the key is null. It fills in the
 * credit, órgão and exercício itself rather than asking the user for them.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import javax.swing.JPanel;

/**
 * Detail of a credit by excess of revenue: the revenue fichas whose excess pays for it and how
 * much of each (CONTABIL_EXCESSO of the credit).
 */
public class ExcessoCad extends BuscaCadastro {

    private final int id_credito;

    public ExcessoCad(Callback callbackFechar, int id_credito, Acesso acesso, boolean lancamentos) {
        // The Receita column is computed by a subquery, so sorting by it falls back to E.ID_FICHA.
        super(acesso, callbackFechar, "Detalhamento do excesso de arrecadação", "CONTABIL_EXCESSO",
                "SELECT E.ID_FICHA, (SELECT R.ID_RECEITA || ' ' || R.NOME FROM CONTABIL_FICHA_RECEITA F INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + " WHERE F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO) AS RECEITA, E.DATA, E.VALOR, E.ID_CREDITO\n"
                + "FROM CONTABIL_EXCESSO E", "E.ID_CREDITO = " + id_credito,
                new String[]{"Ficha", "Receita", "Data", "Valor"}, new String[]{"E.ID_FICHA", "E.ID_FICHA", "E.DATA", "E.VALOR"},
                new int[]{4, 4, 91, 2}, new int[]{60, 350, 90, 110}, new String[]{"ID_CREDITO", "ID_FICHA"});
        // Kept so that criarCadastro can fix ID_CREDITO on every saved row.
        this.id_credito = id_credito;
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The ficha lookup lists only fichas of the current órgão and exercício through the :orgao
        // and :exercicio placeholders. A ficha without a revenue shows an empty description
        // because of the LEFT JOIN and COALESCE.
        CadastroSimples cad = new CadastroSimples(acesso, "Excesso de arrecadação", "CONTABIL_EXCESSO", new String[]{"ID_CREDITO", "ID_FICHA"}, chave,
                new String[][]{{"Ficha de receita", "ID_FICHA", "SELECT F.ID_FICHA, COALESCE(R.ID_RECEITA || ' ' || R.NOME, '') FROM CONTABIL_FICHA_RECEITA F\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA WHERE F.ID_ORGAO = :orgao AND F.ID_EXERCICIO = :exercicio ORDER BY F.ID_FICHA"}, {"Data", "DATA"}, {"Valor", "VALOR"}}, null, null,
                new CampoValor(String.valueOf(id_credito), "ID_CREDITO"), new CampoValor(Global.Orgao.id, "ID_ORGAO"),
                new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO")) {
            @Override
            protected boolean salvar() {
                // salvar refuses a ficha that is absent from the current órgão and exercício, a
                // date that is not valid, and a value of zero or less, such as "0,00". Returning
                // false leaves the form open.
                if (acesso.nItens("CONTABIL_FICHA_RECEITA", "ID_FICHA = " + Util.extrairInteiro(getTexto("ID_FICHA")) + " AND ID_ORGAO = "
                        + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio) == 0) {
                    Util.mensagemAlerta("Ficha de receita não encontrada!");
                    return false;
                }
                if (!Util.isDate(getTexto("DATA"))) {
                    Util.mensagemAlerta("Digite a data!");
                    return false;
                }
                if (Util.parseBrStrToDouble(getTexto("VALOR")) <= 0) {
                    Util.mensagemAlerta("Digite o valor!");
                    return false;
                }
                return true;
            }
        };
        // The ficha is part of the row's key, so it can be chosen only while creating a row (chave
        // null) and is locked when editing.
        cad.getCampo("ID_FICHA").setEnabled(chave == null);
        cad.setCallback(aoFechar);
        return cad;
    }
}
