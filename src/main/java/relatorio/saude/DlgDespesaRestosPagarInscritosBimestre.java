/*
 * Asks for a bimestre, the type of restos and the órgãos. ok opens the inscritos report for type 0
 * and the bimestre report otherwise. Both cover month 1 through the bimestre's last month of the
 * current exercise.
 */
package relatorio.saude;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.Global;

import javax.swing.JComboBox;

import relatorio.DlgOpcoesRelatorio;

/** Restos a pagar da saúde inscritos, cancelados ou pagos até o bimestre escolhido. */
public class DlgDespesaRestosPagarInscritosBimestre extends DlgOpcoesRelatorio {

    private final JComboBox<CampoValor> comboTipo = combo("0", "Inscritos", "1", "Cancelados", "2", "Pagos");

    public DlgDespesaRestosPagarInscritosBimestre(Acesso acesso, String titulo) {
        super(acesso, titulo);
        bimestre(false);
        linha("Restos:", comboTipo);
        orgaos();
        montar();
    }

    protected void ok(boolean visualizar) {
        int tipo = Util.extrairInteiro(((CampoValor) comboTipo.getSelectedItem()).getId());
        int bim2 = getBim();
        // até o bimestre: from January to the bimestre's last month; the inscritos are RptDespesaRestosPagarInscritos
        if (tipo == 0) {
            // bim2 / 2 turns the last month into the bimestre number, for example 4 gives 2 and 12
            // gives 6; the bimestre name goes upper-case into the report.
            new RptDespesaRestosPagarInscritos(acesso, visualizar, bim2 / 2, 1, bim2, getNomeBim().toUpperCase(), getCondicaoOrgaos(), this, tipo, Global.exercicio).exibirRelatorio();
        } else {
            new RptDespesaRestosPagarBimestre(acesso, visualizar, bim2 / 2, 1, bim2, getNomeBim().toUpperCase(), getCondicaoOrgaos(), this, tipo, Global.exercicio).exibirRelatorio();
        }
        fechar();
    }
}
