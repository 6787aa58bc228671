/*
 * Builds vencimento-do-empenho conta corrente entries for one exercise and month from
 * SYRIRIA_VENCIMENTO_EMPENHO and adds them to a list the caller supplies. exportar first settles
 * the set of accounting accounts: configured accounts for exercises after 2017, otherwise three
 * fixed codes. It then reads the rows whose debit or credit account is in that set. Each row can
 * yield up to two entries, one for its debit account and one for its credit account, each carrying
 * the entity, the empenho number and the due date. Entries with the same getIdCorrente key are
 * merged by adding their movements into the first one seen.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.VencimentoEmpenho_;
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

/**
 * Builds the conta corrente 14 (vencimento do empenho) entries from SYRIRIA_VENCIMENTO_EMPENHO.
 * Rows that share an identifying key are merged into one entry.
 */
public class VencimentoEmpenho {

    /**
     * Connection used for both the account lookup and the main query.
     */
    private Connection transacao;
    private int id_exercicio;
    /**
     * Its string form is placed straight after "ID_ORGAO in", so it has to render as a
     * parenthesized SQL list.
     */
    private Conjunto orgaos;
    /**
     * Reporting month. Rows from this month count as movement; rows from earlier months go to the
     * initial balance.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * When true the query uses MES <= month instead of MES = month, so earlier months are read and
     * feed the initial balance.
     */
    private boolean calcularSaldoAnterior;

    public VencimentoEmpenho(Connection transacao, int id_exercicio, Conjunto orgaos, int mes,
                             LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
    }

