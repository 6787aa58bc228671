/*
 * Posts the year-end closing of one órgão and exercise, both read from Global, into closing months
 * 13 and 14, with every entry dated 31/12 of the exercise. The two package-level entry points,
 * contabilizarMesTreze and contabilizarMesQuatorze, each run private steps in a fixed order. A
 * step either reads source records and posts fixed pairs of plano codes per row, or reads razão
 * balances of paired accounts and moves an amount between them. Most postings are one
 * processarDiario call plus two processarRazao calls. Plano codes become ids through
 * Funcao.getIdPlanoConta, where -1 means not found. All work runs on the caller's Connection, and
 * no commit is issued here.
 */
package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no state of its own. Every method is static and reads the órgão from Global.Orgao.id and
 * the exercise from Global.exercicio, so both must be set before either entry point runs. The
 * steps that read balances query the razão, so their amounts depend on what earlier steps in the
 * same run have already posted.
 */
public class ContabilizacaoEncerramento {

    /**
     * Posts one debit/credit pair per row of sql and per array index, into month 13. A zero in
     * debito or credito stands for a plano code read from the row: DINAMICO_DEV for a debit and
     * DINAMICO_CRE for a credit. So sql must select those columns whenever the matching array
     * holds a zero, besides ID, TIPO, VALOR, ID_EXERCICIO, ID_FICHA, ID_DESPESA, ID_FORNECEDOR,
     * ID_APLICACAO and ID_CONTA. VALOR is posted with its sign as is. A code with no plano stops
     * the whole run with a RuntimeException.
     */
    private static void contabilizarEmpenhoDinamico(Connection transacao, int[] debito, int[] credito, String sql) throws SQLException {
        ResultSet rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {


            // debito and credito are parallel arrays: index i gives one debit/credit pair. The
            // loop bound is credito.length, so debito must be at least as long. With the five
            // pairs passed by inscricaoRestosNaoProcessados, one row yields five diário entries
            // and ten razão postings.
            for (int i = 0 ; i < credito.length ; i++) {
                String devedorPlano;
                // The dynamic code is read again for every row, so rows of one query can debit
                // different planos. A fixed non-zero code is reused unchanged for every row.
                if (debito[i] == 0)
                    devedorPlano = rs.getString("DINAMICO_DEV");
                else
                    devedorPlano = String.valueOf(debito[i]);

                // Plano codes here are at most nine characters. A DINAMICO_DEV built as '3' plus
                // the first 8 characters of a despesa code is already nine long, so this cut only
                // changes longer values; a 10-character value keeps its first 9.
                if (devedorPlano.length() > 9)
                    devedorPlano = devedorPlano.substring(0, 9);

                int credorPlano;

                // DINAMICO_CRE must hold an integer. A non-numeric or null value makes new Integer
                // throw NumberFormatException, which ends the caller's step.
                if (credito[i] == 0)
                    credorPlano = new Integer(rs.getString("DINAMICO_CRE"));

                else
                    credorPlano = credito[i];

                // A new LanctoEscriturar is built for every pair and carries the row's ficha,
                // despesa, fornecedor, aplicação and conta, so each diário entry keeps the origin
                // of its empenho. Its id_regempenho comes from the row's ID column.
                Contabilizacao.LanctoEscriturar corrente = new Contabilizacao.LanctoEscriturar();
                corrente.id_exercicio_ficha = rs.getInt("ID_EXERCICIO");
                corrente.id_ficha = rs.getInt("ID_FICHA");
                corrente.id_despesa = rs.getString("ID_DESPESA");
                corrente.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                corrente.id_aplicacao = rs.getString("ID_APLICACAO");
                corrente.id_exercicio = Global.exercicio;
                corrente.id_regempenho = rs.getInt("ID");
                corrente.id_conta = rs.getInt("ID_CONTA");

                // Both codes are resolved against the plano de contas of the current exercise. The
                // same code can map to a different id in another exercise.
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credorPlano), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(devedorPlano), Global.exercicio);

                // A failed lookup stops the step before processarDiario runs for this pair. Pairs
                // already posted for earlier rows stay in the caller's transaction.
                if (credor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + credorPlano);
                if (devedor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + devedorPlano);

                double valor = rs.getDouble("VALOR");

                // processarDiario receives the row's ID and TIPO as the source reference, then the
                // resolved credor and devedor ids, the value, the fixed date 31/12 of the
                // exercise, and month 13.
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID"),
                        rs.getString("TIPO"), credor, devedor, valor,"31/12/" + Global.exercicio, corrente, 13);

