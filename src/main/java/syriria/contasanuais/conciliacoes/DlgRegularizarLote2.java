/*
 * Shows a small dialog with one masked date field and OK and Cancel buttons, and records the
 * user's choice for the caller to read afterwards. The constructor builds the component tree
 * through initComponents. OK asks for confirmation, converts the typed text with Util.parseSqlDate
 * and, only when that result is non-empty, sets the update flag and disposes the window. Cancel
 * clears the flag and disposes. The data and atualizar fields are the only state shared between
 * the two handlers and the getters that expose the outcome.
 */
package syriria.contasanuais.conciliacoes;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgRegularizarLote2 extends HotkeyDialog {

    /**
     * Converted date from the last OK attempt that got past the confirmation. It stays null if OK
     * was never confirmed, and holds the empty string after an attempt with no usable date.
     */
    private String  data;
    /**
     * True only after a confirmed OK with a non-empty date. Closing through the title bar goes
     * through DISPOSE_ON_CLOSE and runs neither handler, so it keeps its current value, which is
     * false on a fresh dialog.
     */
    private boolean atualizar;

    private JButton         btnCancelar;
    private JButton         btnVisualizar;
    private ButtonGroup     buttonGroup1;
    private JLabel          jLabel1;
    private JLabel          jLabel6;
    private JPanel          jPanel1;
    private JPanel          jPanel2;
    private JPanel          jPanel4;
    private JSeparator      jSeparator1;
    private JSeparator      jSeparator3;
    private JLabel          labTitulo;
    private JPanel          pnlCorpo;
    private EddyFormattedTextField txtData1;
    private Acesso acesso;
    /**
     * Lays out three regions on the content pane: the white header in NORTH, the date panel in
     * CENTER and the button bar in SOUTH.
     */
    private void initComponents()
    {

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("Regularização Por Lotes");

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        // The image is loaded from the classpath while the dialog is built, so it must exist at
        // this resource path.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/atualizar2_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The header row holds the title, a fixed 110-pixel gap and the icon, with the separator
        // spanning the full width underneath.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .add(110, 110, 110)
                .add(jLabel6)
                .add(26, 26, 26))
            .add(jSeparator1)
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

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Under the usual look and feels, Alt plus the mnemonic letter presses the button: C for
        // Cancel and O for OK.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("OK");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(198, Short.MAX_VALUE)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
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

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("Data:");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        // The mask takes digit groups of two, two and four between fixed slashes. The masked text
        // is what the OK handler passes to the parser.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(225, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(34, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // The fixed size replaces the layouts' preferred sizes. It is set before
        // setLocationRelativeTo(null) so that screen centering uses the final 367 by 237 size.
        setSize(new Dimension(367, 237));
        setLocationRelativeTo(null);
    }

    /**
     * If the confirmation is declined, the handler returns before anything changes and the dialog
     * stays open.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt)
    {
        if(!Util.confirmado("Você certeza ?"))
            return;
        
        // data is assigned before the emptiness check, so a failed attempt overwrites any earlier
        // value with the empty string.
        data = Util.parseSqlDate(txtData1.getText());
        
        // An empty result leaves the dialog open for another try and leaves atualizar unchanged.
        if(data.equals("")){
            Util.mensagemAlerta("Digite uma data!");
            return;
        }
        
        // The flag is set before dispose, so it already reads true when the caller checks it after
        // the window closes.
        atualizar = true;
        fechar();
    }

    /**
     * Cancel asks for no confirmation and forces atualizar to false even when data holds a value,
     * so callers should test the flag before using getData.
     */
    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        atualizar = false;
        fechar();
    }

    public DlgRegularizarLote2(Window parent, Acesso acesso)
    {
        super(parent, true);
        this.acesso = acesso;
        initComponents();
    }

    /**
     * Both buttons close the dialog through this method. dispose releases the window but leaves
     * the fields readable.
     */
    private void fechar()
    {
        dispose();
    }

    public boolean isAtualizar() {
    	
        return atualizar;
    }

    public String getData() {
        return data;
    }
}
