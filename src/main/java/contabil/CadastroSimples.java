/*
 * Builds a single-column form from field descriptions. Each {label, column[, kind]} becomes a text
 * field, check box or list, stored in campos under the upper-cased column and named by the column,
 * and laid out with GroupLayout in pnlCorpo. ModeloCadastro drives loading and saving, while this
 * class supplies the validation in salvar, the generated key for inserts and the fixed columns
 * added to every save. A save goes through eventoF6, which calls aplicar, then aoInserir for a new
 * record, then sair; sair closes the form and fires callback. Subclasses read and write fields
 * through getTexto, setTexto and getCampo.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * Form of the small registers of contabil (banks, laws, credit types, titles, projects, units...):
 * one field per column (text, list or check box), named by the column, so ModeloCadastro loads and
 * saves them. A numeric
 * key with no field of its own takes the next number on insertion; the fixed columns (órgão,
 * exercício) are written with every save.
 */
public class CadastroSimples extends ModeloCadastro {

    protected final Acesso acesso;
    private final String tabela;
    /**
     * Column filled on insertion through acesso.gerarChave. It is null when the key comes from a
     * typed field or from the subclass.
     */
    private final String chaveGerada;
    private final String condicaoChave;
    private final CampoValor[] fixos;
    /**
     * Keyed by upper-cased column in insertion order, so the first entry is always the first
     * described field, which salvar requires.
     */
    private final Map<String, JComponent> campos = new LinkedHashMap<String, JComponent>();
    /**
     * Label of the first described field, quoted in the message shown when that field is empty.
     */
    private String primeiroNome;
    private Callback callback;
    private Callback callbackNovoRegistro;
    protected final JPanel pnlCorpo = new JPanel();
    private final JButton btnSalvar = new JButton("Salvar");
    private final JButton btnFechar = new JButton("Fechar");

