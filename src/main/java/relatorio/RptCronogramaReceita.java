/*
 * Builds a bimonthly revenue forecast schedule for the current exercise, with one row per revenue
 * group and six bimester columns, then shows it in a viewer or prints it. The constructor opens a
 * progress dialog. exibirRelatorio calls getRelatorio, which fills a list of Tabela beans by
 * calling getPrevisao (or getRedutor for the deduction row) once per row and bimester; each call
 * runs its own SUM query. It then reads the organ's name, city, state and crest and the exercise's
 * three signatures, and passes them as parameters with the bean list to the compiled Jasper
 * template. Queries branch on whether Global.exercicio is after 2017, which changes both the code
 * prefixes and the depth of the classification join, and setEnviarTransp must be called before
 * exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

/**
 * Holds the connection, progress dialog and filter settings shared by the report methods; one
 * instance serves one run, since exibirRelatorio disposes the progress dialog the constructor
 * created.
 */
public class RptCronogramaReceita {

    /**
     * Source of every query here: getPrevisao and getRedutor read through getVector, while
     * exibirRelatorio uses newQuery.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    private String titulo;
    /**
     * True opens the filled report in a viewer and false sends it straight to the printer; the
     * constructor overwrites this initial true with its visualizar argument, which must be
     * non-null because the if in exibirRelatorio unboxes it.
     */
    private Boolean ver_tela = true;
    private List<Map<String, String>> receita;
    /**
     * Organ id text spliced into SQL: inside IN (...) in getPrevisao and getRedutor, so it may
     * hold a comma-separated list, and after = in exibirRelatorio when isolado is true, so then it
     * must be a single id literal.
     */
    private String orgao;
    /**
     * When true the header organ comes from orgao, when false from Global.Orgao.id; the sums
     * filter by orgao either way.
     */
    private boolean isolado;
    /**
     * Null until setEnviarTransp is called; exibirRelatorio unboxes it, so it has to be set first.
     */
    private Boolean enviarTransp;

    /**
     * Stores the settings and shows the progress dialog at once, before any query runs, so the
     * user sees feedback during the many queries in getRelatorio.
     */
    public RptCronogramaReceita(Dialog dlg, Acesso a, Boolean visualizar, String orgao, boolean isolado) {
        acesso = a;
        ver_tela = visualizar;
        this.orgao = orgao;
        this.isolado = isolado;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Asks the dialog to paint right away with its own graphics instead of waiting for a later
        // repaint, so the label shows while this thread keeps working.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: collects the rows, loads header data, fills the template, optionally
     * stores the print, then shows or prints it and closes the progress dialog.
     */
    public void exibirRelatorio() {
        /**
         * *************************************************************************
         * Preparando dados do relatório
         *
         **************************************************************************
         */
        InputStream gif_data = null;
        // These stay null if the organ query below fails, and then reach the template as null
        // parameters.
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // Runs all the forecast queries first; the bean list is wrapped in a data source whose
        // rows reach the template in list order.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // The default header organ is the logged-in one, quoted by Util.quotarStr; when isolado is
        // true the caller's orgao text is used as given, so it must already be a valid SQL
        // literal.
        String orgaoDados = Util.quotarStr(Global.Orgao.id);
        if (isolado) {
            orgaoDados = orgao;
        }
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + orgaoDados;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte brasao_bytes[] = null;
        // Failures here are only logged, so a missing organ row still lets the report be built
        // with empty header fields.
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // The icon is always built, but it is handed to the template as logo only when crest bytes
        // exist; otherwise the logo parameter is absent.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text is the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        // The heading embeds the exercise year, so the same template serves every year.
        parametros.put("setor", "ESTABELECIMENTO DA PROGRAMAÇÃO FINANCEIRA, COM DESDOBRAMENTO DAS RECEITAS PREVISTAS EM METAS BIMESTRAIS DE ARRECADAÇÃO PARA O ANO " + Global.exercicio);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Reads the three signer names and titles of the current exercise; only the first row
        // returned is used.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // Keys must match the parameter names declared in the template; a key the template does
        // not declare is ignored there, and a declared one left out reads as null.
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        /**
         * ************************************************************************
         * Chamando o relatório
         *
         *************************************************************************
         */
        try {
            // Loaded from the classpath at /rpt/cronograma_receita.jasper, so the compiled
            // template must ship with the application.
            InputStream input = this.getClass().getResourceAsStream("/rpt/cronograma_receita.jasper");
            // Fills the template with the parameters and the bean rows; any exception from here
            // through printing lands in the catch, which shows an error dialog with no parent
            // window and logs the exception.
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            // Stores the filled print before it is shown or printed, under the type id looked up
            // by the name Cronograma de Receita; this call passes Global.Orgao.id, not orgao.
            if (enviarTransp) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Cronograma de Receita", 40);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            }
            // The viewer is opened without exit-on-close, so closing it leaves the application
            // running; the progress dialog is hidden only on the print path, and both paths
            // dispose it after the try.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // Passing false skips the print dialog and sends the report to the default
                // printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs whether filling succeeded or failed, since the catch does not return.
        progress.dispose();
    }

    /**
     * Builds the rows in display order: 17 rows up to 2017, and 19 after it with OUTROS IMPOSTOS
     * and RECEITAS CONTRIBUIÇÕES added. Each row calls getPrevisao or getRedutor six times, once
     * per bimester, so a run issues 102 or 114 queries.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        // Progress is set to 1 once; the queries below do not advance it further.
        progress.setProgress(1);
        Tabela tab;
        String receita = "";
        // Prefix length for the code comparisons; it carries over between rows, so a row that does
        // not set it uses the value left by the row before.
        int substring = 8;

        /**
         * IPTU
         */
        tab = new Tabela();
        tab.setNome("IPTU");
        // After 2017 the prefix is 7 characters, before it 8; for 2018 the filter compares the
        // first 7 characters of D.ID_RECEITA with 1118011, and for 2017 the first 8 with 11120200.
        if (Global.exercicio > 2017) {
            receita = "1118011";
            substring = 7;
        } else {
            receita = "11120200";
        }
        // The six calls differ only in the bimester, which getPrevisao turns into a month pair;
        // for example, 3 becomes months 5 and 6.
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 6));

