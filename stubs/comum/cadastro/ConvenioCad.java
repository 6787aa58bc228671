// Replacement written for this program: the shared administration register: the form of a new agreement, for the screens that register one on the way.
package comum.cadastro;

import componente.Acesso;

/** A new agreement (CONTABIL_CONVENIO); the caller's Callback gets the key of the saved row. */
public class ConvenioCad extends CadastroTabelaCad {

    public interface Callback {

        void acao(String[] chaveNovoRegistro);
    }

    private final Callback novoRegistro;

    public ConvenioCad(Acesso acesso, String id_orgao, Callback novoRegistro, int competencia, int id_exercicio) {
        super(new Convenio(acesso, null, "Convênio", id_orgao, id_exercicio, false), null);
        this.novoRegistro = novoRegistro;
    }

    @Override
    protected void aposGravar(String[] chave) {
        if (novoRegistro != null) {
            novoRegistro.acao(chave);
        }
    }
}
