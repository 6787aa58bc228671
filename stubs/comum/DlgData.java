// Replacement written for this program: the date prompt of the shared module.
package comum;

import componente.EddyFormattedTextField;
import componente.Util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import java.awt.GridLayout;

/** Asks for a date of the exercise. */
public class DlgData {

    private DlgData() {
    }

    /** The date typed (dd/mm/yyyy, within the exercise), or null when the user cancels. */
    public static String lerData(Component owner, String mensagem, int exercicio) {
        EddyFormattedTextField txt = new EddyFormattedTextField();
        txt.setMask("##/##/####");
        JPanel pnl = new JPanel(new GridLayout(2, 1, 4, 4));
        pnl.add(new JLabel(mensagem));
        pnl.add(txt);
        while (JOptionPane.showConfirmDialog(owner, pnl, "Data", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
            String s = txt.getText();
            if (Util.isDate(s) && Util.getAno(Util.parseBrStrToDate(s)) == exercicio) {
                return s;
            }
            Util.mensagemAlerta("Digite uma data válida do exercício " + exercicio + "!");
        }
        return null;
    }
}
