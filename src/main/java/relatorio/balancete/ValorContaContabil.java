/*
 * Computes the net movement of a ledger account prefix over CONTABIL_DIARIO entries tied to
 * empenhos of types EMO, EOA, SEO and SOA, for an órgão and exercise fixed at construction.
 * getPagamento runs the same query twice, once with the account on the credit side and once on the
 * debit side, and returns credit minus debit. The mensal flag chooses the period test: the diário
 * month when true, a date range otherwise.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.Util;

import java.util.Date;
import java.util.Vector;

public class ValorContaContabil {

    private final Acesso acesso;
    private final int exercicio;
    private final String orgao;
    private final boolean mensal;
    private final String contaContabil;
    private boolean despesaReceita;

    public ValorContaContabil(Acesso acesso, int exercicio, String orgao, boolean mensal, String contaContabil) {
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.orgao = orgao;
        this.mensal = mensal;
        this.contaContabil = contaContabil;
    }

    /**
     * In monthly mode dataInicial and dataFinal are ignored; otherwise mes and acumulado are.
     * where_sql is appended unchanged after the period test, so it must begin with its own AND or
     * be empty, and it may refer to the aliases d, pc, e, fh, de, su and fu.
     */
    public double getPagamento(int mes, Date dataInicial, Date dataFinal, String where_sql, boolean acumulado) {
        double credito = 0;
        double debito = 0;
        String condicao = "";


        if (mensal) {
            if (acumulado) {
                condicao = "\nAND D.MES <= " + mes;
            }
            else {
                condicao = "\nAND D.MES = " + mes;
            }
        }
        else {
            condicao = "\n AND D.DATA BETWEEN " + Util.parseSqlDate(dataInicial) + " AND " + Util.parseSqlDate(dataFinal);
        }

        // An account matches when the first contaContabil.length() characters of its plan code
        // equal contaContabil, so a prefix such as 2188 selects every account under it; quotes in
        // it are doubled, and quotes in orgao are removed before quoting. The inner joins to the
        // despesa and function tables drop entries whose ficha lacks those rows.
        String sql = "select sum(d.VALOR) \n" +
                "from CONTABIL_DIARIO d\n" +
                "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
                "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n" +
                "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
                "and d.ID_ORGAO = " + Util.quotarStr(orgao.replace("'", "")) + "\n" +
                "and d.ID_EXERCICIO = " + exercicio + "\n" +
                "and (substring(PC.ID_PLANO from 1 for " + contaContabil.length() + ") in ('" + contaContabil.replace("'", "''") + "'))\n" +
                condicao + where_sql;

        Vector qry = acesso.getVector(sql);

        // An aggregate with no GROUP BY always returns one row, so index 0 exists; its value is
        // NULL when no entry matches.
        Object lin[] = (Object[])qry.get(0);
        credito = Util.extrairDouble(lin[0]);
        sql = "select sum(d.VALOR) \n" +
                "from CONTABIL_DIARIO d\n" +
                "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n" +
                "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n" +
                "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
                "and d.ID_ORGAO = " + Util.quotarStr(orgao.replace("'", "")) + "\n" +
                "and d.ID_EXERCICIO = " + exercicio + "\n" +
                "and (substring(PC.ID_PLANO from 1 for " + contaContabil.length() + ") in ('" + contaContabil.replace("'", "''") + "'))\n" +
                condicao + where_sql;

        qry = acesso.getVector(sql);

        lin = (Object[])qry.get(0);
        debito = Util.extrairDouble(lin[0]);

        // For example 1500 credited and 400 debited gives 1500 - 400 = 1100.
        return credito - debito;
    }

    public boolean isDespesaReceita() {
        return despesaReceita;
    }

    public void setDespesaReceita(boolean despesaReceita) {
        this.despesaReceita = despesaReceita;
    }
}
