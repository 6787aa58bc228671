/*
 * Builds a modal dialog where the user picks a month and ticks one or more organs read from the
 * CONTABIL_ORGAO table, then shows the RptCCSyririaPorOrgao report for that month and those
 * organs. The Acesso constructor builds the widgets, swaps the month texts for CampoValor items,
 * selects the current competence month and loads the organ list with the current organ pre-ticked.
 * The Imprimir and Visualizar buttons both go through ok, which turns the ticked items into
 * six-character codes through pegarOrgaos, opens the report and closes the dialog. The model field
 * links the list built in preencherOrgao to pegarOrgaos, so the list must be loaded before ok
 * runs.
 */
package syriria;

import syriria.contascontabeis.xml.BalanceteContabilGeral_;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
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
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import relatorio.syriria.RptCCSyririaPorOrgao;

public class DlgBalanceteExportadoPorOrgao extends HotkeyDialog {

    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JButton btnImprimir;
    private JComboBox comboMes;
    private JButton jButtonCancelar;
    private JButton jButtonVisualizar;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton radioMes;
    private JScrollPane srcOrgao;
    private Acesso acesso;

    /**
     * Lays out three panels on the content pane: a header at PAGE_START, a button bar at PAGE_END
     * and the month and organ body at CENTER. The organ scroll pane is left empty here and gets
     * its list later in preencherOrgao. pack at the end sizes the dialog from these preferred
     * sizes, so any change to a size here changes the window size.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel4 = new JPanel();
        jButtonCancelar = new JButton();
        jButtonVisualizar = new JButton();
        jSeparator3 = new JSeparator();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        comboMes = new JComboBox<>();
        srcOrgao = new JScrollPane();
        radioMes = new JRadioButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("BALANCETES MENSAIS");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o mês para impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // The header puts the title and subtitle at the left and the icon at the right, with a
        // stretchable gap between them, and the separator below them spans the full width.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 304, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labSubTitulo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 1, Short.MAX_VALUE))
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButtonCancelar.setBackground(new java.awt.Color(250, 250, 250));
        jButtonCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButtonCancelar.setMnemonic('C');
        jButtonCancelar.setText("F5 - Cancelar");
        jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelarActionPerformed(evt);
            }
        });

        jButtonVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        jButtonVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButtonVisualizar.setMnemonic('O');
        jButtonVisualizar.setText("F7 - Visualizar");
        jButtonVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonVisualizarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        // The leading container gap can stretch, so the three buttons stay together at the right
        // edge while the separator above them spans the width.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(217, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonCancelar)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButtonVisualizar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_END);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        comboMes.setBackground(new java.awt.Color(254, 254, 254));
        comboMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // These plain strings only last until preencherMes clears the combo and refills it with
        // CampoValor items, which ok needs when it casts the selected item.
        comboMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        radioMes.setBackground(new java.awt.Color(255, 255, 255));
        // radioMes is the only member of buttonGroup1 and starts selected, so the month is always
        // the period used; ok never reads the radio state.
        buttonGroup1.add(radioMes);
        radioMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        radioMes.setSelected(true);
        radioMes.setText("Por mês:");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The organ scroll pane and the month row share one leading column, so both stay aligned
        // with the left margin as the dialog is resized.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(srcOrgao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
                        .add(13, 13, 13))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(radioMes)
                        .add(18, 18, 18)
                        .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 194, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(241, Short.MAX_VALUE)))
            )
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(radioMes)
                    .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(srcOrgao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 256, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Takes the same path as Visualizar: ok(true) shows the report and then disposes this dialog.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    /**
     * Only closes the dialog.
     */
    private void jButtonCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Shows the report for the chosen month and ticked organs and then closes the dialog.
     */
    private void jButtonVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private int n_tent = 0;
    private String tipo = "";
    /**
     * Set by preencherOrgao to the organ list's model; pegarOrgaos reads the ticked state from it,
     * so it is null until the Acesso constructor has run.
     */
    ListModel model;
    /**
     * Holds the number of ticked organs from the last pegarOrgaos call, and stays 0 until that
     * method runs.
     */
    private int qntOrgaos = 0;

    public int getQntOrgaos() {
        return qntOrgaos;
    }

