/*
 * Turns the rows of SYRIRIA_DISP_FINAN that touch a linked account into conta corrente 1 entries
 * and appends them to the caller's list. Each call to exportar resolves the linked accounts,
 * either by exercício or from a single conversion account set through the setters. It then reads
 * the rows for the chosen órgãos and month range. Each linked debit or credit side becomes a
 * DisponibilidadeFinanceira_ with normalised application code, source of funds and entity, and
 * entries with the same current-account id are merged.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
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
 * Builds the conta corrente 1 entries (disponibilidade financeira) from SYRIRIA_DISP_FINAN, keyed
 * by current-account id, with opening balance and month movement.
 */
public class DisponibilidadeFinanceira {

    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * Decides whether earlier months are read for the opening balance. Conversion mode sets it to
     * true for good on this instance.
     */
    private boolean calcularSaldoAnterior;

    /**
     * When set, exportar ignores the normal account list and reads only contaConversao, which must
     * already be in quoted form for the SQL.
     */
    private boolean conversaoContaCorrente = false;
    private String contaConversao;

    /**
     * Nothing is queried here, and the linked accounts are resolved again on every exportar call.
     */
    public DisponibilidadeFinanceira(Connection transacao, int id_exercicio,
            Conjunto orgaos,
            int mes, LogInterface log,
            boolean validar,
            boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
    }

    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        // Contas vinculadas ao conta corrente 1
        Conjunto contasContabeis = new Conjunto();

