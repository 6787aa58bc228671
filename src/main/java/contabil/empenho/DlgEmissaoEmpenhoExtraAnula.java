/*
 * Emits the EEA and SEA rows of the current exercise with the extra emission query and
 * RptEmissaoDespesaExtraAnula. Fichas are filtered and ordered by E.ID_EXTRA.
 */
package contabil.empenho;

import componente.Acesso;

import relatorio.RptEmissaoDespesaExtraAnula;

/**
 * Emission of the anulações of empenhos and sub-empenhos extra-orçamentários (EEA, SEA) of the exercise.
 */
public class DlgEmissaoEmpenhoExtraAnula extends DlgEmissaoMovimento {

    @Override
    protected String getColunaFicha() {
        return "E.ID_EXTRA";
    }

    public DlgEmissaoEmpenhoExtraAnula(Acesso acesso) {
        // Mode 0 has no listing branch, so exibir always emits.
        super(acesso, 0, "ANULAÇÃO DE DESPESA EXTRA");
        exibirFiltroFicha();
    }

    @Override
    protected String getSql() {
        // The query is shared with DlgEmissaoEmpenhoExtra, so any change to it there reaches the
        // anulações too.
        return DlgEmissaoEmpenhoExtra.sql_emissao_empenho;
    }

    @Override
    protected String getCondicao() {
        return "E.TIPO_DESPESA IN ('EEA', 'SEA') AND " + exercicio();
    }

    @Override
    protected void exibir(boolean visualizar, String sql, String subtitulo) {
        new RptEmissaoDespesaExtraAnula(acesso, visualizar, sql, "", subtitulo, "", null).exibirRelatorio();
    }
}
