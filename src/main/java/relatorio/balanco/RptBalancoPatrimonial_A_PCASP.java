/*
 * Builds a ledger balance report with JasperReports. It reads the agency header and signers, sums
 * ledger rows by account-code prefix into report parameters, then fills a compiled template and
 * either shows or prints it. A constructor sets the month, the agency list and the output mode,
 * and exibirRelatorio drives the whole run: header queries, saldoAtivo, then saldoPassivo, a
 * one-record data source, the fill, and the output. The two saldo methods share only the parameter
 * map and the fields mes, orgao, id_exercicio and isBalanco. Each parameter key comes from an
 * opening query or an accumulated query, and the account filters change with id_exercicio.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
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

/**
 * Holds the report settings that one of three constructors sets. exibirRelatorio disposes the
 * progress dialog at its end, so after one run the dialog is gone.
 */
public class RptBalancoPatrimonial_A_PCASP {

    private Acesso acesso;
    /**
     * Progress dialog created by every constructor. It is hidden early when printing and disposed
     * at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Upper month bound for the accumulated queries (R.MES <= mes). Any value of 13 or more makes
     * the month label read Anual.
     */
    private int mes;
    /**
     * SQL list fragment placed verbatim inside ID_ORGAO IN (...), quotes included, e.g. '010000'
     * or '010000','020000'. exibirRelatorio compares it to the quoted text '010000' to choose the
     * poder label.
     */
    private String orgao;
    /**
     * True opens a viewer window; false sends the filled report straight to the printer.
     */
    private Boolean ver_tela = true;
    private double total_ativo = 0;
    private double total_passivo = 0;
    /**
     * When true, the mes parameter shown in the report becomes a month range taken from data1 and
     * data2.
     */
    private boolean periodo;
    /**
     * Chooses the source of d11 only: the MES = 0 query when true, the accumulated query when
     * false.
     */
    private boolean isBalanco = true;
    private String data1;
    private String data2;
    /**
     * Read once from Global.exercicio when the object is built. It selects the account filters,
     * the signers row and the template file.
     */
    private int id_exercicio = Global.exercicio;

    /**
     * Keeps the defaults ver_tela = true and isBalanco = true. The progress dialog is created here
     * but neither labelled nor shown.
     */
    public RptBalancoPatrimonial_A_PCASP(Acesso acesso, int mes, String orgao) {
        this.acesso = acesso;
        this.mes = mes;
        this.orgao = orgao;

        progress = new DlgProgresso(null);

    }

    /**
     * Maps month 13 to 14 so that both run the same accumulated queries. isBalanco tests the
     * argument, so only month 0 turns it on. Example: mes = 13 gives this.mes = 14 and isBalanco
     * false; mes = 0 gives isBalanco true.
     */
    public RptBalancoPatrimonial_A_PCASP(Acesso acesso, boolean visualizar, int mes, String orgao,
            Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;

        if (mes == 13)
            this.mes = 14;

        if (mes == 0)
            this.isBalanco = true;
        else
            this.isBalanco = false;

        this.orgao = orgao;

        // The dialog is shown before this constructor returns, and only exibirRelatorio disposes
        // it, so the caller should follow with that call.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0); //indica o processo sera executado atue o maximo definido
        progress.setVisible(true);
        // Paints the dialog at once on the calling thread, before the query work that follows on
        // that same thread.
        progress.update(progress.getGraphics());

    }

    /**
     * Derives mes from the month of data2, e.g. a data2 in March gives mes = 3. isBalanco stays
     * true, so d11 uses the MES = 0 query. data1 only feeds the range label when periodo is true.
     */
    public RptBalancoPatrimonial_A_PCASP(Acesso acesso, boolean visualizar,
            String orgao, Dialog dlg, boolean periodo, String data1, String data2) {

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.periodo = periodo;
        this.mes = Util.getMes(Util.extrairDate(data2));

        this.orgao = orgao;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0); //indica o processo sera executado atue o maximo definido
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Runs entirely on the calling thread, from header lookup to output. Failures in the header
     * and agency-list queries are only printed, leaving null or empty values in the parameters.
     * Failures during fill or output show an error dialog instead.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        ResultSet qry;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The header row is keyed by Global.Orgao.id, not by the orgao field, so the name, crest,
        // city and state always come from the current global agency.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        qry = acesso.getQuery(sql);

