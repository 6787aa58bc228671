/*
 * Builds a budget-execution report with one row per expense ficha, grouped by application code,
 * and shows it on screen or prints it through JasperReports. A constructor stores the filter and
 * opens a progress dialog. The filter is a month and exercise or a date range, an org id list and
 * an extra SQL clause. exibirRelatorio calls getRelatorio, which reads the ficha rows and, for
 * each one, runs the aggregate queries getMovimento, getEspecial, getEmpenhado, getLiquidada and
 * getPagamento to fill a Tabela bean. The bean list becomes the report data source. Org header,
 * signatures and subtitle go in as parameters. periodoSelecionado switches every query between
 * date-range and month filters and also picks the report template. The progress dialog is opened
 * in the constructor, advanced in getRelatorio and disposed at the end of exibirRelatorio.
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
 * Each instance carries one filter set in its fields, and every query method reads those fields
 * instead of taking them as arguments, so they must all be set before exibirRelatorio runs.
 */
public class RptBalanceteProcessadaAplicacao {

    private Acesso acesso;
    private DlgProgresso progress;
    private Date data1;
    private Date data2;
    /**
     * When true, queries filter by data1..data2 and the period template is used; the month-only
     * constructor leaves it false, and data1 and data2 stay null there.
     */
    private boolean periodoSelecionado = false;
    /**
     * Compared with EXTRACT(MONTH ...) in the queries, either as a single month (=) or as a
     * running total up to that month (<=).
     */
    private int mes;
    private String exercicio;
    private String titulo;
    /**
     * Inserted verbatim inside "IN ( ... )" as the list of org ids in the ficha query and passed
     * on to ValorContaContabil.
     */
    private String where;
    /**
     * True opens a viewer window; false sends the filled report straight to the printer without a
     * print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Appended verbatim right after the org IN clause, so it must be empty or begin with its own
     * AND.
     */
    private String and;

    /**
     * When true, paid amounts come from ValorContaContabil for account "622130400" instead of
     * getPagamento; defaults to false and is changed only through the setter.
     */
    private boolean pagtoContaContabil = false;

