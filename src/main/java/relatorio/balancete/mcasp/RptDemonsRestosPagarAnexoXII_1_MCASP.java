/*
 * Fills the report parameters of the anexo 12.1. getDados zeroes the 30 value cells, sums diário
 * movements per conta and despesa group up to the month, and routes each sum to its column and
 * line. The values travel as parameters, not rows, and the only data row carries a one-item
 * subreport source holding the exercício. orgao is an SQL list pasted into IN (...) and shared by
 * the saldo query and the query for órgão names.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import relatorio.RptConsultaSql;

/**
 * Anexo 12.1 - demonstrativo de execução dos restos a pagar não processados, pelos saldos do diário
 * até o mês (12 e 13 incluem o encerramento), no layout do anexo 12.1: colunas C (inscritos em
 * 31/12 do exercício anterior, 5.3.1.2), D (inscritos em exercícios anteriores, 5.3.1.7), E
 * (liquidados, 8.9.6.2.2.02 e 03), F (pagos, 8.9.6.2.2.03) e G (cancelados, 8.9.6.2.2.04) nas
 * linhas 11, 12, 13 (despesas correntes 31, 32, 33) e 16, 17, 18 (de capital 44, 45, 46).
 */
public class RptDemonsRestosPagarAnexoXII_1_MCASP extends RptConsultaSql {

    /**
     * GRUPOS[i], the first two digits of the despesa code, maps to LINHAS[i], so both arrays must
     * keep the same length and order. For example, group '44' is index 3 and goes to line '16'.
     */
    private static final String[] GRUPOS = {"31", "32", "33", "44", "45", "46"};
    private static final String[] LINHAS = {"11", "12", "13", "16", "17", "18"};
    private final int mes;
    private final String orgao;

    public RptDemonsRestosPagarAnexoXII_1_MCASP(Acesso acesso, Boolean visualizar, int mes, String orgao) {
        super(null, acesso, visualizar, "bal_anexo12_1_Despesas",
                "ANEXO 12.1 - DEMONSTRATIVO DE EXECUÇÃO DE RESTOS A PAGAR NÃO PROCESSADOS", null);
        this.mes = mes;
        this.orgao = orgao;
        nomeTransp = "Anexo 12.1 - Demonstrativo de execução de restos a pagar não processados";
        idTransp = 66;
        mesTransp = mes;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        assinaturas();
        // Every cell starts at 0, so a line with no movement prints 0 and somar always adds to a
        // number.
        for (String c : new String[]{"C", "D", "E", "F", "G"}) {
            for (String l : LINHAS) {
                parametros.put(c + l, 0d);
            }
        }
        // %1$s tags each half with its side, and %2$s picks the debit or credit conta column. '%%'
        // becomes one '%' after String.format, giving LIKE '5312%'.
        String base = "SELECT SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) AS GRUPO, P.ID_PLANO AS CONTA, SUM(D.VALOR) AS VALOR, '%1$s' AS LADO\n"
                + "FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.%2$s\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = D.ID_FICHA AND F.ID_ORGAO = D.ID_ORGAO AND F.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                + "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "WHERE D.ID_EXERCICIO = ? AND D.ID_ORGAO IN (" + orgao + ") AND D.MES <= ?\n"
                + "AND (P.ID_PLANO LIKE '5312%%' OR P.ID_PLANO LIKE '5317%%' OR P.ID_PLANO LIKE '89622%%')\n"
                + "GROUP BY SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2), P.ID_PLANO";
        // Months 12 and above read up to diário month 13, so the closing entries count. For
        // example, mes 12 gives limite 13 and mes 5 gives 5.
        int limite = mes >= 12 ? 13 : mes;
        // The values repeat exercício and limite for each half of the UNION ALL. The debits and
        // credits of one conta arrive as separate rows.
        List<Map<String, Object>> saldos = consultar(String.format(base, "D", "ID_DEVEDORA") + "\nUNION ALL\n" + String.format(base, "C", "ID_CREDORA"),
                Global.exercicio, limite, Global.exercicio, limite);
        for (Map<String, Object> s : saldos) {
            String conta = Util.extrairStr(s.get("CONTA")), grupo = Util.extrairStr(s.get("GRUPO"));
            // Rows whose group is not one of GRUPOS are skipped.
            int i = java.util.Arrays.asList(GRUPOS).indexOf(grupo);
            if (i < 0) {
                continue;
            }
            // contas de natureza devedora (5) somam os débitos; as de controle (8) somam os créditos
            double v = dbl(s.get("VALOR")) * ("D".equals(s.get("LADO")) == conta.startsWith("5") ? 1 : -1);
            if (conta.startsWith("5312")) {
                somar("C" + LINHAS[i], v);
            } else if (conta.startsWith("5317")) {
                somar("D" + LINHAS[i], v);
            } else if (conta.startsWith("8962202") || conta.startsWith("8962203")) {
                somar("E" + LINHAS[i], v);
                if (conta.startsWith("8962203")) {
                    somar("F" + LINHAS[i], v);
                }
            } else if (conta.startsWith("8962204")) {
                somar("G" + LINHAS[i], v);
            }
        }
        // Only mes 13 prints as BALANÇO. mes 12 prints the month name, even though limite then
        // includes month 13.
        parametros.put("mes", mes >= 13 ? "BALANÇO" : Util.getNomeMes(mes));
        // The poder follows the current Global órgão, not the orgao list. An id starting with '01'
        // gives LEGISLATIVO.
        parametros.put("poder", Global.Orgao.id.startsWith("01") ? "LEGISLATIVO" : "EXECUTIVO");
        String nomes = "";
        // Each órgão line ends in a newline, the last one included.
        for (Map<String, Object> o : consultar("SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") ORDER BY 1")) {
            nomes += Util.mascarar("##.##.##", Util.extrairStr(o.get("ID_ORGAO"))) + " - " + Util.extrairStr(o.get("NOME")) + "\n";
        }
        parametros.put("nome_orgao", nomes);
        Map<String, Object> exercicio = new HashMap<>();
        exercicio.put("exercicio", String.valueOf(Global.exercicio));
        Map<String, Object> linha = new HashMap<>();
        // The single row's listar field is a subreport source with one map that holds the
        // exercício as text.
        linha.put("listar", new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(Collections.singletonList(exercicio))));
        return new ArrayList<>(Collections.singletonList(linha));
    }

    /**
     * Adds v to the running total of the cell, which getDados zeroed beforehand.
     */
    private void somar(String chave, double v) {
        parametros.put(chave, dbl(parametros.get(chave)) + v);
    }
}
