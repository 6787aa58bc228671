/*
 * Feeds the adiantamentoparecer report with the advance rows, taken either from a SELECT given by
 * the caller or from a built-in query. The built-in query joins the advance to its empenho and,
 * when there is one, the supplier named as responsible. The process number shown in the subtitle
 * is the same one used to look up the advance, under the current órgão and exercício from Global.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * The opinion (parecer) on the accounts of one advance process: the advance, its empenho and
 * responsible, and the parecer, report and conclusion written for it (layout adiantamentoparecer).
 * A given SELECT (sql) takes the place of the advance query.
 */
public class RptAdiantaParecer extends RptConsultaSql {

    /**
     * The process number as an integer, used as the ID_ADIANTAMENTO key, while the raw string goes
     * into the subtitle.
     */
    private final int processo;

    public RptAdiantaParecer(Acesso acesso, boolean visualizar, String sql, String processo, Component pai) {
        super(pai, acesso, visualizar, "adiantamentoparecer", "PARECER SOBRE A PRESTAÇÃO DE CONTAS DE ADIANTAMENTO", sql);
        this.processo = Util.extrairInteiro(processo);
        subtitulo = "Processo nº " + processo + "/" + Global.exercicio;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // A null or blank sql falls through to the default query, so passing an empty string is
        // the same as passing none.
        if (sql != null && !sql.trim().isEmpty()) {
            return consultar(sql);
        }
        // The INNER JOIN drops advances with no matching empenho. The LEFT JOIN keeps the advance
        // when no FORNECEDOR matches, and then RESPONSAVEL and CPF_CNPJ are null.
        return consultar("SELECT A.ID_ADIANTAMENTO, E.ID_EMPENHO, F.NOME AS RESPONSAVEL, F.CPF_CNPJ, A.DATA, A.DT_VENCIMENTO, A.VALOR, A.VL_DEVOLUCAO,\n"
                + "A.MOTIVO, A.PARECER, A.RELATORIO_PARECER_COMPROVACAO AS RELATORIO, A.CONCLUSAO_PARECER_COMPROVACAO AS CONCLUSAO\n"
                + "FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE A.ID_ADIANTAMENTO = ? AND A.ID_ORGAO = ? AND A.ID_EXERCICIO = ?", processo, Global.Orgao.id, Global.exercicio);
    }
}
