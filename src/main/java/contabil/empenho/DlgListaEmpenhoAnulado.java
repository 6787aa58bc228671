/*
 * Lists the anulações of empenhos and sub-empenhos in the period. Tipo 1 reads EOA and SOA of the
 * current exercise; any other value reads ERA and SRA dated in the current year. The report is
 * told which empenho type it belongs to and that the rows are anulações.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.RptLanctoEmpenho;


/**
 * Listing of the anulações of empenhos and sub-empenhos: orçamentários (tipo 1) or restos a pagar.
 */
public class DlgListaEmpenhoAnulado extends DlgRelatorioMovimento {

    private final int tipo;

    public DlgListaEmpenhoAnulado(Acesso acesso, int tipo) {
        super(acesso, tipo == 1 ? "EMPENHOS ORÇAMENTÁRIOS ANULADOS" : "RESTOS A PAGAR ANULADOS");
        this.tipo = tipo;
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String empenho = tipo == 1 ? "EMO" : "EMR";
        String cmd = (tipo == 1 ? "AND E.TIPO_DESPESA IN ('EOA', 'SOA')\n" : "AND E.TIPO_DESPESA IN ('ERA', 'SRA')\n") + periodo("E.DATA");
        // Resto anulações belong to earlier exercises, so they are chosen by the year of their
        // date instead of by ID_EXERCICIO.
        String where = tipo == 1 ? where(empenho) : "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(YEAR FROM E.DATA) = " + Global.exercicio + "\n";
        new RptLanctoEmpenho(this, acesso, visualizar, SQL_EMPENHO + where + cmd + "ORDER BY E.DATA, E.ID_EMPENHO, E.NUMERO", titulo, subtitulo(), empenho, true)
                .exibirRelatorio();
    }
}
