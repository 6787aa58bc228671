/*
 * Adjustment kind with order 4, the last of the four orders returned by the EventoAjuste_
 * subclasses.
 */
package syriria.contasanuais.conciliacoes.xml;

/**
 * Adjustment of debits in the bank not in the books.
 */
public class ValoresDebBancoNaoContab_ extends EventoAjuste_ {


    @Override
    public int getOrdem() {
        return 4;
    }
}
