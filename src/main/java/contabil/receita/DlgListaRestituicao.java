/*
 * Asks a period and passes Listagem.exibir one query over the restitution items with IS_CHEQUE
 * 'S', bound to órgão, exercício and the two dates.
 */
package contabil.receita;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

/** Listing of the cheques of the restitutions of revenue of the period (items paid by cheque). */
public class DlgListaRestituicao extends DlgRelatorio {

    public DlgListaRestituicao(java.awt.Window parent, Acesso acesso) {
        super(parent, acesso, "Listagem de Cheques de Restituição");
        periodo(Global.exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        // Cancelled items are still listed, with their DATA_CANCELAMENTO in a column of its own.
        // Rows of the same day sort by DOCUMENTO.
        Listagem.exibir(acesso, "LISTAGEM DE CHEQUES DE RESTITUIÇÃO", getPeriodo(),
                new String[]{"Restituição", "Data", "Fornecedor", "Documento", "Cancelamento", "Valor"},
                "SELECT R.ID_RESTITUICAO, R.DATA, F.NOME, I.DOCUMENTO, I.DATA_CANCELAMENTO, I.VALOR FROM CONTABIL_RESTITUICAO R\n"
                + "INNER JOIN CONTABIL_RESTITUICAO_ITEM I ON I.ID_RESTITUICAO = R.ID_RESTITUICAO AND I.ID_ORGAO = R.ID_ORGAO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = I.ID_FORNECEDOR AND F.ID_ORGAO = I.ID_ORGAO\n"
                + "WHERE I.IS_CHEQUE = 'S' AND R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.DATA BETWEEN ? AND ?\n"
                + "ORDER BY R.DATA, I.DOCUMENTO", Global.Orgao.id, Global.exercicio, getDataInicial(), getDataFinal());
    }
}
