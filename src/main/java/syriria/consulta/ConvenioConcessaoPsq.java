/*
 * Lists, for one month of the current exercise and the current organ, the ledger entries whose
 * debit or credit account appears in the account codes that Funcao.getContasContaCorrente returns
 * for code "22". Each row shows the entry's event, convenio, concession date, organ code, supplier
 * document and value. The constructor builds the widgets and then swaps in the result grid.
 * Filtrar, or Enter in the debit field, calls preencherGrid, which clears the model and runs
 * carregarView for the chosen month. carregarView builds the SQL from the account codes and
 * optional filters, runs it on acesso's connection and adds one row per result. Fechar or F12
 * detaches the panel and notifies the callback.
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
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

/**
 * Hotkey panel shown inside a container; it removes itself from that container when closed.
 */
public class ConvenioConcessaoPsq extends HotkeyPanel {

    /**
     * Ten-column model behind tblPrincipal; carregarView writes cells by index 0 to 9, so those
     * indexes must follow the column order set up in iniciarTabela.
     */
    private EddyTableModel eddyModel;
    /**
     * Grid created in iniciarTabela that replaces tblMain as the view of scrlPlano; it is the
     * table the user actually sees.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * Progress dialog with no owner, disposed at the end of every preencherGrid call.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Source of the database connection for both the account-code lookup and the main query.
     */
    private Acesso acesso;
    /**
     * Notified by fechar after the panel has been removed; a null value is tolerated.
     */
    private Callback callback;
    /**
     * Its enabled state also decides whether F12 may close the panel.
     */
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
     * Placeholder table with no columns, set up by initComponents and replaced in scrlPlano by
     * tblPrincipal.
     */
    private JTable tblMain;
    private JTextField txtCredito;
    /**
     * Masked date filter; carregarView applies it only when Util.isDate accepts the text.
     */
    private EddyFormattedTextField txtData;
    private JTextField txtDebito;
    private JTextField txtEmpenho;
    /**
     * Month picker; because the names are in calendar order, selected index plus one is the month
     * number used in the query.
     */
    private JComboBox txtMes;
    private JTextField txtValor;

