/*
 * Collects the filters for a report of payments grouped by bidding process and passes them to one
 * of two report classes. The constructor builds the form and fills the period with the whole
 * fiscal year taken from Global.exercicio. It then loads two combo boxes from the database:
 * bidding ids from committed expenses of type 'EMO' for the current organ and year, and modalities
 * from LICITACAO_MODALIDADE. The print and preview buttons and the F6 and F7 keys all call ok.
 * That method turns the checkbox and field state into an id, a tipo code and SQL fragments, picks
 * the sub-commitment report or the plain one, shows it and disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import java.util.Vector;

import relatorio.RptPagamentoLicitacao;
import relatorio.RptPagamentoLicitacaoSubEmpenho;

/**
 * eventoF5, eventoF6 and eventoF7 repeat the Cancel, Print and Preview buttons, whose labels name
 * those keys. The form state lives only in the Swing fields and is read once, when ok runs.
 */
public class DlgPagamentoLicitacao extends HotkeyDialog {

    /**
     * Database access used by both combo queries and handed unchanged to whichever report ok
     * builds.
     */
    private Acesso acesso;

    /**
     * The dialog has no owner and is not modal. initComponents must run first because it creates
     * every field used below, and acesso must be set before the two fill methods, which query
     * through it.
     */
    public DlgPagamentoLicitacao(Acesso acesso) {
        super(null, false);
        initComponents();
        // Placed after pack inside initComponents, so centring on the screen uses the packed size.
        setLocationRelativeTo(null);
        this.acesso = acesso;
        // The default period runs from the first to the last day of the fiscal year, for year Y
        // 01/01/Y to 31/12/Y, matching the ##/##/#### mask on both fields.
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);
        preencherLicitacao();