        byte brasao_bytes[] = null;
        try {
            // Only the first row is read, and the result of next() is not checked. An empty result
            // lands in the catch and leaves the four values null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        //Carrega imagem
        ImageIcon brasao = new ImageIcon();
        // The crest is decoded only when bytes exist; otherwise the logo parameter is left out of
        // the map.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, and today's date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        // This is an exact text match, so a multi-agency list that includes '010000' still gets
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
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("referencia", "ACUMULADO");
        // Months 1 to 12 take their name from Util.getNomeMes; 13, 14 and any higher value print
        // Anual.
        if (mes < 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "Anual");
        }

        // Overrides the label set just above. Example: data1 in January and data2 in March give
        // JAN - MAR, using this class's abbreviations rather than Util.getNomeMes.
        if (periodo) {
            parametros.put("mes", getNomeMes((byte) Util.getMes(
                    Util.extrairDate(this.data1)))
                    + " - "
                    + getNomeMes((byte) Util.getMes(
                            Util.extrairDate(this.data2))));
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        //Obtem relacao dos assinantes do relatorio
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3"
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        // Signers come from the EXERCICIO row for id_exercicio. next() is called once, and its
        // result is not checked before the six columns are read.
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

        // orgao is inserted as is, so it must already be a quoted, comma-separated list.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN ("
                + orgao + ") order by 1";

        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            // Each agency becomes one line: its code passed through Util.mascarar with pattern
            // ##.##.##, a dash, then its name. Lines are joined with newlines, ordered by code.
            while (qry.next()) {
                nome_do_orgao = nome_do_orgao
                        + Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";

            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        parametros.put("nome_orgao", nome_do_orgao);

        // The ativo and passivo methods write disjoint keys (d/c versus g/f prefixes), so their
        // call order does not change the resulting map.
        saldoAtivo(parametros);

        saldoPassivo(parametros);

        // Returns one row per matching exercise; each row becomes a map inside the listar list.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO"
                + " WHERE ID_EXERCICIO = " + id_exercicio;

        qry = acesso.getQuery(sql);

        // Outer record map whose listar entry holds lst_1, the per-exercise maps keyed by
        // exercicio.
        HashMap fields = new HashMap();

        JasperPrint impressao = null;

        try {

            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();

            while (qry.next()) {

                java.util.HashMap fields_1 = new java.util.HashMap();

                fields_1.put("exercicio", qry.getString(1));

                lst_1.add(fields_1);

            }

            fields.put("listar", lst_1);

            ArrayList<java.util.HashMap> lst = new ArrayList<java.util.HashMap>();
            lst.add(fields);
            // Yields exactly one record, since lst has one element.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);

            String caminho = "/rpt/bal_patrimonial_A.jasper";

            // Exercises from 2018 on use a different compiled template; both templates are loaded
            // from the classpath.
            if (id_exercicio >= 2018) {
                caminho = "/rpt/bal_patrimonial_A_2018.jasper";
            }

            impressao = JasperFillManager.fillReport(this
                    .getClass().getResourceAsStream(caminho),
                    parametros, ds);

            if (ver_tela) {
                // The second argument is false, so closing the viewer does not exit the
                // application. The progress dialog is disposed right after, below.
                final JasperViewer viewer = new JasperViewer(impressao, false);

                viewer.setVisible(true);

            } else {
                progress.setVisible(false);
                // false skips the print dialog and sends the job to the default printer.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {

            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);

            System.out.println("Falha ao gerar relatorio. " + e);

        }

        // Runs after both the success path and the handled fill or output error.
        progress.dispose();

    }

    /**
     * Minimal JasperReports source: a cursor over a list in which every record answers only the
     * listar field.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private List itens;
        /**
         * The cursor starts before the first element; next() advances first and then checks
         * bounds.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        /**
         * With one element, the first call sets i = 0 and returns true, and the second sets i = 1
         * and returns false, so the report sees one record.
         */
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        public Object getFieldValue(JRField campo) throws JRException {

            if ("listar".equals(campo.getName())) {
                // Each call builds a new bean source over the same itens list this source
                // iterates, so every request starts from that list's beginning.
                return new JRBeanCollectionDataSource(itens);
            }

            // Any other field name reads as null.
            return null;
        }

    }

