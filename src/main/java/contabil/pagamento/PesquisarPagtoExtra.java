/*
 * Swing panel for finding and printing paid extra-budget commitments. A filter combo and a text
 * box build an extra WHERE clause, which is appended to a fixed query and loaded into a table
 * model; raw dates and amounts in the grid are then rewritten for display. Opening the Cadastro
 * tab shows a PagtoExtraCad for the selected payment ID and replaces any form shown before.
 * Imprimir opens DlgPagtoFornecedorExtra with the last search clause. It passes either a Pagamento
 * built from one selected row plus two lookups, or the comma-joined IDs of the selected rows.
 * Closing removes the panel from its parent and then fires the callback, if one was given.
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
 * Of the hotkey handlers below, only F12 does anything, and it follows the same path as the Fechar
 * button.
 */
public class PesquisarPagtoExtra extends HotkeyPanel
{

    /**
     * Base query, built once when the object is created, so the exercise year and organ read from
     * Global at that moment stay fixed for the panel's life. The CASE shows a commitment as its ID
     * alone when NUMERO is 0 and as ID/NUMERO otherwise; for example, 123 and 2 give 123/2, and
     * Imprimir later splits on that slash. The seven selected columns line up with the seven
     * columns and widths set in iniciarTabela and with indexes 2 and 5 rewritten in preencherGrid.
     */
    private String grid_sql = "SELECT distinct P.ID_PAGTO, "
            + "case E.NUMERO when 0 then E.ID_EMPENHO else E.ID_EMPENHO || '/' || E.NUMERO end as ID_EMPENHO, "
            + "P.DATA, F.NOME, P.DOCUMENTO, P.VL_LIQUIDO, C.ID_CONTA||' '||C.NOME\n"
            + "FROM CONTABIL_PAGAMENTO P\n"
            + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
            + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "WHERE E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') "
            + "AND E.ID_EXERCICIO = " + Global.exercicio
            + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

    /**
     * Last filter clause built by preencherGrid. It is kept after the search and passed to the
     * print dialog as its condition, so printing follows the most recent search, not what is typed
     * now.
     */
    private String where = "";
    /**
     * Key column name handed with chaveValor to ModeloAbstratoBusca.preencherGrid.
     */
    private String[] chave = {"ID_EMPENHO"};
    private int ano;
    private double val_anterior;
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector(); // Vector para guardar a chave dos registros
    private Pagamento pagamento;
    private Acesso acesso;
    private boolean mudando_valor = false;
    private double vlOrcada = 0.0;
    private Callback callback;
    /**
     * Form currently shown in the Cadastro tab; null until that tab is first opened with a row
     * selected.
     */
    private PagtoExtraCad cad;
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
    private JTable tblMain;
    private JTextField txtBusca;
    private JComboBox txtFiltrar;

    protected void eventoF3()
    {
    }

    protected void eventoF4()
    {
    }

    protected void eventoF5()
    {
    }

    protected void eventoF7()
    {
    }

    protected void eventoF8()
    {
    }

    protected void eventoF12()
    {
        // The hotkey closes the panel only while the Fechar button is enabled, so both routes
        // respect the same state.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    public PesquisarPagtoExtra(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        // initComponents must run first, because iniciarTabela installs its table into scrlPlano,
        // which initComponents creates.
        initComponents();
        iniciarTabela();
        mudando_valor = true;
        txtBusca.setText("");
    }

