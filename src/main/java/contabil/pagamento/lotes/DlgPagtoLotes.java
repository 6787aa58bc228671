/*
 * A Swing window that collects the parameters for a batch payment and starts it: a range of
 * commitments ("Empenho" from and to), a payment date, a bank account and a document. The
 * constructor builds the components first and then loads the account combo from the database
 * through the shared Acesso. Pressing "Pagar" checks each field and, only if all are filled,
 * creates a PagtoLotesOrcamentario with the Acesso and this window and calls realizarPagto. The
 * public getters expose the inputs, the progress bar and the cancel button to that object.
 * "Cancelar" sets a cancel flag on the most recent batch object, if there is one, and then
 * disposes the window.
 */
package contabil.pagamento.lotes;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Frame for one batch payment; it reads its organ filter from Global.Orgao and its date defaults
 * from Global.Competencia and Global.exercicio.
 */
public class DlgPagtoLotes extends javax.swing.JFrame {

    /**
     * Database access used to fill the account combo and handed on to each PagtoLotesOrcamentario.
     */
    private Acesso acesso;
    /**
     * Null until "Pagar" is first pressed with every field filled; each later valid press replaces
     * it, so Cancelar only reaches the latest batch.
     */
    private PagtoLotesOrcamentario ptoOrc;

    /**
     * initComponents must run before preencherConta, because txtConta is created inside it and
     * preencherConta adds items to that combo.
     */
    public DlgPagtoLotes(Acesso acesso) {
        this.acesso = acesso;

        initComponents();

        preencherConta();
    }

