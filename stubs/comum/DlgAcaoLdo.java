// Replacement written for this program: the print-out dialog of the shared module listing the actions of the plan chosen for the budget guidelines (LDO).
package comum;

import componente.Acesso;

/** The PPA actions, as the budget guidelines law (LDO) takes them. */
public class DlgAcaoLdo extends DlgAcaoPpa {

    public DlgAcaoLdo(Acesso acesso, int id_ppa, String usuario, String rodape) {
        super(acesso, id_ppa, "Ações da LDO");
    }
}
