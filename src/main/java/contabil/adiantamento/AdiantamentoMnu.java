/*
 * A Swing side menu that works alongside an Adiantamento screen: it launches print dialogs and
 * reports and sets the list filter used by that screen. Report links that need a current process
 * ask the Callback for its number, and the parecer links show an alert when it returns -1. The
 * situation combo and the period fields build a SQL fragment into adiantamento.sqlCondExtra. Then
 * adiantamento.preencherGrid(true) refills the grid. The constructor must store adiantamento
 * before the combo selection it makes, because that selection already runs the filter.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.Util;

import contabil.DlgEmissaoDevolucao;

import org.jdesktop.layout.GroupLayout;

import relatorio.adiantamento.RptAdiantaParecer;

/**
 * Panel built from generated GroupLayout code; the shared state between its handlers is the four
 * fields below plus the filter string it writes into the Adiantamento it was given.
 */
public class AdiantamentoMnu extends javax.swing.JPanel {

    /**
     * Passed as is to the devolução and adiantamento emission dialogs; no method in this class
     * assigns it, so those links send the int field's value rather than asking the callback.
     */
    private int id_processo;
    /**
     * Source of the currently chosen process number for the etiqueta and parecer links; it is
     * asked at click time, so each click sees the selection current at that moment.
     */
    private Callback callback;
    /**
     * Access context handed unchanged to every dialog and report this menu opens.
     */
    private Acesso acesso;
    /**
     * Owner screen whose sqlCondExtra field this menu overwrites and whose grid it refills; it
     * must be non-null before the constructor's cbOpcao selection runs.
     */
    private Adiantamento adiantamento;

    /**
     * Hook the host screen implements to expose its selection without this panel knowing the grid.
     */
    public static abstract class Callback {

        /**
         * Returns the selected process number; the parecer handlers treat -1 as "nothing selected"
         * and show an alert instead of opening anything.
         */
        public abstract int acao();
    }

    /**
     * Creates new form AdiantamentoMnu
     */
    public AdiantamentoMnu(Acesso acesso, Callback callback, Adiantamento adianta) {
        // Must run first: every component field is null until the generated code creates it, and
        // the lines below call methods on them.
        initComponents();

        this.acesso = acesso;
        this.callback = callback;
        this.adiantamento = adianta;

        // Components are visible by default in Swing, so these calls only restate that the period
        // controls are shown.
        cbPeriodo.setVisible(true);
        txtPeriodo1.setVisible(true);
        txtPeriodo2.setVisible(true);
        btnFiltrarPeriodo.setVisible(true);

        // Index -1 leaves cbPeriodo with no selection, so both filter handlers skip the date
        // clause until the user picks "Período". JComboBox fires its action listener here too, but
        // cbPeriodoActionPerformed is empty.
        cbPeriodo.setSelectedIndex(-1);
       
        // Selecting index 1 fires cbOpcaoActionPerformed, so the host grid is filled at once with
        // sqlCondExtra = " and A.SITUACAO = 'A'". This relies on adiantamento being assigned
        // above; moving this line earlier would dereference a null field.
        cbOpcao.setSelectedIndex(1);

    }

