/*
 * Builds an expense-balance report for the current exercise and a set of organs, then shows it in
 * a viewer or sends it to the printer. A caller creates an instance with an Acesso connection, a
 * month and an SQL list of organ ids, may call setEnviarTransp, and then calls exibirRelatorio.
 * That method puts header text, signatures and organ names into one parameter map. It passes the
 * map to preenchimento, which adds the C, D, F and G values for six expense rows, each computed
 * from ledger sums. The map and a one-row OrcamentarioDataSource then fill the compiled report,
 * while a shared DlgProgresso is advanced during preenchimento and disposed at the end.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the settings given to the constructors and the running totals written by preenchimento.
 * One instance serves one report run: preenchimento overwrites the totals on each call, and
 * exibirRelatorio disposes the progress dialog when it finishes.
 */
public class RptDemonsRestosPagarAnexoXII_2_MCASP {

    /**
     * Database access used by every query in the class. Set by both constructors and never
     * replaced.
     */
    private Acesso acesso;
    /**
     * Progress dialog created by both constructors, shown only by the four-argument one, advanced
     * in preenchimento and disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Report month: 1 to 12, or 13 for the annual view. Values 12 and 13 take the same year-end
     * branches in preenchimento, and 13 also turns the mes label into ANUAL.
     */
    private int mes;
    /**
     * SQL fragment pasted inside every IN (...) clause, so it must be one or more quoted organ ids
     * separated by commas. An example is '010000' with its single quotes, which is the value
     * tested for the Legislativo label.
     */
    private String orgao;
    /**
     * True opens the filled report in a viewer and false prints it at once. It stays true when the
     * three-argument constructor is used.
     */
    private Boolean ver_tela = true;
    /**
     * Exercise year copied from the global setting once, when the instance is created, so a later
     * change to the global does not reach this instance. The previous-year queries use this value
     * minus one.
     */
    private int id_exercicio = contabil.Global.exercicio;
    private double total_receita_c;
    private double total_receita_d;
    private double total_receita_e;
    /**
     * Running sums of the C and D columns over the six expense rows. The row 11 block in
     * preenchimento resets them by plain assignment, and each later row adds its own value.
     */
    private double total_despesa_c;
    private double total_despesa_d;
    private double total_despesa_e;
    /**
     * When true, exibirRelatorio also stores the filled report through
     * Funcao.inserirRelatorioTransp. It is false by default and is read only after filling, so it
     * must be set before exibirRelatorio runs.
     */
    private boolean enviarTransp;

    /**
     * Creates the progress dialog without showing it and leaves ver_tela true, so the report opens
     * in the viewer. preenchimento still advances this hidden dialog.
     */
    public RptDemonsRestosPagarAnexoXII_2_MCASP(Acesso acesso, int mes, String orgao) {
        this.acesso = acesso;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
    }

    /**
     * Shows the progress dialog at once with a scale from 0 to 34, which covers the fixed steps 21
     * to 31 set later in preenchimento. visualizar chooses between the viewer and direct printing.
     */
    public RptDemonsRestosPagarAnexoXII_2_MCASP(Acesso acesso, boolean visualizar, int mes, String orgao) {
        this.acesso = acesso;        
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously, so the label is visible before the following work
        // starts instead of waiting for a later repaint.
        progress.update(progress.getGraphics());
        progress.setMaxProgress(34);
    }

