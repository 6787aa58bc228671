/*
 * Turns the rows of an already filled table model into a JasperReports document about one
 * supplier's debt, shown on screen or sent to the printer. The constructor stores the inputs and
 * opens a progress dialog at once. exibirRelatorio must be called afterwards, because it uses that
 * dialog and disposes of it in its finally block. getRelatorio copies each table row, by fixed
 * column position, into a Tabela bean, and the bean list becomes the report's data source. One
 * query on CONTABIL_ORGAO supplies the header name and crest image before the template
 * /rpt/dividafornecedor.jasper is filled.
 */
package relatorio;

import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptDividaFornecedor {

    /**
     * Shared by the constructor, getRelatorio and exibirRelatorio. It is created visible in the
     * constructor and disposed of only in exibirRelatorio's finally block.
     */
    private DlgProgresso progress;
    /**
     * True opens the filled report in a viewer window. False prints it directly, because
     * printReport is called with false, which skips the print dialog.
     */
    private Boolean visualizar = true;
    /**
     * Read only by column index 0 to 11 in getRelatorio, so the model's column order must match
     * the order used there.
     */
    private EddyTableModel dados;
    /**
     * Appended as-is to the report title parameter.
     */
    private String fornecedor;
    /**
     * Used only for the órgão header query; this class never closes it.
     */
    private Connection transacao;

    /**
     * Shows the dialog immediately and forces a paint with update(getGraphics()), so the label is
     * visible before the report work that follows on the same thread.
     */
    public RptDividaFornecedor(Connection transacao, EddyTableModel dados, String fornecedor, boolean visualizar) {
        this.dados = dados;
        this.visualizar = visualizar;
        this.transacao = transacao;
        this.fornecedor = fornecedor;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() throws Exception {
        try {
            String cidade = null;
            String secretaria = null;
            String setor = null;
            String estado = null;
            String orgao = null;

            // getRelatorio also sets the progress maximum to the model's row count, so it must run
            // before the bar is set to full below.
            List lista = getRelatorio(); // Coleção de dados encapsulados
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;

            // Any failure reading the órgão row, including the case where next() finds no row and
            // getString then throws, is rethrown as a RuntimeException. The outer finally still
            // disposes of the dialog.
            try {
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                qry.next();
                orgao = qry.getString(1);
                cidade = qry.getString(3);
                estado = qry.getString(4);
                brasao_bytes = qry.getBytes(2);
                qry.getStatement().close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Without crest bytes the icon stays empty, so the "logo" parameter gets no decoded
            // image.
            ImageIcon brasao = new ImageIcon();
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            // Produces the user's name, a dash, then today's date as formatted by
            // Util.parseSqlToBrDate.
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());

            Map parametros = new HashMap();
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", "DÍVIDA DO FORNECEDOR: " + fornecedor);
            // setor is never assigned in this method, so this parameter is always null.
            parametros.put("setor", setor);
            parametros.put("estado", estado);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            parametros.put("data", "DATA: " + Util.hoje());

            progress.getLabel().setText("Construindo relatório...");
            // Jumps the bar to its maximum before the fill, because filling gives no per-row
            // progress.
            progress.setProgress(progress.getMaxProgress());

            // The compiled template is read from the classpath. A null stream means the resource
            // is absent, and that is reported as a RuntimeException.
            InputStream input = this.getClass().getResourceAsStream("/rpt/dividafornecedor.jasper");

            if (input == null) {
                throw new RuntimeException("Relatório não encontrado internamente.");
            }

            JasperPrint impressao = null;
            try {
                // Both branches fill the template the same way and differ only in where the result
                // goes.
                if (visualizar) {
                    impressao = JasperFillManager.fillReport(input, parametros, ds);
                    // Passing false as the second argument keeps the application running when the
                    // viewer window is closed.
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    impressao = JasperFillManager.fillReport(input, parametros, ds);
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (progress != null) {
                progress.dispose();
            }
        }
    }

    /**
     * Builds one bean per model row, in row order; an empty model gives an empty list and an empty
     * report. Columns 6, 7, 9, 10 and 11 are converted to double through Util.parseBrStrToDouble,
     * and the rest are kept as strings from Util.extrairStr.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        progress.setMaxProgress(dados.getRowCount());
        for (int i = 0; i < dados.getRowCount(); i++) {
            // After the last row the bar stands at rowCount minus one. exibirRelatorio later sets
            // it to the maximum.
            progress.setProgress(i);  // Barra de progesso
            Tabela tab = new Tabela();
            tab.setEmpenho(Util.extrairStr(dados.getValueAt(i, 0)));
            tab.setNumero(Util.extrairStr(dados.getValueAt(i, 1)));
            tab.setData(Util.extrairStr(dados.getValueAt(i, 2)));
            tab.setVencimento(Util.extrairStr(dados.getValueAt(i, 3)));
            tab.setDocumento(Util.extrairStr(dados.getValueAt(i, 4)));
            tab.setDocpagto(Util.extrairStr(dados.getValueAt(i, 5)));
            tab.setEmpenhado(Util.parseBrStrToDouble(Util.extrairStr(dados.getValueAt(i, 6))));
            tab.setLiquidado(Util.parseBrStrToDouble(Util.extrairStr(dados.getValueAt(i, 7))));
            tab.setData_pagto(Util.extrairStr(dados.getValueAt(i, 8)));
            tab.setPagamento(Util.parseBrStrToDouble(Util.extrairStr(dados.getValueAt(i, 9))));
            tab.setDivEmpenhada(Util.parseBrStrToDouble(Util.extrairStr(dados.getValueAt(i, 10))));
            tab.setDivLiquidada(Util.parseBrStrToDouble(Util.extrairStr(dados.getValueAt(i, 11))));
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Row bean for JRBeanCollectionDataSource, which reads fields through these getters by
     * property name. Renaming a getter breaks the matching field in the template.
     */
    public class Tabela {

        private String data;
        private String empenho;
        private String numero;
        private String vencimento;
        private String data_pagto;
        private String documento;
        private String docpagto;
        /**
         * Monetary columns are held as double, with the default 0.0 until getRelatorio sets them.
         */
        private double empenhado;
        private double pagamento;
        private double liquidado;
        private double divEmpenhada;
        private double divLiquidada;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getVencimento() {
            return vencimento;
        }

        public void setVencimento(String vencimento) {
            this.vencimento = vencimento;
        }

        public double getEmpenhado() {
            return empenhado;
        }

        public void setEmpenhado(double empenhado) {
            this.empenhado = empenhado;
        }

        public String getData_pagto() {
            return data_pagto;
        }

        public void setData_pagto(String data_pagto) {
            this.data_pagto = data_pagto;
        }

        public double getPagamento() {
            return pagamento;
        }

        public void setPagamento(double pagamento) {
            this.pagamento = pagamento;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getDocpagto() {
            return docpagto;
        }

        public void setDocpagto(String docpagto) {
            this.docpagto = docpagto;
        }

        public double getLiquidado() {
            return liquidado;
        }

        public void setLiquidado(double liquidado) {
            this.liquidado = liquidado;
        }

        public double getDivEmpenhada() {
            return divEmpenhada;
        }

        public void setDivEmpenhada(double divEmpenhada) {
            this.divEmpenhada = divEmpenhada;
        }

        public double getDivLiquidada() {
            return divLiquidada;
        }

        public void setDivLiquidada(double divLiquidada) {
            this.divLiquidada = divLiquidada;
        }
    }

}
