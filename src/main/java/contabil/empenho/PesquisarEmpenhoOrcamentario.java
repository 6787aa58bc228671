/*
 * Provides a Swing screen for searching CONTABIL_EMPENHO rows of type 'EMO' for the current órgão
 * and a chosen exercise year, viewing one of them in detail, listing its 'SEO' sub-rows and
 * printing. The constructor builds the widgets, sets up both table models and fills the year
 * combo. The Filtrar button or Enter in the search box runs preencherGridEmpenho, which fills
 * mdlEmpenho and, row for row, chavesEmpenho. Selecting a tab drives the rest: the detail tabs
 * build an edit panel from the selected row's key, the Sub-empenhos tab queries sub-rows for the
 * selected record, and the listing tab clears both detail viewports. Imprimir builds an Empenho
 * filter, from the selected row or from the search fields, and opens DlgImprimirEmpenho with it.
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Search panel hosted inside a parent container. Among the function-key hooks it inherits from
 * HotkeyPanel, only F12 does anything.
 */
public class PesquisarEmpenhoOrcamentario extends HotkeyPanel {

    /**
     * The F3, F4, F5, F7 and F8 hooks below are empty, so those keys have no effect on this
     * screen.
     */
    @Override
    protected void eventoF3() {
    }

    @Override
    protected void eventoF4() {
    }

    @Override
    protected void eventoF5() {
    }

    @Override
    protected void eventoF7() {
    }

    @Override
    protected void eventoF8() {
    }

