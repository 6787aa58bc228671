/*
 * Shows a print dialog that collects a date range, a choice between OCA-Exclusivo and OCA-Total,
 * and a transparency flag. It then builds an SQL query over empenhos and hands it to
 * RptEmpenhoOCA. The Imprimir, Visualizar and Cancelar buttons and the F6, F7 and F5 keys all
 * route to two methods: ok, called with false or true, and fechar. ok reads every control at the
 * moment it runs, so the report reflects the dialog's state when the button or key is pressed. The
 * dialog disposes itself once the report call returns, so each instance serves one report.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptEmpenhoOCA;

/**
 * Defines eventoF5, eventoF6 and eventoF7 for the HotkeyDialog base so the function keys match the
 * F5, F6 and F7 prefixes on the button labels.
 */
public class DlgEmpenhoOCA extends HotkeyDialog {

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup1;
    /**
     * ckExclusivo and ckTotal share buttonGroup1, so selecting one clears the other. Only
     * ckExclusivo is read: it changes both the SQL and a flag passed to the report.
     */
    private JRadioButton ckExclusivo;
    private JRadioButton ckTotal;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Despite its prefix, this is a JCheckBox. Its state is read only in ok, where it is forwarded
     * through setEnviarTransp.
     */
    private JCheckBox rdEnviarTransp;
    /**
     * txtData1 and txtData2 are masked as ##/##/####. They bound e.DATA in the query, and txtData2
     * also supplies the month passed as referencia.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;

    /**
     * Kept from the constructor only so ok can pass it to RptEmpenhoOCA.
     */
    private Acesso acesso;
    @Override
    protected void eventoF7() { 
        ok(true);
    }


    /**
     * Builds three regions: a white header in NORTH, the button bar in SOUTH, and the form in
     * CENTER. It must run before any handler, since ok and the hotkeys read these fields.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        ckExclusivo = new JRadioButton();
        ckTotal = new JRadioButton();
        jSeparator2 = new JSeparator();
        rdEnviarTransp = new JCheckBox();

        // DISPOSE_ON_CLOSE makes closing the window release the dialog just as fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));//NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));//NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so /img/imprimir_48.png must be packaged
        // alongside the classes. Otherwise getResource yields null.
        jLabel6.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/img/imprimir_48.png")));//NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo)
                .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 58, Short.MAX_VALUE)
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2))
                .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );

        // Header goes to NORTH of the default BorderLayout content pane. The button bar and body
        // are placed SOUTH and CENTER below.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));//NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));//NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));//NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(28, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));//NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));//NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));//NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));//NOI18N
        jLabel1.setText("Período:");

        ckExclusivo.setBackground(new java.awt.Color(255, 255, 255));
        // Adding both radio buttons to the same group is what makes them mutually exclusive.
        buttonGroup1.add(ckExclusivo);
        ckExclusivo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));//NOI18N
        ckExclusivo.setText("OCA-Exclusivo");

        ckTotal.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(ckTotal);
        ckTotal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));//NOI18N
        // With ckTotal selected from the start, one option is always chosen. The extra filter in
        // ok stays empty unless the user picks OCA-Exclusivo.
        ckTotal.setSelected(true);
        ckTotal.setText("OCA-Total");

        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        rdEnviarTransp.setBackground(new java.awt.Color(255, 255, 255));
        rdEnviarTransp.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));//NOI18N
        rdEnviarTransp.setText("Enviar Transparência");
        rdEnviarTransp.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rdEnviarTranspMouseClicked(evt);
            }
        });
        rdEnviarTransp.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdEnviarTranspKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .add(67, 67, 67))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(ckTotal)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(ckExclusivo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(rdEnviarTransp)))
                .add(14, 14, 14))))
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel3)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(ckExclusivo)
                .add(rdEnviarTransp)
                )
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(ckTotal)
                .addContainerGap(32, Short.MAX_VALUE)
                )
                );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes the three layouts compute. No explicit size is
        // set anywhere in this class.
        pack();
    }

    /**
     * Visualizar calls ok with true, the same path as F7.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * Cancelar only disposes the dialog; no query is built.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Imprimir calls ok with false, the same path as F6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void rdEnviarTranspMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void rdEnviarTranspKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * F5 closes without building a report, matching btnCancelar.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints, matching btnImprimir.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Passes null and true to HotkeyDialog, stores acesso and builds the components. Nothing here
     * makes the dialog visible, so the caller must do that.
     */
    public DlgEmpenhoOCA(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();

    }

