/*
 * Collects a payment-date range, plus optional ficha and recurso ranges, then builds a SQL query
 * for payments of restos-a-pagar empenhos and hands it to RptPagtoProcessa for preview or
 * printing. The Acesso/opcao constructor builds the components. The Visualizar, Imprimir and
 * Cancelar buttons and the F5–F7 hotkeys each dispose the dialog first; all but cancel then call
 * ok with a preview flag. ok joins three pieces into one statement: a select chosen by opcao,
 * WHERE text built up from the inputs, and an ORDER BY chosen by opcao and the grouping checkbox.
 * It derives the report subtitle from the same inputs.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.tesouraria.RptPagtoProcessa;

public class DlgPagtoRestoProcessado extends HotkeyDialog {

    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JCheckBox ckAgrupar;
    private JCheckBox ckFicha;
    private JCheckBox ckPeriodo;
    private JCheckBox ckRecurso;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private componente.EddyNumericField txtFicha1;
    private componente.EddyNumericField txtFicha2;
    private componente.EddyNumericField txtRecurso1;
    private componente.EddyNumericField txtRecurso2;
    private String tipo;
    private String anula;
    private String titulo;
    private Acesso acesso;
    /**
     * Selects the query variant in ok. With 0, each empenho gets one row for its latest payment,
     * with its recurso. With 1, each payment row carries its despesa and the despesa whose code
     * keeps the first four characters and ends in '0000'. Any other value leaves both the select
     * and the ORDER BY empty.
     */
    private int opcao;

    private void initComponents() {
        Group = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        btnImprimir = new JButton();
        btnCancelar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        ckPeriodo = new JCheckBox();
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        ckRecurso = new JCheckBox();
        txtRecurso1 = new EddyNumericField();
        jLabel4 = new JLabel();
        txtRecurso2 = new EddyNumericField();
        ckAgrupar = new JCheckBox();
        // Closing through the window frame only disposes the dialog, so no report is produced.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("PAGAMENTOS PROCESSADOS E NÃO PROC.");
        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setBackground(new Color(255, 255, 255));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        btnImprimir.setBackground(new Color(255, 255, 255));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        btnCancelar.setBackground(new Color(255, 255, 255));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(44, 44, 44).add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 12, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.UNRELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.UNRELATED).add(btnCancelar).addContainerGap()));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(15, 15, 15).add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar).add(btnVisualizar).add(btnImprimir)).add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(12, 12, 12)));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        ckPeriodo.setBackground(new Color(255, 255, 255));
        ckPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The period box starts ticked and cannot be changed, because ok applies the date filter
        // whether or not it is ticked.
        ckPeriodo.setSelected(true);
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.setEnabled(false);
        ckFicha.setBackground(new Color(255, 255, 255));
        ckFicha.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckFicha.setText("Ficha Nº:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtFicha1.setForeground(new Color(0, 0, 255));
        txtFicha1.setFont(new Font("SansSerif", Font.BOLD, 11));
        txtFicha1.setIntegerOnly(true);
        // Typing in the first ficha field ticks ckFicha, so the range is applied without a
        // separate click. Only the first field of each range has such a listener.
        txtFicha1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });
        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("SansSerif", Font.BOLD, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("à");
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("SansSerif", Font.BOLD, 11));
        // Both date fields use a two-two-four digit mask. ok passes the masked text to
        // Util.parseSqlDate and also copies it verbatim into the subtitle.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("SansSerif", Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        ckRecurso.setBackground(new Color(255, 255, 255));
        ckRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtRecurso1.setForeground(new Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new Font("SansSerif", Font.BOLD, 11));
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName("");
        // Typing in the first recurso field ticks ckRecurso, just as the ficha field does for its
        // box.
        txtRecurso1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtRecurso1KeyPressed(evt);
            }
        });
        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel4.setText("ao");
        txtRecurso2.setForeground(new Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new Font("SansSerif", Font.BOLD, 11));
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName("");
        ckAgrupar.setBackground(new Color(255, 255, 255));
        ckAgrupar.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckAgrupar.setText("Agrupar por exercicio e recurso");
        ckAgrupar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(ckAgrupar).add(0, 0, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup().add(ckRecurso).addPreferredGap(LayoutStyle.RELATED).add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED).add(txtRecurso2, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)).add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(ckFicha).addPreferredGap(LayoutStyle.RELATED).add(txtFicha1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(ckPeriodo).addPreferredGap(LayoutStyle.UNRELATED).add(txtData1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel1, GroupLayout.DEFAULT_SIZE, 12, Short.MAX_VALUE).add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(4, 4, 4).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(txtData2, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE).add(txtFicha2, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)))).addPreferredGap(LayoutStyle.RELATED, 58, Short.MAX_VALUE).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(58, Short.MAX_VALUE)))));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(8, 8, 8).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtData1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).add(ckPeriodo)).add(txtData2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).add(pnlCorpoLayout.createSequentialGroup().add(25, 25, 25).add(jLabel3))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckFicha).add(txtFicha1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).add(jLabel1).add(txtFicha2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)).add(7, 7, 7).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(3, 3, 3).add(ckRecurso)).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).add(jLabel4).add(txtRecurso2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.UNRELATED).add(ckAgrupar).addContainerGap(41, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // pack sizes the dialog from the group layouts' preferred sizes; no explicit size is set.
        pack();
    }

    /**
     * dispose releases the window but keeps each component's state, so ok can still read the
     * fields and checkboxes after this call.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        fechar();
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Same order as Visualizar, but false makes the report print instead of preview.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        fechar();
        ok(false);
    }

    private void txtFicha1KeyPressed(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtRecurso1KeyPressed(KeyEvent evt) {
        ckRecurso.setSelected(true);
    }

    /**
     * The F5, F6 and F7 hotkeys repeat Cancelar, Imprimir and Visualizar in the same
     * dispose-then-run order.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        fechar();
        ok(false);
    }

    @Override
    protected void eventoF7() {
        fechar();
        ok(true);
    }

    /**
     * Passes false to HotkeyDialog for modality and builds no components, so this constructor on
     * its own yields an empty dialog. The Acesso constructor chains here and then calls
     * initComponents.
     */
    public DlgPagtoRestoProcessado(Frame parent, boolean modal) {
        super(parent, false);

    }

    /**
     * Has no owner frame, since it chains with null. acesso is handed on to the report, and opcao
     * picks the query layout in ok.
     */
    public DlgPagtoRestoProcessado(Acesso acesso, int opcao) {
        this(null, false);
        initComponents();
        this.acesso = acesso;
        this.opcao = opcao;

    }

    /**
     * Called by the handlers before ok and again at the end of ok. Swing allows dispose on a
     * window that is already disposed.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the statement as sql + where + cmd + ord; cmd stays empty. visualizar is forwarded to
     * the report unchanged.
     */
    private void ok(boolean visualizar) {

        // Starts the filter with the current órgão, quoted by Util.quotarStr, and the payment
        // exercise Global.exercicio. Each later filter begins with AND and ends with a newline, so
        // the pieces join cleanly in the order they are added.
        String where = "WHERE E.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + '\n';
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql = "";

        // This is a join, not a filter. It maps each liquidação's ID_APLICACAO to the plan account
        // of the empenho's exercise to supply PC.ID_PLANO. Both selects splice it after the
        // liquidação join because it refers to alias L.
        String where_aplicacao = "\nLEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO AND PC.id_exercicio = E.id_exercicio";
        if (opcao == 0) {
            // In opcao 0, the recurso comes from the ficha's ID_APLICACAO. The inner join on
            // CONTABIL_CONTA drops payments with no matching account in the same órgão. The two
            // NULL columns keep thirteen columns, as in opcao 1. DOCUMENTO is the highest document
            // over all of the empenho's liquidações, and DISTINCT folds the duplicate rows the
            // liquidação join creates.
            sql = "SELECT distinct P.DATA, E.ID_EMPENHO, E.NUMERO, F.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO||'-'||C.DIGITO_CONTA, (select max(L.DOCUMENTO) from contabil_liquidacao l where l.id_regempenho = p.id_regempenho) as DOCUMENTO, \n" +
                    "PC.ID_PLANO, E.ID_REGEMPENHO, P.ID_PAGTO, R.ID_RECURSO || ' - ' || R.NOME, NULL, NULL, E.ID_EXERCICIO" +
                    "\nFROM CONTABIL_PAGAMENTO P" +
                    "\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO " +
                    "\nLEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO" +
                    "\nLEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" + where_aplicacao +
                    "\nLEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO" +
                    "\nLEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO" +
                    "\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";
        } else if (opcao == 1) {

            // In opcao 1, the account join is a left join and R is keyed on P.ID_RECURSO. CDD is
            // the despesa whose code is the first four characters of CD's plus '0000'. For
            // example, a CD code 33903000 gives '3390' || '0000' = 33900000.
            sql = "SELECT distinct P.DATA, E.ID_EMPENHO, E.NUMERO, F.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO||'-'||C.DIGITO_CONTA, (select max(L.DOCUMENTO) from contabil_liquidacao l where l.id_regempenho = p.id_regempenho) as DOCUMENTO, \n" +
                    "PC.ID_PLANO, E.ID_REGEMPENHO, CDD.ID_DESPESA, CDD.NOME, CD.ID_DESPESA, CD.NOME, E.ID_EXERCICIO" +
                    "\nFROM CONTABIL_PAGAMENTO P" +
                    "\nLEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO" +
                    "\nLEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO" +
                    "\nLEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" + where_aplicacao +
                    "\nLEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO" +
                    "\nLEFT JOIN CONTABIL_DESPESA CD ON FH.ID_REGDESPESA = CD.ID_REGDESPESA" +
                    "\nLEFT JOIN CONTABIL_DESPESA CDD ON SUBSTRING(CD.ID_DESPESA FROM 1 FOR 4)||'0000' = CDD.ID_DESPESA" +
                    "\nLEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO" +
                    "\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";
        }
        String data1 = null;
        String data2 = null;

        //FILTRAR RESTOS A PAGAR
        
        where += "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA') AND P.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + '\n';
        titulo = "LISTAGEM DE PAGAMENTOS DE EMPENHOS RESTOS A PAGAR";
        subtitulo = " PERÍODO " + txtData1.getText() + " À " + txtData2.getText();

        // For example, ficha 20 to 5 gives 20 > 5, so ok returns here. The dialog has already been
        // disposed, so nothing is shown. If getDoubleValue throws ParseException, the trace is
        // printed and the ficha filter is skipped, while the later filters still apply.
        if (ckFicha.isSelected()) {
            try {
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                } else {
                    where += "AND E.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                    subtitulo += " FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // ID_RECURSO is cast to integer so the range compares numbers. There is no order check as
        // there is for ficha: recurso 9 to 3 yields BETWEEN 9 AND 3, which matches no row. R is
        // joined differently in each opcao, so the same range can select different rows.
        if (ckRecurso.isSelected()) {
           where += "and cast(R.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText()) + '\n';
            subtitulo += " RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
        }

        // The same date text is parsed again and passed to the report as separate values, apart
        // from the WHERE text.
        data1 = Util.parseSqlDate(txtData1.getText());
        data2 = Util.parseSqlDate(txtData2.getText());

        // The subquery finds the highest ID_PAGTO of the empenho without any date limit, and only
        // that payment's row is kept. For example, with payments 101 and 105, only 105 survives.
        // If 105 falls outside the period, the empenho disappears entirely.
        if (opcao == 0) {
            where += "AND (SELECT MAX(pg.ID_PAGTO) FROM CONTABIL_PAGAMENTO pg WHERE PG.ID_REGEMPENHO = E.ID_REGEMPENHO) = p.ID_PAGTO \n";
            if (ckAgrupar.isSelected()) {
                // With grouping, rows are ordered by exercise, then the ficha's aplicação (the
                // column the recurso is joined on), then date. The checkbox is also forwarded to
                // the report.
                ord = "\nORDER BY E.ID_EXERCICIO, FH.ID_APLICACAO, P.DATA ";
            } else {
                ord = "\nORDER BY P.DATA";
            }

        } else if (opcao == 1) {
            // opcao 1 ignores ckAgrupar for ordering, yet the flag is still forwarded to the
            // report.
            ord = "\nORDER BY CDD.ID_DESPESA, CD.ID_DESPESA, P.DATA";
        }


        System.out.println(sql + where + cmd + ord);
     
        // The report receives this dialog, the full statement, the title, the subtitle, both
        // parsed dates, opcao and the grouping flag.
        RptPagtoProcessa rpt = new RptPagtoProcessa(this, acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, tipo, data1, data2, opcao, ckAgrupar.isSelected());
        rpt.exibirRelatorio();

        fechar();
    }
}
