/*
 * Builds a Jasper report from the rows of a caller-supplied SQL query, then either shows it in a
 * viewer or prints it. Every row carries the same report text and conclusion. The constructor
 * stores the inputs and opens a progress dialog at once, so exibirRelatorio must follow to fill
 * the report and dispose the dialog. exibirRelatorio puts the organ header (name, crest, address)
 * and the controller name and post from EXERCICIO into the parameter map. It then calls
 * getRelatorio for the bean list and fills the compiled template.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class RptAdiantaParecerContrInterno {
    private Acesso           acesso;
    private DlgProgresso     progress;
    /**
     * SQL run by getRelatorio; its result must expose the ID_EMPENHO, DATA, VALOR, NOME and
     * HISTORICO columns.
     */
    private String           cmd             = "";
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean          ver_tela        = true;
    private String           cid             = "";
    private String           txtRel;
    private String           txtConcl;
    /**
     * Used twice: as the data_relatorio report parameter and copied into each row's
     * data_prestacao.
     */
    private String           data_relatorio  = "";

    public RptAdiantaParecerContrInterno (Acesso acesso, Boolean visualizar, String sql, String txtRel, String txtConcl, String data, Dialog parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.data_relatorio = data;
        this.txtRel = txtRel;
        this.txtConcl = txtConcl;

        // The minimum is set now and the maximum only later, from the row count in getRelatorio.
        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so its label is visible while the following work runs on
        // the calling thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String uf = "";
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO, NUMERO, CEP,CNPJ, BAIRRO, UF FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if the query fails or returns nothing, the exception is
            // logged below and the header values stay null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // Joins ENDERECO, BAIRRO and NUMERO with the CEP and CNPJ, each of those two passed
            // through Util.mascarar with its own pattern.
            endereco = qry.getString(5) + ", " + qry.getString(9) + ", nº " + qry.getString(6) + " - CEP: " + Util.mascarar("##.###-###", qry.getString(7)) + " - CNPJ: " + Util.mascarar("##.###.###/####-##", qry.getString(8));

            cid = cidade;
            uf = qry.getString("uf");


        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon is kept when there are no crest bytes, so the logo parameter is then null
        // rather than absent.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("endereco", endereco);
        // With cidade "X" and uf "Y" this yields "X - Y, ", keeping the trailing comma and space.
        parametros.put("cidade_estado", cidade + " - " + uf + ", ");
        parametros.put("data_relatorio", data_relatorio);


        // ----------------------------Inicio parametros nome e cargo do control interno-------------------------------------------
        //encontra nome e o cargo so controlador interno na tabela exercicio para enviar para o jasper
        try {
            sql = "SELECT CONTROLE, CARGO_CONTROLE, COMUNICADO_NUMERO, LEI_ADIANTAMENTO " +
                    " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            ResultSet qry2 = acesso.getQuery(sql);
            // Only the first row for the current exercise is read; a failure here is logged and
            // the two controller parameters are left out of the map.
            qry2.next();
            parametros.put("nomeControleInterno" , qry2.getString("CONTROLE"));
            parametros.put("cargoControleInterno",qry2.getString("CARGO_CONTROLE"));

            // Closes the statement behind qry2 once both values have been copied into the map.
            qry2.getStatement().close();

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        //----------------------------Fim parametros nome e cargo do control interno-------------------------------------------

        try {
            String arq_rpt = "/rpt/adiantamentoparecercontroleinterno.jasper";
            InputStream input = getClass().getResourceAsStream(arq_rpt);
            // Loads the template from the classpath; if it is missing or filling fails, the catch
            // shows an error dialog and the code still goes on to dispose the progress dialog.
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing; the false passed to printReport prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached on success and on failure alike, since the exceptions above are caught.
        progress.dispose();
    }

    /**
     * Returns one Tabela per row of cmd, in query order, advancing the progress bar as it goes; an
     * empty result gives an empty list.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // Progress counts from zero, so with three rows the bar is set to 0, 1 and 2 as each row
        // starts.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            Tabela tab = new Tabela();
            progress.setProgress(i++);
            // Dates come out as two-digit day, two-digit month and four-digit year, separated by
            // slashes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            tab.setEmpenho(qry.getInt("ID_EMPENHO"));
            tab.setData_emp(sdf.format(qry.getDate("DATA")));
            tab.setValor(qry.getString("VALOR"));
            tab.setServidor(qry.getString("NOME"));
            tab.setData_prestacao(data_relatorio);

            // An empty HISTORICO is replaced by the fixed text "Não informado." so that column is
            // never blank in the report.
            if(qry.getString("HISTORICO").isEmpty()){
               tab.setFinalidadiant("Não informado.");
            }else {
                tab.setFinalidadiant(qry.getString("HISTORICO"));
            }
            tab.setRelatorio(txtRel);
            tab.setConclusao(txtConcl);
            lista.add(tab);
            
        }

        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the template's field names
     * must match these property names; getRelatorio leaves item unset.
     */
    public class Tabela {
        private Integer item;
        private Integer empenho;
        private String data_emp;
        private String valor;
        private String servidor;
        private String data_prestacao;
        private String finalidadiant;
        private String relatorio;
        private String conclusao;

        public Integer getItem() {
            return item;
        }

        public void setItem(Integer item) {
            this.item = item;
        }

        public Integer getEmpenho() {
            return empenho;
        }

        public void setEmpenho(Integer empenho) {
            this.empenho = empenho;
        }

        public String getData_emp() {
            return data_emp;
        }

        public void setData_emp(String data_emp) {
            this.data_emp = data_emp;
        }

        public String getValor() {
            return valor;
        }

        public void setValor(String valor) {
            this.valor = valor;
        }

        public String getServidor() {
            return servidor;
        }

        public void setServidor(String servidor) {
            this.servidor = servidor;
        }

        public String getData_prestacao() {
            return data_prestacao;
        }

        public void setData_prestacao(String data_prestacao) {
            this.data_prestacao = data_prestacao;
        }

        public String getFinalidadiant() {
            return finalidadiant;
        }

        public void setFinalidadiant(String finalidadiant) {
            this.finalidadiant = finalidadiant;
        }

        public String getRelatorio() {
            return relatorio;
        }

        public void setRelatorio(String relatorio) {
            this.relatorio = relatorio;
        }

        public String getConclusao() {
            return conclusao;
        }

        public void setConclusao(String conclusao) {
            this.conclusao = conclusao;
        }
    }
}
