/*
 * Reuses DlgFichaControle with mode 1 and only swaps the commitment type list. tipo 1 keeps the
 * parent's list; any other value uses the fixed list below. The same test picks the title.
 */
package contabil;

import componente.Acesso;

/**
 * Ledger (razão) of the expense fichas: the movements of DlgFichaControle for tipo 1 (budget
 * expense); any other tipo lists the restos a pagar.
 */
public class DlgRazaoDespesa extends DlgFichaControle {

    private final int tipo;

    public DlgRazaoDespesa(Acesso acesso, int tipo) {
        super(acesso, 1, tipo == 1 ? "RAZÃO DA DESPESA" : "RAZÃO DE RESTOS A PAGAR");
        this.tipo = tipo;
    }

    @Override
    protected String tiposEmpenho() {
        return tipo == 1 ? super.tiposEmpenho() : "('EMR', 'ERA', 'SER', 'SRA')";
    }
}
