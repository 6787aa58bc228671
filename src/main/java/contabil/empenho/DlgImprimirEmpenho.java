/*
 * Collects filter, type and ordering choices in a dialog and turns them into one SQL statement for
 * a listing of empenho rows, which it hands to RptLanctoEmpenho before disposing itself. The
 * constructors build the Swing widgets, store the tipo and anula codes and can prefill the number,
 * ficha and date ranges from an Empenho. When the user presses Imprimir or Visualizar, or F6/F7,
 * ok() first picks a base query: the plain listing, the per-empenho totals query sql_empenho, or
 * the sub-empenho query sql_sub. It then appends the WHERE text, the type, range and order clauses
 * and the search criteria. The consulta and sub flags must be set through their setters before
 * ok() runs.
 */
package contabil.empenho;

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
import java.awt.Insets;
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
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptLanctoEmpenho;

public class DlgImprimirEmpenho extends HotkeyDialog {
    
    /**
     * Totals query used by ok() in consulta mode without sub. It ends after the joins with no
     * WHERE, so ok() appends its where text. Per row it returns ids, date, supplier, ficha data
     * and a functional label whose subquery rebinds F to the parent CONTABIL_FUNCAO row. It also
     * returns the value, the sum of 'EOA' rows with the same empenho, organ, exercise and NUMERO,
     * liquidations over the empenho's rows of four types, and payments over its 'EMO'/'SEO' rows
     * as VL_PAGO. Only VL_PAGO lacks COALESCE, so by standard SQL it is NULL when nothing matches.
     * Global.exercicio is concatenated in when the dialog is constructed.
     */
    private final String sql_empenho = "SELECT E.ID_EMPENHO, E.ID_COMPRA, E.DATA, F.NOME, FH.ID_FICHA, FH.ID_UNIDADE, FH.ID_APLICACAO,\n"
        + "(\t\tSELECT (F.ID_FUNCAO||''||S.ID_FUNCAO||'.'||P.ID_PROGRAMA||' '||p.NOME) AS FUNCIONAL\n"
        + "\t\tFROM CONTABIL_PROGRAMA P\n"
        + "\t\tINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
        + "\t\tINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
        + "\t\tWHERE P.ID_PROGRAMA = FH.ID_PROGRAMA \n"
        + "\t\tAND P.ID_REGFUNCAO = FH.ID_REGFUNCAO \n"
        + "\t\tAND P.ID_EXERCICIO = " + Global.exercicio + "),\n"
        + "E.VALOR,\n"
        + "(SELECT COALESCE(SUM(A.VALOR), 0.00) FROM CONTABIL_EMPENHO A \n"
        + "     WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.NUMERO = E.NUMERO "
        + "         AND A.TIPO_DESPESA = 'EOA'), \n"
        + "(SELECT COALESCE(SUM(L.VALOR), 0.00) FROM CONTABIL_LIQUIDACAO L \n"
        + "     INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
        + "     WHERE EE.ID_EMPENHO = E.ID_EMPENHO \n"
        + "         AND EE.ID_ORGAO = E.ID_ORGAO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.TIPO_DESPESA IN ('SEO', 'SOA', 'EMO', 'EOA') /*and EE.TIPO_DESPESA = E.TIPO_DESPESA*/)," +
        " (SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E_ \n" +
        " INNER JOIN CONTABIL_PAGAMENTO P on P.ID_REGEMPENHO = E_.ID_REGEMPENHO \n" +
        " WHERE E_.ID_EMPENHO = E.ID_EMPENHO AND E_.ID_ORGAO = E.ID_ORGAO " +
        " AND E_.ID_EXERCICIO = E.ID_EXERCICIO AND E_.TIPO_DESPESA IN" +
        "('EMO', 'SEO')) AS VL_PAGO\n" +
        " FROM CONTABIL_EMPENHO E \n "
        + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
        + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
        + " INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
        + " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO \n";
    
