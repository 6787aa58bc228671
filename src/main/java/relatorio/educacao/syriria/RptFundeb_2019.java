/*
 * Builds a school-funding report by summing accounting data for the current organisation
 * (Global.Orgao.id) and year into a map of Jasper parameters named after spreadsheet-style cells
 * such as C4, E10 or I20. A constructor stores the period, which is either a date range (mensal)
 * or a quarter picked by mes1, and opens a progress dialog. exibirRelatorio then runs the private
 * query helpers; each one adds the organisation, the year and a period clause to its SQL, appends
 * a filter from the caller and returns one summed figure. It also runs RptImposto_2018 without a
 * screen to get the received and retained amounts. At the end it either fills and shows or prints
 * a template, or, when mostrarTela is false, keeps the row totals in fields that the getters
 * return. setMostrarTela and setBuscarDiario must be called before exibirRelatorio, and the
 * getters only hold values after it has run.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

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

/**
 * One instance serves one run of exibirRelatorio. The totals e32, g32 and i32 are added to and
 * subtracted from without ever being reset, so a second run on the same instance would stack its
 * values on top of the first run's values.
 */
public class RptFundeb_2019 {

        /**
         * Database gateway used by every query in the class. getQuery returns a ResultSet, used
         * for the header rows and the report data source. getVector returns rows as Object arrays,
         * and every sum helper reads the first column of row 0.
         */
        private Acesso acesso;
        /**
         * Progress dialog opened by the constructor. exibirRelatorio disposes of it at the end.
         * When mostrarTela is false it also disposes of it at the start.
         */
        private DlgProgresso progress;
        /**
         * In quarter mode only 1, 4, 7 and 10 are recognised. With any other value every period
         * clause stays empty, so the sums cover the whole year, and the "exercicio" header
         * parameter is never put in the map.
         */
        private int mes1;
        /**
         * Read only by the mensal branch of getPrevisao(String, boolean), which compares it to a
         * month number, and passed on to RptImposto_2018.
         */
        private int mes2;
        private String data2_sql;
        private String data1_sql;
        /**
         * The raw date texts given to the constructor, shown in the header as "PERIODO: data1 A
         * data2" when mensal is true.
         */
        private String data2;
        private String data1;
        /**
         * True selects the date-range mode built from data1_sql and data2_sql. False selects the
         * quarter mode driven by mes1.
         */
        private boolean mensal;
        /**
         * Used only when a template is filled: true opens a JasperViewer, false sends the print
         * straight to the printer.
         */
        private Boolean ver_tela = true;
        /**
         * True switches to the publication template and loads the signature names from the
         * EXERCICIO row of the year.
         */
        private boolean publica;
        /**
         * Set to true only by the non-deprecated constructor. When exercicio is 2017 or later it
         * makes I10 and I11 come from getPagaDiario (journal entries) instead of getPaga (payment
         * records).
         */
        private boolean buscarDiario;

        /**
         * Passed to the template as "vlPublicacao", and only when publica is true and the
         * signature row was read up to that point.
         */
        private String vlPublica;
        /**
         * Year filter for every query. It also chooses between the rules for years before 2017 and
         * for 2017 onward, and labels the quarter header. The deprecated constructor never assigns
         * it, so it stays 0 there and the pre-2017 branches run.
         */
        private int exercicio;
        private String contasPrevisaoReceita = "521";
        private String contasPrevisaoReceita2 = "6212";
        /**
         * The text is written to sit inside one pair of quotes: wrapping it as 'value' gives the
         * two-element list '62132', '62139' for a SQL IN clause. The same holds for the next
         * field.
         */
        private String contasExcluidasPrevisaoReceita = "62132', '62139";
        private String contasPrevisaoQ1 =  "521120101', '521210301";
        private String contasDotacaoPrevisao;
        private String contasDotacaoExecutada;
        private String contasDotacaoLiquidada;
        private String contasDotacaoPaga;
        /**
         * These six fields are written only when exibirRelatorio runs with mostrarTela false, from
         * map values already stored under E14..I20.
         */
        private double e17 =0, g17 =0, i17=0;// totais da linha 17 (soma das linhas 18 a 20)
        private double e13=0, g13=0, i13=0;// totais da linha 13 (soma das linhas 14 a 16)
        /**
         * Defaults to true, which fills the Jasper template. False skips the template and computes
         * e13 to i17 instead, the headless mode this class itself uses with RptImposto_2018.
         */
        private boolean mostrarTela = true;

        /**
         * These fields change only when exercicio is 2017 or later. For example, E10 1000 plus E11
         * 400, minus E14 100, E15 50, E16 0, E18 30, E19 20 and E20 0, leaves e32 at 1200. Before
         * 2017 they stay 0.
         */
        private double e32 = 0, g32=0, i32=0; // soma das linhas 10 e 11, menos as deduções
        private double e7=0, f7=0; // valores recebido (D4) e retido (F4)

        /**
         * @param publica
         *            True para gerar o relatório de publicação
         */
        @Deprecated
        public RptFundeb_2019(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1,
                String data2, boolean publica, String vlPublica) {
                // Deprecated variant: it sets neither exercicio nor buscarDiario, so the year
                // filter is 0 and I10/I11 use getPaga unless setBuscarDiario is called afterwards.
                acesso = a;
                ver_tela = visualizar;
                this.mensal = mensal;
                this.mes1 = mes1;
                this.mes2 = mes2;
                // Dates are converted only for the date-range mode. In quarter mode the SQL date
                // fields stay null and the helpers' quarter branches never read them.
                if (mensal) {
                        data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
                        data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
                }

                this.data1 = data1;
                this.data2 = data2;

                this.publica = publica;

                this.vlPublica = vlPublica;

                // The dialog is made visible and painted at once through update(getGraphics()), so
                // the label shows before the long run of queries keeps the calling thread busy.
                progress = new DlgProgresso(dlg, 0, 0);
                progress.getLabel().setText("Preparando relatório...");
                progress.setMinProgress(0);
                progress.setVisible(true);
                progress.update(progress.getGraphics());
        }

        /**
         * @param publica
         *            True para gerar o relatório de publicação
         */
        public RptFundeb_2019(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1,
                String data2, boolean publica, String vlPublica, int exercicio) {
            // Same setup as the deprecated constructor, but it also stores the year used by every
            // query and turns on the journal-based payment lookup.
            acesso = a;
            ver_tela = visualizar;
            this.mensal = mensal;
            this.mes1 = mes1;
            this.mes2 = mes2;
            this.exercicio = exercicio;
            // In quarter mode data1 and data2 are still stored for display, but data1_sql and
            // data2_sql stay null.
            if (mensal) {
                data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
                data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
            }

            this.data1 = data1;
            this.data2 = data2;

            this.publica = publica;

            this.vlPublica = vlPublica;

            progress = new DlgProgresso(dlg, 0, 0);
            progress.getLabel().setText("Preparando relatório...");
            progress.setMinProgress(0);
            progress.setVisible(true);
            progress.update(progress.getGraphics());

            // Makes I10 and I11 use getPagaDiario when exercicio is 2017 or later. Call
            // setBuscarDiario(false) before exibirRelatorio to go back to getPaga.
            buscarDiario= true;
    }

