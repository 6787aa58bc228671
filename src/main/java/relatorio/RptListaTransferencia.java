/*
 * Builds a JasperReports listing of bank transfers and either shows it in a viewer or sends it to
 * the printer. The constructor stores the query, subtitle and output mode and opens a progress
 * dialog. exibirRelatorio then calls getRelatorio, which runs the query and turns each row into a
 * Tabela bean while moving that dialog's bar. It then reads the current organ's name, crest and
 * state, fills the compiled template with the beans and header parameters, and disposes the
 * dialog. setOrgaos must be called before exibirRelatorio for its ids to appear in the header.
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

public class RptListaTransferencia {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * SQL run by getRelatorio; its result must provide every column read there, from DATA through
     * DOCUMENTO, including ID_ORIGEM and VALOR.
     */
    private String cmd = "";
    /**
     * True opens the filled report in a viewer window, false prints it directly.
     */
    private Boolean ver_tela = true;
    private String subtitulo = "";

    /**
     * Organ ids given through setOrgaos; stays null if that is never called, and then the header
     * falls back to the current organ's name alone.
     */
    private String[] orgaos;

    /**
     * The progress dialog is opened and painted here, so it is already on screen when
     * exibirRelatorio starts its queries.
     */
    public RptListaTransferencia(Dialog dlg, Acesso a, Boolean visualizar, String sql, String subtitulo) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.subtitulo = subtitulo;


        progress = new DlgProgresso(dlg);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint so the label shows even though this thread stays busy with the
        // work that follows.
        progress.update(progress.getGraphics());
    }

    /**
     * Rows are built first so the progress bar moves during the slow part, then the header row is
     * read. Synchronized on this instance, so two calls on the same object never fill at once. A
     * fill or print failure is shown in an error dialog, and the progress dialog is still disposed
     * afterwards.
     */
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String setor = null;
        String estado = null;
        String orgao = null;


        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Only the first row is read, and the crest comes back as raw image bytes.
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
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Without crest bytes the icon holds no image, so the "logo" parameter becomes null.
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
        parametros.put("titulo", "DOCUMENTO: LISTAGEM DE TRANSFERÊNCIAS BANCÁRIAS");
        parametros.put("subtitulo", subtitulo);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("data", "DATA: " + Util.hoje());
        // Header lists the selected organs' names separated by commas; with no ids set or none
        // found, it shows the current organ's name instead. The lookup method runs twice here when
        // the list is not empty.
        parametros.put("orgaos", "ÓRGÃOS SELECIONADOS: " + (getNomeOrgaosSelecionados(orgaos).length() == 0 ? orgao :
                getNomeOrgaosSelecionados(orgaos)));

        JasperPrint impressao = null;
        try {
            // Template is loaded from the classpath and filled with the header map and the beans
            // built by getRelatorio.
            InputStream input = this.getClass().getResourceAsStream("/rpt/listagem_transferencia.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false argument skips the print dialog, so the job goes to the default
                // printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        progress.dispose();
    }

    /**
     * Resolves each id with its own query and appends "name, " for each id that has a row; ids
     * with no row, or whose lookup fails, are silently skipped. Example: ids {1, 2} naming A and B
     * give "A, B".
     */
    private String getNomeOrgaosSelecionados(String[] orgaos) {
        String result = "";
        if (orgaos != null) {
            for (String org : orgaos) {
                String sql = "SELECT NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + org;
                ResultSet qry = acesso.getQuery(sql);
                try {
                    if (qry.next()) {
                        result += qry.getString(1) + ", ";
                    }
                } catch (Exception e) {
                }
            }
        }
        // Drops the trailing ", " left by the loop; an empty result stays empty.
        result = result.length() == 0 ? "" : result.substring(0, result.length() - 2);
        return result;
    }

    /**
     * Returns one Tabela per row of cmd, in query order. The bar's maximum is the row count, and
     * the position is set before each row, so it ends one short of the maximum.
     */
    public List getRelatorio() {
        List lista = new ArrayList<>();

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);

            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            // Agency and digit are joined by a space, account and digit by a hyphen: agency "1234"
            // with "5" gives "1234 5", account "998877" with "0" gives "998877-0". A null column
            // shows up as the text "null".
            tab.setAg_origem(qry.getString("AG_ORIGEM") + " " + qry.getString("AG_DIGITO1"));
            tab.setConta_origem(qry.getString("CONTA_ORIGEM") + "-" + qry.getString("DIG_ORIGEM"));
            tab.setOrigem(qry.getString("ORIGEM"));
            tab.setAg_destino(qry.getString("AG_DESTINO") + " " + qry.getString("AG_DIGITO2"));
            tab.setConta_destino(qry.getString("CONTA_DESTINO") + "-" + qry.getString("DIG_DESTINO"));
            tab.setDestino(qry.getString("DESTINO"));
            // valor negativo quando a origem não é o órgão atual
            if (qry.getString("ID_ORIGEM").equals(Global.Orgao.id)) {
                tab.setValor(qry.getDouble("VALOR"));
            } else {
                tab.setValor(qry.getDouble("VALOR") * -1);
            }

            tab.setDocumento(qry.getString("DOCUMENTO"));
            lista.add(tab);
            i++;
        }
        return lista;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters. A getter's name sets the
     * field name the template must use, for example getAg_origem gives "ag_origem".
     */
    public class Tabela {

        private String data;
        private String origem;
        private String destino;
        private double valor;
        private String documento;
        private String ag_origem;
        private String conta_origem;
        private String ag_destino;
        private String conta_destino;

        public Tabela() {
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getOrigem() {
            return origem;
        }

        public void setOrigem(String origem) {
            this.origem = origem;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getAg_destino() {
            return ag_destino;
        }

        public void setAg_destino(String ag_destino) {
            this.ag_destino = ag_destino;
        }

        public String getAg_origem() {
            return ag_origem;
        }

        public void setAg_origem(String ag_origem) {
            this.ag_origem = ag_origem;
        }

        public String getConta_destino() {
            return conta_destino;
        }

        public void setConta_destino(String conta_destino) {
            this.conta_destino = conta_destino;
        }

        public String getConta_origem() {
            return conta_origem;
        }

        public void setConta_origem(String conta_origem) {
            this.conta_origem = conta_origem;
        }
    }

    /**
     * Keeps the array as passed; only read when exibirRelatorio builds the header.
     */
    public void setOrgaos(String[] orgaos) {
        this.orgaos = orgaos;
    }

}
