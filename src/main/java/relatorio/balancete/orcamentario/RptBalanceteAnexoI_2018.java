package relatorio.balancete.orcamentario;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.empenho.Formulario;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Balancete Anexo I of a period from 2018 on: the lines of RptBalanceteAnexoI on the receita tree of 2018, which has one
 * level more between the ficha's receita and its categoria (as RptAnexoI_2018 walks it).
 */
public class RptBalanceteAnexoI_2018 extends RptBalanceteAnexoI {

    private final Acesso acesso;
    private final String where, inicio, fim;
    /**
     * Set by getDetalhes from inicio and fim and read by soma and the summary queries, so they
     * hold the dates of the last run.
     */
    private java.sql.Date data1, data2;

    public RptBalanceteAnexoI_2018(Dialog dlg, Acesso a, String condicao, Boolean visualizar, String data1, String data2) {
        super(dlg, a, condicao, visualizar, data1, data2);
        acesso = a;
        where = condicao;
        inicio = data1;
        fim = data2;
    }

    /** The receita collected in the period (LR) of the fichas, with the receita's parents up to the categoria (C). */
    private String receita() {
        // Each INNER JOIN requires the whole chain of parents, so a receita with fewer levels
        // drops out of every sum. The placeholders are exercício, then start date, then end date.
        return " FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = ? AND FH.ID_ORGAO IN (" + where + ") AND LR.TIPO IN ('REO', 'ROA') AND LR.DATA BETWEEN ? AND ?\n";
    }

    /** The despesa empenhada in the period (EM) of the fichas, with the element's parents up to the categoria (C), as RptBalanceteAnexoI. */
    private String despesa() {
        // Same placeholder order as receita(): exercício, start date, end date.
        return " FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_EXERCICIO = ? AND FH.ID_ORGAO IN (" + where + ") AND EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.DATA BETWEEN ? AND ?\n";
    }

