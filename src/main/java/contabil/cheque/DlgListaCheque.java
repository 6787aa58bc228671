/*
 * Report dialog that lists the cheques of a date range. The list can be limited to one account and
 * can include cancelled cheques. ok builds the SQL by joining the period, account and cancellation
 * conditions and passes it, with a subtitle, to RptListaCheque.
 */
package contabil.cheque;

import componente.Acesso;
import componente.Util;

import contabil.DlgRelatorioBase;
import contabil.Global;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import relatorio.RptListaCheque;

/**
 * Listing of the cheques issued in a period, of one bank account or all, through RptListaCheque;
 * relatorio 2 is the listing of the cheque copies (the cancelled ones may be left in).
 */
public class DlgListaCheque extends DlgRelatorioBase {

    /**
     * 2 selects the copy title and the subtitle prefix. Any other value gives the plain listing,
     * and both use the same query.
     */
    private final int relatorio;
    private final JComboBox cbConta;
    private final JCheckBox chkCancelados;

    public DlgListaCheque(Frame dono, Acesso acesso, int relatorio) {
        super(dono, acesso, relatorio == 2 ? "Cópia de Cheques" : "Listagem de Cheques");
        this.relatorio = relatorio;
        adicionarPeriodo();
        cbConta = adicionar("Conta:", comboSql("SELECT ID_CONTA, NOME || ' ' || COALESCE(NUMERO, '') FROM CONTABIL_CONTA WHERE ID_ORGAO = ? AND CAIXA = 'N' ORDER BY ID_CONTA",
                true, Global.Orgao.id));
        chkCancelados = adicionar(null, check("Incluir cheques cancelados", false));
        montar();
        setLocationRelativeTo(dono);
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The payee prefers the fornecedor, taken from the cheque itself or else from its empenho,
        // and falls back to the name typed on the cheque. Bank and account come through left
        // joins, so cheques lacking them are still listed. An empty account choice drops the
        // account filter, and checking the box drops the cancellation filter. Ordering by account,
        // then date, then number groups the report by account.
        String sql = "SELECT C.GRUPO_CHEQUE, E.ID_EMPENHO, E.NUMERO AS ID_SUBEMPENHO, C.DATA, COALESCE(F.NOME, C.NOME) AS NOME, C.NUMERO AS NUM_CHEQUE,\n"
                + "E.TIPO_DESPESA, C.VALOR, C.ID_CONTA, B.NOME AS BANCO, CT.NUMERO AS NUM_CONTA, CT.NOME AS NOME_CONTA\n"
                + "FROM CONTABIL_CHEQUE C\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = C.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = COALESCE(C.ID_FORNECEDOR, E.ID_FORNECEDOR) AND F.ID_ORGAO = C.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_CONTA CT ON CT.ID_CONTA = C.ID_CONTA AND CT.ID_ORGAO = C.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = CT.ID_BANCO\n"
                + "WHERE C.ID_ORGAO = " + orgaos() + " AND C.DATA BETWEEN " + Util.parseSqlDate(data1()) + " AND " + Util.parseSqlDate(data2())
                + (id(cbConta).isEmpty() ? "" : " AND C.ID_CONTA = " + Integer.parseInt(id(cbConta)))
                + (chkCancelados.isSelected() ? "" : " AND C.DATA_CANCELAMENTO IS NULL")
                + "\nORDER BY C.ID_CONTA, C.DATA, C.NUMERO";
        // For relatorio 2 the subtitle becomes "- CÓPIA - " followed by the period text. Otherwise
        // it is "- " and the period.
        new RptListaCheque(this, acesso.getConexao(), sql, visualizar, (relatorio == 2 ? "- CÓPIA " : "") + "- " + periodo()).exibirRelatorio();
    }
}
