/*
 * Builds a FUNDEB report for the current organ and exercise, then shows it in a viewer or sends it
 * to the printer. The constructor stores the period choice, either a monthly date range or a
 * quarter picked by mes1, and opens a progress dialog, so it must run before exibirRelatorio.
 * exibirRelatorio reads the organ's name, coat of arms and, when publishing, its signatures. It
 * then fills a parameter map with totals, each from a private helper that builds one or two SUM
 * queries and reduces them to a double. Every helper reads the shared period fields to build its
 * date filter, and restricts every query to Global.Orgao.id and Global.exercicio.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptFundeb1_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * mes1 selects the quarter when mensal is false: 1, 4, 7 and 10 map to the first to fourth
     * quarter in both the heading and the date filters.
     */
    private int mes1, mes2;
    /**
     * SQL date literals built from data1 and data2; they are set only when mensal is true and are
     * read only in the mensal branches of the helpers.
     */
    private String data2_sql, data1_sql;
    private String data2, data1;
    /**
     * When true, every helper filters by the exact date range; when false, it filters by the
     * months up to the end of the quarter chosen by mes1.
     */
    private boolean mensal;
    /**
     * True opens the filled report in a viewer; false prints it directly.
     */
    private Boolean ver_tela = true;
    /**
     * Publishing mode: loads the signature fields, passes vlPublica, and switches to the
     * publishing template.
     */
    private boolean publica;
    private String vlPublica;

    /**
     * Only stores state and shows the progress dialog; no query runs here, so exibirRelatorio must
     * be called afterwards to produce the report.
     */
    public RptFundeb1_2018(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2, boolean publica, String vlPublica) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        // The SQL literals are needed only for BETWEEN filters, so outside monthly mode data1 and
        // data2 are kept just as display text.
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;
        this.publica = publica;
        this.vlPublica = vlPublica;

        // The dialog is opened here and closed only at the end of exibirRelatorio, so it stays on
        // screen while all the queries run; update(getGraphics()) paints it at once instead of
        // waiting for a later repaint.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report in one pass on the calling thread: organ data, heading parameters,
     * about thirty computed figures, then the fill and the display or print.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null, nome_orgao = null;

        //Dados e brasão do órgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The organ row supplies the name used for both municipio and orgao, the state, and the
        // coat-of-arms bytes.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The return of next() is not checked. If no row exists, the getter calls throw, the
            // catch only logs, and the fields read so far keep their values while the rest stay
            // null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // The image is created only when bytes were read, and logo is added only in that case, so
        // the template receives no logo key for an organ without a coat of arms.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        Map parametros = new HashMap();
        // Monthly mode shows the literal date range. Quarterly mode maps mes1 to a quarter label;
        // any other mes1 leaves exercicio unset in the map.
        if (mensal) {
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
        } else {
            if (mes1 == 1) {
                parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 4) {
                parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 7) {
                parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 10) {
                parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
            }
        }
        parametros.put("municipio", nome_orgao);
        parametros.put("estado", estado);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // Signature names and titles come from the EXERCICIO row of the current exercise. A
        // missing row is handled like the organ query: the failure is logged and the keys not yet
        // put stay absent.
        if (publica) {
            sql = "SELECT ASSINATURA3, CONTADOR, CARGO_CONTADOR, SEC_EDUCACAO, CARGO_SEC_EDUCACAO, PRES_EDUCACAO, CARGO_PRES_EDUCACAO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            qry = acesso.getQuery(sql);
            try {
                qry.next();
                parametros.put("vlPublicacao", vlPublica);
                parametros.put("prefeito", qry.getString(1));
                parametros.put("contador", qry.getString(2));
                parametros.put("cargoContador", qry.getString(3));
                parametros.put("secretarioE", qry.getString(4));
                parametros.put("cargoSecretarioE", qry.getString(5));
                parametros.put("presidenteE", qry.getString(6));
                parametros.put("cargoPresidenteE", qry.getString(7));
            } catch (Exception e) {
                System.out.println("Falha ao obter assinaturas. " + e);
            }
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // G3 is a receipt total: the fund source code must start with 02 or 05 and have 25300 in
        // positions 3 to 7, and the revenue code must start with one of the two eight-digit
        // prefixes.
        parametros.put("G3", getReceita("\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05') \nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25300')\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('13250105', '13210105')"));
        // G4 uses creditar true with funcao false, so getDiario adds no SF/FU join; this filter
        // must therefore not reference SF or FU.
        parametros.put("G4", getDiario("'6212'", 4, true, false, "\nAND SUBSTRING(D.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05') \nAND SUBSTRING(D.ID_APLICACAO FROM 3 FOR 5) IN ('25300')\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('13250105', '13210105')", false));
        // Budgeted amount for the listed expense prefixes under function 12 and source 25300. It
        // is not put in the map directly but added to the C10 total below.
        double vl_orcada = getPrevisao("'319011', '319013', '319096', '319092'", "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05') \nAND FU.ID_FUNCAO = 12 AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25300')");
        // C10 = budget + (debit-minus-credit on accounts 5221) - (debit-minus-credit on accounts
        // 52213), both under the same filter. For example, 100000 budgeted, 20000 on 5221 and 5000
        // on 52213 give 115000.
        parametros.put("C10", vl_orcada + (getDiario("'5221'", 4, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05') \nAND FU.ID_FUNCAO = 12 AND SF.ID_FUNCAO = 361\nand substring(de.ID_DESPESA from 1 for 6) in ('319011', '319013', '319096', '319092', '319113', '319004', '319016')\nAND (SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) = '319113')", false) - getDiario("52213", 5, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05') \nAND FU.ID_FUNCAO = 12 AND SF.ID_FUNCAO = 361\nand substring(de.ID_DESPESA from 1 for 6) in ('319011', '319013', '319096', '319092', '319113', '319004', '319016')\nAND (SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) = '319113')", false)));
        parametros.put("E10", getDiario("'62213'", 5, false, false, "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05')\nAND SF.ID_FUNCAO = 361 AND SUBSTRING(FH.ID_APLICACAO from 3 for 5) in ('25100') ", false));
        parametros.put("G10", getDiario("'6221303', '6221304'", 7, false, false, "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05')\nAND SF.ID_FUNCAO = 361 AND SUBSTRING(FH.ID_APLICACAO from 3 for 5) in ('25100') ", false));
        // I-column calls pass funcao true, so the SF/FU join is added even though creditar is
        // true; the SF.ID_FUNCAO condition in the filter needs that join.
        parametros.put("I10", getDiario("'6221304'", 7, true, false, "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05')\nAND SF.ID_FUNCAO = 361 AND SUBSTRING(FH.ID_APLICACAO from 3 for 5) in ('25100') ", true));

        getPrevisao2("'319011', '319013', '319096', '319092'", "\nAND substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND FU.ID_FUNCAO = 12 AND SF.ID_FUNCAO = 361");
        // C11 mirrors C10 for the expense codes outside the listed six-digit prefixes. No budget
        // amount is added here.
        parametros.put("C11", getDiario("'5221'", 4, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05') \nAND FU.ID_FUNCAO = 12 AND SF.ID_FUNCAO = 361\nand substring(de.ID_DESPESA from 1 for 6) NOT IN ('319011', '319013', '319096', '319092', '319113', '319004', '319016')\nAND SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91')", false) - getDiario("52213", 5, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) IN ('02', '05') \nAND FU.ID_FUNCAO = 12 AND SF.ID_FUNCAO = 361\nand substring(de.ID_DESPESA from 1 for 6) NOT IN ('319011', '319013', '319096', '319092', '319113', '319004', '319016')\nAND SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91')", false));
        // Row 11 repeats the E/G/I pattern of row 10, but for sources 25000, 25200 and 25300 and
        // function 12, with no subfunction condition.
        parametros.put("E11", getDiario("'62213'", 5, false, false, "\nand substring(FH.ID_APLICACAO from 3 for 5) in ('25000', '25200', '25300') \nAND FU.ID_FUNCAO = 12 AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05')", false));
        parametros.put("G11", getDiario("'6221303', '6221304'", 7, false, false, "\nand substring(FH.ID_APLICACAO from 3 for 5) in ('25000', '25200', '25300') \nAND FU.ID_FUNCAO = 12 AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05')", false));
        parametros.put("I11", getDiario("'6221304'", 7, true, false, "\nand substring(FH.ID_APLICACAO from 3 for 5) in ('25000', '25200', '25300') \nAND FU.ID_FUNCAO = 12 AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05')", true));
        // Rows 14 to 16 keep source 25100 and function 12 and narrow by expense code: row 14 by
        // one six-digit prefix or one eight-digit prefix, row 15 by 319003, and row 16 by a fixed
        // list of eight-digit codes.
        parametros.put("E14", getDiario("'62213'", 5, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05') \nAND FU.ID_FUNCAO = 12 AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100')\nand (substring(de.ID_DESPESA from 1 for 6) = '319001' or substring(de.id_despesa from 1 for 8) = '31909231')", false));
        parametros.put("G14", getDiario("'6221303', '6221304'", 7, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05') \nAND FU.ID_FUNCAO = 12 AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100')\nand (substring(de.ID_DESPESA from 1 for 6) = '319001' or substring(de.id_despesa from 1 for 8) = '31909231')", false));
        parametros.put("I14", getDiario("'6221304'", 7, true, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05') \nAND FU.ID_FUNCAO = 12 AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100')\nand (substring(de.ID_DESPESA from 1 for 6) = '319001' or substring(de.id_despesa from 1 for 8) = '31909231')", true));
        parametros.put("E15", getDiario("'62213'", 5, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319003')", false));
        parametros.put("G15", getDiario("'6221303', '6221304'", 7, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319003')", false));
        parametros.put("I15", getDiario("'6221304'", 7, true, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319003')", true));
        parametros.put("E16", getDiario("'62213'", 5, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) IN ('31900521', '31900522', '31900523', '31900525', '31900527', '31909110','31909116', '31909130', '31909136', '31909147', '31909154', '31909157', '31909159', '31909413', '31911310', '31911312','31911321', '31911323', '31919206', '31919210', '31919218', '31919222')", false));
        parametros.put("G16", getDiario("'6221303', '6221304'", 7, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) IN ('31900521', '31900522', '31900523', '31900525', '31900527', '31909110','31909116', '31909130', '31909136', '31909147', '31909154', '31909157', '31909159', '31909413', '31911310', '31911312','31911321', '31911323', '31919206', '31919210', '31919218', '31919222')", false));
        parametros.put("I16", getDiario("'6221304'", 7, true, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25100') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) IN ('31900521', '31900522', '31900523', '31900525', '31900527', '31909110','31909116', '31909130', '31909136', '31909147', '31909154', '31909157', '31909159', '31909413', '31911310', '31911312','31911321', '31911323', '31919206', '31919210', '31919218', '31919222')", true));
        // Map.put keeps one value per key, so each figure of rows 18 and 19 has its own key.
        parametros.put("E18", getDiario("'62213'", 5, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319001')", false));
        parametros.put("G18", getDiario("'6221303', '6221304'", 7, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319001')", false));
        parametros.put("I18", getDiario("'6221304'", 7, true, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319001')", true));
        parametros.put("E19", getDiario("'62213'", 5, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319003')", false));
        parametros.put("G19", getDiario("'6221303', '6221304'", 7, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319003')", false));
        parametros.put("I19", getDiario("'6221304'", 7, true, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319003')", true));
        // Row 20 uses the same eight-digit code list as row 16, but for sources 25000, 25200 and
        // 25300. The list is split over concatenated literals only for length; the SQL text is the
        // same single IN list.
        parametros.put("E20", getDiario("'62213'", 5, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) IN ('31900521', '31900522', '31900523', '31900525', '31900527',"
                + "'31909110', '31909116', '31909130', '31909136', '31909147', '31909154', '31909157', '31909159', '31909413',"
                + "'31911310', '31911312', '31911321', '31911323', '31919206', '31919210', '31919218', '31919222')", false));
        parametros.put("G20", getDiario("'6221303', '6221304'", 7, false, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) IN ('31900521', '31900522', '31900523', '31900525', '31900527',"
                + "'31909110', '31909116', '31909130', '31909136', '31909147', '31909154', '31909157', '31909159', '31909413',"
                + "'31911310', '31911312', '31911321', '31911323', '31919206', '31919210', '31919218', '31919222')", false));
        parametros.put("I20", getDiario("'6221304'", 7, true, false, "\nand substring(FH.ID_APLICACAO from 1 for 2) in ('02', '05')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('25000', '25200', '25300') AND FU.ID_FUNCAO = 12\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) IN ('31900521', '31900522', '31900523', '31900525', '31900527',"
                + "'31909110', '31909116', '31909130', '31909136', '31909147', '31909154', '31909157', '31909159', '31909413',"
                + "'31911310', '31911312', '31911321', '31911323', '31919206', '31919210', '31919218', '31919222')", true));

        // G26 adds the credit-minus-debit balances of three account prefixes of different lengths.
        // Each call matches its own prefix length, with sources starting 92 or 95 and 25 in
        // positions 3 and 4.
        parametros.put("G26", getDisponibilidade("821110100", "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('92', '95')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 2) IN ('25')")
                + getDisponibilidade("82112", "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('92', '95')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 2) IN ('25')")
                + getDisponibilidade("82113", "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('92', '95')\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 2) IN ('25')"));

        // The report's data source runs whatever sql last held. That is the signature query when
        // publica is true and the organ query otherwise, since the computed figures do not
        // reassign sql.
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath; publishing mode swaps in a
            // separate template that expects the signature parameters.
            String camiho = "/rpt/fundeb1_2018.jasper";
            if (publica) {
                camiho = "/rpt/fundeb1_publica_2018.jasper";
            }
            // All figures reach the template through parametros; the result-set data source
            // supplies only the rows of the query above.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(camiho), parametros, jrRS);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing because printReport with false
                // prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in loading, filling, viewing or printing ends here with a generic error
            // dialog and a console message.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Placed after the try/catch so the progress dialog is disposed whether filling succeeded
        // or failed.
        progress.dispose();
    }

    /**
     * Sums VL_ORCADA of the expense records of the current organ and exercise. Subfunction SF is
     * joined to its parent function FU, so records without a function link, or with one whose
     * parent is missing, drop out of the inner joins. The condition text may refer to FH, D, SF
     * and FU.
     */
    private double getPrevisao(String id_despesa, String condicao) {
        int tamanho = id_despesa.length();
        String sql = "select sum(fh.VL_ORCADA) from CONTABIL_FICHA_DESPESA fh\n"
                + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and fh.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(d.ID_DESPESA from 1 for " + tamanho + ") in (" + id_despesa + ")"
                + condicao;
        // An aggregate without GROUP BY always returns exactly one row, so get(0) is present; the
        // sum column is NULL when nothing matches.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same budget sum as getPrevisao, but it excludes expense codes whose first six digits are in
     * the list instead of matching a prefix.
     */
    private double getPrevisao2(String id_despesa, String condicao) {
        String sql = "select sum(fh.VL_ORCADA) from CONTABIL_FICHA_DESPESA fh\n"
                + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and fh.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(d.ID_DESPESA from 1 for 6) not in (" + id_despesa + ")"
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums receipt entries of types REO and ROA for the organ and exercise. The caller's where_sql
     * comes first, then the period filter.
     */
    private double getReceita(String where_sql) {
        String condicao = "";
        // Quarterly mode is cumulative: the filter keeps every month up to the end of the chosen
        // quarter. For example, mes1 = 7 keeps January to September. Any other mes1 leaves the
        // condition empty, so all dates of the exercise count.
        if (mensal) {
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from l.DATA) <= 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from l.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from l.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from l.DATA) <= 12";
            }
        }

        // The revenue record is joined up four parent levels (S, A, r, f). Because these are inner
        // joins, only revenue codes with all four ancestors contribute.
        String sql = "select sum(l.VALOR) \n"
                + "from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where l.TIPO in ('REO', 'ROA')\n"
                + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio
                + where_sql
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Returns the signed movement of ledger accounts whose plan code starts with one of id_conta.
     * The code prefix is digito characters long, so digito must equal the length of each listed
     * code. creditar picks the sign, inicial switches to the opening entries, and funcao forces
     * the function join.
     */
    private double getDiario(String id_conta, int digito, boolean creditar, boolean inicial, String where_sql, boolean funcao) {
        double resultado = 0;
        String condicao = "";
        String condFuncao = "";
        // Opening balance mode (TIPO 'ABE' in month 1) uses no period filter. The first quarter is
        // written as months 1 to 3, which keeps the same months as the <= 3 used by the other
        // helpers.
        if (inicial) {
            condicao = " and d.MES = 1 and d.TIPO = 'ABE'";
        } else if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from d.DATA) between 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from d.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from d.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from d.DATA) <= 12";
            }
        }

        // junta as funções quando o filtro adicional pode referenciar SF/FU
        if (creditar == false || (creditar == true && funcao)) {
            // Because the despesa record is left-joined but SF is inner-joined on FH.ID_REGFUNCAO,
            // adding these joins also drops journal entries that have no expense record.
            condFuncao = "\nINNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE";
        }

        // First pass: entries where a matching account is on the credit side (ID_CREDORA).
        String sql = "select sum(d.VALOR) from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA"
                + condFuncao + "\n"
                + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(pc.ID_PLANO from 1 for " + digito + ") in (" + id_conta + ")"
                + condicao
                + where_sql;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_credito = Util.extrairDouble(lin[0]);

        // Second pass: the same filters with the account on the debit side (ID_DEVEDORA). An entry
        // whose two sides both match counts in both passes and cancels out.
        sql = "select sum(d.VALOR) from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA"
                + condFuncao + "\n"
                + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(pd.ID_PLANO from 1 for " + digito + ") in (" + id_conta + ")"
                + condicao
                + where_sql;

        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_debito = Util.extrairDouble(lin[0]);

        // For example, 1000 credited and 250 debited give 750 when creditar is true and -750 when
        // it is false.
        if (creditar) {
            resultado = vl_credito - vl_debito;
        } else {
            resultado = vl_debito - vl_credito;
        }
        return resultado;

    }

    /**
     * Credit-minus-debit balance of one account prefix over the report period. Unlike getDiario,
     * it always joins SF/FU and always uses credit minus debit.
     */
    private double getDisponibilidade(String id_conta, String where_sql) {
        double resultado = 0;
        String condicao = "";
        int tamanho = 0;

        // id_conta is a single code without quotes; the query quotes it itself. For example,
        // "82112" gives length 5, so the first 5 characters of ID_PLANO are compared with '82112'.
        tamanho = id_conta.length();
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from d.DATA) <= 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from d.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from d.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from d.DATA) <= 12";
            }
        }

        // The SF/FU inner joins are always present here, so only entries tied to an expense record
        // with a function link count toward the balance.
        String sql = "select sum(d.VALOR) from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(pc.ID_PLANO from 1 for " + tamanho + ") in ('" + id_conta + "')"
                + condicao
                + where_sql;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_credito = Util.extrairDouble(lin[0]);

        sql = "select sum(d.VALOR) from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(pd.ID_PLANO from 1 for " + tamanho + ") in ('" + id_conta + "')"
                + condicao
                + where_sql;

        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_debito = Util.extrairDouble(lin[0]);

        // The sign is fixed: credits minus debits. With 5000 credited and 1200 debited, the
        // balance is 3800.
        resultado = vl_credito - vl_debito;

        return resultado;

    }
}
