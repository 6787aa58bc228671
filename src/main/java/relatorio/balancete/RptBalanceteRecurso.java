/*
 * Builds the rows of the despesa balancete grouped by recurso, one Tabela per ficha, ordered by
 * aplicação and then by ficha. The recurso code and name go in the unidade column of the inherited
 * layout. Per-ficha amounts come from the inherited getMovimento, getEspecial, getEmpenhado and
 * getPagamento, so each ficha runs several more queries after the main one. The constructors keep
 * their own copies of acesso, exercício, where and the period flag for that query.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.Util;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Balancete da despesa agrupado por recurso (aplicação da ficha): as mesmas colunas e o mesmo
 * layout do balancete da despesa, com o recurso no lugar da unidade.
 */
public class RptBalanceteRecurso extends RptBalanceteDespesa {

    private final Acesso acesso;
    private final String exercicio;
    private final String where;
    /**
     * True when a date range was chosen. Then the month columns valor1 and valor3 are not
     * computed.
     */
    private final boolean periodo;

    public RptBalanceteRecurso(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data_inicial, String data_final, boolean periodoSelecionado) {
        super(dlg, a, visualizar, mes, exercicio, titulo, where, data_inicial, data_final, periodoSelecionado);
        this.acesso = a;
        this.exercicio = exercicio;
        this.where = where;
        this.periodo = periodoSelecionado;
    }

    /**
     * Without dates, periodo is false, so both the month and the to-date columns are filled.
     */
    public RptBalanceteRecurso(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where) {
        super(dlg, a, visualizar, mes, exercicio, titulo, where);
        this.acesso = a;
        this.exercicio = exercicio;
        this.where = where;
        this.periodo = false;
    }

    @Override
    public List getRelatorio() {
        List lista = new ArrayList();
        // Function, subfunction, program and project codes are joined into the funcional text.
        // where is pasted into IN (...), so it must be a comma-separated list of órgão ids ready
        // for SQL. The LEFT JOIN on recurso keeps fichas whose aplicação has no CONTABIL_RECURSO
        // row, with a null name.
        String sql = "SELECT FH.ID_FICHA, FH.ID_APLICACAO, R.NOME, D.ID_DESPESA, D.NOME, FH.VL_ORCADA, F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, FH.ID_ORGAO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = " + Util.extrairInteiro(exercicio) + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "ORDER BY FH.ID_APLICACAO, FH.ID_FICHA";
        Vector<Object[]> qry = acesso.getVector(sql);
        for (Object[] itm : qry) {
            // itm[7] ties each ficha's lookups to its own órgão when where lists several.
            String ficha = Util.extrairStr(itm[0]), orgao = Util.extrairStr(itm[7]);
            double orcada = Util.extrairDouble(itm[5]);
            Tabela tab = new Tabela();
            tab.setFicha(Util.extrairInteiro(itm[0]));
            tab.setFuncional(Util.extrairStr(itm[6]));
            tab.setUnidade(Util.extrairStr(itm[1]) + " " + Util.extrairStr(itm[2]));
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            tab.setOrcada(orcada);
            double movimento = getMovimento(ficha, orgao), especial = getEspecial(ficha, orgao);
            tab.setMovimento(movimento);
            tab.setEspecial(especial);
            // Dotação atualizada is orçada plus movimento plus especial. For example, 1000 orçada,
            // 200 movimento and 50 especial give 1250.
            tab.setRecurso(orcada + movimento + especial);
            // Without a period, valor1 and valor3 come from the getters called with true. With a
            // period they keep Tabela's default.
            if (!periodo) {
                tab.setValor1(getEmpenhado(ficha, true, orgao));
                tab.setValor3(getPagamento(ficha, true, orgao));
            }
            double empenhado = getEmpenhado(ficha, false, orgao), pago = getPagamento(ficha, false, orgao);
            tab.setValor2(empenhado);
            // Saldo is the dotação less empenhado, for example 1250 - 800 = 450. Divida is
            // empenhado not yet pago, for example 800 - 600 = 200.
            tab.setSaldo(orcada + movimento + especial - empenhado);
            tab.setValor4(pago);
            tab.setDivida(empenhado - pago);
            lista.add(tab);
        }
        return lista;
    }
}
