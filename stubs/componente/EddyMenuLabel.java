/*
 * Replacement written for this program: stands in for the maker's library class componente.EddyMenuLabel,
 * a label used as a menu entry in the side panels.
 */
package componente;

import javax.swing.JLabel;

public class EddyMenuLabel extends JLabel {
}
