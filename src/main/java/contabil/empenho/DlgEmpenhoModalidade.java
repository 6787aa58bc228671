/*
 * Lists empenhos of one type, their anulações, or both, for the period, optionally limited to one
 * licitação modality. The movement combo and the base class helpers tipos, periodo and filtro
 * produce the AND clauses. These are appended to SQL_EMPENHO and where(tipo) and handed to
 * RptLanctoEmpenho.
 */
package contabil.empenho;

import componente.Acesso;


import relatorio.RptLanctoEmpenho;

import javax.swing.JComboBox;

/**
 * Listing of the empenhos (and/or their anulações) by licitação modality, one modality or all.
 */
public class DlgEmpenhoModalidade extends DlgRelatorioMovimento {

    private final String tipo, anula;
    /**
     * Its index picks empenhos only, both, or anulações only; it is ignored when anula is null.
     */
    private final JComboBox cbGrupo, cbMovimento = movimentos();

    public DlgEmpenhoModalidade(Acesso acesso, String titulo, String empenho, String anula) {
        super(acesso, titulo);
        this.tipo = empenho;
        this.anula = anula;
        cbGrupo = combo("SELECT ID_MODALIDADE, ID_MODALIDADE || ' - ' || NOME FROM LICITACAO_MODALIDADE ORDER BY 1");
        opcoes("Modalidade:", cbGrupo, "Movimento:", cbMovimento);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Clauses are appended in order, each ending in a newline, so the ORDER BY added after
        // them stays valid.
        String cmd = tipos(cbMovimento, tipo, anula) + periodo("E.DATA") + filtro(cbGrupo, "E.ID_MODALIDADE");
        new RptLanctoEmpenho(this, acesso, visualizar, SQL_EMPENHO + where(tipo) + cmd + "ORDER BY E.ID_MODALIDADE, E.ID_EMPENHO, E.NUMERO, E.DATA",
                "LISTAGEM DE EMPENHOS POR MODALIDADE " + escolhido(cbGrupo), subtitulo(), tipo, false).exibirRelatorio();
    }
}
