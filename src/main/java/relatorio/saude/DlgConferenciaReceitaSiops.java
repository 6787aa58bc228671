/*
 * On ok, builds an anonymous RptLista whose preencher sums the receita entries of the current
 * órgão and exercise dated within the chosen period, per SIOPS item. The report is then shown and
 * the dialog closed.
 */
package relatorio.saude;

import componente.Acesso;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;
import relatorio.RptLista;

/** Conferência SIOPS da receita: arrecadação de cada item SIOPS no período. */
public class DlgConferenciaReceitaSiops extends DlgOpcoesRelatorio {

    public DlgConferenciaReceitaSiops(Acesso acesso) {
        super(acesso, "Conferência SIOPS - Receita");
        bimestre(true);
        montar();
    }

    protected void ok(boolean visualizar) {
        // Declared final so the anonymous report class can capture them.
        final java.sql.Date d1 = getInicio(), d2 = getFim();
        new RptLista(acesso, visualizar, "CONFERÊNCIA SIOPS - RECEITA", "Período: " + componente.Util.parseSqlToBrDate(d1) + " a " + componente.Util.parseSqlToBrDate(d2)) {
            protected void preencher() throws Exception {
                rotulos("Item SIOPS", "Descrição", "", "Arrecadado");
                // Entries without an item, or with ID_SIOPS -1, are excluded; the LEFT JOIN keeps
                // an item missing from CONTABIL_SIOPS, with an empty description.
                consultar("SELECT L.ID_SIOPS AS CODIGO, MAX(S.DESCRICAO) AS DESCRICAO, SUM(L.VALOR) AS VALOR1\n"
                        + "FROM CONTABIL_LANCTO_RECEITA L\n"
                        + "LEFT JOIN CONTABIL_SIOPS S ON S.ID_SIOPS = L.ID_SIOPS AND S.ID_EXERCICIO = L.ID_EXERCICIO\n"
                        + "WHERE L.ID_SIOPS IS NOT NULL AND L.ID_SIOPS <> -1 AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?\n"
                        + "GROUP BY L.ID_SIOPS ORDER BY L.ID_SIOPS", Global.Orgao.id, Global.exercicio, d1, d2);
            }
        }.exibirRelatorio();
        fechar();
    }
}
