/*
 * Serves two reports chosen by tipo. Tipo 0 sums revenue entries per aplicação of the revenue
 * fichas; any other value gives expense totals per aplicação of the expense fichas. Both branches
 * pass their SQL and parameters straight to Listagem.exibir, and the chosen period bounds every
 * sum.
 */
package contabil.receita;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

/**
 * Revenues (tipo 0: arrecadado, net of annulments) or expenses (tipo 1: empenhado, liquidado and pago
 * in the period) totalled by fonte de recursos (the aplicação of the fichas).
 */
public class DlgReceitaFonteRecurso extends DlgRelatorio {

    private final int tipo;
    private final String titulo;

    public DlgReceitaFonteRecurso(Acesso acesso, int tipo, String titulo) {
        super(null, acesso, titulo);
        this.tipo = tipo;
        this.titulo = titulo;
        periodo(Global.exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        // Only 0 selects revenue; every other tipo falls into the expense branch.
        if (tipo == 0) {
            // REO and ROA rows go into one SUM, with no sign applied here. The INNER JOIN drops
            // entries without a revenue ficha, such as extra-orçamentária ones.
            Listagem.exibir(acesso, titulo, getPeriodo(), new String[]{"Recurso", "Descrição", "Arrecadado"},
                    "SELECT F.ID_APLICACAO, RC.NOME, SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECURSO RC ON RC.ID_RECURSO = F.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?\n"
                    + "GROUP BY F.ID_APLICACAO, RC.NOME ORDER BY F.ID_APLICACAO", Global.Orgao.id, Global.exercicio, getDataInicial(), getDataFinal());
        } else {
            // Each distinct aplicação of the expense fichas becomes one row through the subquery
            // FH. Three correlated subqueries sum, for the fichas of that aplicação and dates in
            // the period, the empenhos EMO/EOA and the liquidações and pagamentos of empenhos
            // EMO/SEO. An aplicação with no movement still appears, with null sums. The parameters
            // follow the textual order: the date pair three times, then órgão and exercício for
            // FH.
            Listagem.exibir(acesso, titulo, getPeriodo(), new String[]{"Recurso", "Descrição", "Empenhado", "Liquidado", "Pago"},
                    "SELECT FH.ID_APLICACAO, RC.NOME,\n"
                    + "(SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E WHERE E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO AND E.TIPO_DESPESA IN ('EMO', 'EOA')"
                    + " AND E.DATA BETWEEN ? AND ? AND E.ID_FICHA IN (SELECT X.ID_FICHA FROM CONTABIL_FICHA_DESPESA X WHERE X.ID_ORGAO = FH.ID_ORGAO AND X.ID_EXERCICIO = FH.ID_EXERCICIO AND X.ID_APLICACAO = FH.ID_APLICACAO)),\n"
                    + "(SELECT SUM(Q.VALOR) FROM CONTABIL_LIQUIDACAO Q INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = Q.ID_REGEMPENHO WHERE E.ID_ORGAO = FH.ID_ORGAO"
                    + " AND E.ID_EXERCICIO = FH.ID_EXERCICIO AND E.TIPO_DESPESA IN ('EMO', 'SEO') AND Q.DATA BETWEEN ? AND ? AND E.ID_FICHA IN (SELECT X.ID_FICHA FROM CONTABIL_FICHA_DESPESA X"
                    + " WHERE X.ID_ORGAO = FH.ID_ORGAO AND X.ID_EXERCICIO = FH.ID_EXERCICIO AND X.ID_APLICACAO = FH.ID_APLICACAO)),\n"
                    + "(SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO WHERE E.ID_ORGAO = FH.ID_ORGAO"
                    + " AND E.ID_EXERCICIO = FH.ID_EXERCICIO AND E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.DATA BETWEEN ? AND ? AND E.ID_FICHA IN (SELECT X.ID_FICHA FROM CONTABIL_FICHA_DESPESA X"
                    + " WHERE X.ID_ORGAO = FH.ID_ORGAO AND X.ID_EXERCICIO = FH.ID_EXERCICIO AND X.ID_APLICACAO = FH.ID_APLICACAO))\n"
                    + "FROM (SELECT DISTINCT ID_ORGAO, ID_EXERCICIO, ID_APLICACAO FROM CONTABIL_FICHA_DESPESA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?) FH\n"
                    + "LEFT JOIN CONTABIL_RECURSO RC ON RC.ID_RECURSO = FH.ID_APLICACAO ORDER BY FH.ID_APLICACAO",
                    getDataInicial(), getDataFinal(), getDataInicial(), getDataFinal(), getDataInicial(), getDataFinal(), Global.Orgao.id, Global.exercicio);
        }
    }
}
