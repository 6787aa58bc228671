/*
 * Builds a budget expense balance report with one row per expense ficha and fills a compiled
 * Jasper template with those rows, which are then either shown in a viewer or printed. A
 * constructor stores the filters and shows a progress dialog, and exibirRelatorio then drives the
 * whole run. It calls getRelatorio, which runs one query for the fichas and then, for each ficha,
 * several aggregate queries for credits, commitments, liquidations and payments, and packs the
 * results into Tabela beans. Header data for the organ and the signatures comes next, the template
 * is filled, and the dialog is disposed. setAnterior, setAcumulado, setPagtoContaContabil and
 * setEnviarTransp take effect only if called before exibirRelatorio.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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
 * Used once per report: build it with one of the two constructors, optionally set the flags, then
 * call exibirRelatorio. Every query method reads the shared fields exercicio, mes,
 * periodoSelecionado and the two dates.
 */
public class RptBalanceteProcessada {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Chooses between date-range filters (true) and month-number filters (false) in every query
     * method, and also picks the period template and subtitle.
     */
    private boolean periodoSelecionado = false;
    /**
     * Month number compared with EXTRACT(MONTH FROM ...) in month mode; for example, mes = 5 with
     * a cumulative query keeps January through May.
     */
    private int mes;
    /**
     * Year, concatenated unquoted into the SQL, so it must hold digits only; it is also parsed
     * with Util.extrairInteiro for the transparency upload and ValorContaContabil.
     */
    private String exercicio;
    /**
     * Shown only in the month-mode subtitle, as titulo/exercicio.
     */
    private String titulo;

    /**
     * Comma-separated organ ids placed inside IN (...) in getRelatorio and passed unchanged to
     * ValorContaContabil.
     */
    private String where;
    /**
     * True opens a JasperViewer; false prints directly without a dialog.
     */
    private Boolean ver_tela = true;
    /**
     * When true, getRelatorio fills the ValorAc fields and exibirRelatorio uses the "Anter"
     * template, unless periodoSelecionado is also true.
     */
    private Boolean anterior = false;
    /**
     * When false, the prior-month amounts (vlAc1, vlAc3, vlAc5) are added onto valor2, valor4 and
     * valor6.
     */
    private Boolean acumulado = false;
    private Date data_inicial;
    private Date data_final;
    /**
     * Only its emptiness is checked: when it is not empty, each row shows the parent unit instead
     * of the ficha's own unit.
     */
    private String and;

    // quando verdadeiro, o valor do pagamento é obtido pelos lançamentos da conta contábil 622130400
    private boolean pagtoContaContabil = false;

    // condicao do elemento
    private String condicao_elemento;

    /**
     * When true, the filled report is also stored through Funcao.inserirRelatorioTransp.
     */
    private Boolean enviarTransp = false;

