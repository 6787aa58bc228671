/*
 * Builds one address label per fornecedor for the órgão and exercise, for empenhos or, when tipo
 * is LEO, for their non-annulled liquidações, filtered by the period. ok() runs a single query
 * ordered by name and empenho. It folds the rows into one map entry per name, each holding the
 * address, the city line and the empenho numbers seen. The entries are then handed, in name order,
 * to the jasper layout as a map data source.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Address labels of the fornecedores of the empenhos (tipo EMO) or of the liquidações (tipo LEO)
 * of the period, one per fornecedor, with the numbers of their empenhos. Layout
 * /rpt/empenhoetiqueta.jasper.
 */
public class DlgEmpenhoEtiqueta extends DlgRelatorioMovimento {

    /**
     * "LEO" dates and selects the rows by the liquidação; any other value uses the empenho itself.
     */
    private final String tipo;

    public DlgEmpenhoEtiqueta(Acesso acesso, String titulo, String tipo) {
        super(acesso, titulo);
        this.tipo = tipo;
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        boolean liquidacao = "LEO".equals(tipo);
        String sql = "SELECT F.NOME, F.ENDERECO, F.NUMERO, F.BAIRRO, F.CIDADE, F.CEP, E.ID_EMPENHO FROM CONTABIL_EMPENHO E\n"
                + (liquidacao ? "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO AND L.ANULACAO = 'N'\n" : "")
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.TIPO_DESPESA IN ('EMO', 'SEO')\n" + periodo(liquidacao ? "L.DATA" : "E.DATA")
                + "ORDER BY F.NOME, E.ID_EMPENHO";
        // Keyed by fornecedor name, so two fornecedores with the same name share one label.
        // Insertion order keeps the ORDER BY F.NOME of the query.
        Map<String, Map<String, Object>> etiquetas = new java.util.LinkedHashMap<>();
        try {
            for (Object[] r : Formulario.consultar(acesso.getConexao(), sql, Global.Orgao.id, Global.exercicio)) {
                Map<String, Object> e = etiquetas.get(Util.extrairStr(r[0]));
                if (e == null) {
                    e = new HashMap<>();
                    e.put("NOME", Util.extrairStr(r[0]));
                    // Number and bairro are added only when present, e.g. "Rua A, 10 - Centro" or
                    // just "Rua A".
                    e.put("ENDERECO", Util.extrairStr(r[1]) + (r[2] == null ? "" : ", " + Util.extrairStr(r[2])) + (r[3] == null ? "" : " - " + Util.extrairStr(r[3])));
                    e.put("CIDADE", Util.extrairStr(r[4]) + (r[5] == null ? "" : "  CEP " + Util.extrairStr(r[5])));
                    e.put("EMPENHOS", "Empenho(s): " + Util.extrairStr(r[6]));
                    etiquetas.put(Util.extrairStr(r[0]), e);
                } else if (!e.get("EMPENHOS").toString().matches(".*\\b" + Util.extrairStr(r[6]) + "$")) {
                    e.put("EMPENHOS", e.get("EMPENHOS") + ", " + Util.extrairStr(r[6]));
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao buscar os fornecedores.", ex);
            return;
        }
        // No rows in the period means no label and no empty report.
        if (etiquetas.isEmpty()) {
            Util.mensagemAlerta("Nenhum fornecedor no período.");
            return;
        }
        Map<String, Object> p = new HashMap<>();
        p.put("TITULO", titulo);
        // The labels become the report rows in the order the names were first met.
        List<Map<String, ?>> dados = new ArrayList<>(etiquetas.values());
        exibirLayout("empenhoetiqueta", p, new JRMapCollectionDataSource(dados), visualizar);
    }
}
