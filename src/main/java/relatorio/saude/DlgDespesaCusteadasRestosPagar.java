/*
 * Offers the type of restos (0 inscritos, 1 cancelados, 2 pagos) and the órgãos. ok picks the
 * report for that type over the current exercise and closes the dialog.
 */
package relatorio.saude;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.Global;

import javax.swing.JComboBox;

import relatorio.DlgOpcoesRelatorio;

/** Despesas da saúde custeadas com restos a pagar (inscritos, cancelados ou pagos) no exercício. */
public class DlgDespesaCusteadasRestosPagar extends DlgOpcoesRelatorio {

    private final JComboBox<CampoValor> comboTipo = combo("0", "Inscritos", "1", "Cancelados", "2", "Pagos");

    public DlgDespesaCusteadasRestosPagar(Acesso acesso) {
        super(acesso, "Despesas Custeadas com Restos a Pagar");
        linha("Restos:", comboTipo);
        orgaos();
        montar();
    }

    protected void ok(boolean visualizar) {
        // The selected item's id is the type number, 0 to 2; it is passed to whichever report is
        // chosen, including type 0.
        int tipo = Util.extrairInteiro(((CampoValor) comboTipo.getSelectedItem()).getId());
        // RptDespesaRestosPagarBimestre lists only the cancelados (1) and the pagos (2); the inscritos are RptDespesaRestosPagarInscritos
        if (tipo == 0) {
            new RptDespesaRestosPagarInscritos(this, acesso, getCondicaoOrgaos(), visualizar, Global.exercicio, tipo).exibirRelatorio();
        } else {
            new RptDespesaRestosPagarBimestre(this, acesso, getCondicaoOrgaos(), visualizar, Global.exercicio, tipo).exibirRelatorio();
        }
        fechar();
    }
}
