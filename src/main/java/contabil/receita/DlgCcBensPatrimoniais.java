/*
 * Builds a month picker on DlgRelatorio. On print it runs RptCcBensPatrimoniais for the chosen
 * month, with the month name appended to the title.
 */
package contabil.receita;

import componente.Acesso;

import comum.DlgRelatorio;

import contabil.Global;

import relatorio.RptCcBensPatrimoniais;

/** Asks the month of the report of the contas contábeis by bens patrimoniais (RptCcBensPatrimoniais). */
public class DlgCcBensPatrimoniais extends DlgRelatorio {

    private final String titulo;

    public DlgCcBensPatrimoniais(Acesso acesso, String titulo) {
        super(null, acesso, titulo);
        this.titulo = titulo;
        // opcoes takes value/label pairs flattened into one array, so month m fills slots 2m-2 and
        // 2m-1. For example, month 3 fills slots 4 and 5 with "3" and its name.
        String[] meses = new String[24];
        for (int m = 1; m <= 12; m++) {
            meses[2 * m - 2] = String.valueOf(m);
            meses[2 * m - 1] = componente.Util.getNomeMes(m);
        }
        opcoes("Mês:", meses);
        // Preselects the competence month. The index is the month minus 1 because each value/label
        // pair is one entry.
        cmbOpcao.setSelectedIndex(Global.Competencia.mes - 1);
        montar();
    }

    @Override
    protected void imprimir() {
        new RptCcBensPatrimoniais(acesso, Integer.parseInt(getOpcao()), true, titulo + " - " + getTextoOpcao(), this).exibirRelatorio();
    }
}
