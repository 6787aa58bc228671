/*
 * Holds a list of ODS entries in one private field, with no accessors.
 */
package syriria.ppl.xml.cadastroplanejamento;

import java.util.List;

/**
 * ODS entries of the planning cadastre.
 */
public class CadastroODS_ {

    private List<ODS> Entradas;
}
