/*
 * Produces a JasperReports listing of payments grouped by expense sub-element, filled from a
 * caller-supplied SQL query and then shown on screen or sent straight to the printer. The
 * constructor stores the options, replaces missing dates with the first and last day of the
 * current fiscal year, and opens a progress dialog. exibirRelatorio calls getRelatorio, which
 * turns each query row into a Tabela bean and runs lookup queries per row for purchase order,
 * requisition and payment order. It then reads the organ header, fills one of three templates
 * chosen by modelo, and disposes the progress dialog.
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptPagtoSubelemento {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Result columns are read by position in getRelatorio (0 date, 1 commitment number, 9
     * registration id, 12 value, 13 and 14 bank and so on), so the query's SELECT order must
     * follow those indexes.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    private String tipo = "";
    private String tipo_sub = "";
    private Boolean ver_tela = true;
    /**
     * After construction both dates are non-null SQL date literals, because null arguments are
     * replaced with the fiscal year's bounds; getPago relies on this to build its BETWEEN clause.
     */
    private String data1;
    private String data2;
    /**
     * Chooses the template: 2 for the supplier layout, 3 for the bank layout, any other number for
     * the default one.
     */
    private int modelo;

    /**
     * The dialog passed in only becomes the owner of the progress window; exibirRelatorio must be
     * called afterwards, since it is the only place that disposes that window.
     */
    public RptPagtoSubelemento(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo, String subtitulo, String tipo, String data1, String data2, int modelo) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.tipo = tipo;
        this.modelo = modelo;

        // For fiscal year 2020, for example, a null data1 becomes the SQL form of 01/01/2020 and a
        // null data2 the SQL form of 31/12/2020.
        if (data1 == null) {
            this.data1 = Util.parseSqlDate("01/01/" + Global.exercicio);
        } else {
            this.data1 = data1;
        }

        if (data2 == null) {
            this.data2 = Util.parseSqlDate("31/12/" + Global.exercicio);
        } else {
            this.data2 = data2;
        }

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        // tipo is compared exactly with "EMO": that value maps to SEO, and every other value maps
        // to SER. tipo must not be null or equals throws.
        if (this.tipo.equals("EMO")) {
            tipo_sub = "SEO";
        } else {
            tipo_sub = "SER";
        }
    }

    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        java.util.List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);


        // Loads the organ name, crest, city and state for Global.Orgao.id; on any read failure the
        // exception is printed and the header values stay null.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon has no image, so the template receives an empty logo.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // These keys must match the parameter names declared in all three templates; secretaria
        // and setor are always null.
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
            if (modelo == 2) {
                input = this.getClass().getResourceAsStream("/rpt/pagtosubelementoFornecedor.jasper");
            } else if (modelo == 3) {
                input = this.getClass().getResourceAsStream("/rpt/pagtosubelementoBanco.jasper");
            } else {
                input = this.getClass().getResourceAsStream("/rpt/pagtosubelemento.jasper");
            }

            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // The viewer is opened without closing the application on exit; the print path hides
            // the progress dialog first and prints without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }


        } catch (Exception e) {
            // A failure while loading or filling the template only shows this message; the
            // progress dialog is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Runs cmd once and builds one Tabela per row, in query order. Each row also issues four more
     * queries (purchase order, requisition, payment sum and payment order), so the run time grows
     * with the number of rows.
     */
    public java.util.List getRelatorio() {
        java.util.List lista = new ArrayList();

        Vector qry = acesso.getVector(cmd);

        // Five rows give a maximum of 4 and progress steps 0..4; an empty result gives -1 and no
        // loop iterations.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);

            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            // Column 2 is used both as the sub-number after the slash (only when it is greater
            // than 0) and as the id_ficha value below.
            if (Util.extrairInteiro(itm[2]) > 0) {
                tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[2]));
            } else {
                tab.setId_empenho(Util.formatar("0000", itm[1]));
            }
            tab.setId_ficha(Util.extrairInteiro(itm[2]));

            // The expense code is masked with the pattern held in Despesa.mascara before it
            // reaches the report.
            tab.setDespesa(Util.mascarar(Despesa.mascara, Util.extrairStr(itm[5])));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setSubelemento(Util.extrairStr(itm[8]));

            // Purchase order and requisition are looked up by the commitment number in column 1,
            // while payment data and the payment order use the registration id in column 9.
            tab.setOf(getOF(Util.extrairInteiro(itm[1])));
            tab.setRcms(getRcms(Util.extrairInteiro(itm[1])));
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[7])));
            tab.setDocumento(Util.extrairStr(itm[10]));
            tab.setRecurso(Util.extrairStr(itm[11]));
            getPago(Util.extrairInteiro(itm[9]));
            tab.setOp(getOp(Util.extrairInteiro(itm[9])));
            // The bank field joins columns 13 and 14 with a single space.
            tab.setBanco(Util.extrairStr(itm[13]) + " " + Util.extrairStr(itm[14]));
            tab.setValor(Util.extrairDouble(itm[12]));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Returns the purchase id of the commitment with the given number, NUMERO 0 and type EMO in
     * the current organ and fiscal year, or an empty string when there is no match; only the first
     * row is read.
     */
    private String getOF(int id_empenho) {
        String sql = "SELECT ID_COMPRA FROM CONTABIL_EMPENHO P\n"
                + "WHERE P.ID_EMPENHO = " + id_empenho
                + " AND P.NUMERO = 0 AND (P.TIPO_DESPESA = 'EMO')"
                + " AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getVector(sql);
        if (v.isEmpty()) {
            return "";
        }
        return Util.extrairStr(((Object[]) v.get(0))[0]);
    }

    /**
     * Follows the commitment to its purchase (matching purchase id, fiscal year and organ) and
     * returns that purchase's requisition id, or an empty string when nothing matches.
     */
    private String getRcms(int id_empenho) {
        String sql = "SELECT C.ID_RCMS\n"
                + "FROM COMPRA C\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_EMPENHO = " + id_empenho
                + " AND E.NUMERO = 0 AND (E.TIPO_DESPESA = 'EMO')"
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getVector(sql);
        if (v.isEmpty()) {
            return "";
        }
        return Util.extrairStr(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums the payments of one registration in the current organ and fiscal year whose date falls
     * between data1 and data2, both inclusive as BETWEEN defines.
     */
    public double getPago(int id_regempenho) {
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE E.ID_REGEMPENHO = " + id_regempenho
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.ID_EXERCICIO = " + Global.exercicio
                + " AND P.DATA BETWEEN " + data1 + " AND " + data2;
        Vector v = acesso.getVector(sql);
        return (Util.extrairDouble(((Object[]) v.get(0))[0]));
    }

    /**
     * First payment order id linked to the registration, or an empty string; without an ORDER BY,
     * which of several orders comes first is up to the database.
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
     * Bean read by JRBeanCollectionDataSource; the templates access its fields through the getter
     * names. Empenhado, liquidado, pago and divida are never set by getRelatorio, so they keep the
     * default 0.
     */
    public class Tabela {

        //Propriedades
        private String data;
        private String id_empenho;
        private String fornecedor;
        private String despesa;
        private String unidade;
        private int id_ficha;
        private String subelemento;
        private double empenhado;
        private double liquidado;
        private double pago;
        private double divida;
        private double valor;
        private String documento;
        private String of;
        private String rcms;
        private String recurso;
        private String op;
        private String banco;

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

        public String getSubelemento() {
            return subelemento;
        }

        public void setSubelemento(String subelemento) {
            this.subelemento = subelemento;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getOf() {
            return of;
        }

        public void setOf(String of) {
            this.of = of;
        }

        public String getRcms() {
            return rcms;
        }

        public void setRcms(String rcms) {
            this.rcms = rcms;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getBanco() {
            return banco;
        }

        public void setBanco(String banco) {
            this.banco = banco;
        }
    }
}
