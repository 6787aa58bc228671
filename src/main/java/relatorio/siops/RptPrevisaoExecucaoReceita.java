/*
 * Builds a report of revenue forecast and execution for one orgão and exercise year, grouped by
 * revenue code with optional sub-rows per SIOPS block, and then shows or prints it. The
 * constructor stores the filters, opens a progress dialog and fills three code lookup maps.
 * exibirRelatorio calls getDados, which runs a grouping query and then, for each group code, many
 * SQL sums through the shared Acesso connection, building Receita beans and adding to running
 * totals held in fields. Those totals are read only after getDados returns, when they go with
 * header data into a compiled JasperReports template.
 */
package relatorio.siops;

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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;
import java.util.Vector;

/**
 * Each instance serves one report request. The constructor's arguments become fields that every
 * query method reads, so the filters stay the same for all queries of a run. Queries build their
 * SQL by string concatenation of orgão, year, dates and codes, and run it through acesso. The
 * running sum fields only grow and are never reset, so the totals match the listed rows only after
 * a single getDados call per instance. exibirRelatorio makes exactly that one call.
 */
public class RptPrevisaoExecucaoReceita { /*Classe para gerar o objeto Relatorio*/

    /**
     * Generic holder for one SIOPS block as read by getSiopsBloco: a description, a level and a
     * SIOPS id, each typed by its own type parameter. getSiopsBloco and getDados use it as
     * BlocoSiops<String, Integer, Integer>. It is an inner, non-static class, so creating one
     * needs an enclosing RptPrevisaoExecucaoReceita instance. getSiopsBloco supplies that instance
     * implicitly because it is itself an instance method.
     */
    public class BlocoSiops<Descricao, Nivel, IdSiops> {
        /**
         * Text shown in the block's report row. getDados passes it through Util.extrairStr and
         * prefixes it with three spaces so the sub-row looks indented under its group.
         */
        Descricao descricao = null;
        /**
         * Level read from the NIVEL column. getDados treats 0 as the level-0 case, which uses the
         * Nivel0 queries and zero deductions. Any other value means a block tied to its own SIOPS
         * id.
         */
        Nivel nivel = null;
        /**
         * Stays null until setIdSiops is called, because the constructor does not take it.
         * getSiopsBloco always sets it. getDados unboxes it into int parameters, which would throw
         * NullPointerException if it were still null.
         */
        IdSiops idSiops = null;

        /**
         * Takes only the description and the level. The SIOPS id must be set separately through
         * setIdSiops before getDados reads it.
         */
        BlocoSiops(Descricao descr, Nivel nivel) {
            descricao = descr;
            this.nivel = nivel;
        }

        public IdSiops getIdSiops() {
            return idSiops;
        }

        public void setIdSiops(IdSiops idSiops) {
            this.idSiops = idSiops;
        }

        public Descricao getDescricao() {
            return descricao;
        }

        public void setDescricao(Descricao descr) {
            this.descricao = descr;
        }

        public Nivel getNivel() {
            return nivel;
        }

        public void setNivel(Nivel nivel) {
            this.nivel = nivel;
        }
    }

    /**
     * Database access shared by every query method. Depending on the method, the SQL goes to
     * getQuery, newQuery, getMatrizPura, getVector or createStatement, and each of these returns
     * its results in a different shape. Each method reads its own result shape accordingly.
     */
    private final Acesso acesso;
    /**
     * Progress dialog created and shown by the constructor. getDados sets its maximum to the group
     * count and advances it once per group. exibirRelatorio hides it before printing and disposes
     * it at the end.
     */
    private final DlgProgresso progress;

    /**
     * Orgão id inserted into the SQL of most queries. In exibirRelatorio a local variable with the
     * same name shadows this field. For that reason the header query there has to write this.orgao
     * to reach the id.
     */
    private String orgao = "";
    private final String cmd = "";
    /**
     * Chooses between the JasperViewer window (true) and direct printing (false). It is a Boolean
     * object that the if in exibirRelatorio unboxes, so a null argument would throw
     * NullPointerException at that point.
     */
    private Boolean ver_tela = true;
    private final String where = "";
    /**
     * Start and end of the custom date range. The queries read data1 and data2 only when periodo
     * is true. Otherwise they filter by whole months, starting in January (or at bim1 in two
     * methods) and ending at bim2.
     */
    private Date data1 = null;
    private Date data2 = null;
    private double vl_empenhada = 0;
    private double vl_liquidada = 0;
    private double vl_paga = 0;
    /**
     * Passed to the report as the parameter total1 and also printed to the console in
     * exibirRelatorio.
     */
    private double sumVal5;
    /**
     * First month of the month range. Only getReceita(String, int, String) and getExcessoReceita
     * use it, filtering BETWEEN bim1 AND bim2. Every other query starts its month filter at 1.
     */
    private int bim1;
    /**
     * Last month of the reporting range, expected to be an even month from 2 to 12. It selects the
     * bimester label and the month name in exibirRelatorio and closes every month filter. Example:
     * bim2 = 8 makes the queries keep months 1 to 8, and the label reads JANEIRO A AGOSTO, the
     * year and 4º BIMESTRE.
     */
    private int bim2;
    /**
     * Copied from Global.exercicio in the constructor. Some queries use this field while others
     * read Global.exercicio directly, so the two must stay equal for the whole run. getSomaRedutor
     * and getSomaRedutorBloco instead receive the year as an argument, and getDados passes this
     * field.
     */
    private int exercicio;
    /**
     * When true, every date filter uses data1 to data2 and the report label shows that range. When
     * false, the filters use months 1 (or bim1) through bim2 and the label names the bimester.
     */
    private boolean periodo;
    /**
     * Code lookup filled in the constructor from a static method of
     * RptPrevisaoExecucaoReceita_2018. Its keys and values are code strings.
     */
    private HashMap<String, String> mapDepara_1817;
    /**
     * Two more code lookups, both filled in the constructor by the methods with the same suffix.
     * Each maps an eight-digit code string to another eight-digit code string, and a key can map
     * to itself.
     */
    private HashMap<String, String> mapDepara_1917, mapDepara_1918;
    /**
     * Text passed unchanged to the report parameter observacao. It starts as an empty string and
     * no method in this class assigns it.
     */
    private String observacao = "";
    /**
     * Running totals of the group rows. getDados adds each group row's sum_ value to the matching
     * field before the all-zero filter. That filter leaves the totals unchanged, because a row it
     * drops contributes only zeros. Block sub-rows are never added. exibirRelatorio passes these
     * fields as the sum_* parameters.
     */
    private double sumReceita;
    private double sumPrevisao;
    private double sumPrevisaoAtualizada;
    private double sumDeducoes;
    private double sumCalculoBase;
    private double sumDeducaoFundeb;
    /**
     * Sum of each group row's total, where a row's total is its receita minus its deductions minus
     * its FUNDEB deduction. Example: two groups with totals 650.0 and 300.0 leave 950.0 here.
     */
    private double sumTotal;


    /**
     * @param dlg        - Janela dona do dialogo de progresso
     * @param conexao    - Conexao com o banco de dados
     * @param orgao      - ID do orgao
     * @param visualizar - Exibe o relatorio em tela ou envia direto para a impressora
     */
    public RptPrevisaoExecucaoReceita(Dialog dlg, Acesso conexao, String orgao, Boolean visualizar, int bim1, int bim2, Date data1, Date data2, boolean periodo) {
        // The connection and all filters are stored before anything else runs. exercicio takes the
        // value of Global.exercicio at this moment, so a later change to Global.exercicio reaches
        // only the queries that read Global directly.
        this.acesso = conexao;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.bim1 = bim1;
        this.bim2 = bim2;
        exercicio = Global.exercicio;
        this.periodo = periodo;
        // Only the minimum is fixed here, through setMinProgress(0). getDados sets the maximum
        // later, once the grouping query has run and its row count is known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // Calling update with the dialog's own Graphics paints it immediately. The text therefore
        // shows while the constructor and the later queries keep running on the calling thread.
        progress.setVisible(true);
        progress.update(progress.getGraphics());


        // All three lookup maps are rebuilt on every construction. The 1918 and 1917 tables are
        // long literal tables, so filling them is a fixed cost paid before any report query runs.
        mapDeParaReceitaNivel6_1817();
        mapDeParaReceitaNivel6_1918();
        mapDeParaReceitaNivel6_1917();
    }



    /**
     * Exibe o relatorio apartir da lista de corpo obtida.
     */

    public void exibirRelatorio() {

        //	Dados dos cabecalho
        InputStream gif_data = null;
        // sql, cidade, estado, the local orgao and brasao_bytes receive the header values read
        // from CONTABIL_ORGAO. Each keeps its default when that read fails.
        String sql = null;
        String cidade = "";
        String estado = "";
        // This local shadows the orgao field. The query below still uses this.orgao, the id, while
        // this variable receives NOME for display in the header.
        String orgao = "";
        // Stays null when the read fails or the BRASAO column is null. In that case no image is
        // put into the icon below.
        byte[] brasao_bytes = null;
        // Carrega os corpo do relatorio.
        List dados = getDados();
        // Cria o data source para o JasperReports.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        // The text holds only today's date, formatted by Util.parseSqlToBrDate.
        String usuario_data = "";

        // Inclui a data.

        usuario_data += Util.parseSqlToBrDate(new Date());



        // Obtem a logomarca para fazer o cabecalho.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n" +
                "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(this.orgao);
        // The select list fixes the column positions used below: 2 is NOME, 3 is BRASAO, 4 is
        // CIDADE and 5 is ESTADO. Changing the list order requires changing those indexes.
        ResultSet qry = acesso.getQuery(sql);
        // Any SQLException from next or from the reads below is caught here. Values already read
        // keep those values, and the rest keep their defaults.
        try {
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            orgao = qry.getString(2);
            estado = qry.getString(5);
        } catch (SQLException e) {
            // The error is only printed. The report still builds, with empty header strings and no
            // logo.
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An ImageIcon built with no arguments holds no image until setImage is called, so
        // getImage returns null and the logo parameter is null when there are no bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            // Toolkit.createImage decodes the image from the byte array read from the BRASAO
            // column.
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }



        //	Inclui os parametros
        Map parametros = new HashMap();
        // The keys must match the parameter names declared in the compiled template. exercicio
        // goes in as the String from Util.extrairStr, while ano below goes in as the boxed int.
        // The two parameters therefore carry different Java types for the same year.
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("exercicio", Util.extrairStr(Global.exercicio));
        // This first mes value is replaced below by either the date range or the bimester label,
        // so the template never receives the getMes name.
        parametros.put("mes", getMes(bim2));
        parametros.put("logo", brasao.getImage());
        // Footer text taken from Global.getRodape.
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // Here orgao is the local NOME read from CONTABIL_ORGAO, not the id held in the field.
        parametros.put("orgao", orgao);

        // Stays empty when bim2 is not one of the even months 2 to 12. In that case month mode
        // sends an empty label to the template.
        String nome_bim = "";
        parametros.put("observacao", observacao);

        // Worked example: bim2 = 6 gives JANEIRO A JUNHO, then the year, then /3º BIMESTRE and a
        // trailing space. Only the case for bim2 = 2 has no trailing space.
        switch (bim2) {
            case 2:
                nome_bim = "JANEIRO A FEVEREIRO " + Global.exercicio + "/1º BIMESTRE";
                break;
            case 4:
                nome_bim = "JANEIRO A ABRIL " + Global.exercicio + "/2º BIMESTRE ";
                break;
            case 6:
                nome_bim = "JANEIRO A JUNHO " + Global.exercicio + "/3º BIMESTRE ";
                break;
            case 8:
                nome_bim = "JANEIRO A AGOSTO " + Global.exercicio + "/4º BIMESTRE ";
                break;
            case 10:
                nome_bim = "JANEIRO A OUTUBRO " + Global.exercicio + "/5º BIMESTRE ";
                break;
            case 12:
                nome_bim = "JANEIRO A DEZEMBRO " + Global.exercicio + "/6º BIMESTRE ";
                break;
            default:
                break;
        }

        // The label follows the same switch as the queries. Period mode shows both dates, and
        // month mode shows the bimester text built above.
        if (periodo) {
            // Each date is formatted by Util.parseSqlToBrDate, and the two are joined by " a ".
            parametros.put("mes", Util.parseSqlToBrDate(data1) + " a " + Util.parseSqlToBrDate(data2));
        }else{
            parametros.put("mes", nome_bim);
        }

        // Global.exercicio is autoboxed to an Integer here.
        parametros.put("ano", Global.exercicio);
        // sumVal5 is sent as total1 and also printed through Util.parseSqlToBrFloat.
        parametros.put("total1", sumVal5);
        System.out.println(Util.parseSqlToBrFloat(sumVal5));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }


        // These totals are complete at this point because getDados ran at the top of this method.
        // Putting them earlier would send zeros.
        parametros.put("sum_receita", sumReceita);
        parametros.put("sum_previsao", sumPrevisao);
        parametros.put("sum_previsao_atualizada", sumPrevisaoAtualizada);
        parametros.put("sum_deducoes", sumDeducoes);
        parametros.put("sum_calculo_base", sumCalculoBase);
        parametros.put("sum_deducao_fundeb", sumDeducaoFundeb);
        parametros.put("sum_total", sumTotal);

