/*
 * Replacement written for this program: stands in for the maker's library class componente.EddyLinkLabel,
 * a label the program styles as a clickable link (icon, text, mouse listener).
 */
package componente;

import javax.swing.JLabel;

public class EddyLinkLabel extends JLabel {

    public EddyLinkLabel() {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
    }
}
