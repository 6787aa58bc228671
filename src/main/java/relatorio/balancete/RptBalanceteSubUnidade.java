/*
 * Builds a JasperReports expense balance sheet that groups committed expenses by unit, expense
 * element and subelement, then shows it on screen or prints it. A constructor stores the filter
 * (month, exercise, organ or unit list, optional date range) and opens a progress dialog.
 * exibirRelatorio calls getRelatorio, which runs one grouped query for the rows and, for each row,
 * calls getCredito, getExercicio, getEmpenhado, getLiquidado and getPagamento to fill a Tabela
 * bean. The beans become the report data source, and header data comes from the organ and exercise
 * tables. The fields mes, periodo, individual, where and bimestral are read by every query method,
 * so setBimestral must be called before exibirRelatorio.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * One instance produces one report: the progress dialog opened in the constructor is disposed at
 * the end of exibirRelatorio, so the object is not meant to be run twice.
 */
public class RptBalanceteSubUnidade {

    /**
     * Database access used by every query method in this class.
     */
    private Acesso acesso;
    /**
     * Shown by the constructor, advanced row by row in getRelatorio, hidden before direct printing
     * and disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * Reference month, compared against EXTRACT(MONTH ...): equal for monthly values, mes-1 to mes
     * when bimestral, and less than or equal for accumulated values and credits.
     */
    private int mes;
    /**
     * Start of the date range; read only when periodo is true.
     */
    private Date data_inicial;
    private Date data_final;
    /**
     * When true, every date filter becomes a BETWEEN on data_inicial and data_final, and the
     * subtitle shows the range instead of the reference.
     */
    private Boolean periodo = false;
    /**
     * Exercise as text, concatenated straight into the row, empenho, liquidation, payment and
     * credit queries; getExercicio and the header queries use Global.exercicio instead.
     */
    private String exercicio;
    private String titulo;
    private String orgao;
    /**
     * Comma-separated list placed inside IN (...): unit ids when individual is true, organ ids
     * otherwise.
     */
    private String where;
    /**
     * True opens the filled report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Selects whether where holds unit ids (true) or organ ids (false); when true, the value
     * queries filter by the logged-in organ Global.Orgao.id.
     */
    private Boolean individual = false;
    /**
     * Widens the monthly filters to two months and changes the report column label; set only
     * through setBimestral.
     */
    private boolean bimestral = false;

