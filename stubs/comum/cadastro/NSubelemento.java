// Replacement written for this program: the shared administration register of expense sub-elements, opened from the newer menus.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.awt.Frame;

/** The same sub-element register as Subelemento; the menus pass no owner window. */
public class NSubelemento extends Subelemento {

    public NSubelemento(Frame owner, Callback callback, Acesso acesso, String id_portaria, int id_exercicio) {
        super(callback, acesso, id_portaria, id_exercicio);
    }
}
