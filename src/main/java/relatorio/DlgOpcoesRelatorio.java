/*
 * Builds a modal dialog with a grey title header, a white vertical body and three action buttons.
 * A subclass then appends rows of inputs through the builders (bimestre, mes, periodo, orgaos,
 * linha) and calls montar to size and centre the dialog. The builders store their inputs in
 * protected fields, and the getters read whichever fields were built, so one dialog can offer a
 * bimester, a month or a date range. Both report buttons and the F6/F7 keys go through executar,
 * which checks the dates and then hands control to the subclass's ok.
 */
package relatorio;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The selection dialog shared by the report dialogs that only choose a period (bimester, month or
 * dates), the órgãos and a few options before running their report: F5 cancels, F6 prints, F7
 * shows the report on screen. The subclass adds its fields in its constructor and runs the report
 * in ok(visualizar).
 */
public abstract class DlgOpcoesRelatorio extends HotkeyDialog {

    protected Acesso acesso;
    protected String titulo;
    private final JPanel pnlCorpo = new JPanel();
    protected JComboBox<CampoValor> comboBim, comboMes;
    protected JRadioButton radioBim, radioPeriodo, rdIsolado, rdConsolidado;
    protected EddyFormattedTextField txtData1, txtData2;

    protected DlgOpcoesRelatorio(Acesso acesso, String titulo) {
        // A null owner frame with modal true makes the dialog block input to the application's
        // other windows until it is disposed.
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        this.titulo = titulo;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        JPanel pnlTopo = new JPanel(new BorderLayout());
        pnlTopo.setBackground(new Color(237, 237, 237));
        // A null title shows IMPRIMIR instead of failing on toUpperCase.
        JLabel labTitulo = new JLabel(titulo == null ? "IMPRIMIR" : titulo.toUpperCase());
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        JLabel labSub = new JLabel("Selecione as opções para a impressão");
        labSub.setFont(new Font("Dialog", Font.PLAIN, 12));
        pnlTopo.add(labTitulo, BorderLayout.NORTH);
        pnlTopo.add(labSub, BorderLayout.SOUTH);
        pnlTopo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // BoxLayout on Y_AXIS stacks each linha panel under the previous one, in the order the
        // subclass calls the builders.
        pnlCorpo.setLayout(new BoxLayout(pnlCorpo, BoxLayout.Y_AXIS));
        pnlCorpo.setBackground(Color.WHITE);
        pnlCorpo.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotoes.add(botao("F6 - Imprimir", 'I', false));
        pnlBotoes.add(botao("F7 - Visualizar", 'V', true));
        JButton btnCancelar = new JButton("F5 - Cancelar");
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(e -> fechar());
        pnlBotoes.add(btnCancelar);
        getContentPane().add(pnlTopo, BorderLayout.NORTH);
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    }

    private JButton botao(String texto, char tecla, boolean visualizar) {
        JButton b = new JButton(texto);
        b.setMnemonic(tecla);
        // The buttons and the F6/F7 keys share executar, so the date check applies whichever way
        // the report is asked for.
        b.addActionListener(e -> executar(visualizar));
        return b;
    }

