/*
 * Side panel for ContaBancariaAjuste. A checkbox switches the owner's sqlCondExtra between showing
 * all accounts and only active ones, then refills the owner's grid. Three link labels each open a
 * print dialog placed relative to the given component. Two of them open DlgImprimirConciliacao
 * with a different second argument, and the third opens DlgImprimirConferenciaExtrato. The
 * constructor must receive the owning screen, because the checkbox handler writes to it directly.
 */
package syriria.contasanuais.conciliacoes;

import componente.Acesso;
import componente.Callback;

import contabil.DlgImprimirConciliacao;
import contabil.Global;

import java.awt.Component;

public class ContaBancariaAjusteMnu extends javax.swing.JPanel {

    private Acesso acesso;
    /**
     * Refill callback supplied by the owner; the checkbox handler here calls the owner's
     * preencherGrid directly instead.
     */
    private Callback preenchergrid;
    /**
     * Anchor component used to position each print dialog.
     */
    private java.awt.Component position;
    /**
     * Owner whose sqlCondExtra and preencherGrid the checkbox drives.
     */
    private ContaBancariaAjuste contaBancariaAjuste;
    
    public ContaBancariaAjusteMnu(Acesso acesso, Callback preenchergrid, Component position, ContaBancariaAjuste contaBancariaAjuste) {
        
        // Components are built before the fields are assigned; this is harmless because listeners
        // read the fields only when an event fires later.
        initComponents();
        
        this.acesso = acesso;
        this.preenchergrid = preenchergrid;
        this.position = position;
        this.contaBancariaAjuste = contaBancariaAjuste;
    }

   
    // Emitir documentação
    public void imprimirEmpenho(){
        // Builds a DlgEmissaoEmpenhoAnulado from the current órgão, exercise, user login, footer
        // and administrator flag. It does not call setVisible, so whether anything appears depends
        // on that dialog's constructor.
        new contabil.empenho.DlgEmissaoEmpenhoAnulado(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), Global.administrador, "", "EOA");
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        ckInativo = new javax.swing.JCheckBox();
        labImprimir2 = new componente.EddyLinkLabel();
        labImprimir3 = new componente.EddyLinkLabel();
        labImprimir4 = new componente.EddyLinkLabel();

        // Colors the header strip behind the "Opções" label.
        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel6.setText("Opções");

        // Uses the org.jdesktop.layout GroupLayout, not javax.swing.GroupLayout as in
        // DlgConferenciaBalanco; the two take different method names (add versus addComponent).
        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // Keeps the header label at the left, with a gap of at least 131 after it.
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(131, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        ckInativo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckInativo.setText("Mostrar Inativas");
        ckInativo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckInativoActionPerformed(evt);
            }
        });

        labImprimir2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir2.setText("Imprimir Conciliação 1");
        labImprimir2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labImprimir2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir2MouseClicked(evt);
            }
        });

        labImprimir3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir3.setText("Imprimir Conferência");
        labImprimir3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labImprimir3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir3MouseClicked(evt);
            }
        });

        labImprimir4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir4.setText("Imprimir Conciliação 2");
        labImprimir4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labImprimir4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir4MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The header spans the full width. The checkbox and the Conferência link share one column.
        // The two Conciliação links sit in a non-resizable group stretched to a common width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(ckInativo)
                    .add(labImprimir3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, labImprimir4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, labImprimir2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(38, Short.MAX_VALUE))
        );
        // Stacks, top to bottom: the header, Conciliação 1, Conciliação 2, Conferência, a wider
        // gap, then the checkbox.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(ckInativo)
                .addContainerGap(42, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void ckInativoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckInativoActionPerformed
        
        // When checked, sets a single space, which drops the ativo condition but keeps the
        // concatenated SQL valid. When unchecked, restores a string that must equal the field's
        // initial value in ContaBancariaAjuste.
        if (ckInativo.isSelected())
            contaBancariaAjuste.sqlCondExtra = " ";
        else
            contaBancariaAjuste.sqlCondExtra = " and c.ativo = 'S'";
        
        // Refills at once so the grid matches the checkbox state.
        contaBancariaAjuste.preencherGrid();
    }//GEN-LAST:event_ckInativoActionPerformed

    private void labImprimir2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimir2MouseClicked
        
        // Opens the conciliation print with 1 as the second argument; the "Conciliação 2" link
        // passes 2 instead.
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(acesso, 1);
        // Positioned before setVisible so the dialog appears already placed next to the screen.
        dlg.setLocationRelativeTo(position);
        dlg.setVisible(true);
    }//GEN-LAST:event_labImprimir2MouseClicked

    private void labImprimir3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimir3MouseClicked
        
        // Opens the conference-of-statement print dialog, which takes only the access object.
        DlgImprimirConferenciaExtrato dlg = new DlgImprimirConferenciaExtrato(acesso);
        dlg.setLocationRelativeTo(position);
        dlg.setVisible(true);
        
    }//GEN-LAST:event_labImprimir3MouseClicked

    private void labImprimir4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimir4MouseClicked
        
        // Same dialog as the first link, but with 2 as the second argument.
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(acesso, 2);
        dlg.setLocationRelativeTo(position);
        dlg.setVisible(true);
        
    }//GEN-LAST:event_labImprimir4MouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox ckInativo;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labImprimir2;
    private componente.EddyLinkLabel labImprimir3;
    private componente.EddyLinkLabel labImprimir4;
    // End of variables declaration//GEN-END:variables
}
