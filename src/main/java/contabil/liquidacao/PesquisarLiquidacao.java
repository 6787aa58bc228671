/*
 * Lists liquidation records for the current Global.exercicio and Global.Orgao. It lets the user
 * filter them, open one read-only, browse its audit trail in USUARIO_ROTINA, and print a report.
 * The constructor builds the form and the two table models, and chooses the listing query by
 * exercise year; nothing is loaded until a search runs. preencherGrid fills eddyModel and
 * chaveValor together. The detail tab, history tab and printing all read the selected row's key
 * back from chaveValor by row index, so those two must stay aligned. Switching tabs drives the
 * later loading: showing a tab's panel fires its componentShown handler, which queries the
 * database through acesso.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyPanel;
import componente.Util;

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
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import org.jdesktop.layout.LayoutStyle;

/**
 * A HotkeyPanel that overrides eventoF12. When closed, it removes itself from its parent container
 * and then notifies the Callback given to the constructor.
 */
public class PesquisarLiquidacao extends HotkeyPanel {

    /**
     * Base listing query with no ORDER BY; preencherGrid appends one AND condition and the
     * ordering. Its select list must follow the eleven model columns from iniciarTabela
     * (ID_EMPENHO at 0 through ID_PLANO at 10), with ID_LIQUIDACAO last. Pago sums payments over
     * every CONTABIL_EMPENHO row sharing ID_EMPENHO, NUMERO, órgão, exercício and TIPO_DESPESA.
     * Retido sums retentions of this liquidation, or, because AND binds tighter than OR,
     * retentions of the same ID_REGEMPENHO whose ID_LIQUIDACAO is null. Global values are read
     * once, when the field is initialized.
     */
    private String grid_sql = "SELECT E.ID_EMPENHO, E.NUMERO, L.DATA, FH.ID_APLICACAO, F.CPF_CNPJ, F.NOME, L.DOCUMENTO, L.VALOR,\n"
            + " (SELECT COALESCE(SUM(P.VALOR), 0.00) FROM CONTABIL_PAGAMENTO P \n"
            + "JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
            + "WHERE EM.ID_EMPENHO = E.ID_EMPENHO AND EM.ID_ORGAO = E.ID_ORGAO \n"
            + "AND EM.ID_EXERCICIO = E.ID_EXERCICIO and EM.TIPO_DESPESA = E.TIPO_DESPESA\n"
            + "AND EM.NUMERO = E.NUMERO), (SELECT COALESCE(SUM(R.VALOR), 0.00) FROM CONTABIL_RETENCAO R \n"
            + "WHERE R.ID_LIQUIDACAO = L.ID_LIQUIDACAO OR R.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
            + "AND R.ID_LIQUIDACAO IS NULL), \n"
            + "PC.ID_PLANO, L.ID_LIQUIDACAO \n"
            + "FROM CONTABIL_EMPENHO E\n"
            + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13\n"
            + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * The single key column. Callers below read element 0 of each chaveValor entry as the row's
     * ID_LIQUIDACAO.
     */
    private String[] chave = {"ID_LIQUIDACAO"};
    /**
     * Model behind tblPrincipal. Its cells hold display text after preencherGrid runs, not raw
     * database values.
     */
    private EddyTableModel eddyModel;
    /**
     * The table shown in the listing tab; all selection checks in this panel use it, not tblMain.
     */
    private JTable tblPrincipal;
    /**
     * Per-row key arrays, indexed like eddyModel's rows. A new Vector is assigned on each search,
     * so keys from an earlier result are not kept.
     */
    private Vector chaveValor = new Vector();
    /**
     * Database access used by every query here, and passed on to LiquidacaoCad and the print
     * dialog.
     */
    private Acesso acesso;
    /**
     * Run by fechar after the panel leaves its container; it may be null.
     */
    private Callback callback;
    private JTable tblHistorico;
    /**
     * Model of tblHistorico: six visible columns, with the row background standing for the audit
     * operation.
     */
    private EddyTableModel mdl;
    private ArrayList chavesHistorico = new ArrayList();
    /**
     * Object last handed to the print dialog; each print action replaces it.
     */
    private LiquidacaoOrcamentaria liquidacao = null;
    private JButton btnFechar;
    private JButton btnFiltrar;
    private JButton btnFiltrarHistorico;
    private JButton btnImprimir;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel3;
    private JPanel pnlCentro;
    private JPanel pnlHistDet;
    private JPanel pnlHistorico;
    private JScrollPane pnlLiquidacao;
    private JPanel pnlTopo1;
    private JScrollPane scrlHistorico;
    private JScrollPane scrlPlano;
    private JTabbedPane tblLiquidacao;
    /**
     * Placeholder table from the form layout. iniciarTabela replaces it in scrlPlano with
     * tblPrincipal.
     */
    private JTable tblMain;
    private JTextField txtAlvo;
    private JTextField txtAlvo1;
    private JTextField txtAntes;
    private JTextField txtBusca;
    private JTextField txtCampo;
    private JTextField txtDepois;
    /**
     * Filter selector. The order of its twelve entries defines the indices tested in preencherGrid
     * and btnImprimirActionPerformed.
     */
    private JComboBox txtFiltrar;
    private JTextField txtHorario;
    private JTextField txtId;
    /**
     * Operation filter for the history grid. Index 0 means no filter; indices 1 to 3 map to stored
     * UR.OPERACAO codes 0 to 2.
     */
    private JComboBox txtOp;
    private JTextField txtUsu;
    private JTextField txtUsuario;

