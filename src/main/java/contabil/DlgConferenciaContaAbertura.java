/*
 * No fields besides the title. OK lists the exercise's opening entries, grouped and summed.
 */
package contabil;

import componente.Acesso;

/** Check of the opening entries (abertura) of the exercise: the amounts by kind of opening and account. */
public class DlgConferenciaContaAbertura extends DlgRelatorioBase {

    public DlgConferenciaContaAbertura(Acesso acesso) {
        // No period: the query takes every opening row of the exercise.
        super(null, acesso, "CONFERÊNCIA DAS CONTAS DE ABERTURA");
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // One row per tipo, account and especie; ORDER BY 1, 2 sorts by tipo, then account.
        exibirListagem(visualizar, "", "SELECT A.TIPO_ABERTURA AS TIPO, P.ID_PLANO AS CONTA, P.NOME, A.ESPECIE, COUNT(*) AS LANCAMENTOS, SUM(A.VALOR) AS VALOR\n"
                + "FROM CONTABIL_ABERTURA A LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO\n"
                + "WHERE A.ID_ORGAO = ? AND A.ID_EXERCICIO = ?\nGROUP BY A.TIPO_ABERTURA, P.ID_PLANO, P.NOME, A.ESPECIE ORDER BY 1, 2", Global.Orgao.id, Global.exercicio);
    }
}
