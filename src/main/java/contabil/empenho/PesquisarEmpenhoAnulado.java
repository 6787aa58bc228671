/*
 * Lists the anulações of empenhos and sub-empenhos orçamentários, types EOA and SOA, of the
 * current órgão and exercise. The grid, filter and detail dialog come from PesquisarMovimento. A
 * chosen row opens EmpenhoOrcamentarioAnulaCad with its key.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;

import contabil.Global;

import javax.swing.JPanel;

/**
 * Consultation of the anulações of empenhos and sub-empenhos orçamentários (EOA, SOA) of the exercise.
 */
public class PesquisarEmpenhoAnulado extends PesquisarMovimento {

    public PesquisarEmpenhoAnulado(Callback callback, Acesso acesso) {
        super(callback, acesso, "EMPENHOS ORÇAMENTÁRIOS ANULADOS");
    }

    @Override
    protected String[] getColunas() {
        return new String[]{"Data", "Empenho", "Número", "Exercício", "Fornecedor", "Valor", "Histórico"};
    }

    @Override
    protected String[] getCampos() {
        // Same order as getColunas, since the selected filter index picks the matching expression
        // here.
        return new String[]{"A.DATA", "A.ID_EMPENHO", "A.NUMERO", "A.ID_EXERCICIO", "F.NOME", "A.VALOR", "A.HISTORICO"};
    }

    @Override
    protected String getSql() {
        // Filters on ID_EXERCICIO equal to the current exercise; the trailing ID column is the key
        // that PesquisarMovimento stores for each row.
        return "SELECT A.DATA, A.ID_EMPENHO, A.NUMERO, A.ID_EXERCICIO, F.NOME, A.VALOR, A.HISTORICO, A.ID_REGEMPENHO AS ID FROM CONTABIL_EMPENHO A\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR AND F.ID_ORGAO = A.ID_ORGAO\n"
                + "WHERE A.TIPO_DESPESA IN ('EOA', 'SOA') AND " + orgaoExercicio("A") + " AND A.ID_EXERCICIO = " + Global.exercicio;
    }

    @Override
    protected String getOrdem() {
        return "A.DATA, A.ID_EMPENHO, A.NUMERO";
    }

    @Override
    protected JPanel getCadastro(String[] chave) {
        EmpenhoOrcamentarioAnulaCad cad = new EmpenhoOrcamentarioAnulaCad(acesso, chave);
        // The form's lower panel is hidden before the form becomes the content of the detail
        // dialog.
        cad.exibirPnlInferior(false);
        return cad;
    }
}
