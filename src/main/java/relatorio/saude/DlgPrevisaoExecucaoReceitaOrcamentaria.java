/*
 * Asks for a bimestre or period and whether to unfold the receitas. ok then picks one of three
 * receita reports for the current órgão and closes the dialog.
 */
package relatorio.saude;

import componente.Acesso;

import contabil.Global;

import javax.swing.JCheckBox;

import relatorio.DlgOpcoesRelatorio;
import relatorio.siops.RptPrevisaoExecucaoReceita;
import relatorio.siops.RptPrevisaoExecucaoReceitaDesdobra;
import relatorio.siops.RptPrevisaoExecucaoReceita_2018;

/** SIOPS: previsão e execução das receitas orçamentárias (from 2018 on the 2018 model; optionally unfolded). */
public class DlgPrevisaoExecucaoReceitaOrcamentaria extends DlgOpcoesRelatorio {

    private final JCheckBox chkDesdobrar = check("Desdobrar as receitas", false);

    public DlgPrevisaoExecucaoReceitaOrcamentaria(Acesso acesso) {
        super(acesso, "SIOPS - Previsão e Execução das Receitas Orçamentárias");
        bimestre(true);
        linha(null, chkDesdobrar);
        montar();
    }

    protected void ok(boolean visualizar) {
        int bim2 = getBim();
        // The unfolded report takes precedence in every exercise; only when it is not chosen does
        // the exercise decide between the 2018 model and the earlier one.
        if (chkDesdobrar.isSelected()) {
            // bim2 - 1 and bim2 are the bimestre's two months, for example 3 and 4.
            new RptPrevisaoExecucaoReceitaDesdobra(this, acesso, Global.Orgao.id, visualizar, bim2 - 1, bim2, getData1(), getData2(), isPeriodo()).exibirRelatorio();
        } else if (Global.exercicio >= 2018) {
            // The last flag is true only for the sixth bimestre chosen as a bimestre, that is bim2
            // = 12 outside a period.
            new RptPrevisaoExecucaoReceita_2018(this, acesso, Global.Orgao.id, visualizar, bim2 - 1, bim2, getData1(), getData2(), isPeriodo(), !isPeriodo() && bim2 == 12).exibirRelatorio();
        } else {
            new RptPrevisaoExecucaoReceita(this, acesso, Global.Orgao.id, visualizar, bim2 - 1, bim2, getData1(), getData2(), isPeriodo()).exibirRelatorio();
        }
        fechar();
    }
}
