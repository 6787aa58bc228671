/*
 * Builds a budget balance report with JasperReports and shows it on screen or sends it to the
 * printer. exibirRelatorio first reads the organ header, the signatures and the organ names. It
 * then calls preenchimento for the revenue cells and preenchimento1 for the expense cells; each
 * runs paired debit and credit SUM queries and stores the results under cell keys such as c13,
 * DD11 or EE20 in one shared parameter map. Both fill methods also add to the total_receita_* and
 * total_despesa_* fields, which exibirRelatorio reads afterwards to place the gap in c79/d79/e79
 * or CC30/DD30/EE30. The helper getters each run one aggregate query and return its single value,
 * and OrcamentarioDataSource feeds the template its one data row.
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

/**
 * Holds the inputs of one report run plus six running totals that link the two fill methods to
 * exibirRelatorio. The first row of each fill method assigns its totals with = rather than +=, so
 * a second run on the same instance restarts the sums instead of adding to the old ones.
 */
public class RptBalancoOrcamentarioMCASP_2023 {

    /**
     * Database access used by every query here. getQuery returns a JDBC ResultSet, newQuery an
     * EddyDataSource.Query read by column name, and getMatrizPura a Vector of Object[] rows; each
     * call site relies on its own one of these shapes.
     */
    private Acesso acesso;
    /**
     * Progress dialog that both constructors create, so it is never null. The fill methods call
     * setProgress on it whether or not it is visible, and exibirRelatorio disposes it at the end.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Month upper bound used as "mes <= value" in most queries, so the figures add up every month
     * from the start of the exercise up to this one. Values 1 to 12 select the monthly title; 13
     * selects the year-end wording and the "Balanço" month label.
     */
    private int mes;
    /**
     * Text inserted as is inside SQL IN (...) lists, so it must hold one or more quoted organ ids
     * separated by commas, for example '010000'. exibirRelatorio compares it with that exact
     * quoted text, quotes included, to choose the Legislativo heading.
     */
    private String orgao;
    /**
     * true opens the filled report in a JasperViewer window; false prints it straight away with no
     * print dialog. Only the four-argument constructor changes it from its default of true.
     */
    private Boolean ver_tela = true;
    /**
     * Copied from Global.exercicio when the instance is built. A later change to the global does
     * not reach this run's queries, which all use this copy.
     */
    private int id_exercicio = Global.exercicio;
    /**
     * Revenue totals for report columns c, d and e. Each revenue row in preenchimento adds its
     * cell value here, and exibirRelatorio compares the three sums with the matching expense
     * totals.
     */
    private double total_receita_c;
    private double total_receita_d;
    private double total_receita_e;
    /**
     * Expense totals for columns c, d and e, built the same way by preenchimento1 from the CC, DD
     * and EE cells. The F and G cells are not added to them.
     */
    private double total_despesa_c;
    private double total_despesa_d;
    private double total_despesa_e;

    /**
     * When true, exibirRelatorio also stores the filled print through
     * Funcao.inserirRelatorioTransp. It defaults to false, so setEnviarTransp must be called
     * before exibirRelatorio for the print to be stored.
     */
    private boolean enviarTransp;

    /**
     * Sets up a run that shows the report on screen, because ver_tela keeps its default of true.
     * The progress dialog is created but never made visible here, yet the fill methods still
     * update it.
     */
    public RptBalancoOrcamentarioMCASP_2023(Acesso conexao, int mes, String orgao) {
        this.acesso = conexao;
        this.mes = mes;
        this.orgao = orgao;
        this.progress = new DlgProgresso(null);
    }

    /**
     * Lets the caller choose between screen and printer through visualizar. Unlike the
     * three-argument form, it opens the progress dialog at once, before any query runs.
     */
    public RptBalancoOrcamentarioMCASP_2023(Acesso conexao, boolean visualizar, int mes, String orgao) {
        this.acesso = conexao;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces one immediate repaint so the label and bar are drawn before the long run of
        // synchronous queries keeps the calling thread busy.
        progress.update(progress.getGraphics());
        // The maximum of 34 matches the last setProgress(34) at the end of preenchimento1, so the
        // bar reaches full just before the template is filled.
        progress.setMaxProgress(34);
    }

