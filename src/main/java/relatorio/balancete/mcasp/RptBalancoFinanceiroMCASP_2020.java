/*
 * Builds the Anexo 13 financial balance report for one exercise and a set of órgãos, then shows it
 * in a JasperReports viewer or prints it. exibirRelatorio puts header data, signatures, notes and
 * órgão names into one parameter map. It then calls eight summing methods in a fixed order; each
 * runs paired debit-side and credit-side sum queries over CONTABIL_DIARIO joined to
 * CONTABIL_PLANO_CONTA and stores net totals under short keys such as d11, c29 or f43 that the
 * template reads. The fields mes, orgao and id_exercicio, set at construction, feed every query,
 * and exibirRelatorio must set idAplicacaoIs7 before saldoReceitaOrc reads it.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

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

public class RptBalancoFinanceiroMCASP_2020 {
    private Acesso acesso;
    /**
     * Created by every constructor, so the dialog is already on screen before exibirRelatorio
     * runs; its range 0 to 8 matches the eight setProgress steps in exibirRelatorio.
     */
    private DlgProgresso progress;
    private String cmd                      = "";
    private String ano;
    /**
     * Upper bound for d.MES in most queries, so sums run from the start of the exercise through
     * this month. Values 1 to 12 give a monthly report; 13 gives the annual one.
     */
    private int mes;
    /**
     * Pasted verbatim inside SQL IN (...) lists, so it must already be a comma-separated list of
     * quoted ids, for example '010000' or '010000','020000'. The exact text '010000' also picks
     * the Legislativo label.
     */
    private String orgao;
    /**
     * True opens the viewer and false prints directly; only the constructor that takes visualizar
     * changes it.
     */
    private Boolean ver_tela                = true;
    private double total_ativo              = 0;
    private double total_passivo            = 0;
    /**
     * Takes Global.exercicio at the moment the instance is created; only the constructor that
     * takes id_exercicio overrides it.
     */
    private int id_exercicio                = contabil.Global.exercicio;
    /**
     * When true, exibirRelatorio also stores the filled report through
     * Funcao.inserirRelatorioTransp; set it through setEnviarTransp before calling
     * exibirRelatorio.
     */
    private boolean enviarTransp;
    private static final String data_layout = "18/12/2018";
    int lengthIdAplicacao                     = 0;
    /**
     * Starts false and becomes true only when the longest ID_APLICACAO found is exactly 7
     * characters. It then selects the two-character trailing group (positions 6–7) instead of the
     * four-character one (positions 6–9) in saldoReceitaOrc. Nothing here sets it back to false.
     */
    Boolean idAplicacaoIs7                  = false;

    /**
     * Uses the exercise from Global and the viewer. The progress dialog opens at once, so
     * construct the report only right before calling exibirRelatorio.
     */
    public RptBalancoFinanceiroMCASP_2020(Acesso acesso, int mes, String orgao) {
        this.acesso     = acesso;
        this.mes        = mes;
        this.orgao      = orgao;
        showProgress();
    }

    /**
     * Same as the first constructor, but all queries and the exercicio parameter use the given
     * exercise instead of Global.exercicio.
     */
    public RptBalancoFinanceiroMCASP_2020(Acesso acesso, int mes,String orgao,int id_exercicio){
        this.acesso = acesso;
        this.mes = mes;
        this.orgao = orgao;
        this.id_exercicio = id_exercicio;
        showProgress();
    }

    /**
     * With visualizar false, exibirRelatorio prints straight to the printer instead of opening the
     * viewer.
     */
    public RptBalancoFinanceiroMCASP_2020(Acesso acesso, boolean visualizar, int mes, String orgao) {
        this.acesso     = acesso;
        this.ver_tela   = visualizar;
        this.mes        = mes;
        this.orgao      = orgao;
        showProgress();
    }

    /**
     * Shows a non-modal progress dialog. update with its own Graphics paints it at once, so the
     * label is visible before the long queries start on the same thread.
     */
    public void showProgress() {
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setMaxProgress(8);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the parameter map in this order: header, signatures, explanatory note, órgão list,
     * application-code length, the eight sums, then fill and output. Errors in the header query,
     * the órgão list query and the fill/output step are printed or shown and do not stop the
     * method. The progress dialog is disposed after the fill/output block whether it succeeded or
     * failed.
     */
    public void exibirRelatorio() {
        InputStream gif_data    = null;
        String cidade           = null;
        String estado           = null;
        String setor            = null;
        String nome_orgao       = null;
        // The header uses Global.Orgao.id, not the orgao list, so name, city, state and logo
        // always come from that órgão even when several órgãos are selected.
        String sql              = "SELECT NOME, BRASAO, CIDADE, ESTADO "
                                + "FROM CONTABIL_ORGAO "
                                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry           = acesso.getQuery(sql);
        byte[] brasao_bytes     = null;

        // Reads only the first row. If the query fails or returns nothing, the names stay null,
        // the failure is only printed, and the template receives null values.
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade      = qry.getString(3);
            estado      = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        // A logo is built only from non-null bytes; without them no "logo" key is put, and the
        // template gets no entry for it.
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros  = new HashMap();
        parametros.put("municipio", cidade);

        if(brasao_bytes != null)
            parametros.put("logo", brasao.getImage());

        // This is an exact string match, quotes included. A list that holds '010000' together with
        // other ids gets Executivo.
        if (orgao.equals("'010000'")){
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }

        parametros.put("orgao", nome_orgao);
        parametros.put("empresa",Global.getRodape());
        parametros.put("usuario_data",usuario_data);
        parametros.put("estado",estado);
        parametros.put("setor",setor);
        parametros.put("exercicio",String.valueOf(id_exercicio));

        // 13 shows ANUAL; any other value goes through Util.getNomeMes after a byte cast.
        if(mes == 13){
            parametros.put("mes","ANUAL");
        }else{
            parametros.put("mes",Util.getNomeMes((byte)mes));
        }

        // Months 1 to 12 give MENSAL, and the title below becomes BALANCETE. Every other value,
        // including 13, gives ACUMULADO and the BALANÇO title. For example, mes = 5 yields
        // "MENSAL" and "ANEXO 13 - BALANCETE FINANCEIRO".
        if (mes > 0 && mes < 13){
            parametros.put("referencia", "MENSAL");
        } else {
            parametros.put("referencia", "ACUMULADO");
        }

        String titulo = "ANEXO 13 - BALANÇO FINANCEIRO";
        if (mes > 0 && mes < 13){
            titulo = "ANEXO 13 - BALANCETE FINANCEIRO";
        }

        parametros.put("titulo",titulo);

        if(brasao_bytes != null)
            parametros.put("img", gif_data);

        String assinal = "";
        String assina2 = "";
        String assina3 = "";
        String cargo_assinal = "";
        String cargo_assina2 = "";
        String cargo_assina3 = "";

        //SQL para assinaturas dos relatórios
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO"
            + " WHERE ID_EXERCICIO = " + id_exercicio;
        // Reads the EXERCICIO row of the chosen exercise; its three name/role pairs become the
        // assinatura1..3 and cargo_assina1..3 parameters.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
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

        //notas explicativas do Balanço Financeiro
        String notaExplicativa = Funcao.getNotaExplicativaPorNome(acesso, orgao, id_exercicio, "Balanço Financeiro", false);
        if(notaExplicativa.length() > 0) {
            parametros.put("nota_explicativa","\nNOTA EXPLICATIVA: \n"+ notaExplicativa);
        } else {
            parametros.put("nota_explicativa","");
        }

        //Inicializar String do nome dos orgão
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN ("+ orgao +") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        }catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        parametros.put("nome_orgao", nome_do_orgao);

        // Finds the longest ID_APLICACAO in this exercise's journal entries for the selected
        // órgãos. Exactly 7 switches saldoReceitaOrc to the short code layout; any other result,
        // or no row, keeps the long layout.
        String length_id_aplicacao = "SELECT MAX(CHAR_LENGTH(ID_APLICACAO)) from CONTABIL_DIARIO d\n" +
                "where d.id_aplicacao <> 'null'\n" +
                "and d.id_exercicio = "+ id_exercicio +"\n" +
                "and d.id_orgao in ("+orgao+")";
        EddyDataSource.Query qry_length = acesso.newQuery(length_id_aplicacao);

        if (qry_length.next()){
            lengthIdAplicacao = qry_length.getInt(1);
            if(7 == lengthIdAplicacao){
                idAplicacaoIs7 = true;
            }
        }


        //execução das queries

        saldoReceitaOrc(parametros);
        progress.setProgress(1);

        saldoDespesa(parametros);
        progress.setProgress(2);

        saldoDespesaDezembro(parametros);
        progress.setProgress(3);

        movimentoCredito(parametros);
        progress.setProgress(4);

        movimentoDebito(parametros);
        progress.setProgress(5);

        movimentoJaneiro(parametros);
        progress.setProgress(6);

        movimentoMes14(parametros);
        progress.setProgress(7);

        getResultadoExtra(parametros);
        progress.setProgress(8);

        List<HashMap> lst = new ArrayList();
        JasperPrint impressao = null;

        // The main dataset has a single row: one map whose "listar" entry holds one map per
        // matching EXERCICIO row. This makes the template's detail band render once.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);

        try {
            HashMap fields = new HashMap();
            ArrayList<HashMap> lst_1 = new ArrayList();

            while(qry.next())
            {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }

            fields.put("listar", lst_1);
            lst = new ArrayList<>();
            lst.add(fields);

            FinanceiroDataSource ds = new FinanceiroDataSource(lst);
            // The compiled template is loaded from the classpath; a missing resource or a fill
            // error ends up in the catch below.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_financeiro_2020.jasper"), parametros, ds);

            // Storage for transparency happens before viewing or printing, and it uses the same
            // filled JasperPrint.
            if (enviarTransp == true){
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio,mes, orgao, 4, Global.Usuario.login);
            }

            if (ver_tela == true){
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. The false argument tells
                // JasperReports to print without opening a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e){
            // Catches failures from filling, storing, viewing and printing, then shows one generic
            // error dialog and prints the exception.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * For each fonte group, runs the shared debit query (entry's ID_DEVEDORA account) and credit
     * query (ID_CREDORA account) with the same extra filter. It stores credit minus debit, summed
     * from the start of the exercise through mes. Example: credits of 1500.00 and debits of 200.00
     * give 1300.00. The fonte is read from ID_APLICACAO: "from 3 for 2" means characters 3–4, and
     * "from 3 for 1" means character 3 only.
     */
    public void saldoReceitaOrc(Map param){

        String where_sql = "";
        double valor_devedor = 0;
        double valor_credor = 0;

        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ mes +"\n"+
                "and d.ID_ORGAO in ("+orgao+")";
        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ mes +"\n"+
                "and d.ID_ORGAO in ("+orgao+")";


        //Receita Orçamentaria
        where_sql = "\nand p.ID_PLANO like '6212%' and (substring(d.ID_APLICACAO from 3 for 2) in ('11')"+ " or " +
                "(substring(d.ID_APLICACAO from 3 for 3) = '100' ";

        if (idAplicacaoIs7){
            where_sql += "and substring(d.ID_APLICACAO from 6 for 2) = '00'))";
        } else {
            where_sql += "and substring(d.ID_APLICACAO from 6 for 4) = '0000'))";
        }

        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        // Each total is reset before its query, so if next() returns no row the previous
        // category's value does not carry into this key.
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        // Unlike the other revenue keys below, which start with c, this group is stored under d11.
        param.put("d11", (valor_credor - valor_devedor)); //Ordinario(11)

        //Vinculações da Educação(12)
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '12'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c13", (valor_credor - valor_devedor));


        //Vinculações FUNDEB - profissionais da educação(13)

        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '13'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c14", (valor_credor - valor_devedor));


        //Vinculações SUS(15)

        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '2'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c15", (valor_credor - valor_devedor));

        //Operações Crédito Internas(16)

        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '3'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c16", (valor_credor - valor_devedor));


        //Operações Crédito Externas (17)
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '4'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c17", (valor_credor - valor_devedor));


        //Alienação de Bens(18)
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '5'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c18", (valor_credor - valor_devedor));


        //Transferências Voluntárias(19)
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '6'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c19", (valor_credor - valor_devedor));


        //Recursos do trabalho (20)
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '14'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c20", (valor_credor - valor_devedor));



        //Demais Recursos de Transferencias(21)
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 3) = '100'";
        // Counterpart of the second ordinary branch: "100" at positions 3–5 with a non-zero
        // trailing group. In the 7-character layout, a code ending in "10001" has "100" at 3–5 and
        // "01" at 6–7, which casts to 1 > 0, so it goes to c21 and not to d11.
        if (idAplicacaoIs7){
            where_sql += "\nand CAST(substring(d.ID_APLICACAO from 6 for 2) AS NUMERIC) > 0";
        } else {
            where_sql += "\nand CAST(substring(d.ID_APLICACAO from 6 for 4) AS NUMERIC) > 0";
        }


        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c21", (valor_credor - valor_devedor));


        //Renda de Aplicações Financeitas (21.1)
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '8'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c21a", (valor_credor - valor_devedor));

        //Transferências Intra OFSS
        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 4) = '6213'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("d22", (valor_credor - valor_devedor));

        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 4) = '6213'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("d22", (valor_credor - valor_devedor));

        //Inversões Financeiras
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('4511', '4513')\n" +
                "AND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) NOT IN ('451320203', '451320204')";

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("d23", valor_credor);

        //------------------- INICIO DCASP Receitas Extraorcamentárias---------------//
        //****************************Ordinários****************************************//
        if (Global.Orgao.uf.equals("RO")) {
            where_sql = "\nand p.ID_PLANO like '62213%'";
        } else {
            where_sql = "\nand p.ID_PLANO like '62213%' " +
                    "\nand (substring(d.ID_APLICACAO from 3 for 2) in ('11') " +
                    "\nor (substring(d.ID_APLICACAO from 3 for 3) = '100'" +
                    "and CAST(substring(d.ID_APLICACAO from 6 for 4) AS NUMERIC) = 0))";

        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        // Extra-budget ordinary total goes to g11; the fonte groups that follow use the f prefix
        // and the same digit tests as the 6212 block above.
        param.put("g11", (valor_credor - valor_devedor));

        //Vinculações da Educação(12)
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 2) = '12'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f13", (valor_credor - valor_devedor));


        //Vinculações FUNDEB -profissionais da Educação(13)
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 2) = '13'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f14", (valor_credor - valor_devedor));


        //Vinculações SUS(15)

        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '2'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f15", (valor_credor - valor_devedor));


        //Operações Crédito Internas(16)
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '3'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f16", (valor_credor - valor_devedor));

        //Operações Crédito Externas (17)

        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '4'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f17", (valor_credor - valor_devedor));


        //Alienação de Bens(18)
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '5'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f18", (valor_credor - valor_devedor));

        //Transferências Voluntárias(19)
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '6'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f19", (valor_credor - valor_devedor));

        //Recursos do trabalho (20)
        if(idAplicacaoIs7) {
            where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 2) = '14')";
        } else {
            where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 2) = '14')";
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f20", (valor_credor - valor_devedor));


         //Demais Recursos de Transferencias(21)
        if(idAplicacaoIs7) {
            where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 3) = '100' and CAST(substring(d.ID_APLICACAO from 6 for 4) AS NUMERIC) > 0)";
        } else {
            where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 3) = '100' and CAST(substring(d.ID_APLICACAO from 6 for 4) AS NUMERIC) > 0)";
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f21", (valor_credor - valor_devedor));

        // Character 3 equal to '7' selects f21a, a group with no counterpart in the 6212 block.
        if(idAplicacaoIs7) {
            where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 1) = '7') ";
        } else {
            where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 1) = '7') ";
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f21a", (valor_credor - valor_devedor));

        if(idAplicacaoIs7) {
            where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 1) = '8') ";
        } else {
            where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 1) = '8') ";
        }

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f21b", (valor_credor - valor_devedor));

        //Amortização de Empréstimos
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('3511', '3513')";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("g23", (valor_devedor - valor_credor));


        //--------------------------FIM DCASP Receitas Extraorcamentárias--------------------//


    }

    /**
     * Sums accounts starting 5317 or 5327, but only for journal entries whose empenho and its
     * subelement despesa exist, because both joins are inner joins. The total splits on the second
     * character of ID_DESPESA: '2' goes to c31 and anything else goes to c29. Both keys store
     * debit minus credit through mes.
     */
    public void saldoDespesa(Map param){

        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n" +
                "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ mes +"\n"+
                "and d.ID_ORGAO in ("+orgao+")\n" +
                "and substring(p.ID_PLANO FROM 1 FOR 4) IN ('5317', '5327')";
        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n" +
                "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ mes +"\n"+
                "and d.ID_ORGAO in ("+orgao+")\n" +
                "and substring(p.ID_PLANO FROM 1 FOR 4) IN ('5317', '5327')";

        double valor_devedor = 0;
        double valor_credor = 0;

        String where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) <> '2'";


        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c29", (valor_devedor - valor_credor));


        where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) = '2'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c31", (valor_devedor - valor_credor));
    }

    /**
     * Same empenho/despesa split as saldoDespesa, but over the 89… control accounts. It stores
     * credit minus debit as f29 (second character of ID_DESPESA other than '2') and f31 (second
     * character '2').
     */
    public void saldoDespesaDezembro(Map param){

        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n" +
                "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ (mes == 13 ? 12 : mes) +"\n"+
                "and d.ID_ORGAO in ("+orgao+")";

        // The debit-side account codes depend on the exercise: 8962102/8962203 from 2018 on,
        // 8912102/8912203 before. The credit side below always uses the 8962 codes.
        if (id_exercicio >= 2018){
            sql_devedor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";
        } else {
            sql_devedor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
        }

        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n" +
                "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ (mes == 13 ? 12 : mes) +"\n"+
                "and d.ID_ORGAO in ("+orgao+")";
        sql_credor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";


        double valor_devedor = 0;
        double valor_credor = 0;

        String where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) <> '2'";

        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f29", (valor_credor - valor_devedor));


        where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) = '2'";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f31", (valor_credor - valor_devedor));
    }

    /**
     * Credit-side total, with no debit subtraction, for accounts starting 21881, 21883, 21884 or
     * 21885 through mes. Opening entries (tipo ABE) are excluded. The result goes to c33.
     */
    public void  movimentoCredito(Map param){

        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ mes +"\n"+
                "and d.ID_ORGAO in ("+orgao+")";

        double valor_credor = 0;

        String where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 5) in ('21881', '21883', '21884', '21885') \nand d.tipo <> 'ABE'";

        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c33", (valor_credor));
    }

    /**
     * Even though its variables are named credor, the query joins on ID_DEVEDORA. f33 is therefore
     * the debit-side total of the same four account groups, with ABE entries excluded.
     */
    public void movimentoDebito(Map param){
        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ mes +"\n"+
                "and d.ID_ORGAO in ("+orgao+")";

        double valor_credor = 0;

        String where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 5) in ('21881', '21883', '21884', '21885')\nand d.tipo <> 'ABE'";

        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f33", (valor_credor));
    }

    /**
     * Uses only opening entries (TIPO = 'ABE') and has no month filter, so c40 to c43 stay the
     * same for any mes. Each key is debit minus credit for one group of cash and equivalent
     * accounts.
     */
    public void movimentoJaneiro(Map param){
        double valor_devedor = 0;
        double valor_credor = 0;

        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.TIPO = 'ABE' \n"+
                "and d.ID_ORGAO in ("+orgao+")";
        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.TIPO = 'ABE' and d.ID_ORGAO in ("+orgao+")";


        // c40 covers account 1111101 and every account starting 11112 or 1113.
        String where_sql = "\nand (substring(p.ID_PLANO from 1 for 7) = '1111101' or substring(p.ID_PLANO from 1 for 5) = '11112' or substring(p.ID_PLANO from 1 for 4) = '1113')";

        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c40", (valor_devedor - valor_credor));

        // c41 is limited to these four 7-digit accounts; c42 below uses a different set of four.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111102', '1111106', '1111119', '1111130')";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c41", (valor_devedor - valor_credor));

         where_sql = "\nand Substring(p.ID_PLANO from 1 for 7)  in  ('1111150', '1111151', '1111152', '1111153')";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c42", (valor_devedor - valor_credor));

        // c43 covers every account starting 114.
        where_sql = "\nand substring(p.ID_PLANO from 1 for 3) in ('114')";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("c43", (valor_devedor - valor_credor));



    }

    /**
     * Mirrors movimentoJaneiro's four account groups, but sums every entry (opening ones included)
     * through mes, stored as debit minus credit under f40 to f43.
     */
    public void movimentoMes14(Map param){
        double valor_devedor = 0;
        double valor_credor = 0;

        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ mes +"\n"+
                "and d.ID_ORGAO in ("+orgao+")";

        String sql_devedor_mes14 = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
                "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
                "and d.MES <= 14\n" +
                "and d.ID_ORGAO in (" + orgao + ")";

        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= "+ mes +"\n"+
                "and d.ID_ORGAO in ("+orgao+")";

        String sql_credor_mes14 = "SELECT sum(d.VALOR) AS TOTAL\n" +
                "from CONTABIL_DIARIO d\n" +
                "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"+
                "where d.ID_EXERCICIO = "+id_exercicio+"\n"+
                "and d.MES <= 14\n"+
                "and d.ID_ORGAO in ("+orgao+")";

        // f40 uses the same three account prefixes as c40, but with no TIPO restriction.
        String where_sql = "\nand (substring(p.ID_PLANO from 1 for 7) = '1111101' or substring(p.ID_PLANO from 1 for 5) = '11112' or substring(p.ID_PLANO from 1 for 4) = '1113')";

        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f40", (valor_devedor - valor_credor));

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111102', '1111106', '1111119', '1111130')";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f41", (valor_devedor - valor_credor));

        where_sql = "\nand substring(p.ID_PLANO from 1 for 7) IN ('1111150', '1111151', '1111152', '1111153')";

        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");

        param.put("f42", (valor_devedor - valor_credor));

        // f43 alone uses the fixed bound MES <= 14, whatever mes is. With mes = 5, f40 to f42 sum
        // months up to 5 while f43 sums months up to 14.
        where_sql = "\nand substring(p.ID_PLANO from 1 for 3) in ('114')";

        cmd_sql = sql_devedor_mes14 + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next()) {
            valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor_mes14 + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next()) {
            valor_credor = qry.getDouble("TOTAL");
        }

        param.put("f43", (valor_devedor - valor_credor));


    }


    /**
     * Passes the map filled by the earlier steps, with the exercise, órgão list, month and
     * connection, to Anexo_XIII_ResultadoExtra_2020, then copies every entry of its getMapa back
     * into param. A returned key equal to an existing one replaces the earlier value.
     */
    public void getResultadoExtra(Map param){
        Anexo_XIII_ResultadoExtra_2020 resultadoExtra = new Anexo_XIII_ResultadoExtra_2020(param, id_exercicio,orgao, mes, acesso, true);
        for (Map.Entry map: resultadoExtra.getMapa().entrySet()){
            param.put(map.getKey(), map.getValue());
        }

    }

    /**
     * Main report dataset that walks the given list with a cursor starting before the first item.
     * With the one-element list built in exibirRelatorio, the first next() returns true and the
     * second returns false, so the report gets exactly one row.
     */
    public class FinanceiroDataSource implements JRDataSource
    {
        private List itens;

        private int i = -1;

        public FinanceiroDataSource(List arrayitens)
        {
            this.itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException
        {
            i++;
            // i is checked against size after the increment, so an empty list gives no rows at
            // all.
            return i < itens.size();
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException
        {
            // For the field "listar", returns a new JRBeanCollectionDataSource over the whole
            // itens list given to the constructor, so each request gets its own cursor. Every
            // other field name yields null.
            if  ("listar".equals(campo.getName()) )
                return new JRBeanCollectionDataSource(itens);
            return null;
        }
    }


    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to take effect; exibirRelatorio reads the flag only
     * once, after filling the report.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
