/*
 * Passes the caller's SELECT to the empenho_fornecedor_extra layout with the given title and
 * subtitle.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/**
 * Extra-budgetary payments by supplier or resource: the rows of the caller's SELECT (date,
 * empenho, ficha, supplier, item, value, resource), under its title.
 */
public class RptEmpenhoFornecedorExtra extends RptConsultaSql {

    public RptEmpenhoFornecedorExtra(Component dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo,
            String tipo, String periodo, int opcao) {
        // tipo, periodo and opcao are not passed on. Only the SQL, the title and the subtitle
        // reach the base report.
        super(dlg, acesso, visualizar, "empenho_fornecedor_extra", titulo, sql);
        this.subtitulo = subtitulo;
    }
}
