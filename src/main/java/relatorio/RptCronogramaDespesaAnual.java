/*
 * Lists the exercise's monthly expense forecast per elemento for the chosen organs, in one query
 * grouped by elemento. Unlike the quadrimestral version it has no payments and sets no transport
 * month.
 */
package relatorio;

import componente.Acesso;

import contabil.Global;

import java.awt.Component;
import java.util.List;
import java.util.Map;

/**
 * Annual cronograma of disbursement: the monthly expense forecast of the organs in orgaos by
 * elemento (inicial: only the initial forecast, especie I).
 */
public class RptCronogramaDespesaAnual extends RptConsultaSql {

    private final boolean inicial;
    private final String orgaos;

    public RptCronogramaDespesaAnual(Component dlg, Acesso acesso, Boolean visualizar, boolean inicial, String orgaos) {
        super(dlg, acesso, visualizar, "cronograma_despesa_anual", "CRONOGRAMA MENSAL DE DESEMBOLSO " + Global.exercicio, null);
        this.inicial = inicial;
        this.orgaos = orgaos;
        subtitulo = inicial ? "PREVISÃO INICIAL" : "PREVISÃO ATUALIZADA";
        nomeTransp = "Cronograma de Desembolso";
        idTransp = 41;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // The text returned by meses goes right after DESCRICAO in the select list, so it supplies
        // the month columns built from C.MES and C.VALOR. With inicial false every especie is
        // summed, and the exercise is the only bound parameter.
        return consultar("SELECT D.ID_DESPESA AS CODIGO, D.NOME AS DESCRICAO" + meses("C.MES", "C.VALOR") + "\n"
                + "FROM CONTABIL_PREVISAO_DESPESA C\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE C.ID_EXERCICIO = ? AND C.ID_ORGAO IN (" + orgaos + ")" + (inicial ? " AND C.ESPECIE = 'I'" : "") + "\n"
                + "GROUP BY D.ID_DESPESA, D.NOME ORDER BY D.ID_DESPESA", Global.exercicio);
    }
}
