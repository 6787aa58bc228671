/*
 * Builds a Swing panel that, for one chosen supplier, lists rows of CONTABIL_EMPENHO with their
 * payment document, payment date and per-row amounts, and adds them into five totals shown under
 * the table. The constructor opens a read-only transaction, and every query in the class runs on
 * it until eventoF12 or finalize closes it. The supplier is picked through the code field, the
 * name field or the search button; their handlers set fornecedor_encontrado. btnVisualizar checks
 * the filter checkboxes and dates, then calls preencherTabela, which runs one UNION query and then
 * several small aggregate queries per row through the get helpers. imprimir passes the filled
 * table model to RptDividaFornecedor.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptDividaFornecedor;

/**
 * Extends HotkeyPanel so that eventoF12 is the close action; btnFechar calls the same method, so
 * the button and the F12 key close the panel the same way.
 */
public class PesquisarDividaFornecedor extends HotkeyPanel {

    /**
     * Holds the twelve columns defined in iniciarTabela; preencherTabela clears and refills it,
     * and imprimir passes it as it stands to the report, so the printout shows whatever the last
     * Visualizar produced.
     */
    private EddyTableModel eddyModel;

    /**
     * Set by both buscarFornecedor overloads and cleared by txtCodFornecedorFocusLost on
     * non-integer text; when it is false, preencherTabela only empties the table and runs no
     * query.
     */
    private boolean fornecedor_encontrado = false;

    /**
     * Opened once per panel and set read-only; shared by every query in this class, by the Funcao
     * lookups and by the report, and closed by finalizarTransacao.
     */
    private Connection transacao;
    /**
     * May be null; if present it runs after the panel has removed itself from its parent.
     */
    private Callback callback;

    /**
     * Last supplier code looked up by code; -1 marks that no lookup is remembered, so the next
     * integer code leaving the field is always queried.
     */
    private int ultCodigo = -1;

    private JButton btnFechar;

    private JButton btnImprimir;

    private JButton btnVisualizar;
    private JCheckBox chkCompleto;
    private JCheckBox chkPeriodo;
    private JCheckBox ckExibirPago;
    private JButton jButton1;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable tblPrincipal;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtFornecedor;
    private EddyNumericField txtTotalDivEmpenhada;
    private EddyNumericField txtTotalDivLiquidada;
    private EddyNumericField txtTotalEmpenhado;
    private EddyNumericField txtTotalLiquidado;
    private EddyNumericField txtTotalPago;

