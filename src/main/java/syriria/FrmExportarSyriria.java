/*
 * Screen that runs one export to the audit court at a time, on a worker thread. The combo holds
 * ready-made export objects; getExportador returns the chosen one, but builds the planning exports
 * anew with the current checkbox options. exportar copies the screen options into the export,
 * gives it a new transaction and the logInterface, and runs it. After a planning law exports with
 * no impeditive problem, exportarCadastroPlanejamento writes its cadastro file on the same
 * connection. Log messages are deduplicated, added to the grid on the event thread and colored by
 * severity. The threadExportar field blocks a second run and warns when the window is closed
 * during an export. The callbacks tell the process list when an export starts and ends.
 */
package syriria;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyFrame;
import componente.Util;
import contabil.Global;
import contabil.TipoItemLog;
import eddydata.Processo;
import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import syriria.contasanuais.balanco.ExportarBalanco;
import syriria.contasanuais.conciliacoes.ExportarConciliacoes;
import syriria.contasanuais.contratosconcessao.ExportarContratosConcessao;

/**
 * Export to the audit court: the user picks the file to export (monthly balancetes, annual
 * balances, bank reconciliations, concession contracts, planning laws), the month, the target
 * path and whether only to validate or also print; the export runs on its own thread and writes
 * its messages to the log grid (red: impeditive, yellow: attention). A double click on a line
 * that offers a fix (Solucao) runs it. While it runs the window is listed as a process.
 */
public class FrmExportarSyriria extends HotkeyFrame implements Processo {

    /**
     * Supplies the new transaction each export runs in.
     */
    private final Acesso acesso;
    /**
     * All optional; each is called only when set. The finalize callback runs on the worker thread,
     * not the event thread.
     */
    private Callback callbackAoFechar, callbackAoIniciarProcesso, callbackAoFinalizarProcesso;
    /**
     * Non-null only while an export runs; both exportar and fechar test it.
     */
    private Thread threadExportar;
    /**
     * Set when any Critico message arrives during the current run and reset at the start of the
     * next one. It decides whether the planning cadastro is written and which final status text is
     * shown.
     */
    private boolean problemaCritico;
    /**
     * Key made of item, id, description and severity. A message whose key was already seen in this
     * run is dropped, so repeated reports show only once.
     */
    private final Set<String> mapaLog = new HashSet<String>();
    private final DefaultTableModel mdlLog = new DefaultTableModel(new String[]{"Item", "Descrição", "Identificação", "Gravidade"}, 0) {
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };

    private final LogInterface logInterface = new LogInterface() {

        // The short form logs the message with a null id, which shows as an empty cell.
        @Override
        public void addLogItem(Object item, String descricao, TipoItemLog tipoItemLog) {
            addLogItem(item, descricao, null, tipoItemLog);
        }

        @Override
        public synchronized void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
            problemaCritico |= tipoItemLog == TipoItemLog.Critico;
            String gravidade = tipoItemLog == TipoItemLog.Critico ? "Impeditivo" : tipoItemLog == TipoItemLog.Atencao ? "Atenção" : "Normal";
            if (mapaLog.add(item + "|" + id + "|" + descricao + "|" + gravidade)) {
                Object[] linha = {item, descricao, id == null ? "" : id, gravidade};
                javax.swing.SwingUtilities.invokeLater(() -> {
                    if (tipoItemLog == TipoItemLog.Critico) {
                        // Impeditive messages go to the top of the grid and the others go to the
                        // end, so blocking problems are seen first.
                        mdlLog.insertRow(0, linha);
                    } else {
                        mdlLog.addRow(linha);
                    }
                });
            }
        }

        @Override
        public void setAndamento(String andamento) {
            // Progress text goes to the bar on the event thread, since the worker thread is the
            // one calling.
            javax.swing.SwingUtilities.invokeLater(() -> pbProgresso.setString(andamento));
        }

        @Override
        public boolean podeExibirErro() {
            return true;
        }

