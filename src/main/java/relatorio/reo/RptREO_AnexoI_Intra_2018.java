/*
 * Builds a budget-execution annex with JasperReports and either shows it on screen or prints it.
 * Revenue lines cover only accounts whose top-level code starts with 7 or 8. Expense lines cover
 * only elements with 91 in positions 3 and 4. The constructor stores the month range, the organ
 * filter and the template choice, then opens a progress dialog. exibirRelatorio loads the organ
 * header and signatures and calls the six section fillers in a fixed order; each writes figures
 * into one shared parameter map, keyed by a column letter plus an account code. The sum helpers
 * read bim1, bim2 and where from the instance, so every query shares the same months and organ
 * list.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * One instance serves one report run: the constructor opens the progress dialog, exibirRelatorio
 * disposes it, and the accumulator fields further down are never reset, so each report needs a new
 * instance.
 */
public class RptREO_AnexoI_Intra_2018
{

    /**
     * Database access for every query here; getQuery hands back a JDBC ResultSet, newQuery an
     * EddyDataSource.Query.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String ano, mes;
    /**
     * True opens the filled report in a JasperViewer window; false sends it straight to the
     * printer.
     */
    private Boolean ver_tela = true;
    /**
     * Month bounds shared by all sum helpers: period sums take months bim1 through bim2,
     * cumulative sums take every month up to bim2.
     */
    private int bim1, bim2;
    /**
     * bimestre only appears in the report title; where is pasted verbatim inside FH.ID_ORGAO IN
     * (...) in every query, so it must already be valid SQL list text, such as quoted organ ids
     * separated by commas.
     */
    private String bimestre, where;
    /**
     * Classpath path of the compiled template, chosen in the constructor from tipo.
     */
    private String relatorio;

    // visualizar == true (visualizar em tela), false (imprimir)
    public RptREO_AnexoI_Intra_2018(Acesso acesso, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, Dialog dlg)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;

        // tipo 0 selects the REO template and any other value selects the FED one; both receive
        // the same parameter map.
        if (tipo == 0)
        {
            this.relatorio = "/rpt/REO_anexoI_Intra.jasper";
        } else
        {
            this.relatorio = "/rpt/FED_anexoI_Intra.jasper";
        }