    /**
     * Period-capable constructor. The two dates arrive as Brazilian-format strings and are parsed
     * here. The progress dialog is made visible right away, and update(getGraphics()) paints it
     * before the blocking queries start.
     */
    public RptBalanceteProcessada(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data_inicial, String data_final, boolean periodoSelecionado, String and, String condicao_elemento) {

        System.out.println(and);
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.periodoSelecionado = periodoSelecionado;
        this.data_inicial = Util.parseBrStrToDate(data_inicial);
        this.data_final = Util.parseBrStrToDate(data_final);
        this.and = and;
        this.condicao_elemento = condicao_elemento;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Month-mode constructor. periodoSelecionado stays false and the two dates stay null, so only
     * the month branches of the query methods run.
     */
    public RptBalanceteProcessada(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String and, boolean enviarTransp, String condicao_elemento) {

        System.out.println(and);
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.and = and;
        this.condicao_elemento = condicao_elemento;
        this.enviarTransp = enviarTransp;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Runs the report end to end. Rows are built first, which moves the progress bar, and header
     * and signature data are read afterwards. The template is then filled and the report is viewed
     * or printed. The dialog is disposed at the end.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // This is where all the per-ficha queries run; it is the slow part of the report.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Reads only the first row for the current organ, Global.Orgao.id, and not for the ids
        // listed in where.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        qry.next();
        nome_orgao = qry.getString(1);
        cidade = qry.getString(3);
        estado = qry.getString(4);
        brasao_bytes = qry.getBytes(2);

        // The coat-of-arms image is built only when the BRASAO column has bytes; otherwise the
        // "logo" parameter is left out of the map entirely.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {

            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Produces "user name - date" with today's date, and the parameter is set to an empty
        // string when Global.exibirUsuarioDataRelatorio is off.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());


        // Period mode shows the date range, and month mode shows titulo/exercicio.
        String subTitulo = "";
        if (periodoSelecionado) {
            subTitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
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
            parametros.put("usuario_data", "");
        }
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // Taken from Global.exercicio, not from the exercicio field used by the queries.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Reads the three signature names and job titles for the year from the first row of
        // EXERCICIO.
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

            // periodoSelecionado is checked before anterior, so the period template wins when both
            // are set.
            InputStream input = null;
            if (periodoSelecionado) {
                input = getClass().getResourceAsStream("/rpt/balanceteprocessadaPeriodo.jasper");
            } else if (anterior) {
                input = getClass().getResourceAsStream("/rpt/balanceteprocessadaAnter.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/balanceteprocessada.jasper");
            }

            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // Upload happens before viewing or printing, using the month field and the fixed code
            // 2.
            if (getEnviarTransp()) {
                Funcao.inserirRelatorioTransp(acesso, impressao, Util.extrairInteiro(exercicio), mes, Global.Orgao.id, 2, Global.Usuario.nome);
            }

            if (ver_tela) {

                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                // The progress dialog is hidden before printing, and printReport is called with
                // false, so the system print dialog is not shown.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs whether the try block succeeded or not, closing the dialog opened by the
        // constructor.
        progress.dispose();

    }

    /**
     * Returns one Tabela per ficha, ordered by unit and then ficha. Query columns: 0 ficha, 1 unit
     * id, 2 unit name, 3 expense id, 4 expense name, 5 budgeted value, 6 functional code, 7 organ,
     * 8 parent unit id, 9 parent unit name. Each row then triggers up to ten further queries
     * against the row's own organ.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        // The where field must be a non-empty list of organ ids; for example, "'01','02'" becomes
        // AND FH.ID_ORGAO IN ('01','02').
        String where_sql = " AND FH.ID_ORGAO IN (" + where + ")";
        // The functional code joins function, subfunction and program ids, followed by a dot and
        // the project id. All joins are LEFT, so a ficha missing a link still appears, with null
        // parts.
        String sql = "SELECT FH.ID_FICHA, FH.ID_UNIDADE, U.NOME, D.ID_DESPESA, D.NOME, FH.VL_ORCADA, F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, FH.ID_ORGAO, U2.ID_UNIDADE, U2.NOME \n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_UNIDADE U2 ON U2.ID_UNIDADE = U.ID_PARENTE AND U2.ID_ORGAO = U.ID_ORGAO AND U2.ID_EXERCICIO = U.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + where_sql;

        // condicao_elemento must not be null. It is appended unchanged, so it must begin with its
        // own AND.
        if (!condicao_elemento.equals("")) {
            sql += condicao_elemento;
        }

        // Ordering by unit keeps each unit's fichas together.
        sql += "\nORDER BY FH.ID_UNIDADE, FH.ID_FICHA";

        Vector qry = acesso.getMatrizPura(sql);
        // Maximum is size minus one because the loop index runs from 0 to size-1; with 40 fichas
        // the bar goes from 0 to 39.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {

            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();

            tab.setFicha(Util.extrairInteiro(itm[0]));
            tab.setFuncional(Util.extrairStr(itm[6]));
            // The unit id is formatted with the mask "##.##.##" and followed by its name; the next
            // block overwrites this with the parent unit (columns 8 and 9) when the and field is
            // not empty.
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[1])) + " " + Util.extrairStr(itm[2]));
            if (!and.equals("")) {
                tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[8])) + " " + Util.extrairStr(itm[9]));
            }
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            tab.setOrcada(Util.extrairDouble(itm[5]));

            // Both credit queries use the ficha's organ from column 7, not the global organ.
            double vl_movimento = getMovimento(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
            double vl_especial = getEspecial(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));

            tab.setMovimento(vl_movimento);
            tab.setEspecial(vl_especial);
            // Available resource equals budget plus ordinary credits plus special credits; for
            // example, 1000 + 200 + 50 = 1250.
            tab.setRecurso(Util.extrairDouble(itm[5]) + vl_movimento + vl_especial);
            if (tab.getFicha() == 286) {
                System.out.println("Test");
            }

            // These stay 0 unless anterior is set, so the additions below change nothing in that
            // case.
            double vlAc1 = 0;
            double vlAc3 = 0;
            double vlAc5 = 0;

            if (anterior) {
                vlAc1 = getEmpenhadoAnterior(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));
                tab.setValorAc1(vlAc1);
                vlAc3 = getLiquidadaAnterior(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));
                tab.setValorAc3(vlAc3);
                vlAc5 = getPagamentoAnterior(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));
                tab.setValorAc5(vlAc5);
            }

            // Commitments of the selected month only (mensal true); in period mode valor1 is never
            // set and stays 0.
            if (!periodoSelecionado) {
                double vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), false);
                tab.setValor1(vl_valor1);
            }

            // Commitments up to the month or up to data_final.
            double vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), true);
            tab.setValor2(vl_valor2);
            // For example, with vl_valor2 = 800 and vlAc1 = 300, valor2 becomes 1100; saldo below
            // still uses the 800.
            if (!acumulado) {
                tab.setValor2(vl_valor2 + vlAc1);
            }

            // Balance of the resource after commitments; for example, 1250 - 800 = 450.
            double saldo = ((Util.extrairDouble(itm[5]) + vl_movimento) + vl_especial) - vl_valor2;
            // With truncation to two places, adding 0.005 first rounds to the nearest cent: 10.236
            // becomes 10.241 and then 10.24, while 10.234 becomes 10.239 and then 10.23.
            saldo = Util.truncarValor(saldo + 0.005, 2);
            tab.setSaldo(saldo);

            // Liquidations of the selected month or of the date range.
            double vl_valor3 = getLiquidada(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), false);
            tab.setValor3(vl_valor3);

            // Cumulative liquidations, up to the month or up to data_final.
            double vl_valor4 = getLiquidada(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), true);
            tab.setValor4(vl_valor4);
            if (!acumulado) {
                tab.setValor4(vl_valor4 + vlAc3);
            }

            // Amount committed but not yet liquidated; for example, 800 - 500 = 300, rounded as
            // for saldo.
            double saldo1 = vl_valor2 - vl_valor4;
            saldo1 = Util.truncarValor(saldo1 + 0.005, 2);
            tab.setSaldo1(saldo1);

            double vl_valor6 = 0;
            // A new ValorContaContabil is created for every row and filtered to this ficha. Its
            // two calls differ only in the last flag, and they feed valor5 and valor6
            // respectively.
            if (pagtoContaContabil) {
                ValorContaContabil vc = new ValorContaContabil(acesso, Util.extrairInteiro(exercicio), where, !periodoSelecionado, "622130400");
                double vl_valor5 = vc.getPagamento(mes, data_inicial, data_final, "\nAND D.ID_FICHA IN (" + Util.extrairStr(itm[0]) + ")", false);
                tab.setValor5(vl_valor5);
                vl_valor6 = vc.getPagamento(mes, data_inicial, data_final, "\nAND D.ID_FICHA IN (" + Util.extrairStr(itm[0]) + ")", true);
                tab.setValor6(vl_valor6);
            } else {
                // Same pairing as for liquidations: payments of the month or the range go in
                // valor5, and cumulative payments go in valor6.
                double vl_valor5 = getPagamento(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), false);
                tab.setValor5(vl_valor5);
                vl_valor6 = getPagamento(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), true);
                tab.setValor6(vl_valor6);
            }
            if (!acumulado) {
                tab.setValor6(vl_valor6 + vlAc5);
            }
            // Liquidated but unpaid, from the values before any prior-month additions; for
            // example, 500 - 350 = 150.
            tab.setDivida(vl_valor4 - vl_valor6);

            lista.add(tab);
        }

        return lista;

    }

    /**
     * Sums credits only for fichas of type O or S; getEspecial does the same for types E and X,
     * and getRelatorio adds the two onto the budget. Month mode keeps months up to mes, and period
     * mode keeps the date range. An aggregate without GROUP BY always returns exactly one row, so
     * get(0) exists even when nothing matches.
     */
    public double getMovimento(String idFicha, String idOrgao) {
        String condicao = "";
        if (periodoSelecionado) {
            condicao = " AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }
        String sql = "SELECT SUM(C.VALOR) "
                + " FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
                + " WHERE FH.TIPO_FICHA IN ('O', 'S') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + exercicio
                + " AND C.ID_FICHA = " + idFicha
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Counterpart of getMovimento for special credits (ficha types E and X), with the same date
     * handling and the same single aggregate row.
     */
    public double getEspecial(String idFicha, String idOrgao) {
        String condicao = "";
        if (periodoSelecionado) {
            condicao = " AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }
        String sql = "SELECT SUM(C.VALOR) "
                + " FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
                + " WHERE FH.TIPO_FICHA IN ('E', 'X') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + exercicio + " AND C.ID_FICHA = " + idFicha
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums commitments of type EMO or EOA. Period mode: mensal gives the range, and otherwise
     * everything up to data_final. Month mode: mensal gives exactly mes, acumulado overrides it
     * with up to mes, and with both false there is no date filter. The acumulado parameter shadows
     * the field of the same name.
     */
    public double getEmpenhado(String idFicha, boolean mensal, String idOrgao, boolean acumulado) {

        String condicao = "";
        if (periodoSelecionado) {

            if (mensal) {
                condicao = "\n AND DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
            } else {
                condicao = "\n AND DATA <= " + Util.parseSqlDate(data_final);
            }

        } else {
            if (mensal) {
                condicao = "\nAND EXTRACT(MONTH FROM DATA) = " + mes;
            }
            if (acumulado) {
                condicao = "\nAND EXTRACT(MONTH FROM DATA) <= " + mes;
            }
        }

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND ID_EXERCICIO = " + exercicio + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_FICHA = " + idFicha
                + condicao;
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Commitments dated before the reference. In month mode, mes = 3 keeps January and February;
     * in period mode the cutoff is data_final.
     */
    public double getEmpenhadoAnterior(String idFicha, boolean mensal, String idOrgao) {

        String condicao = "";
        if (periodoSelecionado) {

            condicao = "\n AND DATA < " + Util.parseSqlDate(data_final);

        } else {
            condicao = "\nAND EXTRACT(MONTH FROM DATA) < " + mes;
        }

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND ID_EXERCICIO = " + exercicio + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_FICHA = " + idFicha
                + condicao;
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Liquidations joined to their commitments, using the same date rules as getEmpenhado. It also
     * accepts types SEO and SOA, and keeps only liquidations dated in the year exercicio.
     */
    public double getLiquidada(String idFicha, boolean mensal, String idOrgao, boolean acumulado) {

        String condicao = "";
        if (periodoSelecionado) {

            if (mensal) {
                condicao = "\n AND l.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
            } else {
                condicao = "\n AND l.DATA <= " + Util.parseSqlDate(data_final);
            }

        } else {
            if (mensal) {
                condicao = "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
            }
            if (acumulado) {
                condicao = "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
            }
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND E.ID_EXERCICIO = " + exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FICHA = " + idFicha
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Liquidations before the reference, using the same cutoffs as getEmpenhadoAnterior. It keeps
     * only types EMO and EOA and has no year filter on L.DATA.
     */
    public double getLiquidadaAnterior(String idFicha, boolean mensal, String idOrgao) {

        String condicao = "";
        if (periodoSelecionado) {

            condicao = "\n AND L.DATA < " + Util.parseSqlDate(data_final);

        } else {
            condicao = "\nAND EXTRACT(MONTH FROM L.DATA) < " + mes;
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND E.ID_EXERCICIO = " + exercicio + " \nAND E.TIPO_DESPESA IN ('EMO', 'EOA') AND E.ID_FICHA = " + idFicha
                + condicao;
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Payments joined to their commitments, covering types EMO, EOA, SEO and SOA, with the same
     * date rules as getEmpenhado. There is no year filter on P.DATA.
     */
    public double getPagamento(String idFicha, boolean mensal, String idOrgao, boolean acumulado) {

        String condicao = "";

        if (periodoSelecionado) {

            if (mensal) {
                condicao = "\n AND p.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
            } else {
                condicao = "\n AND p.DATA <= " + Util.parseSqlDate(data_final);
            }
        } else {
            if (mensal) {
                condicao = "\nAND EXTRACT(MONTH FROM P.DATA) = " + mes;
            }
            if (acumulado) {
                condicao = "\nAND EXTRACT(MONTH FROM P.DATA) <= " + mes;
            }
        }

        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND E.ID_EXERCICIO = " + exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FICHA = " + idFicha
                + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    // pagamento pelos lançamentos do diário: créditos menos débitos nas contas 6221304 e 85324
    private double getPagaDiario(String where_sql, String idFicha, boolean mensal, String idOrgao, boolean acumulado) {

        double credito = 0;
        double debito = 0;

        String condicao = "";

        if (mensal) {
            if (acumulado) {
                condicao = "\nAND EXTRACT(MONTH FROM P.DATA) <= " + mes;
            }
        } else {

            condicao = "\n AND p.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);

        }

        String sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + exercicio + "\n"
                + "and (substring(PC.ID_PLANO from 1 for 7) in ('6221304') or substring(PC.ID_PLANO from 1 for 5) in ('85324'))\n"
                + condicao
                + where_sql;
        System.out.println("\n --getPagaDiario: credito\n" + sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        credito = Util.extrairDouble(lin[0]);

        sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + exercicio + "\n"
                + "and (substring(pc.ID_PLANO from 1 for 7) in ('6221304') or substring(pc.ID_PLANO from 1 for 5) in ('85324'))\n"
                + condicao
                + where_sql;
        System.out.println("\n --getPagaDiario: debito\n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        debito = Util.extrairDouble(lin[0]);

        return credito - debito;
    }

    /**
     * Payments before the reference, using the same cutoffs as getEmpenhadoAnterior and only types
     * EMO and EOA.
     */
    public double getPagamentoAnterior(String idFicha, boolean mensal, String idOrgao) {

        String condicao = "";
        if (periodoSelecionado) {

            condicao = "\n AND P.DATA < " + Util.parseSqlDate(data_final);

        } else {
            condicao = "\nAND EXTRACT(MONTH FROM P.DATA) < " + mes;
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND E.ID_EXERCICIO = " + exercicio
                + " \nAND E.TIPO_DESPESA IN ('EMO', 'EOA') AND E.ID_FICHA = " + idFicha
                + condicao;
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so property names must
     * match the template's field names. As a non-static inner class, each instance keeps a
     * reference to its report.
     */
    public class Tabela {

        private int ficha;
        private String funcional;
        private String unidade;
        private String despesa;
        private double orcada;
        private double movimento;
        private double especial;
        private double recurso;
        /**
         * valor1 and valor2 hold commitments (month and cumulative), valor3 and valor4 hold
         * liquidations, valor5 and valor6 hold payments, and the ValorAc fields hold the
         * prior-month amounts that are set only when anterior is true.
         */
        private double valor1;
        private double valor2;
        private double valorAc1;
        private double valorAc3;
        private double valorAc5;
        private double saldo;
        private double valor3;
        private double valor4;
        private double saldo1;
        private double valor5;
        private double valor6;
        private double divida;

        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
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

        public double getValorAc1() {
            return valorAc1;
        }

        public void setValorAc1(double valorAc1) {
            this.valorAc1 = valorAc1;
        }

        public double getValorAc3() {
            return valorAc3;
        }

        public void setValorAc3(double valorAc3) {
            this.valorAc3 = valorAc3;
        }

        public double getValorAc5() {
            return valorAc5;
        }

        public void setValorAc5(double valorAc5) {
            this.valorAc5 = valorAc5;
        }
    }

    public Boolean getAnterior() {
        return anterior;
    }

    /**
     * Must be called before exibirRelatorio; it affects both the row values and the template
     * choice.
     */
    public void setAnterior(Boolean anterior) {
        this.anterior = anterior;
    }

    public Boolean getAcumulado() {
        return acumulado;
    }

    /**
     * Read only inside getRelatorio, where false adds the prior-month amounts to the cumulative
     * columns.
     */
    public void setAcumulado(Boolean acumulado) {
        this.acumulado = acumulado;
    }

    public boolean isPagtoContaContabil() {
        return pagtoContaContabil;
    }

    /**
     * Switches payment values from CONTABIL_PAGAMENTO to ValorContaContabil and must be set before
     * exibirRelatorio.
     */
    public void setPagtoContaContabil(boolean pagtoContaContabil) {
        this.pagtoContaContabil = pagtoContaContabil;
    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Read after the template is filled, so the upload uses the finished report.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
