/*
 * Adjustment kind with order 3, after the two kinds of order 1 and 2 and before the one of order
 * 4.
 */
package syriria.contasanuais.conciliacoes.xml;

/**
 * Adjustment of credits in the bank not in the books.
 */
public class ValoresCredBancoNaoContab_ extends EventoAjuste_ {


    @Override
    public int getOrdem() {
        return 3;
    }
}
