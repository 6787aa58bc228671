/*
 * Shows a searchable grid of the current órgão's and exercício's resource transfers and hands
 * insert and edit to a TransferenciaRecursoCad shown in place of the grid. The base class
 * ModeloAbstratoBusca drives the grid through the overridden SQL, column and filter methods, and
 * it calls remover and then antesRemover with the selected key. That key always has the order
 * ID_TRANSFERE, ID_EXERCICIO, ID_ORGAO, with the órgão quoted. When the form closes, its callback
 * restores the grid and refreshes it.
 */
package contabil.transf;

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
 * Search grid over the transfers of resources (CONTABIL_TRANSF_RECURSO) of the órgão and
 * exercício, with their total and whether they are baixadas. inserir writes a new transfer and
 * opens it in a TransferenciaRecursoCad (cancelling removes it); alterar opens the selected one. A
 * baixada transfer is not removed; removing one takes its items with it.
 */
public class TransferenciaRecurso extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;

    public TransferenciaRecurso(Acesso acesso, Callback callback) {
        super(acesso, "TRANSFERÊNCIA DE RECURSOS");
        this.acesso = acesso;
        this.callback = callback;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The órgão is quoted and concatenated into the WHERE clause, so every grid query is
        // limited to the current órgão and exercício.
        return "T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND T.ID_EXERCICIO = " + Global.exercicio;
    }

    @Override
    protected String getGridSql() {
        // The LEFT JOINs keep transfers whose accounts are still empty, such as one inserted a
        // moment ago, and the TOTAL subquery gives NULL for a transfer with no items.
        return "SELECT T.ID_TRANSFERE, T.DATA, T.ID_ORDEM, T.ID_CONTA_ORIGEM, O.NOME AS ORIGEM, T.ID_CONTA_DESTINO, D.NOME AS DESTINO,"
                + " (SELECT SUM(I.VALOR) FROM CONTABIL_TRANSF_RECURSO_ITEM I WHERE I.ID_TRANSFERE = T.ID_TRANSFERE AND I.ID_ORGAO = T.ID_ORGAO"
                + " AND I.ID_EXERCICIO = T.ID_EXERCICIO) AS TOTAL, CASE WHEN T.BAIXADO = 'S' THEN 'SIM' ELSE 'NÃO' END AS BAIXADA, T.ID_EXERCICIO, T.ID_ORGAO"
                + " FROM CONTABIL_TRANSF_RECURSO T\n"
                + "LEFT JOIN CONTABIL_CONTA O ON O.ID_CONTA = T.ID_CONTA_ORIGEM AND O.ID_ORGAO = T.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_CONTA D ON D.ID_CONTA = T.ID_CONTA_DESTINO AND D.ID_ORGAO = T.ID_ORGAO";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_TRANSF_RECURSO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id.", "Data", "Ordem", "Origem", "Conta origem", "Destino", "Conta destino", "Total", "Baixada"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 90, 70, 60, 280, 60, 280, 110, 70};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // The filter names, fields and types are matched by position and must keep the same length
        // and order; here all three have seven entries.
        return new String[]{"Id.", "Data", "Ordem", "Origem", "Conta origem", "Destino", "Conta destino"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"T.ID_TRANSFERE", "T.DATA", "T.ID_ORDEM", "T.ID_CONTA_ORIGEM", "O.NOME", "T.ID_CONTA_DESTINO", "D.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.DATE, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Id.", "Data", "Ordem"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // These entries pair by position with getOrdenarNomes; ordering by Id. lists the newest
        // transfers first.
        return new String[]{"T.ID_TRANSFERE DESC", "T.DATA", "T.ID_ORDEM"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // Keys taken from the grid follow this order, and exibirCadastro, antesRemover and the
        // form all read them as [0] id, [1] exercício, [2] órgão.
        return new String[]{"ID_TRANSFERE", "ID_EXERCICIO", "ID_ORGAO"};
    }

    private void exibirCadastro(String[] chave, boolean nova) {
        // The one-element array lets the anonymous callback refer to the form, which only exists
        // after the callback has been passed to its constructor.
        final TransferenciaRecursoCad[] cad = new TransferenciaRecursoCad[1];
        cad[0] = new TransferenciaRecursoCad(new Callback() {
            public void acao() {
                // When the form closes, it is taken off the panel, the grid and menu come back,
                // and the grid is reloaded, so the new or edited total shows.
                remove(cad[0]);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        }, acesso, null, chave);
        // The flag is set after construction; the form reads it only when the user cancels, so
        // setting it at this point still takes effect.
        cad[0].isInsercao = nova;
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad[0]);
        cad[0].setVisible(true);
    }

    /** Writes the new transfer (its accounts are chosen in the form) and opens it. */
    @Override
    protected void inserir() {
        // The row is written before the form opens, so the form always edits an existing key, and
        // its items can refer to that key.
        int id = acesso.gerarChave("CONTABIL_TRANSF_RECURSO", "ID_TRANSFERE", "");
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("INSERT INTO CONTABIL_TRANSF_RECURSO (ID_TRANSFERE, DATA, ID_EXERCICIO, ID_ORGAO,"
                + " ID_ORIGEM, ID_DESTINO, BAIXADO) VALUES (?, CURRENT_DATE, ?, ?, ?, ?, 'N')")) {
            ps.setInt(1, id);
            ps.setInt(2, Global.exercicio);
            ps.setString(3, Global.Orgao.id);
            ps.setString(4, Global.Orgao.id);
            ps.setString(5, Global.Orgao.id);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar transferência.", ex);
            return;
        }
        // The órgão is quoted with Util.quotarStr so that this key matches the form of keys taken
        // from the grid.
        exibirCadastro(new String[]{String.valueOf(id), String.valueOf(Global.exercicio), Util.quotarStr(Global.Orgao.id)}, true);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            exibirCadastro(chave, false);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // A transfer that is already baixada cannot be removed; the check uses the current
        // exercício and órgão rather than chave[1] and chave[2].
        if (!TransferenciaAutoriza.consultar(getTransacao(), acesso, "SELECT 1 FROM CONTABIL_TRANSF_RECURSO WHERE BAIXADO = 'S' AND ID_TRANSFERE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?",
                Integer.parseInt(chave[0]), Global.exercicio, Global.Orgao.id).isEmpty()) {
            Util.mensagemAlerta("A transferência já foi baixada!");
            return false;
        }
        return true;
    }

    @Override
    protected void antesRemover(String[] chave) {
        // The items are deleted on the same transaction as the header, so the removal keeps the
        // header and its items together.
        try (PreparedStatement ps = getTransacao().prepareStatement("DELETE FROM CONTABIL_TRANSF_RECURSO_ITEM WHERE ID_TRANSFERE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
            ps.setInt(1, Integer.parseInt(chave[0]));
            ps.setInt(2, Integer.parseInt(chave[1]));
            // chave[2] carries the órgão in quoted form, and Util.desmascarar is applied with a
            // quote before it is bound as a parameter.
            ps.setString(3, Util.desmascarar("'", chave[2]));
            ps.executeUpdate();
        } catch (SQLException ex) {
            // The SQLException is wrapped so that the failure leaves antesRemover instead of being
            // silently ignored.
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void aoFechar() {
        // The callback may be null when no caller needs to know that the search was closed.
        if (callback != null) {
            callback.acao();
        }
    }
}
