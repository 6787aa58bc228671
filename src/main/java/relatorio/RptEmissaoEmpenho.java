/*
 * Runs the caller's query through RptConsultaSql. When saldoRecurso is set, it adds the balance of
 * each row's aplicação to that row before the rows are printed.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;

import java.util.List;
import java.util.Map;

import comum.Funcao;

import contabil.Global;

/**
 * Note of empenho: prints the document of each empenho the caller's SELECT returns (one page
 * each). With saldoRecurso the balance of the empenho's aplicação is printed on it.
 */
public class RptEmissaoEmpenho extends RptConsultaSql {

    private final boolean saldoRecurso;

    public RptEmissaoEmpenho(Component dlg, Acesso acesso, boolean visualizar, String sql, String titulo, String subtitulo,
            String tipoEmpenho, boolean saldoRecurso) {
        // An empty title becomes the restos title for tipoEmpenho EMR and the plain note title for
        // any other type, null included.
        super(dlg, acesso, visualizar, "emissao_documento", titulo.isEmpty()
                ? ("EMR".equals(tipoEmpenho) ? "NOTA DE EMPENHO DE RESTOS A PAGAR" : "NOTA DE EMPENHO") : titulo, sql);
        this.subtitulo = subtitulo;
        this.saldoRecurso = saldoRecurso;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        List<Map<String, Object>> linhas = super.getDados();
        if (saldoRecurso) {
            for (Map<String, Object> l : linhas) {
                Object aplicacao = l.get("ID_APLICACAO");
                // Rows without ID_APLICACAO get no SALDO_RECURSO entry. Each of the other rows
                // triggers its own balance lookup for the current exercise and organ.
                if (aplicacao != null) {
                    l.put("SALDO_RECURSO", Funcao.saldoRecurso(acesso.getConexao(), aplicacao.toString(), Global.exercicio, Global.Orgao.id, 0));
                }
            }
        }
        return linhas;
    }
}
