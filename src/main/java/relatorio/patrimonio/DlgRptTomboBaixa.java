/*
 * Builds the SQL text for the written-off bens from the dialog's period and option, hands it to
 * RptTomboBaixa, then closes the dialog.
 */
package relatorio.patrimonio;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;

import contabil.Global;

/** Listing of the bens written off (baixados) in the period, all or only móveis/imóveis, printed by RptTomboBaixa. */
public class DlgRptTomboBaixa extends DlgRelatorio {

    public DlgRptTomboBaixa(Acesso acesso) {
        super(null, acesso, "Bens Baixados");
        // The chosen dates bound DT_BAIXA with BETWEEN, so both ends are included.
        periodo(Global.exercicio);
        opcoes("Bens:", "T", "Todos", "M", "Móveis", "I", "Imóveis");
        montar();
    }

    /**
     * A bem counts as baixado when either ATIVO or SITUACAO is 'B'; rows are ordered by date of
     * baixa, then placa.
     */
    @Override
    protected void imprimir() {
        // RptTomboBaixa runs the SQL as text, so the values go in as literals (validated dates, the órgão and a fixed code).
        String sql = "SELECT T.PLACA, M.NOME AS MATERIAL, S.NOME AS SETOR, T.DT_AQUISICAO, T.DT_BAIXA, T.MOTIVO, T.VALOR_ATUAL\n"
                + "FROM PATRIMONIO_TOMBAMENTO T\n"
                + "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = T.ID_MATERIAL\n"
                + "LEFT JOIN PATRIMONIO_SETOR S ON S.ID_SETOR = T.ID_SETOR\n"
                + "LEFT JOIN PATRIMONIO_GRUPO_SYRIRIA GA ON GA.ID_GRUPO_SYRIRIA = T.ID_GRUPO_SYRIRIA\n"
                + "WHERE T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND (T.ATIVO = 'B' OR T.SITUACAO = 'B')\n"
                + "AND T.DT_BAIXA BETWEEN " + Util.parseSqlDate(getDataInicial()) + " AND " + Util.parseSqlDate(getDataFinal()) + "\n"
                + (getOpcao().equals("T") ? "" : "AND GA.TIPO = " + Util.quotarStr(getOpcao()) + "\n")
                + "ORDER BY T.DT_BAIXA, T.PLACA";
        // The subtitle repeats the period and the option text, so the printout shows its filter.
        new RptTomboBaixa(acesso, true, sql, "RELAÇÃO DE BENS BAIXADOS", getPeriodo() + " - Bens: " + getTextoOpcao(), this).exibirRelatorio();
        // The dialog closes once the report has been displayed.
        dispose();
    }
}
