/*
 * A subclass overrides preencher() and adds rows to linhas, either one at a time with linha(...)
 * or with consultar(...) against a SELECT whose labels match CAMPOS. The helpers despesa,
 * receitaPorFicha and saldoPlano build those queries for the exercise held in exercicio. gerar()
 * first calls preencher(), then reads the heading of the logged órgão, turns rotulos into rotulo_*
 * parameters and fills the layout from linhas. exibirRelatorio() wraps gerar() and shows or prints
 * the result, and any failure is reported in a dialog.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.awt.Toolkit;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The plain listing report shared by the reports that print rows of a code, a description, a text
 * column and up to six figures (layout /rpt/relatorio_lista.jasper, with the órgão heading, the
 * column labels as parameters and the totals of the figures). The subclass selects its rows in
 * preencher() with consultar(...) or linha(...); exibirRelatorio shows them on screen or prints.
 */
public class RptLista {

    /**
     * The order is fixed. Index i in rotulos labels CAMPOS.get(i), and these lower-case names are
     * the map keys the layout reads.
     */
    protected static final List<String> CAMPOS = Arrays.asList("codigo", "descricao", "texto1", "valor1", "valor2", "valor3", "valor4", "valor5", "valor6");
    protected Acesso acesso;
    protected boolean visualizar;
    /**
     * subtitulo is never null after the constructor, because null becomes "".
     */
    protected String titulo, subtitulo = "";
    /**
     * Nine entries, one for each entry of CAMPOS. Empty labels go to the layout as "".
     */
    protected String[] rotulos = {"Código", "Descrição", "", "Valor", "", "", "", "", ""};
    /**
     * Filled by both linha and consultar. gerar hands this same list to the layout.
     */
    protected final List<Map<String, ?>> linhas = new ArrayList<>();
    /** The exercise of the helpers' queries. */
    protected int exercicio = Global.exercicio;

    /**
     * A null visualizar counts as true, so the report is shown on screen.
     */
    public RptLista(Acesso acesso, Boolean visualizar, String titulo, String subtitulo) {
        this.acesso = acesso;
        this.visualizar = visualizar == null || visualizar;
        this.titulo = titulo;
        this.subtitulo = subtitulo == null ? "" : subtitulo;
    }

    /** Column labels, in the order codigo, descricao, texto1, valor1..valor6. */
    protected void rotulos(String... r) {
        // copyOf always gives nine entries. Missing labels become null, which gerar prints as "",
        // and extra labels are dropped. For example, rotulos("Código", "Nome") leaves seven null
        // labels.
        rotulos = Arrays.copyOf(r, CAMPOS.size());
    }

    /** Selects the rows; the default has none. */
    protected void preencher() throws Exception {
    }

    /** Adds one row. */
    protected Map<String, Object> linha(String codigo, String descricao, String texto, double... valores) {
        // Values after the sixth are ignored. Columns with no value stay absent from the map.
        Map<String, Object> m = new HashMap<>();
        m.put("codigo", codigo);
        m.put("descricao", descricao);
        m.put("texto1", texto);
        for (int i = 0; i < valores.length && i < 6; i++) {
            m.put("valor" + (i + 1), valores[i]);
        }
        linhas.add(m);
        return m;
    }

