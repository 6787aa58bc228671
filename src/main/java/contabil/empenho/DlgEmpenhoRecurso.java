/*
 * Lists the empenhos of one type (tipo), either the exercise's own or restos, with their resource.
 * The report receives the open flag, the period bounds and whether to break per resource. ok()
 * builds its own SELECT, because RptEmpenhoRecurso needs columns that SQL_EMPENHO lacks. It then
 * adds where(tipo), so restos come from earlier exercises, plus the type, NUMERO 0, period and
 * resource filters.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;


import relatorio.RptEmpenhoRecurso;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Listing of the empenhos (or restos) by resource with empenhado, liquidado and pago, optionally only those still open and with a break per resource.
 */
public class DlgEmpenhoRecurso extends DlgRelatorioMovimento {

    private final String tipo, anula;
    /**
     * Passed through to RptEmpenhoRecurso unchanged; what it selects is decided there.
     */
    private final Boolean aberto;
    private final JComboBox cbRecurso;
    private final JCheckBox ckQuebra = new JCheckBox("Quebra por recurso", true);

    public DlgEmpenhoRecurso(Acesso acesso, String titulo, String empenho, String anula, Boolean aberto) {
        super(acesso, titulo);
        this.tipo = empenho;
        this.anula = anula;
        this.aberto = aberto;
        cbRecurso = combo("SELECT ID_RECURSO, ID_RECURSO || ' - ' || NOME FROM CONTABIL_RECURSO ORDER BY 1");
        opcoes("Recurso:", cbRecurso, "", ckQuebra);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // The resource name comes through a LEFT JOIN on the ficha's ID_APLICACAO, so fichas
        // without a matching resource are still listed.
        String sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, FH.ID_APLICACAO, FH.ID_UNIDADE, R.NOME AS RECURSO,\n"
                + "E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, E.TIPO_DESPESA\nFROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n";
        // restos keep the dates of their own exercício: the period bounds only the empenhos (the report sums restos up to its end)
        String cmd = "AND E.TIPO_DESPESA = " + Util.quotarStr(tipo) + " AND E.NUMERO = 0\n" + ("EMO".equals(tipo) ? periodo("E.DATA") : "") + filtro(cbRecurso, "FH.ID_APLICACAO");
        // Ordering by FH.ID_APLICACAO first keeps each resource's rows together for the optional
        // break. data1() and data2() fall back to the whole exercise when the period is off.
        new RptEmpenhoRecurso(this, acesso, visualizar, sql + where(tipo) + cmd + "ORDER BY FH.ID_APLICACAO, E.ID_EXERCICIO, E.ID_EMPENHO", titulo.toUpperCase(),
                subtitulo(), tipo, aberto, data1(), data2(), ckQuebra.isSelected()).exibirRelatorio();
    }
}
