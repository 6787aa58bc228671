/*
 * Shows a dialog where the user picks a month or a bimester and a unit, then runs one of two
 * balance-sheet reports for that unit, either as a preview or as a print job. The three-argument
 * constructor builds the widgets and stores the access object and report type. It then refills the
 * month and bimester combos with CampoValor items and loads units from CONTABIL_UNIDADE, filtered
 * by a type letter derived from tipo and by Global.exercicio. The Visualizar and Imprimir buttons
 * both go through ok, which turns the radio choice into an ending month and a period label and
 * hands them, with the quoted unit id, to RptBalanceteSubUA or RptBalanceteSubUnidade depending on
 * tipo. The radio handlers, not a ButtonGroup, keep the month and bimester options exclusive.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.sql.ResultSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.ListModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.balancete.RptBalanceteSubUA;
import relatorio.balancete.RptBalanceteSubUnidade;

public class DlgBalanceteUnidadeInd extends HotkeyDialog {

    private JButton btnImprimir;

    private JComboBox comboBim;

    private JComboBox comboMes;

    private JButton jButton2;

    private JButton jButton3;

    private JLabel jLabel6;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JPanel jPanel4;

    private JSeparator jSeparator1;

    private JSeparator jSeparator3;

    private JLabel labUnidade;

    private JLabel labSubTitulo;

    private JLabel labTitulo;

    private JPanel pnlCorpo;

    private JRadioButton rdBimestre;

    private JRadioButton rdMes;

    /**
     * Holds CampoValor items whose id is the ID_UNIDADE from preencherUnidade; ok reads the
     * selected item's id as the unit filter and does nothing when no item is selected.
     */
    private JComboBox txtUnidade_;

    /**
     * Runs the unit query in preencherUnidade and is passed unchanged to each report; the
     * constructor must assign it before preencherUnidade runs.
     */
    private Acesso acesso;

    ListModel model;

    /**
     * "BSUA" selects RptBalanceteSubUA and units of type 'U', and "BSU" selects
     * RptBalanceteSubUnidade; any value other than "BSUA" loads type 'E' units. It must not be
     * null, because preencherUnidade and ok call tipo.equals on it.
     */
    private String tipo;

    /**
     * Initializes the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        comboMes = new JComboBox<>();
        txtUnidade_ = new JComboBox<>();
        labUnidade = new JLabel();
        rdBimestre = new JRadioButton();
        comboBim = new JComboBox<>();
        rdMes = new JRadioButton();

        // Closing the window disposes it, the same effect as the Cancelar button through fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("BALANCETES MENSAIS");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o mês para impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubTitulo)).addPreferredGap(LayoutStyle.RELATED, 259, Short.MAX_VALUE).add(jLabel6).addContainerGap()).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING).add(jPanel1Layout.createSequentialGroup().add(24, 24, 24).add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jPanel1Layout.createSequentialGroup().add(11, 11, 11).add(jLabel6).addPreferredGap(LayoutStyle.UNRELATED))).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton3);

        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        jPanel4.add(jSeparator3);

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jPanel4.add(btnImprimir);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        comboMes.setBackground(new Color(250, 250, 250));
        comboMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // This plain string model is temporary: the constructor calls preencherMes, which replaces
        // it with CampoValor items and puts ABERTURA EXERCICIO at index 0, so each index equals
        // its month number.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        txtUnidade_.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        labUnidade.setText("Unidade:");

        rdBimestre.setBackground(new Color(255, 255, 255));
        // Both radios start selected here; the constructor later leaves only rdMes selected and
        // disables comboBim, so the dialog opens in month mode.
        rdBimestre.setSelected(true);
        rdBimestre.setText("Bimestre:");
        rdBimestre.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdBimestreActionPerformed(evt);
            }
        });

        comboBim.setBackground(new Color(250, 250, 250));
        comboBim.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        comboBim.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboBimActionPerformed(evt);
            }
        });

        rdMes.setBackground(new Color(255, 255, 255));
        rdMes.setSelected(true);
        rdMes.setText("Mês");
        rdMes.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdMesActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdBimestre).add(rdMes).add(pnlCorpoLayout.createSequentialGroup().add(24, 24, 24).add(labUnidade))).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtUnidade_, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(comboMes, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE).add(comboBim, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)).add(0, 174, Short.MAX_VALUE))).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(16, 16, 16).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(comboMes, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).add(rdMes)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdBimestre).add(comboBim, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, 10, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtUnidade_, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(labUnidade)).add(37, 37, 37)));
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Printing passes false to ok, so the report is produced without the preview flag.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Cancel only disposes the dialog; no report is built.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        fechar();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Preview passes true to ok as the report's visualizar flag.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ok(true);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void rdBimestreActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdBimestreActionPerformed
        // Runs only when the click leaves rdBimestre selected; it then clears rdMes by hand and
        // swaps which combo is enabled, because the two radios share no ButtonGroup.
        if (rdBimestre.isSelected()) {
            rdMes.setSelected(false);
            comboMes.setEnabled(false);
            comboBim.setEnabled(true);
        }
    }//GEN-LAST:event_rdBimestreActionPerformed

    /**
     * Nothing happens on selection; ok reads comboBim's index only when a report is requested.
     */
    private void comboBimActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboBimActionPerformed
    }//GEN-LAST:event_comboBimActionPerformed

    private void rdMesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdMesActionPerformed
        // Re-selecting first means a click on an already selected rdMes, which would toggle it
        // off, still leaves month mode active, so the block below always runs.
        rdMes.setSelected(true);
        if (rdMes.isSelected()) {
            rdBimestre.setSelected(false);
            comboBim.setEnabled(false);
            comboMes.setEnabled(true);
        }
    }//GEN-LAST:event_rdMesActionPerformed

    /**
     * Only calls the superclass; it does not call initComponents, so the widgets stay null unless
     * the three-argument constructor follows.
     */
    public DlgBalanceteUnidadeInd(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgBalanceteUnidadeInd(Acesso acesso, String titulo, String tipo) {
        // Passes a null owner and non-modal mode, then builds the widgets before anything touches
        // the combos.
        this(null, false);
        initComponents();
        // acesso and tipo are set before preencherUnidade, which uses both to pick the unit type
        // and run the query.
        this.acesso = acesso;
        this.tipo = tipo;
        preencherMes();
        preencherBimestre();
        preencherUnidade();

        // Works because preencherMes aligned indices with month numbers: a competence month of 3
        // selects MARÇO, and 0 selects ABERTURA EXERCICIO. A value outside 0 to 12 makes
        // JComboBox.setSelectedIndex throw IllegalArgumentException.
        comboMes.setSelectedIndex(Global.Competencia.mes);

        labTitulo.setText(titulo);

        // Final starting state is month mode: rdMes on, rdBimestre off, comboBim disabled, and
        // comboMes left enabled from initComponents.
        rdMes.setSelected(true);
        rdBimestre.setSelected(false);
        comboBim.setEnabled(false);
    }

    private void fechar() {
        dispose();
    }

    private void preencherMes() {
        // Clears the temporary string items from initComponents so the combo holds only CampoValor
        // entries.
        comboMes.removeAllItems();
        // Index 0 is the opening-of-year entry, which shifts every month to an index equal to its
        // number; ok relies on this when it uses the index as the month.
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
    }

    private void preencherBimestre() {
        comboBim.removeAllItems();

        // The ids 1 to 6 are not read by ok, which maps the selected index instead: index k sends
        // ending month 2 × (k + 1).
        comboBim.addItem(new CampoValor("1º BIMESTRE", "1"));
        comboBim.addItem(new CampoValor("2º BIMESTRE", "2"));
        comboBim.addItem(new CampoValor("3º BIMESTRE", "3"));
        comboBim.addItem(new CampoValor("4º BIMESTRE", "4"));
        comboBim.addItem(new CampoValor("5º BIMESTRE", "5"));
        comboBim.addItem(new CampoValor("6º BIMESTRE", "6"));
    }

    /**
     * Pairs a label with a selection flag that starts false; toString returns the label, so a
     * Swing list or combo holding it shows the plain text.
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
     * Runs the chosen report for the unit picked in txtUnidade_. With no unit selected, nothing
     * is done. Only tipo "BSUA" or "BSU" produce a report;
     * any other tipo does nothing.
     */
    private void ok(boolean visualizar) {
        String condicao = "";
        int mesSelecionado = 1;
        String periodo = "";

        // The unit combo may be empty when the query found no rows or failed, so a null selection
        // ends the method without a report.
        CampoValor cv = (CampoValor) txtUnidade_.getSelectedItem();
        if (cv == null) {
            return;
        }
        // The unit id goes through Util.quotarStr before it is passed to the report as the
        // condition.
        condicao = Util.quotarStr(cv.getId());

        //preparando a data de selecao para bimestre (se for assim)
        if (rdMes.isSelected()) {
            // The index is used directly as the month because of the ordering set in preencherMes:
            // index 0 means the opening entry, and index 12 means December.
            mesSelecionado = comboMes.getSelectedIndex();
            // The period label is the selected CampoValor's text form as given by its toString.
            periodo = comboMes.getSelectedItem().toString();
        } else {
            //alterando dados conforme bimestre
            switch (comboBim.getSelectedIndex()) {
                case 0:
                    mesSelecionado = 2;
                    periodo = "JANEIRO - FEVEREIRO";
                    break;
                case 1:
                    mesSelecionado = 4;
                    periodo = "MARÇO - ABRIL";
                    break;
                case 2:
                    mesSelecionado = 6;
                    periodo = "MAIO - JUNHO";
                    break;
                case 3:
                    mesSelecionado = 8;
                    periodo = "JULHO - AGOSTO";
                    break;
                case 4:
                    mesSelecionado = 10;
                    periodo = "SETEMBRO - OUTUBRO";
                    break;
                case 5:
                    mesSelecionado = 12;
                    periodo = "NOVEMBRO - DEZEMBRO";
                    break;
            }
        }

        // The exercise year is turned into a string by concatenation, and the last constructor
        // argument is fixed at true for both report types.
        if (tipo.equals("BSUA")) {
            RptBalanceteSubUA rpt = new RptBalanceteSubUA(this, acesso, visualizar, mesSelecionado, Global.exercicio + "", periodo, condicao, true);
            // The bimestral flag is set only in bimester mode, so the report is told that
            // mesSelecionado ends a two-month span rather than naming a single month.
            if (rdBimestre.isSelected()) {
                rpt.setBimestral(true);
            }
            rpt.exibirRelatorio();
        } else if (tipo.equals("BSU")) {
            RptBalanceteSubUnidade rpt = new RptBalanceteSubUnidade(this, acesso, visualizar, mesSelecionado, Global.exercicio + "", periodo, condicao, true);
            if (rdBimestre.isSelected()) {
                rpt.setBimestral(true);
            }
            rpt.exibirRelatorio();
        }

    }

    private void preencherUnidade() {
        // BSUA lists units of type 'U'; every other tipo, including BSU, lists type 'E'.
        String tipoSql = "";
        if (tipo.equals("BSUA")) {
            tipoSql = "U";
        } else {
            tipoSql = "E";
        }
        // The type letter and Global.exercicio are concatenated into the SQL text, so only units
        // of the current exercise appear.
        String sql = "select ID_UNIDADE, NOME \n"
                + "from CONTABIL_UNIDADE \n"
                + "where TIPO_UNIDADE = '" + tipoSql + "' "
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "order by ID_UNIDADE";

        ResultSet qry = acesso.getQuery(sql);

        try {
            // The rows come ordered by ID_UNIDADE, so the first item is the lowest id. If nothing
            // matches, the combo stays empty and ok produces no report.
            while (qry.next()) {
                // Each item shows "id - name" but carries only the id, which ok later passes to
                // Util.quotarStr as the report filter.
                txtUnidade_.addItem(new CampoValor(qry.getString(1) + " - " + qry.getString(2), qry.getString(1)));
            }
            // The statement is closed only after all rows have been read; if an exception occurs
            // first, control jumps to the catch block and this close is skipped.
            qry.getStatement().close();
        } catch (Exception e) {
            // A failure is only printed; the rows added before it stay in the combo, and the
            // dialog still opens.
            System.out.println("Falha ao obter orgao. " + e);
        }
    }
}