    /**
     * Runs the query with its parameters and adds a row for each result row: the columns whose
     * label is one of CODIGO, DESCRICAO, TEXTO1, VALOR1..VALOR6 fill that field.
     */
    protected void consultar(String sql, Object... parametros) throws Exception {
        // Parameters are bound by position, so their order must match the ? marks in sql.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> m = new HashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        // Labels are lower-cased, so CODIGO, Codigo and codigo all match.
                        String nome = md.getColumnLabel(c).toLowerCase();
                        // Columns that are not in CAMPOS are skipped, so a query can select extra
                        // columns, for example for grouping.
                        if (!CAMPOS.contains(nome)) {
                            continue;
                        }
                        // getDouble returns 0 for SQL NULL, so an empty figure prints as zero.
                        if (nome.startsWith("valor")) {
                            m.put(nome, rs.getDouble(c));
                        } else if (md.getColumnType(c) == Types.DATE || md.getColumnType(c) == Types.TIMESTAMP) {
                            m.put(nome, Util.parseSqlToBrDate(rs.getDate(c)));
                        } else {
                            m.put(nome, rs.getString(c));
                        }
                    }
                    // The row is added even if none of its columns matched.
                    linhas.add(m);
                }
            }
        }
    }

    /**
     * Rows of the budget expense of a função by subfunção: empenhado (valor1), liquidado (valor2)
     * and pago (valor3) from d1 to d2. filtro is a condition on the ficha FH (or "") with its
     * parameters; orgaos is a list of quoted órgão ids, or null for the logged órgão.
     */
    protected void despesaPorSubfuncao(String funcao, String filtro, java.sql.Date d1, java.sql.Date d2, String orgaos, Object... parametros) throws Exception {
        // Groups by the subfunção code S.ID_FUNCAO. The função filter is still F.ID_FUNCAO.
        despesa("S.ID_FUNCAO", "S.NOME", funcao, filtro, d1, d2, orgaos, parametros);
    }

    /**
     * The same figures grouped by the SQL expression codigo, described by descricao (over E, FH, S =
     * subfunção, F = função, RA = the aplicação's resource).
     */
    protected void despesa(String codigo, String descricao, String funcao, String filtro, java.sql.Date d1, java.sql.Date d2, String orgaos, Object... parametros) throws Exception {
        // The order follows the ? marks of the SQL. First the three period pairs (VALOR1, then the
        // L subquery, then the P subquery), then exercicio and funcao, then the parameters of
        // filtro. The órgão ids come last.
        List<Object> p = new ArrayList<>(Arrays.asList(d1, d2, d1, d2, d1, d2, exercicio, funcao));
        p.addAll(Arrays.asList(parametros));
        // in() appends the órgão ids only now, after the filtro parameters, because the órgão
        // condition comes after filtro in the WHERE.
        String orgao = in("E.ID_ORGAO", orgaos, p);
        // L and P are summed per empenho before the join, so each empenho meets at most one row of
        // each and its value is not multiplied. VALOR1 counts only empenhos dated in the period.
        // VALOR2 and VALOR3 sum the liquidations and payments made in the period for any EMO/EOA
        // empenho of the exercise. MAX lets the description be selected while grouping only by
        // codigo.
        consultar("SELECT " + codigo + " AS CODIGO, MAX(" + descricao + ") AS DESCRICAO,\n"
                + "SUM(CASE WHEN E.DATA BETWEEN ? AND ? THEN E.VALOR ELSE 0 END) AS VALOR1, SUM(COALESCE(L.VL, 0)) AS VALOR2, SUM(COALESCE(P.VL, 0)) AS VALOR3\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECURSO RA ON RA.ID_RECURSO = FH.ID_APLICACAO\n"
                + "LEFT JOIN (SELECT ID_REGEMPENHO, SUM(VALOR) AS VL FROM CONTABIL_LIQUIDACAO WHERE DATA BETWEEN ? AND ? GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN (SELECT ID_REGEMPENHO, SUM(VALOR) AS VL FROM CONTABIL_PAGAMENTO WHERE DATA BETWEEN ? AND ? GROUP BY ID_REGEMPENHO) P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.ID_EXERCICIO = ? AND E.TIPO_DESPESA IN ('EMO', 'EOA') AND F.ID_FUNCAO = ?" + (filtro.isEmpty() ? "" : " AND " + filtro)
                + " AND " + orgao + "\n"
                + "GROUP BY " + codigo + " ORDER BY 1", p.toArray());
    }

    /**
     * Rows of the revenue fichas that meet filtro (a condition on the ficha FR, with its
     * parameters): the revenue code, its name, the resource, orçado (valor1) and arrecadado from d1
     * to d2 (valor2).
     */
    protected void receitaPorFicha(String filtro, java.sql.Date d1, java.sql.Date d2, String orgaos, Object... parametros) throws Exception {
        // d1 and d2 come first because the VALOR2 subquery in the select list holds the first two
        // ? marks. Then come exercicio, the filtro parameters and the órgão ids.
        List<Object> p = new ArrayList<>(Arrays.asList(d1, d2, exercicio));
        p.addAll(Arrays.asList(parametros));
        String orgao = in("FR.ID_ORGAO", orgaos, p);
        // A ficha with no entries in the period gets a NULL SUM in VALOR2, which consultar reads
        // as 0.
        consultar("SELECT R.ID_RECEITA AS CODIGO, R.NOME AS DESCRICAO, FR.ID_RECURSO AS TEXTO1, FR.VL_ORCADA AS VALOR1,\n"
                + "(SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L WHERE L.ID_FICHA = FR.ID_FICHA AND L.ID_ORGAO = FR.ID_ORGAO AND L.ID_EXERCICIO = FR.ID_EXERCICIO AND L.DATA BETWEEN ? AND ?) AS VALOR2\n"
                + "FROM CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "WHERE FR.ID_EXERCICIO = ?" + (filtro.isEmpty() ? "" : " AND " + filtro) + " AND " + orgao + "\n"
                + "ORDER BY R.ID_RECEITA, FR.ID_FICHA", p.toArray());
    }

    /**
     * Balance (debits less credits) of the logged órgão's accounts of the plan whose code starts
     * with prefixo, from the journal (CONTABIL_DIARIO) of the exercise up to the date ate.
     */
    protected double saldoPlano(String prefixo, java.sql.Date ate) throws Exception {
        // The OR join pairs an entry with both of its accounts. An entry between two accounts that
        // both match the prefix adds +V on the debit row and −V on the credit row, so it nets to
        // 0. This method always uses the logged órgão.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT\n"
                + "SUM(CASE WHEN D.ID_DEVEDORA = P.ID_REGPLANO THEN D.VALOR ELSE 0 END) - SUM(CASE WHEN D.ID_CREDORA = P.ID_REGPLANO THEN D.VALOR ELSE 0 END)\n"
                + "FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON (P.ID_REGPLANO = D.ID_DEVEDORA OR P.ID_REGPLANO = D.ID_CREDORA) AND P.ID_EXERCICIO = D.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = ? AND D.ID_ORGAO = ? AND P.ID_PLANO LIKE ? AND D.DATA <= ?")) {
            ps.setInt(1, exercicio);
            ps.setString(2, Global.Orgao.id);
            ps.setString(3, prefixo + "%");
            ps.setDate(4, ate);
            try (ResultSet rs = ps.executeQuery()) {
                // SUM over no matching entries gives NULL, which getDouble turns into 0.
                return rs.next() ? rs.getDouble(1) : 0;
            }
        }
    }

    /**
     * "coluna IN (?, ...)" for a list of quoted órgão ids (as the selection dialogs build it), or
     * "coluna = ?" for the logged órgão when the list is empty; the ids go into p.
     */
    protected static String in(String coluna, String orgaos, List<Object> p) {
        // null, "" and blank lists all fall back to the logged órgão.
        if (orgaos == null || orgaos.trim().isEmpty()) {
            p.add(Global.Orgao.id);
            return coluna + " = ?";
        }
        StringBuilder s = new StringBuilder(coluna).append(" IN (");
        // Example: "'01', '02'" appends "01" and "02" to p and returns "coluna IN (?, ?)". The
        // spaces and quotes are stripped from each id.
        String[] ids = orgaos.split(",");
        for (int i = 0; i < ids.length; i++) {
            p.add(ids[i].trim().replace("'", ""));
            s.append(i == 0 ? "?" : ", ?");
        }
        return s.append(")").toString();
    }

    /** A first-of-month .. last-of-month period of the exercise as SQL dates. */
    protected static java.sql.Date inicioMes(int mes) {
        // mes below 1 becomes January. The year is Global.exercicio, not the exercicio field.
        return new java.sql.Date(Util.parseBrStrToDate(Util.getPrimeiroDiaMes(Math.max(mes, 1), Global.exercicio)).getTime());
    }

    protected static java.sql.Date fimMes(int mes) {
        // mes is kept within 1..12, so 0 gives January and 13 gives December.
        return new java.sql.Date(Util.parseBrStrToDate(Util.getUltimoDiaMes(Math.min(Math.max(mes, 1), 12), Global.exercicio)).getTime());
    }

    /**
     * Returns null when the value cannot be read as a date.
     */
    protected static java.sql.Date sqlDate(Object data) {
        java.util.Date d = Util.extrairDate(data);
        return d == null ? null : new java.sql.Date(d.getTime());
    }

    /** Selects the rows and fills the layout with them and the heading. */
    protected JasperPrint gerar() throws Exception {
        Map<String, Object> parametros = new HashMap<>();
        // Called first, so linhas is complete before the layout is filled.
        preencher();
        ResultSet qry = acesso.getQuery("SELECT NOME, BRASAO, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
        // If the órgão row is missing, orgao, estado and logo are left out of the parameters. logo
        // is also left out when BRASAO is null.
        if (qry.next()) {
            parametros.put("orgao", qry.getString(1));
            parametros.put("estado", qry.getString(3));
            byte[] img = qry.getBytes(2);
            if (img != null) {
                parametros.put("logo", new ImageIcon(Toolkit.getDefaultToolkit().createImage(img)).getImage());
            }
        }
        qry.close();
        parametros.put("empresa", Global.getRodape());
        // Stamped with the moment the report is generated.
        parametros.put("usuario_data", Global.Usuario.nome + " - " + Util.parseSqlToBrDate(new java.util.Date()));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        // Produces rotulo_codigo, rotulo_descricao, ... rotulo_valor6, with "" in place of null
        // labels.
        for (int i = 0; i < CAMPOS.size(); i++) {
            parametros.put("rotulo_" + CAMPOS.get(i), rotulos[i] == null ? "" : rotulos[i]);
        }
        // The raw List cast lets List<Map<String, ?>> pass as the map collection the data source
        // expects.
        return JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/relatorio_lista.jasper"), parametros, new JRMapCollectionDataSource((List) linhas));
    }

    public void exibirRelatorio() {
        try {
            JasperPrint impressao = gerar();
            if (visualizar) {
                // false keeps the viewer from ending the program when it is closed.
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                // Sends the report straight to the default printer, with no print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including SQL errors inside preencher, ends here. Nothing is rethrown
            // to the caller.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!\n" + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }
}
