// Replacement written for this program: the shared administration register of suppliers and creditors (FORNECEDOR).
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;
import comum.cadastro.CadastroTabelaCad;

import java.sql.Types;

/** Suppliers/creditors of one organ. */
public class Fornecedor extends CadastroTabela {

    boolean validarPasep;

    public Fornecedor(Callback callback, Acesso acesso, String id_orgao, int competencia, boolean camposComplementares) {
        this(callback, acesso, id_orgao, competencia, camposComplementares, null);
    }

    public Fornecedor(Callback callback, Acesso acesso, String id_orgao, int competencia, boolean camposComplementares, String login) {
        this(acesso, callback, id_orgao, camposComplementares);
        preencherGrid();
    }

    Fornecedor(Acesso acesso, Callback callback, String id_orgao, boolean camposComplementares) {
        super(acesso, callback, "Credor/Fornecedor", "FORNECEDOR", "ID_FORNECEDOR", "ID_ORGAO");
        campo("ID_FORNECEDOR", "Código", Types.INTEGER, 70).soGrid();
        campo("NOME", "Nome", Types.VARCHAR, 350).obrigatorio();
        campo("FANTASIA", "Nome fantasia", Types.VARCHAR, 300).soForm();
        campo("CPF_CNPJ", "CPF/CNPJ", Types.VARCHAR, 140).obrigatorio();
        campo("ID_TIPO", "Tipo", Types.INTEGER, 250).soForm().lista("SELECT ID_TIPO, NOME FROM FORNECEDOR_TIPO ORDER BY NOME");
        campo("ENDERECO", "Endereço", Types.VARCHAR, 350).soForm();
        campo("NUMERO", "Número", Types.VARCHAR, 80).soForm();
        campo("BAIRRO", "Bairro", Types.VARCHAR, 250).soForm();
        campo("CIDADE", "Cidade", Types.VARCHAR, 250);
        campo("ESTADO", "UF", Types.VARCHAR, 50).mascara("UU");
        campo("CEP", "CEP", Types.VARCHAR, 100).mascara("#####-###").soForm();
        campo("FONE", "Telefone", Types.VARCHAR, 140).soForm();
        campo("E_MAIL", "E-mail", Types.VARCHAR, 300).soForm();
        campo("ID_BANCO", "Banco", Types.VARCHAR, 250).soForm().lista("SELECT ID_BANCO, NOME FROM CONTABIL_BANCO ORDER BY ID_BANCO");
        campo("BANCO_AGENCIA", "Agência", Types.VARCHAR, 100).soForm();
        campo("BANCO_CONTA", "Conta", Types.VARCHAR, 140).soForm();
        campo("PIS", "PIS/PASEP", Types.VARCHAR, 140).soForm();
        if (camposComplementares) {
            campo("ATIVIDADE", "Atividade", Types.VARCHAR, 300).soForm().lista("SELECT NOME, NOME AS DESCRICAO FROM FORNECEDOR_ATIVIDADE ORDER BY 1");
            campo("INSS", "Retém INSS", Types.CHAR, 60).opcoes("N", "Não", "S", "Sim").soForm();
            campo("IRRF", "Retém IRRF", Types.CHAR, 60).opcoes("N", "Não", "S", "Sim").soForm();
            campo("COD_GPS", "Código GPS", Types.INTEGER, 100).soForm();
        }
        campo("INATIVO", "Inativo", Types.CHAR, 60).opcoes("N", "Não", "S", "Sim").soForm();
        fixo("ID_ORGAO", id_orgao);
        gerar("ID_FORNECEDOR");
        ordem("NOME");
    }

    /** With the PIS/PASEP check on, a person (CPF) can only be saved with a PIS/PASEP number. */
    public void setValidarPasep(boolean validarPasep) {
        this.validarPasep = validarPasep;
    }

    @Override
    protected CadastroTabelaCad abrirCadastro(String[] chaveValor) {
        return new FornecedorCad(this, chaveValor, null);
    }
}
