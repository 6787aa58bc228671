/*
 * Lists, one row per item, the ordens de pagamento flagged as exported by OBN 601 within the
 * chosen period of the exercício. The Banco do Brasil subclass reuses the same query with an extra
 * account condition, selected through the protected constructor.
 */
package contabil.pagamento.obn601;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

/**
 * Comprovante of the payments sent by OBN 601: the items of the ordens de pagamento exported by
 * OBN in the period, with the favored's bank data and value. DlgImprimirComprovanteObnBb limits
 * it to the accounts under the Banco do Brasil OBN agreement.
 */
public class DlgImprimirComprovante extends DlgRelatorio {

    /**
     * When true, the query adds a condition so only ordens whose account is under the OBN
     * agreement are kept.
     */
    private final boolean somenteConvenio;

    public DlgImprimirComprovante(Acesso acesso) {
        this(acesso, "Comprovante de Pagamento - OBN 601", false);
    }

    protected DlgImprimirComprovante(Acesso acesso, String titulo, boolean somenteConvenio) {
        super(null, acesso, titulo);
        this.somenteConvenio = somenteConvenio;
        // The period picker is limited to the current exercício.
        periodo(Global.exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        // The join on items gives an ordem with several items several rows. COALESCE keeps the
        // bank text non-null, so missing data shows as blanks between the slashes. With
        // somenteConvenio, the WHERE condition on C also drops ordens that have no account row.
        // Parameters bind in the order órgão, exercício, start date, end date.
        Listagem.exibir(acesso, getTitle().toUpperCase(), getPeriodo(), new String[]{"Ordem", "Data", "Favorecido", "CPF/CNPJ", "Banco / agência / conta", "Valor"},
                "SELECT O.ID_ORDEM, O.DATA, F.NOME, F.CPF_CNPJ, COALESCE(F.FEBRABAN, '') || ' / ' || COALESCE(F.BANCO_AGENCIA, '') || ' / ' || COALESCE(F.BANCO_CONTA, ''), I.VALOR\n"
                + "FROM CONTABIL_ORDEM_PAGTO O\n"
                + "INNER JOIN CONTABIL_ORDEM_ITEM I ON I.ID_ORDEM = O.ID_ORDEM AND I.ID_ORGAO = O.ID_ORGAO AND I.ID_EXERCICIO = O.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = O.ID_CONTA AND C.ID_ORGAO = O.ID_ORGAO\n"
                + "WHERE O.EXPORTADO_OBN601 = 'S' AND O.ID_ORGAO = ? AND O.ID_EXERCICIO = ? AND O.DATA BETWEEN ? AND ?"
                + (somenteConvenio ? " AND C.CONVENIO_OBN = 'S'" : "") + "\nORDER BY O.ID_ORDEM, F.NOME",
                Global.Orgao.id, Global.exercicio, getDataInicial(), getDataFinal());
    }
}
