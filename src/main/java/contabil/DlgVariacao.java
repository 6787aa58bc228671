/*
 * Builds a print dialog for the "variação patrimonial" report and turns the user's choices into
 * one SQL string that a report class runs. The Acesso constructor creates the widgets, stores the
 * Acesso and fills the event combo with CONTABIL_EVENTO rows of type 'VAR', in that order. The
 * buttons and the F5/F6/F7 hotkeys lead either to fechar, which disposes the dialog, or to ok with
 * a preview flag. ok builds a WHERE clause from Global.exercicio, Global.Orgao.id, the chosen
 * event and either a month or a date range. It picks a detailed or grouped query, hands the text
 * to RptVariacao or RptVariacaoAgrupado, and then closes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import relatorio.RptVariacao;
import relatorio.RptVariacaoAgrupado;

public class DlgVariacao extends HotkeyDialog {

    /**
     * Holds rdGeral and rdIndividual; ok checks this group's selection to decide whether to filter
     * by the event chosen in txtEspecie.
     */
    private ButtonGroup GroupConta;
    /**
     * Holds rdMensal and rdPeriodo, so exactly one of the month filter or the date-range filter is
     * active when ok runs.
     */
    private ButtonGroup GroupOpcao;
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox chkAgrupado;
    /**
     * Its item order matters: ok turns the selected index into the month number as index + 1.
     */
    private JComboBox comboMes;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator7;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdGeral;
    private JRadioButton rdIndividual;
    private JRadioButton rdMensal;
    private JRadioButton rdPeriodo;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Each item is a CampoValor whose label is the formatted ficha id plus the event name and
     * whose id is ID_FICHA as text; ok casts the selected item back to CampoValor to read that id.
     */
    private JComboBox txtEspecie;
    /**
     * Supplies the connection used by preencherEspecie and is passed to whichever report ok
     * creates; it must be set before preencherEspecie runs.
     */
    private Acesso acesso;
    /**
     * Creates and lays out every widget: a header panel at NORTH, the filter panel at CENTER and
     * the button bar at SOUTH. It also sets the defaults (Mensal and Todas as variações) that ok
     * reads when the user changes nothing.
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
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        comboMes = new javax.swing.JComboBox();
        rdMensal = new javax.swing.JRadioButton();
        rdPeriodo = new javax.swing.JRadioButton();
        jSeparator7 = new javax.swing.JSeparator();
        rdGeral = new javax.swing.JRadioButton();
        rdIndividual = new javax.swing.JRadioButton();
        txtEspecie = new javax.swing.JComboBox();
        chkAgrupado = new javax.swing.JCheckBox();

        // Closing the window disposes it, the same as fechar, so the window close box and Cancelar
        // end the dialog the same way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("VARIAÇÃO PATRIMONIAL");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 181, Short.MAX_VALUE)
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

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only forwards to a handler that matches an F-key hook, so the mouse and the
        // keyboard reach the same code.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(255, 255, 255));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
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
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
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
                .addContainerGap(144, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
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

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The dd/mm/yyyy mask shapes the text that ok passes to Util.parseSqlDate and also copies
        // verbatim into the period subtitle.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        comboMes.setBackground(new java.awt.Color(254, 254, 254));
        // Twelve months in calendar order; JANEIRO at index 0 becomes month 1 in ok's
        // EXTRACT(MONTH ...) filter.
        comboMes.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        rdMensal.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdMensal);
        rdMensal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Mensal is the default, so a print with no changes filters by the month shown in
        // comboMes, which starts at JANEIRO.
        rdMensal.setSelected(true);
        rdMensal.setText("Mensal:");
        rdMensal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdPeriodo);
        rdPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdPeriodo.setText("Período:");
        rdPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator7.setForeground(new java.awt.Color(204, 204, 204));

        rdGeral.setBackground(new java.awt.Color(255, 255, 255));
        GroupConta.add(rdGeral);
        rdGeral.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Todas as variações is the default, so no ID_FICHA filter is added unless the user
        // switches to rdIndividual.
        rdGeral.setSelected(true);
        rdGeral.setText("Todas as variações");
        rdGeral.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdIndividual.setBackground(new java.awt.Color(255, 255, 255));
        GroupConta.add(rdIndividual);
        rdIndividual.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdIndividual.setText("Somente a variação selecionada");
        rdIndividual.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtEspecie.setBackground(new java.awt.Color(254, 254, 254));
        txtEspecie.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        chkAgrupado.setBackground(new java.awt.Color(255, 255, 255));
        chkAgrupado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The same checkbox chooses both the query shape and the report class in ok, so the two
        // always match.
        chkAgrupado.setText("Agrupado por ficha");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdMensal)
                                    .add(rdPeriodo))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(1, 1, 1)
                                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(rdGeral)
                            .add(rdIndividual)
                            .add(chkAgrupado)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(txtEspecie, 0, 456, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdGeral)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdIndividual)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtEspecie, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdMensal)
                    .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdPeriodo)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(chkAgrupado)
                .addContainerGap(30, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes given in the group layouts above.
        pack();
    }

    /**
     * Visualizar passes true and Imprimir passes false to ok; that flag goes unchanged to the
     * report constructor.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * HotkeyDialog calls these hooks for the function keys; F5, F6 and F7 mirror the Cancelar,
     * Imprimir and Visualizar buttons.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Reloads txtEspecie from the database and leaves it with no selection. Any SQL or connection
     * error is wrapped in a RuntimeException and thrown to the caller, which is the constructor.
     */
    private void preencherEspecie() {
        // From 2013 on, only events of the current exercício are listed. For an earlier exercício,
        // for example 2010, events from every year up to 2012 are listed.
        String where_sql = "F.ID_EXERCICIO = " + Global.exercicio;
        if (Global.exercicio < 2013) {
            where_sql = "F.ID_EXERCICIO <= 2012";
        }
        String sql = "SELECT F.ID_FICHA, F.NOME FROM CONTABIL_EVENTO F\n"
                + "WHERE F.TIPO_EVENTO = 'VAR' AND " + where_sql + " ORDER BY 2";
        // Clears the old items first so that a reload does not add duplicates.
        txtEspecie.removeAllItems();
        try {
            Connection c = acesso.novaTransacao();
            ResultSet qry = c.createStatement().executeQuery(sql);
            while (qry.next()) {
                // Column 1 is used twice: formatted with the pattern "000" for the visible label
                // and kept as a string id for the later ID_FICHA filter.
                txtEspecie.addItem(new CampoValor(Util.formatar("000", qry.getInt(1)) + " " + qry.getString(2), qry.getString(1)));
            }
            // Closes the statement through the result set and then the connection on the normal
            // path.
            qry.getStatement().close();
            c.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Runs even after a failure, so the combo never starts with a preselected event; ok
            // then treats an empty selection as "no event filter".
            txtEspecie.setSelectedIndex(-1);
        }
    }
    private int n_tent = 0;

    /**
     * Creates new form DlgVariacao
     */
    public DlgVariacao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters: initComponents creates txtEspecie, and acesso must be assigned before
     * preencherEspecie opens its transaction.
     */
    public DlgVariacao(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        preencherEspecie();
        txtEspecie.setSelectedIndex(-1);

    }
    /**
     * Shared by Cancelar, F5 and the end of ok.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds "WHERE ..." text and appends it to a SELECT that ends in a newline, then adds the
     * ORDER BY. The whole string goes to the report, and the dialog closes once exibirRelatorio
     * returns.
     */
    private void ok(Boolean visualizar) {
        // The leading "\nAND" lets this piece follow the ID_ORGAO condition directly. For an
        // exercício before 2013 the bound is the exercício itself, for example <= 2011, while
        // preencherEspecie lists events up to 2012.
        String where_sql = "\nAND V.ID_EXERCICIO = " + Global.exercicio;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND V.ID_EXERCICIO <= " + Global.exercicio;
        }
        // Every query is limited to the current órgão; its id is quoted with Util.quotarStr before
        // it goes into the SQL.
        String where = "WHERE V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " " + where_sql;
        String cmd = "";
        String tipo = "";

        // Both conditions are needed. If rdIndividual is chosen but no event is selected, no ficha
        // filter is added and tipo stays empty, so the report covers every variation.
        if (txtEspecie.getSelectedIndex() >= 0 && GroupConta.isSelected(rdIndividual.getModel())) {
            where += " AND V.ID_FICHA = " + ((CampoValor) txtEspecie.getSelectedItem()).getId();
            // The combo label ("NNN name") is appended to the subtitle so the printed page shows
            // which event was filtered.
            tipo = txtEspecie.getSelectedItem().toString();
        }

        String sql;
        String ord;
        // Detailed form: one row per variation with its account, plan, revenue and supplier names.
        // The LEFT JOINs keep variations that have none of these. The INNER JOIN on
        // CONTABIL_EVENTO keeps only variations whose ficha exists as an event in the same
        // exercício.
        if (!chkAgrupado.isSelected()) {
            sql = "SELECT V.DATA, V.ID_EXTRA, V.ID_FICHA, V.VALOR, V.ID_EMPENHO, V.HISTORICO, V.ID_REGPLANO, P.NOME AS NOME_CONTA,\n"
                    + "V.ID_FORNECEDOR||' '||F.NOME AS FORNECEDOR, V.ID_RECEITA||' '||R.NOME AS RECEITA, V.ANO, V.ID_CONTRATO, \n"
                    + "V.ID_CONVENIO, V.ID_RECURSO AS APLICACAO, V.ID_CONTA || ' - ' || CC.NOME AS CONTA,\n"
                    + "E.REQUER_APLICACAO, E.REQUER_DOMICILIO, E.REQUER_EMPENHO, E.REQUER_REFERENCIA, E.REQUER_FICHA_EXTRA \n"
                    + "FROM CONTABIL_VARIACAO V\n"
                    + "INNER JOIN CONTABIL_EVENTO E ON e.id_ficha = v.id_ficha and e.id_exercicio = v.id_exercicio\n"
                    + "LEFT JOIN CONTABIL_CONTA CC ON CC.ID_CONTA = V.ID_CONTA AND CC.ID_ORGAO = V.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = V.ID_REGPLANO\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_RECEITA = V.ID_RECEITA AND R.NIVEL = 6 AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = V.ID_FORNECEDOR AND F.ID_ORGAO = V.ID_ORGAO\n";

            // Groups the detailed listing by ficha and orders it by date within each ficha.
            ord = "\nORDER BY V.ID_FICHA, V.DATA";
        } else {
            // Grouped form: every item of the variation's event adds its credit and debit plan
            // ids, so one variation can give several rows. DISTINCT drops exact repeats, and
            // variations whose event has no item or plan rows are left out by the inner joins.
            sql = "select distinct v.data, v.id_ficha, e.nome, v.historico, v.valor, pc.id_plano, pd.id_plano, V.ID_RECURSO AS APLICACAO, \n"
                    + "V.ID_CONTA || ' - ' || CC.NOME  AS CONTA, E.REQUER_APLICACAO, E.REQUER_DOMICILIO,\n"
                    + "E.REQUER_EMPENHO, E.REQUER_REFERENCIA, E.REQUER_FICHA_EXTRA \n"
                    + "from contabil_variacao v\n"
                    + "LEFT JOIN CONTABIL_CONTA CC ON CC.ID_CONTA = V.ID_CONTA AND CC.ID_ORGAO = V.ID_ORGAO\n"
                    + "inner join contabil_evento e on e.id_ficha = v.id_ficha and e.id_exercicio = v.id_exercicio\n"
                    + "inner join contabil_plano_conta p on p.id_regplano = e.id_regplano\n"
                    + "inner join contabil_evento_item ei on ei.id_evento = e.id_evento and e.tipo_evento = ei.tipo_evento\n"
                    + "inner join contabil_plano_conta pc on pc.id_regplano = ei.id_credito\n"
                    + "inner join contabil_plano_conta pd on pd.id_regplano = ei.id_debito\n";
            // Orders by the first nine columns, so rows sort by date, then ficha, then event name,
            // and so on.
            ord = "\norder by 1, 2, 3, 4, 5, 6, 7, 8, 9";

        }

        // TIPO DE REFERENCIA
        String subtitulo;
        // For example, with MARÇO selected (index 2) and exercício 2014, the subtitle reads
        // "REFERÊNCIA: MARÇO/2014" and the filter is EXTRACT(MONTH FROM V.DATA) = 3. Before 2013
        // the year bound is <=, so March of each earlier exercício also matches.
        if (rdMensal.isSelected()) {
            subtitulo = "REFERÊNCIA: " + comboMes.getSelectedItem().toString() + "/" + Global.exercicio + "    " + tipo;

            int mes = comboMes.getSelectedIndex() + 1;
            where += " AND EXTRACT(MONTH FROM V.DATA) = " + mes;
        } else {
            // BETWEEN includes both end dates. The raw masked text is printed in the subtitle,
            // while the SQL uses the values from Util.parseSqlDate.
            subtitulo = "PERIODO DE " + txtData1.getText() + " A " + txtData2.getText() + "    " + tipo;
            where += " AND V.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + '\n';
        }

        // CRIAR O RELATORIO
        System.out.println(sql + where + cmd + ord);
        // The report class must match the column set chosen above, so the same checkbox decides
        // both.
        if (!chkAgrupado.isSelected()) {
            // The dialog itself is passed to the report, which may use it as its owner window;
            // fechar runs only after exibirRelatorio returns.
            RptVariacao rpt = new RptVariacao(acesso, visualizar, sql + where + cmd + ord, subtitulo, this);
            rpt.exibirRelatorio();
        } else {
            RptVariacaoAgrupado rpt = new RptVariacaoAgrupado(acesso, visualizar, sql + where + cmd + ord, subtitulo, this);
            rpt.exibirRelatorio();
        }
        fechar();
    }
}
