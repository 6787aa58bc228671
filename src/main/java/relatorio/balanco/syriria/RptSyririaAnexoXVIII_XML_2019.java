/*
 * Builds a Jasper cash-flow annex report for one exercise, month and set of organ codes, then
 * shows or prints it. The constructor opens a progress dialog. exibirRelatorio reads the header
 * organ, the signatures and the selected organ names into one parameter map. It then calls
 * ingressos, which runs five annex calculators in order, each receiving that same map.
 * resultadoExtra adds financial-report totals to ingress and disbursement values for the current
 * and the previous exercise. The map and a one-row Anexo18DataSource are then filled into the
 * compiled template, and the progress dialog is disposed at the end.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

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

import relatorio.balanco.syriria.fluxocaixa.SYRIRIA_XVIII_A_XML_2019;
import relatorio.balanco.syriria.fluxocaixa.SYRIRIA_XVIII_B_XML_2019;
import relatorio.balanco.syriria.fluxocaixa.SYRIRIA_XVIII_C_XML_2019;
import relatorio.balanco.syriria.fluxocaixa.SYRIRIA_XVIII_DFC_XML_2019;
import relatorio.balanco.syriria.fluxocaixa.SYRIRIA_XVIII_D_XML_2019;

public class RptSyririaAnexoXVIII_XML_2019 {

    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * Month number passed to every calculator; 13 makes the "mes" parameter BALANÇO rather than a
     * month name.
     */
    private final int mes;
    /**
     * Organ codes, each already quoted for SQL, as the comparison with '010000' and the IN clause
     * built from them show.
     */
    private String[] orgao;
    private Boolean ver_tela = true;
    private int id_exercicio = Global.exercicio;
    /**
     * Comma-joined orgao list. Only exibirRelatorio fills it and resultadoExtra reads it, so
     * resultadoExtra depends on exibirRelatorio having built it first.
     */
    private String orgao_in;
    /**
     * Passed through unchanged to the financial reports in resultadoExtra.
     */
    private boolean isolado;

    public RptSyririaAnexoXVIII_XML_2019(Dialog dlg, Acesso acesso, boolean visualizar, int mes, int exercicio, String[] orgao, boolean isolado) {

        this.acesso = acesso;

        this.ver_tela = visualizar;
        this.mes = mes;
        this.id_exercicio = exercicio;
        this.orgao = orgao;
        this.isolado = isolado;

        // This progress dialog is shared with every calculator and financial report and is
        // disposed only at the end of exibirRelatorio; update(getGraphics()) paints it at once,
        // before the slow queries start.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;

        String nome_orgao = null;

        //obtem nome e endereco do orgao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        // Only the first row is read. If none exists, the getString calls throw, the exception is
        // printed and name, city, state and crest stay null, so the report still builds with empty
        // header fields.
        try {
            // captura o primeiro (e unico) retorno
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

        //gera um texto com o nome do usuario e a data/hora
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        // The logo parameter is set only when a crest was read; otherwise the key is absent from
        // the map.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("periodo", Util.getNomeMes((byte) mes) + "/" + String.valueOf(id_exercicio));
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // A selection of exactly one organ whose code is '010000' is labelled Legislativo. Any
        // other selection, including several organs with that one among them, is Executivo.
        if (orgao.length == 1 && "'010000'".equals(orgao[0])) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }
        // Month 13 prints BALANÇO; any other value becomes a month name, which periodo also uses
        // as month/exercise.
        if (mes == 13) {
            parametros.put("mes", "BALANÇO");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        //captura os nomes/cargos das assinaturas
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3  FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal, cargo_assinal, assina2, cargo_assina2, assina3, cargo_assina3;
        assinal = qry_as.getString("ASSINATURA1");
        cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        String nome_do_orgao = "";
        orgao_in = "";
        // Joins the quoted codes with ", ", so {"'01'", "'02'"} becomes "'01', '02'" for the IN
        // list below; an empty array yields an empty IN list.
        for (int i = 0; i < orgao.length; i++) {
            if (orgao_in.isEmpty()) {
                orgao_in = orgao_in + orgao[i].toString();
            } else {
                orgao_in = orgao_in + ", " + orgao[i].toString();
            }
        }
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao_in + ") order by 1";

        qry = acesso.getQuery(sql);
        try {
            // Each selected organ adds one line, in code order: its code formatted with the
            // ##.##.## mask, a dash, its name and a newline.
            while (qry.next()) {
                nome_do_orgao = nome_do_orgao + (Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n");
            }
        } catch (SQLException ex) {
            System.out.println("Falha ao obter orgao. " + ex);
        }

        parametros.put("nome_orgao", nome_do_orgao);

        // Runs after orgao_in is built and before the fill, so everything the calculators put into
        // parametros reaches the template.
        ingressos(parametros);

        //obtem o exercicio
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);
        try {

            HashMap fields = new HashMap();

            // agrega todos os campos simples a uma coleção
            ArrayList<HashMap> lst_1 = new ArrayList();
            // The query filters by a single exercise id, so the nested list normally holds one map
            // with key exercicio, or none if that exercise row is missing.
            while (qry.next()) {

                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));

                lst_1.add(fields_1);
            }

            fields.put("listar", lst_1);

            // agrega todos os campos simples a uma coleção
            ArrayList<HashMap> lst = new ArrayList();
            // The outer list holds one map, so the template sees a single row whose listar field
            // is the nested list.
            lst.add(fields);

            Anexo18DataSource ds = new Anexo18DataSource(lst);
            JasperPrint impressao = null;

            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexo_XVIII_fc_2018.jasper"), parametros, ds);

            // Viewing opens a viewer that does not exit the application when closed. Otherwise the
            // progress dialog is hidden and the report is sent to the default printer without a
            // print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Order matters: the A calculator runs first because the DFC calculator receives that instance
     * along with this report, and B, C and D follow. All five share the connection, exercise,
     * month, organs, progress dialog and the param map.
     */
    private void ingressos(Map param) {
        SYRIRIA_XVIII_A_XML_2019 anexo_18_a = new SYRIRIA_XVIII_A_XML_2019(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_a.getCalc(param);

        SYRIRIA_XVIII_DFC_XML_2019 anexo_18_dfc = new SYRIRIA_XVIII_DFC_XML_2019(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_dfc.getCalc(param, anexo_18_a, this);

        SYRIRIA_XVIII_B_XML_2019 anexo_18_b = new SYRIRIA_XVIII_B_XML_2019(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_b.getCalc(param);

        SYRIRIA_XVIII_C_XML_2019 anexo_18_c = new SYRIRIA_XVIII_C_XML_2019(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_c.getCalc(param);

        SYRIRIA_XVIII_D_XML_2019 anexo_18_d = new SYRIRIA_XVIII_D_XML_2019(acesso, id_exercicio, mes, orgao, progress);
        anexo_18_d.getCalc(param);

    }

    /**
     * Row source over a list of maps. next moves the cursor, and getFieldValue reads the current
     * map's listar entry and wraps it in a bean collection source for a subreport.
     */
    public class Anexo18DataSource implements JRDataSource {

        private List itens;
        // posicao do array
        private int i = -1;

        public Anexo18DataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            // The cursor starts at -1, so the first next lands on item 0; with one item the calls
            // return true, then false.
            i++;
            //esse é o returno do next para ver se possui mais uma linha
            return (i < itens.size());
        }

        /***
         * Retorna o valor de um campo para uma espécie de objeto do relatório
         * tag <field /> do xml
         **/
        @Override
        public Object getFieldValue(JRField campo) throws JRException {

            // Only listar is served, and only after next has returned true; any other field name
            // yields null.
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource((List) ((Map) itens.get(i)).get("listar"));
            }
            return null;
        }
    }

    /**
     * Sets cc18 and cc24 for the current exercise and dd18 and dd24 for the previous one. Each is
     * a financial report's credit or debit total plus the matching argument, so a credit total of
     * 100.0 plus ingressos of 50.0 gives cc18 150.0.
     */
    public void resultadoExtra(Map param, double ingressos, double desembolsos, double ingressos_anterior, double desembolsos_anterior) {

        // The report class is chosen by the current exercise for both years. With id_exercicio
        // 2019, the previous year (2018) is still computed with RptSyririaFinanceiro_2020.
        if (id_exercicio < 2019) {

            // Below 2019, for example with 2018, both years use the 2018 class, with exercises
            // 2018 and 2017.
            RptSyririaFinanceiro_2018 resultadoExtraAtual = new RptSyririaFinanceiro_2018(acesso, false, isolado, progress, mes, orgao_in, true, id_exercicio);
            resultadoExtraAtual.exibirRelatorio();
            param.put("cc18", resultadoExtraAtual.getTotal_credito() + ingressos);
            param.put("cc24", resultadoExtraAtual.getTotal_debito() + desembolsos);

        } else {

            RptSyririaFinanceiro_2020 resultadoExtraAnterior = new RptSyririaFinanceiro_2020(acesso, false, isolado, progress, mes, orgao_in, true, id_exercicio);
            resultadoExtraAnterior.exibirRelatorio();
            param.put("cc18", resultadoExtraAnterior.getTotal_credito() + ingressos);
            param.put("cc24", resultadoExtraAnterior.getTotal_debito() + desembolsos);

        }

        //exercicio anterior
        if (id_exercicio < 2019) {

            // Previous exercise: id_exercicio - 1, combined with the ingress and disbursement
            // figures the caller passes for that year.
            RptSyririaFinanceiro_2018 resultadoExtraAnterior = new RptSyririaFinanceiro_2018(acesso, false, isolado, progress, mes, orgao_in, true, (id_exercicio - 1));
            resultadoExtraAnterior.exibirRelatorio();
            param.put("dd18", resultadoExtraAnterior.getTotal_credito() + ingressos_anterior);
            param.put("dd24", resultadoExtraAnterior.getTotal_debito() + desembolsos_anterior);

        } else {

            RptSyririaFinanceiro_2020 resultadoExtraAnterior = new RptSyririaFinanceiro_2020(acesso, false, isolado, progress, mes, orgao_in, true, (id_exercicio - 1));
            resultadoExtraAnterior.exibirRelatorio();
            param.put("dd18", resultadoExtraAnterior.getTotal_credito() + ingressos_anterior);
            param.put("dd24", resultadoExtraAnterior.getTotal_debito() + desembolsos_anterior);

        }

    }

}
