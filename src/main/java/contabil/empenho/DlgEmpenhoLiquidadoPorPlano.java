/*
 * Lists the non-annulled liquidações of the exercise's own empenhos (EMO and SEO), filtered by the
 * period and, optionally, by the plan account the liquidação points to in ID_APLICACAO13. The
 * account combo is filled when the dialog is built. ok() then assembles SQL_LIQUIDACAO plus the
 * filters and hands it to RptListagemLiquidacao.
 */
package contabil.empenho;

import componente.Acesso;

import contabil.Global;

import javax.swing.JComboBox;

import relatorio.RptListagemLiquidacao;

/**
 * Listing of the liquidações of empenhos of the exercise by the plan account of the liquidação (its contrapartida), one account or all.
 */
public class DlgEmpenhoLiquidadoPorPlano extends DlgRelatorioMovimento {

    private final JComboBox cbPlano;

    public DlgEmpenhoLiquidadoPorPlano(java.awt.Component principal, Acesso acesso) {
        super(acesso, "EMPENHOS LIQUIDADOS POR CONTA");
        // Offers only accounts that some liquidação dated in the exercise's year uses; the empty
        // first item means all accounts.
        cbPlano = combo("SELECT DISTINCT P.ID_REGPLANO, P.ID_PLANO || ' - ' || P.NOME FROM CONTABIL_PLANO_CONTA P INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_APLICACAO13 = P.ID_REGPLANO"
                + " WHERE EXTRACT(YEAR FROM L.DATA) = ? ORDER BY 2", Global.exercicio);
        opcoes("Conta:", cbPlano);
        montar();
        setLocationRelativeTo(principal);
    }

    @Override
    protected void ok(boolean visualizar) {
        // The account join is a LEFT JOIN, so liquidações without an account still appear and are
        // ordered by PC.ID_PLANO.
        String sql = SQL_LIQUIDACAO + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13\n" + where("EMO")
                + "AND E.TIPO_DESPESA IN ('EMO', 'SEO') AND L.ANULACAO = 'N'\n" + periodo("L.DATA") + filtro(cbPlano, "L.ID_APLICACAO13");
        new RptListagemLiquidacao(acesso, visualizar, sql + "ORDER BY PC.ID_PLANO, L.DATA, E.ID_EMPENHO", "EMPENHOS LIQUIDADOS POR CONTA " + escolhido(cbPlano),
                subtitulo(), this).exibirRelatorio();
    }
}
