/*
 * Shows a modal table of bank reconciliations with one row per entry of the list given, in list
 * order. When the dialog closes, it writes the user's choice in the first column back to each
 * entry's export flag. The constructor fills the table model before building the components.
 * concluir, reached from Confirmar or from closing the window, reads the model row by row by
 * index, so model row order must stay equal to list order.
 */
package syriria.contasanuais.conciliacoes;

import componente.HotkeyDialog;
import componente.Util;
import java.awt.Frame;
import java.util.List;
import javax.swing.table.DefaultTableModel;
import syriria.contasanuais.conciliacoes.xml.Conciliacao_;
import syriria.contasanuais.conciliacoes.xml.ContaCorrenteBancaria_;

/**
 * Conference of the bank reconciliations before the file is written: for each bank account its
 * ledger, bank and statement balances, whether the bank balance matches the statement typed in,
 * and the number of adjustments. The user chooses which ones are sent (Conciliacao_.exportar).
 */
public class DlgConferenciaConciliacao extends HotkeyDialog {

    private final List<Conciliacao_> entradas;
    /**
     * Column 0 is the only editable one. Its Boolean class makes the JTable draw and edit it as a
     * check box, while the other columns are display only.
     */
    private final DefaultTableModel mdl = new DefaultTableModel(new String[]{"Enviar", "Banco", "Agência", "Conta", "Saldo contábil",
        "Saldo bancário", "Saldo do extrato", "Extrato confere", "Ajustes"}, 0) {
        @Override
        public Class<?> getColumnClass(int c) {
            return c == 0 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return col == 0;
        }
    };

    public DlgConferenciaConciliacao(Frame parent, List<Conciliacao_> entradas) {
        super(parent, true);
        this.entradas = entradas;
        for (Conciliacao_ c : entradas) {
            ContaCorrenteBancaria_ d = c.getDomicilioBancario();
            // An entry without a bank domicile shows empty strings in the bank, agency and account
            // columns. Agency and account appear as number, hyphen, check digit; for example 1234
            // and 5 give 1234-5. The adjustments column counts getEntradas, or shows 0 when it is
            // null. "NÃO" marks an entry whose saldo is inconsistent.
            mdl.addRow(new Object[]{c.isExportar(), d == null ? "" : d.getBanco(), d == null ? "" : d.getAgencia() + "-" + d.getDVAgencia(),
                d == null ? "" : d.getNumeroContaCorrente() + "-" + d.getDVContaCorrente(), Util.parseSqlToBrFloat(c.getSaldoContabil()),
                Util.parseSqlToBrFloat(c.getSaldoBanco()), Util.parseSqlToBrFloat(c.getSaldoExtrato()),
                c.isSaldoInconsistente() ? "NÃO" : "SIM", c.getEntradas() == null ? 0 : c.getEntradas().size()});
        }
        initComponents();
        setTitle("Conferência das conciliações bancárias");
        setSize(900, 450);
        centralizar();
    }

    private void concluir() {
        // A check box still being edited has not yet stored its value in the model. Stopping the
        // editor first keeps the last click from being lost.
        if (tblPrincipal.isEditing()) {
            tblPrincipal.getCellEditor().stopCellEditing();
        }
        // Model row i matches entradas.get(i) because rows were added in list order. The cast
        // holds because column 0 is always filled with Booleans by the constructor and the check
        // box editor.
        for (int i = 0; i < entradas.size(); i++) {
            entradas.get(i).setExportar((Boolean) mdl.getValueAt(i, 0));
        }
        dispose();
    }

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable(mdl);
        btnOk = new javax.swing.JButton("Confirmar");

        // Closing the window also goes through concluir, so the choices are kept even without
        // pressing Confirmar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                concluir();
            }
        });
        tblPrincipal.getColumnModel().getColumn(0).setMaxWidth(60);
        jScrollPane1.setViewportView(tblPrincipal);
        btnOk.addActionListener(evt -> concluir());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jScrollPane1).addComponent(btnOk));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1).addComponent(btnOk));
    }

    private javax.swing.JButton btnOk;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblPrincipal;
}
