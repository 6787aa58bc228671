/*
 * Collects options for a report of commitments grouped by bidding (licitação) and passes them to
 * RptEmpenhoLicitacao. The constructor builds the Swing components and presets the period to the
 * whole current exercicio. It then fills two combo boxes from the database through the shared
 * Acesso. Imprimir or Visualizar (and the F6/F7 hooks) run ok, which reads the period, the
 * optional modality filter, the search mode and two check boxes, builds a filter string and an
 * identifier, and asks the report to display. Cancelar or F5 only disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmpenhoLicitacao;

/**
 * Non-modal dialog whose state lives in its Swing components; the only other field is the database
 * access object shared with the report it creates.
 */
public class DlgEmpenhoLicitacao extends HotkeyDialog {

    /**
     * Set once in the constructor and reused by both fill queries and handed to every
     * RptEmpenhoLicitacao built in ok; it must be assigned before preencherLicitacao and
     * preencherModalidade run, since both query through it.
     */
    private Acesso                  acesso;

    /**
     * Order matters: initComponents must come first because every component field is null until it
     * runs, and acesso must be stored before the two fill calls.
     */
    public DlgEmpenhoLicitacao( Acesso acesso ) {
        // A null owner with false makes the dialog non-modal and unowned, so the caller continues
        // while the dialog stays open.
        super(null, false);
        initComponents();
        setLocationRelativeTo(null);

        this.acesso = acesso;

        // For an exercicio N the period starts as 01/01/N to 31/12/N, matching the ##/##/####
        // masks set in initComponents.
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);
        preencherLicitacao();
        preencherModalidade();
        // Adding the first item to an empty JComboBox selects it and fires an action event, and
        // the txtModalidade listener reacts by ticking ckModalidade; this reset after filling
        // keeps the modality filter off until the user picks one.
        ckModalidade.setSelected(false);
    }

    /**
     * Shared by the Cancelar button and the F5 hook; the window's close button reaches the same
     * end through DISPOSE_ON_CLOSE.
     */
    private void fechar() {
        dispose();
    }
    
    /**
     * Loads every row of LICITACAO_MODALIDADE into txtModalidade in the order the database returns
     * them, with no filter by organ or exercicio.
     */
    private void preencherModalidade() {
        String              sql;
        Vector              matriz;
        Object[]            lin;
        
       sql = "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
       
       matriz = acesso.getMatrizPura(sql);
       for(int i = 0; i < matriz.size(); i++) {
           lin = (Object[])matriz.get(i);
           // The shown text is the id formatted with the pattern "00" followed by " - " and the
           // name, while the entry also carries the id as a plain string; ok appends that id to
           // the filter when the modality check box is ticked.
           txtModalidade .addItem( new CampoValor( Util.formatar("00", lin[0]) + " - " + lin[1], Util.extrairStr(lin[0]) ) );
       }
    }
    /**
     * Fills comboLicitacao with the distinct bidding identifiers found on commitments of type EMO
     * for the current organ and exercicio, sorted ascending.
     */
    private void preencherLicitacao() {

        String          sql;
        Vector          qry;
        Object[]        item;

        // The organ id is quoted through Util.quotarStr while the exercicio is inserted as is;
        // rows with a null or empty ID_LICITACAO, or one that is all zeros in one of the listed
        // lengths, are dropped.
        sql = "SELECT DISTINCT ID_LICITACAO FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'EMO' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id ) + "\n" +
              "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
              "AND ID_LICITACAO IS NOT NULL AND ID_LICITACAO <> '' \n" +
              "AND ID_LICITACAO NOT IN ('0', '00', '000', '0000', '00000', '000000', '00000000')\n" +
              "ORDER BY ID_LICITACAO";
        
        qry = acesso.getMatrizPura(sql);
        
        for( int i = 0; i < qry.size(); i++ ) {
            item = (Object[])qry.get(i);
            // The identifier serves as both the visible text and the id, so getId in ok returns
            // exactly what the user sees.
            comboLicitacao.addItem( new CampoValor( Util.extrairStr(item[0]), Util.extrairStr(item[0]) ) );
        }
    }

    /**
     * Gathers the filters and starts the report; visualizar is true for Visualizar/F7 and false
     * for Imprimir/F6, and is passed through unchanged.
     */
    private void ok( Boolean visualizar ) {
        CampoValor          cv, cm;
        String              id = "0", where, data1, data2;
        int                 tipo = 0;
        RptEmpenhoLicitacao rpt;
        
        // Read before the mode check but used only in licitação mode; it is null when the query
        // returned no rows, which leaves id at its default "0".
        cv = (CampoValor) comboLicitacao.getSelectedItem();
        
        data1 = txtData1.getText();
        data2 = txtData2.getText();
        
        where = Util.parseSqlDate( data1.toString() ) + " AND " + Util.parseSqlDate( data2.toString() );
        // When ticked, the selected modality id is appended as an extra condition on
        // E.ID_MODALIDADE; when not ticked the combo's selection is ignored.
        if (ckModalidade.isSelected()) {
            cm = (CampoValor)txtModalidade.getSelectedItem();
            where = where + " AND E.ID_MODALIDADE = " + cm.getId();
        }
        
        // rdLicitacao and rdProcesso share buttonGroup, so at most one is ticked and rdLicitacao
        // starts ticked; any state other than rdLicitacao ticked is treated as process mode.
        if( rdLicitacao.isSelected() ) {
            if (cv != null)
                id = cv.getId();
            // tipo tells the report how to read id: 0 means a bidding identifier taken from the
            // combo, 1 means a process number typed by the user.
            tipo = 0;
        } else {
            // Example: process mode with an empty text field sends id "000" and tipo 1; typing a
            // value sends that text verbatim.
            if (txtProcesso.getText().length() == 0) {
                id = "000";
            } else {
                id = txtProcesso.getText();
            }
            tipo = 1;
        }        
        
        // A new report object is built on every press, so repeated presses use the current field
        // values each time; both dates are also passed separately next to the assembled where
        // string.
        rpt = new RptEmpenhoLicitacao( this, acesso, visualizar, id, where, data1, data2, tipo, ckApenasPago.isSelected(), ckViewSubEmpenhos.isSelected() );
        rpt.exibirRelatorio();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        comboLicitacao = new JComboBox();
        txtProcesso = new JTextField();
        ckModalidade = new JCheckBox();
        txtModalidade = new JComboBox();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        ckApenasPago = new JCheckBox();
        ckViewSubEmpenhos = new JCheckBox();
        // Both mode selectors are JCheckBoxes, but adding them to buttonGroup makes them mutually
        // exclusive like radio buttons.
        rdLicitacao = new JCheckBox();
        rdProcesso = new JCheckBox();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("EMPENHOS POR LICITAÇÃO");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath; getResource returns null if the image is absent,
        // and ImageIcon cannot be built from null.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labSubTitulo))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(255, 255, 255));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button forwards to a private handler so the same action can also be reached from
        // the F-key hooks below.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(255, 255, 255));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(255, 255, 255));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading container gap of 115 that may grow to Short.MAX_VALUE pushes the three
        // buttons to the right edge, with the separator spanning the full width above them.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(115, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Período:");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        comboLicitacao.setFont(new Font("Dialog", Font.PLAIN, 11));

        txtProcesso.setFont(new Font("Dialog", Font.PLAIN, 11));

        ckModalidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckModalidade.setText("Filtrar por modalidade:");
        ckModalidade.setOpaque(false);

        txtModalidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Any selection in txtModalidade, including the automatic one while the combo is being
        // filled, ticks the modality check box through txtModalidadeActionPerformed.
        txtModalidade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtModalidadeActionPerformed(evt);
            }
        });

        ckApenasPago.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckApenasPago.setText("Apenas os pagos");
        ckApenasPago.setOpaque(false);
        ckApenasPago.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckApenasPagoActionPerformed(evt);
            }
        });

        ckViewSubEmpenhos.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckViewSubEmpenhos.setText("Mostrar Sub - Empenhos");
        ckViewSubEmpenhos.setOpaque(false);

        rdLicitacao.setText("Por número da licitação");
        // Starting with licitação mode ticked means ok uses the combo selection unless the user
        // switches to process mode.
        rdLicitacao.setSelected(true);
        buttonGroup.add(rdLicitacao);

        rdProcesso.setText("Por número do processo");
        buttonGroup.add(rdProcesso);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontally, the separators span the full width, txtModalidade stretches, and the other
        // controls stay at their preferred widths in one left-aligned column, followed by a gap of
        // up to 182 that takes the spare space.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(GroupLayout.TRAILING, jSeparator2)
            .add(jSeparator4)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtModalidade, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdProcesso)
                            .add(rdLicitacao)
                            .add(ckViewSubEmpenhos)
                            .add(ckModalidade)
                            .add(ckApenasPago)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .add(4, 4, 4)
                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                            .add(comboLicitacao, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                            .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE))
                        .add(0, 182, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically the order is period, licitação mode and combo, process mode and text field,
        // modality check box and combo, then the two report options, with separators between the
        // groups.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdLicitacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboLicitacao, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdProcesso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckModalidade)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtModalidade, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(ckApenasPago)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(ckViewSubEmpenhos)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Preview path: ok(true).
     */
    private void btnVisualizarActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok( true );   
}//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
}//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print path: ok(false); this matches the F6 hook.
     */
    private void btnImprimirActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok( false );
}//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Ticks the modality filter whenever the user picks a modality, so choosing one is enough to
     * apply it.
     */
    private void txtModalidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtModalidadeActionPerformed
        ckModalidade.setSelected(true);
}//GEN-LAST:event_txtModalidadeActionPerformed

    private void ckApenasPagoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckApenasPagoActionPerformed
    
}//GEN-LAST:event_ckApenasPagoActionPerformed
    
    /**
     * F5 hook; closes the dialog like the Cancelar button labelled F5.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook; runs ok(false) like the Imprimir button labelled F6.
     */
    protected void eventoF6() {
        ok( false );
    }

    @Override
    protected void eventoF7() {
        // F7 hook; runs ok(true) like the Visualizar button labelled F7.
        ok( true );
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdLicitacao and rdProcesso so that ticking one unticks the other.
     */
    private ButtonGroup buttonGroup;
    /**
     * Its state is passed to the report as a boolean argument.
     */
    private JCheckBox ckApenasPago;
    /**
     * Decides in ok whether the txtModalidade selection is added to the where string.
     */
    private JCheckBox ckModalidade;
    /**
     * Its state is passed to the report as the last boolean argument.
     */
    private JCheckBox ckViewSubEmpenhos;
    /**
     * Filled by preencherLicitacao; its entries carry the bidding identifier as both text and id.
     */
    private JComboBox comboLicitacao;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    /**
     * A JCheckBox used as a radio choice through buttonGroup; ok never reads it directly and
     * selects process mode whenever rdLicitacao is not ticked.
     */
    private JCheckBox rdProcesso;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Starts ticked; when ticked, ok takes id from comboLicitacao and sets tipo to 0.
     */
    private JCheckBox rdLicitacao;
    /**
     * Start of the period, masked as ##/##/####; its text is both parsed into the where string and
     * passed to the report as data1.
     */
    private EddyFormattedTextField txtData1;
    /**
     * End of the period, used the same way as txtData1 and passed as data2.
     */
    private EddyFormattedTextField txtData2;
    /**
     * Filled by preencherModalidade; its selection matters only while ckModalidade is ticked.
     */
    private JComboBox txtModalidade;
    /**
     * Free text read only in process mode; an empty field becomes "000" in ok.
     */
    private JTextField txtProcesso;
    // End of variables declaration//GEN-END:variables
}
