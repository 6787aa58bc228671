/*
 * Replacement written for this program: the posting engine of the maker's comum library (the
 * original is not available). It posts a movement by the event the program keeps in
 * CONTABIL_EVENTO / CONTABIL_EVENTO_ITEM (debit and credit plan accounts per event type, or per
 * ficha for fichas with their own event): each item gives one CONTABIL_DIARIO row (ID_DEVEDORA,
 * ID_CREDORA, TIPO = event type, the movement's ids as conta corrente) and the monthly balances of
 * CONTABIL_RAZAO (VL_DEBITO / VL_CREDITO per órgão, exercício, mês and account). Live postings
 * (pagamento, receita, transferência) also keep CONTABIL_MOVIMENTO_BANCO and CONTABIL_CAIXA.
 * The year versions Contabilizacao2013..2022 use the same engine.
 */
package comum;

import componente.Acesso;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Contabilizacao {

    /** One movement to post; the fields are its conta corrente (ids) and amounts. */
    public static class LanctoEscriturar {
        public String adiantamento, consorcio, convenio, data, documento, dt_liquidacao, evento, historico, historico_banco,
                id_aplicacao, id_ato, id_contrato, id_convenio, id_despesa, id_destino, id_orgao, id_orgao_conta, id_origem,
                id_processo, id_receita, id_receita_contabilizar, id_recurso, id_rubrica, incorporar, nguia, previsao_especie,
                reforco, tag, tipo_evento, transfere;
        public int aplicacao_liquidacao, id_conta, id_conta_destino, id_conta_origem, id_credito, id_credito_id, id_detalhe,
                id_exercicio, id_exercicio_ficha, id_ficha, id_ficha_variacao, id_fornecedor, id_lancto, id_ocorrencia,
                id_plano_destino, id_plano_origem, id_regdespesa, id_regempenho, id_regplano, mes;
        public Date dt_previsao, dt_previsao2;
        public boolean fichaReceitaRedutora, material, vinculoConvenio;
        public double valor, vl_alienacao, vl_retencao;
    }

    /** Unchecked: the screens catch it around calls that may or may not raise it. */
    public static class ContabilizacaoException extends RuntimeException {
        public ContabilizacaoException(String msg) {
            super(msg);
        }
    }

    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {
        public MovimentoBancarioNaoEncontradoException(String msg) {
            super(msg);
        }
    }

    // ---------------------------------------------------------------- engine

    static Date data(String data) {
        if (data == null) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            f.setLenient(false);
            return f.parse(data);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data inválida: " + data);
        }
    }

    static int mes(LanctoEscriturar l) {
        if (l.mes > 0 || l.data == null) {
            return l.mes;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(data(l.data));
        return c.get(Calendar.MONTH) + 1;
    }

    static Integer nz(int v) {
        return v == 0 ? null : v;
    }

    static String vazio(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    /**
     * The debit/credit account pairs of the event of a movement. Of the events of the type in the
     * exercise, those kept for another ficha, another kind of credit (ID_CREDITO) or occurrence
     * (ID_OCORRENCIA) do not apply; of the rest the one of the movement's ficha (variação and extra
     * fichas), else of its plan account (id_regplano; the opening events ABE are kept per account),
     * else the first is taken. An item account left 0 takes id_regplano.
     */
    static List<int[]> itensEvento(Connection c, LanctoEscriturar l, String tipo) throws SQLException {
        return itensEvento(c, l, tipo, false);
    }

    static List<int[]> itensEvento(Connection c, LanctoEscriturar l, String tipo, boolean daConta) throws SQLException {
        String sql = "SELECT E.ID_EVENTO, E.ID_FICHA, E.ID_REGPLANO, E.ID_CREDITO, E.ID_OCORRENCIA, I.ID_DEBITO, I.ID_CREDITO\n"
                + "FROM CONTABIL_EVENTO_ITEM I INNER JOIN CONTABIL_EVENTO E ON E.ID_EVENTO = I.ID_EVENTO AND E.TIPO_EVENTO = I.TIPO_EVENTO\n"
                + "WHERE I.TIPO_EVENTO = ? AND E.ID_EXERCICIO = ? AND COALESCE(E.ATIVO, 'S') <> 'N' ORDER BY E.ID_EVENTO, I.ID_ITEM";
        int ficha = l.id_ficha_variacao != 0 ? l.id_ficha_variacao : l.id_ficha;
        List<Object[]> linhas = new ArrayList<>();
        Object evento = null;
        int melhor = -1;
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, tipo);
            ps.setInt(2, l.id_exercicio);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    int f = rs.getInt(2), p = rs.getInt(3), cred = rs.getInt(4);
                    String oc = rs.getString(5) == null ? "" : rs.getString(5).trim();
                    linhas.add(new Object[]{rs.getString(1), rs.getInt(6), rs.getInt(7)});
                    boolean serve = (f == 0 || f == ficha) && (cred == 0 || cred == l.id_credito)
                            && (oc.isEmpty() || oc.equals("0") || oc.equals(String.valueOf(l.id_ocorrencia))) && (!daConta || p == l.id_regplano);
                    int pontos = (f != 0 ? 2 : 0) + (l.id_regplano != 0 && p == l.id_regplano ? 1 : 0);
                    if (serve && pontos > melhor) {
                        melhor = pontos;
                        evento = rs.getString(1);
                    }
                }
            }
        }
        List<int[]> itens = new ArrayList<>();
        for (Object[] r : linhas) {
            if (r[0] != null && r[0].equals(evento)) {
                int d = (Integer) r[1], cr = (Integer) r[2];
                itens.add(new int[]{d == 0 ? l.id_regplano : d, cr == 0 ? l.id_regplano : cr});
            }
        }
        return itens;
    }

    /**
     * Posts valor (its absolute value) by the items of the event tipo; inverter swaps debit and credit (reversal), and so
     * does a negative REO (a restitution of revenue).
     */
    static void escriturarEvento(Connection c, LanctoEscriturar l, String tipo, double valor, boolean inverter) throws SQLException {
        if (valor == 0) {
            return;
        }
        List<int[]> itens = itensEvento(c, l, tipo);
        if (itens.isEmpty()) {
            throw new SQLException("Evento contábil " + tipo + " sem lançamentos cadastrados no exercício " + l.id_exercicio);
        }
        inverter |= valor < 0 && "REO".equals(tipo);
        valor = Math.abs(valor); // an annulment has an event type of its own
        for (int[] it : itens) {
            lancar(c, l, tipo, inverter ? it[1] : it[0], inverter ? it[0] : it[1], valor);
        }
    }

    static void escriturarEvento(Connection c, LanctoEscriturar l) throws SQLException {
        escriturarEvento(c, l, tipo(l), l.valor, false);
    }

    /** Live posting from a screen: the diary follows when the event is configured (the month's recalculation redoes it). */
    static void escriturarSeConfigurado(Connection c, LanctoEscriturar l) throws SQLException {
        String tipo = tipo(l);
        if (!itensEvento(c, l, tipo).isEmpty()) {
            escriturarEvento(c, l, tipo, l.valor, false);
        }
    }

    /** One diary row and its two ledger sides. A side 0 is left out of the ledger. */
    static void lancar(Connection c, LanctoEscriturar l, String tipo, int devedora, int credora, double valor) throws SQLException {
        int mes = mes(l);
        processarDiario(c, l.id_orgao, l.id_exercicio, l.id_lancto, tipo, credora, devedora, valor, l.data, l, mes);
        if (credora != 0) {
            processarRazao(c, l.id_orgao, mes, l.id_exercicio, credora, true, valor);
        }
        if (devedora != 0) {
            processarRazao(c, l.id_orgao, mes, l.id_exercicio, devedora, false, valor);
        }
    }

    /** Removes the diary rows of a movement (lancto and type) and takes them out of the ledger. */
    static void estornar(Connection c, String orgao, int exercicio, int id_lancto, String tipo) throws SQLException {
        String where = " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_LANCTO = ? AND TIPO = ?";
        try (PreparedStatement ps = c.prepareStatement("SELECT MES, ID_CREDORA, ID_DEVEDORA, VALOR FROM CONTABIL_DIARIO" + where)) {
            ps.setString(1, orgao);
            ps.setInt(2, exercicio);
            ps.setInt(3, id_lancto);
            ps.setString(4, tipo);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    if (rs.getInt(2) != 0) {
                        processarRazao(c, orgao, rs.getInt(1), exercicio, rs.getInt(2), true, -rs.getDouble(4));
                    }
                    if (rs.getInt(3) != 0) {
                        processarRazao(c, orgao, rs.getInt(1), exercicio, rs.getInt(3), false, -rs.getDouble(4));
                    }
                }
            }
        }
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM CONTABIL_DIARIO" + where)) {
            ps.setString(1, orgao);
            ps.setInt(2, exercicio);
            ps.setInt(3, id_lancto);
            ps.setString(4, tipo);
            ps.executeUpdate();
        }
    }

    /** Writes one CONTABIL_DIARIO row; cc (may be null) gives the conta corrente columns. */
    public static void processarDiario(Connection c, String id_orgao, int id_exercicio, int id_lancto, String tipo, int credora,
            int devedora, double valor, String data, LanctoEscriturar cc, int mes) throws SQLException {
        LanctoEscriturar l = cc != null ? cc : new LanctoEscriturar();
        String sql = "INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, TIPO, DATA, VALOR, HISTORICO, MES,"
                + " ID_RECURSO, ID_APLICACAO, ID_CONTA, ID_FICHA, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTA_DEST, ID_ORGAO_CONTA,"
                + " ID_ORGAO_CONTA_DEST, ID_CONVENIO, DT_PREVISAO, DT_PREVISAO2, ID_CONTRATO, ID_DESPESA, ID_RECEITA,"
                + " ID_EXERCICIO_FICHA, PREVISAO_ESPECIE, ID_CREDITO, ID_CREDORA, ID_DEVEDORA)"
                + " VALUES (GEN_ID(GEN_DIARIO, 1), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        Date dt = data(data);
        Object[] v = {id_lancto, id_orgao, id_exercicio, tipo, dt == null ? null : new java.sql.Date(dt.getTime()), valor,
            vazio(l.historico), mes, vazio(l.id_recurso), vazio(l.id_aplicacao), nz(l.id_conta != 0 ? l.id_conta : l.id_conta_origem),
            nz(l.id_ficha), nz(l.id_fornecedor), nz(l.id_regempenho), nz(l.id_conta_destino),
            l.id_conta != 0 || l.id_conta_origem != 0 ? (l.id_orgao_conta != null ? l.id_orgao_conta : id_orgao) : null,
            l.id_conta_destino != 0 ? (l.id_destino != null ? l.id_destino : id_orgao) : null, vazio(l.id_convenio),
            l.dt_previsao == null ? null : new java.sql.Date(l.dt_previsao.getTime()),
            l.dt_previsao2 == null ? null : new java.sql.Date(l.dt_previsao2.getTime()), vazio(l.id_contrato), vazio(l.id_despesa),
            vazio(l.id_receita), nz(l.id_exercicio_ficha), vazio(l.previsao_especie), nz(l.id_credito), nz(credora), nz(devedora)};
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < v.length; i++) {
                ps.setObject(i + 1, v[i]);
            }
            ps.executeUpdate();
        }
    }

    /** Adds valor to the debit or credit of the account's month in CONTABIL_RAZAO. */
    public static void processarRazao(Connection c, String id_orgao, int mes, int id_exercicio, int id_regplano, boolean credito,
            double valor) throws SQLException {
        String col = credito ? "VL_CREDITO" : "VL_DEBITO";
        try (PreparedStatement ps = c.prepareStatement("UPDATE CONTABIL_RAZAO SET " + col + " = COALESCE(" + col + ", 0) + ?"
                + " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND MES = ? AND ID_REGPLANO = ?")) {
            ps.setDouble(1, valor);
            ps.setString(2, id_orgao);
            ps.setInt(3, id_exercicio);
            ps.setInt(4, mes);
            ps.setInt(5, id_regplano);
            if (ps.executeUpdate() > 0) {
                return;
            }
        }
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO,"
                + " VL_DEBITO, VL_CREDITO) VALUES (?, ?, ?, ?, ?, ?)")) {
            ps.setString(1, id_orgao);
            ps.setInt(2, id_exercicio);
            ps.setInt(3, mes);
            ps.setInt(4, id_regplano);
            ps.setDouble(5, credito ? 0 : valor);
            ps.setDouble(6, credito ? valor : 0);
            ps.executeUpdate();
        }
    }

    // ---------------------------------------------------------------- bank and cash

    static void movimentoBanco(Connection c, LanctoEscriturar l, String tipo, int conta, String especie, double valor) throws SQLException {
        if (conta == 0 || valor == 0) {
            return;
        }
        Date dt = data(l.data);
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO,"
                + " DATA, TIPO, ID_LANCTO, ID_CONTA, ESPECIE, VALOR, DOCUMENTO, HISTORICO, TRANSF_ANTERIOR)"
                + " VALUES (GEN_ID(GEN_MOVIMENTO_BANCO, 1), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'N')")) {
            ps.setInt(1, l.id_exercicio);
            ps.setString(2, l.id_orgao);
            ps.setDate(3, new java.sql.Date(dt.getTime()));
            ps.setString(4, tipo);
            ps.setInt(5, l.id_lancto);
            ps.setInt(6, conta);
            ps.setString(7, especie);
            ps.setDouble(8, valor);
            ps.setString(9, vazio(l.documento));
            ps.setString(10, vazio(l.historico_banco != null ? l.historico_banco : l.historico));
            ps.executeUpdate();
        }
    }

    static int removerMovimentoBanco(Connection c, LanctoEscriturar l, String tipo) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?"
                + " AND TIPO = ? AND ID_LANCTO = ?")) {
            ps.setString(1, l.id_orgao);
            ps.setInt(2, l.id_exercicio);
            ps.setString(3, tipo);
            ps.setInt(4, l.id_lancto);
            return ps.executeUpdate();
        }
    }

    static <T> T comTransacao(Acesso acesso, Acao<T> a) throws Exception {
        Connection c = acesso.novaTransacao();
        try {
            T r = a.run(c);
            c.commit();
            return r;
        } catch (Exception e) {
            c.rollback();
            throw e;
        } finally {
            c.close();
        }
    }

    interface Acao<T> {
        T run(Connection c) throws Exception;
    }

    /**
     * Recomputes the CONTABIL_CAIXA row of the day: deposits (movements D) and withdrawals
     * (movements R) of the day's bank movements, balance from the previous day's SALDO_ATUAL; the
     * day's revenue (REO, extra REE, annulments ROA / REA) and payments (budget, extra for the EME /
     * SEE empenhos, annulments) as entered, the annulments (stored negative) as positive amounts.
     */
    public static void atualizarCaixa(Connection c, String data, String tipo, String id_orgao, int id_exercicio) throws SQLException {
        saldosCaixa(c, data, tipo, id_orgao, id_exercicio);
        String dia = " AND X.ID_ORGAO = C.ID_ORGAO AND X.ID_EXERCICIO = C.ID_EXERCICIO AND X.DATA = C.DATA)";
        String receita = "(SELECT COALESCE(SUM(X.VALOR), 0) FROM CONTABIL_LANCTO_RECEITA X WHERE X.TIPO IN ";
        String pagto = "(SELECT COALESCE(SUM(X.VALOR), 0) FROM CONTABIL_PAGAMENTO X INNER JOIN CONTABIL_EMPENHO E"
                + " ON E.ID_REGEMPENHO = X.ID_REGEMPENHO WHERE ";
        try (PreparedStatement ps = c.prepareStatement("UPDATE CONTABIL_CAIXA C SET VL_RECEITA = " + receita + "('REO')" + dia
                + ", VL_RECEITA_EXTRA = " + receita + "('REE')" + dia + ", VL_ANULA_RECEITA = -" + receita + "('ROA', 'REA')" + dia
                + ", VL_PAGTO = " + pagto + "X.ANULACAO <> 'S' AND E.TIPO_DESPESA NOT IN ('EME', 'SEE')" + dia
                + ", VL_PAGTO_EXTRA = " + pagto + "X.ANULACAO <> 'S' AND E.TIPO_DESPESA IN ('EME', 'SEE')" + dia
                + ", VL_ANULA_PAGTO = -" + pagto + "X.ANULACAO = 'S'" + dia + " WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.DATA = ?")) {
            ps.setString(1, id_orgao);
            ps.setInt(2, id_exercicio);
            ps.setDate(3, new java.sql.Date(data(data).getTime()));
            ps.executeUpdate();
        }
    }

    private static void saldosCaixa(Connection c, String data, String tipo, String id_orgao, int id_exercicio) throws SQLException {
        java.sql.Date dt = new java.sql.Date(data(data).getTime());
        double dep = 0, ret = 0, anterior = 0;
        try (PreparedStatement ps = c.prepareStatement("SELECT M.ESPECIE, SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M"
                + " WHERE M.ID_ORGAO = ? AND M.ID_EXERCICIO = ? AND M.DATA = ? GROUP BY M.ESPECIE")) {
            ps.setString(1, id_orgao);
            ps.setInt(2, id_exercicio);
            ps.setDate(3, dt);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    if ("D".equals(rs.getString(1))) {
                        dep = rs.getDouble(2);
                    } else {
                        ret = rs.getDouble(2);
                    }
                }
            }
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT FIRST 1 SALDO_ATUAL FROM CONTABIL_CAIXA WHERE ID_ORGAO = ?"
                + " AND ID_EXERCICIO = ? AND DATA < ? ORDER BY DATA DESC")) {
            ps.setString(1, id_orgao);
            ps.setInt(2, id_exercicio);
            ps.setDate(3, dt);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    anterior = rs.getDouble(1);
                }
            }
        }
        String col = "REE".equals(tipo) ? "VL_RECEITA_EXTRA" : "VL_RECEITA";
        try (PreparedStatement ps = c.prepareStatement("UPDATE CONTABIL_CAIXA SET SALDO_ANTERIOR = ?, VL_DEPOSITO = ?,"
                + " VL_RETIRADA = ?, SALDO_ATUAL = ? WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND DATA = ?")) {
            ps.setDouble(1, anterior);
            ps.setDouble(2, dep);
            ps.setDouble(3, ret);
            ps.setDouble(4, anterior + dep - ret);
            ps.setString(5, id_orgao);
            ps.setInt(6, id_exercicio);
            ps.setDate(7, dt);
            if (ps.executeUpdate() > 0) {
                return;
            }
        }
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_ORGAO, ID_EXERCICIO, DATA,"
                + " SALDO_ANTERIOR, VL_DEPOSITO, VL_RETIRADA, SALDO_ATUAL, " + col + ", FECHADO)"
                + " VALUES ((SELECT COALESCE(MAX(ID_CAIXA), 0) + 1 FROM CONTABIL_CAIXA), ?, ?, ?, ?, ?, ?, ?, 0, 'N')")) {
            ps.setString(1, id_orgao);
            ps.setInt(2, id_exercicio);
            ps.setDate(3, dt);
            ps.setDouble(4, anterior);
            ps.setDouble(5, dep);
            ps.setDouble(6, ret);
            ps.setDouble(7, anterior + dep - ret);
            ps.executeUpdate();
        }
    }

    public static void atualizarCaixa(Acesso acesso, String data, String tipo, String id_orgao, int id_exercicio) throws Exception {
        comTransacao(acesso, c -> {
            atualizarCaixa(c, data, tipo, id_orgao, id_exercicio);
            return null;
        });
    }

    // ---------------------------------------------------------------- live postings

    /** Payment: event posting and the bank withdrawal (net of retentions) of the paying account. */
    public static void escriturarPagto_inserir(Connection c, LanctoEscriturar l) throws SQLException {
        escriturarSeConfigurado(c, l);
        movimentoBanco(c, l, tipo(l), l.id_conta, l.valor < 0 ? "D" : "R", Math.abs(l.valor) - l.vl_retencao);
    }

    public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar l) throws Exception {
        comTransacao(acesso, c -> {
            escriturarPagto_inserir(c, l);
            return null;
        });
    }

    public static void escriturarPagto_remover(Connection c, LanctoEscriturar l) throws ContabilizacaoException,
            MovimentoBancarioNaoEncontradoException {
        try {
            estornar(c, l.id_orgao, l.id_exercicio, l.id_lancto, tipo(l));
            if (l.id_conta != 0 && removerMovimentoBanco(c, l, tipo(l)) == 0) {
                throw new MovimentoBancarioNaoEncontradoException("Movimento bancário do pagamento " + l.id_lancto + " não encontrado.");
            }
        } catch (SQLException e) {
            throw new ContabilizacaoException(e.getMessage());
        }
    }

    public static void escriturarPagto_remover(Acesso acesso, LanctoEscriturar l) throws ContabilizacaoException,
            MovimentoBancarioNaoEncontradoException {
        Connection c = acesso.novaTransacao();
        try {
            escriturarPagto_remover(c, l);
            c.commit();
        } catch (SQLException e) {
            throw new ContabilizacaoException(e.getMessage());
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Revenue: event posting and the bank deposit of the receiving account. A negative value is a withdrawal, and so is an
     * annulment (ROA, REA), which its screen hands as the typed negative value negated.
     */
    public static void escriturarReceita_inserir(Connection c, LanctoEscriturar l) throws ContabilizacaoException {
        try {
            escriturarSeConfigurado(c, l);
            boolean anulacao = "ROA".equals(l.tipo_evento) || "REA".equals(l.tipo_evento);
            movimentoBanco(c, l, tipo(l), l.id_conta, (l.valor < 0) != anulacao ? "R" : "D", Math.abs(l.valor));
        } catch (SQLException | RuntimeException e) {
            throw new ContabilizacaoException(e.getMessage());
        }
    }

    /** Own transaction; a failure is rolled back and raised unchecked (the screens call it outside a try). */
    public static void escriturarReceita_inserir(Acesso acesso, LanctoEscriturar l) {
        semChecagem(acesso, c -> {
            escriturarReceita_inserir(c, l);
            return null;
        });
    }

    static void semChecagem(Acesso acesso, Acao<Object> a) {
        try {
            comTransacao(acesso, a);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** Changed revenue: the former posting (of valor_anterior) is removed and the new value posted. */
    public static void escriturarReceita_alterar(Connection c, LanctoEscriturar l, double valor_anterior) throws ContabilizacaoException,
            MovimentoBancarioNaoEncontradoException {
        try {
            estornar(c, l.id_orgao, l.id_exercicio, l.id_lancto, tipo(l));
            if (valor_anterior != 0 && l.id_conta != 0 && removerMovimentoBanco(c, l, tipo(l)) == 0) {
                throw new MovimentoBancarioNaoEncontradoException("Movimento bancário da receita " + l.id_lancto + " não encontrado.");
            }
        } catch (SQLException e) {
            throw new ContabilizacaoException(e.getMessage());
        }
        escriturarReceita_inserir(c, l);
    }

    public static void escriturarReceita_alterar(Acesso acesso, LanctoEscriturar l, double valor_anterior) {
        semChecagem(acesso, c -> {
            escriturarReceita_alterar(c, l, valor_anterior);
            return null;
        });
    }

    /** Bank transfer: event posting, withdrawal from the origin account and deposit into the destination. */
    public static void escriturarTransferencia_inserir(Acesso acesso, LanctoEscriturar l) throws ContabilizacaoException {
        try {
            comTransacao(acesso, c -> {
                escriturarSeConfigurado(c, l);
                movimentoBanco(c, l, tipo(l), l.id_conta_origem != 0 ? l.id_conta_origem : l.id_conta, "R", l.valor);
                movimentoBanco(c, l, tipo(l), l.id_conta_destino, "D", l.valor);
                return null;
            });
        } catch (Exception e) {
            throw new ContabilizacaoException(e.getMessage());
        }
    }

    /** Removes the posting of type tipo of the movement. */
    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar l, String tipo) throws Exception {
        comTransacao(acesso, c -> {
            estornar(c, l.id_orgao, l.id_exercicio, l.id_lancto, tipo);
            return null;
        });
    }

    // ---------------------------------------------------------------- recalculation (pre-2013 model)

    public static void escrituracao(Connection c, LanctoEscriturar l, boolean estorno) throws SQLException {
        escriturarEvento(c, l, tipo(l), l.valor, estorno);
    }

    static String tipo(LanctoEscriturar l) {
        return l.tipo_evento != null ? l.tipo_evento : l.evento;
    }

    public static void escriturarEmpenho(Connection c, LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    public static void escriturarCredito(Connection c, LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    public static void escriturarTransferencia(Connection c, LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    public static void escriturarVariacao(Connection c, LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    /** Advance spent: the amount used less what was given back. */
    public static void adiantamentoGasto(Connection c, LanctoEscriturar l, double devolucao) throws SQLException {
        escriturarEvento(c, l, tipo(l), l.valor - devolucao, false);
    }

    /** Adjustment between two plan accounts given by their codes (ID_PLANO). */
    public static void escriturarAjuste(Connection c, LanctoEscriturar l, String debita, String credita, int mes) throws SQLException {
        int d = Funcao.getIdPlanoConta(c, debita, l.id_exercicio), cr = Funcao.getIdPlanoConta(c, credita, l.id_exercicio);
        if (d <= 0 || cr <= 0) {
            throw new SQLException("Conta contábil não encontrada: " + (d <= 0 ? debita : credita));
        }
        int m = l.mes;
        l.mes = mes;
        try {
            lancar(c, l, tipo(l), d, cr, l.valor);
        } finally {
            l.mes = m;
        }
    }

    public static void processarMovimentoAvulso(Connection c, LanctoEscriturar l, int id_exercicio, String id_orgao) throws SQLException {
        escriturarEvento(c, l);
    }

    /** Closing postings at the year end; especie selects the event (its first letter precedes the type). */
    static void processarEvento(Connection c, LanctoEscriturar l, int id_exercicio, String id_orgao) throws SQLException {
        l.id_exercicio = id_exercicio;
        l.id_orgao = id_orgao;
        escriturarEvento(c, l);
    }

    public static void processarEncerramentoConvenio(Connection c, LanctoEscriturar l, char tipo, int id_exercicio, String id_orgao)
            throws SQLException {
        processarEvento(c, l, id_exercicio, id_orgao);
    }

    public static void processarQuitacaoConvenio(Connection c, LanctoEscriturar l, char tipo, int id_exercicio, String id_orgao)
            throws SQLException {
        processarEvento(c, l, id_exercicio, id_orgao);
    }

    public static void processarFechamentoResto(Connection c, LanctoEscriturar l, char tipo, int id_exercicio, String id_orgao)
            throws SQLException {
        processarEvento(c, l, id_exercicio, id_orgao);
    }

    /** Payment of restos at closing, month 13, between the given plan accounts (codes). */
    public static void processarFechamentoPagtoResto(Connection c, LanctoEscriturar l, int id_exercicio, String id_orgao,
            String debita, String credita, int mes) throws SQLException {
        l.id_exercicio = id_exercicio;
        l.id_orgao = id_orgao;
        escriturarAjuste(c, l, debita, credita, mes);
    }

    /** Budget entries (previsão, fixação, transferência): value = valor or the record's own value, especie as previsao_especie. */
    static void processarOrcamento(Connection c, LanctoEscriturar l, double valor, char especie, int id_exercicio, String id_orgao)
            throws SQLException {
        if (l.previsao_especie == null) {
            l.previsao_especie = String.valueOf(especie);
        }
        l.id_exercicio = id_exercicio;
        l.id_orgao = id_orgao;
        escriturarEvento(c, l, tipo(l), valor != 0 ? valor : l.valor, false);
    }

    public static void processarFixacaoDespesa(Connection c, LanctoEscriturar l, char tipo, double valor, char especie, int id_exercicio,
            String id_orgao) throws SQLException {
        processarOrcamento(c, l, valor, especie, id_exercicio, id_orgao);
    }

    public static void processarPrevisaoReceita(Connection c, LanctoEscriturar l, char tipo, double valor, char especie, int id_exercicio,
            String id_orgao) throws SQLException {
        processarOrcamento(c, l, valor, especie, id_exercicio, id_orgao);
    }

    public static void processarTransferencia(Connection c, LanctoEscriturar l, char tipo, double valor, char especie, int id_exercicio,
            String id_orgao) throws SQLException {
        processarOrcamento(c, l, valor, especie, id_exercicio, id_orgao);
    }
}
