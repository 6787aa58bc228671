/*
 * Lists one Tabela per subelemento that has EMO empenhos in the exercício. Rows are grouped by the
 * ficha's aplicação, or by the parent elemento when porRecurso is false, as
 * RptBalanceteSubElemento uses it. For each row, getRelatorio sums empenhos, liquidações and
 * pagamentos through movimento, and the dotação through dotacao and credito. All of these end in
 * soma, which runs one parameterised query. The fields fixed at construction (where, periodo, mes,
 * the dates and porRecurso) set the filters of every query.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Dialog;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Balancete da despesa por subelemento agrupado por recurso (fonte/aplicação da ficha). Usa o
 * layout e as colunas do balancete por subelemento da unidade: dotação (orçado do elemento mais
 * créditos), empenhado, liquidado e pago no mês e até o mês (ou no período), a liquidar e o orçado
 * do exercício seguinte.
 */
public class RptBalanceteSubRecurso extends RptBalanceteSubUnidade {

    private final Acesso acesso;
    private final int mes;
    private final String exercicio;
    private final String where;
    private final boolean periodo;
    /**
     * Parsed once from the constructor strings and read only when periodo is true, as the BETWEEN
     * bounds.
     */
    private final Date data1, data2;
    /**
     * True groups and filters by F.ID_APLICACAO. False groups by elemento and adds no aplicação
     * filter, so the sums cover all aplicações.
     */
    private final boolean porRecurso;

    public RptBalanceteSubRecurso(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodo) {
        // The public constructor always groups by recurso.
        this(dlg, a, visualizar, mes, exercicio, titulo, where, data1, data2, periodo, true);
    }

    /**
     * Package-private, so a subclass in this package such as RptBalanceteSubElemento can pass
     * porRecurso false.
     */
    RptBalanceteSubRecurso(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodo, boolean porRecurso) {
        super(dlg, a, visualizar, mes, exercicio, titulo, where, data1, data2, periodo);
        this.acesso = a;
        this.mes = mes;
        this.exercicio = exercicio;
        this.where = where;
        this.periodo = periodo;
        this.data1 = Util.extrairDate(data1);
        this.data2 = Util.extrairDate(data2);
        this.porRecurso = porRecurso;
    }

    @Override
    public List getRelatorio() {
        List lista = new ArrayList();
        // grupo and nomeGrupo appear in SELECT, GROUP BY and ORDER BY 1, so the first sort key is
        // whichever column grupo selects.
        String grupo = porRecurso ? "F.ID_APLICACAO" : "EL.ID_DESPESA";
        String nomeGrupo = porRecurso ? "R.NOME" : "EL.NOME";
        // GROUP BY collapses the empenhos to distinct group and subelemento pairs. Because of
        // E.TIPO_DESPESA = 'EMO', a subelemento is listed only if it has at least one such
        // empenho, although its sums below count more tipos.
        String sql = "SELECT " + grupo + ", " + nomeGrupo + ", D.ID_REGDESPESA, D.ID_DESPESA, D.NOME, EL.ID_DESPESA, EL.NOME\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_APLICACAO\n"
                + "WHERE E.ID_EXERCICIO = " + Util.extrairInteiro(exercicio) + " AND E.ID_ORGAO IN (" + where + ") AND E.TIPO_DESPESA = 'EMO'\n"
                + "GROUP BY " + grupo + ", " + nomeGrupo + ", D.ID_REGDESPESA, D.ID_DESPESA, D.NOME, EL.ID_DESPESA, EL.NOME\n"
                + "ORDER BY 1, EL.ID_DESPESA, D.ID_DESPESA";
        // The mask depends on Global.exercicio, not on the exercicio argument. Before 2013 the
        // code is masked in five groups, and from 2013 on in six.
        String mascara = Global.exercicio < 2013 ? "#.#.##.##.##" : "#.#.##.##.##.###";
        Vector<Object[]> linhas = acesso.getVector(sql);
        for (Object[] l : linhas) {
            // idGrupo is the aplicação id or the elemento code, depending on porRecurso. The sums
            // bind it only when porRecurso is true.
            String idGrupo = Util.extrairStr(l[0]), subelemento = Util.extrairStr(l[2]), elemento = Util.extrairStr(l[5]);
            Tabela tab = new Tabela();
            tab.setUnidade(porRecurso ? Util.extrairStr(l[0]) + " " + Util.extrairStr(l[1])
                    : Util.mascarar(mascara, elemento) + " " + Util.extrairStr(l[6]));
            tab.setDespesa(Util.mascarar(mascara, Util.extrairStr(l[3])) + " " + Util.extrairStr(l[4]));
            tab.setElemento(Util.mascarar(mascara, elemento) + " " + Util.extrairStr(l[6]));
            // The dotação is looked up by the first six characters of the elemento code, and a
            // shorter code is used whole. For example, '33903900' gives '339039'.
            String el6 = elemento.length() >= 6 ? elemento.substring(0, 6) : elemento;
            // valor0 is the orçado of the exercício plus the créditos up to the month, or in the
            // period.
            tab.setValor0(dotacao(el6, idGrupo, Util.extrairInteiro(exercicio)) + credito(el6, idGrupo));
            // Each call returns {month or period, to date or period}. Empenhos count 'EMO' and
            // 'EOA', while liquidações and pagamentos also count 'SEO' and 'SOA'.
            double[] emp = movimento("SELECT SUM(X.VALOR) FROM CONTABIL_EMPENHO X", "X", "('EMO', 'EOA')", subelemento, idGrupo);
            double[] liq = movimento("SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO X ON X.ID_REGEMPENHO = L.ID_REGEMPENHO", "L", "('EMO', 'EOA', 'SEO', 'SOA')", subelemento, idGrupo);
            double[] pag = movimento("SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO X ON X.ID_REGEMPENHO = P.ID_REGEMPENHO", "P", "('EMO', 'EOA', 'SEO', 'SOA')", subelemento, idGrupo);
            tab.setValor1(emp[0]);
            tab.setValor2(emp[1]);
            tab.setValor3(liq[0]);
            tab.setValor4(liq[1]);
            // saldo1 is the empenhado to date less the liquidado to date, for example 500 - 320 =
            // 180. divida below is the liquidado less the pago in the same way.
            tab.setSaldo1(emp[1] - liq[1]);
            tab.setValor5(pag[0]);
            tab.setValor6(pag[1]);
            tab.setDivida(liq[1] - pag[1]);
            // valor7 repeats dotacao for the next exercício, so it shows 0 when no ficha exists
            // for that year.
            tab.setValor7(dotacao(el6, idGrupo, Util.extrairInteiro(exercicio) + 1));
            lista.add(tab);
        }
        return lista;
    }

