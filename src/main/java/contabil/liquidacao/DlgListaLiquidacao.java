/*
 * Builds and runs a modal-style print dialog for the liquidation listing, and optionally the GRD
 * and GPS reports for the same liquidations. The constructor fixes a base WHERE clause from the
 * report kind and the current órgão. Each print or preview action first closes the dialog, then
 * calls visualizar. visualizar calls montarRelatorio to turn the radio-button selections into the
 * AND filters and ORDER BY clause, then passes string-built SQL to RptListaLiquidacao, RptGrd and
 * RptGPS. The fields where, and, order and sql are shared state between these two methods, so
 * montarRelatorio must run before the queries are concatenated.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptGPS;
import relatorio.RptGrd;
import relatorio.RptListaLiquidacao;

/**
 * Extends HotkeyDialog, whose eventoF5 to eventoF7 hooks are overridden below so the function keys
 * do what the three buttons named after them do.
 */
public final class DlgListaLiquidacao extends HotkeyDialog {

    /**
     * Holds the three empenho-type radios, so exactly one of "all", "only empenhos" and "only
     * sub-empenhos" is chosen; montarRelatorio adds a TIPO_DESPESA filter for the last two and
     * nothing for the first.
     */
    private ButtonGroup GroupEmpenho;
    /**
     * Ordering choice between rdLancto and jRadioButton2; montarRelatorio only tests rdLancto, so
     * the alphabetical order is its else branch.
     */
    private ButtonGroup GroupOrdem;
    /**
     * Makes rdNaoImpresso, rdNumero and rdEmpenho mutually exclusive, which is what keeps
     * montarRelatorio from combining the date, number-range and not-printed filters even though
     * the date test is a separate if.
     */
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * GRD copy count: rdGrd2 or rdGrd3, read in visualizar as 2 or 3.
     */
    private ButtonGroup buttonGroup;
    /**
     * Both check boxes start selected in initComponents but the Acesso constructor clears them, so
     * GPS and GRD reports are off until the user ticks them.
     */
    private JCheckBox chkGPS;
    private JCheckBox chkGrd;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JRadioButton jRadioButton2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdEmp;
    private JRadioButton rdEmpSub;
    private JRadioButton rdEmpenho;
    private JRadioButton rdEmpenhoTodos;
    private JRadioButton rdGrd2;
    private JRadioButton rdGrd3;
    private JRadioButton rdLancto;
    private JRadioButton rdNaoImpresso;
    private JRadioButton rdNumero;
    /**
     * Masked date inputs; their text is handed to Util.parseSqlDate both for the listing filter
     * and for the GPS period.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Integer-only fields whose raw text is concatenated into the E.ID_EMPENHO BETWEEN filter.
     */
    private EddyNumericField txtEmpenho1;
    private EddyNumericField txtEmpenho2;
    // End of variables declaration

