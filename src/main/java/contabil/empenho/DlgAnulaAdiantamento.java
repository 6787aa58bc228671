/*
 * Builds a dialog that lists the CONTABIL_ADIANTAMENTO rows tied to one registered empenho of the
 * current órgão, lets the user adjust or remove grid rows, and on save inserts one new
 * CONTABIL_ADIANTAMENTO row per grid row before closing. The constructor fixes the call order:
 * initComponents lays out the window, the ids and connection are stored, sql_tabela is composed,
 * and then iniciarTabela and preencherTabelaItem build and fill the grid. Row editing is driven by
 * a ModeloTeclas instance whose status toggles the Alterar, Salvar, Cancelar and Remover links,
 * while linhaEdicao and linhaAntiga hold the row in edit and its snapshot. Deletes and inserts go
 * through the shared transacao connection and are committed one statement at a time, and txtTotal
 * is rewritten by three methods with different formulas.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog class whose F5 hotkey and Cancelar button both dispose the window through fechar, while
 * saving is reached only through the btnImprimir button, which calls salvarTodos; eventoF6 and
 * eventoF7 have empty bodies. Everything shown comes from queries on the connection taken from
 * acesso in the constructor.
 */
public class DlgAnulaAdiantamento extends HotkeyDialog {

    private ButtonGroup GroupConta;
    private ButtonGroup GroupOpcao;
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private ButtonGroup buttonGroup;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel31;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlCorpo;
    private JScrollPane scrlItem;
    private EddyNumericField txtAnulado;
    private EddyNumericField txtEmpenho;
    private EddyNumericField txtTotal;
    /**
     * Source of statements (createStatement), single-statement updates (executarUpdate) and the
     * connection stored in transacao; it is set in the constructor after initComponents, so layout
     * code cannot use it.
     */
    private Acesso acesso;
    /**
     * Grid query composed once in the constructor from id_regempenho and the global órgão;
     * preencherAnulacao appends its ORDER BY and runs it, so it must be assigned before
     * preencherTabelaItem.
     */
    private String sql_tabela;
    /**
     * Table model of the grid. iniciarEddyModel assigns a new instance each time it runs and
     * iniciarTabela calls it again, so the instance bound to tblItem and given columns is the one
     * created there.
     */
    private EddyTableModel eddyModel;
    /**
     * Created in iniciarTabela rather than initComponents and placed in scrlItem's viewport; its
     * selected row indices are used directly as model indices by the handlers below.
     */
    private JTable tblItem;

    /**
     * Lays out three regions of the content pane: a header with title and icon to the north, a
     * button bar to the south, and a body in the center holding the empenho and anulado fields,
     * the scroll pane that later receives tblItem, the four link labels and the total. It creates
     * no table and loads no data; the constructor fills the fields afterwards.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        GroupOpcao = new ButtonGroup();
        GroupConta = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jPanel3 = new JPanel();
        jLabel16 = new JLabel();
        txtEmpenho = new EddyNumericField();
        jLabel17 = new JLabel();
        txtAnulado = new EddyNumericField();
        scrlItem = new JScrollPane();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        txtTotal = new EddyNumericField();
        jLabel31 = new JLabel();

        // DISPOSE_ON_CLOSE makes the window close button release the dialog the same way fechar
        // does, without running salvarTodos.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("ANULAÇÃO DE ADIANTAMENTO");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labSubTitulo.setText("Selecione os itens a serem anulados");

        // The icon is loaded from the classpath; if that resource is absent getResource yields
        // null and the ImageIcon construction fails, aborting the constructor.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/monitor_48.png"))); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING
        ).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubTitulo)).addPreferredGap(LayoutStyle.RELATED, 460, Short.MAX_VALUE).add(jLabel6).addContainerGap()).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING
        ).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(6, 6, 6).add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(labSubTitulo).add(0, 0, Short.MAX_VALUE)).add(jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Routes the Cancelar button to fechar, which disposes the dialog; removals already
        // committed by removerItem stay in the database.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Salvar");
        // This button is labelled as the F6 save action and is the only path into salvarTodos,
        // since eventoF6 has no body.
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING
        ).add(GroupLayout.TRAILING,
                jPanel4Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnImprimir, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING
        ).add(GroupLayout.TRAILING,
                jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel16.setText("EMPENHO N°:");

        txtEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        txtEmpenho.setDecimalFormat("");
        txtEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        // Configured integer-only with an empty decimal format; getNumeroEmpenho fills it with
        // setText rather than setValue.
        txtEmpenho.setIntegerOnly(true);
        txtEmpenho.setName("ID_ORDEM");

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel17.setText("EMPENHO ANULADO:");

        // Read-only display of the vl_anulado amount passed to the constructor; no other method of
        // the class writes it.
        txtAnulado.setEditable(false);
        txtAnulado.setBackground(new java.awt.Color(250, 250, 250));
        txtAnulado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtAnulado.setName("ID_ORDEM");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING
        ).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jLabel16).addPreferredGap(LayoutStyle.RELATED).add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel17).addPreferredGap(LayoutStyle.RELATED).add(txtAnulado, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING
        ).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE
        ).add(txtEmpenho, GroupLayout.DEFAULT_SIZE, 26, GroupLayout.PREFERRED_SIZE
        ).add(jLabel16)).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(txtAnulado, GroupLayout.DEFAULT_SIZE, 26, GroupLayout.PREFERRED_SIZE).add(jLabel17))).add(14, 14, 14)));

        scrlItem.setBackground(new java.awt.Color(250, 250, 250));

        lblAlterar.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        // Each link label forwards its click to modeloTeclas, which is assigned only in
        // iniciarTabela; the constructor runs that before the dialog can receive clicks.
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        // Read-only, unfocusable total. preencherAnulacao, somar and exibirTotal each overwrite it
        // with a different calculation, and salvarTodos reads it as the value to insert, so
        // whichever method wrote last decides what gets saved.
        txtTotal.setEditable(false);
        txtTotal.setBackground(new java.awt.Color(250, 250, 250));
        txtTotal.setForeground(new java.awt.Color(0, 0, 204));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtTotal.setName("");

        jLabel31.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel31.setForeground(new java.awt.Color(0, 0, 204));
        jLabel31.setText("Total Liquido:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING
        ).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, scrlItem).add(pnlCorpoLayout.createSequentialGroup().add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(257, 257, 257).add(jLabel31).addPreferredGap(LayoutStyle.RELATED, 92, Short.MAX_VALUE).add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING
        ).add(pnlCorpoLayout.createSequentialGroup().add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(scrlItem, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE).add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtTotal, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(jLabel31))).addContainerGap(14, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the window from the preferred sizes above; the constructor calls centralizar
        // right after initComponents returns, so the packed size is already known then.
        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed

        fechar();
    }// GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Save entry point: salvarTodos commits row by row and closes the dialog only when every row
     * passes.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnImprimirActionPerformed

        salvarTodos();

    }// GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Hands the Alterar action to modeloTeclas; the anonymous subclass built in iniciarTabela maps
     * its alterar hook to alterarItem, whose returned status then goes through the overridden
     * setStatusTabela.
     */
    private void lblAlterarMouseClicked(MouseEvent evt) {// GEN-FIRST:event_lblAlterarMouseClicked

        modeloTeclas.invocarAlterar();
    }// GEN-LAST:event_lblAlterarMouseClicked

