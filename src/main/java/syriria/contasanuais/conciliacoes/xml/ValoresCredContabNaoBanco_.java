/*
 * Adjustment kind with order 1, the first of the four orders (1 to 4) returned by the
 * EventoAjuste_ subclasses.
 */
package syriria.contasanuais.conciliacoes.xml;

/**
 * Adjustment of credits in the books not in the bank.
 */
public class ValoresCredContabNaoBanco_ extends EventoAjuste_ {


    @Override
    public int getOrdem() {
        return 1;
    }
}