        @Override
        public boolean haProblemaCritico() {
            return problemaCritico;
        }
    };

    /**
     * The grid and controls come from initComponents, and the combos are filled afterwards.
     */
    public FrmExportarSyriria(Acesso acesso) {
        this.acesso = acesso;
        initComponents();
        setTitle("Exportar arquivos para o tribunal - " + Global.exercicio);
        for (int i = 1; i <= 12; i++) {
            cmbMes.addItem(Util.getNomeMes(i));
        }
        cmbMes.addItem("ENCERRAMENTO (13)");
        cmbMes.addItem("ENCERRAMENTO (14)");
        // The initial index is Util.getMes minus 2, floored at 0. A result of 3 selects index 1,
        // the second month, and a result of 1 selects index 0.
        cmbMes.setSelectedIndex(Math.max(0, Util.getMes(new java.util.Date()) - 2));
        for (TipoBalancete t : TipoBalancete.values()) {
            // One balancete export and one balance export per TipoBalancete value, in the enum's
            // order.
            cmbItem.addItem(new ExportarBalancetes2013A(acesso, t));
        }
        cmbItem.addItem(new ExportarConciliacoes(acesso, false));
        cmbItem.addItem(new ExportarConciliacoes(acesso, true));
        cmbItem.addItem(new ExportarContratosConcessao(acesso));
        for (TipoBalancete t : TipoBalancete.values()) {
            cmbItem.addItem(new ExportarBalanco(acesso, t));
        }
        // Created with both options false. getExportador builds new ones with the checked options
        // when the export runs.
        cmbItem.addItem(new ExportarPPA(acesso, false, false));
        cmbItem.addItem(new ExportarLDO(acesso, false, false));
        cmbItem.addItem(new ExportarLOA(acesso, false, false));
        itemSelecionado();
        setSize(900, 600);
        centralizar();
    }

    private boolean isPlanejamento(ExportarSyririaAbstrato e) {
        return e instanceof ExportarPPA || e instanceof ExportarLDO || e instanceof ExportarLOA;
    }

    /**
     * Called whenever the combo selection changes. It enables month, validation and report
     * according to the export, shows the two planning checkboxes only for planning laws, and
     * labels the path field Folder or File.
     */
    private void itemSelecionado() {
        ExportarSyririaAbstrato e = (ExportarSyririaAbstrato) cmbItem.getSelectedItem();
        if (e == null) {
            return;
        }
        cmbMes.setEnabled(e.suportaMes());
        ckValidar.setEnabled(e.suportaValidar());
        ckRelatorio.setEnabled(e.suportaRelatorio());
        ckAtualizado.setVisible(isPlanejamento(e));
        ckDeclaracaoNegativa.setVisible(isPlanejamento(e));
        lblCaminho.setText(e.isCaminhoPasta() ? "Pasta:" : "Arquivo:");
    }

    /**
     * For exports that write to a folder, the chooser accepts directories only.
     */
    private void selecionarCaminho() {
        ExportarSyririaAbstrato e = (ExportarSyririaAbstrato) cmbItem.getSelectedItem();
        JFileChooser c = new JFileChooser();
        if (e != null && e.isCaminhoPasta()) {
            c.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        if (c.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtCaminho.setText(c.getSelectedFile().getAbsolutePath());
        }
    }

    /** The planning exports take their options when they are made. */
    private ExportarSyririaAbstrato getExportador() {
        ExportarSyririaAbstrato e = (ExportarSyririaAbstrato) cmbItem.getSelectedItem();
        boolean at = ckAtualizado.isSelected(), neg = ckDeclaracaoNegativa.isSelected();
        if (e instanceof ExportarPPA) {
            return new ExportarPPA(acesso, at, neg);
        } else if (e instanceof ExportarLDO) {
            return new ExportarLDO(acesso, at, neg);
        } else if (e instanceof ExportarLOA) {
            return new ExportarLOA(acesso, at, neg);
        }
        return e;
    }

    private void exportar() {
        // A disabled checkbox counts as unchecked, so an export that does not support validation
        // always writes its file.
        final boolean validar = ckValidar.isEnabled() && ckValidar.isSelected();
        // A path is required unless the run only validates.
        if (!validar && txtCaminho.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o caminho da exportação!");
            return;
        }
        // Only one export runs at a time; a second click while one runs does nothing.
        if (threadExportar != null) {
            return;
        }
        // Clearing the log, the dedupe set and the critical flag together means each run starts
        // with a clean log and status.
        mdlLog.setRowCount(0);
        mapaLog.clear();
        problemaCritico = false;
        // The exporter, month and Atualizado option are taken on the event thread before the
        // worker starts.
        final ExportarSyririaAbstrato exportar = getExportador();
        final int mes = cmbMes.getSelectedIndex() + 1;
        final boolean atualizado = ckAtualizado.isSelected();
        threadExportar = new Thread() {
            @Override
            public void run() {
                // Each run gets its own transaction, shared with the planning cadastro export and
                // closed in the finally block.
                Connection c = acesso.novaTransacao();
                try {
                    exportar.setMes(mes);
                    exportar.setRelatorio(ckRelatorio.isEnabled() && ckRelatorio.isSelected());
                    exportar.setValidar(validar);
                    exportar.setCaminhoExportar(txtCaminho.getText().trim());
                    exportar.setTransacao(c);
                    exportar.setLogInterface(logInterface);
                    // The conference dialogs are always turned on for runs started from this
                    // screen.
                    exportar.setExibirDlg(true);
                    exportar.exportar();
                    // The cadastro file is written only when real files were made, the item is a
                    // planning law and nothing impeditive was logged during the run.
                    if (!validar && isPlanejamento(exportar) && !logInterface.haProblemaCritico()) {
                        exportarCadastroPlanejamento(exportar, mes, atualizado, c);
                    }
                    logInterface.setAndamento(logInterface.haProblemaCritico() ? "Exportação com problemas impeditivos." : "Exportação concluída.");
                } catch (Exception ex) {
                    // A thrown failure is shown as an error, and the status text stays as it was.
                    Util.erro("Falha na exportação.", ex);
                } finally {
                    try {
                        c.close();
                    } catch (Exception ex) {
                    }
                    // Cleared before the button is re-enabled, so the next click can start a new
                    // run.
                    threadExportar = null;
                    javax.swing.SwingUtilities.invokeLater(() -> {
                        btnExportar.setEnabled(true);
                        pbProgresso.setIndeterminate(false);
                    });
                    if (callbackAoFinalizarProcesso != null) {
                        callbackAoFinalizarProcesso.acao();
                    }
                }
            }
        };
        btnExportar.setEnabled(false);
        pbProgresso.setIndeterminate(true);
        threadExportar.start();
        if (callbackAoIniciarProcesso != null) {
            callbackAoIniciarProcesso.acao();
        }
    }

    /** The cadastro of the programs and actions of a planning law goes beside its file. */
    private void exportarCadastroPlanejamento(ExportarSyririaAbstrato plano, int mes, boolean atualizado, Connection c) {
        // The entries come from the planning export that has just run, so this runs after its
        // exportar.
        List entradas = plano instanceof ExportarPPA ? ((ExportarPPA) plano).getEntradas()
                : plano instanceof ExportarLDO ? ((ExportarLDO) plano).getEntradas() : ((ExportarLOA) plano).getEntradas();
        ExportarCadastrosPlanejamento cad = new ExportarCadastrosPlanejamento(acesso, entradas, Global.Orgao.id, atualizado);
        String caminho = plano.caminho;
        // The cadastro file sits beside the law's file, with _cadastro added before a .xml ending
        // matched in any case. For example, /x/ppa.xml and /x/ppa both give /x/ppa_cadastro.xml.
        cad.setCaminhoExportar((caminho.toLowerCase().endsWith(".xml") ? caminho.substring(0, caminho.length() - 4) : caminho) + "_cadastro.xml");
        cad.setMes(mes);
        // Runs in the same transaction as the law's export.
        cad.setTransacao(c);
        cad.setLogInterface(logInterface);
        cad.exportar();
    }

    /**
     * With an export running, the user must confirm. The window is disposed and the close callback
     * runs, but the worker thread is not stopped.
     */
    private void fechar() {
        if (threadExportar != null && !Util.confirmado("Há uma exportação em andamento. Fechar a janela assim mesmo?")) {
            return;
        }
        dispose();
        if (callbackAoFechar != null) {
            callbackAoFechar.acao();
        }
    }

    @Override
    protected void eventoF12() {
        fechar();
    }

    private void tblLogMouseClicked(java.awt.event.MouseEvent evt) {
        int idx = tblLog.getSelectedRow();
        // The click row is a view row; the grid can be sorted, so it is converted to the model row
        // before the item in column 0 is read.
        if (evt.getClickCount() == 2 && idx != -1) {
            Object obj = mdlLog.getValueAt(tblLog.convertRowIndexToModel(idx), 0);
            // Only log items that are a Solucao offer a fix; any other item gets a notice.
            if (obj instanceof syriria.contascorrentes.Solucao) {
                ((syriria.contascorrentes.Solucao) obj).executarSolucao();
            } else {
                Util.mensagemAlerta("Não há solução prática para o problema selecionado!");
            }
        }
    }

    /**
     * Text under which the window appears in the process list.
     */
    @Override
    public String getDescricao() {
        return "Exportando para o tribunal";
    }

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
        lblItem = new javax.swing.JLabel("Exportar:");
        cmbItem = new javax.swing.JComboBox<ExportarSyririaAbstrato>();
        lblMes = new javax.swing.JLabel("Mês:");
        cmbMes = new javax.swing.JComboBox<String>();
        lblCaminho = new javax.swing.JLabel("Arquivo:");
        txtCaminho = new javax.swing.JTextField();
        btnProcurar = new javax.swing.JButton("...");
        ckValidar = new javax.swing.JCheckBox("Somente validar");
        ckRelatorio = new javax.swing.JCheckBox("Imprimir relatório de conferência");
        ckAtualizado = new javax.swing.JCheckBox("Dados atualizados");
        ckDeclaracaoNegativa = new javax.swing.JCheckBox("Declaração negativa");
        jScrollPane1 = new javax.swing.JScrollPane();
        tblLog = new javax.swing.JTable(mdlLog);
        pbProgresso = new javax.swing.JProgressBar();
        btnExportar = new javax.swing.JButton("Exportar");
        btnFechar = new javax.swing.JButton("Fechar (F12)");

        // The close box is routed to fechar, so a running export is not closed without the confirm
        // prompt.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                fechar();
            }
        });
        cmbItem.addActionListener(evt -> itemSelecionado());
        btnProcurar.addActionListener(evt -> selecionarCaminho());
        btnExportar.addActionListener(evt -> exportar());
        btnFechar.addActionListener(evt -> fechar());
        pbProgresso.setStringPainted(true);
        pbProgresso.setString("");
        tblLog.setAutoCreateRowSorter(true);
        // Color comes from the model's severity column, read through convertRowIndexToModel so it
        // stays right after sorting. Selected rows keep the selection colors.
        tblLog.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean foco, int row, int col) {
                Component c = super.getTableCellRendererComponent(t, v, sel, foco, row, col);
                if (!sel) {
                    Object g = t.getModel().getValueAt(t.convertRowIndexToModel(row), 3);
                    c.setBackground("Impeditivo".equals(g) ? new Color(255, 180, 180) : "Atenção".equals(g) ? Color.yellow : Color.white);
                }
                return c;
            }
        });
        // The description column starts wider than the others.
        tblLog.getColumnModel().getColumn(1).setPreferredWidth(400);
        tblLog.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblLogMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblLog);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup().addComponent(lblItem).addComponent(lblMes).addComponent(lblCaminho))
                        .addGroup(layout.createParallelGroup()
                                .addComponent(cmbItem)
                                .addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup().addComponent(txtCaminho).addComponent(btnProcurar))))
                .addGroup(layout.createSequentialGroup().addComponent(ckValidar).addComponent(ckRelatorio).addComponent(ckAtualizado).addComponent(ckDeclaracaoNegativa))
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                .addComponent(pbProgresso)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnExportar).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblItem)
                        .addComponent(cmbItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblMes)
                        .addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblCaminho)
                        .addComponent(txtCaminho, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnProcurar))
                .addGroup(layout.createParallelGroup().addComponent(ckValidar).addComponent(ckRelatorio).addComponent(ckAtualizado).addComponent(ckDeclaracaoNegativa))
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addComponent(pbProgresso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup().addComponent(btnExportar).addComponent(btnFechar)));
    }

    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnProcurar;
    private javax.swing.JCheckBox ckAtualizado;
    private javax.swing.JCheckBox ckDeclaracaoNegativa;
    private javax.swing.JCheckBox ckRelatorio;
    private javax.swing.JCheckBox ckValidar;
    private javax.swing.JComboBox<ExportarSyririaAbstrato> cmbItem;
    private javax.swing.JComboBox<String> cmbMes;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblCaminho;
    private javax.swing.JLabel lblItem;
    private javax.swing.JLabel lblMes;
    private javax.swing.JProgressBar pbProgresso;
    private javax.swing.JTable tblLog;
    private javax.swing.JTextField txtCaminho;
}
