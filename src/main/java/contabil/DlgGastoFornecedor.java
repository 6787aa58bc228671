/*
 * Lets the user choose options for a report of spending per supplier and then launches that
 * report. The Acesso constructor builds the Swing form, centers it and fills the cutoff date with
 * 31/12 of Global.exercicio. The Imprimir, Visualizar and Cancelar buttons and the F6, F7 and F5
 * hooks each lead to ok(false), ok(true) or fechar(). ok() reads the checkboxes and the date and
 * builds one of two SQL queries that sum commitments per supplier, filtered by Global.exercicio
 * and Global.Orgao.id. It then passes the SQL, the date text and a query type code to one of two
 * report classes.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptGastoFornecedor;
import relatorio.RptGastoFornecedorSimples;

public class DlgGastoFornecedor extends HotkeyDialog {

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox chkAlfabetica;
    private JCheckBox chkLicitado;
    private JCheckBox chkModelo;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Cutoff date, read as raw text by ok() twice: once to build the SQL date filter through
     * Util.parseSqlDate and once as a label passed to the report.
     */
    private EddyFormattedTextField txtData2;
    /**
     * Passed unchanged to whichever report ok() builds; it stays null when only the (Frame,
     * boolean) constructor is used.
     */
    private Acesso acesso;

    /**
     * Builds three BorderLayout regions on the content pane: the header in NORTH, the button bar
     * in SOUTH and the options panel in CENTER. pack() sizes the dialog to its preferred size,
     * which centralizar_form later replaces.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        chkLicitado = new JCheckBox();
        chkAlfabetica = new JCheckBox();
        chkModelo = new JCheckBox();

        // Closing from the window frame disposes the dialog, the same as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("GASTOS POR FORNECEDOR"); // NOI18N

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        labSubTitulo.setText("Selecione as opções para a impressão"); // NOI18N

        // The image must be on the classpath: getResource returns null for a missing resource, and
        // the ImageIcon constructor then fails.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The titles stack on the left and a stretchable gap of at least 91 px pushes the icon to
        // the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 91, Short.MAX_VALUE)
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
                        .add(labSubTitulo))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar"); // NOI18N
        // Each button listener calls the same private handler that the matching function-key hook
        // uses.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir"); // NOI18N
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar"); // NOI18N
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A flexible leading gap right-aligns the buttons in the order Imprimir, Visualizar,
        // Cancelar, and the separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(63, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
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

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Empenhado até: "); // NOI18N

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // The mask fixes the dd/mm/yyyy shape, which is the form the constructor fills in and the
        // form ok() passes to Util.parseSqlDate.
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        chkLicitado.setBackground(new Color(255, 255, 255));
        chkLicitado.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkLicitado.setText("Considerar apenas os empenhos não licitados acima de R$ 8.000,00"); // NOI18N

        chkAlfabetica.setBackground(new Color(255, 255, 255));
        chkAlfabetica.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkAlfabetica.setText("Ordem alfabética"); // NOI18N

        chkModelo.setBackground(new Color(255, 255, 255));
        chkModelo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkModelo.setText("Modelo simplificado");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkModelo)
                    .add(chkAlfabetica)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                    .add(chkLicitado))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The options stack vertically with fixed gaps of 28 px below the separator and 18 px
        // below the date row.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(28, 28, 28)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(chkLicitado)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkAlfabetica)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkModelo)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Preview path: ok(true) tells the report to display rather than print.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: ok(false) sends the report straight to printing.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * F5 hook from HotkeyDialog, which matches the "F5 - Cancelar" button.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        ok(false);
    }
    
    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Only forwards to HotkeyDialog and creates no components. The Acesso constructor calls it
     * first and then builds the form.
     */
    public DlgGastoFornecedor(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * initComponents must run before centralizar_form and setText, because txtData2 is null until
     * it is built. If the exercise year is Y, the date field starts as "31/12/Y".
     */
    public DlgGastoFornecedor(Acesso acesso) {
        this(null, false);
        initComponents();
        centralizar_form();
        this.acesso = acesso;

        txtData2.setText("31/12/" + Global.exercicio);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Fixes the size at 385x310 and centers it on the screen. For a 1920x1080 screen, x =
     * (int)(1920-385)/2 = 1535/2 = 767 and y = (1080-310)/2 = 385.
     */
    public void centralizar_form() {
        this.setSize(385, 310);
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * visualizar is forwarded to the report: true means preview and false means print. The date
     * text is not checked here, so what an empty or partial field produces depends on
     * Util.parseSqlDate.
     */
    private void ok(Boolean visualizar) {
        String sql = "";
        // Column 2 is F.NOME, so the default sorts supplier names in descending order and checking
        // alphabetical order switches to ascending. Only the general query below appends this
        // clause.
        String order = "ORDER BY 2 DESC";
        if (chkAlfabetica.isSelected()) {
            order = "ORDER BY 2 ASC";
        }
        // Tells the report which query produced the rows: 1 for the restricted query and 2 for the
        // general one.
        int tipo = 0;

        // The restricted query keeps only modalities 5 and 9 and expense codes whose first two
        // characters are 33, 44 or 45, found through the join to CONTABIL_DESPESA. It carries its
        // own fixed ORDER BY 2, which sorts ascending by name.
        if (chkLicitado.isSelected()) {
            sql = "SELECT E.ID_FORNECEDOR, F.NOME AS FORNECEDOR, SUM(E.VALOR) \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "WHERE E.ID_MODALIDADE IN (5, 9) AND E.TIPO_DESPESA = 'EMO' \n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('33', '44', '45')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.DATA <= " + Util.parseSqlDate(txtData2.getText()) + "\n"
                    + "GROUP BY E.ID_FORNECEDOR, F.NOME ORDER BY 2";
            tipo = 1;

        } else {
            // The general query sums every EMO commitment of the exercise and organ dated on or
            // before the cutoff, with one row per supplier id and name. The supplier join also
            // matches ID_ORGAO, so suppliers are looked up within the same organ.
            sql = "SELECT E.ID_FORNECEDOR, F.NOME AS FORNECEDOR, SUM(E.VALOR) \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.TIPO_DESPESA = 'EMO' AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.DATA <= " + Util.parseSqlDate(txtData2.getText()) + "\n"
                    + "GROUP BY E.ID_FORNECEDOR, F.NOME " + order;
            tipo = 2;
        }
        // Both report classes receive identical arguments, and the checkbox only chooses which
        // layout renders the same query.
        if (chkModelo.isSelected()) {
            RptGastoFornecedorSimples rpt = new RptGastoFornecedorSimples(this, acesso, visualizar, sql, txtData2.getText(), tipo);
            rpt.exibirRelatorio();
        } else {
            RptGastoFornecedor rpt = new RptGastoFornecedor(this, acesso, visualizar, sql, txtData2.getText(), tipo);
            rpt.exibirRelatorio();
        }
    }
}
