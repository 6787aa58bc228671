/*
 * Option dialog for the SIOPS cash-availability-by-source report; it offers the bimester and organ
 * choices, then passes the bimester, its upper-cased name and the organ condition to the report.
 */
package relatorio.siops;

import componente.Acesso;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;

/** SIOPS: disponibilidade de caixa e restos a pagar da saúde por fonte, até o bimestre. */
public class DlgDespesaPorFonteRestos extends DlgOpcoesRelatorio {

    public DlgDespesaPorFonteRestos(Acesso acesso) {
        super(acesso, "SIOPS - Disponibilidade de Caixa por Fonte");
        bimestre(false);
        orgaos();
        montar();
    }

    protected void ok(boolean visualizar) {
        String nome = getNomeBim().toUpperCase();
        // The upper-cased bimester name fills two of the report's text arguments.
        new RptSiopsDisponibilidadeCaixa(acesso, visualizar, getBim(), nome, nome, getCondicaoOrgaos(), this, String.valueOf(Global.exercicio)).exibirRelatorio();
        fechar();
    }
}