    /**
     * Salvar link; the subclass in iniciarTabela maps this action to salvarItem.
     */
    private void lblSalvarMouseClicked(MouseEvent evt) {// GEN-FIRST:event_lblSalvarMouseClicked
        modeloTeclas.invocarSalvar();
    }// GEN-LAST:event_lblSalvarMouseClicked

    /**
     * Cancelar link; mapped to cancelarItem, which returns the grid to NAVEGACAO.
     */
    private void lblCancelarMouseClicked(MouseEvent evt) {// GEN-FIRST:event_lblCancelarMouseClicked
        modeloTeclas.invocarCancelar();
    }// GEN-LAST:event_lblCancelarMouseClicked

    /**
     * Remover link; mapped to removerItem, which may delete and commit immediately.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) {// GEN-FIRST:event_lblRemoverMouseClicked
        modeloTeclas.invocarRemover();
    }// GEN-LAST:event_lblRemoverMouseClicked

    /**
     * F5 hotkey mirrors the Cancelar button: it disposes the dialog without saving.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Left empty: pressing F6 triggers nothing, so saving is reached only by clicking btnImprimir.
     */
    protected void eventoF6() {
    }

    /**
     * F7 also has no action in this dialog.
     */
    @Override
    protected void eventoF7() {
    }
    /**
     * Emptied at the start of each preencherTabelaItem call.
     */
    private List<String[]> chaveValorItem = new ArrayList<String[]>();
    /**
     * Editors shared by the grid columns: edtAdiantamento edits column 0, edtEmpenho column 3,
     * edtBeneficiario column 4, edtFavorecido column 5 and edtValor column 7, as wired in
     * iniciarTabela; each instance is reused for every row of its column.
     */
    private final EddyNumericField edtAdiantamento = new EddyNumericField();
    private final EddyNumericField edtEmpenho = new EddyNumericField();
    private final JTextField edtBeneficiario = new JTextField();
    private final JTextField edtFavorecido = new JTextField();
    private final EddyNumericField edtValor = new EddyNumericField();
    /**
     * Cell-by-cell data copy of the row taken by alterarItem before editing; desfazerEdicaoLinha
     * writes it back on cancel. It is only replaced, never cleared, so between edits it holds the
     * last snapshot.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Key and status controller created in iniciarTabela; its status decides which link labels are
     * enabled.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Row currently in edit, null while navigating. alterarItem sets it; salvarItem, cancelarItem
     * and salvarTodos reset it to null, and definirCamposEditaveisNaTabela does nothing while it
     * is null.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * True only while preencherTabelaItem loads rows, so the setValueAt override skips its column
     * 2 reformatting during the bulk load.
     */
    private boolean iniciandoTabela = false;
    /**
     * Connection taken from acesso.getConexao() in the constructor; grid queries, executarUpdate
     * calls, commit and rollback all use it, so a commit or rollback here acts on everything
     * pending on this connection.
     */
    private Connection transacao;
    /**
     * Registered empenho whose adiantamento rows are listed; it is concatenated into every query
     * of the class.
     */
    private Integer id_regempenho;
    private Integer id_regempenhoAnula;
    /**
     * Amount received from the caller; shown in txtAnulado and used by somar as the starting point
     * of the total.
     */
    private double vl_anulado;

