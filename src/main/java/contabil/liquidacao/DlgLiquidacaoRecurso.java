/*
 * Lists the period's liquidações by the ficha's aplicação, keeping only those whose empenho still
 * has more liquidated than paid. Only the resto flag is taken from the arguments, and it picks the
 * type pair.
 */
package contabil.liquidacao;

import componente.Acesso;

import contabil.empenho.DlgRelatorioMovimento;

import javax.swing.JComboBox;

import relatorio.RptListagemLiquidacao;

/**
 * Listing by resource of the liquidações of empenhos or restos not yet paid (liquidated less paid of the empenho above zero).
 */
public class DlgLiquidacaoRecurso extends DlgRelatorioMovimento {

    private final String tipos;
    private final boolean resto;
    private final JComboBox cbGrupo;

    /** empenho / anula: the empenho types (EMO or EMR, EOA or ERA); their sub-empenho types are included. */
    public DlgLiquidacaoRecurso(Acesso acesso, String titulo, String empenho, String anula) {
        super(acesso, titulo);
        this.resto = empenho.contains("EMR");
        // The types depend only on the flag: EMR with SER for restos, otherwise EMO with SEO.
        this.tipos = resto ? "'EMR', 'SER'" : "'EMO', 'SEO'";
        cbGrupo = combo("SELECT ID_RECURSO, ID_RECURSO || ' - ' || NOME FROM CONTABIL_RECURSO ORDER BY 1");
        opcoes("Recurso:", cbGrupo);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String where = whereLiquidacao(resto);
        // Both sums cover every liquidação and payment of the empenho, whatever the period. An
        // empenho liquidated at 500.00 and paid 500.00 drops out; one paid only 300.00 stays.
        String cmd = "AND E.TIPO_DESPESA IN (" + tipos + ") AND L.ANULACAO = 'N'\n" + periodo("L.DATA") + filtro(cbGrupo, "FH.ID_APLICACAO")
                + "AND (SELECT COALESCE(SUM(X.VALOR), 0) FROM CONTABIL_LIQUIDACAO X WHERE X.ID_REGEMPENHO = L.ID_REGEMPENHO)"
                + " - (SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = L.ID_REGEMPENHO) > 0\n";
        new RptListagemLiquidacao(acesso, visualizar, SQL_LIQUIDACAO + where + cmd + "ORDER BY FH.ID_APLICACAO, L.DATA, E.ID_EMPENHO",
                titulo.toUpperCase() + " - POR RECURSO " + escolhido(cbGrupo), subtitulo(), this).exibirRelatorio();
    }
}
