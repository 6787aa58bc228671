/*
 * Builds the lines of a monthly bank conciliation in a fixed order. The balance at month end comes
 * first, then the month's movements or a single no-movement line, then cheques still pending and
 * unmatched adjustments at month end. Queries go through a RptConsultaSql used only for consultar,
 * so no layout is filled here and the caller renders the list of Tabela. On a database failure an
 * error is reported and the lines gathered so far are returned.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bank conciliation of one account in one month: the account's bank balance, its movements of the
 * month (compensated) and what is still pending at the end of the month (cheques not compensated
 * and adjustments the bank has not matched). getRelatorio gives the lines.
 */
public class RptConciliacaoBancoCompensado {

    /** Kind of a line of the conciliation. */
    public enum TipoConciliacao {
        /** A movement of the month. */
        Normal,
        /** The bank balance of the account at the end of the month. */
        SaldoConformeExtratoBancario,
        /** The account had no movement in the month. */
        SemMovimentacao,
        /** A cheque issued up to the month and not compensated by its end. */
        ChequeNaoCompensado,
        /** An adjustment debited by the entity and not yet matched by the bank. */
        DebitoNaoCorrespondido
    }

    /** One line of the conciliation. */
    public static class Tabela {

        private final TipoConciliacao tipo;
        private final String data;
        private final String documento;
        private final String historico;
        private final double deposito;
        private final double retirada;

        /**
         * Converts the raw query values at construction: the date becomes dd/mm/yyyy text, and
         * documento and historico go through Util.extrairStr. Deposit and withdrawal stay as
         * given.
         */
        public Tabela(TipoConciliacao tipo, Object data, Object documento, Object historico, double deposito, double retirada) {
            this.tipo = tipo;
            this.data = Util.parseSqlToBrDate(data);
            this.documento = Util.extrairStr(documento);
            this.historico = Util.extrairStr(historico);
            this.deposito = deposito;
            this.retirada = retirada;
        }

        public TipoConciliacao getTipo() {
            return tipo;
        }

        public String getData() {
            return data;
        }

        public String getDocumento() {
            return documento;
        }

        public String getHistorico() {
            return historico;
        }

        public double getDeposito() {
            return deposito;
        }

        public double getRetirada() {
            return retirada;
        }
    }

    /** Runs the queries of the account. */
    private final RptConsultaSql consulta;
    private final int mes;
    private final int idConta;
    private final String orgao;
    private final int exercicio;

    /**
     * mes, idConta, orgao and exercicio select the account and month; the other arguments
     * (dialog, period texts, entity, footer, user, note and flags) are those of the caller's
     * conciliation screen.
     */
    public RptConciliacaoBancoCompensado(Dialog dlg, Acesso acesso, boolean visualizar, String data1, String data2, String titulo,
            boolean compensados, String subtitulo, String observacao, int mes, int idConta, String orgao, int exercicio, String entidade,
            String rodape, String usuario, String assinatura, boolean controleInterno) {
        // The layout and sql are null because this instance only serves consultar and is never
        // filled.
        consulta = new RptConsultaSql(dlg, acesso, visualizar, null, titulo, null);
        this.mes = mes;
        this.idConta = idConta;
        this.orgao = orgao;
        this.exercicio = exercicio;
    }

