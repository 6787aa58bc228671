/*
 * Builds and runs SQL sum queries over CONTABIL_DIARIO journal entries joined to
 * CONTABIL_PLANO_CONTA. Each query is filtered by exercise id, a list of organ ids and an
 * account-plan code prefix, and the debit-side and credit-side totals are then netted into
 * balances. Every public method follows the same path: it joins a base SELECT with a WHERE
 * fragment, passes the text to acesso.newQuery, and reads the TOTAL column of the first row,
 * keeping zero when no row comes back. The three fields are the only shared state; the setters
 * change the exercise and organ list for later calls, so each call sees whatever values were set
 * last. resultadoExtra sends each prefix group's difference to either a credit-excess or a
 * debit-excess accumulator, while the other methods each return one signed balance.
 */
package contabil;

import componente.Acesso;
import componente.EddyDataSource;

public class ResultadoExtra_2018 {

    /**
     * Exercise id written verbatim into every WHERE clause. resultadoExtra also queries
     * id_exercicio - 1 for the prior exercise, and saldoDespesaDezembro chooses its plan codes by
     * comparing this value with a threshold.
     */
    private int id_exercicio;
    /**
     * Inserted unquoted inside "d.ID_ORGAO in (...)", so it must already be a comma-separated list
     * of SQL literals such as "1, 4". An empty string would produce "in ()", and the query text
     * would then not be valid SQL.
     */
    private String orgao;
    /**
     * Query source used by every method. It is assigned only in the constructor, so it must be
     * non-null before any method runs.
     */
    private Acesso acesso;

    /**
     * Affects only queries built after this call, because each method reads the field at the
     * moment it assembles its SQL strings.
     */
    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    /**
     * Same format rule as the field: the value is placed into the IN list exactly as given.
     */
    public void setOrgao(String orgao) {
        this.orgao = orgao;
    }

    /**
     * Stores the three values without checking them; a null acesso only shows up as a
     * NullPointerException at the first newQuery call.
     */
    public ResultadoExtra_2018(int id_exercicio, String orgao, Acesso acesso) {
        this.id_exercicio = id_exercicio;
        this.orgao = orgao;
        this.acesso = acesso;
    }

