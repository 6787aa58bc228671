/*
 * Shows one tab for each entity's balance entry, each a PanBalancoEntidade built from that entry's
 * financial, patrimonial and budget balances and its patrimonial-variation statement. The Ok
 * button calls atualizarBalanco on every panel. If any panel throws ParseException, the dialog
 * selects the first failing tab, shows a warning and stays open. Only when all panels succeed does
 * it set ok and dispose. Closing the window any other way leaves ok false, so formWindowClosed
 * shows a message that all changes were disregarded.
 */
package syriria.contasanuais.balanco;

import syriria.contasanuais.balanco.xml.BalancosEntidade_;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class DlgConferenciaBalanco extends HotkeyDialog {

    /**
     * Panels in the same order as the tabs, so the Ok handler can visit every tab's panel without
     * walking the tabbed pane.
     */
    private List<PanBalancoEntidade> balancos = new ArrayList<PanBalancoEntidade>();
    private Acesso acesso;
    /**
     * Set only after every panel updated without error, and read by formWindowClosed to decide
     * whether to show the disregarded-changes message.
     */
    private boolean ok;
    
    /** Creates new form DlgConferenciaBalanco */
    public DlgConferenciaBalanco(java.awt.Frame parent, Acesso acesso, BalancosEntidade_[] balancosEntidade) {
        // The second argument makes the dialog modal, so the caller's setVisible(true) returns
        // only after the dialog is closed.
        super(parent, true);
        initComponents();
        this.acesso = acesso;
        // Builds one tab per array element, in array order; an empty array gives a dialog with no
        // tabs, where Ok succeeds at once.
        for (BalancosEntidade_ bal : balancosEntidade) {
            
            PanBalancoEntidade pan = new PanBalancoEntidade(bal.getBalancoFinanceiro(), 
                                                            bal.getBalancoPatrimonial(), 
                                                            bal.getBalancoOrcamentario(), 
                                                            bal.getDemVariacoesPatrimoniais());
            balancos.add(pan);
            // Entity code 0 is titled "Consolidado". Any other code looks up the ID_ORGAO whose
            // ID_TRIBUNAL equals the code and formats it with the ##.##.## mask.
            tab.add(bal.getEntidadeCtb() == 0 ? "Consolidado" : Util.mascarar("##.##.##", acesso.getPrimeiroValorStr(acesso.getConexao(), "select ID_ORGAO from CONTABIL_ORGAO where ID_TRIBUNAL = " + bal.getEntidadeCtb())), pan);
            
        }
    
        centralizar();
        // The reference year is the one before the current exercise: with Global.exercicio at 2025
        // the title ends in " - Referência: 2024".
        setTitle(getTitle() + " - Referência: " + (Global.exercicio - 1));
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jButton1 = new javax.swing.JButton();
        tab = new javax.swing.JTabbedPane();
        labAjuda1 = new EddyLinkLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Conferência do balanço");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton1.setText("Ok");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(tab, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(labAjuda1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 119, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tab, javax.swing.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(labAjuda1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Keeps only the first panel that fails. The loop still calls atualizarBalanco on every
        // later panel rather than stopping at the first error.
        PanBalancoEntidade invalido = null;
        for (PanBalancoEntidade pan : balancos) {
            try {
                pan.atualizarBalanco();
            } catch (ParseException ex) {
                ex.printStackTrace();
                if (invalido == null) {
                    invalido = pan;
                }
            }
        }
        // On any failure, brings the offending tab forward and returns without setting ok, so the
        // user can correct values and press Ok again.
        if (invalido != null) {
            tab.setSelectedComponent(invalido);
            javax.swing.JOptionPane.showMessageDialog(this, "Há valores inválidos nesta aba. Corrija-os antes de confirmar.", getTitle(), javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }
        // ok must be set before dispose, because dispose fires windowClosed, which reads ok.
        ok = true;
        dispose();
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // Reached when the window is closed without a successful Ok. Setting ok afterwards stops a
        // repeated windowClosed event from showing the message twice.
        if (!ok) {
            Util.mensagemInformacao("Todas as alterações foram desconsideradas!");
            ok = true;
        }
    }
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {
        // Opens the help page for this screen through Util.abrirURL.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Conferência do Balanço (Syriria)");
    }                                       
                                       

    // Variables declaration - do not modify
    private javax.swing.JButton jButton1;
    public EddyLinkLabel labAjuda1;
    private javax.swing.JTabbedPane tab;
    // End of variables declaration
    
   
    
}
