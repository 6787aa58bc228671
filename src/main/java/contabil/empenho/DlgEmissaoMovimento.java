/*
 * Subclasses supply getSql, getCondicao and exibir, and may override the ficha column. executar
 * joins these with a WHERE built from ModeloEmissaoEmpenho's options, runs the report and closes
 * the dialog. Emitting selected rows requires setSelecionados to have been called first with the
 * grid's keys.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.ModeloEmissaoEmpenho;

/**
 * Emission dialog of one kind of empenho movement on the options of ModeloEmissaoEmpenho (period,
 * numbers, ficha, not printed, the rows selected in the grid, the user's own, order). mode 1 emits
 * the documents, mode 2 lists them, mode 0 emits anulações; the subclass gives the SQL and runs
 * the report.
 */
public abstract class DlgEmissaoMovimento extends ModeloEmissaoEmpenho {

    protected final Acesso acesso;
    protected final int modo;
    /**
     * Holds a raw SQL list for the IN clause; an empty string means nothing is selected.
     */
    private String selecionados = "";

    protected DlgEmissaoMovimento(Acesso acesso, int modo, String titulo) {
        super(titulo);
        this.acesso = acesso;
        this.modo = modo;
        centralizar_form();
        setSize(getPreferredSize());
    }

    /** Keys (ID_REGEMPENHO) of the rows selected in the grid, comma separated. */
    public void setSelecionados(String selecionados) {
        // A null argument is stored as an empty string, so executar's isEmpty check never meets
        // null.
        this.selecionados = selecionados == null ? "" : selecionados;
    }

    /** SELECT ... FROM ... JOIN ... of the movement (alias E), with no WHERE. */
    protected abstract String getSql();

    /** The movement types and the exercise: "E.TIPO_DESPESA ... AND ...". */
    protected abstract String getCondicao();

    /** Column of the ficha (E.ID_FICHA, E.ID_EXTRA). */
    protected String getColunaFicha() {
        return "E.ID_FICHA";
    }

    protected abstract void exibir(boolean visualizar, String sql, String subtitulo);

    @Override
    protected void visualizar() {
        executar(true);
    }

    @Override
    protected void imprimir() {
        executar(false);
    }

    private void executar(boolean visualizar) {
        // Rejects an emission of selected rows when nothing is selected, before any SQL is built.
        if (getEmissao() && selecionados.isEmpty()) {
            Util.mensagemAlerta("Nenhum selecionado");
            return;
        }
        String cmd = "", subtitulo = "";
        if (getEmissaoData()) {
            // Dates arrive in Brazilian form and are converted by Util.brToJavaDate. Only this
            // filter sets the subtitle, so other runs get an empty one.
            cmd += "AND E.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(getData1())) + " AND " + Util.quotarStr(Util.brToJavaDate(getData2())) + "\n";
            subtitulo = "PERÍODO " + getData1() + " A " + getData2();
        }
        if (getEmissaoNumero()) {
            cmd += "AND E.ID_EMPENHO BETWEEN " + Util.extrairInteiro(getEmpenho1()) + " AND " + Util.extrairInteiro(getEmpenho2()) + "\n";
        }
        if (getFiltroFicha()) {
            cmd += "AND " + getColunaFicha() + " BETWEEN " + Util.extrairInteiro(getFicha1()) + " AND " + Util.extrairInteiro(getFicha2()) + "\n";
        }
        if (getNaoImpresso()) {
            cmd += "AND E.IMPRESSO = 'N'\n";
        }
        if (getEmissao()) {
            // The selection is combined with the other filters by AND, so it narrows them rather
            // than replacing them.
            cmd += "AND E.ID_REGEMPENHO IN (" + selecionados + ")\n";
        }
        if (getUsuario()) {
            cmd += "AND E.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + "\n";
        }
        // Ficha order takes precedence over date order; with neither chosen, rows go by empenho
        // and number.
        String ord = getOrdemFicha() ? "ORDER BY " + getColunaFicha() + ", E.ID_EMPENHO, E.NUMERO\n"
                : getOrdemData() ? "ORDER BY E.DATA, E.ID_EMPENHO, E.NUMERO\n" : "ORDER BY E.ID_EMPENHO, E.NUMERO\n";
        // Every piece of cmd starts with AND and ends with a newline, so the pieces join after
        // getCondicao without any checks.
        exibir(visualizar, getSql() + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND " + getCondicao() + "\n" + cmd + ord, subtitulo);
        fechar();
    }

    protected static String exercicio() {
        return "E.ID_EXERCICIO = " + Global.exercicio;
    }

    /** Restos a pagar: empenhos of earlier exercises, movements dated in this one. */
    protected static String restos() {
        // In exercise N, an empenho of N-1 moved in N is included. One of N itself, or one moved
        // in N-1, is not.
        return "E.ID_EXERCICIO < " + Global.exercicio + " AND EXTRACT(YEAR FROM E.DATA) = " + Global.exercicio;
    }
}
