/*
 * Lists the logged órgão's opening entries for the current exercise through RptConsultaSql,
 * filling the abertura_exercicio layout.
 */
package relatorio;

import componente.Acesso;

import contabil.Global;

import java.util.List;
import java.util.Map;

/** The opening entries of the exercise (CONTABIL_ABERTURA) of the organ, account by account. */
public class RptAberturaExercicio extends RptConsultaSql {

    public RptAberturaExercicio(Acesso acesso, boolean visualizar) {
        // With a null parent and null sql, the rows come from getDados below, not from a caller's
        // SELECT.
        super(null, acesso, visualizar, "abertura_exercicio", "ABERTURA DO EXERCÍCIO " + Global.exercicio, null);
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // The left join keeps entries that have no matching account, and COALESCE shows the
        // aplicação when no recurso is set. Rows are ordered by account code, then entry id.
        return consultar("SELECT A.ID_ABERTURA, A.TIPO_ABERTURA, P.ID_PLANO, P.NOME, A.ESPECIE, A.ID_FICHA, A.ID_CONTA, A.ID_EMPENHO, A.ANO,"
                + " COALESCE(A.ID_RECURSO, A.ID_APLICACAO) AS ID_RECURSO, A.VALOR\n"
                + "FROM CONTABIL_ABERTURA A\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO\n"
                + "WHERE A.ID_ORGAO = ? AND A.ID_EXERCICIO = ?\n"
                + "ORDER BY P.ID_PLANO, A.ID_ABERTURA", Global.Orgao.id, Global.exercicio);
    }
}
