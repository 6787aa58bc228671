/*
 * Fills a compiled Jasper report that lists advances with their responsible person, expense
 * element, value, reason and date range, using a caller-supplied SQL query, then shows it in a
 * viewer or prints it. The constructor opens a progress dialog at once. exibirRelatorio loads the
 * organ header, calls getRelatorio for the beans, passes both to the report and finally disposes
 * the dialog. Which columns supply the dates depends on the global alterarDtAdiantamento flag.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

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

public class RptAdiantaMotivo {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    private Boolean ver_tela = true;
    private String periodo = "";

    /**
     * The dialog is shown with a maximum of 0 until getRelatorio sets it to the row count; the
     * update call paints it right away.
     */
    public RptAdiantaMotivo(Acesso acesso, Boolean visualizar, String sql, String periodo, String titulo, java.awt.Dialog parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.periodo = periodo;

        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {


        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;


        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // With no organ row the getters throw into the catch, leaving all the header values
            // null while the report still builds.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }


        // The icon gets an image only when the crest column held bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = contabil.Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // These keys must match the parameters declared in the compiled report; the title is
        // passed as well.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", contabil.Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(contabil.Global.exercicio));
        parametros.put("periodo", periodo);
        parametros.put("titulo", titulo);

        JasperPrint impressao = null;

        try {
            InputStream input = this.getClass().getResourceAsStream("/rpt/adiantamotivo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {

                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                // The dialog is hidden before printing, because printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in loading, filling, viewing or printing ends here; the dialog is still
            // disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // An empty result returns an empty list with the dialog maximum at 0.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {

            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            // The process number shown is the integer advance id.
            tab.setProcesso(qry.getInt("ID_ADIANTAMENTO"));
            tab.setResponsavel(qry.getString("RESPONSAVEL"));
            // Expense element mask changed from 2013 on
            if (contabil.Global.exercicio < 2013) {
                // The mask before 2013 has 8 digit positions; the later mask adds a three-digit
                // group, for 11.
                tab.setElemento(Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")));
            } else {
                tab.setElemento(Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")));
            }

            tab.setVl_total(qry.getDouble("VALOR"));
            tab.setMotivo(qry.getString("MOTIVO"));
            // With the flag on, the dates come from DT_LIBERACAO and DT_PRESTACAO; with it off,
            // they come from DATA and DT_TERMINO. Because equals is called on these values, the
            // columns must not come back null.
            if (contabil.Global.alterarDtAdiantamento) {
                if (qry.getString("DT_LIBERACAO").equals("")) {
                    tab.setDtinicial("");
                } else {
                    tab.setDtinicial(Util.parseSqlToBrDate(qry.getString("DT_LIBERACAO")));
                }
                if (qry.getString("DT_PRESTACAO").equals("")) {
                    tab.setDtfinal("");
                } else {
                    tab.setDtfinal(Util.parseSqlToBrDate(qry.getString("DT_PRESTACAO")));
                }


            } else {
                // The start date is converted without an empty check, unlike the end dates.
                tab.setDtinicial(Util.parseSqlToBrDate(qry.getString("DATA")));
                if (qry.getString("DT_TERMINO").equals("")) {
                    tab.setDtfinal("");
                } else {
                    tab.setDtfinal(Util.parseSqlToBrDate(qry.getString("DT_TERMINO")));
                }
            }

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the getter names must match
     * the report's field names.
     */
    public class Tabela {

        private int processo;
        private String responsavel;
        private String elemento;
        private double vl_total;
        private String motivo;
        private String dtinicial;
        private String dtfinal;

        public int getProcesso() {
            return processo;
        }

        public void setProcesso(int processo) {
            this.processo = processo;
        }

        public String getResponsavel() {
            return responsavel;
        }

        public void setResponsavel(String responsavel) {
            this.responsavel = responsavel;
        }

        public String getElemento() {
            return elemento;
        }

        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public String getDtinicial() {
            return dtinicial;
        }

        public void setDtinicial(String dtinicial) {
            this.dtinicial = dtinicial;
        }

        public String getDtfinal() {
            return dtfinal;
        }

        public void setDtfinal(String dtfinal) {
            this.dtfinal = dtfinal;
        }

        public String getMotivo() {
            return motivo;
        }

        public void setMotivo(String motivo) {
            this.motivo = motivo;
        }

    }

}
