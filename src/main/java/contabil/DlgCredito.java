/*
 * Builds a period form and, on confirmation, runs one parameterized query over the credit records.
 * Each record's value is split into a supplemented column or an annulled column according to its
 * annulment flag.
 */
package contabil;

import componente.Acesso;

/** Additional credits of the period by decree: law, kind of credit, ficha, supplemented and reduced (anulação) amounts. */
public class DlgCredito extends DlgRelatorioBase {

    public DlgCredito(Acesso acesso) {
        super(null, acesso, "CRÉDITOS ADICIONAIS POR DECRETO");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Each row fills exactly one value column: ANULACAO 'S' puts VALOR under ANULADO and 0
        // under SUPLEMENTADO, and any other flag does the reverse. The left join keeps credits
        // with no matching kind, leaving TIPO empty.
        exibirListagem(visualizar, periodo(), "SELECT C.DATA, C.ID_DECRETO AS DECRETO, C.ID_LEI AS LEI, T.NOME AS TIPO, C.ID_FICHA AS FICHA,"
                + " CASE WHEN C.ANULACAO = 'S' THEN 0 ELSE C.VALOR END AS SUPLEMENTADO, CASE WHEN C.ANULACAO = 'S' THEN C.VALOR ELSE 0 END AS ANULADO\n"
                + "FROM CONTABIL_CREDITO C LEFT JOIN CONTABIL_TIPO_CREDITO T ON T.ID_TIPOCRED = C.ID_TIPOCRED\n"
                + "WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.DATA BETWEEN ? AND ? ORDER BY C.DATA, C.ID_DECRETO, C.ID_FICHA",
                Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
