/*
 * Builds a restos a pagar report for fichas whose parent função is '10', grouped by fonte de
 * recurso code, and shows or prints it with JasperReports. A constructor stores the filters and
 * opens a progress dialog. exibirRelatorio then calls getDados, which lists the fonte groups found
 * in the fichas and fills one Tabela per group. Each Tabela gets its amounts from getProcessado
 * and getNaoProcessado and, when a bimestre label is set, from getTotalP and getTotalNP, each
 * called once per code in the group. The fields tipo, bimestre, bim1, bim2, ano and where are
 * shared state read by every query builder, so a constructor must set them before getDados runs.
 * The sorted Tabela list feeds a bean data source, and tipo picks both the report title and the
 * compiled report file.
 */
package relatorio.saude;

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
import java.util.Collections;
import java.util.Comparator;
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
 * The progress dialog opened by a constructor is disposed at the end of exibirRelatorio, which
 * closes the run the instance was built for.
 */
public class RptDespesaRestosPagarBimestre {

    /**
     * Database access used for the orgão header lookup through getQuery and for every amount query
     * through newQuery.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructor; getDados sets its maximum to the number of fonte
     * groups and advances it once per group.
     */
    private DlgProgresso progress;
    private String cmd = ""; // comando sql;
    private Boolean ver_tela = true; // visualizar ou imprimir
    /**
     * Year compared against the exercicio, liquidation, payment or variation dates in several
     * queries; it is also handed to the report as the anoEscolhido parameter.
     */
    private int ano;
    /**
     * Maps each three-digit fonte code to its description; filled by preencheMap from either
     * constructor and read only when row labels are built.
     */
    private HashMap<String, String> mapFonteRecurso = new HashMap<>();
    /**
     * Selects the report: 1 for cancelled restos (Tabela 6 or 6.1), 2 for paid restos (Tabela 5 or
     * 5.1), and any other value for the inscribed-in-year table (Tabela 4).
     */
    private int tipo;
    /**
     * First month of the period, inclusive; compared with EXTRACT(MONTH ...) in the period
     * queries.
     */
    private int bim1;
    /**
     * Last month of the period, inclusive; with bim1 = 3 and bim2 = 4 a period query keeps March
     * and April only.
     */
    private int bim2;
    /**
     * Orgão id list pasted as is between the parentheses of IN (...), so it must already be valid
     * SQL list text, such as comma-separated ids.
     */
    private String where;
    /**
     * Period label; when non-null it is appended to the title, switches every query builder to its
     * period branch, and makes getDados fill the totals column as well.
     */
    private String bimestre = null;

    /**
     * The int passed as bimestre is kept as the year ano, while the bimestre label stays null and
     * bim1 and bim2 keep their default 0, so an instance built here always runs the whole-year
     * queries.
     */
    public RptDespesaRestosPagarBimestre(Dialog dlg, Acesso a, String where, Boolean visualizar, int bimestre, int tipo) {
        acesso = a;
        ver_tela = visualizar;
        this.ano = bimestre;
        this.tipo = tipo;
        this.where = where;
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting the dialog right away makes it visible before any query runs, since the report
        // work that follows happens on the calling thread.
        progress.update(progress.getGraphics());
        // Descriptions must be loaded before getDados builds labels; both constructors end with
        // this call.
        preencheMap();
    }

