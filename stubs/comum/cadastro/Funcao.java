// Replacement written for this program: the shared administration register of government functions and sub-functions.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Functions (level 1) and sub-functions (level 2, under ID_PARENTE) of CONTABIL_FUNCAO. */
public class Funcao extends CadastroTabela {

    public Funcao(Callback callback, Acesso acesso) {
        super(acesso, callback, "Função", "CONTABIL_FUNCAO", "ID_REGFUNCAO");
        campo("ID_FUNCAO", "Código", Types.VARCHAR, 80).obrigatorio();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        campo("NIVEL", "Nível", Types.INTEGER, 80).opcoes("1", "Função", "2", "Sub-função").obrigatorio();
        campo("ID_PARENTE", "Função (da sub-função)", Types.INTEGER, 300)
                .lista("SELECT ID_REGFUNCAO, ID_FUNCAO || ' ' || NOME FROM CONTABIL_FUNCAO WHERE NIVEL = 1 ORDER BY ID_FUNCAO").soForm();
        gerar("ID_REGFUNCAO");
        ordem("ID_FUNCAO");
        preencherGrid();
    }
}
