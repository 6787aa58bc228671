// Replacement written for this program: the plain one-table register shared by the administration
// screens of comum (grid over one table, opening CadastroTabelaCad to add or change a row).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Search grid over one table. A subclass names the table and its key in the constructor, declares
 * its columns with campo(...), the values every row of this screen shares with fixo(...) (organ,
 * year...), and then calls preencherGrid().
 */
public class CadastroTabela extends ModeloAbstratoBusca {

    /** One column of the register, shown in the grid and edited in the form. */
    public static class Campo {

        final String coluna, nome;
        final int tipo, tamanho;
        String lista;
        Object[] parametros;
        String[] opcoes;
        boolean grid = true, form = true, obrigatorio;
        String mascara;
        String exibir;

        Campo(String coluna, String nome, int tipo, int tamanho) {
            this.coluna = coluna;
            this.nome = nome;
            this.tipo = tipo;
            this.tamanho = tamanho;
        }

        /** The form offers the rows of this SQL (id, name; its ? taking the parameters) in a list. */
        public Campo lista(String sql, Object... parametros) {
            lista = sql;
            this.parametros = parametros;
            return this;
        }

        /** The form offers these (id, name) pairs in a list. */
        public Campo opcoes(String... idNome) {
            opcoes = idNome;
            return this;
        }

        public Campo obrigatorio() {
            obrigatorio = true;
            return this;
        }

        public Campo mascara(String mascara) {
            this.mascara = mascara;
            return this;
        }

        /** The grid shows this SQL expression (e.g. the name behind an id) instead of the column. */
        public Campo exibir(String expressao) {
            exibir = expressao;
            return this;
        }

        public Campo soForm() {
            grid = false;
            return this;
        }

        public Campo soGrid() {
            form = false;
            return this;
        }
    }

    protected final Acesso acesso;
    protected Callback callback;
    final String tabela;
    final String[] chave;
    final List<Campo> campos = new ArrayList<>();
    final Map<String, Object> fixos = new LinkedHashMap<>();
    String gerado;
    private String condicao;
    private String ordem;

    public CadastroTabela(Acesso acesso, Callback callback, String titulo, String tabela, String... chave) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        this.tabela = tabela;
        this.chave = chave;
    }

    protected Campo campo(String coluna, String nome, int tipo, int tamanho) {
        Campo c = new Campo(coluna, nome, tipo, tamanho);
        campos.add(c);
        return c;
    }

    /** A value every row of this screen has: it narrows the grid and goes into each new row. */
    protected void fixo(String coluna, Object valor) {
        fixos.put(coluna, valor);
    }

    /** The key column that a new row gets as the next number among the rows of this screen. */
    protected void gerar(String coluna) {
        gerado = coluna;
    }

    protected void condicao(String sql) {
        condicao = sql;
    }

    /** The order the grid starts in (SQL of ORDER BY). */
    protected void ordem(String sql) {
        ordem = sql;
    }

    /** SQL of the name behind an id, for exibir: (SELECT nome FROM tabela WHERE id = this table's coluna). */
    protected String nome(String tabelaNome, String id, String nome, String coluna) {
        return "(SELECT FIRST 1 " + nome + " FROM " + tabelaNome + " X WHERE X." + id + " = " + tabela + "." + coluna + ")";
    }

    protected static String valorSql(Object v) {
        return v instanceof Number ? v.toString() : Util.quotarStr(v == null ? null : v.toString());
    }

    /** The fixed values as an SQL condition (without WHERE), or "" when there are none. */
    String condicaoFixos() {
        return condicaoFixos(false);
    }

    /** With soChave, only the fixed values of key columns: the scope a new key number is counted in. */
    String condicaoFixos(boolean soChave) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : fixos.entrySet()) {
            if (soChave && !Arrays.asList(chave).contains(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(e.getKey()).append(" = ").append(valorSql(e.getValue()));
        }
        return sb.toString();
    }

    /** Opens the form for a new row (chaveValor null) or for the row with this key. */
    protected CadastroTabelaCad abrirCadastro(String[] chaveValor) {
        return new CadastroTabelaCad(this, chaveValor);
    }

    private void exibirCadastro(String[] chaveValor) {
        final CadastroTabelaCad cad = abrirCadastro(chaveValor);
        if (cad == null) {
            return;
        }
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        exibirMenuPadrao(true);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void inserir() {
        exibirCadastro(null);
    }

    @Override
    protected void alterar() {
        String[] chaves = getChaveSelecao();
        if (chaves == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            exibirCadastro(chaves);
        }
    }

    private List<Campo> camposGrid() {
        List<Campo> out = new ArrayList<>();
        for (Campo c : campos) {
            if (c.grid) {
                out.add(c);
            }
        }
        return out;
    }

    @Override
    protected String condicoesSqlGrid() {
        String fix = condicaoFixos();
        if (condicao == null) {
            return fix.isEmpty() ? null : fix;
        }
        return fix.isEmpty() ? condicao : fix + " AND " + condicao;
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected String getTabela() {
        return tabela;
    }

    @Override
    protected String[] getGridColunas() {
        List<Campo> g = camposGrid();
        String[] out = new String[g.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = g.get(i).nome;
        }
        return out;
    }

    /** The shown columns first, then the key columns not shown (hidden) that identify the selected row. */
    @Override
    protected String getGridSql() {
        List<String> colunas = new ArrayList<>(Arrays.asList(getFiltrarCampos()));
        for (String k : chave) {
            if (!colunas.contains(k)) {
                colunas.add(k);
            }
        }
        return "SELECT " + String.join(", ", colunas) + " FROM " + tabela;
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        List<Campo> g = camposGrid();
        int[] out = new int[g.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = g.get(i).tamanho;
        }
        return out;
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        List<Campo> g = camposGrid();
        String[] out = new String[g.size()];
        for (int i = 0; i < out.length; i++) {
            Campo c = g.get(i);
            out[i] = c.exibir != null ? c.exibir : c.coluna;
        }
        return out;
    }

    @Override
    protected int[] getFiltrarTipo() {
        List<Campo> g = camposGrid();
        int[] out = new int[g.size()];
        for (int i = 0; i < out.length; i++) {
            int t = g.get(i).tipo;
            out[i] = t == Types.CHAR || g.get(i).exibir != null ? Types.VARCHAR : t;
        }
        return out;
    }

    /** The grid's columns, led by the screen's own order when it has one. */
    @Override
    protected String[] getOrdenarNomes() {
        return ordem == null ? getFiltrarNomes() : concat("Padrão", getFiltrarNomes());
    }

    @Override
    protected String[] getOrdenarCampos() {
        return ordem == null ? getFiltrarCampos() : concat(ordem, getFiltrarCampos());
    }

    private static String[] concat(String primeiro, String[] resto) {
        String[] out = new String[resto.length + 1];
        out[0] = primeiro;
        System.arraycopy(resto, 0, out, 1, resto.length);
        return out;
    }

    @Override
    protected String[] getChavePrimaria() {
        return chave;
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    /** A query screen: nothing to add, change or remove. */
    protected void somenteConsulta() {
        lblIncluir.setVisible(false);
        lblExcluir.setVisible(false);
        lblAlterar.setVisible(false);
    }

    /** Hook run with the key of a row just saved by the form. */
    protected void aposSalvar(String[] chaveValor) {
    }
}
