package syriria.ppl.xml;

/**
 * Action of a program (LOA/PPA) whose cadastre is exported.
 */
public interface AcaoCadastro {

    /** Action number, digits only. */
    String getNumeroAcao();
}
