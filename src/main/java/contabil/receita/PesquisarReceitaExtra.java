/*
 * Swing panel that lists revenue entries of type REE or REA for the current exercise and organ,
 * titled "Consulta de Receitas Extra Orçamentarias". The user picks a filter in the combo, types a
 * value and presses Enter or Filtrar. preencherGrid then builds SQL, fills the EddyTableModel
 * through ModeloAbstratoBusca and rewrites the date, ficha and value cells for display. Opening
 * the Cadastro tab builds a read-only LanctoReceitaExtraCad for the selected row. Imprimir opens
 * DlgImprimirReceita, prefilled from the selected row when there is one. Closing removes the panel
 * from its parent, runs the callback and ends any open detail transaction.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyPanel;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

import javax.swing.SwingConstants;

public class PesquisarReceitaExtra extends HotkeyPanel {

    /**
     * Base query, built once when the panel is created, so it keeps the Global.exercicio and
     * Global.Orgao.id values of that moment. It ends with a newline and no ORDER BY, so
     * preencherGrid can append " AND ..." fragments and then the ordering.
     */
    private String grid_sql = "select L.ID_LANCTO, L.DATA, L.ID_EXTRA, F.NOME AS RECEITA, C.NOME||' '||C.NUMERO AS CONTA, L.VALOR, L.ID_LANCTO\n"
            + "from CONTABIL_LANCTO_RECEITA L\n"
            + "inner join CONTABIL_FICHA_EXTRA F on F.ID_EXTRA = L.ID_EXTRA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO AND F.TIPO_FICHA = L.TIPO_FICHA\n"
            + "inner join CONTABIL_CONTA C on  C.ID_CONTA = L.ID_CONTA AND C.ID_ORGAO = L.ID_ORGAO\n"
            + "where L.TIPO in ('REE', 'REA') and L.ID_EXERCICIO = " + Global.exercicio + " and L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";
    /**
     * Key column name handed to ModeloAbstratoBusca.preencherGrid together with chaveValor.
     */
    private String[] chave = new String[]{"ID_LANCTO"};
    private EddyTableModel eddyModel;
    /**
     * Receives key values from ModeloAbstratoBusca.preencherGrid; preencherGrid replaces it with a
     * new Vector before every load.
     */
    private Vector chaveValor = new Vector();
    private Acesso acesso;
    /**
     * Rebuilt on each print made with a row selected; holds nothing between prints.
     */
    private ReceitaExtra receitaExtra;
    private Callback callback;
    /**
     * Detail panel currently placed in pnlCad, or null. Before it is dropped, finalizarTransacao
     * is called on it, both when another row is opened and when the panel closes.
     */
    private LanctoReceitaExtraCad cad;

    /**
     * F3, F4, F5, F7 and F8 have empty handlers here; only F12 acts.
     */
    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    /**
     * F12 closes the panel only while the Fechar button is enabled, matching the button's own
     * behaviour.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * initComponents must run before iniciarTabela, because iniciarTabela reads tblPrincipal's
     * model. The grid starts empty and is filled only after the first filter action.
     */
    public PesquisarReceitaExtra(Callback callback, Acesso acessoSistema) {
        this.acesso = acessoSistema;
        this.callback = callback;
        initComponents();
        iniciarTabela();
        txtBusca.setText("");
    }

    /**
     * Exactly one filter fragment is chosen by the combo index (0 to 4), and only when the search
     * text is not empty. Empty text gives the base query, so every entry of the exercise and organ
     * is listed. clearRows runs before validation, so rejected input leaves the table empty.
     * Example: index 2 with text "agua" appends AND UPPER(F.NOME) LIKE with the quoted value
     * "AGUA%", a prefix match. Index 4 matches by prefix on C.ID_CONTA, not on the account name
     * shown in the CONTA column.
     */
    private void preencherGrid() {
        String where = "";
        eddyModel.clearRows();
        if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) {
            // Ficha filter: non-integer text stops here with the table already cleared and no
            // query run.
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }
            where = " AND L.ID_EXTRA = " + Util.parseSqlInt(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 1 && txtBusca.getText().length() > 0) {
            where = " AND L.DATA = " + Util.parseSqlDate(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 2 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 3 && txtBusca.getText().length() > 0) {
            // Value filter: validity is checked on the parseSqlFloat form of the text, but the
            // condition itself uses brToJavaFloat. If the check fails, the method stops with the
            // table cleared.
            if (!Util.isFloat(Util.parseSqlFloat(txtBusca.getText()))) {
                return;
            }
            where = " AND L.VALOR = " + Util.brToJavaFloat(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 4 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(C.ID_CONTA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");
        }            
        // Results are always ordered by entry date, whatever filter is used.
        String sql = grid_sql + where + " order by L.DATA";
        // The final SQL is printed to standard output on every search.
        System.out.println(sql);
        chaveValor = new Vector();
        // Loads rows from the SQL result into eddyModel. The display fixes below only work after
        // this call has finished.
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);
        // converte data, ficha e valor para o formato de exibição
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            // The date column is replaced in place with its Brazilian-format text.
            // btnImprimirActionPerformed later reads this displayed string, not the SQL date.
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(1).getData()), i, 1);
            // Ficha is replaced with text formatted with the pattern "000". The print action
            // parses it back with Util.extrairInteiro.
            eddyModel.setValueAt(Util.formatar("000", eddyModel.getRow(i).getCell(2).getData()), i, 2);
            // The value column is replaced with Brazilian-format number text for display.
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(5).getData()), i, 5);
        }
    }

    /**
     * Defines six display columns in the order ID., DATA, FICHA, DESCRIÇÃO, CONTA, VALOR.
     * preencherGrid's fixes rely on this order through indices 1, 2 and 5, and the print action
     * through indices 0, 1 and 2.
     */
    private void iniciarTabela() {
        eddyModel = (EddyTableModel) tblPrincipal.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("ID.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("DATA");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("FICHA");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("DESCRIÇÃO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("CONTA");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        tblPrincipal.setModel(eddyModel);
        // One width per column. The loop below indexes this array by column count, so adding a
        // column without adding a width here throws ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = new int[]{65, 65, 65, 400, 400, 120};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Both listeners installed here have empty bodies, so key presses and clicks on the table
        // trigger nothing yet.
        instalarListenersEditores();
    }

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
     * getParent() must not be null, so the panel has to be in a container when it closes. The
     * callback runs after removal. Any open detail panel then has its transaction finalized and is
     * released.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
        if (cad != null) {
            cad.finalizarTransacao();
            cad = null;
        }

    }

    /**
     * Runs each time the Cadastro tab panel is shown. With no row selected, it switches back to
     * the Listagem tab (index 0) and alerts the user. Otherwise it ends the previous detail
     * panel's transaction and removes that panel before adding a new one, so pnlCad holds at most
     * one detail panel.
     */
    private void exibirCadastroSelecao() {
        if (tblPrincipal.getSelectedRow() == -1) {
            jTabbedPane1.setSelectedIndex(0);
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        if (cad != null) {
            cad.finalizarTransacao();
            pnlCad.remove(cad);
        }
        // The ID read from model column 0 is the value preencherGrid left in the ID. column.
        String id_lancto = Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
        // The first array element is already a quoted SQL literal and the second is the entry id;
        // the detail panel is then locked to read-only through somenteConsulta.
        cad = new LanctoReceitaExtraCad(acesso, new String[]{"'REE'", id_lancto});
        cad.somenteConsulta();
        pnlCad.add(cad, BorderLayout.CENTER);
        cad.setVisible(false);
        cad.setVisible(true);

    }

    /**
     * Builds the header with title and separator, the filter row (combo, text field, Filtrar,
     * Fechar, Imprimir) and a tabbed pane. Tab 0 holds the result table; tab 1 holds pnlCad.
     */
    private void initComponents() {

        pnlTopo1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        btnFiltrar = new javax.swing.JButton();
        txtFiltrar = new javax.swing.JComboBox();
        txtBusca = new javax.swing.JTextField();
        btnFechar = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        scrlPlano = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        pnlCad = new javax.swing.JPanel();
        btnImprimir = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(17, 110, 194));
        jLabel9.setText("Consulta de Receitas Extra Orçamentarias");

        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopo1Layout = new org.jdesktop.layout.GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(364, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel6.setText("Filtrar:");

        btnFiltrar.setBackground(new java.awt.Color(204, 204, 204));
        btnFiltrar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtrar");
        btnFiltrar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFiltrar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFiltrar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnFiltrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        txtFiltrar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The order of these entries defines the indices 0 to 4 checked in preencherGrid.
        // Reordering or inserting an entry requires changing those checks too.
        txtFiltrar.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Ficha Receita", "Data de Lançamento", "Descrição da Receita", "Valor", "Conta Bancária (Ficha)"}));
        txtFiltrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtFiltrarActionPerformed(evt);
            }
        });

        txtBusca.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // A blank EddyTableModel is installed here; iniciarTabela later casts it and adds the
        // columns, so the model type must stay EddyTableModel.
        tblPrincipal.setModel(new eddydata.modelo.tabela.EddyTableModel());
        // With auto-resize off, the preferred widths set in iniciarTabela are kept and the wide
        // table scrolls horizontally instead of being squeezed.
        tblPrincipal.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);

        jTabbedPane1.addTab("Listagem", scrlPlano);

        // Selecting the Cadastro tab shows pnlCad, which fires this listener. That is the only way
        // the detail view is opened.
        pnlCad.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                pnlCadComponentShown(evt);
            }
        });
        pnlCad.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab("Cadastro", pnlCad);

        btnImprimir.setBackground(new java.awt.Color(204, 204, 204));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('F');
        btnImprimir.setText("Imprimir");
        btnImprimir.setMaximumSize(new java.awt.Dimension(90, 25));
        btnImprimir.setMinimumSize(new java.awt.Dimension(90, 25));
        btnImprimir.setPreferredSize(new java.awt.Dimension(110, 25));
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 623, Short.MAX_VALUE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel6)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFiltrar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 143, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtBusca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnFiltrar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtFiltrar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnFiltrar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);
    }

    private void btnFiltrarActionPerformed(java.awt.event.ActionEvent evt) {
        preencherGrid();
    }

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void pnlCadComponentShown(java.awt.event.ComponentEvent evt) {
        exibirCadastroSelecao();
    }

    private void txtFiltrarActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Only the Enter key triggers a search; other key releases return without querying.
     */
    private void txtBuscaKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyChar() != '\n') {
            return;
        }
        preencherGrid();
    }

    /**
     * Returns the NUMERO column of the entry's bank account as an int. The filter is the same as
     * the grid's, plus the entry id. It returns 0 when no row matches and also when any exception
     * occurs, for example a NUMERO value that is not numeric; in that case the stack trace is
     * printed. Example: an id outside the current exercise gives 0.
     */
    private int getConta(int lancto) {
        int conta = 0;
        String sql = "select C.NUMERO AS CONTA\n"
                + "from CONTABIL_LANCTO_RECEITA L\n"
                + "inner join CONTABIL_FICHA_EXTRA F on F.ID_EXTRA = L.ID_EXTRA and F.ID_ORGAO = L.ID_ORGAO \n"
                + "and F.ID_EXERCICIO = L.ID_EXERCICIO AND F.TIPO_FICHA = L.TIPO_FICHA\n"
                + "inner join CONTABIL_CONTA C on C.ID_CONTA = L.ID_CONTA AND C.ID_ORGAO = L.ID_ORGAO\n"
                + "where L.TIPO in ('REE', 'REA') and L.ID_EXERCICIO = " + Global.exercicio + " and L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_LANCTO = " + lancto;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                conta = rs.getInt(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return conta;
    }

    /**
     * With a row selected, a ReceitaExtra is built from the entry id, the displayed date string,
     * the ficha parsed from its formatted text and the account number from getConta. That number
     * is stored through setId_conta. With no selection, the dialog opens without an entry. Both
     * paths pass the same title and the two entry types.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {

        DlgImprimirReceita dlg;
        if (tblPrincipal.getSelectedRow() > -1) {
            String id_lancto = Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
            receitaExtra = new ReceitaExtra();
            int conta = 0;
            // getConta runs a separate query by id, because the CONTA column in the grid holds
            // name and number joined as text.
            conta = getConta(Util.extrairInteiro(id_lancto));
            receitaExtra.setId(Util.extrairInteiro(id_lancto));
            receitaExtra.setData(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1)));
            receitaExtra.setFicha(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 2)));
            receitaExtra.setId_conta(conta);
            dlg = new DlgImprimirReceita(acesso, "Receitas Extra Orçamentarias", "REE", "REA", receitaExtra);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
        } else {
            dlg = new DlgImprimirReceita(acesso, "Receitas Extra Orçamentarias", "REE", "REA");
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
        }
    }

    /**
     * The Swing components below are created and laid out only in initComponents and read by the
     * methods above.
     */
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnFiltrar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel pnlCad;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBusca;
    private javax.swing.JComboBox txtFiltrar;
}
