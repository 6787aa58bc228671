/*
 * Turns rows of SYRIRIA_DOTACAO_UTILIZADA into aggregated current-account entries for one month
 * and appends them to a caller's list. exportar picks the accounts linked to current account 27: a
 * database lookup from 2018 on, a fixed list before that. It queries the rows of the given organs
 * and year that touch any of those accounts. For each linked side of a row it builds an entry
 * after checking expense class, function, application and program. Entries with equal
 * current-account ids are merged into the first one stored, and only these merged entries reach
 * the list.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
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
 * Builds the "conta corrente 27" (dotação utilizada) entries from SYRIRIA_DOTACAO_UTILIZADA. The
 * steps match DotacaoOrcamentaria, with extra checks on function, application and program.
 */
public class DotacaoUtilizada {

    /**
     * Connection used for the account lookup and the query; only the statement created in exportar
     * is closed here.
     */
    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * When true, the query reads every month up to mes, and rows from earlier months then go into
     * the opening-balance slots.
     */
    private boolean calcularSaldoAnterior;
    /**
     * Passed unchanged to setClassificacaoDespesa.
     */
    private String subver;

    public DotacaoUtilizada(Connection c, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior, String subver) {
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
     * Appends one entry per distinct current-account id to entradas, keeping what the list already
     * held. With no linked accounts it logs a warning and returns without querying.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {
        Set<String> contasContabeis = new HashSet();
        // From 2018 the accounts come from the database under current-account code "27"; the
        // hard-coded list serves earlier years.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(this.transacao,"27", id_exercicio);
            for (String conta : contasContaCorrente) {
                contasContabeis.add(conta);
            }
        } else {
            contasContabeis.add("622130100");
            contasContabeis.add("622130200");
            contasContabeis.add("622130300");
            contasContabeis.add("622130400");
            contasContabeis.add("632700000");

            contasContabeis.add("791110000");
            contasContabeis.add("791190000");

            contasContabeis.add("894510000");
            contasContabeis.add("894520000");

        }

        // só continuará caso existam contas. Isso porque não será possível trabalhar sem contas!
        if (contasContabeis.isEmpty()) {
            this.log.addLogItem("Conta Corrente", "Conta corrente 27 - DOTAÇÃO UTILIZADA não possui contas vinculadas!", TipoItemLog.Atencao);
            return; // Sai sem fazer nada!
        }

        // Produces text such as ('622130100', '632700000') for both IN clauses; HashSet order is
        // irrelevant to SQL.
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
        Map<String, ContaCorrente> dotacaoUtilizada = new HashMap<String, ContaCorrente>();

        // A row matches if either its debit or its credit account is listed, so both sides are
        // tested in the loop. The month comparison is = or <= according to calcularSaldoAnterior.
        // TIPO_CONVENIO is read for the 2020-and-later branch.
        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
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
                + "ID_ORGAO,\n"
                + "ID_PROJETO,"
                + "MES,\n"
                + "VALOR,\n"
                + "TIPO,\n"
                + "ID_LANCTO,\n"
                + "TIPO_CONVENIO\n"                
                + "FROM SYRIRIA_DOTACAO_UTILIZADA\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contas + " or ID_PLANO_CREDITO in " + contas + ") and MES " + (this.calcularSaldoAnterior ? ("<=") : ("=")) + " ?";

        System.out.println(sql);

        PreparedStatement ps = transacao.prepareStatement(sql);

        // Binds the year and the month; the organs and accounts are already part of the SQL text.
        ps.setInt(1, id_exercicio);
        ps.setInt(2, this.mes);