    /**
     * Order matters: initComponents must build the fields before they are filled, and acesso,
     * transacao and id_regempenho must be stored before any query runs. The Double vl_anulado is
     * unboxed into the primitive field, so passing null throws a NullPointerException. The query
     * helpers called here catch their own exceptions and only print them.
     */
    public DlgAnulaAdiantamento(Acesso acesso, Integer id_regempenho, Double vl_anulado, int id_regempenhoAnula) throws SQLException {
        super(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
        this.id_regempenhoAnula = id_regempenhoAnula;
        // transacao must be set before getNAdiantamento below, which queries through it.
        this.transacao = acesso.getConexao();
        this.id_regempenho = id_regempenho;
        this.vl_anulado = vl_anulado;
        String nEmpenho = null;
        nEmpenho = getNAdiantamento(id_regempenho);

        // VALOR_EFETIVADO is VALOR minus VL_DEVOLUCAO plus the summed values of empenhos linked
        // through CONTABIL_ADIANTAMENTO_AJUSTE in the same órgão and exercício, with COALESCE
        // turning a missing devolução or an empty sum into 0.0; for example VALOR 1000, devolução
        // 200 and adjustment empenhos totalling 50 give 850. preencherAnulacao reads VALOR, not
        // this computed column, for the grid.
        sql_tabela = "SELECT A.ID_ADIANTAMENTO, A.DATA, A.DT_LIBERACAO, E.ID_EMPENHO, (A.VALOR - COALESCE(A.VL_DEVOLUCAO, 0.0) + \n"
                + "COALESCE ((SELECT SUM(E.VALOR) FROM CONTABIL_ADIANTAMENTO_AJUSTE AA \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = AA.ID_REGEMPENHO\n"
                + "WHERE AA.ID_ADIANTAMENTO = A.ID_ADIANTAMENTO and e.id_orgao = a.id_orgao and e.id_exercicio = a.id_exercicio), 0.0)) \n"
                + "AS VALOR_EFETIVADO, A.VL_DEVOLUCAO, F.NOME, A.BENEFICIARIO, \n"
                + "A.DT_TERMINO, A.VALOR, A.ID_EXERCICIO, A.ID_ORGAO FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON A.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR \n"
                + "AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "where E.ID_REGEMPENHO = " + this.id_regempenho + "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Loads the first adiantamento of the empenho, then writes the formatted empenho number
        // into txtEmpenho.
        getDadosAdiantamento();
        getNumeroEmpenho();
        txtAnulado.setValue(vl_anulado);
        // Creates a model here; iniciarTabela replaces it through its own iniciarEddyModel call
        // before adding columns.
        iniciarEddyModel();
        iniciarTabela();
        // Fills the grid and sets txtTotal; it must follow iniciarTabela because it adds rows to
        // the model that carries the columns.
        preencherTabelaItem();
        // linhaEdicao is still null at this point, so this call changes nothing until alterarItem
        // assigns a row.
        definirCamposEditaveisNaTabela();
    }

    /**
     * Runs the adiantamento query for this empenho and órgão and reads only the first row, if any,
     * into a local Adiantamento. Any exception, including a failing query, is printed and
     * swallowed so construction continues.
     */
    private void getDadosAdiantamento() {

        //BUSCA REGISTROS ADIANTAMENTO de UM DETERMINADO EMPENHO
        String sql = "SELECT A.*, E.ID_EMPENHO, F.NOME\n"
                + "FROM CONTABIL_ADIANTAMENTO A \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_REGEMPENHO = " + this.id_regempenho + "\n"
                + "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                DlgAnulaAdiantamento.Adiantamento a = new DlgAnulaAdiantamento.Adiantamento();
                a.setId_adiantamento(rs.getInt("ID_ADIANTAMENTO"));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single close path used by the Cancelar button, F5 and the end of salvarTodos; it only
     * disposes the window and issues no commit or rollback.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Creates tblItem, a fresh model and nine columns, the last one hidden, wires the shared
     * editors, and installs the ModeloTeclas controller. Column indices are positional:
     * preencherAnulacao, preencherTabelaItem, removerItem, alterarItem and salvarTodos address
     * cells by these numbers, so inserting a column means shifting them everywhere.
     */
    private void iniciarTabela() {
        tblItem = new JTable();
        tblItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlItem.setViewportView(tblItem);
        iniciarEddyModel();
        LineBorder border = new LineBorder(Color.black);
        edtAdiantamento.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtAdiantamento.setBorder(border);
        edtBeneficiario.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtBeneficiario.setBorder(border);
        edtFavorecido.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtFavorecido.setBorder(border);
        edtEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtEmpenho.setBorder(border);
        edtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtValor.setBorder(border);

        // Column 0 holds the adiantamento id as an integer; salvarTodos reads it back to look up
        // the source record.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("No. Adiantamento");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Dt.Liberação");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Beneficiário");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Favorecido");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Dt.Término");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        // Column 8 has an empty header and is removed from the view below but stays in the model;
        // removerItem reads it as the key that decides whether a DELETE is issued.
        c = new EddyTableModel.Column();
        c.setColumn("");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        tblItem.setModel(eddyModel);
        // One width per model column; the loop reads tamanhoColunas[i] for every column in the
        // column model, so the array needs at least as many entries as there are columns, nine
        // here, or the loop throws ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {50, 70, 70, 70, 150, 150, 70, 100, 0};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            // Every column, column 8 included, gets its own EddyTableCellRenderer before column 8
            // is removed from the view.
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        edtAdiantamento.setSelectAllOnFocus(false);
        edtValor.setSelectAllOnFocus(false);
        // edtValor keeps two fraction digits and formats with the "#,##0.00" pattern, so 1234.5 is
        // shown as 1,234.50 with the separators of the current locale.
        edtValor.setMaximumFractionDigits(2);
        edtValor.setDecimalFormat("#,##0.00");

        // Editors are attached while all nine columns are still in the column model, so view and
        // model indices coincide; columns 1, 2 and 6 keep the table's default editor.
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtAdiantamento));
        tblItem.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtEmpenho));
        tblItem.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtBeneficiario));
        tblItem.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtFavorecido));
        tblItem.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(edtValor));
        // removeColumn only drops the column from the view's column model; eddyModel still holds
        // the data, so getValueAt(row, 8) keeps working.
        tblItem.removeColumn(tblItem.getColumnModel().getColumn(8));

        // Maps the controller's generic actions onto this dialog's handlers; inserir returns null
        // instead of a status.
        modeloTeclas = new ModeloTeclas() {

            public StatusTabela inserir() {
                return null;
            }

            public StatusTabela salvar() {
                return salvarItem();
            }

            public StatusTabela cancelar() {
                return cancelarItem();
            }

            public StatusTabela remover() {
                return removerItem();
            }

            public StatusTabela alterar() {
                return alterarItem();
            }

            // Custom keys leave the status as it is.
            public StatusTabela personalizado(KeyEvent e) {
                return getStatusTabela();
            }

            // Reacts only to an actual change of status, so repeated calls with the same value
            // touch nothing. INSERCAO and ALTERACAO enable only Cancelar and Salvar, NAVEGACAO
            // enables only Alterar and Remover, and any other status leaves the labels as they
            // were before the base setter stores it.
            @Override
            public void setStatusTabela(StatusTabela statusTabela) {
                if (statusTabela != getStatusTabela()) {
                    switch (statusTabela) {
                        case INSERCAO:
                        case ALTERACAO:
                            lblAlterar.setEnabled(false);
                            lblRemover.setEnabled(false);
                            lblCancelar.setEnabled(true);
                            lblSalvar.setEnabled(true);

                            break;
                        case NAVEGACAO:
                            lblAlterar.setEnabled(true);
                            lblRemover.setEnabled(true);
                            lblCancelar.setEnabled(false);
                            lblSalvar.setEnabled(false);
                    }

                    super.setStatusTabela(statusTabela);
                }
            }
        };
        // Hands tblItem to the controller; it comes after the model, columns and editors are in
        // place.
        modeloTeclas.instalar(tblItem);
    }

    /**
     * Builds a fresh model whose setValueAt, outside the initial load, converts column 2 input
     * through Util.parseBrStrToDouble and Util.parseSqlToBrFloat, stores that result in the cell
     * and fires an update, then still passes the original object to the base setValueAt. Every
     * other column goes straight to the base implementation.
     */
    private void iniciarEddyModel() {
        eddyModel = new EddyTableModel() {

            @Override
            public void setValueAt(Object object, int linha, int coluna) {
                // Skipped while iniciandoTabela is true, which preencherTabelaItem sets during the
                // bulk load.
                if (!iniciandoTabela) {
                    switch (coluna) {

                        case 2: {
                            double valor = Util.parseBrStrToDouble(Util.extrairStr(object));
                            getCellAt(linha, 2).setData(Util.parseSqlToBrFloat(valor));
                            eddyModel.fireTableCellUpdated(linha, 2);

                            break;
                        }
                    }
                }
                super.setValueAt(object, linha, coluna);
            }
        };
    }

    /**
     * Lets callers outside the class switch the grid state; delegating to the controller keeps the
     * link labels in step.
     */
    public void setStatusTabela(StatusTabela statusTabela) {
        modeloTeclas.setStatusTabela(statusTabela);
    }

    /**
     * Appends one grid row per record of sql_tabela in id order and writes columns 0 to 7; column
     * 8 is not written. The counter i equals the model row index only if the model starts empty,
     * which holds for the single call from preencherTabelaItem right after iniciarTabela. On a
     * failure the exception is printed, rows already added stay, and txtTotal keeps its previous
     * value.
     */
    private void preencherAnulacao() {

        try {

            String sql = this.sql_tabela + " order by A.ID_ADIANTAMENTO ";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            int i = 0;
            double valor;
            double total = 0;
            while (rs.next()) {
                // VALOR is read once and used both for the cell and for the running sum.
                valor = rs.getDouble("VALOR");
                eddyModel.addRow();
                this.eddyModel.setValueAt(rs.getInt("ID_ADIANTAMENTO"), i, 0);
                // Dates are stored as text converted by Util.parseSqlToBrDate, which is why
                // preencherTabelaItem later reads them with extrairStr.
                this.eddyModel.setValueAt(Util.parseSqlToBrDate(rs.getDate("DATA")), i, 1);
                this.eddyModel.setValueAt(Util.parseSqlToBrDate(rs.getDate("DT_LIBERACAO")), i, 2);
                this.eddyModel.setValueAt(rs.getInt("ID_EMPENHO"), i, 3);
                this.eddyModel.setValueAt(rs.getString("NOME"), i, 4);
                this.eddyModel.setValueAt(rs.getString("BENEFICIARIO"), i, 5);
                this.eddyModel.setValueAt(Util.parseSqlToBrDate(rs.getDate("DT_TERMINO")), i, 6);
                this.eddyModel.setValueAt(valor, i, 7);
                i++;
                total = total + valor;
            }

             //Calculando total
             double total_inicial = Funcao.getSaldoEmpenhado(acesso, id_regempenho);
             // txtTotal shows the empenho balance from Funcao.getSaldoEmpenhado minus the summed
             // row values; with a balance of 5000 and rows of 1000 and 500 it shows 3500.
             txtTotal.setValue(total_inicial - total);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the grid with iniciandoTabela raised, then rewrites each loaded cell through the
     * Util.extrair helpers: column 0 as integer, columns 1 to 5 as strings, column 7 as double,
     * while column 6 keeps what preencherAnulacao stored. A single fireTableDataChanged refreshes
     * the view once. The flag is lowered only if nothing escapes, which holds as long as
     * preencherAnulacao keeps catching its own exceptions.
     */
    private void preencherTabelaItem() {

        chaveValorItem.clear();

        iniciandoTabela = true;

        preencherAnulacao();

        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            Object oldValue = eddyModel.getCellAt(i, 0).getData();
            this.eddyModel.setValueAt(Util.extrairInteiro(oldValue), i, 0);
            oldValue = eddyModel.getCellAt(i, 1).getData();
            this.eddyModel.setValueAt(Util.extrairStr(oldValue), i, 1);
            oldValue = eddyModel.getCellAt(i, 2).getData();
            this.eddyModel.setValueAt(Util.extrairStr(oldValue), i, 2);
            // Column 3, loaded as an int empenho id, becomes a string here.
            oldValue = eddyModel.getCellAt(i, 3).getData();
            this.eddyModel.setValueAt(Util.extrairStr(oldValue), i, 3);
            oldValue = eddyModel.getCellAt(i, 4).getData();
            this.eddyModel.setValueAt(Util.extrairStr(oldValue), i, 4);
            oldValue = eddyModel.getCellAt(i, 5).getData();
            this.eddyModel.setValueAt(Util.extrairStr(oldValue), i, 5);
            oldValue = eddyModel.getCellAt(i, 7).getData();
            this.eddyModel.setValueAt(Util.extrairDouble(oldValue), i, 7);

        }

        eddyModel.fireTableDataChanged();
        iniciandoTabela = false;


    }

    /**
     * Needs a selected row and a Sim answer. If the hidden column 8 key is not -1, it deletes the
     * matching CONTABIL_ADIANTAMENTO row of this empenho and commits only when exactly one row was
     * affected; then txtTotal is recomputed from the database and the grid row is removed. With
     * key -1 only the grid row goes away. The returned status is the current one, so removal does
     * not change the mode.
     */
    private StatusTabela removerItem() {
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclas.getStatusTabela();
        }
        // showOptionDialog returns the index of the chosen option, so Sim at index 0 matches
        // YES_OPTION (0); Não returns 1 and closing the window returns CLOSED_OPTION (-1), both
        // treated as no.
        String[] opcoes = {"Sim", "Não"};
        int resposta = JOptionPane.showOptionDialog(this,
                "Deseja remover o item selecionado?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]);

        if (resposta == JOptionPane.YES_OPTION) {
            int posicaoEdicao = tblItem.getSelectedRow();
            int chave = Util.extrairInteiro(eddyModel.getValueAt(posicaoEdicao, 8));
            if (chave != -1) {
                // Filters by both the row's id and this dialog's empenho, so a row with the same
                // id under another empenho is not touched.
                String sql = "DELETE FROM CONTABIL_ADIANTAMENTO WHERE ID_ADIANTAMENTO = " + Util.extrairInteiro(eddyModel.getValueAt(posicaoEdicao, 0))
                        + " AND ID_REGEMPENHO = " + this.id_regempenho;
                int itensAfetados = acesso.executarUpdate(transacao, sql);
                // When the count is 0 or above 1, the method returns without commit and before the
                // grid row is removed. A delete of several rows is rolled back.
                if (itensAfetados == 0) {
                    Util.mensagemErro("Nenhum item removido!");
                    return modeloTeclas.getStatusTabela();
                } else if (itensAfetados > 1) {
                    try {
                        transacao.rollback();
                    } catch (SQLException ex) {
                        throw new RuntimeException(ex);
                    }
                    Util.mensagemErro("Múltiplos itens afetados!");
                    return modeloTeclas.getStatusTabela();
                }
                // Reached only with exactly one affected row; a commit failure is rethrown
                // unchecked and the grid row stays.
                try {
                    transacao.commit();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
            }
            //Caso remova um item da lista atualiza o total.
            exibirTotal();

            // The grid row is removed only after the database step, so an early return above
            // leaves the grid as it was. The total shown just before comes from the database sum,
            // so it reflects committed rows rather than the grid.
            eddyModel.removeRow(posicaoEdicao);
            eddyModel.fireTableRowsDeleted(posicaoEdicao, posicaoEdicao);
        }
        return modeloTeclas.getStatusTabela();
    }

    /**
     * Starts editing the selected row: records it in linhaEdicao, copies its cell data into
     * linhaAntiga, colors cells 0 to 3 with CorInsercao, and unlocks column 2 through
     * definirCamposEditaveisNaTabela. Returning ALTERACAO makes the controller enable Salvar and
     * Cancelar. Without a selection it warns and keeps the current status.
     */
    private StatusTabela alterarItem() {
        if (tblItem.getSelectedRow() != -1) {
            tblItem.setEditingRow(tblItem.getSelectedRow());
            linhaEdicao = eddyModel.getRow(tblItem.getEditingRow());
            // The snapshot row has the same cell count as the edited row, which
            // desfazerEdicaoLinha relies on when copying back.
            linhaAntiga = new EddyTableModel.Row(linhaEdicao.getCellCount());

            int lin = eddyModel.getRowIndex(linhaEdicao);
            edtValor.setText((Util.extrairStr(eddyModel.getValueAt(lin, 2))));

            // Copies data references only; colors and editable flags are not saved, so
            // cancelarItem resets those separately.
            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());
            }

            // Cells 0 through 3 inclusive, four cells; cancelarItem clears the same range.
            for (int i = 0; i <= 3; i++) {
                linhaEdicao.getCell(i).setForeground(CorTabela.CorInsercao);
            }

            eddyModel.fireTableRowsUpdated(lin, lin);
            definirCamposEditaveisNaTabela();
            return StatusTabela.ALTERACAO;
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
        }
        return modeloTeclas.getStatusTabela();
    }

    /**
     * Locks cells 0 and 1 and unlocks cell 2 of the edited row, leaving the other cells' flags
     * unchanged, then repaints that row. Does nothing while no row is in edit.
     */
    private void definirCamposEditaveisNaTabela() {
        if (linhaEdicao != null) {

            linhaEdicao.getCell(0).setEditable(false);
            linhaEdicao.getCell(1).setEditable(false);
            linhaEdicao.getCell(2).setEditable(true);

            int posicaoEdicao = eddyModel.getRowIndex(linhaEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
    }

    /**
     * Copies the snapshot back cell by cell; linhaAntiga must come from the same alterarItem call
     * as linhaEdicao.
     */
    private void desfazerEdicaoLinha() {
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
    }

    /**
     * Ends the edit of linhaEdicao. In ALTERACAO the row's original data, editability and colors
     * are restored; in any other status the row is treated as not yet saved and removed from the
     * model. Returns NAVEGACAO in every case, clears linhaEdicao, and does nothing else when no
     * row is in edit.
     */
    private StatusTabela cancelarItem() {
        if (linhaEdicao != null) {
            // JTable.editCellAt first stops the active editor, pushing its typed value into the
            // model, and then returns false for row -1; editing thus ends before the snapshot is
            // copied back, so the editor can't overwrite the restored data later.
            tblItem.editCellAt(-1, -1);

            if (this.modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {

                int idx = eddyModel.getRowIndex(linhaEdicao);

                if (idx != -1) {
                    eddyModel.removeRow(idx);
                }

            } else {
                desfazerEdicaoLinha();
                eddyModel.fireTableDataChanged();
                // setRowEditable(false) locks every cell of the row, undoing what
                // definirCamposEditaveisNaTabela opened.
                linhaEdicao.setRowEditable(false);
                for (int i = 0; i <= 3; i++) {
                    linhaEdicao.getCell(i).setForeground(null);
                }
                int idx_edicao = eddyModel.getRowIndex(linhaEdicao);
                eddyModel.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }
            linhaEdicao = null;
        }
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Confirms the edit in the grid only, with nothing written to the database. The row is locked,
     * its color reset, linhaEdicao cleared, and somar recomputes txtTotal from vl_anulado and
     * column 7. It expects a row in edit; the controller enables the Salvar link only in INSERCAO
     * or ALTERACAO.
     */
    private StatusTabela salvarItem() {

        int idx_edicao = eddyModel.getRowIndex(linhaEdicao);
        EddyTableModel.Row row = eddyModel.getRow(idx_edicao);
        row.setRowEditable(false);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(idx_edicao, idx_edicao);

        linhaEdicao = null;
        somar();

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Persists the grid: for each row it looks up the original adiantamento by id, exercício and
     * órgão, copies its fields into one reused Adiantamento object, and inserts a new
     * CONTABIL_ADIANTAMENTO row with a key from SEQ_ADIANTAMENTO. Each insert must affect exactly
     * one row and is committed on its own, so an early return leaves earlier rows saved and the
     * dialog open. Once all rows pass the dialog closes; an exception is reported through
     * Util.erro and the dialog stays.
     */
    private void salvarTodos() {
        double total_anulado = 0;
        DlgAnulaAdiantamento.Adiantamento a = new DlgAnulaAdiantamento.Adiantamento();

        try {

            // The value to insert is read once, before the loop; exibirTotal updates txtTotal
            // inside the loop but total_anulado keeps the starting figure, so every row saved in
            // this call gets the same VALOR: a total of 3500 with two rows inserts two rows of
            // 3500.
            total_anulado = txtTotal.getDoubleValue();

            // Stops an open cell editor so a value still being typed reaches the model before the
            // rows are read.
            if (linhaEdicao != null) {
                tblItem.getCellEditor().stopCellEditing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            for (int i = 0; i < eddyModel.getRowCount(); i++) {

                // Column 0 holds an Integer after preencherTabelaItem, which extrairInteiro reads
                // back.
                int id_adiantamento_anterior = Util.extrairInteiro(eddyModel.getCellAt(i, 0).getData());

                // Only órgão and exercício are set on every iteration; the other fields of the
                // shared object change only when the lookup below finds a row.
                a.setId_orgao(Global.Orgao.id);
                a.setId_exercicio(Global.exercicio);

                String sql_consulta = "SELECT *FROM CONTABIL_ADIANTAMENTO WHERE ID_ADIANTAMENTO = " + id_adiantamento_anterior
                        +"\nAND ID_EXERCICIO = " +  a.getId_exercicio()
                        + "\nAND ID_ORGAO = " +   a.getId_orgao();

                ResultSet rs = acesso.createStatement().executeQuery(sql_consulta);
                if (rs.next()) {

                    // A new key is drawn from the SEQ_ADIANTAMENTO generator for each row found;
                    // the source row's own id is not reused.
                    int chave = Acesso.generatorFirebird(acesso.getConexao(), "SEQ_ADIANTAMENTO");
                    a.setId_adiantamento(chave);
                    a.setId_fornecedor(rs.getInt("ID_FORNECEDOR"));
                    // Dates are copied as text through parseSqlToBrDate and extrairStr, the same
                    // form the grid uses.
                    a.setData(Util.extrairStr(Util.parseSqlToBrDate(rs.getDate("DATA"))));
                    a.setData_termino(Util.extrairStr(Util.parseSqlToBrDate(rs.getDate("DT_TERMINO"))));
                    a.setData_vencimento(Util.extrairStr(Util.parseSqlToBrDate(rs.getDate("DT_VENCIMENTO"))));
                    a.setId_regempenho(rs.getInt("ID_REGEMPENHO"));
                    a.setSituacao(rs.getString("SITUACAO"));
                    a.setOficio(rs.getString("OFICIO"));
                    a.setId_motivo(rs.getString("ID_MOTIVO"));
                    a.setMotivo(rs.getString("MOTIVO"));
                    // VALOR is the total read before the loop, not the source row's own value.
                    a.setValor(total_anulado);
                    a.setVl_complemento(rs.getDouble("VL_COMPLEMENTO"));
                    a.setObs(rs.getString("OBS"));
                    a.setConta_numero(rs.getString("CONTA_NUMERO"));
                    a.setComp_alteracao(rs.getInt("COMP_ALTERACAO"));
                    a.setAgencia(rs.getString("AGENCIA"));
                    a.setFebraban(rs.getString("FEBRABAN"));
                    a.setDt_prestacao(Util.extrairStr(Util.parseSqlToBrDate(rs.getDate("DT_PRESTACAO"))));
                    a.setDt_liberacao(Util.extrairStr(Util.parseSqlToBrDate(rs.getDate("DT_LIBERACAO"))));
                    a.setDt_final(Util.extrairStr(Util.parseSqlToBrDate(rs.getDate("DT_FINAL"))));
                    a.setVl_devolucao(rs.getDouble("VL_DEVOLUCAO_OLD"));
                    a.setVl_devolucao_old(rs.getDouble("VL_DEVOLUCAO"));
                    a.setId_regplano(rs.getInt("ID_REGPLANO"));
                    a.setParecer(rs.getString("PARECER"));
                    a.setTipo_beneficiario(rs.getString("TIPO_BENEFICIARIO"));
                    a.setBeneficiario(rs.getString("BENEFICIARIO"));
                    a.setDestino(rs.getString("DESTINO"));
                    a.setDt_partida((Util.extrairStr(Util.parseSqlToBrDate(rs.getDate("DT_PARTIDA")))));
                    a.setDt_retorno(Util.extrairStr(Util.parseSqlToBrDate(rs.getDate("DT_RETORNO"))));
                    a.setCargo(rs.getString("CARGO"));
                    a.setRelatorio_parecer(rs.getString("RELATORIO_PARECER_COMPROVACAO"));
                    a.setConclusao_parecer(rs.getString("CONCLUSAO_PARECER_COMPROVACAO"));
                    a.setPeriodo_aplicacao(rs.getString("PERIODO_APLICACAO"));
                }

                // Only five columns are written; the other fields copied into a above do not reach
                // this statement. The órgão is quoted because id_orgao is a String.
                String sql = ""
                        + "\nINSERT INTO CONTABIL_ADIANTAMENTO(ID_ADIANTAMENTO, ID_ORGAO, "
                        + "\nID_REGEMPENHO, VALOR, ID_EXERCICIO) "
                        + "\nVALUES (" + a.getId_adiantamento() + ", " + Util.quotarStr(a.getId_orgao())
                        + ", " + a.getId_regempenho() + ", " + Util.extrairDouble(a.getValor()) + ", "
                        + "\n" + a.getId_exercicio() + ")";
                // Prints each INSERT to standard output.
                System.out.println(sql);
                int itensAfetados = acesso.executarUpdate(transacao, sql);
                // Zero or several affected rows stop the whole save without commit or close; rows
                // committed in earlier iterations remain.
                if (itensAfetados == 0) {
                    Util.mensagemErro("Nenhum item inserido.");
                    return;
                } else if (itensAfetados > 1) {
                    Util.mensagemErro("Múltiplos itens afetados.");
                    return;
                }
                try {
                    // Commits this single insert before moving on; a commit failure becomes a
                    // RuntimeException that the outer catch reports through Util.erro.
                    transacao.commit();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
                // Refreshes txtTotal from the database sum, which now includes the row just
                // inserted.
                exibirTotal();

                // Locks and uncolors row i, as salvarItem does for a single edit.
                EddyTableModel.Row row = eddyModel.getRow(i);
                row.setRowEditable(false);
                row.setRowForeground(null);
                eddyModel.fireTableRowsUpdated(i, i);
                linhaEdicao = null;

            }

            // Reached only after every row was inserted and committed.
            this.fechar();

        } catch (Exception ex) {
            Util.erro("Falha ao salvar item.", ex);
        }

    }

    /**
     * The total starts at vl_anulado and adds the value of column 7 from every row.
     * Example: vl_anulado 100 with values 50 and 25 gives 175.
     */
    private void somar() {
        double valor = vl_anulado;
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            valor = valor + Util.extrairDouble(eddyModel.getValueAt(i, 7));

        }
        // Replaces any total shown before, including the balance-based one from preencherAnulacao.
        txtTotal.setValue(valor);

    }

    /**
     * Shows the database sum of VALOR for this empenho, órgão and exercício instead of summing the
     * grid, so grid rows not yet stored are not counted. Errors are printed and leave txtTotal
     * unchanged.
     */
    private void exibirTotal() {
        try {

            String sql = "select sum(A.VALOR) from CONTABIL_ADIANTAMENTO A where A.ID_REGEMPENHO = " + this.id_regempenho
                    + " AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and A.ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // An aggregate query returns one row even when nothing matches, so next() is not
            // checked; SUM over no rows gives NULL, which getDouble reads as 0.
            rs.next();
            // Adds 0.005 before Util.truncarValor with 2 places; if that call cuts off extra
            // digits, this rounds half up, e.g. 10.456 becomes 10.461 and then 10.46, and an empty
            // sum becomes 0.005 and then 0.00.
            txtTotal.setValue(Util.truncarValor((rs.getDouble(1) + 0.005), 2));
            // Closing the statement that produced rs also closes the result set.
            rs.getStatement().close();

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    /**
     * Writes the empenho number of this registered empenho into txtEmpenho, passed through
     * Util.Texto.strZero with a length of 5. Every joined row carries the same ID_EMPENHO because
     * the filter fixes ID_REGEMPENHO on both sides, so the first row suffices. With no
     * adiantamento rows, getInt on the empty result throws, the exception is printed and
     * txtEmpenho stays unchanged.
     */
    private void getNumeroEmpenho() {
        try {
            String sql = "select e.ID_EMPENHO from CONTABIL_ADIANTAMENTO A \n"
                    + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "where A.ID_REGEMPENHO = " + this.id_regempenho;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            txtEmpenho.setText(Util.Texto.strZero(rs.getInt(1), 5));
            rs.getStatement().close();

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    /**
     * Same lookup as getNumeroEmpenho, but it returns the formatted number instead of showing it.
     * The body catches every exception, so the declared SQLException does not escape; on failure,
     * such as no matching adiantamento, it prints the error and returns null.
     */
    public String getNAdiantamento(int id_regempenho) throws SQLException {

        ResultSet rs = null;
        String NEmpenho = null;
        try {
            String sql = "select e.ID_EMPENHO from CONTABIL_EMPENHO e inner join contabil_adiantamento A on e.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "where A.ID_REGEMPENHO = " + id_regempenho;
            rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            NEmpenho = (Util.Texto.strZero(rs.getInt(1), 5));
            rs.getStatement().close();

        } catch (Exception ex) {

            ex.printStackTrace();

        }
        return NEmpenho;

    }

    /**
     * Holds one CONTABIL_ADIANTAMENTO record in memory with dates as formatted text; salvarTodos
     * fills one from the source row before inserting, and getDadosAdiantamento sets only its id.
     * As a non-static inner class each instance is bound to the enclosing dialog. The accessors
     * store and return values without checks.
     */
    public class Adiantamento {

        /**
         * In salvarTodos this holds the newly generated key, not the id of the row it was copied
         * from.
         */
        private int id_adiantamento;
        private int id_fornecedor;
        /**
         * Text key, quoted with Util.quotarStr when written into the INSERT.
         */
        private String id_orgao;
        /**
         * Date fields such as this one hold text produced by Util.parseSqlToBrDate and extrairStr,
         * not SQL dates.
         */
        private String data;
        private String data_vencimento;
        private String data_termino;
        private int id_regempenho;
        private String situacao;
        private String oficio;
        private String id_motivo;
        private String motivo;
        /**
         * Set by salvarTodos to the total read from txtTotal before its loop.
         */
        private double valor;
        private double vl_complemento;
        private String obs;
        /**
         * Filled from Global.exercicio in salvarTodos and used both to filter the lookup and in
         * the INSERT.
         */
        private int id_exercicio;
        private String conta_numero;
        private int comp_alteracao;
        private String agencia;
        private String febraban;
        private String dt_liberacao;
        private String dt_prestacao;
        private String dt_final;
        private double vl_devolucao_old;
        private double vl_devolucao;
        private int id_regplano;
        private String parecer;
        private String tipo_beneficiario;
        private String beneficiario;
        private String destino;
        private String dt_partida;
        private String dt_retorno;
        private String cargo;
        private String relatorio_parecer;
        private String conclusao_parecer;
        private String periodo_aplicacao;

        public int getId_adiantamento() {
            return id_adiantamento;
        }

        public void setId_adiantamento(int id_adiantamento) {
            this.id_adiantamento = id_adiantamento;
        }

        public int getId_fornecedor() {
            return id_fornecedor;
        }

        public void setId_fornecedor(int id_fornecedor) {
            this.id_fornecedor = id_fornecedor;
        }

        public String getId_orgao() {
            return id_orgao;
        }

        public void setId_orgao(String id_orgao) {
            this.id_orgao = id_orgao;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getData_vencimento() {
            return data_vencimento;
        }

        public void setData_vencimento(String data_vencimento) {
            this.data_vencimento = data_vencimento;
        }

        public String getData_termino() {
            return data_termino;
        }

        public void setData_termino(String data_termino) {
            this.data_termino = data_termino;
        }

        public int getId_regempenho() {
            return id_regempenho;
        }

        public void setId_regempenho(int id_regempenho) {
            this.id_regempenho = id_regempenho;
        }

        public String getSituacao() {
            return situacao;
        }

        public void setSituacao(String situacao) {
            this.situacao = situacao;
        }

        public String getOficio() {
            return oficio;
        }

        public void setOficio(String oficio) {
            this.oficio = oficio;
        }

        public String getId_motivo() {
            return id_motivo;
        }

        public void setId_motivo(String id_motivo) {
            this.id_motivo = id_motivo;
        }

        public String getMotivo() {
            return motivo;
        }

        public void setMotivo(String motivo) {
            this.motivo = motivo;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getVl_complemento() {
            return vl_complemento;
        }

        public void setVl_complemento(double vl_complemento) {
            this.vl_complemento = vl_complemento;
        }

        public String getObs() {
            return obs;
        }

        public void setObs(String obs) {
            this.obs = obs;
        }

        public int getId_exercicio() {
            return id_exercicio;
        }

        public void setId_exercicio(int id_exercicio) {
            this.id_exercicio = id_exercicio;
        }

        public String getConta_numero() {
            return conta_numero;
        }

        public void setConta_numero(String conta_numero) {
            this.conta_numero = conta_numero;
        }

        public int getComp_alteracao() {
            return comp_alteracao;
        }

        public void setComp_alteracao(int comp_alteracao) {
            this.comp_alteracao = comp_alteracao;
        }

        public String getAgencia() {
            return agencia;
        }

        public void setAgencia(String agencia) {
            this.agencia = agencia;
        }

        public String getFebraban() {
            return febraban;
        }

        public void setFebraban(String febraban) {
            this.febraban = febraban;
        }

        public String getDt_liberacao() {
            return dt_liberacao;
        }

        public void setDt_liberacao(String dt_liberacao) {
            this.dt_liberacao = dt_liberacao;
        }

        public String getDt_prestacao() {
            return dt_prestacao;
        }

        public void setDt_prestacao(String dt_prestacao) {
            this.dt_prestacao = dt_prestacao;
        }

        public String getDt_final() {
            return dt_final;
        }

        public void setDt_final(String dt_final) {
            this.dt_final = dt_final;
        }

        public double getVl_devolucao_old() {
            return vl_devolucao_old;
        }

        public void setVl_devolucao_old(double vl_devolucao_old) {
            this.vl_devolucao_old = vl_devolucao_old;
        }

        public double getVl_devolucao() {
            return vl_devolucao;
        }

        public void setVl_devolucao(double vl_devolucao) {
            this.vl_devolucao = vl_devolucao;
        }

        public int getId_regplano() {
            return id_regplano;
        }

        public void setId_regplano(int id_regplano) {
            this.id_regplano = id_regplano;
        }

        public String getParecer() {
            return parecer;
        }

        public void setParecer(String parecer) {
            this.parecer = parecer;
        }

        public String getTipo_beneficiario() {
            return tipo_beneficiario;
        }

        public void setTipo_beneficiario(String tipo_beneficiario) {
            this.tipo_beneficiario = tipo_beneficiario;
        }

        public String getBeneficiario() {
            return beneficiario;
        }

        public void setBeneficiario(String beneficiario) {
            this.beneficiario = beneficiario;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public String getDt_partida() {
            return dt_partida;
        }

        public void setDt_partida(String dt_partida) {
            this.dt_partida = dt_partida;
        }

        public String getDt_retorno() {
            return dt_retorno;
        }

        public void setDt_retorno(String dt_retorno) {
            this.dt_retorno = dt_retorno;
        }

        public String getCargo() {
            return cargo;
        }

        public void setCargo(String cargo) {
            this.cargo = cargo;
        }

        public String getRelatorio_parecer() {
            return relatorio_parecer;
        }

        public void setRelatorio_parecer(String relatorio_parecer) {
            this.relatorio_parecer = relatorio_parecer;
        }

        public String getConclusao_parecer() {
            return conclusao_parecer;
        }

        public void setConclusao_parecer(String conclusao_parecer) {
            this.conclusao_parecer = conclusao_parecer;
        }

        public String getPeriodo_aplicacao() {
            return periodo_aplicacao;
        }

        public void setPeriodo_aplicacao(String periodo_aplicacao) {
            this.periodo_aplicacao = periodo_aplicacao;
        }

    }
}
