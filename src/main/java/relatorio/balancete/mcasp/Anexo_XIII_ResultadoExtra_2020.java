/*
 * Builds the figures of a report grid from the ledger table CONTABIL_DIARIO. For each grid row it
 * sums entry values whose debit account, and separately whose credit account, starts with given
 * ID_PLANO prefixes, for one exercise, a list of organ ids and every month up to mes. The
 * constructor stores its arguments and at once runs resultadoExtra, which writes per-row cells
 * into a map and keeps three running totals in fields. saldoDespesaDezembro and movimentoDebito
 * then run more sums and add them onto total_extra, so they depend on the constructor having run
 * and add again on every call. All SQL goes through the Acesso handle passed in.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the query parameters and the three totals. The getters and setters only read and write
 * fields, so changing mes, exercicio, orgao or acesso after construction affects only later calls
 * of the three computing methods, not totals already stored.
 */
public class Anexo_XIII_ResultadoExtra_2020 {

    /**
     * Receives the cell values when resultadoExtra runs with useMap true. The constructor always
     * replaces this initial empty HashMap with its own argument, so a null argument leaves this
     * null and the puts would then throw.
     */
    private Map map = new HashMap();

    /**
     * Upper bound for d.MES in every query, as d.MES <= mes. The value 13 triggers fallback
     * queries that rerun with 12, and saldoDespesaDezembro turns 13 into 12.
     */
    private int mes;

    /**
     * Matched against d.ID_EXERCICIO in every query. saldoDespesaDezembro also compares it with
     * 2018 to choose its debit-side account prefixes.
     */
    private int exercicio;

    /**
     * Source of every query. Each Query obtained here is read with at most one next(), so only the
     * first row's TOTAL is used, and the value stays 0 when no row comes back.
     */
    private Acesso acesso;

    /**
     * Inserted as plain text, without quoting, into d.ID_ORGAO in (...). It must therefore already
     * be a list the database accepts inside that clause, such as 1,3.
     */
    private String orgao;

    /**
     * Sum of the credit-over-debit excesses, which are the j cells, from resultadoExtra. The same
     * value is also written as cell c34.
     */
    private double total_credito;

    /**
     * Sum of the debit-minus-credit amounts, which are the l cells, from resultadoExtra. The same
     * value is also written as cell f34.
     */
    private double total_debito;

    /**
     * Equals total_debito right after resultadoExtra. saldoDespesaDezembro and movimentoDebito
     * later add to it, which is the only point where it differs from total_debito.
     */
    private double total_extra;

    /**
     * The fields are assigned before resultadoExtra runs because every query reads exercicio,
     * orgao, mes and acesso. useMap decides whether the cells land in the given map or in a
     * throwaway one. The three totals are stored either way.
     */
    public Anexo_XIII_ResultadoExtra_2020(Map map, int id_exercicio, String orgao, int mes, Acesso acesso, boolean useMap) {
        this.map = map;
        this.exercicio = id_exercicio;
        this.orgao = orgao;
        this.acesso = acesso;
        this.mes = mes;
        resultadoExtra(useMap);
    }

    /**
     * Returns the same map object as getMap, typed for callers that read cells by string key. The
     * values resultadoExtra stores are autoboxed doubles.
     */
    public Map<String, String> getMapa() {
        return this.map;
    }

    public Map getMap() {
        return map;
    }