    /**
     * Sub-empenho query used when both consulta and sub are set. It is already filtered to type
     * 'SEO' and the current organ, so ok() appends only AND terms and its own ORDER BY, and clears
     * where, cmd and ord. Each row shows NUMERO, date and supplier. It also shows E.VALOR plus the
     * 'SOA' rows that share empenho, organ, exercise and NUMERO, and the liquidated and net paid
     * totals of that row's ID_REGEMPENHO, each defaulting to 0.00. Global.Orgao.id is read when
     * the dialog is constructed.
     */
    private final String sql_sub = "SELECT E.NUMERO, E.DATA, F.NOME, E.VALOR + (SELECT COALESCE(SUM(A.VALOR), 0.00) FROM CONTABIL_EMPENHO A" +
        " WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO" +
        " AND A.NUMERO = E.NUMERO AND A.TIPO_DESPESA = 'SOA'), (SELECT COALESCE(SUM(L.VALOR), 0.00) FROM CONTABIL_LIQUIDACAO L" +
        " WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO)  , (SELECT COALESCE(SUM(P.VL_LIQUIDO), 0.00) FROM CONTABIL_PAGAMENTO P" +
        " WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO), E.ID_REGEMPENHO \n" +
        " FROM CONTABIL_EMPENHO E \n"
        + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
        + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
        + " INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
        + " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO \n" +
        " WHERE E.TIPO_DESPESA IN ('SEO') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    
    /**
     * Ordering choice. No radio in it starts selected, so unless the user picks one, ok() falls
     * back to ordering by empenho number and then date.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Type-filter choice shared by rdTodos, rdSomenteEmpenhos, rdAnulada and rdAnuladaSub; ok()
     * turns the selected one into the TIPO_DESPESA clause and the report title.
     */
    private ButtonGroup buttonGroup;
    /**
     * When ticked, ok() adds the meta/aplicacao clause to cmd and appends COVID-19 to the title.
     */
    private JCheckBox chkCovid;
    /**
     * The ficha, number and period checkboxes switch their range filters on. Typing in any of
     * their text fields ticks the box, but clearing the field does not untick it.
     */
    private JCheckBox chkFicha;
    private JCheckBox chkNumero;
    private JCheckBox chkPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAnulada;
    /**
     * Both anulação radios produce the same TIPO_DESPESA clause. They differ only in the title for
     * "EMO" and in the flag passed to RptLanctoEmpenho.
     */
    private JRadioButton rdAnuladaSub;
    private JRadioButton rdData;
    private JRadioButton rdFicha;
    private JRadioButton rdSomenteEmpenhos;
    private JRadioButton rdTodos;
    private JRadioButton rdValor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private EddyNumericField txtNumero1;
    private EddyNumericField txtNumero2;

    /**
     * Expense-type code of the listed rows. ok() compares it with "EMO" to pick the titles, the
     * exercise filter and the second anulação code, and the constructors compare it with "EMR", so
     * it must be non-null.
     */
    private String tipo;
    /**
     * Anulação type code, paired with tipo in the all-rows filter and used first in the
     * anulação-only filter.
     */
    private String anula;
    /**
     * Shown in the header at construction. ok() overwrites it with a title derived from the chosen
     * options before passing it to the report.
     */
    private String titulo;
    /**
     * Source of the prefilled ranges and of the consulta search criteria. It stays null with the
     * four-argument constructor.
     */
    private Empenho emp;
    
    /**
     * Passed unchanged to RptLanctoEmpenho.
     */
    Acesso acesso;
    