        // The dialog is shown here and only closed at the end of exibirRelatorio, so construction
        // must be followed by that call.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so its label is visible before the database work starts.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: organ header, signatures, the six section fillers, then fill and view
     * or print. It blocks until every query has finished and ends by disposing the progress dialog
     * opened in the constructor.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        // Monta informaçoes sobre o orgao

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try
        {
            // The result of next() is not checked: with no organ row the getters throw, the
            // exception is printed, and orgao, cidade, estado and the crest stay null, so the
            // report is filled with null header values.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The crest bytes become an AWT image, but the logo parameter is only set when bytes
        // exist, so the template sees logo as absent rather than as an empty image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text in the form user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        if (brasao_bytes != null)
        {
            parametros.put("logo", brasao.getImage());
        }

        parametros.put("orgao", orgao);
        // Title is the bimestre text followed by a dash and the exercise year.
        parametros.put("titulo", bimestre + " - " + Global.exercicio);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Footer signatures come from the current exercise row; ASSINATURA3 feeds the prefeito
        // fields and ASSINATURA2 the secretary fields.
        sql = "SELECT ASSINATURA1, "
                + "CARGO_ASSINA1, "
                + "ASSINATURA2, "
                + "CARGO_ASSINA2, "
                + "ASSINATURA3, "
                + "CARGO_ASSINA3, "
                + "CONTADOR, "
                + "CARGO_CONTADOR, "
                + "CONTROLE, "
                + "CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Reads the first row returned for the current exercise.
        qry_as.next();

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // The fillers must run before the fill, because every amount on the report is read from
        // parametros; the progress bar advances one step after each filler.
        progress.setMaxProgress(9);
        getCategoria(parametros);
        progress.setProgress(1);
        getSubCategoria(parametros);
        progress.setProgress(2);
        getFonte(parametros);
        progress.setProgress(3);
        getAlinea(parametros);
        progress.setProgress(4);
        getCategoriaDespesa(parametros);
        progress.setProgress(5);
        getGrupoDespesa(parametros);
        progress.setProgress(6);

        // The data source only returns the current exercise row; it carries no amounts, which all
        // arrive through parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;

        try
        {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            // The leading slash makes getResourceAsStream resolve the template from the classpath
            // root.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream(this.relatorio), parametros, jrRS);

            if (ver_tela)
            {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else
            {
                // The progress dialog is hidden before printing, and printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e)
        {
            // Any fill, view or print failure is shown to the user and logged; the progress dialog
            // is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Budgeted, period and cumulative revenue for code 9, set in getCategoria and added into the
     * b1 to g1 figures; as instance fields they keep their values between calls.
     */
    private double vl_redutor = 0.00;
    private double vl_redutor_d = 0.00;
    private double vl_redutor_f = 0.00;

    /**
     * Fills the category-level revenue columns from rows grouped by the first character of the C
     * code, limited to 7 and 8 by the query. For each code X, bX and cX hold the budget, dX the
     * period receipts, fX the cumulative receipts, eX and gX those receipts divided by the budget,
     * and hX the budget minus cumulative receipts. Example: budget 1000, period 150, cumulative
     * 400 gives e 0.15, g 0.4, h 600.
     */
    public void getCategoria(Map param)
    {
        // Monta SQL da CATEGORIA DA RECEITA
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) IN ('7', '8')\n"
                + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double total_b = 0.00;
        double total_d = 0.00;
        double total_f = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;
        double vl1 = 0.00;
        double vl_d1 = 0.00;
        double vl_f1 = 0.00;
        // Each row returned here triggers two more queries through getArrecadada, one for the
        // period and one year to date.
        while (qry.next())
        {
            // Code 1 is accumulated into vl1 and written after the loop together with the redutor
            // values, instead of inside the loop.
            if (qry.getString(1).equals("1"))
            {
                vl1 += qry.getDouble(2);
                vl_d1 = getArrecadada("1", true, "C", 1);
                vl_f1 = getArrecadada("1", false, "C", 1);
                total_d += vl_d1;
                total_f += vl_f1;
            } else
            {
                valor_d = getArrecadada(qry.getString(1), true, "C", 1);
                valor_f = getArrecadada(qry.getString(1), false, "C", 1);

                // Code 9 values are kept in the redutor fields so they can be added into the code
                // 1 line after the loop.
                if (qry.getString(1).equals("9"))
                {
                    vl_redutor = qry.getDouble(2);
                    vl_redutor_d = valor_d;
                    vl_redutor_f = valor_f;
                }
                param.put("b" + qry.getString(1), qry.getDouble(2));
                param.put("c" + qry.getString(1), qry.getDouble(2));
                param.put("d" + qry.getString(1), valor_d);
                // A zero budget makes the e and g ratios NaN or Infinity, since double division
                // does not throw.
                param.put("e" + qry.getString(1), valor_d / qry.getDouble(2));
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), valor_f / qry.getDouble(2));
                param.put("h" + qry.getString(1), qry.getDouble(2) - valor_f);
            }
            // These running totals across all rows feed the reo1 to reo5 summary keys.
            total_b += qry.getDouble(2);
            total_d += valor_d;
            total_f += valor_f;
        }
        // The code 1 line adds the redutor values into b, c, d and f, but e and g divide by vl1
        // alone and h ignores the redutor; if no code 1 row appeared, vl1 is zero and e1 and g1
        // come out NaN or Infinity.
        param.put("b1", vl1 + vl_redutor);
        param.put("c1", vl1 + vl_redutor);
        param.put("d1", vl_d1 + vl_redutor_d);
        param.put("e1", (vl_d1 + vl_redutor_d) / vl1);
        param.put("f1", vl_f1 + vl_redutor_f);
        param.put("g1", (vl_f1 + vl_redutor_f) / vl1);
        param.put("h1", vl1 - vl_f1);

        // reo1 and reo2 both carry the budget total, reo3 the period receipts, reo4 the cumulative
        // receipts and reo5 the budget total minus cumulative receipts.
        param.put("reo1", total_b);
        param.put("reo2", total_b);
        param.put("reo3", total_d);
        param.put("reo4", total_f);
        param.put("reo5", total_b - total_f);
    }

    /**
     * Same column scheme as getCategoria one level down: rows are grouped by the first two
     * characters of the U code, still restricted to categories 7 and 8, and getArrecadada is
     * called with alias U and length 2. A code such as 72 yields keys b72 through h72.
     */
    public void getSubCategoria(Map param)
    {
        // Monta SQL da SUBCATEGORIA DA RECEITA
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 1) IN ('7', '8')\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double total_b = 0.00;
        double total_d = 0.00;
        double total_f = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;
        double vl1 = 0.00;
        double vl_d1 = 0.00;
        double vl_f1 = 0.00;
        while (qry.next())
        {
            // Code 17 is collected apart and written after the loop, so b17 to h17 always exist;
            // if no 17 row comes back they hold zero, and e17 and g17 become NaN from 0/0.
            if (qry.getString(1).equals("17"))
            {
                vl1 += qry.getDouble(2);
                vl_d1 = getArrecadada("17", true, "U", 2);
                vl_f1 = getArrecadada("17", false, "U", 2);
            } else
            {
                valor_d = getArrecadada(qry.getString(1), true, "U", 2);
                valor_f = getArrecadada(qry.getString(1), false, "U", 2);
                param.put("b" + qry.getString(1), qry.getDouble(2));
                param.put("c" + qry.getString(1), qry.getDouble(2));
                param.put("d" + qry.getString(1), valor_d);
                param.put("e" + qry.getString(1), valor_d / qry.getDouble(2));
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), valor_f / qry.getDouble(2));
                param.put("h" + qry.getString(1), qry.getDouble(2) - valor_f);
                total_b += qry.getDouble(2);
                total_d += valor_d;
                total_f += valor_f;
            }
        }
        param.put("b17", vl1);
        param.put("c17", vl1);
        param.put("d17", vl_d1);
        param.put("e17", vl_d1 / vl1);
        param.put("f17", vl_f1);
        param.put("g17", vl_f1 / vl1);
        param.put("h17", vl1 - vl_f1);
    }

    /**
     * Third revenue level: rows are grouped by the first three characters of the F code, filtered
     * on the U code starting with 7 or 8, and getArrecadada is called with alias F and length 3.
     * Every code is written directly; code 721, for instance, fills b721 to h721, with no special
     * case.
     */
    public void getFonte(Map param)
    {
        // Monta SQL das FONTES RECEITA
        String sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 1) IN ('7', '8')\n"
                + "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 3)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double total_b = 0.00;
        double total_d = 0.00;
        double total_f = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;
        while (qry.next())
        {
            // Two receipt queries run per F code, so the query count grows with the number of
            // codes returned.
            valor_d = getArrecadada(qry.getString(1), true, "F", 3);
            valor_f = getArrecadada(qry.getString(1), false, "F", 3);
            param.put("b" + qry.getString(1), qry.getDouble(2));
            param.put("c" + qry.getString(1), qry.getDouble(2));
            param.put("d" + qry.getString(1), valor_d);
            param.put("e" + qry.getString(1), valor_d / qry.getDouble(2));
            param.put("f" + qry.getString(1), valor_f);
            param.put("g" + qry.getString(1), valor_f / qry.getDouble(2));
            param.put("h" + qry.getString(1), qry.getDouble(2) - valor_f);
            total_b += qry.getDouble(2);
            total_d += valor_d;
            total_f += valor_f;
        }
    }

    /**
     * Fills four specific revenue lines whose parameter keys keep six-digit ids even though, from
     * 2018 on, the query groups by seven-digit S codes; the loop maps each seven-digit code back
     * to its six-digit key.
     */
    public void getAlinea(Map param)
    {
        String and_receita = "";
        String substring = "";
        String substring2 = "";

        // From 2018 on, the code list and the grouping use the first seven characters of the S
        // code; earlier exercises use the first six and a different list.
        if (Global.exercicio >= 2018)
        {
            and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118014', '1113031')";
            substring = " SUBSTRING(S.ID_RECEITA FROM 1 FOR 7)";
            substring2 = " SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";
        } else
        {
            and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) IN ('111202', '111305', '111208', '111204')";
            substring = " SUBSTRING(S.ID_RECEITA FROM 1 FOR 6)";
        }

        // Monta SQL das ALINEAS DA RECEITA
        String sql = "SELECT " + substring + ", SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + and_receita
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 1) IN ('7', '8')\n"
                + "GROUP BY " + substring;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double total_b = 0.00;
        double total_d = 0.00;
        double total_f = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;
        while (qry.next())
        {
            // Converte o codigo da alinea para o ID usado nos parametros do relatorio
            String id_receita = "";
            // Example: a row with code 1118011 writes keys b111202 through h111202.
            if (qry.getString(1).equals("1118011"))
            {
                id_receita = "111202";
            } else if (qry.getString(1).equals("1118014"))
            {
                id_receita = "111208";
            } else if (qry.getString(1).equals("1113031"))
            {
                id_receita = "111204";
            } else if (qry.getString(1).equals("1118023"))
            {
                id_receita = "111305";
            }

            // For the row mapped to 111204, receipts are summed over the first six characters of
            // its code (1113031 becomes 111303, alias S, length 6), so they cover every S code
            // starting with 111303; the other rows match their full seven characters.
            if (id_receita.equals("111204"))
            {
                valor_d = getArrecadada(qry.getString(1).substring(0, 6), true, "S", 6);
                valor_f = getArrecadada(qry.getString(1).substring(0, 6), false, "S", 6);
            } else
            {
                valor_d = getArrecadada(qry.getString(1).substring(0, 7), true, "S", 7);
                valor_f = getArrecadada(qry.getString(1).substring(0, 7), false, "S", 7);
            }

            param.put("b" + id_receita, qry.getDouble(2));
            param.put("c" + id_receita, qry.getDouble(2));
            param.put("d" + id_receita, valor_d);
            param.put("e" + id_receita, valor_d / qry.getDouble(2));
            param.put("f" + id_receita, valor_f);
            param.put("g" + id_receita, valor_f / qry.getDouble(2));
            param.put("h" + id_receita, qry.getDouble(2) - valor_f);
            total_b += qry.getDouble(2);
            total_d += valor_d;
            total_f += valor_f;
        }
    }

    /**
     * Returns the sum of REO and ROA receipt entries whose ficha belongs to the exercise and organ
     * list and whose revenue code at the given alias level starts with id. alias must be one of
     * the joined aliases D, S, A, R, F, U or C, and quant is the prefix length compared. With bim1
     * 3 and bim2 4, bim true keeps months 3 to 4 and false keeps months 1 to 4.
     */
    public double getArrecadada(String id, boolean bim, String alias, int quant)
    {
        String condicao = "";

        // id is quoted through Util.quotarStr, while alias and quant are pasted into the SQL as
        // given.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim == true)
        {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else
        {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        if (id.startsWith("75"))
        {
            System.out.println("Pause");
        }

        // The 7 or 8 category rule sits in the join condition on C, so receipts under other
        // categories are excluded whichever alias is compared.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) IN ('7', '8')\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // With no row the result is zero; otherwise the single SUM value is returned as read.
        if (!qry.next())
        {
            return 0.00;
        } else
        {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums liquidations of commitments typed EMO, EOA, SEO or SOA, for expense elements with 91 in
     * positions 3 and 4, matched on the first quant characters of the given alias (D, E, M, G or
     * C). Months come from the liquidation date L.DATA, under the same period or cumulative rule
     * as getArrecadada.
     */
    public double getDespesaLiquidada(String id, boolean bim, String alias, int quant)
    {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim == true)
        {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else
        {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next())
        {
            return 0.00;
        } else
        {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums commitment values of types EMO and EOA only, filtered by the commitment date EM.DATA
     * and by the commitment's own exercise, under the same 91 element rule and alias prefix match.
     */
    public double getDespesaEmpenhada(String id, boolean bim, String alias, int quant)
    {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim == true)
        {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else
        {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(EM.VALOR)\n"
                + "FROM CONTABIL_EMPENHO EM\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next())
        {
            return 0.00;
        } else
        {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums credit entries on fichas of type O, S, E or X, dated by CR.DATA and matched by alias
     * prefix under the 91 element rule; the callers add this sum to the budget to form column j.
     */
    public double getMovimento(String id, boolean bim, String alias, int quant)
    {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim == true)
        {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else
        {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n"
                + "AND CR.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next())
        {
            return 0.00;
        } else
        {
            return qry.getDouble(1);
        }
    }

    /**
     * Grand totals of the expense columns, summed in getCategoriaDespesa over every category row;
     * nothing resets them, so repeated calls on one instance keep adding.
     */
    private double total_q = 0.00;
    private double total_i = 0.00;
    private double total_j = 0.00;
    private double total_k = 0.00;
    private double total_l = 0.00;
    private double total_m = 0.00;
    private double total_n = 0.00;
    private double total_p = 0.00;

    /**
     * For each one-character category X: qX holds the budget, iX the cumulative credits, jX equals
     * qX plus iX, kX and lX the period and cumulative commitments, mX and nX the period and
     * cumulative liquidations, oX equals nX divided by jX, and pX equals jX minus nX. Example: q
     * 1000, i 200, n 300 gives j 1200, o 0.25, p 900.
     */
    public void getCategoriaDespesa(Map param)
    {
        // Monta SQL da Categoria DA DESPESA
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_k = 0.00;
        double valor_i = 0.00;
        double valor_l = 0.00;
        double valor_m = 0.00;
        double valor_n = 0.00;

        while (qry.next())
        {
            // Credits are always taken cumulatively (bim false), while commitments and
            // liquidations are fetched both for the period and for the year to date.
            valor_i = getMovimento(qry.getString(1), false, "C", 1);
            valor_k = getDespesaEmpenhada(qry.getString(1), true, "C", 1);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "C", 1);
            valor_m = getDespesaLiquidada(qry.getString(1), true, "C", 1);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "C", 1);

            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            param.put("n" + qry.getString(1), valor_n);
            // A zero j makes o NaN or Infinity rather than throwing.
            param.put("o" + qry.getString(1), valor_n / (qry.getDouble(2) + valor_i));

            // Categories 7 and 8 share the single key p78; each put replaces the previous one, so
            // p78 holds the value from whichever of the two rows came last, not their sum.
            if (qry.getString(1).equals("7") || qry.getString(1).equals("8"))
            {
                param.put("p78", (qry.getDouble(2)) + valor_i - valor_n);
            } else
            {
                param.put("p" + qry.getString(1), qry.getDouble(2) + valor_i - valor_n);
            }

            total_q += qry.getDouble(2);
            total_i += valor_i;
            total_j += qry.getDouble(2) + valor_i;
            total_k += valor_k;
            total_l += valor_l;
            total_m += valor_m;
            total_n += valor_n;
            total_p += qry.getDouble(2) + valor_i - valor_n;
        }
    }

    /**
     * Same columns as getCategoriaDespesa for two-character groups of the G code, with alias G and
     * length 2; group 31, for instance, fills q31 to p31. Every group gets its own p key, and
     * nothing is added to the grand totals.
     */
    public void getGrupoDespesa(Map param)
    {
        // Monta SQL da GRUPO DA DESPESA
        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";

        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_k = 0.00;
        double valor_i = 0.00;
        double valor_l = 0.00;
        double valor_m = 0.00;
        double valor_n = 0.00;
        while (qry.next())
        {
            valor_i = getMovimento(qry.getString(1), false, "G", 2);
            valor_k = getDespesaEmpenhada(qry.getString(1), true, "G", 2);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "G", 2);
            valor_m = getDespesaLiquidada(qry.getString(1), true, "G", 2);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "G", 2);

            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            param.put("n" + qry.getString(1), valor_n);
            param.put("o" + qry.getString(1), valor_n / (qry.getDouble(2) + valor_i));
            param.put("p" + qry.getString(1), qry.getDouble(2) + valor_i - valor_n);
        }
    }
}
