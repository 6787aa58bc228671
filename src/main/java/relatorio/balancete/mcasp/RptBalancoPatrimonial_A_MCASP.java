/*
 * Builds a balance-sheet report with JasperReports from ledger sums grouped by plan-account
 * prefix. A constructor stores the database access, the month limit and an órgão list given as a
 * ready SQL IN fragment, and exibirRelatorio then drives everything. It reads header data for the
 * session's órgão and the year's signatures, then calls saldoAtivo and saldoPassivo. These run one
 * ledger query per report row and put each result into the shared parameter map under keys such as
 * c11, d11, f12 or g12. The filled report is backed by a one-record PatrimonioDataSource and is
 * shown in a viewer or printed, and is also sent through Funcao.inserirRelatorioTransp when
 * setEnviarTransp(true) was called first.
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

public class RptBalancoPatrimonial_A_MCASP {

    /**
     * Database access; every query in this class, header and balances alike, goes through it.
     */
    private Acesso acesso;
    /**
     * Created by every constructor but made visible only by the two that take visualizar;
     * exibirRelatorio disposes it at the end.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Upper bound for R.MES in most ledger queries; 13 labels the header ANUAL. The ledger also
     * holds month 0, used as the opening balance, and months up to 14, which sql_mes_14 reaches
     * directly.
     */
    private int mes;
    /**
     * Comma-separated list of quoted órgão ids pasted verbatim into every IN (...) clause, so each
     * id must carry its own single quotes.
     */
    private String orgao;
    /**
     * True opens the filled report in a JasperViewer, false sends it to the printer; the first
     * constructor leaves it true.
     */
    private Boolean ver_tela = true;
    private double total_ativo = 0;
    

    /**
     * Leaves the progress dialog hidden, so no progress is shown on this path; periodo stays
     * false, so the header month comes from mes alone.
     */
    public RptBalancoPatrimonial_A_MCASP(Acesso a, int mes, String orgao) {
        acesso = a;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);



    }

   

    /**
     * Shows the progress dialog at once; visualizar false makes exibirRelatorio print instead of
     * opening the viewer.
     */
    public RptBalancoPatrimonial_A_MCASP(Acesso a, boolean visualizar, int mes, String orgao) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
        // The dialog is made visible and painted right away through update(getGraphics()), so its
        // label is drawn before any query starts rather than waiting for a later repaint.
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());



    }
    /**
     * Set only by the date-range constructor; when true, the header month label is replaced by a
     * range built with getNomeMes.
     */
    private boolean periodo;
    private String data1;
    private String data2;

    /**
     * The balances run up to the month of data2; data1 and data2 also give the month label in the
     * header.
     */
    public RptBalancoPatrimonial_A_MCASP(Acesso a, boolean visualizar, String orgao, boolean periodo, String data1, String data2) {
        acesso = a;


        ver_tela = visualizar;
        // mes is derived from the end date, so every balance query is bounded by data2's month;
        // data1 limits no query and only feeds the label.
        mes = Util.getMes(Util.extrairDate(data2));
        this.periodo = periodo;
        this.data1 = data1;
        this.data2 = data2;
        this.orgao = orgao;

        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());



    }

    /** Gera o Balanco Patrimonial e o exibe em tela ou envia para impressao. */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null;
        String setor = null;

        String sql, nome_orgao = null;

        // Header data comes from Global.Orgao.id, not from the orgao list, so name, coat of arms,
        // city and state are those of the session's órgão even when several órgãos are summed.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if the query or a getter throws, the error is printed,
            // nome_orgao, cidade, estado and the logo stay null, and the report is still built
            // with those blanks.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);

            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
           
        }

        ImageIcon brasao = new ImageIcon();
        // The stored bytes are decoded into an image by the AWT toolkit; without bytes the logo
        // parameter is left out.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the user's name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Map read by the template; header values go in here, and the balance keys are added later
        // by saldoAtivo and saldoPassivo.
        Map parametros = new HashMap();

        parametros.put("municipio", cidade);

        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        // Legislativo is chosen only when orgao is exactly that one quoted id; a list that also
        // holds other ids gives Executivo.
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
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // For 13 the label is ANUAL; any other value goes through Util.getNomeMes, and the periodo
        // branch below may then overwrite it.
        if (mes == 13) {
            parametros.put("mes", "ANUAL");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }
        // If Util.getMes yields 1 for data1 and 3 for data2, the label reads JAN - MAR; a month
        // outside 1 to 12 shows as ?.
        if (periodo) {
            parametros.put("mes", getNomeMes((byte) Util.getMes(Util.extrairDate(data1)))
                    + " - " + getNomeMes((byte) Util.getMes(Util.extrairDate(data2))));
        }

        // MENSAL for any positive mes, 13 included; ACUMULADO only for 0 or below.
        if (mes > 0) {
            parametros.put("referencia", "MENSAL");
        } else {
            parametros.put("referencia", "ACUMULADO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
            
        }
        // Signature names and titles come from the first EXERCICIO row of the current year.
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

        // Each órgão in the list becomes one line of nome_do_orgao, ordered by id: the id masked
        // as ##.##.##, a dash, the name and a newline.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";

        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
           
        }

        parametros.put("nome_orgao", nome_do_orgao);

        // Both balance methods must run before fillReport, because they only add entries to
        // parametros and the template reads the balances from there, not from the data source.
        saldoAtivo(parametros);
        saldoPassivo(parametros);
        // The data source gets one map whose listar entry is a list with one map per EXERCICIO row
        // returned for the current year, each holding that year under exercicio.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);

        HashMap fields = new HashMap();


        JasperPrint impressao = null;
        try {

            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {

                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));

                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);


            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);
            // With this one-element list PatrimonioDataSource yields exactly one record.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);

            // The compiled template is loaded from the classpath; a failure while filling, sending
            // or printing lands in the catch below, which shows an error dialog and logs the
            // exception.
            impressao = JasperFillManager.fillReport(this.
                    getClass().
                    getResourceAsStream("/rpt/balancete_patrimonial_A.jasper"), parametros, ds);
            /*
             * Tratamento para o envio do relatorio para o Transparencia Fiscal
             */
            if (isEnviarTransp()) {
                // Runs only when setEnviarTransp(true) was called before; it receives the filled
                // print with year, month and órgão list.
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 10, Global.Usuario.login);
            }


            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed; the progress dialog stays up until dispose below.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The dialog is hidden first, and printReport with false prints to the default
                // printer without a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
           
        }
        // Reached after success and after a caught exception alike, so the dialog is released
        // either way.
        progress.dispose();
    }

    /**
     * Three-letter Portuguese month abbreviation for 1 to 12; any other value, 0 and 13 included,
     * returns ?. Only the periodo label uses it.
     */
    public String getNomeMes(byte mes) {

        switch (mes) {
            case 1:
                return "JAN";
            case 2:
                return "FEV";
            case 3:
                return "MAR";
            case 4:
                return "ABR";
            case 5:
                return "MAI";
            case 6:
                return "JUN";
            case 7:
                return "JUL";
            case 8:
                return "AGO";
            case 9:
                return "SET";
            case 10:
                return "OUT";
            case 11:
                return "NOV";
            case 12:
                return "DEZ";
            default:
                return "?";

        }
    }
    private double total_passivo = 0;
    /**
     * Read from Global.exercicio when the object is created, so a later change of the global year
     * does not reach this instance; every query and year branch use it, and id_exercicio - 1
     * selects the prior year.
     */
    private int id_exercicio = Global.exercicio;
    /**
     * Defaults to false; exibirRelatorio reads it right after filling the report.
     */
    private boolean enviarTransp;

    /**
     * Fills the asset keys: each report row gets a current value cNN from sql and a comparison
     * value dNN from another query, both computed as debits minus credits over plan accounts whose
     * ID_PLANO starts with the row's prefixes. Each dNN is forced to 0.0 for years up to 2013, and
     * a key is put only when its query returns a row.
     */
    public void saldoAtivo(Map param) {
        String sql, sql_anterior, sql_anteriorD11;

        String where_sql = "";
        String cmd_sql = "";
        // Current column: current-year ledger and plan rows for months up to mes, summed over
        // every órgão in the list; each where_sql below is appended after the IN clause.
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= " + mes + "\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")";

        // Comparison column: the same sum for id_exercicio - 1 up to the same month, e.g. for 2016
        // and mes 6, the 2015 rows for months up to 6.
        sql_anterior = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + String.valueOf(id_exercicio - 1) + "\n"
                + "AND P.ID_EXERCICIO = " + String.valueOf(id_exercicio - 1) + "\n"
                + "AND R.MES <=  " + mes + "\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")";

        // Opening rows, months 0 and below, joined to current-year plan accounts; it has no
        // R.ID_EXERCICIO filter, so only the plan year restricts it.
        sql_anteriorD11 = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= 0 AND R.ID_ORGAO IN (" + orgao + ")";


        /**
         * *****************************************************ATIVO**********************************************************
         */

        if (id_exercicio < 2015) {
            // Cash prefix: five digits 11111 before 2015, four digits 1111 from 2015 on; the two
            // ifs are exclusive, so exactly one applies.
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '11111' AND P.SUPERAVIT = 'F'";
        }
        if (id_exercicio >= 2015) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1111' AND P.SUPERAVIT = 'F'";
        }
        //L11 - r
        cmd_sql = (mes == 12 && mes == 13 ? sql_anterior : sql_anteriorD11) + where_sql;
        // d11 and c11 below append the same where_sql, so both columns cover the same accounts.
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d11", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }
        //C11 - r


        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c11", qry.getDouble("TOTAL"));
        }

        //L13 - r
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '11321' AND P.SUPERAVIT = 'F'";
        // L13 uses prefix 11321 in every year for both columns.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d13", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C13 - r
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c13", qry.getDouble("TOTAL"));
        }
        //L14 - r
        if (id_exercicio <= 2015) {
            // The comparison keeps the five-digit list through 2015 while the current column below
            // switches at 2015; since the comparison reads id_exercicio - 1, in 2015 d14 sums 2014
            // rows under 11351, 11353, 11354, 11355 and c14 sums 2015 rows under 1135.
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11351', '11353', '11354', '11355') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1135') AND P.SUPERAVIT = 'F'";
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d14", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }
        //C14 - r

        if (id_exercicio < 2015) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11351', '11353', '11354', '11355') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1135') AND P.SUPERAVIT = 'F'";
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c14", qry.getDouble("TOTAL"));
        }

        //L15 - r
        if (id_exercicio <= 2015) {
            // Same year split as L14; the newer filter also takes the seven-digit prefix 1131101
            // besides 1138.
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11381', '11383', '11384', '11385') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1138') or  SUBSTRING(P.ID_PLANO FROM 1 FOR 7 ) in ('1131101') ) AND P.SUPERAVIT = 'F'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d15", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C15 - r

        if (id_exercicio < 2015) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11381', '11383', '11384', '11385') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1138') or  SUBSTRING(P.ID_PLANO FROM 1 FOR 7 ) in ('1131101') ) AND P.SUPERAVIT = 'F'";
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c15", qry.getDouble("TOTAL"));
        }

        //L16 - r
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '11411' AND P.SUPERAVIT = 'F'";
        // From 2017 both columns widen from 11411 to every account under 114.
        if (id_exercicio >= 2017) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '114' AND P.SUPERAVIT = 'F'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d16", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C16 - r
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c16", qry.getDouble("TOTAL"));
        }

        //L17 - r
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11911', '11921', '11931', '11941', '11951', '11961', '11971', '11981') AND P.SUPERAVIT = 'F'";
        // From 2017 only 11921 remains of the eight five-digit prefixes.
        if (id_exercicio >= 2017) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11921') AND P.SUPERAVIT = 'F'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d17", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C17 - r
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c17", qry.getDouble("TOTAL"));
        }

        //L18 - r
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212102' AND P.SUPERAVIT = 'F'";
        if (id_exercicio >= 2017) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212102' AND P.SUPERAVIT = 'F'";
        }
        // L18 sums prefix 1212102 in every year for both columns.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d18", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C18 - r
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c18", qry.getDouble("TOTAL"));
        }


    }

    /**
     * Fills the liability keys: fNN is the current column and gNN the comparison column, both
     * credits minus debits over SUPERAVIT F plan accounts, with each gNN forced to 0.0 for years
     * up to 2013. The g22/f22 pair is built from other queries, and g24/f24 are set only before
     * 2017.
     */
    private void saldoPassivo(Map param) {

        String sql, sql_anterior, sql_sem_superavit, sql_restos, sql_mes_14;
        String sql_anterior_abertura;
        // Current column: current year, months up to mes.
        sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE p.SUPERAVIT = 'F' \n"
                + "AND R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= " + mes + "\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")";
        // Same sum with the month bound fixed at 14 whatever mes is; only f11 uses it.
        sql_mes_14 = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE p.SUPERAVIT = 'F' \n"
                + "AND R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= 14\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")";

        // For month 13 the comparison becomes the current year's opening rows (months 0 and
        // below); otherwise it is the prior year up to mes, e.g. mes 5 in 2018 sums 2017 rows for
        // months up to 5.
        if (mes == 13) {
            sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE p.SUPERAVIT = 'F' \n"
                    + "AND R.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND R.MES <= 0 \n"
                    + "AND R.ID_ORGAO IN (" + orgao + ")";
        } else {
            sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE p.SUPERAVIT = 'F' \n"
                    + "AND R.ID_EXERCICIO = " + String.valueOf(id_exercicio - 1) + "\n"
                    + "AND P.ID_EXERCICIO = " + String.valueOf(id_exercicio - 1) + "\n"
                    + "AND R.MES <= " + mes + "\n"
                    + "AND R.ID_ORGAO IN (" + orgao + ")";
        }

        // Prior-year credit-minus-debit sum with no SUPERAVIT filter; only the first part of g22
        // uses it.
        sql_sem_superavit = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + String.valueOf(id_exercicio - 1) + "\n"
                + "AND P.ID_EXERCICIO = " + String.valueOf(id_exercicio - 1) + "\n"
                + "AND R.MES <= " + mes + "\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")";

        // Debits minus credits for the current year with no SUPERAVIT filter; only f22 uses it.
        sql_restos =
                "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= " + mes + "\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")";

        // Current-year month-0 rows only, with no plan-year filter; used for g19 when mes is 12 or
        // more.
        sql_anterior_abertura = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES = 0 AND R.ID_ORGAO IN (" + orgao + ")";

        // L11 prefixes; from 2017 the list becomes 2111101, 2111116 and 2211115.
        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2111101', '2111102') AND P.SUPERAVIT = 'F'";
        if (id_exercicio >= 2015) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2111101', '2111102') AND P.SUPERAVIT = 'F'";
        }
        if (id_exercicio >= 2017) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2111101', '2111116', '2211115')";
        }

        String cmd_sql = sql_anterior + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g11", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        // f11 sums months up to 14 regardless of mes, unlike the other fNN values.
        cmd_sql = sql_mes_14 + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f11", qry.getDouble("TOTAL"));
        }


        //L12 - r

        if (id_exercicio <= 2015) {
            // The comparison keeps the exact nine-digit codes through 2015 while the current
            // column switches after 2014, so in 2015 g12 reads 2014 rows under the old codes and
            // f12 reads 2015 rows under the seven-digit list; from 2017 both take the same mixed
            // seven- and five-digit filter.
            where_sql = "\nAND P.ID_PLANO in ('211210100', '211210200') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112101', '2112102', '2112201', '2112202', '2112301',  '2112302', '2112401', '2112402', '2112501', '2112502')";
        }
        if (id_exercicio >= 2017) {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112101', '2112116', '2212114', '2112205', '2112216', '2112217', '2112279') OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21123', '21124', '21125'))AND P.SUPERAVIT = 'F'";
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g12", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C12 - r

        if (id_exercicio < 2015) {
            where_sql = "\nAND P.ID_PLANO in ('211210100', '211210200') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112101', '2112102', '2112201', '2112202',\n"
                    + "'2112301', '2112302', '2112401', '2112402', '2112501', '2112502') AND P.SUPERAVIT = 'F'";
        }
        if (id_exercicio >= 2017) {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112101', '2112116', '2212114', '2112205', '2112216', '2112217', '2112279') OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21123', '21124', '21125'))AND P.SUPERAVIT = 'F'";
        }

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f12", qry.getDouble("TOTAL"));
        }

        //L13 - r

        where_sql = "\nAND P.ID_PLANO in ('211310100', '211310200') AND P.SUPERAVIT = 'F'";
        // L13 uses two exact codes until 2016 and three seven-digit prefixes from 2017.
        if (id_exercicio >= 2017) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2113101', '2113115', '2213114') AND P.SUPERAVIT = 'F'";
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g13", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C13 - r

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f13", qry.getDouble("TOTAL"));
        }

        //L14 - r

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2114') AND P.SUPERAVIT = 'F'";


        // L14 covers every account under 2114 in all years.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g14", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C14 - r

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f14", qry.getDouble("TOTAL"));
        }

        // L15 takes every 212 account except those under 2125 and 2126, which are summed
        // separately as L26, so no account falls in both.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) not in ('2125','2126') AND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('212') AND P.SUPERAVIT = 'F')";

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g15", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C15 - r

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f15", qry.getDouble("TOTAL"));
        }

        //L16 - r
        if (id_exercicio < 2015) {
            // Before 2015 AND binds tighter than OR here, so this fragment's SUPERAVIT test
            // attaches only to the exact-code list; the base queries still require SUPERAVIT F for
            // every row.
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101','2132101') or P.ID_PLANO in ('213110502', '213110200', '213110503', '213210200') AND P.SUPERAVIT = 'F' ) ";
        }
        if (id_exercicio >= 2015) {

            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101', '2131103', '2132101', '2132102')  AND P.SUPERAVIT = 'F'";

        }
        if (id_exercicio >= 2017) {

            // This fragment starts with AND and no line break, so it follows the closing
            // parenthesis of the órgão list directly; it adds 2131119 and all 213112 accounts.
            where_sql = "AND ((SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101', '2131103', '2132101', '2132102')\n"
                    + "AND P.SUPERAVIT = 'F')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131119')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 6) in ('213112')) ";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g16", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }
        //C16 - r
        if (id_exercicio < 2015) {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101','2132101') or P.ID_PLANO in ('213110502', '213110200', '213110503', '213210200') AND P.SUPERAVIT = 'F' ) ";
        }
        if (id_exercicio >= 2015) {

            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101', '2131103', '2132101', '2132102')  AND P.SUPERAVIT = 'F'";

        }
        if (id_exercicio >= 2017) {
            where_sql = "AND ((SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101', '2131103', '2132101', '2132102')\n"
                    + "AND P.SUPERAVIT = 'F')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131119')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 6) in ('213112')) ";
        }

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f16", qry.getDouble("TOTAL"));
        }

        if (id_exercicio >= 2015) {
            // Both branches before 2017 use the same 2182 to 2189 prefixes; from 2017 the list
            // adds 2181, 2186 and the five-digit 21881 and 21891 to 21895.
            where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2182', '2183', '2184', '2185', '2189')\n"
                    + "AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2182', '2183', '2184', '2185', '2189') AND P.SUPERAVIT = 'F'";
        }
        if (id_exercicio >= 2017) {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2181', '2182', '2183', '2184', '2185', '2186')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21881', '21891', '21892', '21893', '21894', '21895') AND P.SUPERAVIT = 'F')";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g17", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C17 - r
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f17", qry.getDouble("TOTAL"));
        }

        //L19 - r

        if (Global.exercicio >= 2015) {

            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2111105')\n"
                    + "AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2111103' AND P.SUPERAVIT = 'F'";
        }
        if (id_exercicio >= 2017) {
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2111104', '2111105', '2211103', '2211104')\n"
                    + "AND P.SUPERAVIT = 'F'";
        }
        // For mes 12 and above g19 reads the current year's month-0 opening rows; below 12 it
        // reads the prior year up to mes, e.g. mes 7 sums the prior year through month 7.
        if (mes >= 12) {

            cmd_sql = sql_anterior_abertura + where_sql;
        } else {
            cmd_sql = sql_anterior + where_sql;
        }
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {

            param.put("g19", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C19 - r
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {

            param.put("f19", qry.getDouble("TOTAL"));
        }

        //L20 - r
        if (id_exercicio <= 2015) {
            // L20 uses 2112103 alone through 2015, the five x03 codes in 2016, and four other
            // codes from 2017.
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112103') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112103', '2112203', '2112303', '2112403', '2112503') AND P.SUPERAVIT = 'F'";
        }
        if (id_exercicio >= 2017) {
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2112104', '2112105', '2212102', '2212103')\n"
                    + "AND P.SUPERAVIT = 'F'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g20", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C20 - r

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f20", qry.getDouble("TOTAL"));
        }

        //L21 - r

        if (id_exercicio <= 2015) {
            // The comparison keeps 2131103 and 2131106 through 2015, while the current column
            // below switches after 2014.
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131103', '2131106') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131102', '2131104') AND P.SUPERAVIT = 'F'";
        }


        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g21", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C21 - r

        if (id_exercicio < 2015) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131103', '2131106') AND P.SUPERAVIT = 'F'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131102', '2131104') AND P.SUPERAVIT = 'F'";
        }
        if (id_exercicio >= 2017) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131105', '2131106', '2131107', '2131108', '2231104', '2231105', '2231106', '2231107')";
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f21", qry.getDouble("TOTAL"));
        }

        //L23 - r
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '214' AND P.SUPERAVIT = 'F'";


        // L23 takes every 214 account in all years.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g23", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C23 - r

        cmd_sql = sql + where_sql;
                qry = acesso.newQuery(cmd_sql);
                if (qry.next()) {
                    param.put("f23", qry.getDouble("TOTAL"));
                }


        // L24, prefixes 2181 and 21881, is filled only before 2017; from 2017 those prefixes
        // belong to L17's filter and g24/f24 are not put.
        if (id_exercicio < 2017) {
            where_sql = "\nand (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2181')or substring(p.ID_PLANO FROM 1 FOR 5) in ('21881') AND P.SUPERAVIT = 'F')";


            cmd_sql = sql_anterior + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next()) {
                param.put("g24", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
            }

            //C24 - r

            cmd_sql = sql + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next()) {
                param.put("f24", qry.getDouble("TOTAL"));
            }
        }

        //L26 - r
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2125', '2126') AND P.SUPERAVIT = 'F'";


        // L26 holds the 2125 and 2126 accounts that L15 excludes.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g26", (id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0));
        }

        //C26 - r

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f26", qry.getDouble("TOTAL"));
        }

        // g22 = saldo da conta 631100000 menos o saldo anterior das contas filtradas abaixo
        where_sql = "\nand P.ID_PLANO in ('631100000')";
        // valor1 reads the prior year without the SUPERAVIT filter and stays 0 when no row comes
        // back.
        cmd_sql = sql_sem_superavit + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor1 = 0;
        if (qry.next()) {
            valor1 = qry.getDouble("TOTAL");
        }
        if (id_exercicio < 2015) {
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 4) in ('6311'))";
        } else {
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 9) in ('218919903'))";

        }
        if (id_exercicio >= 2017) {
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 4) in ('6311')";

        }

        // valor2 uses sql_anterior, so it carries the SUPERAVIT F filter and, for mes 13, reads
        // the current year's opening rows instead of the prior year.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor2 = 0;
        if (qry.next()) {
            valor2 = qry.getDouble("TOTAL");
        }

        // Example: valor1 1000 and valor2 250 give g22 = 750; years up to 2013 get 0.0.
        param.put("g22", (id_exercicio > 2013 ? valor1 - valor2 : 0.0));

        // Before 2015 f22 covers 6311 and 6317, in 2015 and 2016 the exact 631100000, and from
        // 2017 every 6311 account.
        if (id_exercicio < 2015) {
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 4) in ('6311', '6317'))";
        } else {
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 9) in ('631100000'))";


        }
        if (id_exercicio >= 2017) {
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 4) in ('6311')";

        }
        cmd_sql = sql_restos + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {

            // The sign is dropped: a total of -320.5 is stored as 320.5, a positive total
            // unchanged.
            param.put("f22", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * (-1) : qry.getDouble("TOTAL"));
        }

    }

    /**
     * Minimal JasperReports data source over a list: next() steps through the items, and listar is
     * the only field it answers.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private List itens;
        /**
         * Starts before the first item so the first next() lands on index 0; with the one-element
         * list from exibirRelatorio, next() returns true once and false afterwards.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            i++;
            return i < itens.size();
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            // Return the field for the datasource.
            // The returned value is accessible via
            // the field name from within the template source.

            if ("listar".equals(campo.getName())) {
                // Wraps the same list given to the constructor, whatever the current index, for an
                // element bound to listar; any other field name yields null.
                return new JRBeanCollectionDataSource(itens);
            } else {
                return null;
            }

        }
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
        // Must be called before exibirRelatorio, which reads the flag right after filling.
        this.enviarTransp = enviarTransp;
    }
}
