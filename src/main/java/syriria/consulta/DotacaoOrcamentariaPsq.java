/*
 * A Swing panel that lists one month's journal entries from CONTABIL_DIARIO for the current
 * exercise and organ, keeping only entries whose debit or credit account is among the accounts
 * Funcao.getContasContaCorrente returns for "7". Pressing Filtrar, or Enter in the debit field,
 * runs preencherGrid, which clears the grid and calls carregarView. carregarView builds the SQL
 * from the month combo and the optional filter fields, runs it, and appends one 15-column row per
 * entry to eddyModel. The constructor must run initComponents before iniciarTabela, because
 * iniciarTabela puts its own table inside the scroll pane that initComponents creates. Closing
 * removes the panel from its parent and then runs the callback.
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
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DotacaoOrcamentariaPsq extends HotkeyPanel {

    /**
     * Holds the grid's 15 columns, defined in iniciarTabela; the cell indexes written in
     * carregarView must follow that column order.
     */
    private EddyTableModel eddyModel;
    /**
     * Created in iniciarTabela and set as the view of scrlPlano in place of the designer's
     * tblMain, so it is the table the user sees.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * Disposed at the end of every preencherGrid call.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Supplies the JDBC connection for both the account lookup and the entry query.
     */
    private Acesso acesso;
    /**
     * Run by fechar after the panel has been removed; it may be null, in which case closing only
     * removes the panel.
     */
    private Callback callback;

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

    @Override
    protected void eventoF12() {
        // F12 closes the panel only while the Fechar button is enabled, so disabling the button
        // also turns off the hotkey.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Creates new form DotacaoOrcamentariaPsq
     */
    public DotacaoOrcamentariaPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        // The order matters: iniciarTabela calls scrlPlano.setViewportView, and scrlPlano is only
        // created inside initComponents.
        initComponents();
        iniciarTabela();
    }

    /**
     * Clears the grid first, so each filter run replaces the previous result instead of adding to
     * it.
     */
    private void preencherGrid() {
        eddyModel.clearRows();
        // The combo lists the months from JANEIRO to DEZEMBRO, so index 0 becomes month 1 and
        // index 11 becomes month 12, matching the values of D.MES.
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        dlg.dispose();
    }

    /**
     * Builds the account list and the optional filters, runs one query bound to the exercise and
     * month, and writes each result row into eddyModel; any exception is reported in a dialog, and
     * rows added before the failure stay in the grid.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        Set<String> contasContabeis = new HashSet<String>();
        List<String> contasContaCorrente = new ArrayList<String>();
        // The accounts come back as a list; they are copied into a HashSet so that each account
        // appears only once in the IN list.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "7", Global.exercicio);
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }
        // Turns the set into a SQL list, e.g. accounts 111 and 222 give ('111', '222'); HashSet
        // order is not fixed, but order makes no difference inside IN.
        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");
        String where = "";
        // valores digitados pelo usuario, ligados apos o exercicio e o mes
        List<String> parametros = new ArrayList<String>();
        // Debit and credit are prefix matches bound as parameters; e.g. typing 1234 binds "1234%",
        // which matches every debit account code starting with 1234.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            parametros.add(txtDebito.getText() + "%");
        }
        // Added to parametros after the debit value, in the same order as its placeholder appears
        // in the text, so that index 3 + i in the binding loop lines up.
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        // Only numeric input is used, and it is written directly into the SQL text as a prefix of
        // the first eight characters of the parent expense code; it takes no entry in parametros,
        // so the placeholder count stays unchanged.
        if (!txtDespesa.getText().equals("") && Util.isNumeric(txtDespesa.getText())) {
            where += "\nand substring(EL.ID_DESPESA from 1 for 8) like '" + txtDespesa.getText() + "%'";
        }
        // The program filter is an exact match, also written into the text, and is skipped unless
        // Util.isNumeric accepts the input.
        if (!txtPrograma.getText().equals("") && Util.isNumeric(txtPrograma.getText())) {
            where += "\nand fd.ID_PROGRAMA = '" + txtPrograma.getText() + "'";
        }
        // The value is applied only when Util.isBrFloat accepts the text. It is converted with
        // Util.parseBrStrToDouble and appended using Java's double-to-string form, which gives an
        // exact equality test on D.VALOR.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }

        try {
            // Both plan-account joins are inner joins, so an entry missing either account row is
            // dropped, while entries with no matching expense record still appear with null
            // classification columns. NATUREZA defaults to 'D' when it is null or empty.
            // ID_RECURSO takes the first two characters of the record's ID_APLICACAO, or of the
            // entry's ID_RECURSO when that is null. ID_APLICACAO joins characters 3-5 and 6-9,
            // e.g. 0123456789 gives 2345678; a null operand makes || yield null, so coalesce then
            // falls back to the entry's own code. EL and F are the parents of the expense and
            // function records, and UO is the parent unit of UE. The filter fragments in where
            // come last, so their placeholders follow the exercise and month.
            String sql = "select\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "coalesce(substring(fD.ID_APLICACAO from 1 for 2), substring(D.ID_RECURSO from 1 for 2)) as ID_RECURSO,\n"
                    + "coalesce(substring(fD.ID_APLICACAO from 3 for 3) || substring(fD.ID_APLICACAO from 6 for 4), substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4)) as ID_APLICACAO,\n"
                    + "SF.ID_FUNCAO as SUBFUNCAO,\n"
                    + "F.ID_FUNCAO as FUNCAO,\n"
                    + "UE.ID_TRIBUNAL as UE,\n"
                    + "UO.ID_TRIBUNAL as UO,\n"
                    + "substring(EL.ID_DESPESA from 1 for 8) as ID_DESPESA,\n"
                    + "FD.ID_PROGRAMA,\n"
                    + "FD.ID_PROJETO,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.ID_ORGAO,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "D.VALOR,\n"
                    + "D.TIPO,\n"
                    + "D.ID_LANCTO\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                    + "left join CONTABIL_DESPESA EL on EL.ID_REGDESPESA = DP.ID_PARENTE\n"
                    + "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UE.ID_EXERCICIO = UO.ID_EXERCICIO\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;

            // try-with-resources closes the statement when the block ends, and under JDBC closing
            // a statement also closes the ResultSet it produced.
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // Placeholders 1 and 2 are the exercise and the month; the typed debit and credit
            // prefixes fill 3 onward in the order they were added.
            for (int i = 0; i < parametros.size(); i++) {
                ps.setString(3 + i, parametros.get(i));
            }
            ResultSet rs = ps.executeQuery();
            // Columns are read by their SQL alias and written to the grid index of the matching
            // header, e.g. ID_PLANO_DEBITO goes to index 2, DÉBITO.
            while (rs.next()) {
                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_TRIBUNAL"));
                row.setCellData(5, rs.getString("UO"));
                row.setCellData(6, rs.getString("UE"));
                row.setCellData(7, rs.getString("FUNCAO"));
                row.setCellData(8, rs.getString("SUBFUNCAO"));
                row.setCellData(9, rs.getString("ID_PROGRAMA"));
                row.setCellData(10, rs.getString("ID_PROJETO"));
                row.setCellData(11, rs.getString("ID_DESPESA"));
                row.setCellData(12, rs.getString("ID_RECURSO"));
                row.setCellData(13, rs.getString("ID_APLICACAO"));
                // JDBC getDouble returns 0.0 for a null VALOR; the number is then formatted by
                // Util.parseSqlToBrFloat into the text shown in the VARCHAR VALOR column.
                row.setCellData(14, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
            }
            }
        } catch (Exception ex) {
            // Catches every exception from the SQL build, the query and the row reads, so a
            // failure shows the driver message in a dialog and does not reach the Swing event
            // handler.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the visible result table: one column per entry field, each with an
     * EddyTableCellRenderer and a fixed preferred width.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // With auto-resize off, the preferred widths below are kept, and the scroll pane shows a
        // horizontal bar when the total is wider than the view.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Replaces tblMain, which initComponents placed in scrlPlano, with this table.
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();
        eddyModel = new EddyTableModel();

        // The columns are added in the order that carregarView's setCellData indexes rely on, from
        // EVENTO at 0 to VALOR at 14.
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
        c.setColumn("VALOR");
        // VALOR holds text that is already formatted, so it is typed VARCHAR and right-aligned so
        // the numbers line up.
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        // One width per column in the same order, summing to 1390 pixels; the loop indexes this
        // array by column, so a new column also needs a new width here.
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 80, 80, 80, 80, 80, 80, 80, 150};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        instalarListenersEditores();
    }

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
     * Removes the panel from its parent first and then runs the callback, if one was given, so the
     * callback runs once the panel is no longer in the container.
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
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the form: a white title bar on top, and below it the month combo, Filtrar, five
        // filter fields, the result scroll pane and Fechar, arranged with swing-layout
        // GroupLayout.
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
        jLbPrograma = new JLabel();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbDespesa = new JLabel();
        txtDespesa = new JTextField();
        txtPrograma = new JTextField();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12));
        jLbConta.setText("CONTA CORRENTE - 07: DOTAÇÃO ORÇAMENTÁRIA");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(pnlTopo1Layout.createSequentialGroup().addContainerGap().add(jLbConta, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE).addContainerGap(725, Short.MAX_VALUE)));
        pnlTopo1Layout.setVerticalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jLbConta, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE));

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11));

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));
        // A placeholder table with eleven empty rows and no columns; iniciarTabela takes its place
        // in scrlPlano after this method returns.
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
            new String[] {

            }
        ));
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);
        tblMain.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new Color(204, 204, 204));
        btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Alt+F triggers Filtrar and Alt+E triggers Fechar through the mnemonics set on the two
        // buttons.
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

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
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
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPane1.setViewportView(jTable1);

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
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
        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The month order here sets the number sent to the query, because preencherGrid uses the
        // selected index plus one.
        txtMes.setModel(new DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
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

        jLbPrograma.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbPrograma.setText("Programa:");

        txtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbValor.setText("Valor:");

        jLbDespesa.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbDespesa.setText("Despesa  Nº:");

        txtDespesa.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtDespesa.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDespesaKeyPressed(evt);
            }
        });

        txtPrograma.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtPrograma.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtProgramaKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(scrlPlano, GroupLayout.DEFAULT_SIZE, 1036, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(btnFechar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false).add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLbDebito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(txtDebito, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).add(30, 30, 30).add(jLbCredito).addPreferredGap(LayoutStyle.RELATED).add(txtCredito, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).add(30, 30, 30).add(jLbPrograma).addPreferredGap(LayoutStyle.RELATED).add(txtPrograma, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).add(20, 20, 20).add(jLbDespesa).addPreferredGap(LayoutStyle.RELATED).add(txtDespesa, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).add(30, 30, 30).add(jLbValor).addPreferredGap(LayoutStyle.RELATED).add(txtValor, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)).add(pnlCentroLayout.createSequentialGroup().add(txtMes, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(10, 10, 10).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7).add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLbDebito).add(txtDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLbCredito).add(txtCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLbPrograma).add(jLbValor).add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLbDespesa).add(txtDespesa, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtPrograma, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(14, 14, 14).add(scrlPlano, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE).add(12, 12, 12).add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the query on the event dispatch thread, so the grid is filled before this handler
     * returns.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        preencherGrid();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtDebitoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        // Enter in the debit field starts the same search as Filtrar; null is passed because
        // btnPesquisarActionPerformed never reads its event.
        if (evt.getKeyChar() == '\n') {
            btnPesquisarActionPerformed(null);
        }
    }//GEN-LAST:event_txtDebitoKeyPressed

    private void txtCreditoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
        
    }//GEN-LAST:event_txtCreditoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtDespesaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDespesaKeyPressed
        
    }//GEN-LAST:event_txtDespesaKeyPressed

    private void txtProgramaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtProgramaKeyPressed
        
    }//GEN-LAST:event_txtProgramaKeyPressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JLabel jLabel7;
    private JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbValor;
    private JLabel jLbDespesa;
    private JLabel jLbPrograma;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private JTextField txtCredito;
    private JTextField txtDebito;
    private JTextField txtDespesa;
    private JComboBox txtMes;
    private JTextField txtPrograma;
    private JTextField txtValor;    
    // End of variables declaration//GEN-END:variables
}
