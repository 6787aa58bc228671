/*
 * Option dialog for the published education statement for a period, with three deduction options
 * and, from 2019, an option for expense paid with investment income. ok works out the quarter from
 * the end date. It then picks the report class by Global.exercicio and closes the dialog.
 */
package relatorio.educacao;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import javax.swing.JCheckBox;

import relatorio.DlgOpcoesRelatorio;

/** The published statement of the application in education for the period (by exercise: up to 2017, 2018, from 2019). */
public class DlgPublicacaoEnsino extends DlgOpcoesRelatorio {

    private final JCheckBox chkDeduzir = check("Deduzir rendimentos de aplicação", false);
    private final JCheckBox chkQse = check("Deduzir QSE", false);
    private final JCheckBox chkQseTransporte = check("QSE Transporte", false);
    private final JCheckBox chkDespesaAplicacao = check("Considerar a despesa com rendimentos de aplicação", false);

    public DlgPublicacaoEnsino(Acesso acesso) {
        super(acesso, "Publicação - Aplicação no Ensino");
        periodo(null);
        linha(null, chkDeduzir);
        linha(null, chkQse, chkQseTransporte);
        // The extra checkbox is shown only when the 2019 report, the one class that takes it, will
        // be chosen.
        if (Global.exercicio >= 2019) {
            linha(null, chkDespesaAplicacao);
        }
        montar();
    }

    protected void ok(boolean visualizar) {
        // The quarter comes from the end date's month, e.g. June gives (6 - 1) / 3 + 1 = 2.
        int trimestre = (Util.getMes(getData2()) - 1) / 3 + 1;
        String ano = String.valueOf(Global.exercicio);
        String d1 = txtData1.getText(), d2 = txtData2.getText();
        boolean ded = chkDeduzir.isSelected(), qse = chkQse.isSelected(), transp = chkQseTransporte.isSelected();
        // 2019 and later, exactly 2018, and everything earlier each go to their own report class.
        if (Global.exercicio >= 2019) {
            new RptPublicacaoEnsino_2019(acesso, visualizar, trimestre, ano, d1, d2, ded, qse, transp, this, chkDespesaAplicacao.isSelected()).exibirRelatorio();
        } else if (Global.exercicio == 2018) {
            new RptPublicacaoEnsino_2018(acesso, visualizar, trimestre, ano, d1, d2, ded, qse, transp, this).exibirRelatorio();
        } else {
            new RptPublicacaoEnsino(acesso, visualizar, trimestre, ano, d1, d2, ded, qse, transp, this).exibirRelatorio();
        }
        fechar();
    }
}
