/*
 * Builds a report from a caller-supplied SQL query and either opens it in a JasperReports viewer
 * or sends it to the printer. The constructor opens a progress dialog right away, so it should be
 * followed by one call to exibirRelatorio, which disposes that dialog. exibirRelatorio reads the
 * organ's name, state and crest, puts them with user, date, title and subtitle into a parameter
 * map, then picks a template by the title text. For one exact title the rows are first copied into
 * TabelaConsulta beans by getRelatorioConsulta; otherwise the raw ResultSet feeds the template
 * directly.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptLanctoEmpenhoExtra {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * True opens the filled report in a viewer window; false prints it straight away, passing
     * false to printReport so no print dialog is shown.
     */
    private Boolean ver_tela = true;

    public RptLanctoEmpenhoExtra(Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo, Dialog parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        // The dialog is shown and painted here, before exibirRelatorio runs; getRelatorioConsulta
        // later moves it to the current row index.
        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public synchronized void exibirRelatorio() {

        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // Obtem nome, brasao, cidade e estado do orgao

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry;
        qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is no row or the query fails, the exception is
            // caught, orgao and estado stay null and no crest bytes are set.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon holds no image, so the "logo" parameter is null.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Obtem usuario atual e data de emissão
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned, so these parameters always go to the report as
        // null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);

        JasperPrint impressao = null;
        try {

            // The template is chosen by exact title match. "CONSULTA DE EMPENHOS EXTRA" uses the
            // bean list and consulta_empenho_extra.jasper; any other title streams the query to
            // lanctoempenhoextra.jasper, so cmd's columns must fit whichever template applies. A
            // null titulo throws here and ends in the error dialog.
            if (titulo.equals("CONSULTA DE EMPENHOS EXTRA")) {
                List<TabelaConsulta> listaConsulta = getRelatorioConsulta(cmd);
                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaConsulta);

                impressao = JasperFillManager.fillReport(
                        this.getClass().getResourceAsStream("/rpt/consulta_empenho_extra.jasper"), parametros, ds);

            } else {
                qry = acesso.getQuery(cmd);

                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/lanctoempenhoextra.jasper"), parametros, jrRS);
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                // The progress dialog is hidden only before printing; in the viewer branch it
                // stays up until the dispose call below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {

            // Any failure while querying, loading a template or filling shows this dialog and is
            // logged, and is not rethrown, so the dispose below still runs.
            JOptionPane op = new JOptionPane();
            op.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Runs sql through acesso.getVector and maps each Object[] row by position: 0 commitment id, 1
     * date, 2 supplier, 3 ficha, 4 origin id, 5 to 7 amounts. An empty result gives an empty list.
     * A null supplier column makes toString throw.
     */
    public List<TabelaConsulta> getRelatorioConsulta(String sql) {
        List<TabelaConsulta> lista = new ArrayList();
        Vector qry = acesso.getVector(sql);
        for (int i = 0; i < qry.size(); i++) {
            // The progress value is the zero-based row index, so with three rows it shows 0, 1, 2.
            progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);

            TabelaConsulta tab = new TabelaConsulta();
            tab.setID_EMPENHO(Util.extrairInteiro(itm[0]));
            tab.setDATA(Util.parseSqlToBrDate(itm[1]));
            tab.setFORNECEDOR(itm[2].toString());
            tab.setID_FICHA(Util.extrairInteiro(itm[3]));
            tab.setID_EMPENHO_ORIGEM(Util.extrairInteiro(itm[4]));
            tab.setEMPENHADO(Util.extrairDouble(itm[5]));
            tab.setANULADO(Util.extrairDouble(itm[6]));
            tab.setPAGO(Util.extrairDouble(itm[7]));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * JRBeanCollectionDataSource reads fields through these getters, so the template's field names
     * must match the getter names. As a non-static inner class it needs an enclosing report
     * instance.
     */
    public class TabelaConsulta {

        private int ID_EMPENHO;
        private String DATA;
        private String FORNECEDOR;
        private int ID_FICHA;
        private int ID_EMPENHO_ORIGEM;
        private double EMPENHADO;
        private double ANULADO;
        private double PAGO;

        public int getID_EMPENHO() {
            return ID_EMPENHO;
        }

        public void setID_EMPENHO(int ID_EMPENHO) {
            this.ID_EMPENHO = ID_EMPENHO;
        }

        public String getDATA() {
            return DATA;
        }

        public void setDATA(String DATA) {
            this.DATA = DATA;
        }

        public String getFORNECEDOR() {
            return FORNECEDOR;
        }

        public void setFORNECEDOR(String FORNECEDOR) {
            this.FORNECEDOR = FORNECEDOR;
        }

        public int getID_FICHA() {
            return ID_FICHA;
        }

        public void setID_FICHA(int ID_FICHA) {
            this.ID_FICHA = ID_FICHA;
        }

        public int getID_EMPENHO_ORIGEM() {
            return ID_EMPENHO_ORIGEM;
        }

        public void setID_EMPENHO_ORIGEM(int ID_EMPENHO_ORIGEM) {
            this.ID_EMPENHO_ORIGEM = ID_EMPENHO_ORIGEM;
        }

        public double getEMPENHADO() {
            return EMPENHADO;
        }

        public void setEMPENHADO(double EMPENHADO) {
            this.EMPENHADO = EMPENHADO;
        }

        public double getANULADO() {
            return ANULADO;
        }

        public void setANULADO(double ANULADO) {
            this.ANULADO = ANULADO;
        }

        public double getPAGO() {
            return PAGO;
        }

        public void setPAGO(double PAGO) {
            this.PAGO = PAGO;
        }
    }
}
