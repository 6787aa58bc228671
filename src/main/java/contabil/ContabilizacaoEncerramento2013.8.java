package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Year-end closing (event E13) for the current Global exercise and Global.Orgao. Every entry is
 * dated 31/12 and posted in month 13. All methods write through the connection they are given.
 */
public class ContabilizacaoEncerramento2013 {
    /**
     * Método que contabiliza os Restos a Pagar não processados
     * (Inscrição)
     * @param transacao
     * @throws SQLException
     */
    private static void inscricaoRestosEmLiquidacao(Connection transacao)throws SQLException {
        //1.   D 531700000  C 631200000
        //1.1. D 796200000  C 896220500
        int[] debitar_ = {
            531700000, // 1.   D
            796200000  // 1.1. D
        };
        // Same length and order as debitar_. The index pairs the debit and credit accounts.
        int[] creditar_ = {
            631200000, // 1.   C
            896220500  // 1.1. C
        };
        String sql = ""
            + "SELECT  e.ID_REGEMPENHO as ID, e.TIPO_DESPESA as TIPO, p.valor,  e.ID_EXERCICIO, d.ID_DESPESA, e.ID_FORNECEDOR, fh.ID_APLICACAO,\n"
            + "e.ID_FICHA, null as ID_CONTA, '3' || substring(se.ID_DESPESA from 1 for 8) as DINAMICO_DEV\n"
            + "from contabil_preliquidacao p\n"
            + "inner join contabil_empenho e on e.id_regempenho = p.id_regempenho\n"
            + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
            + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = fh.ID_REGDESPESA\n"
            + "inner join CONTABIL_DESPESA se on se.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "WHERE e.id_exercicio = "+Global.exercicio+"\n"
            + "and (select count(1) from contabil_preliquidacao pp where pp.id_anulacao = p.id_preliquidacao) = 0\n"
            + "and p.id_liquidacao is null\n"
            + "and p.anulacao <> 'S'";

        // Selects pre-liquidations of the current exercise that are not annulments, are not
        // annulled by another row, and have no liquidation yet. One row per pre-liquidation.
        ResultSet rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            // Each row produces one entry per account pair. debitar_[i] is paired with
            // creditar_[i]. Both arrays must have the same length, or creditar_[i] throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < debitar_.length; i++) {
                int conta_debitar = debitar_[i];
                int conta_creditar = creditar_[i];

                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                // Closing entries are dated the last day of the exercise and posted in month 13,
                // apart from the monthly periods 1–12.
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_exercicio = Global.exercicio;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "E13"; // encerramento
                lancto.evento = "E13"; // encerramento
                lancto.mes = 13; // encerramento

                lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO");
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_despesa = rs.getString("ID_DESPESA");
                lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                lancto.id_aplicacao = rs.getString("ID_APLICACAO");
                lancto.id_exercicio = Global.exercicio;
                lancto.id_regempenho = rs.getInt("ID");
                // ID_CONTA is selected as null. getInt returns 0 for SQL NULL, so id_conta is
                // always 0 here.
                lancto.id_conta = rs.getInt("ID_CONTA");
                lancto.historico = "INSCRIÇÃO DE RESTOS A PAGAR DO EXERCÍCIO";

                double vl_resultado = rs.getDouble("VALOR");

                // Se o valor for zero, não o lançamento não deve ser calculado
                if (vl_resultado == 0)
                    continue;
                // The plan code is resolved to its id for the current exercise. This lookup
                // repeats for every row and pair.
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                // The absolute value is used and the sign is dropped. For example, -150.0 becomes
                // 150.0. The direction comes only from the credor/devedor pair.
                vl_resultado *= ((vl_resultado < 0) ? -1 : 1);
                Contabilizacao.processarDiario(
                        transacao,
                        Global.Orgao.id,
                        Global.exercicio,
                        -1,
                        "E13",
                        credor,
                        devedor,
                        vl_resultado,
                        "31/12/"+Global.exercicio,
                        lancto,
                        13);

                // The ledger is updated once per side with the same value the diary just recorded.
                // The credit account passes true and the debit account passes false.
                Contabilizacao.processarRazao(transacao,
                        Global.Orgao.id,
                        13,
                        Global.exercicio,
                        credor,
                        true,
                        vl_resultado);

                Contabilizacao.processarRazao(transacao,
                        Global.Orgao.id,
                        13,
                        Global.exercicio,
                        devedor,
                        false,
                        vl_resultado);
            }
        }
    }

    /** Encerramento
      * Resultado
      * @param transacao
      * @throws SQLException
      */
    private static void resultadoAcumulado(Connection transacao) throws SQLException{
        // 1.1.   C 237110200  D 237110100
        // 1.1.1. C 237110100  D 237110200
        int[] debitar = {
            237110100, // 1.1.
        };
        // Same length and order as debitar.
        int[] creditar = {
            237110200, // 1.1.
        };

        for (int i = 0; i < debitar.length; i++) {
            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];
            // lançamentos em que a conta figura como credora
            String sql = ""
                +"select d.*\n"
                + "from CONTABIL_DIARIO d\n"
                + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.TIPO <> 'GEN'\n"
                + "and d.MES <= 12 and pc.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"
                + "and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"
                + "and d.ID_EXERCICIO = "+Global.exercicio;

            // Only rows with MES <= 12 are read. This leaves out the month-13 entries this class
            // writes, so they never feed back into these sums.
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // Each diary row with 237110100 on the credit side gives one closing entry. It credits
            // 237110200 and debits 237110100 for the same value.
            while (rs.next()) {

                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_exercicio = Global.exercicio;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "E13"; // encerramento
                lancto.evento = "E13"; // encerramento
                lancto.mes = 13; // encerramento

                // All detail fields are copied from the source diary row, so the closing entry
                // keeps its resource, ficha, commitment and supplier.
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
                lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
                // This replaces the id_orgao set above with the row's value. The query filter
                // makes that value equal to Global.Orgao.id.
                lancto.id_orgao = rs.getString("ID_ORGAO");
                lancto.id_contrato = rs.getString("ID_CONTRATO");
                lancto.id_convenio = rs.getString("ID_CONVENIO");
                lancto.dt_previsao = rs.getDate("DT_PREVISAO");

                double vl_resultado = rs.getDouble("VALOR");

                // Se o valor for zero, não o lançamento não deve ser calculado
                if (vl_resultado == 0)
                    continue;
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                // The absolute value is used. The direction comes only from the account pair,
                // never from the sign.
                vl_resultado *= ((vl_resultado < 0) ? -1 : 1);
                Contabilizacao.processarDiario(
                        transacao,
                        Global.Orgao.id,
                        Global.exercicio,
                        -1,
                        "E13",
                        credor,
                        devedor,
                        vl_resultado,
                        "31/12/"+Global.exercicio,
                        lancto,
                        13);

                // The same two-sided ledger update as the diary entry: credit with true, debit
                // with false.
                Contabilizacao.processarRazao(transacao,
                    Global.Orgao.id,
                    13,
                    Global.exercicio,
                    credor,
                    true,
                    vl_resultado);

                Contabilizacao.processarRazao(transacao,
                    Global.Orgao.id,
                    13,
                    Global.exercicio,
                    devedor,
                    false,
                    vl_resultado);
            }

            // lançamentos em que a conta figura como devedora: credor e devedor invertidos
            sql = ""
                +"select d.*\n"
                + "from CONTABIL_DIARIO d\n"
                + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.TIPO <> 'GEN'\n"
                + "and d.MES <= 12 and pd.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"
                + "and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"
                + "and d.ID_EXERCICIO = "+Global.exercicio;

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_exercicio = Global.exercicio;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "E13"; // encerramento
                lancto.evento = "E13"; // encerramento
                lancto.mes = 13; // encerramento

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
                lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
                lancto.id_orgao = rs.getString("ID_ORGAO");
                lancto.id_contrato = rs.getString("ID_CONTRATO");
                lancto.id_convenio = rs.getString("ID_CONVENIO");
                lancto.dt_previsao = rs.getDate("DT_PREVISAO");

                double vl_resultado = rs.getDouble("VALOR");

                // Se o valor for zero, não o lançamento não deve ser calculado
                if (vl_resultado == 0)
                    continue;
                // Swapped on purpose: here 237110100 was debited in the original entry, so it is
                // credited now. Each movement of 237110100 is reversed and carried into 237110200,
                // whichever side it was on.
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                // The absolute value is used. The direction comes only from the account pair,
                // never from the sign.
                vl_resultado *= ((vl_resultado < 0) ? -1 : 1);
                Contabilizacao.processarDiario(
                    transacao,
                    Global.Orgao.id,
                    Global.exercicio,
                    -1,
                    "E13",
                    credor,
                    devedor,
                    vl_resultado,
                    "31/12/"+Global.exercicio,
                    lancto,
                    13);

                // The same two-sided ledger update as the diary entry: credit with true, debit
                // with false.
                Contabilizacao.processarRazao(transacao,
                    Global.Orgao.id,
                    13,
                    Global.exercicio,
                    credor,
                    true,
                    vl_resultado);

                Contabilizacao.processarRazao(transacao,
                    Global.Orgao.id,
                    13,
                    Global.exercicio,
                    devedor,
                    false,
                    vl_resultado);
            }
        }
    }

    /** Encerramento
     * Disponibilidade por Destinação de Recursos – DDR
     * @param transacao
     * @throws SQLException
     */
    private static void fechamentoDisponibilidade(Connection transacao) throws SQLException{
        // D 821110100 C 821110200
        int[] debitar = {
            821110100
        };
        // Same length and order as debitar.
        int[] creditar = {
            821110200
        };

        for (int i = 0; i < debitar.length; i++) {
            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];
            // Only rows where 821110100 was credited are read. Each one becomes a closing entry
            // that credits 821110200 and debits 821110100.
            String sql = ""
                    +"select d.*\n"
                    + "from CONTABIL_DIARIO d\n"
                    + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                    + "where d.TIPO <> 'GEN'\n"
                    + "and d.MES <= 12 and pc.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"
                    + "and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"
                    + "and d.ID_EXERCICIO = "+Global.exercicio;

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // A closing entry is created for each matching diary row, not one for the account's
            // balance.
            while (rs.next()) {
                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.data = "31/12/" + Global.exercicio;
                lancto.id_exercicio = Global.exercicio;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "E13"; // encerramento
                lancto.evento = "E13"; // encerramento
                lancto.mes = 13; // encerramento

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
                lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
                lancto.id_orgao = rs.getString("ID_ORGAO");
                lancto.id_contrato = rs.getString("ID_CONTRATO");
                lancto.id_convenio = rs.getString("ID_CONVENIO");
                lancto.dt_previsao = rs.getDate("DT_PREVISAO");

                double vl_resultado = rs.getDouble("VALOR");

                // Se o valor for zero, não o lançamento não deve ser calculado
                if (vl_resultado == 0)
                    continue;
                int credor = Funcao.getIdPlanoConta(transacao,  String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                // The absolute value is used. The direction comes only from the account pair,
                // never from the sign.
                vl_resultado *= ((vl_resultado < 0) ? -1 : 1);
                Contabilizacao.processarDiario(
                        transacao,
                        Global.Orgao.id,
                        Global.exercicio,
                        -1,
                        "E13",
                        credor,
                        devedor,
                        vl_resultado,
                        "31/12/"+Global.exercicio,
                        lancto,
                        13);

                // The same two-sided ledger update as the diary entry: credit with true, debit
                // with false.
                Contabilizacao.processarRazao(transacao,
                        Global.Orgao.id,
                        13,
                        Global.exercicio,
                        credor,
                        true,
                        vl_resultado);

                Contabilizacao.processarRazao(transacao,
                        Global.Orgao.id,
                        13,
                        Global.exercicio,
                        devedor,
                        false,
                        vl_resultado);
            }
        }
    }

    /**
     * Returns the CNPJ of the given órgão. Returns "" when no row matches or the query fails, and
     * the failure is only logged. Returns null when the row exists but cnpj is NULL.
     */
    private static String getCnpjOrgao(String orgao, Connection transacao) {
        String out = "";
        String sql = "SELECT cnpj \n"
            + "FROM CONTABIL_ORGAO co \n"
            + "WHERE co.ID_ORGAO = "+Util.quotarStr(orgao) ;
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                out = rs.getString(1);
            }
        }catch (SQLException ex) {
            Logger.getLogger(ContabilizacaoEncerramento2013.class.getName()).log(Level.SEVERE, null, ex);
        }
        return out;
    }
}
