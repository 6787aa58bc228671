/*
 * A ModeloAbstratoBusca grid whose SQL pieces come from overridable methods keyed by getTipo, so
 * the subclasses change only the tipo and the form. inserir and alterar go through exibirCadastro,
 * which refuses closed months and hides the grid and menu while the form is shown. The form's
 * callback restores them and reloads the grid. Removal is allowed only in open months, and
 * antesRemover reverses the posting on the removal's transaction.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Search grid over the orçamentária revenue entries (CONTABIL_LANCTO_RECEITA, TIPO 'REO') of the
 * órgão, exercício and competence month. inserir and alterar swap the grid for a LanctoReceitaCad;
 * removing an entry takes its posting and bank movement out first.
 */
public class LanctoReceita extends ModeloAbstratoBusca {

    private final Acesso acesso;
    /**
     * Run by aoFechar when the search closes; it may be null.
     */
    private final Callback callback;

    public LanctoReceita(Acesso acesso, Callback callback) {
        this(acesso, callback, "RECEITA ORÇAMENTÁRIA");
    }

    protected LanctoReceita(Acesso acesso, Callback callback, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        // Called from the constructor. getTipo is already dispatched to the subclass and returns a
        // constant, so the first fill uses the right tipo. Subclass fields are still unset at this
        // point.
        preencherGrid();
    }

    /** Tipo of the entries listed (REO here; ROA, REE and REA in the subclasses). */
    protected String getTipo() {
        return "REO";
    }

    @Override
    protected String condicoesSqlGrid() {
        // Only the competence month is listed. For example, with Competencia.mes 3 only March rows
        // of the exercício show.
        return "L.TIPO = '" + getTipo() + "' AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND L.ID_EXERCICIO = " + Global.exercicio
                + " AND EXTRACT(MONTH FROM L.DATA) = " + Global.Competencia.mes;
    }

    @Override
    protected String getGridSql() {
        // Extra-orçamentária entries (REE/REA) name their extra ficha; the others their revenue.
        if (getTipo().equals("REE") || getTipo().equals("REA")) {
            // The CAST makes the extra id a text value, so it fits the same Receita column as
            // R.ID_RECEITA.
            return "SELECT L.ID_LANCTO, L.DATA, L.NUM_GUIA, L.ID_EXTRA, CAST(R.ID_EXTRA AS VARCHAR(30)) AS ID_RECEITA, R.NOME, L.ID_CONTA, L.VALOR, L.TIPO FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA R ON R.ID_EXTRA = L.ID_EXTRA AND R.ID_ORGAO = L.ID_ORGAO AND R.ID_EXERCICIO = L.ID_EXERCICIO AND R.TIPO_FICHA = 'E'";
        }
        return "SELECT L.ID_LANCTO, L.DATA, L.NUM_GUIA, L.ID_FICHA, R.ID_RECEITA, R.NOME, L.ID_CONTA, L.VALOR, L.TIPO FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_LANCTO_RECEITA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id.", "Data", "Guia", "Ficha", "Receita", "Descrição", "Conta", "Valor"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 90, 70, 60, 110, 400, 60, 110};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // The fourth field filters on COALESCE(ficha, extra), so one Ficha filter works for every
        // tipo. Positions must match getFiltrarNomes and getFiltrarTipo.
        return new String[]{"L.ID_LANCTO", "L.DATA", "L.NUM_GUIA", "COALESCE(L.ID_FICHA, L.ID_EXTRA)", campoReceita(), "R.NOME", "L.ID_CONTA", "L.VALOR"};
    }

    /** Expression of the Receita column in the grid query of this tipo. */
    private String campoReceita() {
        return getTipo().equals("REE") || getTipo().equals("REA") ? "CAST(R.ID_EXTRA AS VARCHAR(30))" : "R.ID_RECEITA";
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.DATE, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Sequência de lançamento", "Data", "Guia", "Ficha", "Receita", "Descrição", "Conta", "Valor"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // "4" orders by the fourth select column, which is the ficha or extra id depending on the
        // tipo's query. The first option sorts the newest launch first.
        return new String[]{"L.ID_LANCTO DESC", "L.DATA", "L.NUM_GUIA", "4", campoReceita(), "R.NOME", "L.ID_CONTA", "L.VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // The key is TIPO plus ID_LANCTO. antesRemover reads chave[0] as the quoted tipo and
        // chave[1] as the number.
        return new String[]{"TIPO", "ID_LANCTO"};
    }

    /** The form of the entry (null key: a new one); fim runs when it closes. */
    protected JPanel novoCadastro(String[] chave, Callback fim) {
        LanctoReceitaCad cad = new LanctoReceitaCad(acesso, chave);
        cad.setCallback(fim);
        return cad;
    }

    /**
     * Shows the warning itself and returns true when the competence month is closed, so callers
     * just stop.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(this, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    private void exibirCadastro(String[] chave) {
        if (mesEncerrado()) {
            return;
        }
        // The one-element array lets the callback, created before the panel exists, reach the
        // panel it must remove.
        final JPanel[] cad = new JPanel[1];
        cad[0] = novoCadastro(chave, new Callback() {
            public void acao() {
                remove(cad[0]);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // The grid and menu are hidden and the form is added to this panel. The callback reverses
        // these steps and refills the grid so the saved changes show.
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
        // null when no row is selected.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            exibirCadastro(chave);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // Returning false refuses the removal when the month is closed; otherwise the removal is
        // allowed.
        return !mesEncerrado();
    }

    /** Takes the entry's posting and bank movement out, in the transaction of the removal. */
    @Override
    protected void antesRemover(String[] chave) {
        Object[] lin;
        // Reads the saved row inside the removal's transaction, because the reversal needs its
        // date, account, ficha and value.
        try (PreparedStatement ps = getTransacao().prepareStatement("SELECT DATA, ID_CONTA, COALESCE(ID_FICHA, ID_EXTRA), VALOR FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = ? AND ID_LANCTO = ?")) {
            // chave[0] arrives as a quoted literal such as 'REO'; desmascarar with "'" gives the
            // bare tipo.
            ps.setString(1, Util.desmascarar("'", chave[0]));
            ps.setInt(2, Integer.parseInt(chave[1]));
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                // If the row is already gone there is nothing to reverse, and no posting is
                // touched.
                return;
            }
            lin = new Object[]{rs.getDate(1), rs.getInt(2), rs.getInt(3), rs.getDouble(4)};
        } catch (SQLException ex) {
            // Wrapped as unchecked so the failure propagates out of antesRemover.
            throw new RuntimeException(ex);
        }
        Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
        // Rebuilds the posting as saved. The ficha slot takes the extra id for extra-orçamentária
        // entries.
        l.data = Util.parseSqlToBrDate(lin[0]);
        l.id_conta = Util.extrairInteiro(lin[1]);
        l.id_ficha = Util.extrairInteiro(lin[2]);
        l.valor = Util.extrairDouble(lin[3]);
        l.id_lancto = Integer.parseInt(chave[1]);
        l.tipo_evento = Util.desmascarar("'", chave[0]);
        l.id_orgao = Global.Orgao.id;
        l.id_exercicio = Global.exercicio;
        try {
            // If the bank movement is missing, the user is told and the exception is rethrown
            // unchecked, so it leaves antesRemover.
            Contabilizacao.escriturarPagto_remover(getTransacao(), l);
        } catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) {
            Util.erro("Falha ao estornar a contabilização do lançamento", "Falha");
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void aoFechar() {
        // callback is optional.
        if (callback != null) {
            callback.acao();
        }
    }
}
