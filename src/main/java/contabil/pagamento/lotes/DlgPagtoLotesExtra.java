/*
 * Runs a Swing window for paying a batch of commitment rows from CONTABIL_EMPENHO with tipo 'EME'
 * for one supplier. The supplier combo lists only suppliers with such rows whose ID_REGEMPENHO has
 * no CONTABIL_PAGAMENTO row yet, and leaving that combo loads its rows into a table with a
 * checkbox column. Ticked rows become EmpenhoPago objects, which Pagar hands to
 * PagtoLotesExtra.realizarPagto once the date, account, balance and document checks pass. Every
 * query is scoped by Global.Orgao.id and Global.exercicio, so both must be set before the window
 * is built.
 */
package contabil.pagamento.lotes;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Window that owns the commitment table model and the form inputs; the public getters let code
 * holding this window read the date, account and document fields.
 */
public class DlgPagtoLotesExtra extends javax.swing.JFrame {

    private Acesso acesso;
    /**
     * Built anew on each Pagar click and kept so that Cancelar can flag the batch as cancelled.
     */
    private PagtoLotesExtra ptoExt;
    /**
     * Holds the last commitment query text; adicionarEmpenhos overwrites it on every supplier
     * load.
     */
    private String sql = "";
    /**
     * Column layout fixed by iniciarTabelaEmpenhos: 0 checkbox, 1 ID_EMPENHO, 2 NUMERO, 3 VALOR, 4
     * ID_RECURSO, 5 ID_REGEMPENHO; the loading and reading code use these indexes directly.
     */
    private EddyTableModel mdlEmpenho;
    /**
     * Flag read and written from outside through isAtualizarGrid/setAtualizarGrid; inside this
     * class only fechar sets it, to false.
     */
    private boolean atualizarGrid;
    /**
     * Passed on unchanged to each PagtoLotesExtra built in btnPagarActionPerformed.
     */
    private Callback callback;

    public DlgPagtoLotesExtra(Acesso acesso,  Callback callback) {

        this.acesso = acesso;

        // initComponents must run first, because iniciarTabelaEmpenhos puts its model on
        // tblEmpenhos and preencherCombos fills txtConta and txtFornecedor, which only exist after
        // it.
        initComponents();
        iniciarTabelaEmpenhos();
        preencherCombos();
        // The total field starts at 0.0 until Calcular Valor Total is pressed.
        txtValorTotal.setText("0.0");
        this.callback = callback;
    }

