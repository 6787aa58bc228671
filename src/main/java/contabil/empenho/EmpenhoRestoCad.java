/*
 * Opens the resto a pagar form of EmpenhoOrcamentarioCad with type EMR and chooses its exercise. A
 * new record takes the exercise before the current one, and an existing record takes the exercise
 * stored with it.
 */
package contabil.empenho;

import componente.Acesso;

import contabil.Global;

/**
 * Form of a resto a pagar (CONTABIL_EMPENHO, TIPO_DESPESA 'EMR'): an empenho of an earlier
 * exercise registered with its own number, exercise, date and ficha. Registering it posts nothing
 * (the balances come with the opening of the exercise).
 */
public class EmpenhoRestoCad extends EmpenhoOrcamentarioCad {

    public EmpenhoRestoCad(Acesso acesso, String[] chave) {
        // A null chave gives Global.exercicio - 1, so 2014 gives 2013; otherwise ID_EXERCICIO is
        // read by chave[0].
        super(acesso, chave, chave == null ? Global.exercicio - 1 : exercicioDe(acesso, chave[0]), "EMR");
    }

    private static int exercicioDe(Acesso acesso, String id_regempenho) {
        return acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT ID_EXERCICIO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + Integer.parseInt(id_regempenho.trim()));
    }
}
