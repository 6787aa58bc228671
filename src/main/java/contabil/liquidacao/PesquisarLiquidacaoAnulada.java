/*
 * Lists the liquidação anulações (ANULACAO = 'S') whose own date falls in Global.exercicio,
 * limited by orgaoExercicio on the empenho. Choosing a row opens it in LiquidacaoAnulaCad with its
 * lower panel hidden. The row key is L.ID_LIQUIDACAO, aliased as ID. tipo reads the empenho's
 * TIPO_DESPESA so the form receives EMR or EMO.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;

import contabil.Global;
import contabil.empenho.PesquisarMovimento;

import javax.swing.JPanel;

/**
 * Consultation of the anulações of liquidações (ANULACAO 'S') made in the exercise, of empenhos of the year and of restos.
 */
public class PesquisarLiquidacaoAnulada extends PesquisarMovimento {

    public PesquisarLiquidacaoAnulada(Callback callback, Acesso acesso) {
        super(callback, acesso, "LIQUIDAÇÕES ANULADAS");
    }

    @Override
    protected String[] getColunas() {
        // The labels match getCampos by position: both arrays have seven entries, from Data to
        // Histórico.
        return new String[]{"Data", "Empenho", "Número", "Exercício", "Fornecedor", "Valor", "Histórico"};
    }

    @Override
    protected String[] getCampos() {
        return new String[]{"L.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_EXERCICIO", "F.NOME", "L.VALOR", "L.HISTORICO"};
    }

    @Override
    protected String getSql() {
        // The trailing ID column (L.ID_LIQUIDACAO) is not in getCampos. getCadastro treats
        // chave[0] as this liquidação id.
        return "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO, F.NOME, L.VALOR, L.HISTORICO, L.ID_LIQUIDACAO AS ID FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE L.ANULACAO = 'S' AND " + orgaoExercicio("E") + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio;
    }

    @Override
    protected String getOrdem() {
        return "L.DATA, E.ID_EMPENHO";
    }

    @Override
    protected JPanel getCadastro(String[] chave) {
        LiquidacaoAnulaCad cad = new LiquidacaoAnulaCad(acesso, chave, tipo(chave[0]));
        cad.exibirPnlInferior(false);
        return cad;
    }

    /** EMO for an empenho of the exercise, EMR for a resto. */
    private String tipo(String id_liquidacao) {
        String t = acesso.getPrimeiroValorStr(acesso.getConexao(), "SELECT E.TIPO_DESPESA FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E"
                + " ON E.ID_REGEMPENHO = L.ID_REGEMPENHO WHERE L.ID_LIQUIDACAO = " + Integer.parseInt(id_liquidacao.trim()));
        // Only EMR and SER, after trimming, give EMR. A null, EMO or any other value gives EMO.
        // Integer.parseInt above throws on a non-numeric key, so only a number ever reaches the
        // SQL.
        return t != null && (t.trim().equals("EMR") || t.trim().equals("SER")) ? "EMR" : "EMO";
    }
}
