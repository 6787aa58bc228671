/*
 * Prints labels for a typed list of adiantamento numbers. It builds an IN condition with one
 * placeholder per number and passes it, with the numbers as parameters, to the inherited
 * imprimirEtiquetas.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.Util;

import javax.swing.JTextField;

/** Labels of the adiantamentos whose numbers are typed (separated by commas). */
public class DlgEmissaoAdiantaEtiqueta2 extends DlgEmissaoAdiantaEtiqueta {

    private final JTextField txtNumeros = new JTextField(25);

    public DlgEmissaoAdiantaEtiqueta2(Acesso acesso) {
        super(acesso, "Etiquetas de Adiantamento (seleção)");
        linha("Adiantamentos (ex.: 3, 7, 12):", txtNumeros);
        montar();
    }

    @Override
    protected void imprimir() {
        // Spaces are stripped first, so "3, 7, 12" becomes "3,7,12". The regex then rejects empty
        // input, a leading or trailing comma, or any non-digit.
        String t = txtNumeros.getText().replace(" ", "");
        if (!t.matches("[0-9]+(,[0-9]+)*")) {
            Util.mensagemAlerta("Informe os números dos adiantamentos separados por vírgula!");
            return;
        }
        String[] nums = t.split(",");
        Object[] p = new Object[nums.length];
        StringBuilder in = new StringBuilder();
        // For "3,7,12" this gives p = {3, 7, 12} and in = "?, ?, ?". A repeated number stays and
        // just appears twice in the IN list.
        for (int i = 0; i < nums.length; i++) {
            p[i] = Integer.parseInt(nums[i]);
            in.append(i > 0 ? ", ?" : "?");
        }
        imprimirEtiquetas("A.ID_ADIANTAMENTO IN (" + in + ")", p);
    }
}
