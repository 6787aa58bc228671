/*
 * Lists the precatórios of the current órgão across all exercícios and opens PrecatorioCad for a
 * new or selected one.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import javax.swing.JPanel;

/**
 * Register of the court-ordered debts (CONTABIL_PRECATORIO) of the órgão, each opened in
 * PrecatorioCad.
 */
public class Precatorio extends BuscaCadastro {

    public Precatorio(Acesso acesso, Callback callback) {
        // Filtered on órgão only, so the exercício is a grid column. Rows are keyed by action
        // number, precatório number and órgão together.
        super(acesso, callback, "Precatórios", "CONTABIL_PRECATORIO",
                "SELECT NUM_ACAO, NUM_PRECATORIO, ID_EXERCICIO, UF, ID_ORGAO FROM CONTABIL_PRECATORIO",
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id),
                new String[]{"Nº da ação", "Nº do precatório", "Exercício", "UF"}, new String[]{"NUM_ACAO", "NUM_PRECATORIO", "ID_EXERCICIO", "UF"},
                new int[]{12, 12, 4, 12}, new int[]{200, 200, 80, 50}, new String[]{"NUM_ACAO", "NUM_PRECATORIO", "ID_ORGAO"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // aoFechar is handed to the form so the list is notified when it closes.
        PrecatorioCad cad = new PrecatorioCad(acesso, chave);
        cad.setCallback(aoFechar);
        return cad;
    }
}
