/*
 * Copies the previous exercise's extra commitments that still have an open balance into the
 * current exercise. When the window opens, the dialog fills its table on a background thread with
 * each prior-year 'EME' or 'EEA' commitment whose summed value minus payments is positive. Import
 * then works inside one transaction. It re-creates each listed row as a new 'EME' commitment with
 * the next free number, copies its 'SEE' sub-rows that keep a positive balance, and duplicates the
 * retention rows of both. "Atual. Origem" matches current-year rows back to the table and copies
 * ID_ORIGEM_EXTRA from the prior year. The table's four columns are the only state shared between
 * loading and the two write paths.
 */
package contabil.abertura;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

public class DlgImportarEmpenhoExtraAnterior extends JDialog {

    /**
     * Database access supplied by the caller; every query here goes through it, either as pooled
     * matrix queries or as transactions opened with novaTransacao.
     */
    private Acesso acesso;
    /**
     * Shared by the loading thread, importar and atualizaOrigem, which read its cells back by
     * position: 0 is the commitment id, 1 the extra sheet, 2 the supplier name and 3 the balance
     * as a formatted string.
     */
    private EddyTableModel mdlPrincipal;
    /**
     * Non-null while a table fill is running; preencherTabela starts a new thread only when this
     * is null, and the thread sets it back to null when it finishes or is interrupted.
     */
    private Thread threadExportar;
    /**
     *  True se importar algum empenho extra
     */
    private boolean verifica = false;

    /**
     * Creates new form DlgImportarEmpenhoExtraAnterior
     */
    public DlgImportarEmpenhoExtraAnterior(Acesso acesso, Frame parent) {
        // Modal, so a caller's setVisible(true) blocks until this dialog is disposed, and
        // isVerifica can be read after that.
        super(parent, true);
        this.acesso = acesso;
        // Must run first: it creates tblPrincipal with a fresh EddyTableModel, which the next line
        // casts and inicializarTabela then fills with columns.
        initComponents();
        setLocationRelativeTo(parent);
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
    }

