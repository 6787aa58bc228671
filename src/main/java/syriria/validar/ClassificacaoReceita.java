/*
 * Turns the first eight characters of a revenue code into an int and looks it up in one of three
 * cached sets, which getTabela chooses by exercício.
 */
package syriria.validar;

import java.util.HashSet;

/**
 * Checks a revenue classification (first eight digits of the receita code) against the table of
 * its exercício: the 2016 table up to 2017, the 2018 table from 2018 to 2021 and the 2022 table
 * from 2022 on. Each table is built on first use and kept.
 */
public class ClassificacaoReceita {

    private static ClassificacaoReceita2016 receita2016;
    private static ClassificacaoReceita2018 receita2018;
    private static ClassificacaoReceita2022 receita2022;

    private ClassificacaoReceita() {
    }

    /**
     * Synchronized, so two threads never build the same table twice. Exercício 2019 is below 2022
     * but at least 2018, so it gets the 2018 table.
     */
    private static synchronized HashSet<Integer> getTabela(int id_exercicio) {
        if (id_exercicio >= 2022) {
            return receita2022 == null ? receita2022 = new ClassificacaoReceita2022() : receita2022;
        } else if (id_exercicio >= 2018) {
            return receita2018 == null ? receita2018 = new ClassificacaoReceita2018() : receita2018;
        }
        return receita2016 == null ? receita2016 = new ClassificacaoReceita2016() : receita2016;
    }

    /** subver is taken for the callers of every year; the tables here have no sub-versions. */
    public static boolean isReceitaValida(String id_receita, int id_exercicio, String subver) {
        int r;
        try {
            // A null code, one shorter than eight characters, or non-digits throw and give false.
            // Leading zeros vanish, so "01234567" is looked up as 1234567.
            r = Integer.parseInt(id_receita.substring(0, 8));
        } catch (Exception ex) {
            return false;
        }
        return getTabela(id_exercicio).contains(r);
    }
}
