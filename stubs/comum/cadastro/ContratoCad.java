// Replacement written for this program: the shared administration register: the form of a new contract, for the screens that register one on the way.
package comum.cadastro;

import componente.Acesso;

/** A new contract (CONTABIL_CONTRATO); the caller's Callback gets the number of the saved contract. */
public class ContratoCad extends CadastroTabelaCad {

    public interface Callback {

        void acao(String id_contrato);
    }

    private final Callback novoRegistro;

    public ContratoCad(Acesso acesso, String id_orgao, Callback novoRegistro, String login, int id_exercicio, boolean validarDtHomologa) {
        super(new Contrato(acesso, null, id_orgao), null);
        this.novoRegistro = novoRegistro;
    }

    @Override
    protected void aposGravar(String[] chave) {
        if (novoRegistro != null) {
            novoRegistro.acao(chave[0]);
        }
    }
}