        // Uses the global Global.exercicio. After 2017 the accounts come from the database for
        // conta corrente "1"; earlier years use the fixed list below.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<String>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "1", id_exercicio);
            for (String conta : contasContaCorrente) {
                contasContabeis.addElemento(conta);
            }
        } else {
            contasContabeis.addElemento("'111110100'");
            contasContabeis.addElemento("'113812500'");
            contasContabeis.addElemento("'821110000'");
            contasContabeis.addElemento("'821120000'");
            contasContabeis.addElemento("'821130100'");
            contasContabeis.addElemento("'821130200'");
            contasContabeis.addElemento("'821130300'");
            contasContabeis.addElemento("'821140000'");
            contasContabeis.addElemento("'853500000'");
            contasContabeis.addElemento("'892110000'");
            contasContabeis.addElemento("'892120000'");
            contasContabeis.addElemento("'892210000'");
            contasContabeis.addElemento("'892220000'");
        }

        // Conversion replaces the whole list with the one account and forces opening balances to
        // be computed.
        if (conversaoContaCorrente) {
            contasContabeis = new Conjunto();
            contasContabeis.addElemento(contaConversao);
            calcularSaldoAnterior = true;
        }

        // Without accounts the IN clauses would be empty, so the method warns and returns.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 1 - DISPONIBILIDADE FINANCEIRA não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Quotes are stripped so the set matches the plain codes returned by the query.
        Set<String> contasset = new HashSet<String>();
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        Map<String, ContaCorrente> disponibilidade_financeira = new HashMap<String, ContaCorrente>();

        // orgaos and contasContabeis are spliced in as text; the exercício and the month are the
        // two bound parameters.
        String sql = "select\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO,\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "VALOR,\n"
                + "MES,\n"
                + "ID_CONTA_DEST,\n"
                + "ID_RECURSO_DEST,\n"
                + "ID_APLICACAO_DEST\n"
                + "from SYRIRIA_DISP_FINAN\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ?"
                + " and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ")"
                + " and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";
        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // On the debit side the source is trimmed, and a null application code is kept as
            // null.
            if (contasset.contains(id_debito)) {
                String id_recurso = rs.getString("ID_RECURSO").trim();
                String id_aplicacao = rs.getString("ID_APLICACAO");
                id_aplicacao = id_aplicacao != null ? id_aplicacao.trim() : null;
                //movimentação
                if (rs.getString("ID_CONTA_DEST") != null) {
                    id_recurso = rs.getString("ID_RECURSO_DEST").trim();
                    id_aplicacao = rs.getString("ID_APLICACAO_DEST").trim();
                }

                DisponibilidadeFinanceira_ d = new DisponibilidadeFinanceira_();

                String id_aplica = "";
                // Codes longer than three characters whose tail is under seven characters are
                // rebuilt from the first three characters plus the tail. The tail is parsed as an
                // integer and passed to strZero with width 4. For example, "11001" splits into
                // "110" and 1. The tail must be numeric; any other code is kept as it is.
                if (id_aplicacao != null && id_aplicacao.length() > 3 && id_aplicacao.substring(3).length() < 7) {
                    id_aplica = id_aplicacao.substring(0, 3) + Util.Texto.strZero(Integer.parseInt(id_aplicacao.substring(3)), 4);
                } else {
                    id_aplica = id_aplicacao;
                }
                d.setCodigoAplicacao(id_aplica);
                d.setEntidade(rs.getInt("ID_TRIBUNAL"));

                String id_plano = id_debito;
                d.setContaContabil(id_plano);
                // For exercícios up to 2012, in month 13 and for these two accounts only, the
                // first character of the source is replaced by "9", so "01100000" becomes
                // "91100000".
                if ((id_exercicio <= 2012) && (mes == 13) && ((id_plano.equals("193290200")) || (id_plano.equals("193290100")))) {
                    d.setFonteRecursos("9" + id_recurso.substring(1));
                } else {
                    d.setFonteRecursos(id_recurso);
                }

                // Months before mes go to the opening value and mes itself to the movement. With
                // mes 4, a MES 2 row of 50 gives vl_inicial 50 and vl 0.
                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }

                // The debit side fills the second and fourth slots, and the flag is whether
                // NATUREZA_DEBITO is "C". A false result drops the entry.
                if (MovimentoContabil_.fixarMovimentoContabil(d.getMovimentoContabil(), 0, vl_inicial, 0, vl,
                        rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    // Same-id entries are folded into the first one stored.
                    ContaCorrente cc = disponibilidade_financeira.get(d.getIdCorrente());
                    if (cc == null) {
                        disponibilidade_financeira.put(d.getIdCorrente(), d);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), d.getMovimentoContabil());
                    }
                }
            }
            // The credit side uses the untrimmed source and application and never applies the
            // destination override. Otherwise it matches the debit side, with the first and third
            // slots filled.
            if (contasset.contains(id_credito)) {
                String id_recurso = rs.getString("ID_RECURSO");
                String id_aplicacao = rs.getString("ID_APLICACAO");

                DisponibilidadeFinanceira_ d = new DisponibilidadeFinanceira_();

                String id_aplica = "";
                if (id_aplicacao != null && id_aplicacao.length() > 3 && id_aplicacao.substring(3).length() < 7) {
                    id_aplica = id_aplicacao.substring(0, 3) + Util.Texto.strZero(Integer.parseInt(id_aplicacao.substring(3)), 4);
                } else {
                    id_aplica = id_aplicacao;
                }
                d.setCodigoAplicacao(id_aplica);
                d.setEntidade(rs.getInt("ID_TRIBUNAL"));

                String id_plano = id_credito;
                d.setContaContabil(id_plano);
                if ((id_exercicio <= 2012) && (mes == 13) && ((id_plano.equals("193290200")) || (id_plano.equals("193290100")))) {
                    d.setFonteRecursos("9" + id_recurso.substring(1));
                } else {
                    d.setFonteRecursos(id_recurso);
                }

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }

                if (MovimentoContabil_.fixarMovimentoContabil(d.getMovimentoContabil(), vl_inicial, 0, vl, 0,
                        rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    ContaCorrente cc = disponibilidade_financeira.get(d.getIdCorrente());
                    if (cc == null) {
                        disponibilidade_financeira.put(d.getIdCorrente(), d);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), d.getMovimentoContabil());
                    }
                }
            }
        }

        // The entries are added in HashMap order before the statement, and with it rs, is closed.
        entradas.addAll(disponibilidade_financeira.values());
        rs.getStatement().close();
    }

    public boolean isConversaoContaCorrente() {
        return conversaoContaCorrente;
    }

    /**
     * Takes effect on the next exportar call, together with contaConversao.
     */
    public void setConversaoContaCorrente(boolean conversaoContaCorrente) {
        this.conversaoContaCorrente = conversaoContaCorrente;
    }

    public String getContaConversao() {
        return contaConversao;
    }

    public void setContaConversao(String contaConversao) {
        this.contaConversao = contaConversao;
    }
}
