/*
 * Replacement written for this program: the 2019 version of the maker's posting engine. It posts
 * by the same event rules as Contabilizacao2018 (CONTABIL_EVENTO / CONTABIL_EVENTO_ITEM into
 * CONTABIL_DIARIO and CONTABIL_RAZAO) and has its own movement record.
 */
package comum;

public class Contabilizacao2019 extends Contabilizacao2018 {

    public static class LanctoEscriturar extends Contabilizacao2018.LanctoEscriturar {
    }
}
