/*
 * Turns rows of SYRIRIA_UTILIZADO_ADIANTAMENTO for the chosen organs and month into entries and
 * appends them to the caller's list. The constructor fixes the account list once. exportar turns
 * each row into up to two entries, one when its debit plan is in that list and one when its credit
 * plan is, each carrying entity, empenho, date and creditor identity. Rows from earlier months
 * feed the initial balance and rows of the target month feed the movement, and only merged map
 * values reach the list.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.UtilizadoAdiantamentos_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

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
 * Builds adiantamento entries from SYRIRIA_UTILIZADO_ADIANTAMENTO, one per getIdCorrente, summing
 * the rows that share it.
 */
public class UtilizadoAdiantamentos {
    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * Quoted account codes built once in the constructor; they are used in the SQL IN lists and,
     * unquoted, for matching result rows.
     */
    private Conjunto contasContabeis;
    /**
     * When true, the query reads every month up to mes, so earlier months can reach the initial
     * balance; when false, only mes is read and initial values stay 0.
     */
    private boolean calcularSaldoAnterior;
    /**
     * Passed to SolucaoFornecedor when a creditor identity is rejected.
     */
    private Acesso acesso;

    public UtilizadoAdiantamentos(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, Acesso acesso, boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.acesso = acesso;

        contasContabeis = new Conjunto();
        // Branches on the global Global.exercicio rather than id_exercicio: later years read the
        // accounts linked to code "20" through Funcao.getContasContaCorrente, and earlier years
        // use one fixed code.
        if (Global.exercicio > 2017) {

            List<String> contasContaCorrente = new ArrayList<>();

            contasContaCorrente =  Funcao.getContasContaCorrente(transacao,"20",id_exercicio);

            for (String t : contasContaCorrente) {
                contasContabeis.addElemento(t);
            }

        } else {
            contasContabeis.addElemento("'894320000'");
        }

    }

    public void exportar (List<ContaCorrente> entradas) throws SQLException {
        // Keyed by getIdCorrente, so rows producing the same id are combined into the first entry
        // stored. HashMap keeps no order, so entries reach the list in no set order.
        Map<String, ContaCorrente> adiantamentos = new HashMap<String, ContaCorrente>();

        Set<String> contasset = new HashSet<String>();

        // Only the later-year branch can leave the list empty; exportar then logs an Atencao item
        // and adds nothing.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 20 - ADIANTAMENTOS-UTILIZADO não possui contas vinculadas!", contabil.TipoItemLog.Atencao);
            return;
        }