    /**
     * Builds the three areas of the dialog: a grey header with title, hint and icon at NORTH, the
     * white option panel at CENTER and the button bar at SOUTH. It wires the buttons and key
     * listeners to the handlers below and then packs the window. It must run before any code
     * touches the widgets, so both public constructors call it right after the base constructor.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        chkPeriodo = new JCheckBox();
        chkNumero = new JCheckBox();
        txtNumero1 = new EddyNumericField();
        txtNumero2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdTodos = new JRadioButton();
        rdSomenteEmpenhos = new JRadioButton();
        rdAnulada = new JRadioButton();
        rdData = new JRadioButton();
        rdFicha = new JRadioButton();
        rdValor = new JRadioButton();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        chkFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jLabel4 = new JLabel();
        rdAnuladaSub = new JRadioButton();
        chkCovid = new JCheckBox();

        // Closing the window disposes it, the same as Cancelar, F5 and the end of ok().
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        // The icon is loaded as a classpath resource, so the image has to be packaged alongside
        // the classes.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and hint are stacked on the left; a stretchable gap pushes the icon to the right
        // edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 139, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        // The button labels name the function keys that eventoF5, eventoF6 and eventoF7 map to the
        // same actions.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // Imprimir calls ok(false) and Visualizar calls ok(true); the flag reaches
        // RptLanctoEmpenho as its visualizar argument.
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Buttons are right-aligned in the order Imprimir, Visualizar, Cancelar, below a thin
        // separator spanning the width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        chkPeriodo.setBackground(new Color(255, 255, 255));
        chkPeriodo.setText("Per\u00edodo:");
        chkPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPeriodo.setMargin(new Insets(0, 0, 0, 0));

        chkNumero.setBackground(new Color(255, 255, 255));
        chkNumero.setText("N\u00famero :");
        chkNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNumero.setMargin(new Insets(0, 0, 0, 0));
        chkNumero.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkNumeroActionPerformed(evt);
            }
        });

        txtNumero1.setForeground(new Color(0, 0, 255));
        // Integer-only fields with an empty decimal format. getDoubleValue therefore yields whole
        // numbers, which ok() casts to long when it builds the BETWEEN clause.
        txtNumero1.setDecimalFormat("");
        txtNumero1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtNumero1.setIntegerOnly(true);
        txtNumero1.setName("");
        txtNumero1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNumero1ActionPerformed(evt);
            }
        });
        txtNumero1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNumero1KeyTyped(evt);
            }
        });

        txtNumero2.setForeground(new Color(0, 0, 255));
        txtNumero2.setDecimalFormat("");
        txtNumero2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtNumero2.setIntegerOnly(true);
        txtNumero2.setName("");
        txtNumero2.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNumero2KeyTyped(evt);
            }
        });

        jLabel1.setText("\u00e0");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        // Masked input of two, two and four digits separated by slashes; ok() converts the text
        // with Util.brToJavaDate before quoting it into the date range.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtData1KeyTyped(evt);
            }
        });

        jLabel3.setText("\u00e0");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtData2KeyTyped(evt);
            }
        });

        rdTodos.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdTodos);
        rdTodos.setText("Empenhos e anula\u00e7\u00f5es");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.setMargin(new Insets(0, 0, 0, 0));

        rdSomenteEmpenhos.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdSomenteEmpenhos);
        // Default type filter when the dialog opens: a listing of rows of type tipo only.
        rdSomenteEmpenhos.setSelected(true);
        rdSomenteEmpenhos.setText("Somente os empenhos");
        rdSomenteEmpenhos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSomenteEmpenhos.setMargin(new Insets(0, 0, 0, 0));

        rdAnulada.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdAnulada);
        rdAnulada.setText("Somente as anula\u00e7\u00f5es");
        rdAnulada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdAnulada.setMargin(new Insets(0, 0, 0, 0));

        rdData.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setText("Ordem de data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setMargin(new Insets(0, 0, 0, 0));

        rdFicha.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFicha.setMargin(new Insets(0, 0, 0, 0));

        rdValor.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdValor);
        rdValor.setText("Odem de valor");
        rdValor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdValor.setMargin(new Insets(0, 0, 0, 0));

        chkFicha.setBackground(new Color(255, 255, 255));
        chkFicha.setText("Ficha:");
        chkFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkFicha.setMargin(new Insets(0, 0, 0, 0));

        txtFicha1.setForeground(new Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        txtFicha1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtFicha1KeyTyped(evt);
            }
        });

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtFicha2KeyTyped(evt);
            }
        });

        jLabel4.setText("\u00e0");

        rdAnuladaSub.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdAnuladaSub);
        rdAnuladaSub.setText("Somente as anula\u00e7\u00f5es de empenhos e subempenhos");
        rdAnuladaSub.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdAnuladaSub.setMargin(new Insets(0, 0, 0, 0));

        chkCovid.setBackground(new Color(255, 255, 255));
        chkCovid.setText("Covid-19");
        chkCovid.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCovid.setMargin(new Insets(0, 0, 0, 0));

        // The option panel lays out the type radios, then the period, number and ficha rows with
        // from/to fields in aligned columns, then the ordering radios and the COVID box, with
        // separators between the sections.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(jSeparator4)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkNumero)
                    .add(chkFicha)
                    .add(chkPeriodo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, txtNumero1, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, txtData1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(txtFicha2, 0, 1, Short.MAX_VALUE)
                    .add(txtNumero2, 0, 1, Short.MAX_VALUE)
                    .add(txtData2, GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE))
                .add(93, 93, 93))
            .add(GroupLayout.TRAILING, jSeparator2)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdTodos)
                            .add(rdSomenteEmpenhos)
                            .add(rdAnulada)
                            .add(rdAnuladaSub)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdData)
                            .add(rdFicha)
                            .add(rdValor)
                            .add(chkCovid, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdSomenteEmpenhos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdAnulada)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdAnuladaSub)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkPeriodo)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkNumero)
                    .add(txtNumero1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(txtNumero2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkFicha)
                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdData)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdValor)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkCovid)
                .addContainerGap(14, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the layouts set above.
        pack();
        
    }

    /**
     * Typing in either ficha field ticks chkFicha, so entering a range is enough for ok() to apply
     * it.
     */
    private void txtFicha2KeyTyped(KeyEvent evt) {
        
        chkFicha.setSelected(true);
        
    }

