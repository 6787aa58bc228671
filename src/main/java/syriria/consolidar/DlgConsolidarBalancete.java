/*
 * Dialog that reads balancete XML files with XStream, joins the other entities' balancetes to the
 * entity's own one, and writes the result as an ISO-8859-1 XML file. The user picks the entity
 * file, a list of other files and the target path. Pressing Consolidar runs consolidar, which
 * loads the files through carregarBalancetes and checks that all share class and month. It then
 * hands them to the contábeis or correntes consolidation routine, relabels the document type and
 * saves the principal. configurar and carregarBalancetes are protected, so a subclass can change
 * which fields show and where the balancetes come from. The arquivos model is the state shared by
 * the Adicionar and Remover buttons and the loader.
 */
package syriria.consolidar;

import com.thoughtworks.xstream.XStream;
import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import contabil.Global;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import syriria.BalanceteSyriria;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

/**
 * Consolidates balancete files: the balancete of the entity (contas contábeis or contas
 * correntes) is joined with the balancetes of the same month of the other entities of the
 * município, as the consolidated export does, and written as a consolidated file. The files are
 * chosen on disk; DlgConsolidarBalanceteSyriria takes the ones stored in the system.
 */
public class DlgConsolidarBalancete extends HotkeyDialog {

    /**
     * Gives the database connection used by both consolidation routines; the contábeis routine
     * also receives the whole object.
     */
    protected final Acesso acesso;
    /**
     * Backs lstArquivos directly, so the buttons and carregarBalancetes all see the same list, in
     * the order files were added.
     */
    private final DefaultListModel<File> arquivos = new DefaultListModel<File>();

    public DlgConsolidarBalancete(Frame parent, Acesso acesso) {
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        setTitle("Consolidar balancete");
        // Months 1 to 12 get their names, and 13 and 14 are labelled as ENCERRAMENTO with their
        // number, so combo index i-1 matches month i.
        for (int i = 1; i <= 14; i++) {
            cmbMes.addItem(i <= 12 ? Util.getNomeMes(i) : "ENCERRAMENTO (" + i + ")");
        }
        cmbTipo.addItem("Contas contábeis");
        cmbTipo.addItem("Contas correntes");
        // Must run after initComponents, since it changes the visibility of components that method
        // creates, and before pack, so the hidden row takes no space.
        configurar();
        pack();
        centralizar();
    }

    /** The file version chooses the entity's file and the others on disk. */
    protected void configurar() {
        lblMes.setVisible(false);
        cmbMes.setVisible(false);
        lblTipo.setVisible(false);
        cmbTipo.setVisible(false);
    }

    /**
     * One XStream both reads the inputs and writes the output, so the same mappings apply in both
     * directions. The wildcard permission lets XStream build only classes under the syriria
     * packages. The two prepararXStream calls register the mappings for each balancete kind; the
     * correntes one receives Global.exercicio.
     */
    protected static XStream novoXStream() {
        XStream x = new XStream();
        x.allowTypesByWildcard(new String[]{"syriria.**"});
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
        return x;
    }

    /** The entity's balancete first, then the ones to join to it. */
    protected List<BalanceteSyriria> carregarBalancetes(XStream x) throws Exception {
        List<BalanceteSyriria> bals = new ArrayList<BalanceteSyriria>();
        // Nothing is read unless the entity file exists as a regular file. Otherwise, after the
        // alert, null is returned, and consolidar takes that as a quiet stop.
        if (!new File(txtPrincipal.getText()).isFile()) {
            Util.mensagemAlerta("Selecione o balancete da entidade!");
            return null;
        }
        // Index 0 is always the entity's own balancete; consolidar relies on this to pick the
        // principal and write it back out. A file whose root is not a BalanceteSyriria fails the
        // cast, and consolidar's catch reports it.
        bals.add((BalanceteSyriria) x.fromXML(new File(txtPrincipal.getText())));
        for (int i = 0; i < arquivos.size(); i++) {
            bals.add((BalanceteSyriria) x.fromXML(arquivos.get(i)));
        }
        return bals;
    }

