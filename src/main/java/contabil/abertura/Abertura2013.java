package contabil.abertura;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Abertura2013 extends javax.swing.JFrame
{

   /**
    * Data-access helper supplied by the caller; it hands out working-database transactions
    * (novaTransacao), runs single-value count queries and vector queries, and supplies the
    * connection used for the retention id generator.
    */
   private Acesso acesso;

   /**
    * Builds the controls, then centers the window; setLocationRelativeTo(null) uses the size that
    * pack() computed in initComponents, so the two calls must stay in this order.
    */
   public Abertura2013(Acesso acesso)
   {
      initComponents();
      setLocationRelativeTo(null);
      this.acesso = acesso;
   }

   /**
    * Opens a connection to the model database that importarSubelemento, importarPlanoConta and
    * importarEventos read from. The driver class is loaded by name before connecting. A missing
    * driver and a connection failure are both rethrown as RuntimeException, so they pass through
    * the callers' catch (SQLException) blocks and abort the step before its progress dialog is
    * created.
    */
   private Connection ConnectionModelo()
   {
      String url = "jdbc:firebirdsql://contabil-db.example:3751/modelo2013?lc_ctype=ISO8859_1",
              driver = "org.firebirdsql.jdbc.FBDriver",
              usuario = "modelo",
              senha = "CHANGE_ME";

      try
      {
         Class.forName(driver);
      }
      catch (ClassNotFoundException ex)
      {
         throw new RuntimeException(ex);
      }

      try
      {
         Connection c = DriverManager.getConnection(url, usuario, senha);
         // Autocommit is off and the connection is read-only; callers only read from it and close
         // it in their finally blocks without committing.
         c.setAutoCommit(false);
         c.setReadOnly(true);

         return c;
      }
      catch (SQLException ex)
      {
         throw new RuntimeException(ex);
      }

   }

   /**
    * Each call returns a new working-database transaction from acesso; callers commit it
    * explicitly.
    */
   private Connection ConnectionFirebird()
   {
      return acesso.novaTransacao();
   }

   /**
    * Copies the level-6 CONTABIL_DESPESA rows of Global.exercicio from the model database into the
    * working database. Each copied row gets a fresh ID_REGDESPESA and a parent found among the
    * working database's level-4 rows. Its account and counter-account are translated from model
    * ids to working-database ids through their ID_PLANO codes.
    */
   private void importarSubelemento()
   {
      // Declared outside the try so the catch can print whichever statement was last built when a
      // failure occurs.
      String sql = "";

      try
      {
         Connection connSQL = ConnectionModelo();
         Connection connFire = ConnectionFirebird();

         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            sql = "select count(1) from CONTABIL_DESPESA d "
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = d.ID_REGPLANO "
                    + "inner join CONTABIL_PLANO_CONTA cp on cp.ID_REGPLANO = d.ID_CONTRAPARTIDA "
                    + "where d.nivel = 6";
            // Counted on the model connection with no exercise filter; the value only sets the
            // progress dialog's maximum.
            int count = acesso.getPrimeiroValorInt(connSQL, sql);

            prog.setMaxProgress(count);
            prog.getLabel().setText("Importando subelementos...");
            prog.setVisible(true);

            // Single working-database statement reused for the lookups inside the loop. Under
            // JDBC, running a new query on a Statement closes its previous result set, so each
            // rs_temp is read fully before the next query on it.
            Statement statement = connFire.createStatement();
            sql = "select d.*, p.ID_PLANO, cp.ID_PLANO as ID_CONTRA from CONTABIL_DESPESA d "
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = d.ID_REGPLANO "
                    + "inner join CONTABIL_PLANO_CONTA cp on cp.ID_REGPLANO = d.ID_CONTRAPARTIDA "
                    + "where d.ID_EXERCICIO = " + Global.exercicio + " and d.nivel = 6 order by d.ID_REGDESPESA";
            // Source rows come from the model database in ID_REGDESPESA order, which is the order
            // in which the new keys are handed out.
            ResultSet rs = connSQL.createStatement().executeQuery(sql);
            while (rs.next())
            {
               // The progress value doubles as the row counter that drives the commit every 100
               // rows below.
               prog.setProgress(prog.getProgress() + 1);
               ArrayList dados = new ArrayList(5);
               String[] val_campo;

               //Acerta o ID_PARENTE
               sql = "select * from CONTABIL_DESPESA "
                       + "where ID_EXERCICIO = " + Global.exercicio + " and NIVEL = 4 and (ID_DESPESA = '"
                       + rs.getString("ID_DESPESA").substring(0, 6) + "00' or ID_DESPESA = '"
                       + rs.getString("ID_DESPESA").substring(0, 6) + "01') order by ID_REGDESPESA";
               // Parent lookup in the working database: the first six characters of the code plus
               // "00" or "01", at level 4, lowest ID_REGDESPESA first. Example: code 33903030
               // looks for 33903000 or 33903001. A code shorter than six characters makes
               // substring throw StringIndexOutOfBoundsException, which the SQLException catch
               // does not handle. When no parent is found, the code is printed and id_parente
               // stays null, but the row is still inserted.
               ResultSet rs_temp = statement.executeQuery(sql);
               Integer id_parente = null;
               if (rs_temp.next())
               {
                  id_parente = rs_temp.getInt("ID_REGDESPESA");
               }
               else
               {
                  System.out.println(rs.getString("ID_DESPESA"));
               }
               rs_temp.close();

               // New key is max(ID_REGDESPESA)+1 over the whole table within the current
               // transaction. Example: max 5000 gives 5001, and the next source row then sees 5001
               // and gets 5002. On an empty table the max is SQL NULL, getInt returns 0 and the
               // key is 1.
               sql = "select max(ID_REGDESPESA) from CONTABIL_DESPESA";
               rs_temp = statement.executeQuery(sql);
               rs_temp.next();
               val_campo = new String[]
               {
                  "ID_REGDESPESA", Util.parseSqlInt(rs_temp.getInt(1) + 1)
               };
               dados.add(val_campo);
               rs_temp.close();

               val_campo = new String[]
               {
                  "ID_PARENTE", Util.parseSqlInt(id_parente)
               };
               dados.add(val_campo);

               // NOME here and ID_DESPESA below are trimmed, so a null value in either throws
               // NullPointerException; that is not an SQLException, so it escapes the catch once
               // the finally has closed everything.
               val_campo = new String[]
               {
                  "NOME", Util.parseSqlStr(rs.getString("NOME").trim())
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_DESPESA", Util.parseSqlStr(rs.getString("ID_DESPESA").trim())
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "NIVEL", Util.parseSqlStr(rs.getString("NIVEL"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ATIVO", Util.parseSqlStr(rs.getString("ATIVO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "DISCRIMINACAO", Util.parseSqlStr(rs.getString("DISCRIMINACAO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "MATERIAL", Util.parseSqlStr(rs.getString("MATERIAL"))
               };
               dados.add(val_campo);

               // Account translation: the model row's ID_PLANO code is looked up among the working
               // database's level-6 accounts of Global.exercicio. When it is missing, the code is
               // printed and ID_REGPLANO is left out of the insert altogether rather than set to
               // null.
               sql = "select * from CONTABIL_PLANO_CONTA p where NIVEL = 6 and p.ID_EXERCICIO = " + Global.exercicio
                       + " and p.ID_PLANO = " + Util.quotarStr(rs.getString("ID_PLANO"));
               rs_temp = statement.executeQuery(sql);
               if (rs_temp.next())
               {
                  val_campo = new String[]
                  {
                     "ID_REGPLANO", Util.parseSqlInt(rs_temp.getString("ID_REGPLANO"))
                  };
                  dados.add(val_campo);
               }
               else
               {
                  System.out.println(rs.getString("ID_PLANO"));
               }
               rs_temp.close();

               // Same translation for the counter-account, using the code the source query aliased
               // as ID_CONTRA; a miss leaves ID_CONTRAPARTIDA out of the insert.
               sql = "select * from CONTABIL_PLANO_CONTA p where NIVEL = 6 and p.ID_EXERCICIO = " + Global.exercicio
                       + " and p.ID_PLANO = " + Util.quotarStr(rs.getString("ID_CONTRA"));
               rs_temp = statement.executeQuery(sql);
               if (rs_temp.next())
               {
                  val_campo = new String[]
                  {
                     "ID_CONTRAPARTIDA", Util.parseSqlInt(rs_temp.getString("ID_REGPLANO"))
                  };
                  dados.add(val_campo);
               }
               else
               {
                  System.out.println(rs.getString("ID_CONTRA"));
               }
               rs_temp.close();

               // Copied unchanged from the model row, unlike ID_PARENTE, ID_REGPLANO and
               // ID_CONTRAPARTIDA, which are translated.
               val_campo = new String[]
               {
                  "ID_PARENTE_2", Util.parseSqlInt(rs.getString("ID_PARENTE_2"))
               };
               dados.add(val_campo);

               sql = Util.montarInsert(dados, "CONTABIL_DESPESA");
               Statement s = connFire.createStatement();
               s.executeUpdate(sql);
               s.close();

               // Commits every 100 rows as counted by the progress value, that is, after rows 100,
               // 200, 300 and so on. Batches already committed stay in place if a later row fails,
               // since the catch does not roll back.
               if (prog.getProgress() % 100 == 0)
               {
                  connFire.commit();
               }
            }
            // Commits the last partial batch, for example rows 301 to 350 when 350 rows were read.
            connFire.commit();
         }
         finally
         {
            // Runs whether the loop finished or threw, so the dialog goes away and both
            // connections are closed on every path out of the try.
            prog.dispose();
            connSQL.close();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         // Prints the last SQL text built before the failure, then the stack trace, then shows the
         // error to the user.
         System.out.println(sql);
         ex.printStackTrace();
         Util.erro("Falha ao importar subelemento.", ex);
      }
   }

   /**
    * Rebuilds the chart of accounts. It removes the working database's accounts and events of
    * Global.exercicio, then copies every account of the model database as an exercise-2013 account
    * with a new ID_REGPLANO and a parent resolved by code and level among the accounts already
    * inserted.
    */
   private void importarPlanoConta()
   {
      String sql = "";

      try
      {
         Connection connSQL = ConnectionModelo();
         Connection connFire = ConnectionFirebird();

         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            Statement statement = connFire.createStatement();
            // Rows without an exercise are stamped 2012 first; the deletes below filter by
            // Global.exercicio, so these rows are kept unless Global.exercicio is 2012.
            statement.executeUpdate("update CONTABIL_PLANO_CONTA set ID_EXERCICIO = 2012 where ID_EXERCICIO is null;");
            statement.close();

            statement = connFire.createStatement();
            // Events of the exercise are deleted before the accounts; CONTABIL_EVENTO rows carry
            // an ID_REGPLANO that refers to these accounts, as importarEventos shows.
            statement.executeUpdate("delete from CONTABIL_EVENTO where ID_EXERCICIO = " + Global.exercicio);
            statement.close();
            // Exclui do nivel 10 ate o nivel 0
            for (int i = 10; i >= 0; i--)
            {
               // Deletes child accounts one level at a time from 10 down to 0, so deeper rows go
               // before the rows they hang from: 11 deletes, one per level.
               statement = connFire.createStatement();
               statement.executeUpdate("delete from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + Global.exercicio
                       + " AND ID_PARENTE IS NOT NULL AND NIVEL = " + i + ";");
               statement.close();
            }

            statement = connFire.createStatement();
            // Removes child accounts whose NIVEL is null or outside 0 to 10, which the loop above
            // cannot match; the roots, with no ID_PARENTE, are deleted last.
            statement.executeUpdate("delete from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + Global.exercicio
                    + " AND ID_PARENTE IS NOT NULL;");
            statement.close();

            statement = connFire.createStatement();
            statement.executeUpdate("delete from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + Global.exercicio
                    + " AND ID_PARENTE IS NULL;");
            statement.close();

            statement = connFire.createStatement();
            sql = "select count(1) from CONTABIL_PLANO_CONTA";
            // Counted on the model connection; the value only sets the progress maximum.
            int count = acesso.getPrimeiroValorInt(connSQL, sql);

            prog.setMaxProgress(count);
            // Model rows are read in ID_REGPLANO order. A parent can only be found once it has
            // been inserted, so a source child whose parent has a higher ID_REGPLANO is written
            // without ID_PARENTE.
            sql = "select * from CONTABIL_PLANO_CONTA order by ID_REGPLANO";
            ResultSet rs = connSQL.createStatement().executeQuery(sql);
            prog.getLabel().setText("Importando plano de contas...");
            prog.setVisible(true);
            while (rs.next())
            {
               prog.setProgress(prog.getProgress() + 1);
               ArrayList dados = new ArrayList(5);
               ResultSet rs_temp;

               // New key is max(ID_REGPLANO)+1 within the current transaction, as in
               // importarSubelemento; with no rows the key is 1.
               sql = "select max(ID_REGPLANO) from CONTABIL_PLANO_CONTA";
               rs_temp = statement.executeQuery(sql);
               rs_temp.next();

               String[] val_campo;
               val_campo = new String[]
               {
                  "ID_REGPLANO", Util.parseSqlInt(rs_temp.getInt(1) + 1)
               };
               dados.add(val_campo);

               // The parent's source row is read from the model database on its own statement,
               // closed after use. For a root, getString returns null, the text becomes
               // "ID_REGPLANO = null", the comparison with null matches nothing, and the else
               // branch prints "null".
               sql = "select * from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + rs.getString("ID_PARENTE");
               ResultSet rs_par = connSQL.createStatement().executeQuery(sql);
               if (rs_par.next())
               {

                  // The parent's working-database key is found by its ID_PLANO and NIVEL among
                  // exercise-2013 accounts; a key of 0 counts as not found and ID_PARENTE is left
                  // out.
                  sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_PLANO = "
                          + Util.quotarStr(rs_par.getString("ID_PLANO")) + " and NIVEL = "
                          + rs_par.getString("NIVEL") + " and ID_EXERCICIO = 2013";
                  rs_temp = statement.executeQuery(sql);
                  if (rs_temp.next())
                  {
                     if (rs_temp.getInt("ID_REGPLANO") != 0)
                     {
                        val_campo = new String[]
                        {
                           "ID_PARENTE", Util.parseSqlInt(rs_temp.getString("ID_REGPLANO"))
                        };
                        dados.add(val_campo);
                     }
                  }
               }
               else
               {
                  System.out.println(rs.getString("ID_PARENTE"));
               }
               rs_par.getStatement().close();

               // Written as 2013 regardless of Global.exercicio; the parent lookup above also
               // searches 2013, so the rows it finds are the ones inserted earlier in this loop.
               val_campo = new String[]
               {
                  "ID_EXERCICIO", Util.parseSqlInt(2013)
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "NOME", Util.parseSqlStr(rs.getString("NOME").trim())
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_PLANO", Util.parseSqlStr(rs.getString("ID_PLANO").trim())
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "NIVEL", Util.parseSqlStr(rs.getString("NIVEL"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "SISTEMA", Util.parseSqlStr(rs.getString("SISTEMA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "DISCRIMINACAO", Util.parseSqlStr(rs.getString("DISCRIMINACAO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "TIPO_CONTA", Util.parseSqlStr(rs.getString("TIPO_CONTA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "NATUREZA", Util.parseSqlStr(rs.getString("NATUREZA"))
               };
               dados.add(val_campo);

               sql = Util.montarInsert(dados, "CONTABIL_PLANO_CONTA");
               Statement s = connFire.createStatement();
               s.executeUpdate(sql);
               s.close();

               // Same batch commit every 100 rows as in importarSubelemento; the commit after the
               // loop covers the remainder.
               if (prog.getProgress() % 100 == 0)
               {
                  connFire.commit();
               }
            }
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connSQL.close();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         // Prints the last SQL built and shows the error; unlike importarSubelemento, no stack
         // trace is printed.
         System.out.println(sql);
         Util.erro("Falha ao importar plano de contas.", ex);
      }
   }

   /**
    * Re-parents level-6 expense rows whose current parent is a level-3 row, pointing each one at
    * the level-4 row whose code is the first six characters of its own code followed by "00".
    */
   private void atualizarNivel()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            // NIVEL is compared as the text '6' and '3'; the inner join keeps only rows whose
            // ID_PARENTE matches an existing row.
            sql = "select d.*\n"
                    + "from CONTABIL_DESPESA d\n"
                    + "inner join contabil_despesa dd on dd.ID_REGDESPESA = d.ID_PARENTE\n"
                    + "where d.NIVEL = '6'\n"
                    + "and dd.NIVEL = '3'";

            ResultSet rs = connFire.createStatement().executeQuery(sql);
            prog.getLabel().setText("Atualizar nível despesa...");
            prog.setVisible(true);
            while (rs.next())
            {
               // Scalar subquery giving the new parent. Example: code 31901101 looks for 31901100
               // at level 4, and the inner join requires that level-4 row to have a parent of its
               // own. If nothing matches, ID_PARENTE is set to null; if more than one row matches,
               // the update fails with an SQL error and ends the step.
               String sqlParente = "(select d.ID_REGDESPESA\n"
                       + "from CONTABIL_DESPESA d\n"
                       + "inner join contabil_despesa dd on dd.ID_REGDESPESA = d.ID_PARENTE\n"
                       + " where d.ID_DESPESA = '" + (rs.getString("ID_DESPESA").substring(0, 6)) + "00'\n"
                       + " and d.NIVEL = '4' )";
               prog.setProgress(prog.getProgress() + 1);

               sql = "update contabil_despesa d\n"
                       + "set d.ID_PARENTE = \n" + sqlParente + "where d.ID_REGDESPESA = " + rs.getString("ID_REGDESPESA");

               // Each update runs and commits in its own transaction, so updates already made stay
               // if a later one fails. connFire only reads the candidates, and its commit below
               // just ends that read.
               Connection cc = acesso.novaTransacao();
               cc.createStatement().executeUpdate(sql);
               cc.commit();
               cc.close();
            }
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         Util.erro("Falha ao Atualizar nível despesa.", ex);
      }
   }

   /**
    * Replaces the exercise-2013 events other than type 'VAR' with the rows staged in
    * CONTABIL_EVENTO13. Each staged row keeps its ID_EVENTO, and its account code is translated
    * into the ID_REGPLANO of the matching level-6 account of 2013.
    */
   private void importarEvento2013()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            // Deletes items first. The correlated subquery returns the item's own ID_EVENTO only
            // when its event, matched on ID_EVENTO and TIPO_EVENTO, is a 2013 non-'VAR' event. For
            // any other item it yields null, and a comparison with null removes nothing.
            sql = "delete "
                    + "from CONTABIL_EVENTO_ITEM i "
                    + "where i.ID_EVENTO = (select e.ID_EVENTO "
                    + "from CONTABIL_EVENTO e "
                    + "where e.ID_EXERCICIO = 2013 "
                    + "and e.TIPO_EVENTO <> 'VAR' "
                    + "and e.ID_EVENTO = i.ID_EVENTO "
                    + "and e.TIPO_EVENTO = i.TIPO_EVENTO) ";
            // Both deletes run and commit in separate transactions before the import begins, so
            // they stay even if the import then fails.
            Connection del = acesso.novaTransacao();
            del.createStatement().executeUpdate(sql);
            del.commit();
            del.close();

            sql = "delete "
                    + "from CONTABIL_EVENTO d "
                    + "where d.ID_EXERCICIO = 2013 "
                    + "and d.TIPO_EVENTO <> 'VAR' ";
            del = acesso.novaTransacao();
            del.createStatement().executeUpdate(sql);
            del.commit();
            del.close();

            sql = "select e.*\n"
                    + "from CONTABIL_EVENTO13 e";


            // Reads every staged event with no ordering; the dialog's maximum is not set here.
            ResultSet rs = connFire.createStatement().executeQuery(sql);
            prog.getLabel().setText("Atualizar evento...");
            prog.setVisible(true);
            while (rs.next())
            {
               prog.setProgress(prog.getProgress() + 1);

               ArrayList dados = new ArrayList(17);
               String[] val_campo;

               val_campo = new String[]
               {
                  "ID_EXERCICIO", Util.parseSqlInt(2013)
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "NOME", Util.parseSqlStr(rs.getString("NOME"))
               };
               dados.add(val_campo);

               String evento = rs.getString("TIPO_EVENTO");

               // ID_EVENTO is copied as staged, not re-keyed. ajustarPkEvento13 moves staged ids
               // past CONTABIL_EVENTO's maximum at the time it runs, so running it before this
               // import keeps the copied ids from repeating ones already in the table.
               val_campo = new String[]
               {
                  "ID_EVENTO", Util.parseSqlInt(rs.getString("ID_EVENTO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "TIPO_EVENTO", Util.parseSqlStr(evento)
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_CREDITO", Util.parseSqlInt(rs.getString("ID_CREDITO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_OCORRENCIA", Util.parseSqlInt(rs.getString("ID_OCORRENCIA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_CONTRATO_FORNECEDOR", Util.parseSqlStr(rs.getString("REQUER_CONTRATO_FORNECEDOR"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_FICHA_EXTRA", Util.parseSqlStr(rs.getString("REQUER_FICHA_EXTRA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_EMPENHO", Util.parseSqlStr(rs.getString("REQUER_EMPENHO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_CONTA_CONTABIL", Util.parseSqlStr(rs.getString("REQUER_CONTA_CONTABIL"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_RECEITA", Util.parseSqlStr(rs.getString("REQUER_RECEITA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_APLICACAO", Util.parseSqlStr(rs.getString("REQUER_APLICACAO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "TIPO_CONTA_CONTABIL", Util.parseSqlInt(rs.getString("TIPO_CONTA_CONTABIL"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_CONVENIO", Util.parseSqlStr(rs.getString("REQUER_CONVENIO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_FORNECEDOR", Util.parseSqlStr(rs.getString("REQUER_FORNECEDOR"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_MES", Util.parseSqlStr(rs.getString("REQUER_MES"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_REGDESPESA", Util.parseSqlInt(rs.getString("ID_REGDESPESA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_REGRECEITA", Util.parseSqlInt(rs.getString("ID_REGRECEITA"))
               };
               dados.add(val_campo);


               // A missing account code is replaced by "0" so the quoted lookup still has a value;
               // the event then goes in only if a level-6 account of 2013 has the code 0.
               String id_plano = rs.getString("ID_PLANO");
               if (id_plano == null)
               {
                  id_plano = "0";
               }

               sql = "select * from CONTABIL_PLANO_CONTA where nivel = 6 "
                       + "and ID_EXERCICIO = 2013 "
                       + "and ID_PLANO = " + Util.quotarStr(id_plano);
               ResultSet rs_par = connFire.createStatement().executeQuery(sql);
               // The insert happens only when the account exists; otherwise an alert names the
               // code, the event is skipped, and the loop goes on with the next row.
               if (rs_par.next())
               {
                  val_campo = new String[]
                  {
                     "ID_REGPLANO", Util.parseSqlInt(rs_par.getString("ID_REGPLANO"))
                  };
                  dados.add(val_campo);

                  sql = Util.montarInsert(dados, "CONTABIL_EVENTO");
                  Statement s = connFire.createStatement();
                  s.executeUpdate(sql);
                  s.close();
               }
               else
               {
                  Util.mensagemAlerta("Plano de contas não esta cadastrado: " + rs.getString("ID_PLANO"));
               }



            }
            // One commit covers the whole import and is made only after the last row.
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         Util.erro("Falha ao Atualizar eventos.", ex);
      }
   }

   /**
    * Copies the staged CONTABIL_EVENTO_ITEM13 rows, keeping ID_EVENTO, TIPO_EVENTO and ID_ITEM and
    * translating the debit and credit account codes into level-6 accounts of 2013.
    * importarEvento2013 starts by deleting the items of 2013 non-'VAR' events, so items copied
    * before it runs are removed by it; this step's button sits below the event import's.
    */
   private void importarEventoItem2013()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {



            sql = "select e.*\n"
                    + "from CONTABIL_EVENTO_ITEM13 e";


            ResultSet rs = connFire.createStatement().executeQuery(sql);
            prog.getLabel().setText("Atualizar evento...");
            prog.setVisible(true);
            while (rs.next())
            {
               prog.setProgress(prog.getProgress() + 1);

               ArrayList dados = new ArrayList(17);
               String[] val_campo;

               String evento = rs.getString("TIPO_EVENTO");

               val_campo = new String[]
               {
                  "ID_EVENTO", Util.parseSqlInt(rs.getString("ID_EVENTO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "TIPO_EVENTO", Util.parseSqlStr(evento)
               };
               dados.add(val_campo);


               // Null codes become "0", as in importarEvento2013.
               String id_plano_deb = rs.getString("ID_PLANO_DEB");
               if (id_plano_deb == null)
               {
                  id_plano_deb = "0";
               }

               sql = "select * from CONTABIL_PLANO_CONTA where nivel = 6 "
                       + "and ID_EXERCICIO = 2013 "
                       + "and ID_PLANO = " + Util.quotarStr(id_plano_deb);
               ResultSet rs_par = connFire.createStatement().executeQuery(sql);
               // The debit account is resolved first. When it is missing, the credit lookup is not
               // attempted and the item is skipped with an alert naming the debit code.
               if (rs_par.next())
               {
                  val_campo = new String[]
                  {
                     "ID_DEBITO", Util.parseSqlInt(rs_par.getString("ID_REGPLANO"))
                  };
                  dados.add(val_campo);

                  String id_plano_cred = rs.getString("ID_PLANO_CRED");
                  if (id_plano_cred == null)
                  {
                     id_plano_cred = "0";
                  }

                  sql = "select * from CONTABIL_PLANO_CONTA where nivel = 6 "
                          + "and ID_EXERCICIO = 2013 "
                          + "and ID_PLANO = " + Util.quotarStr(id_plano_cred);

                  rs_par = connFire.createStatement().executeQuery(sql);
                  // The item is inserted only when both accounts resolve; a missing credit account
                  // skips it with an alert naming the credit code.
                  if (rs_par.next())
                  {
                     val_campo = new String[]
                     {
                        "ID_CREDITO", Util.parseSqlInt(rs_par.getString("ID_REGPLANO"))
                     };
                     dados.add(val_campo);

                     val_campo = new String[]
                     {
                        "ID_ITEM", Util.parseSqlInt(rs.getString("ID_ITEM"))
                     };
                     dados.add(val_campo);


                     sql = Util.montarInsert(dados, "CONTABIL_EVENTO_ITEM");
                     Statement s = connFire.createStatement();
                     s.executeUpdate(sql);
                     s.close();
                  }
                  else
                  {
                     Util.mensagemAlerta("Plano de contas não esta cadastrado: " + rs.getString("ID_PLANO_CRED"));
                  }

               }
               else
               {
                  Util.mensagemAlerta("Plano de contas não esta cadastrado: " + rs.getString("ID_PLANO_DEB"));
               }



            }
            // Single commit after all staged items have been processed.
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         Util.erro("Falha ao Atualizar eventos.", ex);
      }
   }

   /**
    * Renumbers the staged CONTABIL_EVENTO13 ids, carrying CONTABIL_EVENTO_ITEM13 along with them,
    * so the ids start right after the current maximum ID_EVENTO of CONTABIL_EVENTO and keep their
    * relative order.
    */
   private void ajustarPkEvento13()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            // verificar se ha um novo evento com id <= que o ultimo id do evento
            Statement statement = connFire.createStatement();

            sql = "select max(e.id_evento)\n"
                    + "\n"
                    + "from contabil_evento e";

            // MAX over an empty table is SQL NULL, which getInt reads as 0.
            ResultSet rs_temp = statement.executeQuery(sql);
            rs_temp.next();
            int maxEvento = rs_temp.getInt(1);
            rs_temp.close();
            statement.close();

            // minimo id da tabela de evento (nova)
            statement = connFire.createStatement();

            sql = "select min(e.id_evento)\n"
                    + "\n"
                    + "from contabil_evento13 e";

            rs_temp = statement.executeQuery(sql);
            rs_temp.next();
            // With no staged rows this is 0, and both renumbering passes below then read no rows.
            int minEvento13 = rs_temp.getInt(1);
            rs_temp.close();
            statement.close();


            //se o id inicial do evento13 é maior do que o do evento não ha necessidade de ajuste


            if (minEvento13 > maxEvento)
            {
               // Reached when every staged id is already above the table's maximum, for example a
               // maximum of 50 and a smallest staged id of 60. The return is inside the try, so
               // the finally still disposes the dialog and closes the connection, and nothing is
               // written.
               Util.mensagemAlerta("Ajuste na tabela contabil_evento13 não é necessário!");
               return;
            }
            // maximo id da tabela de evento (nova)
            statement = connFire.createStatement();

            sql = "select max(e.id_evento)\n"
                    + "\n"
                    + "from contabil_evento13 e";

            rs_temp = statement.executeQuery(sql);
            rs_temp.next();
            int maxEvento13 = rs_temp.getInt(1);
            rs_temp.close();
            statement.close();

            // Start of the first-pass range: the current maximum, plus the span of staged ids,
            // plus one. Example: maximum 50 and staged ids 10 to 12 give 50 + 3 + 1 = 54. Because
            // the smallest staged id is at most the maximum here, the start is at least the
            // largest staged id plus 2, so a first-pass id never lands on an id still waiting to
            // be moved.
            maxEvento13 = maxEvento + (maxEvento13 - minEvento13 + 1) + 1;

            sql = "select e.id_evento, e.tipo_evento "
                    + " from contabil_evento13 e\n"
                    + "\n"
                    + "order by  e.id_evento";


            ResultSet rs = connFire.createStatement().executeQuery(sql);
            prog.getLabel().setText("Ajustar PK (CONTABIL_EVENTO13)...");
            prog.setVisible(true);
            while (rs.next())
            {

               prog.setProgress(prog.getProgress() + 1);
               statement = connFire.createStatement();
               // First pass of two. Each CONTABIL_EVENTO13 row, in ascending id order, gets an id
               // above the table's own current maximum. This moves every row out of the range its
               // original ids used before the second pass starts handing out ids from maxEvento +
               // 1. Rows are matched on id_evento and tipo_evento together, so only rows with the
               // pair just read are moved. Example: CONTABIL_EVENTO max 50 and EVENTO13 ids 10,
               // 11, 12 become 54, 55, 56 here, and then 51, 52, 53 in the second pass.
               statement.executeUpdate("update contabil_evento13 set id_evento = " + maxEvento13
                       + "\n"
                       + "\n"
                       + "where id_evento = " + rs.getString("id_evento")
                       + "   and tipo_evento =  '" + rs.getString("tipo_evento") + "'");
               // Items of the event move with it, matched on the same id and type, so item rows
               // keep pointing at their event.
               statement.executeUpdate("update contabil_evento_item13 set id_evento = " + maxEvento13
                       + " where id_evento = " + rs.getString("id_evento")
                       + " and tipo_evento = '" + rs.getString("tipo_evento") + "'");
               statement.close();

               maxEvento13++;
            }
            rs.close();

            // The second pass hands out ids from the table maximum plus one. sql still holds the
            // select above, so this rereads the staged rows, now ordered by their first-pass ids,
            // which follow their earlier order.
            int novoId = maxEvento + 1;

            rs = connFire.createStatement().executeQuery(sql);
            prog.getLabel().setText("Ajustar PK (CONTABIL_EVENTO13)...");
            prog.setVisible(true);
            while (rs.next())
            {

               prog.setProgress(prog.getProgress() + 1);
               statement = connFire.createStatement();
               statement.executeUpdate("update contabil_evento13 set id_evento = " + novoId
                       + "\n"
                       + "\n"
                       + "where id_evento = " + rs.getString("id_evento")
                       + "   and tipo_evento =  '" + rs.getString("tipo_evento") + "'");
               statement.executeUpdate("update contabil_evento_item13 set id_evento = " + novoId
                       + " where id_evento = " + rs.getString("id_evento")
                       + " and tipo_evento = '" + rs.getString("tipo_evento") + "'");
               statement.close();

               novoId++;
            }




            // One commit covers both passes and the matching item updates.
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         Util.erro("Falha ao Atualizar eventos.", ex);
      }
   }

   /**
    * Same two-pass renumbering as ajustarPkEvento13, applied to id_item of CONTABIL_EVENTO_ITEM13
    * against the maximum id_item of CONTABIL_EVENTO_ITEM. Rows are matched on id_item alone, and
    * no other table is touched.
    */
   private void ajustarPkEventoItem13()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            // verificar se ha um novo item com id <= que o ultimo id do item
            Statement statement = connFire.createStatement();

            sql = "select max(e.id_item)\n"
                    + "\n"
                    + "from contabil_evento_item e";

            ResultSet rs_temp = statement.executeQuery(sql);
            rs_temp.next();
            int maxEvento = rs_temp.getInt(1);
            rs_temp.close();
            statement.close();

            // minimo id da tabela de item de evento (nova)
            statement = connFire.createStatement();

            sql = "select min(e.id_item)\n"
                    + "\n"
                    + "from contabil_evento_item13 e";

            rs_temp = statement.executeQuery(sql);
            rs_temp.next();
            int minEvento13 = rs_temp.getInt(1);
            rs_temp.close();
            statement.close();


            //se o id inicial do evento_item13 é maior do que o do evento_item não ha necessidade de ajuste


            if (minEvento13 > maxEvento)
            {
               // Returns with an alert when the smallest staged id_item already exceeds the
               // current maximum; the finally still runs.
               Util.mensagemAlerta("Ajuste na tabela contabil_evento_item13 não é necessário!");
               return;
            }
            // maximo id da tabela de item de evento (nova)
            statement = connFire.createStatement();

            sql = "select max(e.id_item)\n"
                    + "\n"
                    + "from contabil_evento_item13 e";

            rs_temp = statement.executeQuery(sql);
            rs_temp.next();
            int maxEvento13 = rs_temp.getInt(1);
            rs_temp.close();
            statement.close();

            // Example: a maximum item id of 200 and staged items 5 to 9 give 200 + 5 + 1 = 206.
            // The first pass moves them to 206 through 210, and the second pass to 201 through
            // 205.
            maxEvento13 = maxEvento + (maxEvento13 - minEvento13 + 1) + 1;

            sql = "select e.id_item "
                    + " from contabil_evento_item13 e\n"
                    + "\n"
                    + "order by  e.id_item";


            ResultSet rs = connFire.createStatement().executeQuery(sql);
            prog.getLabel().setText("Ajustar PK (CONTABIL_EVENTO_ITEM13)...");
            prog.setVisible(true);
            while (rs.next())
            {

               prog.setProgress(prog.getProgress() + 1);
               statement = connFire.createStatement();
               statement.executeUpdate("update contabil_evento_item13 set id_item = " + maxEvento13
                       + "\n"
                       + "\n"
                       + "where id_item = " + rs.getString("id_item"));
               statement.close();

               maxEvento13++;
            }
            rs.close();

            int novoId = maxEvento + 1;

            // sql still holds the select above, so the rows come back ordered by their first-pass
            // ids.
            rs = connFire.createStatement().executeQuery(sql);
            prog.getLabel().setText("Ajustar PK (CONTABIL_EVENTO_ITEM13)...");
            prog.setVisible(true);
            while (rs.next())
            {

               prog.setProgress(prog.getProgress() + 1);
               statement = connFire.createStatement();
               statement.executeUpdate("update contabil_evento_item13 set id_item = " + novoId
                       + "\n"
                       + "\n"
                       + "where id_item = " + rs.getString("id_item"));
               statement.close();

               novoId++;
            }



            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         Util.erro("Falha ao Atualizar eventos.", ex);
      }
   }

   /**
    * Copies every event of the model database into the working database as an exercise-2013 event.
    * Each copy gets a new ID_EVENTO, its account translated through its ID_PLANO code, and a new
    * ID_FICHA when the source has one. The event's items are then copied through
    * importarEventosItem.
    */
   private void importarEventos()
   {
      String sql = "";

      try
      {
         // Two model connections: connSQL reads the events and is passed on for their items, while
         // conn serves the count and the account lookups.
         Connection connSQL = ConnectionModelo();
         Connection conn = ConnectionModelo();
         Connection connFire = ConnectionFirebird();

         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            Statement statement = connFire.createStatement();
            // Events with no exercise are stamped 2012 before the 2013 events are deleted; the
            // items of the deleted events are not removed here.
            statement.executeUpdate("update CONTABIL_EVENTO set ID_EXERCICIO = 2012 where ID_EXERCICIO is null;");
            statement.close();
            statement = connFire.createStatement();
            statement.executeUpdate("delete from CONTABIL_EVENTO where ID_EXERCICIO = 2013;");
            statement.close();

            sql = "select count(1) from CONTABIL_EVENTO";
            int count = acesso.getPrimeiroValorInt(conn, sql);

            prog.setMaxProgress(count);
            prog.getLabel().setText("Importando eventos...");
            prog.setVisible(true);
            statement = connFire.createStatement();
            sql = "select * from CONTABIL_EVENTO order by ID_EVENTO";
            // Model events are read in ID_EVENTO order, so the new ids follow source order.
            ResultSet rs = connSQL.createStatement().executeQuery(sql);
            while (rs.next())
            {
               prog.setProgress(prog.getProgress() + 1);
               ArrayList dados = new ArrayList(5);
               ResultSet rs_temp;

               sql = "select max(ID_EVENTO) from CONTABIL_EVENTO";
               rs_temp = statement.executeQuery(sql);
               rs_temp.next();

               // New key is max(ID_EVENTO)+1 within the current transaction; cod_antigo keeps the
               // model id, which is what the items are fetched by.
               int id_evento = rs_temp.getInt(1) + 1;
               int cod_antigo = rs.getInt("ID_EVENTO");

               String[] val_campo;
               val_campo = new String[]
               {
                  "ID_EVENTO", Util.parseSqlInt(id_evento)
               };
               dados.add(val_campo);


               // The model event's ID_REGPLANO gives the model account, whose ID_PLANO then picks
               // the level-6 account of 2013 in the working database. A missing source account
               // prints the id; a missing or zero target leaves ID_REGPLANO out of the insert.
               sql = "select * from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + rs.getString("ID_REGPLANO");
               ResultSet rs_par = conn.createStatement().executeQuery(sql);

               if (rs_par.next())
               {
                  sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_PLANO = "
                          + Util.quotarStr(rs_par.getString("ID_PLANO")) + " and NIVEL = 6"
                          + " and ID_EXERCICIO = 2013";
                  rs_temp = statement.executeQuery(sql);
                  if (rs_temp.next())
                  {
                     if (rs_temp.getInt("ID_REGPLANO") != 0)
                     {
                        val_campo = new String[]
                        {
                           "ID_REGPLANO", Util.parseSqlInt(rs_temp.getString("ID_REGPLANO"))
                        };
                        dados.add(val_campo);
                     }
                  }
               }
               else
               {
                  System.out.println(rs.getString("ID_REGPLANO"));
               }
               rs_par.getStatement().close();

               val_campo = new String[]
               {
                  "ID_EXERCICIO", Util.parseSqlInt(2013)
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "NOME", Util.parseSqlStr(rs.getString("NOME"))
               };
               dados.add(val_campo);

               String evento = rs.getString("TIPO_EVENTO");

               val_campo = new String[]
               {
                  "TIPO_EVENTO", Util.parseSqlStr(evento)
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_CREDITO", Util.parseSqlInt(rs.getString("ID_CREDITO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_OCORRENCIA", Util.parseSqlInt(rs.getString("ID_OCORRENCIA"))
               };
               dados.add(val_campo);

               // A ficha is assigned only when the source event has one above 0. The source number
               // is not carried over; the new one is max(ID_FICHA)+1 over all events. Example:
               // source ficha 7 and a current maximum of 120 give 121.
               if (rs.getInt("ID_FICHA") > 0)
               {
                  sql = "select max(ID_FICHA) from CONTABIL_EVENTO";
                  rs_temp = statement.executeQuery(sql);
                  rs_temp.next();

                  int id_ficha = rs_temp.getInt(1) + 1;
                  val_campo = new String[]
                  {
                     "ID_FICHA", Util.parseSqlInt(id_ficha)
                  };
                  dados.add(val_campo);
               }

               val_campo = new String[]
               {
                  "REQUER_CONTRATO_FORNECEDOR", Util.parseSqlStr(rs.getString("REQUER_CONTRATO_FORNECEDOR"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_FICHA_EXTRA", Util.parseSqlStr(rs.getString("REQUER_FICHA_EXTRA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_EMPENHO", Util.parseSqlStr(rs.getString("REQUER_EMPENHO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_CONTA_CONTABIL", Util.parseSqlStr(rs.getString("REQUER_CONTA_CONTABIL"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_RECEITA", Util.parseSqlStr(rs.getString("REQUER_RECEITA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_APLICACAO", Util.parseSqlStr(rs.getString("REQUER_APLICACAO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "TIPO_CONTA_CONTABIL", Util.parseSqlInt(rs.getString("TIPO_CONTA_CONTABIL"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_CONVENIO", Util.parseSqlStr(rs.getString("REQUER_CONVENIO"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_FORNECEDOR", Util.parseSqlStr(rs.getString("REQUER_FORNECEDOR"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "REQUER_MES", Util.parseSqlStr(rs.getString("REQUER_MES"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_REGDESPESA", Util.parseSqlInt(rs.getString("ID_REGDESPESA"))
               };
               dados.add(val_campo);

               val_campo = new String[]
               {
                  "ID_REGRECEITA", Util.parseSqlInt(rs.getString("ID_REGRECEITA"))
               };
               dados.add(val_campo);


               sql = Util.montarInsert(dados, "CONTABIL_EVENTO");
               Statement s = connFire.createStatement();
               s.executeUpdate(sql);
               s.close();

               // Items go in right after their event on the same transaction, with the new event
               // id and the event's TIPO_EVENTO.
               importarEventosItem(connSQL, connFire, cod_antigo, id_evento, evento);

               // Commits every 100 events, each batch including those events' items; the commit
               // after the loop covers the rest.
               if (prog.getProgress() % 100 == 0)
               {
                  connFire.commit();
               }

            }
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connSQL.close();
            conn.close();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         ex.printStackTrace();
         Util.erro("Falha ao importar eventos.", ex);
      }
   }

   /**
    * Copies the model items of event cod_antigo as items of cod_novo. It neither commits nor
    * closes the connections it receives, which belong to importarEventos. SQL errors are caught
    * and reported here, so importarEventos carries on with the next event.
    */
   private void importarEventosItem(Connection connSQL, Connection connFire, int cod_antigo, int cod_novo, String evento)
   {
      String sql = "";

      try
      {
         Statement statement = connFire.createStatement();
         sql = "select * from CONTABIL_EVENTO_ITEM where ID_EVENTO = " + cod_antigo + " order by ID_ITEM";
         ResultSet rs = connSQL.createStatement().executeQuery(sql);
         while (rs.next())
         {
            ArrayList dados = new ArrayList(5);
            ResultSet rs_temp;

            // New ID_ITEM is max(ID_ITEM)+1 over the whole table within the caller's transaction;
            // with no rows it is 1.
            sql = "select max(ID_ITEM) from CONTABIL_EVENTO_ITEM";
            rs_temp = statement.executeQuery(sql);
            rs_temp.next();
            String[] val_campo;

            val_campo = new String[]
            {
               "ID_ITEM", Util.parseSqlInt(rs_temp.getInt(1) + 1)
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
               "ID_EVENTO", Util.parseSqlInt(cod_novo)
            };
            dados.add(val_campo);

            rs_temp.close();

            // Debit translation: the model account id leads to its ID_PLANO, which leads to the
            // level-6 account of 2013 in the working database. A miss at either stage leaves
            // ID_DEBITO out of the insert; a missing source account also prints its id.
            sql = "select * from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + rs.getString("ID_DEBITO");
            ResultSet rs_par = connSQL.createStatement().executeQuery(sql);
            if (rs_par.next())
            {
               sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_PLANO = "
                       + Util.quotarStr(rs_par.getString("ID_PLANO")) + " and NIVEL = 6 and ID_EXERCICIO = 2013";
               rs_temp = statement.executeQuery(sql);
               if (rs_temp.next())
               {
                  if (rs_temp.getInt("ID_REGPLANO") != 0)
                  {
                     val_campo = new String[]
                     {
                        "ID_DEBITO", Util.parseSqlInt(rs_temp.getString("ID_REGPLANO"))
                     };
                     dados.add(val_campo);
                  }
               }
               rs_temp.close();
            }
            else
            {
               System.out.println(rs.getString("ID_DEBITO"));
            }
            rs_par.getStatement().close();

            // Same translation for the credit account into ID_CREDITO.
            sql = "select * from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + rs.getString("ID_CREDITO");
            rs_par = connSQL.createStatement().executeQuery(sql);
            if (rs_par.next())
            {
               sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_PLANO = "
                       + Util.quotarStr(rs_par.getString("ID_PLANO")) + " and NIVEL = 6 and ID_EXERCICIO = 2013";
               rs_temp = statement.executeQuery(sql);
               if (rs_temp.next())
               {
                  if (rs_temp.getInt("ID_REGPLANO") != 0)
                  {
                     val_campo = new String[]
                     {
                        "ID_CREDITO", Util.parseSqlInt(rs_temp.getString("ID_REGPLANO"))
                     };
                     dados.add(val_campo);
                  }
               }
               rs_temp.close();
            }
            else
            {
               System.out.println(rs.getString("ID_CREDITO"));
            }
            rs_par.getStatement().close();

            // TIPO_EVENTO comes from the parent event passed in, not from the item row.
            val_campo = new String[]
            {
               "TIPO_EVENTO", Util.parseSqlStr(evento)
            };
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_EVENTO_ITEM");
            Statement s = connFire.createStatement();
            s.executeUpdate(sql);
            s.close();
         }
         // Closes the statements this method opened; the connections stay open for the caller.
         rs.getStatement().close();
         statement.close();
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         Util.erro("Falha ao importar itens do evento.", ex);
      }
   }

   /**
    * Reassigns revenue accounts. It blanks ID_REGPLANO on every CONTABIL_RECEITA row. Then, for
    * each staged CONTABIL_RECEITA13 row with an account, it gives the level-6 revenue with the
    * same ID_RECEITA the level-6 account of 2013 with the same ID_PLANO.
    */
   private void atualizarReceita()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            Statement statement = connFire.createStatement();
            // No filter, so every revenue row of every exercise loses its account; rows not
            // matched below stay null.
            statement.executeUpdate("update CONTABIL_RECEITA set ID_REGPLANO = null;");
            statement.close();

            sql = "select count(1) from CONTABIL_RECEITA13 where ID_REGPLANO > 0";
            // Counted on the working connection with the same filter as the loop query, so the
            // progress bar ends at its maximum.
            int count = acesso.getPrimeiroValorInt(connFire, sql);

            prog.setMaxProgress(count);
            prog.getLabel().setText("Atualizando receitas...");
            prog.setVisible(true);
            statement = connFire.createStatement();
            sql = "select * from CONTABIL_RECEITA13 where ID_REGPLANO > 0";
            ResultSet rs = connFire.createStatement().executeQuery(sql);
            int i = 0;
            while (rs.next())
            {
               i++;
               prog.setProgress(i);
               ArrayList dados = new ArrayList(5);

               // Target account by code among the level-6 accounts of 2013; a miss shows an alert
               // and the row is skipped.
               sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_PLANO = "
                       + Util.quotarStr(rs.getString("ID_PLANO")) + " and NIVEL = 6"
                       + " and ID_EXERCICIO = 2013";
               ResultSet rs_par = connFire.createStatement().executeQuery(sql);
               if (rs_par.next())
               {
                  String[] val_campo;
                  val_campo = new String[]
                  {
                     "ID_REGPLANO", Util.parseSqlInt(rs_par.getString("ID_REGPLANO"))
                  };
                  dados.add(val_campo);

                  rs_par.getStatement().close();

                  // Pegar a receita com código
                  sql = "select ID_REGRECEITA from CONTABIL_RECEITA where ID_RECEITA = "
                          + Util.quotarStr(rs.getString("ID_RECEITA")) + " and NIVEL = 6";
                  // Level-6 revenue with the staged ID_RECEITA, with no exercise filter and no
                  // ordering; only the first row returned is updated.
                  ResultSet rs_temp = statement.executeQuery(sql);

                  int id = 0;
                  if (rs_temp.next())
                  {
                     id = rs_temp.getInt("ID_REGRECEITA");
                     rs_temp.close();
                     sql = Util.montarUpdate(dados, "CONTABIL_RECEITA", "ID_REGRECEITA = " + id);
                     Statement s = connFire.createStatement();
                     s.executeUpdate(sql);
                     s.close();
                  }
                  else
                  {
                     // A missing revenue is only printed, not alerted, and the loop continues.
                     System.out.println("Receita não localizada: " + rs.getString("ID_RECEITA"));
                  }

               }
               else
               {
                  Util.mensagemAlerta("Plano de Conta não localizado: " + rs.getString("ID_PLANO"));
               }
            }
            // One commit covers the clearing update and all the reassignments.
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         ex.printStackTrace();
         Util.erro("Falha ao importar receita.", ex);
      }
   }

   /**
    * Returns the negated sum of CONTABIL_VARIACAO.VALOR for fichas 8, 50, 53 and 54 of
    * Global.Orgao.id, exercises before Global.exercicio, the given commitment number and ANO. With
    * no matching rows, SUM is SQL NULL and getDouble returns 0. Any failure is rethrown as
    * RuntimeException, which the caller's SQLException catch does not handle.
    */
   private double getCancelaVariacao(Connection connFire, int id_empenho, int exercicio)
   {
      double out = 0.00;
      String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V WHERE V.ID_FICHA IN (8,50,53,54) \n"
              + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
              + "AND V.ID_EXERCICIO < " + Global.exercicio + "\n"
              + "AND V.ID_EMPENHO = " + id_empenho + "\n"
              + "AND V.ANO = " + exercicio;

      try
      {
         ResultSet qry = connFire.createStatement().executeQuery(sql);
         qry.next();
         out = qry.getDouble(1);
         qry.getStatement().close();
         return out;
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }
   }

   /**
    * Moves commitments of types EMR, SER, SRA and ERA from exercises up to 2012 off their level-5
    * sub-element onto the level-6 sub-element whose code is the level-5 code followed by "001".
    */
   private void atualizarRestos()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {

            sql = "select count(1) from CONTABIL_EMPENHO where ID_EXERCICIO < 2012 and TIPO_DESPESA in ('EMR', 'SER', 'SRA', 'ERA')";
            int count = acesso.getPrimeiroValorInt(connFire, sql);

            prog.setMaxProgress(count);
            prog.getLabel().setText("Atualizando receitas...");
            prog.setVisible(true);

            Statement statement = connFire.createStatement();
            sql = "select d.ID_DESPESA, e.ID_EMPENHO, e.ID_REGEMPENHO \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "where e.ID_EXERCICIO <= 2012 and e.TIPO_DESPESA in ('EMR', 'SER', 'SRA', 'ERA') and d.NIVEL = 5";

            ResultSet rs = connFire.createStatement().executeQuery(sql);
            int i = 0;
            while (rs.next())
            {
               i++;
               prog.setProgress(i);
               ArrayList dados = new ArrayList(5);
               String[] val_campo;

               // Counts the level-5 rows sharing the code; more than one shows an alert, but the
               // commitment is still moved below.
               sql = "select count(1) from CONTABIL_DESPESA where ID_DESPESA = " + rs.getString("ID_DESPESA") + " and NIVEL = 5";
               ResultSet rs_par = connFire.createStatement().executeQuery(sql);

               rs_par.next();

               if (rs_par.getInt(1) > 1)
               {
                  Util.mensagemAlerta("Sub-elmento " + rs.getString("ID_DESPESA") + " do empenho " + rs.getString("ID_EMPENHO") + " tem mais de um sub-elemento, favor mudar manualmente.");
               }

               rs_par.getStatement().close();

               // Move o empenho para o subelemento "001" do nivel 6
               sql = "select ID_REGDESPESA from CONTABIL_DESPESA "
                       + "where ID_DESPESA = " + Util.quotarStr(rs.getString("ID_DESPESA") + "001") + " and NIVEL = 6";
               // Example: level-5 code 33903030 looks for 33903030001 at level 6. Only the
               // commitment row itself, selected by ID_REGEMPENHO, is updated; a missing target is
               // only printed.
               ResultSet rs_temp = statement.executeQuery(sql);
               if (rs_temp.next())
               {
                  val_campo = new String[]
                  {
                     "ID_SUBELEMENTO", Util.parseSqlInt(rs_temp.getString("ID_REGDESPESA"))
                  };
                  dados.add(val_campo);

                  sql = Util.montarUpdate(dados, "CONTABIL_EMPENHO", "ID_REGEMPENHO = " + rs.getString("ID_REGEMPENHO"));

                  Statement s = connFire.createStatement();
                  s.executeUpdate(sql);
                  s.close();
               }
               else
               {
                  System.out.println("Despesa nao localizada: " + rs.getString("ID_DESPESA"));
               }
            }
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         ex.printStackTrace();
         Util.erro("Falha ao atualizar restos a pagar.", ex);
      }
   }

   /**
    * Variant of atualizarRestos limited to commitments with an open balance: the balance from the
    * query, minus getCancelaVariacao, must be positive before the commitment is moved to its "001"
    * level-6 sub-element.
    */
   private void atualizarRestos_1()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {
            
            sql = "select count(1) from CONTABIL_EMPENHO where ID_EXERCICIO = 2012 and TIPO_DESPESA in ('EMR', 'SER', 'SRA', 'ERA')";
            int count = acesso.getPrimeiroValorInt(connFire, sql);

            prog.setMaxProgress(count);
            prog.getLabel().setText("Atualizando receitas...");
            prog.setVisible(true);

            
            // Exercise fixed at 2012 for the query below; getCancelaVariacao compares with
            // Global.exercicio instead.
            int id_exercicio = 2012;
            String id_orgao = Global.Orgao.id;
            Statement statement = connFire.createStatement();
           // Two-part query. The first part covers EMR and SER commitments of the organ up to 2012
           // on a level-5 sub-element: the sum of liquidations dated before 2012 minus the
           // payments of that commitment row up to 2012. The second part covers EMR commitments
           // with no EMR liquidation before 2012: the commitment value minus SER liquidations
           // before 2012 and payments. Example: liquidated 1,000 and paid 600 give VALOR 400.
           sql = "SELECT d.ID_DESPESA, e.ID_EMPENHO, e.ID_REGEMPENHO, e.ID_EXERCICIO, \n" +
                  "COALESCE( SUM(L.VALOR), 0.00) - COALESCE( (SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
                  "AND P.ID_EXERCICIO <= " + id_exercicio + "), 0.00) AS VALOR\n" +
                  "FROM CONTABIL_LIQUIDACAO L\n" +
                  "JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                  "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                  "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                  "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
                  "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n" +
                  "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') and d.NIVEL = 5 \n" +
                  "AND E.ID_EXERCICIO <= " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + "\n" +
                  "AND O.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                  "GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, PC.ID_PLANO\n" +
                  "UNION\n" +
                  "SELECT d.ID_DESPESA, e.ID_EMPENHO, e.ID_REGEMPENHO, e.ID_EXERCICIO, \n" +
                  "SUM(E.VALOR) - (COALESCE( SUM((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +
                  "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                  "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO \n" +
                  "AND EE.TIPO_DESPESA IN ('SER') AND EE.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + ")), 0.00) +\n" +
                  "COALESCE( ( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
                  "AND P.ID_EXERCICIO <= " + id_exercicio + "))), 0.00))\n" +
                  "FROM CONTABIL_EMPENHO E\n" +
                  "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
                  "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                  "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                  "WHERE O.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.TIPO_DESPESA IN ('EMR')\n" +
                  "AND E.ID_EXERCICIO <= " + id_exercicio + "\n" +
                  "AND (SELECT count(EE.ID_EMPENHO)\n" +
                  "FROM CONTABIL_LIQUIDACAO L\n" +
                  "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                  "WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n" +
                  "AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                  "AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n" +
                  "AND EE.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + ") = 0 and d.NIVEL = 5 \n" +
                  "GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO";

            ResultSet rs = connFire.createStatement().executeQuery(sql);
            int i = 0;
            while (rs.next())
            {
                i++;
                prog.setProgress(i);
                
                double vl_cancelado = getCancelaVariacao(connFire, rs.getInt("ID_EMPENHO"), rs.getInt("ID_EXERCICIO"));
                // Example: VALOR 400 and a cancelled sum of 100 give 300, so the commitment is
                // moved; a cancelled sum of 400 gives 0 and it is left alone.
                double vl_resto = rs.getDouble("VALOR") - vl_cancelado;
                
                if (rs.getInt("ID_EMPENHO") == 17745)
                {
                    System.out.print("xxx");
                }
                
                if (vl_resto > 0)
                {
                  ArrayList dados = new ArrayList(5);
                  String[] val_campo;

                  sql = "select count(1) from CONTABIL_DESPESA where ID_DESPESA = " + rs.getString("ID_DESPESA") + " and NIVEL = 5";
                  ResultSet rs_par = connFire.createStatement().executeQuery(sql);

                  rs_par.next();

                  if (rs_par.getInt(1) > 1)
                  {
                     Util.mensagemAlerta("Sub-elmento " + rs.getString("ID_DESPESA") + " do empenho " + rs.getString("ID_EMPENHO") + " tem mais de um sub-elemento, favor mudar manualmente.");
                  }

                  rs_par.getStatement().close();

                  // Move o empenho para o subelemento "001" do nivel 6
                  sql = "select ID_REGDESPESA from CONTABIL_DESPESA "
                          + "where ID_DESPESA = " + Util.quotarStr(rs.getString("ID_DESPESA") + "001") + " and NIVEL = 6";
                  ResultSet rs_temp = statement.executeQuery(sql);
                  if (rs_temp.next())
                  {
                     val_campo = new String[]
                     {
                        "ID_SUBELEMENTO", Util.parseSqlInt(rs_temp.getString("ID_REGDESPESA"))
                     };
                     dados.add(val_campo);

                     // The update matches exercise, commitment number and organ with types EMR,
                     // SER and SRA, so every row of that commitment moves together, not only the
                     // row read.
                     sql = Util.montarUpdate(dados, "CONTABIL_EMPENHO", "ID_EXERCICIO = " + rs.getString("ID_EXERCICIO") + " AND ID_EMPENHO = " + rs.getString("ID_EMPENHO") + " AND TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));

                     Statement s = connFire.createStatement();
                     s.executeUpdate(sql);
                     s.close();
                  }
                  else
                  {
                     System.out.println("Despesa não localizada: " + rs.getString("ID_DESPESA"));
                  }
                }
                     

            }
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         ex.printStackTrace();
         Util.erro("Falha ao atualizar restos a pagar.", ex);
      }
   }

   /**
    * Same move as atualizarRestos, applied to 2013 commitments of types EMO, SEO, SOA and EOA
    * still on a level-5 sub-element, reporting a missing level-6 target with an alert instead of a
    * printed line.
    */
   private void acertoFolha()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {

            sql = "select count(1) from CONTABIL_EMPENHO e\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "where e.ID_EXERCICIO = 2013 and e.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA') and d.NIVEL = 5";
            // Same filter as the loop query, so the progress bar ends at its maximum.
            int count = acesso.getPrimeiroValorInt(connFire, sql);

            prog.setMaxProgress(count);
            prog.getLabel().setText("Atualizando folha...");
            prog.setVisible(true);

            Statement statement = connFire.createStatement();
            sql = "select d.ID_DESPESA, e.ID_EMPENHO, e.ID_REGEMPENHO \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "where e.ID_EXERCICIO = 2013 and e.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA') and d.NIVEL = 5";

            ResultSet rs = connFire.createStatement().executeQuery(sql);
            int i = 0;
            while (rs.next())
            {
               i++;
               prog.setProgress(i);
               ArrayList dados = new ArrayList(5);
               String[] val_campo;

               sql = "select count(1) from CONTABIL_DESPESA where ID_DESPESA = " + rs.getString("ID_DESPESA") + " and NIVEL = 5";
               ResultSet rs_par = connFire.createStatement().executeQuery(sql);

               rs_par.next();

               if (rs_par.getInt(1) > 1)
               {
                  Util.mensagemAlerta("Sub-elmento " + rs.getString("ID_DESPESA") + " do empenho " + rs.getString("ID_EMPENHO") + " tem mais de um sub-elemento, favor mudar manualmente.");
               }

               rs_par.getStatement().close();

               // Move o empenho para o subelemento "001" do nivel 6
               sql = "select ID_REGDESPESA from CONTABIL_DESPESA "
                       + "where ID_DESPESA = " + Util.quotarStr(rs.getString("ID_DESPESA") + "001") + " and NIVEL = 6";
               ResultSet rs_temp = statement.executeQuery(sql);
               if (rs_temp.next())
               {
                  val_campo = new String[]
                  {
                     "ID_SUBELEMENTO", Util.parseSqlInt(rs_temp.getString("ID_REGDESPESA"))
                  };
                  dados.add(val_campo);

                  sql = Util.montarUpdate(dados, "CONTABIL_EMPENHO", "ID_REGEMPENHO = " + rs.getString("ID_REGEMPENHO"));

                  Statement s = connFire.createStatement();
                  s.executeUpdate(sql);
                  s.close();
               }
               else
               {
                  Util.mensagemAlerta("Despesa não localizada: " + rs.getString("ID_DESPESA"));
               }
            }
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         ex.printStackTrace();
         Util.erro("Falha ao atualizar restos a pagar.", ex);
      }
   }
   
   
   /**
    * Adds reversing retentions to 2013 liquidation annulments that have none. This happens when
    * the commitment's payments carried retentions and the annulment cancels the full amount
    * liquidated before it. The retentions of the latest earlier liquidation are copied, negated,
    * and attached to the annulment.
    */
   private void acertoRetencao()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {

            sql = "select count(1) from CONTABIL_LIQUIDACAO l\n"
                    + "where l.ANULACAO = 'S' and extract(year from l.DATA) = 2013";
            int count = acesso.getPrimeiroValorInt(connFire, sql);

            prog.setMaxProgress(count);
            prog.getLabel().setText("Atualizando folha...");
            prog.setVisible(true);

            Statement statement = connFire.createStatement();
            sql = "select l.DATA, l.ID_REGEMPENHO, l.ID_LIQUIDACAO, l.VALOR \n"
                    + "from CONTABIL_LIQUIDACAO l\n"
                    + "where l.ANULACAO = 'S' and extract(year from l.DATA) = 2013";

            ResultSet rs = connFire.createStatement().executeQuery(sql);
            int i = 0;
            while (rs.next())
            {
               i++;
               prog.setProgress(i);
               // ha retencoes ligadas a esta anulacao???
               sql = "select count(1) from CONTABIL_RETENCAO l\n"
                     + "where l.ID_LIQUIDACAO = " + rs.getString("ID_LIQUIDACAO");
               // Number of retentions already tied to this annulment.
               int conte = acesso.getPrimeiroValorInt(connFire, sql);
               // possui retencoes pagas???
               if (rs.getDouble("ID_REGEMPENHO") == 3622185.0)
               {
                  System.out.println("");
               }
               // Sum of VL_RETENCAO over every payment of the commitment row; with no payments the
               // SUM is NULL, which getDouble reads as 0.
               sql = "select SUM(VL_RETENCAO) from CONTABIL_PAGAMENTO l\n"
                      + "where l.ID_REGEMPENHO = " + rs.getString("ID_REGEMPENHO");

               ResultSet rs_pg = connFire.createStatement().executeQuery(sql);
               rs_pg.next();

               int id_liquidacao = 0;
               double valor_liquidacao = 0.0;
               double vl_retencao = rs_pg.getDouble(1);
               rs_pg.getStatement().close();
               // se NAO ha retencoes e foram pagas retencoes
               if ((conte == 0) && (vl_retencao > 0.00)) {
                     // Over non-annulment liquidations of the commitment dated before the
                     // annulment: the highest ID_LIQUIDACAO and the sum of VALOR, which is negated
                     // below.
                     sql = "select max(l.ID_LIQUIDACAO), sum(l.VALOR) from CONTABIL_LIQUIDACAO l "
                          + "where l.ANULACAO = 'N' and l.DATA < " + Util.quotarStr(rs.getDate("DATA"))
                          + " and l.ID_REGEMPENHO = " + rs.getString("ID_REGEMPENHO");
                     
                     ResultSet rs_par = connFire.createStatement().executeQuery(sql); 
                     rs_par.next(); 
                     id_liquidacao = rs_par.getInt(1);
                     valor_liquidacao = rs_par.getDouble(2) * (-1); 
                     rs_par.getStatement().close();
                     
                     // Exact double comparison with the annulment's VALOR. Example: earlier
                     // liquidations of 700 and 300 give -1,000; an annulment valued -1,000
                     // matches, and the retentions of the earlier liquidation with the highest id
                     // are copied.
                     if (valor_liquidacao == rs.getDouble("VALOR")) {
                     //pegar os retencao da liquidacao anterior e fazer um insert com valor negativo.   
                     sql = "select r.ID_REGEMPENHO, r.ID_EXERCICIO, r.ID_ORGAO, r.ID_EXTRA, r.VALOR, r.TIPO_FICHA,\n"
                         + "    r.VENCIMENTO, r.USUARIO, r.COD_GPS, r.ID_CONTRATO, r.ID_CEI, r.ID_LIQUIDACAO,\n"
                         + "    r.ID_RETENCAO from CONTABIL_RETENCAO r where r.ID_LIQUIDACAO = " + id_liquidacao;
                     // The inserts inside the loop use their own statements, since a new query on
                     // statement would close rs_temp.
                     ResultSet  rs_temp = statement.executeQuery(sql); 
                     
                     while (rs_temp.next())
                     {
                         ArrayList dados = new ArrayList(5);
                         String[] val_campo;

                         
                        val_campo = new String[]
                        {
                           "ID_REGEMPENHO", Util.parseSqlInt(rs_temp.getString("ID_REGEMPENHO"))
                        };
                        dados.add(val_campo);
                        
                        val_campo = new String[]
                        {
                           "ID_EXERCICIO", Util.parseSqlInt(rs_temp.getString("ID_EXERCICIO"))
                        };
                        dados.add(val_campo);
                        
                        val_campo = new String[]
                        {
                           "ID_ORGAO", Util.parseSqlStr(rs_temp.getString("ID_ORGAO"))
                        };
                        dados.add(val_campo);
                        
                        val_campo = new String[]
                        {
                           "ID_EXTRA", Util.parseSqlInt(rs_temp.getString("ID_EXTRA"))
                        };
                        dados.add(val_campo);
                        
                        val_campo = new String[]
                        {
                           "TIPO_FICHA", Util.parseSqlStr(rs_temp.getString("TIPO_FICHA"))
                        };
                        dados.add(val_campo);
                        
                        // VENCIMENTO goes through Util.parseSqlToBrDate and back through
                        // Util.parseSqlDate to become a literal; VALOR below goes through the
                        // matching float helpers.
                        val_campo = new String[]
                        {
                           "VENCIMENTO", Util.parseSqlDate(Util.parseSqlToBrDate(rs_temp.getDate("VENCIMENTO")))
                        };
                        dados.add(val_campo);
                        
                        val_campo = new String[]
                        {
                           "USUARIO", Util.parseSqlStr(rs_temp.getString("USUARIO"))
                        };
                        dados.add(val_campo);
                        
                        val_campo = new String[]
                        {
                           "COD_GPS", Util.parseSqlStr(rs_temp.getString("COD_GPS"))
                        };
                        dados.add(val_campo);
                        
                        val_campo = new String[]
                        {
                           "ID_CONTRATO", Util.parseSqlStr(rs_temp.getString("ID_CONTRATO"))
                        };
                        dados.add(val_campo);
                        
                        val_campo = new String[]
                        {
                           "ID_CEI", Util.parseSqlStr(rs_temp.getString("ID_CEI"))
                        };
                        dados.add(val_campo);
                        
                        // ID_LIQUIDACAO points at the annulment, not at the liquidation the
                        // retention was copied from; ID_REGEMPENHO stays that of the source
                        // retention.
                        val_campo = new String[]
                        {
                           "ID_LIQUIDACAO", Util.parseSqlInt(rs.getString("ID_LIQUIDACAO"))
                        };
                        dados.add(val_campo);

                        // New key from the GEN_CONTABIL_RETENCAO generator, read through
                        // acesso.getConexao() rather than through connFire.
                        int id_retencao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_RETENCAO");
                        
                        val_campo = new String[]
                        {
                           "ID_RETENCAO", Util.parseSqlInt(id_retencao)
                        };
                        dados.add(val_campo);
                        
                        // zerar o valor da retencao
                        double valor = rs_temp.getDouble("VALOR") * (-1);
                        // Example: a retention of 50 is copied as -50, so the pair sums to zero.
                        val_campo = new String[]
                        {
                           "VALOR", Util.parseSqlFloat(Util.parseSqlToBrFloat(valor))
                        };
                        dados.add(val_campo);
                        
                        sql = Util.montarInsert(dados, "CONTABIL_RETENCAO");
                        Statement s = connFire.createStatement();
                        s.executeUpdate(sql);
                        s.close();
                     }
                 }
               } 
            }
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         ex.printStackTrace();
         Util.erro("Falha ao atualizar restos a pagar.", ex);
      }
   }
   
   /**
    * Same reversal for the 2013 'EEA' commitments of Global.Orgao.id. When no EEA row with that
    * commitment number has retentions, and the 'EME' commitment of the same number, negated,
    * equals the EEA value, that EME row's retentions are copied, negated, onto the EEA row.
    */
   private void acertoRetencaoExtra()
   {
      String sql = "";

      try
      {
         Connection connFire = ConnectionFirebird();
         DlgProgresso prog = new DlgProgresso(this);
         try
         {

            sql = "select count(1) from CONTABIL_EMPENHO e\n"
                    + "where e.TIPO_DESPESA = 'EEA' and e.ID_EXERCICIO = 2013";
            int count = acesso.getPrimeiroValorInt(connFire, sql);

            prog.setMaxProgress(count);
            prog.getLabel().setText("Atualizando anulação retenção extra...");
            prog.setVisible(true);

            Statement statement = connFire.createStatement();
            sql = "select e.DATA, e.ID_REGEMPENHO, e.ID_EMPENHO, e.VALOR, e.ID_ORGAO \n" +
                  "from CONTABIL_EMPENHO e\n"
                    + "where e.TIPO_DESPESA = 'EEA' and e.ID_EXERCICIO = 2013 and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            ResultSet rs = connFire.createStatement().executeQuery(sql);
            int i = 0;
            while (rs.next())
            {
               i++;
               prog.setProgress(i);
               
               // ha retencoes ligadas a esta anulacao???
               sql = "select count(1) from CONTABIL_EMPENHO e\n"
                     + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = e.ID_REGEMPENHO\n"
                     + "where e.TIPO_DESPESA = 'EEA' and e.ID_EXERCICIO = 2013  and e.ID_EMPENHO = " + rs.getString("ID_EMPENHO")+ " and e.ID_ORGAO = " + Util.quotarStr(rs.getString("ID_ORGAO"));
               
               // Counts retentions over every 'EEA' row with the same number and organ, not just
               // this one.
               int conte = acesso.getPrimeiroValorInt(connFire, sql);
               
               int id_empenho_original = 0;
               double total_empenho = 0.0;
               // SE NAO ha retencoes ligadas a esta anulacao, fazer o lancamento
               if (conte == 0) {
                    
                    // First EME row for the same number and organ: its ID_REGEMPENHO selects the
                    // retentions to copy, and its negated VALOR is compared with the EEA value.
                    // Example: EME 500 becomes -500, which matches an EEA valued -500.
                    sql = "select e.ID_REGEMPENHO, e.VALOR \n" +
                          "from CONTABIL_EMPENHO e\n"
                            + "where e.TIPO_DESPESA = 'EME' and e.ID_EXERCICIO = 2013  and e.ID_EMPENHO = " 
                          + rs.getString("ID_EMPENHO")+ " and e.ID_ORGAO = " + Util.quotarStr(rs.getString("ID_ORGAO"));
                     
                     ResultSet rs_par = connFire.createStatement().executeQuery(sql); 
                     rs_par.next(); 
                     id_empenho_original = rs_par.getInt(1);
                     total_empenho = rs_par.getDouble(2) * (-1); 
                     rs_par.getStatement().close();
                     
                     if (total_empenho == rs.getDouble("VALOR")) {
                         //pegar as retencoes do empenho original e fazer um insert com valor negativo.   
                         sql = "select r.ID_REGEMPENHO, r.ID_EXERCICIO, r.ID_ORGAO, r.ID_EXTRA, r.VALOR, r.TIPO_FICHA,\n"
                             + "    r.VENCIMENTO, r.USUARIO, r.COD_GPS, r.ID_CONTRATO, r.ID_CEI, r.ID_LIQUIDACAO,\n"
                             + "    r.ID_RETENCAO from CONTABIL_RETENCAO r where r.ID_REGEMPENHO = " + id_empenho_original;

                         ResultSet  rs_temp = statement.executeQuery(sql); 

                         while (rs_temp.next())
                         {
                             ArrayList dados = new ArrayList(5);
                             String[] val_campo;


                            // ID_REGEMPENHO is the EEA row's, so the copies belong to the
                            // annulment; ID_LIQUIDACAO is not set on these copies.
                            val_campo = new String[]
                            {
                               "ID_REGEMPENHO", Util.parseSqlInt(rs.getString("ID_REGEMPENHO"))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "ID_EXERCICIO", Util.parseSqlInt(rs_temp.getString("ID_EXERCICIO"))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "ID_ORGAO", Util.parseSqlStr(rs_temp.getString("ID_ORGAO"))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "ID_EXTRA", Util.parseSqlInt(rs_temp.getString("ID_EXTRA"))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "TIPO_FICHA", Util.parseSqlStr(rs_temp.getString("TIPO_FICHA"))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "VENCIMENTO", Util.parseSqlDate(Util.parseSqlToBrDate(rs_temp.getDate("VENCIMENTO")))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "USUARIO", Util.parseSqlStr(rs_temp.getString("USUARIO"))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "COD_GPS", Util.parseSqlStr(rs_temp.getString("COD_GPS"))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "ID_CONTRATO", Util.parseSqlStr(rs_temp.getString("ID_CONTRATO"))
                            };
                            dados.add(val_campo);

                            val_campo = new String[]
                            {
                               "ID_CEI", Util.parseSqlStr(rs_temp.getString("ID_CEI"))
                            };
                            dados.add(val_campo);

                            int id_retencao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_RETENCAO");

                            val_campo = new String[]
                            {
                               "ID_RETENCAO", Util.parseSqlInt(id_retencao)
                            };
                            dados.add(val_campo);

                            // zerar o valor da retencao
                            double valor = rs_temp.getDouble("VALOR") * (-1);
                            val_campo = new String[]
                            {
                               "VALOR", Util.parseSqlFloat(Util.parseSqlToBrFloat(valor))
                            };
                            dados.add(val_campo);

                            sql = Util.montarInsert(dados, "CONTABIL_RETENCAO");
                            Statement s = connFire.createStatement();
                            s.executeUpdate(sql);
                            s.close();
                         }
                     }
               } 
            }
            connFire.commit();
         }
         finally
         {
            prog.dispose();
            connFire.close();
         }
      }
      catch (SQLException ex)
      {
         System.out.println(sql);
         ex.printStackTrace();
         Util.erro("Falha ao atualizar restos a pagar.", ex);
      }
   }
   
   
   // Define a conta de aplicacao (processado ou nao processado) das liquidacoes de restos a pagar
   private void Resto(String id_orgao, int id_exercicio)
    {

        try {

            Connection connFire = ConnectionFirebird();
            new DlgProgresso(this);
            // EMR commitments of the organ from exercises before Global.exercicio, ordered by
            // date, number and ficha. The loop reads by position: getInt(2) is ID_EMPENHO and
            // getInt(10) is ID_EXERCICIO, so reordering the select list changes what the helpers
            // receive.
            String sql = "SELECT E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA,\n" +
            "FH.ID_APLICACAO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO, f.ID_FORNECEDOR\n" +
            "FROM CONTABIL_EMPENHO E\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
            "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
            "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + "\n" +
            "ORDER BY 1, 2, 3";

            System.out.println(sql);
            ResultSet qry = connFire.createStatement().executeQuery(sql);

            // Working-database ids of two fixed account codes for Global.exercicio: the first is
            // written when a processed balance remains, the second otherwise.
            int regProcessado = Funcao.getIdPlanoConta(connFire, "213110200", Global.exercicio);
            int regNaoProcessado = Funcao.getIdPlanoConta(connFire, "218919903", Global.exercicio);

            while (qry.next()) {
                double vl_cancelado = getCancelado(qry.getInt(2), qry.getInt(10));
                double vl_canceladoNP = getCanceladoNP(qry.getInt(2), qry.getInt(10));
                double vl_processado = getProcessado(qry.getInt(2), qry.getInt(10));
                double vl_pagamento = getPagamento(qry.getInt(2), qry.getInt(10));
                // vl_resto is the value minus the cancelled, cancelled-NP and paid amounts.
                // vl_processado becomes the liquidated amount minus cancelled and paid, and
                // vl_naoprocessado is vl_resto minus vl_processado, left at 0 when vl_resto is 0.
                // Example: value 1,000, cancelled 0, cancelled-NP 100, liquidated 700 and paid 500
                // give resto 400 and processado 200, so the first account is used. With liquidated
                // 500 instead, processado is 0, naoprocessado is 400 and the second account is
                // used.
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
                double vl_naoprocessado = 0.00;
                vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }

                ArrayList dados = new ArrayList(3);
                String[] val_campo;

                // A processed balance takes precedence; a commitment with neither balance positive
                // is skipped without an update.
                if (vl_processado > 0) {
                    val_campo = new String[]{
                                "ID_APLICACAO13", Util.parseSqlInt(regProcessado)
                    };
                    dados.add(val_campo);
                } else if (vl_naoprocessado > 0) {
                    val_campo = new String[]{
                                "ID_APLICACAO13", Util.parseSqlInt(regNaoProcessado)
                    };
                    dados.add(val_campo);
                } else {
                    continue;
                }

                // Sets ID_APLICACAO13 on every liquidation whose commitment row is SER or EMR with
                // the same number, exercise and organ. The alias l is part of the table argument
                // because the correlated subquery refers to it.
                sql = Util.montarUpdate(dados, "CONTABIL_LIQUIDACAO l ", "l.ID_REGEMPENHO = "
                        + "(select e.ID_REGEMPENHO from CONTABIL_EMPENHO e where e.ID_REGEMPENHO = l.ID_REGEMPENHO and e.TIPO_DESPESA in ('SER', 'EMR') "
                        + " and e.ID_EMPENHO = " + qry.getString("ID_EMPENHO") + " and e.ID_EXERCICIO = " + qry.getString("ID_EXERCICIO")
                        + " and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")");
                Statement s = connFire.createStatement();
                s.executeUpdate(sql);
                s.close();
          }
            // One commit after all commitments; exceptions of any kind are rethrown unchecked,
            // with no error dialog.
            connFire.commit();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sum of liquidations dated up to Global.exercicio for the commitment's EMR, SER and SRA rows
     * of the organ. acesso.getVector runs it, and Util.extrairDouble converts the first cell of
     * the first row; SUM is NULL when nothing matches.
     */
    private double getProcessado(int id_empenho, int ano) {
        String sql = "SELECT SUM(L.VALOR) \n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Negated sum of variations with ficha 8 or 53, exercises up to Global.exercicio, for the
     * given number and ANO; read the same way as getProcessado.
     */
    private double getCancelado(int id_empenho, int ano) {

        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
                + "\n"
                + "WHERE V.ID_FICHA IN (8, 53) AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND V.ID_EXERCICIO <= " + Global.exercicio + " "
                + "AND V.ANO = " + ano;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Same as getCancelado, for fichas 50 and 54.
     */
    private double getCanceladoNP(int id_empenho, int ano) {
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
                + "\n"
                + "WHERE V.ID_FICHA IN (50, 54) AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND V.ID_EXERCICIO <= " + Global.exercicio + " "
                + "AND V.ANO = " + ano;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sum of payments with a payment exercise up to Global.exercicio on the commitment's EMR, SER
     * and SRA rows of the organ.
     */
    private double getPagamento(int id_empenho, int ano) {
        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND P.ID_EXERCICIO <= " + Global.exercicio + "\n"
                + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    private void getContas()
    {
        Map<String, String> saida = new HashMap<String, String>();
        saida.put("31901100", "");
        saida.put("31901101", "");
        saida.put("31901102", "");
        saida.put("31901105", "");
        saida.put("31901107", "");
        saida.put("31901108", "");
        saida.put("31901131", "");
        saida.put("31901133", "");
        saida.put("31901137", "");
        saida.put("31901142", "");
        saida.put("31901143", "");
        saida.put("31901144", "");
        saida.put("31901145", "");
        saida.put("31901149", "");
        saida.put("31901160", "");
        saida.put("31901177", "");
        saida.put("31901187", "");
        saida.put("31901199", "");
        saida.put("31900900", "");
        saida.put("31900901", "");
        saida.put("31900902", "");
        saida.put("31900905", "");
        saida.put("31900999", "");
        saida.put("31901300", "");
        saida.put("31901301", "");
        saida.put("31901302", "");
        saida.put("31901311", "");
        saida.put("31901399", "");
        saida.put("31900100", "");
        saida.put("31900101", "");
        saida.put("31900106", "");
        saida.put("31900187", "");
        saida.put("31900199", "");
        saida.put("31900300", "");
        saida.put("31900301", "");
        saida.put("31900303", "");
        saida.put("31900386", "");
        saida.put("31900399", "");
        saida.put("31900400", "");
        saida.put("31900401", "");
        saida.put("31900499", "");
        saida.put("31900500", "");
        saida.put("31900700", "");
        saida.put("31900701", "");
        saida.put("31900799", "");
        saida.put("31901600", "");
        saida.put("31901699", "");
        saida.put("31903400", "");
        saida.put("31903600", "");
        saida.put("31903607", "");
        saida.put("31903699", "");
        saida.put("31911303", "");
        saida.put("31911341", "");
    }
   /**
    * Builds the window. Buttons 12, 8, 13 and 16 (the sub-element, chart and event imports and the
    * run-all button) are created disabled, and nothing in this class enables them.
    */
   private void initComponents() {

        jButton12 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton13 = new javax.swing.JButton();
        jButton14 = new javax.swing.JButton();
        jButton15 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jButton16 = new javax.swing.JButton();
        jButton17 = new javax.swing.JButton();
        jButton18 = new javax.swing.JButton();
        jButton19 = new javax.swing.JButton();
        jButton20 = new javax.swing.JButton();
        jButton21 = new javax.swing.JButton();
        btAjustarEvento = new javax.swing.JButton();
        jButton22 = new javax.swing.JButton();
        jButton23 = new javax.swing.JButton();

        // Closing disposes only this window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Abertura 2013");
        setResizable(false);

        jButton12.setText("Importar Desdobramento Sub-Elemento");
        jButton12.setEnabled(false);
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        jButton8.setText("Importar Plano de Contas");
        jButton8.setEnabled(false);
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        jButton13.setText("Importar Eventos");
        jButton13.setEnabled(false);
        jButton13.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton13ActionPerformed(evt);
            }
        });

        jButton14.setText("Atualizar sub-alinea");
        jButton14.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton14ActionPerformed(evt);
            }
        });

        jButton15.setText("Atualizar Sub-elemento de Empenhos de restos a pagar");
        jButton15.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton15ActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/atencao_16.png"))); // NOI18N
        jLabel1.setText("ATENÇÃO!!! Se houver movimentação no exercício, NÃO REALIZE NENHUMA DAS AÇÕES!!!!");

        jButton16.setText("Executar TODOS os procedimentos (em sequência)");
        jButton16.setEnabled(false);
        jButton16.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton16ActionPerformed(evt);
            }
        });

        jButton17.setText("Atualizar Folha de Pagamento");
        jButton17.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton17ActionPerformed(evt);
            }
        });

        jButton18.setText("Atualizar nível despesa");
        jButton18.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton18ActionPerformed(evt);
            }
        });

        jButton19.setText("Detalhamento Liquidação de Restos a Pagar");
        jButton19.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton19ActionPerformed(evt);
            }
        });

        jButton20.setText("Importar Eventos 2013");
        jButton20.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton20ActionPerformed(evt);
            }
        });

        jButton21.setText("Importar Itens dos Eventos 2013");
        jButton21.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton21ActionPerformed(evt);
            }
        });

        btAjustarEvento.setText("Ajustar PK (CONTABIL_EVENTO13 e CONTABIL_EVENTO_ITEM13)");
        btAjustarEvento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAjustarEventoActionPerformed(evt);
            }
        });

        jButton22.setText("Acerto nas anulações de retenções");
        jButton22.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton22ActionPerformed(evt);
            }
        });

        jButton23.setText("Acerto nas anulações de retenções extras");
        jButton23.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton23ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Every control sits in one column stretched to the window width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButton8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton13, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton12, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton14, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton15, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton16, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton18, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton19, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton20, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton21, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btAjustarEvento, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton22, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton23, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The top-to-bottom order differs from the creation order. A gap of at least 107 pixels
        // separates the step buttons from the 56-pixel run-all button, with the warning label at
        // the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton12)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton13)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton14)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton15)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton17)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton18)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton19)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btAjustarEvento)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton20)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton21)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton22)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton23)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 107, Short.MAX_VALUE)
                .addComponent(jButton16, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addContainerGap())
        );

        // Sets the size that the constructor's centering relies on.
        pack();
    }

   /**
    * Asks for confirmation first; declining does nothing.
    */
   private void jButton12ActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (Util.confirmado("Tem certeza que deseja continuar?"))
      {
         importarSubelemento();
      }
   }

   private void jButton8ActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (Util.confirmado("Tem certeza que deseja continuar?"))
      {
         importarPlanoConta();
      }
   }

   private void jButton13ActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (Util.confirmado("Tem certeza que deseja continuar?"))
      {
         importarEventos();
      }
   }

   private void jButton14ActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (Util.confirmado("Tem certeza que deseja continuar?"))
      {
         atualizarReceita();
      }
   }

   /**
    * Runs without a confirmation prompt, as do the handlers for buttons 17, 19, 20, 21, 22, 23 and
    * btAjustarEvento.
    */
   private void jButton15ActionPerformed(java.awt.event.ActionEvent evt)
   {
      atualizarRestos();
   }

   /**
    * Runs the chart import first, because the sub-element, event and revenue steps look up level-6
    * accounts that it writes. Each step catches its own SQLException, so a failed step does not
    * stop the next one; a RuntimeException, such as a failed model connection, ends the sequence.
    */
   private void jButton16ActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (Util.confirmado("Tem certeza que deseja continuar?"))
      {
         importarPlanoConta();
         importarSubelemento();
         importarEventos();
         atualizarReceita();
      }
   }

   private void jButton17ActionPerformed(java.awt.event.ActionEvent evt)
   {
       acertoFolha();
   }

   private void jButton18ActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (Util.confirmado("Tem certeza que deseja continuar?"))
      {
         atualizarNivel();
      }
   }

   private void jButton19ActionPerformed(java.awt.event.ActionEvent evt)
   {
      // Resto rethrows any failure as RuntimeException, so errors from this button reach the event
      // thread instead of Util.erro.
      Resto(Global.Orgao.id, Global.exercicio);
   }

   private void jButton20ActionPerformed(java.awt.event.ActionEvent evt)
   {
       importarEvento2013();
   }

   private void jButton21ActionPerformed(java.awt.event.ActionEvent evt)
   {
      importarEventoItem2013();
   }

   private void btAjustarEventoActionPerformed(java.awt.event.ActionEvent evt)
   {
      // Events first, then items; the event adjustment's early return ends only that method, so
      // the item adjustment still runs.
      ajustarPkEvento13();
      ajustarPkEventoItem13();
   }

    private void jButton22ActionPerformed(java.awt.event.ActionEvent evt)
    {
        acertoRetencao();
    }

    private void jButton23ActionPerformed(java.awt.event.ActionEvent evt)
    {
        acertoRetencaoExtra();
    }

   private javax.swing.JButton btAjustarEvento;
   private javax.swing.JButton jButton12;
   private javax.swing.JButton jButton13;
   private javax.swing.JButton jButton14;
   private javax.swing.JButton jButton15;
   private javax.swing.JButton jButton16;
   private javax.swing.JButton jButton17;
   private javax.swing.JButton jButton18;
   private javax.swing.JButton jButton19;
   private javax.swing.JButton jButton20;
   private javax.swing.JButton jButton21;
   private javax.swing.JButton jButton22;
   private javax.swing.JButton jButton23;
   private javax.swing.JButton jButton8;
   private javax.swing.JLabel jLabel1;
}
