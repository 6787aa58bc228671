/*
 * A Swing form that registers or edits one row of CONTABIL_DESPESA_SIOPE, keyed by despesa code,
 * órgão and exercício. The constructor builds the widgets and fills the órgão and exercício combos
 * from the database. When a key was passed in, it then selects the stored órgão, exercício and
 * "orçada" flag. On saving, salvar validates the input and rejects duplicates through unico.
 * camposExtrasSalvar adds the combo and checkbox values that are not tied to named fields. After
 * an edit, aposAlterar copies a changed despesa code into CONTABIL_DESPESA rows that pointed to
 * the old code.
 */
package contabil.siope;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DespesaSiopeCad extends ModeloCadastro {

    /**
     * Database access shared with the base class; every query in this form goes through it.
     */
    private Acesso acesso;
    /**
     * Key of the record being edited, in the same order as the key columns given to the
     * superclass: index 0 is ID_DESPESA_SIOPE, 1 is ID_ORGAO, 2 is ID_EXERCICIO. It is null while
     * inserting and is reset to null by novoRegistro.
     */
    private String chave_valor[] = null;
    /**
     * Optional hook run by fechar after the base class has closed the form.
     */
    private componente.Callback callback;
    private Callback callbackNovoRegistro;

    /**
     * Hook type that receives a despesa code through acao; instances are stored by
     * setCallbackNovoRegistro.
     */
    public static abstract class Callback {

        public abstract void acao(String codigo);
    }

    public void setCallbackNovoRegistro(Callback c) {
        callbackNovoRegistro = c;
    }

    /**
     * Creates new form DespesaSiopeCad
     */
    public DespesaSiopeCad(Acesso acesso, String[] chave_valor) {
        // Hands the table name and its three key columns to ModeloCadastro, so chave_valor must
        // list values in that same column order.
        super(acesso, "CONTABIL_DESPESA_SIOPE", new String[]{"ID_DESPESA_SIOPE", "ID_ORGAO", "ID_EXERCICIO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;

        // The widgets must exist before setRoot and before any field is cleared or filled.
        initComponents();
        setRoot(this.pnlCorpo);

        // A new record starts from empty fields, while an edit loads the stored values into the
        // named fields (ID_DESPESA_SIOPE and NOME).
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }

        // Combos are filled after the field load, and before the selection calls below, because
        // those calls search the combo items for a match.
        preencherCombos();

        // The combos and the checkbox carry no column name, so for an edit they are set by hand
        // here.
        if (this.chave_valor != null) {
            selecionarOrgao();
            selecionarExercicio();

            preencherOrcada();
        }

    }

    /**
     * Checks that the row exists for chave_valor[0] and chave_valor[1] in the current
     * Global.exercicio, then selects the combo item whose value equals the stored ID_ORGAO. If the
     * row is missing, the selection is cleared. Items with a null value are skipped. Any exception
     * is printed and leaves the combo as it was.
     */
    public void selecionarOrgao() {
        String sql
                = "SELECT ID_ORGAO\n"
                + "FROM CONTABIL_DESPESA_SIOPE \n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_DESPESA_SIOPE = " + chave_valor[0] + "\n"
                + "AND ID_ORGAO = " + chave_valor[1];

        String orgao = "";
        String valor = "";

        try {

            ResultSet rs = acesso.createStatement().executeQuery(sql);

            if (rs.next()) {

                orgao = rs.getString("ID_ORGAO");

                // Linear scan that stops at the first match. If no item matches, the selection the
                // combo already had stays.
                for (int i = 0; i < cbOrgao.getItemCount(); i++) {

                    CampoValor cv = (CampoValor) cbOrgao.getItemAt(i);

                    valor = cv.getValor();

                    if (valor != null) {
                        if (valor.equals(orgao)) {
                            cbOrgao.setSelectedIndex(i);
                            break;
                        }
                    }

                }

            } else {
                cbOrgao.setSelectedIndex(-1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as selecionarOrgao for the exercício, but values are compared as integers.
     * Util.extrairInteiro turns each item's value into an int, and items that yield 0 are never
     * selected.
     */
    public void selecionarExercicio() {
        String sql
                = "SELECT ID_EXERCICIO\n"
                + "FROM CONTABIL_DESPESA_SIOPE \n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_DESPESA_SIOPE = " + chave_valor[0];

        int valor = 0;

        try {

            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);

            if (rs.next()) {

                int exercicio = rs.getInt("ID_EXERCICIO");

                for (int i = 0; i < cbExercicio.getItemCount(); i++) {

                    CampoValor cv = (CampoValor) cbExercicio.getItemAt(i);

                    // A combo holding "2024" gives 2024 here, which is compared with the
                    // ID_EXERCICIO read as an int.
                    valor = Util.extrairInteiro(cv.getValor());                    

                    if (valor != 0) {
                        if (valor == exercicio) {
                            cbExercicio.setSelectedIndex(i);
                            break;
                        }
                    }

                }

            } else {
                cbExercicio.setSelectedIndex(-1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Puts the form back into insertion mode after a successful save. It clears both the key held
     * by the base class and the local copy, so camposExtrasSalvar and unico then take their
     * insertion branches. It also empties the fields and lets the code be typed again.
     */
    private void novoRegistro() {
        setChaveValor(null);
        this.chave_valor = null;
        Util.limparCampos(pnlCorpo);

        this.txtDespesaSiope.setEditable(true);
    }

    /**
     * Duplicate check, done only when inserting; an edit always passes. It counts rows with the
     * typed code, the selected órgão and the selected exercício, and returns false if at least one
     * exists.
     */
    public boolean unico() {
        if (isInsercao()) {
            // The typed code is first read through the field's own mask, then again through the
            // literal mask "##.##.##.##.##" when building the query.
            String despesa_siope = Util.desmascarar(this.txtDespesaSiope.getMask(), this.txtDespesaSiope.getText());

            String sql
                    = "SELECT COUNT(*) FROM CONTABIL_DESPESA_SIOPE WHERE ID_DESPESA_SIOPE = "
                    + Util.quotarStr(Util.desmascarar("##.##.##.##.##", despesa_siope))
                    + " AND ID_ORGAO = " + Util.quotarStr(Util.extrairStr(cbOrgao.getSelectedItem()))
                    + " AND ID_EXERCICIO = " + Util.extrairStr(cbExercicio.getSelectedItem());

            int qtd = acesso.getPrimeiroValorInt(acesso.getConexao(), sql);

            if (qtd > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean salvar() {
        new CampoValor();
        if (Util.desmascarar(this.txtDespesaSiope.getMask(), this.txtDespesaSiope.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma despesa!");
            return false;
        } else {
            if (this.txtNomeDespesa.getText().trim().isEmpty()) {
                Util.mensagemAlerta("informe o nome da despesa");
                return false;
            } else {
                if (this.cbOrgao.getSelectedIndex() == -1) {
                    Util.mensagemAlerta("É necessário selecionar um Órgão!");
                    return false;
                } else if (this.cbExercicio.getSelectedIndex() == -1) {
                    Util.mensagemAlerta("É necessário selecionar um Exercício!");
                    return false;
                } else if (unico() == false) {
                    Util.mensagemAlerta("Despesa já cadastrada!");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Supplies the values the base class cannot read from named fields: ID_ORGAO, ID_EXERCICIO and
     * CALCULAR_ORCADA. It always returns an array of three slots. Slots 0 and 1 stay null during
     * an edit when the combo value equals the stored key, and slot 2 is always filled.
     */
    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = null;

        // Defaults used when a combo has no selection: the global órgão and the current exercício.
        String orgao = Global.Orgao.id;
        String exercicio = Util.extrairStr(Global.exercicio);
        String orcada = "N";

        out = new CampoValor[3];

        if (cbOrgao.getSelectedIndex() != -1) {
            orgao = Util.extrairStr(cbOrgao.getSelectedItem());
        }

        if (this.chave_valor != null) {
            //Se o novo Orgao selecionado for diferente do Orgao atual
            if (!Util.quotarStr(orgao).equals(chave_valor[1])) {
                out[0] = new CampoValor();
                out[0].setCampoValor("ID_ORGAO", orgao);
            }
        } else {
            out[0] = new CampoValor();
            out[0].setCampoValor("ID_ORGAO", orgao);
        }

        if (cbExercicio.getSelectedIndex() != -1) {
            exercicio = Util.extrairStr(cbExercicio.getSelectedItem());
        }

        if (this.chave_valor != null) {
            //Se o novo Exercicio selecionado for diferente do Exercicio atual
            if (!exercicio.equals(chave_valor[2])) {
                out[1] = new CampoValor();
                out[1].setCampoValor("ID_EXERCICIO", exercicio);
            }
        } else {
            out[1] = new CampoValor();
            out[1].setCampoValor("ID_EXERCICIO", exercicio);
        }

        // The checkbox is stored as the flag "S" when ticked and "N" otherwise.
        orcada = Util.extrairStr((chkOrcada.isSelected() ? "S" : "N"));
        out[2] = new CampoValor();
        out[2].setCampoValor("CALCULAR_ORCADA", orcada);

        return out;
    }

    @Override
    public void fechar() {
        super.fechar();

        if (callback != null) {
            this.callback.acao();
        }
    }

    /**
     * Both combos are rebuilt from scratch on each call.
     */
    private void preencherCombos() {
        this.preencherOrgaos();
        this.preencherExercicios();
    }

    private void preencherOrgaos() {
        // Emptied first, so a repeated call does not duplicate items.
        cbOrgao.removeAllItems();

        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO";

        try {
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);

            while (rs.next()) {
                String orgao = rs.getString("ID_ORGAO");
                String nome_orgao = rs.getString("NOME");

                // The item value is the bare ID_ORGAO, which the selection and save code compare
                // against. The text shown is "id - name", for example "3 - Secretaria".
                cbOrgao.addItem(new CampoValor(orgao, (orgao + " - " + nome_orgao)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists every exercício from the EXERCICIO table with the newest first, so the most recent
     * year heads the combo. The value and the label are the same string.
     */
    private void preencherExercicios() {
        cbExercicio.removeAllItems();

        String sql
                = "SELECT ID_EXERCICIO FROM EXERCICIO \n"
                + "ORDER BY 1 DESC";

        try {
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);

            while (rs.next()) {
                String exercicio = rs.getString("ID_EXERCICIO");

                cbExercicio.addItem(new CampoValor(exercicio, exercicio));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ticks the checkbox when the stored CALCULAR_ORCADA is "S" and unticks it for any other
     * value. If no row matches the key, the checkbox is left untouched. A null flag throws inside
     * the try, is printed, and also leaves it untouched. Only called when chave_valor is set.
     */
    private void preencherOrcada() {
        String sql
                = "SELECT CALCULAR_ORCADA FROM CONTABIL_DESPESA_SIOPE WHERE ID_DESPESA_SIOPE = " + chave_valor[0]
                + "\nAND ID_EXERCICIO = " + chave_valor[2]
                + "\nAND ID_ORGAO = " + chave_valor[1];

        try {
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);

            while (rs.next()) {
                if (rs.getString("CALCULAR_ORCADA").equals("S")) {
                    chkOrcada.setSelected(true);
                } else {
                    chkOrcada.setSelected(false);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs after an edit has been saved. It moves every CONTABIL_DESPESA row of the current
     * exercício that referenced the old code (chave_valor[0]) to the code now typed in the field.
     * The new code is bound as a parameter, and the old code is placed in the SQL text.
     */
    protected void aposAlterar() {
        String codDespesa = this.chave_valor[0];

        String sql
                = "UPDATE CONTABIL_DESPESA SET ID_DESPESA_SIOPE = ?"
                + " WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_DESPESA_SIOPE = " + codDespesa;

        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setString(1, Util.desmascarar(txtDespesaSiope.getMask(), txtDespesaSiope.getText()));
            ps.executeUpdate();
        } catch (SQLException ex) {
            // An SQL failure is rethrown unchecked, with the driver message appended to the text
            // shown.
            throw new RuntimeException("Falha ao alterar sub-elemento!\n" + ex.getMessage());
        }
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        txtDespesaSiope = new EddyFormattedTextField();
        lblCodDespesa = new JLabel();
        txtNomeDespesa = new JTextField();
        lblNomeDespesa = new JLabel();
        lblExercicio = new JLabel();
        lblOrgao = new JLabel();
        chkOrcada = new JCheckBox();
        cbExercicio = new JComboBox<>();
        cbOrgao = new JComboBox<>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Focus events are routed to formFocusGained, whose body is empty.
        this.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        jLabel8.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel8.setText("Dados da Despesa SIOPE");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(357, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N

        txtDespesaSiope.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // Same mask that unico applies when reading the code back.
        txtDespesaSiope.setMask("##.##.##.##.##");
        // Text fields are named after columns of CONTABIL_DESPESA_SIOPE (ID_DESPESA_SIOPE and
        // NOME).
        txtDespesaSiope.setName("ID_DESPESA_SIOPE"); // NOI18N

        lblCodDespesa.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblCodDespesa.setText("Cód. Despesa Siope:");

        txtNomeDespesa.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtNomeDespesa.setName("NOME"); // NOI18N

        lblNomeDespesa.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblNomeDespesa.setText("Nome Despesa:");

        lblExercicio.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblExercicio.setText("Exercício:");

        lblOrgao.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblOrgao.setText("Órgão:");

        chkOrcada.setBackground(new Color(255, 255, 255));
        chkOrcada.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        chkOrcada.setText("Orçada");

        // The combos get empty names, matching a column of neither field; their values are handled
        // by selecionarOrgao, selecionarExercicio and camposExtrasSalvar.
        cbExercicio.setName(""); // NOI18N

        cbOrgao.setName(""); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblCodDespesa)
                            .add(GroupLayout.TRAILING, lblNomeDespesa))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtNomeDespesa)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtDespesaSiope, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, 165, Short.MAX_VALUE)
                                .add(chkOrcada))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(82, 82, 82)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(lblExercicio)
                            .add(lblOrgao))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(cbOrgao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(cbExercicio, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCodDespesa)
                    .add(txtDespesaSiope, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(chkOrcada))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtNomeDespesa, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .add(lblNomeDespesa))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cbExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblExercicio))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cbOrgao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblOrgao))
                .addContainerGap(37, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        // The caption is set through setLabel instead of setText.
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // On success it starts a blank record for the next entry without closing the form. On
        // failure the error dialog appears only when the base class recorded a message, so a
        // salvar rejection, which has already shown its own alert, shows nothing more.
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        // On success it resets to insertion mode and then closes, which also runs the close
        // callback. On failure it prints the insertion SQL to standard output before showing the
        // recorded error.
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                System.out.println(getSqlInsercao());
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    /**
     * Raw combo whose items are CampoValor objects; the selection code casts each item to
     * CampoValor.
     */
    private JComboBox cbExercicio;
    /**
     * Holds one CampoValor per row of CONTABIL_ORGAO, filled by preencherOrgaos.
     */
    private JComboBox cbOrgao;
    /**
     * Mirrors the CALCULAR_ORCADA flag, "S" when ticked.
     */
    private JCheckBox chkOrcada;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel lblCodDespesa;
    private JLabel lblExercicio;
    private JLabel lblNomeDespesa;
    private JLabel lblOrgao;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * Masked input for the despesa code; its mask is used whenever the code is read back.
     */
    private EddyFormattedTextField txtDespesaSiope;
    private JTextField txtNomeDespesa;

    // End of variables declaration//GEN-END:variables
}
