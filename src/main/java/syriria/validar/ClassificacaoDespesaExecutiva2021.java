package syriria.validar;

/**
 * Valid expense classification codes (despesa executiva) of 2021. The official table of that year could not be rebuilt from the program's
 * sources: this class takes the codes of the nearest existing year's table, ClassificacaoDespesaExecutiva2020.
 */
public class ClassificacaoDespesaExecutiva2021 extends ClassificacaoDespesaExecutiva2020 {
}
