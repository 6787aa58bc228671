/*
 * Replacement written for this program: the kind of routine the maker's comum library logs with
 * Funcao.registrarRotinaUsuario (the program logs only recalculations, "calculo").
 */
package comum;

public class EspecieRotina {

    public static final EspecieRotina calculo = new EspecieRotina("CALCULO");

    final String nome;

    private EspecieRotina(String nome) {
        this.nome = nome;
    }
}
