/*
 * Adds a filter to DlgRelatorioMovimento's empenho query and passes the result to
 * RptLanctoEmpenho. The period starts switched off, and the exercise field is optional.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.RptLanctoEmpenho;

import javax.swing.JTextField;

/**
 * Listing of the restos a pagar inscribed at the opening of the exercise (the empenhos of earlier exercises carried over), one exercise or all.
 */
public class DlgAberturaRestoPagar extends DlgRelatorioMovimento {

    private final String empenho;
    private final JTextField txtExercicio = new JTextField(5);

    /** empenho: the resto types as an SQL list ('EMR'). */
    public DlgAberturaRestoPagar(Acesso acesso, String titulo, String empenho) {
        super(acesso, titulo);
        this.empenho = empenho;
        ckPeriodo.setSelected(false);
        // setSelected fires no action event, so the checkbox's first listener is run by hand to
        // bring the form in line with the unchecked period. This relies on a listener already
        // being registered at index 0.
        ckPeriodo.getActionListeners()[0].actionPerformed(null);
        opcoes("Exercício do empenho:", txtExercicio);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // NUMERO = 0 keeps only the empenho rows themselves and leaves out the numbered sub rows.
        // With a non-numeric exercise field, every exercise is listed.
        String cmd = "AND E.TIPO_DESPESA IN (" + empenho + ") AND E.NUMERO = 0\n" + periodo("E.DATA");
        if (Util.isInteger(txtExercicio.getText().trim())) {
            cmd += "AND E.ID_EXERCICIO = " + Integer.parseInt(txtExercicio.getText().trim()) + "\n";
        }
        new RptLanctoEmpenho(this, acesso, visualizar, SQL_EMPENHO + where("EMR") + cmd + "ORDER BY E.ID_EXERCICIO, E.ID_EMPENHO",
                "RESTOS A PAGAR INSCRITOS NA ABERTURA DO EXERCÍCIO DE " + Global.exercicio, subtitulo(), "EMR", false).exibirRelatorio();
    }
}