    /**
     * Replacing the map does not carry over cells already written. Only a later
     * resultadoExtra(true) writes into the new map.
     */
    public void setMap(Map map) {
        this.map = map;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getExercicio() {
        return exercicio;
    }

    public void setExercicio(int exercicio) {
        this.exercicio = exercicio;
    }

    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    public String getOrgao() {
        return orgao;
    }

    public void setOrgao(String orgao) {
        this.orgao = orgao;
    }

    public double getTotal_credito() {
        return total_credito;
    }

    public void setTotal_credito(double total_credito) {
        this.total_credito = total_credito;
    }

    public double getTotal_debito() {
        return total_debito;
    }

    public void setTotal_debito(double total_debito) {
        this.total_debito = total_debito;
    }

    public double getTotal_extra() {
        return total_extra;
    }

    public void setTotal_extra(double total_extra) {
        this.total_extra = total_extra;
    }

    /**
     * Runs one block per report row. Each block sums debit-side and credit-side values for its
     * account filter, writes h (debit) and i (credit), then writes exactly one of j or l. When
     * credit exceeds debit, j gets the difference and it goes to resultado_c. Otherwise, including
     * equal sums, l gets debit minus credit, possibly 0, and it goes to both resultado_d and
     * resultado_e. At the end the totals are set, not added.
     */
    public void resultadoExtra(boolean useMap) {
        // With useMap false the cells go into this local map and are lost when the method returns.
        // Only the three totals survive.
        Map param = new HashMap();
        if (useMap) {
            param = this.map;
        }

        // resultado_c gathers the j amounts. resultado_d and resultado_e gather the same l
        // amounts, so they stay equal throughout this method.
        double resultado_c = 0;
        double resultado_d = 0;
        double resultado_e = 0;

        // Sums entries whose debit account (ID_DEVEDORA) matches the filter appended later. The
        // left joins keep entries with no empenho or despesa. Filters on de.ID_DESPESA still drop
        // those entries, because a null ID_DESPESA never satisfies a comparison.
        String sql_devedor = ""
            + "SELECT sum(d.VALOR) AS TOTAL\n"
            + "from CONTABIL_DIARIO d\n"
            + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
            + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
            + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
            + "and d.ID_ORGAO in (" + this.orgao + ")";

        // The same query on the credit side, joining on ID_CREDORA. Each block appends one
        // where_sql to both queries, so debit and credit cover the same accounts, months and TIPO
        // filter.
        String sql_credor = ""
            + "SELECT sum(d.VALOR) AS TOTAL\n"
            + "from CONTABIL_DIARIO d\n"
            + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
            + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
            + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
            + "and d.ID_ORGAO in (" + this.orgao + ")";

        //Arrecadação da Receita - Permuta/alienação de bens
        String where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '112'\n"
            + "and d.TIPO <> 'ABE'";
        // The debit total lands in the valor_c variables and the credit total in the valor_d
        // variables. This naming holds for every row below.
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = this.acesso.newQuery(cmd_sql);
        double valor_c12 = 0;
        if (qry.next()) {
            valor_c12 = qry.getDouble("TOTAL");
        }
        // Reuses the where_sql just built, so both sides of row 12 see prefix 112, months up to
        // mes and no ABE entries.
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d12 = 0;
        if (qry.next()) {
            valor_d12 = qry.getDouble("TOTAL");
        }

        // The h and i cells take the raw debit and credit sums, and the key suffix is the grid
        // row.
        param.put("h12", valor_c12);
        param.put("i12", valor_d12);
        // The comparison is strictly greater than. Debit 1200 and credit 1500 gives j12 = 300 and
        // resultado_c = 300. Debit 800 and credit 500 gives l12 = 300, added to resultado_d and
        // resultado_e. Equal sums write l12 = 0 and no j12.
        if (valor_d12 > valor_c12) {
            resultado_c = valor_d12 - valor_c12;
            param.put("j12", (valor_d12 - valor_c12));
        } else {
            resultado_d = valor_c12 - valor_d12;
            resultado_e = valor_c12 - valor_d12;
            param.put("l12", (valor_c12 - valor_d12));
        }

        //Arrecadação da Receita - Transferência de capital
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '113'\n"
            + "and d.TIPO <> 'ABE'";
        // From this block on, the totals use += so each row adds to the amounts left by the
        // earlier rows.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c13 = 0;
        if (qry.next()) {
            valor_c13 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d13 = 0;
        if (qry.next()) {
            valor_d13 = qry.getDouble("TOTAL");
        }

        param.put("h13", valor_c13);
        param.put("i13", valor_d13);
        // When both queries return nothing, both sums stay 0 and the else branch writes l13 = 0.
        if (valor_d13 > valor_c13) {
            resultado_c += (valor_d13 - valor_c13);
            param.put("j13", (valor_d13 - valor_c13));
        } else {
            resultado_d += (valor_c13 - valor_d13);
            resultado_e += (valor_c13 - valor_d13);
            param.put("l13", (valor_c13 - valor_d13));
        }

        //Arrecadação da Receita - Amortização de empréstimos concedidos
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '115'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c15 = 0;
        if (qry.next()) {
            valor_c15 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d15 = 0;
        if (qry.next()) {
            valor_d15 = qry.getDouble("TOTAL");
        }

        param.put("h15", valor_c15);
        param.put("i15", valor_d15);
        if (valor_d15 > valor_c15) {
            resultado_c += (valor_d15 - valor_c15);
            param.put("j15", (valor_d15 - valor_c15));
        } else {
            resultado_d += (valor_c15 - valor_d15);
            resultado_e += (valor_c15 - valor_d15);
            param.put("l15", (valor_c15 - valor_d15));
        }

        //Arrecadação da Receita - Outras receitas de capital
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '116'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        // Prefix 116 uses variables with suffix 15a and writes the keys h15a, i15a, and either
        // j15a or l15a.
        double valor_c15a = 0;
        if (qry.next()) {
            valor_c15a = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d15a = 0;
        if (qry.next()) {
            valor_d15a = qry.getDouble("TOTAL");
        }

        param.put("h15a", valor_c15a);
        param.put("i15a", valor_d15a);
        if (valor_d15a > valor_c15a) {
            resultado_c += (valor_d15a - valor_c15a);
            param.put("j15a", (valor_d15a - valor_c15a));
        } else {
            resultado_d += (valor_c15a - valor_d15a);
            resultado_e += (valor_c15a - valor_d15a);
            param.put("l15a", (valor_c15a - valor_d15a));
        }

        //Arrecadação da Receita - Outras receitas correntes
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '119'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        // Prefix 119 fills row 17. This method writes no keys for rows 16 or 18.
        double valor_c17 = 0;
        if (qry.next()) {
            valor_c17 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d17 = 0;
        if (qry.next()) {
            valor_d17 = qry.getDouble("TOTAL");
        }

        param.put("h17", valor_c17);
        param.put("i17", valor_d17);
        if (valor_d17 > valor_c17) {
            resultado_c += (valor_d17 - valor_c17);
            param.put("j17", (valor_d17 - valor_c17));
        } else {
            resultado_d += (valor_c17 - valor_d17);
            resultado_e += (valor_c17 - valor_d17);
            param.put("l17", (valor_c17 - valor_d17));
        }

        //Passas - Regularização de adiantamentos de exercícios anteriores
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '121'\n"
            + "and d.TIPO <> 'ABE'";
        // Prefixes 121, 122 and 123 each get their own row (19, 20 and 21), although they share
        // the same heading text.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c19 = 0;
        if (qry.next()) {
            valor_c19 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d19 = 0;
        if (qry.next()) {
            valor_d19 = qry.getDouble("TOTAL");
        }

        param.put("h19", valor_c19);
        param.put("i19", valor_d19);
        if (valor_d19 > valor_c19) {
            resultado_c += (valor_d19 - valor_c19);
            param.put("j19", (valor_d19 - valor_c19));
        } else {
            resultado_d += (valor_c19 - valor_d19);
            resultado_e += (valor_c19 - valor_d19);
            param.put("l19", (valor_c19 - valor_d19));
        }

        //Passas - Regularização de adiantamentos de exercícios anteriores
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '122'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c20 = 0;
        if (qry.next()) {
            valor_c20 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d20 = 0;
        if (qry.next()) {
            valor_d20 = qry.getDouble("TOTAL");
        }

        param.put("h20", valor_c20);
        param.put("i20", valor_d20);
        if (valor_d20 > valor_c20) {
            resultado_c += (valor_d20 - valor_c20);
            param.put("j20", (valor_d20 - valor_c20));
        } else {
            resultado_d += (valor_c20 - valor_d20);
            resultado_e += (valor_c20 - valor_d20);
            param.put("l20", (valor_c20 - valor_d20));
        }

        //Passas - Regularização de adiantamentos de exercícios anteriores
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '123'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c21 = 0;
        if (qry.next()) {
            valor_c21 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d21 = 0;
        if (qry.next()) {
            valor_d21 = qry.getDouble("TOTAL");
        }

        param.put("h21", valor_c21);
        param.put("i21", valor_d21);
        if (valor_d21 > valor_c21) {
            resultado_c += (valor_d21 - valor_c21);
            param.put("j21", (valor_d21 - valor_c21));
        } else {
            resultado_d += (valor_c21 - valor_d21);
            resultado_e += (valor_c21 - valor_d21);
            param.put("l21", (valor_c21 - valor_d21));
        }

        //Passas - Outras Passas
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) in ('124', '125')\n"
            + "and d.TIPO <> 'ABE'";
        // This row joins two prefixes with IN, so their debit sums and their credit sums are
        // pooled before the comparison.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c22 = 0;
        if (qry.next()) {
            valor_c22 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d22 = 0;
        if (qry.next()) {
            valor_d22 = qry.getDouble("TOTAL");
        }

        param.put("h22", valor_c22);
        param.put("i22", valor_d22);
        if (valor_d22 > valor_c22) {
            resultado_c += (valor_d22 - valor_c22);
            param.put("j22", (valor_d22 - valor_c22));
        } else {
            resultado_d += (valor_c22 - valor_d22);
            resultado_e += (valor_c22 - valor_d22);
            param.put("l22", (valor_c22 - valor_d22));
        }

        //Despesa orçamentária - Pessoal e Encargos Sociais
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '211'\n"
            + "and d.tipo <> 'ABE'";
        // The debit side of row 23 starts as the plain debit sum of prefix 211. The net of the
        // 9-character accounts below then reduces it.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c23 = 0;
        if (qry.next()) {
            valor_c23 = qry.getDouble("TOTAL");
        }
        //verifica se valor é de restos a pagar de outros exercícios se sim não deve ser contabilizado
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 9) in ('896210200', '896220300') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) = '1'\n"
            + "and d.tipo <> 'ABE'";
        // This filter adds a condition on the second character of de.ID_DESPESA, so entries with
        // no linked despesa drop out of these two sums.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_896_d = 0;
        if (qry.next()) {
            valor_896_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_896_c = 0;
        if (qry.next()) {
            valor_896_c = qry.getDouble("TOTAL");
        }
        // When mes is 13 and the net of the two sums is exactly 0, both sums are fetched again
        // with d.MES <= 12. If a retry returns no row, the earlier value for that side is kept.
        if (this.mes == 13 && (valor_896_c - valor_896_d) == 0) {
            where_sql = "\n"
                + "and d.MES <= " + (this.mes - 1) + "\n"
                + "and substring(p.ID_PLANO from 1 for 9) in ('896210200', '896220300') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '1'\n"
                + "and d.tipo <> 'ABE'";
            cmd_sql = sql_devedor + where_sql;
            qry = this.acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_d = qry.getDouble("TOTAL");
            }
            cmd_sql = sql_credor + where_sql;
            qry = this.acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_c = qry.getDouble("TOTAL");
            }
        }
        // Subtracts the credit-minus-debit net. Debit 1000 on 211, with credit 300 and debit 100
        // on the adjustment accounts, gives h23 = 1000 - 200 = 800. A negative net raises h23
        // instead.
        valor_c23 -= ((valor_896_c - valor_896_d));

        param.put("h23", valor_c23);

        // The credit side of row 23 must query prefix 211 again, because where_sql was replaced by
        // the adjustment filter above.
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '211'\n"
            + "and d.tipo <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d23 = 0;
        if (qry.next()) {
            valor_d23 = qry.getDouble("TOTAL");
        }

        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) = '1'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_531_d = 0;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }
        // The credit sum for these accounts also leaves out TIPO 'ATR', unlike the debit sum just
        // before it.
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) = '1'\n"
            + "and d.TIPO <> 'ABE' and d.TIPO <> 'ATR'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_531_c = 0;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }
        // Subtracts debit minus credit of the 5317/5327 accounts. Credit 900 on 211, with debit
        // 150 and credit 50 on those accounts, gives i23 = 900 - 100 = 800.
        valor_d23 -= ((valor_531_d - valor_531_c));

        param.put("i23", valor_d23);
        // With h23 = 800 and i23 = 800 from the examples above, the else branch writes l23 = 0 and
        // adds nothing to the totals.
        if (valor_d23 > valor_c23) {
            resultado_c += (valor_d23 - valor_c23);
            param.put("j23", (valor_d23 - valor_c23));
        } else {
            resultado_d += (valor_c23 - valor_d23);
            resultado_e += (valor_c23 - valor_d23);
            param.put("l23", (valor_c23 - valor_d23));
        }

        //Despesa orçamentária - Juros e Encargos da Dívida
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '212'\n"
            + "and d.TIPO <> 'ABE'";
        // Row 24 follows row 23's pattern for prefix 212 and despesa character '2'. Its adjustment
        // accounts are matched on 7-character prefixes instead of 9.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c24 = 0;
        if (qry.next()) {
            valor_c24 = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        // The value is reset before reuse, so a query with no row cannot carry over row 23's
        // adjustment.
        valor_896_d = 0;
        if (qry.next()) {
            valor_896_d = qry.getDouble("TOTAL");
        }
        // Sem valor no mês 13, busca o acumulado até o mês 12
        if (valor_896_d == 0 && this.mes == 13) {
            // Unlike rows 23 and 25, the month-12 retry here is decided for each side on its own.
            // The debit sum is retried only when it alone is 0, and the credit sum below is
            // handled the same way.
            where_sql = "\n"
                + "and d.MES <= " + (this.mes - 1) + "\n"
                + "and substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_devedor + where_sql;
            qry = this.acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_d = qry.getDouble("TOTAL");
            }
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_896_c = 0;
        if (qry.next()) {
            valor_896_c = qry.getDouble("TOTAL");
        }
        // Because each side is retried separately, one sum can cover months up to 13 while the
        // other covers months up to 12.
        if (valor_896_c == 0 && this.mes == 13) {
            where_sql = "\n"
                + "and d.MES <= " + (this.mes - 1) + "\n"
                + "and substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_credor + where_sql;
            qry = this.acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_c = qry.getDouble("TOTAL");
            }
        }
        // Uses the same sign rule as row 23: h24 = debit on 212 minus the credit-minus-debit of
        // the adjustment accounts.
        valor_c24 -= (valor_896_c - valor_896_d);

        param.put("h24", valor_c24);
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '212'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d24 = 0;
        if (qry.next()) {
            valor_d24 = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_531_d = 0;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
            + "and d.TIPO <> 'ABE' and d.TIPO <> 'ATR'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_531_c = 0;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }
        // i24 = credit on 212 minus the debit-minus-credit on 5317/5327 for despesa character '2'.
        // The credit sum there again excludes 'ATR'.
        valor_d24 -= (valor_531_d - valor_531_c);

        param.put("i24", valor_d24);
        if (valor_d24 > valor_c24) {
            resultado_c += (valor_d24 - valor_c24);
            param.put("j24", (valor_d24 - valor_c24));
        } else {
            resultado_d += (valor_c24 - valor_d24);
            resultado_e += (valor_c24 - valor_d24);
            param.put("l24", (valor_c24 - valor_d24));
        }

        //Despesa orçamentária - Outras Despesas Correntes
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '213'\n"
            + "and d.tipo <> 'ABE'";
        // Row 25 takes despesa second characters 3 to 6. It goes back to row 23's retry rule: a
        // zero net triggers a retry of both sums together.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c25 = 0;
        if (qry.next()) {
            valor_c25 = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 9) in ('896210200', '896220300') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')\n"
            + "and d.tipo <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_896_d = 0;
        if (qry.next()) {
            valor_896_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_896_c = 0;
        if (qry.next()) {
            valor_896_c = qry.getDouble("TOTAL");
        }
        if (this.mes == 13 && (valor_896_c - valor_896_d) == 0) {
            where_sql = "\n"
                + "and d.MES <= " + (this.mes - 1) + "\n"
                + "and substring(p.ID_PLANO from 1 for 9) in ('896210200', '896220300') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')\n"
                + "and d.tipo <> 'ABE'";
            cmd_sql = sql_devedor + where_sql;
            qry = this.acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_d = qry.getDouble("TOTAL");
            }
            cmd_sql = sql_credor + where_sql;
            qry = this.acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_c = qry.getDouble("TOTAL");
            }
        }
        // h25 = debit on 213 minus the adjustment net, with the same sign convention as h23.
        valor_c25 -= (valor_896_c - valor_896_d);
        param.put("h25", valor_c25);

        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '213'\n"
            + "and d.tipo <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d25 = 0;
        if (qry.next()) {
            valor_d25 = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_531_d = 0;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
            + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')\n"
            + "and d.TIPO <> 'ABE' and d.TIPO <> 'ATR'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_531_c = 0;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }
        // i25 is reduced by the 5317/5327 net for the same despesa characters, keeping row 25's
        // two sides consistent.
        valor_d25 -= (valor_531_d - valor_531_c);
        param.put("i25", valor_d25);
        if (valor_d25 > valor_c25) {
            resultado_c += (valor_d25 - valor_c25);
            param.put("j25", (valor_d25 - valor_c25));
        } else {
            resultado_d += (valor_c25 - valor_d25);
            resultado_e += (valor_c25 - valor_d25);
            param.put("l25", (valor_c25 - valor_d25));
        }

        //Despesa orçamentária - Transferências Correntes e Outras Despesas de Capital
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) IN ('214', '215')\n"
            + "and d.TIPO <> 'ABE'";
        // Rows 26 and 27 are plain debit and credit comparisons with no adjustment queries. Row 26
        // pools prefixes 214 and 215.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c26 = 0;
        if (qry.next()) {
            valor_c26 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d26 = 0;
        if (qry.next()) {
            valor_d26 = qry.getDouble("TOTAL");
        }

        param.put("h26", valor_c26);
        param.put("i26", valor_d26);
        if (valor_d26 > valor_c26) {
            resultado_c += (valor_d26 - valor_c26);
            param.put("j26", (valor_d26 - valor_c26));
        } else {
            resultado_d += (valor_c26 - valor_d26);
            resultado_e += (valor_c26 - valor_d26);
            param.put("l26", (valor_c26 - valor_d26));
        }

        //Despesa orçamentária - Baixa de Restos a Pagar
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '217'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c27 = 0;
        if (qry.next()) {
            valor_c27 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d27 = 0;
        if (qry.next()) {
            valor_d27 = qry.getDouble("TOTAL");
        }

        param.put("h27", valor_c27);
        param.put("i27", valor_d27);
        if (valor_d27 > valor_c27) {
            resultado_c += (valor_d27 - valor_c27);
            param.put("j27", (valor_d27 - valor_c27));
        } else {
            resultado_d += (valor_c27 - valor_d27);
            resultado_e += (valor_c27 - valor_d27);
            param.put("l27", (valor_c27 - valor_d27));
        }

        //Passas - Depósitos Restituíveis e Valores Vinculados
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '218' \n"
            + "and d.TIPO <> 'ABE'";
        // Row 28 removes four 5-character sub-prefixes from the 218 totals. Each of them begins
        // with 218, so its entries were already counted. Subtracting their debit sum from the
        // debit total, and their credit sum from the credit total, leaves them out.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c28 = 0;
        if (qry.next()) {
            valor_c28 = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 5) IN ('21881', '21883', '21884', '21885')\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // Subtracts in place. For example, a 218 debit of 1000 and a sub-prefix debit of 400
            // give h28 = 600. If this query returns no row, the full 218 sum stays.
            valor_c28 -= qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '218' \n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d28 = 0;
        if (qry.next()) {
            valor_d28 = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 5) IN ('21881', '21883', '21884', '21885')\n"
            + "and d.TIPO <> 'ABE'";
        // The credit side is reduced the same way, so both sides of row 28 leave out the same
        // accounts.
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_d28 -= qry.getDouble("TOTAL");
        }

        param.put("h28", valor_c28);
        param.put("i28", valor_d28);
        if (valor_d28 > valor_c28) {
            resultado_c += (valor_d28 - valor_c28);
            param.put("j28", (valor_d28 - valor_c28));
        } else {
            resultado_d += (valor_c28 - valor_d28);
            resultado_e += (valor_c28 - valor_d28);
            param.put("l28", (valor_c28 - valor_d28));
        }

        //Baixa de Passivos Reconhecidos
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '221'\n"
            + "and d.TIPO <> 'ABE'";
        // Rows 30 through 36 repeat the plain pattern, one prefix each, apart from row 33.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c30 = 0;
        if (qry.next()) {
            valor_c30 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d30 = 0;
        if (qry.next()) {
            valor_d30 = qry.getDouble("TOTAL");
        }

        param.put("h30", valor_c30);
        param.put("i30", valor_d30);
        if (valor_d30 > valor_c30) {
            resultado_c += (valor_d30 - valor_c30);
            param.put("j30", (valor_d30 - valor_c30));
        } else {
            resultado_d += (valor_c30 - valor_d30);
            resultado_e += (valor_c30 - valor_d30);
            param.put("l30", (valor_c30 - valor_d30));
        }

        //Restituições
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '222'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c31 = 0;
        if (qry.next()) {
            valor_c31 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d31 = 0;
        if (qry.next()) {
            valor_d31 = qry.getDouble("TOTAL");
        }

        param.put("h31", valor_c31);
        param.put("i31", valor_d31);
        if (valor_d31 > valor_c31) {
            resultado_c += (valor_d31 - valor_c31);
            param.put("j31", (valor_d31 - valor_c31));
        } else {
            resultado_d += (valor_c31 - valor_d31);
            resultado_e += (valor_c31 - valor_d31);
            param.put("l31", (valor_c31 - valor_d31));
        }

        //Devolução da Receita
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '223'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c32 = 0;
        if (qry.next()) {
            valor_c32 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d32 = 0;
        if (qry.next()) {
            valor_d32 = qry.getDouble("TOTAL");
        }

        param.put("h32", valor_c32);
        param.put("i32", valor_d32);
        if (valor_d32 > valor_c32) {
            resultado_c += (valor_d32 - valor_c32);
            param.put("j32", (valor_d32 - valor_c32));
        } else {
            resultado_d += (valor_c32 - valor_d32);
            resultado_e += (valor_c32 - valor_d32);
            param.put("l32", (valor_c32 - valor_d32));
        }

        //Passas
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) IN ('224', '225')\n"
            + "and d.TIPO <> 'ABE'";
        // Row 33 pools prefixes 224 and 225 through IN.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c33 = 0;
        if (qry.next()) {
            valor_c33 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d33 = 0;
        if (qry.next()) {
            valor_d33 = qry.getDouble("TOTAL");
        }

        param.put("h33", valor_c33);
        param.put("i33", valor_d33);
        if (valor_d33 > valor_c33) {
            resultado_c += (valor_d33 - valor_c33);
            param.put("j33", (valor_d33 - valor_c33));
        } else {
            resultado_d += (valor_c33 - valor_d33);
            resultado_e += (valor_c33 - valor_d33);
            param.put("l33", (valor_c33 - valor_d33));
        }

        //Outras Despesas
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '227'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c34 = 0;
        if (qry.next()) {
            valor_c34 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d34 = 0;
        if (qry.next()) {
            valor_d34 = qry.getDouble("TOTAL");
        }

        param.put("h34", valor_c34);
        param.put("i34", valor_d34);
        if (valor_d34 > valor_c34) {
            resultado_c += (valor_d34 - valor_c34);
            param.put("j34", (valor_d34 - valor_c34));
        } else {
            resultado_d += (valor_c34 - valor_d34);
            resultado_e += (valor_c34 - valor_d34);
            param.put("l34", (valor_c34 - valor_d34));
        }

        //Outras Despesas Extraorçamentárias
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '228'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c35 = 0;
        if (qry.next()) {
            valor_c35 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d35 = 0;
        if (qry.next()) {
            valor_d35 = qry.getDouble("TOTAL");
        }

        param.put("h35", valor_c35);
        param.put("i35", valor_d35);
        if (valor_d35 > valor_c35) {
            resultado_c += (valor_d35 - valor_c35);
            param.put("j35", (valor_d35 - valor_c35));
        } else {
            resultado_d += (valor_c35 - valor_d35);
            resultado_e += (valor_c35 - valor_d35);
            param.put("l35", (valor_c35 - valor_d35));
        }

        //Baixa de Obrigações a Pagar
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 3) = '229'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c36 = 0;
        if (qry.next()) {
            valor_c36 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d36 = 0;
        if (qry.next()) {
            valor_d36 = qry.getDouble("TOTAL");
        }

        param.put("h36", valor_c36);
        param.put("i36", valor_d36);
        if (valor_d36 > valor_c36) {
            resultado_c += (valor_d36 - valor_c36);
            param.put("j36", (valor_d36 - valor_c36));
        } else {
            resultado_d += (valor_c36 - valor_d36);
            resultado_e += (valor_c36 - valor_d36);
            param.put("l36", (valor_c36 - valor_d36));
        }

        //PASSIVO PERMANENTE
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 2) = '23'\n"
            + "and d.TIPO <> 'ABE'";
        // Row 37 filters on a 2-character prefix, so it covers every account starting with 23.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_c37 = 0;
        if (qry.next()) {
            valor_c37 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_d37 = 0;
        if (qry.next()) {
            valor_d37 = qry.getDouble("TOTAL");
        }

        param.put("h37", valor_c37);
        param.put("i37", valor_d37);
        if (valor_d37 > valor_c37) {
            resultado_c += (valor_d37 - valor_c37);
            param.put("j37", (valor_d37 - valor_c37));
        } else {
            resultado_d += (valor_c37 - valor_d37);
            resultado_e += (valor_c37 - valor_d37);
            param.put("l37", (valor_c37 - valor_d37));
        }

        //ATIVO FINANCEIRO - ATIVO PERMANENTE
        //ativo financeiro
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 1) = '3'\n"
            + "and d.TIPO <> 'ABE'";
        // Row 38 works on the whole 1-character class 3. Its debit side is later reduced by two
        // balances.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_3_d = 0;
        if (qry.next()) {
            valor_3_d = qry.getDouble("TOTAL");
        }
        // where_sql is rebuilt with the same text, so the credit query matches the debit one.
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 1) = '3'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_3_c = 0;
        if (qry.next()) {
            valor_3_c = qry.getDouble("TOTAL");
        }

        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('3511', '3513') \n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_351_d = 0;
        if (qry.next()) {
            valor_351_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_351_c = 0;
        if (qry.next()) {
            valor_351_c = qry.getDouble("TOTAL");
        }
        // Debit minus credit of accounts 3511 and 3513.
        double saldo_351 = valor_351_d - valor_351_c;
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 5) = '62213'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_6213_d = 0;
        if (qry.next()) {
            valor_6213_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_6213_c = 0;
        if (qry.next()) {
            valor_6213_c = qry.getDouble("TOTAL");
        }
        // Credit minus debit of the accounts under the 5-character prefix 62213. Note the opposite
        // sign convention from saldo_351.
        double saldo_6213 = (valor_6213_c - valor_6213_d);
        // Class 3 debit 5000, saldo_351 = 700 and saldo_6213 = 300 give h38 = 5000 - 1000 = 4000.
        // i38 is the class 3 credit sum, unadjusted.
        double valor_c38 = valor_3_d - (saldo_6213 + saldo_351);
        double valor_d38 = valor_3_c;

        param.put("h38", valor_c38);
        param.put("i38", valor_d38);
        // The usual comparison picks j38 or l38. If the adjusted debit side is negative and below
        // the credit side, the row goes to j38.
        if (valor_d38 > valor_c38) {
            resultado_c += (valor_d38 - valor_c38);
            param.put("j38", (valor_d38 - valor_c38));
        } else {
            resultado_d += (valor_c38 - valor_d38);
            resultado_e += (valor_c38 - valor_d38);
            param.put("l38", (valor_c38 - valor_d38));
        }

        // ativo permanente
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 1) = '4'\n"
            + "and d.TIPO <> 'ABE'";
        // Row 39 mirrors row 38 for class 4 with the sides swapped: the debit sum is used as is
        // and the credit sum is adjusted.
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_4_c = 0;
        if (qry.next()) {
            valor_4_c = qry.getDouble("TOTAL");
        }
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 1) = '4'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_4_d = 0;
        if (qry.next()) {
            valor_4_d = qry.getDouble("TOTAL");
        }

        // AND binds tighter than OR, so this reads as (4511/4513 and not one of the two
        // 9-character accounts) or 6212. The outer parentheses keep the month and TIPO conditions
        // on both alternatives.
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "AND (SUBSTRING(P.ID_PLANO from 1 for 4) IN ('4511', '4513')\n"
            + "AND SUBSTRING(P.ID_PLANO from 1 for 9) NOT IN ('451320203', '451320204')\n"
            + "OR SUBSTRING(P.ID_PLANO from 1 for 4) IN ('6212'))\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_451_d = 0;
        if (qry.next()) {
            valor_451_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_451_c = 0;
        if (qry.next()) {
            valor_451_c = qry.getDouble("TOTAL");
        }
        // Credit minus debit, the opposite sign of saldo_351 in row 38.
        double saldo_451 = valor_451_c - valor_451_d;
        // Reuses the 6213 variables with the 4-character filter 6213, not the 5-character 62213
        // used for row 38. They are reset to 0 before each query.
        where_sql = "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and substring(p.ID_PLANO from 1 for 4) = '6213'\n"
            + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_6213_d = 0;
        if (qry.next()) {
            valor_6213_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_6213_c = 0;
        if (qry.next()) {
            valor_6213_c = qry.getDouble("TOTAL");
        }
        saldo_6213 = (valor_6213_c - valor_6213_d);
        double valor_c39 = valor_4_d;
        // Class 4 credit 9000, saldo_451 = 2000 and saldo_6213 = 500 give i39 = 9000 - 2500 =
        // 6500.
        double valor_d39 = valor_4_c - (saldo_6213 + saldo_451);

        param.put("h39", valor_c39);
        param.put("i39", valor_d39);
        if (valor_d39 > valor_c39) {
            resultado_c += (valor_d39 - valor_c39);
            param.put("j39", (valor_d39 - valor_c39));
        } else {
            resultado_d += (valor_c39 - valor_d39);
            resultado_e += (valor_c39 - valor_d39);
            param.put("l39", (valor_c39 - valor_d39));
        }

        // c34 and f34 are written after all rows, so they hold the sums over rows 12 to 39 as
        // computed above.
        param.put("c34", resultado_c);
        param.put("f34", resultado_d);
        // The setters overwrite earlier totals. Running resultadoExtra again therefore discards
        // anything saldoDespesaDezembro or movimentoDebito added to total_extra.
        this.setTotal_credito(resultado_c);
        this.setTotal_debito(resultado_d);
        this.setTotal_extra(resultado_e);
    }

    /**
     * Adds to total_extra the credit-minus-debit net of the 8962102/8962203 accounts, over months
     * capped at 12. The sum is split into two queries by the second character of ID_DESPESA. Since
     * the two conditions cover every non-null character and the results are added, the split does
     * not change the total, though a null ID_DESPESA meets neither condition.
     */
    public void saldoDespesaDezembro() {
        double resultado_e = 0;
        // Uses inner joins to empenho and despesa, unlike the left joins in resultadoExtra, so
        // entries without a linked despesa never count. The ternary caps mes 13 at 12.
        String sql_devedor = ""
            + "SELECT sum(d.VALOR) AS TOTAL\n"
            + "from CONTABIL_DIARIO d\n"
            + "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n"
            + "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n"
            + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
            + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
            + "and d.MES <= " + ((this.mes == 13) ? 12 : this.mes) + "\n"
            + "and d.ID_ORGAO in (" + this.orgao + ")";

        // Only the debit side switches prefixes by exercise: from 2018 on it uses 8962102/8962203,
        // and before that 8912102/8912203. The credit side always uses 8962102/8962203.
        if (this.exercicio >= 2018) {
            sql_devedor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";
        } else {
            sql_devedor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
        }

        String sql_credor = ""
            + "SELECT sum(d.VALOR) AS TOTAL\n"
            + "from CONTABIL_DIARIO d\n"
            + "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n"
            + "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n"
            + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
            + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
            + "and d.MES <= " + ((this.mes == 13) ? 12 : this.mes) + "\n"
            + "and d.ID_ORGAO in (" + this.orgao + ")";
        sql_credor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";

        //Restos a pagar de despesas fora do grupo de juros e encargos da dívida
        String where_sql = "\n"
            + "and substring(de.ID_DESPESA from 2 for 1) <> '2'";
        String cmd_sql = sql_devedor + where_sql;
        // No TIPO filter is appended here, so ABE entries count in this method, unlike in
        // resultadoExtra.
        EddyDataSource.Query qry = this.acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        // Credit 400 and debit 150 add 250. When debit exceeds credit, the contribution is
        // negative.
        resultado_e += (valor_credor - valor_devedor);
        //Restos a pagar de juros e encargos da dívida
        where_sql = "\n"
            + "and substring(de.ID_DESPESA from 2 for 1) = '2'";
        // The second query uses the complementary condition. Both values are reset to 0 first, so
        // a missing row adds nothing.
        cmd_sql = sql_devedor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = this.acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        resultado_e += (valor_credor - valor_devedor);

        // Adds rather than sets, so each call stacks another net onto total_extra.
        this.setTotal_extra(this.getTotal_extra() + resultado_e);
    }

    /**
     * Adds to total_extra the debit sum, up to mes, of the four 218 sub-prefixes that row 28
     * subtracted. It has no joins to empenho or despesa, and calling it twice adds the sum twice.
     */
    public void movimentoDebito() {
        String sql_devedor = ""
            + "SELECT sum(d.VALOR) AS TOTAL\n"
            + "from CONTABIL_DIARIO d\n"
            + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
            + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
            + "and d.MES <= " + this.mes + "\n"
            + "and d.ID_ORGAO in (" + this.orgao + ")";

        // Keeps the TIPO <> 'ABE' filter, matching the sub-prefix queries of row 28.
        String where_sql = "\n"
            + "and substring(p.ID_PLANO FROM 1 FOR 5) IN ('21881', '21883', '21884', '21885')\n"
            + "and d.tipo <> 'ABE'";
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = this.acesso.newQuery(cmd_sql);
        double valor_debito = 0;
        if (qry.next()) {
            valor_debito = qry.getDouble("TOTAL");
        }

        // If the query returns no row, valor_debito stays 0 and total_extra is unchanged.
        this.setTotal_extra(this.getTotal_extra() + valor_debito);
    }
}
