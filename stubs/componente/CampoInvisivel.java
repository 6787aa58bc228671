/*
 * Replacement written for this program: stands in for the maker's library class componente.CampoInvisivel,
 * a hidden named component that carries a value for the generic form helpers of Util.
 */
package componente;

import javax.swing.JComponent;

public class CampoInvisivel extends JComponent {

    private String info;

    public CampoInvisivel() {
        setVisible(false);
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
