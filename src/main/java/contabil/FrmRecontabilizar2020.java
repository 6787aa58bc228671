/*
 * Reruns the accounting of one month, or of months 1 to 12 in turn, for the current exercise and
 * órgão, and shows progress and a colour-coded log of the result. The Recontabilizar button first
 * runs verificaEncerrado, then eventoF6 and recontabilizar_, which start a ThreadRecontabilizar.
 * That thread asks criarNucleo for a Nucleo and calls it once per month, each time on a
 * transaction from acesso. While it works, the engine reports back through the Progresso adapter
 * into addLogItem, mudarProgresso and the status label. The thread and the window share the flags
 * cancelado, exibirErro, problemaCritico and erros and the thread field, and they fire the start,
 * finish and close callbacks. For 2020 a separate button writes CONTABIL_RAZAO month-1 totals for
 * the 5311, 5321, 5317 and 5327 accounts straight from CONTABIL_DIARIO.
 */
package contabil;

import syriria.LogInterface;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyFrame;
import componente.Util;

import comum.Funcao;

import eddydata.Processo;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Window that reruns the SYRIRIA PCASP accounting for Global.exercicio and Global.Orgao.id on a
 * worker thread. It runs either one month or months 1 to 12, and shows progress and a log table.
 * Through progressoInterface it is also the log and progress target of ContabilizacaoNucleo2020; the
 * windows of the other years extend it and run their own year's engine (criarNucleo).
 */
public class FrmRecontabilizar2020 extends HotkeyFrame implements Processo, LogInterface {

    /**
     * Source of every connection used here: the worker's transactions, the closing check, the
     * razão queries and inserts, and the engine through setAcesso.
     */
    protected Acesso acesso;

    /**
     * Set by run: true when any month's recontabilizar returned false. It picks the final message
     * text.
     */
    private boolean erros;
    /**
     * Non-null only while a run is in progress: recontabilizar_ sets it, and run's finally and the
     * cancel button clear it. isExecutando and btnCancelar3ActionPerformed use it to tell running
     * from idle.
     */
    private ThreadRecontabilizar thread;
    /**
     * When true, run shows no final dialog and does not reshow the window, mudarProgresso leaves
     * the bar alone and setAndamento drops status text.
     */
    private boolean silencioso;
    /**
     * Raised by the thread's interrupt, and read in run's finally to decide on a rollback. It is
     * cleared again at the very end of that finally.
     */
    private boolean cancelado;
    /**
     * Set true at the start of each run and false on cancel. podeExibirErro reports it.
     */
    private boolean exibirErro;
    /**
     * Run at the end of run's finally, after the UI is back to idle and the transaction is closed.
     */
    private Callback callbackAoFinalizarProcesso;
    /**
     * Run by formWindowClosed, but only when no run is in progress.
     */
    private Callback callbackAoFechar;
    /**
     * Run by ThreadRecontabilizar.start right after super.start, so the worker may already be
     * executing when it fires.
     */
    private Callback callbackAoIniciarProcesso;
    /**
     * The log model. Column 0 holds the item text and column 1 the identification, in the order
     * inicializarTabela adds them.
     */
    private EddyTableModel mdlPrincipal;

    public FrmRecontabilizar2020(Acesso acesso) {
        this.acesso = acesso;
        silencioso = false;
        // Every widget is created here, and each step below uses them, so this call must come
        // first.
        initComponents();
        preencherCombos();
        // The cast holds because initComponents installs a new EddyTableModel on tblPrincipal.
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
        setLocationRelativeTo(null);
        // Replaces the placeholder title set by initComponents with the current exercise.
        labTitulo.setText("RECONTABILIZAÇÃO SYRIRIA PCASP - " + Global.exercicio);
        // The razão adjustment is offered only in 2020; txtMesActionPerformed also changes its
        // visibility, but only in 2020.
        if (Global.exercicio != 2020)
            btnAcerto5311.setVisible(false);
    }

