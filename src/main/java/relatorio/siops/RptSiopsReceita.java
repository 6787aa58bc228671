/*
 * Lists budgeted and collected revenue per revenue ficha for the given organs over the typed
 * dates, keeping only fichas flagged for SIOPS.
 */
package relatorio.siops;

import componente.Acesso;

import java.awt.Dialog;

import relatorio.RptLista;

/** SIOPS receitas diretas: orçado e arrecadado no período das fichas de receita marcadas para o SIOPS. */
public class RptSiopsReceita extends RptLista {

    private final String orgaos;
    private final java.sql.Date d1, d2;

    public RptSiopsReceita(Dialog dlg, Acesso acesso, String orgaos, boolean visualizar, String data1, String data2) {
        super(acesso, visualizar, "SIOPS - RECEITAS", "Período: " + data1 + " a " + data2);
        this.orgaos = orgaos;
        this.d1 = sqlDate(data1);
        this.d2 = sqlDate(data2);
    }

    protected void preencher() throws Exception {
        rotulos("Receita", "Descrição", "Recurso", "Orçado", "Arrecadado");
        // The flag value "S" is bound through the placeholder, so only fichas whose IS_SIOPS
        // equals S appear.
        receitaPorFicha("FR.IS_SIOPS = ?", d1, d2, orgaos, "S");
    }
}
