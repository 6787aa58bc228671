/*
 * Emits ERA and SRA anulações dated in the current exercise for empenhos of earlier exercises,
 * through RptEmissaoSubEmpenhoAnula in every mode.
 */
package contabil.empenho;

import componente.Acesso;

import relatorio.RptEmissaoSubEmpenhoAnula;

/**
 * Emission of the anulações of restos a pagar and of their sub-empenhos (ERA, SRA) made in the exercise.
 */
public class DlgEmissaoSubRestoAnula extends DlgEmissaoMovimento {

    public DlgEmissaoSubRestoAnula(Acesso acesso, int modo) {
        super(acesso, modo, "ANULAÇÃO DE RESTOS A PAGAR");
    }

    @Override
    protected String getSql() {
        // Applies the same EMO-to-EMR rewrite as DlgEmissaoSubResto, so it also needs that exact
        // text in the query.
        return DlgEmissaoSubOrcamentario.sql_emissaosubempenho.replace("EMO.TIPO_DESPESA = 'EMO'", "EMO.TIPO_DESPESA = 'EMR'");
    }

    @Override
    protected String getCondicao() {
        return "E.TIPO_DESPESA IN ('ERA', 'SRA') AND " + restos();
    }

    @Override
    protected void exibir(boolean visualizar, String sql, String subtitulo) {
        new RptEmissaoSubEmpenhoAnula(null, acesso, visualizar, sql).exibirRelatorio();
    }
}
