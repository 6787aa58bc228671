package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Export class for accounting accounts. Holds a field for the previous mapping and a static
 * method that rebuilds a map of monthly movements, adding copies with account codes renamed
 * to their 2014 equivalents.
 */
public class ExportarContasContabeis extends ExportarSyririaAbstrato {
    /**
     * Raw-typed instance field. The static method below has a parameter with the same name and,
     * being static, cannot read this field.
     */
    private Map mapaAnterior;

    /**
     * Copia um mapa de movimentações mensais anteriores e, para as contas cujo código mudou
     * no formato de 2014, acrescenta uma cópia da movimentação com o novo código.
     */
    public static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2014(Map<CodigoContabil_, MovimentoMensal_> mapaAnterior) {

        // Only the values are walked and the input keys are ignored. Each output entry is keyed by
        // the movement's own CodigoContabil_, taken after any rename.
        Iterator<MovimentoMensal_> mapIterator;
        mapIterator = mapaAnterior.values().iterator();
        // Sized for the input count, but the result can hold up to twice as many entries (one
        // original plus one copy each), so it may grow. An empty input returns an empty map, and a
        // null input throws NullPointerException here.
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        while (mapIterator.hasNext()) {
            // A null value, a null CodigoContabil_ or a null account code makes the equals checks
            // below throw NullPointerException, because the call is made on the account code, not
            // on the literal.
            MovimentoMensal_ mm = mapIterator.next();
            // The else-if chain runs at most one branch per movement, so each movement gets at
            // most one renamed copy. When the same code is tested in more than one branch, only
            // the first match runs, so reordering branches can change the output.
            if (mm.getCodigoContabil().getContaContabil().equals("832500000")) {
                // Relies on clonar giving the copy its own CodigoContabil_. If the copy shared it
                // with mm, the rename on the next line would also change the original's code and
                // the key it sits under in mapaAnterior.
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("832510000");
                // The copy is stored under its new code. If an equal key is already in novoMapa,
                // it is replaced, so the last put for a key wins and the result depends on the
                // iteration order of mapaAnterior. Equality here is whatever CodigoContabil_
                // defines.
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("832400000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("832410000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("832400000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("832410000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("832300000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("832320000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121150500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121150300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121150500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121150300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121150300")) {
                // Renames are not chained. A copy created above as 121150300 is not examined
                // again, so a 121150500 movement yields 121150300, never 121150400. Only a
                // movement that already has 121150300 produces a 121150400 copy.
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121150400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121140300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121140400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121140500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121140300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121140200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121140100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130501")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130301");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130503")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130303");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130599")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130399");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130301")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130401");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130301")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130401");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130599")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130399");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130503")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130303");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130501")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130301");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110400")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110500");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110302")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110402");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110301")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110401");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110599")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110399");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110504")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110304");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110503")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110303");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110502")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110302");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110501")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110301");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110199")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110299");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110102")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110202");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110101")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110201");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110100")) {
                // This pair is mirrored by the next branch (121110200 to 121110100). With both
                // codes in the input, each movement's copy takes the other's code and can collide
                // with the other original in novoMapa.
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110200")) {
                // Mirror of the branch above. Given input {121110100: A, 121110200: B}, the output
                // has four puts under two codes, and which object ends up under each code depends
                // on iteration order and key equality.
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112420000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112620000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112410000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112610000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112400000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112600000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112350000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112550000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112340000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112540000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112330200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112530200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112330100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112530100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112330000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112530000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112320200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112520200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112320100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112520100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112320000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112520000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112310200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112510200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112310100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112510100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112310000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112510000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112300000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112500000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112650000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112450000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112640000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112440000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112630300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112430300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112630200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112430200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112630100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112430100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112630000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112430000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610702")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410702");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610701")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410701");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610700")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410700");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112600000")) {
                // Mirrors the 112400000 to 112600000 branch further up. The 1126x and 1124x codes,
                // the 1125x and 1123x codes, and the 1122x and 1121x codes are renamed in both
                // directions in this chain.
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112400000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112550000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112350000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112540000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112340000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112530000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112330000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112500000")) {
                // Example: a movement with 112500000 yields a copy with 112300000. A movement with
                // 112300000 matched earlier in the chain and yielded a copy with 112500000.
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112300000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112129000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112229000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112120900")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112220900");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112120200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112220200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112120100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112220100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112120000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112220000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112119000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112219000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112110900")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112210900");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112110200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112210200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112110100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112210100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112110000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112210000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112100000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112200000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112250000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112150000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112240000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112140000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112230000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112130000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112220000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112120000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112210000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112110000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112200000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112100000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            // The original is always kept, unchanged and as the same instance, and it is put after
            // its own copy. For example, a single input movement with 832500000 gives two entries,
            // the original under 832500000 and a copy under 832510000.
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        // A new map is returned and mapaAnterior itself is not restructured. The originals are
        // shared between the two maps, so a later change to one of those movements is seen through
        // both maps.
        return novoMapa;
    }

}
