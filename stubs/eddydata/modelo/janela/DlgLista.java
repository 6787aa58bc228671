/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.janela.DlgLista, a dialog that shows a list of lines (e.g. fichas without balance)
 * under a title, closed with its OK button.
 */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class DlgLista extends JDialog {

    /** mensagem, when given, is shown above the list. */
    public DlgLista(Frame dono, boolean modal, ListModel modelo, String mensagem, String titulo) {
        super(dono, titulo, modal);
        JPanel pnl = new JPanel(new BorderLayout(0, 8));
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        if (mensagem != null) {
            pnl.add(new JLabel(mensagem), BorderLayout.NORTH);
        }
        pnl.add(new JScrollPane(new JList(modelo)), BorderLayout.CENTER);
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotoes.add(btnOk);
        pnl.add(pnlBotoes, BorderLayout.SOUTH);
        setContentPane(pnl);
        setSize(500, 400);
        setLocationRelativeTo(dono);
    }
}