    /**
     * Runs the whole report in a fixed order: organ header, labels, signatures, organ list, the
     * computed values from preenchimento, then filling and output. Errors while reading the organ
     * header or the organ list are only printed to the console, which leaves those parameters null
     * or empty.
     */
    public void exibirRelatorio() {
        java.io.InputStream gif_data = null;
        java.lang.String cidade = null;
        java.lang.String estado = null;
        java.lang.String setor = null;
        java.lang.String nome_orgao = null;

        // The header comes from the globally selected organ, Global.Orgao.id, not from the orgao
        // list that the report sums over. These two can differ when several organs are reported
        // together.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        java.sql.ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // The result of next() is not checked. If the row is missing, the getters throw, the
            // catch prints the error, and the name, city, state and coat-of-arms bytes all stay
            // null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty ImageIcon is always created. The logo parameter is set only when bytes were
        // read, so a null BRASAO column leaves logo absent from the map rather than null.
        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // The footer text is the user name, a hyphen, and the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Raw map passed unchanged to preenchimento and then to fillReport, so header values and
        // computed values share one set of keys.
        java.util.Map parametros = new java.util.HashMap();
        if(brasao_bytes != null)   parametros.put("logo", brasao.getImage());
        if(brasao_bytes != null)   parametros.put("img", gif_data);
        parametros.put("municipio", cidade);
        // Exact string comparison with the quoted literal. Legislativo is chosen only when orgao
        // is that single id with its quotes; a list of several ids, or the id without quotes,
        // gives Executivo.
        if (orgao.equals("'010000'")) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // Month 13 is labelled ANUAL. Every other value goes through Util.getNomeMes after a cast
        // to byte.
        if (mes == 13) {
            parametros.put("mes", "ANUAL");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }

        // Every positive month, 13 included, is labelled MENSAL. Only zero or negative values give
        // ACUMULADO.
        if (mes > 0) {
            parametros.put("referencia", "MENSAL");
        } else {
            parametros.put("referencia", "ACUMULADO");
        }
        // Three signature names and titles are read from the exercise row. The result of next() is
        // not checked before the getters run.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);
        // Lists each organ in the orgao set by ascending id, one per line. Each line is the id
        // masked as ##.##.##, a hyphen, and the name, so id 010000 with name N becomes "01.00.00 -
        // N" plus a newline.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        java.lang.String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao = nome_do_orgao + Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }

        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // Stays an empty string when the query fails or matches no organ, because the catch only
        // prints.
        parametros.put("nome_orgao", nome_do_orgao);

        // Must run before fillReport, because it adds the 24 computed values to the same map the
        // report reads.
        preenchimento(parametros);

        // This query supplies the exercise id to the report rows. When the exercise row is
        // missing, lst_1 stays empty, but the outer list still holds one map.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);

        try {
            // Builds the nesting the data source expects: one outer map whose listar entry is the
            // list of exercise maps, and this outer map is the only element of lst.
            HashMap fields = new HashMap();
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);

            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);

            // With one element in lst, the main report gets exactly one row.
            JRDataSource ds = new OrcamentarioDataSource(lst);

