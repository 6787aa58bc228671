/*
 * Option dialog that, on confirm, passes the organ, the typed dates, the bimester and the period
 * flag to a SIOPS direct-administration revenue report, shows that report and then closes itself.
 */
package relatorio.saude;

import componente.Acesso;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;
import relatorio.siops.RptReceitaAdmDireta;
import relatorio.siops.RptReceitaAdmDireta_2018;

/** SIOPS: receitas da administração direta; from 2018 on the 2018 layout. */
public class DlgReceitaAdmDireta extends DlgOpcoesRelatorio {

    public DlgReceitaAdmDireta(Acesso acesso) {
        super(acesso, "SIOPS - Receita Administração Direta");
        bimestre(true);
        montar();
    }

    protected void ok(boolean visualizar) {
        // Exercises 2018 and later use the 2018 report class; any earlier year, such as 2017, uses
        // the older one.
        if (Global.exercicio >= 2018) {
            new RptReceitaAdmDireta_2018(this, acesso, Global.Orgao.id, visualizar, txtData1.getText(), txtData2.getText(), getBim(), isPeriodo()).exibirRelatorio();
        } else {
            new RptReceitaAdmDireta(this, acesso, Global.Orgao.id, visualizar, txtData1.getText(), txtData2.getText(), getBim(), isPeriodo()).exibirRelatorio();
        }
        fechar();
    }
}
