/*
 * Option dialog, with a title given by the caller, for the SIOPS health spending forecast report;
 * it offers the bimester and organ choices.
 */
package relatorio.siops;

import componente.Acesso;

import relatorio.DlgOpcoesRelatorio;

/** SIOPS: previsão e execução das despesas orçamentárias com saúde, até o bimestre. */
public class DlgPrevisaoExecucaoDespesaOrcamentaria extends DlgOpcoesRelatorio {

    public DlgPrevisaoExecucaoDespesaOrcamentaria(Acesso acesso, String titulo) {
        super(acesso, titulo);
        bimestre(false);
        orgaos();
        montar();
    }

    protected void ok(boolean visualizar) {
        int bim2 = getBim();
        // bim2 / 2 gives the bimester number, so bim2 = 6 passes 3, 5 and 6.
        new RptSiopsPrevisaoDespesa(acesso, visualizar, bim2 / 2, bim2 - 1, bim2, getNomeBim().toUpperCase(), getCondicaoOrgaos(), this).exibirRelatorio();
        fechar();
    }
}