    public List<Tabela> getRelatorio() {
        List<Tabela> lista = new ArrayList<>();
        // The month is clamped to 1..12, so an out-of-range mes still gives a valid date: mes 0
        // becomes January and 13 becomes December.
        Date inicio = Date.valueOf(java.time.LocalDate.of(exercicio, Math.max(1, Math.min(12, mes)), 1));
        // Takes the month end from lengthOfMonth, so February of a leap year ends on the 29th.
        Date fim = Date.valueOf(inicio.toLocalDate().withDayOfMonth(inicio.toLocalDate().lengthOfMonth()));
        try {
            // Balance up to the month's end: especie 'D' adds, every other especie subtracts. An
            // aggregate without GROUP BY returns one row, so get(0) always exists, and the unnamed
            // SUM is read through the C1 key that consultar adds.
            double saldo = Util.extrairDouble(consulta.consultar("SELECT SUM(CASE WHEN M.ESPECIE = 'D' THEN M.VALOR ELSE -M.VALOR END) FROM CONTABIL_MOVIMENTO_BANCO M"
                    + " WHERE M.ID_CONTA = ? AND M.ID_ORGAO = ? AND M.ID_EXERCICIO = ? AND M.DATA <= ?", idConta, orgao, exercicio, fim)
                    .get(0).get("C1"));
            // The balance line always comes first, dated at month end, with the balance in the
            // deposit column.
            lista.add(new Tabela(TipoConciliacao.SaldoConformeExtratoBancario, fim, "", "SALDO CONFORME EXTRATO BANCÁRIO", saldo, 0));
            List<Map<String, Object>> movimento = consulta.consultar("SELECT M.DATA, M.DOCUMENTO, M.HISTORICO, M.ESPECIE, M.VALOR FROM CONTABIL_MOVIMENTO_BANCO M"
                    + " WHERE M.ID_CONTA = ? AND M.ID_ORGAO = ? AND M.ID_EXERCICIO = ? AND M.DATA BETWEEN ? AND ? ORDER BY M.DATA, M.ID_LANCTO",
                    idConta, orgao, exercicio, inicio, fim);
            for (Map<String, Object> m : movimento) {
                // Anything other than 'D' is a withdrawal, so each value lands in exactly one of
                // the two columns.
                boolean deposito = "D".equals(m.get("ESPECIE"));
                lista.add(new Tabela(TipoConciliacao.Normal, m.get("DATA"), m.get("DOCUMENTO"), m.get("HISTORICO"),
                        deposito ? Util.extrairDouble(m.get("VALOR")) : 0, deposito ? 0 : Util.extrairDouble(m.get("VALOR"))));
            }
            // The placeholder appears only when the month had no movement, and the pending items
            // below still follow it.
            if (movimento.isEmpty()) {
                lista.add(new Tabela(TipoConciliacao.SemMovimentacao, fim, "", "SEM MOVIMENTAÇÃO NO MÊS", 0, 0));
            }
            // A cheque is pending when it was issued by month end, has a number other than a
            // single blank, and was neither cancelled nor regularized by then. Its value is net of
            // retention. There is no exercise filter, so cheques of earlier exercises still count.
            for (Map<String, Object> c : consulta.consultar("SELECT C.DATA, C.NUMERO, C.HISTORICO, C.VALOR - COALESCE(C.VL_RETENCAO, 0) AS VALOR"
                    + " FROM CONTABIL_CHEQUE C WHERE C.ID_CONTA = ? AND C.ID_ORGAO = ? AND C.DATA <= ? AND C.NUMERO <> ' '"
                    + " AND (C.DATA_CANCELAMENTO IS NULL OR C.DATA_CANCELAMENTO > ?) AND (C.DT_REGULARIZACAO IS NULL OR C.DT_REGULARIZACAO > ?)"
                    + " ORDER BY C.DATA, C.NUMERO", idConta, orgao, fim, fim, fim)) {
                lista.add(new Tabela(TipoConciliacao.ChequeNaoCompensado, c.get("DATA"), c.get("NUMERO"), c.get("HISTORICO"), 0, Util.extrairDouble(c.get("VALOR"))));
            }
            for (Map<String, Object> a : consulta.consultar("SELECT A.DATA, A.ID_CONCILIACAO, A.HISTORICO, A.VALOR FROM CONTABIL_SYRIRIA_CONCIL_AJUSTE A"
                    + " WHERE A.ID_CONTA = ? AND A.ID_ORGAO = ? AND A.ID_EXERCICIO <= ? AND A.DATA <= ? AND A.TIPO_AJUSTE = '1'"
                    + " AND (A.DT_REGULARIZACAO IS NULL OR A.DT_REGULARIZACAO > ?) ORDER BY A.DATA", idConta, orgao, exercicio, fim, fim)) {
                // Only type '1' adjustments of this or earlier exercises that are unregularized at
                // month end are listed. The conciliation id fills the document column and the
                // value goes to withdrawals.
                lista.add(new Tabela(TipoConciliacao.DebitoNaoCorrespondido, a.get("DATA"), a.get("ID_CONCILIACAO"), a.get("HISTORICO"), 0,
                        Util.extrairDouble(a.get("VALOR"))));
            }
        } catch (SQLException e) {
            // On failure the list keeps the lines added before the failing query, and the caller
            // still gets a list, never null.
            Util.erro("Falha ao obter a conciliação da conta " + idConta, e);
        }
        return lista;
    }
}
