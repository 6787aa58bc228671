/*
 * Builds a Swing dialog that exports public-accounts reports to a PDF, HTML or CSV file for a
 * chosen year, period and set of órgãos. The constructor creates the widgets, loads the órgão
 * checklist from CONTABIL_ORGAO and fills the report combo. From then on, the combo's selected
 * index drives the period list, the visible options and the output path through
 * txtArquivoActionPerformed. On export, ok() turns the checked órgãos into a quoted SQL value
 * list, picks the report class by that same index and hands it the path, the format code and the
 * órgão list, plus the year or period where that report takes them. The last path is saved in
 * Global.propriedades, and a folder picked with the "..." button becomes the new
 * Global.caminhoContaPublica.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.JDirectoryChooser;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.contapublica.RptCPAnexo01;
import relatorio.contapublica.RptCPAnexo10;
import relatorio.contapublica.RptCPAnexo11;
import relatorio.contapublica.RptCPCompra;
import relatorio.contapublica.RptCPExecucaoFuncao;
import relatorio.contapublica.RptCPExecucaoGrupo;
import relatorio.contapublica.RptCPExecucaoReceita;
import relatorio.contapublica.RptCPExecucaoRecurso;
import relatorio.contapublica.RptCPExecucaoUnidade;
import relatorio.contapublica.RptCPOrcamentoFuncao;
import relatorio.contapublica.RptCPOrcamentoGrupo;
import relatorio.contapublica.RptCPOrcamentoReceita;
import relatorio.contapublica.RptCPOrcamentoRecurso;
import relatorio.contapublica.RptCPOrcamentoUnidade;
import relatorio.contapublica.RptCPTributo;
import relatorio.contapublica.RptCPTributo_2018;
import relatorio.reo.RptPessoalGestao1;
import relatorio.reo.RptRREO_AnexoI;

/**
 * Each report entry is known only by its position in txtArquivo, so getNome(),
 * txtArquivoActionPerformed() and ok() all hard-code the same indices. Inserting, removing or
 * moving any item in preencherCombo(), including a heading or separator, shifts all of them
 * together.
 */
public class DlgExportarContaPublica extends HotkeyDialog {

    /**
     * Database access handle, used to read the órgão list and passed on to every report class.
     */
    private Acesso acesso;
    /**
     * Set once in the constructor from getNome() and compared against report codes in
     * comboMesActionPerformed. Since txtArquivo has no items when it is read, getSelectedIndex()
     * is -1 and it holds the empty string.
     */
    private String tipo = "";
    /**
     * File name plus extension built in ok() from getNome() and the chosen format.
     */
    private String nome_arquivo = "";
    /**
     * First and last month of the selected two-month period, written by comboMesActionPerformed
     * and passed to the execução reports (indices 16 to 20). For example, combo position 1 gives
     * months 3 and 4.
     */
    private int bim1;
    private int bim2;
    /**
     * Model of the órgão checklist, built in preencherOrgao(). ok() walks it to find checked
     * items, so preencherOrgao() must have run before any export.
     */
    ListModel model;
    /**
     * Period number handed to the RREO report, copied from mes in ok().
     */
    private int bim;
    private Boolean ver_tela = true;
    /**
     * Caption and month range for the RREO report, all three filled by setBimeste() from the label
     * of the selected bimestre.
     */
    private String nome_bim = "";
    private int bimInicial;
    private int bimFinal;
    /**
     * Makes PDF, HTML and CSV mutually exclusive. rdPDF starts selected, so one format is always
     * on.
     */
    private ButtonGroup Group;
    private JButton btnLocalizar;
    private JCheckBox chkTributaria;
    /**
     * Holds months, bimestres or quadrimestres depending on the chosen report. The export code
     * reads its position and the selected item's string form, never the Valor's value.
     */
    private JComboBox comboMes;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labArquivo;
    private JLabel labMes;
    private JLabel labExercicio;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdCsv;
    private JCheckBox rdEnviarTransp;
    private JRadioButton rdHtml;
    private JRadioButton rdPDF;
    private JSpinner spiAno;
    private JScrollPane srcOrgao;
    /**
     * Report list filled by preencherCombo(). Headings and dashed separator rows are real items
     * and take up indices like the reports do.
     */
    private JComboBox txtArquivo;
    /**
     * Full output path. It is rewritten whenever the report or the format changes, and ok() passes
     * its text to the report exactly as it stands.
     */
    private JTextField txtCaminho;

