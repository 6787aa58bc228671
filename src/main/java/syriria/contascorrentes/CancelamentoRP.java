/*
 * Builds CancelamentoRP_ current-account entries from rows of SYRIRIA_CANCELAMENTO_RP for the
 * given organs, exercise and month, and appends them to the caller's list. The constructor only
 * stores its arguments. exportar finds the ledger accounts linked to current account 17, or uses
 * five fixed accounts before 2018, and queries the rows whose debit or credit account is among
 * them. Each matching side becomes one entry carrying the row's commitment year and number. Rows
 * without a date are logged and dropped. Entries sharing a current-account id are summed, and
 * amounts from months before mes become opening balance.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.CancelamentoRP_;
import syriria.ppl.xml.MovimentoContabil_;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CancelamentoRP {

    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    private boolean calcularSaldoAnterior;

    public CancelamentoRP(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
    }

    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        Conjunto contasContabeis = new Conjunto();

        // The static Global.exercicio, not id_exercicio, chooses the source of the linked
        // accounts.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "17", id_exercicio);
            for (String conta : contasContaCorrente) {
                contasContabeis.addElemento(conta);
            }
        } else {
            // Each account keeps its single quotes because the Conjunto is placed directly inside
            // the SQL IN lists.
            contasContabeis.addElemento("'631910000'");
            contasContabeis.addElemento("'631990000'");
            contasContabeis.addElemento("'632910100'");
            contasContabeis.addElemento("'632910200'");
            contasContabeis.addElemento("'632990000'");
        }

        // With no linked account, a warning is logged and entradas gets nothing.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 17 - CANCELAMENTO DE RESTOS A PAGAR não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Keyed by current-account id. Later rows with an id already present are summed into the
        // stored entry.
        Map<String, ContaCorrente> cancelamentorp = new HashMap<String, ContaCorrente>();
        // Holds the accounts without quotes, so they match the raw ID_PLANO_DEBITO and
        // ID_PLANO_CREDITO values.
        Set<String> contasset = new HashSet<String>();
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        // With calcularSaldoAnterior and mes 3 the filter is MES <= 3 and reads months 1 to 3.
        // Without it, only month 3 is read.
        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_ORGAO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_REGEMPENHO,\n"
                + "ID_EMPENHO,\n"
                + "ID_EXERCICIO_EMP,\n"
                + "DATA,\n"
                + "UE,\n"
                + "UO,\n"
                + "VALOR,\n"
                + "MES\n"
                + "from SYRIRIA_CANCELAMENTO_RP\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);
        // Exercise and month fill the two placeholders, in that order.
        ps.setInt(1, id_exercicio);
        ps.setInt(2, this.mes);

        ResultSet rs = ps.executeQuery();

        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // Debit side: the row counts here when its debit account is linked.
            if (contasset.contains(id_debito)) {

                CancelamentoRP_ c = new CancelamentoRP_();
                c.setContaContabil(id_debito);
                c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                // The commitment year comes from the row's ID_EXERCICIO_EMP, unlike
                // AnulacaoEmpenho, which uses Global.exercicio.
                c.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMP"));
                c.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                // A missing date logs a critical item with the debit account and moves to the next
                // row. The entry already built is discarded, and the credit side of the row is
                // skipped too.
                if (rs.getDate("DATA") == null) {
                    log.addLogItem("Cancelamento de Restos a Pagar", "Problema na data do registro. Talvez seja necessário recontabilizar. ", "ID_PLANO_DEBITO:" + id_debito, TipoItemLog.Critico);
                    continue;
                }

                c.setDataCancelamento(new java.util.Date(rs.getDate("DATA").getTime()));


                // meses anteriores entram como saldo inicial
                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                // Example with mes 4: a row with MES 1 and VALOR 80 gives vl_inicial 80 and vl 0,
                // while a row with MES 4 gives vl_inicial 0 and vl 80.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                // The debit side passes its amounts in the second and fourth value slots, and the
                // flag tells whether the debit nature is "C". Only a true result keeps the entry.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {

                    // The first entry for an id is stored. Later entries are added into its
                    // movement, changing it in place.
                    ContaCorrente cc = cancelamentorp.get(c.getIdCorrente());
                    if (cc == null) {
                        cancelamentorp.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            // This is checked separately from the debit side, so a row whose two accounts are both
            // linked gives two entries.
            if (contasset.contains(id_credito)) {

                CancelamentoRP_ c = new CancelamentoRP_();
                c.setContaContabil(id_credito);
                c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                c.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMP"));
                c.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                // A missing date here logs a critical item without naming the account and moves to
                // the next row.
                if (rs.getDate("DATA") == null) {
                    log.addLogItem("Cancelamento de Restos a Pagar", "Problema na data do registro. Talvez seja necessário recontabilizar.", TipoItemLog.Critico);
                    continue;
                }

                c.setDataCancelamento(new java.util.Date(rs.getDate("DATA").getTime()));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                // The credit side passes its amounts in the first and third value slots, the
                // mirror image of the debit side.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    ContaCorrente cc = cancelamentorp.get(c.getIdCorrente());
                    if (cc == null) {
                        cancelamentorp.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
        }
        // Closes ps through the result set it produced.
        rs.getStatement().close();

        // The merged entries are added in HashMap order.
        entradas.addAll(cancelamentorp.values());
    }
}
