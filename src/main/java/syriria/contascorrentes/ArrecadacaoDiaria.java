/*
 * Builds ArrecadacaoDiaria_ current-account entries from revenue rows in
 * SYRIRIA_ARRECADACAO_DIARIA for the given organs, exercise and month, and appends them to the
 * caller's list. Only ledger accounts linked to current account 18 are used. For each row,
 * exportar settles the resource and application codes, either from the row itself or from the
 * revenue record tables. It then maps the revenue code with Funcao.getDeParaReceita and checks it
 * with ClassificacaoReceita before building one entry per matching side. Entries that share a
 * current-account id are summed, and amounts from months before mes become opening balance.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoReceita;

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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArrecadacaoDiaria {

    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    private boolean calcularSaldoAnterior;
    /**
     * Passed to the revenue validity check for each row, except that exercise 2012 before month 5
     * uses "A" instead.
     */
    private String subver;

    public ArrecadacaoDiaria(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior, String subver) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.subver = subver;
    }

    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        Conjunto contasContabeis = new Conjunto();

        // The static Global.exercicio, not id_exercicio, chooses between the database list of
        // linked accounts and the single fixed account.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "18", id_exercicio);
            for (String conta : contasContaCorrente) {
                contasContabeis.addElemento(conta);
            }
        } else {
            // Quoted because the Conjunto is concatenated directly into the SQL IN lists.
            contasContabeis.addElemento("'894110100'");
        }

        // With no linked account, a warning is logged and entradas is left unchanged.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 18 - ARRECADAÇÃO DIÁRIA não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Keyed by current-account id, so that rows mapping to the same id are summed into one
        // entry.
        Map<String, ContaCorrente> arrecadacao = new HashMap<String, ContaCorrente>();
        // Holds the accounts without quotes, for comparison with the raw plan ids read from each
        // row.
        Set<String> contasset = new HashSet<String>();
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        // MES uses <= when calcularSaldoAnterior is set, so mes 4 reads months 1 to 4. Otherwise
        // it reads month 4 only. Exercise and month are bound to the two placeholders in that
        // order.
        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_RECEITA,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO,\n"
                + "DATA,\n"
                + "VALOR,\n"
                + "MES,\n"
                + "ID_LANCTO\n"
                + "from SYRIRIA_ARRECADACAO_DIARIA\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, this.mes);

        ResultSet rs = ps.executeQuery();

        // Both codes start empty for each row and end up holding either the row's values or the
        // lookup result.
        while (rs.next()) {

            String recurso = "";
            String aplicacao = "";

            // The && binds tighter than the ||, so the row's values are used when both are
            // present, and also whenever ID_RECEITA is null, whatever they hold.
            if (rs.getString("ID_RECURSO") != null && rs.getString("ID_APLICACAO") != null
                    || rs.getString("ID_RECEITA") == null) {
                recurso = rs.getString("ID_RECURSO");
                aplicacao = rs.getString("ID_APLICACAO");
            } else {

                // busca aplicação/recurso na ficha da receita
                String sql_consulta = "SELECT substring(ID_APLICACAO from 3 for 3) || cast(substring(ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO, \n"
                        + "substring(ID_RECURSO from 1 for 2) as ID_RECURSO \n"
                        + "FROM CONTABIL_FICHA_RECEITA cfr \n"
                        + "INNER JOIN CONTABIL_RECEITA cr ON cr.ID_REGRECEITA=cfr.ID_REGRECEITA\n"
                        + "WHERE cfr.ID_EXERCICIO = " + id_exercicio + "\n"
                        + "AND substring(cr.ID_RECEITA FROM 1 FOR 8) = " + Util.quotarStr(rs.getString("ID_RECEITA"));

                PreparedStatement ps_consulta = transacao.prepareStatement(sql_consulta);
                ResultSet rs_consulta = ps_consulta.executeQuery();

                // Only the first matching record is read.
                if (rs_consulta.next()) {
                    aplicacao = rs_consulta.getString(1);
                    recurso = rs_consulta.getString(2);
                }
                ps_consulta.close();

                // Without a match both stay empty. After the alert, a row without aplicacao is skipped.
                if (recurso.equals("") || aplicacao.equals("")) {
                    Util.mensagemAlerta("Não foi encontrado na ficha de recurso Aplicação/Recurso para a receita: " + rs.getString("ID_RECEITA"));
                }
                if (aplicacao.equals("")) {
                    continue;
                }

            }

            int mes_lancto = rs.getInt("MES");
            // Copied for each row, so the 2012 override below never changes the field used by
            // later rows.
            String subver_ = subver;

            // Rows of exercise 2012 from months 1 to 4 are validated with subversion "A". For
            // example, MES 4 uses "A" and MES 5 uses subver.
            if (id_exercicio == 2012 && mes_lancto < 5) {
                subver_ = "A";
            }

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset.contains(id_debito)) {


                // The mapping uses Global.exercicio, while the validity check below uses
                // id_exercicio.
                String id_receita = Funcao.getDeParaReceita(rs.getString("ID_RECEITA"), Global.exercicio, this.transacao);
                
                if (id_receita == null) {
                    log.addLogItem("Receita arrecadar - Conta: " + id_debito, "Sem código de receita no lançamento. ID_LANCTO: " + rs.getInt("ID_LANCTO"), TipoItemLog.Critico);
                    // continue moves on to the next row, so a failure on the debit side also skips
                    // that row's credit side.
                    continue;
                }

                // A mapped code that fails validation is logged as critical, and the rest of the
                // row is skipped, credit side included.
                if (!ClassificacaoReceita.isReceitaValida(id_receita, this.id_exercicio, subver_)) {
                    log.addLogItem("Receita arrecadar - Conta: " + id_debito, "Receita inválida.", "Receita: " + id_receita, TipoItemLog.Critico);
                    continue;
                }


                ArrecadacaoDiaria_ c = new ArrecadacaoDiaria_();

                // ID_TRIBUNAL is stored as the entity of the entry.
                int id_tribunal = rs.getInt("ID_TRIBUNAL");

                c.setClassificacaoEconomicaReceita(id_receita);
                c.setContaContabil(id_debito);
                c.setEntidade(id_tribunal);
                c.setFonteRecursos(recurso);

                // Rebuilds the code as its first three characters followed by the remainder,
                // parsed as an integer and passed to Util.Texto.strZero with width 4. For example,
                // "12345" gives "123" followed by 45 formatted to four places. A non-numeric
                // remainder makes parseInt throw.
                c.setCodigoAplicacao(aplicacao.substring(0, 3)
                        + Util.Texto.strZero(Integer.valueOf(Integer.parseInt(aplicacao.substring(3))), 4));

                c.setMesDia(new java.util.Date(rs.getDate("DATA").getTime()));

                // meses anteriores entram como saldo inicial
                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                // Example with mes 6: a row with MES 2 and VALOR 50 gives vl_inicial 50 and vl 0,
                // while a row with MES 6 gives vl_inicial 0 and vl 50.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.0;
                } else {
                    vl_inicial = 0.0;
                }

                // The debit side passes its amounts in the second and fourth value slots, and the
                // flag tells whether the debit nature is "C". The entry is kept only when this
                // call returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    // The first entry for an id is stored itself. Later entries are added into its
                    // movement, changing that stored object.
                    ContaCorrente cc = arrecadacao.get(c.getIdCorrente());
                    if (cc == null) {
                        arrecadacao.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            // This is checked separately from the debit side, so a row can yield two entries. It
            // repeats the revenue mapping and validation for the credit account.
            if (contasset.contains(id_credito)) {

                String id_receita = Funcao.getDeParaReceita(rs.getString("ID_RECEITA"), Global.exercicio, this.transacao);
                
                if (id_receita == null) {
                    log.addLogItem("Receita arrecadar - Conta: " + id_credito, "Sem código de receita no lançamento. ID_LANCTO: " + rs.getInt("ID_LANCTO"), TipoItemLog.Critico);
                    // Skips to the next row. This is the last step for the row, so nothing else is
                    // lost.
                    continue;
                }

                if (!ClassificacaoReceita.isReceitaValida(id_receita, this.id_exercicio, subver_)) {
                    log.addLogItem("Receita arrecadar - Conta: " + id_credito, "Receita inválida.", "Receita: " + id_receita, TipoItemLog.Critico);
                    continue;
                }

                ArrecadacaoDiaria_ c = new ArrecadacaoDiaria_();

                int id_tribunal = rs.getInt("ID_TRIBUNAL");

                c.setClassificacaoEconomicaReceita(id_receita);
                c.setContaContabil(id_credito);
                c.setEntidade(id_tribunal);
                c.setFonteRecursos(recurso);

                c.setCodigoAplicacao(aplicacao.substring(0, 3)
                        + Util.Texto.strZero(Integer.valueOf(Integer.parseInt(aplicacao.substring(3))), 4));

                c.setMesDia(new java.util.Date(rs.getDate("DATA").getTime()));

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
                    ContaCorrente cc = arrecadacao.get(c.getIdCorrente());
                    if (cc == null) {
                        arrecadacao.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
        }
        // Closes the outer statement, ps, through its result set.
        rs.getStatement().close();

        // The merged entries come out in HashMap order, not in query order.
        entradas.addAll(arrecadacao.values());
    }
}
