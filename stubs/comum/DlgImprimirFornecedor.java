// Replacement written for this program: the print-out dialog of the shared module listing the suppliers of an organ (FORNECEDOR).
package comum;

import componente.Acesso;

/** Suppliers of the organ, active or inactive, by name or code. */
public class DlgImprimirFornecedor extends DlgRelatorio {

    private final String id_orgao;

    public DlgImprimirFornecedor(Acesso acesso, String id_orgao, String login, String rodape, String exercicio) {
        super(null, acesso, "Relação de Credores/Fornecedores");
        this.id_orgao = id_orgao;
        opcoes("Situação:", "N", "Ativos", "S", "Inativos");
        montar();
    }

    @Override
    protected void imprimir() {
        Listagem.exibir(acesso, getTitle(), getTextoOpcao(), new String[]{"Código", "Nome", "CPF/CNPJ", "Endereço", "Cidade", "Telefone"},
                "SELECT ID_FORNECEDOR, NOME, CPF_CNPJ, ENDERECO, CIDADE, FONE FROM FORNECEDOR WHERE ID_ORGAO = ? AND COALESCE(INATIVO, 'N') = ? ORDER BY NOME",
                id_orgao, getOpcao());
    }
}
