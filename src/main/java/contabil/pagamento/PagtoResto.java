/*
 * Lists the payments of the current órgão, exercício and competence month in a filterable grid and
 * opens an edit form in place of the grid for inclusion and change. The filter, posting type and
 * form are picked by overridable hooks (getAnulacao, getTipoEvento, novoCadastro), so subclasses
 * reuse the same grid for annulments. Removal runs in two steps: remover decides whether the row
 * may go, then antesRemover undoes its accounting in the same transaction. Both edit and removal
 * are refused once the month is closed.
 */
package contabil.pagamento;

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
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Search grid over the payments of restos a pagar (CONTABIL_PAGAMENTO of EMR/SER empenhos) of the
 * competence month. inserir and alterar swap the grid for a PagtoDespesaCad on "EMR"; removing a
 * payment takes its posting (PGR) and bank movement out first.
 */
public class PagtoResto extends ModeloAbstratoBusca {

    protected final Acesso acesso;
    private final Callback callback;

    /**
     * Only this public constructor adds the payments submenu; subclasses go through the protected
     * one and add their own.
     */
    public PagtoResto(Acesso acesso, Callback callback) {
        this(acesso, callback, "PAGAMENTO DE RESTOS A PAGAR");
        addSubmenu(new PagtoRestoMnu(acesso, this));
    }

    /**
     * preencherGrid runs inside the constructor and calls overridable hooks such as
     * condicoesSqlGrid; the overrides only return literals, so they work before subclass fields
     * are set.
     */
    protected PagtoResto(Acesso acesso, Callback callback, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        setExibirItensParcialmente(true);
        preencherGrid();
    }

    /** 'N' for the payments, 'S' for their annulments. */
    protected String getAnulacao() {
        return "N";
    }

    /** The posting type of the rows (PGR payments, POA annulments). */
    protected String getTipoEvento() {
        return "PGR";
    }

    protected JPanel novoCadastro(String[] chave, Callback fim) {
        PagtoDespesaCad cad = new PagtoDespesaCad(acesso, chave, "EMR");
        cad.setCallback(fim);
        cad.setMenuContainer(getMenu());
        return cad;
    }

    /** The ID_PAGTO of the selected rows, comma-separated (for an SQL IN list). */
    public String getSelecionados() {
        StringBuilder s = new StringBuilder();
        for (String[] c : getChavesDasSelecoesNaSequencia()) {
            s.append(s.length() > 0 ? ", " : "").append(c[0]);
        }
        return s.length() == 0 ? "0" : s.toString();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The órgão id is quoted, while the exercício and month go in as bare numbers. The month
        // test does not look at the year, but ID_EXERCICIO already narrows it. getAnulacao
        // switches the grid between payments and annulments.
        return "P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                + " AND EXTRACT(MONTH FROM P.DATA) = " + Global.Competencia.mes
                + " AND (E.TIPO_DESPESA = 'EMR' OR E.TIPO_DESPESA = 'SER') AND P.ANULACAO = '" + getAnulacao() + "'";
    }

