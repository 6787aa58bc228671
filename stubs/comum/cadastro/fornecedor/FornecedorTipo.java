// Replacement written for this program: the shared administration register of supplier types (FORNECEDOR_TIPO).
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;

import java.sql.Types;

/** The types a supplier is registered under (FORNECEDOR.ID_TIPO). */
public class FornecedorTipo extends CadastroTabela {

    public FornecedorTipo(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, int competencia) {
        super(acesso, callback, "Tipos de Fornecedores", "FORNECEDOR_TIPO", "ID_TIPO");
        campo("ID_TIPO", "Código", Types.INTEGER, 80).soGrid();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        campo("OBRIGATORIO", "Obrigatório", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não");
        gerar("ID_TIPO");
        preencherGrid();
    }
}
