/*
 * Lists records of type EMR from exercises before Global.exercicio for the current orgão, with
 * their empenhado, anulado, liquidado and pago figures, and shows sub-records and read-only detail
 * forms for the selected row in tabs. A filter combo and text box build a WHERE clause that is
 * appended to a base query; preencherGridEmpenho rebuilds that query before each search and stores
 * each row's ID_REGEMPENHO in chavesEmpenho. Later actions use the selected row to look up its
 * key. Showing the Sub-empenhos tab fills a second grid with its own key list, and the two detail
 * tabs build forms from the selected keys. Returning to the list tab discards those forms, the
 * print button hands either the selected keys or the current filter to a report dialog, and
 * closing removes the panel and runs the callback.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

import static org.jdesktop.layout.GroupLayout.BASELINE;
import static org.jdesktop.layout.GroupLayout.LEADING;
import static org.jdesktop.layout.GroupLayout.TRAILING;
import static org.jdesktop.layout.LayoutStyle.RELATED;
import static org.jdesktop.layout.LayoutStyle.UNRELATED;

public class PesquisarEmpenhoResto extends HotkeyPanel {

    /**
     * Account codes matched on either the debit or the credit side of an event item when summing
     * the Anulado column. preencherGridEmpenho replaces them when Global.exercicio is above 2017,
     * and the new value stays in the field for later searches.
     */
    private String contas = "'632910100', '631990000'";

    /**
     * Second account list, ORed with contas in the same subquery. After the 2017 switch it holds
     * the same string as contas, so both branches then test one list.
     */
    private String contas2 = "'195920000', '195910000'";

    /**
     * Base query for the main grid, built at construction from the contas values in place at that
     * time. preencherGridEmpenho always calls setGrid_sql_empenho before using it, so this first
     * text is replaced before any search runs. The select order fixes the cell positions the grid
     * code uses: number, date, supplier, ficha, unit, aplicação, value, anulado sum, liquidado
     * sum, pago sum, then the key. Liquidado and pago sum every register with the same number,
     * exercise and orgão whose type is one of four codes, so sub-records count toward the parent
     * row.
     */
    private String grid_sql_empenho = "SELECT E.ID_EMPENHO, E.DATA, F.NOME, FH.ID_FICHA, FH.ID_UNIDADE, FH.ID_APLICACAO, E.VALOR,"
            + " ( SELECT SUM(V.VALOR) \n"
            + " FROM CONTABIL_VARIACAO V \n"
            + " LEFT JOIN CONTABIL_EVENTO ev ON ev.ID_FICHA = v.ID_FICHA AND ev.ID_EXERCICIO = v.ID_EXERCICIO \n"
            + " LEFT JOIN CONTABIL_EVENTO_ITEM EI ON EI.ID_EVENTO = ev.ID_EVENTO AND EI.TIPO_EVENTO = ev.TIPO_EVENTO \n"
            + " LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO \n"
            + " LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO \n"
            + " WHERE ((PD.id_plano in ( " + contas + ") OR  PC.id_plano IN( " + contas + ") )  "
            + "    OR (PD.id_plano IN ( " + contas2 + ") OR  PC.id_plano IN( " + contas2 + ") )) \n"
            + "     AND V.ID_EMPENHO = E.ID_EMPENHO \n"
            + "     AND V.ANO = E.ID_EXERCICIO AND V.ID_ORGAO = E.ID_ORGAO), "
            + "((SELECT COALESCE(SUM(L.VALOR), 0.00) "
            + "FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO "
            + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO "
            + "AND EE.TIPO_DESPESA in ('EMR', 'ERA', 'SER', 'SRA') ) ), "
            + "(SELECT COALESCE(SUM(P.VALOR), 0.00) "
            + "FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO "
            + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO "
            + "AND EE.TIPO_DESPESA IN('EMR', 'ERA', 'SER', 'SRA') ), E.ID_REGEMPENHO \n"
            + " FROM CONTABIL_EMPENHO E \n"
            + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
            + " LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
            + " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
            + " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO \n"
            + " WHERE E.TIPO_DESPESA IN('EMR')" + " AND E.ID_EXERCICIO < " + Global.exercicio + " AND E.ID_ORGAO = "
            + Util.quotarStr(Global.Orgao.id);
    /**
     * Query for the sub-record grid, covering rows of type SER of the current orgão;
     * preencherGridSubEmpenho appends the parent's number and exercise. The value column adds to
     * each row's own VALOR the sum of SRA rows that share its number, empenho, exercise and orgão.
     * Liquidado is summed by register, pago sums VL_LIQUIDO rather than VALOR, and ID_REGEMPENHO
     * comes last as the key.
     */
    private String grid_sql_subempenho = "SELECT E.NUMERO, E.DATA, F.NOME, E.VALOR + "
            + "(SELECT COALESCE(SUM(A.VALOR), 0.00) FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO "
            + "AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.NUMERO = E.NUMERO AND A.TIPO_DESPESA = 'SRA'), ((SELECT COALESCE(SUM(L.VALOR), 0.00) "
            + "FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO)), "
            + "(SELECT COALESCE(SUM(P.VL_LIQUIDO), 0.00) "
            + "FROM CONTABIL_PAGAMENTO P "
            + "WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO),"
            + " E.ID_REGEMPENHO \n"
            + " FROM CONTABIL_EMPENHO E \n"
            + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
            + " LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
            + "AND FH.ID_ORGAO = E.ID_ORGAO \n"
            + " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
            + " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO \n"
            + " WHERE E.TIPO_DESPESA IN ('SER') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * Key column name passed to both grid fills. The code reads each collected key as a String[]
     * whose element 0 is the register id.
     */
    private String[] chave = {"ID_REGEMPENHO"};
    private EddyTableModel mdlEmpenho;
    private EddyTableModel mdlSubEmpenho;
    private JTable tblEmpenho;
    private JTable tblSubEmpenho;
    /**
     * Object handed to the report dialog, rebuilt on each print click from either the selection or
     * the filter.
     */
    private Empenho emp;

    /**
     * One key per row of tblEmpenho, in row order. It is replaced on every search and indexed with
     * the table's selected row, so the table rows must stay in the order in which they were
     * filled.
     */
    private ArrayList chavesEmpenho = new ArrayList();
    /**
     * Same role for tblSubEmpenho; it is refreshed only when the Sub-empenhos tab is shown.
     */
    private ArrayList chavesSubEmpenho = new ArrayList();

    /**
     * Of the function-key hooks, only eventoF12 has a body; the others leave their keys with no
     * action on this panel.
     */
    @Override
    protected void eventoF8() {

    }

    @Override
    protected void eventoF3() {

    }

    @Override
    protected void eventoF12() {
        // F12 closes the panel only while the Fechar button is enabled, so disabling the button
        // also blocks the key.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    @Override
    protected void eventoF7() {

    }

    @Override
    protected void eventoF5() {

    }

    @Override
    protected void eventoF4() {

    }
    /**
     * Database access used for every query here, and passed on to the detail forms and the report
     * dialog.
     */
    private Acesso acesso;
    /**
     * Run after the panel removes itself from its parent; may be null.
     */
    private Callback callback;

    /**
     * initComponents must run first, because both table setups install their tables into scroll
     * panes that it creates. The grid stays empty until a search runs.
     */
    public PesquisarEmpenhoResto(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabelaEmpenho();
        iniciarTabelaSubEmpenho();
        txtBusca.setText("");

    }

    /**
     * Rebuilds the main grid from the filter controls and recomputes the three totals. Index 0
     * with empty text adds no condition and lists every record the base query finds. Text filters
     * are upper-case prefix matches: index 2 with ab compares UPPER(F.NOME) with AB followed by a
     * wildcard. Results come newest date first, then by number.
     */
    private void preencherGridEmpenho() {
        String where = "";
        txtValorEmp.setText("");
        txtValorPago.setText("");
        txtDivida.setText("");
        mdlEmpenho.clearRows();
        // The grid and totals are cleared above this check, so a non-integer number under index 0
        // returns with an empty grid and blank totals.
        if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) {
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }
            where = " AND E.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 1) {
            where = " AND E.DATA = " + Util.parseSqlDate(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 2) {
            where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");

        } else if (txtFiltrar.getSelectedIndex() == 3) {
            where = " AND UPPER(F.FANTASIA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");

        } else if (txtFiltrar.getSelectedIndex() == 4) {
            where = " AND E.VALOR = " + Util.parseSqlFloat(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 5) {
            where = " AND E.ID_FICHA = " + Util.parseSqlInt(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 6) {
            where = " AND E.ID_COMPRA = " + Util.parseSqlInt(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 7) {
            where = " AND UPPER(E.HISTORICO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");

        } else if (txtFiltrar.getSelectedIndex() == 8) {
            where = " AND UPPER(D.ID_DESPESA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");

        } else if (txtFiltrar.getSelectedIndex() == 9) {
            where = " AND UPPER(E.ID_CONVENIO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");

        } else if (txtFiltrar.getSelectedIndex() == 10) {
            where = " AND E.ID_REGEMPENHO = " + Util.parseSqlInt(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 11) {
            where = " AND (SELECT c.ID_RCMS FROM COMPRA c WHERE c.ID_COMPRA = E.ID_COMPRA AND c.ID_ORGAO = E.ID_ORGAO AND c.ID_EXERCICIO = E.ID_EXERCICIO) = " + Util.parseSqlInt(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 12) {
            where = " AND E.ID_MEM = " + Util.parseSqlInt(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 13) {
            where = " AND E.ID_PCA = " + Util.parseSqlInt(txtBusca.getText());

        }
        // From exercise 2018 on, both account lists become the same pair of codes.
        // setGrid_sql_empenho must run after this step so that the rebuilt query picks up the new
        // lists.
        if (Global.exercicio > 2017) {
            contas = "'631990000', '632990000'";
            contas2 = contas;
        }
        setGrid_sql_empenho();
        String sql = grid_sql_empenho + where + " ORDER BY E.DATA desc, E.ID_EMPENHO";
        // Prints the full query to standard output on every search.
        System.out.println(sql);
        // A fresh list is made for each search, so keys from an earlier result cannot mix with the
        // new rows.
        chavesEmpenho = new ArrayList();
        ModeloAbstratoBusca.preencherGrid(acesso, mdlEmpenho, sql, chave, chavesEmpenho);
        double vl = 0.00;
        double vl_pago = 0.00;
        for (int i = 0; i < mdlEmpenho.getRowCount(); i++) {
            // Display formatting overwrites raw cells in place. The number is padded with the 0000
            // pattern, the date is converted to Brazilian form, and the aplicação and unit cells
            // are masked.
            mdlEmpenho.setValueAt(Util.formatar("0000", mdlEmpenho.getRow(i).getCell(0).getData()), i, 0);
            mdlEmpenho.setValueAt(Util.parseSqlToBrDate(mdlEmpenho.getRow(i).getCell(1).getData()), i, 1);
            mdlEmpenho.setValueAt(Util.mascarar("##.###.####", mdlEmpenho.getRow(i).getCell(5).getData().toString()), i, 5);
            mdlEmpenho.setValueAt(Util.mascarar("##.##.##", mdlEmpenho.getRow(i).getCell(4).getData().toString()), i, 4);

            // The running total adds Empenhado and Anulado for each row before those cells are
            // reformatted, because the Brazilian strings written below are no longer raw numbers.
            // For example, rows (1000, 200) and (500, 0) give vl = 1700.
            vl += Util.extrairDouble(mdlEmpenho.getRow(i).getCell(6).getData()) + Util.extrairDouble(mdlEmpenho.getRow(i).getCell(7).getData());
            // The test uses the cumulative total, not the current row. Pago is accumulated, and
            // cells 6 to 9 are reformatted, only for rows reached while that running sum is
            // positive; other rows keep their raw values.
            if (vl > 0) {
                vl_pago += Util.extrairDouble(mdlEmpenho.getRow(i).getCell(9).getData());
                mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(6).getData()), i, 6);
                mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(7).getData()), i, 7);
                mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(8).getData()), i, 8);
                mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(9).getData()), i, 9);
            }
        }
        txtValorEmp.setText(Util.parseSqlToBrFloat(vl));
        txtValorPago.setText(Util.parseSqlToBrFloat(vl_pago));

        // Dívida is shown as an absolute difference: vl 1300 and pago 1500 give -200, which is
        // displayed as 200.
        double divida = vl - vl_pago;
        if (divida < 0.00) {
            divida *= -1;
        }

        txtDivida.setText(Util.parseSqlToBrFloat(divida));
    }

    /**
     * Fills the sub-record grid for the row selected in the main grid, or leaves it empty with
     * blank totals when nothing is selected. The selected key is turned into the parent's number
     * and exercise, and those are appended to grid_sql_subempenho. The balance is the register's
     * saldo from Funcao.getSaldoEmpenhado minus the sum of the grid's Valor column.
     */
    private void preencherGridSubEmpenho() {
        mdlSubEmpenho.clearRows();
        txtSaldoSub.setText("");
        txtValorSub.setText("");

        if (tblEmpenho.getSelectedRow() == -1) {
            return;
        }
        String id_regempenho = ((String[]) chavesEmpenho.get(tblEmpenho.getSelectedRow()))[0];
        String sql = "select ID_EMPENHO, ID_EXERCICIO from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The register was just listed in the main grid, so exactly one row is expected; the
        // result of next() is not checked.
        qry.next();
        String id_empenho = qry.getString(1);
        String id_exercicio = qry.getString(2);

        sql = grid_sql_subempenho + " AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + id_exercicio;
        System.out.println(sql);
        chavesSubEmpenho = new ArrayList();
        // Uses the same key column as the main grid, collected into chavesSubEmpenho for
        // exibirSubEmpenhoOrcamentario.
        ModeloAbstratoBusca.preencherGrid(acesso, mdlSubEmpenho, sql, chave, chavesSubEmpenho);
        // The key is parsed with Integer.parseInt, so it must be numeric text.
        double vl_emp = Funcao.getSaldoEmpenhado(acesso, Integer.parseInt(id_regempenho));
        double vl = 0.00;

        for (int i = 0; i < mdlSubEmpenho.getRowCount(); i++) {
            // Summed before the cell is overwritten with its Brazilian-formatted text, for the
            // same reason as in the main grid.
            vl += Util.extrairDouble(mdlSubEmpenho.getRow(i).getCell(3).getData());
            mdlSubEmpenho.setValueAt(Util.formatar("0000", mdlSubEmpenho.getRow(i).getCell(0).getData()), i, 0);
            mdlSubEmpenho.setValueAt(Util.parseSqlToBrDate(mdlSubEmpenho.getRow(i).getCell(1).getData()), i, 1);
            mdlSubEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlSubEmpenho.getRow(i).getCell(3).getData()), i, 3);
            mdlSubEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlSubEmpenho.getRow(i).getCell(4).getData()), i, 4);
            mdlSubEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlSubEmpenho.getRow(i).getCell(5).getData()), i, 5);

        }
        txtValorSub.setText(Util.parseSqlToBrFloat(vl));
        // Example: a saldo of 1000 and sub-records of 300 and 450 give Total sub-empenhado 750 and
        // Saldo Empenhado 250.
        txtSaldoSub.setText(Util.parseSqlToBrFloat(vl_emp - vl));
    }

    /**
     * Builds the ten-column main table in the select order of grid_sql_empenho, up to the pago
     * sum. preencherGridEmpenho and the click listener address cells by position (6 Empenhado, 7
     * Anulado, 8 Liquidado, 9 Pago). Adding or moving a column therefore means changing the query
     * and those indexes together.
     */
    private void iniciarTabelaEmpenho() {
        tblEmpenho = new JTable();
        tblEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlEmpenho.setViewportView(tblEmpenho);
        mdlEmpenho = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unidade Executora");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenhado");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Anulado");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Liquidado");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Pago");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlEmpenho.addColumn(c);
        tblEmpenho.setModel(mdlEmpenho);
        // One width per column; the array needs an entry for every model column, or the loop below
        // goes out of bounds.
        int[] tamanhoColunas = {58, 70, 370, 50, 110, 100, 100, 80, 80, 80};
        for (int i = 0; i < tblEmpenho.getColumnModel().getColumnCount(); i++) {
            tblEmpenho.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblEmpenho.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Registered here because the listener needs tblEmpenho, which is created at the top of
        // this method.
        addEventoClickTable();
    }

    /**
     * Clicking a row replaces the totals with that row's own figures, parsed back from the
     * Brazilian text in cells 6 and 9. Here Dívida is the plain difference, so it can be negative,
     * and the Anulado cell is not included.
     */
    private void addEventoClickTable() {
        tblEmpenho.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                double valorEmp = Util.parseBrStrToDouble(Util.extrairStr(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 6)));
                double valorPago = Util.parseBrStrToDouble(Util.extrairStr(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 9)));
                txtValorEmp.setText(Util.parseSqlToBrFloat(valorEmp));
                txtValorPago.setText(Util.parseSqlToBrFloat(valorPago));
                txtDivida.setText(Util.parseSqlToBrFloat(valorEmp - valorPago));
            }
        });
    }

    /**
     * Six columns in the select order of grid_sql_subempenho, up to the pago sum;
     * preencherGridSubEmpenho addresses cells 3 to 5 as Valor, Liquidado and Pago.
     */
    private void iniciarTabelaSubEmpenho() {
        tblSubEmpenho = new JTable();
        tblSubEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlSubEmpenho.setViewportView(tblSubEmpenho);
        mdlSubEmpenho = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Sub-empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        mdlSubEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlSubEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlSubEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlSubEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Liquidado");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlSubEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Pago");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlSubEmpenho.addColumn(c);

        tblSubEmpenho.setModel(mdlSubEmpenho);
        // Widths for the six columns, with the same length rule as the main table.
        int[] tamanhoColunas = {65, 80, 400, 120, 120, 120};
        for (int i = 0; i < tblSubEmpenho.getColumnModel().getColumnCount(); i++) {
            tblSubEmpenho.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblSubEmpenho.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Removes this panel from its container, then runs the callback. getParent must return a
     * container, so this works only while the panel is attached.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Builds a detail form for the selected row's register and places it in the viewport of the
     * Dados do empenho tab; with no selection, the tab stays empty. The list tab clears this
     * viewport when it is shown, so each later visit builds a new form.
     */
    private void exibirEmpenhoOrcamentario() {
        if (tblEmpenho.getSelectedRow() != -1) {
            String id_regempenho = ((String[]) chavesEmpenho.get(tblEmpenho.getSelectedRow()))[0];
            EmpenhoRestoCad pan = new EmpenhoRestoCad(acesso, new String[]{id_regempenho});
            pnlEmpenho.getViewport().add(pan);
            pan.setSomenteLeitura(null);
            pan.exibirPnlInferior(false);
            pan.setVisible(true);

        }
    }

    /**
     * Does the same for the selected sub-record, using chavesSubEmpenho and a SubEmpenhoRestoCad
     * in the Dados do sub-empenho tab. chavesSubEmpenho changes only when the Sub-empenhos tab is
     * shown, so the keys match whatever parent was selected at that time.
     */
    private void exibirSubEmpenhoOrcamentario() {
        if (tblSubEmpenho.getSelectedRow() != -1) {
            String id_regempenho = ((String[]) chavesSubEmpenho.get(tblSubEmpenho.getSelectedRow()))[0];
            SubEmpenhoRestoCad pan = new SubEmpenhoRestoCad(acesso, new String[]{id_regempenho});
            pnlSubEmpenho.getViewport().add(pan);
            pan.exibirPnlInferior(false);
            pan.setVisible(false);
            pan.setVisible(true);
        }
    }

    /**
     * Rebuilds grid_sql_empenho from the current contas, contas2, Global.exercicio and
     * Global.Orgao.id, so changes to those values take effect on the next search. It builds the
     * same query shape as the field initializer, and both must stay in step with the table
     * columns.
     */
    public void setGrid_sql_empenho() {
        grid_sql_empenho = "SELECT E.ID_EMPENHO, E.DATA, F.NOME, FH.ID_FICHA, FH.ID_UNIDADE, FH.ID_APLICACAO, E.VALOR,"
                + " ( SELECT SUM(V.VALOR) \n"
                + " FROM CONTABIL_VARIACAO V \n"
                + " LEFT JOIN CONTABIL_EVENTO ev ON ev.ID_FICHA = v.ID_FICHA AND ev.ID_EXERCICIO = v.ID_EXERCICIO \n"
                + " LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO \n"
                + " LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO \n"
                + " LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO \n"
                + " WHERE ((PD.id_plano IN( " + contas + ") OR  PC.id_plano IN( " + contas + ") )"
                + "     OR (PD.id_plano IN( " + contas2 + ") OR PC.id_plano IN( " + contas2 + ") )) \n"
                + "     AND V.ID_EMPENHO = E.ID_EMPENHO \n"
                + "     AND V.ANO = E.ID_EXERCICIO AND V.ID_ORGAO = E.ID_ORGAO \n), "
                + "((SELECT COALESCE(SUM(L.VALOR), 0.00) FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO "
                + "AND EE.TIPO_DESPESA in ('EMR', 'ERA', 'SER', 'SRA') ) ), "
                + "(SELECT COALESCE(SUM(P.VALOR), 0.00) "
                + "FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO "
                + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO "
                + "AND EE.TIPO_DESPESA in ('EMR', 'ERA', 'SER', 'SRA') ), E.ID_REGEMPENHO \n"
                + " FROM CONTABIL_EMPENHO E \n"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + " LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
                + " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                + " WHERE E.TIPO_DESPESA IN ('EMR')" + " AND E.ID_EXERCICIO < " + Global.exercicio + " AND E.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
    }

    /**
     * Builds a title bar to the north and, in the center, the filter row above a pane with four
     * tabs: list, empenho detail, sub-records and sub-record detail. The listeners only forward to
     * the handler methods further down.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        pnlCentro = new JPanel();
        jLabel6 = new JLabel();
        btnFiltrar = new JButton();
        txtFiltrar = new JComboBox<>();
        txtBusca = new JTextField();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        scrlEmpenho = new JScrollPane();
        jLabel2 = new JLabel();
        txtValorEmp = new JTextField();
        jLabel3 = new JLabel();
        txtValorPago = new JTextField();
        jLabel4 = new JLabel();
        txtDivida = new JTextField();
        pnlEmpenho = new JScrollPane();
        jPanel2 = new JPanel();
        scrlSubEmpenho = new JScrollPane();
        jLabel5 = new JLabel();
        txtSaldoSub = new JTextField();
        jLabel1 = new JLabel();
        txtValorSub = new JTextField();
        pnlSubEmpenho = new JScrollPane();
        btnFechar = new JButton();
        btnImprimir = new JButton();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(0, 102, 204));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12)); // NOI18N
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("CONSULTAR RESTOS A PAGAR"); // NOI18N

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
                pnlTopo1Layout.createParallelGroup(LEADING)
                        .add(pnlTopo1Layout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(jLabel9))
        );
        pnlTopo1Layout.setVerticalGroup(
                pnlTopo1Layout.createParallelGroup(LEADING)
                        .add(jLabel9, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel6.setText("Filtrar:"); // NOI18N

        btnFiltrar.setBackground(new Color(218, 74, 56));
        btnFiltrar.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        btnFiltrar.setForeground(new Color(255, 255, 255));
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtrar"); // NOI18N
        btnFiltrar.setMaximumSize(new Dimension(90, 25));
        btnFiltrar.setMinimumSize(new Dimension(90, 25));
        btnFiltrar.setPreferredSize(new Dimension(110, 25));
        btnFiltrar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        txtFiltrar.setBackground(new Color(254, 254, 254));
        txtFiltrar.setFont(new Font("SansSerif", Font.PLAIN, 12)); // NOI18N
        // The item order defines the indexes 0 to 13 used by preencherGridEmpenho and by the
        // switch in btnImprimirActionPerformed; reordering or inserting items requires matching
        // changes in both places.
        txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[]{"Nº de Empenho", "Data do Empenho", "Razão Social", "Nome Fantasia", "Valor do Empenho", "Nº da ficha", "O.F.", "Histórico", "Sub-elemento", "Nº do Convênio", "Id.", "Nº Requisição", "MEM", "PCA"}));

        txtBusca.setFont(new Font("SansSerif", Font.PLAIN, 12)); // NOI18N
        // Pressing Enter in the search box runs the same search as the Filtrar button.
        txtBusca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });

        scrlEmpenho.setBackground(new Color(255, 255, 255));
        scrlEmpenho.setBorder(null);

        jLabel2.setText("Total empenhado:"); // NOI18N

        txtValorEmp.setEditable(false);
        txtValorEmp.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        txtValorEmp.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel3.setText("Total pago:"); // NOI18N

        txtValorPago.setEditable(false);
        txtValorPago.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        txtValorPago.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel4.setText("Dívida:"); // NOI18N

        txtDivida.setEditable(false);
        txtDivida.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        txtDivida.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(LEADING)
                        .add(scrlEmpenho, GroupLayout.DEFAULT_SIZE, 756, Short.MAX_VALUE)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel2)
                                .add(10, 10, 10)
                                .add(txtValorEmp, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                                .add(10, 10, 10)
                                .add(jLabel3)
                                .addPreferredGap(UNRELATED)
                                .add(txtValorPago, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                                .add(24, 24, 24)
                                .add(jLabel4)
                                .add(18, 18, 18)
                                .add(txtDivida, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(scrlEmpenho, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                                .addPreferredGap(RELATED)
                                .add(jPanel1Layout.createParallelGroup(BASELINE)
                                        .add(jLabel3)
                                        .add(txtValorEmp, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(txtValorPago, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(txtDivida, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel2)
                                        .add(jLabel4)))
        );

        jTabbedPane1.addTab("Listagem de empenho", jPanel1);

        pnlEmpenho.setBackground(new Color(255, 255, 255));
        pnlEmpenho.setBorder(null);
        // Showing this tab builds the detail form for the current selection; the hidden handler
        // does nothing.
        pnlEmpenho.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent evt) {
                pnlEmpenhoComponentHidden(evt);
            }
            @Override
            public void componentShown(ComponentEvent evt) {
                pnlEmpenhoComponentShown(evt);
            }
        });
        jTabbedPane1.addTab("Dados do empenho", pnlEmpenho);

        jPanel2.setBackground(new Color(255, 255, 255));
        // The sub-record grid is refilled every time this tab is shown, from whichever row is then
        // selected in the main grid.
        jPanel2.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                jPanel2ComponentShown(evt);
            }
        });

        scrlSubEmpenho.setBackground(new Color(255, 255, 255));
        scrlSubEmpenho.setBorder(null);

        jLabel5.setText("Saldo Empenhado:"); // NOI18N

        txtSaldoSub.setEditable(false);
        txtSaldoSub.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        txtSaldoSub.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel1.setText("Total sub-empenhado:"); // NOI18N

        txtValorSub.setEditable(false);
        txtValorSub.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        txtValorSub.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(LEADING)
                        .add(scrlSubEmpenho, GroupLayout.DEFAULT_SIZE, 756, Short.MAX_VALUE)
                        .add(TRAILING, jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel5)
                                .add(18, 18, 18)
                                .add(txtSaldoSub, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(RELATED, 249, Short.MAX_VALUE)
                                .add(jLabel1)
                                .addPreferredGap(RELATED)
                                .add(txtValorSub, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                                .add(scrlSubEmpenho, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                                .addPreferredGap(RELATED)
                                .add(jPanel2Layout.createParallelGroup(LEADING)
                                        .add(jPanel2Layout.createParallelGroup(BASELINE)
                                                .add(jLabel5)
                                                .add(txtSaldoSub, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                        .add(jPanel2Layout.createParallelGroup(BASELINE)
                                                .add(jLabel1)
                                                .add(txtValorSub, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
        ));

        jTabbedPane1.addTab("Sub-empenhos", jPanel2);

        pnlSubEmpenho.setBackground(new Color(255, 255, 255));
        pnlSubEmpenho.setBorder(null);
        // Showing this tab builds the sub-record detail form from the selection in the sub-record
        // grid.
        pnlSubEmpenho.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent evt) {
                pnlSubEmpenhoComponentHidden(evt);
            }
            @Override
            public void componentShown(ComponentEvent evt) {
                pnlSubEmpenhoComponentShown(evt);
            }
        });
        jTabbedPane1.addTab("Dados do sub-empenho", pnlSubEmpenho);

        btnFechar.setBackground(new Color(255, 255, 255));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnFechar.setText(" Fechar"); // NOI18N
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(255, 255, 255));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir.setText("Imprimir"); // NOI18N
        btnImprimir.setMaximumSize(new Dimension(90, 25));
        btnImprimir.setMinimumSize(new Dimension(90, 25));
        btnImprimir.setPreferredSize(new Dimension(110, 25));
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(LEADING)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(pnlCentroLayout.createParallelGroup(LEADING)
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(jLabel6)
                                                .add(4, 4, 4)
                                                .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                                .add(6, 6, 6)
                                                .add(txtBusca, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                                                .add(6, 6, 6)
                                                .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .add(18, 18, 18)
                                                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                                        .add(jTabbedPane1))
                                .add(10, 10, 10))
        );
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(LEADING)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .add(11, 11, 11)
                                .add(pnlCentroLayout.createParallelGroup(LEADING)
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(6, 6, 6)
                                                .add(jLabel6))
                                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(2, 2, 2)
                                                .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(2, 2, 2)
                                                .add(pnlCentroLayout.createParallelGroup(BASELINE)
                                                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))))
                                .add(8, 8, 8)
                                .add(jTabbedPane1)
                                .add(11, 11, 11))
        );

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>

    /**
     * Discarding both detail forms here means the next visit to either detail tab rebuilds its
     * form from the selection at that time.
     */
    private void jPanel1ComponentShown(ComponentEvent evt) {
        pnlEmpenho.getViewport().removeAll();
        pnlSubEmpenho.getViewport().removeAll();
    }

    private void pnlSubEmpenhoComponentHidden(ComponentEvent evt) {

    }

    private void pnlSubEmpenhoComponentShown(ComponentEvent evt) {
        exibirSubEmpenhoOrcamentario();
    }

    private void jPanel2ComponentShown(ComponentEvent evt) {
        preencherGridSubEmpenho();

    }

    /**
     * Enter arrives as the key char newline; other keys do nothing.
     */
    private void txtBuscaKeyReleased(KeyEvent evt) {
        if (evt.getKeyChar() == '\n') {
            preencherGridEmpenho();
        }

    }

    private void pnlEmpenhoComponentHidden(ComponentEvent evt) {

    }

    private void pnlEmpenhoComponentShown(ComponentEvent evt) {
        exibirEmpenhoOrcamentario();
    }

    private void btnFiltrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFiltrarActionPerformed
        preencherGridEmpenho();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }

    /**
     * Looks up the exercise of one register, using the same type, prior-exercise and orgão filter
     * as the main grid; only ID_EXERCICIO is read from the result. Returns 0 when no row matches
     * or when the query throws, in which case the exception is printed.
     */
    private int getExercicio(int regempenho) {
        int exercicio = 0;
        String sql = "SELECT e.ID_EXERCICIO, e.DATA, F.NOME, FH.ID_FICHA, FH.ID_UNIDADE, FH.ID_APLICACAO, E.VALOR, "
                + " ((SELECT COALESCE(SUM(L.VALOR), 0.00) FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO "
                + "AND EE.TIPO_DESPESA in ('EMR', 'ERA', 'SER', 'SRA') ) ), "
                + "(SELECT COALESCE(SUM(P.VALOR), 0.00) "
                + "FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO "
                + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO "
                + "AND EE.TIPO_DESPESA in ('EMR', 'ERA', 'SER', 'SRA') ), E.ID_REGEMPENHO \n"
                + " FROM CONTABIL_EMPENHO E \n"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + " LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
                + " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                + " WHERE E.TIPO_DESPESA IN('EMR')" + " AND E.ID_EXERCICIO < " + Global.exercicio + " AND E.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + "\nAND E.ID_REGEMPENHO = " + regempenho;

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                exercicio = rs.getInt("ID_EXERCICIO");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return exercicio;
    }

    /**
     * With a selection, gives the report dialog the comma-joined keys of every selected row, plus
     * the number and exercise of the lead selected row. For example, keys 101 and 102 build
     * 101,102, and the trailing comma is trimmed to leave 101,102. In both branches the dialog is
     * put in consulta mode before it is shown.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        if (tblEmpenho.getSelectedRow() > -1) {
            String selecionados = "";
            for (int i : tblEmpenho.getSelectedRows()) {
                selecionados += ((String[]) chavesEmpenho.get(i))[0] + ",";
            }
            selecionados = selecionados.substring(0, selecionados.length() - 1);
            String id_regempenho = ((String[]) chavesEmpenho.get(tblEmpenho.getSelectedRow()))[0];
            emp = new Empenho();
            // The number comes from the formatted grid cell, so it is read back from the
            // zero-padded text.
            emp.setNumero(Util.extrairInteiro(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 0)));
            // When the lookup finds no row or fails, getExercicio's result of 0 is passed on
            // unchanged.
            emp.setExercicio(getExercicio(Util.extrairInteiro(id_regempenho)));

            DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false, emp);
            dlg.setConsulta(true);
            dlg.setSelecionados(selecionados);
            dlg.setVisible(true);
        } else {
            // With no selection, the report gets the current filter instead. Case 4 reads the text
            // in Brazilian number format. Cases 5, 6, 10 and 11 parse the text, and empty or
            // non-numeric text leaves that filter unset. Case 0 sets nothing.
            emp = new Empenho();
            try {
            switch (txtFiltrar.getSelectedIndex()) {
                case 0:
                    break;
                case 1:
                    emp.setData(txtBusca.getText());
                    break;
                case 2:
                    emp.setRazao(txtBusca.getText());
                    break;
                case 3:
                    emp.setFantasia(txtBusca.getText());
                    break;
                case 4:
                    emp.setValor(Util.parseBrStrToDouble(txtBusca.getText()));
                    break;
                case 5:
                    emp.setFicha(Integer.parseInt(txtBusca.getText()));
                    break;
                case 6:
                    emp.setOf(Integer.parseInt(txtBusca.getText()));
                    break;
                case 7:
                    emp.setHistorico(txtBusca.getText());
                    break;
                case 8:
                    emp.setSubelemento(txtBusca.getText());
                    break;
                case 9:
                    emp.setConvenio(txtBusca.getText());
                    break;
                case 10:
                    emp.setId(Integer.parseInt(txtBusca.getText()));
                    break;
                case 11:
                    emp.setRequisicao(Integer.parseInt(txtBusca.getText()));
                    break;
                case 12:
                    emp.setMem(txtBusca.getText());
                    break;
                case 13:
                    emp.setPca(txtBusca.getText());
                    break;
                // Any index outside 0 to 13 raises AssertionError, which the NumberFormatException
                // handler does not catch.
                default:
                    throw new AssertionError();
            }
            } catch (NumberFormatException ex) {
                // Empty or non-numeric text leaves this filter unset.
            }
            DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false, emp);
            dlg.setConsulta(true);
            dlg.setVisible(true);
        }
    }//GEN-LAST:event_btnImprimirActionPerformed

    // Variables declaration - do not modify
    private JButton btnFechar;
    private JButton btnFiltrar;
    private JButton btnImprimir;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTabbedPane jTabbedPane1;
    private JPanel pnlCentro;
    /**
     * Scroll pane of the Dados do empenho tab; its viewport holds the form added by
     * exibirEmpenhoOrcamentario until the list tab clears it.
     */
    private JScrollPane pnlEmpenho;
    private JScrollPane pnlSubEmpenho;
    private JPanel pnlTopo1;
    private JScrollPane scrlEmpenho;
    private JScrollPane scrlSubEmpenho;
    /**
     * Search text, read as text, an integer, a date or a Brazilian number depending on the filter
     * index.
     */
    private JTextField txtBusca;
    private JTextField txtDivida;
    /**
     * Filter selector. Its index chooses the condition in preencherGridEmpenho and the Empenho
     * field that is set for printing.
     */
    private JComboBox txtFiltrar;
    /**
     * Saldo of the selected parent minus its sub-record total.
     */
    private JTextField txtSaldoSub;
    /**
     * Totals of the main grid; preencherGridEmpenho writes them, and a row click overwrites them.
     */
    private JTextField txtValorEmp;
    private JTextField txtValorPago;
    private JTextField txtValorSub;
    // End of variables declaration
}
