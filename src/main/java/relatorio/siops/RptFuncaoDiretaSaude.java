/*
 * Lists health spending by subfunção over the typed dates for the given organ list, keeping only
 * fichas whose application code starts with one of the chosen prefixes.
 */
package relatorio.siops;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;

import relatorio.RptLista;

/**
 * Despesa com saúde da administração direta por subfunção, paid with the health own resources
 * (aplicação 013/913) or, when vinculo is set, also with the linked ones (023, 053, 923, 953).
 */
public class RptFuncaoDiretaSaude extends RptLista {

    private final String orgaos;
    private final java.sql.Date d1, d2;
    private final boolean vinculo;

    /**
     * The subtitle repeats data1 and data2 as they were typed, while the query receives them
     * converted to SQL dates.
     */
    public RptFuncaoDiretaSaude(Dialog dlg, Acesso acesso, String orgaos, boolean visualizar, String where, String data1, String data2, boolean vinculo) {
        super(acesso, visualizar, "DESPESA COM SAÚDE POR SUBFUNÇÃO", "Período: " + data1 + " a " + data2);
        this.orgaos = orgaos;
        this.d1 = sqlDate(data1);
        this.d2 = sqlDate(data2);
        this.vinculo = vinculo;
    }

    protected void preencher() throws Exception {
        rotulos("Subfunção", "Descrição", "", "Empenhado", "Liquidado", "Pago");
        // Each LIKE placeholder takes one prefix, in order, so the vinculo branch binds six
        // patterns and the other branch two; an aplicação starting with 013 matches in both
        // branches.
        if (vinculo) {
            despesaPorSubfuncao("10", "(FH.ID_APLICACAO LIKE ? OR FH.ID_APLICACAO LIKE ? OR FH.ID_APLICACAO LIKE ? OR FH.ID_APLICACAO LIKE ? OR FH.ID_APLICACAO LIKE ? OR FH.ID_APLICACAO LIKE ?)",
                    d1, d2, orgaos, "013%", "023%", "053%", "913%", "923%", "953%");
        } else {
            despesaPorSubfuncao("10", "(FH.ID_APLICACAO LIKE ? OR FH.ID_APLICACAO LIKE ?)", d1, d2, orgaos, "013%", "913%");
        }
    }
}
