// Replacement written for this program: the shared administration register of administrative units (CONTABIL_UNIDADE).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Budget and executing units of one organ and exercise. */
public class UnidadeAdm extends CadastroTabela {

    public UnidadeAdm(Callback callback, String id_orgao, Acesso acesso, String ano, int id_exercicio) {
        super(acesso, callback, "Unidade Administrativa", "CONTABIL_UNIDADE", "ID_UNIDADE", "ID_EXERCICIO");
        campo("ID_UNIDADE", "Código", Types.VARCHAR, 90).mascara("##.##.##").obrigatorio();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        campo("TIPO_UNIDADE", "Tipo", Types.CHAR, 120).opcoes("O", "Órgão", "U", "Unidade", "E", "Executora").obrigatorio();
        campo("ID_TRIBUNAL", "Código no Tribunal", Types.INTEGER, 100).soForm();
        campo("SECRETARIO", "Responsável", Types.VARCHAR, 300).soForm();
        campo("CARGO", "Cargo", Types.VARCHAR, 300).soForm();
        campo("CPF", "CPF", Types.VARCHAR, 120).mascara("###.###.###-##").soForm();
        fixo("ID_ORGAO", id_orgao);
        fixo("ID_EXERCICIO", id_exercicio);
        ordem("ID_UNIDADE");
        preencherGrid();
    }
}
