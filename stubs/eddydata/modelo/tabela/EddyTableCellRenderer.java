/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.tabela.EddyTableCellRenderer, the renderer of EddyTableModel grids: the column's
 * alignment and the cell/row colours.
 */
package eddydata.modelo.tabela;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EddyTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table.getModel() instanceof EddyTableModel) {
            EddyTableModel m = (EddyTableModel) table.getModel();
            int r = table.convertRowIndexToModel(row);
            int col = table.convertColumnIndexToModel(column);
            setHorizontalAlignment(m.getColumn(col).getAlign());
            EddyTableModel.Row linha = m.getRow(r);
            java.awt.Color fg = linha.getCell(col).getForeground() != null ? linha.getCell(col).getForeground() : linha.getRowForeground();
            if (!isSelected) {
                c.setForeground(fg != null ? fg : table.getForeground());
                c.setBackground(linha.getRowBackground() != null ? linha.getRowBackground() : table.getBackground());
            } else if (fg != null) {
                c.setForeground(fg);
            }
        }
        return c;
    }
}
