/*
 * Modal dialog that restores the ID_REGDESPESA column of contabil_ficha_despesa from rows recorded
 * in usuario_rotina, all inside one database transaction. Pressing Recuperar starts a worker
 * thread that opens a transaction from Acesso and runs recuperarFichaDespesa if the checkbox is
 * ticked. The worker then commits, or rolls back on any exception, and closes the connection in
 * its finally block. recuperarFichaDespesa reads the matching audit rows, extracts the key values
 * from each row's tagged ID text with getTag, and updates one ficha per row. The fields
 * threadExportar and transacao are shared between the dialog and the worker; a null threadExportar
 * is what lets a new run start.
 */
package pridetia;

import componente.Acesso;
import componente.Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;

public class DlgURRecuperar extends JDialog {

    private final Acesso acesso;
    /**
     * Non-null while a recovery is running; importar ignores further clicks until the worker's
     * finally block or interrupt sets it back to null.
     */
    private Thread threadExportar;
    /**
     * Connection of the current run, assigned at the start of run; recuperarFichaDespesa depends
     * on it, so it must only be called from inside the worker.
     */
    private Connection transacao;
    private JButton btFechar;
    private JButton btnImportar;
    private JCheckBox chkDespesa;
    private JScrollPane jScrollPane1;
    private JLabel lblLog;
    private JLabel lblTitulo;
    private JProgressBar pbProgresso;
    private JTextArea txtLog;

    public DlgURRecuperar(Frame parent, Acesso acesso) {
        // Modal, so showing the dialog blocks its caller until the dialog is disposed.
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        setLocationRelativeTo(parent);
        // The progress bar stays hidden until a run starts.
        pbProgresso.setVisible(false);
    }

    private void importar() {
        // Prevents a second concurrent run from starting while one is still in progress.
        if (threadExportar == null) {
            threadExportar = new Thread() {

                @Override
                public void start() {
                    btnImportar.setEnabled(false);
                    pbProgresso.setVisible(true);
                    super.start();
                }

                @Override
                public void run() {
                    try {
                        txtLog.setText("");
                        // With the checkbox unticked, the transaction is opened and committed
                        // without any changes.
                        transacao = acesso.novaTransacao();
                        if (chkDespesa.isSelected()) {
                            recuperarFichaDespesa();                            
                        } 

                        transacao.commit();
                        Util.mensagemInformacao("Recuperação Concluída!");
                    } catch (Exception ex) {
                        // A failure during rollback is ignored, so that the error shown to the
                        // user is still the original exception.
                        try {
                            if (transacao != null) {
                                transacao.rollback();
                            }
                        } catch (SQLException ex1) {
                        }
                        Util.erro("Falha ao realizar abertura", ex);
                        ex.printStackTrace();
                    } finally {
                        // Runs on success and on failure alike, re-enabling the button and
                        // clearing threadExportar so that another run can start.
                        btnImportar.setEnabled(true);
                        pbProgresso.setVisible(false);
                        threadExportar = null;
                        try {
                            if (transacao != null) {
                                transacao.close();
                            }
                        } catch (SQLException ex) {
                        }
                    }
                }

                @Override
                public void interrupt() {
                    super.interrupt();
                    threadExportar = null;
                    btnImportar.setEnabled(true);
                    Util.mensagemInformacao("Importação interrompida!");
                }

            };

            threadExportar.start();
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        btnImportar = new JButton();
        chkDespesa = new JCheckBox();
        pbProgresso = new JProgressBar();
        lblTitulo = new JLabel();
        btFechar = new JButton();
        lblLog = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtLog = new JTextArea();

        // Closing the dialog disposes it, as btFechar does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Recuperar");

        btnImportar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImportar.setText("Recuperar");
        btnImportar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        chkDespesa.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkDespesa.setSelected(true);
        chkDespesa.setText("Recuperar Ficha Despesa");

        pbProgresso.setVisible(false);

        lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        lblTitulo.setText("Usuário Rotina");

        btFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btFechar.setText("Fechar");
        btFechar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });

        lblLog.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        lblLog.setText("Log:");

        txtLog.setColumns(20);
        txtLog.setFont(new Font("Dialog", Font.PLAIN, 13)); // NOI18N
        txtLog.setRows(5);
        jScrollPane1.setViewportView(txtLog);