    private void consolidar() {
        // Checked before any file is read, so nothing is parsed when there is nowhere to write.
        if (txtDestino.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o arquivo a gerar!");
            return;
        }
        try {
            XStream x = novoXStream();
            List<BalanceteSyriria> bals = carregarBalancetes(x);
            if (bals == null) {
                return;
            }
            // A single entry means only the entity's own file was loaded, so there is nothing to
            // join.
            if (bals.size() < 2) {
                Util.mensagemAlerta("Não há balancetes de outras entidades para consolidar!");
                return;
            }
            BalanceteSyriria principal = bals.get(0);
            // The principal's month is the reference: principal month 3 with another file of month
            // 4 stops at the alert before anything is changed.
            int mes = principal.getDescritor().getMesExercicio();
            for (BalanceteSyriria b : bals) {
                // Comparing exact classes, not instanceof, ensures every element can be cast to
                // the principal's type in whichever branch is chosen below.
                if (b.getClass() != principal.getClass() || b.getDescritor().getMesExercicio() != mes) {
                    Util.mensagemAlerta("Os balancetes devem ser do mesmo tipo e do mesmo mês!");
                    return;
                }
            }
            // Both exporters receive the principal's year before consolidation, whichever kind of
            // balancete is being processed.
            ExportarContasContabeis.setId_exercicio(principal.getDescritor().AnoExercicio);
            ExportarContasCorrentes.setId_exercicio(principal.getDescritor().AnoExercicio);
            if (principal instanceof BalanceteContabilGeral_) {
                // the aggregate (entity 0) rows are rebuilt by the consolidation
                List<BalanceteContabilGeral_> outros = new ArrayList<BalanceteContabilGeral_>();
                // removeIf changes each loaded list in place, the principal's included. The
                // principal is kept out of outros by identity, so it is not joined to itself.
                for (BalanceteSyriria b : bals) {
                    ((BalanceteContabilGeral_) b).getMovimentoContabil().removeIf(mm -> mm.getCodigoContabil().getEntidadeCtb() == 0);
                    if (b != principal) {
                        outros.add((BalanceteContabilGeral_) b);
                    }
                }
                // This is the principal's live list, the same one x.toXML serializes below.
                List<MovimentoMensal_> entradas = ((BalanceteContabilGeral_) principal).getMovimentoContabil();
                ExportarContasContabeis.consolidarBalancete(acesso.getConexao(), null, entradas,
                        outros.toArray(new BalanceteContabilGeral_[0]), acesso, mes, null, "A");
            } else {
                List<DetalheMovimentoMensal_> outros = new ArrayList<DetalheMovimentoMensal_>();
                // subList(1, size) skips index 0, the principal, so only the other files are
                // joined to it.
                for (BalanceteSyriria b : bals.subList(1, bals.size())) {
                    outros.add((DetalheMovimentoMensal_) b);
                }
                // As in the other branch, the principal's own contas correntes list is passed, and
                // it is the object serialized afterwards.
                ExportarContasCorrentes.consolidarBalancetes(acesso.getConexao(), mes, null, ((DetalheMovimentoMensal_) principal).getContasCorrentes(),
                        outros.toArray(new DetalheMovimentoMensal_[0]), null);
            }
            // Relabels the document as consolidated. A type text containing ISOLADO or CONJUNTO
            // has that word replaced by CONSOLIDADO, and any other text is left unchanged.
            principal.getDescritor().TipoDocumento = principal.getDescritor().TipoDocumento.replace("ISOLADO", "CONSOLIDADO").replace("CONJUNTO", "CONSOLIDADO");
            // The declaration is prepended by hand, and the bytes below are written in the same
            // ISO-8859-1 charset, so the declared and actual encodings agree. getBytes turns
            // characters outside that charset into '?'.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + x.toXML(principal);
            // try-with-resources closes the stream even when the write fails; a file already at
            // the path is overwritten.
            try (FileOutputStream fos = new FileOutputStream(txtDestino.getText().trim())) {
                fos.write(xml.getBytes("ISO-8859-1"));
            }
            Util.mensagemInformacao("Balancete consolidado gerado com sucesso!");
        } catch (Exception ex) {
            // Any failure, from parsing through writing, ends in this one error message, and the
            // dialog stays open for another attempt.
            Util.erro("Falha ao consolidar os balancetes.", ex);
        }
    }

    /**
     * Returns the chosen absolute path, or null on cancel; callers then leave their field
     * unchanged.
     */
    private String escolher(boolean salvar) {
        JFileChooser c = new JFileChooser();
        int r = salvar ? c.showSaveDialog(this) : c.showOpenDialog(this);
        return r == JFileChooser.APPROVE_OPTION ? c.getSelectedFile().getAbsolutePath() : null;
    }

