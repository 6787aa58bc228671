/*
 * Emits the SOA rows of the current exercise with DlgEmissaoSubOrcamentario's sub-empenho query
 * and RptEmissaoSubEmpenhoAnula. Fichas are filtered and sorted by the default E.ID_FICHA.
 */
package contabil.empenho;

import componente.Acesso;

import relatorio.RptEmissaoSubEmpenhoAnula;

/**
 * Emission of the anulações of sub-empenhos orçamentários (SOA) of the exercise.
 */
public class DlgEmissaoSubOrcamentarioAnula extends DlgEmissaoMovimento {

    public DlgEmissaoSubOrcamentarioAnula(Acesso acesso, int modo) {
        super(acesso, modo, "ANULAÇÃO DE SUB-EMPENHO");
    }

    @Override
    protected String getSql() {
        return DlgEmissaoSubOrcamentario.sql_emissaosubempenho;
    }

    @Override
    protected String getCondicao() {
        return "E.TIPO_DESPESA = 'SOA' AND " + exercicio();
    }

    @Override
    protected void exibir(boolean visualizar, String sql, String subtitulo) {
        // The same report runs in every mode, with no owner window passed.
        new RptEmissaoSubEmpenhoAnula(null, acesso, visualizar, sql).exibirRelatorio();
    }
}
