/*
 * Lists the explanatory notes of one organ and fiscal year in a search grid, and opens
 * NotaExplicativaCad inside this same panel to add or edit one. The grid query, filter options and
 * sort options all use the same two columns, and they are restricted by the organ and year given
 * to the constructor. While the form is open, the grid is hidden. The callback set on the form
 * removes it, shows the grid and menu again and reloads the rows, so saved changes appear in the
 * list. Closing this screen runs its own callback, if one was given.
 */
package contabil.notaexplicativa;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class NotaExplicativa extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;

    /**
     * The organ and year are stored before preencherGrid runs because getGridSql reads them to
     * build the filtered query.
     */
    public NotaExplicativa(Acesso acesso, Callback callback, String id_orgao, int id_exercicio) {
        super(acesso, "Nota Explicativa");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        // The anonymous Callback below cannot use this to reach the list screen, so the screen is
        // kept in self. The form is given no key, unlike in alterar, which passes the selected
        // row's key.
        final NotaExplicativa self = this;
        final NotaExplicativaCad cad = new NotaExplicativaCad(acesso, null, id_orgao, id_exercicio);
        // The callback undoes the swap made below: it removes the form, brings back the grid and
        // default menu, and reloads the grid so a newly saved note is listed.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.exibirMenuPadrao(true);
                self.preencherGrid();
            }
        });
        // The callback is set before the form is added, so the form can always put the grid back
        // when it closes.
        exibirMenuPadrao(true);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means no row is selected, so only a warning is shown and no form opens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final NotaExplicativa self = this;
            // This uses the same embedding as inserir, but the selected row's key is passed so the
            // form loads that note instead of starting empty.
            final NotaExplicativaCad cad = new NotaExplicativaCad(acesso, chave, id_orgao, id_exercicio);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    self.exibirMenuPadrao(true);
                    self.preencherGrid();
                }
            });
            exibirMenuPadrao(true);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_NOTA_EXPLICATIVA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id", "Relatório"};
    }

    @Override
    protected String getGridSql() {
        String sql;
        // The organ is quoted with Util.quotarStr because it is a String. The year is an int and
        // is concatenated as a plain number.
        sql = "SELECT ID_NOTA_EXPLICATIVA, RELATORIO \n"
                + "FROM CONTABIL_NOTA_EXPLICATIVA\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND ID_EXERCICIO = " + id_exercicio;

        return sql;
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths follow the order of getGridColunas: 20 for Id and 550 for Relatório.
        return new int[]{20, 550};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Labels, fields and types are parallel arrays. Index 0 is ID_NOTA_EXPLICATIVA as INTEGER
        // and index 1 is RELATORIO as VARCHAR. They must keep the same length and order as
        // getGridColunas.
        return new String[]{"ID_NOTA_EXPLICATIVA", "RELATORIO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR};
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
        // This must name the same key column that NotaExplicativaCad passes to its base
        // constructor.
        return new String[]{"ID_NOTA_EXPLICATIVA"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback is optional. When it is null, closing notifies no one.
        if (callback != null) {
            callback.acao();
        }
    }

}
