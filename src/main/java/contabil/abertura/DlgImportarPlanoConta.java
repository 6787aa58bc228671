/*
 * Shows a modal progress dialog that, as soon as it is built, runs the chart-of-accounts import
 * for Global.exercicio and Global.Orgao.id on a background thread and hides itself when that ends.
 * The same class holds database routines that carry one fiscal exercise's data into another:
 * units, receita and despesa trees, chart-of-accounts trees, accounting events, and budget fichas
 * together with the programs, projects, resources and units they need. Tree copies insert the root
 * row coded '0' and each level-0 row, then recurse through ID_PARENTE, giving each child the new
 * id of its copied parent. New ids are the table's maximum plus one, and account, receita and
 * despesa references are re-pointed to the target exercise by code-prefix lookups. Several
 * routines read Global.exercicio and Global.Orgao.id directly and commit on the connection they
 * receive.
 */
package contabil.abertura;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.abertura.entidades.ficha.FichaDespesa;
import contabil.abertura.entidades.ficha.FichaReceita;
import contabil.abertura.entidades.ficha.Programa;
import contabil.abertura.entidades.ficha.Projeto;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DlgImportarPlanoConta extends javax.swing.JDialog
{
    /**
     * Database access supplied by the caller; the import thread takes its connection from this
     * object through getConexao, so the import runs on whatever connection it holds.
     */
    private final Acesso acesso;

    /**
     * Handle of the running import thread, or null when none is running. importar starts a thread
     * only while this is null, and both run and interrupt set it back to null so that a later call
     * can start a new import.
     */
    private Thread threadExportar;

    /**
     * Building the dialog starts the import at once. The components are laid out,
     * Funcao.inserirBlocosSiopsNoExercicio runs on the calling thread, and only then is the
     * background import started. The dialog is modal, so a caller that shows it with
     * setVisible(true) stays blocked until the dialog is hidden.
     */
    public DlgImportarPlanoConta(java.awt.Frame parent, Acesso acesso) throws SQLException
    {
        super(parent, true);

        this.acesso = acesso;

        initComponents();

        this.setLocationRelativeTo(parent);

        // Runs synchronously for the current exercise with false as its flag, before the thread
        // exists; an SQLException thrown here leaves the constructor, so importar is never reached
        // and no import starts.
        Funcao.inserirBlocosSiopsNoExercicio(acesso, Global.exercicio, false);

        pbProgresso.setVisible(false);

        importar();
    }

    /**
     * Starts the import on a new anonymous Thread whose start, run and interrupt are overridden.
     * The calling thread returns right after start, so the constructor does not wait for the
     * import to finish.
     */
    private void importar()
    {
        // Guard against a second concurrent import: while an earlier thread has not yet cleared
        // threadExportar, this call does nothing at all.
        if (threadExportar == null)
        {
            threadExportar = new Thread() {

                // start is overridden so that the progress bar becomes visible on the caller's
                // thread before the worker begins, and the bar is shown even if run finishes very
                // quickly.
                @Override
                public void start()
                {
                    pbProgresso.setVisible(true);
                    super.start();
                }

                // Runs the whole import in a single call and reports success or failure in a
                // message. In every case the finally block hides the bar and the dialog and clears
                // threadExportar, so a failed import still closes the dialog.
                @Override
                public void run()
                {
                    try
                    {
                        // The exercise and organ are read from Global when run executes, not when
                        // the dialog was built, so a change to Global in between changes what is
                        // imported.
                        Funcao.importarPlanoDeContas(acesso.getConexao(), Global.exercicio, Global.Orgao.id);

                        Util.mensagemInformacao("Importação Concluída!");
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        Util.mensagemAlerta("Erro ao importar o plano de contas!");
                    }
                    finally
                    {
                        pbProgresso.setVisible(false);
                        setVisible(false);
                        threadExportar = null;
                    }
                }

                // Interrupting clears the handle, hides the bar and shows the interruption message
                // without waiting for run. run's finally block can therefore still execute later
                // and hide the dialog.
                @Override
                public void interrupt()
                {
                    super.interrupt();

                    threadExportar = null;

                    pbProgresso.setVisible(false);

                    Util.mensagemInformacao("Importação interrompida!");
                }

            };

            threadExportar.start();
        }
    }

    /**
     * Reads the SQL script bundled at the given classpath path and runs it as a batch through
     * Util.executarSQLbdLote with false as its flag. Any exception, including a missing resource,
     * is printed and swallowed, so the caller gets no sign of failure.
     */
    public void atualizarPlanoContas(Acesso acesso)
    {
        try
        {
            // importar o plano de contas
            String sql = Util.lerTxt("/comum/basedados/sql/atualizacao_plano_conta.sql", getClass());
            Util.executarSQLbdLote(acesso, sql, false);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as atualizarPlanoContas, for the receita update script: read it from the
     * classpath, run it as a batch, and print any exception without rethrowing it.
     */
    public void atualizarReceitaPlanoContas(Acesso acesso)
    {
        try
        {
            // importar o plano de contas
            String sql = Util.lerTxt("/comum/basedados/sql/atualizacao_receita_plano_conta.sql", getClass());
            Util.executarSQLbdLote(acesso, sql, false);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies every CONTABIL_UNIDADE row of the previous exercise (Global.exercicio minus one) into
     * Global.exercicio, keeping the unit, organ and parent codes unchanged. Unlike
     * importarReceita, no count check comes before the copy, so calling this when units already
     * exist repeats the inserts. An SQLException from any insert leaves the method before the
     * commit.
     */
    public static void importarUnidadesAdministrativas(Connection conexao) throws java.sql.SQLException
    {
        String sql_insert = "insert into CONTABIL_UNIDADE (ID_EXERCICIO, ID_UNIDADE, ID_ORGAO, ID_PARENTE, "
                + "NOME, SECRETARIO, CARGO, CPF, ATO, TIPO_UNIDADE, ATUACAO, LEGISLACAO, ID_TRIBUNAL) values "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        String sql = "select * from CONTABIL_UNIDADE U \n"
                + "where U.ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                + "order by ID_UNIDADE";

        ResultSet rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            // A new PreparedStatement is prepared and closed for each source row. The parameter
            // order follows the column list in sql_insert, and parameter 1 is always the target
            // exercise.
            PreparedStatement ps = conexao.prepareStatement(sql_insert);

            ps.setInt(1, Global.exercicio);
            ps.setString(2, rs.getString("ID_UNIDADE"));
            ps.setString(3, rs.getString("ID_ORGAO"));
            ps.setString(4, rs.getString("ID_PARENTE"));
            ps.setString(5, rs.getString("NOME"));
            ps.setString(6, rs.getString("SECRETARIO"));
            ps.setString(7, rs.getString("CARGO"));
            ps.setString(8, rs.getString("CPF"));
            ps.setString(9, rs.getString("ATO"));
            ps.setString(10, rs.getString("TIPO_UNIDADE"));
            ps.setString(11, rs.getString("ATUACAO"));
            ps.setString(12, rs.getString("LEGISLACAO"));
            // getInt returns 0 for a SQL null, so a unit without a tribunal code is copied with 0
            // in ID_TRIBUNAL rather than with null.
            ps.setInt(13, rs.getInt("ID_TRIBUNAL"));
            ps.executeUpdate();
            ps.close();
        }

        rs.getStatement().close();

        // Commits only after every unit has been inserted, so an exception in the middle leaves
        // the earlier inserts uncommitted on the connection.
        conexao.commit();
    }

		/**
		 * Rebuilds the receitas of exercise 2018. It clears that exercise's fichas, its PPA links
		 * and its receitas, and then runs the bundled insert script only if no receita is left. It
		 * returns false only when rows remain after the deletes. If reading the script or any SQL
		 * step throws, the error is printed and true is still returned.
		 */
		private boolean importarReceita2018(Acesso acesso) {
			boolean sucesso = true;

			try {
				// The fichas and the ppa_fonte links are cleared before CONTABIL_RECEITA, so no
				// row still refers through ID_REGRECEITA to a receita that is about to be deleted.
				// Each step is committed on its own, so a later failure does not undo the earlier
				// steps.
				if (acesso.executarSQLDireto("DELETE FROM CONTABIL_FICHA_RECEITA WHERE ID_EXERCICIO = 2018")) {
					System.out.println("Fichas de receita excluídas!");
				}

				acesso.getConexao().commit();

				if (acesso.executarSQLDireto("update ppa_fonte set id_regreceita = null where id_regreceita in (select r.id_regreceita from contabil_receita r where r.id_exercicio = 2018)")) {
					System.out.println("PPA Fonte setado null!");
				}

				acesso.getConexao().commit();

				if (acesso.executarSQLDireto("DELETE FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = 2018")) {
					System.out.println("Receitas excluídas!");
				}

				acesso.getConexao().commit();

				// A non-null value from this query is taken to mean that receitas are still
				// present for the exercise. In that case the insert script is skipped and sucesso
				// is set to false.
				String retorno = acesso.getPrimeiroValorStr(acesso.getConexao(), "select first 1 * from contabil_receita r where r.id_exercicio = 2018");

				if (retorno == null) {
					String sql = Util.lerTxt("/comum/basedados/sql/insert_contabil_receita_2018_ selecionando parente_firebird.sql", getClass());
					Util.executarSQLbdLote(acesso, sql, false);
				} else {
					sucesso = false;
				}

			} catch (IOException ex) {
				System.out.println("Erro ao ler arquivo de importação das receitas 2018 - " + ex);
			} catch (Exception ex) {
				System.out.println("Erro ao importar as receitas 2018 - " + ex);
			}
			return sucesso;
		}

    /**
     * Importa as receitas do exercício anterior para o exercício corrente.
     * Se já existir alguma receita no exercício corrente este procedimento será
     * ignorado.
     *
     * @param conexao
     * @param exercicio
     * @param id_orgao
     *
     * @throws SQLException
     */
    public static void importarReceita(Connection conexao, int exercicio, String id_orgao) throws SQLException
    {
        // ano_anterior is the source exercise. The copy always reads from exercicio minus one, so
        // that exercise must already hold its receita tree.
        int ano_anterior = exercicio - 1;

        String sql = "select coalesce(count(ID_REGRECEITA), 0) from CONTABIL_RECEITA where ID_EXERCICIO = " + exercicio;
        ResultSet rs = conexao.createStatement().executeQuery(sql);
        rs.next();
        int contador = rs.getInt(1);

        // The count alone chooses between skipping and a full copy. No partial fill is done, so a
        // second call never completes a half-copied exercise.
        if (contador > 0)
        {
            // já existem receitas registradas no exercício corrente e este
            // procedimento deve ser executado uma única vez
            return;
        }

        rs.getStatement().close();

        String sql_insert = "insert into CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, ID_PARENTE, NOME, "
                + "NIVEL, DISCRIMINACAO, ATIVO, ID_REGPLANO, COMPETENCIA, ID_EXERCICIO) values "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // The root receita is the row coded '0'. It is inserted first with a null parent and
        // COMPETENCIA set to the exercise, and a target gets a root only if the source has such a
        // row.
        sql = "select * from CONTABIL_RECEITA where ID_RECEITA = '0' and ID_EXERCICIO = " + ano_anterior;

        rs = conexao.createStatement().executeQuery(sql);
        if (rs.next())
        {
            PreparedStatement ps = conexao.prepareStatement(sql_insert);

            // gerarId runs just before each insert, so each row takes the current maximum plus
            // one. The lookup uses the same connection, which sees its own uncommitted inserts
            // within the transaction.
            int novo_reg = gerarId(conexao, "ID_REGRECEITA", "CONTABIL_RECEITA");

            ps.setInt(1, novo_reg);
            ps.setString(2, rs.getString("ID_RECEITA"));
            ps.setObject(3, null);
            ps.setString(4, rs.getString("NOME"));
            ps.setString(5, rs.getString("NIVEL"));
            ps.setString(6, rs.getString("DISCRIMINACAO"));
            ps.setString(7, rs.getString("ATIVO"));

            // A non-positive ID_REGPLANO, or a null read back by getInt as 0, is stored as null.
            // Otherwise it is translated to the target exercise's account.
            if (rs.getInt("ID_REGPLANO") > 0)
            {
                ps.setInt(8, getPlanoContaAtual(conexao, rs.getInt("ID_REGPLANO"), exercicio));
            }
            else
            {
                ps.setObject(8, null);
            }

            ps.setInt(9, exercicio);
            ps.setInt(10, exercicio);
            ps.executeUpdate();

            ps.close();
        }

        rs.getStatement().close();

        rs = conexao.createStatement().executeQuery(sql);

        rs.getStatement().close();

        // Each level-0 receita starts a recursive copy, in ID_RECEITA order, with 0 as its new
        // parent value rather than the id of the copied root. On a table nobody else writes to,
        // each level-0 subtree gets a contiguous block of new ids.
        sql = "select * from CONTABIL_RECEITA where NIVEL = 0 and ID_EXERCICIO = " + ano_anterior + " order by ID_RECEITA";
        rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            // Only the source id is passed on; inserirReceita reads that row again itself.
            inserirReceita(conexao, exercicio, 0, rs.getInt("ID_REGRECEITA"));
        }

        rs.getStatement().close();

        conexao.commit();
    }

    /**
     * Copies one receita, given by its id in the source exercise, under id_parente in the target
     * exercise. It then recurses into every row whose ID_PARENTE is that source id and passes the
     * new id down as their parent. For example, source row 40 copied as 910 makes its children
     * copy with ID_PARENTE 910. If the source id matches no row, nothing is inserted and the
     * recursion stops.
     */
    private static void inserirReceita(Connection conexao, int exercicio, Integer id_parente, int parente_anterior) throws SQLException
    {
        String sql_insert = "insert into CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, ID_PARENTE, NOME, "
                + "NIVEL, DISCRIMINACAO, ATIVO, ID_REGPLANO, COMPETENCIA, ID_EXERCICIO) values "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        String sql = "select * from CONTABIL_RECEITA where ID_REGRECEITA = " + parente_anterior;

        ResultSet rs = conexao.createStatement().executeQuery(sql);

        Integer novo_reg = null;

        if (rs.next())
        {
            PreparedStatement ps = conexao.prepareStatement(sql_insert);

            novo_reg = gerarId(conexao, "ID_REGRECEITA", "CONTABIL_RECEITA");

            ps.setInt(1, novo_reg);
            ps.setString(2, rs.getString("ID_RECEITA"));

            // The null branch writes a real SQL null. The callers in this class pass 0 or a new
            // id, so they take the setInt branch.
            if (id_parente == null)
            {
                ps.setObject(3, null);
            }
            else
            {
                ps.setInt(3, id_parente);
            }

            ps.setString(4, rs.getString("NOME"));
            ps.setString(5, rs.getString("NIVEL"));
            ps.setString(6, rs.getString("DISCRIMINACAO"));
            ps.setString(7, rs.getString("ATIVO"));

            if (rs.getInt("ID_REGPLANO") > 0)
            {
                ps.setInt(8, getPlanoContaAtual(conexao, rs.getInt("ID_REGPLANO"), exercicio));
            }
            else
            {
                ps.setObject(8, null);
            }

            // Copied descendants get COMPETENCIA "1", while the root row written by
            // importarReceita gets the exercise number.
            ps.setString(9, "1");
            ps.setInt(10, exercicio);
            ps.executeUpdate();

            ps.close();
        }

        rs.getStatement().close();

        // novo_reg stays null only when the source row was not found. Returning here keeps the
        // child query from running for an id that was never copied.
        if (novo_reg == null)
        {
            return;
        }

        // Children are found by the source parent id alone, with no exercise filter in the query.
        sql = "select * from CONTABIL_RECEITA where ID_PARENTE = " + parente_anterior;
        rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            inserirReceita(conexao, exercicio, novo_reg, rs.getInt("ID_REGRECEITA"));
        }

        rs.getStatement().close();
    }

    /**
     * Returns the next free id: the table's current maximum of campo plus one, or 1 for an empty
     * table because of coalesce. For example, a maximum of 41 gives 42. campo and tabela are
     * spliced into the SQL text as given, so they must be plain column and table names.
     */
    private static int gerarId(Connection conexao, String campo, String tabela) throws SQLException
    {
        String sql = "select coalesce(max(" + campo + "), 0) + 1 from " + tabela;
        ResultSet rs = conexao.createStatement().executeQuery(sql);
        rs.next();
        int id = rs.getInt(1);
        rs.getStatement().close();
        return id;
    }

    /**
     * Maps an account ID from an older exercise to the level 6 account of the given exercise whose
     * ID_PLANO starts with the old code. For example, an old code "111" becomes the pattern
     * '111%', and the first matching row is taken. The result is 0 when no current account
     * matches, and that 0 is written by the callers as the new reference.
     */
    private static int getPlanoContaAtual(Connection conexao, int id, int exercicio) throws SQLException
    {
        // Both lookups print a message and fall back to 0 instead of throwing. A missing old
        // account, or one with a null or empty code, returns 0 right after the first query.
        String id_plano_anterior = "";
        int id_plano_atual = 0;

        String sql = "select ID_PLANO from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + id;
        ResultSet rs = conexao.createStatement().executeQuery(sql);
        if (rs.next())
        {
            id_plano_anterior = rs.getString(1);
        }
        else
        {
            System.out.println("PLANO DE CONTAS NÃO FOI ENCONTRADO " + id);
        }

        rs.getStatement().close();
        if (id_plano_anterior == null || id_plano_anterior.isEmpty())
        {
            return id_plano_atual;
        }

        // Only level 6 accounts of the target exercise are candidates. When several codes share
        // the prefix, the first row the database returns is used, and no ORDER BY fixes which row
        // that is.
        sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where nivel = 6 and ID_EXERCICIO = " + exercicio +
                " and ID_PLANO like " + Util.quotarStr(id_plano_anterior + "%");

        rs = conexao.createStatement().executeQuery(sql);
        if (rs.next())
        {
            id_plano_atual = rs.getInt(1);
        }
        else
        {
            System.out.println("PLANO DE CONTAS NÃO FOI ENCONTRADO " + id);
        }

        rs.getStatement().close();

        return id_plano_atual;
    }

    /**
     * Re-points each receita ficha of Global.Orgao.id in the given exercise to the level 6 receita
     * of that exercise whose code starts with the ficha's current receita code, then commits once.
     * A ficha with no match keeps its old link, and its code is printed and passed to
     * Util.mensagemAlerta.
     */
    private static void atualizarReceita(Connection conexao, int exercicio) throws SQLException
    {
        // converte as receitas plano de contas para o nível 6
        String sql = "select r.ID_RECEITA, f.ID_FICHA \n"
                + "from CONTABIL_FICHA_RECEITA f\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = f.ID_REGRECEITA\n"
                + "where f.ID_EXERCICIO = " + exercicio + " and f.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            // atualiza as fichas de receita do orgão
            sql = "select ID_REGRECEITA from CONTABIL_RECEITA where nivel = 6 and ID_EXERCICIO = " + exercicio +
                    " and ID_RECEITA like " + Util.quotarStr(rs.getString(1) + "%");

            // The inner query runs on the same connection while the outer result set is still
            // open. Each inner statement is closed at the end of its iteration.
            ResultSet rs1 = conexao.createStatement().executeQuery(sql);
            if (rs1.next())
            {
                // atualiza a ficha de receita selecionada
                String sql_update = "UPDATE CONTABIL_FICHA_RECEITA SET ID_REGRECEITA = " + rs1.getString(1) + "\nwhere ID_EXERCICIO = " + exercicio +
                        "\nand ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nand ID_FICHA = " + rs.getString(2);

                Statement stmt = conexao.createStatement();
                stmt.executeUpdate(sql_update);
                stmt.close();
            }
            else
            {
                // One alert is raised for each unmatched ficha, so a run with many unmatched codes
                // shows many messages in a row.
                System.out.println(">> " + rs.getString(1));
                Util.mensagemAlerta("PLANO DE CONTAS ATUAL NÃO FOI ENCONTRADO " + rs.getString(1));
            }

            rs1.getStatement().close();
        }

        rs.getStatement().close();

        conexao.commit();
    }

    /**
     * Importa as despesas do exercício anterior para o exercício corrente.
     * Se já existir alguma despesa no exercício corrente, o procedimento será
     * ignorado.
     *
     * @param conexao
     * @param exercicio
     * @param id_orgao
     *
     * @throws SQLException
     */
    public static void importarDespesa(Connection conexao, int exercicio, String id_orgao) throws SQLException
    {
        // Same source rule as importarReceita: despesas are copied from exercicio minus one, and
        // the count check below lets the copy run only into an empty exercise.
        int ano_anterior = exercicio - 1;

        String sql = "select coalesce(count(ID_REGDESPESA), 0) from CONTABIL_DESPESA where ID_EXERCICIO = " + exercicio;
        ResultSet rs = conexao.createStatement().executeQuery(sql);
        rs.next();
        int contador = rs.getInt(1);
        System.out.println("Contador: "+contador);

        if (contador > 0)
        {
            // já existem despesas registradas no exercício corrente e este
            // procedimento deve ser executado uma única vez
            return;
        }

        rs.getStatement().close();

        String sql_insert = "insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME, "
                + "NIVEL, DISCRIMINACAO, ATIVO, ID_REGPLANO, ID_EXERCICIO, ID_CONTRAPARTIDA, ID_VPDADIANTA, ID_PARENTE_2, MATERIAL) values "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // The root despesa is the row coded '0'. Its three account references are translated with
        // getPlanoContaAtual, while ID_PARENTE_2 and MATERIAL are copied as they are.
        sql = "select * from CONTABIL_DESPESA where ID_DESPESA = '0' and ID_EXERCICIO = " + ano_anterior;

        rs = conexao.createStatement().executeQuery(sql);
        if (rs.next())
        {
            PreparedStatement ps = conexao.prepareStatement(sql_insert);

            int novo_reg = gerarId(conexao, "ID_REGDESPESA", "CONTABIL_DESPESA");

            ps.setInt(1, novo_reg);
            ps.setString(2, rs.getString("ID_DESPESA"));
            ps.setObject(3, null);
            ps.setString(4, rs.getString("NOME"));
            ps.setString(5, rs.getString("NIVEL"));
            ps.setString(6, rs.getString("DISCRIMINACAO"));
            ps.setString(7, rs.getString("ATIVO"));

            if (rs.getInt("ID_REGPLANO") > 0)
            {
                ps.setInt(8, getPlanoContaAtual(conexao, rs.getInt("ID_REGPLANO"), exercicio));
            }
            else
            {
                ps.setObject(8, null);
            }

            ps.setInt(9, exercicio);

            // ID_CONTRAPARTIDA and ID_VPDADIANTA are account references, so they go through the
            // same translation to the target exercise as ID_REGPLANO.
            if (rs.getInt("ID_CONTRAPARTIDA") > 0)
            {
                ps.setInt(10, getPlanoContaAtual(conexao, rs.getInt("ID_CONTRAPARTIDA"), exercicio));
            }
            else
            {
                ps.setObject(10, null);
            }

            if (rs.getInt("ID_VPDADIANTA") > 0)
            {
                ps.setInt(11, getPlanoContaAtual(conexao, rs.getInt("ID_VPDADIANTA"), exercicio));
            }
            else
            {
                ps.setObject(11, null);
            }

            // ID_PARENTE_2 keeps the source exercise's id; atualizarSubelemento re-points it
            // afterwards. A SQL null is read by getInt as 0 and stored as 0.
            ps.setInt(12, rs.getInt("ID_PARENTE_2"));
            ps.setString(13, rs.getString("MATERIAL"));

            ps.executeUpdate();

            ps.close();
        }

        rs.getStatement().close();

        rs = conexao.createStatement().executeQuery(sql);

        rs.getStatement().close();

        // Level-0 despesas are copied recursively in ID_DESPESA order, and each is given 0 as its
        // new parent value.
        sql = "select * from CONTABIL_DESPESA where NIVEL = 0 and ID_EXERCICIO = " + ano_anterior + " order by ID_DESPESA";
        rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            inserirDespesa(conexao, exercicio, 0, rs.getInt("ID_REGDESPESA"));
        }

        rs.getStatement().close();

        conexao.commit();
    }

    /**
     * Copies one despesa and its descendants the same way inserirReceita does: insert under
     * id_parente, then recurse into rows whose ID_PARENTE is the source id, with the new id as
     * their parent. Unlike the receita copy, no COMPETENCIA is written, and each of the three
     * account columns goes through getPlanoContaAtual when its value is positive.
     */
    private static void inserirDespesa(Connection conexao, int exercicio, Integer id_parente, int parente_anterior) throws SQLException
    {
        String sql_insert = "insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME, "
                + "NIVEL, DISCRIMINACAO, ATIVO, ID_REGPLANO, ID_EXERCICIO, ID_CONTRAPARTIDA, ID_VPDADIANTA, ID_PARENTE_2, MATERIAL) values "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        String sql = "select * from CONTABIL_DESPESA where ID_REGDESPESA = " + parente_anterior;

        ResultSet rs = conexao.createStatement().executeQuery(sql);

        Integer novo_reg = null;

        if (rs.next())
        {
            PreparedStatement ps = conexao.prepareStatement(sql_insert);

            novo_reg = gerarId(conexao, "ID_REGDESPESA", "CONTABIL_DESPESA");

            ps.setInt(1, novo_reg);
            ps.setString(2, rs.getString("ID_DESPESA"));

            if (id_parente == null)
            {
                ps.setObject(3, null);
            }
            else
            {
                ps.setInt(3, id_parente);
            }

            ps.setString(4, rs.getString("NOME"));
            ps.setString(5, rs.getString("NIVEL"));
            ps.setString(6, rs.getString("DISCRIMINACAO"));
            ps.setString(7, rs.getString("ATIVO"));

            if (rs.getInt("ID_REGPLANO") > 0)
            {
                ps.setInt(8, getPlanoContaAtual(conexao, rs.getInt("ID_REGPLANO"), exercicio));
            }
            else
            {
                ps.setObject(8, null);
            }

            ps.setInt(9, exercicio);

            if (rs.getInt("ID_CONTRAPARTIDA") > 0)
            {
                ps.setInt(10, getPlanoContaAtual(conexao, rs.getInt("ID_CONTRAPARTIDA"), exercicio));
            }
            else
            {
                ps.setObject(10, null);
            }

            if (rs.getInt("ID_VPDADIANTA") > 0)
            {
                ps.setInt(11, getPlanoContaAtual(conexao, rs.getInt("ID_VPDADIANTA"), exercicio));
            }
            else
            {
                ps.setObject(11, null);
            }

            // As for the root, ID_PARENTE_2 keeps the source exercise's id; only
            // atualizarSubelemento translates it.
            ps.setInt(12, rs.getInt("ID_PARENTE_2"));
            ps.setString(13, rs.getString("MATERIAL"));

            ps.executeUpdate();

            ps.close();
        }

        rs.getStatement().close();

        if (novo_reg == null)
        {
            return;
        }

        sql = "select * from CONTABIL_DESPESA where ID_PARENTE = " + parente_anterior;
        rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            inserirDespesa(conexao, exercicio, novo_reg, rs.getInt("ID_REGDESPESA"));
        }

        rs.getStatement().close();
    }

    /**
     * Re-points the despesa references of Global.Orgao.id in the given exercise to rows of that
     * exercise whose code starts with the current code. Fichas move to level 4 and RCMS
     * subelements to level 6. A code with no match keeps its old link and only prints a message.
     */
    private static void atualizarDespesa(Connection conexao, int exercicio) throws SQLException
    {
        String id_plano_anterior = "";

        // converte as fichas de despesa para o nível 4 das despesas
        String sql = "select r.ID_DESPESA, f.ID_FICHA \n" +
                "from CONTABIL_FICHA_DESPESA f\n" +
                "inner join CONTABIL_DESPESA r on r.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                "where f.ID_EXERCICIO = " + exercicio + " and f.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // Reads every ficha together with the ID_DESPESA of the row it points to now, so the
        // prefix match below can find the row with that code inside this exercise.
        ResultSet rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            // atualiza as fichas de despesa do orgão
            sql = "select ID_REGDESPESA from CONTABIL_DESPESA where nivel = 4 and ID_EXERCICIO = " + exercicio +
                    " and ID_DESPESA like " + Util.quotarStr(rs.getString(1) + "%");

            // The match uses LIKE with the current code plus '%'. Code "3390", for example, would
            // also match "33903000" at level 4, and the first row returned wins.
            ResultSet rs1 = conexao.createStatement().executeQuery(sql);

            if (rs1.next())
            {
                // atualiza a ficha de despesa selecionada
                String sql_update = "UPDATE CONTABIL_FICHA_DESPESA SET ID_REGDESPESA = " + rs1.getString(1) + "\n" +
                        "where ID_EXERCICIO = " + exercicio + "\n" +
                        "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                        "and ID_FICHA = " + rs.getString(2);

                Statement stmt = conexao.createStatement();
                stmt.executeUpdate(sql_update);
                stmt.close();
            }
            else
            {
                System.out.println("PLANO DE CONTAS ATUAL NÃO FOI ENCONTRADO " + id_plano_anterior);
            }

            rs1.getStatement().close();
        }

        rs.getStatement().close();

        // converte os subelementos das RCMS para o nível 6 das despesas
        sql = "select r.ID_DESPESA, rc.ID_RCMS \n" +
                "from RCMS rc\n" +
                "inner join CONTABIL_DESPESA r on r.ID_REGDESPESA = rc.ID_SUBELEMENTO\n" +
                "where rc.ID_EXERCICIO = " + exercicio + " and rc.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // RCMS rows are handled apart from fichas. They are matched through ID_SUBELEMENTO at
        // level 6 instead of level 4.
        rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            // busca o subelemento equivalente no exercício
            sql = "select ID_REGDESPESA from CONTABIL_DESPESA where nivel = 6 and ID_EXERCICIO = " + exercicio +
                    " and ID_DESPESA like " + Util.quotarStr(rs.getString(1) + "%");

            ResultSet rs1 = conexao.createStatement().executeQuery(sql);

            if (rs1.next())
            {
                // atualiza a RCMS selecionada
                String sql_update = "UPDATE RCMS SET ID_SUBELEMENTO = " + rs1.getString(1) + "\n" +
                        "where ID_EXERCICIO = " + exercicio + "\n" +
                        "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                        "and ID_RCMS = " + rs.getString(2);

                Statement stmt = conexao.createStatement();
                stmt.executeUpdate(sql_update);
                stmt.close();
            }
            else
            {
                System.out.println("PLANO DE CONTAS ATUAL NÃO FOI ENCONTRADO " + id_plano_anterior);
            }

            rs1.getStatement().close();
        }

        rs.getStatement().close();

        conexao.commit();

        // converte os subelementos das RCMS para o nível 6 das despesas
        sql = "select r.ID_DESPESA, rc.ID_RCMS \n" +
                "from RCMS rc\n" +
                "inner join CONTABIL_DESPESA r on r.ID_REGDESPESA = rc.ID_SUBELEMENTO\n" +
                "where rc.ID_EXERCICIO = " + exercicio + " and rc.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Repeats the RCMS pass with the identical query after the first commit, and then commits
        // again.
        rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            // busca o subelemento equivalente no exercício
            sql = "select ID_REGDESPESA from CONTABIL_DESPESA where nivel = 6 and ID_EXERCICIO = " + exercicio +
                    " and ID_DESPESA like " + Util.quotarStr(rs.getString(1) + "%");

            ResultSet rs1 = conexao.createStatement().executeQuery(sql);

            if (rs1.next())
            {
                // atualiza a RCMS selecionada
                String sql_update = "UPDATE RCMS SET ID_SUBELEMENTO = " + rs1.getString(1) + "\n" +
                        "where ID_EXERCICIO = " + exercicio + "\n" +
                        "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                        "and ID_RCMS = " + rs.getString(2);

                Statement stmt = conexao.createStatement();
                stmt.executeUpdate(sql_update);
                stmt.close();
            }
            else
            {
                System.out.println("PLANO DE CONTAS ATUAL NÃO FOI ENCONTRADO " + id_plano_anterior);
            }

            rs1.getStatement().close();
        }

        rs.getStatement().close();

        conexao.commit();
    }

    /**
     * For each despesa of the exercise whose ID_PARENTE_2 points at a level 5 row, finds the level
     * 5 despesa of this exercise whose code starts with that row's code and stores its id in
     * ID_PARENTE_2. This turns the source ids carried over by importarDespesa into ids of the
     * target exercise. Unmatched rows keep their value and only print a message.
     */
    private static void atualizarSubelemento(Connection conexao, int exercicio) throws SQLException
    {
        String id_plano_anterior = "";

        String sql = "select r1.ID_DESPESA, r.ID_REGDESPESA \n" +
                "from CONTABIL_DESPESA r\n" +
                "inner join CONTABIL_DESPESA r1 on r1.ID_REGDESPESA = r.ID_PARENTE_2\n" +
                "where r1.NIVEL = 5 and r.ID_EXERCICIO = " + exercicio;

        // The join on r1 has no exercise filter, so a reference into any exercise is picked up,
        // including the previous exercise's ids.
        ResultSet rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            // atualiza a coluna ID_PARENTE_2 apontando para a despesa de nível 5 do exercício
            sql = "select ID_REGDESPESA from CONTABIL_DESPESA where nivel = 5 and ID_EXERCICIO = " + exercicio +
                    " and ID_DESPESA like " + Util.quotarStr(rs.getString(1) + "%");

            ResultSet rs1 = conexao.createStatement().executeQuery(sql);

            if (rs1.next())
            {
                String sql_update = "UPDATE CONTABIL_DESPESA SET ID_PARENTE_2 = " + rs1.getString(1) + "\n" +
                        "where ID_REGDESPESA = " + rs.getString(2);

                Statement stmt = conexao.createStatement();
                stmt.executeUpdate(sql_update);
                stmt.close();
            }
            else
            {
                System.out.println("PLANO DE CONTAS ATUAL NÃO FOI ENCONTRADO " + id_plano_anterior);
            }

            rs1.getStatement().close();
        }

        rs.getStatement().close();

        conexao.commit();
    }

    /**
     * Re-points each CONTABIL_FICHA_EXTRA row of Global.Orgao.id in Global.exercicio to the level
     * 6 account of that exercise whose ID_PLANO starts with the row's current account code, then
     * commits once. Unmatched rows keep their account and only print a message.
     */
    private void atualizarExtra(Connection conexao) throws SQLException
    {
        String id_plano_anterior = "";

        String sql = "select p.ID_PLANO, f.ID_EXTRA \n" +
                "from CONTABIL_FICHA_EXTRA f\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = f.ID_REGPLANO\n" +
                "where f.ID_EXERCICIO = " + Global.exercicio + " and f.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            // atualiza as fichas extra-orçamentárias do orgão
            sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where nivel = 6 and ID_EXERCICIO = " + Global.exercicio +
                    " and ID_PLANO like " + Util.quotarStr(rs.getString(1) + "%");

            // Same prefix rule as getPlanoContaAtual: the first level 6 row returned for the code
            // plus '%' is used.
            ResultSet rs1 = conexao.createStatement().executeQuery(sql);

            if (rs1.next())
            {
                // atualiza a ficha extra selecionada
                String sql_update = "UPDATE CONTABIL_FICHA_EXTRA SET ID_REGPLANO = " + rs1.getString(1) + "\n" +
                        "where ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                        "and ID_EXTRA = " + rs.getString(2);

                Statement stmt = conexao.createStatement();
                stmt.executeUpdate(sql_update);
                stmt.close();
            }
            else
            {
                System.out.println("PLANO DE CONTAS ATUAL NÃO FOI ENCONTRADO " + id_plano_anterior);
            }

            rs1.getStatement().close();
        }

        rs.getStatement().close();

        conexao.commit();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // The title label stretches across the dialog, with the progress bar below it.
        pbProgresso = new javax.swing.JProgressBar();
        lblTitulo = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importação do Plano de Contas");

        // The bar is indeterminate, so it only shows that work is running, not how far it has got.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        lblTitulo.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        lblTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitulo.setText("IMPORTANDO PLANO DE CONTAS");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblTitulo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pbProgresso, javax.swing.GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitulo, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 22, Short.MAX_VALUE)
                .addComponent(pbProgresso, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(54, 54, 54))
        );

        // The fixed size is set here, and setLocationRelativeTo(null) centres the dialog on
        // screen; the constructor then centres it over the parent frame.
        setSize(new java.awt.Dimension(417, 151));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Importa o plano de contas de 2012 para os exercícios anteriores a 2012.
     *
     * @param conexao conexão com o banco de dados
     * @param id_orgao identificador do orgão no municipio
     *
     */
    private void importarPlanoDeContasMenor2012(Connection conexao, String id_orgao) throws Exception
    {
      // Copies the 2012 chart through importarPlanoDeContasAnterior into every exercise in
      // EXERCICIO below 2012, oldest first. Exercises that already have accounts are skipped
      // inside that call. id_orgao is passed on, but the chart copy itself does not filter by
      // organ.
      ArrayList<Integer> listaExercicio = new ArrayList<Integer>();
      
      String sql = "SELECT ID_EXERCICIO\n"
              + "FROM EXERCICIO E\n"
              + "where E.ID_EXERCICIO < 2012\n"
              + "order by ID_EXERCICIO";
      
      ResultSet rs = conexao.createStatement().executeQuery(sql);
      System.out.println("Criar plano de contas dos exercicios: ");
      while(rs.next())
      {
        listaExercicio.add(rs.getInt("ID_EXERCICIO"));
        System.out.print(rs.getInt("ID_EXERCICIO")+", ");
      }

      System.out.println("\n------------------");

      rs.getStatement().close();

      // The exercise ids are collected and the query closed before any copy runs, so no open
      // cursor stays open across the commits made for each exercise.
      for(Integer exercicio : listaExercicio)
      {
        System.out.println("Criando Plano de contas exercicio "+exercicio);
        importarPlanoDeContasAnterior(conexao,exercicio,id_orgao);
      }
    }
    
    /**
     * Importa o plano de contas de 2012 para o exercicio informado.
     *
     * @param conexao conexão com o banco de dados
     * @param id_orgao identificador do orgão no municipio
     * @param exercicio exercicio que recebe o plano de contas
     */
    public static void importarPlanoDeContasAnterior(Connection conexao, int exercicio, String id_orgao) throws Exception
    {
        // Copies the whole chart of accounts of exercise 2012 into exercicio, unless that exercise
        // already has any account. The root '0' is copied first with a null parent. Then each
        // level-0 account starts a recursive copy, and COMPETENCIA and ID_EXERCICIO both receive
        // the target exercise.
        String sql = "select coalesce(count(ID_REGPLANO), 0) \n"
                + "from CONTABIL_PLANO_CONTA \n"
                + "where ID_EXERCICIO = " + exercicio;

        ResultSet rs = conexao.createStatement().executeQuery(sql);
        rs.next();
        int contador = rs.getInt(1);

        if (contador > 0)
        {
            // já existe plano registrado no exercício e este
            // procedimento deve ser executado uma única vez
            return;
        }

        rs.getStatement().close();

        String sql_plano_insert = "insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NOME, \n"
                + "NIVEL, SISTEMA, DISCRIMINACAO, TIPO_CONTA, NATUREZA, COMPETENCIA, ID_EXERCICIO) \n"
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // The source is fixed at exercise 2012 rather than exercicio minus one, so every target
        // gets the same chart.
        sql = "select * from CONTABIL_PLANO_CONTA where ID_PLANO = '0' and ID_EXERCICIO = 2012";

        rs = conexao.createStatement().executeQuery(sql);
        if (rs.next())
        {
            PreparedStatement ps = conexao.prepareStatement(sql_plano_insert);

            int novo_regplano = gerarIdRegPlano(conexao, "ID_REGPLANO", "CONTABIL_PLANO_CONTA");

            ps.setInt(1, novo_regplano);
            ps.setString(2, rs.getString("ID_PLANO"));
            ps.setObject(3, null);
            ps.setString(4, rs.getString("NOME"));
            ps.setString(5, rs.getString("NIVEL"));
            ps.setString(6, rs.getString("SISTEMA"));
            ps.setString(7, rs.getString("DISCRIMINACAO"));
            ps.setString(8, rs.getString("TIPO_CONTA"));
            ps.setString(9, rs.getString("NATUREZA"));
            ps.setInt(10, exercicio);
            ps.setInt(11, exercicio);
            ps.executeUpdate();

            ps.close();
        }

        rs.getStatement().close();

        rs = conexao.createStatement().executeQuery(sql);

        rs.getStatement().close();

        sql = "select * from CONTABIL_PLANO_CONTA \n"
                + "where NIVEL = 0 and ID_EXERCICIO = 2012 order by id_plano";

        rs = conexao.createStatement().executeQuery(sql);

        while (rs.next())
        {
            // Level-0 accounts get 0 as their parent value and are copied in ID_PLANO order.
            inserirPlanoDeContas(conexao, exercicio, 0, rs.getInt("ID_REGPLANO"));
        }

        rs.getStatement().close();

        conexao.commit();
    }

    /**
     * Same maximum-plus-one rule as gerarId, but declared to throw Exception. An empty table gives
     * 1. The chart, event and event-item copies all take their new ids from it.
     */
    private static int gerarIdRegPlano(Connection conexao, String campo, String tabela) throws Exception
    {

        String sql = "select coalesce(max(" + campo + "), 0) + 1 from " + tabela;

        ResultSet rs = conexao.createStatement().executeQuery(sql);
        rs.next();
        int returno = rs.getInt(1);
        rs.getStatement().close();

        return returno;
    }

    /**
     * Copies one account of the source chart under id_parente, then every account whose ID_PARENTE
     * is its source id, passing the new id down. Each copied row receives the target exercise in
     * both COMPETENCIA and ID_EXERCICIO.
     */
    private static void inserirPlanoDeContas(Connection conexao, int exercicio, Integer id_parente, int parente_anterior) throws Exception
    {
        String sql_plano_insert = "insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NOME, NIVEL, SISTEMA, DISCRIMINACAO, TIPO_CONTA, NATUREZA, COMPETENCIA, ID_EXERCICIO)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        String sql = "select * from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + parente_anterior;

        ResultSet rs = conexao.createStatement().executeQuery(sql);

        Integer novo_regplano = null;

        if (rs.next())
        {
            PreparedStatement ps = conexao.prepareStatement(sql_plano_insert);

            novo_regplano = gerarIdRegPlano(conexao, "ID_REGPLANO", "CONTABIL_PLANO_CONTA");

            ps.setInt(1, novo_regplano);
            ps.setString(2, rs.getString("ID_PLANO"));
            if (id_parente == null)
            {
                ps.setObject(3, null);
            }
            else
            {
                ps.setInt(3, id_parente);
            }
            ps.setString(4, rs.getString("NOME"));
            ps.setString(5, rs.getString("NIVEL"));
            ps.setString(6, rs.getString("SISTEMA"));
            ps.setString(7, rs.getString("DISCRIMINACAO"));
            ps.setString(8, rs.getString("TIPO_CONTA"));
            ps.setString(9, rs.getString("NATUREZA"));
            ps.setInt(10, exercicio);
            ps.setInt(11, exercicio);
            ps.executeUpdate();

            ps.close();
        }

        rs.getStatement().close();

        if (novo_regplano == null)
        {
            return;
        }

        // Children are found by the source parent id alone, with no exercise filter.
        sql = "select * from CONTABIL_PLANO_CONTA where ID_PARENTE = " + parente_anterior;
        rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            inserirPlanoDeContas(conexao, exercicio, novo_regplano, rs.getInt("ID_REGPLANO"));
        }

        rs.getStatement().close();
    }

    /**
     * Importa os eventos de 2012 para os exercícios anteriores a 2012.
     *
     * @param conexao conexão com o banco de dados
     * @param id_orgao identificador do orgão no municipio
     *
     */
    public static void importarEventosMenor2012(Connection conexao, String id_orgao) throws Exception
    {
      // Runs importarEventos for each exercise below 2012, oldest first, after collecting the list
      // and closing the query. Exercises that already have events are skipped inside
      // importarEventos.
      ArrayList<Integer> listaExercicio = new ArrayList<Integer>();
      
      String sql = "SELECT ID_EXERCICIO\n"
              + "FROM EXERCICIO E\n"
              + "where E.ID_EXERCICIO < 2012\n"
              + "order by ID_EXERCICIO";
      
      ResultSet rs = conexao.createStatement().executeQuery(sql);
      System.out.println("Criar Evento dos exercicios: ");
      while(rs.next())
      {
        listaExercicio.add(rs.getInt("ID_EXERCICIO"));
        System.out.print(rs.getInt("ID_EXERCICIO")+", ");
      }

      System.out.println("\n------------------");

      rs.getStatement().close();

      for(Integer exercicio : listaExercicio)
      {
        System.out.println("Criando Evento exercicio "+exercicio);
        importarEventos(conexao,exercicio,id_orgao);
      }
    }
    
    /**
     * Importa os eventos de 2012 para o exercicio informado.
     *
     * @param conexao conexão com o banco de dados
     * @param id_orgao identificador do orgão no municipio
     * @param exercicio exercicio que recebe os eventos
     */
    public static void importarEventos(Connection conexao, int exercicio, String id_orgao) throws Exception
    {
        // Copies the accounting events of 2012, with their debit and credit items, into exercicio,
        // and only when exercicio has no events yet. Account links are matched by exact ID_PLANO
        // among the level 6 accounts of the target exercise, so the target chart must already
        // exist, or every event is skipped with an alert. ID_REGDESPESA, ID_REGRECEITA and the
        // flag fields are copied unchanged.
        String sql_evento_insert = "insert into CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, NOME, ID_REGPLANO, ID_CREDITO, ID_OCORRENCIA, ID_FICHA, "
                + "REQUER_CONTRATO_FORNECEDOR, REQUER_FICHA_EXTRA, REQUER_EMPENHO, REQUER_CONTA_CONTABIL, REQUER_RECEITA, REQUER_APLICACAO, TIPO_CONTA_CONTABIL, "
                + "REQUER_CONVENIO, REQUER_FORNECEDOR, ID_REGDESPESA, ID_REGRECEITA, REQUER_MES, ID_EXERCICIO, REQUER_DOMICILIO, REQUER_REFERENCIA, REQUER_DESPESA, REQUER_CAD_CONTRATO) values "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // Items carry only their own id, the new event id, the event type and the two translated
        // accounts.
        String sql_evento_item_insert = "insert into CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO, ID_CREDITO) values (?, ?, ?, ?, ?)";

        // ano_anterior here is the fixed source exercise, not exercicio minus one as in the
        // receita and despesa copies.
        int ano_anterior = 2012;

        String sql = "select coalesce(count(ID_EVENTO), 0) from CONTABIL_EVENTO where ID_EXERCICIO = " + exercicio;

        ResultSet rs = conexao.createStatement().executeQuery(sql);
        rs.next();
        int contador = rs.getInt(1);

        if (contador > 0)
        {
            // já existem eventos registrados no exercício e este
            // procedimento deve ser executado uma única vez
            return;
        }

        rs.getStatement().close();

        // The inner join with the chart keeps only events whose ID_REGPLANO matches an account, so
        // events without one are not copied.
        sql = "select e.*, p.ID_PLANO from CONTABIL_EVENTO e \n"
                + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO "
                + "where e.ID_EXERCICIO = " + ano_anterior + " order by e.id_evento";

        rs = conexao.createStatement().executeQuery(sql);
        while (rs.next())
        {
            PreparedStatement ps = conexao.prepareStatement(sql_evento_insert);

            // gera o id_evento
            int novo_evento = gerarIdRegPlano(conexao, "ID_EVENTO", "CONTABIL_EVENTO");

            ps.setInt(1, novo_evento);
            ps.setString(2, rs.getString("TIPO_EVENTO"));
            String tipo_evento = rs.getString("TIPO_EVENTO");

            ps.setString(3, rs.getString("NOME"));

            // This is an exact code match, not a prefix match as in getPlanoContaAtual, and it
            // only searches level 6 in the target exercise.
            ResultSet rs1 = conexao.createStatement().executeQuery("select ID_REGPLANO from CONTABIL_PLANO_CONTA where NIVEL = 6 and ID_PLANO = " + Util.quotarStr(rs.getString("ID_PLANO")) + " and ID_EXERCICIO = " + exercicio);
            if (rs1.next())
            {
                ps.setString(4, rs1.getString("ID_REGPLANO"));
                rs1.getStatement().close();
            }
            else
            {
                Util.mensagemAlerta("Não foi encontrada a conta " + rs.getString("ID_PLANO"));
                // A missing event account skips the whole event, its items included. Nothing is
                // inserted for it, so the next event takes the same maximum-plus-one id.
                continue;
            }

            ps.setString(5, rs.getString("ID_CREDITO"));
            ps.setString(6, rs.getString("ID_OCORRENCIA"));
            ps.setString(7, rs.getString("ID_FICHA"));
            ps.setString(8, rs.getString("REQUER_CONTRATO_FORNECEDOR"));
            ps.setString(9, rs.getString("REQUER_FICHA_EXTRA"));
            ps.setString(10, rs.getString("REQUER_EMPENHO"));
            ps.setString(11, rs.getString("REQUER_CONTA_CONTABIL"));
            ps.setString(12, rs.getString("REQUER_RECEITA"));
            ps.setString(13, rs.getString("REQUER_APLICACAO"));
            ps.setString(14, rs.getString("TIPO_CONTA_CONTABIL"));
            ps.setString(15, rs.getString("REQUER_CONVENIO"));
            ps.setString(16, rs.getString("REQUER_FORNECEDOR"));
            // getInt turns a SQL null into 0, so events without a despesa or receita are copied
            // with 0 in these columns.
            ps.setInt(17, rs.getInt("ID_REGDESPESA"));
            ps.setInt(18, rs.getInt("ID_REGRECEITA"));
            ps.setString(19, rs.getString("REQUER_MES"));
            ps.setInt(20, exercicio);
            ps.setString(21, rs.getString("REQUER_DOMICILIO"));
            ps.setString(22, rs.getString("REQUER_REFERENCIA"));
            ps.setString(23, rs.getString("REQUER_DESPESA"));
            ps.setString(24, rs.getString("REQUER_CAD_CONTRATO"));
            ps.executeUpdate();
            ps.close();

            // Items are read by the source event id, with both accounts joined, so an item whose
            // debit or credit matches no account is not read. The copies link to novo_evento and
            // take the event's TIPO_EVENTO.
            sql = "select i.*, pc.ID_PLANO as CREDITO, pd.ID_PLANO as DEBITO \n"
                    + "from CONTABIL_EVENTO_ITEM i \n"
                    + "join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = i.ID_DEBITO \n"
                    + "join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = i.ID_CREDITO where i.ID_EVENTO = " + rs.getInt("ID_EVENTO")
                    + " order by i.ID_ITEM";

            ResultSet rs2 = conexao.createStatement().executeQuery(sql);

            while (rs2.next())
            {
                // A new PreparedStatement is prepared for each item, and an item left by continue
                // is never executed.
                PreparedStatement ps_item = conexao.prepareStatement(sql_evento_item_insert);

                // gera um novo item
                int novo_item = gerarIdRegPlano(conexao, "ID_ITEM", "CONTABIL_EVENTO_ITEM");

                ps_item.setInt(1, novo_item);
                ps_item.setInt(2, novo_evento);

                ps_item.setString(3, tipo_evento);

                // debito
                rs1 = conexao.createStatement().executeQuery("select ID_REGPLANO from CONTABIL_PLANO_CONTA where NIVEL = 6 and ID_PLANO = " + Util.quotarStr(rs2.getString("DEBITO")) + " and ID_EXERCICIO = " + exercicio);
                if (rs1.next())
                {
                    ps_item.setString(4, rs1.getString("ID_REGPLANO"));
                    rs1.getStatement().close();
                }
                else
                {
                    Util.mensagemAlerta("Não foi encontrada a conta " + rs2.getString("DEBITO"));
                    // A missing debit or credit account skips only that item; the event and its
                    // other items are still copied.
                    continue;
                }

                // credito
                rs1 = conexao.createStatement().executeQuery("select ID_REGPLANO from CONTABIL_PLANO_CONTA where NIVEL = 6 and ID_PLANO = " + Util.quotarStr(rs2.getString("CREDITO")) + " and ID_EXERCICIO = " + exercicio);
                if (rs1.next())
                {
                    ps_item.setString(5, rs1.getString("ID_REGPLANO"));
                    rs1.getStatement().close();
                }
                else
                {
                    Util.mensagemAlerta("Não foi encontrada a conta " + rs2.getString("CREDITO"));
                    continue;
                }

                ps_item.executeUpdate();
                ps_item.close();

            }

            rs2.getStatement().close();

        }

        rs.getStatement().close();

        conexao.commit();
    }

    /**
     * Importa as despesas, cada uma a partir do exercício anterior, para os
     * exercícios até 2012.
     *
     * @param conexao conexão com o banco de dados
     * @param id_orgao identificador do orgão no municipio
     *
     */
    public static void importarDespesasMenor2012(Connection conexao, String id_orgao) throws Exception
    {
      // For each exercise up to and including 2012, oldest first, copies the despesa tree from the
      // exercise before it and then re-points ID_PARENTE_2 with atualizarSubelemento. The
      // ascending order matters, because each exercise is filled before the next one reads it as
      // its source. The organ passed on is Global.Orgao.id.
      ArrayList<Integer> listaExercicio = new ArrayList<Integer>();
      
      String sql = "SELECT ID_EXERCICIO\n"
              + "FROM EXERCICIO E\n"
              + "where E.ID_EXERCICIO <= 2012\n"
              + "order by ID_EXERCICIO";
      
      ResultSet rs = conexao.createStatement().executeQuery(sql);
      System.out.println("Criar Despesas dos exercicios: ");
      while(rs.next())
      {
        listaExercicio.add(rs.getInt("ID_EXERCICIO"));
        System.out.print(rs.getInt("ID_EXERCICIO")+", ");
      }

      System.out.println("\n------------------");

      rs.getStatement().close();

      for(Integer exercicio : listaExercicio)
      {
        System.out.println("Criando Despesa exercicio "+exercicio);
        importarDespesa(conexao,exercicio,Global.Orgao.id);
        // atualizarSubelemento must follow importarDespesa, because the copy carries ID_PARENTE_2
        // over from the source exercise. It runs even when importarDespesa skipped an exercise
        // that already had despesas.
        atualizarSubelemento(conexao,exercicio);
      }
    }

    /**
     * Importa as receitas, cada uma a partir do exercício anterior, para os
     * exercícios até 2012.
     *
     * @param conexao conexão com o banco de dados
     * @param id_orgao identificador do orgão no municipio
     *
     */
    public static void importarReceitasMenor2012(Connection conexao, String id_orgao) throws Exception
    {
      // Same ascending walk for receitas, up to and including 2012, so each exercise is copied
      // from the one filled just before it. No translation step follows the copy.
      ArrayList<Integer> listaExercicio = new ArrayList<Integer>();
      
      String sql = "SELECT ID_EXERCICIO\n"
              + "FROM EXERCICIO E\n"
              + "where E.ID_EXERCICIO <= 2012\n"
              + "order by ID_EXERCICIO";
      
      ResultSet rs = conexao.createStatement().executeQuery(sql);
      System.out.println("Criar Receita dos exercicios: ");
      while(rs.next())
      {
        listaExercicio.add(rs.getInt("ID_EXERCICIO"));
        System.out.print(rs.getInt("ID_EXERCICIO")+", ");
      }

      System.out.println("\n------------------");

      rs.getStatement().close();

      for(Integer exercicio : listaExercicio)
      {
        System.out.println("Criando Receita exercicio "+exercicio);
        importarReceita(conexao,exercicio,Global.Orgao.id);
      }
    }

    /**
     * Atualiza as ficha de despesas com as novas classificações do PC
     *
     * @param conexao conexão com o banco de dados
     * @param id_orgao identificador do orgão no municipio
     *
     */
    public static void importarFichaDespesasMenor2012(Connection conexao, String id_orgao) throws Exception
    {
      // Runs atualizarDespesa for each exercise up to and including 2012, oldest first,
      // re-pointing the fichas and RCMS rows of Global.Orgao.id within each exercise.
      ArrayList<Integer> listaExercicio = new ArrayList<Integer>();
      
      String sql = "SELECT ID_EXERCICIO\n"
              + "FROM EXERCICIO E\n"
              + "where E.ID_EXERCICIO <= 2012\n"
              + "order by ID_EXERCICIO";
      
      ResultSet rs = conexao.createStatement().executeQuery(sql);
      System.out.println("Atualizando fichas de despesa dos exercicios: ");
      while(rs.next())
      {
        listaExercicio.add(rs.getInt("ID_EXERCICIO"));
        System.out.print(rs.getInt("ID_EXERCICIO")+", ");
      }

      System.out.println("\n------------------");

      rs.getStatement().close();

      for(Integer exercicio : listaExercicio)
      {
        System.out.println("Atualizando fichas despesa exercicio "+exercicio);
        atualizarDespesa(conexao,exercicio);
      }
    }

    /**
     * Atualiza as fichas de receitas com as novas classificações do PC
     *
     * @param conexao conexão com o banco de dados
     * @param id_orgao identificador do orgão no municipio
     *
     */
    public static void importarFichaReceitasMenor2012(Connection conexao, String id_orgao) throws Exception
    {
      // Runs atualizarReceita for each exercise up to and including 2012, re-pointing the receita
      // fichas of Global.Orgao.id to level 6 receitas of the same exercise.
      ArrayList<Integer> listaExercicio = new ArrayList<Integer>();
      
      String sql = "SELECT ID_EXERCICIO\n"
              + "FROM EXERCICIO E\n"
              + "where E.ID_EXERCICIO <= 2012\n"
              + "order by ID_EXERCICIO";
      
      ResultSet rs = conexao.createStatement().executeQuery(sql);
      System.out.println("Atualizando Fichas Receita dos exercicios: ");
      while(rs.next())
      {
        listaExercicio.add(rs.getInt("ID_EXERCICIO"));
        System.out.print(rs.getInt("ID_EXERCICIO")+", ");
      }

      System.out.println("\n------------------");

      rs.getStatement().close();

      for(Integer exercicio : listaExercicio)
      {
        System.out.println("Criando Ficha Receita exercicio "+exercicio);
        atualizarReceita(conexao,exercicio);
      }
    }

    /**
     * Loads the despesa fichas of Global.Orgao.id from the previous exercise into fichas. It keeps
     * the codes, not the ids, of despesa, function, program, project, unit and parent unit, so
     * importarFichasDespesa can resolve them again in the current exercise. The inner joins drop
     * any ficha whose program, function, despesa, project, unit or parent unit is missing.
     */
    private void exportarFichaDespesa(List<FichaDespesa> fichas, Connection transacao) throws SQLException {
        String sql = "select FD.ID_FICHA, PR.ID_PROGRAMA, F.ID_FUNCAO, PR.NOME as PROGRAMA, FD.ID_UNIDADE, FD.ID_RECURSO, D.ID_DESPESA, "
                    + "FD.ID_PROJETO, PJ.NOME as PROJETO, FD.ID_APLICACAO, FD.VL_ORCADA, FD.TIPO_FICHA, FD.CONVENIO, FD.CONSORCIO, "
                    + "FD.CONTROLAR_COTA, FD.ID_EXERCICIO, FD.VL_COTA, FD.ENSINO, FD.SAUDE, U.NOME as NOME_UNIDADE, UP.ID_UNIDADE as ID_UNIDADE_PARENTE, UP.NOME as UNIDADE_PARENTE, U.ATUACAO, U.LEGISLACAO, U.ID_TRIBUNAL, FD.FONTE_RECURSO_DALLELIX from CONTABIL_FICHA_DESPESA FD\n"
                    + "inner join CONTABIL_PROGRAMA PR on PR.ID_PROGRAMA = FD.ID_PROGRAMA and PR.ID_REGFUNCAO = FD.ID_REGFUNCAO and FD.ID_EXERCICIO = PR.ID_EXERCICIO\n"
                    + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                    + "inner join CONTABIL_PROJETO PJ on PJ.ID_PROJETO = FD.ID_PROJETO and PJ.ID_EXERCICIO = FD.ID_EXERCICIO and PJ.ID_ORGAO = FD.ID_ORGAO\n"
                    + "inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = FD.ID_UNIDADE and U.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "inner join CONTABIL_UNIDADE UP on UP.ID_UNIDADE = U.ID_PARENTE and UP.ID_ORGAO = U.ID_ORGAO and UP.ID_EXERCICIO = U.ID_EXERCICIO\n"
                    + "where FD.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and FD.ID_EXERCICIO = " + (Global.exercicio - 1);
                    
        ResultSet rs = transacao.createStatement().executeQuery(sql);

        int i = 0;
        while (rs.next()) {
            Programa programa = new Programa();
            Projeto projeto = new Projeto();
            FichaDespesa ficha = new FichaDespesa();
                        
            ficha.setId_ficha(rs.getInt("ID_FICHA"));
            programa.setId_funcao(rs.getString("ID_FUNCAO"));
            programa.setId_programa(rs.getString("ID_PROGRAMA"));
            programa.setNome(rs.getString("PROGRAMA"));
            ficha.setPrograma(programa);
            ficha.setId_unidade(rs.getString("ID_UNIDADE"));
            ficha.setUnidade_nome(rs.getString("NOME_UNIDADE"));
            ficha.setId_despesa(rs.getString("ID_DESPESA"));
            projeto.setId_projeto(rs.getString("ID_PROJETO"));
            projeto.setNome(rs.getString("PROJETO"));
            ficha.setProjeto(projeto);
            ficha.setId_aplicacao(rs.getString("ID_APLICACAO"));
            ficha.setId_recurso(rs.getString("ID_RECURSO"));
            ficha.setVl_orcada(rs.getDouble("VL_ORCADA"));
            ficha.setTipo_ficha(rs.getString("TIPO_FICHA"));
            ficha.setConvenio(rs.getString("CONVENIO"));
            ficha.setConsorcio(rs.getString("CONSORCIO"));
            ficha.setControlarCota(rs.getString("CONTROLAR_COTA"));
            ficha.setVl_cota(rs.getDouble("VL_COTA"));
            ficha.setEnsino(rs.getInt("ENSINO"));
            ficha.setSaude(rs.getInt("SAUDE"));
            // Each ficha is stamped with the current exercise here, and importarFichasDespesa uses
            // this value as the target exercise for every row it writes.
            ficha.setId_exercicio(Global.exercicio);
            ficha.setId_unidade_parente(rs.getString("ID_UNIDADE_PARENTE"));
            ficha.setNome_parente(rs.getString("UNIDADE_PARENTE"));
            ficha.setCampo_atuacao(rs.getString("ATUACAO"));
            ficha.setLegislacao(rs.getString("LEGISLACAO"));
            ficha.setId_tribunal(rs.getString("ID_TRIBUNAL"));
            ficha.setFonte_recurso_dallelix(rs.getString("FONTE_RECURSO_DALLELIX"));

            fichas.add(ficha);
        }
        rs.getStatement().close();
    }

    /**
     * For each loaded ficha, first makes sure that its program, project, both resource codes and
     * its units exist in the target exercise, then inserts or updates the ficha itself keyed by
     * ID_FICHA, organ and exercise. Fields are gathered as column/value pairs for
     * Util.montarInsert or Util.montarUpdate. A single commit follows the whole list, so an
     * exception in the middle leaves the rows written so far uncommitted.
     */
    private void importarFichasDespesa(List<FichaDespesa> fichas, Connection transacao) throws SQLException
    {
        for (FichaDespesa f : fichas)
        {
            // The program and project are written before the ficha that refers to them.
            importarPrograma(transacao, f, f.getId_exercicio());
            importarProjeto(transacao, f, f.getId_exercicio(), Global.Orgao.id);

            ArrayList dados = new ArrayList(15);
            String[] val_campo;

            val_campo = new String[]
            {
                "CONSORCIO", Util.parseSqlStr(f.getConsorcio())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "CONTROLAR_COTA", Util.parseSqlStr(f.getControlarCota())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "CONVENIO", Util.parseSqlStr(f.getConvenio())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ENSINO", Util.parseSqlInt(f.getEnsino())
            };
            dados.add(val_campo);

            // ID_APLICACAO and ID_RECURSO both name CONTABIL_RECURSO codes, so each code is
            // inserted there if it is absent before it is used.
            importarRecurso(transacao, f.getId_aplicacao());

            val_campo = new String[]
            {
                "ID_APLICACAO", Util.parseSqlStr(f.getId_aplicacao())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_EXERCICIO", Util.parseSqlInt(f.getId_exercicio())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_FICHA", Util.parseSqlInt(f.getId_ficha())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_ORGAO", Util.parseSqlStr(Global.Orgao.id)
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_PROGRAMA", Util.parseSqlStr(f.getPrograma().getId_programa())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_PROJETO", Util.parseSqlStr(f.getProjeto().getId_projeto())
            };
            dados.add(val_campo);

            importarRecurso(transacao, f.getId_recurso());

            val_campo = new String[]
            {
                "ID_RECURSO", Util.parseSqlStr(f.getId_recurso())
            };
            dados.add(val_campo);

            // The despesa id is found by code at level 4, first in the current exercise and then
            // in the previous one; if neither has it, -1 is used.
            val_campo = new String[]
            {
                "ID_REGDESPESA", Util.parseSqlInt(getDespesa(transacao, f.getId_despesa()))
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_REGFUNCAO", Util.parseSqlInt(getFuncao(transacao, f.getPrograma().getId_funcao()))
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_UNIDADE", Util.parseSqlStr(f.getId_unidade())
            };
            dados.add(val_campo);

            // The parent unit's data is passed as well, so importarUnidade writes both the parent
            // unit and the ficha's executing unit.
            importarUnidade(transacao, f.getId_unidade(), f.getId_exercicio(),
                    f.getUnidade_nome(), f.getId_unidade_parente(),
                    f.getNome_parente(), f.getCampo_atuacao(),
                    f.getLegislacao(), f.getId_tribunal());

            val_campo = new String[]
            {
                "SAUDE", Util.parseSqlInt(f.getSaude())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "TIPO_FICHA", Util.parseSqlStr(f.getTipo_ficha())
            };
            dados.add(val_campo);

            // Both amounts go in as Java double text, so 1500.5 becomes "1500.5", and values of
            // ten million or more come out in exponent form, such as "1.0E7".
            val_campo = new String[]
            {
                "VL_COTA", f.getVl_cota() + ""
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "VL_ORCADA", f.getVl_orcada() + ""
            };
            dados.add(val_campo);

            val_campo = new String[]{"FONTE_RECURSO_DALLELIX", Util.parseSqlStr(f.getFonte_recurso_dallelix())};
            dados.add(val_campo);

            // The count decides between insert and update on the same three-column key, so
            // importing twice updates the fichas instead of adding them again.
            String sql = "select count(*) from CONTABIL_FICHA_DESPESA where "
                    + "ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and ID_EXERCICIO = " + f.getId_exercicio();
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_FICHA_DESPESA");
            } else {
                String cond = "ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + " and ID_EXERCICIO = " + f.getId_exercicio();
                sql = Util.montarUpdate(dados, "CONTABIL_FICHA_DESPESA", cond);
            }
            qry.getStatement().close();

            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();
        }

        transacao.commit();
    }

    /**
     * Loads the receita fichas of Global.Orgao.id from the previous exercise and keeps the receita
     * code, so getReceita can find the matching row in the current exercise. No exercise is stored
     * on these fichas; importarFichasReceita writes Global.exercicio directly.
     */
    private void exportarFichasReceita(List<FichaReceita> fichas, Connection transacao) throws SQLException {
        String sql = "select FR.ID_FICHA, FR.TIPO_FICHA, FR.ID_RECURSO as RECURSO, FR.ID_APLICACAO as APLICACAO, REC.ID_RECEITA, FR.VL_ORCADA, FR.ENSINO, FR.SAUDE, FR.FONTE_RECURSO_DALLELIX from CONTABIL_FICHA_RECEITA FR\n"
                + "inner join CONTABIL_RECEITA REC on REC.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                    + "where FR.ID_EXERCICIO = " + (Global.exercicio - 1) + " and FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            FichaReceita ficha = new FichaReceita();
            ficha.setId_ficha(rs.getInt("ID_FICHA"));
            ficha.setTipo_ficha(rs.getString("TIPO_FICHA"));
            ficha.setId_recurso(rs.getString("RECURSO"));
            ficha.setId_aplicacao(rs.getString("APLICACAO"));
            ficha.setId_receita(rs.getString("ID_RECEITA"));
            ficha.setVl_orcada(rs.getDouble("VL_ORCADA"));
            ficha.setEnsino(rs.getInt("ENSINO"));
            ficha.setSaude(rs.getInt("SAUDE"));
            ficha.setFonte_recurso_dallelix(rs.getString("FONTE_RECURSO_DALLELIX"));

            fichas.add(ficha);
        }

        rs.getStatement().close();
    }

    /**
     * Inserts or updates each receita ficha in Global.exercicio, keyed by ID_FICHA, organ and
     * exercise, after making sure both of its resource codes exist. A single commit follows the
     * whole list.
     */
    private void importarFichasReceita(List<FichaReceita> fichas, Connection transacao) throws SQLException
    {
        for (FichaReceita f : fichas)
        {
            ArrayList dados = new ArrayList(15);
            String[] val_campo;

            val_campo = new String[]
            {
                "ENSINO", Util.parseSqlInt(f.getEnsino())
            };
            dados.add(val_campo);

            importarRecurso(transacao, f.getId_aplicacao());
            val_campo = new String[]
            {
                "ID_APLICACAO", Util.parseSqlStr(f.getId_aplicacao())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_FICHA", Util.parseSqlInt(f.getId_ficha())
            };
            dados.add(val_campo);

            // The receita id is resolved by code in the current exercise only; a code that is not
            // found gives -1.
            val_campo = new String[]
            {
                "ID_REGRECEITA", Util.parseSqlInt(getReceita(transacao, f.getId_receita()))
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_RECURSO", Util.parseSqlStr(f.getId_recurso())
            };
            dados.add(val_campo);

            importarRecurso(transacao, f.getId_recurso());
            val_campo = new String[]
            {
                "SAUDE", Util.parseSqlInt(f.getSaude())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "TIPO_FICHA", Util.parseSqlStr(f.getTipo_ficha())
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "VL_ORCADA", f.getVl_orcada() + ""
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_EXERCICIO", Util.parseSqlInt(Global.exercicio)
            };
            dados.add(val_campo);

            val_campo = new String[]
            {
                "ID_ORGAO", Util.parseSqlStr(Global.Orgao.id)
            };
            dados.add(val_campo);

            val_campo = new String[]{"FONTE_RECURSO_DALLELIX", Util.parseSqlStr(f.getFonte_recurso_dallelix())};
            dados.add(val_campo);

            // The existence check uses the same key as the update condition below.
            String sql = "select count(*) from CONTABIL_FICHA_RECEITA where "
                    + "ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and ID_EXERCICIO = " + Global.exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_FICHA_RECEITA");
            } else {
                String cond = "ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + " and ID_EXERCICIO = " + Global.exercicio;
                sql = Util.montarUpdate(dados, "CONTABIL_FICHA_RECEITA", cond);
            }
            qry.getStatement().close();

            Statement s = transacao.createStatement();
            // On failure the generated SQL is printed and the exception rethrown, so the statement
            // that failed appears in the output; the exception then leaves the loop before the
            // commit.
            try {
                s.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println(sql);
                throw ex;
            }
            s.close();
        }
        transacao.commit();
    }

    /**
     * Inserts or updates the ficha's program in CONTABIL_PROGRAMA, keyed by program code, function
     * id and exercise. The function id is looked up once, by code at level 1, and used both in the
     * data and in the key. When the function is not found, -1 is used.
     */
    private void importarPrograma(Connection transacao, FichaDespesa ficha, int id_exercicio) throws SQLException {
        Programa p = ficha.getPrograma();

        List dados = new ArrayList(3);
        String[] val_campo;
        int id_regfuncao;

        // The assignment inside the array initializer keeps the looked-up id for the key below, so
        // getFuncao runs only once.
        val_campo = new String[]{"ID_REGFUNCAO", Util.parseSqlInt(id_regfuncao = getFuncao(transacao, p.getId_funcao()))};
        dados.add(val_campo);

        val_campo = new String[]{"ID_PROGRAMA", Util.parseSqlStr(p.getId_programa())};
        dados.add(val_campo);

        val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
        dados.add(val_campo);

        val_campo = new String[]{"NOME", Util.parseSqlStr(p.getNome())};
        dados.add(val_campo);

        // The same key is used for the count and for the update condition, so the update touches
        // exactly the row that was counted.
        String sql = "select count(*) from CONTABIL_PROGRAMA where "
                + "ID_PROGRAMA = " + Util.quotarStr(p.getId_programa()) + " and ID_REGFUNCAO = " + id_regfuncao
                + " and ID_EXERCICIO = " + id_exercicio;

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        qry.next();
        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_PROGRAMA");
        } else {
            String cond = "ID_PROGRAMA = " + Util.quotarStr(p.getId_programa()) + " and ID_REGFUNCAO = " + id_regfuncao
                    + " and ID_EXERCICIO = " + id_exercicio;
            sql = Util.montarUpdate(dados, "CONTABIL_PROGRAMA", cond);
        }
        qry.getStatement().close();

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();
    }

    /**
     * Inserts or updates the ficha's project, keyed by project code, organ and exercise; only
     * code, name, exercise and organ are written.
     */
    private void importarProjeto(Connection transacao, FichaDespesa ficha, int id_exercicio, String id_orgao) throws SQLException {
        Projeto p = ficha.getProjeto();

        ArrayList dados = new ArrayList(3);
        String[] val_campo;

        val_campo = new String[]{"ID_PROJETO", Util.parseSqlStr(p.getId_projeto())};
        dados.add(val_campo);

        val_campo = new String[]{"NOME", Util.parseSqlStr(p.getNome())};
        dados.add(val_campo);

        val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
        dados.add(val_campo);

        val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(id_orgao)};
        dados.add(val_campo);

        String sql = "select count(*) from CONTABIL_PROJETO where "
                + "ID_PROJETO = " + Util.quotarStr(p.getId_projeto()) + " and ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " and ID_EXERCICIO = " + id_exercicio;
        ResultSet qry = transacao.createStatement().executeQuery(sql);

        qry.next();
        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_PROJETO");
        } else {
            String cond = "ID_PROJETO = " + Util.quotarStr(p.getId_projeto()) + " and ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " and ID_EXERCICIO = " + id_exercicio;
            sql = Util.montarUpdate(dados, "CONTABIL_PROJETO", cond);
        }
        qry.getStatement().close();

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();
    }

    /**
     * Adds a CONTABIL_RECURSO row for a code the table lacks, named after the current organ, with
     * COMP_CADASTRO built from "01" followed by Global.exercicio. Existing codes are left
     * untouched. The lookup has no exercise or organ filter, so each code exists at most once
     * through this path.
     */
    private void importarRecurso(Connection transacao, String id_recurso) throws SQLException {
        String sql = "select count(*) from CONTABIL_RECURSO where ID_RECURSO = " + Util.quotarStr(id_recurso);

        ResultSet rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        if (rs.getInt(1) == 0) {
            sql = "insert into CONTABIL_RECURSO (ID_RECURSO, NOME, COMP_CADASTRO) values ("
                    + Util.quotarStr(id_recurso) + ", " + Util.quotarStr("Importado do órgão " + Global.Orgao.id) + ", 01" + Global.exercicio + ")";
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();
        }
        rs.getStatement().close();
    }

    /**
     * Writes two CONTABIL_UNIDADE rows for the exercise: the parent unit, keyed by id_parente with
     * the organ as its parent and type "U", and the executing unit, keyed by id_unidade under
     * id_parente with type "E". Each row is inserted or updated according to a count on unit code
     * and exercise. Nothing here commits, so the caller's commit covers both.
     */
    private void importarUnidade(Connection transacao, String id_unidade, int id_exercicio,
            String nome, String id_parente, String nome_parente,
            String atuacao, String legislacao, String id_tribunal) throws SQLException {

        ArrayList dados = new ArrayList(3);
        String[] val_campo;

        // In this first row ID_UNIDADE takes id_parente and NOME takes nome_parente, and the organ
        // id goes into ID_PARENTE.
        val_campo = new String[]{"ID_UNIDADE", Util.parseSqlStr(id_parente)};
        dados.add(val_campo);

        val_campo = new String[]{"ID_PARENTE", Util.parseSqlStr(Global.Orgao.id)};
        dados.add(val_campo);

        val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
        dados.add(val_campo);

        val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(Global.Orgao.id)};
        dados.add(val_campo);

        val_campo = new String[]{"NOME", Util.parseSqlStr(nome_parente)};
        dados.add(val_campo);

        val_campo = new String[]{"TIPO_UNIDADE", Util.parseSqlStr("U")};
        dados.add(val_campo);

        val_campo = new String[]{"ATUACAO", Util.parseSqlStr(atuacao)};
        dados.add(val_campo);

        val_campo = new String[]{"LEGISLACAO", Util.parseSqlStr(legislacao)};
        dados.add(val_campo);

        // The parent's ID_TRIBUNAL is read from the exercise before id_exercicio. When that row is
        // missing the column is left out of the pairs, so an update keeps the stored value.
        int ano_anterior = id_exercicio - 1;
        String sql = "select ID_TRIBUNAL from CONTABIL_UNIDADE where ID_UNIDADE = " + Util.quotarStr(id_parente)
                + " and ID_EXERCICIO = " + ano_anterior;
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        if (qry.next()) {
            val_campo = new String[]{"ID_TRIBUNAL", Util.parseSqlInt(qry.getString("ID_TRIBUNAL"))};
            dados.add(val_campo);
        }
        qry.getStatement().close();

        // The existence check uses unit code and exercise only, not the organ.
        sql = "select count(*) from CONTABIL_UNIDADE where ID_UNIDADE = " + Util.quotarStr(id_parente)
                + " and ID_EXERCICIO = " + id_exercicio;
        qry = transacao.createStatement().executeQuery(sql);

        qry.next();
        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_UNIDADE");
        } else {
            String cond = "ID_UNIDADE = " + Util.quotarStr(id_parente) + " and ID_EXERCICIO = " + id_exercicio;
            sql = Util.montarUpdate(dados, "CONTABIL_UNIDADE", cond);
        }
        qry.getStatement().close();

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        // cadastrar a unidade executora
        dados = new ArrayList(3);
        // The executing unit gets its own name and tribunal code, and the same atuacao and
        // legislacao as its parent.
        val_campo = new String[]
        {
            "ID_UNIDADE", Util.parseSqlStr(id_unidade)
        };
        dados.add(val_campo);

        val_campo = new String[]
        {
            "ID_PARENTE", Util.parseSqlStr(id_parente)
        };
        dados.add(val_campo);

        val_campo = new String[]
        {
            "TIPO_UNIDADE", Util.parseSqlStr("E")
        };
        dados.add(val_campo);

        val_campo = new String[]
        {
            "ID_EXERCICIO", Util.parseSqlInt(id_exercicio)
        };
        dados.add(val_campo);

        val_campo = new String[]
        {
            "ID_ORGAO", Util.parseSqlStr(Global.Orgao.id)
        };
        dados.add(val_campo);

        val_campo = new String[]
        {
            "NOME", Util.parseSqlStr(nome)
        };
        dados.add(val_campo);

        val_campo = new String[]
        {
            "ID_TRIBUNAL", Util.parseSqlInt(id_tribunal)
        };
        dados.add(val_campo);

        val_campo = new String[]
        {
            "ATUACAO", Util.parseSqlStr(atuacao)
        };
        dados.add(val_campo);

        val_campo = new String[]
        {
            "LEGISLACAO", Util.parseSqlStr(legislacao)
        };
        dados.add(val_campo);

        // Checks the executing unit by its own code and exercise, so repeated imports update it
        // instead of adding it again.
        sql = "select count(*) from CONTABIL_UNIDADE where ID_UNIDADE = " + Util.quotarStr(id_unidade)
                + " and ID_EXERCICIO = " + id_exercicio;
        qry = transacao.createStatement().executeQuery(sql);

        qry.next();
        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_UNIDADE");
        } else {
            String cond = "ID_UNIDADE = " + Util.quotarStr(id_unidade) + " and ID_EXERCICIO = " + id_exercicio;
            sql = Util.montarUpdate(dados, "CONTABIL_UNIDADE", cond);
        }
        qry.getStatement().close();

        s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();
    }

    /**
     * Finds the despesa id for a code at level 4, trying Global.exercicio first and then the
     * exercise before it. If neither matches, Util.erro is called and -1 is returned from that
     * path.
     */
    private int getDespesa(Connection transacao, String id_despesa) throws SQLException {
        String sql = "select ID_REGDESPESA from CONTABIL_DESPESA \n"
                + "where ID_DESPESA = " + Util.quotarStr(id_despesa) + "\n"
                + "and NIVEL = 4\n"
                + "and ID_EXERCICIO = " + Global.exercicio;
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try
        {
            if (qry.next())
            {
                return qry.getInt(1);
            }

            // With this fallback, a ficha whose despesa code is not yet in the current tree still
            // gets an id, taken from the previous exercise's tree.
            sql = "select ID_REGDESPESA from CONTABIL_DESPESA \n"
                    + " where ID_DESPESA = " + Util.quotarStr(id_despesa) + "\n"
                    + "AND NIVEL = 4\n"
                    + "AND ID_EXERCICIO = " + (Global.exercicio - 1);

            qry = transacao.createStatement().executeQuery(sql);
            if (qry.next())
            {
                return qry.getInt(1);
            }

            Util.erro("Classificação da despesa '" + id_despesa + "' não encontrada. Operação cancelada.", "");

            return -1;
        }
        finally
        {
            qry.getStatement().close();

        }
    }

    /**
     * Looks up the function id by code at level 1, with no exercise filter. When nothing is found,
     * Util.erro is called and -1 is returned.
     */
    private int getFuncao(Connection transacao, String id_funcao) throws SQLException {
        String sql = "select ID_REGFUNCAO from CONTABIL_FUNCAO where ID_FUNCAO = " + Util.quotarStr(id_funcao)
                + " and NIVEL = 1";
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {
            if (qry.next()) {
                return qry.getInt(1);
            }
            Util.erro("Classificação da função '" + id_funcao + "' não encontrada. Operação cancelada.", "");
            return -1;
        } finally {
            qry.getStatement().close();
        }
    }

    /**
     * Only the current exercise is searched, unlike getDespesa, which falls back to the previous
     * one. When nothing is found, Util.erro is called and -1 is returned.
     */
    private int getReceita(Connection transacao, String id_receita) throws SQLException {
        // se o exercicio for igual ou maior a 2018 o nivel deve ser 7, caso contrário, será 6.
        int nivel = Global.exercicio > 2017 ? 7 : 6;

        String sql = "select ID_REGRECEITA from CONTABIL_RECEITA \n"
                + "where ID_RECEITA = " + Util.quotarStr(id_receita) + "\n"
                + "and NIVEL = " + nivel + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio;

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try
        {
            if (qry.next())
            {
                return qry.getInt(1);
            }
            Util.erro("Classificação da receita '" + id_receita + "' não encontrada. Operação cancelada.", "");
            return -1;
        }
        finally
        {
            qry.getStatement().close();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel lblTitulo;
    /**
     * Shown by the import thread's start and hidden by run, by interrupt and by the constructor
     * before the thread begins.
     */
    private javax.swing.JProgressBar pbProgresso;
    // End of variables declaration//GEN-END:variables
}
