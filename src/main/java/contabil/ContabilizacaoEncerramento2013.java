/*
 * Posts year-end closing entries for the organ and exercise held in Global.Orgao.id and
 * Global.exercicio, through the shared Connection, and every entry is dated 31/12 of the exercise.
 * contabilizarMesTreze writes month-13 entries and contabilizarMesQuatorze writes month-14
 * entries, each by calling private routines in a fixed order. The posting routines read ledger
 * totals from CONTABIL_RAZAO, journal rows from CONTABIL_DIARIO or commitment tables, and turn
 * plan codes into register ids with Funcao.getIdPlanoConta. Each entry is then posted with
 * Contabilizacao.processarDiario followed by two processarRazao calls. controleRestoPagar runs in
 * month 14 but reads journal rows through month 13, so it sees month-13 entries only after
 * contabilizarMesTreze has run.
 */
package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import comum.Contabilizacao.LanctoEscriturar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Encerramento do exercicio de 2013
 */
public class ContabilizacaoEncerramento2013 {

    /**
     * Runs the five routines for plan codes starting with '4' in sequence. They differ only in the
     * fifth character of the plan code they select ('1' to '5') and in the fixed counterpart
     * account, 237110100 through 237150100 in the same order. An exception from any of them stops
     * the ones after it.
     */
    private static void apuracaoSuperavitDeficitReceita(Connection transacao) throws SQLException {
        apuracaoReceita1(transacao);
        apuracaoReceita2(transacao);
        apuracaoReceita3(transacao);
        apuracaoReceita4(transacao);
        apuracaoReceita5(transacao);
    }

