/*
 * Collects the conta corrente 15 entries for one year and month. exportar first builds the set of
 * ledger accounts to read and turns it into an SQL IN list. It then reads the matching rows of
 * SYRIRIA_IRP_NAO_PROCESSADO and creates an entry for each row side whose account is in the set.
 * Entries that share a current-account id are summed together, and the merged results are appended
 * to the caller's list. The constructor only stores the connection, filters and log that exportar
 * reads.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.InscricaoRPNaoProcessado_;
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

public class InscricaoRPNaoProcessado {

    /**
     * Used both for the account lookup and for the main query; it is not closed here.
     */
    private java.sql.Connection transacao;
    /**
     * Bound to ID_EXERCICIO and also passed to the linked-account lookup.
     */
    private int ano;
    /**
     * Its string form is concatenated directly into the ID_ORGAO IN clause, so it must already
     * render as a valid SQL list.
     */
    private Conjunto orgaos;
    /**
     * Target month. Rows from earlier months become opening balance, and rows from this month
     * become movement.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * When true, the query uses MES <= mes, so earlier months are read and turned into opening
     * balance. When false, only MES = mes is read and every row counts as movement.
     */
    private boolean calcularSaldoAnterior;

    public InscricaoRPNaoProcessado(java.sql.Connection transacao, int ano,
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
     * Appends one aggregated entry per distinct current-account id to entradas. It returns without
     * touching entradas when no accounts are linked, and any SQLException from the lookup or the
     * query propagates.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        Set<String> contasContabeis = new HashSet<String>();

        // The year test reads Global.exercicio, not the ano field. After 2017 the accounts linked
        // to code "15" are fetched for ano; otherwise two fixed accounts are used.
        if (Global.exercicio > 2017) {
                List<String> contasContaCorrente = new ArrayList<String>();
                contasContaCorrente = Funcao.getContasContaCorrente(transacao, "15", ano);       
                for (String conta : contasContaCorrente) {
                    contasContabeis.add(conta);
                }
        } else {

            contasContabeis.add("631100000");
            contasContabeis.add("631200000");
        }

        // An empty set would give an empty IN list, so the method logs a warning and stops.
        if (contasContabeis.isEmpty()) {
            log.addLogItem("Conta Corrente", "Conta corrente 15 - INSCRIÇÃO DE RESTOS A PAGAR não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Builds a quoted IN list. For example, the two fixed accounts give ('631100000',
        // '631200000'), in the set's iteration order.
        StringBuffer contas = new StringBuffer();

        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }

        contas.append(")");

        // Keyed by getIdCorrente(). The first entry for an id is stored, and later ones are added
        // into its movement.
        Map<String, ContaCorrente> inscricao_rp_nao_processado = new HashMap<String, ContaCorrente>();

        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_EMPENHO,\n"
                + "DATA,\n"
                + "ID_ORGAO,\n"
                + "ANO,\n"
                + "MES,\n"
                + "UE,\n"
                + "VALOR,\n"
                + "UO,\n"
                + "TIPO,\n"
                + "ID_LANCTO\n"
                + "from SYRIRIA_IRP_NAO_PROCESSADO\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and "
                + "(ID_PLANO_CREDITO in " + contas + " or ID_PLANO_DEBITO in " + contas + ") and MES "
                + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        PreparedStatement ps = transacao.prepareStatement(sql);

        // Placeholder order: the exercise year first, then the month.
        ps.setInt(1, ano);

        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();

        while (rs.next()) {

            String id_debito = rs.getString("ID_PLANO_DEBITO");

            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // A row can match on its debit side, its credit side or both. Each matching side
            // builds its own entry, and the two are merged if they share an id.
            if (contasContabeis.contains(id_debito)) {

                InscricaoRPNaoProcessado_ ir = new InscricaoRPNaoProcessado_();

                ir.setContaContabil(id_debito);

                ir.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                ir.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                ir.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));

                ir.getNumeroEmpenho().setAno(rs.getInt("ANO"));
                ir.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                Date dt = rs.getDate("DATA");

                // A row without a date cannot be registered, so it is logged as critical with its
                // TIPO and ID_LANCTO and the loop moves to the next row.
                if (dt == null) {
                    log.addLogItem("Inscrição de restos não processados - Conta: " + id_debito, "Data em branco; Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                    continue;
                }

                ir.setDataInscricao(new java.util.Date(dt.getTime()));

                double vl = rs.getDouble("VALOR");

                // With mes = 5 and calcularSaldoAnterior true, a MES 3 row of 100 gives vl_inicial
                // 100 and vl 0, while a MES 5 row of 100 gives vl_inicial 0 and vl 100.
                double vl_inicial;
                
                // lançamentos de meses anteriores compõem o saldo inicial
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0d;
                } else {
                    vl_inicial = 0d;
                }

                // The debit side passes its values as the second and fourth amounts, and the flag
                // is whether NATUREZA_DEBITO equals "C". The entry is used only when this call
                // returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(ir.getMovimentoContabil(),
                        0d,
                        vl_inicial,
                        0d,
                        vl,
                        rs.getString("NATUREZA_DEBITO").equals("C"))) {

                    // The entry just built is stored only if its id is new. Otherwise it serves
                    // only as the source for acumular and is then dropped.
                    ContaCorrente cc = inscricao_rp_nao_processado.get(ir.getIdCorrente());

                    if (cc == null) {
                        inscricao_rp_nao_processado.put(ir.getIdCorrente(), ir);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), ir.getMovimentoContabil());
                    }
                }
            }

            // Handles the credit side of the same row independently of the debit block above.
            if (contasContabeis.contains(id_credito)) {
                InscricaoRPNaoProcessado_ ir = new InscricaoRPNaoProcessado_();

                ir.setContaContabil(id_credito);

                ir.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                ir.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                ir.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));

                ir.getNumeroEmpenho().setAno(rs.getInt("ANO"));
                ir.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                Date dt = rs.getDate("DATA");

                if (dt == null) {
                    log.addLogItem("Inscrição de restos não processados - Conta: " + id_credito, "Data em branco; Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                    continue;
                }

                ir.setDataInscricao(new java.util.Date(dt.getTime()));

                double vl = rs.getDouble("VALOR");

                double vl_inicial;

                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0d;
                } else {
                    vl_inicial = 0d;
                }

                // Mirrors the debit call, but the values go in the first and third positions and
                // the flag comes from NATUREZA_CREDITO.
                if (MovimentoContabil_.fixarMovimentoContabil(ir.getMovimentoContabil(),
                        vl_inicial,
                        0d,
                        vl,
                        0d,
                        rs.getString("NATUREZA_CREDITO").equals("C"))) {

                    ContaCorrente cc = inscricao_rp_nao_processado.get(ir.getIdCorrente());

                    if (cc == null) {
                        inscricao_rp_nao_processado.put(ir.getIdCorrente(), ir);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), ir.getMovimentoContabil());
                    }
                }
            }
        }

        // Only the merged values are handed over; the map is not kept.
        entradas.addAll(inscricao_rp_nao_processado.values());

        // Closing the statement also closes the result set it produced.
        rs.getStatement().close();
    }
}
