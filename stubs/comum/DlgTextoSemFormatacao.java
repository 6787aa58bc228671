// Replacement written for this program: the dialog that shows a ready-made plain text (e.g. of an annulment) and prints it.
package comum;

import componente.Acesso;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the text of a document (id given as reference in the title) and prints it as it is. */
public class DlgTextoSemFormatacao extends JDialog {

    public DlgTextoSemFormatacao(Acesso acesso, String texto, String id) {
        super((java.awt.Frame) null, "Documento " + id, true);
        JTextArea txt = new JTextArea(texto, 30, 80);
        txt.setFont(new Font("Courier", Font.PLAIN, 12));
        txt.setEditable(false);
        JButton btnImprimir = new JButton("Imprimir");
        btnImprimir.setMnemonic('I');
        btnImprimir.addActionListener(e -> {
            try {
                txt.print();
            } catch (PrinterException ex) {
                componente.Util.erro("Falha ao imprimir.", ex);
            }
        });
        JButton btnFechar = new JButton("Fechar");
        btnFechar.setMnemonic('F');
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBaixo.add(btnImprimir);
        pnlBaixo.add(btnFechar);
        getContentPane().add(new JScrollPane(txt), BorderLayout.CENTER);
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }
}
