/*
 * Lists the period's non-anulação liquidações by the executing unit of the empenho's ficha, for
 * one unit or all, using the type list the caller passes as SQL text.
 */
package contabil.liquidacao;

import componente.Acesso;

import contabil.Global;
import contabil.empenho.DlgRelatorioMovimento;

import javax.swing.JComboBox;

import relatorio.RptListagemLiquidacao;

/**
 * Listing of the liquidações by executing unit of the ficha, one unit or all.
 */
public class DlgLiquidacaoUnidade extends DlgRelatorioMovimento {

    private final String tipos;
    private final boolean resto;
    private final JComboBox cbGrupo;

    /** empenho / anula: the empenho types as SQL lists ('EMO', 'SEO'). */
    public DlgLiquidacaoUnidade(Acesso acesso, String titulo, String empenho) {
        super(acesso, titulo);
        this.resto = empenho.contains("EMR");
        // Used verbatim inside IN (...), so it must already be quoted and comma separated.
        this.tipos = empenho;
        cbGrupo = combo("SELECT ID_UNIDADE, ID_UNIDADE || ' - ' || NOME FROM CONTABIL_UNIDADE WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY 1", Global.Orgao.id, Global.exercicio);
        opcoes("Unidade:", cbGrupo);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String where = whereLiquidacao(resto);
        // The unit filter and the order use FH.ID_UNIDADE, so they rely on the base query joining
        // the ficha as FH.
        String cmd = "AND E.TIPO_DESPESA IN (" + tipos + ") AND L.ANULACAO = 'N'\n" + periodo("L.DATA") + filtro(cbGrupo, "FH.ID_UNIDADE");
        new RptListagemLiquidacao(acesso, visualizar, SQL_LIQUIDACAO + where + cmd + "ORDER BY FH.ID_UNIDADE, L.DATA, E.ID_EMPENHO",
                titulo.toUpperCase() + " - POR UNIDADE " + escolhido(cbGrupo), subtitulo(), this).exibirRelatorio();
    }
}