            // The compiled report is loaded from the classpath. Any exception while filling,
            // storing or printing falls to the catch below, which shows an error dialog and logs
            // the cause.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexo12_2_Despesas.jasper"), parametros, ds);
            if (enviarTransp) {
                // Runs before viewing or printing, so the report is stored in both output modes.
                // It receives the exercise, month, organ list and user login together with the
                // filled print.
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 9, Global.Usuario.login);
            }
            // On the viewer path the progress dialog stays visible until the dispose call below;
            // the print path hides it before printing.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);//inserir true para finalizar o programa na renderizacao de sua tela
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument prints without a print dialog, so the job goes straight to
                // the default printer.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both the normal path and the caught failure inside the try, so the dialog
        // is closed in either case.
        progress.dispose();
    }

    /**
     * Adds 24 values to param: columns C, D, F and G for rows 11, 12, 13, 16, 17 and 18, which use
     * expense element prefixes 31, 32, 33, 44, 45 and 46. Each value is the difference of two SUM
     * queries over CONTABIL_DIARIO for the exercise and organ set, one joining the plan account on
     * the debit side and one on the credit side. Row 11 must stay first because it resets the
     * totals by plain assignment.
     */
    public void preenchimento(Map param) {
        String sql_credor;
        String sql_devedor;
        String sql_devedorAnoAnterior;
        String sql_credorAnoAnterior;
        String sql_devedor_abe;
        String sql_credor_abe;
        String where_sql;
        // Builds the base queries for the current exercise. The year-end branch allows months up
        // to 13 here, but every appended where_sql adds its own month limit and SQL ANDs both
        // conditions, so the tighter one wins. For mes 12 or 13, columns C, F and G therefore stop
        // at month 12, while D includes month 13.
        if ((mes == 12 || mes == 13)) {
            // Joins the plan account through ID_DEVEDORA. The left joins to ficha and despesa let
            // where_sql test de.ID_DESPESA, and an entry without a ficha then drops out, because
            // LIKE on a null never matches.
            sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                    + "from CONTABIL_DIARIO d\n"
                    + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                    + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                    + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                    + "and d.ID_ORGAO in (" + this.orgao + ")\n"
                    + "and d.mes <= 13";
            // Same as the debit query, except that the plan account is joined through ID_CREDORA,
            // so it sums the credit side.
            sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                    + "from CONTABIL_DIARIO d\n"
                    + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                    + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                    + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                    + "and d.ID_ORGAO in (" + this.orgao + ")\n"
                    + "and d.mes <= 13";
        } else {
            // For any other month value, the base counts entries from the start of the exercise up
            // to that month. For example, mes 5 keeps months 1 to 5.
            sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                    + "from CONTABIL_DIARIO d\n"
                    + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                    + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                    + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                    + "and d.ID_ORGAO in (" + this.orgao + ")\n"
                    + "and d.mes <= " + this.mes;
            sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                    + "from CONTABIL_DIARIO d\n"
                    + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                    + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                    + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                    + "and d.ID_ORGAO in (" + this.orgao + ")\n"
                    + "and d.mes <= " + this.mes;
        }

        // The previous-exercise queries have no month limit of their own. The D filters appended
        // to them add mes <= 13, so the whole earlier year is summed.
        sql_devedorAnoAnterior = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + (this.id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + this.orgao + ")";
        sql_credorAnoAnterior = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + (this.id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + this.orgao + ")";

        sql_devedor_abe = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + this.orgao + ")\n"
                + "and d.tipo = 'ABE'";
        sql_credor_abe = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + this.orgao + ")\n"
                + "and d.tipo = 'ABE'";

        // Row 11, column C: plan accounts starting with 5312 or 5322 and expense element 31. The
        // year-end branch stops at month 12, and the other branch repeats the base limit.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '31%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '31%'\n"
                    + "and d.mes <= " + this.mes;
        }

        // Starts at zero and keeps that value when the query returns no row.
        double valor_devedor = 0;

        // where_sql starts with a newline so that its conditions follow the base query's last
        // condition, which ends without a separator.
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        double valor_credor = 0;
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        // C is debit minus credit. For example, debits of 1000 and credits of 300 give C11 = 700.
        param.put("C11", (valor_devedor - valor_credor));
        // Plain assignment, not +=, so each call starts the C total afresh, and rows 12 to 18 add
        // to it.
        total_despesa_c = (valor_devedor - valor_credor);

        // Column D uses plan accounts starting with 5317 or 5327 and a fixed limit of month 13,
        // which the current-exercise branch keeps whole.
        where_sql = "\n"
                + "and (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                + "and de.ID_DESPESA like '31%'\n"
                + "and d.mes <= 13";
        // At year-end D comes from the current exercise. Otherwise it comes from the previous
        // exercise: with exercise N and mes 5, D11 sums all of exercise N minus 1.
        if ((mes == 12 || mes == 13)) {
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }

        } else {
            cmd_sql = sql_devedorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }
        }
        // D is also debit minus credit, and this assignment starts the D total.
        param.put("D11", (valor_devedor - valor_credor));
        total_despesa_d = (valor_devedor - valor_credor);

        // The progress steps are fixed values from 21 to 31, measured against the maximum of 34
        // set by the four-argument constructor.
        progress.setProgress(21);

        // Column F uses plan accounts starting with 8962203 or 8962102, with the same month limit
        // as column C.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '31%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '31%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        // F is credit minus debit, the opposite sign to C and D. For example, credits of 400 and
        // debits of 100 give F11 = 300. F and G are not added to any running total.
        param.put("F11", (valor_credor - valor_devedor));

        // Column G uses plan accounts starting with 8962204 or 8962103, with the same month limit
        // and the same credit-minus-debit sign as F.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '31%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '31%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("G11", (valor_credor - valor_devedor));

        progress.setProgress(22);

        // Row 12 repeats the four queries of row 11 with expense element 32.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '32%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '32%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("C12", (valor_devedor - valor_credor));
        // Adds row 12's C value to the total started by row 11.
        total_despesa_c += (valor_devedor - valor_credor);

        // Row 12, column D. The month 13 limit and the choice between the current and previous
        // exercise work as in row 11.
        where_sql = "\n"
                + "and (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                + "and de.ID_DESPESA like '32%'\n"
                + "and d.mes <= 13";
        if ((mes == 12 || mes == 13)) {
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }

        } else {
            cmd_sql = sql_devedorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }
        }
        param.put("D12", (valor_devedor - valor_credor));
        // Adds row 12's D value to the D total.
        total_despesa_d += (valor_devedor - valor_credor);

        progress.setProgress(23);

        // Row 12, column F: credit minus debit on the 8962203 and 8962102 accounts.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '32%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '32%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("F12", (valor_credor - valor_devedor));

        // Row 12, column G: credit minus debit on the 8962204 and 8962103 accounts.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '32%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '32%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("G12", (valor_credor - valor_devedor));

        progress.setProgress(24);

        // Row 13 repeats the same four columns with expense element 33.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '33%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '33%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("C13", (valor_devedor - valor_credor));
        // Adds row 13's C value to the running total.
        total_despesa_c += (valor_devedor - valor_credor);

        // Row 13, column D, using the same exercise choice as the earlier D blocks.
        where_sql = "\n"
                + "and (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                + "and de.ID_DESPESA like '33%'\n"
                + "and d.mes <= 13";
        if ((mes == 12 || mes == 13)) {
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }

        } else {
            cmd_sql = sql_devedorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }
        }

        param.put("D13", (valor_devedor - valor_credor));
        // Adds row 13's D value to the running total.
        total_despesa_d += (valor_devedor - valor_credor);

        // Row 13, column F.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '33%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '33%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("F13", (valor_credor - valor_devedor));

        // Row 13, column G.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '33%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '33%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("G13", (valor_credor - valor_devedor));

        progress.setProgress(25);

        // Row 16 uses expense element 44. No values are produced for rows 14 and 15, so the
        // parameter names jump from 13 to 16.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '44%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '44%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("C16", (valor_devedor - valor_credor));
        // Adds row 16's C value to the running total.
        total_despesa_c += (valor_devedor - valor_credor);

        // Row 16, column D.
        where_sql = "\n"
                + "and (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                + "and de.ID_DESPESA like '44%'\n"
                + "and d.mes <= 13";
        if ((mes == 12 || mes == 13)) {
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }

        } else {
            cmd_sql = sql_devedorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }
        }

        param.put("D16", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        // Row 16, column F.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '44%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '44%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("F16", (valor_credor - valor_devedor));

        // Row 16, column G.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '44%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '44%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("G16", (valor_credor - valor_devedor));

        progress.setProgress(28);

        // Row 17 uses expense element 45.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '45%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '45%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("C17", (valor_devedor - valor_credor));
        // Adds row 17's C value to the running total.
        total_despesa_c += (valor_devedor - valor_credor);

        // Row 17, column D.
        where_sql = "\n"
                + "and (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                + "and de.ID_DESPESA like '45%'\n"
                + "and d.mes <= 13";
        if ((mes == 12 || mes == 13)) {
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }

        } else {
            cmd_sql = sql_devedorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }
        }

        param.put("D17", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        // Row 17, column F.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '45%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '45%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("F17", (valor_credor - valor_devedor));

        // Row 17, column G.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '45%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '45%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("G17", (valor_credor - valor_devedor));

        progress.setProgress(30);

        // Row 18 uses expense element 46 and is the last row computed.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '46%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                    + "and de.ID_DESPESA like '46%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("C18", (valor_devedor - valor_credor));
        // Adds row 18's C value, completing the C total over all six rows.
        total_despesa_c += (valor_devedor - valor_credor);

        // Row 18, column D.
        where_sql = "\n"
                + "and (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                + "and de.ID_DESPESA like '46%'\n"
                + "and d.mes <= 13";
        if ((mes == 12 || mes == 13)) {
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }

        } else {
            cmd_sql = sql_devedorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_devedor = 0;
            if (qry.next()) {
                valor_devedor = qry.getDouble("TOTAL");
            }

            cmd_sql = sql_credorAnoAnterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            valor_credor = 0;
            if (qry.next()) {
                valor_credor = qry.getDouble("TOTAL");
            }
        }

        param.put("D18", (valor_devedor - valor_credor));
        // Adds row 18's D value, completing the D total over all six rows.
        total_despesa_d += (valor_devedor - valor_credor);

        // Row 18, column F.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '46%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                    + "and de.ID_DESPESA like '46%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("F18", (valor_credor - valor_devedor));

        // Row 18, column G.
        if ((mes == 12 || mes == 13)) {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '46%'\n"
                    + "and d.mes <= 12";
        } else {
            where_sql = "\n"
                    + "and (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                    + "and de.ID_DESPESA like '46%'\n"
                    + "and d.mes <= " + this.mes;
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("G18", (valor_credor - valor_devedor));

        // Last progress step, 31 of 34. The dialog itself is disposed by exibirRelatorio.
        progress.setProgress(31);

    }

    /*-------------------------------Relatorio Orcamentario---------------------------------------*/
    public class OrcamentarioDataSource
            implements JRDataSource {

        /**
         * Rows given to the main report. exibirRelatorio passes a list holding one map.
         */
        private List itens;
        /**
         * The cursor starts before the first row, so the first next() moves to index 0.
         */
        private int i = -1;

        public OrcamentarioDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * Advances the cursor and reports whether it is still inside the list. With one element,
         * the first call returns true and the second returns false.
         */
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * Only the field named listar has a value, and every other field reads as null. The value
         * returned is the whole itens list wrapped in a new JRBeanCollectionDataSource, not the
         * listar entry of the current map.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return (new JRBeanCollectionDataSource(itens));
            }
            return null;
        }
    }
    /*-----------------------------------------------------------------------------------------*/

    public double getMovimento(String where_sql) {
        // Keeps credits dated in months 1 to 12. This condition is appended after the caller's
        // conditions.
        String condicao = " AND EXTRACT(MONTH FROM CR.DATA) <= 12";

        // Sums CONTABIL_CREDITO values for fichas of type O, S, E or X in the current exercise and
        // organ set. where_sql is pasted directly after the closing parenthesis of the IN list, so
        // it must start with a space and AND, and it may refer to the aliases CR, FH and D.
        String sql
                = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND CR.ID_ORGAO IN (" + orgao + ")"
                + where_sql
                + condicao;
        // An aggregate query without GROUP BY returns one row, so index 0 exists. Its single
        // column is null in SQL when no credit matches, and Util.extrairDouble converts it to the
        // returned double.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return (Util.extrairDouble(lin[0]));
    }

    public double getMovimento1(String where_sql) {
        // Same month limit on the credit date as in getMovimento.
        String condicao = " AND EXTRACT(MONTH FROM CR.DATA) <= 12";

        // Same sum as getMovimento, but the ficha is joined to CONTABIL_FUNCAO through
        // ID_REGFUNCAO instead of to CONTABIL_DESPESA, so where_sql may filter on alias sf. The
        // inner join leaves out fichas that have no matching function row.
        String sql
                = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO sf ON sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "WHERE fh.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND CR.ID_ORGAO IN (" + orgao + ")"
                + where_sql
                + condicao;
        // Reads the single aggregate row, as getMovimento does.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return (Util.extrairDouble(lin[0]));
    }

    /**
     * @return the enviarTransp
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(boolean enviarTransp) {
        // Takes effect only if called before exibirRelatorio, which reads the flag once, after
        // filling the report.
        this.enviarTransp = enviarTransp;
    }

}
