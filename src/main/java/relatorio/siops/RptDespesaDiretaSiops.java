/*
 * Builds a SIOPS report of direct-administration expenses, grouped in three levels of the expense
 * code, and either shows it in a viewer or prints it. The constructor stores the filters and opens
 * a progress dialog. exibirRelatorio then calls getDados, which runs one query for the level-4/5/6
 * code combinations and, for each row, smaller queries for dotação, committed (empenhada),
 * liquidated and paid sums, collected as Despesa beans. The beans feed a JasperReports bean data
 * source. The header parameters come from the órgão record and from the dotação total that
 * getDados accumulates in a field. The committed, liquidated and paid queries take their date
 * filter from periodo: either a date range or the months up to bim.
 */
package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Keeps the filters in fields so every query method builds its clauses from the same state; an
 * instance suits one report run, since somaDotacao and controle only grow.
 */
public class RptDespesaDiretaSiops {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Órgão id used only to read the header data; the amount queries filter by Global.Orgao.id
     * instead.
     */
    private String orgao = "";
    private String cmd = "";
    /**
     * True opens the report in a viewer window; false hides the progress dialog and prints
     * straight away, with no print dialog.
     */
    private Boolean ver_tela = true;
    private String where = "";
    /**
     * Start and end dates as text, converted with Util.parseSqlDate; used only when periodo is
     * true, and shown in the header as given.
     */
    private String data1 = "";
    private String data2 = "";
    private double vl_empenhada = 0;
    private double vl_liquidada = 0;
    private double vl_paga = 0;
    private double sumVal5;
    /**
     * Last month included when periodo is false, compared as EXTRACT(MONTH ...) <= bim; the header
     * shows bim / 2, so bim = 6 covers January to June and reads "3° Bimestre".
     */
    private int bim;
    /**
     * Counts the dotação rows read by getDotada across all its calls, for the console log; inside
     * getDados a local String of the same name hides this field.
     */
    private int controle;
    /**
     * Chooses the date filter: true uses the data1..data2 range, false uses the cumulative month
     * limit bim.
     */
    private boolean periodo;
    /**
     * Total dotação of the level-4 codes shown, summed by getDados and passed to the report as
     * valorDotacao; it is never reset, so a second getDados call on the same instance adds to it
     * again.
     */
    private double somaDotacao = 0;

