package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Contabilizacao.LanctoEscriturar;
import comum.Funcao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Posts the year-end closing entries for the current exercise and body. Every entry is dated 31/12
 * of the exercise, uses event E13 and is booked in month 13.
 */
public class ContabilizacaoEncerramento2013 {

    /**
     * Each movement in the year on a potential-liability account is mirrored against its paired
     * control account. debitar[i] pairs with creditar[i], so creditar must have at least as many
     * entries as debitar, and both lists must keep the same order. Several debitar accounts share
     * one creditar account.
     */
    private static void potenciaisPassivo(Connection transacao) throws SQLException {
        int[] debitar = {
            812110103,
            812110106,
            812110109,
            812110112,
            812110115,
            812110118,
            812210104,
            812210105,
            812210108,
            812210109,
            812210110,
            812210111,
            812210112,
            812210204,
            812210205,
            812210208,
            812210209,
            812210210,
            812219904,
            812219905,
            812219908,
            812219909,
            812219910,
            812310102,
            812310202,
            812310302,
            812310402,
            812310502,
            812310602,
            812310702,
            812310802,
            812310804,
            812310806,
            812110121,
            812110123,
            812110203,
            812110206,
            812110209,
            812110212,
            812110215,
            812110218,
            812110221,
            812110303,
            812110306,
            812110309,
            812110312,
            812110403,
            812110406,
            812110409,
            812110412,
            812310903,
            812311002,
            812311003,
            812311004,
            812311005,
            812311006,
            812311007,
            812311008,
            812311009,
            812311010,
            812319903
        };
        // Entries repeat on purpose: each position here belongs to the debitar account at the same
        // index, even when the target account is the same.
        int[] creditar = {
            712110101,
            712110102,
            712110103,
            712110104,
            712110105,
            712110106,
            712210100,
            712210100,
            712210100,
            712210100,
            712210100,
            712210100,
            712210100,
            712210200,
            712210200,
            712210200,
            712210200,
            712210200,
            712219900,
            712219900,
            712219900,
            712219900,
            712219900,
            712310100,
            712310200,
            712310300,
            712310400,
            712310500,
            712310600,
            712310700,
            712310801,
            712310802,
            712310803,
            712110199,
            712110199,
            712110201,
            712110202,
            712110203,
            712110204,
            712110205,
            712110206,
            712110299,
            712110301,
            712110302,
            712110303,
            712110304,
            712110401,
            712110402,
            712110403,
            712110499,
            712310900,
            712311000,
            712311000,
            712311000,
            712311000,
            712311000,
            712311000,
            712311000,
            712311000,
            712311000,
            712319900
        };

        for (int i = 0; i < debitar.length; i++) {
            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];

            // First pass: diary rows where the paired account was credited. TIPO 'GEN' rows are
            // left out. MES <= 12 also leaves out month 13, so entries written by this closing are
            // never read back as input.
            String sql = "select d.*\n"
                + "from CONTABIL_DIARIO d\n"
                + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.TIPO <> 'GEN'\n"
                + "and d.MES <= 12 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {

                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_exercicio = Global.exercicio;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "E13";
                lancto.evento = "E13";
                lancto.mes = 13;
                // Dados part orcamentaria
                lancto.id_aplicacao = rs.getString("ID_APLICACAO");
                lancto.id_recurso = rs.getString("ID_RECURSO");
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
                lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                lancto.id_conta = rs.getInt("ID_CONTA");
                lancto.id_conta_destino = rs.getInt("ID_CONTA_DEST");
                lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
                lancto.id_receita = rs.getString("ID_RECEITA");
                lancto.id_despesa = rs.getString("ID_DESPESA");
                lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA");
                lancto.id_destino = rs.getString("ID_ORGAO_CONTA_DEST");
                // This overrides the body set above with the row's own ID_ORGAO. The query filter
                // makes them equal.
                lancto.id_orgao = rs.getString("ID_ORGAO");
                lancto.id_contrato = rs.getString("ID_CONTRATO");
                lancto.id_convenio = rs.getString("ID_CONVENIO");
                lancto.dt_previsao = rs.getDate("DT_PREVISAO");
                double vl_resultado = rs.getDouble("VALOR");
                // Zero-value rows are skipped, and the lancto already built for them is discarded.
                if (vl_resultado == 0.0) {
                    continue;
                }

                // The account ids depend only on i, so they are looked up again for every row of
                // the same pair.
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                // Only the magnitude is posted. A row of -150.00 is booked as 150.00 in the same
                // direction as a positive row.
                vl_resultado *= (vl_resultado < 0 ? -1 : +1);
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1,
                    "E13", credor, devedor, vl_resultado,
                    "31/12/" + Global.exercicio, lancto, 13);
                // Both ledger updates use the same value: true goes with the credited id and false
                // with the debited id.
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
            }

            // Second pass: rows where the paired account was debited. The sides are swapped
            // relative to the first pass, so each original movement is reversed in the opposite
            // direction.
            sql = "select d.*\n"
                + "from CONTABIL_DIARIO d\n"
                + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.TIPO <> 'GEN'\n"
                + "and d.MES <= 12 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio;
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {

                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_exercicio = Global.exercicio;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "E13";
                lancto.evento = "E13";
                lancto.mes = 13;
                // Dados part orcamentaria
                lancto.id_aplicacao = rs.getString("ID_APLICACAO");
                lancto.id_recurso = rs.getString("ID_RECURSO");
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
                lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                lancto.id_conta = rs.getInt("ID_CONTA");
                lancto.id_conta_destino = rs.getInt("ID_CONTA_DEST");
                lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
                lancto.id_receita = rs.getString("ID_RECEITA");
                lancto.id_despesa = rs.getString("ID_DESPESA");
                lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA");
                lancto.id_destino = rs.getString("ID_ORGAO_CONTA_DEST");
                lancto.id_orgao = rs.getString("ID_ORGAO");
                lancto.id_contrato = rs.getString("ID_CONTRATO");
                lancto.id_convenio = rs.getString("ID_CONVENIO");
                lancto.dt_previsao = rs.getDate("DT_PREVISAO");
                double vl_resultado = rs.getDouble("VALOR");
                if (vl_resultado == 0.0) {
                    continue;
                }

                // The sides are swapped compared with the first pass: here the debitar account is
                // credited and the creditar account is debited.
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                vl_resultado *= (vl_resultado < 0 ? -1 : +1);
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1,
                    "E13", credor, devedor, vl_resultado,
                    "31/12/" + Global.exercicio, lancto, 13);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
            }
        }

    }

    /**
     * Registers processed carry-over payables. Each EMR or SER commitment of the exercise posts
     * the same value under both account pairs, debitar_[i] against creditar_[i]. The two arrays
     * must stay the same length and in the same order.
     */
    private static void inscricaoRestosProcessados(Connection transacao) throws SQLException {
        int[] debitar_ = {
            532700000,
            796200000
        };
        int[] creditar_ = {
            632100000,
            896210100
        };
        // VALOR is what was liquidated in the year, less the retentions on those liquidations. For
        // example, 1000.00 liquidated with 200.00 retained gives 800.00. GROUP BY leaves out
        // column 3 because it is the aggregate.
        String sql = "select e.ID_REGEMPENHO as ID, e.TIPO_DESPESA as TIPO, sum(l.VALOR) - sum(coalesce((select sum(r.VALOR)\n"
            + "from CONTABIL_RETENCAO r \n"
            + "where r.ID_REGEMPENHO = e.ID_REGEMPENHO\n"
            + "and r.ID_LIQUIDACAO = l.ID_LIQUIDACAO\n"
            + "and r.ID_ORGAO = e.ID_ORGAO\n"
            + "), 0.00)) as VALOR, e.ID_EXERCICIO, D.ID_DESPESA, e.ID_FORNECEDOR, fh.ID_APLICACAO, e.ID_FICHA\n"
            + "from CONTABIL_LIQUIDACAO l\n"
            + "inner join contabil_empenho e on e.id_regempenho = l.id_regempenho\n"
            + "inner join contabil_despesa de on de.id_regdespesa = e.ID_SUBELEMENTO\n"
            + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = de.ID_CONTRAPARTIDA_RESTO\n"
            + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "where e.TIPO_DESPESA IN ('EMR', 'SER')\n"
            + "AND e.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "AND EXTRACT(YEAR FROM l.DATA) = " + Global.exercicio + "\n"
            + "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "GROUP BY 1, 2, 4, 5, 6, 7, 8";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        while (rs.next()) {

            // Every commitment row produces one entry per pair. With two pairs, that is two diary
            // entries of equal value.
            for (int i = 0; i < debitar_.length; i++) {

                int conta_debitar = debitar_[i];
                int conta_creditar = creditar_[i];

                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_exercicio = Global.exercicio;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "E13";
                lancto.evento = "E13";
                lancto.mes = 13;
                // Dados part orcamentaria
                lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO");
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_despesa = rs.getString("ID_DESPESA");
                lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                lancto.id_aplicacao = rs.getString("ID_APLICACAO");
                lancto.id_exercicio = Global.exercicio;
                lancto.id_regempenho = rs.getInt("ID");
                lancto.historico = "INSCRIÇÃO DE RESTOS A PAGAR DO EXERCÍCIO";
                double vl_resultado = rs.getDouble("VALOR");
                // The zero check sits inside the pair loop, so a zero row is skipped once for each
                // pair.
                if (vl_resultado == 0.0) {
                    continue;
                }
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                vl_resultado *= (vl_resultado < 0 ? -1 : +1);
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1,
                    "E13", credor, devedor, vl_resultado,
                    "31/12/" + Global.exercicio, lancto, 13);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);

            }
        }
    }

    /**
     * Registers unprocessed carry-over payables. This covers EMR commitments of the exercise with
     * no EMR liquidation dated in the year, posted under both pairs of debitar_ and creditar_.
     */
    private static void inscricaoRestosNaoProcessados(Connection transacao) throws SQLException {

        int[] debitar_ = {
            531700000,
            796200000
        };
        int[] creditar_ = {
            631100000,
            896220100
        };
        // VALOR is the committed total less the in-year liquidations on SER records that share
        // ID_EMPENHO, exercise and body. ID_CONTA is always null here.
        String sql = "select e.ID_REGEMPENHO as ID, e.TIPO_DESPESA as TIPO, sum(E.VALOR) - coalesce( sum((select sum(l.VALOR)\n"
            + "from CONTABIL_LIQUIDACAO l\n"
            + "inner join CONTABIL_EMPENHO ee ON ee.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
            + "where ee.ID_EMPENHO = e.ID_EMPENHO\n"
            + "and ee.ID_EXERCICIO = e.ID_EXERCICIO\n"
            + "and ee.ID_ORGAO = e.ID_ORGAO\n"
            + "and ee.TIPO_DESPESA in ('SER')\n"
            + "and ee.ID_EXERCICIO = " + Global.exercicio + " and extract(year from l.DATA) = " + Global.exercicio + ")), 0.00) as VALOR, e.ID_EXERCICIO, d.ID_DESPESA, e.ID_FORNECEDOR, fh.ID_APLICACAO, e.ID_FICHA, null as ID_CONTA, '3' || substring(se.ID_DESPESA from 1 for 8) as DINAMICO_DEV\n"
            + "from CONTABIL_EMPENHO e\n"
            + "inner join CONTABIL_ORGAO o ON o.ID_ORGAO = e.ID_ORGAO\n"
            + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
            + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = fh.ID_REGDESPESA\n"
            + "inner join CONTABIL_DESPESA se on se.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "where o.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.TIPO_DESPESA in ('EMR')\n"
            + "and e.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "and (select count(ee.ID_EMPENHO)\n"
            + "from CONTABIL_LIQUIDACAO l\n"
            + "inner join CONTABIL_EMPENHO ee on ee.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
            + "where ee.ID_EMPENHO = e.ID_EMPENHO\n"
            + "and ee.ID_EXERCICIO = e.ID_EXERCICIO\n"
            + "and ee.ID_ORGAO = e.ID_ORGAO and ee.TIPO_DESPESA IN ('EMR')\n"
            + "and ee.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "and extract(year from l.DATA) = " + Global.exercicio + ") = 0\n"
            + "group by 1, 2, 4, 5, 6, 7, 8, 9, 10";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        while (rs.next()) {
            for (int i = 0; i < debitar_.length; i++) {

                int conta_debitar = debitar_[i];
                int conta_creditar = creditar_[i];

                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_exercicio = Global.exercicio;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "E13";
                lancto.evento = "E13";
                lancto.mes = 13;
                // Dados part orcamentaria
                lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO");
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_despesa = rs.getString("ID_DESPESA");
                lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                lancto.id_aplicacao = rs.getString("ID_APLICACAO");
                lancto.id_exercicio = Global.exercicio;
                lancto.id_regempenho = rs.getInt("ID");
                // ID_CONTA is selected as null, and JDBC getInt returns 0 for SQL NULL, so this is
                // always 0.
                lancto.id_conta = rs.getInt("ID_CONTA");
                lancto.historico = "INSCRIÇÃO DE RESTOS A PAGAR DO EXERCÍCIO";
                // Pre-liquidations still waiting for a liquidation are also taken off. For
                // example, 1000.00 committed, 300.00 liquidated and 200.00 pre-liquidated gives
                // 500.00. The lookup runs again for each pair, which means two queries per
                // commitment.
                double vl_resultado = rs.getDouble("VALOR") - getVlPreliquidacao(rs.getString("ID"), transacao);
                if (vl_resultado == 0.0) {
                    continue;
                }
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                // If pre-liquidations push the balance below zero, the magnitude is still posted
                // in the same direction.
                vl_resultado *= (vl_resultado < 0 ? -1 : +1);
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1,
                    "E13", credor, devedor, vl_resultado,
                    "31/12/" + Global.exercicio, lancto, 13);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
            }

        }

    }

    // Soma das preliquidacoes sem liquidacao do empenho de restos: as nao anuladas mais as anuladas.
    private static double getVlPreliquidacao(String idRegempenhoResto, Connection transacao) throws SQLException {
        // Pre-liquidations without a liquidation and not flagged as annulment, on any record of
        // the same commitment. The id is matched against the EMR record.
        String sql = "select  sum(p.valor)\n"
            + "from contabil_preliquidacao p\n"
            + "inner join contabil_empenho e on e.id_regempenho = p.id_regempenho\n"
            + "inner join contabil_empenho ee on ee.id_empenho = e.id_empenho and ee.id_exercicio = e.id_exercicio and ee.id_orgao = e.id_orgao and ee.tipo_despesa = 'EMR'\n"
            + "where  e.id_exercicio = " + Global.exercicio + "\n"
            + "and p.id_liquidacao is null\n"
            + "and (select count(pp.valor) from contabil_preliquidacao pp where pp.id_anulacao = p.id_preliquidacao) <>  p.valor\n"
            + "and p.anulacao <> 'S'\n"
            + "and ee.id_regempenho =" + idRegempenhoResto;
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        // An aggregate with no GROUP BY returns one row even when nothing matches. Its SUM is then
        // NULL, and getDouble reads that as 0.
        if (rs.next()) {

            // This is the same filter with only the annulment flag inverted, so together the two
            // queries cover both flag values.
            sql = "select  sum(p.valor)\n"
                + "from contabil_preliquidacao p\n"
                + "inner join contabil_empenho e on e.id_regempenho = p.id_regempenho\n"
                + "inner join contabil_empenho ee on ee.id_empenho = e.id_empenho and ee.id_exercicio = e.id_exercicio and ee.id_orgao = e.id_orgao and ee.tipo_despesa = 'EMR'\n"
                + "where e.id_exercicio = " + Global.exercicio + "\n"
                + "and p.id_liquidacao is null\n"
                + "and (select count(pp.valor) from contabil_preliquidacao pp where pp.id_anulacao = p.id_preliquidacao) <>  p.valor\n"
                + "and p.anulacao = 'S'\n"
                + "and ee.id_regempenho =" + idRegempenhoResto;
            ResultSet rs2 = transacao.createStatement().executeQuery(sql);
            if (rs2.next()) {
                // Both sums are added as they are, and a missing side counts as 0. For example,
                // 300.00 not annulled and 50.00 flagged as annulment gives 350.00.
                return rs.getDouble(1) + rs2.getDouble(1);
            } else {
                return rs.getDouble(1);
            }

        } else {
            return 0;
        }

    }
}