        try {
            // The leading slash makes getResourceAsStream look up the compiled template from the
            // classpath root. The bean data source reads each Receita's fields through its
            // getters. A JRException from filling is caught below.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(
                    "/rpt/previsao_execucao_receita_siops.jasper"), parametros, ds);
            //	Apresentacao do relatorio
            if (ver_tela) {
                // The second argument false means that closing the viewer window does not exit the
                // application. The method returns right after showing it.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } // caso nao seja para visualizar o objeto eh direcionado direto pra impressora
            else {
                // The progress dialog is hidden before printing. printReport with false sends the
                // report to the default printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException e) {
            // A fill or print failure shows an error dialog and prints the exception. The progress
            // dialog is still disposed afterwards.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after both the view and print paths and after a caught JRException. Other runtime
        // exceptions thrown above skip it.
        progress.dispose();
    }

    /**
     * Maps an even month from 2 to 12 to its month name in Portuguese, and any other value to an
     * empty string. Its result becomes the first mes parameter in exibirRelatorio, which is
     * replaced afterwards.
     */
    private String getMes(int bim) {
        String mes = "";

        if (bim == 2) {
            mes = "Fevereiro";
        }
        if (bim == 4) {
            mes = "Abril";
        }
        if (bim == 6) {
            mes = "Junho";
        }
        if (bim == 8) {
            mes = "Agosto";
        }
        if (bim == 10) {
            mes = "Outubro";
        }
        // 12 returns at once. The other matches fall through the remaining ifs, which cannot match
        // again, and reach the final return.
        if (bim == 12) {
            return "Dezembro";
        }

        return mes;
    }

    /**
     * Monta as linhas do relatorio.
     *
     * @return lista de objetos <code>Receita</code> ordenada<br>
     */

    public List getDados() {
        // Rows are collected as Receita objects in a raw List, each group row followed by its
        // block rows. The whole list is reordered at the end.
        List dados = new ArrayList();

        String sql = " "; // Comando

        // The grouping query is set only when exercicio is 2017. It selects the distinct parent
        // codes (S) of detail codes that have a ficha with a nonzero orçada value for this orgão
        // and year, ordered by code.
        if (exercicio == 2017) {
            sql = "SELECT distinct S.ID_RECEITA as idReceita, S.NOME AS nome \n" +
                    "FROM CONTABIL_FICHA_RECEITA FH\n" +
                    "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                    "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                    "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
                    "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "AND FH.VL_ORCADA <>0  \n" +
                    "group by idReceita, nome \n" +
                    "ORDER BY idReceita";
        }

        System.out.println("SQL " + "\n" + sql);
        // The grouping query runs once. Every column in the loop below comes from further queries
        // run for each group row.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The row count becomes the progress maximum and is printed. The loop then advances the
        // progress by one per group row, so a count of 40 leaves the bar at 40 of 40 when the loop
        // ends.
        int i = qry.getRowCount();
        progress.setMaxProgress(i);
        System.out.println(" Tamanho da MATRIZ -> " + i);
        String idReceita = " ";
        String idReceitaAnterior = " ";
        String orcada = " ";
        String nome = " ";
        // Holds the current group's deductions after the sign flip. It is assigned again at the
        // start of each group's deduction step before being read.
        double deducoes = 0;

        int progresso = 0;
        // For each group the loop reads its code and name, computes every column with separate
        // queries, and adds the values to the totals. It then adds the row, and possibly block
        // rows, unless every shown value is zero.
        while (qry.next()) {
            progresso++;
            progress.setProgress(progresso);
            // Each value column has a sum_ twin that is set to the same number. The running totals
            // in the fields are built from those twins.
            Receita row = new Receita();
            idReceita = qry.getString("idReceita");
            nome = qry.getString("nome");


            // getPrevisao runs twice here and twice more for the updated forecast. Each call is
            // its own database query, and all four return the same sum.
            row.setPrevisao_inicial(getPrevisao(idReceita));
            row.setSum_previsao(getPrevisao(idReceita));
            sumPrevisao = sumPrevisao + row.getSum_previsao();

            // The updated forecast is the initial forecast plus the excess for the same code and
            // date filter. Example: a forecast of 10000.0 and an excess of 1500.0 give 11500.0.
            row.setPrevisao_atualizada(getPrevisao(idReceita) + getExcesso(idReceita));
            row.setSum_previsao_atualizada(getPrevisao(idReceita) + getExcesso(idReceita));
            sumPrevisaoAtualizada = sumPrevisaoAtualizada + row.getSum_previsao_atualizada();

            // Realized revenue from getReceitaRealizada is also queried twice, once for the column
            // and once for its sum_ twin.
            row.setReceita(getReceitaRealizada(idReceita));
            row.setSum_receita(getReceitaRealizada(idReceita));
            sumReceita = sumReceita + row.getSum_receita();

            // getDeducoes receives the raw code from the grouping query. The length of that code
            // chooses which parent level the deduction query filters on.
            deducoes = getDeducoes(idReceita);

            // Deductions are shown as positive amounts. A stored sum of -150.0 becomes 150.0, and
            // 150.0 stays as it is.
            if (deducoes < 0) {
                deducoes = deducoes * -1;
            }

            row.setDeducoes(deducoes);
            row.setSum_deducoes(deducoes);
            sumDeducoes = sumDeducoes + row.getSum_deducoes();

            // The base is realized revenue minus deductions. Example: 1000.0 - 150.0 = 850.0.
            double calculoBase = calculoBase(row.getReceita(), deducoes);
            row.setCalculo_base(calculoBase);
            row.setSum_calculo_base(calculoBase);
            sumCalculoBase = sumCalculoBase+row.getSum_calculo_base();

            // Reducer total for the group up to bim2, or within the date range, in exercicio. The
            // raw code length again chooses the filter level.
            double deducaoFundeb = getSomaRedutor(idReceita, bim2, exercicio);

            // Same sign rule as for deductions: a negative sum is flipped so the column shows a
            // positive amount.
            if (deducaoFundeb < 0) {
                deducaoFundeb = deducaoFundeb * -1;
            }
            row.setDeducao_fundeb(deducaoFundeb);
            row.setSum_deducao_fundeb(deducaoFundeb);
            sumDeducaoFundeb = sumDeducaoFundeb+row.getSum_deducao_fundeb();


            // The total is receita - deducoes - deducaoFundeb. Example: 1000.0 - 150.0 - 200.0 =
            // 650.0. getTotal runs twice with the same inputs, once for the row and once for its
            // sum_ twin.
            row.setTotal(getTotal(row.getReceita(), deducoes, deducaoFundeb));
            row.setSum_total(getTotal(row.getReceita(), deducoes, deducaoFundeb));
            sumTotal = sumTotal + row.getSum_total();


            // The name comes straight from the grouping query. The zero check below tests six
            // columns but not total. When receita and both deductions are zero, total is zero as
            // well.
            row.setNome(nome);

            // Aqui verifico se as colunas desse subitem estao todas zeradas para nao entrar no relatorio
            if (!(row.getPrevisao_inicial() == 0
                    && row.getReceita() == 0
                    && row.getDeducoes() == 0
                    && row.getCalculo_base() == 0
                    && row.getPrevisao_atualizada() == 0
                    && row.getDeducao_fundeb() == 0)) {

                // From 2018, formatting depends on idReceitaAnterior. A previous code of ten
                // characters is masked with the seven-group pattern together with the current
                // code. A previous code containing '*' has each '*' replaced by 00, is masked, and
                // gets one '*' appended. Every other case masks only idReceita, with the
                // eight-group pattern.
                if (exercicio >= 2018 && idReceitaAnterior.length() == 10) {
                    idReceitaAnterior = Util.mascarar("#.#.##.##.##.##.##", idReceitaAnterior);
                    idReceita = Util.mascarar("#.#.##.##.##.##.##", idReceita);
                } else if (exercicio >= 2018 && idReceitaAnterior.contains("*")) {
                    idReceitaAnterior = Util.mascarar("#.#.##.##.##.##.##", idReceitaAnterior.replace("*", "00")) + "*";
                    idReceita = Util.mascarar("#.#.##.##.##.##.##", idReceita);
                } else {
                    idReceita = Util.mascarar("#.#.#.#.##.##.##.###", idReceita);
                }

                // From 2018 the row shows idReceitaAnterior, and before 2018 it shows the masked
                // current code. That same text is all that toString exposes, so it also decides
                // where the row lands in the final sort.
                if (exercicio >= 2018) {
                    row.setIdReceita(idReceitaAnterior);
                } else {
                    row.setIdReceita(idReceita);
                }


                // The group row is added before its block rows. The final sort reorders everything
                // by idReceita text, so a block row need not stay next to its group.
                dados.add(row);
                // The block queries below compare against raw ID_RECEITA values, so the code is
                // passed through Util.desmascarar with the seven-group pattern first.
                idReceita = Util.desmascarar("#.#.##.##.##.##.##", idReceita);
                // Block rows are built only when Global.exercicio is 2018 and the group has at
                // least one SIOPS block. The condition calls getSiopsBloco once, and the loop
                // calls it again for its bound and for each key, each call running the query
                // again.
                if (!getSiopsBloco(idReceita).isEmpty() && Global.exercicio == 2018) {

                    System.out.println("GRUPO RECEITA " + idReceita);
                    System.out.println("GRUPO RECEITA ANTERIOR " + idReceitaAnterior);

                    // x walks the block map by position. The key set of a LinkedHashMap iterates
                    // in insertion order, which follows the query's ORDER BY. Key x is therefore
                    // the x-th distinct ID_BLOCO read.
                    for (int x = 0; x < getSiopsBloco(idReceita).size(); x++) {

                        // Block rows set only the plain columns, not the sum_ twins, and nothing
                        // here adds them to the running totals.
                        Receita rowBloco = new Receita();
                        String key = getSiopsBloco(idReceita).keySet().toArray()[x].toString();
                        // Two leading spaces on the id and three on the name indent the sub-row.
                        // In the final toString sort a space sorts before any digit, so these ids
                        // come ahead of ids that start with a digit.
                        rowBloco.setIdReceita("  " + Util.mascarar("#.#.##.##.##.##", key));
                        // The map is fetched again for each block. Its getNivel and getIdSiops
                        // values drive every column below.
                        LinkedHashMap<String, BlocoSiops<String, Integer, Integer>> blocoHM = getSiopsBloco(idReceita);
                        blocoHM.get(key).getNivel();
                        blocoHM.get(key).getDescricao();
                        blocoHM.get(key).getIdSiops();

                        // The description goes through Util.extrairStr before the three-space
                        // indent is added.
                        rowBloco.setNome("   " + Util.extrairStr(blocoHM.get(key).getDescricao()));
                        /** Previsão inicial e Previsão atualizada **/
                        rowBloco.setPrevisao_inicial(blocoHM.get(key).getNivel() == 0?getPrevisaoNivel0(idReceita):getPrevisaoBloco(idReceita, blocoHM.get(key).getIdSiops()));
                        // Level-0 blocks take forecast and excess over every SIOPS-linked ficha of
                        // the group. Other blocks take them only for their own SIOPS id. In both
                        // cases the updated forecast is forecast plus excess.
                        rowBloco.setPrevisao_atualizada(blocoHM.get(key).getNivel() == 0?getPrevisaoNivel0(idReceita)+ getExcessoNivel0(idReceita):getPrevisaoBloco(idReceita, blocoHM.get(key).getIdSiops()) + getExcessoBloco(idReceita, blocoHM.get(key).getIdSiops()));

                        /** Receita Realizada **/
                        rowBloco.setReceita(blocoHM.get(key).getNivel() == 0?getReceitaRealizadaBlocoNivel0(idReceita):getReceitaRealizadaBloco(idReceita, blocoHM.get(key).getIdSiops()));

                        /** Deduções de Receita **/
                        double deducoesBloco = blocoHM.get(key).getNivel() == 0? 0:getDeducoesBloco(idReceita);

                        // Level-0 blocks get 0 for deductions. Other blocks get getDeducoesBloco
                        // for the whole group, whose arguments do not include the block, so every
                        // non-level-0 block of a group shows the same value. A negative value is
                        // flipped to positive.
                        if(deducoesBloco < 0){
                            deducoesBloco = deducoesBloco * -1;
                        }

                        // Block deductions appear in the row only; they are not added to
                        // sumDeducoes.
                        rowBloco.setDeducoes(deducoesBloco);

                        /** Cálculo da Base **/
                        double calculoBase2 = blocoHM.get(key).getNivel() == 0? getReceitaRealizadaBlocoNivel0(idReceita):  calculoBase(getReceitaRealizadaBloco(idReceita, blocoHM.get(key).getIdSiops()), deducoesBloco);
                        // For a level-0 block the base is its realized revenue alone, since its
                        // deductions are 0. For other blocks it is the realized revenue for the
                        // SIOPS id minus deducoesBloco. Example: 400.0 - 50.0 = 350.0.
                        rowBloco.setCalculo_base(calculoBase2);

                        /** Deduções de Receita para Formação do FUNDEB **/
                        double deducaoFundebBloco = blocoHM.get(key).getNivel() == 0? 0: getSomaRedutorBloco(idReceita, bim2, exercicio);

                        // The FUNDEB deduction follows the same rule as deductions: 0 for level-0
                        // blocks, and one group-wide getSomaRedutorBloco value for every other
                        // block, flipped to positive when negative.
                        if(deducaoFundebBloco < 0){
                            deducaoFundebBloco = deducaoFundebBloco * -1;
                        }

                        // Like the deductions, this value is not added to sumDeducaoFundeb.
                        rowBloco.setDeducao_fundeb(deducaoFundebBloco);

                        /** Total **/
                        rowBloco.setTotal(blocoHM.get(key).getNivel() == 0? getTotal(getReceitaRealizadaBlocoNivel0(idReceita), deducoesBloco, deducaoFundebBloco) : getTotal(getReceitaRealizadaBloco(idReceita, blocoHM.get(key).getIdSiops()), deducoesBloco, deducaoFundebBloco));

                        // The total above runs the realized-revenue query again with the same
                        // arguments as the receita column, then subtracts both block deductions.
                        dados.add(rowBloco);


                    }
                }

            }
        }
        // Rows are reordered by their toString text, which holds only idReceita. hashAux maps that
        // text to a row, so among rows sharing an id text only the last one added is kept.
        // listaValor keeps every text, duplicates included.
        HashMap hashAux = new HashMap<>();
        List<String> listaValor = new ArrayList<>();
        for (int j = 0; j < dados.size(); j++) {
            hashAux.put(((Receita) dados.get(j)).toString(), dados.get(j));
            listaValor.add(((Receita) dados.get(j)).toString());
        }
        // Collections.sort compares the texts as strings, character by character. For example
        // '1.10' sorts before '1.2', because at the third character '1' is less than '2'.
        Collections.sort(listaValor);
        dados.clear();
        // The loop runs hashAux.size() times over the sorted texts and looks each one up in
        // hashAux. Example: texts A, B, B give a map size of 2 and the sorted list A, B, B, so the
        // result holds the rows for A and B.
        for (int j = 0; j < hashAux.size(); j++) {
            dados.add(hashAux.get(listaValor.get(j)));
        }
        hashAux.clear();
        listaValor.clear();

        return dados;
    }

    /**
     * Sums VL_ORCADA over this orgão's fichas in exercicio whose detail receita has a parent code
     * (S) starting with idReceita. LIKE with a trailing % makes this a prefix match, so '1112'
     * matches '11120111'. Returns 0 when there is no row or the query throws, and the error is
     * only printed.
     */
    private double getPrevisao(String idReceita) {
        double previsao = 0;
        String condicao = "";
        // Each INNER JOIN above S climbs one more parent level: A, R, F, U and C. None of those
        // levels is filtered, but a ficha whose code has fewer ancestors than this chain finds no
        // join row and drops out of the sum.
        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n" +
                "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
                "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
                "and FH.ID_EXERCICIO = " + exercicio + "\n" +
                "and S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);


        // Exceptions are caught and printed. The method then returns 0 or whatever value was read
        // before the failure.
        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }

        return previsao;
    }

    /**
     * Computes the same forecast sum as getPrevisao but joins only the detail and parent levels.
     * It keeps only fichas listed in CONTABIL_FICHA_RECEITA_SIOPS for this orgão and year.
     * getDados uses it for level-0 blocks, and adds getExcessoNivel0 to it for the updated
     * forecast.
     */
    private double getPrevisaoNivel0(String idReceita) {
        double previsao = 0;
        String condicao = "";
        // Besides the IN subquery, the SIOPS table is also joined directly on ficha, orgão and
        // exercise year.
        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n" +
                "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_FICHA_RECEITA = FH.ID_FICHA and FH.id_orgao = frc.id_orgao  AND frc.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
                "and FH.ID_EXERCICIO = " + exercicio + "\n" +
                "and S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n" +
                "AND fh.ID_FICHA IN ( SELECT ID_FICHA_RECEITA \n" +
                "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n" +
                "WHERE FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
                "and FRS.ID_EXERCICIO = " + exercicio + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);


        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }

        return previsao;
    }

    /**
     * Forecast sum for the group's fichas that are linked to one SIOPS id. The link is tested with
     * IN over a DISTINCT subquery, so each ficha's VL_ORCADA enters the sum once, however many
     * link rows it has. getDados calls it for blocks whose level is not 0.
     */
    private double getPrevisaoBloco(String idReceita, int idSiops) {
        String sql;
        double previsao = 0;
        String condicao = "";

        // idSiops is an int and goes into the SQL as a bare number. orgao goes through
        // Util.quotarStr, as in the neighbouring queries.
        sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FH.ID_EXERCICIO = " + exercicio + "\n"
                + "and S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "AND fh.ID_FICHA IN ( SELECT DISTINCT ID_FICHA_RECEITA \n"
                + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
                + "WHERE FRS.ID_SIOPS = " + idSiops + "\n"
                + "and FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FRS.ID_EXERCICIO = " + exercicio + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }
        return previsao;
    }

    /**
     * Finds the code that CONTABIL_RECEITA_ANTERIOR stores for the same ID_REGRECEITA as a current
     * code starting with id_receita. Only codes that have a ficha for this orgão and
     * Global.exercicio are considered. Old codes of '0' or null are skipped, and with ORDER BY
     * R.ID_RECEITA the lowest old code is returned. Returns an empty string when nothing matches.
     */
    public String getIdDeparaReceita(String id_receita) {
        String id_receitaAnterior = "";
        String sql = "SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR r \n"
                + "INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "WHERE CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "AND (R.ID_RECEITA <> '0' AND R.ID_RECEITA IS NOT NULL)\n"
                + "\n"
                + "ORDER BY R.ID_RECEITA";
        // Any exception, including an SQL failure, is printed with its stack trace, and the empty
        // default is returned.
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                id_receitaAnterior = rs.getString("a2017");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id_receitaAnterior;
    }

    /**
     * Returns the trimmed NOME of the row whose ID_RECEITA equals id_receita exactly in exercicio.
     * If NOME is null, trim throws NullPointerException, and the catch turns that into an empty
     * result.
     */
    public String getNomeReceita(String id_receita) {
        String nome = "";
        String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA = " + Util.quotarStr(id_receita) + "\n"
                + "AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString(1).trim();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }

    /**
     * Prefix variant that returns the first NOME among codes starting with id_receita at the given
     * NIVEL in exercicio. The query has no ORDER BY, so among several matches the database decides
     * which comes first.
     */
    public String getNomeReceita(String id_receita, int nivel) {
        String nome = "";
        String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "AND ID_EXERCICIO = " + exercicio + "\n"
                + "AND NIVEL = " + nivel;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString(1).trim();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }

    /**
     * Same lookup as getIdDeparaReceita, but returns the old name column nome2017 instead of the
     * code. Its default is a single space rather than an empty string, so an isEmpty test on the
     * result is false even when nothing matched.
     */
    public String getNomeDeparaReceita(String id_receita) {
        String receitaAnterior = " ";
        String sql = "SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR r \n"
                + "INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "WHERE CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")"
                + "AND (R.ID_RECEITA <> '0' AND R.ID_RECEITA IS NOT NULL)\n"
                + "ORDER BY R.ID_RECEITA";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                receitaAnterior = rs.getString("nome2017");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return receitaAnterior;
    }

    /**
     * Sums CONTABIL_EXCESSO.VALOR for this orgão's fichas in exercicio whose receita has a parent
     * code (S) starting with idReceita, within the report's months or date range. getDados adds
     * the result to the forecast to form the updated forecast.
     */
    public double getExcesso(String idReceita) {
        String sql;
        String condicao = "";
        // In month mode, bim2 = 6 keeps rows whose DATA falls in months 1 to 6. The year comes
        // only from ID_EXERCICIO, not from DATA.
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
        }
        sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA "
                + "AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ce.ID_EXERCICIO = " + exercicio + "\n"
                + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")" + condicao;
        // A SUM without GROUP BY always returns exactly one row in SQL, with a NULL value when
        // nothing matches. That is why get(0) always has a row to read.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        // Util.extrairDouble converts that possibly null aggregate. This method has no try/catch,
        // so an exception from the query or the cast reaches getDados.
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Excess sum limited to fichas listed in CONTABIL_FICHA_RECEITA_SIOPS for this orgão and year.
     * It pairs with getPrevisaoNivel0 for level-0 blocks.
     */
    public double getExcessoNivel0(String idReceita) {
        String sql;
        String condicao = "";
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
        }
        // condicao is appended after the closing parenthesis of the IN subquery. The date filter
        // therefore applies to the excess rows, not to the SIOPS link rows.
        sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA "
                + "AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ce.ID_EXERCICIO = " + exercicio + "\n"
                + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "AND CE.ID_FICHA IN \n"
                + "( \n"
                + "SELECT ID_FICHA_RECEITA\n"
                + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
                + "WHERE FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FRS.ID_EXERCICIO = " + exercicio + "\n"
                + ")"
                + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Excess sum limited to fichas linked to one SIOPS id through a DISTINCT IN subquery, so each
     * excess row counts once. It pairs with getPrevisaoBloco.
     */
    public double getExcessoBloco(String idReceita, int idSiops) {
        String sql;
        String condicao = "";
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
        }
        sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA "
                + "AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ce.ID_EXERCICIO = " + exercicio + "\n"
                + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "AND CE.ID_FICHA IN \n"
                + "( \n"
                + "SELECT DISTINCT ID_FICHA_RECEITA\n"
                + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
                + "WHERE FRS.ID_SIOPS = " + idSiops + "\n"
                + "and FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FRS.ID_EXERCICIO = " + exercicio + "\n"
                + ")" + condicao;
        // Same single-row read as getExcesso: the aggregate always yields one row, and
        // Util.extrairDouble turns its value into the result.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Realized revenue (types REO and ROA) under a parent code prefix. Orgao comes from the field,
     * exercicio from Global. Fichas flagged REDUTOR = 'S' are left out, while a null
     * flag counts as not a reducer.
     */
    private double getReceitaRealizada(String idReceita) {
        String sql;
        double receita = 0;

        if (Global.exercicio > 2018) {
        }
        String condicao = "";
        // Month mode filters CLR.DATA from month 1 through bim2, so bim2 = 4 keeps January to
        // April. Period mode keeps data1 through data2 inclusive, since SQL BETWEEN includes both
        // ends.
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        }
        // Sums CLR.valor over the same seven-level parent chain as getPrevisao, so a group's
        // forecast and realized revenue cover the same fichas apart from the type and reducer
        // filters at the end. Each lancto row must match its ficha on ficha, orgão and exercise
        // year.
        sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao \n"
                + "AND CLR.ID_EXERCICIO = CFR.ID_EXERCICIO AND CLR.ID_ORGAO = CFR.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "where S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "and cfr.id_exercicio = " + Global.exercicio + "\n"
                + "and cfr.id_orgao = " + Util.quotarStr(orgao) + condicao
                + "\nAND CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND (CFR.REDUTOR <> 'S' or cfr.redutor is null) ";
        // Any exception is printed as "Falha ao obter Total", and the method returns 0 or the
        // value already read.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("RECEITA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    /**
     * Realized revenue (REO, ROA) of the group's fichas, limited to entries tagged with id_siops.
     * The join also requires a link row for that ID_SIOPS on the same ficha and orgão. This query
     * has no REDUTOR condition, unlike getReceitaRealizada.
     */
    private double getReceitaRealizadaBloco(String id_receita, int id_siops) {
        String sql;
        double receita = 0;
        String condicao = "";
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        }
        // Only the detail and parent joins are used, so fichas with shorter code chains still
        // count here, unlike in getReceitaRealizada.
        sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao\n"
                + "AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao "
                + " AND frc.id_ficha_receita = cfr.id_ficha \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "where S.id_receita like (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "and CLR.id_exercicio = " + Global.exercicio + "\n"
                + "and CLR.id_orgao = " + Util.quotarStr(orgao) + condicao
                + "\nAND CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND CLR.ID_SIOPS = " + id_siops;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("RECEITA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    /**
     * Same as getReceitaRealizadaBloco without the final test ID_SIOPS = id_siops. An entry counts
     * when its own ID_SIOPS has a link row for its ficha and orgão, whatever that id is. getDados
     * uses this value for level-0 blocks as receita, base and the input to the total.
     */
    private double getReceitaRealizadaBlocoNivel0(String id_receita) {
        String sql;
        double receita = 0;
        String condicao = "";
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1)
                    + " AND " + Util.parseSqlDate(data2);
        }
        sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao\n"
                + "AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao "
                + "AND frc.id_ficha_receita = cfr.id_ficha \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "where S.id_receita like (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "and CLR.id_exercicio = " + Global.exercicio + "\n"
                + "and CLR.id_orgao = " + Util.quotarStr(orgao) + condicao
                + "\nAND CLR.TIPO IN ('REO', 'ROA')";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("RECEITA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return receita;
    }

    /**
     * Reducer entries of year ano for codes starting with id, from January through month mes, or
     * from data1 to data2 when periodo is set. The year comes from the parameter, not from exercicio.
     */
    public double getSomaRedutor(String id, int mes, int ano) {
        String sql;
        String condicao = "";
        String alias = "D";
        int quant;

        // quant is the length of the code exactly as getDados passes it. For example '17180121'
        // has 8 characters and selects alias S, while lengths 3, 5, 7 and 9 keep the default D.
        quant = id.length();

        // the length of the code picks the level of the revenue hierarchy to filter on
        if (quant >= 10) {
            alias = "D";
        } else if (quant == 8) {
            alias = "S";
        } else if (quant == 6) {
            alias = "R";
        } else if (quant == 4) {
            alias = "F";
        } else if (quant == 2) {
            alias = "U";
        } else if (quant == 1) {
            alias = "C";
        }
        // Before 2018 the reducer set is parent codes (S) starting with 95 or 97. From 2018 it is
        // parent codes starting with 17 on fichas flagged REDUTOR = 'S'. The year compared is the
        // ano argument, not the field.
        String receita = "\nAND "
                + "SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        if (ano >= 2018) {
            receita = "\nAND "
                    + "SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')\n"
                    + "AND FH.REDUTOR = 'S'";
        }

        // The code filter is a prefix LIKE on the chosen level. Example: alias S with id
        // '17180121' keeps S.ID_RECEITA values starting with 17180121.
        condicao = "\nAND " + alias + ".ID_RECEITA like (" + Util.quotarStr(id + "%") + ")";
        // Month mode keeps EXTRACT(MONTH) <= mes. For months 1 to 12 that is the same as January
        // through mes. getDados passes bim2 as mes.
        if (periodo) {
            condicao += " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }
        // Each lancto row must match its ficha's id, orgão and year and be of type REO or ROA. Its
        // ficha's code must also have the full seven-level parent chain, because every join up to
        // C is inner.
        sql = "SELECT SUM(L.VALOR) \n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON "
                + "FH.ID_FICHA = L.ID_FICHA AND "
                + "FH.ID_ORGAO = L.ID_ORGAO AND "
                + "FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = "
                + ano + condicao
                + receita + "\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(orgao) + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Without a row the method returns 0. getDados flips a negative result to positive.
        if (qry.next()) {
            qry.getDouble(1);
            return qry.getDouble(1);
        }
        return 0;
    }

    /**
     * Block variant of getSomaRedutor: it uses the same alias choice, year rule and date filter.
     * An extra inner join keeps only fichas that have a row in CONTABIL_FICHA_RECEITA_SIOPS for
     * the same orgão and year. It takes no block argument, so its result is the same for every
     * block of one group.
     */
    public double getSomaRedutorBloco(String id, int mes, int ano) {
        String condicao = "";
        // the length of the id picks the level of CONTABIL_RECEITA it is compared with
        String alias = "D";
        int quant = id.length();
        if (quant >= 10) {
            alias = "D";
        } else if (quant == 8) {
            alias = "S";
        } else if (quant == 6) {
            alias = "R";
        } else if (quant == 4) {
            alias = "F";
        } else if (quant == 2) {
            alias = "U";
        } else if (quant == 1) {
            alias = "C";
        }
        // Same year rule as getSomaRedutor: 95 or 97 before 2018, and 17 with REDUTOR = 'S' from
        // 2018, both tested on the parent code S.
        String receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        if (ano >= 2018) {
            receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')\nAND FH.REDUTOR = 'S'";
        }

        // The id is quoted by hand here. Each single quote is doubled, the standard SQL way to
        // keep it inside a string literal, and then % is added for the prefix match.
        condicao = "\nAND " + alias + ".ID_RECEITA like ('" + id.replace("'", "''") + "%')";
        if (periodo) {
            condicao += " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }
        // orgao goes into IN ( ) as given, without Util.quotarStr. Its text must therefore already
        // be valid SQL inside that list.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND L.ID_ORGAO = FH.ID_ORGAO\n"
                + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON FRC.ID_FICHA_RECEITA = FH.ID_FICHA AND "
               + "FRC.ID_ORGAO = FH.ID_ORGAO AND FRC.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + receita
                + "\nAND FH.ID_ORGAO IN (" + orgao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Returns 0 when the query yields no row; otherwise it returns the first column of the
        // aggregate row.
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);

    }

    /**
     * Sums reducer entries (REO or ROA on fichas with REDUTOR = 'S') for the group code in
     * exercicio. It excludes parent codes (S) starting with 92 and top-level codes (U) starting
     * with 17. getDados flips the result to positive and shows it as the deductions column.
     */
    private double getDeducoes(String idReceita) {
        String alias = "D";
        // The alias follows the code length, as in getSomaRedutor. For example '11120111' has 8
        // characters and selects S.
        int quant = idReceita.length();
        if (quant >= 10) {
            alias = "D";
        } else if (quant == 8) {
            alias = "S";
        } else if (quant == 6) {
            alias = "R";
        } else if (quant == 4) {
            alias = "F";
        } else if (quant == 2) {
            alias = "U";
        } else if (quant == 1) {
            alias = "C";
        }
        String condicao = "";
        // For years up to 2008 (exercicio - 1 < 2008, so 2008 gives 2007) the first quant
        // characters of the chosen level are compared with the literal '97'. From 2009 they are
        // compared with idReceita, quoted by Util.quotarStr.
        if ((exercicio - 1) < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ")" + " = '97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ")" + " = " + Util.quotarStr(idReceita);
        }

        // Month mode keeps months 1 through bim2, and period mode keeps data1 through data2
        // inclusive.
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }
        // The orgão filter builds its quotes by hand around orgao, while the code comparison uses
        // Util.quotarStr.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + exercicio + condicao
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'"
                + "\nAND O.ID_ORGAO IN ('" + orgao + "')"
                + "\nAND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Returns 0 when there is no row; otherwise it returns the first column of the aggregate.
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Same sum as getDeducoes, restricted through an inner join to fichas that have a row in
     * CONTABIL_FICHA_RECEITA_SIOPS for the same orgão and year. It takes no SIOPS id, so getDados
     * gets one value per group and uses it for every non-level-0 block.
     */
    private double getDeducoesBloco(String idReceita) {
        String alias = "D";
        int quant = idReceita.length();
        if (quant >= 10) {
            alias = "D";
        } else if (quant == 8) {
            alias = "S";
        } else if (quant == 6) {
            alias = "R";
        } else if (quant == 4) {
            alias = "F";
        } else if (quant == 2) {
            alias = "U";
        } else if (quant == 1) {
            alias = "C";
        }
        String condicao = "";
        // Same year rule as getDeducoes: the literal '97' up to 2008, and idReceita itself from
        // 2009.
        if ((exercicio - 1) < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ")" + " = '97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ")" + " = " + Util.quotarStr(idReceita);
        }

        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + bim2;
        } else {
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON FRC.ID_FICHA_RECEITA = FH.ID_FICHA AND FRC.ID_ORGAO = FH."
                + "ID_ORGAO AND FRC.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + exercicio + condicao
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'"
                + "\nAND O.ID_ORGAO IN ('" + orgao + "')"
                + "\nAND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";
        // Returns 0 when there is no row, and otherwise the aggregate, which can be negative
        // before getDados flips it.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Base column: c is the realized revenue and d the deductions, already made positive. Example:
     * 1000.0 - 150.0 = 850.0. A negative result is kept as it is.
     */
    private double calculoBase(double c, double d) {
        return c - d;
    }

    /**
     * Total column: c - d - f, where c is realized revenue, d the deductions and f the FUNDEB
     * deduction. Example: 1000.0 - 150.0 - 200.0 = 650.0.
     */
    private double getTotal(double c, double d, double f) {
        double total = 0;
        total = c - d - f;
        return total;
    }

    // returns the prefix of the revenue id for the given level (1 to 5, anything else is the full id)
    private String getIdNiveis(int qntChar, String idReceita) {
        // Levels 1 to 5 map to prefix lengths 1, 2, 4, 6 and 8, and any other level maps to 11.
        // Example: level 3 on '11120111' gives '1112'. substring throws
        // StringIndexOutOfBoundsException when the code is shorter than the requested length, so
        // the default branch needs at least 11 characters.
        String aux = null;
        if (qntChar == 1) {
            aux = idReceita.substring(0, 1);
        } else if (qntChar == 2) {
            aux = idReceita.substring(0, 2);
        } else if (qntChar == 3) {
            aux = idReceita.substring(0, 4);
        } else if (qntChar == 4) {
            aux = idReceita.substring(0, 6);
        } else if (qntChar == 5) {
            aux = idReceita.substring(0, 8);
        } else {
            aux = idReceita.substring(0, 11);
        }
        return aux;

    }

    /**
     * Sums lancto values for one exact code in Global.exercicio. The code is compared as written,
     * without quotes. Only entries with a non-null id_siops count, and the orgão comes from
     * Global.Orgao.id rather than from the orgao field.
     */
    private double getReceita(String idReceita) {
        double receita = 0;
        String and_sql = "";
        idReceita.length();
        // Period mode uses data1 to data2 on clr.DATA, and month mode uses months 1 through bim2.
        if (periodo) {
            and_sql = "\nand clr.DATA BETWEEN " + Util.parseSqlDate(data1) + "\nand" + Util.parseSqlDate(data2);
        } else {
            and_sql += "\nAND EXTRACT(MONTH FROM clr.DATA) BETWEEN 1 AND " + bim2;
        }
        String sql = "select sum(clr.valor) as soma from contabil_receita cr\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha and clr.id_orgao = cfr.id_orgao and clr.id_exercicio = cfr.id_exercicio\n"
                + "where cr.id_receita = " + idReceita + and_sql
                + "\nand clr.id_siops is not null\n"
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and clr.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // On an exception the error is printed, and the method returns 0 or the value already
        // read.
        try {
            if (qry.next()) {
                receita = qry.getDouble("soma");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    /**
     * Collects SIOPS ids for one ficha of Global.Orgao.id in Global.exercicio. The first UNION
     * part takes the level-0 parents of the ficha's SIOPS links, and the second takes the linked
     * SIOPS rows themselves. UNION drops duplicate result rows.
     */
    private int[] getSiopsFicha(String id_ficha) {
        String sql = "SELECT csd.ID_BLOCO, csd.DESCRICAO \n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita and cfd.id_orgao = cfs.id_orgao and cfd.id_exercicio = cfs.id_exercicio\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "where cfd.id_ficha = " + id_ficha
                + "\nand cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nand cfd.id_exercicio = " + Global.exercicio
                + "\nAND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "select cs.ID_BLOCO, cs.DESCRICAO \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita and cfd.id_exercicio = cfs.id_exercicio and cfd.id_orgao = cfs.id_orgao \n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "where cfd.id_ficha = " + id_ficha
                + "\nand cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nand cfd.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array gets one slot per result row, filled in the order the rows come back.
        int tam = qry.getRowCount();
        int i = 0;
        int[] blocos = new int[tam];
        while (qry.next()) {
            blocos[i] = qry.getInt("id_siops");
            i++;

        }
        return blocos;

    }

    /**
     * Builds the block map for one group. It looks at fichas of Global.Orgao.id in
     * Global.exercicio that have at least one lancto and whose parent code's first eight
     * characters match idGrupoReceita. The first UNION part gives each link's level-0 parent, the
     * second the linked SIOPS row when it has an ID_BLOCO. Rows are ordered by ficha, then block.
     */
    private LinkedHashMap getSiopsBloco(String idGrupoReceita) {
        LinkedHashMap<String, BlocoSiops<String, Integer, Integer>> bloco = new LinkedHashMap<String, BlocoSiops<String, Integer, Integer>>();
        // idGrupoReceita is placed after LIKE without quotes or %, so it must already be valid SQL
        // at that point.
        String sql = "SELECT cfd.ID_FICHA, csd.ID_BLOCO, csd.DESCRICAO, cr.ID_RECEITA, csd.nivel, CFS.ID_SIOPS \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita and cfs.id_exercicio = cfd.id_exercicio and cfs.id_orgao = cfd.id_orgao\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS cr ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA \n"
                + "WHERE cfd.ID_FICHA IN (SELECT fh.ID_FICHA \n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA clr ON clr.ID_FICHA = fh.ID_FICHA \n"
                + "AND clr.ID_EXERCICIO = FH.ID_EXERCICIO AND CLR.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) LIKE " + idGrupoReceita + "\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND cfd.id_exercicio = " + Global.exercicio + "\n"
                + "AND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "SELECT cfd.ID_FICHA ,cs.ID_BLOCO, cs.DESCRICAO, cr.ID_RECEITA, cs.NIVEL, CFS.ID_SIOPS\n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "INNER JOIN contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita AND CFD.ID_ORGAO = CFS.ID_ORGAO AND CFD.ID_EXERCICIO = CFS.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS CR ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA WHERE cfd.id_ficha IN "
                + "(SELECT fh.ID_FICHA \n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA clr ON clr.ID_FICHA = fh.ID_FICHA \n"
                + "AND clr.ID_EXERCICIO = FH.ID_EXERCICIO AND CLR.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) LIKE " + idGrupoReceita + "\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND cfd.id_exercicio = " + Global.exercicio + "\n"
                + "AND cs.ID_BLOCO IS NOT NULL\n"
                + "ORDER BY 1 ASC, 2 ASC;";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // A later row whose ID_BLOCO is already in the map replaces that block's value but keeps
        // the block's original position, which is how LinkedHashMap treats a re-inserted key. The
        // map ends with one block per ID_BLOCO, holding the last row read for it.
        while (qry.next()) {
            String idBloco = qry.getString("ID_BLOCO");
            String descricao = qry.getString("DESCRICAO");
            // NIVEL and ID_SIOPS are read as ints, so each stored block has a non-null level and
            // id, and getDados can unbox them safely.
            int nivelBloco = qry.getInt("NIVEL");
            int idSiops = qry.getInt("ID_SIOPS");

            BlocoSiops blocoMap = new BlocoSiops(descricao, nivelBloco);
            blocoMap.setDescricao(descricao);
            blocoMap.setNivel(nivelBloco);
            blocoMap.setIdSiops(idSiops);
            bloco.put(idBloco, blocoMap);
        }

        return bloco;

    }

    /**
     * JavaBean row handed to JRBeanCollectionDataSource, which reads report fields through these
     * getters by property name. Renaming a getter therefore changes the field name the template
     * must use. getDados fills only the unnumbered value columns, their sum_ twins, idReceita and
     * nome.
     */
    public class Receita {

        /**
         * Ids and names. idReceita is also the whole variable part of toString, which getDados
         * uses to sort and merge rows.
         */
        private String idReceita,  idReceita1,  idReceita2,  idReceita3,  idReceita4, idReceita5,
                nome,  nome1,  nome2,  nome3,  nome4,  nome5;
        /**
         * Each value column has a base field, five numbered variants and a sum_ twin. The field
         * receita backs two properties: getReceita and setReceita read and write the same field as
         * getReceita_realizada and setReceita_realizada. previsao_inicial4 is likewise reachable
         * under the names previsao_inicial_4 and previsao_inicial4.
         */
        private double
        previsao_inicial,  previsao_inicial4,  previsao_inicial3,  previsao_inicial2,  previsao_inicial1,  previsao_inicial5,  sum_previsao,
        previsao_atualizada,  previsao_atualizada4,  previsao_atualizada3,  previsao_atualizada2,  previsao_atualizada1,  previsao_atualizada5,  sum_previsao_atualizada, 
        receita,  receita4,  receita3,  receita2,  receita1,  receita5,  sum_receita, 
        deducoes,  deducoes4,  deducoes3,  deducoes2,  deducoes1,  deducoes5,  sum_deducoes,
        calculo_base,  calculo_base4,  calculo_base3,  calculo_base2,  calculo_base1,  calculo_base5,  sum_calculo_base, 
        deducao_fundeb,  deducao_fundeb4,  deducao_fundeb3,  deducao_fundeb2,  deducao_fundeb1,  deducao_fundeb5,  sum_deducao_fundeb,
        total,  total4,  total3,  total2,  total1,  total5,  sum_total;

        /**
         * For each row the sum_ fields hold the same number as their base column, because getDados
         * sets both. Only group rows have theirs added to the class's running totals.
         */
        public double getSum_total() {
            return sum_total;
        }

        public void setSum_total(double sum_total) {
            this.sum_total = sum_total;
        }

        public double getSum_calculo_base() {
            return sum_calculo_base;
        }

        public double getSum_deducao_fundeb() {
            return sum_deducao_fundeb;
        }

        public void setSum_deducao_fundeb(double sum_deducao_fundeb) {
            this.sum_deducao_fundeb = sum_deducao_fundeb;
        }

        public void setSum_calculo_base(double sum_calculo_base) {
            this.sum_calculo_base = sum_calculo_base;
        }

        public double getSum_deducoes() {
            return sum_deducoes;
        }

        public void setSum_deducoes(double sum_deducoes) {
            this.sum_deducoes = sum_deducoes;
        }

        public double getSum_previsao() {
            return sum_previsao;
        }

        public double getSum_previsao_atualizada() {
            return sum_previsao_atualizada;
        }

        public void setSum_previsao_atualizada(double sum_previsao_atualizada) {
            this.sum_previsao_atualizada = sum_previsao_atualizada;
        }

        public void setSum_previsao(double sum_previsao) {
            this.sum_previsao = sum_previsao;
        }

        public double getSum_receita() {
            return sum_receita;
        }

        public void setSum_receita(double sum_receita) {
            this.sum_receita = sum_receita;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getNome1() {
            return nome1;
        }

        public void setNome1(String nome1) {
            this.nome1 = nome1;
        }

        public String getNome2() {
            return nome2;
        }

        public void setNome2(String nome2) {
            this.nome2 = nome2;
        }

        public String getNome3() {
            return nome3;
        }

        public void setNome3(String nome3) {
            this.nome3 = nome3;
        }

        public String getNome4() {
            return nome4;
        }

        public void setNome4(String nome4) {
            this.nome4 = nome4;
        }

        public String getIdReceita() {
            return idReceita;
        }

        public void setIdReceita(String idReceita) {
            this.idReceita = idReceita;
        }

        public String getIdReceita4() {
            return idReceita4;
        }

        public void setIdReceita4(String idReceita4) {
            this.idReceita4 = idReceita4;
        }

        public double getPrevisao_inicial() {
            return previsao_inicial;
        }

        public void setPrevisao_inicial(double previsao_inicial) {
            this.previsao_inicial = previsao_inicial;
        }

        public double getPrevisao_atualizada() {
            return previsao_atualizada;
        }

        public void setPrevisao_atualizada(double previsao_atualizada) {
            this.previsao_atualizada = previsao_atualizada;
        }

        /**
         * Reads the same field as getReceita, so a value set through either setter is visible
         * through both getters.
         */
        public double getReceita_realizada() {
            return receita;
        }

        public void setReceita_realizada(double receita_realizada) {
            this.receita = receita_realizada;
        }

        public double getDeducoes() {
            return deducoes;
        }

        public void setDeducoes(double deducoes) {
            this.deducoes = deducoes;
        }

        public double getCalculo_base() {
            return calculo_base;
        }

        public void setCalculo_base(double calculo_base) {
            this.calculo_base = calculo_base;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getDeducao_fundeb() {
            return deducao_fundeb;
        }

        public void setDeducao_fundeb(double deducao_fundeb) {
            this.deducao_fundeb = deducao_fundeb;
        }

        public double getDeducao_fundeb4() {
            return deducao_fundeb4;
        }

        public void setDeducao_fundeb4(double deducao_fundeb4) {
            this.deducao_fundeb4 = deducao_fundeb4;
        }

        /**
         * Second property name for previsao_inicial4. getPrevisao_inicial4 below reads the same
         * field.
         */
        public double getPrevisao_inicial_4() {
            return previsao_inicial4;
        }

        public void setPrevisao_inicial_4(double previsao_inicial_4) {
            this.previsao_inicial4 = previsao_inicial_4;
        }

        public double getPrevisao_atualizada4() {
            return previsao_atualizada4;
        }

        public void setPrevisao_atualizada4(double previsao_atualizada4) {
            this.previsao_atualizada4 = previsao_atualizada4;
        }

        public double getReceita_realizada4() {
            return receita4;
        }

        public void setReceita_realizada4(double receita_realizada4) {
            this.receita4 = receita_realizada4;
        }

        public double getDeducoes4() {
            return deducoes4;
        }

        public void setDeducoes4(double deducoes4) {
            this.deducoes4 = deducoes4;
        }

        public double getCalculo_base4() {
            return calculo_base4;
        }

        public void setCalculo_base4(double calculo_base4) {
            this.calculo_base4 = calculo_base4;
        }

        public double getTotal4() {
            return total4;
        }

        public void setTotal4(double total4) {
            this.total4 = total4;
        }

        public String getIdReceita1() {
            return idReceita1;
        }

        public void setIdReceita1(String idReceita1) {
            this.idReceita1 = idReceita1;
        }

        public String getIdReceita2() {
            return idReceita2;
        }

        public void setIdReceita2(String idReceita2) {
            this.idReceita2 = idReceita2;
        }

        public String getIdReceita3() {
            return idReceita3;
        }

        public void setIdReceita3(String idReceita3) {
            this.idReceita3 = idReceita3;
        }

        public double getPrevisao_inicial4() {
            return previsao_inicial4;
        }

        public void setPrevisao_inicial4(double previsao_inicial4) {
            this.previsao_inicial4 = previsao_inicial4;
        }

        public double getPrevisao_inicial3() {
            return previsao_inicial3;
        }

        public void setPrevisao_inicial3(double previsao_inicial3) {
            this.previsao_inicial3 = previsao_inicial3;
        }

        public double getPrevisao_atualizada3() {
            return previsao_atualizada3;
        }

        public void setPrevisao_atualizada3(double previsao_atualizada3) {
            this.previsao_atualizada3 = previsao_atualizada3;
        }

        public double getReceita_realizada3() {
            return receita3;
        }

        public void setReceita_realizada3(double receita_realizada3) {
            this.receita3 = receita_realizada3;
        }

        public double getDeducoes3() {
            return deducoes3;
        }

        public void setDeducoes3(double deducoes3) {
            this.deducoes3 = deducoes3;
        }

        public double getCalculo_base3() {
            return calculo_base3;
        }

        public void setCalculo_base3(double calculo_base3) {
            this.calculo_base3 = calculo_base3;
        }

        public double getDeducao_fundeb3() {
            return deducao_fundeb3;
        }

        public void setDeducao_fundeb3(double deducao_fundeb3) {
            this.deducao_fundeb3 = deducao_fundeb3;
        }

        public double getTotal3() {
            return total3;
        }

        public void setTotal3(double total3) {
            this.total3 = total3;
        }

        public double getPrevisao_inicial2() {
            return previsao_inicial2;
        }

        public void setPrevisao_inicial2(double previsao_inicial2) {
            this.previsao_inicial2 = previsao_inicial2;
        }

        public double getPrevisao_atualizada2() {
            return previsao_atualizada2;
        }

        public void setPrevisao_atualizada2(double previsao_atualizada2) {
            this.previsao_atualizada2 = previsao_atualizada2;
        }

        public double getReceita_realizada2() {
            return receita2;
        }

        public void setReceita_realizada2(double receita_realizada2) {
            this.receita2 = receita_realizada2;
        }

        public double getDeducoes2() {
            return deducoes2;
        }

        public void setDeducoes2(double deducoes2) {
            this.deducoes2 = deducoes2;
        }

        public double getCalculo_base2() {
            return calculo_base2;
        }

        public void setCalculo_base2(double calculo_base2) {
            this.calculo_base2 = calculo_base2;
        }

        public double getDeducao_fundeb2() {
            return deducao_fundeb2;
        }

        public void setDeducao_fundeb2(double deducao_fundeb2) {
            this.deducao_fundeb2 = deducao_fundeb2;
        }

        public double getTotal2() {
            return total2;
        }

        public void setTotal2(double total2) {
            this.total2 = total2;
        }

        public double getPrevisao_inicial1() {
            return previsao_inicial1;
        }

        public void setPrevisao_inicial1(double previsao_inicial1) {
            this.previsao_inicial1 = previsao_inicial1;
        }

        public double getPrevisao_atualizada1() {
            return previsao_atualizada1;
        }

        public void setPrevisao_atualizada1(double previsao_atualizada1) {
            this.previsao_atualizada1 = previsao_atualizada1;
        }

        public double getReceita_realizada1() {
            return receita1;
        }

        public void setReceita_realizada1(double receita_realizada1) {
            this.receita1 = receita_realizada1;
        }

        public double getDeducoes1() {
            return deducoes1;
        }

        public void setDeducoes1(double deducoes1) {
            this.deducoes1 = deducoes1;
        }

        public double getCalculo_base1() {
            return calculo_base1;
        }

        public void setCalculo_base1(double calculo_base1) {
            this.calculo_base1 = calculo_base1;
        }

        public double getDeducao_fundeb1() {
            return deducao_fundeb1;
        }

        public void setDeducao_fundeb1(double deducao_fundeb1) {
            this.deducao_fundeb1 = deducao_fundeb1;
        }

        public double getTotal1() {
            return total1;
        }

        public void setTotal1(double total1) {
            this.total1 = total1;
        }

        public double getReceita() {
            return receita;
        }

        public void setReceita(double receita) {
            this.receita = receita;
        }

        public double getReceita4() {
            return receita4;
        }

        public void setReceita4(double receita4) {
            this.receita4 = receita4;
        }

        public double getReceita3() {
            return receita3;
        }

        public void setReceita3(double receita3) {
            this.receita3 = receita3;
        }

        public double getReceita2() {
            return receita2;
        }

        public void setReceita2(double receita2) {
            this.receita2 = receita2;
        }

        public double getReceita1() {
            return receita1;
        }

        public void setReceita1(double receita1) {
            this.receita1 = receita1;
        }

        public String getIdReceita5() {
            return idReceita5;
        }

        public void setIdReceita5(String idReceita5) {
            this.idReceita5 = idReceita5;
        }

        public String getNome5() {
            return nome5;
        }

        public void setNome5(String nome5) {
            this.nome5 = nome5;
        }

        public double getPrevisao_inicial5() {
            return previsao_inicial5;
        }

        public void setPrevisao_inicial5(double previsao_inicial5) {
            this.previsao_inicial5 = previsao_inicial5;
        }

        public double getPrevisao_atualizada5() {
            return previsao_atualizada5;
        }

        public void setPrevisao_atualizada5(double previsao_atualizada5) {
            this.previsao_atualizada5 = previsao_atualizada5;
        }

        public double getReceita5() {
            return receita5;
        }

        public void setReceita5(double receita5) {
            this.receita5 = receita5;
        }

        public double getDeducoes5() {
            return deducoes5;
        }

        public void setDeducoes5(double deducoes5) {
            this.deducoes5 = deducoes5;
        }

        public double getCalculo_base5() {
            return calculo_base5;
        }

        public void setCalculo_base5(double calculo_base5) {
            this.calculo_base5 = calculo_base5;
        }

        public double getDeducao_fundeb5() {
            return deducao_fundeb5;
        }

        public void setDeducao_fundeb5(double deducao_fundeb5) {
            this.deducao_fundeb5 = deducao_fundeb5;
        }

        public double getTotal5() {
            return total5;
        }

        public void setTotal5(double total5) {
            this.total5 = total5;
        }

        @Override
        public String toString() {
            // Returns idReceita inside a fixed prefix. getDados uses this text as its sort and
            // merge key, so adding fields here would change both the row order and which rows
            // collapse into one.
            return "Receita{" + "idReceita=" + idReceita + '}';
        }
    }

    // soma do valor orçado das fichas de receita do SIOPS
    public double getOrcadaReceita(String sql_where) {
        // This local where shadows the final field of the same name. orgao is placed inside IN ( )
        // as given, so its text must already be valid SQL inside that list.
        String where = "\nAND FH.ID_ORGAO IN (" + orgao + ")\n";
        String sql = "";
        // Descends from a level-1 code C through levels 2 to 6 using ID_PARENTE and NIVEL. It then
        // reaches fichas on the level-6 code that have a SIOPS link row for the same orgão and
        // year. sql_where follows C.NIVEL = 1 directly, so it must start with AND (or be empty)
        // and may use the aliases C, SC, F, R, A, SA, FH and FRS.
        sql = "SELECT SUM(FH.VL_ORCADA) \n"
                + "from CONTABIL_RECEITA C\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = SA.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n"
                + "AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE C.NIVEL = 1 "
                + sql_where + "\n"
                + "AND FH.ID_EXERCICIO = " + exercicio + where;
        // The aggregate yields one row. A NULL sum, meaning no match, returns 0, and any other
        // value goes through Util.extrairDouble.
        Vector v = acesso.getVector(sql);
        Object[] itm = (Object[]) v.get(0);
        if (itm[0] != null) {
            return Util.extrairDouble(itm[0]);
        }
        return 0;
    }

    // receita realizada (REO/ROA) no período ou nos meses informados
    public double getReceita(String where, int status, String and) {
        // The subquery selects fichas of exercicio and orgao that have a SIOPS link row and a full
        // parent chain from SA up to C. where is appended at its end, so it must start with AND
        // (or be empty) and may use those aliases.
        String sqlFicha = "SELECT FH.ID_FICHA FROM CONTABIL_FICHA_RECEITA fh\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA\n"
                + "AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = SA.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = SC.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + orgao + ")\n"
                + where + "";
        // Month mode uses bim1 through bim2 instead of January through bim2, so bim1 = 3 and bim2
        // = 4 keep only March and April. Period mode tests DATA against data1 and data2.
        String condicao = "";
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        }
        // Sums VALOR of REO and ROA entries whose ficha is in the subquery. Because IN is used, a
        // ficha's entries count once even if the subquery lists that ficha several times.
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA CLR\n"
                + "WHERE CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND CLR.ID_FICHA IN (" + sqlFicha + ")\n"
                + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        // A NULL sum, when no entry matched, gives 0; any other value goes through
        // Util.extrairDouble.
        if (lin[0] != null) {
            return Util.extrairDouble(lin[0]);
        }
        return 0;
    }
    
    
    // excesso de arrecadação
    
    public double getExcessoReceita(String alias, String idReceita) {
        // Month mode here also uses bim1 through bim2, applied to LR.DATA of the excess rows.
        String condicao = "";
        if (periodo) {
            condicao = " AND LR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM LR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        }

        // The chain starts at a level-0 code C and descends through levels 1 to 6, ending at D.
        // Fichas must have a SIOPS link row and excess rows that match on ficha, orgão and year.
        // The last condition compares alias.ID_RECEITA with idReceita as given, so alias must be
        // one of C, SC, F, R, A, SA or D, and idReceita must be valid SQL after the equals sign.
        String sql = "select sum(LR.VALOR) \n"
                + "from CONTABIL_RECEITA C\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = D.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n\n"
                + "AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n\n"
                + "INNER JOIN CONTABIL_EXCESSO LR ON LR.ID_FICHA = FH.ID_FICHA \n"
                + "AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "where C.NIVEL = 0 "
                + condicao + "\n"
                + "AND " + alias + ".ID_RECEITA = " + idReceita;

        // The aggregate yields one row, and Util.extrairDouble receives NULL when no excess row
        // matched.
        Vector v = acesso.getVector(sql);
        Object[] itm = (Object[]) v.get(0);
        return Util.extrairDouble(itm[0]);

    }

    // The 2018-to-2017 table is the one RptPrevisaoExecucaoReceita_2018 builds.
    private void mapDeParaReceitaNivel6_1817() {
        // Keeps the reference that the static method returns; no copy is made here.
        this.mapDepara_1817 = RptPrevisaoExecucaoReceita_2018.getMapDeParaReceitaNivel6_1817();
    }

    /**
     * Fills mapDepara_1918 with fixed pairs whose key and value are both eight-digit strings. Most
     * pairs map a code to itself, and some groups map it to a different code. A HashMap keeps one
     * value per key, the one from the last put. For any key put more than once, the later line
     * decides its value, so reordering these lines can change the map.
     */
    private void mapDeParaReceitaNivel6_1918() {
        // A raw HashMap assigned to a HashMap<String, String> field, which compiles as an
        // unchecked conversion.
        this.mapDepara_1918 = new HashMap();
        this.mapDepara_1918.put("11120111", "11120111");
        this.mapDepara_1918.put("11120112", "11120112");
        this.mapDepara_1918.put("11120113", "11120113");
        this.mapDepara_1918.put("11120114", "11120114");
        this.mapDepara_1918.put("11120118", "11120118");
        this.mapDepara_1918.put("11120119", "11120119");
        this.mapDepara_1918.put("11130311", "11130311");
        this.mapDepara_1918.put("11130312", "11130312");
        this.mapDepara_1918.put("11130313", "11130313");
        this.mapDepara_1918.put("11130314", "11130314");
        this.mapDepara_1918.put("11130318", "11130318");
        this.mapDepara_1918.put("11130319", "11130319");
        this.mapDepara_1918.put("11130341", "11130341");
        this.mapDepara_1918.put("11130342", "11130342");
        this.mapDepara_1918.put("11130343", "11130343");
        this.mapDepara_1918.put("11130344", "11130344");
        this.mapDepara_1918.put("11130348", "11130348");
        this.mapDepara_1918.put("11130349", "11130349");

        this.mapDepara_1918.put("11180111", "11180111");
        this.mapDepara_1918.put("11180112", "11180112");
        this.mapDepara_1918.put("11180113", "11180113");
        this.mapDepara_1918.put("11180114", "11180114");
        this.mapDepara_1918.put("11180118", "11180118");
        this.mapDepara_1918.put("11180119", "11180119");
        this.mapDepara_1918.put("11180141", "11180141");
        this.mapDepara_1918.put("11180142", "11180142");
        this.mapDepara_1918.put("11180143", "11180143");
        this.mapDepara_1918.put("11180144", "11180144");
        this.mapDepara_1918.put("11180148", "11180148");
        this.mapDepara_1918.put("11180149", "11180149");
        this.mapDepara_1918.put("11180231", "11180231");
        this.mapDepara_1918.put("11180232", "11180232");
        this.mapDepara_1918.put("11180233", "11180233");
        this.mapDepara_1918.put("11180234", "11180234");
        this.mapDepara_1918.put("11180238", "11180238");
        this.mapDepara_1918.put("11180239", "11180239");
        this.mapDepara_1918.put("11180241", "11180241");

        this.mapDepara_1918.put("11190111", "11190111");
        this.mapDepara_1918.put("11190112", "11190112");
        this.mapDepara_1918.put("11190113", "11190113");
        this.mapDepara_1918.put("11190114", "11190114");
        this.mapDepara_1918.put("11190118", "11190118");
        this.mapDepara_1918.put("11190119", "11190119");

        // In this group, keys starting with 11280 map to values starting with 11210. This is the
        // first place in the table where a key and its value differ.
        this.mapDepara_1918.put("11280191", "11210111");
        this.mapDepara_1918.put("11280192", "11210112");
        this.mapDepara_1918.put("11280192", "11210112");
        this.mapDepara_1918.put("11280193", "11210113");
        this.mapDepara_1918.put("11280194", "11210114");
        this.mapDepara_1918.put("11280192", "11210118");
        this.mapDepara_1918.put("11280199", "11210119");


        this.mapDepara_1918.put("11220111", "11220111");
        this.mapDepara_1918.put("11220112", "11220112");
        this.mapDepara_1918.put("11220113", "11220113");
        this.mapDepara_1918.put("11220114", "11220114");
        this.mapDepara_1918.put("11220118", "11220118");
        this.mapDepara_1918.put("11220119", "11220119");

        this.mapDepara_1918.put("11380111", "11380111");
        this.mapDepara_1918.put("11380112", "11380112");
        this.mapDepara_1918.put("11380113", "11380113");
        this.mapDepara_1918.put("11380114", "11380114");
        this.mapDepara_1918.put("11380118", "11380118");
        this.mapDepara_1918.put("11380119", "11380119");
        this.mapDepara_1918.put("11380211", "11380211");
        this.mapDepara_1918.put("11380212", "11380212");
        this.mapDepara_1918.put("11380213", "11380213");
        this.mapDepara_1918.put("11380214", "11380214");
        this.mapDepara_1918.put("11380218", "11380218");
        this.mapDepara_1918.put("11380219", "11380219");
        this.mapDepara_1918.put("11380311", "11380311");
        this.mapDepara_1918.put("11380312", "11380312");
        this.mapDepara_1918.put("11380313", "11380313");
        this.mapDepara_1918.put("11380314", "11380314");
        this.mapDepara_1918.put("11380318", "11380318");
        this.mapDepara_1918.put("11380319", "11380319");
        this.mapDepara_1918.put("11380411", "11380411");
        this.mapDepara_1918.put("11380412", "11380412");
        this.mapDepara_1918.put("11380413", "11380413");
        this.mapDepara_1918.put("11380414", "11380414");
        this.mapDepara_1918.put("11380418", "11380418");
        this.mapDepara_1918.put("11380419", "11380419");

        this.mapDepara_1918.put("11389911", "11389911");
        this.mapDepara_1918.put("11389912", "11389912");
        this.mapDepara_1918.put("11389913", "11389913");
        this.mapDepara_1918.put("11389914", "11389914");
        this.mapDepara_1918.put("11389918", "11389918");
        this.mapDepara_1918.put("11389919", "11389919");

        // From here, keys starting with 1218, 1216 and 1219 map to values starting with 1210.
        this.mapDepara_1918.put("12180311", "12100411");
        this.mapDepara_1918.put("12180312", "12100412");
        this.mapDepara_1918.put("12180313", "12100413");
        this.mapDepara_1918.put("12180314", "12100414");
        this.mapDepara_1918.put("12180312", "12100418");
        this.mapDepara_1918.put("12180319", "12100419");
        this.mapDepara_1918.put("12180111", "12100421");
        this.mapDepara_1918.put("12180112", "12100422");
        this.mapDepara_1918.put("12180113", "12100423");
        this.mapDepara_1918.put("12180114", "12100424");
        this.mapDepara_1918.put("12180112", "12100428");
        this.mapDepara_1918.put("12180119", "12100429");
        this.mapDepara_1918.put("12180121", "12100431");
        this.mapDepara_1918.put("12180122", "12100432");
        this.mapDepara_1918.put("12180123", "12100433");
        this.mapDepara_1918.put("12180124", "12100434");
        this.mapDepara_1918.put("12180122", "12100438");
        this.mapDepara_1918.put("12180129", "12100439");
        this.mapDepara_1918.put("12180131", "12100441");
        this.mapDepara_1918.put("12180132", "12100442");
        this.mapDepara_1918.put("12180133", "12100443");
        this.mapDepara_1918.put("12180134", "12100444");
        this.mapDepara_1918.put("12180132", "12100448");
        this.mapDepara_1918.put("12180139", "12100449");
        this.mapDepara_1918.put("12180341", "12100451");
        this.mapDepara_1918.put("12180342", "12100452");
        this.mapDepara_1918.put("12180343", "12100453");
        this.mapDepara_1918.put("12180344", "12100454");
        this.mapDepara_1918.put("12180342", "12100458");
        this.mapDepara_1918.put("12180349", "12100459");
        this.mapDepara_1918.put("12180141", "12100461");
        this.mapDepara_1918.put("12180142", "12100462");
        this.mapDepara_1918.put("12180143", "12100463");
        this.mapDepara_1918.put("12180144", "12100464");
        this.mapDepara_1918.put("12180142", "12100468");
        this.mapDepara_1918.put("12180149", "12100469");
        this.mapDepara_1918.put("12180151", "12100471");
        this.mapDepara_1918.put("12180152", "12100472");
        this.mapDepara_1918.put("12180153", "12100473");
        this.mapDepara_1918.put("12180154", "12100474");
        this.mapDepara_1918.put("12180152", "12100478");
        this.mapDepara_1918.put("12180159", "12100479");
        this.mapDepara_1918.put("12180161", "12100481");
        this.mapDepara_1918.put("12180162", "12100482");
        this.mapDepara_1918.put("12180163", "12100483");
        this.mapDepara_1918.put("12180164", "12100484");
        this.mapDepara_1918.put("12180162", "12100488");
        this.mapDepara_1918.put("12180169", "12100489");
        this.mapDepara_1918.put("12160311", "12100631");
        this.mapDepara_1918.put("12160312", "12100632");
        this.mapDepara_1918.put("12160313", "12100633");
        this.mapDepara_1918.put("12160314", "12100634");
        this.mapDepara_1918.put("12160312", "12100638");
        this.mapDepara_1918.put("12160319", "12100639");
        this.mapDepara_1918.put("12160411", "12100691");
        this.mapDepara_1918.put("12160412", "12100692");
        this.mapDepara_1918.put("12160413", "12100693");
        this.mapDepara_1918.put("12160414", "12100694");
        this.mapDepara_1918.put("12160412", "12100698");
        this.mapDepara_1918.put("12160419", "12100699");
        this.mapDepara_1918.put("12199911", "12109911");
        this.mapDepara_1918.put("12199912", "12109912");
        this.mapDepara_1918.put("12199913", "12109913");
        this.mapDepara_1918.put("12199914", "12109914");
        this.mapDepara_1918.put("12199912", "12109918");
        this.mapDepara_1918.put("12199919", "12109919");

        // Several of these keys were already put above in this method. Because these lines come
        // later, their identity values are the ones left in the map.
        this.mapDepara_1918.put("12180111", "12180111");
        this.mapDepara_1918.put("12180112", "12180112");
        this.mapDepara_1918.put("12180113", "12180113");
        this.mapDepara_1918.put("12180114", "12180114");
        this.mapDepara_1918.put("12180118", "12180118");
        this.mapDepara_1918.put("12180119", "12180119");

        this.mapDepara_1918.put("12209911", "12209911");
        this.mapDepara_1918.put("12209912", "12209912");
        this.mapDepara_1918.put("12209913", "12209913");
        this.mapDepara_1918.put("12209914", "12209914");
        this.mapDepara_1918.put("12209918", "12209918");
        this.mapDepara_1918.put("12209919", "12209919");

        this.mapDepara_1918.put("12400011", "12400011");
        this.mapDepara_1918.put("12400012", "12400012");
        this.mapDepara_1918.put("12400013", "12400013");
        this.mapDepara_1918.put("12400014", "12400014");
        this.mapDepara_1918.put("12400018", "12400018");
        this.mapDepara_1918.put("12400019", "12400019");

        this.mapDepara_1918.put("13100111", "13100111");
        this.mapDepara_1918.put("13100112", "13100112");
        this.mapDepara_1918.put("13100113", "13100113");
        this.mapDepara_1918.put("13100114", "13100114");
        this.mapDepara_1918.put("13100118", "13100118");
        this.mapDepara_1918.put("13100119", "13100119");
        this.mapDepara_1918.put("13100121", "13100121");
        this.mapDepara_1918.put("13100122", "13100122");
        this.mapDepara_1918.put("13100123", "13100123");
        this.mapDepara_1918.put("13100124", "13100124");
        this.mapDepara_1918.put("13100128", "13100128");
        this.mapDepara_1918.put("13100129", "13100129");
        this.mapDepara_1918.put("13100211", "13100211");
        this.mapDepara_1918.put("13100212", "13100212");
        this.mapDepara_1918.put("13100213", "13100213");
        this.mapDepara_1918.put("13100214", "13100214");
        this.mapDepara_1918.put("13100218", "13100218");
        this.mapDepara_1918.put("13100219", "13100219");

        this.mapDepara_1918.put("13109911", "13109911");
        this.mapDepara_1918.put("13109912", "13109912");
        this.mapDepara_1918.put("13109913", "13109913");
        this.mapDepara_1918.put("13109914", "13109914");
        this.mapDepara_1918.put("13109918", "13109918");
        this.mapDepara_1918.put("13109919", "13109919");

        this.mapDepara_1918.put("13210011", "13210011");
        this.mapDepara_1918.put("13210021", "13210021");
        this.mapDepara_1918.put("13210031", "13210031");
        this.mapDepara_1918.put("13210041", "13210041");
        this.mapDepara_1918.put("13210051", "13210051");

        this.mapDepara_1918.put("13220011", "13220011");
        this.mapDepara_1918.put("13220012", "13220012");
        this.mapDepara_1918.put("13220013", "13220013");
        this.mapDepara_1918.put("13220014", "13220014");
        this.mapDepara_1918.put("13220018", "13220018");
        this.mapDepara_1918.put("13220019", "13220019");

        this.mapDepara_1918.put("13230011", "13230011");
        this.mapDepara_1918.put("13230012", "13230012");
        this.mapDepara_1918.put("13230013", "13230013");
        this.mapDepara_1918.put("13230014", "13230014");
        this.mapDepara_1918.put("13230018", "13230018");
        this.mapDepara_1918.put("13230019", "13230019");
        this.mapDepara_1918.put("13290011", "13290011");
        this.mapDepara_1918.put("13290012", "13290012");
        this.mapDepara_1918.put("13290013", "13290013");
        this.mapDepara_1918.put("13290014", "13290014");
        this.mapDepara_1918.put("13290018", "13290018");
        this.mapDepara_1918.put("13290019", "13290019");

        this.mapDepara_1918.put("13399911", "13399911");
        this.mapDepara_1918.put("13399912", "13399912");
        this.mapDepara_1918.put("13399913", "13399913");
        this.mapDepara_1918.put("13399914", "13399914");
        this.mapDepara_1918.put("13399918", "13399918");
        this.mapDepara_1918.put("13399919", "13399919");

        this.mapDepara_1918.put("13499911", "13499911");
        this.mapDepara_1918.put("13499912", "13499912");
        this.mapDepara_1918.put("13499913", "13499913");
        this.mapDepara_1918.put("13499914", "13499914");
        this.mapDepara_1918.put("13499918", "13499918");

        this.mapDepara_1918.put("13500111", "13500111");
        this.mapDepara_1918.put("13500112", "13500112");
        this.mapDepara_1918.put("13500113", "13500113");
        this.mapDepara_1918.put("13500114", "13500114");
        this.mapDepara_1918.put("13500118", "13500118");
        this.mapDepara_1918.put("13500119", "13500119");
        this.mapDepara_1918.put("13500211", "13500211");
        this.mapDepara_1918.put("13500212", "13500212");
        this.mapDepara_1918.put("13500213", "13500213");
        this.mapDepara_1918.put("13500214", "13500214");
        this.mapDepara_1918.put("13500218", "13500218");
        this.mapDepara_1918.put("13500219", "13500219");

        this.mapDepara_1918.put("13600111", "13600111");
        this.mapDepara_1918.put("13600112", "13600112");
        this.mapDepara_1918.put("13600113", "13600113");
        this.mapDepara_1918.put("13600114", "13600114");
        this.mapDepara_1918.put("13600118", "13600118");
        this.mapDepara_1918.put("13600119", "13600119");

        this.mapDepara_1918.put("13900011", "13900011");
        this.mapDepara_1918.put("13900012", "13900012");
        this.mapDepara_1918.put("13900013", "13900013");
        this.mapDepara_1918.put("13900014", "13900014");
        this.mapDepara_1918.put("13900018", "13900018");
        this.mapDepara_1918.put("13900019", "13900019");

        this.mapDepara_1918.put("14000011", "14000011");
        this.mapDepara_1918.put("14000012", "14000012");
        this.mapDepara_1918.put("14000013", "14000013");
        this.mapDepara_1918.put("14000014", "14000014");
        this.mapDepara_1918.put("14000018", "14000018");
        this.mapDepara_1918.put("14000019", "14000019");

        this.mapDepara_1918.put("15000011", "15000011");
        this.mapDepara_1918.put("15000012", "15000012");
        this.mapDepara_1918.put("15000013", "15000013");
        this.mapDepara_1918.put("15000014", "15000014");
        this.mapDepara_1918.put("15000018", "15000018");
        this.mapDepara_1918.put("15000019", "15000019");

        this.mapDepara_1918.put("16100111", "16100111");
        this.mapDepara_1918.put("16100112", "16100112");
        this.mapDepara_1918.put("16100113", "16100113");
        this.mapDepara_1918.put("16100114", "16100114");
        this.mapDepara_1918.put("16100118", "16100118");
        this.mapDepara_1918.put("16100119", "16100119");
        this.mapDepara_1918.put("16100211", "16100211");
        this.mapDepara_1918.put("16100212", "16100212");
        this.mapDepara_1918.put("16100213", "16100213");
        this.mapDepara_1918.put("16100214", "16100214");
        this.mapDepara_1918.put("16100218", "16100218");
        this.mapDepara_1918.put("16100219", "16100219");
        this.mapDepara_1918.put("16100311", "16100311");
        this.mapDepara_1918.put("16100312", "16100312");
        this.mapDepara_1918.put("16100313", "16100313");
        this.mapDepara_1918.put("16100314", "16100314");
        this.mapDepara_1918.put("16100318", "16100318");
        this.mapDepara_1918.put("16100319", "16100319");
        this.mapDepara_1918.put("16100411", "16100411");
        this.mapDepara_1918.put("16100412", "16100412");
        this.mapDepara_1918.put("16100413", "16100413");
        this.mapDepara_1918.put("16100414", "16100414");
        this.mapDepara_1918.put("16100418", "16100418");
        this.mapDepara_1918.put("16100419", "16100419");

        this.mapDepara_1918.put("16200111", "16200111");
        this.mapDepara_1918.put("16200112", "16200112");
        this.mapDepara_1918.put("16200113", "16200113");
        this.mapDepara_1918.put("16200114", "16200114");
        this.mapDepara_1918.put("16200118", "16200118");
        this.mapDepara_1918.put("16200119", "16200119");
        this.mapDepara_1918.put("16200211", "16200211");
        this.mapDepara_1918.put("16200212", "16200212");
        this.mapDepara_1918.put("16200213", "16200213");
        this.mapDepara_1918.put("16200214", "16200214");
        this.mapDepara_1918.put("16200218", "16200218");
        this.mapDepara_1918.put("16200219", "16200219");
        this.mapDepara_1918.put("16200311", "16200311");
        this.mapDepara_1918.put("16200312", "16200312");
        this.mapDepara_1918.put("16200313", "16200313");
        this.mapDepara_1918.put("16200314", "16200314");
        this.mapDepara_1918.put("16200318", "16200318");
        this.mapDepara_1918.put("16200319", "16200319");


        // Keys starting with 16380 map to values starting with 16300. The second run of six lines
        // repeats the same keys, so its values are the ones kept.
        this.mapDepara_1918.put("16380191", "16300111");
        this.mapDepara_1918.put("16380192", "16300112");
        this.mapDepara_1918.put("16380193", "16300113");
        this.mapDepara_1918.put("16380194", "16300114");
        this.mapDepara_1918.put("16380192", "16300118");
        this.mapDepara_1918.put("16380199", "16300119");
        this.mapDepara_1918.put("16380191", "16300211");
        this.mapDepara_1918.put("16380192", "16300212");
        this.mapDepara_1918.put("16380193", "16300213");
        this.mapDepara_1918.put("16380194", "16300214");
        this.mapDepara_1918.put("16380192", "16300218");
        this.mapDepara_1918.put("16380199", "16300219");

        this.mapDepara_1918.put("16400111", "16400111");
        this.mapDepara_1918.put("16400112", "16400112");
        this.mapDepara_1918.put("16400113", "16400113");
        this.mapDepara_1918.put("16400114", "16400114");
        this.mapDepara_1918.put("16400118", "16400118");
        this.mapDepara_1918.put("16400119", "16400119");

        this.mapDepara_1918.put("16909911", "16909911");
        this.mapDepara_1918.put("16909912", "16909912");
        this.mapDepara_1918.put("16909913", "16909913");
        this.mapDepara_1918.put("16909914", "16909914");
        this.mapDepara_1918.put("16909918", "16909918");
        this.mapDepara_1918.put("16909919", "16909919");

        this.mapDepara_1918.put("17180121", "17180121");
        this.mapDepara_1918.put("17180131", "17180131");

        this.mapDepara_1918.put("17180141", "17180141");
        this.mapDepara_1918.put("17180151", "17180151");
        this.mapDepara_1918.put("17180181", "17180181");

        this.mapDepara_1918.put("17180211", "17180211");

        this.mapDepara_1918.put("17180221", "17180221");
        this.mapDepara_1918.put("17180231", "17180231");
        this.mapDepara_1918.put("17180241", "17180241");
        this.mapDepara_1918.put("17180251", "17180251");
        this.mapDepara_1918.put("17180261", "17180261");
        this.mapDepara_1918.put("17180291", "17180291");

        this.mapDepara_1918.put("17180311", "17180311");

        this.mapDepara_1918.put("17180411", "17180411");

        this.mapDepara_1918.put("17180511", "17180511");
        this.mapDepara_1918.put("17180521", "17180521");
        this.mapDepara_1918.put("17180531", "17180531");
        this.mapDepara_1918.put("17180541", "17180541");
        this.mapDepara_1918.put("17180591", "17180591");

        this.mapDepara_1918.put("17180611", "17180611");

        this.mapDepara_1918.put("17180711", "17180711");

        this.mapDepara_1918.put("17181011", "17181011");
        this.mapDepara_1918.put("17181021", "17181021");
        this.mapDepara_1918.put("17181031", "17181031");
        this.mapDepara_1918.put("17181041", "17181041");
        this.mapDepara_1918.put("17181051", "17181051");
        this.mapDepara_1918.put("17181091", "17181091");

        this.mapDepara_1918.put("17189911", "17189911");

        this.mapDepara_1918.put("17280111", "17280111");
        this.mapDepara_1918.put("17280121", "17280121");
        this.mapDepara_1918.put("17280131", "17280131");
        this.mapDepara_1918.put("17280141", "17280141");
        this.mapDepara_1918.put("17280151", "17280151");
        this.mapDepara_1918.put("17280191", "17280191");
        this.mapDepara_1918.put("17280211", "17280211");
        this.mapDepara_1918.put("17280221", "17280221");
        this.mapDepara_1918.put("17280231", "17280231");
        this.mapDepara_1918.put("17280291", "17280291");
        this.mapDepara_1918.put("17280311", "17280311");
        this.mapDepara_1918.put("17280411", "17280411");
        this.mapDepara_1918.put("17281011", "17281011");
        this.mapDepara_1918.put("17281021", "17281021");
        this.mapDepara_1918.put("17281091", "17281091");
        this.mapDepara_1918.put("17289911", "17289911");

        this.mapDepara_1918.put("17380111", "17380111");
        this.mapDepara_1918.put("17380211", "17380211");
        this.mapDepara_1918.put("17381011", "17381011");
        this.mapDepara_1918.put("17381021", "17381021");
        this.mapDepara_1918.put("17381091", "17381091");
        this.mapDepara_1918.put("17389911", "17389911");

        this.mapDepara_1918.put("17400011", "17400011");

        this.mapDepara_1918.put("17481011", "17481011");

        this.mapDepara_1918.put("17500011", "17500011");

        this.mapDepara_1918.put("17580111", "17580111");
        this.mapDepara_1918.put("17580111", "17580121");
        this.mapDepara_1918.put("17589911", "17589911");

        this.mapDepara_1918.put("17600011", "17600011");

        this.mapDepara_1918.put("17681011", "17681011");

        this.mapDepara_1918.put("17781011", "17700011");

        this.mapDepara_1918.put("17800011", "17800011");

        this.mapDepara_1918.put("19100111", "19100111");
        this.mapDepara_1918.put("19100112", "19100112");
        this.mapDepara_1918.put("19100113", "19100113");
        this.mapDepara_1918.put("19100114", "19100114");
        this.mapDepara_1918.put("19100118", "19100118");
        this.mapDepara_1918.put("19100119", "19100119");
        this.mapDepara_1918.put("19100611", "19100611");
        this.mapDepara_1918.put("19100612", "19100612");
        this.mapDepara_1918.put("19100613", "19100613");
        this.mapDepara_1918.put("19100614", "19100614");
        this.mapDepara_1918.put("19100618", "19100618");
        this.mapDepara_1918.put("19100619", "19100619");
        this.mapDepara_1918.put("19100621", "19100621");
        this.mapDepara_1918.put("19100622", "19100622");
        this.mapDepara_1918.put("19100623", "19100623");
        this.mapDepara_1918.put("19100624", "19100624");
        this.mapDepara_1918.put("19100628", "19100628");
        this.mapDepara_1918.put("19100629", "19100629");
        this.mapDepara_1918.put("19100911", "19100911");
        this.mapDepara_1918.put("19100912", "19100912");
        this.mapDepara_1918.put("19100913", "19100913");
        this.mapDepara_1918.put("19100914", "19100914");
        this.mapDepara_1918.put("19100918", "19100918");
        this.mapDepara_1918.put("19100919", "19100919");

        this.mapDepara_1918.put("19210111", "19210111");
        this.mapDepara_1918.put("19210112", "19210112");
        this.mapDepara_1918.put("19210113", "19210113");
        this.mapDepara_1918.put("19210114", "19210114");
        this.mapDepara_1918.put("19210118", "19210118");
        this.mapDepara_1918.put("19210119", "19210119");
        this.mapDepara_1918.put("19210211", "19210211");
        this.mapDepara_1918.put("19210212", "19210212");
        this.mapDepara_1918.put("19210213", "19210213");
        this.mapDepara_1918.put("19210214", "19210214");
        this.mapDepara_1918.put("19210218", "19210218");
        this.mapDepara_1918.put("19210219", "19210219");
        this.mapDepara_1918.put("19210311", "19210311");
        this.mapDepara_1918.put("19210312", "19210312");
        this.mapDepara_1918.put("19210313", "19210313");
        this.mapDepara_1918.put("19210314", "19210314");
        this.mapDepara_1918.put("19210318", "19210318");
        this.mapDepara_1918.put("19210319", "19210319");

        // Keys starting with 19280 map to values starting with 1921, 1922 or 1923, in runs placed
        // between identity entries.
        this.mapDepara_1918.put("19280111", "19219911");
        this.mapDepara_1918.put("19280112", "19219912");
        this.mapDepara_1918.put("19280113", "19219913");
        this.mapDepara_1918.put("19280114", "19219914");
        this.mapDepara_1918.put("19280112", "19219918");
        this.mapDepara_1918.put("19280119", "19219919");
        this.mapDepara_1918.put("19220111", "19220111");
        this.mapDepara_1918.put("19220112", "19220112");
        this.mapDepara_1918.put("19220113", "19220113");
        this.mapDepara_1918.put("19220114", "19220114");
        this.mapDepara_1918.put("19220118", "19220118");
        this.mapDepara_1918.put("19220119", "19220119");
        this.mapDepara_1918.put("19220121", "19220121");
        this.mapDepara_1918.put("19220122", "19220122");
        this.mapDepara_1918.put("19220122", "19220122");
        this.mapDepara_1918.put("19220123", "19220123");
        this.mapDepara_1918.put("19220124", "19220124");
        this.mapDepara_1918.put("19220128", "19220128");
        this.mapDepara_1918.put("19220211", "19220211");
        this.mapDepara_1918.put("19220212", "19220212");
        this.mapDepara_1918.put("19220213", "19220213");
        this.mapDepara_1918.put("19220214", "19220214");
        this.mapDepara_1918.put("19220218", "19220218");
        this.mapDepara_1918.put("19220219", "19220219");
        this.mapDepara_1918.put("19220311", "19220311");
        this.mapDepara_1918.put("19220312", "19220312");
        this.mapDepara_1918.put("19220313", "19220313");
        this.mapDepara_1918.put("19220314", "19220314");
        this.mapDepara_1918.put("19220318", "19220318");
        this.mapDepara_1918.put("19220319", "19220319");
        this.mapDepara_1918.put("19220511", "19220511");
        this.mapDepara_1918.put("19220512", "19220512");
        this.mapDepara_1918.put("19220513", "19220513");
        this.mapDepara_1918.put("19220514", "19220514");
        this.mapDepara_1918.put("19220518", "19220518");
        this.mapDepara_1918.put("19220519", "19220519");
        this.mapDepara_1918.put("19220611", "19220611");
        this.mapDepara_1918.put("19220612", "19220612");
        this.mapDepara_1918.put("19220613", "19220613");
        this.mapDepara_1918.put("19220614", "19220614");
        this.mapDepara_1918.put("19220618", "19220618");
        this.mapDepara_1918.put("19220619", "19220619");
        this.mapDepara_1918.put("19220911", "19220911");
        this.mapDepara_1918.put("19220912", "19220912");
        this.mapDepara_1918.put("19220913", "19220913");
        this.mapDepara_1918.put("19220914", "19220914");
        this.mapDepara_1918.put("19220918", "19220918");

        this.mapDepara_1918.put("19280291", "19229911");
        this.mapDepara_1918.put("19280292", "19229912");
        this.mapDepara_1918.put("19280293", "19229913");
        this.mapDepara_1918.put("19280294", "19229914");
        this.mapDepara_1918.put("19280292", "19229918");
        this.mapDepara_1918.put("19280299", "19229919");
        this.mapDepara_1918.put("19280311", "19239911");
        this.mapDepara_1918.put("19280312", "19239912");
        this.mapDepara_1918.put("19280313", "19239913");
        this.mapDepara_1918.put("19280314", "19239914");
        this.mapDepara_1918.put("19280312", "19239918");
        this.mapDepara_1918.put("19280319", "19239919");

        this.mapDepara_1918.put("19300111", "19300111");

        this.mapDepara_1918.put("19300211", "19300211");
        this.mapDepara_1918.put("19300211", "19300212");
        this.mapDepara_1918.put("19300221", "19300221");
        this.mapDepara_1918.put("19300221", "19300222");
        this.mapDepara_1918.put("19300311", "19300311");

        this.mapDepara_1918.put("19900111", "19900111");
        this.mapDepara_1918.put("19900112", "19900112");
        this.mapDepara_1918.put("19900113", "19900113");
        this.mapDepara_1918.put("19900114", "19900114");
        this.mapDepara_1918.put("19900118", "19900118");
        this.mapDepara_1918.put("19900119", "19900119");

        this.mapDepara_1918.put("19900311", "19900311");
        this.mapDepara_1918.put("19900312", "19900312");
        this.mapDepara_1918.put("19900313", "19900313");
        this.mapDepara_1918.put("19900314", "19900314");
        this.mapDepara_1918.put("19900318", "19900318");
        this.mapDepara_1918.put("19900319", "19900319");

        this.mapDepara_1918.put("19900611", "19900611");

        this.mapDepara_1918.put("19901221", "19901221");
        this.mapDepara_1918.put("19901222", "19901222");
        this.mapDepara_1918.put("19901223", "19901223");
        this.mapDepara_1918.put("19901224", "19901224");
        this.mapDepara_1918.put("19901228", "19901228");
        this.mapDepara_1918.put("19901229", "19901229");
        this.mapDepara_1918.put("19909911", "19909911");
        this.mapDepara_1918.put("19909912", "19909912");
        this.mapDepara_1918.put("19909913", "19909913");
        this.mapDepara_1918.put("19909914", "19909914");
        this.mapDepara_1918.put("19909918", "19909918");
        this.mapDepara_1918.put("19909919", "19909919");
        this.mapDepara_1918.put("19909921", "19909921");
        this.mapDepara_1918.put("19909922", "19909922");
        this.mapDepara_1918.put("19909923", "19909923");
        this.mapDepara_1918.put("19909924", "19909924");
        this.mapDepara_1918.put("19909928", "19909928");
        this.mapDepara_1918.put("19909929", "19909929");

        this.mapDepara_1918.put("21180111", "21180111");
        this.mapDepara_1918.put("21180121", "21180121");
        this.mapDepara_1918.put("21180131", "21180131");
        this.mapDepara_1918.put("21180141", "21180141");
        this.mapDepara_1918.put("21180151", "21180151");
        this.mapDepara_1918.put("21180161", "21180161");
        this.mapDepara_1918.put("21180171", "21180171");

        this.mapDepara_1918.put("21190011", "21190011");

        this.mapDepara_1918.put("21280111", "21280111");
        this.mapDepara_1918.put("21280121", "21280121");
        this.mapDepara_1918.put("21280131", "21280131");
        this.mapDepara_1918.put("21280141", "21280141");
        this.mapDepara_1918.put("21280151", "21280151");
        this.mapDepara_1918.put("21280161", "21280161");

        this.mapDepara_1918.put("21290011", "21290011");

        // A few single pairs here map a key to a different value, such as 22180111 to 22110011 and
        // 23000611 to 23000311.
        this.mapDepara_1918.put("22180111", "22110011");

        this.mapDepara_1918.put("22130011", "22130011");

        this.mapDepara_1918.put("22200011", "22200011");
        this.mapDepara_1918.put("22200011", "22200012");

        this.mapDepara_1918.put("22300011", "22300011");

        this.mapDepara_1918.put("23000611", "23000311");

        this.mapDepara_1918.put("24180111", "24180111");
        this.mapDepara_1918.put("24180311", "24180311");
        this.mapDepara_1918.put("24180511", "24180511");
        this.mapDepara_1918.put("24181011", "24181011");
        this.mapDepara_1918.put("24181021", "24181021");
        this.mapDepara_1918.put("24181051", "24181051");
        this.mapDepara_1918.put("24181061", "24181061");
        this.mapDepara_1918.put("24181071", "24181071");
        this.mapDepara_1918.put("24181091", "24181091");

        this.mapDepara_1918.put("24189911", "24189911");

        this.mapDepara_1918.put("24280111", "24280111");
        this.mapDepara_1918.put("24280311", "24280311");
        this.mapDepara_1918.put("24280511", "24280511");
        this.mapDepara_1918.put("24281011", "24281011");
        this.mapDepara_1918.put("24281021", "24281021");
        this.mapDepara_1918.put("24281051", "24281051");
        this.mapDepara_1918.put("24281061", "24281061");
        this.mapDepara_1918.put("24281071", "24281071");
        this.mapDepara_1918.put("24281091", "24281091");

        this.mapDepara_1918.put("24289911", "24289911");

        this.mapDepara_1918.put("24380111", "24380111");

        this.mapDepara_1918.put("24381011", "24381011");
        this.mapDepara_1918.put("24381021", "24381021");
        this.mapDepara_1918.put("24381091", "24381091");

        this.mapDepara_1918.put("24389911", "24389911");

        this.mapDepara_1918.put("24400011", "24400011");

        this.mapDepara_1918.put("24481011", "24481011");

        this.mapDepara_1918.put("24580111", "24580111");

        this.mapDepara_1918.put("24680111", "24680111");
        this.mapDepara_1918.put("24680111", "24680111");
        this.mapDepara_1918.put("24680111", "24680111");

        this.mapDepara_1918.put("29100011", "29100011");

        this.mapDepara_1918.put("29900011", "29900011");

        this.mapDepara_1918.put("24780111", "24780111");
        this.mapDepara_1918.put("24780111", "24780111");

        this.mapDepara_1918.put("24880111", "24880111");

        this.mapDepara_1918.put("29980111", "29980111");

        // From here the keys start with 7 and later with 8, and every one of them maps to itself.
        this.mapDepara_1918.put("71120111", "71120111");
        this.mapDepara_1918.put("71120112", "71120112");
        this.mapDepara_1918.put("71120113", "71120113");
        this.mapDepara_1918.put("71120114", "71120114");
        this.mapDepara_1918.put("71120118", "71120118");
        this.mapDepara_1918.put("71120119", "71120119");
        this.mapDepara_1918.put("71130311", "71130311");
        this.mapDepara_1918.put("71130312", "71130312");
        this.mapDepara_1918.put("71130313", "71130313");
        this.mapDepara_1918.put("71130314", "71130314");
        this.mapDepara_1918.put("71130318", "71130318");
        this.mapDepara_1918.put("71130319", "71130319");
        this.mapDepara_1918.put("71130341", "71130341");
        this.mapDepara_1918.put("71130342", "71130342");
        this.mapDepara_1918.put("71130343", "71130343");
        this.mapDepara_1918.put("71130344", "71130344");
        this.mapDepara_1918.put("71130348", "71130348");
        this.mapDepara_1918.put("71130349", "71130349");

        this.mapDepara_1918.put("71180111", "71180111");
        this.mapDepara_1918.put("71180112", "71180112");
        this.mapDepara_1918.put("71180113", "71180113");
        this.mapDepara_1918.put("71180114", "71180114");
        this.mapDepara_1918.put("71180118", "71180118");
        this.mapDepara_1918.put("71180119", "71180119");
        this.mapDepara_1918.put("71180141", "71180141");
        this.mapDepara_1918.put("71180142", "71180142");
        this.mapDepara_1918.put("71180143", "71180143");
        this.mapDepara_1918.put("71180144", "71180144");
        this.mapDepara_1918.put("71180148", "71180148");
        this.mapDepara_1918.put("71180149", "71180149");
        this.mapDepara_1918.put("71180231", "71180231");
        this.mapDepara_1918.put("71180232", "71180232");
        this.mapDepara_1918.put("71180233", "71180233");
        this.mapDepara_1918.put("71180234", "71180234");
        this.mapDepara_1918.put("71180238", "71180238");
        this.mapDepara_1918.put("71180239", "71180239");
        this.mapDepara_1918.put("71180241", "71180241");

        this.mapDepara_1918.put("71190111", "71190111");
        this.mapDepara_1918.put("71190112", "71190112");
        this.mapDepara_1918.put("71190113", "71190113");
        this.mapDepara_1918.put("71190114", "71190114");
        this.mapDepara_1918.put("71190118", "71190118");
        this.mapDepara_1918.put("71190119", "71190119");

        this.mapDepara_1918.put("71210111", "71210111");
        this.mapDepara_1918.put("71210112", "71210112");
        this.mapDepara_1918.put("71210113", "71210113");
        this.mapDepara_1918.put("71210114", "71210114");
        this.mapDepara_1918.put("71210118", "71210118");
        this.mapDepara_1918.put("71210119", "71210119");

        this.mapDepara_1918.put("71220111", "71220111");
        this.mapDepara_1918.put("71220112", "71220112");
        this.mapDepara_1918.put("71220113", "71220113");
        this.mapDepara_1918.put("71220114", "71220114");
        this.mapDepara_1918.put("71220118", "71220118");
        this.mapDepara_1918.put("71220119", "71220119");

        this.mapDepara_1918.put("71380111", "71380111");
        this.mapDepara_1918.put("71380112", "71380112");
        this.mapDepara_1918.put("71380113", "71380113");
        this.mapDepara_1918.put("71380114", "71380114");
        this.mapDepara_1918.put("71380118", "71380118");
        this.mapDepara_1918.put("71380119", "71380119");
        this.mapDepara_1918.put("71380211", "71380211");
        this.mapDepara_1918.put("71380212", "71380212");
        this.mapDepara_1918.put("71380213", "71380213");
        this.mapDepara_1918.put("71380214", "71380214");
        this.mapDepara_1918.put("71380218", "71380218");
        this.mapDepara_1918.put("71380219", "71380219");
        this.mapDepara_1918.put("71380311", "71380311");
        this.mapDepara_1918.put("71380312", "71380312");
        this.mapDepara_1918.put("71380313", "71380313");
        this.mapDepara_1918.put("71380314", "71380314");
        this.mapDepara_1918.put("71380318", "71380318");
        this.mapDepara_1918.put("71380319", "71380319");
        this.mapDepara_1918.put("71380411", "71380411");
        this.mapDepara_1918.put("71380412", "71380412");
        this.mapDepara_1918.put("71380413", "71380413");
        this.mapDepara_1918.put("71380414", "71380414");
        this.mapDepara_1918.put("71380418", "71380418");
        this.mapDepara_1918.put("71380419", "71380419");

        this.mapDepara_1918.put("71389911", "71389911");
        this.mapDepara_1918.put("71389912", "71389912");
        this.mapDepara_1918.put("71389913", "71389913");
        this.mapDepara_1918.put("71389914", "71389914");
        this.mapDepara_1918.put("71389918", "71389918");
        this.mapDepara_1918.put("71389919", "71389919");

        this.mapDepara_1918.put("72100411", "72100411");
        this.mapDepara_1918.put("72100412", "72100412");
        this.mapDepara_1918.put("72100413", "72100413");
        this.mapDepara_1918.put("72100414", "72100414");
        this.mapDepara_1918.put("72100418", "72100418");
        this.mapDepara_1918.put("72100419", "72100419");
        this.mapDepara_1918.put("72100451", "72100451");
        this.mapDepara_1918.put("72100452", "72100452");
        this.mapDepara_1918.put("72100453", "72100453");
        this.mapDepara_1918.put("72100454", "72100454");
        this.mapDepara_1918.put("72100458", "72100458");
        this.mapDepara_1918.put("72100459", "72100459");
        this.mapDepara_1918.put("72100631", "72100631");
        this.mapDepara_1918.put("72100632", "72100632");
        this.mapDepara_1918.put("72100633", "72100633");
        this.mapDepara_1918.put("72100634", "72100634");
        this.mapDepara_1918.put("72100638", "72100638");
        this.mapDepara_1918.put("72100639", "72100639");
        this.mapDepara_1918.put("72100691", "72100691");
        this.mapDepara_1918.put("72100692", "72100692");
        this.mapDepara_1918.put("72100693", "72100693");
        this.mapDepara_1918.put("72100694", "72100694");
        this.mapDepara_1918.put("72100698", "72100698");
        this.mapDepara_1918.put("72100699", "72100699");

        this.mapDepara_1918.put("72109911", "72109911");
        this.mapDepara_1918.put("72109912", "72109912");
        this.mapDepara_1918.put("72109913", "72109913");
        this.mapDepara_1918.put("72109914", "72109914");
        this.mapDepara_1918.put("72109918", "72109918");
        this.mapDepara_1918.put("72109919", "72109919");

        this.mapDepara_1918.put("72180111", "72180111");
        this.mapDepara_1918.put("72180112", "72180112");
        this.mapDepara_1918.put("72180113", "72180113");
        this.mapDepara_1918.put("72180114", "72180114");
        this.mapDepara_1918.put("72180118", "72180118");
        this.mapDepara_1918.put("72180119", "72180119");

        this.mapDepara_1918.put("72209911", "72209911");
        this.mapDepara_1918.put("72209912", "72209912");
        this.mapDepara_1918.put("72209913", "72209913");
        this.mapDepara_1918.put("72209914", "72209914");
        this.mapDepara_1918.put("72209918", "72209918");
        this.mapDepara_1918.put("72209919", "72209919");

        this.mapDepara_1918.put("72400011", "72400011");
        this.mapDepara_1918.put("72400012", "72400012");
        this.mapDepara_1918.put("72400013", "72400013");
        this.mapDepara_1918.put("72400014", "72400014");
        this.mapDepara_1918.put("72400018", "72400018");
        this.mapDepara_1918.put("72400019", "72400019");

        this.mapDepara_1918.put("73100111", "73100111");
        this.mapDepara_1918.put("73100112", "73100112");
        this.mapDepara_1918.put("73100113", "73100113");
        this.mapDepara_1918.put("73100114", "73100114");
        this.mapDepara_1918.put("73100118", "73100118");
        this.mapDepara_1918.put("73100119", "73100119");
        this.mapDepara_1918.put("73100121", "73100121");
        this.mapDepara_1918.put("73100122", "73100122");
        this.mapDepara_1918.put("73100123", "73100123");
        this.mapDepara_1918.put("73100124", "73100124");
        this.mapDepara_1918.put("73100128", "73100128");
        this.mapDepara_1918.put("73100129", "73100129");
        this.mapDepara_1918.put("73100211", "73100211");
        this.mapDepara_1918.put("73100212", "73100212");
        this.mapDepara_1918.put("73100213", "73100213");
        this.mapDepara_1918.put("73100214", "73100214");
        this.mapDepara_1918.put("73100218", "73100218");
        this.mapDepara_1918.put("73100219", "73100219");

        this.mapDepara_1918.put("73109911", "73109911");
        this.mapDepara_1918.put("73109912", "73109912");
        this.mapDepara_1918.put("73109913", "73109913");
        this.mapDepara_1918.put("73109914", "73109914");
        this.mapDepara_1918.put("73109918", "73109918");
        this.mapDepara_1918.put("73109919", "73109919");

        this.mapDepara_1918.put("73220011", "73220011");
        this.mapDepara_1918.put("73220012", "73220012");
        this.mapDepara_1918.put("73220013", "73220013");
        this.mapDepara_1918.put("73220014", "73220014");
        this.mapDepara_1918.put("73220018", "73220018");
        this.mapDepara_1918.put("73220019", "73220019");

        this.mapDepara_1918.put("73230011", "73230011");
        this.mapDepara_1918.put("73230012", "73230012");
        this.mapDepara_1918.put("73230013", "73230013");
        this.mapDepara_1918.put("73230014", "73230014");
        this.mapDepara_1918.put("73230018", "73230018");
        this.mapDepara_1918.put("73230019", "73230019");
        this.mapDepara_1918.put("73290011", "73290011");
        this.mapDepara_1918.put("73290012", "73290012");
        this.mapDepara_1918.put("73290013", "73290013");
        this.mapDepara_1918.put("73290014", "73290014");
        this.mapDepara_1918.put("73290018", "73290018");
        this.mapDepara_1918.put("73290019", "73290019");

        this.mapDepara_1918.put("73399911", "73399911");
        this.mapDepara_1918.put("73399912", "73399912");
        this.mapDepara_1918.put("73399913", "73399913");
        this.mapDepara_1918.put("73399914", "73399914");
        this.mapDepara_1918.put("73399918", "73399918");
        this.mapDepara_1918.put("73399919", "73399919");

        this.mapDepara_1918.put("73499911", "73499911");
        this.mapDepara_1918.put("73499912", "73499912");
        this.mapDepara_1918.put("73499913", "73499913");
        this.mapDepara_1918.put("73499914", "73499914");
        this.mapDepara_1918.put("73499918", "73499918");

        this.mapDepara_1918.put("73500111", "73500111");
        this.mapDepara_1918.put("73500112", "73500112");
        this.mapDepara_1918.put("73500113", "73500113");
        this.mapDepara_1918.put("73500114", "73500114");
        this.mapDepara_1918.put("73500118", "73500118");
        this.mapDepara_1918.put("73500119", "73500119");
        this.mapDepara_1918.put("73500211", "73500211");
        this.mapDepara_1918.put("73500212", "73500212");
        this.mapDepara_1918.put("73500213", "73500213");
        this.mapDepara_1918.put("73500214", "73500214");
        this.mapDepara_1918.put("73500218", "73500218");
        this.mapDepara_1918.put("73500219", "73500219");

        this.mapDepara_1918.put("73600111", "73600111");
        this.mapDepara_1918.put("73600112", "73600112");
        this.mapDepara_1918.put("73600113", "73600113");
        this.mapDepara_1918.put("73600114", "73600114");
        this.mapDepara_1918.put("73600118", "73600118");
        this.mapDepara_1918.put("73600119", "73600119");

        this.mapDepara_1918.put("73900011", "73900011");
        this.mapDepara_1918.put("73900012", "73900012");
        this.mapDepara_1918.put("73900013", "73900013");
        this.mapDepara_1918.put("73900014", "73900014");
        this.mapDepara_1918.put("73900018", "73900018");
        this.mapDepara_1918.put("73900019", "73900019");

        this.mapDepara_1918.put("74000011", "74000011");
        this.mapDepara_1918.put("74000012", "74000012");
        this.mapDepara_1918.put("74000013", "74000013");
        this.mapDepara_1918.put("74000014", "74000014");
        this.mapDepara_1918.put("74000018", "74000018");
        this.mapDepara_1918.put("74000019", "74000019");

        this.mapDepara_1918.put("75000011", "75000011");
        this.mapDepara_1918.put("75000012", "75000012");
        this.mapDepara_1918.put("75000013", "75000013");
        this.mapDepara_1918.put("75000014", "75000014");
        this.mapDepara_1918.put("75000018", "75000018");
        this.mapDepara_1918.put("75000019", "75000019");

        this.mapDepara_1918.put("76100111", "76100111");
        this.mapDepara_1918.put("76100112", "76100112");
        this.mapDepara_1918.put("76100113", "76100113");
        this.mapDepara_1918.put("76100114", "76100114");
        this.mapDepara_1918.put("76100118", "76100118");
        this.mapDepara_1918.put("76100119", "76100119");
        this.mapDepara_1918.put("76100211", "76100211");
        this.mapDepara_1918.put("76100212", "76100212");
        this.mapDepara_1918.put("76100213", "76100213");
        this.mapDepara_1918.put("76100214", "76100214");
        this.mapDepara_1918.put("76100218", "76100218");
        this.mapDepara_1918.put("76100219", "76100219");
        this.mapDepara_1918.put("76100311", "76100311");
        this.mapDepara_1918.put("76100312", "76100312");
        this.mapDepara_1918.put("76100313", "76100313");
        this.mapDepara_1918.put("76100314", "76100314");
        this.mapDepara_1918.put("76100318", "76100318");
        this.mapDepara_1918.put("76100319", "76100319");
        this.mapDepara_1918.put("76100411", "76100411");
        this.mapDepara_1918.put("76100412", "76100412");
        this.mapDepara_1918.put("76100413", "76100413");
        this.mapDepara_1918.put("76100414", "76100414");
        this.mapDepara_1918.put("76100418", "76100418");
        this.mapDepara_1918.put("76100419", "76100419");

        this.mapDepara_1918.put("76200111", "76200111");
        this.mapDepara_1918.put("76200112", "76200112");
        this.mapDepara_1918.put("76200113", "76200113");
        this.mapDepara_1918.put("76200114", "76200114");
        this.mapDepara_1918.put("76200118", "76200118");
        this.mapDepara_1918.put("76200119", "76200119");
        this.mapDepara_1918.put("76200211", "76200211");
        this.mapDepara_1918.put("76200212", "76200212");
        this.mapDepara_1918.put("76200213", "76200213");
        this.mapDepara_1918.put("76200214", "76200214");
        this.mapDepara_1918.put("76200218", "76200218");
        this.mapDepara_1918.put("76200219", "76200219");
        this.mapDepara_1918.put("76200311", "76200311");
        this.mapDepara_1918.put("76200312", "76200312");
        this.mapDepara_1918.put("76200313", "76200313");
        this.mapDepara_1918.put("76200314", "76200314");
        this.mapDepara_1918.put("76200318", "76200318");
        this.mapDepara_1918.put("76200319", "76200319");

        this.mapDepara_1918.put("76300111", "76300111");
        this.mapDepara_1918.put("76300112", "76300112");
        this.mapDepara_1918.put("76300113", "76300113");
        this.mapDepara_1918.put("76300114", "76300114");
        this.mapDepara_1918.put("76300118", "76300118");
        this.mapDepara_1918.put("76300119", "76300119");
        this.mapDepara_1918.put("76300211", "76300211");
        this.mapDepara_1918.put("76300212", "76300212");
        this.mapDepara_1918.put("76300213", "76300213");
        this.mapDepara_1918.put("76300214", "76300214");
        this.mapDepara_1918.put("76300218", "76300218");
        this.mapDepara_1918.put("76300219", "76300219");

        this.mapDepara_1918.put("76400111", "76400111");
        this.mapDepara_1918.put("76400112", "76400112");
        this.mapDepara_1918.put("76400113", "76400113");
        this.mapDepara_1918.put("76400114", "76400114");
        this.mapDepara_1918.put("76400118", "76400118");
        this.mapDepara_1918.put("76400119", "76400119");

        this.mapDepara_1918.put("76909911", "76909911");
        this.mapDepara_1918.put("76909912", "76909912");
        this.mapDepara_1918.put("76909913", "76909913");
        this.mapDepara_1918.put("76909914", "76909914");
        this.mapDepara_1918.put("76909918", "76909918");
        this.mapDepara_1918.put("76909919", "76909919");

        this.mapDepara_1918.put("77380111", "77380111");
        this.mapDepara_1918.put("77381011", "77381011");
        this.mapDepara_1918.put("77381021", "77381021");
        this.mapDepara_1918.put("77381091", "77381091");
        this.mapDepara_1918.put("77389911", "77389911");

        this.mapDepara_1918.put("77500011", "77500011");

        this.mapDepara_1918.put("79100111", "79100111");
        this.mapDepara_1918.put("79100112", "79100112");
        this.mapDepara_1918.put("79100113", "79100113");
        this.mapDepara_1918.put("79100114", "79100114");
        this.mapDepara_1918.put("79100118", "79100118");
        this.mapDepara_1918.put("79100119", "79100119");
        this.mapDepara_1918.put("79100611", "79100611");
        this.mapDepara_1918.put("79100612", "79100612");
        this.mapDepara_1918.put("79100613", "79100613");
        this.mapDepara_1918.put("79100614", "79100614");
        this.mapDepara_1918.put("79100618", "79100618");
        this.mapDepara_1918.put("79100619", "79100619");
        this.mapDepara_1918.put("79100621", "79100621");
        this.mapDepara_1918.put("79100622", "79100622");
        this.mapDepara_1918.put("79100623", "79100623");
        this.mapDepara_1918.put("79100624", "79100624");
        this.mapDepara_1918.put("79100628", "79100628");
        this.mapDepara_1918.put("79100629", "79100629");
        this.mapDepara_1918.put("79100911", "79100911");
        this.mapDepara_1918.put("79100912", "79100912");
        this.mapDepara_1918.put("79100913", "79100913");
        this.mapDepara_1918.put("79100914", "79100914");
        this.mapDepara_1918.put("79100918", "79100918");
        this.mapDepara_1918.put("79100919", "79100919");

        this.mapDepara_1918.put("79210111", "79210111");
        this.mapDepara_1918.put("79210112", "79210112");
        this.mapDepara_1918.put("79210113", "79210113");
        this.mapDepara_1918.put("79210114", "79210114");
        this.mapDepara_1918.put("79210118", "79210118");
        this.mapDepara_1918.put("79210119", "79210119");
        this.mapDepara_1918.put("79210211", "79210211");
        this.mapDepara_1918.put("79210212", "79210212");
        this.mapDepara_1918.put("79210213", "79210213");
        this.mapDepara_1918.put("79210214", "79210214");
        this.mapDepara_1918.put("79210218", "79210218");
        this.mapDepara_1918.put("79210219", "79210219");
        this.mapDepara_1918.put("79210311", "79210311");
        this.mapDepara_1918.put("79210312", "79210312");
        this.mapDepara_1918.put("79210313", "79210313");
        this.mapDepara_1918.put("79210314", "79210314");
        this.mapDepara_1918.put("79210318", "79210318");
        this.mapDepara_1918.put("79210319", "79210319");

        this.mapDepara_1918.put("79219911", "79219911");
        this.mapDepara_1918.put("79219912", "79219912");
        this.mapDepara_1918.put("79219913", "79219913");
        this.mapDepara_1918.put("79219914", "79219914");
        this.mapDepara_1918.put("79219918", "79219918");
        this.mapDepara_1918.put("79219919", "79219919");

        this.mapDepara_1918.put("79220111", "79220111");
        this.mapDepara_1918.put("79220112", "79220112");
        this.mapDepara_1918.put("79220113", "79220113");
        this.mapDepara_1918.put("79220114", "79220114");
        this.mapDepara_1918.put("79220118", "79220118");
        this.mapDepara_1918.put("79220119", "79220119");
        this.mapDepara_1918.put("79220121", "79220121");
        this.mapDepara_1918.put("79220122", "79220122");
        this.mapDepara_1918.put("79220123", "79220123");
        this.mapDepara_1918.put("79220124", "79220124");
        this.mapDepara_1918.put("79220128", "79220128");
        this.mapDepara_1918.put("79220211", "79220211");
        this.mapDepara_1918.put("79220212", "79220212");
        this.mapDepara_1918.put("79220213", "79220213");
        this.mapDepara_1918.put("79220214", "79220214");
        this.mapDepara_1918.put("79220218", "79220218");
        this.mapDepara_1918.put("79220219", "79220219");
        this.mapDepara_1918.put("79220510", "79220510");
        this.mapDepara_1918.put("79220511", "79220511");
        this.mapDepara_1918.put("79220512", "79220512");
        this.mapDepara_1918.put("79220513", "79220513");
        this.mapDepara_1918.put("79220514", "79220514");
        this.mapDepara_1918.put("79220518", "79220518");
        this.mapDepara_1918.put("79220519", "79220519");
        this.mapDepara_1918.put("79220611", "79220611");
        this.mapDepara_1918.put("79220612", "79220612");
        this.mapDepara_1918.put("79220613", "79220613");
        this.mapDepara_1918.put("79220614", "79220614");
        this.mapDepara_1918.put("79220618", "79220618");
        this.mapDepara_1918.put("79220619", "79220619");
        this.mapDepara_1918.put("79220911", "79220911");
        this.mapDepara_1918.put("79220912", "79220912");
        this.mapDepara_1918.put("79220913", "79220913");
        this.mapDepara_1918.put("79220914", "79220914");
        this.mapDepara_1918.put("79220918", "79220918");
        this.mapDepara_1918.put("79220919", "79220919");

        this.mapDepara_1918.put("79229911", "79229911");
        this.mapDepara_1918.put("79229912", "79229912");
        this.mapDepara_1918.put("79229913", "79229913");
        this.mapDepara_1918.put("79229914", "79229914");
        this.mapDepara_1918.put("79229918", "79229918");
        this.mapDepara_1918.put("79229919", "79229919");

        this.mapDepara_1918.put("79239911", "79239911");
        this.mapDepara_1918.put("79239912", "79239912");
        this.mapDepara_1918.put("79239913", "79239913");
        this.mapDepara_1918.put("79239914", "79239914");
        this.mapDepara_1918.put("79239918", "79239918");
        this.mapDepara_1918.put("79239919", "79239919");

        this.mapDepara_1918.put("79300111", "79300111");

        this.mapDepara_1918.put("79300211", "79300211");
        this.mapDepara_1918.put("79300212", "79300212");
        this.mapDepara_1918.put("79300221", "79300221");
        this.mapDepara_1918.put("79300222", "79300222");
        this.mapDepara_1918.put("79300311", "79300311");

        this.mapDepara_1918.put("79900111", "79900111");
        this.mapDepara_1918.put("79900112", "79900112");
        this.mapDepara_1918.put("79900113", "79900113");
        this.mapDepara_1918.put("79900114", "79900114");
        this.mapDepara_1918.put("79900118", "79900118");
        this.mapDepara_1918.put("79900119", "79900119");
        this.mapDepara_1918.put("79900611", "79900611");

        this.mapDepara_1918.put("79901221", "79901221");
        this.mapDepara_1918.put("79901222", "79901222");
        this.mapDepara_1918.put("79901223", "79901223");
        this.mapDepara_1918.put("79901224", "79901224");
        this.mapDepara_1918.put("79901228", "79901228");
        this.mapDepara_1918.put("79901229", "79901229");
        this.mapDepara_1918.put("79909911", "79909911");
        this.mapDepara_1918.put("79909912", "79909912");
        this.mapDepara_1918.put("79909913", "79909913");
        this.mapDepara_1918.put("79909914", "79909914");
        this.mapDepara_1918.put("79909918", "79909918");
        this.mapDepara_1918.put("79909919", "79909919");
        this.mapDepara_1918.put("79909921", "79909921");
        this.mapDepara_1918.put("79909922", "79909922");
        this.mapDepara_1918.put("79909923", "79909923");
        this.mapDepara_1918.put("79909924", "79909924");
        this.mapDepara_1918.put("79909928", "79909928");
        this.mapDepara_1918.put("79909929", "79909929");

        this.mapDepara_1918.put("81180111", "81180111");
        this.mapDepara_1918.put("81180121", "81180121");
        this.mapDepara_1918.put("81180131", "81180131");
        this.mapDepara_1918.put("81180141", "81180141");
        this.mapDepara_1918.put("81180151", "81180151");
        this.mapDepara_1918.put("81180161", "81180161");
        this.mapDepara_1918.put("81180171", "81180171");

        this.mapDepara_1918.put("81190011", "81190011");

        this.mapDepara_1918.put("82130011", "82130011");

        this.mapDepara_1918.put("82200011", "82200011");
        this.mapDepara_1918.put("82200011", "82200011");
        this.mapDepara_1918.put("82200012", "82200012");

        this.mapDepara_1918.put("82300011", "82300011");

        this.mapDepara_1918.put("83000311", "83000311");

        this.mapDepara_1918.put("84381011", "84381011");
        this.mapDepara_1918.put("84381021", "84381021");
        this.mapDepara_1918.put("84381091", "84381091");

        this.mapDepara_1918.put("84389911", "84389911");

        this.mapDepara_1918.put("84580111", "84580111");

        this.mapDepara_1918.put("89100011", "89100011");

        this.mapDepara_1918.put("89900011", "89900011");

        // Last pair of mapDepara_1918; the map is complete once this method returns.
        this.mapDepara_1918.put("89980111", "89980111");
    }

	/**
	 * Fills the lookup table that maps level-6 revenue codes to their
	 * replacement codes.
	 */
	private void mapDeParaReceitaNivel6_1917() {
            // Built the same way as mapDepara_1918, but with many more values that differ from
            // their keys. The same last-put-wins rule of HashMap decides the value of any key put
            // more than once.
            mapDepara_1917 = new HashMap<String, String>();
            // The keys follow largely the same groups and order as in mapDepara_1918. The values
            // here differ from that table wherever a key is mapped to another code.
            mapDepara_1917.put("11120111", "11120101");
            mapDepara_1917.put("11120112", "19110801");
            mapDepara_1917.put("11120113", "11120113");
            mapDepara_1917.put("11120114", "11120114");
            mapDepara_1917.put("11120118", "11120118");
            mapDepara_1917.put("11120119", "11120119");
            mapDepara_1917.put("11130311", "11120431");
            mapDepara_1917.put("11130312", "19110201");
            mapDepara_1917.put("11130313", "11130313");
            mapDepara_1917.put("11130314", "19130201");
            mapDepara_1917.put("11130318", "11130318");
            mapDepara_1917.put("11130319", "11130319");
            mapDepara_1917.put("11130341", "11120434");
            mapDepara_1917.put("11130342", "19110203");
            mapDepara_1917.put("11130343", "11130343");
            mapDepara_1917.put("11130344", "19130203");
            mapDepara_1917.put("11130348", "11130348");
            mapDepara_1917.put("11130349", "11130349");
            mapDepara_1917.put("11180111", "11120200");
            mapDepara_1917.put("11180112", "19113800");
            mapDepara_1917.put("11180113", "19311100");
            mapDepara_1917.put("11180114", "19131100");
            mapDepara_1917.put("11180118", "19909951");
            mapDepara_1917.put("11180119", "19909957");
            mapDepara_1917.put("11180141", "11120800");
            mapDepara_1917.put("11180142", "19113900");
            mapDepara_1917.put("11180143", "19311200");
            mapDepara_1917.put("11180144", "19131200");
            mapDepara_1917.put("11180148", "19909953");
            mapDepara_1917.put("11180149", "19909959");
            mapDepara_1917.put("11180231", "11130500");
            mapDepara_1917.put("11180232", "19114000");
            mapDepara_1917.put("11180233", "19311300");
            mapDepara_1917.put("11180234", "19131300");
            mapDepara_1917.put("11180238", "19909952");
            mapDepara_1917.put("11180239", "19909958");
            mapDepara_1917.put("11180241", "11180241");
            mapDepara_1917.put("11190111", "11190111");
            mapDepara_1917.put("11190112", "11190112");
            mapDepara_1917.put("11190113", "11190113");
            mapDepara_1917.put("11190114", "11190114");
            mapDepara_1917.put("11190118", "19909954");
            mapDepara_1917.put("11190119", "19909960");
            // Keys starting with 11280 repeat here with different values, and the later puts of
            // the same key replace the earlier ones.
            mapDepara_1917.put("11280191", "11212099");
            mapDepara_1917.put("11280192", "19113500");
            mapDepara_1917.put("11280192", "19119901");
            mapDepara_1917.put("11280193", "19319901");
            mapDepara_1917.put("11280194", "19139900");
            mapDepara_1917.put("11280192", "19909955");
            mapDepara_1917.put("11280199", "19909961");
            mapDepara_1917.put("11220111", "11229900");
            mapDepara_1917.put("11220112", "11220112");
            mapDepara_1917.put("11220113", "11220113");
            mapDepara_1917.put("11220114", "11220114");
            mapDepara_1917.put("11220118", "11220118");
            mapDepara_1917.put("11220119", "11220119");
            mapDepara_1917.put("11380111", "11300100");
            mapDepara_1917.put("11380112", "11380112");
            mapDepara_1917.put("11380113", "11380113");
            mapDepara_1917.put("11380114", "11380114");
            mapDepara_1917.put("11380118", "11380118");
            mapDepara_1917.put("11380119", "11380119");
            mapDepara_1917.put("11380211", "11300200");
            mapDepara_1917.put("11380212", "11380212");
            mapDepara_1917.put("11380213", "11380213");
            mapDepara_1917.put("11380214", "11380214");
            mapDepara_1917.put("11380218", "11380218");
            mapDepara_1917.put("11380219", "11380219");
            mapDepara_1917.put("11380311", "11300300");
            mapDepara_1917.put("11380312", "11380312");
            mapDepara_1917.put("11380313", "11380313");
            mapDepara_1917.put("11380314", "11380314");
            mapDepara_1917.put("11380318", "11380318");
            mapDepara_1917.put("11380319", "11380319");
            mapDepara_1917.put("11380411", "11300400");
            mapDepara_1917.put("11380412", "11380412");
            mapDepara_1917.put("11380413", "11380413");
            mapDepara_1917.put("11380414", "11380414");
            mapDepara_1917.put("11380418", "11380418");
            mapDepara_1917.put("11380419", "11380419");
            mapDepara_1917.put("11389911", "11309900");
            mapDepara_1917.put("11389912", "19119800");
            mapDepara_1917.put("11389913", "19319800");
            mapDepara_1917.put("11389914", "19139800");
            mapDepara_1917.put("11389918", "11389918");
            mapDepara_1917.put("11389919", "11389919");
            // Keys starting with 1218, 1216 and 1219 map here to values starting with 1210, with
            // some values starting with 19 instead.
            mapDepara_1917.put("12180311", "12102901");
            mapDepara_1917.put("12180312", "19122901");
            mapDepara_1917.put("12180313", "12100413");
            mapDepara_1917.put("12180314", "12100414");
            mapDepara_1917.put("12180312", "12100418");
            mapDepara_1917.put("12180319", "12100419");
            mapDepara_1917.put("12180111", "12102907");
            mapDepara_1917.put("12180112", "19122902");
            mapDepara_1917.put("12180113", "12100423");
            mapDepara_1917.put("12180114", "12100424");
            mapDepara_1917.put("12180112", "12100428");
            mapDepara_1917.put("12180119", "12100429");
            mapDepara_1917.put("12180121", "12102909");
            mapDepara_1917.put("12180122", "12100432");
            mapDepara_1917.put("12180123", "12100433");
            mapDepara_1917.put("12180124", "12100434");
            mapDepara_1917.put("12180122", "12100438");
            mapDepara_1917.put("12180129", "12100439");
            mapDepara_1917.put("12180131", "12102911");
            mapDepara_1917.put("12180132", "12100442");
            mapDepara_1917.put("12180133", "12100443");
            mapDepara_1917.put("12180134", "12100444");
            mapDepara_1917.put("12180132", "12100448");
            mapDepara_1917.put("12180139", "12100449");
            mapDepara_1917.put("12180341", "12102916");
            mapDepara_1917.put("12180342", "12100452");
            mapDepara_1917.put("12180343", "12100453");
            mapDepara_1917.put("12180344", "12100454");
            mapDepara_1917.put("12180342", "12100458");
            mapDepara_1917.put("12180349", "12100459");
            mapDepara_1917.put("12180141", "12102917");
            mapDepara_1917.put("12180142", "12100462");
            mapDepara_1917.put("12180143", "12100463");
            mapDepara_1917.put("12180144", "12100464");
            mapDepara_1917.put("12180142", "12100468");
            mapDepara_1917.put("12180149", "12100469");
            mapDepara_1917.put("12180151", "12102918");
            mapDepara_1917.put("12180152", "12100472");
            mapDepara_1917.put("12180153", "12100473");
            mapDepara_1917.put("12180154", "12100474");
            mapDepara_1917.put("12180152", "12100478");
            mapDepara_1917.put("12180159", "12100479");
            mapDepara_1917.put("12180161", "12102919");
            mapDepara_1917.put("12180162", "12100482");
            mapDepara_1917.put("12180163", "12100483");
            mapDepara_1917.put("12180164", "12100484");
            mapDepara_1917.put("12180162", "12100488");
            mapDepara_1917.put("12180169", "12100489");
            mapDepara_1917.put("12160311", "12100631");
            mapDepara_1917.put("12160312", "12100632");
            mapDepara_1917.put("12160313", "12100633");
            mapDepara_1917.put("12160314", "12100634");
            mapDepara_1917.put("12160312", "12100638");
            mapDepara_1917.put("12160319", "12100639");
            mapDepara_1917.put("12160411", "12100691");
            mapDepara_1917.put("12160412", "12100692");
            mapDepara_1917.put("12160413", "12100693");
            mapDepara_1917.put("12160414", "12100694");
            mapDepara_1917.put("12160412", "12100698");
            mapDepara_1917.put("12160419", "12100699");
            mapDepara_1917.put("12199911", "12109900");
            mapDepara_1917.put("12199912", "19129901");
            mapDepara_1917.put("12199913", "19321601");
            mapDepara_1917.put("12199914", "19149901");
            mapDepara_1917.put("12199912", "12109918");
            mapDepara_1917.put("12199919", "12109919");
            // Several of these keys were already put above in this method, so these later lines
            // decide their values.
            mapDepara_1917.put("12180111", "12102913");
            mapDepara_1917.put("12180112", "12180112");
            mapDepara_1917.put("12180113", "12180113");
            mapDepara_1917.put("12180114", "12180114");
            mapDepara_1917.put("12180118", "12180118");
            mapDepara_1917.put("12180119", "12180119");
            mapDepara_1917.put("12209911", "12209901");
            mapDepara_1917.put("12209912", "12209912");
            mapDepara_1917.put("12209913", "12209913");
            mapDepara_1917.put("12209914", "12209914");
            mapDepara_1917.put("12209918", "12209918");
            mapDepara_1917.put("12209919", "12209919");
            mapDepara_1917.put("12400011", "12300000");
            mapDepara_1917.put("12400012", "12400012");
            mapDepara_1917.put("12400013", "12400013");
            mapDepara_1917.put("12400014", "12400014");
            mapDepara_1917.put("12400018", "12400018");
            mapDepara_1917.put("12400019", "12400019");
            mapDepara_1917.put("13100111", "13110100");
            mapDepara_1917.put("13100112", "19180100");
            mapDepara_1917.put("13100113", "19321100");
            mapDepara_1917.put("13100114", "13100114");
            mapDepara_1917.put("13100118", "13100118");
            mapDepara_1917.put("13100119", "13100119");
            mapDepara_1917.put("13100121", "13150000");
            mapDepara_1917.put("13100122", "19180800");
            mapDepara_1917.put("13100123", "19321300");
            mapDepara_1917.put("13100124", "13100124");
            mapDepara_1917.put("13100128", "13100128");
            mapDepara_1917.put("13100129", "13100129");
            mapDepara_1917.put("13100211", "13390000");
            mapDepara_1917.put("13100212", "13100212");
            mapDepara_1917.put("13100213", "13100213");
            mapDepara_1917.put("13100214", "13100214");
            mapDepara_1917.put("13100218", "13100218");
            mapDepara_1917.put("13100219", "13100219");
            mapDepara_1917.put("13109911", "13190000");
            mapDepara_1917.put("13109912", "13109912");
            mapDepara_1917.put("13109913", "13109913");
            mapDepara_1917.put("13109914", "13109914");
            mapDepara_1917.put("13109918", "13109918");
            mapDepara_1917.put("13109919", "13109919");
            mapDepara_1917.put("13210011", "13250199");
            mapDepara_1917.put("13210021", "13260000");
            mapDepara_1917.put("13210031", "13210031");
            mapDepara_1917.put("13210041", "13281000");
            mapDepara_1917.put("13210051", "13210199");
            mapDepara_1917.put("13220011", "13220000");
            mapDepara_1917.put("13220012", "19180900");
            mapDepara_1917.put("13220013", "13220013");
            mapDepara_1917.put("13220014", "13220014");
            mapDepara_1917.put("13220018", "13220018");
            mapDepara_1917.put("13220019", "13220019");
            mapDepara_1917.put("13230011", "13230000");
            mapDepara_1917.put("13230012", "19181000");
            mapDepara_1917.put("13230013", "13230013");
            mapDepara_1917.put("13230014", "13230014");
            mapDepara_1917.put("13230018", "13230018");
            mapDepara_1917.put("13230019", "13230019");
            mapDepara_1917.put("13290011", "13290000");
            mapDepara_1917.put("13290012", "13290012");
            mapDepara_1917.put("13290013", "13290013");
            mapDepara_1917.put("13290014", "13290014");
            mapDepara_1917.put("13290018", "13290018");
            mapDepara_1917.put("13290019", "13290019");
            mapDepara_1917.put("13399911", "13319900");
            mapDepara_1917.put("13399912", "13399912");
            mapDepara_1917.put("13399913", "13399913");
            mapDepara_1917.put("13399914", "13399914");
            mapDepara_1917.put("13399918", "13399918");
            mapDepara_1917.put("13399919", "13399919");
            mapDepara_1917.put("13499911", "13329900");
            mapDepara_1917.put("13499912", "19151500");
            mapDepara_1917.put("13499913", "19323100");
            mapDepara_1917.put("13499914", "13499914");
            mapDepara_1917.put("13499918", "13499918");
            mapDepara_1917.put("13500111", "13500000");
            mapDepara_1917.put("13500112", "13500112");
            mapDepara_1917.put("13500113", "13500113");
            mapDepara_1917.put("13500114", "13500114");
            mapDepara_1917.put("13500118", "13500118");
            mapDepara_1917.put("13500119", "13500119");
            mapDepara_1917.put("13500211", "13500211");
            mapDepara_1917.put("13500212", "13500212");
            mapDepara_1917.put("13500213", "13500213");
            mapDepara_1917.put("13500214", "13500214");
            mapDepara_1917.put("13500218", "13500218");
            mapDepara_1917.put("13500219", "13500219");
            mapDepara_1917.put("13600111", "13600000");
            mapDepara_1917.put("13600112", "13600112");
            mapDepara_1917.put("13600113", "13600113");
            mapDepara_1917.put("13600114", "13600114");
            mapDepara_1917.put("13600118", "13600118");
            mapDepara_1917.put("13600119", "13600119");
            mapDepara_1917.put("13900011", "13900000");
            mapDepara_1917.put("13900012", "13900012");
            mapDepara_1917.put("13900013", "13900013");
            mapDepara_1917.put("13900014", "13900014");
            mapDepara_1917.put("13900018", "13900018");
            mapDepara_1917.put("13900019", "13900019");
            mapDepara_1917.put("14000011", "14900000");
            mapDepara_1917.put("14000012", "14000012");
            mapDepara_1917.put("14000013", "14000013");
            mapDepara_1917.put("14000014", "14000014");
            mapDepara_1917.put("14000018", "14000018");
            mapDepara_1917.put("14000019", "14000019");
            mapDepara_1917.put("15000011", "15900000");
            mapDepara_1917.put("15000012", "15000012");
            mapDepara_1917.put("15000013", "15000013");
            mapDepara_1917.put("15000014", "15000014");
            mapDepara_1917.put("15000018", "15000018");
            mapDepara_1917.put("15000019", "15000019");
            mapDepara_1917.put("16100111", "16000199");
            mapDepara_1917.put("16100112", "16100112");
            mapDepara_1917.put("16100113", "16100113");
            mapDepara_1917.put("16100114", "16100114");
            mapDepara_1917.put("16100118", "16100118");
            mapDepara_1917.put("16100119", "16100119");
            mapDepara_1917.put("16100211", "16001301");
            mapDepara_1917.put("16100212", "16100212");
            mapDepara_1917.put("16100213", "16100213");
            mapDepara_1917.put("16100214", "16100214");
            mapDepara_1917.put("16100218", "16100218");
            mapDepara_1917.put("16100219", "16100219");
            mapDepara_1917.put("16100311", "16001400");
            mapDepara_1917.put("16100312", "16100312");
            mapDepara_1917.put("16100313", "19322500");
            mapDepara_1917.put("16100314", "19150900");
            mapDepara_1917.put("16100318", "16100318");
            mapDepara_1917.put("16100319", "16100319");
            mapDepara_1917.put("16100411", "16000800");
            mapDepara_1917.put("16100412", "16100412");
            mapDepara_1917.put("16100413", "16100413");
            mapDepara_1917.put("16100414", "16100414");
            mapDepara_1917.put("16100418", "16100418");
            mapDepara_1917.put("16100419", "16100419");
            mapDepara_1917.put("16200111", "16000900");
            mapDepara_1917.put("16200112", "16200112");
            mapDepara_1917.put("16200113", "16200113");
            mapDepara_1917.put("16200114", "16200114");
            mapDepara_1917.put("16200118", "16200118");
            mapDepara_1917.put("16200119", "16200119");
            mapDepara_1917.put("16200211", "16000399");
            mapDepara_1917.put("16200212", "16200212");
            mapDepara_1917.put("16200213", "16200213");
            mapDepara_1917.put("16200214", "16200214");
            mapDepara_1917.put("16200218", "16200218");
            mapDepara_1917.put("16200219", "16200219");
            mapDepara_1917.put("16200311", "16000600");
            mapDepara_1917.put("16200312", "16200312");
            mapDepara_1917.put("16200313", "16200313");
            mapDepara_1917.put("16200314", "16200314");
            mapDepara_1917.put("16200318", "16200318");
            mapDepara_1917.put("16200319", "16200319");
            mapDepara_1917.put("16380191", "16000501");
            mapDepara_1917.put("16380192", "16300112");
            mapDepara_1917.put("16380193", "16300113");
            mapDepara_1917.put("16380194", "16300114");
            mapDepara_1917.put("16380192", "16300118");
            mapDepara_1917.put("16380199", "16300119");
            mapDepara_1917.put("16380191", "16300211");
            mapDepara_1917.put("16380192", "16300212");
            mapDepara_1917.put("16380193", "16300213");
            mapDepara_1917.put("16380194", "16300214");
            mapDepara_1917.put("16380192", "16300218");
            mapDepara_1917.put("16380199", "16300219");
            mapDepara_1917.put("16400111", "16000299");
            mapDepara_1917.put("16400112", "16400112");
            mapDepara_1917.put("16400113", "16400113");
            mapDepara_1917.put("16400114", "16400114");
            mapDepara_1917.put("16400118", "16400118");
            mapDepara_1917.put("16400119", "16400119");
            mapDepara_1917.put("16909911", "16009900");
            mapDepara_1917.put("16909912", "16909912");
            mapDepara_1917.put("16909913", "16909913");
            mapDepara_1917.put("16909914", "16909914");
            mapDepara_1917.put("16909918", "16909918");
            mapDepara_1917.put("16909919", "16909919");
            // From here through 17800011, most keys map to other values, mainly starting with 172,
            // 173, 174 or 176. A few, such as 17500011, map to themselves.
            mapDepara_1917.put("17180121", "17210102");
            mapDepara_1917.put("17180131", "17210103");
            mapDepara_1917.put("17180141", "17210104");
            mapDepara_1917.put("17180151", "17210105");
            mapDepara_1917.put("17180181", "17210132");
            mapDepara_1917.put("17180211", "17212211");
            mapDepara_1917.put("17180221", "17212220");
            mapDepara_1917.put("17180231", "17212230");
            mapDepara_1917.put("17180241", "17212240");
            mapDepara_1917.put("17180251", "17212250");
            mapDepara_1917.put("17180261", "17212270");
            mapDepara_1917.put("17180291", "17212290");
            mapDepara_1917.put("17180311", "17213300");
            mapDepara_1917.put("17180411", "17213400");
            mapDepara_1917.put("17180511", "17213501");
            mapDepara_1917.put("17180521", "17213502");
            mapDepara_1917.put("17180531", "17213503");
            mapDepara_1917.put("17180541", "17213504");
            mapDepara_1917.put("17180591", "17213599");
            mapDepara_1917.put("17180611", "17213600");
            mapDepara_1917.put("17180711", "17213700");
            mapDepara_1917.put("17181011", "17610100");
            mapDepara_1917.put("17181021", "17610200");
            mapDepara_1917.put("17181031", "17610300");
            mapDepara_1917.put("17181041", "17610400");
            mapDepara_1917.put("17181051", "17610500");
            mapDepara_1917.put("17181091", "17619900");
            mapDepara_1917.put("17189911", "17219900");
            mapDepara_1917.put("17280111", "17220101");
            mapDepara_1917.put("17280121", "17220102");
            mapDepara_1917.put("17280131", "17220104");
            mapDepara_1917.put("17280141", "17220113");
            mapDepara_1917.put("17280151", "17220199");
            mapDepara_1917.put("17280191", "17229900");
            mapDepara_1917.put("17280211", "17222211");
            mapDepara_1917.put("17280221", "17222220");
            mapDepara_1917.put("17280231", "17222230");
            mapDepara_1917.put("17280291", "17222290");
            mapDepara_1917.put("17280311", "17223300");
            mapDepara_1917.put("17280411", "17223700");
            mapDepara_1917.put("17281011", "17620100");
            mapDepara_1917.put("17281021", "17620200");
            mapDepara_1917.put("17281091", "17629900");
            mapDepara_1917.put("17289911", "17289911");
            mapDepara_1917.put("17380111", "17230100");
            mapDepara_1917.put("17380211", "17233700");
            mapDepara_1917.put("17381011", "17630100");
            mapDepara_1917.put("17381021", "17630200");
            mapDepara_1917.put("17381091", "17639900");
            mapDepara_1917.put("17389911", "17239900");
            mapDepara_1917.put("17400011", "17300000");
            mapDepara_1917.put("17481011", "17640000");
            mapDepara_1917.put("17500011", "17500011");
            mapDepara_1917.put("17580111", "17240100");
            mapDepara_1917.put("17580111", "17240200");
            mapDepara_1917.put("17589911", "17249900");
            mapDepara_1917.put("17600011", "17400000");
            mapDepara_1917.put("17681011", "17650000");
            mapDepara_1917.put("17781011", "17500000");
            mapDepara_1917.put("17800011", "17740000");
            mapDepara_1917.put("19100111", "19199900");
            mapDepara_1917.put("19100112", "19100112");
            mapDepara_1917.put("19100113", "19324400");
            mapDepara_1917.put("19100114", "19150600");
            mapDepara_1917.put("19100118", "19100118");
            mapDepara_1917.put("19100119", "19100119");
            mapDepara_1917.put("19100611", "19193500");
            mapDepara_1917.put("19100612", "19100612");
            mapDepara_1917.put("19100613", "19100613");
            mapDepara_1917.put("19100614", "19100614");
            mapDepara_1917.put("19100618", "19100618");
            mapDepara_1917.put("19100619", "19100619");
            mapDepara_1917.put("19100621", "19100621");
            mapDepara_1917.put("19100622", "19100622");
            mapDepara_1917.put("19100623", "19100623");
            mapDepara_1917.put("19100624", "19100624");
            mapDepara_1917.put("19100628", "19100628");
            mapDepara_1917.put("19100629", "19100629");
            mapDepara_1917.put("19100911", "19192700");
            mapDepara_1917.put("19100912", "19100912");
            mapDepara_1917.put("19100913", "19323600");
            mapDepara_1917.put("19100914", "19100914");
            mapDepara_1917.put("19100918", "19100918");
            mapDepara_1917.put("19100919", "19100919");
            mapDepara_1917.put("19210111", "19210600");
            mapDepara_1917.put("19210112", "19210112");
            mapDepara_1917.put("19210113", "19210113");
            mapDepara_1917.put("19210114", "19210114");
            mapDepara_1917.put("19210118", "19210118");
            mapDepara_1917.put("19210119", "19210119");
            mapDepara_1917.put("19210211", "19210211");
            mapDepara_1917.put("19210212", "19210212");
            mapDepara_1917.put("19210213", "19210213");
            mapDepara_1917.put("19210214", "19210214");
            mapDepara_1917.put("19210218", "19210218");
            mapDepara_1917.put("19210219", "19210219");
            mapDepara_1917.put("19210311", "19902100");
            mapDepara_1917.put("19210312", "19210312");
            mapDepara_1917.put("19210313", "19210313");
            mapDepara_1917.put("19210314", "19210314");
            mapDepara_1917.put("19210318", "19210318");
            mapDepara_1917.put("19210319", "19210319");
            mapDepara_1917.put("19280111", "19219900");
            mapDepara_1917.put("19280112", "19219912");
            mapDepara_1917.put("19280113", "19219913");
            mapDepara_1917.put("19280114", "19219914");
            mapDepara_1917.put("19280112", "19219918");
            mapDepara_1917.put("19280119", "19219919");
            mapDepara_1917.put("19220111", "19220100");
            mapDepara_1917.put("19220112", "19220112");
            mapDepara_1917.put("19220113", "19220113");
            mapDepara_1917.put("19220114", "19220114");
            mapDepara_1917.put("19220118", "19220118");
            mapDepara_1917.put("19220119", "19220119");
            mapDepara_1917.put("19220121", "19220121");
            mapDepara_1917.put("19220122", "19220122");
            mapDepara_1917.put("19220122", "19220122");
            mapDepara_1917.put("19220123", "19220123");
            mapDepara_1917.put("19220124", "19220124");
            mapDepara_1917.put("19220128", "19220128");
            mapDepara_1917.put("19220211", "19220211");
            mapDepara_1917.put("19220212", "19220212");
            mapDepara_1917.put("19220213", "19220213");
            mapDepara_1917.put("19220214", "19220214");
            mapDepara_1917.put("19220218", "19220218");
            mapDepara_1917.put("19220219", "19220219");
            mapDepara_1917.put("19220311", "19220311");
            mapDepara_1917.put("19220312", "19220312");
            mapDepara_1917.put("19220313", "19220313");
            mapDepara_1917.put("19220314", "19220314");
            mapDepara_1917.put("19220318", "19220318");
            mapDepara_1917.put("19220319", "19220319");
            mapDepara_1917.put("19220511", "19220511");
            mapDepara_1917.put("19220512", "19220512");
            mapDepara_1917.put("19220513", "19220513");
            mapDepara_1917.put("19220514", "19220514");
            mapDepara_1917.put("19220518", "19220518");
            mapDepara_1917.put("19220519", "19220519");
            mapDepara_1917.put("19220611", "19220700");
            mapDepara_1917.put("19220612", "19220612");
            mapDepara_1917.put("19220613", "19220613");
            mapDepara_1917.put("19220614", "19220614");
            mapDepara_1917.put("19220618", "19220618");
            mapDepara_1917.put("19220619", "19220619");
            mapDepara_1917.put("19220911", "19220911");
            mapDepara_1917.put("19220912", "19220912");
            mapDepara_1917.put("19220913", "19220913");
            mapDepara_1917.put("19220914", "19220914");
            mapDepara_1917.put("19220918", "19220918");
            mapDepara_1917.put("19280291", "19229900");
            mapDepara_1917.put("19280292", "19229912");
            mapDepara_1917.put("19280293", "19229913");
            mapDepara_1917.put("19280294", "19229914");
            mapDepara_1917.put("19280292", "19229918");
            mapDepara_1917.put("19280299", "19229919");
            mapDepara_1917.put("19280311", "19220600");
            mapDepara_1917.put("19280312", "19239912");
            mapDepara_1917.put("19280313", "19323800");
            mapDepara_1917.put("19280314", "19239914");
            mapDepara_1917.put("19280312", "19239918");
            mapDepara_1917.put("19280319", "19239919");
            mapDepara_1917.put("19300111", "19300111");
            mapDepara_1917.put("19300211", "19900301");
            mapDepara_1917.put("19300211", "19181200");
            mapDepara_1917.put("19300221", "19300221");
            mapDepara_1917.put("19300221", "19300222");
            mapDepara_1917.put("19300311", "19900400");
            mapDepara_1917.put("19900111", "19400000");
            mapDepara_1917.put("19900112", "19900112");
            mapDepara_1917.put("19900113", "19900113");
            mapDepara_1917.put("19900114", "19900114");
            mapDepara_1917.put("19900118", "19900118");
            mapDepara_1917.put("19900119", "19900119");
            mapDepara_1917.put("19900311", "19221001");
            mapDepara_1917.put("19900312", "19125600");
            mapDepara_1917.put("19900313", "19323500");
            mapDepara_1917.put("19900314", "19151900");
            mapDepara_1917.put("19900318", "19900318");
            mapDepara_1917.put("19900319", "19900319");
            mapDepara_1917.put("19900611", "19900611");
            mapDepara_1917.put("19901221", "19900201");
            mapDepara_1917.put("19901222", "19901222");
            mapDepara_1917.put("19901223", "19901223");
            mapDepara_1917.put("19901224", "19901224");
            mapDepara_1917.put("19901228", "19901228");
            mapDepara_1917.put("19901229", "19901229");
            mapDepara_1917.put("19909911", "19909999");
            mapDepara_1917.put("19909912", "19189900");
            mapDepara_1917.put("19909913", "19329901");
            mapDepara_1917.put("19909914", "19159901");
            mapDepara_1917.put("19909918", "19909956");
            mapDepara_1917.put("19909919", "19909962");
            mapDepara_1917.put("19909921", "19909600");
            mapDepara_1917.put("19909922", "19909922");
            mapDepara_1917.put("19909923", "19909923");
            mapDepara_1917.put("19909924", "19909924");
            mapDepara_1917.put("19909928", "19909928");
            mapDepara_1917.put("19909929", "19909929");
            // Keys starting with 21, 22, 23 and 24 here mostly map to values ending in 00.
            mapDepara_1917.put("21180111", "21140100");
            mapDepara_1917.put("21180121", "21140200");
            mapDepara_1917.put("21180131", "21140300");
            mapDepara_1917.put("21180141", "21140400");
            mapDepara_1917.put("21180151", "21140500");
            mapDepara_1917.put("21180161", "21140600");
            mapDepara_1917.put("21180171", "21140700");
            mapDepara_1917.put("21190011", "21190000");
            mapDepara_1917.put("21280111", "21230100");
            mapDepara_1917.put("21280121", "21230200");
            mapDepara_1917.put("21280131", "21230300");
            mapDepara_1917.put("21280141", "21230400");
            mapDepara_1917.put("21280151", "21230500");
            mapDepara_1917.put("21280161", "21230700");
            mapDepara_1917.put("21290011", "21290000");
            mapDepara_1917.put("22180111", "22110000");
            mapDepara_1917.put("22130011", "22190000");
            mapDepara_1917.put("22200011", "19180500");
            mapDepara_1917.put("22200011", "22290000");
            mapDepara_1917.put("22300011", "22300011");
            mapDepara_1917.put("23000611", "23003000");
            mapDepara_1917.put("24180111", "24213700");
            mapDepara_1917.put("24180311", "24210100");
            mapDepara_1917.put("24180511", "24210200");
            mapDepara_1917.put("24181011", "24710100");
            mapDepara_1917.put("24181021", "24710200");
            mapDepara_1917.put("24181051", "24710300");
            mapDepara_1917.put("24181061", "24710400");
            mapDepara_1917.put("24181071", "24710500");
            mapDepara_1917.put("24181091", "24719900");
            mapDepara_1917.put("24189911", "24219900");
            mapDepara_1917.put("24280111", "24223700");
            mapDepara_1917.put("24280311", "24220100");
            mapDepara_1917.put("24280511", "24220200");
            mapDepara_1917.put("24281011", "24720100");
            mapDepara_1917.put("24281021", "24720200");
            mapDepara_1917.put("24281051", "24720300");
            mapDepara_1917.put("24281061", "24720400");
            mapDepara_1917.put("24281071", "24720500");
            mapDepara_1917.put("24281091", "24729900");
            mapDepara_1917.put("24289911", "24229900");
            mapDepara_1917.put("24380111", "24233700");
            mapDepara_1917.put("24381011", "24730100");
            mapDepara_1917.put("24381021", "24730200");
            mapDepara_1917.put("24381091", "24739900");
            mapDepara_1917.put("24389911", "24239900");
            mapDepara_1917.put("24400011", "24300000");
            mapDepara_1917.put("24481011", "24740000");
            mapDepara_1917.put("24580111", "24600000");
            mapDepara_1917.put("24680111", "24400000");
            mapDepara_1917.put("24680111", "24750000");
            mapDepara_1917.put("24680111", "24810000");
            mapDepara_1917.put("24780111", "24500000");
            mapDepara_1917.put("24780111", "24830000");
            mapDepara_1917.put("24880111", "24840000");
            mapDepara_1917.put("29100011", "25220000");
            mapDepara_1917.put("29900011", "25900000");
            mapDepara_1917.put("29980111", "29980111");
            // From here the keys start with 7 and later with 8. As above, some map to themselves
            // and others to different codes.
            mapDepara_1917.put("71120111", "71120111");
            mapDepara_1917.put("71120112", "71120112");
            mapDepara_1917.put("71120113", "71120113");
            mapDepara_1917.put("71120114", "71120114");
            mapDepara_1917.put("71120118", "71120118");
            mapDepara_1917.put("71120119", "71120119");
            mapDepara_1917.put("71130311", "71120431");
            mapDepara_1917.put("71130312", "79110201");
            mapDepara_1917.put("71130313", "71130313");
            mapDepara_1917.put("71130314", "79130201");
            mapDepara_1917.put("71130318", "71130318");
            mapDepara_1917.put("71130319", "71130319");
            mapDepara_1917.put("71130341", "71120434");
            mapDepara_1917.put("71130342", "79110203");
            mapDepara_1917.put("71130343", "71130343");
            mapDepara_1917.put("71130344", "79130203");
            mapDepara_1917.put("71130348", "71130348");
            mapDepara_1917.put("71130349", "71130349");
            mapDepara_1917.put("71180111", "71120200");
            mapDepara_1917.put("71180112", "79113800");
            mapDepara_1917.put("71180113", "79311100");
            mapDepara_1917.put("71180114", "79131100");
            mapDepara_1917.put("71180118", "79909951");
            mapDepara_1917.put("71180119", "79909957");
            mapDepara_1917.put("71180141", "71120800");
            mapDepara_1917.put("71180142", "79113900");
            mapDepara_1917.put("71180143", "79311200");
            mapDepara_1917.put("71180144", "79131200");
            mapDepara_1917.put("71180148", "79909953");
            mapDepara_1917.put("71180149", "79909959");
            mapDepara_1917.put("71180231", "71130500");
            mapDepara_1917.put("71180232", "79114000");
            mapDepara_1917.put("71180233", "79311300");
            mapDepara_1917.put("71180234", "79131300");
            mapDepara_1917.put("71180238", "79909952");
            mapDepara_1917.put("71180239", "79909958");
            mapDepara_1917.put("71180241", "71180241");
            mapDepara_1917.put("71190111", "71190111");
            mapDepara_1917.put("71190112", "71190112");
            mapDepara_1917.put("71190113", "71190113");
            mapDepara_1917.put("71190114", "71190114");
            mapDepara_1917.put("71190118", "79909954");
            mapDepara_1917.put("71190119", "79909960");
            mapDepara_1917.put("71210111", "71211700");
            mapDepara_1917.put("71210112", "79113500");
            mapDepara_1917.put("71210113", "79313500");
            mapDepara_1917.put("71210114", "79133500");
            mapDepara_1917.put("71210118", "79909955");
            mapDepara_1917.put("71210119", "79909961");
            mapDepara_1917.put("71220111", "71229900");
            mapDepara_1917.put("71220112", "71220112");
            mapDepara_1917.put("71220113", "71220113");
            mapDepara_1917.put("71220114", "71220114");
            mapDepara_1917.put("71220118", "71220118");
            mapDepara_1917.put("71220119", "71220119");
            mapDepara_1917.put("71380111", "71300100");
            mapDepara_1917.put("71380112", "71380112");
            mapDepara_1917.put("71380113", "71380113");
            mapDepara_1917.put("71380114", "71380114");
            mapDepara_1917.put("71380118", "71380118");
            mapDepara_1917.put("71380119", "71380119");
            mapDepara_1917.put("71380211", "71300200");
            mapDepara_1917.put("71380212", "71380212");
            mapDepara_1917.put("71380213", "71380213");
            mapDepara_1917.put("71380214", "71380214");
            mapDepara_1917.put("71380218", "71380218");
            mapDepara_1917.put("71380219", "71380219");
            mapDepara_1917.put("71380311", "71300300");
            mapDepara_1917.put("71380312", "71380312");
            mapDepara_1917.put("71380313", "71380313");
            mapDepara_1917.put("71380314", "71380314");
            mapDepara_1917.put("71380318", "71380318");
            mapDepara_1917.put("71380319", "71380319");
            mapDepara_1917.put("71380411", "71300400");
            mapDepara_1917.put("71380412", "71380412");
            mapDepara_1917.put("71380413", "71380413");
            mapDepara_1917.put("71380414", "71380414");
            mapDepara_1917.put("71380418", "71380418");
            mapDepara_1917.put("71380419", "71380419");
            mapDepara_1917.put("71389911", "71309900");
            mapDepara_1917.put("71389912", "79119800");
            mapDepara_1917.put("71389913", "79319800");
            mapDepara_1917.put("71389914", "79139800");
            mapDepara_1917.put("71389918", "71389918");
            mapDepara_1917.put("71389919", "71389919");
            mapDepara_1917.put("72100411", "72102901");
            mapDepara_1917.put("72100412", "79122901");
            mapDepara_1917.put("72100413", "72100413");
            mapDepara_1917.put("72100414", "72100414");
            mapDepara_1917.put("72100418", "72100418");
            mapDepara_1917.put("72100419", "72100419");
            mapDepara_1917.put("72100451", "72102916");
            mapDepara_1917.put("72100452", "72100452");
            mapDepara_1917.put("72100453", "72100453");
            mapDepara_1917.put("72100454", "72100454");
            mapDepara_1917.put("72100458", "72100458");
            mapDepara_1917.put("72100459", "72100459");
            mapDepara_1917.put("72100631", "72100631");
            mapDepara_1917.put("72100632", "72100632");
            mapDepara_1917.put("72100633", "72100633");
            mapDepara_1917.put("72100634", "72100634");
            mapDepara_1917.put("72100638", "72100638");
            mapDepara_1917.put("72100639", "72100639");
            mapDepara_1917.put("72100691", "72100691");
            mapDepara_1917.put("72100692", "72100692");
            mapDepara_1917.put("72100693", "72100693");
            mapDepara_1917.put("72100694", "72100694");
            mapDepara_1917.put("72100698", "72100698");
            mapDepara_1917.put("72100699", "72100699");
            mapDepara_1917.put("72109911", "72109900");
            mapDepara_1917.put("72109912", "79129901");
            mapDepara_1917.put("72109913", "79321601");
            mapDepara_1917.put("72109914", "79140101");
            mapDepara_1917.put("72109918", "72109918");
            mapDepara_1917.put("72109919", "72109919");
            mapDepara_1917.put("72180111", "72102913");
            mapDepara_1917.put("72180112", "72180112");
            mapDepara_1917.put("72180113", "72180113");
            mapDepara_1917.put("72180114", "72180114");
            mapDepara_1917.put("72180118", "72180118");
            mapDepara_1917.put("72180119", "72180119");
            mapDepara_1917.put("72209911", "72209901");
            mapDepara_1917.put("72209912", "72209912");
            mapDepara_1917.put("72209913", "72209913");
            mapDepara_1917.put("72209914", "72209914");
            mapDepara_1917.put("72209918", "72209918");
            mapDepara_1917.put("72209919", "72209919");
            mapDepara_1917.put("72400011", "72300000");
            mapDepara_1917.put("72400012", "72400012");
            mapDepara_1917.put("72400013", "72400013");
            mapDepara_1917.put("72400014", "72400014");
            mapDepara_1917.put("72400018", "72400018");
            mapDepara_1917.put("72400019", "72400019");
            mapDepara_1917.put("73100111", "73110100");
            mapDepara_1917.put("73100112", "79180100");
            mapDepara_1917.put("73100113", "79321100");
            mapDepara_1917.put("73100114", "73100114");
            mapDepara_1917.put("73100118", "73100118");
            mapDepara_1917.put("73100119", "73100119");
            mapDepara_1917.put("73100121", "73150000");
            mapDepara_1917.put("73100122", "79180800");
            mapDepara_1917.put("73100123", "79321500");
            mapDepara_1917.put("73100124", "73100124");
            mapDepara_1917.put("73100128", "73100128");
            mapDepara_1917.put("73100129", "73100129");
            mapDepara_1917.put("73100211", "73390000");
            mapDepara_1917.put("73100212", "73100212");
            mapDepara_1917.put("73100213", "73100213");
            mapDepara_1917.put("73100214", "73100214");
            mapDepara_1917.put("73100218", "73100218");
            mapDepara_1917.put("73100219", "73100219");
            mapDepara_1917.put("73109911", "73190000");
            mapDepara_1917.put("73109912", "73109912");
            mapDepara_1917.put("73109913", "73109913");
            mapDepara_1917.put("73109914", "73109914");
            mapDepara_1917.put("73109918", "73109918");
            mapDepara_1917.put("73109919", "73109919");
            mapDepara_1917.put("73220011", "73220000");
            mapDepara_1917.put("73220012", "79180900");
            mapDepara_1917.put("73220013", "73220013");
            mapDepara_1917.put("73220014", "73220014");
            mapDepara_1917.put("73220018", "73220018");
            mapDepara_1917.put("73220019", "73220019");
            mapDepara_1917.put("73230011", "73230000");
            mapDepara_1917.put("73230012", "79181000");
            mapDepara_1917.put("73230013", "73230013");
            mapDepara_1917.put("73230014", "73230014");
            mapDepara_1917.put("73230018", "73230018");
            mapDepara_1917.put("73230019", "73230019");
            mapDepara_1917.put("73290011", "73290000");
            mapDepara_1917.put("73290012", "73290012");
            mapDepara_1917.put("73290013", "73290013");
            mapDepara_1917.put("73290014", "73290014");
            mapDepara_1917.put("73290018", "73290018");
            mapDepara_1917.put("73290019", "73290019");
            mapDepara_1917.put("73399911", "73319900");
            mapDepara_1917.put("73399912", "73399912");
            mapDepara_1917.put("73399913", "73399913");
            mapDepara_1917.put("73399914", "73399914");
            mapDepara_1917.put("73399918", "73399918");
            mapDepara_1917.put("73399919", "73399919");
            mapDepara_1917.put("73499911", "73329900");
            mapDepara_1917.put("73499912", "73499912");
            mapDepara_1917.put("73499913", "73499913");
            mapDepara_1917.put("73499914", "73499914");
            mapDepara_1917.put("73499918", "73499918");
            mapDepara_1917.put("73500111", "73500111");
            mapDepara_1917.put("73500112", "73500112");
            mapDepara_1917.put("73500113", "73500113");
            mapDepara_1917.put("73500114", "73500114");
            mapDepara_1917.put("73500118", "73500118");
            mapDepara_1917.put("73500119", "73500119");
            mapDepara_1917.put("73500211", "73500211");
            mapDepara_1917.put("73500212", "73500212");
            mapDepara_1917.put("73500213", "73500213");
            mapDepara_1917.put("73500214", "73500214");
            mapDepara_1917.put("73500218", "73500218");
            mapDepara_1917.put("73500219", "73500219");
            mapDepara_1917.put("73600111", "73600111");
            mapDepara_1917.put("73600112", "73600112");
            mapDepara_1917.put("73600113", "73600113");
            mapDepara_1917.put("73600114", "73600114");
            mapDepara_1917.put("73600118", "73600118");
            mapDepara_1917.put("73600119", "73600119");
            mapDepara_1917.put("73900011", "73900000");
            mapDepara_1917.put("73900012", "73900012");
            mapDepara_1917.put("73900013", "73900013");
            mapDepara_1917.put("73900014", "73900014");
            mapDepara_1917.put("73900018", "73900018");
            mapDepara_1917.put("73900019", "73900019");
            mapDepara_1917.put("74000011", "74900000");
            mapDepara_1917.put("74000012", "74000012");
            mapDepara_1917.put("74000013", "74000013");
            mapDepara_1917.put("74000014", "74000014");
            mapDepara_1917.put("74000018", "74000018");
            mapDepara_1917.put("74000019", "74000019");
            mapDepara_1917.put("75000011", "75900000");
            mapDepara_1917.put("75000012", "75000012");
            mapDepara_1917.put("75000013", "75000013");
            mapDepara_1917.put("75000014", "75000014");
            mapDepara_1917.put("75000018", "75000018");
            mapDepara_1917.put("75000019", "75000019");
            mapDepara_1917.put("76100111", "76001399");
            mapDepara_1917.put("76100112", "76100112");
            mapDepara_1917.put("76100113", "76100113");
            mapDepara_1917.put("76100114", "76100114");
            mapDepara_1917.put("76100118", "76100118");
            mapDepara_1917.put("76100119", "76100119");
            mapDepara_1917.put("76100211", "76001301");
            mapDepara_1917.put("76100212", "76100212");
            mapDepara_1917.put("76100213", "76100213");
            mapDepara_1917.put("76100214", "76100214");
            mapDepara_1917.put("76100218", "76100218");
            mapDepara_1917.put("76100219", "76100219");
            mapDepara_1917.put("76100311", "76002399");
            mapDepara_1917.put("76100312", "76100312");
            mapDepara_1917.put("76100313", "76100313");
            mapDepara_1917.put("76100314", "76100314");
            mapDepara_1917.put("76100318", "76100318");
            mapDepara_1917.put("76100319", "76100319");
            mapDepara_1917.put("76100411", "76000800");
            mapDepara_1917.put("76100412", "76100412");
            mapDepara_1917.put("76100413", "76100413");
            mapDepara_1917.put("76100414", "76100414");
            mapDepara_1917.put("76100418", "76100418");
            mapDepara_1917.put("76100419", "76100419");
            mapDepara_1917.put("76200111", "76000900");
            mapDepara_1917.put("76200112", "76200112");
            mapDepara_1917.put("76200113", "76200113");
            mapDepara_1917.put("76200114", "76200114");
            mapDepara_1917.put("76200118", "76200118");
            mapDepara_1917.put("76200119", "76200119");
            mapDepara_1917.put("76200211", "76000399");
            mapDepara_1917.put("76200212", "76200212");
            mapDepara_1917.put("76200213", "76200213");
            mapDepara_1917.put("76200214", "76200214");
            mapDepara_1917.put("76200218", "76200218");
            mapDepara_1917.put("76200219", "76200219");
            mapDepara_1917.put("76200311", "76000600");
            mapDepara_1917.put("76200312", "76200312");
            mapDepara_1917.put("76200313", "76200313");
            mapDepara_1917.put("76200314", "76200314");
            mapDepara_1917.put("76200318", "76200318");
            mapDepara_1917.put("76200319", "76200319");
            mapDepara_1917.put("76300111", "76000501");
            mapDepara_1917.put("76300112", "76300112");
            mapDepara_1917.put("76300113", "76300113");
            mapDepara_1917.put("76300114", "76300114");
            mapDepara_1917.put("76300118", "76300118");
            mapDepara_1917.put("76300119", "76300119");
            mapDepara_1917.put("76300211", "76300211");
            mapDepara_1917.put("76300212", "76300212");
            mapDepara_1917.put("76300213", "76300213");
            mapDepara_1917.put("76300214", "76300214");
            mapDepara_1917.put("76300218", "76300218");
            mapDepara_1917.put("76300219", "76300219");
            mapDepara_1917.put("76400111", "76400111");
            mapDepara_1917.put("76400112", "76400112");
            mapDepara_1917.put("76400113", "76400113");
            mapDepara_1917.put("76400114", "76400114");
            mapDepara_1917.put("76400118", "76400118");
            mapDepara_1917.put("76400119", "76400119");
            mapDepara_1917.put("76909911", "76009900");
            mapDepara_1917.put("76909912", "76909912");
            mapDepara_1917.put("76909913", "76909913");
            mapDepara_1917.put("76909914", "76909914");
            mapDepara_1917.put("76909918", "76909918");
            mapDepara_1917.put("76909919", "76909919");
            mapDepara_1917.put("77380111", "77380111");
            mapDepara_1917.put("77381011", "77630100");
            mapDepara_1917.put("77381021", "77630200");
            mapDepara_1917.put("77381091", "77639900");
            mapDepara_1917.put("77389911", "77389911");
            mapDepara_1917.put("77500011", "77720000");
            mapDepara_1917.put("79100111", "79199900");
            mapDepara_1917.put("79100112", "79100112");
            mapDepara_1917.put("79100113", "79100113");
            mapDepara_1917.put("79100114", "79100114");
            mapDepara_1917.put("79100118", "79100118");
            mapDepara_1917.put("79100119", "79100119");
            mapDepara_1917.put("79100611", "79193500");
            mapDepara_1917.put("79100612", "79100612");
            mapDepara_1917.put("79100613", "79100613");
            mapDepara_1917.put("79100614", "79100614");
            mapDepara_1917.put("79100618", "79100618");
            mapDepara_1917.put("79100619", "79100619");
            mapDepara_1917.put("79100621", "79100621");
            mapDepara_1917.put("79100622", "79100622");
            mapDepara_1917.put("79100623", "79100623");
            mapDepara_1917.put("79100624", "79100624");
            mapDepara_1917.put("79100628", "79100628");
            mapDepara_1917.put("79100629", "79100629");
            mapDepara_1917.put("79100911", "79192700");
            mapDepara_1917.put("79100912", "79100912");
            mapDepara_1917.put("79100913", "79100913");
            mapDepara_1917.put("79100914", "79100914");
            mapDepara_1917.put("79100918", "79100918");
            mapDepara_1917.put("79100919", "79100919");
            mapDepara_1917.put("79210111", "79210600");
            mapDepara_1917.put("79210112", "79210112");
            mapDepara_1917.put("79210113", "79210113");
            mapDepara_1917.put("79210114", "79210114");
            mapDepara_1917.put("79210118", "79210118");
            mapDepara_1917.put("79210119", "79210119");
            mapDepara_1917.put("79210211", "79210211");
            mapDepara_1917.put("79210212", "79210212");
            mapDepara_1917.put("79210213", "79210213");
            mapDepara_1917.put("79210214", "79210214");
            mapDepara_1917.put("79210218", "79210218");
            mapDepara_1917.put("79210219", "79210219");
            mapDepara_1917.put("79210311", "79210311");
            mapDepara_1917.put("79210312", "79210312");
            mapDepara_1917.put("79210313", "79210313");
            mapDepara_1917.put("79210314", "79210314");
            mapDepara_1917.put("79210318", "79210318");
            mapDepara_1917.put("79210319", "79210319");
            mapDepara_1917.put("79219911", "79219900");
            mapDepara_1917.put("79219912", "79219912");
            mapDepara_1917.put("79219913", "79219913");
            mapDepara_1917.put("79219914", "79219914");
            mapDepara_1917.put("79219918", "79219918");
            mapDepara_1917.put("79219919", "79219919");
            mapDepara_1917.put("79220111", "79220100");
            mapDepara_1917.put("79220112", "79220112");
            mapDepara_1917.put("79220113", "79220113");
            mapDepara_1917.put("79220114", "79220114");
            mapDepara_1917.put("79220118", "79220118");
            mapDepara_1917.put("79220119", "79220119");
            mapDepara_1917.put("79220121", "79220121");
            mapDepara_1917.put("79220122", "79220122");
            mapDepara_1917.put("79220123", "79220123");
            mapDepara_1917.put("79220124", "79220124");
            mapDepara_1917.put("79220128", "79220128");
            mapDepara_1917.put("79220211", "79220211");
            mapDepara_1917.put("79220212", "79220212");
            mapDepara_1917.put("79220213", "79220213");
            mapDepara_1917.put("79220214", "79220214");
            mapDepara_1917.put("79220218", "79220218");
            mapDepara_1917.put("79220219", "79220219");
            mapDepara_1917.put("79220510", "79220510");
            mapDepara_1917.put("79220511", "79220511");
            mapDepara_1917.put("79220512", "79220512");
            mapDepara_1917.put("79220513", "79220513");
            mapDepara_1917.put("79220514", "79220514");
            mapDepara_1917.put("79220518", "79220518");
            mapDepara_1917.put("79220519", "79220519");
            mapDepara_1917.put("79220611", "79220700");
            mapDepara_1917.put("79220612", "79220612");
            mapDepara_1917.put("79220613", "79220613");
            mapDepara_1917.put("79220614", "79220614");
            mapDepara_1917.put("79220618", "79220618");
            mapDepara_1917.put("79220619", "79220619");
            mapDepara_1917.put("79220911", "79220911");
            mapDepara_1917.put("79220912", "79220912");
            mapDepara_1917.put("79220913", "79220913");
            mapDepara_1917.put("79220914", "79220914");
            mapDepara_1917.put("79220918", "79220918");
            mapDepara_1917.put("79220919", "79220919");
            mapDepara_1917.put("79229911", "79229900");
            mapDepara_1917.put("79229912", "79229912");
            mapDepara_1917.put("79229913", "79229913");
            mapDepara_1917.put("79229914", "79229914");
            mapDepara_1917.put("79229918", "79229918");
            mapDepara_1917.put("79229919", "79229919");
            mapDepara_1917.put("79239911", "79239911");
            mapDepara_1917.put("79239912", "79239912");
            mapDepara_1917.put("79239913", "79239913");
            mapDepara_1917.put("79239914", "79239914");
            mapDepara_1917.put("79239918", "79239918");
            mapDepara_1917.put("79239919", "79239919");
            mapDepara_1917.put("79300111", "79300111");
            mapDepara_1917.put("79300211", "79900301");
            mapDepara_1917.put("79300212", "79181200");
            mapDepara_1917.put("79300221", "79300221");
            mapDepara_1917.put("79300222", "79300222");
            mapDepara_1917.put("79300311", "79900400");
            mapDepara_1917.put("79900111", "79400000");
            mapDepara_1917.put("79900112", "79900112");
            mapDepara_1917.put("79900113", "79900113");
            mapDepara_1917.put("79900114", "79900114");
            mapDepara_1917.put("79900118", "79900118");
            mapDepara_1917.put("79900119", "79900119");
            mapDepara_1917.put("79900611", "79900611");
            mapDepara_1917.put("79901221", "79900202");
            mapDepara_1917.put("79901222", "79901222");
            mapDepara_1917.put("79901223", "79901223");
            mapDepara_1917.put("79901224", "79901224");
            mapDepara_1917.put("79901228", "79901228");
            mapDepara_1917.put("79901229", "79901229");
            mapDepara_1917.put("79909911", "79909999");
            mapDepara_1917.put("79909912", "79189900");
            mapDepara_1917.put("79909913", "79329901");
            mapDepara_1917.put("79909914", "79159901");
            mapDepara_1917.put("79909918", "79909956");
            mapDepara_1917.put("79909919", "79909962");
            mapDepara_1917.put("79909921", "79909600");
            mapDepara_1917.put("79909922", "79909922");
            mapDepara_1917.put("79909923", "79909923");
            mapDepara_1917.put("79909924", "79909924");
            mapDepara_1917.put("79909928", "79909928");
            mapDepara_1917.put("79909929", "79909929");
            // Keys starting with 81 map to values starting with 81140 or 81190.
            mapDepara_1917.put("81180111", "81140100");
            mapDepara_1917.put("81180121", "81140200");
            mapDepara_1917.put("81180131", "81140300");
            mapDepara_1917.put("81180141", "81140400");
            mapDepara_1917.put("81180151", "81140500");
            mapDepara_1917.put("81180161", "81140600");
            mapDepara_1917.put("81180171", "81140700");
            mapDepara_1917.put("81190011", "81190000");
            mapDepara_1917.put("82130011", "82190000");
            mapDepara_1917.put("82200011", "82220000");
            mapDepara_1917.put("82200011", "82290000");
            mapDepara_1917.put("82200012", "79180500");
            mapDepara_1917.put("82300011", "82300011");
            mapDepara_1917.put("83000311", "83001000");
            mapDepara_1917.put("84381011", "84730100");
            mapDepara_1917.put("84381021", "84730200");
            mapDepara_1917.put("84381091", "84739900");
            mapDepara_1917.put("84389911", "84389911");
            mapDepara_1917.put("84580111", "84600000");
            mapDepara_1917.put("89100011", "85210000");
            mapDepara_1917.put("89900011", "85900000");
            // Last pair of mapDepara_1917; the map is complete once this method returns.
            mapDepara_1917.put("89980111", "89980111");
	}

}
