/*
 * A Swing panel for picking a PPA from a combo box and copying that PPA's units, then its
 * projects, into the accounting tables for the organ and exercise given to the constructor. The
 * constructor builds the widgets and then fills the combo from the PPA table. Clicking the
 * "Importar projetos" link calls importarProjetoPpa, which asks for confirmation and runs
 * importarUnidade first. It then inserts each project row by row, collects the labels of failed
 * rows, and shows one summary dialog. Finally it asks the owning ProjetoAtividade to reload its
 * grid. The acesso, id_orgao and id_exercicio values are set once in the constructor and shared by
 * every query and insert.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.util.Stack;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProjetoMnu extends javax.swing.JPanel {

    /**
     * Database gateway used for every SELECT and INSERT in this panel.
     */
    private Acesso acesso;
    private String id_orgao;
    /**
     * Owner screen whose grid is reloaded after every confirmed import, whether or not rows
     * failed.
     */
    private ProjetoAtividade projeto;
    /**
     * Concatenated unquoted into the INSERTs, so it must hold a numeric value.
     */
    private Integer id_exercicio;
    
    /** Creates new form ProjetoMnu */
    public ProjetoMnu(Acesso acesso, ProjetoAtividade projeto, String id_orgao, Integer id_exercicio) {
        // Must run before preencherPPA, because txtPpa is only created inside initComponents and
        // would still be null otherwise.
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.projeto = projeto;
        this.id_exercicio = id_exercicio;
        preencherPPA();
    }
 
    /**
     * Adds one combo item per PPA row, labelled "ANO1 - ANO4" and carrying ID_PPA as text, which
     * the import methods read back through getId; for example the row (3, 2010, 2013) shows "2010
     * - 2013" with id "3".
     */
    private void preencherPPA(){
        String sql = "SELECT ID_PPA, ANO1, ANO4 FROM PPA";
        Vector matriz = acesso.getMatrizPura(acesso.getQuery(sql));
        Object[] lin;
        CampoValor cv;
        for(int i = 0; i < matriz.size(); i++){
            lin = (Object[])matriz.get(i);
            cv = new CampoValor(lin[1] + " - " + lin[2], lin[0].toString());
            txtPpa.addItem(cv);
        }
    }

    public void importarProjetoPpa(){
        // The selection is null when the PPA table returned no rows, so the combo is empty.
        if ( txtPpa.getSelectedItem() == null ){
            JOptionPane.showMessageDialog(this, "Selecione um PPA!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String[] opcoes = new String[]{"Sim", "Não"};
        // showOptionDialog returns the index of the chosen button, and 0 is "Sim"; choosing "Não"
        // or closing the dialog (-1) skips the whole import.
        if ( JOptionPane.showOptionDialog(this, "Deseja importar os Projetos/Atividades/Oper.Especiais do PPA selecionado?", "Confirmação", 
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0 ){

                // Units are copied before projects, and the project import goes on even when some
                // units fail, because importarUnidade only reports its failures.
                importarUnidade();
                String id_ppa = ((CampoValor)txtPpa.getSelectedItem()).getId();
                // id_ppa comes from the combo item's id and is inserted unquoted, while the organ
                // id is quoted as text.
                String sql = "SELECT ID_PROJETO, NOME FROM PPA_PROJETO WHERE ID_PPA = " + id_ppa +
                             " AND ID_ORGAO = " +  Util.quotarStr(id_orgao);
                Vector matriz = acesso.getMatrizPura(acesso.getQuery(sql));
                Object[] lin;
                // Holds "id - name" labels of projects whose insert failed; popping reverses the
                // order, so the last failure is listed first.
                Stack stack = new Stack();
                DlgProgresso dlg = new DlgProgresso(null);
                dlg.setMinProgress(0);
                // An empty result gives max = -1, so the loop body never runs and the success
                // message is still shown; 5 rows give max = 4 and progress values 0 to 4.
                int max = matriz.size() - 1;
                dlg.setMaxProgress(max);
                dlg.getLabel().setText("Importando projetos...");
                dlg.setTitle("Importando");
                dlg.setVisible(true);
                for(int i = 0; i <= max; i++){
                    dlg.setProgress(i);
                    lin = (Object[])matriz.get(i);
                    sql = "INSERT INTO CONTABIL_PROJETO (ID_PROJETO, NOME,ID_EXERCICIO, ID_ORGAO) VALUES (" +
                            Util.quotarStr(lin[0])+", "+Util.quotarStr(lin[1])+", "+id_exercicio+", "+Util.quotarStr(id_orgao)+")";

                    // A failed insert is logged with the gateway's last message and recorded, and
                    // the loop moves on, so one bad row does not stop the rest.
                    if (!acesso.executarSQL(sql) ){
                      System.out.println(sql+" "+acesso.getUltimaMensagem());
                      stack.push(lin[0]+" - "+lin[1]);
                    }
                }
                dlg.dispose();
                if ( !stack.empty() ){
                    String erros = "";
                    while ( !stack.empty() ){
                        erros += stack.pop().toString()+'\n';
                    }
                    erros = "Os projetos abaixo não foram importados. Verifique se eles já estão cadastrados!\n"+erros;
                    JOptionPane.showMessageDialog(this, erros, "Atenção", JOptionPane.WARNING_MESSAGE);
                }else{
                    JOptionPane.showMessageDialog(this, "Projetos importados!", "Informação", JOptionPane.INFORMATION_MESSAGE);
                }
                // Runs after both outcomes so the grid shows whatever did get inserted.
                projeto.preencherGrid();
        }


    }
    
    /**
     * Copies the selected PPA's units for this organ into CONTABIL_UNIDADE with the current
     * exercise and a fixed ID_TRIBUNAL of 0. Its only caller, importarProjetoPpa, has already
     * checked that a PPA is selected. Failures are gathered and shown in one warning, and no
     * success message is shown here.
     */
    private void importarUnidade(){
        String id_ppa = ((CampoValor)txtPpa.getSelectedItem()).getId();
        String sql = "SELECT ID_UNIDADE, ID_PARENTE, NOME, ID_ORGAO, SECRETARIO, CARGO, CPF, ATO, TIPO_UNIDADE "+
                     "FROM PPA_UNIDADE "+
                     "WHERE ID_PPA = "+id_ppa+" AND ID_ORGAO = "+Util.quotarStr(id_orgao);
        Vector matriz = acesso.getMatrizPura(acesso.getQuery(sql));
        Object[] lin;
        Stack stack = new Stack();
        DlgProgresso dlg = new DlgProgresso(null);
        dlg.setMinProgress(0);
        int max = matriz.size() - 1;
        dlg.setMaxProgress(max);
        dlg.getLabel().setText("Importando unidades...");
        dlg.setTitle("Importando");
        dlg.setVisible(true);
        // Same progress and loop bounds as the project import: an empty result gives max = -1 and
        // no iterations.
        for(int i = 0; i <= max; i++){
            dlg.setProgress(i);
            lin = (Object[])matriz.get(i);
            try{
              sql = "INSERT INTO CONTABIL_UNIDADE "+
                    "(ID_UNIDADE, ID_PARENTE, NOME, ID_EXERCICIO, ID_ORGAO, SECRETARIO, CARGO, CPF, ATO, TIPO_UNIDADE, ID_TRIBUNAL) "+
                    "VALUES ("+Util.quotarStr(lin[0])+", "+Util.quotarStr(lin[1])+", "+Util.quotarStr(lin[2])+", "+id_exercicio+
                    ", "+Util.quotarStr(lin[3])+", "+Util.quotarStr(lin[4])+", "+Util.quotarStr(lin[5])+", "+Util.quotarStr(lin[6])+
                    ", "+Util.quotarStr(lin[7])+", "+Util.quotarStr(lin[8])+", 0)";

              // A false return is turned into an exception, so the row ends up in the same catch
              // as any other error thrown while building or running the insert.
              if (!acesso.executarSQL(sql)){
                  System.out.println(sql);
                  throw new RuntimeException(acesso.getUltimaMensagem());

              }
            }catch(Exception e){
              e.printStackTrace();
              // Records the unit as "ID_UNIDADE - NOME" (columns 0 and 2 of the SELECT).
              stack.push(lin[0]+" - "+lin[2]);
            }
        }
        dlg.dispose();
        if ( !stack.empty() ){
          String erros = "";
          while ( !stack.empty() ){
              erros += stack.pop().toString()+'\n';
          }
          erros = "As unidades abaixo não foram importadas. Verifique se elas já estão cadastradas!\n"+erros;
          JOptionPane.showMessageDialog(this, erros, "Atenção", JOptionPane.WARNING_MESSAGE);
        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtPpa = new javax.swing.JComboBox();
        eddyLinkLabel3 = new componente.EddyLinkLabel();

        // Generated layout: a white inner panel holds a bold "PPA" header bar, the labelled combo,
        // and the import link below it.
        setRequestFocusEnabled(false);
        setLayout(new java.awt.BorderLayout());

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setRequestFocusEnabled(false);
        jPanel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel2MouseClicked(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 11));
        jLabel6.setText(" PPA");

        // The header panel only pins the bold label to its bottom edge at a fixed height of 25.
        org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel6)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel10Layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel7.setText("PPA:");

        txtPpa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The combo's action handler is empty, so changing the selection has no effect until the
        // link is clicked.
        txtPpa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPpaActionPerformed(evt);
            }
        });

        eddyLinkLabel3.setBackground(new java.awt.Color(255, 255, 255));
        eddyLinkLabel3.setText("Importar projetos");
        eddyLinkLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Clicking the link is the only shown path that starts an import.
        eddyLinkLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel3MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(eddyLinkLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtPpa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtPpa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(eddyLinkLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        add(jPanel2, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

private void jPanel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanel2MouseClicked
}//GEN-LAST:event_jPanel2MouseClicked

/**
 * Entry point for the import from the UI.
 */
private void eddyLinkLabel3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel3MouseClicked
    importarProjetoPpa();
}//GEN-LAST:event_eddyLinkLabel3MouseClicked

private void txtPpaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPpaActionPerformed
}//GEN-LAST:event_txtPpaActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private componente.EddyLinkLabel eddyLinkLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    /**
     * Holds the CampoValor items filled by preencherPPA; the selected item supplies the PPA id for
     * both imports.
     */
    private javax.swing.JComboBox txtPpa;
    // End of variables declaration//GEN-END:variables

}
