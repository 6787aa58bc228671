/*
 * Grid over the órgão's uncancelled cheques up to the current exercício, where only the clearing
 * date can be edited. Creating and deleting are turned off, so the user can only open a cheque and
 * set or clear its DT_REGULARIZACAO.
 */
package contabil.cheque;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;
import contabil.CadastroSimples;
import contabil.Global;

import javax.swing.JPanel;

/**
 * Manual conciliation of the cheques: the date the bank cleared each one (DT_REGULARIZACAO), which
 * takes it out of the pending items of the conciliation report from that month on.
 */
public class ConciliacaoManual extends BuscaCadastro {

    public ConciliacaoManual(Acesso acesso, Callback callback) {
        // The year test is <=, so cheques from earlier years stay listed and can still be cleared
        // now. Cancelled cheques never appear.
        super(acesso, callback, "Conciliação Manual", "CONTABIL_CHEQUE",
                "SELECT C.ID_CHEQUE, C.NUMERO, C.DATA, C.ID_CONTA, C.NOME, C.VALOR, C.DT_REGULARIZACAO FROM CONTABIL_CHEQUE C",
                "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.DATA_CANCELAMENTO IS NULL AND extract(year from C.DATA) <= " + Global.exercicio,
                new String[]{"Código", "Número", "Data", "Conta", "Favorecido", "Valor", "Compensação"},
                new String[]{"C.ID_CHEQUE", "C.NUMERO", "C.DATA", "C.ID_CONTA", "C.NOME", "C.VALOR", "C.DT_REGULARIZACAO"},
                new int[]{4, 12, 91, 4, 12, 8, 91}, new int[]{70, 100, 90, 60, 300, 100, 90}, new String[]{"ID_CHEQUE"});
        // Hiding these labels, together with the inserir and remover overrides below, keeps
        // cheques from being created or deleted here.
        lblIncluir.setVisible(false);
        lblExcluir.setVisible(false);
    }

    /**
     * Does nothing, so no cheque can be created from this grid.
     */
    @Override
    protected void inserir() {
    }

    @Override
    protected boolean remover(String[] chave) {
        return false;
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The form holds a single field, the clearing date of the chosen cheque.
        CadastroSimples cad = new CadastroSimples(acesso, "Compensação do cheque", "CONTABIL_CHEQUE", new String[]{"ID_CHEQUE"}, chave,
                new String[][]{{"Data de compensação", "DT_REGULARIZACAO"}}, null, null);
        cad.setCallback(aoFechar);
        return cad;
    }
}
