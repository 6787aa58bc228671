/*
 * Turns the rows of SYRIRIA_DEVOLUCAO_ADIANTAMENTO that touch a linked account into conta corrente
 * 21 entries and appends them to the caller's list. The constructor resolves the linked accounts
 * once. exportar then queries the rows for the chosen órgãos, exercício and month. Each side of a
 * row (debit or credit) whose account is linked becomes a DevolucaoAdiantamentos_ carrying entity,
 * empenho, date and creditor. Entries that share a current-account id are merged, so the caller
 * gets one entry per id.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.DevolucaoAdiantamentos_;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the conta corrente 21 entries (adiantamentos, devolução) from
 * SYRIRIA_DEVOLUCAO_ADIANTAMENTO, one per current-account id, each with opening balance and month
 * movement.
 */
public class DevolucaoAdiantamentos {

    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    private Acesso acesso;
    /**
     * Account codes kept in quoted form, as they are spliced straight into the SQL IN lists;
     * exportar reads but never changes them.
     */
    private Conjunto contasContabeis;
    /**
     * When true the query takes every month up to mes, so earlier months can feed the opening
     * balance; when false only mes itself is read.
     */
    private boolean calcularSaldoAnterior;

    /**
     * Only the account list is resolved here; no query on SYRIRIA_DEVOLUCAO_ADIANTAMENTO runs
     * until exportar is called.
     */
    public DevolucaoAdiantamentos(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, Acesso acesso, boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.acesso = acesso;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        contasContabeis = new Conjunto();

        // The choice follows the global Global.exercicio, not the id_exercicio argument. After
        // 2017 the accounts linked to conta corrente "21" are read from the database; before that
        // a single fixed account is used.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<String>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "21", id_exercicio);
            for (String conta : contasContaCorrente) {
                contasContabeis.addElemento(conta);
            }
        } else {
            contasContabeis.addElemento("'894330000'");
        }
    }

    /**
     * Appends to entradas and never clears it, so entries from earlier calls stay in the list.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {
        Map<String, ContaCorrente> convenios = new HashMap<String, ContaCorrente>();
        Set<String> contasset = new HashSet<String>();

        // With no linked accounts the IN lists would be empty, so the method logs a warning and
        // adds nothing.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 21 - ADIANTAMENTOS-DEVOLUÇÃO não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Result-set codes arrive without quotes, so a quote-free copy is built for lookups:
        // "'894330000'" becomes "894330000".
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        // The string forms of orgaos and contasContabeis are pasted after each IN. Only the
        // exercício and the month are bound as parameters, in that order.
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
                + "UE,\n"
                + "UO,\n"
                + "ID_TIPO,\n"
                + "ID_ORGAO,\n"
                + "CPF_CNPJ,\n"
                + "ID_EXERCICIO,\n"
                + "VALOR,\n"
                + "MES,\n"
                + "ID_EXERCICIO_EMP\n"
                + "from SYRIRIA_DEVOLUCAO_ADIANTAMENTO\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ?"
                + " and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ")"
                + " and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";
        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);

        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();
        // One row can yield two entries, a debit-side one and a credit-side one, when both of its
        // accounts are linked.
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset.contains(id_debito)) {
                DevolucaoAdiantamentos_ c = new DevolucaoAdiantamentos_();
                c.setContaContabil(id_debito);

                c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

                c.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMP"));
                c.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                // The java.sql.Date is copied into a plain java.util.Date through its millisecond
                // value.
                c.setDataDevolucao(new java.util.Date(rs.getDate("DATA").getTime()));

                int id_tipo = rs.getInt("ID_TIPO");
                String cpf_cnpj = rs.getString("CPF_CNPJ");

                boolean problemaId;
                try {
                    // ID_TIPO picks the creditor document: 1 is a CNPJ, 2 a CPF, 3 a special
                    // identification, 10 a special identification tagged with tipo "10", and any
                    // other value a generic inscription that keeps the type code.
                    switch (id_tipo) {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10:
                            IdentificacaoEspecial_ identificacao;
                            identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            c.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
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
                // An invalid document is logged as critical with the account and the raw CPF/CNPJ.
                // The continue jumps to the next row, so the credit side of that same row is never
                // examined.
                if (problemaId) {
                    String id = "CPF/CNPJ: " + cpf_cnpj + " Tipo pessoa: " + id_tipo;
                    log.addLogItem(
                            new SolucaoFornecedor(
                                    acesso,
                                    "Devolução adiantamentos - Conta: "
                                    + id_debito,
                                    mes,
                                    orgaos,
                                    Global.exercicio,
                                    contasContabeis)
                            + ". Problema na identificação do fornecedor.",
                            id,
                            TipoItemLog.Critico);
                    continue;
                }

                // Rows from months before mes count toward the opening value, and rows from mes
                // count as movement. For example, with mes 5 and calcularSaldoAnterior on, a MES 3
                // row of 100 gives vl_inicial 100 and vl 0, while a MES 5 row of 40 gives 0 and
                // 40.
                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }

                // The debit side fills the second and fourth value slots; the credit branch fills
                // the first and third instead. The flag is whether the debit account's nature is
                // "C". Only entries for which this call returns true are kept.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl,
                        rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    // The first entry for a current-account id is stored. Later ones with the same
                    // id have their movement added into it and are otherwise dropped.
                    ContaCorrente cc = convenios.get(c.getIdCorrente());
                    if (cc == null) {
                        convenios.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            // Mirrors the debit branch, using the credit account, its nature column and the credit
            // value slots.
            if (contasset.contains(id_credito)) {
                DevolucaoAdiantamentos_ c = new DevolucaoAdiantamentos_();
                c.setContaContabil(id_credito);

                c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

                c.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMP"));
                c.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                c.setDataDevolucao(new java.util.Date(rs.getDate("DATA").getTime()));

                int id_tipo = rs.getInt("ID_TIPO");
                String cpf_cnpj = rs.getString("CPF_CNPJ");

                boolean problemaId;
                try {
                    switch (id_tipo) {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10:
                            IdentificacaoEspecial_ identificacao;
                            identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            c.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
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
                    log.addLogItem(new SolucaoFornecedor(acesso, "Devolução adiantamentos - Conta: " + id_credito, mes, orgaos, Global.exercicio, contasContabeis) + ". Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    continue;
                }

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }

                // Opening and month values go into the first and third slots, the reverse of the
                // debit side.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0,
                        rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    ContaCorrente cc = convenios.get(c.getIdCorrente());
                    if (cc == null) {
                        convenios.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
        }

        // Closing the statement also closes rs. The merged entries are then appended in HashMap
        // order, which is unspecified.
        rs.getStatement().close();
        entradas.addAll(convenios.values());
    }
}
