// Replacement written for this program: the print-out dialog of the shared module listing the government programmes of the plan chosen for the LDO.
package comum;

import componente.Acesso;

/** The PPA programmes, as the budget guidelines law (LDO) takes them. */
public class DlgProgramaGovernamentalLdo extends DlgProgramaGovernamentalPpa {

    public DlgProgramaGovernamentalLdo(Acesso acesso, int id_ppa, String usuario, String rodape) {
        super(acesso, id_ppa, "Programas Governamentais da LDO");
    }
}
