/*
 * Modal dialog that collects a date range and a set of checked órgãos, then builds a report for
 * the kind of annex passed to the constructor. The constructor lays out the widgets, loads the
 * órgão list from CONTABIL_ORGAO into a checkbox-style JList and keeps its model in a field. The
 * Imprimir and Visualizar buttons and the F6/F7 keys all call ok, and Cancelar and F5 call fechar.
 * ok reads the model and the date fields, turns the checked órgãos into a quoted SQL IN list,
 * picks the report class from the anexo string and Global.exercicio, shows it and then disposes
 * the dialog.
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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptAnexoIIDespesa;
import relatorio.RptAnexoIIReceita;
import relatorio.RptAnexoIIReceita_2018;
import relatorio.siops.RptDespesaDiretaSaude;
import relatorio.siops.RptFuncaoDiretaSaude;
import relatorio.siops.RptReceitaDiretaSaude;
import relatorio.siops.RptReceitaDiretaSaude_2018;
import relatorio.siops.RptSiopsFinan;
import relatorio.siops.RptSiopsReceita;

/**
 * Each report is built and shown from inside ok, and the dialog closes itself afterwards, so
 * callers only construct it and make it visible.
 */
public class DlgAnexoII extends HotkeyDialog {

    private ButtonGroup GroupOpt;
    private ButtonGroup GroupRpt;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblMes;
    private JPanel pnlCorpo;
    private JScrollPane srcOrgao;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JCheckBox chkVinculo;

    /**
     * Annex code chosen by the caller; ok compares it with fixed strings such as "RECEITA" or
     * "SIOPS_DESP" to pick the report, and the constructor uses it to decide whether chkVinculo is
     * shown.
     */
    private String anexo;

    /**
     * Database access used both to load the órgão list and to pass on to every report.
     */
    Acesso acesso;

    /**
     * Model of the órgão list, set at the end of preencherOrgao; ok walks it to find the checked
     * items, so it must be filled before either action can run.
     */
    ListModel model;

    /**
     * Builds a header band (title, hint, icon), a body with the two date fields, the órgão list
     * scroll pane and the vinculo checkbox, and a footer with the three buttons. The three parts
     * go into the NORTH, CENTER and SOUTH areas of the content pane.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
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
        lblMes = new JLabel();
        txtData1 = new EddyFormattedTextField();
        txtData2 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        chkVinculo = new JCheckBox();

        // Disposing on close matches fechar, so closing by the window frame and by Cancelar end
        // the same way.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("ANEXOS");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        final GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(labTitulo)
                        .add(jLabel2))
                    .addPreferredGap(LayoutStyle.RELATED, 159, Short.MAX_VALUE)
                    .add(jLabel6)
                    .addContainerGap())
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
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
                    .addPreferredGap(LayoutStyle.RELATED, 12, Short.MAX_VALUE)
                    .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE))
        );
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The F-key labels on the buttons match the eventoF5, eventoF6 and eventoF7 overrides
        // below.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        final GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                    .addContainerGap(131, Short.MAX_VALUE)
                    .add(btnImprimir)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(btnVisualizar)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(btnCancelar)
                    .addContainerGap())
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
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

        pnlCorpo.setBackground(new Color(255, 255, 255));
        lblMes.setText("Período:");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Both date fields use a day/month/year mask; ok compares their text against the unfilled
        // pattern "  /  /    " to detect an empty field.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        chkVinculo.setBackground(new Color(255, 255, 255));
        chkVinculo.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkVinculo.setText("Considerar recursos vinculados");

        final GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(chkVinculo, GroupLayout.PREFERRED_SIZE, 267, GroupLayout.PREFERRED_SIZE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(lblMes)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                        .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE)
                        )
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                )
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(lblMes)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)

                    .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)

                    .add(18, 18, 18)
                    .add(chkVinculo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(19, Short.MAX_VALUE))
        );
        // pack sizes the dialog from the preferred sizes set above, including the fixed 420 by 196
        // area reserved for the órgão list.
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }// GEN-END:initComponents

    private void btnVisualizarActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }// GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }// GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }// GEN-LAST:event_btnImprimirActionPerformed

    /**
     * F5 mirrors the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Unlike the Imprimir button, the F6 key also closes the dialog when ok returns early because
     * no órgão is checked.
     */
    protected void eventoF6() {
        ok(false);
        fechar();
    }

