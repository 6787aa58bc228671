/*
 * Lists liquidações grouped by fornecedor. ok joins the base liquidação query and where clause
 * with a type filter taken from the movimento choice, the period and the chosen fornecedor,
 * ordered by fornecedor, date and empenho. The caller supplies the type lists as SQL text.
 */
package contabil.liquidacao;

import componente.Acesso;

import contabil.Global;
import contabil.empenho.DlgRelatorioMovimento;

import javax.swing.JComboBox;

import relatorio.RptListagemLiquidacao;

/**
 * Listing of the liquidações (and/or their anulações) by fornecedor, one fornecedor or all.
 */
public class DlgLiquidacaoFornecedor extends DlgRelatorioMovimento {

    private final String tipos, anulacoes;
    private final boolean resto;
    private final JComboBox cbGrupo, cbMovimento = new JComboBox(new String[]{"Somente as liquidações", "Liquidações e anulações", "Somente as anulações"});

    /** empenho / anula: the empenho types as SQL lists ('EMO', 'SEO'). */
    public DlgLiquidacaoFornecedor(Acesso acesso, String titulo, String empenho, String anula) {
        super(acesso, titulo);
        // A restos listing is recognised by EMR appearing in the empenho type list.
        this.resto = empenho.contains("EMR");
        this.tipos = empenho;
        this.anulacoes = anula;
        cbGrupo = combo("SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ? ORDER BY NOME", Global.Orgao.id);
        opcoes("Fornecedor:", cbGrupo, "Movimento:", cbMovimento);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String where = whereLiquidacao(resto);
        // Choice 0 keeps the given types on non-anulação rows only; choice 1 adds the anulação
        // types on any row; choice 2 keeps the same types on anulação rows only.
        String cmd = (cbMovimento.getSelectedIndex() == 0 ? "AND E.TIPO_DESPESA IN (" + tipos + ") AND L.ANULACAO = 'N'\n"
                : cbMovimento.getSelectedIndex() == 1 ? "AND E.TIPO_DESPESA IN (" + tipos + ", " + anulacoes + ")\n" : "AND E.TIPO_DESPESA IN (" + tipos + ", " + anulacoes + ") AND L.ANULACAO = 'S'\n") + periodo("L.DATA") + filtro(cbGrupo, "E.ID_FORNECEDOR");
        new RptListagemLiquidacao(acesso, visualizar, SQL_LIQUIDACAO + where + cmd + "ORDER BY E.ID_FORNECEDOR, L.DATA, E.ID_EMPENHO",
                titulo.toUpperCase() + " - POR FORNECEDOR " + escolhido(cbGrupo), subtitulo(), this).exibirRelatorio();
    }
}
