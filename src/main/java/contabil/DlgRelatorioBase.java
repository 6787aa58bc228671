/*
 * Rows registered by adicionar are laid out only when montar runs initComponents, so a subclass
 * must add every row before calling montar. labSubTitulo and the buttons exist only after montar,
 * so setAcao and subtitle changes come after it. The buttons and the F5/F6/F7 keys all go through
 * executar, which catches any exception from ok and shows it with the title. The class also offers
 * field builders, JDBC helpers on the access connection, two execution SQL builders with matching
 * parameter builders, and exibirListagem, which fills a generic Jasper layout.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Window;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Shared form of the plain selection dialogs of the reports: a header with the title, the option
 * rows each dialog adds with {@link #adicionar}, and the Imprimir (F6), Visualizar (F7) and
 * Cancelar (F5) buttons. A subclass adds its rows, calls {@link #montar()} and runs its report in
 * {@link #ok(boolean)}. A process dialog changes the label of the print button with
 * {@link #setAcao(String)} and hides the preview one.
 */
public abstract class DlgRelatorioBase extends HotkeyDialog {

    /**
     * Gives the database connection to consultar and exibirListagem. DlgNotaVersao checks it for
     * null before querying.
     */
    protected Acesso acesso;
    protected JLabel labTitulo;
    protected JLabel labSubTitulo;
    protected JButton btnImprimir;
    protected JButton btnVisualizar;
    protected JButton btnCancelar;
    protected JPanel pnlCorpo;
    /**
     * Set only by adicionarPeriodo; data1, data2 and periodo need that call first.
     */
    protected EddyFormattedTextField dtInicial, dtFinal;
    /**
     * Label and field pairs in insertion order. initComponents reads them once, so rows added
     * after montar are never shown.
     */
    private final List<JComponent[]> linhas = new ArrayList<JComponent[]>();

    protected DlgRelatorioBase(Window dono, Acesso acesso, String titulo) {
        super(dono, true);
        this.acesso = acesso;
        // The upper-cased title is reused as the listing's title and in error messages; a null
        // title becomes empty.
        labTitulo = new JLabel(titulo == null ? "" : titulo.toUpperCase());
    }

    /** Runs the job; visualizar is true for the preview button and false for printing. */
    protected abstract void ok(boolean visualizar) throws Exception;

    /** Adds one option row: a label (may be null) and its field. */
    protected <T extends JComponent> T adicionar(String rotulo, T campo) {
        JLabel lab = new JLabel(rotulo == null ? "" : rotulo);
        lab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Date fields (EddyFormattedTextField) get style 1, bold; every other field gets style 0,
        // plain.
        campo.setFont(new java.awt.Font("Dialog", campo instanceof EddyFormattedTextField ? 1 : 0, 11));
        if (campo instanceof JCheckBox) {
            // Check boxes are made non-opaque so the white body panel shows through them.
            campo.setOpaque(false);
        }
        linhas.add(new JComponent[]{lab, campo});
        return campo;
    }

    /** A process dialog: one button with the given text runs ok(false). */
    protected void setAcao(String texto) {
        // Must run after montar, because the buttons are created there. With the preview button
        // hidden, eventoF7 does nothing.
        btnImprimir.setText("F6 - " + texto);
        btnVisualizar.setVisible(false);
    }

