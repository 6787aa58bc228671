/*
 * Shows a dialog where the user edits the report text and conclusion text of an internal control
 * opinion on one advance, then previews or prints it. The (Acesso, int) constructor builds the
 * widgets, sizes and centres the window, and only then loads both texts. They come from
 * CONTABIL_ADIANTAMENTO, or, when none are stored, from default texts in Global picked by the
 * Favorável/Desfavorável radio buttons. Print and preview both close the dialog, build the report
 * query into the shared sql field, and hand it with the texts and date to
 * RptAdiantaParecerContrInterno. Print alone first writes both texts back with an UPDATE.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.EddyFormattedTextField;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.adiantamento.RptAdiantaParecerContrInterno;

/**
 * Extends HotkeyDialog. The eventoF5, eventoF6 and eventoF7 methods below repeat the cancel, print
 * and preview buttons, so each key path closes the dialog the same way before any report work
 * starts.
 */
public class DlgAdiantaParecerContrInterno extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Groups the two opinion radio buttons so that selecting one clears the other. Favorável
     * starts selected in initComponents.
     */
    private ButtonGroup buttonGroup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbDesfavoravel;
    private JRadioButton rbFavoravel;
    /**
     * Conclusion text. Its content at print time is both saved to CONCLUSAO_PARECER_COMPROVACAO
     * and passed to the report.
     */
    private JTextArea txtAreaConclusao;
    /**
     * Report text. Its content at print time is both saved to RELATORIO_PARECER_COMPROVACAO and
     * passed to the report.
     */
    private JTextArea txtAreaRelatorio;
    /**
     * Date shown on the report. It is passed to the report as text but is not part of the UPDATE
     * in salvarParecer.
     */
    private EddyFormattedTextField txtDataRelatorio;

/**
 * Creates and lays out every widget and wires listeners to the handler methods below. It must run
 * before initRelConcl, which reads the radio selection and may disable both radio buttons. The
 * size set by the final pack() is replaced afterwards by centralizar_form.
 */