    /**
     * Opens the single-label dialog for whatever number the callback returns at click time.
     */
    private void imprimirEtiqueta() {

        // Unlike the parecer handlers, no -1 check is made here, so the value goes straight into
        // the dialog.
        int num_processo = callback.acao();

        DlgEtiquetaProcesso etiqueta_dlg = new DlgEtiquetaProcesso(this.acesso, num_processo);
        etiqueta_dlg.setVisible(true);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Generated form code: creates the headers, seven link labels, the two combos, the masked
        // date fields and the filter button, wires each to a handler below, then lays them out.
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        labListagem = new componente.EddyLinkLabel();
        labImprimir2 = new componente.EddyLinkLabel();
        labDevolucao = new componente.EddyLinkLabel();
        jPanel11 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        labImprimir3 = new componente.EddyLinkLabel();
        cbOpcao = new javax.swing.JComboBox<>();
        labImprimir4 = new componente.EddyLinkLabel();
        labParecer = new componente.EddyLinkLabel();
        labParecerContInterno = new componente.EddyLinkLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtPeriodo2 = new componente.EddyFormattedTextField();
        txtPeriodo1 = new componente.EddyFormattedTextField();
        cbPeriodo = new javax.swing.JComboBox<>();
        btnFiltrarPeriodo = new javax.swing.JButton();

        // Both header strips use the same beige background so the "Atalhos" and "Opções da
        // Listagem" sections read as titled groups.
        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel6.setText(" Atalhos");

        // GroupLayout here comes from the org.jdesktop.layout package (the swing-layout library),
        // whose builders use add() rather than the JDK's addComponent().
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // Icons are loaded with getClass().getResource, so the image files must be on the
        // classpath under /img or ImageIcon construction fails when the panel is built.
        labListagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labListagem.setText("Imprimir Adiantamento");
        labListagem.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labListagem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labListagemMouseClicked(evt);
            }
        });

        labImprimir2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir2.setText("Imprimir Etiquetas (Individ.)");
        labImprimir2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labImprimir2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir2MouseClicked(evt);
            }
        });

        labDevolucao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labDevolucao.setText("Imprimir Devolução");
        labDevolucao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labDevolucao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labDevolucaoMouseClicked(evt);
            }
        });

        jPanel11.setBackground(new java.awt.Color(230, 225, 216));

        jLabel8.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel8.setText(" Opções da Listagem");

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel8, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir3.setText("Imprimir Etiquetas (Bloco)");
        labImprimir3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labImprimir3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir3MouseClicked(evt);
            }
        });

        cbOpcao.setBackground(new java.awt.Color(250, 250, 250));
        cbOpcao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The index order of these three entries is what cbOpcaoActionPerformed and
        // btnFiltrarPeriodoActionPerformed map to the situation codes: 0 adds no filter, 1 adds
        // 'A' and 2 adds 'I'. Reordering the entries changes the filter each index applies.
        cbOpcao.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Todos", "Somente os Ativos", "Somente os Inativos" }));
        cbOpcao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbOpcaoActionPerformed(evt);
            }
        });

        labImprimir4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir4.setText("Imprimir Etiquetas (Seleção)");
        labImprimir4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labImprimir4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir4MouseClicked(evt);
            }
        });

        labParecer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labParecer.setText("Imprimir Parecer");
        labParecer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labParecer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labParecerMouseClicked(evt);
            }
        });

        labParecerContInterno.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labParecerContInterno.setText("Imprimir Parecer Contr. Interno");
        labParecerContInterno.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labParecerContInterno.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labParecerContInternoMouseClicked(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("à");

        jLabel2.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel2.setText("Listar por período:");

        txtPeriodo2.setForeground(new java.awt.Color(0, 0, 255));
        txtPeriodo2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The dd/mm/yyyy mask fixes the text layout that Util.isDate and Util.parseSqlDate receive
        // in the filter handlers.
        txtPeriodo2.setMask("##/##/####");
        txtPeriodo2.setName(""); // NOI18N
        txtPeriodo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPeriodo2ActionPerformed(evt);
            }
        });
        txtPeriodo2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPeriodo2FocusLost(evt);
            }
        });
        txtPeriodo2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtPeriodo2KeyReleased(evt);
            }
        });

        txtPeriodo1.setForeground(new java.awt.Color(0, 0, 255));
        txtPeriodo1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtPeriodo1.setMask("##/##/####");
        txtPeriodo1.setName(""); // NOI18N
        txtPeriodo1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtPeriodo1KeyReleased(evt);
            }
        });

        cbPeriodo.setBackground(new java.awt.Color(250, 250, 250));
        cbPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The single entry sits at index 0, the only index the filter handlers treat as "filter by
        // period". Index -1, set in the constructor, turns the period clause off.
        cbPeriodo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Período" }));
        cbPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbPeriodoActionPerformed(evt);
            }
        });

        btnFiltrarPeriodo.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        btnFiltrarPeriodo.setText("Filtrar");
        btnFiltrarPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFiltrarPeriodoActionPerformed(evt);
            }
        });

        // Vertical order top to bottom: options header, situation combo, shortcuts header, the
        // seven links, the period label, cbPeriodo, the two date fields on one baseline row, then
        // the Filtrar button.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(labImprimir4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(labParecer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(labParecerContInterno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(labDevolucao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(labImprimir3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(0, 0, Short.MAX_VALUE)
                                .add(cbOpcao, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                                .add(20, 20, 20))
                            .add(layout.createSequentialGroup()
                                .add(txtPeriodo1, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(3, 3, 3)
                                .add(txtPeriodo2, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(cbPeriodo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())))))
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(60, 60, 60)
                        .add(jLabel2))
                    .add(layout.createSequentialGroup()
                        .add(72, 72, 72)
                        .add(btnFiltrarPeriodo, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)))
                .add(0, 0, Short.MAX_VALUE))
        );
        // The date fields are fixed at 21 pixels tall and share a BASELINE group with the "à"
        // label so the three align as one row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbOpcao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labDevolucao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labParecer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labParecerContInterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(cbPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtPeriodo2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtPeriodo1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnFiltrarPeriodo)
                .addContainerGap(24, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    /**
     * Sends the id_processo field, not the callback's selection, to the devolução emission dialog.
     */
    private void labDevolucaoMouseClicked(java.awt.event.MouseEvent evt) {
        DlgEmissaoDevolucao dlg = new DlgEmissaoDevolucao(this.acesso, id_processo);
        dlg.setVisible(true);
    }

    /**
     * Delegates to imprimirEtiqueta so the single-label flow stays in one place.
     */
    private void labImprimir2MouseClicked(java.awt.event.MouseEvent evt) {
        this.imprimirEtiqueta();
    }

    /**
     * Like the devolução link, passes the id_processo field rather than asking the callback.
     */
    private void labListagemMouseClicked(java.awt.event.MouseEvent evt) {
                
        DlgEmissaoAdiantamento dlg = new DlgEmissaoAdiantamento(this.acesso, id_processo);
        dlg.setVisible(true);
    }

    /**
     * The block-label dialog receives only the access context; no process number from this panel
     * is involved.
     */
    private void labImprimir3MouseClicked(java.awt.event.MouseEvent evt) {

        DlgEmissaoAdiantaEtiqueta dlg = new DlgEmissaoAdiantaEtiqueta(acesso);
        dlg.setVisible(true);

    }

    /**
     * Rebuilds the whole filter from scratch on every selection change, so earlier fragments never
     * accumulate. Keep this logic in step with btnFiltrarPeriodoActionPerformed, which applies the
     * same rules.
     */
    private void cbOpcaoActionPerformed(java.awt.event.ActionEvent evt) {
     
        // Each branch assigns rather than appends, so the situation fragment always replaces the
        // previous sqlCondExtra.
        if (cbOpcao.getSelectedIndex() == 0) {
            adiantamento.sqlCondExtra = "";
        } else if (cbOpcao.getSelectedIndex() == 1) {
            adiantamento.sqlCondExtra = " and A.SITUACAO = 'A'";
        } else if (cbOpcao.getSelectedIndex() == 2) {
            adiantamento.sqlCondExtra = " and A.SITUACAO = 'I'";
        }

        // Skips the date clause entirely while cbPeriodo has no selection (index -1), which is the
        // state the constructor leaves it in.
        if (cbPeriodo.getSelectedIndex() > -1) {
            if (cbPeriodo.getSelectedIndex() == 0) {
                if (!txtPeriodo1.getText().trim().equals("  /  /    ") && !txtPeriodo2.getText().trim().equals("  /  /    ")) {
                    // Util.isDate gates both fields together: if either fails, no date clause is
                    // added at all. Example: with "Somente os Inativos" and two valid dates,
                    // sqlCondExtra becomes " and A.SITUACAO = 'I' and A.DATA BETWEEN <start> AND
                    // <end>". Each bound comes from Util.parseSqlDate.
                    if (Util.isDate(txtPeriodo1.getText().trim()) && Util.isDate(txtPeriodo2.getText().trim())) {
                        adiantamento.sqlCondExtra += " and A.DATA BETWEEN " + Util.parseSqlDate(txtPeriodo1.getText()) + " AND " + Util.parseSqlDate(txtPeriodo2.getText());
                    } else {
                        // After either alert the method does not return, so the grid is still
                        // refilled with only the situation fragment.
                        Util.mensagemAlerta("Informe um período válido para a listagem");
                    }                
                } else {
                    Util.mensagemAlerta("Informe o período para a listagem");
                }
            }
        }

        // Refills the host grid after sqlCondExtra is final.
        adiantamento.preencherGrid(true);

    }

    /**
     * Opens the selection-based label dialog, which like the block dialog gets only the access
     * context.
     */
    private void labImprimir4MouseClicked(java.awt.event.MouseEvent evt) {           
        
        DlgEmissaoAdiantaEtiqueta2 dlg = new DlgEmissaoAdiantaEtiqueta2(acesso);
        dlg.setVisible(true);
    }

     /**
      * Reads the selection once and reuses it, so the check and the report use the same number.
      */
     private void labParecerMouseClicked(java.awt.event.MouseEvent evt) {
        
        int num_processo = callback.acao();

        if (num_processo != -1) {
            // The process number is turned into a string via Util.extrairStr before the report is
            // built, and the report is shown directly without an intermediate dialog.
            RptAdiantaParecer rpt = new RptAdiantaParecer(this.acesso, true, "", Util.extrairStr(num_processo), null);
            rpt.exibirRelatorio();
        } else {
            Util.mensagemAlerta("Selecione um Processo!");
        }
    }
     
    /**
     * Same -1 guard as the parecer link, but the number is handed as an int to a dialog instead of
     * a report.
     */
    private void labParecerContInternoMouseClicked(java.awt.event.MouseEvent evt) {

        int num_processo = callback.acao();

        if (num_processo != -1) {
            DlgAdiantaParecerContrInterno dlg = new DlgAdiantaParecerContrInterno(acesso, num_processo);
            dlg.setVisible(true);
        } else {
            Util.mensagemAlerta("Selecione um Processo!");
        }
    }
     
    /**
     * Empty handler: key releases in the end-date field start no filtering; only the Filtrar
     * button or a cbOpcao change apply the dates.
     */
    private void txtPeriodo2KeyReleased(java.awt.event.KeyEvent evt) {                                        
        

    }                                       

    /**
     * Empty handler, so typing in the start-date field changes nothing until a filter is applied.
     */
    private void txtPeriodo1KeyReleased(java.awt.event.KeyEvent evt) {                                        


    }                                       

    /**
     * Empty, so choosing "Período" by itself does not refilter; the dates take effect on the next
     * Filtrar click or cbOpcao change.
     */
    private void cbPeriodoActionPerformed(java.awt.event.ActionEvent evt) {                                          
        
      
    }                                         

    /**
     * Empty, so leaving the end-date field does not validate or apply it.
     */
    private void txtPeriodo2FocusLost(java.awt.event.FocusEvent evt) {                                      


    }                                     

    /**
     * Empty, so pressing Enter in the end-date field does not trigger Filtrar.
     */
    private void txtPeriodo2ActionPerformed(java.awt.event.ActionEvent evt) {                                            


    }                                           

    /**
     * Applies the same situation and period rules as cbOpcaoActionPerformed, then refills the
     * grid. It is the explicit way to apply dates typed after the last cbOpcao change.
     */
    private void btnFiltrarPeriodoActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        if (cbOpcao.getSelectedIndex() == 0) {
            adiantamento.sqlCondExtra = "";
        } else if (cbOpcao.getSelectedIndex() == 1) {
            adiantamento.sqlCondExtra = " and A.SITUACAO = 'A'";
        } else if (cbOpcao.getSelectedIndex() == 2) {
            adiantamento.sqlCondExtra = " and A.SITUACAO = 'I'";
        }

        // Index 0 already excludes -1, so no separate "> -1" guard is needed here as in the combo
        // handler.
        if (cbPeriodo.getSelectedIndex() == 0) {

            if (!txtPeriodo1.getText().trim().equals("  /  /    ") && !txtPeriodo2.getText().trim().equals("  /  /    ")) {
                if (Util.isDate(txtPeriodo1.getText().trim()) && Util.isDate(txtPeriodo2.getText().trim())) {
                    adiantamento.sqlCondExtra += " and A.DATA BETWEEN " + Util.parseSqlDate(txtPeriodo1.getText()) + " AND " + Util.parseSqlDate(txtPeriodo2.getText());
                } else {
                    Util.mensagemAlerta("Informe um período válido para a listagem");
                }                
            } else {
                Util.mensagemAlerta("Informe o período para a listagem");
            }

        }

        // Runs even after a period alert, so an invalid period still lists by situation alone.
        adiantamento.preencherGrid(true);
    }                                                 

    // Variables declaration - do not modify                     
    private javax.swing.JButton btnFiltrarPeriodo;
    /**
     * Declared raw while its model is built from a String array, so getSelectedItem would return
     * Object; the handlers only use getSelectedIndex.
     */
    private javax.swing.JComboBox cbOpcao;
    private javax.swing.JComboBox<String> cbPeriodo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labDevolucao;
    private componente.EddyLinkLabel labParecer;
    private componente.EddyLinkLabel labImprimir2;
    private componente.EddyLinkLabel labImprimir3;
    private componente.EddyLinkLabel labImprimir4;
    private componente.EddyLinkLabel labListagem;
    private componente.EddyLinkLabel labParecerContInterno;
    private componente.EddyFormattedTextField txtPeriodo1;
    private componente.EddyFormattedTextField txtPeriodo2;
    // End of variables declaration                   
}