    /** Valores {no mês (ou no período), até o mês (ou no período)} de empenhos do subelemento no grupo. */
    private double[] movimento(String select, String alias, String tipos, String subelemento, String idGrupo) {
        // select must alias the empenho as X and the table that holds the date as alias, because
        // base joins the ficha on X and filters on alias.DATA.
        String base = select + "\nINNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = X.ID_FICHA AND F.ID_ORGAO = X.ID_ORGAO AND F.ID_EXERCICIO = X.ID_EXERCICIO\n"
                + "WHERE X.ID_EXERCICIO = ? AND X.ID_ORGAO IN (" + where + ") AND X.TIPO_DESPESA IN " + tipos + " AND X.ID_SUBELEMENTO = ?"
                + (porRecurso ? " AND F.ID_APLICACAO = ?" : "");
        // The values must follow the placeholders in order: exercício, subelemento, then the
        // aplicação when porRecurso is true.
        Object[] p = porRecurso ? new Object[]{Util.extrairInteiro(exercicio), Util.extrairInteiro(subelemento), idGrupo}
                : new Object[]{Util.extrairInteiro(exercicio), Util.extrairInteiro(subelemento)};
        // With a period, both slots hold the same sum, so the month and to-date columns show equal
        // values.
        if (periodo) {
            double v = soma(base + " AND " + alias + ".DATA BETWEEN ? AND ?", p, new java.sql.Date(data1.getTime()), new java.sql.Date(data2.getTime()));
            return new double[]{v, v};
        }
        // In month mode the first sum is the single month and the second is months 1 to mes. For
        // example, mes 3 sums March, then January through March.
        return new double[]{soma(base + " AND EXTRACT(MONTH FROM " + alias + ".DATA) = ?", p, mes),
            soma(base + " AND EXTRACT(MONTH FROM " + alias + ".DATA) <= ?", p, mes)};
    }

    /** Orçado do elemento (seis primeiros dígitos) no grupo para o ano. */
    private double dotacao(String el6, String idGrupo, int ano) {
        // Sums VL_ORCADA of every ficha whose despesa code starts with el6, so all subelementos
        // under the elemento count. The values bound are ano, el6, then the aplicação when
        // porRecurso is true.
        return soma("SELECT SUM(FH.VL_ORCADA) FROM CONTABIL_FICHA_DESPESA FH INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X') AND FH.ID_EXERCICIO = ? AND FH.ID_ORGAO IN (" + where + ") AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) = ?"
                + (porRecurso ? " AND FH.ID_APLICACAO = ?" : ""), porRecurso ? new Object[]{ano, el6, idGrupo} : new Object[]{ano, el6});
    }

    /** Créditos adicionais do elemento no grupo até o mês (ou no período). */
    private double credito(String el6, String idGrupo) {
        String sql = "SELECT SUM(C.VALOR) FROM CONTABIL_CREDITO C\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X') AND C.ID_EXERCICIO = ? AND C.ID_ORGAO IN (" + where + ") AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) = ?"
                + (porRecurso ? " AND FH.ID_APLICACAO = ?" : "");
        // Month mode counts créditos up to mes, never the single month, because the dotação column
        // is cumulative.
        Object[] p = porRecurso ? new Object[]{Util.extrairInteiro(exercicio), el6, idGrupo} : new Object[]{Util.extrairInteiro(exercicio), el6};
        return periodo ? soma(sql + " AND C.DATA BETWEEN ? AND ?", p, new java.sql.Date(data1.getTime()), new java.sql.Date(data2.getTime()))
                : soma(sql + " AND EXTRACT(MONTH FROM C.DATA) <= ?", p, mes);
    }

    /**
     * Binds p and then mais to placeholders 1 to n, so callers must list values in placeholder
     * order. Any exception is printed and returned as 0. A SQL NULL sum also reads as 0 through
     * getDouble, so an empty group and a failed query give the same value.
     */
    private double soma(String sql, Object[] p, Object... mais) {
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            int i = 1;
            for (Object o : p) {
                ps.setObject(i++, o);
            }
            for (Object o : mais) {
                ps.setObject(i++, o);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        } catch (Exception e) {
            System.out.println("Falha ao somar valores. " + e);
            return 0;
        }
    }
}