                // The razão is updated separately from the diário. The credit side is passed true
                // and the debit side false, both with the same value, so the two razão postings of
                // a pair balance each other.
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, valor);
            }
        }
        // Under JDBC rules, closing the Statement also closes its ResultSet. The statement was
        // created inline, so this call is the only way to reach it.
        rs.getStatement().close();
    }


    /**
     * Sums the CONTABIL_VARIACAO values linked to the EMR empenho of the given registro. Only
     * variations whose ficha event items use one of the four listed plano codes, on either the
     * debit or the credit side, are counted, each once however many of its items match. With no
     * matching rows SUM yields NULL, and getDouble turns that into 0.
     */
    private static double getAnulacaoVariacao(Connection transacao, int id) throws SQLException {
        ResultSet rs = null;
        try {
                String sql = "select sum(VALOR) from CONTABIL_VARIACAO where ID_VARIACAO in (select v.ID_VARIACAO \n" +
                             "from CONTABIL_VARIACAO v \n" +
                             "inner join CONTABIL_EMPENHO e on v.ID_EMPENHO = e.ID_EMPENHO and v.ANO = e.ID_EXERCICIO \n" +
                             "and v.ID_ORGAO = e.ID_ORGAO and e.TIPO_DESPESA = 'EMR'\n" +
                             "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA\n" +
                             "LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n" +
                             "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n" +
                             "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"+
                             "where e.ID_REGEMPENHO = " + id + "\n" +
                             "and((PD.id_plano in ( '632910100', '631990000') or  PC.id_plano in ( '632910100', '631990000') )\n" +
                             "or (PD.id_plano in ( '195920000', '195910000') or  PC.id_plano in ( '195920000', '195910000') )))";

            rs = transacao.createStatement().executeQuery(sql);
            // An aggregate query without GROUP BY returns exactly one row, so the single next() is
            // not checked.
            rs.next();
            return rs.getDouble(1);
        } finally {
            rs.getStatement().close();
        }
    }

    /**
     * Posts one pair per row and per array index into month 13, using the fixed plano codes in
     * debito and credito. Rows are filtered first: an SER row whose empenho has a zero liquidação
     * total posts nothing, and so does an EMR row whose VALOR plus its annulling variations nets
     * to zero. A negative VALOR swaps the pair and posts the absolute value. Within this class it
     * is called by controleRestoPrefeitura and encerramentoControleAdiantamento.
     */
    private static void contabilizarEmpenho(Connection transacao, int[] debito, int[] credito, String sql) throws SQLException {
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        while (rs.next()) {
            // For SER rows the liquidação total of ID_REGEMPENHO decides. Liquidações of 300 and
            // -300 sum to 0 and the row is skipped, while 300 alone lets it through. The query
            // must select an ID_REGEMPENHO column for such rows.
            if (rs.getString("TIPO").equals("SER")) {
                double vl = totalLiquida(transacao, rs.getInt("ID_REGEMPENHO"));
                if (vl == 0d)
                    continue;
            }

            // For EMR rows the test is exact double equality. VALOR 1,000 with variations summing
            // to -1,000 gives 0 and the row is skipped. A tiny remainder left over from
            // floating-point sums would not match 0.
            if (rs.getString("TIPO").equals("EMR")) {
                double vl_anulado_variacao = getAnulacaoVariacao(transacao, rs.getInt("ID_REGEMPENHO"));

                if (rs.getDouble("VALOR") + vl_anulado_variacao == 0d)
                    continue;
            }

            // The pair rule is the same as in the dynamic variant: pair i is debito[i] with
            // credito[i], and the loop is bounded by credito.length.
            for (int i = 0 ; i < credito.length ; i++) {
                Contabilizacao.LanctoEscriturar corrente = new Contabilizacao.LanctoEscriturar();
                corrente.id_exercicio_ficha = rs.getInt("ID_EXERCICIO");
                corrente.id_ficha = rs.getInt("ID_FICHA");
                corrente.id_despesa = rs.getString("ID_DESPESA");
                corrente.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                corrente.id_aplicacao = rs.getString("ID_APLICACAO");
                corrente.id_exercicio = Global.exercicio;

                // Variation rows (TIPO 'VAR') carry the variation id in ID, so their empenho link
                // comes from the ID_REGEMPENHO column. Every other row uses ID, which the queries
                // in this class alias from E.ID_REGEMPENHO.
                if (rs.getString("TIPO").equals("VAR"))
                    corrente.id_regempenho = rs.getInt("ID_REGEMPENHO");
                else
                    corrente.id_regempenho = rs.getInt("ID");

                corrente.id_conta = rs.getInt("ID_CONTA");

                double valor = rs.getDouble("VALOR");

                int devedor, credor;

                // A negative value reverses the pair instead of posting a negative amount. For
                // example, VALOR -250 with debit 295110200 and credit 195200100 debits 195200100
                // and credits 295110200 for 250. Variation rows arrive as V.VALOR * -1, so a
                // positive variation lands in this branch.
                if (valor < 0d) {
                    devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
                    credor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
                    valor = valor * -1d;
                } else {
                    credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
                    devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
                }

                // processarDiario receives both ids exactly as looked up, in month 13. The razão
                // calls below run only for a side whose id is not -1.
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID"),
                        rs.getString("TIPO"), credor, devedor, valor,"31/12/" + Global.exercicio, corrente, 13);

                // A side whose plano was not found is left out of the razão, and the loop goes on.
                // contabilizarEmpenhoDinamico throws in this case instead.
                if (credor != -1)
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, valor);

                if (devedor != -1)
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, valor);
            }
        }
        rs.getStatement().close();
    }

    /**
     * Uses the same filtering, sign handling and pair loop as contabilizarEmpenho, but posts every
     * entry into month 14 instead of 13. Its only caller here, despesasAnuladas, passes EOA rows,
     * so the SER and EMR filters do not match them.
     */
    private static void contabilizarDespesaAnulada(Connection transacao, int[] debito, int[] credito, String sql) throws SQLException {
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        while (rs.next()) {
            if (rs.getString("TIPO").equals("SER")) {
                double vl = totalLiquida(transacao, rs.getInt("ID_REGEMPENHO"));
                if (vl == 0d)
                    continue;
            }

            if (rs.getString("TIPO").equals("EMR")) {
                double vl_anulado_variacao = getAnulacaoVariacao(transacao, rs.getInt("ID_REGEMPENHO"));

                if (rs.getDouble("VALOR") + vl_anulado_variacao == 0d)
                    continue;
            }

            for (int i = 0 ; i < credito.length ; i++) {
                Contabilizacao.LanctoEscriturar corrente = new Contabilizacao.LanctoEscriturar();
                corrente.id_exercicio_ficha = rs.getInt("ID_EXERCICIO");
                corrente.id_ficha = rs.getInt("ID_FICHA");
                corrente.id_despesa = rs.getString("ID_DESPESA");
                corrente.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                corrente.id_aplicacao = rs.getString("ID_APLICACAO");
                corrente.id_exercicio = Global.exercicio;

                if (rs.getString("TIPO").equals("VAR"))
                    corrente.id_regempenho = rs.getInt("ID_REGEMPENHO");
                else
                    corrente.id_regempenho = rs.getInt("ID");

                corrente.id_conta = rs.getInt("ID_CONTA");

                double valor = rs.getDouble("VALOR");

                int devedor, credor;

                if (valor < 0d) {
                    devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
                    credor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
                    valor = valor * -1d;
                } else {
                    credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
                    devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
                }

                // Month 14 is passed to the diário and, below, to the razão. These entries
                // therefore count in any later read of razão rows up to month 14.
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID"),
                        rs.getString("TIPO"), credor, devedor, valor,"31/12/" + Global.exercicio, corrente, 14);

                if (credor != -1)
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);

                if (devedor != -1)
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
            }
        }
        rs.getStatement().close();
    }

    /**
     * Posts the restos a pagar control entries of the month-13 closing. Empenhos whose diário
     * entries hit given control planos, and variations tied to EMR empenhos, are posted against
     * fixed account pairs. Four queries run in order, each with the debit and credit arrays found
     * at the same index in contasDebito and contasCredito.
     */
    private static void controleRestoPrefeitura(Connection transacao) throws SQLException {
        // Each debit array is parallel to its credit array: restosPagosDebito[0] with
        // restosPagosCredito[0] is one pair, and index 1 is another. Some codes repeat across
        // groups; for example, 295110200 is the debit of both the paid group and the cancelled
        // processed group.
        int[] restosPagosDebito = new int[] {295110200, 293130200 };
        int[] restosPagosCredito = new int[] {195200100, 193130203 };
        int[] restosCanceladosDebito = new int[] {295110200, 293130200};
        int[] restosCanceladosCredito = new int[] {195920000, 193130205 };

        int[] restosNaoProcessadosDebito = new int[] {295120200};
        int[] restosNaoProcessadosCredito = new int[] {195200200};
        int[] restosCanceladosNPDebito = new int[] {295120200,293130200};
        int[] restosCanceladosNPCredito = new int[] {195910000, 193130204};

        // Row k of these matrices belongs to sqlArray[k], so the order here and in sqlArray must
        // match: 0 paid, 1 cancelled processed, 2 not processed, 3 cancelled not processed.
        int[][] contasDebito = { restosPagosDebito, restosCanceladosDebito,
                restosNaoProcessadosDebito, restosCanceladosNPDebito };

        int[][] contasCredito = { restosPagosCredito, restosCanceladosCredito,
                restosNaoProcessadosCredito, restosCanceladosNPCredito };

        String id_orgao = Util.quotarStr(Global.Orgao.id);

        String whereSql1;

        // Before 2013, variations are picked only by ficha 8 or 53. From 2013 on, a variation
        // whose evento plano is 632910100 also counts. For example, exercise 2012 uses the ficha
        // test alone and 2013 uses the wider test.
        if (Global.exercicio < 2013)
            whereSql1 = " and V.ID_FICHA IN (8, 53) ";
        else
            whereSql1 = " and (p.ID_PLANO IN ('632910100') or V.ID_FICHA IN (8, 53))";

        String whereSql2;

        // The second variation query follows the same year rule, with fichas 50 and 54 and plano
        // 631990000.
        if (Global.exercicio < 2013)
            whereSql2 = " and V.ID_FICHA IN (50, 54) ";
        else
            whereSql2 = " and (p.ID_PLANO IN ('631990000') or V.ID_FICHA IN (50, 54))";

        // Selects empenhos of this órgão with diário entries in months before 13 of the exercise.
        // It keeps only those whose related sub-empenhos sum to zero: the SEO/SOA records for an
        // EMO empenho, and the SER/SRA records for an EMR one. With no related records, coalesce
        // gives 0 and the empenho stays. P is joined on the diário's debit account. The query ends
        // in its WHERE clause so that conditions on P can be appended. DISTINCT merges diário
        // lines of one empenho that carry the same value.
        String sql_encerrar = "select distinct E.ID_REGEMPENHO as ID, E.TIPO_DESPESA as TIPO, DA.VALOR,E.ID_EXERCICIO, D.ID_DESPESA, E.ID_FORNECEDOR, F.ID_APLICACAO, E.ID_FICHA, null as ID_CONTA from CONTABIL_EMPENHO E\n" +
                "inner join CONTABIL_DIARIO DA on DA.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = DA.ID_DEVEDORA\n" +
                "left join CONTABIL_FICHA_DESPESA F on F.ID_FICHA = E.ID_FICHA and F.ID_EXERCICIO = E.ID_EXERCICIO and F.ID_ORGAO = E.ID_ORGAO\n" +
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = F.ID_REGDESPESA\n" +
                "where DA.ID_ORGAO = " + id_orgao + " and DA.ID_EXERCICIO = " +  Global.exercicio +
                " and DA.MES < 13 " +
                "and coalesce((select sum(E__.VALOR) from CONTABIL_EMPENHO E__ where \n" +
                "E__.ID_EMPENHO = E.ID_EMPENHO and E__.ID_EXERCICIO = E.ID_EXERCICIO and \n" +
                "E__.ID_ORGAO = E.ID_ORGAO and (E.TIPO_DESPESA = 'EMO' and E__.TIPO_DESPESA in ('SEO', 'SOA') or \n" +
                "E.TIPO_DESPESA = 'EMR' and E__.TIPO_DESPESA in ('SER', 'SRA'))), 0) = 0\n";


        // The four queries follow the order the account groups expect. First the empenho query for
        // paid restos, then variations picked by whereSql1. Next the same empenho query for not
        // processed restos, and last the variations picked by whereSql2. Variation rows report
        // TIPO 'VAR', a negated VALOR and the EMR empenho's ID_REGEMPENHO.
        String[] sqlArray = {
                sql_encerrar,
                "select V.ID_VARIACAO as ID, 'VAR' as TIPO, V.VALOR * -1 AS VALOR, E.ID_EXERCICIO, D.ID_DESPESA, E.ID_FORNECEDOR, F.ID_APLICACAO, E.ID_FICHA, null as ID_CONTA, E.ID_REGEMPENHO \n" +
                        "from CONTABIL_VARIACAO V\n" +
                        "\nleft join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO \n" +
                        "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO \n" +
                        "left join CONTABIL_EMPENHO E on E.ID_EMPENHO = V.ID_EMPENHO and E.ID_ORGAO = V.ID_ORGAO and E.ID_EXERCICIO = V.ANO and E.TIPO_DESPESA = 'EMR'\n" +
                        "inner join CONTABIL_FICHA_DESPESA F on F.ID_FICHA = E.ID_FICHA and F.ID_EXERCICIO = E.ID_EXERCICIO and F.ID_ORGAO = E.ID_ORGAO\n" +
                        "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = F.ID_REGDESPESA\n" +
                        "where V.ID_EXERCICIO = " + Global.exercicio + " and V.ID_ORGAO = " +  id_orgao + " " + whereSql1,
                sql_encerrar,
                "select V.ID_VARIACAO as ID, 'VAR' as TIPO, V.VALOR * -1 AS VALOR, E.ID_EXERCICIO, D.ID_DESPESA, E.ID_FORNECEDOR, F.ID_APLICACAO, E.ID_FICHA, null as ID_CONTA, E.ID_REGEMPENHO \n" +
                        "from CONTABIL_VARIACAO V\n" +
                        "\nleft join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                        "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n" +
                        "left join CONTABIL_EMPENHO E on E.ID_EMPENHO = V.ID_EMPENHO and E.ID_ORGAO = V.ID_ORGAO and E.ID_EXERCICIO = V.ANO and E.TIPO_DESPESA = 'EMR'\n" +
                        "inner join CONTABIL_FICHA_DESPESA F on F.ID_FICHA = E.ID_FICHA and F.ID_EXERCICIO = E.ID_EXERCICIO and F.ID_ORGAO = E.ID_ORGAO\n" +
                        "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = F.ID_REGDESPESA\n" +
                        "where V.ID_EXERCICIO = " + Global.exercicio + " and V.ID_ORGAO = " +  id_orgao + " " + whereSql2
        };

        // k indexes both account matrices in step with sqlArray. It is advanced at the end of each
        // pass.
        int k = 0;
        for (String sql : sqlArray) {
            int[] credito = contasCredito[k];
            int[] debito = contasDebito[k];

            // Queries 0 and 2 are the shared empenho query and are split by control plano. The
            // variation queries go through with all the pairs of their group.
            switch (k) {
                case 0: {
                    // Group 0 runs the empenho query twice, once per pair. Each run is narrowed to
                    // diário entries whose debit plano equals that pair's credit code. The first
                    // run uses 195200100 and posts 295110200 / 195200100; the second uses
                    // 193130203 and posts 293130200 / 193130203. Running it once with both pairs
                    // would post both pairs for every matched entry.
                    int[] credito__ = new int[] { credito[0] };
                    int[] debito__ = new int[] { debito[0] };
                    // Appending works only because the shared query ends in its WHERE clause.
                    // Since P is the diário's debit account, this condition picks entries by the
                    // plano they debited.
                    String sql__ = sql + " and P.ID_PLANO = " + Util.quotarStr(credito[0]);


                    contabilizarEmpenho(transacao, debito__, credito__, sql__);

                    credito__ = new int[] { credito[1] };
                    debito__ = new int[] { debito[1] };
                    sql__ = sql + " and P.ID_PLANO = " + Util.quotarStr(credito[1]);

                    contabilizarEmpenho(transacao, debito__, credito__, sql__);

                    break;
                }
                // Group 2 has a single pair, 295120200 / 195200200. The empenho query is narrowed
                // to diário entries that debited 195200200.
                case 2: {
                    int[] credito__ = new int[] { credito[0] };
                    int[] debito__ = new int[] { debito[0] };
                    String sql__ = sql + " and P.ID_PLANO = " + Util.quotarStr(credito[0]);


                    contabilizarEmpenho(transacao, debito__, credito__, sql__);

                    break;
                }

                // Groups 1 and 3 are variation queries, and every pair of the group is posted for
                // each row. For example, group 1 posts 295110200 / 195920000 and then 293130200 /
                // 193130205.
                default:
                    contabilizarEmpenho(transacao, debito, credito, sql);

            }


            k++;
        }
    }

    /**
     * Closes the convênios of this órgão and exercise whose quitação year is not after the
     * exercise. Each one goes to Contabilizacao.processarEncerramentoConvenio with a value
     * computed here. A failure on one convênio is printed and the loop moves on, while a failure
     * of the query itself becomes a RuntimeException.
     */
    private static void encerramentoConvenio(Connection transacao) {
        // The year test is <=, so convênios settled in earlier years but registered under this
        // exercise are included as well.
        String where = " WHERE extract(year from A.DT_QUITACAO) <= " + Global.exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio;


        try {
            String sql = "SELECT A.ID_CONVENIO, F.ID_FORNECEDOR, A.DT_QUITACAO, A.VALOR, A.ID_APLICACAO AS ID_RECURSO, A.TIPO_FORNECEDOR\n" +
                    "FROM CONTABIL_CONVENIO A\n"+
                    "LEFT JOIN FORNECEDOR F ON F.CPF_CNPJ = A.CPF_CNPJ and f.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            while (qry.next()) {
                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                // The convênio id is made numeric by turning spaces into zeros before parsing; for
                // example, ' 122023' becomes '0122023' and parses to 122023. Any other non-digit
                // throws NumberFormatException here. That happens outside the per-convênio try, so
                // it ends the whole step through the outer catch.
                lancto.id_lancto = (new Integer(qry.getString(1).replaceAll(" ", "0").trim()));
                lancto.tipo_evento = "QCO";
                // evento takes TIPO_FORNECEDOR (column 6), and its first character is passed on as
                // the evento code when the convênio is processed.
                lancto.evento = qry.getString(6);
                lancto.data = "31/12/" + String.valueOf(Global.exercicio);
                lancto.id_orgao = Global.Orgao.id;
                lancto.id_exercicio = Global.exercicio;
                // The histórico shows the convênio id formatted with the ####/#### mask by
                // Util.mascarar.
                lancto.historico = "ENCERRAMENTO - " +  Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                // A 'C' type takes its value from the receitas booked to the convênio. Any other
                // type takes the payments of its empenhos in the restricted despesa groups.
                if (qry.getString(6).equals("C"))
                    lancto.valor = totalReceitaConvenio(transacao, qry.getString(1), lancto.id_orgao);
                else
                    lancto.valor = totalConvenio(transacao, qry.getString(1), lancto.id_orgao);

                // Errors from processarEncerramentoConvenio are only printed, so one bad convênio
                // does not stop the rest. Nothing here undoes what it wrote before it failed.
                try {
                    Contabilizacao.processarEncerramentoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
                }  catch (Exception e) {
                        e.printStackTrace();
                }
            }

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the sum of liquidações for one empenho record. With no liquidação, SUM is NULL and
     * getDouble gives 0, which is the value contabilizarEmpenho tests for. SQL errors are rethrown
     * as RuntimeException.
     */
    private static double totalLiquida(Connection transacao, int id_regempenho) {
        double total = 0d;

        try {
            String sql = "SELECT SUM(VALOR)\n" +
                    "FROM CONTABIL_LIQUIDACAO\n" +
                    "where ID_REGEMPENHO = " + id_regempenho;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return total;
    }

    /**
     * Sums this exercise's payments on empenhos linked to the convênio. Only payments whose
     * subelemento despesa code has '41', '42' or '43' at characters 5 and 6 count, since SQL
     * SUBSTRING is 1-based. For example, '33504100' gives '41' and counts, while '33903900' gives
     * '39' and does not. With no match the result is 0.
     */
    private static double totalConvenio(Connection transacao, String id_convenio, String id_orgao) {
        double total = 0d;

        try {
            String sql = "SELECT SUM(P.VALOR)\n" +
                    "FROM CONTABIL_PAGAMENTO P\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                    "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and P.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('41', '42', '43') ";

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return total;
    }

    /**
     * Sums every receita lançamento of the convênio for the órgão, with no exercise filter, so
     * receipts of earlier exercises count too. With no match the result is 0.
     */
    private static double totalReceitaConvenio(Connection transacao, String id_convenio, String id_orgao) {
        double total = 0d;

        try {
            String sql = "SELECT SUM(R.VALOR)\n" +
                    "FROM CONTABIL_LANCTO_RECEITA R\n" +
                    "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                    "and R.ID_ORGAO = " + Util.quotarStr(id_orgao);

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return total;
    }

    /**
     * Inscribes processed restos a pagar in month 13. For each EMR or SER empenho record of the
     * exercise, the liquidações dated in the exercise are summed and three pairs are posted. The
     * first pair debits a plano taken from the liquidação's aplicação.
     */
    private static void inscricaoRestosProcessados(Connection transacao) throws SQLException {
        // Finds the plano code of the aplicação used by one non-annulled liquidação on the
        // empenho's EMO or SEO records; 'first 1' takes a single row. max() only lets this
        // subquery sit in the grouped select list. With no such liquidação the value is NULL.
        String sql_aplicacao_liquidacao = "\nmax((select PC.ID_PLANO from CONTABIL_PLANO_CONTA PC where ID_REGPLANO = (select first 1 P.ID_APLICACAO\n" +
                "from CONTABIL_LIQUIDACAO P \n" +
                "inner join CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                "where EE.ID_EMPENHO = E.ID_EMPENHO\n" +
                "and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO and EE.TIPO_DESPESA IN ('EMO', 'SEO') and ANULACAO = 'N')))";


        // Groups by every selected column except VALOR (3) and APLICACAO_LIQ (10). Each empenho
        // record therefore yields one row whose VALOR sums its liquidações in the exercise; for
        // example, liquidações of 200 and 300 give 500.
        String sql = "SELECT E.ID_REGEMPENHO as ID, E.TIPO_DESPESA as TIPO, SUM(L.VALOR) as VALOR, E.ID_EXERCICIO, D.ID_DESPESA, E.ID_FORNECEDOR, FH.ID_APLICACAO, E.ID_FICHA, null as ID_CONTA, " + sql_aplicacao_liquidacao +
                " as APLICACAO_LIQ\n" +
                "FROM CONTABIL_LIQUIDACAO L\n" +
                "JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
                "WHERE E.TIPO_DESPESA IN ('EMR', 'SER')\n" +
                "AND E.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n"+
                "AND O.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "GROUP BY 1, 2, 4, 5, 6, 7, 8, 9";

        System.out.println(sql);

        // Pairs by index: 0 credits 212160201 and debits the row's aplicação plano, 1 is debit
        // 195110000 / credit 295110100, and 2 is debit 193130201 / credit 293130200. debito[0] is
        // never read, because pair 0 uses APLICACAO_LIQ instead.
        int[] debito = new int[] { 0, 195110000, 193130201 };
        int[] credito = new int[] { 212160201, 295110100, 293130200 };

        ResultSet rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            for (int i = 0  ; i < credito.length ; i++) {
                int devedor;

                // The debit of pair 0 changes from row to row: the code in APLICACAO_LIQ is
                // resolved against the current exercise.
                if (i == 0)
                    devedor = Funcao.getIdPlanoConta(transacao, rs.getString("APLICACAO_LIQ"), Global.exercicio);
                else
                    devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);

                int  credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);

                Contabilizacao.LanctoEscriturar corrente = new Contabilizacao.LanctoEscriturar();
                corrente.id_exercicio_ficha = rs.getInt("ID_EXERCICIO");
                corrente.id_ficha = rs.getInt("ID_FICHA");
                corrente.id_despesa = rs.getString("ID_DESPESA");
                corrente.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                corrente.id_aplicacao = rs.getString("ID_APLICACAO");
                corrente.id_exercicio = Global.exercicio;
                corrente.id_regempenho = rs.getInt("ID");
                corrente.id_conta = rs.getInt("ID_CONTA");
                // This is the only step in this class that sets a histórico on empenho-based
                // entries. The other empenho-based steps here leave the field unset.
                corrente.historico = "INSCRIÇÃO DE RESTOS A PAGAR DO EXERCÍCIO";

                double valor = rs.getDouble("VALOR");

                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID"),
                        rs.getString("TIPO"), credor, devedor, valor,"31/12/" + Global.exercicio, corrente, 13);

                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, valor);
            }
        }

        rs.getStatement().close();
    }

    /**
     * Inscribes non-processed restos a pagar in month 13, through contabilizarEmpenhoDinamico with
     * five pairs. It covers the EMR empenhos of the exercise that have no liquidação dated in the
     * exercise on their EMR records.
     */
    private static void inscricaoRestosNaoProcessados(Connection transacao) throws SQLException {
        // Pair 0 has a zero debit, so the row's DINAMICO_DEV plano is debited against 212160202.
        // Pairs 1 to 4 are fixed, for example 292130100 / 292130200. No credit is 0, so
        // DINAMICO_CRE is never read.
        int[] debito = new int[] { 0, 292130100, 193130202, 195120000, 292410101 };
        int[] credito = new int[] { 212160202, 292130200, 293130200, 295120100, 292410102 };

        // VALOR is the empenho total minus the liquidações dated in the exercise on the same
        // empenho's SER records. For example, 1,000 empenhado and 400 liquidated give 600, and
        // coalesce turns a missing liquidated amount into 0. DINAMICO_DEV is '3' followed by the
        // first 8 characters of the subelemento's despesa code. The count subquery at the end
        // keeps only empenhos with no liquidação dated in the exercise on their EMR records.
        String sql = "\nSELECT E.ID_REGEMPENHO as ID, E.TIPO_DESPESA as TIPO, SUM(E.VALOR) - " +
                "COALESCE( SUM((SELECT SUM(L.VALOR)\n" +
                "FROM CONTABIL_LIQUIDACAO L\n"+
                "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                "WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n" +
                "AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "AND EE.ID_ORGAO = E.ID_ORGAO\n" +
                "AND EE.TIPO_DESPESA IN ('SER')\n" +
                "AND EE.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + ")), 0.00) as VALOR, E.ID_EXERCICIO, D.ID_DESPESA, E.ID_FORNECEDOR, FH.ID_APLICACAO, E.ID_FICHA, null as ID_CONTA, " +
                "'3' || substring(SE.ID_DESPESA from 1 for 8) as DINAMICO_DEV\n" +
                "FROM CONTABIL_EMPENHO E\n" +
                "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
                "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
                "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "JOIN CONTABIL_DESPESA SE on SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
                "WHERE O.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.TIPO_DESPESA IN ('EMR')\n" +
                "AND E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND (SELECT count(EE.ID_EMPENHO)\n" +
                "FROM CONTABIL_LIQUIDACAO L\n" +
                "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                "WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n" +
                "AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n" +
                "AND EE.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + ") = 0\n" +
                "GROUP BY 1, 2, 4, 5, 6, 7, 8, 9, 10";

        contabilizarEmpenhoDinamico(transacao, debito, credito, sql);
    }

    /**
     * Posts annulled despesas, the EOA empenho records of the exercise, into month 14 with two
     * fixed pairs: debit 292410101 / credit 192410109, then debit 192410101 / credit 292410101.
     */
    private static void despesasAnuladas(Connection transacao) throws SQLException {
        int[] debito = new int[] { 292410101, 192410101 };
        int[] credito = new int[] { 192410109, 292410101 };

        // F is a left join, but the inner join on D needs F's despesa. A record with no ficha de
        // despesa therefore drops out.
        String sql = "select E.ID_REGEMPENHO as ID, E.TIPO_DESPESA as TIPO, E.VALOR,E.ID_EXERCICIO, D.ID_DESPESA, E.ID_FORNECEDOR, F.ID_APLICACAO, E.ID_FICHA, null as ID_CONTA, " +
                "'3' || substring(SE.ID_DESPESA from 1 for 8) as DINAMICO_DEV from CONTABIL_EMPENHO E\n" +
                "left join CONTABIL_FICHA_DESPESA F on F.ID_FICHA = E.ID_FICHA and F.ID_EXERCICIO = E.ID_EXERCICIO and F.ID_ORGAO = E.ID_ORGAO\n" +
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = F.ID_REGDESPESA\n" +
                "left join CONTABIL_DESPESA SE on SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "where E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and E.ID_EXERCICIO = " + Global.exercicio + " and E.TIPO_DESPESA in ('EOA')";

        contabilizarDespesaAnulada(transacao, debito, credito, sql);
    }

    /**
     * Moves the year's budget receita into the patrimonial system in month 14. Every row of five
     * queries posts two pairs. The first debits the row's plano code against 622330704. The second
     * debits 522330703 against 611100000 or 611200000.
     */
    private static void transferenciaReceitaOrcamentariaParaSistemaPatrimonial(Connection transacao) throws SQLException {
        // Pair 0 is debito[0] with credito[0], and pair 1 is debito[1] with credito[1]. The '0'
        // slots are overwritten for every row before use: debito[0] with the row's first column
        // and credito[1] with a 611 code. No value carries over from one row to the next.
        String[] debito = { "0", "522330703" };
        String[] credito = { "622330704", "0" };

        String sqlRedutor = "";

        // The redutor query depends on the configured partner. For the partner tested here, it
        // keeps receitas whose grandparent code starts with '9', builds '4' plus the first 9
        // characters, and leaves out three receita prefixes. For any other partner, every receita
        // under a grandparent starting with '95' goes to the single code 495100000.
        if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
            sqlRedutor = "select '4' || substring(R.ID_RECEITA from 1 for 9), sum(LR.VALOR) as VALOR, LR.ID_LANCTO, LR.TIPO, substring(R.ID_RECEITA from 1 for 9) as ID_RECEITA from CONTABIL_LANCTO_RECEITA LR\n" +
                    "left join CONTABIL_FICHA_RECEITA FR on FR.ID_FICHA = LR.ID_FICHA and FR.ID_ORGAO = LR.ID_ORGAO and LR.ID_EXERCICIO = FR.ID_EXERCICIO\n" +
                    "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = FR.ID_REGRECEITA\n" +
                    "inner join CONTABIL_RECEITA R2 on R.ID_PARENTE = R2.ID_REGRECEITA\n" +
                    "inner join CONTABIL_RECEITA R3 on R2.ID_PARENTE = R3.ID_REGRECEITA\n" +
                    "where LR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and LR.ID_EXERCICIO = " + Global.exercicio +
                    " and TIPO IN ('REO', 'ROA') and substring(R3.ID_RECEITA from 1 for 1) = '9' \n" +
                    "and substring(R.ID_RECEITA from 1 for 8) not in ('11120431', '24219900', '24229900')\n" +
                    "group by 1, 3, 4, 5";
        } else {
            sqlRedutor = "select '495100000', sum(LR.VALOR) as VALOR, LR.ID_LANCTO, LR.TIPO, substring(R.ID_RECEITA from 1 for 8) as ID_RECEITA from CONTABIL_LANCTO_RECEITA LR\n" +
                    "left join CONTABIL_FICHA_RECEITA FR on FR.ID_FICHA = LR.ID_FICHA and FR.ID_ORGAO = LR.ID_ORGAO and LR.ID_EXERCICIO = FR.ID_EXERCICIO\n" +
                    "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = FR.ID_REGRECEITA\n" +
                    "inner join CONTABIL_RECEITA R2 on R.ID_PARENTE = R2.ID_REGRECEITA\n" +
                    "inner join CONTABIL_RECEITA R3 on R2.ID_PARENTE = R3.ID_REGRECEITA\n" +
                    "where LR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and LR.ID_EXERCICIO = " + Global.exercicio +
                    " and TIPO IN ('REO', 'ROA') and substring(R3.ID_RECEITA from 1 for 2) = '95'\n" +
                    "group by 1, 3, 4, 5";
        }

        // The queries, in order: receitas whose grandparent code does not start with '9' (code '4'
        // plus the first 8 characters), the redutor query, grandparent '92' to 492100000, and two
        // mirrored variation queries, which take the variations of this órgão and exercise.
        // Ficha 210 has its sign flipped in the first of the pair, and the other fichas in the
        // second.
        String[] sqlarray = {
                "select '4' || substring(R.ID_RECEITA from 1 for 8), sum(LR.VALOR) as VALOR, LR.ID_LANCTO, LR.TIPO, substring(R.ID_RECEITA from 1 for 8) as ID_RECEITA from CONTABIL_LANCTO_RECEITA LR\n" +
                        "left join CONTABIL_FICHA_RECEITA FR on FR.ID_FICHA = LR.ID_FICHA and FR.ID_ORGAO = LR.ID_ORGAO and LR.ID_EXERCICIO = FR.ID_EXERCICIO\n" +
                        "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = FR.ID_REGRECEITA\n" +
                        "inner join CONTABIL_RECEITA R2 on R.ID_PARENTE = R2.ID_REGRECEITA\n" +
                        "inner join CONTABIL_RECEITA R3 on R2.ID_PARENTE = R3.ID_REGRECEITA\n" +
                        "where LR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and LR.ID_EXERCICIO = " + Global.exercicio +
                        " and TIPO IN ('REO', 'ROA') and substring(R3.ID_RECEITA from 1 for 1) <> '9'\n" +
                        "and substring(R.ID_RECEITA from 1 for 8) not in ('11120431', '24219900', '24229900')\n" +
                        "group by 1, 3, 4, 5",
                sqlRedutor,
                "select '492100000', sum(LR.VALOR) as VALOR, LR.ID_LANCTO, LR.TIPO, substring(R.ID_RECEITA from 1 for 8) as ID_RECEITA from CONTABIL_LANCTO_RECEITA LR\n" +
                        "left join CONTABIL_FICHA_RECEITA FR on FR.ID_FICHA = LR.ID_FICHA and FR.ID_ORGAO = LR.ID_ORGAO and LR.ID_EXERCICIO = FR.ID_EXERCICIO\n" +
                        "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = FR.ID_REGRECEITA\n" +
                        "inner join CONTABIL_RECEITA R2 on R.ID_PARENTE = R2.ID_REGRECEITA\n" +
                        "inner join CONTABIL_RECEITA R3 on R2.ID_PARENTE = R3.ID_REGRECEITA\n" +
                        "where LR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and LR.ID_EXERCICIO = " + Global.exercicio +
                        " and TIPO IN ('REO', 'ROA') and substring(R3.ID_RECEITA from 1 for 2) = '92'\n" +
                        "group by 1, 3, 4, 5",
                "select p.ID_PLANO, case v.ID_FICHA when 210 then v.VALOR * -1 else v.VALOR end as VALOR, v.ID_VARIACAO AS ID_LANCTO, 'REO' as TIPO, substring(p.ID_PLANO from 2 for 8) as ID_RECEITA \n" +
                        "from contabil_variacao v\n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = v.ID_REGPLANO\n" +
                        "where v.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and v.ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "and v.id_receita is not null and substring(p.id_plano from 1 for 1) = '4'",
                "select '492100000', case v.ID_FICHA when 210 then v.VALOR else v.VALOR * -1 end as VALOR, v.ID_VARIACAO AS ID_LANCTO, 'REO' as TIPO, substring(p.ID_PLANO from 2 for 8) as ID_RECEITA \n" +
                        "from contabil_variacao v\n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = v.ID_REGPLANO\n" +
                        "where v.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and v.ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "and v.id_receita is not null and substring(p.id_plano from 1 for 1) = '4'"
        };

        // Every query must return the plano code as column 1, a receita code as column 5, and
        // columns named VALOR, ID_LANCTO and TIPO, because the loop reads them by these positions
        // and names.
        for (String sql : sqlarray) {
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                for (int i = 0 ;i < credito.length ; i++) {
                    // For example, a row with code '411120200' and VALOR 1,000 posts debit
                    // 411120200 / credit 622330704, then debit 522330703 / credit 611100000, both
                    // for 1,000.
                    if (i == 0)
                        debito[i] = rs.getString(1);
                    else if (i == 1) {
                        // The 611 credit follows the first two characters of the row's code: '42'
                        // selects 611200000 and anything else selects 611100000, so '492100000'
                        // gives 611100000. A code shorter than two characters throws here.
                        if (rs.getString(1).substring(0, 2).equals("42"))
                            credito[i] = "611200000";
                        else
                            credito[i] = "611100000";
                    }

                    int credor = Funcao.getIdPlanoConta(transacao, credito[i], Global.exercicio);
                    int devedor = Funcao.getIdPlanoConta(transacao, debito[i], Global.exercicio);

                    // A missing plano stops the whole step with a RuntimeException that names the
                    // code.
                    if (credor == -1)
                        throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);

                    if (devedor == -1)
                        throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);

                    double valor = rs.getDouble("VALOR");

                    // A negative value swaps the two ids after lookup and posts the absolute
                    // value. For example, VALOR -80 in pair 0 debits 622330704 and credits the
                    // row's plano for 80.
                    if (valor < 0d) {
                        valor *= -1d;
                        int tmp = credor;
                        credor = devedor;
                        devedor = tmp;
                    }

                    // Only id_receita is filled, from column 5, so these entries carry the receita
                    // reference and nothing else.
                    Contabilizacao.LanctoEscriturar contacorrente = new Contabilizacao.LanctoEscriturar();
                    contacorrente.id_receita = rs.getString(5);

                    // The row's ID_LANCTO and TIPO identify the source, and the entry goes to
                    // month 14.
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID_LANCTO"), rs.getString("TIPO"),
                            credor, devedor, valor, "31/12/" + Global.exercicio, contacorrente, 14);

                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
                }
            }

            rs.getStatement().close();
        }
    }

    /**
     * Moves the year's budget despesa into the patrimonial system in month 14. For each despesa
     * code, summed over EMO and EOA empenho records, it posts debit 522330704 / credit the
     * '3'-prefixed despesa plano. It then posts debit 511100000 or 511200000 / credit 622330703.
     */
    private static void transferenciaDespesaOrcamentariaParaSistemaPatrimonial(Connection transacao) throws SQLException {

        // The zero slots, credito[0] and debito[1], are set for every row before use, so rows
        // never share them.
        int[] debito = new int[] { 522330704, 0 };

        int[] credito = new int[] {  0, 622330703 };

        // The code is '3' followed by the subelemento's full ID_DESPESA, summed per code; for
        // example, '31901100' becomes 331901100. It is parsed as an int below, so a code above
        // 2147483647 throws NumberFormatException.
        String sql = "select '3' || D.ID_DESPESA, sum(E.VALOR) as VALOR from CONTABIL_EMPENHO E\n" +
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "where E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and E.ID_EXERCICIO = " + Global.exercicio +
                " and E.TIPO_DESPESA IN ('EMO', 'EOA')\n" + "group by 1";

        System.out.println(sql);

        ResultSet rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            for (int i = 0 ; i < credito.length ; i++) {
                if (i == 0)
                    credito[i] = new Integer(rs.getString(1));
                else if (i == 1) {
                    // A code starting with '32' debits 511200000 and any other debits 511100000;
                    // for example, '331901100' starts with '33' and takes 511100000.
                    if (rs.getString(1).substring(0, 2).equals("32"))
                        debito[i] = 511200000;
                    else
                        debito[i] = 511100000;
                }

                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);

                if (credor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);

                if (devedor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);

                double valor = rs.getDouble("VALOR");

                // A negative sum swaps debit and credit and posts the absolute value.
                if (valor < 0d) {
                    valor *= -1d;
                    int tmp = devedor;
                    devedor = credor;
                    credor = tmp;
                }

                // These rows are aggregated, so no source record exists. The id is -1, TIPO is
                // 'DSP' and no LanctoEscriturar is passed.
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "DSP", credor, devedor,
                        valor, "31/12/" + Global.exercicio, null, 14);

                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
            }
        }
        rs.getStatement().close();

    }

    /**
     * Closes the adiantamento control accounts in month 13 through contabilizarEmpenho. It first
     * posts the used part as 299100000 / 199110602, then the annulled part as 299100000 /
     * 199110603.
     */
    private static void encerramentoControleAdiantamento(Connection transacao) throws SQLException {
        int[] debito_utilizado = new int[] { 299100000 };
        int[] credito_utilizado = new int[] { 199110602 };

        int[] debito_nao_utilizado = new int[] { 299100000 };
        int[] credito_nao_utilizado = new int[] { 199110603 };

        // Keeps adiantamentos of this órgão and exercise whose term ends in the exercise and whose
        // empenho has a payment total above zero.
        String where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) "+
                "FROM CONTABIL_PAGAMENTO PG "+
                "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO " +
                "WHERE EA.ID_EMPENHO = E.ID_EMPENHO " +
                "AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO ) > 0 " +
                "AND EXTRACT(YEAR FROM A.DT_TERMINO) =  " + Global.exercicio +
                " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                " and A.ID_EXERCICIO = " + Global.exercicio;

        // VALOR adds the empenho's non-annulled payment sum to its annulled payment sum, over EMO,
        // SEO, SOA and EOA records. TIPO comes from the adiantamento's empenho record. A type
        // other than SER, EMR or VAR passes contabilizarEmpenho's filters unchanged and uses ID as
        // id_regempenho.
        String sql = "select E.ID_REGEMPENHO as ID, E.TIPO_DESPESA as TIPO, E.ID_EXERCICIO, D.ID_DESPESA, E.ID_FORNECEDOR, F.ID_APLICACAO, E.ID_FICHA, null as ID_CONTA, " +
                "'3' || substring(SE.ID_DESPESA from 1 for 8) as DINAMICO_DEV, (select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO) +\n" +
                "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VALOR\n" +
                "FROM CONTABIL_ADIANTAMENTO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                where;

        // The used part is posted first. The second query reads payments, not the razão, so it
        // does not depend on what this call posts.
        contabilizarEmpenho(transacao, debito_utilizado, credito_utilizado, sql);

        where = " where E.ADIANTAMENTO = 'S'\n" +
        "and E.TIPO_DESPESA = 'EMO'\n" +
        "and E.ID_EXERCICIO =  " + Global.exercicio + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " " +
        "and (SELECT coalesce(sum(PG.VALOR),0) FROM " +
        "CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO " +
        "WHERE EA.ID_EMPENHO = E.ID_EMPENHO and EA.ID_ORGAO = E.ID_ORGAO and EA.ID_EXERCICIO = E.ID_EXERCICIO AND PG.ANULACAO = 'S'\n" +
        "and EA.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')) < 0";


        // The second pass keeps EMO adiantamento empenhos whose annulled payments sum below zero
        // and negates that sum, so VALOR is positive. For example, annulled payments of -300 give
        // 300, posted as debit 299100000 / credit 199110603.
        sql = "select E.ID_REGEMPENHO as ID, E.TIPO_DESPESA as TIPO, E.ID_EXERCICIO, D.ID_DESPESA, E.ID_FORNECEDOR, F.ID_APLICACAO, E.ID_FICHA, null as ID_CONTA, " +
        "'3' || substring(SE.ID_DESPESA from 1 for 8) as DINAMICO_DEV, (select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
        "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
        "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
        "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO) * -1 AS VALOR\n" +
        "FROM CONTABIL_EMPENHO E\n" +
        "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" +
        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n" +
        "INNER JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
        where;

        contabilizarEmpenho(transacao, debito_nao_utilizado, credito_nao_utilizado, sql);

    }

    /**
     * Month 13 closing. Order matters: encerramentoCompensado13 reads razão balances up to month
     * 13, so it runs after the inscription, adiantamento and convênio steps that post into month
     * 13. The cleanup below then removes month-13 accounts that net to nothing, when their entries
     * pair only with such accounts.
     */
    static void contabilizarMesTreze(Connection transacao) throws SQLException {
        controleRestoPrefeitura(transacao);
        inscricaoRestosProcessados(transacao);
        inscricaoRestosNaoProcessados(transacao);
        encerramentoControleAdiantamento(transacao);
        encerramentoConvenio(transacao);
        encerramentoCompensado13(transacao);


        // Holds the plano codes, not ids, of month-13 accounts that end the exercise at zero: no
        // balance before month 13, and month-13 credits equal to debits.
        Set<String> contasRemover = new HashSet<String>();

        // An account qualifies when it has no earlier balance and its month-13 credits match its
        // debits. For example, an account with no earlier rows and 400 debited and 400 credited in
        // month 13 qualifies. One that carries a balance of 50 from an earlier month does not.
        String sql = "select p.id_plano from CONTABIL_RAZAO r\n" +
                "inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n" +
                "where r.mes = 13 and r.id_exercicio = " + Global.exercicio + " and r.id_orgao = " +  Util.quotarStr(Global.Orgao.id) + "\n" +
                "group by 1\n" +
                "having coalesce(sum((select sum(VL_CREDITO) - sum(VL_DEBITO) from CONTABIL_RAZAO RR where \n" +
                "RR.ID_ORGAO = r.ID_ORGAO and RR.ID_EXERCICIO = r.ID_EXERCICIO and \n" +
                "RR.ID_REGPLANO = r.ID_REGPLANO and RR.MES < r.mes)), 0) = 0 and sum(vl_credito) - sum(vl_debito) = 0\n";

        ResultSet rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            contasRemover.add(rs.getString(1));
        }

        rs.getStatement().close();

        // An account stays when one of its month-13 entries pairs with an account that stays, as
        // deleting that entry would leave the partner's razão posting behind. Keeping one can keep
        // its partners in turn, so the pairs, read once, are gone over again until no account is kept.
        PreparedStatement ps = transacao.prepareStatement("select C.ID_PLANO, D.ID_PLANO from CONTABIL_DIARIO L\n" +
                "inner join CONTABIL_PLANO_CONTA C on C.ID_REGPLANO = L.ID_CREDORA\n" +
                "inner join CONTABIL_PLANO_CONTA D on D.ID_REGPLANO = L.ID_DEVEDORA\n" +
                "where L.MES = 13 and L.ID_EXERCICIO = ? and L.ID_ORGAO = ?");
        ps.setInt(1, Global.exercicio);
        ps.setString(2, Global.Orgao.id);
        // All month-13 pairs are loaded into memory before any delete, so the loop below works on
        // the entries as they were before the cleanup.
        List<String[]> pares = new ArrayList<String[]>();
        rs = ps.executeQuery();
        while (rs.next()) {
            pares.add(new String[]{rs.getString(1), rs.getString(2)});
        }
        ps.close();
        // mantida records whether the last pass kept any account, and the loop stops after a pass
        // that kept none. The set only shrinks, so the number of passes is bounded by its size
        // plus one.
        boolean mantida = true;
        while (mantida) {
            mantida = false;
            for (String[] par : pares) {
                // A pair with exactly one side in the set keeps both accounts. For example, for
                // pair (A, B) with A removable and B kept, A leaves the set. A later pass then
                // also keeps C if (A, C) is a pair and C was removable. Pairs with both sides
                // removable, or both kept, change nothing.
                if (contasRemover.contains(par[0]) != contasRemover.contains(par[1])) {
                    contasRemover.remove(par[0]);
                    contasRemover.remove(par[1]);
                    mantida = true;
                }
            }
        }

        // For each account left in the set, its month-13 razão rows are deleted, along with every
        // month-13 diário entry that has it on either side. After the loop above, the other side
        // of any such entry is also in the set.
        for (String c : contasRemover) {
            sql = "delete from CONTABIL_RAZAO d where d.MES = 13 and d.ID_EXERCICIO = " +  Global.exercicio + " and d.ID_ORGAO = " +
                  Util.quotarStr(Global.Orgao.id) + " and (select ID_PLANO from CONTABIL_PLANO_CONTA P where " +
                  "P.ID_REGPLANO = d.ID_REGPLANO) = " + Util.quotarStr(c);
            // One Statement serves both deletes of an account and is closed after them.
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);

            sql = "delete from CONTABIL_DIARIO d where d.MES = 13 and d.ID_EXERCICIO = "  + Global.exercicio + " and d.ID_ORGAO = " +
                  Util.quotarStr(Global.Orgao.id) + " and ((select ID_PLANO from CONTABIL_PLANO_CONTA P where " +
                  "P.ID_REGPLANO = d.ID_CREDORA) = " + Util.quotarStr(c) + " or (select ID_PLANO from CONTABIL_PLANO_CONTA P where " +
                  "P.ID_REGPLANO = d.ID_DEVEDORA) = " + Util.quotarStr(c) + ")";
            s.executeUpdate(sql);

            s.close();
        }
    }

    /**
     * Closes compensation accounts in month 14 from razão balances up to month 14. For each
     * debit/credit pair, the smaller of the two accounts' balances is moved by one entry. Some
     * pairs are skipped when a listed account has a zero balance.
     */
    private static void encerramentoCompensado14(Connection transacao) throws SQLException {
        // debitar and creditar are parallel arrays of 23 pairs. The loop runs over debitar.length,
        // so both must keep the same length. Codes can appear in several pairs (293110101 is the
        // debit of five), so a later pair reads balances already changed by earlier ones.
        int[] debitar = new int[] { 193110104, 293110310, 193110332, 293120100, 293120100,
                293130101, 293130102, 193130109, 293110101, 293110101, 293110101, 293110101, 293110320, 293110109, 293110101, 293110102,
                293110102, 293110320, 293110211, 293110211, 293110310, 293110102 ,292130100};

        int[] creditar = new int[] { 193110102, 193110331, 293110310, 193120101, 193120102,
                193130101, 193130102, 293130109, 193110102, 193110104, 193110210,
                193110220, 193110332, 293110101, 293110109, 293110109, 193110104,
                193110331, 193110220, 193110210, 293110320, 293110109, 192110000 };

        for (int i = 0 ; i < debitar.length ; i++) {
            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];

            if (conta_creditar == 193110210) {

                System.out.println();
            }

            // The balance is read in the account's own nature: debits minus credits for NATUREZA
            // 'D', otherwise credits minus debits. With no razão rows the balance stays 0.
            String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                         "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                         "where P.ID_PLANO = '" + conta_creditar + "'\n" +
                         "and R.ID_EXERCICIO = " +  Global.exercicio + " and R.MES <= 14\n" +
                         "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                         "group by P.ID_REGPLANO, P.NATUREZA";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

           double vl_saldo_credito = 0d;

            if (rs.next()) {
                if (rs.getString(4).equals("D"))
                    vl_saldo_credito = rs.getDouble(2) - rs.getDouble(3);
                else
                    vl_saldo_credito = rs.getDouble(3) -rs.getDouble(2);
            }

            rs.getStatement().close();

            sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                    "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                    "where P.ID_PLANO = '" + conta_debitar + "'\n" +
                    "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                    "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "group by P.ID_REGPLANO, P.NATUREZA";

            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {

                double vl_resultado = 0d;
                double vl_saldo_debito = 0d;

                if (rs.getString(4).equals("D"))
                    vl_saldo_debito = rs.getDouble(2) - rs.getDouble(3);
                else
                    vl_saldo_debito = rs.getDouble(3) - rs.getDouble(2);

                // A pair is skipped when 193110331 or 193110332 is the credit account with a zero
                // balance. It is also skipped when 293110101, 293110211 or 293110212 is the debit
                // account with a zero balance, unless the credit account is 193110210 or
                // 193110220. So pair 293110101 / 193110210 still runs with a zero debit balance.
                // There, a credit balance of -150 posts 150 as debit 193110210 / credit 293110101.
                if ((conta_creditar == 193110331 && vl_saldo_credito == 0d) || (conta_creditar == 193110332 && vl_saldo_credito == 0d)
                        || (((conta_debitar == 293110101 && vl_saldo_debito == 0d) || (conta_debitar == 293110211 && vl_saldo_debito == 0d)
                        || (conta_debitar == 293110212 && vl_saldo_debito == 0d)) && (conta_creditar != 193110210 && conta_creditar != 193110220))) {
                    continue;
                }



                // The amount is the lower of the two balances, sign included. Balances of 800 on
                // the credit account and 500 on the debit account give 500; balances of -200 and
                // 500 give -200.
                if (vl_saldo_credito < vl_saldo_debito)
                    vl_resultado = vl_saldo_credito;
                else
                    vl_resultado = vl_saldo_debito;

                if (vl_resultado != 0d) {

                    // From here conta_debitar and conta_creditar hold plano ids, not codes. Both
                    // are reassigned from the arrays at the start of the next pass.
                    String tmp = String.valueOf(conta_debitar);
                    conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);


                    if (conta_debitar == -1)
                        throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                    tmp = String.valueOf(conta_creditar);
                    conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                    if (conta_creditar == -1)
                        throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                    int devedor, credor;

                    // A positive amount debits the debit account and credits the credit account. A
                    // negative amount reverses them, and the absolute value is posted below; for
                    // example, -200 posts 200 as debit creditar / credit debitar.
                    if (vl_resultado < 0d) {
                        devedor = conta_creditar;
                        credor = conta_debitar;
                    } else {
                        devedor = conta_debitar;
                        credor = conta_creditar;
                    }

                    vl_resultado *= (vl_resultado < 0d) ? -1 : 1;

                    // Entries of type GEN have no source id (-1) and no LanctoEscriturar, and go
                    // to month 14.
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "GEN", credor, devedor,
                            vl_resultado, "31/12/" + Global.exercicio, null, 14);

                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);

                    rs.getStatement().close();
                }

            } else {

                if (conta_debitar == 193110331 || conta_debitar == 193110332 || conta_debitar == 293110101
                        || conta_debitar == 293110211 || conta_debitar == 293110212) {
                    continue;
                }

                rs.getStatement().close();

                sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                        "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                        "where P.ID_PLANO = '" + conta_creditar + "'\n" +
                        "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                        "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                        "group by P.ID_REGPLANO, P.NATUREZA";

                rs = transacao.createStatement().executeQuery(sql);

                if (rs.next()) {

                    double vl_resultado = 0d;
                    double vl_saldo_debito;

                    if (rs.getString(4).equals("D"))
                        vl_saldo_debito = rs.getDouble(2) - rs.getDouble(3);
                    else
                        vl_saldo_debito = rs.getDouble(3) - rs.getDouble(2);


                    if (vl_saldo_credito < vl_saldo_debito)
                        vl_resultado = vl_saldo_credito;
                    else
                        vl_resultado = vl_saldo_debito;

                    if (vl_resultado != 0d) {

                        String tmp = String.valueOf(conta_debitar);
                        conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                        if (conta_debitar == -1)
                            throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                        tmp = String.valueOf(conta_creditar);
                        conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                        if (conta_creditar == -1)
                            throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                        int devedor, credor;

                        if (vl_resultado >= 0d) {
                            devedor = conta_debitar;
                            credor = conta_creditar;
                        } else {
                            devedor = conta_creditar;
                            credor = conta_debitar;
                        }

                        vl_resultado *= (vl_resultado < 0d) ? -1 : 1;

                        Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "GEN", credor, devedor,
                                vl_resultado, "31/12/" + Global.exercicio, null, 14);

                        Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
                        Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);

                        rs.getStatement().close();
                    }

                }

            }
        }
    }

    private static void encerramentoPagtoResto13(Connection transacao) throws SQLException {
        String debitar[] = new String[] {"295120100", "295110200", "295120200", "295110200"};
        String creditar[] = new String[] {"195200200", "195200100", "195910000", "195920000"};

        for (int i = 0 ; i < debitar.length ; i++) {
            String conta_debitar = debitar[i];
            String conta_creditar = creditar[i];

            String sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.TIPO <> 'GEN'\n" +
                    "and D.MES <= 12 and pd.ID_PLANO = " + Util.quotarStr(conta_creditar) + "\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and D.ID_EXERCICIO = " + Global.exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            while (qry.next()) {
                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = Global.Orgao.id;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = Global.Orgao.id;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                Contabilizacao.processarFechamentoPagtoResto(transacao, lancto, Global.exercicio, Global.Orgao.id,
                        conta_creditar, conta_debitar, 13);
            }

            qry.getStatement().close();

            sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.TIPO <> 'GEN'\n" +
                    "and D.MES <= 12 and pc.ID_PLANO = " + Util.quotarStr(conta_creditar) + "\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and D.ID_EXERCICIO = " + Global.exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next()) {
                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = Global.Orgao.id;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = Global.Orgao.id;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                Contabilizacao.processarFechamentoPagtoResto(transacao, lancto, Global.exercicio, Global.Orgao.id,
                        conta_debitar, conta_creditar, 13);
            }
        }
    }

    /**
     * Re-posts into month 14, through Contabilizacao.processarFechamentoPagtoResto, the diário
     * entries of months up to 12 (except GEN) that have 292120500 on either side. Each is paired
     * with 192110000 under evento M14.
     */
    private static void encerramento295120500(Connection transacao) throws SQLException {
        String debitar[] = new String[] {"292120500"};
        String creditar[] = new String[] {"192110000"};

        for (int i = 0 ; i < debitar.length ; i++) {
            String conta_debitar = debitar[i];
            String conta_creditar = creditar[i];

            // The first pass takes entries that debit 292120500. The account codes are passed
            // below as debitar, then creditar.
            String sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.TIPO <> 'GEN'\n" +
                    "and D.MES <= 12 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and D.ID_EXERCICIO = " + Global.exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            // The fields the closing uses are copied from the source diário row (select d.*), so
            // the re-posting keeps the entry's empenho, ficha, conta, recurso, receita, despesa
            // and fornecedor. The date is the closing date, and the conta's órgão is this órgão.
            while (qry.next()) {
                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.tipo_evento = "M14";
                lancto.evento = "M14";
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = Global.Orgao.id;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = Global.Orgao.id;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_despesa = qry.getString("ID_DESPESA");

                // Month 14 is the last argument, and the two account codes are passed as text, not
                // as ids.
                Contabilizacao.processarFechamentoPagtoResto(transacao, lancto, Global.exercicio, Global.Orgao.id,
                        conta_debitar, conta_creditar, 14);
            }

            qry.getStatement().close();

            // The second pass takes entries that credit 292120500 and passes the account codes in
            // reverse order, creditar first.
            sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.TIPO <> 'GEN'\n" +
                    "and D.MES <= 12 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and D.ID_EXERCICIO = " + Global.exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next()) {
                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.tipo_evento = "M14";
                lancto.evento = "M14";
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = Global.Orgao.id;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = Global.Orgao.id;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_despesa = qry.getString("ID_DESPESA");

                Contabilizacao.processarFechamentoPagtoResto(transacao, lancto, Global.exercicio, Global.Orgao.id,
                        conta_creditar, conta_debitar, 14);
            }
        }
    }

    /**
     * Applies the same method as encerramentoCompensado14 (nature-based balances, the smaller
     * amount, a sign swap) to twelve pairs in month 13. Balances are read up to month 13.
     */
    private static void encerramentoCompensado13(Connection transacao) throws SQLException {
        // Twelve parallel pairs. For example, 299100000 / 199110602 uses the accounts
        // encerramentoControleAdiantamento posted to, and 293130200 / 193130203 uses a pair
        // controleRestoPrefeitura posted to.
        int[] debitar = new int[] {299600000, 299600000, 299600000, 299600000, 299100000, 299100000, 293130200, 293130200,
                293130200, 293130200, 296010000, 296010000 };

        int[] creditar = new int[] {199610300, 199610400, 199620300, 199620400, 199110602, 199110603, 193130203, 193130204,
                193130205, 193130207, 196010101, 196010102 };

        for (int i = 0 ; i < debitar.length ; i++) {
            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];

            if (conta_debitar == 293130102) {
                System.out.println();
            }

            // Balances include month 13, so entries posted earlier in the month-13 run count.
            String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                    "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                    "where P.ID_PLANO = '" + conta_creditar + "'\n" +
                    "and R.ID_EXERCICIO = " +  Global.exercicio + " and R.MES <= 13\n" +
                    "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "group by P.ID_REGPLANO, P.NATUREZA";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            double vl_saldo_credito = 0d;

            if (rs.next()) {
                if (rs.getString(4).equals("D"))
                    vl_saldo_credito = rs.getDouble(2) - rs.getDouble(3);
                else
                    vl_saldo_credito = rs.getDouble(3) -rs.getDouble(2);
            }

            rs.getStatement().close();

            sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                    "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                    "where P.ID_PLANO = '" + conta_debitar + "'\n" +
                    "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
                    "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "group by P.ID_REGPLANO, P.NATUREZA";

            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {

                double vl_resultado = 0d;
                double vl_saldo_debito = 0d;

                if (rs.getString(4).equals("D"))
                    vl_saldo_debito = rs.getDouble(2) - rs.getDouble(3);
                else
                    vl_saldo_debito = rs.getDouble(3) - rs.getDouble(2);

                if (((conta_creditar == 193110331 && vl_saldo_credito == 0d) || (conta_creditar == 193110332 && vl_saldo_credito == 0d)
                        || (conta_debitar == 293110101 && vl_saldo_debito == 0d) || (conta_debitar == 293110211 && vl_saldo_debito == 0d)
                        || (conta_debitar == 293110212 && vl_saldo_debito == 0d))) {
                    continue;
                }

                // The amount is the lower balance, sign included. For example, 1,200 on 199610300
                // and 900 on 299600000 give 900, debited to 299600000 and credited to 199610300.
                if (vl_saldo_credito < vl_saldo_debito)
                    vl_resultado = vl_saldo_credito;
                else
                    vl_resultado = vl_saldo_debito;

                if (vl_resultado != 0d) {

                    String tmp = String.valueOf(conta_debitar);
                    conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);


                    if (conta_debitar == -1)
                        throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                    tmp = String.valueOf(conta_creditar);
                    conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                    if (conta_creditar == -1)
                        throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                    int devedor, credor;

                    if (vl_resultado < 0d) {
                        devedor = conta_creditar;
                        credor = conta_debitar;
                    } else {
                        devedor = conta_debitar;
                        credor = conta_creditar;
                    }

                    vl_resultado *= (vl_resultado < 0d) ? -1 : 1;

                    // Entries of type GEN with no source id, in month 13, on the closing date.
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "GEN", credor, devedor,
                            vl_resultado, "31/12/" + Global.exercicio, null, 13);

                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);

                    rs.getStatement().close();
                }

            }
            else {

                if (conta_debitar == 193110331 || conta_debitar == 193110332 || conta_debitar == 293110101
                        || conta_debitar == 293110211 || conta_debitar == 293110212) {
                    continue;
                }

                rs.getStatement().close();

                sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                        "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                        "where P.ID_PLANO = '" + conta_creditar + "'\n" +
                        "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
                        "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                        "group by P.ID_REGPLANO, P.NATUREZA";

                rs = transacao.createStatement().executeQuery(sql);

                if (rs.next()) {

                    double vl_resultado = 0d;
                    double vl_saldo_debito;

                    if (rs.getString(4).equals("D"))
                        vl_saldo_debito = rs.getDouble(2) - rs.getDouble(3);
                    else
                        vl_saldo_debito = rs.getDouble(3) - rs.getDouble(2);


                    if (vl_saldo_credito < vl_saldo_debito)
                        vl_resultado = vl_saldo_credito;
                    else
                        vl_resultado = vl_saldo_debito;

                    if (vl_resultado != 0d) {

                        String tmp = String.valueOf(conta_debitar);
                        conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                        if (conta_debitar == -1)
                            throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                        tmp = String.valueOf(conta_creditar);
                        conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                        if (conta_creditar == -1)
                            throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                        int devedor, credor;

                        if (vl_resultado >= 0d) {
                            devedor = conta_debitar;
                            credor = conta_creditar;
                        } else {
                            devedor = conta_creditar;
                            credor = conta_debitar;
                        }

                        vl_resultado *= (vl_resultado < 0d) ? -1 : 1;

                        Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "GEN", credor, devedor,
                                vl_resultado, "31/12/" + Global.exercicio, null, 13);

                        Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
                        Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);

                        rs.getStatement().close();
                    }

                }

            }
        }
    }

    /**
     * Closes budget control accounts in month 14. For 37 debit/credit pairs it compares razão
     * balances up to month 14 and moves the smaller. When the debit account has no razão rows at
     * all, it moves the credit account's whole balance instead.
     */
    private static void encerramentoOrcamento(Connection transacao) throws SQLException {
        // Parallel arrays of 37 pairs, processed in order. Several codes recur (192110000 is the
        // debit of ten pairs), so later pairs see balances already changed by earlier ones in this
        // loop.
        int[] debitar = new int[] {292110000, 291110000, 291110000, 291110000, 191130000, 191150000, 291110000, 191110000,
                291110000, 192110000, 192110000, 192110000, 192110000, 192110000, 192110000, 192110000,
                192110000, 192110000, 192110000, 292110000, 292130100, 292130200, 292410102, 292410102,
                292410101, 291120000, 291120000, 291120000, 291120000, 191150000, 191130000, 191150000,
                292130200, 292130200, 291120000, 191150000, 292120500};

        int[] creditar = new int[] {192110000, 191110000, 191140000, 291130000, 191110000, 191140000, 291110000, 191140000,
                191140000, 192120100, 192120200, 192120300, 192120400, 192120500, 192130100, 192130200,
                192130300, 192130400, 192130500, 292130200, 292130200, 192110000, 191410101, 192410101,
                192410101, 191140000, 191130000, 291130000, 191110000, 291130000, 291130000, 191110000,
                192130100, 192120100, 291130000, 291130000, 192130600};

        for (int i = 0 ; i < debitar.length ; i++) {
            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];

            // Same nature-based balance as the compensation closings: debits minus credits for
            // 'D', otherwise credits minus debits, and 0 with no rows.
            String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                    "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                    "where P.ID_PLANO = '" + conta_creditar + "'\n" +
                    "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                    "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "group by P.ID_REGPLANO, P.NATUREZA";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            double vl_saldo_credito = 0d;

            if (rs.next()) {
                if (rs.getString(4).equals("D"))
                    vl_saldo_credito = rs.getDouble(2) - rs.getDouble(3);
                else
                    vl_saldo_credito = rs.getDouble(3) -rs.getDouble(2);
            }

            rs.getStatement().close();

            sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                    "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                    "where P.ID_PLANO = '" + conta_debitar + "'\n" +
                    "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                    "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "group by P.ID_REGPLANO, P.NATUREZA";

            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {

                double vl_resultado = 0d;
                double vl_saldo_debito = 0d;

                if (rs.getString(4).equals("D"))
                    vl_saldo_debito = rs.getDouble(2) - rs.getDouble(3);
                else
                    vl_saldo_debito = rs.getDouble(3) - rs.getDouble(2);

                // The lower balance is taken with its sign. Balances of 5,000 and 3,000 give
                // 3,000. Balances of -100 and 3,000 give -100, which is later posted as 100 with
                // the sides reversed.
                if (vl_saldo_credito < vl_saldo_debito) {
                    vl_resultado = vl_saldo_credito;
                } else {
                    vl_resultado = vl_saldo_debito;
                }

                System.out.println(Util.parseSqlToBrFloat(vl_resultado));

                // A zero amount posts nothing, so a pair where one balance is zero and the other
                // positive is left as it is.
                if (vl_resultado != 0d) {

                    String tmp = String.valueOf(conta_debitar);
                    conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                    if (conta_debitar == -1)
                        throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                    tmp = String.valueOf(conta_creditar);
                    conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                    if (conta_creditar == -1)
                        throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                    int devedor, credor;

                    if (vl_resultado < 0d) {
                        devedor = conta_creditar;
                        credor = conta_debitar;
                    } else {
                        devedor = conta_debitar;
                        credor = conta_creditar;
                    }

                    vl_resultado *= (vl_resultado < 0d) ? -1 : 1;

                    // Entries of type GEN with no source id, in month 14.
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "GEN", credor, devedor,
                            vl_resultado, "31/12/" + Global.exercicio, null, 14);

                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);

                    rs.getStatement().close();
                }

            } else {
                // When the debit account has no razão rows, only the credit account's balance is
                // moved. For example, a balance of 700 on 192120100 posts 700 as debit 192110000 /
                // credit 192120100, and -700 reverses the sides.
                rs.getStatement().close();

                sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                        "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                        "where P.ID_PLANO = '" + conta_creditar + "'\n" +
                        "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                        "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                        "group by P.ID_REGPLANO, P.NATUREZA";

                rs = transacao.createStatement().executeQuery(sql);

                if (rs.next()) {

                    double vl_resultado = 0d;
                    if (rs.getString(4).equals("D"))
                        vl_resultado = rs.getDouble(2) - rs.getDouble(3);
                    else
                        vl_resultado = rs.getDouble(3) - rs.getDouble(2);

                    if (vl_resultado != 0d) {
                        String tmp = String.valueOf(conta_debitar);
                        conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                        if (conta_debitar == -1)
                            throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                        tmp = String.valueOf(conta_creditar);
                        conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);

                        if (conta_creditar == -1)
                            throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

                        int devedor, credor;

                        if (vl_resultado < 0d) {
                            devedor = conta_creditar;
                            credor = conta_debitar;
                        } else {
                            devedor = conta_debitar;
                            credor = conta_creditar;
                        }

                        vl_resultado *= (vl_resultado < 0d) ? -1 : 1;

                        Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "GEN", credor, devedor,
                                vl_resultado, "31/12/" + Global.exercicio, null, 14);

                        Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
                        Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);

                        rs.getStatement().close();
                    }

                }
            }
        }
    }

    /**
     * Runs the month-14 closing in an order that matters. The compensation and budget closings run
     * first. Then come the receita and despesa transfers, the annulled despesas and the 292120500
     * re-posting. Only then come the balance closings of the 611, 511, 613, 513, 623 and 523
     * accounts. Those read the razão up to month 14, so they include what the earlier steps
     * posted. The result account 631000000 is closed against 241100000 near the end, and
     * encerramentoContasAjuste runs last.
     */
    static void contabilizarMesQuatorze(Connection transacao) throws SQLException {
        // Both closings read month-14 balances, and some codes appear in both pair lists, for
        // example 292130100 and 192110000. Swapping these two calls would change the amounts
        // posted.
        encerramentoCompensado14(transacao);
        encerramentoOrcamento(transacao);


        // The transfer steps post into 611/511 and 522330703/522330704, which the balance closings
        // further down read.
        transferenciaReceitaOrcamentariaParaSistemaPatrimonial(transacao);
        transferenciaDespesaOrcamentariaParaSistemaPatrimonial(transacao);
        despesasAnuladas(transacao);

        encerramento295120500(transacao);

        // Closes 611100000 and 611200000 into 631000000. Each account's credit-minus-debit total
        // up to month 14 is debited to it and credited to 631000000. For example, 10,000 credited
        // gives debit 611100000 / credit 631000000 for 10,000.
        String sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_CREDITO) - sum(VL_DEBITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where P.ID_PLANO in ('611100000', '611200000') and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        ResultSet rs = transacao.createStatement().executeQuery(sql);

        // The 631000000 id is resolved once and kept as the credit side for every row of this
        // query.
        int  credor = Funcao.getIdPlanoConta(transacao, "631000000", Global.exercicio);

        if (credor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 631000000");

        while (rs.next()) {
            double valor = rs.getDouble(3);
            int devedor = rs.getInt("ID_REGPLANO");

            if (devedor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));


            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // Mirror of the 611 closing for 511100000 and 511200000: each account's debit-minus-credit
        // total is credited to it and debited to 631000000.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_DEBITO) - sum(VL_CREDITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where P.ID_PLANO in ('511100000', '511200000') and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        int devedor = Funcao.getIdPlanoConta(transacao, "631000000", Global.exercicio);

        if (devedor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 631000000");

        while (rs.next()) {
            double valor = rs.getDouble(3);
            credor = rs.getInt("ID_REGPLANO");

            if (credor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));


            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // The transfer type filter depends on the configured partner. For the partner tested here
        // ID_TIPO 0 is left out; for any other, ID_TIPO 1 is left out.
        String where_tipo = "";

        if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
            where_tipo = " and TB.ID_TIPO <> 0";
        } else {
            where_tipo = " and TB.ID_TIPO <> 1";
        }


        // Selects incoming bank transfers of the exercise, sent by another órgão to this one. The
        // left joins add the plano ids of the origin and destination contas for this exercise. A
        // conta with no plano gives NULL, which getInt reads as 0.
        sql = "select TB.ID_TRANSFERE, TB.VALOR, TB.ID_ORIGEM, TB.ID_CONTA_DESTINO, TB.ID_CONTA_ORIGEM, " +
                "  CO.ID_REGPLANO as PLANO_ORIGEM, CD.ID_REGPLANO as PLANO_DESTINO, TB.ID_DESTINO, ID_TIPO from CONTABIL_TRANSF_BANCARIA TB\n" +
                "left join CONTABIL_CONTA_PLANO CO on CO.ID_CONTA = TB.ID_CONTA_ORIGEM and CO.ID_ORGAO = TB.ID_ORIGEM and CO.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "left join CONTABIL_CONTA_PLANO CD on CD.ID_CONTA = TB.ID_CONTA_DESTINO and CD.ID_ORGAO = TB.ID_DESTINO and CD.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "where TB.ID_EXERCICIO = " + Global.exercicio + where_tipo +
                " and TB.ID_ORIGEM <>  " + Util.quotarStr(Global.Orgao.id) + " and TB.ID_DESTINO = " + Util.quotarStr(Global.Orgao.id);

        rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            double valor = rs.getDouble("VALOR");

            int[] devedores;
            int[] credores;

            // Type 2 transfers from an órgão whose id starts with '01' debit 622210200 in the
            // first pair; all other transfers debit 612120000. The second pair is 522330703 /
            // 631000000 in both cases. Each transfer posts both pairs for its full VALOR.
            if (rs.getInt("ID_TIPO") == 2 && rs.getString("ID_ORIGEM").substring(0, 2).equals("01")) {
                devedores = new int[] { 622210200, 522330703 };
                credores  = new int[] { 622330704, 631000000 };
            } else {
                devedores = new int[] { 612120000, 522330703 };
                credores  = new int[] { 622330704, 631000000 };
            }

            for (int i = 0 ; i < credores.length ; i++) {
                credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credores[i]), Global.exercicio);
                devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(devedores[i]), Global.exercicio);

                if (devedor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + devedores[i]);

                if (credor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + credores[i]);

                // The LanctoEscriturar carries both contas, both órgãos and both plano ids, so the
                // diário entry records both ends of the transfer. The origin conta also becomes
                // id_conta, and its órgão becomes id_orgao_conta.
                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.id_conta = rs.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = rs.getInt("ID_CONTA_DESTINO");
                lancto.id_conta_origem = rs.getInt("ID_CONTA_ORIGEM");
                lancto.id_orgao_conta = rs.getString("ID_ORIGEM");
                lancto.id_origem = rs.getString("ID_ORIGEM");
                lancto.id_destino = rs.getString("ID_DESTINO");
                lancto.id_plano_destino = rs.getInt("PLANO_DESTINO");
                lancto.id_plano_origem = rs.getInt("PLANO_ORIGEM");

                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
                        rs.getInt("ID_TRANSFERE"), "M14", credor, devedor, valor, "31/12/" + Global.exercicio, lancto, 14);

                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
            }
        }
        rs.getStatement().close();

        // Extra-budget receitas of this órgão and exercise whose ficha extra has ID_TITULO 6 post
        // the same two pairs as ordinary incoming transfers: 612120000 / 622330704 and 522330703 /
        // 631000000.
        sql = "select R.ID_LANCTO, R.VALOR, R.ID_ORGAO, R.ID_CONTA, FH.ID_EXTRA, R.TIPO, R.HISTORICO, R.NUM_GUIA, R.ID_FORNECEDOR, R.ID_CONTRATO\n" +
                "from CONTABIL_LANCTO_RECEITA R\n" +
                "inner join CONTABIL_FICHA_EXTRA FH on FH.ID_EXTRA = R.ID_EXTRA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.TIPO_FICHA = R.TIPO_FICHA AND FH.ID_EXERCICIO = R.ID_EXERCICIO\n" +
                "where R.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "and FH.ID_TITULO = 6\n" +
                "and R.ID_ORGAO =  " + Util.quotarStr(Global.Orgao.id);

        rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            double valor = rs.getDouble("VALOR");

            int[] devedores = new int[] { 612120000, 522330703 };
            int[] credores = new int[] { 622330704, 631000000 };

            for (int i = 0 ; i < credores.length; i++) {

                credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credores[i]), Global.exercicio);
                devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(devedores[i]), Global.exercicio);

                if (devedor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + devedores[i]);

                if (credor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + credores[i]);

                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.id_conta = rs.getInt("ID_CONTA");
                lancto.id_orgao_conta = rs.getString("ID_ORGAO");
                lancto.id_exercicio_ficha = Global.exercicio;
                lancto.historico = rs.getString("HISTORICO");
                lancto.id_ficha = rs.getInt("ID_EXTRA");
                lancto.id_lancto = rs.getInt("ID_LANCTO");
                lancto.tipo_evento = rs.getString("TIPO");
                lancto.evento = "REE";
                lancto.nguia = rs.getString("NUM_GUIA");
                lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                lancto.valor = rs.getDouble("VALOR");
                // id_regplano is the ficha extra's plano, as returned by Funcao.getIdPlanoExtra.
                // mes is the month of 31/12, which is 12, while the entry itself goes to month 14.
                lancto.id_regplano = Funcao.getIdPlanoExtra(transacao, rs.getInt("ID_EXTRA"), Global.exercicio, Global.Orgao.id);
                lancto.mes = Util.getMes(Util.parseBrStrToDate("31/12/" + Global.exercicio));
                lancto.dt_previsao = Util.parseBrStrToDate("31/12/" + Global.exercicio);
                lancto.id_contrato = rs.getString("ID_CONTRATO");

                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
                        rs.getInt("ID_LANCTO"), "REE", credor, devedor, valor, "31/12/" + Global.exercicio, lancto, 14);

                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
            }
        }
        rs.getStatement().close();

        // Selects outgoing bank transfers, sent by this órgão to another one, with the same
        // ID_TIPO filter as the incoming ones.
        sql = "select TB.ID_TRANSFERE, TB.VALOR, TB.ID_ORIGEM, TB.ID_CONTA_DESTINO, TB.ID_CONTA_ORIGEM, " + "  CO.ID_REGPLANO as PLANO_ORIGEM, CD.ID_REGPLANO as PLANO_DESTINO, TB.ID_DESTINO, TB.ID_TIPO from CONTABIL_TRANSF_BANCARIA TB\n" +
                "left join CONTABIL_CONTA_PLANO CO on CO.ID_CONTA = TB.ID_CONTA_ORIGEM and CO.ID_ORGAO = TB.ID_ORIGEM and CO.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "left join CONTABIL_CONTA_PLANO CD on CD.ID_CONTA = TB.ID_CONTA_DESTINO and CD.ID_ORGAO = TB.ID_DESTINO and CD.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "where TB.ID_EXERCICIO = " + Global.exercicio + where_tipo + " and TB.ID_DESTINO <> " + Util.quotarStr(Global.Orgao.id) + " and TB.ID_ORIGEM = " + Util.quotarStr(Global.Orgao.id);

        rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            double valor = rs.getDouble("VALOR");


            int[] devedores, credores;


            // Mirror of the incoming case. The first pair debits 522330704 and credits 522210200
            // for type 2 transfers from an órgão starting with '01', or 512120000 otherwise. The
            // second pair debits 631000000 and credits 622330703.
            if (rs.getInt("ID_TIPO") == 2 && rs.getString("ID_ORIGEM").substring(0, 2).equals("01")) {
                devedores = new int[] { 522330704, 631000000 };
                credores  = new int[] { 522210200, 622330703 };
            } else {
                devedores = new int[] { 522330704, 631000000 };
                credores  = new int[] { 512120000, 622330703 };
            }


            for (int i = 0 ; i < credores.length ; i++) {
                credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credores[i]), Global.exercicio);
                devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(devedores[i]), Global.exercicio);

                if (credor == -1) {
                    throw new RuntimeException("Plano de contas nao encontrado: " +  "631000000");
                }

                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.id_conta = rs.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = rs.getInt("ID_CONTA_DESTINO");
                lancto.id_origem = rs.getString("ID_ORIGEM");
                lancto.id_destino = rs.getString("ID_DESTINO");
                lancto.id_plano_destino = rs.getInt("PLANO_DESTINO");
                lancto.id_plano_origem = rs.getInt("PLANO_ORIGEM");

                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
                        rs.getInt("ID_TRANSFERE"), "M14", credor, devedor, valor, "31/12/" + Global.exercicio, lancto, 14);

                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
            }
        }

        rs.getStatement().close();

        // Extra-budget payments of this órgão and exercise on EME, EEA, SEE or SEA records, whose
        // ficha extra has ID_TITULO 6, are posted like outgoing transfers: 522330704 / 512120000
        // and 631000000 / 622330703.
        sql = "select P.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, P.DATA, P.VALOR, P.ID_CONTA, P.ANULACAO, P.VL_RETENCAO,\n" +
                "P.DOCUMENTO, P.HISTORICO, P.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, E.ID_CONTRATO \n" +
                "from CONTABIL_PAGAMENTO P\n" +
                "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                "inner join CONTABIL_FICHA_EXTRA FH on FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "where P.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "and E.TIPO_FICHA = 'E' and E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA')\n" +
                "and FH.ID_TITULO = 6\n" +
                "and P.ID_ORGAO =  " + Util.quotarStr(Global.Orgao.id);


        rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            double valor = rs.getDouble("VALOR");

            int[] devedores, credores;

            devedores = new int[] { 522330704, 631000000 };
            credores = new int[] { 512120000, 622330703 };

            for (int i = 0 ; i < credores.length ; i++) {
                credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credores[i]), Global.exercicio);
                devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(devedores[i]), Global.exercicio);

                if (devedor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + devedores[i]);

                if (credor == -1)
                    throw new RuntimeException("Plano de contas nao encontrado: " + credores[i]);

                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.valor = rs.getDouble("VALOR");
                lancto.id_lancto = rs.getInt("ID_PAGTO");
                lancto.id_ficha = rs.getInt("ID_EXTRA");
                lancto.vl_retencao = rs.getDouble("VL_RETENCAO");
                lancto.id_orgao = Global.Orgao.id;
                lancto.evento = "PGE";
                lancto.id_convenio = rs.getString("ID_CONVENIO");
                lancto.id_exercicio = Global.exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_orgao_conta = Global.Orgao.id;
                lancto.documento = rs.getString("DOCUMENTO");
                lancto.historico = rs.getString("HISTORICO");
                lancto.id_conta = rs.getInt("ID_CONTA");
                lancto.id_regplano = Funcao.getIdPlanoExtra(transacao, rs.getInt("ID_EXTRA"), Global.exercicio, Global.Orgao.id);
                lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
                lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                lancto.id_contrato = rs.getString("ID_CONTRATO");

                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
                        rs.getInt("ID_PAGTO"), "PGE", credor, devedor, valor, "31/12/" + Global.exercicio, lancto, 14);

                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
            }
        }
        rs.getStatement().close();


        // System 'P' 613 accounts close into 631000000 by their credit-minus-debit total, keeping
        // the sign by swapping sides. A total of 1,500 debits the 613 account and credits
        // 631000000. A total of -1,500 debits 631000000 and credits the 613 account for 1,500.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_CREDITO) - sum(VL_DEBITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where substring(P.ID_PLANO from 1 for 3) = '613' and P.SISTEMA = 'P' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        credor = Funcao.getIdPlanoConta(transacao, "631000000", Global.exercicio);

        if (credor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 631000000");

        // credor is reassigned inside the loop when a row is negative, so the 631000000 id is kept
        // here and used again for each row. Without it, a row after a negative one would take the
        // previous 613 account as its credit side.
        int credor_original = credor;

        while (rs.next()) {
            double valor = rs.getDouble(3);

            if (valor < 0d) {
                valor = valor * -1d;
                devedor = credor_original;
                credor = rs.getInt("ID_REGPLANO");
            } else {
                devedor = rs.getInt("ID_REGPLANO");
                credor = credor_original;
            }

            if (devedor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));


            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // System 'F' 613 accounts close against 622330704 instead, by their credit-minus-debit
        // total with no sign swap.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_CREDITO) - sum(VL_DEBITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where substring(P.ID_PLANO from 1 for 3) = '613' and P.SISTEMA = 'F' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        credor = Funcao.getIdPlanoConta(transacao, "622330704", Global.exercicio);

        if (credor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 622330704");


        while (rs.next()) {
            double valor = rs.getDouble(3);
            devedor = rs.getInt("ID_REGPLANO");

            if (devedor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));


            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();


        // For system 'P' 513 accounts, the debit-minus-credit total is credited to each account
        // and debited to 631000000.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_DEBITO) - sum(VL_CREDITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where substring(P.ID_PLANO from 1 for 3) = '513' and P.SISTEMA = 'P' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        devedor = Funcao.getIdPlanoConta(transacao, "631000000", Global.exercicio);

        if (devedor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 631000000");

        while (rs.next()) {
            double valor = rs.getDouble(3);
            credor = rs.getInt("ID_REGPLANO");


            if (credor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));

            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // System 'F' 513 accounts close the same way, with 522330704 on the debit side.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_DEBITO) - sum(VL_CREDITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where substring(P.ID_PLANO from 1 for 3) = '513' and P.SISTEMA = 'F' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        devedor = Funcao.getIdPlanoConta(transacao, "522330704", Global.exercicio);

        if (devedor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 522330704");

        while (rs.next()) {
            double valor = rs.getDouble(3);
            credor = rs.getInt("ID_REGPLANO");


            if (credor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));

            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // System 'P' 623 accounts are debited by their credit-minus-debit total against a credit
        // to 631000000.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_CREDITO) - sum(VL_DEBITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where substring(P.ID_PLANO from 1 for 3) = '623' and P.SISTEMA = 'P' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        credor = Funcao.getIdPlanoConta(transacao, "631000000", Global.exercicio);

        if (credor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 631000000");

        while (rs.next()) {
            double valor = rs.getDouble(3);
            devedor = rs.getInt("ID_REGPLANO");


            if (devedor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));

            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();


        // System 'F' 623 accounts close against 622330704, except 623310500, which the next query
        // closes against 631000000.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_CREDITO) - sum(VL_DEBITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where substring(P.ID_PLANO from 1 for 3) = '623' and P.SISTEMA = 'F' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14 and P.ID_PLANO <> '623310500'\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        credor = Funcao.getIdPlanoConta(transacao, "622330704", Global.exercicio);

        if (credor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 622330704");


        while (rs.next()) {
            double valor = rs.getDouble(3);
            devedor = rs.getInt("ID_REGPLANO");


            if (devedor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));


            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // 623310500 alone closes into 631000000 by its credit-minus-debit total.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_CREDITO) - sum(VL_DEBITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where P.ID_PLANO = '623310500' and P.SISTEMA = 'F' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14 \n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        credor = Funcao.getIdPlanoConta(transacao, "631000000", Global.exercicio);

        if (credor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 631000000");

        while (rs.next()) {
            double valor = rs.getDouble(3);
            devedor = rs.getInt("ID_REGPLANO");


            if (devedor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));

            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // For system 'P' 523 accounts, the debit-minus-credit total is credited to each account
        // and debited to 631000000.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_DEBITO) - sum(VL_CREDITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where substring(P.ID_PLANO from 1 for 3) = '523' and P.SISTEMA = 'P'  and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        devedor = Funcao.getIdPlanoConta(transacao, "631000000", Global.exercicio);

        if (devedor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 631000000");

        while (rs.next()) {
            double valor = rs.getDouble(3);
            credor = rs.getInt("ID_REGPLANO");


            if (credor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));


            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // System 'F' 523 accounts close the same way, with 522330704 on the debit side.
        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_DEBITO) - sum(VL_CREDITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where substring(P.ID_PLANO from 1 for 3) = '523' and P.SISTEMA = 'F'  and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        devedor = Funcao.getIdPlanoConta(transacao, "522330704", Global.exercicio);

        if (devedor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: 522330704");

        while (rs.next()) {
            double valor = rs.getDouble(3);
            credor = rs.getInt("ID_REGPLANO");


            if (credor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));


            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // Moves the balance of 522130000 to 522330100. Its debit-minus-credit total is credited to
        // 522130000 and debited to 522330100, with the sides swapped when negative. For example,
        // -400 debits 522130000 and credits 522330100 for 400.
        int[] devedores = new int[] { 522330100 };
        int[] credores  = new int[] { 522130000 };

        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_DEBITO) - sum(VL_CREDITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where P.ID_PLANO = '522130000' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(devedores[0]), Global.exercicio);

        if (devedor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: " + devedor);

        while (rs.next()) {
            double valor = rs.getDouble(3);
            credor = rs.getInt("ID_REGPLANO");

            if (credor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + String.valueOf(credores[0]));

            if (valor < 0d) {
                int tmp = credor;
                credor = devedor;
                devedor = tmp;
                valor = valor * -1d;
            }

            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1,
                    "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);

            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // Moves the balance of 622130000 to 622330100. Its credit-minus-debit total debits
        // 622130000 and credits 622330100, with the sides swapped when negative.
        devedores = new int[] { 622130000 };
        credores  = new int[] { 622330100 };

        sql = "select P.ID_REGPLANO, P.ID_PLANO, sum(VL_CREDITO) - sum(VL_DEBITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where P.ID_PLANO = '622130000' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO, P.ID_PLANO";

        rs = transacao.createStatement().executeQuery(sql);

        credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credores[0]), Global.exercicio);

        if (devedor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: " + devedor);

        while (rs.next()) {
            double valor = rs.getDouble(3);
            devedor = rs.getInt("ID_REGPLANO");

            if (credor == -1)
                throw new RuntimeException("Plano de contas nao encontrado: " + String.valueOf(devedores[0]));

            if (valor < 0d) {
                int tmp = credor;
                credor = devedor;
                devedor = tmp;
                valor = valor * -1d;
            }

            Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1,
                    "M14", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);

            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
            Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
        }

        rs.getStatement().close();

        // Reads the total credits and debits of 631000000 up to month 14, after every closing
        // above has posted into it.
        sql = "select P.ID_REGPLANO, sum(VL_CREDITO), sum(VL_DEBITO) from CONTABIL_RAZAO R\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "where P.ID_PLANO = '631000000' and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                "group by P.ID_REGPLANO";

        rs = transacao.createStatement().executeQuery(sql);

        double vl_resultado = 0d;

        int[] r_devedor = null;
        int[] r_credor = null;

        // When credits exceed debits, the difference is posted as debit 631000000 / credit
        // 241100000; for example, credits of 10,000 and debits of 7,500 give 2,500. Otherwise
        // 241100000 is debited and 631000000 credited by debits minus credits.
        if (rs.next()) {
            if (rs.getDouble(2) > rs.getDouble(3)) {
                r_devedor = new int[] { 631000000 };
                r_credor = new int[] { 241100000 };
                vl_resultado = rs.getDouble(2) - rs.getDouble(3);
            } else {
                r_devedor = new int[] { 241100000 };
                r_credor = new int[] { 631000000 };
                vl_resultado = rs.getDouble(3) - rs.getDouble(2);
            }
        }

        credor = Funcao.getIdPlanoConta(transacao, String.valueOf(r_credor[0]), Global.exercicio);
        devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(r_devedor[0]), Global.exercicio);

        if (credor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: " +  String.valueOf(r_credor[0]));

        if (devedor == -1)
            throw new RuntimeException("Plano de contas nao encontrado: " +  String.valueOf(r_devedor[0]));

        Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1,
                "M14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, null, 14);

        Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
        Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);

        rs.getStatement().close();

        // Runs after 631000000 is closed. It reads the balances of 522330703 and 522330704, which
        // several steps above posted to.
        encerramentoContasAjuste(transacao);
    }

    /**
     * Closes the adjustment accounts in month 14 with type E14. For each pair, the credit
     * account's balance, read in its own nature, is moved between the two accounts of the pair.
     */
    private static void encerramentoContasAjuste(Connection transacao) throws SQLException {
        // Two parallel pairs: 622330703 / 522330704 and 622330704 / 522330703.
        int[] debitar = new int[] {622330703, 622330704};
        int[] creditar = new int[] {522330704, 522330703};

        for (int i = 0;  i < debitar.length ; i++) {

            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];

            String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
                    "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
                    "where P.ID_PLANO = '" + conta_creditar + "'\n" +
                    "and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
                    "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "group by P.ID_REGPLANO, P.NATUREZA";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                double vl_resultado = 0d;

                if (rs.getString(4).equals("D"))
                    vl_resultado = rs.getDouble(2) - rs.getDouble(3);
                else
                    vl_resultado = rs.getDouble(3) - rs.getDouble(2);

                if (vl_resultado != 0d) {

                    conta_debitar = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                    conta_creditar = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);

                    int devedor, credor;

                    // The sides swap only when the balance is negative and the account's nature is
                    // 'D'. For any other nature, a negative balance keeps debit debitar / credit
                    // creditar, and its absolute value is posted.
                    if (vl_resultado < 0d && rs.getString(4).equals("D")) {
                        devedor = conta_creditar;
                        credor = conta_debitar;
                    } else {
                        devedor = conta_debitar;
                        credor = conta_creditar;
                    }

                    vl_resultado *= (vl_resultado < 0d) ? -1 : 1;

                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1,
                            "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, null, 14);

                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);

                    rs.getStatement().close();
                }
            }
        }
    }

    private static void recontabilizarAjuste(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            double vl_deb_f = 0d;
            double vl_cre_f = 0d;

            String sql =
                    "SELECT SUM(R.VL_DEBITO) AS VL_DEBITO, SUM(R.VL_CREDITO) AS VL_CREDITO\n" +
                    "FROM CONTABIL_RAZAO R\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                    "WHERE R.MES = 0 AND R.ID_EXERCICIO = " + id_exercicio + "\n" +
                    "AND R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "AND P.SISTEMA = 'F'";

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()) {
                vl_deb_f = qry.getDouble(1);
                vl_cre_f = qry.getDouble(2);
            }

            qry.getStatement().close();

            double vl_deb_p = 0d;
            double vl_cre_p = 0d;

            sql = "SELECT SUM(R.VL_DEBITO), SUM(R.VL_CREDITO)\n" +
                  "FROM CONTABIL_RAZAO R\n" +
                  "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                  "WHERE R.MES = 0 AND R.ID_EXERCICIO = " + id_exercicio + "\n" +
                  "AND R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                  "AND P.SISTEMA = 'P'";

            qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()) {
                vl_deb_p = qry.getDouble(1);
                vl_cre_p = qry.getDouble(2);
            }

            System.out.println(Util.parseSqlToBrFloat(vl_deb_p));
            System.out.println(Util.parseSqlToBrFloat(vl_cre_p));

            String credita, debita;
            double valor;

            Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
            lancto.data = "31/12/" + id_exercicio;
            lancto.id_exercicio = id_exercicio;
            lancto.id_orgao = id_orgao;
            lancto.tipo_evento = "IDS";
            lancto.evento = "IDS";
            lancto.mes = 13;

            if (vl_deb_f > vl_cre_f && vl_cre_p > vl_deb_p) {
                credita = "522330703";
                debita = "622330704";
                valor = vl_deb_f - vl_cre_f;
            } else if (vl_cre_f > vl_deb_f && vl_deb_p > vl_cre_p) {
                credita = "522330704";
                debita = "622330703";
                valor = vl_deb_p - vl_cre_p;
            } else
                return;

            lancto.valor = valor;

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
