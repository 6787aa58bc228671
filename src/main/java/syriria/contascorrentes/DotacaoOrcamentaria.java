/*
 * Turns rows of SYRIRIA_DOTACAO_ORCAMENTARIA into aggregated current-account entries for one month
 * and appends them to a caller's list. exportar first settles which ledger accounts belong to
 * current account 7: a database lookup from 2018 on, a fixed list before that. It builds an SQL IN
 * list from them and reads the matching rows for the given organs and year. Each row can yield up
 * to two entries, one when its debit account is in the set and one when its credit account is.
 * Entries with equal current-account ids are merged into the first one seen, and omitirConta
 * decides which account drops the application code.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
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
 * Builds the "conta corrente 7" (dotação orçamentária) entries from SYRIRIA_DOTACAO_ORCAMENTARIA
 * for the given month, one aggregated entry per current-account id.
 */
public class DotacaoOrcamentaria {

    /**
     * Connection used both for the account lookup and for the main query; exportar closes only the
     * statement it creates, never this connection.
     */
    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * When true, the query takes every month up to mes rather than mes alone, which is what lets
     * earlier months reach the opening-balance branch in the loop.
     */
    private boolean calcularSaldoAnterior;
    /**
     * Passed through unchanged to setClassificacaoEconomicaDespesa together with id_exercicio.
     */
    private String subver;

    public DotacaoOrcamentaria(Connection c, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior, String subver) {
        this.transacao = c;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.subver = subver;
    }

    /**
     * Reads, converts and merges the rows, then appends one entry per distinct current-account id
     * to entradas, keeping what the list already held. When no accounts are linked it logs a
     * warning and returns without querying, leaving entradas untouched.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {
        Set<String> contasContabeis = new HashSet();
        // From exercise 2018 the linked accounts come from the database under current-account code
        // "7"; earlier years use the fixed list below. The set removes any duplicates the lookup
        // returns.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(this.transacao,"7", id_exercicio);
            for (String conta : contasContaCorrente) {
                contasContabeis.add(conta);
            }
        } else {
            contasContabeis.add("522110100");
            contasContabeis.add("522910100");
            contasContabeis.add("522910200");
            contasContabeis.add("522910300");

            contasContabeis.add("622110000");
            contasContabeis.add("622120100");
            contasContabeis.add("622129900");
            contasContabeis.add("622910100");
            contasContabeis.add("622910200");
        }

// só continuará caso existam contas. Isso porque não será possível trabalhar sem contas!

        if (contasContabeis.isEmpty()) {
            this.log.addLogItem("Conta Corrente", "Conta corrente 7 - DOTAÇÃO ORÇAMENTÁRIA não possui contas vinculadas!", TipoItemLog.Atencao);
            return; // Sai sem fazer nada!
        }

        // Builds a quoted, comma-separated IN list; for example, two accounts give ('522110100',
        // '522910100'). The order follows the HashSet and does not matter to SQL. The account text
        // is spliced into the SQL rather than bound as a parameter.
        StringBuffer contas = new StringBuffer();

        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }

        }

        contas.append(")");

        //ID temporario, valor
        Map<String, ContaCorrente> dotacao_orcamentaria = new HashMap<String, ContaCorrente>();

        // A row matches if either its debit or its credit account is in the list, so the loop must
        // test each side separately. The month operator switches between = and <= according to
        // calcularSaldoAnterior, and only the year and month are bound as parameters.
        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO,\n"
                + "SUBFUNCAO,\n"
                + "FUNCAO,\n"
                + "UE,\n"
                + "UO,\n"
                + "ID_DESPESA,\n"
                + "ID_PROGRAMA,\n"
                + "ID_PROJETO,\n"
                + "MES,\n"
                + "VALOR,"
                + "TIPO,\n"
                + "ID_LANCTO\n"
                + "from SYRIRIA_DOTACAO_ORCAMENTARIA\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contas + " or ID_PLANO_CREDITO in " + contas + ") and MES " + (this.calcularSaldoAnterior ? ("<=") : ("=")) + " ?";

        System.out.println(sql);

        PreparedStatement ps = transacao.prepareStatement(sql);

        ps.setInt(1, contabil.Global.exercicio);
        ps.setInt(2, this.mes);

        ResultSet rs = ps.executeQuery();

        /**
         * Selecionar registros que possuam contas contábeis vinculadas. Ao realizar o cálculo verificar o sinal do campo Natureza
         */
        while (rs.next()) {

            // Both sides are tested independently, so a row whose debit and credit accounts are
            // both linked produces two entries.
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // Debit side. Any continue below moves to the next row, so a row rejected here never
            // reaches its credit-side check.
            if (contasContabeis.contains(id_debito)) {

                DotacaoOrcamentaria_ d = new DotacaoOrcamentaria_();

                int ue = rs.getInt("UE");
                int uo = rs.getInt("UO");
                int o = rs.getInt("ID_TRIBUNAL");

                String id_despesa = rs.getString("ID_DESPESA");

                // A missing expense code is logged as critical with the entry id and type, and the
                // row is skipped.
                if (id_despesa == null) {
                    this.log.addLogItem("Dotação orçamentária - Conta: " + id_debito, "Sem código de despesa no lançamento.", "Id.: " + rs.getInt("ID_LANCTO") + " Tipo: " + rs.getString("TIPO"), TipoItemLog.Critico);
                    continue;
                }

                try {

                    // From 2020, any code starting with 33503900 is replaced as a whole by
                    // 33503999, so digits after the eighth are dropped. A code shorter than 8
                    // characters throws in substring; that is caught below, logged and skipped
                    // like any classification error.
                    if ((Global.exercicio >= 2020) && ((id_despesa.substring(0, 8)).equals("33503900")) ) {
                    	id_despesa = "33503999";
                    }
                    d.setClassificacaoEconomicaDespesa(id_despesa, id_exercicio,subver);
                } catch (Exception ex) {
                    this.log.addLogItem("Dotação orçamentária - Conta: " + id_debito, ex.getMessage(), TipoItemLog.Critico);
                    continue;
                }
                d.setContaContabil(id_debito);
                //Busca os dados referente a tag ENTIDADEORCAMENTARIA_
                d.getEntidadeOrcamentaria().setOrgao(o);
                d.getEntidadeOrcamentaria().setUE(ue);
                d.getEntidadeOrcamentaria().setUO(uo);

                String id_aplica = "";

                // The application code keeps its first 3 characters. When the remainder is under 7
                // characters, it is parsed as an integer and passed to strZero with width 4;
                // otherwise the code is used as is. The parse sits outside any catch, so the
                // remainder must be numeric.
                if (rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                    id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero((Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))), 4);
                } else {
                    id_aplica = rs.getString("ID_APLICACAO");
                }

