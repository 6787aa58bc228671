/*
 * A search screen built on ModeloAbstratoBusca that lists the links between revenue
 * classifications and SIOPE revenue codes in CONTABIL_RECEITA_SYRIRIA_SIOPE. The overrides give
 * the base class the table name, the grid SQL, the columns, the filter and order fields and the
 * key column. condicoesSqlGrid limits the grid to one exercise and orgao. inserir and alterar swap
 * the grid for a ReceitaSyririaSiopeCad form, and the form's callback removes it, restores the
 * grid and menu, and reloads the rows. aoFechar passes closing on to the caller's callback when
 * one was given.
 */
package contabil.siope;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class ReceitaSyririaSiope extends ModeloAbstratoBusca {

    private static final long serialVersionUID = 1L;
    private final Callback callback;
    private final Acesso acesso;
    private final int exercicio;
    private final String orgao;

    public ReceitaSyririaSiope(Acesso acesso, Callback callback, int exercicio, String orgao) {
        super(acesso, "Classificação de Receita SIOPE");
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        this.orgao = orgao;
        // The fields are assigned before this call because condicoesSqlGrid reads exercicio and
        // orgao when the grid is filled.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // For exercise N and orgao X, this yields RS.ID_EXERCICIO = N and RS.ID_ORGAO set to X
        // passed through Util.quotarStr.
        return "RS.ID_EXERCICIO = "+exercicio+"\n" +
               "AND RS.ID_ORGAO = "+Util.quotarStr(orgao);
    }

    @Override
    protected void inserir() {
        // A null key opens the form for a new record; alterar passes the selected key instead.
        final ReceitaSyririaSiopeCad cad = new ReceitaSyririaSiopeCad(acesso, null, exercicio, orgao);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                // The form is removed before the grid and menu are shown again, and the reload
                // then picks up whatever the form saved.
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        // A null key means no row is selected, so only a warning is shown and no form opens.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ReceitaSyririaSiopeCad cad = new ReceitaSyririaSiopeCad(acesso, chave, exercicio, orgao);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    preencherGrid();
                }
            });
            exibirMenuPadrao(false);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_RECEITA_SYRIRIA_SIOPE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id", "Classificação Receita", "Classificação Receita SIOPE"};
    }

    @Override
    protected String getGridSql() {
        // The fourth column, ID_REGRECEITA_SIOPE, has no header in getGridColunas and is the
        // column named by getChavePrimaria.
        return "SELECT RS.ID_REGRECEITA, R.ID_RECEITA||' - '||R.NOME, RS.ID_RECEITA_SIOPE, RS.ID_REGRECEITA_SIOPE\n" +
               "FROM CONTABIL_RECEITA_SYRIRIA_SIOPE RS\n" +
               "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = RS.ID_REGRECEITA";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width for each of the three headers, in the same order.
        return new int[]{45, 600, 100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Filter fields match the headers one for one. The second one filters on R.ID_RECEITA
        // only, while the grid shows the code joined with the name.
        return new String[]{"RS.ID_REGRECEITA", "R.ID_RECEITA", "RS.ID_RECEITA_SIOPE"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGRECEITA_SIOPE"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback is optional; with null, closing triggers nothing further.
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }
}
