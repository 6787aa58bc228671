/*
 * Lets the user choose a month, an output folder and two options, then runs the matrix generation
 * on a background thread so the dialog stays responsive. gerar checks the folder and collects the
 * órgão ids, either every row of CONTABIL_ORGAO or only Global.Orgao.id. It then clears the log
 * and the progress bar and hands everything to GalroNex, together with this dialog. GalroNex
 * reports back through getPbProgresso and setLogTabela while it runs. When it ends, normally or by
 * an exception, the thread reference is cleared and Gerar is re-enabled, so a new run can start.
 */
package galronex;

import componente.Acesso;
import componente.JDirectoryChooser;
import componente.Util;

import contabil.Global;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Generates the accounting balance matrix (MSC) of the month into a folder: the options are the
 * month (13 = closing), the folder, all órgãos together and the restos a pagar of December; the
 * work is done by GalroNex, which reports through the progress bar and the log table.
 */
public class DlgGalroNex extends JDialog {

    /**
     * Database access used here to list the órgãos and passed on unchanged to GalroNex.
     */
    private final Acesso acesso;
    /**
     * The running generation: non-null means a run is in progress, and gerar then returns at once.
     * The worker's finally block clears it.
     */
    private Thread threadGerar;

    /**
     * Non-modal (false), so the parent window stays usable while a generation runs.
     */
    public DlgGalroNex(Frame parent, Acesso acesso) {
        super(parent, false);
        this.acesso = acesso;
        initComponents();
        // Months are added in order, so combo index i is month i+1, and index 12 is the closing
        // entry: picking "03 - ..." (index 2) gives mes 3, and the last entry gives 13.
        for (int m = 1; m <= 12; m++) {
            cbxMes.addItem(Util.Texto.strZero(m, 2) + " - " + Util.getNomeMes(m));
        }
        cbxMes.addItem("13 - Encerramento");
        setLocationRelativeTo(parent);
    }

    public JProgressBar getPbProgresso() {
        return pbProgresso;
    }

    /** Adds a line to the log table; may be called from the generating thread. */
    public void setLogTabela(String tipo, String categoria, String identificacao, String descricao) {
        // invokeLater queues the row on the event thread, so rows appear in the order the calls
        // were made, whatever thread calls.
        SwingUtilities.invokeLater(() -> mdlLog.addRow(new Object[]{tipo, categoria, identificacao, descricao}));
    }

    private void gerar() {
        // A second click while a run is active does nothing, so two generations never write to the
        // same folder at once.
        if (threadGerar != null) {
            return;
        }
        // The blank check comes first. Otherwise a path that is not an existing directory stops
        // the run before anything is cleared.
        if (txtCaminho.getText().trim().isEmpty() || !new java.io.File(txtCaminho.getText()).isDirectory()) {
            Util.mensagemAlerta("Informe uma pasta válida para gerar o arquivo!");
            return;
        }
        final List<String> orgaos = new ArrayList<>();
        if (chkTodosOrgaos.isSelected()) {
            // The query is ordered by ID_ORGAO, so GalroNex receives the ids ascending; only the
            // first column of each row is used.
            for (Object[] o : acesso.getMatrizPura("SELECT ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO")) {
                orgaos.add(o[0].toString());
            }
        } else {
            orgaos.add(Global.Orgao.id);
        }
        // Read on the event thread before the worker starts.
        final int mes = cbxMes.getSelectedIndex() + 1;
        // The previous run's log and progress are cleared only once the input has passed the
        // checks above.
        mdlLog.setRowCount(0);
        pbProgresso.setValue(0);
        // Disabled here and re-enabled only in the worker's finally block.
        btnGerar.setEnabled(false);
        threadGerar = new Thread(() -> {
            try {
                // The aggregated flag repeats chkTodosOrgaos, so GalroNex knows the list holds
                // every órgão and is not just a one-element list.
                new GalroNex(orgaos, mes, txtCaminho.getText(), acesso, DlgGalroNex.this, chkTodosOrgaos.isSelected(), chkRestos.isSelected()).gerarGalroNex();
            } catch (Exception ex) {
                // Any failure is printed, added as an Erro row in the log and shown to the user;
                // the finally block still runs.
                ex.printStackTrace();
                setLogTabela("Erro", "Falha", "Geração", String.valueOf(ex.getMessage()));
                Util.mensagemErro("Falha ao gerar a matriz: " + ex.getMessage());
            } finally {
                // The reference is cleared before the button is re-enabled, so a click on the
                // re-enabled button never finds a stale running thread.
                threadGerar = null;
                SwingUtilities.invokeLater(() -> btnGerar.setEnabled(true));
            }
        });
        threadGerar.start();
    }

    private void initComponents() {
        JLabel lblMes = new JLabel("Mês:");
        JLabel lblCaminho = new JLabel("Pasta:");
        cbxMes = new JComboBox<>();
        txtCaminho = new JTextField();
        JButton btnProcurar = new JButton("...");
        chkTodosOrgaos = new JCheckBox("Todos os órgãos (matriz agregada)");
        chkRestos = new JCheckBox("Incluir restos a pagar (dezembro)");
        pbProgresso = new JProgressBar();
        pbProgresso.setStringPainted(true);
        // Log rows are read-only; they are only added through setLogTabela.
        mdlLog = new DefaultTableModel(new Vector<>(java.util.Arrays.asList("Tipo", "Categoria", "Identificação", "Descrição")), 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        };
        JScrollPane scrLog = new JScrollPane(new JTable(mdlLog));
        btnGerar = new JButton("Gerar");
        JButton btnFechar = new JButton("Fechar");

        setTitle("Matriz de Saldos Contábeis");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The chosen directory's absolute path goes into the text field, which gerar validates
        // again on every run.
        btnProcurar.addActionListener(e -> {
            JDirectoryChooser dlg = new JDirectoryChooser();
            if (dlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtCaminho.setText(dlg.getSelectedFile().getAbsolutePath());
            }
        });
        btnGerar.addActionListener(e -> gerar());
        btnFechar.addActionListener(e -> dispose());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup().addComponent(lblMes).addComponent(lblCaminho))
                        .addGroup(layout.createParallelGroup()
                                .addComponent(cbxMes, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup().addComponent(txtCaminho, 0, 420, Short.MAX_VALUE).addComponent(btnProcurar))))
                .addComponent(chkTodosOrgaos).addComponent(chkRestos)
                .addComponent(pbProgresso).addComponent(scrLog, 0, 600, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnGerar).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblMes).addComponent(cbxMes))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCaminho).addComponent(txtCaminho).addComponent(btnProcurar))
                .addComponent(chkTodosOrgaos).addComponent(chkRestos)
                .addComponent(pbProgresso).addComponent(scrLog, 0, 250, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup().addComponent(btnGerar).addComponent(btnFechar)));
        // pack sizes the dialog to the preferred sizes set above, for example a 600 by 250 log
        // area.
        pack();
    }

    private JComboBox<String> cbxMes;
    private JTextField txtCaminho;
    private JCheckBox chkTodosOrgaos;
    private JCheckBox chkRestos;
    private JProgressBar pbProgresso;
    private DefaultTableModel mdlLog;
    private JButton btnGerar;
}
