/*
 * Dialog that prints or previews the cash bulletin (boletim de caixa) of one date, for the
 * exercício in Global.exercicio and the órgão in Global.Orgao.id. The Acesso constructor builds
 * the components, centres the window, stores the access object and then fills the date list from
 * CONTABIL_CAIXA. The buttons and the F5 and F6 keys lead either to fechar or to ok. For a typed
 * date with no caixa row, ok can open a new caixa: it inserts a zeroed row on a fresh connection,
 * and renumerarCaixa then renumbers the month's caixas. ok then builds the SELECT for the chosen
 * date and hands it to the plain or the detailed report class.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import relatorio.tesouraria.RptBoletimCaixa;
import relatorio.tesouraria.RptBoletimCaixaDetalhado;

public class DlgBoletimCaixa extends HotkeyDialog {

    /**
     * Holds rdMovimento and rdData, so only one of them can be selected at a time.
     */
    private ButtonGroup GroupOpcao;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    /**
     * When checked, ok uses RptBoletimCaixaDetalhado instead of RptBoletimCaixa.
     */
    private JCheckBox chkDetalhamento;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdData;
    private JRadioButton rdMovimento;
    /**
     * Filled by preencherCaixa with one CampoValor per existing caixa date; ok reads the selected
     * item through toString.
     */
    private JComboBox txtData;
    /**
     * Typed date, read as text by ok, isCaixaAberto and renumerarCaixa; it only counts when rdData
     * is selected.
     */
    private EddyFormattedTextField txtDataMov;
    // End of variables declaration
    private Acesso acesso;

    /**
     * Creates new form DlgBoletimCaixa
     */
    public DlgBoletimCaixa(java.awt.Frame parent, boolean modal) {
        // Builds no components and leaves acesso unset; the Acesso constructor delegates here with
        // no parent and modal set to true.
        super(parent, modal);
    }

    /**
     * The order matters. initComponents ends with pack, which gives the size that centralizar_form
     * needs. acesso must be assigned before preencherCaixa, because that method queries through
     * it.
     */
    public DlgBoletimCaixa(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        preencherCaixa();
    }

    /**
     * Shared by the cancel button, F5 and the end of ok, so the dialog closes after any report
     * request.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Centres using the size from pack. Example: a 1366x768 screen and a 430x250 dialog give x =
     * 936/2 = 468 and y = 518/2 = 259.
     */
    private void centralizar_form() {
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Lays out three areas: a header with title and icon to the north, the button bar to the south
     * and the option body in the centre. pack at the end sizes the window from their preferred
     * sizes.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupOpcao = new javax.swing.ButtonGroup();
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
        txtData = new javax.swing.JComboBox();
        rdMovimento = new javax.swing.JRadioButton();
        rdData = new javax.swing.JRadioButton();
        txtDataMov = new componente.EddyFormattedTextField();
        chkDetalhamento = new javax.swing.JCheckBox();

        // Closing the window disposes it, the same as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("BOLETIM DE CAIXA");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so /img/imprimir_48.png must be packaged with the
        // application.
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 94, Short.MAX_VALUE)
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
                .addContainerGap(57, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        rdMovimento.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdMovimento);
        rdMovimento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Selected by default, so ok uses the date picked in the list unless the user switches to
        // rdData.
        rdMovimento.setSelected(true);
        rdMovimento.setText("Caixa com Movimento");
        rdMovimento.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdData.setText("Informe uma Data");
        rdData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtDataMov.setForeground(new java.awt.Color(0, 0, 255));
        txtDataMov.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The mask gives the two-digit/two-digit/four-digit text that Util.isDate,
        // Util.parseSqlDate and Util.getMes receive.
        txtDataMov.setMask("##/##/####");
        txtDataMov.setName(""); // NOI18N

        chkDetalhamento.setBackground(new java.awt.Color(250, 250, 250));
        chkDetalhamento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        chkDetalhamento.setText("Mostrar detalhamento de bancos");
        chkDetalhamento.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(rdMovimento))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 171, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(rdData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtDataMov, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(77, 77, 77))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(chkDetalhamento)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdMovimento)
                    .add(rdData))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtDataMov, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(chkDetalhamento)
                .addContainerGap(20, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Must stay last: the layouts above decide the preferred sizes it applies, and
        // centralizar_form reads the result.
        pack();
    }//GEN-END:initComponents

    /**
     * Preview passes true to ok, and printing passes false.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Key handler called by HotkeyDialog; F5 closes the dialog, as the Cancelar label says.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints directly, the same as btnImprimir; the dialog overrides no F7 handler.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * visualizar is true for the preview button and false for printing. data1 starts as the list
     * selection (empty when the list is) and is replaced by the typed date only when rdData is
     * chosen and the text passes Util.isDate; otherwise the list date is used.
     */
    private void ok(Boolean visualizar) {
        // With an empty list, getSelectedItem returns null, and data1 becomes the empty string.
        Object item = txtData.getSelectedItem();
        String data1 = item == null ? "" : item.toString();

        if (rdData.isSelected()) {
            if (Util.isDate(txtDataMov.getText())) {
                // The user is asked about opening only when no row exists for the typed date. If a
                // row exists, the code goes straight to using the typed date.
                if (!isCaixaAberto()) {
                    if (Util.confirmado("Não há caixa aberto na data informada, deseja abrir?")) {

                        // The new row starts with ID_CAIXA 0, FECHADO 'N' and every amount and
                        // balance at zero. renumerarCaixa then gives it its place in the month's
                        // numbering.
                        String sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO,\n"
                                + "VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
                                + "VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, SALDO_ANTERIOR, SALDO_ATUAL)\n"
                                + "VALUES (0," + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", " + Util.parseSqlDate(txtDataMov.getText()) + ", 'N', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)";

                        try {
                            // A separate connection with autocommit off is used. The insert is
                            // committed on its own, so the new caixa is stored even if the
                            // renumbering fails.
                            Connection c = acesso.novaConexao();
                            c.setAutoCommit(false);
                            Statement s = c.createStatement();

                            s.executeUpdate(sql);
                            c.commit();

                            // renumerarCaixa catches its own exceptions, so the second commit
                            // always runs and stores whatever updates it managed to make on c.
                            renumerarCaixa(c);
                            c.commit();

                            c.close();
                        } catch (Exception exception) {
                            // No bulletin for a caixa that may not have been opened.
                            Util.erro("Falha ao abrir o caixa.", exception);
                            return;
                        }
                    } else {
                        // Declining to open a caixa ends ok with no report, and the dialog stays
                        // open.
                        return;
                    }
                }
                // Reached only when the typed date already has a caixa or one was just inserted,
                // so the report never uses a date without a row.
                data1 = txtDataMov.getText();
            }
        }

        // cmd, ord and subtitulo stay empty, so the report query is just the SELECT followed by
        // the WHERE clause, and the subtitle passed on is empty.
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        // Limits the bulletin to the rows of one date for the current exercício and órgão. data1
        // holds either the list item text or the typed text.
        String where = "WHERE C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n' + " AND C.DATA = " + Util.parseSqlDate(data1);

        String sql = "SELECT C.ID_CAIXA, C.VL_RECEITA, C.VL_RECEITA_EXTRA, C.VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_ATIVA, VL_INTER_PASSIVA, SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA C\n";
        System.out.println(sql + where + cmd + ord);

        // Both report classes get the same query, preview flag, date and this dialog. Only the
        // detail level differs.
        if (chkDetalhamento.isSelected()) {
            RptBoletimCaixaDetalhado rpt = new RptBoletimCaixaDetalhado(acesso, visualizar, sql + where + cmd + ord, subtitulo, data1, this);
            rpt.exibirRelatorio();
        } else {
            RptBoletimCaixa rpt = new RptBoletimCaixa(acesso, visualizar, sql + where + cmd + ord, subtitulo, data1, this);
            rpt.exibirRelatorio();
        }

        // The dialog is disposed once exibirRelatorio returns, whether the report was previewed or
        // printed.
        fechar();
    }

    /**
     * Numbers every caixa in the typed date's month so it continues from the last caixa of the
     * previous month. Example: if that caixa has ID_CAIXA 23, this month's caixas become 24, 25,
     * ... in date order. Any exception ends the work with an error message. Updates already run
     * on c stay pending and are stored by the caller's commit.
     */
    private void renumerarCaixa(Connection c) {
        String sql;
        EddyDataSource.Query qry;

        // In January this gives 0, which EXTRACT(MONTH ...) never returns, so no earlier month can
        // match.
        int mes_anterior = Util.getMes(txtDataMov.getText()) - 1;
        try {
            // Finds the latest caixa date in the previous month, within the same exercício and
            // órgão.
            sql = "select MAX(DATA) from CONTABIL_CAIXA\n"
                    + "where EXTRACT(MONTH FROM DATA) = " + mes_anterior + '\n'
                    + "and ID_EXERCICIO = " + Global.exercicio + '\n'
                    + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            qry = acesso.newQuery(sql);

            // Empty when the query returns no row; a non-empty value selects the continuing branch
            // below.
            String data_anterior = (qry.next() ? qry.getString(1) : "");
            int num_caixa;
            if (data_anterior.length() != 0) {
                // The caixa of that date in this órgão: other órgãos may have one on the same date.
                sql = "select ID_CAIXA from CONTABIL_CAIXA\n"
                        + "where DATA = " + Util.quotarStr(data_anterior) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                qry = acesso.newQuery(sql);
                // If no caixa is found for that date, numbering starts at 1.
                num_caixa = (qry.next() ? qry.getInt(1) + 1 : 1);
            } else {
                // With no earlier caixa to continue from, numbering restarts at 1, and the caixa
                // of 01/01 of the exercício is set to 0. The loop below skips that date, so it
                // keeps 0.
                num_caixa = 1;
                String sql_caixa = "UPDATE CONTABIL_CAIXA SET ID_CAIXA = 0\n"
                        + "where DATA = '01/01/" + Global.exercicio + "'\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + '\n'
                        + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                Statement s = c.createStatement();
                s.executeUpdate(sql_caixa);
            }

            // Lists the caixas of the typed month, oldest first, without the 01/01 row. This
            // includes the row that ok has just inserted.
            sql = "select DATA, ID_EXERCICIO, ID_ORGAO from CONTABIL_CAIXA\n"
                    + "where EXTRACT(MONTH FROM DATA) = " + Util.getMes(txtDataMov.getText()) + '\n'
                    + "and DATA <> " + Util.quotarStr("01/01/" + Global.exercicio) + '\n'
                    + "and ID_EXERCICIO = " + Global.exercicio + '\n'
                    + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n'
                    + "order by DATA";
            qry = acesso.newQuery(sql);
            // Each row takes the current number, which then goes up by one. Example: with no
            // previous month, caixas on the 3rd, 10th and 17th become 1, 2 and 3.
            while (qry.next()) {
                // Each row is matched by the date, exercício and órgão that were read for it.
                // These updates run on c, so they take effect only when the caller commits.
                String sql_update = "UPDATE CONTABIL_CAIXA SET ID_CAIXA = " + num_caixa + '\n'
                        + "where DATA = " + Util.quotarStr(qry.getString(1)) + '\n'
                        + "and ID_EXERCICIO = " + qry.getInt(2) + '\n'
                        + "and ID_ORGAO = " + Util.quotarStr(qry.getString(3));
                Statement s = c.createStatement();
                s.executeUpdate(sql_update);
                num_caixa++;
            }
        } catch (Exception exception) {
            // The error is shown and not rethrown, so ok still commits and goes on to the report.
            Util.erro("Falha ao numerar os caixas do mês.", exception);
        }
    }

    /**
     * Adds one entry per caixa date of the órgão and exercício, newest first. Because the combo
     * selects the first item added, the most recent date is the default.
     */
    private void preencherCaixa() {
        String sql = "SELECT DATA FROM CONTABIL_CAIXA WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " ORDER BY DATA DESC";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        while (qry.next()) {
            // Each entry is built from the date converted by Util.parseSqlToBrDate and from the
            // raw string as read from the query.
            CampoValor cv = new CampoValor(Util.parseSqlToBrDate(qry.getString(1)), qry.getString(1));
            txtData.addItem(cv);
        }
    }

    /**
     * Returns true when at least one row exists for the typed date, whatever its FECHADO value. ok
     * treats a zero count as "no caixa open".
     */
    private boolean isCaixaAberto() {
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA \n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND DATA = " + Util.parseSqlDate(txtDataMov.getText());

        try {
            // Uses a plain JDBC statement from acesso. After reading the single count row, it
            // closes that statement through the result set.
            ResultSet qry = acesso.createStatement().executeQuery(sql);
            qry.next();
            int qtde = qry.getInt(1);
            qry.getStatement().close();
            return qtde != 0;
        } catch (Exception ex) {
            // Any failure comes back as an unchecked exception, so it leaves ok before the insert
            // prompt, without an error dialog.
            throw new RuntimeException(ex);
        }
    }
}