    /**
     * Stores a month-based filter with no date range; the progress dialog is shown and painted at
     * once with update(getGraphics()), so it is visible before the long-running queries start on
     * the same thread.
     */
    public RptBalanceteSubUnidade(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Date-range variant: data1 and data2 are parsed from Brazilian-format strings only when
     * periodo is true; otherwise the dates stay null, which is harmless because every read of them
     * is guarded by periodo.
     */
    public RptBalanceteSubUnidade(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodo) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.periodo = periodo;

        if (this.periodo) {
            data_inicial = Util.parseBrStrToDate(data1);
            data_final = Util.parseBrStrToDate(data2);
        }

        this.where = where;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Same as the month-based constructor, but also sets individual so that where is read as a
     * list of unit ids.
     */
    public RptBalanceteSubUnidade(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, boolean individual) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.individual = individual;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Combines the individual flag with a date range; both date strings are parsed whatever
     * periodo is, but the dates are read only when periodo is true.
     */
    public RptBalanceteSubUnidade(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, boolean individual, String data1, String data2, boolean periodo) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.periodo = periodo;

        data_inicial = Util.parseBrStrToDate(data1);
        data_final = Util.parseBrStrToDate(data2);

        this.where = where;
        this.individual = individual;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the row list first, then reads organ and signature data for the header, fills the
     * compiled report and displays or prints it; the progress dialog is disposed at the end in
     * every outcome.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        // Runs all per-row queries before any header query, so the progress bar covers the slow
        // part of the work.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        EddyDataSource.Query qry;
        // The header always uses the logged-in organ Global.Orgao.id, even when where lists
        // several organs.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If this read fails, the error is only logged and orgao, cidade, estado and the crest
            // stay null, but the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The icon stays empty and the "logo" parameter is left out when the organ has no stored
        // crest bytes.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Produces the user name, " - " and today's date in Brazilian format, for example "NAME -
        // " followed by the formatted date.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();

        // Subtitulo por periodo ou por referencia
        String subtitulo = "";
        // The subtitle comes either from the date range or from titulo and exercicio joined by a
        // slash, so it matches the filter the query methods apply.
        if (periodo) {
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
        } else {
            subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
        }
        parametros.put("subtitulo", subtitulo);
        parametros.put("municipio", cidade);

        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Reads the three signature names and their job titles for the current exercise and passes
        // each pair to the report as a parameter.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal, cargo_assinal;
        assinal = qry_as.getString("ASSINATURA1");
        cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2, cargo_assina2;
        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        String assina3, cargo_assina3;
        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);

        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);

        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);
        
        // The column label follows the same bimestral flag that widens the monthly filters in
        // getEmpenhado, getLiquidado and getPagamento.
        if(bimestral) {
            parametros.put("coluna", "DO BIMESTRE");
        }
        else {
            parametros.put("coluna", "DO MÊS");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {

            // The compiled report is loaded from the classpath and filled with the parameter map
            // and the Tabela bean source.
            InputStream input = this.getClass().getResourceAsStream("/rpt/balancetesubunidade.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The second argument false keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing; printReport with false prints without
                // opening a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Returns one Tabela per subelement and unit pair, in unit, element and subelement order,
     * filled with the budget, credit, empenho, liquidation, payment and next-year budget values
     * taken from the helper queries.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        String orgaoTipo;

        // where is read as unit ids in individual mode and as organ ids otherwise; the same list
        // decides which pairs appear as rows.
        if (individual) {
            orgaoTipo = " AND U.ID_UNIDADE IN (" + where + ")";
        } else {
            orgaoTipo = " AND E.ID_ORGAO IN (" + where + ")";
        }

        // Row indexes read below: 0 subelement code, 1 subelement name, 2 subelement record id, 3
        // unit id, 4 unit name, 6 parent element code, 7 parent element name. Only empenhos of
        // type 'EMO' in the exercise create rows.
        String sql = "SELECT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, U.ID_UNIDADE, U.NOME, sum(F.VL_ORCADA), EL.ID_DESPESA, EL.NOME \n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                + "WHERE E.ID_EXERCICIO = " + exercicio
                + orgaoTipo
                + "\nAND E.TIPO_DESPESA = 'EMO' \n"
                + "group by D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, U.ID_UNIDADE, U.NOME, EL.ID_DESPESA, EL.NOME\n"
                + "ORDER BY U.ID_UNIDADE, EL.ID_DESPESA, D.ID_DESPESA";

        Vector qry = acesso.getVector(sql);
        // The maximum is size-1 so that the last index reaches it; with no rows the loop body
        // never runs and an empty list is returned.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();

            // The unit id is formatted with the "##.##.##" mask and followed by the unit name.
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            // Expense codes use the shorter mask for exercises before 2013 and the mask with an
            // extra three-digit group from 2013 on, chosen by Global.exercicio.
            if (Global.exercicio < 2013) {
                tab.setDespesa(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
                tab.setElemento(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[6])) + " " + Util.extrairStr(itm[7]));
            } else {
                tab.setDespesa(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
                tab.setElemento(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(itm[6])) + " " + Util.extrairStr(itm[7]));
            }

            // Credits are matched by the first six characters of the subelement code and the
            // budget by the first six of the parent element code, so both sum across every code
            // sharing that prefix; for example a budget of 1000 plus credits of 200 gives valor0 =
            // 1200.
            double vl_valor0 = getCredito(Util.extrairStr(itm[0]), Util.extrairStr(itm[3])); // outros creditos do exercicio
            tab.setValor0(getExercicio(Util.extrairStr(itm[6]), Util.extrairStr(itm[3]), Global.exercicio) + vl_valor0); // orcado somado aos creditos

            // The record id (index 2) selects the subelement; true gives the month or bimester
            // value and false the total accumulated up to mes. With periodo set, both calls apply
            // the same date range and return the same sum.
            double vl_valor1 = getEmpenhado(Util.extrairStr(itm[2]), true, Util.extrairStr(itm[3]));
            double vl_valor2 = getEmpenhado(Util.extrairStr(itm[2]), false, Util.extrairStr(itm[3]));
            tab.setValor1(vl_valor1);
            tab.setValor2(vl_valor2);

            double vl_valor3 = getLiquidado(Util.extrairStr(itm[2]), true, Util.extrairStr(itm[3]));
            double vl_valor4 = getLiquidado(Util.extrairStr(itm[2]), false, Util.extrairStr(itm[3]));
            tab.setValor3(vl_valor3);
            tab.setValor4(vl_valor4);

            // Accumulated empenhado minus accumulated liquidated; for example 500 - 300 gives
            // saldo1 = 200.
            double saldo1 = vl_valor2 - vl_valor4;
            tab.setSaldo1(saldo1);

            double vl_valor5 = getPagamento(Util.extrairStr(itm[2]), true, Util.extrairStr(itm[3]));
            double vl_valor6 = getPagamento(Util.extrairStr(itm[2]), false, Util.extrairStr(itm[3]));

            // Budget of the following exercise (Global.exercicio + 1) for the subelement's
            // six-character prefix in the same unit.
            double vl_valor7 = getExercicio(Util.extrairStr(itm[0]), Util.extrairStr(itm[3]), Global.exercicio + 1);
            tab.setValor5(vl_valor5);
            tab.setValor6(vl_valor6);
            // Accumulated liquidated minus accumulated paid; for example 300 - 250 gives divida =
            // 50.
            tab.setDivida(vl_valor4 - vl_valor6);

            tab.setValor7(vl_valor7);
            lista.add(tab);

        }

        return lista;
    }

    /**
     * Sums the empenho values of one subelement record in one unit. The date filter is picked in
     * this order: periodo gives the date range; otherwise mensal gives the month, or months mes-1
     * to mes when bimestral (mes 4 covers months 3 and 4); otherwise the total up to mes.
     */
    public double getEmpenhado(String id_despesa, boolean mensal, String id_executora) {
        String condicao = "";
        if (periodo) {
            condicao = " AND E.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            if (bimestral) {
                condicao = " AND EXTRACT(MONTH FROM E.DATA) BETWEEN " + (mes - 1) + " AND " + (mes);
            } else {
                condicao = " AND EXTRACT(MONTH FROM E.DATA) = " + mes;
            }
        } else {
            condicao = " AND EXTRACT(MONTH FROM E.DATA) <= " + mes;
        }

        // In individual mode where holds unit ids, so the organ filter falls back to the logged-in
        // organ; otherwise where supplies the organ list.
        String orgaoTipo;
        if (individual) {
            orgaoTipo = Util.quotarStr(Global.Orgao.id);
        } else {
            orgaoTipo = where;
        }

        // Types 'EMO' and 'EOA' are summed here, while only 'EMO' decides which rows exist in
        // getRelatorio.
        String sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                + "WHERE E.ID_EXERCICIO = " + exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + orgaoTipo + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                + "AND U.ID_UNIDADE =  " + Util.quotarStr(id_executora) + "\n"
                + "AND D.ID_REGDESPESA = " + Util.quotarStr(id_despesa)
                + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        // An aggregate with no GROUP BY returns exactly one row even when nothing matches, so
        // index 0 is always present.
        Object[] lin = (Object[]) qry.get(0);
        if (Util.extrairDouble(lin[0]) == 0) {
            System.out.println("");
        }
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same filter choice as getEmpenhado, applied to the liquidation date; the exercise is matched
     * on the year of that date rather than on an exercise column, and four empenho types are
     * included.
     */
    public double getLiquidado(String id_despesa, boolean mensal, String id_executora) {
        String condicao = "";
        if (periodo) {
            condicao = " AND L.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            if (bimestral) {
                condicao = " AND EXTRACT(MONTH FROM L.DATA) BETWEEN " + (mes - 1) + " AND " + (mes);
            } else {
                condicao = " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
            }
        } else {
            condicao = " AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }

        String orgaoTipo;
        if (individual) {
            orgaoTipo = Util.quotarStr(Global.Orgao.id);
        } else {
            orgaoTipo = where;
        }

        // Calculando o liquidado (exercicio)
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = EM.ID_FICHA AND F.ID_ORGAO = EM.ID_ORGAO AND F.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                + "WHERE EXTRACT(YEAR FROM L.DATA) = " + exercicio + "\n"
                + "AND EM.ID_ORGAO IN (" + orgaoTipo + ")\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND U.ID_UNIDADE =  " + Util.quotarStr(id_executora) + "\n"
                + "AND D.ID_REGDESPESA = " + Util.quotarStr(id_despesa)
                + condicao;

        // Single aggregate row, as in getEmpenhado.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same filter choice as getEmpenhado, applied to the payment date; the exercise is matched on
     * the payment's own exercise column, with the same four empenho types as getLiquidado.
     */
    public double getPagamento(String id_despesa, boolean mensal, String id_executora) {
        String condicao = "";
        if (periodo) {
            condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
             if (bimestral) {
                condicao = " AND EXTRACT(MONTH FROM P.DATA) BETWEEN " + (mes - 1) + " AND " + (mes);
            } else {
                condicao = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
            }
        } else {
            condicao = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        }

        String orgaoTipo;
        if (individual) {
            orgaoTipo = Util.quotarStr(Global.Orgao.id);
        } else {
            orgaoTipo = where;
        }

        String sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = EM.ID_FICHA AND F.ID_ORGAO = EM.ID_ORGAO AND F.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                + "WHERE P.ID_EXERCICIO = " + exercicio + "\n"
                + "AND EM.ID_ORGAO IN (" + orgaoTipo + ")\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND U.ID_UNIDADE =  " + Util.quotarStr(id_executora) + "\n"
                + "AND D.ID_REGDESPESA = " + Util.quotarStr(id_despesa)
                + condicao;

        // Single aggregate row, as in getEmpenhado.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    // Soma dos creditos da despesa na unidade
    public double getCredito(String id_despesa, String id_executora) {
        // Credits are always accumulated up to mes (or limited to the date range); there is no
        // monthly or bimestral option, so setBimestral has no effect here.
        String condicao = "";
        if (periodo) {
            condicao = " AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }

        String orgaoTipo;
        if (individual) {
            orgaoTipo = Util.quotarStr(Global.Orgao.id);
        } else {
            orgaoTipo = where;
        }
        // Matches by the first six characters of the expense code, so id_despesa needs at least
        // six characters or substring throws StringIndexOutOfBoundsException.
        String sql = "SELECT SUM(C.VALOR) FROM CONTABIL_CREDITO C \n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "where FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "and C.ID_EXERCICIO = " + exercicio + "\n"
                + "AND C.ID_ORGAO IN (" + orgaoTipo + ")\n"
                + "AND U.ID_UNIDADE =  " + Util.quotarStr(id_executora) + "\n"
                + "AND substring(D.ID_DESPESA from 1 for 6) = " + Util.quotarStr(id_despesa.substring(0, 6))
                + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    // Total orcado da despesa na unidade para o ano informado
    public double getExercicio(String id_despesa, String id_executora, int ano) {
        // The budget has no date filter: it sums VL_ORCADA of the matching fichas for the exercise
        // ano, which lets getRelatorio ask for both the current and the next exercise.
        String orgaoTipo;
        if (individual) {
            orgaoTipo = Util.quotarStr(Global.Orgao.id);
        } else {
            orgaoTipo = where;
        }

        // Same ficha types and six-character prefix matching as getCredito, but the exercise comes
        // from the ano argument instead of the exercicio field.
        String sql = "SELECT SUM(FH.VL_ORCADA)  FROM CONTABIL_FICHA_DESPESA FH \n"
                + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "where FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "and FH.ID_EXERCICIO = " + ano + "\n"
                + "AND FH.ID_ORGAO IN (" + orgaoTipo + ")\n"
                + "AND U.ID_UNIDADE =  " + Util.quotarStr(id_executora) + "\n"
                + "AND substring(D.ID_DESPESA from 1 for 6) = " + Util.quotarStr(id_despesa.substring(0, 6));

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Bean for one report row; JRBeanCollectionDataSource reads it through its getter names, so
     * renaming a getter breaks the matching field in the compiled report. getRelatorio sets
     * unidade, despesa, elemento, valor0 to valor7, saldo1 and divida; the other fields keep their
     * defaults.
     */
    public class Tabela {

        private int ficha;
        private String elemento;
        private String unidade;
        private String despesa;
        private double orcada;
        private double movimento;
        private double especial;
        private double recurso;
        /**
         * valor1 and valor2 hold empenhado for the month and accumulated, valor3 and valor4
         * liquidated, valor5 and valor6 paid, following the true/false pairs in getRelatorio.
         */
        private double valor1;
        private double valor2;
        private double saldo;
        private double valor3;
        private double valor4;
        /**
         * Accumulated empenhado minus accumulated liquidated, computed in getRelatorio.
         */
        private double saldo1;
        private double valor5;
        private double valor6;
        /**
         * Accumulated liquidated minus accumulated paid, computed in getRelatorio.
         */
        private double divida;
        private double valor0; // campo p/ colocar o orcado
        private double valor7; // campo p/ colocar orcamento do ano seguiente
        
        
        public int getFicha() {
            return ficha;
        }

        /**
         * @param ficha the ficha to set
         */
        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        /**
         * @return the unidade
         */
        public String getUnidade() {
            return unidade;
        }

        /**
         * @param unidade the unidade to set
         */
        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        /**
         * @return the despesa
         */
        public String getDespesa() {
            return despesa;
        }

        /**
         * @param despesa the despesa to set
         */
        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        /**
         * @return the orcada
         */
        public double getOrcada() {
            return orcada;
        }

        /**
         * @param orcada the orcada to set
         */
        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        /**
         * @return the movimento
         */
        public double getMovimento() {
            return movimento;
        }

        /**
         * @param movimento the movimento to set
         */
        public void setMovimento(double movimento) {
            this.movimento = movimento;
        }

        /**
         * @return the especial
         */
        public double getEspecial() {
            return especial;
        }

        /**
         * @param especial the especial to set
         */
        public void setEspecial(double especial) {
            this.especial = especial;
        }

        /**
         * @return the valor1
         */
        public double getValor1() {
            return valor1;
        }

        /**
         * @param valor1 the valor1 to set
         */
        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        /**
         * @return the valor2
         */
        public double getValor2() {
            return valor2;
        }

        /**
         * @param valor2 the valor2 to set
         */
        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        /**
         * @return the saldo
         */
        public double getSaldo() {
            return saldo;
        }

        /**
         * @param saldo the saldo to set
         */
        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        /**
         * @return the valor3
         */
        public double getValor3() {
            return valor3;
        }

        /**
         * @param valor3 the valor3 to set
         */
        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        /**
         * @return the valor4
         */
        public double getValor4() {
            return valor4;
        }

        /**
         * @param valor4 the valor4 to set
         */
        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        /**
         * @return the recurso
         */
        public double getRecurso() {
            return recurso;
        }

        /**
         * @param recurso the recurso to set
         */
        public void setRecurso(double recurso) {
            this.recurso = recurso;
        }

        /**
         * @return the elemento
         */
        public String getElemento() {
            return elemento;
        }

        /**
         * @param elemento the elemento to set
         */
        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        /**
         * @return the saldo1
         */
        public double getSaldo1() {
            return saldo1;
        }

        /**
         * @param saldo1 the saldo1 to set
         */
        public void setSaldo1(double saldo1) {
            this.saldo1 = saldo1;
        }

        /**
         * @return the valor5
         */
        public double getValor5() {
            return valor5;
        }

        /**
         * @param valor5 the valor5 to set
         */
        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        /**
         * @return the valor6
         */
        public double getValor6() {
            return valor6;
        }

        /**
         * @param valor6 the valor6 to set
         */
        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }

        /**
         * @return the valor0
         */
        public double getValor0() {
            return valor0;
        }

        /**
         * @param valor0 the valor0 to set
         */
        public void setValor0(double valor0) {
            this.valor0 = valor0;
        }

        /**
         * @return the valor7
         */
        public double getValor7() {
            return valor7;
        }

        /**
         * @param valor7 the valor7 to set
         */
        public void setValor7(double valor7) {
            this.valor7 = valor7;
        }

    }
    
    /**
     * Must be called before exibirRelatorio; it changes the monthly filters of the empenho,
     * liquidation and payment queries and the column label. With mes = 1 the range becomes months
     * 0 to 1, which matches only month 1.
     */
    public void setBimestral(boolean bimestral) {
        this.bimestral = bimestral;
    }
    
}
