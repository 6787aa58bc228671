/*
 * Replacement written for this program: stands in for the maker's library class componente.Acesso,
 * the database access object (Firebird over JDBC) handed to every screen and report.
 *
 * How it is created and connected (the login, eddydata.modelo.Login3, does this):
 *   Acesso acesso = new Acesso(Acesso.montarUrl(host, porta, caminhoBanco), usuario, senha);
 *   acesso.conectar();            // throws SQLException; opens the main connection (autocommit on)
 * The callers write on the main connection and then call commit() (or rollback()) on it: with autocommit on, each
 * statement is already saved when it runs, so those two calls have nothing left to do there and are accepted.
 * montarUrl gives jdbc:firebirdsql://HOST:PORT/PATH (Jaybird). novaTransacao()/novaConexao() open further
 * connections with the same URL, user and password. desconectar() closes the main connection.
 */
package componente;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.Properties;
import java.util.Vector;

public class Acesso {

    private final String url;
    private final String usuario;
    private final String senha;
    private Connection conexao;
    private String ultimaMensagem = "";

    public Acesso(String url, String usuario, String senha) {
        this.url = url;
        this.usuario = usuario;
        this.senha = senha;
    }

    public static String montarUrl(String host, int porta, String caminhoBanco) {
        return "jdbc:firebirdsql://" + host + ":" + porta + "/" + caminhoBanco;
    }

    private Connection abrir() throws SQLException {
        Properties p = new Properties();
        p.setProperty("user", usuario);
        p.setProperty("password", senha);
        p.setProperty("encoding", "UTF8");
        // result sets stay open when another statement runs or commits (screens read one query while running others)
        p.setProperty("defaultResultSetHoldable", "true");
        return DriverManager.getConnection(url, p);
    }

    public void conectar() throws SQLException {
        Connection c = abrir();
        c.setAutoCommit(true);
        conexao = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[]{Connection.class},
                (proxy, metodo, args) -> {
                    if (args == null && (metodo.getName().equals("commit") || metodo.getName().equals("rollback")) && c.getAutoCommit()) {
                        return null;
                    }
                    try {
                        return metodo.invoke(c, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    public void desconectar() {
        try {
            if (conexao != null) conexao.close();
        } catch (SQLException e) {
            erro(e);
        }
    }

    private void erro(Exception e) {
        ultimaMensagem = e.getMessage();
        e.printStackTrace();
    }

    public String getUltimaMensagem() {
        return ultimaMensagem;
    }

    /** The main connection; a caller that closed it gets it opened again. */
    public Connection getConexao() {
        try {
            if (conexao != null && conexao.isClosed()) {
                conectar();
            }
        } catch (SQLException e) {
            erro(e);
        }
        return conexao;
    }

    public Connection novaConexao() throws SQLException {
        return abrir();
    }

    public Connection novaTransacao() {
        try {
            Connection c = abrir();
            c.setAutoCommit(false);
            return c;
        } catch (SQLException e) {
            erro(e);
            return null;
        }
    }

    public Statement createStatement() throws SQLException {
        return getConexao().createStatement();
    }

    /** A statement on the main connection; a failure is kept for getUltimaMensagem and gives null. */
    public PreparedStatement prepareStatement(String sql) {
        try {
            return getConexao().prepareStatement(sql);
        } catch (SQLException e) {
            erro(e);
            return null;
        }
    }

    /** Result of a query on the main connection; the caller closes it through rs.getStatement().close(). */
    public ResultSet getQuery(String sql) {
        try {
            return getConexao().createStatement().executeQuery(sql);
        } catch (SQLException e) {
            erro(e);
            return null;
        }
    }

    public EddyDataSource.Query newQuery(String sql) {
        try (Statement st = getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return new EddyDataSource.Query(rs);
        } catch (SQLException e) {
            erro(e);
            return new EddyDataSource.Query();
        }
    }

    /** Rows of the query as Object[] (column values as the driver gives them). */
    public Vector<Object[]> getVector(String sql) {
        return getMatrizPura(sql);
    }

    public Vector<Object[]> getMatrizPura(String sql) {
        Vector<Object[]> v = new Vector<>();
        getMatrizPura(sql, v);
        return v;
    }

    public void getMatrizPura(String sql, Vector v) {
        try (Statement st = getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            lerLinhas(rs, v);
        } catch (SQLException e) {
            erro(e);
        }
    }

    public Vector<Object[]> getMatrizPura(ResultSet rs) {
        Vector<Object[]> v = new Vector<>();
        try {
            lerLinhas(rs, v);
        } catch (SQLException e) {
            erro(e);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    static void lerLinhas(ResultSet rs, Vector v) throws SQLException {
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            Object[] linha = new Object[n];
            for (int i = 0; i < n; i++) linha[i] = rs.getObject(i + 1);
            v.add(linha);
        }
    }

    /** Runs a command on the main connection (autocommit); false on failure, message in getUltimaMensagem(). */
    public boolean executarSQL(String sql) {
        try (Statement st = getConexao().createStatement()) {
            st.execute(sql);
            return true;
        } catch (SQLException e) {
            erro(e);
            return false;
        }
    }

    public boolean executarSQLDireto(String sql) {
        return executarSQL(sql);
    }

    public void executarSQLbd(String sql) {
        executarSQL(sql);
    }

    public int executarUpdate(Connection c, String sql) {
        try (Statement st = c.createStatement()) {
            return st.executeUpdate(sql);
        } catch (SQLException e) {
            erro(e);
            return -1;
        }
    }

    private Object primeiroValor(Connection c, String sql) {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        } catch (SQLException e) {
            erro(e);
            return null;
        }
    }

    public String getPrimeiroValorStr(Connection c, String sql) {
        Object o = primeiroValor(c, sql);
        return o == null ? null : Util.extrairStr(o);
    }

    public Integer getPrimeiroValorInt(Connection c, String sql) {
        return Util.extrairInteiro(primeiroValor(c, sql));
    }

    public double getPrimeiroValorDbl(Connection c, String sql) {
        return Util.extrairDouble(primeiroValor(c, sql));
    }

    /** Next key: max(campo) + 1 in tabela, under the optional condition. */
    public int gerarChave(String tabela, String campo, String where) {
        String sql = "SELECT MAX(" + campo + ") FROM " + tabela
                + (where == null || where.trim().isEmpty() ? "" : " WHERE " + where);
        return getPrimeiroValorInt(conexao, sql) + 1;
    }

    public int nItens(String tabela, String where) {
        String sql = "SELECT COUNT(*) FROM " + tabela
                + (where == null || where.trim().isEmpty() ? "" : " WHERE " + where);
        return getPrimeiroValorInt(conexao, sql);
    }

    public boolean campoExiste(String tabela, String campo) throws SQLException {
        try (PreparedStatement ps = getConexao().prepareStatement("SELECT 1 FROM RDB$RELATION_FIELDS "
                + "WHERE RDB$RELATION_NAME = ? AND RDB$FIELD_NAME = ?")) {
            ps.setString(1, tabela.toUpperCase());
            ps.setString(2, campo.toUpperCase());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    /** Next value of the generator (sequence), read on the given connection. */
    public static int generatorFirebird(Connection c, String nome) {
        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT GEN_ID(" + nome + ", 1) FROM RDB$DATABASE")) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static int generator(Connection c, String nome) {
        return generatorFirebird(c, nome);
    }
}
