/*
 * An entry of a planning file that reports its position through getOrdem.
 */
package syriria;

/**
 * Entry of a planning file whose position in the file is given by getOrdem.
 */
public interface CadastroSyririaOrdenado {

    int getOrdem();
}
