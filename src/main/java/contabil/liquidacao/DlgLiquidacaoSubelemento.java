/*
 * Lists liquidações by the empenho's subelemento. The type and anulação pairs are derived from
 * whether the empenho argument names EMR. ok builds the movimento, period and subelemento filters
 * and orders by subelemento, date and empenho.
 */
package contabil.liquidacao;

import componente.Acesso;

import contabil.Global;
import contabil.empenho.DlgRelatorioMovimento;

import javax.swing.JComboBox;

import relatorio.RptListagemLiquidacao;

/**
 * Listing of the liquidações (and/or their anulações) of empenhos or restos by subelemento, one subelemento or all.
 */
public class DlgLiquidacaoSubelemento extends DlgRelatorioMovimento {

    private final String tipos, anulacoes;
    private final boolean resto;
    private final JComboBox cbGrupo, cbMovimento = new JComboBox(new String[]{"Somente as liquidações", "Liquidações e anulações", "Somente as anulações"});

    /** empenho / anula: the empenho types (EMO or EMR, EOA or ERA); their sub-empenho types are included. */
    public DlgLiquidacaoSubelemento(Acesso acesso, String titulo, String empenho, String anula) {
        super(acesso, titulo);
        this.resto = empenho.contains("EMR");
        this.tipos = resto ? "'EMR', 'SER'" : "'EMO', 'SEO'";
        // These are the anulação types that go with each pair: ERA and SRA for restos, EOA and SOA
        // otherwise.
        this.anulacoes = resto ? "'ERA', 'SRA'" : "'EOA', 'SOA'";
        // Only NIVEL 6 despesa rows of the exercise are offered, keyed by ID_REGDESPESA, which is
        // the value E.ID_SUBELEMENTO holds.
        cbGrupo = combo("SELECT ID_REGDESPESA, ID_DESPESA || ' - ' || NOME FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = ? AND NIVEL = 6 ORDER BY ID_DESPESA", Global.exercicio);
        opcoes("Subelemento:", cbGrupo, "Movimento:", cbMovimento);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String where = whereLiquidacao(resto);
        // Index 0 keeps liquidações of the given types; index 1 adds the anulação types and rows;
        // index 2 keeps only rows flagged as anulação.
        String cmd = (cbMovimento.getSelectedIndex() == 0 ? "AND E.TIPO_DESPESA IN (" + tipos + ") AND L.ANULACAO = 'N'\n"
                : cbMovimento.getSelectedIndex() == 1 ? "AND E.TIPO_DESPESA IN (" + tipos + ", " + anulacoes + ")\n" : "AND E.TIPO_DESPESA IN (" + tipos + ", " + anulacoes + ") AND L.ANULACAO = 'S'\n") + periodo("L.DATA") + filtro(cbGrupo, "E.ID_SUBELEMENTO");
        new RptListagemLiquidacao(acesso, visualizar, SQL_LIQUIDACAO + where + cmd + "ORDER BY E.ID_SUBELEMENTO, L.DATA, E.ID_EMPENHO",
                titulo.toUpperCase() + " - POR SUBELEMENTO " + escolhido(cbGrupo), subtitulo(), this).exibirRelatorio();
    }
}
