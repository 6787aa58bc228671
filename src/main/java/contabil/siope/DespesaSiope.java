/*
 * Browses SIOPE expense codes in CONTABIL_DESPESA_SIOPE for the exercise and organ held in Global,
 * shows each code through a mask and adds a DespesaSiopeMnu submenu. Insert and edit embed a
 * DespesaSiopeCad form in place of the grid and menu, and the form's callback restores them and
 * refills the grid. Removal asks the user to confirm. After a removal, the code is cleared from
 * CONTABIL_DESPESA rows of the current exercise. Closing the screen runs the caller's callback, if
 * one was given.
 */
package contabil.siope;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;

import javax.swing.JPanel;

public class DespesaSiope extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;

    public DespesaSiope(Acesso acesso, final Callback callback) {
        super(acesso, "Despesas Siope");
        this.acesso = acesso;
        this.callback = callback;
        // Formats the expense code column with the SIOPE mask
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel tm, Object cell, int row, int col) {
                // Only the first column, the code, is masked; the cast needs that cell to be a
                // String, or it throws ClassCastException.
                if (col == 0) {
                    String despesa = (String) cell;
                    return Util.mascarar("##.##.##.##.##", despesa);
                }

                return cell;

            }
        });
        preencherGrid();
        JPanel mnu = new DespesaSiopeMnu(acesso);
        addSubmenu(mnu);
        mnu.setVisible(true);
    }

    @Override
    protected String condicoesSqlGrid() {
        // Reads Global at each call, so the rows follow the current exercise and organ; the
        // columns are unqualified because getGridSql reads one table.
        return " ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    }

    @Override
    protected void inserir() {
        // Passes a null key here and the selected key in alterar; the callback removes the form,
        // restores the grid and menu, and refills the grid.
        final DespesaSiopeCad cad = new DespesaSiopeCad(acesso, null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                DespesaSiope.this.remove(cad);
                DespesaSiope.this.exibirGrid(true);
                DespesaSiope.this.exibirMenuPadrao(true);
                DespesaSiope.this.preencherGrid();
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
            // A null key shows an alert and opens no form.
            Util.mensagemAlerta("Selecione um item!");
        } else {
            final DespesaSiopeCad cad = new DespesaSiopeCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    DespesaSiope.this.remove(cad);
                    DespesaSiope.this.exibirGrid(true);
                    DespesaSiope.this.exibirMenuPadrao(true);
                    DespesaSiope.this.preencherGrid();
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
        return "CONTABIL_DESPESA_SIOPE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Cód. Despesa", "Nome"};
    }

    @Override
    protected String getGridSql() {
        // ID_ORGAO and ID_EXERCICIO are selected beyond the two titled columns and are named in
        // getChavePrimaria.
        return "SELECT ID_DESPESA_SIOPE, NOME, ID_ORGAO, ID_EXERCICIO FROM CONTABIL_DESPESA_SIOPE ";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{100, 200};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Cód. Despesa", "Nome"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_DESPESA_SIOPE", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // Gives one SQL type per field in getFiltrarCampos, in the same order.
        return new int[]{Types.VARCHAR, Types.VARCHAR};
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
        // aposRemover takes chave[0] as the expense code, so ID_DESPESA_SIOPE must stay first.
        return new String[]{"ID_DESPESA_SIOPE", "ID_ORGAO", "ID_EXERCICIO"};
    }

    @Override
    protected void aposRemover(String[] chave) {
        String codDespesa = chave[0];

        // Unlinks every expense of Global.exercicio that points at the removed code; the match
        // uses the exercise and the code, not the organ.
        String sql = "UPDATE CONTABIL_DESPESA SET ID_DESPESA_SIOPE = null WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_DESPESA_SIOPE = " + Util.quotarStr(codDespesa);

        // On failure, the RuntimeException carries acesso's last message.
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover sub-elemento!\n" + acesso.getUltimaMensagem());
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // Returns true only when the user confirms the warning.
        if (Util.confirmado("A exclusão de uma despesa SIOPE pode causar falha na exportação SIOPE. Deseja continuar?")) {
            return true;
        }
        return false;
    }

    @Override
    protected void aoFechar() {
        if (this.callback != null) {
            this.callback.acao();
        }
    }

}
