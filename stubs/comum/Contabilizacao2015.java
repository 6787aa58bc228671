/*
 * Replacement written for this program: the 2015 version of the maker's posting engine. It posts
 * by the same event rules as Contabilizacao2014 (CONTABIL_EVENTO / CONTABIL_EVENTO_ITEM into
 * CONTABIL_DIARIO and CONTABIL_RAZAO) and has its own movement record.
 */
package comum;

public class Contabilizacao2015 extends Contabilizacao2014 {

    public static class LanctoEscriturar extends Contabilizacao2014.LanctoEscriturar {
    }
}
