/*
 * Builds a JasperReports listing of advances, one row per record returned by the caller's SQL, and
 * either shows it in a viewer or prints it. The constructors open a progress dialog, so an
 * instance must exist before exibirRelatorio is called. exibirRelatorio loads the organ's name and
 * crest, sets header labels and parameters, and calls getRelatorio to turn each row into a Tabela
 * bean with masked document numbers and formatted dates. It then fills one of two compiled
 * layouts. Global.alterarDtAdiantamento decides both the date headers and which date columns are
 * read, so the two methods depend on the same flag.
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

public class RptAdiantaListagem {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String titulo = "";
    private Boolean ver_tela = true;
    private String periodo = "";
    private Boolean opcao = false;
    private String ficha = "";

    /**
     * Joins the two ficha bounds into one range text, for example "1" and "5" become "1 À 5". That
     * text is later passed to the report as the "ficha" parameter.
     */
    public RptAdiantaListagem(Acesso a, Boolean visualizar, String sql, String periodo, String titulo, Dialog parent, String ficha1, String ficha2, Boolean opcao) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.ficha = ficha1 + " À " + ficha2;
        this.opcao = opcao;
        this.periodo = periodo;
        this.progress = new DlgProgresso(parent, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Takes the ficha text as given, for callers with a single ficha or a ready-made range.
     */
    public RptAdiantaListagem(Acesso a, Boolean visualizar, String sql, String titulo, Dialog parent, String ficha, Boolean opcao) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.ficha = ficha;
        this.opcao = opcao;
        this.periodo = periodo;
        this.progress = new DlgProgresso(parent, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        // Only NOME and BRASAO are used. A missing row or failed query is only logged, leaving
        // orgao null and no crest image.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());//exibe apenas a data do sistema

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        // The header labels must match the columns getRelatorio reads under the same flag: release
        // and accounting dates when true, start and end dates otherwise.
        if (Global.alterarDtAdiantamento == true) {
            parametros.put("dtInicial", "Dt Liberação");
            parametros.put("dtFinal", "Dt Prestação");
        } else {
            parametros.put("dtInicial", "Dt Inicial");
            parametros.put("dtFinal", "Dt Final");
        }
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("periodo", periodo);
        parametros.put("ficha", ficha);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try {

            InputStream input;
            // opcao true selects the layout grouped by ficha, and false the plain listing. Any
            // failure while filling, viewing or printing is shown as an error dialog, and the
            // progress dialog is disposed either way.
            if (opcao) {
                input = getClass().getResourceAsStream("/rpt/adiantalistagemPorFicha.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/adiantalistagem.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (this.ver_tela == true) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        this.progress.dispose();
    }

    /**
     * Every row is kept, with no filtering. With the flag set the SQL must supply dt_liberacao and
     * dt_prestacao; otherwise it must supply DATA and DT_TERMINO. It must always supply
     * ID_ADIANTAMENTO, RESPONSAVEL, ID_TIPO, CPF_CNPJ, ID_EMPENHO, ID_DESPESA, VALOR, OBS,
     * ID_FICHA and DATA.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        EddyDataSource.Query qry = this.acesso.newQuery(this.cmd);

        System.out.println(this.cmd);

        this.progress.setMaxProgress(qry.getRowCount());
        // An empty result returns the empty list before any row is built, and the report is filled
        // with no detail rows.
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;

        while (qry.next()) {

            this.progress.setProgress(i++);
            Tabela tab = new Tabela();

            tab.setProcesso(qry.getInt("ID_ADIANTAMENTO"));
            tab.setResponsavel(qry.getString("RESPONSAVEL"));
            // ID_TIPO 1 applies the 14-digit CNPJ-shaped mask and 2 the 11-digit CPF-shaped mask.
            // Any other type leaves cpf null.
            if (qry.getInt("ID_TIPO") == 1) {
                tab.setCpf(Util.mascarar("##.###.###/####-##", qry.getString("CPF_CNPJ")));
            }
            if (qry.getInt("ID_TIPO") == 2) {
                tab.setCpf(Util.mascarar("###.###.###-##", qry.getString("CPF_CNPJ")));
            }
            tab.setEmpenho(Util.mascarar("00000", qry.getString("ID_EMPENHO")));
            // Exercises before 2013 use a five-group expense code; from 2013 on the mask adds a
            // three-digit group.
            if (Global.exercicio < 2013) {
                tab.setElemento(Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")));
            } else {
                tab.setElemento(Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")));
            }
            tab.setVl_total(qry.getDouble("VALOR"));
            tab.setObs(qry.getString("OBS"));
            tab.setFicha(Util.extrairStr(qry.getInt("ID_FICHA")));
            if (Global.alterarDtAdiantamento) {
                // An empty date column becomes an empty string instead of being parsed, so the
                // report shows a blank cell.
                if (qry.getString("dt_liberacao").equals("")) {
                    tab.setDtinicial("");
                } else {
                    tab.setDtinicial(Util.parseSqlToBrDate(qry.getString("dt_liberacao")));
                }
                if (qry.getString("dt_prestacao").equals("")) {
                    tab.setDtfinal("");
                } else {
                    tab.setDtfinal(Util.parseSqlToBrDate(qry.getString("dt_prestacao")));
                }
            } else {
                tab.setDtinicial(Util.parseSqlToBrDate(qry.getString("DATA")));

                if (qry.getString("DT_TERMINO").equals("")) {
                    tab.setDtfinal("");
                } else {
                    tab.setDtfinal(Util.parseSqlToBrDate(qry.getString("DT_TERMINO")));
                }
            }
            // Unlike dtinicial, periodo keeps the raw DATA text without date formatting.
            tab.setPeriodo(qry.getString("DATA"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean read by the JasperReports bean data source through its getters, so getter names
     * must match the field names in both compiled layouts. cpf holds either masked document
     * format, depending on ID_TIPO.
     */
    public class Tabela {

        private int processo;
        private String responsavel;
        private String cpf;
        private String elemento;
        private double vl_total;
        private String obs;
        private String dtinicial;
        private String dtfinal;
        private String periodo;
        private String empenho;
        private String ficha;

        public Tabela() {
        }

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

        public String getCpf() {
            return cpf;
        }

        public void setCpf(String cpf) {
            this.cpf = cpf;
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

        public String getObs() {
            return obs;
        }

        public void setObs(String obs) {
            this.obs = obs;
        }

        public String getDtinicial() {
            return dtinicial;
        }

        public void setDtinicial(String dtinicial) {
            this.dtinicial = dtinicial;
        }

        public String getPeriodo() {
            return periodo;
        }

        public void setPeriodo(String periodo) {
            this.periodo = periodo;
        }

        public String getDtfinal() {
            return dtfinal;
        }

        public void setDtfinal(String dtfinal) {
            this.dtfinal = dtfinal;
        }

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
    }
}