    /**
     * The combo index equals the month number that run passes to the engine: 0 is ABERTURA, 1 to
     * 12 are the months, and 13 is the closing entry. For example, picking the third month sends
     * mes 3.
     */
    private void preencherMeses() {
        txtMes.addItem("ABERTURA");
        for (byte i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i));
        }
        // This last entry sends mes 13. The full-year loop never reaches it or ABERTURA.
        txtMes.addItem("ENCERRAMENTO (mês 13 e 14)");
    }

    private void preencherCombos() {
        preencherMeses();
    }

    @Override
    public void addLogItem(final Object item, final String descricao, final TipoItemLog tipoItemLog) {
        // The flag is OR-ed, so it can only rise until run resets it. The four-argument overload
        // OR-s it again with the same result.
        problemaCritico |= tipoItemLog == TipoItemLog.Critico;
        // The id is null, so column 1 of the new row stays empty.
        addLogItem(item, descricao, null, tipoItemLog);
    }

    /**
     * One worker per run. Its constructor opens the transaction on the calling thread (the one
     * that runs recontabilizar_), before the worker starts.
     */
    private class ThreadRecontabilizar extends Thread {

        /**
         * In full-year mode it is replaced after each month. The finally block closes it, and
         * rolls it back first only when the run was cancelled.
         */
        private Connection transacao;

        public ThreadRecontabilizar() {
            transacao = acesso.novaTransacao();
        }

        @Override
        public void run() {
            try {
                // Reset per run, so a cancel or a critical log item from an earlier run does not
                // carry over.
                problemaCritico = false;
                cancelado = false;
                exibirErro = true;

                // The flags are passed by value at this moment. cancelado has just been set to
                // false, so a later cancel reaches the engine only through this form's own
                // methods.
                Nucleo contabilizacaoNucleo = criarNucleo(exibirErro, cancelado, silencioso);
                int mes;

                // rdoMes sends the combo index (0 to 13). rdoTudo, or no selection, becomes -1,
                // meaning months 1 to 12.
                if (rdoMes.isSelected()) {
                    mes = txtMes.getSelectedIndex();
                } else if (rdoTudo.isSelected()) {
                    mes = -1;
                } else {
                    mes = -1;
                }

                if (mes == -1) {
                    erros = false;
                    // Example: if month 4 fails and every other month succeeds, erros ends true,
                    // because the OR keeps the first failure.
                    for (mes = 1; mes <= 12; mes++) {
                        erros |= !contabilizacaoNucleo.recontabilizar(transacao, mes);
                        try {
                            // Each month gets a fresh transaction, so months already done keep
                            // whatever the engine committed before the next month starts. A
                            // renewal failure is reported, and the loop goes on.
                            transacao.close();
                            transacao = acesso.novaTransacao();
                        } catch (SQLException ex) {
                            Util.erro("Falha ao renovar transacao.", ex);
                        }
                    }
                } else {
                    // Single month: 0 is the opening and 13 is the closing, passed as they are.
                    erros = !contabilizacaoNucleo.recontabilizar(transacao, mes);
                }

                String msg;

                // The error text is used only if the run was not cancelled. A cancelled run shows
                // no dialog at all, as the check below requires.
                if (erros && !cancelado) {
                    msg = "Recontabilização concluída com erro(s). Verifique o log.";
                } else {
                    msg = "Recontabilização concluída!";
                }

                if (!silencioso && !cancelado) {
                    JOptionPane.showMessageDialog(FrmRecontabilizar2020.this, msg, "Informação", JOptionPane.INFORMATION_MESSAGE);
                }
            } finally {
                // Restores the idle state even if the engine threw. thread becomes null, so Fechar
                // closes the window, and btnOk is enabled again, so eventoF6 accepts a new run.
                btnCancelar3.setText("Fechar");
                btnOk.setEnabled(true);
                thread = null;
                lblStatus.setText("Parado");
                setAndamento("");
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(false);
                }

                try {
                    // No commit is issued here. On a cancelled run, whatever is still uncommitted
                    // on this transaction is rolled back before closing.
                    if (transacao != null) {
                        if (cancelado) {
                            transacao.rollback();
                        }
                        transacao.close();
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                if (callbackAoFinalizarProcesso != null) {
                    // Fires after cleanup, so the callback sees isExecutando false and the form
                    // ready for another run.
                    callbackAoFinalizarProcesso.acao();
                }

                if (!silencioso) {
                    // Brings the window back if it was hidden during the run.
                    setVisible(true);
                }
                // Cleared only now, after the rollback check above has read it.
                cancelado = false;
            }
        }

        /**
         * Replaces the standard interrupt. The thread's interrupt flag is never set, so
         * isInterrupted stays false and isExecutando relies on the thread field.
         */
        @Override
        public void interrupt() {
            setAndamento("");
            exibirErro = false;
            // Set before the worker is stopped, so run's finally still sees the cancel and rolls
            // back.
            cancelado = true;
            // Thread.stop ends the worker by throwing at its current point, so run's finally block
            // still executes.
            super.stop();
            if (!silencioso) {
                mudarProgresso(0);
                lblStatus.setText("Cancelando... Aguarde...");
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
                Util.mensagemInformacao("Contabilização cancelada.");
            }
        }

        /**
         * The start callback fires only after the thread is started, never before.
         */
        @Override
        public void start() {
            super.start();
            if (callbackAoIniciarProcesso != null) {
                callbackAoIniciarProcesso.acao();
            }
        }

    }

    private void recontabilizar_() {
        // With OK disabled, eventoF6 refuses a second run until run's finally enables it again.
        btnOk.setEnabled(false);
        // A new thread each time, because a Thread object can be started only once.
        thread = new ThreadRecontabilizar();
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /** The recontabilization of one month by the engine of the window's year. */
    protected interface Nucleo {

        /**
         * Returns true when the month was recontabilized without error. run treats false as an
         * error for that month.
         */
        boolean recontabilizar(Connection transacao, int mes);
    }

    /**
     * The engine of the year this window recontabilizes; the windows of the other years
     * (FrmRecontabilizar, FrmRecontabilizar2013...2023) extend this one and override it.
     */
    protected Nucleo criarNucleo(boolean exibirErro, boolean cancelado, boolean silencioso) {
        // Built with the current exercise and órgão, the flags of this run, and this form's
        // progress adapter. A fresh engine is built for every run.
        ContabilizacaoNucleo2020 contabilizacaoNucleo = new ContabilizacaoNucleo2020(Global.exercicio, Global.Orgao.id, exibirErro, cancelado, silencioso, progressoInterface);
        contabilizacaoNucleo.setAcesso(acesso);
        // The method reference binds this engine instance, so run depends only on Nucleo and
        // subclasses can return any year's engine.
        return contabilizacaoNucleo::recontabilizar;
    }

    /**
     * Adapter through which the engine sends progress, status and log lines into this form's
     * widgets. Its setAndamento writes the label directly, without the silent or cancelled filter
     * of the form's own setAndamento. The ProgressoInterface of every year's engine is the same,
     * so one adapter serves them all (2020's is 2021's).
     */
    protected class Progresso implements ContabilizacaoNucleo.ProgressoInterface, ContabilizacaoNucleo2013.ProgressoInterface,
            ContabilizacaoNucleo2014.ProgressoInterface, ContabilizacaoNucleo2015.ProgressoInterface, ContabilizacaoNucleo2016.ProgressoInterface,
            ContabilizacaoNucleo2017.ProgressoInterface, ContabilizacaoNucleo2018.ProgressoInterface, ContabilizacaoNucleo2019.ProgressoInterface,
            ContabilizacaoNucleo2021.ProgressoInterface, ContabilizacaoNucleo2022.ProgressoInterface, ContabilizacaoNucleo2023.ProgressoInterface {

        @Override
        public void setMaximum(int maximum) {
            // Not filtered by silencioso, unlike setProgress, which goes through mudarProgresso.
            pbProgresso.setMaximum(maximum);
        }

        @Override
        public int getValue() {
            return pbProgresso.getValue();
        }

        @Override
        public void setIndeterminate(boolean indeterminate) {
            pbProgresso.setIndeterminate(indeterminate);
        }

        @Override
        public void addLogItem(String item, String message, TipoItemLog tipoItemLog) {
            // Goes through the form's three-argument overload, so critical items raise
            // problemaCritico and the row gets a null id.
            FrmRecontabilizar2020.this.addLogItem(item, message, tipoItemLog);
        }

        @Override
        public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
            FrmRecontabilizar2020.this.addLogItem(item, descricao, id, tipoItemLog);
        }

        @Override
        public void setAndamento(String andamento) {
            lblStatus.setText(andamento);
        }

        @Override
        public void showIfHided() {
            // Resolves to the enclosing form's setVisible, because this adapter is not a window.
            setVisible(true);
        }

        @Override
        public void dispose() {
            // Disposing the form fires windowClosed, which leads to formWindowClosed and the close
            // callback when no run is in progress.
            FrmRecontabilizar2020.this.dispose();
        }

        @Override
        public void setProgress(int progress) {
            mudarProgresso(progress);
        }
    }

    /**
     * Created by the field initializer before the constructor body runs. Its methods touch widgets
     * only when called, which happens after initComponents.
     */
    protected final Progresso progressoInterface = new Progresso();
    /**
     * Reset at the start of each run and raised by any Critico log item. haProblemaCritico reports
     * it.
     */
    private boolean problemaCritico;

    @Override
    public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        problemaCritico |= tipoItemLog == TipoItemLog.Critico;
        Color cor;
        // Atencao rows are yellow and Critico rows are light red (255,180,180). Every other type
        // gets no background.
        switch (tipoItemLog) {
            case Atencao:
                cor = Color.yellow;
                break;
            case Critico:
                cor = new Color(255, 180, 180);
                break;
            default:
                cor = null;
                break;
        }
        EddyTableModel.Row r = mdlPrincipal.addRow(false);
        r.setCellData(1, id);
        // The description is appended after "; " only when present. Example: item "A" with
        // description "B" gives "A; B", and with a null description gives "A".
        r.setCellData(0, item + (descricao != null ? "; " + descricao : ""));
        r.setRowBackground(cor);
        int idx = mdlPrincipal.getRowIndex(r);
        // The row is added and filled first, then its index is looked up and announced to the
        // table.
        mdlPrincipal.fireTableRowsInserted(idx, idx);
    }

    @Override
    public void setAndamento(String andamento) {
        // Drops status text when silent or cancelled, so the "Cancelando" label set by interrupt
        // is not overwritten by late engine messages.
        if (!silencioso && !cancelado) {
            progressoInterface.setAndamento(andamento);
        }
    }

    @Override
    public boolean podeExibirErro() {
        return exibirErro;
    }

    @Override
    public boolean haProblemaCritico() {
        return problemaCritico;
    }

    private void mudarProgresso(int progresso) {
        // Only the value is filtered. The maximum and indeterminate state still change when
        // silent.
        if (!silencioso) {
            pbProgresso.setValue(progresso);
        }
    }

    protected void eventoF6() {
        // OK is disabled while a run is in progress, so this blocks concurrent runs. Callers other
        // than btnOkActionPerformed reach recontabilizar_ without the verificaEncerrado check.
        if (!btnOk.isEnabled()) {
            return;
        }
        recontabilizar_();
    }

    private void fechar() {
        // Runs the close-callback logic directly, then disposes the window.
        formWindowClosed(null);
        dispose();
    }

    public Callback getCallbackAoFinalizarProcesso() {
        return callbackAoFinalizarProcesso;
    }

    public void setCallbackAoFinalizarProcesso(Callback callback) {
        this.callbackAoFinalizarProcesso = callback;
    }

    public void pararProcesso() {
        // Expects a run in progress: on a null thread this call throws. Right after it, thread is
        // still set and not flagged as interrupted, so fechar skips callbackAoFechar.
        thread.interrupt();
        fechar();
    }

    public boolean isExecutando() {
        // The custom interrupt never sets the interrupt flag, so in practice this is true exactly
        // while the thread field is non-null.
        return thread != null && !thread.isInterrupted();
    }

    public int getProgresso() {
        return -1;
    }

    public void iniciarProcesso() {
        // Runs are started only from this window's own button or eventoF6.
        throw new UnsupportedOperationException("Operação não suportada.");
    }

    @Override
    public String getDescricao() {
        return "Recontabilização";
    }

    @Override
    public void exibirJanelaProcesso() {
        setVisible(true);
    }

    public Callback getCallbackAoFechar() {
        return callbackAoFechar;
    }

    public void setCallbackAoFechar(Callback callbackAoFechar) {
        this.callbackAoFechar = callbackAoFechar;
    }

    public Callback getCallbackAoIniciarProcesso() {
        return callbackAoIniciarProcesso;
    }

    public void setCallbackAoIniciarProcesso(Callback callbackAoIniciarProcesso) {
        this.callbackAoIniciarProcesso = callbackAoIniciarProcesso;
    }

    private void inicializarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Item");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Identificação");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);
        // Widths for columns 0 and 1. The loop runs over this array, so its length must not exceed
        // the number of columns added above.
        int[] t = {160, 220};
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        for (int i = 0; i < t.length; i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(t[i]);
        }
    }

    private boolean verificaEncerrado() {
        boolean out = false;
        try {
            // Counts diário rows in months 13 and 14 for the exercise, without an órgão filter.
            // The check applies whichever month is selected.
            String sql = "select count(*) from CONTABIL_DIARIO \n"
                    + "where ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and mes in (13, 14)";
            boolean encerrado = false;
            try (Connection transacao = acesso.novaTransacao();
                    Statement stmt = transacao.createStatement();
                    ResultSet qry = stmt.executeQuery(sql)) {
                // A count query always returns one row, so next() is not tested.
                qry.next();
                if (qry.getInt(1) > 0) {
                    try (Connection conexao = acesso.novaConexao()) {
                        // Only when closing entries exist is month 12 of the current órgão checked
                        // for being closed.
                        encerrado = Funcao.mesEncerradoContabil(conexao, Global.Orgao.id, Global.exercicio, (byte) 12);
                    }
                }
            }
            // Example: a count of 0 proceeds without asking. A count of 5 with month 12 not closed
            // also proceeds. A count of 5 with month 12 closed asks the user first.
            if (encerrado) {
                if (Util.confirmado("O mês 13 e 14 já estão contabilizados. Deseja realmente recontabilizar o mês?")) {
                    out = true;
                }
            } else {
                out = true;
            }
            return out;
        } catch (Exception e) {
            // Any failure propagates to the click handler, so no run starts.
            throw new RuntimeException(e);
        }
    }

    /**
     * True when CONTABIL_RAZAO already has a row for an account of this plano in this exercise and
     * month. Used so the adjustment inserts each total at most once.
     */
    private boolean existeRazao(String plano, int exercicio, int mes) {
        boolean out = false;
        Connection c = acesso.novaTransacao();
        // verificar se o razao já foi atualizado
        String sql = "SELECT COUNT(cr.ID_REGPLANO) \n"
                + "FROM CONTABIL_RAZAO cr \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO=cr.ID_REGPLANO\n"
                + "WHERE cr.ID_EXERCICIO = " + exercicio + " \n"
                + "AND pc.ID_PLANO = " + Util.quotarStr(plano) + "\n"
                + "AND cr.MES = " + mes;

        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                if (rs.getInt(1) > 0) {
                    out = true;
                }
            }

            // On SQLException the error is logged and false is returned, so the caller goes on to
            // attempt the insert.
            c.close();
        } catch (SQLException ex) {
            Logger.getLogger(FrmRecontabilizar2020.class.getName()).log(Level.SEVERE, null, ex);
        }

        return out;
    }

    private void atualizarRazao(String plano, int exercicio, int mes, boolean contra) {
        Connection c = acesso.novaTransacao();
        // consolidando o razao das contas 531100000 e 532100000
        if (!contra) {
            // Debit branch: sums the diário values whose debit account has this plano in this
            // month, grouped by ID_REGPLANO.
            String sql = "SELECT deb.ID_REGPLANO, SUM(cd.VALOR)\n"
                    + "FROM CONTABIL_DIARIO cd \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA deb ON deb.ID_REGPLANO=cd.ID_DEVEDORA\n"
                    + "where cd.ID_EXERCICIO = " + exercicio + " \n"
                    + "AND deb.ID_PLANO = " + Util.quotarStr(plano) + "\n"
                    + "AND cd.MES = " + mes + "\n"
                    + "GROUP BY deb.ID_REGPLANO";
            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                // Only the first returned group is inserted.
                if (rs.next()) {
                    double valor = rs.getDouble(2);
                    // Zero or negative sums insert nothing. Example: entries of 100.00 and 50.00
                    // give one razão row with VL_DEBITO 150.0 and VL_CREDITO 0.00.
                    if (valor > 0.00) {
                        // The row takes the órgão and exercise from Global, while the query used
                        // the exercicio parameter. The only caller passes Global.exercicio, so
                        // both agree.
                        String sql_insert = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) VALUES("
                                + Util.quotarStr(Global.Orgao.id) + ", "
                                + Global.exercicio + ", "
                                + mes + ", "
                                + rs.getInt(1) + ", "
                                + valor + ", "
                                + "0.00)";

                        Statement stmt = c.createStatement();
                        stmt = c.createStatement();
                        stmt.executeUpdate(sql_insert);
                        // Each insert is committed at once on this connection, apart from any
                        // run's transaction.
                        c.commit();
                        stmt.close();
                    }
                }
                c.close();
            } catch (SQLException ex) {
                Logger.getLogger(FrmRecontabilizar2020.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else // consolidando o razao das contas 531700000 e 532700000
        {
            // Pairs each credit account with its debit counterpart: 532700000 with 532100000, and
            // any other plano with 531100000. The value is already quoted for the SQL.
            String planoDeb = (plano.equals("532700000")) ? "'532100000'" : "'531100000'";
            // Credit branch: sums the values credited to this plano and debited to the paired
            // account in this month.
            String sql = "SELECT cred.ID_REGPLANO, SUM(cd.VALOR)\n"
                    + "FROM CONTABIL_DIARIO cd \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA cred ON cred.ID_REGPLANO=cd.ID_CREDORA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA deb  ON deb.ID_REGPLANO=cd.ID_DEVEDORA\n"
                    + "where cd.ID_EXERCICIO = " + exercicio + " \n"
                    + "AND cred.ID_PLANO = " + Util.quotarStr(plano) + "\n"
                    + "AND deb.ID_PLANO = " + planoDeb + "\n"
                    + "AND cd.MES = " + mes + " \n"
                    + "GROUP BY cred.ID_REGPLANO ";

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                if (rs.next()) {
                    double valor = rs.getDouble(2);
                    if (valor > 0.00) {
                        // The total goes into VL_CREDITO, with VL_DEBITO 0.00.
                        String sql_insert = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) VALUES("
                                + Util.quotarStr(Global.Orgao.id) + ", "
                                + Global.exercicio + ", "
                                + mes + ", "
                                + rs.getInt(1) + ", "
                                + "0.00, "
                                + valor + ")";

                        Statement stmt = c.createStatement();
                        stmt = c.createStatement();
                        stmt.executeUpdate(sql_insert);
                        c.commit();
                        stmt.close();
                    }
                }
                c.close();
            } catch (SQLException ex) {
                Logger.getLogger(FrmRecontabilizar2020.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        btnCancelar3 = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        rdoMes = new JRadioButton();
        txtMes = new JComboBox<>();
        rdoTudo = new JRadioButton();
        jSeparator2 = new JSeparator();
        pbProgresso = new JProgressBar();
        lblStatus = new JLabel();
        jSeparator4 = new JSeparator();
        chkContas = new JCheckBox();
        lblLog = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        btnAcerto5311 = new JButton();

        // Closing the window disposes it, and that fires windowClosed, handled by
        // formWindowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Recontabilização");
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        // Placeholder text; the constructor replaces it with the current exercise.
        labTitulo.setText("CONTABILIZAÇÃO SYRIRIA - PCASP - 2016");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        labSubTitulo.setText("Selecione o mês ou todos os meses para recalcular");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/atualizar2_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(labTitulo)
                        .add(labSubTitulo))
                        .addPreferredGap(LayoutStyle.RELATED, 310, Short.MAX_VALUE)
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
                                .add(labSubTitulo))
                        .add(jLabel6))
                        .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnOk.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("Recontabilizar");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new Color(183, 206, 228));

        btnCancelar3.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        btnCancelar3.setMnemonic('C');
        btnCancelar3.setText("Fechar");
        btnCancelar3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelar3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 711, Short.MAX_VALUE)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addContainerGap(513, Short.MAX_VALUE)
                        .add(btnCancelar3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnOk)
                        .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnOk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnCancelar3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .add(14, 14, 14))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        rdoMes.setBackground(new Color(250, 250, 250));
        buttonGroup1.add(rdoMes);
        rdoMes.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Single-month mode is the default, so run uses the combo index unless rdoTudo is chosen.
        rdoMes.setSelected(true);
        rdoMes.setText("Mês:");
        rdoMes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtMes.setBackground(new Color(250, 250, 250));
        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        rdoTudo.setBackground(new Color(250, 250, 250));
        buttonGroup1.add(rdoTudo);
        rdoTudo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdoTudo.setText("Todos os meses (sem o encerramento e dentro do exercício e órgão)");
        rdoTudo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTudo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdoTudoActionPerformed(evt);
            }
        });

        pbProgresso.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        pbProgresso.setString("");
        pbProgresso.setStringPainted(true);

        lblStatus.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        lblStatus.setHorizontalAlignment(SwingConstants.CENTER);
        lblStatus.setText("Parado");

        chkContas.setBackground(new Color(250, 250, 250));
        chkContas.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkContas.setSelected(true);
        chkContas.setText("Refazer contabilização das contas do plano de contas");
        chkContas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkContas.setEnabled(false);

        lblLog.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        lblLog.setText("Log:");

        // The constructor casts this model to EddyTableModel and adds its columns.
        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        btnAcerto5311.setText("Acertar Contas 5311 e 5321");
        btnAcerto5311.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAcerto5311ActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 711, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE)
                        .add(lblStatus, GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE)
                        .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE)
                        .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(rdoMes)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtMes, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE))
                                        .add(chkContas)
                                        .add(lblLog)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(rdoTudo)
                                                .add(79, 79, 79)
                                                .add(btnAcerto5311)))
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                        .add(27, 27, 27)
                        .add(chkContas)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(rdoMes)
                        .add(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(rdoTudo)
                                .add(btnAcerto5311))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblStatus)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pbProgresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblLog)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                        .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtMesActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtMesActionPerformed
    {//GEN-HEADEREND:event_txtMesActionPerformed
        // Choosing any entry switches to single-month mode.
        rdoMes.setSelected(true);
        if (Global.exercicio == 2020) {
            // In 2020 the adjustment button shows only for index 0 (ABERTURA). In other years the
            // constructor hid it and it stays hidden.
            if (txtMes.getSelectedIndex() == 0) {
                btnAcerto5311.setVisible(true);
            } else {
                btnAcerto5311.setVisible(false);
            }
        }
    }//GEN-LAST:event_txtMesActionPerformed

    private void formWindowClosed(WindowEvent evt)//GEN-FIRST:event_formWindowClosed
    {//GEN-HEADEREND:event_formWindowClosed
        // While a run is in progress the close callback is skipped. It is not run again later.
        if (!isExecutando()) {
            if (callbackAoFechar != null) {
                callbackAoFechar.acao();
            }
        }
    }//GEN-LAST:event_formWindowClosed

    private void btnCancelar3ActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelar3ActionPerformed
    {//GEN-HEADEREND:event_btnCancelar3ActionPerformed
        // During a run the button reads Cancelar and cancels the run. Otherwise it closes the
        // window.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        } else {
            fechar();
        }
    }//GEN-LAST:event_btnCancelar3ActionPerformed

    private void btnOkActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOkActionPerformed
    {//GEN-HEADEREND:event_btnOkActionPerformed
        // The label changes to Cancelar only when the closing check lets the run go ahead.
        if (verificaEncerrado()) {
            btnCancelar3.setText("Cancelar");
            eventoF6();
        }
    }//GEN-LAST:event_btnOkActionPerformed

    private void rdoTudoActionPerformed(ActionEvent evt)//GEN-FIRST:event_rdoTudoActionPerformed
    {//GEN-HEADEREND:event_rdoTudoActionPerformed
    }//GEN-LAST:event_rdoTudoActionPerformed

    private void btnAcerto5311ActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnAcerto5311ActionPerformed
    {//GEN-HEADEREND:event_btnAcerto5311ActionPerformed
        String[] opcoes = {"Sim", "Não"};
        int n = JOptionPane.showOptionDialog(this,
                "Deseja atualizar o RAZAO das contas 531100000 e 532100000?",
                "Confirmação",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                opcoes,
                opcoes[0]);

        // Index 0 is "Sim". "Não" or closing the dialog does nothing.
        if (n == 0) {
            // Month 1 of the current exercise only. Each account is filled only when it has no
            // razão row yet, so a second click adds nothing once the rows exist.
            if (!existeRazao("531100000", Global.exercicio, 1)) {
                atualizarRazao("531100000", Global.exercicio, 1, false);
            }
            if (!existeRazao("532100000", Global.exercicio, 1)) {
                atualizarRazao("532100000", Global.exercicio, 1, false);
            }
            // The credit totals of 5317 and 5327 come after the debit totals of their paired
            // accounts 5311 and 5321.
            if (!existeRazao("531700000", Global.exercicio, 1)) {
                atualizarRazao("531700000", Global.exercicio, 1, true);
            }
            if (!existeRazao("532700000", Global.exercicio, 1)) {
                atualizarRazao("532700000", Global.exercicio, 1, true);
            }

            Util.mensagemInformacao("Atualização finalizada!");
        }
    }//GEN-LAST:event_btnAcerto5311ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAcerto5311;
    /**
     * Reads Cancelar during a run and Fechar otherwise. run's finally sets it back.
     */
    private JButton btnCancelar3;
    private JButton btnOk;
    private ButtonGroup buttonGroup1;
    private JCheckBox chkContas;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JLabel lblLog;
    private JLabel lblStatus;
    /**
     * Written by the Progresso adapter and mudarProgresso.
     */
    private JProgressBar pbProgresso;
    private JPanel pnlCorpo;
    private JRadioButton rdoMes;
    private JRadioButton rdoTudo;
    private JTable tblPrincipal;
    /**
     * Its selected index is used directly as the month number, so its items must stay in the order
     * preencherMeses adds them.
     */
    private JComboBox txtMes;
    // End of variables declaration//GEN-END:variables
}
