/*
 * Collects a bimestre or period through the inherited options dialog. ok then opens the
 * direct-administration SIOPS report for the current órgão and closes the dialog.
 */
package relatorio.saude;

import componente.Acesso;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;
import relatorio.siops.RptDespesaDiretaSiops;

/** SIOPS: despesas com saúde da administração direta, by bimester or period. */
public class DlgAdmDiretaSiops extends DlgOpcoesRelatorio {

    public DlgAdmDiretaSiops(Acesso acesso) {
        super(acesso, "SIOPS - Administração Direta");
        bimestre(true);
        montar();
    }

    protected void ok(boolean visualizar) {
        // The dates go as typed text along with the bimestre and the period flag; the report is
        // shown before the dialog closes.
        new RptDespesaDiretaSiops(this, acesso, Global.Orgao.id, visualizar, txtData1.getText(), txtData2.getText(), getBim(), isPeriodo()).exibirRelatorio();
        fechar();
    }
}
