/*
 * Replacement written for this program: stands in for the maker's library class componente.JDirectoryChooser,
 * a file chooser that picks a folder.
 */
package componente;

import javax.swing.JFileChooser;

public class JDirectoryChooser extends JFileChooser {

    public JDirectoryChooser() {
        setFileSelectionMode(DIRECTORIES_ONLY);
    }

    public JDirectoryChooser(String pasta) {
        super(pasta);
        setFileSelectionMode(DIRECTORIES_ONLY);
    }
}