                // The application code is left null only when the global omit flag is on and
                // omitirConta accepts the debit account.
                if (contabil.Global.omitirCodAplicacao && omitirConta(id_debito)) {
                    d.setCodigoAplicacao(null);//Campo não é obrigatório
                } else {
                    d.setCodigoAplicacao(id_aplica);
                }

                d.setFonteRecursos(rs.getString("ID_RECURSO"));
                d.setFuncao(rs.getString("FUNCAO"));
                d.setSubFuncao(rs.getString("SUBFUNCAO"));
                d.setAcao(rs.getString("ID_PROJETO"));
                d.setPrograma(rs.getString("ID_PROGRAMA"));

                double vl_inicial;
                double vl = rs.getDouble("VALOR");

                // Rows from earlier months, which occur only with calcularSaldoAnterior, count as
                // opening balance, while rows of mes count as movement. With mes 5, a row of month
                // 3 worth 100 gives vl_inicial 100 and vl 0.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // On the debit side the values go in the second and fourth argument positions; the
                // credit side uses the first and third. The flag is whether the debit nature is
                // "C". The entry is stored or merged only when this call returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(d.getMovimentoContabil(), 0.00, vl_inicial, 0.00, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    // The map key is the entry's current-account id, so rows sharing all
                    // classification fields fold into the first entry through acumular, and the
                    // later objects are discarded.
                    ContaCorrente cc = dotacao_orcamentaria.get(d.getIdCorrente());

                    if (cc == null) {
                        dotacao_orcamentaria.put(d.getIdCorrente(), d);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), d.getMovimentoContabil());
                    }

                }

            }
            // Credit side, mirroring the debit block except for the argument positions, the credit
            // account and the nature column used.
            if (contasContabeis.contains(id_credito)) {
                DotacaoOrcamentaria_ d = new DotacaoOrcamentaria_();

                int ue = rs.getInt("UE");
                int uo = rs.getInt("UO");
                int o = rs.getInt("ID_TRIBUNAL");

                String id_despesa = rs.getString("ID_DESPESA");

                if (id_despesa == null) {
                    this.log.addLogItem("Dotação orçamentária - Conta: " + id_credito, "Sem código de despesa no lançamento. É necessário refazer a contabilização dos lançamentos.", TipoItemLog.Critico);
                    continue;
                }

                try {

                    if ((Global.exercicio >= 2020) && ((id_despesa.substring(0, 8)).equals("33503900")) ) {
                    	id_despesa = "33503999";
                    }
                    d.setClassificacaoEconomicaDespesa(id_despesa, id_exercicio,subver);
                } catch (Exception ex) {
                    this.log.addLogItem("Dotação orçamentária - Conta: " + id_credito, ex.getMessage(), TipoItemLog.Critico);
                    continue;
                }

                d.setContaContabil(id_credito);
                //Busca os dados referente a tag ENTIDADEORCAMENTARIA_
                d.getEntidadeOrcamentaria().setOrgao(o);
                d.getEntidadeOrcamentaria().setUE(ue);
                d.getEntidadeOrcamentaria().setUO(uo);

                String id_aplica = "";

                if (rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                    id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero((Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))), 4);
                } else {
                    id_aplica = rs.getString("ID_APLICACAO");
                }

                if (contabil.Global.omitirCodAplicacao && omitirConta(id_credito)) {
                    d.setCodigoAplicacao(null);//Campo não é obrigatório
                } else {
                    d.setCodigoAplicacao(id_aplica);
                }

                d.setFonteRecursos(rs.getString("ID_RECURSO"));
                d.setFuncao(rs.getString("FUNCAO"));
                d.setSubFuncao(rs.getString("SUBFUNCAO"));
                d.setAcao(rs.getString("ID_PROJETO"));
                d.setPrograma(rs.getString("ID_PROGRAMA"));

                double vl_inicial;
                double vl = rs.getDouble("VALOR");

                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                if (MovimentoContabil_.fixarMovimentoContabil(d.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    ContaCorrente cc = dotacao_orcamentaria.get(d.getIdCorrente());

                    if (cc == null) {
                        dotacao_orcamentaria.put(d.getIdCorrente(), d);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), d.getMovimentoContabil());
                    }

                }
            }
        }

        // Entries are added in HashMap order, which is unspecified.
        entradas.addAll(dotacao_orcamentaria.values());

        // Under JDBC, closing the statement also closes its result set.
        rs.getStatement().close();
    }

    /**
     * Returns true for any account text beginning with 622110000, including longer codes that
     * extend it.
     */
    public static boolean omitirConta(String conta) {
        if (conta.startsWith("622110000")) {
            return true;
        } else {
            return false;
        }
    }

}
