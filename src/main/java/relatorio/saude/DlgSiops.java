/*
 * Option dialog for the SIOPS model sheet: the constructor builds the form with the bimester
 * choice, and ok() passes the organ, dates, bimester and period flag to the report, shows it and
 * closes.
 */
package relatorio.saude;

import componente.Acesso;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;
import relatorio.siops.RptModeloSiops;

/** SIOPS: the model sheet of revenues by source for the health items, by bimester or period. */
public class DlgSiops extends DlgOpcoesRelatorio {

    public DlgSiops(Acesso acesso) {
        super(acesso, "SIOPS");
        bimestre(true);
        montar();
    }

    protected void ok(boolean visualizar) {
        new RptModeloSiops(this, acesso, Global.Orgao.id, visualizar, txtData1.getText(), txtData2.getText(), getBim(), isPeriodo()).exibirRelatorio();
        fechar();
    }
}
