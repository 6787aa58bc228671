// Replacement written for this program: the query of the revenue budget lines and their collection.
package comum;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;
import comum.cadastro.CadastroTabelaCad;

import java.sql.Types;

/** Revenue lines of the organ and exercise: forecast, collected (REO less its annulments ROA, stored negative) and what is left to collect. */
public class PesquisarReceita extends CadastroTabela {

    public PesquisarReceita(Acesso acesso, Callback callback, int id_exercicio, String id_orgao) {
        super(acesso, callback, "Pesquisar Receita", "CONTABIL_FICHA_RECEITA", "ID_FICHA", "ID_ORGAO", "ID_EXERCICIO");
        String arrecadado = "(SELECT COALESCE(SUM(CASE WHEN L.TIPO IN ('REO', 'ROA') THEN L.VALOR ELSE 0 END), 0) FROM CONTABIL_LANCTO_RECEITA L "
                + "WHERE L.ID_FICHA = CONTABIL_FICHA_RECEITA.ID_FICHA AND L.ID_ORGAO = CONTABIL_FICHA_RECEITA.ID_ORGAO AND L.ID_EXERCICIO = CONTABIL_FICHA_RECEITA.ID_EXERCICIO)";
        campo("ID_FICHA", "Ficha", Types.INTEGER, 60);
        campo("ID_REGRECEITA", "Receita", Types.VARCHAR, 350).exibir(nome("CONTABIL_RECEITA", "ID_REGRECEITA", "ID_RECEITA || ' ' || NOME", "ID_REGRECEITA"));
        campo("ID_APLICACAO", "Aplicação", Types.VARCHAR, 90);
        campo("VL_ORCADA", "Prevista", Types.DOUBLE, 100);
        campo("ARRECADADO", "Arrecadada", Types.DOUBLE, 100).exibir(arrecadado);
        campo("SALDO", "A arrecadar", Types.DOUBLE, 100).exibir("(COALESCE(VL_ORCADA, 0) - " + arrecadado + ")");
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