    /**
     * Shared exit used by Cancelar, F5 and the end of ok. After it runs, the dialog's resources
     * are released.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the query from the current inputs and runs the report. The visualizar flag is
     * forwarded unchanged to RptEmpenhoOCA; F7 and Visualizar pass true, while F6 and Imprimir
     * pass false. Besides the organ, year and date filters, the count subquery keeps a row only if
     * no row sharing its ID_EMPENHO, organ and year has NUMERO above zero, or if its own NUMERO is
     * above zero. For example, if an ID has rows numbered 0 and 1, the count is 1, so only row 1
     * survives; if it has just a row numbered 0, the count is 0 and that row is kept.
     */
    private void ok(Boolean visualizar) {

        // The extra condition begins with a newline and AND and is appended after the closing
        // parenthesis of the count test. It therefore narrows the whole WHERE clause, not just the
        // OR. It is empty when OCA-Total is selected.
        String where = ckExclusivo.isSelected() ? "\nAND fh.EXCLUSIVO  = 'S'" : "";

        // The end date alone decides referencia, through Util.getMes on the typed text. The start
        // date plays no part in it.
        int referencia = Util.getMes(txtData2.getText());

        // The left joins to liquidação and pagamento give at most one row each per empenho,
        // carrying the latest date of each, so VALOR appears once per empenho. The inner joins
        // drop any empenho whose ficha, function, subfunction or units (executing and parent) have
        // no match. The function|subfunction|program column has no alias.
        String sql = "select fh.ID_FICHA, e.ID_EMPENHO, d.ID_DESPESA, d.NOME as NOME_DESPESA, fh.ID_APLICACAO as RECURSO, fh.ID_PROJETO, \n"
                + " fu.ID_FUNCAO||sf.ID_FUNCAO||fh.ID_PROGRAMA, ua.ID_UNIDADE as ID_UA, ua.NOME as NOME_ADM, \n"
                + "ue.ID_UNIDADE as ID_UE, ue.NOME as NOME_EXECUTORA, e.DATA as DT_EMISSAO, e.VALOR, \n"
                + "l.DATA, p.DATA, e.NUMERO \n"
                + "from CONTABIL_EMPENHO e \n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "inner join CONTABIL_UNIDADE ue on ue.ID_UNIDADE = fh.ID_UNIDADE and ue.ID_EXERCICIO = fh.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE ua on ua.ID_UNIDADE = ue.ID_PARENTE and ua.ID_ORGAO = ue.ID_ORGAO and ue.ID_EXERCICIO = ua.ID_EXERCICIO\n"
                + "left join (select ID_REGEMPENHO, max(DATA) as DATA from CONTABIL_LIQUIDACAO group by ID_REGEMPENHO) l on l.ID_REGEMPENHO = e.ID_REGEMPENHO\n"
                + "left join (select ID_REGEMPENHO, max(DATA) as DATA from CONTABIL_PAGAMENTO group by ID_REGEMPENHO) p on p.ID_REGEMPENHO = e.ID_REGEMPENHO\n"
                + "where e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "  and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and e.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText())
                + "\nand (( select count(ee.ID_EMPENHO) from CONTABIL_EMPENHO ee \n"
                + "where ee.ID_EMPENHO = e.ID_EMPENHO\n"
                + "and ee.ID_ORGAO = e.ID_ORGAO and ee.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "and ee.NUMERO > 0\n"
                + ") = 0 or e.NUMERO > 0)" + where + "\nORDER BY fh.ID_FICHA";

        // Uses the raw field texts, so the subtitle shows the period exactly as typed in the
        // masked fields.
        String subtitulo = "PERIODO DE " + this.txtData1.getText() + " A " + txtData2.getText();

        // The exclusive choice reaches the report twice: as the filter inside sql and as a
        // separate boolean. The report also receives this dialog and the month from the end date.
        RptEmpenhoOCA rpt = new RptEmpenhoOCA(acesso, visualizar, sql, subtitulo, ckExclusivo.isSelected(), this, referencia);
        // Set after construction and before exibirRelatorio, so the flag is already in place when
        // the report is produced.
        rpt.setEnviarTransp(this.rdEnviarTransp.isSelected());
        rpt.exibirRelatorio();

        // Runs only after exibirRelatorio returns, so the dialog stays open while the report call
        // is in progress.
        fechar();
        // Writes the final query to standard output after the dialog has been disposed.
        System.out.println(sql);
    }


}
