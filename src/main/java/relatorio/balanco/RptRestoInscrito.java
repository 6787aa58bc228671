/*
 * Holds the query behind every restos a pagar report in this package. It selects the EMR empenhos
 * of the current órgão from earlier exercises. sql builds the rows and ordem appends the sort; the
 * subclasses differ only in the filter, title, position date and grouping flag they hand to
 * RptRestoPosicao1. This class takes its position on 31/12 of the previous exercise, which is the
 * opening of the current one.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.RptRestoPosicao1;

/**
 * Restos a pagar inscribed: the position of RptRestoPosicao1 (não processado, processado and
 * balance of each empenho) of the restos of the earlier exercises at the opening of this one;
 * agruparExercRec groups them by exercise and resource.
 */
public class RptRestoInscrito extends RptRestoPosicao1 {

    public RptRestoInscrito(Acesso acesso, boolean visualizar, boolean agruparExercRec) {
        // Global.exercicio - 1 turns 2024 into 31/12/2023, the close of the year in which the
        // restos were inscribed.
        super(null, acesso, visualizar, sql("GERAL", "") + ordem(agruparExercRec), "RESTOS A PAGAR INSCRITOS EM " + Global.exercicio,
                Util.parseSqlDate("31/12/" + (Global.exercicio - 1)), agruparExercRec);
    }

    /**
     * The restos a pagar (EMR) of the earlier exercises of the organ in the columns RptRestoPosicao1
     * reads (group, date, empenho, ficha, supplier, expense, resource, unit, value, register,
     * exercise, resource name); filtro is a condition on FU (função), SU (subfunção) or FH (ficha).
     */
    static String sql(String grupo, String filtro) {
        // filtro is appended raw after the exercise condition, so it must be empty or begin with "
        // AND". The query ends in a newline so that ordem can be appended directly. Every join is
        // LEFT, so an empenho with no matching ficha, supplier or resource still appears, with
        // NULLs in those columns.
        return "SELECT " + Util.quotarStr(grupo) + " AS GRUPO, E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR,"
                + " D.ID_DESPESA || ' ' || D.NOME AS DESPESA, FH.ID_APLICACAO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO,"
                + " R.ID_RECURSO || ' - ' || R.NOME AS RECURSO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA = 'EMR' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO < " + Global.exercicio + filtro + "\n";
    }

    static String ordem(boolean agruparExercRec) {
        // The numbers are select-list positions: 11 is E.ID_EXERCICIO, 12 is RECURSO, 2 is E.DATA
        // and 3 is E.ID_EMPENHO. Adding or reordering columns in sql silently changes the sort.
        return agruparExercRec ? "ORDER BY 11, 12, 2, 3" : "ORDER BY 2, 3";
    }
}
