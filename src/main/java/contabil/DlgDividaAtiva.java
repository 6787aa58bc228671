/*
 * Builds and runs a modal Swing dialog that gathers parameters for the debt report: either a month
 * or a date range, plus one or more checked organs. The three-argument constructor creates the
 * components, fills the month combo according to tipo, preselects the logged-in competence month
 * and loads the organ check list from CONTABIL_ORGAO, keeping that list's model in a field. Both
 * the print and preview buttons call ok, which turns the checked organs into a quoted code list,
 * validates the dates against Global.exercicio and, only when tipo is "BAR", builds RptDividaAtiva
 * before closing. State is read from Global.Competencia, Global.Orgao and Global.exercicio.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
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

import relatorio.balancete.RptDividaAtiva;

public class DlgDividaAtiva extends HotkeyDialog {

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnImprimir;
    /**
     * Holds radioMes and radioPeriodo, so selecting one clears the other.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JComboBox comboMes;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labPorUnidadeAdm;
    private JLabel labSubTitulo;
    private JPanel pnlCorpo;
    private JRadioButton radioMes;
    private JRadioButton radioPeriodo;
    private JScrollPane srcOrgao;
    private EddyFormattedTextField txtDataFim;
    private EddyFormattedTextField txtDataInicio;
    // End of variables declaration//GEN-END:variables
    private Acesso acesso;

    /**
     * Must run before preencherMes and preencherOrgao, because those methods fill comboMes and
     * srcOrgao, which are created here.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel1 = new JPanel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        comboMes = new JComboBox<>();
        srcOrgao = new JScrollPane();
        jLabel3 = new JLabel();
        txtDataInicio = new EddyFormattedTextField();
        txtDataFim = new EddyFormattedTextField();
        radioMes = new JRadioButton();
        radioPeriodo = new JRadioButton();
        labPorUnidadeAdm = new JLabel();


        // Closing the window disposes the dialog, the same as the cancel button does through
        // fechar.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o mês para impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel1.setText("DÍVIDA ATIVA");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(labSubTitulo)
                                        .add(jLabel1))
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel6)
                                .addContainerGap())
                        .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(1, 1, 1)
                                                .add(jLabel1)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                                .add(0, 0, Short.MAX_VALUE))
                                        .add(jLabel6, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Header strip with the title, the subtitle and the printer icon, docked at the top.
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator3)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap(392, Short.MAX_VALUE)
                                .add(btnImprimir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jButton2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jButton3)
                                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4Layout.createSequentialGroup()
                                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .add(3, 3, 3)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        // Button bar docked at the bottom; the captions give the F5, F6 and F7 keys.
        getContentPane().add(jPanel4, BorderLayout.PAGE_END);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        comboMes.setBackground(new Color(254, 254, 254));
        comboMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // This fixed twelve-month model is replaced in full by preencherMes, which the constructor
        // calls right after initComponents.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));
        comboMes.setToolTipText("");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtDataInicio.setForeground(new Color(0, 0, 255));
        txtDataInicio.setFont(new Font("Dialog", Font.BOLD, 11));
        // The field accepts only the dd/MM/yyyy layout; validarData later strips the slashes and
        // splits the remaining eight digits.
        txtDataInicio.setMask("##/##/####");
        txtDataInicio.setName("");

        txtDataFim.setForeground(new Color(0, 0, 255));
        txtDataFim.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDataFim.setMask("##/##/####");
        txtDataFim.setName("");

        radioMes.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(radioMes);
        radioMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Month mode is the default, so ok takes the competence-month branch unless the user picks
        // the period option.
        radioMes.setSelected(true);
        radioMes.setText("Por mês:");
        radioMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioMesActionPerformed(evt);
            }
        });

        radioPeriodo.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(radioPeriodo);
        radioPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        radioPeriodo.setText("Por periodo:");
        radioPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioPeriodoActionPerformed(evt);
            }
        });

        labPorUnidadeAdm.setFont(new Font("Dialog", Font.PLAIN, 11));
        labPorUnidadeAdm.setText("Selecione o Órgão:");

        // Body layout: the month row, the date-range row, the organ label and a 164-pixel-high
        // scroll pane that preencherOrgao fills.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, srcOrgao)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(radioMes)
                                                                        .add(radioPeriodo))
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                                .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                                .add(txtDataFim, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .add(comboMes, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)))
                                                        .add(labPorUnidadeAdm))
                                                .add(0, 356, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(11, 11, 11)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(radioMes)
                                        .add(comboMes, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                .add(16, 16, 16)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(radioPeriodo)
                                        .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(txtDataFim, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel3))
                                .add(32, 32, 32)
                                .add(labPorUnidadeAdm, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(74, Short.MAX_VALUE))
        );

        // The body takes the centre of the BorderLayout, between the header and the button bar.
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the three panels.
        pack();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // Print mode: ok receives false, and that value is passed on to RptDividaAtiva as its
        // visualizar argument.
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        fechar();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Preview mode: the same path as printing, but with visualizar set to true.
        ok(true);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void radioPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_radioPeriodoActionPerformed
        // buttonGroup1 already keeps only one radio selected; these calls restate that same state
        // explicitly.
        radioMes.setSelected(false);
        radioPeriodo.setSelected(true);
    }//GEN-LAST:event_radioPeriodoActionPerformed

    private void radioMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_radioMesActionPerformed
        radioPeriodo.setSelected(false);
        radioMes.setSelected(true);
    }//GEN-LAST:event_radioMesActionPerformed

    /**
     * Declared and initialised here, but no method shown reads or writes it.
     */
    private int n_tent = 0;
    /**
     * Report type code passed to the constructor; it picks the extra month entries in preencherMes
     * and decides in ok whether a report is built at all.
     */
    private String tipo = "";
    /**
     * Model of the organ check list, stored by preencherOrgao; ok reads it, so it must be set
     * before either button is used.
     */
    ListModel model;

    /**
     * Creates new form DlgDividaAtiva
     */
    public DlgDividaAtiva(java.awt.Frame parent, boolean modal) {
        // Only sets up the dialog itself; initComponents is not called here, so the fields stay
        // null unless the three-argument constructor follows.
        super(parent, modal);

    }

    public DlgDividaAtiva(Acesso acesso, String titulo, String tipo) {
        // Passes a null owner and modal=true, so the report setup blocks until the dialog is
        // closed.
        this(null, true);
        initComponents();
        this.acesso = acesso;
        // tipo must be set before preencherMes, because that method branches on it.
        this.tipo = tipo;
        preencherMes();
        // Item i of the combo holds month value i (0 = opening, 1 = January ... 12 = December).
        // Global.Competencia.mes therefore selects its own month; for example, 3 selects MARÇO. An
        // index past the last item, such as 13 when tipo adds no extra entries, makes
        // JComboBox.setSelectedIndex throw IllegalArgumentException.
        comboMes.setSelectedIndex(Global.Competencia.mes);
        preencherOrgao();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Builds the combo so that each item's position equals its numeric value. The base list has 13
     * items; RAZ and RZO add closing months 13 and 14, for 15 items; types starting with A12, A13,
     * A14, A15 or A18 add BALANÇO as 13, for 14 items.
     */
    private void preencherMes() {
        comboMes.removeAllItems();
        comboMes.addItem(new CampoValor("ABERTURA EXERCICIO", "0"));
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
        if (tipo.equals("RAZ") || tipo.equals("RZO")) {
            comboMes.addItem(new CampoValor("FECHAMENTO MÊS 13", "13"));
            comboMes.addItem(new CampoValor("FECHAMENTO MÊS 14", "14"));
        } else if (tipo.startsWith("A12") || tipo.startsWith("A13") || tipo.startsWith("A14") || tipo.startsWith("A15") || tipo.startsWith("A18")) {
            comboMes.addItem(new CampoValor("BALANÇO", "13"));
        }
    }

    private void preencherOrgao() {
        // Ordering by ID_ORGAO keeps the check list in code order.
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from the query's row count and then filled by iterating with next, so
        // both must report the same rows.
        Object[] orgao = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            // Each entry shows the id masked as ##.##.## followed by the name, and carries the raw
            // id as its value.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }
        // The list shows CheckableItem wrappers built from each entry's text, so later code sees
        // only that text and no longer the CampoValor.
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // Single selection governs only the highlight; checking is toggled by the mouse handler
        // below, so any number of organs can be checked at once.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        lstOrgao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // locationToIndex returns the nearest cell, so a click outside that cell (below the
                // last row) is ignored.
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                // The click flips the item's own flag instead of the list selection; ok later
                // reads that flag.
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                // The item object changed without a model event, so the list repaints that cell
                // itself to show the new check state.
                lstOrgao.repaint(rect);
            }
        });
        // Saved so that ok can walk the items without holding a reference to the JList.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Wraps each entry's text in an unchecked CheckableItem and pre-checks the one whose first
     * eight characters equal Global.Orgao.id. Any text shorter than eight characters would throw
     * StringIndexOutOfBoundsException.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }
        }
        return items;
    }

    /**
     * Mutable list element that pairs the display text with a check flag; the renderer and ok read
     * the flag, and the mouse handler is the only place shown that flips it.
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
     * A single JCheckBox instance is configured and returned for every row, so no per-row
     * component is created.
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
     * Collects and validates the inputs, then hands them to the report. Every failed check shows
     * an alert and clears validado, but the checks continue, so several alerts can appear in turn.
     * The dialog closes only after validation succeeds.
     */
    private void ok(boolean visualizar) {
        boolean validado = true;
        String condicao = "";
        String and = "";
        String data1 = "";
        String data2 = "";
        // Stays empty in every path shown, yet it is still passed to both report constructors.
        String condicao_elemento = "";
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                // Each checked organ contributes its first two characters followed by 0000, quoted
                // and with a trailing comma. For example, checking entries that start with 01 and
                // 02 gives '010000','020000', once the last comma is removed below.
                condicao += "'" + item.toString().substring(0, 2) + "0000',";
            }
        }
        if (condicao == "") {
            Util.mensagemAlerta("Selecione o Orgão.");
            validado = false;
        }
        // Period mode adds a BETWEEN clause on E.DATA built from the two typed dates. Month mode
        // instead builds strings from the competence month and year, e.g. month 3 in 2024 gives
        // 3/01/2024 and 3/31/2024.
        if (radioPeriodo.isSelected()) {
            and += "\nAND E.DATA BETWEEN " + Util.parseSqlDate(txtDataInicio.getText()) + " AND " + Util.parseSqlDate(txtDataFim.getText()) + '\n';
            data1 = txtDataInicio.getText();
            data2 = txtDataFim.getText();
        } else {
            data1 = Global.Competencia.mes + "/01/" + Global.exercicio;
            data2 = Global.Competencia.mes + "/31/" + Global.exercicio;
        }
        if (radioPeriodo.isSelected()) {
            if (!validarData(txtDataInicio.getText()) || !validarData(txtDataFim.getText())) {
                validado = false;
                Util.mensagemAlerta("Data invalida.");
            }
            // Both typed dates must fall in the logged-in exercise year; this runs even when
            // validarData has already rejected a date.
            if (Util.extrairInteiro(Util.getAno(Util.extrairDate(txtDataInicio.getText())))
                    != Global.exercicio
                    || Util.extrairInteiro(Util.getAno(Util.extrairDate(txtDataFim.getText())))
                    != Global.exercicio) {
                validado = false;
                Util.mensagemAlerta("O Ano da data tem que ser o mesmo do exercicio logado.");
            }
        }
        if (validado) {
            if (!condicao.equals("")) {
                // Drops the trailing comma so that the list can sit inside an SQL IN clause.
                condicao = condicao.substring(0, condicao.length() - 1);
            }
            System.out.println(condicao);
            System.out.println(and);
            // Only type BAR builds a report; for any other tipo the dialog just closes once
            // validation passes.
            if (tipo.equals("BAR")) {
                System.out.println(condicao);
                if (radioPeriodo.isSelected()) {
                    // The period form adds the two typed dates and the mode flag. The selected
                    // index is passed as the month number, which holds because of the order set by
                    // preencherMes.
                    RptDividaAtiva rpt = new RptDividaAtiva(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), condicao_elemento);
                    rpt.exibirRelatorio();
                } else {
                    RptDividaAtiva rpt = new RptDividaAtiva(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, condicao_elemento);
                    rpt.exibirRelatorio();
                }

            }
            // Reached only when validation succeeds; on failure the dialog stays open so the user
            // can correct the inputs.
            fechar();
        }

    }

    /**
     * Keeps only digits and commas, then needs exactly eight characters read as ddMMyyyy; anything
     * else returns false. For example, 29/02/2024 becomes 29022024, which gives day 29, month 2
     * and year 2024, a leap year, so the result is true. Month 13, or day 31 in April, returns
     * false.
     */
    public boolean validarData(String data) {
        String d1 = data.replaceAll("[^,0-9]", "");
        Integer ano = null;
        Integer mes = null;
        Integer dia = null;

        // only a complete ddMMyyyy date can be split into its parts
        if (d1.trim().length() == 8) {

            ano = Util.extrairInteiro(d1.substring(4, 8));
            mes = Util.extrairInteiro(d1.substring(2, 4));
            dia = Util.extrairInteiro(d1.substring(0, 2));

        }
        // Months outside 1 to 12 match none of the three groups below and fall through to false;
        // the year is not range-checked.
        if (d1.trim().length() == 8) {
            if (mes.equals(1) || mes.equals(3) || mes.equals(5) || mes.equals(7) || mes.equals(8) || mes.equals(10) || mes.equals(12)) {
                if (dia < 1 || dia > 31) {
                    return false;
                }
                return true;
            }
            if (mes.equals(4) || mes.equals(6) || mes.equals(9) || mes.equals(11)) {
                if (dia < 1 || dia > 30) {
                    return false;
                }
                return true;
            }
            if (mes == 2) {
                if (anoBissexto(ano)) {
                    if (dia < 1 || dia > 29) {
                        return false;
                    }
                    return true;
                } else {
                    if (dia < 1 || dia > 28) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean anoBissexto(Integer ano) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. For example, 2024
        // and 2000 are leap years, while 1900 and 2023 are not.
        return (ano % 4 == 0 && ano % 100 != 0) || ano % 400 == 0;
    }
}
