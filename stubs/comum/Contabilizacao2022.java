/*
 * Replacement written for this program: the 2022 version of the maker's posting engine. It posts
 * by the same event rules as Contabilizacao2021 (CONTABIL_EVENTO / CONTABIL_EVENTO_ITEM into
 * CONTABIL_DIARIO and CONTABIL_RAZAO) and has its own movement record.
 */
package comum;

public class Contabilizacao2022 extends Contabilizacao2021 {

    public static class LanctoEscriturar extends Contabilizacao2021.LanctoEscriturar {
    }
}
