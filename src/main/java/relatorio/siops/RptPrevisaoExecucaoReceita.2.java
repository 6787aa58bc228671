package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

/**
 * Totals and names for revenue codes, scoped by orgao and exercicio. When periodo is true, amounts
 * are limited to data1..data2; otherwise to months 1 through bim2. Failures are caught and come
 * back as 0 or an empty name, so a failed query looks the same as "no data".
 */
public class RptPrevisaoExecucaoReceita {

    private final Acesso acesso;
    private String orgao = "";
    private Date data1 = null;
    private Date data2 = null;
    /**
     * Last month included when periodo is false, e.g. 4 covers January to April.
     */
    private int bim2;
    private int exercicio;
    private boolean periodo;

    /**
     * Sums the budgeted value of fichas whose parent code starts with idReceita, counting only
     * fichas linked to SIOPS block idSiops in the same orgao and exercicio.
     */
    private double getPrevisaoBloco(String idReceita, int idSiops) {
        String sql;
        double previsao = 0;
        String condicao = "";

        sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FH.ID_EXERCICIO = " + exercicio + "\n"
                + "and S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "AND fh.ID_FICHA IN ( SELECT DISTINCT ID_FICHA_RECEITA \n"
                + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
                + "WHERE FRS.ID_SIOPS = " + idSiops + "\n"
                + "and FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FRS.ID_EXERCICIO = " + exercicio + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }
        return previsao;
    }

