/*
 * exportar checks the folder, disables the button and starts a worker thread. For each ARQUIVOS
 * entry in order, the worker runs its query for the selected month and writes one file, moving the
 * progress bar through SwingUtilities.invokeLater. threadExportar is the shared running flag: it
 * blocks a second start, triggers the confirmation in fechar, and is cleared in the worker's
 * finally block. Subclasses change only getTribunal and separador, and the three callbacks let the
 * opener track start, finish and closing.
 */
package txt.sagres;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyFrame;
import componente.JDirectoryChooser;
import componente.Util;

import contabil.Global;

import eddydata.Processo;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Monthly export of the budget execution of the órgão to the state audit court (SAGRES): one text
 * file per record kind (empenhos, liquidações, pagamentos, receitas) of the chosen month, fields
 * separated by separador(), dates dd/MM/yyyy and values with two decimals. The export runs in its
 * own thread and is listed as a running process through the callbacks.
 */
public class FrmExportarSagres extends HotkeyFrame implements Processo {

    /** File name and query (parameters: exercise, órgão, month) of each record kind. */
    private static final String[][] ARQUIVOS = {
        {"EMPENHO", "SELECT E.ID_EMPENHO, E.DATA, E.TIPO_DESPESA, E.ID_FICHA, D.ID_DESPESA, E.ID_RECURSO, F.CPF_CNPJ, F.NOME, E.VALOR, E.HISTORICO\n"
            + "FROM CONTABIL_EMPENHO E LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "WHERE E.ID_EXERCICIO = ? AND E.ID_ORGAO = ? AND EXTRACT(MONTH FROM E.DATA) = ? ORDER BY E.DATA, E.ID_EMPENHO"},
        {"LIQUIDACAO", "SELECT L.ID_LIQUIDACAO, L.DATA, L.TIPO_DESPESA, E.ID_EMPENHO, L.DOCUMENTO, L.NUMERO_DOC_FISCAL, L.VALOR, L.HISTORICO\n"
            + "FROM CONTABIL_LIQUIDACAO L LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
            + "WHERE L.ID_EXERCICIO = ? AND L.ID_ORGAO = ? AND EXTRACT(MONTH FROM L.DATA) = ? ORDER BY L.DATA, L.ID_LIQUIDACAO"},
        {"PAGAMENTO", "SELECT P.ID_PAGTO, P.DATA, P.ANULACAO, E.ID_EMPENHO, P.ID_CONTA, P.DOCUMENTO, P.VALOR, P.VL_RETENCAO, P.VL_LIQUIDO, P.HISTORICO\n"
            + "FROM CONTABIL_PAGAMENTO P LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
            + "WHERE P.ID_EXERCICIO = ? AND P.ID_ORGAO = ? AND EXTRACT(MONTH FROM P.DATA) = ? ORDER BY P.DATA, P.ID_PAGTO"},
        {"RECEITA", "SELECT L.ID_LANCTO, L.TIPO, L.DATA, L.ID_FICHA, L.ID_CONTA, L.NUM_GUIA, L.VALOR, L.HISTORICO\n"
            + "FROM CONTABIL_LANCTO_RECEITA L\n"
            + "WHERE L.ID_EXERCICIO = ? AND L.ID_ORGAO = ? AND EXTRACT(MONTH FROM L.DATA) = ? ORDER BY L.DATA, L.ID_LANCTO"}};

    private final Acesso acesso;
    /**
     * Optional hooks set by the opener; each is skipped while null.
     */
    private Callback callbackAoFechar, callbackAoIniciarProcesso, callbackAoFinalizarProcesso;
    /**
     * Non-null only while an export runs; set by exportar and cleared by the worker.
     */
    private Thread threadExportar;

    public FrmExportarSagres(Acesso acesso) {
        this.acesso = acesso;
        initComponents();
        // getTribunal runs during construction, so an override must return its value without
        // relying on subclass fields, which are not yet set.
        setTitle("Exportar " + getTribunal() + " - " + Global.exercicio);
        for (int m = 1; m <= 12; m++) {
            cbxMes.addItem(Util.getNomeMes(m));
        }
        // Preselects index Util.getMes(today) − 2, clamped at 0.
        cbxMes.setSelectedIndex(Math.max(0, Util.getMes(new java.util.Date()) - 2));
        centralizar();
    }

    /**
     * Overridable label used in the title, the process description and the error message.
     */
    protected String getTribunal() {
        return "SAGRES";
    }

    /**
     * Overridable field separator; it is also replaced by a space wherever it appears inside
     * values.
     */
    protected String separador() {
        return "|";
    }

    private void exportar() {
        // A click while an export is running is ignored.
        if (threadExportar != null) {
            return;
        }
        final File pasta = new File(txtCaminho.getText());
        if (!pasta.isDirectory()) {
            Util.mensagemAlerta("Informe a pasta onde gravar os arquivos!");
            return;
        }
        final int mes = cbxMes.getSelectedIndex() + 1;
        btnExportar.setEnabled(false);
        threadExportar = new Thread(() -> {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                for (int a = 0; a < ARQUIVOS.length; a++) {
                    // Effectively final copy of the loop index for the lambda.
                    final int passo = a;
                    // Swing components are updated on the event thread. With four files, the bar
                    // shows 0, 1, 2 and 3 before each file and 4 at the end.
                    SwingUtilities.invokeLater(() -> pbProgresso.setValue(passo));
                    // The name combines kind, órgão, two-digit month and exercise, e.g.
                    // LIQUIDACAO_<órgão>_03<exercise>.txt for March.
                    File arq = new File(pasta, ARQUIVOS[a][0] + "_" + Global.Orgao.id + "_" + Util.Texto.strZero(mes, 2) + Global.exercicio + ".txt");
                    // The statement and writer are closed after each file, even when it fails. A
                    // failure stops the loop, and the files already written stay in place.
                    try (PreparedStatement ps = acesso.getConexao().prepareStatement(ARQUIVOS[a][1]);
                            PrintWriter w = new PrintWriter(arq, StandardCharsets.ISO_8859_1.name())) {
                        ps.setInt(1, Global.exercicio);
                        ps.setString(2, Global.Orgao.id);
                        ps.setInt(3, mes);
                        ResultSet rs = ps.executeQuery();
                        // Every selected column becomes a field, in SELECT order, so changing a
                        // query changes that file's layout.
                        int n = rs.getMetaData().getColumnCount();
                        while (rs.next()) {
                            StringBuilder sb = new StringBuilder();
                            for (int c = 1; c <= n; c++) {
                                Object v = rs.getObject(c);
                                // null gives an empty string, and any java.util.Date, so also JDBC
                                // dates and timestamps, gives dd/MM/yyyy. A BigDecimal goes
                                // through Util.parseDoubleToXML, and anything else through
                                // toString.
                                String s = v == null ? "" : v instanceof java.util.Date ? fmt.format((java.util.Date) v)
                                        : v instanceof java.math.BigDecimal ? Util.parseDoubleToXML(((java.math.BigDecimal) v).doubleValue()) : v.toString();
                                // A separator precedes every field but the first. A separator
                                // inside a value becomes a space, and line breaks collapse into
                                // one space, so with ';' the value "a;b" is written as "a b".
                                sb.append(c > 1 ? separador() : "").append(s.replace(separador(), " ").replaceAll("[\\r\\n]+", " ").trim());
                            }
                            w.print(sb + "\r\n");
                        }
                    }
                }
                SwingUtilities.invokeLater(() -> pbProgresso.setValue(ARQUIVOS.length));
                Util.mensagemInformacao("Arquivos gerados em " + pasta.getAbsolutePath());
            } catch (Exception e) {
                Util.erro("Falha na exportação " + getTribunal(), e);
            } finally {
                // Runs on success and failure alike, so exportar can start again and fechar stops
                // asking.
                threadExportar = null;
                SwingUtilities.invokeLater(() -> btnExportar.setEnabled(true));
                // Called on the worker thread, not on the event thread.
                if (callbackAoFinalizarProcesso != null) {
                    callbackAoFinalizarProcesso.acao();
                }
            }
        });
        threadExportar.start();
        // Fired on the calling thread once the worker has started.
        if (callbackAoIniciarProcesso != null) {
            callbackAoIniciarProcesso.acao();
        }
    }