    /**
     * Builds three regions: a white header in the north with the title and icon, a button bar in
     * the south and the form in the centre. The window is fixed at 610 by 360 pixels and centred
     * on screen.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtEmpenho1 = new componente.EddyFormattedTextField();
        jLabel2 = new javax.swing.JLabel();
        txtEmpenho2 = new componente.EddyFormattedTextField();
        progresso = new javax.swing.JProgressBar();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        txtConta = new javax.swing.JComboBox();
        txtCodConta = new componente.EddyFormattedTextField();
        jLabel36 = new javax.swing.JLabel();
        txtDocumento = new javax.swing.JTextField();
        jLabel38 = new javax.swing.JLabel();

        // Closing through the title bar disposes the frame directly and does not pass through
        // btnCancelarActionPerformed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("Pagamento Por Lotes");

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // The icon is loaded from the classpath under /img, so that image must be packaged with
        // the application.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/atualizar2_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 594, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo))
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        // The button labelled "Pagar" (mnemonic O) runs btnVisualizarActionPerformed, which
        // validates the form and starts the batch payment.
        btnVisualizar.setText("Pagar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(442, Short.MAX_VALUE)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 594, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setText("Empenho");

        txtEmpenho1.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtEmpenho1.setName(""); // NOI18N

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel2.setText("a");

        txtEmpenho2.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtEmpenho2.setName(""); // NOI18N

        progresso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The mask lays the date out as day/month/year, and txtDataKeyReleased relies on this
        // layout when it auto-fills.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        // Selecting all on focus means the first key typed replaces the whole date, so the day can
        // be typed fresh.
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDataFocusGained(evt);
            }
        });
        // Each key release checks whether only the day is typed and, if so, completes the month
        // and year.
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel16.setText("Data Pagto:");

        txtConta.setBackground(new java.awt.Color(254, 254, 254));
        txtConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtConta.setName("ID_CONTA"); // NOI18N

        txtCodConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtCodConta.setName(""); // NOI18N
        // Typing an account code moves the combo selection, but choosing in the combo does not
        // write back into this field.
        txtCodConta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });

        jLabel36.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel36.setText("Conta Bancária:");

        txtDocumento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtDocumento.setName("DOCUMENTO"); // NOI18N

        jLabel38.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel38.setText("Documento:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels sit in one column, a fixed 23-pixel gap follows, and then a column of fields. The
        // progress bar spans the full width above them.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, progresso, GroupLayout.DEFAULT_SIZE, 574, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel36)
                            .add(jLabel16)
                            .add(jLabel38)
                            .add(jLabel1))
                        .add(23, 23, 23)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel2)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtData, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                                    .add(txtCodConta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtConta, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(txtDocumento))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodConta, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .add(txtConta, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel36))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDocumento, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel38))
                .addPreferredGap(LayoutStyle.RELATED, 23, Short.MAX_VALUE)
                .add(progresso, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // An explicit size is used instead of pack, so the 610 by 360 dimensions decide how much
        // room the form gets.
        setSize(new java.awt.Dimension(610, 360));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The checks run top to bottom, and the first blank field shows an alert and stops. Each check
     * only tests that the input is present, not its content. When every check passes, a new batch
     * object is built and run.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed

        if (txtEmpenho1.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma empenho inicial!");
            return;
        }

        if (txtEmpenho2.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma empenho final!");
            return;
        }

        // The blank test is applied to the unmasked text, because the raw text of a masked field
        // also holds the slash separators.
        if (Util.desmascarar(txtData.getMask(), txtData.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma data!");
            return;
        }

        // An index of -1 means no account is selected, for example after txtCodConta has been
        // cleared.
        if (txtConta.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma conta!");
            return;
        }

        if (txtDocumento.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite um documento!");
            return;
        }

        // A new batch object is created on every valid press. It receives this window so it can
        // reach the inputs, progress bar and cancel button through the getters below.
        ptoOrc = new PagtoLotesOrcamentario(acesso, this);
        ptoOrc.realizarPagto();

    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Signals cancellation before closing, so a batch that checks its flag can see it. If Pagar
     * was never pressed, ptoOrc is null and the window simply closes.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed

        if (ptoOrc != null) {
            ptoOrc.setCancelar(true);
        }
        fechar();

    }//GEN-LAST:event_btnCancelarActionPerformed

    private void txtDataFocusGained(FocusEvent evt) {
        txtData.selectAll();
    }

    /**
     * Auto-completes the date once exactly two digits are present: the day is kept, then the month
     * from Global.Competencia.mes is appended, padded by the "00" pattern, followed by
     * Global.exercicio. Example: typing "15" with mes 3 gives "15" + "03" + exercicio. After the
     * fill the unmasked text is longer than two characters, so later key releases leave it alone.
     */
    private void txtDataKeyReleased(KeyEvent evt) {

        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            // substring(0, 2) takes the first two raw characters, which under the mask are the day
            // digits.
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
        }

    }

    /**
     * Keeps the combo in step with the typed code: an empty field clears the selection, and
     * otherwise Util.selecionarItemCombo looks up the item for the typed code.
     */
    private void txtCodContaKeyReleased(KeyEvent evt) {
        String val = txtCodConta.getText();
        if (val.length() == 0) {
            txtConta.setSelectedIndex(-1);
        } else {
            Util.selecionarItemCombo(val, txtConta);
        }
    }

    /**
     * Only disposes the frame. Any cancel signal must be sent before this call, as
     * btnCancelarActionPerformed does.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Loads every account of the current organ, joined to its bank and ordered by account id. Each
     * row becomes a CampoValor whose label is "id - bank account-name number" and whose value is
     * the id as text. Example: the row (7, "Movimento", "Banco X", "1234-5") shows "7 - Banco X
     * Movimento 1234-5" with value "7".
     */
    private void preencherConta() {

        // where_sql is spliced between the organ filter and ORDER BY, so any fragment placed there
        // has to begin with a connective such as AND.
        String where_sql = "";
        String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO  WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where_sql + "ORDER BY C.ID_CONTA";
        // Each element is an Object[] in select order: index 0 is ID_CONTA, 1 is the account name,
        // 2 is the bank name and 3 is the account number.
        Vector matriz = acesso.getVector(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object lin[] = (Object[]) matriz.get(i);
            // The label puts the bank name (index 2) before the account name (index 1), which
            // differs from the column order of the select.
            txtConta.addItem(new CampoValor(lin[0] + " - " + lin[2] + " " + lin[1] + " " + lin[3], Util.extrairStr(lin[0])));
        }
    }

    /**
     * The cancel button is exposed so the batch object can reach it while the payment runs.
     */
    public JButton getBtnCancelar() {
        return btnCancelar;
    }

    /**
     * Nothing in this window updates the progress bar; it sits under the form for whoever drives
     * the payment.
     */
    public JProgressBar getProgresso() {
        return progresso;
    }

    public EddyFormattedTextField getTxtCodConta() {
        return txtCodConta;
    }

    /**
     * The combo items are CampoValor objects whose value is the account id as text, as built in
     * preencherConta.
     */
    public JComboBox getTxtConta() {
        return txtConta;
    }

    /**
     * The date text is masked as ##/##/####; callers that need the bare digits must unmask it, as
     * the validation does.
     */
    public EddyFormattedTextField getTxtData() {
        return txtData;
    }

    public JTextField getTxtDocumento() {
        return txtDocumento;
    }

    /**
     * Start and end of the commitment range. The window checks only that both are filled, not that
     * they are numeric or in order.
     */
    public EddyFormattedTextField getTxtEmpenho1() {
        return txtEmpenho1;
    }

    public EddyFormattedTextField getTxtEmpenho2() {
        return txtEmpenho2;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JProgressBar progresso;
    /**
     * Free-text account code that drives the combo selection through txtCodContaKeyReleased.
     */
    private componente.EddyFormattedTextField txtCodConta;
    /**
     * Filled once in the constructor. Its selected item, not txtCodConta, is what the validation
     * tests.
     */
    private javax.swing.JComboBox txtConta;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDocumento;
    private componente.EddyFormattedTextField txtEmpenho1;
    private componente.EddyFormattedTextField txtEmpenho2;
    // End of variables declaration//GEN-END:variables

}
