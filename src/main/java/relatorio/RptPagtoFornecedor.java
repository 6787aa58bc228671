/*
 * Builds and shows (or prints directly) a JasperReports listing of payments, one row per record
 * returned by a caller-supplied SQL query. The constructor stores the query, dates and options,
 * derives lists of expense type codes from the tipo argument, and opens a progress dialog right
 * away. exibirRelatorio drives everything: it calls getRelatorio to turn each result row into a
 * Tabela bean, reads the header data of the current organ, fills one of two compiled templates,
 * and finally disposes the progress dialog. The sum helpers (getEmpenhado, getLiquidado, getPago
 * and their annulment variants) each run one aggregate query per registration id, using the stored
 * dates and type lists.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptPagtoFornecedor {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Result columns of this query are read by position in getRelatorio, so its SELECT order must
     * match the indexes used there (0 date, 1 number, 3 supplier, 7 paid, 8 registration id, 14
     * retention, 15 net and so on).
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    private String tipo = "";
    private Boolean ver_tela = true;
    /**
     * Both dates are concatenated straight into SQL text, so they must already be valid SQL date
     * literals; data1 may be null, which getPago treats as "no lower bound and no range".
     */
    private String data1;
    private String data2;
    private String sql_tipo = "";
    private String sql_empe = "";
    private String tp_emp = "";
    private String tp_emp_anula = "";
    private boolean divida_emp = false;
    private boolean ck_liquido = false;

    /**
     * tipo must not be null, because the constructor calls equals on it. Building the object
     * already shows the progress dialog, so exibirRelatorio must be called afterwards to dispose
     * it.
     */
    public RptPagtoFornecedor(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo, String subtitulo, String tipo, String data1, String data2, boolean divida, boolean ck_liquido) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.tipo = tipo;
        this.data1 = data1;
        this.data2 = data2;
        divida_emp = divida;
        this.ck_liquido = ck_liquido;

        // Only the exact string "'EMO', 'SEO'" selects the O code set; any other value, even with
        // different spacing, falls into the R code set. The lists keep their quotes and commas so
        // they can be pasted inside an SQL IN (...) clause.
        if (tipo.equals("'EMO', 'SEO'")) {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
            sql_empe = "'EMO', 'EOA'";
            tp_emp = "'EMO', 'SEO'";
            tp_emp_anula = "'EOA', 'SOA'";
        } else {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
            sql_empe = "'EMR', 'ERA'";
            tp_emp = "'EMR', 'SER'";
            tp_emp_anula = "'ERA', 'SRA'";
        }

        // The progress bounds start at 0..0; getRelatorio resets the maximum once the row count is
        // known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // The data rows are fetched first, so the progress dialog advances while the query results
        // are converted, before the header query runs.
        java.util.List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);


        // Reads the name, crest bytes, city and state of the organ in Global.Orgao.id; only the
        // first row is used.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If there is no row or a column read fails, the exception is only printed and the
            // header values stay null, so the report is still generated without them.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon stays empty and the "logo" parameter is passed without an
        // image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // The keys here must match the parameter names declared in the .jasper templates;
        // secretaria and setor are always passed as null.
        java.util.Map parametros = new java.util.HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);


        JasperPrint impressao = null;
        try {

            InputStream input;
            // The net-value checkbox picks the template that also shows the retention and net
            // columns; both templates read the same Tabela beans.
            if (ck_liquido == true) {
                input = this.getClass().getResourceAsStream("/rpt/pagtofornecedor_liquido.jasper");
            } else {
                input = this.getClass().getResourceAsStream("/rpt/pagtofornecedor.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, and printReport is called with
                // false so it sends the report to the default printer without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }


        } catch (Exception e) {
            // Any failure while loading or filling the template is shown to the user and logged;
            // the method then still reaches the dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Runs cmd once and maps each result row, by column index, to one Tabela bean in the same
     * order as the query returns them. An empty result yields an empty list and a report with no
     * detail rows.
     */
    public java.util.List getRelatorio() {
        java.util.List lista = new ArrayList();

        Vector qry = acesso.getMatrizPura(cmd);


        // With 5 rows the maximum is 4 and setProgress goes 0..4; with no rows the maximum becomes
        // -1 and the loop does not run.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);

            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            // Column 9 is a sub-number: when it is greater than 0 it is appended after a slash to
            // the formatted column 1 number; when it is 0 or less only column 1 is shown.
            if (Util.extrairInteiro(itm[9]) > 0) {
                tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[9]));
            } else {
                tab.setId_empenho(Util.formatar("0000", itm[1]));
            }
            tab.setId_ficha(Util.extrairInteiro(itm[10]));
            tab.setHistorico(Util.extrairStr(itm[11]));

            tab.setFornecedor(Util.extrairStr(itm[3]));

            tab.setDespesa(Util.extrairStr(itm[4]));
            tab.setId_recurso(Util.extrairStr(itm[5]));
            // The unit code is shown grouped in pairs by the ##.##.## mask.
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[6])));


            // Committed and settled amounts are filled with 0 here; paid, retention and net come
            // straight from columns 7, 14 and 15 of the query.
            double vl_empenhado = 0;
            double vl_liquidado = 0;
            double vl_pago = Util.extrairDouble(itm[7]);
            double vl_retencao = Util.extrairDouble(itm[14]);
            double vl_liquido = Util.extrairDouble(itm[15]);

            tab.setEmpenhado(vl_empenhado);
            tab.setLiquidado(vl_liquidado);
            tab.setPago(vl_pago);
            tab.setRetencao(vl_retencao);
            tab.setLiquido(vl_liquido);


            double vl_divida = 0;
            tab.setDivida(vl_divida);

            // One extra query per row looks up the payment order of the registration id in column
            // 8.
            tab.setOp(getOp(Util.extrairInteiro(itm[8])));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums CONTABIL_EMPENHO values of the tp_emp types for one registration up to data2; the
     * result is read from the first column of the first returned row.
     */
    public double getEmpenhado(int id_regempenho) {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO \n"
                + "where TIPO_DESPESA in (" + tp_emp + ") and ID_REGEMPENHO = " + id_regempenho + "\n"
                + "and DATA <= " + data2;
        Vector v = acesso.getVector(sql);
        return (Util.extrairDouble(((Object[]) v.get(0))[0]));
    }

    /**
     * Same as getEmpenhado but over the annulment types in tp_emp_anula, so the two results can be
     * subtracted to get a net committed amount.
     */
    public double getEmpenhadoAnula(int id_regempenho) {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO \n"
                + "where TIPO_DESPESA in (" + tp_emp_anula + ") and ID_REGEMPENHO = " + id_regempenho + "\n"
                + "and DATA <= " + data2;
        Vector v = acesso.getVector(sql);
        return (Util.extrairDouble(((Object[]) v.get(0))[0]));
    }

    /**
     * Sums liquidation values not flagged as annulment (ANULACAO = 'N') for the registration,
     * dated up to data2.
     */
    public double getLiquidado(int id_regempenho) {
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "\n"
                + "where l.ANULACAO = 'N' and l.ID_REGEMPENHO = " + id_regempenho + "\n"
                + "AND l.DATA <= " + data2;
        Vector v = acesso.getVector(sql);
        return (Util.extrairDouble(((Object[]) v.get(0))[0]));
    }

    /**
     * Counterpart of getLiquidado for rows flagged ANULACAO = 'S'.
     */
    public double getLiquidadoAnulado(int id_regempenho) {
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "\n"
                + "where l.ANULACAO = 'S' and l.ID_REGEMPENHO = " + id_regempenho + "\n"
                + "AND l.DATA <= " + data2;
        Vector v = acesso.getVector(sql);
        return (Util.extrairDouble(((Object[]) v.get(0))[0]));
    }

    /**
     * Sums payments of the registration; the date range is added only when data1 is set, so a null
     * data1 sums every payment regardless of date.
     */
    public double getPago(int id_regempenho) {
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "where P.ID_REGEMPENHO = " + id_regempenho;

        if (data1 != null) {
            sql += " AND P.DATA BETWEEN " + data1 + " AND " + data2;
        }
        Vector v = acesso.getVector(sql);
        return (Util.extrairDouble(((Object[]) v.get(0))[0]));
    }

    /**
     * Returns the first payment order id linked to the registration, or an empty string when none
     * exists; the query has no ORDER BY, so with several orders the database decides which one
     * comes first.
     */
    private String getOp(int id_regEmpenho) {
        String sql = "SELECT OI.ID_ORDEM\n"
                + "FROM CONTABIL_ORDEM_ITEM OI \n"
                + "WHERE  OI.ID_REGEMPENHO =" + id_regEmpenho;
        Vector v = acesso.getVector(sql);
        if (v.isEmpty()) {
            return "";
        }
        return Util.extrairStr(((Object[]) v.get(0))[0]);
    }

    /**
     * Bean handed to JRBeanCollectionDataSource; the report templates read its fields through the
     * getter names, so renaming a getter breaks the matching template field.
     */
    public class Tabela {

        //Propriedades
        private String data;
        private String id_empenho;
        private String fornecedor;
        private String despesa;
        private String id_recurso;
        private String unidade;
        private int id_ficha;
        private String historico;
        private double empenhado;
        private double liquidado;
        private double pago;
        private double divida;
        private String op;
        private double retencao;
        private double liquido;

        public Tabela() {
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        //Métodos
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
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

        public String getId_recurso() {
            return id_recurso;
        }

        public void setId_recurso(String id_recurso) {
            this.id_recurso = id_recurso;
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

        public double getRetencao() {
            return retencao;
        }

        public void setRetencao(double retencao) {
            this.retencao = retencao;
        }

        public double getLiquido() {
            return liquido;
        }

        public void setLiquido(double liquido) {
            this.liquido = liquido;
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

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }
    }
}
