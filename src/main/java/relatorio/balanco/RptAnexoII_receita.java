/*
 * Narrows RptAnexoII_receita_2018 to a four-argument constructor that always passes false as its
 * last boolean and inherits the revenue query.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo II of Lei 4.320, revenue by economic category, of the exercises up to 2017: the report of
 * RptAnexoII_receita_2018 without signatures.
 */
public class RptAnexoII_receita extends RptAnexoII_receita_2018 {

    public RptAnexoII_receita(Dialog dlg, Acesso acesso, String condicao, Boolean visualizar) {
        super(dlg, acesso, condicao, visualizar, false);
    }
}
