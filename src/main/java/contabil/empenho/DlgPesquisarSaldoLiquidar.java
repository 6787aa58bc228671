/*
 * Lists empenhos of type EMO in the current Global órgão and exercício that still have a positive
 * balance to liquidate, and hands the one the user picks to a Callback. The user chooses a field
 * in txtBuscarPor and presses Enter in txtBusca. preencherTabela then builds a LIKE filter from
 * getCampo and getBusca, and for every row found sums the empenhado and liquidado amounts with
 * getEmpenhado and getLiquidado, each of which opens its own connection. Rows with a balance go
 * into the table model and, at the same index, into chavesItens, which ok later reads by the
 * selected row. setBusca runs the same search without typing, and on a single hit answers the
 * callback at once and keeps the dialog from showing.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Font;
import java.awt.Rectangle;
import java.sql.SQLException;

public class DlgPesquisarSaldoLiquidar extends HotkeyDialog {

    /**
     * Receives the chosen Empenho from ok or setBusca. ok skips the call when this is null, but
     * setBusca calls it directly.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Same object the table shows. It is taken from tblPrincipal in the constructor, so it exists
     * only after initComponents has run.
     */
    private EddyTableModel mdlPrincipal;
    /**
     * Holds one Empenho per table row, in the same order. Both are cleared together and appended
     * together only for rows with a positive balance, so index i here matches table row i.
     */
    private java.util.ArrayList chavesItens = new java.util.ArrayList(50);
    /**
     * Turned false by setBusca after a single-result auto-selection. Nothing sets it back, so from
     * then on setVisible(true) shows nothing.
     */
    private boolean exibir = true;

    /**
     * Searches with the current contents of txtBuscarPor and txtBusca. When exactly one row is
     * found, the callback gets that row's Empenho and exibir blocks the dialog from opening.
     */
    public void setBusca(String busca) {
        preencherTabela();
        if (tblPrincipal.getRowCount() == 1) {
            exibir = false;
            callback.acao((contabil.empenho.DlgPesquisarSaldoLiquidar.Empenho) chavesItens.get(0));
        }
    }

    /**
     * Only forwards a request to show, and only while exibir is true; calls with false are not
     * passed to the superclass.
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(b);
        }
    }

    /**
     * Inside this dialog the simple name Empenho means this inner class, not
     * contabil.empenho.Empenho. Being non-static, each instance is tied to a dialog instance, and
     * it carries only id_empenho.
     */
    public class Empenho {

        public int id_empenho;
    }

    /**
     * Implemented by callers. acao gets the chosen Empenho, or null when ok runs with no row
     * selected.
     */
    public static abstract class Callback {

        public abstract void acao(Empenho empenho);
    }

    /**
     * initComponents must run first because it creates tblPrincipal and installs the
     * EddyTableModel that the next lines cast and fill with columns.
     */
    public DlgPesquisarSaldoLiquidar(Acesso acesso, Callback callback) {

        this.acesso = acesso;
        this.callback = callback;

        initComponents();
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
        setSize(715, 380);
        centralizar();
    }

    /**
     * Adds seven columns in display order, then gives every column the shared renderer and a
     * preferred width taken from t by position.
     */
    private void inicializarTabela() {

        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(2);

        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(2);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unidade");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(0);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Despesa");
        c.setAlign(2);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("A Liquidar");
        c.setAlign(4);
        c.setDataType(2);
        mdlPrincipal.addColumn(c);


        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // One width per column, in the order the columns are added above. Adding a column without
        // a width here makes t[i] run past the end of the array.
        int[] t = new int[]{60, 70, 140, 70, 70, 130, 80};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }
    }

    /**
     * Rebuilds the table from scratch; model rows and chavesItens are cleared first so their
     * indexes stay aligned. The WHERE joins getCampo and getBusca with LIKE: for example,
     * Fornecedor with the text silva gives upper(F.NOME) LIKE Util.quotarStr applied to SILVA%,
     * matching names that start with SILVA. Results come newest date first. A SQLException is
     * rethrown unchecked, and the connection is closed in finally.
     */
    private void preencherTabela() {

        mdlPrincipal.clearRows(true);
        chavesItens.clear();

        String sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA AS DESPESA, FH.ID_APLICACAO, FH.ID_UNIDADE, \n"
                + "R.NOME AS RECURSO, E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, RC.ID_RCMS, E.TIPO_DESPESA, E.VENCIMENTO, CO.ID_COMPRA\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN COMPRA CO ON CO.ID_COMPRA = E.ID_COMPRA AND CO.ID_ORGAO = E.ID_ORGAO AND CO.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN RCMS RC ON RC.ID_RCMS = CO.ID_RCMS AND RC.ID_ORGAO = CO.ID_ORGAO AND RC.ID_EXERCICIO = CO.ID_EXERCICIO\n"
                + "WHERE " + getCampo() + " LIKE " + getBusca() + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.TIPO_DESPESA = 'EMO'\n"
                + "ORDER BY E.DATA DESC";
        // Prints the full query to standard output on every search.
        System.out.println(sql);
        java.sql.Connection c = null;
        try {
            c = acesso.novaTransacao();
            java.sql.ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {

                // numero is handed on to the sum helpers, but their queries filter by ID_EMPENHO,
                // órgão and exercício only.
                int id_empenhho = rs.getInt("ID_EMPENHO");
                int numero = rs.getInt("NUMERO");
                int id_exercicio = rs.getInt("ID_EXERCICIO");

                double vl_empenhado = getEmpenhado(id_empenhho, numero, id_exercicio);
                double vl_liquidado = getLiquidado(id_empenhho, numero, id_exercicio);
                // Balance still to liquidate: for example, 1000.00 empenhado and 400.00 liquidado
                // gives 600.00.
                double vl_divida = vl_empenhado - vl_liquidado;

                // A balance of zero or below, such as 1000 empenhado and 1000 liquidado, leaves
                // the row out of both the table and chavesItens.
                if (vl_divida > 0) {

                    EddyTableModel.Row r = mdlPrincipal.addRow();

                    r.setCellData(0, Util.parseSqlToBrDate(rs.getDate("DATA")));
                    r.setCellData(1, id_empenhho);
                    r.setCellData(2, rs.getString("FORNECEDOR"));
                    // ID_UNIDADE is formatted by Util.mascarar with the pattern ##.##.##.
                    r.setCellData(3, Util.mascarar("##.##.##", rs.getString("ID_UNIDADE")));
                    r.setCellData(4, rs.getString("ID_FICHA"));
                    // Despesa and recurso share one cell, separated by a space; Java string
                    // concatenation writes null for a missing value.
                    r.setCellData(5, rs.getString("DESPESA") + " " + rs.getString("RECURSO"));
                    r.setCellData(6, Util.parseSqlToBrFloat(vl_divida));

                    Empenho e = new Empenho();
                    e.id_empenho = id_empenhho;

                    chavesItens.add(e);
                }

            }
            // Notifies the JTable once, after all rows are in.
            mdlPrincipal.fireTableDataChanged();
            rs.getStatement().close();
        } catch (java.sql.SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sums VALOR over every EMO and EOA row with this id_empenho in the current órgão and the
     * given exercício. With no matching rows, SUM yields SQL NULL, which getDouble reads as 0.
     */
    public double getEmpenhado(int id_empenho, int numero, int id_exercicio) {

        double empenhado = 0;

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho + "\n"
                + "AND TIPO_DESPESA IN ('EMO', 'EOA') \n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + id_exercicio;

        java.sql.Connection c = null;
        try {
            c = acesso.novaTransacao();

            java.sql.ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                empenhado = rs.getDouble(1);
            }
            rs.getStatement().close();
        } catch (java.sql.SQLException ex) {
            // erro na consulta: retorna o valor obtido ate aqui
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return empenhado;
    }

    /**
     * Sums liquidation values linked through ID_REGEMPENHO to empenho rows of type EMO, EOA, SEO
     * or SOA with this id_empenho, órgão and exercício. A liquidation whose DATA falls in a year
     * other than id_exercicio is left out. No matching rows gives SQL NULL, which is read as 0.
     */
    public double getLiquidado(int id_empenho, int numero, int id_exercicio) {

        double liquidado = 0;

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND E.ID_EMPENHO = " + id_empenho + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND EXTRACT(YEAR FROM L.DATA) = " + id_exercicio;

        java.sql.Connection c = null;
        try {
            c = acesso.novaTransacao();

            java.sql.ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                liquidado = rs.getDouble(1);
            }
            rs.getStatement().close();
        } catch (java.sql.SQLException ex) {
            // erro na consulta: retorna o valor obtido ate aqui
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return liquidado;
    }

    /**
     * Maps the combo index to the column compared with LIKE. The case order follows the items set
     * in initComponents (Data, Empenho, Fornecedor, Unidade, Ficha, Despesa) and must match
     * getBusca. The combo holds six items, so a selected index is 0 to 5.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "E.DATA";
            case 1:
                return "E.ID_EMPENHO";
            case 2:
                return "upper(F.NOME)"; //Nome
            case 3:
                return "FH.ID_UNIDADE"; //Unidade
            case 4:
                return "E.ID_FICHA"; //Ficha;
            case 5:
                return "D.ID_DESPESA";

            default:
                return null;
        }
    }

    /**
     * Builds the right-hand side of the LIKE for the same index as getCampo. Data, Empenho and
     * Ficha text goes through Util.parseSqlDate or Util.parseSqlInt with no wildcard. Fornecedor,
     * Unidade and Despesa text is uppercased and given a trailing %, so it matches by prefix.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.parseSqlDate(txtBusca.getText()) + "";
            case 1:
                return Util.parseSqlInt(txtBusca.getText()) + "";
            case 2:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');//Nome;
            case 3:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');// Unidade;
            case 4:
                return Util.parseSqlInt(txtBusca.getText()) + ""; //Ficha;
            case 5:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');

            default:
                return null;
        }
    }

    /**
     * Passes the chavesItens entry at the selected row index, or null when nothing is selected,
     * then disposes the dialog either way.
     */
    private void ok() {
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                callback.acao((contabil.empenho.DlgPesquisarSaldoLiquidar.Empenho) chavesItens.get(tblPrincipal.getSelectedRow()));
            } else {
                callback.acao(null);
            }
        }
        fechar();
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Same confirmation as the button labelled Confirmar (F6). fechar runs again here after ok has
     * already disposed the dialog.
     */
    protected void eventoF6() {
        ok();
        fechar();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        btnImportar = new javax.swing.JButton();
        txtBusca = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        txtBuscarPor = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();

        // Closing the window disposes it without going through ok, so the callback is not called.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pesquisa de Empenhos com Saldo a Liquidar");
        jScrollPane1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Must be an EddyTableModel, since the constructor casts getModel to that type.
        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        btnImportar.setBackground(new java.awt.Color(250, 250, 250));
        btnImportar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImportar.setText("Confirmar (F6)");
        btnImportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        txtBusca.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Key presses in the text field drive searching and row selection through
        // txtBuscaKeyPressed.
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setText("Busca:");
        txtBuscarPor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Item order fixes the indexes read by getCampo and getBusca, so reordering or inserting
        // items changes which column is searched.
        txtBuscarPor.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Data", "Empenho", "Fornecedor", "Unidade", "Ficha", "Despesa"}));
        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel2.setText("Buscar por:");
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 664, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(btnImportar).addGap(0, 0, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabel2).addComponent(txtBuscarPor, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(txtBusca, javax.swing.GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE).addComponent(jLabel1)))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(jLabel1)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(txtBuscarPor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(txtBusca, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(12, 12, 12).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnImportar, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()));
        pack();
    }

    private void txtBuscaKeyReleased(java.awt.event.KeyEvent evt) {
    }

    /**
     * Lets the user search and move through results without leaving txtBusca. Enter reruns the
     * search, and Up and Down move the selection one row. Down with no row selected selects row 0,
     * because getSelectedRow returns -1 and -1 + 1 is 0.
     */
    private void txtBuscaKeyPressed(java.awt.event.KeyEvent evt) {
        int i = -1;
        switch (evt.getKeyCode()) {
            case java.awt.event.KeyEvent.VK_ENTER:
                this.preencherTabela();
                break;
            case java.awt.event.KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() == 0) {
                    break;
                }
                i = tblPrincipal.getSelectedRow() - 1;
                if (i < 0) {
                    break;
                }
                tblPrincipal.setRowSelectionInterval(i, i);
                break;
            case java.awt.event.KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() == 0) {
                    break;
                }
                i = tblPrincipal.getSelectedRow() + 1;
                if (i >= tblPrincipal.getModel().getRowCount()) {
                    break;
                }
                tblPrincipal.setRowSelectionInterval(i, i);
                break;
        }
        // Scrolls so the row just selected is in view.
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, 0, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }

    private void btnImportarActionPerformed(java.awt.event.ActionEvent evt) {
        ok();
    }

    private javax.swing.JButton btnImportar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBusca;
    /**
     * Its selected index picks both the search column and the format of the search value.
     */
    private javax.swing.JComboBox txtBuscarPor;
}
