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

    protected final Component pai;
    protected final Acesso acesso;
    protected final boolean visualizar;
    protected String layout;
    protected String titulo;
    protected String subtitulo = "";
    protected String sql;
    protected final Map<String, Object> parametros = new HashMap<>();
    /** Rows of the last filling. */
    protected List<Map<String, Object>> dados = new ArrayList<>();
    private boolean enviarTransp;
    /** Transparency portal report type (name and default id) and month, for setEnviarTransp. */
    protected String nomeTransp;
    protected int idTransp;
    protected int mesTransp = 1;

    public RptConsultaSql(Component pai, Acesso acesso, Boolean visualizar, String layout, String titulo, String sql) {
        this.pai = pai;
        this.acesso = acesso;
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
        return consultar(sql);
    }

    /**
     * Runs a SELECT with its ? values; one map per row, keyed by the upper-case column label and
     * also by position (C1, C2...; dates there as dd/mm/yyyy text) for unnamed columns.
     */
    public List<Map<String, Object>> consultar(String sql, Object... valores) throws SQLException {
        List<Map<String, Object>> lista = new ArrayList<>();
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
                        linha.putIfAbsent(nome, v);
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
        if (v instanceof BigDecimal || v instanceof Float) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            return ((String) v).trim();
        }
        return v;
    }

    protected static double dbl(Object v) {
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
        for (int i = 0; i + 1 < chaveValor.length; i += 2) {
            m.put((String) chaveValor[i], chaveValor[i + 1]);
        }
        return m;
    }

    /** Organ, crest, user and exercise of the header. */
    protected void cabecalho() {
        try {
            List<Map<String, Object>> o = consultar("SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?",
                    Global.Orgao.id);
            if (!o.isEmpty()) {
                parametros.put("orgao", o.get(0).get("NOME"));
                parametros.put("municipio", o.get(0).get("CIDADE"));
                parametros.put("estado", o.get(0).get("ESTADO"));
                Object brasao = o.get(0).get("BRASAO");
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
        parametros.putIfAbsent("titulo", titulo);
        parametros.putIfAbsent("subtitulo", subtitulo);
    }

    public void exibirRelatorio() {
        try {
            dados = getDados();
            cabecalho();
            JasperPrint impressao;
            try (InputStream in = getClass().getResourceAsStream("/rpt/" + layout + ".jasper")) {
                impressao = JasperFillManager.fillReport(in, parametros, new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(dados)));
            }
            if (enviarTransp) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), nomeTransp, idTransp);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mesTransp, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (visualizar) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório!", e);
        }
    }
}