        public void exibirRelatorio() {
                // In headless mode no dialog should stay on screen while the queries run, so it is
                // closed here. The dispose at the end of the method then runs a second time.
                if (!mostrarTela) {
                        progress.dispose();
                }
                InputStream gif_data = null;
                String cidade = null;
                String estado = null;

                String nome_orgao = null;
                // Header query for the organisation. The id is quoted through Util.quotarStr
                // before it is pasted into the SQL.
                String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                ResultSet qry = acesso.getQuery(sql);
                byte brasao_bytes[] = null;
                try {
                        // Only the first row is read. If there is no row, the getString calls fail
                        // inside the try and the report goes on with null name, city and state.
                        qry.next();
                        nome_orgao = qry.getString(1);
                        cidade = qry.getString(3);
                        estado = qry.getString(4);
                        brasao_bytes = qry.getBytes(2);
                } catch (Exception e) {
                        System.out.println("Falha ao obter orgao. " + e);
                }

                // The logo parameter is added only when bytes were found. Otherwise the template
                // gets no "logo" key.
                ImageIcon brasao = new ImageIcon();
                if (brasao_bytes != null) {
                        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                }

                // Footer text made of the user name, a dash and today's date as formatted by
                // Util.parseSqlToBrDate.
                String usuario_data = Global.Usuario.nome + " - ";
                usuario_data += Util.parseSqlToBrDate(new Date());

                Map parametros = new HashMap();
                // Header label. Date-range mode shows both dates. Quarter mode maps mes1 1, 4, 7
                // and 10 to the first to fourth quarter of exercicio. Any other mes1 leaves the
                // key out.
                if (mensal) {
                        parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
                } else if (mes1 == 1) {
                        parametros.put("exercicio", "1º TRIMESTRE - " + exercicio);

                } else if (mes1 == 4) {
                        parametros.put("exercicio", "2º TRIMESTRE - " + exercicio);
                } else if (mes1 == 7) {
                        parametros.put("exercicio", "3º TRIMESTRE - " + exercicio);
                } else if (mes1 == 10) {
                        parametros.put("exercicio", "4º TRIMESTRE - " + exercicio);
                }

                parametros.put("municipio", nome_orgao);
                parametros.put("estado", estado);

                if (brasao_bytes != null) {
                        parametros.put("logo", brasao.getImage());
                }

                parametros.put("orgao", nome_orgao);
                parametros.put("empresa", Global.getRodape());
                parametros.put("usuario_data", usuario_data);

                if (publica) {
                        // Signature names come from the EXERCICIO row of the report year and go
                        // into seven fixed keys. Any read failure prints a message, and the report
                        // continues without them.
                        sql = "SELECT ASSINATURA3, CONTADOR, CARGO_CONTADOR, SEC_EDUCACAO, CARGO_SEC_EDUCACAO, PRES_EDUCACAO, CARGO_PRES_EDUCACAO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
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

                // C4 is the budgeted value (VL_ORCADA) from getPrevisaoReceita, so it has no
                // period filter. It keeps fichas whose REDUTOR is null or not 'S', whose aplicação
                // starts with 02 or 05, and whose own revenue code starts with 17515001.
                parametros.put("C4", getPrevisaoReceita("\nand (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) \nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') and substring(r.ID_RECEITA from 1 for 8) in ('17515001') "));

                // D4 sums revenue postings in the period. It keeps non-reducer fichas with
                // aplicação 02 or 05 and characters 3-4 equal to 26 or 27, except those whose
                // characters 3-7 are 26300, and whose revenue code starts with 175150.
                double vl_recebido = getReceita("\nand (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) \nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') \nand (substring(fh.ID_APLICACAO from 3 for 2) in ('26', '27') and substring(fh.ID_APLICACAO from 3 for 5) not in ('26300'))"
                           + "and substring(r.ID_RECEITA from 1 for 6) in ('175150') ");
                
                // Kept in e7 so callers that embed this report can read the received amount
                // through getE7.
                e7 = vl_recebido;
                parametros.put("D4", vl_recebido);
                // C5 comes from journal entries, not from budget values: debit minus credit on
                // plan accounts starting with 521, for aplicação 0226 or 0526 and five specific
                // 8-character revenue codes.
                parametros.put("C5", getPrevisaoReceitaDiario("\nand (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) \nand substring(pc.ID_PLANO from 1 for 3) = '521'"
                        + "\nand substring(fh.ID_APLICACAO from 1 for 4) in ('0226', '0526') and substring(r.ID_RECEITA from 1 for 8) in ('13210101', '13210201', '13210301', '13210501', '13299901') "));
                // D5 sums revenue postings for aplicação 02 or 05 with characters 3-4 equal to 26
                // or 27 and a revenue code starting with 1321.
                parametros.put("D5", getReceita("\nand (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) \nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') \nand substring(fh.ID_APLICACAO from 3 for 2) in ('26', '27') and substring(r.ID_RECEITA from 1 for 4) in ('1321') "));
                // The quoted SQL dates are unquoted and then converted with
                // Funcao.getDataSqltoPadrao for RptImposto_2018. In quarter mode data1_sql is
                // null, so an empty string is passed instead.
                String dataUm = data1_sql==null?"":data1_sql.replace("'", "");
                String dataDois = data2_sql==null?"":data2_sql.replace("'", "");
                RptImposto_2018 rpt = new RptImposto_2018(null, acesso, false, mes1, mes2 , mensal, Funcao.getDataSqltoPadrao(dataUm), Funcao.getDataSqltoPadrao(dataDois));
                // The headless flag must be set before exibirRelatorio so that the other report
                // computes its totals without opening a viewer. This object reads its D27 and E27
                // right after.
                rpt.setMostrarTela(false);
                rpt.exibirRelatorio();
                // Both figures are turned non-negative by flipping the sign of negative values, so
                // a D27 of -2500 is shown as 2500 in E4.
                double vlE4 = rpt.getD27() >= 0 ? rpt.getD27() : rpt.getD27() * -1;
                parametros.put("E4", vlE4);
                double vl_retido = rpt.getE27() >= 0 ? rpt.getE27() : rpt.getE27() * -1;
                f7 = vl_retido;
                parametros.put("F4", vl_retido);
                // Both cells start at 0 and only one of them then receives the difference. For
                // received 1000 and retained 1200, F9 becomes 200 and E9 stays 0. For received
                // 1200 and retained 1000, E9 becomes 200. Equal values fall into the else branch
                // and give F9 = 0.
                parametros.put("E9", new Double(0));
                parametros.put("F9", new Double(0));
                if (vl_recebido > vl_retido) {
                        parametros.put("E9", vl_recebido - vl_retido);
                } else {
                        parametros.put("F9", vl_retido - vl_recebido);
                }
                
                // C10 is journal debit minus credit on plan accounts starting with 5221 but not
                // 52213. It requires aplicação characters 2-5 from a list of 12, function 12 with
                // one of five subfunctions, and one of seven 6-character element codes. Element
                // characters 3-4 must not be 71, 73 or 74, and may be 91 only for element 319113.
                parametros.put("C10", getPrevisaoDespesaDiario("\nand substring(fh.ID_APLICACAO from 2 for 4) in ('2261', '2271', '2272', '2275', '2276', '2277','5261', '5271', '5272', '5275', '5276', '5277') "
                        + "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                        + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                        + "\nand (substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                        + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319011', '319013', '319096', '319092', '319113', '319004', '319016')"
                        + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71' , '73', '74')"
                        + "\nand (substring(de.ID_DESPESA from 3 for 2) not in ('91') or substring(de.ID_DESPESA from 1 for 6) = '319113'))"
                        + "\nand substring(pc.id_plano from 1 for 4) = '5221' "
                        + "\nand substring(pc.id_plano from 1 for 5) <> '52213' "));
                // C11 uses the same plan-account and function filters as C10, but with the other
                // aplicação groups. It excludes the element codes that C10 takes in, and it
                // excludes characters 3-4 equal to 91 with no exception.
                parametros.put("C11", getPrevisaoDespesaDiario("\nand substring(fh.ID_APLICACAO from 2 for 4) in ('2260', '2262', '2263', '2273', '2274','5260', '5262', '5263', '5273', '5274') "
                        + "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                        + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                        + "\nand (substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                        + "\nand substring(de.ID_DESPESA from 1 for 6) not in ('319011', '319013', '319096', '319092', '319004', '319016')"
                        + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71' , '73', '74', '91'))"
                        + "\nand substring(pc.id_plano from 1 for 4) = '5221' "
                        + "\nand substring(pc.id_plano from 1 for 5) <> '52213' "));

                // From 2017 on, E10 covers six 5-character aplicação groups and five subfunctions,
                // and is added to e32. Earlier years use only 02261 and 05261 with four
                // subfunctions and leave e32 unchanged.
                if (exercicio >= 2017) {
                        Double valor = getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200', '27500', '27600', '27700')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                                + "\nand substring(de.ID_DESPESA from 5 for 2) <> ('91') "
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71' , '73', '74')"
                                + "\nand (substring(de.ID_DESPESA from 3 for 2) not in ('91') or substring(de.ID_DESPESA from 1 for 6) = '319113'))");
                        e32 += valor;
                        parametros.put("E10",  valor );
                } else {
                        parametros.put("E10", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                                + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                                + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' "));
                }

                // From 2017 on, E11 takes aplicação prefix 260 or one of four 5-character groups
                // and is added to e32. The pre-2017 query matches six 5-character aplicação codes,
                // has no element filter and is not accumulated.
                if (exercicio >= 2017) {
                        Double valor =  getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')"
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) "
                                + "\nor (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400')))"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')"
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71' , '73', '74')"
                                + "\nand (substring(de.ID_DESPESA from 3 for 2) not in ('91') or substring(de.ID_DESPESA from 1 for 6) = '319113')) ");
                        e32 += valor;
                        parametros.put("E11", valor );
                } else {
                        parametros.put("E11", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "));
                }


                // G10 repeats the E10 filters on liquidations (getLiquidada), so it counts by
                // liquidation date. From 2017 on it is added to g32. The pre-2017 branch here,
                // unlike E10, lists subfunction 368 as well.
                if (exercicio >= 2017) {
                        Double valor = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200', '27500', '27600', '27700')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                                + "\nand substring(de.ID_DESPESA from 5 for 2) <> ('91') "
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71' , '73', '74')"
                                + "\nand (substring(de.ID_DESPESA from 3 for 2) not in ('91') or substring(de.ID_DESPESA from 1 for 6) = '319113'))");
                        g32 += valor;
                        parametros.put("G10", valor);
                } else {
                        parametros.put("G10", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                                + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' "));
                }

                
                // G11 repeats the E11 filters on liquidations. Only the 2017-onward branch adds it
                // to g32.
                if (exercicio >= 2017) {
                        Double valor = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')"
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) " 
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')"
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71' , '73', '74')"
                                + "\nand (substring(de.ID_DESPESA from 3 for 2) not in ('91') or substring(de.ID_DESPESA from 1 for 6) = '319113')) ");
                        g32 += valor;
                        parametros.put("G11",valor);
                } else {
                        parametros.put("G11", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "));
                }

                // From 2017 on, I10 uses aplicação prefixes 261, 271 and 272 only, which is
                // narrower than E10 and G10, and the value is added to i32.
                if (exercicio >= 2017) {
                        String condicoes =  "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 3) IN ('261', '271', '272')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                                + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91'"
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71' , '73', '74')"
                                + "\nand (substring(de.ID_DESPESA from 3 for 2) not in ('91') or substring(de.ID_DESPESA from 1 for 6) = '319113'))";
                        Double valor;
                        // getPagaDiario counts journal movements on plan 6221304 or 85324, while
                        // getPaga sums CONTABIL_PAGAMENTO rows by payment date. Both get the same
                        // caller filter.
                        if(buscarDiario) {
                                valor = getPagaDiario(condicoes);
                        }
                        else {
                                valor = getPaga(condicoes);
                        }
                        i32 += valor;
                        parametros.put("I10", valor);
                } else {
                        parametros.put("I10", getPaga("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                                + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                                + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' "));
                }

                // I11 takes aplicação prefixes 260, 262, 263, 273 and 274 and uses the same
                // buscarDiario switch as I10. From 2017 on it is added to i32.
                if (exercicio >= 2017) {
                        String condicoes = "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 3) IN ('260', '262', '263', '273', '274')" 
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71' , '73', '74')"
                                + "\nand (substring(de.ID_DESPESA from 3 for 2) not in ('91') or substring(de.ID_DESPESA from 1 for 6) = '319113'))";
                        Double valor;
                        if (buscarDiario) {
                                valor = getPagaDiario(condicoes);
                        }
                        else {
                                valor = getPaga(condicoes);
                        }
                        i32 += valor;
                        parametros.put("I11", valor);
                } else {
                        parametros.put("I11", getPaga("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "));
                }


                // Before 2017, rows 14 and 15 take elements 319001 and 319003 from the commitment,
                // liquidation and payment tables, and the totals are not touched. Rows 16 and 18
                // to 20 stay out of the map in this case.
                if (exercicio < 2017) {
                        parametros.put("E14", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' "));
                        parametros.put("E15", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003' "));

                        parametros.put("G14", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' "));
                        parametros.put("G15", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003' "));

                        parametros.put("I14", getPaga("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' "));
                        parametros.put("I15", getPaga("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003' "));
                }

                if(exercicio >= 2017) {
                        Double valor = 0.0;

                        // E14 takes element 319001 for aplicação prefixes 261, 271, 272, 275, 276
                        // and 277. Because getEmpLiqPagDiario joins the expense through the
                        // commitment's sub-element, the element filter applies to that
                        // sub-element.
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 3) IN ('261', '271', '272', '275', '276', '277')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319001')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 5) in ('62213'))");
                        e32 -= valor;
                        parametros.put("E14", valor );

                        valor = 0.0;
                        // E15 is the E14 query with element 319003.
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 3) IN ('261', '271', '272', '275', '276', '277')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319003')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 5) in ('62213'))");
                        e32 -= valor;
                        parametros.put("E15", valor );

                        valor = 0.0;
                        // E16 takes a list of 8-character sub-element codes with the six
                        // 5-character aplicação groups used by E10, instead of the 3-character
                        // prefixes used by E14.
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200', '27500', '27600', '27700')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 8) in ('31900522', '31900525', '31900527', '31909109', "
                                + "\n'31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', "
                                + "\n'31909147', '31909153', '31909154', '31909156', '31909157', '31909158', '31909159', '31909203', "
                                + "\n'31909231', '31909259', '31909403', '31909413', '31911310', '31911312', '31911321', '31911323', "
                                + "\n'31919206', '31919210', '31919218', '31919222')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 5) in ('62213'))");
                        e32 -= valor;
                        parametros.put("E16", valor );

                        valor = 0.0;
                        // Rows 14 to 16 in column G repeat the E filters with the plan filter
                        // narrowed to 6221303 or 6221304. Each result is subtracted from g32.
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 3) IN ('261', '271', '272', '275', '276', '277')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319001')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221303', '6221304'))");
                        g32 -= valor;
                        parametros.put("G14", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 3) IN ('261', '271', '272', '275', '276', '277')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319003')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221303', '6221304'))");
                        g32 -= valor;
                        parametros.put("G15", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200', '27500', '27600', '27700')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 8) in ('31900522', '31900525', '31900527', '31909109', "
                                + "\n'31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', "
                                + "\n'31909147', '31909153', '31909154', '31909156', '31909157', '31909158', '31909159', '31909203', "
                                + "\n'31909231', '31909259', '31909403', '31909413', '31911310', '31911312', '31911321', '31911323', "
                                + "\n'31919206', '31919210', '31919218', '31919222')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221303', '6221304'))");
                        g32 -= valor;
                        parametros.put("G16", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 3) IN ('261', '271', '272', '275', '276', '277')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319001')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221304'))");
                        i32 -= valor;
                        parametros.put("I14", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 3) IN ('261', '271', '272', '275', '276', '277')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319003')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221304'))");
                        i32 -= valor;
                        parametros.put("I15", valor );

                        valor = 0.0;
                        // I16 does not reuse the E16/G16 list. It matches elements 319005 or
                        // 319007 by 6-character prefix, or a different set of 8-character codes
                        // that includes some starting with 3390.
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200', '27500', '27600', '27700')"
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand (substring(de.ID_DESPESA from 1 for 6) in ('319005','319007') or\n"
                                + "substring(de.ID_DESPESA from 1 for 8) in ('31909123', '31909136', '31909145', '31909147', '31909153',\n"
                                + "'31909154', '31909157', '31909202', '31909206', '31909403', '31909413', '31911342', '31911343', '31911352', '31911353', '33900803', '33900807', '33900818'))\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221304'))");
                        i32 -= valor;
                        parametros.put("I16", valor );

                        valor = 0.0;
                        // Rows 18 to 20 mirror rows 14 to 16. The aplicação test becomes prefix
                        // 260 or the groups 26200, 26300, 27300 and 27400, the same split used for
                        // E11.
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) " 
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319001')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 5) in ('62213'))");
                        e32 -= valor;
                        parametros.put("E18", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) "
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319001')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221303', '6221304'))");
                        g32 -= valor;
                        parametros.put("G18", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) "
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319001')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 6) in ('622134'))");
                        i32 -= valor;
                        parametros.put("I18", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) "
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319003')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 5) in ('62213'))");
                        e32 -= valor;
                        parametros.put("E19", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) "
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319003')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221303', '6221304'))");
                        g32 -= valor;
                        parametros.put("G19", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) "
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 6) in ('319003')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221304'))");
                        i32 -= valor;
                        parametros.put("I19", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) "
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 8) in ('31900522', '31900525', '31900527', '31909109', "
                                + "\n'31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', "
                                + "\n'31909147', '31909153', '31909154', '31909156', '31909157', '31909158', '31909159', '31909203', "
                                + "\n'31909231', '31909259', '31909403', '31909413', '31911310', '31911312', '31911321', '31911323', "
                                + "\n'31919206', '31919210', '31919218', '31919222')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 5) in ('62213'))");
                        e32 -= valor;
                        parametros.put("E20", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) "
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 8) in ('31900522', '31900525', '31900527', '31909109', "
                                + "\n'31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', "
                                + "\n'31909147', '31909153', '31909154', '31909156', '31909157', '31909158', '31909159', '31909203', "
                                + "\n'31909231', '31909259', '31909403', '31909413', '31911310', '31911312', '31911321', '31911323', "
                                + "\n'31919206', '31919210', '31919218', '31919222')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221303', '6221304'))");
                        g32 -= valor;
                        parametros.put("G20", valor );

                        valor = 0.0;
                        valor = getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand (((substring(fh.ID_APLICACAO from 3 for 3) IN ('260')) or (substring(fh.ID_APLICACAO from 3 for 5) IN ('26200', '26300', '27300', '27400'))) "
                                + "\n\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                                + "\nand substring(de.ID_DESPESA from 1 for 8) in ('31900522', '31900525', '31900527', '31909109', "
                                + "\n'31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', "
                                + "\n'31909147', '31909153', '31909154', '31909156', '31909157', '31909158', '31909159', '31909203', "
                                + "\n'31909231', '31909259', '31909403', '31909413', '31911310', '31911312', '31911321', '31911323', "
                                + "\n'31919206', '31919210', '31919218', '31919222')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 7) in ('6221304'))");
                        i32 -= valor;
                        parametros.put("I20", valor );


                        valor = 0.0;
                        // Rows 41 and 47 go into the map but never into e32, g32 or i32. They
                        // cover aplicação 05 only, with eight 7-character codes, and their plan
                        // filter also admits four 9-character codes starting with 8532.
                        parametros.put("E41", getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand ((substring(fh.ID_APLICACAO from 3 for 7) IN ('2607002', '2610002', '2620002', '2630002', '2710002', '2720002', '2730002', '2740002'))) "
                                + "\n\nand substring(de.ID_DESPESA from 1 for 2) in ('44', '45')\n"
                                + "and substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91')\n"
                                + "AND (substring(PC.ID_PLANO from 1 for 5) in ('62213')"
                                + "or substring(PC.ID_PLANO from 1 for 9) in ('622130000', '853210000', '853220000', '853230000', '853240000'))"));

                        parametros.put("G41", getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand ((substring(fh.ID_APLICACAO from 3 for 7) IN ('2607002', '2610002', '2620002', '2630002', '2710002', '2720002', '2730002', '2740002'))) "
                                + "\n\nand substring(de.ID_DESPESA from 1 for 2) in ('44', '45')\n"
                                + "and substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 9) in ('622130300', '622130400', '853230000', '853240000')"));

                        // I41 keeps only 622130400 and 853240000, the narrowest of the three plan
                        // filters in row 41.
                        parametros.put("I41", getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand ((substring(fh.ID_APLICACAO from 3 for 7) IN ('2607002', '2610002', '2620002', '2630002', '2710002', '2720002', '2730002', '2740002'))) "
                                + "\n\nand substring(de.ID_DESPESA from 1 for 2) in ('44', '45')\n"
                                + "and substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91')\n"
                                + "AND substring(PC.ID_PLANO from 1 for 9) in ('622130400', '853240000')"));

                        // Row 47 drops the element-group filter of row 41 and adds subfunction 122
                        // to the education subfunction list.
                        parametros.put("E47", getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) IN ('122', '365', '366', '367', '368')" 
                                + "\nand substring(fh.ID_APLICACAO from 3 for 7) IN ('2607002', '2610002', '2620002', '2630002', '2710002', '2720002', '2730002', '2740002')"
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91')"
                                + "\nAND (substring(PC.ID_PLANO from 1 for 5) in ('62213')"
                                + "or substring(PC.ID_PLANO from 1 for 9) in ('622130000', '853210000', '853220000', '853230000', '853240000'))"));

                        parametros.put("G47", getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) IN ('122', '365', '366', '367', '368')"
                                + "\nand substring(fh.ID_APLICACAO from 3 for 7) IN ('2607002', '2610002', '2620002', '2630002', '2710002', '2720002', '2730002', '2740002')"
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91')"
                                + "\nAND substring(PC.ID_PLANO from 1 for 9) in ('622130300', '622130400', '853230000', '853240000')"));

                        parametros.put("I47", getEmpLiqPagDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('05') "
                                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                                + "\nand substring(su.ID_FUNCAO from 1 for 3) IN ('122', '365', '366', '367', '368')"
                                + "\nand substring(fh.ID_APLICACAO from 3 for 7) IN ('2607002', '2610002', '2620002', '2630002', '2710002', '2720002', '2730002', '2740002')"
                                + "\nand substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91')"
                                + "\nAND substring(PC.ID_PLANO from 1 for 9) in ('622130400', '853240000')"));


               

                        // G38 comes from RptReceitaVinculada_2020.getComplementacaoFundeb, which
                        // gets the organisation, the year, the literal 23 and the same period
                        // fields. A zero result is sent as 0.001, so G38 is never exactly zero.
                        double g38 = RptReceitaVinculada_2020.getComplementacaoFundeb(acesso, exercicio, Global.Orgao.id, 23, data1_sql, data2_sql, mes1, mensal); 
                        g38 = g38 == 0 ? 0.001 : g38;
                        parametros.put("G38", g38);
                    }
                    
                 


                // G26 is the credit-minus-debit balance of plan account 193290100 for aplicação 02
                // or 05. It is computed for every year and in both screen and headless mode.
                parametros.put("G26", getDisponibilidade("'193290100'", "and substring(d.ID_APLICACAO from 1 for 2) in ('02', '05')"));

                if (mostrarTela) {
                        // The data source re-runs whatever sql last held: the EXERCICIO signature
                        // query when publica is true, otherwise the CONTABIL_ORGAO header query.
                        // Every figure reaches the template through parametros, not through the
                        // rows.
                        qry = acesso.getQuery(sql);

                        JasperPrint impressao = null;
                        try {
                                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

                                // Templates are loaded from the classpath. The publication variant
                                // replaces the normal one only when publica is true.
                                String camiho = "/rpt/fundeb_2019.jasper";

                                if (publica) {
                                        camiho = "/rpt/fundeb_publica_2019.jasper";
                                }

                                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(camiho), parametros, jrRS);

                                if (ver_tela) {
                                        JasperViewer viewer = new JasperViewer(impressao, false);
                                        viewer.setVisible(true);
                                } else {
                                        // The progress dialog is hidden before printing.
                                        // printReport with false prints without showing a printer
                                        // dialog.
                                        progress.setVisible(false);
                                        JasperPrintManager.printReport(impressao, false);
                                }

                        } catch (Exception e) {
                                // Any failure while filling, viewing or printing is shown to the
                                // user and printed to the console. The queries above run before
                                // this try.
                                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                                System.out.println("Falha ao gerar relatorio. " + e);
                        }
                }
                else {

                    // Headless mode only: the totals of rows 13 and 17 are summed from the three
                    // cells under each, as already stored in the map. Before 2017 the keys E16,
                    // E18 and the like are absent, so getValor gets null for them.
                    e13 = getValor("E14", parametros) + getValor("E15", parametros) + getValor("E16", parametros);
                    g13 = getValor("G14", parametros) + getValor("G15", parametros) + getValor("G16", parametros);
                    i13 = getValor("I14", parametros) + getValor("I15", parametros) + getValor("I16", parametros);

                    e17 = getValor("E18", parametros) + getValor("E19", parametros) + getValor("E20", parametros);
                    g17 = getValor("G18", parametros) + getValor("G19", parametros) + getValor("G20", parametros);
                    i17 = getValor("I18", parametros) + getValor("I19", parametros) + getValor("I20", parametros);
                }
                
                // Closes the progress dialog in both modes. In headless mode this is its second
                // dispose.
                progress.dispose();
        }

        /**
         * Reads one map entry and converts it with Util.extrairDouble, so Double entries and
         * missing keys go through the same conversion.
         */
        private double getValor(String chave, Map parametros) {
            return Util.extrairDouble(parametros.get(chave));
        }

        /**
         * Sums revenue forecast entries (CONTABIL_PREVISAO_RECEITA). In date-range mode the filter
         * is on the month number MES <= mes2, not on dates, so the start month is ignored: mes2 =
         * 5 covers months 1 to 5. Quarter mode is cumulative from January except the first
         * quarter, so mes1 = 7 covers months 1 to 9.
         */
        private double getPrevisao(String where_sql, boolean inicial) {
                String condicao = "";
                if (mensal) {
                        condicao = " AND l.MES <= " + mes2;
                }
                else if (mes1 == 1) {
                        condicao = " and L.MES BETWEEN 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and L.MES <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and L.MES <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and L.MES <= 12";
                }

                // With inicial set, the ESPECIE = 'I' test is appended directly after the period
                // clause.
                if (inicial) {
                        condicao = condicao + "and L.ESPECIE = 'I'";
                }

                // In this query alias D is the ficha's own revenue and r is three parent levels
                // up, which is the reverse of getPrevisaoReceita and getReceita, where r is the
                // ficha's own revenue. A caller filter on r.ID_RECEITA therefore tests a different
                // level here.
                String sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
                        + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                        + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                        + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = a.ID_PARENTE\n"
                        + "where L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and L.ID_EXERCICIO = " + exercicio 
                        + where_sql 
                        + condicao;

                // The SUM query returns one row. Its single column is converted by
                // Util.extrairDouble, including the SQL NULL that SUM gives when no rows match.
                Vector qry = acesso.getVector(sql);
                Object lin[] = (Object[]) qry.get(0);

                return Util.extrairDouble(lin[0]);

        }

        /**
         * Returns the balance of the listed plan accounts as journal credits minus journal debits
         * over the period. id_conta is pasted inside IN(...), so the caller must supply already
         * quoted values such as "'193290100'". where_sql may test d, fh or de columns.
         */
        private double getDisponibilidade(String id_conta, String where_sql) {

                double resultado = 0;
                String condicao = "";
                if (mensal) {
                        // The mensal clause filters on entry dates. Quarter mode counts from
                        // January up to the quarter's last month, including the first quarter
                        // through <= 3.
                        condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from d.DATA) <= 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from d.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from d.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from d.DATA) <= 12";
                }
                // Credit side: the plan account is joined on ID_CREDORA, so only entries that
                // credit a listed account are summed. The left joins keep entries that have no
                // expense ficha.
                String sql = "select sum(d.VALOR) from CONTABIL_DIARIO d\n"
                        + "inner join CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n"
                        + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                        + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio + "\n"
                        + "and substring(pc.ID_PLANO from 1 for 9) in (" + id_conta + ")" + condicao + where_sql;

                Vector qry = acesso.getVector(sql);

                Object[] lin = (Object[]) qry.get(0);
                double vl_credito = Util.extrairDouble(lin[0]);

                // Debit side: the same filters, with the plan account joined on ID_DEBITORA's
                // column ID_DEVEDORA, so only entries that debit a listed account are summed.
                sql = "select sum(d.VALOR) from CONTABIL_DIARIO d\n"
                        + "inner join CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                        + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                        + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio + "\n"
                        + "and substring(pd.ID_PLANO from 1 for 9) in (" + id_conta + ")" + condicao + where_sql;

                qry = acesso.getVector(sql);
                lin = (Object[]) qry.get(0);
                double vl_debito = Util.extrairDouble(lin[0]);
                // For example, credits of 5000 and debits of 1200 give a balance of 3800. A larger
                // debit side gives a negative result.
                resultado = vl_credito - vl_debito;

                return resultado;
        }

        /**
         * Overload for the expense side: it sums the budgeted VL_ORCADA of expense fichas for the
         * organisation and year plus the caller's condition, with no period clause. su is the
         * ficha's function and fu its parent, joined with left joins, so fichas without a function
         * stay unless the condition tests them.
         */
        private double getPrevisao(String condicao) {

                String sql = "select sum(fh.VL_ORCADA) from CONTABIL_FICHA_DESPESA fh\n"
                        + "inner join CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and fh.ID_EXERCICIO = " + exercicio + condicao;
                
                System.out.println("\n--SQL Previsao Fundeb: \n" + sql);

                Vector qry = acesso.getVector(sql);
                Object lin[] = (Object[]) qry.get(0);

                return Util.extrairDouble(lin[0]);
        }

        /**
         * Sums budgeted revenue VL_ORCADA with no period clause. The inner joins climb three
         * parent levels from the ficha's revenue (r, then s, a and ru), so fichas whose revenue
         * has fewer than three ancestors drop out.
         */
        private double getPrevisaoReceita(String condicao){
                String sql = "select sum(fh.VL_ORCADA) from CONTABIL_FICHA_RECEITA fh\n" 
                        + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA\n" 
                        + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n" 
                        + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n" 
                        + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n" 
                        + "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and fh.ID_EXERCICIO = " + exercicio + condicao;

                System.out.println("\n --Previsão receita\n" + sql);

                Vector qry = acesso.getVector(sql);
                Object lin[] = (Object[]) qry.get(0);

                return Util.extrairDouble(lin[0]);
        
        }

        /**
         * Sums commitments of types EMO and EOA by commitment date. The left joins keep
         * commitments that have no ficha, but any caller filter on fh, de, su or fu columns turns
         * their NULLs into a failed test, which excludes them.
         */
        private double getEmpenhada(String where_sql) {
                double resultado = 0;
                String condicao = "";
                if (mensal) {
                        // Each helper builds the same kind of period clause on its own date
                        // column. mes1 = 10 gives months up to 12, the whole year.
                        condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from e.DATA) between 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from e.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from e.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from e.DATA) <= 12";
                }
                String sql = "select sum(e.VALOR) from CONTABIL_EMPENHO e\n" 
                        + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where E.TIPO_DESPESA in ('EMO', 'EOA')\n"
                        + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and e.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;
                System.out.println("\n --empenhada - \n" + sql);
                Vector qry = acesso.getVector(sql);
                Object lin[] = (Object[]) qry.get(0);

                resultado = Util.extrairDouble(lin[0]);

                return resultado;
        }
                
        /**
         * Returns credit minus debit of journal entries linked to EMO and EOA commitments. The
         * caller's plan-account filter decides which stage is counted. For example, credits of 800
         * and debits of 50 on the selected accounts give 750.
         */
        private double getEmpLiqPagDiario(String where_sql) {

                double credito = 0;
                double debito = 0;
                String condicao = "";
                if (mensal) {
                        condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from d.DATA) between 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from d.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from d.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from d.DATA) <= 13";
                }

                // Credit query: pc is joined on ID_CREDORA. de is joined through the commitment's
                // ID_SUBELEMENTO, not through the ficha, so element filters from the caller test
                // the sub-element of each commitment.
                String sql = "SELECT SUM(d.valor) from CONTABIL_EMPENHO e\n"
                        + "inner join  CONTABIL_DIARIO d on d.id_regempenho = e.id_regempenho and d.id_exercicio = e.id_exercicio and d.id_orgao = e.id_orgao\n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                        + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                        + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where E.TIPO_DESPESA in ('EMO', 'EOA')\n"
                        + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;

                // The journal is joined on commitment, year and organisation, and both queries
                // filter on the journal's own organisation, year and entry date.
                Vector qry = acesso.getVector(sql);
                System.out.println("\n --emp liq pag diario-credito\n" + sql);
                
                Object lin[] = (Object[]) qry.get(0);

                credito = Util.extrairDouble(lin[0]);

                // Debit query: identical except that pc is joined on ID_DEVEDORA. The two sums are
                // taken from separate queries and subtracted in Java.
                sql = "select sum(d.VALOR) from CONTABIL_EMPENHO e\n"
                        + "inner join  CONTABIL_DIARIO d on d.id_regempenho = e.id_regempenho and d.id_exercicio = e.id_exercicio and d.id_orgao = e.id_orgao\n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n"
                        + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                        + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where E.TIPO_DESPESA in ('EMO', 'EOA')\n"
                        + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;

                System.out.println("\n --emp liq pag diario - debito\n" + sql);

                qry = acesso.getVector(sql);
                lin = (Object[]) qry.get(0);
                debito = Util.extrairDouble(lin[0]);

                return credito - debito;
        }

        /**
         * Sums CONTABIL_CREDITO rows for the organisation and year, filtered by the row date with
         * the usual period rules and the caller's conditions. The joins to ficha, expense and
         * function are left joins.
         */
        private double getCredito(String where_sql) {
                double resultado = 0;
                String condicao = "";
                if (mensal) {
                        condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from e.DATA) between 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from e.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from e.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from e.DATA) <= 12";
                }

                String sql = "select sum(e.VALOR) from CONTABIL_CREDITO e\n"
                        + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and e.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;
                System.out.println("\nSQL --Credito Fundeb :\n" + sql);

                Vector qry = acesso.getVector(sql);
                Object lin[] = (Object[]) qry.get(0);
                resultado = Util.extrairDouble(lin[0]);

                return resultado;
        }

        /**
         * Sums liquidations by liquidation date, not commitment date, for four expense types (EMO,
         * EOA, SEO, SOA). All joins are inner, so a liquidation whose ficha lacks an expense, a
         * function or a parent function is excluded.
         */
        private double getLiquidada(String where_sql) {
                double resultado = 0;
                String condicao = "";
                if (mensal) {
                        condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from l.DATA) between 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from l.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from l.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from l.DATA) <= 12";
                }
                String sql = "select sum(l.VALOR) \n"
                        + "from CONTABIL_LIQUIDACAO l\n" 
                        + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" 
                        + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" 
                        + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                        + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and e.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;
                System.out.println("\n --Liquidada\n" + sql);

                Vector qry = acesso.getVector(sql);

                Object lin[] = (Object[]) qry.get(0);
                resultado = Util.extrairDouble(lin[0]);

                return resultado;
        }

        /**
         * Same structure as getLiquidada but over CONTABIL_PAGAMENTO, so the period filter applies
         * to the payment date. I10 and I11 use it when buscarDiario is false, and rows 14 and 15
         * use it before 2017.
         */
        private double getPaga(String where_sql) {
                double resultado = 0;
                String condicao = "";
                if (mensal) {
                        condicao = "\nAND p.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from p.DATA) between 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from p.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from p.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from p.DATA) <= 12";
                }
                String sql = "select sum(p.VALOR) \n"
                        + "from CONTABIL_PAGAMENTO p\n"
                        + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                        + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                        + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and e.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;
                System.out.println("\n --Paga\n" + sql);

                Vector qry = acesso.getVector(sql);
                Object lin[] = (Object[]) qry.get(0);
                resultado = Util.extrairDouble(lin[0]);

                return resultado;
        }

        /**
         * Sums revenue postings for the organisation and year by posting date. r is the ficha's
         * own revenue, and s, a and ru are its parent, grandparent and great-grandparent.
         */
        private double getReceita(String where_sql) {

                double resultado = 0;
                String condicao = "";
                if (mensal) {
                        condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from l.DATA) <= 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from l.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from l.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from l.DATA) <= 12";
                }
                // The ficha is joined with a left join, but the inner join to the revenue that
                // follows needs fh.ID_REGRECEITA, so postings without a ficha drop out anyway.
                String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n"
                        + "left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n"
                        + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                        + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n" 
                        + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n"                         
                        + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n" 
                        + "where l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and l.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;

                System.out.println("\n --receita\n" + sql);

                Vector qry = acesso.getVector(sql);
                Object lin[] = (Object[]) qry.get(0);

                resultado = Util.extrairDouble(lin[0]);

                return resultado;
        }

        /**
         * Same query as getReceita, restricted to postings whose great-grandparent revenue code
         * starts with 95 or 97. The sum is returned negated: postings of 300 give -300.
         */
        private double getRedutor(String where_sql) {
                double resultado = 0;
                String condicao = "";
                if (mensal) {
                        condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from l.DATA) <= 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from l.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from l.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from l.DATA) <= 12";
                }
                String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n"
                        + "left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n"
                        + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                        + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n" 
                        + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n" 
                        + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n"
                        + "where l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and l.ID_EXERCICIO = " + exercicio + "\n"
                        + "and substring(ru.ID_RECEITA from 1 for 2) in ('95', '97') \n"
                        + condicao + where_sql;

                Vector qry = acesso.getVector(sql);

                Object lin[] = (Object[]) qry.get(0);
                resultado = Util.extrairDouble(lin[0]);

                return resultado * -1;
        }
        
        /**
         * Sums journal debits on commitments. The base SQL has no WHERE clause and no organisation
         * or year test, so the where argument must start with whitespace and the WHERE keyword and
         * supply those filters. pc is appended after it, and the period clause comes last with a
         * leading AND.
         */
        public double getDiario(String where, String pc) {
            String sql = "";
            String condicao = "";

            double resultado = 0;

            if (mensal) {
                condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
            }
            else if (mes1 == 1) {
                condicao = " and extract(month from d.DATA) between 1 AND 3";
            }
            else if (mes1 == 4) {
                condicao = " and extract(month from d.DATA) <= 6";
            }
            else if (mes1 == 7) {
                condicao = " and extract(month from d.DATA) <= 9";
            }
            else if (mes1 == 10) {
                condicao = " and extract(month from d.DATA) <= 12";
            }


            // The last join ends without a trailing space or newline, which is why the where
            // fragment has to bring its own leading whitespace.
            sql = "\nselect sum(d.VALOR)\n"
                    + "from CONTABIL_DIARIO d\n"
                    + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n"
                    + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA "
                    + "\nand fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                    + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                    + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                    + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE"
                    + where
                    + pc
                    + condicao;

            System.out.println("\n --diario\n" + sql);

            Vector qry = acesso.getVector(sql);
            Object lin[] = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);

            return resultado;
        }

        /**
         * Returns credit minus debit of journal entries tied to EMO, EOA, SEO and SOA commitments
         * on plan accounts 6221304 or prefix 85324. The caller adds the aplicação, function and
         * element filters. Inner joins drop entries whose commitment lacks a ficha, an expense or
         * a function.
         */
        private double getPagaDiario(String where_sql) {

                double credito = 0;
                double debito = 0;
                String condicao = "";
                if (mensal) {
                        // Unlike the other helpers, this clause has no leading newline, but the
                        // plan-account line before it ends with one.
                        condicao = "AND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from d.DATA) between 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from d.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from d.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from d.DATA) <= 12";
                }

                String sql1 = "select sum(d.VALOR) \n"
                        + "from CONTABIL_DIARIO d\n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                        + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                        + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                        + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio 
                        + "\nand (substring(PC.ID_PLANO from 1 for 7) in ('6221304') or substring(PC.ID_PLANO from 1 for 5) in ('85324'))\n"
                        + condicao + where_sql;
                System.out.println("\n --getPagaDiario: credito\n" + sql1);

                Vector qry = acesso.getVector(sql1);
                Object lin[] = (Object[]) qry.get(0);
                credito = Util.extrairDouble(lin[0]);

                String sql2 = "select sum(d.VALOR) \n"
                        + "from CONTABIL_DIARIO d\n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n"
                        + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                        + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                        + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                        + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio 
                        + "\nand (substring(pc.ID_PLANO from 1 for 7) in ('6221304') or substring(pc.ID_PLANO from 1 for 5) in ('85324'))\n"
                        + condicao + where_sql;
                System.out.println("\n --getPagaDiario: debito\n" + sql2);
                

                qry = acesso.getVector(sql2);
                lin = (Object[]) qry.get(0);
                debito = Util.extrairDouble(lin[0]);

                return credito - debito;
        }
    
        /**
         * Returns journal debit minus credit on revenue fichas. It has no function joins, so
         * callers can filter only on d, pc, fh and r. The C5 caller narrows the accounts to prefix
         * 521. For example, debits of 900 and credits of 100 give 800.
         */
        private double getPrevisaoReceitaDiario(String where_sql) {
                
                double credito = 0;
                double debito = 0;

                String condicao = "";
                if (mensal) {
                        condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from d.DATA) between 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from d.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from d.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from d.DATA) <= 12";
                }
                String sql = "select sum(d.VALOR)\n"
                        + "from CONTABIL_DIARIO d\n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n"
                        + "inner join contabil_ficha_receita fh on fh.id_ficha = d.id_ficha and fh.id_exercicio = d.id_exercicio and fh.id_orgao = d.id_orgao\n"
                        + "inner join contabil_receita r on r.id_regreceita = fh.id_regreceita and r.id_exercicio = fh.id_exercicio\n"
                        + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;

                System.out.println("\n --Previsão receita diario debito\n" + sql);

                Vector qry = acesso.getVector(sql);
                Object lin[] = (Object[]) qry.get(0);

                debito = Util.extrairDouble(lin[0]);

                sql = "select sum(d.VALOR)\n"
                        + "from CONTABIL_DIARIO d\n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                        + "inner join contabil_ficha_receita fh on fh.id_ficha = d.id_ficha and fh.id_exercicio = d.id_exercicio and fh.id_orgao = d.id_orgao\n"
                        + "inner join contabil_receita r on r.id_regreceita = fh.id_regreceita and r.id_exercicio = fh.id_exercicio\n"
                        + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;

                System.out.println("\n --Previsão receita diario - credito\n" + sql);

                qry = acesso.getVector(sql);
                lin = (Object[]) qry.get(0);
                credito = Util.extrairDouble(lin[0]);

                return debito - credito;
                
        }

        /**
         * Returns journal debit minus credit on expense fichas, the same arithmetic as
         * getPrevisaoReceitaDiario. su and fu are joined with left joins so the caller's function
         * filters can apply. C10 and C11 use it with plan accounts starting with 5221 but not
         * 52213.
         */
        private double getPrevisaoDespesaDiario(String where_sql) {
                double credito = 0;
                double debito = 0;

                String condicao = "";

                if (mensal) {
                        condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                }
                else if (mes1 == 1) {
                        condicao = " and extract(month from d.DATA) between 1 AND 3";
                }
                else if (mes1 == 4) {
                        condicao = " and extract(month from d.DATA) <= 6";
                }
                else if (mes1 == 7) {
                        condicao = " and extract(month from d.DATA) <= 9";
                }
                else if (mes1 == 10) {
                        condicao = " and extract(month from d.DATA) <= 12";
                }
                String sql = "select sum(d.VALOR)\n"
                        + "from CONTABIL_DIARIO d\n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n"
                        + "inner join contabil_ficha_despesa fh on fh.id_ficha = d.id_ficha and fh.id_exercicio = d.id_exercicio and fh.id_orgao = d.id_orgao\n"
                        + "inner join contabil_despesa de on de.id_regdespesa = fh.id_regdespesa and de.id_exercicio = fh.id_exercicio\n"
                        + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;

                System.out.println("\n --Previsão despesa diario - debito\n" + sql);
                Vector qry = acesso.getVector(sql);

                Object lin[] = (Object[]) qry.get(0);
                debito = Util.extrairDouble(lin[0]);

                sql = "select sum(d.VALOR)\n"
                        + "from CONTABIL_DIARIO d\n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                        + "inner join contabil_ficha_despesa fh on fh.id_ficha = d.id_ficha and fh.id_exercicio = d.id_exercicio and fh.id_orgao = d.id_orgao\n"
                        + "inner join contabil_despesa de on de.id_regdespesa = fh.id_regdespesa and de.id_exercicio = fh.id_exercicio\n"
                        + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                        + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                        + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and d.ID_EXERCICIO = " + exercicio + "\n"
                        + condicao + where_sql;
                System.out.println("\n --Previsão despesa diario - credito\n" + sql);

                qry = acesso.getVector(sql);
                System.out.println(sql);
                lin = (Object[]) qry.get(0);

                credito = Util.extrairDouble(lin[0]);

                return debito - credito;
                
        }

	/**
	 * Must be called before exibirRelatorio. It only changes how I10 and I11 are found, and only
	 * when exercicio is 2017 or later.
	 */
	public void setBuscarDiario(boolean buscarDiario) {
		this.buscarDiario = buscarDiario;
	}

	/**
	 * The row 17 totals are filled only after exibirRelatorio has run with mostrarTela false. The
	 * setters overwrite them, but the next run replaces them again.
	 */
	public double getE17() {
		return e17;
	}

	public void setE17(double e17) {
		this.e17 = e17;
	}

	public double getG17() {
		return g17;
	}

	public void setG17(double g17) {
		this.g17 = g17;
	}

	public double getI17() {
		return i17;
	}

	public void setI17(double i17) {
		this.i17 = i17;
	}

	/**
	 * The row 13 totals follow the same rule: they are set only in headless mode and hold the sum
	 * of rows 14 to 16 for their column.
	 */
	public double getE13() {
		return e13;
	}

	public void setE13(double e13) {
		this.e13 = e13;
	}

	public double getG13() {
		return g13;
	}

	public void setG13(double g13) {
		this.g13 = g13;
	}

	public double getI13() {
		return i13;
	}

	public void setI13(double i13) {
		this.i13 = i13;
	}

	public boolean isMostrarTela() {
		return mostrarTela;
	}

	/**
	 * Must be called before exibirRelatorio. False skips the template, closes the progress dialog
	 * at once and fills the row 13 and 17 totals.
	 */
	public void setMostrarTela(boolean mostrarTela) {
		this.mostrarTela = mostrarTela;
	}

	/**
	 * The column totals have no setters and are changed only by exibirRelatorio when exercicio is
	 * 2017 or later, so for earlier years they stay 0.
	 */
	public double getE32() {
		return e32;
	}

	public double getG32() {
		return g32;
	}

	public double getI32() {
		return i32;
	}

	/**
	 * e7 is set on every run from D4, and f7 from the absolute value of RptImposto_2018's E27.
	 */
	public double getE7() {
		return e7;
	}

	public double getF7() {
		return f7;
	}
}