        // Strips the quotes so codes compare with the plain ID_PLANO values from the result set;
        // for example, "'894320000'" becomes "894320000".
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        // A row matches if either plan is in the list, so one row can produce both a debit-side
        // and a credit-side entry when both plans are linked.
        String sql = "select \n" +
                "NATUREZA_DEBITO,\n" +
                "NATUREZA_CREDITO,\n" +
                "ID_REGPLANO_DEBITO,\n" +
                "ID_REGPLANO_CREDITO,\n" +
                "ID_PLANO_DEBITO,\n" +
                "ID_PLANO_CREDITO,\n" +
                "ID_TRIBUNAL,ID_REGEMPENHO,\n" +
                "ID_EMPENHO,\n" +
                "DATA,\n" +
                "UE,\n" +
                "UO,\n" +
                "ID_TIPO,\n" +
                "ID_ORGAO,\n" +
                "ID_EXERCICIO_EMP,\n" +
                "CPF_CNPJ,\n" +
                "ID_LANCTO,\n" +
                "TIPO,\n" +
                "VALOR,\n" +
                "MES\n" +
                "from SYRIRIA_UTILIZADO_ADIANTAMENTO\n" +
                "where ID_ORGAO in " + orgaos.toString() + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis.toString() + " or ID_PLANO_CREDITO in " + contasContabeis.toString() + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // Debit side: runs when the row's debit plan is one of the linked accounts.
            if (contasset.contains(id_debito)) {
                UtilizadoAdiantamentos_ c = new UtilizadoAdiantamentos_();
                c.setContaContabil(id_debito);
                c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                c.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMP"));
                c.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));
                // Converts the java.sql.Date to a java.util.Date with the same instant.
                c.setDataPrestacaoContas(new Date(rs.getDate("DATA").getTime()));
                int id_tipo = rs.getInt("ID_TIPO");
                String cpf_cnpj = rs.getString("CPF_CNPJ");
                boolean problemaId;
                try {
                    // The creditor identity is chosen by ID_TIPO: 1 gives CNPJ, 2 gives CPF, 3
                    // gives special identification, 10 gives special identification with its type
                    // set to "10", and any other value gives a generic registration carrying the
                    // type number.
                    switch (id_tipo) {
                        case 1 :
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2 :
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3 :
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10 :
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            c.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default :
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo,cpf_cnpj));
                            break;
                    }
                    problemaId = false;
                } catch (CPF_.CPFInvalidoException ex) {
                    problemaId = true;
                } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                    problemaId = true;
                } catch (CNPJ_.CNPJInvalidoException ex) {
                    problemaId = true;
                }
                if (problemaId) {
                    String id = "CPF/CNPJ: " + cpf_cnpj + " Tipo pessoa: " + id_tipo;
                    log.addLogItem(new SolucaoFornecedor(acesso, "Utilização adiantamentos - Conta: " + id_debito, mes, orgaos, Global.exercicio, contasContabeis), "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    // continue moves to the next row, so a rejected identity here also skips the
                    // credit side of the same row.
                    continue;
                }
                // lançamentos de meses anteriores compõem o saldo inicial
                double vl_inicial, vl;
                vl_inicial = vl = rs.getDouble("VALOR");
                // Example with mes 3: a row with MES 2 and VALOR 100 gives vl_inicial 100 and vl
                // 0, while a row with MES 3 gives vl_inicial 0 and vl 100.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                // The value sits in the debit positions (initial debit, month debit) and the
                // nature comes from NATUREZA_DEBITO. An entry is merged only when
                // fixarMovimentoContabil returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    ContaCorrente cc = adiantamentos.get(c.getIdCorrente());
                    if (cc == null) {
                        adiantamentos.put(c.getIdCorrente(), c);
                    } else {
                        // The stored entry's movement is passed first and the new entry's second,
                        // so the first entry per id stays in the map.
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(),c.getMovimentoContabil());
                    }
                }
            }
            // Credit side: checked independently, so it also runs after the debit side of the same
            // row has been added.
            if (contasset.contains(id_credito)) {
                UtilizadoAdiantamentos_ c = new UtilizadoAdiantamentos_();
                c.setContaContabil(id_credito);
                c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                c.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMP"));
                c.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));
                c.setDataPrestacaoContas(new Date(rs.getDate("DATA").getTime()));
                int id_tipo = rs.getInt("ID_TIPO");
                String cpf_cnpj = rs.getString("CPF_CNPJ");
                boolean problemaId;
                try {
                    switch (id_tipo) {
                        case 1 :
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2 :
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3 :
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10 :
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            c.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default :
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo,cpf_cnpj));
                            break;
                    }
                    problemaId = false;
                } catch (CPF_.CPFInvalidoException ex) {
                    problemaId = true;
                } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                    problemaId = true;
                } catch (CNPJ_.CNPJInvalidoException ex) {
                    problemaId = true;
                }
                if (problemaId) {
                    String id = "CPF/CNPJ: " + cpf_cnpj + " Tipo pessoa: " + id_tipo;
                    log.addLogItem(new SolucaoFornecedor(acesso, "Utilização adiantamentos - Conta: " + id_credito, mes, orgaos, Global.exercicio, contasContabeis), "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    continue;
                }
                double vl_inicial, vl;
                vl_inicial = vl = rs.getDouble("VALOR");
                // Same month split as the debit side; vl_inicial and vl both start as VALOR, so
                // only one of them is cleared.
                if (rs.getInt("MES") < mes) {
                    vl = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                // Mirror of the debit side: the value goes to the credit positions and the nature
                // is read from NATUREZA_CREDITO.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    ContaCorrente cc = adiantamentos.get(c.getIdCorrente());
                    if (cc == null) {
                        adiantamentos.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(),c.getMovimentoContabil());
                    }
                }
            }
        }
        // Closes the statement behind the result set before the merged entries are appended.
        rs.getStatement().close();
        entradas.addAll(adiantamentos.values());
    }


}
