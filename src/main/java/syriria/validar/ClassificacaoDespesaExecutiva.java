/*
 * Decides whether an expense classification code is valid for a fiscal exercise by looking up its
 * first eight digits in a per-year table. isDespesaValida parses the code, maps the exercise to
 * one of the static table fields, builds that table on first use through the matching iniciar
 * method and then calls contains on it. Tables stay cached in static fields across calls until
 * clear nulls them. Several exercises share one table, and for 2012 the subver argument chooses
 * between two tables.
 */
package syriria.validar;

public class ClassificacaoDespesaExecutiva {

    /**
     * Lookup tables cached across calls; each stays null until its first lookup, and clear resets
     * the ones it names.
     */
    private static ClassificacaoDespesaExecutiva2010 classificacaoDespesaExecutiva2010 = null;
    private static ClassificacaoDespesaExecutiva2011 classificacaoDespesaExecutiva2011 = null;
    private static ClassificacaoDespesaExecutiva2012A classificacaoDespesaExecutiva2012A = null;
    private static ClassificacaoDespesaExecutiva2012B classificacaoDespesaExecutiva2012B = null;
    private static ClassificacaoDespesaExecutiva2013 classificacaoDespesaExecutiva2013 = null;
    private static ClassificacaoDespesaExecutiva2019 classificacaoDespesaExecutiva2019 = null;
    private static ClassificacaoDespesaExecutiva2020 classificacaoDespesaExecutiva2020 = null;
    private static ClassificacaoDespesaExecutiva2021 classificacaoDespesaExecutiva2021 = null;
    private static ClassificacaoDespesaExecutiva2022 classificacaoDespesaExecutiva2022 = null;

    /**
     * Private so the class is used only through its static methods.
     */
    private ClassificacaoDespesaExecutiva() {
    }

    /**
     * Each iniciar method builds its table only when the field is null, so repeated lookups reuse
     * one instance.
     */
    private static void iniciar2010() {
        if (classificacaoDespesaExecutiva2010 == null) {
            classificacaoDespesaExecutiva2010 = new ClassificacaoDespesaExecutiva2010();
        }
    }

    private static void iniciar2011() {
        if (classificacaoDespesaExecutiva2011 == null) {
            classificacaoDespesaExecutiva2011 = new ClassificacaoDespesaExecutiva2011();
        }
    }

    private static void iniciar2012A() {
        if (classificacaoDespesaExecutiva2012A == null) {
            classificacaoDespesaExecutiva2012A = new ClassificacaoDespesaExecutiva2012A();
        }
    }

    private static void iniciar2012B() {
        if (classificacaoDespesaExecutiva2012B == null) {
            classificacaoDespesaExecutiva2012B = new ClassificacaoDespesaExecutiva2012B();
        }
    }

    private static void iniciar2013() {
        if (classificacaoDespesaExecutiva2013 == null) {
            classificacaoDespesaExecutiva2013 = new ClassificacaoDespesaExecutiva2013();
        }
    }

    private static void iniciar2019() {
        if (classificacaoDespesaExecutiva2019 == null) {
            classificacaoDespesaExecutiva2019 = new ClassificacaoDespesaExecutiva2019();
        }
    }

    private static void iniciar2020() {
        if (classificacaoDespesaExecutiva2020 == null) {
            classificacaoDespesaExecutiva2020 = new ClassificacaoDespesaExecutiva2020();
        }
    }

    private static void iniciar2021() {
        if (classificacaoDespesaExecutiva2021 == null) {
            classificacaoDespesaExecutiva2021 = new ClassificacaoDespesaExecutiva2021();
        }
    }
    
    private static void iniciar2022() {
        if (classificacaoDespesaExecutiva2022 == null) {
            classificacaoDespesaExecutiva2022 = new ClassificacaoDespesaExecutiva2022();
        }
    }

    /**
     * Returns false without consulting any table when the code cannot be parsed. A null code, a
     * code shorter than eight characters, or non-digit text in the first eight characters throws
     * inside the try, which makes the result false. For example, "12345678xyz" yields d =
     * 12345678, and only those eight digits are looked up.
     */
    public static boolean isDespesaValida(String id_despesa, int id_exercicio, String subver) {
        int d;
        try {
            d = Integer.parseInt(id_despesa.substring(0, 8));
        } catch (Exception ex) {
            return false;
        }

        // exercícios anteriores a 2010 são validados pela tabela de 2013
        if (id_exercicio < 2010) {
            id_exercicio = 2013;
        }

        // Years from 2013 to 2018 share the 2013 table, and years from 2023 to 2025 reuse the 2022
        // table; any year above 2025 reaches the default and throws instead of returning false.
        switch (id_exercicio) {
            case 2010:
                iniciar2010();
                return classificacaoDespesaExecutiva2010.contains(d);
            case 2011:
                iniciar2011();
                return classificacaoDespesaExecutiva2011.contains(d);
            case 2012:
                // A null subver or "A" selects table A; any other value selects table B.
                if(subver != null && !subver.equals("A")){
                    iniciar2012B();
                    return classificacaoDespesaExecutiva2012B.contains(d);
                }else{
                    iniciar2012A();
                    return classificacaoDespesaExecutiva2012A.contains(d);
                }
                
            case 2013:
            case 2014:
            case 2015:
            case 2016:
            case 2017:
            case 2018:
                iniciar2013();
                return classificacaoDespesaExecutiva2013.contains(d);
            case 2019:
                iniciar2019();
                return classificacaoDespesaExecutiva2019.contains(d);
            case 2020:
                iniciar2020();
                return classificacaoDespesaExecutiva2020.contains(d);
            case 2021:
                iniciar2021();
                return classificacaoDespesaExecutiva2021.contains(d);    
            case 2022:
                iniciar2022();
                return classificacaoDespesaExecutiva2022.contains(d);
            case 2023:
            case 2024:
            case 2025:
                iniciar2022();
                return classificacaoDespesaExecutiva2022.contains(d);
            default:
                throw new UnsupportedOperationException("Exercício não suportado: " + id_exercicio);
        }
    }

    /**
     * Nulls the fields it lists, so the next isDespesaValida call for one of those exercises
     * builds a new instance through its iniciar method.
     */
    public static void clear() {
        classificacaoDespesaExecutiva2010 = null;
        classificacaoDespesaExecutiva2011 = null;
        classificacaoDespesaExecutiva2012A = null;

        classificacaoDespesaExecutiva2013 = null;

        classificacaoDespesaExecutiva2020 = null;
        classificacaoDespesaExecutiva2021 = null;
        classificacaoDespesaExecutiva2022 = null;
    }

}
