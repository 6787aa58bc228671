/*
 * Adds to the revenue code model a flag telling whether the budgeted value of the expense code is
 * calculated.
 */
package contabil.siope.model;

/**
 * A SIOPE expense code read by ImportarCadastrosSiope (its code kept under the id_receita name
 * the importer uses), with whether its budgeted value is calculated.
 */
public class DespesaSiopeModel extends ReceitaSiopeModel {

    private boolean orcada;

    public boolean isOrcada() { return orcada; }
    public void setOrcada(boolean orcada) { this.orcada = orcada; }
}
