/*
 * Searches the journal entries of the current exercise and organ for one chosen month, keeping
 * those whose debit or credit account is among the checking-account accounts that
 * Funcao.getContasContaCorrente returns for code "25". The constructor builds the form in
 * initComponents, and then iniciarTabela puts a ten-column EddyTableModel grid into the scroll
 * pane. The Filtrar button, or Enter in the debit field, runs preencherGrid. That method clears
 * the grid and has carregarView build one SQL query from the month and the optional filter fields,
 * adding one row per result. Closing, through the Fechar button or F12, removes the panel from its
 * parent and then notifies the callback given to the constructor.
 */
package syriria.consulta;

import componente.Acesso;
import componente.Callback;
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
import java.awt.Font;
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
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends HotkeyPanel and overrides its F-key hooks; among the hooks shown here, only F12 has a
 * body.
 */
public class ContratoPsq extends HotkeyPanel {

    /**
     * Model behind tblPrincipal. iniciarTabela creates it and each search clears it before adding
     * rows, so carregarView relies on iniciarTabela having run first.
     */
    private EddyTableModel eddyModel;
    /**
     * Grid that shows the results. iniciarTabela places it in scrlPlano in place of tblMain, which
     * initComponents put there first.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * Progress dialog with no owner window; preencherGrid disposes it after each search.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Supplies the database connection used both for the account list and for the search query.
     */
    private Acesso acesso;
    /**
     * Notified by fechar after the panel has been removed. It may be null, and then closing only
     * removes the panel.
     */
    private Callback callback;
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JLabel jLabel7;
    private JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbValor;
    private JLabel jLbContrato;
    private JLabel jLbCpfCnpj;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private JTextField txtContrato;
    private JTextField txtCpfCnpj;
    private JTextField txtCredito;
    private JTextField txtDebito;
    /**
     * Month selector. Its zero-based index plus one is the month number passed to the query.
     */
    private JComboBox txtMes;
    private JTextField txtValor;

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    /**
     * Behaves like the Fechar button: F12 closes the panel only while that button is enabled.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * initComponents must run before iniciarTabela, because iniciarTabela sets the viewport of
     * scrlPlano, which initComponents creates.
     */
    public ContratoPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        this.initComponents();
        iniciarTabela();
    }

    /**
     * Each search starts from an empty grid, so results never pile up across searches. For
     * example, selecting MARÇO gives index 2, so month 3 is searched.
     */
    private void preencherGrid() {
        eddyModel.clearRows();
        int mes = this.txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        this.dlg.dispose();
    }

    /**
     * Builds and runs the search for the given month (1 to 12) and appends one grid row per result
     * row. The exercise and organ come from Global, not from the form.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        Set<String> contasContabeis = new HashSet<>();
        List<String> contasContaCorrente = new ArrayList<String>();
        // Account codes come from Funcao for code "25" and the current exercise; this result
        // replaces the empty ArrayList created just above.
        contasContaCorrente = Funcao.getContasContaCorrente(this.acesso.getConexao(), "25", Global.exercicio);

        // Copying the codes into a HashSet drops duplicates, so each code appears once in the IN
        // list. The set's iteration order is unspecified, which does not change what an IN list
        // matches.
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        // Builds an SQL IN list by hand: the first code opens the parenthesis and each later code
        // is prefixed by a comma. For example, codes 111 and 222 give ('111', '222'). The same
        // text is used twice in the query, once for the debit account and once for the credit
        // account.
        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");

        // Extra conditions appended after the fixed WHERE clause. A filter field left empty adds
        // nothing.
        String where = "";
        // valores dos filtros digitados, ligados aos parametros do filtro na ordem em que aparecem
        List<String> parametros = new ArrayList<String>();

        // Debit and credit filters are prefix matches: typing 1.1 gives the parameter '1.1%',
        // which matches any account code starting with it. They use placeholders, so the order in
        // which they are added here sets their parameter indexes.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            parametros.add(txtDebito.getText() + "%");
        }
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        // Contract, CPF/CNPJ and value filters are written straight into the SQL text, so they add
        // no parameter and do not shift the indexes bound below. Each one applies only when Util
        // accepts the text as numeric, or as a Brazilian-format number for the value; otherwise
        // the field is ignored with no message. The contract filter compares the typed digits with
        // the start of the first four characters of C.ID_CONTRATO, so only entries joined to a
        // contract row can match it.
        if (!txtContrato.getText().equals("") && Util.isNumeric(txtContrato.getText())) {
            where += "\nand substring(C.ID_CONTRATO from 1 for 4) like '" + txtContrato.getText() + "%'";
        }
        // The CPF/CNPJ prefix is tested against both the entry's supplier F and the contract's
        // supplier F_, so a row matches when either one starts with the typed digits.
        if (!txtCpfCnpj.getText().equals("") && Util.isNumeric(txtCpfCnpj.getText())) {
            where += "\nand (f.CPF_CNPJ like '" + txtCpfCnpj.getText() + "%' or f_.CPF_CNPJ like '"  + txtCpfCnpj.getText() + "%')";
        }
        // The value filter is an exact match. The text is converted by Util.parseBrStrToDouble,
        // and the double's Java string form is written into the query; for example, 1500.0 gives
        // and d.VALOR = 1500.0.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }
        try {
            // Entries come from CONTABIL_DIARIO joined to the debit and credit plan accounts, and
            // GEN entries are left out. The contract is found, depending on the entry type,
            // through the empenho, the variation, the opening or the revenue entry, or directly
            // from the entry's own ID_CONTRATO. Supplier fields prefer the contract's supplier F_
            // over the entry's F. An empty or null nature defaults to D. Opening entries (ABE)
            // report month 0 even though the filter is on d.MES.
            String sql = "select\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n"
                    + "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n"
                    + "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "D.ID_ORGAO,\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.VALOR,\n"
                    + "coalesce(case coalesce(substring(AB.ID_CONTRATO from 1 for 4), '') when '' then substring(C.ID_CONTRATO from 1 for 4) else substring(AB.ID_CONTRATO from 1 for 4) end, D.ID_CONTRATO) as ID_CONTRATO,\n"
                    + "coalesce(case coalesce(substring(AB.ID_CONTRATO from 5 for 4), '') when '' then cast(substring(C.ID_CONTRATO from 5 for 4) as INTEGER) else cast(substring(AB.ID_CONTRATO from 5 for 4) as INTEGER) end, cast(substring(D.ID_CONTRATO from 5 for 4) as INTEGER)) as ANO,\n"
                    + "D.TIPO,\n"
                    + "D.ID_LANCTO\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_EXERCICIO = D.ID_EXERCICIO\n"
                    + "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'COT')\n"
                    + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                    + "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n"
                    + "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or "
                    + "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or "
                    + "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or "
                    + "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO in ('VAR')) or "
                    + "     (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA'))or "
                    + "     (D.TIPO = 'COT' and D.ID_CONTRATO = C.ID_CONTRATO) or "
                    + "     (D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO) or (D.ID_CONTRATO = C.ID_CONTRATO and D.ID_ORGAO = C.ID_ORGAO))\n"
                    + "left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;
            // try-with-resources closes the statement, and by JDBC rules its ResultSet with it,
            // even when reading fails partway.
            try (PreparedStatement ps = this.acesso.getConexao().prepareStatement(sql)) {
            // Indexes 1 and 2 are the fixed exercise and month placeholders. Filter placeholders
            // start at 3, in the order they were added to parametros; for example, with both debit
            // and credit filled, debit is bound at 3 and credit at 4.
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            for (int i = 0; i < parametros.size(); i++) {
                ps.setString(3 + i, parametros.get(i));
            }
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                // Cell indexes must follow the column order set in iniciarTabela. Each value is
                // read by its column alias.
                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO")); // EVENTO
                row.setCellData(1, rs.getString("ID_LANCTO")); // ID LANCAM
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO")); // DEBITO
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO")); // CREDITO
                // ID_CONTRATO holds the first four characters of the contract id, and ANO holds
                // characters five to eight cast to an integer. Both are taken from the opening
                // row, else from the contract row, else from the entry; for example, 00122023
                // gives 0012 and 2023.
                row.setCellData(4, rs.getString("ID_CONTRATO")); //N CONTRATO
                row.setCellData(5, rs.getString("ANO")); //ANO
                row.setCellData(6, rs.getString("CPF_CNPJ")); //CPF/CNPJ
                row.setCellData(7, rs.getString("ID_TIPO")); //TIPO
                row.setCellData(8, rs.getString("ID_FORNECEDOR")); //ID.FORNECEDOR
                // VALOR is read as a double, so a SQL null becomes 0. Util.parseSqlToBrFloat turns
                // it into Brazilian-formatted text, which fits the VARCHAR type of this column.
                row.setCellData(9, Util.parseSqlToBrFloat(rs.getDouble("VALOR"))); // VALOR 
            }
            }
        } catch (Exception ex) {
            // Errors are printed and reported to the user. The grid keeps whatever rows were added
            // before the failure, which may be none.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Creates the results grid and its model. It must run after initComponents, since it replaces
     * tblMain as the view of scrlPlano.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // With AUTO_RESIZE_OFF the columns keep their set widths, and a total wider than the
        // viewport is reached through the horizontal scroll bar.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);//alinhar os campos
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        // The ten columns are added in the order carregarView fills them by index. All are
        // VARCHAR, including VALOR, which holds text that is already formatted.
        eddyModel = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("EVENTO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID. LANCTO");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DÉBITO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CRÉDITO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nº CONTRATO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ANO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CPF/CNPJ");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("TIPO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID.FORNECEDOR");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // One width per column, in the same order. The loop runs over the model's column count, so
        // a column added without a width here throws ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 150, 80, 80, 150};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own EddyTableCellRenderer instance.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();
    }

    /**
     * Attaches key and mouse listeners to the grid. Both handlers are empty, so keys and clicks
     * keep the table's default behaviour.
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
            }
        });

        tblPrincipal.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
            }
        });
    }

    /**
     * Removes this panel from its parent container first, then runs the callback, so the caller
     * reacts only once the panel is gone. The panel must have a parent when this is called.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every component is created before any is configured, so the setup and layout code below
        // can refer to each of them.
        pnlTopo1 = new JPanel();
        jLbConta = new JLabel();
        pnlCentro = new JPanel();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        btnPesquisar = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        btnFechar = new JButton();
        txtMes = new JComboBox<>();
        jLabel7 = new JLabel();
        txtDebito = new JTextField();
        txtCredito = new JTextField();
        jLbDebito = new JLabel();
        jLbCredito = new JLabel();
        jLbCpfCnpj = new JLabel();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbContrato = new JLabel();
        txtContrato = new JTextField();
        txtCpfCnpj = new JTextField();

        // The header panel goes to NORTH and the filter and grid panel to CENTER.
        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        jLbConta.setText("CONTA CORRENTE - 25: CONTRATOS");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        // The header label has a fixed width of 317, and the trailing gap absorbs any extra width.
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

        scrlPlano.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));
        // tblMain gets a model of eleven empty rows and no columns. It shows only until
        // iniciarTabela puts tblPrincipal in scrlPlano.
        tblMain.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0]}, new String[0]));
        tblMain.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);
        tblMain.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new Color(204, 204, 204));
        btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnPesquisar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnPesquisar.setPreferredSize(new java.awt.Dimension(110, 25));
        // Filtrar runs a search through preencherGrid; the mnemonic F gives it Alt+F.
        btnPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setAutoscrolls(true);

        jTable1.setModel(new DefaultTableModel(new Object [][] {{null, null, null, null, null},{null, null, null, null, null},{null, null, null, null, null},{null, null, null, null, null}},new String [] {"Title 1", "Title 2", "Title 3", "Title 4", "Title 5"
            })
            );
            jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
            jScrollPane1.setViewportView(jTable1);

            btnFechar.setBackground(new Color(204, 204, 204));
            btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
            btnFechar.setMnemonic('e');
            btnFechar.setText("Fechar");
            btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
            btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
            btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
            // Fechar closes through fechar; eventoF12 also checks whether this button is enabled.
            btnFechar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnFecharActionPerformed(evt);
                }
            });

            txtMes.setBackground(new Color(255, 255, 255));
            txtMes.setFont(new Font("Dialog", Font.PLAIN, 11));
            // The twelve months are in calendar order, so preencherGrid's index plus one gives
            // month numbers 1 to 12.
            txtMes.setModel(new DefaultComboBoxModel<String>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

            jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
            jLabel7.setText("Mês:");

            txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
            // Enter in the debit field starts a search. The handlers for the other filter fields
            // are empty, so Enter there does nothing.
            txtDebito.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    txtDebitoKeyPressed(evt);
                }
            });

            txtCredito.setFont(new Font("Dialog", Font.PLAIN, 11));
            txtCredito.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    txtCreditoKeyPressed(evt);
                }
            });

            jLbDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
            jLbDebito.setText(" Débito:");

            jLbCredito.setFont(new Font("Dialog", Font.PLAIN, 11));
            jLbCredito.setText("Crédito:");

            jLbCpfCnpj.setFont(new Font("Dialog", Font.PLAIN, 11));
            jLbCpfCnpj.setText("CPF/CNPJ:");

            txtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
            txtValor.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    txtValorKeyPressed(evt);
                }
            });

            jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11));
            jLbValor.setText("Valor:");

            jLbContrato.setFont(new Font("Dialog", Font.PLAIN, 11));
            jLbContrato.setText("Contrato Nº:");

            txtContrato.setFont(new Font("Dialog", Font.PLAIN, 11));
            txtContrato.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    txtContratoKeyPressed(evt);
                }
            });

            txtCpfCnpj.setFont(new Font("Dialog", Font.PLAIN, 11));
            txtCpfCnpj.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    txtCpfCnpjKeyPressed(evt);
                }
            });

            // Horizontally, the grid and the Fechar row span the full width. The Mês and Débito
            // labels share one right-aligned column. The first row holds the month combo with
            // Filtrar pushed to the right, and the second row holds the five filter fields.
            GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
            pnlCentro.setLayout(pnlCentroLayout);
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
                                    .add(jLbCpfCnpj)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtCpfCnpj, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                    .add(20, 20, 20)
                                    .add(jLbContrato)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtContrato, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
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
            // Vertically, the order is the month row, the filter row, the grid, then Fechar. Only
            // the grid grows, from a preferred height of 327.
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
                        .add(jLbCpfCnpj)
                        .add(jLbValor)
                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbContrato)
                        .add(txtContrato, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(txtCpfCnpj, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(14, 14, 14)
                    .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                    .add(12, 12, 12)
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
            );

            // Added last, after its layout is complete, as the panel's CENTER region.
            add(pnlCentro, BorderLayout.CENTER);
        }

    /**
     * Ignores its event argument, so txtDebitoKeyPressed can call it with null.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {
        this.preencherGrid();
    }

    /**
     * Goes through fechar, so removal always happens before the callback.
     */
    private void btnFecharActionPerformed(ActionEvent evt) {
        this.fechar();
    }

    private void txtDebitoKeyPressed(KeyEvent evt) {
        // Compares the key char with '\n', which is how Swing reports Enter in keyPressed; any
        // other key is left to normal typing.
        if (evt.getKeyChar() == '\n') {
            this.btnPesquisarActionPerformed(null);
        }
    }

    private void txtCreditoKeyPressed(KeyEvent evt) {
    }

    private void txtValorKeyPressed(KeyEvent evt) {
    }

    private void txtContratoKeyPressed(KeyEvent evt) {
    }

    private void txtCpfCnpjKeyPressed(KeyEvent evt) {
    }

}