    /**
     * F12 hotkey closes the panel the same way the Fechar button does, and does nothing while that
     * button is disabled.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Order matters: initComponents creates scrlPlano and scrlHistorico, which iniciarTabela and
     * iniciarTabelaHistorio then fill with their tables. No query runs here; the listing stays
     * empty until the user filters.
     */
    public PesquisarLiquidacao(Callback callback, Acesso a) throws SQLException {
        this.acesso = a;
        this.callback = callback;
        initComponents();
        iniciarTabela();
        txtBusca.setText("");

        // a partir de 2014 a conta vem da contrapartida do subelemento
        if (Global.exercicio > 2013) {
            // Same text as the field's initial query except for how PC is reached. Instead of
            // L.ID_APLICACAO13, it joins the empenho's sub-element row of CONTABIL_DESPESA (alias
            // DD) and uses its ID_CONTRAPARTIDA. With exercício 2015 this query is used; with 2013
            // the field keeps its initial value.
            grid_sql = "SELECT E.ID_EMPENHO, E.NUMERO, L.DATA, FH.ID_APLICACAO, F.CPF_CNPJ, F.NOME, L.DOCUMENTO, L.VALOR,\n"
                    + " (SELECT COALESCE(SUM(P.VALOR), 0.00) FROM CONTABIL_PAGAMENTO P \n"
                    + "JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
                    + "WHERE EM.ID_EMPENHO = E.ID_EMPENHO AND EM.ID_ORGAO = E.ID_ORGAO \n"
                    + "AND EM.ID_EXERCICIO = E.ID_EXERCICIO and EM.TIPO_DESPESA = E.TIPO_DESPESA\n"
                    + "AND EM.NUMERO = E.NUMERO), (SELECT COALESCE(SUM(R.VALOR), 0.00) FROM CONTABIL_RETENCAO R \n"
                    + "WHERE R.ID_LIQUIDACAO = L.ID_LIQUIDACAO OR R.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "AND R.ID_LIQUIDACAO IS NULL), \n"
                    + "PC.ID_PLANO, L.ID_LIQUIDACAO \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = e.id_subelemento\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = DD.ID_CONTRAPARTIDA\n"
                    + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        }

