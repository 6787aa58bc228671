/*
 * Reads a consolidation XML file produced by another organ and copies its accounting records into
 * the local database under that organ's id. importar deserialises the file into a Cabecalho with a
 * type-restricted XStream and refuses files from the organ in work, from organ 020000 for ordinary
 * logins, or with a header version other than 8.5.1. It then runs the per-entity import methods in
 * a fixed order on one transaction, committing after each. Most methods either delete the organ's
 * rows for the exercise (or for one month) and reinsert them, or count rows by key and choose
 * between insert and update. Progress and messages go through the Interface callback, and lookup
 * helpers turn plan, revenue, expense and function codes into local register ids.
 */
package contabil.consolidacao;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.consolidacao.xml.Abertura;
import contabil.consolidacao.xml.Adiantamento;
import contabil.consolidacao.xml.Banco;
import contabil.consolidacao.xml.Cabecalho;
import contabil.consolidacao.xml.Compra;
import contabil.consolidacao.xml.Conta;
import contabil.consolidacao.xml.Contrato;
import contabil.consolidacao.xml.Convenio;
import contabil.consolidacao.xml.Credito;
import contabil.consolidacao.xml.Decreto;
import contabil.consolidacao.xml.DesdobraSubAlinea;
import contabil.consolidacao.xml.DesdobraSubElemento;
import contabil.consolidacao.xml.Despesa;
import contabil.consolidacao.xml.Diario;
import contabil.consolidacao.xml.FichaDespesa;
import contabil.consolidacao.xml.FichaExtra;
import contabil.consolidacao.xml.FichaReceita;
import contabil.consolidacao.xml.Fornecedor;
import contabil.consolidacao.xml.LanctoReceita;
import contabil.consolidacao.xml.Lei;
import contabil.consolidacao.xml.Liquidacao;
import contabil.consolidacao.xml.MovimentoBancario;
import contabil.consolidacao.xml.Pagamento;
import contabil.consolidacao.xml.PrevisaoReceita;
import contabil.consolidacao.xml.Programa;
import contabil.consolidacao.xml.Projeto;
import contabil.consolidacao.xml.Razao;
import contabil.consolidacao.xml.RecursoSaldo;
import contabil.consolidacao.xml.Reserva;
import contabil.consolidacao.xml.Retencao;
import contabil.consolidacao.xml.TituloExtra;
import contabil.consolidacao.xml.TransferenciaBancaria;
import contabil.consolidacao.xml.Variacao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the settings of one import run; the fields are set once by a constructor and then read by
 * importar and the import methods, so one instance serves one run.
 */
public class ImportarContabilidadeNucleo {

    /**
     * Source of the import transaction; some generator calls use acesso.getConexao() instead of
     * that transaction, so those ids are drawn on a separate connection.
     */
    private Acesso acesso;
    private File file;
    /**
     * Receives every progress update, status text and user message; no import method writes to the
     * screen by any other route except the few Util.mensagem calls.
     */
    private Interface interf;
    /**
     * Mode switches read only in importar: orcamento alone imports budget sheets, tudo (with
     * orcamento false) runs the full import, and razao adds or selects the ledger and journal
     * steps.
     */
    private boolean orcamento, razao, tudo;
    /**
     * Compared case-insensitively against SUPERVISOR and SUPORTEDEV to allow importing organ
     * 020000.
     */
    private String login;
    /**
     * Exercise chosen by the caller, which can differ from the header's exercise; it drives the
     * deletes of ledger, journal, transfers and variations, the account-plan links and some
     * competence values.
     */
    private int id_exercicio;
    /**
     * Organ currently in work: a file from this organ is refused, transfers touching it are
     * skipped, and abrirExercicio writes it into new EXERCICIO rows.
     */
    private String id_orgao;
    /**
     * Set only when a revenue entry names a supplier missing for the organ; while true the final
     * success message is withheld.
     */
    private boolean erro = false;
    /**
     * When true, the full import first loads banks and the sub-element and sub-alinea breakdowns;
     * the shorter constructor leaves it false.
     */
    private boolean bancoSubEleAlinea = false;

    /**
     * Full constructor; every argument is stored as given, with no validation, and nothing touches
     * the database until importar runs.
     */
    public ImportarContabilidadeNucleo(File file, Acesso acesso, Interface interf, boolean orcamento, boolean razao, boolean tudo, String login, String id_orgao, int id_exercicio, boolean bancoSubEleAlinea) {
        this.acesso = acesso;
        this.interf = interf;
        this.file = file;
        this.orcamento = orcamento;
        this.razao = razao;
        this.tudo = tudo;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.login = login;
        this.bancoSubEleAlinea = bancoSubEleAlinea;

    }

    /**
     * Same as the full constructor without the breakdown switch, so bancoSubEleAlinea keeps its
     * default of false and those three steps never run.
     */
    public ImportarContabilidadeNucleo(File file, Acesso acesso, Interface interf, boolean orcamento, boolean razao, boolean tudo, String login, String id_orgao, int id_exercicio) {

        this.acesso = acesso;
        this.interf = interf;
        this.file = file;
        this.orcamento = orcamento;
        this.razao = razao;
        this.tudo = tudo;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.login = login;

    }

    /**
     * Runs the import with XStream's own class loader.
     */
    public void importar() {
        importar(null);
    }