    private void fechar() {
        // Asks for confirmation only while an export runs. dispose does not stop the worker, whose
        // finally block still clears the flag and fires the finish callback.
        if (threadExportar != null && !Util.confirmado("Há uma exportação em andamento. Fechar a janela assim mesmo?")) {
            return;
        }
        dispose();
        // The close callback comes after the window is disposed.
        if (callbackAoFechar != null) {
            callbackAoFechar.acao();
        }
    }

    @Override
    protected void eventoF12() {
        fechar();
    }

    /**
     * Description returned through the Processo interface.
     */
    @Override
    public String getDescricao() {
        return "Exportando para o " + getTribunal();
    }

    /**
     * Makes this frame visible again through the Processo interface.
     */
    @Override
    public void exibirJanelaProcesso() {
        setVisible(true);
    }

    public void setCallbackAoFechar(Callback callbackAoFechar) {
        this.callbackAoFechar = callbackAoFechar;
    }

    public void setCallbackAoIniciarProcesso(Callback callbackAoIniciarProcesso) {
        this.callbackAoIniciarProcesso = callbackAoIniciarProcesso;
    }

    public void setCallbackAoFinalizarProcesso(Callback callbackAoFinalizarProcesso) {
        this.callbackAoFinalizarProcesso = callbackAoFinalizarProcesso;
    }

    private void initComponents() {
        JLabel lblMes = new JLabel("Mês:");
        JLabel lblCaminho = new JLabel("Pasta:");
        cbxMes = new JComboBox<>();
        txtCaminho = new JTextField();
        JButton btnProcurar = new JButton("...");
        // Range 0..ARQUIVOS.length, one step per file.
        pbProgresso = new JProgressBar(0, ARQUIVOS.length);
        btnExportar = new JButton("Exportar");
        JButton btnFechar = new JButton("Fechar (F12)");
        // Closing the window goes through fechar, so the running-export confirmation applies there
        // too.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                fechar();
            }
        });
        btnProcurar.addActionListener(e -> {
            JDirectoryChooser dlg = new JDirectoryChooser();
            if (dlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtCaminho.setText(dlg.getSelectedFile().getAbsolutePath());
            }
        });
        btnExportar.addActionListener(e -> exportar());
        btnFechar.addActionListener(e -> fechar());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addComponent(lblMes).addComponent(cbxMes, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup().addComponent(lblCaminho).addComponent(txtCaminho, 0, 350, Short.MAX_VALUE).addComponent(btnProcurar))
                .addComponent(pbProgresso)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnExportar).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblMes).addComponent(cbxMes))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCaminho).addComponent(txtCaminho).addComponent(btnProcurar))
                .addComponent(pbProgresso)
                .addGroup(layout.createParallelGroup().addComponent(btnExportar).addComponent(btnFechar)));
        pack();
    }

    private JComboBox<String> cbxMes;
    private JTextField txtCaminho;
    private JProgressBar pbProgresso;
    private JButton btnExportar;
}
