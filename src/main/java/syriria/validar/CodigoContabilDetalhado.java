/*
 * Checks whether an account code is listed for a given fiscal year by parsing the code's first
 * nine characters to an int and asking that year's table whether it contains the number. Each
 * table sits in a static field that stays null until its year is first looked up, is built once by
 * its matching init method, and is then reused by later calls. Year 2012 has two tables chosen by
 * a sub-version string, and every year after 2016 shares one table. clear() nulls some of these
 * fields so they are rebuilt on their next lookup.
 */
package syriria.validar;

public class CodigoContabilDetalhado {

    /**
     * Each cache is created only by its matching init method, which builds it only while the field
     * is still null.
     */
    private static CodigoContabilDetalhado2010 contasContabeis2010;
    private static CodigoContabilDetalhado2011 contasContabeis2011;
    private static CodigoContabilDetalhado2012A contasContabeis2012A;
    private static CodigoContabilDetalhado2012B contasContabeis2012B;
    private static CodigoContabilDetalhado2013 contasContabeis2013;
    private static CodigoContabilDetalhado2014 contasContabeis2014;
    private static CodigoContabilDetalhado2015 contasContabeis2015;
    private static CodigoContabilDetalhado2016 contasContabeis2016;
    private static CodigoContabilDetalhadoAtual contasContabeisAtual;

    private static void iniciar2010() {
        if (contasContabeis2010 == null) {
            contasContabeis2010 = new CodigoContabilDetalhado2010();
        }
    }

    private static void iniciar2011() {
        if (contasContabeis2011 == null) {
            contasContabeis2011 = new CodigoContabilDetalhado2011();
        }
    }

    private static void iniciar2012A() {
        if (contasContabeis2012A == null) {
            contasContabeis2012A = new CodigoContabilDetalhado2012A();
        }
    }

    private static void iniciar2012B() {
        if (contasContabeis2012B == null) {
            contasContabeis2012B = new CodigoContabilDetalhado2012B();
        }
    }

    private static void iniciar2013() {
        if (contasContabeis2013 == null) {
            contasContabeis2013 = new CodigoContabilDetalhado2013();
        }
    }

    private static void iniciar2014() {
        if (contasContabeis2014 == null) {
            contasContabeis2014 = new CodigoContabilDetalhado2014();
        }
    }

    private static void iniciar2015() {
        if (contasContabeis2015 == null) {
            contasContabeis2015 = new CodigoContabilDetalhado2015();
        }
    }

    private static void iniciar2016() {
        if (contasContabeis2016 == null) {
            contasContabeis2016 = new CodigoContabilDetalhado2016();
        }
    }

    private static void iniciarExercicioAtual() {
        if (contasContabeisAtual == null) {
            contasContabeisAtual = new CodigoContabilDetalhadoAtual();
        }
    }

    /**
     * Not instantiable; all access goes through the static methods.
     */
    private CodigoContabilDetalhado() {
    }

    /**
     * Returns false when the nine-character prefix is not an integer, returns the chosen table's
     * answer for a year from 2010 up, and throws for any year before 2010.
     */
    public static boolean isContaValida(String id_conta, int id_exercicio, String subver) {
        int r;
        try {
            if (id_conta.length() < 9) {
                System.out.println(id_conta);
            }
            // For "123456789XYZ" the prefix "123456789" gives 123456789, and "000000042" gives 42;
            // nine digits stay below the int maximum, so parsing cannot overflow.
            r = Integer.parseInt(id_conta.substring(0, 9));
        } catch (NumberFormatException ex) {
            return false;
        }

        switch (id_exercicio) {
            case 2010:
                iniciar2010();
                return contasContabeis2010.contains(r);
            case 2011:
                iniciar2011();
                return contasContabeis2011.contains(r);
            case 2012:
                // A null sub-version or exactly "A" selects table A; any other value, such as "B"
                // or lowercase "a", selects table B.
                if (subver == null || subver.equals("A")) {
                    iniciar2012A();
                    return contasContabeis2012A.contains(r);
                } else {
                    iniciar2012B();
                    return contasContabeis2012B.contains(r);
                }
            case 2013:
                iniciar2013();
                return contasContabeis2013.contains(r);
            case 2014:
                iniciar2014();
                return contasContabeis2014.contains(r);
            case 2015:
                iniciar2015();
                return contasContabeis2015.contains(r);
            case 2016:
                iniciar2016();
                return contasContabeis2016.contains(r);
            default:
                // Any year after 2016, such as 2020, uses the shared current table, while years
                // before 2010 reach the exception below instead of returning false.
                if (id_exercicio > 2016) {
                    iniciarExercicioAtual();
                    return contasContabeisAtual.contains(r);
                } else {
                    throw new UnsupportedOperationException("Exercício não suportado: " + id_exercicio);
                }
        }
    }

    /**
     * Drops the cached tables for 2010 through 2013, including both 2012 variants, so the next
     * lookup for those years builds them again.
     */
    public static void clear() {
        contasContabeis2010 = null;
        contasContabeis2011 = null;
        contasContabeis2012A = null;
        contasContabeis2012B = null;
        contasContabeis2013 = null;
    }

}
