/*
 * Uses the unit selector and the period-only condition, orders the rows by purpose, and prints
 * through RptAdiantaMotivo instead of the base listing.
 */
package relatorio.adiantamento;

import componente.Acesso;

/** Adiantamentos por motivo: the advances of the period with their purpose (RptAdiantaMotivo). */
public class DlgAdiantaMotivo extends DlgAdiantaBase {

    public DlgAdiantaMotivo(Acesso acesso) {
        // true adds the unit check box and combo.
        super(acesso, "Adiantamentos por motivo", true);
        montar();
    }

    protected String condicao(String d1, String d2) {
        // No due-date or open condition, so advances already accounted for are included.
        return "\nAND A.DATA BETWEEN " + d1 + " AND " + d2;
    }

    protected String ordem() {
        // Orders by MOTIVO first, so the rows for each purpose come together.
        return "\nORDER BY A.MOTIVO, A.DATA, A.ID_ADIANTAMENTO";
    }

    protected void ok(boolean visualizar) {
        // Takes the same SQL, period text and title as the base ok(). Only the report class and
        // its arguments differ.
        new RptAdiantaMotivo(acesso, visualizar, getSql(), txtData1.getText() + " À " + txtData2.getText(), titulo.toUpperCase() + " - " + getNomeUnidade(), this).exibirRelatorio();
        fechar();
    }
}
