/*
 * Offers two kinds of apuração, a month or a date range, and always builds the report for the
 * single current órgão. The month combo and the date fields are all on the form; at OK the tipo
 * combo decides which of them is read.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;
import java.util.ArrayList;
import javax.swing.JComboBox;

/**
 * Financial surplus (superávit) by month or by period for the current órgão; runs
 * RptApuracaoSuperavit (tipo "MENSAL" with the month, or "PERIODO" with the dates and month 0).
 */
public class DlgApuracaoSuperavit extends DlgRelatorioBase {

    private final JComboBox cbTipo, cbMes;
    private final EddyFormattedTextField txtData1, txtData2;

    public DlgApuracaoSuperavit(Acesso acesso) {
        super(null, acesso, "APURAÇÃO DO SUPERÁVIT FINANCEIRO");
        cbTipo = adicionar("Apuração:", comboOpcoes("MENSAL", "PERIODO"));
        cbMes = adicionar("Mês:", comboMes());
        txtData1 = adicionar("Data inicial:", campoData(primeiroDia()));
        txtData2 = adicionar("Data final:", campoData(hojeNoExercicio()));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Holds only Global.Orgao.id, not the list from orgaos().
        ArrayList<String> orgaos = new ArrayList<String>();
        orgaos.add(Global.Orgao.id);
        // MENSAL sends no SQL filter, a heading such as "month/exercise" and the month number.
        if ("MENSAL".equals(cbTipo.getSelectedItem())) {
            new RptApuracaoSuperavit(acesso, visualizar, "", labTitulo.getText(), this, orgaos,
                    nomeMes(cbMes) + "/" + Global.exercicio, "MENSAL", mes(cbMes), "").exibirRelatorio();
        } else {
            // Read only in the PERIODO branch, so bad dates never stop a monthly run.
            String d1 = data(txtData1, "a data inicial"), d2 = data(txtData2, "a data final");
            // The dates go into the filter as SQL literals from Util.parseSqlDate, not as bound
            // parameters; the filter starts with " and " and the month is 0.
            new RptApuracaoSuperavit(acesso, visualizar, " and cd.data between " + Util.parseSqlDate(d1) + " and " + Util.parseSqlDate(d2) + "\n",
                    labTitulo.getText(), this, orgaos, d1 + " a " + d2, "PERIODO", 0, "").exibirRelatorio();
        }
    }
}
