// Replacement written for this program: the shared administration register of public organs.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** The organs (CONTABIL_ORGAO) the data base holds. */
public class OrgPublico extends CadastroTabela {

    public OrgPublico(Acesso acesso, Callback callback) {
        super(acesso, callback, "Órgão Público", "CONTABIL_ORGAO", "ID_ORGAO");
        campo("ID_ORGAO", "Código", Types.VARCHAR, 90).mascara("##.##.##").obrigatorio();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        campo("CNPJ", "CNPJ", Types.VARCHAR, 140).mascara("##.###.###/####-##");
        campo("TIPO_ORGAO", "Tipo", Types.VARCHAR, 100).opcoes("P", "Prefeitura", "C", "Câmara", "A", "Autarquia", "F", "Fundação");
        campo("ENDERECO", "Endereço", Types.VARCHAR, 350).soForm();
        campo("BAIRRO", "Bairro", Types.VARCHAR, 250).soForm();
        campo("CIDADE", "Cidade", Types.VARCHAR, 250);
        campo("ESTADO", "Estado", Types.VARCHAR, 60);
        campo("CEP", "CEP", Types.VARCHAR, 100).mascara("#####-###").soForm();
        campo("ID_TRIBUNAL", "Código no Tribunal", Types.INTEGER, 100).soForm();
        campo("ATIVO", "Ativo", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não").soForm();
        preencherGrid();
    }
}
