/*
 * Search grid over the ordens de pagamento of the current órgão and exercício, showing each one's
 * account, bank name, item total and baixada flag. The abstract search base drives filtering,
 * ordering, selection and removal through the overridden getters and hooks. This class supplies
 * the SQL pieces, the key columns and the swap to the edit form. While a form is open, the grid
 * and standard menu are hidden, and the form's callback restores and refreshes them.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Search grid over the ordens de pagamento (CONTABIL_ORDEM_PAGTO) of the órgão and exercício, with
 * their account and total. inserir and alterar swap the grid for an OrdemPagtoCad; an ordem that is
 * already baixada (paid) is not removed, and removing one takes its items with it.
 */
public class OrdemPagto extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;

    public OrdemPagto(Acesso acesso, Callback callback) {
        this(acesso, callback, "ORDEM DE PAGAMENTO");
    }

    /**
     * This constructor is protected so subclasses can reuse the grid under another title; the grid
     * is filled as soon as it is built.
     */
    protected OrdemPagto(Acesso acesso, Callback callback, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Built from Global on each call, so the grid follows the órgão and exercício current at
        // refresh time.
        return "O.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND O.ID_EXERCICIO = " + Global.exercicio;
    }

    @Override
    protected String getGridSql() {
        // TOTAL sums the items of the same ordem, exercício and órgão, and is null for an ordem
        // without items. BAIXADA reads 'NÃO' for any value other than 'S', null included. The LEFT
        // JOIN keeps ordens whose account is missing.
        return "SELECT O.ID_ORDEM, O.DATA, O.ID_CONTA, C.NOME, C.NUMERO, (SELECT SUM(I.VALOR) FROM CONTABIL_ORDEM_ITEM I WHERE I.ID_ORDEM = O.ID_ORDEM"
                + " AND I.ID_EXERCICIO = O.ID_EXERCICIO AND I.ID_ORGAO = O.ID_ORGAO) AS TOTAL, CASE WHEN O.BAIXADO = 'S' THEN 'SIM' ELSE 'NÃO' END AS BAIXADA,"
                + " O.ID_EXERCICIO, O.ID_ORGAO FROM CONTABIL_ORDEM_PAGTO O\n"
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = O.ID_CONTA AND C.ID_ORGAO = O.ID_ORGAO";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_ORDEM_PAGTO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Ordem", "Data", "Conta", "Banco", "Conta N°", "Total", "Baixada"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // There is one width per column of getGridColunas, in the same order.
        return new int[]{80, 100, 70, 350, 120, 120, 80};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Ordem", "Data", "Conta", "Banco", "Conta N°"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"O.ID_ORDEM", "O.DATA", "O.ID_CONTA", "C.NOME", "C.NUMERO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // There is one SQL type per filter field, index for index with getFiltrarNomes and
        // getFiltrarCampos.
        return new int[]{Types.INTEGER, Types.DATE, Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Ordem", "Data", "Conta"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first ordering lists the highest ordem numbers first.
        return new String[]{"O.ID_ORDEM DESC", "O.DATA", "O.ID_CONTA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // This order sets the indices of chave in the hooks below: 0 is the ordem, 1 the exercício
        // and 2 the órgão.
        return new String[]{"ID_ORDEM", "ID_EXERCICIO", "ID_ORGAO"};
    }

    private void exibirCadastro(String[] chave) {
        // The one-element array lets the callback, created before the form exists, refer to the
        // form once it is assigned.
        final OrdemPagtoCad[] cad = new OrdemPagtoCad[1];
        cad[0] = new OrdemPagtoCad(acesso, chave, new Callback() {
            public void acao() {
                remove(cad[0]);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // The grid and menu are hidden before the form is added, so only the form shows; the
        // callback reverses these steps.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad[0]);
        cad[0].setVisible(true);
        cad[0].requestFocus();
    }

    @Override
    protected void inserir() {
        exibirCadastro(null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // Null means no row is selected, so no form is opened.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            exibirCadastro(chave);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        boolean baixada;
        try (PreparedStatement ps = getTransacao().prepareStatement("SELECT 1 FROM CONTABIL_ORDEM_PAGTO WHERE BAIXADO = 'S' AND ID_ORDEM = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
            ps.setInt(1, Integer.parseInt(chave[0]));
            ps.setInt(2, Global.exercicio);
            ps.setString(3, Global.Orgao.id);
            // Any matching row with BAIXADO = 'S' blocks removal, and an ordem not found counts as
            // not baixada.
            baixada = ps.executeQuery().next();
        } catch (SQLException ex) {
            // Database failures are rethrown unchecked because the overridden signature declares
            // no SQLException.
            throw new RuntimeException(ex);
        }
        if (baixada) {
            Util.mensagemAlerta("A ordem de pagamento já foi baixada!");
            return false;
        }
        return true;
    }

    /** The items of the ordem go with it, in the transaction of the removal. */
    @Override
    protected void antesRemover(String[] chave) {
        // Items are deleted using the key of the ordem being removed, with exercício and órgão
        // bound from chave[1] and chave[2].
        try (PreparedStatement ps = getTransacao().prepareStatement("DELETE FROM CONTABIL_ORDEM_ITEM WHERE ID_ORDEM = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
            ps.setInt(1, Integer.parseInt(chave[0]));
            ps.setInt(2, Integer.parseInt(chave[1]));
            ps.setString(3, Util.desmascarar("'", chave[2]));
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void aoFechar() {
        // Without a callback, closing the grid does nothing more.
        if (callback != null) {
            callback.acao();
        }
    }
}