    /**
     * Appends one entry per distinct conta corrente key and does not check entries already in the
     * list. Returns early, adding nothing, when no account is linked to conta corrente 14.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        //Verifica se há contas contábeis configuradas no sistema
        Set<String> contasContabeis = new HashSet<>();

        // Global.exercicio, not the id_exercicio field, chooses between the configured accounts
        // and the fixed fallback list.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<>();

            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "14", id_exercicio);

            for (String conta : contasContaCorrente) {
                contasContabeis.add(conta);
            }
        } else {
            contasContabeis.add("631300000");
            contasContabeis.add("632100000");
            contasContabeis.add("891110000");
        }

        // Only the configured branch can leave the set empty, since the fallback branch adds three
        // codes.
        if (contasContabeis.isEmpty()) {
            log.addLogItem("Conta Corrente", "Conta corrente 14 - VENCIMENTO DO EMPENHO não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Builds a SQL IN list from the set. For example, accounts a and b give "('a', 'b')", in
        // the order the set iterates.
        StringBuffer contas = new StringBuffer();
        for (String conta : contasContabeis) {

            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }

        contas.append(")");

        // Rows that produce the same getIdCorrente key collapse into one entry here.
        Map<String, ContaCorrente> vencimento_empenho = new HashMap<>();

        // A row is kept if either its debit or its credit account is linked; each side is then
        // checked on its own in the loop.
        String sql = "select\nNATUREZA_DEBITO,\nNATUREZA_CREDITO,\nID_PLANO_DEBITO,\nID_PLANO_CREDITO,\nID_TRIBUNAL,\nID_ORGAO,\nID_EMPENHO,\n"
                + "ID_EXERCICIO,\nVENCIMENTO,\nVENCIMENTO2,\nUE,\nUO,\nMES,\nVALOR,"
                + "ID_EXERCICIO_EMPENHO\n"
                + "from SYRIRIA_VENCIMENTO_EMPENHO\nwhere ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ? and (ID_PLANO_CREDITO in " + contas + " or ID_PLANO_DEBITO in " + contas + ")";

        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();

        while (rs.next()) {

            String id_debito, id_credito;
            id_debito = rs.getString("ID_PLANO_DEBITO");
            id_credito = rs.getString("ID_PLANO_CREDITO");

            //Débito
            if (contasContabeis.contains(id_debito)) {
                VencimentoEmpenho_ v = new VencimentoEmpenho_();
                v.setContaContabil(id_debito);
                v.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                v.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                v.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));

                v.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
                v.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;

                // Movimentos de meses anteriores compõem o saldo inicial
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                // Account 632100000 prefers VENCIMENTO2 and falls back to VENCIMENTO; every other
                // account uses VENCIMENTO only.
                try{
                    if (v.getContaContabil().equals("632100000")) {
                        if (rs.getDate("VENCIMENTO2") != null) {
                            v.setDataVencimento(new Date(rs.getDate("VENCIMENTO2").getTime()));
                        } else {
                            v.setDataVencimento(new Date(rs.getDate("VENCIMENTO").getTime()));
                        }
                    } else {
                        v.setDataVencimento(new Date(rs.getDate("VENCIMENTO").getTime()));
                    }
                
                }catch(NullPointerException ex){ 
                    // A null due date makes getTime throw NullPointerException. The row is logged
                    // as critical, and continue skips the whole row, so its credit side is not
                    // processed either.
                    String id = "Empenho: " + rs.getInt("ID_EMPENHO") + "/" + rs.getInt("ID_EXERCICIO_EMPENHO");
                    log.addLogItem("Vencimento de empenho - Conta: " + id_debito, "Empenho/Variação/Liquidação sem data de vencimento", id, TipoItemLog.Critico);
                    continue;
                }

                // On the debit side the value goes in the second and fourth arguments, with the
                // flag set when NATUREZA_DEBITO is "C". The entry is kept only when
                // fixarMovimentoContabil returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(v.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {

                    // The first entry for a key is stored as it is; later ones are added into its
                    // movement and then dropped.
                    ContaCorrente cc = vencimento_empenho.get(v.getIdCorrente());
                    if (cc == null) {
                        vencimento_empenho.put(v.getIdCorrente(), v);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), v.getMovimentoContabil());
                    }
                }

            }
            //Crédito
            if (contasContabeis.contains(id_credito)) {
                // Mirrors the debit side. A row whose debit and credit accounts are both linked
                // yields two entries.
                VencimentoEmpenho_ v = new VencimentoEmpenho_();
                v.setContaContabil(id_credito);
                v.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                v.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                v.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));

                v.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
                v.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                
                try{ 
                
                    if (v.getContaContabil().equals("632100000")) {
                        if (rs.getDate("VENCIMENTO2") != null) {
                            v.setDataVencimento(new Date(rs.getDate("VENCIMENTO2").getTime()));
                        } else {
                            v.setDataVencimento(new Date(rs.getDate("VENCIMENTO").getTime()));
                        }
                    } else {
                        v.setDataVencimento(new Date(rs.getDate("VENCIMENTO").getTime()));
                    }
                }catch(NullPointerException ex){ 
                    // As on the debit side, a missing date logs a critical item and moves on to
                    // the next row.
                    String id = "Empenho: " + rs.getInt("ID_EMPENHO") + "/" + rs.getInt("ID_EXERCICIO_EMPENHO");
                    log.addLogItem("Vencimento de empenho - Conta: " + id_credito, "Empenho/Variação/Liquidação sem data de vencimento", id, TipoItemLog.Critico);
                    continue;
                }

                // Credit values go in the first and third arguments, the mirror of the debit call,
                // with the flag taken from NATUREZA_CREDITO.
                if (MovimentoContabil_.fixarMovimentoContabil(v.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {

                    ContaCorrente cc = vencimento_empenho.get(v.getIdCorrente());
                    if (cc == null) {
                        vencimento_empenho.put(v.getIdCorrente(), v);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), v.getMovimentoContabil());
                    }
                }
            }
        }

        // Map values come out in no fixed order, so the order of the appended entries is not fixed
        // either.
        entradas.addAll(vencimento_empenho.values());
        vencimento_empenho = null;
        System.gc();
    }
}
