/*
 * Reuses the FichaExtra list with the condition ID_TITULO > 1. This condition replaces TIPO_FICHA
 * = 'E', so records of any type with such a title are listed.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

/**
 * Register of the fichas that receive the retentions (the extra-budget records with a title other
 * than the first, as DlgRetencao lists them), each opened in FichaExtraCad.
 */
public class FichaRetencao extends FichaExtra {

    public FichaRetencao(Acesso acesso, Callback callback) {
        super(acesso, callback, "Fichas de Retenção", "F.ID_TITULO > 1");
    }
}
