/*
 * Wraps one program code in the public field cod, which getCodigoPrograma reads back.
 */
package syriria.ppl.xml.ldo;

/**
 * Code of a prioritised program.
 */
public class CodigoPrograma_ {

    public String cod;

    public String getCodigoPrograma() {
        return cod;
    }
}
