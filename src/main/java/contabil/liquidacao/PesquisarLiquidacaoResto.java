/*
 * A Swing panel for searching liquidations of carried-over expense commitments from fiscal years
 * before the current one, and for printing them. The constructor builds the widgets and then the
 * result table. Filter and Enter-in-search run preencherGrid, which adds a WHERE clause to
 * grid_sql and fills both eddyModel and chaveValor, so row i of the table and element i of
 * chaveValor stay paired. Opening the second tab and pressing Imprimir both read chaveValor at the
 * selected row. Fechar and F12 detach the panel and notify the callback.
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
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Only F12 does anything among the hotkey overrides; F3, F4, F5, F7 and F8 are deliberately empty
 * so those keys do nothing on this screen.
 */
public class PesquisarLiquidacaoResto extends HotkeyPanel {

    /**
     * Field initializer, so Global.exercicio and Global.Orgao.id are read once when the panel is
     * built; switching year or organ afterwards needs a new instance. Rows are restricted to types
     * EMR, ERA, SER and SRA of years strictly below the current one. The first subquery sums
     * payments over every CONTABIL_EMPENHO row sharing id, organ, year, type and number, and the
     * second sums retentions of the liquidation's own registration. COALESCE turns "none" into
     * 0.00. Column order matters: indices 0 to 8 feed the nine grid columns and the formatting
     * loop.
     */
    private String grid_sql = "SELECT E.ID_EMPENHO, E.NUMERO, L.DATA, FH.ID_APLICACAO, F.NOME, L.DOCUMENTO, L.VALOR, \n"
            + " (SELECT COALESCE(SUM(P.VALOR), 0.00) FROM CONTABIL_PAGAMENTO P \n"
            + "JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
            + "WHERE EM.ID_EMPENHO = E.ID_EMPENHO AND EM.ID_ORGAO = E.ID_ORGAO \n"
            + "AND EM.ID_EXERCICIO = E.ID_EXERCICIO and EM.TIPO_DESPESA = E.TIPO_DESPESA\n"
            + "AND EM.NUMERO = E.NUMERO),\n"
            + " (SELECT COALESCE(SUM(R.VALOR), 0.00) FROM CONTABIL_RETENCAO R \n"
            + "WHERE R.ID_REGEMPENHO = L.ID_REGEMPENHO), \n"
            + " E.ID_EXERCICIO, L.ID_LIQUIDACAO\n"
            + "FROM CONTABIL_EMPENHO E\n"
            + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
            + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
            + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "INNER JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_EXERCICIO < " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * Column names handed with the query to ModeloAbstratoBusca.preencherGrid; element 0 of each
     * stored chaveValor entry is what exibirLiquidacao, btnImprimir, getFicha and getDtVencimento
     * use as the liquidation id.
     */
    private String[] chave = {"ID_LIQUIDACAO", "ID_EXERCICIO"};
    private int ano;
    private double val_anterior;
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    /**
     * One String[] per grid row, in the same order as eddyModel rows; replaced on every search.
     */
    private Vector chaveValor = new Vector();
    /**
     * Filled by btnImprimir just before it is handed to the print dialog.
     */
    private LiquidacaoOrcamentaria liquidacao;
    private Acesso acesso;
    /**
     * Set to true at the end of the constructor; no shown code reads it.
     */
    private boolean mudando_valor = false;
    private double vlOrcada = 0;
    private Callback callback;
    private JButton btnFechar;
    private JButton btnFiltrar;
    private JButton btnImprimir;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel pnlCentro;
    private JScrollPane pnlLiquidacao;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTabbedPane tblLiquidacao;
    /**
     * Placeholder table from the designer; iniciarTabela swaps it out of scrlPlano for
     * tblPrincipal, so it never shows rows.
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
        // Closing is blocked whenever the Fechar button is disabled, so hotkey and button obey the
        // same state.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Order is required: initComponents creates scrlPlano, which iniciarTabela then fills, so
     * swapping the two calls would hit a null field.
     */
    public PesquisarLiquidacaoResto(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
        mudando_valor = true;
        txtBusca.setText("");
    }

