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
        String where = " FROM CONTABIL_CONTA WHERE ID_ORGAO = " + orgaos();
        int registros = consultar("SELECT COUNT(*)" + where).size() > 0 ? ((Number) primeiro("SELECT COUNT(*)" + where)[0]).intValue() : 0;
        new RptChequeTransito(this, acesso, "SELECT ID_CONTA, NOME, NUMERO" + where + " ORDER BY ID_CONTA", visualizar, mes(cbMes), registros).exibirRelatorio();
    }
}
