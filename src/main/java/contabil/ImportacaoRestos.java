/*
 * Decides whether an organization's ordinary commitments ('EMO') in one exercise still leave a
 * positive balance for which no 'EMR' row exists in that exercise. importacaoRestos walks those
 * commitments and checks each with naoExisteResto. For each commitment without such a row, it
 * subtracts getPago from getEmpenhado, and the first positive balance ends the walk. Every query
 * runs on the one Connection given to the constructor and filters by Global.Orgao.id. Each get
 * method prints its own errors and returns whatever it had accumulated, which is 0 when its only
 * query fails.
 */
package contabil;

import componente.Util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ImportacaoRestos {

   private int idExercicio;
   private Connection transacao;
   /**
    * This flag is only ever set to true, never cleared, so once a call finds a pending balance,
    * every later call on the same object returns true. The loop condition also reads it, which
    * ends the scan at the first hit.
    */
   private boolean existemRestosNaoImportados;

   public ImportacaoRestos(int idExercicio, Connection acesso) {
      this.idExercicio = idExercicio;      
      this.transacao = acesso;
   }

   /**
    * Returns true as soon as one 'EMO' commitment has no 'EMR' row and its committed total exceeds
    * its payments. Example: committed 1500 and paid 1000 give 500 > 0, so later rows are not
    * examined. A failure of the main query is rethrown unchecked.
    */
   public boolean importacaoRestos() {

      String sql = "";
      Connection c = null;
      ResultSet rs = null;

      try {

         sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, "
                 + "FH.ID_APLICACAO, FH.ID_UNIDADE, E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, E.TIPO_DESPESA, D.ID_DESPESA "
                 + "FROM CONTABIL_EMPENHO E "
                 + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                 + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                 + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO "
                 + "WHERE E.TIPO_DESPESA = 'EMO' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                 + "AND E.ID_EXERCICIO = " + idExercicio + " ORDER BY 1";

         rs = transacao.createStatement().executeQuery(sql);

         boolean naoExisteResto = false;
         while (rs.next() && !existemRestosNaoImportados) {
            // verifica se há outro resto contendo o mesmo empenho
            naoExisteResto = naoExisteResto(rs.getInt("ID_EMPENHO"), idExercicio, transacao);
            // naoExisteResto returns true when an 'EMR' row already exists for the commitment, so
            // only commitments without one are measured below.
            if (!naoExisteResto) {
               double vl_empenhado = getEmpenhado(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), idExercicio);
               double vl_pago = getPago(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), idExercicio);
               getAnulado(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), idExercicio);

               double vl_divida = vl_empenhado - vl_pago;

               // A zero or negative balance, such as committed 800 and paid 800, leaves the flag
               // false and the scan moves on.
               if (vl_divida > 0) {
                  existemRestosNaoImportados = true;
               }
            }

         }

      } catch (Exception ex) {
         throw new RuntimeException(ex);
      } finally {
         try {
            rs.getStatement().close();
         } catch (SQLException ex) {
            ex.printStackTrace();
         }
      }
        
      return existemRestosNaoImportados;

   }

   /**
    * For 'EMO', this sums VALOR over the commitment's 'EMO' and 'EOA' rows in the exercise. For
    * any other type, it adds the 'EMR' total to the variations booked in the previous exercise for
    * year id_exercicio, limited to the listed fichas or plan accounts. Example: an 'EMR' sum of
    * 1000 and a variation sum of -200 give vl_cancelado 200 and a result of 800. tipo must be
    * non-null.
    */
   public double getEmpenhado(int id_empenho, String tipo, int id_exercicio) {

      String sql;
      double vl_cancelado = 0;
      double vlResto = 0;

      try {
         if (tipo.equals("EMO")) {

            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho
                    + " AND TIPO_DESPESA IN ('EMO', 'EOA') "
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;
         } else {

            int ano = Global.exercicio - 1;

            String where_sql = "\nand (v.ID_FICHA IN (8,50,53,54) or p.ID_PLANO IN ('891220100', '632910100', '631990000')) ";

            sql = "SELECT SUM(V.VALOR) FROM CONTABIL_VARIACAO V\n"
                    + "\nleft join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO"
                    + "\nleft join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO"
                    + "\nWHERE V.ID_EMPENHO = " + id_empenho + " AND V.ID_EXERCICIO = " + ano + "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nAND V.ANO = "
                    + id_exercicio + where_sql;

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
               // The sum is negated so that the subtraction on return adds the variation sum back
               // with its own sign.
               vl_cancelado = rs.getDouble(1) * -1;
            }
            rs.getStatement().close();

            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho
                    + " AND TIPO_DESPESA = 'EMR' "
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;

         }

         ResultSet rs = transacao.createStatement().executeQuery(sql);
         // SUM yields SQL NULL when no row matches; getDouble then returns 0, so an absent
         // commitment counts as zero.
         if (rs.next()) {
            vlResto = rs.getDouble(1);
         }
         rs.getStatement().close();

      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return Util.extrairDouble(vlResto - vl_cancelado);

   }

   /**
    * Sums liquidation values on commitment rows of the type's family: the 'EMO' family, or the
    * 'EMR' family for any other type. Liquidations are picked by the calendar year of their date,
    * not by an exercise column.
    */
   public double getLiquidado(int id_empenho, String tipo, int exercicio) {

      String sql_tipo = "";
      double vlLiquidado = 0;

      if (tipo.equals("EMO")) {
         sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
      } else {
         sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
      }

      String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L "
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
              + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") "
              + "AND E.ID_EMPENHO = " + id_empenho + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
              + "\nAND EXTRACT(YEAR FROM L.DATA) = " + exercicio;

      try {

         ResultSet rs = transacao.createStatement().executeQuery(sql);
         if (rs.next()) {
            vlLiquidado = rs.getDouble(1);
         }

      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return vlLiquidado;

   }

   /**
    * Uses the same type families as getLiquidado. The year filter applies to the payment row's
    * ID_EXERCICIO, not to the commitment row.
    */
   public double getPago(int id_empenho, String tipo, int exercicio) {

      double vlPago = 0;
      String sql_tipo = "";

      if (tipo.equals("EMO")) {
         sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
      } else {
         sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
      }

      String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
              + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
              + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho
              + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + exercicio;

      try {

         ResultSet rs = transacao.createStatement().executeQuery(sql);
         if (rs.next()) {
            vlPago = rs.getDouble(1);
         }
         rs.getStatement().close();

      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return vlPago;

   }

   /**
    * Sums only annulment rows within the exercise: 'EOA' for 'EMO', and 'ERA' for every other
    * type.
    */
   public double getAnulado(int id_empenho, String tipo, int exercicio) {

      double vlAnulado = 0;
      String sql_tipo = "";

      if (tipo.equals("EMO")) {
         sql_tipo = "'EOA'";
      } else {
         sql_tipo = "'ERA'";
      }

      String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E "
              + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho
              + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + exercicio;

      try {

         ResultSet rs = transacao.createStatement().executeQuery(sql);
         if (rs.next()) {
            vlAnulado = rs.getDouble(1);
         }
         rs.getStatement().close();

      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return vlAnulado;

   }

   /**
    * Counts the commitment's 'EMR' rows in the exercise and returns true when there is at least
    * one. A failed query prints the error and returns false, so the caller then measures that
    * commitment's balance.
    */
   private boolean naoExisteResto(int idEmpenho, int idExercicio, Connection transacao) {
      String sql = "select count(id_regempenho) from contabil_empenho e "
              + "where e.id_empenho = " + idEmpenho + " "
              + "and e.id_exercicio = " + idExercicio + " "
              + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " "
              + "and e.tipo_despesa = 'EMR'";

      boolean existeResto = false;
      try {
         ResultSet rs = transacao.createStatement().executeQuery(sql);
         if(rs.next()) {
            existeResto = rs.getInt(1) > 0;
         }
         rs.getStatement().close();
      } catch(Exception ex) {
         ex.printStackTrace();
      }

      return existeResto;
   }

}
