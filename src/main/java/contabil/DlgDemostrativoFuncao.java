package contabil;

import componente.Acesso;

/** Demonstration of the budget execution of the period by function (função) of government. */
public class DlgDemostrativoFuncao extends DlgRelatorioBase {

    public DlgDemostrativoFuncao(Acesso acesso) {
        super(null, acesso, "DEMONSTRATIVO DA DESPESA POR FUNÇÃO");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("SUBSTRING(F.ID_FUNCAO FROM 1 FOR 2)",
                "COALESCE((SELECT FIRST 1 G.NOME FROM CONTABIL_FUNCAO G WHERE G.ID_FUNCAO = SUBSTRING(F.ID_FUNCAO FROM 1 FOR 2)), '')",
                "LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = FH.ID_REGFUNCAO", ""), paramDespesa());
    }
}
