/*
 * Replacement written for this program: the operation logged in USUARIO_ROTINA.OPERACAO by the
 * maker's comum library (0 insertion, 2 removal, as the history screens read it).
 */
package comum;

public class OperacaoRotina {

    public static final OperacaoRotina insercao = new OperacaoRotina(0);
    public static final OperacaoRotina exclusao = new OperacaoRotina(2);

    final int codigo;

    private OperacaoRotina(int codigo) {
        this.codigo = codigo;
    }
}
