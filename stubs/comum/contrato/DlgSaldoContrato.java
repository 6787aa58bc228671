// Replacement written for this program: the print-out of the balance of the contracts (CONTABIL_CONTRATO less the commitments that name them).
package comum.contrato;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

import java.awt.Frame;

/** Per contract of the organ: its value with amendments, what was committed (EMO less its annulments EOA, stored negative) and the balance. */
public class DlgSaldoContrato extends DlgRelatorio {

    static final String TOTAL = "(C.VALOR + (SELECT COALESCE(SUM(A.VALOR), 0) FROM CONTABIL_CONTRATO A WHERE A.ID_PARENTE = C.ID_CONTRATO AND A.ID_ORGAO = C.ID_ORGAO))";
    static final String EMPENHADO = "(SELECT COALESCE(SUM(CASE WHEN E.TIPO_DESPESA IN ('EMO', 'EOA') THEN E.VALOR ELSE 0 END), 0) "
            + "FROM CONTABIL_EMPENHO E WHERE E.ID_CONTRATO = C.ID_CONTRATO AND E.ID_ORGAO = C.ID_ORGAO)";
    /** Contracts (not amendments) of the organ, with supplier, term, total, committed and balance. */
    public static final String SQL = "SELECT C.ID_CONTRATO, F.NOME, C.DT_TERMINO, " + TOTAL + ", " + EMPENHADO + ", " + TOTAL + " - " + EMPENHADO
            + " FROM CONTABIL_CONTRATO C LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO "
            + "WHERE C.ID_ORGAO = ? AND C.ID_PARENTE IS NULL ";

    private final String id_orgao;
    private final boolean somenteComSaldo;

    public DlgSaldoContrato(Frame owner, Acesso acesso, String id_orgao, String usuario, boolean somenteComSaldo) {
        super(owner, acesso, "Saldo de Contratos");
        this.id_orgao = id_orgao;
        this.somenteComSaldo = somenteComSaldo;
        opcoes("Contratos:", "V", "Vigentes", "T", "Todos");
        montar();
    }

    /** Takes the option at this position out of the list. */
    public void disableItens(int item) {
        if (item >= 0 && item < cmbOpcao.getItemCount()) {
            cmbOpcao.removeItemAt(item);
        }
    }

    @Override
    protected void imprimir() {
        String cond = ("V".equals(getOpcao()) ? "AND (C.DT_TERMINO IS NULL OR C.DT_TERMINO >= CURRENT_DATE) " : "")
                + (somenteComSaldo ? "AND " + TOTAL + " - " + EMPENHADO + " > 0 " : "");
        Listagem.exibir(acesso, getTitle(), getTextoOpcao(), new String[]{"Contrato", "Fornecedor", "Término", "Valor", "Empenhado", "Saldo"},
                SQL + cond + "ORDER BY C.ID_CONTRATO", id_orgao);
    }
}
