/*
 * Fills /rpt/despesaanalitica.jasper from an SQL statement supplied by the caller and shows the
 * result in a viewer or prints it. The constructor stores the statement, subtitle and output mode,
 * and opens a progress dialog. exibirRelatorio runs getRelatorio to map each row into a Tabela
 * bean, reads the organ's header data through a plain ResultSet, sets the report parameters, fills
 * and outputs the report, and then disposes the dialog. The statement must return the columns
 * DATA, NUMERO, ID_EMPENHO, ID_FICHA, DOCUMENTO, META, FORNECEDOR and VALOR.
 */
package relatorio;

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

public class RptDespesaAnalitica {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private Boolean ver_tela = true;
    private String subtitulo;

    /**
     * sql is stored in cmd and run unchanged by getRelatorio, and subtitulo becomes the "titulo"
     * parameter.
     */
    public RptDespesaAnalitica(Acesso acesso, Boolean visualizar, String sql, String subtitulo, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.subtitulo = subtitulo;

        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relat\u00f3rio...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(progress.getGraphics());
    }

    /**
     * synchronized makes two calls on the same instance run one after the other, since both share
     * the one progress dialog.
     */
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Only the first row is read. If it fails, the header fields stay null and filling
        // continues.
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
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        // Always set. When the organ has no crest, the empty ImageIcon supplies a null image.
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", "DOCUMENTO: DESPESA ANAL\u00cdTICA");
        parametros.put("titulo", subtitulo);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        try {
            InputStream input = this.getClass().getResourceAsStream("/rpt/despesaanalitica.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The progress dialog stays visible while printing and is disposed after both
            // branches, including after a failure.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        this.progress.dispose();

    }

    public List getRelatorio() {
        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        progress.setMaxProgress(qry.getRowCount());

        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);

            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            // A positive NUMERO is appended to the commitment id after a slash, each formatted
            // with its own mask. Zero or a negative value gives the id alone.
            if (qry.getInt("NUMERO") > 0) {
                tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")) + "/" + Util.formatar("000", qry.getInt("NUMERO")));
            } else {
                tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")));
            }
            tab.setFicha(Util.formatar("000", qry.getInt("ID_FICHA")));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setMeta(qry.getString("META"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setValor(qry.getDouble("VALOR"));
            lista.add(tab);

            i++;
        }
        return lista;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters. Each instance is created
     * through a RptDespesaAnalitica instance.
     */
    public class Tabela {

        private String empenho;
        private String ficha;
        private String fornecedor;
        private String documento;
        private String data;
        private String meta;
        private double valor;

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getMeta() {
            return meta;
        }

        public void setMeta(String meta) {
            this.meta = meta;
        }
    }
}
