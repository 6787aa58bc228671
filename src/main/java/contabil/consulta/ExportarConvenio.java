/*
 * Supplies ExportacaoPlanilha with the header titles and a query that takes four positional
 * parameters, passing its own title and false to the base constructor.
 */
package contabil.consulta;

import componente.Acesso;
import componente.Callback;

import contabil.ExportacaoPlanilha;

/**
 * Exports the agreements (convênios) of the órgão signed in the period (CONTABIL_CONVENIO) to a
 * spreadsheet, with what was received and given for each.
 */
public class ExportarConvenio extends ExportacaoPlanilha {

    public ExportarConvenio(Acesso acesso, Callback callback) {
        super(acesso, callback, "Exportar Convênios para XLS", false);
    }

    @Override
    protected String[] getColunas() {
        // The titles line up one to one with the eleven selected columns, so adding a column to
        // the query needs a title at the same position here.
        return new String[]{"Convênio", "Tipo", "Convenente", "CPF/CNPJ", "Objeto", "Assinatura", "Vigência inicial", "Vigência final",
            "Recurso", "Valor", "Ativo"};
    }

    @Override
    protected String getSql() {
        // The SQL expects the four ? in this order: órgão, exercise upper bound, then the start
        // and end of the signing period. Because of ID_EXERCICIO <= ?, agreements from earlier
        // exercises also come in when their signing date falls inside the period.
        return "SELECT C.ID_CONVENIO, C.TIPO_CONVENIO, C.CONVENENTE, C.CPF_CNPJ, C.OBJETO, C.DT_ASSINATURA, C.DT_VIGENCIA_INICIAL,\n"
                + "C.DT_VIGENCIA_FINAL, C.ID_RECURSO, C.VALOR, C.ATIVO\nFROM CONTABIL_CONVENIO C\n"
                + "WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO <= ? AND C.DT_ASSINATURA BETWEEN ? AND ?\nORDER BY C.DT_ASSINATURA, C.ID_CONVENIO";
    }
}
