/*
 * A Swing panel that lists one month's journal entries from CONTABIL_DIARIO for the current
 * exercise and organ, where the debit or the credit account is one of the accounts returned by
 * Funcao.getContasContaCorrente. The debit and credit prefix, date, empenho number and value
 * fields can narrow the list further. The constructor must run initComponents before
 * iniciarTabela, because iniciarTabela puts its own table into the scroll pane that initComponents
 * creates. The Filtrar button, or Enter in the debit field, calls preencherGrid. preencherGrid
 * clears eddyModel and has carregarView query the database and fill it. Closing removes the panel
 * from its container and then runs the optional callback.
 */
package syriria.consulta;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Classe alternativa para localização de lançamentos de contas
 */
public class PagamentoEmpenhoPsq extends HotkeyPanel {

    /**
     * Holds the ten columns defined in iniciarTabela. carregarView writes cells by index 0 to 9,
     * so the column order here and the setCellData indexes must stay aligned.
     */
    private EddyTableModel eddyModel;
    /**
     * The table actually shown in scrlPlano. It replaces tblMain in that viewport when
     * iniciarTabela runs.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * One dialog instance per panel, disposed at the end of every preencherGrid call.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    private Acesso acesso;
    /**
     * May be null. fechar checks it before calling acao.
     */
    private Callback callback;
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JLabel jLabel7;
    private JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbValor;
    private JLabel jLbEmpenho;
    private JLabel jLbData;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    /**
     * Set into scrlPlano by initComponents, then displaced from the viewport by tblPrincipal.
     */
    private JTable tblMain;
    private JTextField txtCredito;
    /**
     * Masked as ##/##/####. The mask text with its slashes removed and trimmed is blank when
     * nothing was typed, and that disables the date filter.
     */
    private EddyFormattedTextField txtData;
    private JTextField txtDebito;
    private JTextField txtEmpenho;
    /**
     * Holds the twelve month names in calendar order, so the selected index plus one is the month
     * number used in the query.
     */
    private JComboBox txtMes;
    private JTextField txtValor;

    /**
     * F3, F4, F5, F7 and F8 have empty handlers, so on this panel only F12 does anything.
     */
    @Override
    protected void eventoF3() {
    }

    @Override
    protected void eventoF4() {
    }

    @Override
    protected void eventoF5() {
    }

    @Override
    protected void eventoF7() {
    }

    @Override
    protected void eventoF8() {
    }

