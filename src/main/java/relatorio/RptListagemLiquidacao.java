/*
 * Builds one of two JasperReports listings of liquidations from a caller-supplied SQL and shows it
 * in a viewer or prints it. exibirRelatorio loads the current organ's name, crest and state as
 * header parameters, then lets the title choose the layout. A title starting with "CONSULTA DE
 * LIQUIDAÇÕES" sends the query through getRelatorioConsulta into TabelaConsulta beans for one
 * template; any other title goes through getRelatorioConsultaGeral into TabelaConsultaGeral beans
 * for another. Both row builders read the result by column position and move the progress dialog
 * opened by the constructor, which exibirRelatorio disposes at the end.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.math.BigDecimal;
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

public class RptListagemLiquidacao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * SQL shared by both row builders; its column order must match the positional indexes of
     * whichever builder the title selects.
     */
    private String cmd = "";
    /**
     * Printed as the report title, and its prefix also picks the template and the bean type.
     */
    private String titulo = "";
    private String subtitulo = "";
    private boolean ver_tela = true;

    /**
     * Opens and paints the progress dialog at once, so it is visible before exibirRelatorio starts
     * reading rows.
     */
    public RptListagemLiquidacao(Acesso a, boolean visualizar, String sql, String titulo, String subtitulo, Dialog dlg) {
       this.acesso = a;
       this.ver_tela = visualizar;
       this.cmd = sql;
       this.titulo = titulo;
       this.subtitulo = subtitulo;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * The header row is read before any report rows, so the bar only moves once a row builder
     * runs. A fill or print failure is shown in an error dialog and its stack trace printed, and
     * the progress dialog is disposed afterwards.
     */
    public void exibirRelatorio() {
       String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If reading fails, including when there is no row, the exception is only logged and
            // orgao, cidade, estado and brasao_bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter órgão. " + e);
        }

        // Without crest bytes the icon holds no image, so "logo" is passed as null.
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
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);


        JasperPrint impressao = null;
        try {

            // Case-sensitive prefix test: "CONSULTA DE LIQUIDAÇÕES POR FORNECEDOR" takes this
            // branch, while "LISTAGEM DE LIQUIDAÇÕES" takes the general one.
            if (titulo.startsWith("CONSULTA DE LIQUIDAÇÕES")) {
                List<TabelaConsulta> lista = getRelatorioConsulta(cmd);
                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
                impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/consulta_liquidacao.jasper"), parametros, ds);
            } else {
                List<TabelaConsultaGeral> listaGeral = getRelatorioConsultaGeral(cmd);
                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaGeral);
                impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/listaliquidacao.jasper"), parametros, ds);
            }
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before the print job starts, which skips the print
                // dialog; it is still disposed after the try block.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        progress.dispose();
    }

    /**
     * Maps columns by index: 0 empenho id, 1 number, 2 date, 3 resource, 4 CPF/CNPJ, 5 supplier, 6
     * document, 7 liquidated, 8 paid, 9 withheld, 10 account, 11 expense type. Columns 3 to 6 are
     * read with toString, so they need non-null values. The bar's maximum is size minus one, so
     * the last index reaches it exactly: with 5 rows the maximum is 4 and positions run 0 to 4.
     * With no rows the loop does nothing.
     */
    public List<TabelaConsulta> getRelatorioConsulta(String sql) {
        List<TabelaConsulta> lista = new ArrayList<>();
        Vector qry = acesso.getVector(sql);
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            TabelaConsulta tab = new TabelaConsulta();
            tab.setTIPO_DESPESA(Util.extrairStr(itm[11]));
            tab.setNUMERO(Util.extrairInteiro(itm[1]));
            tab.setID_EMPENHO(Util.extrairInteiro(itm[0]));
            tab.setDATA(Util.parseSqlToBrDate(itm[2]));
            tab.setID_RECURSO(itm[3].toString());
            tab.setCPF_CNPJ(itm[4].toString());
            tab.setFORNECEDOR(itm[5].toString());
            tab.setDOCUMENTO(itm[6].toString());
            tab.setLIQUIDADO(Util.extrairDouble(itm[7]));
            tab.setPAGO(Util.extrairDouble(itm[8]));
            tab.setRETIDO(Util.extrairDouble(itm[9]));
            tab.setCONTA(Util.extrairInteiro(itm[10]));

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean for the consulta template, read through its getters. Property names keep their
     * capitals, for example getID_EMPENHO gives "ID_EMPENHO".
     */
    public class TabelaConsulta {

        private int ID_EMPENHO;
        private int NUMERO;
        private String DATA;
        private String ID_RECURSO;
        private String CPF_CNPJ;
        private String FORNECEDOR;
        private String DOCUMENTO;
        private double LIQUIDADO;
        private double PAGO;
        private double RETIDO;
        private int CONTA;
        private String TIPO_DESPESA;

        public TabelaConsulta() {
        }

        public String getTIPO_DESPESA() {
            return TIPO_DESPESA;
        }

        public void setTIPO_DESPESA(String TIPO_DESPESA) {
            this.TIPO_DESPESA = TIPO_DESPESA;
        }

        public int getID_EMPENHO() {
            return ID_EMPENHO;
        }

        public void setID_EMPENHO(int ID_EMPENHO) {
            this.ID_EMPENHO = ID_EMPENHO;
        }

        public int getNUMERO() {
            return NUMERO;
        }

        public void setNUMERO(int NUMERO) {
            this.NUMERO = NUMERO;
        }

        public String getDATA() {
            return DATA;
        }

        public void setDATA(String DATA) {
            this.DATA = DATA;
        }

        public String getID_RECURSO() {
            return ID_RECURSO;
        }

        public void setID_RECURSO(String ID_RECURSO) {
            this.ID_RECURSO = ID_RECURSO;
        }

        public String getCPF_CNPJ() {
            return CPF_CNPJ;
        }

        public void setCPF_CNPJ(String CPF_CNPJ) {
            this.CPF_CNPJ = CPF_CNPJ;
        }

        public String getFORNECEDOR() {
            return FORNECEDOR;
        }

        public void setFORNECEDOR(String FORNECEDOR) {
            this.FORNECEDOR = FORNECEDOR;
        }

        public String getDOCUMENTO() {
            return DOCUMENTO;
        }

        public void setDOCUMENTO(String DOCUMENTO) {
            this.DOCUMENTO = DOCUMENTO;
        }

        public double getLIQUIDADO() {
            return LIQUIDADO;
        }

        public void setLIQUIDADO(double LIQUIDADO) {
            this.LIQUIDADO = LIQUIDADO;
        }

        public double getPAGO() {
            return PAGO;
        }

        public void setPAGO(double PAGO) {
            this.PAGO = PAGO;
        }

        public double getRETIDO() {
            return RETIDO;
        }

        public void setRETIDO(double RETIDO) {
            this.RETIDO = RETIDO;
        }

        public int getCONTA() {
            return CONTA;
        }

        public void setCONTA(int CONTA) {
            this.CONTA = CONTA;
        }
    }

    /**
     * Maps columns by index: 0 date, 1 empenho id, 2 ficha, 3 supplier, 4 expense, 6 unit, 7
     * value, 8 due date, 9 resource, 10 document, 11 expense type, 12 number; index 5 is never
     * read. Columns 3, 9 and 10 are read with toString, so they need non-null values. Progress is
     * handled as in getRelatorioConsulta.
     */
    public List<TabelaConsultaGeral> getRelatorioConsultaGeral(String sql) {
        List<TabelaConsultaGeral> lista = new ArrayList<>();
        Vector qry = acesso.getVector(sql);
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            TabelaConsultaGeral tab = new TabelaConsultaGeral();

            // TIPO_DESPESA e NUMERO antes de ID_EMPENHO, que depende deles
            tab.setTIPO_DESPESA(Util.extrairStr(itm[11]));
            tab.setNUMERO(Util.extrairInteiro(itm[12]));
            // Unlike TabelaConsulta, this bean turns the integer into display text at this point.
            tab.setID_EMPENHO(Util.extrairInteiro(itm[1]));
            tab.setDATA(Util.parseSqlToBrDate(itm[0]));
            tab.setID_RECURSO(itm[9].toString());
            tab.setFORNECEDOR(itm[3].toString());
            tab.setDOCUMENTO(itm[10].toString());
            tab.setID_FICHA(Util.extrairInteiro(itm[2]));
            tab.setDESPESA(Util.extrairStr(itm[4]));
            tab.setID_UNIDADE(Util.extrairStr(itm[6]));

            // The value goes through a double before becoming a BigDecimal, so it carries that
            // double's decimal text: 0.1 becomes 0.1, not the exact binary fraction.
            tab.setVALOR(BigDecimal.valueOf(Util.extrairDouble(itm[7])));
            tab.setVENCIMENTO(Util.parseSqlToBrDate(itm[8]));

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean for the general template; its empenho id is kept as formatted text rather than a
     * number.
     */
    public class TabelaConsultaGeral {

        private String ID_EMPENHO;
        private int NUMERO;
        private String DATA;
        private String ID_RECURSO;

        private String FORNECEDOR;
        private String DOCUMENTO;
        private String TIPO_DESPESA;

        private int ID_FICHA;
        private String DESPESA;

        private String ID_UNIDADE;
        private BigDecimal VALOR;
        private String VENCIMENTO;

        public TabelaConsultaGeral() {
        }

        public int getNUMERO() {
            return NUMERO;
        }

        public void setNUMERO(int NUMERO) {
            this.NUMERO = NUMERO;
        }

        public String getDATA() {
            return DATA;
        }

        public void setDATA(String DATA) {
            this.DATA = DATA;
        }

        public String getID_RECURSO() {
            return ID_RECURSO;
        }

        public void setID_RECURSO(String ID_RECURSO) {
            this.ID_RECURSO = ID_RECURSO;
        }

        public String getFORNECEDOR() {
            return FORNECEDOR;
        }

        public void setFORNECEDOR(String FORNECEDOR) {
            this.FORNECEDOR = FORNECEDOR;
        }

        public String getDOCUMENTO() {
            return DOCUMENTO;
        }

        public void setDOCUMENTO(String DOCUMENTO) {
            this.DOCUMENTO = DOCUMENTO;
        }

        public String getTIPO_DESPESA() {
            return TIPO_DESPESA;
        }

        public void setTIPO_DESPESA(String TIPO_DESPESA) {
            this.TIPO_DESPESA = TIPO_DESPESA;
        }

        public int getID_FICHA() {
            return ID_FICHA;
        }

        public void setID_FICHA(int ID_FICHA) {
            this.ID_FICHA = ID_FICHA;
        }

        public String getDESPESA() {
            return DESPESA;
        }

        public void setDESPESA(String DESPESA) {
            this.DESPESA = DESPESA;
        }

        public String getID_UNIDADE() {
            return ID_UNIDADE;
        }

        public void setID_UNIDADE(String ID_UNIDADE) {
            this.ID_UNIDADE = ID_UNIDADE;
        }

        public BigDecimal getVALOR() {
            return VALOR;
        }

        public void setVALOR(BigDecimal VALOR) {
            this.VALOR = VALOR;
        }

        public String getVENCIMENTO() {
            return VENCIMENTO;
        }

        public void setVENCIMENTO(String VENCIMENTO) {
            this.VENCIMENTO = VENCIMENTO;
        }

        public String getID_EMPENHO() {
            return ID_EMPENHO;
        }

        /**
         * Builds the displayed id from the argument plus the NUMERO and TIPO_DESPESA already set.
         * With "SEO", 15 and 3 give "15/03", and 15 and 123 give "15/123"; any other type gives
         * "15". A null TIPO_DESPESA makes the equals call throw NullPointerException.
         */
        public void setID_EMPENHO(int ID_EMPENHO) {
            this.ID_EMPENHO =  (TIPO_DESPESA.equals("SEO") ? String.format("%d/%02d", ID_EMPENHO, NUMERO) : String.valueOf(ID_EMPENHO));
        }
    }
}