    /**
     * These overrides leave F3, F4, F5, F7 and F8 without any action; of the shown hotkeys only
     * F12 does something.
     */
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
     * F12 follows the Fechar button, so disabling that button also disables the shortcut.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled()) fechar();
    }

    /**
     * initComponents must run before iniciarTabela, because iniciarTabela puts its grid into
     * scrlPlano, which initComponents creates.
     */
    public ConvenioConcessaoPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
    }

    /**
     * Clears the previous result first, so repeated searches replace rows instead of piling them
     * up.
     */
    private void preencherGrid() {
        eddyModel.clearRows();

        // Combo index to month number, e.g. JANEIRO at index 0 gives 1 and DEZEMBRO at index 11
        // gives 12.
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        // carregarView catches its own exceptions, so the dialog is disposed even when the query
        // failed.
        dlg.dispose();
    }

    /**
     * Builds and runs the search for month mes, adding each matching ledger entry to eddyModel;
     * fields, Global.exercicio and Global.Orgao.id supply the rest of the criteria.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        // Collects the returned codes in a set so a code listed twice is written only once into
        // the SQL list; the order then follows HashSet iteration.
        Set<String> contasContabeis = new HashSet<>();

        // pegar o plano de contas da conta corrente
        List<String> contasContaCorrente = new ArrayList<>();
        // The empty list created above is replaced by the list returned for code "22" and the
        // current exercise.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "22", Global.exercicio);
        //preenchendo a lista
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        // montar a lista sem repetir
        for (String conta : contasContabeis) {
            // Produces an SQL list literal. For the codes A and B it yields ('A', 'B'), with A and
            // B in whatever order the set gives them.
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");

        //Aplicando filtros
        String where = "";
        // valores dos filtros de texto, passados como parametros
        List<String> filtros = new ArrayList<>();

        // Debit and credit filters are prefix matches: typing 11 binds "11%", which matches every
        // account code that starts with 11. Each value goes into filtros in the same order its
        // placeholder is appended to where.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            filtros.add(txtDebito.getText() + "%");
        }
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            filtros.add(txtCredito.getText() + "%");
        }
        // Slashes are stripped and blanks trimmed before the empty test, so a mask that shows only
        // separators counts as no date. An accepted date is written into the SQL through
        // Util.parseSqlDate.
        if (!txtData.getText().replace("/", "").trim().equals("") && (Util.isDate(txtData.getText())))
            where += "\nand d.DATA = " + Util.parseSqlDate(txtData.getText());
        // The empenho number is applied only when Util.isNumeric accepts it; other text leaves the
        // search unfiltered by empenho, without any message.
        if (!txtEmpenho.getText().equals("") && (Util.isNumeric(txtEmpenho.getText())))
            where += "\nand e.ID_EMPENHO = " + txtEmpenho.getText();
        // The parsed double is written with Java's double-to-text conversion, so 1234.5 appears in
        // the SQL as 1234.5.
        if (!txtValor.getText().equals("") && (Util.isBrFloat(txtValor.getText()))) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor + "";
        }

        // SQL construction, execution and row reading all sit inside this try, so any failure in
        // them ends up in the dialog below.
        try {
            // Supplier fields come from the first non-null of four suppliers: the empenho's, the
            // opening's, the variation's, then the entry's own. DATA_CONCESSAO is the date of the
            // empenho's latest non-annulled payment, taken by highest ID_PAGTO, made up to the
            // entry's month in the same exercise or in an earlier exercise. Without such a payment
            // it is the variation's reference date, and failing that the convenio's start date.
            // Opening entries (ABE) report month 0. An empty or null nature becomes 'D'.
            // ID_RECURSO is the first two characters of the application code; ID_APLICACAO joins
            // characters 3–5 with 6–9.
            String sql = "select\n"
                    + "coalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ))) AS CPF_CNPJ,\n"
                    + "coalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO))) AS ID_TIPO,\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "coalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR))) AS ID_FORNECEDOR,\n"
                    + "C.ID_CONVENIO,\n"
                    + "coalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n" //USA A DATA DO CONVENIO QUANDO NAO HA PAGAMENTO DO EMPENHO
                    + "coalesce(v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.VALOR,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "D.ID_ORGAO,\n"
                    + "D.TIPO,\n"
                    + "D.ID_LANCTO  ,\n"
                    + "SUBSTRING(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) FROM 1 FOR 2) AS ID_RECURSO,\n"
                    + "substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 3 for 3) || substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 6 for 4) AS ID_APLICACAO\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"
                    + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
                    + "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"
                    + "left join CONTABIL_VARIACAO v on v.ID_VARIACAO = d.ID_LANCTO and d.TIPO = 'VAR'\n"
                    + "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"
                    + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                    + "left join FORNECEDOR f on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"
                    + "left join CONTABIL_CONVENIO C on "
                    + "C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' "
                    + "or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO "
                    + "or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n"
                    + "or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")"
                    + where;
            // The convenio join is chosen by entry type, since AND binds tighter than OR: QCO
            // entries match on the entry's own convenio, ABE through the opening, VAR through the
            // variation, and the rest through the empenho. GEN entries are excluded. Placeholders
            // are the exercise, the month, then the text filters.
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // Text filters start at parameter 3, after exercise and month. Their order matches the
            // where clause because each value and its placeholder are added together.
            for (int i = 0; i < filtros.size(); i++) {
                ps.setString(3 + i, filtros.get(i));
            }
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {

                // One grid row per result row; the ten cell indexes below line up with the columns
                // built in iniciarTabela.
                EddyTableModel.Row row = eddyModel.addRow();

                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_CONVENIO"));
                // The concession date is turned into display text before it is stored, like every
                // other cell here.
                row.setCellData(5, Util.parseSqlToBrDate(rs.getDate("DATA_CONCESSAO")));
                row.setCellData(6, rs.getString("ID_TRIBUNAL"));
                row.setCellData(7, rs.getString("CPF_CNPJ"));
                row.setCellData(8, rs.getString("ID_TIPO"));
                // getDouble yields 0 for an SQL NULL, so a missing value is shown as a formatted
                // zero.
                row.setCellData(9, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
            }
            }

        } catch (Exception ex) {
            // On failure the error is printed and reported to the user. The grid keeps whatever
            // rows were added before the exception.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Replaces the placeholder table with tblPrincipal and gives it an EddyTableModel with ten
     * text columns, each with its own renderer and preferred width.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        eddyModel = new EddyTableModel();
        // Each column gets a fresh Column object before being configured, so columns already added
        // are not changed by later setters.
        EddyTableModel.Column c = new EddyTableModel.Column();

        //-----------------------------------------------------------------------------EVENTO
        c.setColumn("EVENTO");
        c.setAlign(SwingConstants.CENTER);
        // Every column uses the same data type code 12, and carregarView fills every cell with a
        // String, including the date and the value.
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------ID LANCAMENTO
        c = new EddyTableModel.Column();
        c.setColumn("ID. LANCTO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------DEBITO
        c = new EddyTableModel.Column();
        c.setColumn("DÉBITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------CREDITO
        c = new EddyTableModel.Column();
        c.setColumn("CRÉDITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------CONVENIO
        c = new EddyTableModel.Column();
        c.setColumn("Nº CONVÊNIO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------DATA CONCESSAO
        c = new EddyTableModel.Column();
        c.setColumn("DATA CONCESSÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------ID TRIBUNAL ORGAO
        c = new EddyTableModel.Column();
        c.setColumn("ORGÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------CPF_CNPJ
        c = new EddyTableModel.Column();
        c.setColumn("CPF/CNPJ");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------ID_TIPO
        c = new EddyTableModel.Column();
        c.setColumn("TIPO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(12);
        eddyModel.addColumn(c);

        //-----------------------------------------------------------------------------VALOR
        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        // Only the value column is right-aligned, so amounts line up on their last digit.
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(12);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        // Preferred widths by column index; this array needs an entry for every model column, or
        // the loop below goes out of bounds. The ten widths total 1040 pixels.
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 150, 80, 150};

        // Each column gets its own EddyTableCellRenderer instance and its width from the matching
        // array slot.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();
    }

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
     * Removes the panel before notifying the callback. It expects the panel to still be inside a
     * container, since getParent is used without a null check.
     */
    private void fechar() {
        this.getParent().remove(this);
        if (callback != null) callback.acao();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLbConta = new JLabel();
        pnlCentro = new JPanel();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        btnPesquisar = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        btnFechar = new JButton();
        txtMes = new JComboBox();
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

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12));
        jLbConta.setText("CONTA CORRENTE - 22: CONVÊNIOS CONCESSÃO");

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

        // The grid does not resize its columns to fit, so the horizontal bar is always present for
        // scrolling across the fixed widths.
        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11));

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Eleven empty rows with no columns; this content shows only until iniciarTabela replaces
        // the viewport.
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
        btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Alt+F triggers Filtrar, and Fechar below uses Alt+E.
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
        // The month names must stay in calendar order, because preencherGrid turns the selected
        // index into the month number.
        txtMes.setModel(new DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Of the four filter fields, only the debit field's handler runs a search on Enter; the
        // other handlers are empty.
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

        jLbData.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbData.setText("Data:");

        txtData.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The fixed mask gives the date text the day/month/year shape that carregarView hands to
        // Util.isDate and Util.parseSqlDate.
        txtData.setMask("##/##/####");
        txtData.setName("DT_VIGENCIA_FINAL");

        txtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbValor.setText("Valor:");

        jLbEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbEmpenho.setText("Empenho Nº:");

        txtEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtEmpenho.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtEmpenhoKeyPressed(evt);
            }
        });

        // Horizontally, the grid and the two filter rows stretch with the panel, and Fechar is
        // pushed to the right edge by a flexible gap.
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
        // Vertically: the month row, the text-filter row, the grid (the only part that grows) and
        // then the Fechar button.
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

    /**
     * Runs the search directly in the Swing event thread, so the window waits until the query and
     * the row loading finish.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        preencherGrid();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * The Enter key's character has the same value as VK_ENTER, so this test fires on Enter. The
     * search handler never reads its event, so passing null is accepted.
     */
    private void txtDebitoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            btnPesquisarActionPerformed(null);
        }
    }//GEN-LAST:event_txtDebitoKeyPressed

    private void txtCreditoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
    }//GEN-LAST:event_txtCreditoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtEmpenhoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtEmpenhoKeyPressed
    }//GEN-LAST:event_txtEmpenhoKeyPressed

}
