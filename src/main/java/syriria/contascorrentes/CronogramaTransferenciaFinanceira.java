/*
 * Reads the SYRIRIA_CRON_TRANSF_FINAN rows for the chosen organs, year and month whose debit or
 * credit account is linked to current account 33. Each matching side becomes a
 * CronogramaTransferenciasFinanceiras_ entry carrying application code, resource, entity, transfer
 * month and the granting and receiving organs. The linked accounts are looked up for years after
 * 2017 and fixed otherwise, and one query fetches all rows. Entries sharing a getIdCorrente key
 * are summed into the first one stored, and the map values reach the caller's list after the
 * statement is closed.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.CronogramaTransferenciasFinanceiras_;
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
 * Builds the current-account 33 entries from SYRIRIA_CRON_TRANSF_FINAN, merging rows that share a
 * getIdCorrente key.
 */
public class CronogramaTransferenciaFinanceira {

    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    private boolean calcularSaldoAnterior;

    public CronogramaTransferenciaFinanceira(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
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
        
        // Global.exercicio decides the branch while id_exercicio drives the lookup; 2017 and
        // earlier use the ten quoted codes below.
        if (Global.exercicio > 2017) {
            
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "33", id_exercicio);

            for (String conta : contasContaCorrente) {
                contasContabeis.addElemento(conta);
            }         
            
        } else {
            
            // 2017 ou menor
            contasContabeis.addElemento("'722110201'");	
            contasContabeis.addElemento("'722110202'");	
            contasContabeis.addElemento("'722110209'");	
            contasContabeis.addElemento("'722110301'");	
            contasContabeis.addElemento("'722110302'");	
            contasContabeis.addElemento("'722110309'");	
            contasContabeis.addElemento("'822110201'");	
            contasContabeis.addElemento("'822110202'");	
            contasContabeis.addElemento("'822110301'");	
            contasContabeis.addElemento("'822110302'");	
            
        }
        
        
        // Only the lookup can come back empty; in that case the Atencao log entry is written and
        // entradas is left as it was.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 33 - CORNOGRAMA TRANSFERÊNCIAS FINANCEIRAS não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        Map<String, ContaCorrente> cronograma = new HashMap<>();
        Set<String> contasset = new HashSet<>();

        // The codes lose their quotes so they match the raw account columns read from each row.
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        // MES is compared with <= when calcularSaldoAnterior is set, so earlier months arrive as
        // opening balance; the placeholders are the year and then mes.
        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "MES_TRANSF,\n"
                + "ORIGEM,\n"
                + "DESTINO,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO,\n"
                + "ENTIDADE,\n"
                + "VALOR,\n"
                + "MES\n"
                + "from SYRIRIA_CRON_TRANSF_FINAN\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in "
                + contasContabeis + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        System.out.println(sql);
        
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);


        ResultSet rs = ps.executeQuery();

        while (rs.next()) {

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset.contains(id_debito)) {


                // A null ID_APLICACAO makes substring throw NullPointerException. A remainder
                // after the third character that is empty or not numeric makes parseInt throw.
                // Either way the export ends.
                String id_aplicacao = rs.getString("ID_APLICACAO");
                String id_recurso = rs.getString("ID_RECURSO");


                CronogramaTransferenciasFinanceiras_ c = new CronogramaTransferenciasFinanceiras_();
                c.setContaContabil(id_debito);

                String id_aplica = "";

                // The code is built as the first three characters plus the remainder parsed as an
                // int and passed to strZero with width 4. It is built even when it is then
                // omitted, so a malformed value fails in both cases.
                id_aplica = (id_aplicacao.substring(0, 3) + Util.Texto.strZero((Integer.parseInt(id_aplicacao.substring(3))), 4));

                // When the global omitirCodAplicacao flag is on and
                // DotacaoOrcamentaria.omitirConta accepts this account, the entry gets a null
                // application code instead.
                if (Global.omitirCodAplicacao && DotacaoOrcamentaria.omitirConta(id_debito)) {
                    c.setCodigoAplicacao(null);
                } else {
                    c.setCodigoAplicacao(id_aplica);
                }
                c.setFonteRecursos(id_recurso);

                // The entity comes from the ENTIDADE column, the month from MES_TRANSF and the
                // organs from ORIGEM and DESTINO; MES is used only for the balance split.
                int id_tribunal = rs.getInt("ENTIDADE");

                c.setEntidade(id_tribunal);
                c.setMes(rs.getInt("MES_TRANSF"));
                c.setOrgaoConcessor(rs.getInt("ORIGEM"));
                c.setOrgaoRecebedor(rs.getInt("DESTINO"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial;
                // For example, with mes 3 and calcularSaldoAnterior true, a row of month 1 with
                // VALOR 50 gives vl_inicial 50 and vl 0, while a row of month 3 keeps vl 50 as
                // movement.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // On the debit side, the second and fourth amounts are filled and the flag is true
                // when NATUREZA_DEBITO is C. Only a true result keeps the entry, which is then
                // stored or accumulated under its key.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {

                    ContaCorrente cc = cronograma.get(c.getIdCorrente());
                    if (cc == null) {
                        cronograma.put(c.getIdCorrente(), c);
                    } else {

                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());

                    }
                }
            }


            // This is checked independently of the debit side, so a row whose two accounts are
            // both linked yields two entries, each with the code built again from the same
            // columns.
            if (contasset.contains(id_credito)) {
                String id_aplicacao = rs.getString("ID_APLICACAO");
                String id_recurso = rs.getString("ID_RECURSO");

                CronogramaTransferenciasFinanceiras_ c = new CronogramaTransferenciasFinanceiras_();
                c.setContaContabil(id_credito);

                String id_aplica = "";

                id_aplica = (id_aplicacao.substring(0, 3) + Util.Texto.strZero((Integer.parseInt(id_aplicacao.substring(3))), 4));

                if (Global.omitirCodAplicacao && DotacaoOrcamentaria.omitirConta(id_credito)) {
                    c.setCodigoAplicacao(null);
                } else {
                    c.setCodigoAplicacao(id_aplica);
                }
                c.setFonteRecursos(id_recurso);

                int id_tribunal = rs.getInt("ENTIDADE");

                c.setEntidade(id_tribunal);
                c.setMes(rs.getInt("MES_TRANSF"));
                c.setOrgaoConcessor(rs.getInt("ORIGEM"));
                c.setOrgaoRecebedor(rs.getInt("DESTINO"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // On the credit side, the first and third amounts are filled and the flag comes
                // from NATUREZA_CREDITO; the merge into the map follows the same rule as on the
                // debit side.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {

                    ContaCorrente cc = cronograma.get(c.getIdCorrente());
                    if (cc == null) {
                        cronograma.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }

        }


        rs.getStatement().close();
        entradas.addAll(cronograma.values());

    }
}
