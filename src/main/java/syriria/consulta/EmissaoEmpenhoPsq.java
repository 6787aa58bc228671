/*
 * Searches ledger entries for one month of the current exercise and shows them in a 21-column
 * grid, with optional filters for debit account, credit account, date, commitment number and
 * value. The constructor runs initComponents and then iniciarTabela, which puts its own grid into
 * the scroll pane. The Filtrar button, or Enter in the debit field, calls preencherGrid, which
 * clears the grid and has carregarView build the SQL, bind its parameters and add one row per
 * result. The Fechar button or F12 removes the panel from its parent and then runs the callback
 * given to the constructor.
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

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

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
 * Swing panel with hotkey support: a month combo and filter fields on top, the result grid in the
 * middle and a close button at the bottom.
 */
public class EmissaoEmpenhoPsq extends HotkeyPanel {

    /**
     * Column order is fixed in iniciarTabela and rows are written by index in carregarView, so
     * both methods must use the same index order.
     */
    private EddyTableModel eddyModel;
    /**
     * Built in iniciarTabela and set as the viewport of scrlPlano, so it replaces the table
     * initComponents put there.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * preencherGrid calls dispose on it after each search.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Supplies the JDBC connection used both for the account lookup and for the main query.
     */
    private Acesso acesso;
    /**
     * May be null; fechar calls it only when set, after the panel has been removed.
     */
    private Callback callback;

    /**
     * F3, F4, F5, F7 and F8 have empty handlers, so only F12 does anything in this panel.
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
     * F12 closes only while the Fechar button is enabled, so disabling the button also disables
     * the hotkey.
     */
    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * initComponents must run first because iniciarTabela uses scrlPlano, which initComponents
     * creates.
     */
    public EmissaoEmpenhoPsq(Callback callback, Acesso acessoRecebido) {
        acesso = acessoRecebido;
        this.callback = callback;        
        initComponents();
        iniciarTabela();
    }

    /**
     * Clears the old rows first, so each search shows only its own results and never adds to a
     * previous one.
     */
    private void preencherGrid() {
        eddyModel.clearRows();
        // The combo lists months from JANEIRO at index 0, so adding 1 gives 1 to 12; for example
        // MARÇO, at index 2, gives month 3.
        int mes = txtMes.getSelectedIndex() + 1;            
        
        carregarView(mes);
               
        
        dlg.dispose();
    }

