/*
 * Passes the check unchanged to ClassificacaoDespesaExecutiva, so the choice of table by year
 * happens there; the private constructor blocks instances.
 */
package syriria.validar;

/**
 * Checks an expense classification (classificação econômica da despesa) of the exported files
 * against the table of its exercício (and sub-version, for 2012).
 */
public class ClassificacaoDespesa {

    private ClassificacaoDespesa() {
    }

    public static boolean isDespesaValida(String id_despesa, int id_exercicio, String subver) {
        return ClassificacaoDespesaExecutiva.isDespesaValida(id_despesa, id_exercicio, subver);
    }
}
