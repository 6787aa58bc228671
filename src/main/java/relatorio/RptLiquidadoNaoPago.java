/*
 * Builds a JasperReports listing of empenhos with their empenhado, liquidado and pago totals and
 * the divida left between liquidado and pago, then shows it in a viewer or sends it to the
 * printer. The constructor fixes the date range and the quoted tipo lists, and opens a progress
 * dialog. exibirRelatorio calls getRelatorio, which runs the caller's SQL and calls getEmpenhado,
 * getLiquidado and getPago once per row to total the values. Those three queries share the
 * sql_tipo, sql_empe, periodo and date fields set in the constructor. The progress dialog is
 * disposed at the end of exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.cadastro.Despesa;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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

public class RptLiquidadoNaoPago
{
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Caller's SQL for the main listing. getRelatorio reads it by column position: 0 data, 1
     * empenho id, 2 numero, 3 ficha, 4 fornecedor, 5 despesa, 6 and 8 recurso, 7 unidade, 11
     * exercise, 12 rcms, 13 tipo despesa, 14 vencto, so at least 15 columns in that order are
     * needed.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * Quoted, comma-separated TIPO_DESPESA list pasted into the IN clauses of getLiquidado and
     * getPago.
     */
    private String sql_tipo = "";
    /**
     * Read only by getEmpenhado, which compares the whole string to pick its query path.
     */
    private String sql_empe = "";
    /**
     * When aberto is true, getRelatorio keeps only rows whose divida is above zero.
     */
    private Boolean ver_tela = true, aberto;
    /**
     * data1 and data2 are stored already quoted so they can be concatenated straight into the SQL
     * date filters.
     */
    private String data1, data2, tipo;
    /**
     * When true, every value query is limited to the data1..data2 range.
     */
    private boolean periodo = false;
    /**
     * Picks the .jasper layout in exibirRelatorio.
     */
    private int optRelatorio;

    /**
     * data1 and data2 must not be null, since their length is read; tipo must not be null either.
     */
    public RptLiquidadoNaoPago(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo,
            String subtitulo, String tipo, Boolean aberto, String data1, String data2, int opt,
            boolean periodo)
    {
        acesso = a;
        ver_tela = visualizar;
        optRelatorio = opt;
        cmd = sql;
        this.titulo = titulo;
        this.periodo = periodo;
        this.subtitulo = subtitulo;
        this.aberto = aberto;
        this.tipo = tipo;

        // An empty start date falls back to 01/01 of Global.exercicio; both branches quote the
        // value.
        if (data1.length() == 0)
            this.data1 = Util.quotarStr("01/01/" + Global.exercicio);
         else
            this.data1 = Util.quotarStr(data1);

        // An empty end date falls back to the last day of Global.exercicio.
        if (data2.length() == 0)
            this.data2 = Util.quotarStr("12/31/" + Global.exercicio);
         else
            this.data2 = Util.quotarStr(data2);

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once so its label shows before the queries start.
        progress.update(progress.getGraphics());

        // Any tipo other than EMO gets the R lists; tipo also shapes the id_empenho text in
        // getRelatorio.
        if (tipo.equals("EMO")) {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
            sql_empe = "'EMO', 'EOA'";
        } else {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
            sql_empe = "'EMR', 'ERA'";
        }
    }

    /**
     * Loads the rows before the orgão header data, fills the chosen layout and shows or prints it.
     * Fill and print errors go to a message box and the console rather than being thrown.
     */
    public void exibirRelatorio()
    {
        String cidade = null, secretaria = null, setor = null, estado = null, orgao = null;
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        //obter dados do orgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first orgão row is read. If the lookup fails the error is printed and
            // orgao, cidade and estado stay null, so the report still builds with blank header
            // fields.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no brasao bytes the icon has no image, so the logo parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned here, so the layout receives null for both.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);

        JasperPrint impressao = null;
        try {
            InputStream input = null;
            // Option numbers don't match the file suffixes, e.g. 0 selects empenholiquidado2 and 1
            // selects empenholiquidado1.
            if (optRelatorio == 0) {
                input = getClass().getResourceAsStream("/rpt/empenholiquidado2.jasper");
            } else if (optRelatorio == 1) {
                input = getClass().getResourceAsStream("/rpt/empenholiquidado1.jasper");
            } else if (optRelatorio == 2) {
                input = getClass().getResourceAsStream("/rpt/empenholiquidado3.jasper");
            } else if (optRelatorio == 4) {
                input = getClass().getResourceAsStream("/rpt/empenholiquidado4.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // In print mode the dialog is hidden before printing; in view mode it stays up
                // until the dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e){
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Runs cmd once and builds one Tabela per row, keeping the result order. Each row triggers
     * three more queries, so the cost grows with the row count.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        Vector qry = acesso.getMatrizPura(cmd);
        // The maximum is size minus one because progress is set to the zero-based row index.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            tab.setVencto(Util.parseSqlToBrDate(itm[14]));

            // A numero of zero or below means no sub-number, so the '/' part is left out. Non-EMO
            // ids also get '-' and the column 11 value appended.
            if (tipo.equals("EMO")) {
                if (Util.extrairInteiro(itm[2]) > 0) {
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[2]));
                } else {
                    tab.setId_empenho(Util.formatar("0000", itm[1]));
                }
            } else {
                if (Util.extrairInteiro(itm[2]) > 0) {
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" +
                                Util.formatar("000", itm[2]) + "-" + Util.extrairStr(itm[11]));
                } else {
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "-" + Util.extrairStr(itm[11]));
                }
            }

            tab.setId_ficha(Util.extrairInteiro(itm[3]));
            tab.setDespesa(Util.mascarar(Despesa.mascara, Util.extrairStr(itm[5])));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setRcms(Util.extrairStr(itm[12]));
            tab.setRecurso(Util.extrairStr(itm[6]) + " " + Util.extrairStr(itm[8]));
            // The unidade code is masked as ##.##.##, two digits per level.
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[7])));

            //valores
            double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[1]),
                    Util.extrairInteiro(itm[11]), Util.extrairInteiro(itm[2]), Util.extrairStr(itm[13]));
            // Liquidado matches on empenho id, numero and the exercise from column 11. Pago
            // matches on empenho id and numero only.
            double vl_liquidado = getLiquidado(Util.extrairInteiro(itm[1]),
                    Util.extrairInteiro(itm[11]), Util.extrairInteiro(itm[2]));
            double vl_pago = getPago(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[2]));
            tab.setEmpenhado(vl_empenhado);
            tab.setLiquidado(vl_liquidado);
            tab.setPago(vl_pago);
            // E.g. 1000 liquidado and 400 pago gives a divida of 600. It goes negative when more
            // was paid than liquidated in the filtered range.
            double vl_divida = vl_liquidado - vl_pago;
            tab.setDivida(vl_divida);

            // With aberto set, a fully paid row (1000 - 1000 = 0) is dropped.
            if (aberto) {
                if (vl_divida > 0) {
                    lista.add(tab);
                }
            } else {
                lista.add(tab);
            }
        }

        return lista;
    }

    /**
     * Returns the empenhado total for one empenho. The EMO path sums CONTABIL_EMPENHO rows of the
     * row's own tipo_desp plus EOA and SOA. The other path sums EMR rows and adds the variation
     * total by subtracting its negation.
     */
    public double getEmpenhado(int id_empenho, int id_exercicio, int numero, String tipo_desp)
    {
        double vl_cancelado = 0;

        String sql;
        // This compares against the exact EMO list, so the path follows the tipo passed to the
        // constructor.
        if (sql_empe.equals("'EMO', 'EOA'")) {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO " +
                "WHERE ID_EMPENHO = " + id_empenho + " AND NUMERO = " + numero + " AND " +
                "TIPO_DESPESA IN (" + Util.quotarStr(tipo_desp) + ", 'EOA', 'SOA') AND " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;

            // periodo filters on the empenho DATA in this path.
            if (periodo)
                sql += " AND DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            // Matches variations recorded in the current exercise for an empenho of year
            // id_exercicio. The left-joined evento is filtered on ACERTO_SYRIRIA, so variations
            // with no matching evento drop out because NULL <> 'S' is not true.
            String where_sql = "\nand " + Global.condVariacao;
            sql = "SELECT SUM(V.VALOR) FROM CONTABIL_VARIACAO V\n" +
                        "\n" +
                        "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                        "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                        "WHERE V.ID_EMPENHO = " + id_empenho + " AND V.ID_EXERCICIO = " + Global.exercicio+"\n" +
                        "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ANO = " + id_exercicio + where_sql +
                        "\nAND E.ACERTO_SYRIRIA <> 'S'";

            if (periodo) {
                sql += "\nAND V.DATA BETWEEN " + data1 + " AND " + data2 + "\n";
            }
            
            Vector v = acesso.getVector(sql);
            // Sign flip: a variation total of -200 gives vl_cancelado 200, and an EMR total of
            // 1000 then returns 800.
            vl_cancelado = (Util.extrairDouble(((Object[]) v.get(0))[0]) * -1);

            // This EMR sum always matches TIPO_DESPESA = 'EMR', whatever tipo_desp is, and periodo
            // is not applied to it.
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO " +
                "WHERE ID_EMPENHO = " + id_empenho + " AND NUMERO = " + numero + " AND " +
                "TIPO_DESPESA = 'EMR' AND " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;
        }
        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[]) v.get(0))[0]) - vl_cancelado;
    }
    
    /**
     * Passing 0 as the exercise removes the ID_EXERCICIO filter in the private overload, so
     * liquidations of every exercise for that empenho and numero are summed.
     */
    public double getLiquidado(int id_empenho, int numero)
    {
        return getLiquidado(id_empenho, 0, numero);
    }

    private double getLiquidado(int id_empenho, int id_exercicio, int numero)
    {
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN " +
                "CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") " +
                "AND E.ID_EMPENHO = " + id_empenho + "\n" +
                "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " " +
                "AND E.NUMERO = " + numero;

        // Zero or less means no exercise filter.
        if (id_exercicio > 0)
            sql += "\nAND E.ID_EXERCICIO = " + id_exercicio;

        // With periodo set, a liquidation must fall in the Global.exercicio year as well as in the
        // date range.
        if (periodo)
            sql += "\nAND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio +
                " AND L.DATA BETWEEN " + data1 + " AND " + data2;

        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Payments are matched to empenhos of the sql_tipo types through ID_REGEMPENHO. They are
     * limited to the Global.exercicio payment exercise, whatever exercise the empenho belongs to.
     */
    public double getPago(int id_empenho, int numero)
    {
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E\n" +
                "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND " +
                "E.ID_EMPENHO = " + id_empenho + " AND E.NUMERO = " + numero + " AND " +
                "E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio;

        if (periodo)
            sql += " AND P.DATA BETWEEN " + data1 + " AND " + data2;

        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Bean that JRBeanCollectionDataSource reads through its getters, so the property names must
     * match the fields used in the .jasper layouts.
     */
    public class Tabela
    {
        private String data;
        private String vencto;
        private String id_empenho;
        private String fornecedor;
        private String rcms;
        private String despesa;
        private String recurso;
        private String unidade;
        private int id_ficha;
        private double empenhado;
        private double liquidado;
        private double pago;
        private double divida;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getVencto() {
            return vencto;
        }

        public void setVencto(String vencto) {
            this.vencto = vencto;
        }

        public String getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho) {
            this.id_empenho = id_empenho;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getEmpenhado() {
            return empenhado;
        }

        public void setEmpenhado(double empenhado) {
            this.empenhado = empenhado;
        }

        public double getLiquidado() {
            return liquidado;
        }

        public void setLiquidado(double liquidado) {
            this.liquidado = liquidado;
        }

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
        }

        public String getRcms() {
            return rcms;
        }

        public void setRcms(String rcms) {
            this.rcms = rcms;
        }
    }
}
