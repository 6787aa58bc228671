/*
 * Builds the decêndio rows of a month, with one revenue query and one transfer query per decêndio
 * on the receita fichas whose marca column is positive. Each row gets the amount due from the
 * percentage and the difference from what was transferred. Subclasses change the marca, the
 * percentage and the title, or set decendio to keep a single decêndio.
 */
package relatorio.educacao;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.awt.Component;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * Decêndio statement of education (25% of the tax revenue, the revenue fichas marked ENSINO): for
 * each decêndio of the month the revenue collected, the 25% due and what was transferred on those
 * fichas (CONTABIL_TRANSF_DESCENDIAL); the same layout as the health statement.
 */
public class RptDescendial extends RptConsultaSql {

    private final int mes;
    private final int ano;
    /** The CONTABIL_FICHA_RECEITA column that marks the fichas (ENSINO or SAUDE) and the percentage due on them. */
    private final String marca;
    private final int percentual;
    /** 0 = every decêndio of the month, else only that one (1 to 3). */
    protected int decendio;

    public RptDescendial(Acesso acesso, boolean visualizar, int mes, String exercicio, String nomeMes, Component dlg) {
        // The education statement uses the ENSINO marca and 25 percent.
        this(acesso, visualizar, mes, exercicio, nomeMes, dlg, "DEMONSTRATIVO DECENDIAL - ENSINO (25%)", "ENSINO", 25);
    }

    protected RptDescendial(Acesso acesso, boolean visualizar, int mes, String exercicio, String nomeMes, Component dlg, String titulo,
            String marca, int percentual) {
        // The education statement also uses the "descendial_saude" layout.
        super(dlg, acesso, visualizar, "descendial_saude", titulo, null);
        this.mes = mes;
        this.ano = Util.extrairInteiro(exercicio);
        this.marca = marca;
        this.percentual = percentual;
        subtitulo = "MÊS DE REFERÊNCIA: " + nomeMes + "/" + exercicio;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        Calendar c = Calendar.getInstance();
        c.set(ano, mes - 1, 1);
        // Calendar months are zero-based, so mes - 1 is used; the actual maximum gives e.g. 29 for
        // February 2024.
        int ultimo = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Map<String, Object>> l = new ArrayList<>();
        for (int d = 1; d <= 3; d++) {
            // With decendio set, the other two passes of the loop are skipped and only one row is
            // produced.
            if (decendio != 0 && d != decendio) {
                continue;
            }
            Date de = Date.valueOf(String.format("%d-%02d-%02d", ano, mes, d * 10 - 9));
            // Decêndio d runs from day d * 10 - 9 to d * 10, and the third ends on the last day: d
            // 2 is the 11th to the 20th, d 3 is the 21st to the 28th, 29th, 30th or 31st.
            Date ate = Date.valueOf(String.format("%d-%02d-%02d", ano, mes, d == 3 ? ultimo : d * 10));
            // marca is a column name, so it is joined into the SQL text rather than bound as a
            // parameter.
            double arrecadado = dbl(consultar("SELECT SUM(LR.VALOR) FROM CONTABIL_LANCTO_RECEITA LR"
                    + " INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = LR.ID_FICHA AND FR.ID_ORGAO = LR.ID_ORGAO AND FR.ID_EXERCICIO = LR.ID_EXERCICIO"
                    + " WHERE LR.ID_ORGAO = ? AND LR.ID_EXERCICIO = ? AND FR." + marca + " > 0 AND LR.DATA BETWEEN ? AND ?",
                    Global.Orgao.id, ano, de, ate).get(0).get("C1"));
            double transferido = dbl(consultar("SELECT SUM(T.VALOR) FROM CONTABIL_TRANSF_DESCENDIAL T"
                    + " INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = T.ID_FICHA AND FR.ID_ORGAO = T.ID_ORGAO AND FR.ID_EXERCICIO = T.ID_EXERCICIO"
                    + " WHERE T.ID_ORGAO = ? AND T.ID_EXERCICIO = ? AND FR." + marca + " > 0 AND T.DT_LANCTO BETWEEN ? AND ?",
                    Global.Orgao.id, ano, de, ate).get(0).get("C1"));
            // The due amount is rounded to cents: 1234.567 at 25 percent is 30864.175, which
            // rounds to 30864 and gives 308.64.
            double devido = Math.round(arrecadado * percentual) / 100d;
            // The difference is positive when more was transferred than was due.
            l.add(linha("DECENDIO", d + "º DECÊNDIO", "PERIODO", Util.parseSqlToBrDate(de) + " a " + Util.parseSqlToBrDate(ate),
                    "VL_ARRECADADO", arrecadado, "VL_DEVIDO", devido, "VL_TRANSFERIDO", transferido, "VL_DIFERENCA", transferido - devido));
        }
        return l;
    }
}
