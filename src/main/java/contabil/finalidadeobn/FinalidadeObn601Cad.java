/*
 * Provides a Swing form for creating and editing rows of CONTABIL_FINALIDADE_OBN, keyed by
 * ID_FINALIDADE, on top of ModeloCadastro. The constructor builds the widgets, registers pnlCorpo
 * as the root, and then either clears the form for insertion or fills it from the given key.
 * salvar checks the code, abbreviation and purpose text. On insertion it also queries the table so
 * a code cannot be stored twice, and antesInserir fills the read-only id from a Firebird
 * generator. Both save buttons call aplicar and then reset the form for another entry, and Salvar
 * & Fechar also closes it. Two optional callbacks report out: one receives the code after an
 * insert, the other runs when the form closes.
 */
package contabil.finalidadeobn;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FinalidadeObn601Cad extends ModeloCadastro {

    /**
     * Kept so unico and antesInserir can reach the database connection directly.
     */
    private Acesso acesso;
    /**
     * Key passed in at construction; novoRegistro later resets the base class key through
     * setChaveValor(null), not this field.
     */
    private String[] chave_valor;
    /**
     * No-argument callback run by fechar after the base class closes the form; set through
     * setCallback.
     */
    private componente.Callback callback;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JTextField txtAbrev;
    /**
     * Holds the user-typed business code; its name CODIGO matches the column queried in unico.
     */
    private EddyFormattedTextField txtCod;
    private javax.swing.JTextArea txtFinalidade;
    /**
     * Read-only field whose name matches the key column ID_FINALIDADE given to the superclass; its
     * value comes from antesInserir.
     */
    private EddyFormattedTextField txtIdFinalidade;

    /**
     * Hook for callers that need the code of a row just inserted; distinct from the no-argument
     * componente.Callback used on close.
     */
    public static abstract class Callback {

        // Recebe o código do registro recém-inserido
        public abstract void acao(String valor);
    }

    /**
     * Optional; when null, aposInserir does nothing.
     */
    private Callback callbackNovoRegistro;

    /**
     * Replaces any earlier listener, since only one is stored.
     */
    public void setCallbackNovoRegistro(Callback c) {
        callbackNovoRegistro = c;
    }

    /**
     * The superclass receives the table name, the single key column and the key values, and
     * isInsercao below depends on what it derives from them.
     */
    public FinalidadeObn601Cad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_FINALIDADE_OBN", new String[]{"ID_FINALIDADE"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // Widgets must exist before setRoot, because pnlCorpo is null until initComponents assigns
        // it.
        initComponents();
        setRoot(pnlCorpo);
        // In insertion mode the fields are blanked; otherwise they are filled for the existing
        // key.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }
    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Prepares the form for a fresh entry after a successful save: the key is cleared, the fields
     * are emptied, and the code field is made editable and focused so typing can start at once.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtCod.setEditable(true);
        txtCod.setFocusable(true);
        txtCod.requestFocus();
    }

    /**
     * Returns false only when a new record's code already exists. In edit mode it always returns
     * true, so changing an existing row's code is not checked here.
     */
    public boolean unico() {

        // Verifica se já existe o código ao salvar um novo registro
        if (isInsercao()) {
            // COUNT(*) always yields one row; for example, if code 12 is already stored once, it
            // returns 1, so the method answers false.
            String sql = "SELECT COUNT(*) FROM CONTABIL_FINALIDADE_OBN WHERE CODIGO = ?";
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
                // Trimmed, so " 12" and "12" are looked up as the same code, matching the trim
                // used in salvar.
                ps.setString(1, txtCod.getText().trim());
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next() && rs.getInt(1) > 0) {
                        return false;
                    }
                }
            } catch (SQLException e) {
                // SQL failures are not turned into a false result; they propagate unchecked to
                // whoever called the validation.
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /**
     * Validation only: it shows an alert for the first failing rule and returns false, and it
     * writes nothing to the database itself.
     */
    @Override
    public boolean salvar() {
        // Blank input is caught here before the numeric test, so an empty field gets the "Digite
        // um código!" message and not the invalid-code one.
        if (txtCod.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite um código!");
            return false;
        }
        if (!Util.isNumeric(txtCod.getText().trim())) {
            Util.mensagemAlerta("Digite um código válido!");
            return false;
        }
        if (txtAbrev.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma forma abreviada!");
            return false;
        }
        if (txtFinalidade.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma finalidade!");
            return false;
        }
        // Runs last, so the database is only queried once every field check has passed.
        if (!unico()) {
            Util.mensagemAlerta("O código já está cadastrado!");
            return false;
        }
        return true;
    }

    /**
     * Fills the read-only id with the next value of the GEN_CONTABIL_FINALIDADE generator, giving
     * the row its key before the insert.
     */
    public void antesInserir() {
        // Obtém o próximo id pelo generator do Firebird
        txtIdFinalidade.setText(String.valueOf(Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_FINALIDADE")));
    }

    /**
     * Closes through the superclass first, then notifies the optional close listener, which also
     * runs when the form is cancelled.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: a header label over a separator, a body with Número, Código, Forma
        // Abreviada and Finalidade stacked vertically, and a bottom row with the three buttons.
        jPanel1 = new javax.swing.JPanel();
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        txtCod = new EddyFormattedTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtFinalidade = new javax.swing.JTextArea();
        jLabel16 = new javax.swing.JLabel();
        txtIdFinalidade = new EddyFormattedTextField();
        txtAbrev = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();

        // Any focus reaching the panel is forwarded to the code field through formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(250, 250, 250));

        jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(34, 120, 236));
        jLabel8.setText("Dados da Finalidade OBN601");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(304, Short.MAX_VALUE))
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N

        jLabel15.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel15.setText("Código:");

        jLabel25.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel25.setText("Finalidade:");

        txtCod.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Component names mirror the table's column names: CODIGO, FINALIDADE, ID_FINALIDADE and
        // ABREV.
        txtCod.setName("CODIGO"); // NOI18N

        txtFinalidade.setColumns(20);
        txtFinalidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtFinalidade.setRows(5);
        txtFinalidade.setName("FINALIDADE"); // NOI18N
        jScrollPane1.setViewportView(txtFinalidade);

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel16.setText("Número:");

        // Not editable because the id is generated, not typed.
        txtIdFinalidade.setEditable(false);
        txtIdFinalidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtIdFinalidade.setName("ID_FINALIDADE"); // NOI18N

        txtAbrev.setName("ABREV"); // NOI18N

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel7.setText("Forma Abreviada:");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .add(txtAbrev, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel25)
                            .add(jLabel16)
                            .add(jLabel15)
                            .add(jLabel7)
                            .add(txtCod, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtIdFinalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jLabel16)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtIdFinalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel15)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCod, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtAbrev, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel25)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 49, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.LINE_START);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Alt shortcuts: F saves and closes, C cancels, O saves and starts a new entry.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(136, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtCod.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Saves and, on success, clears the form so another purpose can be entered without reopening
     * it.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (aplicar()) {
            novoRegistro();
        } else {
            // Shows a dialog only when the base class has stored an error message; otherwise
            // nothing more is shown here.
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    /**
     * Cancel leaves the form without calling aplicar, but it still triggers the close callback
     * through fechar.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * On success the form is reset by novoRegistro before fechar runs, and a failure keeps the
     * form open with the same error handling as Salvar & Novo.
     */
    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed


    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    /**
     * Passes the code field text as typed, without the trim applied during validation, to the
     * new-record listener if one is set.
     */
    @Override
    protected void aposInserir() {
        if (callbackNovoRegistro != null) {
            callbackNovoRegistro.acao(txtCod.getText());
        }
    }

}