    /**
     * Each combo index maps to one WHERE fragment. Indices 0, 1, 2 and 10 add nothing when the
     * text is empty, so every row of the base query is listed, while 3 to 9 and 11 always add
     * their clause. For example, index 2 with text "abc" appends " AND UPPER(F.NOME) LIKE " plus
     * Util.quotarStr("ABC%"), a prefix match on the supplier name. Index 0 with non-integer text
     * returns right after clearRows, leaving an empty grid.
     */
    private void preencherGrid() {
        String where = "";
        // Clearing first means an early return below still wipes results of the previous search.
        eddyModel.clearRows();
        if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) {
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }
            where = " AND E.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 1 && txtBusca.getText().length() > 0) {
            where = " AND L.DATA = " + Util.parseSqlDate(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 2 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 3) {
            where = " AND UPPER(F.FANTASIA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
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
            where = " AND UPPER(L.DOCUMENTO) LIKE "
                    + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 11) {
            where = " AND L.ID_LIQUIDACAO = "
                    + Util.parseSqlInt(txtBusca.getText());
        }

        // ORDER BY E.ID_EMPENHO is appended after the filter so the clause stays last in the
        // statement.
        String sql = this.grid_sql + where + " ORDER BY E.ID_EMPENHO";
        // Writes the full statement to standard output on every search.
        System.out.println(sql);
        // A fresh vector keeps keys from the last search from mixing with the new rows.
        chaveValor = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql,
                chave, chaveValor);
        // Reformats cells in place for display: empenho and number are padded by Util.formatar,
        // the SQL date is turned into local format, the resource code gets the "##.###.####" mask,
        // and columns 6 to 8 become local money text. btnImprimir later removes this mask's dots
        // from column 3 to recover the plain code.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            eddyModel.setValueAt(Util.formatar("0000", eddyModel.getRow(i).getCell(0).getData()), i, 0);
            eddyModel.setValueAt(Util.formatar("000", eddyModel.getRow(i).getCell(1).getData()), i, 1);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            eddyModel.setValueAt(Util.mascarar("##.###.####", eddyModel.getRow(i).getCell(3).getData().toString()), i, 3);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(6).getData()), i, 6);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(7).getData()), i, 7);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(8).getData()), i, 8);
        }
    }

    /**
     * Sums payments of a carried-over empenho by id, number and year for the current organ,
     * counting payments of any year up to the current one. The first row of the result is read
     * without a size check, and SUM returns SQL NULL when no payment matches, which is passed as
     * is to Util.extrairDouble.
     */
    public double getPagamento(int id_empenho, int numero, String exercicio) {
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P "
                + "INNER JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND P.ID_EXERCICIO <= " + Global.exercicio
                + "\nAND E.ID_EXERCICIO = " + exercicio
                + "\nAND E.ID_EMPENHO = " + id_empenho
                + " AND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')"
                + "\nAND E.NUMERO = " + numero;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Builds a fresh table and the nine-column model. Headers are Empenho, Núm, Data, Recurso,
     * Fornecedor, Documento, Liquidado, Pago and Retido, matching query columns 0 to 8. Numeric
     * columns are right aligned.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Replaces tblMain as the first tab's view, so tblPrincipal is the table users see and
        // select from.
        scrlPlano.setViewportView(tblPrincipal);

        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Núm");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Documento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Liquidado");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Pago");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Retido");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);
        tblPrincipal.setModel(eddyModel);

        // One width per model column in order; adding a column to the model without a width here
        // makes tamanhoColunas[i] go out of bounds in the loop.
        int[] tamanhoColunas = {65, 55, 100, 100, 350, 95, 95, 95, 95};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(
                    new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(
                    tamanhoColunas[i]);
        }
        instalarListenersEditores();
    }

    /**
     * Key and mouse listeners are attached but have empty bodies, so typing in or clicking the
     * grid triggers no action.
     */
    private void instalarListenersEditores() {

        tblPrincipal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });

        tblPrincipal.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });

    }

    /**
     * Needs a parent container; the panel is removed before the callback runs, so the callback
     * sees the panel already gone.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Runs whenever the "Dados da liquidação" tab becomes visible. It takes element 0 of the
     * selected row's key and opens a LiquidacaoCad for type "EMR" in the tab's viewport. The
     * editing labels and side panel are then hidden, leaving a read-only view. It relies on the
     * view row index matching chaveValor order; with no selection the tab keeps whatever it showed
     * before.
     */
    private void exibirLiquidacao() {
        if (tblPrincipal.getSelectedRow() != -1) {
            String id_regempenho = ((String[]) chaveValor.get(tblPrincipal.getSelectedRow()))[0];
            LiquidacaoCad pan = new LiquidacaoCad(acesso, new String[]{id_regempenho}, "EMR");
            pnlLiquidacao.getViewport().add(pan);
            pan.setSomenteLeitura(null);
            pan.exibirPnlInferior(false);
            pan.setVisible(true);
            pan.lblAlterar.setVisible(false);
            pan.lblInserir.setVisible(false);
            pan.lblSalvar.setVisible(false);
            pan.lblCancelar.setVisible(false);
            pan.lblRemover.setVisible(false);
            pan.pnlLateral.setVisible(false);
        }
    }

    private void exibirPrevisao() {
    }

    /**
     * Header band with the title on the north side; below it the filter row (label, combo, text,
     * Filtrar, Fechar, Imprimir) sits above a two-tab pane holding the listing and the liquidation
     * detail.
     */
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        pnlCentro = new JPanel();
        jLabel6 = new JLabel();
        btnFiltrar = new JButton();
        txtFiltrar = new JComboBox();
        txtBusca = new JTextField();
        tblLiquidacao = new JTabbedPane();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        pnlLiquidacao = new JScrollPane();
        btnFechar = new JButton();
        btnImprimir = new JButton();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(0, 102, 204));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12));
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("CONSULTA DE LIQUIDAÇÃO DE RESTOS A PAGAR");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel9)
            .addContainerGap(375, Short.MAX_VALUE))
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
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        txtFiltrar.setBackground(new Color(254, 254, 254));
        txtFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The order of these twelve labels is the contract for the index checks in preencherGrid
        // and btnImprimirActionPerformed; reordering or inserting one changes which filter each
        // entry applies.
        txtFiltrar.setModel(new DefaultComboBoxModel(new String[]{"Nº de Empenho", "Data do Empenho", "Razão Social", "Nome Fantasia", "Valor do Empenho", "Nº da Ficha", "O.F.", "Histórico", "Sub-elemento", "Nº Convênio", "Documento", "Id."}));

        txtBusca.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtBusca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        scrlPlano.setBorder(null);
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        tblLiquidacao.addTab("Listagem Liquidação", scrlPlano);

        pnlLiquidacao.setBorder(null);
        // JTabbedPane shows and hides its tab components when tabs switch, so componentShown fires
        // on selecting the detail tab and that is what loads the record.
        pnlLiquidacao.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent evt) {
                pnlLiquidacaoComponentHidden(evt);
            }
            public void componentShown(ComponentEvent evt) {
                pnlLiquidacaoComponentShown(evt);
            }
        });

        tblLiquidacao.addTab("Dados da liquidação", pnlLiquidacao);

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            @Override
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
        btnImprimir.addActionListener(new ActionListener() {
            @Override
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
            .add(tblLiquidacao, GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE)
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
            .add(btnImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
            .addContainerGap()
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(jLabel6)
            .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
            .add(txtBusca, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
            .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
            .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(tblLiquidacao, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
            .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }

    private void pnlLiquidacaoComponentShown(ComponentEvent evt) {
        exibirLiquidacao();
    }

    private void pnlLiquidacaoComponentHidden(ComponentEvent evt) {
    }

    private void btnFiltrarActionPerformed(ActionEvent evt) {
        preencherGrid();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * The Enter key released in the search field runs the same search as the Filtrar button.
     */
    private void txtBuscaKeyReleased(KeyEvent evt) {
        if (evt.getKeyChar() == '\n') {
            preencherGrid();
        }
    }

    /**
     * With a row selected, prints that single liquidation, built from the visible cells plus ficha
     * and due date fetched by the row's key. Without a selection, the combo index and search text
     * become filter fields of an otherwise empty LiquidacaoOrcamentaria, so the report is driven
     * by the filter.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        if (tblPrincipal.getSelectedRow() > -1) {
            String id_liquidacao = ((String[]) chaveValor.get(tblPrincipal.getSelectedRow()))[0];
            liquidacao = new LiquidacaoOrcamentaria();
            // The padded display texts such as "0005" are turned back into numbers via
            // Util.extrairInteiro.
            liquidacao.setId_empenho(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 0)));
            liquidacao.setNumero(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1)));
            liquidacao.setData(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 2)));
            liquidacao.setId_aplicacao(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 3)).replace(".", ""));
            liquidacao.setNome(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 4)));
            liquidacao.setDocumento(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 5)));
            // Both lookups use the same key element 0 and each costs one extra query.
            liquidacao.setFicha(getFicha(Util.extrairInteiro(id_liquidacao)));
            liquidacao.setVencimento(getDtVencimento(Util.extrairInteiro(id_liquidacao)));
            imprimirLiquidacao("LIQUIDAÇÕES RESTOS A PAGAR", "'EMR', 'SER'", "'SRA'", liquidacao);
        } else {
            liquidacao = new LiquidacaoOrcamentaria();
            // Numeric cases parse the raw text with Integer.parseInt or Double.valueOf. A comma
            // decimal such as "1,50" is read as a dot decimal. Case 0 ignores the text, an empty
            // text leaves a numeric filter unset, as case 0, and other non-numeric text is refused.
            try {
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
                    liquidacao.setValor_liquidado(Double.valueOf(txtBusca.getText().replace(",", ".")));
                    break;
                case 5:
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
                    // The combo holds exactly twelve entries, 0 to 11, so this branch runs only if
                    // the list in initComponents grows without a matching case.
                    throw new AssertionError();
            }
            } catch (NumberFormatException ex) {
                if (!txtBusca.getText().trim().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Informe um valor numérico válido para o filtro.");
                    return;
                }
            }
            // Reached after a successful switch, or after a parse failure on blank text, so a
            // blank numeric filter still prints. Both branches pass the same title and type lists.
            imprimirLiquidacao("LIQUIDAÇÕES RESTOS A PAGAR", "'EMR', 'SER'", "'SRA'", liquidacao);
        }
    }

    /**
     * Runs the grid's joins and year/organ filters again and matches the argument against
     * L.ID_LIQUIDACAO, returning the first row's E.ID_FICHA. It returns 0 when nothing matches or
     * the query throws, since exceptions are only printed.
     */
    private int getFicha(int regempenho) {
        int ficha = 0;
        String sql = "SELECT E.ID_FICHA\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_EXERCICIO < " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_LIQUIDACAO = " + regempenho;
        try {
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
     * Returns the due date of one liquidation in the local date format. It gives "" when the row
     * is missing or the query throws, so the print filter then carries an empty due date.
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
     * Opens the print dialog already set up for consultation and carried-over expenses, seeded
     * with the given liquidation; the type lists are passed as SQL-ready quoted text.
     */
    private void imprimirLiquidacao(String titulo, String empenho, String anula, LiquidacaoOrcamentaria liquidacao) {
        DlgImprimirLiquidacao dlg = new DlgImprimirLiquidacao(acesso, titulo, empenho, anula, liquidacao);
        dlg.setLocationRelativeTo(this);
        dlg.setConsulta(true);
        dlg.setRestos(true);
        dlg.setVisible(true);
    }

    /**
     * Same dialog setup as the overload above but with no preset liquidation, so only the title
     * and the two type lists shape the report.
     */
    private void imprimirLiquidacao(String titulo, String empenho, String anula) {
        DlgImprimirLiquidacao dlg = new DlgImprimirLiquidacao(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setConsulta(true);
        dlg.setRestos(true);
        dlg.setVisible(true);
    }
}
