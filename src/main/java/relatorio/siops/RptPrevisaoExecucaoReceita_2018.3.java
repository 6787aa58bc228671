package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import java.util.Date;
import java.util.Vector;

/**
 * Reads budgeted, excess and realized revenue figures for one orgao and exercise. Revenue codes
 * are matched by prefix: passing "17" matches every code starting with 17, and an empty code
 * matches every code.
 */
public class RptPrevisaoExecucaoReceita_2018 {

  private final Acesso acesso;

  private String orgao = "";

  /**
   * data1 and data2 are used only when periodo is true. SQL BETWEEN includes both ends, so
   * postings dated on data2 are counted.
   */
  private Date data1 = null;
  private Date data2 = null;

  /**
   * Last month counted when periodo is false. The filter takes months 1 through bim2, so a value
   * of 4 covers January to April.
   */
  private int bim2;
  private int exercicio;

  private boolean periodo;

  /**
   * Sums the budgeted value of fichas whose parent revenue code starts with idReceita and that are
   * linked to idSiops in the same orgao and exercise. It returns 0 when no row is read or the
   * query fails.
   */
  private double getPrevisaoBloco(String idReceita, int idSiops) {

    double previsao = 0;

    String sql
        = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n"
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
   * Returns the code of the first matching row, ordered by R.ID_RECEITA. It filters on
   * Global.exercicio, not the exercicio field. It returns an empty string when nothing matches or
   * the query fails.
   */
  public String getIdDeparaReceita(String id_receita) {

    String id_receitaAnterior = "";

    String sql = """
      SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome
      FROM CONTABIL_RECEITA_ANTERIOR r\s
      INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA
      inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita
      WHERE CFR.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
        + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
        + "AND (R.ID_RECEITA <> '0' AND R.ID_RECEITA IS NOT NULL)\n\n"
        + "ORDER BY R.ID_RECEITA";

    try {
      var rs = this.acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        id_receitaAnterior = rs.getString("a2017");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return id_receitaAnterior;
  }

  /**
   * Exact code match within the exercicio field. It returns an empty string when no row exists.
   */
  public String getNomeReceita(String id_receita) {

    String nome = "";

    String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA = " + Util.quotarStr(id_receita) + "\n"
        + "AND ID_EXERCICIO = " + this.exercicio;

    try {
      var rs = this.acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        nome = rs.getString(1).trim();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return nome;
  }

  /**
   * Matches by prefix and level. The query has no ORDER BY, so when several names match, which one
   * comes first is not defined.
   */
  public String getNomeReceita(String id_receita, int nivel) {

    String nome = "";

    String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
        + "AND ID_EXERCICIO = " + this.exercicio + "\n"
        + "AND NIVEL = " + nivel;

    try {
      var rs = this.acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        nome = rs.getString(1).trim();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return nome;
  }

  /**
   * Same query as getIdDeparaReceita, but it returns the name of the first row instead of its
   * code.
   */
  public String getNomeDeparaReceita(String id_receita) {

    String receitaAnterior = "";

    String sql = """
      SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome
      FROM CONTABIL_RECEITA_ANTERIOR r\s
      INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA
      inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita
      WHERE CFR.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
        + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")"
        + "AND (R.ID_RECEITA <> '0' AND R.ID_RECEITA IS NOT NULL)\n"
        + "ORDER BY R.ID_RECEITA";

    try {
      var rs = this.acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        receitaAnterior = rs.getString("nome2017");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return receitaAnterior;
  }

  public double getExcesso(String idReceita) {

    String condicao = "";

    // The condition is appended straight after the closing parenthesis of LIKE, so each branch
    // starts with its own space or newline to keep the SQL tokens apart.
    if (periodo) {
      condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    } else {
      condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
    }

    String sql = """
      SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE\s
      INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO
      INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita
      AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO
      WHERE ce.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND ce.ID_EXERCICIO = " + this.exercicio + "\n"
        + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")" + condicao;

    // SUM without GROUP BY always yields exactly one row, so get(0) exists even when nothing
    // matches. In that case the value in it is null.
    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Counts only excess entries on fichas that have a link to any SIOPS id in this orgao and
   * exercise.
   */
  public double getExcessoNivel0(String idReceita) {

    String condicao = "";

    if (periodo) {
      condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    } else {
      condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
    }

    String sql = """
      SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE\s
      INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO
      INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita
      AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO
      WHERE ce.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND ce.ID_EXERCICIO = " + this.exercicio + "\n"
        + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")\n"
        + "AND CE.ID_FICHA IN \n( \n"
        + "SELECT ID_FICHA_RECEITA\n"
        + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
        + "WHERE FRS.ID_ORGAO = " + Util.quotarStr(this.orgao) + "\n"
        + "and FRS.ID_EXERCICIO = " + this.exercicio + "\n"
        + ")" + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Counts only excess entries on fichas that have a link to the given idSiops.
   */
  public double getExcessoBloco(String idReceita, int idSiops) {

    String condicao = "";

    if (periodo) {
      condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    } else {
      condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
    }

    String sql = """
                 SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE\s
                 INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO
                 INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA
                 INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita
                 AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO
                 WHERE ce.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND ce.ID_EXERCICIO = " + this.exercicio + "\n"
        + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")\n"
        + "AND CE.ID_FICHA IN \n( \n"
        + "SELECT DISTINCT ID_FICHA_RECEITA\n"
        + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
        + "WHERE FRS.ID_SIOPS = " + idSiops + "\n"
        + "and FRS.ID_ORGAO = " + Util.quotarStr(this.orgao) + "\n"
        + "and FRS.ID_EXERCICIO = " + this.exercicio + "\n"
        + ")" + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Uses Global.exercicio and Global.Orgao.id, not the fields of this object. The inner joins up
   * to C drop every ficha whose revenue has fewer than six ancestors above D. Fichas with REDUTOR
   * 'S' are left out, and a null REDUTOR counts as not 'S'.
   */
  private double getReceitaRealizada(String idReceita) {

    double receita = 0;

    if (Global.exercicio > 2018) {}

    String condicao = "";

    if (!periodo) {
      condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
    } else {
      condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    }

    String sql
        = "select sum(CLR.valor) as RECEITA\n"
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
        + "and cfr.id_orgao = " + Util.quotarStr(Global.Orgao.id) + condicao + "\n"
        + "AND CLR.TIPO IN ('REO', 'ROA')\n"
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
   * A posting counts only if its own ID_SIOPS equals id_siops and a link row ties that SIOPS id to
   * the posting's ficha. Each matching link row adds the posting once more to the sum.
   */
  private double getReceitaRealizadaBloco(String id_receita, int id_siops) {

    double receita = 0;
    String condicao = "";

    if (!periodo) {
      condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
    } else {
      condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    }

    String sql
        = """
        select sum(CLR.valor) as RECEITA
        from CONTABIL_LANCTO_RECEITA CLR\s
        inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao
        AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO
        INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao  AND frc.id_ficha_receita = cfr.id_ficha\s
        inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA
        inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE
        where S.id_receita like (""" + Util.quotarStr(id_receita + "%") + ")\n"
        + "and CLR.id_exercicio = " + Global.exercicio + "\n"
        + "and CLR.id_orgao = " + Util.quotarStr(Global.Orgao.id) + condicao + "\n"
        + "AND CLR.TIPO IN ('REO', 'ROA')\n"
        + "AND CLR.ID_SIOPS = " + id_siops;

    EddyDataSource.Query qry = acesso.newQuery(sql);
    try {
      if (qry.next()) {
        receita += qry.getDouble("RECEITA");
      }
    } catch (Exception e) {
      System.out.println("Falha ao obter Total. " + e);
    }
    return receita;
  }

  /**
   * Same as getReceitaRealizadaBloco, but it accepts a posting under any SIOPS id that has a
   * matching link row. No REDUTOR filter is applied here.
   */
  private double getReceitaRealizadaBlocoNivel0(String id_receita) {

    double receita = 0;

    String condicao = "";

    if (!periodo) {
      condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
    } else {
      condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    }

    String sql
        = "select sum(CLR.valor) as RECEITA\n"
        + "from CONTABIL_LANCTO_RECEITA CLR \n"
        + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao\n"
        + "AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao AND frc.id_ficha_receita = cfr.id_ficha \n"
        + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
        + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
        + "where S.id_receita like (" + Util.quotarStr(id_receita + "%") + ")\n"
        + "and CLR.id_exercicio = " + Global.exercicio + "\n"
        + "and CLR.id_orgao = " + Util.quotarStr(Global.Orgao.id) + condicao + "\n"
        + "AND CLR.TIPO IN ('REO', 'ROA')";

    EddyDataSource.Query qry = acesso.newQuery(sql);
    try {
      if (qry.next()) {
        receita += qry.getDouble("RECEITA");
      }
    } catch (Exception e) {
      System.out.println("Falha ao obter Total. " + e);
    }
    return receita;
  }

  /**
   * Picks which level of the revenue tree the id is matched against, based on the id's length. A
   * 4-character id such as "1112" is matched on F. Lengths 3, 5, 7 and 9 fall back to D, and alias
   * A is never chosen.
   */
  public double getSomaRedutor(String id, int mes, int ano) {

    String condicao = "";

    String alias = "D";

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

    String receita
        = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";

    // From 2018 on, only parents whose code starts with 17 on fichas flagged REDUTOR 'S' count.
    // Earlier years use parent codes 95 or 97.
    if (ano >= 2018) {
      receita
          = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')\n"
          + "AND FH.REDUTOR = 'S'";
    }

    condicao = "\nAND " + alias + ".ID_RECEITA like (" + Util.quotarStr(id + "%") + ")";

    // Mês.
    condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;

    String sql = "SELECT SUM(L.VALOR) \n"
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
        + "WHERE L.TIPO IN ('REO', 'ROA') " + "AND FH.ID_EXERCICIO = " + ano
        + condicao + receita
        + "\nAND FH.ID_ORGAO IN (" + Util.quotarStr(this.orgao) + ")";
    EddyDataSource.Query qry = acesso.newQuery(sql);

    // Returns 0 when no row is read. Errors from the query are not caught here.
    return qry.next() ? qry.getDouble(1) : 0;
  }
}
