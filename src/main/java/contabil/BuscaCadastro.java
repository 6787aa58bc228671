/*
 * Adapts ModeloAbstratoBusca to a register described entirely by constructor arguments. The SQL,
 * condition, titles, SQL expressions, types, widths and key are stored once and returned by the
 * getters the base class calls. Inserting and altering both go through abrir, which asks the
 * subclass for a form, hides the grid and menu, and shows the form in their place. The form's
 * closing callback undoes this and reloads the grid. The titles also serve as filter and order
 * names, so colunas, camposSql and tipos must line up index by index.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JPanel;

/**
 * Search grid of a register of contabil that opens its form over the grid, as ContaCaixa does:
 * the subclass gives the SQL, the columns and the form of a key (null: a new record).
 */
public abstract class BuscaCadastro extends ModeloAbstratoBusca {

    protected final Acesso acesso;
    protected final Callback callback;
    private final String tabela;
    private final String sql;
    private final String condicoes;
    private final String[] colunas;
    private final String[] camposSql;
    private final int[] tipos;
    private final int[] tamanhos;
    private final String[] chavePrimaria;

    /**
     * @param colunas titles of the first columns of sql; camposSql and tipos are their SQL
     * expressions and java.sql.Types, for the filter and the order
     */
    protected BuscaCadastro(Acesso acesso, Callback callback, String titulo, String tabela, String sql, String condicoes,
            String[] colunas, String[] camposSql, int[] tipos, int[] tamanhos, String[] chavePrimaria) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        this.tabela = tabela;
        this.sql = sql;
        this.condicoes = condicoes;
        this.colunas = colunas;
        this.camposSql = camposSql;
        this.tipos = tipos;
        this.tamanhos = tamanhos;
        this.chavePrimaria = chavePrimaria;
        // This runs last, after every field is set, because the getters that fill the grid read
        // those fields. Subclass fields are not yet initialized at this point, so subclass
        // overrides used by the grid must not depend on them.
        preencherGrid();
    }

    /** The form of the record with this key, or of a new record when chave is null. */
    protected abstract JPanel criarCadastro(String[] chave, Callback aoFechar);

    @Override
    protected void inserir() {
        abrir(null);
    }

    @Override
    protected void alterar() {
        // A null key counts as no selection, and in that case only a warning is shown.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            abrir(chave);
        }
    }

    private void abrir(String[] chave) {
        // A one-element array lets the anonymous callback reach the form produced by the very call
        // that receives the callback. The callback runs only later, after cad[0] has been set.
        final JPanel[] cad = new JPanel[1];
        cad[0] = criarCadastro(chave, new Callback() {
            public void acao() {
                remove(cad[0]);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // A subclass may return null to offer no form, as ConferirContaPagar does, and the grid
        // then stays exactly as it was.
        if (cad[0] == null) {
            return;
        }
        // The grid and menu are hidden before the form is added. The callback above restores them
        // and reloads the grid, so any saved change shows up.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad[0]);
        cad[0].setVisible(true);
        cad[0].requestFocus();
    }

    @Override
    protected String getTabela() {
        return tabela;
    }

    @Override
    protected String getGridSql() {
        return sql;
    }

    @Override
    protected String condicoesSqlGrid() {
        return condicoes;
    }

    @Override
    protected String[] getGridColunas() {
        return colunas;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return tamanhos;
    }

    @Override
    protected String[] getFiltrarNomes() {
        return colunas;
    }

    @Override
    protected String[] getFiltrarCampos() {
        return camposSql;
    }

    @Override
    protected int[] getFiltrarTipo() {
        return tipos;
    }

    @Override
    protected String[] getOrdenarNomes() {
        return colunas;
    }

    @Override
    protected String[] getOrdenarCampos() {
        return camposSql;
    }

    @Override
    protected String[] getChavePrimaria() {
        return chavePrimaria;
    }

    @Override
    protected boolean remover(String[] chave) {
        // Every removal is allowed by default. Subclasses override this to refuse one.
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback may be null, and closing then notifies nobody.
        if (callback != null) {
            callback.acao();
        }
    }
}
