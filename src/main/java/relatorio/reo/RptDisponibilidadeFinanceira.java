/*
 * Builds one row per fonte de recurso from every lançamento of the current exercise, months 1
 * through mes, for the listed órgãos. Each row holds the cash balance and the four balances of
 * disponibilidade por destinação. getDados runs a single grouped query whose value columns are SQL
 * text produced by the two saldo helpers, which turn an account prefix and a sign into a
 * debit/credit difference. The cash column also adds a correlated subquery over the bank records
 * of the same recurso. The órgão list is written into the SQL text, while exercise and month are
 * bound parameters.
 */
package relatorio.reo;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Component;
import java.util.List;
import java.util.Map;
import relatorio.RptConsultaSql;

/**
 * Demonstrativo da disponibilidade financeira por fonte de recurso até o último mês do período
 * (bim2), dos órgãos da condição, pelos lançamentos de SYRIRIA_DISP_FINAN: saldo de caixa e
 * equivalentes (1.1.1, os bancos pelos de SYRIRIA_DOMICILIO_BANCARIO do mesmo recurso) e da
 * disponibilidade por destinação de recursos - disponível (8.2.1.1.1),
 * comprometida por empenho (8.2.1.1.2), comprometida por liquidação e entradas compensatórias
 * (8.2.1.1.3) e utilizada (8.2.1.1.4).
 */
public class RptDisponibilidadeFinanceira extends RptConsultaSql {

    /**
     * Comma-separated órgão list exactly as received in condicao, inserted verbatim into both IN
     * clauses.
     */
    private final String orgaos;
    private final int mes;

    public RptDisponibilidadeFinanceira(Acesso acesso, boolean visualizar, String nome_bim, int bim1, int bim2, String condicao, Component dlg, String referencia) {
        super(dlg, acesso, visualizar, "disponibilidade_financeira", "DEMONSTRATIVO DA DISPONIBILIDADE FINANCEIRA POR FONTE DE RECURSO", null);
        this.orgaos = condicao;
        this.mes = bim2;
        subtitulo = nome_bim + " / " + Global.exercicio;
        nomeTransp = "Disponibilidade Financeira";
        idTransp = 31;
        // A referencia that yields a positive integer, for example 6, becomes mesTransp; any other
        // referencia falls back to bim2.
        mesTransp = Util.extrairInteiro(referencia) > 0 ? Util.extrairInteiro(referencia) : bim2;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // The four bound values are the exercise and the month twice, first for the subquery and
        // then for the outer WHERE, matching the order of the ? marks. COALESCE makes a recurso
        // with no bank rows add 0 instead of nulling VL_CAIXA. The LEFT JOIN keeps recursos
        // missing from CONTABIL_RECURSO, with a null description; MAX picks the single name per
        // grouped recurso.
        return consultar("SELECT D.ID_RECURSO AS CODIGO, MAX(R.NOME) AS DESCRICAO, " + saldo("111", 1) + " + COALESCE((SELECT " + saldo("B", "111", 1)
                + " FROM SYRIRIA_DOMICILIO_BANCARIO B WHERE B.ID_RECURSO = D.ID_RECURSO AND B.ID_ORGAO IN (" + orgaos + ") AND B.ID_EXERCICIO = ?"
                + " AND B.MES <= ?), 0) AS VL_CAIXA, "
                + saldo("82111", -1) + " AS VL_DISPONIVEL, " + saldo("82112", -1) + " AS VL_EMPENHO, "
                + saldo("82113", -1) + " AS VL_LIQUIDACAO, " + saldo("82114", -1) + " AS VL_UTILIZADA\n"
                + "FROM SYRIRIA_DISP_FINAN D LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = D.ID_RECURSO\n"
                + "WHERE D.ID_ORGAO IN (" + orgaos + ") AND D.ID_EXERCICIO = ? AND D.MES <= ?\n"
                + "GROUP BY D.ID_RECURSO ORDER BY D.ID_RECURSO", Global.exercicio, mes, Global.exercicio, mes);
    }

    /** Saldo das contas que começam por conta: débitos menos créditos (sinal 1) ou o contrário (sinal -1). */
    private static String saldo(String conta, int sinal) {
        return saldo("D", conta, sinal);
    }

    /** O saldo acima, sobre os lançamentos da relação de apelido t. */
    private static String saldo(String t, String conta, int sinal) {
        String deb = "SUM(CASE WHEN " + t + ".ID_PLANO_DEBITO LIKE '" + conta + "%' THEN " + t + ".VALOR ELSE 0 END)";
        String cred = "SUM(CASE WHEN " + t + ".ID_PLANO_CREDITO LIKE '" + conta + "%' THEN " + t + ".VALOR ELSE 0 END)";
        // With sinal 1 the result is debits minus credits, and with any other value it is credits
        // minus debits. For example, debits of 100 and credits of 30 under prefix 111 give 70 with
        // sinal 1 and -70 with -1. LIKE conta% matches every account code beginning with the
        // prefix.
        return sinal > 0 ? "(" + deb + " - " + cred + ")" : "(" + cred + " - " + deb + ")";
    }
}
