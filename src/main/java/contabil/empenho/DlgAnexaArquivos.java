/*
 * Shows a modal dialog that lists the registros of one empenho typed by the user, each paired with
 * the attachment record stored for it, and lets the user insert, replace, edit, download or delete
 * that attachment. The empenho rows come from the main connection in acesso, while attachment rows
 * are read and written through a connection taken from ConexaoArquivo for each operation. Editing
 * follows ModeloTeclas states: Alterar or Inserir Documento puts the selected row into ALTERACAO
 * and sets a flag, and Salvar later reads that flag to choose between anexarDocumento and
 * alterarDocumento. Stored files are packed into a one-entry ZIP by compactar before being
 * written.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.apache.poi.util.IOUtils;

/**
 * Extends HotkeyDialog and overrides its eventoF5, eventoF6 and eventoF7 hooks below; the table
 * model, the key model and the edit flags further down are shared by every handler, so a handler
 * must leave them in NAVEGACAO-ready state when it finishes.
 */
public class DlgAnexaArquivos extends HotkeyDialog {


    // <editor-fold defaultstate="collapsed" desc="Variaveis">
    private javax.swing.ButtonGroup GroupConta;
    private javax.swing.ButtonGroup GroupOpcao;
    private javax.swing.ButtonGroup GroupTipo;
    private javax.swing.JButton btnFechar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    public componente.EddyLinkLabel labDownloadDocumento;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    public componente.EddyLinkLabel lblAlterar;
    public componente.EddyLinkLabel lblCancelar;
    public componente.EddyLinkLabel lblInserirAnexar;
    private javax.swing.JLabel lblPossuiAnexo;
    public componente.EddyLinkLabel lblRemover;
    public componente.EddyLinkLabel lblSalvar;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JScrollPane scrlItem;
    private componente.EddyNumericField txtEmpenho;
    // </editor-fold>
    private Callback callback;
    /**
     * Main connection holder; preencherTabela runs its empenho query through it, and it is also
     * passed to every ConexaoArquivo.getConexaoArquivos call to reach the attachment database.
     */
    private componente.Acesso acesso;//CONEXAÃO
    private Acesso acessoAnexo; // CONEXÃO COM O BANCO DE ANEXOS
    private String sql_tabela;
    private EddyTableModel eddyModel;
    /**
     * Built in code by iniciarTabela rather than in initComponents, then placed inside scrlItem.
     */
    private JTable tblItem;

