/*
 * Turns SQL rows into JasperReports input. consultar runs a prepared query and converts each row
 * to a map, and getDados supplies the rows (overridable). gerar fetches the rows, adds header
 * parameters and fills the compiled layout, and exibirRelatorio shows or prints the result,
 * optionally sending it to the transparency portal first. Subclasses build statements with
 * despesa, receita, meses and linha. They may set parametros or subtitulo before generation, since
 * cabecalho sets titulo and subtitulo only when absent.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Common part of the reports whose rows come straight from a query (the caller's SELECT or the
 * report's own): runs it, one map per row keyed by the column label, puts the organ header
 * parameters, fills /rpt/LAYOUT.jasper and shows it in JasperViewer or prints it.
 */
public class RptConsultaSql {

    protected final Acesso acesso;
    protected final boolean visualizar;
    protected String layout;
    protected String titulo;
    protected String subtitulo = "";
    protected String sql;
    protected final Map<String, Object> parametros = new HashMap<>();
    /** Rows of the last filling. */
    protected List<Map<String, Object>> dados = new ArrayList<>();
    /**
     * Off by default. When set, exibirRelatorio uploads the filled report before showing it, using
     * nomeTransp, idTransp and mesTransp.
     */
    private boolean enviarTransp;
    /** Transparency portal report type (name and default id) and month, for setEnviarTransp. */
    protected String nomeTransp;
    protected int idTransp;
    protected int mesTransp = 1;