    public void setQntOrgaos(int qntOrgaos) {
        this.qntOrgaos = qntOrgaos;
    }
    /**
     * Only calls the HotkeyDialog constructor and builds no widgets; the Acesso constructor calls
     * it and then does all the setup.
     */
    public DlgBalanceteExportadoPorOrgao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters: initComponents must create comboMes and srcOrgao before they are filled,
     * and acesso must be set before preencherOrgao runs its query.
     */
    public DlgBalanceteExportadoPorOrgao(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;

        preencherMes();
        // Competencia.mes is 1-based and the combo is 0-based, so a mes of 3 selects index 2,
        // which is MARÇO.
        comboMes.setSelectedIndex(Global.Competencia.mes - 1);
        preencherOrgao();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Each entry pairs the month name with its number as text, so the selected item carries the
     * number that ok converts to an int for the report.
     */
    private void preencherMes() {
        comboMes.removeAllItems();
        comboMes.addItem(new CampoValor("JANEIRO", "1"));
        comboMes.addItem(new CampoValor("FEVEREIRO", "2"));
        comboMes.addItem(new CampoValor("MARÇO", "3"));
        comboMes.addItem(new CampoValor("ABRIL", "4"));
        comboMes.addItem(new CampoValor("MAIO", "5"));
        comboMes.addItem(new CampoValor("JUNHO", "6"));
        comboMes.addItem(new CampoValor("JULHO", "7"));
        comboMes.addItem(new CampoValor("AGOSTO", "8"));
        comboMes.addItem(new CampoValor("SETEMBRO", "9"));
        comboMes.addItem(new CampoValor("OUTUBRO", "10"));
        comboMes.addItem(new CampoValor("NOVEMBRO", "11"));
        comboMes.addItem(new CampoValor("DEZEMBRO", "12"));
    }

    /**
     * Reads every organ ordered by ID_ORGAO and wraps each row as a CampoValor whose label is the
     * masked id followed by the name and whose value is the raw id. It then shows the rows as a
     * list of check boxes.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from getRowCount before the loop, so the loop fills each slot once,
        // in query order.
        Object[] orgao = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }

        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        // Ticking is done here by hand and not through the list's selection: a click flips the
        // flag of the CheckableItem under the pointer and repaints only that cell.
        lstOrgao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = lstOrgao.locationToIndex(e.getPoint());
                // locationToIndex returns the nearest cell even for a click in the empty area
                // below the last row, so a click at or below that cell's bottom edge is ignored
                // and does not toggle the last item.
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        // Kept so that pegarOrgaos can read the ticked states later without access to the local
        // list.
        model = lstOrgao.getModel();

        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Turns each entry into an unticked CheckableItem with the same text. An item is pre-ticked
     * when the first eight characters of its text equal Global.Orgao.id, so the current organ
     * starts ticked.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            // substring(0, 8) throws StringIndexOutOfBoundsException if an item's text is shorter
            // than eight characters.
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }
        }
        return items;
    }

    /**
     * Gathers the ticked items in list order and builds a code for each one from the first two
     * characters of its text followed by "0000". For example, an item whose text starts with "02"
     * gives "020000". The result has exactly as many entries as there are ticked items, and it is
     * empty when none are ticked.
     */
    private String[] pegarOrgaos() {
        int n = model.getSize();
        int cont = 0;
        String[] aux = new String[n];
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                // aux is sized for every item, but only its first cont slots are filled here.
                aux[cont] = item.toString().substring(0, 2) + "0000";
                cont++;
            }
        }
        // Copies only the filled slots, so the returned array holds no null entries.
        String[] condicao = new String[cont];
        for (int j = 0; j < cont; j++) {
            condicao[j] = aux[j];
        }
        // Stores the count as a side effect so that code holding the dialog can read it through
        // getQntOrgaos.
        setQntOrgaos(cont);
        return condicao;
    }

    /**
     * Pairs an organ's display text with a ticked flag. The flag is separate from the JList
     * selection, which the mouse listener and the renderer both rely on.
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

        @Override
        public String toString() {
            return str;
        }
    }

    /**
     * One JCheckBox instance paints every cell: each call resets its enabled state, tick, font and
     * text from the current item before returning it.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Reads the month number from the selected CampoValor, builds the report with this dialog as
     * parent, the fixed title and the ticked organ codes, shows it and then disposes the dialog.
     * With no organs ticked the report still receives an empty array.
     */
    private void ok(boolean visualizar) {
        new BalanceteContabilGeral_();

        CampoValor cv = (CampoValor) comboMes.getSelectedItem();
        // pegarOrgaos runs as part of this argument list, so qntOrgaos is refreshed before the
        // report is built.
        RptCCSyririaPorOrgao rpt = new RptCCSyririaPorOrgao(this, acesso, Util.extrairInteiro(cv.getCampo()), "CONTAS CONTÁBEIS POR ORGAO", pegarOrgaos());
        rpt.exibirRelatorio();

        dispose();
    }

}