        // GroupLayout stacks the title, checkbox, log, progress bar and button row vertically;
        // only the log area grows when the dialog is resized.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(btnImportar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btFechar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 568, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(lblTitulo)
                            .addComponent(lblLog)
                            .addComponent(chkDespesa))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitulo)
                .addPreferredGap(ComponentPlacement.UNRELATED)
            	.addComponent(chkDespesa)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(lblLog)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(pbProgresso, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnImportar)
                    .addComponent(btFechar))
                .addContainerGap())
        );

        // setLocationRelativeTo(null) centres the dialog on the screen; the constructor then
        // re-centres it over the parent.
        setSize(new Dimension(604, 466));
        setLocationRelativeTo(null);
    }

    private void btnImportarActionPerformed(ActionEvent evt) {
        importar();
    }

    private void btFecharActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Rebuilds the whole text on every append. With the log at "A", addLog("B", true) yields
     * "A\n\nB", and addLog("  ok", false) then yields "A\n\nB  ok". Moving the caret to the end
     * makes the scroll pane follow the newest text.
     */
    private void addLog(String linha, boolean novaLinha) {
        if (novaLinha) {
            txtLog.setText(txtLog.getText() + "\n\n" + linha);
        } else {
            txtLog.setText(txtLog.getText() + linha);
        }
        txtLog.setCaretPosition(txtLog.getDocument().getLength());
    }

    /**
     * Selects audit rows for the day fixed in the query where the target is
     * CONTABIL_FICHA_DESPESA, OPERACAO is 1 and the field is ID_REGDESPESA, excluding rows whose
     * key text contains exercise 2015.
     */
    private void recuperarFichaDespesa() throws Exception {
        addLog("Recuperando fichas de despesa...", true);
        String sql = "SELECT *\n"                
                + "FROM usuario_rotina U\n"
                + "WHERE cast(U.horario as date) = '2015-01-07'\n"
                + "AND U.alvo = 'CONTABIL_FICHA_DESPESA'\n"                
                + "and u.OPERACAO = 1\n"
                + "and u.campo = 'ID_REGDESPESA'\n"
                + "and u.id not like '%<pk><ID_EXERCICIO>2015</ID_EXERCICIO%'";
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        String sqlUpdate = "update contabil_ficha_despesa f set f.ID_REGDESPESA = ?\n"
                + "where  F.id_ficha = ?\n"
                + "and F.id_exercicio = ?\n"
                + "and F.id_orgao = ?";
        PreparedStatement ss = transacao.prepareStatement(sqlUpdate);
        // For each audit row, the row's ANTES value is written to ID_REGDESPESA of the ficha
        // identified by the ficha, exercise and orgao values parsed from its ID text; all three
        // keys are bound as strings.
        while (rs.next()){
            String idExercicio = getTag(rs.getString("ID"), "<ID_EXERCICIO>", "</ID_EXERCICIO>");
            String idFicha = getTag(rs.getString("ID"), "<ID_FICHA>", "</ID_FICHA>");
            String idOrgao = getTag(rs.getString("ID"), "<ID_ORGAO>", "</ID_ORGAO>");
            ss.setString(1, rs.getString("ANTES"));
            ss.setString(2, idFicha);
            ss.setString(3, idExercicio);
            ss.setString(4, idOrgao);
            // The updated row count is not checked, so a key that matches no ficha passes without
            // any error.
            ss.executeUpdate();
        }
        // Appended on the same line as the heading, and only after every row has been processed.
        addLog("  ok", false);
    }

    /**
     * Returns the text between the first occurrence of tag and the next tagEnd after it. For
     * "<pk><ID_FICHA>12</ID_FICHA>" with tag "<ID_FICHA>": indexOf is 4, plus length 10 gives a
     * start of 14, and the end tag is found at 16, so the result is "12". A missing end tag or a
     * null vl throws, which run catches and answers with a rollback.
     */
    private String getTag(String vl, String tag, String tagEnd){ 
        int startPosition = vl.indexOf(tag) + tag.length();
        int endPosition = vl.indexOf(tagEnd, startPosition);
        return vl.substring(startPosition, endPosition);        
    }
}