    @Override
    protected void eventoF12() {
        // F12 follows the Fechar button's enabled state, so disabling the button also blocks the
        // shortcut.
        if (btnFechar.isEnabled() == true) {
            fechar();
        }
    }
    /**
     * Correlated subquery bound to the outer alias E. It sums P.VALOR over the payments of every
     * CONTABIL_EMPENHO row that shares E's ID_EMPENHO, ID_ORGAO and ID_EXERCICIO and has type
     * 'EMO' or 'SEO', so payments on the record and on its sub-records are counted together. It
     * has no COALESCE, so a record with no payment yields NULL in VL_PAGO rather than zero.
     */
    private String sqlVlPago = "(SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E_ \n"
            + " INNER JOIN CONTABIL_PAGAMENTO P on P.ID_REGEMPENHO = E_.ID_REGEMPENHO \n"
            + " WHERE E_.ID_EMPENHO = E.ID_EMPENHO AND E_.ID_ORGAO = E.ID_ORGAO "
            + " AND E_.ID_EXERCICIO = E.ID_EXERCICIO AND E_.TIPO_DESPESA IN('EMO', 'SEO')) AS VL_PAGO";
    /**
     * The select list gives thirteen values whose positions the grid code relies on: 0 ID_EMPENHO,
     * 1 ID_COMPRA, 2 DATA, 3 supplier name, 4 ficha, 5 unidade, 6 aplicação, 7 funcional text, 8
     * VALOR, 9 sum of 'EOA' rows with the same number, 10 sum of liquidações on 'SEO', 'SOA',
     * 'EMO' and 'EOA' rows of the same record, 11 VL_PAGO, 12 ID_REGEMPENHO. The grid has twelve
     * columns, and ID_REGEMPENHO, the name listed in chave, comes after them. Global values are
     * concatenated once, when the field is initialised. The string ends inside the WHERE, so
     * callers append " AND ..." clauses.
     */
    private String grid_sql_empenho = "SELECT E.ID_EMPENHO, E.ID_COMPRA, E.DATA, F.NOME, FH.ID_FICHA, FH.ID_UNIDADE, FH.ID_APLICACAO,\n"
            + "("
            + "		SELECT (F.ID_FUNCAO||''||S.ID_FUNCAO||'.'||P.ID_PROGRAMA||' '||p.NOME) AS FUNCIONAL\n"
            + "		FROM CONTABIL_PROGRAMA P\n"
            + "		INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
            + "		INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
            + "		WHERE P.ID_PROGRAMA = FH.ID_PROGRAMA \n"
            + "		AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO \n"
            + "		AND P.ID_EXERCICIO = " + Global.exercicio + "),\n"
            + "E.VALOR,\n"
            + "(SELECT COALESCE(SUM(A.VALOR), 0.00) FROM CONTABIL_EMPENHO A \n"
            + "     WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.NUMERO = E.NUMERO "
            + "         AND A.TIPO_DESPESA = 'EOA'), \n"
            + "(SELECT COALESCE(SUM(L.VALOR), 0.00) FROM CONTABIL_LIQUIDACAO L \n"
            + "     INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
            + "     WHERE EE.ID_EMPENHO = E.ID_EMPENHO \n"
            + "         AND EE.ID_ORGAO = E.ID_ORGAO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.TIPO_DESPESA IN ('SEO', 'SOA', 'EMO', 'EOA') /*and EE.TIPO_DESPESA = E.TIPO_DESPESA*/), "
            + sqlVlPago + ",  E.ID_REGEMPENHO \n"
            + " FROM CONTABIL_EMPENHO E \n"
            + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
            + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
            + " INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
            + " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO \n"
            + " WHERE E.TIPO_DESPESA IN ('EMO') AND E.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
    /**
     * Sub-row query with seven values: 0 NUMERO, 1 DATA, 2 supplier, 3 VALOR plus the 'SOA' rows
     * with the same number, 4 liquidações of this row, 5 sum of VL_LIQUIDO paid on this row, 6
     * ID_REGEMPENHO key. Only type 'SEO' rows of the current órgão are selected.
     * preencherGridSubEmpenho appends the year, the parent record number and the ordering.
     */
    private String grid_sql_subempenho = "SELECT E.NUMERO, E.DATA, F.NOME, E.VALOR + (SELECT COALESCE(SUM(A.VALOR), 0.00) FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.NUMERO = E.NUMERO AND A.TIPO_DESPESA = 'SOA'), (SELECT COALESCE(SUM(L.VALOR), 0.00) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO)  , (SELECT COALESCE(SUM(P.VL_LIQUIDO), 0.00) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO), E.ID_REGEMPENHO \n"
            + " FROM CONTABIL_EMPENHO E \n"
            + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
            + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
            + " INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
            + " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO \n"
            + " WHERE E.TIPO_DESPESA IN ('SEO') AND E.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
    /**
     * Key column names handed to ModeloAbstratoBusca.preencherGrid for both grids. Each entry it
     * adds to a key list is read back as a String[] whose element 0 is the ID_REGEMPENHO.
     */
    private String[] chave = {"ID_REGEMPENHO"};
    private EddyTableModel mdlEmpenho;
    private EddyTableModel mdlSubEmpenho;
    private JTable tblEmpenho;
    private JTable tblSubEmpenho;
    private JTable tblHistorico;
    /**
     * Holds one key per row of mdlEmpenho, in the same order. Code indexes it with tblEmpenho's
     * selected row, so it must be refilled whenever the model is refilled.
     */
    private ArrayList chavesEmpenho = new ArrayList();
    private ArrayList chavesHistorico = new ArrayList();
    /**
     * Parallel key list for mdlSubEmpenho, indexed by tblSubEmpenho's selected row.
     */
    private ArrayList chavesSubEmpenho = new ArrayList();
    private Acesso acesso;
    /**
     * Filter object rebuilt on every Imprimir click and passed to the print dialog.
     */
    private Empenho empenho;
    /**
     * Optional hook run after fechar has detached the panel. It may be null.
     */
    private Callback callback;
    private EddyTableModel mdl;
    private JButton btnFechar;
    private JButton btnFiltrar;
    private JButton btnImprimir;
    private JComboBox<String> cbAnoExercicio;
    private JDialog dlgBarraProgresso;
    private JLabel jLabel1;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator7;
    private JTabbedPane jTabbedPane1;
    private JPanel pnlCentro;
    private JScrollPane pnlEmpenho;
    private JScrollPane pnlSubEmpenho;
    private JPanel pnlTopo1;
    private JScrollPane scrlEmpenho;
    private JScrollPane scrlSubEmpenho;
    private JTextField txtBusca;
    private JTextField txtDivida;
    private JComboBox txtFiltrar;
    private JTextField txtSaldoSub;
    private JTextField txtValorEmp;
    private JTextField txtValorPago;
    private JTextField txtValorSub;

    public PesquisarEmpenhoOrcamentario(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        // initComponents must run first: the table setup uses scrlEmpenho and scrlSubEmpenho, and
        // preencherAno fills cbAnoExercicio, which are all created there.
        initComponents();
        this.iniciarTabelaEmpenho();
        this.iniciarTabelaSubEmpenho();
        // Adding items fires the combo's ActionListener, but that handler is empty. The first item
        // added becomes the selection, which is the newest allowed year.
        preencherAno();
        txtBusca.setText("");
    }