    private void preencherGrid() {
        // Rows and the previous clause are cleared up front, so an input rejected below leaves an
        // empty grid and an empty where for printing.
        eddyModel.clearRows();
        where = "";
        // Each branch maps a combo index to a column, and the indexes follow the item order set in
        // initComponents. Text searches are uppercased and suffixed with %, which makes them
        // case-insensitive prefix matches; for example, silva becomes LIKE 'SILVA%'.
        if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) {
            // Non-numeric text for a commitment number ends the search here, with the grid already
            // cleared.
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }
            where = " AND E.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());
        }
        else if (txtFiltrar.getSelectedIndex() == 1 && txtBusca.getText().length() > 0) {
            where = " AND E.DATA = " + Util.parseSqlDate(txtBusca.getText());
        }
        else if (txtFiltrar.getSelectedIndex() == 2 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"%");
        }
        else if (txtFiltrar.getSelectedIndex() == 3) {
            where = " AND UPPER(F.FANTASIA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"%");
        }
        else if (txtFiltrar.getSelectedIndex() == 4 && txtBusca.getText().length() > 0) {
            // The amount text is passed through parseSqlFloat and checked with isFloat. If the
            // check fails, the method returns with no rows; otherwise the value from brToJavaFloat
            // goes into the clause.
            if (!Util.isFloat(Util.parseSqlFloat(txtBusca.getText()))) {
                return;
            }
            where = " AND P.VALOR = " + Util.brToJavaFloat(txtBusca.getText());
        }
        else if (txtFiltrar.getSelectedIndex() == 5 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(P.DOCUMENTO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"%");
        }
        else if (txtFiltrar.getSelectedIndex() == 6 && txtBusca.getText().length() > 0) {
            where = " AND E.ID_EXTRA = " + Util.parseSqlInt(txtBusca.getText());
        }
        else if (txtFiltrar.getSelectedIndex() == 7 && txtBusca.getText().length() > 0) {
            where = " AND UPPER(P.HISTORICO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"%");
        }
        else if (txtFiltrar.getSelectedIndex() == 8 && txtBusca.getText().length() > 0) {
            where = " AND P.ID_CONTA = " + Util.parseSqlInt(txtBusca.getText());
        }
        // The ordering keeps every payment of one commitment together, with its numbered parts in
        // sequence.
        String sql = grid_sql + where + " ORDER BY E.ID_EMPENHO, E.NUMERO";
        System.out.println(sql);
        // A fresh key vector is handed to the fill call, so keys from an earlier search are not
        // reused.
        chaveValor = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);
        // The model is filled with values as the query returns them. This pass rewrites column 2
        // (Data) and column 5 (Pago) row by row, using the Util conversions.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(5).getData()), i, 5);
        }
    }

    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Replaces the tblMain that initComponents placed in this scroll pane. From here on,
        // tblPrincipal is the table the rest of the class reads selections from.
        scrlPlano.setViewportView(tblPrincipal);
        eddyModel = new EddyTableModel();
        // Columns are added in the order of the SELECT list in grid_sql. Index 0 holds P.ID_PAGTO,
        // which the Cadastro and print code read back as the payment ID.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("ID.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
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
        c.setColumn("Documento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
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


        tblPrincipal.setModel(eddyModel);
        // One width per column added above; adding a column without adding a width here makes the
        // loop index past the end of the array.
        int[] tamanhoColunas = {65, 65, 100, 300, 120, 120, 200};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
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

    private void exibirCadastroSelecao() {
        // getSelectedRow returns -1 when nothing is selected. The tab then switches back to index
        // 0 (Listagem), so the empty Cadastro tab is not left open.
        if (tblPrincipal.getSelectedRow() == -1) {
            jTabbedPane1.setSelectedIndex(0);
            Util.mensagemAlerta("Selecione um item!");
        }
        else {
            // The previous form's transaction is finished and the form removed before a new one is
            // added. This keeps pnlCad to at most one form.
            if (cad != null) {
                cad.finalizarTransacao();
                pnlCad.remove(cad);
            }
            // Column 0 is the payment ID. PagtoExtraCad receives it as a one-element key array,
            // and somenteConsulta is called on the form before it is added.
            String id_lancto = Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
            cad = new PagtoExtraCad(acesso, new String[]{id_lancto});
            cad.somenteConsulta();
            pnlCad.add(cad, BorderLayout.CENTER);
            cad.setVisible(false);
            cad.setVisible(true);
        }
    }

    private void fechar() {
        // The panel detaches itself first and only then notifies its owner through the callback,
        // which may be null.
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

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

        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12)); // NOI18N
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("CONSULTA PAGAMENTO EXTRA-ORÇAMENTÁRIO");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(342, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel9, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel6.setText("Filtrar:");

        btnFiltrar.setBackground(new Color(218, 74, 56));
        btnFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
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

        txtFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Item order defines the indexes tested in preencherGrid, from 0 (commitment number) to 8
        // (bank account).
        txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[] { "Nº de Empenho", "Data do Empenho", "Razão Social", "Nome Fantasia", "Valor do Pgto", "Documento", "Ficha extra", "Histórico", "Conta Bancária" }));

        txtBusca.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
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

        // Showing the Cadastro tab is what loads the form for the selected row, through
        // exibirCadastroSelecao.
        pnlCad.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlCadComponentShown(evt);
            }
        });
        pnlCad.setLayout(new BorderLayout());
        // This is tab index 1; index 0 is Listagem, which exibirCadastroSelecao selects when no
        // row is chosen.
        jTabbedPane1.addTab("Cadastro", pnlCad);

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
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
                    .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(10, 10, 10)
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
                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)))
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
                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnFiltrarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnFiltrarActionPerformed
    {//GEN-HEADEREND:event_btnFiltrarActionPerformed
        preencherGrid();
    }//GEN-LAST:event_btnFiltrarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnFecharActionPerformed
    {//GEN-HEADEREND:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtBuscaKeyReleased(KeyEvent evt)//GEN-FIRST:event_txtBuscaKeyReleased
    {//GEN-HEADEREND:event_txtBuscaKeyReleased
        // Enter in the search box runs the same search as the Filtrar button.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            preencherGrid();
        }
    }//GEN-LAST:event_txtBuscaKeyReleased

    private void pnlCadComponentShown(ComponentEvent evt)//GEN-FIRST:event_pnlCadComponentShown
    {//GEN-HEADEREND:event_pnlCadComponentShown
        exibirCadastroSelecao();
    }//GEN-LAST:event_pnlCadComponentShown

    private void btnImprimirActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnImprimirActionPerformed
    {//GEN-HEADEREND:event_btnImprimirActionPerformed
        // With exactly one row selected, a Pagamento is built from that row and passed to the
        // dialog. Otherwise the other overload receives the IDs of all selected rows, or none.
        if (tblPrincipal.getSelectedRowCount() == 1) {
            pagamento = new Pagamento();
            String id_lancto = Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
            pagamento.setId(Util.extrairInteiro(id_lancto));
            // Column 1 reads ID/NUMERO for numbered commitments, and only the part before the
            // slash is stored; for example, 123/2 gives 123.
            if (tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().contains("/")) {
                pagamento.setEmpenho(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().split("/")[0]));
            }
            else {
                pagamento.setEmpenho(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1)));
            }
            // preencherGrid has already rewritten column 2, so the date sent is the display text,
            // not the value as the query returned it.
            pagamento.setData(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 2)));
            // Ficha and supplier ID are not in the grid, so each is looked up by payment ID. A
            // lookup that finds nothing or fails yields 0.
            pagamento.setId_ficha(getFicha(Util.extrairInteiro(id_lancto)));
            pagamento.setId_fornecedor(getFornecedor(Util.extrairInteiro(id_lancto)));
            pagamento.setFornecedor(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 3)));
            // The quoted list and the single code are the same TIPO_DESPESA values that grid_sql
            // filters on, passed to the dialog unchanged.
            imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA","'EME', 'SEE'","EEA", 0, pagamento);
        }
        else
        {
            imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA","'EME', 'SEE'","EEA", 0);
        }
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Returns E.ID_EXTRA of the commitment linked to the payment, reading only the first row. It
     * returns 0 when no row matches or the query throws, and the stack trace is printed.
     */
    private int getFicha(int lancto)
    {
        int ficha = 0;
        String sql = "SELECT E.ID_EXTRA FROM CONTABIL_PAGAMENTO P \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE P.ID_PAGTO = "+lancto;
        try 
        {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next())
            {
                ficha=rs.getInt(1);
            }
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        return ficha;
    }
    
    /**
     * Same pattern as getFicha, but it also joins CONTABIL_FICHA_EXTRA on ficha, exercise and
     * organ to read ID_RECURSO. The result is an empty string when nothing is found or on error,
     * and null if the column itself is SQL NULL.
     */
    private String getRecurso(int lancto)
    {
        String recurso = "";
        String sql = "SELECT EX.ID_RECURSO FROM CONTABIL_PAGAMENTO P \n"
                +"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                +"INNER JOIN CONTABIL_FICHA_EXTRA EX ON EX.ID_EXTRA = E.ID_EXTRA AND E.ID_EXERCICIO = EX.ID_EXERCICIO\n"
                +"AND EX.ID_ORGAO = E.ID_ORGAO\n"
                +"WHERE P.ID_PAGTO = "+lancto;
        try 
        {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next())
            {
                recurso=rs.getString(1);
            }
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        return recurso;
    }
    
    /**
     * Returns the commitment's ID_FORNECEDOR for the payment, or 0 when there is no match or the
     * query fails.
     */
    private int getFornecedor(int lancto)
    {
        int id = 0;
        String sql = "SELECT E.ID_FORNECEDOR FROM CONTABIL_PAGAMENTO P \n"
                +"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                +"WHERE P.ID_PAGTO = "+lancto;
        try 
        {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next())
            {
                id=rs.getInt(1);
            }
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        return id;
    }

    private void imprimirPagtoFornecedorExtra(String titulo, String pagto, String anula, int opcao) {
        String selecionados = "";
        // Selected payment IDs from column 0 are joined with commas, and the trailing comma is
        // dropped; for example, rows with IDs 10 and 12 give 10,12. With no selection, the string
        // stays empty and the substring step is skipped, which would otherwise fail on a zero
        // length.
        if (tblPrincipal.getSelectedRowCount() >= 1) {
            for (int i : tblPrincipal.getSelectedRows()) {
                selecionados += tblPrincipal.getValueAt(i, 0) + ",";
            }
            selecionados = selecionados.substring(0, selecionados.length() - 1);
        }
        // The dialog gets the current where clause and the selected IDs, and setConsulta(true) is
        // applied before it is made visible.
        DlgPagtoFornecedorExtra dlg = new DlgPagtoFornecedorExtra(acesso, titulo, pagto, anula , opcao);
        dlg.setLocationRelativeTo(this);
        dlg.setConsulta(true);
        dlg.setCond(where);
        dlg.setSelecionados(selecionados);
        dlg.setVisible(true);
    }

    private void imprimirPagtoFornecedorExtra(String titulo, String pagto, String anula, int opcao, Pagamento pag) {
        // Unlike the other overload, no selection list is passed. The chosen payment travels in
        // the Pagamento object, along with the last search clause.
        DlgPagtoFornecedorExtra dlg = new DlgPagtoFornecedorExtra(acesso, titulo, pagto, anula, opcao, pag);
        dlg.setLocationRelativeTo(this);
        dlg.setConsulta(true);
        dlg.setCond(where);
        dlg.setVisible(true);
    }
    
    private void exibirPrevisao() {
    }
}
