/*
 * Modal-style dialog that lists the CONTABIL_RETENCAO rows linked to the commitment behind one
 * liquidation, lets the user change each row's value, and writes every value back to the database
 * before closing. The constructor sets the connection, looks up the commitment id, builds the base
 * query, then builds the table model, the grid and the key model, and loads the rows, in that
 * order. Editing goes through ModeloTeclas: alterarItem snapshots a row into linhaAntiga,
 * cancelarItem restores it, and salvarItem only accepts it in memory. salvarTodos issues one
 * UPDATE per row with a commit after each, while the iniciandoTabela flag keeps loading from
 * triggering the value-column reformatting.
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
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
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Holds the grid state shared by all handlers: eddyModel with a hidden fourth column carrying
 * ID_RETENCAO, the row being edited in linhaEdicao, and the connection in transacao that every
 * query and commit goes through.
 */
public class DlgAnulaRetencao extends HotkeyDialog {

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
    private Acesso acesso;
    /**
     * Base SELECT built once in the constructor from the commitment id, organ and exercise;
     * preencherAnulacao appends the ORDER BY clause to it.
     */
    private String sql_tabela;
    /**
     * Reassigned by every call to iniciarEddyModel; the instance left here after iniciarTabela is
     * the one installed in tblItem and the one all later code reads.
     */
    private EddyTableModel eddyModel;
    /**
     * Created in iniciarTabela, not in initComponents, so it is null until the constructor reaches
     * that step.
     */
    private JTable tblItem;
    
