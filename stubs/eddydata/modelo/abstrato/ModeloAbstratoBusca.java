/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.abstrato.ModeloAbstratoBusca, the base panel of the search/list screens: a left
 * menu (Incluir, Alterar, Excluir, Sair and the screen's own sub-menus) and a grid filled from the
 * subclass's SQL, with filter, order and removal of the selected rows. The subclass supplies table,
 * SQL, columns, keys and the hooks inserir/alterar/remover/aoFechar.
 *
 * Keys (getChaveSelecao, the chaves lists) are SQL literals: numbers as they are, text quoted.
 */
package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.Util;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public abstract class ModeloAbstratoBusca extends JPanel {

    /** Hook run after the grid is filled (colours, computed cells). */
    public static abstract class CalcularGrid {

        private ModeloAbstratoBusca busca;

        public abstract void calcular(EddyTableModel eddyModel, List chaves);

        public Connection getTransacao() {
            return busca.getTransacao();
        }

        /** A column of the grid SQL that is not shown (by its name), for the given row. */
        public Object getExtraSqlData(int linha, String coluna) {
            return busca.getExtraSqlData(linha, coluna);
        }
    }

    private static final int LIMITE_PARCIAL = 100;

    private final Acesso acesso;
    private final String titulo;
    private Connection transacao;
    private final EddyTableModel eddyModel = new EddyTableModel();
    private final JTable tblListagem = new JTable();
    private final List<String[]> chaves = new ArrayList<>();
    private final List<Object[]> dadosExtras = new ArrayList<>();
    private String[] nomesColunasSql = new String[0];
    private final List<Integer> ordemSelecao = new ArrayList<>();
    private final List<EddyTableModel.ExternalFilter> filtros = new ArrayList<>();
    private final List<Object> parametros = new ArrayList<>();
    private CalcularGrid calcularGrid;
    private boolean exibirItensParcialmente;
    private boolean iniciado;

    private final JPanel pnlMenu = new JPanel();
    private final JPanel pnlGrid = new JPanel(new BorderLayout());
    public JPanel pnlMenuPrincipal = new JPanel();
    public JLabel lblIncluir = new JLabel("Incluir");
    public JLabel lblAlterar = new JLabel("Alterar");
    public JLabel lblExcluir = new JLabel("Excluir");
    public JLabel lblSair = new JLabel("Sair");
    public JTextField txtBuscar = new JTextField(20);
    public JComboBox txtFiltrar = new JComboBox();
    private final JComboBox cmbOrdenar = new JComboBox();
    private final JLabel lblTitulo = new JLabel();
    private final JLabel lblParcial = new JLabel(" ");

    public ModeloAbstratoBusca(Acesso acesso, String titulo) {
        this.acesso = acesso;
        this.titulo = titulo;
        initComponents();
    }

    protected abstract String getTabela();

    protected abstract String getGridSql();

    protected abstract String condicoesSqlGrid();

    protected abstract String[] getGridColunas();

    protected abstract int[] getGridColunasTamanho();

    protected abstract String[] getFiltrarNomes();

    protected abstract String[] getFiltrarCampos();

    protected abstract int[] getFiltrarTipo();

    protected abstract String[] getOrdenarNomes();

    protected abstract String[] getOrdenarCampos();

    protected abstract String[] getChavePrimaria();

    protected abstract void inserir();

    protected abstract void alterar();

    /** Returns true when the row may be deleted. */
    protected abstract boolean remover(String[] chave);

    protected abstract void aoFechar();

    /** Titles of further grid columns shown after getGridColunas (null: none). */
    protected String[] getGridColunasExtras() {
        return null;
    }

    /** GROUP BY (or other clause) put between the conditions and the ORDER BY; null: none. */
    protected String getOrderGroupBy() {
        return null;
    }

    protected boolean permitirRemover(String[] chave) {
        return true;
    }

    protected void antesRemover(String[] chave) {
    }

    protected void aposRemover(String[] chave) {
    }

    protected void aoMudarSelecao(String[] chave) {
    }

    private void initComponents() {
        setLayout(new Disposicao());
        setBackground(java.awt.Color.WHITE);

        pnlMenu.setLayout(new BoxLayout(pnlMenu, BoxLayout.Y_AXIS));
        pnlMenu.setBackground(java.awt.Color.WHITE);
        pnlMenu.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new java.awt.Color(204, 204, 204)));
        pnlMenuPrincipal.setLayout(new BoxLayout(pnlMenuPrincipal, BoxLayout.Y_AXIS));
        pnlMenuPrincipal.setOpaque(false);
        pnlMenuPrincipal.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        pnlMenuPrincipal.setAlignmentX(LEFT_ALIGNMENT);
        for (JLabel l : new JLabel[]{lblIncluir, lblAlterar, lblExcluir, lblSair}) {
            l.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
            l.setForeground(new java.awt.Color(0, 102, 204));
            l.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
            l.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
            pnlMenuPrincipal.add(l);
        }
        lblIncluir.addMouseListener(clique(this::inserir, lblIncluir));
        lblAlterar.addMouseListener(clique(this::alterar, lblAlterar));
        lblExcluir.addMouseListener(clique(this::removerSelecionados, lblExcluir));
        lblSair.addMouseListener(clique(this::sair, lblSair));
        pnlMenu.add(pnlMenuPrincipal);

        lblTitulo.setText(titulo);
        lblTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        lblTitulo.setForeground(new java.awt.Color(0, 102, 204));
        JPanel pnlBusca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBusca.setOpaque(false);
        pnlBusca.add(new JLabel("Filtrar por:"));
        pnlBusca.add(txtFiltrar);
        pnlBusca.add(txtBuscar);
        pnlBusca.add(new JLabel("Ordenar por:"));
        pnlBusca.add(cmbOrdenar);
        JPanel pnlTopo = new JPanel(new BorderLayout());
        pnlTopo.setOpaque(false);
        pnlTopo.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 8));
        pnlTopo.add(lblTitulo, BorderLayout.NORTH);
        pnlTopo.add(pnlBusca, BorderLayout.CENTER);
        pnlTopo.add(lblParcial, BorderLayout.SOUTH);
        txtBuscar.addActionListener(e -> preencherGrid());
        cmbOrdenar.addActionListener(e -> {
            if (iniciado) {
                preencherGrid();
            }
        });

        tblListagem.setModel(eddyModel);
        tblListagem.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        tblListagem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblListagem.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblListagem.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                registrarSelecao();
                aoMudarSelecao(getChaveSelecao());
            }
        });
        tblListagem.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && lblAlterar.isVisible() && lblAlterar.isEnabled()) {
                    alterar();
                }
            }
        });
        tblListagem.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && lblAlterar.isVisible() && lblAlterar.isEnabled()) {
                    e.consume();
                    alterar();
                } else if (e.getKeyCode() == KeyEvent.VK_INSERT && lblIncluir.isVisible() && lblIncluir.isEnabled()) {
                    inserir();
                } else if (e.getKeyCode() == KeyEvent.VK_DELETE && lblExcluir.isVisible() && lblExcluir.isEnabled()) {
                    removerSelecionados();
                }
            }
        });
        pnlGrid.setOpaque(false);
        pnlGrid.add(pnlTopo, BorderLayout.NORTH);
        pnlGrid.add(new JScrollPane(tblListagem), BorderLayout.CENTER);

        add(pnlMenu);
        add(pnlGrid);
    }

    /** Screens add their forms over the grid: the panel is laid out again at once. */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        revalidate();
        repaint();
    }

    @Override
    public void remove(int index) {
        super.remove(index);
        revalidate();
        repaint();
    }

    private static MouseAdapter clique(Runnable acao, JLabel lbl) {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (lbl.isEnabled()) {
                    acao.run();
                }
            }
        };
    }

    private void sair() {
        aoFechar();
        if (transacao != null) {
            try {
                transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            transacao = null;
        }
    }

    /** Lays the left menu at its preferred width and every other visible child over the rest. */
    private class Disposicao implements LayoutManager {

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(800, 500);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(200, 100);
        }

        public void layoutContainer(Container parent) {
            Insets in = parent.getInsets();
            int x = in.left, y = in.top;
            int w = parent.getWidth() - in.left - in.right, h = parent.getHeight() - in.top - in.bottom;
            if (pnlMenu.isVisible()) {
                int lm = Math.min(pnlMenu.getPreferredSize().width, w);
                pnlMenu.setBounds(x, y, lm, h);
                x += lm;
                w -= lm;
            }
            for (Component c : parent.getComponents()) {
                if (c != pnlMenu && c.isVisible()) {
                    c.setBounds(x, y, w, h);
                }
            }
        }
    }

    private void iniciarGrid() {
        iniciado = true;
        String[] colunas = getGridColunas();
        String[] extras = getGridColunasExtras();
        List<String> titulos = new ArrayList<>(Arrays.asList(colunas));
        if (extras != null) {
            titulos.addAll(Arrays.asList(extras));
        }
        for (String t : titulos) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(t);
            eddyModel.addColumn(c);
        }
        int[] tamanhos = getGridColunasTamanho();
        for (int i = 0; tamanhos != null && i < tamanhos.length && i < tblListagem.getColumnCount(); i++) {
            tblListagem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
        }
        for (String n : getFiltrarNomes()) {
            txtFiltrar.addItem(n);
        }
        for (String n : getOrdenarNomes()) {
            cmbOrdenar.addItem(n);
        }
    }

    /** The grid SQL with the screen's conditions and the typed filter (values as parameters). */
    protected String getSql() {
        if (!iniciado) {
            iniciarGrid();
        }
        StringBuilder sql = new StringBuilder(getGridSql());
        List<String> condicoes = new ArrayList<>();
        String c = condicoesSqlGrid();
        if (c != null && !c.trim().isEmpty()) {
            condicoes.add("(" + c + ")");
        }
        String filtro = condicaoFiltro();
        if (filtro != null) {
            condicoes.add(filtro);
        }
        if (!condicoes.isEmpty()) {
            sql.append(possuiWhere(sql.toString()) ? "\nAND " : "\nWHERE ").append(String.join(" AND ", condicoes));
        }
        return sql.toString();
    }

    private String condicaoFiltro() {
        String texto = txtBuscar.getText().trim();
        int i = txtFiltrar.getSelectedIndex();
        String[] campos = getFiltrarCampos();
        if (texto.isEmpty() || i < 0 || campos == null || i >= campos.length) {
            return null;
        }
        int[] tipos = getFiltrarTipo();
        int tipo = tipos != null && i < tipos.length ? tipos[i] : Types.VARCHAR;
        String campo = campos[i];
        try {
            switch (tipo) {
                case Types.INTEGER:
                case Types.SMALLINT:
                case Types.BIGINT:
                    parametros.add(Long.valueOf(texto.replace(".", "")));
                    return campo + " = ?";
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.REAL:
                    parametros.add(numeroBr(texto));
                    return campo + " = ?";
                case Types.DATE:
                case Types.TIMESTAMP:
                    SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                    f.setLenient(false);
                    parametros.add(new java.sql.Date(f.parse(texto).getTime()));
                    return "CAST(" + campo + " AS DATE) = ?";
                default:
                    parametros.add(texto);
                    return campo + " CONTAINING ?";
            }
        } catch (Exception e) {
            Util.mensagemAlerta("Valor inválido para o filtro \"" + txtFiltrar.getSelectedItem() + "\".");
            return "1 = 0";
        }
    }

    /** "1.234,56" or "1234.56" as a number. */
    static BigDecimal numeroBr(String texto) {
        String t = texto.trim();
        if (t.contains(",")) {
            t = t.replace(".", "").replace(",", ".");
        }
        return new BigDecimal(t);
    }

    /** Whether the SQL has a WHERE outside parentheses and quotes. */
    private static boolean possuiWhere(String sql) {
        int nivel = 0;
        boolean aspas = false;
        String s = sql.toUpperCase();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\'') {
                aspas = !aspas;
            } else if (!aspas && ch == '(') {
                nivel++;
            } else if (!aspas && ch == ')') {
                nivel--;
            } else if (!aspas && nivel == 0 && s.startsWith("WHERE", i)
                    && (i == 0 || !Character.isJavaIdentifierPart(s.charAt(i - 1)))
                    && (i + 5 >= s.length() || !Character.isJavaIdentifierPart(s.charAt(i + 5)))) {
                return true;
            }
        }
        return false;
    }

    public void preencherGrid() {
        preencherGrid(false);
    }

    /** Fills the grid; with todos the partial listing limit is not applied. */
    public void preencherGrid(boolean todos) {
        if (!iniciado) {
            iniciarGrid();
        }
        parametros.clear();
        String sql = getSql();
        String grupo = getOrderGroupBy();
        if (grupo != null && !grupo.trim().isEmpty()) {
            sql += "\n" + grupo;
        }
        String[] ordem = getOrdenarCampos();
        int io = cmbOrdenar.getSelectedIndex();
        if (ordem != null && io >= 0 && io < ordem.length) {
            sql += "\nORDER BY " + ordem[io];
        }
        int limite = exibirItensParcialmente && !todos && txtBuscar.getText().trim().isEmpty() ? LIMITE_PARCIAL : 0;
        chaves.clear();
        dadosExtras.clear();
        ordemSelecao.clear();
        eddyModel.clearRows(false);
        try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.size(); i++) {
                ps.setObject(i + 1, parametros.get(i));
            }
            ps.setMaxRows(limite);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                nomesColunasSql = new String[md.getColumnCount()];
                for (int i = 0; i < nomesColunasSql.length; i++) {
                    nomesColunasSql[i] = md.getColumnLabel(i + 1);
                }
                int[] idxChave = indicesChave(getChavePrimaria(), nomesColunasSql);
                int n = eddyModel.getColumnCount();
                while (rs.next()) {
                    Object[] linha = new Object[nomesColunasSql.length];
                    for (int i = 0; i < linha.length; i++) {
                        linha[i] = rs.getObject(i + 1);
                    }
                    dadosExtras.add(linha);
                    chaves.add(chave(linha, idxChave));
                    EddyTableModel.Row r = eddyModel.addRow(false);
                    int indice = eddyModel.getRowCount() - 1;
                    for (int c = 0; c < n && c < linha.length; c++) {
                        Object v = formatar(linha[c]);
                        for (EddyTableModel.ExternalFilter f : filtros) {
                            v = f.filter(eddyModel, v, indice, c);
                        }
                        r.setCellData(c, v);
                    }
                }
                for (int c = 0; c < n && c < nomesColunasSql.length; c++) {
                    eddyModel.getColumn(c).setAlign(alinhamento(md.getColumnType(c + 1)));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao preencher a listagem.", e);
        }
        eddyModel.fireTableDataChanged();
        lblParcial.setText(limite > 0 && eddyModel.getRowCount() >= limite
                ? "Exibindo os primeiros " + limite + " itens; use o filtro para encontrar os demais." : " ");
        if (calcularGrid != null) {
            calcularGrid.calcular(eddyModel, chaves);
        }
    }

    /** Refills the grid and selects again the row that was selected, when it is still listed. */
    public void atualizarGrid() {
        String[] anterior = getChaveSelecao();
        preencherGrid();
        if (anterior != null) {
            for (int i = 0; i < chaves.size(); i++) {
                if (Arrays.equals(chaves.get(i), anterior)) {
                    int v = tblListagem.convertRowIndexToView(i);
                    tblListagem.setRowSelectionInterval(v, v);
                    tblListagem.scrollRectToVisible(tblListagem.getCellRect(v, 0, true));
                    break;
                }
            }
        }
    }

    /**
     * Fills a grid model from SQL: the first model columns of each row go to the cells as the
     * driver returns them, and the key columns (by name) go to chaveValores as one String[] of SQL
     * literals per row. The model's rows are replaced.
     */
    public static void preencherGrid(Acesso acesso, EddyTableModel modelo, String sql, String[] chavePrimaria, List chaveValores) {
        Connection c = acesso.novaTransacao();
        try {
            preencherGrid(c, modelo, sql, chavePrimaria, null, chaveValores);
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /** As above on the given connection; linhas, when given, receives every SQL column of each row. */
    public static void preencherGrid(Connection c, EddyTableModel modelo, String sql, String[] chavePrimaria, List<Object[]> linhas, List chaveValores) {
        modelo.clearRows(false);
        try (java.sql.Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            String[] nomes = new String[md.getColumnCount()];
            for (int i = 0; i < nomes.length; i++) {
                nomes[i] = md.getColumnLabel(i + 1);
            }
            int[] idx = indicesChave(chavePrimaria, nomes);
            while (rs.next()) {
                Object[] linha = new Object[nomes.length];
                for (int i = 0; i < linha.length; i++) {
                    linha[i] = rs.getObject(i + 1);
                }
                EddyTableModel.Row r = modelo.addRow(false);
                for (int i = 0; i < r.getCellCount() && i < linha.length; i++) {
                    r.setCellData(i, linha[i]);
                }
                if (chaveValores != null) {
                    chaveValores.add(chave(linha, idx));
                }
                if (linhas != null) {
                    linhas.add(linha);
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao preencher a tabela.", e);
        }
        modelo.fireTableDataChanged();
    }

    private static int[] indicesChave(String[] chavePrimaria, String[] nomes) {
        if (chavePrimaria == null) {
            return new int[0];
        }
        int[] idx = new int[chavePrimaria.length];
        for (int k = 0; k < idx.length; k++) {
            String nome = chavePrimaria[k].substring(chavePrimaria[k].lastIndexOf('.') + 1);
            idx[k] = -1;
            for (int i = 0; i < nomes.length && idx[k] < 0; i++) {
                if (nomes[i].equalsIgnoreCase(nome)) {
                    idx[k] = i;
                }
            }
        }
        return idx;
    }

    private static String[] chave(Object[] linha, int[] idx) {
        String[] ch = new String[idx.length];
        for (int k = 0; k < idx.length; k++) {
            ch[k] = literal(idx[k] < 0 ? null : linha[idx[k]]);
        }
        return ch;
    }

    /** The value as an SQL literal. */
    static String literal(Object v) {
        if (v == null) {
            return "NULL";
        } else if (v instanceof Number) {
            return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
        } else if (v instanceof java.util.Date) {
            return "'" + new SimpleDateFormat(v instanceof java.sql.Timestamp ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").format((java.util.Date) v) + "'";
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }

    private static Object formatar(Object v) {
        if (v instanceof java.sql.Timestamp) {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format((java.util.Date) v);
        } else if (v instanceof java.util.Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) v);
        } else if (v instanceof Double || v instanceof Float || (v instanceof BigDecimal && ((BigDecimal) v).scale() > 0)) {
            return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(v);
        }
        return v;
    }

    private static int alinhamento(int tipo) {
        switch (tipo) {
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                return SwingConstants.RIGHT;
            case Types.DATE:
            case Types.TIMESTAMP:
                return SwingConstants.CENTER;
            default:
                return SwingConstants.LEFT;
        }
    }

    private void registrarSelecao() {
        List<Integer> atuais = new ArrayList<>();
        for (int v : tblListagem.getSelectedRows()) {
            atuais.add(tblListagem.convertRowIndexToModel(v));
        }
        ordemSelecao.retainAll(atuais);
        for (Integer i : atuais) {
            if (!ordemSelecao.contains(i)) {
                ordemSelecao.add(i);
            }
        }
    }

    /** Key of the selected row (the first when several), or null with no selection. */
    public String[] getChaveSelecao() {
        int v = tblListagem.getSelectedRow();
        if (v < 0) {
            return null;
        }
        int i = tblListagem.convertRowIndexToModel(v);
        return i < chaves.size() ? chaves.get(i) : null;
    }

    /** Keys of all selected rows, in the order the user selected them. */
    public List<String[]> getChavesDasSelecoesNaSequencia() {
        registrarSelecao();
        List<String[]> out = new ArrayList<>();
        for (Integer i : ordemSelecao) {
            if (i < chaves.size()) {
                out.add(chaves.get(i));
            }
        }
        return out;
    }

    Object getExtraSqlData(int linha, String coluna) {
        for (int i = 0; i < nomesColunasSql.length; i++) {
            if (nomesColunasSql[i].equalsIgnoreCase(coluna)) {
                return dadosExtras.get(linha)[i];
            }
        }
        return null;
    }

    private void removerSelecionados() {
        List<String[]> selecao = getChavesDasSelecoesNaSequencia();
        if (selecao.isEmpty()) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        if (!Util.confirmado(selecao.size() == 1 ? "Deseja remover o item selecionado?" : "Deseja remover os " + selecao.size() + " itens selecionados?")) {
            return;
        }
        String[] pk = getChavePrimaria();
        StringBuilder sql = new StringBuilder("DELETE FROM " + getTabela() + " WHERE ");
        for (int k = 0; k < pk.length; k++) {
            sql.append(k > 0 ? " AND " : "").append(pk[k].substring(pk[k].lastIndexOf('.') + 1)).append(" = ?");
        }
        for (String[] chave : selecao) {
            if (!remover(chave) || !permitirRemover(chave)) {
                break;
            }
            Connection t = getTransacao();
            try {
                antesRemover(chave);
                try (PreparedStatement ps = t.prepareStatement(sql.toString())) {
                    for (int k = 0; k < pk.length; k++) {
                        ps.setObject(k + 1, valorDoLiteral(chave[k]));
                    }
                    ps.executeUpdate();
                }
                t.commit();
                aposRemover(chave);
            } catch (Exception e) {
                try {
                    t.rollback();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                Util.erro("Falha ao remover o item.", e);
                break;
            }
        }
        preencherGrid();
    }

    /** Back from an SQL literal (as built by literal) to a value for a parameter. */
    static Object valorDoLiteral(String s) {
        if (s == null || s.equalsIgnoreCase("NULL")) {
            return null;
        }
        String t = s.trim();
        if (t.length() >= 2 && t.startsWith("'") && t.endsWith("'")) {
            return t.substring(1, t.length() - 1).replace("''", "'");
        }
        return new BigDecimal(t);
    }

    /** The screen's own transaction (opened on first use). */
    public Connection getTransacao() {
        if (transacao == null) {
            transacao = acesso.novaTransacao();
        }
        return transacao;
    }

    public String getTitulo() {
        return titulo;
    }

    public Container getMenu() {
        return pnlMenu;
    }

    public void addSubmenu(JPanel submenu) {
        submenu.setAlignmentX(LEFT_ALIGNMENT);
        pnlMenu.add(submenu);
        pnlMenu.revalidate();
    }

    public void exibirMenuPadrao(boolean exibir) {
        pnlMenuPrincipal.setVisible(exibir);
    }

    public void exibirMenuEsquerdo(boolean exibir) {
        pnlMenu.setVisible(exibir);
        revalidate();
    }

    public void exibirGrid(boolean exibir) {
        exibirGrid(exibir, true);
    }

    /** Shows or hides the grid; with focar the grid takes the focus when shown. */
    public void exibirGrid(boolean exibir, boolean focar) {
        pnlGrid.setVisible(exibir);
        revalidate();
        repaint();
        if (exibir && focar) {
            tblListagem.requestFocusInWindow();
        }
    }

    public EddyTableModel getEddyModel() {
        return eddyModel;
    }

    public JTable getTabelaListagem() {
        return tblListagem;
    }

    public void setCalcularGrid(CalcularGrid calcularGrid) {
        this.calcularGrid = calcularGrid;
        if (calcularGrid != null) {
            calcularGrid.busca = this;
        }
    }

    public void addExternalFilter(EddyTableModel.ExternalFilter filtro) {
        filtros.add(filtro);
    }

    /** Puts the filter at the given position of the chain (filters run in order). */
    public void addExternalFilter(int posicao, EddyTableModel.ExternalFilter filtro) {
        filtros.add(Math.min(posicao, filtros.size()), filtro);
    }

    /** Lists only the first rows until a filter is typed. */
    public void setExibirItensParcialmente(boolean parcial) {
        this.exibirItensParcialmente = parcial;
    }
}
