/*
 * Search screen over CONTABIL_PLANO_CONTA_ANTERIOR for the current exercise. It supplies the SQL,
 * columns, filters, ordering and key that ModeloAbstratoBusca works with. Inserting and altering
 * both swap the grid for a MimeRixCad form inside the same panel, and the form's callback swaps
 * the grid back and reloads it. Closing the screen notifies the caller's callback, if one was
 * given.
 */
package mimerix;

import componente.Acesso;
import componente.Callback;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * List of the previous chart of accounts (De/Para) of the exercise: each old account code with the
 * current account it maps to, edited in MimeRixCad.
 */
public class MimeRix extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;

    public MimeRix(Acesso acesso, Callback callback) {
        super(acesso, "Plano de Contas Anterior (De/Para)");
        this.acesso = acesso;
        this.callback = callback;
        // Fills the grid as soon as the screen is built, so it opens already listing the
        // exercise's rows.
        preencherGrid();
    }

    /** Opens the form (chave null = new record) in place of the grid; closing it reloads the grid. */
    private void abrir(String[] chave) {
        final MimeRixCad cad = new MimeRixCad(acesso, chave);
        // The callback undoes the steps below in reverse. It removes the form, shows grid and menu
        // again, and re-queries so that changes made in the form appear.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // Hiding menu and grid before adding the form leaves the form as the only visible content,
        // so the menu's insert and alter actions can't be reached while a form is open.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void inserir() {
        abrir(null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means no row is selected, and a warning is shown instead of opening the form.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            abrir(chave);
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_PLANO_CONTA_ANTERIOR";
    }

    @Override
    protected String getGridSql() {
        // The left join keeps old accounts whose ID_REGPLANO matches no current account, and their
        // Conta Atual and Nome are then empty. The exercise is written into the text, which is why
        // condicoesSqlGrid adds nothing.
        return "SELECT A.ID_REGPLANO_ITEM, A.ID_PLANO, P.ID_PLANO, P.NOME\n"
                + "FROM CONTABIL_PLANO_CONTA_ANTERIOR A\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO\n"
                + "WHERE A.ID_EXERCICIO = " + Global.exercicio;
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Item", "Conta Anterior", "Conta Atual", "Nome"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 150, 150, 400};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Conta Anterior", "Conta Atual", "Nome"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Same order as getFiltrarNomes: A.ID_PLANO is the old code and P.ID_PLANO the current
        // one. The ordering options reuse both arrays.
        return new String[]{"A.ID_PLANO", "P.ID_PLANO", "P.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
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
        return new String[]{"A.ID_REGPLANO_ITEM"};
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
}
