/*
 * Lists the liquidações flagged as anulação in the period, either for the year's empenhos or for
 * restos. The list can be narrowed to the keys the grid hands over through setSelecionados.
 */
package contabil.liquidacao;

import componente.Acesso;

import contabil.empenho.DlgRelatorioMovimento;

import javax.swing.JCheckBox;

import relatorio.RptListagemLiquidacao;

/**
 * Listing of the anulações of liquidações of the exercise (tipo 1: of empenhos of the year; else: of restos), all or only those selected in the grid.
 */
public class DlgListaAnulaLiquidacao extends DlgRelatorioMovimento {

    private final int tipo;
    private String selecionados = "";
    private final JCheckBox ckSelecionados = new JCheckBox("Somente os selecionados");

    public DlgListaAnulaLiquidacao(Acesso acesso, int tipo) {
        super(acesso, tipo == 1 ? "LIQUIDAÇÕES ANULADAS" : "LIQUIDAÇÕES DE RESTOS A PAGAR ANULADAS");
        this.tipo = tipo;
        opcoes("", ckSelecionados);
        montar();
    }

    /** Keys (ID_LIQUIDACAO) of the rows selected in the grid, comma separated. */
    public void setSelecionados(String selecionados) {
        // Null becomes empty, and the box is ticked exactly when keys were given.
        this.selecionados = selecionados == null ? "" : selecionados;
        ckSelecionados.setSelected(!this.selecionados.isEmpty());
    }

    @Override
    protected void ok(boolean visualizar) {
        // Any tipo other than 1 asks the base where clause for restos.
        String cmd = whereLiquidacao(tipo != 1) + "AND L.ANULACAO = 'S'\n" + periodo("L.DATA");
        // Both the ticked box and a non-empty key list are needed; the keys go into the IN list as
        // given.
        if (ckSelecionados.isSelected() && !selecionados.isEmpty()) {
            cmd += "AND L.ID_LIQUIDACAO IN (" + selecionados + ")\n";
        }
        new RptListagemLiquidacao(acesso, visualizar, SQL_LIQUIDACAO + cmd + "ORDER BY L.DATA, E.ID_EMPENHO", titulo, subtitulo(), this).exibirRelatorio();
    }
}
