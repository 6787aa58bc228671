/*
 * Emits SEE rows of the current exercise with RptEmissaoDespesaExtra in mode 1, or lists them with
 * RptLanctoEmpenhoExtra in other modes. Fichas are filtered by E.ID_EXTRA.
 */
package contabil.empenho;

import componente.Acesso;

import relatorio.RptEmissaoDespesaExtra;
import relatorio.RptLanctoEmpenhoExtra;

/**
 * Emission (mode 1) or listing (mode 2) of the sub-empenhos extra-orçamentários (SEE) of the exercise.
 */
public class DlgEmissaoSubExtra extends DlgEmissaoMovimento {

    @Override
    protected String getColunaFicha() {
        return "E.ID_EXTRA";
    }

    public DlgEmissaoSubExtra(Acesso acesso, int modo) {
        super(acesso, modo, "SUB-EMPENHO EXTRA ORÇAMENTÁRIO");
        exibirFiltroFicha();
    }

    @Override
    protected String getSql() {
        // Mode 1 takes the public query from DlgEmissaoEmpenhoExtra, so edits there also change
        // sub-empenho emission. Its inner joins drop rows that lack a ficha extra or a fornecedor.
        return modo == 1 ? DlgEmissaoEmpenhoExtra.sql_emissao_empenho : DlgRelatorioMovimento.SQL_EXTRA;
    }

    @Override
    protected String getCondicao() {
        return "E.TIPO_DESPESA = 'SEE' AND " + exercicio();
    }

    @Override
    protected void exibir(boolean visualizar, String sql, String subtitulo) {
        if (modo == 1) {
            new RptEmissaoDespesaExtra(this, acesso, visualizar, sql, "", subtitulo, "").exibirRelatorio();
        } else {
            new RptLanctoEmpenhoExtra(acesso, visualizar, sql, "LISTAGEM DE SUB-EMPENHOS EXTRA ORÇAMENTÁRIOS", subtitulo, this).exibirRelatorio();
        }
    }
}