    /**
     * Returns the previous code linked to the first current code starting with id_receita, in
     * ascending order of the previous code. Rows whose previous code is '0' or null are excluded.
     * The exercicio here comes from Global, not from the field.
     */
    public String getIdDeparaReceita(String id_receita) {
        String id_receitaAnterior = "";
        String sql = "SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR r \n"
                + "INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "WHERE CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "AND (R.ID_RECEITA <> '0' AND R.ID_RECEITA IS NOT NULL)\n"
                + "\n"
                + "ORDER BY R.ID_RECEITA";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            // Only the first row is read, so with several matches the smallest previous code wins.
            if (rs.next()) {
                id_receitaAnterior = rs.getString("a2017");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id_receitaAnterior;
    }

    public String getNomeReceita(String id_receita) {
        String nome = "";
        String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA = " + Util.quotarStr(id_receita) + "\n"
                + "AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                // A null NOME throws here and is caught, leaving the name empty.
                nome = rs.getString(1).trim();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }

    /**
     * Matches by prefix at a fixed level; with several matches, which name comes back depends on
     * the database's row order.
     */
    public String getNomeReceita(String id_receita, int nivel) {
        String nome = "";
        String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "AND ID_EXERCICIO = " + exercicio + "\n"
                + "AND NIVEL = " + nivel;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString(1).trim();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }

    public String getNomeDeparaReceita(String id_receita) {
        // Starts as a single space, not empty, so callers get " " when nothing matches.
        String receitaAnterior = " ";
        String sql = "SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR r \n"
                + "INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "WHERE CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")"
                + "AND (R.ID_RECEITA <> '0' AND R.ID_RECEITA IS NOT NULL)\n"
                + "ORDER BY R.ID_RECEITA";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                receitaAnterior = rs.getString("nome2017");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return receitaAnterior;
    }

    /**
     * Sums excess values for fichas whose parent code starts with idReceita, with no SIOPS
     * restriction.
     */
    public double getExcesso(String idReceita) {
        String sql;
        String condicao = "";
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        } else {
            // Only the month is tested; the year is bounded by the exercicio filter.
            condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
        }
        sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA "
                + "AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ce.ID_EXERCICIO = " + exercicio + "\n"
                + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")" + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        // SUM without GROUP BY always yields exactly one row, even when nothing matches, so get(0)
        // is always present.
        Object[] lin = (Object[]) (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Like getExcesso, but only counts fichas linked to some SIOPS block, whichever one it is.
     */
    public double getExcessoNivel0(String idReceita) {
        String sql;
        String condicao = "";
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
        }
        sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA "
                + "AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ce.ID_EXERCICIO = " + exercicio + "\n"
                + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "AND CE.ID_FICHA IN \n"
                + "( \n"
                + "SELECT ID_FICHA_RECEITA\n"
                + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
                + "WHERE FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FRS.ID_EXERCICIO = " + exercicio + "\n"
                + ")"
                + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Like getExcessoNivel0, restricted to the single block idSiops.
     */
    public double getExcessoBloco(String idReceita, int idSiops) {
        String sql;
        String condicao = "";
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
        }
        sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA "
                + "AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ce.ID_EXERCICIO = " + exercicio + "\n"
                + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "AND CE.ID_FICHA IN \n"
                + "( \n"
                + "SELECT DISTINCT ID_FICHA_RECEITA\n"
                + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
                + "WHERE FRS.ID_SIOPS = " + idSiops + "\n"
                + "and FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FRS.ID_EXERCICIO = " + exercicio + "\n"
                + ")" + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Realized revenue (types REO and ROA) under a parent code prefix. Orgao and exercicio come
     * from Global, not from the fields. Fichas flagged REDUTOR = 'S' are left out, while a null
     * flag counts as not a reducer.
     */
    private double getReceitaRealizada(String idReceita) {
        String sql;
        double receita = 0;

        if (Global.exercicio > 2018) {
        }
        String condicao = "";
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        }
        sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao \n"
                + "AND CLR.ID_EXERCICIO = CFR.ID_EXERCICIO AND CLR.ID_ORGAO = CFR.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "where S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "and cfr.id_exercicio = " + Global.exercicio + "\n"
                + "and cfr.id_orgao = " + Util.quotarStr(Global.Orgao.id) + condicao
                + "\nAND CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND (CFR.REDUTOR <> 'S' or cfr.redutor is null) ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("RECEITA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    /**
     * Counts only entries whose own ID_SIOPS equals id_siops and whose ficha is linked to that
     * same block. Unlike getReceitaRealizada, reducer fichas are not excluded here.
     */
    private double getReceitaRealizadaBloco(String id_receita, int id_siops) {
        String sql;
        double receita = 0;
        String condicao = "";
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        }
        sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao\n"
                + "AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao "
                + " AND frc.id_ficha_receita = cfr.id_ficha \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "where S.id_receita like (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "and CLR.id_exercicio = " + Global.exercicio + "\n"
                + "and CLR.id_orgao = " + Util.quotarStr(Global.Orgao.id) + condicao
                + "\nAND CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND CLR.ID_SIOPS = " + id_siops;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("RECEITA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    /**
     * Same as getReceitaRealizadaBloco but accepts any SIOPS block, as long as the entry's block
     * matches one linked to its ficha.
     */
    private double getReceitaRealizadaBlocoNivel0(String id_receita) {
        String sql;
        double receita = 0;
        String condicao = "";
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        }
        sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao\n"
                + "AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao "
                + "AND frc.id_ficha_receita = cfr.id_ficha \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "where S.id_receita like (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "and CLR.id_exercicio = " + Global.exercicio + "\n"
                + "and CLR.id_orgao = " + Util.quotarStr(Global.Orgao.id) + condicao
                + "\nAND CLR.TIPO IN ('REO', 'ROA')";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("RECEITA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return receita;
    }

    /**
     * Cumulative reducer entries from January through month mes of year ano, for codes starting
     * with id. The year comes from the parameter, not from exercicio.
     */
    public double getSomaRedutor(String id, int mes, int ano) {
        String sql;
        String condicao = "";
        String alias = "D";
        int quant;

        quant = id.length();

        // the length of the code picks the level of the revenue hierarchy to filter on
        if (quant >= 10) {
            alias = "D";
        } else if (quant == 8) {
            alias = "S";
        } else if (quant == 6) {
            alias = "R";
        } else if (quant == 4) {
            alias = "F";
        } else if (quant == 2) {
            alias = "U";
        } else if (quant == 1) {
            alias = "C";
        }
        // This family filter always tests S, whatever alias was chosen above.
        String receita = "\nAND "
                + "SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        // From 2018 on, reducers are found by the '17' prefix plus the ficha's REDUTOR flag.
        // Before that, only the '95'/'97' prefixes are used.
        if (ano >= 2018) {
            receita = "\nAND "
                    + "SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')\n"
                    + "AND FH.REDUTOR = 'S'";
        }

        condicao = "\nAND " + alias + ".ID_RECEITA like (" + Util.quotarStr(id + "%") + ")";
        // No lower month bound, so the total always starts in January.
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        sql = "SELECT SUM(L.VALOR) \n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON "
                + "FH.ID_FICHA = L.ID_FICHA AND "
                + "FH.ID_ORGAO = L.ID_ORGAO AND "
                + "FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = "
                + ano + condicao
                + receita + "\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(orgao) + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            qry.getDouble(1);
            return qry.getDouble(1);
        }
        // Zero when the query returns no row.
        return 0;
    }
}
