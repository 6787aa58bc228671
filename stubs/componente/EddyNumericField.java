/*
 * Replacement written for this program: stands in for the maker's library class componente.EddyNumericField,
 * a number field in Brazilian format (default #,##0.00; setDecimalFormat("") with setIntegerOnly(true) for whole numbers, ungrouped).
 */
package componente;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class EddyNumericField extends JFormattedTextField {

    private DecimalFormat formato;
    private boolean selecionarTudo;

    public EddyNumericField() {
        setFocusLostBehavior(COMMIT);
        setHorizontalAlignment(RIGHT);
        setDecimalFormat("#,##0.00");
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (selecionarTudo) SwingUtilities.invokeLater(() -> selectAll());
            }
        });
    }

    public void setDecimalFormat(String padrao) {
        DecimalFormat f = new DecimalFormat(padrao == null ? "" : padrao, new DecimalFormatSymbols(Util.BR));
        f.setGroupingUsed(padrao != null && !padrao.isEmpty());
        setFormat(f);
    }

    public void setFormat(DecimalFormat formato) {
        boolean inteiro = this.formato != null && this.formato.isParseIntegerOnly();
        this.formato = formato;
        formato.setDecimalFormatSymbols(new DecimalFormatSymbols(Util.BR));
        if (inteiro) setIntegerOnly(true);
        else aplicar();
    }

    public void setIntegerOnly(boolean inteiro) {
        formato.setParseIntegerOnly(inteiro);
        if (inteiro) formato.setMaximumFractionDigits(0);
        aplicar();
    }

    public void setMaximumFractionDigits(int digitos) {
        formato.setMaximumFractionDigits(digitos);
        aplicar();
    }

    public void setSelectAllOnFocus(boolean selecionar) {
        selecionarTudo = selecionar;
    }

    private void aplicar() {
        String texto = getText();
        setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(formato)));
        setText(texto);
    }

    /** The number typed; 0 when the field is empty. */
    public double getDoubleValue() throws ParseException {
        String t = getText().trim();
        return t.isEmpty() ? 0 : formato.parse(t).doubleValue();
    }

    public Long getLongValue() throws ParseException {
        return (long) getDoubleValue();
    }
}