    /**
     * F12 closes the panel only while the Fechar button is enabled, the same condition under which
     * a click on it could close it.
     */
    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * initComponents has to come first, since iniciarTabela uses scrlPlano, which initComponents
     * creates.
     */
    public PagamentoEmpenhoPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
    }

    /**
     * Clearing first keeps repeated searches from appending to earlier results. Selecting JANEIRO
     * (index 0) queries month 1, and DEZEMBRO (index 11) queries month 12.
     */
    private void preencherGrid() {
        eddyModel.clearRows();
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        dlg.dispose();
    }

    /**
     * Builds and runs the entry query for the given month. The SQL is assembled from three parts:
     * the account IN list, the fixed select, and a where suffix that depends on which filter
     * fields are filled. Each result row becomes one row of eddyModel.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        Set<String> contasContabeis = new HashSet<String>();
        List<String> contasContaCorrente = new ArrayList<String>();

        // The accounts come from the connection, the literal code "16" and the global exercise.
        // Copying them into a HashSet drops duplicates, so each account appears once in the IN
        // list, in no set order.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "16", Global.exercicio);
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }
        // Builds a parenthesised SQL list. For accounts 111 and 222 the loop yields ('111', '222'
        // and the closing append adds the final parenthesis.
        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");

        // Debit and credit filters are added as ? placeholders, and their values go into filtros
        // in the same order. They are bound after the exercise and month parameters.
        String where = "";
        List<String> filtros = new ArrayList<String>();
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            // The typed text gets a trailing %, so LIKE matches by prefix. For example, 1.1
            // becomes 1.1% and matches every plan id that starts with 1.1.
            filtros.add(txtDebito.getText() + "%");
        }
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            filtros.add(txtCredito.getText() + "%");
        }
        // Applied only when the field is not blank and Util.isDate accepts the text. The value is
        // inserted as the literal that Util.parseSqlDate returns.
        if (!txtData.getText().replace("/", "").trim().equals("") && Util.isDate(txtData.getText())) {
            where += "\nand d.DATA = " + Util.parseSqlDate(txtData.getText());
        }
        // Applied only when Util.isNumeric accepts the text. Other input is ignored and does not
        // raise an error.
        if (!txtEmpenho.getText().equals("") && Util.isNumeric(txtEmpenho.getText())) {
            where += "\nand e.ID_EMPENHO = " + txtEmpenho.getText();
        }
        // Applied only when Util.isBrFloat accepts the text. The parsed double is appended as its
        // Java string form for an exact match on D.VALOR.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }

        // Any failure while preparing, executing or reading is printed and shown in an error
        // dialog. Rows added before the failure stay in the grid.
        try {
            // An empty or null account nature is reported as D. DATA takes the first non-null of
            // these: the variation reference date; the latest non-annulled payment up to the
            // entry's month (or from an earlier exercise); the latest non-annulled liquidation
            // under the same rule; the variation date; and finally DT_PREVISAO. GEN entries are
            // excluded. ABE entries report month 0. The variation join applies only to VAR
            // entries. UO is the parent unit of UE in the same organ and exercise.
            String sql = "select\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "E.ID_EMPENHO,\n"
                    + "coalesce(V.DT_REFERENCIA,\n"
                    + "(select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n"
                    + "(select first 1 L.DATA from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from L.DATA) <= D.MES and EXTRACT(year from L.DATA) = d.ID_EXERCICIO) or EXTRACT(year from L.DATA) < d.ID_EXERCICIO) and L.ANULACAO = 'N' order by L.ID_LIQUIDACAO desc),"
                    + " V.DATA, D.DT_PREVISAO)\n"
                    + "as DATA,\n"
                    + "D.TIPO,\n"
                    + "D.ID_LANCTO,\n"
                    + "D.ID_ORGAO,\n"
                    + "UE.ID_TRIBUNAL as UE,\n"
                    + "UO.ID_TRIBUNAL as UO,\n"
                    + "E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.VALOR\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                    + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                    + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;
            // Try-with-resources closes the statement, and with it its result set, but the
            // connection from acesso stays open.
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            // Parameters 1 and 2 are the exercise and the month. The typed account filters can
            // therefore only start at index 3.
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // filtros de conta digitados, na ordem em que entram no where
            for (int i = 0; i < filtros.size(); i++) {
                // With debit 1 and credit 2, index 3 gets 1% and index 4 gets 2%. With only the
                // credit field filled, its value takes index 3.
                ps.setString(i + 3, filtros.get(i));
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Cells are written in the column order built by iniciarTabela: event, entry id,
                // debit, credit, empenho, date, organ, UO, UE, value.
                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_EMPENHO"));
                // The date is shown as text through Util.parseSqlToBrDate, which matches the
                // VARCHAR type declared for this column.
                row.setCellData(5, Util.parseSqlToBrDate(rs.getDate("DATA")));
                row.setCellData(6, rs.getString("ID_TRIBUNAL"));
                row.setCellData(7, rs.getString("UO"));
                row.setCellData(8, rs.getString("UE"));
                // The value is stored as formatted text through Util.parseSqlToBrFloat. Since the
                // column is VARCHAR, any handling of it works on the string, not on the number.
                row.setCellData(9, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
            }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Creates the displayed table and its ten text columns, puts the table into scrlPlano, then
     * sets a renderer and a preferred width for each column.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // With auto-resize off, the preferred widths below are kept and wide content scrolls
        // horizontally instead of being squeezed.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();
        eddyModel = new EddyTableModel();

        EddyTableModel.Column coluna = new EddyTableModel.Column();
        coluna.setColumn("EVENTO");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("ID. LANCTO");
        coluna.setAlign(SwingConstants.LEFT);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("DÉBITO");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("CRÉDITO");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("Nº EMPENHO");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("DATA");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("ORGÃO");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("UO");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("UE");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        coluna = new EddyTableModel.Column();
        coluna.setColumn("VALOR");
        coluna.setAlign(SwingConstants.RIGHT);
        coluna.setDataType(Types.VARCHAR);
        eddyModel.addColumn(coluna);

        tblPrincipal.setModel(eddyModel);
        // There is one width per column, indexed by column position, so adding a column without
        // adding a width here would go past the end of the array.
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 80, 80, 150};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Attaches the key and mouse listeners defined below, which currently have empty bodies.
        instalarListenersEditores();
    }

    /**
     * Both handlers are empty, so key presses and clicks on the table have no effect beyond
     * default JTable behaviour.
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });
        tblPrincipal.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });
    }

    /**
     * Needs the panel to be inside a container, since it calls getParent().remove. The callback
     * runs only after the panel is removed.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Only some of the components created here are placed in a layout. scrlPlano, the filter
        // fields, their labels and both buttons go into pnlCentro, and jLbConta goes into
        // pnlTopo1.
        pnlTopo1 = new JPanel();
        jLbConta = new JLabel();
        pnlCentro = new JPanel();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        btnPesquisar = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        btnFechar = new JButton();
        txtMes = new JComboBox<String>();
        jLabel7 = new JLabel();
        txtDebito = new JTextField();
        txtCredito = new JTextField();
        jLbDebito = new JLabel();
        jLbCredito = new JLabel();
        jLbData = new JLabel();
        txtData = new EddyFormattedTextField();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbEmpenho = new JLabel();
        txtEmpenho = new JTextField();

        setLayout(new BorderLayout());

        // The white header strip is 40 pixels high and holds only the title label.
        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)); // NOI18N
        jLbConta.setText("CONTA CORRENTE - 19: PAGAMENTO EMPENHO");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLbConta, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(725, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jLbConta, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        scrlPlano.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        tblMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // An empty model of eleven rows and no columns. It is shown only until iniciarTabela
        // installs tblPrincipal.
        tblMain.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);
        tblMain.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new Color(204, 204, 204));
        btnPesquisar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Alt+F triggers Filtrar. The listener below routes to btnPesquisarActionPerformed, which
        // just calls preencherGrid.
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new Dimension(90, 25));
        btnPesquisar.setMinimumSize(new Dimension(90, 25));
        btnPesquisar.setPreferredSize(new Dimension(110, 25));
        btnPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setAutoscrolls(true);

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4", "Title 5"
            }
        ));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        jScrollPane1.setViewportView(jTable1);

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Alt+E triggers Fechar, which runs fechar through btnFecharActionPerformed.
        btnFechar.setMnemonic('e');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        txtMes.setBackground(new Color(255, 255, 255));
        txtMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The order must stay January to December, because preencherGrid turns the selected index
        // directly into the month number.
        txtMes.setModel(new DefaultComboBoxModel<String>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("Mês:");

        txtDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Enter in this field runs the search. The other fields' key handlers are empty, so Enter
        // there does nothing.
        txtDebito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDebitoKeyPressed(evt);
            }
        });

        txtCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtCredito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbDebito.setText(" Débito:");

        jLbCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbCredito.setText("Crédito:");

        jLbData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbData.setText("Data:");

        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The mask keeps the slashes even when nothing is typed, which is why carregarView strips
        // them before checking for blank input.
        txtData.setMask("##/##/####");
        txtData.setName("DT_VIGENCIA_FINAL");

        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbValor.setText("Valor:");

        jLbEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbEmpenho.setText("Empenho Nº:");

        txtEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtEmpenho.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtEmpenhoKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // The horizontal layout puts the month combo and the Filtrar button on one row. The next
        // row holds debit, credit, date, empenho and value, each with a fixed width and 30-pixel
        // gaps. Below them the table stretches, with Fechar aligned right.
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 1036, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLbDebito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(txtDebito, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbCredito)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCredito, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbData)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbEmpenho)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbValor)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtValor, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(txtMes, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        // The vertical layout stacks the month row, the filter row, the stretching table and the
        // Fechar button, with fixed 10 and 12 pixel gaps.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLbDebito)
                    .add(txtDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLbCredito)
                    .add(txtCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLbData)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLbValor)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLbEmpenho)
                    .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnPesquisarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        preencherGrid();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtDebitoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        // Matches the Enter key's newline character and reuses the Filtrar handler, passing null
        // because that handler ignores its event.
        if (evt.getKeyChar() == '\n') {
            btnPesquisarActionPerformed(null);
        }
    }//GEN-LAST:event_txtDebitoKeyPressed

    /**
     * The credit, value and empenho handlers have empty bodies, so those fields do not start a
     * search on Enter.
     */
    private void txtCreditoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
    }//GEN-LAST:event_txtCreditoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtEmpenhoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtEmpenhoKeyPressed
    }//GEN-LAST:event_txtEmpenhoKeyPressed
}