    /**
     * Builds the three regions of the dialog: a title header at the top, the F5/F6 button bar at
     * the bottom, and a body holding the commitment fields, the scrolling grid, the four edit
     * links and the total field.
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

        // Closing from the window frame disposes the dialog, the same as fechar does for the
        // Cancelar button and F5.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("ANULAÇÃO DE RETENÇÕES");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11));
        labSubTitulo.setText("Selecione os itens a serem anulados");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/monitor_48.png"))); // NOI18N

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 488, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labSubTitulo)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Salvar");
        btnImprimir.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setText("EMPENHO N\u00b0:");

        txtEmpenho.setBackground(new Color(250, 250, 250));
        // Together with integer-only input, an empty pattern keeps the commitment number free of
        // decimal formatting.
        txtEmpenho.setDecimalFormat("");
        txtEmpenho.setFont(new Font("Dialog", Font.BOLD, 12));
        txtEmpenho.setIntegerOnly(true);
        txtEmpenho.setName("ID_ORDEM");

        jLabel17.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel17.setText("EMPENHO ANULADO:");

        // Read-only; the constructor fills it from the vl_anulado argument and nothing in the
        // dialog changes it afterwards.
        txtAnulado.setEditable(false);
        txtAnulado.setBackground(new Color(250, 250, 250));
        txtAnulado.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAnulado.setName("ID_ORDEM");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel17)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAnulado, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtEmpenho, GroupLayout.DEFAULT_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel16))
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtAnulado, GroupLayout.DEFAULT_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel17)))
            .add(14, 14, 14))
        );

        scrlItem.setBackground(new Color(250, 250, 250));

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        // Each link forwards to modeloTeclas instead of calling the item methods directly, so
        // mouse clicks pass through the same status handling as the keyboard.
        lblAlterar.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        // Output only: preencherAnulacao, somar and exibirTotal overwrite it, and salvarTodos
        // reads it back to validate before saving.
        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(250, 250, 250));
        txtTotal.setForeground(new Color(0, 0, 204));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotal.setName("");

        jLabel31.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel31.setForeground(new Color(0, 0, 204));
        jLabel31.setText("Total Liquido:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, scrlItem)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(257, 257, 257)
                        .add(jLabel31)
                        .addPreferredGap(LayoutStyle.RELATED, 92, Short.MAX_VALUE)
                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlItem, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel31)))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes set above, such as the 350-pixel grid height,
        // before the constructor centers it.
        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {

        fechar();

    }

    /**
     * Despite the field name, this button is labelled "F6 - Salvar" and runs the full save of
     * every row.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {

        salvarTodos();

    }

    private void lblAlterarMouseClicked(MouseEvent evt) {

        modeloTeclas.invocarAlterar();

    }

    private void lblSalvarMouseClicked(MouseEvent evt) {

        modeloTeclas.invocarSalvar();

    }

    private void lblCancelarMouseClicked(MouseEvent evt) {

        modeloTeclas.invocarCancelar();

    }
    
    private void lblRemoverMouseClicked(MouseEvent evt) {

        modeloTeclas.invocarRemover();

    }
    
    protected void eventoF5() {

        fechar();

    }

    protected void eventoF6() {
    }

    @Override
    protected void eventoF7() {

    }

    private List<String[]> chaveValorItem = new ArrayList<String[]>();
    private final EddyNumericField edtFicha = new EddyNumericField();
    private final JTextField edtDescricao = new JTextField();
    private final EddyNumericField edtValor = new EddyNumericField();
    private EddyTableModel.Row linhaAntiga;
    private ModeloTeclas modeloTeclas;
    private EddyTableModel.Row linhaEdicao;
    private boolean iniciandoTabela = false;
    private Connection transacao;
    private Integer id_liquidacao;
    private double vl_anulado;

    /**
     * Each step depends on the one before it: transacao must be set before getNEmpenho queries,
     * sql_tabela needs the commitment id, and the rows can only be loaded after iniciarTabela has
     * added the columns. vl_anulado is unboxed at assignment, so passing null throws
     * NullPointerException.
     */
    public DlgAnulaRetencao(Acesso acesso, Integer id_liquidacao, Double vl_anulado) throws SQLException {
        super(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.id_liquidacao = id_liquidacao;
        this.vl_anulado = vl_anulado;
        
        // If the lookup fails, getNEmpenho returns null, the text null is spliced into the WHERE
        // clause, the query matches nothing, and the grid opens empty.
        String nEmpenho = null;
        nEmpenho = this.getNEmpenho(id_liquidacao);
        
        // Selects retention rows by organ, commitment and exercise, not by the given liquidation
        // id, and keeps only rows whose ID_CEI is null. The join to CONTABIL_FICHA_EXTRA matches
        // on four keys so each row gets the NOME of its own extra ficha.
        sql_tabela = "SELECT FR.ID_EXTRA, FR.NOME, '' AS VAZIO, R.VALOR, R.ID_RETENCAO, R.ID_REGEMPENHO, R.TIPO_FICHA, \n"
                + "CE.ID_EMPENHO, CE.NUMERO, CE.ID_SUBELEMENTO, ce.ID_FICHA, \n"
                + "CE.ID_FORNECEDOR, CE.TIPO_EMPENHO, CE.DATA, L.Valor, CE.HISTORICO, CE.COMP_CADASTRO \n"
                + "from CONTABIL_RETENCAO R \n"
                + "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO\n"
                + "inner join CONTABIL_EMPENHO CE on CE.id_regempenho = R.id_regempenho \n"
                + "AND R.ID_EXERCICIO = CE.ID_EXERCICIO \n"
                + "inner join CONTABIL_FICHA_EXTRA FR ON FR.ID_EXTRA = R.ID_EXTRA AND FR.ID_ORGAO = R.ID_ORGAO AND FR.ID_EXERCICIO = R.ID_EXERCICIO AND FR.TIPO_FICHA = R.TIPO_FICHA\n"
                + "\n"
                + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n"
                + "where R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ce.id_empenho = "+nEmpenho+"\n"
                + "AND R.ID_CEI IS NULL \n"
                + "AND R.ID_EXERCICIO = " + Global.exercicio;
        
        // Runs the same commitment lookup again only to show the number in txtEmpenho.
        getNumeroEmpenho();
        
        txtAnulado.setValue(vl_anulado);
        
        iniciarEddyModel();
        iniciarTabela();
        preencherTabelaItem();
        definirCamposEditaveisNaTabela();
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Builds a fresh JTable on a freshly created model with four columns: ficha, description,
     * value, and the retention key. The key stays in the model after its view column is removed,
     * so code that calls eddyModel.getValueAt with column 3 can still read it.
     */
    private void iniciarTabela() {

        tblItem = new JTable();
        tblItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlItem.setViewportView(tblItem);

        iniciarEddyModel();

        LineBorder border = new LineBorder(Color.black);

        edtFicha.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtFicha.setBorder(border);

        edtDescricao.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtDescricao.setBorder(border);

        edtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtValor.setBorder(border);

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha No.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        tblItem.setModel(eddyModel);

        // One width per model column, looped over before column 3 is removed, so the array length
        // must equal the column count at this point.
        int[] tamanhoColunas = {150, 500, 120, 0};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        edtFicha.setSelectAllOnFocus(false);
        edtValor.setSelectAllOnFocus(false);
        edtValor.setMaximumFractionDigits(2);
        edtValor.setDecimalFormat("#,##0.00");

        // Only columns 0 to 2 get editors; definirCamposEditaveisNaTabela later limits editing to
        // the value column.
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtFicha));
        tblItem.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtDescricao));
        tblItem.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtValor));
        // Removes only the view column; model index 3 still holds ID_RETENCAO for removerItem and
        // salvarTodos.
        tblItem.removeColumn(tblItem.getColumnModel().getColumn(3));

        // Maps the key model's actions onto this dialog's item methods; inserir returns null, so
        // no insertion path is wired here.
        modeloTeclas = new ModeloTeclas() {

            @Override
            public StatusTabela inserir() {
                return null;
            }

            @Override
            public StatusTabela salvar() {
                return salvarItem();
            }

            @Override
            public StatusTabela cancelar() {
                return cancelarItem();
            }

            @Override
            public StatusTabela remover() {
                return removerItem();
            }

            @Override
            public StatusTabela alterar() {
                return alterarItem();
            }

            @Override
            public StatusTabela personalizado(KeyEvent e) {
                return getStatusTabela();
            }

            // Acts only when the status really changes. INSERCAO and ALTERACAO enable Salvar and
            // Cancelar and disable Alterar and Remover, NAVEGACAO reverses that, and any other
            // status leaves the links as they are but is still passed to super.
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
                            break;
                    }

                    super.setStatusTabela(statusTabela);

                }

            }

        };
        modeloTeclas.instalar(tblItem);

    }

    /**
     * Anonymous model whose setValueAt reformats user input for the value column only. It refers
     * to the eddyModel field rather than to itself, which stays consistent only while this
     * instance is the one held in the field.
     */
    private void iniciarEddyModel() {
        eddyModel = new EddyTableModel() {

            @Override
            public void setValueAt(Object object, int linha, int coluna) {
                // During loading, values are stored exactly as given, so preencherTabelaItem can
                // write raw database values and convert them itself without this branch reparsing
                // them.
                if (iniciandoTabela) {
                    super.setValueAt(object, linha, coluna);
                    return;
                }
                switch (coluna) {
                    case 2:
                        // Reformata o valor digitado no padrão brasileiro
                        double valor = Util.parseBrStrToDouble(Util.extrairStr(object));
                        getCellAt(linha, 2).setData(Util.parseSqlToBrFloat(valor));
                        eddyModel.fireTableCellUpdated(linha, 2);
                        break;
                }
                super.setValueAt(object, linha, coluna);
            }

        };
    }

    public void setStatusTabela(StatusTabela statusTabela) {
        modeloTeclas.setStatusTabela(statusTabela);
    }

    /**
     * Appends one model row per result row, using i as the row index, which assumes the model
     * starts empty, as the freshly built model does. Exceptions are only printed, so rows read
     * before a failure stay in the grid.
     */
    private void preencherAnulacao() {
    	
        try {
            String sql = sql_tabela + " order by r.ID_RETENCAO ";
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            int i = 0;
            double total = 0.00;
            while (rs.next()) {
            	
            	double valor = rs.getDouble("VALOR");
            	
                eddyModel.addRow(); // inserindo linha na tabela
                eddyModel.setValueAt(rs.getInt("ID_EXTRA"), i, 0); // FICHA                
                eddyModel.setValueAt(rs.getString("NOME"), i, 1); // DESCRIÇÃO
                eddyModel.setValueAt(valor, i, 2); // VALOR
                eddyModel.setValueAt(rs.getInt("ID_RETENCAO"), i, 3); // COD_RETENCAO               
                           
                i++;

                total += valor;
                
            }
            // The total shown is the commitment's balance minus the retained sum; for example, a
            // balance of 1000 with rows of 150 and 50 shows 800.
            txtTotal.setValue(Funcao.getSaldoEmpenhado(acesso, getIdRegEmpenho()) - total);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Loads with the flag set, then rewrites column 0 as an integer and column 2 as
     * Brazilian-format text, so 150.0 from the database is displayed in local decimal notation.
     * The flag is cleared last; clearing it earlier would send these conversions through the
     * reformatting branch.
     */
    private void preencherTabelaItem() {
        chaveValorItem.clear();
        iniciandoTabela = true;
        preencherAnulacao();
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            Object oldValue = eddyModel.getCellAt(i, 0).getData();
            eddyModel.setValueAt(Util.extrairInteiro(oldValue), i, 0);
            oldValue = eddyModel.getCellAt(i, 2).getData();
            eddyModel.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 2);
        }
        eddyModel.fireTableDataChanged();
        iniciandoTabela = false;
    }
    
    /**
     * Needs a selected row and a confirmation. The selected view index is used directly as the
     * model index, which holds while the grid is not sorted. The database row is deleted and
     * committed only if exactly one row is affected; with zero or several, an error is shown and
     * the grid row stays.
     */
    private StatusTabela removerItem() {
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclas.getStatusTabela();
        }
        String[] opcoes = {"Sim", "Não"};
        // showOptionDialog returns the index of the chosen option; "Sim" sits at index 0, which
        // equals YES_OPTION, so only that choice removes the row.
        if (JOptionPane.showOptionDialog(this,
                "Deseja remover o item selecionado?",
                "Confirmação", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
            int posicaoEdicao = tblItem.getSelectedRow();
            int chave = Util.extrairInteiro(eddyModel.getValueAt(posicaoEdicao, 3));
            // With a key of -1 no DELETE runs, but the row is still dropped from the grid below.
            if (chave != -1) {
                String sql = "DELETE FROM CONTABIL_RETENCAO "
                        + "WHERE ID_RETENCAO = " + chave;
                int itensAfetados = acesso.executarUpdate(transacao, sql);
                if (itensAfetados == 0) {
                    Util.mensagemErro("Nenhum item removido!");
                    return modeloTeclas.getStatusTabela();
                } else if (itensAfetados > 1) {
                    Util.mensagemErro("Múltiplos itens afetados!");
                    return modeloTeclas.getStatusTabela();
                } else {
                	try {
                        transacao.commit();
                    } catch (SQLException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            }
            // Recomputes the total from the database for the whole liquidation, which is a
            // different figure from the balance-minus-retained value shown after loading.
            exibirTotal();
            eddyModel.removeRow(posicaoEdicao);
            eddyModel.fireTableRowsDeleted(posicaoEdicao, posicaoEdicao);
        }
        return modeloTeclas.getStatusTabela();
    }
    
    /**
     * Starts editing the selected row. It keeps a reference to the live row, copies each cell's
     * data into linhaAntiga so cancelarItem can restore it, preloads edtValor with the current
     * value text, and colors all four cells with the insertion color. The returned ALTERACAO
     * status is what cancelarItem later checks to tell an edit from a new row.
     */
    private StatusTabela alterarItem() {

        if (tblItem.getSelectedRow() != -1) {
            tblItem.setEditingRow(tblItem.getSelectedRow());
            linhaEdicao = eddyModel.getRow(tblItem.getEditingRow());
            linhaAntiga = new EddyTableModel.Row(linhaEdicao.getCellCount());
            int lin = eddyModel.getRowIndex(linhaEdicao);
            edtValor.setText(Util.extrairStr(eddyModel.getValueAt(lin, 2)));

            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());
            }
            for (int i = 0; i <= 3; i++) {
                linhaEdicao.getCell(i).setForeground(CorTabela.CorInsercao);
            }

            eddyModel.fireTableRowsUpdated(lin, lin);

            definirCamposEditaveisNaTabela();
            return StatusTabela.ALTERACAO;
        } else {
            JOptionPane.showMessageDialog(  this,
                    "Selecione um item!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            return modeloTeclas.getStatusTabela();
        }

    }
    
    /**
     * Allows editing only the value cell of the row under edit; with no row under edit, nothing
     * changes.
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
     * Copies the snapshot back cell by cell into the same row object, so linhaAntiga must have
     * been filled by alterarItem first.
     */
    private void desfazerEdicaoLinha() {
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
    }
    
    /**
     * Always returns NAVEGACAO. Outside ALTERACAO, the row under edit is removed; in ALTERACAO,
     * its snapshot is restored, it is locked, and its colors are reset.
     */
    private StatusTabela cancelarItem() {

        if (linhaEdicao != null) {

            // JTable.editCellAt first stops any active editor, which pushes a pending value into
            // the model before the snapshot overwrites it; the invalid cell then keeps a new
            // editor from opening.
            tblItem.editCellAt(-1, -1);

            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                int idx = eddyModel.getRowIndex(linhaEdicao);
                if (idx != -1) {
                    eddyModel.removeRow(idx);
                }
            } else {
                desfazerEdicaoLinha();
                eddyModel.fireTableDataChanged();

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
     * Accepts the edit in memory only: the row is locked, its colors are cleared, and the total is
     * recomputed. No database write happens until salvarTodos.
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
     * Writes every row's value to CONTABIL_RETENCAO and closes the dialog if all updates succeed.
     * Each row is committed on its own, so when a later row fails, the earlier rows stay saved and
     * the dialog stays open.
     */
    private void salvarTodos() {
        double total_anulado = 0.0;
        try {
        	// The total is read before the editor is stopped. When no cell is being edited,
        	// getCellEditor returns null and the empty catch absorbs the NullPointerException. If
        	// reading the total itself fails, it stays 0.0.
        	total_anulado = txtTotal.getDoubleValue();
            tblItem.getCellEditor().stopCellEditing();
        }
        catch (Exception e) {}
        
        // Both sides are truncated to two decimals before comparing, so 100.004 against 100.00
        // passes; any vl_anulado above the total blocks the save.
        if (Util.truncarValor(vl_anulado, 2) > Util.truncarValor(total_anulado, 2)) {
        	Util.mensagemAlerta("O total anulado esta menor do que o total retido no empenho!");
        	return;
        }
        

        try {
            for (int i = 0; i < eddyModel.getRowCount(); i++) {
            	// The parsed double is concatenated into the SQL using Java's own formatting, so
            	// 1234.5 is written with a dot as 1234.5 whatever the display locale.
            	double valor = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 2)));
            	int chave = Util.extrairInteiro(eddyModel.getValueAt(i, 3));
            	String sql = "update CONTABIL_RETENCAO set VALOR = " + valor + 
                        " where ID_RETENCAO = " + chave;
                System.out.println("UPDATE " + sql);
                int itensAfetados = acesso.executarUpdate(transacao, sql);
                // Each UPDATE must affect exactly one row; zero or several rows stop the loop with
                // an error, before that row is committed.
                if (itensAfetados == 0) {
                    Util.mensagemErro("Nenhum item inserido.");
                    return;
                } else if (itensAfetados > 1) {
                    Util.mensagemErro("Múltiplos itens afetados.");
                    return;
                }
                try {
                    transacao.commit();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
                
                exibirTotal();
                EddyTableModel.Row row = eddyModel.getRow(i);
                row.setRowEditable(false);
                row.setRowForeground(null);
                eddyModel.fireTableRowsUpdated(i, i);
                linhaEdicao = null;
            }
            fechar();  
        } catch (Exception ex) {
            Util.erro("Falha ao salvar item.", ex);
        }
    }
    
    /**
     * Adds the already-annulled amount to the sum of the grid values: with vl_anulado 100 and rows
     * of 30 and 20, the total becomes 150.
     */
    private void somar() {
        double valor = vl_anulado;
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            valor += Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 2)));
        }
        txtTotal.setValue(valor);
    }

    /**
     * Sums every retention of this liquidation in the current organ and exercise, including rows
     * with ID_CEI that the grid excludes. SUM over no rows yields SQL NULL, which getDouble reads
     * as 0.
     */
    private void exibirTotal() {
        try {
            String sql = "select sum(r.VALOR) from CONTABIL_RETENCAO r"
                    + " where r.ID_LIQUIDACAO = " + id_liquidacao + " AND r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and r.ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            // Adding 0.005 before truncating to two places rounds half up: 12.345 becomes 12.35,
            // while 12.344 becomes 12.349 and truncates to 12.34.
            txtTotal.setValue(Util.truncarValor(rs.getDouble(1) + 0.005, 2));
            rs.getStatement().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Fills txtEmpenho with the commitment id formatted by strZero to five places. If no row is
     * found, getInt fails, the exception is printed, and the field stays blank.
     */
    private void getNumeroEmpenho() {
        try {
        	String sql = "select e.ID_EMPENHO from CONTABIL_LIQUIDACAO l \n"+
        			"inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
        			+ "where l.ID_LIQUIDACAO = "+id_liquidacao;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            txtEmpenho.setText(Util.Texto.strZero(rs.getInt(1), 5));
            rs.getStatement().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Same lookup as getNumeroEmpenho, but it returns the text for use in sql_tabela instead of
     * displaying it. Any failure yields null, and the constructor's Integer argument is unboxed
     * here, so a null id throws before the query runs.
     */
    public String getNEmpenho(int id_liq) throws SQLException{
    	ResultSet rs = null;
    	String NEmpenho = null;
    	
    	try {
        	
    		String sql = "select e.ID_EMPENHO from CONTABIL_LIQUIDACAO l \n"+
        			"inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
        			+ "where l.ID_LIQUIDACAO = "+id_liq;
            rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            NEmpenho = Util.Texto.strZero(rs.getInt(1), 5);
            rs.getStatement().close();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return NEmpenho;
    }
    
    /**
     * Returns 0 when the lookup fails; that 0 is passed on to Funcao.getSaldoEmpenhado by
     * preencherAnulacao.
     */
    private int getIdRegEmpenho() {
        try {
        	String sql = "select l.ID_REGEMPENHO \n"+
        			"from CONTABIL_LIQUIDACAO l \n"
        			+ "where l.ID_LIQUIDACAO = "+id_liquidacao;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            int idRegEmpenho = rs.getInt(1);
            rs.getStatement().close();
            return idRegEmpenho;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    
    
}
