/*
 * Lists empenhos of one type, their anulações, or both, for the period, optionally limited to the
 * executing unit of the ficha. The unit combo holds only units of the current órgão and exercise.
 * ok() appends the movement, period and unit clauses to SQL_EMPENHO and where(tipo), then runs
 * RptLanctoEmpenho ordered by unit.
 */
package contabil.empenho;

import componente.Acesso;

import contabil.Global;

import relatorio.RptLanctoEmpenho;

import javax.swing.JComboBox;

/**
 * Listing of the empenhos (and/or their anulações) by executing unit of the ficha, one unit or all.
 */
public class DlgEmpenhoUnidade extends DlgRelatorioMovimento {

    private final String tipo, anula;
    private final JComboBox cbGrupo, cbMovimento = movimentos();

    public DlgEmpenhoUnidade(Acesso acesso, String titulo, String empenho, String anula) {
        super(acesso, titulo);
        this.tipo = empenho;
        this.anula = anula;
        // Parameters bind in order to ID_ORGAO and ID_EXERCICIO.
        cbGrupo = combo("SELECT ID_UNIDADE, ID_UNIDADE || ' - ' || NOME FROM CONTABIL_UNIDADE WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY 1", Global.Orgao.id, Global.exercicio);
        opcoes("Unidade:", cbGrupo, "Movimento:", cbMovimento);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // The unit is matched on the ficha (FH), not on the empenho row.
        String cmd = tipos(cbMovimento, tipo, anula) + periodo("E.DATA") + filtro(cbGrupo, "FH.ID_UNIDADE");
        new RptLanctoEmpenho(this, acesso, visualizar, SQL_EMPENHO + where(tipo) + cmd + "ORDER BY FH.ID_UNIDADE, E.ID_EMPENHO, E.NUMERO, E.DATA",
                "LISTAGEM DE EMPENHOS POR UNIDADE " + escolhido(cbGrupo), subtitulo(), tipo, false).exibirRelatorio();
    }
}
