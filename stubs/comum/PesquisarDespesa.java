// Replacement written for this program: the query of the expense budget lines and their balances.
package comum;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;
import comum.cadastro.CadastroTabelaCad;

import java.sql.Types;

/** Expense lines of the organ and exercise: budgeted, committed (EMO less its annulments EOA, stored negative) and the balance left. */
public class PesquisarDespesa extends CadastroTabela {

    public PesquisarDespesa(Acesso acesso, Callback callback, int id_exercicio, String id_orgao, boolean validarDtHomologa) {
        super(acesso, callback, "Pesquisar Despesa", "CONTABIL_FICHA_DESPESA", "ID_FICHA", "ID_ORGAO", "ID_EXERCICIO");
        String empenhado = "(SELECT COALESCE(SUM(CASE WHEN E.TIPO_DESPESA IN ('EMO', 'EOA') THEN E.VALOR ELSE 0 END), 0) FROM CONTABIL_EMPENHO E "
                + "WHERE E.ID_FICHA = CONTABIL_FICHA_DESPESA.ID_FICHA AND E.ID_ORGAO = CONTABIL_FICHA_DESPESA.ID_ORGAO AND E.ID_EXERCICIO = CONTABIL_FICHA_DESPESA.ID_EXERCICIO)";
        campo("ID_FICHA", "Ficha", Types.INTEGER, 60);
        campo("ID_UNIDADE", "Unidade", Types.VARCHAR, 80);
        campo("ID_PROJETO", "Projeto", Types.VARCHAR, 70);
        campo("ID_REGDESPESA", "Despesa", Types.VARCHAR, 300).exibir(nome("CONTABIL_DESPESA", "ID_REGDESPESA", "ID_DESPESA || ' ' || NOME", "ID_REGDESPESA"));
        campo("ID_APLICACAO", "Aplicação", Types.VARCHAR, 90);
        campo("VL_ORCADA", "Orçada", Types.DOUBLE, 100);
        campo("EMPENHADO", "Empenhado", Types.DOUBLE, 100).exibir(empenhado);
        campo("SALDO", "Saldo", Types.DOUBLE, 100).exibir("(COALESCE(VL_ORCADA, 0) - " + empenhado + ")");
        fixo("ID_ORGAO", id_orgao);
        fixo("ID_EXERCICIO", id_exercicio);
        ordem("ID_FICHA");
        somenteConsulta();
        preencherGrid();
    }

    @Override
    protected CadastroTabelaCad abrirCadastro(String[] chaveValor) {
        return null;
    }
}
