/*
 * Replacement written for this program: stands in for the maker's library class componente.EddyListModel,
 * the list model handed to the program's list dialogs.
 */
package componente;

import javax.swing.DefaultListModel;

public class EddyListModel<E> extends DefaultListModel<E> {
}
