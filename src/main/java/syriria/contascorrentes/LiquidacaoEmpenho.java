/*
 * Collects the conta corrente 29 entries for one year and month. It follows the same steps as the
 * other readers: choose the ledger accounts, build a quoted IN list, and query
 * SYRIRIA_LIQUIDACAO_EMPENHO for rows whose debit or credit account is in that list. It then build
 * an entry for each matching side, merging entries that share a current-account id. The empenho is
 * identified by ID_EMPENHO and ID_EXERCICIO_EMPENHO. A missing date is handled differently on the
 * two sides: the credit side tolerates it when the target month is 13.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.LiquidacaoEmpenho_;
import syriria.ppl.xml.MovimentoContabil_;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiquidacaoEmpenho {

    private java.sql.Connection transacao;
    /**
     * Bound to ID_EXERCICIO and passed to the account lookup.
     */
    private int ano;
    /**
     * Concatenated as text into the ID_ORGAO IN clause.
     */
    private Conjunto orgaos;
    /**
     * Target month. It splits rows into opening balance and movement, and the value 13 relaxes the
     * credit-side date check.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * Chooses between MES <= mes, which also reads earlier months as opening balance, and MES =
     * mes, which reads the month alone.
     */
    private boolean calcularSaldoAnterior;

    public LiquidacaoEmpenho(java.sql.Connection transacao, int ano,
            Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.ano = ano;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
    }

    /**
     * Appends one aggregated entry per current-account id to entradas. It logs a warning and
     * returns early when no accounts are linked.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {
        Set<String> contasContabeis = new HashSet<String>();

        // The branch depends on Global.exercicio rather than ano. After 2017 the accounts linked
        // to code "29" are fetched; before that, a single fixed account is used.
        if (Global.exercicio > 2017) {
                List<String> contasContaCorrente = new ArrayList<String>();
                contasContaCorrente = Funcao.getContasContaCorrente(transacao, "29", ano);       
                for (String conta : contasContaCorrente) {
                    contasContabeis.add(conta);
                }
        } else {

            contasContabeis.add("622920103");
        }

        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 29 - LIQUIDAÇÃO DO EMPENHO não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Produces a list such as ('622920103') for the fixed account. The IN list uses the same
        // quoting for any number of accounts.
        StringBuffer contas = new StringBuffer();

        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }

        contas.append(")");

        // Aggregates by getIdCorrente(); later entries with the same id are added into the first
        // one stored.
        Map<String, ContaCorrente> liquidacao_empenho = new HashMap<String, ContaCorrente>();

        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_ORGAO,\n"
                + "ID_EMPENHO,\n"
                + "DATA,\n"
                + "UE,\n"
                + "UO,\n"
                + "ID_EXERCICIO_EMPENHO,\n"
                + "MES,\n"
                + "VALOR\n"
                + "from SYRIRIA_LIQUIDACAO_EMPENHO D\n"
                + "where\n"
                + "ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contas + " or ID_PLANO_CREDITO in " + contas + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        PreparedStatement ps = transacao.prepareStatement(sql);

        // The exercise year fills the first placeholder and the month fills the second.
        ps.setInt(1, ano);

        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();

        while (rs.next()) {

            String id_debito = rs.getString("ID_PLANO_DEBITO");

            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // The debit and credit blocks are checked separately, so a row whose two sides both
            // match yields two entries.
            if (contasContabeis.contains(id_debito)) {

                LiquidacaoEmpenho_ l = new LiquidacaoEmpenho_();

                l.setContaContabil(id_debito);

                l.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                l.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                l.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));

                // The empenho number uses its own exercise column, not the ano field, so entries
                // from earlier exercises keep their original year.
                int id_exercicio_emp = rs.getInt("ID_EXERCICIO_EMPENHO");

                l.getNumeroEmpenho().setAno(id_exercicio_emp);

                int id_empenho = rs.getInt("ID_EMPENHO");

                l.getNumeroEmpenho().setNumero(id_empenho);

                Date dt = rs.getDate("DATA");

                // On the debit side, any missing date is fatal for the row: it is logged as
                // critical with an id such as "Empenho: 12/2019" and skipped.
                if (dt == null) {
                    String id = "Empenho: " + id_empenho + "/" + id_exercicio_emp;
                    log.addLogItem("Liquidação de empenho - Conta: " + id_debito, "Empenho sem liquidação ou data da liquidação inválida.", id, TipoItemLog.Critico);
                    continue;
                }

                l.setDataLiquidacao(new java.util.Date(dt.getTime()));

                double vl = rs.getDouble("VALOR");

                double vl_inicial;

                // lançamentos de meses anteriores compõem o saldo inicial
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0d;
                } else {
                    vl_inicial = 0d;
                }

                // The debit values go in the second and fourth amount positions, flagged by
                // whether NATUREZA_DEBITO is "C". The entry is kept only if the call returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(l.getMovimentoContabil(),
                        0d,
                        vl_inicial,
                        0d,
                        vl,
                        rs.getString("NATUREZA_DEBITO").equals("C"))) {

                    ContaCorrente cc = liquidacao_empenho.get(l.getIdCorrente());

                    if (cc == null) {
                        liquidacao_empenho.put(l.getIdCorrente(), l);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), l.getMovimentoContabil());
                    }
                }
            }

            // The credit side repeats the debit steps with the credit account and nature.
            if (contasContabeis.contains(id_credito)) {

                LiquidacaoEmpenho_ l = new LiquidacaoEmpenho_();

                l.setContaContabil(id_credito);

                l.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                l.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                l.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));

                int id_exercicio_emp = rs.getInt("ID_EXERCICIO_EMPENHO");

                l.getNumeroEmpenho().setAno(id_exercicio_emp);

                int id_empenho = rs.getInt("ID_EMPENHO");

                l.getNumeroEmpenho().setNumero(id_empenho);

                Date dt = rs.getDate("DATA");

                // Unlike the debit side, a missing date is accepted when mes is 13. In any other
                // month the row is logged and skipped.
                if (dt == null && mes != 13) {
                    String id = "Empenho: " + id_empenho + "/" + id_exercicio_emp;
                    log.addLogItem("Liquidação de empenho - Conta: " + id_credito, "Empenho sem liquidação ou data da liquidação inválida.", id, TipoItemLog.Critico);
                    continue;
                }

                // no mês 13 a data pode estar em branco
                if (dt != null) {
                    l.setDataLiquidacao(new java.util.Date(dt.getTime()));
                }

                double vl = rs.getDouble("VALOR");

                double vl_inicial;

                // With calcularSaldoAnterior false, every row has MES equal to mes, so vl_inicial
                // is always 0 here.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0d;
                } else {
                    vl_inicial = 0d;
                }

                // The credit values go in the first and third positions, and the flag comes from
                // NATUREZA_CREDITO.
                if (MovimentoContabil_.fixarMovimentoContabil(l.getMovimentoContabil(),
                        vl_inicial,
                        0d,
                        vl,
                        0d,
                        rs.getString("NATUREZA_CREDITO").equals("C"))) {

                    ContaCorrente cc = liquidacao_empenho.get(l.getIdCorrente());

                    if (cc == null) {
                        liquidacao_empenho.put(l.getIdCorrente(), l);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), l.getMovimentoContabil());
                    }
                }
            }
        }

        // Hands the merged entries to the caller; the order follows the HashMap and is not fixed.
        entradas.addAll(liquidacao_empenho.values());

        // Closing the statement releases the result set as well.
        rs.getStatement().close();
    }
}