    /**
     * Builds the query in two layers: a fixed SQL core with four parameter groups, then optional
     * filters appended to the WHERE in a fixed order. Parameters are then bound in exactly that
     * order, so adding or moving a filter means changing both the string building and the binding
     * block.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        // The set removes repeated account codes. The same set is iterated once to build the
        // placeholders and twice to bind values, and it is not changed in between, so the number
        // of placeholders and the number of bound values always agree.
        Set<String> contasContabeis = new HashSet();
        List<String> contasContaCorrente = new ArrayList<>();
        
        // Asks Funcao.getContasContaCorrente for the accounts linked to "9" in Global.exercicio;
        // the panel title marks this screen as conta corrente 09.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "9", Global.exercicio);
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        // monta a lista de contas para a cláusula IN
        for (String conta : contasContabeis) {
            // The first code opens the list with "(?" and each later one adds ", ?"; three
            // accounts give "(?, ?, ?)".
            if (contas.length() == 0) {
                contas.append("(?");
            } else {
                contas.append(", ?");
            }
        }
        contas.append(")");

        // Only the debit, credit and commitment filters add "?" placeholders. The date and value
        // filters write their values straight into the string, so they use no parameter index.
        String where = "";

        // Prefix match. The "%" is added when binding, so typing 1.1 matches every debit account
        // whose code starts with 1.1.
        if (!txtDebito.getText().equals("")) {
            where += "\n";
            where += "and pd.ID_PLANO like ? ";
        }

        // Same prefix match as the debit filter, applied to the credit account.
        if (!txtCredito.getText().equals("")) {
            where += "\n";
            where += "and pc.ID_PLANO like ? ";
        }
        
        // The masked field shows its slashes even when empty. Removing them and trimming tells a
        // blank field apart from a filled one, and Util.isDate must also accept the text before
        // Util.parseSqlDate writes the date into the SQL.
        if (! txtData.getText().replace("/", "").trim().equals("") && Util.isDate(txtData.getText())){
            where += "\n";
            where += "and e.DATA = "+Util.parseSqlDate(txtData.getText());
        }
        
        // Kept in a variable so the binding step uses the same decision when it decides whether to
        // add a value for this placeholder.
        boolean filtrarEmpenho = ! txtEmpenho.getText().equals("") && Util.isNumeric(txtEmpenho.getText());
        if (filtrarEmpenho){
            where += "\n";
            where += "and e.ID_EMPENHO = ? ";
        }
        
        // The value is parsed by Util.parseBrStrToDouble and the Java double text is appended
        // as-is; for example 1234.5 becomes and d.VALOR = 1234.5.
        if (! txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())){
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\n";
            where += "and d.VALOR = "+valor;
        }

        // Any failure in preparing, binding or reading is printed and shown in an error dialog.
        // Rows added before the failure stay in the grid.
        try {
            // Blank plan natures default to 'D'. MES is 0 for TIPO 'ABE'. Resource and application
            // codes come from the diary row, or from the expense ficha when the diary value is
            // null. The application keeps characters 3-5 and 6-9. Convention types 91 and 92
            // become 9, and a null type becomes 00. Contracting types null, 95, 96, 97 and 98
            // become 99. EMO is the same commitment with NUMERO 0 and TIPO_DESPESA 'EM' plus the
            // third character of E's. GEN entries are excluded, and a row is kept when its debit
            // or its credit account is in the list.
            String sql = ""
                    + "select\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "PD.ID_REGPLANO AS ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO AS ID_REGPLANO_CREDITO,\n"
                    + "PD.ID_PLANO AS ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO AS ID_PLANO_CREDITO,\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "coalesce(substring(D.ID_RECURSO from 1 for 2), substring(FD.ID_RECURSO from 1 for 2)) as ID_RECURSO,\n"
                    + "coalesce(substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4), substring(FD.ID_APLICACAO from 3 for 3) || substring(FD.ID_APLICACAO from 6 for 4)) as ID_APLICACAO,\n"
                    + "SF.ID_FUNCAO as SUBFUNCAO,\n"
                    + "F.ID_FUNCAO as FUNCAO,\n"
                    + "UE.ID_TRIBUNAL as UE,\n"
                    + "UO.ID_TRIBUNAL as UO,\n"
                    + "DP.ID_DESPESA as ID_DESPESA,\n"
                    + "FD.ID_REGFUNCAO as ID_REGSUBFUNC,\n"
                    + "F.ID_REGFUNCAO,\n"
                    + "FD.ID_REGDESPESA,\n"
                    + "FD.ID_PROGRAMA,\n"
                    + "FD.ID_PROJETO,\n"
                    + "case when E.ID_APLICACAO = '04' then 'A' else 'N' end as TIPO,\n"
                    + "E.ID_FORNECEDOR,\n"
                    + "FO.ID_TIPO,\n"
                    + "coalesce(E.ID_LICITACAO, EMO.ID_LICITACAO) as ID_LICITACAO,\n"
                    + "coalesce(E.ID_MODALIDADE, EMO.ID_MODALIDADE) as ID_MODALIDADE,\n"
                    + "E.DATA,\n"
                    + "E.ID_REGEMPENHO,\n"
                    + "E.ID_EXERCICIO AS ID_EXERCICIO_EMPENHO,\n"
                    + "E.TIPO_EMPENHO,\n"
                    + "FO.CPF_CNPJ,\n"
                    + "D.ID_ORGAO,\n"
                    + "E.ID_EMPENHO,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.VALOR,\n"
                    + "case coalesce(CC.TIPO_CONVENIO, '00')\n"
                    + "\t\twhen '00' then '00' \n"
                    + "\t\twhen '91' then '9' \n"
                    + "\t\twhen '92' then '9' \n"
                    + "\t\telse CC.TIPO_CONVENIO \n"
                    + "end as TIPO_CONVENIO,\n"
                    + "case coalesce(DP.ID_CONTRATACAO, '00')\n"
                    + "\t\twhen '00' then '99' \n"
                    + "\t\twhen '98' then '99' \n"
                    + "\t\twhen '97' then '99' \n"
                    + "\t\twhen '96' then '99' \n"
                    + "\t\twhen '95' then '99' \n"
                    + "\t\telse DP.ID_CONTRATACAO\n"
                    + "end as TIPO_CONTRATACAO,"
                    + "d.ID_LANCTO,"
                    + "d.TIPO as TIPO_LANCTO\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                    + "left join CONTABIL_EMPENHO EMO on EMO.ID_EMPENHO = E.ID_EMPENHO and EMO.NUMERO = 0 and EMO.ID_ORGAO = E.ID_ORGAO and EMO.ID_EXERCICIO = E.ID_EXERCICIO and EMO.TIPO_DESPESA = ('EM' || substring(E.TIPO_DESPESA from 3 for 1))\n"
                    + "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO\n"
                    + "left join CONTABIL_CONVENIO CC on CC.ID_CONVENIO = EMO.ID_CONVENIO AND CC.ID_ORGAO = EMO.ID_ORGAO\n"
                    + "left join CONTABIL_CONTRATO CO on CO.ID_CONTRATO = EMO.ID_CONTRATO AND CO.ID_ORGAO = EMO.ID_ORGAO\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = ? and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")"
                    + where;

                                   
            // The inner try/finally closes the statement even when binding or execution throws.
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
            // Parameters 1 to 3 are fixed: exercise, month, and the organ id converted to a
            // string.
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            ps.setString(3, String.valueOf(Global.Orgao.id));
            // The account lists start at index 4. With two accounts, the debit IN list uses 4-5,
            // the credit IN list uses 6-7, and the next optional filter gets 8.
            int parametro = 4;
            // The first pass fills the placeholders in "pd.ID_PLANO in", the second those in
            // "pc.ID_PLANO in", since the same list appears twice in the SQL.
            for (String conta : contasContabeis) {
                ps.setString(parametro++, conta);
            }
            for (String conta : contasContabeis) {
                ps.setString(parametro++, conta);
            }
            // Tests the same conditions used to build the WHERE text, in the same order, so each
            // optional value lands on its own placeholder.
            if (!txtDebito.getText().equals("")) {
                ps.setString(parametro++, txtDebito.getText() + "%");
            }
            if (!txtCredito.getText().equals("")) {
                ps.setString(parametro++, txtCredito.getText() + "%");
            }
            if (filtrarEmpenho) {
                // Bound as a BigDecimal built from the trimmed text, so surrounding spaces do not
                // stop the conversion.
                ps.setBigDecimal(parametro++, new BigDecimal(txtEmpenho.getText().trim()));
            }
            ResultSet rs = ps.executeQuery();

            // Each result row becomes one grid row. The indices 0-20 follow the column order
            // defined in iniciarTabela.
            while (rs.next()) {

                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO_LANCTO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_EMPENHO"));
                // Converts the SQL date to display text with Util.parseSqlToBrDate, since every
                // grid column is declared VARCHAR.
                row.setCellData(5, Util.parseSqlToBrDate(rs.getDate("DATA")));
                row.setCellData(6, rs.getString("ID_TRIBUNAL"));
                row.setCellData(7, rs.getString("UO"));
                row.setCellData(8, rs.getString("UE"));
                row.setCellData(9, rs.getString("TIPO_CONTRATACAO"));
                row.setCellData(10, rs.getString("TIPO_CONVENIO"));
                // ID_APLICACAO fills both column 11 and column 18, the two columns titled
                // APLICAÇÃO.
                row.setCellData(11, rs.getString("ID_APLICACAO"));
                row.setCellData(12, rs.getString("FUNCAO"));
                row.setCellData(13, rs.getString("SUBFUNCAO"));
                row.setCellData(14, rs.getString("ID_PROGRAMA"));
                row.setCellData(15, rs.getString("ID_PROJETO"));
                row.setCellData(16, rs.getString("ID_DESPESA"));
                row.setCellData(17, rs.getString("ID_RECURSO"));
                row.setCellData(18, rs.getString("ID_APLICACAO"));
                row.setCellData(19, rs.getString("CPF_CNPJ"));
                // Reads VALOR as a double and formats it as text with Util.parseSqlToBrFloat; the
                // column is right-aligned in iniciarTabela.
                row.setCellData(20, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));

            }
            rs.close();
            } finally {
                ps.close();
            }

        } catch (Exception ex) {
            // The stack trace goes to standard error, and the user sees the exception message in a
            // modal dialog owned by this panel.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Defines 21 columns, all typed VARCHAR, so every cell holds the text produced in
     * carregarView. Cells are centered except ID. LANCTO (left) and VALOR (right).
     */
    private void iniciarTabela() {

        tblPrincipal = new JTable();

        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // With auto-resize off, the preferred widths below stay as set, and the scroll pane
        // scrolls sideways instead of squeezing columns.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("EVENTO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID. LANCTO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DÉBITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CRÉDITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nº EMPENHO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DATA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ORGÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("UO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("UE");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("TIPO CONTRATAÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("TIPO CONVÊNIO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("FUNÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("SUBFUNÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("PROGRAMA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("AÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DESPESA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("RECURSO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CPF/CNPJ");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // One width per column, 21 entries, read by column index in the loop below. A new column
        // needs a new entry here, otherwise getColumn(i) runs past the end of the array.
        int[] tamanhoColunas = new int[]{
            80, 80, 110, 110, 120, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 150, 150};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {

            // Each column gets its own EddyTableCellRenderer instance.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

        }

        instalarListenersEditores();
    }

