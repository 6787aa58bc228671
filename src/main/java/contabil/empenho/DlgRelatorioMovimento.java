/*
 * Base of the empenho and liquidação report dialogs. The constructor builds the title bar, a
 * period block (on, whole exercise) and the buttons. A subclass then adds its option blocks with
 * opcoes(), fills its combos with combo(), and must call montar() to size and place the dialog.
 * Visualizar, Imprimir and F6/F7 go through executar(), which checks the dates when the period is
 * on, calls the subclass ok(), then closes the dialog. ok() assembles SQL from the static column
 * lists and the clause helpers. where() or whereLiquidacao() pick the órgão and exercise;
 * periodo(), filtro() and tipos() add "AND …" lines. Each fragment ends in a newline so they can
 * be chained. subtitulo(), data1() and data2() give the reports the period as text or dates.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report dialog of the empenho and liquidação listings: a title, the period (on by default, the
 * whole exercise), the options the subclass adds, and Visualizar (F7) / Imprimir (F6) / Cancelar
 * (F5). ok() builds the SQL from the options and runs the report worker.
 */
public abstract class DlgRelatorioMovimento extends HotkeyDialog {

    /** Listing of empenhos for RptLanctoEmpenho (its column order). */
    public static final String SQL_EMPENHO = "SELECT E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, FH.ID_RECURSO, "
            + "FH.ID_UNIDADE, E.VALOR, E.ID_COMPRA, C.ID_RCMS, E.ID_EXERCICIO, E.TIPO_DESPESA, E.NUMERO\nFROM CONTABIL_EMPENHO E\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
            + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n";

    /** Listing of liquidações for RptListagemLiquidacao (its column order). */
    public static final String SQL_LIQUIDACAO = "SELECT L.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, "
            + "FH.ID_APLICACAO, FH.ID_UNIDADE, L.VALOR, L.VENCIMENTO, FH.ID_APLICACAO AS ID_RECURSO, L.DOCUMENTO, E.TIPO_DESPESA, E.NUMERO\n"
            + "FROM CONTABIL_LIQUIDACAO L\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";

    /** Listing of empenhos extra-orçamentários for RptLanctoEmpenhoExtra (its column order). */
    public static final String SQL_EXTRA = "SELECT (LPAD(EXTRACT(DAY FROM E.DATA), 2, '0')||'/' || LPAD(EXTRACT(MONTH FROM E.DATA), 2, '0')||'/' || EXTRACT(YEAR FROM E.DATA)) AS DATA, "
            + "E.ID_EMPENHO, E.ID_EXTRA AS ID_FICHA, F.NOME AS FORNECEDOR, FH.NOME AS TITULO, E.VALOR, E.HISTORICO\nFROM CONTABIL_EMPENHO E\n"
            + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";

    protected final Acesso acesso;
    /**
     * Not final: subclasses read it for report titles.
     */
    protected String titulo;
    /**
     * On by default; subclasses that turn it off must also sync the date fields through its first
     * action listener.
     */
    protected final JCheckBox ckPeriodo = new JCheckBox("Período:", true);
    protected final JTextField txtData1 = new JTextField("01/01/" + Global.exercicio, 10), txtData2 = new JTextField("31/12/" + Global.exercicio, 10);
    /**
     * Stacks the option blocks vertically, period first, in the order opcoes() is called.
     */
    private final JPanel pnlOpcoes = new JPanel();

