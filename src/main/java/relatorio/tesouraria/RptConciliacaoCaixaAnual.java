/*
 * Lists the exercise month by month from the organ's daily cash records. One query reads every
 * record in date order, the loop folds the records into per-month totals, and a final pass prints
 * one row for each month that has records.
 */
package relatorio.tesouraria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import relatorio.RptLista;

/**
 * The cash of the exercise month by month from the daily caixa records (CONTABIL_CAIXA): the
 * balance at the start of the month, the inflows (revenue, extra revenue, active transfers, bank
 * withdrawals, payment annulments), the outflows (revenue annulments, payments, extra payments,
 * passive transfers, bank deposits) and the balance at the end of the month.
 */
public class RptConciliacaoCaixaAnual extends RptLista {

    private final int exercicio;

    public RptConciliacaoCaixaAnual(Acesso acesso, boolean visualizar, String subtitulo, int exercicio) {
        super(acesso, visualizar, "CONCILIAÇÃO ANUAL DO CAIXA - " + exercicio, subtitulo);
        this.exercicio = exercicio;
    }

    protected void preencher() throws Exception {
        rotulos("Mês", "", "", "Saldo anterior", "Entradas", "Saídas", "Saldo atual");
        // Rows are indexed by month number 1 to 12, with row 0 left empty; the columns are the
        // opening balance, inflows, outflows and closing balance.
        double[][] m = new double[13][4];
        boolean[] tem = new boolean[13];
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT DATA, SALDO_ANTERIOR, SALDO_ATUAL,\n"
                + "COALESCE(VL_RECEITA, 0) + COALESCE(VL_RECEITA_EXTRA, 0) + COALESCE(VL_INTER_ATIVA, 0) + COALESCE(VL_RETIRADA, 0) + COALESCE(VL_ANULA_PAGTO, 0) AS ENTRADA,\n"
                + "COALESCE(VL_ANULA_RECEITA, 0) + COALESCE(VL_PAGTO, 0) + COALESCE(VL_PAGTO_EXTRA, 0) + COALESCE(VL_INTER_PASSIVA, 0) + COALESCE(VL_DEPOSITO, 0) AS SAIDA\n"
                + "FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY DATA, ID_CAIXA")) {
            ps.setInt(1, exercicio);
            ps.setString(2, Global.Orgao.id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    int mes = Util.getMes(rs.getDate("DATA"));
                    // The first record of a month, in date and ID_CAIXA order, supplies its
                    // opening balance; later records only add to the totals.
                    if (!tem[mes]) {
                        m[mes][0] = rs.getDouble("SALDO_ANTERIOR");
                        tem[mes] = true;
                    }
                    m[mes][1] += rs.getDouble("ENTRADA");
                    m[mes][2] += rs.getDouble("SAIDA");
                    // This is overwritten on every record, so the month's closing balance is that
                    // of its last record, for example the last January date that has a record.
                    m[mes][3] = rs.getDouble("SALDO_ATUAL");
                }
            }
        }
        for (int i = 1; i <= 12; i++) {
            // Months with no record are skipped rather than shown as zero.
            if (tem[i]) {
                linha(String.valueOf(i), Util.getNomeMes(i), "", m[i]);
            }
        }
    }
}
