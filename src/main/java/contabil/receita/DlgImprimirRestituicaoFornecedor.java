/*
 * Asks a period and sends one query to Listagem.exibir, with órgão, exercício and the two dates
 * bound in that order to its placeholders.
 */
package contabil.receita;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

/** Restitutions of revenue of the period by credor/fornecedor: each item under its fornecedor. */
public class DlgImprimirRestituicaoFornecedor extends DlgRelatorio {

    public DlgImprimirRestituicaoFornecedor(java.awt.Window parent, Acesso acesso) {
        super(parent, acesso, "Restituição de Receita por Credor/Fornecedor");
        periodo(Global.exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        // Ordered by fornecedor name, then date and restitution, so each fornecedor's items come
        // together. The first column joins id and name. If no fornecedor row matches, the name is
        // null, and in standard SQL that makes the whole concatenation null.
        Listagem.exibir(acesso, "RESTITUIÇÃO DE RECEITA POR CREDOR/FORNECEDOR", getPeriodo(),
                new String[]{"Fornecedor", "Restituição", "Data", "Documento", "Regularização", "Valor"},
                "SELECT I.ID_FORNECEDOR || ' - ' || F.NOME, R.ID_RESTITUICAO, R.DATA, I.DOCUMENTO, I.DT_REGULARIZACAO, I.VALOR FROM CONTABIL_RESTITUICAO R\n"
                + "INNER JOIN CONTABIL_RESTITUICAO_ITEM I ON I.ID_RESTITUICAO = R.ID_RESTITUICAO AND I.ID_ORGAO = R.ID_ORGAO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = I.ID_FORNECEDOR AND F.ID_ORGAO = I.ID_ORGAO\n"
                + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.DATA BETWEEN ? AND ?\n"
                + "ORDER BY F.NOME, R.DATA, R.ID_RESTITUICAO", Global.Orgao.id, Global.exercicio, getDataInicial(), getDataFinal());
    }
}
