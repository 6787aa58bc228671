/*
 * Lets the user pick a consolidation file and choose what to import from it, then runs
 * ImportarContabilidadeNucleo on a worker thread. importar reads flags from the radio buttons and
 * check boxes, builds the nucleus with them, creates the progress dialog and starts the thread.
 * The nucleus reports back through the Interface methods implemented here. Progress calls are
 * queued onto the Swing event thread with invokeLater, while message calls go straight to Util.
 * The progress dialog field must be set before the thread starts, because every progress callback
 * dereferences it.
 */
package contabil.consolidacao;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import contabil.Global;
import eddydata.modelo.janela.DlgProgresso;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Importa o arquivo de consolidação que outro órgão gravou com DlgExportarContabilidade: tudo, só o
 * orçamento (fichas) ou só o razão e o diário, pelo ImportarContabilidadeNucleo.
 */
public class DlgImportarContabilidade extends HotkeyDialog implements ImportarContabilidadeNucleo.Interface {

    /**
     * Connection source handed to the nucleus; the dialog itself runs no queries.
     */
    private Acesso acesso;
    /**
     * Created anew by each importar call and used by the progress callbacks coming from the worker
     * thread.
     */
    private DlgProgresso progresso;

    public DlgImportarContabilidade(Acesso acesso) {
        // No parent frame; the dialog is modal.
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        initComponents();
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        javax.swing.JLabel lblArquivo = new javax.swing.JLabel("Arquivo:");
        txtArquivo = new javax.swing.JTextField();
        javax.swing.JButton btnArquivo = new javax.swing.JButton("...");
        javax.swing.ButtonGroup grupo = new javax.swing.ButtonGroup();
        rdTudo = new javax.swing.JRadioButton("Toda a contabilidade", true);
        rdOrcamento = new javax.swing.JRadioButton("Somente o orçamento (fichas)");
        rdRazao = new javax.swing.JRadioButton("Somente razão e diário");
        grupo.add(rdTudo);
        grupo.add(rdOrcamento);
        grupo.add(rdRazao);
        chkRazao = new javax.swing.JCheckBox("Incluir razão e diário", true);
        chkBancos = new javax.swing.JCheckBox("Incluir bancos e desdobramentos de sub-elementos e sub-alíneas");
        javax.swing.JButton btnImportar = new javax.swing.JButton("Importar");
        javax.swing.JButton btnCancelar = new javax.swing.JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importar contabilidade para consolidação");
        btnArquivo.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtArquivo.setText(fc.getSelectedFile().getPath());
            }
        });
        // The two check boxes only refine the "whole accounting" choice, so they are disabled
        // otherwise. importar also ANDs them with rdTudo, so a stale tick has no effect.
        java.awt.event.ActionListener opcao = e -> {
            chkRazao.setEnabled(rdTudo.isSelected());
            chkBancos.setEnabled(rdTudo.isSelected());
        };
        rdTudo.addActionListener(opcao);
        rdOrcamento.addActionListener(opcao);
        rdRazao.addActionListener(opcao);
        btnImportar.addActionListener(e -> importar());
        btnCancelar.addActionListener(e -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup().addComponent(lblArquivo)
                        .addComponent(txtArquivo, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE).addComponent(btnArquivo))
                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createParallelGroup().addComponent(rdTudo)
                        .addGroup(layout.createSequentialGroup().addGap(24)
                                .addGroup(layout.createParallelGroup().addComponent(chkRazao).addComponent(chkBancos)))
                        .addComponent(rdOrcamento).addComponent(rdRazao))
                .addGroup(layout.createSequentialGroup().addComponent(btnImportar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblArquivo)
                        .addComponent(txtArquivo).addComponent(btnArquivo))
                .addComponent(rdTudo).addComponent(chkRazao).addComponent(chkBancos).addComponent(rdOrcamento).addComponent(rdRazao)
                .addGap(12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnImportar).addComponent(btnCancelar)));
        pack();
    }

    private void importar() {
        File arquivo = new File(txtArquivo.getText().trim());
        // An empty or blank path gives a File that is not a file, so the same alert covers that
        // case.
        if (!arquivo.isFile()) {
            Util.mensagemAlerta("Selecione o arquivo a importar!");
            return;
        }
        // Since && binds tighter than ||, the razão flag is rdRazao OR (rdTudo AND chkRazao): with
        // "whole accounting" and the box cleared it is false, and with "only razão" it is always
        // true. The bank flag likewise needs both rdTudo and chkBancos. The organ, year and login
        // are read from Global at click time.
        final ImportarContabilidadeNucleo nucleo = new ImportarContabilidadeNucleo(arquivo, acesso, this, rdOrcamento.isSelected(),
                rdRazao.isSelected() || rdTudo.isSelected() && chkRazao.isSelected(), rdTudo.isSelected(), Global.Usuario.login,
                Global.Orgao.id, Global.exercicio, rdTudo.isSelected() && chkBancos.isSelected());
        // Assigned before the thread starts, so callbacks made during nucleo.importar find it set.
        progresso = new DlgProgresso(this);
        new Thread(() -> {
            nucleo.importar();
            // Closes the progress dialog after importar returns; this import dialog stays open.
            disposeDlgProgress();
        }).start();
    }

    /**
     * Called from the worker thread; invokeLater moves the label update onto the event thread,
     * where Swing components must be touched.
     */
    public void setStatus(String status) {
        SwingUtilities.invokeLater(() -> progresso.getLabel().setText(status));
    }

    public void setDlgProgressVisible(boolean visivel) {
        SwingUtilities.invokeLater(() -> progresso.setVisible(visivel));
    }

    public void setProgress(int progresso) {
        SwingUtilities.invokeLater(() -> this.progresso.setProgress(progresso));
    }

    public void setMaxProgress(int maximo) {
        SwingUtilities.invokeLater(() -> progresso.setMaxProgress(maximo));
    }

    public void setIndeterminate(boolean indeterminado) {
        SwingUtilities.invokeLater(() -> progresso.setIndeterminado(indeterminado));
    }

    public void disposeDlgProgress() {
        SwingUtilities.invokeLater(() -> progresso.dispose());
    }

    /**
     * Message and error calls are passed straight to Util without switching threads.
     */
    public void mensagemErro(String mensagem) {
        Util.mensagemErro(mensagem);
    }

    public void mensagemAlerta(String mensagem) {
        Util.mensagemAlerta(mensagem);
    }

    public void mensagemInformacao(String mensagem) {
        Util.mensagemInformacao(mensagem);
    }

    public void erro(String mensagem, Exception excecao) {
        Util.erro(mensagem, excecao);
    }

    public void erro(String mensagem, String detalhe) {
        Util.erro(mensagem, detalhe);
    }

    /**
     * Filled in by initComponents and read by importar.
     */
    private javax.swing.JTextField txtArquivo;
    private javax.swing.JRadioButton rdTudo, rdOrcamento, rdRazao;
    private javax.swing.JCheckBox chkRazao, chkBancos;
}
