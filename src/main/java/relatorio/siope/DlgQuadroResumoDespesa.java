/*
 * Option dialog for the SIOPE summary of spending by subfunção; on confirm it runs the 2019
 * consolidated expense report over every subfunção and closes.
 */
package relatorio.siope;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;

/** SIOPE: quadro resumo da despesa da educação por subfunção (all of them), by bimester or period. */
public class DlgQuadroResumoDespesa extends DlgOpcoesRelatorio {

    public DlgQuadroResumoDespesa(Acesso acesso) {
        super(acesso, "SIOPE - Quadro Resumo da Despesa");
        bimestre(true);
        montar();
    }

    protected void ok(boolean visualizar) {
        int bim2 = getBim();
        // If building or showing the report fails, the error is printed and shown in a message,
        // and the dialog still closes afterwards.
        try {
            new RptAdministracaoConsolidadaDespesa_2019(this, acesso, Global.Orgao.id, visualizar, bim2 - 1, bim2, txtData1.getText(), txtData2.getText(), isPeriodo(), "Todas", "").exibirRelatorio();
        } catch (Exception e) {
            e.printStackTrace();
            Util.mensagemErro("Falha ao gerar relatório!\n" + e.getMessage());
        }
        fechar();
    }
}
