// Replacement written for this program: the shared administration register of entities and political parties.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Entities and political parties (CONTABIL_ENTIDADE_PARTIDO) of one organ and exercise. */
public class EntidadePartido extends CadastroTabela {

    public EntidadePartido(Acesso acesso, Callback callback, int id_exercicio, String id_orgao) {
        super(acesso, callback, "Entidade/Partido Político", "CONTABIL_ENTIDADE_PARTIDO", "ID_ENTIDADE", "ID_ORGAO", "ID_EXERCICIO");
        campo("ID_ENTIDADE", "Código", Types.INTEGER, 80).soGrid();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        campo("CPF_CNPJ", "CNPJ", Types.VARCHAR, 140).mascara("##.###.###/####-##");
        campo("TIPO", "Tipo", Types.CHAR, 100).opcoes("E", "Entidade", "P", "Partido Político").obrigatorio();
        fixo("ID_ORGAO", id_orgao);
        fixo("ID_EXERCICIO", id_exercicio);
        gerar("ID_ENTIDADE");
        preencherGrid();
    }
}
