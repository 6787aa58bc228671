/*
 * Exposes only the code that identifies the exported program.
 */
package syriria.ppl.xml;

/**
 * Program (LOA/PPA) whose cadastre is exported.
 */
public interface ProgramaCadastro {

    String getCodigoPrograma();
}
