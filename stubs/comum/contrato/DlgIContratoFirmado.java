// Replacement written for this program: the print-out of the contracts signed in a period.
package comum.contrato;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

import java.awt.Frame;

/** Contracts and amendments of the organ that start in the period. */
public class DlgIContratoFirmado extends DlgRelatorio {

    private final String id_orgao;

    public DlgIContratoFirmado(Frame owner, Acesso acesso, String id_orgao, String usuario, int id_exercicio) {
        super(owner, acesso, "Contratos Firmados");
        this.id_orgao = id_orgao;
        periodo(id_exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        Listagem.exibir(acesso, getTitle(), getPeriodo(), new String[]{"Contrato", "Aditivo de", "Fornecedor", "Objeto", "Início", "Valor"},
                "SELECT C.ID_CONTRATO, C.ID_PARENTE, F.NOME, C.OBJETO, C.DT_INICIO, C.VALOR FROM CONTABIL_CONTRATO C "
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO "
                + "WHERE C.ID_ORGAO = ? AND C.DT_INICIO BETWEEN ? AND ? ORDER BY C.DT_INICIO, C.ID_CONTRATO", id_orgao, getDataInicial(), getDataFinal());
    }
}