    /** Adds one line to the body: a label and its fields. */
    protected void linha(String rotulo, JComponent... campos) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
        p.setOpaque(false);
        // A null rotulo leaves the row without a label, as when the first field is a radio button
        // that carries its own text.
        if (rotulo != null) {
            p.add(new JLabel(rotulo));
        }
        for (JComponent c : campos) {
            // Fields are made non-opaque so the white body shows through them.
            c.setOpaque(false);
            p.add(c);
        }
        pnlCorpo.add(p);
    }

    /** A combo of (id, text) pairs. */
    protected JComboBox<CampoValor> combo(String... idTexto) {
        JComboBox<CampoValor> c = new JComboBox<>();
        // Arguments come in id, text pairs, and the i + 1 bound drops a trailing odd argument.
        // CampoValor takes the text first and the id second, hence the swapped indices.
        for (int i = 0; i + 1 < idTexto.length; i += 2) {
            c.addItem(new CampoValor(idTexto[i + 1], idTexto[i]));
        }
        return c;
    }

    protected JRadioButton radio(ButtonGroup g, String texto, boolean marcado) {
        JRadioButton r = new JRadioButton(texto, marcado);
        g.add(r);
        return r;
    }

    protected JCheckBox check(String texto, boolean marcado) {
        return new JCheckBox(texto, marcado);
    }

    /** The bimester list (id = last month of the bimester) and, when asked, the choice of a period. */
    protected void bimestre(boolean comPeriodo) {
        comboBim = combo("2", "1º Bimestre", "4", "2º Bimestre", "6", "3º Bimestre", "8", "4º Bimestre", "10", "5º Bimestre", "12", "6º Bimestre");
        // Preselects the bimester of today's month: (month - 1) / 2 maps January–February to 0 and
        // November–December to 5, and the clamp keeps the index within the six items. For example,
        // July gives (7 - 1) / 2 = 3, the 4º Bimestre.
        comboBim.setSelectedIndex(Math.max(0, Math.min(5, (Util.getMes(new java.util.Date()) - 1) / 2)));
        if (comPeriodo) {
            ButtonGroup g = new ButtonGroup();
            radioBim = radio(g, "Bimestre:", true);
            radioPeriodo = radio(g, "Período:", false);
            linha(null, radioBim, comboBim);
            // The period radio shares group g with radioBim, so choosing one clears the other, and
            // periodo puts the date fields on the radio's row.
            periodo(radioPeriodo);
        } else {
            linha("Bimestre:", comboBim);
        }
    }

    protected void mes() {
        comboMes = new JComboBox<>();
        for (int i = 1; i <= 12; i++) {
            comboMes.addItem(new CampoValor(Util.getNomeMes(i), String.valueOf(i)));
        }
        // Preselects the current month. The index is the month minus one because the items were
        // added from month 1.
        comboMes.setSelectedIndex(Util.getMes(new java.util.Date()) - 1);
        linha("Mês:", comboMes);
    }

    /** The two dates, filled with the whole exercise; rotulo is a radio or null for a label. */
    protected void periodo(JComponent rotulo) {
        txtData1 = data("01/01/" + Global.exercicio);
        txtData2 = data("31/12/" + Global.exercicio);
        if (rotulo == null) {
            linha("Período:", txtData1, new JLabel("à"), txtData2);
        } else {
            linha(null, rotulo, txtData1, new JLabel("à"), txtData2);
        }
    }

    private EddyFormattedTextField data(String texto) {
        EddyFormattedTextField t = new EddyFormattedTextField();
        t.setMask("##/##/####");
        t.setColumns(8);
        t.setForeground(Color.BLUE);
        t.setText(texto);
        return t;
    }

    /** Only the logged órgão, or every órgão of the entity (consolidated). */
    protected void orgaos() {
        ButtonGroup g = new ButtonGroup();
        rdIsolado = radio(g, "Somente o órgão logado", true);
        rdConsolidado = radio(g, "Consolidado", false);
        linha(null, rdIsolado, rdConsolidado);
    }

    protected int getBim() {
        // Reads the bimester's id, which is its last month: the 3º Bimestre gives 6. Requires
        // bimestre to have been called first, since comboBim is null otherwise.
        return Util.extrairInteiro(((CampoValor) comboBim.getSelectedItem()).getId());
    }

    protected String getNomeBim() {
        return comboBim.getSelectedItem().toString();
    }

    protected int getMes() {
        // Gives month 1 to 12 from the item position, and requires mes to have been called first.
        return comboMes.getSelectedIndex() + 1;
    }

    protected boolean isPeriodo() {
        // Without a period radio, the dialog counts as a period dialog only when no bimester combo
        // exists. A dialog built with periodo alone returns true, and one built with
        // bimestre(false) returns false.
        return radioPeriodo == null ? comboBim == null : radioPeriodo.isSelected();
    }

    protected java.util.Date getData1() {
        return Util.extrairDate(txtData1.getText());
    }

    protected java.util.Date getData2() {
        return Util.extrairDate(txtData2.getText());
    }

    /** First day of the selection: the dates typed, January 1 for a bimester (cumulative), or the month's first day. */
    protected java.sql.Date getInicio() {
        // The typed dates are used only when the date fields exist and the period is chosen.
        // Otherwise a bimester starts in January (cumulative), a month starts on its own first
        // day, and with neither combo the period starts in January.
        if (txtData1 != null && isPeriodo()) {
            return new java.sql.Date(getData1().getTime());
        }
        return RptLista.inicioMes(comboBim != null ? 1 : comboMes != null ? getMes() : 1);
    }

    /** Last day of the selection. */
    protected java.sql.Date getFim() {
        if (txtData2 != null && isPeriodo()) {
            return new java.sql.Date(getData2().getTime());
        }
        // Mirrors getInicio. A bimester passes its last month, so the 2º Bimestre passes 4 to
        // RptLista.fimMes. A month passes itself, and with neither combo December closes the
        // range.
        return RptLista.fimMes(comboBim != null ? getBim() : comboMes != null ? getMes() : 12);
    }

    /** The órgãos chosen, as a list of quoted ids to go inside "IN (...)". */
    protected String getCondicaoOrgaos() {
        // Unless Consolidado was built and chosen, only the logged órgão is returned, quoted.
        if (rdConsolidado == null || !rdConsolidado.isSelected()) {
            return Util.quotarStr(Global.Orgao.id);
        }
        StringBuilder s = new StringBuilder();
        // Every órgão in CONTABIL_ORGAO is listed, comma-separated after the first. An empty table
        // falls back to the logged órgão, so the IN clause is never empty.
        Vector<Object[]> v = acesso.getMatrizPura("SELECT ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO");
        for (Object[] o : v) {
            s.append(s.length() == 0 ? "" : ",").append(Util.quotarStr(o[0]));
        }
        return s.length() == 0 ? Util.quotarStr(Global.Orgao.id) : s.toString();
    }

    /** Shows the dialog at its size. */
    protected void montar() {
        pack();
        // Call this after adding all rows, since pack measures only the rows already present. The
        // width is raised to at least 460 pixels.
        setSize(Math.max(getWidth(), 460), getHeight());
        centralizar();
    }

    private void executar(boolean visualizar) {
        // The dates are checked only when they are in use. On an invalid date the dialog stays
        // open and ok is not called.
        if (txtData1 != null && isPeriodo() && (!Util.isDate(txtData1.getText()) || !Util.isDate(txtData2.getText()))) {
            Util.mensagemAlerta("Data inválida!");
            return;
        }
        ok(visualizar);
    }

    protected abstract void ok(boolean visualizar);

    protected void fechar() {
        // F5 and the Cancel button both end here, so a subclass that overrides fechar changes
        // both.
        dispose();
    }

    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        executar(false);
    }

    @Override
    protected void eventoF7() {
        executar(true);
    }
}
