/*
 * Clears the static bimestral flag before any context is built, so every context created
 * afterwards takes the period that is not bimestral.
 */
package dallelix.xml;

import componente.Acesso;

/**
 * RGF of the municipalities that publish by semester: the twelve months up to the semester's last
 * month (6 or 12), with the semester as the period of the contexts.
 */
public class GestaoFiscalSemestral extends GestaoFiscal {

    public GestaoFiscalSemestral(Acesso acesso, int mes) {
        super(acesso, mes);
        EstruturaContext.bimestral = false;
    }
}
