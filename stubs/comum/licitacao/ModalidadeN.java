// Replacement written for this program: the register of bidding modalities (LICITACAO_MODALIDADE).
package comum.licitacao;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;

import java.sql.Types;

/** Bidding modalities (pregão, tomada de preços...). */
public class ModalidadeN extends CadastroTabela {

    public ModalidadeN(Callback callback, Acesso acesso) {
        super(acesso, callback, "Tipos de Modalidade", "LICITACAO_MODALIDADE", "ID_MODALIDADE");
        campo("ID_MODALIDADE", "Código", Types.INTEGER, 80).obrigatorio();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        campo("ID_TIPO", "Tipo", Types.INTEGER, 300).soForm().lista("SELECT ID_TIPO, NOME FROM LICITACAO_MODALIDADE_TIPO ORDER BY NOME");
        ordem("ID_MODALIDADE");
        preencherGrid();
    }
}
