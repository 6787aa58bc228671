/*
 * Builds a Jasper report of expense-side execution figures and then shows it or prints it. The
 * figures are summed from journal entries in CONTABIL_DIARIO for the chosen month and organs. A
 * constructor stores the connection, the month and the quoted organ list. exibirRelatorio then
 * gathers header data, signatures, the note and the organ names into one parameter map, and passes
 * that map to preenchimento, which adds the numeric cells C, D, F and G for rows 11–13 and 16–18.
 * Finally the report is filled through the nested OrcamentarioDataSource, and the progress dialog
 * shared by these stages is disposed. The getMovimento methods run their own sums over
 * CONTABIL_CREDITO and share only the connection, id_exercicio and orgao with that path.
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
 * An instance serves one run: construct it, call setEnviarTransp(true) first if the filled report
 * must also be stored for transparency, then call exibirRelatorio. The progress dialog is disposed
 * at the end of exibirRelatorio and nothing in the class recreates it.
 */
public class RptDemonsRestosPagarAnexoXII_2_MCASP_2018 {

    /**
     * Database access used by every query here. getQuery returns a JDBC ResultSet read by column
     * position, newQuery returns an EddyDataSource.Query read by column name, and getMatrizPura
     * returns a Vector whose rows are Object arrays.
     */
    private Acesso acesso;
    /**
     * Both constructors create this dialog, but only the four-argument constructor shows it and
     * sets its range. preenchimento moves it through fixed values from 21 to 31 either way, and
     * exibirRelatorio disposes it at the end.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Month selector. Values up to 12 bound the journal months that are summed. 12 and 13 switch
     * preenchimento to its year-end branches, and 13 also makes the header read ANUAL.
     */
    private int mes;
    /**
     * Organ ids that are already quoted and comma-separated. The value is pasted as is inside SQL
     * IN (...) lists and is compared with the literal '010000', quotes included.
     */
    private String orgao;
    /**
     * When true, the finished report opens in a JasperViewer window; otherwise it goes straight to
     * the printer. The three-argument constructor leaves it true.
     */
    private Boolean ver_tela = true;
    /**
     * Exercise year copied from Global.exercicio when the object is built. Every query uses this
     * copy, while the year branches in preenchimento read Global.exercicio itself at call time.
     */
    private int id_exercicio = Global.exercicio;
    private double total_receita_c, total_receita_d, total_receita_e;
    /**
     * Running sums of the C and D cells over the six expense rows. They are rebuilt on every
     * preenchimento call because row 11 assigns instead of adding; the F and G cells are not
     * totalled.
     */
    private double total_despesa_c, total_despesa_d, total_despesa_e;
    /**
     * Defaults to false, so the transparency insert in exibirRelatorio happens only when
     * setEnviarTransp(true) was called before it.
     */
    private boolean enviarTransp;

    /**
     * Creates the progress dialog but neither shows it nor sets its range, so the report is built
     * with no visible progress. ver_tela keeps its default of true, so the result opens on screen.
     */
    public RptDemonsRestosPagarAnexoXII_2_MCASP_2018(Acesso acesso, int mes, String orgao) {
        this.acesso = acesso;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
    }

    /**
     * Works like the shorter constructor, but also chooses between screen and printer. It makes
     * the progress dialog visible immediately, so the dialog appears before any query runs.
     */
    public RptDemonsRestosPagarAnexoXII_2_MCASP_2018(Acesso acesso, boolean visualizar, int mes, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting directly with the dialog's own Graphics draws the label now, instead of waiting
        // for a queued repaint while the queries that follow keep this code busy.
        progress.update(progress.getGraphics());
        // preenchimento sets checkpoint values from 21 through 31 within this 0–34 range.
        progress.setMaxProgress(34);
    }

