/*
 * Replacement written for this program: the structure update of the shared module (comum), run by
 * contabil.Main.exibirLogin after connecting. It applies the schema shipped in
 * /comum/basedados/schema.sql: creates each missing table, column, sequence, procedure and view (in place of
 * a table of that name, which an earlier schema left empty), and
 * runs the seed INSERTs only into tables that were empty. A second run changes nothing.
 *
 * Login data for the login dialog (eddydata.modelo.Login3):
 *   USUARIO (ID_USUARIO INTEGER, NOME, LOGIN, SENHA (as eddydata.modelo.Login3.criptografarSenha stores it), ID_PERFIL INTEGER, ADMIN_SISTEMA 'S'/'N')
 *   USUARIO_PERFIL (ID_PERFIL, NOME, ID_SISTEMA), USUARIO_SISTEMA (ID_USUARIO, ID_PERFIL, ID_SISTEMA = 'CONTABIL')
 *   seeded: ID_USUARIO 1, LOGIN 'ADMIN', password 'ADMIN', ID_PERFIL 0 (administrator, perfil 'ADMINISTRADOR'),
 *   órgão '010000', exercício = the current year.
 */
package comum.basedados;

import componente.Acesso;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Atualizacoes2 {

    private static final Pattern COMANDO = Pattern.compile("^(CREATE TABLE|CREATE SEQUENCE|CREATE PROCEDURE|CREATE VIEW|INSERT INTO)\\s+(\\w+)", Pattern.CASE_INSENSITIVE);

    private final Connection conexao;
    /** Names already in the database: tables "T", columns "T.C", sequences "SEQUENCE G", procedures "PROCEDURE P", views "VIEW V". */
    private final Set<String> existentes = new HashSet<String>();

    public Atualizacoes2(Acesso acesso) throws Exception {
        conexao = acesso.getConexao();
        lerExistentes("select RDB$RELATION_NAME from RDB$RELATIONS");
        lerExistentes("select trim(RDB$RELATION_NAME) || '.' || RDB$FIELD_NAME from RDB$RELATION_FIELDS");
        lerExistentes("select 'SEQUENCE ' || RDB$GENERATOR_NAME from RDB$GENERATORS");
        lerExistentes("select 'PROCEDURE ' || RDB$PROCEDURE_NAME from RDB$PROCEDURES");
        lerExistentes("select 'VIEW ' || RDB$RELATION_NAME from RDB$RELATIONS where RDB$VIEW_BLR is not null");
        Set<String> vazias = new HashSet<String>(), cheias = new HashSet<String>();
        for (String sql : lerComandos()) {
            Matcher m = COMANDO.matcher(sql);
            if (!m.find()) {
                continue;
            }
            String tipo = m.group(1).toUpperCase(), nome = m.group(2).toUpperCase();
            if (tipo.equals("CREATE TABLE")) {
                if (!existentes.contains(nome)) {
                    executar(sql);
                } else {
                    adicionarCampos(nome, sql);
                }
            } else if (tipo.startsWith("CREATE")) {
                if (!existentes.contains(tipo.substring(7) + " " + nome)) {
                    if (tipo.equals("CREATE VIEW") && existentes.contains(nome)) {
                        executar("DROP TABLE " + nome);
                    }
                    executar(sql);
                }
            } else {
                // Seed rows go only into tables that were empty when the seeding began.
                if (!vazias.contains(nome) && !cheias.contains(nome)) {
                    try (Statement st = conexao.createStatement(); ResultSet rs = st.executeQuery("select first 1 1 from " + nome)) {
                        (rs.next() ? cheias : vazias).add(nome);
                    }
                }
                if (vazias.contains(nome)) {
                    executar(sql);
                }
            }
        }
    }

    private void lerExistentes(String sql) throws SQLException {
        try (Statement st = conexao.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                existentes.add(rs.getString(1).trim());
            }
        }
    }

    /** Adds each column of the CREATE TABLE text that the existing table lacks (one column a line). */
    private void adicionarCampos(String tabela, String sql) throws SQLException {
        String corpo = sql.substring(sql.indexOf('(') + 1, sql.lastIndexOf(')'));
        for (String linha : corpo.split("\n")) {
            linha = linha.trim().replaceAll(",$", "").replaceAll("(?i)\\s+NOT NULL", "");
            if (linha.isEmpty() || linha.toUpperCase().startsWith("PRIMARY KEY")) {
                continue;
            }
            if (!existentes.contains(tabela + "." + linha.split("\\s+")[0].toUpperCase())) {
                executar("ALTER TABLE " + tabela + " ADD " + linha);
            }
        }
    }

    private void executar(String sql) throws SQLException {
        try (Statement st = conexao.createStatement()) {
            st.execute(sql);
            if (!conexao.getAutoCommit()) {
                conexao.commit();
            }
        } catch (SQLException e) {
            if (!conexao.getAutoCommit()) {
                conexao.rollback();
            }
            throw new SQLException(e.getMessage() + "\n" + sql, e);
        }
    }

    /** Splits the script into statements: '--' lines are comments, SET TERM changes the terminator. */
    private List<String> lerComandos() throws Exception {
        String texto;
        try (InputStream in = getClass().getResourceAsStream("/comum/basedados/schema.sql")) {
            texto = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> comandos = new ArrayList<String>();
        StringBuilder atual = new StringBuilder();
        String terminador = ";";
        for (String linha : texto.split("\r?\n")) {
            if (linha.trim().startsWith("--") || (atual.length() == 0 && linha.trim().isEmpty())) {
                continue;
            }
            atual.append(linha).append('\n');
            String t = linha.trim();
            if (t.endsWith(terminador)) {
                String sql = atual.toString().trim();
                sql = sql.substring(0, sql.length() - terminador.length()).trim();
                atual.setLength(0);
                if (sql.toUpperCase().startsWith("SET TERM")) {
                    terminador = sql.substring(8).trim().split("\\s+")[0];
                } else {
                    comandos.add(sql);
                }
            }
        }
        return comandos;
    }
}