        lista.add(tab);

        /**
         * ISSQN
         */
        tab = new Tabela();
        tab.setNome("ISSQN");
        // This row sets only the code and relies on substring as the IPTU branch left it: 7 after
        // 2017, matching the 7-digit 1118023, and 8 before, matching the 8-digit 11130500.
        if (Global.exercicio > 2017) {
            receita = "1118023";
        } else {
            receita = "11130500";
        }
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '" + receita + "'", 6));

        lista.add(tab);

        /**
         * IRRF
         */
        tab = new Tabela();
        tab.setNome("IRRF");
        // Setting 7 again after 2017 keeps this row's length explicit; before 2018 it stays at the
        // initial 8.
        if (Global.exercicio > 2017) {
            receita = "1113031";
            substring = 7;
        } else {
            receita = "11120431";
        }
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 6));

        lista.add(tab);

        /**
         * ITBI
         */
        tab = new Tabela();
        tab.setNome("ITBI");
        // ITBI also sets its own 7 after 2017 and keeps 8 otherwise.
        if (Global.exercicio > 2017) {
            receita = "1118014";
            substring = 7;
        } else {
            receita = "11120800";
        }
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 6));

        lista.add(tab);

        /**
         * OUTROS IMPOSTOS 2018
         */
        if (Global.exercicio > 2017) {
            tab = new Tabela();
            tab.setNome("OUTROS IMPOSTOS");
            receita = "1119011";
            substring = 7;
            tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 1));
            tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 2));
            tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 3));
            tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 4));
            tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 5));
            tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 6));

            lista.add(tab);
        }

        /**
         * TAXAS
         */
        tab = new Tabela();
        tab.setNome("TAXAS");
        // This row matches a 3-character prefix with no year branch, so the same filter serves
        // every exercise.
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 6));

        lista.add(tab);

        /**
         * CONTRIBUIÇÃO DE MELHORIA
         */
        tab = new Tabela();
        tab.setNome("CONTRIBUIÇÃO DE MELHORIA");
        // The parentheses keep the OR together, because getPrevisao appends this text after AND
        // and its bimester conditions after it; without them, SQL precedence would split the whole
        // WHERE at the OR and drop the organ, year and month filters from one side.
        tab.setA1(getPrevisao("(substring(D.ID_RECEITA from 1 for 3) = '113' or substring(D.ID_RECEITA from 1 for 8) = '12400011' ) ", 1));
        tab.setB1(getPrevisao("(substring(D.ID_RECEITA from 1 for 3) = '113' or substring(D.ID_RECEITA from 1 for 8) = '12400011' ) ", 2));
        tab.setC1(getPrevisao("(substring(D.ID_RECEITA from 1 for 3) = '113' or substring(D.ID_RECEITA from 1 for 8) = '12400011' ) ", 3));
        tab.setD1(getPrevisao("(substring(D.ID_RECEITA from 1 for 3) = '113' or substring(D.ID_RECEITA from 1 for 8) = '12400011' ) ", 4));
        tab.setE1(getPrevisao("(substring(D.ID_RECEITA from 1 for 3) = '113' or substring(D.ID_RECEITA from 1 for 8) = '12400011' ) ", 5));
        tab.setF1(getPrevisao("(substring(D.ID_RECEITA from 1 for 3) = '113' or substring(D.ID_RECEITA from 1 for 8) = '12400011' ) ", 6));

        lista.add(tab);

        /**
         * RECEITAS CONTRIBUIÇÕES 2018
         */
        if (Global.exercicio > 2017) {
            tab = new Tabela();
            tab.setNome("RECEITAS CONTRIBUIÇÕES");
            receita = "1210991";
            substring = 7;
            tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 1));
            tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 2));
            tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 3));
            tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 4));
            tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 5));
            tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '" + receita + "'", 6));

            lista.add(tab);
        }

        /**
         * PATRIMONIAIS
         */
        tab = new Tabela();
        tab.setNome("PATRIMONIAIS");
        // From here on, most rows filter by a two-digit prefix of D.ID_RECEITA.
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 6));

        lista.add(tab);

        /**
         * INDUSTRIAIS
         */
        tab = new Tabela();
        tab.setNome("INDUSTRIAIS");
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 6));

        lista.add(tab);

        /**
         * SERVIÇOS
         */
        tab = new Tabela();
        tab.setNome("SERVIÇOS");
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 6));

        lista.add(tab);

        /**
         * TRANSFERENCIAS CORRENTES
         */
        tab = new Tabela();
        tab.setNome("TRANSFERENCIAS CORRENTES");
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 6));

        lista.add(tab);

        /**
         * (-) CONTAS REDUTORAS
         */
        tab = new Tabela();
        // This row sums, through getRedutor, the forecasts that getPrevisao leaves out, so these
        // amounts show in their own row rather than inside the rows above.
        tab.setNome("(-) Contas Redutoras");
        tab.setA1(getRedutor(1));
        tab.setB1(getRedutor(2));
        tab.setC1(getRedutor(3));
        tab.setD1(getRedutor(4));
        tab.setE1(getRedutor(5));
        tab.setF1(getRedutor(6));
        lista.add(tab);

        /**
         * OUTRAS RECEITAS CORRENTES
         */
        tab = new Tabela();
        tab.setNome("OUTRAS RECEITAS CORRENTES");
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 6));

        lista.add(tab);

        /**
         * OPERAÇÕES DE CRÉDITO
         */
        tab = new Tabela();
        tab.setNome("OPERAÇÕES DE CRÉDITO");
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 6));

        lista.add(tab);

        /**
         * ALIENAÇÃO DE BENS
         */
        tab = new Tabela();
        tab.setNome("ALIENAÇÃO DE BENS");
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 6));

        lista.add(tab);

        /**
         * AMORTIZAÇÃO DE EMPRESTIMOS
         */
        tab = new Tabela();
        tab.setNome("AMORTIZAÇÃO DE EMPRESTIMOS");
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 6));

        lista.add(tab);

        /**
         * TRANSFERENCIAS DE CAPITAL
         */
        tab = new Tabela();
        tab.setNome("TRANSFERENCIAS DE CAPITAL");
        // Both branches choose 24, so the year does not change this row's filter.
        if (Global.exercicio > 2017) {
            receita = "24";
        } else {
            receita = "24";
        }
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 6));

        lista.add(tab);

        /**
         * OUTRAS RECEITAS DE CAPITAL
         */
        tab = new Tabela();
        tab.setNome("OUTRAS RECEITAS DE CAPITAL");
        // The prefix is 25 up to 2017 and 29 after it.
        if (Global.exercicio > 2017) {
            receita = "29";
        } else {
            receita = "25";
        }
        tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 1));
        tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 2));
        tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 3));
        tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 4));
        tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 5));
        tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 6));

        lista.add(tab);

        // Returned as a raw List of Tabela so it can go straight into JRBeanCollectionDataSource.
        return lista;
    }

    /**
     * Sums the forecast values for one bimester over the codes that meet where, for the organs in
     * orgao and the current exercise; where is appended after AND and must be a complete condition
     * on alias D.
     */
    public double getPrevisao(String where, int bim) {
        String condicao = "";
        // Bimester n maps to months 2n-1 and 2n; any bim outside 1 to 6 leaves condicao empty, so
        // neither the month nor the ESPECIE filter applies and the whole year is summed.
        if (bim == 1) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 1 and 2";
        } else if (bim == 2) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 3 and 4";
        } else if (bim == 3) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 5 and 6";
        } else if (bim == 4) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 7 and 8";
        } else if (bim == 5) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 9 and 10";
        } else if (bim == 6) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 11 and 12";
        }
        // Up to 2017 the code's ancestors are walked through five parent joins, S up to U. INNER
        // JOIN drops any code with fewer ancestors, and the top ancestor U decides the exclusion
        // of the 95 and 97 groups, which getRedutor counts instead.
        String sql = "SELECT SUM(C.VALOR) \n"
                + "FROM CONTABIL_PREVISAO_RECEITA C \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE C.ID_ORGAO IN (" + orgao + ")\n"
                + "AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and " + where + condicao;

        // After 2017 the chain has one more level, T, so a code needs six ancestors to be counted,
        // and deductions are excluded by FH.REDUTOR <> 'S' rather than by the top code.
        if (Global.exercicio > 2017) {
            sql = "SELECT SUM(C.VALOR) \n"
                    + "FROM CONTABIL_PREVISAO_RECEITA C \n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n\n"
                    + "WHERE C.ID_ORGAO IN (" + orgao + ")\n"
                    + "AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.REDUTOR <> 'S' AND " + where + condicao;
        }
        // A SUM without GROUP BY returns exactly one row, so get(0) exists; its value is SQL NULL
        // when nothing matches, and that column goes to Util.extrairDouble for the returned
        // double.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the deduction forecasts for one bimester, taking the side of the filter that
     * getPrevisao excludes, with the same month mapping and the same whole-year fallback for bim
     * outside 1 to 6.
     */
    public double getRedutor(int bim) {
        String condicao = "";
        if (bim == 1) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 1 and 2";
        } else if (bim == 2) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 3 and 4";
        } else if (bim == 3) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 5 and 6";
        } else if (bim == 4) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 7 and 8";
        } else if (bim == 5) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 9 and 10";
        } else if (bim == 6) {
            condicao = " and C.ESPECIE = 'I' and C.MES between 11 and 12";
        }
        // Up to 2017, deductions are the codes whose top ancestor U begins with 95 or 97, found
        // through the same five parent joins as getPrevisao.
        String sql = "SELECT SUM(C.VALOR) \n"
                + "FROM CONTABIL_PREVISAO_RECEITA C \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE C.ID_ORGAO IN (" + orgao + ")\n"
                + "AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')" + condicao;
        // After 2017 only the ficha's redutor flag is checked, with no join to CONTABIL_RECEITA,
        // so a deduction counts whatever the depth of its code.
        if (Global.exercicio > 2017) {
            sql = "SELECT SUM(C.VALOR) FROM CONTABIL_PREVISAO_RECEITA C\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                    + "WHERE FH.redutor = 'S' AND C.ID_ORGAO IN (" + orgao + ")\n"
                    + "AND C.ID_EXERCICIO = " + Global.exercicio + condicao;
        }
        // Same single-row read as in getPrevisao.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * One report row: nome is its label, and a1 to f1 hold the six bimester sums, from a1 for
     * months 1 and 2 to f1 for months 11 and 12. JRBeanCollectionDataSource reads the public
     * getters, so the template's field names must match these property names; as an inner class,
     * each instance needs an enclosing report object, which getRelatorio supplies.
     */
    public class Tabela {

        private String nome;
        private double a1;
        private double b1;
        private double c1;
        private double d1;
        private double e1;
        private double f1;

        /**
         * Sum for bimester 1; the getters and setters below follow the same pattern for the other
         * bimesters.
         */
        public double getA1() {
            return a1;
        }

        public void setA1(double a1) {
            this.a1 = a1;
        }

        public double getB1() {
            return b1;
        }

        public void setB1(double b1) {
            this.b1 = b1;
        }

        public double getC1() {
            return c1;
        }

        public void setC1(double c1) {
            this.c1 = c1;
        }

        public double getD1() {
            return d1;
        }

        public void setD1(double d1) {
            this.d1 = d1;
        }

        public double getE1() {
            return e1;
        }

        public void setE1(double e1) {
            this.e1 = e1;
        }

        public double getF1() {
            return f1;
        }

        public void setF1(double f1) {
            this.f1 = f1;
        }

        /**
         * Row label shown in the report, set from the literal names in getRelatorio.
         */
        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
    }

    /**
     * Tells whether exibirRelatorio stores the filled print through Funcao.inserirRelatorioTransp.
     */
    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called with a non-null value before exibirRelatorio, which unboxes the field.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