    @Override
    protected String getGridSql() {
        // The LEFT JOINs keep a payment listed even when its empenho, supplier or account row is
        // missing, and those columns then come back empty. The select order matches
        // getGridColunas.
        return "SELECT P.ID_PAGTO, P.DATA, E.ID_EMPENHO, E.ID_EXERCICIO AS EXERCICIO_EMPENHO, E.NUMERO, C.NUMERO AS CONTA, P.DOCUMENTO, F.NOME, P.VALOR, P.VL_RETENCAO FROM CONTABIL_PAGAMENTO P\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_PAGAMENTO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id.", "Data", "Empenho", "Exercício", "N°", "Conta N°", "Documento", "Fornecedor", "Valor bruto", "Retenção"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 100, 90, 80, 60, 100, 110, 450, 120, 100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Matched by index to getFiltrarNomes (the grid columns) and getFiltrarTipo, so all three
        // must change together.
        return new String[]{"P.ID_PAGTO", "P.DATA", "E.ID_EMPENHO", "E.ID_EXERCICIO", "E.NUMERO", "C.NUMERO", "P.DOCUMENTO", "F.NOME", "P.VALOR", "P.VL_RETENCAO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // The account number is filtered as text, although the other numbers in the grid are
        // filtered as INTEGER.
        return new int[]{Types.INTEGER, Types.DATE, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Sequência de lançamento", "Data", "Empenho", "Exercício", "Fornecedor", "Valor"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first option sorts by id descending, so the newest launches come first.
        return new String[]{"P.ID_PAGTO DESC", "P.DATA", "E.ID_EMPENHO", "E.ID_EXERCICIO", "F.NOME", "P.VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // ID_PAGTO is chave[0] everywhere below: in getSelecionados, remover and antesRemover.
        return new String[]{"ID_PAGTO"};
    }

    /**
     * Returns true after warning the user when the competence month is closed for accounting;
     * callers then stop.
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
        // The panel is held in a one-element array so that the anonymous callback, created in the
        // same expression, can remove it later.
        final JPanel[] cad = new JPanel[1];
        // When the form finishes, it is removed, the grid and default menu come back and the grid
        // is reloaded to show the changes.
        cad[0] = novoCadastro(chave, new Callback() {
            public void acao() {
                remove(cad[0]);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // The grid and menu are hidden before the form is added, so the form takes their place
        // instead of sitting beside them.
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
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            exibirCadastro(chave);
        }
    }

    /** A payment with a later annulment stays. */
    @Override
    protected boolean remover(String[] chave) {
        if (mesEncerrado()) {
            return false;
        }
        // Only for payments ('N'). The query looks for an annulment on the same ID_REGEMPENHO with
        // a larger ID_PAGTO. For example, payment 40 with annulment 42 on its empenho is blocked,
        // while an annulment 38 does not count.
        if (getAnulacao().equals("N") && !consultar("SELECT 1 FROM CONTABIL_PAGAMENTO PA INNER JOIN CONTABIL_PAGAMENTO P ON PA.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE P.ID_PAGTO = ? AND PA.ANULACAO = 'S' AND PA.ID_PAGTO > P.ID_PAGTO", Integer.parseInt(chave[0])).isEmpty()) {
            Util.mensagemAlerta("O pagamento selecionado possui anulação!");
            return false;
        }
        return true;
    }

    /**
     * Runs on the grid's transaction, so its reads happen in the same transaction as the removal.
     * Parameters bind in order from index 1, and an SQLException is rethrown unchecked.
     */
    private List<Object[]> consultar(String sql, Object... p) {
        try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            return acesso.getMatrizPura(ps.executeQuery());
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Takes the posting and bank movement of the payment out, in the transaction of the removal. */
    @Override
    protected void antesRemover(String[] chave) {
        // The INNER JOIN needs the empenho, so a payment without one returns no row and nothing is
        // undone. The LEFT JOIN brings the plan register when the subelement is found.
        List<Object[]> v = consultar("SELECT P.DATA, E.ID_FICHA, P.VL_LIQUIDO, P.ID_CONTA, P.ID_REGEMPENHO, D.ID_REGPLANO FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO WHERE P.ID_PAGTO = ?", Integer.parseInt(chave[0]));
        if (v.isEmpty()) {
            return;
        }
        Object[] lin = v.get(0);
        Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
        l.data = Util.parseSqlToBrDate(lin[0]);
        l.id_ficha = Util.extrairInteiro(lin[1]);
        l.valor = Util.extrairDouble(lin[2]);
        l.id_conta = Util.extrairInteiro(lin[3]);
        l.id_regempenho = Util.extrairInteiro(lin[4]);
        l.id_regplano = Util.extrairInteiro(lin[5]);
        // The event type comes from the subclass (PGR or POA), while the event itself stays PGR in
        // both cases.
        l.tipo_evento = getTipoEvento();
        l.evento = "PGR";
        // The posting is found through the payment id it was written with.
        l.id_lancto = Integer.parseInt(chave[0]);
        l.id_orgao = Global.Orgao.id;
        l.id_exercicio = Global.exercicio;
        try {
            Contabilizacao.escriturarPagto_remover(getTransacao(), l);
        } catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) {
            Util.mensagemAlerta("Movimento bancário não encontrado!");
        }
    }

    @Override
    protected void aoFechar() {
        // The callback is optional; when set, it is told when the screen closes.
        if (callback != null) {
            callback.acao();
        }
    }
}
