/*
 * Modal dialog that shows a log text read-only in a monospaced, scrollable area with a close
 * button. The whole text is given to the constructor, and initComponents lays the dialog out once.
 */
package contabil.siope;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Shows the log of what the SIOPE file left out or found wrong while it was generated.
 */
public class DlgLogSiope extends JDialog {

    public DlgLogSiope(String log) {
        // There is no owner frame and the dialog is modal, so the caller's code waits until it is
        // closed.
        super((java.awt.Frame) null, true);
        initComponents();
        txtLog.setText(log);
        // Putting the caret at the start makes the view open on the first line instead of the end
        // of a long log.
        txtLog.setCaretPosition(0);
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        JLabel labTitulo = new JLabel("Ocorrências na geração do arquivo do SIOPE:");
        JScrollPane scroll = new JScrollPane(txtLog);
        JButton btnFechar = new JButton("Fechar");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Log SIOPE");
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 12));
        txtLog.setEditable(false);
        txtLog.setFont(new Font("Monospaced", Font.PLAIN, 12));
        btnFechar.addActionListener(e -> dispose());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(labTitulo, GroupLayout.Alignment.LEADING)
                .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                .addComponent(btnFechar));
        // The scroll area starts at 600 by 400 and takes all extra space as the window grows.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(labTitulo)
                .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addComponent(btnFechar));
        pack();
    }

    /**
     * The initializer creates it before the constructor body runs, so initComponents can already
     * wrap it in the scroll pane.
     */
    private final JTextArea txtLog = new JTextArea();
}
