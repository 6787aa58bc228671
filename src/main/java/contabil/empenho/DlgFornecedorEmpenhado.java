/*
 * Totals what was empenhado (EMO rows) per fornecedor in the exercise and period. It can be
 * restricted to modalities 5 and 9, and sorted by name or by total. The SQL is built inline and
 * handed to RptGastoFornecedor with the end date and a mode flag.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.RptGastoFornecedor;

import javax.swing.JCheckBox;

/**
 * Fornecedores with the amount empenhado to each up to the end date, all of them or only those without licitação (modalities 5 and 9).
 */
public class DlgFornecedorEmpenhado extends DlgRelatorioMovimento {

    /**
     * The first restricts to modalities 5 and 9; the second switches the order from total to name.
     */
    private final JCheckBox ckLicitado = new JCheckBox("Somente dispensa e inexigibilidade"), ckAlfabetica = new JCheckBox("Ordem alfabética");

    public DlgFornecedorEmpenhado(Acesso acesso) {
        super(acesso, "FORNECEDORES EMPENHADOS");
        opcoes("", ckLicitado, "", ckAlfabetica);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // End date shown by the report: the typed date, or 31/12 of the exercise when the period
        // is off.
        String data2 = ckPeriodo.isSelected() ? txtData2.getText() : "31/12/" + Global.exercicio;
        String sql = "SELECT E.ID_FORNECEDOR, F.NOME AS FORNECEDOR, SUM(E.VALOR)\nFROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA = 'EMO' AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + (ckLicitado.isSelected() ? "AND E.ID_MODALIDADE IN (5, 9)\n" : "") + periodo("E.DATA")
                + "GROUP BY E.ID_FORNECEDOR, F.NOME ORDER BY " + (ckAlfabetica.isSelected() ? "2" : "3 DESC");
        // Mode 1 when restricted to modalities 5 and 9, otherwise 2.
        new RptGastoFornecedor(this, acesso, visualizar, sql, data2, ckLicitado.isSelected() ? 1 : 2).exibirRelatorio();
    }
}
