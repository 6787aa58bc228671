/*
 * Option dialog for the SIOPE budget revenue report; on confirm it builds the consolidated revenue
 * report for the chosen bimester, shows it and closes.
 */
package relatorio.siope;

import componente.Acesso;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;

/** SIOPE: previsão e execução das receitas orçamentárias (administração consolidada), by bimester or period. */
public class DlgPrevisaoExecucaoReceitaOrcSiope extends DlgOpcoesRelatorio {

    public DlgPrevisaoExecucaoReceitaOrcSiope(Acesso acesso) {
        super(acesso, "SIOPE - Previsão e Execução das Receitas Orçamentárias");
        bimestre(true);
        montar();
    }

    protected void ok(boolean visualizar) {
        int bim2 = getBim();
        // The pair passed is bim2 - 1 and bim2, so when getBim() returns 4 the report receives 3
        // and 4.
        new RptAdministracaoConsolidadaReceita(this, acesso, Global.Orgao.id, visualizar, bim2 - 1, bim2, getData1(), getData2(), isPeriodo()).exibirRelatorio();
        fechar();
    }
}