    /**
     * Replaces the table contents with the supplier's open commitments. VALOR adds the sum of
     * VALOR from 'EEA' rows sharing the ID_EMPENHO; with none, SUM is NULL, the addition is NULL
     * and COALESCE falls back to E.VALOR. The filter keeps a row when E.VALOR minus the 'EEA'
     * VL_ORIGINAL sum is above zero or is NULL (no 'EEA' rows): 1000 minus 300 gives 700 and is
     * kept, while 1000 minus 1000 gives 0 and is dropped. Rows whose ID_REGEMPENHO already has a
     * payment in this exercise and organ are also left out.
     */
    private void adicionarEmpenhos(String idFornecedor) {

        sql = "SELECT E.ID_EMPENHO, E.NUMERO "
                + ", (COALESCE((E.VALOR + (SELECT SUM(A.VALOR) AS VL_ORIGINAL FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio + " AND A.TIPO_DESPESA IN ('EEA'))), E.VALOR)) VALOR "
                + ", E.ID_RECURSO, E.ID_REGEMPENHO, E.TIPO_DESPESA,"
                + "(E.VALOR - (SELECT SUM(A.VL_ORIGINAL) AS VL_ORIGINAL FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio + " AND A.TIPO_DESPESA IN ('EEA'))) AS RESTO_VALOR_EMPENHO"
                + ", (SELECT SUM(A.VL_ORIGINAL) AS VL_ORIGINAL FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio + " AND A.TIPO_DESPESA IN ('EEA')) AS VALOR_EMPENHO_ANULADO "
                + "FROM CONTABIL_EMPENHO E\n"
                + "WHERE E.TIPO_DESPESA = 'EME'\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_FORNECEDOR = " + idFornecedor + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_REGEMPENHO NOT IN \n"
                + "(SELECT P.ID_REGEMPENHO FROM CONTABIL_PAGAMENTO P WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + " AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")\n"
                + " AND ((E.VALOR - (SELECT SUM(A.VL_ORIGINAL) AS VL_ORIGINAL FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio + " AND A.TIPO_DESPESA IN ('EEA'))) > 0 "
                + "OR \n"
                + "((E.VALOR - (SELECT SUM(A.VL_ORIGINAL) AS VL_ORIGINAL FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio + " AND A.TIPO_DESPESA IN ('EEA'))) IS NULL))";

        try {

            // Clearing first makes a new supplier replace the rows instead of adding to them, and
            // it drops any ticks.
            mdlEmpenho.clearRows();

            ResultSet rs = acesso.getQuery(sql);

            while (rs.next()) {
                // Cell indexes follow the column order from iniciarTabelaEmpenhos; changing one
                // side without the other puts data under the wrong header.
                EddyTableModel.Row r = mdlEmpenho.addRow();

                r.setCellData(1, rs.getInt("ID_EMPENHO"));
                r.setCellData(2, rs.getInt("NUMERO"));
                r.setCellData(3, rs.getDouble("VALOR"));
                r.setCellData(4, rs.getString("ID_RECURSO"));
                r.setCellData(5, rs.getInt("ID_REGEMPENHO"));
                // Each row starts unticked with a real Boolean, which linhasSelecionadas relies on
                // when it unboxes cell 0.
                r.setCellData(0, false);
                // Only the checkbox cell is made editable here, so the data cells keep whatever
                // editability the row gives them by default.
                r.getCell(0).setEditable(true);

            }

            // One notification after the loop repaints the table once for the whole result set.
            mdlEmpenho.fireTableDataChanged();
            rs.close();

        } catch (Exception ex) {
            // On a query failure the user gets a message, and rows added before the failure stay
            // in the table.
            Util.mensagemErro("Erro ao verificar membros da comissão selecionados");
            ex.printStackTrace();
        }

    }

    /**
     * Closes the window through Cancelar; closing with the title-bar button disposes the frame
     * without running this method.
     */
    private void fechar() {
        this.dispose();
        atualizarGrid = false;
    }

    /**
     * Fills the account combo with every account of the current organ joined to its bank, ordered
     * by C.ID_CONTA.
     */
    private void preencherConta() {
        String where_sql = "";

        where_sql += "ORDER BY C.ID_CONTA";

        String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO "
                + " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where_sql;
        Vector matriz = acesso.getVector(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // Label is account id, a dash, bank name, account name and account number; the
            // CampoValor id is the account id, which salvar later parses as an int.
            txtConta.addItem(new CampoValor(lin[0] + " - " + lin[2] + " " + lin[1] + " " + lin[3], Util.extrairStr(lin[0])));

        }

    }

    /**
     * Lists each supplier once, through DISTINCT, that has 'EME' commitments in the exercise whose
     * ID_REGEMPENHO has no payment yet. This query does not repeat the remaining-value test of
     * adicionarEmpenhos, so a listed supplier can load an empty table.
     */
    private void preencherFornecedor() {
        String sql = "SELECT DISTINCT F.NOME, F.ID_FORNECEDOR FROM FORNECEDOR F\n"
                + "inner join contabil_empenho e on e.id_orgao = f.id_orgao and f.id_fornecedor = e.id_fornecedor\n"
                + "where e.id_exercicio = " + Global.exercicio + "\n"
                + "and e.tipo_despesa = 'EME'\n"
                + "\n"
                + "--and extract (month from e.data ) = " + Global.Competencia.mes + "\n"
                + "and F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_REGEMPENHO NOT IN \n"
                + "\n"
                + "(SELECT P.ID_REGEMPENHO FROM CONTABIL_PAGAMENTO P WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "\n"
                + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "\n"
                + "ORDER BY F.NOME";

        Vector matriz = acesso.getVector(sql);

        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // Label is the supplier name; the CampoValor id is ID_FORNECEDOR, which
            // adicionarEmpenhos places into its WHERE clause.
            txtFornecedor.addItem(new CampoValor(Util.extrairStr(lin[0]), Util.extrairStr(lin[1])));

        }

        // Starting with no supplier selected means txtFornecedorFocusLost loads nothing until the
        // user picks one.
        txtFornecedor.setSelectedIndex(-1);

    }

    /**
     * Accounts are filled before suppliers; the two combos do not depend on each other.
     */
    private void preencherCombos() {
        preencherConta();
        preencherFornecedor();

    }

    /**
     * Sums VALOR of the ticked rows, for example 150.25 and 49.80 give 200.05. With nothing ticked
     * it warns the user and returns 0, and salvar calls it too, so the balance check uses the same
     * list.
     */
    private double calcularValorSelecionados() {
        List<EmpenhoPago> empenhosSelecionados = linhasSelecionadas();
        if (empenhosSelecionados.isEmpty()) {
            Util.mensagemAlerta("Selecione os empenhos!");
            return 0d;
        } else {
            double valorTotal = 0.0;
            for (EmpenhoPago e : empenhosSelecionados) {

                valorTotal += e.getValor();
            }
            return valorTotal;

        }

    }

    /**
     * Builds one EmpenhoPago per ticked row in table order; an empty table or no ticks gives an
     * empty list, never null.
     */
    private List<EmpenhoPago> linhasSelecionadas() {
        List<EmpenhoPago> cvs = new ArrayList<>();
        if (mdlEmpenho.getRowCount() > 0) {
            for (int i = 0; i < mdlEmpenho.getRowCount(); i++) {
                // Cell 0 must hold a Boolean: adicionarEmpenhos sets false and the checkbox editor
                // and selecionarEmpenhos write booleans.
                if ((Boolean) mdlEmpenho.getRow(i).getCell(0).getData()) {
                    EmpenhoPago ep = new EmpenhoPago();
                    // Column 1 (ID_EMPENHO) goes to numEmpenho and column 2 (NUMERO) goes to
                    // subEmpenho, matching the "Numero - SubEmpenho" header.
                    int idEmpenho = Util.extrairInteiro((mdlEmpenho.getRow(i).getCell(1).getData()));
                    int SubEmpenho = Util.extrairInteiro((mdlEmpenho.getRow(i).getCell(2).getData()));
                    double valor = Util.extrairDouble((mdlEmpenho.getRow(i).getCell(3).getData()));
                    String recurso = Util.extrairStr((mdlEmpenho.getRow(i).getCell(4).getData()));
                    int idRegempenho = Util.extrairInteiro((mdlEmpenho.getRow(i).getCell(5).getData()));
                    ep.setSubEmpenho(SubEmpenho);
                    ep.setIdRegempenho(idRegempenho);
                    ep.setNumEmpenho(idEmpenho);
                    ep.setRecurso(recurso);
                    ep.setValor(valor);
                    cvs.add(ep);
                }

            }

        }

        return cvs;
    }

    /**
     * Builds the six-column model and installs it on tblEmpenhos, replacing the empty
     * DefaultTableModel from initComponents.
     */
    private void iniciarTabelaEmpenhos() {
        mdlEmpenho = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();

        c.setColumn("#");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.BOOLEAN);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Numero - SubEmpenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DOUBLE);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        // The model must be on the table before the loop below, since the table's column model is
        // built from it.
        tblEmpenhos.setModel(mdlEmpenho);

        // One width per column, in model order; the array needs as many entries as there are
        // columns, or the loop runs past its end.
        int[] tamanhoColunas = new int[]{
            50,
            100,
            100,
            100,
            200,
            100
        };

        for (int i = 0; i < tblEmpenhos.getColumnModel().getColumnCount(); i++) {
            if (i == 0) {
                // Column 0 uses JTable's Boolean renderer and editor so it is drawn and edited as
                // a checkbox; the other columns use EddyTableCellRenderer.
                tblEmpenhos.getColumnModel().getColumn(i).setCellRenderer(tblEmpenhos.getDefaultRenderer(Boolean.class));
                tblEmpenhos.getColumnModel().getColumn(i).setCellEditor(tblEmpenhos.getDefaultEditor(Boolean.class));
            } else {
                tblEmpenhos.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }
            tblEmpenhos.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // modeloTeclasEmpenho is already set here, because field initializers run before the
        // constructor body.
        modeloTeclasEmpenho.instalar(tblEmpenhos);

    }

    /**
     * Key handling for the commitment table: insert, edit, remove and cancel keep the current
     * status, so rows cannot be added or deleted from the keyboard.
     */
    private ModeloTeclas modeloTeclasEmpenho = new ModeloTeclas() {
        @Override
        public StatusTabela alterar() {
            return modeloTeclasEmpenho.getStatusTabela();
        }

        @Override
        public StatusTabela cancelar() {
            return modeloTeclasEmpenho.getStatusTabela();
        }

        @Override
        public StatusTabela inserir() {
            return modeloTeclasEmpenho.getStatusTabela();
        }

        @Override
        public StatusTabela remover() {
            return modeloTeclasEmpenho.getStatusTabela();
        }

        @Override
        public StatusTabela salvar() {
            // Stopping the active editor commits a pending checkbox change to the model before the
            // table goes back to navigation.
            if (tblEmpenhos.getCellEditor() != null) {
                tblEmpenhos.getCellEditor().stopCellEditing();
            }

            return StatusTabela.NAVEGACAO;
        }

        @Override
        public void setStatusTabela(StatusTabela statusTabela) {
            // Forwards any status that differs from the current one; the switch has only a default
            // branch, so every value takes the same path.
            if (statusTabela != getStatusTabela()) {
                switch (statusTabela) {
                    default:

                        super.setStatusTabela(statusTabela);
                        break;
                }

            }
        }

    };

    /**
     * Builds and lays out the window: a title bar in the north, the Pagar and Cancelar bar in the
     * south and the form with the table in the centre.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnPagar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        txtConta = new javax.swing.JComboBox<>();
        txtCodConta = new componente.EddyFormattedTextField();
        jLabel36 = new javax.swing.JLabel();
        txtDocumento = new javax.swing.JTextField();
        jLabel38 = new javax.swing.JLabel();
        txtFornecedor = new javax.swing.JComboBox<>();
        jLabel17 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblEmpenhos = new javax.swing.JTable();
        btnCalcularValor = new javax.swing.JButton();
        txtValorTotal = new componente.EddyFormattedTextField();
        chkSelecionarTodos = new javax.swing.JCheckBox();

        // DISPOSE_ON_CLOSE frees the window on close without running fechar, so atualizarGrid and
        // ptoExt are left unchanged.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pagamento em Lotes");
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("Pagamento Por Lotes");

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/atualizar2_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo))
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnPagar.setBackground(new java.awt.Color(250, 250, 250));
        btnPagar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnPagar.setMnemonic('O');
        btnPagar.setText("Pagar");
        btnPagar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPagarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(504, Short.MAX_VALUE)
                .add(btnPagar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnPagar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Mask for day/month/year; txtDataKeyReleased strips it to count the digits typed.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDataFocusGained(evt);
            }
        });
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel16.setText("Data Pagto:");

        txtConta.setBackground(new java.awt.Color(254, 254, 254));
        txtConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtConta.setName("ID_CONTA"); // NOI18N
        txtConta.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtContaFocusLost(evt);
            }
        });

        txtCodConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtCodConta.setName(""); // NOI18N
        txtCodConta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });

        jLabel36.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel36.setText("Conta Bancária:");

        txtDocumento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDocumento.setName("DOCUMENTO"); // NOI18N

        jLabel38.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel38.setText("Documento:");

        txtFornecedor.setBackground(new java.awt.Color(254, 254, 254));
        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Commitments load when the supplier combo loses focus, not when its selection changes.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel17.setText("Fornecedor:");

        tblEmpenhos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        tblEmpenhos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Row selection is separate from the checkbox column; only the ticks in column 0 decide
        // which rows get paid.
        tblEmpenhos.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jScrollPane1.setViewportView(tblEmpenhos);

        btnCalcularValor.setBackground(new java.awt.Color(250, 250, 250));
        btnCalcularValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCalcularValor.setMnemonic('O');
        btnCalcularValor.setText("Calcular Valor Total");
        btnCalcularValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCalcularValorActionPerformed(evt);
            }
        });

        txtValorTotal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtValorTotal.setName(""); // NOI18N
        txtValorTotal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtValorTotalKeyReleased(evt);
            }
        });

        chkSelecionarTodos.setBackground(new java.awt.Color(255, 255, 255));
        chkSelecionarTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkSelecionarTodos.setText("Selecionar Todos");
        chkSelecionarTodos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                chkSelecionarTodosMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel36)
                                    .add(jLabel16)
                                    .add(jLabel38)
                                    .add(jLabel17))
                                .add(23, 23, 23)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtFornecedor, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtDocumento)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtCodConta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                                        .add(18, 18, 18)
                                        .add(txtConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 368, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(25, 25, 25))
                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 604, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(42, 42, 42))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtValorTotal, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(18, 18, 18)
                        .add(btnCalcularValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 135, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(400, 400, 400))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkSelecionarTodos)
                        .add(0, 0, Short.MAX_VALUE)))
                )
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel36)
                    .add(txtConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel38))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkSelecionarTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 349, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCalcularValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtValorTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Fixed size to match the GroupLayout widths, since setResizable(false) keeps the user
        // from changing it.
        setSize(new java.awt.Dimension(672, 732));
        setLocationRelativeTo(null);
    }

    /**
     * Builds a new PagtoLotesExtra first so that Cancelar can flag it even if validation below
     * fails.
     */
    private void btnPagarActionPerformed(java.awt.event.ActionEvent evt) {
        ptoExt = new PagtoLotesExtra(acesso, this, callback);
        List<EmpenhoPago> empenhos = linhasSelecionadas();
        // Checking the ticked rows first means that salvar, which calls calcularValorSelecionados,
        // never meets an empty list from this path.
        if (empenhos.isEmpty()) {
            Util.mensagemAlerta("Selecione os empenhos!");
            return;
        } else {
            
            // The payment runs and the window closes only when all salvar checks pass; otherwise
            // the window stays open with its data.
            if(salvar()){
                ptoExt.realizarPagto(empenhos);
                this.dispose();
            }
            
        }

    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // ptoExt is null until Pagar has been clicked once, so the guard avoids a
        // NullPointerException on an early cancel.
        if (ptoExt != null) {
            ptoExt.setCancelar(true);
        }
        fechar();
    }

    private void txtDataFocusGained(java.awt.event.FocusEvent evt) {
        // Selecting all text on focus lets a new date overwrite the old one.
        txtData.selectAll();
    }

    private void txtDataKeyReleased(java.awt.event.KeyEvent evt) {
        // após digitar o dia, completa com mês e ano da competência
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
        }
    }

    private void txtCodContaKeyReleased(java.awt.event.KeyEvent evt) {
        String val = txtCodConta.getText();

        // An empty code clears the account combo selection, so salvar then reports that no account
        // is chosen.
        if (val.length() == 0) {
            txtConta.setSelectedIndex(-1);

        } else {

            // The typed code goes to Util.selecionarItemCombo to move the account combo to that
            // code.
            Util.selecionarItemCombo(val, txtConta);

        }
    }

    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        // With no supplier chosen (index -1) nothing is loaded and the table keeps its current
        // rows.
        if (txtFornecedor.getSelectedIndex() != -1) {
            CampoValor cv = (CampoValor) txtFornecedor.getSelectedItem();
            adicionarEmpenhos(cv.getId());
        }

    }

    private void btnCalcularValorActionPerformed(java.awt.event.ActionEvent evt) {
        // Shows the sum after Util.truncarValor with 2, the same treatment salvar uses before
        // comparing with the account balance.
        txtValorTotal.setText(Util.truncarValor(calcularValorSelecionados(), 2) + "");
    }

    private void txtValorTotalKeyReleased(java.awt.event.KeyEvent evt) {

    }

    private void txtContaFocusLost(java.awt.event.FocusEvent evt) {
        // Copies the chosen account into the code field only while that field is empty, so a code
        // the user typed is never overwritten.
        if ("".equals(txtCodConta.getText())) {
            CampoValor cv = (CampoValor) txtConta.getSelectedItem();
            if (cv != null) {
                this.txtCodConta.setText(cv.getCampo());
            }

        }

    }

    private void chkSelecionarTodosMouseClicked(java.awt.event.MouseEvent evt) {
        // Uses the checkbox state after the click, so a click that ticks it ticks every row and a
        // click that clears it clears them all.
        selecionarEmpenhos(chkSelecionarTodos.isSelected());
    }

    private javax.swing.JButton btnCalcularValor;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnPagar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkSelecionarTodos;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JTable tblEmpenhos;
    private componente.EddyFormattedTextField txtCodConta;
    private javax.swing.JComboBox txtConta;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JComboBox txtFornecedor;
    private componente.EddyFormattedTextField txtValorTotal;

    /**
     * Public getters give code holding this window, such as the PagtoLotesExtra that receives this
     * in btnPagarActionPerformed, access to the form inputs.
     */
    public JButton getBtnCancelar() {
        return btnCancelar;
    }

    public EddyFormattedTextField getTxtCodConta() {
        return txtCodConta;
    }

    public JComboBox getTxtConta() {
        return txtConta;
    }

    public EddyFormattedTextField getTxtData() {
        return txtData;
    }

    public JTextField getTxtDocumento() {
        return txtDocumento;
    }

    /**
     * Holder for one ticked row, filled by linhasSelecionadas and passed in a list to
     * realizarPagto; as a non-static inner class, each instance belongs to a window instance.
     */
    public class EmpenhoPago {

        /**
         * Holds ID_EMPENHO from table column 1.
         */
        int numEmpenho;
        double valor;
        int idRegempenho;
        String recurso;
        /**
         * Holds NUMERO from table column 2.
         */
        int subEmpenho;

        public int getSubEmpenho() {
            return subEmpenho;
        }

        public void setSubEmpenho(int subEmpenho) {
            this.subEmpenho = subEmpenho;
        }

        public int getNumEmpenho() {
            return numEmpenho;
        }

        public void setNumEmpenho(int numEmpenho) {
            this.numEmpenho = numEmpenho;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public int getIdRegempenho() {
            return idRegempenho;
        }

        public void setIdRegempenho(int idRegempenho) {
            this.idRegempenho = idRegempenho;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

    }

    public boolean isAtualizarGrid() {
        return atualizarGrid;
    }

    public void setAtualizarGrid(boolean atualizarGrid) {
        this.atualizarGrid = atualizarGrid;
    }

    /**
     * Writes the same boolean into column 0 of every row and notifies each cell, so the checkboxes
     * repaint; an empty table does nothing.
     */
    public void selecionarEmpenhos(boolean selecionar) {
        for (int i = 0; i < mdlEmpenho.getRowCount(); i++) {
            mdlEmpenho.setValueAt(selecionar, i, 0);
            mdlEmpenho.fireTableCellUpdated(i, 0);

        }
    }
    
    
    /**
     * Runs the checks in order and stops at the first failure, showing exactly one warning and
     * returning false: a valid date, a chosen account, enough balance, then a non-blank document.
     */
    private boolean salvar(){
                boolean out = true;
        if (!Util.isDate(txtData.getText())) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma data para o empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtConta.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma conta bancária!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (Funcao.getVlContaDisponivel(Integer.parseInt(((CampoValor) txtConta.getSelectedItem()).getId()), acesso, Global.Orgao.id, Global.exercicio) < Util.truncarValor(calcularValorSelecionados(), 2)) {
            JOptionPane.showMessageDialog(this, "Não há saldo na conta para efetuar pagamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtDocumento.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite um documento!");
            out = false;
        }
        return out;

    }


}
