/*
 * At OK, counts the órgão's bank accounts, then hands the account query, month and count to
 * RptChequeTransito.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;
import relatorio.RptChequeTransito;

/** Cheques in transit of the month: every bank account of the órgão goes to RptChequeTransito. */
public class DlgChequeTransito extends DlgRelatorioBase {

    private final JComboBox cbMes;

    public DlgChequeTransito(Acesso acesso) {
        super(null, acesso, "CHEQUES EM TRÂNSITO");
        cbMes = adicionar("Mês:", comboMes());
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The count comes back as a Number and is passed on as registros.
        int registros = ((Number) primeiro("SELECT COUNT(*) FROM CONTABIL_CONTA WHERE ID_ORGAO = ?", Global.Orgao.id)[0]).intValue();
        // The órgão goes into the query text through orgaos(), not as a bound parameter.
        new RptChequeTransito(this, acesso, "SELECT ID_CONTA, NOME, NUMERO FROM CONTABIL_CONTA WHERE ID_ORGAO = " + orgaos() + " ORDER BY ID_CONTA",
                visualizar, mes(cbMes), registros).exibirRelatorio();
    }
}
