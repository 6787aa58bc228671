/*
 * A Swing panel that looks up ledger entries in CONTABIL_DIARIO and lists their origin and
 * destination bank data, resource and application codes in a 21-column grid. Clicking Filtrar, or
 * pressing Enter in the debit field, calls preencherGrid. That clears the model, turns the chosen
 * month into a number and hands it to carregarView. carregarView builds the SQL from the account
 * list, the optional filter fields and the current exercise and organ, then turns each result row
 * into a grid row. The constructor must run initComponents before iniciarTabela, because the table
 * is mounted in the scroll pane built there. Closing by button or F12 removes the panel from its
 * container and then calls the callback.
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

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends HotkeyPanel, which routes function keys to the eventoF hooks below; only the F12 hook
 * has a body here.
 */
public class DomicilioBancarioPsq extends HotkeyPanel {
    /**
     * Holds the grid's 21 columns, in the order iniciarTabela adds them. carregarView writes cells
     * by position, so a column inserted or moved there must be matched in the setCellData indexes.
     */
    private EddyTableModel eddyModel;
    /**
     * Built in iniciarTabela and set as the viewport of scrlPlano, where it takes the place of
     * tblMain.
     */
    private JTable      tblPrincipal;
    private java.util.Vector chaveValor = new java.util.Vector();
    /**
     * Created with a null owner when the panel is built; preencherGrid disposes it at the end of
     * every search.
     */
    final DlgProgresso dlg = new DlgProgresso(null);    
    /**
     * Supplies the JDBC connection used both for the account list and for the main query.
     */
    private Acesso      acesso;
    /**
     * Called by fechar after the panel has been removed; it may be null, and fechar checks for
     * that.
     */
    private Callback callback;
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JLabel jLabel7;
    private javax.swing.JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbValor;
    private JLabel jLbAplicacaoDest;
    private JLabel jLbAplicacao;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JTable tblMain;
    private JTextField txtAplicacao;
    private JTextField txtAplicacaoDest;
    private JTextField txtCredito;
    private JTextField txtDebito;
    /**
     * The twelve month names are in calendar order, so the selected index 0..11 maps to month
     * 1..12.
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
     * Closes only while the Fechar button is enabled, so the F12 key obeys the same rule as the
     * button.
     */
    protected void eventoF12() {

        if(btnFechar.isEnabled())
            fechar();

    }
    
    /**
     * The order matters: initComponents creates scrlPlano and the filter fields, and iniciarTabela
     * then fills scrlPlano with the real table.
     */
    public DomicilioBancarioPsq(Callback callback, Acesso acessoSistema) {
        acesso = acessoSistema;
        this.callback = callback;
        initComponents();
        iniciarTabela();

    }
    /**
     * Clears the rows first so that repeated searches replace the grid instead of appending to it.
     * The month is the combo index plus one: with MARÇO selected, index 2 gives mes 3.
     */
    private void preencherGrid() {
        eddyModel.clearRows();
        int mes = txtMes.getSelectedIndex()+1;
        carregarView(mes);
        dlg.dispose();
    }

