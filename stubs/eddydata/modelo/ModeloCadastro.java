/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.ModeloCadastro, the base panel of the data-entry forms of one table. Components
 * whose name is a column of the table (inside the root panel set with setRoot and the panels given
 * to addContainer) are bound to that column, and so are the internal fields (addCampoInterno).
 * aplicar() validates (salvar), then inserts or updates the row in the form's transaction; the
 * form is in insertion while its key value is null. Key values are SQL literals (text quoted).
 */
package eddydata.modelo;

import componente.Acesso;
import componente.CampoInvisivel;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class ModeloCadastro extends JPanel {

    public enum TipoOperacao {
        insercao, alteracao, consulta
    }

    /** The key columns of the form's table. */
    public static class ChavePrimaria {

        private final List<String> campos = new ArrayList<>();

        public void addCampo(String campo, int tipo, Object valor) {
            campos.add(campo);
        }

        String[] getCampos() {
            return campos.toArray(new String[0]);
        }
    }

    private final Acesso acesso;
    private String tabela;
    private final ChavePrimaria chavePrimaria = new ChavePrimaria();
    private String[] chaveValor;
    private JPanel root;
    private final List<JPanel> containers = new ArrayList<>();
    private final List<CampoValor> camposInternos = new ArrayList<>();
    private final List<Component> componentes = new ArrayList<>();
    private Map<String, Integer> colunas;
    private Connection transacao;
    private String ultimaMsgErro;

    public ModeloCadastro(Acesso acesso) {
        this.acesso = acesso;
        instalarTeclas();
    }

    public ModeloCadastro(Acesso acesso, String tabela, String[] chaveCampos, String[] chaveValor) {
        this(acesso);
        this.tabela = tabela;
        if (chaveCampos != null) {
            for (String c : chaveCampos) {
                chavePrimaria.addCampo(c, Types.VARCHAR, null);
            }
        }
        this.chaveValor = chaveValor;
    }

    private void instalarTeclas() {
        int[] teclas = {KeyEvent.VK_F3, KeyEvent.VK_F5, KeyEvent.VK_F6};
        for (int i = 0; i < teclas.length; i++) {
            final int t = i;
            getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(teclas[i], 0), "evento" + i);
            getActionMap().put("evento" + i, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (t == 0) {
                        eventoF3();
                    } else if (t == 1) {
                        eventoF5();
                    } else {
                        eventoF6();
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------ hooks

    /** Validation before saving; false keeps the form open. */
    protected boolean salvar() {
        return true;
    }

    /** Columns written only on insertion (e.g. generated keys). */
    protected componente.CampoValor[] camposExtrasInserir() {
        return null;
    }

    /** Columns written on insertion and on alteration. */
    protected componente.CampoValor[] camposExtrasSalvar() {
        return null;
    }

    protected void antesInserir() {
    }

    protected void aposInserir() {
    }

    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    protected void eventoF3() {
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    /** Ends the form: its transaction is rolled back and closed and the form is hidden. */
    public void fechar() {
        finalizarTransacao();
        setVisible(false);
    }

    // ------------------------------------------------------------------ binding

    public void setTabela(String tabela) {
        this.tabela = tabela;
        colunas = null;
    }

    public ChavePrimaria getChavePrimaria() {
        return chavePrimaria;
    }

    public void setRoot(JPanel root) {
        this.root = root;
        atualizarContainers();
    }

    public void addContainer(JPanel container) {
        containers.add(container);
        atualizarContainers();
    }

    /** Collects again the named components of the root and the containers. */
    public void atualizarContainers() {
        componentes.clear();
        if (root != null) {
            coletar(root);
        }
        for (JPanel p : containers) {
            coletar(p);
        }
    }

    private void coletar(Container c) {
        for (Component x : c.getComponents()) {
            String n = x.getName();
            boolean campo = x instanceof JTextComponent || x instanceof JComboBox || x instanceof JCheckBox || x instanceof CampoInvisivel;
            if (campo && n != null && !n.trim().isEmpty()) {
                componentes.add(x);
            }
            if (x instanceof Container && !(x instanceof JComboBox) && !(x instanceof JTextComponent)) {
                coletar((Container) x);
            }
        }
    }

    public CampoValor addCampoInterno(String campo, int tipo, Object valor) {
        CampoValor c = new CampoValor(campo, tipo, valor);
        camposInternos.add(c);
        return c;
    }

    public CampoValor getCampoInterno(int i) {
        return camposInternos.get(i);
    }

    public void removerCampoInterno(CampoValor campo) {
        camposInternos.remove(campo);
    }

    public boolean isInsercao() {
        return chaveValor == null;
    }

    public String[] getChaveValor() {
        return chaveValor;
    }

    public void setChaveValor(String[] chaveValor) {
        this.chaveValor = chaveValor;
    }

    public String[] getValor() {
        return chaveValor;
    }

    public void setValor(String[] chaveValor) {
        this.chaveValor = chaveValor;
    }

    public String getUltimaMsgErro() {
        return ultimaMsgErro;
    }

    // ------------------------------------------------------------------ transaction

    public Connection getTransacao() {
        if (transacao == null) {
            transacao = acesso.novaTransacao();
        }
        return transacao;
    }

    /** Drops the current transaction (rolling back what was not committed) and opens a new one. */
    public void novaTransacao() {
        finalizarTransacao();
        getTransacao();
    }

    public void finalizarTransacao() {
        if (transacao != null) {
            try {
                transacao.rollback();
                transacao.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            transacao = null;
        }
    }

    // ------------------------------------------------------------------ SQL

    private Map<String, Integer> colunas() throws SQLException {
        if (colunas == null) {
            Map<String, Integer> m = new HashMap<>();
            try (Statement st = getTransacao().createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + tabela + " WHERE 1 = 0")) {
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    m.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
                }
            }
            colunas = m;
        }
        return colunas;
    }

    /** Column values of the form: bound components, internal fields, then the extra fields. */
    private Map<String, Object> valores(boolean insercao) throws Exception {
        atualizarContainers();
        Map<String, Integer> cols = colunas();
        Map<String, Object> v = new LinkedHashMap<>();
        for (Component c : componentes) {
            String n = c.getName().toUpperCase();
            if (cols.containsKey(n)) {
                v.put(n, converter(lerComponente(c, cols.get(n)), cols.get(n)));
            }
        }
        for (CampoValor c : camposInternos) {
            String n = c.getCampo().toUpperCase();
            if (cols.containsKey(n)) {
                v.put(n, converter(c.getValor(), cols.get(n)));
            }
        }
        List<componente.CampoValor> extras = new ArrayList<>();
        if (insercao) {
            adicionar(extras, camposExtrasInserir());
        }
        adicionar(extras, camposExtrasSalvar());
        for (componente.CampoValor c : extras) {
            String n = c.getCampo().toUpperCase();
            Integer tipo = cols.get(n);
            v.put(n, converter(c.getValor(), tipo == null ? Types.VARCHAR : tipo));
        }
        return v;
    }

    private static void adicionar(List<componente.CampoValor> l, componente.CampoValor[] a) {
        if (a != null) {
            for (componente.CampoValor c : a) {
                if (c != null && c.getCampo() != null) {
                    l.add(c);
                }
            }
        }
    }

    private String where() {
        String[] campos = chavePrimaria.getCampos();
        StringBuilder w = new StringBuilder();
        for (int i = 0; i < campos.length; i++) {
            w.append(i > 0 ? " AND " : "").append(campos[i]).append(" = ?");
        }
        return w.toString();
    }

    private int ligarChave(PreparedStatement ps, int inicio) throws SQLException {
        String[] campos = chavePrimaria.getCampos();
        for (int i = 0; i < campos.length; i++) {
            Integer tipo = colunas().get(campos[i].toUpperCase());
            ps.setObject(inicio + i, valorChave(chaveValor[i], tipo == null ? Types.VARCHAR : tipo));
        }
        return inicio + campos.length;
    }

    public String gerarSqlInsercao() {
        try {
            Map<String, Object> v = valores(true);
            StringBuilder val = new StringBuilder();
            for (Object o : v.values()) {
                val.append(val.length() > 0 ? ", " : "").append(literal(o));
            }
            return "INSERT INTO " + tabela + " (" + String.join(", ", v.keySet()) + ") VALUES (" + val + ")";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String gerarSqlAlteracao() {
        try {
            Map<String, Object> v = valores(false);
            StringBuilder set = new StringBuilder();
            for (Map.Entry<String, Object> e : v.entrySet()) {
                set.append(set.length() > 0 ? ", " : "").append(e.getKey()).append(" = ").append(literal(e.getValue()));
            }
            String[] campos = chavePrimaria.getCampos();
            StringBuilder w = new StringBuilder();
            for (int i = 0; i < campos.length; i++) {
                w.append(i > 0 ? " AND " : "").append(campos[i]).append(" = ").append(chaveValor[i]);
            }
            return "UPDATE " + tabela + " SET " + set + " WHERE " + w;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The INSERT of the values now in the form. */
    public String getSqlInsercao() {
        return gerarSqlInsercao();
    }

    /** The UPDATE of the values now in the form. */
    public String getSqlAlteracao() {
        return gerarSqlAlteracao();
    }

    /** Validates and saves the form (insert or update) in its transaction. */
    public boolean aplicar() {
        ultimaMsgErro = null;
        if (!salvar()) {
            return false;
        }
        boolean insercao = isInsercao();
        Connection t = getTransacao();
        try {
            if (insercao) {
                antesInserir();
            } else {
                antesAlterar();
            }
            Map<String, Object> v = valores(insercao);
            List<Object> parametros = new ArrayList<>(v.values());
            String sql;
            if (insercao) {
                sql = "INSERT INTO " + tabela + " (" + String.join(", ", v.keySet()) + ") VALUES ("
                        + String.join(", ", java.util.Collections.nCopies(v.size(), "?")) + ")";
            } else {
                sql = "UPDATE " + tabela + " SET " + String.join(" = ?, ", v.keySet()) + " = ? WHERE " + where();
            }
            try (PreparedStatement ps = t.prepareStatement(sql)) {
                for (int i = 0; i < parametros.size(); i++) {
                    ps.setObject(i + 1, parametros.get(i));
                }
                if (!insercao) {
                    ligarChave(ps, parametros.size() + 1);
                }
                ps.executeUpdate();
            }
            t.commit();
        } catch (Exception e) {
            try {
                t.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
            ultimaMsgErro = e.getMessage() == null ? e.toString() : e.getMessage();
            return false;
        }
        if (insercao) {
            aposInserir();
        } else {
            aposAlterar();
        }
        return true;
    }

    /** Loads the saved row into the bound components (the key value must be set). */
    public void inserirValoresCampos() {
        carregar(false);
    }

    /** Loads the saved row into the bound components and internal fields; travarRegistro locks it. */
    public void preencherCampos(boolean travarRegistro) {
        carregar(travarRegistro);
    }

    private void carregar(boolean travar) {
        if (chaveValor == null) {
            return;
        }
        atualizarContainers();
        try {
            String sql = "SELECT * FROM " + tabela + " WHERE " + where() + (travar ? " WITH LOCK" : "");
            try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
                ligarChave(ps, 1);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        Util.mensagemAlerta("Registro não encontrado.");
                        return;
                    }
                    Map<String, Object> linha = new HashMap<>();
                    ResultSetMetaData md = rs.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        linha.put(md.getColumnName(i).toUpperCase(), rs.getObject(i));
                    }
                    for (Component c : componentes) {
                        String n = c.getName().toUpperCase();
                        if (linha.containsKey(n)) {
                            exibir(c, linha.get(n));
                        }
                    }
                    for (CampoValor c : camposInternos) {
                        String n = c.getCampo().toUpperCase();
                        if (linha.containsKey(n)) {
                            c.setValor(linha.get(n));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar o registro.", e);
        }
    }

    // ------------------------------------------------------------------ values

    private static boolean semTexto(String s) {
        return !s.matches(".*[0-9A-Za-z].*");
    }

    private static Object lerComponente(Component c, int tipo) {
        if (c instanceof JCheckBox) {
            return ((JCheckBox) c).isSelected() ? "S" : "N";
        } else if (c instanceof JComboBox) {
            Object item = ((JComboBox) c).getSelectedItem();
            return item instanceof Valor ? ((Valor) item).getValor() : item instanceof componente.CampoValor ? ((componente.CampoValor) item).getId() : item;
        } else if (c instanceof CampoInvisivel) {
            return ((CampoInvisivel) c).getInfo();
        }
        String texto = ((JTextComponent) c).getText();
        if (c instanceof EddyFormattedTextField && ((EddyFormattedTextField) c).getMask() != null) {
            if (semTexto(texto)) {
                return null;
            }
            if (tipo != Types.DATE && tipo != Types.TIMESTAMP) {
                return Util.desmascarar(mascara((EddyFormattedTextField) c), texto).trim();
            }
        }
        return texto;
    }

    /** The field's mask as Util masks and unmasks it ('#' for each character typed): MaskFormatter's letter placeholders become '#'. */
    private static String mascara(EddyFormattedTextField c) {
        return c.getMask().replaceAll("[ULA?*H]", "#");
    }

    /** A form value as the Java value of the column type (text dates and numbers in Brazilian format). */
    private static Object converter(Object v, int tipo) throws java.text.ParseException {
        if (v == null || (v instanceof String && ((String) v).trim().isEmpty())) {
            return null;
        }
        String s = v.toString().trim();
        switch (tipo) {
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                return v instanceof Number ? ((Number) v).longValue() : (Object) new BigDecimal(s.contains(",") ? s.replace(".", "").replace(",", ".") : s.replace(".", "")).longValue();
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                if (v instanceof Number) {
                    return new BigDecimal(v.toString());
                }
                return new BigDecimal(s.contains(",") ? s.replace(".", "").replace(",", ".") : s);
            case Types.DATE:
            case Types.TIMESTAMP:
                java.util.Date d;
                if (v instanceof java.util.Date) {
                    d = (java.util.Date) v;
                } else if (semTexto(s)) {
                    return null;
                } else {
                    d = data(s);
                }
                return tipo == Types.DATE ? new java.sql.Date(d.getTime()) : new java.sql.Timestamp(d.getTime());
            default:
                return v instanceof byte[] ? v : s.isEmpty() ? null : v.toString();
        }
    }

    private static java.util.Date data(String s) throws java.text.ParseException {
        for (String f : new String[]{"dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat fmt = new SimpleDateFormat(f);
            fmt.setLenient(false);
            java.text.ParsePosition p = new java.text.ParsePosition(0);
            java.util.Date d = fmt.parse(s, p);
            if (d != null && p.getIndex() == s.length()) {
                return d;
            }
        }
        throw new java.text.ParseException("Data inválida: " + s, 0);
    }

    /** A key literal (as the grids give it) as the value of the column type. */
    private static Object valorChave(String literal, int tipo) {
        if (literal == null || literal.trim().equalsIgnoreCase("NULL")) {
            return null;
        }
        String t = literal.trim();
        if (t.length() >= 2 && t.startsWith("'") && t.endsWith("'")) {
            t = t.substring(1, t.length() - 1).replace("''", "'");
        }
        switch (tipo) {
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                return new BigDecimal(t);
            default:
                return t;
        }
    }

    private static String literal(Object v) {
        if (v == null) {
            return "NULL";
        } else if (v instanceof Number) {
            return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
        } else if (v instanceof java.sql.Timestamp) {
            return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(v) + "'";
        } else if (v instanceof java.util.Date) {
            return "'" + new SimpleDateFormat("yyyy-MM-dd").format(v) + "'";
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }

    private static void exibir(Component c, Object v) {
        if (c instanceof JCheckBox) {
            ((JCheckBox) c).setSelected("S".equalsIgnoreCase(Util.extrairStr(v).trim()));
        } else if (c instanceof JComboBox) {
            if (v == null) {
                ((JComboBox) c).setSelectedIndex(-1);
            } else {
                selecionarItemCombo((JComboBox) c, v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString().trim());
            }
        } else if (c instanceof CampoInvisivel) {
            ((CampoInvisivel) c).setInfo(v == null ? null : v.toString());
        } else if (c instanceof EddyNumericField) {
            ((EddyNumericField) c).setValue(v instanceof Number ? v : null);
        } else {
            String texto;
            if (v instanceof java.sql.Timestamp) {
                texto = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(v);
            } else if (v instanceof java.util.Date) {
                texto = new SimpleDateFormat("dd/MM/yyyy").format(v);
            } else if (v instanceof Double || v instanceof Float || (v instanceof BigDecimal && ((BigDecimal) v).scale() > 0)) {
                texto = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(v);
            } else {
                texto = v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v == null ? "" : v.toString();
                if (c instanceof EddyFormattedTextField && ((EddyFormattedTextField) c).getMask() != null && !texto.isEmpty()) {
                    texto = Util.mascarar(mascara((EddyFormattedTextField) c), texto.trim());
                }
            }
            ((JTextComponent) c).setText(texto);
        }
    }

    // ------------------------------------------------------------------ combos

    /** Selects the combo item whose value (Valor), id (CampoValor) or text is the given one. */
    public static void selecionarItemCombo(JComboBox combo, String valor) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            Object chave = item instanceof Valor ? ((Valor) item).getValor()
                    : item instanceof componente.CampoValor ? ((componente.CampoValor) item).getId() : item;
            if (chave != null && valor != null && chave.toString().trim().equals(valor.trim())) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** The selected item as a Valor (null when nothing is selected). */
    public static Valor extrairValorItemSelecionadoCombo(JComboBox combo) {
        Object item = combo.getSelectedItem();
        if (item == null || item instanceof Valor) {
            return (Valor) item;
        }
        if (item instanceof componente.CampoValor) {
            return new Valor(((componente.CampoValor) item).getId(), item.toString());
        }
        return new Valor(item, item.toString());
    }
}
