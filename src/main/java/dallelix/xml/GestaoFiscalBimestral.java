/*
 * Gives the same twelve-month figures as GestaoFiscal. The constructor only sets the static
 * bimestral flag, which then applies to every EstruturaContext until something changes it.
 */
package dallelix.xml;

import componente.Acesso;

/**
 * RGF of the first period closed by a bimester (id "nB" of the window), for the quadrimestral or
 * semestral publication: the twelve months up to that month, the contexts carrying the bimester.
 */
public class GestaoFiscalBimestral extends GestaoFiscal {

    public GestaoFiscalBimestral(Acesso acesso, int mes, String periodicidade) {
        super(acesso, mes);
        EstruturaContext.bimestral = true;
    }
}
