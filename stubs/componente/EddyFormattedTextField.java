/*
 * Replacement written for this program: stands in for the maker's library class componente.EddyFormattedTextField,
 * a text field with an input mask given as text, read as MaskFormatter reads it ("##/##/####": '#' is a digit, 'U' an
 * upper-case letter, other characters are literal).
 */
package componente;

import java.text.ParseException;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class EddyFormattedTextField extends JFormattedTextField {

    private String mask;

    public EddyFormattedTextField() {
        setFocusLostBehavior(COMMIT);
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
        String texto = getText();
        if (mask == null) {
            setFormatterFactory(null);
        } else {
            try {
                MaskFormatter f = new MaskFormatter(mask);
                f.setPlaceholderCharacter(' ');
                f.setValueContainsLiteralCharacters(true);
                setFormatterFactory(new DefaultFormatterFactory(f));
            } catch (ParseException e) {
                throw new IllegalArgumentException("Máscara inválida: " + mask, e);
            }
        }
        setText(texto);
    }

    public void setText(Object texto) {
        setText(Util.extrairStr(texto));
    }
}
