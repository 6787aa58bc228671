/*
 * Uses the shared sqlExecucaoDespesa with a code built from the zero-padded ficha, unit, project,
 * despesa and application, and with the despesa name as description. Picking a unit adds one
 * filter and one trailing parameter through paramDespesa.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;

/**
 * Q.D.D. (quadro de detalhamento da despesa): every expense ficha of the órgão with its unit,
 * project/activity, element and resource, with its appropriation and execution in the period,
 * optionally for one unit.
 */
public class DlgQDD extends DlgRelatorioBase {

    private final JComboBox cbUnidade;

    public DlgQDD(Acesso acesso, String titulo) {
        super(null, acesso, titulo);
        adicionarPeriodo();
        cbUnidade = adicionar("Unidade:", comboSql("SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY ID_UNIDADE", true, Global.Orgao.id, Global.exercicio));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String un = id(cbUnidade);
        // LPAD keeps ORDER BY CODIGO, a text sort, in ficha order: ficha 12 becomes 00012 and
        // sorts before 00100. COALESCE on ID_APLICACAO stops a ficha without an application from
        // turning the whole concatenated code into null.
        exibirListagem(visualizar, periodo(), sqlExecucaoDespesa(
                "LPAD(FH.ID_FICHA, 5, '0') || ' ' || FH.ID_UNIDADE || ' ' || FH.ID_PROJETO || ' ' || D.ID_DESPESA || ' ' || COALESCE(FH.ID_APLICACAO, '')",
                "D.NOME", "", un.isEmpty() ? "" : "AND FH.ID_UNIDADE = ?"), un.isEmpty() ? paramDespesa() : paramDespesa(un));
    }
}
