/*
 * Replacement written for this program: the shared functions of the maker's comum library
 * (balances and budget figures of fichas and empenhos, period checks, supplier look-ups, plan of
 * accounts look-ups, routine logging, transparency reports). Each is computed from the program's
 * tables; new SQL takes its values as parameters.
 */
package comum;

import componente.Acesso;
import componente.Util;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

public class Funcao {

    /** One SIOPE revenue line (code, name, budgeted, updated and collected values). */
    public static class ReceitaSiope {
        private String codigo, nome, id_aplicacao;
        private double orc, atu, val;

        public String getCodigo() { return codigo; }
        public void setCodigo(String codigo) { this.codigo = codigo; }
        public String getNome() { return nome; }
        public void setNome(String nome) { this.nome = nome; }
        public String getId_aplicacao() { return id_aplicacao; }
        public void setId_aplicacao(String id_aplicacao) { this.id_aplicacao = id_aplicacao; }
        public Double getOrc() { return orc; }
        public void setOrc(double orc) { this.orc = orc; }
        public Double getAtu() { return atu; }
        public void setAtu(double atu) { this.atu = atu; }
        public Double getVal() { return val; }
        public void setVal(double val) { this.val = val; }
    }

    // ---------------------------------------------------------------- SQL helpers

    static Object[] linha(Connection c, String sql, Object... p) {
        List<Object[]> l = linhas(c, sql, p);
        return l.isEmpty() ? null : l.get(0);
    }

