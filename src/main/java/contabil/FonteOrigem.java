/*
 * Lists the CONTABIL_ORIGEM rows of the current exercise in a searchable grid. It also swaps a
 * FonteOrigemCad form into the same panel to insert or edit a row. The base search model drives
 * the screen through the overridden getters: table, grid SQL and its condition, column titles,
 * filter and sort fields, and primary key. inserir and alterar hide the grid and add the form.
 * They give the form a callback that removes it, shows the grid again and reloads it, so the list
 * shows what the form saved.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class FonteOrigem extends ModeloAbstratoBusca
{
    private Callback callback;
    private Acesso acesso;

    public FonteOrigem (Acesso acesso,Callback callback)
    {
        super(acesso,"Fonte Origem");
        this.acesso=acesso;
        this.callback=callback;
        setExibirItensParcialmente(true);
        preencherGrid();
    }


    protected String condicoesSqlGrid()
    {
        // Keeps only rows whose ID_EXERCICIO equals Global.exercicio, the same value
        // FonteOrigemCad supplies as an extra field when saving.
        return " ID_EXERCICIO = "+Global.exercicio;
    }

    protected void inserir()
    {
        final FonteOrigemCad cad;
        cad=new FonteOrigemCad(acesso,callback);
        // The callback handed to the constructor is not kept by the form; this one, set
        // afterwards, is the one its fechar runs.
        cad.setCallback(new Callback()
        {
            @Override
            public void acao()
            {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }

        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void alterar()
    {

        String[] chaves = getChaveSelecao();
        // With no row selected this is null, and the user gets a warning instead of a form.
        if (chaves == null)
        {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                                          "Atenção",
                                          JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            final FonteOrigemCad cad;

            // The selected key values go to the editing constructor, which loads that single row
            // and shows its code.
            cad = new FonteOrigemCad(acesso, callback, chaves);

            cad.setCallback(new Callback()
            {
                @Override
                public void acao()
                {
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }


    protected String getTabela()
    {
        return "CONTABIL_ORIGEM";
    }

    protected String[] getGridColunas()
    {
        return new String[]{"Código","Descrição"};
    }

    protected String getGridSql()
    {
        return "SELECT ID_ORIGEM, NOME FROM CONTABIL_ORIGEM";
    }


    protected String[] getGridColunasExtras()
    {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho()
    {
        int[] out=null;
        out=new int[5];
        out[0]=100;
        out[1]=400;
        out[2]=400;
        out[3]=170;
        out[4]=170;
        return out;
    }

    protected String[] getFiltrarNomes()
    {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos()
    {
        // Index-aligned with getFiltrarNomes and getFiltrarTipo: Código pairs with ID_ORIGEM as
        // INTEGER, Descrição with NOME as VARCHAR.
        return new String[]{"ID_ORIGEM","NOME"};
    }

    @Override
    protected int[] getFiltrarTipo()
    {
        return new int[]{Types.INTEGER,Types.VARCHAR};
    }

    protected String[] getOrdenarNomes()
    {
        // Sorting reuses the filter arrays, so sort names and sort fields stay in the same order
        // as the filter ones.
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos()
    {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria()
    {
        return new String[]{"ID_ORIGEM"};
    }


    protected boolean remover(String[] chave)
    {
        return true;
    }

    @Override
    protected void aposRemover(String[] chave)
    {
    }

    protected void aoFechar()
    {
        // Notifies whatever opened this screen, and only when a callback was given.
        if (callback != null)
            callback.acao();
    }
}