    protected DlgRelatorioMovimento(Acesso acesso, String titulo) {
        super((Frame) null, true);
        this.acesso = acesso;
        this.titulo = titulo;
        setTitle("Imprimir");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JLabel labTitulo = new JLabel(titulo);
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        JPanel topo = new JPanel(new BorderLayout());
        topo.setBackground(new Color(237, 237, 237));
        topo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        topo.add(labTitulo, BorderLayout.NORTH);
        topo.add(new JLabel("Selecione as opções para a impressão"), BorderLayout.SOUTH);
        pnlOpcoes.setLayout(new BoxLayout(pnlOpcoes, BoxLayout.Y_AXIS));
        JPanel datas = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        datas.add(txtData1);
        datas.add(new JLabel("a"));
        datas.add(txtData2);
        // The only action listener added here; subclasses call it by index 0 after setSelected.
        ckPeriodo.addActionListener(e -> {
            txtData1.setEnabled(ckPeriodo.isSelected());
            txtData2.setEnabled(ckPeriodo.isSelected());
        });
        // Component label: the pair (ckPeriodo, datas) becomes one row whose field holds both.
        opcoes(ckPeriodo, datas);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnVisualizar = new JButton("Visualizar (F7)"), btnImprimir = new JButton("Imprimir (F6)"), btnCancelar = new JButton("Cancelar (F5)");
        botoes.add(btnVisualizar);
        botoes.add(btnImprimir);
        botoes.add(btnCancelar);
        btnVisualizar.addActionListener(e -> executar(true));
        btnImprimir.addActionListener(e -> executar(false));
        btnCancelar.addActionListener(e -> dispose());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(pnlOpcoes, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
    }

    /** Adds a block of options: label (String or component) and component pairs. */
    protected final void opcoes(Object... pares) {
        // Works on a copy, so the caller's array is left unchanged when pairs are rewritten. A
        // non-String label is moved with its field into one panel, and the label becomes "". For
        // example, ("", ckQuebra) stays as is, while (ckPeriodo, datas) becomes ("", [ckPeriodo
        // datas]).
        Object[] p = pares.clone();
        for (int i = 0; i < p.length; i += 2) {
            if (!(p[i] instanceof String) && p[i] != null) {
                JPanel linha = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                linha.add((java.awt.Component) p[i]);
                p[i] = "";
                JPanel campo = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
                campo.add(linha);
                campo.add((java.awt.Component) p[i + 1]);
                p[i + 1] = campo;
            }
        }
        pnlOpcoes.add(Formulario.grade(p));
    }

    /** Lays the dialog out once the subclass has added its options. */
    protected final void montar() {
        // Must run after the last opcoes() call, or the added blocks are not sized in.
        pack();
        setLocationRelativeTo(null);
    }

    protected abstract void ok(boolean visualizar);

    private void executar(boolean visualizar) {
        // Dates are checked only with the period on, and an invalid one keeps the dialog open.
        if (ckPeriodo.isSelected() && (Util.extrairDate(txtData1.getText()) == null || Util.extrairDate(txtData2.getText()) == null)) {
            Util.mensagemAlerta("Digite um intervalo válido de datas.");
            return;
        }
        ok(visualizar);
        // Closes after ok() on every path, even when ok() only showed an alert.
        dispose();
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
        executar(true);
    }

    /** "AND coluna BETWEEN ..." of the period, or "" when the period is off. */
    protected String periodo(String coluna) {
        // E.g. periodo("L.DATA") gives "AND L.DATA BETWEEN <start> AND <end>\n", with both dates
        // converted by Util.parseSqlDate.
        return ckPeriodo.isSelected() ? "AND " + coluna + " BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + "\n" : "";
    }

    protected String subtitulo() {
        return ckPeriodo.isSelected() ? "PERÍODO " + txtData1.getText() + " A " + txtData2.getText() : "";
    }

    /** Start and end of the period as yyyy-MM-dd (the exercise when the period is off). */
    protected String data1() {
        // The fallback covers the whole exercise, e.g. 2024-01-01 and 2024-12-31.
        return ckPeriodo.isSelected() ? Util.brToJavaDate(txtData1.getText()) : Global.exercicio + "-01-01";
    }

    protected String data2() {
        return ckPeriodo.isSelected() ? Util.brToJavaDate(txtData2.getText()) : Global.exercicio + "-12-31";
    }

    /** Fills the layout /rpt/layout.jasper and shows it (visualizar) or sends it to the printer. */
    protected void exibirLayout(String layout, java.util.Map<String, Object> parametros, net.sf.jasperreports.engine.JRDataSource dados, boolean visualizar) {
        // The layout is loaded from the classpath under /rpt/ by name, e.g. "empenhoetiqueta"
        // gives /rpt/empenhoetiqueta.jasper.
        try (java.io.InputStream in = getClass().getResourceAsStream("/rpt/" + layout + ".jasper")) {
            net.sf.jasperreports.engine.JasperPrint p = net.sf.jasperreports.engine.JasperFillManager.fillReport(in, parametros, dados);
            if (visualizar) {
                new net.sf.jasperreports.view.JasperViewer(p, false).setVisible(true);
            } else {
                // The true argument shows the print dialog before printing.
                net.sf.jasperreports.engine.JasperPrintManager.printReport(p, true);
            }
        } catch (Exception e) {
            // Any failure, in loading, filling, viewing or printing, ends in one error message.
            Util.erro("Falha ao gerar o relatório.", e);
        }
    }

    /** A combo of (id, text) rows with an empty first item (no filter). */
    protected JComboBox combo(String sql, Object... p) {
        JComboBox c = new JComboBox();
        // The true flag adds the empty first item that filtro() and escolhido() treat as "no
        // filter".
        Formulario.preencher(c, acesso.getConexao(), true, sql, p);
        return c;
    }

    /** "AND coluna = id" of the item chosen, or "". */
    protected static String filtro(JComboBox c, String coluna) {
        String id = Formulario.id(c);
        // The id is quoted as a string, even for numeric columns such as modality or ficha.
        return id == null ? "" : "AND " + coluna + " = " + Util.quotarStr(id) + "\n";
    }

    /** The text of the chosen item (for the subtitle), or "". */
    protected static String escolhido(JComboBox c) {
        return Formulario.id(c) == null ? "" : c.getSelectedItem().toString();
    }

    /** "WHERE alias.ID_ORGAO = ..." of the órgão, with the exercise of the type (restos: earlier ones). */
    protected static String where(String tipo) {
        // Resto types (EMR…, ER…, SER, SRA) read earlier exercises. In exercise 2024, where("EMO")
        // gives "E.ID_EXERCICIO = 2024" and where("EMR") gives "E.ID_EXERCICIO < 2024".
        boolean resto = tipo != null && (tipo.startsWith("EMR") || tipo.startsWith("ER") || tipo.equals("SER") || tipo.equals("SRA"));
        return "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO " + (resto ? "< " : "= ") + Global.exercicio + "\n";
    }

    /** "WHERE ..." of the liquidações dated in the exercise, of its own empenhos or (resto) of earlier ones. */
    protected static String whereLiquidacao(boolean resto) {
        // The liquidação must be dated in the exercise year while its empenho is from the same
        // year or, for restos, an earlier one.
        return "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                + " AND E.ID_EXERCICIO " + (resto ? "< " : "= ") + Global.exercicio + "\n";
    }

    /** Movement choice of the listings of an empenho type and its anulação. */
    protected static JComboBox movimentos() {
        return new JComboBox(new String[]{"Somente os empenhos", "Empenhos e anulações", "Somente as anulações"});
    }

    protected static String tipos(JComboBox movimento, String tipo, String anula) {
        // Without an anulação type, the list always holds the empenho type alone. With tipo EMO
        // and anula EOA: index 0 gives IN ('EMO'), 1 gives IN ('EMO', 'EOA'), and 2 gives IN
        // ('EOA').
        int i = anula == null ? 0 : movimento.getSelectedIndex();
        return "AND E.TIPO_DESPESA IN (" + (i == 2 ? "" : Util.quotarStr(tipo)) + (i == 1 ? ", " : "") + (i == 0 ? "" : Util.quotarStr(anula)) + ")\n";
    }
}