    /**
     * Closes accounts whose plan code starts with '4' and has '1' as fifth character against
     * 237110100, with one month-14 entry per group of plan code, source entry id, entry type and
     * first eight characters of ID_RECEITA. The first query sums amounts where the account was
     * credited, the second where it was debited, over months up to 12 and leaving out GEN rows. A
     * credited group posts debit account, credit 237110100. Example: a group credited 1,000.00
     * posts debit account 1,000.00 and credit 237110100 1,000.00.
     */
    private static void apuracaoReceita1(Connection transacao) throws SQLException {
        // Single slot that is overwritten with each row's plan code before it is read, so its
        // initial "0" is never looked up.
        String[] debito = {"0"};
        String[] credito = {"237110100"};

        // Both queries return the same six columns in the same order, so the loop below reads them
        // alike. Column 3 is a literal 'C' or 'D' recording which journal side the sum came from,
        // and group by 1,3,4,5,6 keeps a separate sum for each source entry id, type and revenue
        // prefix.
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
        // The credit-side query runs first, then the debit-side one, each on a statement created
        // inline and closed at the end of its pass.
        for (int x = 0; x < sqlarray.length; x++) {
            sql = sqlarray[x];
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                // One pass per row, because credito holds a single code. The index i pairs
                // credito[i] with debito[i].
                for (int i = 0; i < credito.length; i++) {
                    debito[i] = rs.getString(1);
                    // Both codes are resolved again for every row. -1 is the value this code
                    // treats as "not in the chart of accounts for the exercise".
                    int credor = Funcao.getIdPlanoConta(transacao, credito[i], Global.exercicio);
                    int devedor = Funcao.getIdPlanoConta(transacao, debito[i], Global.exercicio);
                    if (credor == -1) {
                        // The exception is unchecked, so it leaves through contabilizarMesQuatorze
                        // and skips every later routine. Entries already posted through transacao
                        // are not undone here.
                        throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
                    }
                    if (devedor == -1) {
                        throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
                    }
                    // getDouble reads a null sum as 0.0. A zero group is posted like any other,
                    // because this routine has no zero test.
                    double valor = rs.getDouble("VALOR");
                    // lancamentos de natureza devedora invertem credor e devedor
                    if (rs.getString("NATUREZA").equals("D")) {
                        int tmp = credor;
                        credor = devedor;
                        devedor = tmp;
                    }
                    // Only the eight-character revenue prefix is carried as detail on the entry.
                    // Every other field of the LanctoEscriturar keeps its default.
                    Contabilizacao.LanctoEscriturar contacorrente = new Contabilizacao.LanctoEscriturar();
                    contacorrente.id_receita = rs.getString("ID_RECEITA");
                    // Unlike the closing routines further down, this passes the source row's
                    // ID_LANCTO and TIPO instead of -1 and a closing type. The date is 31/12 of
                    // the exercise and the month is 14.
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID_LANCTO"), rs.getString("TIPO"), credor, devedor, valor, "31/12/" + Global.exercicio, contacorrente, 14);
                    // processarRazao is called once per side with the same value: true with the
                    // credited register, false with the debited one. This keeps the month-14
                    // ledger balanced.
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
                }
            }
            // Closing through getStatement releases the statement created inline at executeQuery
            // before the second query opens its own.
            rs.getStatement().close();
        }
    }

    /**
     * Same procedure as apuracaoReceita1, for plan codes starting with '4' whose fifth character
     * is '2', closed against 237120100.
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
            // Each pass opens a new Statement for its query. The ResultSet is the only handle kept
            // to it.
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
                    // Example: a group from the second query, debited 250.00 with NATUREZA 'D',
                    // swaps the registers. It posts debit 237120100 and credit the selected
                    // account for 250.00.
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
     * Same procedure as apuracaoReceita1, for fifth character '3', closed against 237130100.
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
                    // Column 1 is pc.ID_PLANO in the first query and pd.ID_PLANO in the second.
                    // Both sit in the same position, so reading by index works for either.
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
                    // The source entry id and type are kept on the new entry. A group therefore
                    // lands under the same ID_LANCTO as the rows it summed.
                    Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, rs.getInt("ID_LANCTO"), rs.getString("TIPO"), credor, devedor, valor, "31/12/" + Global.exercicio, contacorrente, 14);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                    Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
                }
            }
            rs.getStatement().close();
        }
    }

    /**
     * Same procedure as apuracaoReceita1, for fifth character '4', closed against 237140100.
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
                    // After the swap, credor always holds the register that receives the credit.
                    // The two processarRazao calls below rely on that.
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
     * Same procedure as apuracaoReceita1, for fifth character '5', closed against 237150100.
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
                    // ID_RECEITA here is already cut to its first eight characters by the query's
                    // substring. Groups that differ only after that point are summed together.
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
     * Runs the five routines for plan codes starting with '3', one per fifth-character value '1'
     * to '5'. Each one is closed against the matching 237110100 to 237150100 account.
     */
    private static void apuracaoSuperavitDeficitDespesa(Connection transacao) throws SQLException {
        apuracaoDespesa1(transacao);
        apuracaoDespesa2(transacao);
        apuracaoDespesa3(transacao);
        apuracaoDespesa4(transacao);
        apuracaoDespesa5(transacao);
    }

    /**
     * Closes accounts whose plan code starts with '3' and has fifth character '1' against
     * 237110100. A single union-all query returns one row per plan code and side, grouped only by
     * plan code and nature, so no source entry id or detail is carried. Example: an account
     * debited 800.00 and credited 50.00 up to month 12 gives two rows. They post credit account
     * 800.00 / debit 237110100, then debit account 50.00 / credit 237110100.
     */
    private static void apuracaoDespesa1(Connection transacao) throws SQLException {
        // Here the arrays hold ints. debito stays fixed at the counterpart, while credito's single
        // slot is replaced by each row's plan code.
        int[] debito = {237110100};
        int[] credito = {0};

        // The second branch leaves its sum unnamed. union all takes column names from the first
        // branch, so getDouble("VALOR") still finds it.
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
        // Prints the full SQL to standard output on every call.
        System.out.println(sql);
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        while (rs.next()) {
            for (int i = 0; i < credito.length; i++) {
                // Parses the plan code into an int. A non-numeric code throws
                // NumberFormatException, which also stops the run; nine-digit codes stay below
                // Integer.MAX_VALUE.
                credito[i] = new Integer(rs.getString(1)).intValue();
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
                // The counterpart code is converted back to a string for the lookup, so it is
                // matched in the same text form as the row's plan code.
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
                // Posts with entry id -1, type DSP and no LanctoEscriturar, since a row grouped by
                // plan code and nature has no single source entry.
                Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "DSP", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
                Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
            }
        }
        rs.getStatement().close();
    }
	/**
	 * Same procedure as apuracaoDespesa1, for fifth character '2', closed against 237120100. Only
	 * the layout of the code differs.
	 */
	private static void apuracaoDespesa2(Connection transacao) throws SQLException	{
		int debito[] = {237120100};
		int credito[] = {0};
		String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pd.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pd.ID_PLANO from 5 for 1) = '2' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
		"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3"+				
		"\nunion all"+
		"\nselect pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pc.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pc.ID_PLANO from 5 for 1) = '2' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+			
			"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3";
		
		System.out.println(sql);
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		while (rs.next())
		{
			// credor and devedor are declared per row and assigned in the single pass of the inner
			// loop.
			int credor, devedor;
			
			for (int i=0; i<credito.length; i++)
			{
				credito[i] = new Integer(rs.getString(1)).intValue(); // id plano de conta
				 
				credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
				devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
				if (credor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
				if (devedor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
				
				double valor = rs.getDouble("VALOR");
				
				// saldo de natureza credora inverte as contas do lançamento
				if (rs.getString("NATUREZA").equals("C"))
				{
					int tmp = devedor;
					devedor = credor;
					credor = tmp;
				}
				// Arguments in order: connection, organ, exercise, entry id -1, type DSP, credited
				// register, debited register, amount, date, no detail record, month 14.
				Contabilizacao.processarDiario(transacao,  
					Global.Orgao.id, Global.exercicio, 
					-1, 
					"DSP", 
					credor, devedor, 
					valor, 
					"31/12/" + Global.exercicio, 
					null, 
					14 
				);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);				
			}
		}
		rs.getStatement().close();
	}
	
	/**
	 * Same procedure as apuracaoDespesa1, for fifth character '3', closed against 237130100.
	 */
	private static void apuracaoDespesa3(Connection transacao) throws SQLException	{
		int debito[] = {237130100};
		int credito[] = {0};
		String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pd.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pd.ID_PLANO from 5 for 1) = '3' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
		"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3"+				
		"\nunion all"+
		"\nselect pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pc.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pc.ID_PLANO from 5 for 1) = '3' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+			
			"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3";
		
		System.out.println(sql);
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		while (rs.next())
		{
			int credor, devedor;
			
			for (int i=0; i<credito.length; i++)
			{
				credito[i] = new Integer(rs.getString(1)).intValue(); // id plano de conta
				 
				credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
				devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
				if (credor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
				if (devedor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
				
				// Example: a row with NATUREZA 'D' and 120.00 posts credit selected account, debit
				// 237130100 for 120.00, because no swap happens for 'D'.
				double valor = rs.getDouble("VALOR");
				
				// saldo de natureza credora inverte as contas do lançamento
				if (rs.getString("NATUREZA").equals("C"))
				{
					int tmp = devedor;
					devedor = credor;
					credor = tmp;
				}
				Contabilizacao.processarDiario(transacao,  
					Global.Orgao.id, Global.exercicio, 
					-1, 
					"DSP", 
					credor, devedor, 
					valor, 
					"31/12/" + Global.exercicio, 
					null, 
					14 
				);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);				
			}
		}
		rs.getStatement().close();
	}

	/**
	 * Same procedure as apuracaoDespesa1, for fifth character '4', closed against 237140100.
	 */
	private static void apuracaoDespesa4(Connection transacao) throws SQLException	{
		int debito[] = {237140100};
		int credito[] = {0};
		String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pd.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pd.ID_PLANO from 5 for 1) = '4' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
		"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3"+				
		"\nunion all"+
		"\nselect pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pc.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pc.ID_PLANO from 5 for 1) = '4' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+			
			"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3";
		
		System.out.println(sql);
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		while (rs.next())
		{
			int credor, devedor;
			
			for (int i=0; i<credito.length; i++)
			{
				credito[i] = new Integer(rs.getString(1)).intValue(); // id plano de conta
				 
				credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
				devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
				if (credor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
				if (devedor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
				
				// The value is the side total for the whole exercise up to month 12. One row
				// therefore stands for many journal entries.
				double valor = rs.getDouble("VALOR");
				
				// saldo de natureza credora inverte as contas do lançamento
				if (rs.getString("NATUREZA").equals("C"))
				{
					int tmp = devedor;
					devedor = credor;
					credor = tmp;
				}
				Contabilizacao.processarDiario(transacao,  
					Global.Orgao.id, Global.exercicio, 
					-1, 
					"DSP", 
					credor, devedor, 
					valor, 
					"31/12/" + Global.exercicio, 
					null, 
					14
				);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);				
			}
		}
		rs.getStatement().close();
	}

	/**
	 * Same procedure as apuracaoDespesa1, for fifth character '5', closed against 237150100.
	 */
	private static void apuracaoDespesa5(Connection transacao) throws SQLException	{
		int debito[] = {237150100};
		int credito[] = {0};
		String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pd.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pd.ID_PLANO from 5 for 1) = '5' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
		"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3"+				
		"\nunion all"+
		"\nselect pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pc.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pc.ID_PLANO from 5 for 1) = '5' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+			
			"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3";
		
		System.out.println(sql);
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		while (rs.next())
		{
			int credor, devedor;
			
			for (int i=0; i<credito.length; i++)
			{
				credito[i] = new Integer(rs.getString(1)).intValue(); // id plano de conta
				 
				credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
				devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
				if (credor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
				if (devedor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
				
				// A negative side total would be posted as negative here, because this routine
				// does not take the absolute value the closing routines below apply.
				double valor = rs.getDouble("VALOR");
				
				// saldo de natureza credora inverte as contas do lançamento
				if (rs.getString("NATUREZA").equals("C"))
				{
					int tmp = devedor;
					devedor = credor;
					credor = tmp;
				}
				Contabilizacao.processarDiario(transacao,  
					Global.Orgao.id, Global.exercicio, 
					-1, 
					"DSP", 
					credor, devedor, 
					valor, 
					"31/12/" + Global.exercicio, 
					null, 
					14 
				);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);				
			}
		}
		rs.getStatement().close();
	}

	/**
	 * Month-13 pass, to be run before contabilizarMesQuatorze. Each routine called here reads
	 * journal rows only up to month 12, or reads the commitment, liquidation and pre-liquidation
	 * tables. No routine in this pass therefore reads the month-13 journal rows the others write,
	 * and their order only changes the order of the new rows.
	 */
	static void contabilizarMesTreze(Connection transacao) throws SQLException 
	{
		controleDisponibilidadeFinanceira(transacao);
		controleAdiantamentos(transacao);
		outrosControles(transacao);
		potenciaisAtivo(transacao);
		potenciaisPassivo(transacao);
		inscricaoRestosProcessados(transacao);
		inscricaoRestosNaoProcessados(transacao);
		inscricaoRestosEmLiquidacao(transacao);
		resultadoAcumulado(transacao);
	}
	
	/**
	 * Moves the balance of each debitar account into its paired creditar account in month 14. For
	 * each pair it reads the debitar account's ledger totals through month 13 and takes the
	 * balance on the side of its nature: debits minus credits for nature D, credits minus debits
	 * otherwise. A positive balance debits debitar and credits creditar; a negative one swaps them
	 * and posts the absolute value. Pairs with no ledger rows are passed over, while a zero
	 * balance is still posted.
	 */
	private static void encerramentoPrevisaoInicial(Connection transacao) throws SQLException {
		int debitar[] = { 
			521290000, 
			621100000,
			621390000, 
			521210200
		};
		
		int creditar[] = { 
			521110000,	 
			521110000,
			521110000,
			621200000
		};
		
		// Pairs are matched only by index, so debitar and creditar must keep the same length and
		// order.
		for (int i=0; i<debitar.length; i++) 
		{
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];
			
			// The plan code is compared as a quoted string built from the int. Grouping by
			// register id and nature gives one row per register, and only the first row is read.
			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n"+
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"+ 
					"where P.ID_PLANO = '"+conta_debitar+"'\n"+ 
					"and R.ID_EXERCICIO = "+Global.exercicio+" and R.MES <= 13\n"+ 
					"and R.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+ 
					"group by P.ID_REGPLANO, P.NATUREZA"; 
			ResultSet rs = transacao.createStatement().executeQuery(sql);
	
			double valor = 0.0;
			if (rs.next()) 
			{
				// Example: nature D with 5,000.00 debited and 1,200.00 credited gives 3,800.00,
				// posted as debit 521290000, credit 521110000. With nature C and the same totals
				// the balance is -3,800.00, so 521110000 is debited and 521290000 credited for
				// 3,800.00.
				if ( rs.getString(4).equals("D") )
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);

				// The statement is closed before the lookups and postings below reuse the
				// connection.
				rs.getStatement().close();
				
				// From here on the variables hold register ids instead of plan codes. tmp keeps
				// the code for the error message.
				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
				
				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
				
				int devedor, credor;
				// The sign chooses the direction; the value is then made positive so
				// processarDiario always receives a non-negative amount.
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor = valor * (valor < 0 ? -1.0 : 1.0);

				// The type passed is GEN, the value that every CONTABIL_DIARIO query in this class
				// leaves out with TIPO <> 'GEN'.
				Contabilizacao.processarDiario(transacao,  
						Global.Orgao.id, 
						Global.exercicio, 
						-1, 
						"GEN", 
						credor, 
						devedor, 
						valor, 
						"31/12/" + Global.exercicio, 
						null, 
						14 
					);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);			
			}
		}
		
	}

	/**
	 * Same balance-and-sign procedure as encerramentoPrevisaoInicial. Here the balance is read
	 * from the creditar account of each pair, and a positive balance still debits the paired
	 * debitar account. Example: 722110102 with nature C, 900.00 credited and 100.00 debited, gives
	 * 800.00, posted as debit 722110101, credit 722110102.
	 */
	private static void encerramentoPrevisaoAdicional(Connection transacao) throws SQLException 
	{
		int debitar[] = { 
			722110101, 
			722110301
		};
		
		int creditar[] = { 
			722110102,	 
			722110302
		};
		
		for (int i=0; i<debitar.length; i++) 
		{
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];
			
			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n"+
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"+ 
					"where P.ID_PLANO = '"+conta_creditar+"'\n"+ 
					"and R.ID_EXERCICIO = "+Global.exercicio+" and R.MES <= 13\n"+ 
					"and R.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+ 
					"group by P.ID_REGPLANO, P.NATUREZA"; 
			ResultSet rs = transacao.createStatement().executeQuery(sql);
	
			double valor = 0.0;
			if (rs.next()) 
			{
				if ( rs.getString(4).equals("D") )
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);

				rs.getStatement().close();
				
				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
				
				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
				
				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				// Example of a negative case: nature D with 100.00 debited and 900.00 credited
				// gives -800.00. 722110102 is then debited and 722110101 credited for 800.00.
				valor = valor * (valor < 0 ? -1.0 : 1.0);

				Contabilizacao.processarDiario(transacao,  
						Global.Orgao.id, 
						Global.exercicio, 
						-1, 
						"GEN", 
						credor, 
						devedor, 
						valor, 
						"31/12/" + Global.exercicio, 
						null, 
						14
					);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);			
			}
		}
	}

	/**
	 * Clears 822110104 and 521120101 against 722110101 and 621200000. The balance is debits minus
	 * credits whatever the nature, only a non-zero balance is posted, and the direction is fixed:
	 * debit debitar, credit creditar, for the absolute value. Example: 300.00 debited and 500.00
	 * credited gives -200.00, posted as debit 822110104, credit 722110101 for 200.00.
	 */
	private static void encerramentoSaldoControleAdicional(Connection transacao) throws SQLException 
	{
		int debitar[] = { 
			822110104, 
			521120101 
		};
		
		int creditar[] = { 
			722110101,	
			621200000
		};
		
		for (int i=0; i<debitar.length; i++) 
		{
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];
			
			// Totals run through month 14, the month contabilizarMesQuatorze posts in. 521120101
			// therefore includes what encerramentoSaldoOrcamento debited to it earlier in the same
			// pass. NATUREZA is grouped but not selected, because the sign here does not depend on
			// it.
			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO) from CONTABIL_RAZAO R\n"+
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"+ 
					"where P.ID_PLANO = '"+conta_debitar+"'\n"+ 
					"and R.ID_EXERCICIO = "+Global.exercicio+" and R.MES <= 14\n"+ 
					"and R.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+ 
					"group by P.ID_REGPLANO, P.NATUREZA"; 
			
			ResultSet rs = transacao.createStatement().executeQuery(sql);
	
			double valor = 0.0;
			if (rs.next()) 
			{
				valor = rs.getDouble(2) - rs.getDouble(3);
				// A zero balance skips the pair.
				if (valor != 0) 
				{
					rs.getStatement().close();
									
					String tmp = String.valueOf(conta_debitar);
					conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
					if (conta_debitar == -1)
						throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
					
					tmp = String.valueOf(conta_creditar);
					conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
					if (conta_creditar == -1)
						throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
					
					int devedor, credor;
					// Direction does not follow the sign here, unlike the other balance routines:
					// a negative balance still debits debitar.
					devedor = conta_debitar;
					credor = conta_creditar;

					valor = valor * (valor < 0 ? -1.0 : 1.0);
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "GEN", credor, devedor, valor,
							"31/12/" + Global.exercicio, null, 14);
					
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
				}
			}
		}
	}

	/**
	 * Closes eleven pairs in month 14. For each pair it reads the ledger balance of the tabela
	 * account through month 13 by its nature, then posts debit plano, credit tabela when positive
	 * and the reverse when negative. Example: if 522130100 has nature C with 2,000.00 credited and
	 * 500.00 debited, the 1,500.00 is posted as debit 522139900, credit 522130100.
	 */
	private static void encerramentoSaldoDotacao(Connection transacao) throws SQLException {
		// plano holds the accounts debited on a positive balance and tabela the accounts whose
		// balance is read. One plano code can serve several tabela codes, such as 522139900 for
		// the first five.
		int[] plano = new int[] { 522139900, 522139900, 522139900, 522139900, 522139900, 522110100, 522110100, 622910200, 522920101, 522920101, 522110100 };
		int[] tabela = new int[] { 522130100, 522130200, 522130300, 522130400, 522130700, 522120100, 522120201, 522910200, 622920105, 622920200, 522120301 };

		for (int i = 0; i < plano.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_creditar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				// The sign picks the direction and the next step makes the amount positive. A zero
				// balance takes the else branch and is posted as 0.
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	/**
	 * Eight pairs whose plano account balance through month 13 is moved, seven of them into
	 * 522110100 and 522190109 into 522190101. Example: if 622110000 has nature C with 10,000.00
	 * credited and 4,000.00 debited, the 6,000.00 is posted as debit 622110000, credit 522110100.
	 */
	private static void encerramentoFixacao(Connection transacao) throws SQLException {
		int[] plano = new int[] { 622120200, 622130300, 622110000, 522190400, 522190109, 622130100, 622130200, 622130400 };
		int[] tabela = new int[] { 522110100, 522110100, 522110100, 522110100, 522190101, 522110100, 522110100, 522110100 };

		for (int i = 0; i < plano.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_debitar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	/**
	 * Moves the balances of 822110104 and 822110201, read through month 13, into 722110101 and
	 * 722110201 with the usual sign rule. encerramentoSaldoControleAdicional also posts on
	 * 822110104 earlier in month 14, but this routine reads only through month 13, so that
	 * month-14 entry does not enter its balance.
	 */
	private static void encerramentoSaldoContasControle(Connection transacao) throws SQLException {
		int[] plano = new int[] { 822110104, 822110201 };
		int[] tabela = new int[] { 722110101, 722110201 };

		// The loop bound uses tabela.length, so plano must be at least as long.
		for (int i = 0; i < tabela.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_debitar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	/**
	 * Seven pairs using the plano account's balance through month 13. 622920101 to 622920104 and
	 * 522920103 close into 522920101, while 522910300 and 622910100 close into 522910100. Example:
	 * 622920101 with nature D, 750.00 debited and nothing credited, posts debit 622920101, credit
	 * 522920101 for 750.00.
	 */
	private static void encerramentoExecucaoEmpenho(Connection transacao) throws SQLException {
		int[] plano = new int[] { 622920101, 622920102, 622920103, 622920104, 522920103, 522910300, 622910100 };
		int[] tabela = new int[] { 522920101, 522920101, 522920101, 522920101, 522920101, 522910100, 522910100 };

		for (int i = 0; i < plano.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_debitar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				// The statement is closed before the plan lookups reuse the connection.
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	/**
	 * Two phases in month 14, both reading ledger totals through month 14. Month-14 postings of
	 * routines that ran earlier in contabilizarMesQuatorze therefore count, for example what
	 * encerramentoPrevisaoInicial and encerramentoFixacao credited to 521110000. The first phase
	 * closes 621200000 into 521110000 from the balance of 621200000. The second reads the balance
	 * of each tabela account and posts against its plano account.
	 */
	private static void encerramentoSaldoOrcamento(Connection transacao) throws SQLException {
		{
			// The enclosing block scopes plano and tabela so the second phase can declare them
			// again.
			int[] plano = new int[] { 621200000 };
			int[] tabela = new int[] { 521110000 };

			for (int i = 0; i < plano.length; i++) {
				int conta_debitar = plano[i];
				int conta_creditar = tabela[i];

				String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
						"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
						"where P.ID_PLANO = '" + conta_debitar + "'\n" +
						"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
						"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
						"group by P.ID_REGPLANO, P.NATUREZA";

				ResultSet rs = transacao.createStatement().executeQuery(sql);
				double valor = 0;
				// Example: if 621200000 has nature C with 3,000.00 credited, the balance is
				// -3,000.00. The accounts swap, so 521110000 is debited and 621200000 credited for
				// 3,000.00.
				if (rs.next()) {
					if (rs.getString(4).equals("D"))
						valor = rs.getDouble(2) - rs.getDouble(3);
					else
						valor = rs.getDouble(3) - rs.getDouble(2);
					rs.getStatement().close();

					String tmp = String.valueOf(conta_debitar);
					conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
					if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

					tmp = String.valueOf(conta_creditar);
					conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
					if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

					int devedor, credor;
					if (valor < 0) {
						devedor = conta_creditar;
						credor = conta_debitar;
					} else {
						devedor = conta_debitar;
						credor = conta_creditar;
					}
					valor *= (valor < 0 ? -1 : 1);

					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
							-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
				}
			}
		}

		// In the second phase 521120101, 521120200 and 521129900 each appear twice, once against a
		// 6213 account and once against 521110000. The last pair closes 621200000 into 521210100
		// after the first phase has already posted on 621200000.
		int[] plano = new int[] { 521120101, 521120101, 521120200, 521120200, 521129900, 521129900, 621200000 };
		int[] tabela = new int[] { 621310100, 521110000, 621320000, 521110000, 621390000, 521110000, 521210100 };

		for (int i = 0; i < tabela.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			// Here credit totals come in column 2 and debit totals in column 3, the reverse of the
			// other queries. With the nature test flipped to 'C', the balance keeps the same
			// convention: credits minus debits for nature C, debits minus credits otherwise. The
			// account read is conta_creditar.
			String sql = "select P.ID_REGPLANO, sum(VL_CREDITO), sum(VL_DEBITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_creditar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				// Example: 521110000 with nature D, 8,000.00 debited and 2,000.00 credited gives
				// 6,000.00, posted as debit 521120101, credit 521110000.
				if (rs.getString(4).equals("C"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	/**
	 * Closes twenty-two pairs in month 14 from the plano account's balance through month 13, with
	 * the usual sign rule and type GEN. It differs from the other balance routines in two ways: a
	 * zero amount skips the pair, and for 796110000 and 796120000 the amount is one side total
	 * instead of a balance.
	 */
	private static void encerramentoControle(Connection transacao) throws SQLException {
		// plano and tabela have twenty-two codes each across their wrapped lines. Pairing is only
		// by index, so an insertion must be made at the same position in both.
		int[] plano = new int[] { 722110209, 822110202, 722110309, 822110301, 822110302, 722110409, 822110401, 822110402, 722110509, 822110501, 822110502, 822120101, 822120102,
				722110109, 822110101, 822110102, 899520000, 796190000, 896110100, 896120100, 796110000, 796120000 };
		int[] tabela = new int[] { 722110201,
				722110201, 722110301, 722110301, 722110301, 722110401, 722110402, 722110402, 722110501, 722110502, 722110502, 722120100, 722120100, 722110101, 722110101, 722110101,
				799500000,
				896190000, 796110000, 796120000, 896110200, 896120200 };

		for (int i = 0; i < plano.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];
			// Guard for a zero code in either array. With the current codes every pair is queried.
			if (conta_debitar == 0 || conta_creditar == 0)
				continue;

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_debitar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D")) {
					// For these two accounts only one side counts: the credit total with nature D,
					// otherwise the debit total. Example: 796110000 with nature D, 900.00 debited
					// and 400.00 credited, gives 400.00, posted as debit 796110000, credit
					// 896110200.
					if (conta_debitar == 796110000 || conta_debitar == 796120000)
						valor = rs.getDouble(3);
					else
						valor = rs.getDouble(2) - rs.getDouble(3);
				} else {
					if (conta_debitar == 796110000 || conta_debitar == 796120000)
						valor = rs.getDouble(2);
					else
						valor = rs.getDouble(3) - rs.getDouble(2);
				}

				// A zero amount goes straight to the next pair before the statement close and the
				// lookups.
				if (valor == 0)
					continue;

				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				// A negative amount has already swapped the registers above, so only the absolute
				// value is posted.
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	/**
	 * Month-14 pass: result apuração first, then the control and budget closings, and restos a
	 * pagar last. Order matters wherever a routine reads ledger totals through month 14.
	 * encerramentoSaldoOrcamento counts what the previous closings posted to 521110000 and
	 * 621200000, and encerramentoSaldoControleAdicional counts what encerramentoSaldoOrcamento
	 * debited to 521120101.
	 */
	static void contabilizarMesQuatorze(Connection transacao) throws SQLException {
		apuracaoSuperavitDeficitReceita(transacao);
		apuracaoSuperavitDeficitDespesa(transacao);

		encerramentoControle(transacao);

		encerramentoPrevisaoInicial(transacao);
		encerramentoFixacao(transacao);
		encerramentoExecucaoEmpenho(transacao);
		encerramentoSaldoOrcamento(transacao);

		encerramentoPrevisaoAdicional(transacao);
		encerramentoSaldoControleAdicional(transacao);
		encerramentoSaldoDotacao(transacao);
		encerramentoSaldoContasControle(transacao);

		controleRestoPagar(transacao);
	}
  /************************ Seção 1: Procedimentos específicos
   * - controle da disponibilidade financeira; *********************/
  private static void controleDisponibilidadeFinanceira(java.sql.Connection transacao) throws SQLException
  {
  	// Debits 892120000 and 892220000, each against 792000000, in month 13 by the net of their
  	// journal movement up to month 12. The first query sums what the account received as credit,
  	// the second what it received as debit. A non-zero difference is posted as its absolute value
  	// with the direction fixed. Example: credited 700.00 and debited 1,000.00 gives -300.00,
  	// posted as debit 892120000, credit 792000000 for 300.00.
  	int[] debitar = {892120000, 892220000};
  	int[] creditar = {792000000, 792000000};

  	for (int i = 0; i < debitar.length; i++) 
  	{
  		int conta_debitar = debitar[i];
  		int conta_creditar = creditar[i];

  		String sql =
  			"select sum(d.VALOR)\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pc.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		java.sql.ResultSet rs = transacao.createStatement().executeQuery(sql);

  		// An aggregate query without group by returns exactly one row, so this loop body runs once
  		// per pair.
  		while (rs.next()) 
  		{
  			double vl_resultado = rs.getDouble(1);

  			sql = 
  				"select sum(d.valor)\n"+
  				"from CONTABIL_DIARIO d\n"+
  				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  				"where d.TIPO <> 'GEN'\n"+
  				"and d.MES <= 12 and pd.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  				"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  				"and d.ID_EXERCICIO = "+Global.exercicio;

  			java.sql.ResultSet rs1 = transacao.createStatement().executeQuery(sql);
  			// Positioned on a row for the same reason. A null sum, when the account was never
  			// debited, reads as 0.0.
  			rs1.next();

  			vl_resultado -= rs1.getDouble(1);

  			if (vl_resultado == 0)
  				continue;

  			rs1.getStatement().close();

  			// The looked-up ids go straight into the posting with no -1 test in this routine.
  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);	

  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			// Type E13 and month 13 are passed here and again to both processarRazao calls, with
  			// no detail record attached.
  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					null,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}
  	}
  }

  /*********************** Seção II: Rotinas específicas
   * - transferência de contas lançadas EM EXERCÍCIOS FUTUROS
   * para o mesmo grupo e título do exercício vigente *****************/
  private static void transferenciaContasPassivo(java.sql.Connection transacao) throws SQLException
  {
  	/* Transferir:
  	 * - DCADU / PROV PESSOAL DC EXERC ANTER	21.89.10.000000.0.102	21.8.9.10.103	21.8.9.10.103
  	 * - DCADU / PROV PREV DC EXERC ANTER 	21.89.10.000000.0.112	21.8.9.10.113	21.8.9.10.113
  	 * - CD CR CADU / PREST SERV TERCEIROS 	21.89.10.000000.0.511	21.8.9.10.512	21.8.9.10.512
  	 * - CD CR CADU / OUTRAS TRANSF CONCED	21.89.10.000000.0.901	21.8.9.10.902	21.8.9.10.902
  	 * - CD CR CADU / RESTOS A PAGAR	21.89.10.000000.0.911	21.8.9.10.912	21.8.9.10.912
  	 */
  	int[] debitar = {218910102, 218910112, 218910511, 218910901, 218910911};
  	// Moves each journal movement of the five debitar accounts onto the paired creditar account,
  	// row by row, in month 13. A row that credited the debitar account is answered with debit
  	// debitar, credit creditar, and a row that debited it with the reverse. The debitar account's
  	// movement up to month 12 is thereby offset and reappears on creditar, and each new entry
  	// copies the source row's detail through a LanctoEscriturar.
  	int[] creditar = {218910103, 218910113, 218910512, 218910902, 218910912};

  	for (int i = 0; i < debitar.length; i++) 
  	{
  		int conta_debitar = debitar[i];
  		int conta_creditar = creditar[i];

  		// select d.* returns every journal column, which the loop copies field by field. The two
  		// joins serve only the plan-code filter.
  		String sql = 
  			"select d.*\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pc.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		java.sql.ResultSet rs = transacao.createStatement().executeQuery(sql);

  		while (rs.next()) 
  		{
  			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

  			// Fixed fields of the new entry: closing date, current exercise and organ, E13 as type
  			// and event, and month 13.
  			lancto.data = "31/12/"+Global.exercicio;
  			lancto.id_exercicio = Global.exercicio;
  			lancto.id_orgao = Global.Orgao.id;
  			lancto.tipo_evento = "E13";
  			lancto.evento = "E13";
  			lancto.mes = 13;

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
  			// Replaces the organ set above with the row's own, which holds the same value because
  			// the query filters on it.
  			lancto.id_orgao = rs.getString("ID_ORGAO");
  			lancto.id_contrato = rs.getString("ID_CONTRATO");
  			lancto.id_convenio = rs.getString("ID_CONVENIO");
  			lancto.dt_previsao = rs.getDate("DT_PREVISAO");

  			double vl_resultado = rs.getDouble("VALOR");

  			// A zero row is skipped. A negative value is posted as its absolute value with the
  			// same direction.
  			if (vl_resultado == 0)
  				continue;

  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);	

  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			// Entry id -1 leaves the new entry unlinked to the source ID_LANCTO, while the detail
  			// record still carries the source fields.
  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					lancto,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}

  		// Second query: rows where the debitar account was debited. Only the side in the filter
  		// changes.
  		sql = 
  			"select d.*\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pd.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		rs = transacao.createStatement().executeQuery(sql);

  		while (rs.next()) 
  		{
  			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

  			lancto.data = "31/12/"+Global.exercicio;
  			lancto.id_exercicio = Global.exercicio;
  			lancto.id_orgao = Global.Orgao.id;
  			lancto.tipo_evento = "E13";
  			lancto.evento = "E13";
  			lancto.mes = 13;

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

  			if (vl_resultado == 0)
  				continue;

  			// The registers are swapped relative to the first loop, so debitar is credited to
  			// offset its debit.
  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);	

  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					lancto,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}
  	}
  }

  /*********************** Seção IV: Controle de adiantamentos */
  private static void controleAdiantamentos(java.sql.Connection transacao) throws SQLException
  {
  	// Same row-by-row transfer as transferenciaContasPassivo for seven pairs: 895320000 and
  	// 895330000 into 795300000, and 891210200 through 891210600 into 791210000, in month 13 with
  	// type E13.
  	int[] debitar = {895320000, 895330000, 891210200, 891210300, 891210400, 891210500, 891210600};
  	int[] creditar = {795300000, 795300000, 791210000, 791210000, 791210000, 791210000, 791210000};

  	for (int i = 0; i < debitar.length; i++) 
  	{
  		int conta_debitar = debitar[i];
  		int conta_creditar = creditar[i];

  		String sql = 
  			"select d.*\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pc.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		// Example: a month-5 row crediting 891210200 with 1,200.00 posts debit 891210200, credit
  		// 791210000 for 1,200.00, carrying that row's commitment, supplier and ficha ids.
  		java.sql.ResultSet rs = transacao.createStatement().executeQuery(sql);

  		while (rs.next()) 
  		{
  			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

  			lancto.data = "31/12/"+Global.exercicio;
  			lancto.id_exercicio = Global.exercicio;
  			lancto.id_orgao = Global.Orgao.id;
  			lancto.tipo_evento = "E13";
  			lancto.evento = "E13";
  			lancto.mes = 13;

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

  			if (vl_resultado == 0)
  				continue;

  			// The same lookups run again for every row, since nothing caches the register ids
  			// between iterations.
  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);	

  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					lancto,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}

  		sql = 
  			"select d.*\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pd.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		// rs is reassigned to the debit-side query. From here on the first query's result set is
  		// no longer referenced.
  		rs = transacao.createStatement().executeQuery(sql);

  		while (rs.next()) 
  		{
  			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

  			lancto.data = "31/12/"+Global.exercicio;
  			lancto.id_exercicio = Global.exercicio;
  			lancto.id_orgao = Global.Orgao.id;
  			lancto.tipo_evento = "E13";
  			lancto.evento = "E13";
  			lancto.mes = 13;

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

  			if (vl_resultado == 0)
  				continue;

  			// Example: a row debiting 895320000 with 400.00 becomes credit 895320000, debit
  			// 795300000 for 400.00.
  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);	

  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					lancto,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}
  	}		
  }

	// Year-end (month 14) closing entries for the restos a pagar control accounts.
	private static void controleRestoPagar(Connection transacao) throws SQLException {
		// Six pairs moved in month 14 under type E14, one entry per source row. A pair is handled
		// only when its account's credit and debit totals up to month 12 differ.
		int[] debitar = {
			632200000, 896210200, 896210300, 631400000, 896220300, 631800000
		};

		int[] creditar = {
			532200000, 796200000, 796200000, 531200000, 796200000, 631300000
		};

		for (int i = 0; i < debitar.length; i++) {
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];
			// Each call runs its own sum query. On failure somarLanctosDiario returns 0.0, so two
			// failed calls compare equal and the pair is passed over. The test covers months up to
			// 12, while the transfer queries below read through month 13.
			if (somarLanctosDiario(transacao, conta_debitar, Global.Orgao.id, Global.exercicio, "C") != somarLanctosDiario(transacao, conta_debitar, Global.Orgao.id, Global.exercicio, "D")) {
				String sql = "" +
					"select d.*\n" +
					"from CONTABIL_DIARIO d\n" +
					"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
					"where d.TIPO <> 'GEN'\n" +
					"and d.MES <= 13 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
					"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and d.ID_EXERCICIO = " + Global.exercicio;
				ResultSet rs = transacao.createStatement().executeQuery(sql);
				while (rs.next()) {
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					lancto.data = "31/12/" + Global.exercicio;
					lancto.id_exercicio = Global.exercicio;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "E14";
					lancto.evento = "E14";
					lancto.mes = 14;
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
					// Keeps the source entry id when the row has one. getInt returns 0 for a null
					// column, which leads to -1.
					int id_lancto = -1;
					if (rs.getInt("ID_LANCTO") != 0) {
						id_lancto = rs.getInt("ID_LANCTO");
					}

					double vl_resultado = rs.getDouble("VALOR");
					if (vl_resultado == 0) {
						continue;
					}

					int credor, devedor;
					credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
					devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
					// The direction stays fixed whatever the sign: debit conta_debitar, credit
					// conta_creditar.
					vl_resultado *= vl_resultado < 0 ? -1 : 1;
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, id_lancto, "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 14);

					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);
				}
				sql = "" +
					"select d.*\n" +
					"from CONTABIL_DIARIO d\n" +
					"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
					"where d.TIPO <> 'GEN'\n" +
					"and d.MES <= 13 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
					"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and d.ID_EXERCICIO = " + Global.exercicio;
				rs = transacao.createStatement().executeQuery(sql);
				while (rs.next()) {
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					lancto.data = "31/12/" + Global.exercicio;
					lancto.id_exercicio = Global.exercicio;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "E14";
					lancto.evento = "E14";
					lancto.mes = 14;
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
					if (vl_resultado == 0) {
						continue;
					}

					int credor, devedor;
					credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
					devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
					vl_resultado *= vl_resultado < 0 ? -1 : 1;
					// Unlike the credit-side loop, this one always posts entry id -1.
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 14);

					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);
				}
				rs.getStatement().close();
			}

		}

		// Second group: 631910000 into 531200000 and 896220400 into 796200000, under the same
		// balance test. Its credit-side entries copy only the commitment, budget, contract and
		// supplier fields and always use entry id -1.
		int[] debitar1 = {
			631910000, 896220400
		};

		int[] creditar2 = {
			531200000, 796200000
		};

		for (int i = 0; i < debitar1.length; i++) {
			int conta_debitar = debitar1[i];
			int conta_creditar = creditar2[i];

			if (somarLanctosDiario(transacao, conta_debitar, Global.Orgao.id, Global.exercicio, "C") != somarLanctosDiario(transacao, conta_debitar, Global.Orgao.id, Global.exercicio, "D")) {
				String sql = "" +
					"select d.*\n" +
					"from CONTABIL_DIARIO d\n" +
					"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
					"where d.TIPO <> 'GEN'\n" +
					"and d.MES <= 13 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
					"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and d.ID_EXERCICIO = " + Global.exercicio;
				ResultSet rs = transacao.createStatement().executeQuery(sql);
				while (rs.next()) {
					double vl_resultado = rs.getDouble("VALOR");
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					lancto.data = "31/12/" + Global.exercicio;
					lancto.id_exercicio = Global.exercicio;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "E14";
					lancto.evento = "E14";
					lancto.mes = 14;
					lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
					lancto.id_aplicacao = rs.getString("ID_APLICACAO");
					lancto.id_recurso = rs.getString("ID_RECURSO");
					lancto.id_ficha = rs.getInt("ID_FICHA");
					lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
					lancto.id_despesa = rs.getString("ID_DESPESA");
					lancto.id_contrato = rs.getString("ID_CONTRATO");
					lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");

					if (vl_resultado == 0) {
						continue;
					}
					// Example: a row crediting 631910000 with 600.00 posts debit 631910000, credit
					// 531200000 for 600.00.
					int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
					int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
					vl_resultado *= vl_resultado < 0 ? -1 : 1;
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 14);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);
				}
				rs.getStatement().close();

				sql = "" +
					"select d.*\n" +
					"from CONTABIL_DIARIO d\n" +
					"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
					"where d.TIPO <> 'GEN'\n" +
					"and d.MES <= 13 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
					"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and d.ID_EXERCICIO = " + Global.exercicio;
				rs = transacao.createStatement().executeQuery(sql);
				while (rs.next()) {
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					lancto.data = "31/12/" + Global.exercicio;
					lancto.id_exercicio = Global.exercicio;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "E14";
					lancto.evento = "E14";
					lancto.mes = 14;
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
					if (vl_resultado == 0) {
						continue;
					}

					int credor, devedor;
					credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
					devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
					vl_resultado *= vl_resultado < 0 ? -1 : 1;
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 14);

					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);
				}
				rs.getStatement().close();
			}

		}

		// close the 6329 accounts against 532200000
		String sql = "" +
			"select d.*\n" +
			"from CONTABIL_DIARIO d\n" +
			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
			"where d.TIPO <> 'GEN'\n" +
			"and d.MES <= 13 and pc.ID_PLANO like '6329%'\n" +
			"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and d.ID_EXERCICIO = " + Global.exercicio;
		// Reads through month 13 every row crediting any account whose plan code starts with 6329.
		// The debited register is the row's own ID_CREDORA, taken without a plan lookup, and
		// 532200000 is credited, so each credit on a 6329 account is answered with its source
		// entry id and type M14.
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		int credor = Funcao.getIdPlanoConta(transacao, "532200000", Global.exercicio);
		if (credor == -1) {
			throw new RuntimeException("Plano de contas nao encontrado: 532200000");
		}

		while (rs.next()) {
			// The amount is posted as read, with no zero skip and no sign change.
			double valor = rs.getDouble("VALOR");
			int devedor = rs.getInt("ID_CREDORA");
			if (devedor == -1) {
				throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));
			}
			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
			lancto.data = "31/12/" + Global.exercicio;
			lancto.id_exercicio = Global.exercicio;
			lancto.id_orgao = Global.Orgao.id;
			lancto.tipo_evento = "E14";
			lancto.evento = "E14";
			lancto.mes = 14;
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
			int id_lancto = -1;
			if (rs.getInt("ID_LANCTO") != 0) {
				id_lancto = rs.getInt("ID_LANCTO");
			}
			Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, id_lancto, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, lancto, 14);

			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
		}
		rs.getStatement().close();


		sql = "" +
			"select d.*\n" +
			"from CONTABIL_DIARIO d\n" +
			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
			"where d.TIPO <> 'GEN'\n" +
			"and d.MES <= 13 and pd.ID_PLANO like '6329%'\n" +
			"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and d.ID_EXERCICIO = " + Global.exercicio;
		rs = transacao.createStatement().executeQuery(sql);
		// Mirror of the loop above for rows debiting a 6329 account: the row's ID_DEVEDORA is
		// credited and 532200000 debited.
		int devedora = Funcao.getIdPlanoConta(transacao, "532200000", Global.exercicio);
		if (devedora == -1) {
			throw new RuntimeException("Plano de contas nao encontrado: 532200000");
		}
		while (rs.next()) {
			double valor = rs.getDouble("VALOR");
			int credora = rs.getInt("ID_DEVEDORA");
			if (credora == -1) {
				throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));
			}
			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
			lancto.data = "31/12/" + Global.exercicio;
			lancto.id_exercicio = Global.exercicio;
			lancto.id_orgao = Global.Orgao.id;
			lancto.tipo_evento = "E14";
			lancto.evento = "E14";
			lancto.mes = 14;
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
			int id_lancto = -1;
			if (rs.getInt("ID_LANCTO") != 0) {
				id_lancto = rs.getInt("ID_LANCTO");
			}
			Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, id_lancto, "M14", credora, devedora, valor, "31/12/" + Global.exercicio, lancto, 14);

			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credora, true, valor);
			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedora, false, valor);
		}
		rs.getStatement().close();

		// Computes a per-commitment balance of 631990000 from VAR journal rows of the exercise,
		// with no month filter. The inner union puts credit and debit sums in separate columns,
		// and the outer group adds them per commitment and budget detail, giving saldo = credits -
		// debits.
		sql = "" +
			"select ID_REGEMPENHO, sum(credito)as credito, sum(debito)as debito, sum(credito) - sum(debito) as saldo,ID_APLICACAO, ID_RECURSO, ID_EXERCICIO_FICHA, ID_DESPESA, ID_CONTRATO, id_fornecedor, id_ficha\n" +
			"\n" +
			"from(\n" +
			"select e.ID_REGEMPENHO, sum(d.valor) as credito,0 as debito, d.ID_APLICACAO, d.ID_RECURSO, d.ID_EXERCICIO_FICHA, d.ID_DESPESA, d.ID_CONTRATO , d.id_fornecedor, d.id_ficha\n" +
			"from contabil_diario d\n" +
			"inner join contabil_empenho e on e.id_regempenho = d.id_regempenho\n" +
			"inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n" +
			"where pc.id_plano = '631990000'\n" +
			"and d.id_exercicio = " + Global.exercicio + "\n" +
			"and d.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and d.tipo = 'VAR'\n" +
			"group by e.ID_REGEMPENHO, d.ID_APLICACAO, d.ID_RECURSO, d.ID_EXERCICIO_FICHA, d.ID_DESPESA, d.ID_CONTRATO, d.id_fornecedor, d.id_ficha\n" +
			"union all\n" +
			"select e.ID_REGEMPENHO, 0 as credito, sum(d.valor)      as debito, d.ID_APLICACAO, d.ID_RECURSO, d.ID_EXERCICIO_FICHA, d.ID_DESPESA, d.ID_CONTRATO, d.id_fornecedor, d.id_ficha\n" +
			"from contabil_diario d\n" +
			"inner join contabil_empenho e on e.id_regempenho = d.id_regempenho\n" +
			"inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora\n" +
			"where pd.id_plano = '631990000'\n" +
			"and d.id_exercicio = " + Global.exercicio + "\n" +
			"and d.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and d.tipo = 'VAR'\n" +
			"group by e.ID_REGEMPENHO, d.ID_APLICACAO, d.ID_RECURSO, d.ID_EXERCICIO_FICHA, d.ID_DESPESA, d.ID_CONTRATO, d.id_fornecedor, d.id_ficha\n" +
			")\n" +
			"group by ID_REGEMPENHO,  ID_APLICACAO, ID_RECURSO, ID_EXERCICIO_FICHA, ID_DESPESA, ID_CONTRATO, id_fornecedor, id_ficha";
		rs = transacao.createStatement().executeQuery(sql);
		// credor is reused from the 6329 block and now holds the register of 531200000.
		credor = Funcao.getIdPlanoConta(transacao, "531200000", Global.exercicio);
		int devedor = Funcao.getIdPlanoConta(transacao, "631990000", Global.exercicio);
		if (credor == -1) {
			throw new RuntimeException("Plano de contas nao encontrado: 531200000");
		}
		if (devedor == -1) {
			throw new RuntimeException("Plano de contas nao encontrado: 631990000");
		}
		// Each commitment posts debit 631990000, credit 531200000 for saldo as read, with entry id
		// -1 and type M14. Example: 900.00 credited and 200.00 debited gives 700.00; a commitment
		// with equal sides gives 0.00 and is still posted.
		while (rs.next()) {
			double valor = rs.getDouble("saldo");
			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
			lancto.data = "31/12/" + Global.exercicio;
			lancto.id_exercicio = Global.exercicio;
			lancto.id_orgao = Global.Orgao.id;
			lancto.tipo_evento = "E14";
			lancto.evento = "E14";
			lancto.mes = 14;
			lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
			lancto.id_aplicacao = rs.getString("ID_APLICACAO");
			lancto.id_recurso = rs.getString("ID_RECURSO");
			lancto.id_ficha = rs.getInt("ID_FICHA");
			lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
			lancto.id_despesa = rs.getString("ID_DESPESA");
			lancto.id_contrato = rs.getString("ID_CONTRATO");
			lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
			int id_lancto = -1;
			Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, id_lancto, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, lancto, 14);
			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
		}
		rs.getStatement().close();
	}

	// Sums the journal entries of an account, on the credit side ("C") or the debit side (otherwise).
	private static double somarLanctosDiario(Connection transacao, int conta, String orgao, int exercicio, String tipo) {
		// Only rows up to month 12 without type GEN count, filtered by Global.Orgao.id and
		// Global.exercicio. Any exception goes to Util.erro and the method returns the initial
		// 0.0.
		double saldo = 0;
		String condicao = "";
		// Any tipo other than "C", including null-safe values such as "D", selects the debit side.
		// A null tipo throws here, before the try.
		if (tipo.equals("C")) {
			condicao = " and pc.ID_PLANO = ";
		} else {
			condicao = " and pd.ID_PLANO = ";
		}

		try {
			String sql = "select SUM(d.valor)\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12" + condicao + Util.quotarStr(conta) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			// An aggregate without group by yields one row. A null sum comes back from getDouble
			// as 0.0 before Util.extrairDouble receives it.
			if (rs.next()) {
				saldo = Util.extrairDouble(rs.getDouble(1));
			}
		} catch (Exception e) {
			Util.erro("Falha ao somar lançamentos do diário.", e);
		}
		return saldo;
	}

	// Posts the month 13 closing entries for each pair of control accounts, one per journal entry found.
	private static void outrosControles(Connection transacao) throws SQLException {
		// Eighteen pairs transferred row by row in month 13 like the other transfer routines. Each
		// new entry keeps the source row's TIPO as its type and event and the row's ID_LANCTO as
		// its entry id, instead of E13 and -1.
		int[] debitar = {895610300, 895610400, 895620300, 895620400, 895110200, 895210202, 832410100, 832410200, 832420100, 832420200, 842200000, 832520100, 832510100, 832510200, 821140100, 821140200, 821140400, 821149900};
		int[] creditar = {795600000, 795600000, 795600000, 795600000, 795100000, 795210000, 732110000, 732110000, 732120000, 732120000, 742140000, 732120000, 732110000, 732120000, 721110000, 721130000, 721110000, 721110000};

		for (int i = 0; i < debitar.length; i++) {
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];

			String sql = "select d.*\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				lancto.data = "31/12/" + Global.exercicio;
				lancto.id_exercicio = Global.exercicio;
				lancto.id_orgao = Global.Orgao.id;
				lancto.tipo_evento = rs.getString("TIPO");
				lancto.evento = rs.getString("TIPO");
				// The source entry id is stored on the detail record and passed again as the entry
				// id below.
				lancto.id_lancto = rs.getInt("ID_LANCTO");
				lancto.mes = 13;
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
				// Here ID_ORGAO_CONTA goes into id_orgao_conta and ID_ORGAO_CONTA_DEST into
				// id_destino. transferenciaContasPassivo and controleAdiantamentos put
				// ID_ORGAO_CONTA_DEST into id_orgao_conta instead.
				lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA");
				lancto.id_destino = rs.getString("ID_ORGAO_CONTA_DEST");
				lancto.id_orgao = rs.getString("ID_ORGAO");
				lancto.id_contrato = rs.getString("ID_CONTRATO");
				lancto.id_convenio = rs.getString("ID_CONVENIO");
				lancto.dt_previsao = rs.getDate("DT_PREVISAO");

				double vl_resultado = rs.getDouble("VALOR");
				if (vl_resultado == 0) continue;

				int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
				int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
				vl_resultado = vl_resultado * (vl_resultado < 0 ? -1 : 1);

				// Example: a month-3 row of type X crediting 832410100 with 75.00 posts debit
				// 832410100, credit 732110000 for 75.00, under type X and the row's entry id.
				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, lancto.id_lancto, lancto.evento, credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 13);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
			}

			// Entries where the account was debited are posted the other way round
			sql = "select d.*\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				lancto.data = "31/12/" + Global.exercicio;
				lancto.id_exercicio = Global.exercicio;
				lancto.id_orgao = Global.Orgao.id;
				lancto.tipo_evento = rs.getString("TIPO");
				lancto.evento = rs.getString("TIPO");
				lancto.mes = 13;
				lancto.id_lancto = rs.getInt("ID_LANCTO");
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
				if (vl_resultado == 0) continue;

				int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
				int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
				vl_resultado = vl_resultado * (vl_resultado < 0 ? -1 : 1);

				// The type comes straight from the row here and holds the same value as
				// lancto.evento.
				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, lancto.id_lancto, rs.getString("TIPO"), credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 13);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
			}
		}
	}

	// Posts the month 13 closing entries ("E13") for each pair of potential asset accounts.
	private static void potenciaisAtivo(Connection transacao) throws SQLException {
		// Parallel arrays: each debitar code pairs with the creditar code at the same index, and
		// several share one counterpart, such as 711210100 for seven codes.
		int[] debitar = {811110102, 811110104, 811110106, 811110108, 811110110, 811110112, 811110114, 811110116, 811110199, 811110202, 811110204, 811110206, 811110208, 811110210, 811110212, 811110214, 811110216, 811110299, 811110302, 811110304, 811110306, 811110399, 811110402, 811110404, 811110406, 811110499, 811210104, 811210105, 811210108, 811210109, 811210110, 811210111, 811210112, 811210204, 811210205, 811210208, 811210209, 811210210, 811219904, 811219905, 811219908, 811219909, 811219910, 811310102, 811310202, 811310302, 811310402, 811310502, 811310803, 811319903, 811910200};
		int[] creditar = {711110101, 711110102, 711110103, 711110104, 711110105, 711110106, 711110107, 711110108, 711110199, 711110201, 711110202, 711110203, 711110204, 711110205, 711110206, 711110207, 711110208, 711110299, 711110301, 711110302, 711110303, 711110304, 711110401, 711110402, 711110403, 711110499, 711210100, 711210100, 711210100, 711210100, 711210100, 711210100, 711210100, 711210200, 711210200, 711210200, 711210200, 711210200, 711219900, 711219900, 711219900, 711219900, 711219900, 711310100, 711310200, 711310300, 711310400, 711310500, 711310800, 711319900, 711900000};

		for (int i = 0; i < debitar.length; i++) {
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];

			String sql = "select d.*\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			// Example: a row crediting 811110102 with 2,500.00 in month 8 posts debit 811110102,
			// credit 711110101 for 2,500.00 in month 13.
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				lancto.data = "31/12/" + Global.exercicio;
				lancto.id_exercicio = Global.exercicio;
				lancto.id_orgao = Global.Orgao.id;
				lancto.tipo_evento = "E13";
				lancto.evento = "E13";
				lancto.mes = 13;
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
				if (vl_resultado == 0) continue;

				int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
				int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
				vl_resultado = vl_resultado * (vl_resultado < 0 ? -1 : 1);

				// Entry id -1 and type E13 here, unlike outrosControles, which keeps the source id
				// and type.
				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E13", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 13);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
			}

			// Entries where the account was debited are posted the other way round
			sql = "select d.*\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				lancto.data = "31/12/" + Global.exercicio;
				lancto.id_exercicio = Global.exercicio;
				lancto.id_orgao = Global.Orgao.id;
				lancto.tipo_evento = "E13";
				lancto.evento = "E13";
				lancto.mes = 13;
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
				if (vl_resultado == 0) continue;

				// The registers are swapped so the debit-side row is offset: a row debiting
				// 811110102 with 90.00 posts credit 811110102, debit 711110101 for 90.00.
				int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
				int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
				vl_resultado = vl_resultado * (vl_resultado < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E13", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 13);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
			}
		}
	}

    /**
     * Month-13 row-by-row transfer: the debitar list holds the accounts whose journal rows up to
     * month 12 are moved, and creditar holds the counterpart at the same index. Credit-side rows
     * post debit debitar, credit creditar; debit-side rows post the reverse. Each entry uses type
     * E13, entry id -1 and the source row's detail.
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
        // Counterparts repeat where several debit codes share one, for example 712311000 for the
        // nine codes 812311002 to 812311010.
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

        // Pairing is by index only, so both lists must stay the same length and order.
        for (int i = 0; i < debitar.length; i++) {
            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];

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
                lancto.id_orgao = rs.getString("ID_ORGAO");
                lancto.id_contrato = rs.getString("ID_CONTRATO");
                lancto.id_convenio = rs.getString("ID_CONVENIO");
                lancto.dt_previsao = rs.getDate("DT_PREVISAO");
                // Example: a row that credited 812110103 with 640.00 posts debit 812110103, credit
                // 712110101 for 640.00.
                double vl_resultado = rs.getDouble("VALOR");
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

                // The swapped lookups offset debit-side rows in the same way as the other transfer
                // routines.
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
     * For each commitment of type EMR or SER in the exercise, takes the liquidations dated in that
     * year less their retentions. That value is posted twice in month 13: debit 532700000 / credit
     * 632100000, and debit 796200000 / credit 896210100.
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
        // The correlated subquery sums retentions of the same commitment, liquidation and organ
        // for each liquidation row, and the outer sum adds those per group. Example: liquidations
        // of 1,000.00 and 500.00 with 100.00 retained on the first give 1,500.00 - 100.00 =
        // 1,400.00. The group by skips column 3, the computed value.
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

            // Each row runs both pairs in order with a fresh LanctoEscriturar for each, so every
            // commitment yields two journal entries of the same amount.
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
                if (vl_resultado == 0.0) {
                    continue;
                }
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                // A negative net, when retentions exceed liquidations, is posted as its absolute
                // value in the same direction.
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
     * Covers EMR commitments of the organ and exercise that have no liquidation, dated in the
     * year, of an EMR commitment sharing their ID_EMPENHO. The value is the commitment total less
     * liquidations of SER commitments with the same ID_EMPENHO in the year, less pending
     * pre-liquidations. It is posted as debit 531700000 / credit 631100000 and debit 796200000 /
     * credit 896220100.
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
        // Example: an EMR commitment of 2,000.00 with 500.00 liquidated through a SER commitment
        // of the same ID_EMPENHO gives 1,500.00 here. With 300.00 from getVlPreliquidacao it
        // becomes 1,200.00. ID_CONTA is selected as null, so getInt stores 0.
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
                lancto.id_conta = rs.getInt("ID_CONTA");
                lancto.historico = "INSCRIÇÃO DE RESTOS A PAGAR DO EXERCÍCIO";
                // getVlPreliquidacao runs its two queries once per pair, so twice per commitment.
                // The zero test applies after that subtraction.
                double vl_resultado = rs.getDouble("VALOR") - getVlPreliquidacao(rs.getString("ID"), transacao);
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

    // Soma das preliquidacoes sem liquidacao do empenho de restos: as nao anuladas mais as anuladas.
    private static double getVlPreliquidacao(String idRegempenhoResto, Connection transacao) throws SQLException {
        // Both queries take pre-liquidations with no liquidation whose commitment shares
        // ID_EMPENHO, exercise and organ with the EMR commitment idRegempenhoResto. The first
        // covers ANULACAO other than 'S', the second 'S'. idRegempenhoResto is concatenated into
        // the SQL as given.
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
        // Each query is an aggregate without group by, so next() finds a row and a null sum reads
        // as 0.0.
        if (rs.next()) {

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
                // Example: 300.00 not marked annulled plus 50.00 marked 'S' returns 350.00.
                return rs.getDouble(1) + rs2.getDouble(1);
            } else {
                return rs.getDouble(1);
            }

        } else {
            return 0;
        }

    }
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
        // Selects one row per pending pre-liquidation of the organ's commitments in the exercise:
        // not marked annulled, not yet liquidated and not referenced by any annulment. The rows
        // are not grouped, so a commitment with three such pre-liquidations posts three pairs of
        // entries, each for its own p.valor.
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
            + "and p.anulacao <> 'S'\n"
            + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // Example: pre-liquidations of 200.00 and 150.00 on one commitment give four entries,
        // 200.00 and 150.00 on each of the two pairs.
        ResultSet rs = transacao.createStatement().executeQuery(sql);

        while (rs.next()) {
            for (int i = 0; i < debitar_.length; i++) {
                int conta_debitar = debitar_[i];
                int conta_creditar = creditar_[i];

                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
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
                // ID_CONTA is selected as null and reads as 0.
                lancto.id_conta = rs.getInt("ID_CONTA");
                lancto.historico = "INSCRIÇÃO DE RESTOS A PAGAR DO EXERCÍCIO";

                double vl_resultado = rs.getDouble("VALOR");

                // Se o valor for zero, não o lançamento não deve ser calculado
                if (vl_resultado == 0)
                    continue;
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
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
        // Moves each journal row up to month 12 touching 237110100 onto 237110200 in month 13, so
        // that account's movement is carried into 237110200. The month-14 apuração entries on
        // 237110100 fall outside the month-12 filter.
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

            // Example: a row crediting 237110100 with 4,000.00 posts debit 237110100, credit
            // 237110200 for 4,000.00.
            ResultSet rs = transacao.createStatement().executeQuery(sql);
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
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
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

            // Example for this side: a row debiting 237110100 with 1,500.00 posts credit
            // 237110100, debit 237110200 for 1,500.00.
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
                int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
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
        // Moves journal rows up to month 12 that credited 821110100 onto 821110200 in month 13,
        // one entry per row: debit 821110100, credit 821110200, type E13, with the row's detail.
        // Only this credit-side query exists here, so rows that debited 821110100 are not read.
        int[] creditar = {
            821110200
        };

        for (int i = 0; i < debitar.length; i++) {
            int conta_debitar = debitar[i];
            int conta_creditar = creditar[i];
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
                // Example: a row crediting 821110100 with 310.00 posts debit 821110100, credit
                // 821110200 for 310.00.
                int credor = Funcao.getIdPlanoConta(transacao,  String.valueOf(conta_creditar), Global.exercicio);
                int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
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
     * Returns the cnpj column of CONTABIL_ORGAO for the given organ id, or an empty string when no
     * row matches. A null column comes back as null.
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