    protected void montar() {
        initComponents();
        // A null parent centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel();
        JPanel pnlBotoes = new JPanel();
        JLabel labIcone = new JLabel();
        labSubTitulo = new JLabel("Selecione as opções para a impressão");
        btnImprimir = new JButton("F6 - Imprimir");
        btnVisualizar = new JButton("F7 - Visualizar");
        btnCancelar = new JButton("F5 - Cancelar");
        pnlCorpo = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        pnlTopo.setBackground(new java.awt.Color(237, 237, 237));
        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        java.net.URL icone = getClass().getResource("/img/imprimir_48.png");
        // A missing icon resource only leaves the label empty.
        if (icone != null) {
            labIcone.setIcon(new javax.swing.ImageIcon(icone));
        }
        javax.swing.GroupLayout topo = new javax.swing.GroupLayout(pnlTopo);
        pnlTopo.setLayout(topo);
        topo.setAutoCreateContainerGaps(true);
        topo.setHorizontalGroup(topo.createSequentialGroup()
                .addGroup(topo.createParallelGroup().addComponent(labTitulo).addComponent(labSubTitulo))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
                .addComponent(labIcone));
        topo.setVerticalGroup(topo.createParallelGroup()
                .addGroup(topo.createSequentialGroup().addComponent(labTitulo).addComponent(labSubTitulo))
                .addComponent(labIcone));
        getContentPane().add(pnlTopo, java.awt.BorderLayout.NORTH);

        for (JButton b : new JButton[]{btnImprimir, btnVisualizar, btnCancelar}) {
            b.setBackground(new java.awt.Color(255, 255, 255));
            b.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
            pnlBotoes.add(b);
        }
        // Both buttons share executar; only the flag differs.
        btnImprimir.addActionListener(e -> executar(false));
        btnVisualizar.addActionListener(e -> executar(true));
        btnCancelar.addActionListener(e -> dispose());
        pnlBotoes.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        getContentPane().add(pnlBotoes, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        javax.swing.GroupLayout corpo = new javax.swing.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(corpo);
        corpo.setAutoCreateGaps(true);
        corpo.setAutoCreateContainerGaps(true);
        javax.swing.GroupLayout.ParallelGroup rotulos = corpo.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING);
        javax.swing.GroupLayout.ParallelGroup campos = corpo.createParallelGroup();
        javax.swing.GroupLayout.SequentialGroup vertical = corpo.createSequentialGroup();
        for (JComponent[] l : linhas) {
            pnlCorpo.add(l[0]);
            pnlCorpo.add(l[1]);
            rotulos.addComponent(l[0]);
            // Each field gets at least 120 px and can grow. Labels share one right-aligned column,
            // so all fields start at the same x.
            campos.addComponent(l[1], javax.swing.GroupLayout.PREFERRED_SIZE, Math.max(l[1].getPreferredSize().width, 120), Short.MAX_VALUE);
            vertical.addGroup(corpo.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(l[0]).addComponent(l[1]));
        }
        corpo.setHorizontalGroup(corpo.createSequentialGroup().addGroup(rotulos).addGroup(campos));
        corpo.setVerticalGroup(vertical);
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
        pack();
        // Keeps at least 420 px of width at the packed height.
        setMinimumSize(new java.awt.Dimension(420, getHeight()));
    }

    /**
     * The single entry point for running a job. Any exception, including the
     * IllegalArgumentException from data for a bad date, is shown by Util.erro. The dialog is not
     * closed here, so the user can correct the input and retry.
     */
    private void executar(boolean visualizar) {
        try {
            ok(visualizar);
        } catch (Exception e) {
            Util.erro("Falha ao executar: " + labTitulo.getText(), e);
        }
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        executar(false);
    }

    @Override
    protected void eventoF7() {
        // F7 is ignored while the preview button is hidden, matching setAcao.
        if (btnVisualizar.isVisible()) {
            executar(true);
        }
    }

    // ------------------------------------------------------------ option fields

    protected EddyFormattedTextField campoData(String valor) {
        EddyFormattedTextField f = new EddyFormattedTextField();
        f.setForeground(new java.awt.Color(0, 0, 255));
        f.setMask("##/##/####");
        f.setText(valor);
        f.setColumns(8);
        return f;
    }

    /** Months 1..12 with the competência month selected. */
    protected JComboBox comboMes() {
        JComboBox c = new JComboBox();
        for (int m = 1; m <= 12; m++) {
            c.addItem(new CampoValor(Util.getNomeMes(m).toUpperCase(), String.valueOf(m)));
        }
        // The competência month is clamped to 1..12 and then made a 0-based index: month 0 selects
        // January and 13 selects December.
        c.setSelectedIndex(Math.min(12, Math.max(1, (int) Global.Competencia.mes)) - 1);
        return c;
    }

