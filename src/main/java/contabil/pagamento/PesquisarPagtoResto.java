/*
 * Searches payments of the current exercicio and organ whose empenho type is EMR, ERA, SER or SRA,
 * lists them in a table, and shows a selected payment read-only or sends it to a print dialog. The
 * Filtrar button, or Enter in the search box, runs preencherGrid. It turns the filter combo's
 * index and the typed text into the shared field where, appends it to grid_sql, loads the rows and
 * reformats cells in place. Showing the Cadastro tab builds a PagtoDespesaCad for the selected
 * row's payment ID. Imprimir builds a Pagamento, either from the selected row or from the filter.
 * It hands that, the last where and any multi-row selection to DlgImprimirPagtoRecurso. The
 * constructor must run initComponents before iniciarTabela, because the table setup uses
 * scrlPlano.
 */
package contabil.pagamento;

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
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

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
 * The eventoF3 to eventoF12 methods override function-key hooks of HotkeyPanel. Only F12 does
 * anything in this class.
 */
public class PesquisarPagtoResto extends HotkeyPanel {    
    
    /**
     * Field initializers run before the constructor body, so Global.exercicio and Global.Orgao.id
     * are read once, when the panel is built, and stay fixed for its life. The select list has 16
     * columns, in the same order as the columns built in iniciarTabela. The reformatting loop in
     * preencherGrid addresses them by index. The empenho text is "id - exercicio" when NUMERO is 0
     * and "id/numero - exercicio" otherwise. The document column is the highest liquidation
     * document, or '' when there is none, then a space and P.DOCUMENTO. Because the WHERE tests E
     * columns, only payments with a matching empenho come back.
     */
    private String grid_sql = "SELECT distinct P.ID_PAGTO, case E.NUMERO when 0 then E.ID_EMPENHO || ' - ' || E.ID_EXERCICIO else E.ID_EMPENHO || '/' || E.NUMERO || ' - ' || E.ID_EXERCICIO end as ID_EMPENHO, P.DATA, F.NOME, E.ID_FICHA, P.HISTORICO, D.ID_DESPESA, E.ID_CONVENIO, " + 
            " (select coalesce(max(ll.DOCUMENTO), '') from CONTABIL_LIQUIDACAO ll where ll.id_regempenho = p.ID_REGEMPENHO )||' '||P.DOCUMENTO, E.VALOR, P.VALOR, C.ID_CONTA||' '||C.NOME, FH.ID_APLICACAO, P.ID_RECURSO, " +
                    "(select max(PC.ID_PLANO) from CONTABIL_PLANO_CONTA pc where pc.ID_REGPLANO = l.ID_APLICACAO), (select max(PC.ID_PLANO) from CONTABIL_PLANO_CONTA pc where pc.ID_REGPLANO = l.ID_APLICACAO13) \n" +
            "FROM CONTABIL_PAGAMENTO P\n" +
            "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
            "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO AND L.ANULACAO = 'N'\n" +
            "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +
            "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
            "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
            "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND P.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * where is reset at the start of each search in preencherGrid and set when a filter branch
     * matches, so it holds the condition of the last search. It is also handed to the print dialog.
     */
    private String where = "";
    /**
     * Key column name passed to ModeloAbstratoBusca.preencherGrid together with chaveValor on each
     * load.
     */
    private String[] chave = {"ID_EMPENHO"};
    private int ano;
    private double val_anterior;
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    private Acesso acesso;
    /**
     * Rebuilt from scratch on every Imprimir click and handed to the print dialog, so no filter
     * value carries over between prints.
     */
    private Pagamento pagamento;
    private boolean mudando_valor = false;
    private double vlOrcada = 0;
    private Callback callback;
    /**
     * Detail panel currently inside pnlCad. It is replaced each time the Cadastro tab is shown,
     * and finalizarTransacao is called on the old one before it is removed.
     */
    private PagtoDespesaCad cad;
    private JButton btnFechar;
    private JButton btnFiltrar;
    private JButton btnImprimir;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JTabbedPane jTabbedPane1;
    private JPanel pnlCad;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    /**
     * Placed in scrlPlano by initComponents, then replaced as the viewport by tblPrincipal in
     * iniciarTabela. All reads and selections in this class go through tblPrincipal.
     */
    private JTable tblMain;
    private JTextField txtBusca;
    private JComboBox txtFiltrar;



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
        // F12 closes only while the Fechar button is enabled, so the key follows the button's
        // state.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * initComponents creates scrlPlano, txtBusca and the tabs that iniciarTabela and the listeners
     * rely on, so it has to come first. No search runs here, so the table stays empty until
     * Filtrar or Enter is used.
     */
    public PesquisarPagtoResto(Callback callback, Acesso a) {
        acesso = a;
        this.callback = callback;
        initComponents();
        iniciarTabela();
        mudando_valor = true;
        txtBusca.setText("");
    }

