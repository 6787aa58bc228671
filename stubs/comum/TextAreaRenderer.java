/*
 * Replacement written for this program: the multi-line table cell renderer of the maker's comum
 * library (wraps the text and grows the row to fit it).
 */
package comum;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class TextAreaRenderer extends JTextArea implements TableCellRenderer {

    public TextAreaRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        setFont(table.getFont());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
        int h = getPreferredSize().height;
        if (h > table.getRowHeight(row)) {
            table.setRowHeight(row, h);
        }
        return this;
    }
}
