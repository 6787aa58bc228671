/*
 * Builds the budget balance report titled "ANEXO 12" for one exercise, a set of organs and a
 * month, by summing ledger, budget and forecast tables and passing the figures to a compiled
 * JasperReports template. exibirRelatorio first gathers the header data and then calls
 * preenchimento for the revenue cells and preenchimento1 for the expense cells. Each fill method
 * puts every figure into the shared parameter map under a cell key such as c13 or DD11, and adds
 * it to one of the six total fields. exibirRelatorio can derive the deficit and surplus cells from
 * those totals only after both calls have finished. The helper query methods each return one
 * summed double, and every query is limited by id_exercicio and the orgao IN list, and most also
 * by the month bound mes.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptBalancoOrcamentarioMCASP_2018 {

    /**
     * Database access object; every query in the class goes through it, including those in the
     * helper sum methods and the header lookups.
     */
    private Acesso acesso;
    /**
     * Shared by both fill methods, which call setProgress at fixed points. Only the four-argument
     * constructor shows it and sets its maximum to 34, which is the value preenchimento1 reaches
     * on its last step. exibirRelatorio hides it before printing and disposes of it at the end of
     * every run.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Month bound for the ledger and forecast queries, applied as "mes <= " so that figures are
     * cumulative: with mes 3, months 1 to 3 are summed. The values 1 to 12 produce the monthly
     * headings, and 13 produces the balance headings and the "Balanço" month label.
     * getOrcadaDiario, getPrevisaoDeducao and getPrevisaoDeducao1 ignore it and always use 13.
     */
    private int mes;
    /**
     * Written directly into SQL as the body of an IN (...) clause, so it must already hold quoted
     * codes separated by commas, such as '010000'. The same text is passed to the note lookup and
     * to the report sender, and it is compared literally to choose the "poder" label.
     */
    private String orgao;
    /**
     * When true, the filled report opens in a viewer window. When false, it goes straight to the
     * printer without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Copied from Global.exercicio when the object is created, so a later change to the global
     * exercise does not affect an instance that already exists.
     */
    private int id_exercicio = Global.exercicio;
    //totais para linhas de superavit/destivit
    private double total_receita_c, total_receita_d, total_receita_e;
    /**
     * The suffixes c, d and e match the report's three value columns. Each field is first
     * assigned, not added, on the first row of its fill method: total_receita_* at c13, d13 and
     * e13, and total_despesa_* at CC11, DD11 and EE11. A second run on the same instance therefore
     * starts from those rows instead of adding to the previous run.
     */
    private double total_despesa_c, total_despesa_d, total_despesa_e;
    /**
     * Set through setEnviarTransp; read only by exibirRelatorio, after the template has been
     * filled.
     */
    private boolean enviarTransp;

    /**
     * Enables the viewer by default. The progress dialog is created but never made visible, so the
     * setProgress calls during filling update a dialog the user does not see.
     */
    public RptBalancoOrcamentarioMCASP_2018(Acesso acesso, int mes, String orgao) {
        this.acesso = acesso;
        this.mes = mes;
        this.orgao = orgao;

        progress = new DlgProgresso(null);
    }

    /**
     * visualizar chooses between the viewer and direct printing. The dialog is shown and repainted
     * at once through update(getGraphics()), so its label is drawn before the long series of
     * blocking queries starts.
     */
    public RptBalancoOrcamentarioMCASP_2018(Acesso acesso, boolean visualizar, int mes, String orgao) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;

        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        progress.setMaxProgress(34);
    }

    /**
     * Runs the whole report: header lookups, the two fill passes, the deficit and surplus cells,
     * then filling, optional sending, and display or printing. Failures in the organ queries and
     * in the fill and output stage are caught, printed or shown, and the method still reaches
     * dispose. Exceptions thrown by the query helpers inside preenchimento and preenchimento1 are
     * not caught here and propagate to the caller.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null;
        String nome_orgao = null;
        //Obtem o nome da cidade para exibilo no relatorio
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Reads Global.Orgao.id, the session's organ, not the orgao list given to the constructor.
        // Name, crest, city and state therefore come from that single organ even when the report
        // covers several.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The boolean returned by next() is not checked. With no matching row the following
            // getString throws, the catch prints a message, and nome_orgao, cidade, estado and the
            // crest bytes stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // The crest is column 2, read as raw bytes. It stays null when the column is empty,
            // and in that case neither an image nor a "logo" parameter is produced.
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            // createImage builds an AWT Image from the encoded bytes. It reaches the parameters
            // only through the "logo" key, which is set only when bytes were found.
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text in the form "user name - date", with the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Untyped map holding strings, doubles and an Image under the parameter names the template
        // expects. Both fill methods write their cells into this same instance.
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        // Only the exact text '010000', quotes included, selects Legislativo. Any other value
        // gives Executivo, including a list that contains that code together with others.
        if (orgao.equals("'010000'")) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("orgao", nome_orgao);
        // Footer text supplied by Global.getRodape.
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);

        parametros.put("setor", setor);
        // Subtitle such as "REFERÊNCIA: <month name>/<exercise>". The month name comes from
        // Util.getNomeMes with mes narrowed to a byte.
        parametros.put("subtitulo", "REFERÊNCIA: " + Util.getNomeMes((byte) mes) + "/" + String.valueOf(id_exercicio));

        // Verifica se tem nota explicativa
        String notaExplicativa = Funcao.getNotaExplicativaPorNome(acesso, orgao, id_exercicio, "Balanço Orçamentário", orgao.length() > 8);

        // The length call expects a non-null string from the lookup. An empty note becomes an
        // empty parameter, so the template prints nothing for it.
        if (notaExplicativa.length() > 0) {
            parametros.put("nota_explicativa", "\nNOTA EXPLICATIVA: \n\n" + notaExplicativa);
        } else {
            parametros.put("nota_explicativa", "");
        }

        // Months 1 to 12 give the monthly heading. 13 and every other value, including 0 or
        // negative numbers, fall into the accumulated balance heading, so the last two branches
        // produce the same pair.
        if (mes > 0 && mes < 13) {
            parametros.put("referencia", "MENSAL");
            parametros.put("titulo", "ANEXO 12 - BALANCETE ORÇAMENTÁRIO");
        } else if (mes == 13) {
            parametros.put("referencia", "ACUMULADO");
            parametros.put("titulo", "ANEXO 12 - BALANÇO ORÇAMENTÁRIO");
        } else {
            parametros.put("referencia", "ACUMULADO");
            parametros.put("titulo", "ANEXO 12 - BALANÇO ORÇAMENTÁRIO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // 13 is labelled "Balanço"; every other value is turned into a month name by
        // Util.getNomeMes.
        if (mes == 13) {
            parametros.put("mes", "Balanço");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }

        // Obter assinaturas
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        // Signatures are read per exercise, not per organ, so every organ list for one exercise
        // prints the same three signers.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);

        // next() is not checked, so the getString calls below depend on an EXERCICIO row existing
        // for id_exercicio.
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // Three name-and-position pairs passed unchanged to the template; null columns become null
        // parameters.
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Verificar orgaos
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += (Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n");
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        parametros.put("nome_orgao", nome_do_orgao);

        // Order matters: preenchimento sets the revenue totals and preenchimento1 sets the expense
        // totals. The comparisons below read both, so both calls must complete first. Each call
        // also writes its own cells into parametros.
        preenchimento(parametros);
        preenchimento1(parametros);

        // The deficit cells c79, d79 and e79 hold expense minus revenue only when expense is
        // larger, and 0 otherwise. Example: total_receita_c 100 and total_despesa_c 120 give c79 =
        // 20, and CC30 below becomes 0.
        if (total_receita_c < total_despesa_c) {
            parametros.put("c79", (total_despesa_c - total_receita_c));
        } else {
            parametros.put("c79", new Double(0.0));
        }

        if (total_receita_d < total_despesa_d) {
            parametros.put("d79", (total_despesa_d - total_receita_d));
        } else {
            parametros.put("d79", new Double(0.0));
        }

        if (total_receita_e < total_despesa_e) {
            parametros.put("e79", (total_despesa_e - total_receita_e));
        } else {
            parametros.put("e79", new Double(0.0));

        }

        // The surplus cells CC30, DD30 and EE30 are the mirror case: revenue minus expense when
        // revenue is larger. When the two totals are equal, both the deficit cell and the surplus
        // cell receive 0.
        if (total_despesa_c < total_receita_c) {
            parametros.put("CC30", (total_receita_c - total_despesa_c));
        } else {
            parametros.put("CC30", new Double(0.0));
        }

        if (total_despesa_d < total_receita_d) {
            parametros.put("DD30", (total_receita_d - total_despesa_d));
        } else {
            parametros.put("DD30", new Double(0.0));
        }

        if (total_despesa_e < total_receita_e) {
            parametros.put("EE30", (total_receita_e - total_despesa_e));
        } else {
            parametros.put("EE30", new Double(0.0));
        }

        // The only row data the template receives is the exercise id; all the computed figures
        // travel as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);

        try {
            // Builds a nested structure: an inner list of maps keyed "exercicio", stored under
            // "listar" in one outer map, and an outer list holding that single map, which is what
            // the data source iterates.
            HashMap fields = new HashMap();
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();

            while (qry.next()) {
                // A new map per result row, so each row keeps its own "exercicio" value in the
                // inner list.
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }

            fields.put("listar", lst_1);

            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);

            // With the one-element outer list, the data source yields exactly one record.
            OrcamentarioDataSource ds = new OrcamentarioDataSource(lst);

            // Loads the compiled template from the classpath. A missing resource or a fill error
            // ends in the catch below, so no viewer or print job is started.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_orcamento1_2018.jasper"), parametros, ds);

            // Sending happens before display or printing. It passes the filled print, the
            // exercise, mes, the organ list, the type code 3 and the current user's login.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 3, Global.Usuario.login);
            }

            if (ver_tela == true) {
                // The second argument, false, keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first so it does not cover the print job. printReport with
                // false prints to the default printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Failures from filling, sending or output are reported by dialog and console only.
            // The method then goes on to release the progress dialog.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached on both the success path and the caught-error path, so the dialog is released
        // after each call that gets this far.
        progress.dispose();
    }

    /**
     * Fills the revenue cells. Each row follows one pattern: column c is a budgeted amount from
     * getOrcada or getOrcadaDiario, column d is normally c plus getPrevisao, and column e is
     * credits minus debits on plan accounts 6212 or 6213 for the same revenue codes. Every c, d
     * and e value is added to the matching total_receita field, except c83, d83 and e84, which are
     * written but left out of all totals.
     */
    public void preenchimento(Map param) {
        // Two query skeletons shared by every row: one sums ledger values joined through the debit
        // account, the other through the credit account. Both are restricted to the exercise, the
        // organ list and months up to mes. The row filter is appended as where_sql, which must
        // begin with a line break and "and".
        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // The progress steps in this method run from 1 to 20 and are set by hand at scattered
        // points. Some values repeat, so the bar moves unevenly.
        progress.setProgress(1);
        double valor_credor = 0;
        // c13 uses getOrcadaDiario, the ledger-based budgeted amount, so its filter uses the
        // ledger alias d. Rows 14, 15, 22 and 40 also use it, while most other rows read the
        // revenue ficha budget through getOrcada. The result is assigned to total_receita_c, which
        // resets it for this run.
        double valor_devedor = getOrcadaDiario("\nand (d.ID_RECEITA like '111%' or d.ID_RECEITA like '711%')");
        param.put("c13", valor_devedor);
        total_receita_c = valor_devedor;
        // d13 is the budgeted amount plus the forecast sum up to mes, minus credits to 521 plan
        // accounts for the same revenue codes. Example: c13 = 1000, forecast 200 and deduction 50
        // give d13 = 1150. Row 13 is the only row that subtracts getPrevisaoDeducao.
        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '111%' or r.ID_RECEITA like '711%')");
        valor_devedor -= getPrevisaoDeducao("AND (pc.ID_PLANO LIKE '521%')\n"
                + "AND (cd.ID_RECEITA like '111%' or cd.ID_RECEITA like '711%')");
        param.put("d13", valor_devedor);
        total_receita_d = valor_devedor;
        // Column e nets credits against debits on 6212 or 6213 plan accounts for the row's revenue
        // codes. Example: credits 900 and debits 100 give e13 = 800. The same filter text is
        // rebuilt for every row with that row's own prefixes.
        String where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '111%' or d.ID_RECEITA like '711%')";
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        // An ungrouped SUM always returns one row, so next() normally succeeds even when no ledger
        // entry matches. The reset to 0 on the line before keeps the previous row's figure out of
        // this one if it does not.
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        // e13 also starts total_receita_e by assignment rather than addition.
        param.put("e13", (valor_credor - valor_devedor));
        total_receita_e = (valor_credor - valor_devedor);

        // Row 14 uses the prefix pair 112/712. From this row on, each c, d and e value is added to
        // the running totals.
        valor_devedor = getOrcadaDiario("\nand (d.ID_RECEITA like '112%' or d.ID_RECEITA like '712%')");
        param.put("c14", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '112%' or r.ID_RECEITA like '712%')");
        param.put("d14", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(2);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '112%' or d.ID_RECEITA like '712%')";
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

        param.put("e14", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 15, prefixes 113/713, follows the same three-column pattern as row 14 and again
        // takes c from the ledger.
        valor_devedor = getOrcadaDiario("\nand (d.ID_RECEITA like '113%' or d.ID_RECEITA like '713%')");
        param.put("c15", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '113%' or r.ID_RECEITA like '713%')");
        param.put("d15", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '113%' or d.ID_RECEITA like '713%')";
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

        param.put("e15", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // c83 is debits minus credits on plan accounts starting 5221301, with no revenue filter;
        // this is the opposite sign order to column e. It is not added to any total, so the
        // deficit and surplus cells ignore it.
        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 7) = '5221301'";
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

        param.put("c83", (valor_devedor - valor_credor));

        // From row 17 on, column c reads the summed VL_ORCADA of the revenue fichas through
        // getOrcada. That helper has no month limit, so c stays the same for every value of mes
        // while d and e grow with it.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '121%' or r.ID_RECEITA like '721%')");
        param.put("c17", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '121%' or r.ID_RECEITA like '721%')");
        param.put("d17", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '121%' or d.ID_RECEITA like '721%')";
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

        param.put("e17", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 18, prefixes 122/722. Note that getOrcada and getPrevisao filter on alias r, while
        // the e-column filter uses the ledger alias d.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '122%' or r.ID_RECEITA like '722%')");
        param.put("c18", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '122%' or r.ID_RECEITA like '722%')");
        param.put("d18", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(3);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '122%' or d.ID_RECEITA like '722%')";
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

        param.put("e18", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 19 covers prefixes 124/724; prefix 123 has no row in this method.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '124%' or r.ID_RECEITA like '724%')");
        param.put("c19", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '124%' or r.ID_RECEITA like '724%')");
        param.put("d19", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '124%' or d.ID_RECEITA like '724%')";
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

        param.put("e19", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 21, prefixes 131/731, uses the ficha budget for c.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '131%' or r.ID_RECEITA like '731%')");
        param.put("c21", valor_devedor);
        total_receita_c += valor_devedor;

        progress.setProgress(4);
        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '131%' or r.ID_RECEITA like '731%')");
        param.put("d21", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '131%' or d.ID_RECEITA like '731%')";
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

        param.put("e21", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 22 goes back to getOrcadaDiario for c, with its filter on alias d, while its
        // forecast filter uses the r alias of getPrevisao.
        valor_devedor = getOrcadaDiario("\nand (d.ID_RECEITA LIKE '132%' OR d.ID_RECEITA LIKE '732%')");
        param.put("c22", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '132%' or r.ID_RECEITA like '732%')");
        param.put("d22", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '132%' or d.ID_RECEITA like '732%')";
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

        param.put("e22", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        progress.setProgress(5);
        // Rows 23, 24 and 25 fill d with a second getOrcada call instead of adding getPrevisao, so
        // d23 equals c23. The same amount is then added to both total_receita_c and
        // total_receita_d. Example: c23 = 300 gives d23 = 300 whatever the forecast is.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '133%' or r.ID_RECEITA like '733%')");
        param.put("c23", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '133%' or r.ID_RECEITA like '733%')");
        param.put("d23", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '133%' or d.ID_RECEITA like '733%')";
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

        param.put("e23", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 24, prefixes 134/734, uses the same repeated getOrcada for d as row 23.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '134%' or r.ID_RECEITA like '734%')");
        param.put("c24", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '134%' or r.ID_RECEITA like '734%')");
        param.put("d24", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '134%' or d.ID_RECEITA like '734%')";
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

        param.put("e24", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        progress.setProgress(6);
        // Row 25, prefixes 135/735, is the last of the three rows whose d repeats c.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '135%' or r.ID_RECEITA like '735%')");
        param.put("c25", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '135%' or r.ID_RECEITA like '735%')");
        param.put("d25", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '135%' or d.ID_RECEITA like '735%')";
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

        param.put("e25", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 26 filters only on prefix 136 and has no 7-prefixed counterpart; d26 again adds
        // getPrevisao.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '136%' )");
        param.put("c26", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '136%' )");
        param.put("d26", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '136%' )";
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

        param.put("e26", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 27, prefixes 139/739.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '139%' or r.ID_RECEITA like '739%')");
        param.put("c27", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '139%' or r.ID_RECEITA like '739%')");
        param.put("d27", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '139%' or d.ID_RECEITA like '739%')";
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

        param.put("e27", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 28 uses the two-digit prefix 14, so every code under that group falls into this
        // single cell.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '14%')");
        param.put("c28", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '14%')");
        param.put("d28", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '14%')";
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

        param.put("e28", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 32 uses the two-digit prefix 15 without a counterpart.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '15%')");
        param.put("c32", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '15%')");
        param.put("d32", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '15%')";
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

        param.put("e32", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 37 pairs the two-digit prefixes 16 and 76.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '16%' or r.ID_RECEITA like '76%')");
        param.put("c37", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '16%' or r.ID_RECEITA like '76%')");
        param.put("d37", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '16%' or d.ID_RECEITA like '76%')";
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

        param.put("e37", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 39 uses the three-digit prefix 171 with no counterpart; c still comes from
        // getOrcada.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '171%')");
        param.put("c39", valor_devedor);
        total_receita_c += valor_devedor;
        
        // The d value comes from getPrevisaoDeducao1 with code '521' at length 3, filtered on the
        // first three characters of cd.ID_RECEITA.
        double valorPrevisaoDeducaoC39 = getPrevisaoDeducao1("AND SUBSTRING(cd.ID_RECEITA FROM 1 FOR 3) = '171'", "'521'", 3);
        // Adding the result minus the current value leaves valor_devedor equal to the
        // getPrevisaoDeducao1 result, so d39 does not include c39. Example: c39 = 500 and a ledger
        // sum of 650 give 500 + (650 - 500) = 650.
        valor_devedor += valorPrevisaoDeducaoC39 - valor_devedor;
        param.put("d39", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '171%')";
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

        param.put("e39", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 40 takes c from the ledger through getOrcadaDiario, with prefix 172 on alias d.
        valor_devedor = getOrcadaDiario("\nand (d.ID_RECEITA like '172%')");
        param.put("c40", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '172%')");
        param.put("d40", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '172%')";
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

        param.put("e40", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 41, prefixes 173/773.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '173%' or r.ID_RECEITA like '773%')");
        param.put("c41", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '173%' or r.ID_RECEITA like '773%')");
        param.put("d41", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '173%' or d.ID_RECEITA like '773%')";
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

        param.put("e41", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '174%')");
        param.put("c42", valor_devedor);
        total_receita_c += valor_devedor;
        
        // Row 42 repeats the scheme of row 39, with a LIKE filter on cd.ID_RECEITA instead of
        // SUBSTRING. d42 therefore ends equal to the getPrevisaoDeducao1 sum for 174.
        double valorPrevisaoDeducaoC42 = getPrevisaoDeducao1("\nand (cd.ID_RECEITA like '174%')", "'521'", 3);
        valor_devedor += valorPrevisaoDeducaoC42 - valor_devedor;
        param.put("d42", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '174%')";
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

        param.put("e42", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 43, prefixes 175/775.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '175%' or r.ID_RECEITA like '775%')");
        param.put("c43", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '175%' or r.ID_RECEITA like '775%')");
        param.put("d43", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '175%' or d.ID_RECEITA like '775%')";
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

        param.put("e43", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 44 uses prefix 176 alone.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '176%')");
        param.put("c44", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '176%')");
        param.put("d44", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '176%')";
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

        param.put("e44", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // The suffixed keys do not follow prefix order: c45_1 holds prefix 179, while c45 below
        // holds 177.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '179%')");
        param.put("c45_1", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '179%')");
        param.put("d45_1", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '179%')";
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

        param.put("e45_1", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 45, prefix 177.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '177%')");
        param.put("c45", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '177%')");
        param.put("d45", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '177%')";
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

        param.put("e45", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 46, prefix 178, closes the 17 group.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '178%')");
        param.put("c46", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '178%')");
        param.put("d46", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '178%')";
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

        param.put("e46", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Rows 48 to 52 cover prefixes 191, 192, 193 and 199, each paired with its 79x
        // counterpart.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '191%' or r.ID_RECEITA like '791%')");
        param.put("c48", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '191%' or r.ID_RECEITA like '791%')");
        param.put("d48", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '191%' or d.ID_RECEITA like '791%')";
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

        param.put("e48", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 49, prefixes 192/792.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '192%' or r.ID_RECEITA like '792%')");
        param.put("c49", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '192%' or r.ID_RECEITA like '792%')");
        param.put("d49", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '192%' or d.ID_RECEITA like '792%')";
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

        param.put("e49", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 50, prefixes 193/793.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '193%' or r.ID_RECEITA like '793%')");
        param.put("c50", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '193%' or r.ID_RECEITA like '793%')");
        param.put("d50", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '193%' or d.ID_RECEITA like '793%')";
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

        param.put("e50", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 52, prefixes 199/799.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '199%' or r.ID_RECEITA like '799%')");
        param.put("c52", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '199%' or r.ID_RECEITA like '799%')");
        param.put("d52", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '199%' or d.ID_RECEITA like '799%')";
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

        param.put("e52", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 53 takes 211/811 but excludes the eight-digit codes 21180161 and 81180161 by
        // comparing the first eight characters. Those codes are reported in row 74, so each entry
        // lands in only one of the two rows. The same exclusion appears in the c, d and e filters.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '211%' or r.ID_RECEITA like '811%') \n"
                + "and (substring(r.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '81180161'))");
        param.put("c53", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '211%' or r.ID_RECEITA like '811%') \n"
                + "and (substring(r.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '81180161'))");
        param.put("d53", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '211%' or d.ID_RECEITA like '811%')\n"
                + "and substring(d.ID_RECEITA from 1 for 8) not in ('21180161', '81180161')";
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

        param.put("e53", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 54 takes 212 but leaves out codes whose first eight characters are 21280161; those
        // go to row 75.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '212%') and substring(r.ID_RECEITA from 1 for 8) not in ('21280161')");
        param.put("c54", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '212%') and substring(r.ID_RECEITA from 1 for 8) not in ('21280161')");
        param.put("d54", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '212%')\n"
                + "and substring(d.ID_RECEITA from 1 for 8) not in ('21280161')";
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

        param.put("e54", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 56 starts the 22 group with prefixes 221/821.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '221%' or r.ID_RECEITA like '821%')");
        param.put("c56", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '221%' or r.ID_RECEITA like '821%')");
        param.put("d56", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '221%' or d.ID_RECEITA like '821%')";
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

        param.put("e56", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 57, prefixes 222/822.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '222%' or r.ID_RECEITA like '822%')");
        param.put("c57", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '222%' or r.ID_RECEITA like '822%')");
        param.put("d57", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(15);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '222%' or d.ID_RECEITA like '822%')";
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

        param.put("e57", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // c57_1 covers 223/823 and sits between rows 57 and 58.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '223%' or r.ID_RECEITA like '823%')");
        param.put("c57_1", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '223%' or r.ID_RECEITA like '823%')");
        param.put("d57_1", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(15);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '223%' or d.ID_RECEITA like '823%')";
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

        param.put("e57_1", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 58 uses the two-digit prefixes 23 and 83.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '23%' or r.ID_RECEITA like '83%')");
        param.put("c58", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '23%' or r.ID_RECEITA like '83%')");
        param.put("d58", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(15);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '23%' or d.ID_RECEITA like '83%')";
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

        param.put("e58", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Rows 60 to 66_1 cover prefixes 241 to 248. Only 243 and 245 have an 8-prefixed
        // counterpart.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '241%')");
        param.put("c60", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '241%')");
        param.put("d60", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '241%')";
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

        param.put("e60", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 61, prefix 242.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '242%')");
        param.put("c61", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '242%')");
        param.put("d61", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(16);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '242%')";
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

        param.put("e61", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 62, prefixes 243/843.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '243%' or r.ID_RECEITA like '843%')");
        param.put("c62", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '243%' or r.ID_RECEITA like '843%')");
        param.put("d62", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '243%' or d.ID_RECEITA like '843%')";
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

        param.put("e62", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 63, prefix 244.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '244%')");
        param.put("c63", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '244%')");
        param.put("d63", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(17);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '244%')";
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

        param.put("e63", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 64, prefixes 245/845.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '245%' or r.ID_RECEITA like '845%')");
        param.put("c64", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '245%' or r.ID_RECEITA like '845%')");
        param.put("d64", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '245%' or d.ID_RECEITA like '845%')";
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

        param.put("e64", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 65, prefix 246.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '246%')");
        param.put("c65", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '246%')");
        param.put("d65", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '246%')";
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

        param.put("e65", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 66, prefix 247.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '247%')");
        param.put("c66", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '247%')");
        param.put("d66", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(18);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '247%')";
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

        param.put("e66", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // c66_1 holds prefix 248.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '248%')");
        param.put("c66_1", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '248%')");
        param.put("d66_1", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(18);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '248%')";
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

        param.put("e66_1", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Rows 68 and 70 cover 291/891 and 299/899.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '291%' or r.ID_RECEITA like '891%')");
        param.put("c68", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '291%' or r.ID_RECEITA like '891%')");
        param.put("d68", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '291%' or d.ID_RECEITA like '891%')";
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

        param.put("e68", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '299%' or r.ID_RECEITA like '899%')");
        param.put("c70", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '299%' or r.ID_RECEITA like '899%')");
        param.put("d70", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '299%' or d.ID_RECEITA like '899%')";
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

        param.put("e70", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 74 takes exactly the codes excluded from row 53, matched on their first eight
        // characters.
        valor_devedor = getOrcada("\nand (substring(r.ID_RECEITA FROM 1 FOR 8) IN ('21180161', '81180161'))");
        param.put("c74", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (substring(r.ID_RECEITA FROM 1 FOR 8) IN ('21180161', '81180161'))");
        param.put("d74", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (substring(d.ID_RECEITA FROM 1 FOR 8) IN ('21180161', '81180161'))";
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

        param.put("e74", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // c75 takes the codes excluded from row 54. As in rows 23 to 25, d75 repeats the getOrcada
        // call, so d75 equals c75.
        valor_devedor = getOrcada("\nand (substring(r.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))");
        param.put("c75", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor = getOrcada("\nand (substring(r.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))");
        param.put("d75", valor_devedor);
        total_receita_d += valor_devedor;

        if (Global.exercicio >= 2017) {
            where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                    + "and (substring(d.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))";
        } else {
            where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                    + "and (substring(d.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))";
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

        param.put("e75", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Rows 77 and 78 use the four-digit prefixes 2122/8122 and 2123/8123.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '2122%' or r.ID_RECEITA like '8122%')");
        param.put("c77", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '2122%' or r.ID_RECEITA like '8122%')");
        param.put("d77", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '2122%' or d.ID_RECEITA like '8122%')";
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

        param.put("e77", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // Row 78, prefixes 2123/8123, is the last row added to the revenue totals.
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '2123%' or r.ID_RECEITA like '8123%')");
        param.put("c78", valor_devedor);
        total_receita_c += valor_devedor;

        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '2123%' or r.ID_RECEITA like '8123%')");
        param.put("d78", valor_devedor);
        total_receita_d += valor_devedor;

        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '2123%' or d.ID_RECEITA like '8123%')";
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

        param.put("e78", (valor_credor - valor_devedor));
        total_receita_e += (valor_credor - valor_devedor);

        // d83 uses the same 5221301 filter and the same debit-minus-credit order as c83, so with
        // the same data it carries the same figure. It is not added to any total.
        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 7) = '5221301'";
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
        param.put("d83", (valor_devedor - valor_credor));

        // e84 is debits minus credits on four exact plan codes, matched with IN rather than by
        // prefix, and is not part of any total.
        where_sql = "\nand p.ID_PLANO  in ('522120202', '522120203', '522120302', '522120303')";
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

        param.put("e84", (valor_devedor - valor_credor));

        // Leaves the bar at 20; preenchimento1 continues from 21.
        progress.setProgress(20);
    }

    /**
     * Fills the expense cells. Each expense group gets five cells: CC is debits minus credits on
     * 52211 accounts; DD is that pair extended with 52212 movement and reduced by 52219 credits
     * from getMovimento; EE is credits minus debits on 62213; F covers 6221303 or 6221304; G
     * covers 6221304 alone. Only CC, DD and EE feed total_despesa_c, _d and _e.
     */
    public void preenchimento1(Map param) {
        // Same debit and credit skeletons as in preenchimento, extended with left joins to the
        // expense ficha and the expense so that filters can test de.ID_DESPESA. Because every
        // filter in this part tests de.ID_DESPESA with LIKE, ledger entries with no linked expense
        // drop out even though the joins are outer.
        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // CC11 covers expense group 31; its result is assigned to total_despesa_c, which resets it
        // for this run.
        String where_sql = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '31%'";
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("CC11", (valor_devedor - valor_credor));
        total_despesa_c = (valor_devedor - valor_credor);

        // valor_devedor and valor_credor are not reset here, so the 52212 sums are added on top of
        // the 52211 sums already used for CC11.
        where_sql = "\nand (p.ID_PLANO like '52212%')\n"
                + "and de.ID_DESPESA like '31%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        // Worked DD11: debits 1000 on 52211 plus 200 on 52212, and credits 0 plus 50 plus 30 of
        // 52219 credits from getMovimento, give 1200 - 80 = 1120. The result is assigned to
        // total_despesa_d.
        valor_credor += getMovimento("\nand de.ID_DESPESA like '31%'");

        param.put("DD11", (valor_devedor - valor_credor));
        total_despesa_d = (valor_devedor - valor_credor);

        progress.setProgress(21);

        // EE11 nets credits minus debits on 62213 accounts, the reverse of the CC order, and is
        // assigned to total_despesa_e.
        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '31%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("EE11", (valor_credor - valor_devedor));
        total_despesa_e = (valor_credor - valor_devedor);

        // F11 covers both 6221303 and 6221304, and G11 below takes 6221304 alone, so with the same
        // data G is a part of F. Neither is added to a total.
        where_sql = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '31%'";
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

        param.put("F11", (valor_credor - valor_devedor));

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '31%'";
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
        // Group 32 repeats the group 31 sequence; from here on every CC, DD and EE value is added
        // to the totals.
        where_sql = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '32%'";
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

        param.put("CC12", (valor_devedor - valor_credor));
        total_despesa_c += (valor_devedor - valor_credor);

        where_sql = "\nand (p.ID_PLANO like '52212%')\n"
                + "and de.ID_DESPESA like '32%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        // This filter starts with "and" but has no line break, so getMovimento appends it directly
        // after the closing quote of its 52219 condition.
        valor_credor += getMovimento("and de.ID_DESPESA like '32%'");

        param.put("DD12", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        progress.setProgress(23);

        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '32%'";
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

        // EE12 adds to total_despesa_e; the credit sum is reset to 0 before its query, unlike in
        // EE11.
        param.put("EE12", (valor_credor - valor_devedor));
        total_despesa_e += (valor_credor - valor_devedor);

        where_sql = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '32%'";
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

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '32%'";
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
        // Group 33 follows the same five-cell sequence.
        where_sql = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '33%'";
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

        param.put("CC13", (valor_devedor - valor_credor));
        total_despesa_c += (valor_devedor - valor_credor);

        where_sql = "\nand (p.ID_PLANO like '52212%')\n"
                + "and de.ID_DESPESA like '33%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        valor_credor += getMovimento("and de.ID_DESPESA like '33%'");

        // DD13 combines the 52211 and 52212 movement of group 33, minus its 52219 credits.
        param.put("DD13", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '33%'";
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

        param.put("EE13", (valor_credor - valor_devedor));
        total_despesa_e += (valor_credor - valor_devedor);

        progress.setProgress(25);

        where_sql = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '33%'";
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

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '33%'";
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
        // Group 44 repeats the sequence for expense prefix 44.
        where_sql = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '44%'";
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

        param.put("CC16", (valor_devedor - valor_credor));
        total_despesa_c += (valor_devedor - valor_credor);

        where_sql = "\nand (p.ID_PLANO like '52212%')\n"
                + "and de.ID_DESPESA like '44%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        valor_credor += getMovimento("and de.ID_DESPESA like '44%'");

        // DD16 is added to total_despesa_d like the other DD cells.
        param.put("DD16", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '44%'";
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

        param.put("EE16", (valor_credor - valor_devedor));
        total_despesa_e += (valor_credor - valor_devedor);

        progress.setProgress(27);

        where_sql = "\nand (p.ID_PLANO like '6221303%'  or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '44%'";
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

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '44%'";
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
        // Group 45 repeats the sequence for expense prefix 45.
        where_sql = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '45%'";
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

        param.put("CC17", (valor_devedor - valor_credor));
        total_despesa_c += (valor_devedor - valor_credor);

        where_sql = "\nand (p.ID_PLANO like '52212%')\n"
                + "and de.ID_DESPESA like '45%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        valor_credor += getMovimento("and de.ID_DESPESA like '45%'");

        // DD17 is the last DD cell built on a two-digit expense prefix.
        param.put("DD17", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '45%'";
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

        param.put("EE17", (valor_credor - valor_devedor));
        total_despesa_e += (valor_credor - valor_devedor);

        progress.setProgress(29);

        where_sql = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '45%'";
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

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '45%'";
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
        // Group 26 narrows CC to plan prefix 5221101 and to six expense prefixes: 469072, 469074,
        // 469076, 469172, 469174 and 469176. The EE, F and G queries of this row use the same six.
        where_sql = "\nand p.ID_PLANO like '5221101%' \n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469172%' or de.ID_DESPESA like '469174%' or de.ID_DESPESA like '469176%')";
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

        param.put("CC26", (valor_devedor - valor_credor));
        total_despesa_c += (valor_devedor - valor_credor);

        // The 52212 part and the getMovimento call for DD26 use a nine-code list containing 4695xx
        // and 4696xx codes instead of the 4691xx codes used by the other cells of this row.
        where_sql = "\nand (p.ID_PLANO like '52212%')\n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469572%' or de.ID_DESPESA like '469574%' or de.ID_DESPESA like '469576%' or de.ID_DESPESA like '469672%' or de.ID_DESPESA like '469674%' or de.ID_DESPESA like '469676%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        valor_credor += getMovimento("\nand (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469572%' or de.ID_DESPESA like '469574%' or de.ID_DESPESA like '469576%' or de.ID_DESPESA like '469672%' or de.ID_DESPESA like '469674%' or de.ID_DESPESA like '469676%')");

        param.put("DD26", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469172%' or de.ID_DESPESA like '469174%' or de.ID_DESPESA like '469176%')";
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

        // EE26 uses the six-code list again and is added to total_despesa_e.
        param.put("EE26", (valor_credor - valor_devedor));
        total_despesa_e += (valor_credor - valor_devedor);

        where_sql = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469172%' or de.ID_DESPESA like '469174%' or de.ID_DESPESA like '469176%')";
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

        param.put("F26", (valor_credor - valor_devedor));

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469172%' or de.ID_DESPESA like '469174%' or de.ID_DESPESA like '469176%')";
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

        param.put("G26", (valor_credor - valor_devedor));

        progress.setProgress(31);
        // Group 27 takes everything under 46 except the six codes of group 26, so CC26 and CC27
        // split the 5221101 movement of group 46 without overlap.
        where_sql = "\nand p.ID_PLANO like '5221101%' \n"
                + "and de.ID_DESPESA like '46%' and "
                + "(de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and "
                + "de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469172%' and "
                + "de.ID_DESPESA not like '469174%' and de.ID_DESPESA not like '469176%')";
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

        param.put("CC27", (valor_devedor - valor_credor));
        total_despesa_c += (valor_devedor - valor_credor);

        // For DD27 the exclusion list matches the nine codes of DD26, so DD26 and DD27 also split
        // the 52212 and 52219 movement under 46.
        where_sql = "\nand (p.ID_PLANO like '52212%')\n"
                + "and de.ID_DESPESA like '46%' and "
                + "(de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and "
                + "de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469572%' and "
                + "de.ID_DESPESA not like '469574%' and de.ID_DESPESA not like '469576%' and "
                + "de.ID_DESPESA not like '469672%' and de.ID_DESPESA not like '469674%' "
                + " and de.ID_DESPESA not like '469676%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        valor_credor += getMovimento("\nand de.ID_DESPESA like '46%' and "
                + "(de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and "
                + "de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469572%' and "
                + "de.ID_DESPESA not like '469574%' and de.ID_DESPESA not like '469576%' and "
                + "de.ID_DESPESA not like '469672%' and de.ID_DESPESA not like '469674%' and "
                + "de.ID_DESPESA not like '469676%')");

        param.put("DD27", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        // EE27, F27 and G27 exclude the same six codes that their group 26 counterparts include.
        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '46%' and "
                + "(de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and "
                + "de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469172%' and "
                + "de.ID_DESPESA not like '469174%' and de.ID_DESPESA not like '469176%')";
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

        param.put("EE27", (valor_credor - valor_devedor));
        total_despesa_e += (valor_credor - valor_devedor);

        where_sql = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '46%' and "
                + "(de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and "
                + "de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469172%' and "
                + "de.ID_DESPESA not like '469174%' and de.ID_DESPESA not like '469176%')";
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

        param.put("F27", (valor_credor - valor_devedor));

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '46%' and "
                + "(de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and "
                + "de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469172%' and "
                + "de.ID_DESPESA not like '469174%' and de.ID_DESPESA not like '469176%')";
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

        param.put("G27", (valor_credor - valor_devedor));

        progress.setProgress(32);
        // New skeletons for the function-based rows use inner joins to the expense ficha and
        // CONTABIL_FUNCAO. Only ledger entries linked to a ficha that has a function are summed,
        // and the rows filter on sf.ID_FUNCAO.
        sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // Row 20 selects function code 999; CC20 is added to total_despesa_c.
        where_sql = "\nand p.ID_PLANO like '52211%' \n"
                + "and sf.ID_FUNCAO = '999'";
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

        param.put("CC20", (valor_devedor - valor_credor));
        total_despesa_c += (valor_devedor - valor_credor);

        // DD20 adds only the 52212 movement and subtracts 52219 credits through getMovimento1, the
        // function-joined variant of getMovimento.
        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 5) in ('52212') \n"
                + "and sf.ID_FUNCAO = '999'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        valor_credor += getMovimento1("\nand sf.ID_FUNCAO = '999'");

        param.put("DD20", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and sf.ID_FUNCAO = '999'";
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

        // EE20 is credits minus debits on 62213 for function 999.
        param.put("EE20", (valor_credor - valor_devedor));
        total_despesa_e += (valor_credor - valor_devedor);

        where_sql = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and sf.ID_FUNCAO = '999'";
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

        param.put("F20", (valor_credor - valor_devedor));

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and sf.ID_FUNCAO = '999'";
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

        param.put("G20", (valor_credor - valor_devedor));

        progress.setProgress(33);
        // Row 21 selects function code 997 and repeats the row 20 sequence.
        where_sql = "\nand p.ID_PLANO like '52211%' \n"
                + "and sf.ID_FUNCAO = '997'";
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

        param.put("CC21", (valor_devedor - valor_credor));
        total_despesa_c += (valor_devedor - valor_credor);

        // DD21 differs from DD20 in its extension, which takes both the 52212 and 52213 prefixes.
        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 5) in ('52212', '52213') \n"
                + "and sf.ID_FUNCAO = '997'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }

        valor_credor += getMovimento1("\nand sf.ID_FUNCAO = '997'");

        param.put("DD21", (valor_devedor - valor_credor));
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql = "\nand p.ID_PLANO like '62213%'\n"
                + "and sf.ID_FUNCAO = '997'";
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

        param.put("EE21", (valor_credor - valor_devedor));
        total_despesa_e += (valor_credor - valor_devedor);

        where_sql = "\nand (p.ID_PLANO like '6221303%'  or p.ID_PLANO like '6221304%')\n"
                + "and sf.ID_FUNCAO = '997'";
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

        param.put("F21", (valor_credor - valor_devedor));

        where_sql = "\nand p.ID_PLANO like '6221304%'\n"
                + "and sf.ID_FUNCAO = '997'";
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

        param.put("G21", (valor_credor - valor_devedor));

        // Final step; it equals the maximum set by the four-argument constructor, so the bar is
        // full when filling ends.
        progress.setProgress(34);
    }

    /**
     * Minimal JRDataSource over a list. next() walks the list once from the start, and the
     * "listar" field returns a new JRBeanCollectionDataSource over the whole list, whatever the
     * current position. Every other field name yields null. The index is never reset, so an
     * instance can be consumed only once.
     */
    public class OrcamentarioDataSource implements JRDataSource {

        private List itens;
        /**
         * Starts at -1 so that the first next() moves to index 0. With an empty list, the first
         * call already returns false.
         */
        private int i = -1;

        public OrcamentarioDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                // A new collection source is created on each request, so the template can read the
                // field more than once without exhausting an earlier source.
                return new JRBeanCollectionDataSource(this.itens);
            }

            return null;
        }
    }

    /**
     * Sums credits to plan accounts starting 52219 for the given expense filter, within the
     * exercise, the organs and months up to mes. preenchimento1 subtracts this from each DD cell.
     * The filter is appended right after the 52219 condition, so it should begin with whitespace
     * and "and".
     */
    public double getMovimento(String where_sql) {
        String sql = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes + "\n"
                + "and p.ID_PLANO like '52219%'" + where_sql;
        Vector qry = acesso.getMatrizPura(sql);
        // get(0) relies on the single row that an ungrouped SUM always returns, even when nothing
        // matches.
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums VL_ORCADA of the revenue fichas for the exercise and organs. There is no month filter,
     * so the figure does not change with mes. Filters must use alias r or fh.
     */
    public double getOrcada(String where_sql) {
        String sql = "select sum(fh.VL_ORCADA) \n"
                + "from CONTABIL_FICHA_RECEITA fh \n"
                + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "where fh.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND fh.ID_ORGAO in (" + orgao + ")" + where_sql;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Signed ledger sum. An entry whose debit account starts 52111 or 52112 counts as positive;
     * any other matched entry, where only the credit account has one of those prefixes, counts as
     * negative. Example: debits of 1000 and a reversing credit of 100 give 900. Months up to 13
     * are included whatever mes is, and TIPO 'ABE' entries are skipped. Filters use alias d.
     */
    public double getOrcadaDiario(String whereReceita) {
        String sql = "SELECT sum(CASE WHEN substring(pd.ID_PLANO FROM 1 FOR 5) IN ('52111', '52112') THEN d.VALOR ELSE d.valor * -1 end)\n"
                + "FROM CONTABIL_DIARIO d\n"
                + "JOIN CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "WHERE d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND d.ID_ORGAO IN (" + orgao + ")\n"
                + "AND d.MES <= 13\n"
                + "AND d.TIPO <> 'ABE'\n"
                + "AND (substring(pd.ID_PLANO FROM 1 FOR 5) IN ('52111', '52112') OR substring(pc.ID_PLANO FROM 1 FOR 5) IN ('52111', '52112'))"
                + whereReceita;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums forecast values of kind 'A' for months up to mes. Here alias p is the forecast table,
     * not a plan account, so filters must use r for the revenue code.
     */
    public double getPrevisao(String where_sql) {
        String sql = "select sum(p.VALOR) \n"
                + "from CONTABIL_PREVISAO_RECEITA p \n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = p.ID_FICHA AND FH.ID_ORGAO = p.ID_ORGAO AND FH.ID_EXERCICIO = p.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "where p.ESPECIE = 'A'\n"
                + "AND fh.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND fh.ID_ORGAO in (" + orgao + ")\n"
                + "AND p.mes <= " + mes + where_sql;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Unsigned sum of credited ledger values for months up to 13, whatever mes is. The caller's
     * filter follows a line break and must start with AND and use the aliases cd and pc. COALESCE
     * makes a null value count as 0 within the sum.
     */
    public double getPrevisaoDeducao(String where_sql) {
         double vl_deducao=0;
        String sql = "SELECT SUM(COALESCE(cd.VALOR,0)) \n"
                + "FROM CONTABIL_DIARIO cd\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO=cd.ID_CREDORA\n"
                + "WHERE cd.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND cd.MES <=13\n"
                + "AND cd.ID_ORGAO in (" + orgao + ")\n"
                + where_sql;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin= (Object[]) qry.get(0);
        vl_deducao=Util.extrairDouble(lin[0]);
        return vl_deducao;
    }
    
    /**
     * Signed variant. codigoContabil is a quoted, comma-separated list inserted as-is into IN and
     * compared with the first tamanhoCodigoContabil characters of each account. With '521' and 3,
     * an entry debiting a 521 account adds its value and one crediting it subtracts it. An entry
     * with 521 on both sides counts once, as positive.
     */
    public double getPrevisaoDeducao1(String where_sql, String codigoContabil, int tamanhoCodigoContabil) {
        double vl_deducao = 0;
        String sql = "SELECT sum(CASE WHEN substring(pd.ID_PLANO FROM 1 FOR " + tamanhoCodigoContabil + ") IN (" + codigoContabil + ") THEN cd.VALOR ELSE cd.valor * -1 end)\n"
                + "FROM CONTABIL_DIARIO cd\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO=cd.ID_CREDORA\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO=cd.ID_DEVEDORA\n"
                + "WHERE cd.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND cd.MES <=13\n"
                + "AND cd.ID_ORGAO in (" + orgao + ") \n"
                + "AND (substring(pd.ID_PLANO FROM 1 FOR " + tamanhoCodigoContabil + ") IN (" + codigoContabil + ") OR substring(pc.ID_PLANO FROM 1 FOR " + tamanhoCodigoContabil + ") IN (" + codigoContabil + "))\n"
                + where_sql;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        vl_deducao = Util.extrairDouble(lin[0]);
        return vl_deducao;
    }

    /**
     * Same as getMovimento, but it joins CONTABIL_FUNCAO instead of the expense table, so the
     * filter tests sf.ID_FUNCAO.
     */
    public double getMovimento1(String where_sql) {
        String sql = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_FUNCAO sf ON sf.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes + "\n"
                + "and p.ID_PLANO like '52219%'" + where_sql;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Tells whether the next exibirRelatorio call will send the filled report.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only if set before exibirRelatorio; the field defaults to false.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
