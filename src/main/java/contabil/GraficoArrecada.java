/*
 * Builds a JFreeChart bar chart with two series for the current órgão and exercício: forecast
 * revenue and collected revenue. Each series comes from one query that returns a month number and
 * a total. The constructor runs both queries, files their totals into twelve monthly slots and
 * then shows the chart. The SQL and SERIES arrays are parallel by index.
 */
package contabil;

import componente.Acesso;
import componente.HotkeyFrame;
import componente.Util;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Chart of the budget revenue of the exercício month by month: forecast (CONTABIL_PREVISAO_RECEITA)
 * against collected (CONTABIL_LANCTO_RECEITA of types REO and ROA), for the órgão.
 */
public class GraficoArrecada extends HotkeyFrame {

    /**
     * Both queries bind órgão as the first parameter and exercício as the second, so one loop can
     * run either. Each query must return the month first and the value second.
     */
    private static final String[] SQL = {
        "SELECT MES, SUM(VALOR) FROM CONTABIL_PREVISAO_RECEITA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? GROUP BY MES",
        "SELECT EXTRACT(MONTH FROM DATA), SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA WHERE TIPO IN ('REO', 'ROA') AND ID_ORGAO = ? AND ID_EXERCICIO = ?"
        + " GROUP BY 1"};
    private static final String[] SERIES = {"Prevista", "Arrecadada"};

    public GraficoArrecada(Acesso acesso) {
        setTitle("Arrecadação da receita - " + Global.exercicio);
        DefaultCategoryDataset dados = new DefaultCategoryDataset();
        for (int s = 0; s < SQL.length; s++) {
            // Fresh twelve slots per series, so a month with no rows is charted as zero.
            double[] meses = new double[12];
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(SQL[s])) {
                ps.setString(1, Global.Orgao.id);
                ps.setInt(2, Global.exercicio);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        int m = rs.getInt(1);
                        // Rows whose month is outside 1 to 12 are skipped. Example: month 3 with a
                        // total of 1500 adds 1500 to slot 2.
                        if (m >= 1 && m <= 12) {
                            meses[m - 1] += rs.getDouble(2);
                        }
                    }
                }
            } catch (SQLException e) {
                // After a failure the series is still added, carrying whatever was read so far
                // (zeros if nothing was read).
                Util.erro("Falha ao obter a receita.", e);
            }
            for (int m = 0; m < 12; m++) {
                // Every month is added for both series, so the twelve categories are always
                // present. The label is the first three letters of the month name.
                dados.addValue(meses[m], SERIES[s], Util.getNomeMes((byte) (m + 1)).substring(0, 3));
            }
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new ChartPanel(ChartFactory.createBarChart("Receita prevista x arrecadada - " + Global.exercicio, "Mês", "Valor (R$)", dados,
                PlotOrientation.VERTICAL, true, true, false)), BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(900, 550);
        setLocationRelativeTo(null);
    }
}
