// Replacement written for this program: the query of the suppliers of an organ with what was committed to them.
package comum.consulta;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;
import comum.cadastro.CadastroTabelaCad;

import java.sql.Types;

/** Suppliers of the organ with the total committed (EMO less its annulments EOA, stored negative) to each. */
public class ConsultaFornecedor extends CadastroTabela {

    public ConsultaFornecedor(Acesso acesso, String id_orgao, String rodape, String login, Callback callback) {
        super(acesso, callback, "Consulta Fornecedor", "FORNECEDOR", "ID_FORNECEDOR", "ID_ORGAO");
        campo("ID_FORNECEDOR", "Código", Types.INTEGER, 70);
        campo("NOME", "Nome", Types.VARCHAR, 350);
        campo("CPF_CNPJ", "CPF/CNPJ", Types.VARCHAR, 140);
        campo("CIDADE", "Cidade", Types.VARCHAR, 200);
        campo("FONE", "Telefone", Types.VARCHAR, 120);
        campo("EMPENHADO", "Empenhado", Types.DOUBLE, 120).exibir("(SELECT COALESCE(SUM(CASE WHEN E.TIPO_DESPESA IN ('EMO', 'EOA') THEN E.VALOR "
                + "ELSE 0 END), 0) FROM CONTABIL_EMPENHO E WHERE E.ID_FORNECEDOR = FORNECEDOR.ID_FORNECEDOR "
                + "AND E.ID_ORGAO = FORNECEDOR.ID_ORGAO)");
        fixo("ID_ORGAO", id_orgao);
        ordem("NOME");
        somenteConsulta();
        preencherGrid();
    }

    @Override
    protected CadastroTabelaCad abrirCadastro(String[] chaveValor) {
        return null;
    }
}
