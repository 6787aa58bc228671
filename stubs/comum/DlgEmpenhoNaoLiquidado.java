// Replacement written for this program: the print-out dialog of the shared module listing the commitments of a period not (fully) settled.
package comum;

import componente.Acesso;

/** Commitments of one kind (e.g. EMO) of the period whose value, less annulments (e.g. EOA) and settlements, is left. */
public class DlgEmpenhoNaoLiquidado extends DlgRelatorio {

    private final String empenho, anula, id_orgao;
    private final int id_exercicio;

    public DlgEmpenhoNaoLiquidado(Acesso acesso, String titulo, String empenho, String anula, String id_orgao, int id_exercicio, String usuario, String rodape) {
        super(null, acesso, titulo);
        this.empenho = empenho;
        this.anula = anula;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        periodo(id_exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        String anulado = "(SELECT COALESCE(SUM(A.VALOR), 0) FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.NUMERO = E.NUMERO "
                + "AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.TIPO_DESPESA = ?)";
        String liquidado = "(SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO)";
        Listagem.exibir(acesso, getTitle(), getPeriodo(), new String[]{"Empenho", "Data", "Ficha", "Credor", "Empenhado", "A liquidar"},
                "SELECT E.ID_EMPENHO, E.DATA, E.ID_FICHA, F.NOME, E.VALOR, E.VALOR - " + anulado + " - " + liquidado + " FROM CONTABIL_EMPENHO E "
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                + "WHERE E.TIPO_DESPESA = ? AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.DATA BETWEEN ? AND ? "
                + "AND E.VALOR - " + anulado + " - " + liquidado + " > 0 ORDER BY E.ID_EMPENHO",
                anula, empenho, id_orgao, id_exercicio, getDataInicial(), getDataFinal(), anula);
    }
}
