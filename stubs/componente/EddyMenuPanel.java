/*
 * Replacement written for this program: stands in for the maker's library class componente.EddyMenuPanel,
 * a panel type of a field of the main window.
 */
package componente;

import javax.swing.JPanel;

public class EddyMenuPanel extends JPanel {
}
