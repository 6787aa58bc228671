/*
 * A Swing dialog that collects filters for a report of planned financial transfers and hands the
 * finished SQL query to RptListagemTransferenciaF. The Acesso constructor builds the widgets,
 * fills the month and organ combos, and stores the Acesso for later queries. The F6/F7 keys and
 * the Imprimir/Visualizar buttons all end in ok(), which reads the organ combo, the period
 * checkbox, the month combos and the transparency checkbox at that moment. It then builds the
 * statement, runs the report in print or preview mode and disposes the dialog. F5 and Cancelar
 * only dispose.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListagemTransferenciaF;

public class DlgListagemTransferenciaF extends HotkeyDialog {
    private ButtonGroup Group;
    private ButtonGroup Group_liquida;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Passed to the report through setEnviarTransp. It has no effect on the SQL that ok() builds.
     */
    private JCheckBox chkTransparencia;
    /**
     * Gates the month filter: ok() adds a MES BETWEEN clause only while this is checked, and its
     * listener enables or disables both month combos.
     */
    private JCheckBox ckPeriodo;
    /**
     * Start month of the period; its selected index plus one is the month number used in the
     * query.
     */
    private JComboBox comboMes1;
    private JComboBox comboMes2;
    /**
     * Holds one CampoValor per organ other than the current one, displayed as "id - name". ok()
     * parses the id back out of the displayed string.
     */
    private JComboBox comboOrgao;
    private JLabel jLabel1;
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
    /**
     * Set only by the Acesso constructor. Both database paths use it: the organ lookup in
     * preencherOrgao and the report created in ok().
     */
    private Acesso acesso;

    // Listener para a tecla de atalho...
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 matches "F6 - Imprimir": runs the report with visualizar = false.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 matches "F7 - Visualizar": runs the report with visualizar = true.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }
    
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every widget and its layout. It must run before preencherMes, preencherOrgao or
        // ok touch any combo or checkbox, since they are all null until here.
        Group = new ButtonGroup();
        Group_liquida = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        comboOrgao = new JComboBox();
        jLabel1 = new JLabel();
        ckPeriodo = new JCheckBox();
        comboMes2 = new JComboBox();
        comboMes1 = new JComboBox();
        jLabel3 = new JLabel();
        chkTransparencia = new JCheckBox();

        // Closing the window disposes the dialog, the same end state that fechar() and ok() reach.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("Previsão de Transferências Financeiras");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione um Órgão");

        // getResource resolves the icon from the classpath root, so the image must ship inside the
        // application's resources.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 147, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The content pane uses BorderLayout regions: header at NORTH, buttons at SOUTH, filter
        // body at CENTER.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(181, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        comboOrgao.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel1.setText("Selecione o Órgão Concessor:");

        ckPeriodo.setBackground(new Color(255, 255, 255));
        ckPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckPeriodoActionPerformed(evt);
            }
        });

        comboMes2.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Both month combos start disabled and only the ckPeriodo listener turns them on.
        comboMes2.setEnabled(false);

        comboMes1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        comboMes1.setEnabled(false);

        jLabel3.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel3.setText("à");

        chkTransparencia.setBackground(new Color(255, 255, 255));
        chkTransparencia.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkTransparencia.setText("Enviar Transparência");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(comboOrgao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(ckPeriodo)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(comboMes1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(comboMes2, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(chkTransparencia)))
                        .add(0, 18, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboOrgao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 16, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(comboMes2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(comboMes1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(chkTransparencia))
                .add(18, 18, 18))
        );

        // Gives the range label "à" an accessible name that differs from its visible text.
        jLabel3.getAccessibleContext().setAccessibleName("a");

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to its preferred layout. The constructor calls centralizar only after
        // this has run.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Keeps the month combos in step with the checkbox. Unchecking disables them and puts them
     * back to January and December, the same pair preencherMes selects at start.
     */
    private void ckPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckPeriodoActionPerformed
        if (ckPeriodo.isSelected()) {
            comboMes1.setEnabled(true);
            comboMes2.setEnabled(true);
        } else {
            comboMes1.setEnabled(false);
            comboMes2.setEnabled(false);
            // Index 0 is JANEIRO and index 11 is DEZEMBRO, given the order in which preencherMes
            // adds the months.
            comboMes1.setSelectedIndex(0);
            comboMes2.setSelectedIndex(11);
        }
    }//GEN-LAST:event_ckPeriodoActionPerformed

    
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // F3
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // F4
        }
    }

    /**
     * Key action that closes the dialog, the same as eventoF5.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Key action that prints without preview, the same as eventoF6.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // F12
        }
    }

    /**
     * Moves focus to the next component on ENTER, so ENTER steps through the fields.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // The test compares exact classes, so only a plain JButton keeps focus here; a
            // subclass of JButton still has focus moved away.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }

    
    
    /**
     * Creates the dialog without building its components.
     */
    public DlgListagemTransferenciaF(Frame parent, boolean modal) {
        // Only calls the superclass. No widgets are created and acesso stays null, so the other
        // methods need the Acesso constructor.
        super(parent, modal);
    }

    /**
     * Main entry point. The order matters: acesso is set before preencherOrgao queries through it,
     * and initComponents creates the combos before they are filled.
     */
    public DlgListagemTransferenciaF(Acesso acesso) {
        this.acesso = acesso;
        initComponents();
        // Fills the months and selects DEZEMBRO in the end combo, so enabling the period without
        // changing anything gives January to December.
        preencherMes();
        centralizar();
        // Loads the organ list last. If the query returns no rows, the combo stays empty and ok()
        // adds no concessor filter.
        preencherOrgao();
    }

    /**
     * Only disposes. No report is built and no state is kept.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Turns the current widget state into one SQL string. visualizar picks preview (true) or
     * direct print (false) and is passed unchanged to the report. Filters are added only when
     * their inputs are present, so with no period and no organ the query is limited only by
     * recebedor, the current organ and the current exercício.
     */
    private void ok(Boolean visualizar) {
        String sql;
        String periodo = "";
        
        // Example: MARÇO to MAIO gives indices 2 and 4, which become "AND P.MES BETWEEN 3 AND 5".
        // BETWEEN includes both ends, and a start later than the end matches no rows.
        if (ckPeriodo.isSelected()) {
            int inicio = comboMes1.getSelectedIndex() + 1;
            int fim = comboMes2.getSelectedIndex() + 1;
            periodo = "\nAND P.MES BETWEEN " + inicio + " AND " + fim;
        }
        
        String concessor = "";
        // The combo holds no item when preencherOrgao found no organs or failed. In that case the
        // concessor filter is left out entirely rather than compared to an empty value.
        if (comboOrgao.getSelectedItem() != null) {
            String orgaoSel = comboOrgao.getSelectedItem().toString();
            // Takes the text before the first " - " of the item's string form. An item shown as
            // "02 - NAME" yields "02", the same value preencherOrgao stored as its id.
            concessor = "\nAND P.ID_CONCESSOR = " + Util.quotarStr(orgaoSel.substring(0, orgaoSel.indexOf(" - ")));
        }
        
        // The concessor and period filters, when present, sit after the exercício condition and
        // before ORDER BY. Each begins with a newline so it stays on its own line of the statement.
        sql = "SELECT P.MES, P.PREVIDENCIA, P.ESPECIE, P.ID_RECURSO || ' - ' || R.NOME, P.VALOR, P.ID_TRANSFERE, \n"
                + "P.TIPO_TRANSFERE, P.ID_ORGAO, P.ID_CONCESSOR, P.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE P \n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                + "WHERE P.ID_RECEBEDOR = '010000' \n"
                + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND P.ID_EXERCICIO = " + Global.exercicio + concessor + periodo
                + "\nORDER BY P.MES";
        
        // The report receives this dialog as well as the SQL and the preview flag.
        RptListagemTransferenciaF rpt = new RptListagemTransferenciaF(acesso, visualizar, sql, this);
        // The transparency flag is set after construction and before exibirRelatorio, so it is in
        // place when the report runs.
        rpt.setEnviarTransp(chkTransparencia.isSelected());
        rpt.exibirRelatorio();
        // The dialog is closed only after exibirRelatorio returns, so each dialog runs a single
        // report.
        dispose();
    }

    /**
     * Fills comboOrgao from CONTABIL_ORGAO with every organ except the current one, ordered by id.
     */
    private void preencherOrgao() {
        String sql = "SELECT O.ID_ORGAO, O.NOME FROM CONTABIL_ORGAO O WHERE ID_ORGAO <> "
                + Util.quotarStr(Global.Orgao.id) + " ORDER BY O.ID_ORGAO" ;
        // Each element of the returned Vector is cast to Object[], with the id at position 0 and
        // the name at position 1, matching the SELECT column order.
        Vector matriz = acesso.getMatrizPura(sql);
        Object[] obj;
        try {
            for (int i = 0; i < matriz.size(); i++) {
                obj = (Object[]) matriz.get(i);
                // The display text is "id - name". ok() depends on this " - " separator to recover
                // the id from the selected item.
                String mostrar = obj[0].toString() + " - "
                        + obj[1].toString();
                String id = obj[0].toString();
                comboOrgao.addItem(new CampoValor(mostrar, id));
            }
        } catch (Exception e) {
            // Any failure while reading rows is only printed. Organs added before the failure stay
            // in the combo and the dialog keeps working.
            System.out.println("Falha ao obter orgao. " + e);
        }

    }

    /**
     * Fills both combos with the twelve months in calendar order. Each CampoValor carries its
     * month number, which equals the list index plus one, the mapping ok() relies on.
     */
    private void preencherMes() {
        comboMes1.removeAllItems();
        comboMes1.addItem(new CampoValor("JANEIRO", "1"));
        comboMes1.addItem(new CampoValor("FEVEREIRO", "2"));
        comboMes1.addItem(new CampoValor("MARÇO", "3"));
        comboMes1.addItem(new CampoValor("ABRIL", "4"));
        comboMes1.addItem(new CampoValor("MAIO", "5"));
        comboMes1.addItem(new CampoValor("JUNHO", "6"));
        comboMes1.addItem(new CampoValor("JULHO", "7"));
        comboMes1.addItem(new CampoValor("AGOSTO", "8"));
        comboMes1.addItem(new CampoValor("SETEMBRO", "9"));
        comboMes1.addItem(new CampoValor("OUTUBRO", "10"));
        comboMes1.addItem(new CampoValor("NOVEMBRO", "11"));
        comboMes1.addItem(new CampoValor("DEZEMBRO", "12"));

        comboMes2.removeAllItems();
        comboMes2.addItem(new CampoValor("JANEIRO", "1"));
        comboMes2.addItem(new CampoValor("FEVEREIRO", "2"));
        comboMes2.addItem(new CampoValor("MARÇO", "3"));
        comboMes2.addItem(new CampoValor("ABRIL", "4"));
        comboMes2.addItem(new CampoValor("MAIO", "5"));
        comboMes2.addItem(new CampoValor("JUNHO", "6"));
        comboMes2.addItem(new CampoValor("JULHO", "7"));
        comboMes2.addItem(new CampoValor("AGOSTO", "8"));
        comboMes2.addItem(new CampoValor("SETEMBRO", "9"));
        comboMes2.addItem(new CampoValor("OUTUBRO", "10"));
        comboMes2.addItem(new CampoValor("NOVEMBRO", "11"));
        comboMes2.addItem(new CampoValor("DEZEMBRO", "12"));

        // The start combo keeps its default first item (JANEIRO) and the end combo is set to
        // DEZEMBRO, so the default range covers the whole year.
        comboMes2.setSelectedIndex(11);
    }

}
