/*
 * Builds pre-commitment current-account entries from the ledger rows in SYRIRIA_PRE_EMPENHO for
 * the given organs, exercise and month, or for every month up to it when an opening balance is
 * wanted. The constructor only stores the connection and the parameters, and exportar does all the
 * work in one pass. A row is kept when its debit account, its credit account or both belong to the
 * accounts linked to the current account. Each matching side becomes its own PreEmpenho_ entry.
 * Entries that share an id have their movements accumulated before they are appended to the
 * caller's list, and rows with unusable data are logged and skipped.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.PreEmpenho_;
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

public class PreEmpenho {

    /**
     * Connection used to read the linked accounts and to run the query; exportar closes only the
     * statement it prepares here, never this connection.
     */
    private Connection transacao;
    private int id_exercicio;
    /**
     * Concatenated as text right after "ID_ORGAO in ", so its string form must already be a
     * parenthesised SQL list.
     */
    private Conjunto orgaos;
    /**
     * Reference month: rows of this month count as movement of the period, and rows of earlier
     * months are turned into opening balance.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * When true the query takes every month up to mes (MES <= ?); when false it takes only mes, so
     * no row can land in the opening balance.
     */
    private boolean calcularSaldoAnterior;
    /**
     * Passed through unchanged to the expense classification setter of each entry.
     */
    private String subver;

    public PreEmpenho(
            Connection transacao,
            int id_exercicio,
            Conjunto orgaos,
            int mes,
            LogInterface log,
            boolean validar,
            boolean calcularSaldoAnterior,
            String subver
    ) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.subver = subver;
    }

    /**
     * Appends one entry per distinct current-account id to entradas and leaves the list untouched
     * when no accounts are linked. Data problems in a row are logged as critical and that row is
     * skipped. SQLException from the query, and NumberFormatException from a non-numeric
     * application code, propagate to the caller. Amounts from several rows with the same id are
     * summed through MovimentoContabil_.acumular, so the order of the rows does not change the
     * totals.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        Set<String> contasContabeis = new HashSet<>();

        // From exercise 2018 on, the linked accounts come from the database through
        // Funcao.getContasContaCorrente; earlier exercises use the single fixed account.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "26", id_exercicio);
            for (String conta : contasContaCorrente) {
                contasContabeis.add(conta);
            }
        } else {
            contasContabeis.add("622120200");
        }

        // Without linked accounts the IN clause below would be "()", so the method warns and
        // returns before building any SQL.
        if (contasContabeis.isEmpty()) {
            log.addLogItem(
                    "Conta Corrente", 
                    "Conta corrente 26 - PRÉ-EMPENHO não possui contas vinculadas!", 
                    TipoItemLog.Atencao
            );
            return;
        }

        // Turns the set into a quoted SQL list, e.g. {"A", "B"} becomes ('A', 'B'); the first
        // element opens the parenthesis and each later one adds a comma. HashSet order does not
        // matter inside IN.
        StringBuffer contas = new StringBuffer();
        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");

        Map<String, ContaCorrente> pre_empenho = new HashMap<>();

        // Organs and accounts are spliced in as text, and only the exercise and the month are
        // bound parameters. The comparison on MES switches between "=" and "<=" according to
        // calcularSaldoAnterior.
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
                + "ID_FICHA,\n"
                + "UE,\n"
                + "UO,\n"
                + "ID_DESPESA,\n"
                + "ID_REGSUBFUNC,\n"
                + "ID_REGFUNCAO,\n"
                + "ID_REGDESPESA,"
                + "ID_PROGRAMA,\n"
                + "ID_PROCESSO,\n"
                + "ID_PROJETO,\n"
                + "DATA,\n"
                + "ID_ORGAO,\n"
                + "MES,\n"
                + "VALOR\n"
                + "from SYRIRIA_PRE_EMPENHO\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and ("
                + "ID_PLANO_DEBITO in " + contas + " or ID_PLANO_CREDITO in " + contas + ")"
                + " and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();

        // A single row can yield two entries, one for each side. Each continue jumps to the next
        // row, so a failure on the debit side also skips the credit side of that row.
        while (rs.next()) {

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasContabeis.contains(id_debito)) {
                PreEmpenho_ p = new PreEmpenho_();

                // The try also covers the substring on ID_DESPESA, so a null code or one shorter
                // than 8 characters ends up in the catch: it is logged as critical and the row is
                // skipped.
                try {
                    String id_despesa = rs.getString("ID_DESPESA");
                    // From exercise 2020 on, any expense code whose first 8 characters are
                    // 33503900 is replaced as a whole by 33503999 before it is classified.
                    if (Global.exercicio >= 2020) {
                        if (id_despesa.substring(0, 8).equals("33503900")) {
                            id_despesa = "33503999";
                        }
                    }
                    p.setClassificacaoEconomicaDespesa(id_despesa, id_exercicio, subver);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    log.addLogItem(
                            "Pré-empenho - Conta: " + id_debito, 
                            ex.getMessage(), 
                            "Despesa: " + rs.getString("ID_DESPESA"), 
                            TipoItemLog.Critico
                    );
                    continue;
                }

                p.setContaContabil(id_debito);
                p.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                p.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                p.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

                String id_aplica;

                // A missing application code cannot be normalised, so the row is logged with its
                // expense, its value and its process and then dropped.
                if (rs.getString("ID_APLICACAO") == null) {
                    log.addLogItem(
                            "Pré-empenho - Conta: " + id_debito,
                            "Despesa: " + rs.getString("ID_DESPESA") + " Valor: " + rs.getString("VALOR"),
                            rs.getString("ID_PROCESSO"), 
                            TipoItemLog.Critico
                    );
                    continue;
                }
                // Codes whose part after the first 3 characters is shorter than 7 are rebuilt as
                // the prefix plus that part, parsed as an int and passed to strZero with width 4.
                // For example, "11012" keeps "110" and hands 12 to strZero. Longer codes are kept
                // as they are.
                if (rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                    id_aplica = rs.getString("ID_APLICACAO").substring(0, 3)
                            + Util.Texto.strZero(
                                    Integer.valueOf(
                                            Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))
                                    ), 4);
                } else {
                    id_aplica = rs.getString("ID_APLICACAO");
                }

                p.setCodigoAplicacao(id_aplica);

                p.setFonteRecursos(rs.getString("ID_RECURSO"));
                p.setFuncao(rs.getString("FUNCAO"));
                p.setSubFuncao(rs.getString("SUBFUNCAO"));
                p.setAcao(rs.getString("ID_PROJETO"));
                // A missing date is only logged: the entry is still built and exported without an
                // emission date.
                if (rs.getDate("DATA") == null) {
                    log.addLogItem(
                            "Pré-empenho - Processo: " + rs.getString("ID_PROCESSO"), 
                            "Há empenhos sem data, por favor recontabilize todos os meses para acertar o diário.", 
                            TipoItemLog.Critico
                    );
                } else {
                    p.setDataEmissao(new java.util.Date(rs.getDate("DATA").getTime()));
                }
                p.setPrograma(rs.getString("ID_PROGRAMA"));

                String id_processo = rs.getString("ID_PROCESSO");

                // An invalid process number drops the row, and the log carries the value, the
                // ficha and the date so the row can be found.
                try {
                    p.setNumeroProcessoNoOrgao(id_processo);
                } catch (PreEmpenho_.ProcessoInvalidoException ex) {
                    log.addLogItem(
                            "Pré-empenho - Conta: " + id_debito 
                            + " Valor: " + Util.parseSqlToBrFloat(rs.getDouble("VALOR"))
                            + " Ficha: " + rs.getDouble("ID_FICHA") + "  DATA:" + Util.parseSqlToBrDate(rs.getDate("DATA")), " Número de processo inválido.", 
                            id_processo, 
                            TipoItemLog.Critico
                    );
                    continue;
                }
                // Rows from months before mes move their whole value into vl_inicial and leave the
                // period movement at zero. With mes = 5, a March row of 100 gives 100 as initial
                // value and 0 as movement.
                double vl = rs.getDouble("VALOR");
                double vl_inicial = 0;
                if (rs.getInt("MES") < this.mes) {
                    vl_inicial = vl;
                    vl = 0;
                }
                // The debit side fills the second and fourth amount arguments, and the last
                // argument says whether the debit nature is "C". The entry is stored or merged
                // only when fixarMovimentoContabil returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(
                        p.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C")
                )) {
                    // The first entry seen for an id is stored itself, and later ones only add
                    // their movement into it, so the stored object holds the running totals.
                    ContaCorrente cc = pre_empenho.get(p.getIdCorrente());
                    if (cc == null) {
                        pre_empenho.put(p.getIdCorrente(), p);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), p.getMovimentoContabil());
                    }
                }
            }
            // Credit side: the steps are the same as for the debit side, but with the credit
            // account and the credit nature.
            if (contasContabeis.contains(id_credito)) {
                PreEmpenho_ p = new PreEmpenho_();

                try {
                    String id_despesa = rs.getString("ID_DESPESA");
                    if (Global.exercicio >= 2020) {
                        if (id_despesa.substring(0, 8).equals("33503900")) {
                            id_despesa = "33503999";
                        }
                    }
                    p.setClassificacaoEconomicaDespesa(id_despesa, id_exercicio, subver);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    log.addLogItem(
                            "Pré-empenho - Conta: " + id_debito, 
                            ex.getMessage(), 
                            "Despesa: " + rs.getString("ID_DESPESA"), 
                            TipoItemLog.Critico
                    );
                    continue;
                }

                p.setContaContabil(id_credito);
                p.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                p.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                p.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

                String id_aplica = "";
                if (rs.getString("ID_APLICACAO") == null) {
                    log.addLogItem(
                            "Pré-empenho - Conta: " + id_debito,
                            "Despesa: " + rs.getString("ID_DESPESA") + " Valor: " + rs.getString("VALOR"),
                            rs.getString("ID_PROCESSO"), 
                            TipoItemLog.Critico
                    );
                    continue;
                } else {
                    if (rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                        id_aplica = rs.getString("ID_APLICACAO").substring(0, 3)
                                + Util.Texto.strZero(
                                        Integer.valueOf(
                                                Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))
                                        ), 4);
                    } else {
                        id_aplica = rs.getString("ID_APLICACAO");
                    }
                }

                p.setCodigoAplicacao(id_aplica);
                p.setFonteRecursos(rs.getString("ID_RECURSO"));
                p.setFuncao(rs.getString("FUNCAO"));
                p.setSubFuncao(rs.getString("SUBFUNCAO"));
                p.setAcao(rs.getString("ID_PROJETO"));

                if (rs.getDate("DATA") == null) {
                    log.addLogItem(
                            "Pré-empenho - Processo: " + rs.getString("ID_PROCESSO"), 
                            "Há empenhos sem data, por favor recontabilize todos os meses para acertar o diário.", 
                            TipoItemLog.Critico
                    );
                } else {
                    p.setDataEmissao(
                            new java.util.Date(rs.getDate("DATA").getTime())
                    );
                }

                p.setPrograma(rs.getString("ID_PROGRAMA"));
                String id_processo = rs.getString("ID_PROCESSO");

                try {
                    p.setNumeroProcessoNoOrgao(id_processo);
                } catch (PreEmpenho_.ProcessoInvalidoException ex) {
                    log.addLogItem(
                            "Pré-empenho - Conta: " + id_debito 
                            + " Valor: "
                            + Util.parseSqlToBrFloat(rs.getDouble("VALOR"))
                            + " Ficha: " + rs.getDouble("ID_FICHA") 
                            + "  DATA:" 
                            + Util.parseSqlToBrDate(rs.getDate("DATA")), 
                            " Número de processo inválido.", 
                            id_processo, 
                            TipoItemLog.Critico
                    );
                    continue;
                }
                double vl = rs.getDouble("VALOR");
                double vl_inicial = 0;
                if (rs.getInt("MES") < this.mes) {
                    vl_inicial = vl;
                    vl = 0;
                }

                // Unlike the debit side, the credit amounts go into the first and third arguments.
                if (MovimentoContabil_.fixarMovimentoContabil(
                        p.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C")
                )) {
                    ContaCorrente cc = pre_empenho.get(p.getIdCorrente());
                    if (cc == null) {
                        pre_empenho.put(p.getIdCorrente(), p);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), p.getMovimentoContabil());
                    }
                }
            }
        }
        // Results are appended to the caller's list. Closing the statement also closes the result
        // set that came from it.
        entradas.addAll(pre_empenho.values());
        rs.getStatement().close();
    }

}
