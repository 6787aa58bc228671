/*
 * Bank bulletin over an account list supplied by the caller. The constructor fixes the period from
 * one month or from two typed dates. preencher() runs the caller's SELECT and then, for each
 * account, one prepared aggregate query on the bank movements. Each row shows the opening balance,
 * deposits, withdrawals and the resulting balance.
 */
package relatorio.tesouraria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.awt.Dialog;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import relatorio.RptLista;

/**
 * The bank bulletin by account type: for each account of the caller's SELECT (ID_CONTA, or the
 * account number when conciliado, then NOME, ID_BANCO, banco, ID_RECURSO, recurso, NUMERO,
 * TIPO_CONTA) the balance before the period, deposits, withdrawals and the balance at its end,
 * from the bank movements; saldo keeps only accounts with a balance, movimento only accounts with
 * movement in the period.
 */
public class RptBoletimBancoTipo extends RptLista {

    private final String sql;
    private final java.sql.Date d1, d2;
    private final boolean saldo, conciliado, movimento;

    public RptBoletimBancoTipo(Dialog dlg, Acesso acesso, Boolean visualizar, String sql, String subtitulo, boolean mensal, String data1, String data2,
            int mes, boolean saldo, boolean conciliado, String titulo, boolean movimento, boolean assinatura) {
        super(acesso, visualizar, titulo, subtitulo);
        this.sql = sql;
        // Typed dates may arrive quoted, so single quotes are stripped before parsing; in mensal
        // mode only mes is used.
        this.d1 = mensal ? inicioMes(mes) : sqlDate(data1.replace("'", ""));
        this.d2 = mensal ? fimMes(mes) : sqlDate(data2.replace("'", ""));
        this.saldo = saldo;
        this.conciliado = conciliado;
        this.movimento = movimento;
    }

    protected void preencher() throws Exception {
        rotulos("Conta", "Nome / Banco", "Tipo", "Saldo anterior", "Depósitos", "Retiradas", "Saldo atual");
        // In conciliado mode the first column is an account number, matched against every account
        // of the same organ with that number, so their movements are summed together.
        String conta = conciliado ? "M.ID_CONTA IN (SELECT ID_CONTA FROM CONTABIL_CONTA WHERE NUMERO = ? AND ID_ORGAO = M.ID_ORGAO)" : "M.ID_CONTA = ?";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT\n"
                + "SUM(CASE WHEN M.TRANSF_ANTERIOR = 'S' OR M.DATA < ? THEN (CASE WHEN M.ESPECIE = 'R' THEN -M.VALOR ELSE M.VALOR END) ELSE 0 END),\n"
                + "SUM(CASE WHEN M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'D' AND M.DATA BETWEEN ? AND ? THEN M.VALOR ELSE 0 END),\n"
                + "SUM(CASE WHEN M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'R' AND M.DATA BETWEEN ? AND ? THEN M.VALOR ELSE 0 END)\n"
                + "FROM CONTABIL_MOVIMENTO_BANCO M WHERE M.ID_ORGAO = ? AND M.ID_EXERCICIO = ? AND M.DATA <= ? AND " + conta)) {
            Vector<Object[]> contas = acesso.getMatrizPura(sql);
            for (Object[] c : contas) {
                // The order follows the placeholders: d1 for the opening cutoff, then the deposit
                // range, the withdrawal range, organ, exercise and d2 as the upper cutoff, and
                // finally the account key as text or integer.
                Object[] p = {d1, d1, d2, d1, d2, Global.Orgao.id, Global.exercicio, d2, conciliado ? Util.extrairStr(c[0]) : (Object) Util.extrairInteiro(c[0])};
                for (int i = 0; i < p.length; i++) {
                    ps.setObject(i + 1, p[i]);
                }
                double ant, dep, ret;
                try (ResultSet rs = ps.executeQuery()) {
                    // An aggregate without GROUP BY always returns one row; an account with no
                    // movement gives SQL nulls, which getDouble reads as 0.
                    rs.next();
                    ant = rs.getDouble(1);
                    dep = rs.getDouble(2);
                    ret = rs.getDouble(3);
                }
                // Opening 1000, deposits 300 and withdrawals 200 give 1100. Movements flagged
                // TRANSF_ANTERIOR count only toward the opening balance, whatever their date.
                double atual = ant + dep - ret;
                // When saldo is set, balances within half a cent of zero count as zero.
                if ((saldo && Math.abs(atual) < 0.005) || (movimento && dep == 0 && ret == 0)) {
                    continue;
                }
                linha(Util.extrairStr(c[0]) + " " + Util.extrairStr(c[6]), Util.extrairStr(c[1]) + " - " + Util.extrairStr(c[3]), Util.extrairStr(c[7]), ant, dep, ret, atual);
            }
        }
    }
}
