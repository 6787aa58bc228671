/*
 * Runs the shared execution query keyed by unit and ficha, optionally limited to the one unit
 * chosen in the combo.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;

/** Expense fichas of one unit (or of all units, by unit) with their execution in the period. */
public class DlgImprimirFichaUnidade extends DlgRelatorioBase {

    private final JComboBox cbUnidade;

    public DlgImprimirFichaUnidade(Acesso acesso) {
        super(null, acesso, "FICHAS POR UNIDADE");
        adicionarPeriodo();
        cbUnidade = adicionar("Unidade:", comboSql("SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY ID_UNIDADE", true, Global.Orgao.id, Global.exercicio));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String un = id(cbUnidade);
        // The code pads the ficha to five digits, so unit 3 with ficha 42 gives "3 - 00042". When
        // a unit is chosen, the extra ? is filled by passing its id to paramDespesa.
        exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("FH.ID_UNIDADE || ' - ' || LPAD(FH.ID_FICHA, 5, '0')", "D.ID_DESPESA || ' ' || D.NOME", "",
                un.isEmpty() ? "" : "AND FH.ID_UNIDADE = ?"), un.isEmpty() ? paramDespesa() : paramDespesa(un));
    }
}
