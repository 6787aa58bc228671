package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Encerramento do exercicio de 2013
 */
public class ContabilizacaoEncerramento2013 {

    /**
     * Runs the five revenue groups in sequence on one connection. In each group, the fifth
     * character of the counterpart code matches the fifth-character filter of its query. An
     * exception in one group stops all later groups.
     */
    private static void apuracaoSuperavitDeficitReceita(Connection transacao) throws SQLException {
        apuracaoReceita1(transacao);
        apuracaoReceita2(transacao);
        apuracaoReceita3(transacao);
        apuracaoReceita4(transacao);
        apuracaoReceita5(transacao);
    }

    /**
     * Closes the revenue accounts whose plan code starts with '4' and has '1' as its fifth
     * character against the counterpart 237110100. Each grouped balance is posted once, dated the
     * last day of the year.
     */
    private static void apuracaoReceita1(Connection transacao) throws SQLException {
        String[] debito = {"0"};
        String[] credito = {"237110100"};

        // Rows with TIPO 'GEN' or a null TIPO are left out, and so are months above 12. The filter
        // on pc.ID_PLANO also drops diary rows with no matching plan account, despite the left
        // join. Grouping by lancto, tipo and the 8-character receita prefix gives one posting per
        // combination, not one per account.
        String sql, sqlarray[] = {
            "select pc.ID_PLANO, sum(d.VALOR) as VALOR, 'C' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pc.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pc.ID_PLANO from 5 for 1) = '1' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6",
            "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pd.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pd.ID_PLANO from 5 for 1) = '1' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6"};
        // The credit-side query runs first and the debit-side query second. Each statement is
        // closed only after all its rows are posted.
        for (int x = 0; x < sqlarray.length; x++) {
            sql = sqlarray[x];
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                for (int i = 0; i < credito.length; i++) {
                    // The row's own account becomes the debit side, and the fixed 237110100 stays
                    // on the credit side. For example, a 'C' row of 500.00 on revenue account X
                    // debits X and credits 237110100, which clears X's credit balance.
                    debito[i] = rs.getString(1);
                    // Both codes are resolved for Global.exercicio. A result of -1 means the code
                    // has no plan account that year.
                    int credor = Funcao.getIdPlanoConta(transacao, credito[i], Global.exercicio);
                    int devedor = Funcao.getIdPlanoConta(transacao, debito[i], Global.exercicio);
                    // Throwing here ends the whole closing run. Postings already made earlier in
                    // this loop remain on transacao, because nothing in this method rolls them
                    // back.
                    if (credor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
                    }
                    if (devedor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
                    }
                    // A SQL NULL sum reads as 0.0, and that zero value is still posted.
                    double valor = rs.getDouble("VALOR");
                    // lancamentos de natureza devedora invertem credor e devedor
                    if (rs.getString("NATUREZA").equals("D")) {
                        int tmp = credor;
                        credor = devedor;
                        devedor = tmp;
                    }
                    Contabilizacao.LanctoEscriturar contacorrente = new Contabilizacao.LanctoEscriturar();
                    // Carries the first 8 characters of ID_RECEITA into the diary entry. If
                    // ID_RECEITA is null, this stays null.
                    contacorrente.id_receita = rs.getString("ID_RECEITA");
                    // The date string is built from the year, so exercicio 2013 gives
                    // "31/12/2013". The value 14 passed here is the same one passed to both
                    // processarRazao calls below, so keep them equal.
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID_LANCTO"), rs.getString("TIPO"), credor, devedor, valor, "31/12/" + Global.exercicio, contacorrente, 14);
                    // Every diary entry is mirrored in the ledger: true for the credit account and
                    // false for the debit account, both with the same value.
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
                }
            }
            rs.getStatement().close();
        }
    }

    /**
     * Same steps as apuracaoReceita1, for fifth character '2' and counterpart 237120100.
     */
    private static void apuracaoReceita2(Connection transacao) throws SQLException {
        String[] debito = {"0"};
        String[] credito = {"237120100"};

        String sql, sqlarray[] = {
            "select pc.ID_PLANO, sum(d.VALOR) as VALOR, 'C' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pc.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pc.ID_PLANO from 5 for 1) = '2' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6",
            "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pd.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pd.ID_PLANO from 5 for 1) = '2' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6"};
        for (int x = 0; x < sqlarray.length; x++) {
            sql = sqlarray[x];
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                for (int i = 0; i < credito.length; i++) {
                    debito[i] = rs.getString(1);
                    int credor = Funcao.getIdPlanoConta(transacao, credito[i], Global.exercicio);
                    int devedor = Funcao.getIdPlanoConta(transacao, debito[i], Global.exercicio);
                    if (credor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
                    }
                    if (devedor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
                    }
                    double valor = rs.getDouble("VALOR");
                    // Debit-nature rows swap sides, as in apuracaoReceita1.
                    if (rs.getString("NATUREZA").equals("D")) {
                        int tmp = credor;
                        credor = devedor;
                        devedor = tmp;
                    }
                    Contabilizacao.LanctoEscriturar contacorrente = new Contabilizacao.LanctoEscriturar();
                    contacorrente.id_receita = rs.getString("ID_RECEITA");
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID_LANCTO"), rs.getString("TIPO"), credor, devedor, valor, "31/12/" + Global.exercicio, contacorrente, 14);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
                }
            }
            rs.getStatement().close();
        }
    }

    /**
     * Same steps as apuracaoReceita1, for fifth character '3' and counterpart 237130100.
     */
    private static void apuracaoReceita3(Connection transacao) throws SQLException {
        String[] debito = {"0"};
        String[] credito = {"237130100"};

        String sql, sqlarray[] = {
            "select pc.ID_PLANO, sum(d.VALOR) as VALOR, 'C' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pc.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pc.ID_PLANO from 5 for 1) = '3' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6",
            "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pd.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pd.ID_PLANO from 5 for 1) = '3' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6"};
        for (int x = 0; x < sqlarray.length; x++) {
            sql = sqlarray[x];
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                for (int i = 0; i < credito.length; i++) {
                    debito[i] = rs.getString(1);
                    int credor = Funcao.getIdPlanoConta(transacao, credito[i], Global.exercicio);
                    int devedor = Funcao.getIdPlanoConta(transacao, debito[i], Global.exercicio);
                    if (credor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
                    }
                    if (devedor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
                    }
                    double valor = rs.getDouble("VALOR");
                    if (rs.getString("NATUREZA").equals("D")) {
                        int tmp = credor;
                        credor = devedor;
                        devedor = tmp;
                    }
                    Contabilizacao.LanctoEscriturar contacorrente = new Contabilizacao.LanctoEscriturar();
                    contacorrente.id_receita = rs.getString("ID_RECEITA");
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID_LANCTO"), rs.getString("TIPO"), credor, devedor, valor, "31/12/" + Global.exercicio, contacorrente, 14);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
                }
            }
            rs.getStatement().close();
        }
    }

    /**
     * Same steps as apuracaoReceita1, for fifth character '4' and counterpart 237140100.
     */
    private static void apuracaoReceita4(Connection transacao) throws SQLException {
        String[] debito = {"0"};
        String[] credito = {"237140100"};

        String sql, sqlarray[] = {
            "select pc.ID_PLANO, sum(d.VALOR) as VALOR, 'C' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pc.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pc.ID_PLANO from 5 for 1) = '4' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6",
            "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pd.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pd.ID_PLANO from 5 for 1) = '4' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6"};
        for (int x = 0; x < sqlarray.length; x++) {
            sql = sqlarray[x];
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                for (int i = 0; i < credito.length; i++) {
                    debito[i] = rs.getString(1);
                    int credor = Funcao.getIdPlanoConta(transacao, credito[i], Global.exercicio);
                    int devedor = Funcao.getIdPlanoConta(transacao, debito[i], Global.exercicio);
                    if (credor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
                    }
                    if (devedor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
                    }
                    double valor = rs.getDouble("VALOR");
                    if (rs.getString("NATUREZA").equals("D")) {
                        int tmp = credor;
                        credor = devedor;
                        devedor = tmp;
                    }
                    Contabilizacao.LanctoEscriturar contacorrente = new Contabilizacao.LanctoEscriturar();
                    contacorrente.id_receita = rs.getString("ID_RECEITA");
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID_LANCTO"), rs.getString("TIPO"), credor, devedor, valor, "31/12/" + Global.exercicio, contacorrente, 14);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
                }
            }
            rs.getStatement().close();
        }
    }

    /**
     * Same steps as apuracaoReceita1, for fifth character '5' and counterpart 237150100.
     */
    private static void apuracaoReceita5(Connection transacao) throws SQLException {
        String[] debito = {"0"};
        String[] credito = {"237150100"};

        String sql, sqlarray[] = {
            "select pc.ID_PLANO, sum(d.VALOR) as VALOR, 'C' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pc.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pc.ID_PLANO from 5 for 1) = '5' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6",
            "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA, d.ID_LANCTO, d.TIPO, substring(d.ID_RECEITA from 1 for 8) as ID_RECEITA\n"
            + "from CONTABIL_DIARIO d\n"
            + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
            + "where d.TIPO <> 'GEN'\n"
            + "and d.MES <= 12 \n"
            + "and substring(pd.ID_PLANO from 1 for 1) = '4' \n"
            + "and substring(pd.ID_PLANO from 5 for 1) = '5' \n"
            + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
            + "group by 1,3,4,5,6"};
        for (int x = 0; x < sqlarray.length; x++) {
            sql = sqlarray[x];
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                for (int i = 0; i < credito.length; i++) {
                    debito[i] = rs.getString(1);
                    int credor = Funcao.getIdPlanoConta(transacao, credito[i], Global.exercicio);
                    int devedor = Funcao.getIdPlanoConta(transacao, debito[i], Global.exercicio);
                    if (credor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
                    }
                    if (devedor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
                    }
                    double valor = rs.getDouble("VALOR");
                    if (rs.getString("NATUREZA").equals("D")) {
                        int tmp = credor;
                        credor = devedor;
                        devedor = tmp;
                    }
                    Contabilizacao.LanctoEscriturar contacorrente = new Contabilizacao.LanctoEscriturar();
                    contacorrente.id_receita = rs.getString("ID_RECEITA");
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID_LANCTO"), rs.getString("TIPO"), credor, devedor, valor, "31/12/" + Global.exercicio, contacorrente, 14);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
                }
            }
            rs.getStatement().close();
        }
    }


    /**
     * Runs the expense groups in sequence on the same connection. An exception in one group stops
     * all later groups.
     */
    private static void apuracaoSuperavitDeficitDespesa(Connection transacao) throws SQLException {
        apuracaoDespesa1(transacao);
        apuracaoDespesa2(transacao);
        apuracaoDespesa3(transacao);
        apuracaoDespesa4(transacao);
        apuracaoDespesa5(transacao);
    }

    /**
     * Closes the expense accounts whose plan code starts with '3' and has '1' as its fifth
     * character. Here the counterpart 237110100 is fixed on the debit side, the reverse of the
     * revenue closing.
     */
    private static void apuracaoDespesa1(Connection transacao) throws SQLException {
        int[] debito = {237110100};
        int[] credito = {0};

        // In a union all, the result column names come from the first branch. That is why the
        // unaliased sum in the 'C' branch is still read as VALOR. Grouping is by account and
        // nature only, so each expense account gets at most one debit-side posting and one
        // credit-side posting, with no split by lancto or tipo.
        String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA\n"
                + "from CONTABIL_DIARIO d\n"
                + "left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.TIPO <> 'GEN'\n"
                + "and d.MES <= 12 \n"
                + "and substring(pd.ID_PLANO from 1 for 1) = '3' \n"
                + "and substring(pd.ID_PLANO from 5 for 1) = '1' \n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "group by 1,3\n"
                + "union all\n"
                + "select pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA\n"
                + "from CONTABIL_DIARIO d\n"
                + "left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.TIPO <> 'GEN'\n"
                + "and d.MES <= 12 \n"
                + "and substring(pc.ID_PLANO from 1 for 1) = '3' \n"
                + "and substring(pc.ID_PLANO from 5 for 1) = '1' \n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "group by 1,3";
        System.out.println(sql);
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        while (rs.next()) {
            for (int i = 0; i < credito.length; i++) {
                // ID_PLANO is parsed as an int. A non-numeric code, or one above 2147483647,
                // throws NumberFormatException. Leading zeros are lost when the number is turned
                // back into a string, so "0311" would be looked up as "311".
                credito[i] = new Integer(rs.getString(1)).intValue();
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
                if (credor == -1) {
                    throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
                }
                if (devedor == -1) {
                    throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
                }
                double valor = rs.getDouble("VALOR");
                // lancamentos de natureza credora invertem credor e devedor
                if (rs.getString("NATUREZA").equals("C")) {
                    int tmp = devedor;
                    devedor = credor;
                    credor = tmp;
                }
                // Expense postings carry lancto -1, tipo "DSP" and no receita detail, unlike the
                // revenue postings, which keep the original lancto and tipo.
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "DSP", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
            }
        }
        rs.getStatement().close();
    }


}