    /**
     * Date-range constructor: data1 and data2 arrive as Brazilian-format date strings and are
     * parsed here. The progress dialog is shown at once with a maximum of 0; getRelatorio sets the
     * real maximum once the row count is known.
     */
    public RptBalanceteProcessadaAplicacao(Dialog dlg, Acesso conexao, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodoSelecionado,String and) {

        acesso = conexao;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.periodoSelecionado = periodoSelecionado;
        this.data1 = Util.parseBrStrToDate(data1);
        this.data2 = Util.parseBrStrToDate(data2);
        this.and = and;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so it is visible before the long-running work that follows
        // on the same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Month-based constructor: periodoSelecionado stays false, so only the month filters and the
     * monthly template are used.
     */
    public RptBalanceteProcessadaAplicacao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where,String and) {

        acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.and = and;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Fetches the rows first, then the header data, then fills and shows or prints the report; the
     * progress dialog is disposed whatever the outcome of the fill.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // All per-ficha queries run here, and they drive the progress bar before any header query
        // is made.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Reads the current org's name, coat-of-arms image bytes, city and state from the first
        // returned row.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        byte[] brasao_bytes = null;

        qry.next();
        nome_orgao = qry.getString(1);
        cidade = qry.getString(3);
        estado = qry.getString(4);
        brasao_bytes = qry.getBytes(2);

        // The icon stays empty when there are no image bytes; the "logo" parameter is then not
        // added at all.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Produces "user name - current date", shown in the footer only when
        // Global.exibirUsuarioDataRelatorio is set.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        String subTitulo = "";

        // The subtitle shows either the two chosen dates or titulo and exercicio joined by a
        // slash.
        if (periodoSelecionado) {
            subTitulo = "PERIODO: " + Util.parseSqlToBrDate(data1) + " à " + Util.parseSqlToBrDate(data2);
        } else {
            subTitulo = "REFERÊNCIA:  " + titulo + "/" + exercicio;
        }

        Map parametros = new HashMap();

        parametros.put("subtitulo", subTitulo);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        if (Global.exibirUsuarioDataRelatorio) {
            parametros.put("usuario_data", usuario_data);
        } else {
            // An empty string rather than a missing key, so the template field still receives a
            // value.
            parametros.put("usuario_data", "");
        }
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature names and roles come from the row for Global.exercicio, not from the exercicio
        // field passed to the constructor; the "exercicio" parameter above uses the same global
        // value.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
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

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;

        try {
            InputStream input = null;
            // The period template and the monthly template read the same Tabela beans; in period
            // mode the monthly columns (valor1, valor3, valor5) stay at 0.
            if (this.periodoSelecionado) {
                input = this.getClass().getResourceAsStream("/rpt/balanceteprocessadaaplicacaoPeriodo.jasper");
            } else {
                input = this.getClass().getResourceAsStream("/rpt/balanceteprocessadaaplicacao.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The false argument keeps the application running when the viewer window is closed;
            // in the print branch the progress dialog is hidden first so it does not stay over the
            // print job.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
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
     * Returns one Tabela per ficha, ordered by application code and then ficha. Each row triggers
     * up to nine further queries, so run time grows with the number of fichas.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        // Result columns by index: 0 application, 1 ficha, 2 unit name, 3 expense code, 4 expense
        // name, 5 budgeted value, 6 functional code (function, subfunction and program joined,
        // then "." and project), 7 org, 8 resource name. The INNER JOIN on CONTABIL_RECURSO drops
        // fichas whose application has no resource row.
        String sql = "SELECT FH.ID_APLICACAO, FH.ID_FICHA, U.NOME, D.ID_DESPESA, D.NOME, FH.VL_ORCADA, F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, FH.ID_ORGAO, RE.NOME\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                + "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = " + Util.extrairInteiro(exercicio) + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")" + and + "\n"
                + "ORDER BY FH.ID_APLICACAO, FH.ID_FICHA";

        // The maximum is size-1 so the last index reaches it exactly. With no rows the maximum is
        // -1 and the loop body never runs.
        Vector qry = acesso.getMatrizPura(sql);
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);

            Tabela tab = new Tabela();
            // The displayed application is the masked code followed by the resource name; the
            // expense below is built the same way from its code and name.
            tab.setAplicacao(Util.mascarar("##.###.####", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[8]));
            tab.setFuncional(Util.extrairStr(itm[6]));
            int idFicha = Util.extrairInteiro(itm[1]);
            tab.setFicha(idFicha);
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            tab.setOrcada(Util.extrairDouble(itm[5]));

            // Movimento and especial both sum CONTABIL_CREDITO for the same ficha and differ only
            // in the ficha types they accept.
            double vl_movimento = getMovimento(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]), idFicha);
            double vl_especial = getEspecial(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]), idFicha);
            tab.setMovimento(vl_movimento);
            tab.setEspecial(vl_especial);
            // Available resource = budgeted + movimento + especial, e.g. 1000 + 200 + 50 = 1250.
            tab.setRecurso(Util.extrairDouble(itm[5]) + vl_movimento + vl_especial);
            // valor1 is the committed amount for the single month; in period mode it is never set
            // and stays 0.
            if (!periodoSelecionado) {
                double vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), idFicha);
                tab.setValor1(vl_valor1);
            }
            // valor2 is the committed amount accumulated up to the month, or over the date range.
            double vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), idFicha);
            tab.setValor2(vl_valor2);

            // Balance against the resource, e.g. 1250 available - 400 committed = 850.
            double saldo = Util.extrairDouble(itm[5]) + vl_movimento + vl_especial - vl_valor2;
            tab.setSaldo(saldo);

            if (!periodoSelecionado) {
                double vl_valor3 = getLiquidada(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), idFicha);
                tab.setValor3(vl_valor3);
            }
            double vl_valor4 = getLiquidada(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), idFicha);
            tab.setValor4(vl_valor4);

            // Committed but not yet liquidated, e.g. 400 - 300 = 100.
            double saldo1 = vl_valor2 - vl_valor4;
            tab.setSaldo1(saldo1);

            if (!periodoSelecionado) {
                double vl_valor5 = getPagamento(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), idFicha);
                tab.setValor5(vl_valor5);
                // With the accounting-account option on, the monthly paid value from getPagamento
                // is replaced by the ValorContaContabil result before being stored again below.
                if (pagtoContaContabil) {

                    ValorContaContabil vc = new ValorContaContabil(acesso, Util.extrairInteiro(exercicio), where, !periodoSelecionado, "622130400");
                    vl_valor5 = vc.getPagamento(mes, data1, data1, "\nAND D.ID_FICHA IN (" + idFicha + ") AND D.ID_APLICACAO IN ('" + Util.extrairStr(itm[0]) + "')", false);

                }
                tab.setValor5(vl_valor5);
            }
            if (tab.getFicha() == 690 && tab.getFuncional().contains("123610034")) {
                System.out.println("here");
            }
            // valor6 is the paid amount accumulated up to the month, or over the date range.
            double vl_valor6 = 0;
            if (pagtoContaContabil) {

                ValorContaContabil vc = new ValorContaContabil(acesso, Util.extrairInteiro(exercicio), where, !periodoSelecionado, "622130400");
                String in = "'" + Util.extrairStr(itm[0]) + "'";
                // An application code starting with "9" also matches the same code with a leading
                // "0", e.g. "9100" adds "'0100'" to the IN list.
                if (Util.extrairStr(itm[0]).substring(0, 1).equals("9")) {
                    in += ",'0" + Util.extrairStr(itm[0]).substring(1) + "'";
                }
                vl_valor6 = vc.getPagamento(mes, data1, data2, "\nAND D.ID_FICHA IN (" + idFicha + ") AND D.ID_APLICACAO IN (" + in + ")", true);
            } else {
                vl_valor6 = getPagamento(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), idFicha);
            }
            tab.setValor6(vl_valor6);
            // Liquidated but unpaid, e.g. 300 liquidated - 250 paid = 50.
            tab.setDivida(vl_valor4 - vl_valor6);
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Sums credits for ficha types O and S of one ficha, org and application within the exercise:
     * over the date range in period mode, otherwise from the start of the year up to mes. SUM
     * without GROUP BY yields exactly one row even when nothing matches, so get(0) always exists;
     * its null value goes through Util.extrairDouble.
     */
    public double getMovimento(String idAplicacao, String idOrgao, int idFicha) {
        String condicao = "";
        if (periodoSelecionado) {
            condicao = "\n AND C.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao = "\nAND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(C.VALOR) FROM CONTABIL_CREDITO C \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S') \n"
                + "AND FH.ID_FICHA = " + idFicha + "\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND C.ID_EXERCICIO = " + Util.extrairInteiro(exercicio) + "\n"
                + "AND FH.ID_APLICACAO = " + Util.quotarStr(idAplicacao) + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same query as getMovimento, but it sums credits on fichas of types E and X.
     */
    public double getEspecial(String idAplicacao, String idOrgao, int idFicha) {
        String condicao = "";
        if (periodoSelecionado) {
            condicao = "\n AND C.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao = "\nAND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(C.VALOR) FROM CONTABIL_CREDITO C \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "WHERE FH.TIPO_FICHA IN ('E', 'X') \n"
                + "AND FH.ID_FICHA = " + idFicha + "\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND C.ID_EXERCICIO = " + Util.extrairInteiro(exercicio) + "\n"
                + "AND FH.ID_APLICACAO = " + Util.quotarStr(idAplicacao) + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * mensal chooses between one month (= mes) and the running total (<= mes); in period mode both
     * choices use the same BETWEEN filter. Only commitments of types EMO and EOA are counted.
     */
    public double getEmpenhado(String idAplicacao, boolean mensal, String idOrgao, int idFicha) {
        String condicao = "";
        if (mensal) {
            if (periodoSelecionado) {
                condicao = "\n AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                condicao = "\nAND EXTRACT(MONTH FROM E.DATA) = " + mes;
            }
        } else if (periodoSelecionado) {
            condicao = "\n AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao = "\nAND EXTRACT(MONTH FROM E.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND FH.ID_FICHA = " + idFicha + "\n"
                + "AND E.ID_EXERCICIO = " + Util.extrairInteiro(exercicio) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                + "AND FH.ID_APLICACAO = " + Util.quotarStr(idAplicacao) + condicao;
        // Each call prints the built query to standard output, once or twice per ficha.
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations through their commitment row. It also requires the liquidation date's year
     * to equal the exercise, and it accepts types SEO and SOA besides EMO and EOA.
     */
    public double getLiquidada(String idAplicacao, boolean mensal, String idOrgao, int idFicha) {
        String condicao = "";
        if (mensal) {
            if (periodoSelecionado) {
                condicao = "\n AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                condicao = "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
            }
        } else if (periodoSelecionado) {
            condicao = "\n AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao = "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND FH.ID_FICHA = " + idFicha + "\n"
                + "AND E.ID_EXERCICIO = " + Util.extrairInteiro(exercicio) + "\n"
                + "AND EXTRACT(YEAR FROM L.DATA) = " + Util.extrairInteiro(exercicio) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND FH.ID_APLICACAO = " + Util.quotarStr(idAplicacao) + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums payments through their commitment row with the same type list as getLiquidada but
     * without the year check on the payment date. The mensal flag works as in getEmpenhado.
     */
    public double getPagamento(String idAplicacao, boolean mensal, String idOrgao, int idFicha) {
        String condicao = "";
        if (mensal) {
            if (periodoSelecionado) {
                condicao = "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                condicao = "\nAND EXTRACT(MONTH FROM P.DATA) = " + mes;
            }
        } else if (periodoSelecionado) {
            condicao = "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao = "\nAND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND FH.ID_FICHA = " + idFicha + "\n"
                + "AND E.ID_EXERCICIO = " + Util.extrairInteiro(exercicio) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND FH.ID_APLICACAO = " + Util.quotarStr(idAplicacao) + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Report row bean. JRBeanCollectionDataSource reads its properties through the getters, so
     * template field names must match these property names.
     */
    public class Tabela {

        private String aplicacao;
        private int ficha;
        private String funcional;
        private String despesa;
        private double orcada;
        private double movimento;
        private double especial;
        private double recurso;
        /**
         * valor1, valor3 and valor5 hold the month's committed, liquidated and paid amounts;
         * valor2, valor4 and valor6 hold the matching running totals.
         */
        private double valor1;
        private double valor2;
        private double saldo;
        private double valor3;
        private double valor4;
        private double saldo1;
        private double valor5;
        private double valor6;
        private double divida;

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }

        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public double getOrcada() {
            return orcada;
        }

        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        public double getMovimento() {
            return movimento;
        }

        public void setMovimento(double movimento) {
            this.movimento = movimento;
        }

        public double getEspecial() {
            return especial;
        }

        public void setEspecial(double especial) {
            this.especial = especial;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public double getRecurso() {
            return recurso;
        }

        public void setRecurso(double recurso) {
            this.recurso = recurso;
        }

        public String getFuncional() {
            return funcional;
        }

        public void setFuncional(String funcional) {
            this.funcional = funcional;
        }

        public double getSaldo1() {
            return saldo1;
        }

        public void setSaldo1(double saldo1) {
            this.saldo1 = saldo1;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }
    }

    public boolean isPagtoContaContabil() {
        return pagtoContaContabil;
    }

    /**
     * Must be called before exibirRelatorio, because getRelatorio reads this flag for every row.
     */
    public void setPagtoContaContabil(boolean pagtoContaContabil) {
        this.pagtoContaContabil = pagtoContaContabil;
    }

}
