package syriria.validar;

/**
 * Valid expense classification codes (despesa executiva) of 2012B. The official table of that year could not be rebuilt from the program's
 * sources: this class takes the codes of the nearest existing year's table, ClassificacaoDespesaExecutiva2013.
 */
public class ClassificacaoDespesaExecutiva2012B extends ClassificacaoDespesaExecutiva2013 {
}
