/*
 * Shows the four statements of one entity as four titled boxes in a 2×2 grid. Each box holds a
 * label and a text field for every non-static double field of its statement object, found by
 * reflection. The constructor fills three parallel lists with the owning object, the field and its
 * text field. atualizarBalanco walks those lists, parses each text and writes the number back into
 * the same object.
 */
package syriria.contasanuais.balanco;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The four balance statements of one entity (financeiro, patrimonial, orçamentário, variações
 * patrimoniais) as exported, one box each with every total of the statement in an editable
 * field; atualizarBalanco writes the edited totals back into the statements.
 */
public class PanBalancoEntidade extends JPanel {

    /**
     * Uses Brazilian grouping and decimal marks with exactly two decimals, so 1234.5 is shown as
     * "1.234,50" and that text parses back to 1234.5.
     */
    private static final NumberFormat FORMATO = NumberFormat.getNumberInstance(new Locale("pt", "BR"));

    static {
        FORMATO.setMinimumFractionDigits(2);
        FORMATO.setMaximumFractionDigits(2);
    }

    /**
     * These three lists always grow together, so one index i refers to one object, one field and
     * one text field.
     */
    private final List<Object> beans = new ArrayList<Object>();
    private final List<Field> campos = new ArrayList<Field>();
    private final List<JTextField> textos = new ArrayList<JTextField>();

    public PanBalancoEntidade(Object balancoFinanceiro, Object balancoPatrimonial, Object balancoOrcamentario, Object demVariacoesPatrimoniais) {
        // The four statements fill a grid of two rows and two columns, in the order in which they
        // are added.
        setLayout(new java.awt.GridLayout(2, 2, 6, 6));
        adicionar("Balanço financeiro", balancoFinanceiro);
        adicionar("Balanço patrimonial", balancoPatrimonial);
        adicionar("Balanço orçamentário", balancoOrcamentario);
        adicionar("Demonstração das variações patrimoniais", demVariacoesPatrimoniais);
    }

    /** One box with a label and a field for each total (double field) of the statement. */
    private void adicionar(String titulo, Object bean) {
        JPanel pan = new JPanel(new java.awt.GridLayout(0, 2, 4, 4));
        pan.setBorder(BorderFactory.createTitledBorder(titulo));
        // A null statement still gets an empty titled box, so the other statements keep their
        // places in the grid.
        if (bean != null) {
            for (Field f : bean.getClass().getDeclaredFields()) {
                // Only instance double fields become editable totals; other field types and static
                // fields are skipped.
                if (f.getType() != double.class || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                JTextField txt = new JTextField();
                txt.setHorizontalAlignment(JTextField.RIGHT);
                try {
                    txt.setText(FORMATO.format(f.getDouble(bean)));
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
                // The label splits camel case, so "TotalAtivoFinanceiro" becomes "Total Ativo
                // Financeiro".
                pan.add(new JLabel(f.getName().replaceAll("([a-z])([A-Z])", "$1 $2")));
                pan.add(txt);
                beans.add(bean);
                campos.add(f);
                textos.add(txt);
            }
        }
        add(pan);
    }

    /** Writes the values of the fields back into the statements. */
    public void atualizarBalanco() throws ParseException {
        for (int i = 0; i < campos.size(); i++) {
            // Text that cannot be parsed throws ParseException and stops the loop, so fields
            // before it have already been written and the rest keep their old values.
            double v = FORMATO.parse(textos.get(i).getText().trim()).doubleValue();
            try {
                campos.get(i).setDouble(beans.get(i), v);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
