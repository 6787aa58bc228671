// Replacement written for this program: the shared administration register of government programmes (CONTABIL_PROGRAMA).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Programmes of one exercise, each under a sub-function (ID_REGFUNCAO). */
public class Programa extends CadastroTabela {

    public Programa(Acesso acesso, Callback callback, String login, String sistema, boolean administrador, int id_exercicio) {
        super(acesso, callback, "Programa", "CONTABIL_PROGRAMA", "ID_PROGRAMA", "ID_REGFUNCAO", "ID_EXERCICIO");
        campo("ID_PROGRAMA", "Código", Types.VARCHAR, 80).mascara("####").obrigatorio();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        campo("ID_REGFUNCAO", "Sub-função", Types.INTEGER, 300).obrigatorio()
                .lista("SELECT ID_REGFUNCAO, ID_FUNCAO || ' ' || NOME FROM CONTABIL_FUNCAO WHERE NIVEL = 2 ORDER BY ID_FUNCAO");
        fixo("ID_EXERCICIO", id_exercicio);
        ordem("ID_PROGRAMA");
        preencherGrid();
    }
}