    /**
     * Creates and wires the form with the combos empty; the constructor fills them afterwards.
     */
    protected void initComponents() {
        lblPrincipal = new javax.swing.JLabel("Balancete da entidade:");
        txtPrincipal = new javax.swing.JTextField(35);
        btnPrincipal = new javax.swing.JButton("...");
        lblArquivos = new javax.swing.JLabel("Balancetes das outras entidades:");
        lstArquivos = new javax.swing.JList<File>(arquivos);
        scrArquivos = new javax.swing.JScrollPane(lstArquivos);
        btnAdicionar = new javax.swing.JButton("Adicionar");
        btnRemover = new javax.swing.JButton("Remover");
        lblMes = new javax.swing.JLabel("Mês:");
        cmbMes = new javax.swing.JComboBox<String>();
        lblTipo = new javax.swing.JLabel("Balancete:");
        cmbTipo = new javax.swing.JComboBox<String>();
        lblDestino = new javax.swing.JLabel("Gerar o arquivo:");
        txtDestino = new javax.swing.JTextField(35);
        btnDestino = new javax.swing.JButton("...");
        btnConsolidar = new javax.swing.JButton("Consolidar");
        btnFechar = new javax.swing.JButton("Fechar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        btnPrincipal.addActionListener(evt -> {
            String s = escolher(false);
            if (s != null) {
                txtPrincipal.setText(s);
            }
        });
        // Uses its own chooser with multi-selection, unlike escolher, so several files can be
        // added at once. They are appended after those already listed.
        btnAdicionar.addActionListener(evt -> {
            JFileChooser c = new JFileChooser();
            c.setMultiSelectionEnabled(true);
            if (c.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                for (File f : c.getSelectedFiles()) {
                    arquivos.addElement(f);
                }
            }
        });
        // Removes every selected entry; with nothing selected it does nothing.
        btnRemover.addActionListener(evt -> lstArquivos.getSelectedValuesList().forEach(arquivos::removeElement));
        btnDestino.addActionListener(evt -> {
            String s = escolher(true);
            if (s != null) {
                txtDestino.setText(s);
            }
        });
        // consolidar runs on the event dispatch thread, so the form waits until loading and
        // writing finish.
        btnConsolidar.addActionListener(evt -> consolidar());
        btnFechar.addActionListener(evt -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The month and type row leads both groups. When configurar hides those components,
        // GroupLayout leaves that row out, since it honours visibility by default.
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addComponent(lblMes).addComponent(cmbMes).addComponent(lblTipo).addComponent(cmbTipo))
                .addComponent(lblPrincipal)
                .addGroup(layout.createSequentialGroup().addComponent(txtPrincipal).addComponent(btnPrincipal))
                .addComponent(lblArquivos)
                .addComponent(scrArquivos, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addComponent(btnAdicionar).addComponent(btnRemover))
                .addComponent(lblDestino)
                .addGroup(layout.createSequentialGroup().addComponent(txtDestino).addComponent(btnDestino))
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnConsolidar).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblMes)
                        .addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblTipo).addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(lblPrincipal)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(txtPrincipal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnPrincipal))
                .addComponent(lblArquivos)
                .addComponent(scrArquivos, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup().addComponent(btnAdicionar).addComponent(btnRemover))
                .addComponent(lblDestino)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(txtDestino, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnDestino))
                .addGroup(layout.createParallelGroup().addComponent(btnConsolidar).addComponent(btnFechar)));
    }

    protected javax.swing.JButton btnAdicionar;
    protected javax.swing.JButton btnConsolidar;
    protected javax.swing.JButton btnDestino;
    protected javax.swing.JButton btnFechar;
    protected javax.swing.JButton btnPrincipal;
    protected javax.swing.JButton btnRemover;
    protected javax.swing.JComboBox<String> cmbMes;
    protected javax.swing.JComboBox<String> cmbTipo;
    protected javax.swing.JLabel lblArquivos;
    protected javax.swing.JLabel lblDestino;
    protected javax.swing.JLabel lblMes;
    protected javax.swing.JLabel lblPrincipal;
    protected javax.swing.JLabel lblTipo;
    protected javax.swing.JList<File> lstArquivos;
    protected javax.swing.JScrollPane scrArquivos;
    protected javax.swing.JTextField txtDestino;
    protected javax.swing.JTextField txtPrincipal;
}