    protected JComboBox comboOpcoes(String... opcoes) {
        return new JComboBox(opcoes);
    }

    /** Items of the first two columns of sql (id, text); optionally a first "TODOS" item with id "". */
    protected JComboBox comboSql(String sql, boolean todos, Object... params) {
        JComboBox c = new JComboBox();
        if (todos) {
            c.addItem(new CampoValor("TODOS", ""));
        }
        for (Object[] l : consultar(sql, params)) {
            // The entry shows "id - text" but keeps only the id as its value, which id() reads
            // back.
            c.addItem(new CampoValor(Util.extrairStr(l[0]) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
        }
        return c;
    }

    protected JCheckBox check(String texto, boolean marcado) {
        JCheckBox c = new JCheckBox(texto, marcado);
        c.setBackground(new java.awt.Color(255, 255, 255));
        return c;
    }

    protected static String id(JComboBox c) {
        Object o = c.getSelectedItem();
        // Returns the hidden id for CampoValor entries and the text itself for plain string
        // options such as comboOpcoes.
        return o instanceof CampoValor ? ((CampoValor) o).getId() : Util.extrairStr(o);
    }

    protected static int mes(JComboBox c) {
        // Works only when the id is numeric, as in comboMes; parseInt throws otherwise.
        return Integer.parseInt(id(c));
    }

    /** The date typed in the field; stops the job with a message when it is not a date. */
    protected static String data(EddyFormattedTextField f, String nome) {
        if (!Util.isDate(f.getText())) {
            // The exception stops ok and comes back through executar as the error message.
            throw new IllegalArgumentException("Informe " + nome + " válida.");
        }
        return f.getText();
    }

    /** The usual pair of period fields, from 01/01 of the exercise to today. */
    protected void adicionarPeriodo() {
        dtInicial = adicionar("Data inicial:", campoData(primeiroDia()));
        dtFinal = adicionar("Data final:", campoData(hojeNoExercicio()));
    }

    protected java.sql.Date data1() {
        // The text is checked and parsed on every call, so an invalid date stops the job wherever
        // the period is first used.
        return new java.sql.Date(Util.parseBrStrToDate(data(dtInicial, "a data inicial")).getTime());
    }

    protected java.sql.Date data2() {
        return new java.sql.Date(Util.parseBrStrToDate(data(dtFinal, "a data final")).getTime());
    }

    protected String periodo() {
        // Uses the raw text without checking it.
        return "Período: " + dtInicial.getText() + " a " + dtFinal.getText();
    }

    protected static String primeiroDia() {
        return "01/01/" + Global.exercicio;
    }

    protected static String hojeNoExercicio() {
        String hoje = Util.hoje();
        // Today's date when it falls in the exercise year, otherwise 31/12 of the exercise.
        // Example: when working on a past exercise, the final date defaults to the end of that
        // year.
        return hoje.endsWith("/" + Global.exercicio) ? hoje : "31/12/" + Global.exercicio;
    }

    /** The current órgão as the quoted list the reports paste into their "IN (...)" clauses. */
    protected static String orgaos() {
        return Util.quotarStr(Global.Orgao.id);
    }

    protected static String nomeMes(JComboBox c) {
        return c.getSelectedItem().toString();
    }

    // ------------------------------------------------------------ data access

    protected List<Object[]> consultar(String sql, Object... params) {
        List<Object[]> lista = new ArrayList<Object[]>();
        // Parameters are bound in order from index 1. All rows are read into memory. Only the
        // statement is closed; the connection belongs to acesso. Any failure is wrapped in a
        // RuntimeException, so the constructors that fill combos need no throws clause.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] l = new Object[n];
                    for (int i = 0; i < n; i++) {
                        l[i] = rs.getObject(i + 1);
                    }
                    lista.add(l);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return lista;
    }

    protected Object[] primeiro(String sql, Object... params) {
        List<Object[]> l = consultar(sql, params);
        // Returns null when there are no rows, which callers check.
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Overload of executar for updates. It runs on the given connection, for example a
     * transaction, returns the update count and does not commit.
     */
    protected static int executar(Connection c, String sql, Object... params) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
    }

    // ------------------------------------------------------------ execution queries

    private static final String EMP_FICHA = "FROM CONTABIL_EMPENHO E WHERE E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO";
    /**
     * Both fragments tie a subquery to the outer ficha FH. LIQUIDADO and PAGO filter by these four
     * type codes, while EMPENHADO uses only the first two.
     */
    private static final String TIPOS_ORC = " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";

    /**
     * Budget execution of the expense fichas of the órgão grouped by chave/nome (expressions over
     * FH = ficha, D = despesa and the joins): ORCADO, EMPENHADO, LIQUIDADO, PAGO and A_PAGAR in the
     * period. Parameters: data1, data2 three times, then órgão and exercício ({@link #paramDespesa}).
     */
    protected static String sqlExecucaoDespesa(String chave, String nome, String joins, String filtro) {
        // The inner query gives one row per ficha and the outer one sums per CODIGO and DESCRICAO.
        // A_PAGAR is empenhado minus pago: 1.000,00 empenhado and 600,00 pago give 400,00. joins
        // goes after the despesa join. filtro goes at the end of the WHERE with its own AND, so
        // its ? marks come after órgão and exercise.
        return "SELECT CODIGO, DESCRICAO, SUM(ORCADO) AS ORCADO, SUM(EMPENHADO) AS EMPENHADO, SUM(LIQUIDADO) AS LIQUIDADO, SUM(PAGO) AS PAGO,"
                + " SUM(EMPENHADO) - SUM(PAGO) AS A_PAGAR FROM (\n"
                + "SELECT " + chave + " AS CODIGO, " + nome + " AS DESCRICAO, FH.VL_ORCADA AS ORCADO,\n"
                + "(SELECT COALESCE(SUM(E.VALOR), 0) " + EMP_FICHA + " AND E.TIPO_DESPESA IN ('EMO', 'EOA') AND E.DATA BETWEEN ? AND ?) AS EMPENHADO,\n"
                + "(SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + " WHERE E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO" + TIPOS_ORC + " AND L.DATA BETWEEN ? AND ?) AS LIQUIDADO,\n"
                + "(SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO" + TIPOS_ORC + " AND P.DATA BETWEEN ? AND ?) AS PAGO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA " + joins + "\n"
                + "WHERE FH.ID_ORGAO = ? AND FH.ID_EXERCICIO = ? " + filtro + ") X\nGROUP BY CODIGO, DESCRICAO ORDER BY CODIGO";
    }

    protected Object[] paramDespesa(Object... extras) {
        java.sql.Date d1 = data1(), d2 = data2();
        // The eight base values follow the ? marks of sqlExecucaoDespesa: three date pairs, then
        // órgão and exercise. The extras follow for filtro. Example: paramDespesa("01") gives nine
        // values, the last one binding FH.ID_UNIDADE = ?. Each date is read once and reused.
        Object[] p = new Object[8 + extras.length];
        Object[] base = {d1, d2, d1, d2, d1, d2, Global.Orgao.id, Global.exercicio};
        System.arraycopy(base, 0, p, 0, 8);
        System.arraycopy(extras, 0, p, 8, extras.length);
        return p;
    }

    /**
     * Revenue of the revenue fichas of the órgão grouped by chave/nome (over FR = ficha, R =
     * receita): PREVISTO, ARRECADADO in the period and DIFERENCA. Parameters: data1, data2, órgão,
     * exercício ({@link #paramReceita}).
     */
    protected static String sqlExecucaoReceita(String chave, String nome, String filtro) {
        // DIFERENCA is previsto minus arrecadado: a forecast of 5.000,00 with 3.200,00 collected
        // gives 1.800,00. It is negative when collection exceeds the forecast. As in the expense
        // query, filtro's ? marks come after órgão and exercise.
        return "SELECT CODIGO, DESCRICAO, SUM(PREVISTO) AS PREVISTO, SUM(ARRECADADO) AS ARRECADADO, SUM(PREVISTO) - SUM(ARRECADADO) AS DIFERENCA FROM (\n"
                + "SELECT " + chave + " AS CODIGO, " + nome + " AS DESCRICAO, FR.VL_ORCADA AS PREVISTO,\n"
                + "(SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LANCTO_RECEITA L WHERE L.ID_FICHA = FR.ID_FICHA AND L.ID_ORGAO = FR.ID_ORGAO"
                + " AND L.ID_EXERCICIO = FR.ID_EXERCICIO AND L.TIPO IN ('REO', 'ROA') AND L.DATA BETWEEN ? AND ?) AS ARRECADADO\n"
                + "FROM CONTABIL_FICHA_RECEITA FR JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "WHERE FR.ID_ORGAO = ? AND FR.ID_EXERCICIO = ? " + filtro + ") X\nGROUP BY CODIGO, DESCRICAO ORDER BY CODIGO";
    }

