/*
 * Lists the SIOPS revenue classification rows of CONTABIL_RECEITA_SIOPS for one exercise and
 * organ, joined to CONTABIL_RECEITA for the revenue code and name. The overrides give the
 * inherited search screen its table, SQL, condition, columns, filter and sort fields, and key.
 * Insert and edit embed a ReceitaSiopsCad form in place of the grid and menu until the form's
 * callback restores them and refills the grid. Closing the screen runs the caller's callback, if
 * one was given.
 */
package contabil.receita.siops;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class ReceitaSiops extends ModeloAbstratoBusca {

    private final Callback callback;
    private final Acesso acesso;
    private final int exercicio;
    private final String orgao;

    /**
     * The fields are set before preencherGrid is called last, since condicoesSqlGrid reads
     * exercicio and orgao.
     */
    public ReceitaSiops(Acesso acesso, final Callback callback, int exercicio, String orgao) {
        super(acesso, "Classificação de Receita SIOPS");
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        this.orgao = orgao;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Uses the RS alias declared in getGridSql's FROM clause, so the two must change together;
        // with exercicio 2021 the first condition reads RS.ID_EXERCICIO = 2021.
        return "RS.ID_EXERCICIO = " + this.exercicio 
                + "\nAND RS.ID_ORGAO = " + Util.quotarStr(this.orgao);
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void inserir() {
        // Passes a null key here, where alterar passes the selected row's key; otherwise both
        // methods build and show the form the same way.
        final ReceitaSiopsCad cad = new ReceitaSiopsCad(acesso, null, exercicio, orgao);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                // Runs when the form finishes: undoes the hide-and-add steps below and refills the
                // grid.
                ReceitaSiops.this.remove(cad);
                ReceitaSiops.this.exibirGrid(true);
                ReceitaSiops.this.exibirMenuPadrao(true);
                ReceitaSiops.this.preencherGrid();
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

        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ReceitaSiopsCad cad = new ReceitaSiopsCad(acesso, chave, exercicio, orgao);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    ReceitaSiops.this.remove(cad);
                    ReceitaSiops.this.exibirGrid(true);
                    ReceitaSiops.this.exibirMenuPadrao(true);
                    ReceitaSiops.this.preencherGrid();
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
        return "CONTABIL_RECEITA_SIOPS";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id","Classificação Receita","Classificação Receita SIOPS"};
    }

    @Override
    protected String getGridSql() {
        // Four columns feed three titles; the last, RS.ID_REGRECEITA_SIOPS, is the key named in
        // getChavePrimaria, and the third joins the SIOPS code and the revenue name with ' - '.
        return "SELECT RS.ID_REGRECEITA, R.ID_RECEITA, RS.ID_RECEITA_SIOPS ||' - '||R.NOME, RS.ID_REGRECEITA_SIOPS\n" +
"FROM CONTABIL_RECEITA_SIOPS RS\n" +
"INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = RS.ID_REGRECEITA";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{100,150,550};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return this.getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // getOrdenarNomes and getOrdenarCampos reuse these arrays, so titles and fields stay
        // paired by index.
        return new String[]{"RS.ID_REGRECEITA","R.ID_RECEITA","RS.ID_RECEITA_SIOPS"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[0];
    }

    @Override
    protected String[] getOrdenarNomes() {
        return this.getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return this.getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGRECEITA_SIOPS"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // Returns true with no prompt, and antesRemover and aposRemover do nothing, so no extra
        // step surrounds removal here.
        return true;
    }

    @Override
    protected void aoFechar() {
        if (this.callback!=null) {
            this.callback.acao();
        }
    }
}