    /**
     * Each search clears the rows and where first, so a search that returns early leaves an empty
     * table and an empty where behind.
     */
    private void preencherGrid() {
        eddyModel.clearRows();
        where = "";
        // The branch is chosen by the combo index, in the item order set in initComponents: 0
        // empenho number, 1 date, 2 razão social, 3 fantasia, 4 value, 5 document, 6 ficha, 7
        // history, 8 sub-element, 9 convênio, 10 bank account. Blank text leaves where empty and
        // lists every payment, except at index 3, which adds its condition even then and gives
        // LIKE '%'. Text filters match by prefix: the typed text plus '%', uppercased on both
        // sides for indices 2, 3, 5, 6 and 7.
        if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) {
            // Text that Util.isInteger rejects, e.g. "12a", ends the search here with the rows
            // already cleared, so the table shows nothing.
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }
            where = " AND E.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 1 && txtBusca.getText().length() > 0) {
            where = " AND E.DATA = " + Util.parseSqlDate(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 2 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 3) {
            where = " AND UPPER(F.FANTASIA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 4 && txtBusca.getText().length() > 0) {
            // Same early return for the value filter when Util.isFloat rejects the text. Accepted
            // text goes through Util.brToJavaFloat before it is compared with P.VALOR.
            if (!Util.isFloat(txtBusca.getText())) {
                return;
            }
            where = " AND P.VALOR = " + Util.brToJavaFloat(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 5 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(P.DOCUMENTO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 6 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(E.ID_FICHA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 7 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(P.HISTORICO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 8 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(D.ID_DESPESA) LIKE " + Util.quotarStr(Util.desmascarar(".", txtBusca.getText()) + "%");
        } else if (txtFiltrar.getSelectedIndex() == 9 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(E.ID_CONVENIO) LIKE " + Util.quotarStr(Util.desmascarar(".", txtBusca.getText()) + "%");
        } else if (txtFiltrar.getSelectedIndex() == 10 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(P.ID_CONTA) LIKE " + Util.quotarStr(txtBusca.getText() + "%");
        }
        // The filter is appended before ORDER BY, so each branch's text has to begin with " AND ".
        // Rows come out by empenho number and then by NUMERO.
        String sql = grid_sql + where + " ORDER BY E.ID_EMPENHO, E.NUMERO";    
        // The full statement is printed to standard output on every search.
        System.out.println(sql);
        // A fresh Vector is handed to each load, so the key values gathered by the previous search
        // are not reused.
        chaveValor = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);
         
        // These cells are reformatted in place after loading, by column index. The sub-element
        // mask has 8 digit places before 2013 ("#.#.##.##.##") and 11 from 2013 on
        // ("#.#.##.##.##.###"). Convênio and columns 12 and 13 are masked only when present.
        // Columns 14 and 15 are shown as loaded.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            // Column 2 is overwritten with the converted date text. Later reads of that cell, such
            // as in btnImprimirActionPerformed, get this text and not the SQL value.
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            if (Global.exercicio < 2013) {
                eddyModel.setValueAt(Util.mascarar("#.#.##.##.##",eddyModel.getRow(i).getCell(6).getData().toString()), i, 6);
            } else {
                eddyModel.setValueAt(Util.mascarar("#.#.##.##.##.###",eddyModel.getRow(i).getCell(6).getData().toString()), i, 6);
                            }
            if(eddyModel.getRow(i).getCell(7).getData() != null){
            eddyModel.setValueAt(Util.mascarar("####.####",eddyModel.getRow(i).getCell(7).getData().toString()), i, 7);
            }
            // The Liquidado column holds E.VALOR and the Pago column holds P.VALOR. Both are
            // replaced by the text from Util.parseSqlToBrFloat.
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(9).getData()), i, 9);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(10).getData()), i, 10);
            if (eddyModel.getRow(i).getCell(12).getData() != null) {
            eddyModel.setValueAt(Util.mascarar("##.###.####", eddyModel.getRow(i).getCell(12).getData().toString()), i, 12);
            }
            if (eddyModel.getRow(i).getCell(13).getData() != null) {
            eddyModel.setValueAt(Util.mascarar("##.###.####", eddyModel.getRow(i).getCell(13).getData().toString()), i, 13);
            }
        }
    }

    /**
     * Defines 16 columns in the order of the grid_sql select list, with widths taken from
     * tamanhoColunas by the same index. A new column must be added in the query, here and in that
     * array together. The width loop runs to the column count, so a short array throws
     * ArrayIndexOutOfBoundsException.
     */
    private void iniciarTabela() {
        // This table becomes the scroll pane's viewport in place of tblMain. No RowSorter is set
        // on it, so view row indices can be used directly as model rows.
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlPlano.setViewportView(tblPrincipal);

        eddyModel = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("ID.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Histórico");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Sub-Elemento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Convênio");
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
        c.setColumn("Conta");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Rec. Emp");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
         c = new EddyTableModel.Column();
        c.setColumn("Rec. Pagto");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Conta Liquid.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Conta Liquid.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        // One width per column, in pixels, in column order: for example 300 for Fornecedor (index
        // 3) and 250 for Conta (index 11).
        int[] tamanhoColunas = {60, 85, 80, 300, 60, 200, 80, 80, 130, 100, 100, 250, 80, 80, 90, 90};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // With AUTO_RESIZE_OFF the preferred widths are kept as set, and the scroll pane scrolls
        // sideways when the columns are wider than the view.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        instalarListenersEditores();
    }

    /**
     * Installs a key listener and a mouse listener on the table, both with empty handlers, so keys
     * and clicks on the table start nothing from here.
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
     * Runs whenever the Cadastro tab becomes visible. With no row selected it switches back to tab
     * 0 (Listagem) and shows an alert. Otherwise it builds a new read-only PagtoDespesaCad for the
     * selected payment.
     */
    private void exibirCadastroSelecao() {
        if (tblPrincipal.getSelectedRow() == -1) {
            jTabbedPane1.setSelectedIndex(0);
            Util.mensagemAlerta("Selecione um item!");
        } else {
            // The old detail panel is finished and removed first, so pnlCad's CENTER never holds
            // two panels.
            if (cad != null) {
                cad.finalizarTransacao();
                pnlCad.remove(cad);
            }
            // Column 0 holds P.ID_PAGTO. It is read from the model with the table's selected row,
            // which matches because the table has no sorter.
            String id_lancto = Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
            // The ID goes in as a one-element key array, with "EMR" as the type argument,
            // whichever of the four empenho types the row has. somenteConsulta is then called on
            // the new panel before it is added.
            cad = new PagtoDespesaCad(acesso, new String[]{id_lancto}, "EMR");
            cad.somenteConsulta();
            pnlCad.add(cad, BorderLayout.CENTER);
            cad.setVisible(false);
            cad.setVisible(true);
            
        }
    }
    
    
    
    
    
    /**
     * getParent() is dereferenced, so this needs the panel to sit inside a container. The callback
     * runs only after the panel has been removed, and only when one was given.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds a blue title bar in NORTH. In CENTER it places a row with the label, filter
        // combo, search box, Filtrar, Fechar and Imprimir above a two-tab pane: Listagem holds
        // scrlPlano and Cadastro holds pnlCad.
        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        pnlCentro = new JPanel();
        jLabel6 = new JLabel();
        btnFiltrar = new JButton();
        txtFiltrar = new JComboBox<>();
        txtBusca = new JTextField();
        btnFechar = new JButton();
        jTabbedPane1 = new JTabbedPane();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        pnlCad = new JPanel();
        btnImprimir = new JButton();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(0, 102, 204));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));
        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12));
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("CONSULTA PAGAMENTO DE RESTOS A PAGAR");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(348, Short.MAX_VALUE))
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

        txtFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Item positions here are the indices tested in preencherGrid and in the print switch, so
        // reordering or inserting an item means updating both.
        txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[] { "Nº de Empenho", "Data do Empenho", "Razão Social", "Nome Fantasia", "Valor do Pagto", "Documento", "Ficha", "Histórico", "Sub-elemento", "Nº Convênio", "Conta Bancária" }));

        txtBusca.setFont(new Font("Dialog", Font.PLAIN, 11));
        // A search runs on key release only when the released key's character is '\n', which is
        // what Enter produces. Other keys never query.
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        scrlPlano.setBorder(null);
        
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        jTabbedPane1.addTab("Listagem", scrlPlano);

        // JTabbedPane shows a tab's component when that tab is selected, which fires
        // componentShown. So every switch to Cadastro rebuilds the detail panel from the current
        // selection.
        pnlCad.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlCadComponentShown(evt);
            }
        });
        pnlCad.setLayout(new BorderLayout());

        jTabbedPane1.addTab("Cadastro", pnlCad);

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('F');
        btnImprimir.setText("Imprimir");
        btnImprimir.setMaximumSize(new Dimension(90, 25));
        btnImprimir.setMinimumSize(new Dimension(90, 25));
        btnImprimir.setPreferredSize(new Dimension(110, 25));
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
                    .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel6)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void btnFiltrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFiltrarActionPerformed
        preencherGrid();
    }//GEN-LAST:event_btnFiltrarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
}//GEN-LAST:event_btnFecharActionPerformed

    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
        // Java reports Enter with key char '\n', so this check starts the search on Enter only.
        if (evt.getKeyChar() == '\n') {
            preencherGrid();
        }
    }//GEN-LAST:event_txtBuscaKeyReleased

    private void pnlCadComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlCadComponentShown
        exibirCadastroSelecao();
    }//GEN-LAST:event_pnlCadComponentShown

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
         // With exactly one row selected, the Pagamento is filled from that row and the dialog is
         // opened with especifico set to true.
         if(tblPrincipal.getSelectedRowCount()==1){
           pagamento = new Pagamento();
             String id_lancto = Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
            // Column 2 already holds the date text written by the loop in preencherGrid, not the
            // raw SQL value.
            pagamento.setData(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 2)));
            // The ficha comes from a separate query keyed by the payment ID, not from column 4 of
            // the table.
            pagamento.setId_ficha(getFicha(Util.extrairInteiro(id_lancto)));
            // The empenho column reads "empenho - exercicio" or "empenho/numero - exercicio"
            if(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().contains("/")){
            pagamento.setEmpenho(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().split("/")[0]));
            }else{
            pagamento.setEmpenho(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().split(" -")[0]));
            }
            // Both formats have one "- ", so splitting on it puts the exercicio in element 1. For
            // example, "12/3 - <exercicio>" splits into "12/3 " and "<exercicio>".
            pagamento.setExercicio(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().split("- ")[1]));
            if( Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().split(" -")[0]).contains("/")){
           int sub =  Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().split("/")[1].split(" -")[0]);
              pagamento.setSubempenho(sub);
            }else{
                pagamento.setSubempenho(0);
            }
           // pagto and anula are passed as ready-quoted SQL lists. EMR and SER are given as
           // payment types, ERA and SRA as annulment types.
           imprimirPagtoResto("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA', 'SRA'", pagamento, true);
         }else{
                // With zero or several rows selected, the Pagamento is built from the current
                // filter instead. Blank search text sends an empty Pagamento. Non-blank text is
                // only understood for filter indices 0, 1, 6 and 10; any other index sends an empty
                // Pagamento. Indices 0, 6 and 10 use Integer.parseInt, and non-numeric text
                // leaves that filter unset.
                pagamento = new Pagamento();
             // This check trims the text, but preencherGrid only tests length. Text made only of
             // spaces therefore filters the grid but leaves this Pagamento empty.
             if (!txtBusca.getText().trim().isEmpty()) {                
            try {
            switch (txtFiltrar.getSelectedIndex()) {
                case 0:
                    pagamento.setEmpenho(Integer.parseInt(txtBusca.getText()));
                    pagamento.setExercicio(Global.exercicio);
                    break;
                case 1:
                    // The date is passed exactly as typed, without the Util.parseSqlDate
                    // conversion that preencherGrid applies.
                    pagamento.setData(txtBusca.getText());
                    pagamento.setExercicio(Global.exercicio);
                    break;
              
                case 6:
                    pagamento.setId_ficha(Integer.parseInt(txtBusca.getText()));
                    pagamento.setExercicio(Global.exercicio);
                    break;
                
                case 10:
                    pagamento.setConta(Integer.parseInt(txtBusca.getText()));
                    pagamento.setExercicio(Global.exercicio);
                    break;
                default:
                break;
            }              
            } catch (NumberFormatException ex) {
                // Non-numeric text leaves this filter unset.
            }
          
        }
             // especifico is false here, so the dialog relies on the filled Pagamento fields, the
             // last search's where and any multi-row selection.
             imprimirPagtoResto("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA', 'SRA'", pagamento, false);        
      } 
}//GEN-LAST:event_btnImprimirActionPerformed
    
        /**
         * Opens the print dialog with only a title and the payment and annulment type lists,
         * passing no Pagamento, condition or selection.
         */
        private void imprimirPagtoResto(String titulo, String pagto, String anula) {

        DlgImprimirPagtoRecurso dlg = new DlgImprimirPagtoRecurso(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }
    
        /**
         * Collects column 0 (payment IDs) of the selected rows into a comma-separated list when
         * more than one row is selected. For IDs 5 and 9 the loop builds "5,9," and the substring
         * drops the last comma, giving "5,9". With zero or one row selected the list stays "".
         */
        private void imprimirPagtoResto(String titulo, String pagto, String anula, Pagamento pag, Boolean especifico) {
             String selecionados ="";
            if(tblPrincipal.getSelectedRowCount()>1){
            for (int i : tblPrincipal.getSelectedRows()) {
            selecionados += tblPrincipal.getValueAt(i, 0)+",";
        }     
           selecionados = selecionados.substring(0, selecionados.length() -1);
            }
        
        DlgImprimirPagtoRecurso dlg = new DlgImprimirPagtoRecurso(acesso, titulo, pagto, anula,pag);
        dlg.setLocationRelativeTo(this);
        dlg.setEspecifico(especifico);
        // where is the condition from the last preencherGrid call, even if the combo or text has
        // changed since that search.
        dlg.setCondicao(where);
        dlg.setSelecionados(selecionados);
        dlg.setVisible(true);

    }
        
        /**
         * Looks up the empenho's ID_FICHA for payment lancto through an inner join. It returns 0
         * when no row matches or when the query throws, in which case the stack trace is printed.
         * lancto is an int, so it can only add a number to the SQL.
         */
        private int getFicha(int lancto){
    int ficha =0;
    String sql = "SELECT E.ID_FICHA FROM CONTABIL_PAGAMENTO P \n" +
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
"WHERE P.ID_PAGTO = "+lancto;
         try {
             ResultSet rs =  acesso.createStatement().executeQuery(sql);
             if (rs.next()) {
                 ficha = rs.getInt(1);
             }
         } catch (Exception ex) {
                      ex.printStackTrace();
         }
    return ficha;
}
        
          /**
           * Returns ID_RECURSO from CONTABIL_FICHA_EXTRA, matched on the empenho's ID_EXTRA,
           * exercicio and organ. It returns "" when nothing matches or on an exception, and
           * whatever getString gives when the column is NULL.
           */
          private String getRecurso(int lancto){
    String recurso ="";
    String sql = "SELECT EX.ID_RECURSO FROM CONTABIL_PAGAMENTO P \n" +
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
"INNER JOIN CONTABIL_FICHA_EXTRA EX ON EX.ID_EXTRA = E.ID_EXTRA AND E.ID_EXERCICIO = EX.ID_EXERCICIO\n" +
"AND EX.ID_ORGAO = E.ID_ORGAO\n" +
"WHERE P.ID_PAGTO = "+lancto;
         try {
             ResultSet rs =  acesso.createStatement().executeQuery(sql);
             if (rs.next()) {
                 recurso = rs.getString(1);
             }
         } catch (Exception ex) {
                      ex.printStackTrace();
         }
    return recurso;
}
          
          /**
           * Returns the empenho's ID_FORNECEDOR for the payment, or 0 when no row matches or the
           * query throws.
           */
          private int getFornecedor(int lancto){
        int id =0;
        String sql = "SELECT E.ID_FORNECEDOR FROM CONTABIL_PAGAMENTO P \n" +
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
"WHERE P.ID_PAGTO = "+lancto;
         try {
             ResultSet rs =  acesso.createStatement().executeQuery(sql);
             if (rs.next()) {
                 id = rs.getInt(1);
             }
         } catch (Exception ex) {
                      ex.printStackTrace();
         }
    return id;
}
          
          /**
           * Returns the payment's ID_EMPENHO, which is only the number, without the NUMERO or
           * exercicio shown in column 1. It returns 0 when no row matches or on an exception.
           */
          private int getEmpenho(int lancto){
    int empenho =0;
    String sql = "SELECT E.ID_EMPENHO FROM CONTABIL_PAGAMENTO P \n" +
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
"WHERE P.ID_PAGTO = "+lancto;
         try {
             ResultSet rs =  acesso.createStatement().executeQuery(sql);
             if (rs.next()) {
                 empenho = rs.getInt(1);
             }
         } catch (Exception ex) {
                      ex.printStackTrace();
         }
    return empenho;
}
          
          /**
           * Returns the empenho's ID_EXERCICIO for the payment, or 0 when no row matches or the
           * query throws.
           */
          private int getExercicio(int lancto){
    int exercicio =0;
    String sql = "SELECT E.ID_EXERCICIO FROM CONTABIL_PAGAMENTO P \n" +
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
"WHERE P.ID_PAGTO = "+lancto;
         try {
             ResultSet rs =  acesso.createStatement().executeQuery(sql);
             if (rs.next()) {
                 exercicio = rs.getInt(1);
             }
         } catch (Exception ex) {
                      ex.printStackTrace();
         }
    return exercicio;
}
    
    private void exibirPrevisao() {
    }

}
