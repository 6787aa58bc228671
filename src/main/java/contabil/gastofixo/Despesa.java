/*
 * Adds to the payroll-file line a list of empenhos that may take it; the list starts empty and the
 * getter returns the live list, which is filled in place.
 */
package contabil.gastofixo;

import java.util.ArrayList;

/**
 * One line of a fixed-cost text file: a payroll-file line (same layout) with the empenhos of its
 * ficha, supplier and sub-element that may receive it as sub-empenhos.
 */
public class Despesa extends contabil.folha.Despesa {

    final ArrayList<DespesaEmpenho> despesaEmpenho = new ArrayList<DespesaEmpenho>();

    public ArrayList<DespesaEmpenho> getDespesaEmpenho() {
        return despesaEmpenho;
    }
}