    /**
     * pai: the calling window; layout: name of /rpt/LAYOUT.jasper; sql: the SELECT of the rows
     * when the report takes it as given.
     */
    public RptConsultaSql(Component pai, Acesso acesso, Boolean visualizar, String layout, String titulo, String sql) {
        this.acesso = acesso;
        // A null visualizar counts as true, so the report opens on screen unless printing is
        // explicitly asked for.
        this.visualizar = visualizar == null || visualizar;
        this.layout = layout;
        this.titulo = titulo == null ? "" : titulo;
        this.sql = sql;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

    /** Rows of the report; by default the rows of sql. */
    protected List<Map<String, Object>> getDados() throws Exception {
        // Subclasses with their own query override this and may pass a null sql. Those that keep
        // the caller's SELECT, like RptConsignacoesExtraAberto, reach it through super.
        return consultar(sql);
    }

    /**
     * Runs a SELECT with its ? values; one map per row, keyed by the upper-case column label and
     * also by position (C1, C2...; dates there as dd/mm/yyyy text) for unnamed columns.
     */
    public List<Map<String, Object>> consultar(String sql, Object... valores) throws SQLException {
        List<Map<String, Object>> lista = new ArrayList<>();
        // Values are bound to the ? marks in order. The statement and result set close on exit,
        // while the connection from acesso is not closed here.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> linha = new LinkedHashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        String nome = md.getColumnLabel(c).toUpperCase();
                        Object v = valor(rs.getObject(c));
                        // putIfAbsent keeps the first column of a repeated label. A query
                        // selecting A.ID_PLANO and P.ID_PLANO as its 2nd and 3rd columns keeps A's
                        // value under ID_PLANO, and P's value only under C3.
                        linha.putIfAbsent(nome, v);
                        // Positional keys always overwrite and hold dates as dd/mm/yyyy text,
                        // while the named key keeps the date object.
                        linha.put("C" + c, v instanceof Date ? Util.parseSqlToBrDate(v) : v);
                    }
                    lista.add(linha);
                }
            }
        }
        return lista;
    }

    /** Decimal figures as Double, so that the layouts can sum and format them. */
    protected static Object valor(Object v) {
        // BigDecimal and Float become Double, and other numbers such as Integer or Long pass
        // unchanged.
        if (v instanceof BigDecimal || v instanceof Float) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            // Strings are trimmed, so CHAR columns lose their padding and an all-blank value
            // becomes an empty string.
            return ((String) v).trim();
        }
        return v;
    }

    protected static double dbl(Object v) {
        // Anything not numeric, null included, counts as zero.
        return v instanceof Number ? ((Number) v).doubleValue() : 0d;
    }

    /** Sum of one figure column over rows. */
    protected static double soma(List<Map<String, Object>> linhas, String coluna) {
        double s = 0;
        for (Map<String, Object> l : linhas) {
            s += dbl(l.get(coluna));
        }
        return s;
    }

    /** A row of a statement built by the report (description and figures). */
    protected static Map<String, Object> linha(Object... chaveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Takes key, value pairs. A trailing odd argument is dropped, and a key that is not a
        // String fails the cast.
        for (int i = 0; i + 1 < chaveValor.length; i += 2) {
            m.put((String) chaveValor[i], chaveValor[i + 1]);
        }
        return m;
    }

    /** First and last day of the exercise, the default period of the statements. */
    protected static java.sql.Date inicioExercicio() {
        // Built as yyyy-mm-dd text from Global.exercicio, which must be a four-digit year for
        // valueOf to parse it.
        return java.sql.Date.valueOf(Global.exercicio + "-01-01");
    }

    protected static java.sql.Date fimExercicio() {
        return java.sql.Date.valueOf(Global.exercicio + "-12-31");
    }

    /** A dd/mm/yyyy (or yyyy-mm-dd) text as an SQL date; padrao when it is empty or not a date. */
    protected static java.sql.Date data(String texto, java.sql.Date padrao) {
        // Quotes are stripped so SQL literals such as 'dd/mm/yyyy' parse too, and a null text also
        // falls back to padrao.
        Date d = Util.extrairDate(texto == null ? null : texto.replace("'", ""));
        return d == null ? padrao : new java.sql.Date(d.getTime());
    }

    /**
     * Budget expense of the exercise for the fichas (FH) of the organs in orgaos (a list of quoted
     * codes), by GRUPO, CODIGO and DESCRICAO (SQL expressions over FH, D = elemento, U = unidade
     * executora, UO = its unidade orçamentária, SF/FU = subfunção/função, PJ =
     * projeto/atividade): dotação inicial VL_ORCADA, créditos VL_CREDITO (C, up to fim),
     * VL_AUTORIZADA, and VL_EMPENHADO (EM), VL_LIQUIDADO (L) and VL_PAGO (PG) from inicio to fim;
     * extraEmpenho and extraCredito are further conditions of the caller on EM and C.
     */
    protected List<Map<String, Object>> despesa(String grupo, String codigo, String descricao, String orgaos, String filtro,
            java.sql.Date inicio, java.sql.Date fim, String extraEmpenho, String extraCredito) throws SQLException {
        // Joins each sub-query's table to the ficha, with %1$s replaced by the alias.
        // String.format(ficha, "C") gives " = FH.ID_FICHA AND C.ID_ORGAO = FH.ID_ORGAO AND
        // C.ID_EXERCICIO = FH.ID_EXERCICIO".
        String ficha = " = FH.ID_FICHA AND %1$s.ID_ORGAO = FH.ID_ORGAO AND %1$s.ID_EXERCICIO = FH.ID_EXERCICIO";
        // The ? values follow the order of the marks: fim for credits, then inicio and fim for
        // empenhos, liquidações and pagamentos, and the exercise last. grupo, codigo, descricao,
        // orgaos, filtro and both extras are pasted into the text, so filtro and the extras must
        // be empty or start with AND. Credits run from the start of the year to fim, not from
        // inicio. Empenhos take only types EMO and EOA, while liquidações and pagamentos also take
        // SEO and SOA.
        List<Map<String, Object>> l = consultar("SELECT GRUPO, CODIGO, DESCRICAO, SUM(VL_ORCADA) AS VL_ORCADA, SUM(VL_CREDITO) AS VL_CREDITO,"
                + " SUM(VL_ORCADA + VL_CREDITO) AS VL_AUTORIZADA, SUM(VL_EMPENHADO) AS VL_EMPENHADO, SUM(VL_LIQUIDADO) AS VL_LIQUIDADO,"
                + " SUM(VL_PAGO) AS VL_PAGO FROM (\n"
                + "SELECT " + grupo + " AS GRUPO, " + codigo + " AS CODIGO, " + descricao + " AS DESCRICAO, COALESCE(FH.VL_ORCADA, 0) AS VL_ORCADA,\n"
                + "(SELECT COALESCE(SUM(C.VALOR), 0) FROM CONTABIL_CREDITO C WHERE C.ID_FICHA" + String.format(ficha, "C")
                + " AND C.DATA <= ?" + extraCredito + ") AS VL_CREDITO,\n"
                + "(SELECT COALESCE(SUM(EM.VALOR), 0) FROM CONTABIL_EMPENHO EM WHERE EM.ID_FICHA" + String.format(ficha, "EM")
                + " AND EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.DATA BETWEEN ? AND ?" + extraEmpenho + ") AS VL_EMPENHADO,\n"
                + "(SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + " WHERE E.ID_FICHA" + String.format(ficha, "E") + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND L.DATA BETWEEN ? AND ?) AS VL_LIQUIDADO,\n"
                + "(SELECT COALESCE(SUM(PG.VALOR), 0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = PG.ID_REGEMPENHO"
                + " WHERE E.ID_FICHA" + String.format(ficha, "E") + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND PG.DATA BETWEEN ? AND ?) AS VL_PAGO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_ORGAO = FH.ID_ORGAO AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_ORGAO = U.ID_ORGAO AND UO.ID_EXERCICIO = U.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_PROJETO PJ ON PJ.ID_PROJETO = FH.ID_PROJETO AND PJ.ID_ORGAO = FH.ID_ORGAO AND PJ.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = ? AND FH.ID_ORGAO IN (" + orgaos + ")" + filtro + ") X\n"
                + "GROUP BY GRUPO, CODIGO, DESCRICAO ORDER BY GRUPO, CODIGO", fim, inicio, fim, inicio, fim, inicio, fim, Global.exercicio);
        for (Map<String, Object> m : l) {
            // VL_DIFERENCA is authorized minus committed: 1000 authorized and 750 committed gives
            // 250.
            m.put("VL_DIFERENCA", dbl(m.get("VL_AUTORIZADA")) - dbl(m.get("VL_EMPENHADO")));
        }
        return l;
    }

    /**
     * Budget revenue of the exercise for the revenue fichas (FR, R = its natureza) of the organs in
     * orgaos, by GRUPO, CODIGO and DESCRICAO: VL_ORCADA and VL_ARRECADADA (LR, from inicio to fim,
     * extra = further condition of the caller on LR) and VL_DIFERENCA (arrecadada - orçada).
     */
    protected List<Map<String, Object>> receita(String grupo, String codigo, String descricao, String orgaos, String filtro,
            java.sql.Date inicio, java.sql.Date fim, String extra) throws SQLException {
        // The bound values are inicio and fim for the revenue entries, then the exercise. extra
        // and filtro are pasted text, empty or starting with AND.
        List<Map<String, Object>> l = consultar("SELECT GRUPO, CODIGO, DESCRICAO, SUM(VL_ORCADA) AS VL_ORCADA, SUM(VL_ARRECADADA) AS VL_ARRECADADA FROM (\n"
                + "SELECT " + grupo + " AS GRUPO, " + codigo + " AS CODIGO, " + descricao + " AS DESCRICAO, COALESCE(FR.VL_ORCADA, 0) AS VL_ORCADA,\n"
                + "(SELECT COALESCE(SUM(LR.VALOR), 0) FROM CONTABIL_LANCTO_RECEITA LR WHERE LR.ID_FICHA = FR.ID_FICHA AND LR.ID_ORGAO = FR.ID_ORGAO"
                + " AND LR.ID_EXERCICIO = FR.ID_EXERCICIO AND LR.DATA BETWEEN ? AND ?" + extra + ") AS VL_ARRECADADA\n"
                + "FROM CONTABIL_FICHA_RECEITA FR\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "WHERE FR.ID_EXERCICIO = ? AND FR.ID_ORGAO IN (" + orgaos + ")" + filtro + ") X\n"
                + "GROUP BY GRUPO, CODIGO, DESCRICAO ORDER BY GRUPO, CODIGO", inicio, fim, Global.exercicio);
        for (Map<String, Object> m : l) {
            // The sign is opposite to despesa, so a positive value means revenue above the
            // estimate: 900 collected on 1000 estimated gives -100.
            m.put("VL_DIFERENCA", dbl(m.get("VL_ARRECADADA")) - dbl(m.get("VL_ORCADA")));
        }
        return l;
    }

    /** SUM of valor by month: the columns M1..M12 and TOTAL of a monthly statement. */
    protected static String meses(String mes, String valor) {
        StringBuilder sb = new StringBuilder();
        for (int m = 1; m <= 12; m++) {
            // Each month is a conditional sum over the same rows. meses("EXTRACT(MONTH FROM
            // L.DATA)", "L.VALOR") yields ", SUM(CASE WHEN EXTRACT(MONTH FROM L.DATA) = 1 THEN
            // L.VALOR ELSE 0 END) AS M1" and so on to M12. The text starts with a comma so it can
            // follow other select columns.
            sb.append(", SUM(CASE WHEN ").append(mes).append(" = ").append(m).append(" THEN ").append(valor).append(" ELSE 0 END) AS M").append(m);
        }
        return sb.append(", SUM(").append(valor).append(") AS TOTAL").toString();
    }

    /** The signatures of the exercise (ASSINATURA1..3 and CARGO_ASSINA1..3) as parameters. */
    protected void assinaturas() throws SQLException {
        List<Map<String, Object>> a = consultar("SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3"
                + " FROM EXERCICIO WHERE ID_EXERCICIO = ?", Global.exercicio);
        // With no EXERCICIO row nothing is set and the layout gets no signature parameters. Keys
        // are stored in lower case.
        if (!a.isEmpty()) {
            for (String k : new String[]{"ASSINATURA1", "CARGO_ASSINA1", "ASSINATURA2", "CARGO_ASSINA2", "ASSINATURA3", "CARGO_ASSINA3"}) {
                parametros.put(k.toLowerCase(), Util.extrairStr(a.get(0).get(k)));
            }
        }
    }

    /** Organ, crest, user and exercise of the header. */
    protected void cabecalho() {
        try {
            // A failing query is only printed to the console, and the report still runs with the
            // remaining header values.
            List<Map<String, Object>> o = consultar("SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?",
                    Global.Orgao.id);
            if (!o.isEmpty()) {
                parametros.put("orgao", o.get(0).get("NOME"));
                parametros.put("municipio", o.get(0).get("CIDADE"));
                parametros.put("estado", o.get(0).get("ESTADO"));
                Object brasao = o.get(0).get("BRASAO");
                // The crest is used only when the column comes back as raw bytes, which the AWT
                // toolkit decodes into an image.
                if (brasao instanceof byte[]) {
                    parametros.put("logo", new ImageIcon(Toolkit.getDefaultToolkit().createImage((byte[]) brasao)).getImage());
                }
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", Global.Usuario.nome + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // putIfAbsent keeps a titulo or subtitulo parameter a subclass has already put, and the
        // fields are used otherwise.
        parametros.putIfAbsent("titulo", titulo);
        parametros.putIfAbsent("subtitulo", subtitulo);
    }

    /** Fills the layout with the rows and the header parameters. */
    protected JasperPrint gerar() throws Exception {
        // Rows are fetched before the header, so getDados can still change subtitulo or parametros
        // and cabecalho picks the change up.
        dados = getDados();
        cabecalho();
        // The compiled layout is read from /rpt on the classpath, and the stream closes once
        // filling ends.
        try (InputStream in = getClass().getResourceAsStream("/rpt/" + layout + ".jasper")) {
            // The rows are copied into a list of the wildcard type the data source takes, and each
            // map key is matched against the layout's field names.
            return JasperFillManager.fillReport(in, parametros, new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(dados)));
        }
    }

    public void exibirRelatorio() {
        try {
            JasperPrint impressao = gerar();
            if (enviarTransp) {
                // The id passed to the upload comes from Funcao.getIdTipoRelTransp, given
                // nomeTransp and idTransp. The upload runs before viewing or printing, so an
                // exception there skips both.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), nomeTransp, idTransp);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mesTransp, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (visualizar) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                // Passing false prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Every failure, from the queries, layout filling, upload or printing, ends in this
            // single error message.
            Util.erro("Falha ao gerar relatório!", e);
        }
    }
}