    /**
     * Shows the progress dialog at once; exibirRelatorio is the step that disposes it.
     */
    public RptDespesaDiretaSiops(Dialog dlg, Acesso a, String orgao, Boolean visualizar, String data1,
            String data2, int bim, boolean periodo) {
        acesso = a;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.bim = bim;
        this.periodo = periodo;
        // The dialog starts with the range 0..0; getDados sets the maximum to the row count once
        // the main query has run.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away instead of waiting for a queued repaint, so the label is
        // visible before the long work begins.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        InputStream gif_data = null;
        String sql = null;
        String cidade = "";
        String estado = "";
        byte[] brasao_bytes = null;
        // getDados must run before the parameters are built, because it fills somaDotacao, which
        // is read below as valorDotacao.
        List dados = this.getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";

        usuario_data += Util.parseSqlToBrDate(new Date());
        // Header data comes from the órgão passed to the constructor and only the first row is
        // read; if the lookup fails the exception is only logged, and city, state and coat of arms
        // stay empty.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(orgao);
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An ImageIcon built without an image returns null from getImage, so logo is null when the
        // órgão has no coat of arms.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);

        // The key orgao carries either the chosen date range or the bimester; for bim = 4 the
        // integer division gives "2° Bimestre", and an odd bim such as 5 also gives 2.
        if (periodo) {
            parametros.put("orgao", "PERÍODO: " + data1 + " à " + data2);
        } else {
            parametros.put("orgao", (bim / 2) + "° Bimestre");
        }

        parametros.put("ano", Global.exercicio);
        parametros.put("total1", sumVal5);
        parametros.put("valorDotacao", somaDotacao);

        System.out.println(Util.parseSqlToBrFloat(sumVal5));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Fills the compiled template from the classpath with the beans; any exception, including
        // one from a missing template, shows an error dialog and is logged.
        JasperPrint impressao = null;
        try {
            impressao = JasperFillManager
                    .fillReport(getClass().getResourceAsStream("/rpt/relatorioAdmDiretaSiops.jasper"),
                            parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success and the exception path, so the progress dialog is closed
        // even when filling fails.
        progress.dispose();

    }

    /**
     * Returns one Despesa for each distinct level-4/level-5/level-6 code combination with
     * SIOPS-linked empenhos in the current exercise, skipping combinations whose level-6 amounts
     * are all zero. Several queries run for every row read, so the run time grows with the number
     * of combinations.
     */
    public List getDados() {
        List dados = new ArrayList();
        String and_sql = "";

        if (periodo) {
            and_sql = "\n"
                    + "and ce.DATA BETWEEN " + Util.parseSqlDate(data1) + "\n"
                    + "and" + Util.parseSqlDate(data2);
        } else {
            and_sql = "\n"
                    + "and EXTRACT(MONTH FROM ce.DATA) <= " + bim;
        }
        // filtro que exclui as despesas de consórcio
        String andConsorcio = "\nand cd.id_despesa <> 317170 and cd.id_despesa <> 317370 " +
                "\nand cd.id_despesa <> 317470 and cd.id_despesa <> 327170 " +
                "\nand cd.id_despesa <> 317370 and cd.id_despesa <> 327470 " +
                "\nand cd.id_despesa <> 337170 and cd.id_despesa <> 337370 " +
                "\nand cd.id_despesa <> 337470 and cd.id_despesa <> 447170 " +
                "\nand cd.id_despesa <> 447330 and cd.id_despesa <> 447470 " +
                "\nand cd.id_despesa <> 457170 and cd.id_despesa <> 45370 " +
                "\nand cd.id_despesa <> 457470 and cd.id_despesa <> 467170 " +
                "\nand cd.id_despesa <> 467370 and cd.id_despesa <> 467470 ";


        // cd is the level-6 sub-element of each empenho, cd1 is its id_parente_2 (level 5) and cd2
        // is its id_parente (level 4). An empenho qualifies if it or its ficha has an id_siops.
        // Grouping by all ten columns removes the duplicates that several empenhos would cause.
        // Ordering by idCod4 keeps each level-4 code's rows together, which the dotação total
        // below relies on. This query has no date or órgão filter; those apply only in the amount
        // queries.
        String sql = "select\n"
                + "cd2.id_despesa as idCod4,\n"
                + "cd2.nome as nomeItem4,\n"
                + "cd2.nivel,\n"
                + "cfd.id_ficha,\n"
                + "cd1.id_despesa  as idCod5 ,\n"
                + "cd1.nome as nomeItem5,\n"
                + "cd1.nivel,\n"
                + "cd.id_despesa  as idCod6,\n"
                + "cd.nome as nomeItem6,\n"
                + "cd.nivel\n"
                + "from contabil_empenho ce\n"
                + "inner join contabil_despesa cd on cd.id_regdespesa = ce.id_subelemento\n"
                + "inner join contabil_ficha_despesa cfd on ce.id_ficha = cfd.id_ficha\n"
                + "inner join contabil_despesa cd1 on cd.id_parente_2 = cd1.id_regdespesa\n"
                + "inner join contabil_despesa cd2 on cd.id_parente = cd2.id_regdespesa\n"
                + "where cfd.id_exercicio = " + Global.exercicio + "\n"
                + "and (ce.id_siops is not null or cfd.id_siops is not null)\n"
                + "group by 1,2,3,4,5,6,7,8,9,10\n"
                + "order by idCod4 desc , idCod5 desc , idCod6 desc";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum counts every combination, including rows skipped later, so the bar can reach
        // the end.
        progress.setMaxProgress(qry.getRowCount());
        double somaEmpenhadaConsorcio = 0;
        double somaLiquidadaConsorcio = 0;
        double somaPagaConsorcio = 0;
        double somaDotadoConsorcio = 0;
        String cod4Controle = "";
        double valorDotada = 0;
        int progresso = 0;
        int idFicha = 0;
        String controle = "";
        while (qry.next()) {

            progress.setProgress(progress.getProgress() + 1);

            // progresso counts every row read, skipped ones included, and the setProgress below
            // sets the bar to that count.
            progresso++;

            progress.setProgress(progresso);
            Despesa row = new Despesa();



            // Masks group the digits of each code by level; the level-6 mask ends with a
            // three-digit group.
            row.setCodigo(Util.mascarar("#.#.##.##", qry.getString("idCod4")));
            row.setCodigoNivel5(Util.mascarar("#.#.##.##.##", qry.getString("idCod5")));
            row.setCodigoNivel6(Util.mascarar("#.#.##.##.##.###", qry.getString("idCod6")));
            row.setNomeItem(qry.getString("nomeItem4"));
            row.setNomeItemNivel5(qry.getString("nomeItem5"));
            row.setNomeItemNivel6(qry.getString("nomeItem6"));

            idFicha = pegaIdFicha(qry.getString("idCod6"));

            // Dotação is taken only at level 4, by prefix match, so it covers every code under
            // that level-4 code. Level-4 empenhada is fixed at 0, and the level-5 and level-6
            // dotação are set to 0 below.
            row.setDotada(getDotada(qry.getString("idCod4")));
            row.setEmpenhada(0);

            // Only level-6 amounts decide the skip, and && short-circuits: once a sum is non-zero
            // the remaining ones are not queried here. A skipped row never reaches the dotação
            // total below, so a level-4 code whose rows are all skipped adds nothing to
            // somaDotacao.
            if (getEmpenhada(qry.getString("idCod6")) == 0
                    && getLiquidada(qry.getString("idCod6")) == 0
                    && getPago(qry.getString("idCod6")) == 0) {
                continue;
            }

            // Level-5 values come from an exact match on the level-5 code itself, not from adding
            // up its children; the level-6 sums are queried a second time here.
            row.setEmpenhadaNivel5(getEmpenhada(qry.getString("idCod5")));
            row.setEmpenhadaNivel6(getEmpenhada(qry.getString("idCod6")));

            row.setLiquidadaNivel5(getLiquidada(qry.getString("idCod5")));
            row.setLiquidadaNivel6(getLiquidada(qry.getString("idCod6")));

            row.setPagaNivel5(getPago(qry.getString("idCod5")));
            row.setPagaNivel6(getPago(qry.getString("idCod6")));

            row.setDotadaNivel5(0);
            row.setDotadaNivel6(0);

            // The consortium sums are running totals over all kept rows, so each row stores the
            // cumulative value up to itself and the last kept row holds the grand total. For
            // example, rows contributing 10 and 5 store 10 and 15. A level-5 amount is added once
            // for each level-6 row that shares it.
            somaEmpenhadaConsorcio += getEmpenhadaConsorcio(qry.getString("idCod5"), andConsorcio);


            somaLiquidadaConsorcio += getLiquidadaConsorcio(qry.getString("idCod5"), andConsorcio);


            somaPagaConsorcio += getPagoConsorcio(qry.getString("idCod5"), andConsorcio);


            somaEmpenhadaConsorcio += getEmpenhadaConsorcio(qry.getString("idCod6"), andConsorcio);


            somaLiquidadaConsorcio += getLiquidadaConsorcio(qry.getString("idCod6"), andConsorcio);


            somaPagaConsorcio += getPagoConsorcio(qry.getString("idCod6"), andConsorcio);


            row.setSomaEmpenhadaConsorcio(somaEmpenhadaConsorcio);
            row.setSomaLiquidadaConsorcio(somaLiquidadaConsorcio);
            row.setSomaPagaConsorcio(somaPagaConsorcio);


            dados.add(row);

            // Adds the level-4 dotação each time idCod4 changes; because rows arrive grouped by
            // idCod4, kept rows A, A, B add dot(A) + dot(B). Both branches do the same; the first
            // only handles the empty start value.
            if (controle.equals("")) {
                controle = qry.getString("idCod4");
                somaDotacao += row.getDotada();
            } else if (!controle.equals(qry.getString("idCod4"))) {
                controle = qry.getString("idCod4");
                somaDotacao += row.getDotada();
            }

        }
        return dados;
    }

    /**
     * Returns the id_ficha of the last row read, or 0 when there is none. The despesa code is
     * inserted unquoted, and the despesa join only checks that a despesa with that code exists.
     * The rows are the exercise fichas that have a SIOPS entry, deduplicated by group by 1, in no
     * stated order.
     */
    private int pegaIdFicha(String codDespesa) {

        int id_ficha = 0;

        String sqlFicha = "select cfd.id_ficha from contabil_ficha_despesa cfd\n"
                + "inner join contabil_ficha_siops cfs on cfs.id_ficha_despesa = cfd.id_ficha\n"
                + "inner join contabil_despesa cd on cd.id_despesa = " + codDespesa + "\n"
                + "where cfd.id_exercicio = " + Global.exercicio + "\n"
                + "group by 1";

        EddyDataSource.Query qryFicha = acesso.newQuery(sqlFicha);

        System.out.println("Cod de despesa -> " + codDespesa);
        while (qryFicha.next()) {

            id_ficha = qryFicha.getInt("id_ficha");
            System.out.println("Relacionado a esta ficha de despesa->" + id_ficha);
        }

        return id_ficha;
    }

    /**
     * Returns soma plus individual; doubles are passed by value, so the caller must use the
     * returned value.
     */
    private double somaFichaDotacao(double soma, double individual) {
        soma += individual;
        return soma;
    }

    /**
     * The dotação lookup matches every id_despesa that starts with the given code. The result is
     * grouped per id_despesa and the returned groups are added together. Returns 0 when nothing
     * matches or the query fails.
     */
    private double getDotada(String idFicha) {
        // Despite its name, the parameter receives the level-4 code from getDados.
        double dotada = 0;
        // No órgão or date filter applies here, unlike the empenhada, liquidada and paga queries.
        String sql = "select sum(cfs.dotacao) as dotacao, cd.id_despesa from contabil_ficha_despesa cfd\n"
                + "inner join contabil_ficha_siops cfs on cfs.id_ficha_despesa = cfd.id_ficha\n"
                + "inner join contabil_despesa cd on cd.id_regdespesa = cfd.id_regdespesa\n\n"
                + "where cfd.id_exercicio = " + Global.exercicio + "\n"
                + "and cd.id_despesa like " + Util.quotarStr(idFicha + "%") + "\n"
                + "group by cd.id_despesa";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        System.out.println(sql);
        try {
            while (qry.next()) {
                // This is the instance field, incremented for every group read across all calls
                // and used only in the log line.
                controle++;
                System.out.println("numero de vezes ->" + controle);
                dotada += qry.getDouble("dotacao");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return dotada;
    }

    /**
     * Sums the SIOPS dotação of one ficha for the current órgão and exercise, keeping 0 when no
     * row comes back or the query fails.
     */
    private double getDotadoConsorcio(String idFicha, String andConsorcio) {
        double dotada = 0;
        String sql = "select sum(cfs.dotacao) as dotacao\n"
                + "from contabil_ficha_siops cfs\n"
                + "where cfs.id_ficha_despesa =  " + Util.quotarStr(idFicha) + "\n"
                + "and cfs.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and cfs.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                dotada = qry.getDouble("dotacao");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return dotada;
    }

    /**
     * Sums empenho values for one exact id_despesa among the SIOPS-linked empenhos of
     * Global.Orgao.id in the current exercise. Despite its name, the parameter receives level-5
     * and level-6 codes. The date filter is on the empenho date: the range when periodo is set,
     * otherwise months 1 to bim, cumulative from January. Grouping by the single matched code
     * gives at most one row; no row or a failure leaves 0.
     */
    private double getEmpenhada(String idCod4) {
        double empenhada = 0;

        String and_sql = "";

        if (periodo) {
            and_sql = "\n"
                    + "and ce.DATA BETWEEN " + Util.parseSqlDate(data1) + "\n"
                    + "and" + Util.parseSqlDate(data2);
        } else {
            and_sql = "\n"
                    + "and EXTRACT(MONTH FROM ce.DATA) <= " + bim;
        }

        String sql = "select sum(ce.valor) as empenhada from contabil_despesa cd\n"
                + "inner join contabil_empenho ce on cd.id_regdespesa = ce.id_subelemento\n"
                + "where ce.id_siops is not null\n"
                + "\nand ce.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + and_sql + "\n"
                + "and cd.id_despesa = " + Util.quotarStr(idCod4) + "\n"
                + "and ce.id_exercicio = " + Global.exercicio + "\n"
                + "group by cd.id_despesa";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                empenhada = qry.getDouble("empenhada");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return empenhada;
    }

    /**
     * Same sum as getEmpenhada, with the exclusion list appended after the date filter, so a
     * listed code yields 0.
     */
    private double getEmpenhadaConsorcio(String idCod4, String andConsorcio) {
        double empenhada = 0;

        String and_sql = "";

        if (periodo) {
            and_sql = "\n"
                    + "and ce.DATA BETWEEN " + Util.parseSqlDate(data1) + "\n"
                    + "and" + Util.parseSqlDate(data2);
        } else {
            and_sql = "\n"
                    + "and EXTRACT(MONTH FROM ce.DATA) <= " + bim;
        }

        String sql = "select sum(ce.valor) as empenhada from contabil_despesa cd\n"
                + "inner join contabil_empenho ce on cd.id_regdespesa = ce.id_subelemento\n"
                + "where ce.id_siops is not null\n"
                + "\nand ce.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + and_sql
                + andConsorcio + "\n"
                + "and cd.id_despesa = " + Util.quotarStr(idCod4) + "\n"
                + "and ce.id_exercicio = " + Global.exercicio + "\n"
                + "group by cd.id_despesa";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                empenhada = qry.getDouble("empenhada");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return empenhada;
    }

    /**
     * Sum of liquidations for one exact id_despesa in the current exercise, counting only
     * SIOPS-linked empenhos. Like the committed and paid sums, this query is limited to the current órgão.
     * It also keeps only empenhos dated before December.
     */
    private double getLiquidada(String idCod4) {
        double liquidada = 0;

        String and_sql = "";

        // In periodo mode the range is checked on the empenho date; otherwise the month limit is
        // checked on the liquidation date, so the two modes filter different dates.
        if (periodo) {
            and_sql = "\n"
                    + "and ce.DATA BETWEEN " + Util.parseSqlDate(data1) + "\n"
                    + "and" + Util.parseSqlDate(data2);
        } else {
            and_sql = "\n"
                    + "and EXTRACT(MONTH FROM cl.DATA) <= " + bim;
        }
        String sql = "select  sum(cl.valor) as liquidada from contabil_liquidacao cl\n"
                + "inner join contabil_empenho ce on cl.id_regempenho = ce.id_regempenho\n"
                + "inner join contabil_despesa cd on cd.id_regdespesa = ce.id_subelemento\n\n"
                + "where ce.id_siops is not null"
                + "\nand ce.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + and_sql
                + "and EXTRACT(MONTH FROM ce.DATA) < 12\n\n"
                + "and cd.id_despesa = " + Util.quotarStr(idCod4) + "\n"
                + "and ce.id_exercicio = " + Global.exercicio + "\n"
                + "group by cd.id_despesa";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                liquidada = qry.getDouble("liquidada");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return liquidada;
    }

    /**
     * Mirrors getLiquidada, including the condition that the empenho is dated before December, and
     * adds the exclusion list, so a listed code yields 0.
     */
    private double getLiquidadaConsorcio(String idCod4, String andConsorcio) {
        double liquidada = 0;
        String and_sql = "";
        if (periodo) {
            and_sql = "\n"
                    + "and ce.DATA BETWEEN " + Util.parseSqlDate(data1) + "\n"
                    + "and" + Util.parseSqlDate(data2);
        } else {
            and_sql = "\n"
                    + "and EXTRACT(MONTH FROM cl.DATA) <= " + bim;
        }
        String sql = "select  sum(cl.valor) as liquidada from contabil_liquidacao cl\n"
                + "inner join contabil_empenho ce on cl.id_regempenho = ce.id_regempenho\n"
                + "inner join contabil_despesa cd on cd.id_regdespesa = ce.id_subelemento\n\n"
                + "where ce.id_siops is not null"
                + "\nand ce.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + and_sql
                + andConsorcio
                + "and EXTRACT(MONTH FROM ce.DATA) < 12\n\n"
                + "and cd.id_despesa = " + Util.quotarStr(idCod4) + "\n"
                + "and ce.id_exercicio = " + Global.exercicio + "\n"
                + "group by cd.id_despesa";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                liquidada = qry.getDouble("liquidada");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return liquidada;
    }

    /**
     * Sums payments for one exact id_despesa over the SIOPS-linked empenhos of the current órgão
     * and exercise. With periodo the range applies to the empenho date. Otherwise the month limit
     * applies to the payment date, so a June payment on a March empenho counts for bim = 6 but not
     * for bim = 4.
     */
    private double getPago(String idCod4) {
        double pago = 0;

        String and_sql = "";

        if (periodo) {
            and_sql = "\n"
                    + "and ce.DATA BETWEEN " + Util.parseSqlDate(data1) + "\n"
                    + "and" + Util.parseSqlDate(data2);
        } else {
            and_sql = "\n"
                    + "and EXTRACT(MONTH FROM cp.DATA) <= " + bim;
        }


        String sql = "select sum(cp.valor) as paga from contabil_pagamento cp\n"
                + "inner join contabil_empenho ce on cp.id_regempenho = ce.id_regempenho\n"
                + "inner join contabil_despesa cd on cd.id_regdespesa = ce.id_subelemento\n"
                + "where ce.id_siops is not null\n"
                + "and ce.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + and_sql + "\n"
                + "and cd.id_despesa = " + Util.quotarStr(idCod4) + "\n"
                + "and ce.id_exercicio = " + Global.exercicio + "\n"
                + "group by cd.id_despesa ";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                pago = qry.getDouble("paga");

            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return pago;
    }

    /**
     * Same as getPago plus the exclusion list, so a listed code yields 0 and any other code gives
     * the getPago sum.
     */
    private double getPagoConsorcio(String idCod4, String andConsorcio) {
        double pago = 0;

        String and_sql = "";

        if (periodo) {
            and_sql = "\n"
                    + "and ce.DATA BETWEEN " + Util.parseSqlDate(data1) + "\n"
                    + "and" + Util.parseSqlDate(data2);
        } else {
            and_sql = "\n"
                    + "and EXTRACT(MONTH FROM cp.DATA) <= " + bim;
        }

        String sql = "select sum(cp.valor) as paga from contabil_pagamento cp\n"
                + "inner join contabil_empenho ce on cp.id_regempenho = ce.id_regempenho\n"
                + "inner join contabil_despesa cd on cd.id_regdespesa = ce.id_subelemento\n"
                + "where ce.id_siops is not null\n"
                + "and ce.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + and_sql
                + andConsorcio + "\n"
                + "and cd.id_despesa = " + Util.quotarStr(idCod4) + "\n"
                + "and ce.id_exercicio = " + Global.exercicio + "\n"
                + "group by cd.id_despesa ";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                pago = qry.getDouble("paga");

            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return pago;
    }

    /**
     * Bean for one report line; JRBeanCollectionDataSource reads it through its getters, so
     * renaming a getter changes the field name the template must use. It is an inner class, so
     * each instance belongs to a report object.
     */
    public class Despesa {

        /**
         * Level-4 values: getDados fills codigo, nomeItem and dotada, sets empenhada to 0, and
         * never sets liquidada or paga, which stay 0.
         */
        private String codigo;
        private String nomeItem;
        private double empenhada;
        private double liquidada;
        private double paga;
        private double dotada;
        /**
         * Level-5 values; getDados sets dotadaNivel5 to 0 on every kept row.
         */
        private String codigoNivel5;
        private String nomeItemNivel5;
        private double empenhadaNivel5;
        private double liquidadaNivel5;
        private double pagaNivel5;
        private double dotadaNivel5;
        /**
         * Level-6 values; the amounts are the same sums that decided whether the row was kept.
         */
        private String codigoNivel6;
        private String nomeItemNivel6;
        private double empenhadaNivel6;
        private double liquidadaNivel6;
        private double pagaNivel6;
        private double dotadaNivel6;
        /**
         * Running totals copied in from getDados at each row; somaDotadoConsorcio is not set there
         * and stays 0.
         */
        private double somaEmpenhadaConsorcio;
        private double somaLiquidadaConsorcio;
        private double somaPagaConsorcio;
        private double somaDotadoConsorcio;

        public String getCodigoNivel5() {
            return codigoNivel5;
        }

        public void setCodigoNivel5(String codigoNivel5) {
            this.codigoNivel5 = codigoNivel5;
        }

        public String getNomeItemNivel5() {
            return nomeItemNivel5;
        }

        public void setNomeItemNivel5(String nomeItemNivel5) {
            this.nomeItemNivel5 = nomeItemNivel5;
        }

        public double getEmpenhadaNivel5() {
            return empenhadaNivel5;
        }

        public void setEmpenhadaNivel5(double empenhadaNivel5) {
            this.empenhadaNivel5 = empenhadaNivel5;
        }

        public double getLiquidadaNivel5() {
            return liquidadaNivel5;
        }

        public void setLiquidadaNivel5(double liquidadaNivel5) {
            this.liquidadaNivel5 = liquidadaNivel5;
        }

        public double getPagaNivel5() {
            return pagaNivel5;
        }

        public void setPagaNivel5(double pagaNivel5) {
            this.pagaNivel5 = pagaNivel5;
        }

        public double getDotadaNivel5() {
            return dotadaNivel5;
        }

        public void setDotadaNivel5(double dotadaNivel5) {
            this.dotadaNivel5 = dotadaNivel5;
        }

        public String getCodigoNivel6() {
            return codigoNivel6;
        }

        public void setCodigoNivel6(String codigoNivel6) {
            this.codigoNivel6 = codigoNivel6;
        }

        public String getNomeItemNivel6() {
            return nomeItemNivel6;
        }

        public void setNomeItemNivel6(String nomeItemNivel6) {
            this.nomeItemNivel6 = nomeItemNivel6;
        }

        public double getEmpenhadaNivel6() {
            return empenhadaNivel6;
        }

        public void setEmpenhadaNivel6(double empenhadaNivel6) {
            this.empenhadaNivel6 = empenhadaNivel6;
        }

        public double getLiquidadaNivel6() {
            return liquidadaNivel6;
        }

        public void setLiquidadaNivel6(double liquidadaNivel6) {
            this.liquidadaNivel6 = liquidadaNivel6;
        }

        public double getPagaNivel6() {
            return pagaNivel6;
        }

        public void setPagaNivel6(double pagaNivel6) {
            this.pagaNivel6 = pagaNivel6;
        }

        public double getDotadaNivel6() {
            return dotadaNivel6;
        }

        public void setDotadaNivel6(double dotadaNivel6) {
            this.dotadaNivel6 = dotadaNivel6;
        }

        public double getSomaDotadoConsorcio() {
            return somaDotadoConsorcio;
        }

        public void setSomaDotadoConsorcio(double somaDotadoConsorcio) {
            this.somaDotadoConsorcio = somaDotadoConsorcio;
        }

        /**
         * Read back by getDados when it adds the level-4 dotação to somaDotacao.
         */
        public double getDotada() {
            return dotada;
        }

        public void setDotada(double dotada) {
            this.dotada = dotada;
        }

        public double getSomaEmpenhadaConsorcio() {
            return somaEmpenhadaConsorcio;
        }

        public void setSomaEmpenhadaConsorcio(double somaEmpenhadaConsorcio) {
            this.somaEmpenhadaConsorcio = somaEmpenhadaConsorcio;
        }

        public double getSomaLiquidadaConsorcio() {
            return somaLiquidadaConsorcio;
        }

        public void setSomaLiquidadaConsorcio(double somaLiquidadaConsorcio) {
            this.somaLiquidadaConsorcio = somaLiquidadaConsorcio;
        }

        public double getSomaPagaConsorcio() {
            return somaPagaConsorcio;
        }

        public void setSomaPagaConsorcio(double somaPagaConsorcio) {
            this.somaPagaConsorcio = somaPagaConsorcio;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getNomeItem() {
            return nomeItem;
        }

        public void setNomeItem(String nomeItem) {
            this.nomeItem = nomeItem;
        }

        /**
         * Level-4 committed amount, always 0 as set by getDados; the report's committed figures
         * are in the level-5 and level-6 fields.
         */
        public double getEmpenhada() {
            return empenhada;
        }

        public void setEmpenhada(double empenhada) {
            this.empenhada = empenhada;
        }

        public double getLiquidada() {
            return liquidada;
        }

        public void setLiquidada(double liquidada) {
            this.liquidada = liquidada;
        }

        public double getPaga() {
            return paga;
        }

        public void setPaga(double paga) {
            this.paga = paga;
        }
    }
}