    /**
     * Adds a key listener and a mouse listener to the grid. Both handlers are empty, so key
     * presses and clicks on the grid trigger nothing.
     */
    private void instalarListenersEditores() {

        tblPrincipal.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });

        tblPrincipal.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
    }

    /**
     * Expects the panel to be inside a container, since getParent() is called without a check. The
     * callback runs only after the panel has been removed.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * The title panel goes to the NORTH of a BorderLayout. The CENTER panel holds the month row,
     * the filter row, the grid scroll pane and the Fechar button, placed with a GroupLayout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLbConta = new JLabel();
        pnlCentro = new JPanel();
        scrlPlano = new JScrollPane();
        // Its model has 11 empty rows and no columns. iniciarTabela later sets scrlPlano's
        // viewport to tblPrincipal, so this table is not the one the user sees.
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
        jLbData = new JLabel();
        txtData = new EddyFormattedTextField();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbEmpenho = new JLabel();
        txtEmpenho = new JTextField();

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 40));

        jLbConta.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        jLbConta.setText("CONTA CORRENTE - 09: EMISSÃO EMPENHO");
        GroupLayout pnlTopo1Layout =new GroupLayout(pnlTopo1);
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

        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        // The horizontal scrollbar is always shown, which fits the grid's 21 fixed-width columns.
        scrlPlano.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        tblMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblMain.setModel(new DefaultTableModel(
            new Object [][] {
                new Object [0],
                new Object [0],
                new Object [0],
                new Object [0],
                new Object [0],
                new Object []{},
                new Object [0],
                new Object [0],
                new Object [0],
                new Object [0],
                new Object [0]
            },
            new String [] {
                
            }
        ));
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);
        // Column selection is limited to one contiguous range.
        tblMain.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new java.awt.Color(204, 204, 204));
        btnPesquisar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Alt+F triggers Filtrar; Fechar below uses Alt+E.
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnPesquisar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnPesquisar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnPesquisar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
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
        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPane1.setViewportView(jTable1);

        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnFechar.setMnemonic('e');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        txtMes.setBackground(new java.awt.Color(255, 255, 255));
        txtMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The order of the twelve months must stay January to December, because preencherGrid
        // turns the selected index into the month number.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        txtDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Only this field's handler does anything: Enter starts a search.
        txtDebito.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDebitoKeyPressed(evt);
            }
        });

        txtCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtCredito.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbDebito.setText(" Débito:");

        jLbCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbCredito.setText("Crédito:");

        jLbData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbData.setText("Data:");

        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The mask gives two digits, slash, two digits, slash, four digits. carregarView strips
        // the slashes to detect an empty field before Util.isDate validates the text.
        txtData.setMask("##/##/####");
        txtData.setName("DT_VIGENCIA_FINAL"); // NOI18N

        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtValor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbValor.setText("Valor:");

        jLbEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbEmpenho.setText("Empenho Nº:");

        txtEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtEmpenho.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtEmpenhoKeyPressed(evt);
            }
        });

        // Horizontally, the grid stretches to the panel width. The month combo and Filtrar sit on
        // one line, the five filter fields on another, each 30 pixels apart, and Fechar is pushed
        // to the right edge.
        GroupLayout pnlCentroLayout =new GroupLayout(pnlCentro);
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
                            .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))
                        )
                .addContainerGap())
        );
        // Vertically: the month row, then the filter row, then the grid, which absorbs any extra
        // height, then Fechar at the bottom.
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
                    .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    )
                .add(12, 12, 12)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);
    }

    /**
     * Reached both from the Filtrar button and from Enter in the debit field, which passes a null
     * event; the event is not used.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {
        preencherGrid();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * getKeyChar for Enter is the newline character, which has the same value as
     * KeyEvent.VK_ENTER, so the comparison matches the Enter key.
     */
    private void txtDebitoKeyPressed(KeyEvent evt) {
        if(evt.getKeyChar() == KeyEvent.VK_ENTER){
            btnPesquisarActionPerformed(null);
        }
    }

    /**
     * The credit, value and commitment fields have empty key handlers, so Enter in them does not
     * start a search.
     */
    private void txtCreditoKeyPressed(KeyEvent evt) {
    }

    private void txtValorKeyPressed(KeyEvent evt) {
    }

    private void txtEmpenhoKeyPressed(KeyEvent evt) {
    }

    // Variables declaration - do not modify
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
    private JTable tblMain;
    private JTextField txtCredito;
    /**
     * A masked date field; its text includes the slashes even when no digits have been typed.
     */
    private EddyFormattedTextField txtData;
    private JTextField txtDebito;
    private JTextField txtEmpenho;
    /**
     * A raw combo whose model holds the twelve month names; only getSelectedIndex is read from it.
     */
    private JComboBox txtMes;
    private JTextField txtValor;
    // End of variables declaration

}
