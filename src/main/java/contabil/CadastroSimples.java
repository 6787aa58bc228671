package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * Form of the small registers of contabil (banks, laws, credit types, titles, projects, units...):
 * one text field per column, named by the column, so ModeloCadastro loads and saves them. A numeric
 * key with no field of its own takes the next number on insertion; the fixed columns (órgão,
 * exercício) are written with every save.
 */
class CadastroSimples extends ModeloCadastro {

    protected final Acesso acesso;
    private final String tabela;
    private final String[] chaveCampos;
    private final String chaveGerada;
    private final String condicaoChave;
    private final CampoValor[] fixos;
    protected final List<JTextField> campos = new ArrayList<JTextField>();
    private Callback callback;
    private Callback callbackNovoRegistro;
    protected final JPanel pnlCorpo = new JPanel();
    private final JButton btnSalvar = new JButton("Salvar");
    private final JButton btnFechar = new JButton("Fechar");

    /**
     * @param campos one {label, column} per field, the first one required; {label, column, "S/N"} is a
     * check box saved as S or N
     * @param chaveGerada numeric key column given by max + 1 on insertion (null: none)
     * @param condicaoChave SQL condition of the key numbering (null: whole table)
     * @param fixos columns written with every save
     */
    CadastroSimples(Acesso acesso, String titulo, String tabela, String[] chaveCampos, String[] chave, String[][] campos,
            String chaveGerada, String condicaoChave, CampoValor... fixos) {
        super(acesso, tabela, chaveCampos, chave);
        this.acesso = acesso;
        this.tabela = tabela;
        this.chaveCampos = chaveCampos;
        this.chaveGerada = chaveGerada;
        this.condicaoChave = condicaoChave;
        this.fixos = fixos;
        initComponents(titulo, campos);
        setRoot(pnlCorpo);
        if (chave != null) {
            preencherCampos(false);
        }
    }

    private void initComponents(String titulo, String[][] descricao) {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        JLabel labTitulo = new JLabel(titulo);
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(labTitulo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        GroupLayout.ParallelGroup rotulos = layout.createParallelGroup(GroupLayout.TRAILING);
        GroupLayout.ParallelGroup valores = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup().addContainerGap();
        for (String[] d : descricao) {
            JLabel lbl = new JLabel(d[0] + ":");
            lbl.setFont(new Font("Dialog", 0, 11));
            javax.swing.JComponent txt;
            if (d.length > 2 && d[2].equals("S/N")) {
                txt = new JCheckBox();
                ((JCheckBox) txt).setOpaque(false);
            } else {
                txt = new JTextField();
                campos.add((JTextField) txt);
            }
            txt.setName(d[1]);
            txt.setFont(new Font("Dialog", 0, 11));
            rotulos.add(lbl);
            valores.add(txt, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE);
            linhas.add(layout.createParallelGroup(GroupLayout.BASELINE).add(lbl).add(txt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(6, 6, 6);
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(rotulos).add(6, 6, 6).add(valores).addContainerGap());
        layout.setVerticalGroup(linhas.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpo, BorderLayout.CENTER);

        JPanel pnlBaixo = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        pnlBaixo.add(btnFechar);
        pnlBaixo.add(btnSalvar);
        btnSalvar.setMnemonic('S');
        btnFechar.setMnemonic('F');
        btnSalvar.addActionListener(e -> eventoF6());
        btnFechar.addActionListener(e -> sair());
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    @Override
    protected boolean salvar() {
        if (!campos.isEmpty() && campos.get(0).getText().trim().isEmpty()) {
            Util.mensagemAlerta("Preencha o campo " + campos.get(0).getName() + "!");
            campos.get(0).requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        if (chaveGerada == null) {
            return null;
        }
        return new CampoValor[]{new CampoValor(String.valueOf(acesso.gerarChave(tabela, chaveGerada, condicaoChave)), chaveGerada)};
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        return fixos;
    }

    /** Saves and closes; a new record is announced to callbackNovoRegistro first. */
    @Override
    protected void eventoF6() {
        boolean novo = isInsercao();
        if (!aplicar()) {
            if (getUltimaMsgErro() != null) {
                Util.mensagemErro("Falha ao salvar: " + getUltimaMsgErro());
            }
            return;
        }
        if (novo) {
            aoInserir();
        }
        sair();
    }

    /** After a new record is saved. */
    protected void aoInserir() {
        if (callbackNovoRegistro != null) {
            callbackNovoRegistro.acao();
        }
    }

    /** The value the user typed in the field of the column. */
    protected String getTexto(String coluna) {
        for (JTextField t : campos) {
            if (t.getName().equalsIgnoreCase(coluna)) {
                return t.getText().trim();
            }
        }
        return null;
    }

    private void sair() {
        fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCallbackNovoRegistro(Callback callbackNovoRegistro) {
        this.callbackNovoRegistro = callbackNovoRegistro;
    }

    String[] getChaveCampos() {
        return chaveCampos;
    }
}
