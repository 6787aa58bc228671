/*
 * Takes a date range and a model choice and builds one resource query. It hands the query and the
 * dates to one of three report classes, chosen by the combo index, and each report then has
 * exibirRelatorio called.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import javax.swing.JComboBox;
import relatorio.RptDisponibilidadeAplicacao;
import relatorio.RptDisponibilidadeAplicacaoDesdobrado;
import relatorio.RptDisponibilidadeAplicacaoSintetico;

/** Availability by resource (recurso) in a period, in the normal, unfolded or synthetic model. */
public class DlgDisponibilidadeRecurso extends DlgRelatorioBase {

    private final EddyFormattedTextField txtData1, txtData2;
    private final JComboBox cbModelo;

    public DlgDisponibilidadeRecurso(Acesso acesso) {
        super(null, acesso, "DISPONIBILIDADE POR RECURSO");
        txtData1 = adicionar("Data inicial:", campoData(primeiroDia()));
        txtData2 = adicionar("Data final:", campoData(hojeNoExercicio()));
        cbModelo = adicionar("Modelo:", comboOpcoes("NORMAL", "DESDOBRADO", "SINTÉTICO"));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Both dates are read before the switch, so whichever report runs gets the same range.
        String d1 = data(txtData1, "a data inicial"), d2 = data(txtData2, "a data final");
        // id and name of every resource of at least 5 characters (the workers read its first 5).
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE CHAR_LENGTH(ID_RECURSO) >= 5 ORDER BY ID_RECURSO";
        // Index 1 is DESDOBRADO and 2 is SINTÉTICO, following the order given to comboOpcoes;
        // index 0 (NORMAL) and any other index go to the default. Reordering the options changes
        // which report runs.
        switch (cbModelo.getSelectedIndex()) {
            case 1:
                new RptDisponibilidadeAplicacaoDesdobrado(acesso, visualizar, sql, d1, d2, this).exibirRelatorio();
                break;
            case 2:
                new RptDisponibilidadeAplicacaoSintetico(acesso, visualizar, sql, d1, d2, this).exibirRelatorio();
                break;
            default:
                new RptDisponibilidadeAplicacao(acesso, visualizar, sql, d1, d2, this).exibirRelatorio();
        }
    }
}
