// Replacement written for this program: the shared administration register: the form of a new public work, shown in a dialog by contabil.Global.
package comum.cadastro;

import componente.Acesso;

/** A new public work (CONTABIL_OBRA); the caller's Callback gets the code of the saved work. */
public class ObraCad extends CadastroTabelaCad {

    public interface Callback {

        void acao(String id_obra);
    }

    private final Callback novoRegistro;

    public ObraCad(Acesso acesso, Callback novoRegistro, String id_orgao, int id_exercicio) {
        super(new Obra(acesso, null, id_orgao, id_exercicio, false), null);
        this.novoRegistro = novoRegistro;
    }

    @Override
    protected void aposGravar(String[] chave) {
        if (novoRegistro != null) {
            novoRegistro.acao(chave[0]);
        }
    }
}
