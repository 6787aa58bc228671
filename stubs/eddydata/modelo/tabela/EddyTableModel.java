/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.tabela.EddyTableModel, the grid model: columns (title, alignment, SQL type) and
 * rows of cells, each cell with its data, editability and colour.
 */
package eddydata.modelo.tabela;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class EddyTableModel extends AbstractTableModel {

    /** One column: title, horizontal alignment (SwingConstants) and java.sql.Types data type. */
    public static class Column {

        private String column = "";
        private int align = SwingConstants.LEFT;
        private int dataType = java.sql.Types.VARCHAR;

        public void setColumn(String column) {
            this.column = column;
        }

        public String getColumn() {
            return column;
        }

        public void setAlign(int align) {
            this.align = align;
        }

        public int getAlign() {
            return align;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }
    }

    /** One cell: its data, whether it can be edited, and its text colour (null = the row's). */
    public static class Cell {

        private Object data;
        private boolean editable;
        private Color foreground;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public Color getForeground() {
            return foreground;
        }

        public void setForeground(Color foreground) {
            this.foreground = foreground;
        }
    }

    /** One row of cells with row colours. */
    public static class Row {

        private final Cell[] cells;
        private Color rowForeground;
        private Color rowBackground;

        public Row(int cellCount) {
            cells = new Cell[cellCount];
            for (int i = 0; i < cellCount; i++) {
                cells[i] = new Cell();
            }
        }

        public Cell getCell(int i) {
            return cells[i];
        }

        public int getCellCount() {
            return cells.length;
        }

        public void setCellData(int i, Object data) {
            cells[i].setData(data);
        }

        public void setRowEditable(boolean editable) {
            for (Cell c : cells) {
                c.setEditable(editable);
            }
        }

        public void setRowForeground(Color c) {
            rowForeground = c;
        }

        public Color getRowForeground() {
            return rowForeground;
        }

        public void setRowBackground(Color c) {
            rowBackground = c;
        }

        public Color getRowBackground() {
            return rowBackground;
        }
    }

    /** Turns a cell value into the value shown (formatting of the search grids). */
    public static abstract class ExternalFilter {

        public abstract Object filter(EddyTableModel model, Object value, int row, int col);
    }

    private final List<Column> columns = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();

    public void addColumn(Column column) {
        columns.add(column);
        fireTableStructureChanged();
    }

    public Column getColumn(int i) {
        return columns.get(i);
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int col) {
        return columns.get(col).getColumn();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public Row addRow() {
        return addRow(true);
    }

    /** Appends an empty row; with notificar the table is told at once. */
    public Row addRow(boolean notificar) {
        Row r = new Row(columns.size());
        rows.add(r);
        if (notificar) {
            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        }
        return r;
    }

    /** Inserts an empty row at the given position. */
    public Row addRow(int posicao) {
        Row r = new Row(columns.size());
        rows.add(posicao, r);
        fireTableRowsInserted(posicao, posicao);
        return r;
    }

    public Row getRow(int i) {
        return rows.get(i);
    }

    public int getRowIndex(Row r) {
        return rows.indexOf(r);
    }

    public void removeRow(int i) {
        rows.remove(i);
        fireTableRowsDeleted(i, i);
    }

    public void removeRow(Row r) {
        int i = rows.indexOf(r);
        if (i >= 0) {
            removeRow(i);
        }
    }

    public void clearRows() {
        clearRows(true);
    }

    public void clearRows(boolean notificar) {
        rows.clear();
        if (notificar) {
            fireTableDataChanged();
        }
    }

    public Cell getCellAt(int row, int col) {
        return rows.get(row).getCell(col);
    }

    @Override
    public Object getValueAt(int row, int col) {
        return rows.get(row).getCell(col).getData();
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        rows.get(row).getCell(col).setData(value);
        fireTableCellUpdated(row, col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return rows.get(row).getCell(col).isEditable();
    }
}