    /**
     * Fills the year combo from the exercicio table, newest first, skipping any year after
     * Global.exercicio. For example, if Global.exercicio is N and the table holds N+1, N and N-1,
     * the combo gets N and N-1 and starts on N.
     */
    private void preencherAno() {
        String sql = "select DISTINCT id_exercicio from exercicio order by id_exercicio desc";
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            // The value is turned into text and then into an integer, so the comparison works
            // whatever column type the driver returns.
            if (Util.extrairInteiro(Util.extrairStr(item[0])) <= Global.exercicio) {
                cbAnoExercicio.addItem(Util.extrairStr(item[0]));
            }
        }

    }

    /**
     * Rebuilds the main grid and the three totals from the filter combo and search text. The combo
     * index picks the column, in the label order set in initComponents. Indexes 0, 1, 2 and 10 add
     * a clause only when text was typed. The other indexes add theirs even for an empty box,
     * leaving the result to the Util parser. The selected year is always appended.
     */
    private void preencherGridEmpenho() {
        String sql = "";
        String where = "";
        // Rows are cleared before any early return, so a rejected search leaves an empty grid.
        mdlEmpenho.clearRows();

        if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) { //N.Empenho
            // A non-integer record number ends the search here, before the totals are written, so
            // the three total boxes keep their previous values.
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }
            where = " AND E.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 1 && txtBusca.getText().length() > 0) { // Data empenho
            where = " AND E.DATA = " + Util.parseSqlDate(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 2 && txtBusca.getText().length() > 0) { // Razao social
            where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
        } else if (txtFiltrar.getSelectedIndex() == 3) { // Nome fantasia
            where = " AND UPPER(F.FANTASIA) LIKE " + Util.parseSqlStr(txtBusca.getText().toUpperCase() + '%');
        } else if (txtFiltrar.getSelectedIndex() == 4) { //Valor do empenho
            where = " AND E.VALOR = " + Util.parseSqlFloat(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 5) { //Num. da ficha
            where = " AND E.ID_FICHA = " + Util.parseSqlInt(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 6) { //O.F.
            where = " AND E.ID_COMPRA = " + Util.parseSqlInt(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 7) { //Historico 
            where = " AND UPPER(E.HISTORICO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
        } else if (txtFiltrar.getSelectedIndex() == 8) { //Sub-elemento
            where = " AND UPPER(D.ID_DESPESA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
        } else if (txtFiltrar.getSelectedIndex() == 9) { //Num. do convenio 
            where = " AND UPPER(E.ID_CONVENIO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
        } else if (txtFiltrar.getSelectedIndex() == 10 && txtBusca.getText().length() > 0) { //ID
            where = " AND E.ID_REGEMPENHO = " + Util.quotarStr(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 11) { //Acao
            where = " AND E.NUM_ACAO = " + Util.parseSqlInt(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 12) { //Requisicao
            where = " AND (select c.ID_RCMS from COMPRA c where c.ID_COMPRA = E.ID_COMPRA and c.ID_ORGAO = E.ID_ORGAO and c.ID_EXERCICIO = E.ID_EXERCICIO) = " + Util.parseSqlInt(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 13) { //Processo
            where = " AND E.ID_PROCESSO = " + Util.quotarStr(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 14) { //Pid/Piv
            where = " AND E.PID_PIV = " + Util.quotarStr(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 15) { //MEM
            where = " AND E.ID_MEM = " + Util.parseSqlInt(txtBusca.getText());
        }else if (txtFiltrar.getSelectedIndex() == 16) { //PCA
            where = " AND E.ID_PCA = " + Util.quotarStr(txtBusca.getText());
        }

        //exercicio conforme o ano selecionado
        where += " AND E.ID_EXERCICIO = " + cbAnoExercicio.getSelectedItem();

        // The ordering must come after every appended clause, because the base string ends in the
        // WHERE.
        sql = grid_sql_empenho + where + " ORDER BY E.ID_EMPENHO";
        System.out.println(sql);
        // A fresh list for each search. preencherGrid adds one key per returned row, so list
        // position n matches grid row n.
        chavesEmpenho = new ArrayList();
        ModeloAbstratoBusca.preencherGrid(acesso, mdlEmpenho, sql, chave, chavesEmpenho);
        double vl = 0.00;
        double vl_pago = 0.00;
        for (int i = 0; i < mdlEmpenho.getRowCount(); i++) {
            // Rows are rewritten in place with display text. Every cell read below must be taken
            // before its own overwrite.
            mdlEmpenho.setValueAt(Util.formatar("0000", mdlEmpenho.getRow(i).getCell(0).getData()), i, 0);

            // Some records have no ID_COMPRA. Those show "0000" instead of a formatted null.
            if (mdlEmpenho.getRow(i).getCell(1).getData() != null) {
                mdlEmpenho.setValueAt(Util.formatar("0000", mdlEmpenho.getRow(i).getCell(1).getData()), i, 1);
            } else {
                mdlEmpenho.setValueAt("0000", i, 1);
            }

            mdlEmpenho.setValueAt(Util.parseSqlToBrDate(mdlEmpenho.getRow(i).getCell(2).getData()), i, 2);
            // Cells 6 and 5 must be non-null here, because toString is called on them directly.
            mdlEmpenho.setValueAt(Util.mascarar("##.###.####", mdlEmpenho.getRow(i).getCell(6).getData().toString()), i, 6);
            mdlEmpenho.setValueAt(Util.mascarar("##.##.##", mdlEmpenho.getRow(i).getCell(5).getData().toString()), i, 5);
            // Empenhado and anulado are read as numbers while still raw. The block below replaces
            // them with formatted text, and they are read before that happens.
            vl += (Util.extrairDouble(mdlEmpenho.getRow(i).getCell(8).getData())
                    + Util.extrairDouble(mdlEmpenho.getRow(i).getCell(9).getData()));
            // vl is the running total across rows, not this row's amount. Once it turns positive,
            // every later row is formatted and its payment is added. For example, if the first row
            // has 0 in both amount cells and the second has 100, the first row keeps raw values
            // and adds no payment, and from the second row on the totals accumulate.
            if (vl > 0.00) {
                vl_pago += Util.extrairDouble(mdlEmpenho.getRow(i).getCell(11).getData());
                mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(8).getData()), i, 8);
                mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(9).getData()), i, 9);
                mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(10).getData()), i, 10);
                mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(11).getData()), i, 11);
            }
        }

        txtValorEmp.setText(Util.parseSqlToBrFloat(vl));
        txtValorPago.setText(Util.parseSqlToBrFloat(vl_pago));
        // Dívida is shown as a non-negative gap. For example, vl 1000 and vl_pago 1200 give -200,
        // which is shown as 200.
        double divida = vl - vl_pago;
        if (divida < 0) {
            divida = divida * (-1);
        }
        txtDivida.setText(Util.parseSqlToBrFloat(divida));
    }

    /**
     * Runs when the Sub-empenhos tab is shown. It lists the 'SEO' rows that share the selected
     * record's number and the chosen year, then shows their total and the remaining balance. With
     * no row selected, it leaves an empty grid and the old totals.
     */
    private void preencherGridSubEmpenho() {
        String sql = "";
        String where = "";
        mdlSubEmpenho.clearRows();
        if (tblEmpenho.getSelectedRow() == -1) {
            return;
        }
        // The table row index maps directly into chavesEmpenho because both were filled in the
        // same order.
        String id_regempenho = ((String[]) chavesEmpenho.get(tblEmpenho.getSelectedRow()))[0];

        // The key is concatenated without quotes and later parsed with Integer.parseInt, so it
        // must be numeric text. The first row returned supplies the record number.
        sql = "SELECT ID_EMPENHO, VALOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        String id_empenho = qry.getString(1);
        // The balance base comes from Funcao.getSaldoEmpenhado for this key, not from the VALOR
        // column just fetched.
        double vl_emp = Funcao.getSaldoEmpenhado(acesso, Integer.parseInt(id_regempenho));

        where += " AND E.ID_EXERCICIO = " + cbAnoExercicio.getSelectedItem();
        sql = grid_sql_subempenho + where + " AND E.ID_EMPENHO = " + id_empenho + " ORDER BY E.NUMERO ASC";
        System.out.println(sql);
        chavesSubEmpenho = new ArrayList();
        ModeloAbstratoBusca.preencherGrid(acesso, mdlSubEmpenho, sql, this.chave, chavesSubEmpenho);
        double vl = 0.00;
        for (int i = 0; i < mdlSubEmpenho.getRowCount(); i++) {
            // Sums the raw Valor cell before the line below formats it as text.
            vl = vl + Util.extrairDouble(mdlSubEmpenho.getRow(i).getCell(3).getData());
            mdlSubEmpenho.setValueAt(Util.formatar("0000", mdlSubEmpenho.getRow(i).getCell(0).getData()), i, 0);
            mdlSubEmpenho.setValueAt(Util.parseSqlToBrDate(mdlSubEmpenho.getRow(i).getCell(1).getData()), i, 1);
            mdlSubEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlSubEmpenho.getRow(i).getCell(3).getData()), i, 3);
            mdlSubEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlSubEmpenho.getRow(i).getCell(4).getData()), i, 4);
            mdlSubEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlSubEmpenho.getRow(i).getCell(5).getData()), i, 5);

        }
        txtValorSub.setText(Util.parseSqlToBrFloat(vl));
        // Saldo = base minus the sub-row total, with no clamping. For example, a base of 500 with
        // sub-rows of 200 and 150 shows 150, and sub-rows over 500 show a negative balance.
        txtSaldoSub.setText(Util.parseSqlToBrFloat(vl_emp - vl));
    }

    /**
     * Sets up the twelve-column main grid. Column order must match positions 0–11 of
     * grid_sql_empenho, because preencherGridEmpenho addresses cells by index.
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
        c.setColumn("Nº O.F.");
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
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unidade Executora");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Funcional");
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

        // One width per column, by position. The array needs at least as many entries as the model
        // has columns, or the loop goes out of bounds.
        int[] tamanhoColunas = {58, 60, 70, 320, 50, 110, 100, 100, 100, 80, 80, 80};
        for (int i = 0; i < tblEmpenho.getColumnModel().getColumnCount(); i++) {
            tblEmpenho.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblEmpenho.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Sets up the six-column sub-row grid. Its order matches positions 0–5 of grid_sql_subempenho.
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
        // Six widths for the six columns, by position.
        int[] tamanhoColunas = {65, 80, 400, 120, 120, 120};
        for (int i = 0; i < tblSubEmpenho.getColumnModel().getColumnCount(); i++) {
            tblSubEmpenho.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblSubEmpenho.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Detaches the panel from its container, then notifies the caller. The panel must already be
     * inside a parent, because getParent is used without a check.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Runs when the "Dados do empenho" tab is shown. It builds an EmpenhoOrcamentarioCad for the
     * selected row's key and the chosen year. Adding it to the viewport makes it the viewport's
     * single view and replaces any earlier panel. With no selection, the tab keeps whatever it
     * held.
     */
    private void exibirEmpenhoOrcamentario() {
        if (tblEmpenho.getSelectedRow() != -1) {
            String id_regempenho = ((String[]) chavesEmpenho.get(tblEmpenho.getSelectedRow()))[0];

            EmpenhoOrcamentarioCad pan = new EmpenhoOrcamentarioCad(acesso, new String[]{id_regempenho}, cbAnoExercicio.getSelectedItem().toString());
            pnlEmpenho.getViewport().add(pan);
            pan.setSomenteLeitura(null);
            pan.exibirPnlInferior(false);
            pan.setVisible(true);
            pan.pnlLateral.setVisible(false);
        }
    }

    /**
     * Sub-row counterpart of exibirEmpenhoOrcamentario, run when "Dados do sub-empenho" is shown.
     * The key comes from chavesSubEmpenho, so the Sub-empenhos grid must have been filled and a
     * row picked there.
     */
    private void exibirSubEmpenhoOrcamentario() {
        if (tblSubEmpenho.getSelectedRow() != -1) {
            String id_regempenho = ((String[]) chavesSubEmpenho.get(tblSubEmpenho.getSelectedRow()))[0];

            SubEmpenhoOrcamentarioCad pan = new SubEmpenhoOrcamentarioCad(acesso, new String[]{id_regempenho}, true, cbAnoExercicio.getSelectedItem().toString());
            pnlSubEmpenho.getViewport().add(pan);
            pan.exibirPnlInferior(false);
            pan.setVisible(false);
            pan.setVisible(true);

        }
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel4 = new JPanel();
        dlgBarraProgresso = new JDialog();
        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel6 = new JLabel();
        btnFiltrar = new JButton();
        txtFiltrar = new JComboBox<>();
        txtBusca = new JTextField();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        scrlEmpenho = new JScrollPane();
        txtValorEmp = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtValorPago = new JTextField();
        jLabel4 = new JLabel();
        txtDivida = new JTextField();
        pnlEmpenho = new JScrollPane();
        jPanel2 = new JPanel();
        scrlSubEmpenho = new JScrollPane();
        txtValorSub = new JTextField();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        txtSaldoSub = new JTextField();
        pnlSubEmpenho = new JScrollPane();
        btnFechar = new JButton();
        btnImprimir = new JButton();
        cbAnoExercicio = new JComboBox<>();
        jLabel18 = new JLabel();

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        GroupLayout dlgBarraProgressoLayout = new GroupLayout(dlgBarraProgresso.getContentPane());
        dlgBarraProgresso.getContentPane().setLayout(dlgBarraProgressoLayout);
        dlgBarraProgressoLayout.setHorizontalGroup(
            dlgBarraProgressoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        dlgBarraProgressoLayout.setVerticalGroup(
            dlgBarraProgressoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );

        dlgBarraProgresso.getAccessibleContext().setAccessibleParent(jTabbedPane1);

        // The header strip goes NORTH and the filter bar with its tabs goes CENTER.
        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(0, 102, 204));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12));
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("CONSULTA DE EMPENHOS ORÇAMENTÁRIOS");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 153, 204));

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jLabel9))
            .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 935, GroupLayout.PREFERRED_SIZE)
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .add(jLabel9, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel6.setText("Filtrar:");

        btnFiltrar.setBackground(new Color(218, 74, 56));
        btnFiltrar.setFont(new Font("Dialog", Font.BOLD, 11));
        btnFiltrar.setForeground(new Color(255, 255, 255));
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtrar");
        btnFiltrar.setMaximumSize(new Dimension(90, 25));
        btnFiltrar.setMinimumSize(new Dimension(90, 25));
        btnFiltrar.setPreferredSize(new Dimension(110, 25));
        // Filtrar runs the main search, the same as pressing Enter in the search box.
        btnFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        txtFiltrar.setBackground(new Color(254, 254, 254));
        txtFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The position of each label is the filter index used by both preencherGridEmpenho and
        // btnImprimirActionPerformed. Inserting or reordering labels shifts every index after it
        // in both places.
        txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[] { "Nº de Empenho", "Data do Empenho", "Razão Social", "Nome Fantasia", "Valor do Empenho", "Nº da ficha", "O.F.", "Histórico", "Sub-elemento", "Nº Convênio", "Id.", "Num. ação (prec.)", "Nº Requisição", "Nº Processo", "Nº PID/PIV", "MEM", "PCA"}));
        txtFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFiltrarActionPerformed(evt);
            }
        });

        txtBusca.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtBusca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtBuscaActionPerformed(evt);
            }
        });
        // Enter is caught on key release through its '\n' character and runs the search.
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jTabbedPane1.setBackground(new Color(255, 255, 255));
        jTabbedPane1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jTabbedPane1ComponentShown(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));
        // JTabbedPane makes the selected tab's component visible, so this listener fires each time
        // the listing tab is selected.
        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });

        scrlEmpenho.setBackground(new Color(255, 255, 255));
        scrlEmpenho.setBorder(null);

        txtValorEmp.setEditable(false);
        txtValorEmp.setFont(new Font("Dialog", Font.BOLD, 14));
        txtValorEmp.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel2.setText("Total empenhado:");

        jLabel3.setText("Total pago:");

        txtValorPago.setEditable(false);
        txtValorPago.setFont(new Font("Dialog", Font.BOLD, 14));
        txtValorPago.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel4.setText("Dívida:");

        txtDivida.setEditable(false);
        txtDivida.setFont(new Font("Dialog", Font.BOLD, 14));
        txtDivida.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .add(10, 10, 10)
                .add(txtValorEmp, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(txtValorPago, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                .add(24, 24, 24)
                .add(jLabel4)
                .add(18, 18, 18)
                .add(txtDivida, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(345, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, scrlEmpenho)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(scrlEmpenho, GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtValorEmp, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtValorPago, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtDivida, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(jLabel4))
                .add(8, 8, 8))
        );

        // Tab order is: listing, record detail, sub-row listing, sub-row detail. The detail tabs
        // depend on a selection made in the tab before them.
        jTabbedPane1.addTab("Listagem de empenho", jPanel1);

        pnlEmpenho.setBackground(new Color(255, 255, 255));
        pnlEmpenho.setBorder(null);
        // Selecting the record-detail tab loads the panel for the currently selected row.
        pnlEmpenho.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlEmpenhoComponentShown(evt);
            }
            public void componentHidden(ComponentEvent evt) {
                pnlEmpenhoComponentHidden(evt);
            }
        });
        jTabbedPane1.addTab("Dados do empenho", pnlEmpenho);

        jPanel2.setBackground(new Color(255, 255, 255));
        // Selecting the Sub-empenhos tab requeries the sub-rows, so they follow the current
        // main-grid selection.
        jPanel2.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel2ComponentShown(evt);
            }
        });

        txtValorSub.setEditable(false);
        txtValorSub.setFont(new Font("Dialog", Font.BOLD, 14));
        txtValorSub.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel1.setText("Total sub-empenhado:");

        jLabel5.setText("Saldo sub-empenho:");

        txtSaldoSub.setEditable(false);
        txtSaldoSub.setFont(new Font("Dialog", Font.BOLD, 14));
        txtSaldoSub.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jLabel5)
                .add(18, 18, 18)
                .add(txtSaldoSub, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 326, Short.MAX_VALUE)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtValorSub, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(GroupLayout.TRAILING, scrlSubEmpenho)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(scrlSubEmpenho, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel5)
                        .add(txtSaldoSub, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(txtValorSub, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Sub-empenhos", jPanel2);

        pnlSubEmpenho.setBackground(new Color(255, 255, 255));
        pnlSubEmpenho.setBorder(null);
        // Selecting the sub-row-detail tab loads the panel for the selected sub-row.
        pnlSubEmpenho.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlSubEmpenhoComponentShown(evt);
            }
            public void componentHidden(ComponentEvent evt) {
                pnlSubEmpenhoComponentHidden(evt);
            }
        });
        jTabbedPane1.addTab("Dados do sub-empenho", pnlSubEmpenho);

        btnFechar.setBackground(new Color(255, 255, 255));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(255, 255, 255));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setText("Imprimir");
        btnImprimir.setMaximumSize(new Dimension(90, 25));
        btnImprimir.setMinimumSize(new Dimension(90, 25));
        btnImprimir.setPreferredSize(new Dimension(110, 25));
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        cbAnoExercicio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAnoExercicioActionPerformed(evt);
            }
        });

        jLabel18.setText("Exercício:");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                        .add(jLabel6)
                        .add(10, 10, 10)
                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 241, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(43, 43, 43)
                        .add(jLabel18)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbAnoExercicio, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.LEADING, jTabbedPane1))
                .add(10, 10, 10))
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(6, 6, 6)
                                .add(jLabel6))
                            .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(txtBusca, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(btnFechar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .add(cbAnoExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel18))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTabbedPane1)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }

    // </editor-fold>//GEN-END:initComponents

    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
        // Only Enter triggers a search. Other keys just edit the text.
        if (evt.getKeyChar()=='\n') {
            preencherGridEmpenho();
        }
        
    }//GEN-LAST:event_txtBuscaKeyReleased

    private void btnFiltrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFiltrarActionPerformed
        preencherGridEmpenho();
    }//GEN-LAST:event_btnFiltrarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtFiltrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtFiltrarActionPerformed
    }//GEN-LAST:event_txtFiltrarActionPerformed

    /**
     * Prints one of two ways. If a row is selected, the filter is built from that row's displayed
     * cells. Otherwise it is built from the current filter index and search text. Both paths open
     * the same dialog.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        if (tblEmpenho.getSelectedRow() > -1) {

            empenho = new Empenho();
            // The cells now hold display text, such as the padded number, so the number and ficha
            // are parsed back through extrairInteiro.
            empenho.setNumero(Util.extrairInteiro(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 0)));
            empenho.setData(Util.extrairStr(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 2)));
            empenho.setFicha(Util.extrairInteiro(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 4)));

            // Any sub-row selection still present in tblSubEmpenho is attached too. A padded value
            // such as "0012" parses as 12.
            if (tblSubEmpenho.getSelectedRow() > -1) {
                Integer subEmpenho = Integer.parseInt(tblSubEmpenho.getValueAt(tblSubEmpenho.getSelectedRow(), 0).toString());
                empenho.setSubEmpenho(subEmpenho);
            }
            imprimirEmpenho("Empenho Orçamentario", "EMO", "EOA", this.empenho);
        } else {
            empenho = new Empenho();
            try {
            // Cases follow the combo label order. Number of record (0) sets nothing, so that
            // search is not carried into the print filter.
            switch (txtFiltrar.getSelectedIndex()) {
                case 0: //N. Empenho
                    break;
                case 1: //Data Empenho
                    empenho.setData(this.txtBusca.getText());
                    break;
                case 2: //Razao social
                    empenho.setRazao(this.txtBusca.getText());
                    break;
                case 3: //Nome fantasia
                    empenho.setFantasia(this.txtBusca.getText());
                    break;
                case 4: //Valor Empenho
                    // A comma decimal is converted first, so "1234,56" becomes 1234.56. Text with
                    // thousand separators, such as "1.234,56", becomes "1.234.56", fails to parse
                    // and is caught below.
                    empenho.setValor(Double.valueOf(this.txtBusca.getText().replace(",", ".")));
                    break;
                case 5: //Num. Ficha
                    empenho.setFicha(Integer.parseInt(this.txtBusca.getText()));
                    break;
                case 6: //O.F.
                    empenho.setOf(Integer.parseInt(this.txtBusca.getText()));
                    break;
                case 7: //Historico
                    empenho.setHistorico(this.txtBusca.getText());
                    break;
                case 8: //Sub-elemento
                    empenho.setSubelemento(this.txtBusca.getText());
                    break;
                case 9: //Num. do convenio
                    // Slashes are removed, so "123/45" is passed as "12345".
                    empenho.setConvenio(this.txtBusca.getText().replace("/", ""));
                    break;
                case 10: //Id.
                    empenho.setId(Integer.parseInt(this.txtBusca.getText()));
                    break;
                case 11: //Num. Acao
                    empenho.setAcao(Integer.parseInt(this.txtBusca.getText()));
                    break;
                case 12: //Num. Requisicao
                    empenho.setRequisicao(Integer.parseInt(this.txtBusca.getText()));
                    break;
                 case 13: //Num. Processo
                    empenho.setProcesso(this.txtBusca.getText());
                    break;
                 case 14: //Pid/PIV
                    empenho.setPidPiv(this.txtBusca.getText());
                    break;
                 case 15: //Mem
                    empenho.setMem(this.txtBusca.getText());
                    break;
                 case 16: //PCA
                    empenho.setPca(this.txtBusca.getText());
                    break;
                default:
                    System.out.println("Filtro não implementado!");
            }
            } catch (NumberFormatException ex) {
                // Empty or non-numeric text leaves this filter unset.
            }
            // Prints with whatever filter fields were set. A failed number parse leaves the other
            // fields at their defaults.
            imprimirEmpenho("Empenho Orçamentario", "EMO", "EOA", this.empenho);
        }
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Empty handler, so changing the year has no effect until the next search.
     */
    private void cbAnoExercicioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbAnoExercicioActionPerformed
    }//GEN-LAST:event_cbAnoExercicioActionPerformed

    private void jTabbedPane1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jTabbedPane1ComponentShown
    }//GEN-LAST:event_jTabbedPane1ComponentShown

    private void pnlSubEmpenhoComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_pnlSubEmpenhoComponentHidden
    }//GEN-LAST:event_pnlSubEmpenhoComponentHidden

    private void pnlSubEmpenhoComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlSubEmpenhoComponentShown
        exibirSubEmpenhoOrcamentario();
    }//GEN-LAST:event_pnlSubEmpenhoComponentShown

    private void jPanel2ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel2ComponentShown
        // Requeries on every visit to the Sub-empenhos tab.
        preencherGridSubEmpenho();
 

    }//GEN-LAST:event_jPanel2ComponentShown

    private void pnlEmpenhoComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_pnlEmpenhoComponentHidden
    }//GEN-LAST:event_pnlEmpenhoComponentHidden

    private void pnlEmpenhoComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlEmpenhoComponentShown
        exibirEmpenhoOrcamentario();
    }//GEN-LAST:event_pnlEmpenhoComponentShown

    /**
     * Returning to the listing empties both detail viewports. If no row is selected later, the
     * detail tabs show nothing instead of the previous record.
     */
    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
        this.pnlEmpenho.getViewport().removeAll();
        this.pnlSubEmpenho.getViewport().removeAll();

    }//GEN-LAST:event_jPanel1ComponentShown

    private void txtBuscaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtBuscaActionPerformed
    }//GEN-LAST:event_txtBuscaActionPerformed

    /**
     * Opens the print dialog with only the title and type codes, with no filter object and no
     * consulta flag.
     */
    private void imprimirEmpenho(String titulo, String empenho, String anula) {
        contabil.empenho.DlgImprimirEmpenho dlg = new contabil.empenho.DlgImprimirEmpenho(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opens the print dialog in consulta mode with the filter object. setSub is true only when the
     * Sub-empenhos tab is on screen at that moment.
     */
    private void imprimirEmpenho(String titulo, String empenho, String anula, Empenho emp) {
        contabil.empenho.DlgImprimirEmpenho dlg = new contabil.empenho.DlgImprimirEmpenho(acesso, titulo, empenho, anula, emp);
        dlg.setConsulta(true);
        dlg.setSub(this.jPanel2.isShowing());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirPrevisao() {
    }
}
