// Replacement written for this program: the shared administration register of expense budget lines (CONTABIL_FICHA_DESPESA).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Expense budget lines (fichas) of one organ and exercise. */
public class FichaDespesa extends CadastroTabela {

    public FichaDespesa(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria,
            boolean administrador, String login, byte mes) {
        super(acesso, callback, "Ficha de despesa", "CONTABIL_FICHA_DESPESA", "ID_FICHA", "ID_ORGAO", "ID_EXERCICIO");
        String ex = " WHERE ID_EXERCICIO = ?";
        campo("ID_FICHA", "Ficha", Types.INTEGER, 60).obrigatorio();
        campo("ID_UNIDADE", "Unidade", Types.VARCHAR, 300).obrigatorio()
                .lista("SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE" + ex + " AND ID_ORGAO = ? ORDER BY ID_UNIDADE", id_exercicio, id_orgao);
        campo("ID_REGFUNCAO", "Sub-função", Types.INTEGER, 300).obrigatorio().soForm()
                .lista("SELECT ID_REGFUNCAO, ID_FUNCAO || ' ' || NOME FROM CONTABIL_FUNCAO WHERE NIVEL = 2 ORDER BY ID_FUNCAO");
        campo("ID_PROGRAMA", "Programa", Types.VARCHAR, 80).obrigatorio()
                .lista("SELECT DISTINCT ID_PROGRAMA, NOME FROM CONTABIL_PROGRAMA" + ex + " ORDER BY ID_PROGRAMA", id_exercicio);
        campo("ID_PROJETO", "Projeto/Atividade", Types.VARCHAR, 90).obrigatorio()
                .lista("SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO" + ex + " AND ID_ORGAO = ? ORDER BY ID_PROJETO", id_exercicio, id_orgao);
        campo("ID_REGDESPESA", "Despesa", Types.INTEGER, 300).obrigatorio()
                .lista("SELECT ID_REGDESPESA, ID_DESPESA || ' ' || NOME FROM CONTABIL_DESPESA" + ex + " ORDER BY ID_DESPESA", id_exercicio)
                .exibir(nome("CONTABIL_DESPESA", "ID_REGDESPESA", "ID_DESPESA || ' ' || NOME", "ID_REGDESPESA"));
        campo("ID_RECURSO", "Fonte de recurso", Types.VARCHAR, 120).obrigatorio()
                .lista("SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL = 0 ORDER BY ID_RECURSO");
        campo("ID_APLICACAO", "Código de aplicação", Types.VARCHAR, 120).obrigatorio()
                .lista("SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL >= 1 ORDER BY ID_RECURSO");
        campo("VL_ORCADA", "Valor orçado", Types.DOUBLE, 120);
        campo("TIPO_FICHA", "Tipo", Types.CHAR, 100).opcoes("O", "Orçamentária", "E", "Extra").soForm();
        campo("CONVENIO", "Convênio", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não").soForm();
        campo("CONSORCIO", "Consórcio", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não").soForm();
        fixo("ID_ORGAO", id_orgao);
        fixo("ID_EXERCICIO", id_exercicio);
        ordem("ID_FICHA");
        preencherGrid();
    }
}
