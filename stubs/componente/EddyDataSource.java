/*
 * Replacement written for this program: stands in for the maker's library class componente.EddyDataSource;
 * only its nested cursor Query (rows of Acesso.newQuery) is used by the program.
 */
package componente;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class EddyDataSource {

    /** Query result read into memory; next() walks the rows, columns by name (label) or 1-based index. */
    public static class Query {

        private final Vector<Object[]> linhas = new Vector<>();
        private String[] colunas = new String[0];
        private int atual = -1;

        Query() {
        }

        Query(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            colunas = new String[md.getColumnCount()];
            for (int i = 0; i < colunas.length; i++) colunas[i] = md.getColumnLabel(i + 1);
            Acesso.lerLinhas(rs, linhas);
        }

        public boolean next() {
            if (atual < linhas.size()) atual++;
            return atual < linhas.size();
        }

        public int getRowCount() {
            return linhas.size();
        }

        public boolean isEmpty() {
            return linhas.isEmpty();
        }

        public Query getCurrentRow() {
            return this;
        }

        private int indice(String coluna) {
            for (int i = 0; i < colunas.length; i++)
                if (colunas[i].equalsIgnoreCase(coluna)) return i + 1;
            throw new IllegalArgumentException("Coluna inexistente: " + coluna);
        }

        public Object getObject(int coluna) {
            if (atual < 0 || atual >= linhas.size()) throw new IllegalStateException("Sem linha corrente.");
            return linhas.get(atual)[coluna - 1];
        }

        public Object getObject(String coluna) {
            return getObject(indice(coluna));
        }

        /** Text of the column; "" when it is null. */
        public String getString(int coluna) {
            return Util.extrairStr(getObject(coluna));
        }

        public String getString(String coluna) {
            return getString(indice(coluna));
        }

        public String getString(Object coluna) {
            return coluna instanceof Number ? getString(((Number) coluna).intValue()) : getString(String.valueOf(coluna));
        }

        public int getInt(int coluna) {
            return Util.extrairInteiro(getObject(coluna));
        }

        public int getInt(String coluna) {
            return getInt(indice(coluna));
        }

        public double getDouble(int coluna) {
            return Util.extrairDouble(getObject(coluna));
        }

        public double getDouble(String coluna) {
            return getDouble(indice(coluna));
        }

        public java.sql.Date getDate(int coluna) {
            java.util.Date d = Util.extrairDate(getObject(coluna));
            return d == null || d instanceof java.sql.Date ? (java.sql.Date) d : new java.sql.Date(d.getTime());
        }

        public java.sql.Date getDate(String coluna) {
            return getDate(indice(coluna));
        }

        public byte[] getBytes(int coluna) {
            Object o = getObject(coluna);
            if (o == null || o instanceof byte[]) return (byte[]) o;
            return o.toString().getBytes();
        }
    }
}