    /**
     * Period constructor: stores the month bounds and the label that switch on the period queries,
     * plus the year and the orgão list. A null bimestre here still gives the whole-year queries,
     * which ignore bim1 and bim2.
     */
    public RptDespesaRestosPagarBimestre(Acesso a, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, Dialog DLG, int tipo, int ano) {
        acesso = a;
        ver_tela = visualizar;
        this.tipo = tipo;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;
        this.ano = ano;
        this.progress = new DlgProgresso(DLG, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        preencheMap();
    }

    /**
     * Collects the rows, reads the orgão header data, chooses the title and the compiled report
     * from tipo and bimestre, fills the report, and then either opens a viewer or prints,
     * depending on ver_tela.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String sql = null;
        String nome = "";
        String cidade = "";
        String estado = "";
        String strorg = "";
        byte[] brasao_bytes = null;
        String titulo = "";
        Integer exercicio = null;

        // Rows are gathered first, while the progress dialog is up; the bean data source exposes
        // each Tabela's getters as report fields.
        List dados = RptDespesaRestosPagarBimestre.this.getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);

        String usuario_data = "";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Reads the header data of the orgão in Global.Orgao.id, with the id quoted through
        // Util.quotarStr; only the first returned row is read.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        try {
            // If no row exists or a column read fails, the exception is caught and only logged, so
            // nome, cidade and estado stay empty and exercicio stays null.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome = qry.getString(2);
            cidade = qry.getString(4);
            estado = qry.getString(5);
            exercicio = Global.exercicio;
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Without brasão bytes the icon holds no image, so the logo parameter is passed as null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // anoEscolhido carries the filter year and exercicio the global exercise; the two can
        // differ, and the period queries use one or the other.
        Map parametros = new HashMap();
        parametros.put("orgao", nome);
        parametros.put("estado", estado);
        parametros.put("anoEscolhido", ano);
        parametros.put("logo", brasao.getImage());
        parametros.put("exercicio", exercicio);

        // Title choice: tipo 1 is Tabela 6 and tipo 2 is Tabela 5, with the ".1" variant when no
        // period label is set, and any other tipo falls to Tabela 4. For example, tipo 2 with the
        // label "2º Bimestre" gives "Tabela 5 -  Restos a Pagar Pagos no ano - 2º Bimestre".
        if (tipo == 1 && bimestre != null) {
            titulo = "Tabela 6 -  Restos a Pagar Cancelados no ano - " + bimestre;

            parametros.put("titulo", titulo);
        } else if (tipo == 1 && bimestre == null) {
            titulo = "Tabela 6.1 -  Restos a Pagar Cancelados no ano";

            parametros.put("titulo", titulo);
        } else if (tipo == 2 && bimestre != null) {
            titulo = "Tabela 5 -  Restos a Pagar Pagos no ano - " + bimestre;

            parametros.put("titulo", titulo);
        } else if (tipo == 2 && bimestre == null) {
            titulo = "Tabela 5.1 -  Restos a Pagar Pagos no ano";

            parametros.put("titulo", titulo);
        } else {
            titulo = "Tabela 4 -  Restos a Pagar Inscritos no ano";

            parametros.put("titulo", titulo);
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {

            // The compiled report is loaded from the classpath folder /rpt; the tipo 1 and tipo 2
            // files serve both the whole-year and the period titles, and every other tipo uses the
            // inscribed-year file.
            if (tipo == 1) {
                impressao = JasperFillManager.fillReport(
                        getClass().getResourceAsStream("/rpt/relatorioRestosPagarCanceladosBimestre.jasper"), parametros, ds);
            } else if (tipo == 2) {
                impressao = JasperFillManager.fillReport(
                        getClass().getResourceAsStream("/rpt/relatorioRestosPagarPagosBimestre.jasper"), parametros, ds);
            } else {
                impressao = JasperFillManager.fillReport(
                        getClass().getResourceAsStream("/rpt/relatorioRestosPagarInscritoAno.jasper"), parametros, ds);
            }

            // JasperViewer built with false leaves the application running when the viewer window
            // is closed; printReport with false prints without opening a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // In print mode the dialog is hidden before printing starts; in viewer mode it
                // stays up until the dispose below.
                progress.setVisible(false); // Termina
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while filling or showing the report gives the user a generic error
            // dialog and writes the exception text to the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after success and failure alike, so the dialog is released whatever happened above.
        progress.dispose();
    }

    /**
     * Returns one Tabela per fonte group, sorted by label. For each group code it adds the base
     * code and every detailed code that the CASE folds into it, with one query per code and per
     * amount. A row for 212 therefore costs 14 queries, or 28 when a period label switches on the
     * totals.
     */
    public List<Tabela> getDados() {

        List<Tabela> lista = new ArrayList<>();
        String sql = null;

        // The CASE folds detailed DALLELIX codes into the health group codes. It reads characters 2
        // to 4 of FONTE_RECURSO_DALLELIX, so a code whose characters 2 to 4 are "600" is listed as
        // "212". A code not in the list passes through as its own three characters. DISTINCT
        // leaves one row per resulting group, and each group's amounts are then summed code by
        // code in the loop below.
        sql = "SELECT DISTINCT CASE SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3)\n"
                + "	WHEN '500' THEN '211'\n"
                + "	WHEN '501' THEN '211'\n"
                + "	WHEN '214' THEN '212'\n"
                + "	WHEN '215' THEN '212'\n"
                + "	WHEN '600' THEN '212'\n"
                + "	WHEN '601' THEN '212'\n"
                + "	WHEN '602' THEN '212'\n"
                + "	WHEN '603' THEN '212'\n"
                + "	WHEN '621' THEN '213'\n"
                + "	WHEN '631' THEN '220'\n"
                + "	WHEN '632' THEN '220'\n"
                + "	WHEN '633' THEN '220'\n"
                + "	WHEN '634' THEN '230'\n"
                + "	WHEN '635' THEN '240'\n"
                + "	WHEN '636' THEN '240'\n"
                + "	WHEN '659' THEN '290'\n"
                + "	WHEN '899' THEN '001'\n"
                + "	ELSE SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) END AS RECURSO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE FH.ID_ORGAO IN (" + where + ") AND FH.ID_EXERCICIO = " + ano + "\n"
                + "AND F.ID_FUNCAO = '10'\n"
                + "ORDER BY 1";

        // The row count is read before iterating, so the progress maximum equals the number of
        // groups.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        int registro = qry.getRowCount();
        progress.setMaxProgress(registro);
        int i = 0;

        while (qry.next()) {

            Tabela tab = new Tabela();
            // The bar shows how many groups are done, starting at 0 for the first group.
            progress.setProgress(i);
            // The sums start at zero for each group so that every += adds only that code's amount.
            Double vl_processado = 0d;
            Double vln_processado = 0d;
            Double total_processado = 0d;
            Double total_Nprocessado = 0d;

            // Only non-empty group codes produce a row; the CASE yields NULL where the fonte is
            // null, and such rows end in the else at the bottom.
            if (qry.getString(1) != null && !qry.getString(1).isEmpty()) {

                // The code lists in these branches must mirror the CASE in the SQL above. A
                // detailed code added to the CASE but not here would still create its group row,
                // but that row's amounts would leave the code out.
                if ("212".equalsIgnoreCase(qry.getString(1))) {

                    // The label is the group code, a space and its description, such as "212
                    // Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo
                    // Federal"; sorting later relies on the code coming first.
                    tab.setFonte_recurso("212" + " " + mapFonteRecurso.get("212"));
                    // The processed amount is the sum over 212 and the six codes folded into it.
                    // If getProcessado gives 100.0 for 212, 50.0 for 600 and 0 for the rest, the
                    // row shows 150.0.
                    vl_processado += getProcessado("212");
                    vl_processado += getProcessado("214");
                    vl_processado += getProcessado("215");
                    vl_processado += getProcessado("600");
                    vl_processado += getProcessado("601");
                    vl_processado += getProcessado("602");
                    vl_processado += getProcessado("603");
                    tab.setRp_processado(vl_processado);

                    vln_processado += getNaoProcessado("212");
                    vln_processado += getNaoProcessado("214");
                    vln_processado += getNaoProcessado("215");
                    vln_processado += getNaoProcessado("600");
                    vln_processado += getNaoProcessado("601");
                    vln_processado += getNaoProcessado("602");
                    vln_processado += getNaoProcessado("603");
                    tab.setRpn_processado(vln_processado);

                    // Totals are filled only for period reports; on whole-year reports rp_totalPNP
                    // stays null.
                    if (bimestre != null) {
                        total_processado += getTotalP("212");
                        total_processado += getTotalP("214");
                        total_processado += getTotalP("215");
                        total_processado += getTotalP("600");
                        total_processado += getTotalP("601");
                        total_processado += getTotalP("602");
                        total_processado += getTotalP("603");

                        total_Nprocessado += getTotalNP("212");
                        total_Nprocessado += getTotalNP("214");
                        total_Nprocessado += getTotalNP("215");
                        total_Nprocessado += getTotalNP("600");
                        total_Nprocessado += getTotalNP("601");
                        total_Nprocessado += getTotalNP("602");
                        total_Nprocessado += getTotalNP("603");

                        // The total column adds the period non-processed and processed totals, for
                        // example 40.0 + 150.0 = 190.0.
                        Double totalPN = total_Nprocessado + total_processado;
                        tab.setRp_totalPNP(totalPN);
                    }

                    lista.add(tab);
                } else if ("211".equalsIgnoreCase(qry.getString(1))) {
                    // Same pattern as 212, with 500 and 501 folded into group 211.
                    tab.setFonte_recurso("211" + " " + mapFonteRecurso.get("211"));
                    vl_processado += getProcessado("211");
                    vl_processado += getProcessado("500");
                    vl_processado += getProcessado("501");
                    tab.setRp_processado(vl_processado);

                    vln_processado += getNaoProcessado("211");
                    vln_processado += getNaoProcessado("500");
                    vln_processado += getNaoProcessado("501");
                    tab.setRpn_processado(vln_processado);

                    if (bimestre != null) {
                        total_processado += getTotalP("211");
                        total_processado += getTotalP("500");
                        total_processado += getTotalP("501");

                        total_Nprocessado += getTotalNP("211");
                        total_Nprocessado += getTotalNP("500");
                        total_Nprocessado += getTotalNP("501");

                        Double totalPN = total_Nprocessado + total_processado;
                        tab.setRp_totalPNP(totalPN);
                    }
                    lista.add(tab);
                } else if ("213".equalsIgnoreCase(qry.getString(1))) {
                    // Same pattern, with only 621 folded into group 213.
                    tab.setFonte_recurso("213" + " " + mapFonteRecurso.get("213"));
                    vl_processado += getProcessado("213");
                    vl_processado += getProcessado("621");
                    tab.setRp_processado(vl_processado);

                    vln_processado += getNaoProcessado("213");
                    vln_processado += getNaoProcessado("621");
                    tab.setRpn_processado(vln_processado);

                    if (bimestre != null) {
                        total_processado += getTotalP("213");
                        total_processado += getTotalP("621");

                        total_Nprocessado += getTotalNP("213");
                        total_Nprocessado += getTotalNP("621");

                        Double totalPN = total_Nprocessado + total_processado;
                        tab.setRp_totalPNP(totalPN);
                    }
                    lista.add(tab);
                } else if ("220".equalsIgnoreCase(qry.getString(1))) {
                    // Same pattern, with 631, 632 and 633 folded into group 220.
                    tab.setFonte_recurso("220" + " " + mapFonteRecurso.get("220"));
                    vl_processado += getProcessado("220");
                    vl_processado += getProcessado("631");
                    vl_processado += getProcessado("632");
                    vl_processado += getProcessado("633");
                    tab.setRp_processado(vl_processado);

                    vln_processado += getNaoProcessado("220");
                    vln_processado += getNaoProcessado("631");
                    vln_processado += getNaoProcessado("632");
                    vln_processado += getNaoProcessado("633");
                    tab.setRpn_processado(vln_processado);

                    if (bimestre != null) {
                        total_processado += getTotalP("220");
                        total_processado += getTotalP("631");
                        total_processado += getTotalP("632");
                        total_processado += getTotalP("633");

                        total_Nprocessado += getTotalNP("220");
                        total_Nprocessado += getTotalNP("631");
                        total_Nprocessado += getTotalNP("632");
                        total_Nprocessado += getTotalNP("633");

                        Double totalPN = total_Nprocessado + total_processado;
                        tab.setRp_totalPNP(totalPN);
                    }
                    lista.add(tab);
                } else if ("230".equalsIgnoreCase(qry.getString(1))) {
                    // Same pattern, with 634 folded into group 230.
                    tab.setFonte_recurso("230" + " " + mapFonteRecurso.get("230"));
                    vl_processado += getProcessado("230");
                    vl_processado += getProcessado("634");
                    tab.setRp_processado(vl_processado);

                    vln_processado += getNaoProcessado("230");
                    vln_processado += getNaoProcessado("634");
                    tab.setRpn_processado(vln_processado);

                    if (bimestre != null) {
                        total_processado += getTotalP("230");
                        total_processado += getTotalP("634");

                        total_Nprocessado += getTotalNP("230");
                        total_Nprocessado += getTotalNP("634");

                        Double totalPN = total_Nprocessado + total_processado;
                        tab.setRp_totalPNP(totalPN);
                    }
                    lista.add(tab);
                } else if ("240".equalsIgnoreCase(qry.getString(1))) {
                    // Same pattern, with 635 and 636 folded into group 240.
                    tab.setFonte_recurso("240" + " " + mapFonteRecurso.get("240"));
                    vl_processado += getProcessado("240");
                    vl_processado += getProcessado("635");
                    vl_processado += getProcessado("636");
                    tab.setRp_processado(vl_processado);

                    vln_processado += getNaoProcessado("240");
                    vln_processado += getNaoProcessado("635");
                    vln_processado += getNaoProcessado("636");
                    tab.setRpn_processado(vln_processado);

                    if (bimestre != null) {
                        total_processado += getTotalP("240");
                        total_processado += getTotalP("635");
                        total_processado += getTotalP("636");

                        total_Nprocessado += getTotalNP("240");
                        total_Nprocessado += getTotalNP("635");
                        total_Nprocessado += getTotalNP("636");

                        Double totalPN = total_Nprocessado + total_processado;
                        tab.setRp_totalPNP(totalPN);
                    }
                    lista.add(tab);
                } else if ("290".equalsIgnoreCase(qry.getString(1))) {
                    // Same pattern, with 659 folded into group 290.
                    tab.setFonte_recurso("290" + " " + mapFonteRecurso.get("290"));
                    vl_processado += getProcessado("290");
                    vl_processado += getProcessado("659");
                    tab.setRp_processado(vl_processado);

                    vln_processado += getNaoProcessado("290");
                    vln_processado += getNaoProcessado("659");
                    tab.setRpn_processado(vln_processado);

                    if (bimestre != null) {
                        total_processado += getTotalP("290");
                        total_processado += getTotalP("659");

                        total_Nprocessado += getTotalNP("290");
                        total_Nprocessado += getTotalNP("659");

                        Double totalPN = total_Nprocessado + total_processado;
                        tab.setRp_totalPNP(totalPN);
                    }
                    lista.add(tab);
                } else if ("001".equalsIgnoreCase(qry.getString(1))) {
                    // Same pattern, with 899 folded into group 001.
                    tab.setFonte_recurso("001" + " " + mapFonteRecurso.get("001"));
                    vl_processado += getProcessado("001");
                    vl_processado += getProcessado("899");
                    tab.setRp_processado(vl_processado);

                    vln_processado += getNaoProcessado("001");
                    vln_processado += getNaoProcessado("899");
                    tab.setRpn_processado(vln_processado);

                    if (bimestre != null) {
                        total_processado += getTotalP("001");
                        total_processado += getTotalP("899");

                        total_Nprocessado += getTotalNP("001");
                        total_Nprocessado += getTotalNP("899");

                        Double totalPN = total_Nprocessado + total_processado;
                        tab.setRp_totalPNP(totalPN);
                    }
                    lista.add(tab);
                } else {
                    // A code that the CASE passes through unchanged has no folded codes, so each
                    // amount is one query for that code alone. A code absent from mapFonteRecurso
                    // gets a label ending in the word null, because string concatenation renders
                    // the missing map value that way.
                    tab.setFonte_recurso(qry.getString(1) + " " + mapFonteRecurso.get(qry.getString(1)));
                    vl_processado = getProcessado(qry.getString(1));
                    tab.setRp_processado(vl_processado);
                    vln_processado = getNaoProcessado(qry.getString(1));
                    tab.setRpn_processado(vln_processado);
                    if (qry.getString(1) == null || qry.getString(1).isEmpty() && vln_processado == 0) {
                        continue;
                    } else {

                        // As in the grouped branches, totals are only filled when a period label
                        // is set.
                        if (bimestre != null) {
                            total_processado = getTotalP(qry.getString(1));
                            total_Nprocessado = getTotalNP(qry.getString(1));
                            Double totalPN = total_Nprocessado + total_processado;
                            tab.setRp_totalPNP(totalPN);
                        }
                        lista.add(tab);
                    }
                }

            } else {
                // A group with a null or empty code gets a label but is not added to the list, so
                // fichas without a fonte do not appear in the report.
                tab.setFonte_recurso("SEM FONTE DE RECURSO PREENCHIDO");
            }

            // The counter feeds setProgress for the next group.
            i++;
        }

        // Sorts by the whole label string. Labels start with the three-digit code, so "001 ..."
        // comes before "211 ..." and the order follows the codes. Every added row has its label
        // set first, so compareTo never meets a null label.
        Collections.sort(lista, new Comparator() {
            public int compare(Object o1, Object o2) {
                Tabela rec1 = (Tabela) o1;
                Tabela rec2 = (Tabela) o2;
                return rec1.getFonte_recurso().compareTo(rec2.getFonte_recurso());
            }
        });

        return lista;
    }

    /**
     * Loads the descriptions of the three-digit fonte codes. A group gets its description only if
     * its key here matches the code that the CASE in getDados emits.
     */
    private void preencheMap() {
        mapFonteRecurso.put("001", "Recursos Ordinários");
        mapFonteRecurso.put("090", "Outros Recursos Não Vinculados");
        mapFonteRecurso.put("111", "Receitas de Impostos e de Transferência de Impostos - Educação");
        mapFonteRecurso.put("112", "Transferências do FUNDEB 60%");
        mapFonteRecurso.put("113", "Transferências do FUNDEB 40%");
        mapFonteRecurso.put("114", "Transferências do FUNDEB 60% ? Complementação da União");
        mapFonteRecurso.put("115", "Transferências do FUNDEB 40% ? Complementação da União");
        mapFonteRecurso.put("120", "Transferência do Salário-Educação");
        mapFonteRecurso.put("121", "Transferências de Recursos do FNDE Referentes ao Programa Dinheiro Direto na Escola (PDDE)");
        mapFonteRecurso.put("122", "Transferências de Recursos do FNDE Referentes ao Programa Nacional de Alimentação Escolar (PNAE)");
        mapFonteRecurso.put("123", "Transferências de Recursos do FNDE Referentes ao Programa Nacional de Apoio ao Transporte Escolar (PNATE)");
        mapFonteRecurso.put("124", "Outras Transferências de Recursos do FNDE");
        mapFonteRecurso.put("125", "Transferências de Convênios - Educação");
        mapFonteRecurso.put("130", "Operações de Crédito Vinculadas à Educação");
        mapFonteRecurso.put("140", "Royalties do Petróleo destinados à Educação");
        mapFonteRecurso.put("190", "Outros Recursos Destinados à Educação");
        mapFonteRecurso.put("211", "Receitas de Impostos e de Transferência de Impostos - Saúde");
        mapFonteRecurso.put("212", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Federal");
        mapFonteRecurso.put("213", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Estadual");
        mapFonteRecurso.put("220", "Transferências de Convênios destinadas à Saúde");
        mapFonteRecurso.put("230", "Operações de Crédito vinculadas à Saúde");
        mapFonteRecurso.put("240", "Royalties do Petróleo destinados à Saúde");
        mapFonteRecurso.put("290", "Outros Recursos Destinados à Saúde");
        mapFonteRecurso.put("311", "Transferência de Recursos do Fundo Nacional de Assistência Social - FNAS");
        mapFonteRecurso.put("312", "Transferências de Convênios - Assistência Social");
        mapFonteRecurso.put("390", "Outros Recursos Destinados à Assistência Social");
        mapFonteRecurso.put("410", "Recursos destinados ao RPPS - Plano Previdenciário");
        mapFonteRecurso.put("420", "Recursos destinados ao RPPS - Plano Financeiro");
        mapFonteRecurso.put("450", "Recursos destinados ao RGPS");
        mapFonteRecurso.put("910", "Recursos próprios dos consórcios");
        mapFonteRecurso.put("920", "Recursos de Operações de Crédito");
        mapFonteRecurso.put("930", "Recursos de Alienação de Bens/Ativos");
        mapFonteRecurso.put("940", "Outras vinculações de transferências");
        mapFonteRecurso.put("950", "Outras vinculações de taxas e contribuições");
        mapFonteRecurso.put("970", "Recursos extraorçamentários");
        mapFonteRecurso.put("980", "Recursos não classificados ? a classificar");
        mapFonteRecurso.put("990", "Outras Destinações Vinculadas de Recursos");
    }

    /**
     * This returns the processed restos a pagar total for one fonte code, matched against
     * characters 2 to 4 of FONTE_RECURSO_DALLELIX. A null or empty code selects fichas whose fonte
     * is null instead. tipo and whether bimestre is set decide which query runs.
     */
    public double getProcessado(String fonte_recurso) {
        String sql = "";

        // Whole-year cancelled query: the ternaries below see a null bimestre, so the filter is
        // EMP.ID_EXERCICIO = ano and no month limit is added.
        if (tipo == 1 && bimestre == null) {
            // This local where hides the field, so the orgão list below has to be read as
            // this.where. The clause keeps event items whose debit or credit account is one of the
            // listed plan ids.
            String where = "\n"
                    + "and ((PD.id_plano in ('632910000','632990000','632910100','632910200') OR PC.id_plano in ('632910000','632990000','632910100','632910200'))\n"
                    + ")\n";

            // The summed variation is negated, so a stored sum of -250.0 comes out as 250.0. Only
            // empenhos of type EMR whose ficha's parent função is 10 are counted.
            sql = "select SUM(V.VALOR) * -1 from contabil_variacao   v\n"
                    + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                    + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                    + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                    + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                    + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                    + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                    + "where " + ((bimestre == null) ? "EMP.ID_EXERCICIO" : "V.ID_EXERCICIO") + " = " + ano
                    + " AND EMP.ID_ORGAO in (" + this.where + ")\n"
                    + "and emp.tipo_despesa = 'EMR' and fu.id_funcao = 10"
                    + ((bimestre == null) ? "" : "\nAND EXTRACT(MONTH FROM V.DATA) <= " + bim2)
                    + where
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        } else if (tipo == 1 && bimestre != null) {

            String ano_escolhido = ano == Global.exercicio ? "WHERE EMP.ID_EXERCICIO <= " + Global.exercicio
                    : "WHERE EMP.ID_EXERCICIO = " + ano;

            // Same account filter as the whole-year branch; it also hides the field where.
            String where = "\n"
                    + "and ((PD.id_plano in ('632910000','632990000','632910100','632910200') OR PC.id_plano in ('632910000','632990000','632910100','632910200'))\n"
                    + ")\n";

            // Period cancelled query: variations dated in year ano within months bim1 to bim2,
            // both inclusive.
            sql = "select SUM(V.VALOR) * -1 from contabil_variacao v\n"
                    + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                    + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                    + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                    + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                    + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                    + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                    + "\n"
                    + "AND EMP.ID_ORGAO in (" + this.where + ") \n"
                    + "AND emp.tipo_despesa = 'EMR' AND FU.id_funcao = 10 \n"
                    + "AND EXTRACT(YEAR FROM V.DATA) = " + ano + "\n"
                    + "AND EXTRACT(MONTH FROM V.DATA) >= " + bim1 + "\n"
                    + "AND EXTRACT(MONTH FROM V.DATA) <= " + bim2
                    + where
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        } else if (tipo == 2 && bimestre == null) {
            // Whole-year paid query: it sums unannulled payments of empenhos of types EMR, ERA,
            // SER and SRA from exercises before Global.exercicio. The L subquery takes MIN(DATA)
            // per empenho, so the first liquidation must fall before ano, and the payment year
            // must be ano or later. No local where exists here, so where is the field's orgão
            // list.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + where + ") AND E.ID_EXERCICIO < " + Global.exercicio + "\n"
                    + "AND P.ANULACAO = 'N'\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) < " + ano + "\n"
                    + "AND EXTRACT(YEAR FROM P.DATA) >=" + ano
                    + ((bimestre == null) ? "" : "\nAND EXTRACT(MONTH FROM P.DATA) <= " + bim2)
                    + "\nAND FU.ID_FUNCAO = '10'"
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX is null ");

        }

        // This is a separate if rather than part of the chain above. No earlier branch handles
        // tipo 2 with a period label, so it never overwrites a query built above.
        if (tipo == 2 && bimestre != null) {
            // Period paid query: payments within months bim1 to bim2 of year ano for empenhos
            // first liquidated before ano. Unlike the whole-year branch, it puts no limit on the
            // empenho exercise.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO IN (" + where + ") \n"
                    + "AND P.ANULACAO = 'N' \n"
                    + "AND EXTRACT(YEAR FROM L.DATA) < " + ano + "\n"
                    + "AND EXTRACT(YEAR FROM P.DATA) = " + ano + "\n"
                    + "AND EXTRACT(MONTH FROM P.DATA) >= " + bim1 + "\n"
                    + "AND EXTRACT(MONTH FROM P.DATA) <= " + bim2 + "\n"
                    + "AND FU.ID_FUNCAO = '10'"
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX IS NULL ");

        }
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Each generated statement is written to standard output before the result is read.
        System.out.println(sql);
        // Returns the first column of the first row, or 0 when the query returns no row.
        return qry.next() ? qry.getDouble(1) : 0d;
    }

    /**
     * Counterpart of getProcessado for the non-processed amount, with the same rule for a null or
     * empty code. For tipo 1 it filters on the 631 plan accounts instead of the 632 ones. For tipo
     * 2 with a period label, a payment counts here when the empenho was liquidated during ano, and
     * in getProcessado when its first liquidation came before ano.
     */
    public double getNaoProcessado(String fonte_recurso) {
        String sql = "";

        // Apart from the account list, this whole-year branch builds the same query as
        // getProcessado, and its local where again hides the field.
        if (tipo == 1 && bimestre == null) {
            String where = "\n"
                    + "and ((PD.id_plano in ('631910000','631990000') or PC.id_plano in ('631910000','631990000'))\n"
                    + ")\n";
            // The sum is negated as in getProcessado, turning a stored -80.0 into 80.0.
            sql = "select SUM(V.VALOR) * -1 from contabil_variacao   v\n"
                    + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                    + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                    + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                    + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                    + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                    + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                    + "where " + ((bimestre == null) ? "EMP.ID_EXERCICIO" : "V.ID_EXERCICIO") + " = " + ano
                    + " AND EMP.ID_ORGAO in (" + this.where + ")\n"
                    + "and emp.tipo_despesa = 'EMR'    and fu.id_funcao = 10"
                    + ((bimestre == null) ? "" : "\nAND EXTRACT(MONTH FROM V.DATA) <= " + bim2)
                    + where
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        } else if (tipo == 1 && bimestre != null) {

            String ano_escolhido = ano == Global.exercicio ? "WHERE EMP.ID_EXERCICIO <= " + Global.exercicio
                    : "WHERE EMP.ID_EXERCICIO = " + ano;

            String where = "\n"
                    + "and ((PD.id_plano in ( '631910000', '631990000') or PC.id_plano in ('631910000', '631990000'))\n"
                    + ")\n";

            // Period cancelled query: unlike the getProcessado version, it compares the variation
            // year with Global.exercicio instead of ano, still within months bim1 to bim2.
            sql = "select SUM(V.VALOR) * -1 from contabil_variacao v\n"
                    + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                    + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                    + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                    + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                    + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                    + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                    + "\n"
                    + "AND EMP.ID_ORGAO in (" + this.where + ") \n"
                    + "AND emp.tipo_despesa = 'EMR' AND fu.id_funcao = 10 \n"
                    + "AND EXTRACT(YEAR FROM V.DATA) = " + Global.exercicio + "\n"
                    + "AND EXTRACT(MONTH FROM V.DATA) >= " + bim1 + "\n"
                    + "AND EXTRACT(MONTH FROM V.DATA) <= " + bim2
                    + where
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        } else if (tipo == 2 && bimestre == null) {
            // Whole-year paid query: all unannulled payments dated in year ano for empenhos from
            // exercises before Global.exercicio, with no test on the liquidation date.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + where + ") AND E.ID_EXERCICIO < " + Global.exercicio + "\n"
                    + "AND P.ANULACAO = 'N'\n"
                    + "AND EXTRACT(YEAR FROM P.DATA) =" + ano
                    + ((bimestre == null) ? "" : "\nAND EXTRACT(MONTH FROM E.DATA) <= " + bim2)
                    + "\nAND FU.ID_FUNCAO = '10'"
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX is null ");
        } else if (tipo == 2 && bimestre != null) {

            String ano_escolhido = ano == Global.exercicio ? "\nAND E.ID_EXERCICIO <= " + ano
                    : "\nAND E.ID_EXERCICIO = " + ano;

            // The L subquery groups by empenho and liquidation year, giving the earliest
            // liquidation within each year. The = ano test then keeps empenhos liquidated at some
            // point during ano, even when they were first liquidated in an earlier year.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO, EXTRACT(YEAR FROM DATA)) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO \n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + where + ") \n"
                    + "AND P.ANULACAO = 'N' \n"
                    + "AND EXTRACT(YEAR FROM L.DATA) = " + ano + "\n"
                    + "AND EXTRACT(YEAR FROM P.DATA) = " + ano + "\n"
                    + "AND EXTRACT(MONTH FROM P.DATA) >= " + bim1 + "\n"
                    + "AND EXTRACT(MONTH FROM P.DATA) <= " + bim2 + "\n"
                    + "AND FU.ID_FUNCAO = '10'"
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX is null ");
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Returns the first column of the first row, or 0 when the query returns no row.
        return qry.next() ? qry.getDouble(1) : 0d;
    }

    /**
     * Period total of processed restos for one code, read from months bim1 to bim2 of
     * Global.exercicio instead of ano. Only the period cases build a query, which matches getDados
     * calling this method only when bimestre is set.
     */
    public double getTotalP(String fonte_recurso) {
        String sql = "";

        // Cancelled total: EMR empenhos from any exercise up to Global.exercicio whose variation
        // falls in those months, filtered on the 632 accounts.
        if (tipo == 1 && bimestre != null) {
            String where = "\n"
                    + "and ((PD.id_plano in ('632910000','632990000','632910100','632910200') OR PC.id_plano in ('632910000','632990000','632910100','632910200'))\n"
                    + ")\n";
            sql = "select SUM(V.VALOR) * -1 from contabil_variacao v\n"
                    + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                    + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                    + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                    + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                    + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                    + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                    + "WHERE EMP.ID_EXERCICIO <= " + Global.exercicio + "\n"
                    + "AND EMP.ID_ORGAO in (" + this.where + ") \n"
                    + "AND emp.tipo_despesa = 'EMR' AND FU.id_funcao = 10 \n"
                    + "AND EXTRACT(YEAR FROM V.DATA) = " + Global.exercicio + "\n"
                    + "AND EXTRACT(MONTH FROM V.DATA) >= " + bim1 + "\n"
                    + "AND EXTRACT(MONTH FROM V.DATA) <= " + bim2
                    + where
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        } else if (tipo == 2 && bimestre != null) {
            // Paid total: empenhos from exercises before Global.exercicio, first liquidated before
            // that year and paid within its months bim1 to bim2.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + where + ") AND E.ID_EXERCICIO < " + Global.exercicio + "\n"
                    + "AND P.ANULACAO = 'N' \n"
                    + "AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio + "\n"
                    + "AND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio + "\n"
                    + "AND EXTRACT(MONTH FROM P.DATA) >= " + bim1 + "\n"
                    + "AND EXTRACT(MONTH FROM P.DATA) <= " + bim2 + "\n"
                    + "AND FU.ID_FUNCAO = '10'"
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX IS NULL ");

        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Returns the first column of the first row, or 0 when the query returns no row.
        return qry.next() ? qry.getDouble(1) : 0d;
    }

    /**
     * Non-processed counterpart of getTotalP, using the same Global.exercicio month window and,
     * like it, called by getDados only when bimestre is set.
     */
    public double getTotalNP(String fonte_recurso) {
        String sql = "";

        // Cancelled total filtered on the 631 accounts, otherwise built like the one in getTotalP.
        if (tipo == 1 && bimestre != null) {
            String where = "\n"
                    + "and ((PD.id_plano in ('631910000', '631990000') or PC.id_plano in ('631910000', '631990000'))\n"
                    + ")\n";
            sql = "select SUM(V.VALOR) * -1 from contabil_variacao v\n"
                    + "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n"
                    + "inner join contabil_evento_item i on e.id_evento = i.id_evento\n"
                    + "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n"
                    + "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n"
                    + "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n"
                    + "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n"
                    + "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n"
                    + "WHERE EMP.ID_EXERCICIO <= " + Global.exercicio + "\n"
                    + "AND EMP.ID_ORGAO in (" + this.where + ") \n"
                    + "AND emp.tipo_despesa = 'EMR' AND fu.id_funcao = 10 \n"
                    + "AND EXTRACT(YEAR FROM V.DATA) = " + Global.exercicio + "\n"
                    + "AND EXTRACT(MONTH FROM V.DATA) >= " + bim1 + "\n"
                    + "AND EXTRACT(MONTH FROM V.DATA) <= " + bim2
                    + where
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FD.FONTE_RECURSO_DALLELIX is null ");
        } else if (tipo == 2 && bimestre != null) {
            // Paid total for empenhos liquidated during Global.exercicio, with the earliest
            // liquidation taken per year as in getNaoProcessado. It also requires the empenho date
            // to be no later than that year and the payment to fall in months bim1 to bim2.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO, EXTRACT(YEAR FROM DATA)) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + where + ") \n"
                    + "AND P.ANULACAO = 'N' \n"
                    + "AND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n"
                    + "AND EXTRACT(MONTH FROM P.DATA) >= " + bim1 + "\n"
                    + "AND EXTRACT(MONTH FROM P.DATA) <= " + bim2 + "\n"
                    + "AND EXTRACT(YEAR FROM E.DATA) <= " + Global.exercicio + "\n"
                    + "AND FU.ID_FUNCAO = '10'"
                    + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND F.FONTE_RECURSO_DALLELIX is null ");

        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Returns the first column of the first row, or 0 when the query returns no row.
        return qry.next() ? qry.getDouble(1) : 0d;
    }

    /**
     * Row bean for the report: JRBeanCollectionDataSource reads each value through these getters
     * by property name, so renaming a getter changes the field name the report receives. As an
     * inner class it needs an outer instance, which getDados supplies.
     */
    public class Tabela {

        /**
         * The group code followed by a space and its description; the list is sorted on this text.
         */
        private String fonte_recurso;
        /**
         * Sum of getProcessado over the group's codes.
         */
        private Double rp_processado;
        /**
         * Sum of getNaoProcessado over the group's codes.
         */
        private Double rpn_processado;
        /**
         * Sum of the period non-processed and processed totals; null on whole-year reports, since
         * getDados sets it only when bimestre is set.
         */
        private Double rp_totalPNP;

        public String getFonte_recurso() {
            return fonte_recurso;
        }

        public void setFonte_recurso(String fonte_recurso) {
            this.fonte_recurso = fonte_recurso;
        }

        public Double getRp_processado() {
            return rp_processado;
        }

        public void setRp_processado(Double rp_processado) {
            this.rp_processado = rp_processado;
        }

        public Double getRpn_processado() {
            return rpn_processado;
        }

        public void setRpn_processado(Double rpn_processado) {
            this.rpn_processado = rpn_processado;
        }

        public Double getRp_totalPNP() {
            return rp_totalPNP;
        }

        public void setRp_totalPNP(Double rp_totalPNP) {
            this.rp_totalPNP = rp_totalPNP;
        }

    }

}
