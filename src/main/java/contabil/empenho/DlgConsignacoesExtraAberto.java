/*
 * Collects report filters in a Swing dialog: a cut-off date or a date range, an empenho number
 * range and a ficha range, plus a sort order. From them it builds a SQL query over
 * contabil_empenho for the current Global órgão and exercício and passes it to
 * RptConsignacoesExtraAberto for printing or preview. Use the four-argument constructor, because
 * it runs initComponents to create every widget before the header text is set. The buttons and the
 * F5/F6/F7 hotkeys all lead to fechar or ok. ok checks dates through isDataValida, validates the
 * ranges, appends one clause per checked filter, shows the report and then disposes the dialog.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptConsignacoesExtraAberto;

public class DlgConsignacoesExtraAberto extends HotkeyDialog {

    /**
     * Holds rdData, rdFicha and rdValor, so exactly one sort order is chosen when ok reads them.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    /**
     * When this box is checked it wins over ckPeriodo, both in ok and in isDataValida, so only the
     * cut-off date is applied even if both boxes are checked.
     */
    private JCheckBox ckAte;
    private JCheckBox ckEmpenho;
    private JCheckBox ckFicha;
    /**
     * Read only when ckAte is unchecked; it then enables the txtData1 to txtData2 range.
     */
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdData;
    private JRadioButton rdFicha;
    private JRadioButton rdValor;
    /**
     * Masked start and end dates of the period, which isDataValida checks with Util.isDate and ok
     * converts with Util.parseSqlDate.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Cut-off date; when ckAte is checked, its SQL form is also the data value passed to the
     * report.
     */
    private EddyFormattedTextField txtDataAte;
    /**
     * Integer-only start and end of the empenho number range, compared in ok before the BETWEEN
     * clause is added.
     */
    private EddyNumericField txtEmpenho1;
    private EddyNumericField txtEmpenho2;
    /**
     * Integer-only start and end of the ficha range, matched against E.ID_EXTRA in ok.
     */
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
   
    /**
     * tipo and anula are the two TIPO_DESPESA values every query accepts; both are passed through
     * Util.quotarStr in ok.
     */
    private String tipo;
    private String anula;
    /**
     * Shown in the header label by the constructor, but ok overwrites it with a fixed report
     * title, so the caller's value only affects the label.
     */
    private String titulo;
    /**
     * Passed unchanged to the report constructor in ok.
     */
    Acesso acesso;    

    /**
     * Builds the window in three areas: the title header at NORTH, the button bar at SOUTH and the
     * filter body at CENTER. It then packs the window to the preferred sizes, so it must run
     * before any widget field is used.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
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
        ckPeriodo = new JCheckBox();
        ckEmpenho = new JCheckBox();
        txtEmpenho1 = new EddyNumericField();
        txtEmpenho2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdData = new JRadioButton();
        rdFicha = new JRadioButton();
        rdValor = new JRadioButton();
        jSeparator2 = new JSeparator();
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        jLabel4 = new JLabel();
        txtFicha2 = new EddyNumericField();
        ckAte = new JCheckBox();
        txtDataAte = new EddyFormattedTextField();

        // Closing the window disposes it, the same as fechar, so it is not just hidden.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("CONSIGNAÇÕES EM ABERTO");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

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
                .addPreferredGap(LayoutStyle.RELATED, 64, Short.MAX_VALUE)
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

        // The header panel holds the title label, whose text the four-argument constructor later
        // replaces with the caller's titulo.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button forwards to a private handler, and each handler also has a matching F-key
        // hook below.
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

        // Buttons are right-aligned in the order Imprimir, Visualizar, Cancelar, with the
        // separator spanning the full width above them.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(34, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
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

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        ckPeriodo.setBackground(new Color(255, 255, 255));
        ckPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckEmpenho.setBackground(new Color(255, 255, 255));
        ckEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckEmpenho.setText("Empenho :");
        ckEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtEmpenho1.setForeground(new Color(0, 0, 255));
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // Integer-only input keeps the range text in a form that Util.parseSqlInt and
        // getDoubleValue read in ok.
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName(""); // NOI18N

        txtEmpenho2.setForeground(new Color(0, 0, 255));
        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName(""); // NOI18N

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // The mask gives the text a fixed two/two/four digit shape, and Util.isDate and
        // Util.parseSqlDate read that shape.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdData.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Date order is preselected. The default ORDER BY E.ID_EXTRA in ok therefore only applies
        // when the user picks rdFicha.
        rdData.setSelected(true);
        rdData.setText("Ordem de data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFicha.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdValor.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdValor);
        rdValor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdValor.setText("Odem de Valor");
        rdValor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFicha.setBackground(new Color(255, 255, 255));
        ckFicha.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("à");

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N

        // This checkbox shares a row with txtDataAte, which sits above the period row in the
        // layout.
        ckAte.setBackground(new Color(255, 255, 255));
        ckAte.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckAte.setText("consignações em aberto até: ");
        ckAte.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtDataAte.setForeground(new Color(0, 0, 255));
        txtDataAte.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtDataAte.setMask("##/##/####");
        txtDataAte.setName(""); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The range rows share columns for checkbox, start field, "à" label and end field, so the
        // period, empenho and ficha inputs line up vertically.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(ckFicha)
                                .add(ckEmpenho)
                                .add(ckPeriodo))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(GroupLayout.TRAILING, txtEmpenho1, 0, 1, Short.MAX_VALUE)
                                .add(GroupLayout.TRAILING, txtData1, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
                                .add(txtFicha1, 0, 1, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel1))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(txtFicha2, 0, 0, Short.MAX_VALUE)
                                .add(txtEmpenho2, 0, 1, Short.MAX_VALUE)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)))
                        .add(rdData)
                        .add(rdFicha)
                        .add(rdValor)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(ckAte)
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(txtDataAte, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // From top to bottom: cut-off date row, period row, empenho row, ficha row, a separator,
        // then the three sort-order radio buttons.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckAte)
                    .add(txtDataAte, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(ckPeriodo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(ckEmpenho))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel1)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel4)
                        .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(ckFicha))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdData)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdValor)
                .addContainerGap(32, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from the component preferred sizes set by the layouts above.
        pack();
    }

    // Botão de visualização
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        // Passing true asks the report for an on-screen preview instead of printing.
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Disposes without building any query.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * ok(false) closes the dialog itself once the report has been sent, so a validation failure
     * keeps the dialog open with the entered filters.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    //----------//
    // HOTKEYS  //
    //----------//
    protected void eventoF5() {
        // F5 cancels, matching the label on btnCancelar.
        fechar();
    }

    protected void eventoF6() {
        // F6 prints, the same path as btnImprimir.
        ok(false);
    }

    @Override
    protected void eventoF7() {
        // F7 previews, the same path as btnVisualizar.
        ok(true);
    }

    int n_tent;
   
    /**
     * Creates new form DlgConsignacoesExtraAberto
     */
    public DlgConsignacoesExtraAberto(java.awt.Frame parent, boolean modal) {
        // Only calls the superclass and creates no widgets. It is meant to be chained from the
        // four-argument constructor, not used alone.
        super(parent, modal);          
    }
    
    public DlgConsignacoesExtraAberto(Acesso acesso, String titulo, String tipo, String anula) {
        // Creates a modal dialog with no parent frame.
        this(null, true);
        // Must come before labTitulo.setText, because labTitulo is created inside initComponents.
        initComponents();
        this.acesso = acesso;         
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;          
        labTitulo.setText(titulo);        
    }

    /**
     * Shared by Cancelar, F5 and the end of a successful ok.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the final query as sql + cmd + ord. cmd starts with the TIPO_DESPESA filter and then
     * gets one clause per checked filter in the order date, empenho, ficha. For example, empenho
     * 10 to 25 adds "AND E.ID_EMPENHO BETWEEN" with the Util.parseSqlInt forms of 10 and 25. Each
     * error path returns before the report is created, and the locals are rebuilt on every call.
     */
    private void ok(Boolean visualizar) {

        String where = "\nWHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n';
        String cmd = "";
        // Rows are ordered by the selected option (ficha, date or value), then supplier name,
        // then origin empenho. This clause must stay last in the assembled query.
        String ord = "\nORDER BY E.ID_EXTRA, FORNECEDOR, ORIGEM";
        if (rdData.isSelected()) {
            ord = "\nORDER BY E.DATA, FORNECEDOR, ORIGEM";
        } else if (rdValor.isSelected()) {
            ord = "\nORDER BY E.VALOR, FORNECEDOR, ORIGEM";
        }
        String subtitulo = "";
        String sql = "";
        String data = "";

        // Joins the ficha extra and plan account so rows can be kept by the first seven characters
        // of pc.ID_PLANO against a fixed list of prefixes. The left joins keep rows with no
        // supplier or no origin empenho; ORIGEM and EXERCICIO come from ee. Only positive E.VALOR
        // rows are kept. The string ends without a newline, so each appended clause starts with
        // its own "\n".
        sql = "SELECT E.ID_EXTRA, e.DATA, e.ID_EMPENHO, pc.id_plano, F.NOME AS FORNECEDOR, ee.ID_EMPENHO AS ORIGEM, ee.ID_EXERCICIO AS EXERCICIO, E.VALOR, E.ID_REGEMPENHO\n"
                + "FROM contabil_empenho e \n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA ex ON ex.ID_EXTRA = e.ID_EXTRA AND ex.ID_EXERCICIO = e.ID_EXERCICIO AND ex.ID_ORGAO = e.ID_ORGAO\n"
                + "INNER JOIN contabil_plano_conta pc ON pc.ID_REGPLANO = ex.ID_REGPLANO AND pc.ID_EXERCICIO = ex.ID_EXERCICIO\n"
                + "LEFT  JOIN contabil_empenho eo ON eo.ID_REGEMPENHO = e.ID_ORIGEM_EXTRA AND eo.ID_EXERCICIO = e.ID_EXERCICIO AND eo.ID_ORGAO = e.ID_ORGAO\n"
                + "LEFT  JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT  JOIN CONTABIL_EMPENHO ee ON ee.ID_REGEMPENHO = e.ID_ORIGEM_EXTRA\n"
                + "WHERE e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND e.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND substring(pc.ID_PLANO from 1 for 7) IN ('2188101', '2188201', '2188301', '2188401', '2188501')\n"                 
               + " AND (e.VALOR>0)";
        // The report heading is this fixed text plus the subtitle built below, no matter what
        // titulo was passed to the constructor.
        titulo = "DESPESAS EXTRA ORÇAMENTÁRIAS ORIGINADAS DE RETENÇÕES EM ABERTO";        

         // Always the first clause in cmd, so every report is limited to the two expense types
         // given at construction.
         cmd = "\nAND E.TIPO_DESPESA IN (" + Util.quotarStr(tipo) + ", " + Util.quotarStr(anula) + ") ";

        // The date check runs first. If it fails, the method ends without the empenho or ficha
        // checks and the dialog stays open.
        if (isDataValida()) {

            if (ckAte.isSelected()) { //se filtro por data está selecionado                
                // data keeps the SQL form of the cut-off or period end date and goes to the report
                // as its own argument. It stays "" when neither date box is checked.
                data = Util.parseSqlDate(txtDataAte.getText());
                cmd += "\nAND E.DATA <= " + data;
                subtitulo = "ATÉ " + txtDataAte.getText() + " ";
            }
            else if (ckPeriodo.isSelected()) { //se filtro por período está selecionado                
                data = Util.parseSqlDate(txtData2.getText());
                cmd += "\nAND E.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + data;
                subtitulo = "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
            }

            if (ckEmpenho.isSelected()) {
                try {
                    // The empty checks come before the numeric comparison, and each failure moves
                    // focus to the field to fix.
                    if (txtEmpenho1.getText().isEmpty()) {
                        Util.mensagemErro("Por favor, digite o período inicial do empenho");
                        txtEmpenho1.requestFocus();
                        return;
                    }
                    if (txtEmpenho2.getText().isEmpty()) {
                        Util.mensagemErro("Por favor, digite o período final do empenho");
                        txtEmpenho2.requestFocus();
                        return;
                    }
                    // Compared as doubles: start 30 and end 12 gives 30 > 12, so an error is shown
                    // and no report is made. Equal values such as 12 and 12 pass and select that
                    // single empenho.
                    if (txtEmpenho1.getDoubleValue() > txtEmpenho2.getDoubleValue()) {
                        Util.mensagemErro("O período inicial do empenho não pode ser maior do que o período final!");
                        return;
                    }
                    cmd += "\nAND E.ID_EMPENHO BETWEEN " + Util.parseSqlInt(txtEmpenho1.getText()) + " AND " + Util.parseSqlInt(txtEmpenho2.getText());
                    // Subtitle pieces each start with a space, so date, empenho and ficha texts
                    // join in that order after the title.
                    subtitulo += " EMPENHO " + txtEmpenho1.getText() + " AO " + txtEmpenho2.getText();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }

            if (ckFicha.isSelected()) {
                // Here the empty checks sit outside the try, but they do the same thing as the
                // empenho checks: show a message, set focus and return.
                if (txtFicha1.getText().isEmpty()) {
                    Util.mensagemErro("Por favor, digite o período inicial da ficha");
                    txtFicha1.requestFocus();
                    return;
                }
                if (txtFicha2.getText().isEmpty()) {
                    Util.mensagemErro("Por favor, digite o período final da ficha");
                    txtFicha2.requestFocus();
                    return;
                }
                try {
                    // Same rule as the empenho range: a start greater than the end stops the
                    // report, and equal bounds select one ficha.
                    if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                        Util.mensagemErro("O período inicial da ficha não pode ser maior que o período final!");
                        return;
                    }
                    cmd += "\nAND E.ID_EXTRA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText());
                    subtitulo += " FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
                     
            // Writes the full assembled query to standard output before the report runs.
            System.out.println(sql + cmd + ord);

            // The report gets the access object, the preview flag, the complete query, the end
            // date in SQL form, the joined title and subtitle, and this dialog.
            RptConsignacoesExtraAberto rpt = new RptConsignacoesExtraAberto(acesso, visualizar, sql + cmd + ord,
                    data, titulo + " " + subtitulo, this);
            rpt.exibirRelatorio();
            // Runs after exibirRelatorio returns, so the dialog closes only after a report has
            // been requested.
            fechar();
        } //do if isDataValida
    }

    /**
     * Returns true when no date box is checked. When ckAte is checked, only txtDataAte is tested.
     * In period mode both dates are tested one after the other, so two bad dates give two messages
     * and focus ends on txtData2.
     */
    private boolean isDataValida() {
        boolean resposta = true;

        if (ckAte.isSelected()) {
            if (!Util.isDate(txtDataAte.getText())) {
                Util.mensagemErro("Data digitada é inválida!");
                txtDataAte.requestFocus();
                resposta = false;
            }
        }
        else if (ckPeriodo.isSelected()) {
            if (!Util.isDate(txtData1.getText())) {
                Util.mensagemErro("Data inicial digitada é inválida!");
                txtData1.requestFocus();
                resposta = false;
            }
            if (!Util.isDate(txtData2.getText())) {
                Util.mensagemErro("Data final digitada é inválida!");
                txtData2.requestFocus();
                resposta = false;
            }
        }
        // false makes ok stop before any report is built, leaving the entered filters in place.
        return resposta;
    }
    
}
