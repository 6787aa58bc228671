/*
 * Builds the consolidated Anexo II rows. The constructor settles the date range once. getDados
 * then optionally loads the signatures and asks despesa for one group labelled CONSOLIDADO,
 * detailed by elemento, over that range.
 */
package relatorio.balanco;

import componente.Acesso;

import componente.Util;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * Anexo II of Lei 4.320, expense according to the economic categories consolidated over the
 * organs of condicao: the expense committed by elemento in the exercise or in the period.
 */
public class RptAnexoII_consolidado extends RptConsultaSql {

    private final String condicao;
    private final boolean assinatura;
    private final java.sql.Date inicio;
    private final java.sql.Date fim;

    public RptAnexoII_consolidado(Acesso acesso, String orgao, Boolean visualizar, String condicao, Boolean periodo, String data1,
            String data2, Component dlg, boolean assinatura) {
        super(dlg, acesso, visualizar, "bal_anexoII_despesa", "ANEXO II - DEMONSTRAÇÃO DA DESPESA SEGUNDO AS CATEGORIAS ECONÔMICAS"
                + " - CONSOLIDADO", null);
        this.condicao = condicao;
        this.assinatura = assinatura;
        // A null periodo counts as false, so the report then covers the whole exercise and data1
        // and data2 are not read.
        boolean p = periodo != null && periodo;
        inicio = p ? data(data1, inicioExercicio()) : inicioExercicio();
        fim = p ? data(data2, fimExercicio()) : fimExercicio();
        // The subtitle names the period only when one was asked for; for the whole exercise it
        // stays empty.
        subtitulo = p ? "PERÍODO DE " + Util.parseSqlToBrDate(inicio) + " A " + Util.parseSqlToBrDate(fim) : "";
        nomeTransp = "Anexo II - Demonstração da despesa por categoria - consolidado";
        idTransp = 53;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        if (assinatura) {
            assinaturas();
        }
        // The quoted literal gives every row the same group label instead of one label per unit.
        return despesa("'CONSOLIDADO'", "D.ID_DESPESA", "D.NOME", condicao, "", inicio, fim, "", "");
    }
}