    protected Object[] paramReceita(Object... extras) {
        // The four base values follow the ? marks of sqlExecucaoReceita, and the extras follow for
        // filtro.
        Object[] p = new Object[4 + extras.length];
        Object[] base = {data1(), data2(), Global.Orgao.id, Global.exercicio};
        System.arraycopy(base, 0, p, 0, 4);
        System.arraycopy(extras, 0, p, 4, extras.length);
        return p;
    }

    // ------------------------------------------------------------ plain listing report

    /**
     * Fills the plain listing layout /rpt/listagem_dialogo.jasper with the rows of sql (up to 8
     * columns, headed by their SQL labels; dates as dd/MM/yyyy, decimals as 0.000,00) and shows it
     * in the viewer or sends it to the printer.
     */
    protected void exibirListagem(boolean visualizar, String subtitulo, String sql, Object... params) throws Exception {
        List<Map<String, ?>> linhasRel = new ArrayList<Map<String, ?>>();
        Map<String, Object> par = new HashMap<String, Object>();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                // Only the first 8 columns reach the layout and any further columns are dropped.
                // Headers h1..h8 are the column labels, that is the AS names.
                int n = Math.min(8, md.getColumnCount());
                for (int i = 1; i <= n; i++) {
                    par.put("h" + i, md.getColumnLabel(i));
                }
                while (rs.next()) {
                    Map<String, Object> l = new HashMap<String, Object>();
                    for (int i = 1; i <= n; i++) {
                        // Each cell is stored as a string under c1..cn, already formatted for
                        // display.
                        l.put("c" + i, formatar(rs.getObject(i)));
                    }
                    linhasRel.add(l);
                }
            }
        }
        par.put("titulo", labTitulo.getText());
        par.put("subtitulo", subtitulo);
        par.put("orgao", Global.Orgao.nome);
        par.put("exercicio", String.valueOf(Global.exercicio));
        par.put("usuario_data", Global.Usuario.nome + " - " + Util.hoje());
        par.put("empresa", Global.getRodape());
        // The layout is read from the classpath on each call; if it is missing, the job stops with
        // a RuntimeException.
        java.io.InputStream input = DlgRelatorioBase.class.getResourceAsStream("/rpt/listagem_dialogo.jasper");
        if (input == null) {
            throw new RuntimeException("Relatório não encontrado internamente.");
        }
        JasperPrint impressao = JasperFillManager.fillReport(input, par, new JRMapCollectionDataSource(linhasRel));
        if (visualizar) {
            // false keeps the application running when the viewer window is closed.
            new JasperViewer(impressao, false).setVisible(true);
        } else {
            // false sends the report straight to the default printer without a print dialog.
            JasperPrintManager.printReport(impressao, false);
        }
    }

    /**
     * Null becomes an empty string and dates go through parseSqlToBrDate. BigDecimal, Double and
     * Float get two decimals. Anything else, including integers, is printed as its trimmed text.
     */
    private static String formatar(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof java.util.Date) {
            return Util.parseSqlToBrDate(o);
        }
        if (o instanceof BigDecimal || o instanceof Double || o instanceof Float) {
            return Util.formatarDecimal("#,##0.00", o);
        }
        return o.toString().trim();
    }
}
