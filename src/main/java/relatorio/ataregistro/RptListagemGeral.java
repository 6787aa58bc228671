/*
 * Builds a listing report whose rows carry ata, processo and empenho identifiers with the amounts
 * TOTAL, EMPENHADO, ANULADO, LIQUIDADO and PAGO, then shows or prints it. The constructor opens a
 * progress dialog; exibirRelatorio gathers the header parameters and the rows, fills
 * ata_listagem_empenho.jasper and disposes the dialog. Header values come from CONTABIL_ORGAO, the
 * current user and Global settings. Rows come from the SQL passed to the constructor, read through
 * getRelatorio.
 */
package relatorio.ataregistro;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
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

public class RptListagemGeral {

    private Connection transacao;
    private DlgProgresso progress;
    /**
     * Read by getRelatorio; exibirRelatorio declares a local of the same name for its header
     * query, and that local is not what getRelatorio runs.
     */
    private String sql = "";
    /**
     * Needs at least three entries, mapped to the processo, numero and modalidade parameters.
     */
    private String[] param_vet;
    private Acesso acesso;
    /**
     * True opens the report in a viewer; false prints it directly.
     */
    private boolean visualizar;

    public RptListagemGeral(Dialog dlg, Acesso acesso, String sql, String[] param_vet, boolean visualizar) {
        this.acesso = acesso;
        transacao = acesso.getConexao();
        this.sql = sql;
        this.param_vet = param_vet;
        this.visualizar = visualizar;

        progress = new DlgProgresso(dlg, 0, 0);

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // Shown before any query runs; exibirRelatorio is what disposes it, so it must be called
        // after construction.
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; on failure the error is logged and orgao, estado and the
            // crest bytes stay null.
            qry.next();

            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter órgão. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Produces "user name - date", with the date text from Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());

        // The parameter is always put, either with the user and date or as an empty string.
        if (Global.exibirUsuarioDataRelatorio) {
            parametros.put("usuario_data", usuario_data);
        } else {
            parametros.put("usuario_data", "");
        }

        parametros.put("processo", param_vet[0]);
        parametros.put("numero", param_vet[1]);
        parametros.put("modalidade", param_vet[2]);

        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // The exercise number is passed as text.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        try {
            qry = acesso.getQuery(sql);
            // Runs the constructor's SQL; any failure arrives here wrapped in a RuntimeException
            // and ends in the error dialog below.
            List lista = getRelatorio();

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ata_listagem_empenho.jasper"), parametros, ds);
            if (this.visualizar) {
                // The false argument keeps the application running when the viewer is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument prints without showing a print dialog; the progress dialog
                // was hidden just before.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success and after a caught failure.
        progress.dispose();
    }

    /**
     * Builds one bean per row in query order; every column named below must exist, and INICIO and
     * TERMINO must be non-null because they are formatted directly.
     */
    private List getRelatorio() {
        try {
            List lista = new ArrayList();
            EddyDataSource.Query qry = acesso.newQuery(sql);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            while (qry.next()) {
                Tabela tab = new Tabela();

                // The id is formatted through Util.mascarar with the "####/####" pattern.
                tab.setAta(Util.mascarar("####/####", qry.getString("ID_ATAREGISTRO")));
                tab.setProcesso(qry.getString("ID_PROCESSO"));
                tab.setId_empenho(qry.getString("ID_EMPENHO"));
                tab.setFornecedor(qry.getString("FORNECEDOR"));
                tab.setInicio(sdf.format(qry.getDate("INICIO")));
                tab.setTermino(sdf.format(qry.getDate("TERMINO")));
                tab.setTotal(qry.getDouble("TOTAL"));
                tab.setEmpenhado(qry.getDouble("EMPENHADO"));
                tab.setAnulado(qry.getDouble("ANULADO"));
                tab.setLiquidado(qry.getDouble("LIQUIDADO"));
                tab.setPago(qry.getDouble("PAGO"));
                lista.add(tab);
            }
            // For an empty result a single default bean is added, so the report prints one line of
            // blanks and zeros rather than nothing.
            if (lista.isEmpty()) {
                Tabela tab = new Tabela();
                lista.add(tab);
            }
            return lista;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    //    CLASSES
    public class Tabela {
        private String ata = "";
        private String processo = "";
        private String id_empenho = "";
        private String fornecedor = "";
        private String inicio = "";
        private String termino = "";
        private Double total = 0.00;
        private Double empenhado = 0.00;
        private Double anulado = 0.00;
        private Double liquidado = 0.00;
        private Double pago = 0.00;

        public Tabela() {
        }

        public String getAta() {
            return ata;
        }

        public void setAta(String ata) {
            this.ata = ata;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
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

        public String getInicio() {
            return inicio;
        }

        public void setInicio(String inicio) {
            this.inicio = inicio;
        }

        public String getTermino() {
            return termino;
        }

        public void setTermino(String termino) {
            this.termino = termino;
        }

        public Double getTotal() {
            return total;
        }

        public void setTotal(Double total) {
            this.total = total;
        }

        public Double getEmpenhado() {
            return empenhado;
        }

        public void setEmpenhado(Double empenhado) {
            this.empenhado = empenhado;
        }

        public Double getAnulado() {
            return anulado;
        }

        public void setAnulado(Double anulado) {
            this.anulado = anulado;
        }

        public Double getLiquidado() {
            return liquidado;
        }

        public void setLiquidado(Double liquidado) {
            this.liquidado = liquidado;
        }

        public Double getPago() {
            return pago;
        }

        public void setPago(Double pago) {
            this.pago = pago;
        }
    }
}