    static List<Object[]> linhas(Connection c, String sql, Object... p) {
        try {
            return consultar(c, sql, p);
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    static List<Object[]> consultar(Connection c, String sql, Object... p) throws SQLException {
        List<Object[]> out = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                Object v = p[i];
                ps.setObject(i + 1, v instanceof Date && !(v instanceof java.sql.Date) ? new java.sql.Date(((Date) v).getTime()) : v);
            }
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] r = new Object[n];
                    for (int i = 0; i < n; i++) {
                        r[i] = rs.getObject(i + 1);
                    }
                    out.add(r);
                }
            }
        }
        return out;
    }

    static Object valor(Connection c, String sql, Object... p) {
        Object[] r = linha(c, sql, p);
        return r == null ? null : r[0];
    }

    static double dbl(Connection c, String sql, Object... p) {
        return Util.extrairDouble(valor(c, sql, p));
    }

    static int inteiro(Connection c, String sql, Object... p) {
        return Util.extrairInteiro(valor(c, sql, p));
    }

    static String str(Connection c, String sql, Object... p) {
        Object v = valor(c, sql, p);
        return v == null ? null : v.toString().trim();
    }

    static boolean existe(Connection c, String sql, Object... p) {
        return linha(c, sql, p) != null;
    }

    static int atualizar(Connection c, String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                Object v = p[i];
                ps.setObject(i + 1, v instanceof Date && !(v instanceof java.sql.Date) ? new java.sql.Date(((Date) v).getTime()) : v);
            }
            return ps.executeUpdate();
        }
    }

    /** A date given as an SQL literal ('yyyy-MM-dd'), a dd/MM/yyyy text or a Date; null = no limit. */
    static java.sql.Date dataSql(Object o) {
        if (o instanceof String) {
            o = ((String) o).replace("'", "").trim();
            if (((String) o).isEmpty() || "null".equals(o)) {
                return null;
            }
        }
        Date d = Util.extrairDate(o);
        return d == null ? null : new java.sql.Date(d.getTime());
    }

    static java.sql.Date fimAno(int exercicio) {
        return java.sql.Date.valueOf(exercicio + "-12-31");
    }

    static java.sql.Date ate(Object data, int exercicio) {
        java.sql.Date d = dataSql(data);
        return d != null ? d : fimAno(exercicio);
    }

    static void emTransacao(Acesso acesso, Acao a) {
        Connection c = acesso.novaTransacao();
        try {
            a.run(c);
            c.commit();
        } catch (SQLException e) {
            try {
                c.rollback();
            } catch (SQLException ex) {
            }
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
            }
        }
    }

    interface Acao {
        void run(Connection c) throws SQLException;
    }

    // ---------------------------------------------------------------- dates and text

    public static Date addDias(Date data, int dias) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        c.add(Calendar.DAY_OF_MONTH, dias);
        return c.getTime();
    }

    /** "14 de dezembro de 2026", with the weekday in front when semana. */
    public static String dateExtended(Date data, boolean semana) {
        return new SimpleDateFormat((semana ? "EEEE, " : "") + "d 'de' MMMM 'de' yyyy", new Locale("pt", "BR")).format(data);
    }

    public static String esqpad(String texto, String preenchimento, int tamanho) throws SQLException {
        StringBuilder s = new StringBuilder(texto == null ? "" : texto);
        while (s.length() < tamanho) {
            s.insert(0, preenchimento);
        }
        return s.toString();
    }

    /** yyyy-MM-dd (or a date) as dd/MM/yyyy. */
    public static String getDataSqltoPadrao(String data) {
        return Util.parseSqlToBrDate(data);
    }

    public static String getUltimoDiaMes(int ano, int mes) throws SQLException {
        return Util.ultimoDiaMes(mes, ano);
    }

    /** The competence (yyyyMM) of today. */
    public static int getCompetenciaHoje(Acesso acesso) {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
    }

    /** Name of the system of a plan account (SISTEMA column: P, O, C, F...). */
    public static String getDescricaoSistema(String sistema) {
        if (sistema == null) {
            return "";
        }
        switch (sistema.trim()) {
            case "P":
                return "Patrimonial";
            case "O":
                return "Orçamentário";
            case "C":
                return "Controle";
            case "F":
                return "Financeiro";
            case "N":
            case "X":
                return "Compensado";
            default:
                return sistema;
        }
    }

    /** Map value (a Number or a number text) of a report parameter; 0 when absent. */
    public static double getCampo(Map param, String campo) {
        Object v = param.get(campo);
        return v instanceof Number ? ((Number) v).doubleValue() : Util.extrairDouble(v);
    }

    /** The new revenue classification (Portaria 2018) applies from 2018 on. */
    public static boolean novaClassificacaoReceita(int exercicio) {
        return exercicio >= 2018;
    }

    public static String getTipoDespesaAnula(String tipo) {
        String[][] t = {{"EMO", "EOA"}, {"SEO", "SOA"}, {"EMR", "ERA"}, {"SER", "SRA"}, {"EME", "EEA"}, {"SEE", "SEA"}};
        for (String[] p : t) {
            if (p[0].equals(tipo)) {
                return p[1];
            }
        }
        return tipo;
    }

    public static String getTipoDespesaSubEmpenho(String tipo) {
        return "EMO".equals(tipo) ? "SEO" : "EMR".equals(tipo) ? "SER" : "EME".equals(tipo) ? "SEE" : tipo;
    }

    /** Kind of empenho for the audit export: 1 ordinário, 2 estimativo, 3 global. */
    public static String getTipoEmpenhoSyriria(String tipo) throws SQLException {
        if (tipo == null || tipo.trim().isEmpty()) {
            return null;
        }
        switch (Character.toUpperCase(tipo.trim().charAt(0))) {
            case 'O':
                return "1";
            case 'E':
                return "2";
            case 'G':
                return "3";
            default:
                return "";
        }
    }

    /** Extra fichas whose plan account needs a conta corrente (consignações, depósitos, 218/113). */
    public static boolean planoFichaExtraRequerContaCorrente(String id_plano) {
        return id_plano != null && (id_plano.startsWith("218") || id_plano.startsWith("113") || id_plano.startsWith("1135"));
    }

    public static boolean receitaPossuiContaCorrente(String id_plano) {
        return planoFichaExtraRequerContaCorrente(id_plano);
    }

    /** Aplicação of a recurso: selects the item whose id starts with the recurso. */
    public static void sugerirAplicacao(String id_recurso, JComboBox combo) throws SQLException {
        if (id_recurso != null) {
            Util.selecionarItemCombo(id_recurso, combo);
        }
    }

    public static void sugerirAplicacao(Connection c, String id_recurso, JComboBox combo, int exercicio) throws SQLException {
        sugerirAplicacao(id_recurso, combo);
    }

    // ---------------------------------------------------------------- plan of accounts

    /** The posting row (level 6) of the account code in the exercise; -1 when there is none. */
    public static int getIdPlanoConta(Connection c, String id_plano, int exercicio) {
        Object id = valor(c, "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_PLANO = ? AND ID_EXERCICIO = ? AND NIVEL = 6", id_plano, exercicio);
        return id == null ? -1 : Util.extrairInteiro(id);
    }

    public static int getIdPlanoConta(Acesso acesso, String id_plano, int exercicio) {
        return getIdPlanoConta(acesso.getConexao(), id_plano, exercicio);
    }

    public static String getPlanoConta(Connection c, int id_regplano) throws SQLException {
        return str(c, "SELECT ID_PLANO FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = ?", id_regplano);
    }

    /** Whether the plan account has the superávit attribute (F financeiro, P permanente). */
    public static boolean isContaAtributo(Acesso acesso, String id_plano, int exercicio, String atributo) throws SQLException {
        return atributo != null && atributo.equals(str(acesso.getConexao(),
                "SELECT SUPERAVIT FROM CONTABIL_PLANO_CONTA WHERE ID_PLANO = ? AND ID_EXERCICIO = ? AND NIVEL = 6", id_plano, exercicio));
    }

    /** Codes (123456789) of the level-6 accounts with the given conta corrente; the callers quote them for their SQL. */
    public static List<String> getContasContaCorrente(Connection c, String contaCorrente, int exercicio) {
        List<String> out = new ArrayList<>();
        for (Object[] r : linhas(c, "SELECT ID_PLANO FROM CONTABIL_PLANO_CONTA WHERE CONTA_CORRENTE = ? AND ID_EXERCICIO = ?"
                + " AND NIVEL = 6 ORDER BY ID_PLANO", contaCorrente, exercicio)) {
            out.add(r[0].toString().trim());
        }
        return out;
    }

    /** As getContasContaCorrente, only accounts with a diary entry of the órgãos (orgaos: a list of quoted ids). */
    public static List<String> getContasContaCorrenteComMovimentacao(Connection c, String contaCorrente, int exercicio, Object orgaos) {
        List<String> out = new ArrayList<>();
        for (Object[] r : linhas(c, "SELECT P.ID_PLANO FROM CONTABIL_PLANO_CONTA P WHERE P.CONTA_CORRENTE = ? AND P.ID_EXERCICIO = ?"
                + " AND P.NIVEL = 6 AND EXISTS (SELECT 1 FROM CONTABIL_DIARIO D WHERE D.ID_EXERCICIO = P.ID_EXERCICIO"
                + " AND (D.ID_CREDORA = P.ID_REGPLANO OR D.ID_DEVEDORA = P.ID_REGPLANO)) ORDER BY P.ID_PLANO", contaCorrente, exercicio)) {
            String conta = r[0].toString().trim();
            if (orgaos == null || temMovimento(c, conta, exercicio, orgaos.toString())) {
                out.add("'" + conta + "'");
            }
        }
        return out;
    }

    private static boolean temMovimento(Connection c, String conta, int exercicio, String orgaos) {
        for (Object[] r : linhas(c, "SELECT DISTINCT D.ID_ORGAO FROM CONTABIL_DIARIO D INNER JOIN CONTABIL_PLANO_CONTA P"
                + " ON P.ID_REGPLANO = D.ID_CREDORA OR P.ID_REGPLANO = D.ID_DEVEDORA WHERE P.ID_PLANO = ? AND D.ID_EXERCICIO = ?",
                conta, exercicio)) {
            if (orgaos.contains(r[0].toString().trim())) {
                return true;
            }
        }
        return false;
    }

    /** The posting row of the same account code in the exercise; -1 when missing. */
    public static int getContaProxima(Connection c, int exercicio, String id_plano) throws SQLException {
        return getIdPlanoConta(c, id_plano, exercicio);
    }

    /** Restos account of the plan account of a liquidation: its code in the exercise. */
    public static int getContaResto(Connection c, String id_plano, int exercicio) throws SQLException {
        return getIdPlanoConta(c, id_plano, exercicio);
    }

    /** Contrapartida (restos) account of an element of expense (ID_DESPESA) in the exercise. */
    public static int getContaResto2016(Connection c, String id_despesa, int exercicio) throws SQLException {
        Object[] r = linha(c, "SELECT COALESCE(ID_CONTRAPARTIDA_RESTO, ID_CONTRAPARTIDA) FROM CONTABIL_DESPESA"
                + " WHERE ID_DESPESA = ? AND ID_EXERCICIO = ?", id_despesa, exercicio);
        return r == null ? 0 : Util.extrairInteiro(r[0]);
    }

    /** ID_REGDESPESA of the element (ID_DESPESA) in the exercise, or of the ficha's year when missing. */
    public static int getContaResto2020(Connection c, String id_despesa, int exercicio_ficha, int exercicio) throws SQLException {
        int id = inteiro(c, "SELECT ID_REGDESPESA FROM CONTABIL_DESPESA WHERE ID_DESPESA = ? AND ID_EXERCICIO = ?", id_despesa, exercicio);
        return id != 0 ? id : inteiro(c, "SELECT ID_REGDESPESA FROM CONTABIL_DESPESA WHERE ID_DESPESA = ? AND ID_EXERCICIO = ?",
                id_despesa, exercicio_ficha);
    }

    public static int getIdPlanoExtra(Connection c, int id_extra, int exercicio, String orgao) throws SQLException {
        return inteiro(c, "SELECT ID_REGPLANO FROM CONTABIL_FICHA_EXTRA WHERE ID_EXTRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?",
                id_extra, exercicio, orgao);
    }

    /** The revenue code (the first 8 digits the journal's views give) when a receita of the exercise begins with it; null when none does. */
    public static String getDeParaReceita(String id_receita, int exercicio, Connection c) throws SQLException {
        if (id_receita == null) {
            return null;
        }
        if (!novaClassificacaoReceita(exercicio)) {
            return id_receita;
        }
        return existe(c, "SELECT 1 FROM CONTABIL_RECEITA WHERE ID_RECEITA STARTING WITH ? AND ID_EXERCICIO = ?", id_receita, exercicio) ? id_receita : null;
    }

    /** Copies the plan of accounts of the previous exercise into exercicio (accounts not there yet), with its parent links. */
    public static void importarPlanoDeContas(Connection c, int exercicio, String orgao) throws SQLException {
        for (Object[] r : consultar(c, "SELECT ID_PLANO, NOME, NIVEL, NATUREZA, SUPERAVIT, SISTEMA, ESCRITURACAO, CONTA_CORRENTE"
                + " FROM CONTABIL_PLANO_CONTA P WHERE P.ID_EXERCICIO = ? AND NOT EXISTS (SELECT 1 FROM CONTABIL_PLANO_CONTA N"
                + " WHERE N.ID_EXERCICIO = ? AND N.ID_PLANO = P.ID_PLANO)", exercicio - 1, exercicio)) {
            atualizar(c, "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_EXERCICIO, ID_PLANO, NOME, NIVEL, NATUREZA, SUPERAVIT,"
                    + " SISTEMA, ESCRITURACAO, CONTA_CORRENTE) VALUES ((SELECT COALESCE(MAX(ID_REGPLANO), 0) + 1 FROM CONTABIL_PLANO_CONTA),"
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?)", exercicio, r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7]);
        }
        // each copied account under the copy of its parent (the account of the parent's code and level)
        atualizar(c, "UPDATE CONTABIL_PLANO_CONTA N SET ID_PARENTE = (SELECT FIRST 1 NP.ID_REGPLANO FROM CONTABIL_PLANO_CONTA P"
                + " INNER JOIN CONTABIL_PLANO_CONTA PP ON PP.ID_REGPLANO = P.ID_PARENTE INNER JOIN CONTABIL_PLANO_CONTA NP ON NP.ID_PLANO = PP.ID_PLANO"
                + " AND NP.NIVEL = PP.NIVEL AND NP.ID_EXERCICIO = N.ID_EXERCICIO WHERE P.ID_EXERCICIO = ? AND P.ID_PLANO = N.ID_PLANO AND P.NIVEL = N.NIVEL)"
                + " WHERE N.ID_EXERCICIO = ? AND N.ID_PARENTE IS NULL", exercicio - 1, exercicio);
        if (!c.getAutoCommit()) {
            c.commit();
        }
    }

    // ---------------------------------------------------------------- period

    /** Whether the month is closed for postings (CONTABIL_ENCERRAMENTO_MES). */
    public static boolean mesEncerradoContabil(Connection c, String orgao, int exercicio, int mes) {
        return existe(c, "SELECT 1 FROM CONTABIL_ENCERRAMENTO_MES WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND MES = ?", orgao, exercicio, mes);
    }

    public static boolean mesEncerradoContabil(Acesso acesso, String orgao, int exercicio, int mes) {
        return mesEncerradoContabil(acesso.getConexao(), orgao, exercicio, mes);
    }

    /** Sets the closed months of the exercise: meses[i] is month i + 1. */
    public static void encerramentoMensalContabil(Acesso acesso, boolean[] meses, String orgao, int exercicio) {
        emTransacao(acesso, c -> {
            atualizar(c, "DELETE FROM CONTABIL_ENCERRAMENTO_MES WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?", orgao, exercicio);
            for (int i = 0; i < meses.length; i++) {
                if (meses[i]) {
                    atualizar(c, "INSERT INTO CONTABIL_ENCERRAMENTO_MES (ID_ORGAO, ID_EXERCICIO, MES) VALUES (?, ?, ?)", orgao, exercicio, i + 1);
                }
            }
        });
    }

    public static boolean isCaixaAberto(Connection c, int exercicio, String orgao, String data) {
        return existe(c, "SELECT 1 FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? AND DATA = ?", exercicio, orgao, dataSql(data));
    }

    /** Last date of an empenho of the type, dd/MM/yyyy; null when none. */
    public static String getUltimaDataDespesa(Acesso acesso, String orgao, int exercicio, String tipo_despesa) {
        Object d = valor(acesso.getConexao(), "SELECT MAX(DATA) FROM CONTABIL_EMPENHO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?"
                + " AND TIPO_DESPESA = ?", orgao, exercicio, tipo_despesa);
        return d == null ? null : Util.parseSqlToBrDate(d);
    }

    // ---------------------------------------------------------------- routine log

    /** Logs a user routine in USUARIO_ROTINA (ALVO, ID, CAMPO, ANTES, DEPOIS, OPERACAO, HORARIO). */
    public static void registrarRotinaUsuario(Connection c, String alvo, String id, EspecieRotina especie, OperacaoRotina operacao,
            String antes, String depois, String campo) throws SQLException {
        atualizar(c, "INSERT INTO USUARIO_ROTINA (HORARIO, ALVO, ID, CAMPO, ANTES, DEPOIS, OPERACAO) VALUES (CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?)",
                alvo, id != null ? id : especie == null ? null : especie.nome, campo, antes, depois, operacao == null ? null : operacao.codigo);
    }

    // ---------------------------------------------------------------- suppliers

    /** The supplier's name, or null when the órgão has no supplier of that code (the callers' "not found"). */
    public static String buscarNomeFornecedor(Connection c, String orgao, int id_fornecedor) {
        return str(c, "SELECT NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", id_fornecedor, orgao);
    }

    public static String buscarNomeFornecedor(Acesso acesso, String orgao, int id_fornecedor) {
        return buscarNomeFornecedor(acesso.getConexao(), orgao, id_fornecedor);
    }

    /** Suppliers whose name contains nome; one is returned at once, several are offered to choose from. {id, nome} or null. */
    public static String[] buscarFornecedor(Connection c, String orgao, String nome, String titulo, boolean inativos) {
        List<Object[]> l = linhas(c, "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ? AND UPPER(NOME) CONTAINING ?"
                + (inativos ? "" : " AND COALESCE(INATIVO, 'N') <> 'S'") + " ORDER BY NOME", orgao, nome == null ? "" : nome.trim().toUpperCase());
        if (l.isEmpty()) {
            return null;
        }
        Object[] r = l.get(0);
        if (l.size() > 1) {
            String[] opcoes = new String[l.size()];
            for (int i = 0; i < opcoes.length; i++) {
                opcoes[i] = l.get(i)[0] + " - " + l.get(i)[1];
            }
            Object s = JOptionPane.showInputDialog(null, "Selecione o fornecedor:", titulo, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
            if (s == null) {
                return null;
            }
            r = l.get(java.util.Arrays.asList(opcoes).indexOf(s));
        }
        return new String[]{r[0].toString(), r[1].toString().trim()};
    }

    public static String[] buscarFornecedor(Connection c, String orgao, String nome, String titulo) {
        return buscarFornecedor(c, orgao, nome, titulo, false);
    }

    public static String[] buscarFornecedor(Acesso acesso, String orgao, String nome, String titulo, boolean inativos) {
        return buscarFornecedor(acesso.getConexao(), orgao, nome, titulo, inativos);
    }

    /** A supplier may be used while it is neither impedido nor inativo. */
    public static boolean isFornecedorAutorizado(Acesso acesso, int id_fornecedor, String orgao) {
        return existe(acesso.getConexao(), "SELECT 1 FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?"
                + " AND COALESCE(IMPEDIDO, 'N') <> 'S' AND COALESCE(INATIVO, 'N') <> 'S'", id_fornecedor, orgao);
    }

    /** Authorizes the supplier (clears impedido and inativo) and records the competence of the change. */
    public static void alterarCadastroFornecedor(Acesso acesso, int id_fornecedor, String orgao, int competencia, String login) {
        emTransacao(acesso, c -> atualizar(c, "UPDATE FORNECEDOR SET IMPEDIDO = 'N', INATIVO = 'N', COMP_ALTERACAO = ?"
                + " WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", competencia, id_fornecedor, orgao));
    }

    public static boolean isCpfCnpjFornecedorValido(Object id_fornecedor, String orgao, Acesso acesso) throws SQLException {
        String doc = str(acesso.getConexao(), "SELECT CPF_CNPJ FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?",
                Util.extrairInteiro(id_fornecedor), orgao);
        doc = doc == null ? "" : doc.replaceAll("\\D", "");
        return doc.length() == 11 ? Util.cpfValido(doc) : doc.length() == 14 && Util.cnpjValido(doc);
    }

    static void exibir(JPanel painel, String titulo) {
        JDialog d = new JDialog((Frame) null, titulo, true);
        d.setContentPane(painel);
        d.pack();
        d.setLocationRelativeTo(null);
        d.setVisible(true);
    }

    public static void cadastrarFornecedor(Acesso acesso, String orgao, comum.cadastro.fornecedor.FornecedorCad.Callback callback,
            int competencia, boolean camposComplementares, String login) {
        comum.cadastro.fornecedor.FornecedorCad cad = new comum.cadastro.fornecedor.FornecedorCad(acesso, orgao, callback, competencia,
                camposComplementares, login);
        exibirCadastro(cad, "Cadastro de fornecedor");
    }

    public static void cadastrarContrato(Acesso acesso, String orgao, comum.cadastro.ContratoCad.Callback callback, String login,
            int exercicio, boolean validarDtHomologa) {
        exibirCadastro(new comum.cadastro.ContratoCad(acesso, orgao, callback, login, exercicio, validarDtHomologa), "Cadastro de contrato");
    }

    public static void cadastrarConvenio(Acesso acesso, String orgao, comum.cadastro.ConvenioCad.Callback callback, int competencia,
            int exercicio) {
        exibirCadastro(new comum.cadastro.ConvenioCad(acesso, orgao, callback, competencia, exercicio), "Cadastro de convênio");
    }

    private static void exibirCadastro(comum.cadastro.CadastroTabelaCad cad, String titulo) {
        JDialog d = new JDialog((Frame) null, titulo, true);
        cad.setCallback(d::dispose);
        d.setContentPane(cad);
        d.pack();
        d.setLocationRelativeTo(null);
        d.setVisible(true);
    }

    // ---------------------------------------------------------------- empenhos

    static final String DESPESA_EMPENHO = "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_EMPENHO WHERE ";

    /** Value of the empenho less its annulments (the empenho and its anulações share ID_EMPENHO/NUMERO). */
    public static double getSaldoEmpenhado(Connection c, int id_regempenho) {
        return getSaldoEmpenhado(c, id_regempenho, null);
    }

    public static double getSaldoEmpenhado(Acesso acesso, int id_regempenho) {
        return getSaldoEmpenhado(acesso.getConexao(), id_regempenho, null);
    }

    public static double getSaldoEmpenhado(Acesso acesso, Integer id_regempenho) {
        return getSaldoEmpenhado(acesso.getConexao(), id_regempenho.intValue(), null);
    }

    public static double getSaldoEmpenhado(Connection c, int id_regempenho, Date data) {
        Object[] e = linha(c, "SELECT ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?",
                id_regempenho);
        if (e == null) {
            return 0;
        }
        String tipo = e[4].toString().trim();
        return dbl(c, DESPESA_EMPENHO + "ID_EMPENHO = ? AND NUMERO = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND TIPO_DESPESA IN (?, ?)"
                + " AND DATA <= ?", e[0], e[1], e[2], e[3], tipo, getTipoDespesaAnula(tipo), data == null ? java.sql.Date.valueOf("9999-12-31") : data);
    }

    /** Empenhado (empenho tipo plus anulações) of empenho id_empenho / sub numero; numero 0 = all. */
    public static double getSaldoEmpenhado(Acesso acesso, int id_empenho, int numero, String tipo, String orgao, int exercicio) {
        return dbl(acesso.getConexao(), DESPESA_EMPENHO + "ID_EMPENHO = ? AND (? = 0 OR NUMERO = ?) AND TIPO_DESPESA IN (?, ?)"
                + " AND ID_ORGAO = ? AND ID_EXERCICIO = ?", id_empenho, numero, numero, tipo, getTipoDespesaAnula(tipo), orgao, exercicio);
    }

    /** Sub-empenhos (with their anulações) of the empenho. */
    public static double getSaldoSubempenhos(Acesso acesso, int id_regempenho) {
        Connection c = acesso.getConexao();
        Object[] e = linha(c, "SELECT ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", id_regempenho);
        if (e == null) {
            return 0;
        }
        return getSaldoSubempenhos(acesso, Util.extrairInteiro(e[0]), e[3].toString().trim(), e[2].toString(), Util.extrairInteiro(e[1]));
    }

    public static double getSaldoSubempenhos(Acesso acesso, int id_empenho, String tipo, String orgao, int exercicio) {
        String sub = getTipoDespesaSubEmpenho(tipo);
        return dbl(acesso.getConexao(), DESPESA_EMPENHO + "ID_EMPENHO = ? AND TIPO_DESPESA IN (?, ?) AND ID_ORGAO = ? AND ID_EXERCICIO = ?",
                id_empenho, sub, getTipoDespesaAnula(sub), orgao, exercicio);
    }

    /** Liquidated value of the empenho (liquidations less their annulments, which carry a negative value). */
    public static double getSaldoLiquidado(Connection c, int id_regempenho) {
        return dbl(c, "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = ?", id_regempenho);
    }

    public static double getSaldoLiquidado(Acesso acesso, int id_regempenho) {
        return getSaldoLiquidado(acesso.getConexao(), id_regempenho);
    }

    /** Annulled value of the empenho (its anulações, as a positive number). */
    public static double getVlAnulado(Acesso acesso, int id_regempenho) {
        Connection c = acesso.getConexao();
        Object[] e = linha(c, "SELECT ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?",
                id_regempenho);
        return e == null ? 0 : Math.abs(dbl(c, DESPESA_EMPENHO + "ID_EMPENHO = ? AND NUMERO = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?"
                + " AND TIPO_DESPESA = ?", e[0], e[1], e[2], e[3], getTipoDespesaAnula(e[4].toString().trim())));
    }

    public static boolean isSubEmpenhado(Acesso acesso, int id_regempenho) {
        return getSaldoSubempenhos(acesso, id_regempenho) != 0;
    }

    static boolean possuiRelacionado(Connection c, int id_regempenho, String tipo) {
        Object[] e = linha(c, "SELECT ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", id_regempenho);
        return e != null && existe(c, "SELECT 1 FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?"
                + " AND TIPO_DESPESA = ?", e[0], e[2], e[3], tipo);
    }

    public static boolean possuiAnulacaoDespesa(Connection c, int id_regempenho, String tipo) {
        return possuiRelacionado(c, id_regempenho, getTipoDespesaAnula(tipo));
    }

    public static boolean possuiSubempenho(Connection c, int id_regempenho, String tipo) {
        return possuiRelacionado(c, id_regempenho, getTipoDespesaSubEmpenho(tipo));
    }

    public static boolean possuiLiquidacao(Connection c, int id_regempenho) {
        return existe(c, "SELECT 1 FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = ?", id_regempenho);
    }

    /** Whether the liquidation has an anulação (a liquidation row with ANULACAO = 'S' for the same empenho after it). */
    public static boolean possuiAnulacaoLiquidacao(Connection c, int id_liquidacao) {
        return existe(c, "SELECT 1 FROM CONTABIL_LIQUIDACAO A INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO"
                + " WHERE L.ID_LIQUIDACAO = ? AND A.ANULACAO = 'S' AND A.ID_LIQUIDACAO > L.ID_LIQUIDACAO", id_liquidacao);
    }

    public static boolean possuiPagamentoLiquidacao(Connection c, int id_liquidacao) {
        return existe(c, "SELECT 1 FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE L.ID_LIQUIDACAO = ?", id_liquidacao);
    }

    public static int getIdRegempenhoPorEmpenhoSub(Acesso acesso, int id_empenho, int numero, String tipos, String orgao, int exercicio) {
        for (String t : tipos.replace("'", "").split(",")) {
            int id = inteiro(acesso.getConexao(), "SELECT ID_REGEMPENHO FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = ? AND NUMERO = ?"
                    + " AND TIPO_DESPESA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", id_empenho, numero, t.trim(), orgao, exercicio);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    /** Next ID_EMPENHO of the exercise (from 'inicio' on). */
    public static int gerarIdEmpenho(Connection c, int inicio, int exercicio, String orgao) throws SQLException {
        return Math.max(inicio, inteiro(c, "SELECT COALESCE(MAX(ID_EMPENHO), 0) + 1 FROM CONTABIL_EMPENHO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?",
                exercicio, orgao));
    }

    /** Empenhos of the tipos (a quoted list) of the ordem (OF) less what is liquidated. */
    public static Double getSaldoDoEmpenhosMenosLiquidacao(Connection c, String orgao, int ano, int numero_of, String tipos) throws SQLException {
        double emp = 0, liq = 0;
        for (String t : tipos.replace("'", "").split(",")) {
            emp += dbl(c, DESPESA_EMPENHO + "ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_COMPRA = ? AND TIPO_DESPESA = ?", orgao, ano, numero_of, t.trim());
            liq += dbl(c, "SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                    + " WHERE E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.ID_COMPRA = ? AND E.TIPO_DESPESA = ?", orgao, ano, numero_of, t.trim());
        }
        return emp - liq;
    }

    /** Balance of an extra empenho (retention) up to month mes: empenhado less paid. */
    public static double getValor(Connection c, int id_empenho, int mes, int exercicio, String orgao) throws SQLException {
        double emp = dbl(c, DESPESA_EMPENHO + "ID_EMPENHO = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND TIPO_DESPESA IN ('EME', 'EEA')"
                + " AND EXTRACT(MONTH FROM DATA) <= ?", id_empenho, exercicio, orgao, mes);
        double pg = dbl(c, "SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE E.ID_EMPENHO = ? AND E.ID_EXERCICIO = ? AND E.ID_ORGAO = ? AND E.TIPO_DESPESA IN ('EME', 'SEE')"
                + " AND EXTRACT(MONTH FROM P.DATA) <= ?", id_empenho, exercicio, orgao, mes);
        return emp - pg;
    }

    /** Retentions of the empenho without an extra empenho of their own yet. */
    public static boolean precisaGerarEmpenhoExtra(Connection c, int id_regempenho) {
        return existe(c, "SELECT 1 FROM CONTABIL_RETENCAO R WHERE R.ID_REGEMPENHO = ? AND NOT EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E"
                + " WHERE E.ID_ORIGEM_EXTRA = R.ID_REGEMPENHO AND E.ID_EXTRA = R.ID_EXTRA AND E.TIPO_DESPESA = 'EME')", id_regempenho);
    }

    public static void gerarEmpenhoExtra(Connection c, int id_regempenho, int exercicio, String data, String vencimento, String orgao,
            String login, String tipo_ficha, String historico) {
        gerarEmpenhoExtra(c, id_regempenho, exercicio, data, vencimento, orgao, login, tipo_ficha, historico, null);
    }

    /**
     * One extra empenho (EME) per retention of the empenho that has none, on the retention's ficha extra (its ID_EXTRA and
     * TIPO_FICHA). tipo_ficha tells what the caller hands over: "O" (the orçamentário callers) the liquidação just made, whose
     * empenho's retentions they are; otherwise the empenho itself.
     */
    public static void gerarEmpenhoExtra(Connection c, int id_regempenho, int exercicio, String data, String vencimento, String orgao,
            String login, String tipo_ficha, String historico, String documento) {
        try {
            if ("O".equals(tipo_ficha)) {
                id_regempenho = inteiro(c, "SELECT ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = ?", id_regempenho);
            }
            Object[] e = linha(c, "SELECT ID_FORNECEDOR, ID_CONTRATO, ID_CONVENIO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", id_regempenho);
            for (Object[] r : consultar(c, "SELECT R.ID_EXTRA, SUM(R.VALOR), R.TIPO_FICHA FROM CONTABIL_RETENCAO R WHERE R.ID_REGEMPENHO = ? AND NOT EXISTS"
                    + " (SELECT 1 FROM CONTABIL_EMPENHO E WHERE E.ID_ORIGEM_EXTRA = R.ID_REGEMPENHO AND E.ID_EXTRA = R.ID_EXTRA"
                    + " AND E.TIPO_DESPESA = 'EME') GROUP BY R.ID_EXTRA, R.TIPO_FICHA", id_regempenho)) {
                int id = Acesso.generator(c, "GEN_ID_REGEMPENHO");
                atualizar(c, "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, TIPO_FICHA,"
                        + " ID_EXTRA, ID_ORIGEM_EXTRA, DATA, VENCIMENTO, VALOR, ID_FORNECEDOR, ID_CONTRATO, ID_CONVENIO, HISTORICO, DOCUMENTO,"
                        + " OPERADOR) VALUES (?, ?, 0, ?, ?, 'EME', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, gerarIdEmpenho(c, 1, exercicio, orgao),
                        exercicio, orgao, r[2], r[0], id_regempenho, dataSql(data), dataSql(vencimento), r[1],
                        e == null ? null : e[0], e == null ? null : e[1], e == null ? null : e[2], historico, documento, login);
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** Whether a resource transfer (CONTABIL_TRANSF_RECURSO) was made for the payment order. */
    public static boolean possuiTransferenciaOP(Connection c, int id_ordem, String orgao, int exercicio) {
        return existe(c, "SELECT 1 FROM CONTABIL_TRANSF_RECURSO WHERE ID_ORDEM = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", id_ordem, orgao, exercicio);
    }

    /** Whether the empenho is already an item of a transfer of the payment order. */
    public static boolean existeEmpenhoTransferenciaOP(Connection c, int id_ordem, String orgao, int exercicio, int id_regempenho) {
        return existe(c, "SELECT 1 FROM CONTABIL_TRANSF_RECURSO_ITEM I INNER JOIN CONTABIL_TRANSF_RECURSO T ON T.ID_TRANSFERE = I.ID_TRANSFERE"
                + " AND T.ID_ORGAO = I.ID_ORGAO AND T.ID_EXERCICIO = I.ID_EXERCICIO WHERE T.ID_ORDEM = ? AND T.ID_ORGAO = ? AND T.ID_EXERCICIO = ?"
                + " AND I.ID_REGEMPENHO = ?", id_ordem, orgao, exercicio, id_regempenho);
    }

    /** Columns of the auxiliary document table of the empenho (its fiscal documents). */
    public static ArrayList<String> getCamposTabelaAuxiliar(Acesso acesso, int id_regempenho) throws SQLException {
        ArrayList<String> out = new ArrayList<>();
        for (Object[] r : consultar(acesso.getConexao(), "SELECT NUMERO_DOC_FISCAL, DATA_DOC_FISCAL, UF_DOC_FISCAL FROM CONTABIL_EMPENHO"
                + " WHERE ID_REGEMPENHO = ? AND NUMERO_DOC_FISCAL IS NOT NULL", id_regempenho)) {
            for (Object o : r) {
                out.add(o == null ? "" : o.toString().trim());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- budget of a ficha

    public static double getOrcada(Connection c, int id_ficha, int exercicio, String orgao) {
        return dbl(c, "SELECT COALESCE(SUM(VL_ORCADA), 0) FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?",
                id_ficha, exercicio, orgao);
    }

    static double credito(Connection c, String orgao, int exercicio, int ficha, String cond, Object data) {
        return dbl(c, "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_CREDITO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?"
                + " AND DATA <= ? AND " + cond, orgao, exercicio, ficha, ate(data, exercicio));
    }

    /** Supplementary credits opened for the ficha (positive values, not transfers). */
    public static double getCredito(Connection c, String orgao, int exercicio, int id_ficha) {
        return credito(c, orgao, exercicio, id_ficha, "VALOR > 0 AND COALESCE(ID_TIPOCRED, 0) <> 4", null);
    }

    public static double getCreditoTransf(Connection c, String orgao, int exercicio, int id_ficha) {
        return credito(c, orgao, exercicio, id_ficha, "VALOR > 0 AND ID_TIPOCRED = 4", null);
    }

    /** Reductions (annulled dotação) of the ficha, positive. */
    public static double getAnulacao(Connection c, String orgao, int exercicio, int id_ficha) {
        return -credito(c, orgao, exercicio, id_ficha, "VALOR < 0 AND COALESCE(ID_TIPOCRED, 0) <> 4", null);
    }

    public static double getAnulacaoTransf(Connection c, String orgao, int exercicio, int id_ficha) {
        return -credito(c, orgao, exercicio, id_ficha, "VALOR < 0 AND ID_TIPOCRED = 4", null);
    }

    /** Special credits (CREDITO_ADICIONAL 2) of the ficha. */
    public static double getSaldoCreditoEspecial(Connection c, String orgao, int exercicio, int id_ficha) {
        return credito(c, orgao, exercicio, id_ficha, "CREDITO_ADICIONAL = 2", null);
    }

    /** Updated dotação of the ficha up to the date: budgeted plus all credits (reductions negative). */
    static double dotacao(Connection c, String orgao, int exercicio, int ficha, Object data) {
        return getOrcada(c, ficha, exercicio, orgao) + credito(c, orgao, exercicio, ficha, "1 = 1", data);
    }

    public static double getDotacao(Acesso acesso, String orgao, int exercicio, int id_ficha) {
        return dotacao(acesso.getConexao(), orgao, exercicio, id_ficha, null);
    }

    static double empenhado(Connection c, String orgao, int exercicio, int ficha, Object data, String tipos) {
        return dbl(c, DESPESA_EMPENHO + "ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ? AND DATA <= ? AND TIPO_DESPESA IN (" + tipos + ")",
                orgao, exercicio, ficha, ate(data, exercicio));
    }

    public static double getVlEmpenhado(Acesso acesso, String orgao, int exercicio, int id_ficha) {
        return empenhado(acesso.getConexao(), orgao, exercicio, id_ficha, null, "'EMO', 'EOA'");
    }

    /** Open reservations of the ficha up to the date (the adjudicated value when adjudicated). */
    public static double getReserva(Acesso acesso, String orgao, int exercicio, Object id_ficha, Object data, boolean somenteAtivas) {
        return dbl(acesso.getConexao(), "SELECT COALESCE(SUM(COALESCE(VL_ADJUDICA, VALOR)), 0) FROM CONTABIL_RESERVA WHERE ID_ORGAO = ?"
                + " AND ID_EXERCICIO = ? AND ID_FICHA = ? AND DATA <= ? AND DT_CANCELAMENTO IS NULL"
                + (somenteAtivas ? " AND COALESCE(ATIVO, 'S') = 'S'" : ""), orgao, exercicio, Util.extrairInteiro(id_ficha), ate(data, exercicio));
    }

    /** {dotação atualizada, empenhado + reservado} of the ficha up to the date. */
    public static double[] getOrcadaDespesaContabil(Connection c, String orgao, int exercicio, Object id_ficha, Object data) {
        int f = Util.extrairInteiro(id_ficha);
        double reserva = dbl(c, "SELECT COALESCE(SUM(COALESCE(VL_ADJUDICA, VALOR)), 0) FROM CONTABIL_RESERVA WHERE ID_ORGAO = ?"
                + " AND ID_EXERCICIO = ? AND ID_FICHA = ? AND DATA <= ? AND DT_CANCELAMENTO IS NULL", orgao, exercicio, f, ate(data, exercicio));
        return new double[]{dotacao(c, orgao, exercicio, f, data), empenhado(c, orgao, exercicio, f, data, "'EMO', 'EOA'") + reserva};
    }

    public static double[] getOrcadaDespesaContabil(Acesso acesso, String orgao, int exercicio, Object id_ficha, Object data) {
        return getOrcadaDespesaContabil(acesso.getConexao(), orgao, exercicio, id_ficha, data);
    }

    /** As getOrcadaDespesaContabil over the whole year, the reservations of process homologation included. */
    public static double[] getOrcadaDespesaContabilReservaAnual(Acesso acesso, String orgao, int exercicio, int id_ficha, boolean homologa) {
        return getOrcadaDespesaContabil(acesso.getConexao(), orgao, exercicio, id_ficha, null);
    }

    /** As above, the empenho id_empenho itself left out (when it is being changed). */
    public static double[] getOrcadaDespesaContabilReservaAnual(Acesso acesso, String orgao, int exercicio, int id_ficha, int id_empenho,
            String data, boolean homologa) {
        double[] v = getOrcadaDespesaContabil(acesso.getConexao(), orgao, exercicio, id_ficha, null);
        v[1] -= dbl(acesso.getConexao(), DESPESA_EMPENHO + "ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_EMPENHO = ? AND TIPO_DESPESA IN ('EMO', 'EOA')",
                orgao, exercicio, id_empenho);
        return v;
    }

    /** {dotação, empenhado} of the ficha without reservations, the empenho id_empenho left out. */
    public static double[] getOrcadaDespesaContabilSemReserva(Acesso acesso, String orgao, int exercicio, int id_ficha, int id_empenho,
            String data) throws SQLException {
        Connection c = acesso.getConexao();
        return new double[]{dotacao(c, orgao, exercicio, id_ficha, data), empenhado(c, orgao, exercicio, id_ficha, data, "'EMO', 'EOA'")
            - dbl(c, DESPESA_EMPENHO + "ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_EMPENHO = ? AND TIPO_DESPESA IN ('EMO', 'EOA')", orgao, exercicio, id_empenho)};
    }

    /** {dotação, empenhado + compras em aberto} of the ficha. */
    public static double[] getOrcadaDespesaCompra(Connection c, String orgao, int exercicio, int id_ficha) {
        return new double[]{dotacao(c, orgao, exercicio, id_ficha, null),
            empenhado(c, orgao, exercicio, id_ficha, null, "'EMO', 'EOA'") + getVlCompraAberto(c, orgao, exercicio, id_ficha)};
    }

    public static double[] getOrcadaDespesaCompra(Acesso acesso, String orgao, int exercicio, int id_ficha, String data) {
        Connection c = acesso.getConexao();
        return new double[]{dotacao(c, orgao, exercicio, id_ficha, data),
            empenhado(c, orgao, exercicio, id_ficha, data, "'EMO', 'EOA'") + getVlCompraAberto(c, orgao, exercicio, id_ficha)};
    }

    /** {dotação without the credit id_credito, empenhado + requisições em aberto}. */
    public static double[] getOrcadaDespesaRcmsExcetoCredito(Acesso acesso, String orgao, int exercicio, int id_ficha, String data, int mes,
            boolean mensal, int id_credito) {
        Connection c = acesso.getConexao();
        double cred = dbl(c, "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_CREDITO WHERE ID_CREDITO = ? AND ID_FICHA = ? AND ID_EXERCICIO = ?"
                + " AND ID_ORGAO = ?", id_credito, id_ficha, exercicio, orgao);
        return new double[]{dotacao(c, orgao, exercicio, id_ficha, data) - cred,
            empenhado(c, orgao, exercicio, id_ficha, data, "'EMO', 'EOA'") + getVlRcmsAberto(acesso, orgao, exercicio, id_ficha)};
    }

    /** Purchases of the ficha not yet committed (COMPRA without an empenho, not excluded). */
    public static double getVlCompraAberto(Connection c, String orgao, int exercicio, int id_ficha) {
        return dbl(c, "SELECT COALESCE(SUM(I.QUANTIDADE * I.VL_UNITARIO), 0) FROM COMPRA C INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA"
                + " AND I.ID_ORGAO = C.ID_ORGAO AND I.ID_EXERCICIO = C.ID_EXERCICIO WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.ID_FICHA = ?"
                + " AND COALESCE(C.EXCLUIDA, 'N') <> 'S' AND NOT EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = C.ID_COMPRA"
                + " AND E.ID_ORGAO = C.ID_ORGAO AND E.ID_EXERCICIO = C.ID_EXERCICIO)", orgao, exercicio, id_ficha);
    }

    /** Requisitions of the ficha not yet turned into a purchase. */
    public static double getVlRcmsAberto(Acesso acesso, String orgao, int exercicio, int id_ficha) {
        return dbl(acesso.getConexao(), "SELECT COALESCE(SUM(I.QUANTIDADE * I.VL_UNITARIO), 0) FROM RCMS R INNER JOIN RCMS_ITEM I"
                + " ON I.ID_RCMS = R.ID_RCMS AND I.ID_ORGAO = R.ID_ORGAO AND I.ID_EXERCICIO = R.ID_EXERCICIO WHERE R.ID_ORGAO = ?"
                + " AND R.ID_EXERCICIO = ? AND R.ID_FICHA = ? AND NOT EXISTS (SELECT 1 FROM COMPRA C WHERE C.ID_RCMS = R.ID_RCMS"
                + " AND C.ID_ORGAO = R.ID_ORGAO AND C.ID_EXERCICIO = R.ID_EXERCICIO)", orgao, exercicio, id_ficha);
    }

    /** Free balance of the ficha: dotação less empenhado and reserved. */
    public static double getSaldoFichaDisponivel(Acesso acesso, int id_ficha, int exercicio, String orgao) {
        double[] v = getOrcadaDespesaContabil(acesso.getConexao(), orgao, exercicio, id_ficha, null);
        return v[0] - v[1];
    }

    /** Supplementary credits of the exercise, personnel (element 31) excluded. */
    public static double getSuplementadoTotalSemPessoal(Acesso acesso, String orgao, int exercicio) {
        return dbl(acesso.getConexao(), "SELECT COALESCE(SUM(C.VALOR), 0) FROM CONTABIL_CREDITO C INNER JOIN CONTABIL_FICHA_DESPESA F"
                + " ON F.ID_FICHA = C.ID_FICHA AND F.ID_EXERCICIO = C.ID_EXERCICIO AND F.ID_ORGAO = C.ID_ORGAO INNER JOIN CONTABIL_DESPESA D"
                + " ON D.ID_REGDESPESA = F.ID_REGDESPESA WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.VALOR > 0"
                + " AND COALESCE(C.CREDITO_ADICIONAL, 1) = 1 AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) <> '31'", orgao, exercicio);
    }

    /** Whether the element (ID_DESPESA) belongs to the ficha's element of expense. */
    public static boolean subelementoPertenceFicha(int id_ficha, String id_despesa, int exercicio, String orgao, Acesso acesso) {
        String el = str(acesso.getConexao(), "SELECT D.ID_DESPESA FROM CONTABIL_FICHA_DESPESA F INNER JOIN CONTABIL_DESPESA D"
                + " ON D.ID_REGDESPESA = F.ID_REGDESPESA WHERE F.ID_FICHA = ? AND F.ID_EXERCICIO = ? AND F.ID_ORGAO = ?", id_ficha, exercicio, orgao);
        if (el == null || id_despesa == null) {
            return false;
        }
        String raiz = el.replaceAll("0+$", "");
        return id_despesa.startsWith(raiz);
    }

    /** {ID_REGPLANO, ID_CONTRAPARTIDA, ID_DESPESA_SIOPE} of the desdobramento (level 6); null when it is not found. */
    public static String[] infDesdobramentoSub(Connection c, int exercicio, String id_despesa) {
        Object[] r = linha(c, "SELECT ID_REGPLANO, ID_CONTRAPARTIDA, ID_DESPESA_SIOPE FROM CONTABIL_DESPESA WHERE ID_DESPESA = ? AND ID_EXERCICIO = ? AND NIVEL = 6",
                id_despesa, exercicio);
        if (r == null) {
            return null;
        }
        return new String[]{r[0] == null ? null : r[0].toString().trim(), r[1] == null ? null : r[1].toString().trim(),
            r[2] == null ? null : r[2].toString().trim()};
    }

    // ---------------------------------------------------------------- bank accounts and resources

    /** {deposits, withdrawals} of the bank account in the exercise (apenasAnterior: only the balance brought forward). */
    public static double[] getVlConta(Acesso acesso, int id_conta, String orgao, int exercicio, boolean apenasAnterior) {
        Connection c = acesso.getConexao();
        String cond = " AND ID_CONTA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?" + (apenasAnterior ? " AND TRANSF_ANTERIOR = 'S'" : "");
        return new double[]{dbl(c, "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_MOVIMENTO_BANCO WHERE ESPECIE = 'D'" + cond, id_conta, orgao, exercicio),
            dbl(c, "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_MOVIMENTO_BANCO WHERE ESPECIE = 'R'" + cond, id_conta, orgao, exercicio)};
    }

    public static double getVlContaDisponivel(int id_conta, Acesso acesso, String orgao, int exercicio) {
        double[] v = getVlConta(acesso, id_conta, orgao, exercicio, false);
        return v[0] - v[1];
    }

    public static String getIdRecurso(Acesso acesso, String orgao, int id_conta) {
        return str(acesso.getConexao(), "SELECT ID_RECURSO FROM CONTABIL_CONTA WHERE ID_CONTA = ? AND ID_ORGAO = ?", id_conta, orgao);
    }

    /** Financial balance of the aplicação (ledger of the disponibilidade accounts by recurso, 821/822 control). */
    public static double saldoRecurso(Connection c, String id_aplicacao, int exercicio, String orgao, int mes) {
        return dbl(c, "SELECT COALESCE(SUM(CASE WHEN P.ID_PLANO LIKE '821%' THEN D.VALOR ELSE 0 END), 0) FROM CONTABIL_DIARIO D"
                + " INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CREDORA WHERE D.ID_APLICACAO = ? AND D.ID_EXERCICIO = ?"
                + " AND D.ID_ORGAO = ? AND (? = 0 OR D.MES <= ?)", id_aplicacao, exercicio, orgao, mes, mes)
                - dbl(c, "SELECT COALESCE(SUM(CASE WHEN P.ID_PLANO LIKE '821%' THEN D.VALOR ELSE 0 END), 0) FROM CONTABIL_DIARIO D"
                + " INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_DEVEDORA WHERE D.ID_APLICACAO = ? AND D.ID_EXERCICIO = ?"
                + " AND D.ID_ORGAO = ? AND (? = 0 OR D.MES <= ?)", id_aplicacao, exercicio, orgao, mes, mes);
    }

    /** Superávit credits of the ficha (ID_TIPOCRED 1) less what it has committed. */
    public static double saldoSuperavit(Connection c, int id_ficha, int exercicio, String orgao) {
        return credito(c, orgao, exercicio, id_ficha, "ID_TIPOCRED = 1", null) - empenhado(c, orgao, exercicio, id_ficha, null, "'EMO', 'EOA'");
    }

    /** Revenue ficha flagged as deduction (REDUTOR). orgao comes quoted. */
    public static boolean isRedutora(String id_ficha, int exercicio, String orgao, Acesso acesso) {
        return "S".equals(str(acesso.getConexao(), "SELECT REDUTOR FROM CONTABIL_FICHA_RECEITA WHERE ID_FICHA = ? AND ID_EXERCICIO = ?"
                + " AND ID_ORGAO = ?", Util.extrairInteiro(id_ficha), exercicio, orgao.replace("'", "")));
    }

    /** The MSC fontes de recurso in use (FONTE_RECURSO_DALLELIX of the recursos). */
    public static void preencherDallelix(JComboBox combo, Acesso acesso, int exercicio) {
        preencher(combo, acesso, "SELECT FONTE_RECURSO_DALLELIX, MIN(NOME) FROM CONTABIL_RECURSO WHERE FONTE_RECURSO_DALLELIX IS NOT NULL"
                + " GROUP BY FONTE_RECURSO_DALLELIX ORDER BY 1");
    }

    /** The complementos de fonte in use by the fichas of the exercise (CF_DALLELIX). */
    public static void preencherComplementoFonteDallelix(JComboBox combo, Acesso acesso, int exercicio) {
        preencher(combo, acesso, "SELECT DISTINCT CF_DALLELIX, CF_DALLELIX FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = ?"
                + " AND CF_DALLELIX IS NOT NULL ORDER BY 1", exercicio);
    }

    @SuppressWarnings("unchecked")
    static void preencher(JComboBox combo, Acesso acesso, String sql, Object... p) {
        combo.removeAllItems();
        for (Object[] r : linhas(acesso.getConexao(), sql, p)) {
            combo.addItem(new componente.CampoValor(r[0].toString().trim() + " - " + r[1], r[0].toString().trim()));
        }
    }

    // ---------------------------------------------------------------- reports and notes

    public static String getNotaExplicativaPorNome(Acesso acesso, String orgao, int exercicio, String relatorio, boolean consolidado) {
        StringBuilder s = new StringBuilder();
        for (Object[] r : linhas(acesso.getConexao(), "SELECT NOTA_EXPLICATIVA FROM CONTABIL_NOTA_EXPLICATIVA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?"
                + " AND RELATORIO = ? ORDER BY ID_NOTA_EXPLICATIVA", orgao, exercicio, relatorio)) {
            if (r[0] != null) {
                s.append(s.length() > 0 ? "\n" : "").append(r[0].toString().trim());
            }
        }
        return s.toString();
    }

    /** ID of the transparency report type by name; registered with id_padrao when missing. */
    public static int getIdTipoRelTransp(Connection c, String nome, int id_padrao) {
        Object id = valor(c, "SELECT ID FROM CONTABIL_TIPO_RELATORIO WHERE NOME_RELATORIO = ?", nome);
        if (id != null) {
            return Util.extrairInteiro(id);
        }
        try {
            atualizar(c, "INSERT INTO CONTABIL_TIPO_RELATORIO (ID, NOME_RELATORIO) VALUES (?, ?)", id_padrao, nome);
            if (!c.getAutoCommit()) {
                c.commit();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return id_padrao;
    }

    /** Keeps the printed report as PDF for the transparency portal (one per órgão, exercise, month and type). */
    public static void inserirRelatorioTransp(Acesso acesso, JasperPrint impressao, int exercicio, int mes, String orgao, Integer tipo,
            String usuario) {
        byte[] pdf;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JasperExportManager.exportReportToPdfStream(impressao, out);
            pdf = out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        emTransacao(acesso, c -> {
            atualizar(c, "DELETE FROM CONTABIL_RELATORIO_TRANSP WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND MES = ? AND ID_TIPO = ?",
                    orgao, exercicio, mes, tipo);
            atualizar(c, "INSERT INTO CONTABIL_RELATORIO_TRANSP (ID_ORGAO, ID_EXERCICIO, MES, ID_TIPO, RELATORIO, USUARIO, HORARIO)"
                    + " VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", orgao, exercicio, mes, tipo, pdf, usuario);
        });
    }

    /** SIOPS blocks (CONTABIL_SIOPS) of the previous exercise copied into the exercise, when it has none or substituir. */
    public static void inserirBlocosSiopsNoExercicio(Acesso acesso, int exercicio, boolean substituir) throws SQLException {
        Connection c = acesso.novaTransacao();
        try {
            if (substituir) {
                atualizar(c, "DELETE FROM CONTABIL_SIOPS WHERE ID_EXERCICIO = ?", exercicio);
            }
            if (!existe(c, "SELECT 1 FROM CONTABIL_SIOPS WHERE ID_EXERCICIO = ?", exercicio)) {
                int base = inteiro(c, "SELECT COALESCE(MAX(ID_SIOPS), 0) FROM CONTABIL_SIOPS");
                int menor = inteiro(c, "SELECT COALESCE(MIN(ID_SIOPS), 0) FROM CONTABIL_SIOPS WHERE ID_EXERCICIO = ?", exercicio - 1);
                int d = base - menor + 1;
                for (Object[] r : consultar(c, "SELECT ID_SIOPS, ID_BLOCO, DESCRICAO, ID_PARENTE, NIVEL FROM CONTABIL_SIOPS WHERE ID_EXERCICIO = ?"
                        + " ORDER BY ID_SIOPS", exercicio - 1)) {
                    atualizar(c, "INSERT INTO CONTABIL_SIOPS (ID_SIOPS, ID_EXERCICIO, ID_BLOCO, DESCRICAO, ID_PARENTE, NIVEL) VALUES (?, ?, ?, ?, ?, ?)",
                            Util.extrairInteiro(r[0]) + d, exercicio, r[1], r[2], r[3] == null ? null : Util.extrairInteiro(r[3]) + d, r[4]);
                }
            }
            c.commit();
        } finally {
            c.close();
        }
    }

    /** SIOPE revenue codes (code → name) of the national SIOPE table, read from the resource /comum/receita_siope.txt (code;name lines). */
    public static HashMap<String, String> getReceitaSiopeValida() {
        HashMap<String, String> out = new java.util.LinkedHashMap<>();
        java.io.InputStream in = Funcao.class.getResourceAsStream("/comum/receita_siope.txt");
        if (in != null) {
            try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null;) {
                    int i = l.indexOf(';');
                    if (i > 0) {
                        out.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
                    }
                }
            } catch (java.io.IOException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return out;
    }
}
