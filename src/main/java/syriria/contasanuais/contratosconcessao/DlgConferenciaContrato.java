/*
 * Shows one table row per contract of the list given, all checked at first. On Confirmar or window
 * close, it rewrites that same list in place to hold only the checked contracts, in their original
 * order. The caller keeps its own reference to the list and sees the filtered content once the
 * modal dialog returns.
 */
package syriria.contasanuais.contratosconcessao;

import componente.HotkeyDialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.DefaultTableModel;
import syriria.contasanuais.contratosconcessao.xml.Contrato_;

/**
 * Conference of the concession contracts before the file is written: lists the contracts found
 * and leaves in the list given only the ones the user keeps checked.
 */
public class DlgConferenciaContrato extends HotkeyDialog {

    private final List<Contrato_> entradas;
    private final DefaultTableModel mdl = new DefaultTableModel(new String[]{"Enviar", "Contrato"}, 0) {
        @Override
        public Class<?> getColumnClass(int c) {
            return c == 0 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return col == 0;
        }
    };

    public DlgConferenciaContrato(Frame parent, List<Contrato_> entradas) {
        super(parent, true);
        this.entradas = entradas;
        for (Contrato_ c : entradas) {
            // Every contract starts marked to be sent, so the user only unchecks the ones to leave
            // out.
            mdl.addRow(new Object[]{true, c.getNumContrato()});
        }
        initComponents();
        setTitle("Conferência dos contratos de concessão e permissão");
        setSize(500, 400);
        centralizar();
    }

    private void concluir() {
        // Commits a pending check box edit so its value is in the model before the rows are read.
        if (tblPrincipal.isEditing()) {
            tblPrincipal.getCellEditor().stopCellEditing();
        }
        List<Contrato_> enviar = new ArrayList<Contrato_>();
        for (int i = 0; i < entradas.size(); i++) {
            // Model row i matches entradas.get(i) because rows were added in list order. For
            // example, with three contracts and the second unchecked, enviar ends with the first
            // and the third.
            if ((Boolean) mdl.getValueAt(i, 0)) {
                enviar.add(entradas.get(i));
            }
        }
        // Clearing and refilling the given list is how the result reaches the caller. If every row
        // is unchecked, the list ends up empty.
        entradas.clear();
        entradas.addAll(enviar);
        dispose();
    }

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable(mdl);
        btnOk = new javax.swing.JButton("Confirmar");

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
