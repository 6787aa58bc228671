/*
 * Works out each PASEP item of the órgão by evaluating its stored expression with a math parser,
 * after swapping group tokens for the revenue each group collected in the chosen months. Group
 * totals are computed first, then every item in ID_PASEP order is evaluated, and items flagged to
 * make up the guide are added into a final total row. The rows and headers then fill a generic
 * Jasper listing template, which is either shown or sent to the printer.
 */
package contabil.pasep;

import com.bestcode.mathparser.IMathParser;
import com.bestcode.mathparser.MathParserFactory;

import componente.Acesso;
import componente.Util;

import contabil.DlgRelatorioBase;
import contabil.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * PASEP of the period: each PASEP item of the órgão (CONTABIL_PASEP) with its expression worked
 * out over the revenue of its groups (_GRUPO_, the REO/ROA launches of the receitas of
 * CONTABIL_GRUPO_RECEITA_ITENS, matched on their first NIVEL digits) in the months chosen, and the
 * total of the items that make up the payment guide.
 */
public class DlgPasep extends DlgRelatorioBase {

    private final JComboBox cbMes1, cbMes2;

    public DlgPasep(Acesso acesso) {
        super(null, acesso, "PASEP");
        cbMes1 = adicionar("Mês inicial:", comboMes());
        cbMes2 = adicionar("Mês final:", comboMes());
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The range runs from the first day of the start month to the last day of the end month;
        // YearMonth handles 28, 29, 30 or 31 days. When the start month comes after the end month,
        // BETWEEN matches nothing and every group totals 0.
        java.sql.Date d1 = java.sql.Date.valueOf(java.time.LocalDate.of(Global.exercicio, mes(cbMes1), 1));
        java.sql.Date d2 = java.sql.Date.valueOf(java.time.YearMonth.of(Global.exercicio, mes(cbMes2)).atEndOfMonth());
        Map<String, Double> grupos = new HashMap<String, Double>();
        // A group sums the REO/ROA launches whose receita shares its first NIVEL digits with one
        // of the group's receitas. For example, with NIVEL 4, any receita starting 1112 matches an
        // item whose receita starts 1112. Groups with no match total 0.
        for (Object[] g : consultar("SELECT G.NOME, (SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = L.ID_FICHA AND FR.ID_EXERCICIO = L.ID_EXERCICIO AND FR.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO = G.ID_ORGAO AND L.ID_EXERCICIO = G.ID_EXERCICIO AND L.DATA BETWEEN ? AND ?\n"
                + "AND EXISTS (SELECT 1 FROM CONTABIL_GRUPO_RECEITA_ITENS I INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = I.ID_REGRECEITA\n"
                + "WHERE I.ID_GRUPO_RECEITA = G.ID_GRUPO_RECEITA AND SUBSTRING(CR.ID_RECEITA FROM 1 FOR I.NIVEL) = SUBSTRING(R.ID_RECEITA FROM 1 FOR I.NIVEL)))\n"
                + "FROM CONTABIL_GRUPO_RECEITA G WHERE G.ID_ORGAO = ? AND G.ID_EXERCICIO = ?", d1, d2, Global.Orgao.id, Global.exercicio)) {
            // Names are trimmed and wrapped in underscores to form the token that expressions use;
            // two groups with the same name keep only the last total.
            grupos.put("_" + Util.extrairStr(g[0]).trim() + "_", Util.extrairDouble(g[1]));
        }
        List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
        IMathParser parser = MathParserFactory.create();
        double guia = 0;
        for (Object[] p : consultar("SELECT NOME, ID_FICHA, EXPRESSAO, COMPOE_GUIA FROM CONTABIL_PASEP WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY ID_PASEP",
                Global.Orgao.id, Global.exercicio)) {
            String expressao = Util.extrairStr(p[2]);
            // Variables from the previous item are cleared, so VAR numbering starts again at 1 for
            // each expression.
            parser.deleteAllVars();
            int n = 0;
            // Each token found in the expression becomes a parser variable: "_A_ + _B_" becomes
            // "VAR1 + VAR2", with the two totals as values. HashMap order decides which group gets
            // which number.
            for (Map.Entry<String, Double> g : grupos.entrySet()) {
                if (expressao.contains(g.getKey())) {
                    parser.createVar("VAR" + ++n, g.getValue());
                    expressao = expressao.replace(g.getKey(), "VAR" + n);
                }
            }
            parser.setExpression(expressao);
            double valor = parser.evaluate();
            // Any non-zero COMPOE_GUIA counts as yes; only those values go into the guide total.
            boolean compoe = Util.extrairInteiro(p[3]) != 0;
            guia += compoe ? valor : 0;
            // The row shows the stored expression as typed, not the one with variables swapped in.
            linhas.add(linha(Util.extrairStr(p[0]), Util.extrairStr(p[1]), Util.extrairStr(p[2]), Util.parseSqlToBrFloat(valor), compoe ? "SIM" : "NÃO"));
        }
        // The total row is appended last and leaves the ficha, expression and flag columns empty.
        linhas.add(linha("TOTAL DA GUIA", "", "", Util.parseSqlToBrFloat(guia), ""));
        Map<String, Object> par = new HashMap<String, Object>();
        String[] cab = {"Item", "Ficha", "Expressão", "Valor", "Compõe a guia"};
        // Headers go in as h1 to h5, matching the c1 to c5 keys that linha gives each row.
        for (int i = 0; i < cab.length; i++) {
            par.put("h" + (i + 1), cab[i]);
        }
        par.put("titulo", labTitulo.getText());
        par.put("subtitulo", "Período: " + nomeMes(cbMes1) + " a " + nomeMes(cbMes2));
        par.put("orgao", Global.Orgao.nome);
        par.put("exercicio", String.valueOf(Global.exercicio));
        par.put("usuario_data", Global.Usuario.nome + " - " + Util.hoje());
        par.put("empresa", Global.getRodape());
        // Reads the listing template from the classpath.
        JasperPrint impressao = JasperFillManager.fillReport(DlgRelatorioBase.class.getResourceAsStream("/rpt/listagem_dialogo.jasper"), par,
                new JRMapCollectionDataSource(linhas));
        if (visualizar) {
            new JasperViewer(impressao, false).setVisible(true);
        } else {
            JasperPrintManager.printReport(impressao, false);
        }
    }

    /**
     * Maps the columns of a row to c1, c2 and onward in argument order, which is the key scheme
     * the template reads.
     */
    private static Map<String, ?> linha(String... c) {
        Map<String, Object> l = new HashMap<String, Object>();
        for (int i = 0; i < c.length; i++) {
            l.put("c" + (i + 1), c[i]);
        }
        return l;
    }
}
