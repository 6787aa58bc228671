/*
 * A Swing form that creates or edits one row of CONTABIL_PLANO_CONTA_ANTERIOR, linking a
 * previous-plan account code typed into a masked field to a current-plan account picked from a
 * combo box. The inherited ModeloCadastro gets the table name, the key column ID_REGPLANO_ITEM and
 * the key values, while this class overrides its hooks. Those hooks validate the entry (salvar),
 * assign the next key (antesInserir), add the exercise column (camposExtrasInserir) and report the
 * new code to a listener (aposInserir). The constructor builds the components, fills the combo and
 * then either clears the fields for an insert or loads the stored values. Both save buttons call
 * the inherited aplicar() and, on success, reset the form through novoRegistro.
 */
package mimerix;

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
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MimeRixCad extends ModeloCadastro{
    /**
     * Database access shared by every query here: the uniqueness count, the next-key lookup and
     * the combo load.
     */
    private final Acesso acesso;
    private final String[] chaveValor;
    /**
     * Notified from aposInserir with the unmasked previous-plan code; stays null unless a caller
     * sets it, and then nothing is notified.
     */
    private Callback callbackNovoRegistro;
    /**
     * Fired without arguments each time fechar runs, whether the form closes by Cancelar or by
     * Salvar & Fechar.
     */
    private componente.Callback callback;
    
    /**
     * Listener type for callbackNovoRegistro; acao receives the previous-plan code with its mask
     * characters removed.
     */
    public static abstract class Callback{
        public abstract void acao(String id);
    }
    
    public void setCallbackNovoRegistro(Callback c){
        callbackNovoRegistro = c;
    }

    /**
     * The order matters: initComponents must run first because preencherPlano fills combodRegPlano
     * and setRoot receives pnlCorpo, and both are created there.
     */
    public MimeRixCad(Acesso acesso, String[] chave_valor){
        super(acesso, "CONTABIL_PLANO_CONTA_ANTERIOR", new String[]{"ID_REGPLANO_ITEM"}, chave_valor);
        this.acesso = acesso;
        chaveValor = chave_valor;
        initComponents();
        preencherPlano();
        setRoot(pnlCorpo);
        if (isInsercao()){
            Util.limparCampos(pnlCorpo);
        }else{
            inserirValoresCampos();
            // salvar checks uniqueness only on insert, so locking the code field in edit mode
            // keeps an edit from changing the code without that check.
            txtIdPlano.setEnabled(false);
        }
    }
    
    
    public void setCallback(componente.Callback callback){
        this.callback = callback;
    }
    
    /**
     * Clears the key held by the base class and the fields, then re-enables and focuses the code
     * field that the constructor disabled in edit mode, so another entry can be typed.
     */
    private void novoRegistro(){
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtIdPlano.setEditable(true);
        txtIdPlano.setEnabled(true);
        txtIdPlano.setFocusable(true);
        txtIdPlano.requestFocus();
    }
    
    /**
     * Counts rows of the current exercise that already hold the unmasked code and returns true
     * only when that count is zero; for example, a code stored once gives qtd 1 and so false.
     */
    private boolean unico(){
        String idPlano = Util.desmascarar(txtIdPlano.getMask(), txtIdPlano.getText());
        // escape quotes before embedding the value in the SQL literal
        if (idPlano != null){
            // Doubling each quote turns O'X into O''X, so the value stays inside one SQL string
            // literal.
            idPlano = idPlano.replace("'", "''");
        }
        String sql = "SELECT COUNT(*) \n"
                + "FROM CONTABIL_PLANO_CONTA_ANTERIOR \n"
                + "WHERE id_plano = '"+idPlano+"' and ID_EXERCICIO = "+Global.exercicio;
        int qtd = acesso.getPrimeiroValorInt(acesso.getConexao(), sql);
        if (qtd > 0){
            return false;
        }
        return true;
    }
    
    /**
     * The next key is the table-wide maximum plus one, taken across all exercises, so with a
     * largest ID_REGPLANO_ITEM of 41 the new row gets 42.
     */
    private int getChaveItem(){
        int out = 0;
        String sql = "SELECT max(ID_REGPLANO_ITEM)+1 FROM CONTABIL_PLANO_CONTA_ANTERIOR";
        out = acesso.getPrimeiroValorInt(acesso.getConexao(), sql);
        return out;
    }

    @Override
    public boolean salvar() {
        // Trimmed text shorter than nine characters is rejected, so a typed "1234" (length 4)
        // fails here.
        if (txtIdPlano.getText().trim().length() < 9){
            Util.mensagemAlerta("Digite um plano de contas válido!");
            return false;
        }
        // Index -1 means nothing is chosen, which is the state preencherPlano leaves the combo in,
        // so the user must pick an account explicitly.
        if (combodRegPlano.getSelectedIndex() == -1){
            Util.mensagemAlerta("Selecione um plano de contas atual!");
            return false;
        }
        if (super.isInsercao()){            
            if (!unico()){
                Util.mensagemAlerta("Plano de contas anterior já utilizado!");
                return false;
            }            
        }
        return true;
    }

    /**
     * Writes the computed key into txtId, which is named after the key column handed to the base
     * class.
     */
    public void antesInserir() {
        txtId.setText(getChaveItem()+"");
    }

    /**
     * No extra columns are supplied on save.
     */
    public CampoValor[] camposExtrasSalvar() {
        return null;
    }

    @Override
    public void fechar() {
        // The base class closes first; the callback runs afterwards.
        super.fechar();
        if (callback != null){
            callback.acao();
        }
    }

    /**
     * Builds three stacked regions inside jPanel1: a header title with separator (North), the form
     * body pnlCorpo (Center) and the button bar (South).
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtIdPlano = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        txtId = new EddyFormattedTextField();
        jLabel17 = new JLabel();
        combodRegPlano = new JComboBox<>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Whenever the form itself gains focus, focus is handed on to the previous-plan code
        // field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        jLabel8.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel8.setText("Dados do Plano Anterior");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(344, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, "North");

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11));

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("ID Plano Anterior:");

        txtIdPlano.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Each input gets a setName matching a column of the table: id_plano, ID_REGPLANO_ITEM and
        // ID_REGPLANO.
        txtIdPlano.setName("id_plano");

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setText("Número");

        // Read-only, because its value comes from getChaveItem in antesInserir or from the stored
        // row.
        txtId.setEditable(false);
        txtId.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtId.setName("ID_REGPLANO_ITEM");
        txtId.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtIdActionPerformed(evt);
            }
        });
        txtId.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtIdFocusGained(evt);
            }
        });

        jLabel17.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel17.setText("ID Plano Atual:");

        combodRegPlano.setBackground(new Color(254, 254, 254));
        combodRegPlano.setFont(new Font("Dialog", Font.PLAIN, 11));
        combodRegPlano.setForeground(new Color(0, 0, 255));
        combodRegPlano.setName("ID_REGPLANO");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Two columns: labels on the left, and on the right the two text fields sharing one width,
        // next to a gap that can stretch, with the combo spanning the full width.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(jLabel17)
                    .add(jLabel16))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(txtIdPlano, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                            .add(txtId, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(0, 261, Short.MAX_VALUE))
                    .add(combodRegPlano, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows top to bottom: Número (txtId), ID Plano Anterior, then ID Plano Atual.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtId, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtIdPlano, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(combodRegPlano, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(80, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, "Center");

        jPanel1.add(pnlCentro, "Center");

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11));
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
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(158, Short.MAX_VALUE))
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

        jPanel1.add(pnlBaixo, "South");

        add(jPanel1, "Center");
    }//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtIdPlano.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * On success the form is reset for another entry and stays open; on failure an error dialog
     * appears only if the base class recorded a message.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (aplicar()){
            novoRegistro();
        }else if (getUltimaMsgErro() != null){
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same save path as Salvar & Novo, but after a successful save it also resets the form and
     * then closes it, which fires callback.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        if (aplicar()){
            novoRegistro();
            fechar();
        }else if (getUltimaMsgErro() != null){
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void txtIdFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtIdFocusGained

    }//GEN-LAST:event_txtIdFocusGained

    private void txtIdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtIdActionPerformed
        
    }//GEN-LAST:event_txtIdActionPerformed

    protected void antesAlterar() {}

    protected void aposAlterar() {}

    @Override
    protected void aposInserir() {
        if (callbackNovoRegistro != null){
            callbackNovoRegistro.acao(Util.desmascarar(txtIdPlano.getMask(), txtIdPlano.getText()));
        }
    }
    
    /**
     * Loads the level-6 accounts of the current exercise ordered by ID_PLANO; each entry shows
     * "ID_PLANO - NOME" and carries ID_REGPLANO as its value.
     */
    private void preencherPlano(){
        ResultSet qry = acesso.getQuery("SELECT ID_PLANO, NOME, ID_REGPLANO \n"
                + "FROM CONTABIL_PLANO_CONTA \n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio +"\n"
                + "and NIVEL in (6) \n"
                + "ORDER BY ID_PLANO");
        try{
            while (qry.next()){
                // For example, a row with ID_PLANO 111110100, NOME Caixa and ID_REGPLANO 57
                // becomes the entry "111110100 - Caixa" holding 57.
                combodRegPlano.addItem(new CampoValor(qry.getString(1)+" - "+qry.getString(2), qry.getString(3)));
            }
            // Cleared after loading so that salvar rejects the form until the user picks an
            // account.
            combodRegPlano.setSelectedIndex(-1);
        }catch (Exception e){
            // A failure partway leaves the combo with whatever rows were added before it.
            Util.erro("Falha ao preencher plano de conta. ", e);
        }
    }

    /**
     * Supplies the current exercise under the name ID_EXERCICIO, the same column that unico
     * filters on.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] out = new CampoValor[1];
        out[0] = new CampoValor(Util.extrairStr(Global.exercicio), "ID_EXERCICIO");
        return out;
    }

    private componente.EddyFormattedTextField txtId;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    /**
     * Holds CampoValor entries built in preencherPlano; its name ID_REGPLANO matches the column
     * the chosen value belongs to.
     */
    private JComboBox combodRegPlano;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * Masked input for the previous-plan code; its mask is stripped with Util.desmascarar before
     * the value is compared in unico or passed to the new-record listener.
     */
    private EddyFormattedTextField txtIdPlano;
}
