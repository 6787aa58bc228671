// Replacement written for this program: the mask of project/activity codes of the shared module.
package comum.cadastro;

/** Only the mask of the project/activity codes (CONTABIL_PROJETO.ID_PROJETO) is used. */
public class Projeto {

    public static final String mascara = "#.###";
}
