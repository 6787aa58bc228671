// Replacement written for this program: the register of price registration records (LICITACAO_ATAREGISTRO).
package comum.licitacao;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;

import java.sql.Types;

/** Price registration records of one organ; a new one starts from the process the menu chose. */
public class AtaRegistroNew extends CadastroTabela {

    public AtaRegistroNew(Acesso acesso, Callback callback, String processo, String id_orgao, int id_exercicio, int usarDescricao, int id_estoque) {
        super(acesso, callback, "Ata de Registro", "LICITACAO_ATAREGISTRO", "ID_ATAREGISTRO", "ID_ORGAO");
        campo("ID_ATAREGISTRO", "Número", Types.VARCHAR, 100).obrigatorio();
        campo("PROCESSO", "Processo", Types.VARCHAR, 150);
        campo("ID_FORNECEDOR", "Fornecedor", Types.INTEGER, 350)
                .lista("SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ? ORDER BY NOME", id_orgao);
        campo("DT_ASSINATURA", "Assinatura", Types.DATE, 90);
        campo("DT_VALIDADE", "Validade", Types.DATE, 90);
        campo("VALOR", "Valor", Types.DOUBLE, 120);
        campo("OBJETO", "Objeto", Types.VARCHAR, 400).soForm();
        fixo("ID_ORGAO", id_orgao);
        ordem("ID_ATAREGISTRO");
        if (processo != null) {
            condicao("PROCESSO = " + valorSql(processo));
        }
        preencherGrid();
    }
}
