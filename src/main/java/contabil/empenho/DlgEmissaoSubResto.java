/*
 * Emits or lists SER sub-empenhos of restos a pagar: mode 1 uses RptEmissaoSubEmpenho and other
 * modes use RptListaSubOrcamentario.
 */
package contabil.empenho;

import componente.Acesso;

import relatorio.RptEmissaoSubEmpenho;
import relatorio.RptListaSubOrcamentario;

/**
 * Emission (mode 1) or listing (mode 2) of the sub-empenhos of restos a pagar (SER) made in the exercise.
 */
public class DlgEmissaoSubResto extends DlgEmissaoMovimento {

    public DlgEmissaoSubResto(Acesso acesso, int modo) {
        super(acesso, modo, "SUB-EMPENHO DE RESTOS A PAGAR");
    }

    @Override
    protected String getSql() {
        // Switches the sub-empenho query's parent join from EMO to EMR. This depends on that exact
        // text being in sql_emissaosubempenho; if it is absent, replace changes nothing and the
        // parent stays EMO.
        return DlgEmissaoSubOrcamentario.sql_emissaosubempenho.replace("EMO.TIPO_DESPESA = 'EMO'", "EMO.TIPO_DESPESA = 'EMR'");
    }

    @Override
    protected String getCondicao() {
        return "E.TIPO_DESPESA = 'SER' AND " + restos();
    }

    @Override
    protected void exibir(boolean visualizar, String sql, String subtitulo) {
        if (modo == 1) {
            new RptEmissaoSubEmpenho(null, acesso, visualizar, sql).exibirRelatorio();
        } else {
            new RptListaSubOrcamentario(acesso, visualizar, sql).exibirRelatorio();
        }
    }
}
