/*
 * Reads the SYRIRIA_CRONOGRAMA_DESEN rows for the chosen organs, year and month whose debit or
 * credit account is linked to current account 12, and turns each matching side into a
 * CronogramaDesembolsoMensal_ entry. The linked accounts are looked up for years after 2017 and
 * fixed otherwise. One query fetches all rows, with no batching. Entries sharing a getIdCorrente
 * key are summed into the first one stored, and the map values are appended to the caller's list.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.CronogramaDesembolsoMensal_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the current-account 12 entries from SYRIRIA_CRONOGRAMA_DESEN, merging rows that share a
 * getIdCorrente key.
 */
public class CronogramaDesembolsoMensal {

    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    private boolean calcularSaldoAnterior;

    public CronogramaDesembolsoMensal(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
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
        
        // The year test reads Global.exercicio, not the id_exercicio field, while the lookup
        // itself uses id_exercicio. For 2017 and earlier, the nine quoted codes below are used.
        if (Global.exercicio > 2017) {
            
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "12", id_exercicio);

            for (String conta : contasContaCorrente) {
                contasContabeis.addElemento(conta);
            }         
            
        } else {
            
            // 2017 ou menor
            contasContabeis.addElemento("'722110101'");	
            contasContabeis.addElemento("'722110102'");	
            contasContabeis.addElemento("'722110109'");	
            contasContabeis.addElemento("'822110101'");	
            contasContabeis.addElemento("'822110102'");	
            contasContabeis.addElemento("'822110103'");	
            contasContabeis.addElemento("'822110104'");	
            contasContabeis.addElemento("'822120101'");	
            contasContabeis.addElemento("'822120102'");	
            
        }
       

        // This is reachable only when the lookup returns nothing, because the fixed list is never
        // empty; the log is at Atencao level and nothing is appended.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 12 - CRONOGRAMA DE DESEMBOLSO MENSAL não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        Set<String> contasset = new HashSet<>();

        // The quotes are needed inside the SQL in clauses but are absent from the column values,
        // so the set used for matching holds the codes without them.
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        Map<String, ContaCorrente> cronogramaDesembolsoMensal = new HashMap<>();

        // When calcularSaldoAnterior is set, MES = ? widens to MES <= ?, which brings earlier
        // months in as opening balance; the two placeholders are the year and mes.
        String sql = "select NATUREZA_DEBITO,"
                + "NATUREZA_CREDITO, "
                + "ID_PLANO_DEBITO, "
                + "ID_PLANO_CREDITO,"
                + " ID_TRIBUNAL,"
                + " ID_EXERCICIO,"
                + " VALOR,"
                + " MES_LANCTO,"
                + " MES,"
                + "ID_RECURSO, ID_APLICACAO, GRUPO, GRUPODESPESA from SYRIRIA_CRONOGRAMA_DESEN\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in "
                + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis
                + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();
        

        while (rs.next()) {

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset.contains(id_debito)) {

                // MES_LANCTO becomes the entry's month, while the MES column only decides between
                // opening balance and movement further down.
                int mes_movimento = rs.getInt("MES_LANCTO");

                CronogramaDesembolsoMensal_ cf = new CronogramaDesembolsoMensal_();
                cf.setContaContabil(id_debito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                cf.setFonteRecursos(rs.getString("ID_RECURSO"));

                String id_aplica = "";
                // A null ID_APLICACAO logs a critical item, and continue skips the rest of the
                // row; when the debit side hits this, the credit side of that row is neither
                // recorded nor logged.
                if (rs.getString("ID_APLICACAO") == null) {
                    log.addLogItem("Cronograma de Desembolso Mensal - Conta: " + id_debito, "Recontabilize", "Conta Corrente sem aplicação", TipoItemLog.Critico);
                    continue;
                }

                // The first three characters are kept, and the remainder is parsed as an int and
                // passed to strZero with width 4; for example, 1100007 gives 110 plus strZero(7,
                // 4). A value shorter than three characters, or a remainder that is empty or not
                // numeric, throws and ends the export.
                id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero((Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))), 4);

                cf.setCodigoAplicacao(id_aplica);
                cf.setMes(mes_movimento);
                cf.setGrupoDespesa(rs.getString("GRUPODESPESA"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial;
                // With calcularSaldoAnterior false the query returns only rows whose MES equals
                // mes, so vl_inicial stays 0. Earlier months move the whole VALOR into vl_inicial.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // The debit side fills the second and fourth amounts and passes true when
                // NATUREZA_DEBITO is C. A false result drops the entry, and a true one stores it
                // or accumulates it under its key.
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {

                    ContaCorrente cc = cronogramaDesembolsoMensal.get(cf.getIdCorrente());
                    if (cc == null) {
                        cronogramaDesembolsoMensal.put(cf.getIdCorrente(), cf);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }
                }
            }

            if (contasset.contains(id_credito)) {

                // This is checked independently of the debit side, so a row whose two accounts are
                // both linked yields one entry per side.
                int mes_movimento = rs.getInt("MES_LANCTO");

                CronogramaDesembolsoMensal_ cf = new CronogramaDesembolsoMensal_();
                cf.setContaContabil(id_credito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                cf.setFonteRecursos(rs.getString("ID_RECURSO"));

                String id_aplica = "";
                if (rs.getString("ID_APLICACAO") == null) {
                    log.addLogItem("Cronograma de Desembolso Mensal - Conta: " + id_credito, "Recontabilize", "Conta Corrente sem aplicação", TipoItemLog.Critico);
                    continue;
                }

                id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero((Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))), 4);

                cf.setCodigoAplicacao(id_aplica);
                cf.setMes(mes_movimento);
                cf.setGrupoDespesa(rs.getString("GRUPODESPESA"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // The credit side fills the first and third amounts, and its flag comes from
                // NATUREZA_CREDITO.
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {

                    ContaCorrente cc = cronogramaDesembolsoMensal.get(cf.getIdCorrente());
                    if (cc == null) {
                        cronogramaDesembolsoMensal.put(cf.getIdCorrente(), cf);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }
                }
            }
        }

        entradas.addAll(cronogramaDesembolsoMensal.values());
        rs.getStatement().close();
    }
}