    private void txtFicha1KeyTyped(KeyEvent evt) {
        
        chkFicha.setSelected(true);
        
    }

    /**
     * Typing in either number field ticks chkNumero.
     */
    private void txtNumero2KeyTyped(KeyEvent evt) {
        
        chkNumero.setSelected(true);
        
    }

    private void txtNumero1KeyTyped(KeyEvent evt) {
        
        chkNumero.setSelected(true);
        
    }

    /**
     * Typing in either date field ticks chkPeriodo.
     */
    private void txtData2KeyTyped(KeyEvent evt) {
        
        chkPeriodo.setSelected(true);
        
    }

    private void txtData1KeyTyped(KeyEvent evt) {
        
        chkPeriodo.setSelected(true);
        
    }

    /**
     * Preview path; the true flag reaches the report as visualizar.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        
        ok(true);
        
    }

    /**
     * Disposes the dialog without building any query.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        
        fechar();
        
    }

    /**
     * Print path; the false flag reaches the report as visualizar.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        
        ok(false);
        
    }

    private void chkNumeroActionPerformed(ActionEvent evt) {
        
        
    }

    private void txtNumero1ActionPerformed(ActionEvent evt) {
        
       
        
    }
    
    /**
     * F5 hook, same as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }
    
    /**
     * F6 hook, same as the Imprimir button.
     */
    protected void eventoF6() {
        ok(false);
    }
    
    /**
     * F7 hook, same as the Visualizar button.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    int n_tent = 0;
    /**
     * Switches ok() to the consulta base queries and the Empenho search criteria; the default
     * false gives the plain listing.
     */
    private boolean consulta = false;
    /**
     * Read only when consulta is also true; it selects sql_sub and discards the options chosen in
     * the dialog.
     */
    private boolean sub = false;
    
    /**
     * Base constructor only. It does not call initComponents, so the widget fields stay null
     * unless one of the other constructors, which chain here first, builds them.
     */
    public DlgImprimirEmpenho(Frame parent, boolean modal) {
        super(parent, modal);
        
        
    }

