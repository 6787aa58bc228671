/*
 * Adjustment kind with order 2, between order 1 and the two kinds of order 3 and 4.
 */
package syriria.contasanuais.conciliacoes.xml;

/**
 * Adjustment of debits in the books not in the bank.
 */
public class ValoresDebContabNaoBanco_ extends EventoAjuste_ {


    @Override
    public int getOrdem() {
        return 2;
    }
}