        // Adding the first item to the empty modality combo selects it and fires an action event.
        // Its listener then checks ckModalidade, so the next line has to clear it again or the
        // modality filter would start switched on.
        preencherModalidade();
        ckModalidade.setSelected(false);
    }

    /**
     * Closes the dialog without building a report.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Fills the modality combo. Each label joins the id, formatted with the "00" pattern, and the
     * name with " - ", while the item value is the plain id string that ok later puts into the
     * ID_MODALIDADE filter.
     */
    private void preencherModalidade() {
        String sql = "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
        // Each row comes back as an Object[] whose columns follow the SELECT order: id first, name
        // second.
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // a modalidade 9 fica fora da lista
            if (!Util.extrairStr(lin[0]).equals("9")) {
                // Items keep the row order of a query without ORDER BY. The positional checks in
                // ok (index 4 or 8) therefore depend on that order and on modality 9 having been
                // skipped.
                txtModalidade.addItem(new CampoValor(Util.formatar("00", lin[0]) + " - " + lin[1], Util.extrairStr(lin[0])));
            }
        }
    }

    /**
     * Loads the distinct bidding ids of committed expenses with TIPO_DESPESA 'EMO' for the current
     * organ and fiscal year, sorted. Nulls, empty strings and the listed all-zero strings (one to
     * six zeros, and eight) are excluded. The organ id is quoted through Util.quotarStr, while the
     * year is concatenated as is.
     */
    private void preencherLicitacao() {
        String sql = "SELECT DISTINCT ID_LICITACAO FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'EMO' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND ID_EXERCICIO = " + Global.exercicio + "\nAND ID_LICITACAO IS NOT NULL AND ID_LICITACAO <> '' \nAND ID_LICITACAO "
                + "NOT IN ('0', '00', '000', '0000', '00000', '000000', '00000000')\nORDER BY ID_LICITACAO";
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            // The bidding id serves as both the visible label and the value that ok reads through
            // getId.
            CampoValor cv = new CampoValor(Util.extrairStr(item[0]), Util.extrairStr(item[0]));
            comboLicitacao.addItem(cv);
        }
    }

    /**
     * Builds the report arguments from the form. visualizar is true from the preview button and F7
     * and false from print and F6, and it is passed straight to the report constructor.
     */
    private void ok(Boolean visualizar) {
        // Read only in the chkLicitacao branch below; every other branch ignores the bidding
        // combo.
        CampoValor cv = (CampoValor) comboLicitacao.getSelectedItem();
        String id = "0";
        int tipo = 0;
        String data1 = txtData1.getText();
        String data2 = txtData2.getText();
        String modalidade = "";
        String faseIV = "";
        // Holds both typed dates converted by Util.parseSqlDate and joined by " AND ". The raw
        // texts data1 and data2 are also passed separately to the report.
        String where = Util.parseSqlDate(data1.toString()) + " AND " + Util.parseSqlDate(data2.toString());

        // The modality fragment starts with a newline and AND, so it appends to a WHERE clause
        // that already exists in the report and refers to the alias E. It stays empty unless the
        // box is checked, and the id goes in unquoted.
        if (ckModalidade.isSelected()) {
            CampoValor cm = (CampoValor) txtModalidade.getSelectedItem();
            modalidade = "\nAND E.ID_MODALIDADE = " + cm.getId();
        }
        // Choice of id and tipo: with chkLicitacao checked, the combo's bidding id and tipo 0.
        // Otherwise a blank process field with modality position 4 or 8 gives an empty id and tipo
        // 2, any other blank case gives an empty id and tipo 1, and typed text such as "123" gives
        // id "123" and tipo 1. The position test reads the combo even when ckModalidade is
        // unchecked.
        if (chkLicitacao.isSelected()) {
            id = cv.getId();
            tipo = 0;
        } else if (txtProcesso.getText().length() == 0 && (txtModalidade.getSelectedIndex() == 4 || txtModalidade.getSelectedIndex() == 8)) {
            id = "";
            tipo = 2;
        } else if (txtProcesso.getText().length() == 0) {
            id = "";
            tipo = 1;
        } else {
            id = txtProcesso.getText();
            tipo = 1;
        }
        // Like the modality fragment, this one appends to the report's existing WHERE on alias E
        // and is empty when the box is unchecked.
        if (ckEnvFaseIVSyriria.isSelected()) {
            faseIV = "\nAND E.ENVIADO_FASE_IV = 'S'";
        }
        // Both reports take the same argument list, so only the class differs. While
        // ckViewSubEmpenhos is checked, its listener keeps ckApenasPago cleared and disabled, so a
        // user-driven run of the sub-commitment report receives false for that flag.
        if (ckViewSubEmpenhos.isSelected()) {
            RptPagamentoLicitacaoSubEmpenho rpt = new RptPagamentoLicitacaoSubEmpenho(this, acesso, visualizar, id, where, modalidade, data1, data2, tipo, ckApenasPago.isSelected(), chkDocumentoFiscal.isSelected(), faseIV);
            rpt.exibirRelatorio();
        } else {
            RptPagamentoLicitacao rpt = new RptPagamentoLicitacao(this, acesso, visualizar, id, where, modalidade, data1, data2, tipo, ckApenasPago.isSelected(), chkDocumentoFiscal.isSelected(), faseIV);
            rpt.exibirRelatorio();
        }
        // The dialog closes once exibirRelatorio returns, so each report run needs the dialog
        // opened again.
        this.dispose();
    }

    /**
     * Builds three regions: a header with title and icon at NORTH, the button bar at SOUTH and the
     * filter form at CENTER. Layout uses the org.jdesktop.layout GroupLayout, the listeners are
     * wired to the handler methods below, and pack sizes the dialog to its preferred size.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        comboLicitacao = new javax.swing.JComboBox<>();
        jRadioButton2 = new javax.swing.JRadioButton();
        txtProcesso = new javax.swing.JTextField();
        ckModalidade = new javax.swing.JCheckBox();
        txtModalidade = new javax.swing.JComboBox<>();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator4 = new javax.swing.JSeparator();
        chkLicitacao = new javax.swing.JCheckBox();
        ckApenasPago = new javax.swing.JCheckBox();
        ckViewSubEmpenhos = new javax.swing.JCheckBox();
        chkDocumentoFiscal = new javax.swing.JCheckBox();
        ckEnvFaseIVSyriria = new javax.swing.JCheckBox();

        // Closing through the window frame only disposes, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("PAGAMENTOS POR LICITAÇÃO");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        labSubTitulo.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labSubTitulo))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The header panel's layout lets the gap between the titles and the icon stretch, so the
        // icon stays at the right edge.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button listener only delegates to its handler, which calls fechar or ok.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(255, 255, 255));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(255, 255, 255));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(75, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // jPanel4 fills jPanel2, whose preferred height of 50 fixes the height of the button bar.
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Período:");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The mask matches the dd/mm/yyyy text the constructor writes, and ok passes whatever is
        // typed to Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        comboLicitacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        jRadioButton2.setBackground(new java.awt.Color(255, 255, 255));
        // jRadioButton2 is the only member of buttonGroup, so once selected it cannot be
        // deselected by clicking it.
        buttonGroup.add(jRadioButton2);
        jRadioButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jRadioButton2.setText("Por número do processo");

        txtProcesso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        ckModalidade.setBackground(new java.awt.Color(254, 254, 254));
        ckModalidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckModalidade.setText("Filtrar por modalidade:");

        txtModalidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Any selection that fires an action event on the modality combo, including the one made
        // while items are added, switches the modality filter on.
        txtModalidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtModalidadeActionPerformed(evt);
            }
        });

        chkLicitacao.setBackground(new java.awt.Color(254, 254, 254));
        chkLicitacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkLicitacao.setText("Por número de licitação");

        ckApenasPago.setBackground(new java.awt.Color(255, 255, 255));
        ckApenasPago.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckApenasPago.setText("Apenas os pagos");
        ckApenasPago.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckApenasPagoActionPerformed(evt);
            }
        });

        // This checkbox chooses which report class ok builds, and its handler also controls
        // ckApenasPago.
        ckViewSubEmpenhos.setBackground(new java.awt.Color(255, 255, 255));
        ckViewSubEmpenhos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckViewSubEmpenhos.setText("Mostrar Sub - Empenhos");
        ckViewSubEmpenhos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckViewSubEmpenhosActionPerformed(evt);
            }
        });

        chkDocumentoFiscal.setBackground(new java.awt.Color(255, 255, 255));
        chkDocumentoFiscal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkDocumentoFiscal.setText("Emitir dados do Documento Fiscal");
        chkDocumentoFiscal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDocumentoFiscalActionPerformed(evt);
            }
        });

        ckEnvFaseIVSyriria.setBackground(new java.awt.Color(255, 255, 255));
        ckEnvFaseIVSyriria.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckEnvFaseIVSyriria.setText("Enviados para Fase IV - SYRIRIA");
        ckEnvFaseIVSyriria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckEnvFaseIVSyririaActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Separators and the modality combo stretch with the width. The date row, the bidding
        // combo and the process field sit on the left, with the combo and the process field
        // indented by 12 pixels.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator2)
            .add(jSeparator4)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtModalidade, 0, 364, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(12, 12, 12)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(comboLicitacao, 0, 171, Short.MAX_VALUE)
                                    .add(txtProcesso)))
                            .add(jRadioButton2)
                            .add(ckModalidade)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(4, 4, 4)
                                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(chkLicitacao))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckApenasPago)
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(ckEnvFaseIVSyriria)
                            .add(chkDocumentoFiscal)
                            .add(ckViewSubEmpenhos))
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // Top to bottom: period, bidding selector, process number, modality filter, then the four
        // report options, each group set apart by separators.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkLicitacao)
                .add(9, 9, 9)
                .add(comboLicitacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jRadioButton2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ckModalidade)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtModalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(ckApenasPago)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(ckViewSubEmpenhos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(chkDocumentoFiscal)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(ckEnvFaseIVSyriria)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        // The filter form fills the centre, so extra window height goes to it rather than to the
        // header or the button bar.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Preview runs ok with visualizar true.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print runs ok with visualizar false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Picking any modality turns the filter on. The user can uncheck it afterwards, because only
     * the checkbox decides whether ok adds the modality fragment.
     */
    private void txtModalidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtModalidadeActionPerformed
        ckModalidade.setSelected(true);
    }//GEN-LAST:event_txtModalidadeActionPerformed

    /**
     * Does nothing when toggled; ok reads the checkbox state directly.
     */
    private void ckApenasPagoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckApenasPagoActionPerformed
    }//GEN-LAST:event_ckApenasPagoActionPerformed

    /**
     * Turning sub-commitments on clears and disables "Apenas os pagos". Turning them off only
     * enables it again and leaves it unchecked.
     */
    private void ckViewSubEmpenhosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckViewSubEmpenhosActionPerformed
        if (ckViewSubEmpenhos.isSelected()) {
            ckApenasPago.setEnabled(false);
            ckApenasPago.setSelected(false);
        } else {
            ckApenasPago.setEnabled(true);
        }
    }//GEN-LAST:event_ckViewSubEmpenhosActionPerformed

    /**
     * Does nothing when toggled; ok passes isSelected() to the report as the document-data flag.
     */
    private void chkDocumentoFiscalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkDocumentoFiscalActionPerformed
    }//GEN-LAST:event_chkDocumentoFiscalActionPerformed

    /**
     * Does nothing when toggled; ok reads it to add the ENVIADO_FASE_IV = 'S' fragment.
     */
    private void ckEnvFaseIVSyririaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckEnvFaseIVSyririaActionPerformed
    }//GEN-LAST:event_ckEnvFaseIVSyririaActionPerformed
    /**
     * F5 matches the Cancel button and closes without a report.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 matches the Print button.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 matches the Preview button.
     */
    protected void eventoF7() {
        ok(true);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    /**
     * Both this button and btnVisualizar end in ok and differ only in the visualizar flag.
     */
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JCheckBox chkDocumentoFiscal;
    /**
     * When checked, the bidding combo supplies the id and the process field is ignored; when
     * unchecked, the process field and modality position decide.
     */
    private javax.swing.JCheckBox chkLicitacao;
    /**
     * Passed to both reports as the paid-only flag, and held false while sub-commitments are
     * shown.
     */
    private javax.swing.JCheckBox ckApenasPago;
    /**
     * When checked, ok adds the ENVIADO_FASE_IV = 'S' fragment.
     */
    private javax.swing.JCheckBox ckEnvFaseIVSyriria;
    /**
     * Only this box decides whether ok adds the modality fragment; the combo's listener checks it
     * automatically.
     */
    private javax.swing.JCheckBox ckModalidade;
    private javax.swing.JCheckBox ckViewSubEmpenhos;
    /**
     * Holds CampoValor items whose label and value are both the bidding id, filled once in the
     * constructor.
     */
    private javax.swing.JComboBox comboLicitacao;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Start of the period, filled with the fiscal year's first day in the constructor.
     */
    private componente.EddyFormattedTextField txtData1;
    /**
     * End of the period, filled with the fiscal year's last day in the constructor.
     */
    private componente.EddyFormattedTextField txtData2;
    /**
     * Holds CampoValor items for every modality except 9. ok reads both the selected item's id and
     * its position.
     */
    private javax.swing.JComboBox txtModalidade;
    /**
     * Free text that becomes the id as typed when chkLicitacao is unchecked; when left blank, ok
     * falls back to an empty id.
     */
    private javax.swing.JTextField txtProcesso;
    // End of variables declaration//GEN-END:variables
}
