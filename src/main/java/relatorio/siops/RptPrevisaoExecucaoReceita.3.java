package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Builds SIOPS revenue figures from CONTABIL_RECEITA. The repeated D, S, A, R, F, U, C joins climb
 * the parent chain of a revenue account, so a prefix can be matched at any level.
 */
public class RptPrevisaoExecucaoReceita {

    private final Acesso acesso;

    /**
     * It starts empty. getSomaRedutorBloco pastes it inside IN ( ) as is, so there it must already
     * be a list of quoted ids. getDeducoes and getDeducoesBloco wrap it in one pair of quotes, so
     * there it must be a single id.
     */
    private String orgao = "";
    private Date data1 = null;

    private Date data2 = null;

    private int bim2;

    private int exercicio;
    /**
     * When true, the deduction and revenue queries filter by the data1 to data2 range. When false,
     * they filter by months 1 through bim2 of the year.
     */
    private boolean periodo;

    /**
     * Returns 0 when the query yields no row.
     */
    public double getSomaRedutorBloco(String id, int mes, int ano) {
        String condicao = "";
        // the length of the id picks the level of CONTABIL_RECEITA it is compared with
        String alias = "D";
        // Lengths 3, 5, 7 and 9 match no branch and keep alias "D". Lengths 10 and up also compare
        // at "D".
        int quant = id.length();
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
        String receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        // From 2018 the deductions come from prefix '17' fichas flagged REDUTOR = 'S'. Earlier
        // years use prefixes '95' and '97' with no flag check.
        if (ano >= 2018) {
            receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')\nAND FH.REDUTOR = 'S'";
        }

        // Doubling apostrophes keeps the id inside its SQL literal. The trailing % matches every
        // account under that prefix.
        condicao = "\nAND " + alias + ".ID_RECEITA like ('" + id.replace("'", "''") + "%')";
        // The sum is cumulative from January of ano up to and including mes, for example mes 6
        // covers January through June.
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND L.ID_ORGAO = FH.ID_ORGAO\n"
                + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON FRC.ID_FICHA_RECEITA = FH.ID_FICHA AND "
               + "FRC.ID_ORGAO = FH.ID_ORGAO AND FRC.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + receita
                + "\nAND FH.ID_ORGAO IN (" + orgao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);

    }

    private double getDeducoes(String idReceita) {
        String alias = "D";
        int quant = idReceita.length();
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
        String condicao = "";
        // This branch is taken only for exercicio 2008 or earlier. It compares against the fixed
        // code '97' instead of the id.
        if ((exercicio - 1) < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ")" + " = '97'";
        } else {
            // It compares the first quant characters of the account at the chosen level. For
            // example, a 6-character id is matched against R.ID_RECEITA.
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ")" + " = " + Util.quotarStr(idReceita);
        }

        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + bim2;
        } else {
            // BETWEEN includes both data1 and data2.
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + exercicio + condicao
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'"
                + "\nAND O.ID_ORGAO IN ('" + orgao + "')"
                + "\nAND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Same sum as getDeducoes, but the inner join on CONTABIL_FICHA_RECEITA_SIOPS keeps only
     * fichas that have a SIOPS link.
     */
    private double getDeducoesBloco(String idReceita) {
        String alias = "D";
        int quant = idReceita.length();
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
        String condicao = "";
        if ((exercicio - 1) < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ")" + " = '97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ")" + " = " + Util.quotarStr(idReceita);
        }

        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON FRC.ID_FICHA_RECEITA = FH.ID_FICHA AND FRC.ID_ORGAO = FH."
                + "ID_ORGAO AND FRC.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + exercicio + condicao
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'"
                + "\nAND O.ID_ORGAO IN ('" + orgao + "')"
                + "\nAND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Base is the gross value minus deductions, for example 1000 - 150 = 850.
     */
    private double calculoBase(double c, double d) {
        return c - d;
    }

    /**
     * Subtracts both d and f from c, for example 1000 - 150 - 50 = 800.
     */
    private double getTotal(double c, double d, double f) {
        double total = 0;
        total = c - d - f;
        return total;
    }

    // returns the prefix of the revenue id for the given level (1 to 5, anything else is the full id)
    private String getIdNiveis(int qntChar, String idReceita) {
        String aux = null;
        if (qntChar == 1) {
            aux = idReceita.substring(0, 1);
        } else if (qntChar == 2) {
            aux = idReceita.substring(0, 2);
        } else if (qntChar == 3) {
            // Level 3 takes 4 characters, not 3. From level 3 the prefix grows by two characters
            // per level.
            aux = idReceita.substring(0, 4);
        } else if (qntChar == 4) {
            aux = idReceita.substring(0, 6);
        } else if (qntChar == 5) {
            aux = idReceita.substring(0, 8);
        } else {
            // Any other level needs an id of at least 11 characters. A shorter id throws
            // StringIndexOutOfBoundsException, as does any id shorter than its level's prefix.
            aux = idReceita.substring(0, 11);
        }
        return aux;

    }

    /**
     * Uses Global.exercicio and Global.Orgao.id instead of the exercicio and orgao fields. Only
     * entries with an id_siops are summed.
     */
    private double getReceita(String idReceita) {
        double receita = 0;
        String and_sql = "";
        idReceita.length();
        if (periodo) {
            and_sql = "\nand clr.DATA BETWEEN " + Util.parseSqlDate(data1) + "\nand" + Util.parseSqlDate(data2);
        } else {
            and_sql += "\nAND EXTRACT(MONTH FROM clr.DATA) BETWEEN 1 AND " + bim2;
        }
        String sql = "select sum(clr.valor) as soma from contabil_receita cr\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha and clr.id_orgao = cfr.id_orgao and clr.id_exercicio = cfr.id_exercicio\n"
                + "where cr.id_receita = " + idReceita + and_sql
                + "\nand clr.id_siops is not null\n"
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and clr.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                receita = qry.getDouble("soma");
            }
        } catch (Exception e) {
            // A read failure is only printed, and the method then returns 0.
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    /**
     * The first half of the UNION returns the level-0 parent of each SIOPS node linked to the
     * ficha. The second half returns the linked node itself, and UNION drops duplicate rows.
     */
    private int[] getSiopsFicha(String id_ficha) {
        String sql = "SELECT csd.ID_BLOCO, csd.DESCRICAO \n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita and cfd.id_orgao = cfs.id_orgao and cfd.id_exercicio = cfs.id_exercicio\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "where cfd.id_ficha = " + id_ficha
                + "\nand cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nand cfd.id_exercicio = " + Global.exercicio
                + "\nAND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "select cs.ID_BLOCO, cs.DESCRICAO \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita and cfd.id_exercicio = cfs.id_exercicio and cfd.id_orgao = cfs.id_orgao \n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "where cfd.id_ficha = " + id_ficha
                + "\nand cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nand cfd.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from the row count before iterating, so it holds exactly one slot per
        // returned row.
        int tam = qry.getRowCount();
        int i = 0;
        int[] blocos = new int[tam];
        while (qry.next()) {
            blocos[i] = qry.getInt("id_siops");
            i++;

        }
        return blocos;

    }

    /**
     * Maps ID_BLOCO to its block for every ficha whose S-level account prefix matches
     * idGrupoReceita. Results are ordered by ficha and then by block.
     */
    private LinkedHashMap getSiopsBloco(String idGrupoReceita) {
        LinkedHashMap<String, BlocoSiops<String, Integer, Integer>> bloco = new LinkedHashMap<String, BlocoSiops<String, Integer, Integer>>();
        String sql = "SELECT cfd.ID_FICHA, csd.ID_BLOCO, csd.DESCRICAO, cr.ID_RECEITA, csd.nivel, CFS.ID_SIOPS \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita and cfs.id_exercicio = cfd.id_exercicio and cfs.id_orgao = cfd.id_orgao\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS cr ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA \n"
                + "WHERE cfd.ID_FICHA IN (SELECT fh.ID_FICHA \n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA clr ON clr.ID_FICHA = fh.ID_FICHA \n"
                + "AND clr.ID_EXERCICIO = FH.ID_EXERCICIO AND CLR.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) LIKE " + idGrupoReceita + "\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND cfd.id_exercicio = " + Global.exercicio + "\n"
                + "AND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "SELECT cfd.ID_FICHA ,cs.ID_BLOCO, cs.DESCRICAO, cr.ID_RECEITA, cs.NIVEL, CFS.ID_SIOPS\n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "INNER JOIN contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita AND CFD.ID_ORGAO = CFS.ID_ORGAO AND CFD.ID_EXERCICIO = CFS.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS CR ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA WHERE cfd.id_ficha IN "
                + "(SELECT fh.ID_FICHA \n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA clr ON clr.ID_FICHA = fh.ID_FICHA \n"
                + "AND clr.ID_EXERCICIO = FH.ID_EXERCICIO AND CLR.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) LIKE " + idGrupoReceita + "\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND cfd.id_exercicio = " + Global.exercicio + "\n"
                + "AND cs.ID_BLOCO IS NOT NULL\n"
                + "ORDER BY 1 ASC, 2 ASC;";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            String idBloco = qry.getString("ID_BLOCO");
            String descricao = qry.getString("DESCRICAO");
            int nivelBloco = qry.getInt("NIVEL");
            int idSiops = qry.getInt("ID_SIOPS");

            BlocoSiops blocoMap = new BlocoSiops(descricao, nivelBloco);
            blocoMap.setDescricao(descricao);
            blocoMap.setNivel(nivelBloco);
            blocoMap.setIdSiops(idSiops);
            // A repeated ID_BLOCO overwrites the earlier value but keeps the key's first insertion
            // position.
            bloco.put(idBloco, blocoMap);
        }

        return bloco;

    }

    /**
     * Holds one SIOPS block: its description, its level and its SIOPS id. idSiops stays null until
     * setIdSiops is called.
     */
    public class BlocoSiops<Descricao, Nivel, IdSiops> {

        Descricao descricao = null;
        Nivel nivel = null;
        IdSiops idSiops = null;

        BlocoSiops(Descricao descr, Nivel nivel) {
            this.descricao = descr;
            this.nivel = nivel;
        }

        public IdSiops getIdSiops() {
            return idSiops;
        }

        public void setIdSiops(IdSiops idSiops) {
            this.idSiops = idSiops;
        }

        public Descricao getDescricao() {
            return descricao;
        }

        public void setDescricao(Descricao descr) {
            this.descricao = descr;
        }

        public Nivel getNivel() {
            return nivel;
        }

        public void setNivel(Nivel nivel) {
            this.nivel = nivel;
        }

    }

}
