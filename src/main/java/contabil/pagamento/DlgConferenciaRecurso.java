/*
 * Lists the payments of the chosen period, for the current órgão and exercício, whose own resource
 * or whose account's resource disagrees with the application of the empenho's expense ficha.
 */
package contabil.pagamento;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

/**
 * Conference of the resources of the payments of the period: lists the payments whose resource
 * (or whose paying account's resource) differs from the resource of the empenho's ficha.
 */
public class DlgConferenciaRecurso extends DlgRelatorio {

    public DlgConferenciaRecurso(Acesso acesso) {
        super(null, acesso, "Conferência de Recursos");
        periodo(Global.exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        // COALESCE to the ficha's application makes a missing value count as matching, so a
        // payment with no resource, or with no account found by the LEFT JOIN, is listed only if
        // the other side differs. For example, ficha application 02, payment resource null and
        // account resource 01 give a listed row shown as " / 01".
        Listagem.exibir(acesso, "CONFERÊNCIA DE RECURSOS DOS PAGAMENTOS", getPeriodo(),
                new String[]{"Data", "Pagamento", "Empenho", "Recurso da ficha", "Recurso pago / conta", "Valor"},
                "SELECT P.DATA, P.ID_PAGTO, E.ID_EMPENHO || '/' || E.ID_EXERCICIO, FH.ID_APLICACAO, COALESCE(P.ID_RECURSO, '') || ' / ' || COALESCE(C.ID_RECURSO, ''), P.VALOR\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "WHERE P.ID_ORGAO = ? AND P.ID_EXERCICIO = ? AND P.DATA BETWEEN ? AND ?\n"
                + "AND (COALESCE(P.ID_RECURSO, FH.ID_APLICACAO) <> FH.ID_APLICACAO OR COALESCE(C.ID_RECURSO, FH.ID_APLICACAO) <> FH.ID_APLICACAO)\n"
                + "ORDER BY P.DATA, P.ID_PAGTO", Global.Orgao.id, Global.exercicio, getDataInicial(), getDataFinal());
    }
}
