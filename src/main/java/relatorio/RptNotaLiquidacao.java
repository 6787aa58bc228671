/*
 * Passes the caller's SELECT to the emissao_documento layout under a liquidation-note title and
 * the caller's subtitle.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Note of liquidation: one document for each liquidation the caller's SELECT returns. */
public class RptNotaLiquidacao extends RptConsultaSql {

    public RptNotaLiquidacao(Component dlg, Acesso acesso, boolean visualizar, String sql, String subtitulo, String complemento) {
        // complemento is appended directly, so it must carry its own leading space or separator.
        super(dlg, acesso, visualizar, "emissao_documento", "NOTA DE LIQUIDAÇÃO" + complemento, sql);
        this.subtitulo = subtitulo;
    }
}
