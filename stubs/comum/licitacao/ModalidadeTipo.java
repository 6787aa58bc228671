// Replacement written for this program: the register of the kinds of bidding modality (LICITACAO_MODALIDADE_TIPO).
package comum.licitacao;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;

import java.sql.Types;

/** Kinds the bidding modalities are grouped under. */
public class ModalidadeTipo extends CadastroTabela {

    public ModalidadeTipo(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, "Tipo da Modalidade", "LICITACAO_MODALIDADE_TIPO", "ID_TIPO");
        campo("ID_TIPO", "Código", Types.INTEGER, 80).soGrid();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        gerar("ID_TIPO");
        preencherGrid();
    }
}