    /**
     * @param campos one {label, column} per field, the first one required; {label, column, "S/N"} is a
     * check box saved as S or N; {label, column, "id=Nome;id=Nome"} offers those values in a list, and
     * {label, column, "SELECT id, nome ..."} the rows of that SQL (its :orgao and :exercicio taking the
     * current ones)
     * @param chaveGerada numeric key column given by max + 1 on insertion (null: none)
     * @param condicaoChave SQL condition of the key numbering (null: whole table)
     * @param fixos columns written with every save
     */
    public CadastroSimples(Acesso acesso, String titulo, String tabela, String[] chaveCampos, String[] chave, String[][] campos,
            String chaveGerada, String condicaoChave, CampoValor... fixos) {
        super(acesso, tabela, chaveCampos, chave);
        this.acesso = acesso;
        this.tabela = tabela;
        this.chaveGerada = chaveGerada;
        this.condicaoChave = condicaoChave;
        this.fixos = fixos;
        // The fields are built before preencherCampos so that it has them to fill. A null chave
        // means a new record, whose fields start empty.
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
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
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
            lbl.setFont(new Font("Dialog", Font.PLAIN, 11));
            JComponent txt;
            // The third element picks the kind of field: exactly "S/N" gives a check box, and any
            // other text gives a list built by lista.
            if (d.length > 2 && d[2].equals("S/N")) {
                txt = new JCheckBox();
                ((JCheckBox) txt).setOpaque(false);
            } else if (d.length > 2) {
                txt = lista(d[2]);
            } else {
                txt = new JTextField();
            }
            // Only the first description sets primeiroNome, because later ones find it already
            // set.
            if (primeiroNome == null) {
                primeiroNome = d[0];
            }
            // Upper-casing the map key lets getTexto, setTexto and getCampo accept the column in
            // any case. setName keeps the column exactly as written.
            campos.put(d[1].toUpperCase(), txt);
            txt.setName(d[1]);
            txt.setFont(new Font("Dialog", Font.PLAIN, 11));
            rotulos.add(lbl);
            valores.add(txt, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE);
            // Each row puts the label and the field on a shared baseline, with the field at a
            // fixed preferred height of 21 and a 6-pixel gap below.
            linhas.add(layout.createParallelGroup(GroupLayout.BASELINE).add(lbl).add(txt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(6, 6, 6);
        }
        // The labels form one right-aligned column and the fields a left-aligned column that
        // stretches with the panel, from a preferred width of 400.
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(rotulos).add(6, 6, 6).add(valores).addContainerGap());
        layout.setVerticalGroup(linhas.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpo, BorderLayout.CENTER);

        JPanel pnlBaixo = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        pnlBaixo.add(btnFechar);
        pnlBaixo.add(btnSalvar);
        btnSalvar.setMnemonic('S');
        btnFechar.setMnemonic('F');
        // Salvar follows the same path as the F6 key, while Fechar closes the form without saving.
        btnSalvar.addActionListener(e -> eventoF6());
        btnFechar.addActionListener(e -> sair());
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /** A list of the (id, name) pairs of fonte: an SQL (its rows without an id left out) or "id=Nome;id=Nome". */
    private JComboBox lista(String fonte) {
        JComboBox cmb = new JComboBox();
        if (fonte.startsWith("SELECT")) {
            java.util.List<Object> parametros = new java.util.ArrayList<Object>();
            // Each :orgao or :exercicio found adds one parameter, in order of appearance. For
            // example, "FD.ID_ORGAO = :orgao AND FD.ID_EXERCICIO = :exercicio" binds the órgão id
            // first and the exercício second.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(":orgao|:exercicio").matcher(fonte);
            while (m.find()) {
                parametros.add(m.group().equals(":orgao") ? (Object) Global.Orgao.id : (Object) Global.exercicio);
            }
            // replaceAll resets the matcher before working, so the exhausted find loop does not
            // matter. Every placeholder becomes ? in the same order as the parameter list.
            try (PreparedStatement ps = getTransacao().prepareStatement(m.replaceAll("?"))) {
                for (int i = 0; i < parametros.size(); i++) {
                    ps.setObject(i + 1, parametros.get(i));
                }
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        // A row with a null first column is skipped, because that id is the value
                        // the field gives.
                        if (rs.getString(1) == null) {
                            continue;
                        }
                        // Each item is shown as "id - name" and carries the trimmed id, which is
                        // what getTexto returns.
                        cmb.addItem(new CampoValor(rs.getString(1).trim() + " - " + rs.getString(2), rs.getString(1).trim()));
                    }
                }
            } catch (SQLException e) {
                // A failed query only reports the error, so the form still opens with whatever
                // items were added.
                Util.erro("Falha ao preencher a lista.", e);
            }
        } else {
            for (String item : fonte.split(";")) {
                // The limit of 2 keeps any later "=" inside the name. For example, "1=A=B" gives
                // id 1 with the name "A=B".
                String[] par = item.split("=", 2);
                cmb.addItem(new CampoValor(par[0] + " - " + par[1], par[0]));
            }
        }
        // The list starts with nothing selected, so getTexto gives "" until an item is chosen.
        cmb.setSelectedIndex(-1);
        return cmb;
    }

    @Override
    protected boolean salvar() {
        // The first map key is the first described field. A blank text or an unchosen list blocks
        // the save, but a check box always gives S or N and never blocks it.
        String primeiro = campos.keySet().iterator().next();
        if (getTexto(primeiro).isEmpty()) {
            Util.mensagemAlerta("Preencha o campo " + primeiroNome + "!");
            campos.get(primeiro).requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        if (chaveGerada == null) {
            return null;
        }
        // The key is computed when the extra insert columns are requested and is passed as text
        // for the chaveGerada column.
        return new CampoValor[]{new CampoValor(String.valueOf(acesso.gerarChave(tabela, chaveGerada, condicaoChave)), chaveGerada)};
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // The same fixed columns, such as órgão and exercício, are returned for every save, so the
        // user cannot change them.
        return fixos;
    }

    /** Saves and closes; a new record is announced to callbackNovoRegistro first. */
    @Override
    protected void eventoF6() {
        // The insertion state is captured before aplicar, so the decision reflects the state in
        // which the user pressed save.
        boolean novo = isInsercao();
        if (!aplicar()) {
            // An error text is shown only when getUltimaMsgErro has one. The checks in salvar show
            // their own alerts.
            if (getUltimaMsgErro() != null) {
                Util.mensagemErro("Falha ao salvar: " + getUltimaMsgErro());
            }
            return;
        }
        // callbackNovoRegistro fires before sair, so it runs while the form is still open and
        // before the closing callback.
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

    /** The value the user gave to the column: the text, the id chosen in a list, or S/N. */
    protected String getTexto(String coluna) {
        JComponent c = campos.get(coluna.toUpperCase());
        if (c instanceof JCheckBox) {
            // A check box gives S or N, a list gives the id of the chosen CampoValor or "" when
            // none is chosen, and a text field gives its trimmed text.
            return ((JCheckBox) c).isSelected() ? "S" : "N";
        } else if (c instanceof JComboBox) {
            Object item = ((JComboBox) c).getSelectedItem();
            return item instanceof CampoValor ? ((CampoValor) item).getId() : "";
        }
        return ((JTextField) c).getText().trim();
    }

    protected void setTexto(String coluna, String texto) {
        ((JTextField) campos.get(coluna.toUpperCase())).setText(texto);
    }

    /** The field of the column. */
    protected JComponent getCampo(String coluna) {
        return campos.get(coluna.toUpperCase());
    }

    private void sair() {
        // fechar runs before callback, so the grid's callback from BuscaCadastro.abrir removes a
        // form that is already closed.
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
}