    private void initComponents() {
        // Every component is created before any is configured, because later layout code refers to
        // all of them; pack() at the end gives the dialog the real size that centralizar_form
        // needs.
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        GroupEmpenho = new ButtonGroup();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        rdNumero = new JRadioButton();
        rdNaoImpresso = new JRadioButton();
        txtData1 = new EddyFormattedTextField();
        txtData2 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        rdGrd2 = new JRadioButton();
        rdGrd3 = new JRadioButton();
        jSeparator2 = new JSeparator();
        chkGrd = new JCheckBox();
        jSeparator4 = new JSeparator();
        rdLancto = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        chkGPS = new JCheckBox();
        txtEmpenho1 = new EddyNumericField();
        rdEmpenho = new JRadioButton();
        jLabel3 = new JLabel();
        txtEmpenho2 = new EddyNumericField();
        jSeparator5 = new JSeparator();
        rdEmpenhoTodos = new JRadioButton();
        rdEmp = new JRadioButton();
        rdEmpSub = new JRadioButton();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();

        // Closing from the title bar disposes the dialog, the same end state as fechar.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Gaining focus is forwarded to formWindowGainedFocus, which does nothing; losing focus is
        // ignored.
        addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowGainedFocus(final WindowEvent evt) {
                formWindowGainedFocus(evt);
            }

            @Override
            public void windowLostFocus(final WindowEvent evt) {
            }
        });

        // Bottom strip with a preferred height of 50, placed in the SOUTH region of the content
        // pane.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancel only closes the dialog; no report is built.
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // Print path: closes, then visualizar(false).
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        // Preview path: closes, then visualizar(true); the boolean is passed unchanged to every
        // report class.
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        final GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The three buttons are pushed to the right edge by a leading gap that starts at 69 and
        // may grow without bound; the separator spans the full width with a preferred width of
        // 388.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING,
                        jPanel4Layout.createSequentialGroup().addContainerGap(69, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED)
                                .add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap())
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE));
        // Vertical order is the 10-pixel separator, then the buttons on one baseline, with
        // Visualizar and Cancelar fixed at 25 pixels high.
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING,
                        jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        rdNumero.setBackground(new Color(255, 255, 255));
        // "Por data" option; when selected, montarRelatorio filters L.DATA between the two date
        // fields.
        GroupTipo.add(rdNumero);
        rdNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdNumero.setText("Por data");
        rdNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdNaoImpresso.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdNaoImpresso);
        rdNaoImpresso.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Default filter, so a dialog used without changes lists only unprinted liquidations
        // entered by the logged-in user, whose login the constructor appends to this label.
        rdNaoImpresso.setSelected(true);
        rdNaoImpresso.setText("Somente os não impressos e do usuário: ");
        rdNaoImpresso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData1.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("VENCIMENTO");
        // Pressing any key in a date field selects rdNumero, so typing a date switches the filter
        // mode without a separate click.
        txtData1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        txtData2.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("VENCIMENTO");
        txtData2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("à");

        rdGrd2.setBackground(new Color(255, 255, 255));
        // Two copies is the default GRD count.
        buttonGroup.add(rdGrd2);
        rdGrd2.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdGrd2.setSelected(true);
        rdGrd2.setText("Imprimir GRDs em 2 vias");
        rdGrd2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdGrd3.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdGrd3);
        rdGrd3.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdGrd3.setText("Imprimir GRDs em 3 vias");
        rdGrd3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkGrd.setBackground(new Color(255, 255, 255));
        chkGrd.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkGrd.setSelected(true);
        chkGrd.setText("Imprimir GRDs");
        // The listener does nothing; the check box state is only read when visualizar runs.
        chkGrd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                chkGrdActionPerformed(evt);
            }
        });

        jSeparator4.setOrientation(SwingConstants.VERTICAL);

        rdLancto.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdLancto);
        rdLancto.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Launch order (by L.ID_LIQUIDACAO) is the default ordering.
        rdLancto.setSelected(true);
        rdLancto.setText("Ordem de lançamento");

        jRadioButton2.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(jRadioButton2);
        jRadioButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jRadioButton2.setText("Ordem alfabética");

        chkGPS.setBackground(new Color(255, 255, 255));
        chkGPS.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkGPS.setSelected(true);
        chkGPS.setText("Imprimir GPS");
        chkGPS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                chkGPSActionPerformed(evt);
            }
        });

        // An empty decimal format together with setIntegerOnly keeps the text a plain whole
        // number, which is inserted into the SQL as is.
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName("ID_FORNECEDOR");
        // Only keyPressed has an effect here (it selects rdEmpenho); the focus-lost and
        // key-released handlers are empty.
        txtEmpenho1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(final FocusEvent evt) {
                txtEmpenho1FocusLost(evt);
            }
        });
        txtEmpenho1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent evt) {
                txtEmpenho1KeyPressed(evt);
            }

            @Override
            public void keyReleased(final KeyEvent evt) {
                txtEmpenho1KeyReleased(evt);
            }
        });

        rdEmpenho.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdEmpenho);
        rdEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpenho.setText("Por empenho:");
        rdEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel3.setText("à");

        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName("ID_FORNECEDOR");
        txtEmpenho2.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(final FocusEvent evt) {
                txtEmpenho2FocusLost(evt);
            }
        });
        txtEmpenho2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent evt) {
                txtEmpenho2KeyPressed(evt);
            }

            @Override
            public void keyReleased(final KeyEvent evt) {
                txtEmpenho2KeyReleased(evt);
            }
        });

        rdEmpenhoTodos.setBackground(new Color(255, 255, 255));
        GroupEmpenho.add(rdEmpenhoTodos);
        rdEmpenhoTodos.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpenhoTodos.setSelected(true);
        rdEmpenhoTodos.setText("Empenhos e sub-empenhos");

        rdEmp.setBackground(new Color(255, 255, 255));
        GroupEmpenho.add(rdEmp);
        rdEmp.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmp.setText("Somente empenhos");

        rdEmpSub.setBackground(new Color(255, 255, 255));
        GroupEmpenho.add(rdEmpSub);
        rdEmpSub.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpSub.setText("Somente sub-empenhos");

        GroupLayout pnlCorpoLayout;
        pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout: the not-printed option, then the date and empenho rows sharing one
        // column of start fields and one column of "à"-plus-end fields, then the GRD and GPS
        // columns split by jSeparator4, then the empenho-type radios below full-width separators.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup().add(rdEmpSub).add(0, 0, Short.MAX_VALUE))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(chkGrd).add(rdGrd2).add(rdGrd3)).addPreferredGap(LayoutStyle.UNRELATED)
                                                        .add(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(chkGPS).add(rdLancto).add(jRadioButton2)))
                                                .add(rdNaoImpresso)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdNumero).add(rdEmpenho)).addPreferredGap(LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtEmpenho1, 0, 1, Short.MAX_VALUE)
                                                                .add(txtData1, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                                .add(pnlCorpoLayout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                                                .add(pnlCorpoLayout.createSequentialGroup().add(jLabel3).addPreferredGap(LayoutStyle.RELATED)
                                                                        .add(txtEmpenho2, 0, 1, Short.MAX_VALUE))))).add(48, 48, 48))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator2, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                                                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdEmp).add(rdEmpenhoTodos)).add(0, 0, Short.MAX_VALUE)))
                                        .addContainerGap()))));
        // Vertical layout top to bottom: not-printed option, date row, empenho row, separator, the
        // GPS and GRD columns side by side next to the vertical separator, separator, then the
        // three empenho-type radios.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(rdNaoImpresso).addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdNumero).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(rdEmpenho).add(jLabel3)
                                .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(9, 9, 9).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator4)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(pnlCorpoLayout.createSequentialGroup().add(chkGPS, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(rdLancto)
                                                        .addPreferredGap(LayoutStyle.RELATED).add(jRadioButton2))
                                                .add(pnlCorpoLayout.createSequentialGroup().add(chkGrd).addPreferredGap(LayoutStyle.UNRELATED).add(rdGrd2)
                                                        .addPreferredGap(LayoutStyle.RELATED).add(rdGrd3))).add(12, 12, 12))).addPreferredGap(LayoutStyle.RELATED).add(jSeparator5, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED).add(rdEmpenhoTodos).addPreferredGap(LayoutStyle.UNRELATED).add(rdEmp).addPreferredGap(LayoutStyle.UNRELATED).add(rdEmpSub)
                        .add(25, 25, 25)));

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("LISTAGEM DE LIQUIDAÇÃO");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // Icon loaded from the classpath resource /img/imprimir_48.png.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        final GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Header: title and subtitle stacked on the left, icon on the right after a gap that
        // starts at 99 and may grow, and a full-width separator under both.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup().addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 99, Short.MAX_VALUE)
                        .add(jLabel6).addContainerGap()).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE));
        // The icon's column is at least 46 pixels high; the separator sits below the taller of the
        // two columns.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup().addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2))
                                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 46, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Sizes the dialog to its components' preferred sizes; this must stay last so the size
        // reflects the finished layout.
        pack();
    }                        

    private void formWindowGainedFocus(final WindowEvent evt) {                                       
    }                                      


    /**
     * The dialog is disposed before the report runs, and visualizar still reads the selections
     * from the component fields.
     */
    private void btnVisualizarActionPerformed(final ActionEvent evt) {                                              
        fechar();
        visualizar(true);
    }                                             

    private void btnCancelarActionPerformed(final ActionEvent evt) {                                            
        fechar();
    }                                           

    /**
     * Same as preview except visualizar gets false.
     */
    private void btnImprimirActionPerformed(final ActionEvent evt) {                                            
        fechar();
        visualizar(false);
    }                                           

    /**
     * Typing an end date also switches to the date filter, matching txtData1KeyPressed.
     */
    private void txtData2KeyPressed(final KeyEvent evt) {                                    
        rdNumero.setSelected(true);
    }                                   

    private void txtData1KeyPressed(final KeyEvent evt) {                                    
        rdNumero.setSelected(true);
    }                                   

    /**
     * Intentionally empty handlers; only keyPressed on these fields changes state.
     */
    private void txtEmpenho1FocusLost(final FocusEvent evt) {                                      
    }                                     

    private void txtEmpenho1KeyReleased(final KeyEvent evt) {                                        
    }                                       

    private void txtEmpenho2FocusLost(final FocusEvent evt) {                                      
    }                                     

    private void txtEmpenho2KeyReleased(final KeyEvent evt) {                                        
    }                                       

    /**
     * Typing in either number field selects "Por empenho", deselecting the other GroupTipo
     * options.
     */
    private void txtEmpenho1KeyPressed(final KeyEvent evt) {                                    
        rdEmpenho.setSelected(true);
    }                                   

    private void txtEmpenho2KeyPressed(final KeyEvent evt) {                                    
        rdEmpenho.setSelected(true);
    }                                   

    /**
     * No action on toggling; the state is read in visualizar.
     */
    private void chkGrdActionPerformed(final ActionEvent evt) {
    }                                      

    private void chkGPSActionPerformed(final ActionEvent evt) {
    }                                      

    /**
     * F5 hotkey, same as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hotkey, same as the Imprimir button.
     */
    protected void eventoF6() {
        fechar();
        visualizar(false);
    }

    /**
     * F7 hotkey, same as the Visualizar button.
     */
    @Override
    protected void eventoF7() {
        fechar();
        visualizar(true);
    }


    /**
     * Base WHERE clause set by the constructor; the GRD branch of visualizar appends a retention
     * condition to it, so later queries in the same call see that extra condition.
     */
    private String where = "";
    /**
     * AND filters rebuilt from the selections by montarRelatorio.
     */
    private String and = "";
    /**
     * ORDER BY clause chosen by montarRelatorio from rdLancto.
     */
    private String order = "";
    private Acesso acesso;
    /**
     * SELECT and FROM part of the listing query, set by montarRelatorio and combined with where,
     * and and order in visualizar.
     */
    String sql = "";
    /**
     * Report kind: 1 selects TIPO_DESPESA 'EMO' and 'SEO', any other value selects 'EMR' and
     * 'SER'.
     */
    private int relatorio;
    /**
     * Holds the flag given to setNaoGerarGPS.
     */
    private boolean naoGerarGpsGdr = false;


    /**
     * Only passes parent and modality to HotkeyDialog; no components are built here, so the Acesso
     * constructor is the one that makes a usable dialog.
     */
    public DlgListaLiquidacao(final Frame parent, final boolean modal) {
        super(parent, modal);
    }

    /**
     * Centers the dialog on the screen from its current size; with a 1920x1080 screen and a
     * 400x300 dialog, x = (1920-400)/2 = 760 and y = (1080-300)/2 = 390.
     */
    public void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }


    /**
     * Builds the components, then resets defaults, centers, stores the access and report kind and
     * fixes the base WHERE; centering must follow initComponents because pack() sets the size it
     * uses.
     */
    public DlgListaLiquidacao(final Acesso acesso, final int relatorio) {
        this(null, false);
        initComponents();
        // Overrides the selected state set in initComponents so GRD and GPS are off by default.
        chkGrd.setSelected(false);
        chkGPS.setSelected(false);
        centralizar_form();

        this.acesso = acesso;
        this.relatorio = relatorio;

        // Both branches limit rows to the current órgão, quoted by Util.quotarStr; only the
        // TIPO_DESPESA list differs by report kind.
        if (relatorio == 1) {
            where = "\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        } else {
            where = "\nWHERE E.TIPO_DESPESA IN ('EMR', 'SER') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        }

        // Shows the login that the not-printed filter in montarRelatorio compares against
        // L.OPERADOR.
        rdNaoImpresso.setText(rdNaoImpresso.getText() + Global.Usuario.login);
    }

    /**
     * Releases the dialog window; every action path calls this first.
     */
    public void fechar() {
        dispose();
    }

    /**
     * Runs the listing report, then the optional GRD and GPS reports, all built from the same
     * where and and strings so they cover the same liquidations.
     */
    private void visualizar(final boolean ver) {
        montarRelatorio();

        // Writes the listing query without its ORDER BY to standard output.
        System.out.println(sql + where + and);

        String sql1 = sql + where + and;

        // The listing report receives the full query as one string: base SELECT, then WHERE, then
        // filters, then ordering.
        RptListaLiquidacao rpt = new RptListaLiquidacao(this, acesso, ver, sql + where + and + order);
        rpt.exibirRelatorio();

        String where_sql;

        // Picks the plan-account codes for the retention filter by exercise year: one list below
        // 2013, another from 2013 on; the user's AND filters are appended so GPS rows follow the
        // same selection.
        if (Global.exercicio < 2013) {
            where_sql = "\nand FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')" + and;
        } else {
            where_sql = "\nand FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('218810102')" + and;
        }

        // GRD is only attempted when checked; a probe query first checks that at least one
        // selected liquidation has a retention.
        if (chkGrd.isSelected()) {

            // The inner join on CONTABIL_RETENCAO keeps only liquidations with at least one
            // retention row for that liquidation, so zero rows means there is nothing to put on a
            // GRD.
            final String sql2 = "SELECT E.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_RETENCAO R on R.ID_REGEMPENHO = E.ID_REGEMPENHO AND R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + where
                    + "\nAND R.ID_REGEMPENHO = L.ID_REGEMPENHO" + and;

            EddyDataSource.Query qry = acesso.newQuery(sql2);

            // An empty probe shows a message and skips RptGrd; the GPS step below still runs.
            if (qry.getRowCount() == 0) {
                JOptionPane.showMessageDialog(null, "Os empenhos relacionados não contém GPD");
            } else {
                where += "\nAND (SELECT COUNT(*) FROM CONTABIL_RETENCAO R WHERE R.ID_REGEMPENHO = L.ID_REGEMPENHO) > 0\n";

                // Copy count is 2 unless "3 vias" is selected.
                int grd = 2;

                if (rdGrd3.isSelected()) {
                    grd = 3;
                }

                // RptGrd gets the WHERE and the filters-plus-ordering as separate strings instead
                // of a finished query.
                final RptGrd rptGRD = new RptGrd(this, acesso, ver, where, and + order, "", grd);
                rptGRD.exibirRelatorio();
            }
        }

        // GPS is attempted only when checked; any exception while building or running the queries
        // ends in the same "no GPS" message.
        if (chkGPS.isSelected()) {
            try {

                // Detail rows for the GPS report; COD_GPS comes from the retention unless it is
                // null or 0, in which case the supplier's code is used, so a retention code of 0
                // with a supplier code of 2100 yields 2100.
                String sql_gps = "select extract(month from l.DATA)||'/'||extract(year from l.DATA) as REFERENCIA,\n"
                        + "extract(month from r.VENCIMENTO) as MES, extract(year from r.VENCIMENTO) as ANO,\n"
                        + "E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, f.CIDADE,  \n"
                        + "L.VALOR, L.ID_REGEMPENHO, F.ID_ORGAO, F.ENDERECO, F.FONE, f.NUMERO, f.BAIRRO, f.CEP, fc.ID_CEI, fc.CEI, \n"
                        + "r.VENCIMENTO, l.DOCUMENTO, case when r.COD_GPS is null or r.COD_GPS = 0 then f.COD_GPS else r.COD_GPS end as COD_GPS, l.VALOR as VL_RETIDO\n"
                        + "from CONTABIL_LIQUIDACAO L\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = L.ID_REGEMPENHO AND R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n"
                        + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                        + "LEFT JOIN FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI"
                        + where + "\nand substring(D.ID_DESPESA from 1 for 6) in ('339036', '339039', '449036', '449039', '449051') " + where_sql;

                // Sum of L.VALOR over exactly the same joins and filters as the detail query,
                // passed to RptGPS alongside it.
                String sql_gps_val_retido = "select sum(l.VALOR) \n"
                        + "from CONTABIL_LIQUIDACAO L\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = L.ID_REGEMPENHO AND R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n"
                        + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                        + "LEFT JOIN FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI \n"
                        + where + "\nand substring(D.ID_DESPESA from 1 for 6) in ('339036', '339039', '449036', '449039', '449051') " + where_sql;

                String data1;
                String data2;

                // If the first date field holds any characters besides the mask, both fields are
                // parsed; otherwise the period is the whole exercise year, so for exercise N it is
                // N-01-01 to N-12-31.
                if (Util.desmascarar(txtData1.getMask(), txtData1.getText()).trim().length() > 0) {
                    data1 = Util.parseSqlDate(txtData1.getText());
                    data2 = Util.parseSqlDate(txtData2.getText());
                } else {
                    data1 = Global.exercicio + "-01-01";
                    data2 = Global.exercicio + "-12-31";
                }

                // Both queries are executed here only to test for rows; RptGPS receives the SQL
                // text, not these results.
                final EddyDataSource.Query qry = acesso.newQuery(sql_gps);
                final EddyDataSource.Query qry2 = acesso.newQuery(sql_gps_val_retido);

                // Either query returning no rows skips the report with a message.
                if (qry.getRowCount() == 0 || qry2.getRowCount() == 0) {
                    JOptionPane.showMessageDialog(null, "Os empenhos relacionados não contém GPS");
                } else {
                    final RptGPS rpt1 = new RptGPS(this, acesso, ver, sql_gps, "", "", false, data1, data2, 0, where + and + order, true, sql_gps_val_retido);
                    rpt1.exibirRelatorio();
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Os empenhos relacionados não contém GPS");
            }
        }
    }

    /**
     * Rebuilds the listing SELECT and the AND filters from the current selections and appends the
     * ORDER BY; visualizar depends on these fields being set before it concatenates them.
     */
    private void montarRelatorio() {
        // Cleared first so filters from an earlier call are not kept.
        and = "";

        // Base listing columns; liquidations are joined to their empenho and to the supplier of
        // the same órgão.
        sql = "SELECT L.DATA, E.ID_EXERCICIO, E.ID_REGEMPENHO, E.ID_EMPENHO||'' as ID_EMPENHO, E.NUMERO, E.ID_FICHA, \n"
                + "F.NOME AS FORNECEDOR, E.HISTORICO, L.VALOR, F.NOME AS FORNECEDOR, L.DOCUMENTO, L.ID_LIQUIDACAO\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO";

        // Date range filter; both fields go through Util.parseSqlDate and are inserted between
        // BETWEEN and AND.
        if (rdNumero.isSelected()) {
            and += "\nAND L.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());
        }

        // Number range filter; an empty end field reuses the start, so start 10 and empty end
        // gives "BETWEEN 10 AND 10", a single empenho.
        if (rdEmpenho.isSelected()) {
            and += "\nand E.ID_EMPENHO BETWEEN " + txtEmpenho1.getText() + " AND "
                    + (txtEmpenho2.getText().equals("") ? txtEmpenho1.getText() : txtEmpenho2.getText());
        } else if (rdNaoImpresso.isSelected()) {
            and += "\nAND L.IMPRESSO = 'N'";
            and += "\nAND L.OPERADOR = " + Util.quotarStr(Global.Usuario.login);
        }

        // Empenho-type filter: rdEmp keeps 'EMO'/'EMR', rdEmpSub keeps 'SEO'/'SER', and the "all"
        // option adds nothing.
        if (rdEmp.isSelected()) {
            and += "\nand e.TIPO_DESPESA in ('EMO', 'EMR') ";
        } else if (rdEmpSub.isSelected()) {
            and += "\nand e.TIPO_DESPESA in ('SEO', 'SER') ";
        }

        // Launch order sorts by liquidation id; the alternative sorts by supplier name, then
        // empenho id, then number.
        if (rdLancto.isSelected()) {
            order += "\nORDER BY L.ID_LIQUIDACAO";
        } else {
            order += "\nORDER BY F.NOME, E.ID_EMPENHO, E.NUMERO";
        }

    }

    /**
     * Stores the given flag in naoGerarGpsGdr.
     */
    public void setNaoGerarGPS(final boolean naoGerarGPS) {
        naoGerarGpsGdr = naoGerarGPS;
    }
}