    /**
     * Builds the widgets, stores the codes and shows titulo in the header. emp stays null here, so
     * the consulta paths of ok(), which read emp, need the other constructor.
     */
    public DlgImprimirEmpenho(Acesso acesso, String titulo, String tipo, String anula) {
        this(null, true);
        initComponents();
      
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        
        labTitulo.setText(titulo);
        
        // For tipo "EMR" the type choice is locked. The other radios are disabled, and
        // rdAnuladaSub ends up selected because selecting it within the button group deselects
        // rdAnulada.
        if (this.tipo.equals("EMR")) {
            rdTodos.setSelected(false);
            rdTodos.setEnabled(false);
            rdSomenteEmpenhos.setSelected(false);
            rdSomenteEmpenhos.setEnabled(false);
            rdAnulada.setSelected(true);
            rdAnulada.setEnabled(false);
            rdAnuladaSub.setSelected(true);
            rdAnuladaSub.setEnabled(false);
        }
        
    }
    
    /**
     * Same setup as the other constructor. It then copies the Empenho's number, ficha and date
     * into both ends of each range and ticks the matching checkbox; emp must be non-null.
     */
    public DlgImprimirEmpenho(Acesso acesso, String titulo, String tipo, String anula, Empenho emp) {
        this(null, true);
        initComponents();
        
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.emp = emp;
        this.titulo = titulo;
        
        labTitulo.setText(titulo);
        
        if (this.tipo.equals("EMR")) {
            rdTodos.setSelected(false);
            rdTodos.setEnabled(false);
            rdSomenteEmpenhos.setSelected(false);
            rdSomenteEmpenhos.setEnabled(false);
            rdAnulada.setSelected(true);
            rdAnulada.setEnabled(false);
            rdAnuladaSub.setSelected(true);
            rdAnuladaSub.setEnabled(false);
        }
        
        // A zero number or ficha counts as not set, so no range is prefilled. For example, number
        // 45 gives the range 45 to 45.
        if (emp.getNumero() != 0) {
            chkNumero.setSelected(true);
            txtNumero1.setText(Util.extrairStr(emp.getNumero()));
            txtNumero2.setText(Util.extrairStr(emp.getNumero()));
        }
        
        if (emp.getFicha() != 0) {
            txtFicha1.setText(Util.extrairStr(emp.getFicha()));
            txtFicha2.setText(Util.extrairStr(emp.getFicha()));
            chkFicha.setSelected(true);
        }
        
        // A non-empty date fills both ends, so the inclusive BETWEEN in ok() covers that single
        // date.
        if (emp.getData() != null && !emp.getData().equals("")) {
            chkPeriodo.setSelected(true);
            txtData1.setText(emp.getData());
            txtData2.setText(emp.getData());
        }
        
    }
    
    /**
     * Shared exit for Cancelar, F5, window closing and the end of ok().
     */
    private void fechar() {
        dispose();
    }
    
