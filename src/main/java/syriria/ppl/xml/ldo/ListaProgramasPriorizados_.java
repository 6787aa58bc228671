/*
 * A list of program codes that also reports the order value 2, against MetasFiscais_'s 1.
 */
package syriria.ppl.xml.ldo;

import java.util.ArrayList;
import syriria.CadastroSyririaOrdenado;

/**
 * List of the programs prioritised by the LDO (written by the exporter's own converter).
 */
public class ListaProgramasPriorizados_ extends ArrayList<CodigoPrograma_> implements CadastroSyririaOrdenado {


    @Override
    public int getOrdem() {
        return 2;
    }
}