    /**
     * Builds and runs the query for one month of the current exercise and organ, then loads each
     * row into eddyModel. Errors go to a dialog and are not passed on to the caller.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        // The set removes repeated account codes, so each code appears only once in the IN list.
        // HashSet order is not fixed, but order does not matter inside IN.
        Set<String> contasContabeis = new HashSet<>();
        List<String> contasContaCorrente = new ArrayList<>();
        // Fetches the plan account codes for the "2" argument and the current exercise; this list
        // replaces the empty ArrayList created on the line above.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "2", Global.exercicio);
        
        for(String conta: contasContaCorrente){
            contasContabeis.add(conta);
        }
        
        for(String conta: contasContabeis){
            if(contas.length() == 0){
                contas.append("('").append(conta).append("'");
            }else{
                contas.append(", '").append(conta).append("'");
            }
        }

        contas.append(")");

        // where collects the optional filter clauses. parametros holds the values for the ? marks
        // in those clauses, in the same order they are appended, so the binding loop below can
        // number them from 3.
        String where = "";
        List<String> parametros = new ArrayList<>();

        // A debit prefix matches any debit plan ID that starts with it: typing 1111 binds "1111%".
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            parametros.add(txtDebito.getText() + "%");
        }
        // Works like the debit filter, but applies to the credit-side plan account pc.
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        // Applies only when the text is numeric; non-numeric input is ignored without a message.
        // It tests whether characters 3 to 5 of the entry's own application code contain the typed
        // digits.
        if (!txtAplicacao.getText().equals("") && Util.isNumeric(txtAplicacao.getText())) {
            where += "\nand substring(D.ID_APLICACAO from 3 for 3) like '%" + txtAplicacao.getText() + "%'";
        }
        // Uses the same choice as the ID_APLICACAO_DEST column. For VAR entries the entry's
        // application is preferred, and otherwise the destination account's resource; characters 3
        // to 5 of the chosen value must contain the typed digits.
        if (!txtAplicacaoDest.getText().equals("") && Util.isNumeric(txtAplicacaoDest.getText())) {
            where += "\nand substring(case when D.TIPO = 'VAR' then coalesce(D.ID_APLICACAO, C1.ID_RECURSO) else coalesce(C1.ID_RECURSO, D.ID_APLICACAO) end from 3 for 3) like '%" + txtAplicacaoDest.getText() + "%'";
        }
        // Applies only when Util.isBrFloat accepts the text. The parsed double is appended in
        // Java's decimal form, so a parsed 1234.56 adds "and d.VALOR = 1234.56", an exact equality
        // test.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble((txtValor.getText()));
            where += "\nand d.VALOR = " + valor; 
        }
        
        // Covers both preparing and reading the query. On any exception the trace is printed and a
        // dialog shows the message; rows added before the failure stay in the grid.
        try {

            // Origin bank data uses the entry's own account C when present, and otherwise the
            // account CV of the matching CONTABIL_VARIACAO row, which is joined only for VAR and
            // ABE entries. ABE rows report MES as 0, but the filter tests the stored d.MES. A
            // blank nature becomes 'D'. ID_RECURSO takes characters 1 to 2 of a resource code, and
            // the application columns join characters 3 to 5 with 6 to 9. Rows must touch a listed
            // account on the debit or credit side, and GEN entries are excluded.
            String sql = "select\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "coalesce(B.COD_BANCO, bv.COD_BANCO) AS COD_BANCO,\n"
                    + "coalesce(C.AGENCIA, cv.AGENCIA) AS AGENCIA,\n"
                    + "coalesce(C.DIGITO_AGENCIA, cv.DIGITO_AGENCIA) as DIGITO_AGENCIA,\n"
                    + "coalesce(C.DIGITO_CONTA, cv.DIGITO_CONTA) as DIGITO_CORRENTE,\n"
                    + "coalesce(C.NUMERO, cv.NUMERO) AS NUMERO,\n"
                    + "B1.COD_BANCO as COD_BANCO_DEST,\n"
                    + "C1.AGENCIA as AGENCIA_DEST,\n"
                    + "coalesce(C1.DIGITO_AGENCIA, '') as DIGITO_AGENCIA_DEST,\n"
                    + "coalesce(C1.DIGITO_CONTA, '') as DIGITO_CORRENTE_DEST,\n"
                    + "C1.NUMERO as NUMERO_DEST,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.VALOR,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "D.ID_ORGAO,\n"
                    + "D.TIPO,\n"
                    + "D.ID_LANCTO,\n"
                    + "TB.DUODECIMO,\n"
                    + "case when\n"
                    + "D.TIPO = 'VAR' THEN \n"
                    + "(coalesce(substring(D.ID_RECURSO from 1 for 2), substring(C.ID_RECURSO from 1 for 2)))\n"
                    + "else\n"
                    + "(coalesce(substring(C.ID_RECURSO from 1 for 2), substring(D.ID_RECURSO from 1 for 2)))\n"
                    + "end as ID_RECURSO,\n"
                    + "case when\n"
                    + "D.TIPO = 'VAR' THEN\n"
                    + "(coalesce(substring(D.ID_APLICACAO from 3 for 3) ||  substring(D.ID_APLICACAO from 6 for 4), substring(C.ID_RECURSO from 3 for 3) || substring(C.ID_RECURSO from 6 for 4)))\n"
                    + "ELSE\n"
                    + "(coalesce( substring(C.ID_RECURSO from 3 for 3) || substring(C.ID_RECURSO from 6 for 4), substring(D.ID_APLICACAO from 3 for 3)||  substring(D.ID_APLICACAO from 6 for 4)))\n"
                    + "END as ID_APLICACAO,\n"
                    + "case when\n"
                    + "D.TIPO = 'VAR' THEN\n"
                    + "(coalesce(substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4), substring(C1.ID_RECURSO from 3 for 3) || substring(C1.ID_RECURSO from 6 for 4)))\n"
                    + "ELSE\n"
                    + "(coalesce(substring(C1.ID_RECURSO from 3 for 3) || substring(C1.ID_RECURSO from 6 for 4), substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4)))\n"
                    + "END as ID_APLICACAO_DEST,\n"
                    + "case when\n"
                    + "D.TIPO = 'VAR' THEN \n"
                    + "cast (coalesce(substring(D.ID_RECURSO from 1 for 2), substring(C1.ID_RECURSO from 1 for 2)) AS VARCHAR(2))\n"
                    + "else\n"
                    + "cast (coalesce(substring(C1.ID_RECURSO from 1 for 2), substring(D.ID_RECURSO from 1 for 2)) AS VARCHAR(2))\n"
                    + "end as RECURSO_DEST\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'ABE')\n"
                    + "left join CONTABIL_CONTA CV on CV.ID_CONTA = V.ID_CONTA and cv.ID_ORGAO = v.ID_ORGAO\n"
                    + "left join CONTABIL_BANCO bv on bv.ID_BANCO = cv.ID_BANCO\n"
                    + "left join CONTABIL_CONTA C1 on C1.ID_CONTA = D.ID_CONTA_DEST and C1.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n"
                    + "left join CONTABIL_BANCO B1 on B1.ID_BANCO = C1.ID_BANCO\n"
                    + "left join CONTABIL_CONTA C on C.ID_CONTA = D.ID_CONTA and C.ID_ORGAO = D.ID_ORGAO_CONTA\n"
                    + "left join CONTABIL_BANCO B on B.ID_BANCO = C.ID_BANCO\n"
                    + "left join contabil_transf_bancaria tb on tb.id_transfere = d.id_lancto\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;
            // The placeholders for exercise and month come before every filter placeholder in the
            // SQL text, which is why they are bound as 1 and 2.
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);

            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // Filter values start at index 3 and follow the order in which where gained its LIKE
            // clauses; the application and value filters are written straight into the text and
            // bind nothing.
            for (int i = 0; i < parametros.size(); i++) {
                ps.setString(3 + i, parametros.get(i));
            }
            ResultSet rs = ps.executeQuery();

            // Each result row becomes one grid row. Indexes 0 to 20 follow the column order set up
            // in iniciarTabela; for example, the account number goes in column 7 ahead of its
            // digit in 8.
            while (rs.next()) {
                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("COD_BANCO"));
                row.setCellData(5, rs.getString("AGENCIA"));
                row.setCellData(6, rs.getString("DIGITO_AGENCIA"));
                row.setCellData(7, rs.getString("NUMERO"));
                row.setCellData(8, rs.getString("DIGITO_CORRENTE"));
                row.setCellData(9, rs.getString("ID_RECURSO"));
                row.setCellData(10, rs.getString("ID_APLICACAO"));
                row.setCellData(11, rs.getString("COD_BANCO_DEST"));
                row.setCellData(12, rs.getString("AGENCIA_DEST"));
                row.setCellData(13, rs.getString("DIGITO_AGENCIA_DEST"));
                row.setCellData(14, rs.getString("NUMERO_DEST"));
                row.setCellData(15, rs.getString("DIGITO_CORRENTE_DEST"));
                row.setCellData(16, rs.getString("RECURSO_DEST"));
                row.setCellData(17, rs.getString("ID_APLICACAO_DEST"));
                row.setCellData(18, rs.getString("ID_TRIBUNAL"));
                // DUODECIMO comes from the left-joined bank transfer table, so it is null for
                // entries that have no matching transfer.
                row.setCellData(19, rs.getString("DUODECIMO"));
                // The amount is stored as already-formatted text, which is why the VALOR column is
                // declared as VARCHAR.
                row.setCellData(20, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
            }
            rs.close();
            ps.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Replaces tblMain as the content of scrlPlano with a fresh table backed by eddyModel, so it
     * must run after initComponents has created scrlPlano.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();

        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // With auto-resize off, the widths in tamanhoColunas are kept and the table scrolls
        // sideways instead of squeezing its columns.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        // One Column object is built and added per grid column, and its position is the index that
        // carregarView writes to.
        eddyModel = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();

        // EVENTO shows the entry TIPO and is column 0; ID. LANCTO, added next, is column 1.
        c.setColumn("EVENTO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID. LANCTO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DÉBITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CRÉDITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("BANCO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("AGÊNCIA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("AG. DIGITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CONTA Nº");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CONTA DIGITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("RECURSO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("BANCO DESTINO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("AGÊNCIA DESTINO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("AG.DIGITO DEST");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CONTA DESTINO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CONTA DIG.DEST");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("RECURSO DEST");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO DEST");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ORGÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("TIPO TRANS.");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        // Right-aligned for amounts, yet typed VARCHAR because the cell holds the preformatted
        // string from carregarView.
        c.setColumn("VALOR");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // Holds 21 widths, one per column. The loop indexes this array by the column count, so
        // adding a column also needs a new width here.
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 120};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own EddyTableCellRenderer, together with its preferred width.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();
    }

    /**
     * Both listener bodies are empty, so key presses and clicks on the grid get only JTable's
     * default handling.
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

        tblPrincipal.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
    }

    /**
     * The panel must be inside a container when this runs, because getParent is used without a
     * null check. Removing the panel happens before the callback, so the callback already sees the
     * panel gone.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null)
            callback.acao();
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Builds the header with the title label, and the centre panel with the filter row, the
        // grid's scroll pane and the Fechar button.
        pnlTopo1 = new javax.swing.JPanel();
        jLbConta = new javax.swing.JLabel();
        pnlCentro = new javax.swing.JPanel();
        scrlPlano = new javax.swing.JScrollPane();
        tblMain = new javax.swing.JTable();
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
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbAplicacaoDest = new JLabel();
        txtAplicacaoDest = new JTextField();
        jLbAplicacao = new JLabel();
        txtAplicacao = new JTextField();

        // BorderLayout places the 40-pixel-tall header at NORTH and lets the centre panel fill the
        // rest.
        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 40));

        jLbConta.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        jLbConta.setText("CONTA CORRENTE - 02: DOMICÍLIO BANCÁRIO");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        // The title label is fixed at 317 pixels, and a stretchable gap fills the rest of the
        // header width.
        pnlTopo1Layout.setHorizontalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLbConta, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(725, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jLbConta, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
        );

        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        scrlPlano.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        tblMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Starts with eleven empty rows and no columns; iniciarTabela later swaps this table out
        // of the scroll pane.
        tblMain.setModel(new javax.swing.table.DefaultTableModel(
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
        tblMain.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);
        tblMain.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new java.awt.Color(204, 204, 204));
        btnPesquisar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Alt+F triggers Filtrar; Fechar below uses Alt+E.
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnPesquisar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnPesquisar.setPreferredSize(new java.awt.Dimension(110, 25));
        // The Filtrar click goes through btnPesquisarActionPerformed to preencherGrid.
        btnPesquisar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setAutoscrolls(true);

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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
        // Fechar calls fechar, the same path that F12 takes when the button is enabled.
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        txtMes.setBackground(new java.awt.Color(255, 255, 255));
        txtMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The model's order must stay January to December, because preencherGrid treats index plus
        // one as the month number.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        txtDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Enter in this field starts a search; the other filter fields have key handlers with
        // empty bodies.
        txtDebito.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDebitoKeyPressed(evt);
            }
        });

        txtCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtCredito.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbDebito.setText(" Débito:");

        jLbCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbCredito.setText("Crédito:");

        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbValor.setText("Valor:");

        jLbAplicacaoDest.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbAplicacaoDest.setText("Aplicação Destino:");

        txtAplicacaoDest.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtAplicacaoDest.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAplicacaoDestKeyPressed(evt);
            }
        });

        jLbAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbAplicacao.setText("Aplicação:");

        txtAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtAplicacao.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAplicacaoKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // The first row holds the month combo, with Filtrar pushed to the right edge. The second
        // row holds the five 100-pixel filter fields separated by 30-pixel gaps. The scroll pane
        // stretches below them, and Fechar sits at the bottom right.
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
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
                                .add(jLbAplicacao)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbAplicacaoDest)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtAplicacaoDest, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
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
        // From top to bottom: a 10-pixel gap, the month row, the filter row, 14 pixels, the
        // stretchable grid starting at 327 pixels, 12 pixels, then Fechar.
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLbAplicacao)
                        .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLbDebito)
                        .add(txtDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbCredito)
                        .add(txtCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbValor)
                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbAplicacaoDest)
                        .add(txtAplicacaoDest, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .add(14, 14, 14)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Calls preencherGrid directly in the listener, so the query and grid refresh finish before
     * the handler returns; the event argument is not used.
     */
    private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        preencherGrid();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtDebitoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        // In keyPressed, getKeyChar for Enter returns the newline character, which equals
        // VK_ENTER. The call passes null because the search handler ignores its event.
        if (evt.getKeyChar() == evt.VK_ENTER) {
            btnPesquisarActionPerformed(null);
        }
    }//GEN-LAST:event_txtDebitoKeyPressed

    /**
     * Empty handler, so Enter in the credit field starts no search; the value, application and
     * destination handlers below are empty too.
     */
    private void txtCreditoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed

    }//GEN-LAST:event_txtCreditoKeyPressed

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed

    }//GEN-LAST:event_txtValorKeyPressed

    private void txtAplicacaoDestKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAplicacaoDestKeyPressed

    }//GEN-LAST:event_txtAplicacaoDestKeyPressed

    private void txtAplicacaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAplicacaoKeyPressed

    }//GEN-LAST:event_txtAplicacaoKeyPressed

}