    /**
     * The transaction must exist before initComponents wires any listener that queries. A failing
     * setReadOnly is rethrown unchecked, so the panel is never built on a connection whose
     * read-only mode was not set.
     */
    public PesquisarDividaFornecedor(Callback callback, Acesso acesso) {
        this.callback = callback;
        this.transacao = acesso.novaTransacao();
        try {
            this.transacao.setReadOnly(true);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        // initComponents creates tblPrincipal, so it has to run before iniciarTabela, which puts
        // the real model on that table.
        initComponents();
        iniciarTabela();
    }

    /**
     * Defines the twelve columns whose indexes preencherTabela writes with setCellData: 0
     * empenho/exercise, 1 number, 2 and 3 dates, 4 document, 5 payment document, 6 Empenhado, 7
     * Liquidado, 8 payment date, 9 amount paid, 10 and 11 the two Div. amounts. Adding or moving a
     * column here shifts every index used there.
     */
    private void iniciarTabela() {
        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Sub");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Vencto");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Doc.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Doc. pagto");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenhado");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Liquidado");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Dat. Pag.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Vl. Pag.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Div. Empenhada");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Div. Liquidada");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        // Setting the model makes the JTable rebuild its column model from it, so the loop below
        // sees the twelve columns just added.
        tblPrincipal.setModel(eddyModel);

        // One width per column in the order they were added; the array must stay as long as the
        // column count, otherwise the loop throws ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {60, 60, 60, 80, 80, 80, 80, 80, 80, 80, 80, 80};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {

            // Every column gets its own renderer instance, replacing the default one for all data
            // types.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Called from both eventoF12 and finalize. JDBC treats close on an already closed connection
     * as a no-op, and any SQLException is only printed, so a second close does not throw.
     */
    private void finalizarTransacao() {
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes in a fixed order: release the connection, hide the panel, detach it from its parent,
     * then notify the callback. After this every query on transacao fails, so the same panel
     * cannot be used again.
     */
    @Override
    protected void eventoF12() {
        finalizarTransacao();
        setVisible(false);
        if (getParent() != null) {
            getParent().remove(this);
        }
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Lets Funcao.buscarFornecedor run the search with the typed name and reads a non-null result
     * as code at index 0 and name at index 1. A null result clears both fields and resets
     * ultCodigo. On success ultCodigo is left as it was, so leaving the code field later repeats
     * the lookup by code unless the code equals that earlier value.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(transacao, Global.Orgao.id, nome, "Fornecedores similares");

        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);

        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            ultCodigo = -1;
        }
    }

    /**
     * Returns the supplier name, or an empty string when the code is not found, and records in
     * fornecedor_encontrado whether the lookup succeeded; the caller writes the returned text into
     * txtFornecedor.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(transacao, Global.Orgao.id, id_fornecedor);

        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Rows are cleared before the supplier test, so without a found supplier the table ends up
     * empty while the five total fields keep their previous values.
     */
    private void preencherTabela() {
        eddyModel.clearRows(true);
        if (fornecedor_encontrado) {

            // The cast needs the panel to sit inside a Frame. Progress moves from 0 to 1 after the
            // main query and to 3 after the loop, out of a maximum of 3.
            DlgProgresso dlg = new DlgProgresso((Frame) this.getTopLevelAncestor());
            dlg.getLabel().setText("Aguarde...");
            dlg.setMaxProgress(3);
            dlg.setVisible(true);
            dlg.setProgress(0);

            // Filter appended to each of the three SELECTs. With chkPeriodo the two typed dates
            // are converted by Util.brToJavaDate and quoted; chkCompleto, tested second, replaces
            // it with a bare newline, so no date filter applies. The trailing newline keeps the
            // text apart from the UNION or ORDER BY that follows it.
            String periodo = "";
            if (chkPeriodo.isSelected()) {
                periodo = " AND E.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + "\n";
            }
            if (chkCompleto.isSelected()) {
                periodo = "\n";
            }

            // Three SELECTs joined by UNION, each limited to the supplier, Global.Orgao.id and the
            // period: EMR and SER from exercises before Global.exercicio, EMO except TIPO_EMPENHO
            // 'E' from any exercise, and SEO from Global.exercicio only. The LEFT JOIN takes
            // liquidations whose value equals E.VALOR, and the ANULACAO test also accepts records
            // with no such row. DOCUMENTO is the newest liquidation document, ordered by date then
            // id, falling back to the record's own. UNION drops the duplicates that several
            // matching liquidations would produce; ORDER BY 1, 2 sorts by ID_EMPENHO, then NUMERO.
            String sql = "SELECT E.ID_EMPENHO, E.NUMERO, E.DATA, E.VENCIMENTO, E.TIPO_EMPENHO,"
                    + "COALESCE((SELECT FIRST 1 LL.DOCUMENTO FROM contabil_liquidacao LL WHERE LL.id_regempenho = L.ID_REGEMPENHO ORDER BY LL.data DESC, LL.id_liquidacao DESC) ,  E.DOCUMENTO) DOCUMENTO, \n"
                    + "E.TIPO_DESPESA, E.ID_REGEMPENHO, E.ID_EXERCICIO \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO AND E.VALOR = L.VALOR\n"
                    + "WHERE E.ID_FORNECEDOR = " + txtCodFornecedor.getText() + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER')\n"
                    + "AND (L.ANULACAO = 'N' OR L.ANULACAO IS NULL)\n"
                    + "AND E.ID_EXERCICIO < " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + periodo
                    + "UNION \n"
                    + "SELECT E.ID_EMPENHO, E.NUMERO, E.DATA, E.VENCIMENTO, E.TIPO_EMPENHO,"
                    + "COALESCE((SELECT FIRST 1 LL.DOCUMENTO FROM contabil_liquidacao LL WHERE LL.id_regempenho = L.ID_REGEMPENHO ORDER BY LL.data DESC, LL.id_liquidacao DESC) , E.DOCUMENTO) DOCUMENTO, \n"
                    + "E.TIPO_DESPESA, E.ID_REGEMPENHO, E.ID_EXERCICIO \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "AND E.VALOR = L.VALOR\n"
                    + "WHERE E.ID_FORNECEDOR = " + txtCodFornecedor.getText() + "\n"
                    + "AND E.TIPO_DESPESA = 'EMO' AND E.TIPO_EMPENHO <>'E' \n"
                    + "AND (L.ANULACAO = 'N' OR L.ANULACAO IS NULL)\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + periodo
                    + "UNION \n"
                    + "SELECT E.ID_EMPENHO, E.NUMERO, E.DATA, E.VENCIMENTO, E.TIPO_EMPENHO,"
                    + "COALESCE((SELECT FIRST 1 LL.DOCUMENTO FROM contabil_liquidacao LL WHERE LL.id_regempenho = L.ID_REGEMPENHO ORDER BY LL.data DESC, LL.id_liquidacao DESC) , E.DOCUMENTO) DOCUMENTO, \n"
                    + "E.TIPO_DESPESA, E.ID_REGEMPENHO, E.ID_EXERCICIO \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "AND E.VALOR = L.VALOR\n"
                    + "WHERE E.ID_FORNECEDOR = " + txtCodFornecedor.getText() + "\n"
                    + "AND E.TIPO_DESPESA IN ('SEO')\n"
                    + "AND (L.ANULACAO = 'N' OR L.ANULACAO IS NULL)\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + periodo
                    + "ORDER BY 1, 2";
            System.out.println(sql);
            try {
                // The statement is closed through qry.getStatement() once the loop ends; any
                // exception inside the block is rethrown as a RuntimeException.
                ResultSet qry = transacao.createStatement().executeQuery(sql);

                dlg.setProgress(1);

                // The five totals match the five fields under the table; each row adds to them in
                // the same branch that writes its cells, so a cell and its total always come from
                // the same expression.
                double vl_liquidado;
                double vl_empenhado;
                boolean isSubempenho;
                double total_divempenhada = 0;
                double total_divliquidada = 0;
                double total_empenhado = 0;
                double total_liquidado = 0;
                double total_pago = 0;
                double vl_pago;
                double vl_dividaEmp;
                String[] valores;
                double variacao;
                int contador = 0;
                while (qry.next()) {
                    String despesa = qry.getString("TIPO_DESPESA");
                    //valores[1] == DATA PAGAMENTO
                    if (qry.getInt("ID_EMPENHO") == 5621) {
                        System.out.println("parar");
                    }
                    // valores[0] is the payment document and valores[1] the payment date as text
                    // from Util.parseSqlToBrDate; both stay null when the record has no payment,
                    // and that null date drives most of the skips below.
                    valores = getDocDataPagto(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"), despesa);
                    // Sum of the record's value together with its paired code (see getEmpenhado);
                    // the EMR and EMO branches below may reduce it before it is shown.
                    vl_empenhado = getEmpenhado(qry.getInt("ID_EMPENHO"), qry.getInt("NUMERO"), qry.getInt("ID_EXERCICIO"), despesa);
                    // Stays 0 unless the unpaid EMO or EMR branch below fills it, so the later
                    // subtractions only change vl_empenhado for rows with no payment while
                    // ckExibirPago is off.
                    double totalSubempenhos = 0.0;
                    getDocumentoEmpenho(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"), despesa);

                    // With paid records hidden, an unpaid SER row whose summed value is zero or
                    // negative is left out entirely.
                    if (!ckExibirPago.isSelected() && valores[1] == null && (despesa.equals("SER") || despesa.equals("SRA")) && vl_empenhado <= 0) {
                        System.out.println("vl_empenhado " + vl_empenhado + " ------ totalSubempenhos " + totalSubempenhos);
                        continue;
                    }
                    // For unpaid EMO and EMR rows with paid records hidden, totalSubempenhos holds
                    // the payments on their SEO or SER records (atual false). If it equals
                    // vl_empenhado exactly, the row is skipped: for example 1000.00 empenhado and
                    // 1000.00 paid through SER in earlier years.
                    if (!ckExibirPago.isSelected() && valores[1] == null && (despesa.equals("EMO") || despesa.equals("EMR"))) {
                        totalSubempenhos = getTotalSubEmpenhos(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), despesa, false);
                        if (vl_empenhado == totalSubempenhos) {
                            //DESPESA TOTALMENTE PAGA TRASNFORMANDO EM SUBEMPENHO
                            continue;
                        }

                        if (despesa.equals("ERA")) {
                            continue;
                        }
                    }
                    // EMR rows lose their SER payments: with paid records shown, payments up to
                    // and including Global.exercicio (atual true); otherwise the value found
                    // above, which is 0 for rows that have a payment. Example: 1000.00 with 300.00
                    // paid last year and 200.00 this year becomes 500.00 with ckExibirPago on, and
                    // 700.00 for an unpaid row with it off.
                    if (despesa.equals("EMR")) {
                        if (ckExibirPago.isSelected()) {
                            vl_empenhado -= getTotalSubEmpenhos(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), despesa, true);
                        } else {
                            vl_empenhado -= totalSubempenhos;
                        }

                    }
                    // totalSubempenhos is non-zero here only when the unpaid branch above ran, so
                    // only unpaid EMO rows are reduced, by SEO payments dated in Global.exercicio.
                    if (!ckExibirPago.isSelected() && despesa.equals("EMO")) {
                        vl_empenhado -= totalSubempenhos;
                    }
                    if (qry.getInt("ID_EMPENHO") == 2547) {
                        System.out.println("Pause" + contador);
                        System.out.println("Despesa" + despesa);
                    }
                    // sem pagamento, ou pago ate o exercicio atual quando exibindo os pagos
                    if (valores[1] == null || (ckExibirPago.isSelected() && valores[1] != null && Util.getAno(Util.parseBrStrToDate(valores[1])) <= Global.exercicio)) {
                        // Mirrors the earlier skip for the case ckExibirPago is on: unpaid EMR and
                        // SER rows whose reduced value is zero or less are left out.
                        if (ckExibirPago.isSelected() && valores[1] == null && (despesa.equals("EMR") || despesa.equals("SER") || despesa.equals("SRA")) && vl_empenhado <= 0) {
                            System.out.println("vl_empenhado " + vl_empenhado + " ------ totalSubempenhos " + totalSubempenhos);
                            continue;
                        }
                        // For EMO or EMR this tells whether SEO or SER records exist under the
                        // same ID_EMPENHO and exercise. For SEO and SER the count has no type
                        // filter and includes the record itself, so it comes back true and
                        // getLiquidado below is skipped for them.
                        isSubempenho = possuiSubempenho(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), despesa);
                        // vl_pago counts every payment on the record and its paired code, while
                        // vl_dividaEmp counts only payments dated in Global.exercicio and is used
                        // only by the EMR and EMO branches.
                        vl_pago = getPago(qry.getInt("ID_EMPENHO"), qry.getInt("NUMERO"), qry.getInt("ID_EXERCICIO"), despesa);
                        vl_dividaEmp = getDividaEmpenhada(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), despesa, isSubempenho);//Divida empenhada
                        total_pago += vl_pago;

                        // Cria uma nova linha e popula
                        EddyTableModel.Row r = eddyModel.addRow();
                        
                        r.setCellData(0, qry.getInt("ID_EMPENHO") + "/" + qry.getInt("ID_EXERCICIO"));
                        r.setCellData(1, qry.getInt("NUMERO"));
                        r.setCellData(2, Util.parseSqlToBrDate(qry.getObject("DATA")));
                        r.setCellData(3, Util.parseSqlToBrDate(qry.getObject("VENCIMENTO")));
                        r.setCellData(4, qry.getString("DOCUMENTO"));
                        //TRATAMENTO RP SER e EMR
                        if (despesa.equals("SEO") || despesa.equals("SER")) {

                            r.setCellData(6, Util.parseSqlToBrFloat(0)); // Principal / Empenhado
                            r.setCellData(7, Util.parseSqlToBrFloat(vl_empenhado)); // Subempenho / liquidado

                            r.setCellData(10, Util.parseSqlToBrFloat(0)); // Div. Empenhada...
                            r.setCellData(11, Util.parseSqlToBrFloat(vl_empenhado - vl_pago)); // Div. Liquidada
                            total_divliquidada += vl_empenhado - vl_pago;
                            total_liquidado += vl_empenhado;
                        } else if (despesa.equals("EMR")) {
                            // variacao from getVariacao is added only to the shown Empenhado and
                            // its total, not to the Div. Empenhada amount. With paid records
                            // hidden Div. Empenhada is the reduced vl_empenhado; with them shown,
                            // payments made this exercise (vl_dividaEmp) are subtracted as well.
                            variacao = getVariacao(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"));
                            r.setCellData(6, Util.parseSqlToBrFloat(vl_empenhado + variacao)); // Principal / Empenhado
                            total_empenhado += vl_empenhado + variacao;
                            r.setCellData(7, Util.parseSqlToBrFloat(0)); // Subempenho / liquidado

                            if (!ckExibirPago.isSelected()) {
                                r.setCellData(10, Util.parseSqlToBrFloat(vl_empenhado)); // Div. Empenhada...
                                total_divempenhada += vl_empenhado;
                            } else {
                                r.setCellData(10, Util.parseSqlToBrFloat(vl_empenhado - vl_dividaEmp)); // Div. Empenhada...
                                total_divempenhada += vl_empenhado - vl_dividaEmp;
                            }
                            r.setCellData(11, Util.parseSqlToBrFloat(0)); // Div. Liquidada
                        } else {

                            // Only EMO rows reach this branch, since the main query selects just
                            // SEO, SER, EMR and EMO; it works like the EMR branch without the
                            // variacao adjustment.
                            total_empenhado += vl_empenhado;
                            r.setCellData(6, Util.parseSqlToBrFloat(vl_empenhado)); // Principal / Empenhado
                            r.setCellData(7, Util.parseSqlToBrFloat(0)); // Subempenho / liquidado

                            if (!ckExibirPago.isSelected()) {
                                r.setCellData(10, Util.parseSqlToBrFloat(vl_empenhado)); // Div. Empenhada...
                                total_divempenhada += vl_empenhado;
                            } else {
                                r.setCellData(10, Util.parseSqlToBrFloat(vl_empenhado - vl_dividaEmp)); // Div. Empenhada...
                                total_divempenhada += vl_empenhado - vl_dividaEmp;
                            }
                            r.setCellData(11, Util.parseSqlToBrFloat(0)); // Div. Liquidada
                        }

                        // Written for every shown row regardless of its code, and always added to
                        // total_pago above.
                        r.setCellData(9, Util.parseSqlToBrFloat(vl_pago)); // Vl. Pagto

                        // Rows without sub-records take their Liquidado from getLiquidado and owe
                        // Liquidado minus paid: 1000.00 liquidated and 400.00 paid shows 600.00 in
                        // cell 11. Rows with sub-records keep 0 in cells 7 and 11 from the branch
                        // above.
                        if (!isSubempenho) {
                            vl_liquidado = getLiquidado(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), despesa);

                            r.setCellData(7, Util.parseSqlToBrFloat(vl_liquidado)); // Subempenho / liquidado
                            r.setCellData(11, Util.parseSqlToBrFloat(vl_liquidado - vl_pago)); // Div. Liquidada
                            total_liquidado += vl_liquidado;
                            total_divliquidada += vl_liquidado - vl_pago;
                        }
                        // Both cells come from getDocDataPagto and stay null when the record has
                        // no payment.
                        r.setCellData(5, valores[0]); // Num. pagto

                        r.setCellData(8, valores[1]); // Dat. Pagto
                    }
                    contador++;
                }
                System.out.println(contador);
                // Closes the statement behind the main result set; each helper closes its own
                // statement the same way.
                qry.getStatement().close();

                dlg.setProgress(3);

                // Totals are written once, after all rows are known; rows skipped by a continue
                // add nothing to them.
                txtTotalDivEmpenhada.setValue(total_divempenhada);
                txtTotalDivLiquidada.setValue(total_divliquidada);
                txtTotalEmpenhado.setValue(total_empenhado);
                txtTotalLiquidado.setValue(total_liquidado);
                txtTotalPago.setValue(total_pago);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The model is notified once after the loop instead of once per row, then the progress
            // dialog goes away.
            eddyModel.fireTableDataChanged();
            dlg.dispose();
        }
    }

    /**
     * Returns the record's own document, or the liquidation document when that is null, for an EMO
     * or SEO record matching every key. The ANULACAO = 'N' test in the WHERE clause drops records
     * without a liquidation row, and any other code returns null; errors are printed and also
     * yield null.
     */
    private String getDocumentoEmpenho(int id_empenho, int exercicio, int numero, String despesa) {
        String sql = "SELECT COALESCE(E.DOCUMENTO, L.DOCUMENTO) DOCUMENTO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.ID_FORNECEDOR = " + txtCodFornecedor.getText() + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'SEO')\n"
                + "AND L.ANULACAO = 'N'\n"
                + "AND E.ID_EMPENHO = " + id_empenho + "\n"
                + "AND E.NUMERO = " + numero + "\n"
                + "AND E.TIPO_DESPESA = " + Util.quotarStr(despesa) + "\n"
                + "AND E.ID_EXERCICIO = " + exercicio + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        String doc = null;
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                doc = rs.getString(1);
            }
            rs.getStatement().close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return doc;
    }

    /**
     * Sums E.VALOR for one ID_EMPENHO, NUMERO and exercise over the code and its paired code: EMO
     * with EOA, EMR with ERA, SEO with SOA, SER with SRA, adding both as stored. Any other code
     * gets no type filter. A null SUM reads as 0 through getDouble, and an SQL error also leaves
     * 0.
     */
    private double getEmpenhado(int id_empenho, int numero, int exercicio, String despesa) {
        double valor = 0;
        String and = "";
        if (despesa.equals("EMO")) {
            and = "\nand E.TIPO_DESPESA IN ('EMO', 'EOA')";
        } else if (despesa.equals("EMR")) {
            and = "\nand E.TIPO_DESPESA IN ('EMR', 'ERA')";
        } else if (despesa.equals("SEO")) {
            and = "\nand E.TIPO_DESPESA IN ('SEO', 'SOA')";
        } else if (despesa.equals("SER")) {
            and = "\nand E.TIPO_DESPESA IN ('SER', 'SRA')";
        }
        String sql = "select sum(E.VALOR) from CONTABIL_EMPENHO E\n"
                + "where E.ID_EMPENHO = " + id_empenho + "\n"
                + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and E.NUMERO = " + numero + "\n"
                + "and E.ID_EXERCICIO = " + exercicio + and;

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                valor = rs.getDouble(1);
            }
            rs.getStatement().close();
        } catch (SQLException e) {
        }

        return valor;
    }

    /**
     * Counts rows under the same ID_EMPENHO and exercise with code SEO for EMO or SER for EMR; for
     * any other code the filter is empty, so the record itself is counted. Errors leave false.
     */
    private boolean possuiSubempenho(int id_empenho, int exercicio, String despesa) {
        boolean valor = false;
        String and = "";
        if (despesa.equals("EMO")) {
            and = "\nand E.TIPO_DESPESA = 'SEO'";
        } else if (despesa.equals("EMR")) {
            and = "\nand E.TIPO_DESPESA = 'SER'";
        }
        String sql = "select count(E.ID_EMPENHO) from CONTABIL_EMPENHO E \n"
                + "where E.ID_EMPENHO = " + id_empenho + "\n"
                + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and E.ID_EXERCICIO = " + exercicio + and;

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getInt(1) > 0) {

                    valor = true;
                }
            }
            rs.getStatement().close();
        } catch (SQLException e) {
        }

        return valor;
    }

    /**
     * Sums payments dated in Global.exercicio. For EMO and EMR the type filter covers the record
     * and its paired code, or the SEO/SOA and SER/SRA codes when isSubempenho is true; SEO and SER
     * get no type filter. Errors and no payments give 0.
     */
    private double getDividaEmpenhada(int id_empenho, int exercicio, String despesa, boolean isSubempenho) {
        double valor = 0;
        String and = "";
        if (despesa.equals("EMO")) {
            and = "\nand E.TIPO_DESPESA IN ('EMO', 'EOA')";

            if (isSubempenho) {
                and = "\nand E.TIPO_DESPESA IN ('SEO', 'SOA')";
            }
        } else if (despesa.equals("EMR")) {
            and = "\nand E.TIPO_DESPESA IN ('EMR', 'ERA')";

            if (isSubempenho) {
                and = "\nand E.TIPO_DESPESA IN ('SER', 'SRA')";
            }
        }
        String sql = "select sum(P.VALOR) from CONTABIL_PAGAMENTO P \n"
                + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "where E.ID_EMPENHO = " + id_empenho + "\n"
                + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and E.ID_EXERCICIO = " + exercicio + "\n"
                + "AND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio + and;
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {

                valor = rs.getDouble(1);

            }
            rs.getStatement().close();
        } catch (SQLException e) {
        }

        return valor;
    }

    /**
     * Returns a two-element array, document then date, for payments on exactly this code; only the
     * first row returned is read, and the query has no ORDER BY. With no payment or an SQL error
     * both elements stay null.
     */
    private String[] getDocDataPagto(int id_empenho, int exercicio, int numero, String despesa) {
        String valor[] = new String[2];
        String sql = "select P.DOCUMENTO, P.DATA from CONTABIL_PAGAMENTO P \n"
                + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "where E.ID_EMPENHO = " + id_empenho + "\n"
                + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and E.ID_EXERCICIO = " + exercicio + "\n"
                + "and E.NUMERO = " + numero + "\n"
                + "and E.TIPO_DESPESA = " + Util.quotarStr(despesa);

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                valor[0] = rs.getString(1);
                valor[1] = Util.parseSqlToBrDate(rs.getDate(2));

            }
            rs.getStatement().close();
        } catch (SQLException e) {
        }

        return valor;
    }

    /**
     * Same code pairs as getEmpenhado, but sums CONTABIL_PAGAMENTO values joined through
     * ID_REGEMPENHO, with no date filter, so every payment ever made on the record and its paired
     * code counts.
     */
    private double getPago(int id_empenho, int numero, int exercicio, String despesa) {
        double valor = 0;
        String and = "";
        if (despesa.equals("EMO")) {
            and = "\nand E.TIPO_DESPESA IN ('EMO', 'EOA')";
        } else if (despesa.equals("EMR")) {
            and = "\nand E.TIPO_DESPESA IN ('EMR', 'ERA')";
        } else if (despesa.equals("SEO")) {
            and = "\nand E.TIPO_DESPESA IN ('SEO', 'SOA')";
        } else if (despesa.equals("SER")) {
            and = "\nand E.TIPO_DESPESA IN ('SER', 'SRA')";
        }
        String sql = "select sum(P.VALOR) from CONTABIL_PAGAMENTO P\n"
                + "inner join CONTABIL_EMPENHO E on P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "where E.ID_EMPENHO = " + id_empenho + "\n"
                + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and E.NUMERO = " + numero + "\n"
                + "and E.ID_EXERCICIO = " + exercicio + and;

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                valor = rs.getDouble(1);
            }
            rs.getStatement().close();
        } catch (SQLException e) {
        }

        return valor;
    }

    /**
     * Sums payments on sub-records: SEO paid in Global.exercicio for EMO, ignoring atual; SER paid
     * up to and including Global.exercicio when atual is true, or strictly before it when false,
     * for EMR. Other codes get no type or date filter. Errors and no payments give 0.
     */
    private double getTotalSubEmpenhos(int id_empenho, int exercicio, String despesa, boolean atual) {

        double valor = 0;
        String and = "";
        if (despesa.equals("EMO")) {
            and = "\nand E.TIPO_DESPESA IN ('SEO')\nAND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio;
        } else if (despesa.equals("EMR")) {
            if (atual) {
                and = "\nand E.TIPO_DESPESA IN ('SER')\nAND EXTRACT(YEAR FROM P.DATA) <= " + Global.exercicio;
            } else {
                and = "\nand E.TIPO_DESPESA IN ('SER')\nAND EXTRACT(YEAR FROM P.DATA) < " + Global.exercicio;
            }

        }

        String sql = "select sum(P.VALOR) from CONTABIL_PAGAMENTO P\n"
                + "inner join CONTABIL_EMPENHO E on P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "where E.ID_EMPENHO = " + id_empenho + "\n"
                + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and E.ID_EXERCICIO = " + exercicio + and;

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                valor = rs.getDouble(1);
            }
            rs.getStatement().close();
        } catch (SQLException e) {
        }

        return valor;
    }

    /**
     * Sums liquidations on the record and its paired code, EMO with EOA or EMR with ERA, within
     * the given exercise; other codes get neither filter. In preencherTabela only EMO and EMR rows
     * reach it, since possuiSubempenho is true for SEO and SER.
     */
    private double getLiquidado(int id_empenho, int exercicio, String despesa) {
        double valor = 0;
        String and = "";
        if (despesa.equals("EMO")) {
            and = "\nand E.TIPO_DESPESA IN ('EMO', 'EOA')\nand E.ID_EXERCICIO = " + exercicio;
        } else if (despesa.equals("EMR")) {
            and = "\nand E.TIPO_DESPESA IN ('EMR', 'ERA')\nand E.ID_EXERCICIO = " + exercicio;
        }
        String sql = "select sum(L.VALOR) from CONTABIL_LIQUIDACAO L\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "where E.ID_EMPENHO = " + id_empenho + "\n"
                + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + and;

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                valor = rs.getDouble(1);
            }
            rs.getStatement().close();
        } catch (SQLException e) {
        }

        return valor;
    }

    /**
     * Sums CONTABIL_VARIACAO values for one ID_EMPENHO, year and Global.Orgao.id whose event item
     * debits or credits any of the six listed plan ids, leaving out entries with 'ACERTO CONTA
     * CORRENTE' in the history. The three lists are joined with OR, so one match in any list is
     * enough. Errors and no match give 0.
     */
    private double getVariacao(int id_empenho, int exercicio) {
        double valor = 0;
        String contas = "'632910100', '631990000'";
        String contas2 = "'195920000', '195910000'";
        String contas3 = "'195110000', '623310500'";
        String sql = "SELECT SUM(V.VALOR)\n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA AND EV.ID_EXERCICIO = V.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                + "WHERE ((PD.ID_PLANO IN ( " + contas + ") OR  PC.ID_PLANO IN( " + contas + ") )\n"
                + "    OR (PD.ID_PLANO IN ( " + contas2 + ") OR  PC.ID_PLANO IN( " + contas2 + ") )\n"
                + "    OR (PD.ID_PLANO IN ( " + contas3 + ") OR  PC.ID_PLANO IN( " + contas3 + ") ))\n"
                + "AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.HISTORICO NOT LIKE '%ACERTO CONTA CORRENTE%'\n"
                + "AND V.ANO = " + exercicio + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                valor = rs.getDouble(1);
            }
            rs.getStatement().close();
        } catch (SQLException e) {
        }

        return valor;
    }

    /**
     * Only requires a name in txtFornecedor and prints the current model as it stands, without
     * querying again; report failures are shown through Util.erro instead of being thrown.
     */
    private void imprimir() {
        if (txtFornecedor.getText().length() > 0) {

            RptDividaFornecedor rpt = new RptDividaFornecedor(transacao, eddyModel, txtFornecedor.getText(), true);
            try {
                rpt.exibirRelatorio();
            } catch (Exception e) {
                Util.erro("Falha ao imprimir.", e.getMessage());
            }
        } else {
            Util.mensagemInformacao("Nenhum fornecedor selecionado!");
        }
    }

    /**
     * Closes the connection when the panel is collected without having gone through eventoF12;
     * closing it twice is a no-op, as noted at finalizarTransacao.
     */
    @Override
    protected void finalize() throws Throwable {
        finalizarTransacao();
        super.finalize();
    }

    /**
     * Compares the key char with VK_ENTER, whose value is the newline character, and then moves
     * focus onward; it needs a Window as the top-level ancestor and a current focus owner.
     */
    private void proximoFoco(char tecla) {
        if (tecla == KeyEvent.VK_ENTER) {
            Component c = ((Window) this.getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    /**
     * Keeps only digits and commas, so text typed in the dd/mm/yyyy mask becomes eight digits read
     * as day, month and year. Any other length fails, including the blank mask, which reduces to
     * an empty string. Months outside 1 to 12 fail, and day 29 of month 2 passes only when
     * anoBissexto is true for the year.
     */
    public boolean validarData(String data) {
        String d1 = data.replaceAll("[^,0-9]", "");
        Integer ano = null;
        Integer mes = null;
        Integer dia = null;
        if (d1.trim().length() == 8) {
            ano = Util.extrairInteiro(d1.substring(4, 8));
            mes = Util.extrairInteiro(d1.substring(2, 4));
            dia = Util.extrairInteiro(d1.substring(0, 2));
        }
        if (d1.trim().length() == 8) {
            if ((mes.equals(1) || mes.equals(3) || mes.equals(5) || mes.equals(7) || mes.equals(8) || mes.equals(10) || mes.equals(12))
                    && (dia >= 1 && dia <= 31)) {
                return true;
            } else if ((mes.equals(4) || mes.equals(6) || mes.equals(9) || mes.equals(11))
                    && (dia >= 1 && dia <= 30)) {
                return true;
            } else if (mes.equals(2) && (anoBissexto(ano) && (dia >= 1 && dia <= 29))) {
                return true;
            } else if (mes.equals(2) && (!anoBissexto(ano) && (dia >= 1 && dia <= 28))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean anoBissexto(Integer ano) {
        // Gregorian rule: divisible by 4 and not by 100, or divisible by 400, so a year divisible
        // by 100 but not by 400 is not a leap year.
        return (((ano % 4 == 0) && !(ano % 100 == 0)) || (ano % 400 == 0));
    }


    /**
     * Creates the components, wires each listener to a handler method further down and lays them
     * out; the empty DefaultTableModel placed on tblPrincipal here is replaced by iniciarTabela.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        jPanel1 = new JPanel();
        jLabel25 = new JLabel();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jButton1 = new JButton();
        btnFechar = new JButton();
        txtTotalDivLiquidada = new EddyNumericField();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        txtTotalDivEmpenhada = new EddyNumericField();
        btnImprimir = new JButton();
        ckExibirPago = new JCheckBox();
        jLabel28 = new JLabel();
        txtTotalPago = new EddyNumericField();
        txtTotalLiquidado = new EddyNumericField();
        jLabel29 = new JLabel();
        txtTotalEmpenhado = new EddyNumericField();
        jLabel30 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        chkPeriodo = new JCheckBox();
        chkCompleto = new JCheckBox();
        btnVisualizar = new JButton();

        setBackground(new Color(255, 255, 255));
        // Focus given to the panel itself is forwarded to the supplier code field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        tblPrincipal.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);

        jPanel1.setBackground(new Color(255, 255, 255));

        jLabel25.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel25.setText("Fornecedor:");

        // An empty decimal format and integer-only input keep the code field to plain whole
        // numbers, which txtCodFornecedorFocusLost relies on when it calls Integer.parseInt.
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        jButton1.setBackground(new Color(255, 255, 255));
        // getResource returns null when the image is missing from the classpath, and ImageIcon
        // then throws, so the icon has to ship with the resources; the same holds for the print
        // icon.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/localizar_16.png"))); // NOI18N
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 928, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .add(jLabel25))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel25)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jButton1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(26, 26, 26))
        );

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        // The total fields are read-only; preencherTabela writes all five, and
        // txtCodFornecedorFocusLost zeroes the two Div. fields.
        txtTotalDivLiquidada.setEditable(false);
        txtTotalDivLiquidada.setForeground(new Color(0, 0, 204));
        txtTotalDivLiquidada.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotalDivLiquidada.setName("ID_FORNECEDOR");

        jLabel26.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel26.setForeground(new Color(0, 0, 204));
        jLabel26.setText("Div. Liquidada");

        jLabel27.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel27.setForeground(new Color(0, 0, 204));
        jLabel27.setText("Div. Empenhada:");

        txtTotalDivEmpenhada.setEditable(false);
        txtTotalDivEmpenhada.setForeground(new Color(0, 0, 204));
        txtTotalDivEmpenhada.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotalDivEmpenhada.setName("ID_FORNECEDOR");

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        btnImprimir.setMnemonic('F');
        btnImprimir.setText("Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        ckExibirPago.setBackground(new Color(255, 255, 255));
        ckExibirPago.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckExibirPago.setText("Exibir empenhos pagos");
        ckExibirPago.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckExibirPago.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckExibirPagoActionPerformed(evt);
            }
        });

        jLabel28.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel28.setForeground(new Color(0, 0, 204));
        jLabel28.setText("Vl. Pag.");

        txtTotalPago.setEditable(false);
        txtTotalPago.setForeground(new Color(0, 0, 204));
        txtTotalPago.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotalPago.setName("ID_FORNECEDOR");

        txtTotalLiquidado.setEditable(false);
        txtTotalLiquidado.setForeground(new Color(0, 0, 204));
        txtTotalLiquidado.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotalLiquidado.setName("ID_FORNECEDOR");

        jLabel29.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel29.setForeground(new Color(0, 0, 204));
        jLabel29.setText("Liquidado");

        txtTotalEmpenhado.setEditable(false);
        txtTotalEmpenhado.setForeground(new Color(0, 0, 204));
        txtTotalEmpenhado.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotalEmpenhado.setName("ID_FORNECEDOR");

        jLabel30.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel30.setForeground(new Color(0, 0, 204));
        jLabel30.setText("Empenhado");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        // Both date fields use this mask, and btnVisualizar compares their text against the mask
        // filled with spaces to detect an empty date.
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jLabel3.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        chkPeriodo.setBackground(new Color(255, 255, 255));
        chkPeriodo.setText("Período:");
        chkPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPeriodo.setMargin(new Insets(0, 0, 0, 0));
        chkPeriodo.setOpaque(false);
        // Ticking Período unticks Completo; together with chkCompletoActionPerformed this keeps at
        // most one of the two filters selected.
        chkPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkPeriodoActionPerformed(evt);
            }
        });

        chkCompleto.setBackground(new Color(255, 255, 255));
        chkCompleto.setText("Completo:");
        chkCompleto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCompleto.setMargin(new Insets(0, 0, 0, 0));
        chkCompleto.setOpaque(false);
        chkCompleto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkCompletoActionPerformed(evt);
            }
        });

        btnVisualizar.setBackground(new Color(204, 204, 204));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('F');
        btnVisualizar.setText("Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        // Lays out the supplier panel on top, the table in the middle taking the extra height, and
        // the buttons, checkboxes, dates and totals at the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(ckExibirPago)
                                .add(18, 18, 18)
                                .add(chkCompleto)
                                .add(18, 18, 18)
                                .add(chkPeriodo)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                                .add(6, 6, 6)
                                .add(jLabel3)
                                .add(4, 4, 4)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.RELATED, 103, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, txtTotalEmpenhado, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.TRAILING, jLabel30))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, txtTotalLiquidado, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.TRAILING, jLabel29))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jLabel28)
                            .add(GroupLayout.TRAILING, txtTotalPago, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(txtTotalDivEmpenhada, 0, 1, Short.MAX_VALUE)
                            .add(jLabel27, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, txtTotalDivLiquidada, 0, 1, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel26, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1006, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(btnFechar)
                            .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .add(btnVisualizar))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(chkPeriodo)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel3)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(chkCompleto))
                            .add(ckExibirPago)))
                    .add(layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(layout.createSequentialGroup()
                            .add(jLabel28)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtTotalPago, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel26)
                                .add(jLabel27))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtTotalDivLiquidada, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .add(txtTotalDivEmpenhada, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                        .add(layout.createSequentialGroup()
                            .add(jLabel29)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtTotalLiquidado, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup()
                            .add(jLabel30)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtTotalEmpenhado, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
    }


    /**
     * Left empty: ckExibirPago is only read when Visualizar is pressed, so toggling it does not
     * refresh the table.
     */
    private void ckExibirPagoActionPerformed(ActionEvent evt) {
    }


    private void txtFornecedorKeyPressed(KeyEvent evt) {
        // Enter moves focus on from the name field, which fires its focus-lost search by name.
        proximoFoco(evt.getKeyChar());
    }

    private void formFocusGained(FocusEvent evt) {
        // Keeps the code field as the starting point whenever the panel gains focus.
        txtCodFornecedor.requestFocus();
    }

    private void txtCodFornecedorKeyPressed(KeyEvent evt) {
        // Enter moves focus on from the code field, which fires txtCodFornecedorFocusLost and its
        // lookup by code.
        proximoFoco(evt.getKeyChar());
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        imprimir();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        eventoF12();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // The search button starts Funcao.buscarFornecedor with an empty name and fills both
        // fields from the choice made there.
        buscarFornecedor("");
    }

    private void txtFornecedorFocusLost(FocusEvent evt) {
        // Searches by name on each focus loss, even when the text has not changed.
        buscarFornecedor(txtFornecedor.getText());
    }

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
    }

    /**
     * Looks up the name only when the code differs from ultCodigo, so leaving the field without a
     * change runs no query. Non-integer or empty text clears the name, the found flag and
     * ultCodigo, and zeroes the two Div. totals; the table rows stay until the next Visualizar.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            int cod = Integer.parseInt(txtCodFornecedor.getText());
            if (cod != ultCodigo) {
                txtFornecedor.setText(buscarFornecedor(cod));
                ultCodigo = cod;
            }
        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
            ultCodigo = -1;
            txtTotalDivEmpenhada.setValue(0L);
            txtTotalDivLiquidada.setValue(0L);
        }
    }

    private void chkPeriodoActionPerformed(ActionEvent evt) {
        if (chkPeriodo.isSelected()) {
            chkCompleto.setSelected(false);
        }
    }

    private void chkCompletoActionPerformed(ActionEvent evt) {
        // Ticking Completo unticks Período and blanks both dates, since no date filter applies in
        // that mode.
        if (chkCompleto.isSelected()) {
            chkPeriodo.setSelected(false);
            txtData1.setText("");
            txtData2.setText("");
        }
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        //Filtro Completo- Todos os valores
        if ((!ckExibirPago.isSelected() || (chkCompleto.isSelected() || chkPeriodo.isSelected())) && (chkCompleto.isSelected() || chkPeriodo.isSelected())) {

            //Checa se tem Data Válida
            if (chkPeriodo.isSelected()) {
                // Dates are checked before the supplier; an invalid date stops here and leaves
                // every checkbox as it was.
                if (!validarData(txtData1.getText()) || !validarData(txtData2.getText())) {
                    Util.mensagemAlerta("Data invalida.");
                    return;
                }

                // Both fields being empty is treated as no supplier; the two checkboxes are
                // unticked so the next Visualizar asks for a filter again.
                if (txtCodFornecedor.getText().isEmpty() && txtFornecedor.getText().isEmpty()) {
                    Util.mensagemAlerta("É preciso selecionar um fornecedor!");
                    chkPeriodo.setSelected(false);
                    chkCompleto.setSelected(false);
                    return;
                } //Tratamento para validar datas
                else if (txtData1.getText().equals("  /  /    ") || txtData2.getText().equals("  /  /    ")) {
                    Util.mensagemAlerta("Selecione uma data válida!");
                    chkPeriodo.setSelected(false);
                    return;
                } else {
                    if (chkPeriodo.isSelected()) {
                        chkCompleto.setSelected(false);
                    } else {
                        txtData1.setText("");
                        txtData2.setText("");
                    }
                }
            }
            if (chkCompleto.isSelected()) {
                // Declining the confirmation unticks Completo and stops without querying.
                if (!Util.confirmado("Exibir completo pode demorar um pouco! Tem certeza?")) {
                    chkCompleto.setSelected(false);
                    return;
                } else if (txtCodFornecedor.getText().isEmpty() && txtFornecedor.getText().isEmpty()) {
                    Util.mensagemAlerta("É preciso selecionar um fornecedor!");
                    chkPeriodo.setSelected(false);
                    chkCompleto.setSelected(false);
                } else {
                    if (chkCompleto.isSelected()) {
                        txtData1.setText("");
                        txtData2.setText("");
                        chkPeriodo.setSelected(false);
                    }
                }
            }
            // Declining this confirmation unticks ckExibirPago and stops without querying, so the
            // user must press Visualizar again.
            if (ckExibirPago.isSelected()) {
                if (!Util.confirmado("Exibir todos os pagos pode demorar mais um pouco! Tem certeza?")) {
                    ckExibirPago.setSelected(false);
                    return;
                }
            }
            // The table is refilled only if fornecedor_encontrado is true; otherwise it is just
            // cleared.
            preencherTabela();
        } else {
            // Reached when neither Completo nor Período is ticked, whatever the state of
            // ckExibirPago.
            Util.mensagemAlerta("É preciso selecionar um filtro completo ou por periodo!");
        }
    }
}
