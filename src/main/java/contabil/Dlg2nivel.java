/*
 * A dialog that collects a date range and a transparency flag, then runs one of three two-level
 * budget reports. The report class and its SQL are picked from the tipo string given to the
 * constructor. The buttons and the F5, F6 and F7 keys lead to fechar or to ok, where ok(false)
 * comes from Imprimir and ok(true) from Visualizar. ok builds a subtitle from both date fields and
 * derives a reference value from the end date. It then queries the spending records of the global
 * fiscal year and organ, hands everything to the chosen report and disposes the dialog.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.Rpt2nivel;
import relatorio.Rpt2nivelAcao;
import relatorio.Rpt2nivelPrograma;

/**
 * Hotkey dialog whose form fields are read by ok. Each of the three report classes receives this
 * dialog as a constructor argument.
 */
public class Dlg2nivel extends HotkeyDialog {

    @Override
    protected void eventoF7() {
        ok(true);
    }
    /**
     * Report selector; ok compares it with PROGRAMA, FUNCAO and ACAO.
     */
    private String tipo;
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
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
     * Checkbox whose state ok forwards to the chosen report through setEnviarTransp.
     */
    private JCheckBox rdEnviarTransp;
    /**
     * Start and end of the period, both masked as ##/##/####. Their text goes unchanged into the
     * subtitle and the report.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private Acesso acesso;

    /**
     * Builds the three bands of the dialog: a white header at the top, the body with the period
     * fields and checkbox in the centre, and the button row at the bottom. It then packs the
     * window to their preferred sizes.
     */
    private void initComponents() {
        Group = new ButtonGroup();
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
        rdEnviarTransp = new JCheckBox();

        // Closing the window disposes it, the same as fechar does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Header layout: title and subtitle are stacked on the left, and the icon is pushed to the
        // right by a gap that prefers 70 pixels and can grow.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 70, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 12));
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
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Buttons are right-aligned in the order Imprimir, Visualizar, Cancelar, under a separator
        // 10 pixels high.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("Período:");

        rdEnviarTransp.setBackground(new Color(255, 255, 255));
        rdEnviarTransp.setFont(new Font("Dialog", Font.BOLD, 11));
        rdEnviarTransp.setText("Enviar Transparência");
        rdEnviarTransp.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                rdEnviarTranspMouseClicked(evt);
            }
        });
        rdEnviarTransp.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdEnviarTranspKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Body layout: the label, start date, "à" and end date sit on one baseline row, with the
        // checkbox below after a gap that prefers 16 pixels and can grow.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(rdEnviarTransp).add(pnlCorpoLayout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtData1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addContainerGap(116, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED, 16, Short.MAX_VALUE).add(rdEnviarTransp).addContainerGap()));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print and preview share ok; only the visualizar flag differs, false here and true for
     * Visualizar.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void rdEnviarTranspMouseClicked(MouseEvent evt) {
    }

    private void rdEnviarTranspKeyPressed(KeyEvent evt) {
    }

    /**
     * F5 and F6 repeat the Cancelar and Imprimir buttons.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        ok(false);
    }

    /**
     * Passes a null owner and true to HotkeyDialog. tipo is stored after initComponents, which
     * works because only ok reads it. tipo must not be null, since ok calls tipo.equals on it.
     */
    public Dlg2nivel(Acesso acesso, String tipo) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        this.tipo = tipo;
    }

    private void fechar() {
        dispose();
    }

    /**
     * Runs the report chosen by tipo, where visualizar chooses preview (true) or print (false),
     * then closes the dialog. A tipo that matches none of the three runs no report but still
     * closes.
     */
    private void ok(Boolean visualizar) {

        // The subtitle is built from the raw field texts; no date is checked here before it is
        // used.
        String subtitulo = "PERIODO DE " + txtData1.getText() + " A " + txtData2.getText(), sql, nomeRel = "";
        // referencia comes only from the end date, through Util.getMes, and is passed to every
        // report class.
        int referencia = Util.getMes(txtData2.getText());

        // PROGRAMA lists function, subfunction and program. F is the parent of S through
        // S.ID_PARENTE, and the program must match the ficha's program, function record and year.
        // The label concatenates codes, so function 04, subfunction 122 and program 0001 give
        // 041220001 followed by the program name. The INNER JOINs drop fichas that lack any of
        // these matches.
        if (tipo.equals("PROGRAMA")) {
            nomeRel = "Orçamento Criança Adolesc. - Programa";
            sql = "SELECT distinct F.ID_FUNCAO||' '||F.NOME, F.ID_FUNCAO||S.ID_FUNCAO||' '||S.NOME, s.ID_REGFUNCAO, F.ID_REGFUNCAO, F.ID_FUNCAO||S.ID_FUNCAO||P.ID_PROGRAMA ||' '||P.NOME, FH.ID_PROGRAMA\n"
                    + "FROM CONTABIL_FICHA_DESPESA FH\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "WHERE  FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "ORDER BY F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA";
            // The report receives the SQL, both date texts, this dialog, the report name and
            // referencia. setEnviarTransp is called before exibirRelatorio.
            Rpt2nivelPrograma rpt = new Rpt2nivelPrograma(acesso, visualizar, sql, subtitulo, txtData1.getText(), txtData2.getText(), this, nomeRel, referencia);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
        } else if (tipo.equals("FUNCAO")) {
            nomeRel = "Orçamento Criança Adolesc. - Função";
            sql = "SELECT distinct F.ID_FUNCAO||' '||F.NOME, S.ID_FUNCAO||' '||S.NOME, s.ID_REGFUNCAO\n"
                    + "FROM CONTABIL_FICHA_DESPESA FH\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "WHERE  FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "ORDER BY F.ID_FUNCAO, S.ID_FUNCAO";

            Rpt2nivel rpt = new Rpt2nivel(acesso, visualizar, sql, subtitulo, txtData1.getText(), txtData2.getText(), this, nomeRel, referencia);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

        } else if (tipo.equals("ACAO")) {
            // ACAO adds the project (PJ), matched on project id, organ and year, as a fourth
            // level. Ordering goes down to PJ.ID_PROJETO.
            nomeRel = "Orçamento Criança Adolesc. - Ação";
            sql = "SELECT distinct F.ID_FUNCAO||' '||F.NOME, F.ID_FUNCAO||S.ID_FUNCAO||' '||S.NOME, s.ID_REGFUNCAO, F.ID_REGFUNCAO, F.ID_FUNCAO||S.ID_FUNCAO||P.ID_PROGRAMA ||' '||P.NOME, FH.ID_PROGRAMA,  PJ.ID_PROJETO || ' '||PJ.NOME, FH.ID_PROJETO\n"
                    + "FROM CONTABIL_FICHA_DESPESA FH\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_PROJETO PJ ON PJ.ID_PROJETO = FH.ID_PROJETO AND PJ.ID_ORGAO = FH.ID_ORGAO AND PJ.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "WHERE  FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "ORDER BY F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA,PJ.ID_PROJETO";

            Rpt2nivelAcao rpt = new Rpt2nivelAcao(acesso, visualizar, sql, subtitulo, txtData1.getText(), txtData2.getText(), this, nomeRel, referencia);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
        }
        // Runs after whichever branch was taken, including when no tipo matched, so the dialog is
        // disposed for every tipo.
        fechar();
    }
}