    /**
     * Returns {resultado_c, resultado_d} for the cumulative movement up to month mes. For each
     * account group it sums entry values where the group's account is the debit side (valor_c*)
     * and where it is the credit side (valor_d*). When the credit sum is larger the difference
     * goes to resultado_c; otherwise it goes to resultado_d. Each group therefore adds a
     * non-negative amount to exactly one accumulator. The same work is repeated for the prior
     * exercise into the *_anterior accumulators, using identical where_sql text against
     * id_exercicio - 1.
     */
    public double[] resultadoExtra(int mes) {

        // Both slots start at zero and are overwritten only at the end, so the array carries just
        // the two current-exercise accumulators.
        double valor[] = new double[2];
        valor[0] = 0;
        valor[1] = 0;

        // Running totals across all groups: resultado_c gathers credit-over-debit excesses and
        // resultado_d gathers debit-over-credit excesses. The *_anterior pair does the same for
        // id_exercicio - 1.
        double resultado_c = 0;
        double resultado_d = 0;
        double resultado_c_anterior = 0;
        double resultado_d_anterior = 0;

        // Debit-side base query: joining the plan on ID_DEVEDORA counts each entry under the
        // account it debits. The empenho and despesa joins are LEFT joins, so entries without an
        // empenho still count unless a later fragment filters on de.ID_DESPESA. In that case their
        // null value fails the comparison and they drop out. The string ends right after the IN
        // list, so every fragment appended to it must start with a newline and "and".
        String sql_devedor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where d.ID_EXERCICIO = " + id_exercicio
                + "\nand d.ID_ORGAO in (" + orgao + ")";

        // Credit-side twin of sql_devedor. The only difference is the join on ID_CREDORA, which
        // counts each entry under the account it credits.
        String sql_credor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where d.ID_EXERCICIO = " + id_exercicio
                + "\nand d.ID_ORGAO in (" + orgao + ")";

        // Same debit-side query for the preceding exercise; with id_exercicio 10 the clause reads
        // ID_EXERCICIO = 9. The month filter in where_sql is applied unchanged, so both exercises
        // are cut at the same month.
        String sql_devedor_anterior
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where d.ID_EXERCICIO = " + (id_exercicio - 1)
                + "\nand d.ID_ORGAO in (" + orgao + ")";

        // Credit-side query for the preceding exercise, paired with sql_devedor_anterior in every
        // prior-exercise block.
        String sql_credor_anterior
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where d.ID_EXERCICIO = " + (id_exercicio - 1)
                + "\nand d.ID_ORGAO in (" + orgao + ")";

        // Cumulative filter. MES <= mes takes every month from the start of the exercise, the
        // first three characters of ID_PLANO select the group, and entries with TIPO 'ABE' are
        // left out. where_sql is reassigned before each later group, and a group's current and
        // prior queries are all built from it. All four of a group's queries must therefore run
        // before the next reassignment.
        String where_sql
                = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '112'\n"
                + "and d.TIPO <> 'ABE'";

        String cmd_sql = sql_devedor + where_sql;
        // Only the first row is read. An aggregate with no GROUP BY returns one row, and if next()
        // is false the value stays at zero.
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_c12 = 0;
        if (qry.next()) {
            valor_c12 = qry.getDouble("TOTAL");
        }

        // valor_d12 is the credit-side sum for the same prefix, paired with the debit-side
        // valor_c12 above.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d12 = 0;
        if (qry.next()) {
            valor_d12 = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        String cmd_sql_anterior = sql_devedor_anterior + where_sql;
        // Reuses where_sql, still holding prefix '112', on the prior-exercise base, which is why
        // these queries must come before where_sql is reassigned for the next group.
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c12_anterior = 0;
        if (qry.next()) {
            valor_c12_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d12_anterior = 0;
        if (qry.next()) {
            valor_d12_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        if (valor_d12 > valor_c12) {
            // Example: a debit side of 500 and a credit side of 800 add 300 here. With 800 and 500
            // the else branch adds 300 to resultado_d, and equal sums add 0 to resultado_d.
            resultado_c += (valor_d12 - valor_c12);
        } else {
            resultado_d += (valor_c12 - valor_d12);
        }

        //Inicio Anterior
        if (valor_d12_anterior > valor_c12_anterior) {
            // Prior-exercise netting by the same rule, kept apart from the current totals.
            resultado_c_anterior += (valor_d12_anterior - valor_c12_anterior);
        } else {
            resultado_d_anterior += (valor_c12_anterior - valor_d12_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '113'\n"
                + "and d.TIPO <> 'ABE'";
        // From here the pattern repeats per prefix: '113' now, then '114', '115', '119', '121',
        // '122', '123' and the pair '124'/'125', each netted on its own into the same
        // accumulators.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c13 = 0;
        if (qry.next()) {
            valor_c13 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d13 = 0;
        if (qry.next()) {
            valor_d13 = qry.getDouble("TOTAL");
        }

        if (valor_d13 > valor_c13) {
            // Each group is netted before being added, so an excess in one group never offsets an
            // opposite excess in another. For example, a credit excess of 200 here and a debit
            // excess of 150 in the '112' group give resultado_c 200 and resultado_d 150, not a net
            // 50.
            resultado_c += (valor_d13 - valor_c13);
        } else {
            resultado_d += (valor_c13 - valor_d13);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c13_anterior = 0;
        if (qry.next()) {
            valor_c13_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d13_anterior = 0;
        if (qry.next()) {
            valor_d13_anterior = qry.getDouble("TOTAL");
        }

        // The prior-exercise excess for '113' goes only to the prior accumulators; nothing from
        // them reaches resultado_c or resultado_d.
        if (valor_d13_anterior > valor_c13_anterior) {
            resultado_c_anterior += (valor_d13_anterior - valor_c13_anterior);
        } else {
            resultado_d_anterior += (valor_c13_anterior - valor_d13_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '114'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '114' group, netted directly into one accumulator like the groups before it.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c14 = 0;
        if (qry.next()) {
            valor_c14 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d14 = 0;
        if (qry.next()) {
            valor_d14 = qry.getDouble("TOTAL");
        }

        if (valor_d14 > valor_c14) {
            resultado_c += (valor_d14 - valor_c14);
        } else {
            resultado_d += (valor_c14 - valor_d14);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c14_anterior = 0;
        if (qry.next()) {
            valor_c14_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d14_anterior = 0;
        if (qry.next()) {
            valor_d14_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d14_anterior > valor_c14_anterior) {
            resultado_c_anterior += (valor_d14_anterior - valor_c14_anterior);
        } else {
            resultado_d_anterior += (valor_c14_anterior - valor_d14_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '115'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '115' group. Its four queries run back to back on the same where_sql before it
        // changes.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c15 = 0;
        if (qry.next()) {
            valor_c15 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d15 = 0;
        if (qry.next()) {
            valor_d15 = qry.getDouble("TOTAL");
        }

        if (valor_d15 > valor_c15) {
            resultado_c += (valor_d15 - valor_c15);
        } else {
            resultado_d += (valor_c15 - valor_d15);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c15_anterior = 0;
        if (qry.next()) {
            valor_c15_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d15_anterior = 0;
        if (qry.next()) {
            valor_d15_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d15_anterior > valor_c15_anterior) {
            resultado_c_anterior += (valor_d15_anterior - valor_c15_anterior);
        } else {
            resultado_d_anterior += (valor_c15_anterior - valor_d15_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '119'\n"
                + "and d.TIPO <> 'ABE'";

        // Prefix '119' group. Variables here carry suffix 16 although the prefix differs, so
        // suffixes follow block order, not account codes.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c16 = 0;
        if (qry.next()) {
            valor_c16 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d16 = 0;
        if (qry.next()) {
            valor_d16 = qry.getDouble("TOTAL");
        }

        if (valor_d16 > valor_c16) {
            resultado_c += (valor_d16 - valor_c16);
        } else {
            resultado_d += (valor_c16 - valor_d16);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c16_anterior = 0;
        if (qry.next()) {
            valor_c16_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d16_anterior = 0;
        if (qry.next()) {
            valor_d16_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d16_anterior > valor_c16_anterior) {
            resultado_c_anterior += (valor_d16_anterior - valor_c16_anterior);
        } else {
            resultado_d_anterior += (valor_c16_anterior - valor_d16_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '121'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '121' group, the first with a second digit of 2 in the prefix, still netted
        // directly.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c17 = 0;
        if (qry.next()) {
            valor_c17 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d17 = 0;
        if (qry.next()) {
            valor_d17 = qry.getDouble("TOTAL");
        }

        if (valor_d17 > valor_c17) {
            resultado_c += (valor_d17 - valor_c17);
        } else {
            resultado_d += (valor_c17 - valor_d17);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c17_anterior = 0;
        if (qry.next()) {
            valor_c17_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d17_anterior = 0;
        if (qry.next()) {
            valor_d17_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d17_anterior > valor_c17_anterior) {
            resultado_c_anterior += (valor_d17_anterior - valor_c17_anterior);
        } else {
            resultado_d_anterior += (valor_c17_anterior - valor_d17_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '122'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '122' group. Suffix 19 follows suffix 17 with nothing in between, which has no
        // effect on the totals.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c19 = 0;
        if (qry.next()) {
            valor_c19 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d19 = 0;
        if (qry.next()) {
            valor_d19 = qry.getDouble("TOTAL");
        }

        if (valor_d19 > valor_c19) {
            resultado_c += (valor_d19 - valor_c19);
        } else {
            resultado_d += (valor_c19 - valor_d19);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c19_anterior = 0;
        if (qry.next()) {
            valor_c19_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d19_anterior = 0;
        if (qry.next()) {
            valor_d19_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d19_anterior > valor_c19_anterior) {
            resultado_c_anterior += (valor_d19_anterior - valor_c19_anterior);
        } else {
            resultado_d_anterior += (valor_c19_anterior - valor_d19_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '123'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '123' group, netted directly with its prior-exercise queries right after.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c20 = 0;
        if (qry.next()) {
            valor_c20 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d20 = 0;
        if (qry.next()) {
            valor_d20 = qry.getDouble("TOTAL");
        }

        if (valor_d20 > valor_c20) {
            resultado_c += (valor_d20 - valor_c20);
        } else {
            resultado_d += (valor_c20 - valor_d20);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c20_anterior = 0;
        if (qry.next()) {
            valor_c20_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d20_anterior = 0;
        if (qry.next()) {
            valor_d20_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d20_anterior > valor_c20_anterior) {
            resultado_c_anterior += (valor_d20_anterior - valor_c20_anterior);
        } else {
            resultado_d_anterior += (valor_c20_anterior - valor_d20_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) in ('124', '125')\n"
                + "and d.TIPO <> 'ABE'";
        // '124' and '125' form one group through the IN list, so their sums are combined before
        // netting. Debits of 100 and 50 against credits of 40 and 200 net as 150 against 240,
        // adding 90 to resultado_c.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c21 = 0;
        if (qry.next()) {
            valor_c21 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d21 = 0;
        if (qry.next()) {
            valor_d21 = qry.getDouble("TOTAL");
        }

        if (valor_d21 > valor_c21) {
            resultado_c += (valor_d21 - valor_c21);
        } else {
            resultado_d += (valor_c21 - valor_d21);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c21_anterior = 0;
        if (qry.next()) {
            valor_c21_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d21_anterior = 0;
        if (qry.next()) {
            valor_d21_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d21_anterior > valor_c21_anterior) {
            resultado_c_anterior += (valor_d21_anterior - valor_c21_anterior);
        } else {
            resultado_d_anterior += (valor_c21_anterior - valor_d21_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '211'\n"
                + "and d.tipo <> 'ABE'";
        // Unlike the earlier groups, prefix '211' is not netted straight away. The debit sum
        // valor_c23 is first adjusted by plan codes '8962102'/'8962203', and the credit sum
        // valor_d23 by codes starting '5317'/'5327'. Both adjustments are limited to despesa
        // records whose ID_DESPESA second character is '1'.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c23 = 0;
        if (qry.next()) {
            valor_c23 = qry.getDouble("TOTAL");
        }
        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        // Prior-exercise debit sum for '211', taken now because where_sql is replaced by the
        // adjustment filter next.
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c23_anterior = 0;
        if (qry.next()) {
            valor_c23_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        // month 13 (closing) is limited to December
        where_sql = "\nand d.MES <= " + ((mes == 13) ? 12 : mes)
                + "\nand substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '1'";
        // Adjustment filter: the month is capped at 12, and entries must link to a despesa whose
        // ID_DESPESA second character is '1'. Entries without an empenho have a null de.ID_DESPESA
        // and drop out. This filter has no TIPO condition, unlike the '211' sums it adjusts.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        double valor_891_d = 0;
        if (qry.next()) {
            valor_891_d = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_891_d_anterior = 0;
        if (qry.next()) {
            valor_891_d_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + ((mes == 13) ? 12 : mes)
                + "\nand substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '1'";
        // The where_sql just rebuilt has the same text as before, so the debit and credit sides of
        // the adjustment use identical filters.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        double valor_891_c = 0;
        if (qry.next()) {
            valor_891_c = qry.getDouble("TOTAL");
        }

        // Example: valor_c23 1000, valor_891_c 300 and valor_891_d 100 give 1000 - (300 - 100) =
        // 800. A credit side on these codes larger than its debit side lowers the '211' debit
        // figure; a smaller one raises it.
        valor_c23 = valor_c23 - (valor_891_c - valor_891_d);

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_891_c_anterior = 0;
        if (qry.next()) {
            valor_891_c_anterior = qry.getDouble("TOTAL");
        }

        // Prior-exercise adjustment by the same formula, using the prior '8962102'/'8962203' sums.
        valor_c23_anterior = valor_c23_anterior - (valor_891_c_anterior - valor_891_d_anterior);
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '211'\n"
                + "and d.tipo <> 'ABE'";
        // Credit-side '211' sum, taken only after the adjustment queries because where_sql first
        // had to be switched back to the '211' filter.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d23 = 0;
        if (qry.next()) {
            valor_d23 = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d23_anterior = 0;
        if (qry.next()) {
            valor_d23_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '1'";

        // Second adjustment, for codes starting '5317' or '5327'. It uses the same despesa
        // second-character '1' rule, but without the month cap applied to the '896' codes.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_531_d = 0;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_531_d_anterior = 0;
        if (qry.next()) {
            valor_531_d_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '1'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_531_c = 0;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }

        // Example: valor_d23 900, valor_531_d 250 and valor_531_c 50 give 900 - 200 = 700.
        // Compared with the adjusted valor_c23 of 800 from the earlier example, the else branch
        // adds 100 to resultado_d.
        valor_d23 = valor_d23 - (valor_531_d - valor_531_c);
        if (valor_d23 > valor_c23) {
            resultado_c += (valor_d23 - valor_c23);
        } else {
            resultado_d += (valor_c23 - valor_d23);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_531_c_anterior = 0;
        if (qry.next()) {
            valor_531_c_anterior = qry.getDouble("TOTAL");
        }

        valor_d23 = valor_d23_anterior - (valor_531_d_anterior - valor_531_c_anterior);
        if (valor_d23_anterior > valor_c23_anterior) {
            resultado_c_anterior += (valor_d23_anterior - valor_c23_anterior);
        } else {
            resultado_d_anterior += (valor_c23_anterior - valor_d23_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '212'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '212' group, with the same two adjustments as '211'. Here the despesa filter
        // requires second character '2', and the adjustment queries also exclude TIPO 'ABE'.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c24 = 0;
        if (qry.next()) {
            valor_c24 = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        // Prior-exercise debit sum for '212', captured before where_sql changes.
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c24_anterior = 0;
        if (qry.next()) {
            valor_c24_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        // month 13 (closing) is limited to December
        where_sql = "\nand d.MES <= " + ((mes == 13) ? 12 : mes)
                + "\nand substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";
        // Adjustment filter for the '212' group, with the month capped at 12 as for '211'.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        // Reset before reading, because these variables still hold the '211' adjustment totals.
        // Without the reset, an empty result would carry those totals into '212'.
        valor_891_d = 0;
        if (qry.next()) {
            valor_891_d = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_891_d_anterior = 0;
        if (qry.next()) {
            valor_891_d_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + ((mes == 13) ? 12 : mes)
                + "\nand substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_891_c = 0;
        if (qry.next()) {
            valor_891_c = qry.getDouble("TOTAL");
        }

        // Same formula as for '211': the debit sum minus the net credit of the '896' codes with
        // despesa second character '2'.
        valor_c24 = valor_c24 - (valor_891_c - valor_891_d);

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_891_c_anterior = 0;
        if (qry.next()) {
            valor_891_c_anterior = qry.getDouble("TOTAL");
        }

        valor_c24_anterior = valor_c24_anterior - (valor_891_c_anterior - valor_891_d_anterior);

        //Fim Anterior
        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '212'\n"
                + "and d.TIPO <> 'ABE'";
        // Back to the plain '212' filter for the credit-side sums of both exercises.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d24 = 0;
        if (qry.next()) {
            valor_d24 = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d24_anterior = 0;
        if (qry.next()) {
            valor_d24_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";

        // Adjustment for codes starting '5317'/'5327' with despesa second character '2', this time
        // including the TIPO exclusion.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_531_d = 0;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_531_d_anterior = 0;
        if (qry.next()) {
            valor_531_d_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_531_c = 0;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }

        // Example: valor_d24 400, valor_531_d 0 and valor_531_c 60 give 400 - (0 - 60) = 460, so a
        // credit excess on these codes raises the '212' credit figure.
        valor_d24 = valor_d24 - (valor_531_d - valor_531_c);
        if (valor_d24 > valor_c24) {
            resultado_c += (valor_d24 - valor_c24);
        } else {
            resultado_d += (valor_c24 - valor_d24);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_531_c_anterior = 0;
        if (qry.next()) {
            valor_531_c_anterior = qry.getDouble("TOTAL");
        }

        // Prior-exercise version of the same adjustment, applied to valor_d24_anterior before its
        // comparison.
        valor_d24_anterior = valor_d24_anterior - (valor_531_d_anterior - valor_531_c_anterior);
        if (valor_d24_anterior > valor_c24_anterior) {
            resultado_c_anterior += (valor_d24_anterior - valor_c24_anterior);
        } else {
            resultado_d_anterior += (valor_c24_anterior - valor_d24_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '213'\n"
                + "and d.tipo <> 'ABE'";
        // Prefix '213' group, adjusted like '211' and '212' but with despesa second characters '3'
        // through '6'.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c25 = 0;
        if (qry.next()) {
            valor_c25 = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c25_anterior = 0;
        if (qry.next()) {
            valor_c25_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        // month 13 (closing) is limited to December
        where_sql = "\nand d.MES <= " + ((mes == 13) ? 12 : mes)
                + "\nand substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')\n"
                + "and d.tipo <> 'ABE'";
        // The '896' adjustment for '213' keeps both the TIPO exclusion and the month cap.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_891_d = 0;
        if (qry.next()) {
            valor_891_d = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_891_d_anterior = 0;
        if (qry.next()) {
            valor_891_d_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + ((mes == 13) ? 12 : mes)
                + "\nand substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')\n"
                + "and d.tipo <> 'ABE'";

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_891_c = 0;
        if (qry.next()) {
            valor_891_c = qry.getDouble("TOTAL");
        }

        // Debit-side '213' sum less the net credit of the '896' codes for despesa second
        // characters '3' to '6'.
        valor_c25 = valor_c25 - (valor_891_c - valor_891_d);

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_891_c_anterior = 0;
        if (qry.next()) {
            valor_891_c_anterior = qry.getDouble("TOTAL");
        }

        valor_c25_anterior = valor_c25_anterior - (valor_891_c_anterior - valor_891_d_anterior);
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '213'\n"
                + "and d.tipo <> 'ABE'";
        // Credit-side '213' sums for both exercises, read once where_sql is back on the '213'
        // filter.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d25 = 0;
        if (qry.next()) {
            valor_d25 = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d25_anterior = 0;
        if (qry.next()) {
            valor_d25_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')";

        // The '5317'/'5327' adjustment for '213' has no TIPO condition, which matches the '211'
        // variant rather than the '212' one.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_531_d = 0;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_531_d_anterior = 0;
        if (qry.next()) {
            valor_531_d_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_531_c = 0;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }

        // The credit-side '213' sum is adjusted by the net debit of those codes, then netted into
        // one accumulator.
        valor_d25 = valor_d25 - (valor_531_d - valor_531_c);
        if (valor_d25 > valor_c25) {
            resultado_c += (valor_d25 - valor_c25);
        } else {
            resultado_d += (valor_c25 - valor_d25);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_531_c_anterior = 0;
        if (qry.next()) {
            valor_531_c_anterior = qry.getDouble("TOTAL");
        }

        // The prior-exercise credit figure is adjusted the same way before its own comparison.
        valor_d25_anterior = valor_d25_anterior - (valor_531_d_anterior - valor_531_c_anterior);
        if (valor_d25_anterior > valor_c25_anterior) {
            resultado_c_anterior += (valor_d25_anterior - valor_c25_anterior);
        } else {
            resultado_d_anterior += (valor_c25_anterior - valor_d25_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '214'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '214' group, netted directly with no adjustment.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c26 = 0;
        if (qry.next()) {
            valor_c26 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d26 = 0;
        if (qry.next()) {
            valor_d26 = qry.getDouble("TOTAL");
        }

        if (valor_d26 > valor_c26) {
            resultado_c += (valor_d26 - valor_c26);
        } else {
            resultado_d += (valor_c26 - valor_d26);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c26_anterior = 0;
        if (qry.next()) {
            valor_c26_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d26_anterior = 0;
        if (qry.next()) {
            valor_d26_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d26_anterior > valor_c26_anterior) {
            resultado_c_anterior += (valor_d26_anterior - valor_c26_anterior);
        } else {
            resultado_d_anterior += (valor_c26_anterior - valor_d26_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '217'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '217' group, netted directly with no adjustment.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c27 = 0;
        if (qry.next()) {
            valor_c27 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d27 = 0;
        if (qry.next()) {
            valor_d27 = qry.getDouble("TOTAL");
        }

        if (valor_d27 > valor_c27) {
            resultado_c += (valor_d27 - valor_c27);
        } else {
            resultado_d += (valor_c27 - valor_d27);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c27_anterior = 0;
        if (qry.next()) {
            valor_c27_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d27_anterior = 0;
        if (qry.next()) {
            valor_d27_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d27_anterior > valor_c27_anterior) {
            resultado_c_anterior += (valor_d27_anterior - valor_c27_anterior);
        } else {
            resultado_d_anterior += (valor_c27_anterior - valor_d27_anterior);
        }
        //Fim Anterior

        // 218 without 21881, 21883, 21884 and 21885
        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '218' \n"
                + "and substring(p.ID_PLANO from 1 for 5) NOT IN ('21881', '21883', '21884', '21885')\n"
                + "and d.TIPO <> 'ABE'";

        // The excluded sub-accounts are the same five-character codes that movimentoCredito and
        // movimentoDebito sum, so this class counts them there and not in this group.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c28 = 0;
        if (qry.next()) {
            valor_c28 = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        // Prior-exercise debit sum for the reduced '218' group.
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c28_anterior = 0;
        if (qry.next()) {
            valor_c28_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '218' \n"
                + "and substring(p.ID_PLANO from 1 for 5) NOT IN ('21881', '21883', '21884', '21885')\n"
                + "and d.TIPO <> 'ABE'";

        // where_sql was rebuilt with identical text, so the credit side uses the same exclusions
        // as the debit side.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        double valor_d28 = 0;
        if (qry.next()) {
            valor_d28 = qry.getDouble("TOTAL");
        }

        if (valor_d28 > valor_c28) {
            resultado_c += (valor_d28 - valor_c28);
        } else {
            resultado_d += (valor_c28 - valor_d28);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d28_anterior = 0;
        if (qry.next()) {
            valor_d28_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d28_anterior > valor_c28_anterior) {
            resultado_c_anterior += (valor_d28_anterior - valor_c28_anterior);
        } else {
            resultado_d_anterior += (valor_c28_anterior - valor_d28_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '221'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '221' group. The groups '221' through '229' below all follow the direct netting
        // pattern.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c30 = 0;
        if (qry.next()) {
            valor_c30 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d30 = 0;
        if (qry.next()) {
            valor_d30 = qry.getDouble("TOTAL");
        }

        if (valor_d30 > valor_c30) {
            resultado_c += (valor_d30 - valor_c30);
        } else {
            resultado_d += (valor_c30 - valor_d30);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c30_anterior = 0;
        if (qry.next()) {
            valor_c30_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d30_anterior = 0;
        if (qry.next()) {
            valor_d30_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d30_anterior > valor_c30_anterior) {
            resultado_c_anterior += (valor_d30_anterior - valor_c30_anterior);
        } else {
            resultado_d_anterior += (valor_c30_anterior - valor_d30_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '222'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '222' group. Its prior-exercise queries follow right after the current ones,
        // before where_sql is replaced.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c31 = 0;
        if (qry.next()) {
            valor_c31 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d31 = 0;
        if (qry.next()) {
            valor_d31 = qry.getDouble("TOTAL");
        }

        if (valor_d31 > valor_c31) {
            resultado_c += (valor_d31 - valor_c31);
        } else {
            resultado_d += (valor_c31 - valor_d31);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c31_anterior = 0;
        if (qry.next()) {
            valor_c31_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d31_anterior = 0;
        if (qry.next()) {
            valor_d31_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d31_anterior > valor_c31_anterior) {
            resultado_c_anterior += (valor_d31_anterior - valor_c31_anterior);
        } else {
            resultado_d_anterior += (valor_c31_anterior - valor_d31_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '223'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '223' group, netted on its own with no adjustment queries.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c32 = 0;
        if (qry.next()) {
            valor_c32 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d32 = 0;
        if (qry.next()) {
            valor_d32 = qry.getDouble("TOTAL");
        }

        if (valor_d32 > valor_c32) {
            resultado_c += (valor_d32 - valor_c32);
        } else {
            resultado_d += (valor_c32 - valor_d32);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c32_anterior = 0;
        if (qry.next()) {
            valor_c32_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d32_anterior = 0;
        if (qry.next()) {
            valor_d32_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d32_anterior > valor_c32_anterior) {
            resultado_c_anterior += (valor_d32_anterior - valor_c32_anterior);
        } else {
            resultado_d_anterior += (valor_c32_anterior - valor_d32_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '224'\n"
                + "and d.TIPO <> 'ABE'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c33 = 0;
        if (qry.next()) {
            valor_c33 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d33 = 0;
        if (qry.next()) {
            valor_d33 = qry.getDouble("TOTAL");
        }

        if (valor_d33 > valor_c33) {
            resultado_c += (valor_d33 - valor_c33);
        } else {
            resultado_d += (valor_c33 - valor_d33);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c33_anterior = 0;
        if (qry.next()) {
            valor_c33_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d33_anterior = 0;
        if (qry.next()) {
            valor_d33_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d33_anterior > valor_c33_anterior) {
            resultado_c_anterior += (valor_d33_anterior - valor_c33_anterior);
        } else {
            resultado_d_anterior += (valor_c33_anterior - valor_d33_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '227'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '227' group; '225' and '226' have no block, so any entries under them are not
        // counted by this method.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c34 = 0;
        if (qry.next()) {
            valor_c34 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d34 = 0;
        if (qry.next()) {
            valor_d34 = qry.getDouble("TOTAL");
        }

        if (valor_d34 > valor_c34) {
            resultado_c += (valor_d34 - valor_c34);
        } else {
            resultado_d += (valor_c34 - valor_d34);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c34_anterior = 0;
        if (qry.next()) {
            valor_c34_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d34_anterior = 0;
        if (qry.next()) {
            valor_d34_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d34_anterior > valor_c34_anterior) {
            resultado_c_anterior += (valor_d34_anterior - valor_c34_anterior);
        } else {
            resultado_d_anterior += (valor_c34_anterior - valor_d34_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '228'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '228' group, netted directly.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c35 = 0;
        if (qry.next()) {
            valor_c35 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d35 = 0;
        if (qry.next()) {
            valor_d35 = qry.getDouble("TOTAL");
        }
        if (valor_d35 > valor_c35) {
            resultado_c += (valor_d35 - valor_c35);
        } else {
            resultado_d += (valor_c35 - valor_d35);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c35_anterior = 0;
        if (qry.next()) {
            valor_c35_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d35_anterior = 0;
        if (qry.next()) {
            valor_d35_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d35_anterior > valor_c35_anterior) {
            resultado_c_anterior += (valor_d35_anterior - valor_c35_anterior);
        } else {
            resultado_d_anterior += (valor_c35_anterior - valor_d35_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 3) = '229'\n"
                + "and d.TIPO <> 'ABE'";
        // Prefix '229' group, the last three-character group before the wider prefixes.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c36 = 0;
        if (qry.next()) {
            valor_c36 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d36 = 0;
        if (qry.next()) {
            valor_d36 = qry.getDouble("TOTAL");
        }
        if (valor_d36 > valor_c36) {
            resultado_c += (valor_d36 - valor_c36);
        } else {
            resultado_d += (valor_c36 - valor_d36);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c36_anterior = 0;
        if (qry.next()) {
            valor_c36_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d36_anterior = 0;
        if (qry.next()) {
            valor_d36_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d36_anterior > valor_c36_anterior) {
            resultado_c_anterior += (valor_d36_anterior - valor_c36_anterior);
        } else {
            resultado_d_anterior += (valor_c36_anterior - valor_d36_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 2) = '23'\n"
                + "and d.TIPO <> 'ABE'";
        // This filter uses a two-character prefix, so every plan code starting '23' falls into one
        // group and nets as a single figure.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c37 = 0;
        if (qry.next()) {
            valor_c37 = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d37 = 0;
        if (qry.next()) {
            valor_d37 = qry.getDouble("TOTAL");
        }
        if (valor_d37 > valor_c37) {
            resultado_c += (valor_d37 - valor_c37);
        } else {
            resultado_d += (valor_c37 - valor_d37);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_c37_anterior = 0;
        if (qry.next()) {
            valor_c37_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_d37_anterior = 0;
        if (qry.next()) {
            valor_d37_anterior = qry.getDouble("TOTAL");
        }

        if (valor_d37_anterior > valor_c37_anterior) {
            resultado_c_anterior += (valor_d37_anterior - valor_c37_anterior);
        } else {
            resultado_d_anterior += (valor_c37_anterior - valor_d37_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 1) = '3'\n"
                + "and d.TIPO <> 'ABE'";
        // In the class '3' group the debit and credit sums are kept separate rather than netted at
        // once, because the debit side is reduced by two balances computed below before the
        // comparison.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_3_d = 0;
        if (qry.next()) {
            valor_3_d = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_3_d_anterior = 0;
        if (qry.next()) {
            valor_3_d_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 1) = '3'\n"
                + "and d.TIPO <> 'ABE'";
        // Credit-side sum for the whole '3' class; it becomes valor_d38 unchanged.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_3_c = 0;
        if (qry.next()) {
            valor_3_c = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_3_c_anterior = 0;
        if (qry.next()) {
            valor_3_c_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('3511201', '3511202', '3511203', "
                + "'3511209', '3513201') OR \n"
                + "SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('351320201', '351320202', '351320299'))\n"
                + "and d.TIPO <> 'ABE'";
        // Specific seven- and nine-character codes inside the '3' class. The OR is wrapped in
        // parentheses, so the month and TIPO conditions apply to both alternatives.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_351_d = 0;
        if (qry.next()) {
            valor_351_d = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_351_c = 0;
        if (qry.next()) {
            valor_351_c = qry.getDouble("TOTAL");
        }
        // Debit minus credit: a debit of 700 and a credit of 200 give 500.
        double saldo_351 = valor_351_d - valor_351_c;

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_351_d_anterior = 0;
        if (qry.next()) {
            valor_351_d_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_351_c_anterior = 0;
        if (qry.next()) {
            valor_351_c_anterior = qry.getDouble("TOTAL");
        }

        // Prior-exercise balance of the same codes, with the same sign convention.
        double saldo_351_anterior = valor_351_d_anterior - valor_351_c_anterior;
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 5) = '62213'\n"
                + "and d.TIPO <> 'ABE'";
        // Balance for the five-character prefix '62213', taken as credit minus debit, the opposite
        // sign to saldo_351.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_6213_d = 0;
        if (qry.next()) {
            valor_6213_d = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_6213_c = 0;
        if (qry.next()) {
            valor_6213_c = qry.getDouble("TOTAL");
        }
        double saldo_6213 = valor_6213_c - valor_6213_d;

        // Example: valor_3_d 10000, saldo_6213 1500 and saldo_351 500 give 10000 - 2000 = 8000.
        // With valor_3_c at 9000 the credit side is larger, and 1000 goes to resultado_c.
        double valor_c38 = valor_3_d - (saldo_6213 + saldo_351);
        double valor_d38 = valor_3_c;
        if (valor_d38 > valor_c38) {
            resultado_c += (valor_d38 - valor_c38);
        } else {
            resultado_d += (valor_c38 - valor_d38);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        // where_sql still holds the '62213' filter, so these prior-exercise queries must stay
        // before the next reassignment.
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_6213_d_anterior = 0;
        if (qry.next()) {
            valor_6213_d_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_6213_c_anterior = 0;
        if (qry.next()) {
            valor_6213_c_anterior = qry.getDouble("TOTAL");
        }
        double saldo_6213_anterior = valor_6213_c_anterior - valor_6213_d_anterior;

        // Prior-exercise figure built from the prior class '3' debit sum and both prior balances,
        // by the same formula as valor_c38.
        double valor_c38_anterior = valor_3_d_anterior - (saldo_6213_anterior + saldo_351_anterior);
        double valor_d38_anterior = valor_3_c_anterior;
        if (valor_d38_anterior > valor_c38_anterior) {
            resultado_c_anterior += (valor_d38_anterior - valor_c38_anterior);
        } else {
            resultado_d_anterior += (valor_c38_anterior - valor_d38_anterior);
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 1) = '4'\n"
                + "and d.TIPO <> 'ABE'";
        // Class '4' mirrors class '3' with the sides swapped: here the credit sum is the one
        // reduced by balances before the comparison.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_4_c = 0;
        if (qry.next()) {
            valor_4_c = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_4_c_anterior = 0;
        if (qry.next()) {
            valor_4_c_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 1) = '4'\n"
                + "and d.TIPO <> 'ABE'";
        // Debit-side class '4' sum, used unchanged as valor_c39.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_4_d = 0;
        if (qry.next()) {
            valor_4_d = qry.getDouble("TOTAL");
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_4_d_anterior = 0;
        if (qry.next()) {
            valor_4_d_anterior = qry.getDouble("TOTAL");
        }
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nAND (SUBSTRING(P.ID_PLANO from 1 for 7) IN ('4511201', '4511202', '4511203', '4513201')\n"
                + "OR SUBSTRING(P.ID_PLANO from 1 for 9) IN ('451320201', '451320202', '451320205', '451320299')\n"
                + "OR SUBSTRING(P.ID_PLANO from 1 for 4) IN ('6212'))\n"
                + "and d.TIPO <> 'ABE'";

        // Balance over the listed seven- and nine-character codes plus every code starting '6212',
        // taken as credit minus debit. The parentheses keep the TIPO condition applying to all
        // three alternatives.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_451_d = 0;
        if (qry.next()) {
            valor_451_d = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_451_c = 0;
        if (qry.next()) {
            valor_451_c = qry.getDouble("TOTAL");
        }
        // Credit minus debit: a credit of 300 and a debit of 100 give 200.
        double saldo_451 = valor_451_c - valor_451_d;

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_451_d_anterior = 0;
        if (qry.next()) {
            valor_451_d_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        double valor_451_c_anterior = 0;
        if (qry.next()) {
            valor_451_c_anterior = qry.getDouble("TOTAL");
        }
        double saldo_451_anterior = valor_451_c_anterior - valor_451_d_anterior;
        //Fim Anterior

        where_sql = "\nand d.MES <= " + mes
                + "\nand substring(p.ID_PLANO from 1 for 4) = '6213'\n"
                + "and d.TIPO <> 'ABE'";
        // This '6213' balance uses a four-character prefix, wider than the five-character '62213'
        // used for class '3', and it overwrites the earlier saldo_6213 variables.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        // Reset so that a missing row does not leave the '62213' value from the class '3' block in
        // place.
        valor_6213_d = 0;
        if (qry.next()) {
            valor_6213_d = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_6213_c = 0;
        if (qry.next()) {
            valor_6213_c = qry.getDouble("TOTAL");
        }
        saldo_6213 = valor_6213_c - valor_6213_d;

        // Example: valor_4_c 12000, saldo_6213 800 and saldo_451 200 give a valor_d39 of 11000.
        // With valor_4_d at 11500 the debit side is larger, and 500 goes to resultado_d.
        double valor_c39 = valor_4_d;
        double valor_d39 = valor_4_c - (saldo_6213 + saldo_451);
        if (valor_d39 > valor_c39) {
            resultado_c += (valor_d39 - valor_c39);
        } else {
            resultado_d += (valor_c39 - valor_d39);
        }

        //Inicio Anterior
        cmd_sql_anterior = sql_devedor_anterior + where_sql;
        // Prior-exercise '6213' sums, read while where_sql still holds that filter.
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_6213_d_anterior = 0;
        if (qry.next()) {
            valor_6213_d_anterior = qry.getDouble("TOTAL");
        }

        cmd_sql_anterior = sql_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql_anterior);
        valor_6213_c_anterior = 0;
        if (qry.next()) {
            valor_6213_c_anterior = qry.getDouble("TOTAL");
        }
        saldo_6213_anterior = valor_6213_c_anterior - valor_6213_d_anterior;

        // Prior-exercise class '4' figures, formed the same way as valor_c39 and valor_d39.
        double valor_c39_anterior = valor_4_d_anterior;
        double valor_d39_anterior = valor_4_c_anterior - (saldo_6213_anterior + saldo_451_anterior);
        if (valor_d39_anterior > valor_c39_anterior) {
            resultado_c_anterior += (valor_d39_anterior - valor_c39_anterior);
        } else {
            resultado_d_anterior += (valor_c39_anterior - valor_d39_anterior);
        }
        //Fim Anterior

        valor[0] = resultado_c;
        valor[1] = resultado_d;
        return valor;
    }

    /**
     * Returns debit minus credit for entries on plan codes starting '5317' or '5327', up to month
     * mes, for the current exercise. Unlike resultadoExtra it uses inner joins to empenho and
     * despesa, so only entries linked to an empenho whose subelement matches a despesa record are
     * counted, and it applies no TIPO filter. The total is split into two query pairs by the
     * second character of ID_DESPESA, '2' or anything else, and the two differences are added.
     */
    public double saldoDespesa(int mes) {

        // Accumulates the signed balance, which ends negative when credits exceed debits.
        double receita = 0;

        // The month and organ filters sit inside the base string here, so where_sql only adds the
        // despesa condition.
        String sql_devedor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n"
                + "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio
                + "\nand d.MES <= " + mes
                + "\nand d.ID_ORGAO in (" + orgao + ")"
                + "\nand substring(p.ID_PLANO FROM 1 FOR 4) IN ('5317', '5327')";

        String sql_credor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n"
                + "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio
                + "\nand d.MES <= " + mes
                + "\nand d.ID_ORGAO in (" + orgao + ")"
                + "\nand substring(p.ID_PLANO FROM 1 FOR 4) IN ('5317', '5327')";

        // Second character other than '2'. Rows whose ID_DESPESA is null satisfy neither this
        // filter nor the '2' filter, so they are never counted.
        String where_sql
                = "\nand substring(de.ID_DESPESA from 2 for 1) <> '2'";
        String cmd_sql = sql_devedor + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        // Example: a debit of 1200 and a credit of 200 add 1000. If the '2' pair then gives 300
        // and 0, the method returns 1300.
        receita += (valor_devedor - valor_credor);

        // Complement of the first filter; together the two passes cover every non-null second
        // character exactly once.
        where_sql
                = "\nand substring(de.ID_DESPESA from 2 for 1) = '2'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            // valor_devedor was just reset to zero, so += gives the same result as plain
            // assignment.
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        receita += (valor_devedor - valor_credor);

        return receita;

    }

    /**
     * Returns credit minus debit for a seven-character plan code pair chosen by id_exercicio, with
     * the month capped at 12 when mes is 13. Like saldoDespesa, it joins empenho and despesa with
     * inner joins and splits the sum by whether the ID_DESPESA second character is '2', then adds
     * the two parts.
     */
    public double saldoDespesaDezembro(int mes) {

        double despesa = 0;

        // The ternary caps the month at 12, so a call with mes 13 returns the same value as a call
        // with 12.
        String sql_devedor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n"
                + "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio
                + "\nand d.MES <= " + ((mes == 13) ? 12 : mes)
                + "\nand d.ID_ORGAO in (" + orgao + ")";

        // Exercises at or above the threshold use codes '8962102'/'8962203', the same pair
        // resultadoExtra adjusts with; earlier exercises use '8912102'/'8912203'.
        if (id_exercicio >= 2018) {
            sql_devedor = sql_devedor + "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";
        } else {
            sql_devedor = sql_devedor + "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
        }

        String sql_credor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n"
                + "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio
                + "\nand d.MES <= " + ((mes == 13) ? 12 : mes)
                + "\nand d.ID_ORGAO in (" + orgao + ")";

        // The credit base follows the same rule, so both sides always query the same code pair.
        if (id_exercicio >= 2018) {
            sql_credor = sql_credor + "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";
        } else {
            sql_credor = sql_credor + "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
        }

        String where_sql
                = "\nand substring(de.ID_DESPESA from 2 for 1) <> '2'";
        String cmd_sql = sql_devedor + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        // The sign is credit minus debit, the reverse of saldoDespesa: a credit of 900 and a debit
        // of 200 add 700.
        despesa += (valor_credor - valor_devedor);

        where_sql
                = "\nand substring(de.ID_DESPESA from 2 for 1) = '2'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        // Adds the '2' part, where a debit excess reduces the total.
        despesa += (valor_credor - valor_devedor);

        return despesa;

    }

    /**
     * Sums credit-side values up to month mes for the four five-character sub-accounts that
     * resultadoExtra leaves out of its '218' group, excluding TIPO 'ABE', and returns the total.
     * It returns 0 when no row comes back.
     */
    public double movimentoCredito(int mes) {

        double credito = 0;

        String sql_credor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio
                + "\nand d.MES <= " + mes
                + "\nand d.ID_ORGAO in (" + orgao + ")";

        String where_sql
                = "\nand substring(p.ID_PLANO FROM 1 FOR 5) IN ('21881', '21883', '21884', '21885') \n"
                + "and d.tipo <> 'ABE'";

        // There is no despesa join here, so entries count whether or not they are linked to an
        // empenho.
        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        credito = valor_credor;

        return credito;

    }

    /**
     * Debit-side counterpart of movimentoCredito. The base joins the plan on ID_DEVEDORA, so the
     * result is the total debited to the same four sub-accounts up to month mes.
     */
    public double movimentoDebito(int mes) {

        double debito = 0;

        String sql_credor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio
                + "\nand d.MES <= " + mes
                + "\nand d.ID_ORGAO in (" + orgao + ")";

        // Same filter text as movimentoCredito, so the two results cover identical accounts and
        // can be compared directly.
        String where_sql
                = "\nand substring(p.ID_PLANO FROM 1 FOR 5) IN ('21881', '21883', '21884', '21885')\n"
                + "and d.tipo <> 'ABE'";

        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        debito = valor_credor;

        return debito;

    }

}