    /**
     * Wraps any failure in a RuntimeException, so a failed query stops the whole report.
     */
    private List<Object[]> consultar(String sql, Object... p) {
        try {
            return Formulario.consultar(acesso.getConexao(), sql, p);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The sum the query gives for the period, with the parameters after exercício and dates. */
    private double soma(String sql, Object... p) {
        // Builds {exercício, data1, data2, p...} to match the placeholders that receita() and
        // despesa() put first. get(0)[0] relies on the SUM without GROUP BY always returning one
        // row.
        Object[] par = new Object[3 + p.length];
        par[0] = Global.exercicio;
        par[1] = data1;
        par[2] = data2;
        System.arraycopy(p, 0, par, 3, p.length);
        return Util.extrairDouble(consultar(sql, par).get(0)[0]);
    }

    @Override
    public List getDetalhes() {
        List lista = new ArrayList();
        // inicio and fim must be date strings in Brazilian format. They are parsed again on every
        // call.
        data1 = new java.sql.Date(Util.parseBrStrToDate(inicio).getTime());
        data2 = new java.sql.Date(Util.parseBrStrToDate(fim).getTime());
        // the categorias (nível 0) with their total, the origens / grupos (nível 1) indented beside
        int pa = 0;
        // pa is the next row for receita text. Rows are created only when needed, so the receita
        // and despesa columns fill the same rows from the top, each at its own pace.
        for (Object[] itm : consultar("SELECT ID_RECEITA, NOME, NIVEL FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = ? AND NIVEL IN (0, 1) ORDER BY ID_RECEITA", Global.exercicio)) {
            boolean categoria = itm[2].toString().equals("0");
            // A categoria (nível 0) is matched on the top ancestor C, and a nível 1 item on U, one
            // level below C. Items whose total is 0 are left out.
            double total = soma("SELECT SUM(LR.VALOR)" + receita() + "AND C.NIVEL = 0 AND " + (categoria ? "C" : "U") + ".ID_RECEITA = ?", itm[0]);
            if (total != 0) {
                if (lista.size() <= pa) {
                    lista.add(new Tabela());
                }
                Tabela tab = (Tabela) lista.get(pa++);
                tab.setReceita((categoria ? "" : "   ") + itm[0] + " " + itm[1]);
                // Categorias put their total in valor2 and nível 1 items in valor1, so the two
                // levels print in different columns.
                if (categoria) {
                    tab.setValor2(total);
                } else {
                    tab.setValor1(total);
                }
            }
        }
        int pb = 0;
        // pb restarts at 0, so despesa lines share rows with the receita lines. If the despesa
        // list is longer, new rows are appended.
        for (Object[] itm : consultar("SELECT ID_DESPESA, NOME, NIVEL FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = ? AND NIVEL IN (0, 1) ORDER BY ID_DESPESA", Global.exercicio)) {
            boolean categoria = itm[2].toString().equals("0");
            // A despesa categoria is matched on C, and a nível 1 item on N, one level below C.
            double total = soma("SELECT SUM(EM.VALOR)" + despesa() + "AND " + (categoria ? "C" : "N") + ".ID_DESPESA = ?", itm[0]);
            if (total != 0) {
                if (lista.size() <= pb) {
                    lista.add(new Tabela());
                }
                Tabela tab = (Tabela) lista.get(pb++);
                tab.setDespesa((categoria ? "" : "   ") + itm[0] + " " + itm[1]);
                if (categoria) {
                    tab.setValor4(total);
                } else {
                    tab.setValor3(total);
                }
            }
        }

        // the summary by categoria; the deductions (categoria 9) are taken off the receita of categoria 1
        Object[] periodo = {Global.exercicio, data1, data2};
        // Categorias whose code starts with '9' are left out here and summed apart as redutor.
        List<Object[]> receitas = consultar("SELECT C.ID_RECEITA, C.NOME, SUM(LR.VALOR)" + receita()
                + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) <> '9' GROUP BY C.ID_RECEITA, C.NOME ORDER BY C.ID_RECEITA", periodo);
        // redutor is added as summed to every receita categoria whose code starts with '1'. For
        // example, 1000 in categoria 1 and -150 in categoria 9 give 850.
        double redutor = soma("SELECT SUM(LR.VALOR)" + receita() + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '9'");
        // There is no ORDER BY here, so despesa categorias come in whatever order the database
        // returns.
        List<Object[]> despesas = consultar("SELECT C.ID_DESPESA, C.NOME, SUM(EM.VALOR)" + despesa() + "AND C.NIVEL = '0' GROUP BY C.ID_DESPESA, C.NOME", periodo);
        ArrayList arrsub = new ArrayList();
        double total_receita = 0;
        double total_despesa = 0;
        // Receita and despesa categorias are paired by position, not by code. In the extra rows
        // the shorter list leaves its side empty.
        for (int j = 0; j < Math.max(receitas.size(), despesas.size()); j++) {
            SubRelatorio sub = new SubRelatorio();
            if (j < receitas.size()) {
                Object[] itm = receitas.get(j);
                double valor = Util.extrairDouble(itm[2]) + (Util.extrairStr(itm[0]).startsWith("1") ? redutor : 0);
                sub.setReceita(itm[1].toString());
                sub.setValor1(valor);
                total_receita += valor;
            }
            if (j < despesas.size()) {
                Object[] itm = despesas.get(j);
                sub.setDespesa(itm[1].toString());
                sub.setValor2(Util.extrairDouble(itm[2]));
                total_despesa += Util.extrairDouble(itm[2]);
            }
            arrsub.add(sub);
        }
        SubRelatorio sub = new SubRelatorio();
        // Equal totals take the else branch and print a déficit of 0. For example, receita 900 and
        // despesa 1000 give a déficit of 100 on the receita side.
        if (total_receita > total_despesa) {
            sub.setDespesa("SUPERÁVIT NO EXERCÍCIO");
            sub.setValor2(total_receita - total_despesa);
        } else {
            sub.setReceita("DÉFICT NO EXERCÍCIO");
            sub.setValor1(total_despesa - total_receita);
        }
        arrsub.add(sub);
        // The summary goes in one extra row after the detail rows, carried by subrpt.
        Tabela tab = new Tabela();
        tab.setSubrpt(arrsub);
        lista.add(tab);
        return lista;
    }
}
