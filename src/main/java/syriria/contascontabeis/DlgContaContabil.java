/*
 * Collects, in a modal dialog, where the earlier months' balances come from and which other
 * balancetes are to be joined. The results go into public fields that the caller reads after the
 * dialog closes. confirmar loads earlier months through carregarAnterior, either from stored files
 * or from an ArquivoAnteriorAcumulado read from a folder. It then deserializes each file to join
 * with XStream, checks its kind with isDoTipo and hands both to concluir. getTitulo,
 * getTipoArquivo, isDoTipo, both acumular methods and concluir are the protected hooks a subclass
 * overrides.
 */
package syriria.contascontabeis;

import com.thoughtworks.xstream.XStream;
import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import contabil.Global;
import java.awt.Frame;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import syriria.BalanceteSyriria;
import syriria.FrmBalancetesExportados;
import syriria.TipoBalancete;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;

/**
 * Options of the export of the contas contábeis balancete of a month: where the balances of the
 * months already sent come from (the files stored as accepted by the court, or the files of a
 * folder), the balancetes of the other entities to put together (conjunto/consolidado), and
 * whether a correction (acerto) of the file already sent is made. The conta corrente dialog
 * (DlgContaCorrente) works the same way on its own files.
 */
public class DlgContaContabil extends HotkeyDialog {

    /**
     * Null unless earlier balances were found. It is keyed by CodigoContabil_, so lookups rely on
     * that class's equals and hashCode, and a repeated code keeps the last movement put.
     */
    public Map<CodigoContabil_, MovimentoMensal_> mapaContasContabeisAnterior;
    /**
     * Stays null when no file was added to the list to join.
     */
    public BalanceteContabilGeral_[] balancetesAconsolidar;
    /**
     * Public so the caller can read the correction choice after the dialog closes; the dialog
     * itself only displays it.
     */
    public JCheckBox ckAcerto;
    /**
     * Starts true, so closing the window or pressing Cancelar leaves it set; it is cleared only by
     * a confirmar that reaches concluir.
     */
    public boolean cancelar = true;
    /**
     * Month being exported; values above 12 are closing months.
     */
    protected final int mes;
    protected final Acesso acesso;
    protected final TipoBalancete tipoBalancete;
    /**
     * Files chosen for joining, in the order added; confirmar parses them in that order.
     */
    private final DefaultListModel<File> arquivosConsolidar = new DefaultListModel<File>();

    public DlgContaContabil(Frame parent, int mes, Acesso acesso, TipoBalancete tipoBalancete) {
        super(parent, true);
        this.mes = mes;
        this.acesso = acesso;
        this.tipoBalancete = tipoBalancete;
        initComponents();
        // For example, mes 3 shows the month name, while mes 14 shows "Encerramento 14"; the
        // balancete kind follows in parentheses.
        setTitle(getTitulo() + " - " + (mes <= 12 ? Util.getNomeMes(mes) : "Encerramento " + mes) + " (" + tipoBalancete + ")");
        // Only non-isolado balancetes join other entities' files, so for isolado the list and its
        // buttons are hidden and the list stays empty.
        boolean juntar = tipoBalancete != TipoBalancete.isolado;
        lblConsolidar.setVisible(juntar);
        scrConsolidar.setVisible(juntar);
        btnAdicionar.setVisible(juntar);
        btnRemover.setVisible(juntar);
        pack();
        centralizar();
    }

    /**
     * Overridable title, used in the window title and, in lower case, in the message for a file of
     * the wrong kind.
     */
    protected String getTitulo() {
        return "Balancete de contas contábeis";
    }

    /** Text of DESCRICAO of the stored files of this kind (CONTABIL or CORRENTE). */
    protected String getTipoArquivo() {
        return "CONTABIL";
    }

    /**
     * confirmar rejects a file to join unless this returns true.
     */
    protected boolean isDoTipo(BalanceteSyriria b) {
        return b instanceof BalanceteContabilGeral_;
    }

    protected BalanceteSyriria acumular(BalanceteSyriria[] meses, int mesFinal) {
        // Copies into the concrete array type getAcumulado takes; an element of another type would
        // make arraycopy throw ArrayStoreException. carregarAnterior passes an array whose last
        // slot stays empty, together with mesFinal = mes − 1.
        BalanceteContabilGeral_[] m = new BalanceteContabilGeral_[meses.length];
        System.arraycopy(meses, 0, m, 0, meses.length);
        return ArquivoAnteriorAcumulado.getAcumulado(m, 1, mesFinal);
    }

    /**
     * Accumulates balances read from a folder starting at mesInicial: 14 when they come from the
     * exercício before, 1 otherwise.
     */
    protected BalanceteSyriria acumular(ArquivoAnteriorAcumulado a, int mesInicial) {
        return a.getBalanceteContabilGeralAcumulativo(mesInicial);
    }