    /**
     * F7 runs the same path as the Visualizar button and then closes the dialog.
     */
    @Override
    protected void eventoF7() {
        ok(true);
        fechar();
    }

    /**
     * acesso is stored before preencherOrgao runs because that method queries through it, and
     * initComponents must come first so that srcOrgao exists to receive the list.
     */
    public DlgAnexoII(final Acesso acesso, final String anexo) {
        super(Global.principal, true);
        initComponents();

        this.acesso = acesso;
        this.anexo = anexo;
        preencherOrgao();

        // The checkbox is shown only for the two annexes whose reports receive
        // chkVinculo.isSelected(); for every other annex its state is ignored.
        if (anexo.equals("SUBSAUDE") || anexo.equals("SIOPS_DESP"))
            chkVinculo.setVisible(true);
        else
            chkVinculo.setVisible(false);
    }

    /**
     * Fecha o dialog.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Loads every órgão ordered by id and installs a JList of CheckableItem in srcOrgao. Each
     * label is the id formatted as "##.##.##" followed by a space and the name, and ok later
     * relies on that label prefix.
     */
    private void preencherOrgao() {
        final String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        final EddyDataSource.Query qry = acesso.newQuery(sql);

        // The array is sized from getRowCount before the loop, so the loop assumes the query
        // yields exactly that many rows.
        final Object[] orgao = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            // CampoValor pairs the label with the raw id, but createData keeps only its toString,
            // so the label text is what the rest of the dialog sees.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2),
                    qry.getString(1));
            i++;
        }

        final JList lstOrgao = new JList<>(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // Checking is tracked in each CheckableItem, not by the JList selection, so several órgãos
        // can be checked even though the list allows only one selected row.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));

        // Clicar num item alterna a marcação do órgão
        lstOrgao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent e) {
                // locationToIndex returns the nearest cell, so a click in the empty area below the
                // last row, outside that cell, is ignored.
                final int index = lstOrgao.locationToIndex(e.getPoint());
                // An index below zero means the list has no rows.
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                final CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                // Toggling changes only the item's own flag; repainting just that cell's bounds
                // makes the renderer draw the new check state.
                item.setSelected(!item.isSelected());
                final Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });

        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Wraps each entry's label in an unchecked CheckableItem. An item is pre-checked when the
     * first eight characters of its label, the formatted id, equal Global.Orgao.id. Every label
     * must therefore be at least eight characters long.
     */
    private CheckableItem[] createData(final Object[] strs) {
        final int n = strs.length;
        final CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());

            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id))
                items[i].setSelected(true);
        }

        return items;
    }

    /**
     * List element that carries a display label and its own checked flag, kept apart from the
     * JList selection so that a click only toggles this flag.
     */
    class CheckableItem {

        private String str;
        private boolean isSelected;

        public CheckableItem(final String str) {
            this.str = str;
            isSelected = false;
        }

        public void setSelected(final boolean b) {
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
     * A single JCheckBox is reused to paint every cell: each call resets its enabled state, check
     * mark, font and text from the list and the item, then returns the same component.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        /**
         * The isSelected and hasFocus arguments are not used, so the check mark always shows the
         * item's flag and never the list's selection highlight.
         */
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean hasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Resolves the period, builds the órgão condition, dispatches on anexo to one report class and
     * shows it, then disposes the dialog. If no órgão is checked it only warns and returns,
     * leaving the dialog open.
     */
    private void ok(final Boolean visualizar) {
        String condicao = "";
        String nome_orgao = "";
        String data_inicial = txtData1.getText();
        String data_final = txtData2.getText();

        // An empty date field falls back to the bounds of the current exercise; with
        // Global.exercicio 2019 and both fields empty, the period is "01/01/2019" to "31/12/2019".
        // When both fields are filled, the values read above are kept as typed.
        if (txtData1.getText().equals("  /  /    ") || txtData2.getText().equals("  /  /    ")) {
            if (txtData1.getText().equals("  /  /    "))
                data_inicial = "01/01/" + Global.exercicio;
            else
                data_inicial = txtData1.getText();
            if (txtData2.getText().equals("  /  /    "))
                data_final = "31/12/" + Global.exercicio;
            else
                data_final = txtData2.getText();
        }

        final int n = model.getSize();
        for (int i = 0; i < n; i++) {
            final CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                // Only the first two characters of the label are used, padded with "0000". For
                // example, an item whose label starts with "02" adds "'020000',", so órgãos
                // sharing those two digits yield the same value.
                condicao = condicao + "'" + item.toString().substring(0, 2) + "0000',";
                nome_orgao = nome_orgao + item.toString() + "\n";
            }
        }

        if (condicao.equals("")) {
            Util.mensagemAlerta("Selecione um órgão!");
            return;
        }

        // Drops the trailing comma, so two checked items starting with "01" and "02" give
        // "'010000','020000'", ready for an IN (...) list.
        condicao = condicao.substring(0, condicao.length() - 1);
        System.out.println(condicao);
        // For the receipt annex the filter is a SQL fragment on the LR alias: a date BETWEEN with
        // both bounds converted from day/month/year and quoted, plus the órgão IN list. The report
        // is built with Global.Orgao.id rather than the condition.
        if (anexo.equals("RECEITA")) {
            String where = "";
            where += " AND LR.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data_inicial)) + " AND "
                    + Util.quotarStr(Util.brToJavaDate(data_final)) + " and LR.ID_ORGAO IN (" + condicao + ")\n";

            // Exercises up to 2017 use RptAnexoIIReceita, and later ones RptAnexoIIReceita_2018.
            if (Global.exercicio <= 2017) {
                final RptAnexoIIReceita rpt = new RptAnexoIIReceita(acesso, Global.Orgao.id, true, where, data_inicial,
                        data_final, this);
                rpt.exibirRelatorio();
            } else {
                final RptAnexoIIReceita_2018 rpt = new RptAnexoIIReceita_2018(acesso, Global.Orgao.id, true, where,
                        data_inicial, data_final, this);
                rpt.exibirRelatorio();
            }
        } else if (anexo.equals("DESPESA")) {
            String where = "";
            where += " AND EM.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data_inicial)) + " AND "
                    + Util.quotarStr(Util.brToJavaDate(data_final)) + " and EM.ID_ORGAO IN (" + condicao + ")\n";

            final RptAnexoIIDespesa rpt = new RptAnexoIIDespesa(acesso, condicao, true, where, this, data_inicial,
                    data_final);
            rpt.exibirRelatorio();
        } else if (anexo.equals("SIOPS_REC")) {
            String where = "";

            where += condicao;

            // Here the year split is exercise above 2017, the same boundary as the receipt annex,
            // written the other way round.
            if (Global.exercicio > 2017) {
                final RptReceitaDiretaSaude_2018 rpt = new RptReceitaDiretaSaude_2018(this, acesso, condicao, true,
                        where, data_inicial, data_final);

                rpt.exibirRelatorio();
            }
            else {
                final RptReceitaDiretaSaude rpt = new RptReceitaDiretaSaude(this, acesso, condicao, true,
                        where, data_inicial, data_final);

                rpt.exibirRelatorio();
            }
        } else if (anexo.equals("SIOPS_DESP")) {
            String where = "";

            where += condicao;
            System.out.println("\nData1: " + data_inicial + "\nData2: " + data_final);

            // This report also receives whether "Considerar recursos vinculados" is checked.
            final RptDespesaDiretaSaude rpt = new RptDespesaDiretaSaude(this, acesso,
                        condicao, true, where, data_inicial, data_final, chkVinculo.isSelected());

            rpt.exibirRelatorio();
        } else if (anexo.equals("SUBSAUDE")) {
            String where = "";

            where += condicao;

            // Like SIOPS_DESP, this report takes the chkVinculo state, which is why the
            // constructor shows the checkbox for this annex.
            final RptFuncaoDiretaSaude rpt = new RptFuncaoDiretaSaude(this, acesso,
                    condicao, true, where, data_inicial, data_final, chkVinculo.isSelected());

            rpt.exibirRelatorio();
        } else if (anexo.equals("SIOPS_FINAN")) {
            String where = "";

            where += condicao;

            final RptSiopsFinan rpt = new RptSiopsFinan(this, acesso, condicao, true, where, data_inicial,
                    data_final);
            rpt.exibirRelatorio();
        } else if (anexo.equals("SIOPS_REC_DIRETA")) {
            // The only branch with no where argument; the report gets just the condition and the
            // period.
            final RptSiopsReceita rpt = new RptSiopsReceita(this, acesso, condicao, true, data_inicial,
                    data_final);
            rpt.exibirRelatorio();
        }
        // Reached for every anexo value, including one that matches no branch, in which case the
        // dialog closes without building a report.
        fechar();
    }
}
