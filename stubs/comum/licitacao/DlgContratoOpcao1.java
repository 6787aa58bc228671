// Replacement written for this program: the print-out of the contracts of an organ, in force or all.
package comum.licitacao;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

/** Contracts (and amendments) of the organ: in force today, ended, or all. */
public class DlgContratoOpcao1 extends DlgRelatorio {

    private final String id_orgao;

    public DlgContratoOpcao1(Acesso acesso, String titulo, String id_orgao, String login, String rodape) {
        super(null, acesso, titulo);
        this.id_orgao = id_orgao;
        opcoes("Contratos:", "V", "Vigentes", "E", "Encerrados", "T", "Todos");
        montar();
    }

    @Override
    protected void imprimir() {
        String cond = "V".equals(getOpcao()) ? "AND (C.DT_TERMINO IS NULL OR C.DT_TERMINO >= CURRENT_DATE) "
                : "E".equals(getOpcao()) ? "AND C.DT_TERMINO < CURRENT_DATE " : "";
        Listagem.exibir(acesso, getTitle(), getTextoOpcao(), new String[]{"Contrato", "Fornecedor", "Objeto", "Início", "Término", "Valor"},
                "SELECT C.ID_CONTRATO, F.NOME, C.OBJETO, C.DT_INICIO, C.DT_TERMINO, C.VALOR FROM CONTABIL_CONTRATO C "
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO WHERE C.ID_ORGAO = ? " + cond
                + "ORDER BY C.ID_CONTRATO", id_orgao);
    }
}
