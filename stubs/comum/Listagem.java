// Replacement written for this program: the print-out of the shared administration dialogs of comum
// (a title, up to six columns of rows) filled into the layout /rpt/comum_listagem.jasper.
package comum;

import componente.Acesso;
import componente.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class Listagem {

    public static final int COLUNAS = 6;

    private Listagem() {
    }

    private static String texto(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof java.util.Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) o);
        }
        if (o instanceof Double || o instanceof java.math.BigDecimal || o instanceof Float) {
            return new DecimalFormat("#,##0.00").format(((Number) o).doubleValue());
        }
        return o.toString().trim();
    }

    /** The rows of the SQL, its ? taking the parameters in order, each value as text. */
    public static List<String[]> linhas(Acesso acesso, String sql, Object... parametros) throws SQLException {
        List<String[]> out = new ArrayList<>();
        Connection c = acesso.getConexao();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    String[] l = new String[md.getColumnCount()];
                    for (int i = 0; i < l.length; i++) {
                        l[i] = texto(rs.getObject(i + 1));
                    }
                    out.add(l);
                }
            }
        }
        return out;
    }

    /** Fills the listing with these rows under these headers and shows it; false (with a message) when there is nothing. */
    public static boolean exibir(String titulo, String subtitulo, String[] cabecalhos, List<String[]> linhas) {
        if (linhas.isEmpty()) {
            Util.mensagemAlerta("Nenhum registro encontrado!");
            return false;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("TITULO", titulo);
        param.put("SUBTITULO", subtitulo == null ? "" : subtitulo);
        List<Map<String, ?>> dados = new ArrayList<>();
        for (int i = 0; i < COLUNAS; i++) {
            param.put("H" + (i + 1), i < cabecalhos.length ? cabecalhos[i] : "");
        }
        for (String[] l : linhas) {
            Map<String, Object> m = new HashMap<>();
            for (int i = 0; i < COLUNAS; i++) {
                m.put("C" + (i + 1), i < l.length && i < cabecalhos.length ? l[i] : "");
            }
            dados.add(m);
        }
        try {
            JasperPrint impressao = JasperFillManager.fillReport(Listagem.class.getResourceAsStream("/rpt/comum_listagem.jasper"), param,
                    new JRMapCollectionDataSource(dados));
            new JasperViewer(impressao, false).setVisible(true);
            return true;
        } catch (JRException ex) {
            Util.erro("Falha ao gerar o relatório.", ex);
            return false;
        }
    }

    /** Runs the SQL and shows its rows; errors are shown to the user. */
    public static void exibir(Acesso acesso, String titulo, String subtitulo, String[] cabecalhos, String sql, Object... parametros) {
        try {
            exibir(titulo, subtitulo, cabecalhos, linhas(acesso, sql, parametros));
        } catch (SQLException ex) {
            Util.erro("Falha ao obter os dados do relatório.", ex);
        }
    }
}