    /**
     * Runs the whole report in order: header data, revenue cells, expense cells, the balance
     * lines, then template fill and output. Errors while loading header rows are only logged, and
     * the run goes on with null values. Any exception from the template fill onward ends in an
     * error dialog. The progress dialog is disposed on both paths.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // Header data comes from the organ in Global.Orgao.id, not from the orgao list used by the
        // figures, so the name, city and crest follow the globally selected organ.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try {
            // The return value of next() is not checked. When no row matches, the first getString
            // throws, the catch below only logs it, and the name, city, state and crest all stay
            // null for the rest of the run.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is built in every case; it only receives an image when crest bytes
        // were read, and the logo parameter is set under the same condition.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user's name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Parameter map shared by every step that follows. Its keys must match the parameter names
        // declared in the compiled template; a key the template does not declare has no effect on
        // the output.
        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        // logo is only put when a crest exists. Otherwise the key is absent and the template sees
        // a null parameter.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }

        // The comparison is on the full string, quotes included, so only the single organ '010000'
        // gives Legislativo. Any list of two or more organs, even one that contains '010000',
        // gives Executivo.
        if (orgao.equals("\'010000\'")) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // The subtitle passes mes to Util.getNomeMes as a byte in every case, including 13, while
        // the mes parameter below switches to the literal "Balanço" for 13.
        parametros.put("subtitulo", "REFERÊNCIA: " + Util.getNomeMes((byte) mes) + "/" + String.valueOf(id_exercicio));
        // The last argument is true only when orgao is longer than 8 characters. A single quoted
        // six-digit id such as '010000' is exactly 8 characters, so the flag turns true once two
        // or more organs are listed.
        String notaExplicativa = Funcao.getNotaExplicativaPorNome(acesso, orgao, id_exercicio, "Balanço Orçamentário", orgao.length() > 8);
        // A non-empty note gets a heading and blank lines in front of it. An empty note still sets
        // the key, to "", so the template always receives a string for it.
        if (notaExplicativa.length() > 0) {
            parametros.put("nota_explicativa", "\nNOTA EXPLICATIVA: \n\n" + notaExplicativa);
        } else {
            parametros.put("nota_explicativa", "");
        }

        // Months 1 to 12 give the monthly title. 13 and any other value, such as 0, fall into the
        // accumulated title; the last two branches set identical values.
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

        // For 13 the template gets the word "Balanço" instead of a month name; any other value
        // goes through Util.getNomeMes.
        if (mes == 13) {
            parametros.put("mes", "Balanço");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }

        // assinaturas do relat\u00f3rio
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        // Reads the three signature names and job titles from the exercise row and copies them one
        // for one into assinatura1..3 and cargo_assina1..3.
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

        // Lists every organ in the orgao list, ordered by id, to print under the header. This is
        // separate from the single organ used for the crest and city.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            // Each organ becomes one line: the id passed through the ##.##.## mask, a dash, then
            // the name, ending in a newline. With no matching organs the text stays empty.
            while (qry.next()) {
                nome_do_orgao = nome_do_orgao + Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        parametros.put("nome_orgao", nome_do_orgao);

        // Revenue cells must be filled before the balance step below reads total_receita_*, and
        // preenchimento1 must run too so total_despesa_* is set. The two calls share no state with
        // each other other than the map.
        preenchimento(parametros);

        preenchimento1(parametros);

        //TOTAL RECEITA
        if (total_receita_c < total_despesa_c) {
            // Deficit line: when revenue is below expense in a column, the gap goes here,
            // otherwise 0. For example, revenue c 900 and expense c 1,000 give c79 = 100 and CC30
            // = 0. Columns d and e follow the same rule with their own totals.
            parametros.put("c79", (total_despesa_c - total_receita_c));
        } else {
            parametros.put("c79", new Double(0.00));
        }
        if (total_receita_d < total_despesa_d) {
            parametros.put("d79", (total_despesa_d - total_receita_d));
        } else {
            parametros.put("d79", new Double(0.00));
        }
        if (total_receita_e < total_despesa_e) {
            parametros.put("e79", (total_despesa_e - total_receita_e));
        } else {
            parametros.put("e79", new Double(0.00));
        }
        //TOTAL DESPESA
        if (total_despesa_c < total_receita_c) {
            // Surplus line, the mirror of c79..e79. Revenue c 1,000 and expense c 900 give CC30 =
            // 100 and c79 = 0. When the two totals are equal, both lines get 0.
            parametros.put("CC30", (total_receita_c - total_despesa_c));
        } else {
            parametros.put("CC30", new Double(0.00));
        }
        if (total_despesa_d < total_receita_d) {
            parametros.put("DD30", (total_receita_d - total_despesa_d));
        } else {
            parametros.put("DD30", new Double(0.00));
        }
        if (total_despesa_e < total_receita_e) {
            parametros.put("EE30", (total_receita_e - total_despesa_e));
        } else {
            parametros.put("EE30", new Double(0.00));
        }

        // The exercise row only serves to build the data source. Each returned row becomes one map
        // holding "exercicio", so lst_1 has one entry when the exercise exists and none when it
        // does not.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);
        try {
            HashMap fields = new HashMap();
            ArrayList<HashMap> lst_1 = new ArrayList();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);

            }
            // The inner list is wrapped under the "listar" key, and that wrapper map is the single
            // element of lst, so the template's main band gets exactly one record.
            fields.put("listar", lst_1);
            ArrayList<HashMap> lst = new ArrayList();
            lst.add(fields);

            OrcamentarioDataSource ds = new OrcamentarioDataSource(lst);
            JasperPrint impressao;
            // The compiled template is loaded from the classpath. If the resource is missing, the
            // fill throws and control goes to the catch below, which shows the error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_orcamento1_2023.jasper"), parametros, ds);
            // Stores the filled print after filling and before it is shown or printed, passing the
            // exercise, month, organ list, the fixed code 3 and the user's login.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 3, Global.Usuario.login);
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before the print job starts, because printReport with false
                // goes straight to the default printer with no print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any exception from the fill, store, view or print steps ends here: a message box for
            // the user and the exception text on standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success and the failure paths, since it sits outside the try.
        progress.dispose();
    }

    /**
     * *VALORES QUE VEM DO PLANO**
     */
    public void preenchimento(Map param) {
        // Fills the revenue cells for columns c, d and e and sets total_receita_*. Most rows
        // follow one pattern: column c from a budget query, column d as column c plus getPrevisao,
        // and column e as credits minus debits on plan accounts 6212/6213 for the row's revenue
        // prefixes. sql_devedor sums journal values whose ID_DEVEDORA account matches the appended
        // filter, scoped to the exercise, the organ list and months up to mes. Each fragment
        // appended to it must start with "and" and may use aliases d and p.
        String sql_devedor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // Same query on the ID_CREDORA side. Running both with the same fragment lets each row
        // compute a net figure from the two sums.
        String sql_credor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        progress.setProgress(1);
        // RECEITA CORRENTE - RECEITA ORCAMENTARIA - RECEITAS CORRENTES(EXCETO INTRA-ORCAMENTARIA) (a) - RECEITA PREVISAO INICIAL
        double valor_credor = 0;
        // Row 13 takes column c from getOrcadaDiario, a signed journal sum over all months, rather
        // than from the budget fiche, so c13 does not change with the chosen month.
        double valor_devedor = getOrcadaDiario("\nand (d.ID_RECEITA like '111%' or d.ID_RECEITA like '711%')");
        param.put("c13", valor_devedor);
        // First revenue row: the totals are assigned, not added, which restarts them on every run.
        total_receita_c = valor_devedor;

        // Adds the additional forecast with month up to mes. Example: c13 = 1,000 and previsao =
        // 200 give 1,200 before the deduction step.
        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '111%' or r.ID_RECEITA like '711%')");