    /**
     * Creates the widgets and lays them out with the org.jdesktop GroupLayout. It only sets fonts,
     * colours, default selections and listeners; both combos and the órgão list stay empty until
     * the constructor fills them.
     */
    private void initComponents() {

        Group = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        labExercicio = new JLabel();
        spiAno = new JSpinner();
        txtCaminho = new JTextField();
        jLabel7 = new JLabel();
        rdPDF = new JRadioButton();
        rdHtml = new JRadioButton();
        labMes = new JLabel();
        comboMes = new JComboBox();
        btnLocalizar = new JButton();
        srcOrgao = new JScrollPane();
        jSeparator2 = new JSeparator();
        txtArquivo = new JComboBox();
        labArquivo = new JLabel();
        chkTributaria = new JCheckBox();
        rdCsv = new JRadioButton();
        rdEnviarTransp = new JCheckBox();

        // Closing the window disposes the dialog, the same effect as the Cancelar button through
        // fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("CONTAS PÚBLICAS");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o mês e ano");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo)
                .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 390, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        // The Cancelar button only closes the dialog; nothing is saved.
        jButton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton2.setMnemonic('O');
        jButton2.setText("F6 - Exportar");
        // The Exportar button calls ok() straight from its action handler, so the whole report
        // build runs on the Swing event thread.
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 596, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(376, Short.MAX_VALUE)
                .add(jButton2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        labExercicio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labExercicio.setText("Exercício:");

        spiAno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));

        txtCaminho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel7.setText("Caminho:");