    /**
     * Three-letter month labels used for the period range. Any value outside 1 to 12, including 0
     * and 13, returns ?.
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

    /**
     * Fills d (opening) and c (accumulated) keys from debit-minus-credit sums over ledger rows
     * joined to the plan of accounts, filtered by a prefix of ID_PLANO. A key is put only when its
     * query returns a row. Where a 2017 override exists, it replaces the earlier filter text.
     */
    public void saldoAtivo(Map param) {

        // Accumulated position: every ledger month from the lowest through mes, for the current
        // exercise and the listed agencies.
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n" +
                "AND R.MES <= " + mes + "\n" +
                "AND R.ID_ORGAO IN (" + orgao + ")";
        // Opening position: only the MES = 0 rows of the current exercise.
        String sql_anterior = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n" +
                "AND R.MES = 0 " + "AND R.ID_ORGAO IN (" + orgao + ")";

        // Caixa e Equivalentes de Caixa
        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '11111' AND P.SUPERAVIT = 'F'";

        if (id_exercicio >= 2017)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1111' AND P.SUPERAVIT = 'F'";
        
        String cmd_sql = "";

        // Only d11 depends on isBalanco; the later d keys always use the MES = 0 query.
        if (isBalanco)
            cmd_sql = sql_anterior + where_sql;
        else
            cmd_sql = sql + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("d11", qry.getDouble("TOTAL"));

        // where_sql is reused unchanged, so d11 and c11 cover the same accounts.
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("c11", qry.getDouble("TOTAL"));

        // No year-specific override here; the same prefix applies to every exercise.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '11321' AND P.SUPERAVIT = 'F'";
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("d13", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("c13", qry.getDouble("TOTAL"));

        // From 2017 the four five-character prefixes are replaced by the single prefix 1135, which
        // matches every code that starts with any of them and also other 1135 codes.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11351', '11353', '11354', '11355') AND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2017)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1135' AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("d14", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("c14", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11381', '11383', '11384', '11385') AND P.SUPERAVIT = 'F'";

        // The parentheses keep the OR inside one group, so the SUPERAVIT test applies to both
        // branches.
        if (id_exercicio >= 2017)
            where_sql
                    = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1138')" +
                    "\nOR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1131101')" +
                    ")AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("d15", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("c15", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '11411' AND P.SUPERAVIT = 'F'";
        
        // From 2017 the three-character prefix 114 matches everything 11411 matched, and more.
        if(id_exercicio>=2017)
            where_sql
                    = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '114' AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("d16", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("c16", qry.getDouble("TOTAL"));

        where_sql
                = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11911', '11921', '11931', '11941', '11951', '11961', '11971', '11981') AND P.SUPERAVIT = 'F'";

        // From 2017 the list of eight prefixes narrows to 11921 alone.
        if (id_exercicio >= 2017)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '11921' AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("d17", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("c17", qry.getDouble("TOTAL"));

        // Seven-character prefix with no year variation, used for both d18 and c18.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212102' AND P.SUPERAVIT = 'F'";
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("d18", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("c18", qry.getDouble("TOTAL"));
        
    }

    /**
     * Mirrors saldoAtivo with credit-minus-debit sums and g (opening) / f (accumulated) keys.
     * Several blocks use other base queries: g11 reads the previous exercise, g21/f21 and g30 use
     * the superavit pair, and f30 filters by the plan's exercise. Year thresholds 2015 and 2017
     * are applied in ascending order, so for 2018 the 2017 text wins.
     */
    private void saldoPassivo(Map param) {

        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n" +
                "AND R.MES <= " + mes + "\n" +
                "AND R.ID_ORGAO IN (" + orgao + ")";

        String sql_mes_14 = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= 14\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")";
        // Opening position as MES <= 0 for the current exercise and the listed agencies.
        String sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n" +
                "AND R.MES <= 0 " + "AND R.ID_ORGAO IN (" + orgao + ")";

        // Reads exercise id_exercicio - 1 through month 14; e.g. for 2018 it sums the 2017 ledger
        // rows with MES <= 14.
        String sql_anterior_mes_14 = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "WHERE R.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
                "AND R.MES <= 14 " + "AND R.ID_ORGAO IN (" + orgao + ")";
        // Same filters as sql_anterior but with MES = 0. It is used for g21 and for both terms of
        // g30.
        String sql_anterior_superavit = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n" +
                "AND R.MES = 0 " + "AND R.ID_ORGAO IN (" + orgao + ")";
        
        // Same text as sql; used for f21.
        String sql_superavit = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n" +
                "AND R.MES <= " + mes + "\n" +
                "AND R.ID_ORGAO IN (" + orgao + ")";
        
        // Filters on P.ID_EXERCICIO, the plan row's exercise, instead of R.ID_EXERCICIO, so ledger
        // rows are matched through the current exercise's plan rows. It is used only for f30.
        String sql_restos = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                "WHERE P.ID_EXERCICIO = " + id_exercicio + "\n" +
                "AND R.MES <= " + mes + "\n" +
                "AND R.ID_ORGAO IN (" + orgao + ")";

        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2111101' AND P.SUPERAVIT = 'F'";
        
        // 2015 adds 2111102; 2017 replaces the list and drops the SUPERAVIT test from where_sql.
        if (id_exercicio >= 2015) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2111101', '2111102') AND P.SUPERAVIT = 'F'";
        }

        if (id_exercicio >= 2017)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2111101', '2111116', '2211115') ";
        
        // g11 alone takes its opening value from the prior exercise's rows up to month 14.
        String cmd_sql = sql_anterior_mes_14 + where_sql;
        
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g11", qry.getDouble("TOTAL"));

        // From 2017, where_sql has no SUPERAVIT test, so this appended condition gives f11 that
        // test while g11 runs without it.
        cmd_sql = sql + where_sql + "AND SUPERAVIT = 'F'";
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f11", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2111101', '2111102')";
        
        if (id_exercicio >= 2015)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112101', '2112102', '2112201', '2112202', '2112301',  '2112302', '2112401', '2112402', '2112501', '2112502')";
        
        // The OR sits inside parentheses, so it stays combined with the exercise, month and agency
        // conditions.
        if (id_exercicio >= 2017)
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112101', '2112116', '2212114', \n"
                    + "'2112205', '2112216', '2112217', '2112279')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21123', '21124', '21125'))";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g12", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f12", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2113101' AND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2017)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2113101', '2113114', '2213115') AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g13", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f13", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21141','21142','21143','21144','21145') AND P.SUPERAVIT = 'F'";
        
        // From 2017 the four-character prefix 2114 matches all five 2114x prefixes of earlier
        // years.
        if (id_exercicio >= 2017)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2114') AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g14", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f14", qry.getDouble("TOTAL"));
        
        double valor_2 = 0.0;
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('212100000', '212200000', '212300000', '212400000')"; // 212 GRUPO
        
        if (id_exercicio >= 2017)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2114') AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            valor_2 = qry.getDouble("TOTAL");

        where_sql = "\nAND P.ID_PLANO in ('212110103', '212110203', '212130103', '212130203', '212140103', '212140203', '212150103', '212150203', '212210103', '212210203', '212310300', '212330300', '212340300', '212350300', '212410300', '212510300', '212530300', '212540300', '212550300', '212610300') \nAND P.SUPERAVIT = 'F'";
        
        // From 2015 the fixed list of nine-character codes is replaced by every code starting with
        // 212, except those starting with 2125 or 2126.
        if (id_exercicio >= 2015)
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('212')"
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) NOT IN ('2125', '2126')"
                    + "\nAND P.SUPERAVIT = 'F')";
        
        // g15 uses this year rule in every exercise; there is no separate 2017 override.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g15", qry.getDouble("TOTAL"));

        valor_2 = 0.0;
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('212100000', '212200000', '212300000', '212400000')"; // 212 GRUPO
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            valor_2 = qry.getDouble("TOTAL");

        where_sql = "\nAND P.ID_PLANO in ('212110103', '212110203', '212130103', '212130203', '212140103', '212140203', '212150103', '212150203', '212210103', '212210203', '212310300', '212330300', '212340300', '212350300', '212410300', '212510300', '212530300', '212540300', '212550300', '212610300') \nAND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2015)
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('212')"
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) NOT IN ('2125', '2126')"
                    + "\nAND P.SUPERAVIT = 'F')";
        
        // f15 applies the same year rule as g15, with the accumulated query.
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f15", qry.getDouble("TOTAL"));

        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101','2132101') or SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('213110502')) AND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2015) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101', '2131103','2132101', '2132102') \nAND P.SUPERAVIT = 'F'";
        }
        
        if (id_exercicio >= 2017) {
            // Codes 2131119 and 2131120 are added outside the SUPERAVIT test, so for them rows of
            // every SUPERAVIT value count.
            where_sql = "\nAND ((SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101', '2131103', '2132101', '2132102') AND P.SUPERAVIT = 'F')"
                    + "\nOR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131119', '2131120'))";
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g16", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f16", qry.getDouble("TOTAL"));

        // Here AND binds tighter than OR, so the SUPERAVIT test applies only to the ID_PLANO list
        // branch, not to the seven-character prefixes.
        if (id_exercicio < 2015)
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101','2132101') "
                    + "or P.ID_PLANO in ('213110502', '213110200', '213110503', '213210200') "
                    + "AND P.SUPERAVIT = 'F' ) ";
        
        if (id_exercicio >= 2015) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2182', '2183', '2184', '2185', '2189') AND P.SUPERAVIT = 'F'";
        }
        
        if (id_exercicio >= 2017) {
            where_sql = "\nAND ((SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2181', '2182', '2183', '2184', '2185', '2186') " +
                    "\nOR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21881', '21891', '21892', '21893', '21894', '21895'))" +
                    "\nAND P.SUPERAVIT = 'F')";
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g17", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f17", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2112103' AND P.SUPERAVIT = 'F'";
        
        // From 2015 the filter moves to 2111105; from 2017 it covers four prefixes.
        if (id_exercicio >= 2015)
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2111105')\nAND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2017) {
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2111104', '2111105', '2211103', '2211104')\n"
                    + "AND P.SUPERAVIT = 'F'";
        }
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g19", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f19", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131103', '2131106') AND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2015)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112103', '2112203', '2112303', '2112403', '2112503') AND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2017) {
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2113103', '2113104', '2213102', '2213103')\n"
                    + "AND P.SUPERAVIT = 'F'";
        }
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g20", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f20", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '214'";
        
        if (id_exercicio >= 2015)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131102', '2131104') and P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2017) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131105', '2131106', '2131107', '2131108', '2231104', '2231105', '2231106', '2231107')\n"
                    + "AND P.SUPERAVIT = 'F'";
        }
        
        // g21 and f21 use the superavit pair: MES = 0 for the opening value, months through mes
        // for the accumulated value.
        cmd_sql = sql_anterior_superavit + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g21", qry.getDouble("TOTAL"));

        cmd_sql = sql_superavit + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f21", qry.getDouble("TOTAL"));

        where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 4) in ('6311'))";
        
        // From 2015 the opening filter adds a NOT IN on a nine-character code; from 2017 it
        // returns to the plain 6311 prefix.
        if (id_exercicio >= 2015)
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 4) in ('6311')"
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) NOT IN ('218919903'))";
        
        if (id_exercicio >= 2017)
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 4) in ('6311')";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g22", qry.getDouble("TOTAL"));

        // f22 always uses the plain 6311 prefix, whatever the year.
        where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 4) in ('6311')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f22", qry.getDouble("TOTAL"));

        double valor_1 = 0.0;
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2188') "; // 218 GRUPO
        
        if (id_exercicio >= 2015)
            where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('214') "
                    + "\nAND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2017)
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 3) in ('214')";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            valor_1 = qry.getDouble("TOTAL");

        // The SUPERAVIT line follows --, which starts an SQL comment, so before 2015 that
        // condition is not applied.
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21882', '21892') "
                + "\n--AND P.SUPERAVIT = 'F'"; // 218 GRUPO
        
        // From 2015 g23 and f23 both use prefix 214 with the SUPERAVIT test; from 2017 the test is
        // dropped.
        if (id_exercicio >= 2015)
            where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('214') "
                    + "\nAND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2017)
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 3) in ('214')";
        
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g23", qry.getDouble("TOTAL"));

        valor_1 = 0.0;
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2188') "; // 218 GRUPO
        
        if (id_exercicio >= 2015)
            where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('214') "
                    + "\nAND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            valor_1 = qry.getDouble("TOTAL");

        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21882', '21892') "
                + "\n--AND P.SUPERAVIT = 'F'"; // 218 GRUPO
        
        if (id_exercicio >= 2015)
            where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('214') "
                    + "\nAND P.SUPERAVIT = 'F'";
        
        if (id_exercicio >= 2017)
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 3) in ('214')";
        
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f23", qry.getDouble("TOTAL"));

        // g24 and f24 are filled only before 2017; from 2017 these keys are never put into the
        // map.
        if (id_exercicio < 2017) {
            // Before 2015 no new filter is set here, so both queries reuse the where_sql left by
            // the f23 block (prefixes 21882 and 21892). In the 2015 text, AND binds tighter than
            // OR, so SUPERAVIT limits only the 21881 branch.
            if (id_exercicio >= 2015)
                where_sql = "\nand (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2181') "
                        + "\nor substring(p.ID_PLANO FROM 1 FOR 5) in ('21881') "
                        + "\nAND P.SUPERAVIT = 'F')";
            
            cmd_sql = sql_anterior + where_sql;
            qry = acesso.newQuery(cmd_sql);

            if (qry.next())
                param.put("g24", qry.getDouble("TOTAL"));

            cmd_sql = sql + where_sql;
            qry = acesso.newQuery(cmd_sql);

            if (qry.next())
                param.put("f24", qry.getDouble("TOTAL"));
        }

        // g25 to g29 and their f pairs each use one filter for all exercises.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112102') AND P.SUPERAVIT = 'F'";
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g25", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f25", qry.getDouble("TOTAL"));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2113102') AND P.SUPERAVIT = 'F'";
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g26", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f26", qry.getDouble("TOTAL"));

        //Obrigações de Repartição a Outros Entes da Federação
        where_sql
                = "\nand P.ID_PLANO in ('212110103', '212110203', '212130103', '212130203', '212140103', '212140203', '212150103', '212150203', '212210103', '212210203', '212310300', '212330300', '212340300', '212350300', '212410300', '212510300', '212530300', '212540300', '212550300','212610300')"
                + "\nAND P.SUPERAVIT = 'F'"; // 212 GRUPO
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g27", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f27", qry.getDouble("TOTAL"));

        //Demais Obrigações a Repartir a Outros Entes da Federação
        where_sql
                = "\nand P.ID_PLANO in ('213110200', '213110503', '213210200')"
                + "\nAND P.SUPERAVIT = 'F'";
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g28", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f28", qry.getDouble("TOTAL"));

        //    Outros passivos circulantes        
        where_sql = "\nand P.ID_PLANO in ('218910103', '218910802', '218911102', '218919902', '218920502', '218929902')"
                + "\nAND P.SUPERAVIT = 'F'";
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("g29", qry.getDouble("TOTAL"));

        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f29", qry.getDouble("TOTAL"));

        // Before 2015 the prefix 6311 is used; from 2015 only the exact code 631100000 in the
        // first nine characters.
        if (id_exercicio < 2015)
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 4) in ('6311'))";
        else
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 9) in ('631100000'))";
        
        // g30 is built from two opening queries instead of one.
        cmd_sql = sql_anterior_superavit + where_sql;
        qry = acesso.newQuery(cmd_sql);

        double valor1 = 0.0;
        if (qry.next()) 
            valor1 = qry.getDouble("TOTAL");

        where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 9) in ('218919903'))";
        cmd_sql = sql_anterior_superavit + where_sql;
        qry = acesso.newQuery(cmd_sql);

        double valor2 = 0.0;
        if (qry.next())
            valor2 = qry.getDouble("TOTAL");
        
        // Difference of the two opening sums. A query with no row leaves its term at 0.0. Example:
        // valor2 = 500.0 and valor1 = 200.0 give g30 = 300.0.
        param.put("g30", valor2 - valor1);
        
        
        // Before 2015 f30 also includes prefix 6317, which the g30 terms do not.
        if (id_exercicio < 2015)
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 4) in ('6311', '6317'))";
        else
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 9) in ('631100000'))";
        
        // f30 comes from sql_restos, the only query filtered by the plan's exercise rather than
        // the ledger's.
        cmd_sql = sql_restos + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next())
            param.put("f30", qry.getDouble("TOTAL"));

    }

}