private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtDataRelatorio = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        rbFavoravel = new JRadioButton();
        rbDesfavoravel = new JRadioButton();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtAreaRelatorio = new JTextArea();
        jScrollPane2 = new JScrollPane();
        txtAreaConclusao = new JTextArea();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();

        // Closing the window disposes it without printing or saving, the same as Cancelar.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Focus gain is routed to formWindowGainedFocus, whose body is empty, so regaining focus
        // reloads nothing.
        addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(WindowEvent evt) {
            }
        });

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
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
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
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
                .addContainerGap(235, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE)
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

        txtDataRelatorio.setForeground(new Color(0, 0, 255));
        txtDataRelatorio.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDataRelatorio.setMask("##/##/####");
        txtDataRelatorio.setName(""); // NOI18N
        txtDataRelatorio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDataRelatorioActionPerformed(evt);
            }
        });
        txtDataRelatorio.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtDataRelatorioKeyReleased(evt);
            }
        });

        rbFavoravel.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbFavoravel);
        rbFavoravel.setFont(new Font("Dialog", Font.BOLD, 11));
        // Favorável starts selected, so when no opinion is stored the constructor loads the
        // favourable default texts.
        rbFavoravel.setSelected(true);
        rbFavoravel.setText("Favorável");
        rbFavoravel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Choosing Favorável reloads both text areas through iniciaCamposParecer, which replaces
        // any edits already typed there.
        rbFavoravel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbFavoravelActionPerformed(evt);
            }
        });

        rbDesfavoravel.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbDesfavoravel);
        rbDesfavoravel.setFont(new Font("Dialog", Font.BOLD, 11));
        rbDesfavoravel.setText("Desfavorável");
        rbDesfavoravel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Desfavorável is wired to a mouse click rather than an action event. The click runs the
        // same iniciaCamposParecer reload as Favorável.
        rbDesfavoravel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                rbDesfavoravelMouseClicked(evt);
            }
        });

        jLabel3.setText("Data: ");

        txtAreaRelatorio.setColumns(20);
        // Wrapping at word boundaries keeps long opinion text inside the 20-column area, so the
        // scroll pane only needs to scroll vertically.
        txtAreaRelatorio.setLineWrap(true);
        txtAreaRelatorio.setRows(5);
        txtAreaRelatorio.setWrapStyleWord(true);
        jScrollPane1.setViewportView(txtAreaRelatorio);

        txtAreaConclusao.setColumns(20);
        txtAreaConclusao.setLineWrap(true);
        txtAreaConclusao.setRows(5);
        txtAreaConclusao.setWrapStyleWord(true);
        jScrollPane2.setViewportView(txtAreaConclusao);

        jLabel1.setText("Relatório: ");

        jLabel4.setText("Conclusão: ");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(jSeparator5)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
                    .add(jScrollPane2)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel4)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel3)
                                .add(4, 4, 4)
                                .add(txtDataRelatorio, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                            .add(jLabel1))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(rbDesfavoravel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(rbFavoravel, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtDataRelatorio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel1))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbFavoravel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbDesfavoravel)))
                .add(11, 11, 11)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                .add(15, 15, 15)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(22, 22, 22))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("Parecer Controle Interno");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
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
                .addPreferredGap(LayoutStyle.RELATED, 272, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2)))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // pack() sizes the window from the layouts, but the constructor then calls
        // centralizar_form, which fixes the size at 600 by 605.
        pack();
    }

    private void formWindowGainedFocus(WindowEvent evt) {
    }

    /**
     * Preview disposes the dialog first, then builds and shows the report with ver true, which
     * skips salvarParecer. The text fields are still readable after dispose, so visualizar can
     * read them.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        fechar();
        visualizar(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print does the same as preview but passes ver false, so the edited texts are written to the
     * database before the report opens.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        fechar();
        visualizar(false);
    }

    /**
     * Any key released in the date field reselects Favorável. setSelected fires no ActionEvent, so
     * unlike a click this does not reload the text areas.
     */
    private void txtDataRelatorioKeyReleased(KeyEvent evt) {
        if (!rbFavoravel.isSelected()) {
            rbFavoravel.setSelected(true);
        }
    }

    private void rbDesfavoravelMouseClicked(MouseEvent evt) {
        iniciaCamposParecer();
    }

    private void rbFavoravelActionPerformed(ActionEvent evt) {
        iniciaCamposParecer();
}

    private void txtDataRelatorioActionPerformed(ActionEvent evt) {
    }

    // Atalhos de teclado
    protected void eventoF5(){
        fechar();
    }

    /**
     * F6 mirrors Imprimir, including the save through visualizar(false).
     */
    protected void eventoF6(){
        fechar();
        visualizar(false);
    }

    /**
     * F7 mirrors Visualizar and saves nothing.
     */
    @Override
    protected void eventoF7(){
        fechar();
        visualizar(true);
    }

    private String where = " WHERE A.ID_EXERCICIO = " + Global.exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    private String ord = "";
    private Acesso acesso;
    /**
     * Holds the report query text. montarRelatorio fills it, and visualizar reads it right after
     * to pass to salvarParecer and the report. It is therefore only current right after
     * montarRelatorio runs.
     */
    String sql = "";
    private boolean fornecedor_encontrado = false;
    /**
     * Advance key, set by the constructor before the texts are loaded. It filters the load query,
     * the report query and the UPDATE.
     */
    private int idAdiantamento;
    /**
     * Holds the last texts loaded by initRelConcl. Later typing in the text areas does not change
     * these, and the save and the report read the areas directly.
     */
    private String txtRel;
    private String txtConcl;

    /**
     * Only calls the superclass. No widgets, acesso or id are set up here, so the other methods
     * depend on the (Acesso, int) constructor having run.
     */
    public DlgAdiantaParecerContrInterno(Frame parent, boolean modal) {
        super(parent, modal);
    }
    /**
     * Fixes the size, then centres the window on the screen with integer truncation. For example,
     * on a 1366 by 768 screen, x = (1366 - 600) / 2 = 383 and y = (768 - 605) / 2 = 81.5,
     * truncated to 81.
     */
    private void centralizar_form(){
        setSize(600, 605);
		Dimension dim = this.getToolkit().getScreenSize();
		int x = (int)((dim.getWidth() - this.getSize().getWidth()) / 2);
		int y = (int)((dim.getHeight() - this.getSize().getHeight()) / 2);
		this.setLocation(x, y);
    }

    /**
     * The order matters. Widgets must exist and acesso and idAdiantamento must be set before
     * initRelConcl, because it queries through acesso, filters on the id, and reads and may
     * disable the radio buttons.
     */
    public DlgAdiantaParecerContrInterno(Acesso acesso, int id_processo) {
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        this.idAdiantamento = id_processo;
        txtRel = initRelConcl("r");
        txtConcl = initRelConcl("c");
        txtAreaRelatorio.setText(txtRel);
        txtAreaConclusao.setText(txtConcl);

        // The date starts as today's date from Util.hoje(), and the user can overwrite it before
        // printing.
        txtDataRelatorio.setText(Util.hoje());

    }

    public void fechar() {
        dispose();
    }

    /**
     * The ver flag selects preview (true) or print (false). Only print saves, and it saves before
     * the report is built, so a printed opinion matches what is stored.
     */
    private void visualizar(boolean ver){
        montarRelatorio();
        // Echoes the query to standard output before anything runs.
        System.out.println("" + sql);
        if(!ver){
            salvarParecer(sql);
        }
        // The report receives the query plus the current text area and date contents, not the
        // cached txtRel and txtConcl, so unsaved edits appear in a preview too.
        RptAdiantaParecerContrInterno rpt = new RptAdiantaParecerContrInterno(this.acesso, ver, sql, txtAreaRelatorio.getText(), txtAreaConclusao.getText(), txtDataRelatorio.getText(), this);
        rpt.exibirRelatorio();
    }

    /**
     * Joins the advance to its commitment on ID_REGEMPENHO and the commitment to its supplier on
     * ID_FORNECEDOR. It filters by this advance, the global exercise, and the global organ on both
     * the commitment and the supplier. All values are concatenated into the SQL text as literals.
     */
    private void montarRelatorio(){
       sql = "SELECT e.ID_EMPENHO, e.DATA, e.VALOR, f.NOME, a.DT_PRESTACAO, e.HISTORICO,a.ID_ADIANTAMENTO FROM CONTABIL_ADIANTAMENTO a\n" +
                "INNER JOIN CONTABIL_EMPENHO e ON a.ID_REGEMPENHO = e.ID_REGEMPENHO\n" +
                "INNER JOIN FORNECEDOR f ON e.ID_FORNECEDOR = f.ID_FORNECEDOR \n" +
                "WHERE ID_ADIANTAMENTO = " + idAdiantamento + "\n" +
                "AND e.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND e.ID_ORGAO = " + Global.Orgao.id + " AND f.ID_ORGAO = " + Global.Orgao.id;
    }

    /**
     * Returns one text: "r" selects the report text and any other value selects the conclusion. A
     * stored opinion takes precedence over the Global defaults, and on a query error the method
     * returns the empty starting value of txt.
     */
    private String initRelConcl(String campo){
        String sqlParecerAdiant = "";
        String txt = "";
        sqlParecerAdiant = "SELECT RELATORIO_PARECER_COMPROVACAO, CONCLUSAO_PARECER_COMPROVACAO FROM CONTABIL_ADIANTAMENTO \n" +
                          "WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_ADIANTAMENTO =" + this.idAdiantamento;

        // Each call runs this query again, so the constructor and iniciaCamposParecer query the
        // table twice, once per field. The query filters on exercise and advance id only.
        ResultSet qry = acesso.getQuery(sqlParecerAdiant);
        try {
            // Stored text is used when either stored column is non-empty. Then both fields come
            // from the database, so a field whose own column is empty stays empty and does not get
            // its default.
            if (qry.next() && (qry.getString("RELATORIO_PARECER_COMPROVACAO") != null && !qry.getString("RELATORIO_PARECER_COMPROVACAO").equals("")) ||
                             (qry.getString("CONCLUSAO_PARECER_COMPROVACAO") != null && !qry.getString("CONCLUSAO_PARECER_COMPROVACAO").equals(""))) {
                if(campo.equals("r")){
                    txt = qry.getString("RELATORIO_PARECER_COMPROVACAO");
                }else{
                    txt = qry.getString("CONCLUSAO_PARECER_COMPROVACAO");
                }

                // Once a stored opinion is found, both radio buttons are disabled, and no shown
                // code enables them again. This stops a radio click from replacing saved text with
                // defaults.
                rbFavoravel.setEnabled(false);
                rbDesfavoravel.setEnabled(false);

           }else{
                // With no stored opinion, one of four Global texts is picked by field and current
                // radio selection. For example, "c" with Desfavorável selected gives
                // parecerAdiantConcluDesfavoravel.
                if (campo.equals("r")) {
                    if (rbFavoravel.isSelected()) {
                        txt = Global.parecerAdiantRelatFavoravel;
                    }else{
                        txt = Global.parecerAdiantRelatDesfavoravel;
                    }
                }else{
                    if (rbFavoravel.isSelected()) {
                        txt = Global.parecerAdiantConcluFavoravel;
                    }else{
                        txt = Global.parecerAdiantConcluDesfavoravel;
                    }
                }
            }
        } catch (Exception e) {
            // The error is only printed. The caller then receives the empty string and puts it in
            // the text area.
            System.out.println("Falha ao obter parecer adiantamento - " + e);
        }
        return txt;
    }


    /**
     * Reloads both texts according to the current radio selection and overwrites the text areas,
     * so any edits typed there are lost.
     */
    private void iniciaCamposParecer(){
         txtRel = initRelConcl("r");
         txtConcl = initRelConcl("c");
         txtAreaRelatorio.setText(txtRel);
         txtAreaConclusao.setText(txtConcl);
    }

    /**
     * The sql argument is the report query. It runs first, but the UPDATE takes its key from
     * idAdiantamento, so a missing join row does not stop the save. Errors are printed and not thrown, so visualizar still opens
     * the report after a failed save.
     */
    private void salvarParecer(String sql){
        // The report query runs and its first row is advanced to, but nothing is read from it. The
        // UPDATE below runs regardless of the outcome.
        ResultSet qry = acesso.getQuery(sql);

        try {
            if(qry.next()){

            }
        } catch (SQLException ex) {
            System.out.println("Erro ao salvar o parecer do adiantamento: " + ex);
        }

        // The UPDATE filters on ID_ADIANTAMENTO only, unlike the load query, which also filters on
        // ID_EXERCICIO.
        String sqlSalvaParecer = "UPDATE CONTABIL_ADIANTAMENTO SET RELATORIO_PARECER_COMPROVACAO = ?, CONCLUSAO_PARECER_COMPROVACAO = ? \n" +
                                 " WHERE ID_ADIANTAMENTO = ?";
        try {
             PreparedStatement ps = acesso.getConexao().prepareStatement(sqlSalvaParecer);
             ps.setString(1, txtAreaRelatorio.getText());
             ps.setString(2, txtAreaConclusao.getText());
             // The key comes from the idAdiantamento field, the same value the report query filters on.
             ps.setInt(3, idAdiantamento);
             ps.execute();
             ps.close();
             // The commit is issued on the shared connection only after execute succeeds. A
             // failure goes to the catch below, where it is printed and nothing is committed.
             acesso.getConexao().commit();
        } catch (SQLException ex) {
           System.out.println("Erro ao salvar o parecer do adiantamento: " + ex);
        }

    }


}