    /**
     * Drives the whole run: open the transaction, parse and check the file, run the steps selected
     * by the mode switches, then report. Every path, including early returns, reaches the finally
     * block that closes the transaction, and each step is committed on its own, so a failure in a
     * later step leaves the earlier steps' rows in place.
     */
    public void importar(ClassLoader classLoader) {

        // Obtained before any check so one connection serves every step; it is never replaced
        // during the run.
        Connection transacao = acesso.novaTransacao();

        try {
            XStream xstream = new XStream();
            // A caller-supplied loader lets XStream resolve the contabil.consolidacao.xml classes
            // when the default loader cannot see them.
            if (classLoader != null) {
                xstream.setClassLoader(classLoader);
            }
            // Applied before the permissions so the export side's configuration is shared; the
            // permission calls that follow are added afterwards and define which types may be
            // built.
            DlgExportarContabilidade.prepararXStream(xstream);
            // NoTypePermission.NONE clears every permission, so only the types allowed next can be
            // instantiated: null, primitives, String, Date, BigDecimal, any Collection or Map, and
            // classes in contabil.consolidacao.xml or its subpackages. An XML element naming any
            // other class makes fromXML throw instead of creating it.
            xstream.addPermission(NoTypePermission.NONE);
            xstream.addPermission(NullPermission.NULL);
            xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            xstream.allowTypes(new Class[]{String.class, Date.class, BigDecimal.class});
            xstream.allowTypeHierarchy(Collection.class);
            xstream.allowTypeHierarchy(Map.class);
            xstream.allowTypesByWildcard(new String[]{"contabil.consolidacao.xml.**"});
            FileInputStream fstream = null;
            // A missing or unreadable path only shows an alert and returns; the transaction is
            // still closed by the finally block.
            try {
                fstream = new FileInputStream(file);
            } catch (FileNotFoundException ex) {
                interf.mensagemAlerta("Caminho inválido!");
                return;
            }

            // The progress dialog is shown before parsing because fromXML reads the whole file at
            // once and can take a while on large exports.
            interf.setStatus("Carregando XML...");
            interf.setDlgProgressVisible(true);
            interf.setProgress(0);

            Cabecalho cabecalho = null;
            try {
                // The root element must map to Cabecalho; the cast fails for any other root type.
                // A parse failure is reported with the exception's message.
                cabecalho = (Cabecalho) xstream.fromXML(fstream);
            } catch (Exception e) {
                interf.erro("Falha ao carregar XML. Verifique se o arquivo apontado é válido!", e.getMessage());
            }
            // Organ 020000 may be consolidated only by the SUPERVISOR or SUPORTEDEV logins,
            // compared ignoring case; anyone else gets an error and nothing is written.
            if (cabecalho.getId_orgao().equals("020000")
                    && !login.equalsIgnoreCase("SUPERVISOR")
                    && !login.equalsIgnoreCase("SUPORTEDEV")) {
                interf.disposeDlgProgress();
                interf.mensagemErro("Não é possível consolidar o órgão '02.00.00'!");
                return;
            }
            // Every delete in the steps below is keyed by the header's organ, so importing the
            // organ in work would erase and rewrite its own data; such a file is refused before
            // any step runs.
            if (cabecalho.getId_orgao().equals(id_orgao)) {
                interf.disposeDlgProgress();
                interf.mensagemErro("Não é possível consolidar o órgão em trabalho!");
                return;
            }

            // The version string must be present and equal exactly 8.5.1; a null version or any
            // other text ends the run with an error before any write.
            if (cabecalho.getVersao() == null || !cabecalho.getVersao().equals("8.5.1")) {
                interf.disposeDlgProgress();
                interf.mensagemErro("Versão do arquivo não suportada!");
                return;
            }

            // Modes are tested in order: orcamento false with tudo true runs the full import;
            // otherwise orcamento true imports only the revenue and expense sheets whatever tudo
            // is; otherwise razao true alone imports ledger and journal. With all three false no
            // step runs and the success message is still shown.
            if (orcamento == false && tudo == true) {

                // Banks and the expense and revenue breakdown rows are loaded first, committed one
                // by one, so later steps that look up level-6 expense or revenue codes can find
                // them.
                if (bancoSubEleAlinea) {
                    importarBancos(transacao, cabecalho);
                    transacao.commit();
                    importarDesdobraSubElementos(transacao, cabecalho);
                    transacao.commit();
                    importarDesdobraSubAlineas(transacao, cabecalho);
                    transacao.commit();
                }

                // Order matters: accounts and suppliers come before the revenue entries that check
                // suppliers, sheets before expenses, and expenses before revenue entries, advances
                // and the journal, which look up ID_REGEMPENHO of already imported commitments.
                importarContas(transacao, cabecalho);
                // Committing after each step makes every step durable on its own; a later
                // exception does not undo rows written by the steps before it.
                transacao.commit();

                importarFornecedores(transacao, cabecalho);
                transacao.commit();

                importarFichasReceita(transacao, cabecalho);
                transacao.commit();

                importarFichasDespesa(transacao, cabecalho);
                transacao.commit();

                importarFichasExtra(transacao, cabecalho);
                transacao.commit();

                importarConvenios(transacao, cabecalho);
                transacao.commit();

                importarContratos(transacao, cabecalho);
                transacao.commit();

                importarCompras(transacao, cabecalho);
                transacao.commit();

                importarDespesas(transacao, cabecalho);
                transacao.commit();

                importarLanctoReceita(transacao, cabecalho);
                transacao.commit();

                importarReservaDotacao(transacao, cabecalho);
                transacao.commit();

                importarDecretos(transacao, cabecalho);
                transacao.commit();

                importarMovimentosBancarios(transacao, cabecalho);
                transacao.commit();

                importarTranferenciasBancarias(transacao, cabecalho);
                transacao.commit();

                importarAberturas(transacao, cabecalho);
                transacao.commit();

                importarVariacoes(transacao, cabecalho);
                transacao.commit();

                importarAdiantamento(transacao, cabecalho);
                transacao.commit();

                importarPrevisaoReceita(transacao, cabecalho);
                transacao.commit();

                importarPrevisaoDespesa(transacao, cabecalho);
                transacao.commit();

                importarRecursoSaldo(transacao, cabecalho);
                transacao.commit();

                // In full mode the ledger and journal are added only when razao is also set, and
                // they run last so the journal can find the commitments imported above.
                if (razao) {
                    importarRazao(transacao, cabecalho);
                    transacao.commit();

                    importarDiario(transacao, cabecalho);
                    transacao.commit();

                }

            } else if (orcamento) {

                // Budget-only mode writes only sheets; their helpers still create any missing
                // resources, programs, projects, units and exercises the sheets refer to.
                importarFichasReceita(transacao, cabecalho);
                transacao.commit();

                importarFichasDespesa(transacao, cabecalho);
                transacao.commit();

            } else if (orcamento == false && tudo == false && razao == true) {

                // Ledger-only mode deletes and reloads CONTABIL_RAZAO and CONTABIL_DIARIO for
                // id_exercicio without touching the other tables.
                importarRazao(transacao, cabecalho);
                transacao.commit();

                importarDiario(transacao, cabecalho);
                transacao.commit();

            }

            // The success message depends only on erro; steps that report a problem through
            // interf.erro and carry on do not change it.
            interf.setDlgProgressVisible(false);
            if (!erro) {
                interf.mensagemInformacao("Importação realizada com sucesso!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            interf.setDlgProgressVisible(false);
            try {
                transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            interf.erro("Falha ao importar.", e);
        } finally {

            // Runs on every path, including the early returns after a refused file; closing a
            // connection the catch block already closed is a no-op under JDBC.
            if (transacao != null) {
                try {
                    transacao.close();
                } catch (SQLException ex) {

                }
            }

        }

    }

    /**
     * Resolves a plan code to its ID_REGPLANO among level-6 entries of the global exercise. A
     * missing code throws ImportarConsolidacaoException, which is unchecked and ends the run
     * unless the caller catches it, as the extra-sheet, opening, ledger and journal steps do.
     */
    private int getPlanoConta(Connection transacao, String id_plano) throws ImportarConsolidacaoException, SQLException {

        String sql
                = "select ID_REGPLANO from CONTABIL_PLANO_CONTA \n"
                + "where ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_PLANO = " + Util.quotarStr(id_plano) + "\n"
                + "and NIVEL = 6";

        // The statement is created inline, so it is closed through qry.getStatement() in the
        // finally block on both the return and the throw path.
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                throw new ImportarConsolidacaoException("Plano de contas '" + id_plano + "' não encontrado.");
            }
        } finally {
            qry.getStatement().close();
        }
    }

    /**
     * Variant that tolerates codes from an earlier exercise. When exercicio is below
     * Global.exercicio the exercise filter is dropped and the first level-6 row with that code,
     * from any exercise, is taken; otherwise it behaves like the two-argument form. The error
     * message names the exercise asked for.
     */
    private int getPlanoConta(Connection transacao, String id_plano, int exercicio) throws ImportarConsolidacaoException, SQLException {

        String sql
                = "select ID_REGPLANO from CONTABIL_PLANO_CONTA \n"
                + "where ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_PLANO = " + Util.quotarStr(id_plano) + "\n"
                + "and NIVEL = 6";
        // For example, with a liquidation dated in an earlier year the query matches the code in
        // whatever exercise still holds it, instead of failing because the current exercise
        // renamed or lacks it.
        if (exercicio < Global.exercicio) {
            sql = "select first 1 ID_REGPLANO from CONTABIL_PLANO_CONTA \n"
                    + "WHERE ID_PLANO = " + Util.quotarStr(id_plano) + "\n"
                    + "and NIVEL = 6";
        }

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                throw new ImportarConsolidacaoException("Plano de contas '" + id_plano + "' não encontrado no exercicio de " + exercicio);
            }
        } finally {
            qry.getStatement().close();
        }

    }

    /**
     * Finds the sheet attached through CONTABIL_EVENTO to a level-6 plan code of the global
     * exercise. Unlike getPlanoConta it never throws for a missing code: it prints a note and
     * returns 0, which importarVariacoes reads as use the record's own sheet.
     */
    private int getFichaVariacao(Connection transacao, String id_plano) throws ImportarConsolidacaoException, SQLException {

        String sql
                = "select ID_FICHA \n"
                + "from CONTABIL_EVENTO e \n"
                + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO \n"
                + "where p.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND p.ID_PLANO = " + Util.quotarStr(id_plano) + " "
                + "and p.NIVEL = 6";

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                System.out.println("Evento '" + id_plano + "' não encontrado.");
                return 0;
            }
        } finally {
            qry.getStatement().close();
        }

    }

    /**
     * Maps a revenue classification to its local ID_REGRECEITA. The classification level depends
     * on the global exercise: level 6 up to 2017 and level 7 afterwards. When none matches it
     * reports the error through interf and returns -1, which the revenue-sheet step still writes
     * as the id.
     */
    private int getReceita(Connection transacao, String id_receita) throws SQLException {

        int nivel = 6;

        if (Global.exercicio > 2017) {
            nivel = 7;
        }

        String sql = "select ID_REGRECEITA \n"
                + "from CONTABIL_RECEITA "
                + "where ID_EXERCICIO = " + Global.exercicio + " "
                + "and ID_RECEITA = " + Util.quotarStr(id_receita) + " "
                + "and NIVEL = " + nivel;

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                interf.erro("Classificação da receita '" + id_receita + "' não encontrada. Operação cancelada.", "");
                return -1;
            }
        } finally {
            qry.getStatement().close();
        }

    }

    /**
     * Maps an expense classification to ID_REGDESPESA at level 4 of the global exercise; when none
     * matches it reports through interf and returns -1, which the expense-sheet step writes as
     * given.
     */
    private int getDespesa(Connection transacao, String id_despesa) throws SQLException {

        String sql = "select ID_REGDESPESA \n"
                + "from CONTABIL_DESPESA \n"
                + "where ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and ID_DESPESA = " + Util.quotarStr(id_despesa) + " "
                + "and NIVEL = 4";

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                interf.erro("Classificação da despesa '" + id_despesa + "' não encontrada. Operação cancelada.", "");
                return -1;
            }
        } finally {
            qry.getStatement().close();
        }

    }

    /**
     * Resolves a sub-element code to an ID_REGDESPESA returned as text. Null or empty input gives
     * null so the column becomes empty; otherwise only the first 8 characters are used, so the
     * input must be at least 8 long or substring throws StringIndexOutOfBoundsException.
     */
    private String getSubelemento(Connection transacao, String id_subelemento) throws SQLException {
        if (id_subelemento == null || id_subelemento.equals("")) {
            return null;
        }

        String sql;

        // Before 2013 the 8-character prefix must equal a level-5 code exactly; from 2013 on the
        // first level-6 code starting with it is taken. For input 123456789012 the later query
        // matches any level-6 code beginning 12345678 and returns the first row found.
        if (Global.exercicio < 2013) {
            sql
                    = "select ID_REGDESPESA from CONTABIL_DESPESA "
                    + "where ID_EXERCICIO = " + Global.exercicio + " "
                    + "and ID_DESPESA = " + Util.quotarStr(id_subelemento.subSequence(0, 8)) + " "
                    + "and NIVEL = 5";
        } else {
            sql
                    = "select first 1 (ID_REGDESPESA) from CONTABIL_DESPESA "
                    + "where ID_EXERCICIO = " + Global.exercicio + " "
                    + "and ID_DESPESA LIKE " + Util.quotarStr(id_subelemento.substring(0, 8) + "%") + " "
                    + "and NIVEL = 6";
        }

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {
            if (qry.next()) {
                return qry.getString(1);
            } else {
                interf.erro("Classificação do sub-elemento '" + id_subelemento + "' não encontrado. Operação cancelada.", "");
                return null;
            }
        } finally {
            qry.getStatement().close();
        }

    }

    /**
     * Maps a function code to ID_REGFUNCAO at level 1 with no exercise filter; a miss is reported
     * and -1 returned, which importarPrograma also uses as part of its lookup key.
     */
    private int getFuncao(Connection transacao, String id_funcao) throws SQLException {

        String sql
                = "select ID_REGFUNCAO from CONTABIL_FUNCAO where ID_FUNCAO = " + Util.quotarStr(id_funcao) + " "
                + "and NIVEL = 1";

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                interf.erro("Classificação da função '" + id_funcao + "' não encontrada. Operação cancelada.", "");
                return -1;
            }
        } finally {
            qry.getStatement().close();
        }

    }

    /**
     * Replaces all decrees and credits of the header's organ and exercise. A null list returns
     * before deleting anything, so an export without decrees leaves existing ones untouched. Each
     * decree upserts its law, is inserted, then its credits are inserted.
     */
    private void importarDecretos(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List decretos = cabecalho.getDecretos();
        if (decretos == null) {
            return;
        }
        interf.setMaxProgress(decretos.size());
        interf.setStatus("Importando créditos...");

        /*
         Apaga decretos existentes
         */
        String sql
                = "delete from CONTABIL_CREDITO "
                + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "and ID_EXERCICIO = " + cabecalho.getId_exercicio();
        // Credits are deleted before decrees because each credit row carries the ID_DECRETO of its
        // decree; the same statement is reused for both deletes and every decree insert and closed
        // after the loop.
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);

        sql
                = "delete from CONTABIL_DECRETO "
                + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "and ID_EXERCICIO = " + cabecalho.getId_exercicio();
        s.executeUpdate(sql);

        // Progress uses the list index, so the bar reaches size minus one, not the maximum set
        // above.
        for (int i = 0; i < decretos.size(); i++) {
            interf.setProgress(i);
            Decreto d = (Decreto) decretos.get(i);
            ArrayList dados = new ArrayList(15);

            // The law is written before the decree because the decree row stores the law's ID_LEI;
            // getLei must not be null or this call fails.
            importarLei(transacao, cabecalho, d.getLei());

            String[] val_campo = new String[]{"ID_DECRETO", Util.parseSqlStr(d.getDecreto())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_TIPOCRED", Util.parseSqlInt(d.getId_tipocred())};
            dados.add(val_campo);
            val_campo = new String[]{"OBSERVACAO", Util.parseSqlStr(d.getObservacao())};
            dados.add(val_campo);
            val_campo = new String[]{"DATA", Util.parseSqlStr(d.getData())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_LEI", Util.parseSqlStr(d.getLei().getId_lei())};
            dados.add(val_campo);
            val_campo = new String[]{"CREDITO_ADICIONAL", Util.parseSqlInt(d.getCredito_adicional())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_DECRETO");
            s.executeUpdate(sql);
            // Credits are inserted after their decree so the ID_DECRETO they copy already exists
            // in CONTABIL_DECRETO.
            importarCreditos(transacao, cabecalho, d.getCreditos(), d);

        }
        s.close();

    }

    /**
     * Inserts the credits of one decree. Every credit takes ID_DECRETO, CREDITO_ADICIONAL,
     * ID_TIPOCRED and ID_LEI from the decree, and only value, sheet and date from the credit
     * itself. A null list throws NullPointerException.
     */
    private void importarCreditos(Connection transacao, Cabecalho cabecalho, List creditos, Decreto decreto) throws SQLException {

        for (int i = 0; i < creditos.size(); i++) {

            Credito c = (Credito) creditos.get(i);

            ArrayList dados = new ArrayList(15);

            // New ids are the table-wide maximum plus one, over all organs: with a highest
            // ID_CREDITO of 41 the next credit gets 42, and an empty table gives coalesce(null, 0)
            // + 1 = 1. The query runs per credit so each insert sees the previous one on the same
            // transaction.
            String sql = "select coalesce(max(ID_CREDITO), 0) + 1 from CONTABIL_CREDITO";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            int id_credito = rs.getInt(1);
            rs.getStatement().close();

            String[] val_campo = new String[]{"ID_CREDITO", id_credito + ""};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", c.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(c.getId_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"DATA", Util.parseSqlStr(c.getData())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_DECRETO", Util.parseSqlStr(decreto.getDecreto())};
            dados.add(val_campo);

            val_campo = new String[]{"CREDITO_ADICIONAL", Util.parseSqlInt(decreto.getCredito_adicional())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_TIPOCRED", Util.parseSqlInt(decreto.getId_tipocred())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_LEI", Util.parseSqlStr(decreto.getLei().getId_lei())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_CREDITO");

            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Upserts a law keyed only by ID_LEI, with no organ or exercise in the key, so a law id that
     * already exists is overwritten with this file's date, note, organ and exercise.
     */
    private void importarLei(Connection transacao, Cabecalho cabecalho, Lei lei) throws SQLException {
        ArrayList dados = new ArrayList(15);

        String[] val_campo = new String[]{"ID_LEI", Util.parseSqlStr(lei.getId_lei())};
        dados.add(val_campo);
        val_campo = new String[]{"DATA", Util.parseSqlStr(lei.getData())};
        dados.add(val_campo);
        val_campo = new String[]{"OBSERVACAO", Util.parseSqlStr(lei.getObservacao())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
        dados.add(val_campo);

        // count(*) always returns one row, so next() needs no check; zero means insert, anything
        // else means update by ID_LEI.
        String sql = "select count(*) from CONTABIL_LEI where ID_LEI = " + Util.quotarStr(lei.getId_lei());
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        qry.next();
        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_LEI");

        } else {
            String cond = ("ID_LEI = " + Util.quotarStr(lei.getId_lei()));
            sql = Util.montarUpdate(dados, "CONTABIL_LEI", cond);
        }
        qry.getStatement().close();
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();
    }

    /**
     * Upserts advances keyed by the advance id, exercise and organ taken from each record, not
     * from the header; nothing is deleted first. The list must not be null, as size() is called at
     * once.
     */
    private void importarAdiantamento(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List adiantamento = cabecalho.getAdiantamentos();
        interf.setMaxProgress(adiantamento.size());
        interf.setStatus("Importando adiantamentos...");
        for (int i = 0; i < adiantamento.size(); i++) {

            interf.setProgress(i);
            Adiantamento c = (Adiantamento) adiantamento.get(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_ADIANTAMENTO", Util.parseSqlInt(c.getId_adiantamento())};
            dados.add(val_campo);

            // A supplier id of 0 becomes a null value in the pair, so no supplier link is written
            // for advances without one.
            val_campo = new String[]{"ID_FORNECEDOR",
                c.getId_fornecedor() == 0 ? null : Util.parseSqlInt(Integer.valueOf(c.getId_fornecedor()))};

            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(c.getId_orgao())};
            dados.add(val_campo);
            // Empty date strings become the SQL literal null instead of a quoted empty string; the
            // same pattern is used for every date field of the advance.
            val_campo = new String[]{"DATA", c.getData().equals("") ? "null" : Util.parseSqlStr(c.getData())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_TERMINO", c.getDt_termino().equals("") ? "null" : Util.parseSqlStr(c.getDt_termino())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_VENCIMENTO", c.getDt_vencimento().equals("") ? "null" : Util.parseSqlStr(c.getDt_vencimento())};
            dados.add(val_campo);

            // Links the advance to the commitment of type EMO with the same number, exercise and
            // organ; this is why expenses are imported before advances.
            String sql
                    = "select ID_REGEMPENHO from CONTABIL_EMPENHO \n"
                    + "where TIPO_DESPESA = 'EMO' AND ID_EMPENHO = " + c.getId_empenho() + "\n"
                    + "and ID_EXERCICIO = " + c.getId_exercicio() + "\n"
                    + "and ID_ORGAO = " + Util.quotarStr(c.getId_orgao());

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            String id_regempenho = "null";
            // When a commitment matches, its ID_REGEMPENHO is added; when none does, the pair is
            // built but never added, so ID_REGEMPENHO is left out of the insert or update.
            if (rs.next()) {
                id_regempenho = rs.getString(1);
                val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(id_regempenho)};
                dados.add(val_campo);
            } else {
                val_campo = new String[]{"ID_REGEMPENHO", id_regempenho};
            }

            rs.getStatement().close();

            val_campo = new String[]{"VALOR", c.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"VL_COMPLEMENTO", c.getVl_complemento() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"SITUACAO", Util.parseSqlStr(c.getSituacao())};
            dados.add(val_campo);
            val_campo = new String[]{"OFICIO", Util.parseSqlStr(c.getOficio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_MOTIVO", Util.parseSqlStr(c.getId_motivo())};
            dados.add(val_campo);
            val_campo = new String[]{"MOTIVO", Util.parseSqlStr(c.getMotivo())};
            dados.add(val_campo);
            val_campo = new String[]{"OBS", Util.parseSqlStr(c.getObs())};
            dados.add(val_campo);
            val_campo = new String[]{"CONTA_NUMERO", Util.parseSqlStr(c.getConta_numero())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlStr(c.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"AGENCIA", Util.parseSqlStr(c.getAgencia())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_LIBERACAO", c.getDt_liberacao().equals("") ? "null" : Util.parseSqlStr(c.getDt_liberacao())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_PRESTACAO", c.getDt_prestacao().equals("") ? "null" : Util.parseSqlStr(c.getDt_prestacao())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_FINAL", c.getDt_final().equals("") ? "null" : Util.parseSqlStr(c.getDt_final())};
            dados.add(val_campo);

            // The upsert key repeats the three fields used in the update condition below, so
            // insert and update address the same row.
            sql = "select count(*) from CONTABIL_ADIANTAMENTO \n"
                    + "where ID_ADIANTAMENTO = " + c.getId_adiantamento() + "\n"
                    + "and ID_EXERCICIO = " + c.getId_exercicio() + "\n"
                    + "and ID_ORGAO = " + Util.quotarStr(c.getId_orgao());

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_ADIANTAMENTO");

            } else {
                String cond = "ID_ADIANTAMENTO = " + c.getId_adiantamento() + "\n"
                        + "and ID_EXERCICIO = " + c.getId_exercicio() + "\n"
                        + "and ID_ORGAO = " + Util.quotarStr(c.getId_orgao());

                sql = Util.montarUpdate(dados, "CONTABIL_ADIANTAMENTO", cond);
            }

            qry.getStatement().close();

            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Replaces the reservations of the header's organ and exercise. A null list returns before the
     * delete, so existing reservations stay when the export has none.
     */
    private void importarReservaDotacao(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List reservas = cabecalho.getReservas();
        if (reservas == null) {
            return;
        }
        interf.setMaxProgress(reservas.size());
        interf.setStatus("Importando reservas de dotação...");

        /*
         Apaga reservas existentes
         */
        String sql = "delete from CONTABIL_RESERVA "
                + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "and ID_EXERCICIO = " + cabecalho.getId_exercicio();
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        for (int i = 0; i < reservas.size(); i++) {

            interf.setProgress(i);
            Reserva r = (Reserva) reservas.get(i);

            ArrayList dados = new ArrayList(15);

            // Ids are max plus one across the whole table, queried again for each row: after
            // deleting, if the highest remaining ID_RESERVA is 9, the next three rows get 10, 11
            // and 12.
            sql = "select coalesce(max(ID_RESERVA), 0) + 1 from CONTABIL_RESERVA";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            int id_reserva = rs.getInt(1);
            rs.getStatement().close();

            String[] val_campo = new String[]{"ID_RESERVA", id_reserva + ""};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", r.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(r.getId_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"OBSERVACAO", Util.parseSqlStr(r.getObservacao())};
            dados.add(val_campo);
            val_campo = new String[]{"ATIVO", Util.parseSqlStr(r.getAtivo())};
            dados.add(val_campo);
            val_campo = new String[]{"DATA", Util.parseSqlStr(r.getData())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_RESERVA");
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Upserts agreements keyed by agreement id and the header's organ; nothing is deleted, so
     * agreements missing from the file stay. The list must not be null.
     */
    private void importarConvenios(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List convenios = cabecalho.getConvenios();
        interf.setMaxProgress(convenios.size());
        interf.setStatus("Importando convênios...");
        for (int i = 0; i < convenios.size(); i++) {

            interf.setProgress(i);
            Convenio c = (Convenio) convenios.get(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_CONVENIO", Util.parseSqlStr(c.getId_convenio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CONTA", Util.parseSqlInt(c.getId_conta())};
            dados.add(val_campo);

            // An empty or null application code is stored as null, not as an empty string.
            String id_aplicacao = c.getId_aplicacao() != null && !c.getId_aplicacao().equals("") ? c.getId_aplicacao() : null;

            val_campo = new String[]{"ID_APLICACAO", Util.parseSqlStr(id_aplicacao)};
            dados.add(val_campo);
            // The agreement type is trimmed, so padded values from the export compare equal to
            // stored ones; a null type throws NullPointerException here.
            val_campo = new String[]{"TIPO_CONVENIO", Util.parseSqlStr(c.getTipo_convenio().trim())};
            dados.add(val_campo);
            val_campo = new String[]{"FINALIDADE", Util.parseSqlStr(c.getFinalidade())};
            dados.add(val_campo);
            val_campo = new String[]{"CONVENENTE", Util.parseSqlStr(c.getConvenente())};
            dados.add(val_campo);
            val_campo = new String[]{"NUM_PROCESSO", Util.parseSqlStr(c.getNum_processo())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_CONVENENTE", Util.parseSqlDate(c.getDt_convenente())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_VIGENCIA_INICIAL", Util.parseSqlDate(c.getDt_vigencia_inicial())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_VIGENCIA_FINAL", Util.parseSqlDate(c.getDt_vigencia_final())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_PRORROGA_INICIAL", Util.parseSqlDate(c.getDt_prorroga_inicial())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_PRORROGA_FINAL", Util.parseSqlDate(c.getDt_prorroga_final())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", c.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"NUM_AUTORIZACAO", Util.parseSqlStr(c.getNum_autorizacao())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR_CONTRA", c.getValor_contra() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_LEGISLACAO", Util.parseSqlStr(c.getTipo_legislacao())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_ASSINATURA", Util.parseSqlDate(c.getDt_assinatura())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_TIPO_FORNECEDOR", Util.parseSqlInt(c.getId_tipo_fornecedor())};
            dados.add(val_campo);
            val_campo = new String[]{"CPF_CNPJ", Util.parseSqlStr(c.getCpf_cnpj())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR_CONVENENTE", c.getValor_convenente() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"OBSERVACAO", Util.parseSqlStr(c.getObservacao())};
            dados.add(val_campo);
            val_campo = new String[]{"TRANSITA", Util.parseSqlStr(c.getTransita())};
            dados.add(val_campo);
            val_campo = new String[]{"PRESTA_CONTA", Util.parseSqlStr(c.getPresta_conta())};
            dados.add(val_campo);

            // An empty resource becomes null in the same way as the application code.
            String id_recurso = c.getId_recurso() != null && !c.getId_recurso().equals("") ? c.getId_recurso() : null;

            val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(id_recurso)};
            dados.add(val_campo);

            val_campo = new String[]{"ID_RECURSO_CONTRA", Util.parseSqlInt(c.getId_recurso_contra())};
            dados.add(val_campo);
            val_campo = new String[]{"CONTROLE_ARQUIVO", Util.parseSqlStr(c.getControle_arquivo())};
            dados.add(val_campo);
            val_campo = new String[]{"CLASSIFICACAO_ORCAMENTARIA", Util.parseSqlStr(c.getClassificacao_orcamentaria())};
            dados.add(val_campo);
            val_campo = new String[]{"COMP_CADASTRO", Util.parseSqlInt(c.getComp_cadastro())};
            dados.add(val_campo);
            val_campo = new String[]{"COMP_ALTERACAO", Util.parseSqlInt(c.getComp_alteracao())};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_FORNECEDOR", Util.parseSqlStr(c.getTipo_fornecedor())};
            dados.add(val_campo);

            String sql = "select count(*) from CONTABIL_CONVENIO where ID_CONVENIO = " + Util.quotarStr(c.getId_convenio())
                    + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_CONVENIO");

            } else {
                String cond = "ID_CONVENIO = " + Util.quotarStr(c.getId_convenio()) + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());
                sql = Util.montarUpdate(dados, "CONTABIL_CONVENIO", cond);
            }
            qry.getStatement().close();
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Adds banks not yet known locally. A bank is identified only by its FEBRABAN code: when that
     * code exists nothing is written, and existing banks are never updated. New ids are the
     * highest ID_BANCO plus one.
     */
    private void importarBancos(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List bancos = cabecalho.getBancos();
        interf.setMaxProgress(bancos.size());
        interf.setStatus("Importando Bancos...");
        Banco b;

        for (int i = 0; i < bancos.size(); i++) {

            interf.setProgress(i);

            b = (Banco) bancos.get(i);
            ArrayList dados = new ArrayList(5);

            String campo[] = new String[]{"NOME", Util.parseSqlStr(b.getNOME())};
            dados.add(campo);
            campo = new String[]{"FEBRABAN", Util.parseSqlStr(b.getFEBRABAN())};
            dados.add(campo);
            campo = new String[]{"COD_BANCO", Util.parseSqlInt(b.getCOD_BANCO())};
            dados.add(campo);
            campo = new String[]{"BOLETO", Util.parseSqlStr(b.getBOLETO())};
            dados.add(campo);
            campo = new String[]{"COD_CONVENIO_FEBRABAN", Util.parseSqlStr(b.getCOD_CONVENIO_FEBRABAN())};
            dados.add(campo);

            // Só insere o banco se o código FEBRABAN ainda não existir
            String sql_consulta = "SELECT count(*) \n"
                    + "FROM CONTABIL_BANCO cb \n"
                    + "WHERE cb.FEBRABAN = " + Util.quotarStr(b.getFEBRABAN());
            ResultSet qry = transacao.createStatement().executeQuery(sql_consulta);
            qry.next();
            int qtde_reg = qry.getInt(1);
            if (qtde_reg == 0) {

                // For a new bank the key is computed only now, so skipped banks do not consume
                // ids; with ids up to 12 the next inserted bank gets 13.
                sql_consulta = "SELECT COALESCE(MAX(ID_BANCO),0)+1 \n"
                        + "FROM contabil_banco ";
                qry = transacao.createStatement().executeQuery(sql_consulta);
                qry.next();
                int chave_banco = qry.getInt(1);
                qry.getStatement().close();

                campo = new String[]{"ID_BANCO", Util.parseSqlInt(chave_banco)};
                dados.add(campo);

                String sql = Util.montarInsert(dados, "CONTABIL_BANCO");
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();

            }

        }

    }

    /**
     * Adds level-6 expense breakdown rows to CONTABIL_DESPESA that are missing in the global
     * exercise. Existing codes are never updated; for new ones the portaria, plan link, purpose
     * and a new ID_REGDESPESA are filled from local data where the file's values cannot be used as
     * given.
     */
    private void importarDesdobraSubElementos(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List subElementos = cabecalho.getDesdobraSubElementos();
        interf.setMaxProgress(subElementos.size());
        interf.setStatus("Importando Desdobramento do Sub_Elemento...");
        DesdobraSubElemento se;
        // The portaria is read once from the global exercise and written into every new row,
        // replacing whatever the export held.
        String id_portaria_ = getIdPortaria(transacao);

        for (int i = 0; i < subElementos.size(); i++) {

            interf.setProgress(i);
            se = (DesdobraSubElemento) subElementos.get(i);
            ArrayList dados = new ArrayList(18);

            String campo[] = new String[]{"ID_DESPESA", Util.parseSqlStr(se.getID_DESPESA())};
            dados.add(campo);
            campo = new String[]{"ID_PARENTE", Util.parseSqlInt(se.getID_PARENTE())};
            dados.add(campo);

            String id_portaria = "";
            id_portaria = id_portaria_;
            campo = new String[]{"ID_PORTARIA", Util.parseSqlStr(id_portaria)};
            dados.add(campo);

            campo = new String[]{"NOME", Util.parseSqlStr(se.getNOME())};
            dados.add(campo);
            campo = new String[]{"NIVEL", Util.parseSqlStr(se.getNIVEL())};
            dados.add(campo);
            campo = new String[]{"DISCRIMINACAO", Util.parseSqlStr(se.getDISCRIMINACAO())};
            dados.add(campo);
            campo = new String[]{"ATIVO", Util.parseSqlStr(se.getATIVO())};
            dados.add(campo);
            campo = new String[]{"MATERIAL", Util.parseSqlStr(se.getMATERIAL())};
            dados.add(campo);

            // The exported plan id is kept only if it exists locally; otherwise getIdRegPlano
            // borrows the plan of another expense sharing the first 8 characters, or 0 when none
            // does.
            int idRegPlano = getIdRegPlano(Util.extrairInteiro(se.getID_REGPLANO()), Util.extrairStr(se.getID_DESPESA()), transacao);

            campo = new String[]{"ID_REGPLANO", Util.parseSqlInt(idRegPlano)};
            dados.add(campo);
            campo = new String[]{"ID_PARENTE_2", Util.parseSqlInt(se.getID_PARENTE_2())};
            dados.add(campo);
            campo = new String[]{"ID_CONTRAPARTIDA", Util.parseSqlInt(se.getID_CONTRAPARTIDA())};
            dados.add(campo);
            campo = new String[]{"ID_VPDADIANTA", Util.parseSqlInt(se.getID_VPDADIANTA())};
            dados.add(campo);

            int idFinalidade = Util.extrairInteiro(se.getID_FINALIDADE());
            // A purpose of 0 means none was given; the smallest ID_FINALIDADE in
            // CONTABIL_FINALIDADE_OBN is used instead.
            if (idFinalidade == 0) {
                idFinalidade = getIdFinalidade(transacao);
            }

            campo = new String[]{"ID_FINALIDADE", Util.parseSqlInt(idFinalidade)};
            dados.add(campo);
            campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(se.getID_EXERCICIO())};
            dados.add(campo);
            campo = new String[]{"ID_REGDESPESA14", Util.parseSqlInt(se.getID_REGDESPESA14())};
            dados.add(campo);
            campo = new String[]{"ID_CONTRAPARTIDA_RESTO", Util.parseSqlInt(se.getID_CONTRAPARTIDA_RESTO())};
            dados.add(campo);
            campo = new String[]{"ID_DESPESA_SIOPE", Util.parseSqlStr(se.getID_DESPESA_SIOPE())};
            dados.add(campo);

            // The existence test uses ID_DESPESA at level 6 of Global.exercicio, so the same code
            // in another exercise does not prevent the insert.
            String sql_consulta = "SELECT count(*) \n"
                    + "FROM CONTABIL_DESPESA cd \n"
                    + "WHERE cd.ID_EXERCICIO = " + Global.exercicio + " \n"
                    + "AND cd.NIVEL = 6 \n"
                    + "AND cd.ID_DESPESA = " + Util.quotarStr(se.getID_DESPESA());
            ResultSet qry = transacao.createStatement().executeQuery(sql_consulta);
            qry.next();
            int qtde_reg = qry.getInt(1);
            if (qtde_reg == 0) {

                // ID_REGDESPESA is max plus one over all exercises and levels, computed only when
                // a row will be inserted.
                sql_consulta = "SELECT COALESCE(MAX(ID_REGDESPESA),0)+1 \n"
                        + "FROM CONTABIL_DESPESA cd";
                qry = transacao.createStatement().executeQuery(sql_consulta);
                qry.next();
                int chave_despesa = qry.getInt(1);
                qry.getStatement().close();

                campo = new String[]{"ID_REGDESPESA", Util.parseSqlInt(chave_despesa)};
                dados.add(campo);

                String sql = Util.montarInsert(dados, "CONTABIL_DESPESA");
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();

            }

        }

    }

    /**
     * Adds level-6 revenue breakdown rows to CONTABIL_RECEITA missing in the global exercise, with
     * the local portaria and a new ID_REGRECEITA of max plus one. Unlike the expense side,
     * ID_REGPLANO is copied from the file without checking it exists.
     */
    private void importarDesdobraSubAlineas(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List subAlineas = cabecalho.getDesdobraSubAlineas();
        interf.setMaxProgress(subAlineas.size());
        interf.setStatus("Importando Desdobramento do Sub_Alínea...");
        DesdobraSubAlinea sa;
        String id_portaria_ = getIdPortaria(transacao);

        for (int i = 0; i < subAlineas.size(); i++) {

            interf.setProgress(i);
            sa = (DesdobraSubAlinea) subAlineas.get(i);
            ArrayList dados = new ArrayList(13);

            String campo[] = new String[]{"ID_RECEITA", Util.parseSqlStr(sa.getID_RECEITA())};
            dados.add(campo);
            campo = new String[]{"ID_PARENTE", Util.parseSqlInt(sa.getID_PARENTE())};
            dados.add(campo);

            String id_portaria = "";
            id_portaria = id_portaria_;
            campo = new String[]{"ID_PORTARIA", Util.parseSqlStr(id_portaria)};
            dados.add(campo);

            campo = new String[]{"NOME", Util.parseSqlStr(sa.getNOME())};
            dados.add(campo);
            campo = new String[]{"NIVEL", Util.parseSqlStr(sa.getNIVEL())};
            dados.add(campo);
            campo = new String[]{"DISCRIMINACAO", Util.parseSqlStr(sa.getDISCRIMINACAO())};
            dados.add(campo);
            campo = new String[]{"ATIVO", Util.parseSqlStr(sa.getATIVO())};
            dados.add(campo);
            campo = new String[]{"ID_REGPLANO", Util.parseSqlInt(sa.getID_REGPLANO())};
            dados.add(campo);
            campo = new String[]{"COMPETENCIA", Util.parseSqlStr(sa.getCOMPETENCIA())};
            dados.add(campo);
            campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(sa.getID_EXERCICIO())};
            dados.add(campo);
            campo = new String[]{"ID_REGRECEITA14", Util.parseSqlInt(sa.getID_REGRECEITA14())};
            dados.add(campo);
            campo = new String[]{"DEDUCAO", Util.parseSqlStr(sa.getDEDUCAO())};
            dados.add(campo);
            campo = new String[]{"ID_RECEITA_SIOPE", Util.parseSqlStr(sa.getID_RECEITA_SIOPE())};
            dados.add(campo);

            // Only a level-6 row with the same code in Global.exercicio counts as present;
            // existing rows are left unchanged.
            String sql_consulta
                    = "SELECT count(*)\n"
                    + "FROM CONTABIL_RECEITA cr\n"
                    + "WHERE cr.ID_EXERCICIO = " + Global.exercicio + " \n"
                    + "AND cr.NIVEL = 6\n"
                    + "AND cr.ID_RECEITA = " + Util.quotarStr(sa.getID_RECEITA());
            ResultSet qry = transacao.createStatement().executeQuery(sql_consulta);
            qry.next();
            int qtde_reg = qry.getInt(1);
            if (qtde_reg == 0) {

                sql_consulta
                        = "SELECT COALESCE(MAX(ID_REGRECEITA),0)+1 \n"
                        + "FROM CONTABIL_RECEITA cr ";
                qry = transacao.createStatement().executeQuery(sql_consulta);
                qry.next();
                int chave_receita = qry.getInt(1);
                qry.getStatement().close();

                campo = new String[]{"ID_REGRECEITA", Util.parseSqlInt(chave_receita)};
                dados.add(campo);

                String sql = Util.montarInsert(dados, "CONTABIL_RECEITA");
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();

            }

        }

    }

    /**
     * Upserts suppliers keyed by supplier id and the header's organ. The address number and
     * neighbourhood are checked or cut before storing; all other fields are copied as given. The
     * list must not be null.
     */
    private void importarFornecedores(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List fornecedores = cabecalho.getFornecedores();
        interf.setMaxProgress(fornecedores.size());
        interf.setStatus("Importando fornecedores...");
        for (int i = 0; i < fornecedores.size(); i++) {

            interf.setProgress(i);
            Fornecedor f = (Fornecedor) fornecedores.get(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(f.getId_fornecedor())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_BANCO", Util.parseSqlInt(f.getId_banco())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_TIPO", Util.parseSqlInt(f.getId_tipo())};
            dados.add(val_campo);
            val_campo = new String[]{"CPF_CNPJ", Util.parseSqlStr(f.getCpf_cnpj())};
            dados.add(val_campo);
            val_campo = new String[]{"NOME", Util.parseSqlStr(f.getNome())};
            dados.add(val_campo);
            val_campo = new String[]{"ENDERECO", Util.parseSqlStr(f.getEndereco())};
            dados.add(val_campo);

            // A non-empty number that is not an integer is reported and NUMERO is left out of the
            // row, so an update keeps the stored number and an insert leaves it empty. An empty
            // number passes to parseSqlInt.
            if (!f.getNumero().isEmpty() && !Util.isInteger(f.getNumero())) {
                Util.mensagemErro("Há informações divergentes no número do endereço do fornecedor de CNPJ - " + f.getCpf_cnpj());
            } else {
                val_campo = new String[]{"NUMERO", Util.parseSqlInt(f.getNumero())};
                dados.add(val_campo);
            }

            String bairro = f.getBairro();
            // Neighbourhoods longer than 35 characters are cut to their first 35; a 40-character
            // name loses its last 5. A null bairro throws NullPointerException.
            if (bairro.length() > 35) {
                bairro = bairro.substring(0, 35);
            }

            val_campo = new String[]{"BAIRRO", Util.parseSqlStr(bairro)};
            dados.add(val_campo);
            val_campo = new String[]{"CEP", Util.parseSqlStr(f.getCep())};
            dados.add(val_campo);
            val_campo = new String[]{"CIDADE", Util.parseSqlStr(f.getCidade())};
            dados.add(val_campo);
            val_campo = new String[]{"ESTADO", Util.parseSqlStr(f.getEstado())};
            dados.add(val_campo);
            val_campo = new String[]{"FONE_DDD", Util.parseSqlStr(f.getFone_ddd())};
            dados.add(val_campo);
            val_campo = new String[]{"FONE", Util.parseSqlStr(f.getFone())};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_CREDOR", Util.parseSqlStr(f.getTipo_credor())};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_FORNECE", Util.parseSqlStr(f.getTipo_fornece())};
            dados.add(val_campo);
            val_campo = new String[]{"BANCO_AGENCIA", Util.parseSqlStr(f.getBanco_agencia())};
            dados.add(val_campo);
            val_campo = new String[]{"BANCO_CONTA", Util.parseSqlStr(f.getBanco_conta())};
            dados.add(val_campo);
            val_campo = new String[]{"E_MAIL", Util.parseSqlStr(f.getE_mail())};
            dados.add(val_campo);
            val_campo = new String[]{"COMP_CADASTRO", Util.parseSqlInt(f.getComp_cadastro())};
            dados.add(val_campo);
            val_campo = new String[]{"COMP_ALTERACAO", Util.parseSqlInt(f.getComp_alteracao())};
            dados.add(val_campo);
            val_campo = new String[]{"CREDOR", Util.parseSqlStr(f.getCredor())};
            dados.add(val_campo);
            val_campo = new String[]{"SALARIO", f.getSalario() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"RETENCAO", Util.parseSqlStr(f.getRetencao())};
            dados.add(val_campo);
            val_campo = new String[]{"FAX", Util.parseSqlStr(f.getFax())};
            dados.add(val_campo);
            val_campo = new String[]{"INS_MUNICIPAL", Util.parseSqlStr(f.getIns_municipal())};
            dados.add(val_campo);
            val_campo = new String[]{"INS_ESTADUAL", Util.parseSqlStr(f.getIns_estadual())};
            dados.add(val_campo);
            val_campo = new String[]{"CONTATO", Util.parseSqlStr(f.getContato())};
            dados.add(val_campo);
            val_campo = new String[]{"URL", Util.parseSqlStr(f.getUrl())};
            dados.add(val_campo);
            val_campo = new String[]{"FANTASIA", Util.parseSqlStr(f.getFantasia())};
            dados.add(val_campo);
            val_campo = new String[]{"PIS", Util.parseSqlStr(f.getPis())};
            dados.add(val_campo);
            val_campo = new String[]{"FEBRABAN", Util.parseSqlStr(f.getFebraban())};
            dados.add(val_campo);
            val_campo = new String[]{"INSS", Util.parseSqlStr(f.getInss())};
            dados.add(val_campo);
            val_campo = new String[]{"IRRF", Util.parseSqlStr(f.getIrrf())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"AUTORIZADO", Util.parseSqlStr(f.getAutorizado())};
            dados.add(val_campo);

            // The key uses the header's organ, so the same supplier id from two organs gives two
            // separate rows.
            String sql = "select count(*) from FORNECEDOR where ID_FORNECEDOR = " + f.getId_fornecedor() + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "FORNECEDOR");
            } else {
                String cond = "ID_FORNECEDOR = " + f.getId_fornecedor() + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());
                sql = Util.montarUpdate(dados, "FORNECEDOR", cond);
            }
            qry.getStatement().close();

            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Upserts bank accounts keyed by account id and the header's organ, making sure the account's
     * resource exists, then replaces the account's link to its plan entry for id_exercicio.
     */
    private void importarContas(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List contas = cabecalho.getContas();
        interf.setMaxProgress(contas.size());
        interf.setStatus("Importando contas...");
        for (int i = 0; i < contas.size(); i++) {

            interf.setProgress(i);

            Conta c = (Conta) contas.get(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"AGENCIA", Util.parseSqlStr(c.getAgencia())};
            dados.add(val_campo);
            val_campo = new String[]{"AGENCIA_NOME", Util.parseSqlStr(c.getAgencia_nome())};
            dados.add(val_campo);
            val_campo = new String[]{"ATIVO", Util.parseSqlStr(c.getAtivo())};
            dados.add(val_campo);
            val_campo = new String[]{"CAIXA", Util.parseSqlStr(c.getCaixa())};
            dados.add(val_campo);
            val_campo = new String[]{"COMP_ALTERACAO", Util.parseSqlInt(c.getComp_alteracao())};
            dados.add(val_campo);
            val_campo = new String[]{"COMP_CADASTRO", Util.parseSqlInt(c.getComp_cadastro())};
            dados.add(val_campo);
            val_campo = new String[]{"GERENTE", Util.parseSqlStr(c.getGerente())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_BANCO", Util.parseSqlInt(c.getId_banco())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CAIXA", Util.parseSqlInt(c.getId_caixa())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CONTA", Util.parseSqlInt(c.getId_conta())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(c.getId_recurso())};
            dados.add(val_campo);
            // The resource row is created if absent before the account row that refers to it is
            // written.
            importarRecurso(transacao, cabecalho, c.getId_recurso());

            val_campo = new String[]{"NOME", Util.parseSqlStr(c.getNome())};
            dados.add(val_campo);
            val_campo = new String[]{"NUMERO", Util.parseSqlStr(c.getNumero())};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_CONTA", Util.parseSqlStr(c.getTipo_conta())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);

            String sql = "select count(*) from CONTABIL_CONTA where ID_CONTA = " + c.getId_conta()
                    + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_CONTA");
            } else {
                String cond = "ID_CONTA = " + c.getId_conta()
                        + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());
                sql = Util.montarUpdate(dados, "CONTABIL_CONTA", cond);
            }
            qry.getStatement().close();

            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

            // getPlanoConta throws ImportarConsolidacaoException when the account's plan code is
            // missing in the global exercise; nothing catches it here, so the whole import stops
            // at that account after the account row itself was written.
            importarContaRegplano(transacao, cabecalho.getId_orgao(), c.getId_conta(), getPlanoConta(transacao, c.getId_plano()));

        }

    }

    /**
     * Creates a placeholder resource when the id is unknown, named after the source organ, with
     * COMP_CADASTRO computed from the header month and id_exercicio. Existing resources are never
     * changed. It runs for every account and sheet, so one resource may be checked many times.
     */
    private void importarRecurso(Connection transacao, Cabecalho cabecalho, String id_recurso) throws SQLException {

        String sql = "select count(*) from CONTABIL_RECURSO where ID_RECURSO = " + Util.quotarStr(id_recurso);
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        if (rs.getInt(1) == 0) {
            sql = "insert into CONTABIL_RECURSO (ID_RECURSO, NOME, COMP_CADASTRO) "
                    + "values (" + Util.quotarStr(id_recurso) + ", " + Util.quotarStr("Importado do órgão " + cabecalho.getId_orgao()) + ", "
                    + Global.Competencia.getValue((byte) cabecalho.getMes(), id_exercicio) + ")";
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();
        }
        rs.getStatement().close();
    }

    /**
     * Keeps exactly one plan link per account, exercise and organ by deleting the old link and
     * inserting the new one.
     */
    private void importarContaRegplano(Connection transacao, String id_orgao, int id_conta, int id_regplano) throws SQLException {

        // The id comes from the GEN_CONTABIL_CONTA_PLANO generator on acesso.getConexao(), a
        // different connection from transacao, before the delete runs.
        int id_conta_plano = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_CONTA_PLANO");

        // one link per account, exercise and organ (as ContaPlano keeps it): a new import replaces it
        try (java.sql.PreparedStatement ps = transacao.prepareStatement(
                "delete from CONTABIL_CONTA_PLANO where ID_CONTA = ? and ID_EXERCICIO = ? and ID_ORGAO = ?")) {
            ps.setInt(1, id_conta);
            ps.setInt(2, id_exercicio);
            ps.setString(3, id_orgao);
            ps.executeUpdate();
        }

        String sql
                = "insert into CONTABIL_CONTA_PLANO (ID_CONTA_PLANO, ID_CONTA, ID_REGPLANO, ID_EXERCICIO, ID_ORGAO) \n"
                + "values (" + id_conta_plano + ", " + id_conta + ", " + id_regplano + ", " + id_exercicio + ", " + Util.quotarStr(id_orgao) + ")";

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

    }

    /**
     * Upserts revenue sheets keyed by sheet id, the header's organ and the header's exercise. Both
     * the application and the resource of each sheet are created as placeholders when missing, and
     * the revenue code is translated to the local ID_REGRECEITA.
     */
    private void importarFichasReceita(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List fichas = cabecalho.getFichas_receita();
        interf.setMaxProgress(fichas.size());
        interf.setStatus("Importando fichas de receita...");
        for (int i = 0; i < fichas.size(); i++) {

            interf.setProgress(i);

            FichaReceita f = (FichaReceita) fichas.get(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ENSINO", f.getEnsino() + ""};
            dados.add(val_campo);
            importarRecurso(transacao, cabecalho, f.getId_aplicacao());

            val_campo = new String[]{"ID_APLICACAO", Util.parseSqlStr(f.getId_aplicacao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(f.getId_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_REGRECEITA", Util.parseSqlInt(getReceita(transacao, f.getId_receita()))};
            dados.add(val_campo);
            val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(f.getId_recurso())};
            dados.add(val_campo);
            importarRecurso(transacao, cabecalho, f.getId_recurso());
            val_campo = new String[]{"SAUDE", f.getSaude() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(f.getTipo_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"VL_ORCADA", f.getVl_orcada() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);

            String sql = "select count(*) from CONTABIL_FICHA_RECEITA where ID_FICHA = " + f.getId_ficha()
                    + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao())
                    + " and ID_EXERCICIO = " + cabecalho.getId_exercicio();
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_FICHA_RECEITA");
            } else {
                String cond = "ID_FICHA = " + f.getId_ficha()
                        + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao())
                        + " and ID_EXERCICIO = " + cabecalho.getId_exercicio();
                sql = Util.montarUpdate(dados, "CONTABIL_FICHA_RECEITA", cond);
            }
            qry.getStatement().close();
            Statement s = transacao.createStatement();
            // On failure the generated SQL is printed before rethrowing, so the offending row can
            // be found in the console while importar reports the error.
            try {
                s.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println(sql);
                throw ex;
            }
            s.close();
        }
    }

    /**
     * Ensures an EXERCICIO row exists for the given year, creating it with an empty AUT_DESPESA
     * and the organ in work, not the file's organ. An existing row is left as it is.
     */
    private void abrirExercicio(Connection transacao, int id_exercicio) throws SQLException {

        String sql = "select count(*) from EXERCICIO where ID_EXERCICIO = " + id_exercicio;
        ResultSet qry = transacao.createStatement().executeQuery(sql);

        qry.next();
        if (qry.getInt(1) == 0) {

            sql = "insert into EXERCICIO (ID_EXERCICIO, AUT_DESPESA, ID_ORGAO) values (" + id_exercicio + ", '', " + Util.quotarStr(id_orgao) + ")";
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();
        }

        qry.getStatement().close();

    }

    /**
     * Upserts expense sheets keyed by sheet id, the header's organ and each sheet's own exercise.
     * Before each sheet the exercise, program, project, resources and unit it refers to are
     * created or refreshed, so the sheet row never points at a missing parent.
     */
    private void importarFichasDespesa(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List fichas = cabecalho.getFichas_despesa();
        interf.setMaxProgress(fichas.size());
        interf.setStatus("Importando fichas de despesa...");
        for (int i = 0; i < fichas.size(); i++) {

            interf.setProgress(i);

            FichaDespesa f = (FichaDespesa) fichas.get(i);
            // A sheet from another exercise than the global one is reported through Util.erro, but
            // the loop goes on and the sheet is still imported under its own exercise.
            if (f.getId_exercicio() != Global.exercicio) {
                Util.erro("Falha ao importar, verificar o exercicio do arquivo!", new Exception());
            }
            abrirExercicio(transacao, f.getId_exercicio());
            importarPrograma(transacao, f, f.getId_exercicio());
            importarProjeto(transacao, f, f.getId_exercicio(), cabecalho.getId_orgao());

            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"CONSORCIO", Util.parseSqlStr(f.getConsorcio())};
            dados.add(val_campo);
            val_campo = new String[]{"CONTROLAR_COTA", Util.parseSqlStr(f.getControlarCota())};
            dados.add(val_campo);
            val_campo = new String[]{"CONVENIO", Util.parseSqlStr(f.getConvenio())};
            dados.add(val_campo);
            val_campo = new String[]{"ENSINO", f.getEnsino() + ""};
            dados.add(val_campo);
            importarRecurso(transacao, cabecalho, f.getId_aplicacao());
            val_campo = new String[]{"ID_APLICACAO", Util.parseSqlStr(f.getId_aplicacao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(f.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(f.getId_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_PROGRAMA", Util.parseSqlStr(f.getPrograma().getId_programa())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_PROJETO", Util.parseSqlStr(f.getProjeto().getId_projeto())};
            dados.add(val_campo);
            importarRecurso(transacao, cabecalho, f.getId_recurso());
            val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(f.getId_recurso())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_REGDESPESA", Util.parseSqlInt(getDespesa(transacao, f.getId_despesa()))};
            dados.add(val_campo);
            // The function id is resolved again from the program's function code; when missing,
            // getFuncao reports it and -1 is written.
            val_campo = new String[]{"ID_REGFUNCAO", Util.parseSqlInt(getFuncao(transacao, f.getPrograma().getId_funcao()))};
            dados.add(val_campo);
            val_campo = new String[]{"ID_UNIDADE", Util.parseSqlStr(f.getId_unidade())};
            dados.add(val_campo);
            importarUnidade(transacao, f.getId_unidade(), f.getId_exercicio(), f.getUnidade_nome());

            val_campo = new String[]{"SAUDE", f.getSaude() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(f.getTipo_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"VL_COTA", f.getVl_cota() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"VL_ORCADA", f.getVl_orcada() + ""};
            dados.add(val_campo);

            String sql = "select count(*) \n"
                    + "from CONTABIL_FICHA_DESPESA \n"
                    + "where ID_FICHA = " + f.getId_ficha() + "\n"
                    + "and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + "\n"
                    + "and ID_EXERCICIO = " + f.getId_exercicio();
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_FICHA_DESPESA");
            } else {
                String cond = "ID_FICHA = " + f.getId_ficha()
                        + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao())
                        + " and ID_EXERCICIO = " + f.getId_exercicio();
                sql = Util.montarUpdate(dados, "CONTABIL_FICHA_DESPESA", cond);
            }
            qry.getStatement().close();
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();
        }
    }

    /**
     * Upserts a budget unit keyed by unit and exercise, with no organ in the key; ID_TRIBUNAL is
     * always 0, so an update resets any court code stored locally.
     */
    private void importarUnidade(Connection transacao, String id_unidade, int id_exercicio, String nome) throws SQLException {

        ArrayList dados = new ArrayList(3);

        String[] val_campo = new String[]{"ID_UNIDADE", Util.parseSqlStr(id_unidade)};
        dados.add(val_campo);
        val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
        dados.add(val_campo);
        val_campo = new String[]{"NOME", Util.parseSqlStr(nome)};
        dados.add(val_campo);
        val_campo = new String[]{"ID_TRIBUNAL", Util.parseSqlInt(0)};
        dados.add(val_campo);

        String sql = "select count(*) from CONTABIL_UNIDADE where ID_UNIDADE = " + Util.quotarStr(id_unidade)
                + " and ID_EXERCICIO = " + id_exercicio;

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        qry.next();

        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_UNIDADE");
        } else {
            String cond = "ID_UNIDADE = " + Util.quotarStr(id_unidade)
                    + " and ID_EXERCICIO = " + id_exercicio;
            sql = Util.montarUpdate(dados, "CONTABIL_UNIDADE", cond);
        }
        qry.getStatement().close();
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

    }

    /**
     * Upserts the sheet's program keyed by program code, resolved function id and exercise. A
     * missing function gives -1, which becomes part of both the lookup and the stored row.
     */
    private void importarPrograma(Connection transacao, FichaDespesa ficha, int id_exercicio) throws SQLException {

        Programa p = ficha.getPrograma();

        ArrayList dados = new ArrayList(3);

        int id_regfuncao = getFuncao(transacao, p.getId_funcao());
        String[] val_campo = new String[]{"ID_REGFUNCAO", Util.parseSqlInt(id_regfuncao)};
        dados.add(val_campo);
        val_campo = new String[]{"ID_PROGRAMA", Util.parseSqlStr(p.getId_programa())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
        dados.add(val_campo);
        val_campo = new String[]{"NOME", Util.parseSqlStr(p.getNome())};
        dados.add(val_campo);

        String sql = "select count(*) from CONTABIL_PROGRAMA where ID_PROGRAMA = " + Util.quotarStr(p.getId_programa())
                + " and ID_REGFUNCAO = " + id_regfuncao
                + " and ID_EXERCICIO = " + id_exercicio;
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        qry.next();

        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_PROGRAMA");
        } else {
            String cond = "ID_PROGRAMA = " + Util.quotarStr(p.getId_programa())
                    + " and ID_REGFUNCAO = " + id_regfuncao
                    + " and ID_EXERCICIO = " + id_exercicio;
            sql = Util.montarUpdate(dados, "CONTABIL_PROGRAMA", cond);
        }
        qry.getStatement().close();

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

    }

    /**
     * Upserts the title of an extra sheet keyed only by its id, shared by all organs and
     * exercises; a failed statement prints its SQL before rethrowing.
     */
    private void importarTituloExtra(Connection transacao, FichaExtra ficha) throws SQLException {

        TituloExtra t = ficha.getTitulo();

        ArrayList dados = new ArrayList(2);

        String[] val_campo = new String[]{"ID_TITULO", Util.parseSqlStr(t.getId_titulo())};
        dados.add(val_campo);
        val_campo = new String[]{"NOME", Util.parseSqlStr(t.getNome())};
        dados.add(val_campo);

        String sql = "select count(*) from CONTABIL_TITULO_EXTRA where ID_TITULO = " + Util.quotarStr(t.getId_titulo());
        ResultSet qry = transacao.createStatement().executeQuery(sql);

        qry.next();
        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_TITULO_EXTRA");
        } else {
            String cond = "ID_TITULO = " + Util.quotarStr(t.getId_titulo());
            sql = Util.montarUpdate(dados, "CONTABIL_TITULO_EXTRA", cond);
        }
        qry.getStatement().close();
        Statement s = transacao.createStatement();

        try {
            s.executeUpdate(sql);
            s.close();
        } catch (SQLException ex) {
            System.out.println(sql);
            throw ex;
        }

    }

    /**
     * Upserts the sheet's project keyed by project code, organ and exercise, storing only code,
     * name, exercise and organ.
     */
    private void importarProjeto(Connection transacao, FichaDespesa ficha, int id_exercicio, String id_orgao) throws SQLException {

        Projeto p = ficha.getProjeto();

        ArrayList dados = new ArrayList(3);

        String[] val_campo = new String[]{"ID_PROJETO", Util.parseSqlStr(p.getId_projeto())};
        dados.add(val_campo);
        val_campo = new String[]{"NOME", Util.parseSqlStr(p.getNome())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
        dados.add(val_campo);
        val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(id_orgao)};
        dados.add(val_campo);

        String sql = "select count(*) from CONTABIL_PROJETO where ID_PROJETO = " + Util.quotarStr(p.getId_projeto())
                + " and ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " and ID_EXERCICIO = " + id_exercicio;

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        qry.next();

        if (qry.getInt(1) == 0) {
            sql = Util.montarInsert(dados, "CONTABIL_PROJETO");
        } else {
            String cond = "ID_PROJETO = " + Util.quotarStr(p.getId_projeto())
                    + " and ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " and ID_EXERCICIO = " + id_exercicio;
            sql = Util.montarUpdate(dados, "CONTABIL_PROJETO", cond);
        }

        qry.getStatement().close();
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

    }

    /**
     * Upserts extra-budget sheets keyed by sheet id, the header's organ, the sheet's exercise and
     * TIPO_FICHA, so two sheets with the same id but different types are kept apart. The title is
     * written first because the sheet row refers to it.
     */
    private void importarFichasExtra(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List fichas = cabecalho.getFichas_extra();
        interf.setMaxProgress(fichas.size());
        interf.setStatus("Importando fichas extra...");
        for (int i = 0; i < fichas.size(); i++) {

            interf.setProgress(i);

            FichaExtra f = (FichaExtra) fichas.get(i);
            importarTituloExtra(transacao, f);

            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_EXTRA", Util.parseSqlInt(f.getId_extra())};
            dados.add(val_campo);

            String id_regplano;
            // A blank plan code only raises an alert; the lookup still runs and, when it throws,
            // the exception is printed and ID_REGPLANO is stored as null, so the sheet is imported
            // without a plan link.
            if (f.getId_plano().equals("")) {
                Util.mensagemAlerta("Plano de contas em branco Ficha extra Ficha " + f.getId_extra());
            }

            try {
                id_regplano = getPlanoConta(transacao, f.getId_plano()) + "";
            } catch (Exception e) {
                e.printStackTrace();
                id_regplano = null;
            }
            val_campo = new String[]{"ID_REGPLANO", Util.parseSqlInt(id_regplano)};

            dados.add(val_campo);
            val_campo = new String[]{"ID_TITULO", Util.parseSqlStr(f.getTitulo().getId_titulo())};
            dados.add(val_campo);
            val_campo = new String[]{"NOME", Util.parseSqlStr(f.getNome())};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(f.getTipo_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(f.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"VL_ANTERIOR", f.getVl_anterior() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(f.getId_fornecedor())};
            dados.add(val_campo);

            String sql = "select count(*) from CONTABIL_FICHA_EXTRA where ID_EXTRA = " + f.getId_extra()
                    + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao())
                    + " and ID_EXERCICIO = " + f.getId_exercicio()
                    + " and TIPO_FICHA = " + Util.quotarStr(f.getTipo_ficha());

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_FICHA_EXTRA");
            } else {
                String cond = "ID_EXTRA = " + f.getId_extra()
                        + " and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao())
                        + " and ID_EXERCICIO = " + f.getId_exercicio()
                        + " and TIPO_FICHA = " + Util.quotarStr(f.getTipo_ficha());
                sql = Util.montarUpdate(dados, "CONTABIL_FICHA_EXTRA", cond);
            }
            qry.getStatement().close();

            Statement s = transacao.createStatement();
            try {
                s.executeUpdate(sql);
                s.close();
            } catch (SQLException ex) {
                System.out.println(sql);
                throw ex;
            }

        }

    }

    /**
     * Replaces revenue entries of the header's organ and exercise: all of them when the header
     * month is -1, otherwise only those whose DATA falls in that month. Each entry gets a new id,
     * its sheet link, supplier check, cash day and commitment link, then is inserted.
     */
    private void importarLanctoReceita(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List receitas = cabecalho.getLanctos_receita();
        interf.setMaxProgress(receitas.size());
        interf.setStatus("Importando receitas...");

        String sql;
        if (cabecalho.getMes() == -1) {
            sql = "delete from CONTABIL_LANCTO_RECEITA "
                    + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                    + "and ID_EXERCICIO = " + cabecalho.getId_exercicio();
        } else {
            sql = "delete from CONTABIL_LANCTO_RECEITA "
                    + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                    + "and ID_EXERCICIO = " + cabecalho.getId_exercicio() + " "
                    + "and extract(month from DATA) = " + cabecalho.getMes();
        }

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);

        s.close();

        for (int i = 0; i < receitas.size(); i++) {

            interf.setProgress(i);

            LanctoReceita l = (LanctoReceita) receitas.get(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"TIPO", Util.parseSqlStr(l.getTipo())};
            dados.add(val_campo);

            // The id comes from GEN_LANCTO_RECEITA through the transaction, so ids are never
            // reused from the deleted rows.
            int id_lancto = Acesso.generator(transacao, "GEN_LANCTO_RECEITA");
            val_campo = new String[]{"ID_LANCTO", Util.parseSqlInt(id_lancto)};
            dados.add(val_campo);

            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CONTA", Util.parseSqlInt(l.getId_conta())};
            dados.add(val_campo);

            // An empty sheet type is treated as none. ID_FICHA is written when the type is present
            // and not E, or when there is no type and the entry's TIPO is REO; for example type E
            // leaves the sheet out, while no type with TIPO REO keeps it.
            String tipo_ficha = l.getTipo_ficha().length() == 0 ? null : l.getTipo_ficha();

            if (tipo_ficha != null && !tipo_ficha.equals("E")) {
                val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(l.getId_ficha())};
                dados.add(val_campo);
            }
            if (tipo_ficha == null && l.getTipo() != null && l.getTipo().equals("REO")) {
                val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(l.getId_ficha())};
                dados.add(val_campo);
            }

            // A supplier id, when present, must already exist for the header's organ; otherwise
            // erro is set and an ImportarConsolidacaoException ends the run, which is why
            // suppliers are imported earlier.
            if (l.getId_fornecedor() != null && !l.getId_fornecedor().isEmpty()) {

                String sqlConsulta = "SELECT * FROM FORNECEDOR WHERE ID_FORNECEDOR = " + l.getId_fornecedor() + " AND ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());
                ResultSet rs = transacao.createStatement().executeQuery(sqlConsulta);

                if (rs.next()) {
                    val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(l.getId_fornecedor())};
                    dados.add(val_campo);

                } else {
                    Util.mensagemErro("Fornecedor não encontrado, ID: " + l.getId_fornecedor());
                    erro = true;
                    throw new ImportarConsolidacaoException("Fornecedor não encontrado, ID: " + l.getId_fornecedor());
                }

            }

            // A cash-day row is ensured for the entry's date before the entry is written.
            abrirCaixa(transacao, l.getData(), cabecalho.getId_orgao(), cabecalho.getId_exercicio());

            val_campo = new String[]{"DATA", Util.parseSqlStr(l.getData())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", l.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"HISTORICO", Util.parseSqlStr(l.getHistorico())};
            dados.add(val_campo);
            val_campo = new String[]{"CREDOR", Util.parseSqlStr(l.getCredor())};
            dados.add(val_campo);
            val_campo = new String[]{"NUM_GUIA", Util.parseSqlInt(l.getNum_guia())};
            dados.add(val_campo);
            val_campo = new String[]{"COMP_CADASTRO", Util.parseSqlInt(l.getComp_cadastro())};
            dados.add(val_campo);
            val_campo = new String[]{"COMP_ALTERACAO", Util.parseSqlInt(l.getComp_alteracao())};
            dados.add(val_campo);
            String id_convenio = l.getId_convenio().length() == 0 ? null : l.getId_convenio();
            val_campo = new String[]{"ID_CONVENIO", Util.parseSqlStr(id_convenio)};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXTRA", Util.parseSqlInt(l.getId_extra())};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(tipo_ficha)};
            dados.add(val_campo);

            // The commitment link is looked up with the nested expense's own exercise; no match,
            // an empty id or number, or a missing expense all leave ID_REGEMPENHO out.
            String id_regempenho = getDespesa(transacao, l.getDespesa(), l.getDespesa().getId_exercicio(), cabecalho.getId_orgao());

            if (id_regempenho != null && !id_regempenho.equals("")) {
                val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(id_regempenho)};
                dados.add(val_campo);
            }

            sql = Util.montarInsert(dados, "CONTABIL_LANCTO_RECEITA");
            s = transacao.createStatement();
            System.out.println(sql);
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Inserts one commitment and then its liquidations, payments and withholdings under a freshly
     * generated ID_REGEMPENHO. The exercise argument sets the competence only; ID_EXERCICIO comes
     * from the record. The insert is committed at once, before the child rows are written.
     */
    private void importarDespesa(Connection transacao, Despesa d, int id_exercicio, String id_orgao) throws SQLException {

        ArrayList dados = new ArrayList(15);
        if (new Integer(d.getId_empenho()).intValue() == 1228) {
            System.out.println(d.getId_empenho());
        }
        // The key is drawn from GEN_ID_REGEMPENHO on the transaction and passed to every child
        // step, so children always point at this new row, not at any id from the source organ.
        int id_regempenho = Acesso.generatorFirebird(transacao, "GEN_ID_REGEMPENHO");

        String[] val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(id_regempenho)};
        dados.add(val_campo);
        val_campo = new String[]{"ID_EMPENHO", Util.parseSqlInt(d.getId_empenho())};
        dados.add(val_campo);
        val_campo = new String[]{"TIPO_DESPESA", Util.parseSqlStr(d.getTipo_despesa())};
        dados.add(val_campo);
        val_campo = new String[]{"NUMERO", Util.parseSqlInt(d.getNumero())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(d.getId_exercicio())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(id_orgao)};
        dados.add(val_campo);
        val_campo = new String[]{"ID_MODALIDADE", Util.parseSqlInt(d.getId_modalidade())};
        dados.add(val_campo);
        // getSubelemento returns null for an empty code, which leaves ID_SUBELEMENTO empty;
        // otherwise the code's first 8 characters pick the local register.
        val_campo = new String[]{"ID_SUBELEMENTO", Util.parseSqlInt(getSubelemento(transacao, d.getId_subelemento()))};
        dados.add(val_campo);
        val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(d.getId_ficha())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_COMPRA", Util.parseSqlInt(d.getId_compra())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(d.getId_fornecedor())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_META", Util.parseSqlInt(d.getId_meta())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_OBRA", Util.parseSqlInt(d.getId_obra())};
        dados.add(val_campo);
        // A contract id that is null, empty or only spaces is stored as null; extrairStr lets the
        // trim run on a null id.
        val_campo = new String[]{"ID_CONTRATO", Util.parseSqlStr(Util.extrairStr(d.getId_contrato()).trim().length() == 0 ? null : d.getId_contrato())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_LICITACAO", Util.parseSqlStr(d.getId_licitacao())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_PROCESSO", Util.parseSqlStr(d.getId_processo())};
        dados.add(val_campo);

        // Commitments without a type default to O.
        String tipo_empenho = d.getTipo_empenho() == null ? "O" : d.getTipo_empenho();
        val_campo = new String[]{"TIPO_EMPENHO", Util.parseSqlStr(tipo_empenho)};
        dados.add(val_campo);

        val_campo = new String[]{"DATA", Util.parseSqlStr(d.getData())};
        dados.add(val_campo);
        val_campo = new String[]{"VENCIMENTO", Util.parseSqlStr(d.getVencimento())};
        dados.add(val_campo);
        val_campo = new String[]{"VALOR", d.getValor() + ""};
        dados.add(val_campo);
        val_campo = new String[]{"VL_ORIGINAL", d.getVl_original() + ""};
        dados.add(val_campo);

        String historico = d.getHistorico();
        // Histories longer than 255 characters keep only their first 255; a null history throws
        // NullPointerException.
        if (historico.length() > 255) {
            historico = historico.substring(0, 255);
        }

        val_campo = new String[]{"HISTORICO", Util.parseSqlStr(historico)};
        dados.add(val_campo);
        val_campo = new String[]{"DOCUMENTO", Util.parseSqlStr(d.getDocumento())};
        dados.add(val_campo);
        val_campo = new String[]{"ADIANTAMENTO", Util.parseSqlStr(d.getAdiantamento())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_APLICA", Util.parseSqlStr(d.getId_aplica())};
        dados.add(val_campo);
        val_campo = new String[]{"ORIGEM", Util.parseSqlStr(d.getOrigem())};
        dados.add(val_campo);
        val_campo = new String[]{"ID_ORIGEM", Util.parseSqlInt(d.getId_origem())};
        dados.add(val_campo);
        // DATA must be in yyyy-MM-dd form; its month and the id_exercicio argument give
        // COMP_CADASTRO. A parse failure is printed and data stays null.
        String formato = "yyyy-MM-dd";
        SimpleDateFormat f = new SimpleDateFormat(formato);

        Date data = null;
        try {
            data = f.parse(d.getData());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        val_campo = new String[]{"COMP_CADASTRO", Util.parseSqlInt(Global.Competencia.getValue((byte) Util.getMes(data), id_exercicio))};
        dados.add(val_campo);

        val_campo = new String[]{"ID_EXTRA", Util.parseSqlInt(d.getId_extra())};
        dados.add(val_campo);
        String tipo_ficha = d.getTipo_ficha().length() == 0 ? null : d.getTipo_ficha();
        val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(tipo_ficha)};
        dados.add(val_campo);
        String id_convenio = d.getId_convenio().length() == 0 ? null : d.getId_convenio();
        val_campo = new String[]{"ID_CONVENIO", Util.parseSqlStr(id_convenio)};
        dados.add(val_campo);
        val_campo = new String[]{"ID_APLICACAO", Util.parseSqlInt(d.getId_aplicacao())};
        dados.add(val_campo);
        // Every imported commitment starts as not printed, whatever the source held.
        val_campo = new String[]{"IMPRESSO", "'N'"};
        dados.add(val_campo);
        val_campo = new String[]{"REFORCO", Util.parseSqlStr(d.getReforco())};
        dados.add(val_campo);

        String sql = Util.montarInsert(dados, "CONTABIL_EMPENHO");
        Statement s = transacao.createStatement();
        try {
            s.executeUpdate(sql);
        } catch (SQLException ex) {
            System.out.println(sql);
            throw ex;
        }
        // The commit here makes the commitment durable before its children are added, so a failure
        // in a later child keeps the commitment row.
        transacao.commit();
        s.close();
        importarLiquidacao(transacao, d, id_regempenho);
        importarPagamento(transacao, d, id_exercicio, id_orgao, id_regempenho);
        importarRetencao(transacao, d, id_exercicio, id_orgao, id_regempenho);

    }

    /**
     * Deletes the sub-commitments of a commitment: rows with the same ID_EMPENHO and exercise,
     * NUMERO above 0, and the sub-commitment type for the parent type or its annulment type, as
     * given by Funcao. Their withholdings, liquidations and payments go first, then the rows
     * themselves.
     */
    private void removerSubempenhos(Connection transacao, Cabecalho cabecalho, Despesa despesa) throws SQLException {

        String operador = despesa.getTipo_despesa().equals("EMR") ? " = " : " = ";
        String tipo_sub = Funcao.getTipoDespesaSubEmpenho(despesa.getTipo_despesa());
        String tipo_sub_anula = Funcao.getTipoDespesaAnula(tipo_sub);

        String sql
                = "select ID_REGEMPENHO from CONTABIL_EMPENHO "
                + "where ID_EMPENHO = " + despesa.getId_empenho() + " "
                + "and NUMERO > 0 "
                + "and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "and ID_EXERCICIO" + operador + despesa.getId_exercicio() + " "
                + "and TIPO_DESPESA in ('" + tipo_sub + "', '" + tipo_sub_anula + "')";

        // One statement reads the ids while a second runs the deletes, so the open result set is
        // not closed by reusing its statement.
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        Statement s = transacao.createStatement();
        while (rs.next()) {

            int id_regempenho = rs.getInt(1);

            sql = "delete from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = " + id_regempenho;
            s.executeUpdate(sql);

            sql = "delete from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = " + id_regempenho;
            s.executeUpdate(sql);

            sql = "delete from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = " + id_regempenho;
            s.executeUpdate(sql);

            sql = "delete from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
            s.executeUpdate(sql);

        }

        s.close();

    }

    /**
     * Clears existing commitments and then inserts each exported commitment with its
     * sub-commitments and annulments. When the header month is -1 the whole exercise is cleared up
     * front; otherwise each commitment is removed individually just before it is reimported.
     */
    private void importarDespesas(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List despesas = cabecalho.getDespesas();
        interf.setMaxProgress(despesas.size());
        interf.setStatus("Importando despesas...");

        if (cabecalho.getMes() == -1) {
            Statement s = transacao.createStatement();

            // Child rows go first: any withholding, liquidation, payment or advance whose
            // ID_REGEMPENHO belongs to an organ commitment of this exercise is deleted, so
            // removing the commitments later leaves no orphans.
            String sql
                    = "delete from CONTABIL_RETENCAO R "
                    + "where (select count(*) from contabil_empenho E "
                    + "where E.ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                    + "and E.ID_EXERCICIO = " + cabecalho.getId_exercicio() + " "
                    + "and E.ID_REGEMPENHO = R.ID_REGEMPENHO) != 0;";

            s.executeUpdate(sql);

            sql
                    = "delete from CONTABIL_LIQUIDACAO L "
                    + "where (select count(*) from contabil_empenho E "
                    + "where E.ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                    + "and E.ID_EXERCICIO = " + cabecalho.getId_exercicio() + " "
                    + "and E.ID_REGEMPENHO = L.ID_REGEMPENHO) != 0;";
            s.executeUpdate(sql);

            sql
                    = "delete from CONTABIL_PAGAMENTO P "
                    + "where (select count(*) from contabil_empenho E "
                    + "where E.ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                    + "and E.ID_EXERCICIO = " + cabecalho.getId_exercicio() + " "
                    + "and E.ID_REGEMPENHO = P.ID_REGEMPENHO) != 0;";
            s.executeUpdate(sql);

            sql = "delete from CONTABIL_ADIANTAMENTO A "
                    + "where (select count(*) from contabil_empenho E "
                    + "where E.ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                    + "and E.ID_EXERCICIO = " + cabecalho.getId_exercicio() + " "
                    + "and E.ID_REGEMPENHO = A.ID_REGEMPENHO) != 0;";
            s.executeUpdate(sql);

            /* Seleciona ID_REGEMPENHO dos empenhos de restos de exercícios anteriores
           e apaga os registros ligados a cada um deles */
            sql
                    = "select ID_REGEMPENHO from CONTABIL_EMPENHO "
                    + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                    + "and TIPO_DESPESA in ('EMR', 'SER', 'ERA', 'SRA') "
                    + "and ID_EXERCICIO < " + cabecalho.getId_exercicio();

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                sql = "delete from CONTABIL_RETENCAO where ID_REGEMPENHO = " + rs.getInt(1);
                Statement statement = transacao.createStatement();
                statement.executeUpdate(sql);
                statement.close();

                sql = "delete from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = " + rs.getInt(1);
                statement = transacao.createStatement();
                statement.executeUpdate(sql);
                statement.close();

                sql = "delete from CONTABIL_PAGAMENTO where ID_REGEMPENHO = " + rs.getInt(1);
                statement = transacao.createStatement();
                statement.executeUpdate(sql);
                statement.close();

                sql = "delete from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = " + rs.getInt(1);
                statement = transacao.createStatement();
                statement.executeUpdate(sql);
                statement.close();

                sql = "delete from CONTABIL_EMPENHO where ID_REGEMPENHO = " + rs.getInt(1);
                statement = transacao.createStatement();
                statement.executeUpdate(sql);
                statement.close();
            }

            // Only after all children are gone are the exercise's commitments themselves deleted.
            sql
                    = "delete from CONTABIL_EMPENHO "
                    + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                    + "and ID_EXERCICIO = " + cabecalho.getId_exercicio() + ";";
            s.executeUpdate(sql);

            s.close();
        }

        for (int i = 0; i < despesas.size(); i++) {

            interf.setProgress(i);

            Despesa despesa = (Despesa) despesas.get(i);

            // For a single month, the stored commitment with the same number, NUMERO, exercise and
            // organ, of the same type or its annulment type, is removed with its children and
            // sub-commitments before being reimported.
            if (cabecalho.getMes() != -1) {
                Statement s = transacao.createStatement();
                String sql
                        = "select ID_REGEMPENHO from CONTABIL_EMPENHO "
                        + "where ID_EMPENHO = " + despesa.getId_empenho() + " "
                        + "and NUMERO = " + despesa.getNumero() + " "
                        + "and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                        + "and ID_EXERCICIO = " + despesa.getId_exercicio() + " "
                        + "and TIPO_DESPESA in ("
                        + Util.quotarStr(despesa.getTipo_despesa()) + ", "
                        + Util.quotarStr(Funcao.getTipoDespesaAnula(despesa.getTipo_despesa())) + ")";

                ResultSet rs = transacao.createStatement().executeQuery(sql);

                while (rs.next()) {
                    int id_regempenho = rs.getInt(1);

                    sql = "delete from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = " + id_regempenho;
                    s.executeUpdate(sql);

                    sql = "delete from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = " + id_regempenho;
                    s.executeUpdate(sql);

                    sql = "delete from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = " + id_regempenho;
                    s.executeUpdate(sql);

                    sql = "delete from CONTABIL_ADIANTAMENTO R where R.ID_REGEMPENHO = " + id_regempenho;
                    s.executeUpdate(sql);

                    removerSubempenhos(transacao, cabecalho, despesa);

                    sql = "delete from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
                    s.executeUpdate(sql);

                }
                s.close();
                rs.getStatement().close();
            }

            // Sub-commitments and annulments are inserted after their parent; annulments pass
            // their own exercise so their competence follows it, while sub-commitments use the
            // header exercise.
            importarDespesa(transacao, despesa, cabecalho.getId_exercicio(), cabecalho.getId_orgao());

            ArrayList subempenhos = despesa.getSubempenhos();
            for (int j = 0; j < subempenhos.size(); j++) {
                Despesa subempenho = (Despesa) subempenhos.get(j);
                importarDespesa(transacao, subempenho, cabecalho.getId_exercicio(), cabecalho.getId_orgao());
            }

            ArrayList anulacoes = despesa.getAnulacoes();
            for (int j = 0; j < anulacoes.size(); j++) {
                Despesa anulacao = (Despesa) anulacoes.get(j);
                importarDespesa(transacao, anulacao, anulacao.getId_exercicio(), cabecalho.getId_orgao());
            }

        }

    }

    /**
     * Inserts the liquidations of one commitment under the given ID_REGEMPENHO, each with a new id
     * from GEN_LIQUIDACAO. Documents are cut to 25 characters, an empty due date becomes NULL and
     * the printed flag starts as N.
     */
    private void importarLiquidacao(Connection transacao, Despesa despesa, int id_regempenho) throws SQLException {

        ArrayList liquidacoes = despesa.getLiquidacoes();
        String sql = null;

        for (int i = 0; i < liquidacoes.size(); i++) {

            Liquidacao l = (Liquidacao) liquidacoes.get(i);
            ArrayList dados = new ArrayList(15);

            int id_liquidacao = Acesso.generator(transacao, "GEN_LIQUIDACAO");
            String[] val_campo = new String[]{"ID_LIQUIDACAO", Util.parseSqlInt(id_liquidacao)};
            dados.add(val_campo);
            val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(id_regempenho)};
            dados.add(val_campo);
            val_campo = new String[]{"ANULACAO", Util.parseSqlStr(l.getAnulacao())};
            dados.add(val_campo);
            val_campo = new String[]{"DATA", Util.parseSqlStr(l.getData())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_PATRIMONIO", Util.parseSqlStr(l.getId_patrimonio())};
            dados.add(val_campo);

            String documento = l.getDocumento();
            // A 30-character document keeps only its first 25; a null document throws
            // NullPointerException.
            if (documento.length() > 25) {
                documento = documento.substring(0, 25);
            }
            val_campo = new String[]{"DOCUMENTO", Util.parseSqlStr(documento)};
            dados.add(val_campo);

            val_campo = new String[]{"HISTORICO", Util.parseSqlStr(l.getHistorico())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", l.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"INCORPORAR", Util.parseSqlStr(l.getIncorporar())};
            dados.add(val_campo);

            // A non-empty application code is translated to a plan register for the year of the
            // liquidation date, using the older-exercise lookup. Before 2013 it goes to
            // ID_APLICACAO and from then on to ID_APLICACAO13. This lookup runs outside the try
            // below, so a missing code ends the run.
            if (!l.getId_aplicacao().equals("")) {
                if (Global.exercicio < 2013) {
                    val_campo = new String[]{"ID_APLICACAO", Util.parseSqlInt(getPlanoConta(transacao, l.getId_aplicacao(), Util.getAno(Util.extrairDate(Util.parseSqlToBrDate(l.getData())))))};
                } else {
                    val_campo = new String[]{"ID_APLICACAO13", Util.parseSqlInt(getPlanoConta(transacao, l.getId_aplicacao(), Util.getAno(Util.extrairDate(Util.parseSqlToBrDate(l.getData())))))};
                }
                dados.add(val_campo);
            }

            val_campo = new String[]{"ID_DETALHE", Util.parseSqlInt(l.getId_detalhe())};
            dados.add(val_campo);

            String venc;

            if (l.getVencimento().equals("")) {
                venc = "NULL";
            } else {
                venc = Util.parseSqlStr(l.getVencimento());
            }

            val_campo = new String[]{"VENCIMENTO", venc};

            dados.add(val_campo);
            val_campo = new String[]{"IMPRESSO", Util.parseSqlStr("N")};
            dados.add(val_campo);
            // An insert failure prints the SQL and alerts the user, then the loop continues with
            // the next liquidation, so that liquidation is simply not imported.
            try {
                sql = Util.montarInsert(dados, "CONTABIL_LIQUIDACAO");
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
            } catch (Exception ex) {
                System.out.println(sql);
                ex.printStackTrace();
                Util.mensagemAlerta("Conta não foi encontrada: " + l.getId_aplicacao());
            }
        }

    }

    /**
     * Inserts the payments of one commitment under the given ID_REGEMPENHO, each with a new id
     * from GEN_PAGAMENTO. The payment's exercise comes from its own date, a cash day is opened for
     * it, and a named resource must already exist or the run stops.
     */
    private void importarPagamento(Connection transacao, Despesa despesa, int id_exercicio, String id_orgao, int id_regempenho) throws SQLException {

        ArrayList pagamentos = despesa.getPagamentos();

        for (int i = 0; i < pagamentos.size(); i++) {

            Pagamento p = (Pagamento) pagamentos.get(i);
            ArrayList dados = new ArrayList(15);

            int id_pagto = Acesso.generator(transacao, "GEN_PAGAMENTO");
            String[] val_campo = new String[]{"ID_PAGTO", Util.parseSqlInt(id_pagto)};
            dados.add(val_campo);
            val_campo = new String[]{"ANULACAO", Util.parseSqlStr(p.getAnulacao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(id_regempenho)};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(id_orgao)};
            dados.add(val_campo);

            // The text before the first hyphen of a yyyy-MM-dd date is its year, so a payment made
            // in a later year is stored and its cash day opened in that year, not the
            // commitment's.
            String[] dt_split = p.getData().split("-");
            int exercicio = new Integer(dt_split[0]);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(exercicio)};
            dados.add(val_campo);

            abrirCaixa(transacao, p.getData(), id_orgao, exercicio);

            val_campo = new String[]{"DATA", Util.parseSqlStr(p.getData())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CONTA", Util.parseSqlInt(p.getId_conta())};
            dados.add(val_campo);

            // An empty resource is allowed and stored as null; a non-empty one missing from
            // CONTABIL_RECURSO shows an error and throws ImportarConsolidacaoException.
            if (p.getId_recurso().length() != 0) {

                String sql = "select count(*) from CONTABIL_RECURSO where ID_RECURSO = " + Util.quotarStr(p.getId_recurso());
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                qry.next();

                if (qry.getInt(1) == 0) {

                    interf.mensagemErro("Recurso: " + p.getId_recurso() + " do orgão " + id_orgao + " não esta cadastrada!");
                    throw new ImportarConsolidacaoException("Recurso: " + p.getId_recurso() + " do orgão " + id_orgao + " não esta cadastrada!");

                }

            }

            String id_origem = p.getId_origem().length() == 0 ? null : p.getId_origem();

            val_campo = new String[]{"ID_ORIGEM", Util.parseSqlInt(id_origem)};
            dados.add(val_campo);

            val_campo = new String[]{"DOCUMENTO", Util.parseSqlStr(p.getDocumento())};
            dados.add(val_campo);

            val_campo = new String[]{"HISTORICO", Util.parseSqlStr(p.getHistorico())};
            dados.add(val_campo);

            val_campo = new String[]{"VALOR", p.getValor() + ""};
            dados.add(val_campo);

            val_campo = new String[]{"VL_LIQUIDO", p.getVl_liquido() + ""};
            dados.add(val_campo);

            val_campo = new String[]{"VL_RETENCAO", p.getVl_retencao() + ""};
            dados.add(val_campo);

            String id_recurso = p.getId_recurso().length() == 0 ? null : p.getId_recurso();
            val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(id_recurso)};
            dados.add(val_campo);

            String formato = "yyyy-MM-dd";
            SimpleDateFormat f = new SimpleDateFormat(formato);
            Date data = null;
            try {
                data = f.parse(p.getData());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            // COMP_CADASTRO uses the payment date's month together with the id_exercicio argument,
            // not the year taken from the date.
            val_campo = new String[]{"COMP_CADASTRO", Global.Competencia.getValue((byte) Util.getMes(data), id_exercicio) + ""};
            dados.add(val_campo);

            String sql = Util.montarInsert(dados, "CONTABIL_PAGAMENTO");
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Makes sure a cash-day row exists for the date, exercise and organ before movements dated
     * that day are written; a new row gets ID_CAIXA 0 and FECHADO N, and an existing row is left
     * as it is.
     */
    private void abrirCaixa(Connection transacao, String data, String id_orgao, int id_exercicio) throws SQLException {

        String sql = "select count(*) from CONTABIL_CAIXA where DATA = " + Util.quotarStr(data)
                + " and ID_EXERCICIO = " + id_exercicio
                + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        qry.next();
        if (qry.getInt(1) == 0) {

            sql = "insert into CONTABIL_CAIXA (ID_EXERCICIO, ID_ORGAO, DATA, ID_CAIXA, FECHADO) values "
                    + "(" + id_exercicio + ", "
                    + Util.quotarStr(id_orgao) + ", "
                    + Util.quotarStr(data) + ", 0, 'N')";

            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }
        qry.getStatement().close();
    }

    /**
     * Inserts the withholdings of one commitment with the given ID_REGEMPENHO, exercise and organ,
     * each with an id from GEN_CONTABIL_RETENCAO on the transaction.
     */
    private void importarRetencao(Connection transacao, Despesa despesa, int id_exercicio, String id_orgao, int id_regempenho) throws SQLException {

        ArrayList retencoes = despesa.getRetencoes();

        for (int i = 0; i < retencoes.size(); i++) {

            Retencao r = (Retencao) retencoes.get(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(id_regempenho)};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(id_orgao)};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXTRA", Util.parseSqlInt(r.getId_extra())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", r.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(r.getTipo_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_RETENCAO", Util.parseSqlInt(Acesso.generatorFirebird(transacao, "GEN_CONTABIL_RETENCAO"))};
            dados.add(val_campo);

            String sql = Util.montarInsert(dados, "CONTABIL_RETENCAO");
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Finds the local ID_REGEMPENHO of a commitment by number, NUMERO, type, exercise and organ. A
     * null commitment, or an empty number or NUMERO, returns null without querying; no match also
     * returns null, and callers then leave the link out.
     */
    private String getDespesa(Connection transacao, Despesa despesa, int id_exercicio, String id_orgao) throws SQLException {

        if (despesa == null) {
            return null;
        }
        if (despesa.getId_empenho().length() == 0 || despesa.getNumero().length() == 0) {
            return null;
        }

        String sql = "select ID_REGEMPENHO from CONTABIL_EMPENHO "
                + "where ID_EMPENHO = " + despesa.getId_empenho()
                + " and NUMERO = " + despesa.getNumero()
                + " and TIPO_DESPESA = " + Util.quotarStr(despesa.getTipo_despesa())
                + " and ID_EXERCICIO = " + id_exercicio
                + " and ID_ORGAO = " + Util.quotarStr(id_orgao);

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        try {

            if (qry.next()) {
                return qry.getString(1);
            } else {
                return null;
            }

        } finally {
            qry.getStatement().close();
        }

    }

    /**
     * Replaces bank movements of the header's organ and exercise, for one month or the whole
     * exercise, then inserts each movement with a new id from GEN_MOVIMENTO_BANCO and an empty
     * ID_LANCTO. The list must not be null.
     */
    private void importarMovimentosBancarios(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "AND ID_EXERCICIO = " + cabecalho.getId_exercicio();
        // A header month of -1 means the whole exercise; any other value adds a month filter on
        // DATA, so only that month is replaced.
        if (cabecalho.getMes() != -1) {
            sql += " AND EXTRACT(MONTH FROM DATA) = " + cabecalho.getMes();
        }

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        MovimentoBancario m;

        List movimentos = cabecalho.getMovimentos_bancarios();
        interf.setMaxProgress(movimentos.size());
        interf.setStatus("Importando movimentos bancários...");
        for (int i = 0; i < movimentos.size(); i++) {

            m = (MovimentoBancario) movimentos.get(i);

            interf.setProgress(i);
            ArrayList dados = new ArrayList(15);

            int id_regbanco = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            String[] val_campo = new String[]{"ID_REGBANCO", Util.parseSqlInt(id_regbanco)};
            dados.add(val_campo);

            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);

            abrirCaixa(transacao, m.getData(), cabecalho.getId_orgao(), cabecalho.getId_exercicio());

            val_campo = new String[]{"DATA", Util.parseSqlStr(m.getData())};
            dados.add(val_campo);

            val_campo = new String[]{"TIPO", Util.parseSqlStr(m.getTipo())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_LANCTO", Util.parseSqlInt(null)};
            dados.add(val_campo);

            val_campo = new String[]{"ID_CONTA", Util.parseSqlInt(m.getId_conta())};
            dados.add(val_campo);

            val_campo = new String[]{"ESPECIE", Util.parseSqlStr(m.getEspecie())};
            dados.add(val_campo);

            val_campo = new String[]{"VALOR", m.getValor() + ""};
            dados.add(val_campo);

            String doc = m.getDocumento();
            // Documents longer than 15 characters keep only their first 15.
            if (doc.length() > 15) {
                doc = doc.substring(0, 15);
            }

            val_campo = new String[]{"DOCUMENTO", Util.parseSqlStr(doc)};
            dados.add(val_campo);

            val_campo = new String[]{"COMP_CADASTRO", Util.parseSqlInt(m.getComp_cadastro())};
            dados.add(val_campo);

            val_campo = new String[]{"COMP_ALTERACAO", Util.parseSqlInt(m.getComp_alteracao())};
            dados.add(val_campo);

            val_campo = new String[]{"HISTORICO", Util.parseSqlStr(m.getHistorico())};
            dados.add(val_campo);

            val_campo = new String[]{"TRANSF_ANTERIOR", Util.parseSqlStr(m.getTransf_anterior())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_MOVIMENTO_BANCO");
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Replaces bank transfers of the header's organ, for one month or the whole year. The delete
     * uses id_exercicio from the constructor, while inserted rows carry the header's exercise.
     */
    private void importarTranferenciasBancarias(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql = "DELETE FROM CONTABIL_TRANSF_BANCARIA "
                + "WHERE ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "AND ID_EXERCICIO = " + id_exercicio;
        if (cabecalho.getMes() != -1) {
            sql += " AND EXTRACT(MONTH FROM DATA) = " + cabecalho.getMes();
        }

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        TransferenciaBancaria t;

        List transferencias = cabecalho.getTransferencias_bancarias();
        interf.setMaxProgress(transferencias.size());
        interf.setStatus("Importando transferências bancárias...");
        for (int i = 0; i < transferencias.size(); i++) {

            t = (TransferenciaBancaria) transferencias.get(i);
            // Transfers whose origin or destination is the organ in work are skipped, so that
            // organ's side of the transfer is not duplicated by the import; skipped rows also skip
            // their progress update.
            if (t.getId_origem().equals(id_orgao) || t.getId_destino().equals(id_orgao)) {
                continue;
            }

            interf.setProgress(i);
            ArrayList dados = new ArrayList(15);

            // Ids are max plus one across all organs, read again before each insert.
            sql = "select coalesce(max(ID_TRANSFERE), 0) + 1 from CONTABIL_TRANSF_BANCARIA";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            int id_transfere = rs.getInt(1);
            rs.getStatement().close();

            String[] val_campo = new String[]{"ID_TRANSFERE", Util.parseSqlInt(id_transfere)};
            dados.add(val_campo);

            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_ORIGEM", Util.parseSqlStr(t.getId_origem())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CONTA_ORIGEM", Util.parseSqlInt(t.getId_conta_origem())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_DESTINO", Util.parseSqlStr(t.getId_destino())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CONTA_DESTINO", Util.parseSqlInt(t.getId_conta_detino())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_TIPO", Util.parseSqlInt(t.getId_tipo())};
            dados.add(val_campo);

            val_campo = new String[]{"DOCUMENTO", Util.parseSqlStr(t.getDocumento())};
            dados.add(val_campo);

            val_campo = new String[]{"HISTORICO", Util.parseSqlStr(t.getHistorico())};
            dados.add(val_campo);

            val_campo = new String[]{"VALOR", t.getValor() + ""};
            dados.add(val_campo);

            abrirCaixa(transacao, t.getData(), cabecalho.getId_orgao(), cabecalho.getId_exercicio());

            val_campo = new String[]{"DATA", Util.parseSqlStr(t.getData())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_TRANSF_BANCARIA");
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Replaces the opening balances of the header's organ and exercise. Each balance is inserted
     * with an id, its plan register and the sheet, account, supplier, resource and code fields as
     * given.
     */
    private void importarAberturas(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql = "delete from CONTABIL_ABERTURA where "
                + "ID_EXERCICIO = " + cabecalho.getId_exercicio() + " "
                + "and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        List aberturas = cabecalho.getAbertura();
        interf.setMaxProgress(aberturas.size());
        interf.setStatus("Importando abertura de exercício...");
        for (int i = 0; i < aberturas.size(); i++) {
            Abertura a = (Abertura) aberturas.get(i);
            interf.setProgress(i);
            ArrayList dados = new ArrayList(15);

            // Ids are counted per TIPO_ABERTURA: with types A and B holding highest ids 5 and 8,
            // the next A row gets 6 and the next B row gets 9, so ID_ABERTURA alone is not unique
            // across types.
            sql = "select coalesce(max(ID_ABERTURA), 0) + 1 from CONTABIL_ABERTURA\n"
                    + "where TIPO_ABERTURA = " + Util.quotarStr(a.getTipo_abertura());

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            int id_abertura = rs.getInt(1);
            rs.getStatement().close();

            String[] val_campo = new String[]{"ID_ABERTURA", Util.parseSqlInt(id_abertura)};
            dados.add(val_campo);

            val_campo = new String[]{"TIPO_ABERTURA", Util.parseSqlStr(a.getTipo_abertura())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"ESPECIE", Util.parseSqlStr(a.getEspecie())};
            dados.add(val_campo);
            // A blank plan code only warns with the balance's value; the lookup still runs and,
            // when it throws, a second warning is shown and ID_REGPLANO is stored as null.
            if (a.getId_plano() == null || a.getId_plano().equals("")) {
                Util.mensagemAlerta("Plano de contas em branco ABERTURA DO EXERCÍCIO valor: " + Util.parseSqlToBrFloat(Double.valueOf(a.getValor())));
            }
            String id_regplano;

            try {
                id_regplano = getPlanoConta(transacao, a.getId_plano()) + "";
            } catch (Exception ex) {
                ex.printStackTrace();
                Util.mensagemAlerta("Plano de contas " + a.getId_plano() + " em branco ABERTURA DO EXERCÍCIO valor: " + Util.parseSqlToBrFloat(Double.valueOf(a.getValor())));
                id_regplano = null;
            }
            val_campo = new String[]{"ID_REGPLANO", Util.parseSqlInt(id_regplano)};

            dados.add(val_campo);

            val_campo = new String[]{"VALOR", a.getValor() + ""};
            dados.add(val_campo);

            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(a.getId_ficha())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_CONTA", Util.parseSqlInt(a.getId_conta())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(a.getId_fornecedor())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(a.getId_recurso())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_APLICACAO", Util.parseSqlStr(a.getId_aplicacao())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_RECEITA", Util.parseSqlStr(a.getId_receita())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_DESPESA", Util.parseSqlStr(a.getId_despesa())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_EXERCICIO_FICHA", Util.parseSqlInt(a.getId_exercicio_ficha())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_ABERTURA");
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();
        }

    }

    /**
     * Replaces the ledger of the header's organ for id_exercicio, then inserts one row per month
     * and plan entry with its debit and credit totals; the inserted rows carry the header's
     * exercise.
     */
    private void importarRazao(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql = "DELETE FROM CONTABIL_RAZAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "AND ID_EXERCICIO = " + id_exercicio;

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        Razao r;

        List razao = cabecalho.getRazao();
        interf.setMaxProgress(razao.size());
        interf.setStatus("Importando razão...");
        for (int i = 0; i < razao.size(); i++) {
            r = (Razao) razao.get(i);
            interf.setProgress(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"MES", Util.parseSqlInt(r.getMes())};
            dados.add(val_campo);

            // When the plan lookup throws, the message is shown and the row is still written with
            // ID_REGPLANO -1.
            int id_regplano = -1;
            if (r.getId_plano().equals("")) {
                Util.mensagemAlerta("Plano de contas em branco Razao " + Util.parseSqlToBrFloat(Double.valueOf(r.getVl_credito())) + " " + Util.parseSqlToBrFloat(Double.valueOf(r.getVl_debito())));
            }
            try {
                id_regplano = getPlanoConta(transacao, r.getId_plano());
            } catch (Exception ex) {
                interf.erro(ex.getMessage(), "");
            }
            val_campo = new String[]{"ID_REGPLANO", Util.parseSqlInt(id_regplano)};

            dados.add(val_campo);

            val_campo = new String[]{"VL_DEBITO", r.getVl_debito() + ""};
            dados.add(val_campo);

            val_campo = new String[]{"VL_CREDITO", r.getVl_credito() + ""};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_RAZAO");
            // Insert failures are only printed; the row is dropped and the loop goes on, so the
            // ledger can end up partial without stopping the run.
            try {
                s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Replaces the journal of the header's organ for id_exercicio, then inserts each entry with a
     * new id from GEN_DIARIO, ID_LANCTO 0, its commitment link and its credit and debit plan
     * registers. Empty text fields are stored as null throughout.
     */
    private void importarDiario(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql = "DELETE FROM CONTABIL_DIARIO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "AND ID_EXERCICIO = " + id_exercicio;

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        Diario d;
        List diario = cabecalho.getDiario();
        interf.setMaxProgress(diario.size());
        interf.setStatus("Importando diário...");
        for (int i = 0; i < diario.size(); i++) {
            d = (Diario) diario.get(i);

            interf.setProgress(i);
            ArrayList dados = new ArrayList(15);

            int id_diario = acesso.generator(transacao, "GEN_DIARIO");
            String[] val_campo = new String[]{"ID_DIARIO", Util.parseSqlInt(id_diario)};
            dados.add(val_campo);

            val_campo = new String[]{"ID_LANCTO", Util.parseSqlInt(0)};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO", Util.parseSqlStr(d.getTipo())};
            dados.add(val_campo);
            val_campo = new String[]{"DATA", Util.parseSqlStr(d.getData())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", d.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"HISTORICO", Util.parseSqlStr(d.getHistorico())};
            dados.add(val_campo);
            val_campo = new String[]{"MES", Util.parseSqlInt(d.getMes())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(d.getId_recurso())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_APLICACAO", Util.parseSqlStr(d.getId_aplicacao())};
            dados.add(val_campo);

            String id_conta = d.getId_conta().length() == 0 ? null : d.getId_conta();
            val_campo = new String[]{"ID_CONTA", Util.parseSqlInt(id_conta)};
            dados.add(val_campo);

            String id_ficha = d.getId_ficha().length() == 0 ? null : d.getId_ficha();
            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(id_ficha)};
            dados.add(val_campo);

            String id_fornecedor = d.getId_fornecedor().length() == 0 ? null : d.getId_fornecedor();
            val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(id_fornecedor)};
            dados.add(val_campo);

            /* Pegar o ID Empenho e Exercicio do empenho para pegar o ID regempenho que vai ser salvo na tabela Diario */
            String id_empenho = d.getId_empenho().length() == 0 ? "0" : d.getId_empenho();
            String ano = d.getId_exercicio_ficha().length() == 0 ? "0" : d.getId_exercicio_ficha();

            String sql2
                    = "select ID_REGEMPENHO from CONTABIL_EMPENHO \n"
                    + "where TIPO_DESPESA = 'EMO' AND ID_EMPENHO = " + id_empenho + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao());

            ResultSet rs = transacao.createStatement().executeQuery(sql2);
            String id_regempenho = "null";
            if (rs.next()) {
                id_regempenho = rs.getString(1);
                val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(id_regempenho)};
            } else {
                val_campo = new String[]{"ID_REGEMPENHO", id_regempenho};
            }dados.add(val_campo);

            rs.getStatement().close();

            String id_conta_dest = d.getId_conta_dest().length() == 0 ? null : d.getId_conta_dest();
            val_campo = new String[]{"ID_CONTA_DEST", Util.parseSqlInt(id_conta_dest)};
            dados.add(val_campo);

            String id_orgao_conta = d.getId_orgao_conta().length() == 0 ? null : d.getId_orgao_conta();
            val_campo = new String[]{"ID_ORGAO_CONTA", Util.parseSqlStr(id_orgao_conta)};
            dados.add(val_campo);

            String id_orgao_conta_dest = d.getId_orgao_conta_dest().length() == 0 ? null : d.getId_orgao_conta_dest();
            val_campo = new String[]{"ID_ORGAO_CONTA_DEST", Util.parseSqlStr(id_orgao_conta_dest)};
            dados.add(val_campo);

            String id_convenio = d.getId_convenio().length() == 0 ? null : d.getId_convenio();
            val_campo = new String[]{"ID_CONVENIO", Util.parseSqlStr(id_convenio)};
            dados.add(val_campo);

            String dt_previsao = d.getDt_previsao().length() == 0 ? null : d.getDt_previsao();
            val_campo = new String[]{"DT_PREVISAO", Util.parseSqlStr(dt_previsao)};
            dados.add(val_campo);

            String id_contrato = d.getId_contrato().length() == 0 ? null : d.getId_contrato();
            val_campo = new String[]{"ID_CONTRATO", Util.parseSqlStr(id_contrato)};
            dados.add(val_campo);

            String id_despesa = d.getId_despesa().length() == 0 ? null : d.getId_despesa();
            val_campo = new String[]{"ID_DESPESA", Util.parseSqlStr(id_despesa)};
            dados.add(val_campo);

            String id_receita = d.getId_receita().length() == 0 ? null : d.getId_receita();
            val_campo = new String[]{"ID_RECEITA", Util.parseSqlStr(id_receita)};
            dados.add(val_campo);

            String id_exercicio_ficha = d.getId_exercicio_ficha().length() == 0 ? null : d.getId_exercicio_ficha();
            val_campo = new String[]{"ID_EXERCICIO_FICHA", Util.parseSqlStr(id_exercicio_ficha)};
            dados.add(val_campo);

            String previsao_especie = d.getPrevisao_especie().length() == 0 ? null : d.getPrevisao_especie();
            val_campo = new String[]{"PREVISAO_ESPECIE", Util.parseSqlStr(previsao_especie)};
            dados.add(val_campo);

            String id_credito = d.getId_credito().length() == 0 ? null : d.getId_credito();
            val_campo = new String[]{"ID_CREDITO", Util.parseSqlInt(id_credito)};
            dados.add(val_campo);

            // One variable serves both plan lookups: when the debit lookup throws, ID_DEVEDORA
            // receives the value left by the credit lookup, or -1 when both fail; each failure is
            // shown through interf.
            int id_regplano = -1;
            if (d.getId_credora().equals("")) {
                Util.mensagemAlerta("Plano de contas em branco Diário " + Util.parseSqlToBrFloat(Double.valueOf(d.getValor())));
            }
            try {
                id_regplano = getPlanoConta(transacao, d.getId_credora());
            } catch (Exception ex) {
                interf.erro(ex.getMessage(), "");
            }

            val_campo = new String[]{"ID_CREDORA", Util.parseSqlInt(id_regplano)};

            dados.add(val_campo);

            try {
                id_regplano = getPlanoConta(transacao, d.getId_devedora());
            } catch (Exception ex) {
                interf.erro(ex.getMessage(), "");
            }

            val_campo = new String[]{"ID_DEVEDORA", Util.parseSqlInt(id_regplano)};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_DIARIO");
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Replaces variations of the header's organ for id_exercicio, for one month or the whole year,
     * then inserts each with an id from GEN_ID_VARIACAO drawn on acesso.getConexao() instead of
     * the transaction.
     */
    private void importarVariacoes(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql = "DELETE FROM CONTABIL_VARIACAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "AND ID_EXERCICIO = " + id_exercicio;

        if (cabecalho.getMes() != -1) {
            sql += " AND EXTRACT(MONTH FROM DATA) = " + cabecalho.getMes();
        }

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        Variacao v;

        List variacoes = cabecalho.getVariacoes();
        interf.setMaxProgress(variacoes.size());
        interf.setStatus("Importando variações...");
        for (int i = 0; i < variacoes.size(); i++) {
            v = (Variacao) variacoes.get(i);

            interf.setProgress(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"DATA", Util.parseSqlDate(v.getData())};
            dados.add(val_campo);

            // The sheet comes from the event linked to the variation's plan code when one exists;
            // a result of 0 falls back to the sheet carried by the record.
            int id_ficha_variacao = getFichaVariacao(transacao, v.getId_regplano());

            if (id_ficha_variacao == 0) {
                val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(v.getId_ficha())};
            } else {
                val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(id_ficha_variacao)};
            }

            dados.add(val_campo);
            val_campo = new String[]{"ID_EMPENHO", Util.parseSqlInt(v.getId_empenho())};
            dados.add(val_campo);
            val_campo = new String[]{"HISTORICO", Util.parseSqlStr(v.getHistorico())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", v.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXTRA", Util.parseSqlInt(v.getId_extra())};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(v.getTipo_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"ANO", Util.parseSqlInt(v.getAno())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_REGPLANO", Util.parseSqlInt(v.getId_regplano())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(v.getId_fornecedor())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CONTRATO", Util.parseSqlStr(Util.extrairStr(v.getId_contrato()).trim().length() == 0 ? null : v.getId_contrato())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_RECEITA", Util.parseSqlStr(v.getId_receita())};
            dados.add(val_campo);

            int id_variacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
            val_campo = new String[]{"ID_VARIACAO", Util.parseSqlInt(id_variacao)};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_VARIACAO");
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

        }

    }

    /**
     * Replaces purchases of the header's organ and exercise, for one month or the whole exercise,
     * and inserts each with ID_RCMS empty and its sub-element resolved locally. The list must not
     * be null.
     */
    private void importarCompras(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql = "DELETE FROM COMPRA "
                + "WHERE ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + " "
                + "AND ID_EXERCICIO = " + cabecalho.getId_exercicio();
        if (cabecalho.getMes() != -1) {
            sql += " AND EXTRACT(MONTH FROM DATA) = " + cabecalho.getMes();
        }

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        Compra c;

        List compras = cabecalho.getCompras();
        interf.setMaxProgress(compras.size());
        interf.setStatus("Importando compras...");
        for (int i = 0; i < compras.size(); i++) {
            c = (Compra) compras.get(i);

            interf.setProgress(i);
            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_COMPRA", Util.parseSqlInt(c.getId_compra())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(cabecalho.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(cabecalho.getId_exercicio())};
            dados.add(val_campo);

            val_campo = new String[]{"ID_RCMS", Util.parseSqlInt(null)};
            dados.add(val_campo);

            val_campo = new String[]{"ID_META", Util.parseSqlInt(c.getId_meta())};
            dados.add(val_campo);

            val_campo = new String[]{"DATA", Util.parseSqlDate(c.getData())};
            dados.add(val_campo);

            val_campo = new String[]{"VENCIMENTO", Util.parseSqlDate(c.getVencimento())};
            dados.add(val_campo);

            val_campo = new String[]{"TIPO_COMPRA", Util.parseSqlStr(c.getTipo_compra())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(c.getId_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_SUBELEMENTO", Util.parseSqlInt(getSubelemento(transacao, c.getId_subelemento()))};
            dados.add(val_campo);
            val_campo = new String[]{"ID_MODALIDADE", Util.parseSqlInt(c.getId_modalidade())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_LICITACAO", Util.parseSqlStr(c.getId_licitacao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_PROCESSO", Util.parseSqlStr(c.getId_processo())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(c.getId_fornecedor())};
            dados.add(val_campo);
            val_campo = new String[]{"VL_DESCONTO", c.getVl_desconto() + ""};
            dados.add(val_campo);

            // Empty agreement and contract ids are stored as null; the contract id counts as empty
            // when it is only spaces.
            String id_convenio = c.getId_convenio() != null && !c.getId_convenio().equals("") ? c.getId_convenio() : null;
            val_campo = new String[]{"ID_CONVENIO", Util.parseSqlStr(id_convenio)};
            dados.add(val_campo);

            val_campo = new String[]{"EXCLUIDA", Util.parseSqlStr(c.getExcluida())};
            dados.add(val_campo);

            String id_contrato = c.getId_contrato() != null && !c.getId_contrato().trim().equals("") ? c.getId_contrato() : null;
            val_campo = new String[]{"ID_CONTRATO", Util.parseSqlStr(id_contrato)};
            dados.add(val_campo);

            val_campo = new String[]{"REFORCO", Util.parseSqlStr(c.getReforco())};
            dados.add(val_campo);
            val_campo = new String[]{"VL_IPI", c.getVl_ipi() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"DOCUMENTO", Util.parseSqlStr(c.getDocumento())};
            dados.add(val_campo);
            val_campo = new String[]{"ADIANTAMENTO", Util.parseSqlStr(c.getAdiantamento())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "COMPRA");
            s = transacao.createStatement();
            // A failing insert is printed and reported through interf.erro, and the loop goes on,
            // so that purchase is skipped while the rest are imported.
            try {
                s.executeUpdate(sql);
            } catch (Exception ex) {
                System.out.println(sql);
                interf.erro("Falha ao importar OF.", ex);
            }
            s.close();

        }

    }

    /**
     * Upserts contracts keyed by contract id and the organ stored in each record. Blank parent,
     * process and type values are replaced before writing, and any failure in a write ends the
     * run.
     */
    private void importarContratos(Connection transacao, Cabecalho cabecalho) throws SQLException {

        List contratos = cabecalho.getContratos();
        interf.setMaxProgress(contratos.size());
        interf.setStatus("Importando contratos...");

        for (int i = 0; i < contratos.size(); i++) {
            interf.setProgress(i);
            Contrato c = (Contrato) contratos.get(i);

            ArrayList dados = new ArrayList(15);

            String[] val_campo = new String[]{"ID_CONTRATO", Util.parseSqlStr(c.getId_contrato())};
            dados.add(val_campo);
            // An empty parent is written as null; a non-empty one is quoted directly.
            val_campo = new String[]{"ID_PARENTE", c.getId_parente() != null && !c.getId_parente().equals("") ? Util.quotarStr(c.getId_parente()) : null};
            dados.add(val_campo);
            val_campo = new String[]{"ANO", Util.parseSqlInt(c.getAno())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_CONTRATACAO", Util.parseSqlInt(c.getId_contratacao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_IDENTIFICA", Util.parseSqlInt(c.getId_identifica())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(c.getId_fornecedor())};
            dados.add(val_campo);

            // A blank process number is stored as the text 0, and a blank type becomes 2; the type
            // value goes into the row without quoting.
            String id_processo = c.getId_processo() != null && !c.getId_processo().trim().equals("") ? c.getId_processo() : "0";
            val_campo = new String[]{"ID_PROCESSO", Util.parseSqlStr(id_processo)};
            dados.add(val_campo);

            val_campo = new String[]{"OBJETO", Util.parseSqlStr(c.getObjeto())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", c.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"DT_INICIO", Util.parseSqlDate(c.getDt_inicio())};
            dados.add(val_campo);
            val_campo = new String[]{"DT_TERMINO", c.getDt_termino() == null ? null : Util.parseSqlDate(c.getDt_termino())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(c.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR_CALCAO", c.getValor_calcao() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO", c.getTipo() != null && !c.getTipo().trim().equals("") ? c.getTipo() : "2"};
            dados.add(val_campo);

            String sql = "select count(*) from CONTABIL_CONTRATO where ID_CONTRATO = " + Util.quotarStr(c.getId_contrato())
                    + " and ID_ORGAO = " + Util.quotarStr(c.getId_orgao());

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (qry.getInt(1) == 0) {
                sql = Util.montarInsert(dados, "CONTABIL_CONTRATO");
            } else {
                String cond = "ID_CONTRATO = " + Util.quotarStr(c.getId_contrato()) + " and ID_ORGAO = " + Util.quotarStr(c.getId_orgao());
                sql = Util.montarUpdate(dados, "CONTABIL_CONTRATO", cond);
            }
            qry.getStatement().close();

            Statement s = transacao.createStatement();
            try {
                s.executeUpdate(sql);
            } catch (Exception ex) {
                System.out.println(sql);
                // Wrapping in RuntimeException lets the failure pass through this method's
                // signature; importar catches it and stops the run.
                throw new RuntimeException(ex);
            }
            s.close();
        }

    }

    /**
     * Replaces revenue forecasts of the header's organ and exercise, for the header month only
     * when it is not -1, using the MES column instead of a date. The delete runs even when the
     * list is null, so a file without forecasts clears them.
     */
    private void importarPrevisaoReceita(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql
                = "delete from CONTABIL_PREVISAO_RECEITA \n"
                + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + "\n"
                + "and ID_EXERCICIO = " + cabecalho.getId_exercicio();
        if (cabecalho.getMes() != -1) {
            sql += "\nand MES = " + cabecalho.getMes();
        }

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        List previsao = cabecalho.getPrevisao_receita();

        if (previsao == null) {
            return;
        }
        interf.setMaxProgress(previsao.size());
        interf.setStatus("Importando previsão de receitas...");

        for (int i = 0; i < previsao.size(); i++) {

            interf.setProgress(i);

            PrevisaoReceita c = (PrevisaoReceita) previsao.get(i);
            ArrayList dados = new ArrayList(15);

            // Ids are max plus one over the whole table, read again before each insert.
            sql
                    = "select coalesce(max(ID_PREVISAO), 0) + 1 \n"
                    + "from CONTABIL_PREVISAO_RECEITA";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            int id_previsao = rs.getInt(1);
            rs.getStatement().close();

            String[] val_campo = new String[]{"ID_PREVISAO", Util.parseSqlInt(id_previsao)};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_PREVISAO", Util.quotarStr(c.getTipoPrevisao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(c.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(c.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(c.getId_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"MES", Util.parseSqlInt(c.getMes())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", c.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"ESPECIE", Util.parseSqlStr(c.getEspecie())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_PREVISAO_RECEITA");
            s = transacao.createStatement();
            // A failing insert is printed and reported through interf, and the next forecast is
            // still processed.
            try {
                s.executeUpdate(sql);
            } catch (Exception ex) {
                System.out.println(sql);
                interf.erro("Falha ao importar Previsão Receita.", ex);
            }
            s.close();
        }

    }

    /**
     * Mirrors importarPrevisaoReceita for CONTABIL_PREVISAO_DESPESA, including the delete that
     * runs before the null check, the month filter on MES and the max-plus-one ids. Items are read
     * as PrevisaoReceita objects, so the export must store expense forecasts with that class.
     */
    private void importarPrevisaoDespesa(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql
                = "delete from CONTABIL_PREVISAO_DESPESA \n"
                + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + "\n"
                + "and ID_EXERCICIO = " + cabecalho.getId_exercicio();
        if (cabecalho.getMes() != -1) {
            sql += "\nand MES = " + cabecalho.getMes();
        }

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        List previsao = cabecalho.getPrevisao_despesa();

        if (previsao == null) {
            return;
        }
        interf.setMaxProgress(previsao.size());
        interf.setStatus("Importando previsão de despesa...");

        for (int i = 0; i < previsao.size(); i++) {

            interf.setProgress(i);

            PrevisaoReceita c = (PrevisaoReceita) previsao.get(i);
            ArrayList dados = new ArrayList(15);

            sql
                    = "select coalesce(max(ID_PREVISAO), 0) + 1 \n"
                    + "from CONTABIL_PREVISAO_DESPESA";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            int id_previsao = rs.getInt(1);
            rs.getStatement().close();

            String[] val_campo = new String[]{"ID_PREVISAO", Util.parseSqlInt(id_previsao)};
            dados.add(val_campo);
            val_campo = new String[]{"TIPO_PREVISAO", Util.quotarStr(c.getTipoPrevisao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(c.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(c.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(c.getId_ficha())};
            dados.add(val_campo);
            val_campo = new String[]{"MES", Util.parseSqlInt(c.getMes())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", c.getValor() + ""};
            dados.add(val_campo);
            val_campo = new String[]{"ESPECIE", Util.parseSqlStr(c.getEspecie())};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_PREVISAO_DESPESA");
            s = transacao.createStatement();
            try {
                s.executeUpdate(sql);
            } catch (Exception ex) {
                System.out.println(sql);
                interf.erro("Falha ao importar Previsão Despesa.", ex);
            }
            s.close();
        }

    }

    /**
     * Replaces resource balances of the header's organ and exercise. The delete runs before the
     * null check, so a file without balances clears them; each balance gets a max-plus-one id and
     * insert failures are reported without stopping.
     */
    private void importarRecursoSaldo(Connection transacao, Cabecalho cabecalho) throws SQLException {

        String sql
                = "delete from CONTABIL_RECURSO_SALDO \n"
                + "where ID_ORGAO = " + Util.quotarStr(cabecalho.getId_orgao()) + "\n"
                + "and ID_EXERCICIO = " + cabecalho.getId_exercicio();
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        s.close();

        List recurso_saldo = cabecalho.getRecurso_saldo();

        if (recurso_saldo == null) {
            return;
        }
        interf.setMaxProgress(recurso_saldo.size());
        interf.setStatus("Importando Saldo de recursos...");

        for (int i = 0; i < recurso_saldo.size(); i++) {

            interf.setProgress(i);

            RecursoSaldo c = (RecursoSaldo) recurso_saldo.get(i);
            ArrayList dados = new ArrayList(15);

            sql
                    = "select coalesce(max(ID_RECURSOSALDO), 0) + 1 \n"
                    + "from CONTABIL_RECURSO_SALDO";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            int id_recursosaldo = rs.getInt(1);
            rs.getStatement().close();

            String[] val_campo = new String[]{"ID_RECURSOSALDO", Util.parseSqlInt(id_recursosaldo)};
            dados.add(val_campo);
            val_campo = new String[]{"ID_RECURSO", Util.quotarStr(c.getId_recurso())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(c.getId_orgao())};
            dados.add(val_campo);
            val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(c.getId_exercicio())};
            dados.add(val_campo);
            val_campo = new String[]{"VALOR", c.getValor() + ""};
            dados.add(val_campo);

            sql = Util.montarInsert(dados, "CONTABIL_RECURSO_SALDO");
            s = transacao.createStatement();
            try {
                s.executeUpdate(sql);
            } catch (Exception ex) {
                System.out.println(sql);
                interf.erro("Falha ao importar Saldos de recursos.", ex);
            }
            s.close();
        }

    }

    /**
     * Unchecked, so lookups can throw it from methods that declare only SQLException; it reaches
     * importar's catch and ends the run unless the caller catches it first.
     */
    public static class ImportarConsolidacaoException extends RuntimeException {

        public ImportarConsolidacaoException(String msg) {
            super(msg);
        }

    }

    /**
     * Callbacks through which the importer drives the progress dialog and shows messages; the
     * importer never builds any dialog itself.
     */
    public interface Interface {

        public void setStatus(String status);

        public void setDlgProgressVisible(boolean visivel);

        public void setProgress(int progresso);

        public void setMaxProgress(int maximo);

        public void setIndeterminate(boolean indeterminado);

        public void disposeDlgProgress();

        public void mensagemErro(String mensagem);

        public void mensagemAlerta(String mensagem);

        public void mensagemInformacao(String mensagem);

        public void erro(String mensagem, Exception excecao);

        public void erro(String mensagem, String detalhe);

    }

    /**
     * Reads the portaria of the global exercise. When the query fails, or there is no row so
     * getString throws, the error is logged and the empty string is returned and written to the
     * new rows.
     */
    private String getIdPortaria(Connection transacao) {
        
        String id_portaria = "";
        String sql =
                "SELECT ID_PORTARIA \n" +
                "FROM EXERCICIO \n" +
                "WHERE ID_EXERCICIO = " + Global.exercicio;
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            id_portaria  = rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(ImportarContabilidadeNucleo.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return id_portaria;
        
    }
    
    /**
     * Returns the smallest purpose id, used when a breakdown row has none. An empty table gives
     * SQL NULL, which getInt reads as 0; a query error is logged and also yields 0.
     */
    private int getIdFinalidade(Connection transacao) {
        
        int idFinalidade = 0;
        String sql = "SELECT min(ID_FINALIDADE) FROM CONTABIL_FINALIDADE_OBN cfo";
        
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            idFinalidade  = rs.getInt(1);
        } catch (SQLException ex) {
            Logger.getLogger(ImportarContabilidadeNucleo.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return idFinalidade;
        
    }
    
    /**
     * Returns idRegPlano unchanged when that plan register exists locally. Otherwise it takes the
     * first plan register used by any expense of the global exercise whose code shares the first 8
     * characters, and 0 when there is none or a query fails. For 123456789 with an unknown plan,
     * an expense coded 12345678x supplies its plan.
     */
    private int getIdRegPlano(int idRegPlano, String despesa, Connection transacao) {
    
        int plano = 0;
        
        String sql = 
                "SELECT ID_REGPLANO \n" +
                "FROM CONTABIL_PLANO_CONTA cpc \n" + 
                "WHERE ID_REGPLANO = " + idRegPlano;
        
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next())
                return idRegPlano;
            
            // despesa must have at least 8 characters; a shorter or null code throws an unchecked
            // exception, which the SQLException handler does not catch.
            sql = 
                    "SELECT DISTINCT cd.ID_REGPLANO \n" +
                    "FROM CONTABIL_DESPESA cd \n" +
                    "WHERE substring(cd.ID_DESPESA FROM 1 FOR 8) = " + Util.quotarStr(despesa.substring(0,8)) + " \n" +
                    "AND ID_EXERCICIO=" + Global.exercicio + " \n" +
                    "AND ID_REGPLANO IS NOT NULL ";
            
            rs = transacao.createStatement().executeQuery(sql);
            
            if (rs.next())
                plano = rs.getInt(1);
            
            rs.getStatement().close();
        } catch (SQLException ex) {
            Logger.getLogger(ImportarContabilidadeNucleo.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
        
        return plano;
        
    }
    
}