        ResultSet rs = ps.executeQuery();

        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // Debit side. Each continue below moves to the next row, so that row's credit side is
            // skipped as well.
            if (contasContabeis.contains(id_debito)) {

                DotacaoUtilizada_ d = new DotacaoUtilizada_();
                
                // The classification runs first. Any exception in it, including a code shorter
                // than 8 characters reaching substring, is printed, logged with type and entry id,
                // and skips the row.
                try {

                    d.setContaContabil(id_debito);
                    int idExercicioEmp = id_exercicio;
                    d.setContaContabil(id_debito);
                    
                    // A null expense code is passed on as an empty string rather than rejected,
                    // leaving the decision to setClassificacaoDespesa.
                    String id_despesa = "";
                    if(rs.getString("ID_DESPESA") != null){
                    	id_despesa = rs.getString("ID_DESPESA").substring(0, 8);
                        // Only the first 8 characters are used in any year. From 2020, 33503900 is
                        // replaced by 33503999.
                        if ( (Global.exercicio >= 2020) && (id_despesa.equals("33503900")) ) {
                        	id_despesa = "33503999";
                        }
                    }
                    d.setClassificacaoDespesa(id_despesa, idExercicioEmp, subver);
                    
                } catch (Exception ex) {
                    ex.printStackTrace();

                    this.log.addLogItem("Dotação utilizada - Conta: " + id_debito, ex.getMessage() + "; Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                    continue;
                }

                // The function must be non-null and not blank; this is checked before any organ or
                // application field is set.
                if ((rs.getString("FUNCAO") == null) || (rs.getString("FUNCAO").trim().equals(""))) {
                    this.log.addLogItem("Dotação utilizada - Conta: " + id_debito, "Registro sem função; Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                    continue;
                }

                d.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                d.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                d.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

                String id_aplica = "";
                
                // On the debit side a null, "0" or shorter than 3 characters application is
                // rejected. The credit side below rejects null, blank or short instead.
                if (rs.getString("ID_APLICACAO") == null || rs.getString("ID_APLICACAO").equals("0") || rs.getString("ID_APLICACAO").length() < 3) {
                    this.log.addLogItem("Dotação utilizada - Conta: " + id_debito, "Registro sem recurso; Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                    continue;
                }
                
                // A remainder shorter than 7 is parsed and rebuilt with
                // strZero(..., 4). For "11000012" that is "110" plus strZero(12, 4).
                if (rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                    // The parse sits outside any catch, so a remainder that is not numeric throws
                    // out of exportar.
                    id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero((Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))), 4);
                } else {
                    id_aplica = rs.getString("ID_APLICACAO");
                }

                // The full application code is always stored here; there is no omit flag as in
                // DotacaoOrcamentaria.
                d.setCodigoAplicacao(id_aplica);
                d.setFonteRecursos(rs.getString("ID_RECURSO"));
                d.setFuncao(rs.getString("FUNCAO"));
                d.setSubFuncao(rs.getString("SUBFUNCAO"));
                d.setAcao(rs.getString("ID_PROJETO"));
                
                // From 2020 the agreement type is trimmed and set; the column must then be
                // non-null, because the trim is outside any catch.
                if (Global.exercicio >= 2020) {
                	d.setTipoConvenio(rs.getString("TIPO_CONVENIO").trim());
                }
                                
                String id_programa = rs.getString("ID_PROGRAMA");

                // A null or non-numeric program code is treated as invalid. Only codes 0
                // to 32766 are accepted.
                int prog;
                try {
                    prog = new Integer(id_programa);
                } catch (NumberFormatException ex) {
                    prog = -1;
                }

                // Example: "32766" is accepted, while "32767", "-5" and "abc" are logged with the
                // program text and skip the row.
                if (prog < 0 || prog > 32766) {
                    this.log.addLogItem("Dotação utilizada - Conta: " + id_debito, "Código do programa inválido.", "Programa: " + id_programa, TipoItemLog.Critico);
                    continue;
                }
                d.setPrograma(id_programa);

                double vl_inicial;
                double vl = rs.getDouble("VALOR");

                // Rows from months before mes, present only with calcularSaldoAnterior, become
                // opening values. With mes 6, a row of month 2 worth 50 gives vl_inicial 50 and vl
                // 0, while a row of month 6 keeps vl at 50.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // Debit values go in the second and fourth positions, and the debit nature decides
                // the flag; a false result drops the entry.
                if (MovimentoContabil_.fixarMovimentoContabil(d.getMovimentoContabil(), 0.00, vl_inicial, 0.00, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    // Keyed by current-account id, so entries with the same classification fold
                    // into the first stored one, and the later object is discarded.
                    ContaCorrente cc = dotacaoUtilizada.get(d.getIdCorrente());

                    if (cc == null) {
                        dotacaoUtilizada.put(d.getIdCorrente(), d);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), d.getMovimentoContabil());
                    }

                }

            }

