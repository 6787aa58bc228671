/*
 * Lists the expense execution of the period grouped by function and the first two characters of
 * the expense code, through sqlExecucaoDespesa with paramDespesa().
 */
package contabil;

import componente.Acesso;

/** Budget execution of the period by function (função) and expense group (grupo de despesa). */
public class DlgBalanceteFuncao extends DlgRelatorioBase {

    public DlgBalanceteFuncao(Acesso acesso, String titulo) {
        super(null, acesso, titulo);
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Function comes from the parent of FH's subfunction; the key reads, e.g., "10 / 31"; the
        // name is the lowest-NIVEL expense starting with those two characters, or '' if none.
        exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("F.ID_FUNCAO || ' / ' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 2)",
                "COALESCE((SELECT FIRST 1 G.NOME FROM CONTABIL_DESPESA G WHERE G.ID_EXERCICIO = D.ID_EXERCICIO AND G.ID_DESPESA STARTING WITH SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) ORDER BY G.NIVEL), '')",
                "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SU.ID_PARENTE", ""), paramDespesa());
    }
}
