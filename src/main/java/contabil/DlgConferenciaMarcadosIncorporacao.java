/*
 * Only replaces the title and the row condition of DlgConferenciaIncorporados.
 */
package contabil;

import componente.Acesso;

/** Liquidations of the period marked to be incorporated into the property register (INCORPORAR = 'S'). */
public class DlgConferenciaMarcadosIncorporacao extends DlgConferenciaIncorporados {

    public DlgConferenciaMarcadosIncorporacao(Acesso acesso) {
        super(acesso, "LIQUIDAÇÕES MARCADAS PARA INCORPORAÇÃO");
    }

    @Override
    protected String condicao() {
        // Filters on the INCORPORAR flag, whether or not a patrimônio number exists.
        return "L.INCORPORAR = 'S'";
    }
}