    /** Takes the accumulated balances of the months sent (null when none) and the balancetes to put together. */
    protected void concluir(BalanceteSyriria anterior, List<BalanceteSyriria> consolidar) {
        // The map is replaced only when earlier balances exist; otherwise the field keeps its
        // previous value.
        if (anterior != null) {
            mapaContasContabeisAnterior = new HashMap<CodigoContabil_, MovimentoMensal_>();
            for (MovimentoMensal_ mm : ((BalanceteContabilGeral_) anterior).getMovimentoContabil()) {
                mapaContasContabeisAnterior.put(mm.getCodigoContabil(), mm);
            }
        }
        if (!consolidar.isEmpty()) {
            // The copy into BalanceteContabilGeral_[] depends on isDoTipo having admitted only
            // that type.
            balancetesAconsolidar = consolidar.toArray(new BalanceteContabilGeral_[0]);
        }
    }

    /**
     * Permits deserializing any class under the syriria packages. It registers the settings of
     * both the contábil and the corrente exports, so one instance reads either kind of file.
     */
    protected static XStream novoXStream() {
        XStream x = new XStream();
        x.allowTypesByWildcard(new String[]{"syriria.**"});
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
        return x;
    }

    private String getSufixo() {
        // For example, consolidado gives CONS, so the DESCRICAO searched becomes "SYRIRIA - CONTA
        // CONTABIL CONS".
        return tipoBalancete == TipoBalancete.isolado ? "ISOL" : tipoBalancete == TipoBalancete.conjunto ? "CONJ" : "CONS";
    }

