/*
 * Modal dialog in which the user checks the entries of a cadastro file before it is written. The
 * constructor fills one table row per entry, in list order, and pre-checks each row from the
 * entry's current operation. concluir runs from the Confirm button and also from the window's
 * close box. It reads the checkboxes back by model index and rewrites each checked entry's
 * operation. It then replaces the caller's list contents with the checked entries only, so the
 * caller reads the result from its own list once the modal dialog returns.
 */
package syriria;

import componente.HotkeyDialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.DefaultTableModel;
import syriria.ppl.xml.Operacao;

/**
 * Conference of the entries of a cadastro file before it is written: lists each entry with the
 * operation found against the position already sent and lets the user choose the ones to send.
 * On closing, the list given is left with the chosen entries only, each with its final operation
 * (an unchanged entry chosen is sent as a change, an inclusion chosen as an inclusion, the
 * entries of no operation without one).
 */
public class DlgConferenciaCadastroSyriria extends HotkeyDialog {

    /**
     * The caller's own list, kept by reference: concluir clears and refills it in place, so row i
     * of mdl must always match entradas.get(i).
     */
    private final List<CadastroSyriria> entradas;
    /**
     * Column 0 holds Boolean, so the table draws it as a checkbox, and it is the only editable
     * column; the other columns are display only.
     */
    private final DefaultTableModel mdl = new DefaultTableModel(new String[]{"Enviar", "Operação", "Cadastro", "Identificação"}, 0) {
        @Override
        public Class<?> getColumnClass(int c) {
            return c == 0 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return col == 0;
        }
    };

    public DlgConferenciaCadastroSyriria(Frame parent, List<CadastroSyriria> entradas) {
        // Modal, so the caller is blocked until dispose runs in concluir.
        super(parent, true);
        this.entradas = entradas;
        initComponents();
        setTitle("Conferência do cadastro");
        for (CadastroSyriria cad : entradas) {
            // An entry with no Operacao object is treated the same as one whose type is null.
            Operacao.Tipo op = cad.getOperacao() == null ? null : cad.getOperacao().getOperacao();
            // Only the three not-selected types start unchecked; every other type, including null,
            // starts checked. Example: ALTERACAO or NENHUMASELECIONAR gives true, and NAOEXPORTAR
            // gives false.
            boolean enviar = op != Operacao.Tipo.NAOEXPORTAR && op != Operacao.Tipo.INCLUSAONAOSELECIONAR && op != Operacao.Tipo.NENHUMANAOSELECIONAR;
            // The shown name is the entry's class simple name with every underscore removed, so a
            // class named Acao_ appears as Acao.
            String nome = cad.getClass().getSimpleName().replace("_", "");
            mdl.addRow(new Object[]{enviar, getNomeOperacao(op), nome, cad.getId()});
        }
        setSize(800, 500);
        centralizar();
    }

    /**
     * Both NENHUMA types, and any other type not listed, fall to the default "Nenhuma"; null gives
     * an empty cell.
     */
    private static String getNomeOperacao(Operacao.Tipo op) {
        if (op == null) {
            return "";
        }
        switch (op) {
            case INCLUSAO:
            case INCLUSAONAOSELECIONAR:
                return "Inclusão";
            case ALTERACAO:
                return "Alteração";
            case EXCLUSAO:
                return "Exclusão";
            case NAOEXPORTAR:
                return "Sem alteração";
            default:
                return "Nenhuma";
        }
    }

    private void marcarTodos(boolean b) {
        for (int i = 0; i < mdl.getRowCount(); i++) {
            mdl.setValueAt(b, i, 0);
        }
    }

    /** Keeps only the chosen entries in the list, each with its final operation. */
    private void concluir() {
        // A checkbox the user has just clicked may still be in its editor; stopping the edit
        // writes the value into mdl before the loop reads it.
        if (tblPrincipal.isEditing()) {
            tblPrincipal.getCellEditor().stopCellEditing();
        }
        List<CadastroSyriria> enviar = new ArrayList<CadastroSyriria>(entradas.size());
        // The loop runs over model indexes. The row sorter set in initComponents only reorders the
        // view, so row i still belongs to entradas.get(i) after the user sorts.
        for (int i = 0; i < entradas.size(); i++) {
            if (!(Boolean) mdl.getValueAt(i, 0)) {
                continue;
            }
            CadastroSyriria cad = entradas.get(i);
            Operacao.Tipo op = cad.getOperacao() == null ? null : cad.getOperacao().getOperacao();
            // The final mapping is NAOEXPORTAR to ALTERACAO and INCLUSAONAOSELECIONAR to INCLUSAO,
            // while both NENHUMA types become null. Any other type, such as EXCLUSAO, is kept as
            // it is.
            if (op == Operacao.Tipo.NAOEXPORTAR) {
                op = Operacao.Tipo.ALTERACAO;
            } else if (op == Operacao.Tipo.INCLUSAONAOSELECIONAR) {
                op = Operacao.Tipo.INCLUSAO;
            } else if (op == Operacao.Tipo.NENHUMASELECIONAR || op == Operacao.Tipo.NENHUMANAOSELECIONAR) {
                op = null;
            }
            // Every chosen entry gets a new Operacao, even when its type is null, so none is left
            // without an Operacao object.
            cad.setOperacao(new Operacao(op));
            enviar.add(cad);
        }
        // Clearing and refilling keeps the same list object, which is how the caller sees the
        // selection.
        entradas.clear();
        entradas.addAll(enviar);
        dispose();
    }

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable(mdl);
        btnTodos = new javax.swing.JButton("Marcar todos");
        btnNenhum = new javax.swing.JButton("Desmarcar todos");
        btnOk = new javax.swing.JButton("Confirmar");

        // Closing the window is routed to concluir, so it keeps the checked rows just as Confirm
        // does; there is no cancel path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                concluir();
            }
        });
        tblPrincipal.getColumnModel().getColumn(0).setMaxWidth(60);
        tblPrincipal.setAutoCreateRowSorter(true);
        jScrollPane1.setViewportView(tblPrincipal);
        btnTodos.addActionListener(evt -> marcarTodos(true));
        btnNenhum.addActionListener(evt -> marcarTodos(false));
        btnOk.addActionListener(evt -> concluir());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addComponent(jScrollPane1)
                .addGroup(layout.createSequentialGroup().addComponent(btnTodos).addComponent(btnNenhum)
                        .addGap(0, 0, Short.MAX_VALUE).addComponent(btnOk)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1)
                .addGroup(layout.createParallelGroup().addComponent(btnTodos).addComponent(btnNenhum).addComponent(btnOk)));
    }

    private javax.swing.JButton btnNenhum;
    private javax.swing.JButton btnOk;
    private javax.swing.JButton btnTodos;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblPrincipal;
}