    /**
     * Builds the fixed Swing layout: a header panel at NORTH, the empenho field, table and action
     * links at CENTER, and the Possui anexo legend, Download link and close button at SOUTH.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupTipo = new javax.swing.ButtonGroup();
        GroupOpcao = new javax.swing.ButtonGroup();
        GroupConta = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnFechar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        lblPossuiAnexo = new javax.swing.JLabel();
        labDownloadDocumento = new componente.EddyLinkLabel();
        pnlCorpo = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        txtEmpenho = new componente.EddyNumericField();
        scrlItem = new javax.swing.JScrollPane();
        lblAlterar = new componente.EddyLinkLabel();
        lblSalvar = new componente.EddyLinkLabel();
        lblCancelar = new componente.EddyLinkLabel();
        lblRemover = new componente.EddyLinkLabel();
        lblInserirAnexar = new componente.EddyLinkLabel();

        // Disposing on close frees the dialog, but only fechar and eventoF5 also run the callback.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Anexos");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("Anexar Documentos");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labSubTitulo.setText("Selecione o empenho para anexar arquivo ou para alterar o anexo.");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/monitor_48.png"))); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // GroupLayout from the org.jdesktop.layout library, with the gap after the titles
        // stretching so the icon stays at the right edge.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 503, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 960, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labSubTitulo)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // Header panel goes at the top of the content pane's BorderLayout.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnFechar.setBackground(new java.awt.Color(250, 250, 250));
        btnFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnFechar.setMnemonic('O');
        btnFechar.setText("F6 - Fechar");
        // The button runs fechar, so the callback fires just as it does for F5.
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        lblPossuiAnexo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblPossuiAnexo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_4.png"))); // NOI18N
        lblPossuiAnexo.setText("Possui anexo");
        lblPossuiAnexo.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        labDownloadDocumento.setBackground(new java.awt.Color(255, 255, 255));
        labDownloadDocumento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/registrar_16.png"))); // NOI18N
        labDownloadDocumento.setText("Download Documento");
        labDownloadDocumento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labDownloadDocumento.setName(""); // NOI18N
        labDownloadDocumento.setOpaque(false);
        // Clicking the link starts downloadDocumento for the selected row.
        labDownloadDocumento.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labDownloadDocumentoMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblPossuiAnexo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labDownloadDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 171, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 960, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnFechar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblPossuiAnexo)
                    .add(labDownloadDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Legend, download link and close button sit in jPanel4, which fills the centre of the
        // bottom panel.
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel16.setText("Empenho N° :");

        txtEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        txtEmpenho.setDecimalFormat("");
        txtEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)); // NOI18N
        txtEmpenho.setIntegerOnly(true);
        txtEmpenho.setName("ID_ORDEM"); // NOI18N
        // Leaving the field reloads the table from the number typed, so tabbing away and pressing
        // Enter both refresh it.
        txtEmpenho.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEmpenhoFocusLost(evt);
            }
        });
        // Enter is handled on key press; the release handler does nothing.
        txtEmpenho.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmpenhoKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtEmpenhoKeyReleased(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(txtEmpenho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(703, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtEmpenho, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .add(17, 17, 17))
        );

        scrlItem.setBackground(new java.awt.Color(250, 250, 250));

        lblAlterar.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblAlterar.setName(""); // NOI18N
        lblAlterar.setOpaque(false);
        // Each link's click is routed to its handler further down, which either goes through
        // modeloTeclas or acts on the database directly.
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblSalvar.setName(""); // NOI18N
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblCancelar.setName(""); // NOI18N
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblRemover.setName(""); // NOI18N
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        lblInserirAnexar.setBackground(new java.awt.Color(255, 255, 255));
        lblInserirAnexar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblInserirAnexar.setText("Inserir Documento");
        lblInserirAnexar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblInserirAnexar.setName(""); // NOI18N
        lblInserirAnexar.setOpaque(false);
        lblInserirAnexar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirAnexarMouseClicked(evt);
            }
        });

        // The table scroll pane gets a fixed height of 350 and the five action links share one
        // baseline row below it.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scrlItem)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(lblInserirAnexar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlItem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 350, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblInserirAnexar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes set above before the constructor centres
        // it.
        pack();
    }


    // <editor-fold defaultstate="collapsed" desc="BOTOES">
    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {
        // Same path as F5: dispose first, then notify the caller.
        fechar();
    }

    /**
     * invocarAlterar leads to alterarItem, which snapshots the row; the alterar flag is set
     * afterwards and read when Salvar calls validaCampos and salvarItem.
     */
    private void lblAlterarMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclas.invocarAlterar();
        alterar = true;

    }

    /**
     * Goes through modeloTeclas so that salvarItem runs and the status switches back to NAVEGACAO.
     */
    private void lblSalvarMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclas.invocarSalvar();
    }

    /**
     * Goes through modeloTeclas so that cancelarItem restores the row and clears both flags.
     */
    private void lblCancelarMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclas.invocarCancelar();
    }

    /**
     * Deletion bypasses modeloTeclas and talks to the attachment database at once, so the table
     * status does not change.
     */
    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {
        removerDocumento();
    }

    /**
     * Reloads whatever number is in the field each time it loses focus, even if the text did not
     * change.
     */
    private void txtEmpenhoFocusLost(java.awt.event.FocusEvent evt) {
        preencherTabela();
    }

    private void txtEmpenhoKeyPressed(java.awt.event.KeyEvent evt) {
        // Moving focus to the dialog makes the field lose focus, which triggers
        // txtEmpenhoFocusLost and reloads the table.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            requestFocusInWindow();
        }

    }

    private void txtEmpenhoKeyReleased(java.awt.event.KeyEvent evt) {

    }

    private void labDownloadDocumentoMouseClicked(java.awt.event.MouseEvent evt) {
        downloadDocumento();
    }

    /**
     * Uses the same edit state as Alterar; only the anexar flag differs, and salvarItem checks it
     * first, so a save after this click inserts or replaces the file instead of updating tipo and
     * descrição.
     */
    private void lblInserirAnexarMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclas.invocarAlterar();
        anexar = true;
    }
    // </editor-fold>

    protected void eventoF5() {
        // F5 closes the dialog the same way the button does, running the callback.
        fechar();
    }

    protected void eventoF6() {
    }

    @Override
    protected void eventoF7() {
    }
    /**
     * Cell editors for the nine table columns follow; each is wrapped in a DefaultCellEditor by
     * iniciarTabela in column order.
     */
    private List<String[]> chaveValorItem = new ArrayList();
    private final EddyNumericField edtID = new EddyNumericField();
    /**
     * Combo for the Tipo column, filled by iniciarTipos with three label and code pairs.
     */
    private JComboBox edtTipo = new JComboBox();
    private final JTextField edtDescricao = new JTextField();
    private final EddyNumericField edtEmpenho = new EddyNumericField();
    private final JTextField edtSubEmpenho = new JTextField();
    private final EddyFormattedTextField edtCNPJ = new EddyFormattedTextField();
    private final JTextField edtRazao = new JTextField();
    private final EddyNumericField edtValor = new EddyNumericField();
    private final EddyNumericField edtIdReg = new EddyNumericField();
    /**
     * Folder of the last file picked; every chooser in the dialog opens there and updates it after
     * an approved pick.
     */
    private String ultimaPasta = "";
    /**
     * Copy of the edited row's cell data taken by alterarItem, written back by desfazerEdicaoLinha
     * when the edit is cancelled.
     */
    private EddyTableModel.Row linhaAntiga;
    private ModeloTeclas modeloTeclas;
    /**
     * Row currently in edit mode, or null when no edit is open; definirCamposEditaveisNaTabela and
     * cancelarItem do nothing while it is null.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * Raised by preencherTabela while it fills rows so the custom setValueAt can tell loading
     * apart from user edits.
     */
    private boolean iniciandoTabela = false;
    private Connection conexaoEmpenho;
    /**
     * Set by Inserir Documento and read by salvarItem to choose anexarDocumento; cleared by
     * salvarItem and cancelarItem.
     */
    private boolean anexar = false;
    /**
     * Set by Alterar; validaCampos then also requires an existing attachment id, and salvarItem
     * and cancelarItem clear it.
     */
    private boolean alterar = false;

    // CONSTRUTOR
    public DlgAnexaArquivos(Callback callback, Acesso acesso) {
        // Modal with no owner; initComponents must run before iniciarTabela because the table is
        // placed into scrlItem, and iniciarEddyModel must run before iniciarTabela because columns
        // are added to eddyModel.
        super(null, true);
        initComponents();
        centralizar();
        this.callback = callback;
        this.acesso = acesso; // CONEXÃO COM EMPENHOS
        conexaoEmpenho = acesso.getConexao();
        iniciarEddyModel();
        iniciarTabela();
        iniciarTipos();
        // linhaEdicao is still null here, so this call changes nothing until a row is put in edit
        // mode.
        definirCamposEditaveisNaTabela();

    }

    /**
     * Same setup as the first constructor, then fills the number field and loads the empenho's
     * rows at once, without waiting for a focus change.
     */
    public DlgAnexaArquivos(Callback callback, Acesso acesso, int idEmpenho) {
        super(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
        conexaoEmpenho = acesso.getConexao();
        this.callback = callback;
        iniciarEddyModel();
        iniciarTabela();
        iniciarTipos();
        // The number is written as text so preencherTabela parses it the same way as typed input.
        txtEmpenho.setText(String.valueOf(idEmpenho));
        preencherTabela();
        definirCamposEditaveisNaTabela();

    }

    /**
     * Disposes before running the callback, so the callback sees the dialog already closed; a null
     * callback is skipped.
     */
    private void fechar() {
        this.dispose();
        if (callback != null) {
            callback.acao();
        }
    }

    //MONTAR
    private void iniciarTabela() {//------------------------------------------------<TABELA>
        // MONTAR
        tblItem = new JTable();
        tblItem.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        scrlItem.setViewportView(tblItem);
        // One shared black border is applied to every cell editor so edited cells look alike.
        LineBorder border = new LineBorder(Color.black);

        edtID.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtID.setBorder(border);

        edtCNPJ.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtCNPJ.setBorder(border);

        edtTipo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtTipo.setBorder(border);

        edtDescricao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtDescricao.setBorder(border);

        edtSubEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtSubEmpenho.setBorder(border);

        edtEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtEmpenho.setBorder(border);

        edtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtValor.setBorder(border);

        edtRazao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtRazao.setBorder(border);
        
        edtIdReg.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        edtIdReg.setBorder(border);

        // Nine columns in fixed order; later code reads cells by index: 0 attachment id, 1 tipo, 2
        // descrição, 3 empenho, 4 sub empenho number, 5 CNPJ, 6 supplier, 7 value, 8 registro id.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("ID");
        c.setAlign(javax.swing.SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Tipo");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Sub Empenho");
        c.setAlign(javax.swing.SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CNPJ");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.DOUBLE);
        eddyModel.addColumn(c);
        
        // The registro id column links a table row to its CONTABIL_ARQUIVOS record and is kept but
        // hidden.
        c = new EddyTableModel.Column();
        c.setColumn("id_regempenho");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        tblItem.setModel(eddyModel);

        // Widths are matched by column index; the last entry is never used because column 8 is
        // forced to zero width in the loop.
        int[] tamanhoColunas = {30, 30, 120, 50, 50, 70, 140, 80, 0};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            // Setting both minimum and maximum width to zero hides column 8 while its value stays
            // in the model for anexarDocumento.
            if (i == 8) {
                tblItem.getColumnModel().getColumn(i).setMinWidth(0);
                tblItem.getColumnModel().getColumn(i).setMaxWidth(0);
            } else {
                tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            }

        }

        edtID.setSelectAllOnFocus(false);
        edtEmpenho.setSelectAllOnFocus(false);
        edtValor.setSelectAllOnFocus(false);
        // The CNPJ editor uses the same mask that preencherTabela applies to loaded values, so
        // edits and display agree.
        edtCNPJ.setMask("##.###.###/####-##");

        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtID));
        tblItem.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtTipo));
        tblItem.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtDescricao));
        tblItem.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtEmpenho));
        tblItem.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtSubEmpenho));
        tblItem.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtCNPJ));
        tblItem.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtRazao));
        tblItem.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(edtValor));
        // Each editor is bound to the column with the same index as in the column list above;
        // reordering columns requires moving these lines too.
        tblItem.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(edtIdReg));


        // Routes hotkeys and the link clicks to the handlers below; each handler returns the
        // status that the model should switch to.
        modeloTeclas = new ModeloTeclas() {
            // Returns null for insertion; rows are never added from here and always come from
            // preencherTabela.
            public StatusTabela inserir() {

                return null;
            }

            public StatusTabela salvar() {
                return salvarItem();
            }

            public StatusTabela cancelar() {
                return cancelarItem();
            }

            public StatusTabela remover() {
                return removerItem();
            }

            public StatusTabela alterar() {
                return alterarItem();
            }

            // Any other key keeps the current status.
            public StatusTabela personalizado(KeyEvent e) {
                return getStatusTabela();
            }

            // Switches link availability with the mode: in ALTERACAO or INSERCAO only Salvar and
            // Cancelar work, and in NAVEGACAO only Alterar and Remover do.
            @Override
            public void setStatusTabela(StatusTabela statusTabela) {
                // Returning early when the status is unchanged avoids re-enabling the links and
                // re-running the parent logic for no change.
                if (statusTabela == getStatusTabela()) {
                    return;
                }
                switch (statusTabela) {
                    case ALTERACAO:
                    case INSERCAO:
                        lblAlterar.setEnabled(false);
                        lblRemover.setEnabled(false);
                        lblCancelar.setEnabled(true);
                        lblSalvar.setEnabled(true);
                        break;
                    case NAVEGACAO:
                        lblAlterar.setEnabled(true);
                        lblRemover.setEnabled(true);
                        lblCancelar.setEnabled(false);
                        lblSalvar.setEnabled(false);
                }

                super.setStatusTabela(statusTabela);
            }
        };

        // Attaches the key handling to the table; this must come after the model and editors are
        // set.
        modeloTeclas.instalar(tblItem);

    }

    private void iniciarEddyModel() {
        // Overrides setValueAt with a switch that holds only a default branch, so every value
        // reaches super.setValueAt whether or not iniciandoTabela is set.
        eddyModel = new EddyTableModel() {
            public void setValueAt(Object value, int row, int col) {
                if (!iniciandoTabela) {

                    switch (col) {

                        default:

                            break;

                    }


                }

                super.setValueAt(value, row, col);
            }
        };

    }

    /**
     * Public entry point for callers; the change passes through the override above, so the links
     * are updated too.
     */
    public void setStatusTabela(StatusTabela statusTabela) {
        modeloTeclas.setStatusTabela(statusTabela);
    }

    private void preencherTabelaItem() {
        iniciandoTabela = true;
        // The flag is set and cleared with nothing in between, so no rows change.
        iniciandoTabela = false;
    }

    /**
     * Returns the current status, so the remove key leaves the mode unchanged; deletion happens
     * only through the Remover link.
     */
    private StatusTabela removerItem() {
        return modeloTeclas.getStatusTabela();
    }

    /**
     * Puts the selected row into edit mode: keeps a cell-by-cell copy in linhaAntiga, tints the
     * tipo and descrição cells, makes only those two editable and returns ALTERACAO; with no
     * selection it warns and keeps the current status.
     */
    private StatusTabela alterarItem() {

        if (tblItem.getSelectedRow() != -1) {

            tblItem.setEditingRow(tblItem.getSelectedRow());
            // The row object itself is kept, not its index, so the edit still points at it if
            // other rows move.
            linhaEdicao = eddyModel.getRow(tblItem.getEditingRow());
            // Copies data cell by cell into a new row so later edits to linhaEdicao do not alter
            // the snapshot.
            linhaAntiga = new EddyTableModel.Row(linhaEdicao.getCellCount());
            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());
            }
            linhaEdicao.getCell(1).setForeground(CorTabela.CorInsercao);
            linhaEdicao.getCell(2).setForeground(CorTabela.CorInsercao);
            int i = eddyModel.getRowIndex(linhaEdicao);
            // Repaints just this row so the new colours show.
            eddyModel.fireTableRowsUpdated(i, i);
            definirCamposEditaveisNaTabela();
            return StatusTabela.ALTERACAO;
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);

            return modeloTeclas.getStatusTabela();
        }
    }

    /**
     * Only tipo (cell 1) and descrição (cell 2) accept input; id, empenho data, supplier, value
     * and registro id come from the database and stay read-only.
     */
    private void definirCamposEditaveisNaTabela() {
        if (linhaEdicao != null) {
            linhaEdicao.getCell(0).setEditable(false);
            linhaEdicao.getCell(1).setEditable(true);//TIPO DE DOCUMENTO
            linhaEdicao.getCell(2).setEditable(true);
            linhaEdicao.getCell(3).setEditable(false);
            linhaEdicao.getCell(4).setEditable(false);
            linhaEdicao.getCell(5).setEditable(false);
            linhaEdicao.getCell(6).setEditable(false);
            linhaEdicao.getCell(7).setEditable(false);
            linhaEdicao.getCell(8).setEditable(false);
            int posicaoEdicao = eddyModel.getRowIndex(linhaEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        }
    }

    /**
     * Writes the snapshot back into the edited row; it expects linhaAntiga to come from
     * alterarItem for this same row.
     */
    private void desfazerEdicaoLinha() {
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
    }

    /**
     * Ends an edit: outside ALTERACAO the row is dropped, while in ALTERACAO its old values and
     * colours come back; both flags are cleared and NAVEGACAO is returned even when no row was
     * being edited.
     */
    private StatusTabela cancelarItem() {
        if (linhaEdicao != null) {
            // Closes any open cell editor before the row is touched, so an in-progress value
            // cannot land after the restore.
            tblItem.editCellAt(-1, -1);
            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                int idx = eddyModel.getRowIndex(linhaEdicao);
                if (idx != -1) {
                    // getRowIndex gives -1 when the row is no longer in the model, and removal is
                    // skipped then.
                    eddyModel.removeRow(idx);
                }
            } else {
                desfazerEdicaoLinha();
                eddyModel.fireTableDataChanged();
                linhaEdicao.setRowEditable(false);
                // Cells 1 and 2 are the ones tinted by alterarItem, so only they get their colour
                // reset: black when cell 0 is null, blue otherwise.
                for (int i = 1; i <= 2; i++) {
                    if (linhaEdicao.getCell(0) == null) {
                        linhaEdicao.getCell(i).setForeground(Color.black);
                    } else {
                        linhaEdicao.getCell(i).setForeground(Color.blue);
                    }

                }
                int idx_edicao = eddyModel.getRowIndex(linhaEdicao);
                eddyModel.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }
            linhaEdicao = null;
        }
        alterar = false;
        anexar = false;
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Leaves edit mode on the row first, then runs the database step chosen by the flags:
     * anexarDocumento after Inserir Documento, otherwise alterarDocumento; either way the status
     * returns to NAVEGACAO.
     */
    private StatusTabela salvarItem() {
        int idx_edicao = eddyModel.getRowIndex(linhaEdicao);

        EddyTableModel.Row row = eddyModel.getRow(idx_edicao);


        row.setRowEditable(false);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(idx_edicao, idx_edicao);
        // linhaEdicao is cleared before the database work, so a later cancel cannot undo this row.
        linhaEdicao = null;
        // anexar is tested first, so if both flags were set the file insert wins and alterar is
        // left as it was.
        if (anexar) {

            anexarDocumento();//CHAMANDO O MÉTODO DE ANEXAR!!!  

            anexar = false;
        } else {
            alterarDocumento();
            alterar = false;
        }
        return StatusTabela.NAVEGACAO;
    }

    // MÉTODO PARA PREENCHER A TABELA
    private void preencherTabela() {
        eddyModel.clearRows();
        // Rows are cleared before this test so an empty field also empties the table.
        if (!txtEmpenho.getText().trim().isEmpty()) {
            long idEmpenho;
            try {
                idEmpenho = Long.parseLong(txtEmpenho.getText().trim());
            } catch (NumberFormatException e) {
                // Text such as "12a" fails parsing and the method returns with the table already
                // cleared.
                return;
            }
            // The órgão id is quoted through Util.quotarStr and the exercício and parsed number
            // are inserted as numbers; registros whose TIPO_DESPESA is in the listed set are
            // skipped.
            String sqlEmpenho = "SELECT \n"
                    + "E.id_empenho AS EMPENHO,\n"
                    + "E.ID_REGEMPENHO,\n"
                    + "E.numero,\n"
                    + "E.valor,\n"
                    + "E.id_ficha AS FICHA,\n"
                    + "E.id_contrato AS CONTRATO,\n"
                    + "E.ID_ATAREGISTRO  AS ATA,\n"
                    + "F.nome AS RAZAO_SOCIAL,\n"
                    + "F.id_fornecedor,\n"
                    + "F.CPF_CNPJ AS CNPJ,\n"
                    + "E.TIPO_DESPESA\n"
                    + "FROM\n"
                    + "contabil_empenho E\n"
                    + "INNER JOIN FORNECEDOR F\n"
                    + "ON E.ID_FORNECEDOR = F.ID_FORNECEDOR "
                    + "AND E.ID_ORGAO = F.ID_ORGAO \n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + " \n"
                    + "AND E.ID_EMPENHO = " + idEmpenho + "\n"
                    + "AND E.TIPO_DESPESA NOT IN ('EOA', 'SOA', 'ERA', 'SRA', 'SEA', 'EME', 'EEA') \n"
                    + "ORDER BY ID_REGEMPENHO";
            // Raised for the whole fill so the model's setValueAt can tell loading apart from
            // editing.
            iniciandoTabela = true;
            EddyDataSource.Query qry = acesso.newQuery(sqlEmpenho);
            // i tracks the index of the row just added; since the model was cleared above, the nth
            // result lands at index n.
            int i = 0;
            while (qry.next()) {
                // One attachment query per registro, each opening and closing its own connection
                // inside getCamposArquivoAnexos.
                ArrayList<String> camposAnexo = getCamposArquivoAnexos(qry.getInt("ID_REGEMPENHO"));
                EddyTableModel.Row r = eddyModel.addRow();

                // The list holds ID, TIPO, DESCRICAO and a S/N flag for a stored file, or is empty
                // when no attachment record exists; for instance TIPO "2" is shown as Liquidação.
                if (camposAnexo.size() > 0) {
                    eddyModel.setValueAt(Integer.parseInt(camposAnexo.get(0)), i, 0);
                    String tipo = getTipo(Integer.parseInt(camposAnexo.get(1)));
                    eddyModel.setValueAt(tipo, i, 1);
                    eddyModel.setValueAt(camposAnexo.get(2), i, 2);

                    // Blue rows have file bytes stored; black rows have only a record or none,
                    // which matches the Possui anexo legend.
                    if (camposAnexo.get(3).equals("S")) {
                        r.setRowForeground(Color.blue);
                    } else {
                        r.setRowForeground(Color.black);
                    }
                } else {
                    r.setRowForeground(Color.black);
                }

                eddyModel.setValueAt(qry.getString("EMPENHO"), i, 3);
                // The Sub Empenho column shows the registro's NUMERO field.
                eddyModel.setValueAt(qry.getString("NUMERO"), i, 4);
                // CNPJ digits are shown with the same mask used by the cell editor.
                eddyModel.setValueAt(Util.mascarar("##.###.###/####-##", qry.getString("CNPJ")), i, 5);
                eddyModel.setValueAt(qry.getString("RAZAO_SOCIAL"), i, 6);
                // The value is converted with Util.parseSqlToBrFloat before display.
                eddyModel.setValueAt(Util.parseSqlToBrFloat(qry.getDouble("VALOR")), i, 7);
                // Hidden column 8 keeps the registro id that links the row to CONTABIL_ARQUIVOS.
                eddyModel.setValueAt(qry.getInt("ID_REGEMPENHO"), i, 8);

                eddyModel.fireTableRowsUpdated(i, i);
                i++;
            }

            iniciandoTabela = false;
        }
    }

    /**
     * Saves the selected row's stored attachment to disk: reads ARQUIVO by the id in cell 0,
     * passes it through FrmImportaDocumentos.descompactar and writes the result to the chosen path
     * with ".pdf" appended.
     */
    private void downloadDocumento() {
        ConexaoArquivo cAnexo;
        Connection conexaoAnexo;
        if (tblItem.getSelectedRow() != -1) {
            JFileChooser arquivo = new JFileChooser(ultimaPasta);
            int result = arquivo.showOpenDialog(arquivo);
            if (result == JFileChooser.APPROVE_OPTION) {
                // The last folder is remembered only when the user approves a file.
                ultimaPasta = arquivo.getSelectedFile().getAbsoluteFile().getParent();
            }

            new DlgProgresso(null);
            EddyTableModel.Row linhaSelecionada = eddyModel.getRow(tblItem.getSelectedRow());
            // Cell 0 holds the CONTABIL_ARQUIVOS id loaded by preencherTabela.
            int id = Util.extrairInteiro(linhaSelecionada.getCell(0).getData());
            cAnexo = new ConexaoArquivo();
            conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
            String sql = "SELECT ARQUIVO FROM CONTABIL_ARQUIVOS WHERE ID = " + id;
            try {
                ResultSet rs = conexaoAnexo.createStatement().executeQuery(sql);

                if (rs.next()) {

                    // The chosen name gets ".pdf" appended, so picking /tmp/nota writes
                    // /tmp/nota.pdf.
                    File f = new File(arquivo.getSelectedFile().getAbsoluteFile().toString() + ".pdf");
                    if (rs.getBytes(1) == null) {
                        Util.mensagemAlerta("Este registro não possui arquivos anexados.");
                        return;
                    } else {
                        byte[] data = rs.getBytes(1);

                        // DESCOMPACTAR PARA SALVAR COMO PDF
                        data = FrmImportaDocumentos.descompactar(data);
                        // Creates any missing parent folders before opening the output file.
                        f.getParentFile().mkdirs();
                        FileOutputStream fos = new FileOutputStream(f);

                        InputStream input = new ByteArrayInputStream(data);
                        try {
                            // Copies in 4096-byte chunks until read returns -1 at the end of the
                            // array.
                            byte[] buffer = new byte[4096];
                            int count;
                            while ((count = input.read(buffer)) != -1) {
                                fos.write(buffer, 0, count);
                            }
                        } finally {
                            fos.close();
                            input.close();
                            Util.mensagemInformacao("Download concluído!");
                        }
                    }
                } else {
                    Util.mensagemAlerta("Este registro não possui arquivos anexados.");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            Util.mensagemAlerta("Selecione um arquivo");
        }
    }

    /**
     * Stores a chosen file for the selected row in a background thread: with no attachment id it
     * inserts a new CONTABIL_ARQUIVOS record, otherwise it overwrites ARQUIVO, asking first when a
     * file is already stored.
     */
    private void anexarDocumento() {
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            // validaCampos demands a tipo, and in Alterar mode an existing attachment id, before
            // the file chooser opens.
            if (validaCampos()) {
                JFileChooser arquivo = new JFileChooser(ultimaPasta);
                int result = arquivo.showOpenDialog(arquivo);
                if (result == JFileChooser.APPROVE_OPTION) {
                    ultimaPasta = arquivo.getSelectedFile().getAbsoluteFile().getParent();
                    try {

                        // The row is fetched here on the Swing thread and captured by the worker,
                        // so the worker uses this row even if the selection changes.
                        EddyTableModel.Row linhaSelecionada = eddyModel.getRow(tblItem.getSelectedRow());

                        Thread thread = new Thread() {

                            @Override
                            public void run() {
                                ConexaoArquivo cAnexo = new ConexaoArquivo();
                                try {
                                    FileInputStream fis = new FileInputStream(arquivo.getSelectedFile().getAbsoluteFile());
                                    Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
                                    int idArquivo = 0;
                                    // An empty cell 0 means no attachment record yet; idArquivo
                                    // stays 0 and the insert branch runs.
                                    if (linhaSelecionada.getCell(0).getData() != null) {
                                        idArquivo = Util.extrairInteiro(linhaSelecionada.getCell(0).getData());
                                    }
                                    if (idArquivo == 0) {
                                        String sqlInsert = "INSERT INTO CONTABIL_ARQUIVOS (ID, TIPO, ID_REGEMPENHO, DESCRICAO, ID_EXERCICIO, ID_ORGAO, ARQUIVO) VALUES (?, ?, ?, ?, ?, ?, ?) ";
                                        // Takes the next value from the GEN_ARQUIVOS generator to
                                        // use as the new record's id.
                                        String sql = "select GEN_ID( GEN_ARQUIVOS, 1) from rdb$database";
                                        try {
                                            ResultSet qry = conexaoAnexo.createStatement().executeQuery(sql);
                                            qry.next();
                                            idArquivo = qry.getInt(1);
                                            qry.getStatement().close();
                                        } catch (Exception e) {
                                            // A failure getting the id is rethrown unchecked and
                                            // reaches the outer catch, which shows the error
                                            // message.
                                            throw new RuntimeException(e);
                                        }
                                        PreparedStatement ps = conexaoAnexo.prepareStatement(sqlInsert);
                                        ps.setInt(1, idArquivo);
                                        // The tipo label from cell 1 is turned into its numeric
                                        // code; unknown labels become 1.
                                        int idTipo = getTipo(linhaSelecionada.getCell(1).getData().toString());
                                        ps.setInt(2, idTipo);
                                        // The registro id from hidden column 8 ties the attachment
                                        // to its registro.
                                        int idRegempenho = Util.extrairInteiro(linhaSelecionada.getCell(8).getData());
                                        ps.setInt(3, idRegempenho);
                                        String descricao = Util.extrairStr(linhaSelecionada.getCell(2).getData());
                                        ps.setString(4, descricao);
                                        ps.setInt(5, Global.exercicio);
                                        ps.setString(6, Global.Orgao.id);
                                        byte[] bytes = IOUtils.toByteArray(fis);
                                        int idEmpenho = Util.extrairInteiro(linhaSelecionada.getCell(3).getData());
                                        // The file is zipped with an entry name made from the tipo
                                        // label and empenho, e.g. tipo 3 and empenho 42 give
                                        // "Pagamento - 42.rar".
                                        ps.setBytes(7, compactar(bytes, getTipo(idTipo), idEmpenho));
                                        ps.execute();
                                        // The commit goes through the statement's own connection,
                                        // which is the attachment connection above.
                                        ps.getConnection().commit();
                                        Util.mensagemInformacao("Arquivo Salvo!");
                                    } else {
                                        String sqlUpdate = "UPDATE CONTABIL_ARQUIVOS SET ARQUIVO = ? WHERE ID = " + idArquivo;
                                        // possuiArquivo reports true when ARQUIVO is filled, and
                                        // also when no record or a query error is found, so those
                                        // cases ask for confirmation too.
                                        if (possuiArquivo(conexaoAnexo, idArquivo)) {
                                            // Declining leaves the stored file untouched, yet the
                                            // "Arquivo Salvo!" message below still shows.
                                            if (Util.confirmado("Este registro j? possui arquivo armazenado! \n Deseja atualizar?")) {
                                                int idTipo = getTipo(linhaSelecionada.getCell(1).getData().toString());
                                                PreparedStatement ps = conexaoAnexo.prepareStatement(sqlUpdate);
                                                int idEmpenho = Util.extrairInteiro(linhaSelecionada.getCell(3).getData());
                                                byte[] bytes = IOUtils.toByteArray(fis);
                                                ps.setBytes(1, compactar(bytes, getTipo(idTipo), idEmpenho));
                                                ps.execute();
                                                ps.getConnection().commit();
                                            }
                                        } else {
                                            // When the record exists but its ARQUIVO is empty, the
                                            // file is written without asking.
                                            if (!possuiArquivo(conexaoAnexo, idArquivo)) {
                                                int idTipo = getTipo(linhaSelecionada.getCell(1).getData().toString());
                                                PreparedStatement ps = conexaoAnexo.prepareStatement(sqlUpdate);
                                                int idEmpenho = Util.extrairInteiro(linhaSelecionada.getCell(3).getData());
                                                byte[] bytes = IOUtils.toByteArray(fis);
                                                ps.setBytes(1, compactar(bytes, getTipo(idTipo), idEmpenho));
                                                ps.execute();
                                                ps.getConnection().commit();                                        
                                            }
                                        }
                                        Util.mensagemInformacao("Arquivo Salvo!");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Util.mensagemErro("Não foi possível anexar o arquivo!");
                                } finally {
                                    try {
                                        cAnexo.getConexaoArquivos(acesso).close();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // The reload is queued on the Swing thread because table
                                    // updates must happen there and this code runs on the worker.
                                    javax.swing.SwingUtilities.invokeLater(() -> preencherTabela());
                                }
                            }

                        };
                        thread.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Also reloads straight away on the Swing thread, before the worker finishes; the
                // queued reload above shows the final state.
                preencherTabela();
            }
        }
    }

    /**
     * Deletes the selected row's CONTABIL_ARQUIVOS record by the id in cell 0 after a Sim/Não
     * confirmation, then reloads the table.
     */
    private void removerDocumento() {
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            String[] opcoes = {"Sim", "Não"};
            int op = JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
            // Index 0 is the "Sim" option; "Não" or closing the dialog does nothing.
            if (op == 0) {
                ConexaoArquivo cAnexo = new ConexaoArquivo();
                Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
                linhaEdicao = eddyModel.getRow(tblItem.getSelectedRow());
                String sqlDelete = "DELETE FROM CONTABIL_ARQUIVOS WHERE ID = ?";
                try {
                    // A row with no attachment has null in cell 0, so toString throws, the
                    // exception is printed and nothing is deleted.
                    String idTexto = (eddyModel.getRow(tblItem.getSelectedRow()).getCell(0).getData()).toString();
                    PreparedStatement ps = conexaoAnexo.prepareStatement(sqlDelete);
                    ps.setInt(1, Integer.parseInt(idTexto.trim()));
                    ps.executeUpdate();
                    ps.close();
                    // Commits explicitly, so the attachment connection is used with auto-commit
                    // off.
                    conexaoAnexo.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        conexaoAnexo.close();
                        // The reload runs whether or not the delete succeeded.
                        preencherTabela();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Returns, for one registro in the current exercício and órgão, a list of ID, TIPO, DESCRICAO
     * and "S" or "N" for file bytes present; only the first matching record is used, and no match
     * or an SQL error gives an empty list.
     */
    private ArrayList getCamposArquivoAnexos(int idRegempenho) {
        ArrayList<String> camposArquivosAnexados = new ArrayList();
        String sqlArquivos = "SELECT ID, TIPO, DESCRICAO,  ARQUIVO FROM CONTABIL_ARQUIVOS \n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + " \n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_REGEMPENHO = " + idRegempenho;
        Connection conexaoAnexo = null;
        try {
            ConexaoArquivo cAnexo = new ConexaoArquivo();
            conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
            ResultSet rs = conexaoAnexo.createStatement().executeQuery(sqlArquivos);
            boolean resposta = rs.next();
            if (resposta) {
                camposArquivosAnexados.add(rs.getString("ID"));
                camposArquivosAnexados.add(rs.getString("TIPO"));
                camposArquivosAnexados.add(rs.getString("DESCRICAO"));
                // The S/N flag is what preencherTabela uses to paint the row blue or black.
                if (rs.getBytes("ARQUIVO") == null) {
                    camposArquivosAnexados.add("N");
                } else {
                    camposArquivosAnexados.add("S");
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(DlgAnexaArquivos.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (conexaoAnexo != null) {
                try {
                    conexaoAnexo.close();
                } catch (SQLException ex) {
                    Logger.getLogger(DlgAnexaArquivos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return camposArquivosAnexados;
    }

    /**
     * Reports whether the registro's attachment has file bytes: false only when a record exists
     * with an empty ARQUIVO, true when bytes are present, when no record exists and when the query
     * fails.
     */
    private boolean existeAnexo(int idRegempenho) {
        boolean resposta = true;
        String sqlArquivos = "SELECT ARQUIVO FROM CONTABIL_ARQUIVOS \n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + " \n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_REGEMPENHO = " + idRegempenho;
        try {
            ConexaoArquivo cAnexo = new ConexaoArquivo();
            Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
            ResultSet rs = conexaoAnexo.createStatement().executeQuery(sqlArquivos);

            if (rs.next()) {
                if (rs.getBytes(1) == null) {
                    resposta = false;
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(DlgAnexaArquivos.class.getName()).log(Level.SEVERE, null, ex);
        }
        return resposta;
    }

    /**
     * Wraps the bytes in a ZIP holding one entry named from tipo and empenho, at best compression;
     * for example tipo "Empenho" and empenho 7 give the entry "Empenho - 7.rar".
     */
    public static byte[] compactar(byte[] data, String tipo, int empenho) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.setLevel(Deflater.BEST_COMPRESSION);
        ZipEntry ze = new ZipEntry(tipo + ' ' + '-' + ' ' + empenho + ".rar");
        zip.putNextEntry(ze);
        zip.write(data);
        // Closing the ZIP writes the entry end and the archive directory; reading bos before this
        // would give an incomplete archive.
        zip.close();
        return bos.toByteArray();
    }

    /**
     * Turns a stored TIPO code into its label: 1 Empenho, 2 Liquidação, 3 Pagamento; any other
     * code shows as Empenho.
     */
    private String getTipo(int tipo) {
        String tipoOp = "Empenho";
        switch (tipo) {
            case 1:
                tipoOp = "Empenho";
                break;
            case 2:
                tipoOp = "Liquidação";
                break;
            case 3:
                tipoOp = "Pagamento";
                break;
            default:
                tipoOp = "Empenho";
                break;
        }
        return tipoOp;
    }

    /**
     * Reverse of the method above: label to code, with any unknown text, such as an empty string,
     * stored as 1.
     */
    private int getTipo(String tipo) {
        int tipoOp = 1;
        switch (tipo) {
            case "Empenho":
                tipoOp = 1;
                break;
            case "Liquidação":
                tipoOp = 2;
                break;
            case "Pagamento":
                tipoOp = 3;
                break;
            default:
                tipoOp = 1;
                break;
        }
        return tipoOp;
    }

    /**
     * Checks by record id whether ARQUIVO holds bytes; it reports false only when the record
     * exists with a null ARQUIVO, so a missing record or a query error counts as having a file.
     */
    private boolean possuiArquivo(Connection c, int id) {
        boolean arquivoArmazenado = true;
        String sql = "SELECT ARQUIVO FROM CONTABIL_ARQUIVOS WHERE ID = " + id;
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getBytes(1) == null) {
                    arquivoArmazenado = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arquivoArmazenado;
    }

    /**
     * Checks the selected row before a save: a tipo must be set, and in Alterar mode an attachment
     * id must exist; each failed check shows its own error, so both can appear.
     */
    private boolean validaCampos() {
        boolean resposta = true;
        EddyTableModel.Row linhaSelecionada = eddyModel.getRow(tblItem.getSelectedRow());
        if (linhaSelecionada.getCell(1).getData() == null) {
            resposta = false;
            Util.mensagemErro("Para anexar um arquivo é necessário digitar o tipo do empenho!");
        }
        if (alterar) {
            if (linhaSelecionada.getCell(0).getData() == null) {
                resposta = false;
                Util.mensagemErro("Este empenho não possui anexo para alterar!");
            }
        }

        return resposta;
    }

    /**
     * Updates tipo and descrição of the selected row's attachment, and also its file when the user
     * confirms and picks one; the ARQUIVO placeholder is added only in that case, so the three
     * parameters always match the SQL.
     */
    private void alterarDocumento() {
        int idArquivo = 0;
        ConexaoArquivo cAnexo;
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Para alterar selecione um item!");
        } else {
            if (validaCampos()) {
                EddyTableModel.Row linhaSelecionada = eddyModel.getRow(tblItem.getSelectedRow());
                // When cell 0 is empty idArquivo stays 0 and the UPDATE matches no record.
                if (linhaSelecionada.getCell(0).getData() != null) {
                    idArquivo = Util.extrairInteiro(linhaSelecionada.getCell(0).getData());
                }
                cAnexo = new ConexaoArquivo();
                Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
                String sqlUpdate = "UPDATE CONTABIL_ARQUIVOS SET TIPO = ?, DESCRICAO = ? ";
                String where = " WHERE ID = " + idArquivo;
                boolean atualizar = Util.confirmado("Deseja atualizar o arquivo armazenado?");
                byte[] bytes = null;
                if (atualizar) {
                    bytes = getAnexo();
                    if (bytes != null) {
                        // Only added when a file was actually read, so cancelling the chooser
                        // updates tipo and descrição alone.
                        sqlUpdate += ", ARQUIVO = ? ";
                    }
                }
                // The WHERE clause is appended last so the optional ARQUIVO placeholder comes
                // before it, e.g. "... DESCRICAO = ? , ARQUIVO = ?  WHERE ID = 7".
                sqlUpdate += where;
                try {
                    PreparedStatement ps = conexaoAnexo.prepareStatement(sqlUpdate);
                    int idTipo = getTipo(linhaSelecionada.getCell(1).getData().toString());
                    ps.setInt(1, idTipo);
                    String descricao = Util.extrairStr(linhaSelecionada.getCell(2).getData());
                    ps.setString(2, descricao);
                    if (atualizar) {
                        if (bytes != null) {
                            int idEmpenho = Util.extrairInteiro(linhaSelecionada.getCell(3).getData());
                            // Parameter 3 is set only on the same condition that added its
                            // placeholder.
                            ps.setBytes(3, compactar(bytes, getTipo(idTipo), idEmpenho));
                        }
                    }
                    ps.execute();
                    ps.getConnection().commit();
                    Util.mensagemInformacao("Anexo salvo!");
                } catch (Exception ex) {
                    Util.mensagemInformacao("Erro ao salvar o arquivo!");
                    ex.printStackTrace();
                } finally {
                    try {
                        // The finally block commits again before closing, even after a failed
                        // statement.
                        conexaoAnexo.commit();
                        conexaoAnexo.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Reloads even when validation failed, resetting colours and values changed during the
            // edit.
            preencherTabela();
        }
    }

    /**
     * Opens a chooser and returns the whole picked file as bytes, or null when the user cancels or
     * the file cannot be read; read errors are logged and shown.
     */
    byte[] getAnexo() {
        byte[] bytes = null;
        JFileChooser arquivo = new JFileChooser(ultimaPasta);
        int result = arquivo.showOpenDialog(arquivo);
        if (result == JFileChooser.APPROVE_OPTION) {
            ultimaPasta = arquivo.getSelectedFile().getAbsoluteFile().getParent();
            FileInputStream fis;
            try {
                fis = new FileInputStream(arquivo.getSelectedFile().getAbsoluteFile());
                bytes = IOUtils.toByteArray(fis);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(DlgAnexaArquivos.class.getName()).log(Level.SEVERE, null, ex);
                Util.mensagemErro("O anexo não pode ser armazenaodo!");
            } catch (IOException ex) {
                Util.mensagemErro("O anexo não pode ser armazenaodo!");
                Logger.getLogger(DlgAnexaArquivos.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return bytes;
    }

    /**
     * Fills the Tipo combo with label and code pairs that mirror the two getTipo methods.
     */
    private void iniciarTipos() {
        CampoValor cv = new CampoValor();
        cv = new CampoValor("Empenho", "1");
        edtTipo.addItem(cv);
        cv = new CampoValor("Liquidação", "2");
        edtTipo.addItem(cv);
        cv = new CampoValor("Pagamento", "3");
        edtTipo.addItem(cv);

    }
}