    /**
     * Concatenates sql, where, cmd and ord in that order, opens the report and disposes the
     * dialog. It returns early, with no report and the dialog left open, when a ticked number or
     * ficha range starts above its end.
     */
    private void ok(Boolean visualizar) {
        // Starts with the organ filter; the exercise is added only for tipo "EMO". The trailing
        // newline lets the following cmd clauses continue with AND.
        String where = "WHERE E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+(tipo.equals("EMO")?" AND E.ID_EXERCICIO = "+Global.exercicio:"")+'\n';
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql = "";
        
        if (isConsulta()) {
            if (isSub()) {
                // Filters on the empenho number from emp and, when a sub-empenho is set, on NUMERO
                // compared as a quoted string. ORDER BY is added here because ord is cleared
                // further down.
                sql = sql_sub+" AND E.ID_EXERCICIO = "+Global.exercicio+" AND E.ID_EMPENHO = "+emp.getNumero()+
                (emp.getSubEmpenho()!=null?" AND E.NUMERO = "+Util.quotarStr(String.valueOf(emp.getSubEmpenho())):"")+" ORDER BY E.NUMERO ASC";
                System.out.println(sql);
            } else {
                // sql_empenho relies on where being appended later, which holds because only the
                // sub branch clears where.
                sql = sql_empenho;
            }
        } else {
            // Default listing query. Unlike the consulta queries it inner-joins FORNECEDOR, so
            // rows without a matching supplier are left out, and it left-joins COMPRA to expose
            // C.ID_RCMS.
            sql = "SELECT E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, FH.ID_RECURSO, "
                    + "FH.ID_UNIDADE, E.VALOR, E.ID_COMPRA, C.ID_RCMS, E.ID_EXERCICIO, E.TIPO_DESPESA, E.NUMERO " +
                    "\nFROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN COMPRA C on C.ID_COMPRA = E.ID_COMPRA and C.ID_EXERCICIO = E.ID_EXERCICIO and C.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_RECURSO CR ON CR.ID_RECURSO = FH.ID_APLICACAO\n";
        }
        
        // One radio in this group is always selected, because rdSomenteEmpenhos starts selected (or
        // rdAnuladaSub for "EMR"). So cmd always starts with a type filter. "All" takes both tipo
        // and anula.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            // Matches rows whose type is either tipo or anula. The title depends only on whether
            // tipo is "EMO".
            cmd = "AND E.TIPO_DESPESA IN ("+Util.quotarStr(tipo)+", "+Util.quotarStr(anula)+")"+'\n';
            if (tipo.equals("EMO")) {
                titulo = "LISTAGEM GERAL DE EMPENHOS OR\u00c7AMENTARIOS ";
            }
            else {
                titulo = "LISTAGEM GERAL DE EMPENHOS RESTOS A PAGAR ";
            }
        }
        else if (buttonGroup.isSelected(rdSomenteEmpenhos.getModel())) {
            // Only rows of type tipo; the title again depends only on whether tipo is "EMO".
            cmd = "AND E.TIPO_DESPESA = "+Util.quotarStr(tipo)+'\n';
            if (tipo.equals("EMO"))
                titulo = "LISTAGEM DE EMPENHOS OR\u00c7AMENTARIOS ";
            else
                titulo = "LISTAGEM GERAL DE RESTOS A PAGAR ";
        }
        else if (buttonGroup.isSelected(rdAnulada.getModel()) || buttonGroup.isSelected(rdAnuladaSub.getModel())) {
            // The clause is left open here and closed by whichever second code is appended below,
            // so both branches must end with the closing parenthesis.
            cmd = "AND (E.TIPO_DESPESA = "+Util.quotarStr(anula)+" OR E.TIPO_DESPESA = ";
            if (tipo.equals("EMO")) {
                // rdAnuladaSub only changes this title; for other tipo values both anulação radios
                // give the same title and clause.
                if (rdAnuladaSub.isSelected()) {
                    titulo = "LISTAGEM DE EMPENHOS/SUB-EMPENHOS OR\u00c7AMENTARIOS ANULADOS ";
                } else {
                    titulo = "LISTAGEM DE EMPENHOS OR\u00c7AMENTARIOS ANULADOS ";
                }
                cmd += "'SOA')\n";
            } else {
                titulo = "LISTAGEM DE RESTOS A PAGAR ANULADOS ";
                // Types other than "EMO" pair anula with 'SRA' instead of 'SOA'.
                cmd += "'SRA')\n";
            }
        }
        
        // Both date texts are converted with Util.brToJavaDate and quoted. BETWEEN is inclusive,
        // so equal dates select a single day.
        if (chkPeriodo.isSelected()) {
            cmd += "AND E.DATA BETWEEN "+Util.quotarStr(Util.brToJavaDate(txtData1.getText()))+" AND "+Util.quotarStr(Util.brToJavaDate(txtData2.getText()))+'\n';
            // subtitulo starts from this period text; the number and ficha ranges append to it
            // with a leading space.
            subtitulo = "PERIODO "+txtData1.getText()+" A "+txtData2.getText();
        }

