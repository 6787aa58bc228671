/*
 * Computes three cumulative totals for the current Global.Orgao and Global.exercicio over a fixed
 * set of expense-code prefixes: liquidated, committed and paid values, each up to and including
 * month mes. Each method builds an OR clause of prefix matches. It appends that clause and a
 * filter on FONTE_RECURSO_DALLELIX to a SQL string, runs it through acesso.newQuery, and adds the
 * SUM column over every returned group. The methods keep no state between calls and only read the
 * Global statics, so those must be set before any call.
 */
package txt.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import java.sql.SQLException;

public class ComumSiops {

    /**
     * Counts each CONTABIL_LIQUIDACAO row dated by L.DATA, so an empenho with several liquidations
     * contributes each of them. With mes = 6, liquidations from January to June of the exercise
     * year are included.
     */
    public static double getLiquidado(String fonte_recurso, Acesso acesso, int mes) throws SQLException {
       // Each entry is a prefix of D.ID_DESPESA, because the loop compares the first
       // length-of-entry characters. So "3371" matches every code that starts with those four
       // digits, while eight-digit entries match one code family. The same list appears in all
       // three methods and must be kept equal across them. A code listed twice only repeats an OR
       // term, which does not change which rows match.
       String[] despesas = {"3371",
                           "33909154",
                           "33919151",
                           "33919152",
                           "33919153",
                           "33919154",
                           "33919155",
                           "44715200",
                           "44716100",
                           "44716100",
                           "44719100",
                           "44716192",
                           "44716193"};
        // The clause starts as a lone parenthesis, and the loop uses equality with "(" to tell the
        // first term from later ones, which get an OR prefix. With the first two entries the text
        // begins (SUBSTRING(D.ID_DESPESA FROM 1 FOR 4) like ... OR SUBSTRING(D.ID_DESPESA FROM 1
        // FOR 8) like ..., where the patterns 3371% and 33909154% are quoted by Util.quotarStr.
        String where = "(";

        for(String despesa : despesas) {
            int tamanho_despesa = despesa.length();
            if(!where.equals("(")) {
               where += "\nOR ";
            }
            where += "SUBSTRING(D.ID_DESPESA FROM 1 FOR "+tamanho_despesa+") like " + Util.quotarStr(despesa+"%");

        }

        where += ")";
        // A null or empty fonte_recurso keeps only fichas with no DALLELIX source. Otherwise
        // characters 2 to 4 of that source must equal fonte_recurso, so a three-character value is
        // expected.
        String sql = "SELECT SUM(L.VALOR), SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN (SELECT ID_REGEMPENHO, MIN(SUBSTRING(ID_RECURSO FROM 1 FOR 4)) AS ID_RECURSO FROM CONTABIL_PAGAMENTO GROUP BY 1) P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND E.ID_EXERCICIO = "+Global.exercicio
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ")
                + "\n"+(where != null && !where.isEmpty() ? "AND "+where : "")
                + "\nAND EXTRACT(YEAR FROM (L.DATA)) = "+Global.exercicio
                + "\nAND EXTRACT(MONTH FROM (L.DATA)) <= "+mes
                + "\nGROUP BY 2";

        EddyDataSource.Query qry = null;
        try {
            // The SQL text is printed to standard output before it runs. An exception from
            // newQuery is only printed and not rethrown.
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Rows are grouped by the first four characters of P.ID_RECURSO (the lowest of the
        // empenho's payments, so each empenho falls in one group), and the sums of all groups
        // are added. With no rows the result is 0.
        double total = 0;
        while (qry.next()) {
            total += qry.getDouble(1);
        }
        return total;
    }

    /**
     * Sums E.VALOR by commitment date up to month mes, with the same fonte_recurso rule as
     * getLiquidado. Both LEFT JOIN subqueries yield at most one row per empenho, so each
     * commitment is counted once. Commitments with no liquidation or payment still count, and
     * those with no payment fall into a group with a null resource prefix, which is still added.
     */
    public static double getEmpenhadoRecurso(String fonte_recurso, Acesso acesso, int mes) throws SQLException {
        String[] despesas = {"3371",
                            "33909154",
                            "33919151",
                            "33919152",
                            "33919153",
                            "33919154",
                            "33919155",
                            "44715200",
                            "44716100",
                            "44716100",
                            "44719100",
                            "44716192",
                            "44716193"};
        String where = "(";

        for(String despesa : despesas) {
            int tamanho_despesa = despesa.length();
            if(!where.equals("(")) {
               where += "\nOR ";
            }
            where += "SUBSTRING(D.ID_DESPESA FROM 1 FOR "+tamanho_despesa+") like " + Util.quotarStr(despesa+"%");

        }

        where += ")";
        // Unlike the other two queries, this one has no join to CONTABIL_RECURSO, so a ficha does
        // not need a matching ID_APLICACAO row to be counted.
        String sql = "SELECT SUM(E.VALOR), SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN (SELECT DISTINCT ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN (SELECT ID_REGEMPENHO, MIN(SUBSTRING(ID_RECURSO FROM 1 FOR 4)) AS ID_RECURSO FROM CONTABIL_PAGAMENTO GROUP BY 1) P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "inner join contabil_ficha_despesa fd on e.id_ficha = fd.id_ficha and e.id_exercicio = fd.id_exercicio and e.id_orgao = fd.id_orgao\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND E.ID_EXERCICIO = "+Global.exercicio
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ")
                + "\nAND EXTRACT(YEAR FROM (E.DATA)) = "+Global.exercicio
                + "\nAND EXTRACT(MONTH FROM (E.DATA)) <= "+mes+"\n"
                + (where != null && !where.isEmpty() ? "AND "+where : "")
                + "\nGROUP BY 2";

        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        double total = 0;
        while (qry.next()) {
            total += qry.getDouble(1);
        }
        return total;
    }

    /**
     * Sums P.VALOR per payment row, dated by P.DATA, for empenhos with at least one liquidation.
     * The DISTINCT subquery keeps several liquidations from repeating a payment. Organ and
     * exercise are tested on the payment, not on the empenho, so payments made in this exercise on
     * commitments of earlier exercises are included.
     */
    public static double getPago(String fonte_recurso, Acesso acesso, int mes) throws SQLException {
        String[] despesas = {"3371",
                            "33909154",
                            "33919151",
                            "33919152",
                            "33919153",
                            "33919154",
                            "33919155",
                            "44715200",
                            "44716100",
                            "44716100",
                            "44719100",
                            "44716192",
                            "44716193"};
        String where = "(";

        for(String despesa : despesas) {
            int tamanho_despesa = despesa.length();
            if(!where.equals("(")) {
               where += "\nOR ";
            }
            where += "SUBSTRING(D.ID_DESPESA FROM 1 FOR "+tamanho_despesa+") like " + Util.quotarStr(despesa+"%");

        }

        where += ")";
        String sql = "SELECT SUM(P.VALOR), SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN (SELECT DISTINCT ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "\nAND P.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND P.ID_EXERCICIO = "+Global.exercicio
                + (fonte_recurso != null && !fonte_recurso.isEmpty() ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ")
                + "\n"+(where != null && !where.isEmpty() ? "AND "+where : "")
                + "\nAND EXTRACT(YEAR FROM (P.DATA)) = "+Global.exercicio
                + "\nAND EXTRACT(MONTH FROM (P.DATA)) <= "+mes
                +"\nGROUP BY 2 ";

        EddyDataSource.Query qry = null;
        try {
            System.out.println(sql);
            qry = acesso.newQuery(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each group here is a payment's own resource prefix, so a paid total spread over several
        // prefixes is added back into one figure.
        double total = 0;
        while (qry.next()) {
            total += qry.getDouble(1);
        }
        return total;
    }
}
