/*
 * Adds the action list to the program code contract.
 */
package syriria.ppl.xml;

import java.util.List;

/**
 * Program holding its actions.
 */
public interface ProgramaInterface extends ProgramaCadastro {

    List<AcaoCadastro> getAcoes();
}