            // Credit side. It runs the same checks, but function and application are validated
            // before the organ fields, and the values go in the first and third positions.
            if (contasContabeis.contains(id_credito)) {
                DotacaoUtilizada_ d = new DotacaoUtilizada_();
                
                try{
                    
                    d.setContaContabil(id_credito);
                    int idExercicioEmp = id_exercicio;
                    d.setContaContabil(id_credito);
                    String id_despesa = "";
                    if(rs.getString("ID_DESPESA") != null){                    	
                    	id_despesa = rs.getString("ID_DESPESA").substring(0, 8);
                        if ( (Global.exercicio >= 2020) && (id_despesa.equals("33503900")) ) {
                        	id_despesa = "33503999";
                        }
                    }
                    d.setClassificacaoDespesa(id_despesa, idExercicioEmp, subver);
                    
                } catch (Exception ex) {
                    ex.printStackTrace();

                    this.log.addLogItem("Dotação utilizada - Conta: " + id_credito, ex.getMessage() + "; Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                    continue;
                }                

                if (rs.getString("FUNCAO") == null || rs.getString("FUNCAO").trim().equals("")) {
                    this.log.addLogItem("Dotação utilizada - Conta: " + id_credito, "Registro sem função; Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                    continue;
                }
                // A blank application or one shorter than 3 characters is rejected here.
                if (rs.getString("ID_APLICACAO") == null || rs.getString("ID_APLICACAO").trim().equals("") || rs.getString("ID_APLICACAO").length() < 3) {
                    this.log.addLogItem("Dotação utilizada - Conta: " + id_credito, "Registro sem recurso; Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                    continue;
                }

                d.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                d.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                d.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

                String id_aplica = "";
                
                // Same rule as the debit side: the first 3 characters are kept, and a remainder
                // under 7 characters is parsed and passed to strZero with width 4.
                if (rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                    id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero((Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))), 4);
                } else {
                    id_aplica = rs.getString("ID_APLICACAO");
                }

                d.setCodigoAplicacao(id_aplica);
                d.setFonteRecursos(rs.getString("ID_RECURSO"));
                d.setFuncao(rs.getString("FUNCAO"));
                d.setSubFuncao(rs.getString("SUBFUNCAO"));
                d.setAcao(rs.getString("ID_PROJETO"));
                
                if (Global.exercicio >= 2020) {
                	d.setTipoConvenio(rs.getString("TIPO_CONVENIO").trim());
                }                                
                
                String id_programa = rs.getString("ID_PROGRAMA");
                
                int prog;
                try {
                    prog = new Integer(id_programa);
                } catch (NumberFormatException ex) {
                    prog = -1;
                }
                if (prog < 0 || prog > 32766) {
                    this.log.addLogItem("Dotação utilizada - Conta: " + id_credito, "Código do programa inválido.", "Programa: " + id_programa, TipoItemLog.Critico);
                    continue;
                }
                d.setPrograma(id_programa);

                double vl_inicial;
                double vl = rs.getDouble("VALOR");

                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // The credit nature column decides the flag here, and a false result drops the
                // entry.
                if (MovimentoContabil_.fixarMovimentoContabil(d.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    ContaCorrente cc = dotacaoUtilizada.get(d.getIdCorrente());

                    if (cc == null) {
                        dotacaoUtilizada.put(d.getIdCorrente(), d);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), d.getMovimentoContabil());
                    }

                }
            }
        }

        // Closing the statement closes its result set too; the map's entries do not depend on it,
        // so they are added afterwards.
        rs.getStatement().close();

        entradas.addAll(dotacaoUtilizada.values());

        // The map reference is dropped and a collection is requested once its values have been
        // added to entradas.
        dotacaoUtilizada = null;
        System.gc();
    }

}