    /**
     * Defines the four columns in the fixed order that the rest of the class reads by index, then
     * gives every column the same renderer and a width.
     */
    private void inicializarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(4);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ficha N.");
        c.setAlign(2);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(2);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(4);
        mdlPrincipal.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // One width per column, matched by index; adding a column without adding a width here
        // makes t[i] go out of bounds in the loop.
        int[] t = new int[]{30, 15, 260, 45};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }
    }

    /**
     * Returns the total paid in the given exercise against commitment id. Because there is no
     * NUMERO filter, payments on the main row and on all of its 'SEE'/'EEA'/'SEA' rows are summed
     * together.
     */
    public double getPagamento(int id, String id_orgao, int id_exercicio) {
        String condicao = "";

        condicao = " AND EXTRACT(MONTH FROM P.DATA) <= 12";

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.TIPO_FICHA = 'E' "
                + "AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                + "AND P.ID_EXERCICIO = " + id_exercicio + " "
                + "AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') "
                + "AND E.ID_EMPENHO = " + id
                + condicao;
        // An aggregate with no GROUP BY always returns one row, so get(0) exists even when nothing
        // matches; the sum is then SQL NULL and goes to Util.extrairDouble.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same total as getPagamento, narrowed by NUMERO to a single sub-row of the commitment, so
     * importar can work out each sub-row's own balance.
     */
    public double getPagtoSub(int id, int numero, String id_orgao, int id_exercicio) {
        String condicao = "";

        condicao = " AND EXTRACT(MONTH FROM P.DATA) <= 12";

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.TIPO_FICHA = 'E' "
                + "AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                + "AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') \n"
                + "and E.NUMERO = " + numero + " and E.ID_EMPENHO = " + id
                + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the 'SEA' rows for one sub-row and negates the result. For example, SEA rows summing to
     * 40.00 give -40.00, and importar subtracts that value from the sub-row's VALOR.
     */
    public double getAnulaSub(int id, int numero, String id_orgao, int id_exercicio) {
        String condicao = "";

        condicao = " AND EXTRACT(MONTH FROM E.DATA) <= 12";

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E "
                + "WHERE E.TIPO_FICHA = 'E' "
                + "AND E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                + "AND E.ID_EXERCICIO = " + id_exercicio + " "
                + "AND E.TIPO_DESPESA IN ('SEA') "
                + " and E.NUMERO = " + numero + " and E.ID_EMPENHO = " + id
                + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]) * -1;
    }

    /**
     * Loads the table without blocking the window. Only one fill runs at a time, because of the
     * threadExportar guard. id_exercicio is the year that is read, which is the previous exercise
     * when called from formWindowOpened.
     */
    private void preencherTabela(final int id_exercicio) {
        if (threadExportar == null) {
            threadExportar = new Thread() {

                // Overridden so the Import button is disabled and the progress bar shown before
                // the work starts, which stops an import of a half-filled table.
                public void start() {
                    btnImportar.setEnabled(false);
                    pbProgresso.setVisible(true);
                    super.start();
                }

                @Override
                public void run() {
                    try {
                        // Groups by commitment, extra sheet and supplier name and sums VALOR, so a
                        // commitment's 'EME' and 'EEA' rows yield one line with their combined
                        // value.
                        String sql = "select E.ID_EMPENHO, FH.ID_EXTRA, F.NOME, SUM(E.VALOR) AS VALOR from CONTABIL_EMPENHO E\n"
                                + "inner join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                                + "inner join CONTABIL_FICHA_EXTRA FH on FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                                + "where E.TIPO_DESPESA IN ('EME', 'EEA') and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and E.ID_EXERCICIO = " + id_exercicio
                                + "\nGROUP BY E.ID_EMPENHO, FH.ID_EXTRA, F.NOME ORDER BY 1";
                        Connection c = null;
                        try {
                            c = acesso.novaTransacao();
                            ResultSet rs = c.createStatement().executeQuery(sql);
                            while (rs.next()) {
                                // Saldo = valor empenhado menos os pagamentos
                                int id_empenho = rs.getInt("ID_EMPENHO");
                                int id_extra = rs.getInt("ID_EXTRA");
                                // Runs a separate query through acesso for each row, outside
                                // connection c, and subtracts payments on every row of the
                                // commitment.
                                double vl_pago = getPagamento(id_empenho, Global.Orgao.id, id_exercicio);
                                double saldo = rs.getDouble("VALOR") - vl_pago;
                                // Only positive balances are listed. A commitment of 500.00 with
                                // 500.00 paid gives 0 and is skipped, and so is an overpaid one.
                                if (saldo > 0) {
                                    EddyTableModel.Row r = mdlPrincipal.addRow();
                                    r.setCellData(0, id_empenho);
                                    r.setCellData(1, id_extra);
                                    r.setCellData(2, rs.getString(3));
                                    // Stored as formatted text; importar reads it back with
                                    // parseBrStrToDouble and atualizaOrigem with parseSqlFloat, so
                                    // the format must suit both.
                                    r.setCellData(3, Util.parseSqlToBrFloat(saldo));
                                }
                            }
                            // Fired once after all rows are added, not per row.
                            mdlPrincipal.fireTableDataChanged();
                            rs.getStatement().close();
                            pbProgresso.setVisible(false);
                        } catch (SQLException ex) {
                            throw new RuntimeException(ex);
                        } finally {
                            try {
                                c.close();
                            } catch (SQLException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } finally {
                        // Runs on success and on failure alike: controls are restored and
                        // threadExportar is cleared so a later call can start a new fill.
                        pbProgresso.setVisible(false);
                        btnImportar.setEnabled(true);
                        setVisible(true);
                        threadExportar = null;
                    }
                }

                @Override
                public void interrupt() {
                    super.interrupt();
                    threadExportar = null;
                    btnImportar.setEnabled(true);
                    pbProgresso.setVisible(false);
                }
            };
            threadExportar.start();
        }
    }

    /**
     * True when the current exercise already holds at least one 'EME' commitment for this organ;
     * formWindowOpened uses it to ask before loading.
     */
    private boolean possuiEmpenhoExercicio(Connection c) throws SQLException {
        String sql = "select count(*) from CONTABIL_EMPENHO where TIPO_DESPESA = 'EME' "
                + "AND ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int qtde = rs.getInt(1);
        rs.getStatement().close();
        return qtde != 0;
    }

    /**
     * Runs on the event thread from the Import button. All inserts share one transaction: one
     * exception anywhere rolls back every row already written. With an empty table it still
     * commits, shows the message and sets verifica.
     */
    private void importar() {
        Connection c = null;
        // Progress goes from 0 to the row count and is advanced once per table row, before that
        // row is processed.
        DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());
        dlg.getLabel().setText("Importando empenhos extras...");
        
        dlg.setVisible(true);
        
        // Its first fifteen columns are in the same order as the first fifteen insert parameters,
        // which lets the loops below copy parameters by index; columns 16 and 17 (ID_REGEMPENHO,
        // ID_ORIGEM_EXTRA) are read by name.
        String sql_select = "select E.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO, E.DATA, "
                + "E.VENCIMENTO, E.ID_EXTRA, E.TIPO_FICHA, E.ID_ORGAO, E.ID_FORNECEDOR, "
                + "E.HISTORICO, E.IMPRESSO, E.OPERADOR, E.DOCUMENTO, E.VALOR, E.VL_ORIGINAL, "
                + "E.ID_REGEMPENHO, E.ID_ORIGEM_EXTRA from CONTABIL_EMPENHO E\n"
                + "where E.TIPO_DESPESA = 'EME' and E.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + " and E.ID_EXERCICIO = " + (Global.exercicio - 1);
        // Ends with "ID_EMPENHO = " so that the table row's commitment id can be appended
        // directly.
        String sql_select_sub = "select E.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO, E.DATA, "
                + "E.VENCIMENTO, E.ID_EXTRA, E.TIPO_FICHA, E.ID_ORGAO, \nE.ID_FORNECEDOR, "
                + "E.HISTORICO, E.IMPRESSO, E.OPERADOR, E.DOCUMENTO, E.VALOR, E.VL_ORIGINAL, "
                + "E.ID_REGEMPENHO, E.ID_ORIGEM_EXTRA \n"
                + "from CONTABIL_EMPENHO E\n"
                + "where E.TIPO_DESPESA = 'SEE' and E.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and E.ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                + "and E.ID_EMPENHO = ";
        // Parameters 16–19 are COMP_CADASTRO, ID_REGEMPENHO, TIPO_DESPESA and ID_ORIGEM_EXTRA,
        // which are set explicitly rather than copied from the select.
        String sql_insert = "insert into CONTABIL_EMPENHO (ID_EXERCICIO, ID_EMPENHO, NUMERO, DATA, "
                + "VENCIMENTO, ID_EXTRA, TIPO_FICHA, ID_ORGAO, ID_FORNECEDOR, "
                + "HISTORICO, IMPRESSO, OPERADOR, DOCUMENTO, VALOR, VL_ORIGINAL, "
                + "COMP_CADASTRO, ID_REGEMPENHO, TIPO_DESPESA, ID_ORIGEM_EXTRA)"
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        String sql_retencao = "select ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA from CONTABIL_RETENCAO where ID_REGEMPENHO = ";
        String sql_retencao_insert = "insert into CONTABIL_RETENCAO (ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA, ID_REGEMPENHO, ID_EXERCICIO, ID_RETENCAO) values (?, ?, ?, ?, ?, ?, ?)";
        try {
            c = acesso.novaTransacao();

            // Read once inside the transaction and then incremented per row. If the current
            // exercise's highest 'EME' id is 7, the first imported commitment becomes 8, the next
            // 9, and so on.
            int num_empenho = gerarNumEmpenho(c);

            for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {
                dlg.setProgress(i);
                // Reads the prior-year 'EME' row for this table line; rs.next() is assumed to find
                // it, since the table was built from that year.
                ResultSet rs = c.createStatement().executeQuery(sql_select
                        + " and E.ID_EMPENHO = " + mdlPrincipal.getValueAt(i, 0));
                rs.next();
                PreparedStatement ps = c.prepareStatement(sql_insert);
                // Copies VENCIMENTO through IMPRESSO unchanged; positions 1–4 and 12–19 are
                // overwritten below.
                for (int j = 5; j <= 11; j++) {
                    ps.setObject(j, rs.getObject(j));
                }
                System.out.println("Empenho - " + rs.getInt("ID_EMPENHO"));
                ps.setInt(1, Global.exercicio);
                ps.setInt(2, num_empenho);
                // The main row gets NUMERO 0; its sub-rows keep their own NUMERO, and both share
                // the new commitment number.
                ps.setInt(3, 0);
                // Every imported row gets the same fixed date, built from "02/01/" plus the
                // current exercise.
                ps.setDate(4, new Date(Util.parseBrStrToDate("02/01/" + Global.exercicio).getTime()));
                // A NULL operator or document is written as an empty string on the main row;
                // sub-rows copy these columns as read.
                ps.setString(12, rs.getString("OPERADOR") == null ? "" : rs.getString("OPERADOR"));
                ps.setString(13, rs.getString("DOCUMENTO") == null ? "" : rs.getString("DOCUMENTO"));
                // Both VALOR and VL_ORIGINAL take the open balance from the table, not the
                // prior-year VALOR, so the new commitment starts at what was left unpaid.
                ps.setDouble(14, Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 3)));
                ps.setDouble(15, Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 3)));
                ps.setInt(16, 1);
                // A fresh id from the generator identifies the new row; the old id is kept only to
                // find the retentions to copy.
                int id_regempenho_novo = gerarIdRegempenho(c);
                int id_regempenho = rs.getInt("ID_REGEMPENHO");
                ps.setInt(17, id_regempenho_novo);
                ps.setString(18, "EME");
                ps.setInt(19, rs.getInt("ID_ORIGEM_EXTRA"));
                ps.executeUpdate();

                // Each retention is copied at its original value, with only the link, the exercise
                // and its own id changed.
                ResultSet rs_retencao = c.createStatement().executeQuery(sql_retencao + id_regempenho);
                while (rs_retencao.next()) {
                    PreparedStatement ps_retencao = c.prepareStatement(sql_retencao_insert);
                    for (int j = 1; j <= 4; j++) {
                        ps_retencao.setObject(j, rs_retencao.getObject(j));
                    }
                    ps_retencao.setInt(5, id_regempenho_novo);
                    ps_retencao.setInt(6, Global.exercicio);
                    // Every copied retention gets its own generator value, so retentions never
                    // share an id.
                    ps_retencao.setInt(7, Acesso.generatorFirebird(c, "GEN_CONTABIL_RETENCAO"));
                    ps_retencao.executeUpdate();
                    ps_retencao.close();
                }
                rs_retencao.close();

                // Importação de SEE
                ResultSet rs_sub = c.createStatement().executeQuery(sql_select_sub + mdlPrincipal.getValueAt(i, 0));

                while (rs_sub.next()) {
                    // verifica pagamentos e anulações    

                    double vl_pago = getPagtoSub(rs_sub.getInt("ID_EMPENHO"), rs_sub.getInt("NUMERO"), Global.Orgao.id, Global.exercicio - 1);
                    double vl_anula = getAnulaSub(rs_sub.getInt("ID_EMPENHO"), rs_sub.getInt("NUMERO"), Global.Orgao.id, Global.exercicio - 1);

                    // Example: VALOR 300.00, paid 100.00, vl_anula 0 gives 200.00, so the row is
                    // copied. The balance decides whether a copy is made and is the value inserted
                    // below.
                    double saldo = rs_sub.getDouble("VALOR") - vl_anula - vl_pago;
                    if (saldo > 0) {
                        PreparedStatement ps_sub = c.prepareStatement(sql_insert);
                        // Unlike the main row, OPERADOR and DOCUMENTO (positions 12–13) are copied
                        // as read, NULLs included.
                        for (int j = 5; j <= 13; j++) {
                            ps_sub.setObject(j, rs_sub.getObject(j));
                        }

                        ps_sub.setInt(1, Global.exercicio);
                        // Uses the parent's new commitment number, so the copy stays grouped under
                        // it and is told apart by NUMERO.
                        ps_sub.setInt(2, num_empenho);
                        ps_sub.setInt(3, rs_sub.getInt("NUMERO"));
                        ps_sub.setDate(4, new Date(Util.parseBrStrToDate("02/01/" + Global.exercicio).getTime()));
                        ps_sub.setDouble(14, saldo);
                        ps_sub.setDouble(15, saldo);
                        ps_sub.setInt(16, 1);
                        int id_regempenho_novo_sub = gerarIdRegempenho(c);
                        int id_regempenho_sub = rs_sub.getInt("ID_REGEMPENHO");
                        ps_sub.setInt(17, id_regempenho_novo_sub);
                        ps_sub.setString(18, "SEE");
                        // The origin comes from the parent row (rs), not from the sub-row's own
                        // ID_ORIGEM_EXTRA.
                        ps_sub.setInt(19, rs.getInt("ID_ORIGEM_EXTRA"));
                        ps_sub.executeUpdate();

                        // Retentions are looked up with the sub-row's old ID_REGEMPENHO and
                        // re-linked to the new one.
                        ResultSet rs_retencao_sub = c.createStatement().executeQuery(sql_retencao + id_regempenho_sub);
                        while (rs_retencao_sub.next()) {
                            PreparedStatement ps_retencao_sub = c.prepareStatement(sql_retencao_insert);
                            for (int j = 1; j <= 4; j++) {
                                ps_retencao_sub.setObject(j, rs_retencao_sub.getObject(j));
                            }
                            ps_retencao_sub.setInt(5, id_regempenho_novo_sub);
                            ps_retencao_sub.setInt(6, Global.exercicio);
                            ps_retencao_sub.setInt(7, Acesso.generatorFirebird(c, "GEN_CONTABIL_RETENCAO"));
                            ps_retencao_sub.executeUpdate();
                            ps_retencao_sub.close();
                        }
                        rs_retencao_sub.close();
                    }
                }
                rs_sub.getStatement().close();

                // Advanced only after the whole table line, sub-rows included, has been written,
                // so each line gets one new number.
                num_empenho++;
            }
            // The only commit: nothing written above becomes permanent until every table line has
            // been processed.
            c.commit();
            Util.mensagemInformacao("Importação concluída!");
            setVerifica(true);
        } catch (Exception ex) {
            // Any failure, SQL or parsing, undoes the whole import and is rethrown unchecked; the
            // dispose() after the finally block is then skipped, so the dialog stays open.
            try {
                c.rollback();
            } catch (SQLException ex2) {
                ex2.printStackTrace();
            }
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            dlg.dispose();
        }
        // Reached only after a successful commit, so the dialog closes only after the message has
        // been shown.
        dispose();
    }

    /**
     * For each table line, finds a current-exercise 'EME' row with an equal value, extra sheet and
     * supplier whose origin is still NULL, and copies the ID_ORIGEM_EXTRA of the id_exercicio row
     * that has the line's commitment id. All updates share one transaction.
     */
    private void atualizaOrigem(int id_exercicio) {
        Connection c = null;
        DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());
        dlg.getLabel().setText("Atualizando Origem Extra...");
        dlg.setVisible(true);

        try {

            c = acesso.novaTransacao();

            for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {
                dlg.setProgress(i);

                String sql_select = "select E.ID_REGEMPENHO from CONTABIL_EMPENHO E\n"
                        + "where E.TIPO_DESPESA = 'EME' and E.ID_ORGAO = "
                        + Util.quotarStr(Global.Orgao.id) + " and E.ID_EXERCICIO = " + Global.exercicio
                        + "\nAND E.VALOR = " + Util.parseSqlFloat(mdlPrincipal.getValueAt(i, 3))
                        + "\nAND E.ID_EXTRA = " + mdlPrincipal.getValueAt(i, 1)
                        + "\nAND E.ID_FORNECEDOR = " + buscarIdFornecedor(Util.extrairStr(mdlPrincipal.getValueAt(i, 2)), c)
                        + "\nAND E.id_origem_extra IS NULL";
                ResultSet rs = c.createStatement().executeQuery(sql_select);

                // Only the first match is updated; if nothing matches, the line is skipped
                // silently.
                if (rs.next()) {
                    String sql_origem_extra = "select E.ID_ORIGEM_EXTRA from CONTABIL_EMPENHO E\n"
                            + "where E.TIPO_DESPESA = 'EME' and E.ID_ORGAO = "
                            + Util.quotarStr(Global.Orgao.id) + " and E.ID_EXERCICIO = " + id_exercicio
                            + "\n and E.ID_EMPENHO = " + mdlPrincipal.getValueAt(i, 0);
                    ResultSet rsOrigem = c.createStatement().executeQuery(sql_origem_extra);
                    if (rsOrigem.next()) {
                        // getInt reads a NULL origin as 0, so a prior row with no origin writes 0,
                        // and the target row then stops matching the IS NULL filter.
                        String sql_update = "UPDATE CONTABIL_EMPENHO SET ID_ORIGEM_EXTRA = " + rsOrigem.getInt(1) + "\n"
                                + "WHERE ID_REGEMPENHO = " + rs.getInt(1);
                        c.createStatement().executeUpdate(sql_update);
                    }
                }
            }
            // One commit for all lines; an exception rolls back every update made in this run.
            c.commit();
            Util.mensagemInformacao("Importação concluída!");
        } catch (Exception ex) {
            try {
                c.rollback();
            } catch (SQLException ex2) {
                ex2.printStackTrace();
            }
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            dlg.dispose();
        }

    }

    /**
     * Returns the id of the first active, non-impeded supplier in the current organ with exactly
     * this name, or 0 when none exists. Any SQL error is rethrown unchecked.
     */
    public int buscarIdFornecedor(String nome, Connection c) {
        String sql = "SELECT ID_FORNECEDOR FROM FORNECEDOR WHERE NOME = " + Util.quotarStr(nome) + " "
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND (INATIVO = 'N' OR INATIVO IS NULL) "
                + "AND (IMPEDIDO = 'N' OR IMPEDIDO IS NULL)";
        ResultSet qry = null;
        try {
            qry = c.createStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                return 0;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing through getStatement also releases the statement created inline above.
                qry.getStatement().close();
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Every call takes a new value from the generator on connection c, whether or not the insert
     * that uses it later succeeds.
     */
    private int gerarIdRegempenho(Connection c) throws SQLException {
        return Acesso.generatorFirebird(c, "GEN_ID_REGEMPENHO");
    }

    /**
     * Returns the highest current-exercise 'EME' id plus one, or 1 when there is none, because
     * coalesce turns the empty max into 0.
     */
    private int gerarNumEmpenho(Connection c) throws SQLException {
        String sql = "select coalesce(max(ID_EMPENHO), 0) + 1 \n"
                + "from CONTABIL_EMPENHO\n"
                + "where TIPO_DESPESA = 'EME' and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int id_regempenho = rs.getInt(1);
        rs.getStatement().close();
        return id_regempenho;
    }

    /**
     * @return the verifica
     */
    public boolean isVerifica() {
        // Becomes true only after importar commits; nothing here resets it.
        return verifica;
    }

    /**
     * @param verifica the verifica to set
     */
    public void setVerifica(boolean verifica) {
        this.verifica = verifica;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        btnImportar = new JButton();
        pbProgresso = new JProgressBar();
        labAjuda1 = new EddyLinkLabel();
        btnAtualOrigem = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importação de empenhos extras do exercício anterior");
        // Opening the window is what starts loading: formWindowOpened runs the check and then
        // preencherTabela.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // The constructor casts this model to EddyTableModel, so the two must stay the same type.
        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        btnImportar.setBackground(new java.awt.Color(250, 250, 250));
        btnImportar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImportar.setText("Importar");
        btnImportar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        // Indeterminate and hidden until preencherTabela shows it while the table loads.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        btnAtualOrigem.setBackground(new java.awt.Color(250, 250, 250));
        btnAtualOrigem.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnAtualOrigem.setText("Atual. Origem");
        btnAtualOrigem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtualOrigemActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 662, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(btnAtualOrigem)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(12, 12, 12)
                        .addComponent(btnImportar)
                        .addGap(3, 3, 3)
                        .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnAtualOrigem)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnImportar)
                        .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(pbProgresso, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs importar on the event thread, so the window is busy until the import ends or fails.
     */
    private void btnImportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
        importar();
    }//GEN-LAST:event_btnImportarActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        // Opens this screen's help page through Util.abrirURL.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Importação de Empenhos Extras dos Exercícios Anteriores");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void btnAtualOrigemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAtualOrigemActionPerformed
        // Origins are taken from the previous exercise, the same year the table was loaded from.
        atualizaOrigem(Global.exercicio - 1);
    }//GEN-LAST:event_btnAtualOrigemActionPerformed

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        try {
            // Uses acesso.getConexao for the check. If the user declines, the table stays empty,
            // and Import would then commit nothing but still report completion.
            if (possuiEmpenhoExercicio(acesso.getConexao())) {
                if (Util.confirmado("Há empenhos cadastrados no exercício atual. Deseja Continuar?")) {
                preencherTabela(Global.exercicio - 1); }
            } else {
                preencherTabela(Global.exercicio - 1);
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }//GEN-LAST:event_formWindowOpened

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAtualOrigem;
    private JButton btnImportar;
    private JScrollPane jScrollPane1;
    public EddyLinkLabel labAjuda1;
    private JProgressBar pbProgresso;
    private JTable tblPrincipal;
    // End of variables declaration//GEN-END:variables
}
