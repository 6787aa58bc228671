/*
 * Builds a per-ficha expense balance report and hands it to JasperReports, either on screen or
 * straight to the printer. A constructor stores the filters and opens a progress dialog before any
 * work starts. exibirRelatorio calls getRelatorio, which reads the distinct expense/ficha pairs
 * once. For each pair it calls getEmpenhado, getLiquidado and getPagamento twice (month and
 * accumulated) to fill one Tabela bean. All four queries share the same filter fields: exercicio,
 * the orgão list in where, and either mes or the date range. Header data then comes from the orgão
 * and exercicio tables before the template is filled.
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

public class RptBalanceteFicha {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * Month number compared with EXTRACT(MONTH ...) in the three sum queries; it has no effect on
     * the sums when periodo is true.
     */
    private int mes;
    private Date data_inicial;
    private Date data_final;
    /**
     * When true, every sum query filters by the data_inicial..data_final range and ignores the
     * mensal flag, so each month value equals its accumulated value.
     */
    private Boolean periodo = false;
    private String exercicio;
    private String titulo;
    private String orgao;
    /**
     * Spliced verbatim inside IN (...) in all four queries, so it must already be a
     * comma-separated list of orgão ids.
     */
    private String where;
    private Boolean ver_tela = true;
    /**
     * Selects both the report title and which amount the divida column subtracts payments from.
     */
    private Boolean pelaEmpenhada = false;

    /**
     * Month mode: periodo stays false and the dates stay null, so only mes drives the date
     * filters.
     */
    public RptBalanceteFicha(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, Boolean pelaEmpenhada) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.pelaEmpenhada = pelaEmpenhada;
        this.titulo = titulo;
        this.where = where;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately instead of waiting for a repaint event, since the caller
        // goes on to run the report work next.
        progress.update(progress.getGraphics());
    }

    /**
     * Period mode: data1 and data2 are Brazilian-format date strings, parsed only when periodo is
     * true; otherwise the dates stay null and mes is used as in the other constructor.
     */
    public RptBalanceteFicha(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, Boolean pelaEmpenhada, String data1, String data2, boolean periodo) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.periodo = periodo;

        if (this.periodo) {
            data_inicial = Util.parseBrStrToDate(data1);
            data_final = Util.parseBrStrToDate(data2);
        }

        this.exercicio = exercicio;
        this.pelaEmpenhada = pelaEmpenhada;
        this.titulo = titulo;
        this.where = where;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // The bean list is built first, and the progress bar advances during that step; the header
        // queries below run afterwards.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // Header orgão comes from Global.Orgao.id, not from where, so a report over several orgãos
        // still shows the current one's name, city and crest.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte brasao_bytes[] = null;

        // A failure here is only logged; nome_orgao, cidade, estado and the crest stay null and
        // the report is still filled.
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The image is built only from bytes actually read; without them the logo parameter is
        // left out of the map entirely.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        String subtitulo = "";
        // Example: with periodo false, titulo "JANEIRO" and exercicio "2014", the subtitle is
        // "REFERÊNCIA: JANEIRO/2014".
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
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // Uses Global.exercicio, not the exercicio string passed to the constructor that the data
        // queries filter by.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);

        // Only the first row is read; the six signature and position columns are fetched by name
        // and passed through unchanged.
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

        if (pelaEmpenhada) {
            parametros.put("titulo", "BALANCETE SINTÉTICO DA DESPESA - DÍVIDA PELA EMPENHADA");
        } else {
            parametros.put("titulo", "BALANCETE SINTÉTICO DA DESPESA");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            // The compiled template is loaded from the classpath; any exception while filling,
            // showing or printing is reported in a message box and logged.
            InputStream input = getClass().getResourceAsStream("/rpt/balanceteficha.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // In print mode the progress dialog is hidden before printing; printReport with
                // false prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs on every path, including after a fill failure, so the progress dialog never
        // outlives this call.
        progress.dispose();
    }

    /**
     * Returns one Tabela per distinct (despesa, ficha) pair that has at least one EMO empenho,
     * ordered by ficha then despesa. Each row then costs six more queries.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        String sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, F.ID_FICHA \n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" + "WHERE E.ID_EXERCICIO = "
                + exercicio + " AND E.ID_ORGAO IN (" + where + ")\n"
                + "AND E.TIPO_DESPESA = 'EMO' \nORDER BY F.ID_FICHA, D.ID_DESPESA";

        System.out.println(sql);
        Vector qry = acesso.getMatrizPura(sql);

        // The maximum is size minus one so that the last index i reaches it exactly; an empty
        // result sets it to -1 and the loop does not run.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            // Columns follow the SELECT order: 0 ID_DESPESA, 1 NOME, 2 ID_REGDESPESA, 3 ID_FICHA.
            Object itm[] = (Object[]) qry.get(i);

            Tabela tab = new Tabela();

            tab.setFicha("FICHA: " + Util.extrairInteiro(itm[3]));

            // DESPESA
            if (Global.exercicio < 2013) {
                tab.setDespesa(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
            } else {
                tab.setDespesa(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
            }

            // EMPENHADO **********************************************************************************************
            double vl_valor1 = getEmpenhado(Util.extrairStr(itm[2]), true, Util.extrairInteiro(itm[3]));
            double vl_valor2 = getEmpenhado(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]));

            tab.setValor1(vl_valor1);
            tab.setValor2(vl_valor2);

            // LIQUIDADO **********************************************************************************************
            double vl_valor3 = getLiquidado(Util.extrairStr(itm[2]), true, Util.extrairInteiro(itm[3]));
            double vl_valor4 = getLiquidado(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]));

            tab.setValor3(vl_valor3);
            tab.setValor4(vl_valor4);

            // Accumulated empenhado minus accumulated liquidado; for example, 1000 empenhado and
            // 600 liquidado give 400.
            double saldo1 = vl_valor2 - vl_valor4;

            // PAGO **************************************************************************************************
            double vl_valor5 = getPagamento(Util.extrairStr(itm[2]), true, Util.extrairInteiro(itm[3]));
            double vl_valor6 = getPagamento(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]));

            tab.setSaldo1(saldo1);
            tab.setValor5(vl_valor5);
            tab.setValor6(vl_valor6);

            // DIVIDA
            if (pelaEmpenhada) {
                tab.setDivida(vl_valor2 - vl_valor6);
            } else {
                tab.setDivida(vl_valor4 - vl_valor6);
            }

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums empenho values for one sub-element and ficha within the exercise and orgão list,
     * counting EOA as well as EMO, while getRelatorio lists rows from EMO only. SUM returns one
     * row even with no matches, so get(0) exists; an empty sum arrives as SQL NULL and goes to
     * Util.extrairDouble.
     */
    public double getEmpenhado(String id_despesa, boolean mensal, int id_ficha) {
        String sql = "";
        String condicao = "";

        // The period test comes first, so mensal matters only in month mode. For example, with mes
        // 3, mensal gives month = 3 and accumulated gives month <= 3, January to March, while the
        // year is fixed by ID_EXERCICIO.
        if (periodo) {
            condicao = " AND E.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            condicao = " AND EXTRACT(MONTH FROM E.DATA) = " + mes;
        } else {
            condicao = " AND EXTRACT(MONTH FROM E.DATA) <= " + mes;
        }

        sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE E.ID_EXERCICIO = " + exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + where + ")\n"
                + "AND E.ID_FICHA = " + id_ficha + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                + "AND D.ID_REGDESPESA = "
                + Util.quotarStr(id_despesa) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations whose empenho matches the ficha, orgão list and sub-element, joining
     * through CONTABIL_EMPENHO because the liquidation row is filtered on the empenho's columns.
     * It also counts SEO and SOA empenhos, and it limits the year with EXTRACT(YEAR FROM L.DATA)
     * compared to exercicio rather than an exercise id column.
     */
    public double getLiquidado(String id_despesa, boolean mensal, int id_ficha) {
        String sql = "";
        String condicao = "";

        if (periodo) {
            condicao = " AND L.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            condicao = " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
        } else {
            condicao = " AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }

        // The date condition built above applies to L.DATA, the liquidation date, not to the
        // empenho date.
        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "WHERE EXTRACT(YEAR FROM L.DATA) = " + exercicio + "\n"
                + "AND EM.ID_ORGAO IN (" + where + ")\n"
                + "AND EM.ID_FICHA = " + id_ficha + "\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND D.ID_REGDESPESA = "
                + Util.quotarStr(id_despesa) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same shape as getLiquidado but over payments: the year comes from P.ID_EXERCICIO, the date
     * filter applies to P.DATA, and the same four empenho types are counted.
     */
    public double getPagamento(String id_despesa, boolean mensal, int id_ficha) {
        String sql = "";
        String condicao = "";

        if (periodo) {
            condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            condicao = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
        } else {
            condicao = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        }

        // Payments are linked to their empenho by ID_REGEMPENHO, so ficha, orgão and sub-element
        // come from the empenho, not from the payment row.
        sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "WHERE P.ID_EXERCICIO = " + exercicio + "\n"
                + "AND EM.ID_ORGAO IN (" + where + ")\n"
                + "AND EM.ID_FICHA = " + id_ficha + "\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND D.ID_REGDESPESA = "
                + Util.quotarStr(id_despesa) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so property names must
     * match the template's field names. getRelatorio sets only ficha, despesa, valor1 to valor6,
     * saldo1 and divida; the other properties stay null or 0.
     */
    public class Tabela {

        /**
         * Carries the "FICHA: " prefix added in getRelatorio, not the bare number.
         */
        private String ficha;
        private String funcional;
        private String unidade;
        /**
         * Holds the masked expense code followed by a space and the expense name.
         */
        private String despesa;
        private double orcada;
        private double movimento;
        private double especial;
        private double recurso;
        private double valor1;
        private double valor2;
        private double saldo;
        private double valor3;
        private double valor4;
        /**
         * Set from accumulated empenhado minus accumulated liquidado, not from the month values.
         */
        private double saldo1;
        private double valor5;
        private double valor6;
        /**
         * Set from accumulated payments subtracted from either empenhado or liquidado, depending
         * on pelaEmpenhada.
         */
        private double divida;

        public Tabela() {
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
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
    }
}
