/*
 * Education decêndio statement for a single decêndio of the month, set by the constructor and
 * added to the subtitle.
 */
package relatorio.educacao;

import componente.Acesso;

import java.awt.Component;

/** Decêndio statement of education for one decêndio (1 to 3) of the month. */
public class RptDescendialModelo2 extends RptDescendial {

    public RptDescendialModelo2(Acesso acesso, boolean visualizar, int mes, int decendio, String exercicio, String nomeMes, Component dlg) {
        super(acesso, visualizar, mes, exercicio, nomeMes, dlg);
        // Set after super so that getDados keeps only this decêndio.
        this.decendio = decendio;
        subtitulo += " - " + decendio + "º DECÊNDIO";
    }
}