        // Only row 13 subtracts getPrevisaoDeducao: credits to 521-prefix accounts for revenue
        // prefixes 111/711 over the whole exercise. Continuing the example, a deduction of 50
        // makes d13 = 1,150, which is the value added to total_receita_d.
        valor_devedor -= getPrevisaoDeducao("AND (pc.ID_PLANO LIKE '521%')\n"
                + "AND (cd.ID_RECEITA like '111%' or cd.ID_RECEITA like '711%')");
        param.put("d13", valor_devedor);
        total_receita_d = valor_devedor;

        // The plan filter (6212 or 6213) and the revenue prefix pair (111 or 711) are combined
        // with AND, so only journal lines that meet both take part in the e13 sums.
        String where_sql
                = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '111%' or d.ID_RECEITA like '711%')";
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        // Reset to 0 before reading, so when the query yields no row the cell gets 0 instead of
        // the leftover d13 figure.
        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        // Column e is credits minus debits. Example: credits of 700 and debits of 20 give e13 =
        // 680. The same difference is added to total_receita_e on the next line.
        param.put("e13", valor_credor - valor_devedor);
        total_receita_e = valor_credor - valor_devedor;

        // RECEITAS CORRENTES(EXCETO INTRA-ORCAMENTARIA) (a) - PREVISAO INICIAL
        valor_devedor = getOrcadaDiario("\nand (d.ID_RECEITA like '112%' or d.ID_RECEITA like '712%')");
        param.put("c14", valor_devedor);
        total_receita_c += valor_devedor;
        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '112%' or r.ID_RECEITA like '712%')");
        param.put("d14", valor_devedor);
        total_receita_d += valor_devedor;

        progress.setProgress(2);
        
        // Same e-column pattern for 112/712; the devedor value is zeroed before the query so a
        // missing row counts as 0.
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '112%' or d.ID_RECEITA like '712%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e14", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // CONTRIBUI\u00c7\u00d5ES (b) - PREVISAO INICIAL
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

        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("e15", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // c83 is debits minus credits on plan accounts whose first seven characters equal 5221301,
        // with no revenue filter. Its sign is the reverse of the e columns, and it is not added to
        // any total.
        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 7) = '5221301'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("c83", valor_devedor - valor_credor);//receita

        // TRANSFERENCIAS CORRENTES(c) - PREVISAO INICIAL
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
        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e17", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // OPERACOES DE CREDITO (d) - PREVISAO INICIAL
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
        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("e18", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // AMORTIZACAO DE EMPRESTIMOS (e) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("e19", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA DE CAPITAL (III) - PREVISAO INICIAL
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '131%' or r.ID_RECEITA like '731%')");
        param.put("c21", valor_devedor);
        total_receita_c += valor_devedor;
        progress.setProgress(4);
        // OPERACOES DE CREDITO (a) - PREVISAO INICIAL
        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '131%' or r.ID_RECEITA like '731%')");
        param.put("d21", valor_devedor);
        total_receita_d += valor_devedor;
        
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '131%' or d.ID_RECEITA like '731%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e21", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // ALIENACOES DE BENS (b) - PREVISAO INICIAL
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

        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("e22", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        progress.setProgress(5);
        // AMORTIZACAO DE EMPRESTIMOS(c) - PREVISAO INICIAL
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

        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0.00;

        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("e23", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // TRANSFERENCIAS DE CAPITAL (d) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("e24", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        progress.setProgress(6);

        // REMANEJAMENTO DA DIVIDA(e) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e25", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // OPERACOES DE INTERCAMBIO ATIVAS(f) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e26", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        //OUTRAS RECEITAS DE CAPITAL(g) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e27", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITAS CORRENTES INTRA-ORCAMENTARIAS(IV) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e28", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

//RECEITA - DEDUCOES DA RECEITA (II) - VALOR PREVISAO INICIAL
// RECEITA TRIBUTARIA(a) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e32", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA DE CONTRIBUICOES(b) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e37", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA PATRIMONIAL(c) - PREVISAO INICIAL
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '171%')");
        param.put("c39", valor_devedor);
        total_receita_c += valor_devedor;
        // a coluna d recebe apenas o valor da dedução
        valor_devedor += getPrevisaoDeducao1("AND SUBSTRING(cd.ID_RECEITA FROM 1 FOR 3) = '171'", "'521'", 3) - valor_devedor;

        param.put("d39", valor_devedor);
        total_receita_d += valor_devedor;
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '171%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e39", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA AGROPECUARIA(d) - PREVISAO INICIAL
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

        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e40", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITAS INDUSTRIAIS(e) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e41", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITAS DE SERVICOS(f) - PREVISAO INICIAL
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '174%')");
        param.put("c42", valor_devedor);
        total_receita_c += valor_devedor;
        // The cancel-out leaves d42 equal to the signed 521-prefix sum for revenue codes that
        // start with 174, over all months.
        valor_devedor += getPrevisaoDeducao1("\nand (cd.ID_RECEITA like '174%')", "'521'", 3) - valor_devedor;
        param.put("d42", valor_devedor);
        total_receita_d += valor_devedor;
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '174%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e42", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // TRANSFERENCIAS CORRENTES(g) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e43", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // OUTRAS RECEITAS CORRENTES(h) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e44", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // OUTRAS RECEITAS DE PRODUCAO PRIMARIA(i) - PREVISAO INICIAL
        valor_devedor = getOrcada("\nand (substring(r.ID_RECEITA FROM 1 FOR 3) IN ('179', '779'))");
        param.put("c45", valor_devedor);
        total_receita_c += valor_devedor;
        valor_devedor += getPrevisao("\nand (substring(r.ID_RECEITA FROM 1 FOR 3) IN ('179', '779'))");
        param.put("d45", valor_devedor);
        total_receita_d += valor_devedor;
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (substring(d.ID_RECEITA FROM 1 FOR 3) IN ('179', '779'))";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e45", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        ////////////RECEITA DE CONTRIBUIOES (III) - PREVISAO INICIAL
        // CONTRIBUICOES SOCIAIS (a) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e48", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // CONTRIBUICOES DE INTERVENCAO NO DOMINIO ECONOMICO(b) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e49", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // CONTRIBUICAO DE INTERESSE DE CATEGORIAS PROFISSIONAIS (c) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e50", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // OUTRAS CONTRIBUICOES SOCIAIS E ECONOMICAS (d)  - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e52", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA PATRIMONIAL(IV) - PREVISÃO INICIAL  
        // RECEITAS IMOBILIARIAS (a) - PREVISAO INICIAL
        valor_devedor = getOrcada("\nand (r.ID_RECEITA like '211%' or r.ID_RECEITA like '811%') \nand (substring(r.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '81180161'))");
        param.put("c53", valor_devedor);
        total_receita_c += valor_devedor;
        valor_devedor += getPrevisao("\nand (r.ID_RECEITA like '211%' or r.ID_RECEITA like '811%') \nand (substring(r.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '81180161'))");
        param.put("d53", valor_devedor);
        total_receita_d += valor_devedor;

        // The e-column filter repeats the same eight-character exclusion, so e53 and e74 split the
        // same journal lines the way c and d do.
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (d.ID_RECEITA like '211%' or d.ID_RECEITA like '811%')\n"
                + "and substring(d.ID_RECEITA from 1 for 8) not in ('21180161', '81180161')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e53", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;
        // RECEITAS DE VALORES MOBILIARIOS (b) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e54", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;
        // RECEITA DE PARTICIPACOES(c) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e56", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // OUTRAS RECEITAS PATRIMONIAIS(d) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e57", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;
        
        // The extra row for 223/823 uses keys with a _1 suffix (c57_1, d57_1, e57_1), and the
        // template must declare those names. Its values are added to the revenue totals like any
        // other row.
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e57_1", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // TRANSFERENCIAS CORRENTES(e) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e58", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;
        // ALIENACAO DE BENS - RECEITA (a) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e60", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA DA ALIENACOES DE BENS MOVEIS(b) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e61", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA DE ALIENACOES DE EQUIPAMENTOS E MATERIAIS PERMANENTSES(c) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e62", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA DE ALIENACOES DE MATERIAS DE MATERIAL DE CONSUMO(d) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e63", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA DE ALIENACOES DE BENS IMOVEIS(e) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e64", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // ALIENACAO DE SEMOVENTES(f) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e65", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // OUTRAS ALIENACOES(g) - PREVISAO INICIAL
        valor_devedor = getOrcada("\nand (substring(r.ID_RECEITA FROM 1 FOR 3) IN ('249', '849'))");
        param.put("c66", valor_devedor);
        total_receita_c += valor_devedor;
        valor_devedor += getPrevisao("\nand (substring(r.ID_RECEITA FROM 1 FOR 3) IN ('249', '849'))");
        param.put("d66", valor_devedor);
        total_receita_d += valor_devedor;
        progress.setProgress(18);
        where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                + "and (substring(d.ID_RECEITA FROM 1 FOR 3) IN ('249', '849'))";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e66", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        ////////////////////AMORTIZACAO DE EMPRESTIMOS(V) - PREVISAO INICIAL
        // AMORTIZACAO EMPRESTIMOS PRESTADOS(a) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e68", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // AMORTIZACOES DE FINANCIAMENTOS - RECEITA(b) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e70", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // (+) RECEITA INTRA-ORCAMENTARIA (exceto a que compoe o caixa da decentralizacao)(VI) - PREVISAO INICIAL
        // RECEITA DE PESSO, BENS , SERVICOS E OUTROS SERV(a) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e74", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;
        // RECEITA GESTOR DE REC. PROPRIAS ADMINSTRATIVAS(b) - PREVISAO INICIAL

        valor_devedor = getOrcada("\nand (substring(r.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))");
        param.put("c75", valor_devedor);
        total_receita_c += valor_devedor;
        valor_devedor = getOrcada("\nand (substring(r.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))");
        param.put("d75", valor_devedor);
        total_receita_d += valor_devedor;

        if (Global.exercicio >= 2017) {
            valor_devedor = getOrcada("\nand (substring(r.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))");
            where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                    + "and (substring(d.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))";

        } else {
            where_sql = "\nand (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')\n"
                    + "and (substring(d.ID_RECEITA FROM 1 FOR 8) IN ('21280161'))";
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        // e75 is credits minus debits on 6212/6213 for codes starting 21280161, added to
        // total_receita_e like the other e cells.
        param.put("e75", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA CAIXA DA DECENTRALIZACAO(c) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e77", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // RECEITA DE TRANSFERENCIAS DE EDUCACAO(d) - PREVISAO INICIAL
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
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("e78", valor_credor - valor_devedor);
        total_receita_e += valor_credor - valor_devedor;

        // DETALHAR CONTRA RECEITA 
        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 7) = '5221301'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("d83", valor_devedor - valor_credor);//receita

        // DETALHAR CONTRA RECEITA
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
        param.put("e84", valor_devedor - valor_credor);
        progress.setProgress(20);
    }

    /**
     * **VALORES QUE VEM DA FUNCAO**
     */
    public void preenchimento1(Map param) {
        // Fills the expense cells for CC/DD/EE and F/G and sets total_despesa_*. The left joins
        // reach the expense record through the ficha. Because every filter here tests
        // de.ID_DESPESA, journal lines with no matching expense record drop out, as the LIKE on a
        // NULL is never true.
        String sql_devedor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // Credit-side twin of sql_devedor with the same joins and scope, so each cell can be
        // computed as a difference of the two sums.
        String sql_credor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // Row 11, column c: plan prefix 52211 and expense prefix 31.
        String where_sql
                = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '31%'";

        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        // CC11 is debits minus credits. Example: debits of 1,000 and credits of 100 give 900.
        param.put("CC11", valor_devedor - valor_credor);
        // First expense row: assigned with =, which restarts the total on every run.
        total_despesa_c = valor_devedor - valor_credor;

        // Column d starts from the CC11 sums still held in valor_devedor and valor_credor, so
        // those two must not be reset between the two steps.
        where_sql
                = "\nand (p.ID_PLANO like '52212%')\n"
                + "and de.ID_DESPESA like '31%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        // Adds to the running sums; when no row comes back, the CC figures carry through
        // unchanged.
        if (qry.next()) {
            valor_devedor += qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valor_credor += qry.getDouble("TOTAL");
        }
        // Credits on 52219-prefix accounts for the same expense prefix count as a further
        // reduction.
        valor_credor += getMovimento("\nand de.ID_DESPESA like '31%'");

        // Example: CC11 sums 1,000/100, 52212 debits 50 and credits 10, and 52219 credits 30 give
        // 1,050 - 140 = DD11 = 910.
        param.put("DD11", valor_devedor - valor_credor);
        total_despesa_d = valor_devedor - valor_credor;

        progress.setProgress(21);
        // Column e uses plan prefix 62213 and starts its debit sum from zero.
        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '31%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0.00;

        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        // EE11 is credits minus debits, the reverse sign of CC and DD.
        param.put("EE11", valor_credor - valor_devedor);
        total_despesa_e = valor_credor - valor_devedor;
        // F11 nets credits minus debits over plan prefixes 6221303 and 6221304.
        where_sql
                = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '31%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        // F cells are only shown; they are not added to any total.
        param.put("F11", valor_credor - valor_devedor);
        // G11 repeats the F11 query for 6221304 alone, so it is the part of F11 that comes from
        // that prefix.
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '31%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G11", valor_credor - valor_devedor);

        progress.setProgress(22);
        // Row 12 repeats row 11's five cells for expense prefix 32.
        where_sql
                = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '32%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("CC12", valor_devedor - valor_credor);
        total_despesa_c += (valor_devedor - valor_credor);

        // DD12 keeps adding to the CC12 sums, so the reset-free order matters here as well.
        where_sql
                = "\nand (p.ID_PLANO like '52212%')\n"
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
        // The fragment has no leading newline; it still parses because getMovimento's text ends in
        // a closing quote just before it.
        valor_credor += getMovimento("and de.ID_DESPESA like '32%'");

        param.put("DD12", valor_devedor - valor_credor);
        total_despesa_d += (valor_devedor - valor_credor);

        progress.setProgress(23);
        // EE12 resets both sums to zero before its queries.
        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '32%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("EE12", valor_credor - valor_devedor);
        total_despesa_e += (valor_credor - valor_devedor);

        // F12 and G12 follow the F11/G11 rule for prefix 32.
        where_sql
                = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '32%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("F12", valor_credor - valor_devedor);
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '32%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G12", valor_credor - valor_devedor);

        progress.setProgress(24);

        // Row 13 covers expense prefix 33 with the same five-cell sequence.
        where_sql
                = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '33%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("CC13", valor_devedor - valor_credor);
        total_despesa_c += valor_devedor - valor_credor;
        // The DD13 step again continues from the CC13 sums.
        where_sql
                = "\nand (p.ID_PLANO like '52212%')\n"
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

        param.put("DD13", valor_devedor - valor_credor);
        total_despesa_d += valor_devedor - valor_credor;

        // EE13, F13 and G13 each start their own sums at zero.
        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '33%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("EE13", valor_credor - valor_devedor);
        total_despesa_e += valor_credor - valor_devedor;
        progress.setProgress(25);
        where_sql
                = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '33%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("F13", valor_credor - valor_devedor);
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '33%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G13", valor_credor - valor_devedor);
        progress.setProgress(25);
        // Row 16 covers expense prefix 44.
        where_sql
                = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '44%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("CC16", valor_devedor - valor_credor);
        total_despesa_c += (valor_devedor - valor_credor);
        // DD16 carries the CC16 sums forward, adds the 52212 sums and subtracts the 52219 credits.
        where_sql
                = "\nand (p.ID_PLANO like '52212%')\n"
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

        param.put("DD16", valor_devedor - valor_credor);
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '44%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("EE16", valor_credor - valor_devedor);
        total_despesa_e += (valor_credor - valor_devedor);
        progress.setProgress(27);
        // F16 for prefix 44; this filter has an extra space but means the same as in the other
        // rows.
        where_sql
                = "\nand (p.ID_PLANO like '6221303%'  or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '44%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("F16", valor_credor - valor_devedor);
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '44%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G16", valor_credor - valor_devedor);
        progress.setProgress(28);
        // Row 17 covers expense prefix 45.
        where_sql
                = "\nand p.ID_PLANO like '52211%' \n"
                + "and de.ID_DESPESA like '45%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("CC17", valor_devedor - valor_credor);
        total_despesa_c += (valor_devedor - valor_credor);
        // DD17 continues from the CC17 sums in the same way.
        where_sql
                = "\nand (p.ID_PLANO like '52212%')\n"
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

        param.put("DD17", valor_devedor - valor_credor);
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '45%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("EE17", valor_credor - valor_devedor);
        total_despesa_e += (valor_credor - valor_devedor);
        progress.setProgress(29);
        where_sql
                = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '45%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("F17", valor_credor - valor_devedor);
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '45%'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G17", valor_credor - valor_devedor);
        progress.setProgress(30);
        // Row 26 column c narrows the plan filter to 5221101 and takes six listed six-digit
        // expense prefixes. EE26, F26 and G26 use the same six prefixes.
        where_sql
                = "\nand p.ID_PLANO like '5221101%' \n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469172%' or de.ID_DESPESA like '469174%' or de.ID_DESPESA like '469176%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("CC26", valor_devedor - valor_credor);
        total_despesa_c += valor_devedor - valor_credor;

        // The DD26 step matches a nine-prefix list. Row 27's DD step excludes exactly those nine,
        // so within prefix 46 each expense code falls in one of DD26 or DD27.
        where_sql
                = "\nand (p.ID_PLANO like '52212%')\n"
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
        // getMovimento receives the same nine-prefix list, so the 52219 credits line up with the
        // rows counted in DD26.
        valor_credor += getMovimento("\nand (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469572%' or de.ID_DESPESA like '469574%' or de.ID_DESPESA like '469576%' or de.ID_DESPESA like '469672%' or de.ID_DESPESA like '469674%' or de.ID_DESPESA like '469676%')");

        param.put("DD26", valor_devedor - valor_credor);
        total_despesa_d += valor_devedor - valor_credor;

        // EE26 returns to the six-prefix list used by CC26.
        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469172%' or de.ID_DESPESA like '469174%' or de.ID_DESPESA like '469176%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("EE26", valor_credor - valor_devedor);
        total_despesa_e += valor_credor - valor_devedor;
        where_sql
                = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469172%' or de.ID_DESPESA like '469174%' or de.ID_DESPESA like '469176%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("F26", valor_credor - valor_devedor);
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and (de.ID_DESPESA like '469072%' or de.ID_DESPESA like '469074%' or de.ID_DESPESA like '469076%' or de.ID_DESPESA like '469172%' or de.ID_DESPESA like '469174%' or de.ID_DESPESA like '469176%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G26", valor_credor - valor_devedor);
        progress.setProgress(31);
        // Row 27 takes every prefix-46 code except the six listed in row 26. Column by column,
        // rows 26 and 27 split prefix 46 with no overlap.
        where_sql
                = "\nand p.ID_PLANO like '5221101%' \n"
                + "and de.ID_DESPESA like '46%' and (de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469172%' and de.ID_DESPESA not like '469174%' and de.ID_DESPESA not like '469176%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("CC27", valor_devedor - valor_credor);
        total_despesa_c += valor_devedor - valor_credor;
        // The DD27 exclusions mirror the nine-prefix list of DD26.
        where_sql
                = "\nand (p.ID_PLANO like '52212%')\n"
                + "and de.ID_DESPESA like '46%' and (de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469572%' and de.ID_DESPESA not like '469574%' and de.ID_DESPESA not like '469576%' and de.ID_DESPESA not like '469672%' and de.ID_DESPESA not like '469674%'  and de.ID_DESPESA not like '469676%')";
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
        valor_credor += getMovimento("\nand de.ID_DESPESA like '46%' and (de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469572%' and de.ID_DESPESA not like '469574%' and de.ID_DESPESA not like '469576%' and de.ID_DESPESA not like '469672%' and de.ID_DESPESA not like '469674%' and de.ID_DESPESA not like '469676%')");

        param.put("DD27", valor_devedor - valor_credor);
        total_despesa_d += valor_devedor - valor_credor;

        // EE27, F27 and G27 exclude the six-prefix list, matching EE26, F26 and G26.
        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and de.ID_DESPESA like '46%' and (de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469172%' and de.ID_DESPESA not like '469174%' and de.ID_DESPESA not like '469176%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("EE27", valor_credor - valor_devedor);
        total_despesa_e += valor_credor - valor_devedor;
        where_sql
                = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and de.ID_DESPESA like '46%' and (de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469172%' and de.ID_DESPESA not like '469174%' and de.ID_DESPESA not like '469176%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("F27", valor_credor - valor_devedor);
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and de.ID_DESPESA like '46%' and (de.ID_DESPESA not like '469072%' and de.ID_DESPESA not like '469074%' and de.ID_DESPESA not like '469076%' and de.ID_DESPESA not like '469172%' and de.ID_DESPESA not like '469174%' and de.ID_DESPESA not like '469176%')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G27", valor_credor - valor_devedor);
        progress.setProgress(32);
        // From here the base queries join the ficha and CONTABIL_FUNCAO with inner joins, so only
        // journal lines that have both a ficha and a function record take part.
        sql_devedor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        sql_credor
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;
        // Row 20 selects by sf.ID_FUNCAO = '999' instead of by expense prefix.
        where_sql
                = "\nand p.ID_PLANO like '52211%' \n"
                + "and sf.ID_FUNCAO = '999'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("CC20", valor_devedor - valor_credor);
        total_despesa_c += (valor_devedor - valor_credor);

        // substring(...) IN ('52212') selects the same accounts as LIKE '52212%'. The sums
        // continue from CC20.
        where_sql
                = "\nand substring(p.ID_PLANO FROM 1 FOR 5) in ('52212') \n"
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
        // getMovimento1 applies the same function filter to the 52219 credits.
        valor_credor += getMovimento1("\nand sf.ID_FUNCAO = '999'");

        param.put("DD20", valor_devedor - valor_credor);
        total_despesa_d += (valor_devedor - valor_credor);

        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and sf.ID_FUNCAO = '999'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("EE20", valor_credor - valor_devedor);
        total_despesa_e += (valor_credor - valor_devedor);
        where_sql
                = "\nand (p.ID_PLANO like '6221303%' or p.ID_PLANO like '6221304%')\n"
                + "and sf.ID_FUNCAO = '999'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("F20", valor_credor - valor_devedor);
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and sf.ID_FUNCAO = '999'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G20", valor_credor - valor_devedor);
        progress.setProgress(33);
        // Row 21 selects by function '997'.
        where_sql
                = "\nand p.ID_PLANO like '52211%' \n"
                + "and sf.ID_FUNCAO = '997'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("CC21", valor_devedor - valor_credor);
        total_despesa_c += (valor_devedor - valor_credor);
        // The DD21 step takes plan prefixes 52212 and 52213.
        where_sql
                = "\nand substring(p.ID_PLANO FROM 1 FOR 5) in ('52212', '52213') \n"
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
        // 52219 credits for function '997' are subtracted from DD21.
        valor_credor += getMovimento1("\nand sf.ID_FUNCAO = '997'");

        param.put("DD21", valor_devedor - valor_credor);
        total_despesa_d += (valor_devedor - valor_credor);
        where_sql
                = "\nand p.ID_PLANO like '62213%'\n"
                + "and sf.ID_FUNCAO = '997'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("EE21", valor_credor - valor_devedor);
        total_despesa_e += (valor_credor - valor_devedor);
        where_sql
                = "\nand (p.ID_PLANO like '6221303%'  or p.ID_PLANO like '6221304%')\n"
                + "and sf.ID_FUNCAO = '997'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("F21", valor_credor - valor_devedor);
        where_sql
                = "\nand p.ID_PLANO like '6221304%'\n"
                + "and sf.ID_FUNCAO = '997'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0.00;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0.00;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }
        param.put("G21", valor_credor - valor_devedor);
        // Last progress step; it equals the maximum set in the four-argument constructor.
        progress.setProgress(34);
    }

    /**
     * Data source for the main band, backed by the list built in exibirRelatorio. It yields one
     * record per list element and answers only the "listar" field.
     */
    public class OrcamentarioDataSource implements JRDataSource {

        private List itens = null;
        /**
         * Starts at -1 so the first next() moves to index 0. With a one-element list, next()
         * returns true once and false afterwards.
         */
        private int i = -1;

        public OrcamentarioDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * For "listar" it returns a new JRBeanCollectionDataSource over itens itself, the list
         * given to the constructor, whatever record is current. Any other field name gives null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }

            return null;
        }
    }

    /**
     * Sums credits on 52219-prefix accounts for the expense rows, with the same joins and month
     * scope as preenchimento1. where_sql must begin with "and". A SUM without GROUP BY returns one
     * row, so row 0 of the matrix is always present; its only column is converted with
     * Util.extrairDouble.
     */
    public double getMovimento(String where_sql) {
        String sql
                = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes + "\n"
                + "and p.ID_PLANO like '52219%'" + where_sql;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums VL_ORCADA on revenue fiches for the exercise and organ list. It has no month filter, so
     * the result is the same for any mes. where_sql must begin with "and" and use alias r for
     * CONTABIL_RECEITA.
     */
    public double getOrcada(String where_sql) {
        String sql
                = "select sum(fh.VL_ORCADA) \n"
                + "from CONTABIL_FICHA_RECEITA fh \n"
                + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "where fh.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND fh.ID_ORGAO in (" + orgao + ")" + where_sql;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Signed journal sum over all months (MES <= 13) for lines that touch a 52111 or 52112 account
     * on either side, skipping TIPO 'ABE'. A line counts as positive when its debit account has
     * one of those prefixes, and negative otherwise. Example: 800 debited to a 52111 account and
     * 50 credited from a 52112 account against another debit account give 750. whereReceita uses
     * alias d.
     */
    public double getOrcadaDiario(String whereReceita) {
        String sql
                = "SELECT sum(CASE WHEN substring(pd.ID_PLANO FROM 1 FOR 5) IN ('52111', '52112') THEN d.VALOR ELSE d.valor * -1 end)\n"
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
     * Sums forecast values of ESPECIE 'A' up to month mes, linked to revenues through the fiche.
     * where_sql uses alias r, like getOrcada, so the two can share a filter.
     */
    public double getPrevisao(String where_sql) {
        String sql
                = "select sum(p.VALOR) \n"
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
     * Sums credits whose credit account is pc, over all months, for the exercise and organ list.
     * The caller's fragment supplies both the plan and revenue conditions with aliases pc and cd,
     * starting with AND.
     */
    public double getPrevisaoDeducao(String where_sql) {
        double vl_deducao = 0;
        String sql
                = "SELECT SUM(COALESCE(cd.VALOR,0)) \n"
                + "FROM CONTABIL_DIARIO cd\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO=cd.ID_CREDORA\n"
                + "WHERE cd.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND cd.MES <=13\n"// mês 13 inclui os dados do ano todo
                + "AND cd.ID_ORGAO in (" + orgao + ")\n"
                + where_sql;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        vl_deducao = Util.extrairDouble(lin[0]);

        return vl_deducao;
    }

    /**
     * Like getOrcadaDiario, but the prefix and its length come from the caller. codigoContabil is
     * a ready-quoted IN list, and tamanhoCodigoContabil must equal the length of each code in it,
     * since substring cuts that many characters. Example: "'521'" with 3, a 300 debit to a 521
     * account and a 40 credit from one give 260.
     */
    public double getPrevisaoDeducao1(String where_sql, String codigoContabil, int tamanhoCodigoContabil) {
        double vl_deducao = 0;
        String sql
                = "SELECT sum(CASE WHEN substring(pd.ID_PLANO FROM 1 FOR " + tamanhoCodigoContabil + ") IN (" + codigoContabil + ") THEN cd.VALOR ELSE cd.valor * -1 end)\n"
                + "FROM CONTABIL_DIARIO cd\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO=cd.ID_CREDORA\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO=cd.ID_DEVEDORA\n"
                + "WHERE cd.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND cd.MES <=13\n"// mês 13 inclui os dados do ano todo
                + "AND cd.ID_ORGAO in (" + orgao + ") \n"
                + "AND (substring(pd.ID_PLANO FROM 1 FOR " + tamanhoCodigoContabil + ") IN (" + codigoContabil + ") OR substring(pc.ID_PLANO FROM 1 FOR " + tamanhoCodigoContabil + ") IN (" + codigoContabil + "))\n"
                + where_sql;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        vl_deducao = Util.extrairDouble(lin[0]);

        return vl_deducao;
    }

    /**
     * Same as getMovimento but joins CONTABIL_FUNCAO instead of CONTABIL_DESPESA, so the fragment
     * filters on sf.ID_FUNCAO.
     */
    public double getMovimento1(String where_sql) {
        String sql
                = "SELECT sum(d.VALOR) AS TOTAL\n"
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

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio, which reads it once, after the template is filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
