/*
 * Shows the label for one number fixed at construction, with no input field, by reusing
 * imprimirEtiquetas from the parent dialog.
 */
package contabil.adiantamento;

import componente.Acesso;

/** The label of one adiantamento process (the one selected on the grid), shown at once. */
public class DlgEtiquetaProcesso extends DlgEmissaoAdiantaEtiqueta {

    private final int num_processo;

    public DlgEtiquetaProcesso(Acesso acesso, int num_processo) {
        super(acesso, "Etiqueta do Processo");
        this.num_processo = num_processo;
        linha("Processo:", new javax.swing.JLabel(String.valueOf(num_processo)));
        montar();
    }

    @Override
    protected void imprimir() {
        // The stored number is compared with A.ID_ADIANTAMENTO, and imprimirEtiquetas adds the
        // órgão and exercício in front.
        imprimirEtiquetas("A.ID_ADIANTAMENTO = ?", num_processo);
    }
}