    /** The stored file of a month (accepted by the court), or null. */
    private BalanceteSyriria getArmazenado(XStream x, int exercicio, int mesRef) throws Exception {
        // Ordering by HORARIO desc and reading only the first row takes the latest stored file
        // when a month has several.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                + " where DESCRICAO = ? and ARMAZENADO = 'S' and ID_ORGAO = ? and ID_EXERCICIO = ? and MES_REFERENCIA = ? order by HORARIO desc")) {
            ps.setString(1, "SYRIRIA - CONTA " + getTipoArquivo() + " " + getSufixo());
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, exercicio);
            ps.setInt(4, mesRef);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return null;
            }
            // COMPACTADO = 'S' marks a compressed document, which is expanded before parsing.
            byte[] doc = "S".equals(rs.getString(1)) ? FrmBalancetesExportados.descompactar(rs.getBytes(2)) : rs.getBytes(2);
            // new String decodes the bytes with the platform default charset.
            return (BalanceteSyriria) x.fromXML(new String(doc));
        }
    }

    /** Month 1 starts from month 14 of the exercício before; other months accumulate months 1 to mes − 1. */
    private BalanceteSyriria carregarAnterior(XStream x) throws Exception {
        if (rdPasta.isSelected()) {
            // Precondition: a CONTABIL_ORGAO row must exist for the órgão, otherwise get(0) throws
            // and confirmar reports the failure.
            Vector<Object[]> v = acesso.getVector("select ID_SIAFI from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
            int siafi = Util.extrairInteiro(v.get(0)[0]);
            String tipo = "BALANCETE-" + tipoBalancete.toString().toUpperCase();
            // For January, the folder source is opened with the exercício before and month 14, and
            // accumulated from 14. For mes 5, it is opened with the current exercício and month 4,
            // and accumulated from 1.
            if (mes == 1) {
                return acumular(new ArquivoAnteriorAcumulado(txtPasta.getText(), tipo, siafi, Global.exercicio - 1, 14), 14);
            }
            return acumular(new ArquivoAnteriorAcumulado(txtPasta.getText(), tipo, siafi, Global.exercicio, mes - 1), 1);
        }
        // Stored source: January uses the stored month 14 of the exercício before as it is,
        // without accumulating.
        if (mes == 1) {
            return getArmazenado(x, Global.exercicio - 1, 14);
        }
        BalanceteSyriria[] meses = new BalanceteSyriria[mes];
        for (int m = 1; m < mes; m++) {
            // Any missing stored month makes the whole result null, so a gap means exporting
            // without earlier balances, never a partial sum.
            meses[m - 1] = getArmazenado(x, Global.exercicio, m);
            if (meses[m - 1] == null) {
                return null;
            }
        }
        return acumular(meses, mes - 1);
    }

    private void confirmar() {
        // Checked before any loading, so a wrong folder is reported without touching the database.
        if (rdPasta.isSelected() && !new File(txtPasta.getText()).isDirectory()) {
            Util.mensagemAlerta("Selecione a pasta dos balancetes anteriores!");
            return;
        }
        try {
            XStream x = novoXStream();
            BalanceteSyriria anterior = carregarAnterior(x);
            // When no earlier balances are found, the user must confirm; answering no returns with
            // the dialog open and nothing changed.
            if (anterior == null && !Util.confirmado("Não foram encontrados os balancetes armazenados dos meses anteriores.\nExportar sem os saldos anteriores?")) {
                return;
            }
            List<BalanceteSyriria> consolidar = new ArrayList<BalanceteSyriria>();
            for (int i = 0; i < arquivosConsolidar.size(); i++) {
                // Each chosen file is parsed in turn. The first one of the wrong kind stops the
                // whole confirmation, so concluir receives either every file or none.
                Object b = x.fromXML(arquivosConsolidar.get(i));
                if (!(b instanceof BalanceteSyriria) || !isDoTipo((BalanceteSyriria) b)) {
                    Util.mensagemAlerta("O arquivo " + arquivosConsolidar.get(i).getName() + " não é um " + getTitulo().toLowerCase() + ".");
                    return;
                }
                consolidar.add((BalanceteSyriria) b);
            }
            concluir(anterior, consolidar);
            // cancelar is cleared only after concluir returns, so an exception while loading
            // leaves it true and the dialog open after Util.erro.
            cancelar = false;
            dispose();
        } catch (Exception ex) {
            Util.erro("Falha ao carregar os balancetes anteriores.", ex);
        }
    }

    private void initComponents() {
        grpOrigem = new javax.swing.ButtonGroup();
        lblOrigem = new javax.swing.JLabel("Saldos dos meses anteriores:");
        rdArmazenado = new javax.swing.JRadioButton("Balancetes armazenados no sistema", true);
        rdPasta = new javax.swing.JRadioButton("Balancetes de uma pasta:");
        txtPasta = new javax.swing.JTextField();
        btnPasta = new javax.swing.JButton("...");
        lblConsolidar = new javax.swing.JLabel("Balancetes das entidades a consolidar:");
        lstConsolidar = new javax.swing.JList<File>(arquivosConsolidar);
        scrConsolidar = new javax.swing.JScrollPane(lstConsolidar);
        btnAdicionar = new javax.swing.JButton("Adicionar");
        btnRemover = new javax.swing.JButton("Remover");
        ckAcerto = new JCheckBox("Gerar acerto do balancete já enviado");
        btnOk = new javax.swing.JButton("OK");
        btnCancelar = new javax.swing.JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        grpOrigem.add(rdArmazenado);
        grpOrigem.add(rdPasta);
        txtPasta.setColumns(30);
        btnPasta.addActionListener(evt -> {
            JFileChooser c = new JFileChooser();
            c.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (c.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtPasta.setText(c.getSelectedFile().getPath());
                // Choosing a folder also switches the source to the folder option.
                rdPasta.setSelected(true);
            }
        });
        btnAdicionar.addActionListener(evt -> {
            JFileChooser c = new JFileChooser();
            c.setMultiSelectionEnabled(true);
            if (c.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                for (File f : c.getSelectedFiles()) {
                    // The same file can be added twice, and it is then parsed and joined twice.
                    arquivosConsolidar.addElement(f);
                }
            }
        });
        btnRemover.addActionListener(evt -> {
            // removeElement drops the first equal entry for each selected value.
            for (File f : lstConsolidar.getSelectedValuesList()) {
                arquivosConsolidar.removeElement(f);
            }
        });
        btnOk.addActionListener(evt -> confirmar());
        btnCancelar.addActionListener(evt -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addComponent(lblOrigem).addComponent(rdArmazenado)
                .addGroup(layout.createSequentialGroup().addComponent(rdPasta).addComponent(txtPasta).addComponent(btnPasta))
                .addComponent(lblConsolidar)
                .addComponent(scrConsolidar, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addComponent(btnAdicionar).addComponent(btnRemover))
                .addComponent(ckAcerto)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnOk).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(lblOrigem).addComponent(rdArmazenado)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rdPasta)
                        .addComponent(txtPasta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnPasta))
                .addComponent(lblConsolidar)
                .addComponent(scrConsolidar, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup().addComponent(btnAdicionar).addComponent(btnRemover))
                .addComponent(ckAcerto)
                .addGroup(layout.createParallelGroup().addComponent(btnOk).addComponent(btnCancelar)));
    }

    private javax.swing.JButton btnAdicionar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnOk;
    private javax.swing.JButton btnPasta;
    private javax.swing.JButton btnRemover;
    private javax.swing.ButtonGroup grpOrigem;
    private javax.swing.JLabel lblConsolidar;
    private javax.swing.JLabel lblOrigem;
    private javax.swing.JList<File> lstConsolidar;
    private javax.swing.JRadioButton rdArmazenado;
    private javax.swing.JRadioButton rdPasta;
    private javax.swing.JScrollPane scrConsolidar;
    private javax.swing.JTextField txtPasta;
}