        if (chkNumero.isSelected()) {
            try {
                // A reversed range aborts the whole action. For example, 30 to 12 returns, while
                // 12 to 30 adds AND E.ID_EMPENHO BETWEEN 12 AND 30.
                if (txtNumero1.getDoubleValue() > txtNumero2.getDoubleValue())
                    return;
                cmd += "AND E.ID_EMPENHO BETWEEN "+(long) txtNumero1.getDoubleValue()+" AND "+(long) txtNumero2.getDoubleValue()+'\n';
                subtitulo += " EMPENHO "+txtNumero1.getText()+" A "+txtNumero2.getText();
            } catch (ParseException ex) {
                // On a parse failure the stack trace is printed and only this filter is skipped;
                // the rest of the query is still built.
                ex.printStackTrace();
            }
        }
        
        if (chkFicha.isSelected()) {
            try {
                // Same rule as the number range: a start above the end returns without a report.
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue())
                    return;
                cmd += "AND E.ID_FICHA BETWEEN "+(long) txtFicha1.getDoubleValue()+" AND "+(long) txtFicha2.getDoubleValue()+'\n';
                subtitulo += " FICHA "+txtFicha1.getText()+" A "+txtFicha2.getText();
            } catch (ParseException ex) {
                // On a parse failure only the ficha filter is skipped.
                ex.printStackTrace();
            }
        }

        // The first selected radio wins, and each order breaks ties by empenho number. The
        // fallback has no trailing newline, which is harmless because ord is the last part of the
        // statement.
        if (GroupOrdem.isSelected(rdData.getModel()))
            ord = " ORDER BY E.DATA, E.ID_EMPENHO\n";
        else if (GroupOrdem.isSelected(rdFicha.getModel()))
            ord = " ORDER BY E.ID_FICHA, E.ID_EMPENHO, E.DATA\n";
        else if (GroupOrdem.isSelected(rdValor.getModel()))
            ord = " ORDER BY E.VALOR, E.ID_EMPENHO, E.DATA\n";
        else
            ord = " ORDER BY E.ID_EMPENHO, E.DATA";

        // COVID-19 - acrescenta clausula e altera o título do relatório
        if (chkCovid.isSelected()) {
            // Compares characters 3 to 5 of FH.ID_APLICACAO; FH is joined in every base query, so
            // the clause works with each of them.
            cmd += "\nAND (E.ID_META = 1 OR SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) = '312')";
            // Every title set above ends with a space, so the suffix reads as a separate word.
            titulo += "COVID-19";
        }
        
        // Consulta mode replaces the title computed above, so the COVID-19 suffix is dropped from
        // the title while its clause stays in cmd unless sub clears it.
        if (isConsulta()) {
            
            titulo = "CONSULTA DE EMPENHOS";
            
            // Clearing where, cmd and ord discards every option chosen in the dialog; sql_sub
            // already carries its own WHERE and ORDER BY.
            if (isSub()) {
                titulo += " (SUB-EMPENHOS)";
                // Replaces any range text with the empenho number.
                subtitulo = "Empenho: "+emp.getNumero();
                where = "";
                cmd = "";
                ord = "";
            } else {
                
                // Only the first filled criterion is applied, checked in the order getRazao,
                // getFantasia, getValor, getOf, getHistorico, getSubelemento, getConvenio, getId,
                // getAcao, getRequisicao, getProcesso, getPidPiv; later ones are ignored.
                if (emp.getRazao() != null && !emp.getRazao().trim().isEmpty()) {
                    // Text criteria match as a case-insensitive prefix: the input is upper-cased
                    // and % appended, so razao "abc" becomes a LIKE on ABC% against UPPER(F.NOME).
                    cmd += "\nAND UPPER(F.NOME) LIKE "+Util.quotarStr(emp.getRazao().toUpperCase()+"%");
                } else if (emp.getFantasia() != null && !emp.getFantasia().trim().isEmpty()) {
                    cmd += "\nAND UPPER(F.FANTASIA) LIKE "+Util.quotarStr(emp.getFantasia().toUpperCase()+"%");
                } else if (emp.getValor() != null) {
                    // The value goes through Util.parseSqlToBrFloat and then Util.parseSqlFloat,
                    // and is compared for exact equality with E.VALOR.
                    cmd += "\nAND E.VALOR = "+Util.parseSqlFloat(Util.parseSqlToBrFloat(emp.getValor()));
                } else if (emp.getOf() != null) {
                    // This branch and the requisição branch start with a space instead of a
                    // newline; either separator works in the SQL text.
                    cmd += " AND E.ID_COMPRA = "+Util.parseSqlInt(emp.getOf());
                } else if (emp.getHistorico() != null && !emp.getHistorico().trim().isEmpty()) {
                    cmd += "\nAND UPPER(E.HISTORICO) LIKE "+Util.quotarStr(emp.getHistorico().toUpperCase()+"%");
                } else if (emp.getSubelemento() != null && !emp.getSubelemento().trim().isEmpty()) {
                    cmd += "\nAND UPPER(D.ID_DESPESA) LIKE "+Util.quotarStr(emp.getSubelemento().toUpperCase()+"%");
                } else if (emp.getConvenio() != null && !emp.getConvenio().trim().isEmpty()) {
                    cmd += "\nAND UPPER(E.ID_CONVENIO) LIKE "+Util.quotarStr(emp.getConvenio().toUpperCase()+"%");
                } else if (emp.getId() != null) {
                    cmd += "\nAND E.ID_REGEMPENHO = "+Util.parseSqlInt(emp.getId());
                } else if (emp.getAcao() != null) {
                    cmd += "\nAND E.NUM_ACAO = "+Util.quotarStr(emp.getAcao());
                } else if (emp.getRequisicao() != null) {
                    // The requisição is matched through a correlated subquery on COMPRA for the
                    // same compra, organ and exercise.
                    cmd += " AND (select c.ID_RCMS from COMPRA c where c.ID_COMPRA = E.ID_COMPRA and c.ID_ORGAO = "
                            + "E.ID_ORGAO and c.ID_EXERCICIO = E.ID_EXERCICIO) = "+Util.parseSqlInt(emp.getRequisicao());
                } else if (emp.getProcesso() != null && !emp.getProcesso().trim().isEmpty()) {
                    cmd += "\nAND E.ID_PROCESSO = "+Util.quotarStr(emp.getProcesso());
                } else if (emp.getPidPiv() != null && !emp.getPidPiv().trim().isEmpty()) {
                    cmd += "\nAND E.PID_PIV = " + Util.quotarStr(emp.getPidPiv());
                }
                
            }
            
        }
        
        // Prints the final statement to standard output before the report runs.
        System.out.println(sql+where +cmd +ord);
        
        // Passes the assembled statement, the computed title and subtitle, tipo and whether
        // rdAnuladaSub is selected; visualizar is true only for Visualizar and F7.
        RptLanctoEmpenho rpt = new RptLanctoEmpenho(this, acesso, visualizar, sql+where +cmd +ord, titulo, subtitulo, tipo, rdAnuladaSub.isSelected());
        rpt.exibirRelatorio();
        
        // The dialog is disposed once exibirRelatorio returns.
        fechar();
        
    }

    public boolean isConsulta() {
        return consulta;
    }

    /**
     * Must be set before the user triggers ok(). With true, ok() reads emp, so the constructor
     * taking an Empenho is required.
     */
    public void setConsulta(boolean consulta) {
        this.consulta = consulta;
    }

    public boolean isSub() {
        return sub;
    }

    /**
     * Has an effect only when consulta is also true; emp's number and sub-empenho then feed
     * sql_sub.
     */
    public void setSub(boolean sub) {
        this.sub = sub;
    }
    
}
