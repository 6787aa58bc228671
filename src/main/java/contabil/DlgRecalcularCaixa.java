/*
 * Collects the distinct dates of the period that have a caixa row or a bank movement. On a new
 * transaction connection it calls Contabilizacao.atualizarCaixa twice per date, once with "REO"
 * and once with "REE". Everything commits together or is rolled back on the first failure, and the
 * exception then reaches the base dialog's error message.
 */
package contabil;

import componente.Acesso;
import componente.Util;
import comum.Contabilizacao;
import java.sql.Connection;
import java.util.List;

/**
 * Recalculates the daily cash (CONTABIL_CAIXA) of a period: every day with a caixa or a bank
 * movement is recomputed in date order from the day's movements and the previous day's balance,
 * through Contabilizacao.atualizarCaixa, in one transaction.
 */
public class DlgRecalcularCaixa extends DlgRelatorioBase {

    public DlgRecalcularCaixa(Acesso acesso) {
        super(null, acesso, "RECALCULAR CAIXA");
        adicionarPeriodo();
        montar();
        labSubTitulo.setText("Informe o período a recalcular");
        setAcao("Recalcular");
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // UNION drops dates found in both tables, and ORDER BY 1 gives the ascending order the
        // day-by-day recomputation depends on.
        List<Object[]> datas = consultar("SELECT DATA FROM CONTABIL_CAIXA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND DATA BETWEEN ? AND ?\n"
                + "UNION SELECT DATA FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND DATA BETWEEN ? AND ?\nORDER BY 1",
                Global.Orgao.id, Global.exercicio, data1(), data2(), Global.Orgao.id, Global.exercicio, data1(), data2());
        Connection c = acesso.novaTransacao();
        try {
            for (Object[] d : datas) {
                String data = Util.parseSqlToBrDate(d[0]);
                Contabilizacao.atualizarCaixa(c, data, "REO", Global.Orgao.id, Global.exercicio);
                Contabilizacao.atualizarCaixa(c, data, "REE", Global.Orgao.id, Global.exercicio);
            }
            c.commit();
        } catch (Exception e) {
            c.rollback();
            // The exception is rethrown after the rollback, so no day is kept and the success
            // message below is skipped.
            throw e;
        } finally {
            // The connection is closed on both paths. The message and dispose run only after a
            // commit.
            c.close();
        }
        Util.mensagemInformacao("Caixa recalculado: " + datas.size() + " dia(s).");
        dispose();
    }
}