        rdPDF.setBackground(new java.awt.Color(250, 250, 250));
        // The three format buttons share Group. Each button's handler rewrites only the extension
        // of the current path and keeps its folder.
        Group.add(rdPDF);
        rdPDF.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        rdPDF.setSelected(true);
        rdPDF.setText("PDF");
        rdPDF.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPDF.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdPDFActionPerformed(evt);
            }
        });

        rdHtml.setBackground(new java.awt.Color(250, 250, 250));
        Group.add(rdHtml);
        rdHtml.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        rdHtml.setText("HTML");
        rdHtml.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdHtml.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdHtmlActionPerformed(evt);
            }
        });

        labMes.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labMes.setText("Mês:");

        comboMes.setBackground(new java.awt.Color(254, 254, 254));
        comboMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        comboMes.setForeground(new java.awt.Color(0, 0, 153));
        // Every selection change in comboMes, including those caused by refilling it, runs
        // comboMesActionPerformed and may update bim1 and bim2.
        comboMes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                comboMesActionPerformed(evt);
            }
        });

        btnLocalizar.setBackground(new java.awt.Color(204, 204, 204));
        btnLocalizar.setText("...");
        btnLocalizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnLocalizarActionPerformed(evt);
            }
        });

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        txtArquivo.setBackground(new java.awt.Color(254, 254, 254));
        txtArquivo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtArquivo.setForeground(new java.awt.Color(255, 0, 0));
        // Every change of report runs txtArquivoActionPerformed, including the automatic selection
        // of the first item when preencherCombo() adds it.
        txtArquivo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtArquivoActionPerformed(evt);
            }
        });

        labArquivo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labArquivo.setText("Arquivo:");

        chkTributaria.setBackground(new java.awt.Color(255, 255, 255));
        chkTributaria.setText("Somente as receitas tributárias");

        rdCsv.setBackground(new java.awt.Color(250, 250, 250));
        Group.add(rdCsv);
        rdCsv.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        rdCsv.setText("CSV");
        rdCsv.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCsv.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdCsvActionPerformed(evt);
            }
        });

        rdEnviarTransp.setBackground(new java.awt.Color(255, 255, 255));
        rdEnviarTransp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdEnviarTransp.setText("Enviar Transparência");
        // A mouse click and a key press on the checkbox both run alterarChecks().
        rdEnviarTransp.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                rdEnviarTranspMouseClicked(evt);
            }
        });
        rdEnviarTransp.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                rdEnviarTranspKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator1)
                .add(GroupLayout.TRAILING, jSeparator2)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, srcOrgao)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jLabel7)
                .add(2, 2, 2)
                .add(txtCaminho)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnLocalizar, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(labArquivo)
                .add(labMes))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(comboMes, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(chkTributaria)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(rdEnviarTransp))
                .add(txtArquivo, GroupLayout.PREFERRED_SIZE, 492, GroupLayout.PREFERRED_SIZE)))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(rdPDF)
                .add(18, 18, 18)
                .add(rdHtml)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdCsv))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(labExercicio)
                .add(3, 3, 3)
                .add(spiAno, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(spiAno, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(labExercicio))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(labArquivo)
                .add(txtArquivo, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(comboMes, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(labMes)
                .add(chkTributaria)
                .add(rdEnviarTransp))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(rdPDF)
                .add(rdHtml)
                .add(rdCsv))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(srcOrgao, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel7)
                .add(btnLocalizar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .add(txtCaminho, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes set by the layouts above.
        pack();
    }

    /**
     * Opens the folder chooser. The path is only touched if the user approves a folder.
     */
    private void btnLocalizarActionPerformed(ActionEvent evt) {

        selecionarArquivo();
    }

    /**
     * Maps the selected bimestre to its pair of months: position n gives months 2n+1 and 2n+2, so
     * position 2 gives months 5 and 6. The listed codes match what getNome() returns for reports
     * that use months, quadrimestres or their own period logic, and for those nothing is
     * recomputed. With the empty-string tipo the mapping runs for whatever list the combo holds.
     * Position -1 (empty combo) and month positions above 5 match no branch and leave the previous
     * pair.
     */
    private void comboMesActionPerformed(ActionEvent evt) {
        if (tipo.equals("TA")
                || tipo.equals("OF")
                || tipo.equals("BAAN")
                || tipo.equals("BACR")
                || tipo.equals("BACD")
                || tipo.equals("OARP")
                || tipo.equals("OADU")
                || tipo.equals("OAFR")
                || tipo.equals("OAGD")
                || tipo.equals("OADF")
                || tipo.equals("RGF")
                || tipo.equals("REO")) {
        } else {
            if (comboMes.getSelectedIndex() == 0) {
                bim1 = 1;
                bim2 = 2;
            } else if (comboMes.getSelectedIndex() == 1) {
                bim1 = 3;
                bim2 = 4;
            } else if (comboMes.getSelectedIndex() == 2) {
                bim1 = 5;
                bim2 = 6;
            } else if (comboMes.getSelectedIndex() == 3) {
                bim1 = 7;
                bim2 = 8;
            } else if (comboMes.getSelectedIndex() == 4) {
                bim1 = 9;
                bim2 = 10;
            } else if (comboMes.getSelectedIndex() == 5) {
                bim1 = 11;
                bim2 = 12;
            }
        }

    }

    /**
     * Keeps what Util.extrairDiretorio returns for the current path and appends the report code
     * and ".HTM". With report index 2 selected, the file part becomes BACR.HTM.
     */
    private void rdHtmlActionPerformed(ActionEvent evt) {
        txtCaminho.setText(Util.extrairDiretorio(txtCaminho.getText()) + getNome() + ".HTM");
    }

    /**
     * Same as the HTML handler but with ".PDF". With index 9 selected, the file part becomes
     * OARP.PDF.
     */
    private void rdPDFActionPerformed(ActionEvent evt) {
        txtCaminho.setText(Util.extrairDiretorio(txtCaminho.getText()) + getNome() + ".PDF");
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        ok();
    }

    /**
     * Reacts to a new report choice in three steps. First it refills and shows, or hides, the
     * period combo and its label. Next it shows the tributary-only checkbox for index 6 alone.
     * Last it rebuilds the path under Global.caminhoContaPublica from the report code and the
     * selected format's extension, then shows the transparency checkbox only for real reports.
     */
    private void txtArquivoActionPerformed(ActionEvent evt) {
        // Indices 6 (tributos arrecadados) and 22 (compras) take a month, 16 to 21 and 26 take a
        // bimestre, and 24 takes a quadrimestre. Refilling removes all items and adds new ones,
        // which selects the first item again and runs comboMesActionPerformed.
        if (txtArquivo.getSelectedIndex() != 6 && txtArquivo.getSelectedIndex() != 22) {
            if ((txtArquivo.getSelectedIndex() >= 16 && txtArquivo.getSelectedIndex() < 22) || (txtArquivo.getSelectedIndex() == 26)) {
                preencherBimestre();
                comboMes.setVisible(true);
                labMes.setText("Bimestre:");
                labMes.setVisible(true);
            } else if (txtArquivo.getSelectedIndex() == 24) { //RELATÓRIO QUADRIMESTRAL 
                preencherQuadrimestre();
                comboMes.setVisible(true);
                labMes.setText("Quadrimestre:");
                labMes.setVisible(true);
            } else {
                comboMes.setVisible(false);
                labMes.setVisible(false);
            }
        } else {
            preencherMes();
            comboMes.setVisible(true);
            labMes.setText("Mês:");
            labMes.setVisible(true);
        }

        // ok() passes the state of chkTributaria only to the tributos reports, so it is shown only
        // for that entry.
        if (txtArquivo.getSelectedIndex() == 6) {
            chkTributaria.setVisible(true);
        } else {
            chkTributaria.setVisible(false);
        }

        // The folder comes from Global.caminhoContaPublica, not from the current text, so a report
        // change replaces a folder typed by hand. A folder picked with the "..." button is kept,
        // because selecionarArquivo() stores it in that global.
        if (rdPDF.isSelected()) {
            txtCaminho.setText(Global.caminhoContaPublica + getNome() + ".PDF");
        } else if (rdHtml.isSelected()) {
            txtCaminho.setText(Global.caminhoContaPublica + getNome() + ".HTM");
        } else if (rdCsv.isSelected()) {
            txtCaminho.setText(Global.caminhoContaPublica + getNome() + ".CSV");
        }

        // The listed indices are exactly the headings and separators from preencherCombo(). ok()
        // has no branch for them, so the transparency option is hidden there.
        switch (txtArquivo.getSelectedIndex()) {
            case 0:
            case 4:
            case 5:
            case 7:
            case 8:
            case 14:
            case 15:
            case 21:
            case 23:
            case 25:
                rdEnviarTransp.setVisible(false);
                break;
            default:
                rdEnviarTransp.setVisible(true);
                break;
        }

    }

    /**
     * Same as the HTML handler but with ".CSV". With index 22 selected, the file part becomes
     * OF.CSV.
     */
    private void rdCsvActionPerformed(ActionEvent evt) {
        txtCaminho.setText(Util.extrairDiretorio(txtCaminho.getText()) + getNome() + ".CSV");
    }

    private void rdEnviarTranspMouseClicked(MouseEvent evt) {
        alterarChecks();
    }

    private void rdEnviarTranspKeyPressed(KeyEvent evt) {
        alterarChecks();
    }

    /**
     * The order of steps matters. initComponents() creates the widgets, preencherOrgao() sets
     * model before any export can run, and preencherCombo() triggers txtArquivoActionPerformed for
     * index 0. That handler overwrites the period combo visibility and the path set earlier here,
     * and the last line then recomputes the path once more.
     */
    public DlgExportarContaPublica(Acesso acesso) {

        initComponents();
        this.acesso = acesso;
        // This first path is provisional. It is replaced at the end of the constructor by a .PDF
        // path that matches the default rdPDF.
        txtCaminho.setText(Global.caminhoContaPublica + getNome() + ".HTM");

        // The spinner starts at Global.exercicio. Every report branch in ok() except RREO reads
        // the year from it through Util.extrairInteiro.
        spiAno.setValue(Global.exercicio);
        chkTributaria.setVisible(false);
        // Since txtArquivo is still empty, getNome() returns "" here. Neither code list matches,
        // so the final branch runs and comboMes starts with the bimestre list, which also sets
        // bim1 and bim2 to 1 and 2. txtArquivoActionPerformed hides the combo again once the first
        // report item is selected.
        tipo = getNome();
        if (tipo.equals("TA")
                || tipo.equals("OF")) { //MOSTRAR OS MESES
            preencherMes();
            comboMes.setVisible(true);
            labMes.setText("Mês:");
            labMes.setVisible(true);
        } else if (tipo.equals("TA")
                || tipo.equals("OF")
                || tipo.equals("BAAN")
                || tipo.equals("BACR")
                || tipo.equals("BACD")
                || tipo.equals("OARP")
                || tipo.equals("OADU")
                || tipo.equals("OAFR")
                || tipo.equals("OAGD")
                || tipo.equals("OADF")
                || tipo.equals("RGF")
                || tipo.equals("REO")) {

            if (tipo.equals("RGF")) { //RELATÓRIO QUADRIMESTRAL 
                preencherQuadrimestre();
                comboMes.setVisible(true);
                labMes.setText("Quadrimestre:");
                labMes.setVisible(true);
            } else {
                comboMes.setVisible(false);
                labMes.setVisible(false);
            }

        } else {
            //RELATÓRIOS BIMESTRAIS
            preencherBimestre();
            comboMes.setVisible(true);
            labMes.setText("Bimestre:");
            labMes.setVisible(true);
        }
        preencherOrgao();
        preencherCombo();
        // Recomputes the path with the code of the now-selected first item and the PDF extension.
        // Index 0 gives "BAAN", so the file part is BAAN.PDF, in whatever folder
        // Util.extrairDiretorio takes from the current text.
        txtCaminho.setText(Util.extrairDiretorio(txtCaminho.getText()) + getNome() + ".PDF");

    }

    /**
     * Maps the report index to a short code that names the output file and is compared in
     * comboMesActionPerformed. Heading 0 shares "BAAN" with item 1. Other headings and separators,
     * and index -1, give "", so the path then ends in the bare extension.
     */
    private String getNome() {
        if (txtArquivo.getSelectedIndex() == 0 || txtArquivo.getSelectedIndex() == 1) {
            return "BAAN";
        } else if (txtArquivo.getSelectedIndex() == 2) {
            return "BACR";
        } else if (txtArquivo.getSelectedIndex() == 3) {
            return "BACD";
        } else if (txtArquivo.getSelectedIndex() == 6) {
            return "TA";
        } else if (txtArquivo.getSelectedIndex() == 9) {
            return "OARP";
        } else if (txtArquivo.getSelectedIndex() == 10) {
            return "OADU";
        } else if (txtArquivo.getSelectedIndex() == 11) {
            return "OADF";
        } else if (txtArquivo.getSelectedIndex() == 12) {
            return "OAFR";
        } else if (txtArquivo.getSelectedIndex() == 13) {
            return "OAGD";
        } else if (txtArquivo.getSelectedIndex() == 16) {
            return "RA";
        } else if (txtArquivo.getSelectedIndex() == 17) {
            return "DU";
        } else if (txtArquivo.getSelectedIndex() == 18) {
            return "DF";
        } else if (txtArquivo.getSelectedIndex() == 19) {
            return "FR";
        } else if (txtArquivo.getSelectedIndex() == 20) {
            return "GD";
        } else if (txtArquivo.getSelectedIndex() == 22) {
            return "OF";
        } else if (txtArquivo.getSelectedIndex() == 24) {
            return "RGF";
        } else if (txtArquivo.getSelectedIndex() == 26) {
            return "REO";
        }

        return "";
    }

    /**
     * The order of these calls defines every index used elsewhere: 1 to 3 anexos, 6 tributos, 9 to
     * 13 orçamento anual, 16 to 20 execução, 22 compras, 24 RGF and 26 RREO. Positions 0, 5, 8 and
     * 15 are headings, and the dashed rows are separators. The first call selects item 0 on the
     * empty combo and so fires txtArquivoActionPerformed.
     */
    private void preencherCombo() {
        txtArquivo.addItem("BALANÇO");
        txtArquivo.addItem("   ANEXO 01 - BALANÇO DO EXERCÍCIO");
        txtArquivo.addItem("   ANEXO 10 - COMPARATIVO DA RECEITA PREVISTA COM A REALIZADA");
        txtArquivo.addItem("   ANEXO 11 - COMPARATIVO DA DESPESA AUTORIZADA COM A REALIZADA");
        txtArquivo.addItem("-------------------------------------------------------------------");
        txtArquivo.addItem("TRIBUTOS");
        txtArquivo.addItem("   TRIBUTOS ARRECADADOS");
        txtArquivo.addItem("-------------------------------------------------------------------");
        txtArquivo.addItem("ORÇAMENTO ANUAL");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA RECEITA");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA DESPESA SEGUNDO AS UNIDADES DE DESPESAS");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA DESPESA POR FUNÇÕES E SUB-FUNÇÕES");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA DESPESA POR FONTES DE RECURSOS");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA DESPESA POR GRUPOS");
        txtArquivo.addItem("-------------------------------------------------------------------");
        txtArquivo.addItem("EXECUÇÃO DO ORÇAMENTO");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA RECEITA SEGUNDO AS CATEGORIAS ECONÔMICAS");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA DESPESA SEGUNDO AS UNIDADES DE DESPESAS ");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA DESPESA POR FUNÇÕES E SUB-FUNÇÕES ");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA DESPESA POR FONTES DE RECURSOS ");
        txtArquivo.addItem("   DEMONSTRAÇÃO DA DESPESA POR GRUPOS ");
        txtArquivo.addItem("-------------------------------------------------------------------");
        txtArquivo.addItem("   COMPRAS");
        txtArquivo.addItem("-------------------------------------------------------------------");
        txtArquivo.addItem("   RGF - RELATÓRIO DE GESTÃO FISCAL");
        txtArquivo.addItem("-------------------------------------------------------------------");
        txtArquivo.addItem("   RREO - RELATÓRIO RESUMIDO DA EXECUÇÃO ORÇAMENTARIA");
    }

    /**
     * Loads every órgão ordered by ID and labels each one with its masked ID followed by its name.
     * The labels are wrapped in checkable items that all start checked and are shown in srcOrgao,
     * and the list model is kept in model for ok().
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from getRowCount() before the loop, so each next() row fills one slot
        // in order.
        Object orgao[] = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            // The string form of this CampoValor becomes the checklist label, and ok() cuts the
            // órgão prefix from it. That makes the mask layout decide what reaches the SQL
            // condition.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }

        // Selection mode and the JList selection only affect highlighting. Inclusion in the export
        // depends solely on each item's own flag.
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));

        // A click flips the item's own check flag, which is what ok() reads; the JList selection
        // plays no part. locationToIndex returns the nearest cell, so a click below the last row,
        // outside that cell, is ignored.
        lstOrgao.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                CheckableItem item =
                        (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });

        // Stored so ok() can read the checked flags without holding the JList itself.
        model = lstOrgao.getModel();

        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Wraps each object's string form in a CheckableItem and checks it, so by default every órgão
     * is exported. An empty array gives an empty list, and ok() then shows a warning instead of
     * exporting.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem items[] = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            items[i].setSelected(true);
        }
        return items;
    }

    /**
     * A label with its own checked flag, kept apart from JList selection. toString returns the
     * label, which the renderer paints and ok() parses.
     */
    class CheckableItem {

        private String str;
        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            isSelected = false;
        }

        public void setSelected(boolean b) {
            isSelected = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String toString() {
            return str;
        }
    }

    /**
     * A single JCheckBox instance paints every row. For each cell it copies the item's flag and
     * label and the list's font and enabled state, and ignores the isSelected and hasFocus
     * arguments, so rows never take the selection colours.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Disposes the dialog, matching the DISPOSE_ON_CLOSE setting of the window.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Replaces the combo contents with six items whose alias is the visible label. setBimeste()
     * compares the selected item's string form against these same alias texts, so the two must
     * stay in step.
     */
    private void preencherBimestre() {
        comboMes.removeAllItems();
        Valor valor = new Valor();
        valor.setAlias("1º BIMESTRE");
        valor.setValor("1");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("2º BIMESTRE");
        valor.setValor("2");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("3º BIMESTRE");
        valor.setValor("3");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("4º BIMESTRE");
        valor.setValor("4");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("5º BIMESTRE");
        valor.setValor("5");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("6º BIMESTRE");
        valor.setValor("6");
        comboMes.addItem(valor);
    }

    /**
     * Fills twelve month items. ok() uses the position plus one as the month number, so position
     * 11 gives month 12 whatever value the item holds.
     */
    private void preencherMes() {
        comboMes.removeAllItems();
        Valor valor = new Valor();
        valor.setAlias("JANEIRO");
        valor.setValor("1");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("FEVEREIRO");
        valor.setValor("2");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("MARÇO");
        valor.setValor("3");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("ABRIL");
        valor.setValor("4");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("MAIO");
        valor.setValor("5");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("JUNHO");
        valor.setValor("6");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("JULHO");
        valor.setValor("7");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("AGOSTO");
        valor.setValor("8");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("SETEMBRO");
        valor.setValor("9");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("OUTUBRO");
        valor.setValor("10");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("NOVEMBRO");
        valor.setValor("11");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("DEZEMBRO");
        comboMes.addItem(valor);
    }

    /**
     * Fills three items. ok() maps positions 0, 1 and 2 to month ranges 1 to 4, 5 to 8 and 9 to
     * 12.
     */
    private void preencherQuadrimestre() {
        comboMes.removeAllItems();
        Valor valor = new Valor();
        valor.setAlias("1º QUADRIMESTRE");
        valor.setValor("1");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("2º QUADRIMESTRE");
        valor.setValor("2");
        comboMes.addItem(valor);
        valor = new Valor();
        valor.setAlias("3º QUADRIMESTRE");
        valor.setValor("3");
        comboMes.addItem(valor);
    }

    /**
     * Opens a folder chooser starting at Global.caminhoContaPublica. When a folder is approved, it
     * builds that folder's path with a trailing backslash, replaces txtCaminho with folder, report
     * code and current extension, and stores the folder as the new default. When the chooser is
     * cancelled, cam stays empty, so neither the path nor the global changes.
     */
    private void selecionarArquivo() {
        String cam = "";
        JDirectoryChooser dlg = new JDirectoryChooser(Global.caminhoContaPublica);
        dlg.setVisible(true);
        if (dlg.showOpenDialog(dlg) == JFileChooser.APPROVE_OPTION) {
            cam = dlg.getSelectedFile().getAbsoluteFile().toString() + "\\";
            if (rdPDF.isSelected()) {
                txtCaminho.setText(cam + getNome() + ".PDF");
            } else if (rdHtml.isSelected()) {
                txtCaminho.setText(cam + getNome() + ".HTM");
            } else if (rdCsv.isSelected()) {
                txtCaminho.setText(cam + getNome() + ".CSV");
            }
        }
        if (cam.length() > 0) {
            Global.caminhoContaPublica = cam;
        }
    }

    /**
     * The export entry point. It first gathers the checked órgãos into condicao (quoted
     * six-character codes), orgaos (labels, one per line) and their count. Then it sets the format
     * code opcao and the period number mes, and runs the report class for the selected index. Last
     * it saves the path. Headings and separators have no branch, so for them no report runs, but
     * the path is still saved.
     */
    private void ok() {
        //ORGAO
        int contadorOrgaos = 0;
        String orgaos = "";
        String condicao = "";
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                // For example, a checked label starting "01.02.00" adds "'010000',". Only the
                // first two characters are kept and padded with four zeros, so órgãos that share a
                // two-character prefix produce the same code.
                condicao = condicao + "'" + item.toString().substring(0, 2) + "0000',";
                orgaos = orgaos + item.toString() + "\n";
                contadorOrgaos++;
            }
        }
        // Drops the trailing comma, so "'010000','020000'," becomes "'010000','020000'". At least
        // one órgão must be checked. With none, a message is shown and no report runs.
        if (contadorOrgaos == 0) {
            Util.mensagemAlerta("Selecione ao menos um órgão.");
            return;
        }
        condicao = condicao.substring(0, condicao.length() - 1);

        System.out.println(condicao);

        // opcao is 1 for PDF, 2 for HTML and 3 for CSV. One button of Group is always selected, so
        // one branch always runs.
        int opcao = 0;
        if (rdPDF.isSelected()) {
            nome_arquivo = getNome() + ".PDF";
            opcao = 1;
        } else if (rdHtml.isSelected()) {
            nome_arquivo = getNome() + ".HTML";
            opcao = 2;
        } else if (rdCsv.isSelected()) {
            nome_arquivo = getNome() + ".CSV";
            opcao = 3;
        }

        // Position plus one: JANEIRO at position 0 gives 1, and the third bimestre gives 3. An
        // empty combo gives 0. The RGF branch replaces this value with the quadrimestre's closing
        // month.
        int mes = comboMes.getSelectedIndex() + 1;

        // The anexo reports take no period, only the year, the órgão condition and labels, and,
        // for Anexo 01, the órgão count.
        if (txtArquivo.getSelectedIndex() == 1) {  //1
            RptCPAnexo01 rpt = new RptCPAnexo01(this, acesso, txtCaminho.getText(),
                    opcao, Util.extrairInteiro(spiAno.getValue()), condicao,
                    orgaos, contadorOrgaos);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

            //ANEXO 10
        } else if (txtArquivo.getSelectedIndex() == 2) {   //2
            RptCPAnexo10 rpt = new RptCPAnexo10(this, acesso, txtCaminho.getText(),
                    opcao, condicao, orgaos, Util.extrairInteiro(spiAno.getValue()));
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
        } //ANEXO 11
        else if (txtArquivo.getSelectedIndex() == 3) {   //3
            RptCPAnexo11 rpt = new RptCPAnexo11(this, acesso, txtCaminho.getText(),
                    opcao, condicao, orgaos, Util.extrairInteiro(spiAno.getValue()));
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
        } //TRIBUTOS ARRECADADOS
        else if (txtArquivo.getSelectedIndex() == 6) {
            // From 2018 on, the newer tributos class is used, and it also receives the órgão count
            // and the transparency flag. Before 2018 the older class receives neither, so the
            // transparency checkbox has no effect there.
            if (Util.extrairInteiro(spiAno.getValue()) >= 2018) {
                RptCPTributo_2018 rpt = new RptCPTributo_2018(this, acesso, txtCaminho.getText(),
                        opcao, mes, comboMes.getSelectedItem().toString(), condicao,
                        chkTributaria.isSelected(), orgaos,Util.extrairInteiro(spiAno.getValue()),contadorOrgaos);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else {
                RptCPTributo rpt = new RptCPTributo(this, acesso, txtCaminho.getText(),
                        opcao, mes, comboMes.getSelectedItem().toString(), condicao,
                        chkTributaria.isSelected(), orgaos,Util.extrairInteiro(spiAno.getValue()));
                rpt.exibirRelatorio();
            }
            //RECEITA
        } else if (txtArquivo.getSelectedIndex() == 9) {
            RptCPOrcamentoReceita rpt = new RptCPOrcamentoReceita(this, acesso, txtCaminho.getText(),
                    opcao, condicao, orgaos, Util.extrairInteiro(spiAno.getValue()));
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
            //DESPESA UNIDADE
        } else if (txtArquivo.getSelectedIndex() == 10) {
            RptCPOrcamentoUnidade rpt = new RptCPOrcamentoUnidade(this, acesso, txtCaminho.getText(),
                    opcao, condicao, orgaos, Util.extrairInteiro(spiAno.getValue()));
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
        } //DESPESA FUNÇÃO
        else if (txtArquivo.getSelectedIndex() == 11) {
            RptCPOrcamentoFuncao rpt = new RptCPOrcamentoFuncao(this, acesso, txtCaminho.getText(),
                    opcao, condicao, orgaos, Util.extrairInteiro(spiAno.getValue()));
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
            //DESPESA RECURSO
        } else if (txtArquivo.getSelectedIndex() == 12) {
            RptCPOrcamentoRecurso rpt = new RptCPOrcamentoRecurso(this, acesso, txtCaminho.getText(),
                    opcao, condicao, orgaos, Util.extrairInteiro(spiAno.getValue()));
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
            //DESPESA GRUPO
        } else if (txtArquivo.getSelectedIndex() == 13) {
            RptCPOrcamentoGrupo rpt = new RptCPOrcamentoGrupo(this, acesso, txtCaminho.getText(),
                    opcao, condicao, orgaos, Util.extrairInteiro(spiAno.getValue()));
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

            //IMPRIME A RECEITA
        } else if (txtArquivo.getSelectedIndex() == 16) {
            RptCPExecucaoReceita rpt = new RptCPExecucaoReceita(this,
                    acesso, txtCaminho.getText(),
                    opcao, bim1, bim2, 
                    comboMes.getSelectedItem().toString(),
                    Util.extrairInteiro(spiAno.getValue()),
                    condicao, orgaos);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

            //DESPESA POR UNIDADE GESTORA
        } else if (txtArquivo.getSelectedIndex() == 17) {
            RptCPExecucaoUnidade rpt = new RptCPExecucaoUnidade(this,
                    acesso, txtCaminho.getText(),
                    opcao, bim1, bim2, 
                    comboMes.getSelectedItem().toString(),
                    Util.extrairInteiro(spiAno.getValue()), condicao, orgaos,contadorOrgaos);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

            //IMPRIME DESPESA POR FUNÇÃO
        } else if (txtArquivo.getSelectedIndex() == 18) {
            RptCPExecucaoFuncao rpt = new RptCPExecucaoFuncao(this, acesso,
                    txtCaminho.getText(), opcao, bim1,
                    bim2, comboMes.getSelectedItem().toString(), Util.extrairInteiro(spiAno.getValue()), condicao, orgaos);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

            //IMPRIME DESPESA POR RECURSOS
        } else if (txtArquivo.getSelectedIndex() == 19) {
            RptCPExecucaoRecurso rpt = new RptCPExecucaoRecurso(this, acesso,
                    txtCaminho.getText(), opcao, bim1,
                    bim2, comboMes.getSelectedItem().toString(), Util.extrairInteiro(spiAno.getValue()), condicao, orgaos);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

            //IMPRIME DESPESA POR GRUPO
        } else if (txtArquivo.getSelectedIndex() == 20) {
            RptCPExecucaoGrupo rpt = new RptCPExecucaoGrupo(this, acesso,
                    txtCaminho.getText(), opcao, bim1,
                    bim2, comboMes.getSelectedItem().toString(), Util.extrairInteiro(spiAno.getValue()), condicao, orgaos);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

            //IMPRIME COMPRAS
        } else if (txtArquivo.getSelectedIndex() == 22) { //22
            RptCPCompra rpt = new RptCPCompra(this, acesso,
                    txtCaminho.getText(), opcao,
                    mes, comboMes.getSelectedItem().toString(),
                    condicao, orgaos, Util.extrairInteiro(spiAno.getValue()));
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
        } else if (txtArquivo.getSelectedIndex() == 24) { //RELATÓRIO QUADRIMESTRAL 24
            // Turns the quadrimestre position into month-range text and its closing month.
            // Position 1 gives "between 5 and 8" with mes 8, and position 2 gives "between 9 and
            // 12" with mes 12. If nothing is selected, the text stays empty and mes keeps its
            // earlier value.
            String quadrimestre = "";
            if (comboMes.getSelectedIndex() == 0) {
                quadrimestre = "between 1 and 4";
                mes = 4;
            } else if (comboMes.getSelectedIndex() == 1) {
                quadrimestre = "between 5 and 8";
                mes = 8;
            } else if (comboMes.getSelectedIndex() == 2) {
                quadrimestre = "between 9 and 12";
                mes = 12;
            }

            RptPessoalGestao1 rpt = new RptPessoalGestao1(acesso, false, mes, condicao, comboMes.getSelectedItem().toString(), quadrimestre, 0.0, this, Util.extrairInteiro(spiAno.getValue()));
            // This report gets transparency, format and file name through setters after it is
            // built, and exibirRelatorio() runs last.
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.setOpcao(opcao);
            rpt.setFileName(txtCaminho.getText());
            rpt.exibirRelatorio();

        } else if (txtArquivo.getSelectedIndex() == 26) { //RREO

            // setBimeste() fills nome_bim, bimInicial and bimFinal from the selected label, and
            // bim takes the bimestre number. For example, "4º BIMESTRE" at position 3 gives bim 4
            // with months 1 to 8. The caption's year comes from Global.exercicio, not from spiAno.
            setBimeste();
            bim = mes;
            RptRREO_AnexoI rpt = new RptRREO_AnexoI(this, acesso, txtCaminho.getText(), false, bim, bimInicial, bimFinal, opcao, nome_bim, condicao, 0, this);
            rpt.setFileName(txtCaminho.getText());
            rpt.setOpcao(opcao);
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();

        }

        // Stores the path under "ultimo_caminho_conta_publica" after every export that passed the
        // órgão check, even when no branch ran. A failure to save is only printed, so it does not
        // undo or stop the export.
        Global.propriedades.setProperty("ultimo_caminho_conta_publica", txtCaminho.getText());
        try {
            Global.propriedades.salvar();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Matches the selected item's string form against the six alias texts from
     * preencherBimestre(). The range always starts at month 1 and ends at twice the bimestre
     * number, so the fifth bimestre gives months 1 to 10 and the caption "JANEIRO A OUTUBRO". Any
     * other text matches no branch and leaves the previous values in place.
     */
    private void setBimeste() {
        String bimestre = comboMes.getSelectedItem().toString();
        if (bimestre.equals("1º BIMESTRE")) {
            this.nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/ 1° BIMESTRE JANEIRO-FEVEREIRO";
            this.bimInicial = 1;
            this.bimFinal = 2;
        } else if (bimestre.equals("2º BIMESTRE")) {
            this.nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/ 2° BIMESTRE MARÇO-ABRIL";
            this.bimInicial = 1;
            this.bimFinal = 4;
        } else if (bimestre.equals("3º BIMESTRE")) {
            this.nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/ 3° BIMESTRE MAIO-JUNHO";
            this.bimInicial = 1;
            this.bimFinal = 6;
        } else if (bimestre.equals("4º BIMESTRE")) {
            this.nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/ 4° BIMESTRE JULHO-AGOSTO";
            this.bimInicial = 1;
            this.bimFinal = 8;
        } else if (bimestre.equals("5º BIMESTRE")) {
            this.nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/ 5° BIMESTRE SETEMBRO-OUTUBRO";
            this.bimInicial = 1;
            this.bimFinal = 10;
        } else if (bimestre.equals("6º BIMESTRE")) {
            this.nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/ 6° BIMESTRE NOVEMBRO-DEZEMBRO";
            this.bimInicial = 1;
            this.bimFinal = 12;
        }
    }

    /**
     * Checking "Enviar Transparência" clears "Somente as receitas tributárias". Unchecking it
     * leaves that box as it is.
     */
    private void alterarChecks() {
        if (rdEnviarTransp.isSelected()) {
            chkTributaria.setSelected(false);
        }
    }
}