        // History grid is set up empty. It is filled only when the Historico tab is shown or its
        // own Filtrar button is pressed.
        iniciarTabelaHistorio();
    }

    /**
     * Builds at most one extra AND condition from the filter index and txtBusca, and runs grid_sql
     * plus that condition through ModeloAbstratoBusca.preencherGrid. It then rewrites cells of
     * eddyModel in place as display text.
     */
    private void preencherGrid() {

        // Prefix filters (indices 2, 3, 7, 8, 9 and 10) upper-case the text and append %, so
        // typing sil matches any value starting with SIL. Index 1 compares the liquidation date
        // L.DATA and index 4 the liquidated value L.VALOR, both for equality.
        String where = "";

        // Indices 0, 1, 2 and 10 add a condition only when the text is not empty. With empty text
        // none of the later branches matches those indices, so the query runs with no extra
        // filter. Indices 3 to 9 and 11 always add their condition, even for empty text.
        if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) {

            // Non-numeric text for the empenho number ends the search before any query. The grid
            // keeps its previous rows and chaveValor is left unchanged.
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }

            where = " AND E.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 1 && txtBusca.getText().length() > 0) {
            where = " AND L.DATA = " + Util.parseSqlDate(txtBusca.getText());

        } else if (txtFiltrar.getSelectedIndex() == 2 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");

        } else if (txtFiltrar.getSelectedIndex() == 3) {
            where = " AND UPPER(F.FANTASIA) LIKE " + Util.parseSqlStr(txtBusca.getText().toUpperCase() + "%");

        } else if (txtFiltrar.getSelectedIndex() == 4) {
            where = " AND L.VALOR = " + Util.parseSqlFloat(txtBusca.getText());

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

        } else if (txtFiltrar.getSelectedIndex() == 10 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(L.DOCUMENTO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 11) {
            where = " AND L.ID_LIQUIDACAO = " + Util.parseSqlInt(txtBusca.getText());
        }

        // Ordering by empenho and then its number keeps all liquidations of one empenho together
        // in the listing.
        String sql = grid_sql + where + " ORDER BY E.ID_EMPENHO, E.NUMERO";
        // Writes the final SQL to standard output on every search.
        System.out.println(sql);

        chaveValor = new Vector();
        // Loads the rows into eddyModel and collects, in chaveValor, the values of the key column
        // listed in chave.
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);

        // Replaces raw values with display text in columns 0 to 3 and 7 to 9; columns 4, 5, 6 and
        // 10 stay as returned. The printing code later reads these formatted cells back, so it
        // must undo the formatting, for example the dots of the Recurso mask.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {

            eddyModel.setValueAt(Util.formatar("0000", eddyModel.getRow(i).getCell(0).getData()), i, 0);
            eddyModel.setValueAt(Util.formatar("000", eddyModel.getRow(i).getCell(1).getData()), i, 1);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            // If getData() returns null for this cell, toString() throws NullPointerException and
            // the remaining rows are not formatted.
            eddyModel.setValueAt(Util.mascarar("##.###.####", eddyModel.getRow(i).getCell(3).getData().toString()), i, 3);

            // Liquidado, Pago and Retido (columns 7, 8 and 9) are converted to Brazilian decimal
            // text.
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(7).getData()), i, 7);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(8).getData()), i, 8);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(9).getData()), i, 9);

        }
    }

    /**
     * Creates tblPrincipal and its eleven-column model. Column order must match grid_sql's select
     * list, because preencherGrid and btnImprimirActionPerformed address cells by position: 0
     * Empenho, 1 Núm., 2 Data, 3 Recurso, 4 CPF/CNPJ, 5 Fornecedor, 6 Documento, 7 to 9 amounts,
     * 10 Conta.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Makes tblPrincipal the scroll pane's view in place of tblMain; scrlPlano must already
        // exist.
        scrlPlano.setViewportView(tblPrincipal);

        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Núm.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CPF/CNPJ");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Documento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Liquidado");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Pago");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Retido");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Conta");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // One width per model column. The loop indexes this array by column position, so adding a
        // column without a width here would throw ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = new int[]{75, 55, 100, 105, 100, 380, 95, 95, 95, 95, 100};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own renderer instance.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();

    }

    /**
     * Attaches a key listener and a mouse listener to tblPrincipal whose handler bodies are empty,
     * so typing in or clicking the listing starts no extra action.
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
            }
        });

        tblPrincipal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });

    }

    /**
     * Removes the panel from its container before running the callback, so the callback sees the
     * container without it. getParent() must not be null here, or NullPointerException is thrown;
     * a null callback is skipped.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Runs each time the Dados da liquidação tab becomes visible. With no row selected, the tab
     * keeps whatever it showed before. Otherwise it builds a new LiquidacaoCad for the selected
     * key and adds it to the viewport. JViewport treats an added child as its single view, so the
     * new form replaces any earlier one.
     */
    private void exibirLiquidacao() {
        if (tblPrincipal.getSelectedRow() != -1) {
            // Element 0 of the row's key array, the ID_LIQUIDACAO value named in chave.
            String id_regempenho = ((String[]) chaveValor.get(tblPrincipal.getSelectedRow()))[0];
            LiquidacaoCad pan = new LiquidacaoCad(acesso, new String[]{id_regempenho});
            pnlLiquidacao.getViewport().add(pan);
            // The calls below hide the form's action labels, lower part and side panel and set it
            // read-only, so this tab only displays the record.
            pan.setSomenteLeitura(null);
            pan.exibirPnlInferior(false);
            pan.setVisible(true);
            pan.lblAlterar.setVisible(false);
            pan.lblInserir.setVisible(false);
            pan.lblSalvar.setVisible(false);
            pan.lblCancelar.setVisible(false);
            pan.lblRemover.setVisible(false);
            pan.pnlLateral.setVisible(false);
            pan.setSomente_leitura(true);
        }
    }

    /**
     * Loads audit rows from USUARIO_ROTINA for the selected liquidation into mdl, narrowed by the
     * Alvo, Usuário and Operação fields. Because rows are cleared first, with no listing row
     * selected the history grid ends up empty rather than showing another record's entries.
     */
    private void preencherGridHistorico() throws SQLException {
        mdl.clearRows();
        if (tblPrincipal.getSelectedRow() == -1) {
            return;
        }
        String id_regempenho = ((String[]) chaveValor.get(tblPrincipal.getSelectedRow()))[0];
        // The audit ID column is matched as text against two tagged fragments holding the key. For
        // key 57 the first pattern is '%<ID_LIQUIDACAO>57</ID_LIQUIDACAO>%'; the second uses
        // ID_REGBANCO tags around the same value.
        String where = "\nand (UR.ID like '%<ID_LIQUIDACAO>" + id_regempenho + "</ID_LIQUIDACAO>%' OR UR.ID like '%<ID_REGBANCO>" + id_regempenho + "</ID_REGBANCO>%')";
        // Alvo and Usuário are prefix matches. Doubling each single quote keeps the typed text
        // inside the SQL string literal, so a'b is sent as a''b.
        if (!txtAlvo.getText().equals("")) {
            where += "\nand UR.ALVO like '" + txtAlvo.getText().replace("'", "''") + "%'";
        }
        if (!txtUsuario.getText().equals("")) {
            where += "\nand U.NOME like '" + txtUsuario.getText().replace("'", "''") + "%'";
        }
        // Maps the combo index to the stored operation code: Inserção (1) to 0, Alteração (2) to
        // 1, Exclusão (3) to 2. Index 0 (Selecione) adds no condition.
        if (txtOp.getSelectedIndex() != 0) {
            String op = "";
            switch (txtOp.getSelectedIndex()) {
                case 1:
                    op = "0";
                    break;
                case 2:
                    op = "1";
                    break;
                case 3:
                    op = "2";
                    break;
                default:
                    op = null;
                    break;
            }
            if (op != null) {
                where += "\nand UR.OPERACAO = " + op;
            }
        }
        // Keeps only users with a profile in the CONTABIL system and caps the result at 1000
        // distinct rows. The profile joins can repeat an audit row once per matching profile, and
        // DISTINCT collapses those copies. With no ORDER BY, which 1000 rows come back is left to
        // the database.
        String sql = "select first 1000 distinct UR.HORARIO, U.NOME, UR.ALVO, UR.CAMPO, UR.ID, UR.DEPOIS, UR.OPERACAO from USUARIO_ROTINA UR\n"
                + "inner join USUARIO U on U.ID_USUARIO = UR.ID_USUARIO\n"
                + "inner join USUARIO_SISTEMA US on US.ID_USUARIO = UR.ID_USUARIO\n"
                + "inner join USUARIO_PERFIL UP on UP.ID_PERFIL = US.ID_PERFIL\n"
                + "where UP.ID_SISTEMA = " + Util.quotarStr("CONTABIL") + where;
        System.out.println(sql);
        // The connection from acesso.novaTransacao() is closed in finally, even when the query or
        // a row update throws.
        Connection c = acesso.novaTransacao();
        try {
        ResultSet rs = c.createStatement().executeQuery(sql.toString());
        while (rs.next()) {
            // Result columns 1 to 6 fill the six visible cells; column 7, OPERACAO, only picks the
            // row color.
            EddyTableModel.Row r = mdl.addRow(false);
            r.setCellData(0, rs.getString(1));
            r.setCellData(1, rs.getString(2));
            r.setCellData(2, rs.getString(3));
            r.setCellData(3, rs.getString(4));
            r.setCellData(4, rs.getString(5));
            r.setCellData(5, rs.getString(6));
            Color cor;
            // Code 0 (insertion) paints the row light green, 1 (alteration) light blue and 2
            // (exclusion) light red. Any other code passes null to setRowBackground.
            switch (rs.getInt(7)) {
                case 0:
                    cor = new Color(180, 255, 180);
                    break;
                case 1:
                    cor = new Color(180, 180, 255);
                    break;
                case 2:
                    cor = new Color(255, 180, 180);
                    break;
                default:
                    cor = null;
                    break;
            }
            r.setRowBackground(cor);
        }
        } finally {
            c.close();
        }
    }

    /**
     * Builds the six-column history model on tblHistorico. Positions matter:
     * exibirHistoricoDetalhado reads Alvo at 2, Campo at 3 and Id. at 4 of the selected row.
     */
    private void iniciarTabelaHistorio() {
        tblHistorico = new JTable();
        tblHistorico.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlHistorico.setViewportView(tblHistorico);

        mdl = new EddyTableModel();
        mdl.clearRows();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Horário");
        c.setAlign(SwingConstants.LEFT);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Usuário");
        c.setAlign(SwingConstants.LEFT);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Alvo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Campo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Id.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Depois");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);
        tblHistorico.setModel(mdl);

        // Same starting width for all six columns; the loop indexes this array by column.
        int[] tamanhoColunas = new int[]{50, 50, 50, 50, 50, 50};

        for (int i = 0; i < tblHistorico.getColumnModel().getColumnCount(); i++) {
            tblHistorico.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblHistorico.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Runs when the Historico Detalhado tab is shown. It queries again for the audit entry
     * matching the selected history row's Id., Alvo and, when present, Campo, and also fetches
     * ANTES, which the grid lacks. The values are copied into the read-only fields. With no
     * selected history row, or no match, the fields keep their previous text.
     */
    private void exibirHistoricoDetalhado() throws SQLException {
        if (tblHistorico.getSelectedRow() == -1) {
            return;
        }
        // String.valueOf turns a null cell into the text null, which is why the Campo check below
        // also rejects that literal.
        String id = String.valueOf(tblHistorico.getValueAt(tblHistorico.getSelectedRow(), 4));

        String alvo = String.valueOf(tblHistorico.getValueAt(tblHistorico.getSelectedRow(), 2));

        String campo = String.valueOf(tblHistorico.getValueAt(tblHistorico.getSelectedRow(), 3));

        String where = "\nand UR.ID = '" + id.replace("'", "''") + "'\n"
                + "and UR.ALVO = '" + alvo.replace("'", "''") + "'";
        // Campo narrows the match only when the cell held a real value; entries without a field
        // match on Id. and Alvo alone.
        if (!campo.toString().equals("") && !campo.toString().equals("null")) {
            where += "\nand UR.CAMPO = '" + campo.replace("'", "''") + "'";
        }
        // Returns at most one row, so the loop below runs at most once.
        String sql = "select first 1  distinct UR.HORARIO, U.NOME, UR.ALVO, UR.CAMPO, UR.ID, UR.DEPOIS, UR.OPERACAO,UR.ANTES from USUARIO_ROTINA UR\n"
                + "inner join USUARIO U on U.ID_USUARIO = UR.ID_USUARIO\n"
                + "inner join USUARIO_SISTEMA US on US.ID_USUARIO = UR.ID_USUARIO\n"
                + "inner join USUARIO_PERFIL UP on UP.ID_PERFIL = US.ID_PERFIL\n"
                + "where UP.ID_SISTEMA = " + Util.quotarStr("CONTABIL") + where;
        System.out.println(sql);
        // Opened through acesso.novaTransacao() and closed in finally, like the history grid
        // query.
        Connection c = acesso.novaTransacao();
        try {
        ResultSet rs = c.createStatement().executeQuery(sql.toString());
        while (rs.next()) {
            // String.valueOf on a null column puts the word null into the field instead of leaving
            // it blank.
            txtId.setText(String.valueOf(rs.getString("ID")));
            txtUsu.setText(String.valueOf(rs.getString("NOME")));
            txtHorario.setText(String.valueOf(rs.getString("HORARIO")));
            txtAlvo1.setText(String.valueOf(rs.getString("ALVO")));
            txtCampo.setText(String.valueOf(rs.getString("CAMPO")));
            txtAntes.setText(String.valueOf(rs.getString("ANTES")));
            txtDepois.setText(String.valueOf(rs.getString("DEPOIS")));
        }
        } finally {
            c.close();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every widget is created before any is configured, because later layout groups refer to
        // components set up further down.
        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        pnlCentro = new JPanel();
        jLabel6 = new JLabel();
        btnFiltrar = new JButton();
        txtFiltrar = new JComboBox<String>();
        txtBusca = new JTextField();
        tblLiquidacao = new JTabbedPane();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        pnlLiquidacao = new JScrollPane();
        pnlHistorico = new JPanel();
        scrlHistorico = new JScrollPane();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        txtAlvo = new JTextField();
        txtUsuario = new JTextField();
        jLabel8 = new JLabel();
        txtOp = new JComboBox<String>();
        jLabel11 = new JLabel();
        btnFiltrarHistorico = new JButton();
        pnlHistDet = new JPanel();
        txtId = new JTextField();
        jLabel10 = new JLabel();
        jLabel12 = new JLabel();
        txtUsu = new JTextField();
        txtHorario = new JTextField();
        jLabel13 = new JLabel();
        txtAlvo1 = new JTextField();
        jLabel14 = new JLabel();
        txtCampo = new JTextField();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtAntes = new JTextField();
        txtDepois = new JTextField();
        jLabel17 = new JLabel();
        btnFechar = new JButton();
        btnImprimir = new JButton();

        // Blue title bar goes NORTH; the filter row, buttons and tabbed pane all sit in pnlCentro
        // at CENTER.
        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(0, 102, 204));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12));
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("CONSULTA DE LIQUIDAÇÃO DE EMPENHOS");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(471, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel9, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel6.setText("Filtrar:");

        btnFiltrar.setBackground(new Color(218, 74, 56));
        btnFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnFiltrar.setForeground(new Color(255, 255, 255));
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtrar");
        btnFiltrar.setMaximumSize(new Dimension(90, 25));
        btnFiltrar.setMinimumSize(new Dimension(90, 25));
        btnFiltrar.setPreferredSize(new Dimension(110, 25));
        btnFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        txtFiltrar.setBackground(new Color(254, 254, 254));
        txtFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The order of these twelve labels fixes the indices used by preencherGrid (SQL condition)
        // and btnImprimirActionPerformed (print filter); reordering them means changing both.
        txtFiltrar.setModel(new DefaultComboBoxModel<String>(new String[] { "Nº de Empenho", "Data do Empenho", "Razão Social", "Nome Fantasia", "Valor do Empenho", "Nº da Ficha", "O.F.", "Histórico", "Sub-elemento", "Nº Convênio", "Documento", "Id." }));

        txtBusca.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Only the key-released handler acts: Enter runs the search. The pressed handler is empty.
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        scrlPlano.setBorder(null);

        // AUTO_RESIZE_OFF applies to tblMain only. tblPrincipal, which replaces it in this scroll
        // pane, keeps JTable's default resize mode.
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        // Tabs are added in this order: listing, Dados da liquidação, Historico, Historico
        // Detalhado. Each later tab loads its content, when its panel becomes visible, from the
        // row selected in the listing or history table.
        tblLiquidacao.addTab("Listagem Liquidação", scrlPlano);

        pnlLiquidacao.setBorder(null);
        // JTabbedPane shows the selected tab's component and hides the others, which fires these
        // events. Selecting this tab is therefore what calls exibirLiquidacao.
        pnlLiquidacao.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                pnlLiquidacaoComponentHidden(evt);
            }
            public void componentShown(ComponentEvent evt) {
                pnlLiquidacaoComponentShown(evt);
            }
        });
        tblLiquidacao.addTab("Dados da liquidação", pnlLiquidacao);

        pnlHistorico.setBackground(new Color(255, 255, 255));
        // Showing the history tab reloads it from the current listing selection and the current
        // filter fields.
        pnlHistorico.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlHistoricoComponentShown(evt);
            }
        });

        jPanel3.setBackground(new Color(255, 255, 255));

        jLabel7.setText("Alvo:");

        txtAlvo.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAlvo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtAlvoKeyReleased(evt);
            }
        });

        txtUsuario.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtUsuario.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtUsuarioKeyReleased(evt);
            }
        });

        jLabel8.setText("Usuário:");

        txtOp.setBackground(new Color(254, 254, 254));
        txtOp.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Label order is tied to the switch in preencherGridHistorico that turns the index into a
        // UR.OPERACAO code.
        txtOp.setModel(new DefaultComboBoxModel<String>(new String[] { "Selecione", "Inserção", "Alteração", "Exclusão" }));
        txtOp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOpActionPerformed(evt);
            }
        });

        jLabel11.setText("Operação:");

        btnFiltrarHistorico.setBackground(new Color(0, 102, 102));
        btnFiltrarHistorico.setFont(new Font("Dialog", Font.BOLD, 11));
        btnFiltrarHistorico.setForeground(new Color(255, 255, 255));
        btnFiltrarHistorico.setMnemonic('F');
        btnFiltrarHistorico.setText("Filtrar");
        btnFiltrarHistorico.setMaximumSize(new Dimension(90, 25));
        btnFiltrarHistorico.setMinimumSize(new Dimension(90, 25));
        btnFiltrarHistorico.setPreferredSize(new Dimension(110, 25));
        // Runs the history query again with the current filter fields without leaving the tab.
        btnFiltrarHistorico.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarHistoricoActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jLabel7)
                .add(1, 1, 1)
                .add(txtAlvo, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8)
                .add(4, 4, 4)
                .add(txtUsuario, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel11)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtOp, 0, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(btnFiltrarHistorico, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtAlvo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(txtUsuario, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtOp, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(btnFiltrarHistorico, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE))
        );

        GroupLayout pnlHistoricoLayout = new GroupLayout(pnlHistorico);
        pnlHistorico.setLayout(pnlHistoricoLayout);
        pnlHistoricoLayout.setHorizontalGroup(
            pnlHistoricoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlHistorico)
            .add(pnlHistoricoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlHistoricoLayout.setVerticalGroup(
            pnlHistoricoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlHistoricoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlHistorico, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE))
        );

        tblLiquidacao.addTab("Historico", pnlHistorico);

        // Showing the detailed tab loads the entry selected in the history grid.
        pnlHistDet.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlHistDetComponentShown(evt);
            }
        });

        // Detail fields are display-only; exibirHistoricoDetalhado is the only code here that sets
        // their text.
        txtId.setEditable(false);
        txtId.setBackground(new Color(255, 255, 255));
        txtId.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtId.setDisabledTextColor(new Color(0, 0, 0));

        jLabel10.setText("Id:");

        jLabel12.setText("Usuário:");

        txtUsu.setEditable(false);
        txtUsu.setBackground(new Color(255, 255, 255));
        txtUsu.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtUsu.setDisabledTextColor(new Color(0, 0, 0));

        txtHorario.setEditable(false);
        txtHorario.setBackground(new Color(255, 255, 255));
        txtHorario.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtHorario.setDisabledTextColor(new Color(0, 0, 0));
        txtHorario.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtHorarioKeyReleased(evt);
            }
        });

        jLabel13.setText("Horário:");

        txtAlvo1.setEditable(false);
        txtAlvo1.setBackground(new Color(255, 255, 255));
        txtAlvo1.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAlvo1.setDisabledTextColor(new Color(0, 0, 0));
        txtAlvo1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtAlvo1KeyReleased(evt);
            }
        });

        jLabel14.setText("Alvo:");

        txtCampo.setEditable(false);
        txtCampo.setBackground(new Color(255, 255, 255));
        txtCampo.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCampo.setDisabledTextColor(new Color(0, 0, 0));
        txtCampo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCampoKeyReleased(evt);
            }
        });

        jLabel15.setText("Campo:");

        jLabel16.setText("Antes:");

        txtAntes.setEditable(false);
        txtAntes.setBackground(new Color(255, 255, 255));
        txtAntes.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAntes.setDisabledTextColor(new Color(0, 0, 0));
        txtAntes.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtAntesKeyReleased(evt);
            }
        });

        txtDepois.setEditable(false);
        txtDepois.setBackground(new Color(255, 255, 255));
        txtDepois.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtDepois.setDisabledTextColor(new Color(0, 0, 0));
        txtDepois.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtDepoisKeyReleased(evt);
            }
        });

        jLabel17.setText("Depois:");

        GroupLayout pnlHistDetLayout = new GroupLayout(pnlHistDet);
        pnlHistDet.setLayout(pnlHistDetLayout);
        pnlHistDetLayout.setHorizontalGroup(
            pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHistDetLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(jLabel10)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtId)
                        .add(18, 18, 18)
                        .add(jLabel12)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtUsu))
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(jLabel13)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtHorario, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel14)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtAlvo1, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel15)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCampo, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE))
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel16)
                            .add(txtAntes))
                        .add(18, 18, 18)
                        .add(pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel17)
                            .add(txtDepois))))
                .addContainerGap())
        );
        pnlHistDetLayout.setVerticalGroup(
            pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHistDetLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlHistDetLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtId, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12)
                    .add(txtUsu, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlHistDetLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(txtHorario, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14)
                    .add(txtAlvo1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(txtCampo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .add(53, 53, 53)
                .add(pnlHistDetLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jLabel17)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDepois, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(jLabel16)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(txtAntes)))
                .addContainerGap())
        );

        // Last tab. It depends on a row being selected in the Historico tab first.
        tblLiquidacao.addTab("Historico Detalhado", pnlHistDet);

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        // Closes through fechar, the same path as the F12 hotkey.
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('F');
        btnImprimir.setText("Imprimir");
        btnImprimir.setMaximumSize(new Dimension(90, 25));
        btnImprimir.setMinimumSize(new Dimension(90, 25));
        btnImprimir.setPreferredSize(new Dimension(110, 25));
        // Prints the selected liquidation or, with no row selected, a report filtered by the
        // search field.
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel6)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(22, 22, 22)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
                    .add(tblLiquidacao))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tblLiquidacao, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pnlCentro takes all space left below the title bar.
        add(pnlCentro, BorderLayout.CENTER);
    }

    /**
     * Rebuilds the read-only form for the current selection each time the tab appears.
     */
    private void pnlLiquidacaoComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlLiquidacaoComponentShown
        exibirLiquidacao();
    }//GEN-LAST:event_pnlLiquidacaoComponentShown

    private void pnlLiquidacaoComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_pnlLiquidacaoComponentHidden

    }//GEN-LAST:event_pnlLiquidacaoComponentHidden

    private void btnFiltrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFiltrarActionPerformed
        // Runs the search with the current filter index and text.
        preencherGrid();
    }//GEN-LAST:event_btnFiltrarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * Enter (key char newline) runs the same search as the Filtrar button.
     */
    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
        if (evt.getKeyChar() == '\n') {
            preencherGrid();
        }
    }//GEN-LAST:event_txtBuscaKeyReleased

    private void txtAlvoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtAlvoKeyReleased
    }//GEN-LAST:event_txtAlvoKeyReleased

    private void txtUsuarioKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtUsuarioKeyReleased
    }//GEN-LAST:event_txtUsuarioKeyReleased

    private void txtOpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtOpActionPerformed
    }//GEN-LAST:event_txtOpActionPerformed

    /**
     * SQL errors are logged at SEVERE. The grid is left as preencherGridHistorico had it when the
     * error happened: empty, or partly filled.
     */
    private void btnFiltrarHistoricoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFiltrarHistoricoActionPerformed
        try {
            preencherGridHistorico();
        } catch (SQLException ex) {
            Logger.getLogger(PesquisarLiquidacao.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnFiltrarHistoricoActionPerformed

    /**
     * Same load and error handling as the history Filtrar button, triggered by showing the tab.
     */
    private void pnlHistoricoComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlHistoricoComponentShown
        try {
            preencherGridHistorico();
        } catch (SQLException ex) {
            Logger.getLogger(PesquisarLiquidacao.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_pnlHistoricoComponentShown

    private void txtHorarioKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtHorarioKeyReleased

    }//GEN-LAST:event_txtHorarioKeyReleased

    private void txtAlvo1KeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtAlvo1KeyReleased
    }//GEN-LAST:event_txtAlvo1KeyReleased

    private void txtCampoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCampoKeyReleased
    }//GEN-LAST:event_txtCampoKeyReleased

    private void txtAntesKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtAntesKeyReleased
    }//GEN-LAST:event_txtAntesKeyReleased

    private void txtDepoisKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtDepoisKeyReleased
    }//GEN-LAST:event_txtDepoisKeyReleased

    /**
     * SQL errors are logged at SEVERE; the detail fields keep whatever text they had.
     */
    private void pnlHistDetComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlHistDetComponentShown
        try {
            exibirHistoricoDetalhado();
        } catch (SQLException ex) {
            Logger.getLogger(PesquisarLiquidacao.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_pnlHistDetComponentShown

    /**
     * Looks up E.ID_FICHA for the liquidation whose L.ID_LIQUIDACAO equals the argument, within
     * the current exercício, órgão and the same four TIPO_DESPESA codes as the listing. Returns 0
     * when no row matches or the query throws; the exception is only printed.
     */
    private int getFicha(int regempenho) {
        int ficha = 0;
        String sql = "SELECT E.ID_FICHA \n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = e.id_subelemento\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = DD.ID_CONTRAPARTIDA\n"
                + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_LIQUIDACAO = " + regempenho;
        try {
            // Only the first row is read; any further matches are ignored.
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                ficha = rs.getInt(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ficha;
    }

    /**
     * Returns the liquidation's VENCIMENTO as Brazilian date text. It returns the empty string
     * when there is no row or the query throws; the exception is only printed.
     */
    private String getDtVencimento(int id_liquidacao) {
        String vencimento = "";
        String sql = "SELECT VENCIMENTO FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = " + id_liquidacao;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                vencimento = Util.extrairStr(Util.parseSqlToBrDate(rs.getDate(1)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return vencimento;
    }

    /**
     * With a listing row selected, fills a LiquidacaoOrcamentaria from that row's displayed cells,
     * plus ficha and vencimento read from the database. Otherwise it turns the current filter
     * index and text into a single field on an otherwise empty object. Both paths open the same
     * print dialog with the same title and type lists.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {

        if (tblPrincipal.getSelectedRow() > -1) {

            liquidacao = new LiquidacaoOrcamentaria();
            // Key from chaveValor, the row's ID_LIQUIDACAO; it also drives the ficha and
            // vencimento lookups.
            String id_liquidacao = ((String[]) chaveValor.get(tblPrincipal.getSelectedRow()))[0];
            liquidacao.setId_liquidacao(Util.extrairInteiro(id_liquidacao));
            // The cells hold display text written by preencherGrid, so each value goes through
            // Util.extrairInteiro or Util.extrairStr before being stored.
            liquidacao.setId_empenho(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 0)));
            liquidacao.setNumero(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1)));
            liquidacao.setData(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 2)));
            // Removing the dots undoes the ##.###.#### mask applied in preencherGrid, so
            // 01.234.5678 becomes 012345678.
            liquidacao.setId_aplicacao(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 3)).replace(".", ""));
            liquidacao.setCnpj_cpf(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 4)));
            liquidacao.setNome(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 5)));
            liquidacao.setDocumento(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 6)));
            liquidacao.setFicha(getFicha(Util.extrairInteiro(id_liquidacao)));
            liquidacao.setVencimento(getDtVencimento(Util.extrairInteiro(id_liquidacao)));
            // Both lists are passed as SQL literal text: the first holds EMO and SEO, the second
            // EOA and SOA.
            imprimirLiquidacao("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'", liquidacao);

        } else {

            liquidacao = new LiquidacaoOrcamentaria();
            try {
            // Only the field for the chosen index is set. Case 0 (empenho number) sets nothing, so
            // printing with that filter and no selected row passes an object with no filter.
            switch (txtFiltrar.getSelectedIndex()) {

                case 0:
                    break;

                case 1:
                    liquidacao.setData(txtBusca.getText());
                    break;
                case 2:
                    liquidacao.setRazao(txtBusca.getText());
                    break;
                case 3:
                    liquidacao.setFantasia(txtBusca.getText());
                    break;
                case 4:
                    // Converts Brazilian number format. For example, "1.234,56" becomes "1234,56"
                    // and then "1234.56", parsed as 1234.56. Text that does not parse leaves the
                    // filter unset.
                    String valor = txtBusca.getText().replace(".", "");
                    valor = valor.replace(",", ".");
                    liquidacao.setValor_liquidado(Double.parseDouble(valor));
                    break;
                case 5:
                    // Cases 5, 6, 8 and 11 need an integer in txtBusca; otherwise the filter is
                    // left unset.
                    liquidacao.setFicha(Integer.parseInt(txtBusca.getText()));
                    break;
                case 6:
                    liquidacao.setOf(Integer.parseInt(txtBusca.getText()));
                    break;
                case 7:
                    liquidacao.setHistorico(txtBusca.getText());
                    break;
                case 8:
                    liquidacao.setSubelemento(Integer.parseInt(txtBusca.getText()));
                    break;
                case 9:
                    liquidacao.setConvenio(txtBusca.getText());
                    break;
                case 10:
                    liquidacao.setDocumento(txtBusca.getText());
                    break;
                case 11:
                    liquidacao.setId_liquidacao(Integer.parseInt(txtBusca.getText()));
                    break;
                default:
                    // Not reached while the combo keeps its twelve entries with one selected.
                    // AssertionError is not caught by the NumberFormatException handler below.
                    throw new AssertionError();
            }
            } catch (NumberFormatException ex) {
                // Empty or non-numeric text leaves this filter unset.
            }
			// Runs even after a failed number parse, and then prints with no filter set.
			imprimirLiquidacao("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'", liquidacao);

        }

    }

    private void txtBuscaKeyPressed(KeyEvent evt) {
    }

    /**
     * Stores liq in the liquidacao field and creates DlgImprimirLiquidacao with the title, the two
     * TIPO_DESPESA lists and the object. It then calls setConsulta(true) and shows the dialog
     * centered over this panel.
     */
    private void imprimirLiquidacao(String titulo, String empenho, String anula, LiquidacaoOrcamentaria liq) {
        liquidacao = liq;
        DlgImprimirLiquidacao dlg = new DlgImprimirLiquidacao(acesso, titulo, empenho, anula, liquidacao);
        dlg.setConsulta(true);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirPrevisao() {
    }

}
