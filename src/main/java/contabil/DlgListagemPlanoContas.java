/*
 * Builds one FROM/WHERE fragment for the current exercise and the chosen level, then gives
 * RptListagemPlanoContas a row query and a count query over it. Both queries therefore always
 * cover the same accounts. The dialog's only option is the level.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;
import relatorio.RptListagemPlanoContas;

/** Listing of the chart of accounts of the exercise, up to a level: RptListagemPlanoContas. */
public class DlgListagemPlanoContas extends DlgRelatorioBase {

    private final JComboBox cbNivel;

    public DlgListagemPlanoContas(Acesso acesso) {
        super(null, acesso, "LISTAGEM DO PLANO DE CONTAS");
        // The first option, 7, is selected by default, so the whole chart is listed unless a lower
        // level is picked; the text is parsed as an int before it goes into the SQL.
        cbNivel = adicionar("Até o nível:", comboOpcoes("7", "6", "5", "4", "3", "2", "1"));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String where = " FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = " + Global.exercicio + " AND NIVEL <= " + Integer.parseInt(cbNivel.getSelectedItem().toString());
        RptListagemPlanoContas rpt = new RptListagemPlanoContas(acesso, visualizar, "SELECT ID_PLANO, NIVEL, NATUREZA, VAR_NAT_SALDO, NOME" + where + " ORDER BY ID_PLANO",
                "SELECT COUNT(*)" + where, this);
        rpt.setEnviarTransp(false);
        rpt.exibirRelatorio();
    }
}