    /**
     * Runs the whole report: header and signature lookups, the numeric cells from preenchimento,
     * then the Jasper fill and the display or print. A failure in the two header queries is only
     * logged and leaves its values null or empty. Any failure during the fill, the transparency
     * insert or the output raises an error dialog. After the try block the progress dialog is
     * disposed in both outcomes.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Header data comes from the session's current organ in Global.Orgao.id, not from the
        // orgao list. A run over several organs therefore shows one organ's name, city, state and
        // crest.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. With no matching row, JDBC rejects the
            // getString call, and the catch only logs the error, so nome_orgao, cidade, estado and
            // the crest bytes stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is always created, but its image is set and passed on only when crest
        // bytes were read. Otherwise the logo key is left out of the map entirely.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        // Footer text made of the user's name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Raw map that preenchimento also receives and extends with the numeric cells before the
        // fill. The compiled report looks its parameters up by these names, so renaming a key here
        // without changing the report leaves that parameter empty.
        Map parametros = new HashMap();
        
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("municipio", cidade);
        // Exact string comparison. Only the single quoted id '010000' yields Legislativo; any
        // other value, including a list that holds '010000' together with other ids, yields
        // Executivo.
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
        // The year text is the copy captured at construction, not a fresh read of
        // Global.exercicio.
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // mes 13 prints ANUAL. For 1–12 the name comes from Util.getNomeMes after a byte cast,
        // which loses nothing in that range.
        if (mes == 13) {
            parametros.put("mes", "ANUAL");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }
        // Any positive month, including 13, is labelled MENSAL; only 0 or a negative value yields
        // ACUMULADO.
        if (mes > 0) {
            parametros.put("referencia", "MENSAL");
        } else {
            parametros.put("referencia", "ACUMULADO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        
        // Reads the three signatory names and their positions for the exercise year and copies
        // them unchanged into the report parameters.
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
        parametros.put("titulo", "ANEXO 12.2  - DEMONSTRATIVO DE EXECUÇÃO DE RESTOS A PAGAR PROCESSADO E NÃO PROCESSADO LIQUIDADO");
        
        // The note is looked up by the fixed name 'Balanço Orçamentário 2' for the organ list and
        // year. A non-empty note gets a heading line and blank lines in front of it; an empty note
        // becomes an empty string, so the parameter is set in both cases.
        String notaExplicativa = Funcao.getNotaExplicativaPorNome(acesso, orgao, id_exercicio, "Balanço Orçamentário 2", false);
        if (notaExplicativa.length() > 0) {
            parametros.put("nota_explicativa","\nNOTA EXPLICATIVA: \n\n" + notaExplicativa);
        } else {
            parametros.put("nota_explicativa","");
        }
        
        // Lists every selected organ ordered by id, so a report over several organs names all of
        // them in the header block.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        
        // Starts empty, so if the query finds no organs or fails, the report receives an empty
        // string rather than null.
        String nome_do_orgao = "";
        
        try {
            while (qry.next()) {
                // Each organ becomes one line: the id passed through the ##.##.## mask, a dash,
                // the name, and a newline. Three organs give three lines followed by a trailing
                // newline.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        parametros.put("nome_orgao", nome_do_orgao);
        // Must run before fillReport, because the C, D, F and G cells exist in parametros only
        // after this call returns. It also drives the progress checkpoints from 21 to 31.
        preenchimento(parametros);

        // Only feeds the listar collection that the report iterates. Each row matched on
        // id_exercicio becomes one small map holding the year as text.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);
        try {
            HashMap fields, fields_1;
            ArrayList<HashMap> lst, lst_1;
            fields = new HashMap();
            lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {
                fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            // The data is nested two levels deep. lst holds a single map whose listar entry is the
            // list of year maps, and that one-element lst is what OrcamentarioDataSource walks, so
            // the main report sees exactly one row.
            fields.put("listar", lst_1);
            lst = new ArrayList<HashMap>();
            lst.add(fields);
            OrcamentarioDataSource ds = new OrcamentarioDataSource(lst);
            // The compiled template is read from the classpath and filled with the parameter map
            // and the data source. Any failure while loading or filling it ends in the catch
            // below.
            JasperPrint impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/bal_anexo12_2_Despesas_2018.jasper"), parametros, ds);
            // The transparency copy is stored before display or printing. It uses the same print
            // object, month and organ list, the literal 9 as given, and the logged-in user's
            // login.
            if (enviarTransp) {            
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 9, Global.Usuario.login);
            }
            // The viewer is opened with exit-on-close off, so closing it leaves the application
            // running. The print branch hides the progress dialog first, and printReport with
            // false sends the job without a printer dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Every failure from the fill, the transparency insert or the output ends here. The
            // user sees one generic message, and the exception text goes only to standard output.
            JOptionPane.showMessageDialog(null,
                    "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached both after success and after the error dialog. An open viewer window stays open
        // on its own after the progress dialog is gone.
        progress.dispose();
    }

    /**
     * Computes the numeric cells and writes them into param under keys such as C11 or G18: the
     * letter selects a column and the number a row. Rows 11, 12, 13, 16, 17 and 18 filter on
     * expense codes starting 31, 32, 33, 44, 45 and 46. Each cell is the difference between two
     * sums over journal entries, one with the plan account on the debit side and one with it on
     * the credit side. The blocks repeat one pattern, so a change to one row normally has to be
     * repeated in the other five.
     */
    public void preenchimento(Map param) {
        String cmd_sql;
        String where_sql, sql_devedor, sql_credor;
        // Base query pair; the two differ only in which journal column joins the plan account,
        // ID_DEVEDORA for the debit sum and ID_CREDORA for the credit sum. The left joins to the
        // expense tables do not remove rows by themselves. However, every where_sql below filters
        // on de.ID_DESPESA, and a LIKE on the NULL left by a missing match is never true, so
        // entries without an expense record never count.
        if (mes == 12) {
            sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                    "from CONTABIL_DIARIO d\n" +
                    "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
                    "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n" +
                    "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                    "where d.ID_EXERCICIO = " + id_exercicio + "\n"+
                    "and d.ID_ORGAO in (" + orgao + ")\n"+
                    "and d.mes <= 13";
            sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                    "from CONTABIL_DIARIO d\n" +
                    "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
                    "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n" +
                    "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                    "where d.ID_EXERCICIO = " + id_exercicio + "\n"+
                    "and d.ID_ORGAO in (" + orgao + ")\n"+
                    "and d.mes <= 13";            
        } else {
            // Any other month bounds the base query at mes itself: mes 13 gives d.mes <= 13, the
            // same as December's branch, and mes 5 gives d.mes <= 5. Each where_sql appends a
            // second d.mes condition, so the effective limit is the smaller of the two.
            sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                    "from CONTABIL_DIARIO d\n" +
                    "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
                    "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n" +
                    "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                    "where d.ID_EXERCICIO = " + id_exercicio + "\n"+
                    "and d.ID_ORGAO in (" + orgao + ")\n"+
                    "and d.mes <= " + mes;
            sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                    "from CONTABIL_DIARIO d\n" +
                    "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
                    "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n" +
                    "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                    "where d.ID_EXERCICIO = " + id_exercicio + "\n"+
                    "and d.ID_ORGAO in (" + orgao + ")\n"+
                    "and d.mes <= " + mes;                 
        }
        
        // Previous-year variant, with the same joins, year id_exercicio - 1 and no month bound of
        // its own, so only the appended where_sql limits the months. The D column uses it outside
        // months 12 and 13.
        String sql_devedorAnoAnterior = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
                "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n" +
                "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                "where d.ID_EXERCICIO = " + (id_exercicio -1) + "\n"+
                "and d.ID_ORGAO in (" + orgao + ")";
        String sql_credorAnoAnterior = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
                "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n" +
                "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n"+
                "and d.ID_ORGAO in (" + orgao + ")";
        
        String sql_devedor_abe = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
                "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n" +
                "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                "where d.ID_EXERCICIO = " + id_exercicio + "\n"+
                "and d.ID_ORGAO in (" + orgao + ")\n"+
                "and d.tipo = 'ABE'";        
        String sql_credor_abe = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
                "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n" +
                "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n" +
                "where d.ID_EXERCICIO = " + id_exercicio + "\n"+
                "and d.ID_ORGAO in (" + orgao + ")\n"+
                "and d.tipo = 'ABE'"; 
        
        // Condition for the C column. From 2019 on it takes only plan accounts starting 5322;
        // earlier years also accept 5312. For mes 12 or 13 the appended bound is 12, so with the
        // base bound of 13 the C cells for both months stop at month 12. For mes 7 both bounds are
        // 7.
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= " + mes;
            }
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= " + mes;
            }
        }
        // The debit and credit sums run as two separate queries with the same filter. If a query
        // returns no row, its value stays 0.
        cmd_sql = sql_devedor + where_sql;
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
        // C is debits minus credits. For example, debits of 1000.00 and credits of 250.00 under
        // this filter give C11 = 750.00, and more credits than debits give a negative cell.
        param.put("C11", valor_devedor - valor_credor);
        // Plain assignment here, not +=, so the running C total restarts on every call; rows 12 to
        // 18 add to it.
        total_despesa_c = valor_devedor - valor_credor;
        
        // fora de dezembro/encerramento, o saldo vem dos lançamentos do exercício anterior
        if (Global.exercicio >= 2019) {
            // One condition serves both branches below, so it is built before the base query is
            // chosen. From 2019 on the prefix is 5327; earlier years also accept 5317. The bound
            // is 13 in every case.
            where_sql = "\nand p.ID_PLANO like '5327%'\n"
                    + "and de.ID_DESPESA like '31%'\n"
                    + "and d.mes <= 13";
        } else {
            where_sql = "\nand (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                    + "and de.ID_DESPESA like '31%'\n"
                    + "and d.mes <= 13";
        }
        // For mes 12 or 13, D reads the current year's entries through month 13. For any other
        // month it reads the previous year's entries through month 13, because the previous-year
        // base adds no bound of its own.
        if (mes == 12 || mes == 13) {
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
        // D is also debits minus credits and feeds total_despesa_d. For mes 4, previous-year
        // debits of 600 and credits of 100 give D11 = 500.
        param.put("D11", valor_devedor - valor_credor);
        total_despesa_d = valor_devedor - valor_credor;
        
        // Fixed checkpoint value, not a count of finished queries; the bar goes straight to 21
        // after the first two cells.
        progress.setProgress(21);
        // Condition for the F column: prefix 8962102, plus 8962203 before 2019. It follows the
        // same month rules as C, so mes 12 and 13 both stop at month 12.
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= " + mes;
            }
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
        // F reverses the sign and is credits minus debits, so credits of 400 and debits of 100
        // give F11 = 300. F is not added to any running total.
        param.put("F11", valor_credor - valor_devedor);
        // G differs from F only in its prefix, 8962103 (plus 8962204 before 2019); the month rules
        // and sign are the same.
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '31%'\n"
                        + "and d.mes <= " + mes;
            }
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
        // G is also credits minus debits, and like F it is not added to a running total.
        param.put("G11", valor_credor - valor_devedor);

        // Row 12 repeats the four cells of row 11 for expense codes starting 32.
        progress.setProgress(22);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= " + mes;
            }
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= " + mes;
            }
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
        // C12 and the C cells of later rows add to total_despesa_c, continuing the sum that C11
        // started.
        param.put("C12", valor_devedor - valor_credor);
        total_despesa_c += valor_devedor - valor_credor;

        if (Global.exercicio >= 2019) {
            where_sql = "\nand p.ID_PLANO like '5327%'\n"
                    + "and de.ID_DESPESA like '32%'\n"
                    + "and d.mes <= 13";
        } else {
            where_sql = "\nand (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                    + "and de.ID_DESPESA like '32%'\n"
                    + "and d.mes <= 13";
        }
        if (mes == 12 || mes == 13) {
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
        // D12 and the D cells of later rows add to total_despesa_d in the same way.
        param.put("D12", valor_devedor - valor_credor);
        total_despesa_d += valor_devedor - valor_credor;

        progress.setProgress(23);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("F12", valor_credor - valor_devedor);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '32%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("G12", valor_credor - valor_devedor);

        // Row 13 computes the same four cells for expense codes starting 33.
        progress.setProgress(24);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= " + mes;
            }
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("C13", valor_devedor - valor_credor);
        total_despesa_c += valor_devedor - valor_credor;

        if (Global.exercicio >= 2019) {
            where_sql = "\nand p.ID_PLANO like '5327%'\n"
                    + "and de.ID_DESPESA like '33%'\n"
                    + "and d.mes <= 13";
        } else {
            where_sql = "\nand (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                    + "and de.ID_DESPESA like '33%'\n"
                    + "and d.mes <= 13";
        }
        if (mes == 12 || mes == 13) {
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
        param.put("D13", valor_devedor - valor_credor);
        total_despesa_d += valor_devedor - valor_credor;
        
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("F13", valor_credor - valor_devedor);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '33%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("G13", valor_credor - valor_devedor);

        // Row 16 computes the same four cells and running totals for expense codes starting 44.
        progress.setProgress(25);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= " + mes;
            }
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("C16", valor_devedor - valor_credor);
        total_despesa_c += valor_devedor - valor_credor;

        if (Global.exercicio >= 2019) {
            where_sql = "\nand p.ID_PLANO like '5327%'\n"
                    + "and de.ID_DESPESA like '44%'\n"
                    + "and d.mes <= 13";
        } else {
            where_sql = "\nand (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                    + "and de.ID_DESPESA like '44%'\n"
                    + "and d.mes <= 13";
        }
        if (mes == 12 || mes == 13) {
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
        param.put("D16", valor_devedor - valor_credor);
        total_despesa_d += valor_devedor - valor_credor;
        
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("F16", valor_credor - valor_devedor);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '44%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("G16", valor_credor - valor_devedor);

        // Row 17 computes the same four cells for expense codes starting 45.
        progress.setProgress(28);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= " + mes;
            }
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("C17", valor_devedor - valor_credor);
        total_despesa_c += valor_devedor - valor_credor;
        
        if (Global.exercicio >= 2019) {
            where_sql = "\nand p.ID_PLANO like '5327%'\n"
                    + "and de.ID_DESPESA like '45%'\n"
                    + "and d.mes <= 13";
        } else {
            where_sql = "\nand (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                    + "and de.ID_DESPESA like '45%'\n"
                    + "and d.mes <= 13";
        }
        if (mes == 12 || mes == 13) {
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
        param.put("D17", valor_devedor - valor_credor);
        total_despesa_d += valor_devedor - valor_credor;
        
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("F17", valor_credor - valor_devedor);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '45%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("G17", valor_credor - valor_devedor);      

        // Row 18 handles expense codes starting 46 and is the last block. After it,
        // total_despesa_c and total_despesa_d hold the sums of the six C cells and the six D
        // cells.
        progress.setProgress(30);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '5322%'\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= " + mes;
            }
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '5312%' OR p.ID_PLANO like '5322%')\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("C18", valor_devedor - valor_credor);
        total_despesa_c += valor_devedor - valor_credor;
        
        if (Global.exercicio >= 2019) {
            where_sql = "\nand p.ID_PLANO like '5327%'\n"
                    + "and de.ID_DESPESA like '46%'\n"
                    + "and d.mes <= 13";
        } else {
            where_sql = "\nand (p.ID_PLANO like '5317%' OR p.ID_PLANO like '5327%')\n"
                    + "and de.ID_DESPESA like '46%'\n"
                    + "and d.mes <= 13";
        }
        if (mes == 12 || mes == 13) {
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
        param.put("D18", valor_devedor - valor_credor);
        total_despesa_d += valor_devedor - valor_credor;
        
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962102%'\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962203%' OR p.ID_PLANO like '8962102%')\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("F18", valor_credor - valor_devedor);
        if (Global.exercicio >= 2019) {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand p.ID_PLANO like '8962103%'\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= " + mes;
            }           
        } else {
            if (mes == 12 || mes == 13) {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= 12";
            } else {
                where_sql = "\nand (p.ID_PLANO like '8962204%' OR p.ID_PLANO like '8962103%')\n"
                        + "and de.ID_DESPESA like '46%'\n"
                        + "and d.mes <= " + mes;
            }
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
        param.put("G18", valor_credor - valor_devedor);
        // Final checkpoint before control returns to exibirRelatorio, which fills the report next.
        progress.setProgress(31);
       
    }

    /**
     * Minimal JRDataSource over a list of maps for the main report. It exposes no per-row fields;
     * the only field it answers is listar, which gives the report a bean collection data source.
     */
    public class OrcamentarioDataSource implements JRDataSource {

        private List itens;
        /**
         * Cursor index. Starting at -1 makes the first next() land on index 0, and because it is
         * never reset, an instance can be read through only once.
         */
        private int i = -1;

        public OrcamentarioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        /**
         * Advances the index and reports whether it is still inside the list. With one item the
         * first call returns true and the second false; an empty list returns false at once.
         */
        public boolean next() throws JRException {
            i++;
            return i < itens.size();
        }

        /**
         * Field names other than listar return null. listar wraps the whole itens list, not the
         * current item, in a new JRBeanCollectionDataSource, so every request can be read from the
         * start.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }

    /**
     * Sums CONTABIL_CREDITO.VALOR for the exercise year and organ list, limited to fichas of types
     * O, S, E and X that are joined to CONTABIL_DESPESA under alias D. where_sql is pasted
     * directly after the organ IN list, so it must carry its own leading space and AND, for
     * example " AND D.ID_DESPESA LIKE '31%'".
     */
    public double getMovimento(String where_sql) {

        // The month is taken from the CR.DATA date itself, so every date through December matches
        // regardless of the mes field.
        String condicao = " AND EXTRACT(MONTH FROM CR.DATA) <= 12";

        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND CR.ID_ORGAO IN (" + orgao + ")" + where_sql + condicao;
        // An aggregate without GROUP BY returns exactly one row, so row 0, column 0 holds the sum.
        // Util.extrairDouble converts that object into the returned double, and SQL gives NULL
        // there when nothing matches.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Computes the same sum as getMovimento, but joins CONTABIL_FUNCAO under alias sf instead of
     * the expense table, so where_sql can filter on function columns through sf. The leading-AND
     * rule applies here too.
     */
    public double getMovimento1(String where_sql) {

        String condicao = " AND EXTRACT(MONTH FROM CR.DATA) <= 12";

        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO sf ON sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "WHERE fh.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND CR.ID_ORGAO IN (" + orgao + ")" + where_sql + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Reports whether exibirRelatorio will also store the filled report through
     * Funcao.inserirRelatorioTransp.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only when called before exibirRelatorio, which reads the flag once, right after
     * the fill.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }    
    
}
