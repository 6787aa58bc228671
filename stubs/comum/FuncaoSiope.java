/*
 * Replacement written for this program: the SIOPE (education spending) figures of the maker's
 * comum library. Budgeted, credited, committed, liquidated and paid values per ficha or element of
 * expense, revenues by SIOPE code and the SIOPE tables of the program (CONTABIL_SUBFUNCAO_SIOPE,
 * CONTABIL_DESPESA_SIOPE, CONTABIL_RECEITA_SIOPE, CONTABIL_RECEITA_SYRIRIA_SIOPE). The conditions
 * the report passes (on FD = CONTABIL_FICHA_DESPESA and D = CONTABIL_DESPESA) and its órgão list
 * (quoted ids) go into the SQL as given; the other values are parameters.
 */
package comum;

import componente.Acesso;
import componente.Util;
import eddydata.sql.Conjunto;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FuncaoSiope {

    private final Acesso acesso;

    public FuncaoSiope(Acesso acesso) {
        this.acesso = acesso;
    }

    private Connection c() {
        return acesso.getConexao();
    }

    private static String lista(List<Object[]> l) {
        StringBuilder s = new StringBuilder();
        for (Object[] r : l) {
            s.append(s.length() > 0 ? ", " : "").append(Util.quotarStr(r[0].toString().trim()));
        }
        return s.toString();
    }

    private static String orgaos(String orgao) {
        return orgao.contains("'") ? orgao : Util.quotarStr(orgao);
    }

    // ---------------------------------------------------------------- tables

    /** SIOPE revenue codes of the exercise (code → name) added to the map (a new one when null), which is returned. */
    public LinkedHashMap<String, String> preencherMapReceita(LinkedHashMap<String, String> map, int exercicio, String orgao) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        for (Object[] r : Funcao.linhas(c(), "SELECT DISTINCT ID_RECEITA_SIOPE, NOME FROM CONTABIL_RECEITA_SIOPE WHERE ID_EXERCICIO = ?"
                + " AND ID_ORGAO IN (" + orgaos(orgao) + ") ORDER BY 1", exercicio)) {
            map.put(r[0].toString().trim(), r[1] == null ? "" : r[1].toString().trim());
        }
        return map;
    }

    /** SIOPE subfunções (id → name). */
    public HashMap<String, String> getMapa() throws SQLException {
        HashMap<String, String> m = new LinkedHashMap<>();
        for (Object[] r : Funcao.linhas(c(), "SELECT ID_SUBFUNCAO_SIOPE, NOME FROM CONTABIL_SUBFUNCAO_SIOPE ORDER BY 1")) {
            m.put(r[0].toString().trim(), r[1] == null ? "" : r[1].toString().trim());
        }
        return m;
    }

    /** SIOPE expense codes in the register. */
    public Conjunto getMapaDespesas() throws SQLException {
        Conjunto c = new Conjunto();
        for (Object[] r : Funcao.linhas(c(), "SELECT DISTINCT ID_DESPESA_SIOPE FROM CONTABIL_DESPESA_SIOPE ORDER BY 1")) {
            c.addElemento(r[0].toString().trim());
        }
        return c;
    }

    /** Subclassifications used by the fichas (code → code). */
    public HashMap<String, String> getClassificacaoSubfuncao() throws SQLException {
        HashMap<String, String> m = new LinkedHashMap<>();
        for (Object[] r : Funcao.linhas(c(), "SELECT DISTINCT ID_SUBCLA_SIOPE FROM CONTABIL_FICHA_DESPESA WHERE ID_SUBCLA_SIOPE IS NOT NULL ORDER BY 1")) {
            m.put(r[0].toString().trim(), r[0].toString().trim());
        }
        return m;
    }

    /** Whether some ficha has this subfunção with this subclassification. */
    public boolean verificarClassificacao(String subfuncao, String classificacao) throws SQLException {
        return Funcao.existe(c(), "SELECT 1 FROM CONTABIL_FICHA_DESPESA WHERE ID_SUBFUNCAO_SIOPE = ? AND ID_SUBCLA_SIOPE = ?", subfuncao, classificacao);
    }

    /** Spreadsheet of a subfunção and subclassification: tipo 2 its code, tipo 1 its heading; "" when the subfunção is unknown. */
    public String getCabCodPlanilha(String subfuncao, int tipo, String classificacao) throws SQLException {
        String nome = Funcao.str(c(), "SELECT NOME FROM CONTABIL_SUBFUNCAO_SIOPE WHERE ID_SUBFUNCAO_SIOPE = ?", subfuncao);
        if (nome == null) {
            return "";
        }
        return tipo == 2 ? subfuncao.substring(0, Math.min(3, subfuncao.length())) + classificacao : nome + " - " + classificacao;
    }

    /** SIOPE expense codes of the exercise (code → name). */
    public HashMap<String, String> getDespesasSiope(int exercicio, String orgao) throws SQLException {
        HashMap<String, String> m = new LinkedHashMap<>();
        for (Object[] r : Funcao.linhas(c(), "SELECT ID_DESPESA_SIOPE, MIN(NOME) FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = ?"
                + " AND ID_ORGAO IN (" + orgaos(orgao) + ") GROUP BY ID_DESPESA_SIOPE ORDER BY 1", exercicio)) {
            m.put(r[0].toString().trim(), r[1] == null ? "" : r[1].toString().trim());
        }
        return m;
    }

    /** SIOPE codes whose budget is computed (CALCULAR_ORCADA). */
    public List despesasCheckOrcada(int exercicio, String orgao) throws SQLException {
        List<String> l = new ArrayList<>();
        for (Object[] r : Funcao.linhas(c(), "SELECT DISTINCT ID_DESPESA_SIOPE FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = ?"
                + " AND ID_ORGAO IN (" + orgaos(orgao) + ") AND CALCULAR_ORCADA = 'S'", exercicio)) {
            l.add(r[0].toString().trim());
        }
        return l;
    }

    public boolean calcularOrcada(String codigo, int exercicio, String orgao) throws SQLException {
        return despesasCheckOrcada(exercicio, orgao).contains(codigo);
    }

    /** Significant length of an expense code: trailing pairs of zeros left out. */
    public int getLengthDespesa(String codigo) throws SQLException {
        String s = codigo;
        while (s.length() > 2 && s.endsWith("00")) {
            s = s.substring(0, s.length() - 2);
        }
        return s.length();
    }

    /** Quoted ids of the elements of expense (ID_DESPESA) starting with the code. */
    public String getDespesas(String codigo) throws SQLException {
        return lista(Funcao.linhas(c(), "SELECT DISTINCT ID_DESPESA FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE ?", codigo + "%"));
    }

    private String aplicacoes(String filtro) {
        return lista(Funcao.linhas(c(), "SELECT ID_RECURSO FROM CONTABIL_RECURSO WHERE UPPER(NOME) CONTAINING 'FUNDEB'" + filtro + " ORDER BY 1"));
    }

    /** Quoted aplicações of the FUNDEB for the magistério. */
    public String getAplicacaoFundebMagisterio() throws SQLException {
        return aplicacoes(" AND UPPER(NOME) CONTAINING 'MAGIST'");
    }

    public String getAplicacaoFundebOutros() throws SQLException {
        return aplicacoes(" AND NOT UPPER(NOME) CONTAINING 'MAGIST'");
    }

    private String fichas(String aplicacoes, String orgao, int exercicio, String condicao) {
        String l = aplicacoes.isEmpty() ? "" : lista(Funcao.linhas(c(), "SELECT DISTINCT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD"
                + " WHERE FD.ID_EXERCICIO = ? AND FD.ID_ORGAO IN (" + orgaos(orgao) + ") AND FD.ID_APLICACAO IN (" + aplicacoes + ")\n" + condicao, exercicio));
        return l.isEmpty() ? "\nAND 1 = 0" : "\nAND FD.ID_FICHA IN (" + l + ")";
    }

    /** Condition on the fichas of the magistério aplicações. */
    public String getFichasFundebMagisterio(String aplicacoes, String orgao, int exercicio, String condicao) throws SQLException {
        return fichas(aplicacoes, orgao, exercicio, condicao);
    }

    public String getFichasFundebOutros(String aplicacoes, String orgao, int exercicio, String condicao) throws SQLException {
        return fichas(aplicacoes, orgao, exercicio, condicao);
    }

    // ---------------------------------------------------------------- budget

    private Double previsao(String condicao, int exercicio, String despesas, String orgao, String aplicacoes) {
        return Funcao.dbl(c(), "SELECT COALESCE(SUM(FD.VL_ORCADA), 0) FROM CONTABIL_FICHA_DESPESA FD INNER JOIN CONTABIL_DESPESA D"
                + " ON D.ID_REGDESPESA = FD.ID_REGDESPESA WHERE FD.ID_EXERCICIO = ? AND FD.ID_ORGAO IN (" + orgaos(orgao) + ")\n" + despesas
                + (aplicacoes == null ? "" : "\nAND FD.ID_APLICACAO IN (" + aplicacoes + ")") + "\n" + condicao, exercicio);
    }

    public Double getPrevisao(String condicao, int exercicio, String codigo, String orgao) throws SQLException {
        return previsao(condicao, exercicio, "AND D.ID_DESPESA LIKE '" + codigo.replace("'", "") + "%'", orgao, null);
    }

    public Double getPrevisao(String condicao, int exercicio, String codigo, String orgao, String aplicacoes) throws SQLException {
        return previsao(condicao, exercicio, "AND D.ID_DESPESA LIKE '" + codigo.replace("'", "") + "%'", orgao, aplicacoes);
    }

    public Double getPrevisaoDespesas(String condicao, int exercicio, String despesas, String orgao) throws SQLException {
        return despesas.isEmpty() ? 0D : previsao(condicao, exercicio, "AND D.ID_DESPESA IN (" + despesas + ")", orgao, null);
    }

    private Double credito(String condicao, String despesas, String orgao, int exercicio, String inicio, String fim, String aplicacoes) {
        return Funcao.dbl(c(), "SELECT COALESCE(SUM(C.VALOR), 0) FROM CONTABIL_CREDITO C INNER JOIN CONTABIL_FICHA_DESPESA FD"
                + " ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_EXERCICIO = C.ID_EXERCICIO AND FD.ID_ORGAO = C.ID_ORGAO INNER JOIN CONTABIL_DESPESA D"
                + " ON D.ID_REGDESPESA = FD.ID_REGDESPESA WHERE C.ID_EXERCICIO = ? AND C.ID_ORGAO IN (" + orgaos(orgao) + ") AND C.DATA <= ?\n"
                + despesas + (aplicacoes == null ? "" : "\nAND FD.ID_APLICACAO IN (" + aplicacoes + ")") + "\n" + condicao,
                exercicio, Funcao.ate(fim, exercicio));
    }

    /** Credits of the elements starting with the code up to the end of the period. */
    public Double getCredito(String condicao, String codigo, String orgao, int exercicio, boolean resto, int bimestre, String inicio, String fim) throws SQLException {
        return credito(condicao, "AND D.ID_DESPESA LIKE '" + codigo.replace("'", "") + "%'", orgao, exercicio, inicio, fim, null);
    }

    public Double getCredito(String condicao, String codigo, String orgao, int exercicio, boolean resto, int bimestre, String inicio, String fim,
            String aplicacoes) throws SQLException {
        return credito(condicao, "AND D.ID_DESPESA LIKE '" + codigo.replace("'", "") + "%'", orgao, exercicio, inicio, fim, aplicacoes);
    }

    public Double getCreditoDespesas(String condicao, String despesas, String orgao, int exercicio, boolean resto, int bimestre, String inicio,
            String fim) throws SQLException {
        return despesas.isEmpty() ? 0D : credito(condicao, "AND D.ID_DESPESA IN (" + despesas + ")", orgao, exercicio, inicio, fim, null);
    }

    // ---------------------------------------------------------------- execution

    private static final String EMPENHO = " FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA"
            + " AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.ID_ORGAO = E.ID_ORGAO INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO";

    /** Committed in the period (resto: the restos a pagar of earlier years, EMR). */
    private Double empenhada(String condicao, String orgao, int exercicio, boolean resto, String inicio, String fim) {
        return Funcao.dbl(c(), "SELECT COALESCE(SUM(E.VALOR), 0)" + EMPENHO + " WHERE E.ID_EXERCICIO = ? AND E.ID_ORGAO IN (" + orgaos(orgao) + ")"
                + " AND E.TIPO_DESPESA IN " + (resto ? "('EMR', 'ERA')" : "('EMO', 'EOA')") + " AND E.DATA BETWEEN ? AND ?\n" + condicao,
                exercicio, inicio(inicio, exercicio), Funcao.ate(fim, exercicio));
    }

    private Double liquidada(String condicao, String orgao, int exercicio, boolean resto, String inicio, String fim) {
        return Funcao.dbl(c(), "SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + EMPENHO.substring(" FROM CONTABIL_EMPENHO E".length()) + " WHERE E.ID_ORGAO IN (" + orgaos(orgao) + ") AND E.TIPO_DESPESA IN "
                + (resto ? "('EMR', 'SER')" : "('EMO', 'SEO')") + " AND " + (resto ? "E.ID_EXERCICIO < ?" : "E.ID_EXERCICIO = ?")
                + " AND L.DATA BETWEEN ? AND ?\n" + condicao, exercicio, inicio(inicio, exercicio), Funcao.ate(fim, exercicio));
    }

    /** Paid in the period; with a plan account (id_regplano) only the payments posted to it in the diary. */
    private Double paga(String condicao, String orgao, int exercicio, boolean resto, String inicio, String fim, int id_regplano) {
        return Funcao.dbl(c(), "SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + EMPENHO.substring(" FROM CONTABIL_EMPENHO E".length()) + " WHERE E.ID_ORGAO IN (" + orgaos(orgao) + ") AND E.TIPO_DESPESA IN "
                + (resto ? "('EMR', 'SER')" : "('EMO', 'SEO')") + " AND " + (resto ? "E.ID_EXERCICIO < ?" : "E.ID_EXERCICIO = ?")
                + " AND P.DATA BETWEEN ? AND ?" + (id_regplano == 0 ? "" : " AND EXISTS (SELECT 1 FROM CONTABIL_DIARIO DI WHERE DI.ID_LANCTO = P.ID_PAGTO"
                + " AND DI.ID_EXERCICIO = P.ID_EXERCICIO AND DI.ID_ORGAO = P.ID_ORGAO AND DI.ID_DEVEDORA = " + id_regplano + ")") + "\n" + condicao,
                exercicio, inicio(inicio, exercicio), Funcao.ate(fim, exercicio));
    }

    private static java.sql.Date inicio(String inicio, int exercicio) {
        java.sql.Date d = Funcao.dataSql(inicio);
        return d != null ? d : java.sql.Date.valueOf(exercicio + "-01-01");
    }

    public Double getEmpenhadaByDesdobramento(String condicao, String orgao, int exercicio, boolean resto, int bimestre, String inicio, String fim) throws SQLException {
        return empenhada(condicao, orgao, exercicio, resto, inicio, fim);
    }

    public Double getEmpenhadaByFicha(String condicao, String orgao, int exercicio, boolean resto, int bimestre, String inicio, String fim,
            String condicaoFichas) throws SQLException {
        return empenhada(condicao + condicaoFichas, orgao, exercicio, resto, inicio, fim);
    }

    public Double getLiquidadaByDesdobramento(String condicao, String orgao, int exercicio, boolean resto, int bimestre, String inicio, String fim) throws SQLException {
        return liquidada(condicao, orgao, exercicio, resto, inicio, fim);
    }

    public Double getLiquidadaByFicha(String condicao, String orgao, int exercicio, boolean resto, int bimestre, String inicio, String fim,
            String condicaoFichas) throws SQLException {
        return liquidada(condicao + condicaoFichas, orgao, exercicio, resto, inicio, fim);
    }

    public Double getPagamentoByDesdobramento(String condicao, String orgao, int exercicio, boolean resto, int bimestre, String inicio, String fim,
            int id_regplano) throws SQLException {
        return paga(condicao, orgao, exercicio, resto, inicio, fim, id_regplano);
    }

    public Double getPagamentoByFicha(String condicao, String orgao, int exercicio, boolean resto, int bimestre, String inicio, String fim,
            String condicaoFichas, int id_regplano) throws SQLException {
        return paga(condicao + condicaoFichas, orgao, exercicio, resto, inicio, fim, id_regplano);
    }

    // ---------------------------------------------------------------- revenue by SIOPE code

    private static final String FICHAS_RECEITA = " FROM CONTABIL_FICHA_RECEITA FR INNER JOIN CONTABIL_RECEITA_SYRIRIA_SIOPE RS"
            + " ON RS.ID_REGRECEITA = FR.ID_REGRECEITA AND RS.ID_EXERCICIO = FR.ID_EXERCICIO";

    /** Budgeted revenue of the SIOPE code. */
    public static BigDecimal getOrcadaReceitaSiope(Acesso acesso, String id_receita_siope, int exercicio, String orgao) throws SQLException {
        return BigDecimal.valueOf(Funcao.dbl(acesso.getConexao(), "SELECT COALESCE(SUM(FR.VL_ORCADA), 0)" + FICHAS_RECEITA
                + " WHERE RS.ID_RECEITA_SIOPE = ? AND FR.ID_EXERCICIO = ? AND FR.ID_ORGAO IN (" + orgaos(orgao) + ")", id_receita_siope, exercicio));
    }

    /** Budget of the SIOPE code for the exercise (the next year's budget when asked with exercicio + 1). */
    public static BigDecimal getPrevisaoSiope(Acesso acesso, String id_receita_siope, int exercicio, String orgao) throws SQLException {
        return getOrcadaReceitaSiope(acesso, id_receita_siope, exercicio, orgao);
    }

    /** Re-estimates (CONTABIL_PREVISAO_RECEITA especie A) of the SIOPE code up to the end of the period. */
    public static BigDecimal getExcessoSiope(Acesso acesso, String id_receita_siope, int exercicio, String orgao, Date inicio, Date fim,
            boolean periodo, int bimestre) throws SQLException {
        return BigDecimal.valueOf(Funcao.dbl(acesso.getConexao(), "SELECT COALESCE(SUM(PR.VALOR), 0) FROM CONTABIL_PREVISAO_RECEITA PR"
                + " INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = PR.ID_FICHA AND FR.ID_EXERCICIO = PR.ID_EXERCICIO AND FR.ID_ORGAO = PR.ID_ORGAO"
                + " INNER JOIN CONTABIL_RECEITA_SYRIRIA_SIOPE RS ON RS.ID_REGRECEITA = FR.ID_REGRECEITA AND RS.ID_EXERCICIO = FR.ID_EXERCICIO"
                + " WHERE RS.ID_RECEITA_SIOPE = ? AND PR.ID_EXERCICIO = ? AND PR.ID_ORGAO IN (" + orgaos(orgao) + ") AND PR.ESPECIE = 'A'"
                + " AND PR.MES <= ?", id_receita_siope, exercicio, fim == null ? 12 : Util.getMes(fim)));
    }

    /** Collected revenue of the SIOPE code in the period (from January when acumulado). */
    public static BigDecimal getReceitaSiope(Acesso acesso, String id_receita_siope, boolean acumulado, int bimestre, Date inicio, Date fim,
            int exercicio, String orgao) throws SQLException {
        return BigDecimal.valueOf(Funcao.dbl(acesso.getConexao(), "SELECT COALESCE(SUM(LR.VALOR), 0) FROM CONTABIL_LANCTO_RECEITA LR"
                + " INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = LR.ID_FICHA AND FR.ID_EXERCICIO = LR.ID_EXERCICIO AND FR.ID_ORGAO = LR.ID_ORGAO"
                + " INNER JOIN CONTABIL_RECEITA_SYRIRIA_SIOPE RS ON RS.ID_REGRECEITA = FR.ID_REGRECEITA AND RS.ID_EXERCICIO = FR.ID_EXERCICIO"
                + " WHERE RS.ID_RECEITA_SIOPE = ? AND LR.ID_EXERCICIO = ? AND LR.ID_ORGAO IN (" + orgaos(orgao) + ")"
                + " AND LR.TIPO IN ('REO', 'ROA') AND LR.DATA BETWEEN ? AND ?", id_receita_siope, exercicio,
                acumulado || inicio == null ? java.sql.Date.valueOf(exercicio + "-01-01") : inicio, fim == null ? Funcao.fimAno(exercicio) : fim));
    }
}
