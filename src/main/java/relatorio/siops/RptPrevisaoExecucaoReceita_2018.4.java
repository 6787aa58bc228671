package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Computes the SIOPS revenue forecast and execution figures. Each query is scoped by the fields:
 * orgao is the body filter, exercicio is the year, and periodo chooses between the date range
 * data1..data2 and the months 1..bim2.
 */
public class RptPrevisaoExecucaoReceita_2018 {
    private final Acesso acesso;
    private String orgao = "";
    private Date data1 = null;
    private Date data2 = null;
    private int bim2;
    private int exercicio;
    private boolean periodo;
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

    public double getSomaRedutorBloco(String id, int mes, int ano) {
        
        String condicao = "";
        // Lengths 3, 5, 7 and 9 match no branch below, so they keep the default alias D.
        String alias = "D";
        int quant = id.length();
        
        // the length of the id picks the level of the revenue hierarchy to filter on
        if(quant >= 10) alias = "D";
        else if(quant == 8) alias = "S";
        else if(quant == 6) alias = "R";
        else if(quant == 4) alias = "F";
        else if(quant == 2) alias = "U";
        else if(quant == 1) alias = "C";
        
        // The revenue filter depends on the year. Before 2018 it keeps S ids starting with 95 or
        // 97. From 2018 on it keeps S ids starting with 17 that are also flagged REDUTOR = 'S'.
        String receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        
        if(ano >= 2018) {
            receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')"
                    + "\nAND FH.REDUTOR = 'S'";
        }
        
        // This is a prefix match on the chosen level. For example, id "1718" keeps rows whose
        // ID_RECEITA at that level starts with 1718.
        condicao = "\nAND " + alias + ".ID_RECEITA like (" + Util.quotarStr(id + "%") + ")";
        // Months are cumulative from January with no lower bound. For example, mes = 6 takes
        // January through June of ano.
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        
        // Inner joins run from D up through six CONTABIL_RECEITA parents to C. Entries whose
        // revenue lacks any of those ancestors drop out of every sum built on this chain.
        String sql = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LANCTO_RECEITA L"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND L.ID_ORGAO = FH.ID_ORGAO"
                +"\nAND FH.ID_EXERCICIO = L.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO" 
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" 
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON FRC.ID_FICHA_RECEITA = FH.ID_FICHA AND FRC.ID_ORGAO = FH.ID_ORGAO AND FRC.ID_EXERCICIO = FH.ID_EXERCICIO"
                + "\nWHERE L.TIPO IN ('REO', 'ROA') "
                + "AND FH.ID_EXERCICIO = " + ano 
                + condicao
                + receita
                + "\nAND FH.ID_ORGAO IN (" + this.orgao + ")";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // With no row the sum falls back to 0.0.
        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);

    }
    
    /**
     * Sums reducer entries (REDUTOR = 'S') of type REO or ROA for exercicio. It excludes S ids
     * starting with 92 and U ids starting with 17.
     */
    private double getDeducoes(String idReceita) {
        String alias = "D";
        int quant = idReceita.length();
        
        if(quant >= 10) alias = "D";
        else if(quant == 8) alias = "S";
        else if(quant == 6) alias = "R";
        else if(quant == 4) alias = "F";
        else if(quant == 2) alias = "U";
        else if(quant == 1) alias = "C";
        
        String condicao = "";
        
        // exercicio - 1 < 2008 holds only for exercicio up to 2008. In that case idReceita is
        // ignored and the prefix is compared with '97'. From 2009 on the prefix must equal
        // idReceita.
        if(exercicio-1 < 2008) {
            condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR "+ quant +") = '97'";
        } else {
            condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR "+ quant +") = " + Util.quotarStr(idReceita);
        }
        
        // Without periodo the range is months 1..bim2, inclusive at both ends. For example, bim2 =
        // 4 takes January to April. With periodo it is the date range data1..data2.
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + this.bim2;
        } else {
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }
        
        String sql = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LANCTO_RECEITA L"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO" 
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO" 
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" 
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nWHERE L.TIPO IN ('REO', 'ROA') "
                + "AND FH.ID_EXERCICIO = " + this.exercicio 
                + condicao
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'"
                + "\nAND O.ID_ORGAO IN ('" + orgao + "')"
                + "\nAND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }
    
    /**
     * Same sum as getDeducoes, but the extra join on CONTABIL_FICHA_RECEITA_SIOPS keeps only
     * fichas linked to a SIOPS entry.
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

        if (exercicio - 1 < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = '97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(idReceita);
        }

        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + this.bim2;
        } else {
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }

        String sql = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LANCTO_RECEITA L"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON FRC.ID_FICHA_RECEITA = FH.ID_FICHA AND FRC.ID_ORGAO = FH.ID_ORGAO AND FRC.ID_EXERCICIO = FH.ID_EXERCICIO"
                + "\nWHERE L.TIPO IN ('REO', 'ROA') "
                + "AND FH.ID_EXERCICIO = " + this.exercicio
                + condicao
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'"
                + "\nAND O.ID_ORGAO IN ('" + orgao + "')"
                + "\nAND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);

    }
    
    private double calculoBase(double c, double d) {
        return c - d;
    }
    
    /**
     * Subtracts both deductions from c. For example, 100 - 30 - 20 gives 50.
     */
    private double getTotal(double c, double d, double f) {
        double total = 0;

        total = c - d - f;

        return total;
    }
    
    // prefix of the revenue id for the given hierarchy level
    private String getIdNiveis(int qntChar, String idReceita) {

        String aux = null;
        
        if(qntChar == 1) {
            aux = idReceita.substring(0, 1);
        } else if(qntChar == 2) {
            aux = idReceita.substring(0, 2);
        } else if(qntChar == 3) {
            aux = idReceita.substring(0, 4);
        } else if(qntChar == 4) {
            aux = idReceita.substring(0, 6);
        } else if(qntChar == 5) {
            aux = idReceita.substring(0, 8);
        } else {
            aux = idReceita.substring(0, 11);
        }
        
        return aux;
    }
    
    /**
     * Sums entries for the exact revenue id that carry an id_siops. Unlike the methods above, the
     * year and body come from Global.exercicio and Global.Orgao.id, not from the fields.
     */
    private double getReceita(String idReceita) {

        double receita = 0.0;
        String and_sql = "";

        idReceita.length();

        if (periodo) {
            and_sql = "\nand clr.DATA BETWEEN " + Util.parseSqlDate(data1) + "\nand" + Util.parseSqlDate(data2);
        } else {
            and_sql += "\nAND EXTRACT(MONTH FROM clr.DATA) BETWEEN 1 AND " + this.bim2;
        }

        String sql = "select sum(clr.valor) as soma from contabil_receita cr\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha and clr.id_orgao = cfr.id_orgao and clr.id_exercicio = cfr.id_exercicio\n"
                + "where cr.id_receita = " + Util.quotarStr(idReceita) + and_sql
                + "\nand clr.id_siops is not null"
                + "\nand cr.id_exercicio = " + Global.exercicio
                + "\nand clr.id_orgao = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // A failure while reading the row is printed and the method returns 0.0. A failure raised
        // by newQuery is not caught here.
        try {
            if (qry.next()) {
                receita = qry.getDouble("soma");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return receita;
    }
    
    
    private int[] getSiopsFicha(String id_ficha) {

        String sql = "SELECT csd.ID_BLOCO, csd.DESCRICAO \n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita and cfd.id_orgao = cfs.id_orgao and cfd.id_exercicio = cfs.id_exercicio\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "where cfd.id_ficha = " + Util.quotarStr(id_ficha)
                + "\nand cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nand cfd.id_exercicio = " + Global.exercicio
                + "\nAND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "select cs.ID_BLOCO, cs.DESCRICAO \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita and cfd.id_exercicio = cfs.id_exercicio and cfd.id_orgao = cfs.id_orgao \n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "where cfd.id_ficha = " + Util.quotarStr(id_ficha)
                + "\nand cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nand cfd.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        int tam = qry.getRowCount();

        int i = 0;
        int blocos[] = new int[tam];

        while (qry.next()) {
            blocos[i] = qry.getInt("id_siops");
            i++;
        }

        return blocos;
    }
    
    /**
     * Maps ID_BLOCO to its description, level and SIOPS id for the fichas of one revenue group.
     * The group is matched on the first 8 characters of the S-level id, within Global.Orgao.id and
     * Global.exercicio.
     */
    private LinkedHashMap getSiopsBloco(String idGrupoReceita) {

        LinkedHashMap<String, BlocoSiops<String, Integer, Integer>> bloco = new LinkedHashMap<>();

        // Candidate fichas are only those marked IS_SIOPS = 'S' whose S-level parent id starts
        // with idGrupoReceita.
        String subSelect = "SELECT  DISTINCT fh.ID_FICHA\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) = " + Util.quotarStr(idGrupoReceita)
                + "\nAND FH.ID_EXERCICIO = " + Global.exercicio
                + "\nAND IS_SIOPS = 'S' ";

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
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) LIKE " + Util.quotarStr(idGrupoReceita)
                + "\nAND FH.ID_EXERCICIO = " + Global.exercicio 
                + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND cfd.id_exercicio = " + Global.exercicio
                + "\nAND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "SELECT cfd.ID_FICHA ,cs.ID_BLOCO, cs.DESCRICAO, cr.ID_RECEITA, cs.NIVEL, CFS.ID_SIOPS\n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "INNER JOIN contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita AND CFD.ID_ORGAO = CFS.ID_ORGAO AND CFD.ID_EXERCICIO = CFS.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS CR ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA WHERE cfd.id_ficha IN (SELECT fh.ID_FICHA \n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA clr ON clr.ID_FICHA = fh.ID_FICHA \n"
                + "AND clr.ID_EXERCICIO = FH.ID_EXERCICIO AND CLR.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) LIKE " + Util.quotarStr(idGrupoReceita)
                + "\nAND FH.ID_EXERCICIO = " + Global.exercicio 
                + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND cfd.id_exercicio = " + Global.exercicio
                + "\nAND cs.ID_BLOCO IS NOT NULL\n"
                + "ORDER BY 1 ASC, 2 ASC;";

        // The first half of the UNION yields each ficha's level-0 parent SIOPS block. The second
        // half yields the ficha's own SIOPS entry when it has a block. Rows are ordered by ficha,
        // then block.
        sql = "SELECT cfd.ID_FICHA, csd.ID_BLOCO, csd.DESCRICAO, cr.ID_RECEITA, csd.nivel, CFS.ID_SIOPS \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita and cfs.id_exercicio = cfd.id_exercicio and cfs.id_orgao = cfd.id_orgao\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS cr ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA \n"
                + "WHERE cfd.ID_FICHA IN (" + subSelect + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND cfd.id_exercicio = " + Global.exercicio
                + "\nAND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "SELECT cfd.ID_FICHA ,cs.ID_BLOCO, cs.DESCRICAO, cr.ID_RECEITA, cs.NIVEL, CFS.ID_SIOPS\n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "INNER JOIN contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita AND CFD.ID_ORGAO = CFS.ID_ORGAO AND CFD.ID_EXERCICIO = CFS.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS CR ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA WHERE cfd.id_ficha IN (" + subSelect + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND cfd.id_exercicio = " + Global.exercicio
                + "\nAND cs.ID_BLOCO IS NOT NULL\n"
                + "ORDER BY 1 ASC, 2 ASC;";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Rows arrive ordered by ficha and block, so the map keeps the order of first appearance.
        while (qry.next()) {

            String idBloco = qry.getString("ID_BLOCO");
            String descricao = qry.getString("DESCRICAO");
            int nivelBloco = qry.getInt("NIVEL");
            int idSiops = qry.getInt("ID_SIOPS");

            BlocoSiops blocoMap = new BlocoSiops<>(descricao, nivelBloco);

            blocoMap.setDescricao(descricao);
            blocoMap.setNivel(nivelBloco);
            blocoMap.setIdSiops(idSiops);

            // A repeated ID_BLOCO replaces the earlier value. The key keeps the position it had
            // when first inserted, so the last row for a block wins.
            bloco.put(idBloco, blocoMap);

        }

        return bloco;

    }

}
