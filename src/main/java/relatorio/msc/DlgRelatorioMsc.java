/*
 * Modal dialog where the user checks one or more órgãos read from CONTABIL_ORGAO and picks a
 * month, or a date range outside "CONFERENCIA" mode, and then prints or previews an MSC report.
 * The constructor builds the layout, fills the órgão checklist with the current órgão pre-checked,
 * adjusts the controls to tipo and fills the month combo. The print and preview buttons and the
 * F6/F7 hotkeys call ok with a preview flag. ok turns the checked items into a quoted code list
 * and hands it, with the month index and label, to RptConferenciaMSC or RptBalanceteRazaoMsc.
 * Every action ends by disposing the dialog.
 */
package relatorio.msc;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgRelatorioMsc extends HotkeyDialog {
    
    Boolean isOrgaoSelected = false;
    Boolean isPeriodoSelected = false;
    Boolean isDataValida = false;
    Boolean isChecked = false;
    Boolean isMensal = false;
    Boolean isPeriodo = false;
    Boolean isConsolidado = false;
    String data1 = "";
    String data2 = "";
    String mes1 = "";
    String mes2 = "";
    Boolean isBalanco;

    private ButtonGroup GroupOpt;
    private ButtonGroup GroupRpt;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox chkPeriodo;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton radioMes;
    private JScrollPane srcOrgao;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JComboBox txtMes;
    /**
     * Report mode. "CONFERENCIA" selects the conference report and its month labels; any other
     * value selects the balancete report with the optional date range. It must be non-null,
     * because equals is called on it.
     */
    private String tipo;

    /**
     * Builds three regions: a header in the north, the button bar in the south and the body in the
     * center, then packs to preferred sizes. srcOrgao is left without a view here, so
     * preencherOrgao must run afterwards to put the checklist in it.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupRpt = new ButtonGroup();
        GroupOpt = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        srcOrgao = new JScrollPane();
        txtMes = new JComboBox<>();
        radioMes = new JRadioButton();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        chkPeriodo = new JCheckBox();

        // Closing the window from its frame disposes it just like fechar, and no report is
        // produced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("ANEXOS");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so the image must be packaged with the
        // application.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 160, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        // The F5/F6/F7 labels match the eventoF5-7 hotkey handlers below, which perform the same
        // actions as these buttons.
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(97, Short.MAX_VALUE)
                .add(btnImprimir)
                .add(32, 32, 32)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        // The width given here is overridden by the fixed 206-pixel width the horizontal group
        // assigns to txtMes.
        txtMes.setPreferredSize(new java.awt.Dimension(31, 0));
        txtMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        radioMes.setBackground(new java.awt.Color(255, 255, 255));
        radioMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        radioMes.setText("Por mês:");
        radioMes.setPreferredSize(new java.awt.Dimension(67, 0));
        radioMes.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                radioMesMouseClicked(evt);
            }
        });

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The mask accepts only digits in day/month/year positions. ok passes the text as typed to
        // the balancete report.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        chkPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        chkPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        chkPeriodo.setText("Por Período:");
        chkPeriodo.setMaximumSize(new java.awt.Dimension(128, 23));
        chkPeriodo.setMinimumSize(new java.awt.Dimension(128, 23));
        chkPeriodo.setPreferredSize(new java.awt.Dimension(128, 23));
        // chkPeriodo and radioMes exclude each other through these two mouse handlers rather than
        // a ButtonGroup. The exclusion therefore runs only on mouse clicks.
        chkPeriodo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                chkPeriodoMouseClicked(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(srcOrgao)
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(2, 2, 2)
                                .add(radioMes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(chkPeriodo, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(123, 123, 123)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(txtMes, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))))
                        .add(0, 141, Short.MAX_VALUE)))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(chkPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtMes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(radioMes, GroupLayout.PREFERRED_SIZE, 23, Short.MAX_VALUE))
                .add(35, 35, 35)
                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
                .add(26, 26, 26))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Preview: ok(true) builds and shows the report with this dialog as its parent, and the dialog
     * is disposed only after that call returns.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
        fechar();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void txtMesActionPerformed(ActionEvent evt) {
    }

    /**
     * By the time mouseClicked fires, the click has already toggled chkPeriodo. radioMes is
     * cleared whether the checkbox was just checked or unchecked.
     */
    private void chkPeriodoMouseClicked(MouseEvent evt) {
        if (radioMes.isSelected() == true) {
            radioMes.setSelected(false);
        }
    }

    /**
     * Mirror of chkPeriodoMouseClicked: any click on radioMes clears the period checkbox.
     */
    private void radioMesMouseClicked(MouseEvent evt) {
        if (chkPeriodo.isSelected() == true) {
            chkPeriodo.setSelected(false);
        }
    }

    /**
     * Print without preview: ok(false) runs the report, then the dialog closes.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
        fechar();
    }

    /**
     * Keyboard counterparts of the three buttons: F5 cancels, F6 prints and F7 previews, each
     * ending with fechar.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        ok(false);
        fechar();
    }

    @Override
    protected void eventoF7() {
        ok(true);
        fechar();
    }

    private String anexo_nome = null;
    Acesso acesso;
    /**
     * List model of the órgão checklist, holding CheckableItem entries in ID_ORGAO order.
     * preencherOrgao sets it and ok reads it, so ok depends on the constructor having run.
     */
    ListModel model;

    /**
     * Order matters here. initComponents creates srcOrgao, which preencherOrgao then fills, and
     * tipo must be assigned before preencherMeses reads it. In "CONFERENCIA" mode the date-range
     * controls are hidden; the month controls are shown in every mode.
     */
    public DlgRelatorioMsc(Acesso acesso, String tipo) {
        super(Global.principal,true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        preencherOrgao();

        if (tipo.equals("CONFERENCIA")) {
            chkPeriodo.setVisible(false);
            txtData1.setVisible(false);
            txtData2.setVisible(false);
            jLabel3.setVisible(false);
        }

        radioMes.setVisible(true);
        txtMes.setVisible(true);
        preencherMeses();
    }

    /**
     * Fills 14 entries so that the combo index equals the month number: index 0 is the opening
     * entry, 1 to 12 are the names from Util.getNomeMes, and 13 is the closing entry. ok sends
     * getSelectedIndex, not the CampoValor value, so March is sent as 3. The first item added
     * becomes the default selection.
     */
    private void preencherMeses(){
        txtMes.removeAllItems();
        // Only the labels of the first and last entries differ between modes. Both modes still
        // send 0 and 13 for those entries.
        if(tipo.equals("CONFERENCIA")){
            txtMes.addItem(new CampoValor("-", "0"));
            for (byte i = 1; i <= 12; i++) {
                txtMes.addItem(Util.getNomeMes(i));
            }
            txtMes.addItem(new CampoValor("ENCERRAMENTO", "13"));
        }  else {
            txtMes.addItem(new CampoValor("ABERTURA EXERCICIO", "0"));
            for (byte i = 1; i <= 12; i++) {
                txtMes.addItem(Util.getNomeMes(i));
            }           
            txtMes.addItem(new CampoValor("BALANÇO", "13"));
        }
    }
    
    private void fechar() {
        this.dispose();
    }

    /**
     * Loads every órgão and shows it as a checkable row whose text starts with the ID formatted by
     * the ##.##.## mask. The array is sized from getRowCount before iterating, so the count must
     * match the number of rows next() returns.
     */
    private void preencherOrgao() {
        // alimenta lista de opcoes
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        Object[] orgao = new Object[qry.getRowCount()];

        int i = 0;

        while (qry.next()) {
            // The raw ID passed as the CampoValor value is not kept. createData copies only
            // toString into each CheckableItem, and later code reads the ID back from the start of
            // that text.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }

        // JList built from an array gets a fixed-size model. Toggling a check changes the
        // CheckableItem in place rather than replacing the element.
        final JList lstOrgao = new JList<>(createData(orgao));

        // set visual
        lstOrgao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Cells show each item's own checked flag instead of list selection. The single-selection
        // highlight is separate from which órgãos are checked.
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));

        //listeners
        lstOrgao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Checking is toggled on the item itself rather than through list selection, so
                // several órgãos can be checked at once. locationToIndex returns the nearest cell,
                // so a click outside that cell (below the last row) is ignored.
                int index = lstOrgao.locationToIndex(e.getPoint());
                // The click is also ignored when the point falls below the bottom of the nearest
                // cell.
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                // Only the toggled cell is repainted. The item was changed directly and the model
                // fires no change event that would trigger a repaint.
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });

        // Stored so that ok can read the checked flags after the list is created.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Wraps each entry's text in a CheckableItem and pre-checks the one whose first eight
     * characters, the width of the masked ID, equal Global.Orgao.id. Any entry text shorter than
     * eight characters would make substring throw.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            if(strs[i].toString().substring(0, 8).equals(Global.Orgao.id)){
                items[i].setSelected(true);
            }            
        }
        return items;
    }

    /**
     * List element pairing the row text with a checked flag. toString returns the text, which the
     * renderer displays and from which ok takes the órgão code prefix.
     */
    class CheckableItem {

        private String str;
        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            isSelected = false;
        }

        public void setSelected(boolean b) {
            isSelected = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String toString() {
            return str;
        }
    }

    /**
     * One checkbox instance paints every row. Each call resets its enabled state, check, font and
     * text so that nothing carries over from the previous row. The isSelected and hasFocus
     * arguments are not used, so no selection highlight is drawn.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Builds the órgão filter from the checked rows and runs the report for the current tipo.
     * visualizar chooses preview (true) or direct printing (false).
     */
    private void ok(boolean visualizar) {
        String condicao ="";
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
               // Takes the first two characters of the row text and pads them with "0000". A row
               // starting "02.01.00" contributes '020000'. Two rows sharing those two digits
               // therefore add the same code twice.
               condicao += "'" + item.toString().substring(0,2)+"0000',";
            }
        }
        // Drops the trailing comma. With nothing checked, condicao stays empty.
        if(!condicao.equals(""))
         condicao = condicao.substring(0, condicao.length()-1);

        if(tipo.equals("CONFERENCIA")){
            RptConferenciaMSC rpt = new RptConferenciaMSC(acesso, visualizar,
                                              txtMes.getSelectedIndex(),
                                              this, txtMes.getSelectedItem().toString(), condicao);
            // Isolated unless the number of codes equals the number of rows. With three rows and
            // two checked, the list "'010000','020000'" splits into 2, not 3, so the flag is true;
            // with all three checked it is false. With nothing checked, splitting the empty string
            // yields one element, so the flag is true unless there is exactly one row.
            rpt.setIsIsolado(condicao.split(",").length != n);
            rpt.exibirRelatorio();
        } else {
         // Passes the current exercício as a string and both date fields as typed, even when the
         // period box is unchecked. chkPeriodo.isSelected() travels with them as the flag.
         RptBalanceteRazaoMsc rpt = new RptBalanceteRazaoMsc(this, acesso, visualizar,
                                              txtMes.getSelectedIndex(),
                                              Global.exercicio+"", 
                                              txtMes.getSelectedItem().toString(),
                                              condicao, txtData1.getText(),
                                              txtData2.getText(), chkPeriodo.isSelected());
         rpt.exibirRelatorio();
        }
    }
}
