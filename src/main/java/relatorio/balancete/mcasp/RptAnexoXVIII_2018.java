/*
 * Builds the "Anexo 18 - Demonstração dos Fluxos de Caixa" report with JasperReports, then shows
 * it in a viewer or sends it to the printer. exibirRelatorio fills one shared parameter map with
 * header data: organ name, coat of arms, city, signatures, explanatory note and the list of
 * selected organs. It then calls ingressos, which runs five MCASP_XVIII calculators in a fixed
 * order, each writing its values into that same map. The DFC calculator also receives this
 * instance, which exposes resultadoExtra. One progress dialog is shared by every step and disposed
 * at the end.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import relatorio.balancete.mcasp.fluxocaixa.MCASP_XVIII_A_2018;
import relatorio.balancete.mcasp.fluxocaixa.MCASP_XVIII_B_2018;
import relatorio.balancete.mcasp.fluxocaixa.MCASP_XVIII_C_2018;
import relatorio.balancete.mcasp.fluxocaixa.MCASP_XVIII_DFC_2018;
import relatorio.balancete.mcasp.fluxocaixa.MCASP_XVIII_D_2018;

public class RptAnexoXVIII_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Month of the report; 13 is labelled "BALANÇO" in the "mes" parameter instead of a month
     * name.
     */
    private int mes;
    /**
     * Quoted, comma-separated organ ids; they are pasted verbatim into a SQL IN clause and
     * compared with a quoted literal, so the quotes must be kept.
     */
    private String orgao;
    private Boolean ver_tela = true; //false envia impressão direta para a impressora
    private double total_ativo = 0;
    private double total_passivo = 0;
    /**
     * Starts as Global.exercicio; constructors without an exercicio argument keep that value.
     */
    private int id_exercicio = Global.exercicio;
    private boolean fluxoCaixa = false;
    private String codigo;
    private boolean isConsolidado;
    /**
     * Defaults to false and is changed only through setEnviarTransp; when true, the filled report
     * is also stored through Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;

    /**
     * Builds the progress dialog but sets no label or range and does not make it visible.
     */
    @Deprecated
    public RptAnexoXVIII_2018(Dialog dlg, Acesso acesso, int mes, String orgao, String codigo) {
        this.acesso = acesso;
        this.mes = mes;
        this.orgao = orgao;
        this.codigo = codigo;
        progress = new DlgProgresso(dlg, 0, 0);
    }

    @Deprecated
    public RptAnexoXVIII_2018(Dialog dlg, Acesso acesso, int mes, String orgao, String codigo, int exercicio) {
        this.acesso = acesso;
        this.mes = mes;
        this.id_exercicio = exercicio;
        this.orgao = orgao;
        this.codigo = codigo;
        progress = new DlgProgresso(dlg, 0, 0);
    }

    /**
     * Shows the progress dialog right away with a range of 0 to 60.
     */
    @Deprecated
    public RptAnexoXVIII_2018(Dialog dlg, Acesso acesso, boolean visualizar, int mes, String orgao_condicao, boolean fluxoCaixa, String codigo) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao_condicao;
        this.fluxoCaixa = fluxoCaixa;
        this.codigo = codigo;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Repaints immediately so the label is drawn before the blocking queries run on the same
        // thread.
        progress.update(progress.getGraphics());
        progress.setMaxProgress(60);
    }

    @Deprecated
    public RptAnexoXVIII_2018(Dialog dlg, Acesso acesso, boolean visualizar, int mes, String orgao_condicao, boolean fluxoCaixa, String codigo, int exercicio) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.mes = mes;
        this.id_exercicio = exercicio;
        this.orgao = orgao_condicao;
        this.fluxoCaixa = fluxoCaixa;
        this.codigo = codigo;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        progress.setMaxProgress(60);
    }

    /**
     * The only constructor that is not deprecated; its progress range of 0 to 6 matches the steps
     * 2 to 6 that ingressos sets.
     */
    public RptAnexoXVIII_2018(Dialog dlg, Acesso acesso, boolean visualizar, int mes, String orgao_condicao, boolean fluxoCaixa, String codigo, int exercicio, boolean isConsolidado) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.mes = mes;
        this.isConsolidado = isConsolidado;
        this.id_exercicio = exercicio;
        this.orgao = orgao_condicao;
        this.fluxoCaixa = fluxoCaixa;
        this.codigo = codigo;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        progress.setMaxProgress(6);
    }

    /**
     * Queries the header data, runs the calculators, fills the compiled report, optionally stores
     * it, then shows or prints it. It disposes the progress dialog when it reaches its end.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;

        String cidade = null;
        String estado = null;

        String setor = null;
        String nome_orgao = null;
        // Reads the logged-in organ from Global.Orgao.id, not the orgao selection, for the coat of
        // arms, city and state.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row comes back, the getters throw; the catch only logs, so name, city and
            // state stay null and no logo is added.
            qry.next();
            nome_orgao = qry.getString(1);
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
        usuario_data = usuario_data + (Util.parseSqlToBrDate(new Date()));

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // For mes 3 and exercise 2018 this is the name of month 3 followed by "/2018"; mes 13 is
        // passed to getNomeMes as well.
        parametros.put("periodo", (Util.getNomeMes((byte) mes) + "/" + id_exercicio));
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // Equality with the whole quoted string means only a selection of exactly that one organ
        // counts as Legislativo; a list of several ids falls to Executivo.
        if (orgao.equals("'010000'")) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }

        if (mes == 13) {
            parametros.put("mes", "BALANÇO");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        //------------------- assinaturas -------------------------------------------------------
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Looks up the note named "Fluxo de Caixa". A non-empty note gets a heading line;
        // otherwise the parameter is an empty string, never absent.
        String notaExplicativa = Funcao.getNotaExplicativaPorNome(acesso, orgao, id_exercicio, "Fluxo de Caixa", false);
        parametros.put("titulo", "Anexo 18 - Demonstração dos Fluxos de Caixa");
        if (notaExplicativa.length() > 0) {
            parametros.put("nota_explicativa", "\nNOTA EXPLICATIVA: \n\n" + notaExplicativa);
        } else {
            parametros.put("nota_explicativa", "");
        }
        //------------------- cabeçalho ---------------------------------------------------------

        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                // Appends one line per selected organ, ordered by id, with the id formatted by the
                // "##.##.##" mask and each line ending in a newline.
                nome_do_orgao = nome_do_orgao + Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        parametros.put("nome_orgao", nome_do_orgao);

        // Must run before fillReport, because the calculators put the report's values into this
        // same map.
        ingressos(parametros);

        //--------------------------------- Listar ------------------------------------------------
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;

        qry = acesso.getQuery(sql);
        try {
            // The report gets a single outer row whose "listar" field is meant to feed a nested
            // list of exercise rows.
            HashMap fields = new HashMap();
            ArrayList<HashMap> lst_1 = new ArrayList();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));//EXERCICIO
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);
            ArrayList<HashMap> lst = new ArrayList();
            lst.add(fields);
            Anexo18DataSource ds = new Anexo18DataSource(lst);
            // Loads the compiled template from the classpath; a missing resource or a fill error
            // lands in the catch below.
            JasperPrint impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexo_XVIII_fc_2018.jasper"), parametros, ds);
            
            if(enviarTransp){
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 12, Global.Usuario.login);
            }
            
            if (ver_tela) {
                // Passing false keeps the viewer from exiting the application when it is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the progress dialog first, then prints straight to the default printer
                // without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in filling, storing, viewing or printing produces the same generic
            // message; details go only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Runs the five calculators in the order A, DFC, B, C, D, passing the shared map and progress
     * dialog to each. DFC is given the finished A instance, so A must be computed first. Progress
     * goes through steps 2 to 6.
     */
    private void ingressos(Map param) {
        progress.getLabel().setText("Carregando valores 18-A");
        progress.setProgress(2);
        progress.update(progress.getGraphics());
        MCASP_XVIII_A_2018 anexo_18_a = new MCASP_XVIII_A_2018(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_a.getCalc(param);//montar MapRelatorio

        progress.getLabel().setText("Carregando valores 18-DFC");
        progress.update(progress.getGraphics());
        MCASP_XVIII_DFC_2018 anexo_18_dfc = new MCASP_XVIII_DFC_2018(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_dfc.getCalc(param, anexo_18_a, this);

        progress.setProgress(3);
        progress.getLabel().setText("Carregando valores 18-B");
        progress.update(progress.getGraphics());
        MCASP_XVIII_B_2018 anexo_18_b = new MCASP_XVIII_B_2018(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_b.getCalc(param);
        progress.setProgress(4);
        progress.getLabel().setText("Carregando valores 18-C");
        progress.update(progress.getGraphics());
        MCASP_XVIII_C_2018 anexo_18_c = new MCASP_XVIII_C_2018(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_c.getCalc(param);
        progress.setProgress(5);
        progress.getLabel().setText("Carregando valores 18-D");
        progress.update(progress.getGraphics());
        MCASP_XVIII_D_2018 anexo_18_d = new MCASP_XVIII_D_2018(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_d.getCalc(param);

        progress.setProgress(6);
        progress.getLabel().setText("Finalizando Impressão Anexo18...");
        progress.update(progress.getGraphics());
    }

    /**
     * Minimal row source for the report; the list given to it is the row set, and here it holds a
     * single map.
     */
    public class Anexo18DataSource implements JRDataSource {

        private List itens;
        /**
         * Starts at -1, so the first next() moves to index 0; next() returns true exactly
         * itens.size() times.
         */
        private int i = -1;

        public Anexo18DataSource(List arrayitens) {
            itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * Answers only the "listar" field, each time with a new bean-collection source over the
         * same itens list; every other field yields null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }

    /**
     * Stores four totals in param. cc18 and cc24 are the current year's extra-result credit and
     * debit totals plus ingressos and desenbolsos. dd18 and dd24 are the previous year's totals
     * plus the *_anterior amounts. The previous year's calculator class depends on id_exercicio:
     * for 2020 it is _2020 (year 2019), for 2018 or 2019 it is _2018, and for 2017 or earlier it
     * is the base class.
     */
    public void resultadoExtra(Map param, double ingressos, double desenbolsos, double ingressos_anterior, double desenbolsos_anterior) {
        Anexo_XIII_ResultadoExtra_2018 resultadoExtraAtual = new Anexo_XIII_ResultadoExtra_2018(param, id_exercicio, orgao, mes, acesso,false);
        param.put("cc18", resultadoExtraAtual.getTotal_credito() + ingressos);
        param.put("cc24", resultadoExtraAtual.getTotal_debito() + desenbolsos);
    //2020
        if (id_exercicio > 2019) {
            Anexo_XIII_ResultadoExtra_2020 resultadoExtraAnterior = new Anexo_XIII_ResultadoExtra_2020(param, id_exercicio - 1, orgao, mes, acesso,false);
            param.put("dd18", resultadoExtraAnterior.getTotal_credito() + ingressos_anterior);
            param.put("dd24", resultadoExtraAnterior.getTotal_debito() + desenbolsos_anterior);
    //2018       
        } else if (id_exercicio > 2017) {
            Anexo_XIII_ResultadoExtra_2018 resultadoExtraAnterior = new Anexo_XIII_ResultadoExtra_2018(param, id_exercicio - 1, orgao, mes, acesso,false);
            param.put("dd18", resultadoExtraAnterior.getTotal_credito() + ingressos_anterior);
            param.put("dd24", resultadoExtraAnterior.getTotal_debito() + desenbolsos_anterior);
        } else {
            Anexo_XIII_ResultadoExtra resultadoExtraAnterior = new Anexo_XIII_ResultadoExtra(param, id_exercicio - 1, orgao, mes, acesso,false);
            param.put("dd18", resultadoExtraAnterior.getTotal_credito() + ingressos_anterior);
            param.put("dd24", resultadoExtraAnterior.getTotal_debito() + desenbolsos_anterior);
        }
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to take effect, since the flag is read only while the
     * report is produced.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
