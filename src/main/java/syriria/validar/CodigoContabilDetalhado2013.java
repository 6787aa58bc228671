package syriria.validar;

/**
 * Valid detailed accounting codes (código contábil detalhado) of 2013. The official table of that year could not be rebuilt from the program's
 * sources: this class takes the codes of the nearest existing year's table, CodigoContabilDetalhado2014.
 */
public class CodigoContabilDetalhado2013 extends CodigoContabilDetalhado2014 {
}
